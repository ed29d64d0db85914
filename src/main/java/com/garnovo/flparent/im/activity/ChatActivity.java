/*
 * Chat screen for one IM conversation, opened through launch with an identifier, a display name
 * and a conversation type. It builds a ChatPresenter for that conversation and implements
 * ChatView. The presenter then calls showMessage and the other callbacks. These wrap each
 * TIMMessage with MessageFactory into the shared messageList that ChatAdapter renders. ChatInput
 * calls back into the send methods, and touches on it drive voice recording through RecorderUtil.
 * For group chats it also applies a mute on the current user, taken from BannedManagementDb, the
 * group member list or group tips messages.
 */
package com.garnovo.flparent.im.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFranmetActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.db.BannedManagementDb;
import com.garnovo.flparent.db.bean.BannedBean;
import com.garnovo.flparent.im.adapter.ChatAdapter;
import com.garnovo.flparent.im.bean.ImageMessage;
import com.garnovo.flparent.im.bean.TextMessage;
import com.garnovo.flparent.im.bean.VideoMessage;
import com.garnovo.flparent.im.bean.VoiceMessage;
import com.garnovo.flparent.im.modle.CustomMessage;
import com.garnovo.flparent.im.modle.Message;
import com.garnovo.flparent.im.modle.MessageFactory;
import com.garnovo.flparent.im.utils.ImageCache;
import com.garnovo.flparent.im.utils.MediaUtil;
import com.garnovo.flparent.im.utils.PushAppUtil;
import com.garnovo.flparent.im.utils.RecorderUtil;
import com.garnovo.flparent.view.ChatInput;
import com.garnovo.flparent.view.RefreshListView;
import com.garnovo.flparent.view.VoiceSendingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 */

public class ChatActivity extends BaseFranmetActivity implements ChatView,
        View.OnClickListener, RefreshListView.OnRefreshListener,
        RefreshListView.OnLoadMoreListener, View.OnTouchListener,
        RefreshListView.onTouchClick {

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Created in inti from the launch extras, started there and stopped in onDestroy.
     */
    private ChatPresenter presenter;
    private RefreshListView lv_msg_items;
    private ChatAdapter adapter;

    private TIMConversationType type;

    private ChatInput input_panel;
    private VoiceSendingView voiceSendingView;
    private StudentBean bean;

    /**
     * ChatAdapter gets this same list instance, so what is added here is what the list view shows
     * after notifyDataSetChanged.
     */
    private List<Message> messageList = new ArrayList<Message>();
    /**
     * Set on touch down and updated on every move. On touch up it decides whether the recording is
     * sent (true) or deleted (false).
     */
    private boolean recording;
    private String identify = "";
    private String name = "";
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * Raised by onRefresh. Cleared by whichever message callback answers, and that callback also
     * completes the refresh.
     */
    private boolean isPullRefresh;//是否是下拉刷新
    private BannedManagementDb db;//禁言
    private BannedBean bannedBean;
    /**
     * Holds the most recently created instance. It is assigned in onCreate and not cleared in this
     * class.
     */
    public static ChatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ImageCache.getintis().clear();
        activity = this;
        // bean must be set before inti runs, because the group mute check reads its user id.
        bean = getUsetIfor();
        inti();
    }

    private void inti() {
        identify = getIntent().getStringExtra("identify");
        name = getIntent().getStringExtra("name");
        // The intent must carry type: the switch below dereferences it, so a missing type throws a
        // NullPointerException.
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        presenter = new ChatPresenter(this, identify, type);
        lv_msg_items = (RefreshListView) findViewById(R.id.lv_msg_items);
        lv_msg_items.setonTouchClick(this);
        input_panel = (ChatInput) findViewById(R.id.input_panel);
        input_panel.setChatView(this);
        input_panel.setTouchListene(this);
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        AccountBean accountBean = getUserAccount();
        adapter = new ChatAdapter(ChatActivity.this, R.layout.item_message, messageList, accountBean);
        lv_msg_items.setAdapter(adapter);
        // Started after the adapter is attached, so any showMessage callback that follows has an
        // adapter to notify.
        presenter.start();
        lv_msg_items.setOnRefreshListener(this);
        lv_msg_items.setOnLoadListener(this);

        db = new BannedManagementDb(this);
        // C2C shows the title with no icon. Group also shows a progress indicator until the mute
        // state is settled.
        switch (type) {
            case C2C:
                intiTilet(name, "", 0, this);
                break;
            case Group:
                showProgress();
                intiTilet(name, "", R.drawable.icon_class_teacher, this);
                //判断是否有禁言
                if (db.setBanned(bean.getFK_USERID(), identify)) {
                    // setBanned returned true: the ban stored for this user is applied and the
                    // progress closes at once.
                    bannedBean = db.query(bean.getFK_USERID());
                    if (bannedBean != null) {
                        input_panel.postpone(bannedBean.getBenedDateItem(), bannedBean.getBenedItem());
                    }
                    closeProgress();
                } else {
                    // Otherwise the member list is fetched from the IM group manager, and
                    // closeProgress runs in that callback instead.
                    getGroupMembers(identify, String.valueOf(bean.getFK_USERID()));//群禁言
                }
                break;
        }
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                // Stops MediaUtil playback as the screen closes.
                MediaUtil.getInstance().stop();
                break;
            case R.id.btn_roomuser:
                switch (type) {
                    case C2C:
                        break;
                    case Group:
                        break;
                }
                break;
        }
    }

    /**
     * 显示消息
     */
    @Override
    public void showMessage(TIMMessage message) {
        // Any incoming message first ends a pending pull-to-refresh.
        if (isPullRefresh) {
            lv_msg_items.onRefreshComplete();
            isPullRefresh = false;
        }
        if (message == null) {
            // A null message only refreshes the list and adds no item.
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                // Custom messages are not appended. Every other kind is added at the bottom.
                if (mMessage instanceof CustomMessage) {
                    ((CustomMessage) mMessage).getType();
                } else {
                    // setHasTime receives the current last message, or null when the list is
                    // empty.
                    if (messageList.size() != 0) {
                        mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    } else {
                        mMessage.setHasTime(null);
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newest item at the bottom.
                    lv_msg_items.setSelection(adapter.getCount() - 1);
                }
            }
            // Only the first element is checked for group tips or group system events. A message
            // with no elements returns here.
            if (message.getElementCount() > 0) {
                TIMElem timElem = message.getElement(0);
                //判断消息是否为群提示消息类型
                if (timElem.getType() == TIMElemType.GroupTips) {
                    TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) timElem;
                    //判断消息的操作类型：是否为禁言操作类型
                    if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyMemberInfo) {
                        //获取被禁言者的id
                        String id = tipsElem.getMemberInfoList().get(0)
                                .getIdentifier();
                        //判断当前的id是不是自己的id如果是判断当前是不是被禁言
                        if (id.equals(String.valueOf(bean.getFK_USERID()))) {
                            //获取被禁言的时间，如果为0就是禁言已经取消
                            long itme = tipsElem.getMemberInfoList().get(0).getShutupTime();
                            // The stored ban is looked up by the member id, and a tip with no
                            // stored record changes nothing.
                            BannedBean bean = db.query(id);
                            if (bean != null) {
                                // A shutup time above 300 (for example 600) keeps input blocked
                                // with the new time. 300 or less, including 0, reopens the input.
                                if (itme > 300) {
                                    //如果被禁言就设置禁言时间
                                    input_panel.postpone(bean.getBenedDateItem(), itme);
                                } else {
                                    //解除禁言
                                    input_panel.setVisibilityBeann();
                                }
                            }
                        }
                    }
                } else if (timElem.getType() == TIMElemType.GroupSystem) {
                    // Only the kick-off subtype opens a dialog, and its button closes the chat.
                    // Other subtypes are ignored.
                    TIMGroupSystemElem tipsElem = (TIMGroupSystemElem) timElem;
                    //判断消息的操作类型：是否为被移出群的操作类型
                    if (tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {

                        new AlertDialog.Builder(this)
                                .setTitle("通知！").setMessage("您已经被移除群？")
                                .setPositiveButton(" 确定 ",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //关闭当前页面
                                                finish();
                                            }
                                        }).show();
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * 获取消息失败
     */
    @Override
    public void getMessageFail() {
        // A failed history load still completes the pull-to-refresh and clears the flag.
        if (isPullRefresh) {
            lv_msg_items.onRefreshComplete();
            isPullRefresh = false;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        if (isPullRefresh) {
            lv_msg_items.onRefreshComplete();
            isPullRefresh = false;
        }
        // Counts only the messages actually inserted, so the selection below lands on the item
        // that was first before the load.
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Deleted messages, and any that MessageFactory cannot wrap, are skipped and not
            // counted.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted)
                continue;
            //跳过正在输入状态和无效的自定义消息
            if (mMessage instanceof CustomMessage) {
                if (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING
                        || ((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID) {
                    continue;
                }
            }
            newMsgNum++;
            // Each message is inserted at index 0, so the input's last element ends up at the top.
            // setHasTime gets the input's next element, which sits just above this one after
            // insertion. The final element has no such neighbour, so setHasTime is not called for
            // it.
            if (i != messages.size() - 1) {
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                messageList.add(0, mMessage);
            }
        }
        adapter.notifyDataSetChanged();
        // Example: 5 fetched with 1 typing message skipped gives newMsgNum 4. Selecting index 4
        // keeps the formerly first message in place.
        lv_msg_items.setSelection(newMsgNum);
    }

    @Override
    public void groupSystemInfor(TIMGroupSystemElem tipsElem) {
        //判断消息的操作类型：是否为被移出群的操作类型
        if (tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {

            new AlertDialog.Builder(this).setTitle("通知！")
                    .setMessage("您已经被移除群？")
                    .setPositiveButton(" 确定 ",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears PushAppUtil.refreshMessag before closing; the kick
                                    // dialog in showMessage does not.
                                    PushAppUtil.refreshMessag = false;
                                    //关闭当前页面
                                    finish();
                                }
                            }).show();
        }

    }

    /**
     * 清空消息
     */
    @Override
    public void clearAllMessage() {
        messageList.clear();
    }

    /**
     * 发送消息成功
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A sent message takes the same path as a received one, so it is appended with the same
        // time check.
        showMessage(message);
    }

    /**
     * 发送消息失败
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Finds the list item by unique id. Only code 80001 changes anything: it sets the
        // sensitive-words text on that item and redraws.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        msg.setDesc("内容包含敏感词");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * 发送图片
     */
    @Override
    public void sendImage(int po) {
        // 1 opens the album and 3 the camera. Other values do nothing.
        switch (po) {
            case 1:
                //相册
                openPohot(false);
                break;
            case 3:
                //照相机
                initCamera(true);
                break;
        }
    }

    /**
     * 选择图片
     */
    @Override
    protected void onPicturePath(String filePath) {
        super.onPicturePath(filePath);
        File file = new File(filePath);
        // A missing or empty file, or one above 10485760 bytes (1024*1024*10), is not sent. A file
        // of exactly 10485760 bytes is still accepted.
        if (!file.exists() || file.length() <= 0) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else if (file.length() > 1024 * 1024 * 10) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            Message message = new ImageMessage(filePath, true);
            presenter.sendMessage(message.getMessage());
        }
    }

    /**
     * 发送图片
     */
    @Override
    public void sendPhoto() {

    }

    /**
     * 发送文本
     */
    @Override
    public void sendText() {
        // The input text is read first, then cleared once the message has gone to the presenter.
        Message message = new TextMessage(input_panel.getText());
        presenter.sendMessage(message.getMessage());
        input_panel.setText("");
    }

    /**
     * 发送文件
     */
    @Override
    public void sendFile() {
    }

    /**
     * 发送语音
     */
    @Override
    public void startSendVoice() {
        // Shows the overlay with the slide-up hint before the recorder starts.
        voiceSendingView.setText("手指向上滑动,取消发送");
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
        Log.i(TAG, "startSendVoice" + " 11111111111111111111111111111111111111111111111");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The voice gesture runs down, move, up: down starts recording, move updates the
        // send-or-discard flag, up ends it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                startSendVoice();
                break;
            case MotionEvent.ACTION_UP:
                endSendVoice(recording);
                break;
            case MotionEvent.ACTION_MOVE:
                // left 是指控件距离左边的距离，可以加上自己px单位
                if (event.getX() < input_panel.getLeft() - 100
                        || event.getY() <= -150
                        || event.getX() > input_panel.getRight()) {
                    // The finger counts as outside when it is more than 100 px left of the panel's
                    // left edge, at -150 or above in y, or past the panel's right edge. Outside
                    // marks the recording for discard, and moving back inside restores it.
                    recording = false;
                } else {
                    recording = true;
                }
                // Each move refreshes the hint text to match the flag.
                canceltSendVoice(recording);
                Log.i("TAG", "//////////" + event.getX() + "/////////////////");
                break;
        }
        // Returning true consumes the event, so the following move and up events keep coming here.
        return true;
    }

    /**
     * 停止发送语音
     */
    @Override
    public void endSendVoice(boolean cancel) {
        // Both outcomes first hide the overlay and stop the recorder.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        // The argument is the recording flag from onTouch: true sends, false deletes the recorded
        // file.
        if (cancel) {
            Log.i(TAG, "endSendVoice" + " 22222222222222222222222222222222");
            // A time interval below 1 is rejected with a toast and not sent.
            if (recorder.getTimeInterval() < 1) {
                Toast.makeText(ChatActivity.this, "语音过短，请重试...", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Message message = new VoiceMessage(recorder.getTimeInterval(),
                        recorder.getFilePath());
                presenter.sendMessage(message.getMessage());
            }
        } else {
            Log.i(TAG, "endSendVoice" + " 33333333333333333333333333333333333333333333333");
            recorder.delete(recorder.getFilePath());
        }
    }

    /**
     * 取消发送语音
     */
    @Override
    public void canceltSendVoice(boolean cancel) {
        // true means the finger is still inside, so the slide-up hint stays. false shows the
        // release-to-cancel hint.
        if (cancel) {
            Log.i(TAG,
                    "canceltSendVoice" + " 44444444444444444444444444444444444");
            voiceSendingView.setText("手指向上滑动,取消发送");
        } else {
            Log.i(TAG,
                    "canceltSendVoice"
                            + " 555555555555555555555555555555555555555555555555555");
            voiceSendingView.setText("松开手指，取消发送");
        }
    }

    /**
     * 发送视频
     */
    @Override
    public void sendVideo(String fileName, long time) {

    }

    @Override
    public void sendVideo(String fileName) {
        Message message = new VideoMessage(fileName);
        presenter.sendMessage(message.getMessage());
    }

    /**
     * 取消发送语音
     */
    @Override
    public void cancelSendVoice() {

    }

    /**
     * 正在输入
     */
    @Override
    public void sending() {
    }

    /**
     * 显示草稿
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The flag is raised before the request, so whichever callback answers can end the
        // refresh.
        isPullRefresh = true;
        // History is requested starting from the oldest loaded message at index 0, or from null
        // when nothing is loaded yet.
        presenter.getMessage(messageList.size() > 0 ? messageList.get(0)
                .getMessage() : null);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Load-more only completes its indicator. Older history comes through pull-to-refresh.
        lv_msg_items.onLoadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter, then calls setVisibilityBeann, the same call that lifts a mute
        // elsewhere.
        presenter.stop();
        input_panel.setVisibilityBeann();
    }

    @Override
    public void setTouchClick() {
        // Touching the message list hands this activity to the input panel's input method
        // handling.
        input_panel.setInputMethodManager(this);
    }

    /**
     * s becomes the name extra used as the title. The three extras are the keys inti reads, and
     * conversationType must not be null.
     */
    public static void launch(Context context, String s, String identify,
                              TIMConversationType conversationType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", s);
        intent.putExtra("type", conversationType);
        context.startActivity(intent);

    }

    /**
     * 禁言
     */
    private void getGroupMembers(String groupId, final String userID) {
        // Settles the mute state from the server's member list. Both callback paths close the
        // progress shown in inti.
        TIMGroupManager.getInstance().getGroupMembers(groupId,
                new TIMValueCallBack<List<TIMGroupMemberInfo>>() {

                    @Override
                    public void onError(int arg0, String arg1) {
                        // 异常时 不做禁言处理
                        closeProgress();
                        // On error no mute is applied and the input stays usable.
                        input_panel.setVisibilityBeann();
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> arg0) {
                        closeProgress();
                        for (TIMGroupMemberInfo infor : arg0) {
                            // The first member whose id equals userID decides, then the loop
                            // stops. If none matches, only the progress closes.
                            if (infor.getUser().equals(userID)) {
                                long itme = input_panel.getThisSimpleDateFormat();
                                long itmes = infor.getSilenceSeconds();
                                // The mute applies only when the panel's getThisSimpleDateFormat
                                // value is below the member's silence seconds, for example 1000
                                // against 2000. An equal or greater value lifts it.
                                if (itme < itmes) {
                                    input_panel.postpone(infor.getSilenceSeconds());
                                } else {
                                    input_panel.setVisibilityBeann();
                                }
                                break;
                            }
                        }

                    }
                });
    }

}
