/*
 * Draws a list of strings as colored rounded-rectangle tags inside a TextView, instead of its
 * normal text. The TextView measure gives the height of one tag row. In multi-line mode onMeasure
 * adds a row for each wrap. draw paints the tags after the base drawing, wrapping rows or ending
 * with "..." in single-line mode. The wrap checks in measure and in draw both use text width plus
 * padding plus marginRight as each tag's width.
 */
package com.garnovo.flparent.parent_school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garnovo.flparent.formework.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends AppCompatTextView {
    private List<String> datas;
    /**
     * Text and background colors are chosen by tag index modulo 8, in pairs at the same index.
     */
    private String[] textColors = {"#40BACB", "#c59f02", "#d869c4", "#dc5b75", "#d68f55", "#65d723", "#d1784b", "#7a6ad5"};
    private String[] bgColors = {"#d5faff", "#fee89d", "#fed7f7", "#fdccd6", "#ffe3cc", "#d2febe", "#fee4d7", "#e3deff"};
    private boolean isSingleLine = true;

    /**
     * The defaults are replaced in init by 5dp gaps and a 3dp corner radius.
     */
    private int marginRight = 10;
    private int marginTop = 10;
    /**
     * Height of one tag row, taken from the TextView's own measured height.
     */
    private int textHeight;
    private int round = 0;

    public TagsView(Context context) {
        super(context);
        init(context);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.datas = new ArrayList<>();
        marginRight = ScreenUtil.dip2px(context, 5f);
        marginTop = ScreenUtil.dip2px(context, 5f);
        round = ScreenUtil.dip2px(context, 3f);
    }

    @Override
    public void setSingleLine(boolean isSingleLine) {
        this.isSingleLine = isSingleLine;
        this.postInvalidate();
    }

    public void setData(List<String> list) {
        // Stores the list itself and triggers both a new measure and a redraw.
        this.datas = list;
        this.requestLayout();
        this.postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Saved before any multi-line override so it stays the height of one row.
        textHeight = this.getMeasuredHeight();
        if (!isSingleLine) {
            setMeasuredDimension(getMeasuredWidth(), getMultiLineHeight());
        }
    }

    private int getMultiLineHeight() {

        // With no list, the height of one row is used.
        if (datas == null) {
            return this.getMeasuredHeight();
        }

        int baseHeight = this.getMeasuredHeight();
        int width = this.getMeasuredWidth();

        int baseX = 0;
        int lines = 1;
        // Each tag takes its text width plus the horizontal padding and the gap to the next tag.
        int padding = this.getPaddingLeft() + this.getPaddingRight() + marginRight;
        for (int i = 0; i < datas.size(); i++) {
            int x = (int) (baseX + getPaint().measureText(datas.get(i)) + padding);
            // a tag wider than the whole view stays on its own line
            if (x > width && baseX > 0) {
                // Retries the same tag at the start of the new row. A tag that does not fit at
                // baseX 0 is placed anyway, so the loop always ends.
                i--;
                baseX = 0;
                lines++;
            } else {
                baseX = x;
            }
        }
        // Rows plus the gaps between them; 3 rows of 40px with a 10px gap give 140px.
        return lines * baseHeight + (lines - 1) * marginTop;


    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Background and other base drawing come first, so the tags are painted over them.
        super.draw(canvas);
        drawMyText(canvas);
    }

    RectF rectF;

    private void drawMyText(Canvas canvas) {
        if (datas == null) {
            return;
        }
        if (rectF == null) {
            rectF = new RectF();
        }
        int baseBgX = 0;
        int baseTextX = 0;
        int padding = this.getPaddingLeft() + this.getPaddingRight() + marginRight;
        int lines = 0;
        int mt = 0;
        // Each row is textHeight tall, and every row after the first is pushed down by one more
        // marginTop.
        for (int i = 0; i < datas.size(); i++) {
            //需要换行的处理
            if (lines != 0) {
                mt = lines * marginTop;
            }
            //如果只显示一行
            if (isSingleLine) {
                //当前的宽度 + 下一个的宽度 > view的宽度 显示"..."
                if (i + 1 < datas.size()) {
                    // If the next tag would not fit after this one, checks whether "..." fits
                    // after this tag. If it does not, "..." is drawn in this tag's place and
                    // drawing stops.
                    float b = baseTextX + getPaint().measureText(datas.get(i)) + padding;

                    float nt = getPaint().measureText(datas.get(i + 1)) + padding;
                    if (b + nt > getMeasuredWidth()) {
                        nt = getPaint().measureText("...");
                        if (b + nt > getMeasuredWidth()) {
                            drawMore(canvas, baseTextX, (lines + 1) * textHeight - getPaint().descent() - this.getPaddingBottom() + mt);
                            return;
                        }
                    }
                }
            }

            float bgx = getPaint().measureText(datas.get(i)) + padding;
            getPaint().setColor(Color.parseColor(bgColors[i % bgColors.length]));
            // The background is narrower than the advance by marginRight, which leaves the gap
            // between tags.
            rectF.set(baseBgX, lines * textHeight + mt, baseBgX + bgx - marginRight, (lines + 1) * textHeight + mt);
            canvas.drawRoundRect(rectF, round, round, getPaint());
            baseBgX = (int) (baseBgX + bgx);


            getPaint().setColor(Color.parseColor(textColors[i % textColors.length]));
            // Baseline is the bottom of the row minus the descent and bottom padding.
            canvas.drawText(datas.get(i), this.getPaddingLeft() + baseTextX, (lines + 1) * textHeight - getPaint().descent() - this.getPaddingBottom() + mt, getPaint());

            if (i + 1 < datas.size()) {

                baseTextX = (int) (baseTextX + getPaint().measureText(datas.get(i)) + padding);

                float nt = getPaint().measureText(datas.get(i + 1)) + padding;
                // When the next tag does not fit, single-line mode ends with "..." after this tag;
                // multi-line mode starts a new row at x 0.
                if (baseTextX + nt > getMeasuredWidth()) {
                    if (isSingleLine) {
                        drawMore(canvas, baseTextX, (lines + 1) * textHeight - getPaint().descent() - this.getPaddingBottom() + mt);
                        return;
                    }
                    lines++;
                    baseTextX = 0;
                    baseBgX = 0;

                }

            }

        }
    }

    private void drawMore(Canvas canvas, float x, float y) {
        getPaint().setColor(Color.parseColor("#999999"));
        // Draws the ellipsis at 17sp in grey, then restores the previous text size; the grey color
        // is left on the paint.
        float ts = getPaint().getTextSize();
        float nts = ScreenUtil.sp2px(this.getContext(), 17f);
        getPaint().setTextSize(nts);
        canvas.drawText("...", x, y - getPaint().descent(), getPaint());
        getPaint().setTextSize(ts);
    }


}
