/*
 * Loads the parent profile linked to the current student and shows the name, phone, email and
 * relation. Rows open editors for the name, email and home address, and a popup changes the
 * relation. The fetch is request 1 and the relation upload is request 2; both replies come through
 * onEventRunEnd. A failed or empty fetch replaces the content with a no-data panel, whose reload
 * button runs the fetch again. Name and email edits both go to ParentModifyNameOrEmailActivity
 * with the shared MODIFY_REQUEST_CODE, so the type field records which one was asked for when the
 * result comes back.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.bean.ParentInfoBean;
import com.garnovo.flparent.personal_center.response.ParentInfoResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseRelation;

import java.util.HashMap;
import java.util.Map;

public class ParentCenterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * onActivityResult tells the two returning screens apart only by these request codes; it does
     * not look at the result code.
     */
    public static final int MODIFY_REQUEST_CODE = 131, MODIFY_ADDRESS_REQUEST_CODE = 133;

    /**
     * Intent extra keys read by the name and email editor.
     */
    public static final String ParentInfoBean_KEY = "ParentInfoBea", TYPE_KEY = "type";

    private TextView title_centre_tv, tv_name, tv_phone, tv_email, tvRelation;

    private RelativeLayout rl_default_no_data;

    private LinearLayout ll_content;

    /**
     * Set just before the editor is launched and read in onActivityResult; it is not reset
     * afterwards.
     */
    private int type = 0; //跳转忙年类型 0：无用  1：请求修改名字  2：请求修改邮箱

    /**
     * Holds the relation index, either from the server through setRelation or from the popup, and
     * it is the value uploadRalation sends.
     */
    private int choiseReationPosition;//选择的关系

    private PopWindowChoiseRelation popWindowChoiseRelation;

    private ParentInfoBean parentInfoBean;

    private StudentBean userInfo;

    private String parentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_center);
        initViews();
        inieEvents();
        init();
        getNetDatas();
    }

    private void initViews(){
        tvRelation = (TextView)findViewById(R.id.tv_relation);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_email = (TextView)findViewById(R.id.tv_email);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        title_centre_tv = (TextView)findViewById(R.id.title_centre_tv);
        rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);

        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_relation).setOnClickListener(this);
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void inieEvents(){
    }

    private void init(){
        title_centre_tv.setText("家长信息");
        // userInfo has to be loaded here, before getNetDatas reads it.
        userInfo = getUsetIfor();
    }

    private void getNetDatas(){
        parentId = getParentId();
        // The student's parent ID is used first, together with the student ID. Without a student,
        // it falls back to the parent ID alone. With neither, no request is made and a toast
        // reports the failure.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getPARENT_USERID())){
            Map<String, String > map = new HashMap<>();
            map.put("ParentUserID", userInfo.getPARENT_USERID());
            map.put("StudentUserID", userInfo.getFK_USERID() + "");
            pushEvent(1, true, HttpURL.HTTP_GetParentInfo, map);
        } else if(!TextUtils.isEmpty(parentId)){
            Map<String, String > map = new HashMap<>();
            map.put("ParentUserID", parentId + "");
            pushEvent(1, true, HttpURL.HTTP_GetParentInfo, map);
        } else {
            SysUtil.showShortToast(ParentCenterActivity.this, "获取家长信息失败");
        }
    }

    @Override
    public void onEventRunEnd(int what, String result) {
        super.onEventRunEnd(what, result);
        switch (what) {
            case 1: onGetPartInfoBack(result);
                break;
            case 2: onModifyBack(result);
                break;
        }
    }

    private void onModifyBack(String result){
        SimpleResponse res = ParseUtils.parseJson(result, SimpleResponse.class);
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            SysUtil.showShortToast(this, "修改成功！");
            // The popup exists at this point because request 2 is only sent from its item
            // listener. The label text comes from the popup's list, not from setRelation.
            tvRelation.setText(popWindowChoiseRelation.getItem(choiseReationPosition));
        } else if(res != null && !TextUtils.isEmpty(res.getMsg())){
            SysUtil.showShortToast(this, res.getMsg());
        }else {
            SysUtil.showShortToast(this, "修改失败！");
        }
    }

    private void onGetPartInfoBack(String result){
        ParentInfoResponse res = ParseUtils.parseJson(result, ParentInfoResponse.class);
        // A reply that parses but has no response body counts as a failure, the same as text that
        // cannot be parsed.
        if(res != null && res.getResponse() != null){
            rl_default_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            parentInfoBean = res.getResponse();
            initParentInfo();
        }else {
            ll_content.setVisibility(View.GONE);
            rl_default_no_data.setVisibility(View.VISIBLE);
            if(res != null && !TextUtils.isEmpty(res.getMsg())){
                SysUtil.showShortToast(ParentCenterActivity.this, res.getMsg());
            }else {
                SysUtil.showShortToast(ParentCenterActivity.this, "获取家长信息失败");
            }
        }
    }

    @Override
    public void onExceptionEolor(int what, String result) {
        super.onExceptionEolor(what, result);
        switch (what){
            // Only fetch errors switch to the no-data panel; a failed relation upload leaves the
            // screen as it is.
            case 1: rl_default_no_data.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.GONE);
                break;
        }
    }

    private void initParentInfo(){
        rl_default_no_data.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
        tv_name.setText(parentInfoBean.getNAME());
        tv_phone.setText(parentInfoBean.getPHONE());
        tv_email.setText(parentInfoBean.getEMAIL());

        setRelation(parentInfoBean.getRELATION());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tv:
                finish();
                break;
            case R.id.ll_name:// 修改姓名
                Intent intent1 = new Intent(ParentCenterActivity.this, ParentModifyNameOrEmailActivity.class);
                type = 1;
                intent1.putExtra(TYPE_KEY, type);
                intent1.putExtra(ParentInfoBean_KEY, parentInfoBean);
                startActivityForResult(intent1, MODIFY_REQUEST_CODE);
                break;
            case R.id.ll_relation://选择与学生的关系
                // The relation can only be changed when a student is known; otherwise the base
                // class's showDialogByAccountStatus runs instead.
                if(userInfo != null){
                    if(popWindowChoiseRelation == null){
                        popWindowChoiseRelation = new PopWindowChoiseRelation(ParentCenterActivity.this, new MyOnItemClickListener());
                    }
                    popWindowChoiseRelation.showAtLocation(tv_name, Gravity.BOTTOM, 0, 0);
                }else {
                    showDialogByAccountStatus();
                }
                break;
            case R.id.ll_address://修改家庭地址
                Intent intent2 = new Intent(ParentCenterActivity.this, ModifyUserInfoActivity.class);
                // userInfo may be null here; ModifyUserInfoActivity then shows an empty, editable
                // field and refuses to save.
                intent2.putExtra("to_user_info_key", userInfo);
                startActivityForResult(intent2, MODIFY_ADDRESS_REQUEST_CODE);
                break;
            case R.id.ll_email: //修改邮箱
                Intent intent = new Intent(ParentCenterActivity.this, ParentModifyNameOrEmailActivity.class);
                type = 2;
                intent.putExtra(TYPE_KEY, type);
                intent.putExtra(ParentInfoBean_KEY, parentInfoBean);
                startActivityForResult(intent, MODIFY_REQUEST_CODE);
                break;
            case R.id.but_reload:
                getNetDatas();
                break;
        }
    }

    /** 设置我的关系 */
    private void setRelation(int relation){
        // A value outside 0 to 6 is still stored as the position but leaves the label text
        // unchanged; for example, 7 keeps whatever was shown before.
        choiseReationPosition = relation;
        switch (relation){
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only non-empty text is applied. type decides whether it updates the name or the
            // email, both on screen and in parentInfoBean, so later edits start from the new
            // value.
            case MODIFY_REQUEST_CODE://修改姓名或邮箱返回
                if(data != null){
                    String content = data.getStringExtra("RESULT_DATA_STRING");
                    if(!TextUtils.isEmpty(content)){
                        if(type == 1){
                            tv_name.setText(content);
                            parentInfoBean.setNAME(content);
                        }else if(type == 2){
                            tv_email.setText(content);
                            parentInfoBean.setEMAIL(content);
                        }
                    }
                }
                break;
            case MODIFY_ADDRESS_REQUEST_CODE: //修改用户信息
                if(data != null){
                    StudentBean bean = (StudentBean) data.getSerializableExtra("to_user_info_key");
                    if(bean != null){
                        // Only the bean is replaced; this screen shows no address text to refresh,
                        // but the next address edit starts from the returned value.
                        userInfo = bean; //更新家庭地址
                    }
                }
                break;
        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup position is used as the relation value, and the on-screen label changes
            // only after the server confirms the update.
            choiseReationPosition = position;
            popWindowChoiseRelation.dismiss();
            uploadRalation();
        }
    }

    private void uploadRalation(){
        Map<String, String> map = new HashMap<>();
        // StudentUserID is sent only when the profile has one. Phone is trimmed before sending,
        // and Relation and Sex are sent as decimal strings.
        if(!TextUtils.isEmpty(parentInfoBean.STUDENTUSERID)){
            map.put("StudentUserID", "" + parentInfoBean.STUDENTUSERID);
        }
        map.put("Phone", parentInfoBean.getPHONE().trim());
        map.put("Relation", "" + choiseReationPosition);
        map.put("Sex", "" + parentInfoBean.getSEX());
        pushEvent(2, true, HttpURL.HTTP_ModifyParentInfo, map);
    }
}
