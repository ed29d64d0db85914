/*
 * Shows a student's home address and lets the user edit it and send the change to the server.
 * onCreate reads the StudentBean passed under "to_user_info_key", then wires the views, then picks
 * a mode: a stored address starts read-only with a modify button, otherwise the field is editable
 * with the save button showing. Saving checks the text, builds a form map from the bean and pushes
 * request 0. When the reply comes back with code "200", the address is copied into the cached
 * student list in preferences and the bean is returned to the caller before the screen closes.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView title_centre_tv;

    private Button but_save, btn_function;

    private EditText et_content;

    private StudentBean userInfo;
    private String parentId, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        getIntentData();
        initViews();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            // userInfo stays null if the extra is absent; init and upLoadUserInfo both check for
            // that case.
            userInfo = (StudentBean) intent.getSerializableExtra("to_user_info_key");
        }else {
            SysUtil.showShortToast(this, "初始化错误");
            finish();
        }
    }

    private void initViews(){
        findViewById(R.id.back_tv).setOnClickListener(this);
        but_save = (Button)findViewById(R.id.but_save);
        title_centre_tv = (TextView)findViewById(R.id.title_centre_tv);
        et_content = (EditText)findViewById(R.id.et_content);
        btn_function = (Button)findViewById(R.id.btn_function);

        but_save.setOnClickListener(this);
        btn_function.setOnClickListener(this);
    }

    private void init(){
        parentId = getParentId();
        title_centre_tv.setText("家庭地址");
        // With an existing address the field starts locked and only the modify button shows; save
        // appears once the user unlocks editing.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getADDRESS())){
            et_content.setText(userInfo.getADDRESS());
            btn_function.setVisibility(View.VISIBLE);
            btn_function.setText("修改");
            but_save.setVisibility(View.GONE);
            et_content.setEnabled(false);
        }else {
            et_content.setEnabled(true);
            but_save.setVisibility(View.VISIBLE);
            btn_function.setVisibility(View.GONE);
        }

        // The listener is added after setText, so filling in a stored address does not trigger the
        // length warning.
        et_content.addTextChangedListener(new MyTextWacher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tv:
                finish();
                break;
            case R.id.but_save://保存
                upLoadUserInfo();
                break;
            case R.id.btn_function://修改信息
                // The field is unlocked but the modify button stays visible, so tapping it again
                // just moves the focus back to the field.
                et_content.setEnabled(true);
                et_content.requestFocus();
                but_save.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onEventRunEnd(int what, String result) {
        super.onEventRunEnd(what, result);
        switch (what) {
            // 0 is the what value that upLoadUserInfo passes to pushEvent.
            case 0:
                onModifyUserInfoBack(result);
                break;
        }
    }

    private void  onModifyUserInfoBack(String result){
        SimpleResponse res = ParseUtils.parseJson(result, SimpleResponse.class);
        // Success needs the parsed code to be exactly "200". A reply that cannot be parsed, or any
        // other code, leaves the screen open and shows a failure toast.
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            // address was set by upLoadUserInfo before the request, so this stores the text that
            // was submitted.
            userInfo.setADDRESS(address);

            saveAllstudentInfo();

            SysUtil.showShortToast(this, "修改信息成功！");

            Intent intent = new Intent();
            intent.putExtra("to_user_info_key", userInfo);
            // The caller gets the updated bean back under the same key it used to send it;
            // ParentCenterActivity tells results apart by request code, not by this result code.
            setResult(13454, intent);

            finish();
        } else {
            SysUtil.showShortToast(this, "修改信息失败！");
        }
    }

    /** 保存所有的学生信息 */
    private void saveAllstudentInfo(){
        List<StudentBean> list = getStudentsInfor();
        if(list != null){
            for (int i = 0; i < list.size(); i++) {
                StudentBean studentBean = list.get(i);
                // Entries are matched by FK_USERID. The whole list is serialised and stored once,
                // at the first match, and nothing is written if no entry matches.
                if (studentBean != null && TextUtils.equals(studentBean.getFK_USERID(), userInfo.getFK_USERID())) {
                    studentBean.setADDRESS(userInfo.getADDRESS());
                    PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(list));
                    break;
                }
            }
        }
    }

    private class MyTextWacher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String string = et_content.getText().toString();
            // The warning shows only when the length is exactly 30, for example when the 30th
            // character is typed; shorter text shows nothing.
            if(!TextUtils.isEmpty(string) && string.length() == 30){
                SysUtil.showShortToast(ModifyUserInfoActivity.this, "最多输入30个字符，您已输入30个字符!");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /** 上传用户信息 */
    private void upLoadUserInfo(){
        if(userInfo == null){
            SysUtil.showShortToast(this, "修改用户信息失败！");
            return;
        }

        address = "";
        String strAddr = et_content.getText().toString();
        if(TextUtils.isEmpty(strAddr)){
            SysUtil.showShortToast(this, "家庭地址不能为空！");
            return;
        }

        // Text made only of ordinary spaces, such as "   ", becomes empty here and is rejected.
        // The address actually sent is the untrimmed strAddr.
        String replaceAll = et_content.getText().toString().replaceAll(" ","");
        if(TextUtils.isEmpty(replaceAll)){
            SysUtil.showShortToast(this, "家庭地址不能为空！");
            return;
        }

        address = strAddr;

        // The bean is changed before the request is sent, so it holds the new address in memory
        // even when the reply reports failure.
        userInfo.setADDRESS(address);

        Map<String, String> map = new HashMap<>();
        // The whole student record is sent, and only Address differs from the stored values.
        map.put("UserID", userInfo.getFK_USERID() + "");
        map.put("Name", userInfo.getNAME());
        map.put("Gender", userInfo.getGENDER() + "");
        map.put("Birthday", userInfo.getBIRTHDAY());
        map.put("Address", address);
        map.put("EnrollTime", userInfo.getENROLLTIME());
        map.put("GraduatedSchool", userInfo.getGRADUATEDSCHOOL());
        pushEvent(0, true, HttpURL.HTTP_ModifyStudentInfo, map);
    }
}
