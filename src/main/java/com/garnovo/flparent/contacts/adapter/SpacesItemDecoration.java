/*
 * Gives every RecyclerView item the same pixel gap on its left, right and bottom sides, and a top
 * gap only to the item at adapter position 0.
 */
package com.garnovo.flparent.contacts.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 照片墙每一项四周留出的间距（像素）
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Neighbouring items each add their own side gap, so with space 8 two items sit 16 px
		// apart.
		outRect.left = space;
		outRect.right = space;
		outRect.bottom = space;
		// 只有第一行上方留间距，其余行之间靠bottom隔开
		if (parent.getChildAdapterPosition(view) == 0) {
			outRect.top = space;
		}
	}
}
