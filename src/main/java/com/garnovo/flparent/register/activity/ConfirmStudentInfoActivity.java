/*
 * Registration step where the parent types a six-digit invite code, is shown the matching school
 * and class, enters the student's name and moves on to SetPasswordActivity with the returned
 * student id. Reaching six characters fires request code 1, the class lookup. Success stores
 * classInfo and slides the confirmation panel up; failure slides it away and clears the fields.
 * Next fires request code 0 with the class id and name. These two codes route results through
 * onEventRunEnd and onExceptionEolor. clickNext relies on an earlier successful lookup having set
 * classInfo.
 */
package com.garnovo.flparent.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.register.bean.ClassInfoForCodeBean;
import com.garnovo.flparent.register.response.ClassInfoResponse;
import com.garnovo.flparent.register.response.StudentUserIdResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.dialog.TipAlertDialog;
import com.garnovo.flparent.view.poupwindows.PopCheckDate;

import java.util.HashMap;
import java.util.Map;

public class ConfirmStudentInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvSchool, tvClass;
    private EditText etName;
    private Button butNext;
    private PopCheckDate popCheckDate;
    /**
     * Filled by MyOnDateCheckedListener with the chosen date, given as the year followed by a
     * two-digit month and a two-digit day.
     */
    private String formatBirthDay;
    private TipAlertDialog dialog;
    private EditText et_input_code;
    private LinearLayout ll_input_content;
    /**
     * Extra key under which the student id is passed to SetPasswordActivity.
     */
    public static final String STUDENT_ID_KEY = "student_id";
    /**
     * Set only by a successful invite-code lookup and read by clickNext for the class id; a failed
     * lookup leaves the previous value in place.
     */
    private ClassInfoForCodeBean classInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_student_info);
        // Views are looked up first, because initEvents attaches listeners to the butNext and
        // et_input_code fields that initViews fills.
        initViews();
        initEvents();
        init();
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_centre_tv);
        tvSchool = (TextView)findViewById(R.id.tv_school);
        tvClass = (TextView)findViewById(R.id.tv_class);
        etName = (EditText)findViewById(R.id.et_name);
        butNext = (Button)findViewById(R.id.but_next);
        et_input_code = (EditText)findViewById(R.id.et_input_code);
        ll_input_content = (LinearLayout)findViewById(R.id.ll_input_content);
        findViewById(R.id.tv_no_invite_code).setOnClickListener(this);
    }

    private void initEvents() {
        butNext.setOnClickListener(this);
        et_input_code.addTextChangedListener(new MyTextWacher());
    }

    private void init() {
        tvTitle.setText("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_no_invite_code:
                showNoCodeDialog();
                break;
            case R.id.tv_birthday:
                onCheckBirttDay();
                break;
            case R.id.but_next:
                clickNext();
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    private void onCheckBirttDay() {
        // The picker is created on first use and then reused, so its date listener is attached
        // only once.
        if(popCheckDate == null) {
            popCheckDate = new PopCheckDate(this);
            popCheckDate.setOnDateChecedListener(new MyOnDateCheckedListener());
        }
        // The title view only serves as the anchor; the gravity places the popup at the bottom
        // centre of the window.
        popCheckDate.showAtLocation((View) findViewById(R.id.title_centre_tv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showNoCodeDialog() {
        // A new dialog is built on each tap and replaces the field, so the positive button
        // dismisses the dialog that is showing.
        dialog = new TipAlertDialog(this);
        dialog.builder();
        dialog.setTitle("怎么获取班级编码");
        dialog.setCancelable(true);
        dialog.setMsg(getString(R.string.help_tip) + getString(R.string.service_qq));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void clickNext() {
        String name = etName.getText().toString();
        // Only a zero-length name is rejected here; the value sent is trimmed, so " Tom " goes out
        // as "Tom".
        if(TextUtils.isEmpty(name)){
            SysUtil.showShortToast(this,"请输入学生姓名！");
        }
        else {
            Map<String, String> map = new HashMap<>();
            map.put("ClassID", classInfo.getFK_CLASSID());
            map.put("StudentName", name.trim());
            map.put("IdentityCard", "0123");

            // Request code 0 sends the reply to onGetUserInfoBack on success.
            pushEvent(0, true, HttpURL.HTTP_VerifyRegisterInfo,map);
        }
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        switch (code) {
            case 0:
                onGetUserInfoBack(event);
                break;
            case 1:
                onCheckCodeBack(event);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        // Only a failed class lookup (code 1) resets the screen. The panel is hidden at once
        // without animation, and school, class and name are cleared; other codes get only the base
        // handling.
        super.onExceptionEolor(code, event);
        switch (code) {
            case 1:
                ll_input_content.setVisibility(View.GONE);
                tvSchool.setText("");
                tvClass.setText("");
                etName.setText("");
                break;
        }
    }

    private void onCheckCodeBack(String json) {
        ClassInfoResponse res = ParseUtils.parseJson(json, ClassInfoResponse.class);
        // Success requires a non-null payload, and only then is classInfo replaced and the panel
        // shown.
        if (res != null && res.getResponse() != null) {
            classInfo = res.getResponse();
            tvSchool.setText(classInfo.getORGANIZATIONNAME());
            tvClass.setText(classInfo.getCLASSNAME());
            showConfirmContent();
        } else {
            hideInputContent();
            // Falls back to a fixed invite-code error when the reply has no message or could not
            // be parsed.
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(this, res.getMsg());
            } else {
                SysUtil.showShortToast(this, "邀请码有误！");
            }
        }
    }

    private void hideInputContent() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed before animating so it does not cover the panel.
        imm.hideSoftInputFromWindow(et_input_code.getWindowToken(), 0);
        // Slides the panel from its place down by one full screen height over one second. GONE is
        // applied only in onAnimationEnd, so the panel stays drawn while it moves.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ParentApplication.getScreenHeight());
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_input_content.setVisibility(View.GONE);
            }
        });
        ll_input_content.startAnimation(animation);
        // The fields are cleared right away, while the panel is still sliding out.
        tvSchool.setText("");
        tvClass.setText("");
        etName.setText("");
    }

    private void showConfirmContent() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_code.getWindowToken(), 0);
        // The panel is made VISIBLE before the animation starts, so it can be drawn rising from
        // one screen height below into place.
        ll_input_content.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, ParentApplication.getScreenHeight(), 0);
        animation.setDuration(1000);
        ll_input_content.startAnimation(animation);
    }

    private void onGetUserInfoBack(String json) {
        StudentUserIdResponse res = ParseUtils.parseJson(json, StudentUserIdResponse.class);
        // Moves on only when the reply carries a non-empty student id. This screen is not
        // finished, so going back returns here.
        if (res != null && res.getResponse() != null && !TextUtils.isEmpty(res.getResponse().getSTUDENTID())) {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            intent.putExtra(STUDENT_ID_KEY, res.getResponse().getSTUDENTID());
            startActivity(intent);
        } else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
            SysUtil.showShortToast(this, res.getMsg());
        } else {
            SysUtil.showShortToast(this, "姓名或生日有误！");
        }
    }

    private class MyOnDateCheckedListener implements PopCheckDate.DataCheckedListener {
        @Override
        public void onChecked(boolean isOverCurrentDate, int year, int month, int dayOfMonth) {
            // A future date is refused with a toast, and formatBirthDay keeps its earlier value.
            if(isOverCurrentDate) {
                SysUtil.showShortToast(ConfirmStudentInfoActivity.this, "选择的日期不能大于当前日期");
            } else {
                formatBirthDay = getFormatDate(year, month, dayOfMonth);
            }
        }

        private String getFormatDate(int year, int month, int dayOfMonth) {
            // Single-digit values are zero-padded: month 3 and day 14 become "03" and "14", so the
            // result is the year followed by "0314". The month is used exactly as PopCheckDate
            // passes it.
            String strMonth = "" + month;
            String strDayOfMonth = "" + dayOfMonth;
            if(strMonth.length() == 1) {
                strMonth = "0" + strMonth;
            }
            if(strDayOfMonth.length() == 1) {
                strDayOfMonth = "0" + strDayOfMonth;
            }
            return year + strMonth + strDayOfMonth;
        }

        @Override
        public void onCanceled() {
        }
    }

    private void getClassInfo() {
        String code = et_input_code.getText().toString();
        // When called from the text watcher the field already has six characters, so this toast
        // only appears for other callers.
        if(TextUtils.isEmpty(code)) {
            SysUtil.showShortToast(this, "请填入邀请码！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("InviteCode", code);
            // Request code 1 routes the reply to onCheckCodeBack, or to the reset in
            // onExceptionEolor.
            pushEvent(1, true, HttpURL.HTTP_GetRegisterClassInfo,map);
        }
    }

    private class MyTextWacher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 邀请码输满6位时查询班级信息，不足6位时收起已显示的内容
            int length = et_input_code.getText().length();
            // The length is read from the field itself. Lengths above six match neither branch.
            // The visibility check keeps the slide-out from running again once the panel is gone.
            // Each time the text comes back to exactly six characters, for example by deleting one
            // and typing it again, a new lookup is sent.
            if(length <6 && (ll_input_content.getVisibility() == View.VISIBLE)){
                hideInputContent();
            } else if(length == 6) {
                getClassInfo();
            }

        }
    }
}
