/*
 * Sets a pull-to-refresh list's mode from how many pages are loaded.
 */
package com.garnovo.flparent.utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 分页列表的刷新方式
 */
public class RefrenshUtils {

	/**
	 * 已加载的页数还没到总页数时可上拉加载更多，否则只能下拉刷新
	 *
	 * @param loadedPages 已加载的页数
	 */
	public static void setRefrenshMode(PullToRefreshBase<?> view, BaseResponse<?> res, int loadedPages) {
		// E.g. with getPageCount() 3, loadedPages 2 allows both directions, while loadedPages 3,
		// or a null res, allows only pull-down.
		if (res != null && loadedPages < res.getPageCount()) {
			view.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
}
