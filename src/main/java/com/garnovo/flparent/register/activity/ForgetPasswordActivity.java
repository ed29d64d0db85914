package com.garnovo.flparent.register.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.utils.EditTextInputPasswordListener;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码：用手机短信验证码重设密码。
 * Opened by LoginActivity for a result: on success the new password is stored in the saved
 * account (USER_ACCOUNT_STU), which LoginActivity puts back into its fields.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	/** 短信类型：1 注册，2 修改手机号，3 找回密码 */
	private static final String SMS_TYPE_FORGET_PASSWORD = "3";
	private final int totoalCutDownNumber = 60;

	private EditText etPhone;
	private EditText etCheckCode;
	private EditText etPassword;
	private EditText etRePassword;
	private TextView tvSendMessage;

	/** 发送验证码的手机号 */
	private String phone;
	private String password;
	private boolean isSendCode;
	private Timer timer;
	private int cutDownMunder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initViews();
	}

	private void initViews() {
		setDefinedTitle("找回密码");
		setBackListener();
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCheckCode = (EditText) findViewById(R.id.et_check_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etRePassword = (EditText) findViewById(R.id.et_repassword);
		tvSendMessage = (TextView) findViewById(R.id.tv_send_message);
		tvSendMessage.setOnClickListener(this);
		findViewById(R.id.but_submit).setOnClickListener(this);
		etPassword.addTextChangedListener(new EditTextInputPasswordListener(this, etPassword));
		etRePassword.addTextChangedListener(new EditTextInputPasswordListener(this, etRePassword));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_message:
			sendMessageCode();
			break;
		case R.id.but_submit:
			doModifyPassword();
			break;
		default:
			break;
		}
	}

	/** 发送验证码 */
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
		map.put("SMSType", SMS_TYPE_FORGET_PASSWORD);
		map.put("UserType", "0");
		pushEvent(0, true, HttpURL.HTTP_requestSMS, map);
	}

	/** 用验证码重设密码 */
	private void doModifyPassword() {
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
			SysUtil.showShortToast(this, "请输入新密码!");
		} else if (password.trim().length() < 6) {
			SysUtil.showShortToast(this, "请让密码长度保持在6-18位之间！");
		} else if (!password.equals(rePass)) {
			SysUtil.showShortToast(this, "两次密码输入不一致!");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("PhoneNumber", phone);
			map.put("SMS", checkCode);
			map.put("NewPassword", MD5Utils.getMD5(password).toUpperCase());
			map.put("UserType", "0");
			pushEvent(1, true, HttpURL.HTTP_ModifyPasswordWithSMS, map);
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
			onModifyPasswordBack(responseObj);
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

	/** 重设密码回调：成功后保存新密码到本地账号，回到登录页 */
	private void onModifyPasswordBack(String responseObj) {
		SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(responseObj, SimpleResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
			SysUtil.showShortToast(this, "密码修改成功！");
			AccountBean account = getUserAccount();
			if (account == null || !phone.equals(account.getUserName())) {
				account = new AccountBean();
				account.setUserName(phone);
			}
			account.setPasswd(password);
			PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", gson.toJson(account));
			setResult(Activity.RESULT_OK);
			finish();
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else {
			SysUtil.showShortToast(this, "密码修改失败！");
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
