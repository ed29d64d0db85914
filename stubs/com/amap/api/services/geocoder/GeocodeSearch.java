/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (not served here).
 * There is no map data and no network: a reverse geocode answers, on the main thread, an address
 * made from the query's coordinates, with the success code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        final RegeocodeAddress address = new RegeocodeAddress("位置 " + query.getPoint());
        MAIN.post(() -> target.onRegeocodeSearched(new RegeocodeResult(query, address), CODE_SUCCESS));
    }
}
