// Stand-in for AMap's search SDK (its server can't be reached here): forward geocoding answer,
// which the app never requests, so it carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
