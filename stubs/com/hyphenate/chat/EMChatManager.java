package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for com.hyphenate.chat.EMChatManager of the Hyphenate (Easemob) IM SDK (not served
 * here). There is no IM server: a message sent is kept in the conversation of its recipient id and
 * handed back to the registered listeners of this process, as if it had been received. The status
 * callback and the listeners are called on the main thread.
 */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    EMChatManager() {
    }

    /** Conversations live in memory only, so they are already loaded. */
    public void loadAllConversations() {
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Fails with the SDK's code 201 while no user is logged in. */
    public void sendMessage(final EMMessage message) {
        if (EMClient.getInstance().currentUser == null) {
            if (message.statusCallback != null) {
                mainHandler.post(() -> message.statusCallback.onError(201, "user is not logged in"));
            }
            return;
        }
        EMConversation conversation = conversations.get(message.to);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(message.to, conversation);
        }
        conversation.appendMessage(message);
        mainHandler.post(() -> {
            if (message.statusCallback != null) {
                message.statusCallback.onSuccess();
            }
            // As the SDK does: CMD messages go to onCmdMessageReceived, the others to
            // onMessageReceived.
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                if (message.getType() == EMMessage.Type.CMD) {
                    listener.onCmdMessageReceived(received);
                } else {
                    listener.onMessageReceived(received);
                }
            }
        });
    }

    /** Called at logout: the conversations belonged to the user who left. */
    void clear() {
        conversations.clear();
    }
}
