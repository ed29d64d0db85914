/*
 * Shows a read-only profile of one student passed in the launching Intent under "userInfo", then
 * asks the server for that student's parents and lists them. onCreate runs a fixed sequence: read
 * the extra, bind views and lock the editable fields, wire the buttons, decide whether the message
 * button shows, fill the fields and fire request 0. The reply comes back through onEventRunEnd,
 * which builds the parent list adapter. Tapping a parent fetches that parent's IM profile and
 * opens the parent-info screen with this student attached through the static
 * ParentApplication.model. The call and message buttons dial the student's phone or open a chat
 * with the student.
 */
package com.garnovo.flparent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentToParentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.flparent.im.activity.ChatParentInfoActivity;
import com.garnovo.flparent.im.bean.SortModel;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.jgim.adapter.StudentInfoParentInfoAdapter;
import com.garnovo.flparent.jgim.bean.HomeWorkStudentBean;
import com.garnovo.flparent.jgim.bean.HomeWorkStudentResponse;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;
import com.garnovo.flparent.view.ListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生信息界面
 */
public class ContactsStudentInfoActivity extends BaseActivity implements
        View.OnClickListener {

	/** 上下文对象 */
	private Context context;

	/** 学号 */
	private TextView tv_studentNumber;
	/** 学生名称 */
	private TextView tv_studentName;
	/** 性别 */
	private TextView tv_gender;
	/** 班级类型 */
	private TextView tv_typeName;
	/** 班级名称 */
	private TextView tv_className;
	/** 积分 */
	private TextView tv_integration;
	/** 出生日期 */
	private EditText tv_birthDate;
	/** 住址 */
	private EditText tv_address;
	/** 联系电话 */
	private EditText tv_studentContact;
	/** 就读时间 */
	private TextView tv_enrollTime;
	/** 毕业学校 */
	private EditText tv_graduatedSchool;
	/** 入学成绩 */
	private TextView tv_admissionResults;

	/** 学生头像 */
	private CircularImage image_head;
	private View has_parent_tv;
	private ListViewEx lv_parent;

	/** 发送消息按钮 */
	private Button sendMsgBtn;

	/** 打电话按钮 */
	private Button phoneBtn;

	// 传递过来的参数
	/** 学生的相关数据 */
	private ContactGroupChildDataBean childBean;

	// adapter
	private StudentInfoParentInfoAdapter adapterParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_student_info);
		setDefinedTitle("学生信息");
		setBackListener();

		// getIntentData must run first because every later step reads childBean, and findView must
		// precede setListeners and init, which use the buttons it looks up.
		getIntentData();
		findView();// 查找控件
		setListeners();// 设置监听器
		init();
		initData();// 初始数据
	}

	/**
	 * Reads the serialized ContactGroupChildDataBean stored under the "userInfo" extra; when it is
	 * absent a toast is shown and finish() is called.
	 */
	private void getIntentData() {
		// 获取传递过来的参数
		Intent intent = getIntent();
		childBean = (ContactGroupChildDataBean) intent.getExtras()
				.getSerializable("userInfo");
		if (childBean == null) {// 未传递过来学生信息
			SysUtil.showShortToast(context, R.string.data_eorr);
			finish();
		}
	}

	/**
	 * Both buttons route to this activity's onClick, which tells them apart by view id.
	 */
	private void setListeners() {
		// 绑定监听器
		phoneBtn.setOnClickListener(this);
		sendMsgBtn.setOnClickListener(this);
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		// context is assigned here and is used later for toasts and for loading the head image.
		context = this;

		tv_studentNumber = (TextView) findViewById(R.id.tv_studentNumber);
		tv_studentName = (TextView) findViewById(R.id.tv_studentName);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_typeName = (TextView) findViewById(R.id.tv_typeName);
		tv_className = (TextView) findViewById(R.id.tv_className);
		tv_integration = (TextView) findViewById(R.id.tv_integration);

		tv_birthDate = (EditText) findViewById(R.id.tv_birthDate);
		tv_address = (EditText) findViewById(R.id.tv_address);
		tv_studentContact = (EditText) findViewById(R.id.tv_studentContact);
		tv_enrollTime = (TextView) findViewById(R.id.tv_enrollTime);
		tv_graduatedSchool = (EditText) findViewById(R.id.tv_graduatedSchool);
		tv_admissionResults = (TextView) findViewById(R.id.tv_admissionResults);

		sendMsgBtn = (Button) findViewById(R.id.sendMsgBtn);
		phoneBtn = (Button) findViewById(R.id.phoneBtn);

		image_head = (CircularImage) findViewById(R.id.image_head);
		lv_parent = (ListViewEx) findViewById(R.id.lv_parent);
		// Row taps go to mItemClickListener, which reads from adapterParent; that adapter is only
		// created once a non-empty parent list arrives.
		lv_parent.setOnItemClickListener(mItemClickListener);
		// has_parent_tv stays as laid out until onGetStudentInfoBack receives a non-empty parent
		// list and hides it.
		has_parent_tv = findViewById(R.id.has_parent_tv);
		NoEdit();
	}

	/*
	 * 对不能编辑的项目做处理
	 */
	private void NoEdit() {
		// Disabling each field and clearing its hint makes it display-only, so an empty value
		// shows nothing rather than an input prompt.
		tv_birthDate.setEnabled(false);
		tv_birthDate.setHint("");
		tv_address.setEnabled(false);
		tv_address.setHint("");
		tv_studentContact.setEnabled(false);
		tv_studentContact.setHint("");
		tv_graduatedSchool.setEnabled(false);
		tv_graduatedSchool.setHint("");
		tv_admissionResults.setEnabled(false);
		tv_admissionResults.setHint("");
		tv_enrollTime.setEnabled(false);
		tv_enrollTime.setHint("");
	}

	private void init() {
		// The message button is shown only when the FK_USERID from getUsetIfor() differs from the
		// student's, so the user cannot open a chat with their own account from here.
		if (!getUsetIfor().getFK_USERID().equals(childBean.getFK_USERID())) {
			sendMsgBtn.setVisibility(View.VISIBLE);
            NoEdit();
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// 加载头像
		MediaUtils.displayImageHeadicon(context, image_head, childBean.getFK_USERID() + "",
				childBean.getNAME(), childBean.getPHOTOURL(),
				22);
		tv_studentNumber.setText(childBean.getACCOUNTNAME());
		// Appending "" hands setText a String; a null name would display as the text "null".
		tv_studentName.setText(childBean.getNAME() + "");

		// 性别
		int gender = childBean.getGENDER();
		// Gender 0 shows 女 and 1 shows 男; any other value leaves the field as the layout set it.
		if (gender == 0) {
			tv_gender.setText("女");
		} else if (gender == 1) {
			tv_gender.setText("男");
		}

		tv_className.setText(childBean.getCLASSNAME());
		// INTEGRATION is turned into a String so setText receives text rather than a number.
		tv_integration.setText(childBean.getINTEGRATION() + "");
		tv_birthDate.setText(childBean.getBIRTHDAY());
		tv_address.setText(childBean.getADDRESS());
		tv_studentContact.setText(childBean.getPHONE());
		tv_enrollTime.setText(childBean.getENROLLTIME());
		tv_graduatedSchool.setText(childBean.getGRADUATEDSCHOOL());


		// Starts request 0 with the student's user ID; the reply is handled in onEventRunEnd.
		getStudentDatas(childBean.getFK_USERID());
	}

	@Override
	public void onClick(View v) {
		// 得到按钮
		switch (v.getId()) {
		// Opens a chat with the student's name and user ID, passing an empty string and -1 as the
		// remaining arguments.
		case R.id.sendMsgBtn:// 发送消息按钮
			if (childBean != null) {
				IMChatActivity.launch(ContactsStudentInfoActivity.this, childBean.getNAME(),
						childBean.getFK_USERID(), "", -1);
			}
			break;
		case R.id.phoneBtn: {// 打电话的按钮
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

	@Override
	public void onEventRunEnd(int requestCode, String responseStr) {
		super.onEventRunEnd(requestCode, responseStr);
		// Code 0 is the request issued by getStudentDatas; any other code is left to the base
		// class handling above.
		switch (requestCode) {
		case 0:
			onGetStudentInfoBack(responseStr);
			break;

		default:
			break;
		}
	}

	/**
	 * Parses the JSON into HomeWorkStudentResponse. When parsing yields null, the response body is
	 * missing, or the PARENT list is null or empty, nothing on screen changes.
	 */
	private void onGetStudentInfoBack(String responseStr) {
		HomeWorkStudentResponse mStudentResponse = (HomeWorkStudentResponse) ParseUtils
				.parseJson(responseStr, HomeWorkStudentResponse.class);
		if (mStudentResponse != null && mStudentResponse.getResponse() != null) {
			HomeWorkStudentBean mStudentBean = (HomeWorkStudentBean) mStudentResponse.getResponse();
			List<HomeWorkStudentBean.Parent> data = mStudentBean.getPARENT();
			if (data != null && data.size() > 0) {
				// Each successful reply builds a fresh adapter over the parent list, replacing any
				// earlier one.
				adapterParent = new StudentInfoParentInfoAdapter(this, data, R.layout.item_home_work_parent_info);
				lv_parent.setAdapter(adapterParent);
				has_parent_tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fetches the tapped parent's IM user profile, keeping the progress indicator up until the
	 * callback returns.
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
			HomeWorkStudentBean.Parent mParent = (HomeWorkStudentBean.Parent) adapterParent.getItem(pos);
			showProgress();
			IMManager.getInstance().getUserInfo(mParent.PARENT_USERID, "YOUR_PARENT_JPUSH_APP_KEY", new GetUserInfoCallback() {
				@Override
				public void gotResult(int i, String s, UserInfo userInfo) {
					closeProgress();
					// A result code of 0 means the profile was found; any other code shows the
					// returned message s as a toast.
					if (i == 0) {
						// Builds a SortModel holding the parent's IM profile and a one-element
						// student list made from this screen's student, with GENDER converted to
						// text. ChatParentInfoActivity reads it from the static
						// ParentApplication.model, so it must be stored before launch.
						SortModel model = new SortModel();
						model.setTIMUserProfile(userInfo);
						List<StudentToParentBean> mList = new ArrayList<>();
						StudentToParentBean bean = new StudentToParentBean();
						bean.FK_USERID = childBean.getFK_USERID();
						bean.NAME = childBean.getNAME();
						bean.GENDER = childBean.getGENDER() + "";
						bean.PHOTOURL = childBean.getPHOTOURL();
						mList.add(bean);
						model.students = mList;
						ParentApplication.model = model;
						ParentApplication.model = model;
						ChatParentInfoActivity.launch(ContactsStudentInfoActivity.this);
					} else {
						SysUtil.showShortToast(ContactsStudentInfoActivity.this, s);
					}
				}
			});
		}
	};

	/**
	 * Sends the student's ID under the "UserID" key to the GetStudentInfoByID endpoint as request
	 * 0, the code onEventRunEnd matches on.
	 */
	private void getStudentDatas(String userID) {
		Map<String, String> parmsMap = new HashMap<>();
		parmsMap.put("UserID", userID);
		pushEvent(0, true, HttpURL.HTTP_GetStudentInfoByID, parmsMap);

	}
}
