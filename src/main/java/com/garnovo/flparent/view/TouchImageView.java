/*
 * Draws the image through its own Matrix. fitCenter scales the drawable to fit inside the padded
 * area, centers it and records that scale as baseScale. It runs whenever the drawable or the size
 * changes. Pinch scaling is clamped between baseScale and four times that. A double tap toggles
 * between the fitted scale and a 2x zoom around the tap point. One-finger drags move the image.
 * After each change, fixTranslation centers any axis on which the image is smaller than the view
 * and closes gaps on any axis on which it is larger. Single taps are confirmed by the gesture
 * detector and delivered through performClick.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大还原的图片(看大图); 单击仍交给 setOnClickListener
 */
public class TouchImageView extends ImageView {

    /**
     * The upper limit is relative to baseScale, e.g. a base of 0.5 allows scales up to 2.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * The scale at which the image fits the view; pinches cannot go below it.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Example: base 0.5, current 1.8 and factor 1.25 give 2.25, which is clamped to 2.
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * factor));
                // Scaling by the ratio target / current, not by the raw factor, makes the
                // resulting scale land exactly on the clamped target.
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1% margin absorbs float error; any scale above it counts as zoomed in.
                if (currentScale() > baseScale * 1.01f) {
                    fitCenter();
                } else {
                    // The scale is near the base here, so doubling gives about twice the fitted
                    // size, centered on the tap.
                    matrix.postScale(2f, 2f, e.getX(), e.getY());
                    fixTranslation();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are previous position minus current, so they are negated to
                // follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                return true;
            }
        });
    }

    private float currentScale() {
        // Only the X scale is read; every scaling done here is uniform.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片按比例缩放到控件内并居中
     */
    private void fitCenter() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Skipped until the view has a positive inner size and a drawable with an intrinsic size;
        // the matrix is left as it was.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Example: a 1080 by 1920 area and a 2160 by 1440 image give min(0.5, 1.333) = 0.5.
        baseScale = Math.min(vw / (float) dw, vh / (float) dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        // Continuing the example: x offset (1080 - 1080) / 2 = 0 and y offset (1920 - 720) / 2 =
        // 600.
        matrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * 图片比控件小的方向居中, 比控件大的方向不留空白
     */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Mapping the intrinsic bounds through the matrix gives the rectangle the image currently
        // occupies.
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;
        // Example: width 1080 and an image 900 wide at left 50 give dx = 90 - 50 = 40, which
        // centers it.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Taps and drags are skipped while a pinch is in progress, so a pinch does not also move
        // the image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // 放大后拖动时不让外层ViewPager翻页
        if (getParent() != null) {
            // Asked on every event, so the parent may intercept again once the image is back at
            // its fitted scale.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > baseScale * 1.01f);
        }
        // Every touch is consumed, so clicks arrive only through onSingleTapConfirmed.
        return true;
    }
}
