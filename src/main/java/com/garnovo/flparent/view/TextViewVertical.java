/*
 * Measures and draws its text one character per row, from top to bottom. onMeasure makes the width
 * the widest single character and the height one font line per character, each plus padding.
 * onDraw centers every character horizontally within the padding and steps down by that same line
 * height.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 竖排文字: 每个字一行, 从上往下排列, 水平居中
 */
public class TextViewVertical extends TextView {

    public TextViewVertical(Context context) {
        super(context);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TextPaint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        CharSequence text = getText();
        float charWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            charWidth = Math.max(charWidth, paint.measureText(text, i, i + 1));
        }
        int w = (int) Math.ceil(charWidth) + getPaddingLeft() + getPaddingRight();
        // Example: a line height of 20 and five characters give 100, plus top and bottom padding.
        int h = (int) Math.ceil((fm.descent - fm.ascent) * text.length()) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the result within exact or at-most limits from the parent.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // The text color is reapplied on each draw so that it follows the current color state.
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Ascent is negative, so the first baseline sits one ascent below the top padding.
        float y = getPaddingTop() - fm.ascent;
        CharSequence text = getText();
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(text, i, i + 1, x, y, paint);
            y += lineHeight;
        }
    }
}
