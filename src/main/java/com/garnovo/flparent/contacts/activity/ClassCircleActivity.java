/*
 * Shows a paged feed of class posts under a zoomable profile header, and lets the user like,
 * unlike, comment on and delete posts. Each server call goes through pushEvent with a request
 * code, and the reply comes back in onEventRunEnd or onExceptionEolor, which switch on that code.
 * The adapter callbacks store the tapped row's view and position in shared fields, and the reply
 * handlers later apply the result to that row. The feed reloads from page zero on pull-zoom end,
 * on a student switch, on a modify event, on a refresh broadcast and after a create screen returns
 * a refresh flag.
 */
package com.garnovo.flparent.contacts.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.contacts.adapter.ClassCircleAdapter;
import com.garnovo.flparent.contacts.bean.OtherBean;
import com.garnovo.flparent.contacts.bean.ReviewedPhotoResponse;
import com.garnovo.flparent.contacts.event.ModyfyClassCircleDynamicEvent;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.personal_center.bean.ClassCircle;
import com.garnovo.flparent.personal_center.bean.ClassDynamicBean;
import com.garnovo.flparent.personal_center.bean.DynamicCommentBean;
import com.garnovo.flparent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpBean;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;
import com.garnovo.flparent.view.PullToZoomBase;
import com.garnovo.flparent.view.PullToZoomListViewEx;
import com.garnovo.flparent.view.dialog.GetIntegralTipDialog;
import com.garnovo.flparent.view.poupwindows.InputPopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("WrongViewCast")
public class ClassCircleActivity extends BaseActivity implements
		ClassCircleAdapter.DynamicListener, View.OnClickListener, PullToZoomBase.OnPullZoomListener,
		PullToZoomListViewEx.OnLoadMoreListener, ChangeStudentBroadCastHandler.onReceiveStudentChangeListener{
	private TextView tv_register, promotbg_tv;// 注册按钮
	private Context context;
	private PullToZoomListViewEx classCircleLv;
	private ClassCircleAdapter circleAdapter;
	private ImageView circle_dynamic_Rl;
	/**
	 * Index of the adapter row the latest like, unlike, delete or comment action was started on.
	 * The value -1 means no row has been chosen, which keeps the send button from posting a
	 * comment.
	 */
	private int position = -1;
	private InputPopView inputPopView;
	/**
	 * Row view of the latest action, read by the reply handlers to update that row or to re-enable
	 * its delete button.
	 */
	private View view;
	private boolean isSending = false;
	/**
	 * Comment built locally before sending, appended to the row only after the server reply
	 * arrives.
	 */
	private DynamicCommentBean currentComment;
	private static final int PADDING = -100;
	private View class_title_rl;
	private View mClassTitleRl;
	private View correlationss_ll;
	// 加载动态
	private final static int LOADDYNAMIC = 1;
	// 点赞
	private final static int PRAISEDYNAMIC = 3;
	// 取消点赞
	private final static int CANCEL_PRAISEDYNAMIC = 4;
	// 删除
	private final static int DELETE_DYNAMIC = 5;
	// 添加评论
	private final static int COMMEN_ACLASSDYNAMIC = 6;
	// 定义一个广播接收者
	private ClassCircleReceiver receiver;

	// 切换学生广播
	private ChangeStudentBroadCastHandler broadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before setListener and init, because it creates inputPopView and
		// assigns context and the list view that those two use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_circle);
		findView();
		setListener();
		init();
		loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
		// 初始化切换学生广播接收对象
		broadCast = new ChangeStudentBroadCastHandler(this);
		// 注册注册切换学生广播接收对象
		broadCast.registerBroadCastReceiver(this);

		if (receiver == null) {
			receiver = new ClassCircleReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.DATEREFRESH");
		registerReceiver(receiver, filter);

		EventBus.getDefault().register(this);
		// The title bar's touch callback in findView reads mClassTitleRl, which is only assigned
		// here, after the header is built.
		mClassTitleRl = findViewById(R.id.class_title_rl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases each receiver that was registered and the EventBus subscription made in
		// onCreate.
		if (receiver != null)
			unregisterReceiver(receiver);
		if (broadCast != null)
			broadCast.unRegisterReceiver();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 修改了班级圈数据 刷新班级圈
	 */
	@Subscribe
	public void onEventMainThread(ModyfyClassCircleDynamicEvent event) {
		pageNO = 0;
		loadDynamicRefresh();
	}

	/**
	 * 切换学生 刷新班级圈
	 */
	@Override
	public void onReceiveStudentChange(Context context, Intent intent) {
		// Reloads the stored user info before the refresh, so the new request sends the newly
		// selected student's class and user IDs.
		initLocalUserInfo();
		pageNO = 0;
		loadDynamicRefresh();
	}

	@Override
	public void onEventRunEnd(int dowhat, String result) {
		super.onEventRunEnd(dowhat, result);
		if (!ValidateUtil.isEmpty(result)) {
			switch (dowhat) {
			case LOADDYNAMIC:
				ClassCircle classCircle = gson.fromJson(result,
						ClassCircle.class);
				// A null body, a code other than 200 or a missing response stops processing, so
				// the list, the paging state and pageNO stay unchanged.
				if (classCircle == null || 200 != classCircle.code
						|| classCircle.response == null)
					break;
					if (!ValidateUtil.isEmpty(classCircle.response.CLASSDYNAMIC)) {
 						// The unread badge caps at two characters. For example, 3 unread shows "3"
 						// and 12 shows "9+", while zero hides the badge.
 						if (classCircle.response.NOTREADSUM> 0 ){
 							promotbg_tv.setVisibility(View.VISIBLE);
 							if(classCircle.response.NOTREADSUM> 9){
								promotbg_tv.setText("9+");
							}else	{promotbg_tv.setText("" + classCircle.response.NOTREADSUM);
 							}
						}else {
							promotbg_tv.setVisibility(View.GONE);
						}
						// pageCount and backPageSize are only updated when the returned list is
						// non-empty.
						pageCount = classCircle.pageCount;
						backPageSize = classCircle.response.CLASSDYNAMIC
								.size();
					}
				
				// Page zero replaces the whole list, as on a refresh, and any later page is
				// appended.
				if (pageNO == 0) {
					circleAdapter.replaceAll(classCircle.response.CLASSDYNAMIC);
				} else {
					circleAdapter.addAll(classCircle.response.CLASSDYNAMIC);
				}
				// The check runs before pageNO is incremented. With pageCount 2, replies to pages
				// 0 and 1 keep load-more on, and the reply to page 2 shows the end text and leaves
				// pageNO at 3.
				if (pageNO == pageCount) {
					classCircleLv.onLoadMore(false, getResources().getString(
							R.string.p2refresh_end_load_more));
				}else{
					classCircleLv.onLoadMore(true, "点击" + 
							getResources().getString(
							R.string.p2refresh_head_load_more));
				}
				pageNO++;
				noDataShow(circleAdapter.getCount(), this);
				break;
			case PRAISEDYNAMIC:
				// Like, unlike and delete replies act on the stored view and position, so they
				// apply to whichever row started the most recent action.
				if (view != null) {
					HttpBean b = gson.fromJson(result, HttpBean.class);
					if (200 == b.code)
						circleAdapter.praise(view, position);
				}
				break;
			case CANCEL_PRAISEDYNAMIC:
				if (view != null) {
					HttpBean b = gson.fromJson(result, HttpBean.class);
					if (200 == b.code)
						circleAdapter.cancelPraise(view, position);
				}
				break;
			case DELETE_DYNAMIC:
				if (view != null) {
					HttpBean b = gson.fromJson(result, HttpBean.class);
					if (200 == b.code) {
						SysUtil.showShortToast(context,
								R.string.delete_dynamic_success);
						circleAdapter
								.removeItem((ClassDynamicBean) circleAdapter
										.getItem(position));
					}
				}
				break;
			case COMMEN_ACLASSDYNAMIC:
				ReviewedPhotoResponse response = gson.fromJson(result,
						ReviewedPhotoResponse.class);
				if (view != null && response != null) {
					// The locally built currentComment is appended to the row once the server accepts it. The
					// "other" block only decides whether a points dialog or a plain toast with the
					// server message is shown.
					if (null != currentComment && response.getOther() != null) {
						circleAdapter.addComment(view, position, currentComment);
						isSending = false;
						inputPopView.dismiss();
						OtherBean bean = response.getOther();
						GetIntegralTipDialog dialog = new GetIntegralTipDialog(
								this, bean.getADDINTEGRATION(),
								bean.getISFULL(), response.getMsg(),
								new GetIntegralTipDialog.OnIntegralDialogDismissListener() {

									@Override
									public void onIntegtalDilogDismiss() {
									}
								});
						dialog.show();
					} else {
						// Without an "other" block, a code of 200 still appends the comment, and
						// the server message is shown as a toast whatever the code.
						if (200 == response.getCode())
							circleAdapter.addComment(view, position, currentComment);
						isSending = false;
						SysUtil.showShortToast(this, response.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onExceptionEolor(int dowhat, String event) {
		super.onExceptionEolor(dowhat, event);
		// On a failed request only delete and comment need cleanup. Clearing isSending lets the
		// user open the input popup and send again.
		switch (dowhat) {
		case DELETE_DYNAMIC:
			((ImageButton) view.findViewById(R.id.delete_button))
					.setClickable(true);
			break;
		case COMMEN_ACLASSDYNAMIC:
			isSending = false;
			break;

		default:
			break;
		}
	}

	private void setListener() {
		inputPopView.setOnSendListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending needs a row chosen through onComment and no comment already in flight,
				// and empty or whitespace-only text is ignored.
				if (position > -1 && !isSending) {
					String content = inputPopView.getCommentText().getText()
							.toString().trim();
					if (!ValidateUtil.isEmpty(content)) {
						// isSending is set before the request goes out. It is cleared when a
						// COMMEN_ACLASSDYNAMIC result or error arrives, and it blocks both new sends and
						// opening the input popup.
						isSending = true;
						sendComment(content);
						inputPopView.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Builds the feed request from the current user's class and user IDs plus the page arguments.
	 * The reply is handled in onEventRunEnd under LOADDYNAMIC.
	 */
	private void loadDynamic(String PageNO, String PageSize) {
		Map<String, String> event = new HashMap<String, String>();
		event.put("ClassID", String.valueOf(getUsetIfor().getFK_CLASSID()));
		event.put("UserID", "" + getUsetIfor().getFK_USERID());

		event.put("PageNO", PageNO);
		event.put("PageSize", PageSize);
		pushEvent(LOADDYNAMIC, false, HttpURL.HTTP_GetClassDynamic, event);
	}

	private void init() {
		// The adapter reports row actions back through DynamicListener, which this activity
		// implements.
		circleAdapter = new ClassCircleAdapter(context, getUsetIfor());
		circleAdapter.setDynamicListener(this);
		classCircleLv.setAdapter(circleAdapter);

	}

	@SuppressLint("ClickableViewAccessibility")
	private void findView() {
		context = this;
		classCircleLv = (PullToZoomListViewEx) findViewById(R.id.class_circle_ListView);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenHeight = dm.heightPixels;
		int mScreenWidth = dm.widthPixels;
		// The header height first becomes 9/16 of the screen width and is then replaced by 40% of
		// the screen height. On a 1080x1920 screen that is 607 px, then 768 px.
		AbsListView.LayoutParams localObject = new AbsListView.LayoutParams(
				mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
		localObject.height = (int) (0.4 * mScreenHeight);
		classCircleLv.setHeaderLayoutParams(localObject);
		View header = View.inflate(this, R.layout.profile_head_view, null);
		tv_register = (TextView) header.findViewById(R.id.tv_register);
		promotbg_tv = (TextView) header.findViewById(R.id.promotbg_tv);
		ImageView user_name_iv = (ImageView) header
				.findViewById(R.id.user_name_iv);
		correlationss_ll = header.findViewById(R.id.correlationss_ll);
		View zoomView = View.inflate(this, R.layout.profile_zoom_view, null);
		// inputPopView is created here because setListener, called next in onCreate, attaches its
		// send listener.
		inputPopView = new InputPopView(context);
		classCircleLv.setHeaderView(header);
		classCircleLv.setZoomView(zoomView);
		classCircleLv.addFooterView(true);

		classCircleLv.setOnPullZoomListener(this);

		classCircleLv.setOnLoadListener(this);
		tv_register.setOnClickListener(this);
		correlationss_ll.setOnClickListener(this);
		// Shows the tap-to-load-more footer text before the first page has arrived.
		classCircleLv.onLoadMore(true, "点击" + 
				getResources().getString(
				R.string.p2refresh_head_load_more)); 
		CircularImage headIcon = (CircularImage) header
				.findViewById(R.id.user_head_iv);
		TextView name = (TextView) header.findViewById(R.id.user_name_tv);
		StudentBean userInfo = getUsetIfor();
		name.setText(userInfo.getNAME());

		MediaUtils.displayImageHeadicon(context, headIcon,
				userInfo.getFK_USERID() + "", userInfo.getNAME(),
				userInfo.getPHOTOURL());
		class_title_rl = header.findViewById(R.id.class_title_rl);

		findViewById(R.id.class_title_back_ll).setOnClickListener(this);
		findViewById(R.id.class_title_fa_biao_iv).setOnClickListener(this);

		classCircleLv
				.setTouchEventListener(new PullToZoomListViewEx.MYEventListener() {

					@Override
					public void myEventListener(int result) {
						LogUtil.e("event" + result);
						// This color is overridden a few lines below, so the final background
						// depends only on where tv_register sits.
						if (result == 0) {
							mClassTitleRl.setBackgroundColor(0);
						} else {
							mClassTitleRl.setBackgroundColor(getResources()
									.getColor(R.color.text_green_tv));
						}
						int[] position = new int[2];
						tv_register.getLocationInWindow(position);
						LogUtil.e("position[1] = " + position[1]);
						int titleHeight = SysUtil
								.dp2px(ClassCircleActivity.this, 50.0F);
						// The title bar turns green once the top of tv_register is at or above 50
						// dp from the window top. At density 3 that limit is 150 px, so y = 120
						// turns it green and y = 400 makes it transparent.
						if (titleHeight >= position[1]) {
							mClassTitleRl.setBackgroundColor(getResources()
									.getColor(R.color.text_green_tv));
						} else {
							mClassTitleRl.setBackgroundColor(0);
						}
					}
				});

		int gender = userInfo.getGENDER();
		// A gender of 0 shows the female icon and 1 the male icon. Any other value leaves the
		// layout's default image.
		if (gender == 0) {

			user_name_iv.setImageResource(R.drawable.class_xingbie_nv);
		} else if (1 == gender) {

			user_name_iv.setImageResource(R.drawable.class_xingbienan);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int[] position = new int[2];
		// Logs the vertical window position of tv_register on each touch. The event itself is
		// passed on unchanged.
		tv_register.getLocationInWindow(position);
		Log.e("text123", "onTouchEvent: position[1] = " + position[1]);
		LogUtil.e("position[1] = " + position[1]);
		return super.onTouchEvent(event);
	}

	@Override
	public void onPullZooming(int newScrollValue) {

	}

	@Override
	public void onPullZoomEnd() {
		// Releasing a pull-zoom reloads from page zero.
		loadDynamicRefresh();
	}

	@Override
	public void onLoadMore() {
		// Requests the page in pageNO, which the previous LOADDYNAMIC reply has already advanced.
		loadDynamicMore();
	}

	@Override
	public void onUITelit(int itme) {
		// Passes the item value on as a broadcast with the action "android.intent.action.CLASSCR"
		// and a NAME extra of "1".
		Intent intent = new Intent();
		intent.putExtra("ITME", itme);
		intent.putExtra("NAME", "1");
		intent.setAction("android.intent.action.CLASSCR");
		sendBroadcast(intent);
	}

	private void loadDynamicRefresh() {
		pageNO = 0;
		loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
	}

	private void loadDynamicMore() {
		loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
	}

	private void sendComment(String content) {
		// Reads the post at the stored position, so the comment targets the row that was tapped
		// when the popup opened.
		ClassDynamicBean info = (ClassDynamicBean) circleAdapter
				.getItem(position);

		// Filled with the current user's ID, name and photo so the row can show the comment
		// without reloading.
		currentComment = new DynamicCommentBean();
		currentComment.setFK_CLASSDYNAMICID(info.getFK_CLASSDYNAMICID());
		currentComment.setFK_USERID(getUsetIfor().getFK_USERID());
		currentComment.setUSERNAME(getUsetIfor().getNAME());
		currentComment.setPHOTOURL(getUsetIfor().getPHOTOURL());
		currentComment.setCONTENT(content);
		 
		Map<String, String> event = new HashMap<String, String>();
		event.put("ClassDynamicID",
				"" + currentComment.getFK_CLASSDYNAMICID());
		event.put("UserID",currentComment.getFK_USERID() + "");
		// FK_CommentID is sent as an empty string.
		event.put("FK_CommentID", "");
		event.put("Content", currentComment.getCONTENT());
		pushEvent(COMMEN_ACLASSDYNAMIC, false,
				HttpURL.HTTP_CommentClassDynamic, event);

	}

	@Override
	public void onPraise(View view, int position, ClassDynamicBean info) {
		// The stored position and view are set in the same synchronized block that sends the
		// request, so they match the request just queued.
		synchronized (this) {
			this.position = position;
			this.view = view;
			Map<String, String> event = new HashMap<String, String>();
			event.put("ClassDynamicID", "" + info.getFK_CLASSDYNAMICID());
			event.put("UserID", getUsetIfor().getFK_USERID() + "");
			pushEvent(PRAISEDYNAMIC, false, HttpURL.HTTP_PraiseClassDynamic,
					event);
		}

	}

	@Override
	public void onCancelPraise(View view, int position, ClassDynamicBean delet) {
		synchronized (this) {
			this.position = position;
			this.view = view;
			Map<String, String> event = new HashMap<String, String>();
				// Unlike also sends ClientType and VersionNumber, both "1", which the like request
				// does not send.
				event.put("ClientType", "1");
				event.put("VersionNumber", "1");
				event.put("ClassDynamicID", "" + delet.getFK_CLASSDYNAMICID());
				event.put("UserID", getUsetIfor().getFK_USERID() + "");
				pushEvent(CANCEL_PRAISEDYNAMIC, false, HttpURL.HTTP_UnpraiseClassDynamic, event);
		}
	}

	@Override
	public void onComment(View view, int position, ClassDynamicBean info) {
		// While a comment is in flight, the popup stays closed and a "sending" toast is shown
		// instead.
		if (!isSending) {
			this.position = position;
			this.view = view;
			// Anchors the popup to the tapped row and shows it at the bottom of the screen.
			inputPopView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} else {
			SysUtil.showLongToast(context, "评论发送中...");
		}

	}

	@Override
	public void onDeleteComment(View view, int position, ClassDynamicBean info) {

	}

	@Override
	public void onDeleteDynamic(View view, int position, ClassDynamicBean info) {
		synchronized (this) {
			this.position = position;
			this.view = view;
			Map<String, String> event = new HashMap<String, String>();
			event.put("ClassDynamicID", "" + info.getFK_CLASSDYNAMICID());
			event.put("UserID", getUsetIfor().getFK_USERID() + "");
			pushEvent(DELETE_DYNAMIC, false, HttpURL.HTTP_DeleteClassDynamic,
					event);
		}

	}

	@Override
	public void onImage(List<String> info, int position) {
		// Opens the tapped image list at the given index, passing true to toLookBigPicture.
		toLookBigPicture(info, position, true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result whose isRefresh extra is true reloads the feed from page zero.
		if (resultCode == RESULT_OK) {
			boolean isRefresh = data.getBooleanExtra("isRefresh", false);
			if (isRefresh)
				loadDynamicRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_title_back_ll:
			finish();
			break;
		case R.id.class_title_fa_biao_iv:
			// Request code 0. The created-post screen's result is handled in onActivityResult.
			openActivityForResult(ClassCircleCreateActivity.class, null, 0);
			break;
		case R.id.no_data_tv_text_btn:
			// Resets to page zero so the reply replaces the list rather than appending to it.
			pageNO = 0;
			loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
			break;
		case R.id.tv_register:
		
			MyDynamicConditionActivity.launch(this);
			break;
		case R.id.correlationss_ll:
			// Hides the unread badge before opening the linked screen.
			promotbg_tv.setVisibility(View.GONE);
			CircleRegisterActvitiy.launch(this);
			break;
		default:
			break;
		}
	}

	public class ClassCircleReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose "type" extra is "1" reload the feed, and any other type is
			// ignored.
			if ("1".equals(intent.getStringExtra("type"))) {
				// pageNO is reset here rather than through loadDynamicRefresh, with the same
				// effect.
				pageNO = 0;
				loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
			}
		}
	}

}
