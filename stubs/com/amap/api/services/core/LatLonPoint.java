/*
 * Stand-in for the AMap search SDK's com.amap.api.services.core.LatLonPoint (not served here):
 * a latitude/longitude pair.
 */
package com.amap.api.services.core;

import java.util.Locale;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
    }
}
