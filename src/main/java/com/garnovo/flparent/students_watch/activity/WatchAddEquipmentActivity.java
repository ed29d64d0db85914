/*
 * First step of adding a watch: the user types an IMEI, which is checked for being non-empty and
 * sent to WatchHomeApi.deviceBindStatus. A non-null response passes the device id, the IMEI, the
 * bind flag and the whole response to WatchAddEquipmentRelationshipActivity. A null response or an
 * error only shows a toast and keeps this screen open.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.response.DeviceStateResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

/**
 * 添加设备：输入手表的IMEI，查询它的绑定状态后去填写关系名称
 * （未绑定的设备由本人绑定为管理员，已绑定的向管理员申请关注）
 */
public class WatchAddEquipmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, kept so the toasts inside the callbacks can use it.
     */
    private Context context;

    private EditText et_imei;
    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_add_equipment);
        setBackListener();
        setDefinedTitle("添加设备");
        context = this;

        et_imei = (EditText) findViewById(R.id.watch_add_equipment_et_imei);
        btn_next = (Button) findViewById(R.id.watch_add_equipment_btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_add_equipment_btn_next:
                String imei = et_imei.getText().toString().trim();
                // The value is trimmed first, so input made only of spaces counts as empty.
                if (!ValidateUtil.isEmpty(imei)) {
                    loadBindStatus(imei);
                } else {
                    SysUtil.showShortToast(context, "请输入设备IMEI号");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询设备绑定状态
     */
    private void loadBindStatus(final String imei) {
        showProgress();
        // btn_next is passed as the touched view, just as the other screens pass their tapped
        // button.
        WatchHomeApi.deviceBindStatus(this, btn_next, imei, new WatchHttpCallBack<DeviceStateResponse>() {
            @Override
            public void onSuccess(WatchResponse response, DeviceStateResponse data) {
                closeProgress();
                if (data != null) {
                    // This screen is not finished here, so going back returns to the IMEI entry.
                    WatchAddEquipmentRelationshipActivity.launch(WatchAddEquipmentActivity.this, data.getDevice_id(), imei, data.getBind(), data);
                } else {
                    SysUtil.showShortToast(context, "数据有误");
                }
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showShortToast(context, msg);
            }
        });
    }

    /**
     * Entry point for other screens; no extras are needed.
     */
    public static void launch(BaseActivity activity) {
        activity.openActivity(WatchAddEquipmentActivity.class);
    }
}
