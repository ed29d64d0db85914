/*
 * Shows the profile of one parent, handed over through the static ParentApplication.model, with a
 * name-based placeholder avatar, the parent's students and a button to start a chat. onCreate
 * builds the database helper before inti, because inti uses it to pick the avatar colour for that
 * user. When model is null, inti leaves the layout unfilled. Pressing send opens IMChatActivity
 * and closes the other chat-related screens held in static fields, and then this one.
 */
package com.garnovo.flparent.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentToParentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.im.bean.SortModel;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.ListViewEx;

import java.util.List;

/**-
 * 家长信息
 */
public class ChatParentInfoActivity extends BaseActivity implements View.OnClickListener {

	//	基本信息
	private String ID = "", userName = "";
	/**
	 * Avatar colour returned by db.setColors for the parent's user ID; the adapter reuses it, so
	 * every student placeholder gets the parent's colour.
	 */
	private int color;
	/**
	 * Created in onCreate before inti runs, because inti reads the colour from it.
	 */
	private SQLManagement db;
	/**
	 * Kept as a field so the asynchronous avatar callback can reach the view after inti returns.
	 */
	private CircleImageView chat_parent_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_parent_info);
		db = new SQLManagement(this);
		inti();
	}

	/**
	 * Reads everything from the shared model rather than from the Intent, since launch passes no
	 * extras.
	 */
	private void inti() {
		Button send_massge_bt = (Button) findViewById(R.id.send_massge_bt);
		send_massge_bt.setOnClickListener(this);
		findViewById(R.id.chat_title_back_ll).setOnClickListener(this);
		SortModel model = ParentApplication.model;
		if (model != null) {
			// The user ID is joined with an empty string to turn it into the String key that
			// setColors takes.
			color = db.setColors(model.geTIMUserProfile().getUserID() + "");
			final UserInfo userProfile = model.geTIMUserProfile();
			chat_parent_iv = (CircleImageView) findViewById(R.id.chat_parent_iv);
			TextView chat_parent_name_tv = (TextView) findViewById(R.id.chat_parent_name_tv);
			// Placeholder bitmap drawn from the nickname in the chosen colour, with 22 as the size
			// argument; it is shown at once and is the fallback if the real avatar fails.
			final Bitmap map = ParentApplication.getBitmap(this, userProfile.getNickname(), color,22);
			// Passing a null bitmap first puts the placeholder in the view while the real avatar
			// is fetched.
			AsyncLoadImage.loadNetImage(chat_parent_iv, (Bitmap) null, map);
			// The server avatar arrives later; only response code 0 replaces the placeholder, and
			// any other code leaves it in place.
			userProfile.getAvatarBitmap(new GetAvatarBitmapCallback() {
				@Override
				public void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap) {
					if (responseCode == 0) {
						AsyncLoadImage.loadNetImage(chat_parent_iv, avatarBitmap, map);
					}
				}
			});
			chat_parent_name_tv.setText(userProfile.getNickname());
			List<StudentToParentBean> students = model.students;
			StudentInfoAdapter adapter = new StudentInfoAdapter();
			ListViewEx parent_info_lvx = (ListViewEx) findViewById(R.id.parent_info_lvx);
			parent_info_lvx.setAdapter(adapter);
			// The adapter is attached before it is filled, so the list shows the students as soon
			// as replaceAll supplies them.
			adapter.replaceAll(students);
			String userName = userProfile.getUserName();
			String fk_userid = getUsetIfor().getPARENT_USERID();
			// The send button is hidden when the profile's user name matches the signed-in
			// parent's user ID, so nobody can open a chat with themselves.
			if (TextUtils.equals(userName, fk_userid)) {
				send_massge_bt.setVisibility(View.GONE);
			} else {
				send_massge_bt.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Passes no data; the caller must set ParentApplication.model before calling, or the screen
	 * stays empty.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, ChatParentInfoActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chat_title_back_ll:
				finish();
				break;
			case R.id.send_massge_bt:
				// The model is read again at click time because onDestroy may already have cleared
				// it.
				SortModel model = ParentApplication.model;
				if (model != null) {
					UserInfo userInfo = model.geTIMUserProfile();
					// The appKey comes from the profile and -1 is the last argument passed to
					// IMChatActivity.launch.
					IMChatActivity.launch(ChatParentInfoActivity.this, userInfo.getNickname(), userInfo.getUserName(), userInfo.getAppKey(), -1);
					// These static references point to screens that may already be open; each
					// existing one is closed so the new chat takes their place in the back stack.
					if (IMChatActivity.activity != null)
						IMChatActivity.activity.finish();
					if (GroupInforActivity.activity != null)
						GroupInforActivity.activity.finish();
					if (MemberListActivity.activity != null)
						MemberListActivity.activity.finish();
					// The profile screen closes as well, so Back from the new chat skips it.
					finish();
				} else
					SysUtil.showLongToast(this, "数据错误;请重新登录....");

				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The profile model is handed over through a static field, so it is cleared when the screen
		// closes (not when it is recreated) to stop a later screen from showing this parent's data.
		if (isFinishing())
			ParentApplication.model = null;
	}


	/**
	 * Feeds the student list; each row shows a placeholder or photo, the name and the gender.
	 */
	class StudentInfoAdapter extends SetBaseAdapter<StudentToParentBean> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view is inflated and its views looked up once, then reused from the tag when
			// the list recycles it.
			if (null == convertView) {
				convertView = View.inflate(ChatParentInfoActivity.this, R.layout.item_parent_student, null);
				viewHolder = new ViewHolder();
				viewHolder.chat_student_iv_0 = (CircleImageView) convertView.findViewById(R.id.chat_student_iv_0);
				viewHolder.chat_student_name_tv_0 = (TextView) convertView.findViewById(R.id.chat_student_name_tv_0);
				viewHolder.chat_student_sex_tv_0 = (TextView) convertView.findViewById(R.id.chat_student_sex_tv_0);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			StudentToParentBean item = (StudentToParentBean) getItem(position);
			// When no placeholder is produced, no photo load is started for this row.
			Bitmap map = ParentApplication.getBitmap(ChatParentInfoActivity.this, item.NAME, color,22);
			if (map != null)
				AsyncLoadImage.loadNetImage(viewHolder.chat_student_iv_0, item.PHOTOURL, map);
			viewHolder.chat_student_name_tv_0.setText(item.NAME);
			/**
			 * 这个是性别类型 男 ：1 女 ：0
			 */
			if ("0".equals(item.GENDER))
				viewHolder.chat_student_sex_tv_0.setText(R.string.woman);
			else if ("1".equals(item.GENDER))
				viewHolder.chat_student_sex_tv_0.setText(R.string.man);
			else
				viewHolder.chat_student_sex_tv_0.setText("");
			// The gender field is always written, with an empty string for unknown codes, so a
			// recycled row never keeps the previous student's gender.
			return convertView;
		}

		class ViewHolder {
			public CircleImageView chat_student_iv_0;
			// 姓名
			public TextView chat_student_name_tv_0;
			// 性别
			public TextView chat_student_sex_tv_0;
		}

	}
}
