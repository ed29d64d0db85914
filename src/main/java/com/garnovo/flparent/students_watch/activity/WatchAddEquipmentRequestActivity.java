/*
 * Shows the waiting state after a binding request has gone to a device administrator; it has one
 * button whose role depends on isResendRequest. launch finishes the add-equipment and relationship
 * screens, then passes the admin, the flag and the bind details in a Bundle. onCreate reads them
 * back and closes the screen if any is missing. In resend mode the button builds the
 * "BindingDevice" command message again and sends it to the administrator. A successful send
 * switches the button to return-home through the handler; failures show a toast and keep resend
 * mode. In return-home mode the button only finishes the screen.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.students_watch.bean.WatchAdminUserBean;
import com.garnovo.flparent.students_watch.watchHelper.EMMessageHelper;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

//向管理员发送请求中
public class WatchAddEquipmentRequestActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private Button btn_once;
    /**
     * Sets both the button label (initView) and the click action; it becomes false only after a
     * successful resend.
     */
    private boolean isResendRequest = false;//true：重发请求，false：结束跳回首页

    private WatchAdminUserBean adminUserBean;
    private String imei;//imei
    private String deviceID;
    private String nickname;//设备，对应关系备注名
    private String parentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_add_equipment_request);
        setBackListener();
        setDefinedTitle("向管理员请求中");

        if (getIntentData()) {
            findView();
            setListener();
            initView();
        } else {
            SysUtil.showShortToast(this, "数据有误");
            finish();
        }
    }

    /**
     * Also called from the handler after a resend succeeds, so the label always matches the
     * current mode.
     */
    private void initView() {
        if (isResendRequest) {
            btn_once.setText("再次发送");
        } else {
            btn_once.setText("返回首页");
        }
    }

    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            adminUserBean = (WatchAdminUserBean) bundle.getSerializable("adminUserBean");
            isResendRequest = bundle.getBoolean("isResendRequest", false);
            imei = bundle.getString("imei", "");
            deviceID =bundle.getString("deviceID", "");
            nickname =bundle.getString("nickname", "");
            this.parentid =bundle.getString("parentid", "");
        }
        // All five values are required because each one is sent again in a resend; one missing
        // value closes the screen.
        if (adminUserBean != null && !ValidateUtil.isEmpty(adminUserBean.getId()) &&
                !ValidateUtil.isEmpty(imei) &&
                !ValidateUtil.isEmpty(deviceID) &&
                !ValidateUtil.isEmpty(nickname) &&
                !ValidateUtil.isEmpty(parentid)) {
            return true;
        }
        return false;
    }

    private void setListener() {
        btn_once.setOnClickListener(this);
    }

    private void findView() {
        context = WatchAddEquipmentRequestActivity.this;
        btn_once = (Button) findViewById(R.id.watch_add_equipment_request_btn_once);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_add_equipment_request_btn_once:
                if (isResendRequest) {
                    //再次发送请求
                    resendRequest();
                } else {
                    //返回首页
                    finish();
                }
                break;
        }
    }

    /**
     * 再次发送绑定请求
     */
    private void resendRequest() {
        JSONObject ext = new JSONObject();
        try {
            ext.put("device_id", deviceID);
            ext.put("bind[type]", "observer");
            ext.put("bind[user_id]", mApplication.getWatchUserInfo().getId());
            ext.put("bind[nickname]", nickname);
            ext.put("bind[imei]", imei);
            ext.put("bind[parentid]", parentid);
            // The third argument here is the administrator's phone.
            EMMessageHelper.sendCmdMessage("BindingDevice", adminUserBean.getId(), adminUserBean.getPhone(), ext, new EMMessageHelper.CallBack() {
                @Override
                public void onSuccess() {
                    // Code 0 means the send succeeded and switches the screen out of resend mode.
                    handler.sendMessage(handler.obtainMessage(0));

                }

                @Override
                public void onError(int i, String s) {
                    Log.i("onError", "透传消息请求绑定失败：" + i);
                    // Code 1 carries the toast text in obj; resend mode stays on so the user can
                    // try again.
                    handler.sendMessage(handler.obtainMessage(1, "发送失败"));

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(1, "数据出错"));
        }
    }

    /**
     * Message codes: 0 for a successful send, 1 for a failure with a String in obj; any other code
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isResendRequest = false;
                    initView();
                    break;
                case 1:
                    // If obj is not a String, the generic data-error text is shown instead.
                    if (msg.obj instanceof String)
                        SysUtil.showShortToast(context, (String) msg.obj);
                    else
                        SysUtil.showShortToast(context, "数据出错");
                    break;
            }
        }
    };

    public static void launch(BaseActivity activity, WatchAdminUserBean adminUserBean, boolean isResendRequest, String imei,String deviceID,String nickname,String parentid) {
        // Only the administrator is checked here; for example, a call with an empty imei still
        // opens the screen, and getIntentData then closes it with a toast.
        if (adminUserBean!=null && !ValidateUtil.isEmpty(adminUserBean.getId())) {
            //关闭前两个界面
            ParentApplication.finishActivity2(WatchAddEquipmentActivity.class);
            ParentApplication.finishActivity2(WatchAddEquipmentRelationshipActivity.class);

            //打开界面
            Bundle b = new Bundle();
            b.putSerializable("adminUserBean", adminUserBean);
            b.putBoolean("isResendRequest", isResendRequest);
            b.putString("imei", imei);
            b.putString("deviceID", deviceID);
            b.putString("nickname", nickname);
            b.putString("parentid", parentid);
            activity.openActivity(WatchAddEquipmentRequestActivity.class, b);
        } else {
            SysUtil.showShortToast(activity, "数据有误");
        }
    }
}
