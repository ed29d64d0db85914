/*
 * Lays out children left to right and wraps them onto new rows when they no longer fit, like a
 * flow of tags. onMeasure lets FrameLayout measure the children, then computes one Rect per child
 * in child order and stores it in mRects. It also sizes itself to the widest row and the lowest
 * bottom unless a size is exact. onLayout then places each child at the Rect with the same index,
 * so a measure pass must run before layout with the same set of children.
 */
package com.garnovo.flparent.parent_school.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AutoEnterLayout extends FrameLayout {
    /**
     * Child bounds from the last measure pass, indexed like getChildAt; cleared and rebuilt on
     * every onMeasure.
     */
    List<Rect> mRects;

    public AutoEnterLayout(Context context) {
        super(context);
        init();
    }

    public AutoEnterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoEnterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRects = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures every child here, so getMeasuredWidth/Height below are already
        // valid for each child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRects.clear();
        //AT_MOST 对应 wrap_content
        //EXACTLY 对应 match_parent 和 具体的尺寸值
        //UNSPECIFIED 父控件对子控件不施加任何束缚，子控件可以得到任意想要的尺寸 , 不常见
        int withSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int withMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // xp/yp is the cursor where the next child would start; viewMaxH is the lowest bottom so
        // far and becomes the top of the next row; viewMaxR is the widest right edge so far.
        int xp = 0;
        int yp = 0;
        int viewMaxH = 0;
        int viewMaxR = 0;

        //遍历
        for (int i = 0; i < getChildCount(); i++) {
            //取出子控件
            View child = getChildAt(i);
            //取出宽高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //获取margin值
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            // Only the left and top margins are used; a child's right and bottom margins add no
            // space. With 10px margins and 100px children in a 300px row, children span 10-110,
            // 120-220, and the third would end at 330 and wraps.
            if (lp != null) {
                left = xp + lp.leftMargin;
                top = yp + lp.topMargin;
                right = left + childWidth;
                bottom = top + childHeight;
            } else {
                // right and bottom are still 0 at this point, so a child without layout params
                // starts exactly at the cursor.
                left = xp + right;
                top = yp + bottom;
                right = left + childWidth;
                bottom = top + childHeight;
            }

            // The row width is the width offered by the parent, or the size set by super.onMeasure
            // when the parent sets no limit. A child wider than the row
            // still goes on its own new row, so its right edge can go past this width.
            if (right <= (withMode == MeasureSpec.UNSPECIFIED ? getMeasuredWidth() : withSize)) {
                Rect rect = new Rect();
                rect.left = left;
                rect.top = top;
                rect.right = right;
                rect.bottom = bottom;
                mRects.add(rect);
                // The next child starts right after this child's right edge.
                xp = right;
                if (viewMaxH < bottom) {
                    viewMaxH = bottom;
                }
                if (viewMaxR < right) {
                    viewMaxR = right;
                }
            } else {
                // Wrapping resets x to the left edge and starts the new row below the lowest child
                // placed so far, not below the current row only.
                xp = 0;
                yp = viewMaxH;
                if (lp != null) {
                    left = xp + lp.leftMargin;
                    top = yp + lp.topMargin;
                    right = left + childWidth;
                    bottom = top + childHeight;
                } else {
                    left = xp;
                    top = yp;
                    right = left + childWidth;
                    bottom = top + childHeight;
                }
                Rect rect = new Rect();
                rect.left = left;
                rect.top = top;
                rect.right = right;
                rect.bottom = bottom;
                mRects.add(rect);
                xp = right;
                if (viewMaxH < bottom) {
                    viewMaxH = bottom;
                }
                if (viewMaxR < right) {
                    viewMaxR = right;
                }
            }
        }

        // With an exact spec the given size is kept; otherwise the view wraps its content, using
        // the widest right edge and the lowest bottom.
        setMeasuredDimension(withMode == MeasureSpec.EXACTLY ? withSize : viewMaxR, heightMode == MeasureSpec.EXACTLY ? heightSize : viewMaxH);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The FrameLayout pass runs first, then each child is moved again to its precomputed Rect,
        // so the flow positions take effect.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(mRects.get(i).left, mRects.get(i).top, mRects.get(i).right, mRects.get(i).bottom);
        }
    }

}
