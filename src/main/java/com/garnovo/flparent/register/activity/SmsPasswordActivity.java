/*
 * Shared logic for a phone, SMS code and password form. Subclasses supply layout, title, submit
 * button id, SMS type and messages, and the layout must hold the five view ids looked up in
 * onCreate. A send-code request goes out as event 0, and a 200 reply starts a countdown that locks
 * the send button; the submit button runs the field checks and calls submit, whose request must
 * use event 1. onEventRunEnd handles both events and hands a successful event 1 to onSubmitted.
 */
package com.garnovo.flparent.register.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.utils.EditTextInputPasswordListener;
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
 * 手机号 + 短信验证码 + 密码 的表单（找回密码、注册设置密码共用）：发送验证码并倒计时，
 * 校验各项后由子类提交，提交结果也交给子类处理。
 */
public abstract class SmsPasswordActivity extends BaseActivity implements View.OnClickListener {

	private final int totoalCutDownNumber = 60;

	private EditText etPhone;
	private EditText etCheckCode;
	private EditText etPassword;
	private EditText etRePassword;
	private TextView tvSendMessage;

	/** 发送验证码的手机号 */
	protected String phone;
	protected String password;
	/**
	 * Set only when a send succeeds and never cleared, so one successful send unlocks submission
	 * for the rest of this screen's life.
	 */
	private boolean isSendCode;
	private Timer timer;
	private int cutDownMunder;

	protected abstract int layoutId();

	protected abstract String title();

	/** 提交按钮的 id */
	protected abstract int submitId();

	/** 短信类型：1 注册，2 修改手机号，3 找回密码 */
	protected abstract String smsType();

	/** 密码为空时的提示 */
	protected abstract String emptyPasswordTip();

	/** 校验通过后提交（事件码 1） */
	protected abstract void submit(String checkCode);

	/** 提交成功 */
	protected abstract void onSubmitted();

	/** 提交失败且服务器没有给出说明时的提示 */
	protected abstract String failTip();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		setDefinedTitle(title());
		setBackListener();
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCheckCode = (EditText) findViewById(R.id.et_check_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etRePassword = (EditText) findViewById(R.id.et_repassword);
		tvSendMessage = (TextView) findViewById(R.id.tv_send_message);
		tvSendMessage.setOnClickListener(this);
		findViewById(submitId()).setOnClickListener(this);
		etPassword.addTextChangedListener(new EditTextInputPasswordListener(this, etPassword));
		etRePassword.addTextChangedListener(new EditTextInputPasswordListener(this, etRePassword));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_send_message) {
			sendMessageCode();
		} else if (v.getId() == submitId()) {
			checkAndSubmit();
		}
	}

	/** 发送验证码 */
	private void sendMessageCode() {
		// The phone field is read and stored before validation, and this stored value is what
		// checkAndSubmit later compares the field against.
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
		map.put("SMSType", smsType());
		map.put("UserType", "0");
		pushEvent(0, true, HttpURL.HTTP_requestSMS, map);
	}

	private void checkAndSubmit() {
		String rePhone = etPhone.getText().toString().trim();
		String checkCode = etCheckCode.getText().toString().trim();
		password = etPassword.getText().toString();
		String rePass = etRePassword.getText().toString();
		if (TextUtils.isEmpty(rePhone)) {
			SysUtil.showShortToast(this, "请输入手机号!");
		} else if (!isSendCode) {
			SysUtil.showShortToast(this, "请点击发送短信验证码!");
		} else if (!rePhone.equals(phone)) {
			// The code was sent to the stored phone, so submitting with a different number in the
			// field is refused.
			SysUtil.showShortToast(this, "发送验证码成功后请勿修改手机号码!");
		} else if (TextUtils.isEmpty(checkCode)) {
			SysUtil.showShortToast(this, "请输入验证码!");
		} else if (TextUtils.isEmpty(password)) {
			SysUtil.showShortToast(this, emptyPasswordTip());
		} else if (password.trim().length() < 6) {
			SysUtil.showShortToast(this, "请让密码长度保持在6-18位之间！");
		} else if (!password.equals(rePass)) {
			SysUtil.showShortToast(this, "两次密码输入不一致!");
		} else {
			submit(checkCode);
		}
	}

	@Override
	public void onEventRunEnd(int eventCode, String responseObj) {
		super.onEventRunEnd(eventCode, responseObj);
		// Other event codes are not handled here; super has already been called for every event.
		if (eventCode != 0 && eventCode != 1) {
			return;
		}
		SimpleResponse res = ParseUtils.parseJson(responseObj, SimpleResponse.class);
		// Success means a parsed reply whose code is the string "200"; a null reply or an empty
		// code counts as failure.
		boolean ok = res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200");
		if (ok && eventCode == 0) {
			SysUtil.showShortToast(this, "发送验证码成功！");
			startCutDown(totoalCutDownNumber);
		} else if (ok) {
			onSubmitted();
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else {
			// Fallback text when the server gave no msg: a fixed one for sending, the subclass's
			// failTip for submitting.
			SysUtil.showShortToast(this, eventCode == 0 ? "发送验证码失败！" : failTip());
		}
	}

	/** 开始倒计时 */
	private void startCutDown(int number) {
		isSendCode = true;
		tvSendMessage.setClickable(false);
		tvSendMessage.setBackgroundResource(R.drawable.shape_unclick_for_send_code_bg);
		this.cutDownMunder = number;
		timer = new Timer();
		// Zero delay makes the first tick immediate, then one tick per second on the Timer's own
		// thread.
		timer.schedule(new MyTimerTask(), 0, 1000);
	}

	// 每1秒刷新一次界面
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Views may only be touched on the UI thread, so each tick posts its work there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Trace for 60: ticks show 60s down to 0s over 61 ticks, and the next tick,
					// with the count at -1, cancels the timer and restores the button.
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
		// Stops further ticks from posting view updates to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
	}
}
