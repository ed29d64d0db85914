/*
 * Drives parent sign-up. The user requests an SMS code for a phone number, then submits that
 * number with the code, a name and a password typed twice. Both requests go through pushEvent, and
 * onEventRunEnd routes each reply by its event code (0 for the SMS request, 1 for registration) to
 * the matching callback. A successful SMS reply starts a once-per-second countdown that locks the
 * send button. onDestroy saves the remaining time and the phone in preferences so the next
 * onCreate can resume the countdown. The phone field holds the number the code went to, and
 * registration sends that number rather than the text typed later.
 */
package com.garnovo.flparent.register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.EditTextInputPasswordListener;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 家长注册Activity
 */
public class NewRegisterActivity extends BaseActivity implements View.OnClickListener {

	public static final String STUDENT_PHONE_KEY = "student_phone";
	public static final String STUDENT_ID_KEY = "student_id";
	public static final String STUDENT_PASSWORD_KEY = "student_password";
	/**
	 * Length of a fresh countdown in seconds; MyTimerTask shows 60 down to 0 and re-enables the
	 * button on the tick after that.
	 */
	private final int totoalCutDownNumber = 60;
	private TextView tvTitle;
	/** 手机号码 */
	private EditText etPhone;
	/** 短信验证码 */
	private EditText etCheckCode;
	/** 输入密码 */
	private EditText etPassword;
	/** 发送短信按钮 */
	private TextView tvSendMessage;
	/** 显示密码*/
	private CheckBox cbPasswordVisible;

	private EditText et_repassword; //确认密码
	private EditText et_name_et; //家长姓名
	
	private String password;
	/**
	 * Number the SMS code was requested for, set in sendMessageCode or restored from preferences;
	 * doRegister sends this value and rejects a typed number that differs from it.
	 */
	private String phone;
	
	/**
	 * Set to true only in startCutDown and never reset in this class, so both a fresh SMS success
	 * and a resumed countdown get past doRegister's send-code check.
	 */
	private boolean isSendCode;
	//定时器
	private Timer timer;
	/**
	 * Seconds left on screen; MyTimerTask decrements it on the UI thread and onDestroy reads it to
	 * compute the saved deadline.
	 */
	private int cutDownMunder;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_register);
		initViews();
		initEvents();
		init();
		initCutDownInfo();
	}
	
	private void initCutDownInfo()
	{
		// The preference holds the absolute deadline in milliseconds written by onDestroy; when it
		// is absent the default 0 gives a negative remainder and no countdown starts.
		long lastNumderTime =PreferencesService.getSetting_Long(this, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", 0);
		long cutNumber = lastNumderTime-(System.currentTimeMillis());
		//之前有验证码倒计时没有结束、则程序执行倒计时
		phone = PreferencesService.getSetting_Str(this, "KEY_PARENT_SEND_MESSAGE_PHONE", null);
		// The cast binds before the division, so the remaining milliseconds are truncated to whole
		// seconds, e.g. 45,500 ms left resumes the countdown at 45.
		if(cutNumber>0 && !TextUtils.isEmpty(phone))
			startCutDown((int) cutNumber/1000);
	}

	private void initViews() {
		et_name_et = findViewById(R.id.et_name_et);
		etPhone = findViewById(R.id.et_phone);
		etCheckCode = findViewById(R.id.et_check_code);
		etPassword = findViewById(R.id.et_password);
		findViewById(R.id.back_tv).setOnClickListener(this);
		tvTitle = findViewById(R.id.title_centre_tv);
		tvSendMessage = findViewById(R.id.tv_send_message);
		cbPasswordVisible = findViewById(R.id.cb_password_visible);
		et_repassword = findViewById(R.id.et_repassword);
		findViewById(R.id.but_register).setOnClickListener(this);
	}

	private void initEvents() {
		tvSendMessage.setOnClickListener(this);
		cbPasswordVisible.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		etPassword.addTextChangedListener(new EditTextInputPasswordListener(this,etPassword));
		et_repassword.addTextChangedListener(new EditTextInputPasswordListener(this,et_repassword));
	}

	private void init() {
		tvTitle.setText("注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.tv_send_message:
			sendMessageCode();
			break;
		case R.id.but_register:
			doRegister();
			break;

		default:
			break;
		}
	}


	/**
	 * Checks run in a fixed order, and the first one that fails shows a toast and returns; only
	 * when all pass is the request sent with event code 1.
	 */
	private void doRegister() {
		String rePhone = etPhone.getText().toString();
		String checkCode = etCheckCode.getText().toString();
		password = etPassword.getText().toString();
		String rePass = et_repassword.getText().toString(); //重复密码
		String name = et_name_et.getText().toString().trim(); //昵称
		if(TextUtils.isEmpty(rePhone))
		{
			SysUtil.showShortToast(this, "请输入手机号!");
			return;
		}else if(!isSendCode){
			SysUtil.showShortToast(this, "请点击发送短信验证码!");
			return;
		}else if(!TextUtils.isEmpty(phone) && !rePhone.equals(phone)){
			// Once a code was sent, the typed number must equal the number it went to, because the
			// request below sends the phone field, not the typed text.
			SysUtil.showShortToast(this, "发送验证码成功后请勿修改手机号码!");
			return;
		}else if(TextUtils.isEmpty(checkCode)){
			SysUtil.showShortToast(this, "请输入验证码!");
			return;
		}else if(TextUtils.isEmpty(name)) {
			SysUtil.showShortToast(this, "姓名或昵称!");
			return;
		}else if(TextUtils.isEmpty(password))
		{
			SysUtil.showShortToast(this, "请输入密码!");
			return;
		}else if (password.trim().length()<6) {
			// The length test counts trimmed text, while the untrimmed password is what gets
			// compared and hashed below.
			SysUtil.showShortToast(this, "请让密码长度保持在6-18位之间！");
			return;
		}else if (TextUtils.isEmpty(rePass)) {
			SysUtil.showShortToast(this, "请输入确认密码!");
			return;
		}else if (rePass.trim().length()<6) {
			SysUtil.showShortToast(this, "密码长度不得小于六位!");
			return;
		}else if (!password.equals(rePass)) {
			SysUtil.showShortToast(this, "两次密码输入不一致!");
			return;
		}else{
			/**通过电话校验码来注册*/
			final Map<String, String> map = new HashMap();
			map.put("Phone", phone);
			map.put("SMS", checkCode);
			map.put("Name", name);
			// The server receives the upper-cased MD5Utils digest of the password instead of the
			// typed text.
			map.put("Password", MD5Utils.getMD5(password).toUpperCase());
			pushEvent(1, true, HttpURL.HTTP_NewRegisterParent,map);
		}
	}
	
	/**发送验证码*/
	private void sendMessageCode() {
		// Overwrites phone with the typed number before validating it, so even a rejected attempt
		// changes what doRegister compares against.
		phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			SysUtil.showShortToast(this, "请输入手机号码！");
			return;
		}else if (!ValidateUtil.isPhoneNum(phone)) {
			SysUtil.showShortToast(this, "请输入正确的手机号！");
			return;
		}
			final Map<String, String> map = new HashMap();
			map.put("PhoneNumber", phone);
			map.put("SMSType", "1");
			map.put("UserType", "0");
			// Event code 0 marks this reply as the SMS request in onEventRunEnd.
			pushEvent(0, true, HttpURL.HTTP_requestSMS,map);
	}

	@Override
	public void onEventRunEnd(int eventCode, String responseObj) {
		super.onEventRunEnd(eventCode, responseObj);
		switch (eventCode) {
		case 0:
			onSendCheckCodeBack(responseObj);
			break;
		case 1:
			onRegisterBack(responseObj);
			break;
		default:
			break;
		}
	}

	/**注册回调*/
	private void onRegisterBack(String responseObj)
	{
		SimpleResponse res = ParseUtils.parseJson(responseObj, SimpleResponse.class);
		// Success requires a parsed reply whose code is exactly "200"; anything else goes to the
		// failure toast, which prefers the server's message.
		if(res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200"))
		{
			if(res!= null && !TextUtils.isEmpty(res.getMsg()))
				SysUtil.showShortToast(this, res.getMsg());
			else
				SysUtil.showShortToast(this, "注册成功！");
			// Finishes every activity in the application's list before opening the success screen,
			// closing the earlier screens held there.
			for(int i=0;i<ParentApplication.getActivityList().size();i++){
				Activity activity = (Activity) ParentApplication.getActivityList().get(i);
				if(activity!=null){
					activity.finish();
				}
			}
			// Hands the phone and the plain password to RegisterSucceedActivity, which uses them
			// to log in.
			Intent intent = new Intent(this,RegisterSucceedActivity.class);
			intent.putExtra(STUDENT_PHONE_KEY, phone);
			intent.putExtra(STUDENT_PASSWORD_KEY, password);
			startActivity(intent);
		}else{
			if(res!= null && !TextUtils.isEmpty(res.getMsg()))
				SysUtil.showShortToast(this, res.getMsg());
			else
				SysUtil.showShortToast(this, "注册失败！");
		}
	}

	/**发送短信验证码回调*/
	private void onSendCheckCodeBack(String responseObj) {
		SimpleResponse res = ParseUtils.parseJson(responseObj, SimpleResponse.class);
		if(res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200"))
		{
			SysUtil.showShortToast(this, "发送验证码成功！");
			/**发送短信成功开始倒计时*/
			startCutDown(totoalCutDownNumber);
		}
		else
		{
			if(res!= null && !TextUtils.isEmpty(res.getMsg()))
				SysUtil.showShortToast(this, res.getMsg());
			else
				SysUtil.showShortToast(this, "发送验证码失败！");
		}
	}
	
	/** 显示密码的监听事件*/
	private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// HideReturnsTransformationMethod shows the characters as typed, while
				// PasswordTransformationMethod masks them; both password fields switch together.
				etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				et_repassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				//如果选中，显示密码
			} else {
				etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_repassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				//否则隐藏密码
			}
			// Puts the cursor back at the end of each field after the transformation changes.
			Selection.setSelection(etPassword.getText(),etPassword.getText()
					.length());
			Selection.setSelection(et_repassword.getText(),et_repassword.getText()
					.length());
		}
	}
	
	/**开始倒计时*/
	private void startCutDown(int number)
	{
		// Also reached from initCutDownInfo when a saved countdown resumes, so isSendCode is set
		// even when this instance sent no request.
		isSendCode = true;
		tvSendMessage.setClickable(false);
		tvSendMessage.setBackgroundResource(R.drawable.shape_unclick_for_send_code_bg);
		this.cutDownMunder = number;
		timer = new Timer();
		// The first tick runs immediately and then one per second; the task runs on the Timer
		// thread and posts its UI work to the main thread.
		timer.schedule(new MyTimerTask(), 0, 1000);
	}

	// 每1秒刷新一次界面
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A negative count means 0 was already shown; the timer is cancelled and
					// nulled so that onDestroy does not save a finished countdown.
					if (cutDownMunder < 0) // 倒计时结束后恢复发送按钮
					{
						timer.cancel();
						timer = null;
						tvSendMessage.setBackgroundResource(R.drawable.buttonbg);
						tvSendMessage.setClickable(true);
						tvSendMessage.setText(R.string.send_check_code);
					} else {
						// Two-digit and one-digit counts get seven and eight spaces on each side,
						// which keeps the label width roughly constant.
						if (cutDownMunder >= 10) {
							tvSendMessage.setText("       " + cutDownMunder
									+ "s       ");
						} else {
							tvSendMessage.setText("        " + cutDownMunder
									+ "s        ");
						}
						cutDownMunder--;
					}
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
			// Stores an absolute deadline, e.g. 30 seconds left at destroy gives now + 30,000 ms,
			// which initCutDownInfo turns back into a remainder; the phone is saved alongside so
			// the resumed countdown keeps the same number.
			long lastNumderTime = System.currentTimeMillis()+cutDownMunder*1000;
			PreferencesService.setSetting_Long(this, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", lastNumderTime);
			PreferencesService.setSetting_Str(this, "KEY_PARENT_SEND_MESSAGE_PHONE", phone);
		}
	}
}
