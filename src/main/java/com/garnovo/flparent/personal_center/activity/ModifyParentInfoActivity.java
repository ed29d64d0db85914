/*
 * Loads the parent record tied to the current student, shows it in an editable form, and sends
 * name, email and relation changes back to the server. onCreate wires the views and reads the
 * cached student in init, then getNetDatas sends request 1. Its reply arrives in onEventRunEnd,
 * which stores parentInfoBean and fills the form. A relation from the loaded record or a popup
 * pick sets choiseReationPosition. The modify button sends request 0 only once parentInfoBean
 * exists and a relation is chosen, and a "200" reply closes the screen.
 */
package com.garnovo.flparent.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.bean.ParentInfoBean;
import com.garnovo.flparent.personal_center.response.ParentInfoResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseRelation;

import java.util.HashMap;
import java.util.Map;

public class ModifyParentInfoActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Student cached by the base class, which supplies both user IDs for the load request. init
     * sets it, so getNetDatas must run after init.
     */
    private StudentBean userInfo;

    private Button butModify;

    private TextView tvTitle;

    private TextView tvPhone;

    private EditText etName;

    private TextView tvRelation;

    private EditText etEmail;

    /**
     * Index of the chosen relation, -1 until a load or a popup pick sets it. It is sent as the
     * Relation value and also selects the Sex value.
     */
    private int choiseReationPosition = -1;

    /**
     * Parent record from the load reply. It stays null until that reply succeeds, which keeps the
     * modify button from submitting.
     */
    private ParentInfoBean parentInfoBean;

    private LinearLayout ll_content;

    /**
     * Created on the first tap of the relation field and reused after that.
     */
    private PopWindowChoiseRelation popWindowChoiseRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consummate_parent_info);
        // The order matters: initEvents needs the views found in initViews, and getNetDatas reads
        // the userInfo that init sets.
        initViews();
        initEvents();
        init();
        getNetDatas();
    }

    /**
     * 功能:获取数据
     */
    private void getNetDatas() {
        // Without a parent ID no request is sent and the form stays unfilled, so every later
        // submit is refused at the null parentInfoBean check.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getPARENT_USERID())) {
            SysUtil.showShortToast(this, "获取家长信息失败");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("ParentUserID", userInfo.getPARENT_USERID());
        map.put("StudentUserID", userInfo.getFK_USERID());
        // The first argument 1 tags this request, so onEventRunEnd routes its reply to
        // onGetPartInfoBack.
        pushEvent(1, true, HttpURL.HTTP_GetParentInfo, map);
    }

    /**
     * 功能:初始化控件id
     */
    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        butModify = (Button) findViewById(R.id.but_finish);
        tvTitle = (TextView) findViewById(R.id.title_centre_tv);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etName = (EditText) findViewById(R.id.et_name);
        tvRelation = (TextView) findViewById(R.id.tv_relation);
        etEmail = (EditText) findViewById(R.id.et_email);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    private void initEvents() {
        tvRelation.setOnClickListener(this);
        butModify.setOnClickListener(this);
    }

    private void init() {
        userInfo = getUsetIfor();
        tvTitle.setText("家长信息");
        butModify.setText("修改");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_relation:
            if (popWindowChoiseRelation == null) {
                popWindowChoiseRelation = new PopWindowChoiseRelation(this,
                        new MyOnItemClickListener());
            }
            // tvPhone serves only as an anchor to reach the window; Gravity.BOTTOM with zero
            // offsets places the list at the bottom of the screen.
            popWindowChoiseRelation.showAtLocation(tvPhone, Gravity.BOTTOM, 0, 0);
            break;
        case R.id.back_tv:
            finish();
            break;
        case R.id.but_finish:
            // parentInfoBean is null until the load reply is parsed, so this refuses edits before
            // data arrives or after a failed load.
            if (parentInfoBean == null) {
                SysUtil.showShortToast(ModifyParentInfoActivity.this, "修改失败！");
                return;
            }
            onClickFinish();
            break;
        default:
            break;
        }
    }

    /**
     * 功能:修改完成
     */
    private void onClickFinish() {
        if (choiseReationPosition == -1) {
            SysUtil.showShortToast(this, "请选择你们的关系！");
        } else {
            String strName = etName.getText().toString();
            String strEmail = etEmail.getText().toString();
            Map<String, String> map = new HashMap<String, String>();
            // The phone is shown in a read-only TextView, so the loaded value, trimmed, identifies
            // the parent rather than anything the user typed.
            map.put("Phone", parentInfoBean.getPHONE().trim());
            map.put("StudentUserID", parentInfoBean.STUDENTUSERID);
            map.put("Relation", "" + choiseReationPosition);
            // An empty email is left out of the request. A non-empty email must pass the format
            // check, or nothing is sent.
            if (!TextUtils.isEmpty(strEmail)) {
                if (!ValidateUtil.isEmailFormat(strEmail)) {
                    SysUtil.showShortToast(this, "邮箱格式错误！");
                    return;
                }
                map.put("Email", strEmail.trim());
            }
            if (!TextUtils.isEmpty(strName)) {
                map.put("Name", strName.trim());
            }
            // Sex is derived from the same index as Relation, so the two values always refer to
            // the same chosen item.
            map.put("Sex", PopWindowChoiseRelation.getItemSex(choiseReationPosition));
            pushEvent(0, true, HttpURL.HTTP_ModifyParentInfo, map);
        }
    }

    @Override
    public void onEventRunEnd(int what, String content) {
        super.onEventRunEnd(what, content);
        switch (what) {
        case 1:
            onGetPartInfoBack(content);
            break;
        case 0:
            // Reply to the modify request (tag 0). It counts as success only when the code is
            // exactly "200"; otherwise the server message is shown if there is one.
            SimpleResponse res = ParseUtils.parseJson(
                    content, SimpleResponse.class);
            if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
                SysUtil.showShortToast(this, "修改成功！");
                finish();
            } else {
                if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                    SysUtil.showShortToast(this, res.getMsg());
                } else {
                    SysUtil.showShortToast(this, "修改家长信息失败！");
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 功能:处理网络返回
     */
    private void onGetPartInfoBack(String content) {
        ParentInfoResponse res = ParseUtils.parseJson(
                content, ParentInfoResponse.class);
        // A reply that parses but has no response body counts as a failure, and the server message
        // is shown in preference to the fixed text.
        if (res != null && res.getResponse() != null) {
            parentInfoBean = res.getResponse();
            initParentInfo();
        } else {
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(this, res.getMsg());
            } else {
                SysUtil.showShortToast(this, "获取家长信息失败");
            }
        }
    }

    /**
     * 功能:初始化家长信息
     */
    private void initParentInfo() {
        // The content area is made visible only here, after a successful load.
        ll_content.setVisibility(View.VISIBLE);
        etName.setText(parentInfoBean.getNAME());
        tvPhone.setText(parentInfoBean.getPHONE());
        etEmail.setText(parentInfoBean.getEMAIL());
        setRelation(parentInfoBean.getRELATION());
    }

    /**
     * 功能:设置关系
     */
    private void setRelation(int relation) {
        // The index is stored even when it falls outside 0 to 6. Such a value leaves the label
        // unchanged but still counts as a chosen relation when submitting.
        choiseReationPosition = relation;
        switch (relation) {
        case 0:
            tvRelation.setText("妈妈");
            break;
        case 1:
            tvRelation.setText("爸爸");
            break;
        case 2:
            tvRelation.setText("爷爷");
            break;
        case 3:
            tvRelation.setText("奶奶");
            break;
        case 4:
            tvRelation.setText("姥爷");
            break;
        case 5:
            tvRelation.setText("姥姥");
            break;
        case 6:
            tvRelation.setText("亲属");
            break;
        default:
            break;
        }
    }

    /**
     * Handles picks from the relation popup. The list position becomes the relation code sent on
     * submit, and the label is the popup's own text for that item.
     */
    private class MyOnItemClickListener implements OnItemClickListener {

        public MyOnItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            choiseReationPosition = position;
            tvRelation.setText(popWindowChoiseRelation.getItem(position));
            popWindowChoiseRelation.dismiss();
        }

    }

}
