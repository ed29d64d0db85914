/*
 * Shows a vote event's entries in a two-column grid that pages through a pull-to-refresh layout.
 * Refresh sets mPage back to 1 and load-more raises it. Both then call getData, which sends the
 * trimmed search text, the adapter's order type and the page. A first-page response replaces the
 * adapter data and later pages are appended, while mData keeps only the newest response for the
 * header count and sharing. Tapping an entry's star opens a confirmation dialog and then toggles
 * the vote on the server, updating that row and the header number locally. EventBus is registered
 * in onCreate and unregistered in onDestroy, so VoteDetailsItemBean posts from the item screen
 * keep the list in step.
 */
package com.garnovo.usercenter.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.VoteDetailsItemBean;
import com.app.baselib.bean.VoteInfo;
import com.app.baselib.bean.VoteInfoItem;
import com.app.baselib.bean.VoteNumber;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.dialog.DialogManager;
import com.app.baselib.dialog.base.IBaseDialog;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.utils.StrUtils;
import com.app.baselib.utils.Utils;
import com.app.baselib.utils.WxUtil;
import com.app.baselib.view.TitleView;
import com.app.baselib.view.VoteDetailsItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.garnovo.usercenter.R;
import com.garnovo.usercenter.adapte.VoteDetailsAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 投票活动详情页面
 */
public class VoteDetailsActivity extends BaseActivity {
    private TitleView mTitle;
    private AppCompatEditText mSearchEt;
    private AppCompatImageView mCloseIv, mSearchIv;
    private SmartRefreshLayout mSl;
    private VoteDetailsAdapter mAdapter;
    private String mID;
    private IBaseDialog mAddOrDelVotedDialog;
    /**
     * Holds the latest page response only, not the accumulated list. Share content and the header
     * number are read from it, so share does nothing until a load has succeeded.
     */
    private VoteInfo mData;
    /**
     * One-based page index, sent to the server as a string.
     */
    private int mPage = 1;
    private IBaseDialog mShareDialog;

    /**
     * The id travels in the "id" extra, which onCreate reads into mID and getData sends with every
     * page request.
     */
    public static void gotoActivity(Context ctx, String id) {
        Intent intent = new Intent(ctx, VoteDetailsActivity.class);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_details);
        // Registration comes before the adapter is created, which is why onEvent checks mAdapter
        // for null.
        EventBus.getDefault().register(this);
        mTitle = findViewById(R.id.vote_details_title);
        mTitle.mRightBtn.setOnClickListener(v -> {
            share();
        });
        mID = getIntent().getStringExtra("id");
        mSearchEt = findViewById(R.id.vote_details_et);
        mCloseIv = findViewById(R.id.vote_details_close_iv);
        mSearchIv = findViewById(R.id.vote_details_search_iv);
        mSl = findViewById(R.id.vote_details_sl);
        mSl.setOnRefreshLoadMoreListener(mRefreshLoadMoreListener);
        RecyclerView rv = findViewById(R.id.vote_details_rv);
        // The decoration spacing is 4dp converted to pixels, and the grid uses two columns.
        rv.addItemDecoration(new VoteDetailsItemDecoration(Utils.dip2px(4.0f), 0));
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new VoteDetailsAdapter(this, mItemVoteClickListener);
        rv.setAdapter(mAdapter);
        // autoRefresh fires onRefresh, so the first page loads through the same path as a
        // pull-down. It must run after the adapter is set because getData reads mAdapter.mFactor.
        mSl.autoRefresh();
        // Clearing the text triggers onTextChanged, which hides this icon. The list is not
        // reloaded until search is tapped or the list is pulled.
        mCloseIv.setOnClickListener(v -> {
            mSearchEt.setText("");
        });
        mSearchIv.setOnClickListener(v -> {
            mSl.autoRefresh();
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the filtered text differs, setText re-enters this callback. On that second
                // pass the text already equals its filtered form, so the nesting stops after one
                // level.
                String msg = mSearchEt.getText().toString().trim();
                String resultString = StrUtils.strFilter(msg);
                if (!msg.equals(resultString)) {
                    mSearchEt.setText(resultString);
                    // setText puts the caret at the start, so it is moved back to the end of the
                    // filtered text.
                    mSearchEt.setSelection(resultString.length());
                }
                if (TextUtils.isEmpty(resultString)) {
                    mCloseIv.setVisibility(View.GONE);
                } else {
                    mCloseIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchIv.setOnClickListener(v -> {
            mSl.autoRefresh();
        });
    }

    /**
     * A star tap goes to the confirmation dialog. The factor callback reloads from page 1, which
     * picks up the adapter's current orderType.
     */
    VoteDetailsAdapter.ItemVoteClickListener mItemVoteClickListener = new VoteDetailsAdapter.ItemVoteClickListener() {

        @Override
        public void onStarClickListener(int position, VoteInfoItem bean) {
            addOrDelVoteDialog(position, bean);
        }

        @Override
        public void onFactorListener() {
            mSl.autoRefresh();
        }
    };
    OnRefreshLoadMoreListener mRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Load-more raises the page before the request. If the request fails, the page is
            // lowered again so the next load-more retries it.
            hideSoftInput();
            mPage++;
            getData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Refresh drops back to page 1 so that onSuccess replaces the list instead of
            // appending to it.
            hideSoftInput();
            mPage = 1;
            getData();
        }
    };

    private void getData() {
        String mSearch = mSearchEt.getText().toString().trim();
        // orderType is read at request time, so a change in the adapter's factor applies to the
        // next refresh or load-more. The page number is turned into a string by concatenation.
        UserModel.getUserMode().getVoteInfo(mID, mSearch, mAdapter.mFactor.orderType, mPage + "")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<VoteInfo>>() {
                    @Override
                    public void onSuccess(Bean<VoteInfo> bean) {
                        mData = bean.data;
                        setDataView();
                        // For example, page 1 replaces the grid, and page 3 after two loads
                        // appends to it.
                        if (mPage == 1) {
                            mAdapter.setData(mData);
                        } else {
                            mAdapter.addData(mData);
                        }
                        showListView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showListView();
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        super.onFail(errCode, errMsg);
                        if (mPage > 1) mPage--;
                        showListView();
                    }
                });
    }

    /**
     * The isOver check sets the label, and the isShare check then decides the final visibility.
     * "0" hides the button and any other value shows it. For example, isOver "0" with isShare "1"
     * leaves the button visible with an empty label.
     */
    private void setDataView() {
        if (mData == null) return;
        if (TextUtils.equals("1", mData.isOver)) {
            mTitle.mRightBtn.setVisibility(View.VISIBLE);
            mTitle.mRightBtn.setText("分享");
        } else {
            mTitle.mRightBtn.setVisibility(View.GONE);
            mTitle.mRightBtn.setText("");
        }
        if (TextUtils.equals("0", mData.isShare)) {
            mTitle.mRightBtn.setVisibility(View.GONE);
        } else {
            mTitle.mRightBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The OK button dismisses the dialog first and then sends the request for the same position
     * and item that were captured here.
     */
    private void addOrDelVoteDialog(int position, VoteInfoItem item) {
        mAddOrDelVotedDialog = DialogManager.getInstance().addVoteDetailsDialog(holder -> {
            holder.findViewById(R.id.add_vote_cancel_btn).setOnClickListener(v1 -> {
                mAddOrDelVotedDialog.dismissDialog();
            });
            holder.findViewById(R.id.add_vote_ok_btn).setOnClickListener(v1 -> {
                mAddOrDelVotedDialog.dismissDialog();
                addOrDelVote(position, item);
            });
        });
        mAddOrDelVotedDialog.showDialog(getSupportFragmentManager(), "addOrDel");
    }

    /**
     * 投票与取消投票
     */
    private void addOrDelVote(int position, VoteInfoItem bean) {
        if (bean == null) return;
        showWaitDialog();
        // The request sends isVote as it was before the tap, so the server receives the current
        // state it should toggle.
        UserModel.getUserMode().addOrDelVote(bean.isVote, bean.signUpid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<VoteNumber>>() {
                    @Override
                    public void onSuccess(Bean<VoteNumber> bean1) {
                        Utils.showToast(bean1.message);
                        // Counts arrive as strings and are changed by one. For example, isVote "0"
                        // with cnt "12" becomes isVote "1" with cnt "13", and the reverse case
                        // takes cnt "13" back to "12".
                        int cnt = Integer.parseInt(bean.cnt);
                        if (TextUtils.equals("0", bean.isVote)) {//投票
                            bean.isVote = "1";
                            bean.cnt = (cnt + 1) + "";
                        } else {//取消投票
                            bean.isVote = "0";
                            bean.cnt = (cnt - 1) + "";
                        }
                        // Only the tapped row is redrawn. The header number changes only when the
                        // response carries a VoteNumber.
                        mAdapter.notifyItemChanged(position);
                        VoteNumber number = bean1.data;
                        if (number == null) return;
                        mData.num = number.num;
                        mAdapter.setHeadNumberView(mData.num);
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        // The wait dialog shown before the request is dismissed here rather than
                        // in onSuccess.
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Both the refresh and load-more animations are finished whichever of them started. An adapter
     * count of zero switches to the no-data view.
     */
    private void showListView() {
        int count = mAdapter.getItemCount();
        mSl.finishRefresh();
        mSl.finishLoadMore();
        if (count <= 0) {
            showNoDataView();
        } else {
            showData();
        }
    }

    /**
     * share_dialog_btn only closes the dialog. The two share buttons pass the event's url, image,
     * title and content to WxUtil.shareUrlMsg, with 1 from the friend button and 0 from the other.
     */
    private void share() {
        if (mData == null) return;

        mShareDialog = DialogManager.getInstance().getShareDialog(holder -> {
            holder.findViewById(R.id.share_dialog_btn).setOnClickListener(v1 -> {
                mShareDialog.dismissDialog();
            });
            holder.findViewById(R.id.share_dialog_friend).setOnClickListener(v1 -> {
                WxUtil.shareUrlMsg(mData.shareUrl, mData.img, mData.title,
                        mData.content, 1);
                mShareDialog.dismissDialog();
            });
            holder.findViewById(R.id.share_dialog_wx).setOnClickListener(v1 -> {
                WxUtil.shareUrlMsg(mData.shareUrl, mData.img, mData.title,
                        mData.content, 0);
                mShareDialog.dismissDialog();
            });
        });
        mShareDialog.showDialog(getSupportFragmentManager(), "share");
    }

    /**
     * Receives the bean posted by VoteDetailsItemActivity after a vote. The adapter updates the
     * matching item, and the header number is taken from the bean's surplusNum.
     */
    @Subscribe
    public void onEvent(VoteDetailsItemBean bean) {
        if (mAdapter != null) {
            mAdapter.setItemView(bean);
            mData.num = bean.surplusNum;
            mAdapter.setHeadNumberView(mData.num);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so a destroyed activity no longer
        // receives posts.
        EventBus.getDefault().unregister(this);
    }
}
