/*
 * Turns touch events on a RecyclerView into item click and long-press callbacks through a
 * GestureDetector. onInterceptTouchEvent feeds each event to the detector and reports a click when
 * the detector returns true, which onSingleTapUp makes happen on the up event of a tap.
 * onLongPress finds the child under the press on its own and reports it.
 */
package com.garnovo.flparent.view.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的条目点击、长按监听, 通过 addOnItemTouchListener 添加
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnRecyclerViewItemListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnRecyclerViewItemListener l) {
        this.listener = l;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes gestureDetector.onTouchEvent return true for a
                // tap's up event; most other events return false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the child
                    // has no known adapter position, and that value is passed on unchanged.
                    listener.onRecyclerViewItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // 单击抬起时回调; 事件不拦截, 条目内的控件仍能收到点击
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onRecyclerViewItemClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnRecyclerViewItemListener {
        void onRecyclerViewItemClick(View view, int position);

        void onRecyclerViewItemLongClick(View view, int position);
    }
}
