/*
 * Draws a filled circle inscribed in the view with a text string centred in it. setCircleParameter
 * replaces the text and both colours, then redraws. The text size follows the circle's size.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 积分圆: 实心圆中间显示积分数
 */
public class InTegralCircleView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setCircleParameter turns a null argument into an empty string.
     */
    private String text = "";

    public InTegralCircleView(Context context) {
        super(context);
        init();
    }

    public InTegralCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param text        圆中间的文字(积分)
     * @param circleColor 圆的颜色
     * @param textColor   文字颜色
     */
    public void setCircleParameter(String text, int circleColor, int textColor) {
        this.text = text == null ? "" : text;
        circlePaint.setColor(circleColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius, circlePaint);
        // The text size is half the radius; for example, a 100 px square view gives radius 50 and
        // text size 25.
        textPaint.setTextSize(radius / 2f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is moved by half of ascent plus descent so the middle of the glyphs lands
        // on the centre. Ascent is negative, so the baseline moves down.
        canvas.drawText(text, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
