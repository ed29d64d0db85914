/*
 * Draws centred text over a filled circle inscribed in the view. setBackgroundColor is redirected
 * to the circle's paint, so the colour fills only the circle, and red is used until it is called.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形背景的文字(未读数、考勤状态): setBackgroundColor 设置的颜色画成内切圆, 文字居中
 */
public class CircleTextView extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setColor(Color.RED);
        setGravity(Gravity.CENTER);
    }

    /**
     * 颜色用于圆形背景, 控件本身的矩形背景保持透明
     */
    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so no rectangular background is set on the view.
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The circle is drawn before super.onDraw so the text lands on top of it.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, circlePaint);
        super.onDraw(canvas);
    }
}
