/*
 * A grid whose items can be dragged to new positions while it is in edit mode. startEditMode
 * starts a wobble on the visible children, and layoutChildren applies it again as views are
 * recycled. dispatchTouchEvent records the touched position on DOWN; on each MOVE over another
 * reorderable cell it asks the adapter to move the dragged item there, then follows the item.
 * Every event still reaches GridView afterwards. Reordering needs a BaseDynamicGridAdapter; with
 * any other adapter, edit mode only wobbles.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的GridView: startEditMode 后条目抖动, 手指拖着条目移到别的位置时两者交换,
 * 适配器 canReorder 为 false 的条目不参与拖动; stopEditMode 结束。
 */
public class DynamicGridView extends GridView {

    private boolean editMode;
    /**
     * The dragged item's current adapter position, or INVALID_POSITION when nothing is being
     * dragged.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseDynamicGridAdapter) {
            // The column count comes from the adapter, so the adapter's value and the grid's
            // layout agree.
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        }
    }

    private BaseDynamicGridAdapter getDynamicAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof BaseDynamicGridAdapter ? (BaseDynamicGridAdapter) adapter : null;
    }

    public void startEditMode() {
        editMode = true;
        animateChildren();
    }

    public void stopEditMode() {
        editMode = false;
        // Clears any drag so a touch in progress cannot keep reordering after edit mode ends.
        dragPosition = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    /**
     * 编辑模式下让可抖动的条目左右轻摆
     */
    private void animateChildren() {
        BaseDynamicGridAdapter adapter = getDynamicAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only visible rows have child views, so child i is adapter position firstVisible + i.
            int position = getFirstVisiblePosition() + i;
            if (!editMode || (adapter != null && adapter.closeItemAnimation(position))) {
                child.clearAnimation();
                continue;
            }
            // Children that are already animating are skipped, so relayouts do not restart the
            // wobble from the beginning.
            if (child.getAnimation() == null) {
                // Rotates between -2 and +2 degrees about the child's centre, reversing every 120
                // ms without end.
                RotateAnimation wobble = new RotateAnimation(-2f, 2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                wobble.setDuration(120);
                wobble.setRepeatMode(Animation.REVERSE);
                wobble.setRepeatCount(Animation.INFINITE);
                child.startAnimation(wobble);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (editMode) {
            // Layout passes create and recycle child views, so the animation state is brought back
            // in line after each one.
            animateChildren();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (editMode && ev.getAction() == MotionEvent.ACTION_DOWN) {
            BaseDynamicGridAdapter adapter = getDynamicAdapter();
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // A drag starts only on a cell the adapter allows to be reordered; otherwise
            // dragPosition stays invalid and later MOVEs are ignored.
            dragPosition = adapter != null && position != INVALID_POSITION && adapter.canReorder(position)
                    ? position : INVALID_POSITION;
        } else if (editMode && dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                    BaseDynamicGridAdapter adapter = getDynamicAdapter();
                    if (adapter != null && target != INVALID_POSITION && target != dragPosition
                            && adapter.canReorder(target)) {
                        // Example: dragging from 2 over cell 5 moves item 2 to index 5 and items 3
                        // to 5 shift left. dragPosition becomes 5, so the next move starts from
                        // where the item now sits.
                        adapter.reorderItems(dragPosition, target);
                        dragPosition = target;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    break;
            }
        }
        // The event still goes to GridView, so scrolling and clicks carry on alongside dragging.
        return super.dispatchTouchEvent(ev);
    }
}
