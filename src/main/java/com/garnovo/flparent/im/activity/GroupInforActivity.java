/*
 * Shows the details of one IM group: its name, its avatar, its member count, up to seven member
 * avatars, a do-not-disturb toggle and a leave/dissolve button. onCreate reads the group ID and
 * name from the launching intent, looks up the conversation through IMManager and keeps its
 * GroupInfo, which every later step reads. loadGroupMember runs on create and again on every
 * restart. It drops members listed as class group owners in the account, fills the grid, and
 * derives out_dissmss_group from the group type and ownership. The click handler then uses that
 * code to decide whether the button leaves the group.
 */
package com.garnovo.flparent.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.tencent.TIMUserProfile;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.im.utils.PushAppUtil;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.jgim.listener.GroupListener;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.GridViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组信息
 */
public class GroupInforActivity extends BaseActivity implements View.OnClickListener {

	private String mStrGroupName;
	private long mStrGroupID;
	private TextView group_name_tv, group_population_tv;
	private CircleImageView avatar_iv;
	private GroupInfo mGroupInfo;
	private Conversation mConversation;
	private IMManager mManager;
	private GridViewEx population_group_gv;
	private Button out_dissolve_bt;
	private RelativeLayout add_member_Rll;
	private StudentBean userBean;
	private SQLManagement db;
	/**
	 * Holds the most recently created instance, assigned in onCreate, so other screens can reach
	 * it statically.
	 */
	public static GroupInforActivity activity = null;
	List<TIMUserProfile> user_infor = new ArrayList<TIMUserProfile>();
	private ToggleButton my_tole_bt;
	/**
	 * Mirrors the group's no-disturb flag. It is read from GroupInfo in inti and flipped before
	 * each remote update, so it already holds the requested value when the callback runs.
	 */
	private int mNoDisturb; // 1 免打扰
	/**
	 * Action code set by loadGroupMember: "1" for a public group, "2" for a private group the
	 * current user owns, "3" for a private group owned by someone else. It stays empty when no
	 * member remains after filtering, and the button click then returns at once.
	 */
	private String out_dissmss_group = "";
	private GroupInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mManager and db must exist before inti and loadGroupMember use them, and setContentView
		// must come before inti because inti looks up views.
		mManager = IMManager.getInstance();
		activity = this;
		db = new SQLManagement(this);
		userBean = getUsetIfor();
		setContentView(R.layout.acitivty_group_infor);
		inti();
		loadGroupMember();
	}

	private void inti() {
		intiTilet("群组详情", "", 0, this);
		// Defaults to -1 when the intent has no group ID; the keys match the ones written by
		// launch.
		mStrGroupID = getIntent().getLongExtra("groupID", -1);
		mStrGroupName = getIntent().getStringExtra("groupName");
		mConversation = mManager.getConversation(mStrGroupID, "", "");
		// Expects a group conversation; the cast to GroupInfo fails for any other target.
		mGroupInfo = (GroupInfo) mConversation.getTargetInfo();
		avatar_iv = (CircleImageView) findViewById(R.id.avatar_iv);
		group_name_tv = (TextView) findViewById(R.id.group_name_tv);
		group_population_tv = (TextView) findViewById(R.id.group_population_tv);
		add_member_Rll = (RelativeLayout) findViewById(R.id.add_member_Rll);
		out_dissolve_bt = (Button) findViewById(R.id.out_dissolve_bt);
		my_tole_bt = (ToggleButton) findViewById(R.id.my_tole_bt);
		findViewById(R.id.group_population_iv).setOnClickListener(this);
		population_group_gv = (GridViewEx) findViewById(R.id.population_group_gv);
		adapter = new GroupInfoAdapter();
		population_group_gv.setAdapter(adapter);
		group_name_tv.setText(mStrGroupName);
		mNoDisturb = mGroupInfo.getNoDisturb();
		if (1 == mNoDisturb) {
			my_tole_bt.setChecked(true);
		} else {
			my_tole_bt.setChecked(false);
		}
		group_population_tv.setOnClickListener(this);
		add_member_Rll.setOnClickListener(this);
		out_dissolve_bt.setOnClickListener(this);
		my_tole_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Both states make the same call, because modifyReceiveMessageOpt flips
					// mNoDisturb itself instead of reading isChecked.
					modifyReceiveMessageOpt();
				} else {
					modifyReceiveMessageOpt();

				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads members when the screen returns to the foreground, so changes made while it was
		// hidden show up.
		loadGroupMember();
	}

	private void modifyReceiveMessageOpt() {
		// The stored flag is flipped first; for example 0 becomes 1, and that 1 is what
		// setNoDisturb sends.
		if (1 == mNoDisturb) {
			mNoDisturb = 0;
		} else {
			mNoDisturb = 1;
		}
		showProgress();
		mGroupInfo.setNoDisturb(mNoDisturb, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
				closeProgress();
				// The tap has already put the toggle in this state. CompoundButton does not fire
				// the listener when setChecked gets an unchanged value, so no second request is
				// sent.
				if (responseCode == 0) {
					if (1 == mNoDisturb) {
						my_tole_bt.setChecked(true);
					} else {
						my_tole_bt.setChecked(false);
					}
				} else {
					SysUtil.showShortToast(GroupInforActivity.this, "设置失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_population_tv:
		case R.id.group_population_iv:
			// Passes the action code along with the group ID; it can still be empty if loading
			// found no members.
			MemberListActivity.launch(GroupInforActivity.this, mStrGroupID, out_dissmss_group);
			break;
		case R.id.out_dissolve_bt:
			if (TextUtils.isEmpty(out_dissmss_group))
				return;
			if (out_dissmss_group.equals("1")) {
			} else if (out_dissmss_group.equals("2")) {
			} else if (out_dissmss_group.equals("3")) {// 非群主，退出该群
				// Only code "3", a member who is not the owner, acts here, by leaving the group;
				// codes "1" and "2" do nothing on click.
				mManager.exitGroup(mStrGroupID, new GroupListener() {

					@Override
					public void onSuccess(long groupID) {
						// On success this closes any open IMChatActivity before finishing, so the
						// user does not land back in the chat of a group they left.
						PushAppUtil.refreshMessag = false;
						SysUtil.showShortToast(GroupInforActivity.this, "已经退出该群了");
						if (IMChatActivity.activity != null)
							IMChatActivity.activity.finish();
						finish();
					}

					@Override
					public void onFail(String reason) {
						SysUtil.showShortToast(GroupInforActivity.this, "退出该群失败了");
					}
				});
			}
			break;

		case R.id.back_tv:
			finish();
			break;

		default:
			break;
		}
	}

	private void loadGroupMember() {
		// Members whose user name is in the account's class_group_owner list are left out of both
		// the grid and the count; for example, 12 members with 2 such owners give a count of 10.
		List<UserInfo> infoListBase = mGroupInfo.getGroupMembers();
		List<UserInfo> infoList = new ArrayList<>();
		AccountBean accountBean = getUserAccount();
		List<String> class_group_owner = accountBean.class_group_owner;
		for (int i = 0; i < infoListBase.size(); i++) {
			UserInfo info = infoListBase.get(i);
			if (mManager.isClassGroupOwner(class_group_owner, info.getUserName() + "")) {

			} else {
				infoList.add(info);
			}

		}
		adapter.replaceAll(infoList);
		// A placeholder is drawn from the group name, in a color that db.setColors picks from the
		// group ID, and shown at once. The avatar fetched from the server replaces it when the
		// callback runs.
		int color = db.setColors(mStrGroupID + "");
		final Bitmap map = ParentApplication.getBitmap(GroupInforActivity.this, mStrGroupName, color, 22);
		AsyncLoadImage.loadNetImage(avatar_iv, (Bitmap) null, map);
		mGroupInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap) {
				AsyncLoadImage.loadNetImage(avatar_iv, avatarBitmap, map);
			}
		});
		if (infoList != null && infoList.size() > 0) {
			boolean owner = mManager.isClassGroupOwner(class_group_owner, mGroupInfo.getGroupID() + "");
			GroupBasicInfo.Type groupType = mGroupInfo.getGroupType();
			switch (groupType) {
			case public_group://不可加人或踢人或解散群聊
				// Public groups hide both the leave/dissolve button and the add-member row.
				group_population_tv.setText(infoList.size() + "");
				out_dissmss_group = "1";
				out_dissolve_bt.setVisibility(View.GONE);
				add_member_Rll.setVisibility(View.GONE);
				break;
			case private_group:
				// The current user owns the group when their FK_USERID as a string equals the
				// group owner as a string. Owners get the dissolve label and the add-member row;
				// other members get the leave label only.
				String owneD = String.valueOf(getUsetIfor().getFK_USERID());
				if (owneD.equals(mGroupInfo.getGroupOwner() + "")) {
					group_population_tv.setText(infoList.size() + "");
					out_dissmss_group = "2";
					out_dissolve_bt.setVisibility(View.VISIBLE);
					add_member_Rll.setVisibility(View.VISIBLE);
					avatar_iv.setClickable(true);
					out_dissolve_bt.setText(R.string.dissmss_group);
				} else {
					group_population_tv.setText(infoList.size() + "");
					out_dissmss_group = "3";
					out_dissolve_bt.setVisibility(View.VISIBLE);
					add_member_Rll.setVisibility(View.GONE);
					out_dissolve_bt.setText(R.string.out_group);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Grid adapter over the filtered members. getCount caps the cells at seven, so 10 members give
	 * 7 cells and 3 members give 3.
	 */
	class GroupInfoAdapter extends SetBaseAdapter<UserInfo> {

		@Override
		public int getCount() {
			return mListObject == null ? 0 : mListObject.size() <= 7 ? mListObject.size() : 7;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CircleImageView view;
			// Recycled cells are reused: the avatar view is stored as the cell's tag, so inflating
			// and lookup happen once per cell.
			if (convertView == null) {
				convertView = LayoutInflater.from(GroupInforActivity.this).inflate(R.layout.adapter_group_infor, null);
				view = (CircleImageView) convertView.findViewById(R.id.avatar_image_iv);
				convertView.setTag(view);
			} else {
				view = (CircleImageView) convertView.getTag();
			}
			UserInfo info = (UserInfo) getItem(position);
			// Each member gets a placeholder from their nickname, in a color picked from their
			// user ID; the downloaded avatar replaces it only when status is 0.
			int colors = db.setColors(info.getUserID() + "");
			final Bitmap map = ParentApplication.getBitmap(GroupInforActivity.this, info.getNickname(), colors);
			AsyncLoadImage.loadNetImage(view, (Bitmap) null, map);
			info.getAvatarBitmap(new GetAvatarBitmapCallback() {

				@Override
				public void gotResult(int status, String desc, Bitmap bitmap) {
					if (status == 0) {
						AsyncLoadImage.loadNetImage(view, bitmap, map);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Starts this screen with the two extras inti reads back; groupID is stored as a long.
	 */
	public static void launch(Activity activity, long groupID, String groupName) {
		Intent itent = new Intent(activity, GroupInforActivity.class);
		itent.putExtra("groupName", groupName);
		itent.putExtra("groupID", groupID);
		activity.startActivity(itent);
	}

	/**
	 * Scans the account's class_group_owner list in order with TextUtils.equals; returns false
	 * when the list is null or empty.
	 */
	private boolean isClassGroupOwner(String userId) {
		AccountBean accountBean = getUserAccount();
		List<String> class_group_owner = accountBean.class_group_owner;
		if (class_group_owner != null && class_group_owner.size() > 0) {
			for (int i = 0; i < class_group_owner.size(); i++) {
				String owner = class_group_owner.get(i);
				if (TextUtils.equals(owner, userId)) {
					return true;
				}
			}
		}
		return false;
	}
}
