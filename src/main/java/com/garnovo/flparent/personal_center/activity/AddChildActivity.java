/*
 * Binds a new student to the parent through a class invite code. Typing six characters sends
 * lookup request 1, whose reply fills in the school and class and slides the form up; shortening
 * the code slides the form away and clears it. The next button checks the name and relation, then
 * sends request 0 with the looked-up class ID. On a "200" reply the student becomes the activity
 * result, the saved account logs in again as request 10010 with its tokens stored, and the success
 * screen opens; any return from that screen finishes this activity. onEventRunEnd routes each
 * reply by its request number.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.UserInfoBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.personal_center.response.AddStudentResponse;
import com.garnovo.flparent.register.bean.ClassInfoForCodeBean;
import com.garnovo.flparent.register.response.ClassInfoResponse;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.dialog.TipAlertDialog;
import com.garnovo.flparent.view.poupwindows.PopCheckDate;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseRelation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加孩子
 */
public class AddChildActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the bound StudentBean is returned with result code 1315.
     */
    public static final String STUDENT_INFO_KEY = "student_info";

    private TextView tvTitle;
    private TextView tvSchool;
    private TextView tvClass;
    private EditText etName;
    private Button butNext;
    private EditText et_input_code;//  邀请码输入框
    private LinearLayout ll_input_content; //  显示可以编辑内容的布局
    private TipAlertDialog dialog;

    private PopCheckDate popCheckDate;

    /**
     * Set by each successful invite-code lookup; its FK_CLASSID is the ClassID sent when binding.
     * It is not cleared when the form hides.
     */
    private ClassInfoForCodeBean classInfo;

    private PopWindowChoiseRelation popWindowChoiseRelation;//  选择关系弹窗
    private TextView tv_relation;//  关系

    /**
     * Holds the picked row index of the relation popup. -1 means nothing has been picked and
     * blocks submission; otherwise the index is sent as-is, so picking the first row sends "0".
     */
    private int relationCode = -1;//关系值默认-1
    private String formatBirthDay;//格式化后的生日
    private StudentBean addStudentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);
        initViews();
        initEvents();
        init();
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_centre_tv);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tvClass = (TextView) findViewById(R.id.tv_class);
        etName = (EditText) findViewById(R.id.et_name);
        butNext = (Button) findViewById(R.id.but_next);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        ll_input_content = (LinearLayout) findViewById(R.id.ll_input_content);
        findViewById(R.id.tv_no_invite_code).setOnClickListener(this);
        tv_relation = (TextView) findViewById(R.id.tv_relation);

    }

    private void initEvents() {
        butNext.setOnClickListener(this);
        tv_relation.setOnClickListener(this);
        et_input_code.addTextChangedListener(new MyTextWacher());

    }

    private void init() {
        tvTitle.setText("添加新学生");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_invite_code:
                showNoCodeDialog();
                break;
            case R.id.tv_relation://  选择关系弹窗
                // The popup is built on the first tap and reused after that, so later opens keep
                // the same item list and listener.
                if (popWindowChoiseRelation == null) {
                    popWindowChoiseRelation = new PopWindowChoiseRelation(AddChildActivity.this, new MyOnItemClickListener());
                }
                // butNext only serves as the anchor view. Gravity.CENTER with zero offsets centres
                // the popup on the screen.
                popWindowChoiseRelation.showAtLocation(butNext, Gravity.CENTER, 0, 0);
                break;
            case R.id.but_next:
                clickNext();
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    //  没有班级编辑以及不知道班级的提示
    private void showNoCodeDialog() {
        dialog = new TipAlertDialog(AddChildActivity.this);
        dialog.builder();
        dialog.setTitle("怎么获取班级编码");
        dialog.setCancelable(true);
        dialog.setMsg(getString(R.string.help_tip)+getString(R.string.service_qq));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 点击完成
     */
    private void clickNext() {
        // Checks run in order: empty name first, then relation. Only a fully empty name is
        // rejected; a name of only spaces passes and is trimmed to empty when sent.
        StudentBean userInfo = getUsetIfor();
        //    学生姓名
        String stuName = etName.getText().toString();
        if (TextUtils.isEmpty(stuName)) {
            SysUtil.showShortToast(AddChildActivity.this, "请输入学生姓名！");
        } else if (relationCode == -1) {
            SysUtil.showShortToast(AddChildActivity.this, "请选择你与该学生的关系");
        } else {
            Map<String, String> map = new HashMap<>();
            // The parent ID comes from the saved user info when present, otherwise from
            // getParentId(). If both are empty, the user is told to log in again and nothing is
            // sent.
            if(userInfo!=null){
                map.put("ParentUserID",userInfo.getPARENT_USERID());
            }else{
                String parentId = getParentId();
                if(TextUtils.isEmpty(parentId)){
                    SysUtil.showShortToast(AddChildActivity.this, "获取家长信息失败！请退出登录后重新尝试");
                    return;
                }
                map.put("ParentUserID", "" + parentId);
            }

            // classInfo is only set by an earlier successful lookup in onCheckCodeBack.
            map.put("ClassID", classInfo.getFK_CLASSID());
            map.put("StudentName", stuName.trim());
            map.put("Relation", "" + relationCode);
            // This is request 0; its reply reaches onGetUserInfoBack through onEventRunEnd.
            pushEvent(0, true, HttpURL.HTTP_ApplyBindingStudent, map);
        }
    }

    @Override
    public void onEventRunEnd(int what, String response) {
        super.onEventRunEnd(what, response);
        // Request numbers: 0 is the bind reply, 1 is the invite-code lookup, and 10010 is the
        // re-login after binding.
        switch (what) {
            case 0://完成 根据页面展示逻辑显示 弹窗 还是 成功页面
                onGetUserInfoBack(response);
                break;
            case 1://根据编码获取班级数据
                onCheckCodeBack(response);
                break;
            case 10010://登陆
                onLoginBack(response);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        super.onExceptionEolor(code, event);
        // Only a failed lookup (request 1) is handled here. The form is hidden at once with no
        // animation, and its school, class and name are cleared; other codes only reach the base
        // handler.
        switch (code) {
            case 1:
                ll_input_content.setVisibility(View.GONE);
                tvSchool.setText("");
                tvClass.setText("");
                etName.setText("");
                break;
        }
    }

    /**
     * 根据编码获取班级后的回调
     *
     * @param response
     */
    private void onCheckCodeBack(String response) {
        // A reply counts as found only when it parses and carries a class object. Otherwise the
        // form slides away and the server message is shown, or a generic invalid-code text when
        // there is none.
        ClassInfoResponse res = ParseUtils.parseJson(response, ClassInfoResponse.class);
        if (res != null && res.getResponse()!=null) {
            //获取到班级信息
            classInfo = res.getResponse();
            //显示班级信息
            tvSchool.setText(classInfo.getORGANIZATIONNAME());
            tvClass.setText(classInfo.getCLASSNAME());
            //显示确认内容
            showConfirmContent();

        } else {
            hideInputContent();
            if (res!=null&&!TextUtils.isEmpty(res.getMsg())){
                SysUtil.showShortToast(AddChildActivity.this,res.getMsg());
            }else {
                SysUtil.showShortToast(AddChildActivity.this, "邀请码有误！");
            }
        }
    }

    /**
     * 监听输入内容的变化
     */
    private class MyTextWacher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly six characters triggers a lookup, so retyping the sixth digit after a
            // deletion sends another. Under six hides the form only while it is VISIBLE, and since
            // it stays VISIBLE during the slide-down, further deletions restart the animation.
            // Lengths above six do nothing.
            int length = et_input_code.getText().length();
            if (length < 6 && ll_input_content.getVisibility() == View.VISIBLE) {
                hideInputContent();
            } else if (length == 6) {

                //请求接口 获取班级信息
                getClassInfo();
            }

        }
    }


    /***给控件赋值 ***/
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //  点击关闭popwindow
            popWindowChoiseRelation.dismiss();
            // position is zero-based, so the first relation row gives 0, which is valid; only -1
            // counts as unset.
            relationCode = position;
            String relation = popWindowChoiseRelation.getItem(position);
            tv_relation.setText(relation);
        }
    }

    /**
     * 隐藏确认内容
     */
    private void hideInputContent() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_code.getWindowToken(), 0);

        // Slides the form down by the full screen height over 1000 ms. It becomes GONE only when
        // the animation ends, while the fields below are cleared at once.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ParentApplication.getScreenHeight());
        animation.setDuration(1000L);
        animation.setAnimationListener(new Animation.AnimationListener() {//动画的监听
            @Override
            public void onAnimationStart(Animation animation) {//动画开始
            }

            @Override
            public void onAnimationRepeat(Animation animation) {//动画重复时回调
            }

            @Override
            public void onAnimationEnd(Animation animation) {//动画结束时回调
                ll_input_content.setVisibility(View.GONE);
            }
        });
        ll_input_content.startAnimation(animation);

        tvSchool.setText("");
        tvClass.setText("");
        etName.setText("");

    }

    /**
     * 显示确认内容
     */
    private void showConfirmContent() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_code.getWindowToken(), 0);

        // The view is made VISIBLE before the animation starts, since a GONE view is not drawn; it
        // then rises from one screen height below into place.
        ll_input_content.setVisibility(View.VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(0, 0, ParentApplication.getScreenHeight(), 0);
        animation.setDuration(1000L);
        ll_input_content.startAnimation(animation);
    }

    /**
     * 提交注册申请 回调
     *
     * @param response
     */
    private void onGetUserInfoBack(String response) {
        AddStudentResponse res = ParseUtils.parseJson(response, AddStudentResponse.class);
        // Success needs the code to be exactly "200". Any other code, a missing code or a reply
        // that cannot be parsed counts as failure and shows the server message or a generic one.
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            //提交成功
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(AddChildActivity.this, res.getMsg());
            } else {
                SysUtil.showShortToast(AddChildActivity.this, "申请成功！");
            }
            // The result is set only on success with a student body. It is set before the
            // re-login, so it is in place when finish() later runs.
            if (res.getResponse() != null) {
                setResultData(res.getResponse());
            }
            // The re-login runs after every successful bind, even when no student object came
            // back.
            loginUser();
        } else {
            //提交失败
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(AddChildActivity.this, res.getMsg());
            } else {
                SysUtil.showShortToast(AddChildActivity.this, "申请失败！");
            }
        }
    }


    private void setResultData(StudentBean response) {
        Intent data = new Intent();
        data.putExtra(STUDENT_INFO_KEY, response);
        // Result code 1315 carries the student under STUDENT_INFO_KEY. It reaches the caller when
        // this activity finishes after the success screen.
        setResult(1315, data);
    }


    /**
     * 登陆
     */
    private void loginUser() {

        // The re-login reuses the stored account: the username as saved and the saved password
        // passed through MD5Utils and uppercased.
        AccountBean userAccount = getUserAccount();
        //登陆
        Map<String, String> map = new HashMap<>();
        map.put("UserName", userAccount.getUserName());
        map.put("PassWord", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
        map.put("UserType", "0");//0 家长  1老师
        map.put("DeviceType", "1");
        map.put("DeviceDesc", Build.BRAND);

        pushEvent(10010, false, HttpURL.HTTP_LOGIN, map);
    }

    /**
     * 登陆完成回调
     *
     * @param response
     */
    private void onLoginBack(String response) {
        UserInfoBean res = gson.fromJson(response, UserInfoBean.class);

        // Tokens and the account are stored only when the reply has a response body; the success
        // screen opens either way.
        if (res != null && res.response!=null) {
            PreferencesService.setSetting_Str("user_token", res.response.token);
            PreferencesService.setSetting_Str("user_token_refresh",res.response.refreshToken);
            AccountBean userAccount = getUserAccount();
            saveAccount(userAccount.getUserName(), userAccount.getPasswd(), res);
        }
        // Request code 1345 is never checked, because onActivityResult finishes this activity on
        // any return.
        startActivityForResult(new Intent(this, AddStudentSucceedActivity.class), 1345);
    }


    /**
     * save account infomation
     *
     * @param info
     */
    private void saveAccount(String name, String pass, UserInfoBean info) {
        // Builds a fresh bean with login set to true. Fields of the earlier saved account that are
        // not copied here are gone once USER_ACCOUNT_STU is overwritten.
        AccountBean bean = new AccountBean();
        bean.setUserName(name);
        bean.setPasswd(pass);
        bean.setLogin(true);
        if (info != null && info.response!=null) {
            bean.setPARENTNAME(info.response.PARENTNAME);
            List<String> class_group_owner = info.response.class_group_owner;
            bean.setWatchRegister(info.response.watch_register);
            bean.setParent_watch(info.response.parent_watch);
            bean.PARENT_USERSIG = info.response.PARENT_USERSIG;
            bean.class_group_owner = class_group_owner;
            PreferencesService.setSetting_Str("user_token", info.response.token);
            PreferencesService.setSetting_Str("user_token_refresh",info.response.refreshToken);
        }
        PreferencesService.setSetting_Str(AddChildActivity.this, "USER_ACCOUNT_STU", gson.toJson(bean));
    }


    /**
     * 请求接口 获取班级信息
     */
    private void getClassInfo() {
        //    班级编码
        String classCode = et_input_code.getText().toString();
        // This is reached from afterTextChanged only at six characters, so typing never takes the
        // empty branch.
        if (TextUtils.isEmpty(classCode)) {
            SysUtil.showShortToast(AddChildActivity.this, "请填入邀请码！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("InviteCode", classCode);
            pushEvent(1, true, HttpURL.HTTP_GetRegisterClassInfo, map);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from any request finishes this activity and passes on the 1315 result set
        // after binding.
        super.onActivityResult(requestCode, resultCode, data);
        //成功页面返回后finish
        finish();
    }
}
