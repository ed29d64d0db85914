/*
 * Shows where one watch message happened on an AMap map. It reads the message type and a location
 * bean from the intent extras and places a marker at the parsed latitude and longitude, zoomed to
 * level 16. The marker image is an inflated view with the username, the title or address, and the
 * time. The type also picks the screen title. The MapView gets its onCreate from findView and its
 * resume, pause, save-state and destroy calls from the matching activity callbacks. The map's
 * own-location layer is also switched on.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.students_watch.bean.WatchMessageLatLngBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.view.dialog.AlertDialog;

/**
 * WatchMessageLocationActivity
 * 高德 地图 定位
 *
 */
public class WatchMessageLocationActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private WatchMessageLatLngBean messageLatLngBean;

    // 地图
    private MapView mMapView;
    private AMap aMap;

    /**
     * Defaults to "", so a missing or unknown type keeps the title set in onCreate and uses the
     * non-SOS marker text.
     */
    private String type = "";

    private Marker positionMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watch_message_location);

        setBackListener();
        setDefinedTitle("消息");
        this.context = this;

        // Only the location bean is required; type may be empty.
        if (getIntentData()) {
            // findView passes the saved state to mMapView.onCreate, and this must happen before
            // initView calls getMap.
            findView(savedInstanceState);
            initView();
            setListener();
            initData();
        } else {
            SysUtil.showShortToast(context, "数据有误");
            finish();
        }
    }

    /**
     * Coordinates arrive as strings. A null value makes Double.parseDouble throw
     * NullPointerException and a non-numeric one throws NumberFormatException; both are caught
     * here, so the map opens with no marker and a toast is shown.
     */
    private void initData() {
        try {
            // 添加marker点并移动地图
            LatLng latLng = new LatLng(Double.parseDouble(messageLatLngBean.getLat()), Double.parseDouble(messageLatLngBean.getLng()));
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(iconMarker()));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        } catch (Exception e) {
            // 运行异常，表示经纬度数据有误
            SysUtil.showLongToast(context, "经纬度数据有误");
        }
    }

    /**
     * The marker icon is a snapshot bitmap of an inflated layout, made by convertViewToBitmap.
     */
    private BitmapDescriptor iconMarker() {
        View view = View.inflate(context, R.layout.watch_message_location_marker_view, null);
        TextView name = view.findViewById(R.id.watch_message_location_marker_view_name);
        TextView title = view.findViewById(R.id.watch_message_location_marker_view_title);
        TextView time = view.findViewById(R.id.watch_message_location_marker_view_time);

        name.setText(messageLatLngBean.getUsername());
        // SOS messages show the address on the marker; all other types show the message title.
        if ("sos_warn".equals(type)) {
            title.setText(messageLatLngBean.getAddress());
        } else {
            title.setText(messageLatLngBean.getTitle());
        }
        time.setText(TimeUtils.getDateString(messageLatLngBean.getTime(), "yyyy-MM-dd HH:mm:ss"));

        return BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
    }

    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            // Using "" as the default matches launch, which also turns a null type into "", so
            // type is never null afterwards.
            type = bundle.getString("type", "");
            messageLatLngBean = (WatchMessageLatLngBean) bundle.getSerializable("messageLatLngBean");
        }
        return messageLatLngBean != null;
    }

    private void initView() {
        // 地图初始化
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.clear();  //清理地图上的所有覆盖物
            initMap();
        }
        initOtherView();
    }

    /**
     * 初始化其他控件 根据type判断
     */
    private void initOtherView() {

        // A switch on a null String would throw; getIntentData and the field default keep type
        // non-null here.
        switch (type) {
            case "bat_warn":
                setDefinedTitle("低电消息");
                break;
            case "sos_warn":
                setDefinedTitle("求助消息");
                break;
            case "fence_warn":
                setDefinedTitle("围栏消息");
                break;
            case "fall_warn":
                setDefinedTitle("跌倒消息");
                break;
        }
    }

    /**
     * 初始化 地图
     */
    private void initMap() {
        initLocationStyle();
    }

    private void initLocationStyle() {
        // Uses a custom icon for the user's own position, and the transparent stroke and fill with
        // zero stroke width hide the accuracy circle. The update interval is 2000 ms.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.watch_locate_myself));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    private void findView(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.watch_home_mapView);
        mMapView.onCreate(savedInstanceState);
    }

    private void setListener() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        if (mMapView != null) {
            // mMapView can be null here: when onCreate finishes early on bad extras, findView
            // never runs, and finish() inside onCreate skips onResume and onPause but still calls
            // onDestroy.
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Builds a non-cancelable dialog asking the user to turn on the location permission; its only
     * button has an empty click handler.
     */
    public void showTip() {
        final AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setTitle("定位失败");
        alertDialog.setMsg("请检查应用是否开启定位的权限。" + "\n" + "设置图标>应用权限管理>我的app>定位/位置信息>允许");
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alertDialog.show();
    }

    /**
     * A null location bean only shows a toast; a null type is stored as "" so the receiving
     * activity always reads a non-null type.
     */
    public static void launch(BaseActivity activity, String type, WatchMessageLatLngBean messageLatLngBean) {
        if (messageLatLngBean != null) {
            Bundle b = new Bundle();
            b.putString("type", type==null?"":type);
            b.putSerializable("messageLatLngBean", messageLatLngBean);
            activity.openActivity(WatchMessageLocationActivity.class, b);
        } else {
            SysUtil.showShortToast(activity, "用户数据有误");
        }
    }
}
