/*
 * Shows a paged list of class albums below a header that holds a "my photos" entry, a badge count
 * and a link to related photos, and lets the user add photos to a chosen album. Album pages are
 * requested with request code 1 through getPhotoAlbmData, and onGetPhotoAlbumInfoBack either
 * replaces the list (page 0) or appends to it, then advances currentPage. Every reset path (first
 * creation, a student-change broadcast, a LookPhotoDynamicEvent, the reload button) sets
 * currentPage to 0 before fetching. Uploading runs in a fixed order: tapping an album row stores
 * photoAlbumBean and opens the picker, the picker result reaches onPicturePath, the files are
 * uploaded, and the returned attachments are submitted with request code 3.
 */
package com.garnovo.flparent.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.PhototActivity;
import com.garnovo.flparent.activity.bean.Bean;
import com.garnovo.flparent.activity.bean.FileAttachmentBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.contacts.adapter.AdapterClassPhoto;
import com.garnovo.flparent.contacts.bean.PhotoAlbum;
import com.garnovo.flparent.contacts.bean.PhotoBean;
import com.garnovo.flparent.contacts.bean.PhotoBeanResponse;
import com.garnovo.flparent.contacts.event.LookPhotoDynamicEvent;
import com.garnovo.flparent.personal_center.bean.PhotoAlbumBean;
import com.garnovo.flparent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.flparent.study.callBack.FileRequestCallBack;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.UploadProgressDialog;
import com.garnovo.flparent.view.PullToZoomBase;
import com.garnovo.flparent.view.PullToZoomListViewEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 班级相册
 */
public class ClassPhotoActivity extends BaseActivity implements PullToZoomBase.OnPullZoomListener,
        PullToZoomListViewEx.OnLoadMoreListener, View.OnClickListener,
        ChangeStudentBroadCastHandler.onReceiveStudentChangeListener, AdapterClassPhoto.onClickPhoto, AdapterClassPhoto.OnClickPhotoListener {
    /**
     * 班级相册列表
     */
    private List<PhotoAlbumBean> photoAlbumList;
    private UploadProgressDialog progressDialog;
    private static int requestCodeToAboutMe = 54635;
    /**
     * 班级相册
     **/
    private AdapterClassPhoto classAlbumAdapter;
    private PullToZoomListViewEx class_photo_ListView;
    // headimg
    private TextView tv_register;
    private TextView promotbg_tv;
    /**
     * Forty percent of the screen height in pixels, set in init.
     */
    private double height;
    /**
     * Zero-based page index of the next album request; it is reset to 0 to reload from the top and
     * incremented only after a page that contains albums arrives.
     */
    private int currentPage = 0;
    /**
     * Number of albums asked for per request, sent as PageSize.
     */
    private int pageSize = 10;
    private ChangeStudentBroadCastHandler broadCast;
    public static final String ALBUM_INFO_KEY = "checkedAlbum";
    public static final String CLASS_INFO_KEY = "currentClass";
    private TextView titleTV;
    /**
     * Request code for the photo picker started in onClickPhoto(View) and matched in
     * onActivityResult.
     */
    public static final int CHOOSEPHOTO = 113;
    private LinearLayout correlationss_ll;
    private StudentBean userInfo;
    private Context context;
    /**
     * Album the user last tapped; it supplies the ClassAlbumid for uploads and must be non-null
     * before onPicturePath uploads anything.
     */
    private PhotoBean photoAlbumBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classa_photo);
        // userInfo is read before the first fetch because getPhotoAlbmData sends nothing while it
        // is null.
        userInfo = getUsetIfor();
        init();
        if (userInfo != null) {
            onPullZoomEnd();
        }
        // Listens for a change of the selected student, which reloads the user and the album list.
        broadCast = new ChangeStudentBroadCastHandler(this);
        broadCast.registerBroadCastReceiver(this);
        EventBus.getDefault().register(this);
        findViewById(R.id.class_photo_back_ll).setOnClickListener(this);
    }

    /**
     * Reloads from the first page whenever a LookPhotoDynamicEvent is posted.
     */
    @Subscribe
    public void onEventMainThread(LookPhotoDynamicEvent event) {
        //TODO 刷新我的相片
        currentPage = 0;
        getPhotoAlbmData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate, so the destroyed activity receives no
        // more broadcasts or bus events.
        if (broadCast != null) broadCast.unRegisterReceiver();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onReceiveStudentChange(Context context, Intent intent) {// 重新获取用户信息
        // Local user info is refreshed first so that getUsetIfor returns the newly selected
        // student, whose class and user IDs the reload then sends.
        initLocalUserInfo();
        userInfo = getUsetIfor();
        onPullZoomEnd();
    }

    private void init() {
        context = this;
        class_photo_ListView = (PullToZoomListViewEx) findViewById(R.id.class_photo_ListView);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        // Builds a 16:9 row for the screen width (1080 px wide gives 1080 x 607), and its height
        // is then replaced by the header view's height.
        AbsListView.LayoutParams localObject = new AbsListView.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        height = 0.4 * mScreenHeight;
        View headView = View.inflate(this, R.layout.profile_head_photo_view, null);
        localObject.height = headView.getHeight();
        tv_register = (TextView) headView.findViewById(R.id.tv_register);
        tv_register.setText("我的相片");
        promotbg_tv = (TextView) headView.findViewById(R.id.promotbg_tv);
        correlationss_ll = (LinearLayout) headView.findViewById(R.id.correlationss_ll);
        View.inflate(this, R.layout.profile_zoom_view, null);
        class_photo_ListView.setHeaderView(headView);
        // Zoom is off, so the header does not stretch on pull, yet onPullZoomEnd still serves as
        // the full-reload entry point for onCreate and onReceiveStudentChange.
        class_photo_ListView.setZoomEnabled(false);
        class_photo_ListView.addFooterView(true);
        class_photo_ListView.setOnLoadListener(this);
        tv_register.setOnClickListener(this);
        correlationss_ll.setOnClickListener(this);
        // The footer starts in its tappable "load more" state, and onGetPhotoAlbumInfoBack later
        // switches it between this and the end-of-list text.
        class_photo_ListView.onLoadMore(true, "点击" + getResources().getString(R.string.p2refresh_head_load_more));
        photoAlbumList = new ArrayList<PhotoAlbumBean>();
        classAlbumAdapter = new AdapterClassPhoto(this, "ok");
        // The adapter is given this activity for both of its click interfaces, so taps come back
        // through the two onClickPhoto overloads.
        classAlbumAdapter.setClickPhotoListener(this);
        classAlbumAdapter.setUserBoobelan(false);
        class_photo_ListView.setAdapter(classAlbumAdapter);
        classAlbumAdapter.setOnClickPhotoListener(this);
    }

    @Override
    public void onUITelit(int item) {
        Intent localIntent = new Intent();
        localIntent.putExtra("ITME", item);
        localIntent.putExtra("NAME", "2");
        localIntent.setAction("android.intent.action.CLASSCR");
        sendBroadcast(localIntent);

    }

    @Override
    public void onPullZooming(int newScrollValue) {
    }

    /**
     * Restarts paging at page 0, so the reply replaces the list instead of appending to it.
     */
    @Override
    public void onPullZoomEnd() {
        currentPage = 0;
        getPhotoAlbmData();
    }

    /**
     * Requests currentPage as it stands, which already points past the last page received because
     * the counter advances only when albums come back.
     */
    @Override
    public void onLoadMore() {
        getPhotoAlbmData();
    }

    /** 上传图片 ***/
    public void UpLoadPicThread(List<String> filePath) {
        // Files are keyed by their index in filePath, so two paths become keys 0 and 1; when
        // ValidateUtil reports the list empty, no files are added.
        Map<String, String> stringParams = new HashMap<String, String>();
        Map<Integer, File> fileParams = new HashMap<Integer, File>();
        stringParams.put("FileType", "7");//图片
        if (!ValidateUtil.isEmpty(filePath)) {
            for (int i = 0; i < filePath.size(); i++) {
                fileParams.put(i, new File(filePath.get(i)));
            }
        }
        progressDialog = new UploadProgressDialog(this);
        // The album photos are submitted only after the file upload returns at least one
        // attachment. The returned attachment list is serialized with gson as the Media field. The
        // dialog is dismissed on that path and on failure, so only an empty result leaves it as it
        // is.
        progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, stringParams, fileParams, new FileRequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo, List<FileAttachmentBean> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    String picData = gson.toJson(resultList);
                    Map<String, String> map = new HashMap<String, String>();
                    // photoAlbumBean is read when the upload returns, so the album used is the one
                    // selected at that moment.
                    map.put("ClassAlbumid", "" + photoAlbumBean.getCLASSALBUMID());
                    map.put("CreateUserID", "" + userInfo.getFK_USERID());
                    map.put("ParentID", "" + userInfo.getPARENT_USERID());
                    map.put("Media", picData);
                    // Request code 3 routes the server reply to the message toast in
                    // onEventRunEnd.
                    pushEvent(3, false, HttpURL.HTTP_UploadClassAlbumPhoto, map);
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                SysUtil.showShortToast(context, "上传照片失败");
            }
        });
    }

    private void initEvents() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_photo_back_ll:
                finish();
                break;
            case R.id.but_reload:// 页面加载失败时点击重新允许加载网络数据
                // The reload restarts from page 0 and is skipped when no user is loaded.
                if (userInfo != null) {
                    currentPage = 0;
                    getPhotoAlbmData();
                }
                break;
            case R.id.tv_register:
                //TODO 我的相片
                RegisterActvitiy.launch(this);
                break;
            case R.id.correlationss_ll:
                //TODO 跳转到我的相关相片
                RelevantPhotosActivity.launch(this);
                break;
        }
    }


    @Override
    public void onClickPhoto(View v) {
        // Each row view carries its PhotoBean as its tag, and a row without one opens nothing.
        photoAlbumBean = (PhotoBean) v.getTag();
        if (photoAlbumBean != null) {
            Intent photoIntent = new Intent(this, PhototActivity.class);
            photoIntent.putExtra("from", "HOMEWORK");
            // Passes 9 as photoNum and HOMEWORK as from to the picker, and its result returns to
            // onActivityResult under CHOOSEPHOTO.
            photoIntent.putExtra("photoNum", 9);
            startActivityForResult(photoIntent, CHOOSEPHOTO);
        }
    }


    /**
     * Nothing is requested while userInfo is null.
     */
    private void getPhotoAlbmData() {
        if (userInfo == null) return;
        Map<String, String> map = new HashMap<String, String>();
        map.put("ClassID", "" + userInfo.getFK_CLASSID());
        map.put("UserID", "" + userInfo.getFK_USERID());
        map.put("UserType", "1");//类型
        map.put("PageNO", "" + currentPage);
        map.put("PageSize", "" + pageSize);
        // Request code 1 sends the reply to onGetPhotoAlbumInfoBack through onEventRunEnd.
        pushEvent(1, false, HttpURL.HTTP_GetClassAlbumWithClassID, map);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSEPHOTO:
                if (data != null) {
                    // The picker returns the chosen file paths as a serializable list under
                    // "list"; a missing or empty list uploads nothing.
                    List<String> dataList = (List<String>) data.getSerializableExtra("list");
                    if (dataList != null && dataList.size() > 0) {
                        if (dataList != null && dataList.size() > 0) {
                            onPicturePath(dataList);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 描述：得到图片的路径
     *
     * @param filePath 选中的图片存放路径
     **/
    @Override
    protected void onPicturePath(List<String> filePath) {
        // Without a tapped album there is no ClassAlbumid to submit, so the selection is dropped.
        if (photoAlbumBean != null)
            UpLoadPicThread(filePath);
    }

    /**
     * Dispatches server replies by the request code given to pushEvent: 1 for album pages and 3
     * for the photo submission.
     */
    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        Bean bean = null;
        switch (code) {
            case 1:// 班级相册首页数据
                onGetPhotoAlbumInfoBack(event);
                break;
            case 3:// 提交班级相册
                bean = gson.fromJson(event, Bean.class);
                if (bean != null) {
                    Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates the header badge and the album list from one album-page reply.
     */
    private void onGetPhotoAlbumInfoBack(String event) {
        PhotoBeanResponse parentCheckinResponse = gson.fromJson(event, PhotoBeanResponse.class);
        if (parentCheckinResponse != null && parentCheckinResponse.getResponse() != null && parentCheckinResponse.getResponse().getTOMESUM() > 0) {
            promotbg_tv.setVisibility(View.VISIBLE);
            // The badge is capped: a TOMESUM of 12 shows "9+", 5 shows "5", and 0 or an unparsed
            // reply hides it.
            if (parentCheckinResponse.getResponse().getTOMESUM() > 9) {
                promotbg_tv.setText("9+");
            } else {
                promotbg_tv.setText("" + parentCheckinResponse.getResponse().getTOMESUM());
            }
        } else {
            promotbg_tv.setVisibility(View.GONE);
        }
        if (parentCheckinResponse != null && parentCheckinResponse.getResponse() != null && parentCheckinResponse.getResponse().getCLASSALBU() != null && parentCheckinResponse.getResponse().getCLASSALBU().size() > 0) {
            class_photo_ListView.onLoadMore(true, "点击" + getResources().getString(R.string.p2refresh_head_load_more));
            // Page 0 replaces the list so that a reload drops stale albums, while later pages
            // append.
            if (currentPage == 0) {
                classAlbumAdapter.replaceAll(parentCheckinResponse.getResponse().getCLASSALBU());
            } else {
                classAlbumAdapter.addAll(parentCheckinResponse.getResponse().getCLASSALBU());
            }
            // The page counter advances only here, so an empty or failed page is requested again
            // on the next load-more.
            currentPage++;
        } else {
            // An empty first page clears any albums still shown from before.
            if (currentPage == 0) {
                classAlbumAdapter.getAllItem().clear();
                classAlbumAdapter.notifyDataSetChanged();
            }
            // A reply that has a message but no albums counts as the end of the list and the
            // footer shows the end text; an unparsed reply or one without a message only shows a
            // failure toast.
            if (parentCheckinResponse != null && !TextUtils.isEmpty(parentCheckinResponse.getMsg())) {
                class_photo_ListView.onLoadMore(false, getResources().getString(R.string.p2refresh_end_load_more));
            } else SysUtil.showShortToast(context, R.string.get_net_datas_fail);
        }
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        super.onExceptionEolor(code, event);
    }

    @Override
    public void onClickPhoto(List<PhotoAlbum> list, int position) {
        if (list != null && list.size() > 0) {
            List<String> listImg = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                listImg.add(list.get(i).getBIGPHOTOURL());
                // The loop stops after index 2, so at most three URLs are collected; a list of 5
                // photos yields the URLs at 0, 1 and 2.
                if (i >= 2) {
                    break;
                }
            }
            toLookBigPicture(listImg, position, true); // 相册展开查看
        }
    }
}
