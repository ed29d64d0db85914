/*
 * Turns a tapped IM notification into an open chat screen. JMessageClient delivers
 * NotificationClickEvent to onEvent, which finds the single or group conversation of the message,
 * marks it read and starts IMChatActivity with the target ids and the conversation title.
 */
package com.garnovo.flparent.jgim.entity;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.garnovo.flparent.jgim.activity.IMChatActivity;

public class NotificationClickEventReceiver {

    private Context mContext;

    public NotificationClickEventReceiver(Context context){
        this.mContext = context;
        // Registration happens in the constructor, so events start arriving as soon as the object
        // exists.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent event) {
        if (event!=null){
            Message msg = event.getMessage();
            if (msg!=null){
                String targetId = msg.getTargetID();
                Conversation conv;
                String appKey = msg.getFromAppKey();
                ConversationType type = msg.getTargetType();
                Intent notificationIntent = new Intent(mContext, IMChatActivity.class);
                // Single chats are keyed by user name plus app key. Any other target type is
                // treated as a group, with the target id parsed as a long, so the target id
                // "12345" becomes groupId 12345.
                if (type==ConversationType.single){
                     conv = JMessageClient.getSingleConversation(targetId,appKey);
                    notificationIntent.putExtra("targetId", targetId);
                    notificationIntent.putExtra("targetAppKey", appKey);
                } else{
                     conv = JMessageClient.getGroupConversation(Long.parseLong(targetId));
                    notificationIntent.putExtra("groupId", Long.parseLong(targetId));
                }
                conv.resetUnreadCount();
                notificationIntent.setAction(android.content.Intent.ACTION_MAIN);
                notificationIntent.putExtra("conv_title", conv.getTitle());
                notificationIntent.putExtra("fromGroup", false);
                // NEW_TASK lets a context that may not be an Activity start the screen. CLEAR_TOP
                // brings an existing IMChatActivity forward and drops the activities above it.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(notificationIntent);
            }
        }

    }
}
