// Stand-in for AMap's search SDK (its server can't be reached here): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String district;

    RegeocodeAddress(String district) {
        this.district = district;
    }

    /** The district's name, or "" when the point is near no district in the table. */
    public String getDistrict() {
        return district;
    }
}
