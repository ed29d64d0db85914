/*
 * Handles parent sign-in. onCreate clears the stored facility login, starts a MAC lookup, fills
 * the form from the saved account and posts a version check (event 1). A valid login click starts
 * a button text animation and posts the login request (event 2). Replies either save the account
 * and students and open MainActivity, or show an error. pushEvent codes 1, 2 and 6 return through
 * onEventRunEnd or onExceptionEolor, while httpGet/httpPOST codes 1, 2 and 3 return through
 * getSuccess or getFailur, chaining a facility login, a sign-in and a relevance query. The user
 * and passwd fields captured at click time are read by these later callbacks, and the shared timer
 * is cancelled when an attempt ends or fails.
 */
package com.garnovo.flparent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.FacilityLoginBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.flparent.activity.bean.GuidedBean;
import com.garnovo.flparent.activity.bean.LoginErrorBean;
import com.garnovo.flparent.activity.bean.LoginErrorResponse;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.UserInfoBean;
import com.garnovo.flparent.activity.bean.VersionBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.flparent.activity.bean.WMUserInforBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.personal_center.response.CheckVersionResponse;
import com.garnovo.flparent.register.activity.ForgetPasswordActivity;
import com.garnovo.flparent.register.activity.NewRegisterActivity;
import com.garnovo.flparent.update.AppVersionUpdateHandler;
import com.garnovo.flparent.utils.EditTextInputPasswordListener;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.garnovo.flparent.view.dialog.DialogForLoginError;
import com.garnovo.flparent.view.dialog.DownloadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener itself, so one onClick switch handles the login, register and
 * forgot-password taps.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private AutoCompleteTextView et_userName;
	private EditText et_passwd;
	private Button btn_login;
	private TextView tv_to_register;
	private StudentBean currentStudent;
	/**
	 * Suggestion list for the user name box; it only ever receives the saved account's user name,
	 * so it holds zero or one entry.
	 */
	List<String> loginInfoLst = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	/**
	 * FK_USERID of the previously chosen student, read in onCreate; initStuInfor uses it to pick
	 * the current student, and an empty value never matches.
	 */
	private String currentUserId = "";

	private AccountBean accountBean;
	/**
	 * Tab index passed through launch; it defaults to 0 when the extra is absent and is forwarded
	 * to MainActivity on some success paths.
	 */
	private int showTabPosition;
	/**
	 * Created on each valid login click; the login and resource-server callbacks cancel it to stop
	 * the button animation.
	 */
	private Timer timer;
	private AppVersionUpdateHandler appVersionUpdateHandler;
	/**
	 * Trimmed credentials captured at click time; later callbacks reuse them to save the account,
	 * fill in students and sign in to the resource server, hashing passwd only when it is sent.
	 */
	private String user;
	private String passwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Drops any facility login result stored earlier, so it is not carried into this session.
		PreferencesService.removeSetting(this, "KEY_LOGIN_PARENT_FACILITY");
		// Starts the MAC lookup early so the static mac is likely filled by the time
		// getFacilityLoginSSK needs it; that call falls back to a random id otherwise.
		getMacAddress(getApplication());
		accountBean = getUserAccount();
		currentUserId = PreferencesService.getSetting_Str(this, "PARENT_CURRENT_USERID", "");
		getIntentData();
		// inti reads accountBean, so it must run after getUserAccount.
		inti();
		try {
			appVersionUpdateHandler = new AppVersionUpdateHandler(this);
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			int versionCode = packageInfo.versionCode; // 版本号
			Map<String, String> map = new HashMap<String, String>();
			// Sent as event 1; onEventRunEnd routes the reply to onCheckVersionBack. A missing
			// package name only skips the check.
			map.put("AppType", "1");
			map.put("ClientType", "1");
			map.put("VersionNumber", String.valueOf(versionCode));
			pushEvent(1, false, HttpURL.HTTP_CHECKVERSION, map);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			showTabPosition = intent.getIntExtra("position", 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityIsPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityIsPause = true;
	}

	private void inti() {
		setDefinedTitle("登录");// 标题
		setBackListener();
		et_userName = (AutoCompleteTextView) findViewById(R.id.et_userName);
		et_passwd = (EditText) findViewById(R.id.et_passwd);
		et_passwd.addTextChangedListener(new EditTextInputPasswordListener(this, et_passwd));
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		tv_to_register = (TextView) findViewById(R.id.tv_to_register);
		tv_to_register.setOnClickListener(this);
		// The guide is shown only on a first visit when neither user info nor a saved account
		// exists.
		boolean isFirst = isShowGuidedPage(this, LoginActivity.class.getName());
		if (getUsetIfor() == null && accountBean == null && isFirst) {
			// View positions are valid only after layout, so the location is read in a one-shot
			// global layout listener that removes itself on its first call.
			tv_to_register.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							tv_to_register.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							int[] XYLocation = new int[2];
							tv_to_register.getLocationInWindow(XYLocation);
							// The first point is the register link's window position shifted left
							// 40 and up 65; the second is centered horizontally at 83% of screen
							// height, e.g. 540 x 1593 on a 1080 x 1920 screen.
							listGuidedPages = new ArrayList<GuidedBean>();
							// 设置步骤1的向导页
							listGuidedPages.add(new GuidedBean(
									R.drawable.step_one, R.drawable.i_know,
									new PointF(XYLocation[0] - 40,
											XYLocation[1] - 65), new PointF(
											ParentApplication.getScreenWidth() / 2,
											ParentApplication.getScreenHeight() * 83 / 100)));

							showGuidedPage(LoginActivity.class.getName(),
									R.id.loginLayout, listGuidedPages);

						}
					});
		}

		findViewById(R.id.tv_forget_password).setOnClickListener(this);
		if (accountBean != null) {
			loginInfoLst.add(accountBean.getUserName());
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, loginInfoLst);
		et_userName.setAdapter(adapter);
		// A threshold of 1 lets the dropdown open after a single typed character.
		et_userName.setThreshold(1);
		et_userName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing the saved name restores its saved password, and any other entry clears
				// the password box; without a saved account nothing changes.
				if (accountBean != null) {
					if (!loginInfoLst.get(arg2).equals(accountBean.getUserName())) {
						et_passwd.setText("");
					} else {
						et_passwd.setText(accountBean.getPasswd());
					}
				}
			}
		});
		setDate();
	}

	private void setDate() {
		if (accountBean != null) {
			et_userName.setText(accountBean.getUserName());
			et_passwd.setText(accountBean.getPasswd());
		}
	}

	public void LoginText() {
		// The timer runs on a background thread, so it only posts message 1, and the handler
		// updates the button on the UI thread every 500 ms after a 1 ms delay.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				Log.i("TAG", ">>>>>>>>>>>>>>>>>>>>>>" + handler.toString());
			}
		}, 1, 500);
	}

	/**
	 * Number of leading characters of the login label that are shown; it starts at 3 and cycles.
	 */
	int index = 3;

	@SuppressLint("HandlerLeak")
	android.os.Handler handler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Grows the visible prefix by one up to the full label, then wraps to 3; e.g. for a
			// five-character label the ticks show 4, 5, 3, 4, 5 characters.
			switch (msg.what) {
			case 1:
				String text = getResources().getString(R.string.login_btn);
				if (index < text.length()) {
					index++;
				} else {
					index = 3;
				}
				btn_login.setText(text.substring(0, index));
				break;
			}
		}
	};

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Credentials are kept in fields because the login and resource-server callbacks read
			// them after the reply arrives.
			user = et_userName.getText().toString().trim();
			passwd = et_passwd.getText().toString().trim();
			boolean isLegal = login(user, passwd);
			if (isLegal) {
				LoginText();
				Map<String, String> map = new HashMap<String, String>();
				map.put("UserName", user);
				// The password is sent as an uppercase MD5 hex digest, the same form that
				// loginToWMService uses.
				map.put("PassWord", MD5Utils.getMD5(passwd).toUpperCase());
				map.put("UserType", "0");
				map.put("DeviceType", "1");
				map.put("DeviceDesc", Build.BRAND);// 手机类型
				// The button stays unclickable until an error or failure callback restores it,
				// which blocks duplicate requests.
				btn_login.setClickable(false);
				pushEvent(2, false, HttpURL.HTTP_LOGIN, map);

			}
			break;
		case R.id.tv_to_register:
			openActivity(NewRegisterActivity.class);
			break;
		case R.id.tv_forget_password:
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			// Uses a request code so that onActivityResult can reload the saved account after a
			// password reset.
			startActivityForResult(intent, requestCodeForPass);
			break;
		}

	}

	/**
	 * Request code for the forgot-password screen, matched in onActivityResult; it must be a
	 * constant to serve as a switch case label.
	 */
	private final int requestCodeForPass=555;
	
	/**
	 * Clears stored contacts only when isInit is true, which initStuInfor leaves set when no
	 * student matched the previous user id.
	 */
	private void clearContactsData(boolean isInit) {
		if (isInit) {
			PreferencesService.removeSetting(this.getApplication(), "contacts_data_STU");
		}
	}
	
	/**
	 * 保存帐号密码
	 * 
	 * @param userName
	 *            用户名
	 * @param pw
	 *            密码
	 */
	private void saveAccount(String userName, String pw, UserInfoBean bean) {
		// Delegates with no student, so the parent name comes from the login response.
		saveAccount(userName, pw, bean, null);
	}

	/**
	 * 保存帐号密码
	 * 
	 * @param userName
	 *            用户名
	 * @param pw
	 *            密码
	 */
	private void saveAccount(String userName, String pw, UserInfoBean bean, StudentBean b) {

		// Reuses the account loaded in onCreate or creates one. The credentials and login flag are
		// always set, while response fields are copied only when the reply has a body.
		if (accountBean == null) {
			accountBean = new AccountBean();
		}
		accountBean.setUserName(userName);
		accountBean.setPasswd(pw);
		accountBean.setLogin(true);
		if (bean != null && bean.response != null) {
			List<String> class_group_owner = bean.response.class_group_owner;
			// A given student supplies the parent name in place of the response's PARENTNAME.
			if (b == null) {
				accountBean.setPARENTNAME(bean.response.PARENTNAME);
			} else {
				accountBean.setPARENTNAME(b.getPARENTNAME());
			}
			LogUtil.e("保存账号-----------------");
			accountBean.setWatchRegister(bean.response.watch_register);
			accountBean.setParent_watch(bean.response.parent_watch);
			accountBean.PARENT_USERSIG = bean.response.PARENT_USERSIG;
			accountBean.class_group_owner = class_group_owner;
			// Tokens are stored through the setter that takes no context, unlike the account JSON
			// below.
			PreferencesService.setSetting_Str("user_token", bean.response.token);
			PreferencesService.setSetting_Str("user_token_refresh", bean.response.refreshToken);
		}
		// The whole account, including the password, is written as JSON even when bean is null, so
		// that setDate and the suggestion list can refill the form next time.
		PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU",
				gson.toJson(accountBean));
	}

	/**
	 * Checks for emptiness in order, user name first, so only one toast shows; it returns true
	 * only when both values are non-empty after trimming.
	 */
	private boolean login(String user, String pass) {
		boolean flag = false;
		if (TextUtils.isEmpty(user)) {
			SysUtil.showShortToast(this, R.string.user_name_null);
		} else if (TextUtils.isEmpty(pass)) {
			SysUtil.showShortToast(this, R.string.pass_null);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * The position extra is read back by getIntentData into showTabPosition.
	 */
	public static void launch(Activity context, int position) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	/**
	 * Shared across instances; it stays empty until a lookup succeeds and may be written from a
	 * background thread.
	 */
	private static String mac = "";

	public static void getMacAddress(Application context) {
		final WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		// If no address is available yet, Wi-Fi is switched on and a thread polls up to 10 times,
		// 300 ms apart (about 3 seconds at most), stopping at the first non-null address.
		if (wi != null && wi.getMacAddress() != null) {
			mac = wi.getMacAddress();
		} else {
			if (!wm.isWifiEnabled()) {
				wm.setWifiEnabled(true);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < 10; i++) {
						WifiInfo wi = wm.getConnectionInfo();
						if (wi != null && wi.getMacAddress() != null) {
							mac = wi.getMacAddress();
							break;
						}
						SystemClock.sleep(300);
					}
				}
			}).start();
		}
	}

	@Override
	public void onExceptionEolor(int eventCode, String event) {
		closeProgress();
		switch (eventCode) {
		case 2:
			// Stops the animation and restores the button before showing the error, so the user
			// can retry.
			timer.cancel();
			btn_login.setClickable(true);
			btn_login.setText(R.string.login_btn_toast);
			onLoginError(event);
			break;
		case 6:
			// A failed graduation query still proceeds to the main screen, with the cached list
			// cleared.
			mApplication.wmGraduationAndUrllist = null;
			timer.cancel();
			MainActivity.launch(this, showTabPosition);
			ParentApplication.finishAllActivity();
			break;
		}
	}

	private void onLoginError(String event) {
		// Codes 402 and 403 show a dialog; any other code, or no code, shows the server message as
		// a toast, or a fixed fallback text.
		LoginErrorResponse res = ParseUtils.parseJson(event,LoginErrorResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode())) {
			if (res.getCode().equals("402")) {
				LoginErrorBean loginErrorBean = new LoginErrorBean();
				loginErrorBean.setContent(res.getMsg());
				// For 402 the dialog always only shows the message; ISMESSAGE is copied when a
				// response body exists.
				loginErrorBean.setJustShowMSg(true);
				loginErrorBean.setUserAccount(user);
				if (res.getResponse() != null) {
					loginErrorBean.setISMESSAGE(res.getResponse().isISMESSAGE());
				}
				DialogForLoginError dialogError = new DialogForLoginError(this,
						loginErrorBean);
				dialogError.show();
			} else if (res.getCode().equals("403")) {
				LoginErrorBean loginErrorBean = new LoginErrorBean();
				loginErrorBean.setContent(res.getMsg());
				loginErrorBean.setUserAccount(user);
				if (res.getResponse() != null) {
					// For 403 the dialog only shows the message when ISMESSAGE is true; without a
					// response body the bean keeps its defaults.
					if (res.getResponse().isISMESSAGE()) {
						loginErrorBean.setJustShowMSg(true);
					} else {
						loginErrorBean.setJustShowMSg(false);
					}
					loginErrorBean
							.setISMESSAGE(res.getResponse().isISMESSAGE());
				}
				DialogForLoginError dialogError = new DialogForLoginError(this,
						loginErrorBean);
				dialogError.show();
			} else {
				if (!TextUtils.isEmpty(res.getMsg())) {
					SysUtil.showShortToast(this, res.getMsg());
				} else {
					SysUtil.showShortToast(this, "登录出错！");
				}
			}
		} else {
			if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "登录出错！");
			}
		}
	}

	@Override
	public void onEventRunEnd(int eventCode, String event) {
		super.onEventRunEnd(eventCode, event);
		switch (eventCode) {
		case 1:
			onCheckVersionBack(event);
			break;
		case 6:// 毕业标识和url
			getGraduationAndUrlBack(event);
			break;
		case 2:

			UserInfoBean bean = gson.fromJson(event, UserInfoBean.class);
			// A 200 reply with students takes the full path, and a 200 reply with only a parent id
			// takes the unbound path; anything else falls through and only stops the timer.
			if (bean != null && bean.code == 200
					&& !ValidateUtil.isEmpty(bean.response.ALLSTUDENT)) {
				// initStuInfor must run first because it sets currentStudent, which is stored
				// below; this branch is reached only with a non-empty student list.
				List<StudentBean> students = initStuInfor(bean);
				// The first student, not currentStudent, supplies the parent name.
				saveAccount(user, passwd, bean, students.get(0));
				PreferencesService.setSetting_Str(this,
						"USER_PARENT_STUDENTS_INFOR", gson.toJson(students));
				PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR",gson.toJson(currentStudent));
				startFunctionService();
				mApplication.wmGraduationAndUrllist = null;
				// Passes -1 here instead of showTabPosition.
				MainActivity.launch(this, -1);
				ParentApplication.finishAllActivity();
			} else if (bean != null && bean.code == 200
					&& !TextUtils.isEmpty(bean.response.PARENT_USERID)) {
				// Clears student-related settings left by an earlier account before saving a
				// parent that has no bound student.
				removeOldData();
				saveAccount(user, passwd, bean);
				PreferencesService.setSetting_Str(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", bean.response.PARENT_USERID);
				MainActivity.launch(this, showTabPosition);
				ParentApplication.finishAllActivity();
			}
			timer.cancel();
			break;
		}

	}
	
	private void removeOldData() {
		PreferencesService.removeSetting(this, "USER_PARENT_INFOR");
		PreferencesService.removeSetting(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
		PreferencesService.removeSetting(this, "USER_PARENT_STUDENTS_INFOR");
		PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
		PreferencesService.removeSetting(this, "KEY_USER_PARENT_INFOR_DATA");
		PreferencesService.removeSetting(this, "KEY_LOGIN_PARENT_FACILITY");
	}

	/**
	 * Caches the raw reply under a key built from the local parent id (e.g. ending in parentId=12
	 * for parent 12), but only when the list is non-empty and local info exists.
	 */
	private void getGraduationAndUrlBack(String event) {
		StudentBean info = initLocalUserInfo();
		GraduationAndUrlResponse res = ParseUtils.parseJson(event,GraduationAndUrlResponse.class);
		if (res != null && res.getResponse() != null
				&& res.getResponse().size() > 0 && info != null) {
			PreferencesService.setSetting_Str(this,
					"KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
							+ info.getPARENT_USERID(), event);
			// With permission 3 the resource-server chain starts instead of opening the main
			// screen; every other case opens MainActivity at tab -1.
			if(isHaveWMPermission(3))
			{
				getFacilityLoginSSK();
			}
			else
			{
				MainActivity.launch(this, -1);
				ParentApplication.finishAllActivity();
			}
		} else {
			MainActivity.launch(this, -1);
			ParentApplication.finishAllActivity();
		}

	}

	private void getFacilityLoginSSK() {
		Map<String, String> params = new HashMap<String, String>();
		// Sent as httpGet event 1, whose reply getSuccess routes to loginWmServiceBack.
		params.put("ua", System.getProperty("http.agent"));
		// Falls back to SysUtil's random id when the MAC lookup has not produced an address.
		params.put("mac", !ValidateUtil.isEmpty(mac) ? mac : SysUtil.getUniqueRandom());
		httpGet(1, "/index.php?r=dsapi/user/login", params, null, false);
	}

	/**
	 * Posts event 6, which is answered in getGraduationAndUrlBack or onExceptionEolor;
	 * initLocalUserInfo must return a non-null value here.
	 */
	private void getGraduationAndUrl() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserType", "0");
		map.put("UserID_ParentID", "" +
				initLocalUserInfo().getPARENT_USERID());
		pushEvent(6, false,
				HttpURL.HTTP_GetGraduationAndUrl, map);
	}

	@Override
	public void getSuccess(int eventCode, String result) {
		super.getSuccess(eventCode, result);
		switch (eventCode) {
		case 1:
			loginWmServiceBack(result);
			break;
		case 2:

			try {
				WMUserInforBean data = gson.fromJson(result, WMUserInforBean.class);
				// On status 0 the raw JSON is stored and the relevance query for the user id is
				// sent; MainActivity then opens for any parsed reply without waiting for that
				// query.
				if (data != null && data.getStatus() == 0) {
					PreferencesService.setSetting_Str(this, "KEY_USER_PARENT_INFOR_DATA", result);
					if (data.getData() != null) {
						getStudentsInfoOfParent("" + data.getData().getId());
					}
				}
				MainActivity.launch(this, showTabPosition);
				ParentApplication.finishAllActivity();
			} catch (Exception e) {
				e.printStackTrace();
				timer.cancel();
				btn_login.setClickable(true);
				btn_login.setText(R.string.login_btn_toast);
				SysUtil.showShortToast(this, "登录资源服务器失败!");
			}
			break;
		case 3:
			getStudentInfoOfParentBack(result);
			break;
		}

	}

	private void getStudentInfoOfParentBack(String result) {

		// The reply is stored only when a local student exists and it has status 0 with at least
		// one entry; the raw reply is keyed by parent id.
		StudentBean bean = initLocalUserInfo();
		if (bean != null) {
			WMStudentInfoOfParentResponse res = ParseUtils.parseWMJson(result,WMStudentInfoOfParentResponse.class);
			if (res != null && res.getStatus() == 0 && res.getData() != null && res.getData().size() > 0) {
				PreferencesService.setSetting_Str(this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId="+bean.getPARENT_USERID(), result);
				List<WMStudentInfoOfParentBean> list = res.getData();
				saveWmStudentInfo(list, bean);
			}
		}
	}

	private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> data, StudentBean student) {
		for (WMStudentInfoOfParentBean bean : data) {
			// Picks the first entry whose outsideuid equals the student's FK_USERID; with no match
			// nothing is stored.
			if (TextUtils.equals(bean.getOutsideuid(), student.getFK_USERID())) {
				PreferencesService.setSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(bean));
				break;
			}
		}
	}

	private void getStudentsInfoOfParent(String userId) {
		Map<String, String> headers = new HashMap<String, String>();
		Map<String, String> data = new HashMap<String, String>();
		data.put("uid", userId);
		// Event 3 returns to getStudentInfoOfParentBack; the empty headers map is passed as is.
		httpGet(3, "/index.php?r=dsapi/system/getRelevance", data, headers, false);
	}

	private void loginWmServiceBack(String result) {
		try {
			// The reply is stored when no saved ssk exists or when its ssk differs from the saved
			// one; an empty reply is not stored, but the sign-in still follows.
			if (!TextUtils.isEmpty(result)) {
				FacilityLoginBean bean = gson.fromJson(result, FacilityLoginBean.class);
				FacilityLoginBean bean2 = getSSK();
				if (bean2 == null || TextUtils.isEmpty(bean2.getSsk())) {
					PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
				} else {
					if (bean != null && !bean2.getSsk().equals(bean.getSsk())) {
						PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
					}
				}
			}
			// Runs whether or not the reply was stored, chaining to httpPOST event 2.
			loginToWMService();
		} catch (Exception e) {
			e.printStackTrace();
			timer.cancel();
			btn_login.setClickable(true);
			btn_login.setText(R.string.login_btn_toast);
			SysUtil.showShortToast(this, "登录资源服务器失败!");
		}
	}

	private void loginToWMService() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", user);
		// Hashed the same way as in the main login request.
		params.put("pwd", MD5Utils.getMD5(passwd).toUpperCase());
		params.put("rememberme", "0");
		params.put("type", "0");
		httpPOST(2, "/index.php?r=dsapi/user/signin", new HashMap<String, String>(), params,false);
	}

	@Override
	public void getFailur(int eventCode, HttpException error, String msg) {
		super.getFailur(eventCode, error, msg);
		switch (eventCode) {
		case 1:
			timer.cancel();
			btn_login.setClickable(true);
			btn_login.setText(R.string.login_btn_toast);
			SysUtil.showShortToast(this, "登录资源服务器失败!");
			break;
		case 2:
			timer.cancel();
			btn_login.setClickable(true);
			btn_login.setText(R.string.login_btn_toast);
			SysUtil.showShortToast(this, "登录资源服务器失败!");
			break;

		}
	}

	private void onCheckVersionBack(String event) {
		CheckVersionResponse checkVersionResponse = ParseUtils.parseJson(event,CheckVersionResponse.class);
		// An update is offered only for code "201" with a body and while the activity is in the
		// foreground; activityIsPause starts as true, so a reply handled before onResume is
		// dropped.
		if (checkVersionResponse != null
				&& !TextUtils.isEmpty(checkVersionResponse.getCode()) && checkVersionResponse.getCode().equals("201")
				&& checkVersionResponse.getResponse() != null && !activityIsPause) {
			VersionBean bean = checkVersionResponse.getResponse();
			onNeedUpdate(bean);
		}
	}

	private void onNeedUpdate(final VersionBean bean) {
		// If the APK for this version is already downloaded, an install is offered directly;
		// otherwise a download is offered.
		boolean exists = appVersionUpdateHandler.checkCurrentVersionApkFileIsExists(
				bean.getVersionnumber(), 0);
		if (exists) {
			showInstallDialog(bean);
		} else {
			showUpdateDialog(bean);
		}
	}

	private void showInstallDialog(final VersionBean bean) {
		AlertDialog dialog = new AlertDialog(this);
		AlertDialog builder = dialog.builder();
		if (!TextUtils.isEmpty(bean.getVersiondescription())) {
			builder.setTitle("软件更新" + "(V" + bean.getVersiondescription()
					+ ")");
		} else {
			builder.setTitle("软件更新");
		}
		builder.setMsg("发现新版本，是否立即安装？")
				.setCancelable(false)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling a forced update (forceupdate "1") finishes every activity in
						// the application list; otherwise the dialog just closes.
						if (!TextUtils.isEmpty(bean.getForceupdate())
								&& bean.getForceupdate().equals("1")) {
							List<Activity> mList = ParentApplication
									.getActivityList();
							if (mList != null) {
								for (int i = 0; i < mList.size(); i++) {
									Activity mActivity = mList.get(i);
									if (mActivity != null) {
										mActivity.finish();
									}
								}
							}
						}
					}
				}).setPositiveButton("安装", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appVersionUpdateHandler.installApk(
								bean.getVersionnumber(), 0);
					}
				}).show();
	}

	private void showUpdateDialog(final VersionBean bean) {
		AlertDialog dialog = new AlertDialog(this);
		AlertDialog builder = dialog.builder();
		if (!TextUtils.isEmpty(bean.getVersiondescription())) {
			builder.setTitle("软件更新" + "(V" + bean.getVersiondescription()
					+ ")");
		} else {
			builder.setTitle("软件更新");
		}
		builder.setCancelable(false)
				.setMsg(bean.getVersionnote())
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Declining still starts a quiet background download, limited to Wi-Fi,
						// with no notification and no automatic install.
						appVersionUpdateHandler.setOnlyUpdateInWifi(true);
						appVersionUpdateHandler.setAutoInstallOnDownloaded(false);
						appVersionUpdateHandler.setShowLoadingNitifiaction(false);
						appVersionUpdateHandler.startUpdate(bean.getUrl(),
								bean.getVersionnumber());
						if (!TextUtils.isEmpty(bean.getForceupdate())
								&& bean.getForceupdate().equals("1")) {
							List<Activity> mList = ParentApplication
									.getActivityList();
							if (mList != null) {
								for (int i = 0; i < mList.size(); i++) {
									Activity mActivity = mList.get(i);
									if (mActivity != null) {
										mActivity.finish();
									}
								}
							}
						}
					}
				}).setPositiveButton("下载更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Accepting downloads on any network, shows progress and installs when the
						// download is done.
						appVersionUpdateHandler.setOnlyUpdateInWifi(false);
						appVersionUpdateHandler.setAutoInstallOnDownloaded(true);
						appVersionUpdateHandler.setShowLoadingNitifiaction(true);
						appVersionUpdateHandler.startUpdate(bean.getUrl(),
								bean.getVersionnumber());
					}
				}).show();
	}

	private List<StudentBean> initStuInfor(UserInfoBean bean) {
		// Fills in the typed credentials on the reply's own student objects and picks the one
		// matching currentUserId; e.g. with stored id B and students A and B, B becomes current
		// and contacts are kept, while with no match the first student becomes current and
		// contacts are cleared.
		List<StudentBean> list = bean.response.ALLSTUDENT;
		boolean isInit = true;
		for (StudentBean studentBean : list) {
			studentBean.setACCOUNT(user);
			studentBean.setPASSWROD(passwd);
			if (!TextUtils.isEmpty(currentUserId)
					&& TextUtils.equals(currentUserId,
							studentBean.getFK_USERID())) {
				currentStudent = studentBean;
				isInit = false;
			}

		}
		// Keeps a currentStudent set by an earlier call; only a null field falls back to the first
		// student.
		if (currentStudent == null) {
			currentStudent = list.get(0);
		}
		clearContactsData(isInit);
		return list;
	}

	/**
	 * Builds a stock dialog whose negative button exists only when forceupdate is "0", so a forced
	 * update can only be accepted.
	 */
	public void dowsdialog(final VersionBean bean) {
		if (bean != null) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						showDownloadDialog(bean.getUrl());
					}
				}
			};
			android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
			if (bean.getVersiondescription() != null) {
				dialogBuilder.setTitle(" v" + bean.getVersiondescription());
			}
			if (bean.getVersionnote() != null) {
				dialogBuilder.setMessage(bean.getVersionnote());
			}
			dialogBuilder.setPositiveButton(R.string.update_update, listener);
			// 不强制更新才有稍候更新
			if (bean.getForceupdate().equals("0")) {
				dialogBuilder.setNegativeButton(R.string.cancel, listener);
			}
			dialogBuilder.setCancelable(false);
			dialogBuilder.create();
			dialogBuilder.show();
		}
	}

	public void showDownloadDialog(final String url) {
		new DownloadDialog(this, url, new DownloadDialog.DownLoadStatusListener() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onFail() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							showDownloadDialog(url);
						}
					}
				};
				android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(
						LoginActivity.this);
				dialogBuilder
						.setMessage(R.string.re_download)
						.setPositiveButton(getString(R.string.re_try), listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.show();

			}

			@Override
			public void onCancel() {
			}

		}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
        case requestCodeForPass:
        	AccountBean account=getUserAccount();
        	if(account!=null){
        		et_passwd.setText(account.getPasswd());
        		et_userName.setText(account.getUserName());
        	}
        	
        	break;
        
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		if (appVersionUpdateHandler != null) {
			appVersionUpdateHandler.unRegisterUpdateService();
		}
	}

	/**
	 * Set to false in onResume and true in onPause, and read by onCheckVersionBack.
	 */
	private boolean activityIsPause = true;

	@Override
	public void onBackPressed() {
		if(!ParentApplication.getInstance().guideIsShowing) {
			super.onBackPressed();
		}
	}

}
