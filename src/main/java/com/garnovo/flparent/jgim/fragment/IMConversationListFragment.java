/*
 * Shows the user's recent IM conversations and keeps the list in step with IMManager.
 * onActivityCreated registers with EventBus, seeds mlist and wires the adapter and the click
 * handlers. onRefresh rebuilds the adapter from IMManager.getConversationList(); it runs on
 * onResume, on pull-to-refresh, on an "ok" string event and on each incoming MessageEvent. Event
 * messages add or remove single entries in place. A delete dialog removes a conversation through
 * IMManager before dropping it from the adapter.
 */
package com.garnovo.flparent.jgim.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.jgim.adapter.IMConversationListAdapter;
import com.garnovo.flparent.jgim.base.IMBaseFragment;
import com.garnovo.flparent.jgim.entity.Event;
import com.garnovo.flparent.jgim.listener.IMOnTouchListener;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.study.activity.HomeFlMsgActivity;
import com.garnovo.flparent.view.RefreshListView;
import com.garnovo.flparent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 近期的会话
 */

public class IMConversationListFragment extends IMBaseFragment implements RefreshListView.OnRefreshListener,
        RefreshListView.OnLoadMoreListener, AdapterView.OnItemLongClickListener {

    /**
     * Backing list handed to the adapter. Event handlers edit it directly, while onRefresh goes
     * through the adapter's clear and addAll.
     */
    private List<Conversation> mlist = new ArrayList<>();
    private IMConversationListAdapter adapter;
    private RefreshListView listView;
    private IMManager mManager;
    private AccountBean bean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_recent_contacts, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bean = getUserAccount();
        mManager = IMManager.getInstance();
        // Seeds mlist before init builds the adapter, so the first render already has data.
        List<Conversation> conversationList = mManager.getConversationList();
        mlist.clear();
        if (conversationList != null && conversationList.size() > 0) {
            mlist.addAll(conversationList);
        }

        init(getView());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated has set adapter and mManager, so each return to the screen
        // reloads the list.
        onRefresh();
    }
    /**
     * Only the exact string "ok" is treated as a login signal and reloads the list; any other
     * string is ignored.
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        if ("ok".equals(msg)){
            Log.e("text123", "LoginOK: ");
            onRefresh();
        }
    }
    private void init(View view) {
        listView = (RefreshListView) view.findViewById(R.id.im_recent_lv);
        adapter = new IMConversationListAdapter(getActivity(), R.layout.item_conversation, mlist);
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(false);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        adapter.setOnItemClickListener(new IMConversationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Conversation data) {
                // Group conversations pass an empty user id and app key plus the GroupInfo id.
                // Single ones pass the UserInfo user name and app key with -1 as the group id. The
                // target info must therefore be GroupInfo or UserInfo to match the type.
                if (data != null) {
                    if (data.getType() == ConversationType.group) {
                        long groupId = ((GroupInfo) data.getTargetInfo()).getGroupID();
                        IMChatActivity.launch(getActivity(), data.getTitle(), "", "", groupId);
                    } else {
                        String mTargetId = ((UserInfo) data.getTargetInfo()).getUserName();
                        IMChatActivity.launch(getActivity(), data.getTitle(),
                                mTargetId,data.getTargetAppKey(), -1L);
                    }
                }
            }
        });
        adapter.setOnItemClickDeleteListener(new IMConversationListAdapter.OnItemClickDeleteListener() {
            @Override
            public void onItemClickDelete(int position, Conversation data) {
                showRemoveDialog(data);
            }
        });
        // The cast requires the host activity to be a HomeFlMsgActivity.
        listView.setOnTouchListener(new IMOnTouchListener((HomeFlMsgActivity) getActivity()));
    }

    /**  事件监听
     */

    @Subscribe

    public void onEventMainThread(Event event) {
        // addFriend has no case, so those events change nothing here.
        switch (event.getType()) {
            case createConversation:
                //新会话创建事件通知
                Conversation newConversation = event.getConversation();
                if (newConversation != null) {
                    // Inserted at index 0 so the new conversation shows at the top without a full
                    // reload.
                    mlist.add(0,newConversation );
                    adapter.notifyDataSetChanged();
                }
                break;
            case deleteConversation:
                Conversation deleteConversation = event.getConversation();
                if (deleteConversation != null) {
                    // Removal matches by equals, so nothing changes if the conversation is not in
                    // the list.
                    mlist.remove(deleteConversation);
                    adapter.notifyDataSetChanged();
                }
                break;
            case draft:
                event.getConversation();
                String draft = event.getDraft();
                if (!TextUtils.isEmpty(draft)) {
                }
                break;
        }
    }

    /**
     * Online message events are posted to the UI thread before the refresh and the manager's
     * message view update touch the views.
     */
    public void onEvent(final MessageEvent event) {
        //事件通知 在线消息通知
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
                mManager.setMessageEventView(mActivity, event);
            }
        });
    }

    /** 删除会话
     */

    private void showRemoveDialog(final Conversation data) {
        if (data != null) {
            AlertDialog alertDialog = new AlertDialog(getActivity()).builder();
            alertDialog.setTitle("提示");
            alertDialog.setMsg("是否删除该会话");
            // The negative slot carries the confirm label and performs the delete. The positive
            // slot carries the cancel label and does nothing.
            alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除会话
                    if (data != null) {
                        // The row is dropped only if the manager reports success, so a failed
                        // delete leaves the list unchanged.
                        boolean b = mManager.deleteGroupConversation(data);
                        if (b) {
                            adapter.remove(data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so the destroyed fragment stops
        // receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public synchronized void onRefresh() {
        adapter.clear();
        List<Conversation> conversationList = mManager.getConversationList();
        if (conversationList != null && conversationList.size() > 0) {
            adapter.addAll(conversationList);
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }


    @Override
    public void onLoadMore() {
        // There is no paging; the full list comes from onRefresh, so load-more only ends its
        // indicator.
        listView.onLoadMoreComplete();
    }
}
