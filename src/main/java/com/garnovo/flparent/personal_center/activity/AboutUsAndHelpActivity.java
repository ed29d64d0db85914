/*
 * Shows the about-and-help screen: it sets a fixed title, fills the version label from the
 * installed package's versionName, and routes taps on the back, feedback, share, terms and update
 * rows. Saved user info is read once in init() and kept in userInfo. The feedback row opens the
 * help screen only when that value is non-null, and then also sends a read report with appCode 20
 * and ID -1 through pushEvent. onCreate must bind the views before init() writes to them.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.activity.OperationHelpActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

public class AboutUsAndHelpActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_centre_tv;//   页面标题
    /**
     * Loaded once in init(). A null value makes the feedback row show the account-status dialog
     * instead of opening the help screen.
     */
    private StudentBean userInfo;//  本地存储的用户信息
    private TextView tv_vrsion_code;//   版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_and_help);

        initViews();

        inieEvents();

        init();
    }

    private void initViews() {

        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv); //  页面标题
        tv_vrsion_code = (TextView) findViewById(R.id.tv_vrsion_code); //  版本号

        findViewById(R.id.back_tv).setOnClickListener(this);//   返回键
        findViewById(R.id.ll_user_feedback).setOnClickListener(this);//  意见反馈
        findViewById(R.id.ll_share).setOnClickListener(this);// 分享
        findViewById(R.id.ll_server_clause).setOnClickListener(this); //服务条款
        findViewById(R.id.ll_check_update).setOnClickListener(this);//检查更新
    }

    private void inieEvents() {


    }

    private void init() {

        //  本地存储的用户信息
        userInfo = getUsetIfor();


        //  页面标题
        title_centre_tv.setText("关于涪陵教育云与帮助");

        //  1.获取应用程序管理器
        try {
            // Flag 0 asks for no extra package details, since only versionName is used. If the
            // lookup fails, the exception is only printed and the version label keeps its layout
            // text.
            PackageManager pm = getPackageManager();
            //  2.从应用程序管理器中获取对应的包的信息
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            //  3.获取版本号
            String versionName = packageInfo.versionName;
            //  4.设置给控件
            tv_vrsion_code.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_tv://  返回键
                finish();
                break;
            case R.id.ll_user_feedback:  //  意见反馈
                // userInfo is not read again here, so a login made after this screen opened is not
                // seen until the screen is recreated.
                if (userInfo != null) {
                    openActivity(OperationHelpActivity.class);
                    //  意见反馈至消息（yjfk）直接已经处理为已读
                    uploadLookedMessage(20, -1);
                } else {
                    showDialogByAccountStatus();
                }

                break;
            case R.id.ll_share://  分享
                openActivity(ShareActivity.class);
                break;
            case R.id.ll_server_clause:// 服务条款
                SysUtil.showShortToast(this, "服务条款");
                break;
            case R.id.ll_check_update: // 检查更新
                //  启动检查更新的页面
                openActivity(CheckActivity.class);
                break;
        }
    }

    //  意见反馈至消息（yjfk）直接已经处理为已读
    private void uploadLookedMessage(int appCode, int id) {
        // The new-message flag is written before the request is queued, so it stays set even if
        // the upload later fails.
        if (userInfo != null) {
            //  只要请求上传了消息为已读就显示通知
            PreferencesService.setSetting_Boo(AboutUsAndHelpActivity.this, "KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT", true);
            // Every value is sent as a string. For the feedback tap the map is UserID=<FK_USERID>,
            // UserType=0, AppCode=20 and ID=-1.
            Map<String, String> map = new HashMap<>();
            map.put("UserID", "" + userInfo.getFK_USERID());
            map.put("UserType", "" + 0);
            map.put("AppCode", "" + appCode);
            map.put("ID", "" + id);
            pushEvent(3, false, HttpURL.HTTP_IsReadReport, map);
        }
    }


    /**
     * Overridden without calling super, so errors reported to this screen get no handling from
     * BaseActivity's version.
     */
    @Override
    public void onExceptionEolor(int errorCode, String errMsg) {

    }


}
