/*
 * Implements pull-to-refresh for a ListView by hiding a header behind a negative top padding and
 * revealing it as the finger drags down. Touch events fed to onTouchEvent drive four states (DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING); every transition goes through changeState,
 * which notifies the listener and, for REFRESHING and DONE, animates the padding to 0 or back to
 * minus the header height. The caller adds the view returned by initPullRefreshHeader to the list,
 * calls onRefreshComplete when loading ends, and can check isTouchLock to ignore touches during an
 * animation.
 */
package com.garnovo.flparent.formework.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

/**
 * 列表的下拉刷新：头部靠顶部padding藏起和拉出，拉过头部高度后松手进入刷新，
 * onRefreshComplete后回弹收起；回弹动画期间锁定触摸。状态变化交给RefreshHelperListener
 */
public class RefreshHelper {

	/**
	 * 手指移动距离与头部拉出距离之比
	 */
	private static final int RATIO = 3;

	/**
	 * State codes; a new helper starts in DONE with the header hidden.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	private final ListView listView;
	private final int touchSlop;
	private View headView;
	/**
	 * Natural header height: a pull of this many pixels times RATIO arms the refresh, and its
	 * negative is the hidden padding.
	 */
	private int headContentHeight;
	private int state = DONE;
	private boolean isRecored;
	private int startY;
	private float startX;
	private boolean touchLock;
	private ValueAnimator backAnimator;
	private RefreshHelperListener listener;

	public RefreshHelper(ListView listView) {
		this.listView = listView;
		this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	public void setRefreshHelperListener(RefreshHelperListener listener) {
		this.listener = listener;
	}

	/**
	 * 量好头部的高度并把它藏起来，返回要加到列表上的头部
	 */
	public View initPullRefreshHeader(View header) {
		headView = header;
		ViewGroup.LayoutParams p = headView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width is measured against a parent size of 0, so only the height matters; a fixed
		// positive height is used exactly, otherwise UNSPECIFIED yields the content's natural
		// height.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int heightSpec = p.height > 0 ? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		headView.measure(widthSpec, heightSpec);
		headContentHeight = headView.getMeasuredHeight();
		// A top padding of minus the content height pushes everything above the view's top edge;
		// the header's own left, right and bottom padding are replaced by 0.
		headView.setPadding(0, -headContentHeight, 0, 0);
		return headView;
	}

	/**
	 * 列表在顶部时的触摸
	 */
	public void onTouchEvent(MotionEvent event) {
		if (headView == null) {
			return;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps an existing baseline if tracking already started.
			if (!isRecored) {
				isRecored = true;
				startY = (int) event.getY();
				startX = event.getX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// 横向滑动时不算下拉
			if (Math.abs(event.getY() - startY) < touchSlop && Math.abs(event.getX() - startX) > touchSlop) {
				// Dropping the baseline makes the next vertical move start a fresh pull; a partial
				// pull collapses to DONE, while an active refresh is left alone.
				isRecored = false;
				if (state != DONE && state != REFRESHING) {
					changeState(DONE);
				}
				break;
			}
			if (!isRecored) {
				isRecored = true;
				startY = tempY;
			}
			// While refreshing, moves neither change state nor move the header.
			if (state == REFRESHING) {
				break;
			}
			int distance = tempY - startY;
			if (state == RELEASE_TO_REFRESH) {
				// Pins the list to its first row so the growing header stays in view.
				listView.setSelection(0);
				// With RATIO 3 and a 60 px header, a 150 px drag gives 50 and falls back to
				// PULL_TO_REFRESH, while 180 px gives 60 and stays armed.
				if (distance > 0 && distance / RATIO < headContentHeight) {
					changeState(PULL_TO_REFRESH);
				} else if (distance <= 0) {
					changeState(DONE);
				}
			} else if (state == PULL_TO_REFRESH) {
				listView.setSelection(0);
				if (distance / RATIO >= headContentHeight) {
					changeState(RELEASE_TO_REFRESH);
				} else if (distance <= 0) {
					changeState(DONE);
				}
			} else if (state == DONE && distance > 0) {
				// The first downward move from DONE starts a pull.
				changeState(PULL_TO_REFRESH);
			}
			if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
				// Header offset follows the finger at a third of its speed: a 90 px drag on a 60
				// px header gives -30, half shown, and 180 px gives 0, fully shown.
				int padTop = distance / RATIO - headContentHeight;
				headView.setPadding(0, padTop, 0, 0);
				if (listener != null) {
					listener.onRefreshScroll(padTop);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing before the threshold hides the header again; releasing past it enters
			// REFRESHING, which animates the padding to 0 so the header stays fully visible.
			if (state == PULL_TO_REFRESH) {
				changeState(DONE);
			} else if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
			}
			isRecored = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void onRefreshComplete() {
		// Works from any state and always animates to hidden and fires done, even when already
		// DONE.
		changeState(DONE);
	}

	/**
	 * 回弹动画期间为true
	 */
	public boolean isTouchLock() {
		return touchLock;
	}

	/**
	 * The state is stored before callbacks run; calling with the current state repeats the
	 * callbacks and, for REFRESHING or DONE, the animation.
	 */
	private void changeState(int newState) {
		state = newState;
		switch (newState) {
		case RELEASE_TO_REFRESH:
			if (listener != null) {
				listener.releaseToRefresh();
			}
			break;
		case PULL_TO_REFRESH:
			if (listener != null) {
				listener.pullToRefresh();
			}
			break;
		case REFRESHING:
			// Reads headView, so initPullRefreshHeader must have run before any refresh or
			// completion.
			backTopAnim(headView.getPaddingTop(), 0);
			if (listener != null) {
				listener.refreshing();
			}
			break;
		case DONE:
			backTopAnim(headView.getPaddingTop(), -headContentHeight);
			if (listener != null) {
				listener.done();
			}
			break;
		default:
			break;
		}
	}

	private void backTopAnim(int start, int end) {
		// Created once and reused with new start and end values; the lock is held from start until
		// end or cancel.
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
					// Each frame reports the same padding value that dragging reports, so
					// listeners see one continuous offset.
					int top = (Integer) va.getAnimatedValue();
					headView.setPadding(0, top, 0, 0);
					if (listener != null) {
						listener.onRefreshScroll(top);
					}
				}
			});
		}
		backAnimator.setIntValues(start, end);
		backAnimator.start();
	}

	/**
	 * 下拉刷新的状态回调
	 */
	public interface RefreshHelperListener {
		/** 拉过了头部高度，松手即刷新 */
		void releaseToRefresh();

		/** 正在刷新 */
		void refreshing();

		/** 下拉中，还没拉够 */
		void pullToRefresh();

		/** 头部拉出的位置（顶部padding）变了 */
		void onRefreshScroll(int scrollY);

		/** 收起了 */
		void done();
	}
}
