/*
 * Chat screen for one JMessage conversation, either single (group id -1) or group. launch packs
 * title, target id, app key and group id into the Intent; onCreate reads them, resolves the
 * Conversation through IMManager and only then builds the views, so the handlers rely on mConv
 * being non-null. Outgoing text, voice, image and video messages are appended to mListMessage and
 * shown at once, while mBasicCallback only redraws or toasts once the send result arrives.
 * Incoming MessageEvents are filtered to this conversation on the UI thread, and a static field
 * exposes the live instance to other screens.
 */
package com.garnovo.flparent.jgim.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentToParentInfo;
import com.garnovo.flparent.im.activity.GroupInforActivity;
import com.garnovo.flparent.im.utils.MediaUtil;
import com.garnovo.flparent.im.utils.RecorderUtil;
import com.garnovo.flparent.jgim.IMContent;
import com.garnovo.flparent.jgim.adapter.IMChatAdapter;
import com.garnovo.flparent.jgim.base.IMBaseFragmentActivity;
import com.garnovo.flparent.jgim.bean.ParentStudentInfo;
import com.garnovo.flparent.jgim.bean.StudentEvaluteResponse;
import com.garnovo.flparent.jgim.listener.IMChatView;
import com.garnovo.flparent.jgim.listener.MyHeadListener;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.view.ChatInput;
import com.garnovo.flparent.view.RefreshListView;
import com.garnovo.flparent.view.VoiceSendingView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天界面
 * 
 */
public class IMChatActivity extends IMBaseFragmentActivity {

    /**
     * Assigned at the end of a successful onCreate and read by GroupDissolvedDialog to finish this
     * screen.
     */
    public static IMChatActivity activity;
	private RefreshListView lv_msg_items;
	
	/**
	 * Count of messages loaded so far, and the offset for the next page. It starts at 10 and is
	 * raised to the unread count when that is larger; e.g. 25 unread loads 25, the first refresh
	 * reads offset 25, count 10, and the value becomes 35.
	 */
	private int mMessageP = 10;
	private ChatInput input_panel;
	
	private IMManager mManager;
	private AccountBean bean;
	private Conversation mConv;
	
	private List<Message> mListMessage;
	private IMChatAdapter mAdapter;
	private VoiceSendingView voiceSendingView;
	
	/**
	 * Whether the finger is still inside the send zone during a voice hold; endSendVoice sends
	 * only when true and otherwise deletes the recording.
	 */
	private boolean recording;
    private RecorderUtil recorder = new RecorderUtil();
    
    private UserInfo mMyInfo;
    
    /**
     * -1 marks a single chat and any other value is a group id; initView, the title click,
     * isKeepSilence and addMessage all branch on this sentinel.
     */
    private long mGroupId;
    private String mTitle;
	private String mTargetId;
	private String mDraft;
	private String mTargetAppKey;
	private Message mSendMessage;
	private MyHeadListener mHeadListener;
	
	
	/**
	 * @param context
	 * @param title  标题
	 * @param targetId 聊天用户的id
	 * @param targetAppKey 聊天的appKey
	 * @param groupId 小组id
	 */
	public static void launch(Context context ,String title,
			String targetId,String targetAppKey,long groupId){
		// Extras use the IMContent keys that getIntentData reads; pass -1 as groupId for a
		// one-to-one chat.
		Intent localIntent = new Intent(context, IMChatActivity.class);
		localIntent.putExtra(IMContent.CONV_TITLE, title);
		localIntent.putExtra(IMContent.TARGET_ID, targetId);
		localIntent.putExtra(IMContent.TARGET_APP_KEY, targetAppKey);
		localIntent.putExtra(IMContent.GROUP_ID, groupId);
		context.startActivity(localIntent);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_chat);
		Intent intent = getIntent();
		// With no intent, or when no conversation is returned, the views are never built and the
		// static activity field is not assigned.
		if (null != intent) {
			getIntentData(intent);
			if (null == mConv) {
				return;
			}
			initView();
			activity = this;
		}
	}
	
	
	private void getIntentData(Intent intent) {
		
		mTitle = intent.getStringExtra(IMContent.CONV_TITLE);
		mTargetId = intent.getStringExtra(IMContent.TARGET_ID);
		mTargetAppKey = intent.getStringExtra(IMContent.TARGET_APP_KEY);
		// A missing extra defaults to -1, so a launch without a group id is treated as a single
		// chat.
		mGroupId = intent.getLongExtra(IMContent.GROUP_ID, -1);
		mMyInfo = JMessageClient.getMyInfo();
		mManager = IMManager.getInstance();
		
		// IMManager returns the Conversation for these ids, or null, which aborts the screen
		// below.
		mConv = mManager.getConversation(mGroupId,mTargetId,mTargetAppKey);
		
		// finish() does not stop onCreate by itself; onCreate checks for a null conversation and
		// returns before initView.
		if (null == mConv) {
			finish();
			SysUtil.showShortToast(this, "会话创建失败");
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks this conversation as the one being viewed on every resume; onPause exits it again.
		mManager.enterConversation(mTargetId, mTargetAppKey,mGroupId);
	}
	
	private void initView(){
		
		// Single and group chats get different title icons, and both route clicks to
		// mClickListener.
		if(-1 == mGroupId){
			intiTilet(mTitle, "",R.drawable.icon_person, mClickListener) ;
		}else{
			intiTilet(mTitle, "",R.drawable.icon_class_teacher, mClickListener) ;
		}
		
	    voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
		
		input_panel = (ChatInput) findViewById(R.id.im_input_panel);
		input_panel.setChatView(mChatView);
		input_panel.setTouchListene(mOnTouchListener);
		
		lv_msg_items = (RefreshListView) findViewById(R.id.lv_msg_items);
		
		
		bean = getUserAccount();
		
		// The first page holds at least 10 messages, or every unread one if there are more.
		int messageCount = mManager.getUnReadMsgCnt(mConv);
        if (messageCount > mMessageP) {
            mMessageP = messageCount;
        }
		
		// The list is passed to the adapter, and later changes are made to mListMessage and then
		// followed by notifyDataSetChanged.
		mListMessage = mManager.getMessages(mConv,0, mMessageP);
		
		mAdapter = new IMChatAdapter(this, R.layout.item_message, mListMessage, mConv,bean);
		
		mHeadListener = new MyHeadListener(this);
		mAdapter.addHeadListener(mHeadListener);
		
		lv_msg_items.setAdapter(mAdapter);
		// Starts the view at the bottom so the newest messages are visible.
		lv_msg_items.setSelection(mAdapter.getCount());
		lv_msg_items.setOnRefreshListener(mRefreshListener);
		lv_msg_items.setOnLoadListener(mLoadMoreListener);
		lv_msg_items.setonTouchClick(mClick);
		
		// A muted group member gets the input panel disabled straight away; addMessage
		// re-evaluates this for each incoming message.
		if (isKeepSilence()) {
            input_panel.postpone();
        }
	}

	
	RefreshListView.OnRefreshListener mRefreshListener = new RefreshListView.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			// Serialises refreshes so two calls cannot read the same offset before it is advanced.
			synchronized (mRefreshListener) {
				 // Reads 10 messages starting after those already loaded and prepends them at
				 // index 0; e.g. with mMessageP 10 it reads offset 10, count 10, and the offset
				 // becomes 20.
				 List<Message> refreshMsgs = mManager.getMessages(mConv,mMessageP, 10);
				 mMessageP += 10;
				 mListMessage.addAll(0, refreshMsgs);
				 mAdapter.notifyDataSetChanged();
				 // Ends the refresh state whether or not anything was found.
				 lv_msg_items.onRefreshComplete();
			}
		}
	};
	
	RefreshListView.OnLoadMoreListener mLoadMoreListener = new RefreshListView.OnLoadMoreListener() {
		
		@Override
		public void onLoadMore() {
			
		}
	}; 
	
	RefreshListView.onTouchClick mClick = new RefreshListView.onTouchClick() {
		
		@Override
		public void setTouchClick() {
			input_panel.setInputMethodManager(IMChatActivity.this);
		}
	}; 
	
	View.OnClickListener mClickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_tv: // 返回
                // Stops any playing media as the screen closes.
                IMChatActivity.this.finish();
                MediaUtil.getInstance().stop();
				break;
			case R.id.btn_roomuser:// 群信息或对方资料
				// In a single chat the target is a UserInfo shown through the head listener; in a
				// group chat the group info screen opens instead.
				if(-1 == mGroupId){
					UserInfo userInfo = (UserInfo) mConv.getTargetInfo();
					mHeadListener.ClickHead(userInfo);
				}else{
					GroupInforActivity.launch(IMChatActivity.this, mGroupId, mTitle);
				}
				break;
			default:
				break;
			}
		}
	};
	
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Press-and-hold voice button: DOWN starts recording, MOVE decides whether the gesture
			// still counts as a send, and UP finishes it.
			switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
            	if (isKeepSilence()) {
                    SysUtil.showShortToast(IMChatActivity.this, "你已被禁言");
                } else {
                	recording = true;
                	mChatView.startSendVoice();
                }
                break;
            case MotionEvent.ACTION_UP:
            	if (!isKeepSilence()) {
                    mChatView.endSendVoice(recording);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The send is cancelled when x drops more than 100 px left of the panel's left, y
                // reaches -150 or less, or x passes the panel's right; e.g. y = -200 sets
                // recording false, so releasing then deletes the file.
                if (event.getX() < input_panel.getLeft() - 100 || event.getY() <= -150 || event.getX() > input_panel.getRight()){
                    recording = false;
                }else {
                    recording = true;
                }
                if (!isKeepSilence()) {
                    mChatView.canceltSendVoice(recording);
                }
                break;
            }
			// Every event is consumed so that MOVE and UP keep arriving after DOWN.
			return true;
		}
	};
	
	/**
	 * Callbacks used by ChatInput. Each one first checks the mute state and returns with a toast
	 * when muted.
	 */
	IMChatView mChatView = new IMChatView() {
		
		@Override
		public void sendText() {
			if (isKeepSilence()) {
                SysUtil.showShortToast(IMChatActivity.this, "你已被禁言");
             return;
            }
			mSendMessage = null;
			// The text is captured before the field is cleared, then trimmed before it is wrapped.
			Editable edit = input_panel.getText();
			input_panel.setText("");
			TextContent content = new TextContent(edit.toString().trim());
			mSendMessage = mConv.createSendMessage(content);
			mManager.sendMessage(mSendMessage, mBasicCallback);
			// The message is listed before the send result arrives, and mBasicCallback only
			// redraws on success.
			mListMessage.add(mSendMessage);
			notifyDataAndSelection();
		}
		
		@Override
		public void startSendVoice() {
			if (isKeepSilence()) {
                SysUtil.showShortToast(IMChatActivity.this, "你已被禁言");
                return;
            }
			voiceSendingView.setText("手指向上滑动,取消发送");
            voiceSendingView.setVisibility(View.VISIBLE);
            voiceSendingView.showRecording();
            
            // Recording begins once the overlay is shown; endSendVoice stops it.
            recorder.startRecording();
		}
		
		@Override
		public void endSendVoice(boolean recording) {
			if (isKeepSilence()) {
                SysUtil.showShortToast(IMChatActivity.this, "你已被禁言");
                return;
            }
			voiceSendingView.release();
            voiceSendingView.setVisibility(View.GONE);
            // Recording is stopped before deciding whether to send or discard, so the file is
            // complete in both cases.
            recorder.stopRecording();
            
            
            if (recording) {
                // Intervals below 1 are rejected with a toast; otherwise the interval is cast to
                // int for the duration.
                if (recorder.getTimeInterval() < 1) {
                    Toast.makeText(IMChatActivity.this, "语音过短，请重试...",Toast.LENGTH_SHORT).show();
                }else {
                	
                	 String mediaPath = recorder.getFilePath();
                     int duration = (int) recorder.getTimeInterval();
                     
                     File file = new File(mediaPath);
                     try {
						// If the file is missing, VoiceContent throws and the message is neither
						// sent nor listed.
						VoiceContent content = new VoiceContent(file, duration);
						mSendMessage = mConv.createSendMessage(content);
						mManager.sendMessage(mSendMessage, mBasicCallback);
						mListMessage.add(mSendMessage);
						notifyDataAndSelection();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
                }
            }else {
            	// A cancelled gesture deletes the recorded file instead of sending it.
            	recorder.delete(recorder.getFilePath());
            }
		}
		
		@Override
		public void canceltSendVoice(boolean recording) {
			if (isKeepSilence()) {
                SysUtil.showShortToast(IMChatActivity.this, "你已被禁言");
                return;
            }
			// Only the overlay hint changes here; the send-or-cancel decision is taken from
			// recording in endSendVoice.
			if (recording) {
                voiceSendingView.setText("手指向上滑动,取消发送");
            } else {
                voiceSendingView.setText("松开手指，取消发送");
            }
		}
		
		@Override
		public void sendImage(int mType) {
			if (isKeepSilence()) {
                SysUtil.showShortToast(IMChatActivity.this, "你已被禁言");
                return;
            }
			mSendMessage = null;
			// 1 opens the gallery and 3 the camera; any other value does nothing.
			if(1 == mType){//打开相册
				openPohot(false);
			}
			if(3 == mType){//打开相机
				initCamera(true);
			}
		}

		@Override
		public void sendVideo(String path, long mediumDuration) {
			if (isKeepSilence()) {
                SysUtil.showShortToast(IMChatActivity.this, "你已被禁言");
                return;
            }
			Log.e("sendVideo", "sendVideo: fileName = "+path);
			mSendMessage = null;
			// The path argument is resolved under DCIM on external storage; e.g. "a.mp4" becomes
			// the storage root plus "/DCIM/a.mp4".
			String newPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM" + File.separator + path;
			File newFile = new File(newPath);
			try {
				// A thumbnail bitmap is taken from the video file and passed with the format
				// string "bmp".
				Bitmap thumbBmp= mManager.getBitmapToVideo(newPath);
				final VideoContent videoContent = new VideoContent(thumbBmp,"bmp", newFile, path,(int) mediumDuration);
				videoContent.getFormat();
				mSendMessage = mConv.createSendMessage(videoContent);
				mManager.sendMessage(mSendMessage, mBasicCallback);
				mListMessage.add(mSendMessage);
				notifyDataAndSelection();
			} catch (FileNotFoundException e) {
				Log.e("sendVideo", "sendVideo: e"+e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.e("sendVideo", "sendVideo: e"+e.toString());
				e.printStackTrace();
			}
			
		}
	};
	
	/**
     * 发送结果回调接口
     */
    BasicCallback mBasicCallback = new BasicCallback() {
		
		@Override
		public void gotResult(int code, String s) {
			// Code 0 means success, and since the message is already listed, only a redraw is
			// needed. Any other code shows a toast and leaves the message in the list.
			if (code == 0) {
                mAdapter.notifyDataSetChanged();
            } else {
                SysUtil.showShortToast(IMChatActivity.this, "发送失败");
            }
		}
	};
	
	
	/**
	 * Receives incoming messages; the work is posted to the UI thread in addMessage because it
	 * touches views and the adapter list.
	 */
	public void onEvent(MessageEvent event){
		Log.e("event", "onEvent: event = "+event.toString());
		addMessage(event);
	}
	
	
	private void addMessage(final MessageEvent event){
		
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isKeepSilence()) {
                    //群主禁言后，把输入框禁用
                    input_panel.postpone();
                } else {
                    // Re-enables input once the mute is lifted, so the panel follows the mute
                    // state on each new message.
                    input_panel.unPostpone();
                }
                final Message msg = event.getMessage();
                // A single-chat message is kept only if this screen is a single chat with the same
                // user name and app key; a group message only if its group id matches mGroupId.
                if(msg.getTargetType()== ConversationType.single){
                    UserInfo userInfo = (UserInfo)msg.getTargetInfo();
                    String targetId = userInfo.getUserName();
                    String appKey = userInfo.getAppKey();
                    boolean isSingle =  -1L == mGroupId ? true : false;
                    if (isSingle && targetId.equals(mTargetId) && appKey.equals(mTargetAppKey)) {
                        //收到消息为当前会话的消息，则添加到adapter上
                        Message historyMsg = mListMessage.isEmpty() ? null : mListMessage.get(mListMessage.size() -1) ;
                        // Skips a message whose id equals that of the last listed one, so an event
                        // for a message just appended is not shown twice.
                        if(historyMsg == null|| msg.getId() != historyMsg.getId()){
                            addMessageToList(msg);
                        }
                    }
                }else {
                    long groupId = ((GroupInfo) msg.getTargetInfo()).getGroupID();
                    
                    if (groupId == mGroupId) {
                        Message historyMsg = mListMessage.isEmpty() ? null : mListMessage.get(mListMessage.size() -1) ;
                        if(historyMsg == null || msg.getId() != historyMsg.getId()){
                            addMessageToList(msg);
                        }
                    }
                }
            }
        });
		
	}
	
	
	private void addMessageToList(Message msg) {
        // A message is appended only when filterMessage returns true; otherwise it is not shown
        // here.
        boolean isAtMeMsg = mManager.filterMessage(msg);
        if (isAtMeMsg) {
        	mListMessage.add(msg);
            notifyDataAndSelection();
        }
    }

	
	@Override
	public void onEventRunEnd(int businessTag , String event) {
		super.onEventRunEnd(businessTag, event);
		if(businessTag == 1){
			StudentToParentInfo data = gson.fromJson(event, StudentToParentInfo.class);
			mHeadListener.setPublicGroupUserInfo(data);
		}
		if(businessTag == 3){
			ParentStudentInfo data = gson.fromJson(event, ParentStudentInfo.class);
			mHeadListener.setPrivateInfo(data);
		}
		if(businessTag == 4){
			StudentEvaluteResponse data = gson.fromJson(event, StudentEvaluteResponse.class);
			mHeadListener.setPrivateGroup(data);
		}
	}
	
	@Override
	public void onExceptionEolor(int businessTag , String event) {
		super.onExceptionEolor(businessTag, event);
		// Shows the error text of a failed request only when it is non-empty.
		if(!TextUtils.isEmpty(event)){
			SysUtil.showShortToast(IMChatActivity.this, event);
		}
	}
	
	@Subscribe
	public void onEventMainThread(MessageRetractEvent event){
		event.getRetractedMessage();
		Log.e("text123", "event: event ");
	}
	
	/**
	 * 是否被禁言
	 */
	private boolean isKeepSilence(){
		// Single chats (-1) are never muted; for a group, the manager checks the current user's
		// name against the group info, using the parent app key.
		boolean keepSilence = false;
		if(mGroupId != -1){
			GroupInfo groupInfo = (GroupInfo) mConv.getTargetInfo();
			keepSilence = mManager.isKeepSilence(groupInfo,mMyInfo.getUserName(),IMContent.Parent_appkye);
		}
		return keepSilence;
	}
	
	@Override
	protected void onPicturePath(String path) {
		super.onPicturePath(path);
		final File fileContent = new File(path);
		// Rejects a missing or empty file here and, below, any file over 10*1024*1024 = 10,485,760
		// bytes.
		if(!fileContent.exists() || fileContent.length() <= 0) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			return;
		}
		long filelength = fileContent.length();
		if (filelength > 10*1024*1024) {
			Toast.makeText(this,"", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// If the file cannot be opened, nothing is sent and the list is unchanged.
			final ImageContent imgContent = new ImageContent(fileContent);	
			mSendMessage = mConv.createSendMessage(imgContent);
			mManager.sendMessage(mSendMessage, mBasicCallback);
			mListMessage.add(mSendMessage);
			notifyDataAndSelection();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 通知数据改变
	 */
	private void notifyDataAndSelection(){
		mAdapter.notifyDataSetChanged();
		// Moves the list to its newest entry after each append.
		lv_msg_items.setSelection(mListMessage.size());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 // Pairs with enterConversation in onResume; the null check covers an onCreate that
		 // finished early without a conversation.
		 if (mConv != null) mConv.resetUnreadCount();
		 JMessageClient.exitConversation();
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
