/*
 * Sets grid item offsets. Ordinary cells get space on every side, plus edge on the side that
 * touches the list's left or right border. Items spanning the whole row get no offset, and layouts
 * that are not grids get space all round.
 */
package com.app.baselib.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 投票详情网格的间距：每个格子四周留 space，左右两侧的格子再多留 edge；
 * 占满整行的项（头部）不留间距。
 */
public class VoteDetailsItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mEdge;

    /**
     * @param space 每个格子四周的间距（px），相邻两格之间为 2 倍
     * @param edge  列表左右两侧额外的间距（px）
     */
    public VoteDetailsItemDecoration(int space, int edge) {
        mSpace = space;
        mEdge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            outRect.set(mSpace, mSpace, mSpace, mSpace);
            return;
        }
        int spanCount = ((GridLayoutManager) manager).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A span size of at least spanCount means the item fills the whole row, such as a header.
        if (lp.getSpanSize() >= spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanIndex = lp.getSpanIndex();
        outRect.left = mSpace + (spanIndex == 0 ? mEdge : 0);
        // A cell is in the last column when its start index plus its span reaches spanCount. For
        // example, with 3 spans, space 4 and edge 10, the cell at index 2 gets left 4 and right
        // 14.
        outRect.right = mSpace + (spanIndex + lp.getSpanSize() >= spanCount ? mEdge : 0);
        outRect.top = mSpace;
        outRect.bottom = mSpace;
    }
}
