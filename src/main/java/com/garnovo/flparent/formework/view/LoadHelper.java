/*
 * Stretches a list's footer view by raising its bottom padding while the finger drags upward, then
 * animates that padding back to zero on release. The owner feeds touch events to onTouchEvent and
 * can check isTouchLock to ignore input while the spring-back runs. initPullLoadFooter must be
 * called first; until then, or while the footer is not visible, touches are ignored. Nothing here
 * checks the list's scroll position; the caller decides when to forward events.
 */
package com.garnovo.flparent.formework.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

/**
 * 列表底部的上拉：到底后继续上拉时尾部（加载更多的view）随手指拉长，松手后回弹；回弹动画期间锁定触摸
 */
public class LoadHelper {

	/**
	 * 手指移动距离与尾部拉长距离之比
	 */
	private static final int RATIO = 3;

	private final ListView listView;
	private View loadView;
	private int startY;
	/**
	 * True once a start Y is held for the current gesture, so a gesture whose DOWN never reached
	 * here starts tracking from its first MOVE.
	 */
	private boolean isRecored;
	private boolean touchLock;
	private ValueAnimator backAnimator;

	public LoadHelper(ListView listView) {
		this.listView = listView;
	}

	/**
	 * 准备尾部：去掉底部padding，上拉时由这里改它
	 */
	public void initPullLoadFooter(View footer) {
		loadView = footer;
		// The footer's rest height is then its content alone, and any bottom padding seen later
		// comes from pulling.
		loadView.setPadding(loadView.getPaddingLeft(), loadView.getPaddingTop(), loadView.getPaddingRight(), 0);
	}

	/**
	 * 列表在底部时的触摸
	 */
	public void onTouchEvent(MotionEvent event) {
		if (loadView == null || loadView.getVisibility() != View.VISIBLE) {
			return;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isRecored = true;
			startY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			// Positive when the finger has moved up; with RATIO 3, a 90 px drag gives 30 px of
			// padding, and a downward drag changes nothing.
			int distance = startY - (int) event.getY();
			if (distance > 0) {
				setBottomPadding(distance / RATIO);
				// Keeps the last row selected so the growing footer stays on screen.
				listView.setSelection(listView.getCount() - 1);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecored = false;
			// Only a stretched footer is animated back; a tap with no pull leaves the padding at
			// zero.
			if (loadView.getPaddingBottom() > 0) {
				backAnim(loadView.getPaddingBottom(), 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 回弹动画期间为true
	 */
	public boolean isTouchLock() {
		return touchLock;
	}

	private void setBottomPadding(int bottom) {
		loadView.setPadding(loadView.getPaddingLeft(), loadView.getPaddingTop(), loadView.getPaddingRight(), bottom);
	}

	private void backAnim(int start, int end) {
		// Built once and reused; each call only retargets the values and restarts it, with the
		// lock set at start and cleared on end or cancel.
		if (backAnimator == null) {
			backAnimator = new ValueAnimator();
			backAnimator.setDuration(250);
			backAnimator.setInterpolator(new DecelerateInterpolator());
			backAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					touchLock = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					touchLock = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					touchLock = false;
				}
			});
			backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator va) {
					setBottomPadding((Integer) va.getAnimatedValue());
				}
			});
		}
		backAnimator.setIntValues(start, end);
		backAnimator.start();
	}
}
