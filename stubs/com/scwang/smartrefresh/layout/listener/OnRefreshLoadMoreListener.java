package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener of
 * SmartRefreshLayout 1.x (not served here); com.scwang.smartrefresh.layout.SmartRefreshLayout
 * hands it on to the served 2.x layout.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
