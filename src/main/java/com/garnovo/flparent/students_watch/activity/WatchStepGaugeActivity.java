/*
 * Shows a watch's latest step count, walked distance and step goal, and lets the user change the
 * goal. onCreate binds views, takes the watch from the application in init, then loadData starts
 * two independent requests: one for "step" data and one for the "OBJECT_STEP" attribute. Each
 * callback sets its own finish flag and calls closeMulProgress, which does nothing until both
 * flags are set, then fills the ring and closes the progress indicator. Tapping the goal row opens
 * a dialog built once with goals of 1000 to 8000 steps. Picking one sends setDevicesAttr and, on
 * success, updates the labels and the ring.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchGeneralApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.GeneralDeviceAttrBean;
import com.garnovo.flparent.students_watch.bean.GeneralDeviceDataBean;
import com.garnovo.flparent.utils.NumberUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.view.CircularProgressView;
import com.garnovo.flparent.view.dialog.OptionsDialog;
import com.garnovo.flparent.view.listener.OnOptionsListener;

import java.util.List;

/**
 * 计步页面
 */
public class WatchStepGaugeActivity extends BaseActivity implements View.OnClickListener {

    private CircularProgressView ring; // 环形进度view
    private TextView tv_actual_num; // 第一步(实际步数)
    private TextView tv_target_num; // 第二步(目标步数)
    private TextView tv_update_time; // 更新时间
    private TextView tv_actual_m_num; // 第三步 (行走米数)
    private RelativeLayout rl_set_num; // 第四步(设置步数的条目)
    private TextView tv_set_num; // 第四步(设置步数)


    private Context context; // 上下文
    private DevicesBean devicesBean; // 手表对象
    private GeneralDeviceDataBean stepGaugeBean; // 计步值的对象
    private GeneralDeviceAttrBean stepGaugeObjectBean; // 计步目标值的对象
    private OptionsDialog optionsDialog; // 设置目标对象的dialog
    /**
     * Set to true by the step-data callbacks (this one) and the goal callbacks (the next one), on
     * success and on error alike, so closeMulProgress can tell when both requests have ended.
     */
    private boolean isLoadFinish_one = false;
    private boolean isLoadFinish_two = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_step_gauge);
        setBackListener();
        setDefinedTitle("计步");
        context = this;
        findView();
        setListener();
        init();
        // Runs last because it needs the views from findView and the watch that init reads.
        loadData();
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        showProgress();
        // Both requests need the watch id, so without a watch or with an empty id neither is sent
        // and only a toast is shown.
        if (devicesBean != null && !ValidateUtil.isEmpty(devicesBean.getId())) {
            // 获取实际的计步值
            WatchGeneralApi.loadDevicesDataList(this, 1, devicesBean.getId(), "step", pageNO, 1, new WatchHttpCallBack<List<GeneralDeviceDataBean>>() {
                @Override
                public void onSuccess(WatchResponse response, List<GeneralDeviceDataBean> data) {
                    isLoadFinish_one = true; // 其中一个网络请求完毕
                    if (!ValidateUtil.isEmpty(data)) {
                        stepGaugeBean = data.get(0);
                        tv_actual_num.setText(stepGaugeBean.getData()); // 实际步数
                        tv_update_time.setText("更新于" + TimeUtils.getDateString(stepGaugeBean.getCreate_at(), "yyyy-MM-dd HH:mm:ss")); // 更新时间
                        // The distance comes from getDataM, is formatted by NumberUtils, and gets
                        // the metre unit appended.
                        tv_actual_m_num.setText(NumberUtils.getFormatNumber1(stepGaugeBean.getDataM()) + "米"); // 行走的米数
                    }
                    closeMulProgress();
                }

                @Override
                public void onError(WatchResponse response, String msg) {
                    SysUtil.showLongToast(context, msg);
                    isLoadFinish_one = true; // 其中一个网络请求完毕
                    closeMulProgress();
                }
            });
            // 获取设置的目标的值
            WatchGeneralApi.loadDevicesAttr(this, 2, devicesBean.getId(), "OBJECT_STEP", new WatchHttpCallBack<GeneralDeviceAttrBean>() {
                @Override
                public void onSuccess(WatchResponse response, GeneralDeviceAttrBean data) {
                    isLoadFinish_two = true; // 其中一个网络请求完毕
                    if (data != null) {
                        stepGaugeObjectBean = data;
                        tv_target_num.setText("目标" + data.getOBJECT_STEP() + "步");
                        tv_set_num.setText(data.getOBJECT_STEP() + "步");
                    }
                    closeMulProgress();
                }

                @Override
                public void onError(WatchResponse response, String msg) {
                    isLoadFinish_two = true; // 其中一个网络请求完毕
                    closeMulProgress();
                    SysUtil.showLongToast(context, msg);
                }
            });
        } else {
            SysUtil.showLongToast(context, "数据有误");
        }
    }

    /**
     * 关闭多个网络请求的子角
     */
    private void closeMulProgress() {
        // The two callbacks can arrive in either order, so the ring and the progress close wait
        // until both flags are true.
        if (isLoadFinish_one && isLoadFinish_two) {
            // Clearing one flag is enough to make the test false, so a later call does not set the
            // ring or close progress a second time.
            isLoadFinish_one = false; // 重置之, 防止再判断的时候进来.
            if (stepGaugeBean != null && stepGaugeObjectBean != null) {
                // Progress is the actual step count divided by the goal, and it is set only when
                // both results arrived; if either request failed the ring is left unchanged.
                ring.setProgress(stepGaugeBean.getDataNum() / stepGaugeObjectBean.getOBJECT_STEP_NUM());
            }
            closeProgress();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // May be null; loadData and onClick both check it before using its id.
        devicesBean = mApplication.getWatchDev(); // 获取手表对象
    }

    /**
     * 添加监听器
     */
    private void setListener() {
        rl_set_num.setOnClickListener(this);
    }

    /**
     * 查找控件
     */
    private void findView() {
        ring = (CircularProgressView) findViewById(R.id.watch_step_gauge_ring);
        tv_actual_num = (TextView) findViewById(R.id.watch_step_gauge_tv_actual_num);
        tv_target_num = (TextView) findViewById(R.id.watch_step_gauge_tv_target_num);
        tv_update_time = (TextView) findViewById(R.id.watch_step_gauge_tv_update_time);
        tv_actual_m_num = (TextView) findViewById(R.id.watch_step_gauge_tv_actual_m_num);
        rl_set_num = (RelativeLayout) findViewById(R.id.watch_step_gauge_rl_set_num);
        tv_set_num = (TextView) findViewById(R.id.watch_step_gauge_tv_set_num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 点击设置目标值
             */
            case R.id.watch_step_gauge_rl_set_num:
                // Same check as in loadData, because the dialog's request sends
                // devicesBean.getId().
                if (devicesBean != null && !ValidateUtil.isEmpty(devicesBean.getId())) {
                    showDialog();
                } else {
                    SysUtil.showLongToast(context, "数据有误");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置目标值的dialog
     */
    private void showDialog() {
        // The dialog, its listener and its options are created only on the first tap and reused
        // afterwards, so later taps do not add duplicate options.
        if (optionsDialog == null) {
            optionsDialog = new OptionsDialog<Integer>(context) {
                @Override
                public void setOptinValue(TextView name, Integer selectItem, Integer o) {
                    // The option equal to the current selection is drawn in blue and every other
                    // one in black; selectItem is null while nothing is selected.
                    if (selectItem != null && selectItem.intValue() == o.intValue()) {
                        name.setTextColor(WatchStepGaugeActivity.this.getResources().getColor(R.color.title_tv_blue_color));
                    } else {
                        name.setTextColor(WatchStepGaugeActivity.this.getResources().getColor(R.color.watch_black));
                    }
                    name.setText("" + o.intValue());
                }
            };
            // 点击目标的事件
            optionsDialog.setOnOptionsListener(new OnOptionsListener() {
                @Override
                public void onOptions(final Object item, final OptionsDialog dialog) {
                    // The chosen goal is sent as a decimal string and reused for both labels.
                    final String s = "" + ((Integer) item).intValue();
                    showProgress();
                    // 请求网络, 设置目标值
                    WatchGeneralApi.setDevicesAttr(this, tv_set_num, devicesBean.getId(), "OBJECT_STEP", s, new WatchHttpCallBack<String>() {
                        @Override
                        public void onSuccess(WatchResponse response, String data) {
                            tv_target_num.setText("目标" + s + "步");
                            tv_set_num.setText(s + "步");
                            if (stepGaugeBean != null) {
                                // The ring is recomputed against the new goal, but only if step
                                // data has already loaded.
                                ring.setProgress(stepGaugeBean.getDataNum() / ((Integer) item).intValue());
                            }
                            // The highlight moves only after the server accepts the value, so on
                            // error the dialog still marks the old goal.
                            dialog.setSelectItem(item);
                            closeProgress();
                        }

                        @Override
                        public void onError(WatchResponse response, String msg) {
                            SysUtil.showLongToast(context, msg);
                            closeProgress();
                        }
                    });

                }
            });
            // 设置选项对象
            for (int i = 0; i < 8; i++) {
                // i runs from 0 to 7, giving the options 1000, 2000, … 8000 steps.
                optionsDialog.addOptions((i + 1) * 1000);
            }
            if (stepGaugeObjectBean != null) {
                // The saved goal is preselected only if the goal request had finished before the
                // first tap, because this block runs only once.
                optionsDialog.setSelectItem(stepGaugeObjectBean.getOBJECT_STEP_NUM());
            }
        }
        // Checking isShowing stops a repeated tap from showing the dialog again while it is open.
        if (optionsDialog != null && !optionsDialog.isShowing())
            optionsDialog.show();
    }


}
