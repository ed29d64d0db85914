/*
 * Lets a parent edit either their name or their email. The int extra "type" picks which one: 1 for
 * name, 2 for email. onCreate reads the intent, binds the views, then fills the field and the
 * title from the passed ParentInfoBean. Saving checks the text, builds a form map that resends the
 * bean's phone, sex and relation along with the edited field, and posts it to the parent-info
 * endpoint with code 0. On a 200 reply the entered text goes back to the caller, either at once or
 * after the points dialog is dismissed.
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
import com.garnovo.flparent.personal_center.bean.IntegralResultBean;
import com.garnovo.flparent.personal_center.bean.ParentInfoBean;
import com.garnovo.flparent.personal_center.response.IntegralResultResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.dialog.GetIntegralTipDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息
 */
public class ParentModifyNameOrEmailActivity extends BaseActivity implements
		View.OnClickListener, GetIntegralTipDialog.OnIntegralDialogDismissListener {
	/**
	 * 用于sutActivity回传参数的key
	 */
	public static final String RESULT_DATA_STRING = "RESULT_DATA_STRING";
	/**
	 * 标题栏
	 */
	private TextView title;
	/**
	 * 输入框
	 */
	private EditText et_content;
	/**
	 * 传来的家长信息
	 */
	private ParentInfoBean parentInfoBean;
	/**
	 * 修改内容的类型 1：修改姓名 2：修改邮箱
	 */
	private int type;
	/**
	 * 输入的内容
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_modify_name_or_email);
		// getIntentData must run first because init reads the type and parentInfoBean values set
		// here.
		getIntentData();
		initViews();
		initEvents();
		init();
	}

	/**
	 * 进行初始化操作
	 */
	private void init() {
		// Any type other than 1 or 2 leaves the field empty and the title unset.
		if (type == 1) {
			et_content.setHint("请输入姓名");
			et_content.setText(parentInfoBean.getNAME());
			title.setText("修改姓名");
		} else if (type == 2) {
			et_content.setHint("请输入邮箱");
			et_content.setText(parentInfoBean.getEMAIL());
			title.setText("修改邮箱");
		}
	}

	/**
	 * 获取传递过来的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			parentInfoBean = (ParentInfoBean) intent
					.getSerializableExtra("ParentInfoBea");
			// A missing "type" extra defaults to 0, which is handled the same way as a missing
			// bean.
			type = intent.getIntExtra("type", 0);
			if (parentInfoBean == null || type == 0) {
				// 初始化失败
				SysUtil.showLongToast(this, "初始化失败！");
				finish();
				return;
			}
		} else {
			SysUtil.showLongToast(this, "初始化失败！");
			finish();
			return;
		}
	}

	private void initViews() {
		findViewById(R.id.back_tv).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_centre_tv);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.but_save).setOnClickListener(this);
	}

	private void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.but_save:
			save();
			break;
		}
	}

	/**
	 * 进行保存操作
	 */
	private void save() {
		// content is kept in a field because both result paths later hand it back to the caller.
		content = et_content.getText().toString();
		// Empty input sends nothing; the error appears as the field hint, which is visible only
		// while the field is empty.
		if (TextUtils.isEmpty(content)) {
			if (type == 1) {
				et_content.setHint("姓名不能为空");
			} else if (type == 2) {
				et_content.setHint("邮箱不能为空");
			}
		} else {
			if (type == 2) {
				// 判断修改的类型为为邮箱
				if (!ValidateUtil.isEmailFormat(content)) {
					SysUtil.showShortToast(this, "邮箱格式错误！");
					return;
				}
			}
			Map<String, String> map = new HashMap<String, String>();
			// StudentUserID is sent only when the bean has one, while Phone, Sex and Relation are
			// always resent from the bean, so the request carries the full record and not just the
			// edited field.
			if (!TextUtils.isEmpty(parentInfoBean.STUDENTUSERID)) {
				map.put("StudentUserID",
						"" + parentInfoBean.STUDENTUSERID);
			}
			map.put("Phone", parentInfoBean.getPHONE().trim());
			map.put("Sex", "" + parentInfoBean.getSEX());
			map.put("Relation", "" + parentInfoBean.getRELATION());
			if (type == 1) {
				map.put("Name", content.trim());
			} else if (type == 2) {
				map.put("Email", content.trim());
			}
			// Code 0 here is the value onEventRunEnd matches to handle this reply.
			this.pushEvent(0, true, HttpURL.HTTP_ModifyParentInfo, map);
		}
	}

	/**
	 * 处理修改家长信息的返回
	 */
	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 0:
			IntegralResultResponse res = ParseUtils.parse(event,
					IntegralResultResponse.class);
			if (res != null && res.getCode() == 200) {
				// 执行成功
				SysUtil.showShortToast(this, "修改成功！");
				IntegralResultBean other = res.getOther();
				// When the reply carries points info, returning the result waits for
				// onIntegtalDilogDismiss so the dialog stays visible; otherwise the result is
				// returned straight away.
				if (other != null) {
					// 弹出积分获取通知
					new GetIntegralTipDialog(this, other.getADDINTEGRATION(),
							other.getISFULL(), "修改成功", this).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra(RESULT_DATA_STRING, content);
					// Returns result code 123 with the untrimmed input under RESULT_DATA_STRING,
					// although the request itself sent the trimmed text.
					setResult(123, intent);
					finish();
				}
			} else {
				// 执行失败
				if (res != null && !TextUtils.isEmpty(res.getMsg())) {
					// 有错误信息
					SysUtil.showShortToast(this, res.getMsg());
				} else {
					// 无错误信息
					SysUtil.showShortToast(this, "修改家长信息失败！");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
	}

	@Override
	public void onIntegtalDilogDismiss() {
		// Called when the GetIntegralTipDialog closes; it finishes with the same result as the
		// success path that has no points info.
		Intent intent = new Intent();
		intent.putExtra(RESULT_DATA_STRING, content);
		setResult(123, intent);
		finish();
	}
}
