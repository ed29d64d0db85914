/*
 * Manages the third location mode, status 2, in which the watch works from a list of time slots.
 * onStart draws the screen from the application-wide watch device. onRestart runs when returning
 * to this screen, such as from SetTimeActivity, and fetches the attributes again before redrawing.
 * The row toggle switches stopMode between 2 and 1 on the server and then refetches. Up to five
 * slots are added or edited in SetTimeActivity, and the upload interval is picked from a popup.
 * Leaving is refused while status is 2 and no slot exists.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.adapter.ModeAdapter;
import com.garnovo.flparent.students_watch.api.WatchGeneralApi;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.ClassTime;
import com.garnovo.flparent.students_watch.bean.DevAttrInfo;
import com.garnovo.flparent.students_watch.bean.DevModeInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.UpWatchInfoUtils;
import com.garnovo.flparent.view.poupwindows.PopWindowSetWH;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置定位模式其他产看时间
 */
public class SetLocateModeTime extends BaseActivity {

    /**
     * Slot list, visible only while status is 2 and at least one slot exists.
     */
    private RecyclerView mItemRlv;

    private ImageView mSetLocateModeAddTimeIm;
    /**
     * Row shown instead of the list when status is 2 and there are no slots.
     */
    private View mSetLocateModeAddTimeLl;

    /**
     * Refreshed from the application by initUserData and getAllAttrDev. setDevMode and
     * setDevUpDataTime read its id, and setDevMode also edits its stopMode.
     */
    private DevicesBean mWatchDev;

    /**
     * Kept as a field so the item listener can dismiss the popup it belongs to.
     */
    private PopWindowSetWH popWindowSetHW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_locate_mode_time_activity);

        setTextViewText(R.id.title_text_tv, "定位模式");
        findViewById(R.id.text_back).setOnClickListener(mClickListener);
        findViewById(R.id.set_locate_mode_add_time_btn).setOnClickListener(mClickListener);
        findViewById(R.id.set_locate_mode_ll).setOnClickListener(mClickListener);

        mSetLocateModeAddTimeIm = (ImageView) findViewById(R.id.set_locate_mode_add_time_im);
        mSetLocateModeAddTimeLl = findViewById(R.id.set_locate_mode_add_time_ll);
        mItemRlv = (RecyclerView) findViewById(R.id.set_locate_mode_item_rlv);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Draws from the cached device without a request. Android calls onRestart before onStart
        // when the screen is reopened, so in that case the screen is drawn from cache first and
        // again after the fetch.
        initUserData();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        showProgress();
        // mWatchDev was assigned by the initUserData call of the earlier onStart.
        getAllAttrDev(mWatchDev.getId());
    }

    /**
     * Shows no progress itself; onRestart and setDevMode open it, and both callbacks here close
     * it. On success the fetched attributes are stored, re-read and redrawn.
     */
    private void getAllAttrDev(String dev_id) {
        WatchGeneralApi.getAllAttrDev(SetLocateModeTime.this, mItemRlv, dev_id, new WatchHttpCallBack<DevAttrInfo>() {
            @Override
            public void onSuccess(WatchResponse response, DevAttrInfo data) {
                UpWatchInfoUtils.setDevAttrInfo(mApplication, data);
                mWatchDev = mApplication.getWatchDev();
                LogUtil.e("text123 mWatchDev.attrInfo.stopMode.toString() = " + mWatchDev.attrInfo.stopMode.toString());
                closeProgress();
                initUserData();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showShortToast(SetLocateModeTime.this, ""+msg);
            }
        });
    }
    private void initUserData() {
        mWatchDev = mApplication.getWatchDev();
        // Only status 2 turns this mode's toggle on; any other status hides both the list and the
        // add row.
        if(2 == mWatchDev.attrInfo.stopMode.status){
            mSetLocateModeAddTimeIm.setBackgroundResource(R.drawable.watch_on);
            RecyclerView.Adapter mAdapter;
            //初始化列表
            List<ClassTime> valueTimes = mWatchDev.attrInfo.stopMode.valueTimes;
            List<ClassTime> mValueTimes = new ArrayList<>();
            if(valueTimes != null && valueTimes.size() > 0){
                // Keeps at most the first five slots; for seven stored slots, indexes 0 to 4 are
                // shown. Both branches show the list and hide the add row.
                if(valueTimes.size() >= 5){//最多显示5个时段
                    for (int i = 0; i < 5; i++) {
                        mValueTimes.add(valueTimes.get(i));
                    }
                    mItemRlv.setVisibility(View.VISIBLE);
                    mSetLocateModeAddTimeLl.setVisibility(View.GONE);
                }else{
                    mValueTimes.addAll(valueTimes);
                    mItemRlv.setVisibility(View.VISIBLE);
                    mSetLocateModeAddTimeLl.setVisibility(View.GONE);
                }
            }else{
                mItemRlv.setVisibility(View.GONE);
                mSetLocateModeAddTimeLl.setVisibility(View.VISIBLE);
            }
            // The adapter is rebuilt on every call, with an empty list when there are no slots, so
            // it reflects the latest cached valueTimes.
            mItemRlv.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ModeAdapter(mApplication, mValueTimes, mModeAdapterClickListener);
            mItemRlv.setAdapter(mAdapter);
        }else{
            mSetLocateModeAddTimeIm.setBackgroundResource(R.drawable.watch_off);
            mSetLocateModeAddTimeLl.setVisibility(View.GONE);
            mItemRlv.setVisibility(View.GONE);
        }
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.text_back:
                    // Uses the same check as the Back key.
                    if(canFinish()){
                        finish();
                    }
                    break;
                case R.id.set_locate_mode_add_time_btn:
                    addTime();
                    break;
                case R.id.set_locate_mode_ll:
                    DevModeInfo devModeInfo =  mApplication.getWatchDev().attrInfo.stopMode;
                    String value = devModeInfo.value;
                    int status = mApplication.getWatchDev().attrInfo.stopMode.status;
                    // Any status other than 2 switches to 2, and status 2 falls back to 1, not 0.
                    // The current value is resent in both cases.
                    if(2 != status){
                        setDevMode(2, value);
                    }else{
                        setDevMode(1, value);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void addTime() {
        mWatchDev = mApplication.getWatchDev();
        DevModeInfo devModeInfo =  mWatchDev.attrInfo.stopMode;
        // The limit of five matches the display cap in initUserData, and a null list counts as
        // empty. SetTimeActivity opens without the "position" extra that item clicks pass.
        if(devModeInfo.valueTimes != null && devModeInfo.valueTimes.size() >= 5){//最多5个时段
            SysUtil.showShortToast(SetLocateModeTime.this, "最多可以添加5个时段");
        }else {
            openActivity(SetTimeActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, with a toast, while status is 2 and no slot exists. Otherwise the
        // screen finishes.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (canFinish()) {
                finish();
            }
            // Back is consumed even when canFinish refuses, so the system never handles it here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the application device rather than mWatchDev, so it checks the latest cached state.
     */
    private boolean canFinish() {
        DevAttrInfo attrInfo = mApplication.getWatchDev().attrInfo;
        List<ClassTime> valueTimes = attrInfo.stopMode.valueTimes;
        if(2 == attrInfo.stopMode.status && (valueTimes == null || valueTimes.size() <= 0) ){
            SysUtil.showShortToast(SetLocateModeTime.this, "请添加时段");
            return false;
        }else {
            return true;
        }
    }


    /**
     * Writes the status and value into mWatchDev's stopMode and sends that whole object,
     * valueTimes included; an empty value becomes null. On success progress is not closed here:
     * getAllAttrDev refetches, closes it and redraws.
     */
    private void setDevMode(int status, String value) {
        showProgress();
        DevModeInfo devModeInfo =  mWatchDev.attrInfo.stopMode;
        devModeInfo.status = status;
        if(TextUtils.isEmpty(value)){
            devModeInfo.value = null;
        }else{
            devModeInfo.value = value;
        }
        WatchHomeApi.setSportModeWatch(SetLocateModeTime.this, mSetLocateModeAddTimeIm
                , mWatchDev.getId(), devModeInfo
                , new WatchHttpCallBack<String>() {
                    @Override
                    public void onSuccess(WatchResponse response, String o) {
                        getAllAttrDev(mWatchDev.getId());
                    }

                    @Override
                    public void onError(WatchResponse response, String msg) {
                        closeProgress();
                        SysUtil.showShortToast(SetLocateModeTime.this, ""+msg);
                    }
                });
    }

    ModeAdapter.ModeAdapterClickListener mModeAdapterClickListener  = new ModeAdapter.ModeAdapterClickListener() {

        @Override
        public void itemModeLlListener(int i) {
            Intent intent= new Intent(SetLocateModeTime.this, SetTimeActivity.class);
            // The index points into the capped list given to ModeAdapter. The first five slots are
            // copied in order, so it matches the same index in stopMode.valueTimes.
            intent.putExtra("position", i);
            startActivity(intent);
        }

        @Override
        public void itemAddTimeListener() {
            addTime();
        }

        @Override
        public void itemLocateModeListener() {
            setHW();
        }
    };

    /**
     * The label list and ints are parallel: the label at position i maps to ints[i] seconds. For
     * example, position 3, "10分钟", gives 600. Both must keep the same length and order.
     */
    private void setHW() {
        List<String> datas = new ArrayList<>();
        datas.add("1分钟");
        datas.add("2分钟");
        datas.add("5分钟");
        datas.add("10分钟");
        datas.add("15分钟");
        datas.add("30分钟");
        datas.add("60分钟");

        final int[] ints = new int[]{
                60, 120, 300, 600, 900, 1800, 3600
        };

        popWindowSetHW = new PopWindowSetWH(SetLocateModeTime.this, datas, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindowSetHW.dismiss();
                // The popup is closed before the request, and the seconds are sent as a decimal
                // string.
                setDevUpDataTime(ints[position]+"");
            }
        });
        // The popup is shown at the bottom, using user_set_mode_text_tv as the anchor view.
        popWindowSetHW.showAtLocation((View) findViewById(R.id.user_set_mode_text_tv), Gravity.BOTTOM, 0, 0);
    }

    /**
     * On success the new interval is written into SUPLOAD of the application device and stored
     * back. The screen is then redrawn from that cache without refetching.
     */
    private void setDevUpDataTime(final String time) {
        showProgress();
        WatchHomeApi.setDevUpdataTime(SetLocateModeTime.this, mItemRlv
                , mWatchDev.getId(),time
                , new WatchHttpCallBack<String>() {
                    @Override
                    public void onSuccess(WatchResponse response, String o) {
                        closeProgress();
                        DevicesBean watchDev = mApplication.getWatchDev();
                        watchDev.attrInfo.SUPLOAD = time;
                        mApplication.setWatchDev(watchDev);
                        initUserData();
                    }

                    @Override
                    public void onError(WatchResponse response, String msg) {
                        closeProgress();
                        SysUtil.showShortToast(SetLocateModeTime.this, ""+msg);
                    }
                });
    }
}
