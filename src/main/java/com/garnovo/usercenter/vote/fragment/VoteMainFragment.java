/*
 * Shows a paged vote list in a one-column refreshable list and lets each item be shared through a
 * dialog. initView wires the refresh layout, the adapter and EventBus, then starts an automatic
 * refresh. A refresh resets mPage to 1 and a load-more raises it; both call getData, whose
 * callbacks read mPage to decide whether to replace or append the list. Each of the three request
 * callbacks ends in showListView, which stops both spinners and chooses the empty or data view. A
 * posted Student event triggers another refresh from page 1.
 */
package com.garnovo.usercenter.vote.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.Student;
import com.app.baselib.bean.VoteListItem;
import com.app.baselib.bean.base.DataList;
import com.app.baselib.dialog.DialogManager;
import com.app.baselib.dialog.base.IBaseDialog;
import com.app.baselib.mvp_base.ui.BaseFragment;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.utils.LogUtil;
import com.app.baselib.utils.WxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.garnovo.usercenter.R;
import com.garnovo.usercenter.adapte.VoteMainAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 投票 界面
 */
@Route(path = "/vote/VoteMainFragment")
public class VoteMainFragment extends BaseFragment {
    private SmartRefreshLayout mSl;
    /**
     * One-based page number shared by the listener and the request callbacks; the value 1 means
     * the next success replaces the whole list.
     */
    private int mPage = 1;
    private VoteMainAdapter mAdapter;
    private IBaseDialog mShareDialog;

    @Override
    public int setViewId() {
        return R.layout.fragment_vote_main;
    }

    @Override
    public void initView(Bundle mSavedInstanceState) {
        super.initView(mSavedInstanceState);
        // Paired with the unregister in onDestroy so EventBus stops delivering events to, and
        // holding, a destroyed fragment.
        EventBus.getDefault().register(this);
        mSl = mView.findViewById(R.id.vote_main_sl);
        mSl.setOnRefreshLoadMoreListener(mRefreshLoadMoreListener);
        RecyclerView rv = mView.findViewById(R.id.vote_main_rv);
        mAdapter = new VoteMainAdapter(getContext(), item -> share(item));
        rv.setAdapter(mAdapter);
        // A span count of 1 lays the items out as a single column.
        rv.setLayoutManager(new GridLayoutManager(getContext(),1));
        // Runs onRefresh, so the first load takes the same path as a pull-to-refresh.
        mSl.autoRefresh();
    }

    OnRefreshLoadMoreListener mRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPage = 1;
            getData();
        }

        // Loading more always moves to the next page; the page number is rolled back if the
        // request fails, so a retry asks for the failed page again.
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPage++;
            getData();
        }
    };

    /**
     * 获取数据
     */
    private void getData() {
        // The page goes out as a string, so page 3 is sent as "3". The work runs on the io
        // scheduler and the results come back on the main thread before the adapter is touched.
        UserModel.getUserMode().getVoteList(mPage+"")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<DataList<VoteListItem>>() {
                    @Override
                    public void onSuccess(DataList<VoteListItem> mDataList) {
                        List<VoteListItem> list = mDataList.data;
                        // mPage is read when the response arrives, so page 1 replaces the old
                        // items and later pages append to them.
                        if (mPage==1){
                            mAdapter.clear();
                        }
                        mAdapter.addData(list);
                        showListView();
                    }

                    @Override
                    public void onError(Throwable mE) {
                        super.onError(mE);
                        showListView();
                    }

                    @Override
                    public void onFail(String mResult, String mMsg) {
                        super.onFail(mResult, mMsg);
                        // For example, a failed load of page 3 leaves mPage at 2. Page 1 is never
                        // stepped below.
                        if (mPage > 1) { mPage--; }
                        showListView();
                    }
                });
    }

    private void share(VoteListItem mItem) {

        // Kept in a field so the button lambdas can dismiss it; a new dialog is built for each
        // share.
        mShareDialog = DialogManager.getInstance().getShareDialog(mViewHolder -> {
            // 取消
            mViewHolder.findViewById(R.id.share_dialog_btn).setOnClickListener(view -> mShareDialog.dismissDialog());
            // 朋友圈
            mViewHolder.findViewById(R.id.share_dialog_friend).setOnClickListener(view -> {
                // The last argument selects the share target: 1 here for the friend-circle button
                // and 0 below for the chat button.
                WxUtil.shareUrlMsg(mItem.shareUrl, mItem.img, mItem.title, mItem.content, 1);
                mShareDialog.dismissDialog();
            });
            // 微信
            mViewHolder.findViewById(R.id.share_dialog_wx).setOnClickListener(view -> {
                WxUtil.shareUrlMsg(mItem.shareUrl, mItem.img, mItem.title, mItem.content, 0);
                mShareDialog.dismissDialog();
            });
        });
        mShareDialog.showDialog(getChildFragmentManager(), "share");
    }

    private void showListView() {
        // Read after the adapter has been updated; a count of zero shows the no-data view.
        int mItemCount = mAdapter.getItemCount();
        mSl.finishRefresh();
        mSl.finishLoadMore();
        if (mItemCount <= 0){
            showNoDataView();
        } else {
            showData();
        }
    }

    @Subscribe
    public void onEvent(Student mStudent){
        LogUtil.e("text123   界面刷新 ");
        mSl.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
