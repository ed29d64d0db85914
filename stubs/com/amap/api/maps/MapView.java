/*
 * Stand-in for the map view com.amap.api.maps.MapView of com.amap.api:3dmap 6.9.2. The jar's view
 * renders the map natively, which does not work under Robolectric, so this class, of the same name,
 * is compiled into target/classes and replaces it at run time. The model classes stay the jar's.
 * No map is drawn: a light placeholder shows the camera target, zoom and marker count; a tap goes
 * to the AMap (marker or map click), and a shown info window is laid over the bottom of the view.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;

import java.util.Locale;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE6ECDF);
        paint.setColor(0xFF505A50);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CAMERA)) {
            getMap().camera = savedInstanceState.getParcelable(STATE_CAMERA);
        }
    }

    /** Nothing is rendered, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            outState.putParcelable(STATE_CAMERA, map.camera);
        }
    }

    void showInfoWindow(View view) {
        hideInfoWindow();
        infoWindow = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        // Only a lifted touch counts, as a tap where it ends, so a drag also ends as a tap; the
        // SDK's view pans and zooms on drags and pinches.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = paint.getTextSize() * 1.4f;
        canvas.drawText("Map (no tiles)", line / 2, line, paint);
        if (map != null) {
            CameraPosition c = map.camera;
            canvas.drawText(String.format(Locale.US, "%.6f, %.6f  zoom %.1f", c.target.latitude, c.target.longitude, c.zoom),
                    line / 2, 2 * line, paint);
            canvas.drawText("markers: " + map.markerCount(), line / 2, 3 * line, paint);
        }
    }
}
