/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery (not served here):
 * a reverse geocoding request for a point.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    /** The answer is made from the point itself, so the radius and the coordinate type are not kept. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
