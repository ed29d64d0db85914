/*
 * Lets a parent draw a geofence for the current watch device on an AMap map and submit it through
 * WatchFenceApi, either creating a fence or updating the one passed in the intent. In circle mode
 * (fenceType 1), a map tap is reverse geocoded and the result becomes the single center, with the
 * seek bar setting the radius. In polygon mode (fenceType 2), each tap or search pick adds a
 * vertex after a screen-space crossing test, and tapping a vertex marker removes it. latLngList is
 * the shared vertex store read by the drawing methods, the intersection checks and getPoints.
 * Keyword searches, area POI searches and reverse geocoding answer asynchronously through the
 * listener callbacks, which drop results whose query is no longer the latest.
 */
package com.garnovo.flparent.students_watch.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchFenceApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.MapSearchAddressBean;
import com.garnovo.flparent.students_watch.bean.WatchFenceBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for POI search, reverse geocoding, clicks, list item picks and camera
 * moves, so every asynchronous result lands in this instance and reads the same fields.
 */
public class AddFenceActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, View.OnClickListener, AdapterView.OnItemClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Set to this activity in onCreate; used for toasts, view inflation and the search clients.
     */
    private Context context;
    /** 围栏类型  1 圆形   2 多边形  */
    private int fenceType = 1;

    /**
     * Created in findView and driven by the lifecycle overrides below; aMap is taken from it once
     * in initView.
     */
    private MapView mMapView;
    private AMap aMap;

    private EditText et_search;
    private TextView btn_right;// 清除
    private LinearLayout seekBar_ll;
    private SeekBar seekBar;
    private ListView listView;
    private EditText et_fencen_name;
    private TextView tv_fencen_address;
    private Button btn_submit;

    /**
     * Passed as the city of each keyword search; nothing here changes it from the empty string.
     */
    private String province = "";
    private PoiSearch poiSearch;
    /**
     * Latest POI query; onPoiSearched compares each result's query with it, so only the newest
     * search is shown.
     */
    private PoiSearch.Query query;
    private PoiResult poiResult;
    /** 地图搜索列表 */
    private SearchAdapter searchAdapter;
    /**
     * Last row picked from the search list, set in onItemClick.
     */
    private MapSearchAddressBean selectAddress;
    /** 点击地图搜索时为true, 输入文字时为false */
    private boolean isClickSearch = false;


    /** 点选地点 */
    private GeocodeSearch geocoderSearch;
    /** 点选地点 */
    private RegeocodeQuery geoQuery;

    /**
     * Watch device from the application; it supplies the student marker position and the device id
     * for new fences, and may be null.
     */
    private DevicesBean devicesBean;
    private Marker stidentMarker;
    /**
     * Fence being edited when passed in the intent; null for a new fence, and addFenceData
     * replaces it with the bean it submits.
     */
    private WatchFenceBean fenceBean;

    /** 学生最小 安全范围 */
    private final int minRadius = 50;
    /** 圆形安防 */
    private Circle circle;
    /** 多边形安防 */
    private Polygon polygon;
    /** 记录添加的点 */
    private ArrayList<LatLng> latLngList;

    /**
     * Order matters: findView must create the MapView before init reads its map, setListener needs
     * the aMap that init obtains, and initData draws the student marker and any existing fence
     * onto that map.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fence);
        setBackListener();
        context = this;
        devicesBean = mApplication.getWatchDev();
        getIntentData();
        findView(savedInstanceState);
        init();
        setListener();
        initData();
    }

    private void getIntentData(){
        // Without extras the defaults stay in place: circle mode and no fence to edit.
        Bundle bundle = getIntent()!=null?getIntent().getExtras():null;
        if (bundle != null){
            fenceType = bundle.getInt("fenceType",1);
            fenceBean = (WatchFenceBean) bundle.getSerializable("fenceBean");
        }
    }

    private void init() {
        initView();
        searchAdapter = new SearchAdapter();
        listView.setAdapter(searchAdapter);
        // Created before initData so initFence can append the stored vertices.
        latLngList = new ArrayList<>();

    }

    private void initData(){
        loadStudentMarkerIcon();
        if (fenceBean != null){
            et_fencen_name.setText(fenceBean.getName());
            tv_fencen_address.setText(fenceBean.getDescription());
            initFence();
        }
    }

    private void loadStudentMarkerIcon(){
        // A lat or lng of -1 is treated as an unknown position, so neither the student marker nor
        // the camera move happens. The marker label is the nickname's first character, or 无 when
        // the nickname is empty.
        if (devicesBean != null && devicesBean.lat != -1 && devicesBean.lng != -1){
            LatLng latLng = new LatLng(devicesBean.lat,devicesBean.lng);
            String nameStr = "无";
            if (!ValidateUtil.isEmpty(devicesBean.getNickname())){
                nameStr = devicesBean.getNickname().substring(0,1);
            }
            // Delegates to the six-argument overload, passing null as its last argument.
            loadStudentMarkerIcon(context,aMap,devicesBean,latLng, nameStr,null);
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        }

    }

    /**
     * Rebuilds an edited fence: each stored point becomes a vertex in latLngList and a marker,
     * then the circle or polygon is drawn from that list.
     */
    private void initFence(){
        List<WatchFenceBean.Point> list = fenceBean.getPointsList();
        if (!ValidateUtil.isEmpty(list)){
            ArrayList<MarkerOptions> optionsArrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                WatchFenceBean.Point item = list.get(i);
                try {
                    // A point whose lat or lng does not parse throws here and is skipped, so it
                    // gets neither a vertex nor a marker.
                    LatLng latLng = new LatLng(Double.parseDouble(item.lat), Double.parseDouble(item.lng));
                    latLngList.add(latLng);
                    if (fenceType == 1){
                        // Circle centers are labelled with the fence description; polygon vertices
                        // use the nail icon.
                        optionsArrayList.add(new MarkerOptions().position(latLng).icon(iconMarker_circle(fenceBean.getDescription())));
                    }else {
                        optionsArrayList.add(new MarkerOptions().position(latLng).icon(iconMarker(R.drawable.watch_nail)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initMarker(optionsArrayList);
            if (fenceType == 1){
                // Extra is the radius in meters, and the bar stores the radius minus 50, clamped
                // at 0. An extra of 300 gives progress 250, and drawCircle adds minRadius back to
                // draw 300 m; an extra at or below 50 gives progress 0, which draws a 50 m circle.
                seekBar.setProgress(fenceBean.getExtraNum()-50 < 0?0:fenceBean.getExtraNum()-50);
                // Called after setProgress because the circle reads its radius from the bar; the
                // bar listener does nothing at that point since circle is still null.
                drawCircle("",latLngList);
            }else {
                drawPolygon(latLngList);
            }

        }
    }

    /**
     * 在地图中添加多个标记
     * @param optionsArrayList
     */
    private void initMarker(ArrayList<MarkerOptions> optionsArrayList) {
        aMap.addMarkers(optionsArrayList,true);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16));
    }

    private void initView() {
        // The map is fetched only once; clear removes any overlays before the zoom and camera
        // listener are set.
        if (aMap == null) {
            aMap = mMapView.getMap();
            if (aMap != null){
                aMap.clear();
                initMap();
            }
        }

        et_search.setHint("请输入您要搜索的内容");
        // Progress 0..1000 maps to a radius of 50..1050 meters (progress plus minRadius); the
        // default of 100 gives 150 m. These values are set before the bar listener is attached in
        // setListener.
        seekBar.setMax(1000);
        seekBar.setProgress(100);

        // The radius bar only applies to circle fences.
        if (fenceType == 1){
            seekBar_ll.setVisibility(View.VISIBLE);
        }else {
            seekBar_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void initMap() {
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
    }

    private void findView(Bundle bundle){
        /**
         在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
         */
        mMapView = findViewById(R.id.add_fence_mapView);
        // The MapView must receive onCreate with the saved state before getMap is called in
        // initView.
        mMapView.onCreate(bundle);
        et_search = findViewById(R.id.title_search_et);
        btn_right = findViewById(R.id.btn_function);
        seekBar_ll = findViewById(R.id.add_fence_seekBar_ll);
        seekBar = findViewById(R.id.add_fence_seekBar);
        listView = findViewById(R.id.add_fence_map_listView);
        et_fencen_name = findViewById(R.id.add_fence_et_fence_name);
        tv_fencen_address = findViewById(R.id.add_fence_tv_fence_address);
        btn_submit = findViewById(R.id.add_fence_btn_submit);
    }

    private void setListener() {
        btn_right.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Dragging the bar resizes the drawn circle live; with no circle yet, the value is only
        // read later by drawCircle.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (circle != null){
                    circle.setRadius(progress+minRadius);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String search = arg0.toString();
                // Every edit starts a new keyword search; clearing the text hides the result list
                // and the clear button instead.
                if (!ValidateUtil.isEmpty(search)) {
                    search(search, province);
                }else {
                    listView.setVisibility(View.GONE);
                    btn_right.setVisibility(View.GONE);
                }
            }
        });

        // Returning true consumes every marker tap. Only polygon mode acts on it: the tapped
        // vertex is removed unless the edge joining its two neighbours would cross another edge.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (fenceType != 2){
                    return true;
                }
                if (marker != null && marker.getPosition()!= null){
                    LatLng latLng = marker.getPosition();
                    if (isIntersectionForRemove(latLng,latLngList)){
                        SysUtil.showShortToast(context,"不能相交");
                    }else {
                        // remove matches by LatLng equality and drops the first equal vertex; the
                        // marker and polygon change only if a vertex was actually removed.
                        if (latLngList.remove(latLng)){
                            marker.remove();
                            drawPolygon(latLngList);
                        }

                    }
                }
                return true;
            }
        });

        // A map tap hides the search list. In circle mode the tap is reverse geocoded first, and
        // onRegeocodeSearched places the center with the found address. In polygon mode the point
        // is added at once with no label.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                listView.setVisibility(View.GONE);
                if (fenceType == 1){
                    searchsInfo(new LatLonPoint(latLng.latitude, latLng.longitude));
                }else {
                    drawFence("",latLng);
                }

            }
        });
    }

    /**
     * 删除点时验证剩余的点连线是否相交
     * @param latLng 判断点
     * @param latLngList
     * @return
     */
    private boolean isIntersectionForRemove(LatLng latLng, List<LatLng> latLngList){
        // Removing vertex i replaces edges (i-1,i) and (i,i+1) with a new edge between i's
        // neighbours, wrapping at both ends. That new edge is tested against every edge of the
        // closed ring that shares no endpoint with it. With five points, removing index 2 gives
        // the new edge p1-p3, and only edge p4-p0 is actually tested, since every other edge
        // touches p1 or p3.
        boolean isIntersection = false;
        int len = latLngList.size();//数组长度
        // With three or fewer points the check is skipped and false is returned.
        if (len>3){
            //超过3个点才可能交叉
            LatLng aOne = null;//a的起始端
            LatLng aTwo = null;//a结束端
            // If the point is not in the list, index is -1, both ends stay null, and
            // _isIntersection returns false for every edge.
            int index = latLngList.indexOf(latLng);
            if (index > 0 && index < len-1){
                aOne = latLngList.get(index-1);//a的起始端
                aTwo = latLngList.get(index+1);//a结束端
            }else if(index == 0 ){
                //为[0]时[-1]不存在，[-1] = [len-1]
                if (index+1<=len-1){
                    // For the first vertex, the neighbours are index 1 and the last index.
                    aOne = latLngList.get(index+1);
                    aTwo = latLngList.get(len-1);
                }
            }else if(index == len-1 ){
                //为[len-1]时[len] = [0]
                if (index-1>=0){
                    // For the last vertex, the neighbours are index 0 and index len-2.
                    aOne = latLngList.get(0);
                    aTwo = latLngList.get(index-1);
                }
            }
            /**
             * 比较两条线是否相交
             */

            for (int i = 0; i < len; i++) {
                LatLng bOne = latLngList.get(i);
                // The last edge closes the ring from the final vertex back to index 0.
                LatLng bTwo = i+1==len?latLngList.get(0):latLngList.get(i+1);

                // An edge that shares an endpoint with the new edge is skipped; this also skips
                // both edges that touch the removed vertex.
                if (bOne.equals(aOne) || bOne.equals(aTwo) || bTwo.equals(aOne) || bTwo.equals(aTwo)){
                    //端点交汇但不算交叉
                }else {
                    isIntersection = _isIntersection(aOne,aTwo,bOne,bTwo);
                    if (isIntersection){
                        return true;
                    }
                }
            }
        }
        return isIntersection;

    }


    /**
     * 方法必须重写
     */
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override forwards to the MapView after the superclass call, so the map
        // follows the activity state.
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Builds one line per suggested city with its name, city code and ad code, and shows them all
     * in a single short toast.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        SysUtil.showShortToast(context, infomation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_fence_btn_submit:
                validateP();
                break;

            case R.id.btn_function:
                // Emptying the field fires the text watcher, which hides the list and this clear
                // button.
                et_search.setText("");
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast: a polygon needs at least three
     * vertices, any fence needs at least one, and the trimmed name must not be empty. A fence
     * passed in with an id is updated; otherwise a new one is added.
     */
    private void validateP(){
        if (fenceType == 2 && latLngList.size() < 3){
            SysUtil.showShortToast(context,"至少选择三个点");
        }else {
            if (latLngList.size() <= 0){
                SysUtil.showShortToast(context,"请选择安全区域的起始位置");
            }else {
                String nameStr = et_fencen_name.getText().toString().trim();
                if (ValidateUtil.isEmpty(nameStr)){
                    SysUtil.showShortToast(context,"请输入围栏名字");
                }else {
                    if (fenceBean != null && !ValidateUtil.isEmpty(fenceBean.getId())){
                        updataFence(nameStr);
                    }else {
                        addFenceData(nameStr);
                    }
                }
            }
        }
    }

    private void addFenceData(String nameStr){
        // A new fence needs the device id to attach to.
        if (devicesBean == null || ValidateUtil.isEmpty(devicesBean.getId())){
            SysUtil.showShortToast(context,"数据有误");
            return;
        }
        String addressStr = tv_fencen_address.getText().toString().trim();
        fenceBean = new WatchFenceBean();
        // The type string follows the mode: CIRCLE for 1, POLY otherwise.
        fenceBean.setType(fenceType == 1?"CIRCLE":"POLY");
        fenceBean.setName(nameStr);
        fenceBean.setPoints(getPoints());
        if (fenceType == 1){
            // The radius in meters goes into extra as a string, computed as progress plus
            // minRadius, so a bar at 100 sends 150; polygons send no extra.
            fenceBean.setExtra(seekBar!=null?(seekBar.getProgress()+minRadius+""):minRadius+"");
        }
        // An empty address falls back to a fixed placeholder description.
        fenceBean.setDescription(ValidateUtil.isEmpty(addressStr)?"围栏地址":addressStr);
        // New fences get a fixed schedule and are switched on; updates keep whatever the edited
        // bean already had.
        fenceBean.setStart_time("00:01");
        fenceBean.setEnd_time("23:59");
        fenceBean.setWeek("127");
        fenceBean.setFence_switch("1");

        // The progress indicator is closed in both callbacks.
        showProgress();
        WatchFenceApi.addFence(this, btn_submit, devicesBean.getId(),
                fenceBean, new WatchHttpCallBack<Object>() {

            public void onSuccess(WatchResponse response, Object data) {
                SysUtil.showShortToast(context,"添加成功");
                // Cleared so the activity holds no bean once the result is set and it finishes.
                fenceBean = null;
                setResult(Activity.RESULT_OK);
                closeProgress();
                finish();
            }

            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showLongToast(context,msg);
            }

        });
    }

    private void updataFence(String nameStr){
        // Only a fence with a server id can be updated.
        if (fenceBean == null || ValidateUtil.isEmpty(fenceBean.getId())){
            SysUtil.showShortToast(context,"数据有误");
            return;
        }
        String addressStr = tv_fencen_address.getText().toString().trim();
        // Mutates the bean from the intent in place, keeping its type and schedule and replacing
        // its name, points, radius and description.
        fenceBean.setName(nameStr);
        fenceBean.setPoints(getPoints());
        if (fenceType == 1){
            fenceBean.setExtra(seekBar!=null?((seekBar.getProgress()+minRadius)+""):minRadius+"");
        }
        fenceBean.setDescription(ValidateUtil.isEmpty(addressStr)?"围栏地址":addressStr);

        showProgress();
        WatchFenceApi.updataFence(this, btn_submit, fenceBean, new WatchHttpCallBack<Object>() {

            public void onSuccess(WatchResponse response, Object data) {
                SysUtil.showShortToast(context,"修改成功");
                setResult(Activity.RESULT_OK);
                closeProgress();
                finish();
            }

            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showLongToast(context,msg);
            }

        });
    }

    /**
     * Converts latLngList to the bean's string points in the same order, skipping null entries; an
     * empty list gives an empty result.
     */
    public List<WatchFenceBean.Point> getPoints(){
        List<WatchFenceBean.Point> list = new ArrayList<>();
        if (!ValidateUtil.isEmpty(latLngList)){
            for (int i = 0; i < latLngList.size(); i++) {
                LatLng latLng = latLngList.get(i);
                if (latLng != null){
                    list.add(new WatchFenceBean.Point(String.valueOf(latLng.latitude),String.valueOf(latLng.longitude)));
                }
            }
        }
        return list;
    }

    private void search(String search, String city) {
        // False routes the result to the suggestion list in onPoiSearched.
        isClickSearch = false;
        query = new PoiSearch.Query(search, "", "");// 第一个参数表示搜索字符串，第二个参数表示POI分类，第三个参数表示poi搜索类型（写空字符串）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);
        query.setCityLimit(true);// 设置是否只返回该城市的poi
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        // Results arrive asynchronously in onPoiSearched; a newer search replaces query, so older
        // answers are ignored.
        poiSearch.searchPOIAsyn();
    }

    private void searchsBound(String search, LatLonPoint point) {
        // Searches POIs within 500 m of the point with an empty keyword; the search argument is
        // only logged. Setting isClickSearch to true sends the result to the address text rather
        // than the list.
        Log.i("执行----", "searchsBound:"+search);
        isClickSearch = true;
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(5);
        query.setPageNum(0);
        query.setCityLimit(true);
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(point, 500));
        poiSearch.searchPOIAsyn();
    }

    /**
     * Searches for the 商圈 keyword inside the polygon formed by the current vertices, five per
     * page, to fill in the fence address; an empty list starts no search.
     */
    private void searchsBound(List<LatLng> list) {
        if (!ValidateUtil.isEmpty(list)){
            List<LatLonPoint> puntArray = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                puntArray.add(new LatLonPoint(list.get(i).latitude,list.get(i).longitude));
            }
            isClickSearch = true;
            query = new PoiSearch.Query("商圈", "", "");
            query.setPageSize(5);
            query.setPageNum(0);
            query.setCityLimit(true);
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(puntArray));
            poiSearch.searchPOIAsyn();
        }
    }

    private void searchsInfo(LatLonPoint latLonPoint) {
        // 初始化逆地理编码搜索器
        geocoderSearch = new GeocodeSearch(context);
        // 设置逆地理编码结果的监听器
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Reverse geocodes within 200 meters using AMap coordinates; geoQuery is kept so
        // onRegeocodeSearched can reject stale answers.
        geoQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(geoQuery);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        Log.e("执行","onPoiItemSearched");
    }

    /**
     * Only rCode 1000 is handled as a result; any other code is shown raw in a toast. A result
     * whose query is not the latest is dropped without feedback.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Log.i("执行----", "onPoiSearched:");
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (!ValidateUtil.isEmpty(poiItems)) {
                        // Area searches only fill the address in polygon mode, using the first
                        // POI's area name and snippet; in circle mode the result is ignored.
                        if (isClickSearch) {
                            if (fenceType == 2){
                                PoiItem poiItem = poiItems.get(0);
                                tv_fencen_address.setText(poiItem.getAdName()+poiItem.getSnippet());
                            }

                        }else {
                            // Keyword results refill the suggestion list and show it along with
                            // the clear button.
                            replaceAddressList(poiItems);
                            listView.setVisibility(View.VISIBLE);
                            btn_right.setVisibility(View.VISIBLE);
                        }
                    } else{
                        SysUtil.showShortToast(context, "未找到结果");
                        searchAdapter.clear();
                        listView.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                    }
                }

            } else{
                // A null result, or a result without a query, is treated like an empty one.
                SysUtil.showShortToast(context, "未找到结果");
                searchAdapter.clear();
                listView.setVisibility(View.GONE);
                btn_right.setVisibility(View.GONE);
            }
        } else {
            SysUtil.showShortToast(context,"rCode:" + rCode);
        }

    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Log.i("执行----", "onRegeocodeSearched:");
        // Only rCode 1000 is handled. The answer must belong to the latest geoQuery; its formatted
        // address becomes both the fence address and the marker label, and the fence is drawn at
        // the queried point itself.
        if (rCode == 1000) {
            if (result.getRegeocodeQuery() != null && result.getRegeocodeQuery().equals(geoQuery)) {// 是否是同一条
                if (result.getRegeocodeQuery().getPoint()!=null && result.getRegeocodeAddress()!=null ) {
                    LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
                    String data = result.getRegeocodeAddress().getFormatAddress();
                    LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    tv_fencen_address.setText(data);
                    drawFence(data,latLng);
                } else {
                    SysUtil.showShortToast(context, "未找到结果");
                }
            } else {
                SysUtil.showShortToast(context, "未找到结果");
            }
        } else {
            SysUtil.showShortToast(context,"rCode:" + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * 绘制
     */
    private boolean drawFence(String str,LatLng latLng){
        // Returns true only when the point was added; onItemClick uses this to decide whether to
        // pan the camera.
        if (latLng!= null){
            // A circle has a single center, so the list and every map overlay are cleared first,
            // the student marker is redrawn, and the new center's marker and circle are added;
            // circle then refers to the newly added circle.
            if (fenceType == 1){
                //圆形
                latLngList.clear();
                aMap.clear();
                loadStudentMarkerIcon();
                addMarker(str,latLng);
                drawCircle(str,latLngList);
                return true;
            }else {
                //多变形
                if (latLngList.size()<=2){
                    //3个点以前不需要测交叉
                    addMarker(str,latLng);
                    // After the add the list holds at most three points, and the area search for
                    // the address starts only once there are exactly three.
                    drawPolygon(latLngList);
                    if (latLngList.size() == 3 ){
                        //第三个点时要搜索区域内的商圈
                        searchsBound(latLngList);
                    }
                    return true;
                }else {
                    // From the fourth vertex on, the point is rejected with a toast if either of
                    // its new edges would cross an existing one. On success the list holds at
                    // least four points, so the area search always runs.
                    if (!isIntersection(latLng,latLngList)){
                        addMarker(str,latLng);
                        drawPolygon(latLngList);
                        if (latLngList.size() >= 3 ){
                            searchsBound(latLngList);
                        }
                        return true;
                    }else {
                        SysUtil.showShortToast(context,"不能相交");
                    }
                }
            }

        }
        return false;
    }

    /**
     * Renders the circle-marker layout, with the title text, into a bitmap for the marker icon.
     */
    private BitmapDescriptor iconMarker_circle(String title){
        View view = View.inflate(context,R.layout.watch_add_fence_circle_marker_view,null);
        TextView tv = view.findViewById(R.id.watch_add_fence_circle_marker_view_title);
        tv.setText(title);
        return BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
    }

    private BitmapDescriptor iconMarker(int resId){
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), resId));
    }

    private void addMarker(String title, LatLng latLng) {
        // Appending here is what puts a vertex into latLngList; drawCircle, drawPolygon and the
        // searches that follow read the list after this call.
        latLngList.add(latLng);
        if (fenceType == 1){
            aMap.addMarker(new MarkerOptions().position(latLng).icon(iconMarker_circle(title)));
        }else {
            aMap.addMarker(new MarkerOptions().position(latLng).icon(iconMarker(R.drawable.watch_nail)));
        }

    }

    private void drawCircle(String name,List<LatLng> latLngList) {
        if (!ValidateUtil.isEmpty(latLngList)){
            // Centered on the first vertex with a radius of progress plus minRadius, so a bar at
            // 100 draws 150 m; the fill has alpha 70 of 255 and there is no outline.
            CircleOptions circleOptions = new CircleOptions().center(latLngList.get(0)).radius(seekBar.getProgress() + minRadius);//设置圆心及半径
            circleOptions.fillColor(Color.argb(70,41, 190, 170)) ;// 填充颜色
            circleOptions.strokeWidth(0);//描边宽度
            circle = aMap.addCircle(circleOptions);//在地图上画出圆
        }

    }

    private void drawPolygon(List<LatLng> latLngList) {

        if (!ValidateUtil.isEmpty(latLngList)){
            // The polygon overlay is created once, and afterwards only its points are replaced; an
            // empty list leaves the last drawn shape unchanged.
            if (polygon == null){
                PolygonOptions polygonOptions = new PolygonOptions();//创建一个多边形
                polygonOptions.strokeWidth(0).fillColor(Color.argb(70,41, 190, 170));// 设置线宽和填充色
                polygon = aMap.addPolygon(polygonOptions);
            }
            polygon.setPoints(latLngList);
        }

    }

    /**
     * 判断添加的点时是否相交
     *
     * @param latLng 点
     * @param latLngList 添加的所有点
     * @return 是否相交
     */
    private boolean isIntersection(LatLng latLng,ArrayList<LatLng> latLngList){
        // Adding c after the last vertex replaces the closing edge (last to first) with the edges
        // last-c and c-first. The first loop tests last-c against edges (i,i+1) for i up to
        // size-3, leaving out the edge that ends at the last vertex. The second loop tests c-first
        // against edges from index 1 on, leaving out edge 0-1, which starts at the first vertex.
        // With p0..p2 and a new point c, it tests p2-c against p0-p1 and c-p0 against p1-p2.
        boolean isIntersection = false;
        LatLng c = latLng;//点

        LatLng a1 = latLngList.get(latLngList.size()-1);
        for (int i = 0; i < latLngList.size()-2 ; i++) {
            LatLng b1 = latLngList.get(i);
            LatLng b2 = latLngList.get(i+1);
            boolean b = _isIntersection(a1,c,b1,b2);
            if (b){
                isIntersection = true;
                break;
            }
        }

        LatLng a2 = latLngList.get(0);
        for (int i = 1; i < latLngList.size()-1 ; i++) {
            LatLng b1 = latLngList.get(i);
            LatLng b2 = latLngList.get(i+1);
            boolean b = _isIntersection(c,a2,b1,b2);
            if (b){
                isIntersection = true;
                break;
            }
        }
        return isIntersection;
    }

    private boolean _isIntersection(LatLng latLnga1,LatLng latLnga2,LatLng latLngb1,LatLng latLngb2){
        boolean isIntersection = false;
        // A null end point on either segment means no intersection.
        if (latLnga1!= null && latLnga2 != null && latLngb1!= null && latLngb2 != null){

            // The tests run in screen pixels from the current projection, so the result depends on
            // the current view.
            Point a1 = aMap.getProjection().toScreenLocation(latLnga1);
            Point a2 = aMap.getProjection().toScreenLocation(latLnga2);
            Point b1 = aMap.getProjection().toScreenLocation(latLngb1);
            Point b2 = aMap.getProjection().toScreenLocation(latLngb2);

            // Segments whose bounding boxes do not overlap cannot intersect, so the straddle test
            // only runs when the boxes overlap.
            if (Math.max(a1.x,a2.x) >= Math.min(b1.x,b2.x) && Math.max(b1.x,b2.x) >=  Math.min(a1.x,a2.x) && Math.max(a1.y,a2.y) >= Math.min(b1.y,b2.y) && Math.max(b1.y,b2.y) >= Math.min(a1.y,a2.y)){

                // res1 and res2 are cross products telling which side of line b each end of a lies
                // on; the same sign means a stays on one side. A zero counts as touching, so
                // collinear or endpoint contact is reported as an intersection.
                double res1=(a1.x-b1.x)*(b2.y-b1.y)-(a1.y-b1.y)*(b2.x-b1.x);
                double res2=(a2.x-b1.x)*(b2.y-b1.y)-(a2.y-b1.y)*(b2.x-b1.x);

                if (res1*res2 > 0){
                    isIntersection = false;
                }else {
                    // res3 and res4 repeat the test for b against line a. For example, a from
                    // (0,0) to (10,10) and b from (0,10) to (10,0) give res1 100 and res2 -100,
                    // then res3 -100 and res4 100; both products are negative, so the segments
                    // cross.
                    double res3=(b1.x-a1.x)*(a2.y-a1.y)-(b1.y-a1.y)*(a2.x-a1.x);
                    double res4=(b2.x-a1.x)*(a2.y-a1.y)-(b2.y-a1.y)*(a2.x-a1.x);
                    isIntersection= !(res3 * res4 > 0);
                }
            }

        }
        return isIntersection;
    }

    /**
     * 选择搜索到的地址
     * @param data
     */
    private void replaceAddressList(List<PoiItem> data) {
        // POIs without coordinates are skipped. Coordinates are kept as strings and parsed back in
        // onItemClick; the rows show the detail address, which prefixes the province to the short
        // one.
        List<MapSearchAddressBean> addressBeanList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PoiItem item = data.get(i);
            if (item.getLatLonPoint() != null) {
                MapSearchAddressBean bean = new MapSearchAddressBean();
                bean.setTitle(item.getTitle());
                bean.setLatitude("" + item.getLatLonPoint().getLatitude());
                bean.setLongitude("" + item.getLatLonPoint().getLongitude());
                bean.setShortAddr(item.getAdName() + item.getSnippet());
                bean.setDetailAddr(item.getProvinceName() + item.getAdName()
                        + item.getSnippet());
                addressBeanList.add(bean);
            }
        }
        searchAdapter.replaceAll(addressBeanList);
    }

    private void showPositionFail() {
        // Non-cancelable dialog asking the user to grant location permission; its button listener
        // has an empty body.
        AlertDialog alertDialog = new AlertDialog(AddFenceActivity.this).builder();
        alertDialog.setTitle("请开启定位");
        alertDialog
                .setMsg("请检查应用是否开启定位的权限。\n设置图标>应用权限管理>我的app>定位/位置信息>允许");
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectAddress = (MapSearchAddressBean) parent.getItemAtPosition(position);
        if (selectAddress != null) {
            try {
                // A parse failure is logged and nothing is drawn; the list is hidden either way.
                LatLng latLng = new LatLng(Double.parseDouble(selectAddress.getLatitude()), Double.parseDouble(selectAddress.getLongitude()));
                // The camera pans only if drawFence accepted the point, so a rejected polygon
                // vertex leaves the view where it is.
                if (drawFence(selectAddress.getTitle(), latLng)){
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("添加围栏", "经纬度转化有误");
            }

        }
        listView.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Suggestion list adapter; each row is inflated once and then reused through the view holder
     * stored in its tag.
     */
    class SearchAdapter extends SetBaseAdapter<MapSearchAddressBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context,R.layout.item_add_fence_search_map,null);
                holder = new SearchViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (SearchViewHolder) convertView.getTag();
            }
            MapSearchAddressBean bean = (MapSearchAddressBean) getItem(position);
            // A null item leaves the reused row showing its previous text.
            if (bean!= null){
                holder.setvalues(position,bean);
            }
            return convertView;
        }

        class SearchViewHolder {

            int position;
            TextView title;
            TextView address;

            public SearchViewHolder(View convertView){

                title = convertView
                        .findViewById(R.id.item_search_map_title);
                address = convertView
                        .findViewById(R.id.item_search_map_address);
            }

            /**
             * Shows the POI title and its detail address.
             */
            public void setvalues(int position, MapSearchAddressBean bean){
                this.position = position;
                title.setText(bean.getTitle());
                address.setText(bean.getDetailAddr());
            }
        }
    }
}
