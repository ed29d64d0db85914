/*
 * Spinner of eight white dots on a ring. While the view is attached, a self-reposting tick
 * advances the bright dot every 100 ms, and onDraw fades each dot by its distance behind the
 * bright one.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画: 一圈 8 个圆点, 亮点沿顺时针转动, 可见时一直转
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final long FRAME_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int head;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Wraps within 0..7, so one full turn takes 800 ms.
            head = (head + 1) % DOTS;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from starting a second chain of ticks.
        removeCallbacks(tick);
        postDelayed(tick, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick, so the chain ends when the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float dot = size / 5f;
        // Dot centres sit at size - dot from the middle, so each dot of radius dot stays inside
        // the view.
        float ring = size - dot;
        for (int i = 0; i < DOTS; i++) {
            // Dot 0 is at the top; with y growing downward, increasing angle goes clockwise.
            double angle = 2 * Math.PI * i / DOTS;
            // 离亮点越远越淡
            int age = (head - i + DOTS) % DOTS;
            // The bright dot has age 0 and alpha 255; e.g. head 2 and i 0 give age 2 and alpha
            // 205, and age 7 gives 80.
            paint.setColor(Color.argb(255 - age * 25, 255, 255, 255));
            canvas.drawCircle(cx + (float) (ring * Math.sin(angle)), cy - (float) (ring * Math.cos(angle)), dot, paint);
        }
    }
}
