package com.garnovo.flparent.view.listener;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新 / 上拉加载的回调, RefreshRecyclerView 在开始刷新或加载时调用
 */
public interface PtrRefreshListener {

    /**
     * 下拉刷新开始
     */
    void onRefreshBegin(PtrFrameLayout frame);

    /**
     * 上拉加载更多开始
     */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
