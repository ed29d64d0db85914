/*
 * Shows one watch device's location track for a single day on an AMap map, with a calendar panel
 * for choosing the day. onCreate reads the device from the intent extras, binds the views, sets up
 * the map and calendar, then requests today's positions; picking a day in the calendar repeats the
 * request for that day. Each successful response clears the map and the shared point and marker
 * lists, a worker thread parses coordinates into those lists under the activity's lock, and a
 * main-thread handler then draws markers, a polyline and a zoom change. The map view's lifecycle
 * calls are forwarded from the activity's own.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeFunctionApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.WatchPositionBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.view.calendarview.bean.DateBean;
import com.garnovo.flparent.view.calendarview.listener.OnPagerChangeListener;
import com.garnovo.flparent.view.calendarview.listener.OnSingleChooseListener;
import com.garnovo.flparent.view.calendarview.utils.CalendarUtil;
import com.garnovo.flparent.view.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：手表-轨迹
 */
public class WatchTrajectoryActivity extends BaseActivity implements View.OnClickListener {


    private MapView mMapView;
    private AMap aMap;//地图对象

    private Context context;
    private DevicesBean devicesBean;

    /**
     * Polyline points in response order, created in intData; filled by the worker thread, read by
     * the handler and cleared in onSuccess, each while holding the activity's lock.
     */
    private List<LatLng> latLngs;
    /**
     * One entry per successfully parsed point, kept in step with latLngs because both are added
     * inside the same try block.
     */
    private ArrayList<MarkerOptions> markerOptions;

    private TextView btn_right;

    /**
     * Calendar panel: the right title button toggles it, and choosing a day hides it again.
     */
    private LinearLayout ll_calendarView;

    private TextView tv_calendar_title;
    private ImageView iv_preMonth;
    private ImageView iv_nextMonth;
    private CalendarView calendarView;

    /**
     * Built without a Looper argument while the activity is being constructed, so it runs
     * handleMessage on the main thread, where the map calls must be made; the message's what value
     * is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            synchronized (WatchTrajectoryActivity.this) {
                // An empty list, for example when every point failed to parse, leaves the map as
                // onSuccess cleared it.
                if (!ValidateUtil.isEmpty(latLngs)) {
                    WatchTrajectoryActivity.this.aMap.addMarkers(markerOptions, true);//将标签集合加入到地图
                    WatchTrajectoryActivity.this.aMap.addPolyline(new PolylineOptions()
                            .addAll(latLngs)//路线覆盖物
                            .width(10).color(Color.argb(255, 41, 190, 170)));//画笔宽度，画笔颜色
                    // zoomBy is relative to the current zoom, so this zooms out two levels from
                    // wherever the preceding marker call left the camera.
                    WatchTrajectoryActivity.this.aMap.animateCamera(CameraUpdateFactory.zoomBy(-2));//缩小指定的级别
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_trajectory);
        setBackListener();
        setDefinedTitle("轨迹");

        context = this;

        // devicesBean must be set before the rest runs, since the request uses its id and the info
        // window uses its nickname.
        if (getIntentData()) {//数据正常
            // Order matters: findView supplies mMapView for initView, initView supplies aMap for
            // setListener's marker listener, and intData creates the lists before the first
            // response can clear them.
            findView(savedInstanceState);
            initView();
            setListener();
            intData();
            loadData(CalendarUtil.getCurrentDate());//加载数据
        } else {
            SysUtil.showShortToast(context, "数据有误");
            // On this path findView never ran, so mMapView and calendarView stay null.
            finish();
        }
    }

    private void intData() {
        latLngs = new ArrayList<>();
        markerOptions = new ArrayList<>();
    }

    /**
     * Expects {year, month, day}; any other length, or null, sends no request. Month and day are
     * not zero-padded, so a month of 3 gives "Y-3-D 00:00:00".
     */
    private void loadData(int[] currentDate) {

        if (currentDate != null && currentDate.length == 3) {

            String date = currentDate[0] + "-" + currentDate[1] + "-" + currentDate[2] + " 00:00:00";

            loadTrajectory(date);

        }

    }

    /**
     * 加载数据
     */
    private void loadTrajectory(String date) {

        showProgress();

        // The end bound sent is this value plus 24*60*60 = 86400.
        long simpleForTen = TimeUtils.getSimpleForTen(date, "yyyy-MM-dd HH:mm:ss");

        WatchHomeFunctionApi.loadTrajectoryData(this, 1, devicesBean.getId(), simpleForTen, simpleForTen + (24 * 60 * 60), new WatchHttpCallBack<List<WatchPositionBean>>() {
            @Override
            public void onSuccess(WatchResponse response, List<WatchPositionBean> data) {

                // The previous day's track is removed before checking the new data, so a day
                // without data shows an empty map.
                aMap.clear();
                synchronized (WatchTrajectoryActivity.this) {
                    latLngs.clear();
                    markerOptions.clear();
                }

                // At least two points are required; a response with a single point is treated like
                // no data.
                if (!ValidateUtil.isEmpty(data) && data.size() > 1) {
                    conversionLatlng(data);
                } else {
                    SysUtil.showShortToast(context, "此日期暂无数据");
                }

                // Progress closes here, before the worker thread has parsed and drawn the points.
                closeProgress();

            }

            @Override
            public void onError(WatchResponse response, String msg) {
                // On error the map keeps whatever it showed before.
                closeProgress();
                SysUtil.showLongToast(context, msg);
            }
        });

    }

    /**
     * 坐标转换
     */
    private void conversionLatlng(final List<WatchPositionBean> data) {

        // The points are converted on a worker thread and filled into latLngs and markerOptions
        // there. The handler then draws them on the main thread after the loop ends; both, and
        // the clearing for a newly picked date, hold the activity's lock.
        new Thread() {
            @Override
            public void run() {

                // The lock is held for the whole loop, so the handler's drawing and onSuccess's
                // clearing wait until every point is processed.
                synchronized (WatchTrajectoryActivity.this) {
                    int len = data.size();

                    for (int i = 0; i < len; i++) {
                        WatchPositionBean bean = data.get(i);

                        // A null or malformed lat/lng string throws here and skips only that
                        // point; the rest of the list is still converted.
                        try {
                            if (bean != null) {
                                LatLng latLng = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
                                latLngs.add(latLng);

                                MarkerOptions options = new MarkerOptions();

                                options.position(latLng);
                                options.title(bean.getCreate_at());
                                options.snippet(bean.getAddress());

                                // The icon is chosen by the index in data, not by how many points
                                // were kept. With len = 5, index 0 gets the start icon, 1 to 3 the
                                // drawable, and 4 the end icon; if index 0 fails to parse, no
                                // start marker appears.
                                if (i == 0) {

                                    options.icon(iconMarker_trajectory("起"));

                                } else if (i > 0 && i < len - 1) {

                                    options.icon(iconMarker(R.drawable.watch_locate1));

                                } else if (i == len - 1) {

                                    options.icon(iconMarker_trajectory("终"));

                                }

                                markerOptions.add(options);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            Log.e("轨迹", "转换轨迹点出错");
                        }
                    }
                }

                // Sent after the lock is released and even when nothing was parsed; the handler
                // checks for an empty list.
                handler.sendMessage(handler.obtainMessage(0));

            }
        }.start();
    }

    /**
     * Returns true only when the "devicesBean" extra, the key launch writes, is present and
     * non-null.
     */
    private boolean getIntentData() {

        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            devicesBean = (DevicesBean) bundle.getSerializable("devicesBean");
        }

        return devicesBean != null;
    }


    private void initView() {

        // The map is fetched and configured only once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.clear();

            initMap();
            initMultiPoint();

        }

        initOtherView();
    }

    /**
     * 初始化视图
     */
    private void initOtherView() {
        Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.watch_date);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        btn_right.setCompoundDrawables(null, null, nav_up, null); //设置右图标
        btn_right.setVisibility(View.VISIBLE);

        // Range strings use "year.month".
        calendarView.setStartEndDate("2000.6", "2060.6");

        int[] currentDate = CalendarUtil.getCurrentDate();

        if (currentDate != null && currentDate.length == 3) {

            // This uses "Y.M.D" with dots, unpadded, unlike the dash format loadData builds for
            // requests.
            String s = currentDate[0] + "." + currentDate[1] + "." + currentDate[2];

            calendarView.setSingleDate(s);

        }

        // init is called last, after the range and the default selected day are set.
        calendarView.init();
    }


    /**
     * 初始化地图
     */
    private void initMap() {

        // 移动到默认点并设置缩放级别
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(29.5117594, 106.5127626), 16));

        // getInfoWindow returns a complete custom view, so getInfoContents returning null does not
        // affect the display. A new view is inflated on each call.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {

                View infoWindow = View.inflate(context, R.layout.watch_custom_marker_view, null);

                TextView watch_mapLocation_name = (TextView) infoWindow.findViewById(R.id.watch_custom_marker_view_name);
                TextView watch_mapLocation_content = (TextView) infoWindow.findViewById(R.id.watch_custom_marker_view_content);
                TextView watch_mapLocation_time = (TextView) infoWindow.findViewById(R.id.watch_custom_marker_view_time);

                watch_mapLocation_name.setText(devicesBean.getNickname());
                watch_mapLocation_content.setText(marker.getSnippet());
                // The title holds the point's create_at string set in conversionLatlng,
                // reformatted through TimeUtils; the snippet holds its address.
                watch_mapLocation_time.setText(TimeUtils.getDateString(marker.getTitle(), "yyyy-MM-dd HH:mm:ss"));

                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {

                return null;
            }
        });

    }

    private void initMultiPoint() {
    }


    private void findView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.watch_trajectory_mapView);
        // Receives the same Bundle the activity got, pairing with mMapView.onSaveInstanceState
        // below.
        mMapView.onCreate(savedInstanceState);// 此方法必须调用

        btn_right = (TextView) findViewById(R.id.subtitle2_btn_right_one);


        ll_calendarView = (LinearLayout) findViewById(R.id.watch_trajectory_calendar_ll);
        tv_calendar_title = (TextView) findViewById(R.id.watch_trajectory_calendar_title);

        iv_preMonth = (ImageView) findViewById(R.id.watch_trajectory_calendar_iv_preMonth);
        iv_nextMonth = (ImageView) findViewById(R.id.watch_trajectory_calendar_iv_nextMonth);

        calendarView = (CalendarView) findViewById(R.id.watch_trajectory_calendar);
    }

    private void setListener() {

        btn_right.setOnClickListener(this);

        iv_preMonth.setOnClickListener(this);
        iv_nextMonth.setOnClickListener(this);

        // date[0] is the year and date[1] the month; a month of 3 with year Y shows "三月Y".
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                if (date != null && date.length >= 2) {

                    tv_calendar_title.setText(numToStr(date[1]) + "月" + date[0]);

                }
            }
        });


        // Choosing a day hides the panel and reloads the track for that day's {year, month, day}
        // array.
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {

                if (date != null) {

                    ll_calendarView.setVisibility(View.GONE);

                    loadData(date.getSolar());
                }

            }
        });

        // Toggles the info window. Returning true after hiding consumes the click; returning false
        // after showing lets the map's default click handling run as well.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.isInfoWindowShown()) {//是否显示状态
                    marker.hideInfoWindow();

                    return true;
                } else {
                    marker.showInfoWindow();
                }

                return false;
            }
        });
    }

    /**
     * Maps 1 to 12 to Chinese numerals; any other value is returned as its decimal string, so 13
     * gives "13".
     */
    private String numToStr(int num) {
        String reslut = num + "";

        switch (num) {
            case 1:
                reslut = "一";
                break;

            case 2:
                reslut = "二";
                break;

            case 3:
                reslut = "三";
                break;

            case 4:
                reslut = "四";
                break;

            case 5:
                reslut = "五";
                break;

            case 6:
                reslut = "六";
                break;

            case 7:
                reslut = "七";
                break;

            case 8:
                reslut = "八";
                break;

            case 9:
                reslut = "九";
                break;

            case 10:
                reslut = "十";
                break;

            case 11:
                reslut = "十一";
                break;

            case 12:
                reslut = "十二";
                break;

            default:
                break;
        }
        return reslut;
    }

    /**
     * Decodes the resource on every call, so each middle point decodes its own bitmap.
     */
    private BitmapDescriptor iconMarker(final int id) {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    @Override
    protected void onDestroy() {
        // The null check covers the path where intent data was invalid and findView never ran.
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, returning the calendar to the current month
        // without reloading the track.
        if (calendarView != null) {
            //默认跳转到现在时间
            calendarView.today();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时必须调用mMapView. onSaveInstanceState (outState)
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Dispatches by view id: the arrows page the calendar, and the title's right button shows or
     * hides the calendar panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_trajectory_calendar_iv_preMonth:
                calendarView.lastMonth();
                break;

            case R.id.watch_trajectory_calendar_iv_nextMonth:
                calendarView.nextMonth();
                break;

            case R.id.subtitle2_btn_right_one:
                if (ll_calendarView.getVisibility() != View.VISIBLE) {
                    ll_calendarView.setVisibility(View.VISIBLE);
                } else {
                    ll_calendarView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 启动页
     */
    public static void launch(BaseActivity activity, DevicesBean devicesBean) {

        // Opens the screen only when ValidateUtil.isEmpty reports the device as non-empty; the
        // "devicesBean" key must match the one getIntentData reads.
        if (!ValidateUtil.isEmpty(devicesBean)) {
            Bundle b = new Bundle();
            b.putSerializable("devicesBean", devicesBean);
            activity.openActivity(WatchTrajectoryActivity.class, b);
        } else {
            SysUtil.showShortToast(activity, "用户数据有误");
        }
    }
}
