/*
 * Stand-in for the AMap search SDK's com.amap.api.services.core.PoiItem (not served here): one
 * place found by PoiSearch.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String adName;

    /**
     * The SDK's constructor takes an id, point, title and snippet; this one takes no id.
     */
    public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String provinceName, String adName) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.adName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getAdName() {
        return adName;
    }
}
