/*
 * Asks the user to re-enter the login password before opening ModifyPhoneActivity. The typed text
 * is compared with the password held in the account from getUserAccount(); only an exact,
 * case-sensitive match moves on, and this screen then finishes so Back from the next screen skips
 * it.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.utils.SysUtil;

/**
 * 更换绑定手机前验证登录密码，密码正确后进入绑定手机界面
 */
public class CheckPasswordForBoundPhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_password_for_bound_phone);
		setDefinedTitle("验证密码");
		setBackListener();
		TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.but_next).setOnClickListener(this);
		AccountBean userAccount = getUserAccount();
		if (userAccount != null) {
			// Without an account the tip keeps the text from the layout.
			tv_tip.setText("请输入账号" + userAccount.getUserName() + "的登录密码");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.but_next) {
			String password = et_password.getText().toString();
			AccountBean userAccount = getUserAccount();
			// Empty input is checked first so it gets its own message; a missing account is
			// treated the same as a wrong password.
			if (TextUtils.isEmpty(password)) {
				SysUtil.showShortToast(this, "请输入密码！");
			} else if (userAccount == null || !password.equals(userAccount.getPasswd())) {
				SysUtil.showShortToast(this, "密码输入错误！");
			} else {
				startActivity(new Intent(this, ModifyPhoneActivity.class));
				finish();
			}
		}
	}
}
