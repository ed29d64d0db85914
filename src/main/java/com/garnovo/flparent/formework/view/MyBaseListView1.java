/*
 * The same pull-to-refresh and load-more ListView base, but the header and load-view behaviour is
 * handed to RefreshHelper and LoadHelper, which init creates. The scroll listener records whether
 * the first row or the last row is on screen. onTouchEvent feeds each event to the refresh helper
 * at the top or to the load helper at the bottom, then to ListView. The refresh helper's
 * refreshing callback is what calls mOnRefreshLoadListener.onRefresh, and dispatchTouchEvent drops
 * events while either helper reports a touch lock.
 */
package com.garnovo.flparent.formework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 这里实现了两个功能:1 下拉刷新+松开刷新 2 上拉加载更多
 */
public abstract class MyBaseListView1 extends ListView {

	public static final int MODE_NONE = 1;
	public static final int MODE_TOP = 2;
	public static final int MODE_BOTTOM = 3;
	public static final int MODE_BOTH = 4;

	/**
	 * Both helpers are created in init, which runs while mMode holds MODE_BOTH, and most methods
	 * below use them without null checks.
	 */
	private RefreshHelper refreshHelper;
	private LoadHelper loadHelper;

	private View mLoadView;
	public int firstItemIndex;// 相对当前第一个
	private int visibleLastIndex = 0;// 最后的可视项索引
	private int visibleItemCount = 0;// 当前窗口可见项总数

	private LinearLayout mFootLayout;// footer可以自己添加所以需要个layout来包裹..

	private OnScrollListener mOutOnScrollListener;
	private OnRefreshLoadListener mOnRefreshLoadListener;

	private int mMode = MODE_BOTH;

	private boolean isArrvaedTop = true;
	private boolean isArrvaedBottom = false;


	public MyBaseListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyBaseListView1(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		if (mMode != MODE_NONE) {
			refreshHelper = new RefreshHelper(this);
			loadHelper = new LoadHelper(this);
			initPullRefreshHeader();
			initPullLoadFooter();
			setOverScrollMode(OVER_SCROLL_NEVER);// =OVER_SCROLL_NEVER
			initListener();
		}
	}

	/**
	 * initPullRefreshHeader:(头部初始化并添加 ). <br/>
	 */
	private void initPullRefreshHeader() {
		// The header row is whatever the helper returns for the subclass view. It is added as
		// non-selectable.
		addHeaderView(refreshHelper.initPullRefreshHeader(getPullRefreshView()),
				null, false);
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
			// The helper is set up with the load view before the view joins the footer wrapper.
			loadHelper.initPullLoadFooter(mLoadView);
			mFootLayout.addView(mLoadView);
		}
		// Calls ListView's version directly, because the override below puts views inside
		// mFootLayout.
		super.addFooterView(mFootLayout);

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
		// Index 0 keeps the load view below any footers added here.
		mFootLayout.addView(v, 0);

	}

	/**
	 * setMode:(设置模式). <br/>
	 * 只是对Load_View的操作
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		// Only the load view's visibility changes. onTouchEvent forwards to the helpers whatever
		// the mode.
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
	 * 给外部的
	 * @param scrollY
	 */
	public void onRefreshScroll(int scrollY) {

	}

	/**
	 * onTouchEvent:(顶部时交给刷新处理 , 底部时交给加载处理 ).
	 * 
	 * @param ev
	 * @return
	 * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The top check wins: when all rows fit on screen, both flags are true and only the
		// refresh helper receives events.
		if (isArrvaedTop) {
			refreshHelper.onTouchEvent(ev);
		} else if (isArrvaedBottom) {
			loadHelper.onTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * onRefreshComplete:(下拉刷新完成后调用). <br/>
	 */
	public void onRefreshComplete() {
		// Delegates the finish of a refresh to the refresh helper.
		refreshHelper.onRefreshComplete();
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
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				/**
				 * scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				 * 处于正常待滚动的状态且 滚到底了
				 * */
				if (scrollState == SCROLL_STATE_IDLE) {
					int itemsLastIndex = getAdapter().getCount() - 1; // 数据集最后一项的索引
					if (mMode != MODE_NONE && mMode != MODE_TOP// 不是只顶部 或无模式
					&& itemsLastIndex == visibleLastIndex) { // 滚到底了

					}
				}
				// Outside listeners still receive every scroll-state change.
				if (mOutOnScrollListener != null) {
					mOutOnScrollListener
							.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstItemIndex = firstVisibleItem;
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;// 计算最后可见的条目的索引
				if (firstVisibleItem == 0) {
					isArrvaedTop = true;
				} else {
					isArrvaedTop = false;
				}
				// totalItemCount includes the header and footer rows. For example, first row 5
				// plus 7 visible rows equals a total of 12, so the bottom is reached.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isArrvaedBottom = true;
				}else {
					isArrvaedBottom = false;
				}
				if (mOutOnScrollListener != null) {
					mOutOnScrollListener.onScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount);
				}
			}
		});

		// Only the refreshing callback acts, and it reports the refresh to the outside listener.
		refreshHelper.setRefreshHelperListener(new RefreshHelper.RefreshHelperListener() {

			@Override
			public void releaseToRefresh() {
			}

			@Override
			public void refreshing() {
				if (mOnRefreshLoadListener != null) {
					mOnRefreshLoadListener.onRefresh();
				}
			}

			@Override
			public void pullToRefresh() {
			}

			@Override
			public void onRefreshScroll(int scrollY) {
			}

			@Override
			public void done() {
			}
		});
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


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While either lock is set, every action is consumed, including finger-up and cancel.
		if (refreshHelper.isTouchLock() || loadHelper.isTouchLock()) {// 头部或尾部锁定触摸时拦截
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

	/**
	 * 返回下拉刷新的头部view
	 * 
	 * @return
	 */
	protected abstract View getPullRefreshView();

	/**
	 * 返回加载更多的尾部view
	 * 
	 * @return
	 */
	protected abstract View getPullLoadView();
}
