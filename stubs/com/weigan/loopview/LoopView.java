package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.weigan.loopview.LoopView of the LoopView library (not served here): a small
 * wheel picker. The items are drawn one under another, the one on the middle line is the selected
 * one; dragging moves the wheel and letting go settles it on the nearest item. No 3D look, no
 * fling, no looping.
 */
public class LoopView extends View {

    private final List<String> mItems = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    /** How far the wheel is turned, in pixels; item i sits on the middle line at i * mItemHeight. */
    private float mOffset;
    private float mLastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        mItemHeight = textSize * 2.4f;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    /** Shows these items, with the first one selected. */
    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mOffset = 0;
        invalidate();
    }

    /** Index of the item on the middle line. */
    public int getSelectedItem() {
        if (mItems.isEmpty()) return 0;
        int index = Math.round(mOffset / mItemHeight);
        return Math.max(0, Math.min(mItems.size() - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        int selected = getSelectedItem();
        // baseline that centres the text on its row
        float textShift = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 0; i < mItems.size(); i++) {
            float y = centerY + i * mItemHeight - mOffset;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) continue;
            mTextPaint.setColor(i == selected ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xaa, 0xaa, 0xaa));
            canvas.drawText(mItems.get(i), centerX, y + textShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                float max = Math.max(0, (mItems.size() - 1) * mItemHeight);
                mOffset = Math.max(0, Math.min(max, mOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // settle on the nearest item
                mOffset = getSelectedItem() * mItemHeight;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
