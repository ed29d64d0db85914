/*
 * Changes the logged-in parent's password and then forces a fresh login. doModifyPassword checks
 * that a cached user or a parent id exists and checks the three fields in a fixed order. It then
 * compares the old password with the one kept in the stored account and sends both passwords as
 * uppercase MD5 hashes with code 0. On a 200 reply onEventRunEnd writes the new password into the
 * cached user info, blanks the stored account's password and login flag, finishes every activity
 * in the application's list and opens the login screen. newPass and userInfo are fields so the
 * reply handler can reuse the values captured at submit time.
 */
package com.garnovo.flparent.personal_center.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.LoginActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.EditTextInputPasswordListener;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码修改界面
 * 
 */
@SuppressLint("DefaultLocale")
public class PasswdSetActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPassword;

	private EditText newPassword;

	private EditText confirmPassword;

	private TextView tvBack;

	private Button sureBtn;

	private Context context;

	private String newPass;

	private StudentBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwd_set);
		findView();
		setListener();
		init();
	}

	private void setListener() {
		sureBtn.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		// Each field gets its own EditTextInputPasswordListener bound to that same field.
		oldPassword.addTextChangedListener(new EditTextInputPasswordListener(
				this, oldPassword));
		newPassword.addTextChangedListener(new EditTextInputPasswordListener(
				this, newPassword));
		confirmPassword
				.addTextChangedListener(new EditTextInputPasswordListener(this,
						confirmPassword));
	}

	private void init() {
		setDefinedTitle("修改密码");
		sureBtn.setText("完成");
		sureBtn.setVisibility(View.VISIBLE);
	}

	private void findView() {
		context = this;
		oldPassword = (EditText) findViewById(R.id.et_oldpasswd);
		newPassword = (EditText) findViewById(R.id.et_newpasswd);
		confirmPassword = (EditText) findViewById(R.id.et_confirmpasswd);
		tvBack = (TextView) findViewById(R.id.back_tv);
		// The title-bar button with id btn_function serves as the submit button; init relabels it
		// and makes it visible.
		sureBtn = (Button) findViewById(R.id.btn_function);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.btn_function:
			doModifyPassword();
			break;
		}
	}

	private void doModifyPassword() {
		userInfo = this.getUsetIfor();
		AccountBean userAccount = getUserAccount();
		String parentId = this.getParentId();
		// Fails only when both are missing; a parent id alone is enough to continue.
		if (userInfo == null && TextUtils.isEmpty(parentId)) {
			SysUtil.showShortToast(this, "修改失败！");
			return;
		}
		String oldPass = oldPassword.getText().toString();
		newPass = newPassword.getText().toString();
		String confirmPass = confirmPassword.getText().toString();
		// Checks run top to bottom and only the first failing one is shown; an old password of
		// "12345" stops at its length check before the new password is looked at.
		if (TextUtils.isEmpty(oldPass)) {
			SysUtil.showShortToast(this, "请输入原密码！");
		} else if (oldPass.trim().length() < 6) {
			// Lengths are measured after trimming, so "  abc  " counts as 3; only the minimum of 6
			// is checked here.
			SysUtil.showShortToast(this, "请让密码长度保持在6-18位之间！");
		} else if (TextUtils.isEmpty(newPass)) {
			SysUtil.showShortToast(this, "请输入新密码！");
		} else if (newPass.trim().length() < 6) {
			SysUtil.showShortToast(this, "请让密码长度保持在6-18位之间！");
		} else if (TextUtils.isEmpty(confirmPass)) {
			SysUtil.showShortToast(this, "请再次输入密码！");
		} else if (confirmPass.trim().length() < 6) {
			SysUtil.showShortToast(this, "请让密码长度保持在6-18位之间！");
		} else if (!newPass.equals(confirmPass)) {
			// The new and confirm values are compared untrimmed, so "abcdef" and "abcdef " do not
			// match.
			SysUtil.showShortToast(this, "两次输入的新密码不一致！");
		} else if (!userAccount.getPasswd().equals(oldPass)) {
			// Reached only after the field checks pass; the typed old password is compared as
			// plain text with the password held in the stored account.
			SysUtil.showShortToast(this, "原密码输入错误！");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			// The old password is trimmed before hashing but the new one is not, so the server
			// receives the hash of the new password exactly as typed.
			map.put("OldPassword", MD5Utils.getMD5(oldPass.trim())
					.toUpperCase());
			map.put("NewPassword", MD5Utils.getMD5(newPass).toUpperCase());
			this.pushEvent(0, HttpURL.HTTP_modifyPassword, map);
		}

	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		if (code == 0) {
			SimpleResponse res = ParseUtils.parseJson(event,
					SimpleResponse.class);
			if (res != null && !TextUtils.isEmpty(res.getCode())
					&& res.getCode().equals("200")) {
				SysUtil.showShortToast(this, "修改成功！");
				if (userInfo != null) {
					// The cached user info under USER_PARENT_INFOR is rewritten with the new plain
					// password.
					userInfo.setPASSWROD(newPass);
					Gson gson = new Gson();
					String json = gson.toJson(userInfo);
					PreferencesService.setSetting_Str(this,
							"USER_PARENT_INFOR", json);
				}
				// 清除密码信息
				AccountBean userAccount = getUserAccount();
				if (userAccount != null) {
					// Blanking the password and clearing the login flag leaves the login screen
					// with no saved credentials.
					userAccount.setPasswd("");
					userAccount.setLogin(false);
					PreferencesService.setSetting_Str(this,
							"USER_ACCOUNT_STU",
							gson.toJson(userAccount));
				}
				// 关闭应用程序中已打开的界面
				if (ParentApplication.getActivityList() != null) {
					// size() is read again on each pass, and null entries are skipped.
					for (int i = 0; i < ParentApplication.getActivityList()
							.size(); i++) {
						Activity activity = ParentApplication.getActivityList().get(i);
						if (activity == null) {
							continue;
						} else {
							activity.finish();
						}
					}
				}
				// Launched after the other screens are finished, so the login screen is the one
				// left open.
				LoginActivity.launch(this, 0);
			} else {
				SysUtil.showShortToast(this, "修改失败！");
			}
		}
	}

}
