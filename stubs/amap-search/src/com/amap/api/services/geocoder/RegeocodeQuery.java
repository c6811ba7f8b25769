// Stand-in for AMap's search SDK (its server can't be reached here): a reverse geocoding request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /**
     * radius (metres) and type (coordinate system) are accepted as the caller passes them; the
     * district lookup here is by nearest district centre, so neither changes the answer.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String type) {
        this.point = point;
    }

    LatLonPoint getPoint() {
        return point;
    }
}
