/*
 * Lets the user pick students and teachers from two swipeable tabs, then either creates a private
 * group from the picks or invites them into an existing group. The two fragments hold the
 * selections. This activity switches between them, sends search text to the visible tab through
 * the search flag, and moves a half-width cursor under the active tab button. The confirm button
 * chooses the path: an empty group name with a non-empty group ID means inviting, and anything
 * else means creating a group under the given name.
 */
package com.garnovo.flparent.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFranmetActivity;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.study.activity.Franmet.StudentMemberFranmet;
import com.garnovo.flparent.study.activity.Franmet.TeacherMemberFranmet;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.FragmentAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 创建群管理
 */
public class GroupMemberActivity extends BaseFranmetActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageView cursor_iv;
	private Button student_bt, then_teacher_bt;
	private ViewPager management_vp;
	private int offset;
	private FragmentAdapter adapter;
	private StudentMemberFranmet studentFranmet;
	private TeacherMemberFranmet teacherfranmet;
	private EditText search_et;
	/**
	 * Class ID from the "bean" extra, 0 if it is missing; it is passed to the student fragment and
	 * stored as the new group's introduction.
	 */
	private int classID;
	private String groupNmae = "";
	private String filePath = "";
	/**
	 * True while the student tab is active; it decides which fragment receives the search text.
	 */
	private boolean search = true;
	private String groupID = "";
	private List<String> infors = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		inti();
	}

	private void inti() {
		classID = getIntent().getIntExtra("bean", 0);
		groupNmae = getIntent().getStringExtra("groupName");
		filePath = getIntent().getStringExtra("filePath");
		groupID = getIntent().getStringExtra("groupID");
		// Null when launch was given no list; the check below then skips handing a list to the
		// fragments.
		infors = (List<String>) getIntent().getSerializableExtra("infors");
		intiTilet(R.string.student_teacher_text, R.string.determine_text, 0, this);
		student_bt = (Button) findViewById(R.id.student_bt);
		then_teacher_bt = (Button) findViewById(R.id.then_teacher_bt);
		cursor_iv = (ImageView) findViewById(R.id.cursor_iv);
		management_vp = (ViewPager) findViewById(R.id.management_vp);
		search_et = (EditText) findViewById(R.id.search_et);
		adapter = new FragmentAdapter(getSupportFragmentManager());
		student_bt.setOnClickListener(this);
		then_teacher_bt.setOnClickListener(this);
		management_vp.setAdapter(adapter);
		teacherfranmet = new TeacherMemberFranmet();
		studentFranmet = new StudentMemberFranmet();
		// The order of addFragment sets the page indices, students 0 and teachers 1, which onClick
		// and onPageSelected rely on.
		adapter.addFragment(studentFranmet);
		adapter.addFragment(teacherfranmet);
		setProgressWidth();
		management_vp.setOnPageChangeListener(this);
		studentFranmet.getGraderClass(classID);
		searchDate();
		if (infors != null && infors.size() > 0) {
			studentFranmet.setStudentFranmet(infors);
			teacherfranmet.setTeacherfranmet(infors);
		}
	}

	private void searchDate() {
		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change sends the whole current text to the active tab's fragment only.
				if (search) {
					studentFranmet.setSearch(s.toString());
				} else {
					teacherfranmet.setSearch(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			onBackPressed();
			break;
		case R.id.student_bt:
			search = true;
			setButtonColor(then_teacher_bt, student_bt);
			// The tap and swipe paths set the same state: the flag, the button colors, the cursor
			// position and the page.
			translateAnimation(0, 0, 0, 0);
			management_vp.setCurrentItem(0);
			break;
		case R.id.then_teacher_bt:
			search = false;
			setButtonColor(student_bt, then_teacher_bt);
			// offset * 1 equals offset, so the cursor is placed over the right half at once and
			// setFillAfter keeps it there; the (0, 0) call for students puts it back on the left.
			translateAnimation(offset, offset * 1, 0, 0);
			management_vp.setCurrentItem(1);
			break;
		case R.id.btn_function:
			// An empty name with a group ID means the screen was opened to add members; otherwise
			// a new group is created, even when the name is empty.
			if (TextUtils.isEmpty(groupNmae) && !TextUtils.isEmpty(groupID)) {
				addGroupMenber(groupID);
			} else
				crateGroup(groupNmae);
			break;

		default:
			break;
		}
	}

	private void addGroupMenber(String groupID) {
		List<String> infos = new ArrayList<>();
		// Invites the users each fragment reports through getAddUser, students first. Success just
		// finishes; failure shows a toast and keeps the screen open.
		infos.addAll(studentFranmet.getAddUser());
		infos.addAll(teacherfranmet.getAddUser());
		TIMGroupManager.getInstance().inviteGroupMember(groupID, infos,
				new TIMValueCallBack<List<TIMGroupMemberResult>>() {

					@Override
					public void onSuccess(List<TIMGroupMemberResult> results) {
						finish();
					}

					@Override
					public void onError(int code, String desc) {
						SysUtil.showShortToast(GroupMemberActivity.this, " 添加成员失败!");
					}
				});
	}

	private void crateGroup(final String groupNmae) {
		// At least one member must be selected in either fragment, otherwise the user is asked to
		// pick.
		if (getSelectVuleBooelan()) {
			try {
				List<TIMGroupMemberInfo> infos = new ArrayList<TIMGroupMemberInfo>();
				// The param is built from the manager instance for the user's USERSIG, while
				// createGroup is sent through the default instance.
				TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstanceById(getUsetIfor().getUSERSIG()).new CreateGroupParam();
				param.setGroupType("Private");// 私有群
				param.setGroupName(groupNmae);
				param.setIntroduction(String.valueOf(classID));
				param.setFaceUrl(filePath);
				param.setMaxMemberNum(1000);// 群成员上限
				infos.addAll(studentFranmet.getSelectVule());
				infos.addAll(teacherfranmet.getSelectVule());
				// The combined selection must stay under 200 even though the group cap is 1000;
				// for example, 150 students plus 60 teachers is 210 and is refused with a toast.
				if (infos.size() < 200) {
					param.setMembers(infos);
					TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
						@Override
						public void onSuccess(String groupId) {
							// After creation the group list is reloaded, then the chat for the new
							// group ID opens and this screen finishes.
							GroupFriendsInfor.getInstance().setGrouplist();
							SysUtil.showShortToast(GroupMemberActivity.this, " 创建群成功!");
							ChatActivity.launch(GroupMemberActivity.this, groupNmae, groupId, TIMConversationType.Group);
							finish();
						}

						@Override
						public void onError(int code, String desc) {
							SysUtil.showShortToast(GroupMemberActivity.this, " 创建群失败!");
						}
					});
				} else {
					SysUtil.showShortToast(this, "群成员不能超过200人");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			SysUtil.showShortToast(this, "请选择成员!");
		}

	}

	private boolean getSelectVuleBooelan() {
		// A null list counts as no selection.
		if ((studentFranmet.getSelectVule() != null && studentFranmet.getSelectVule().size() > 0) || (teacherfranmet.getSelectVule() != null && teacherfranmet.getSelectVule().size() > 0))
			return true;
		else
			return false;

	}

	private void setProgressWidth() {
		ViewGroup.LayoutParams layoutParams = cursor_iv.getLayoutParams();
		Display display = getWindowManager().getDefaultDisplay();
		// offset is half the screen width, for example 540 px on a 1080 px display; it is both the
		// cursor width and the x position of the teacher half.
		offset = display.getWidth() / 2;
		layoutParams.width = offset;
		cursor_iv.setLayoutParams(layoutParams);
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor_iv.setImageMatrix(matrix);
	}

	private void translateAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
		Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setFillAfter(true);
		animation.setDuration(200);
		cursor_iv.startAnimation(animation);
	}

	private void setButtonColor(Button vifla, Button cyan) {
		// The first button gets the inactive gray and the second gets the active cyan.
		vifla.setTextColor(getResources().getColor(R.color.text_hei_grayn));
		cyan.setTextColor(getResources().getColor(R.color.text_cyan_tv));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int po) {
		// Mirrors the button taps, so swiping leaves the same state.
		if (po == 0) {
			setButtonColor(then_teacher_bt, student_bt);
			translateAnimation(0, 0, 0, 0);
			search = true;
		} else {
			search = false;
			setButtonColor(student_bt, then_teacher_bt);
			translateAnimation(offset, offset * 1, 0, 0);
		}

	}

	public static void launch(Activity activity, int beam, String text, String filePath, String groupID, List<String> infors) {
		Intent itent = new Intent(activity, GroupMemberActivity.class);
		itent.putExtra("bean", beam);
		itent.putExtra("groupName", text);
		itent.putExtra("filePath", filePath);
		itent.putExtra("groupID", groupID);
		// The list is added as Serializable only when it is non-null, so inti may read back null.
		if (infors != null)
			itent.putExtra("infors", (Serializable) infors);
		activity.startActivity(itent);
	}
}
