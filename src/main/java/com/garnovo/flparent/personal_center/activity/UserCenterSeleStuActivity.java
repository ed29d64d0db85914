/*
 * Lists the parent's students, read as a JSON array from preferences, in a ListView and lets the
 * user either pick one or open that student's profile. Tapping a row body returns the chosen
 * StudentBean and its position to the caller with result code 10010 and closes the screen. Tapping
 * the avatar remembers the row position and opens UserInfoActivity for a result. When that screen
 * sends a bean back, onActivityResult copies its photo, address and account onto the entry at the
 * remembered position in mStudents and asks the adapter to redraw.
 */
package com.garnovo.flparent.personal_center.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.interfaces.UserCenterStudentItemClick;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;

import java.lang.reflect.Type;
import java.util.List;

public class UserCenterSeleStuActivity extends BaseActivity {

	/**
	 * Extra key used in both directions between this screen and UserInfoActivity, and by
	 * UserInfoActivity's own sub-screens, for passing a serialized StudentBean.
	 */
	public static final String TO_USER_INFO_ACTIVITY_KRY = "to_user_info_key";
	private List<StudentBean> mStudents;
	private StudentAdapter mAdapter;
	/**
	 * 将要跳转到个人信息界面的条目的位置
	 */
	private int currentToUserInfoActivityPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_student_list_activity);
		// The default is an empty string, so a missing preference and an empty stored value both
		// take the "no students" branch.
		String str = PreferencesService.getSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", "");
		if (TextUtils.isEmpty(str)) {
			SysUtil.showShortToast(this, "没有学生");
			finish();
		}
		// The anonymous TypeToken subclass keeps the generic List<StudentBean> type, which a plain
		// class literal would lose to erasure, so Gson builds StudentBean elements.
		Type type = new TypeToken<List<StudentBean>>(){}.getType();
		mStudents = gson.fromJson(str, type);
		ListView mUserCenterRv = (ListView) findViewById(R.id.user_center_rv);
		mAdapter = new StudentAdapter();
		mUserCenterRv.setAdapter(mAdapter);
		mAdapter.addAllItem(mStudents);
		((TextView)findViewById(R.id.title_centre_tv)).setText("请选择学生");
		findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mAdapter.setItemClick(new UserCenterStudentItemClick() {
			@Override
			public void onClickHeadIconListener(View v, StudentBean bean, int position) {
				// Only one profile request is tracked at a time; the stored position is what
				// onActivityResult later uses to find the entry to update.
				currentToUserInfoActivityPosition = position;
				Intent intent = new Intent(UserCenterSeleStuActivity.this,UserInfoActivity.class);
				intent.putExtra(TO_USER_INFO_ACTIVITY_KRY, bean);
				startActivityForResult(intent, REQUEST_USER_INFO);
			}
			@Override
			public void onClickBodyListener(View v, StudentBean bean, int position) {
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				intent.putExtra("position", position);
				// The caller receives result code 10010 with the bean under "bean" and its list
				// index under "position".
				setResult(10010,intent);
				finish();
			}
		});
	}
	private static final int REQUEST_USER_INFO = 111;
	public static int RequestCode = 1399;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the request code is checked, so any result code UserInfoActivity sends (156 from
		// its back button, 1214 from the back key) is handled the same way as long as the bean
		// extra is present.
		case REQUEST_USER_INFO:
			if(data != null){
				StudentBean info = (StudentBean)data.getSerializableExtra(TO_USER_INFO_ACTIVITY_KRY);
				if(info != null){
					StudentBean bean = mStudents.get(currentToUserInfoActivityPosition);
					// Only photo URL, address and account are copied; other edits made on the
					// profile screen are not reflected in this list.
					bean.setPHOTOURL(info.getPHOTOURL());
					bean.setADDRESS(info.getADDRESS());
					bean.setACCOUNT(info.getACCOUNT());
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
	/**
	 * Adapter whose rows mark the student whose FK_USERID equals selectId and forward avatar and
	 * body taps to itemClick.
	 */
	class StudentAdapter extends SetBaseAdapter<StudentBean>{
		String selectId;
		UserCenterStudentItemClick itemClick;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs once
			// per inflated view.
			if(convertView == null){
				convertView = View.inflate(UserCenterSeleStuActivity.this, R.layout.item_user_center_select_student, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			StudentBean bean = (StudentBean) getItem(position);
			if(bean != null){
				holder.setValue(bean,position);
			}
			return convertView;
		}
		
		
		
		public String getSelectId() {
			return selectId;
		}



		public void setSelectId(String selectId) {
			this.selectId = selectId;
		}



		public void setItemClick(UserCenterStudentItemClick itemClick) {
			this.itemClick = itemClick;
		}



		/**
		 * Acts as the click listener for both the avatar and the body; bean and position are
		 * rewritten in setValue, so a recycled row reports the item it currently shows.
		 */
		class ViewHolder implements View.OnClickListener{
			public ViewHolder(View convertView) {
				headIcon = (CircularImage) convertView.findViewById(R.id.item_user_center_stu_iv_head);
				body = (LinearLayout) convertView.findViewById(R.id.item_user_center_stu_ll_body);
				selectIcon = (ImageView) convertView.findViewById(R.id.item_user_center_stu_iv_select);
				name = (TextView) convertView.findViewById(R.id.item_user_center_stu_tv_name);
				other = (TextView) convertView.findViewById(R.id.item_user_center_stu_tv_other);
				headIcon.setOnClickListener(this);
				body.setOnClickListener(this);
			}
			CircularImage headIcon;
			LinearLayout body;
			ImageView selectIcon;
			TextView name;
			TextView other;
			StudentBean bean;
			int position;
			
			@SuppressLint("NewApi")
			public void setValue(StudentBean bean , int position){
				this.bean = bean;
				this.position = position;
				// Appending "" turns FK_USERID into a string, giving "null" when it is null.
				MediaUtils.displayImageHeadicon(UserCenterSeleStuActivity.this, headIcon, bean.getFK_USERID()+ "", bean.getNAME(), bean.getPHOTOURL());
				name.setText(bean.getNAME() + "");
				// TextUtils.equals is null-safe: while selectId is null, a bean whose FK_USERID is
				// also null is marked as the current student.
				if(TextUtils.equals(bean.getFK_USERID(), selectId)){
					selectIcon.setVisibility(View.VISIBLE);
					other.setTextColor(getResources().getColor(R.color.text_green_tv));
					other.setText("当前学生");
					other.setVisibility(View.VISIBLE);
				}else{
					selectIcon.setVisibility(View.INVISIBLE);
					// Non-current rows show either a red "new message" label or a grey "no
					// information" label depending on isHaveMsg.
					if(bean.isHaveMsg()){
						other.setTextColor(getResources().getColor(R.color.text_red_tv));
						other.setText("有新消息");
					}else{
						other.setTextColor(getResources().getColor(R.color.text_hei_grayn));
						other.setText("暂无信息");
					}
				}
			}

			@Override
			public void onClick(View v) {
				// The two cases match the ids wired in the constructor; a tap is dropped if no
				// itemClick has been set.
				switch(v.getId()){
				case R.id.item_user_center_stu_ll_body:
					if(itemClick != null){
						itemClick.onClickBodyListener(v, bean, position);
					}
					break;
				case R.id.item_user_center_stu_iv_head:
					if(itemClick != null){
						itemClick.onClickHeadIconListener(v, bean, position);
					}
					break;
				}
			}
			
		}

		
	}
	
}
