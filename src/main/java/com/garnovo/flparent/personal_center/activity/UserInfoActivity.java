/*
 * Shows one student's profile from the StudentBean passed in under the shared key and hands the
 * possibly changed bean back to the caller when leaving. Taps on the avatar, phone and address
 * open sub-screens for a result with MODIFY_REQUEST, and onActivityResult replaces userInfo with
 * the bean they return. A picked picture is Base64-encoded off the UI thread and sent as event 1,
 * while the form save is sent as event 0; onEventRunEnd routes each response by that code. On
 * server success the TIMFriendshipManager face URL or nickname is updated, and only after that
 * succeeds is the bean saved as JSON in preferences. The date fields use a DatePickerDialog that
 * rejects days after today.
 */
package com.garnovo.flparent.personal_center.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.response.UpLoadHeadImageResponse;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.Base64String;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.RoundRectImageView;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseHeadImage;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseSex;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_student_mun;
	private TextView tv_class,et_address;
	private TextView tv_enter_date;
	private EditText et_gender;
	private TextView et_phone ;
	private EditText et_teacherName;
	private Button btn_function;
	/**头像*/
	private RoundRectImageView image_head;
	/***学生及时信息*/
	private StudentBean userInfo;
	private Context context;
	private TextView tv_integration ; 
	private EditText et_graduatedSchool;
	private LinearLayout ly_birthDate;
	private LinearLayout ll_in_school_time;
	private TextView tv_birthDate;
	private DatePickerDialog datePickerDialog;
	/***是出生日期还是入学日期*/
	private int currenChoiseDateType = 1; 
	private TextView back_tv ;
	private TextView title_centre_tv;
	/**
	 * All three sub-screens share this request code, so onActivityResult cannot tell them apart
	 * and handles every return the same way.
	 */
	private static final int MODIFY_REQUEST = 133;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// userInfo must be read before initDatas, and the views must be looked up before
		// initEvents and initDatas use them.
		getIntentData();
		initViews();
		initEvents();
		initDatas();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if(intent != null){
			userInfo = (StudentBean) intent.getSerializableExtra(UserCenterSeleStuActivity.TO_USER_INFO_ACTIVITY_KRY);
			if(userInfo == null){
				SysUtil.showShortToast(this, "初始化错误");
				UserInfoActivity.this.finish();
			}
		}else{
			SysUtil.showShortToast(this, "初始化错误");
			UserInfoActivity.this.finish();
		}
	}

	private void initViews() {
		// Kept so the date listener, an inner class, can show a toast.
		context = this;
		back_tv =  (TextView) findViewById(R.id.back_tv);
		tv_student_mun = (TextView) findViewById(R.id.tv_student_mun);
		title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_enter_date = (TextView) findViewById(R.id.tv_enter_date);
		btn_function = (Button) findViewById(R.id.btn_function);
		image_head = (RoundRectImageView) findViewById(R.id.image_head);
		et_teacherName = (EditText) findViewById(R.id.et_teacherName);
		et_gender = (EditText) findViewById(R.id.et_gender);
		et_phone =  (TextView) findViewById(R.id.et_phone);
		tv_integration = (TextView) findViewById(R.id.tv_integration);
		ly_birthDate = (LinearLayout) findViewById(R.id.ly_birthDate);
		ll_in_school_time = (LinearLayout) findViewById(R.id.ll_in_school_time);
		tv_birthDate = (TextView) findViewById(R.id.tv_birthDate);
		et_address = (TextView) findViewById(R.id.et_address);
		et_graduatedSchool = (EditText) findViewById(R.id.et_graduatedSchool);
	}

	private void initDatas() {
		title_centre_tv.setText("个人资料");
		MediaUtils.displayImageHeadicon(this, image_head, userInfo.getFK_USERID() + "", userInfo.getNAME(), userInfo.getPHOTOURL());
		et_teacherName.setText(userInfo.getNAME());
		// 0 shows female and 1 shows male; any other value leaves the field's layout text
		// unchanged.
		int gender = userInfo.getGENDER();
		if(gender == 0){
			et_gender.setText("女");
		}else if(gender == 1){
			et_gender.setText("男");
		}
		tv_student_mun.setText(userInfo.getACCOUNTNAME());
		tv_class.setText(userInfo.getCLASSNAME());
		et_phone.setText(userInfo.getACCOUNT());
		tv_enter_date.setText(userInfo.getENROLLTIME());
		tv_integration.setText(userInfo.getINTEGRATION() + "");
		et_graduatedSchool.setText(userInfo.getGRADUATEDSCHOOL());
		tv_birthDate.setText(userInfo.getBIRTHDAY());
	}

	private void initEvents() {
		back_tv.setOnClickListener(this);
		et_phone.setOnClickListener(this);
		et_address.setOnClickListener(this);
		image_head.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			Intent intent = new Intent();
			// The current bean goes back with result code 156, so the list screen sees the photo,
			// address and account as they stand now.
			intent.putExtra(UserCenterSeleStuActivity.TO_USER_INFO_ACTIVITY_KRY, userInfo);
			setResult(156, intent);
			finish();
			break;
		case R.id.image_head:
			StudentBean AppUserInfo = getUsetIfor();
			// The avatar can only be changed when the logged-in user returned by getUsetIfor has
			// the same FK_USERID as this student; TextUtils.equals also treats two null ids as
			// equal.
			if(TextUtils.equals(AppUserInfo.FK_USERID, userInfo.FK_USERID)){
				/** 跳转到修改头像界面 */
				Intent in = new Intent(this , ModifyHeadImageActivity.class);
				in.putExtra(UserCenterSeleStuActivity.TO_USER_INFO_ACTIVITY_KRY,userInfo);
				startActivityForResult(in, MODIFY_REQUEST);
			}
			break;
		case R.id.ly_birthDate:
			currenChoiseDateType = 1;
			choiseDate();
			break;
		case R.id.et_phone:
			/**跳转到密码验证界面*/
			Intent inte = new Intent(this , CheckPasswordForBoundPhoneActivity.class);
			inte.putExtra(UserCenterSeleStuActivity.TO_USER_INFO_ACTIVITY_KRY,userInfo);
			startActivityForResult(inte, MODIFY_REQUEST);
			break;
		case R.id.et_gender:
			// The sex popup is created on first use and reused afterwards.
			if (popWindowChoiseSex == null) {
				popWindowChoiseSex = new PopWindowChoiseSex(this,new MyOnItemClickListenerForSex());
			}
			popWindowChoiseSex.showAtLocation(et_gender, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.et_address:
			/**跳转到地址详情*/
			Intent i = new Intent(this, ModifyUserInfoActivity.class);
			i.putExtra(UserCenterSeleStuActivity.TO_USER_INFO_ACTIVITY_KRY,userInfo);
			startActivityForResult(i, MODIFY_REQUEST);
			break;
		case R.id.ll_in_school_time:
			currenChoiseDateType = 2;
			choiseDate();
			break;
		case R.id.btn_function:
			upLoadUserInfo();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra(UserCenterSeleStuActivity.TO_USER_INFO_ACTIVITY_KRY, userInfo);
		// The back key returns the same bean as the back button, but with result code 1214.
		setResult(1214, intent);
		super.onBackPressed();
	}

	@Override
	protected void onPicturePath(final String filePath) {
		super.onPicturePath(filePath);
		/**对图片进行压缩*/
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Encoding runs on a worker thread; the request itself is built and sent back on
				// the UI thread.
				final String data = Base64String.getScaleBase64Bitmap(filePath);
				runOnUiThread(new Runnable() {		
					@Override
					public void run() {
						Map<String, String> map = new HashMap<String, String>();
						if(userInfo != null){
							map.put("UserID", userInfo.getFK_USERID() + "");
							map.put("FileData", data);
							map.put("FileType", "image/png");
							// Event code 1 is routed by onEventRunEnd to onUpLoadHeadImageBack.
							pushEvent(1, HttpURL.HTTP_UpdateUserHeader, map);
						}else{
							SysUtil.showShortToast(UserInfoActivity.this, "修改头像失败！");
						}
					}
				});	
		}
	}).start();
}

	private void upLoadUserInfo() {
		if(userInfo == null){
			SysUtil.showShortToast(this, "修改用户信息失败！");
		}else{
			// Each field is copied into userInfo before the request is sent, so the local bean
			// holds the edits even if the server rejects them.
			String nameText = et_teacherName.getText().toString();
			String name = nameText;
			userInfo.setNAME(name);
			
			String birthDayText = tv_birthDate.getText().toString();
			String birthDay = birthDayText;
			userInfo.setBIRTHDAY(birthDay);
			
			String addressText = et_address.getText().toString();
			String address = addressText;
			userInfo.setADDRESS(address);
			
			String enterTimeText = tv_enter_date.getText().toString();
			String enterTime = enterTimeText;
			userInfo.setENROLLTIME(enterTime);
			
			String graduatedSchoolText = et_graduatedSchool.getText().toString();
			String graduatedSchool = graduatedSchoolText;
			userInfo.setGRADUATEDSCHOOL(graduatedSchool);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", userInfo.getFK_USERID() + "");
			map.put("Name", name);
			// Gender comes from userInfo, which the sex popup updates, not from the text in
			// et_gender.
			map.put("Gender", userInfo.getGENDER()+"");
			map.put("Birthday", birthDay);
			map.put("Address", address);
			map.put("EnrollTime", enterTime);
			map.put("GraduatedSchool", graduatedSchool);
			pushEvent(0,true,HttpURL.HTTP_ModifyStudentInfo, map);
		}

	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 0:
			onModifyUserInfoBack(event);
			break;
		case 1:
			onUpLoadHeadImageBack(event);
			break;
		}
	}
	
	private void onUpLoadHeadImageBack(String json) {
		UpLoadHeadImageResponse res = ParseUtils.parseJson(json, UpLoadHeadImageResponse.class);
		// Success requires a non-empty code equal to "200", a response object and a non-empty URL;
		// anything else, including unparseable JSON, shows the failure toast.
		if(res != null && !TextUtils.isEmpty(res.getCode())
				&& res.getCode().equals("200") 
				&& res.getResponse() != null
				&&!TextUtils.isEmpty(res.getResponse().getUrl())){
			setHeadImage(res.getResponse().getUrl());
		}else{
			SysUtil.showShortToast(UserInfoActivity.this, "修改头像失败!");
		}
	}
	
	private void setHeadImage(final String url){
		// The new URL is applied to the view, the bean and preferences only inside onSuccess,
		// after the messaging profile accepts it.
		TIMFriendshipManager.getInstance().setFaceUrl(url, new TIMCallBack() {
			@Override
			public void onSuccess() {
				SysUtil.showShortToast(UserInfoActivity.this, "修改头像成功！");
				AsyncLoadImage.loadNetImage(image_head, url, R.drawable.user);
				userInfo.setPHOTOURL(url);
				/** 保存用户信息 */
				String jsonInfo = gson.toJson(userInfo);
				// The whole bean is stored as JSON under "USER_PARENT_INFOR", replacing any
				// earlier value.
				PreferencesService.setSetting_Str(UserInfoActivity.this, "USER_PARENT_INFOR", jsonInfo);
			}

			@Override
			public void onError(int code, String desc) {
				SysUtil.showShortToast(UserInfoActivity.this, "修改头像失败！");
			}
		});
	}
	
	/**
	 * 处理修改信息的返回结果
	 * @param json
	 */
	private void onModifyUserInfoBack(String json) {
		SimpleResponse res = ParseUtils.parseJson(json, SimpleResponse.class);
		if(res != null && !TextUtils.isEmpty(res.getCode())
				&& res.getCode().equals("200")){
			/**设置昵称*/
			setNickName();
		}else{
			SysUtil.showShortToast(UserInfoActivity.this, "修改信息失败！");
		}
	}
	
	private void setNickName(){
		// The nickname is the name that upLoadUserInfo copied from the text field into userInfo.
		TIMFriendshipManager.getInstance().setNickName(userInfo.getNAME(), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				SysUtil.showShortToast(UserInfoActivity.this, "修改信息失败！");
			}
			@Override
			public void onSuccess() {
				/** 保存用户信息 */
				String jsonInfo = gson.toJson(userInfo);
				PreferencesService.setSetting_Str(UserInfoActivity.this, "USER_PARENT_INFOR", jsonInfo);
				SysUtil.showShortToast(UserInfoActivity.this, "修改信息成功！");
			}
		});
	}
	
	private PopWindowChoiseHeadImage popWindowChoiseHeadImage;
	private PopWindowChoiseSex popWindowChoiseSex;
	private class MyOnItemClickListenerForHeadImage implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The popup is dismissed before acting, so the cancel case needs nothing more.
			popWindowChoiseHeadImage.dismiss();
			switch (v.getId()) {
			case R.id.but_photograph:/**拍照*/
				initCamera(true);
				break;
			case R.id.but_open_album:/**打开相册*/
				openPohot(true);
				break;
			case R.id.but_cancel:/**取消*/
				popWindowChoiseHeadImage.dismiss();
				break;
			}
		}
	}
	private class MyOnItemClickListenerForSex implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Gender is written to the bean as 1 for male and 0 for female, matching the mapping
			// in initDatas.
			popWindowChoiseSex.dismiss();
			switch (v.getId()) {
			case R.id.tv_man:/**男*/
				if(userInfo != null){
					userInfo.setGENDER(1);
				}
				et_gender.setText("男");
				break;
			case R.id.tv_woman:/**女*/
				if(userInfo != null){
					userInfo.setGENDER(0);
				}
				et_gender.setText("女");
				break;
			}
		}
	}
	
	 private void choiseDate(){
	    	 Calendar calendar = Calendar.getInstance();
	    	 // The dialog opens on today's date; Calendar.MONTH is zero-based, which is the same
	    	 // form DatePickerDialog expects.
	    	 datePickerDialog = new DatePickerDialog(this, new MyOnDateSetListener(), calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	    	 datePickerDialog.show();
	     }
	 
	 private class MyOnDateSetListener implements DatePickerDialog.OnDateSetListener{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if(!chechDate(year, monthOfYear, dayOfMonth)){
					SysUtil.showShortToast(context, "这一天还没有到来呢！");
				}else {
					if(currenChoiseDateType == 1){
						// monthOfYear is zero-based, so one is added; month index 0 is shown as 1,
						// and no zero padding is applied.
						tv_birthDate.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					}else {
						tv_enter_date.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					}
				}
			}
			private boolean chechDate(int year, int monthOfYear, int dayOfMonth) {
				boolean result = true;
				Calendar calendar = Calendar.getInstance();
				int currentYear = calendar.get(Calendar.YEAR);
				int currentMonth = calendar.get(Calendar.MONTH);
				int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
				// The check is true when the picked date is not after today: the year must not
				// exceed the current one, within the current year the month must not exceed the
				// current one, and within the current month the day must not exceed the current
				// one. For example, if today's month index is 5 and the day is 10, then month 5
				// day 11 of this year fails, while month 4 day 30 passes.
				if(!(currentYear >= year&&(currentYear != year || currentMonth >= monthOfYear)&&((currentYear != year || currentMonth != monthOfYear)||(currentDay >= dayOfMonth)))){
					result = false ;
				}
				return result;
			}
	    }
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MODIFY_REQUEST:
			if(data != null){
				StudentBean info = (StudentBean)data.getSerializableExtra(UserCenterSeleStuActivity.TO_USER_INFO_ACTIVITY_KRY);
				if(info != null){
					// The returned bean replaces userInfo entirely, but only the avatar and phone
					// views are refreshed from it.
					this.userInfo = info;
					MediaUtils.displayImageHeadicon(this, image_head, info.getFK_USERID() + "", info.getNAME(), info.getPHOTOURL());
					et_phone.setText(userInfo.getACCOUNT());
				}
			}
			break;
		}
	}
	 
}
