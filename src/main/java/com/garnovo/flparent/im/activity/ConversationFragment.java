/*
 * Lists the user's one-to-one and group conversations from the IM SDK, each with a display name,
 * its latest message summary and an unread badge. refresh rebuilds the list from TIMManager on
 * every resume and whenever MessageEvent notifies this observer, then asks asynchronously for
 * group names and each conversation's last message. Those callbacks fill two maps keyed by peer
 * and re-render the adapter, which reads the list and both maps at draw time, so a row shows its
 * peer and an empty summary until the lookups return. Tapping a row marks it read and opens
 * ChatActivity.
 */
package com.garnovo.flparent.im.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.garnovo.flparent.R;
import com.garnovo.flparent.im.modle.Message;
import com.garnovo.flparent.im.modle.MessageFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 最近会话（腾讯IM）：单聊和群聊会话，显示最后一条消息和未读数，点击进入聊天
 */
public class ConversationFragment extends Fragment implements Observer, AdapterView.OnItemClickListener {

    private ListView conversation_lv;
    private TextView no_conversation_tv;
    private ConversationAdapter adapter;
    /**
     * Refilled in place by refresh; the adapter and the click handler index it by position, so it
     * must match what was last drawn.
     */
    private List<TIMConversation> conversations = new ArrayList<>();
    /**
     * 每个会话最后一条消息的摘要，key 为会话 peer
     */
    private Map<String, String> lastMessages = new HashMap<>();
    /**
     * 群会话显示群名，key 为群id；单聊显示 peer
     */
    private Map<String, String> groupNames = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        conversation_lv = (ListView) view.findViewById(R.id.conversation_lv);
        no_conversation_tv = (TextView) view.findViewById(R.id.no_conversation_tv);
        adapter = new ConversationAdapter();
        conversation_lv.setAdapter(adapter);
        conversation_lv.setOnItemClickListener(this);
        //新消息到达时刷新
        MessageEvent.getInstance().addObserver(this);
        // Registration here and removal in onDestroyView tie the observer to the lifetime of the
        // view.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads, picking up conversations and unread counts that changed while away.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer added in onCreateView, so no update arrives here once the view is
        // gone.
        MessageEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // What changed is ignored; any event triggers a full reload.
        refresh();
    }

    /**
     * 重新读取会话列表和每个会话的最后一条消息
     */
    private void refresh() {
        // Clearing and refilling keeps the same list object the adapter reads.
        conversations.clear();
        for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
            // Any other conversation type is skipped.
            if (conversation.getType() == TIMConversationType.C2C
                    || conversation.getType() == TIMConversationType.Group) {
                conversations.add(conversation);
            }
        }
        no_conversation_tv.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        // Redraws at once with whatever names and summaries are already cached, before the async
        // lookups answer.
        adapter.notifyDataSetChanged();
        // For group conversations the peer is the group ID used for the lookup.
        List<String> groupIds = new ArrayList<>();
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == TIMConversationType.Group) {
                groupIds.add(conversation.getPeer());
            }
        }
        // Errors are ignored, leaving groups shown by their peer; entries are only added or
        // overwritten, so names survive across refreshes.
        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> details) {
                for (TIMGroupDetailInfo detail : details) {
                    groupNames.put(detail.getGroupId(), detail.getGroupName());
                }
                adapter.notifyDataSetChanged();
            }
        });
        for (final TIMConversation conversation : conversations) {
            // Asks for a single message with no anchor; the first element returned is stored as
            // the conversation's summary.
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    if (messages.size() > 0) {
                        // When MessageFactory returns null the previous summary, if any, stays.
                        Message message = MessageFactory.getMessage(messages.get(0));
                        if (message != null) {
                            // The final loop variable lets this callback know which conversation
                            // the message belongs to.
                            lastMessages.put(conversation.getPeer(), message.getSummary());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TIMConversation conversation = conversations.get(position);
        // Marking read before leaving means the refresh on the next resume reads an unread count
        // of 0 for this row.
        conversation.setReadMessage();
        ChatActivity.launch(getActivity(), nameOf(conversation), conversation.getPeer(), conversation.getType());
    }

    private String nameOf(TIMConversation conversation) {
        // Both types are looked up by peer; a one-to-one peer has no entry unless it equals a
        // fetched group ID, so it shows the peer.
        String name = groupNames.get(conversation.getPeer());
        return name == null ? conversation.getPeer() : name;
    }

    class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tim_conversation, null);
                holder = new ViewHolder(convertView);
                // The holder rides on the row's tag, so recycled rows skip the lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TIMConversation conversation = conversations.get(position);
            holder.name.setText(nameOf(conversation));
            String last = lastMessages.get(conversation.getPeer());
            holder.lastMessage.setText(last == null ? "" : last);
            long unread = conversation.getUnreadMessageNum();
            if (unread > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in text: 150 shows "99+", 7 shows "7".
                holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows with and without
                // unread messages line up.
                holder.unread.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Caches the three text views of one row, found once when the row is inflated.
     */
    class ViewHolder {
        TextView name;
        TextView lastMessage;
        TextView unread;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.conv_name_tv);
            lastMessage = (TextView) view.findViewById(R.id.conv_last_msg_tv);
            unread = (TextView) view.findViewById(R.id.conv_unread_tv);
        }
    }
}
