/*
 * Draws a battery icon made of an outlined rounded body, a fill bar sized to the charge level and
 * a small solid terminal on the right. setPower() stores the level and invalidates the view, so
 * onDraw() repaints with the new fill width and color.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garnovo.flparent.R;

/**
 * @file : BatteryView
 * @info : 绘制电池图标
 **/

public class BatteryView extends View {

    /**
     * The level is a percentage, and onDraw divides it by 100 to get the fill fraction.
     */
    private float mPower = 100; // 0-100

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int battery_head_width = 3;
        final int battery_head_height = 6;

        final int battery_left = 0;
        final int battery_top = 0;
        // The body stops 3 px short of the right edge, so the terminal fits inside the view's
        // width.
        final int battery_width = getWidth() - battery_left - battery_head_width;
        final int battery_height = getHeight();
        final float battery_corners = 1.5f;

        final int battery_inside_margin = 3;

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.c_29BEAA));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // draw battery
        float tran_x = battery_left;
        float tran_y = battery_top;

        RectF rect = new RectF(tran_x, tran_y, tran_x + battery_width, tran_y
                + battery_height);
        canvas.drawRoundRect(rect, battery_corners, battery_corners, paint);

        //draw battery content
        final float power_percent = mPower / 100.0f;
        // Takes the color and anti-aliasing of the outline paint but fills instead of stroking.
        Paint paint2 = new Paint(paint);
        paint2.setStyle(Paint.Style.FILL);

        // At 20 or less the fill turns red: power 20 gives 0.2 and is drawn red, while 21 keeps
        // the outline color.
        if (power_percent <= 0.2) {
            paint2.setColor(getResources().getColor(R.color.c_fe0000));
        }

        // A level of exactly 0 draws no fill at all, which leaves only the outline.
        if (power_percent != 0) {

            tran_x = battery_left + battery_inside_margin;
            tran_y = battery_top + battery_inside_margin;
            // Fill width scales the inner width between both margins and is offset by the left margin,
            // e.g. width 50 at 40% gives 3 + (int) ((50 - 6) * 0.4) = 3 + 17 = 20; the left edge starts at 3.
            int right = battery_inside_margin + (int) ((battery_width - 2 * battery_inside_margin) * power_percent);
            // This equals the height minus 3, so the fill keeps the same 3 px margin at the bottom
            // as at the top; a height of 20 gives a bottom of 17.
            int bottom = battery_height + battery_inside_margin - battery_head_height;
            Rect rect2 = new Rect((int) tran_x, (int) tran_y, right, bottom);
            canvas.drawRect(rect2, paint2);
        }

        //draw battery head
        paint2.setColor(getResources().getColor(R.color.c_29BEAA));

        int head_left = battery_left + battery_width;
        // Centers the terminal vertically: a height of 20 gives a top of 10 - 3 = 7 and a bottom
        // of 13.
        int head_top = battery_height / 2 + battery_top - battery_head_height / 2;
        int head_right = head_left + battery_head_width;
        int head_bottom = head_top + battery_head_height;
        Rect rect3 = new Rect(head_left, head_top, head_right, head_bottom);

        // paint2 is still in FILL style, so the terminal is drawn solid in the outline color.
        canvas.drawRect(rect3, paint2);
    }

    public void setPower(float power)
    {
        mPower = power;

        // Negative levels are raised to 0, and invalidate() then schedules a redraw.
        if (mPower < 0)
        {
            mPower = 0;
        }

        invalidate();
    }

}
