/*
 * Rebinds the parent account to a new mobile number through an SMS code. sendMessageCode validates
 * the number and sends request 0. A "200" reply starts a one-second Timer countdown, which
 * disables the send button and sets isSendCode. doModify then sends the number and the code as
 * request 1, and a "200" reply writes the new number into the cached account and into every cached
 * student before opening the success screen. If the screen is destroyed during a countdown, the
 * deadline and number are saved to preferences, and initCutDownInfo resumes the countdown on the
 * next creation.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ModifyPhoneActivity extends BaseActivity implements OnClickListener {

    private Button but_complete;

    private TextView tvTitle;

    private TextView tvSendMessage;

    private EditText etCheckCode;

    private EditText etPhone;

    private TextView tv_tip;

    // 倒计时时间
    private final int totoalCutDownNumber = 60;

    // 倒计时个数
    private int cutDownMunder;

    private AccountBean userAccount;

    /**
     * userInfo and parentId are two possible sources of the UserID sent on binding; submit is
     * refused only when both are missing.
     */
    private StudentBean userInfo;
    private String parentId;

    // 时间
    private Timer timer;

    // 是否发送过短信验证码
    private boolean isSendCode;
    private static final int REQUEST_CODE = 0x00D4;
    /**
     * Number read from the input at submit time. After success it is written into the cached
     * account and students.
     */
    private String rePhone;
    /**
     * Number from the latest send attempt, or the one restored from preferences; this is the
     * number actually sent when binding.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initViews();
        initEvents();
        init();
        initCutDownInfo();
    }

    /**
     * 功能:上一次发送的验证码可能还在倒计时中，从本地设置中读取倒计时截止时间和手机号，继续倒计时
     */
    private void initCutDownInfo() {
        long lastSendTime = PreferencesService.getSetting_Long(this, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", 0);
        // The stored value is an absolute deadline, so the remaining time is deadline minus now.
        // With nothing stored (0) the result is negative and nothing resumes.
        long cutDownTime = lastSendTime - System.currentTimeMillis();
        phone = PreferencesService.getSetting_Str(this, "KEY_PARENT_SEND_MESSAGE_PHONE", null);
        if (cutDownTime > 0 && !TextUtils.isEmpty(phone)) {
            // Remaining milliseconds become whole seconds; for example, 42,500 ms resumes the
            // count at 42.
            int readyCutDownNumber = (int) cutDownTime / 1000;
            startCutDown(readyCutDownNumber);
        }
    }

    private void initViews() {
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCheckCode = (EditText) findViewById(R.id.et_check_code);
        findViewById(R.id.back_tv).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_centre_tv);
        tvSendMessage = (TextView) findViewById(R.id.tv_send_message);
        but_complete = (Button) findViewById(R.id.but_complete);
    }

    private void initEvents() {
        tvSendMessage.setOnClickListener(this);
        but_complete.setOnClickListener(this);
    }

    private void init() {
        userInfo = getUsetIfor();
        parentId = getParentId();
        userAccount = getUserAccount();
        tvTitle.setText("绑定手机");
        if (userAccount != null) {
            tv_tip.setText(getString(R.string.tip_bound_phone) + userAccount.getUserName());
        }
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
        case R.id.but_complete:
            if (userInfo == null && TextUtils.isEmpty(parentId)) {
                SysUtil.showShortToast(ModifyPhoneActivity.this, "更改手机绑定失败！");
                return;
            }
            doModify();
            break;
        default:
            break;
        }
    }

    /**
     * 功能:提交新手机号和验证码进行绑定
     */
    private void doModify() {
        rePhone = etPhone.getText().toString();
        String checkCode = etCheckCode.getText().toString();
        if (TextUtils.isEmpty(rePhone)) {
            SysUtil.showShortToast(ModifyPhoneActivity.this, "请输入手机号!");
            return;
        }
        // A code must have been sent, or a countdown restored, before the binding request is
        // allowed.
        if (!isSendCode) {
            SysUtil.showShortToast(ModifyPhoneActivity.this, "请点击发送短信验证码!");
            return;
        }
        // The number typed now must match the one the code went to, so a code sent to one number
        // cannot bind a different number.
        if (!TextUtils.isEmpty(phone) && !rePhone.equals(phone)) {
            SysUtil.showShortToast(ModifyPhoneActivity.this,
                    "发送验证码成功后请勿修改手机号码!");
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            SysUtil.showShortToast(ModifyPhoneActivity.this, "请输入验证码!");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // This sends the number from the send step, which the earlier check has made equal to the
        // typed one.
        map.put("Phone", phone);
        map.put("SMS", checkCode);
        map.put("UserType", "0");
        // The cached student's parent ID takes priority; parentId is used only when no student is
        // cached.
        if (userInfo != null) {
            map.put("UserID", userInfo.getPARENT_USERID());
        } else {
            if (!TextUtils.isEmpty(parentId)) {
                map.put("UserID", "" + parentId);
            }
        }
        pushEvent(1, true, HttpURL.HTTP_BindingPhone, map);
    }

    /**
     * 功能:发送验证码
     */
    private void sendMessageCode() {
        // phone is overwritten here before any check, so even a rejected attempt replaces the
        // remembered number.
        phone = etPhone.getText().toString();
        if (userAccount == null) {
            SysUtil.showShortToast(ModifyPhoneActivity.this, "发送验证码失败！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            SysUtil.showShortToast(ModifyPhoneActivity.this, "请输入手机号码！");
            return;
        }
        if (!ValidateUtil.isPhoneNum(phone)) {
            SysUtil.showShortToast(ModifyPhoneActivity.this, "手机号码输入不合法！");
            return;
        }
        // Rejects any number that the current login name ends with, treating it as the phone that
        // is already bound.
        if (!TextUtils.isEmpty(userAccount.getUserName())
                && userAccount.getUserName().endsWith(phone)) {
            SysUtil.showShortToast(ModifyPhoneActivity.this, "改绑手机号不能为当前手机号！");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("PhoneNumber", phone);
        map.put("SMSType", "2");
        map.put("UserType", "0");
        pushEvent(0, true, HttpURL.HTTP_requestSMS, map);
    }

    @Override
    public void onEventRunEnd(int what, String content) {
        super.onEventRunEnd(what, content);
        switch (what) {
        case 0:
            onSendCheckCodeBack(content);
            break;
        case 1:
            onModifyBack(content);
            break;
        default:
            break;
        }
    }

    /**
     * 功能:绑定手机后的响应
     */
    private void onModifyBack(String content) {
        SimpleResponse res = ParseUtils.parseJson(content, SimpleResponse.class);
        // Success requires the code to be exactly "200"; the server message replaces the default
        // toast when it is present.
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            if (!TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(ModifyPhoneActivity.this, res.getMsg());
            } else {
                SysUtil.showShortToast(ModifyPhoneActivity.this, "修改手机绑定成功！");
            }
            if (userInfo != null) {
                userInfo.setACCOUNT(rePhone);
                userInfo.setPHONE(rePhone);
            }
            // Both the account and the cached student list are updated, so later screens read the
            // new number from preferences.
            saveAccount(rePhone);
            saveAllstudentInfo();
            // Marks completion so that onDestroy does not save the running countdown after a
            // successful bind.
            isOk = true;
            Intent intent = new Intent(ModifyPhoneActivity.this, ModifyPhoneSucceedActivity.class);
            startActivity(intent);
            finish();
        } else {
            // A reply that cannot be parsed shows no message at all.
            if (res != null) {
                if (!TextUtils.isEmpty(res.getMsg())) {
                    SysUtil.showShortToast(ModifyPhoneActivity.this, res.getMsg());
                } else {
                    SysUtil.showShortToast(ModifyPhoneActivity.this, "修改手机绑定失败！");
                }
            }
        }
    }

    /**
     * 功能:修改账户信息，保存手机号
     */
    private void saveAccount(String userName) {
        // Creates an account object when none was loaded, so the save still happens; the login
        // flag is always set to true.
        if (userAccount == null) {
            userAccount = new AccountBean();
        }
        userAccount.setUserName(userName);
        userAccount.setPasswd(userAccount.getPasswd());
        userAccount.setLogin(true);
        Gson gson = new Gson();
        PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", gson.toJson(userAccount));
    }

    /**
     * 功能:把新手机号写入所有学生信息并保存
     */
    private void saveAllstudentInfo() {
        // Every cached student carries the parent's phone and account, so each one is rewritten.
        // When there is no list, a null list is still written.
        List<StudentBean> list = getStudentsInfor();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                StudentBean userInfo = list.get(i);
                userInfo.setACCOUNT(rePhone);
                userInfo.setPHONE(rePhone);
            }
        }
        PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR",
                gson.toJson(list));

    }

    /**
     * 功能:发送验证码后网络返回
     */
    private void onSendCheckCodeBack(String content) {
        SimpleResponse res = ParseUtils.parseJson(content, SimpleResponse.class);
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            SysUtil.showShortToast(ModifyPhoneActivity.this, "发送验证码成功！");
            startCutDown(totoalCutDownNumber);// 开始倒计时
        } else {
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(ModifyPhoneActivity.this, res.getMsg());
            } else {
                SysUtil.showShortToast(ModifyPhoneActivity.this, "发送验证码失败！");
            }
        }
    }

    /**
     * 功能:发送短信时开始倒计时
     * 
     * @param number 倒计时个数
     */
    private void startCutDown(int number) {
        // Disables the send button so that no second code can be requested during the countdown.
        isSendCode = true;
        tvSendMessage.setClickable(false);
        tvSendMessage.setBackgroundResource(R.drawable.shape_unclick_for_send_code_bg);
        // 设置倒计时
        cutDownMunder = number;
        timer = new Timer();
        // Runs at once and then every second. Starting from 60, it shows 60 down to 0 and resets
        // on the next tick, about 61 seconds later.
        timer.schedule(new MyTimerTask(), 0, 1000);
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Timer callbacks run on a background thread, so view updates are posted to the UI
            // thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (cutDownMunder < 0) {
                        timer.cancel();
                        timer = null;
                        tvSendMessage.setBackgroundResource(R.drawable.buttonbg);
                        tvSendMessage.setClickable(true);
                        tvSendMessage.setText(R.string.send_check_code);
                    } else {
                        // Two-digit values get one fewer pad space on each side, so the label
                        // stays about as wide as it is for one digit.
                        if (cutDownMunder >= 10) {
                            tvSendMessage.setText("       " + cutDownMunder + "s       ");
                        } else {
                            tvSendMessage.setText("        " + cutDownMunder + "s        ");
                        }
                        cutDownMunder--;
                    }
                }
            });
        }
    }

    /**
     * Set to true after a successful bind and read by onDestroy.
     */
    private boolean isOk = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an interrupted countdown is saved: a finished countdown has already set timer to
        // null, and a successful bind sets isOk.
        if (!isOk && timer != null) {
            timer.cancel();
            // Saves an absolute deadline. For example, 25 seconds left gives now plus 25,000 ms,
            // which initCutDownInfo turns back into 25 seconds.
            long lastNumderTime = System.currentTimeMillis() + cutDownMunder * 1000;
            PreferencesService.setSetting_Long(this, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", lastNumderTime);
            PreferencesService.setSetting_Str(this, "KEY_PARENT_SEND_MESSAGE_PHONE", phone);
        }
    }

}
