/*
 * Lists the fence-warning messages of one watch device as a pull-to-refresh list with paged
 * loading, and lets the user switch devices from a title-bar popup. onCreate requires a device
 * bean in the intent extras and a non-empty device list in the application; otherwise it shows a
 * toast and finishes. loadData uses the shared pageNO and isRefresh fields, which onRefreshBegin
 * and onLoadMoreBegin set before each call; isRefresh decides whether a result replaces or extends
 * the list. Choosing a different device resets to the first page and reloads. Tapping a row opens
 * WatchMessageLocationActivity with that message's type and location bean.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchGeneralApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.MessageInfoBean;
import com.garnovo.flparent.students_watch.bean.WatchMessageLatLngBean;
import com.garnovo.flparent.students_watch.bean.WatchRedDotBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;
import com.garnovo.flparent.view.RefreshRecyclerView;
import com.garnovo.flparent.view.listener.PtrRefreshListener;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseUser;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class WatchFenceNoticeActivity extends BaseActivity implements View.OnClickListener, PopWindowChoiseUser.OnSelectListener, PtrRefreshListener {

    private Context context;

    private TextView btn_right;
    private ImageView iv_right;
    private LinearLayout title_ll_right;
    private PopWindowChoiseUser selectDevicePop;

    private DevicesBean devicesBean;

    private RefreshRecyclerView recyclerView;
    private FenceNoticeHomeAdapter adapter;

    /**
     * Starts true so the first load from onCreate replaces the empty adapter; after that, each
     * refresh or load-more callback sets it before its request.
     */
    private boolean isRefresh = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watch_fence_notice);
        setBackListener();
        setDefinedTitle("围栏通知");

        this.context = this;

        // findView must run before setListener and initView because both use the views it looks
        // up, and initView must create the adapter before loadData, whose callbacks write to it.
        if (getIntentData()) {
            findView();
            setListener();
            initView();
            clearHotNum();
            loadData();
            enabledRegisterReceiver(true);
            cancelNotification(13);
        } else {
            SysUtil.showShortToast(context, "数据有误");
            finish();
        }
    }

    /**
     * Zeroes the fence count on the application's current red-dot bean; when there is no such
     * bean, nothing changes.
     */
    private void clearHotNum() {
        WatchRedDotBean redDotBean = mApplication.getCurrentWatchRedDot();
        if (redDotBean != null) {
            redDotBean.setFenceNum(0);
        }
    }

    private void loadData() {
        showProgress();
        // Requests only "fence_warn" messages for the current device id, using page pageNO of size
        // pageSize.
        WatchGeneralApi.loadMessageList(this, recyclerView, devicesBean.getId(), "fence_warn", pageNO, pageSize, new WatchHttpCallBack<List<MessageInfoBean>>() {
            @Override
            public void onSuccess(WatchResponse response, List<MessageInfoBean> data) {
                if (isRefresh) {
                    adapter.replaceAll(data);
                } else {
                    adapter.addAll(data);
                }
                recyclerView.refreshComplete2();
                // Receives the new total item count and the size of this page; a null page counts
                // as 0.
                mYRecyclerViewMode(isRefresh, recyclerView, adapter.getItemCount(), data == null ? 0 : data.size());
                closeProgress();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                // A failed refresh leaves pageNO at 0 and does not touch the adapter, so the rows
                // already shown stay in place.
                if (!isRefresh) {
                    pageNO--;
                }
                recyclerView.refreshComplete2();
                closeProgress();
                SysUtil.showLongToast(context, msg);
            }
        });
    }

    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            devicesBean = (DevicesBean) bundle.getSerializable("devicesBean");
        }
        // The device list is checked as well as the bean because initPopWindow fills the picker
        // from that list; returning false makes onCreate show a toast and finish.
        if (devicesBean == null || ValidateUtil.isEmpty(mApplication.getWatchDevicesList())) {
            return false;
        }
        return true;
    }

    private void initView() {

        adapter = new FenceNoticeHomeAdapter();

        recyclerView.setMode(PtrFrameLayout.Mode.REFRESH);
        // A staggered grid with a span count of 1 in the vertical direction gives a single-column
        // list.
        recyclerView.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        initPopWindow();

        btn_right.setText(devicesBean.getNickname());
        title_ll_right.setVisibility(View.VISIBLE);
    }

    private void initPopWindow() {
        selectDevicePop = new PopWindowChoiseUser(this);
        selectDevicePop.setPostion(1);
        selectDevicePop.setOnSelectListener(WatchFenceNoticeActivity.this);
        selectDevicePop.refenshDatas(mApplication.getWatchDevicesList());
    }

    private void setListener() {
        title_ll_right.setOnClickListener(this);
        recyclerView.setOnPtrRefreshListener(this);
    }

    private void findView() {
        context = this;
        title_ll_right = findViewById(R.id.subtitle_ll_right_two);
        btn_right = findViewById(R.id.subtitle_btn_right_two);
        iv_right = findViewById(R.id.subtitle_iv_right_two);
        recyclerView = findViewById(R.id.watch_fence_notice_recyclerView);
    }

    private void selectDevice() {
        // Rebuilds the popup if it has not been created yet.
        if (selectDevicePop == null) {
            initPopWindow();
        }
        // The arrow rotates 0→180 only when the popup actually opens, and onPopWindowDismiss turns
        // it 180→360, so repeated taps on an open popup don't rotate it twice.
        if (!selectDevicePop.isShowing()) {
            rotateAnimation(iv_right, 0, 180);
            selectDevicePop.showAtLocation(iv_right, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        isRefresh = false;
        // pageNO is advanced before the request and is rolled back if it fails, so a retry
        // after an error asks for the same page again.
        pageNO++;
        loadData();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        isRefresh = true;
        // Pages are zero-based, so a refresh always asks for page 0 again.
        pageNO = 0;
        loadData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.subtitle_ll_right_two:
                selectDevice();
                break;
        }
    }

    @Override
    public void onStudentSelected(DevicesBean dev) {

        // A null choice, or the device already shown (same id), is ignored so no reload happens.
        // Otherwise the title text changes and onRefreshBegin resets to page 0 and replaces the
        // list.
        if (dev != null && !devicesBean.getId().equals(dev.getId())) {
            devicesBean = dev;
            btn_right.setText(devicesBean.getNickname());
            // 切换设备
            onRefreshBegin(recyclerView.getPtrLayout());
        }
    }

    @Override
    public void onPopWindowDismiss() {
        rotateAnimation(iv_right, 180, 360);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The receiver was turned on by enabledRegisterReceiver(true) in onCreate; after the base
        // handling, every received broadcast also shows the fence-push toast.
        SysUtil.showLongToast(context, R.string.push_came_to_fence);
    }

    /**
     * With a null device bean the screen is not opened and only a toast is shown; the
     * "devicesBean" key must match the one read in getIntentData.
     */
    public static void launch(BaseActivity activity, DevicesBean devicesBean) {
        if (devicesBean != null) {
            Bundle b = new Bundle();
            b.putSerializable("devicesBean", devicesBean);
            activity.openActivity(WatchFenceNoticeActivity.class, b);
        } else {
            SysUtil.showShortToast(activity, "数据有误");
        }
    }


    /**
     * Inner class, so it uses the activity's context for inflating and the activity's current
     * devicesBean for row titles.
     */
    class FenceNoticeHomeAdapter extends SetRecyclerViewAdapter<MessageInfoBean, FenceNoticeHomeAdapter.FenceNoticeHomeHolder> implements View.OnClickListener {


        @Override
        public FenceNoticeHomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FenceNoticeHomeHolder(LayoutInflater.from(context).inflate(R.layout.item_watch_fence_notice, parent, false));
        }

        @Override
        public void onBindViewHolder(FenceNoticeHomeHolder holder, int position) {
            MessageInfoBean messageInfoBean = getItem(position);
            if (messageInfoBean != null) {
                // The bound bean is stored as the row's tag, so the single adapter-level onClick
                // can recover the tapped message without keeping positions.
                holder.item.setTag(messageInfoBean);
                holder.item.setOnClickListener(this);
                holder.setValue(position, messageInfoBean);
            }
        }

        @Override
        public void onClick(View view) {
            MessageInfoBean messageInfoBean = (MessageInfoBean) view.getTag();
            if (messageInfoBean != null) {
                WatchMessageLocationActivity.launch(WatchFenceNoticeActivity.this, messageInfoBean.type, messageInfoBean.getMessageLatLng());
            }
        }


        class FenceNoticeHomeHolder extends RecyclerView.ViewHolder {

            View item;
            TextView title;
            TextView time;
            TextView address;

            int position;

            public FenceNoticeHomeHolder(View convertView) {
                super(convertView);
                item = convertView.findViewById(R.id.item_watch_fence_notice);
                title = convertView.findViewById(R.id.item_watch_fence_notice_tv_title);
                time = convertView.findViewById(R.id.item_watch_fence_notice_tv_time);
                address = convertView.findViewById(R.id.item_watch_fence_notice_tv_address);
            }

            public void setValue(int position, MessageInfoBean messageInfoBean) {
                this.position = position;
                String name;

                WatchMessageLatLngBean watchMessageLatLngBean = messageInfoBean.getMessageLatLng();
                if (watchMessageLatLngBean != null) {
                    String state;
                    // Status "1" gives the entered text and any other value, including null, gives
                    // the left text. For example, nickname "Tom", status "1" and fence name
                    // "School" give "Tom已进入School". The nickname is taken from the currently
                    // selected device.
                    if ("1".equals(watchMessageLatLngBean.getStatus())) {
                        state = "已进入";
                    } else {
                        state = "已离开";
                    }
                    name = devicesBean.getNickname() + state + watchMessageLatLngBean.getFence_name();

                    address.setText(watchMessageLatLngBean.getAddress() == null ? "" : watchMessageLatLngBean.getAddress());
                } else {
                    name = messageInfoBean.title;
                    address.setText("");
                }
                title.setText(name);
                // The creation time is formatted with TimeUtils.getDateString2 using the pattern
                // yyyy-MM-dd HH:mm:ss.
                time.setText(TimeUtils.getDateString2(messageInfoBean.getCreate_at(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

}
