/*
 * Runs the watch home screen: an AMap map showing the selected student watch's last position and
 * its safety fences, plus battery, online or disabled state, unread badges and an animated bottom
 * function menu. onCreate reads the intent extras, then init takes the device list from the
 * application object, picks its first entry and calls findView, initView, setListener, initData
 * and notificationJump in that order. initData ends by starting a Timer whose task posts to a
 * main-thread Handler every two minutes, and each tick fires the position, battery, fence and
 * online-state requests whose callbacks update the views. Picking another device in the popup
 * replaces currentDevicesBean, redraws the name and marker and restarts the timer, so the next
 * tick loads data for the new device.
 */
package com.garnovo.flparent.students_watch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.attendance.activity.AttendanceActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchFenceApi;
import com.garnovo.flparent.students_watch.api.WatchGeneralApi;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.api.WatchHomeFunctionApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.GeneralDeviceAttrBean;
import com.garnovo.flparent.students_watch.bean.GeneralDeviceDataBean;
import com.garnovo.flparent.students_watch.bean.WatchFenceBean;
import com.garnovo.flparent.students_watch.bean.WatchPositionBean;
import com.garnovo.flparent.students_watch.bean.WatchRedDotBean;
import com.garnovo.flparent.students_watch.bean.WatchUserInfo;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.view.BatteryView;
import com.garnovo.flparent.view.TextViewVertical;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for clicks on its own views and for device choices from the device popup. Most callbacks
 * and helpers read currentDevicesBean, which is set once in init and replaced only in
 * onStudentSelected.
 */
public class WatchHomeActivity extends BaseActivity implements View.OnClickListener, PopWindowChoiseUser.OnSelectListener {

    /**
     * Set to this in onCreate before anything else runs, because later toasts and resource lookups
     * go through this field.
     */
    private Context context;

    //圆形安全围栏集合
    private List<Circle> circleList;
    //多边形安全围栏集合
    private List<Polygon> polygonList;
    /**
     * Holds the markers drawn for the current device. updateStudentMarkerIcon removes and clears
     * every entry before drawing again, so old positions do not stay on the map.
     */
    private List<Marker> deviceMarkerList;
    //地图
    private MapView mMapView;
    /**
     * Taken from mMapView only once, in initView. Every marker, circle and polygon on this screen
     * is added through it.
     */
    private AMap aMap;
    //跳转请求码
    private final int requestCode_fence = 10;

    //设置界面请求码
    private final int requestCode_device_state = 11;

    //当前用户信息
    private WatchUserInfo watchUserInfo;

    //当前的设备集合
    private List<DevicesBean> watchDevicesList;

    //当前选择的设备
    private DevicesBean currentDevicesBean;

    //上个界面传过来的学生
    private StudentBean currentStudentBean;
    //昵称截取的首字
    private String simpleName = " ";

    private LinearLayout title_rl;
    private ImageView title_icon;
    private TextView tv_title_centre;
    private TextView btn_right;
    //选择设备pop
    private PopWindowChoiseUser selectDevicePop;
    //手表位置地址
    private TextView tv_address;
    //刷新位置
    private ImageView tv_refresh_location;
    //电量显示
    private BatteryView electricity_icon;
    //电量
    private TextView tv_electricity;
    //刷新位置时间
    private TextView tv_refresh_location_time;
    //设备状态
    private LinearLayout ll_devices_state;
    //设备状态文字显示
    private TextView tv_devices_state;
    //设备禁用状态
    private boolean isDeviceDisble = false;

    //定时器时间
    private final int time = 2 * 60 * 1000;

    //定时器标识
    private Timer mTimer;
    /**
     * Only posts a message to timerHandler. TimerTask runs on the Timer's own thread, and the
     * views may only be touched from the main thread.
     */
    private TimerTask mTimertask;
    //通知跳转类型
    private int jumpType = 0;

    //底部菜单
    //计步计数
    private TextView tv_step_gauge;
    //考勤
    private TextView tv_attendance;
    //设备增加
    private TextView tv_add_equipment;
    //闹钟
    private TextView tv_alarm_clock;
    //寻找设备
    private TextView tv_serach_equipment;
    //监护人
    private TextView tv_guardian;
    //定位模式
    private TextView tv_position_mode;
    //设置
    private TextView tv_set;
    //脱腕 求助 围栏提示
    private ImageView iv_prompt_watch;
    private ImageView iv_prompt_warning;
    private ImageView iv_prompt_alarm;
    //信息 功能 轨迹
    private ImageView iv_message;
    private ImageView iv_function;
    private ImageView iv_trajectory;
    //底部菜单
    private FrameLayout fl_bottom_menu;
    //手表显示框
    private LinearLayout ll_wrist_show;
    //是否展开底部菜单
    private boolean isSpreadBottomMenu = false;
    //底部菜单是否正在动画
    private boolean isSpreadBottomMenuing = false;
    //底部菜单 收起和展开时的宽高
    private int s_w, s_h, l_w, l_h;
    //动画结束监听
    private Animator.AnimatorListener animatorListener;
    //底部功能打开动画的集合
    private AnimatorSet openAnimSet;
    //底部功能关闭动画的集合
    private AnimatorSet closeAnimSet;
    //小红点
    private TextView tv_hot_watch, tv_hot_warning, tv_hot_alarm, tv_message_hot;
    //手表状态显示框文字信息
    private TextViewVertical tv_wrist_show_content_one, tv_wrist_show_content_one2, tv_wrist_show_content_there;

    /**
     * Receives the event time formatted as HH:mm in shwoWristStates.
     */
    private TextView tv_wrist_show_content_two;
    //箭头
    private ImageView iv_wrist_show_arrow;
    //手表显示框隐藏动画
    private ValueAnimator hideAnimator;

    /**
     * The steps run in a fixed order: getIntentData must run before init, because init ends with
     * notificationJump, which reads the jumpType taken from the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_home);
        setBackListener();
        context = this;

        getIntentData();

        init(savedInstanceState);

        // Cancels the notification with the same id that onRestart cancels. The helper comes from
        // BaseActivity.
        cancelNotification(100000);
    }

    /**
     * 基本数据初始化
     */
    private void init(Bundle savedInstanceState) {
        // The user and device list come from the application object, not from the intent. When the
        // list is empty the screen shows a toast and finishes without finding any views.
        watchUserInfo = mApplication.getWatchUserInfo();
        watchDevicesList = mApplication.getWatchDevicesList();
        if (!ValidateUtil.isEmpty(watchDevicesList)) {
            // The first device is the default. Passing it to setWatchDev stores the same device on
            // the application object that the rest of the app reads.
            currentDevicesBean = watchDevicesList.get(0);
            mApplication.setWatchDev(currentDevicesBean);
            // findView must come first, because initView, setListener and initData all use the
            // view fields it fills.
            findView(savedInstanceState);
            initView();
            setListener();
            initData();
            // Runs last so that the screen it may open starts after the map, views and timer are
            // ready.
            notificationJump();
        } else {
            SysUtil.showShortToast(context, "数据有误");
            finish();
        }
    }

    /**
     * 通知跳转
     */
    private void notificationJump() {
        // jumpType 1 opens the help screen, 2 the fence notices and 3 the wrist notices. A value
        // of 0 (the default) or any other value opens nothing.
        if (jumpType == 1) {
            openHelpActivity();
        } else if (jumpType == 2) {
            openFenceActivity();
        } else if (jumpType == 3) {
            openWristActivity();
        }
    }

    private void initData() {

        // l_w and l_h are the size of the expanded bottom menu, and s_w and s_h its collapsed
        // size. The open and close animators move between these pixel values, and
        // showWristAnimator compares the menu's height against s_h.
        l_w = context.getResources().getDimensionPixelOffset(R.dimen.space_300);
        s_w = context.getResources().getDimensionPixelOffset(R.dimen.watch_home_bottom_menu_min_w);
        l_h = context.getResources().getDimensionPixelOffset(R.dimen.space_183);
        s_h = context.getResources().getDimensionPixelOffset(R.dimen.watch_home_bottom_menu_min_h);

        // The lists must exist before initTimer below, because the first tick is scheduled with no
        // delay and its callbacks add overlays to them.
        circleList = new ArrayList<>();
        polygonList = new ArrayList<>();
        deviceMarkerList = new ArrayList<>();
        // simpleName is the nickname's first char, so a nickname such as "Tom" gives "T". When the
        // nickname is empty, simpleName keeps its initial single space.
        if (!ValidateUtil.isEmpty(currentDevicesBean.getNickname())) {
            simpleName = currentDevicesBean.getNickname().substring(0, 1);
        }
        initTimer();
    }

    /**
     * Called after a device switch or a rename. It refreshes the title and simpleName, then
     * redraws the marker at the coordinates stored on the bean so the new first char appears.
     */
    private void resetName() {
        if (currentDevicesBean != null && !ValidateUtil.isEmpty(currentDevicesBean.getNickname())) {
            tv_title_centre.setText(currentDevicesBean.getNickname());
            simpleName = currentDevicesBean.getNickname().substring(0, 1);

            // The marker is redrawn only when neither stored coordinate equals -1.
            if (currentDevicesBean.lat != -1 && currentDevicesBean.lng != -1) {
                updateStudentMarkerIcon(new LatLng(currentDevicesBean.lat, currentDevicesBean.lng));
            }
        }
    }

    /**
     * 定时刷新
     */
    private void initTimer() {
        // The period is time, 2 * 60 * 1000 = 120000 ms. The first delay is 0, so a new timer
        // loads data at once.
        mTimer = new Timer();
        mTimertask = new TimerTask() {
            @Override
            public void run() {
                // obtainMessage(0) sets what to 0, but handleMessage ignores the message fields.
                timerHandler.sendMessage(timerHandler.obtainMessage(0));
            }
        };
        mTimer.schedule(mTimertask, 0, time);
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so it is bound to
     * the main thread's Looper and updateDataByNet runs on the UI thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateDataByNet();
        }
    };

    /**
     * Starts four independent requests for the current device: last position, battery, fences and
     * online state. Their callbacks may finish in any order. The numbers 100 to 103 are passed to
     * the API helpers as request tags.
     */
    private void updateDataByNet() {
        if (currentDevicesBean != null && !ValidateUtil.isEmpty(currentDevicesBean.getId())) {

            //位置
            loadDeviceLastPosition(100);
            //电量
            WatchGeneralApi.loadDevicesDataList(this, 101, currentDevicesBean.getId(), "bat", 0, 1, new WatchHttpCallBack<List<GeneralDeviceDataBean>>() {
                @Override
                public void onSuccess(WatchResponse response, List<GeneralDeviceDataBean> data) {
                    // An empty battery result hides both the text and the icon.
                    if (!ValidateUtil.isEmpty(data)) {
                        try {
                            // Only the first entry is read, and its value is a string, so it is
                            // parsed with Float.parseFloat.
                            String power = data.get(0).getData();

                            // Values of 20 or below turn the text red (c_fe0000): "15" gives red,
                            // while "80" gives c_29BEAA. If parsing throws, the catch below leaves
                            // the battery views as they were.
                            if (Float.parseFloat(power) <= 20) {
                                tv_electricity.setTextColor(getResources().getColor(R.color.c_fe0000));

                            } else {
                                tv_electricity.setTextColor(getResources().getColor(R.color.c_29BEAA));
                            }
                            tv_electricity.setText("设备电量" + power + "%");
                            electricity_icon.setPower(Float.parseFloat(power));
                            electricity_icon.setVisibility(View.VISIBLE);
                            tv_electricity.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    } else {
                        // The text becomes INVISIBLE and keeps its space in the layout, while the
                        // icon becomes GONE and gives its space up.
                        tv_electricity.setVisibility(View.INVISIBLE);
                        electricity_icon.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(WatchResponse response, String msg) {
                }
            });
            //围栏数据
            loadFenceData();

            loadDeviceIsOnline();
        }

    }

    /**
     * 加载在线状态
     */
    private void loadDeviceIsOnline() {
        // Status -1 and status 0 both show the offline banner and the second watch icon. Status 1
        // counts as online, and any other value only hides the banner.
        WatchHomeApi.loadDeviceIsOnline(this, 103, currentDevicesBean.getId(), new WatchHttpCallBack<GeneralDeviceAttrBean>() {
            @Override
            public void onSuccess(WatchResponse response, GeneralDeviceAttrBean data) {
                if (!ValidateUtil.isEmpty(data)) {
                    if (data.getOnlineStatusNum() == -1) {
                        tv_devices_state.setText("设备离线");
                        ll_devices_state.setVisibility(View.VISIBLE);
                        iv_prompt_watch.setImageResource(R.drawable.watch_home_icon2);
                    } else if (data.getOnlineStatusNum() == 0) {
                        tv_devices_state.setText("设备离线");
                        ll_devices_state.setVisibility(View.VISIBLE);
                        iv_prompt_watch.setImageResource(R.drawable.watch_home_icon2);
                    } else if (data.getOnlineStatusNum() == 1) {
                        // When the device is online, the wrist icon follows the red-dot bean on
                        // the application object: wrist state 1 uses the same icon as offline. If
                        // the bean is null, the icon keeps its current image.
                        WatchRedDotBean bean = mApplication.getCurrentWatchRedDot();
                        if (bean != null) {
                            if (bean.getWristState() == 1) {
                                iv_prompt_watch.setImageResource(R.drawable.watch_home_icon2);
                            } else {
                                iv_prompt_watch.setImageResource(R.drawable.watch_home_icon);
                            }
                        }

                        tv_devices_state.setText("");
                        ll_devices_state.setVisibility(View.GONE);
                        // These two requests are made only for an online device. The banner is
                        // hidden first, and loadDevicesDisableState may then show it again with
                        // the disabled text. For an offline device this step is skipped, so
                        // isDeviceDisble keeps the value from the last check.
                        WatchHomeApi.homeDevicePosition(this, 104, currentDevicesBean.getId());
                        loadDevicesDisableState();
                    } else {
                        // Hides the banner without changing its text.
                        ll_devices_state.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onError(WatchResponse response, String msg) {

            }
        });


    }

    /**
     * 加载围栏数据
     */
    private void loadFenceData() {
        // The server list replaces every fence drawn on the map, and an empty list removes them
        // all. On error the current overlays stay.
        WatchFenceApi.loadFenceData(this, 102, currentDevicesBean.getId(), new WatchHttpCallBack<List<WatchFenceBean>>() {
            @Override
            public void onSuccess(WatchResponse response, List<WatchFenceBean> data) {
                if (!ValidateUtil.isEmpty(data)) {
                    resetFence(data);
                } else {
                    removeFence();
                }
            }

            @Override
            public void onError(WatchResponse response, String msg) {

            }
        });
    }

    /**
     * 加载学生设备最后一次位置信息
     */
    private void loadDeviceLastPosition(final Object touch) {
        // touch is passed through as the request tag: 100 for timer ticks, or the refresh view for
        // a manual refresh. closeProgress is called in both callbacks even when no progress dialog
        // was shown, and each failure, including one on a timer tick, shows the error message as a
        // toast.
        WatchHomeApi.loadDeviceLastPosition(this, touch, currentDevicesBean.getId(), new WatchHttpCallBack<WatchPositionBean>() {
            @Override
            public void onSuccess(WatchResponse response, WatchPositionBean data) {
                closeProgress();
                if (data != null) {
                    updateDevicePosition(data);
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
     * 设备禁用状态
     */
    private void loadDevicesDisableState() {
        // Reads the OFFCLASS attribute. A value of 1 sets isDeviceDisble, and then a tap on the
        // banner opens SetDevBanActivity. Any other value clears the flag but leaves the banner as
        // it is.
        WatchGeneralApi.loadDevicesAttr(this, 105, currentDevicesBean.getId(), "OFFCLASS", new WatchHttpCallBack<GeneralDeviceAttrBean>() {
            @Override
            public void onSuccess(WatchResponse response, GeneralDeviceAttrBean data) {
                if (!ValidateUtil.isEmpty(data)) {
                    if (data.getOFFCLASSNum() == 1) {
                        tv_devices_state.setText("设备禁用中");
                        ll_devices_state.setVisibility(View.VISIBLE);
                        isDeviceDisble = true;
                    } else {
                        isDeviceDisble = false;
                    }
                }
            }

            @Override
            public void onError(WatchResponse response, String msg) {

            }
        });
    }

    /**
     * The address and the location time are always shown. The marker moves only when both
     * coordinate strings are present and parse as doubles. A parse failure is caught, and the old
     * marker stays.
     */
    private void updateDevicePosition(WatchPositionBean data) {
        tv_address.setText(data.getAddress());
        tv_refresh_location_time.setText("定位时间：" + TimeUtils.getDateString(data.getCreate_at(), "yyyy-MM-dd HH:mm:ss"));
        String lat = data.getLat();
        String lng = data.getLng();
        if (!ValidateUtil.isEmpty(lat) && !ValidateUtil.isEmpty(lng)) {
            try {
                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                updateStudentMarkerIcon(latLng);
            } catch (Exception e) {

            }
        }

    }

    /**
     * A null position is ignored. Otherwise the coordinates are saved on the device bean, where
     * resetName can read them later, and the marker is redrawn with the current simpleName.
     */
    private void updateStudentMarkerIcon(LatLng latLng) {
        if (latLng != null) {
            if (!ValidateUtil.isEmpty(deviceMarkerList)) {
                for (int i = 0; i < deviceMarkerList.size(); i++) {
                    // Every old marker is removed from the map before the list is cleared,
                    // otherwise it would stay on the map with no reference left to remove it.
                    deviceMarkerList.get(i).remove();
                }
                deviceMarkerList.clear();
            }
            // The coordinates are written to the shared device bean before drawing, so a later
            // name change can redraw at this point without a new request.
            currentDevicesBean.setLatLng(latLng.latitude, latLng.longitude);
            loadStudentMarkerIcon(context, aMap, currentDevicesBean, latLng, simpleName, deviceMarkerList);
        }
    }

    /**
     * 设置围栏
     */
    private void resetFence(List<WatchFenceBean> list) {
        // Removing before drawing keeps repeated loads from stacking copies of the same fence.
        removeFence();
        updateFence(list);
    }

    /**
     * 移除围栏
     */
    private void removeFence() {
        // Null entries are skipped. Both lists are emptied after their overlays are removed, so a
        // second call has nothing left to remove.
        if (!ValidateUtil.isEmpty(circleList)) {
            for (int i = 0; i < circleList.size(); i++) {
                Circle bean = circleList.get(i);
                if (bean != null) {
                    bean.remove();
                }
            }
            circleList.clear();

        }
        if (!ValidateUtil.isEmpty(polygonList)) {
            for (int i = 0; i < polygonList.size(); i++) {
                Polygon bean = polygonList.get(i);
                if (bean != null) {
                    bean.remove();
                }
            }
            polygonList.clear();

        }

    }

    /**
     * 更新围栏
     */
    private void updateFence(List<WatchFenceBean> list) {
        // Only the types "CIRCLE" and "POLY" are drawn. A fence of any other type is skipped
        // without notice.
        for (int i = 0; i < list.size(); i++) {
            WatchFenceBean bean = list.get(i);
            if ("CIRCLE".equals(bean.getType())) {
                drawCircle(bean);
            } else if ("POLY".equals(bean.getType())) {
                drawPolygon(bean);
            }
        }
    }

    /**
     * The first point is the centre, and getExtraNum is the radius, which AMap's CircleOptions
     * takes in metres. The fill has alpha 70 out of 255 and the stroke width is 0. If a coordinate
     * fails to parse, this fence is not drawn.
     */
    private void drawCircle(WatchFenceBean bean) {
        if (!ValidateUtil.isEmpty(bean.getPointsList())) {
            WatchFenceBean.Point point = bean.getPointsList().get(0);

            try {
                CircleOptions circleOptions = new CircleOptions().center(new LatLng(Double.parseDouble(point.lat), Double.parseDouble(point.lng)))
                        .radius(bean.getExtraNum());
                circleOptions.fillColor(Color.argb(70, 41, 190, 170)).strokeWidth(0);
                circleList.add(aMap.addCircle(circleOptions));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each point is parsed on its own, and a bad point is dropped while the rest are kept. The
     * polygon is added even if this leaves fewer points than listed.
     */
    private void drawPolygon(WatchFenceBean bean) {
        List<WatchFenceBean.Point> list = bean.getPointsList();
        if (!ValidateUtil.isEmpty(list)) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.strokeWidth(0).fillColor(Color.argb(70, 41, 190, 170));
            for (int i = 0; i < list.size(); i++) {
                WatchFenceBean.Point point = list.get(i);

                try {
                    polygonOptions.add(new LatLng(Double.parseDouble(point.lat), Double.parseDouble(point.lng)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            polygonList.add(aMap.addPolygon(polygonOptions));
        }
    }

    /**
     * Reads the extras written by launch. jumpType defaults to 0 when it is missing, and a null
     * intent or null extras leave both fields unchanged.
     */
    private void getIntentData() {
        Bundle b = null;
        if (getIntent() != null) {
            b = getIntent().getExtras();
        }
        if (b != null) {
            currentStudentBean = (StudentBean) b.getSerializable("studentBean");
            jumpType = b.getInt("jumpType", 0);
        }
    }

    /**
     * aMap is fetched and set up only while it is null. clear() removes any overlays before the
     * zoom and location style are applied.
     */
    private void initView() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.clear();
            initMap();
        }
        initOtherView();
        initPopWindow();
    }

    /**
     * Gives the popup the same device list that init read, and sets this activity as its listener
     * so that onStudentSelected and onPopWindowDismiss are called.
     */
    private void initPopWindow() {
        selectDevicePop = new PopWindowChoiseUser(this);
        selectDevicePop.setPostion(2);
        selectDevicePop.setOnSelectListener(this);
        selectDevicePop.refenshDatas(watchDevicesList);
    }

    /**
     * Shows the title arrow and the fence button, and puts the current device's nickname in the
     * title.
     */
    private void initOtherView() {
        //标题部分
        title_icon.setVisibility(View.VISIBLE);
        btn_right.setText("安全围栏");
        btn_right.setVisibility(View.VISIBLE);

        if (currentDevicesBean != null) {
            tv_title_centre.setText(currentDevicesBean.getNickname());
        }

    }

    /**
     * 初始化地图信息
     */
    private void initMap() {
        // Zooms the camera to level 16 and hides the built-in zoom buttons.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        aMap.getUiSettings().setZoomControlsEnabled(false);

        initLocationStyle();
    }

    /**
     * Shows the phone's own location with a custom icon, refreshed every 2 * 1000 ms. Fully
     * transparent colours and a 0 stroke width hide the accuracy circle.
     */
    private void initLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.watch_locate_myself));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(2 * 1000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * MapView needs its lifecycle forwarded: onCreate here, then onResume, onPause,
     * onSaveInstanceState and onDestroy in the matching lifecycle methods of this class.
     */
    private void findView(Bundle savedInstanceState) {
        //地图
        mMapView = (MapView) findViewById(R.id.watch_home_mapView);
        mMapView.onCreate(savedInstanceState);
        //顶部标题
        title_rl = (LinearLayout) findViewById(R.id.subtitle_watch_home_title_ll);
        tv_title_centre = (TextView) findViewById(R.id.title_centre_tv);
        title_icon = (ImageView) findViewById(R.id.subtitle_watch_home_title_iv);
        btn_right = (TextView) findViewById(R.id.subtitle_watch_home_tv_right);
        //手表位置地址
        tv_address = (TextView) findViewById(R.id.watch_home_tv_address);
        //刷新位置
        tv_refresh_location = (ImageView) findViewById(R.id.watch_home_tv_refresh_location);
        //电量显示
        electricity_icon = findViewById(R.id.watch_home_electricity_icon);
        //电量
        tv_electricity = findViewById(R.id.watch_home_tv_electricity);
        //刷新位置时间
        tv_refresh_location_time = (TextView) findViewById(R.id.watch_home_tv_refresh_location_time);
        //设备状态
        ll_devices_state = (LinearLayout) findViewById(R.id.watch_home_ll_devices_state);
        //设备状态文字显示
        tv_devices_state = (TextView) findViewById(R.id.watch_home_tv_devices_state);
        //底部菜单布局
        fl_bottom_menu = (FrameLayout) findViewById(R.id.watch_home_fl_bottom_menu);
        // 底部菜单  计步计数、考勤 、设备增加、闹钟、 寻找设备、监护人、定位模式、设置
        tv_step_gauge = (TextView) findViewById(R.id.watch_home_tv_step_gauge);
        tv_attendance = (TextView) findViewById(R.id.watch_home_tv_attendance);
        tv_add_equipment = (TextView) findViewById(R.id.watch_home_tv_add_equipment);
        tv_alarm_clock = (TextView) findViewById(R.id.watch_home_tv_alarm_clock);
        tv_serach_equipment = (TextView) findViewById(R.id.watch_home_tv_serach_equipment);
        tv_guardian = (TextView) findViewById(R.id.watch_home_tv_guardian);
        tv_position_mode = (TextView) findViewById(R.id.watch_home_tv_position_mode);
        tv_set = (TextView) findViewById(R.id.watch_home_tv_set);
        iv_prompt_watch = (ImageView) findViewById(R.id.watch_home_iv_prompt_watch);
        iv_prompt_warning = (ImageView) findViewById(R.id.watch_home_iv_prompt_warning);
        iv_prompt_alarm = (ImageView) findViewById(R.id.watch_home_iv_prompt_alarm);
        iv_message = (ImageView) findViewById(R.id.watch_home_iv_message);
        iv_function = (ImageView) findViewById(R.id.watch_home_iv_function);
        iv_trajectory = (ImageView) findViewById(R.id.watch_home_iv_trajectory);

        // 小红点
        tv_hot_watch = (TextView) findViewById(R.id.watch_home_tv_prompt_watch_hot);
        tv_hot_warning = (TextView) findViewById(R.id.watch_home_tv_prompt_warning_hot);
        tv_hot_alarm = (TextView) findViewById(R.id.watch_home_tv_prompt_alarm_hot);
        tv_message_hot = (TextView) findViewById(R.id.watch_home_tv_message_hot);

        //手表状态框
        ll_wrist_show = findViewById(R.id.watch_home_ll_wrist_show_kuang);
        tv_wrist_show_content_one = findViewById(R.id.watch_home_tv_wrist_show_content_one);
        tv_wrist_show_content_one2 = findViewById(R.id.watch_home_tv_wrist_show_content_one2);
        tv_wrist_show_content_two = findViewById(R.id.watch_home_tv_wrist_show_content_two);
        tv_wrist_show_content_there = findViewById(R.id.watch_home_tv_wrist_show_content_there);
        iv_wrist_show_arrow = findViewById(R.id.watch_home_iv_wrist_show_arrow);
    }

    /**
     * The shared listener sets isSpreadBottomMenuing when an open or close set starts and clears
     * it when the set ends. startAnimatorBottomMenu reads this flag to ignore taps during an
     * animation. The listener is created here, before either set is built lazily.
     */
    private void setListener() {
        animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSpreadBottomMenuing = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isSpreadBottomMenuing = true;
            }
        };
        // All of these views go through the single onClick below.
        ll_devices_state.setOnClickListener(this);
        title_rl.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_refresh_location.setOnClickListener(this);
        tv_step_gauge.setOnClickListener(this);
        tv_attendance.setOnClickListener(this);
        tv_add_equipment.setOnClickListener(this);
        tv_alarm_clock.setOnClickListener(this);
        tv_serach_equipment.setOnClickListener(this);
        tv_guardian.setOnClickListener(this);
        tv_position_mode.setOnClickListener(this);
        tv_set.setOnClickListener(this);
        iv_prompt_watch.setOnClickListener(this);
        iv_prompt_warning.setOnClickListener(this);
        iv_prompt_alarm.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_function.setOnClickListener(this);
        iv_trajectory.setOnClickListener(this);
        iv_wrist_show_arrow.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Destroying the timer stops further ticks, so no new requests are sent from this screen
        // after it is gone.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        destroyTimer();
    }

    /**
     * Cancels the task and the timer, purges the queue and drops both references. The null checks
     * allow repeated calls, and initTimer builds a new pair afterwards.
     */
    private void destroyTimer() {
        if (mTimertask != null) {
            mTimertask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        mTimer = null;
        mTimertask = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The same notification is cancelled again each time the user returns to this screen.
        cancelNotification(100000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badges are re-read from the application object and the chat client on every resume,
        // so counts changed on other screens show up here.
        mMapView.onResume();
        initHot();
        initMessageHot();
    }

    /**
     * 聊天未读小红点
     */
    public void initMessageHot() {

        // Looks up the Hyphenate conversation by the device's group id and shows its unread count
        // on the message badge. If there is no conversation, the badge is left as it is.
        if (currentDevicesBean != null && !ValidateUtil.isEmpty(currentDevicesBean.getHuanxin_gid())) {

            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(currentDevicesBean.getHuanxin_gid());
            if (conversation != null) {
                setCratCont(conversation.getUnreadMsgCount(), tv_message_hot);
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 选择设备
     */
    private void selectDevice() {
        // The arrow turns 0 to 180 degrees on open, and onPopWindowDismiss turns it 180 to 360, so
        // it ends in its starting pose. The check keeps a second tap from showing the popup twice.
        if (selectDevicePop == null) {
            initPopWindow();
        }
        if (!selectDevicePop.isShowing()) {
            rotateAnimation(title_icon, 0, 180);
            selectDevicePop.showAtLocation(tv_title_centre, Gravity.CENTER, 0, 0);
        }

    }

    @Override
    public void onStudentSelected(DevicesBean dev) {
        // The new device is shared with the application before resetName redraws. Restarting the
        // timer triggers an immediate load of position, battery, fences and online state for the
        // new device.
        currentDevicesBean = dev;
        mApplication.setWatchDev(currentDevicesBean);
        resetName();
        destroyTimer();
        initTimer();
        initHot();
        hideWristAnimator();
    }

    /**
     * 初始化所有小红点
     */
    private void initHot() {
        // The three badge counts come from the application's red-dot bean. If the bean is null,
        // the badges keep their current values.
        WatchRedDotBean hotBeab = mApplication.getCurrentWatchRedDot();
        if (hotBeab != null) {
            updataFenceHotNum(hotBeab.getFenceNum());
            updataHelpHotNum(hotBeab.getHelpNum());
            updataWristHotNum(hotBeab.getWristNum());
        }
    }

    @Override
    public void onPopWindowDismiss() {
        rotateAnimation(title_icon, 180, 360);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //手表位置刷新
            case R.id.watch_home_tv_refresh_location:
                refreshDeviceLastPosition();
                break;
            //设备状态
            case R.id.watch_home_ll_devices_state:
                // The banner opens a screen only while the device is marked disabled. A tap on the
                // offline banner does nothing.
                if (isDeviceDisble) {
                    openActivity(SetDevBanActivity.class);
                }
                break;
            //收回手表提示栏
            case R.id.watch_home_iv_wrist_show_arrow:
                hideWristAnimator();
                break;
            //手表提示
            case R.id.watch_home_iv_prompt_watch:
                openWristActivity();
                break;
            //求助信息
            case R.id.watch_home_iv_prompt_warning:
                openHelpActivity();
                break;
            //围栏提醒
            case R.id.watch_home_iv_prompt_alarm:
                openFenceActivity();
                break;
            //寻找设备
            case R.id.watch_home_tv_serach_equipment:
                openActivity(FindDevActivity.class);
                break;
            //监护人
            case R.id.watch_home_tv_guardian:
                openActivity(GuardiansActivity.class);
                break;
            //定位模式
            case R.id.watch_home_tv_position_mode:
                openActivity(SetLocateModeActivity.class);
                break;
            //设置
            case R.id.watch_home_tv_set:
                // The result comes back in onActivityResult under requestCode_device_state, which
                // may reload the online state or the name.
                openActivityForResult(SetWatchActivity.class, null, requestCode_device_state);
                break;

            //计步计数
            case R.id.watch_home_tv_step_gauge:
                if (currentDevicesBean != null) {
                    openActivity(WatchStepGaugeActivity.class);
                } else {
                    SysUtil.showShortToast(context, "数据有误");
                }
                break;
            //考勤
            case R.id.watch_home_tv_attendance:
                // This screen passes jumpType 1 to the attendance screen.
                Bundle bundle = new Bundle();
                bundle.putInt("jumpType", 1);
                openActivity(AttendanceActivity.class, bundle);
                break;
            //设备增加
            case R.id.watch_home_tv_add_equipment:
                WatchAddEquipmentActivity.launch(this);
                break;
            //闹钟
            case R.id.watch_home_tv_alarm_clock:
                openActivity(DevAlarmClockActivity.class);
                break;
            //聊天
            case R.id.watch_home_iv_message:
                // The chat needs both the device id, used to load the users, and the group id,
                // used by the chat screen.
                if (currentDevicesBean != null && !ValidateUtil.isEmpty(currentDevicesBean.getId()) && !ValidateUtil.isEmpty(currentDevicesBean.getHuanxin_gid())) {
                    loadDeviceUser(currentDevicesBean);
                } else {
                    SysUtil.showShortToast(context, "数据有误");
                }
                break;
            //功能
            case R.id.watch_home_iv_function:
                // Each tap toggles the menu between open and closed.
                startAnimatorBottomMenu();
                break;
            //轨迹
            case R.id.watch_home_iv_trajectory:
                WatchTrajectoryActivity.launch(this, currentDevicesBean);
                break;
            //选择设备
            case R.id.subtitle_watch_home_title_ll:
                selectDevice();
                break;
            //安全围栏
            case R.id.subtitle_watch_home_tv_right:
                if (currentDevicesBean != null) {
                    openActivityForResult(SecurityFenceActivity.class, null, requestCode_fence);
                } else {
                    SysUtil.showShortToast(context, "数据有误");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新位置
     */
    private void refreshDeviceLastPosition() {
        // A manual refresh shows a progress dialog and tags the request with the refresh view. The
        // dialog is closed in either callback.
        if (currentDevicesBean != null && !ValidateUtil.isEmpty(currentDevicesBean.getId())) {
            showProgress();
            loadDeviceLastPosition(tv_refresh_location);
        } else {
            SysUtil.showShortToast(context, "数据有误");
        }

    }

    /**
     * 显示手表提示栏
     */
    private void showWristAnimator() {
        // Runs only when the box is not already visible. It starts an entry animation that uses
        // the space_300 dimension as its offset, then makes the box visible.
        if (ll_wrist_show.getVisibility() != View.VISIBLE) {
            int h = context.getResources().getDimensionPixelOffset(R.dimen.space_300);
            translateAnimation(ll_wrist_show, 0, 0, -h, 0, false, null);
            ll_wrist_show.setVisibility(View.VISIBLE);
            if (fl_bottom_menu != null) {
                // A menu taller than its collapsed height is open or opening, so it is toggled
                // closed. Together with startAnimatorBottomMenu hiding the box on open, this keeps
                // the box and the open menu from showing together.
                if (fl_bottom_menu.getHeight() > s_h) {
                    startAnimatorBottomMenu();
                }
            }
        }
    }

    /**
     * 隐藏手表提示栏
     */
    private void hideWristAnimator() {
        // The animator is built once, using the height measured on the first hide. It shrinks the
        // layout height from h to 0 over 800 ms, for example 300 px down to 0.
        if (ll_wrist_show != null && ll_wrist_show.getVisibility() == View.VISIBLE) {
            if (hideAnimator == null) {
                final int h = ll_wrist_show.getHeight();
                hideAnimator = ValueAnimator.ofInt(h, 0);
                hideAnimator.setDuration(800);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        if (ll_wrist_show.getLayoutParams() != null) {
                            int currentValue = (Integer) animator.getAnimatedValue();
                            ll_wrist_show.getLayoutParams().height = currentValue;
                            ll_wrist_show.requestLayout();
                        }
                    }
                });
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // At the end, the box is hidden and its height is restored to h, so the
                        // next show appears at full size. Because h is captured only once, later
                        // size changes to the box are not picked up.
                        ll_wrist_show.setVisibility(View.INVISIBLE);
                        if (ll_wrist_show.getLayoutParams() != null) {
                            ll_wrist_show.getLayoutParams().height = h;
                        }
                    }
                });
            }
            hideAnimator.start();
        }
    }

    /**
     * 底部菜单动画
     */
    private void startAnimatorBottomMenu() {
        // Taps are ignored while a menu animation is running. Each set is built on first use and
        // then reused.
        if (!isSpreadBottomMenuing) {
            AnimatorSet animatorSet;
            if (isSpreadBottomMenu) {
                if (closeAnimSet == null) {
                    initCloseAnimSet();
                }
                animatorSet = closeAnimSet;
            } else {
                if (openAnimSet == null) {
                    initOpenAnimSet();
                }
                animatorSet = openAnimSet;
                // Opening the menu also collapses the wrist box.
                hideWristAnimator();
            }
            // The state flips when the animation starts, not when it ends, so isSpreadBottomMenu
            // already describes the target state.
            isSpreadBottomMenu = !isSpreadBottomMenu;
            if (animatorSet != null) {
                animatorSet.start();
            }
        }
    }

    /**
     * The width grows from s_w to l_w over 300 ms while iv_function rotates 0 to 90 degrees over
     * 600 ms. The height starts only after the width finishes, at 300 ms, and both the height and
     * the rotation end at 600 ms.
     */
    private void initOpenAnimSet() {
        ValueAnimator animatorW = ValueAnimator.ofInt(s_w, l_w);
        animatorW.setDuration(300);
        animatorW.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (fl_bottom_menu.getLayoutParams() != null) {
                    int currentValue = (Integer) animator.getAnimatedValue();
                    fl_bottom_menu.getLayoutParams().width = currentValue;
                    fl_bottom_menu.requestLayout();
                }
            }
        });
        ValueAnimator animatorH = ValueAnimator.ofInt(s_h, l_h);
        animatorH.setDuration(300);
        animatorH.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (fl_bottom_menu.getLayoutParams() != null) {
                    int currentValue = (Integer) animator.getAnimatedValue();
                    fl_bottom_menu.getLayoutParams().height = currentValue;
                    fl_bottom_menu.requestLayout();
                }
            }
        });

        ObjectAnimator ra = ObjectAnimator.ofFloat(iv_function, "rotation", 0.0f, 90.0f);
        ra.setDuration(600);
        openAnimSet = new AnimatorSet();
        openAnimSet.addListener(animatorListener);
        // before() places animatorH after animatorW, and with() runs ra together with animatorW.
        openAnimSet.play(animatorW).with(ra).before(animatorH);
    }

    /**
     * The reverse of the open set: the height shrinks first, then the width, while the icon
     * rotates back from 90 to 0 degrees.
     */
    private void initCloseAnimSet() {
        ValueAnimator animatorW = ValueAnimator.ofInt(l_w, s_w);
        animatorW.setDuration(300);
        animatorW.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (fl_bottom_menu.getLayoutParams() != null) {
                    int currentValue = (Integer) animator.getAnimatedValue();
                    fl_bottom_menu.getLayoutParams().width = currentValue;
                    fl_bottom_menu.requestLayout();
                }
            }
        });
        ValueAnimator animatorH = ValueAnimator.ofInt(l_h, s_h);
        animatorH.setDuration(300);
        animatorH.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (fl_bottom_menu.getLayoutParams() != null) {
                    int currentValue = (Integer) animator.getAnimatedValue();
                    fl_bottom_menu.getLayoutParams().height = currentValue;
                    fl_bottom_menu.requestLayout();
                }
            }
        });
        ObjectAnimator ra = ObjectAnimator.ofFloat(iv_function, "rotation", 90.0f, 0.0f);
        ra.setDuration(600);
        closeAnimSet = new AnimatorSet();
        closeAnimSet.addListener(animatorListener);
        closeAnimSet.play(animatorH).with(ra).before(animatorW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fence result reloads fences whenever the isRefreshWatchHomeFence flag is true,
        // whatever the result code. The settings result is read only when the result code is
        // RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        switch (requestCode) {
            case requestCode_fence:
                bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle != null) {
                    boolean b = bundle.getBoolean("isRefreshWatchHomeFence");
                    if (b) {
                        if (currentDevicesBean != null && !ValidateUtil.isEmpty(currentDevicesBean.getId())) {
                            loadFenceData();
                        }
                    }
                }
                break;
            case requestCode_device_state:
                if (resultCode == RESULT_OK) {
                    bundle = null;
                    if (data != null) {
                        bundle = data.getExtras();
                    }
                    if (bundle != null) {
                        // "stae" 0 reloads the online state, and 1 re-reads the name from the
                        // shared device bean. A missing key gives the default -1, which is
                        // ignored.
                        int stae = bundle.getInt("stae", -1);
                        switch (stae) {
                        //重新加载在线状态
                            case 0:
                                if (currentDevicesBean != null && !ValidateUtil.isEmpty(currentDevicesBean.getId())) {
                                    loadDeviceIsOnline();
                                }
                                break;
                        //更改手表名称
                            case 1:
                                resetName();
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * 围栏提醒界面
     */
    public void openFenceActivity() {
        // Opens the fence notice screen for the current device. When there is no device, only a
        // toast is shown.
        if (currentDevicesBean != null) {
            WatchFenceNoticeActivity.launch(this, currentDevicesBean);
        } else {
            SysUtil.showShortToast(context, "数据有误");
        }

    }

    /**
     * 求助界面
     */
    public void openHelpActivity() {
        // The message screen gets the device under "dev" and the type "sos_warn".
        if (currentDevicesBean != null) {
            Bundle Message_bundle = new Bundle();
            Message_bundle.putSerializable("dev", currentDevicesBean);
            Message_bundle.putString("type", "sos_warn");
            openActivity(MessageActivity.class, Message_bundle);
        } else {
            SysUtil.showShortToast(context, "数据有误");
        }

    }

    /**
     * 脱戴提醒界面
     */
    public void openWristActivity() {
        // Opening the wrist notice screen also collapses the wrist box on this screen.
        if (currentDevicesBean != null) {
            WatchTakeWristActivity.launch(this, currentDevicesBean);
            hideWristAnimator();
        } else {
            SysUtil.showShortToast(context, "数据有误");
        }

    }

    /**
     * 进入群聊界面
     */
    private void loadDeviceUser(final DevicesBean devicesBean) {
        // Builds a map from id to nickname and from id plus "url" to avatar URL. It first adds the
        // device itself, using its marker URL, then each returned user. A user whose id repeats an
        // earlier one overwrites that entry.
        showProgress();
        WatchHomeFunctionApi.loadDeviceUser(this, iv_message, devicesBean.getId(), new WatchHttpCallBack<List<WatchUserInfo>>() {
            @Override
            public void onSuccess(WatchResponse response, List<WatchUserInfo> data) {
                final Map<String, String> userMap = new HashMap<>();
                userMap.put(devicesBean.getId(), devicesBean.getNickname());
                userMap.put(devicesBean.getId() + "url", getStudentMarkerUrl(devicesBean));
                if (!ValidateUtil.isEmpty(data)) {
                    for (int i = 0; i < data.size(); i++) {
                        WatchUserInfo bean = data.get(i);
                        if (bean != null) {
                            userMap.put(bean.getId(), bean.getNickname());
                            if (bean.getProperty() != null) {
                                userMap.put(bean.getId() + "url", bean.getProperty().avatar);
                            }

                        }
                    }
                }
                // The map is stored on the application object before the chat screen starts. The
                // chat screen receives the device id, the group id and the user's phone, or an
                // empty string when there is no user info.
                mApplication.watchChatUserMap = userMap;
                closeProgress();
                HXSmallTalkActivity.launch(WatchHomeActivity.this, HXSmallTalkActivity.CHATTYPE_GROUP, currentDevicesBean.getId(), currentDevicesBean.getHuanxin_gid(), watchUserInfo != null ? watchUserInfo.getPhone() : "");
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showShortToast(context, msg);
            }
        });
    }

    /**
     * 更新安全小红点
     */
    public void updataFenceHotNum(int num) {
        // Fence counts go to the alarm badge, help counts to the warning badge, and wrist counts
        // to the watch badge.
        setCratCont(num, tv_hot_alarm);
    }

    /**
     * 更新求助小红点
     */
    public void updataHelpHotNum(int num) {
        setCratCont(num, tv_hot_warning);
    }

    /**
     * 更新手表小红点
     */
    public void updataWristHotNum(int num) {
        setCratCont(num, tv_hot_watch);
    }

    /**
     * 显示手表信息
     */
    public void shwoWristStates(int state, String userName, long time) {
        // Returns early when the views were never found, for example if init finished the screen
        // because there were no devices.
        if (context == null || ll_wrist_show == null) return;
        if (tv_wrist_show_content_one == null || tv_wrist_show_content_one2 == null || tv_wrist_show_content_two == null || tv_wrist_show_content_there == null)
            return;
        // State 0 means the watch was put on: teal text and the first watch icon. Any other state
        // means it was taken off: black text and the second icon.
        if (state == 0) {
            tv_wrist_show_content_one.setTextColor(context.getResources().getColor(R.color.c_29BEAA));
            tv_wrist_show_content_one2.setTextColor(context.getResources().getColor(R.color.c_29BEAA));
            tv_wrist_show_content_two.setTextColor(context.getResources().getColor(R.color.c_29BEAA));
            tv_wrist_show_content_there.setTextColor(context.getResources().getColor(R.color.c_29BEAA));
            iv_prompt_watch.setImageResource(R.drawable.watch_home_icon);
        } else {
            tv_wrist_show_content_one.setTextColor(context.getResources().getColor(R.color.watch_black));
            tv_wrist_show_content_one2.setTextColor(context.getResources().getColor(R.color.watch_black));
            tv_wrist_show_content_two.setTextColor(context.getResources().getColor(R.color.watch_black));
            tv_wrist_show_content_there.setTextColor(context.getResources().getColor(R.color.watch_black));
            iv_prompt_watch.setImageResource(R.drawable.watch_home_icon2);
        }
        tv_wrist_show_content_one.setText(userName);
        // time is turned into a string before formatting as HH:mm. After the texts are set, the
        // box slides in.
        tv_wrist_show_content_two.setText(TimeUtils.getDateString(time + "", "HH:mm"));
        tv_wrist_show_content_there.setText(state == 0 ? "戴上了" : "脱腕了");
        showWristAnimator();
    }

    /**
     * A count of zero or less hides the badge. Counts from 1 to 9 are shown as digits, and
     * anything above 9 is capped, so 12 shows "9+".
     */
    private void setCratCont(int count, TextView view) {
        if (view != null) {
            if (count > 0) {
                view.setVisibility(View.VISIBLE);
                if (count > 9) {
                    view.setText("9+");
                } else {
                    view.setText("" + count);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The studentBean and jumpType extras written here are the keys getIntentData reads. An empty
     * studentBean shows a toast and does not start the screen.
     */
    public static void launch(BaseActivity activity, StudentBean studentBean, int jumpType) {
        if (!ValidateUtil.isEmpty(studentBean)) {
            Bundle b = new Bundle();
            b.putSerializable("studentBean", studentBean);
            b.putInt("jumpType", jumpType);
            activity.openActivity(WatchHomeActivity.class, b);
        } else {
            SysUtil.showShortToast(activity, "用户数据有误");
        }
    }
}
