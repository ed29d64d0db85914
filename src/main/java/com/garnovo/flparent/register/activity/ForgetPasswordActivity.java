/*
 * Fills in the SmsPasswordActivity hooks for a password reset: SMS type 3, its own layout, title
 * and submit button, and a reset request sent as event 1. When the base class sees a 200 reply to
 * that event it calls onSubmitted, which stores the phone and new password in the saved account
 * and returns RESULT_OK.
 */
package com.garnovo.flparent.register.activity;

import android.app.Activity;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：用手机短信验证码重设密码。
 * Opened by LoginActivity for a result: on success the new password is stored in the saved
 * account (USER_ACCOUNT_STU), which LoginActivity puts back into its fields.
 */
public class ForgetPasswordActivity extends SmsPasswordActivity {

	@Override
	protected int layoutId() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected String title() {
		return "找回密码";
	}

	@Override
	protected int submitId() {
		return R.id.but_submit;
	}

	@Override
	protected String smsType() {
		return "3";
	}

	@Override
	protected String emptyPasswordTip() {
		return "请输入新密码!";
	}

	/** 用验证码重设密码 */
	@Override
	protected void submit(String checkCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("PhoneNumber", phone);
		map.put("SMS", checkCode);
		// The server gets the upper-cased MD5 string of the password; the plain password stays in
		// the field so it can be saved locally afterwards.
		map.put("NewPassword", MD5Utils.getMD5(password).toUpperCase());
		map.put("UserType", "0");
		pushEvent(1, true, HttpURL.HTTP_ModifyPasswordWithSMS, map);
	}

	/** 重设密码成功：保存新密码到本地账号，回到登录页 */
	@Override
	protected void onSubmitted() {
		SysUtil.showShortToast(this, "密码修改成功！");
		AccountBean account = getUserAccount();
		// A saved account for a different phone is not edited but replaced by a fresh one for this
		// phone, so the stored entry for the other number is overwritten.
		if (account == null || !phone.equals(account.getUserName())) {
			account = new AccountBean();
			account.setUserName(phone);
		}
		account.setPasswd(password);
		PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", gson.toJson(account));
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected String failTip() {
		return "密码修改失败！";
	}
}
