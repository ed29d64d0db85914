/*
 * Turns a mostly horizontal swipe to the left on a view into a switch of the activity's
 * management_vp to item 1. It records the down position and compares it with the up position,
 * without consuming the touch.
 */
package com.garnovo.flparent.jgim.listener;

import android.view.MotionEvent;
import android.view.View;

import com.garnovo.flparent.study.activity.HomeFlMsgActivity;

public class IMOnTouchListener implements View.OnTouchListener {

    HomeFlMsgActivity mActivity;
    private float downX;
    private float downY;

    public IMOnTouchListener(HomeFlMsgActivity context) {
        this.mActivity = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A swipe counts when the finger lifts more than 50 px left of where it went down
                // and drifts less than 50 px vertically. Example: down at (300,100), up at
                // (200,120) gives dx -100 and dy 20, so the page changes.
                float upX = event.getX();
                float upY = event.getY();
                // 向左滑动时切换到第二页
                if (upX - downX < -50 && Math.abs(upY - downY) < 50) {
                    mActivity.management_vp.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling, such as scrolling and
        // clicks.
        return false;
    }
}
