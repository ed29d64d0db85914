/*
 * Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch (not served here).
 * There is no place data and no network: a search inside a bound answers, on the main thread, one
 * place named after the query's keyword at the bound's centre (the circle's centre, or the mean of
 * the polygon's corners) on page 0; a search without a bound finds nothing. The code is 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem poiItem, int rCode);
    }

    public static class Query {

        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /** The category does not narrow an answer that has no place data. */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** The answer is never outside the query's city, so there is nothing to limit. */
        public void setCityLimit(boolean cityLimit) {
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;

        /**
         * The radius is not kept, unlike the SDK, which searches within it. Here the single answer
         * always sits at the centre.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
        }

        public SearchBound(List<LatLonPoint> polygon) {
            double lat = 0;
            double lon = 0;
            for (LatLonPoint p : polygon) {
                lat += p.getLatitude();
                lon += p.getLongitude();
            }
            this.center = new LatLonPoint(lat / polygon.size(), lon / polygon.size());
        }
    }

    private static final int CODE_SUCCESS = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        if (bound != null && query.pageNum == 0 && query.pageSize > 0) {
            pois.add(new PoiItem(bound.center, query.queryString, bound.center.toString(), "", query.city));
        }
        final OnPoiSearchListener target = listener;
        final PoiResult result = new PoiResult(query, pois);
        MAIN.post(() -> target.onPoiSearched(result, CODE_SUCCESS));
    }
}
