/*
 * A ListView base that adds a pull-down refresh header and a load-more footer, with subclasses
 * supplying both views. The header is hidden by a negative top padding equal to its measured
 * height. During a drag that starts at the top, onTouchEvent moves through the states DONE,
 * PULL_To_REFRESH and RELEASE_To_REFRESH, setting that padding from the drag distance and calling
 * changeHeaderViewByState. Releasing past the header height enters REFRESHING and calls onRefresh,
 * and onRefreshComplete returns to DONE. An internal scroll listener forwards to the listener
 * given through setOnScrollListener and calls onLoadMore when scrolling stops on the last row.
 */
package com.garnovo.flparent.formework.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garnovo.flparent.formework.utils.LogUtil;

/**
 * 这里实现了两个功能:1 下拉刷新+松开刷新 2 上拉加载更多
 */
public abstract class MyBaseListView extends ListView {

	/**
	 * init runs in the constructors while mMode still holds its MODE_BOTH default, so the header
	 * and footer are built for every instance. MODE_NONE and MODE_TOP then block load-more, and
	 * MODE_NONE also disables pull handling in onTouchEvent.
	 */
	public static final int MODE_NONE = 1;
	public static final int MODE_TOP = 2;
	public static final int MODE_BOTTOM = 3;
	public static final int MODE_BOTH = 4;

	/**
	 * Drag distance is divided by this before it moves the header. With a 60px header, a 180px
	 * drag is needed to reach RELEASE_To_REFRESH.
	 */
	private static final int RATIO = 3;// 实际物理距离与界面滚动距离之比..

	/**
	 * state starts as DONE. While it is REFRESHING or LOADING, onTouchEvent ignores moves and
	 * finger-up for pull purposes.
	 */
	public final static int RELEASE_To_REFRESH = 0;
	public final static int PULL_To_REFRESH = 1;
	public final static int REFRESHING = 2;
	public final static int DONE = 3;
	public final static int LOADING = 4;

	private int state;
	private boolean isRefreshable;
	private float startX;
	private int startY;
	private View headView;
	private int headContentWidth;
	private int headContentHeight;

	/**
	 * True once startY has been captured for the current gesture with the top row visible. It is
	 * reset on finger-up and on a horizontal swipe.
	 */
	private boolean isRecored;
	private boolean isBack;

	private int touchSlop;

	private View mLoadView;
	/**
	 * Updated by the internal scroll listener. Header rows count as positions, so 0 means the
	 * refresh header row is the first one on screen.
	 */
	public int firstItemIndex;// 相对当前第一个
	/**
	 * Compared with the wrapped adapter's count, which includes the header and the footer wrapper.
	 * With 1 header, 10 items and the footer, the last index is 11, and a first visible row of 5
	 * with 7 visible rows gives 5+7-1=11.
	 */
	private int visibleLastIndex = 0;// 最后的可视项索引
	private int visibleItemCount;// 当前窗口可见项总数

	private LinearLayout mFootLayout;// footer可以自己添加所以需要个layout来包裹..
	/**
	 * Set by setAllGone and setFooterNoMore. Cleared when row 0 becomes visible again or when a
	 * refresh starts.
	 */
	private boolean isNoMoreState = false;// 当没有数据的状态就不在加载

	private OnScrollListener mOutOnScrollListener;
	private OnRefreshLoadListener mOnRefreshLoadListener;

	private int mMode = MODE_BOTH;

	/**
	 * Created lazily on the first backTopAnim call and reused, so its listeners are attached only
	 * once.
	 */
	private ValueAnimator backAnimator = null;// 下拉刷新回弹动画


	private boolean isArrvaedTop = true;

	private int mCurrentScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * True while backAnimator runs; dispatchTouchEvent reads it.
	 */
	private boolean touchLock = false;


	public MyBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyBaseListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		if (mMode != MODE_NONE) {
			initPullRefreshHeader();
			initPullLoadFooter();
			setOverScrollMode(OVER_SCROLL_NEVER);//=OVER_SCROLL_NEVER
			state = DONE;
			isRefreshable = true;
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			initListener();
		}
	}

	/**
	 * initPullRefreshHeader:(头部初始化并添加 ). <br/>
	 */
	private void initPullRefreshHeader() {
		headView = getPullRefreshView();
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();
		// A top padding of minus the measured height pushes the whole header above the list's top
		// edge until a drag reduces it.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);
	}

	/**
	 * initPullLoadFooter:(尾部的layout初始化和初始化的footview ). <br/>
	 */
	private void initPullLoadFooter() {
		mFootLayout = new LinearLayout(getContext());
		mFootLayout.setOrientation(LinearLayout.VERTICAL);
		mFootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mLoadView = getPullLoadView();
		if (mLoadView != null) {
			mFootLayout.addView(mLoadView);
		}
		// Calls ListView's version directly, because the override below puts views inside
		// mFootLayout instead.
		super.addFooterView(mFootLayout);

	}

	/**
	 * getHeadView:(返回下拉的头部视图)
	 * 
	 * @return
	 */
	public View getHeadView() {
		return headView;
	}

	/**
	 * measureView:(在布局前测量view,以便取得其宽高 ). <br/>
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// With a parent spec of 0 (UNSPECIFIED), the width is not constrained unless the view asks
		// for a fixed width.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. MATCH_PARENT or WRAP_CONTENT are measured
		// unconstrained, so the header reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * addFooterView:(添加footer). 因为加了一个layou在其中 , 调用其自带的addFooterView会出问题
	 * <p>
	 * 把addFooterView方法重定向到了mFootLayout上
	 * </p>
	 * 
	 * @param v
	 */
	@Override
	public void addFooterView(View v) {
		// Index 0 places each added footer above the load view and above footers added earlier.
		mFootLayout.addView(v, 0);

	}

	/**
	 * setAllGone:(标记没有更多数据,不再触发加载更多). <br/>
	 */
	public void setAllGone() {
		// Stops onScrollStateChanged from calling onLoadMore until row 0 is visible again or a
		// refresh starts.
		isNoMoreState = true;
	}

	public void setFooterNoMore() {
		setFooterNoMore("没有更多数据了");
	}

	public void setFooterNoMore(String s) {
		isNoMoreState = true;
	}

	public void setFooterLoading() {
	}

	/**
	 * setMode:(设置模式,并据此显示或隐藏加载更多的view). <br/>
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		// Only the load view's visibility changes here; the header stays attached. MODE_BOTTOM
		// still allows pull-to-refresh, because onTouchEvent only rejects MODE_NONE.
		mMode = mode;
		switch (mMode) {
		case MODE_BOTH:
		case MODE_BOTTOM:
			if (mLoadView != null) {
				mLoadView.setVisibility(View.VISIBLE);
			}
			break;
		case MODE_NONE:
		case MODE_TOP:
			if (mLoadView != null) {
				mLoadView.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Hook called with each new header top padding, both while dragging and during the snap-back
	 * animation.
	 */
	public void onRefreshScroll(int scrollY) {

	}

	/**
	 * onTouchEvent:(处理list滑动的下拉刷新 ).
	 * 
	 * @param event
	 * @return
	 * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both branches still pass the event to ListView, so normal scrolling continues under the
		// pull logic.
		if (mMode != MODE_NONE && isRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A start point is recorded only when the header row is the first visible
				// position.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();// 手指按下时候的ａｂｓｙ
					startX = event.getX();
				}
				break;
			case MotionEvent.ACTION_MOVE:

				int tempY = (int) event.getY();

				// 横向滑动的时候
				if (Math.abs(event.getY() - startY) < touchSlop
						&& Math.abs(event.getX() - startX) > touchSlop) {
					isRecored = false;
					if (state != DONE) {
						state = DONE;
						changeHeaderViewByState(state);
					}
					break;
				}

				// If the gesture began lower down and the list reaches the top mid-move, the
				// baseline is taken here, so distance counts from this point.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				if (state != REFRESHING && isRecored && state != LOADING) {
					if (state == RELEASE_To_REFRESH) {
						// setSelection(0) keeps the list pinned at its top while the header
						// stretches.
						setSelection(0);
						// With a 60px header, a 150px drag gives 50, which is less than 60, so the
						// state falls back to PULL_To_REFRESH.
						if (((tempY - startY) / RATIO < headContentHeight)
								&& (tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState(state);
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState(state);
						}
					}
					if (state == PULL_To_REFRESH) {
						setSelection(0);
						// A 180px drag gives 60, which is at least 60, so releasing now would
						// refresh.
						if ((tempY - startY) / RATIO >= headContentHeight) {
							state = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState(state);
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState(state);
						}
					}

					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState(state);
						}
					}
					if (state == PULL_To_REFRESH) {
						// For a 90px drag and a 60px header, -60+30 gives -30, so half the header
						// shows.
						int padTop = -1 * headContentHeight + (tempY - startY)
								/ RATIO;
						headView.setPadding(0, padTop, 0, 0);
						onRefreshScroll(padTop);
					}
					if (state == RELEASE_To_REFRESH) {
						int padTop = (tempY - startY) / RATIO
								- headContentHeight;
						headView.setPadding(0, padTop, 0, 0);
						onRefreshScroll(padTop);
					}
				}
				break;
			case MotionEvent.ACTION_UP:

				// On finger-up a partial pull snaps back and a full pull starts the refresh. The
				// state becomes REFRESHING even with no listener set.
				if (state != REFRESHING && state != LOADING) {
					if (state == PULL_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState(state);
					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState(state);
						if (mOnRefreshLoadListener != null) {
							if (mLoadView != null) {
								// A GONE load view fails the visibility check in
								// onScrollStateChanged, so load-more cannot fire during the
								// refresh.
								mLoadView.setVisibility(View.GONE);// 正在刷新的时候不会显示加载更多
							}
							mOnRefreshLoadListener.onRefresh();
						}

					}
				}

				isRecored = false;
				isBack = false;

				break;
			}

			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * changeHeaderViewByState:(根据下拉刷新修改的状态刷新头部 , 子类可重写以更新头部UI ). <br/>
	 * 
	 * @param state
	 */
	protected void changeHeaderViewByState(int state) {
		// REFRESHING animates the padding to 0 so the header shows fully, and DONE animates it
		// back to minus the height. Overrides that skip super lose these animations.
		switch (state) {
		case RELEASE_To_REFRESH:
			LogUtil.e("松开刷新");
			break;
		case PULL_To_REFRESH:

			if (isBack) {
				isBack = false;
			}
			LogUtil.e("下拉刷新");
			break;
		case REFRESHING:
			backTopAnim(headView.getPaddingTop(), 0);
			// Lets load-more run again after a refresh that followed a no-more state.
			isNoMoreState = false;
			setFooterLoading();
			LogUtil.e("正在刷新");
			break;
		case DONE:
			backTopAnim(headView.getPaddingTop(), -1 * headContentHeight);
			LogUtil.e("取消刷新");
			break;
		}
	}

	/**
	 * onRefreshComplete:(下拉刷新完成后调用). <br/>
	 * <p>
	 * 使用了动画收回头部
	 * </p>
	 */
	public void onRefreshComplete() {
		// Re-enabling isRefreshable also ends the block set when load-more began. The load view is
		// shown again only in modes that include the bottom.
		state = DONE;
		if ((mMode == MODE_BOTH || mMode == MODE_BOTTOM) && mLoadView != null) {
			mLoadView.setVisibility(View.VISIBLE);
		}
		changeHeaderViewByState(state);
		isRefreshable = true;
	}

	/**
	 * setOnScrollListener:(内部已占用滚动监听 , 外部传入的listener就直接存进来由内部转发).
	 * 
	 * @param l
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOutOnScrollListener = l;
	}

	/**
	 * initListener:(加入默认的listener和refreshlistener). <br/>
	 */
	private void initListener() {
		// The list's real scroll listener slot is taken here, and outside listeners are reached
		// only through mOutOnScrollListener.
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == SCROLL_STATE_IDLE) {
					// getAdapter() is assumed non-null once scrolling happens.
					int itemsLastIndex = getAdapter().getCount() - 1; // 数据集最后一项的索引
					if (mMode != MODE_NONE && mMode != MODE_TOP
							&& !isNoMoreState && isRefreshable
							&& itemsLastIndex == visibleLastIndex
							&& mLoadView != null && mLoadView.getVisibility() != GONE
							&& mOnRefreshLoadListener != null) {
						// Clearing isRefreshable blocks both further load-more calls and
						// pull-to-refresh touches until onRefreshComplete.
						isRefreshable = false;// 正在取数据中
						mOnRefreshLoadListener.onLoadMore();
					}
				}
				if (mOutOnScrollListener != null) {
					mOutOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstItemIndex = firstVisibleItem;
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;// 计算最后可见的条目的索引
				// Reaching the top clears the no-more flag, so a later scroll to the bottom can
				// load again.
				if (firstVisibleItem == 0) {
					isArrvaedTop = true;
					isNoMoreState = false;
				} else {
					isArrvaedTop = false;
				}
				if (mOutOnScrollListener != null) {
					mOutOnScrollListener.onScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount);
				}
			}
		});

		refreshListener = new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mOnRefreshLoadListener != null) {
					mOnRefreshLoadListener.onRefresh();
				}

			}
		};
	}

	/**
	 * getIsArrvaedTop:(判断是否到头了). <br/>
	 * 
	 * @return
	 */
	public boolean getIsArrvaedTop() {
		return isArrvaedTop;
	}

	/**
	 * setOnRefreshLoadListener:(设置刷新和加载更多的回调). <br/>
	 * 
	 * @param listener
	 */
	public void setOnRefreshLoadListener(OnRefreshLoadListener listener) {
		mOnRefreshLoadListener = listener;
	}

	/**
	 * backTopAnim:(拖动松手后 , 头部padding回弹的动画 ). <br/>
	 * 
	 * @param start
	 * @param end
	 */
	public void backTopAnim(int start, int end) {
		// The duration and interpolator are set once, and each call only swaps the start and end
		// values.
		if (backAnimator == null) {
			backAnimator = new ValueAnimator();
			backAnimator.setDuration(250);
			backAnimator.setInterpolator(new DecelerateInterpolator());

			backAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					// touchLock stays true from the start of the animation until it ends or is
					// cancelled.
					touchLock = true;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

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
			backAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator va) {
							int top = (Integer) va.getAnimatedValue();
							headView.setPadding(0, top, 0, 0);
							onRefreshScroll(top);
						}
					});
		}
		backAnimator.setIntValues(start, end);
		backAnimator.start();

	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Events are consumed without being passed on, which blocks scrolling and clicks during
		// the animation. Finger-up and cancel still pass so the gesture always ends.
		int action = ev.getActionMasked();
		// Masked actions are compared, so pointer-down and pointer-up events are swallowed too.
		if (touchLock && action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_CANCEL) {// 回弹动画期间拦截所有触摸
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * OnRefreshLoadListener:(上拉加载和下拉刷新的接口). <br/>
	 */
	public interface OnRefreshLoadListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * OnRefreshListener:刷新的回调. <br/>
	 */
	public interface OnRefreshListener {

		void onRefresh();
	}

	private OnRefreshListener refreshListener;

	/**
	 * 返回下拉刷新的头部view
	 * 
	 * @return
	 */
	protected abstract View getPullRefreshView();

	/**
	 * May return null, in which case the footer wrapper stays empty and load-more never fires.
	 */
	protected abstract View getPullLoadView();
}
