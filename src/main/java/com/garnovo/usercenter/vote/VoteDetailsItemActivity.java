/*
 * Shows one vote entry: its count, title, organisation and synopsis, a video player, a vote button
 * and a share button. The entry is fetched by id once in onCreate, and setData then fills every
 * view from mDataBean and rebuilds the player options. When the app tag marks the parent flow, the
 * vote button is hidden. A vote goes through a confirmation dialog and then a request. On success
 * the count and surplusNum are adjusted locally and the same bean is posted on EventBus so the
 * list screen can update its item and header. The player follows the activity lifecycle, and
 * OrientationUtils stays disabled until the video is prepared.
 */
package com.garnovo.usercenter.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.baselib.AppConstant;
import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.VoteDetailsItemBean;
import com.app.baselib.bean.VoteNumber;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.dialog.DialogManager;
import com.app.baselib.dialog.base.IBaseDialog;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.ButtonIconUtil;
import com.app.baselib.utils.Utils;
import com.app.baselib.utils.WxUtil;
import com.app.baselib.view.TitleView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.garnovo.usercenter.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class VoteDetailsItemActivity extends BaseActivity {
    private String mID;
    private TitleView mTitle;
    private VoteDetailsItemBean mDataBean;
    /**
     * Becomes true only in onPrepared, and onDestroy releases the player only when it is set.
     */
    private boolean isPlay = false;
    private AppCompatTextView numberTv, schoolTv, contentTv;

    private AppCompatTextView titleTv;
    private AppCompatButton btn;
    private StandardGSYVideoPlayer mPlayerView;
    private OrientationUtils orientationUtils;
    private IBaseDialog mAddOrDelVotedDialog;
    private ButtonIconUtil mButtonIconUtil;
    private IBaseDialog mShareDialog;
    /**
     * Set once in onCreate from the app tag and used only to hide the vote button.
     */
    private boolean mIsParent = false;//true-家长流程

    public static void gotoActivity(Context ctx, String id) {
        Intent intent = new Intent(ctx, VoteDetailsItemActivity.class);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_details_item);
        mID = getIntent().getStringExtra("id");
        String appTag = UserAbout.getInstance().getAppTag();
        if (TextUtils.equals(AppConstant.mUserTypeParent, appTag)) {
            mIsParent = true;
        }
        // The views must exist before getData, because its success path calls setData, which
        // writes into them.
        initView();
        getData();
    }

    private void initView() {
        mTitle = findViewById(R.id.vote_details_item_head_title);
        mTitle.mRightBtn.setOnClickListener(v -> {
            share();
        });
        mPlayerView = findViewById(R.id.detail_player);
        mPlayerView.getBackButton().setVisibility(View.GONE);
        orientationUtils = new OrientationUtils(this, mPlayerView);
        // Rotation stays off until onPrepared enables it, so there is no orientation handling
        // before the video is ready.
        orientationUtils.setEnable(false);
        numberTv = findViewById(R.id.vote_details_item_number);
        btn = findViewById(R.id.vote_details_item_btn);
        titleTv = findViewById(R.id.vote_details_item_title);
        schoolTv = findViewById(R.id.vote_details_item_school);
        contentTv = findViewById(R.id.vote_details_item_content);
        mButtonIconUtil = new ButtonIconUtil();
        btn.setOnClickListener(v -> {
            // The click does nothing before data has loaded or once isVote is "1", so only an
            // entry that has not been voted for reaches the dialog.
            if (mDataBean == null || TextUtils.equals("1", mDataBean.isVote)) return;
            addOrDelVoteDialog();
        });
        if (mIsParent) {
            btn.setVisibility(View.GONE);
        }
    }

    private void setData() {
        if (mDataBean == null) return;
        // The share button follows the same rule as the list screen: the isOver check sets the
        // label and isShare "0" finally hides it.
        if (TextUtils.equals("1", mDataBean.isOver)) {
            mTitle.mRightBtn.setVisibility(View.VISIBLE);
            mTitle.mRightBtn.setText("分享");
        } else {
            mTitle.mRightBtn.setVisibility(View.GONE);
            mTitle.mRightBtn.setText("");
        }
        if (TextUtils.equals("0", mDataBean.isShare)) {
            mTitle.mRightBtn.setVisibility(View.GONE);
        } else {
            mTitle.mRightBtn.setVisibility(View.VISIBLE);
        }
        numberTv.setText(mDataBean.cnt);
        // Three button states follow. Open with isVote "0" gives a clickable vote button with an
        // icon. Open and already voted gives a grey, disabled button. Closed gives the closed
        // label, or the voted label when isVote is "1", and is always disabled.
        if (TextUtils.equals("0", mDataBean.isOver)) {
            if (TextUtils.equals("0", mDataBean.isVote)) {
                btn.setClickable(true);
                mButtonIconUtil.addButtonIcon(btn, R.mipmap.vote_star, "投票");
                btn.setBackgroundResource(R.drawable.ripple_ff5_bg);
            } else {//投票完成
                btn.setText("已投票");
                btn.setBackgroundResource(R.drawable.radius_ccc_bg);
                btn.setClickable(false);
            }
        } else {
            btn.setText("投票已截止");
            if (TextUtils.equals("1", mDataBean.isVote)) {
                btn.setText("已投票");
            }
            btn.setClickable(false);
            btn.setBackgroundResource(R.drawable.radius_ccc_bg);

        }
        titleTv.setText(mDataBean.name);
        schoolTv.setText(mDataBean.orgName);
        contentTv.setText(mDataBean.synopsis);
        // The player is rebuilt on every setData call, including the redraw after a vote.
        initPlayer();
    }

    private void initPlayer() {
        // 视频配置
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // The thumbnail is null and the title is empty, so only the url from mDataBean feeds the
        // player, with caching while it plays.
        builder.setThumbImageView(null)
                .setIsTouchWiget(true)//大小屏切换，手势操作
                .setRotateViewAuto(false)//自动旋转
                .setLockLand(false)//是否一直横屏
                .setAutoFullWithSize(true)//全屏按照视频大小
                .setShowFullAnimation(false)//全屏动画
                .setNeedLockFull(true)//锁屏
                .setUrl(mDataBean.url)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Orientation handling and the isPlay flag both wait for a prepared video.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Leaving fullscreen returns the screen to portrait through
                        // orientationUtils.
                        if (orientationUtils != null)
                            orientationUtils.backToProtVideo();
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // Locking the screen turns rotation off, and unlocking turns it back on.
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(mPlayerView);
        // The fullscreen button first lets orientationUtils change orientation and then opens the
        // player's window fullscreen.
        mPlayerView.getFullscreenButton().setOnClickListener(v -> {
            orientationUtils.resolveByClick();
            mPlayerView.startWindowFullscreen(this, true, true);
        });
    }

    private void addOrDelVoteDialog() {
        if (mDataBean == null) return;
        mAddOrDelVotedDialog = DialogManager.getInstance().addVoteDetailsDialog(holder -> {
            holder.findViewById(R.id.add_vote_cancel_btn).setOnClickListener(v1 -> {
                mAddOrDelVotedDialog.dismissDialog();
            });
            holder.findViewById(R.id.add_vote_ok_btn).setOnClickListener(v1 -> {
                mAddOrDelVotedDialog.dismissDialog();
                addOrDelVote();
            });
        });
        mAddOrDelVotedDialog.showDialog(getSupportFragmentManager(), "addOrDel");
    }

    /**
     * 投票与取消投票
     */
    private void addOrDelVote() {
        if (mDataBean == null) return;
        showWaitDialog();
        UserModel.getUserMode().addOrDelVote(mDataBean.isVote, mDataBean.signUpid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<VoteNumber>>() {
                    @Override
                    public void onSuccess(Bean<VoteNumber> bean) {
                        Utils.showToast(bean.message);
                        // For example, cnt "12", surplusNum "3" and isVote "0" become cnt "13",
                        // surplusNum "2" and isVote "1". Cancelling runs the other way.
                        String cnt = mDataBean.cnt;
                        String surplusNum = mDataBean.surplusNum;
                        int number = Integer.parseInt(cnt);
                        int surplus = Integer.parseInt(surplusNum);
                        if (TextUtils.equals("0", mDataBean.isVote)) {//投票
                            mDataBean.isVote = "1";
                            mDataBean.cnt = (number + 1) + "";
                            mDataBean.surplusNum = (surplus - 1) + "";
                        } else {//取消投票
                            mDataBean.isVote = "0";
                            mDataBean.cnt = (number - 1) + "";
                            mDataBean.surplusNum = (surplus + 1) + "";
                        }
                        // The post comes before the redraw. VoteDetailsActivity.onEvent receives
                        // this same instance and sets its header number from surplusNum.
                        EventBus.getDefault().post(mDataBean);
                        setData();
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Runs once from onCreate. If it does not succeed, mDataBean stays null and the vote and share
     * clicks return early.
     */
    private void getData() {
        UserModel.getUserMode().getVoteDetailsItemBean(mID)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<VoteDetailsItemBean>>() {
                    @Override
                    public void onSuccess(Bean<VoteDetailsItemBean> bean) {
                        mDataBean = bean.data;
                        setData();
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                    }
                });
    }

    private void share() {
        // The share uses the entry's name and synopsis as title and content, with 1 from the
        // friend button and 0 from the other.
        if (mDataBean == null) return;

        mShareDialog = DialogManager.getInstance().getShareDialog(holder -> {
            holder.findViewById(R.id.share_dialog_btn).setOnClickListener(v1 -> {
                mShareDialog.dismissDialog();
            });
            holder.findViewById(R.id.share_dialog_friend).setOnClickListener(v1 -> {
                WxUtil.shareUrlMsg(mDataBean.shareUrl, mDataBean.img, mDataBean.name,
                        mDataBean.synopsis, 1);
                mShareDialog.dismissDialog();
            });
            holder.findViewById(R.id.share_dialog_wx).setOnClickListener(v1 -> {
                WxUtil.shareUrlMsg(mDataBean.shareUrl, mDataBean.img, mDataBean.name,
                        mDataBean.synopsis, 0);
                mShareDialog.dismissDialog();
            });
        });
        mShareDialog.showDialog(getSupportFragmentManager(), "share");
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        //退出窗口全屏
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The video is paused before the activity pauses and resumed before super.onResume.
        mPlayerView.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mPlayerView.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only after it was prepared, and the orientation listener is
        // released whenever orientationUtils exists.
        if (isPlay) {
            mPlayerView.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();

    }
}
