/*
 * Lists the current user's class-circle posts in a pull-to-refresh list and handles likes,
 * unlikes, comments and deletions on them. Every server call goes through pushEvent with a request
 * code (1 list, 3 like, 4 unlike, 5 delete, 6 comment), and onEventRunEnd or onExceptionEolor
 * reacts by that code. Each row action stores the tapped row's position and view in fields, and
 * the reply handler later updates the row stored last. Comment sending is serialized by the
 * isSending flag.
 */
package com.garnovo.flparent.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.contacts.adapter.MyClassCircleAdapter;
import com.garnovo.flparent.contacts.bean.CircleCorrelationssResponse;
import com.garnovo.flparent.contacts.bean.OtherBean;
import com.garnovo.flparent.contacts.bean.ReviewedPhotoResponse;
import com.garnovo.flparent.contacts.event.ModyfyClassCircleDynamicEvent;
import com.garnovo.flparent.personal_center.bean.ClassDynamicBean;
import com.garnovo.flparent.personal_center.bean.DynamicCommentBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpBean;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.dialog.GetIntegralTipDialog;
import com.garnovo.flparent.view.poupwindows.InputPopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: <br>  我的班级圈动态列表
 */
public class MyDynamicConditionActivity extends BaseActivity implements View.OnClickListener, MyClassCircleAdapter.DynamicListener
        , PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Zero-based page index for the next pull-up; pull-down resets it to 0, and it is incremented
     * after each non-empty page.
     */
    private int PageNO;
    private String PageSize = "10";
    private MyClassCircleAdapter adapter;
    private PullToRefreshListView my_dynamic_lv;
    /**
     * Row index of the last like, unlike, comment or delete action, read by sendComment and the
     * reply handler; it starts at 0.
     */
    private int position;
    /**
     * Comment built by sendComment and added to its row locally once the server accepts it.
     */
    private DynamicCommentBean currentComment;
    /**
     * Row view of the last action, passed back to the adapter when that action's reply arrives;
     * replies for codes 3 to 6 change no row while it is null.
     */
    private View view;
    private RelativeLayout no_data_rl;
    private TextView no_data_tv_text_btn;
    private StudentBean user;
    private InputPopView inputPopView;
    private boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic_condition);
        inti();
        user = getUsetIfor();
        // The first page loads through the pull-down path so that PageNO starts at 0, and user is
        // assigned just before because pushEvent(int) sends nothing without it.
        onPullDownToRefresh(my_dynamic_lv);
    }

    private void inti() {
        intiTilet("我的动态", "", 0, this);
        inputPopView = new InputPopView(this);
        my_dynamic_lv = (PullToRefreshListView) findViewById(R.id.my_dynamic_lv);
        // BOTH allows pull-down to reload and pull-up to fetch the next page; onEventRunEnd
        // narrows it to pull-down once the last page is passed.
        my_dynamic_lv.setMode(PullToRefreshBase.Mode.BOTH);
        no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);
        no_data_tv_text_btn = (TextView) findViewById(R.id.no_data_tv_text_btn);
        adapter = new MyClassCircleAdapter(this, getUsetIfor());
        my_dynamic_lv.setOnRefreshListener(this);
        adapter.setDynamicListener(this);
        my_dynamic_lv.setAdapter(adapter);
        inputPopView.setOnSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isSending flag blocks a second send until the comment response arrives. It
                // is cleared when the code 6 request ends, whether it succeeds or fails, or when
                // no request is made.
                if (position > -1) {
                    if (!isSending) {
                        // The text is trimmed, so whitespace alone sends nothing and leaves
                        // isSending false.
                        String content = inputPopView.getCommentText().getText().toString().trim();
                        if (!ValidateUtil.isEmpty(content)) {
                            isSending = true;
                            sendComment(content);
                        }
                    }
                }
            }
        });
        no_data_tv_text_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.no_data_tv_text_btn:
                // Retrying from the empty view reloads the first page.
                onPullDownToRefresh(my_dynamic_lv);
                break;
        }
    }

    /**
     * Restarts at page 0 so the reply replaces the adapter contents instead of appending.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        PageNO = 0;
        pushEvent(PageNO);
    }

    /**
     * 上拉刷新动态数据
     **/
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests PageNO as it stands, which the last non-empty reply has already advanced.
        pushEvent(PageNO);
    }

    /**
     * Sends one list-page request with code 1, and does nothing when no user is loaded.
     */
    private void pushEvent(int PageNO) {
        if (user != null) {
            Map<String, String> map = new HashMap<>();
            map.put("ClassID", "" + user.getFK_CLASSID());
            map.put("UserID", "" + user.getFK_USERID());
            map.put("PageNO", "" + PageNO);
            map.put("PageSize", PageSize);
            pushEvent(1, false, HttpURL.HTTP_GetDynamicWithUserID, map);
        }
    }

    /**
     * 发送评论
     **/
    private void sendComment(String content) {
        // position was stored by onComment when the input opened, so the comment goes to that
        // row's post.
        ClassDynamicBean info = (ClassDynamicBean) adapter.getItem(position);
        if (info != null && user != null) {
            currentComment = new DynamicCommentBean();
            currentComment.setFK_CLASSDYNAMICID(info.getFK_CLASSDYNAMICID());
            currentComment.setFK_USERID(user.getFK_USERID());
            currentComment.setUSERNAME(user.getNAME());
            currentComment.setPHOTOURL(user.getPHOTOURL());
            currentComment.setCONTENT(content);
            Map<String, String> event = new HashMap<>();
            event.put("ClassDynamicID", String.valueOf(currentComment.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(currentComment.getFK_USERID()));
            event.put("ParentID", "" + user.getPARENT_USERID());
            event.put("Content", currentComment.getCONTENT());
            pushEvent(6, false, HttpURL.HTTP_CommentClassDynamic, event);
        } else {
            // No request is made on this path, so the flag must be cleared here or no later
            // comment could be sent.
            isSending = false;
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyDynamicConditionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 是否点赞
     **/
    @Override
    public void onPraise(View view, int position, ClassDynamicBean info) {
        // The row and view are remembered for the code 3 reply, which marks that row liked in the
        // adapter.
        synchronized (this) {
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<>();
            event.put("ClassDynamicID", String.valueOf(info.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
            pushEvent(3, false, HttpURL.HTTP_PraiseClassDynamic, event);
        }

    }


    @Override
    public void onCancelPraise(View view, int position, ClassDynamicBean info) {
        synchronized (this) {
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<>();
            // The unlike request also carries ClientType and VersionNumber, both set to 1, which
            // the like request does not send.
            event.put("ClientType", "1");
            event.put("VersionNumber", "1");
            event.put("ClassDynamicID", String.valueOf(info.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
            pushEvent(4, false, HttpURL.HTTP_UnpraiseClassDynamic, event);
        }
    }

    /**
     * 发表评论
     **/
    @Override
    public void onComment(View view, int position, ClassDynamicBean info) {
        // While a comment is in flight the input is not reopened, so position cannot change under
        // the pending reply.
        if (!isSending) {
            this.position = position;
            this.view = view;
            inputPopView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            SysUtil.showLongToast(this, "评论发送中...");
        }
    }

    @Override
    public void onDeleteComment(View view, int position, ClassDynamicBean info) {

    }

    @Override
    public void onDeleteDynamic(View view, int position, ClassDynamicBean info) {
        // The code 5 reply removes the item found at this stored position.
        synchronized (this) {
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<>();
            event.put("ClassDynamicID", String.valueOf(info.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
            pushEvent(5, false, HttpURL.HTTP_DeleteClassDynamic, event);
        }
    }

    @Override
    public void onImage(List<String> info, int position) {

    }


    @Override
    public void onExceptionEolor(int code, String event) {
        super.onExceptionEolor(code, event);
        // A failed list load shows the no-data view with its retry button, and a failed comment
        // clears isSending so the user can send again.
        switch (code) {
            case 1:
                no_data_rl.setVisibility(View.VISIBLE);
                my_dynamic_lv.setVisibility(View.GONE);
                break;
            case 6:
                isSending = false;
                break;
        }
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        // Every reply ends the refresh animation, whatever its code.
        my_dynamic_lv.onRefreshComplete();
        switch (code) {
            case 1:
                CircleCorrelationssResponse response = gson.fromJson(event, CircleCorrelationssResponse.class);
                if (response != null) {
                    if (response.getResponse().size() > 0) {
                        no_data_rl.setVisibility(View.GONE);
                        my_dynamic_lv.setVisibility(View.VISIBLE);
                        if (PageNO == 0) {
                            adapter.replaceAll(response.getResponse());
                        } else {
                            adapter.addAll(response.getResponse());
                        }
                        ++PageNO;
                        // With a pageCount of 2, replies for pages 0, 1 and 2 raise PageNO to 1, 2
                        // and 3; only at 3 does it exceed 2, and pull-up is turned off.
                        if (PageNO > response.getPageCount()) {
                            my_dynamic_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            my_dynamic_lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An empty page after earlier pages marks the end of the list, so the
                        // loaded items stay and a done toast is shown; with nothing loaded, the
                        // no-data view shows instead with the server's message.
                        if (adapter.getCount() > 0) {
                            no_data_rl.setVisibility(View.GONE);
                            my_dynamic_lv.setVisibility(View.VISIBLE);
                            Toast.makeText(this, "已加载完毕", Toast.LENGTH_SHORT).show();
                        } else {
                            no_data_rl.setVisibility(View.VISIBLE);
                            my_dynamic_lv.setVisibility(View.GONE);
                            Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 3:    // 赞
                // The ModyfyClassCircleDynamicEvent is posted before the reply code is checked, so
                // subscribers are notified even when the code is not 200.
                EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
                if (view != null && 200 == gson.fromJson(event, HttpBean.class).code) {
                    adapter.praise(view, position);
                }
                break;
            case 4: // 取消赞
                EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
                if (view != null && 200 == gson.fromJson(event, HttpBean.class).code) {
                    adapter.cancelPraise(view, position);
                }
                break;
            case 6:    // 评论
                EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
                // isSending is cleared on any comment reply, whether or not the comment is
                // accepted.
                isSending = false;
                ReviewedPhotoResponse responses = gson.fromJson(event, ReviewedPhotoResponse.class);
                // Nothing is added when the reply cannot be parsed or no row view was stored.
                if (view != null && responses != null) {
                    // The points dialog is shown only when the response carries an Other object.
                    // Otherwise the comment is added locally and the input is closed only for a 200 code.
                    if (currentComment != null && responses.getOther() != null) {
                        adapter.addComment(view, position, currentComment);
                        isSending = false;
                        inputPopView.dismiss();
                        OtherBean bean = responses.getOther();
                        // The dialog gets the points added, the ISFULL flag and the server
                        // message, and its dismiss callback does nothing.
                        new GetIntegralTipDialog(this, bean.getADDINTEGRATION(), bean.getISFULL(), responses.getMsg(), new GetIntegralTipDialog.OnIntegralDialogDismissListener() {
                            @Override
                            public void onIntegtalDilogDismiss() {

                            }
                        }).show();
                    } else if (200 == responses.getCode()) {
                        adapter.addComment(view, position, currentComment);
                        isSending = false;
                        inputPopView.dismiss();
                    }

                }
                break;
            case 5: // 删除
                EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
                if (view != null && 200 == gson.fromJson(event, HttpBean.class).code) {
                    SysUtil.showShortToast(this, R.string.delete_dynamic_success);
                    // The item at the stored position is fetched from the adapter and passed back
                    // to removeItem.
                    adapter.removeItem((ClassDynamicBean) adapter.getItem(position));
                }
                break;
        }
    }
}
