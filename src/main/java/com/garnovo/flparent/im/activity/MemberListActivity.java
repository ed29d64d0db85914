/*
 * Shows the members of one instant-messaging group as a list sorted by the pinyin of each
 * nickname, with a letter sidebar, a search box and, under each member, the student names linked
 * to them. onCreate reads a group ID and a mode string from the intent, then inti looks up the
 * group through IMManager and wires the views. getUserGoupInfo then builds one SortModel per
 * member not matched as a class group owner, sorts them into allMembers and lets getData post one
 * of two HTTP requests. onEventRunEnd attaches students and fills the adapter, while
 * onExceptionEolor fills it with the bare member list. Tapping a row opens a profile screen; in
 * mode "2" a long press offers to remove the member from the group.
 */
package com.garnovo.flparent.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentToParentBean;
import com.garnovo.flparent.activity.bean.StudentToParentInfo;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.im.bean.SortModel;
import com.garnovo.flparent.im.utils.PinyinComparator;
import com.garnovo.flparent.jgim.bean.StudentEvaluteResponse;
import com.garnovo.flparent.jgim.listener.GroupListener;
import com.garnovo.flparent.jgim.utils.FilterStudentUtils;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.CharacterParser;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class MemberListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText search_e;
	private ListView memtner_lv;
	private MemberListAdapter adapter;
	/**
	 * Mode string from the launching intent: "1" makes getData request students by group ID, "2"
	 * enables long-press removal, and any other value takes the group-owner request path.
	 */
	private String out_dissmss_group;
	private IMManager mManager;
	private Conversation mConversation;
	private GroupInfo mGroupInfo;

	/**
	 * list中文
	 */
	private List<SortModel> userFile = new ArrayList<SortModel>();
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyin;
	private SideBar indexing_sb;
	private TextView dialog;
	/**
	 * Set to the newest instance in onCreate, so it is reachable without a reference to the
	 * activity.
	 */
	public static MemberListActivity activity;
	private long groupID = -1;
	/**
	 * Sorted master list; after onSuccessDate it is the same list object as userFile, so students
	 * attached in onEventRunEnd are visible through both.
	 */
	private List<SortModel> allMembers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_member_list);
		// Falls back to -1 when the launching intent carries no group ID.
		groupID = getIntent().getLongExtra("groupID", -1);
		out_dissmss_group = getIntent().getStringExtra("out_dissmss_group");
		inti();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击跳转
		Object itme = parent.getItemAtPosition(position);
		if (itme != null) {
			SortModel model = (SortModel) itme;
			List<StudentToParentBean> students = model.students;
			// Members whose user info has the configured app key open the chat user screen with
			// mode "2"; all others open the parent info screen.
			UserInfo userInfo = model.geTIMUserProfile();
			if (TextUtils.equals(userInfo.getAppKey(),
					"YOUR_JPUSH_APP_KEY")) {
				ChatUserInforActivity.launch(this, userInfo.getUserName(),
						userInfo.getNickname(), "2", groupID);
			} else {
				// The model is handed over through a static application field rather than the
				// intent, so ChatParentInfoActivity must read it from there.
				ParentApplication.model = model;
				ChatParentInfoActivity.launch(this);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void inti() {
		characterParser = CharacterParser.getInstance();
		pinyin = new PinyinComparator();
		intiTilet("成员列表", "", 0, this);
		mManager = IMManager.getInstance();
		mConversation = mManager.getConversation(groupID, "", "");
		// The conversation's target must be a GroupInfo, or this cast throws ClassCastException.
		mGroupInfo = (GroupInfo) mConversation.getTargetInfo();
		search_e = (EditText) findViewById(R.id.search_et);
		memtner_lv = (ListView) findViewById(R.id.memtner_lv);
		adapter = new MemberListAdapter();
		memtner_lv.setAdapter(adapter);
		indexing_sb = (SideBar) findViewById(R.id.indexing_sb);
		dialog = (TextView) findViewById(R.id.dialog);
		indexing_sb.setTextView(dialog);
		memtner_lv.setOnItemClickListener(this);
		// Any touch on the list hides the soft keyboard; returning false lets scrolling and item
		// clicks still happen.
		memtner_lv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_e.getWindowToken(), 0);
				return false;
			}
		});
		indexing_sb
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 当触摸到的位置发生变化 ,触发该回调方法 传入的字条串参数为拼音索引字母
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) { // 以防string列表中 不存在 触发索引中预制的字母.
							memtner_lv.setSelection(position);
						}

					}
				});

		search_e.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering runs on every edit, so the list follows the search box as the user
				// types.
				filterData(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 长安移出该成员
		memtner_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removal is offered only in mode "2"; returning true below consumes the long
				// press in every mode, so no normal click follows it.
				if (out_dissmss_group.equals("2")) {
					Object itme = parent.getItemAtPosition(position);
					if (itme != null) {
						final SortModel model = (SortModel) itme;
						new AlertDialog.Builder(MemberListActivity.this)
								.setTitle("系统提示")
								.setMessage("\n确定移除该成员\n")
								.setPositiveButton(
										" 确定 ",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												mManager.removeGroupMember(
														groupID, model
																.geTIMUserProfile()
																.getUserName(),
														new GroupListener() {

															@Override
															public void onSuccess(
																	long paramLong) {
																// The row leaves the adapter only after the server
																// confirms removal; on failure the list is left
																// unchanged.
																adapter.removeItem(model);
															}

															@Override
															public void onFail(
																	String desc) {

															}
														});
											}
										})
								.setNegativeButton(" 取消 ",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).show();
					}
				}
				return true;
			}

		});
		// 获取群的信息
		getUserGoupInfo();
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses userFile itself rather than a copy, so the sort below
			// reorders the master list in place.
			filterDateList = userFile;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : userFile) {
				String name = sortModel.geTIMUserProfile().getNickname();
				// A member matches if the nickname contains the text, or if the spelling
				// getSelling returns for it starts with the text; both checks are case-sensitive,
				// so "lic" matches the nickname "Alice".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyin);
		adapter.replaceAll(filterDateList);
	}

	class MemberListAdapter extends SetBaseAdapter<SortModel> {
		/**
		 * Database helper consulted per row for the colour of the generated placeholder avatar.
		 */
		private SQLManagement db = new SQLManagement(MemberListActivity.this);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoder hoder;
			// Standard view recycling: a new row inflates the layout and stores its holder as the
			// tag, and a reused row takes the holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MemberListActivity.this)
						.inflate(R.layout.item, null);
				hoder = new ViewHoder(convertView);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			SortModel model = (SortModel) getItem(position);
			hoder.setVule(model, position);
			return convertView;
		}

		class ViewHoder {
			private TextView tvLetter;
			private RelativeLayout tvTitle;
			private TextView name;
			private CircleImageView avatar_civ;
			private final TextView student_name_0;
			private final TextView student_name_1;
			private final TextView student_name_2;
			private final TextView student_name_3;
			private final TextView student_name_4;

			public ViewHoder(View view) {
				tvTitle = (RelativeLayout) view.findViewById(R.id.title);
				tvLetter = (TextView) view.findViewById(R.id.catalog);
				name = (TextView) view.findViewById(R.id.member_item_name);
				avatar_civ = (CircleImageView) view
						.findViewById(R.id.avatar_civ);
				student_name_0 = (TextView) view
						.findViewById(R.id.student_name_0);
				student_name_1 = (TextView) view
						.findViewById(R.id.student_name_1);
				student_name_2 = (TextView) view
						.findViewById(R.id.student_name_2);
				student_name_3 = (TextView) view
						.findViewById(R.id.student_name_3);
				student_name_4 = (TextView) view
						.findViewById(R.id.student_name_4);
			}

			public void setVule(SortModel model, int position) {
				// A letter header shows only on the first row of its section; for rows lettered A,
				// A, B, row 1 finds 'A' first at 0 and hides it, while row 2 finds 'B' at 2 and
				// shows it. A row with no letters never gets a header because
				// getPositionForSection skips such rows.
				int section = getSectionForPosition(position);
				if (position == getPositionForSection(section)) {
					tvLetter.setVisibility(View.VISIBLE);
					tvLetter.setText(model.getSortLetters());
				} else {
					tvLetter.setVisibility(View.GONE);
				}
				UserInfo userInfo = model.geTIMUserProfile();
				name.setText(userInfo.getNickname());
				// 从数据拿颜色
				int colors = db.setColors(userInfo.getUserID() + "");
				// A placeholder bitmap built from the nickname and colour is drawn first, then
				// passed again with the SDK's avatar when the callback returns.
				final Bitmap avatarBitmap = ParentApplication.getBitmap(
						MemberListActivity.this, userInfo.getNickname(), colors);
				AsyncLoadImage.loadNetImage(avatar_civ, (Bitmap) null, avatarBitmap);
				userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {

					@Override
					public void gotResult(int code, String paramString,
							Bitmap paramBitmap) {
						AsyncLoadImage.loadNetImage(avatar_civ, paramBitmap,
								avatarBitmap);

					}
				});
				List<StudentToParentBean> students = model.students;
				List<TextView> views = new ArrayList<TextView>();
				// All five slots are hidden first because holders are recycled; without this,
				// names from a previously shown member would remain visible.
				student_name_0.setVisibility(View.GONE);
				student_name_1.setVisibility(View.GONE);
				student_name_2.setVisibility(View.GONE);
				student_name_3.setVisibility(View.GONE);
				student_name_4.setVisibility(View.GONE);
				views.add(student_name_0);
				views.add(student_name_1);
				views.add(student_name_2);
				views.add(student_name_3);
				views.add(student_name_4);
				// Only five name slots exist; students beyond the fifth are not shown.
				// Entries with an empty name leave their slot hidden, so later names can appear
				// after a gap.
				if (students != null && students.size() > 0) {
					for (int i = 0; i < students.size() && i < views.size(); i++) {
						StudentToParentBean studentToParentBean = students
								.get(i);
						String name = studentToParentBean.NAME;
						TextView textView = views.get(i);
						if (!TextUtils.isEmpty(name)) {
							textView.setVisibility(View.VISIBLE);
							textView.setText(name);
						}
					}
				}
			}
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the row's first sort letter as a char, or the position itself when the row
			// has no letters.
			SortModel model = getAllItem().get(position);
			return model.getSortLetters() != null ? model.getSortLetters()
					.charAt(0) : position;
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				SortModel model = getAllItem().get(i);
				String sortStr = model.getSortLetters();
				if (sortStr != null) {
					// Uppercased before comparing, so a lowercase letter in the data still matches
					// the sidebar's section.
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
			}
			return -1;

		}

	}

	public static void launch(Activity activity, long groupID,
			String out_dissmss_group) {
		// Puts the two extras that onCreate reads back under the same keys.
		Intent intent = new Intent(activity, MemberListActivity.class);
		intent.putExtra("groupID", groupID);
		intent.putExtra("out_dissmss_group", out_dissmss_group);
		activity.startActivity(intent);
	}

	/**
	 * 获取群的信息
	 */
	private void getUserGoupInfo() {
		List<String> class_group_owner = getUserAccount().class_group_owner;
		// Members come from the cached group info; each one matched as a class group owner by user
		// name is left out.
		List<UserInfo> infoListBase = mGroupInfo.getGroupMembers();
		// 过滤掉班级群主
		for (int i = 0; i < infoListBase.size(); i++) {
			UserInfo userInfo = infoListBase.get(i);
			boolean owner = mManager.isClassGroupOwner(class_group_owner,
					userInfo.getUserName());
			if (!owner) {
				SortModel sortModel = new SortModel();
				sortModel.setTIMUserProfile(userInfo);
				// Members with an empty nickname get no sort letters at all. Otherwise the first
				// letter of the nickname's spelling is uppercased; for example "z" becomes "Z",
				// while anything outside A-Z, such as a digit, is filed under "#".
				if (!TextUtils.isEmpty(userInfo.getNickname())) {

					String sortString = characterParser
							.getSelling(userInfo.getNickname()).substring(0, 1)
							.toUpperCase();

					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
				}
				userFile.add(sortModel);
			}
		}
		// Passes userFile itself, which is why allMembers ends up aliasing it.
		onSuccessDate(userFile);
	}

	protected void onSuccessDate(List<SortModel> sortModels) {
		// 根据a-z进行排序源数据
		Collections.sort(sortModels, pinyin);
		allMembers = sortModels;
		getData("" + groupID);

	}

	private void getData(String IMGid) {
		// Mode "1" asks for students by group ID and answers as event 1; any other mode asks by
		// the group owner's user name and answers as event 2.
		if ("1".equals(out_dissmss_group)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("IMGid", IMGid + "");
			pushEvent(1, true, HttpURL.HTTP_GetStudentByIMGid, map);
		} else {
			Map<String, String> event = new HashMap<String, String>();
			String groupOwner = mGroupInfo.getGroupOwner();
			event.put("UserID", groupOwner);
			pushEvent(2, true, HttpURL.HTTP_GetParentByTeacherClass, event);
		}
	}

	@Override
	public void onEventRunEnd(int d, String result) {
		super.onEventRunEnd(d, result);
		// 按群ID获取成员对应的学生

		if (1 == d) {
			StudentToParentInfo parentInfo = gson.fromJson(result,
					StudentToParentInfo.class);
			// The response maps user names to their students; a member with no entry gets null
			// students, which leaves all five name slots hidden.
			Map<String, List<StudentToParentBean>> response = parentInfo.response;

			List<SortModel> allItem = allMembers;
			for (int i = 0; i < allItem.size(); i++) {
				SortModel item = allItem.get(i);
				String identifier = "" + item.geTIMUserProfile().getUserName();
				List<StudentToParentBean> studentToParentBeans = response
						.get(identifier);
				allItem.get(i).students = studentToParentBeans;
			}
			adapter.replaceAll(allItem);
		}
		// 获取班主任的成员信息
		if (2 == d) {
			StudentEvaluteResponse data_Stu = gson.fromJson(result,
					StudentEvaluteResponse.class);
			// FilterStudentUtils combines the response with allMembers and returns the list that
			// is shown.
			FilterStudentUtils studentUtils = new FilterStudentUtils(data_Stu,
					allMembers);
			List<SortModel> sortModels = studentUtils.filterStudent();
			adapter.replaceAll(sortModels);
		}
	}

	@Override
	public void onExceptionEolor(int code, String result) {
		super.onExceptionEolor(code, result);
		closeProgress();
		// On a failed request the sorted members are still shown, just without any student names.
		adapter.replaceAll(allMembers);
	}
}
