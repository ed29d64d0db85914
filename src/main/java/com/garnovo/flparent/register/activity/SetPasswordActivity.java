/*
 * Fills in the SmsPasswordActivity hooks for registration: SMS type 1, its own layout and submit
 * button, and a register request sent as event 1 carrying the student id read from the intent.
 * After the base class reports success, it finishes the activities in the application's list and
 * opens RegisterSucceedActivity with the phone and password.
 */
package com.garnovo.flparent.register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第二步：为已确认的学生设置家长手机号与登录密码。
 * Opened by ConfirmStudentInfoActivity with the verified student's id (extra
 * ConfirmStudentInfoActivity.STUDENT_ID_KEY). The parent is registered with that student
 * (HTTP_RegisterParent), and RegisterSucceedActivity then logs in with the phone and password.
 */
public class SetPasswordActivity extends SmsPasswordActivity {

	private String studentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after the base onCreate has built the form; the value is only used later, when
		// submit builds the request.
		studentId = getIntent().getStringExtra(ConfirmStudentInfoActivity.STUDENT_ID_KEY);
	}

	@Override
	protected int layoutId() {
		return R.layout.activity_set_password;
	}

	@Override
	protected String title() {
		return "设置密码";
	}

	@Override
	protected int submitId() {
		return R.id.but_register;
	}

	/** 注册类型 */
	@Override
	protected String smsType() {
		return "1";
	}

	@Override
	protected String emptyPasswordTip() {
		return "请输入密码!";
	}

	@Override
	protected void submit(String checkCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Phone", phone);
		map.put("SMS", checkCode);
		map.put("Password", MD5Utils.getMD5(password).toUpperCase());
		map.put("StudentID", studentId);
		pushEvent(1, true, HttpURL.HTTP_RegisterParent, map);
	}

	/** 注册成功：关闭注册过程中的页面，进入注册完成页 */
	@Override
	protected void onSubmitted() {
		SysUtil.showShortToast(this, "注册成功！");
		// Finishes every non-null activity in the application's list; this screen is closed by
		// that loop only if it is itself in the list.
		for (int i = 0; i < ParentApplication.getActivityList().size(); i++) {
			Activity activity = ParentApplication.getActivityList().get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		Intent intent = new Intent(this, RegisterSucceedActivity.class);
		intent.putExtra(RegisterSucceedActivity.STUDENT_PHONE_KEY, phone);
		// The plain password goes on, not the MD5 form sent to the server, under a key constant
		// declared in NewRegisterActivity.
		intent.putExtra(NewRegisterActivity.STUDENT_PASSWORD_KEY, password);
		startActivity(intent);
	}

	@Override
	protected String failTip() {
		return "注册失败！";
	}
}
