package com.garnovo.flparent.register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.EditTextInputPasswordListener;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册第二步：为已确认的学生设置家长手机号与登录密码。
 * Opened by ConfirmStudentInfoActivity with the verified student's id (extra
 * ConfirmStudentInfoActivity.STUDENT_ID_KEY). The parent is registered with that student
 * (HTTP_RegisterParent), and RegisterSucceedActivity then logs in with the phone and password.
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private final int totoalCutDownNumber = 60;

	private EditText etPhone;
	private EditText etCheckCode;
	private EditText etPassword;
	private EditText etRePassword;
	private TextView tvSendMessage;

	private String studentId;
	/** 发送验证码的手机号 */
	private String phone;
	private String password;
	private boolean isSendCode;
	private Timer timer;
	private int cutDownMunder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		studentId = getIntent().getStringExtra(ConfirmStudentInfoActivity.STUDENT_ID_KEY);
		initViews();
	}

	private void initViews() {
		setDefinedTitle("设置密码");
		setBackListener();
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCheckCode = (EditText) findViewById(R.id.et_check_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etRePassword = (EditText) findViewById(R.id.et_repassword);
		tvSendMessage = (TextView) findViewById(R.id.tv_send_message);
		tvSendMessage.setOnClickListener(this);
		findViewById(R.id.but_register).setOnClickListener(this);
		etPassword.addTextChangedListener(new EditTextInputPasswordListener(this, etPassword));
		etRePassword.addTextChangedListener(new EditTextInputPasswordListener(this, etRePassword));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_message:
			sendMessageCode();
			break;
		case R.id.but_register:
			doRegister();
			break;
		default:
			break;
		}
	}

	/** 发送验证码（注册类型） */
	private void sendMessageCode() {
		phone = etPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			SysUtil.showShortToast(this, "请输入手机号码！");
			return;
		} else if (!ValidateUtil.isPhoneNum(phone)) {
			SysUtil.showShortToast(this, "请输入正确的手机号！");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("PhoneNumber", phone);
		map.put("SMSType", "1");
		map.put("UserType", "0");
		pushEvent(0, true, HttpURL.HTTP_requestSMS, map);
	}

	private void doRegister() {
		String rePhone = etPhone.getText().toString().trim();
		String checkCode = etCheckCode.getText().toString().trim();
		password = etPassword.getText().toString();
		String rePass = etRePassword.getText().toString();
		if (TextUtils.isEmpty(rePhone)) {
			SysUtil.showShortToast(this, "请输入手机号!");
		} else if (!isSendCode) {
			SysUtil.showShortToast(this, "请点击发送短信验证码!");
		} else if (!rePhone.equals(phone)) {
			SysUtil.showShortToast(this, "发送验证码成功后请勿修改手机号码!");
		} else if (TextUtils.isEmpty(checkCode)) {
			SysUtil.showShortToast(this, "请输入验证码!");
		} else if (TextUtils.isEmpty(password)) {
			SysUtil.showShortToast(this, "请输入密码!");
		} else if (password.trim().length() < 6) {
			SysUtil.showShortToast(this, "请让密码长度保持在6-18位之间！");
		} else if (!password.equals(rePass)) {
			SysUtil.showShortToast(this, "两次密码输入不一致!");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Phone", phone);
			map.put("SMS", checkCode);
			map.put("Password", MD5Utils.getMD5(password).toUpperCase());
			map.put("StudentID", studentId);
			pushEvent(1, true, HttpURL.HTTP_RegisterParent, map);
		}
	}

	@Override
	public void onEventRunEnd(int eventCode, String responseObj) {
		super.onEventRunEnd(eventCode, responseObj);
		switch (eventCode) {
		case 0:
			onSendCheckCodeBack(responseObj);
			break;
		case 1:
			onRegisterBack(responseObj);
			break;
		default:
			break;
		}
	}

	/** 发送短信验证码回调 */
	private void onSendCheckCodeBack(String responseObj) {
		SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(responseObj, SimpleResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
			SysUtil.showShortToast(this, "发送验证码成功！");
			startCutDown(totoalCutDownNumber);
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else {
			SysUtil.showShortToast(this, "发送验证码失败！");
		}
	}

	/** 注册回调：成功后关闭注册过程中的页面，进入注册完成页 */
	private void onRegisterBack(String responseObj) {
		SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(responseObj, SimpleResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
			SysUtil.showShortToast(this, "注册成功！");
			for (int i = 0; i < ParentApplication.getActivityList().size(); i++) {
				Activity activity = ParentApplication.getActivityList().get(i);
				if (activity != null) {
					activity.finish();
				}
			}
			Intent intent = new Intent(this, RegisterSucceedActivity.class);
			intent.putExtra(RegisterSucceedActivity.STUDENT_PHONE_KEY, phone);
			intent.putExtra(NewRegisterActivity.STUDENT_PASSWORD_KEY, password);
			startActivity(intent);
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else {
			SysUtil.showShortToast(this, "注册失败！");
		}
	}

	/** 开始倒计时 */
	private void startCutDown(int number) {
		isSendCode = true;
		tvSendMessage.setClickable(false);
		tvSendMessage.setBackgroundResource(R.drawable.shape_unclick_for_send_code_bg);
		this.cutDownMunder = number;
		timer = new Timer();
		timer.schedule(new MyTimerTask(), 0, 1000);
	}

	// 每1秒刷新一次界面
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (cutDownMunder < 0) { // 倒计时结束后恢复发送按钮
						timer.cancel();
						timer = null;
						tvSendMessage.setBackgroundResource(R.drawable.buttonbg);
						tvSendMessage.setClickable(true);
						tvSendMessage.setText(R.string.send_check_code);
					} else {
						tvSendMessage.setText(cutDownMunder + "s");
						cutDownMunder--;
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
