/*
 * Lists off-wrist and on-wrist events for a watch, with pull-down refresh, load-more paging and a
 * title-bar popup for switching between the user's watches. onCreate continues only when the
 * intent carries a DevicesBean and the application holds a non-empty watch list; otherwise it
 * shows a toast and finishes. After binding views it clears the off-wrist red-dot count, loads
 * page 0, registers a receiver and cancels notification 11. isRefresh and pageNO, set by the
 * refresh and load-more callbacks, decide whether loadData replaces or appends the adapter's rows.
 * Each row says whether the wearer took the watch off or put it on.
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
import com.garnovo.flparent.students_watch.bean.GeneralDeviceDataBean;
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

/**
 * 脱腕信息页面
 */
public class WatchTakeWristActivity extends BaseActivity implements View.OnClickListener, PopWindowChoiseUser.OnSelectListener, PtrRefreshListener {

    private Context context;
    private TextView btn_right; // 当前选中人的姓名(头部)
    private ImageView iv_right; // 向下(头部)的箭头
    private LinearLayout title_ll_right; // 点击头部,弹出右边对话框(头部右边的按钮)
    private PopWindowChoiseUser selectDevicePop; // 当前一个用户有多个(只能是一个)watch对象选择
    private RefreshRecyclerView recyclerView; // 列表
    private WatchTakeWristAdapter adapter; // 列表的适配器
    private DevicesBean devicesBean; // 设备对象
    /**
     * True for a pull-down refresh or a watch switch, so results replace the list; false for
     * load-more, so results are appended and pageNO is rolled back on error.
     */
    private boolean isRefresh = true; // 页面网络是否是刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_take_wrist);
        setBackListener();
        setDefinedTitle("脱腕消息");
        context = this;
        // getIntentData has to succeed first, because initView and loadData both read devicesBean.
        if (getIntentData()) {
            findView();
            setListener();
            initView();
            clearHotNum();
            loadData();
            enabledRegisterReceiver(true); // 注册接受器
            cancelNotification(11); // 取消脱腕的通知栏
        }else{
            SysUtil.showShortToast(context, "数据有误");
            finish();
        }
    }
    /**
     * 清除脱腕的红点数量
     */
    private void clearHotNum() {
        // Sets the stored off-wrist count to zero and saves the map, so the badge is cleared once
        // this page is opened.
        WatchRedDotBean bean = mApplication.getCurrentWatchRedDot();
        if (bean != null) {
            bean.setWristNum(0);
            mApplication.saveWatchRedDotMap();
        }
    }
    /**
     * 加载网络数据
     */
    private void loadData() {
        showProgress(); // 请求网络也弹出子角
        // Requests the "off_wrist" records for page pageNO with pageSize items, both inherited
        // fields, for the currently selected watch.
        WatchGeneralApi.loadDevicesDataList(this, recyclerView, devicesBean.getId(), "off_wrist", pageNO, pageSize, new WatchHttpCallBack<List<GeneralDeviceDataBean>>() {
            @Override
            public void onSuccess(WatchResponse response, List<GeneralDeviceDataBean> data) {
                if (isRefresh) {
                    adapter.replaceAll(data);
                } else {
                    adapter.addAll(data);
                }
                recyclerView.refreshComplete2();
                // Passes the list's new total and the size of this page (0 for a null result) so
                // the refresh and load-more mode can be updated.
                mYRecyclerViewMode(isRefresh, recyclerView, adapter.getItemCount(), data != null ? data.size() : 0);
                closeProgress();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                // On error after a load-more, pageNO is rolled back so the next attempt asks for
                // the same page again.
                if (!isRefresh) {
                    pageNO--;
                }
                recyclerView.refreshComplete2();
                closeProgress();
                SysUtil.showLongToast(context, msg);
            }
        });
    }

    /**
     * 获取手表的信息
     */
    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            devicesBean = (DevicesBean) bundle.getSerializable("devicesBean");
        }
        // True only when the extras held a devicesBean and the application's watch list is
        // non-empty, since the popup is filled from that list.
        return devicesBean!=null && !ValidateUtil.isEmpty(mApplication.getWatchDevicesList());
    }

    /**
     * 初始化view
     */
    private void initView() {
        adapter = new WatchTakeWristAdapter();
        // The list starts with pull-down refresh only; mYRecyclerViewMode is called after each
        // load.
        recyclerView.setMode(PtrFrameLayout.Mode.REFRESH);
        // A staggered grid with one vertical column works as a plain vertical list.
        recyclerView.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        initPopWindow(); // 初始化pop并且给与选择的默认值
        // The title shows the selected watch's nickname, and onStudentSelected updates it on a
        // switch.
        btn_right.setText(devicesBean.getNickname());
        title_ll_right.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化pop
     */
    private void initPopWindow() {
        selectDevicePop = new PopWindowChoiseUser(this); // 选择手表
        selectDevicePop.setPostion(1);
        selectDevicePop.setOnSelectListener(this);
        selectDevicePop.refenshDatas(mApplication.getWatchDevicesList());
    }

    /**
     * 添加监听
     */
    private void setListener() {
        title_ll_right.setOnClickListener(this);
        recyclerView.setOnPtrRefreshListener(this);
    }
    /**
     * 获取控件
     */
    private void findView() {
        context = this;
        title_ll_right = (LinearLayout) findViewById(R.id.subtitle_ll_right_two);
        btn_right = (TextView) findViewById(R.id.subtitle_btn_right_two);
        iv_right = (ImageView) findViewById(R.id.subtitle_iv_right_two);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.watch_take_wrist_recyclerView);
    }

    /**
     * 选择手表
     */
    private void selectDevice() {
        // The popup is normally built in initView; this rebuilds it if it is missing.
        if (selectDevicePop == null){
            initPopWindow(); // 初始化pop,并且给默认值
        }
        if (!selectDevicePop.isShowing()) {
            // The arrow turns from 0 to 180 degrees on opening, and onPopWindowDismiss turns it
            // from 180 to 360 when the popup closes.
            rotateAnimation(iv_right, 0, 180); // 向下的箭头变成向上的
            selectDevicePop.showAtLocation(iv_right, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 上拉页面
     */
    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        isRefresh = false;
        // Moves to the next page; for example, after page 0 the next request asks for page 1, and
        // onError undoes this step if the request fails.
        pageNO++;
        loadData();
    }

    /**
     * 下拉页面
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        isRefresh = true;
        // Paging restarts at page 0, and the results replace the whole list.
        pageNO = 0;
        loadData();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subtitle_ll_right_two:
                selectDevice();
                break;
        }
    }

    /**
     * 当前的手表被选中了
     * @param dev 选中的手表对象
     */
    @Override
    public void onStudentSelected(DevicesBean dev) {
        // Picking the watch that is already shown does nothing; another watch becomes current and
        // the list reloads from page 0 as if pulled down.
        if (dev != null && !devicesBean.getId().equals(dev.getId())) {
            devicesBean = dev;
            btn_right.setText(devicesBean.getNickname());
            onRefreshBegin(recyclerView.getPtrLayout()); // 当作下拉刷新的方式
        }
    }

    /**
     * pop页面关闭了
     */
    @Override
    public void onPopWindowDismiss() {
        rotateAnimation(iv_right, 180, 360); // 向上箭头变成向下的
    }

    /**
     * 接受广播器
     * @param context 上下文
     * @param intent 数据
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Along with the base class handling, each broadcast received here shows the off-wrist
        // push toast.
        SysUtil.showLongToast(context, R.string.push_came_to_wrist);
    }

    /**
     * 启动页面
     * @param activity 上下文
     * @param devicesBean 手表对象
     */
    public static void launch(BaseActivity activity,DevicesBean devicesBean) {
        // A null watch only shows a toast; otherwise it is passed under the "devicesBean" key that
        // getIntentData reads.
        if (devicesBean != null) {
            Bundle b = new Bundle();
            b.putSerializable("devicesBean",devicesBean);
            activity.openActivity(WatchTakeWristActivity.class,b);
        }else {
            SysUtil.showShortToast(activity, "数据有误");
        }
    }

    /**
     * 消息列表adpter
     */
    class WatchTakeWristAdapter extends SetRecyclerViewAdapter<GeneralDeviceDataBean, WatchTakeWristAdapter.WatchTakeWristViewHolder> {

        @Override
        public WatchTakeWristAdapter.WatchTakeWristViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WatchTakeWristAdapter.WatchTakeWristViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_watch_take_wrist, parent, false));
        }

        @Override
        public void onBindViewHolder(WatchTakeWristAdapter.WatchTakeWristViewHolder holder, int position) {
            final GeneralDeviceDataBean bean = getItem(position);
            // Null items are skipped, so the recycled holder keeps whatever it showed before.
            if (bean != null) {
                holder.setValue(position, bean);
            }
        }

        class WatchTakeWristViewHolder extends RecyclerView.ViewHolder {

            TextView title; // 标题
            TextView time; // 时间
            int position; // 位置

            public WatchTakeWristViewHolder(View convertView) {
                super(convertView);
                title = (TextView) convertView.findViewById(R.id.item_watch_take_wrist_tv_title);
                time = (TextView) convertView.findViewById(R.id.item_watch_take_wrist_tv_time);
            }

            /**
             * 设置值
             * @param position  位置
             * @param bean 项目的值
             */
            public void setValue(int position, GeneralDeviceDataBean bean) {
                this.position = position;
                // A value of exactly 1.0 is shown as "took the watch off" in black; any other
                // value is shown as "put the watch on" in teal. The nickname always comes from the
                // currently selected watch.
                if (bean.getDataNum() == 1.0f) {
                    title.setText(devicesBean.getNickname() + "脱下手表了");
                    title.setTextColor(context.getResources().getColor(R.color.watch_black));
                } else {
                    title.setText(devicesBean.getNickname() + "已经戴上手表");
                    title.setTextColor(context.getResources().getColor(R.color.c_29BEAA));
                }
                // Times are shown to the minute, unlike the step page, which also shows seconds.
                time.setText(TimeUtils.getDateString(bean.getCreate_at(), "yyyy-MM-dd HH:mm"));
            }
        }


    }

}
