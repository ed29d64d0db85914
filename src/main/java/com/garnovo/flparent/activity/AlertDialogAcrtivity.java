/*
 * Shows a dialog-styled screen telling the parent their account was signed in on another phone,
 * with two ways out. The left button resets the EMClient session and logs back into IMManager with
 * the stored parent ID, then closes the dialog. The right button tears the session down, wipes the
 * saved login data and returns to the login screen. Both paths share the application's user state
 * through mApplication and values kept by PreferencesService.
 */
package com.garnovo.flparent.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.jgim.listener.IMBasicCallback;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;

public class AlertDialogAcrtivity extends BaseActivity implements View.OnClickListener {

	//腾讯云通信账号类型
	private static final int ACCOUNTTYPE = 0;
	//腾讯云通信 SDKAppID
	private static final int SDKAPPID = 0;
	
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置布局内容
		setContentView(R.layout.view_alertdialog);
		
		//外部是否可以点击
		setFinishOnTouchOutside(false);
		
		//初始化
		inti();
	}
	
	/**
	 *  初始化
	 */
	private void inti(){
		
		//背景
		lLayout_bg = (LinearLayout) findViewById(R.id.lLayout_bg);
		//标题
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("下线通知");
		//消息内容
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		txt_msg.setText("  您的帐号于另一台手机上登录。 ");
		//Button 左侧
		btn_neg = (Button) findViewById(R.id.btn_neg);
		btn_neg.setText("重新登录 ");
		//Button 右侧
		btn_pos = (Button) findViewById(R.id.btn_pos);
		btn_pos.setText(" 退 出  ");
		//中间分割线  图片
		img_line = (ImageView) findViewById(R.id.img_line);


		btn_neg.setOnClickListener(this);
		btn_pos.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Re-login keeps local data and only tries IM login when a stored account exists. The
			// dialog finishes at once without waiting, so the success or failure toast arrives
			// after it is gone.
			case R.id.btn_neg:
				EMClient.getInstance().logout(true);
				mApplication.clearAllUserInfo();
				mApplication.logoutWatchActivity(this);
				AccountBean userAccount = getUserAccount();
				if (userAccount != null) {
					String parent_userID;
					// When beanBase is not loaded, the parent ID saved while no student was bound
					// is used instead, or an empty string if that was never saved.
					if (beanBase == null){
						parent_userID = PreferencesService.getSetting_Str("KEY_PARENT_ID_ON_UNBOUNT_STUDENT","");
					}else{
						parent_userID = beanBase.PARENT_USERID;
					}
					Log.e("loginIM","loginIM: parent_userID = " + parent_userID);
					// The IM password is the upper-cased MD5 digest of a fixed string, so it is
					// the same for every account.
					String md5PassWord = MD5Utils.getMD5("IM_PASSWORD_PLACEHOLDER").toUpperCase();
					IMManager.getInstance().login(parent_userID, md5PassWord, new IMBasicCallback() {
						@Override
						public void onIMSuccess() {
							SysUtil.showShortToast(AlertDialogAcrtivity.this, "重新登录成功！");
						}

						@Override
						public void onIMError(String msg) {
							SysUtil.showShortToast(AlertDialogAcrtivity.this, "重新登录失败！");
						}
					});


				}
				finish();
				break;
			// Exit logs out of EMClient and IMManager and stops JPush before clearing stored data.
			// It then opens the login screen with argument 0 before finishing the tracked
			// activities.
			case R.id.btn_pos:
				EMClient.getInstance().logout(true);
				mApplication.clearAllUserInfo();
				PreferencesService.removeSetting(AlertDialogAcrtivity.this, "KEY_WATC_RED_DOT");
				IMManager.getInstance().logout();
				JPushInterface.stopPush(this);
				removeData();
				LoginActivity.launch(AlertDialogAcrtivity.this, 0);
				ParentApplication.finishAllActivity();
				break;
		}
	}

	/**
	 * The per-parent keys carry a query suffix, so for parent ID 42 the first one becomes
	 * KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=42.
	 */
	private void removeData() {
		PreferencesService.removeSetting(this,"USER_PARENT_INFOR");
		PreferencesService.removeSetting(this,"KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
		PreferencesService.removeSetting(this,"USER_PARENT_STUDENTS_INFOR");
		PreferencesService.removeSetting(this,"KEY_WM_CURRENT_STUDENT_INFO");
		PreferencesService.removeSetting(this,"KEY_USER_PARENT_INFOR_DATA");
		PreferencesService.removeSetting(this,"KEY_LOGIN_PARENT_FACILITY");
		PreferencesService.removeSetting(this,"user_token");
		PreferencesService.removeSetting(this,"user_token_refresh");
		StudentBean info = getUsetIfor();
		if (info != null){
			PreferencesService.removeSetting(this,"KEY_WM_STUDENT_LIST_INFO_OR_PARENT" + "?" + "parentId="+info.getPARENT_USERID());
			PreferencesService.removeSetting(this,"KEY_GET_GRADUATION_PARENT_AND_URL" + "?" + "parentId="+info.getPARENT_USERID());
		}
		mApplication.clearAllUserInfo();
		PreferencesService.removeSetting(mApplication.getApplicationContext(), "KEY_WATC_RED_DOT");
		// The account record is kept but rewritten with its login flag false, so USER_ACCOUNT_STU
		// survives sign-out.
		AccountBean userAccount = getUserAccount();
		if (userAccount != null){
			userAccount.setLogin(false);
			PreferencesService.setSetting_Str(AlertDialogAcrtivity.this, "USER_ACCOUNT_STU",
					gson.toJson(userAccount));
		}
	}

	/**
	 * Signs in to TIMManager. It builds a TIMUser from the account type, app ID and the given user
	 * ID, logs in with the given signature, and reports the outcome by toast on the passed
	 * context.
	 */
	public void LoginOut(final Context context, String useRId,  String sing){
		TIMUser user = new TIMUser();
		//设置账号类型
		user.setAccountType(String.valueOf(ACCOUNTTYPE));
		//设置APPID
		user.setAppIdAt3rd(String.valueOf(SDKAPPID));
		//设置用户ID
		user.setIdentifier(String.valueOf(useRId));
		TIMManager.getInstance().login(SDKAPPID,user, sing, new TIMCallBack() {
			@Override
			public void onSuccess() {
				SysUtil.showShortToast(context,"重新登录成功！");
			}

			@Override
			public void onError(int i, String s) {
				SysUtil.showShortToast(context,"重新登录失败！");
			}
		});
	}
}
