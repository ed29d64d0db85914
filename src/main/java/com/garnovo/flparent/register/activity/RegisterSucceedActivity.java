/*
 * Finishes sign-up by logging the new parent in with the phone and password passed from
 * NewRegisterActivity. The home-page button clears the contacts cache, checks both values and
 * posts a login request, and onEventRunEnd hands the reply to onLoginBack. If the account has
 * students, their data and the chosen current student are saved and an IM login starts. The IM
 * callbacks then register the push alias and tags, and gotResult opens MainActivity on success. If
 * the parent has no students yet, old local data is removed, the parent ID is stored and
 * MainActivity opens directly.
 */
package com.garnovo.flparent.register.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.UserInfoBean;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegisterSucceedActivity extends BaseActivity implements View.OnClickListener,ImLogin,TagAliasCallback {

	public static final String STUDENT_PHONE_KEY = "student_phone";
	public static final String STUDENT_ID_KEY = "student_id";

	private TextView tvTitle;
	/**恭喜您，注册成功*/
	private TextView tv_welcome;
	private StudentBean userInfo;
	private LoginPresenter loginPresenter;
	private StudentBean currentStudent; //当前孩子数据
	private String phone;
	private String password;
	private String currentUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_succeed);
		getIntentData();
		initViews();
		init();
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		if(intent!=null){
			phone = intent.getStringExtra(STUDENT_PHONE_KEY);
			// Reads the password under the literal key that NewRegisterActivity writes through
			// STUDENT_PASSWORD_KEY.
			password = intent.getStringExtra("student_password");
		}
	}
	
	private void initViews() {
		findViewById(R.id.back_tv).setVisibility(View.INVISIBLE);
		tvTitle = findViewById(R.id.title_centre_tv);
		findViewById(R.id.but_add_parent_info).setOnClickListener(this);
		findViewById(R.id.but_go_home_page).setOnClickListener(this);
		tv_welcome = findViewById(R.id.tv_welcome);
	}

	private void init() {
		tvTitle.setText("注册完成");
		tv_welcome.setText(getString(R.string.register_success)+getString(R.string.app_name));
		loginPresenter = new LoginPresenter(this);
		// ID of the previously selected student, or empty when none was saved; initStuInfor uses
		// it to keep that student current.
		currentUserId = PreferencesService.getSetting_Str(this, "PARENT_CURRENT_USERID", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_go_home_page:
			doLogin();
			break;

		default:
			break;
		}
	}
	
	/**进行登录*/
	private void doLogin()
	{
		/**去除缓存*/
		clearContactsData(true);
		// login only checks that both values are non-empty and shows a toast for the first one
		// that is missing.
		if(login(phone,password))
		{
			final Map<String, String> map = new HashMap();
			map.put("UserName", phone.trim());
			map.put("UserType", "0");
			map.put("DeviceType", "1");
			map.put("DeviceDesc", Build.BRAND);
			// Uses the same upper-cased MD5Utils digest as registration; event code 0 routes the
			// reply to onLoginBack.
			map.put("PassWord", MD5Utils.getMD5(password.trim()).toUpperCase());
			pushEvent(0, true, HttpURL.HTTP_LOGIN,map);
		}
	}
	
	/**检查账号密码是否为空*/
	private boolean login(String name,String pass) {
		boolean sate = false;
		if (TextUtils.isEmpty(name)) {
			SysUtil.showShortToast(this, R.string.user_name_null);
		} else if (TextUtils.isEmpty(pass)) {
			SysUtil.showShortToast(this, R.string.pass_null);
		} else {
			sate = true;
		}
		return sate;
	}
	
	/**清空联系人缓存*/
	private void clearContactsData(boolean removeQuestionInfo) {
		if(removeQuestionInfo){
			PreferencesService.removeSetting(getApplication(), "contacts_data_STU");
		}
	}

	@Override
	public void onEventRunEnd(int eventCode, String responseObj) {
		// The progress indicator is closed for every reply, and only event code 0 is handled.
		closeProgress();
		switch (eventCode) {
		case 0:
			/**登录回调*/
			onLoginBack(responseObj);
			break;

		default:
			break;
		}
	}
	
	/**登陆回调*/
	private void onLoginBack(String result)
	{
		UserInfoBean response = gson.fromJson(result, UserInfoBean.class);
		// Two outcomes: a non-empty ALLSTUDENT list starts the IM login flow, while a code of 200
		// with a parent ID means the parent has no students yet and MainActivity opens at once.
		// Any other reply does nothing beyond the closed progress indicator.
		if(response!=null && response.response !=null && !ValidateUtil.isEmpty(response.response.ALLSTUDENT)){
			List<StudentBean> listStudent = initStuInfor(response);
			/**保存当前登录账号*/
			saveAccount(this.phone, password, response);
			/**保存所有孩子信息*/
			PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(listStudent));
			/**保存用户信息*/
			PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", gson.toJson(currentStudent));
			// userInfo is rebuilt from local data after the saves above.
			userInfo = initLocalUserInfo();
			/**设置IM账号信息*/
			loginPresenter.setUser(String.valueOf(36862), String.valueOf(1400165475),String.valueOf(currentStudent.getFK_USERID()));
			/**登陆IM*/
			loginPresenter.longin(currentStudent.getFK_USERID(), "aaaaaa");
			PreferencesService.setSetting_Str("user_token", response.response.token);
			PreferencesService.setSetting_Str("user_token_refresh", response.response.refreshToken);
		}
		else if(response!=null && response.code==200 && !TextUtils.isEmpty(response.response.PARENT_USERID))
		{
			//家长未绑定学生
			removeOldData();
			/**保存当前登录账号*/
			saveAccount(this.phone, password, response);
			/**保存家长的ID*/
			PreferencesService.setSetting_Str(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", response.response.PARENT_USERID);
			/**跳转主界面*/
			MainActivity.launch(this,2);
			PreferencesService.setSetting_Str("user_token", response.response.token);
			PreferencesService.setSetting_Str("user_token_refresh", response.response.refreshToken);
			finish();
		}
	}
	
	/**
	 * Clears stored student and parent data left by an earlier login before the no-student account
	 * is saved.
	 */
	private void removeOldData()
	{
		PreferencesService.removeSetting(this, "USER_PARENT_INFOR");
		PreferencesService.removeSetting(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
		PreferencesService.removeSetting(this, "USER_PARENT_STUDENTS_INFOR");
		PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
		PreferencesService.removeSetting(this, "KEY_USER_PARENT_INFOR_DATA");
		PreferencesService.removeSetting(this, "KEY_LOGIN_PARENT_FACILITY");
	}
	
	private List<StudentBean> initStuInfor(UserInfoBean response)
	{
		// Each student is stamped with this login's phone and password before the list is saved.
		// The current student is chosen in this order: one whose FK_USERID equals the saved
		// currentUserId, then what initLocalUserInfo returns, then the first entry. For example, a
		// saved ID "7" with students "5" and "7" selects "7".
		List<StudentBean> listStudent = response.response.ALLSTUDENT;
		currentStudent = initLocalUserInfo();
		for(StudentBean studentBean: listStudent){
			studentBean.setACCOUNT(phone);
			studentBean.setPASSWROD(password);
			if(!TextUtils.isEmpty(currentUserId) && currentUserId.equals(studentBean.getFK_USERID())){
				currentStudent = studentBean;
			}
		}
		/**第一次进入或没有可显示的孩子 取第一个*/
		if(currentStudent==null){
			// The caller reaches this only after its ValidateUtil.isEmpty check on ALLSTUDENT.
			currentStudent = listStudent.get(0);
		}
		/**清空联系人缓存*/
		clearContactsData(true);
		return listStudent;
	}
	
	
	/**保存当前账号信息*/
	private void saveAccount(String userName,String passwd,UserInfoBean response)
	{
		// The account is serialized as JSON under USER_ACCOUNT_STU with login marked true; server
		// fields are copied only when the reply has a body.
		AccountBean account = new AccountBean();
		account.setUserName(userName);
		account.setPasswd(passwd);
		account.setLogin(true);
		if(response!=null && response.response!=null){
			account.setPARENTNAME(response.response.PARENTNAME);
			List<String> owners = response.response.class_group_owner;
			account.setWatchRegister(response.response.watch_register);
			account.setParent_watch(response.response.parent_watch);
			account.PARENT_USERSIG = response.response.PARENT_USERSIG;
			account.class_group_owner = owners;
			/**保存token*/
			PreferencesService.setSetting_Str("user_token", response.response.token);
			PreferencesService.setSetting_Str("user_token_refresh", response.response.refreshToken);
		}
		PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", gson.toJson(account));
	}

	@Override
	public void onSuccess() {
		System.out.println("IM登录成功：");
		// Push registration needs a token; without one, the login is reported as failed.
		if(!ValidateUtil.isEmpty(getToken())){
			/**登陆成功后的 注册设备推送*/
			loginPresenter.setAliasAndTags(getLoginWatchDevices(), currentStudent,this,this);
		}else{
			loginFail();
		}
	}

	@Override
	public void onError(String message) {
		loginFail();
	}

	@Override
	public void gotResult(int resultCode, String alias, Set<String> tag_Name) {
		// A result code of 0 means the JPush alias and tag call succeeded; only then is the device
		// info uploaded, the group data loaded and MainActivity opened with -1.
		if(resultCode==0){
			uploadDeviceInfo();
			closeProgress();
			//登录成功获取群组数据
			GroupFriendsInfor.getInstance().setGrouplist();
			SysUtil.showShortToast(this, " 登陆成功!");
			MainActivity.launch(this,-1);
			finish();
		}else{
			loginFail();
		}
	}
	
	private void loginFail()
	{
		// Shared failure path for an IM error, a missing token and a failed alias and tag call.
		closeProgress();
		SysUtil.showShortToast(this, " 登陆失败!");
	}
}
