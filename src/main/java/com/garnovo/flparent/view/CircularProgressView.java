/*
 * Draws a full grey ring and, over it, a round-capped arc whose sweep is the progress fraction
 * times 360 degrees, starting at the top. setProgress stores the fraction and invalidates. onDraw
 * works out the geometry from the current size every time.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度: 灰色底环上从顶部顺时针画出完成的比例(0 到 1, 超过 1 画满一圈)
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularProgressView(Context context) {
        super(context);
        init();
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The stroke is 10 dp converted to pixels, and both rings share it so they overlap
        // exactly.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#29BEAA"));
    }

    /**
     * @param progress 完成的比例, 例如 0.5 为半圈
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is the centred square inset by half a stroke, so the ring stays inside the
        // view. Example: a 200x100 view with a 20 px stroke gives left 50, top 0, size 100 and
        // oval (60,10)-(140,90).
        float half = backPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Clamped to 0..1, so 1.5 sweeps 360 degrees and -0.2 sweeps nothing. The start angle of
        // -90 degrees is the top of the circle.
        float sweep = Math.max(0, Math.min(1f, progress)) * 360;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
    }
}
