/*
 * Shows a read-only profile of one teacher passed in the launching Intent under "userInfo", with
 * buttons to chat with or dial the teacher. onCreate reads the extra first, binds views, wires the
 * two buttons, hides the rows not shown for teachers and locks the editable fields, then copies
 * the bean's values into the views. Unlike the student screen it makes no network request;
 * everything displayed comes from the passed bean.
 */
package com.garnovo.flparent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;

/**
 * 老师信息界面
 */
public class ContactsTeacherInfoActivity extends BaseActivity implements
		View.OnClickListener {
	
	/** 上下文对象 */
	private Context context;
	
	/** 工号 */
	private TextView tv_workerNumber;
	/** 老师名称 */
	private TextView tv_teacherName;
	/** 性别 */
	private TextView tv_gender;
	/** 职务 */
	private TextView tv_theTitle;
	/** 教龄 */
	private TextView tv_ofschoolage;
	/** 班级角色 */
	private TextView tv_integration;
	/** 学历 */
	private EditText tv_recordSchooling;
	/** 住址 */
	private EditText tv_address;
	/** 出生日期 */
	private EditText tv_birthDate;
	/** 手机号码 */
	private EditText tv_phone;
	/** 毕业学校 */
	private EditText tv_graduatedSchool;
	/** 所属 */
	private TextView tv_deptName;

	/** 积分 */
	private LinearLayout ly_integration;
	/** 住址 */
	private LinearLayout ly_address;
	/** 出生日期 */
	private LinearLayout ly_birthDate;
	/** 毕业学校 */
	private LinearLayout ly_graduatedSchool;
	/** 所属 */
	private LinearLayout ly_deptName;
	
	/**学习功能的两个按钮 */
	private LinearLayout functionLayout;
	
	/**老师头像 */
	private CircularImage image_head;

	/** 发送消息按钮 */
	private Button sendMsgBtn;
	
	/** 给老师打电话 */
	private Button phoneBtn;
	
	// 传递过来的参数
	/** 教师的相关数据 */
	private ContactGroupChildDataBean childBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_teacher_info);
		setDefinedTitle("教师信息");
		setBackListener();
		
		// getIntentData runs first because initData reads childBean; findView must precede
		// setListeners and init, which touch the views it looks up.
		getIntentData();
		findView();// 查找控件
		setListeners();// 设置监听器
		init();
		initData();// 初始数据
	}

	/**
	 * Both steps work on views found by findView, so init must run after it.
	 */
	private void init() {
		NoShow();// 不显示的数据
		NoEdit();// 不能更改的数据
	}

	/**
	 * 初始化数据 
	 */
	private void initData() {
		// 加载头像
		MediaUtils.displayImageHeadicon(context, image_head, childBean.getFK_USERID() + "",
				childBean.getNAME(), childBean.getPHOTOURL(),
				22);
		tv_workerNumber.setText(childBean.getACCOUNTNAME());
		tv_teacherName.setText(childBean.getNAME()+"");
		
		// 性别
		int gender = childBean.getGENDER();
		// Gender 0 shows 女, 1 shows 男, and any other value clears the field.
		if (gender == 0) {
			tv_gender.setText("女");
		} else if (gender == 1) {
			tv_gender.setText("男");
		}else {
			tv_gender.setText("");
		}
		tv_theTitle.setText(childBean.getTHETITLE());
		tv_ofschoolage.setText(childBean.getOFSCHOOLAGE());
		// INTEGRATION is turned into a String so setText receives text rather than a number.
		tv_integration.setText(childBean.getINTEGRATION()+"");
		tv_birthDate.setText(childBean.getBIRTHDAY());
		tv_address.setText(childBean.getADDRESS());
		tv_phone.setText(childBean.getPHONE());
		tv_recordSchooling.setText(childBean.getRECORDSCHOOLING());
		tv_graduatedSchool.setText(childBean.getGRADUATIONSCHOOL());
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		// context is assigned here and is used later for toasts and for loading the head image.
		context = this;
		
		tv_workerNumber = (TextView) findViewById(R.id.tv_workerNumber);
		tv_teacherName = (TextView) findViewById(R.id.tv_teacherName);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_theTitle = (TextView) findViewById(R.id.tv_theTitle);
		tv_ofschoolage = (TextView) findViewById(R.id.tv_ofschoolage);
		tv_integration = (TextView) findViewById(R.id.tv_integration);
		tv_recordSchooling = (EditText) findViewById(R.id.tv_recordSchooling);
		tv_address = (EditText) findViewById(R.id.tv_address);
		tv_birthDate = (EditText) findViewById(R.id.tv_birthDate);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		tv_graduatedSchool = (EditText) findViewById(R.id.tv_graduatedSchool);
		tv_deptName = (TextView) findViewById(R.id.tv_deptName);
		
		// These row containers are looked up so NoShow can hide them.
		ly_integration = (LinearLayout) findViewById(R.id.ly_integration);
		ly_address = (LinearLayout) findViewById(R.id.ly_address);
		ly_birthDate = (LinearLayout) findViewById(R.id.ly_birthDate);
		ly_graduatedSchool = (LinearLayout) findViewById(R.id.ly_graduatedSchool);
		ly_deptName = (LinearLayout) findViewById(R.id.ly_deptName);
		
		functionLayout = (LinearLayout) findViewById(R.id.functionLayout);
		
		sendMsgBtn = (Button) findViewById(R.id.sendMsgBtn);
		phoneBtn = (Button) findViewById(R.id.phoneBtn);
		
		image_head = (CircularImage) findViewById(R.id.image_head);
	}

	/**
	 * 获取启动时传递过来的数据
	 */
	private void getIntentData() {
		// 获取传递过来的参数
		Intent intent = getIntent();
		// Reads the serialized ContactGroupChildDataBean stored under the "userInfo" extra; when
		// it is absent a toast is shown and finish() is called.
		childBean = (ContactGroupChildDataBean) intent.getExtras()
				.getSerializable("userInfo");
		if (childBean == null) {// 未传递过来教师信息
			SysUtil.showShortToast(context, R.string.data_eorr);
			finish();
		}
	}
	
	/**
	 * 设置监听器
	 */
	private void setListeners() {
		// 绑定监听器
		phoneBtn.setOnClickListener(this);
		// Both buttons route to onClick, which tells them apart by view id.
		sendMsgBtn.setOnClickListener(this);
	}
	
	/*
	 * 不显示的数据设置
	 */
	private void NoShow(){
		// GONE removes these rows from the layout, so they take no space and the remaining rows
		// close up.
		ly_integration.setVisibility(View.GONE);
		ly_address.setVisibility(View.GONE);
		ly_birthDate.setVisibility(View.GONE);
		ly_graduatedSchool.setVisibility(View.GONE);
		ly_deptName.setVisibility(View.GONE);
		// Forcing functionLayout visible shows the call and message buttons.
		functionLayout.setVisibility(View.VISIBLE);
	}
	
	/*	
	 * 对不能编辑的项目做处理
	 */
	private void NoEdit(){
		// Disabling each field and clearing its hint makes it display-only, so an empty value
		// shows nothing rather than an input prompt.
		tv_recordSchooling.setEnabled(false);
		tv_recordSchooling.setHint("");
		tv_address.setEnabled(false);
		tv_address.setHint("");
		tv_birthDate.setEnabled(false);
		tv_birthDate.setHint("");
		tv_phone.setEnabled(false);
		tv_phone.setHint("");
		tv_graduatedSchool.setEnabled(false);
		tv_graduatedSchool.setHint("");
	}

	@Override
	public void onClick(View v) {
		// 得到按钮
		switch (v.getId()) {
		case R.id.sendMsgBtn:// 发送消息按钮
			if (childBean != null) {
				// Opens a chat with the teacher's name and user ID, passing an app key string as
				// the third argument where the student screen passes an empty string.
				IMChatActivity.launch(ContactsTeacherInfoActivity.this,
						childBean.getNAME(), childBean.getFK_USERID(),
						"YOUR_TEACHER_JPUSH_APP_KEY", -1);
			}
			break;
		case R.id.phoneBtn: {// 给老师打电话的按钮
			// Dials only when a phone number is present; the number is trimmed and wrapped in a
			// tel: URI, so " 123 " becomes tel:123. ACTION_DIAL opens the dialer with the number
			// filled in instead of placing the call.
			if (!ValidateUtil.isEmpty(childBean.getPHONE())) {// 有电话
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ childBean.getPHONE().trim()));
				startActivity(intent);
			} else {
				SysUtil.showShortToast(context,
						R.string.no_data_contact_phone);
			}
		}
			break;
		default:
			break;
		}
	}
}
