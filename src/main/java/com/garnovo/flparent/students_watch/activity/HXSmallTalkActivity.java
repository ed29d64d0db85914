/*
 * Shows one Hyphenate conversation and sends text messages into it. launch checks the chat id and
 * packs the extras, which getIntentData reads back; setup then builds the list, loads the
 * conversation and registers this activity as a message listener, which onDestroy removes again.
 * Each sent and each received message leads back to loadMessages, which reloads the whole
 * conversation into the adapter on the UI thread and marks it read.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 手表微聊：设备环信群（huanxin_gid）里的消息，家长在这里看和发
 * 发送人的昵称取自 ParentApplication.watchChatUserMap（进入前由设备成员列表填好）
 */
public class HXSmallTalkActivity extends BaseActivity implements View.OnClickListener, EMMessageListener {

    /**
     * 聊天类型：单聊、群聊
     */
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * Also the default used when the intent carries no chatType.
     */
    public static final int CHATTYPE_GROUP = 2;

    private Context context;

    private ListView listView;
    private EditText et_content;
    private Button btn_send;
    private SmallTalkAdapter adapter;

    private int chatType;
    private String deviceID;
    private String toChatId;//环信的聊天id，群聊时为设备的 huanxin_gid
    private String phone;//本人手机号，作为消息的 phone 属性

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_small_talk);
        setBackListener();
        setDefinedTitle("微聊");
        context = this;

        // Views, adapter and listener are set up only for a usable intent; otherwise the screen
        // closes at once.
        if (getIntentData()) {
            findView();
            adapter = new SmallTalkAdapter();
            listView.setAdapter(adapter);
            btn_send.setOnClickListener(this);
            loadMessages();
            // Registered after the adapter exists, because incoming messages reload it.
            EMClient.getInstance().chatManager().addMessageListener(this);
        } else {
            SysUtil.showShortToast(this, "数据有误");
            finish();
        }
    }

    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            chatType = bundle.getInt("chatType", CHATTYPE_GROUP);
            deviceID = bundle.getString("deviceID", "");
            toChatId = bundle.getString("toChatId", "");
            phone = bundle.getString("phone", "");
        }
        // Only the chat id is required; the other extras may be empty.
        return !ValidateUtil.isEmpty(toChatId);
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.hx_small_talk_list);
        et_content = (EditText) findViewById(R.id.hx_small_talk_et_content);
        btn_send = (Button) findViewById(R.id.hx_small_talk_btn_send);
    }

    /**
     * 显示会话的全部消息，并标为已读（手表首页的微聊红点随之清零）
     */
    private void loadMessages() {
        // The null check leaves the list unchanged when the SDK has no conversation for this id.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatId);
        if (conversation != null) {
            adapter.replaceAll(conversation.getAllMessages());
            // Marking read here means every reload, including one caused by an incoming message,
            // clears the unread count.
            conversation.markAllMessagesAsRead();
            // Scrolls to the last entry after each reload.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hx_small_talk_btn_send:
                String content = et_content.getText().toString().trim();
                if (!ValidateUtil.isEmpty(content)) {
                    sendTextMessage(content);
                    // The box is cleared as soon as the message is handed to the SDK, before the
                    // send result is known; a failure only shows a toast.
                    et_content.setText("");
                } else {
                    SysUtil.showShortToast(context, "请输入内容");
                }
                break;
            default:
                break;
        }
    }

    private void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatId);
        // Any chat type other than group keeps the SDK's default chat type for the message.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (!ValidateUtil.isEmpty(phone)) {
            message.setAttribute("phone", phone);
        }
        // Both outcomes are posted to the UI thread before touching views; success reloads the
        // conversation so the sent message's new state shows.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMessages();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SysUtil.showShortToast(context, "发送失败：" + error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Any received batch reloads this conversation, even when the messages belong to another
        // chat, so the open chat is marked read again each time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadMessages();
            }
        });
    }

    /**
     * Commands, read and delivery receipts, recalls and changes are ignored here.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    @Override
    protected void onDestroy() {
        // Also runs when the intent was unusable and no listener was added.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }

    class SmallTalkAdapter extends SetBaseAdapter<EMMessage> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SmallTalkViewHolder holder;
            // Rows are inflated once and reused; the holder caches the three TextViews in the
            // view's tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_hx_small_talk, null);
                holder = new SmallTalkViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SmallTalkViewHolder) convertView.getTag();
            }
            EMMessage message = getItem(position);
            if (message != null) {
                holder.setValue(message);
            }
            return convertView;
        }

        class SmallTalkViewHolder {
            TextView name;
            TextView content;
            TextView time;

            SmallTalkViewHolder(View convertView) {
                name = (TextView) convertView.findViewById(R.id.item_hx_small_talk_name);
                content = (TextView) convertView.findViewById(R.id.item_hx_small_talk_content);
                time = (TextView) convertView.findViewById(R.id.item_hx_small_talk_time);
            }

            void setValue(EMMessage message) {
                // 昵称：设备成员表里有就用昵称，否则显示环信id
                String from = message.getFrom();
                // The map is keyed by the sender's Hyphenate id; a missing map, missing entry or
                // empty nickname falls back to that id.
                Map<String, String> userMap = mApplication.watchChatUserMap;
                String nickname = userMap != null ? userMap.get(from) : null;
                name.setText(ValidateUtil.isEmpty(nickname) ? from : nickname);
                // Text shows its body, voice shows a placeholder, and every other type shows
                // nothing.
                if (message.getType() == EMMessage.Type.TXT) {
                    content.setText(((EMTextMessageBody) message.getBody()).getMessage());
                } else if (message.getType() == EMMessage.Type.VOICE) {
                    content.setText("[语音]");
                } else {
                    content.setText("");
                }
                // The message time is formatted down to the second.
                time.setText(TimeUtils.getDateString(message.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    /**
     * @param chatType 聊天类型：CHATTYPE_SINGLE 单聊，CHATTYPE_GROUP 群聊
     * @param deviceID 手表设备id
     * @param toChatId 环信聊天id（群聊时为设备的 huanxin_gid）
     * @param phone    本人手机号
     */
    public static void launch(BaseActivity activity, int chatType, String deviceID, String toChatId, String phone) {
        // Checks the chat id up front, the same test getIntentData applies, and writes the extras
        // under the keys it reads.
        if (!ValidateUtil.isEmpty(toChatId)) {
            Bundle b = new Bundle();
            b.putInt("chatType", chatType);
            b.putString("deviceID", deviceID);
            b.putString("toChatId", toChatId);
            b.putString("phone", phone);
            activity.openActivity(HXSmallTalkActivity.class, b);
        } else {
            SysUtil.showShortToast(activity, "数据有误");
        }
    }
}
