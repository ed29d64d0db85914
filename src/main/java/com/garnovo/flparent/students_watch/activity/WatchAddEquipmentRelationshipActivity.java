/*
 * Collects the name the user gives their relationship to a watch, then either moves on to choosing
 * a student or asks the device's administrator to approve a binding. launch checks imei, deviceID
 * and the device state before passing them, with bindType, in a Bundle. onCreate reads them back
 * and closes the screen if any check fails. If bindType is 0.0, the name goes to the student
 * selection screen. Otherwise a "BindingDevice" command message with the bind details goes to the
 * administrator from the device state. After that, the sendAction handler opens the
 * pending-request screen.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.WatchAdminUserBean;
import com.garnovo.flparent.students_watch.bean.response.DeviceStateResponse;
import com.garnovo.flparent.students_watch.watchHelper.EMMessageHelper;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备：选择关系名
 * 关系命名输入完后，将向管理员发送绑定申请
 */
public class WatchAddEquipmentRelationshipActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Filled from getUsetIfor() and may be null; onClick refuses the admin branch and fetches it
     * again in that case.
     */
    private StudentBean studentBean;//学生

    private EditText name;
    private Button btn_next;

    private String imei ;
    /**
     * Read with a default of -1 when absent; only an exact 0.0 chooses the student selection path.
     */
    private double bindType;
    private String deviceID;
    /**
     * Holds the last trimmed name entered; the sendAction handler reads it when it opens the
     * request screen.
     */
    private String nameStr = "";
    private DeviceStateResponse deviceStateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_add_equipment_relationship);
        setBackListener();
        setDefinedTitle("填写关系名称");
        context = WatchAddEquipmentRelationshipActivity.this;

        // The views are looked up and wired only when the extras are valid; otherwise the screen
        // shows a toast and finishes.
        if (getIntentData()) {
            studentBean = getUsetIfor();
            findView();
            setListener();
        } else {
            SysUtil.showShortToast(context, "数据有误");
            finish();
        }
    }

    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            imei = bundle.getString("imei", "");
            bindType = bundle.getDouble("bindType", -1);
            deviceID = bundle.getString("deviceID", "");
            deviceStateResponse = (DeviceStateResponse) bundle.getSerializable("deviceStateResponse");
        }

        // All four values are required; deviceStateResponse must be non-null because later steps
        // read its admin info and device_id from it.
        if (!ValidateUtil.isEmpty(deviceID) && !ValidateUtil.isEmpty(imei) && !ValidateUtil.isEmpty(bindType)&&deviceStateResponse!=null) {
            return true;
        }
        return false;
    }

    private void setListener() {
        btn_next.setOnClickListener(this);
    }

    private void findView() {
        name = (EditText) findViewById(R.id.watch_add_equipment_relationship_et_name);
        btn_next = (Button) findViewById(R.id.watch_add_equipment_relationship_btn_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_add_equipment_relationship_btn_next:
                nameStr = name.getText().toString().trim();
                if (!ValidateUtil.isEmpty(nameStr)) {
                    // Exact comparison: for example bindType 1.0 fails this test and takes the
                    // administrator branch below.
                    if (0.0 == bindType) {
                        //跳转选择学生信息
                        WatchAddEquipmentSelectStudentActivity.launch(WatchAddEquipmentRelationshipActivity.this,deviceID,imei,nameStr);
                    } else {
                        if (studentBean != null) {
                            WatchAdminUserBean adminUserBean = deviceStateResponse.getAdmininfo();
                            // An administrator with an id is needed as the message recipient;
                            // without one, nothing is sent.
                            if (adminUserBean != null && !ValidateUtil.isEmpty(adminUserBean.getId())) {
                                sendRequstToAdmin(adminUserBean,nameStr);
                            } else {
                                SysUtil.showShortToast(context, "数据有误");
                            }
                        }else {
                            // Fetches the student again so that a second tap can go ahead; this
                            // tap only shows the retry toast.
                            studentBean = getUsetIfor();
                            SysUtil.showShortToast(context, "操作失败，请重试");
                        }
                    }
                } else {
                    SysUtil.showShortToast(context, "请输入关系名称");
                }
                break;
        }
    }

    /**
     * 关联家长端用户
     */
    private void associatedYJParentUser(final String name) {
        showProgress();
        // Links the parent account to the device by imei first; only after that succeeds is the
        // binding request sent to the administrator.
        WatchHomeApi.associatedYJParentUser(this, btn_next, studentBean.getPARENT_USERID(), imei, new MyHttpCallBack<String>() {
            @Override
            public void onSuccess(MyResponse ts, String parseObject) {
                closeProgress();

                WatchAdminUserBean adminUserBean = deviceStateResponse.getAdmininfo();
                if (adminUserBean != null && !ValidateUtil.isEmpty(adminUserBean.getId())) {
                    sendRequstToAdmin(adminUserBean,name);
                } else {
                    SysUtil.showShortToast(context, "数据有误");
                }

            }

            @Override
            public void onError(String error) {
                closeProgress();
                SysUtil.showShortToast(context, error);
            }
        });
    }

    private void sendRequstToAdmin(WatchAdminUserBean adminUserBean,String name) {
        JSONObject ext = new JSONObject();
        try {
            // The device id comes from the device state response, not from the deviceID extra.
            ext.put("device_id", deviceStateResponse.getDevice_id());
            // The user asks to bind with the "observer" role; the other bind[...] keys carry the
            // current user id, the entered name, the imei and the student's parent id.
            ext.put("bind[type]", "observer");
            ext.put("bind[user_id]", mApplication.getWatchUserInfo().getId());
            ext.put("bind[nickname]", name);
            ext.put("bind[imei]", imei);
            ext.put("bind[parentid]", studentBean.getPARENT_USERID());
            // The third argument here is the current user's own phone from the watch user info.
            EMMessageHelper.sendCmdMessage("BindingDevice", adminUserBean.getId(), mApplication.getWatchUserInfo().getPhone(), ext, new EMMessageHelper.CallBack() {
                @Override
                public void onSuccess() {
                    sendAction.sendMessage(sendAction.obtainMessage(0));
                }

                @Override
                public void onError(int i, String s) {
                    Log.i("onError", "透传消息请求绑定失败:" + i);
                    // A failed send is only logged; the pending screen still opens, just as it
                    // does after a success.
                    sendAction.sendMessage(sendAction.obtainMessage(0));
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("onError", "监护人向管理员申请绑定透传消息");
            // Even when the JSON cannot be built, message 0 is posted, so the flow always moves on
            // to the pending screen.
            sendAction.sendMessage(sendAction.obtainMessage(0));
        }
    }

    /**
     * Posting through this Handler makes the screen switch run on the thread that created the
     * activity, whichever thread the send callback arrives on; the message code is not read.
     */
    private Handler sendAction = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Passes false, so the pending screen shows the return-home button rather than a
            // resend option.
            WatchAddEquipmentRequestActivity.launch(WatchAddEquipmentRelationshipActivity.this, deviceStateResponse.getAdmininfo(),false,
                    imei, deviceID, nameStr,studentBean.getPARENT_USERID());
        }
    };


    /**
     * bindType is not validated here; if the other values fail the check, a toast is shown and no
     * screen opens.
     */
    public static void launch(BaseActivity activity, String deviceID,String imei,double bindType,DeviceStateResponse deviceStateResponse) {
        if (!ValidateUtil.isEmpty(imei) && !ValidateUtil.isEmpty(deviceID) && deviceStateResponse != null) {
            Bundle b = new Bundle();
            b.putString("imei", imei);
            b.putString("deviceID", deviceID);
            b.putDouble("bindType", bindType);
            b.putSerializable("deviceStateResponse",deviceStateResponse);
            activity.openActivity(WatchAddEquipmentRelationshipActivity.class,b);
        } else {
            SysUtil.showShortToast(activity, "数据有误");
        }
    }
}
