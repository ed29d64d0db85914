/*
 * Builds and sends Hyphenate CMD messages. Each overload first rejects an empty action or
 * recipient, reporting error -1000 through the callback. It then creates a CMD message whose body
 * is the action, attaches the JSON as "ext" and non-empty content as "phone", and wraps the
 * caller's CallBack in an EMCallBack for delivery status. Finally it hands the message to
 * EMClient's chat manager. The two overloads differ only in setting an explicit chat type and in
 * the error text.
 */
package com.garnovo.flparent.students_watch.watchHelper;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.garnovo.flparent.utils.ValidateUtil;

import org.json.JSONObject;

public class EMMessageHelper {
    public static final int MESSAGE_TYPE_CMD = 0;
    public static final int MESSAGE_TYPE_MESSAGE = 1;

    public static final String HUANXIN_PASST_ManagerIsAgree = "ManagerIsAgree";
    public static final String HUANXIN_PASST_FENCE_WARNING = "FENCE_WARNING";
    public static final String HUANXIN_PASST_BindingDevice = "BindingDevice";
    public static final String HUANXIN_PASST_UnBindDevice = "UnBindDevice";
    public static final String HUANXIN_PASST_AdminUnBindDevice = "AdminUnBindDevice";
    public static final String HUANXIN_PASST_SOS_STATUS = "SOS_STATUS";
    public static final String HUANXIN_PASST_OFF_WRIST = "OFF_WRIST";

    /**
     * 发送cmd消息
     *
     * @param cmd       cmd 的 action
     * @param toChatId  监听的ID（环信）
     * @param content   附加的 phone 属性值
     * @param attribute 附加的 ext 属性
     * @param callBack  返回内调
     **/
    public static void sendCmdMessage(String cmd, String toChatId, String content, JSONObject attribute, CallBack callBack) {
        // Validation fails synchronously, before any message is built. With a null callBack, bad
        // input is dropped silently.
        if (ValidateUtil.isEmpty(cmd) || ValidateUtil.isEmpty(toChatId)) {
            if (callBack != null) {
                callBack.onError(-1000, "自定义错误参数有误");
            }
            return;
        }
        Log.i("sendCmdMessage:", "action:" + cmd + ",user:" + toChatId);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(cmd);
        // No chat type is set here, unlike the overload that takes one, so the library's default
        // applies.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        //设置自定义的消息接收方
        cmdMsg.setTo(toChatId);
        cmdMsg.addBody(cmdBody);
        // A null attribute leaves out the "ext" key, and empty content leaves out "phone".
        // Receivers must cope with either key being absent.
        if (attribute != null) {
            cmdMsg.setAttribute("ext", attribute);
        }
        if (!ValidateUtil.isEmpty(content)) {
            cmdMsg.setAttribute("phone", content);
        }

        // The status callback must be attached before sendMessage, or delivery results would have
        // nowhere to go. Without a callBack the message is sent with no listener.
        if (callBack != null) {
            cmdMsg.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    callBack.onSuccess();

                }

                @Override
                public void onError(int code, String error) {
                    callBack.onError(code, error);
                }

                @Override
                public void onProgress(int progress, String status) {
                    callBack.onProgress(progress, status);
                }
            });
        }
        //环信s发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * 发送cmd消息
     *
     * @param chatType  消息的接收方来自－"单聊"/"群聊"
     * @param cmd       cmd 的 action
     * @param toChatId  监听的ID（群成员手机号／群组ID）
     * @param content   附加的 phone 属性值
     * @param attribute 附加的 ext 属性
     * @param callBack  返回内调
     **/
    public static void sendCmdMessage(EMMessage.ChatType chatType, String cmd, String toChatId, String content, JSONObject attribute, final CallBack callBack) {
        // Same guard as the other overload, with a shorter error message.
        if (ValidateUtil.isEmpty(cmd) || ValidateUtil.isEmpty(toChatId)) {
            if (callBack != null) {
                callBack.onError(-1000, "参数有误");
            }
            return;
        }
        Log.i("sendCmdMessage:", "action:" + cmd + ",user:" + toChatId);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(cmd);
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(chatType);
        //设置自定义的消息接收方
        cmdMsg.setTo(toChatId);
        cmdMsg.addBody(cmdBody);
        if (attribute != null) {
            cmdMsg.setAttribute("ext", attribute);
        }
        if (!ValidateUtil.isEmpty(content)) {
            cmdMsg.setAttribute("phone", content);
        }
        if (callBack != null) {
            cmdMsg.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    callBack.onSuccess();

                }

                @Override
                public void onError(int code, String error) {
                    callBack.onError(code, error);
                }

                @Override
                public void onProgress(int progress, String status) {
                    callBack.onProgress(progress, status);
                }
            });
        }
        //环信s发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * Mirrors EMCallBack's three methods; the wrapper forwards each call with its arguments
     * unchanged.
     */
    public interface CallBack {
        void onSuccess();

        void onError(int code, String error);

        /**
         * Receives the progress value and status text that EMCallBack.onProgress reports.
         */
        void onProgress(int params, String string2);
    }
}
