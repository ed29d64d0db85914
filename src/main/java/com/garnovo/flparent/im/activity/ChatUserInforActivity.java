/*
 * Loads one person's profile from the server by the user ID passed in the Intent and adapts a
 * shared layout to the kind of person returned: student, teacher or parent. onCreate closes at
 * once when no ID is given; otherwise inti binds the views, and a request with action id 1 is
 * sent. onEventRunEnd parses the reply and hands it to setDate, which relabels the rows and calls
 * setDataUserInfo for the fields common to every kind of person. The message button then picks the
 * chat app key from the title that setDate wrote, and the call button dials the number that
 * setDataUserInfo stored in its tag.
 */
package com.garnovo.flparent.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.study.bean.UserInforBeanResponse;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**-
 * 人员信息；学生 ；老师	家长的信息
 * 这个信息是根据 USERID 来查询数据的...
 
 User	用户信息
 StudentUser	学生信息
 TeacherUser	教师信息
 ParentUser	家长信息

 */
public class ChatUserInforActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Shows the placeholder, or the photo loaded from PHOTOURL.
	 */
	private CircleImageView avatar_iv;
	/**
	 * The name, gender, phone, birthday and address views are filled the same way for every kind
	 * of person.
	 */
	private TextView text_back, user_name_tv, user_sex_tv, user_phone_tv, user_birth_tv, user_location_tv, user_class_OFSCHOOLAGE_tosat_tv;
	/**
	 * sen_LL is hidden when viewing one's own profile; address_ll and the schooling row are shown
	 * or hidden by setDate depending on the kind of person.
	 */
	private LinearLayout sen_LL, address_ll, user_RECORDSCHOOLING_LL;
	/**
	 * title_centre_tv also carries state: onClick reads its text to choose the chat app key.
	 */
	private TextView user_RECORDSCHOOLING_tv, user_class_THETITLE_tosat_tv, title_centre_tv, user_class_THETITLE_tv, user_class_OFSCHOOLAGE_tv, user_ADDRESS_tv, user_ADDRESS_tosat_tv;
	/**
	 * phone_person_bt holds the phone number as its tag, set in setDataUserInfo.
	 */
	private Button send_massge_bt, phone_person_bt;
	/**
	 * Shown only for teachers; students and parents hide it.
	 */
	private View user_class_ofschoolage_tosat_ll;
	/**
	 * Hidden only in the parent branch of setDate; no other branch shows it again.
	 */
	private View user_class_thetitle_tosat_ll;
	//	基本信息
	private String ID = "", userName = "";
	/**
	 * Used once in onCreate to pick the avatar colour for ID.
	 */
	private SQLManagement db;
	/**
	 * Placeholder colour for ID, taken from the database before the request is sent.
	 */
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_user_infor);
		db = new SQLManagement(this);
		// ID is required: it keys the server request, the colour, the self check and the chat
		// target.
		ID = getIntent().getStringExtra("ID");
		// Finishing and returning here stops inti and the request from running without an ID.
		if(TextUtils.isEmpty(ID)){
			finish();
			return;
		}
		inti();
		// The colour is set after inti but before any reply can arrive, so setDataUserInfo always
		// draws with it.
		color = db.setColors(ID);
		Map<String,String> params = new HashMap<>();
		// The server expects the key UserID; the request uses action id 1, which onEventRunEnd
		// matches when the reply comes back.
		params.put("UserID",ID);
		/**
		 * 获取用户信息
		 */
		pushEvent(1,HttpURL.HTTP_GetUserWithID,params);
	}

	/**
	 * Besides the view lookups, this reads userName, which later becomes the chat title in
	 * onClick.
	 */
	private void inti() {
		userName = getIntent().getStringExtra("userName");
		avatar_iv = (CircleImageView) findViewById(R.id.avatar_iv);
		text_back = (TextView) findViewById(R.id.back_tv);
		title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		user_sex_tv = (TextView) findViewById(R.id.user_sex_tv);
		user_phone_tv = (TextView) findViewById(R.id.user_phone_tv);
		user_birth_tv = (TextView) findViewById(R.id.user_birth_tv);
		user_location_tv = (TextView) findViewById(R.id.user_location_tv);
		sen_LL = (LinearLayout) findViewById(R.id.sen_LL);
		address_ll = (LinearLayout) findViewById(R.id.address_ll);
		user_ADDRESS_tosat_tv = (TextView) findViewById(R.id.user_ADDRESS_tosat_tv);
		user_ADDRESS_tv = (TextView) findViewById(R.id.user_ADDRESS_tv);
		/**
		 * 	所教班级
		 */
		user_class_THETITLE_tv = (TextView) findViewById(R.id.user_class_THETITLE_tv);
		/**
		 * 所教班级属性
		 */
		user_class_THETITLE_tosat_tv = (TextView) findViewById(R.id.user_class_THETITLE_tosat_tv);
		/**
		 * 	入学时间
		 */
		user_class_OFSCHOOLAGE_tosat_tv = (TextView) findViewById(R.id.user_class_OFSCHOOLAGE_tosat_tv);
		/**
		 * 入学时间对应的布局
		 */
		user_class_ofschoolage_tosat_ll = findViewById(R.id.user_class_OFSCHOOLAGE_tosat_ll);
		/**
		 * 入学时间
		 */
		user_class_OFSCHOOLAGE_tv = (TextView) findViewById(R.id.user_class_OFSCHOOLAGE_tv);
		/**
		 * 	学历----老师
		 */
		user_RECORDSCHOOLING_LL = (LinearLayout) findViewById(R.id.user_RECORDSCHOOLING_LL);
		user_RECORDSCHOOLING_tv = (TextView) findViewById(R.id.user_RECORDSCHOOLING_tv);
		send_massge_bt = (Button) findViewById(R.id.send_massge_bt);
		phone_person_bt = (Button) findViewById(R.id.phone_person_bt);
		user_class_thetitle_tosat_ll = findViewById(R.id.user_class_THETITLE_tosat_ll);
		send_massge_bt.setOnClickListener(this);
		phone_person_bt.setOnClickListener(this);
		text_back.setOnClickListener(this);
		// The signed-in user's FK_USERID is turned into a String so it can be compared with the ID
		// from the Intent.
		if (getUsetIfor() != null) {
			String personNumber = String.valueOf(getUsetIfor().getFK_USERID());
			// When the ID is the signed-in user's own, sen_LL is hidden so the user is not offered
			// contact with themselves.
			if (ID.equals(personNumber)) {
				sen_LL.setVisibility(View.GONE);
			} else {
				sen_LL.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Each block runs only when its sub-object exists with a non-empty FK_USERID; if several
	 * qualify, they run in the order student, teacher, parent, and the later one overwrites the
	 * title, labels and fields.
	 */
	private void setDate(UserInforBeanResponse.User data) {
		UserInforBeanResponse.StudentUser studentResponse = data.student;
		UserInforBeanResponse.TeacherUser teacher = data.teacher;
		UserInforBeanResponse.ParentUser parent = data.parent;
		// Student: the address row shows the student number label and is hidden, the class name
		// fills the title row, and the schooling and enrolment rows are hidden.
		if (studentResponse!=null&&!TextUtils.isEmpty(studentResponse.FK_USERID)){
			title_centre_tv.setText(R.string.parecher_text);
			user_ADDRESS_tosat_tv.setText(R.string.studentCode); // 学号:
			address_ll.setVisibility(View.GONE);
			user_class_THETITLE_tosat_tv.setText(R.string.classes); // 所在班级
			user_class_OFSCHOOLAGE_tosat_tv.setText(R.string.enrollTime); // 入学时间
			user_RECORDSCHOOLING_LL.setVisibility(View.GONE);
			user_class_THETITLE_tv.setText(studentResponse.CLASSNAME);
			user_class_OFSCHOOLAGE_tv.setText(studentResponse.ENROLLTIME);
			user_class_ofschoolage_tosat_ll.setVisibility(View.GONE);
			setDataUserInfo(studentResponse);
		}
		// Teacher: the address, years and schooling rows are all shown, and the title, years of
		// service and schooling come from the teacher record.
		if (teacher!=null&&!TextUtils.isEmpty(teacher.FK_USERID)){
			user_class_ofschoolage_tosat_ll.setVisibility(View.VISIBLE);
			title_centre_tv.setText(R.string.teacher_text);
			address_ll.setVisibility(View.VISIBLE);
			user_ADDRESS_tosat_tv.setText(R.string.t_worknum);
			user_class_THETITLE_tosat_tv.setText(R.string.t_positionaltitles);
			user_class_OFSCHOOLAGE_tosat_tv.setText(R.string.t_ofschoolage);
			user_RECORDSCHOOLING_LL.setVisibility(View.VISIBLE);
			user_class_THETITLE_tv.setText(teacher.THETITLE);
			user_class_OFSCHOOLAGE_tv.setText(teacher.OFSCHOOLAGE);
			user_RECORDSCHOOLING_tv.setText(teacher.RECORDSCHOOLING);
			setDataUserInfo(teacher);
		}
		// Parent: the address, years, schooling and title rows are all hidden, leaving only the
		// common fields.
		if (parent!=null&&!TextUtils.isEmpty(parent.FK_USERID)){
			user_class_ofschoolage_tosat_ll.setVisibility(View.GONE);
			title_centre_tv.setText("家长信息");
			address_ll.setVisibility(View.GONE);
			user_ADDRESS_tosat_tv.setText(R.string.t_worknum);
			user_class_THETITLE_tosat_tv.setText(R.string.t_positionaltitles);
			user_class_OFSCHOOLAGE_tosat_tv.setText(R.string.t_ofschoolage);
			user_RECORDSCHOOLING_LL.setVisibility(View.GONE);
			user_class_thetitle_tosat_ll.setVisibility(View.GONE);
			setDataUserInfo(parent);
		}
	}

	/**
	 * Fills the fields shared by all three kinds of person; the ACCOUNTNAME value goes into the
	 * row that setDate labels as the number.
	 */
	public void setDataUserInfo(UserInforBeanResponse.BaseUserInfo userInfo) {
		// A placeholder drawn from the name; when it is null, no photo load is started.
		Bitmap map = ParentApplication.getBitmap(ChatUserInforActivity.this, userInfo.NAME, color,22);
		if (map != null)
			AsyncLoadImage.loadNetImage(avatar_iv, userInfo.PHOTOURL, map);
		user_name_tv.setText(userInfo.NAME);
		/**
		 * 这个是性别类型 男 ：1 女 ：0
		 */
		if ("0".equals(userInfo.GENDER))
			user_sex_tv.setText(R.string.woman);
		else if ("1".equals(userInfo.GENDER))
			user_sex_tv.setText(R.string.man);
		else
			user_sex_tv.setText("");
		user_phone_tv.setText(userInfo.PHONE);
		// The number is stored on the button so the click handler can dial it without reading the
		// text view.
		phone_person_bt.setTag(userInfo.PHONE);
		user_birth_tv.setText(userInfo.BIRTHDAY);
		user_location_tv.setText(userInfo.ADDRESS);//家庭地址
		user_ADDRESS_tv.setText(userInfo.ACCOUNTNAME);
	}

	/**
	 * Puts four extras; the code here reads only ID and userName.
	 */
	public static void launch(Activity activity, String ID, String userName, String typeName, long groupId) {
		Intent intent = new Intent(activity, ChatUserInforActivity.class);
		intent.putExtra("ID", ID);
		intent.putExtra("userName", userName);
		intent.putExtra("typeName", typeName);
		intent.putExtra("groupID", groupId);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_massge_bt:
				// Checks ID again, although onCreate has already finished the screen when it was
				// empty.
				if (TextUtils.isEmpty(ID)) {
					SysUtil.showLongToast(ChatUserInforActivity.this, "数据错误;请重新登录....");
					return;
				}
				// The title is text that setDate wrote; when it reads 教师信息 the fixed key is
				// passed, and in every other case the app key is empty.
				String typeName = title_centre_tv.getText().toString().trim();
				if ("教师信息".equals(typeName))
					IMChatActivity.launch(ChatUserInforActivity.this, userName, ID, "YOUR_JPUSH_APP_KEY", -1);
				else
					IMChatActivity.launch(ChatUserInforActivity.this, userName, ID, "", -1);
				// Any open chat, group-info or member-list screen kept in these static fields is
				// closed, so the new chat replaces them.
				if (IMChatActivity.activity != null)
					IMChatActivity.activity.finish();
				if (GroupInforActivity.activity != null)
					GroupInforActivity.activity.finish();
				if (MemberListActivity.activity != null)
					MemberListActivity.activity.finish();
				finish();
				break;
			case R.id.phone_person_bt:
				// The tag is null until setDataUserInfo runs, so before a reply arrives the click
				// does nothing.
				String tag = (String) v.getTag();
				if(!TextUtils.isEmpty(tag)){
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tag.trim()));
					startActivity(intent);
				}
				break;
			case R.id.back_tv:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Adds no handling of its own to the base class behaviour for failed requests.
	 */
	@Override
	public void onExceptionEolor(int actionId, String event) {
		super.onExceptionEolor(actionId, event);
	}

	/**
	 * The base class runs first; action id 1 is the user lookup sent in onCreate.
	 */
	@Override
	public void onEventRunEnd(int actionId, String event) {
		super.onEventRunEnd(actionId, event);
		switch(actionId){
			case 1:
				// Parsed with the gson instance inherited from the base class.
				UserInforBeanResponse userInforBeanResponse = gson.fromJson(event, UserInforBeanResponse.class);
				// A reply that cannot be parsed or has no response object gives a toast and leaves
				// the placeholder screen as it is.
				if (userInforBeanResponse==null||userInforBeanResponse.response==null)
					SysUtil.showLongToast(this, "数据错误....");
				else {
					setDate(userInforBeanResponse.response);
				}
				break;
		}
	}
}
