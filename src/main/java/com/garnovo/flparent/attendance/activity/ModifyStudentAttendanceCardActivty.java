/*
 * Lets the user enter an attendance card number and submit it as the bound card for the current
 * user. launch passes the previous number, and init pre-fills it into the input; init also loads
 * the user from getUsetIfor, whose FK_USERID is sent along with the number. doSubmit validates the
 * input and posts the request with event code 0. onEventRunEnd treats the code "200" as success:
 * it shows the server message or a default, posts a ModifyAttendanceEvent carrying the submitted
 * number so the card screen refreshes, and closes.
 */
package com.garnovo.flparent.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.attendance.event.ModifyAttendanceEvent;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改考勤卡号
 *
 */

public class ModifyStudentAttendanceCardActivty extends BaseActivity {

    private EditText et_attendance_card;
    private Button btn_function;
    private String cardNumber; // native 进来的考勤卡号
    /**
     * Captured at each submit; onEventRunEnd posts this value rather than re-reading the input
     * box.
     */
    private String strAttendanceNumber;
    private StudentBean userInfo; // 用户信息
    private static final String INFO_KEY = "student_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mofidy_student_attendance_card);
        getIntentDatas();
        initViews();
        initEvents();
        init();
    }

    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            cardNumber = intent.getStringExtra(INFO_KEY);
        }
    }

    private void initEvents() {
        btn_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    /**
     * 提交修改信息
     */
    protected void doSubmit() {
        strAttendanceNumber = et_attendance_card.getText().toString();
        // Checks run in order. Empty input is rejected first. Next comes input equal to the
        // pre-filled old number: for example, old 1234 and entered 1234 shows 新卡号不能和老卡号相同. That
        // comparison is skipped when there was no old number. The request goes out only when
        // userInfo was loaded in init, with the id turned into a string by concatenation with "".
        if (TextUtils.isEmpty(strAttendanceNumber)) {
            SysUtil.showShortToast(this, "请输入考勤卡号");
        } else if (!TextUtils.isEmpty(cardNumber) && cardNumber.equals(strAttendanceNumber)) {
            SysUtil.showShortToast(this, "新卡号不能和老卡号相同");
        } else if (userInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("UserID", "" + userInfo.getFK_USERID());
            map.put("CardNum", strAttendanceNumber);
            pushEvent(0, HttpURL.HTTP_BindAttendCard, map);
        }
    }

    @Override
    public void onEventRunEnd(int eventCode, String err) {
        super.onEventRunEnd(eventCode, err);
        switch (eventCode) {
            case 0: //绑定考勤卡号
                SimpleResponse response = ParseUtils.parseJson(err, SimpleResponse.class);
                // Success needs a non-null response whose code is exactly the string "200"; any
                // other code falls to the failure branches, which prefer the server message over
                // the default 绑定失败!.
                if (response != null && !TextUtils.isEmpty(response.getCode()) && response.getCode().equals("200")) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        SysUtil.showShortToast(this, response.getMsg());
                    } else {
                        SysUtil.showShortToast(this, "绑定成功!");
                    }
                    // Posted before finish, so a registered subscriber such as the card management
                    // screen receives the submitted number.
                    EventBus.getDefault().post(new ModifyAttendanceEvent(strAttendanceNumber));
                    finish();
                } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    SysUtil.showShortToast(this, response.getMsg());
                } else {
                    SysUtil.showShortToast(this, "绑定失败!");
                }

                break;
        }
    }

    private void initViews() {
        et_attendance_card = (EditText) findViewById(R.id.et_attendance_card);
        btn_function = (Button) findViewById(R.id.btn_function);
    }

    private void init() {
        setBackListener();
        setDefinedTitle("考勤卡号");
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("完成");
        if (!TextUtils.isEmpty(cardNumber)) {
            et_attendance_card.setText(cardNumber);
        }
        // Loaded last; doSubmit sends nothing while this is null.
        userInfo = getUsetIfor();
    }

    /**
     * 启动 Activity
     *
     * @param activty
     * @param cardNumber
     */
    public static void launch(Activity activty, String cardNumber) {
        // The old number travels under INFO_KEY, the key getIntentDatas reads; a null or empty
        // number leaves the input blank.
        Intent intent = new Intent(activty, ModifyStudentAttendanceCardActivty.class);
        intent.putExtra(INFO_KEY, cardNumber);
        activty.startActivity(intent);
    }


}
