/*
 * Turns Universal Image Loader results into an AMap marker. When an image load completes or fails,
 * it adds a marker at the stored position and moves the camera there. The marker's icon is a
 * layout view showing the title and, on success, the loaded bitmap. Each new marker is appended to
 * the caller's list when one was given, so the caller can keep track of it. Start and cancel
 * events do nothing, so a cancelled load never places a marker.
 */
package com.garnovo.flparent.students_watch.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garnovo.flparent.R;

import java.util.List;

public class IconMarkerImageLoading implements ImageLoadingListener {
    private AMap aMap;
    private LatLng latLng;
    private List<Marker> list;
    /**
     * Holds only the most recent marker; each completed or failed load overwrites it.
     */
    private Marker marker;
    private Context context;
    private String titleStr;

    public IconMarkerImageLoading(Context context, AMap map, LatLng latLng, List<Marker> marks, String titleStr) {
        this.context = context;
        this.aMap = map;
        this.list = marks;
        this.latLng = latLng;
        this.titleStr = titleStr;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // On failure the icon is built with a null bitmap, so the ImageView keeps whatever the
        // layout gives it and only the title changes.
        marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(iconMarker_student(context, titleStr, null)));
        // changeLatLng moves the camera centre without altering zoom.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        // A null list means the caller opted out of tracking; a marker is appended only when both
        // are non-null.
        if (list != null && marker != null)
            list.add(marker);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(iconMarker_student(context, titleStr, loadedImage)));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        if (list != null && marker != null)
            list.add(marker);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * BitmapDescriptorFactory.fromView captures the view as it is at that moment, so the title and
     * image must be set before the call. A fresh view is inflated every time, so markers never
     * share state.
     */
    private BitmapDescriptor iconMarker_student(Context context, String titleStr, Bitmap bitmap) {
        View view = View.inflate(context, R.layout.watch_add_fence_student_marker_view2, null);
        TextView title = (TextView) view.findViewById(R.id.watch_add_fence_studet_marker_view2_title);
        ImageView icon = (ImageView) view.findViewById(R.id.watch_add_fence_studet_marker_view2_icon);
        title.setText(titleStr);
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        }
        return BitmapDescriptorFactory.fromView(view);
    }
}
