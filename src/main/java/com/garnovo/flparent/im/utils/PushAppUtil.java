/*
 * Turns incoming IM messages into system notifications. The eager singleton registers with
 * MessageEvent when it is built, and update passes each non-null TIMMessage to PushNotify.
 * PushNotify first records a member's shut-up time from a group tip in BannedManagementDb. Then,
 * only while the app is in the background, it posts a notification for an incoming group or C2C
 * message unless the group is set to not notify or the message is custom. Every notification uses
 * one fixed id, so the newest replaces the last, and reset removes it.
 */
package com.garnovo.flparent.im.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemMemberInfo;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.BannedManagementDb;
import com.garnovo.flparent.db.bean.BannedBean;
import com.garnovo.flparent.im.bean.ForegroundApp;
import com.garnovo.flparent.im.modle.CustomMessage;
import com.garnovo.flparent.im.modle.Message;
import com.garnovo.flparent.im.modle.MessageFactory;

import java.util.Observable;
import java.util.Observer;

public class PushAppUtil implements Observer {

	private static int pushNum = 0;
	/**
	 * Built when the class loads, so the observer registration and database creation happen then
	 * and need ParentApplication's context to be ready.
	 */
	private static PushAppUtil instance = new PushAppUtil();
    public static  boolean refreshMessag = true;
    private BannedManagementDb db;
	
	private PushAppUtil(){
	    db = new BannedManagementDb(ParentApplication.getContext());
		MessageEvent.getInstance().addObserver(this);//注册全局消息接收监听
	}
	
	public static PushAppUtil getInstance(){
		return instance;
	}
	
	/**
	 * A single fixed id means each notify call replaces the previous notification; reset cancels
	 * this same id.
	 */
	private final int pushId = 1;
	public void PushNotify(TIMMessage msg){
        if(msg!=null && msg.getElementCount()>0) {
            // Only the first element is examined for a group tip.
            TIMElem firstElem = msg.getElement(0);
            if (firstElem.getType() == TIMElemType.GroupTips) {
                TIMGroupTipsElem tim = (TIMGroupTipsElem) firstElem;
                if (tim.getTipsType() 
                		== TIMGroupTipsType.ModifyMemberInfo && tim.getMemberInfoList().size()>0) {
                	// Only the first member entry of a ModifyMemberInfo tip is recorded.
                	String id = ((TIMGroupTipsElemMemberInfo) tim.getMemberInfoList().get(0)).getIdentifier();
                    long itme = ((TIMGroupTipsElemMemberInfo) tim.getMemberInfoList().get(0)).getShutupTime();

                    // Upsert keyed by member id: an existing row is updated, otherwise a new row
                    // is inserted. Integer.parseInt requires a numeric identifier and throws
                    // NumberFormatException otherwise.
                    BannedBean bean = db.query(id);
                    if (bean!=null) {
                        db.update(Integer.parseInt(id),msg.getConversation().getPeer(),itme);
                    }else {
                        db.nsert(Integer.parseInt(id),msg.getConversation().getPeer(),itme);
                    }
                }
            }
        }

		if(msg == null) {
			return;
		}
		// Nothing is posted while the app is in the foreground, though the banned-member record
		// above is still written.
		if(ForegroundApp.get().isForeground()) {
			return;
		}
		// Only group and C2C conversations qualify, and never messages the user sent.
		if( (msg.getConversation().getType() == TIMConversationType.Group
				|| msg.getConversation().getType() == TIMConversationType.C2C)
                && msg.isSelf()==false){

            //屏蔽消息处理
			if (msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
				return;
			}
			// Custom messages never raise a notification.
			if(MessageFactory.getMessage(msg) instanceof CustomMessage){
				return;
			}
            Message message = MessageFactory.getMessage(msg);
            if (message != null) {
                String senderStr;
                TIMUserProfile usetProdle = message.getMessage().getSenderProfile();
                // Prefers the sender's nickname and falls back to the sender id when no profile is
                // attached.
                if(usetProdle!=null){
                     senderStr = usetProdle.getNickName();
                }else {
                    senderStr = message.getSender();
                }
                String contentStr = message.getSummary();
                NotificationCompat.Builder mBuilder;
                NotificationManager mNotificationManager = (NotificationManager) ParentApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder = new NotificationCompat.Builder(ParentApplication.getContext());

                Intent notificationIntent = new Intent(ParentApplication.getContext(), MainActivity.class);
                // Tapping the notification opens MainActivity, reusing an instance already on top
                // and clearing the activities above it.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent intent = PendingIntent.getActivity(ParentApplication.getContext(), 0, notificationIntent, 0);

                mBuilder.setContentTitle(senderStr)//设置通知栏标题
                        .setContentText(contentStr)
                        .setContentIntent(intent) //设置通知栏点击意图
                        .setTicker(senderStr + ":" + contentStr) //通知首次出现在通知栏，带上升动画效果的
                        .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.slogo);

                Notification notify = mBuilder.build();
                // Removes the notification once the user taps it.
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(pushId, notify);
            }
		}
	}
	
	public static void resetPushNum(){
		// Zeroes the static pushNum counter.
		pushNum = 0;
	}
	
	public void reset()
	{
		NotificationManager mNotificationManager = (NotificationManager) ParentApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(pushId);
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Only MessageEvent notifications are handled; data is cast to TIMMessage and null
		// messages are ignored.
		if(observable instanceof MessageEvent){  
			TIMMessage msg = (TIMMessage) data;
            if(msg==null){
                return;
            }else{
                PushNotify(msg);
            }
		}  		
	}
}
