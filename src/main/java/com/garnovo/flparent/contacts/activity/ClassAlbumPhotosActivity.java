/*
 * Shows one class album's photos in a two-column staggered grid, with swipe-down reload and
 * scroll-to-end paging, and uploads picked images into that album. The album comes from the
 * Intent. getPhotoDatas sends a page request tagged 0, and onGetAlbumPhotoDadaBack merges the
 * result into listPhotos, the list the adapter shares, and then advances pageNO. Uploading takes
 * two steps: the chosen files go to the file upload URL, then the returned attachment list is
 * posted to the album upload URL, tagged 3. Tapping a photo opens the large-picture viewer over
 * the big URLs of all loaded photos.
 */
package com.garnovo.flparent.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.Bean;
import com.garnovo.flparent.activity.bean.FileAttachmentBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.contacts.adapter.ClassAlbumPhotoAdapter;
import com.garnovo.flparent.contacts.adapter.SpacesItemDecoration;
import com.garnovo.flparent.contacts.bean.PhotoBean;
import com.garnovo.flparent.contacts.bean.RecycleItemsClickListener;
import com.garnovo.flparent.personal_center.bean.ClassAlbumPhotoBean;
import com.garnovo.flparent.personal_center.bean.UpLoadPhotoBean;
import com.garnovo.flparent.personal_center.response.AlbumPhotoResponse;
import com.garnovo.flparent.study.callBack.FileRequestCallBack;
import com.garnovo.flparent.utils.Base64String;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.UploadProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级相册
 */
public class ClassAlbumPhotosActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,RecycleItemsClickListener{
    public static final String PHOTO_LIST_KEY = "photoListKey";
    public static final String POSITION_KEY = "position";
    /**
     * 返回按钮
     */
    private TextView tvBack;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 功能按钮
     */
    private Button butFunction;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView pgvPhotos;

    private ClassAlbumPhotoAdapter mAdapter;
    /**当前班级的信息默认自己班级*/
    private StudentBean userInfo;
    /**
     * Shared with mAdapter: onGetAlbumPhotoDadaBack changes this list in place and then notifies
     * the adapter, so it must stay the same instance.
     */
    private List<ClassAlbumPhotoBean> listPhotos;
    /*是否是直接从"我的"中进入相册*/
    private boolean userBoobelan;
    /*判断是否在可以上页显示上传按钮*/
    private String mIsShow;
    private RelativeLayout llOnNoData;
    private UploadProgressDialog progressDialog;
    private PhotoBean photoAlbumBean;
    /**
     * Highest adapter position visible in either grid column; onScrolled updates it and
     * onScrollStateChanged reads it when scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_album_photos);
        getIntentData();
        // finish() does not end onCreate, so this return keeps the setup below from reading a null
        // album.
        if (photoAlbumBean == null) {
            return;
        }
        // The order matters: initViews finds the views that init fills, init sets userInfo, which
        // getPhotoDatas reads when userBoobelan is true, and initEvents needs mAdapter for the
        // scroll check.
        initViews();
        init();
        getPhotoDatas(userBoobelan);
        initEvents();
    }
    /**
     * 获取传递数据
     */
    private void getIntentData() {
        Intent ittent = getIntent();
        if (ittent != null) {
            // The extras read are checkedAlbum (the PhotoBean), userBoobelan and isShow, and only
            // a missing album ends the screen.
            photoAlbumBean = (PhotoBean) ittent.getSerializableExtra("checkedAlbum");
            userBoobelan = ittent.getBooleanExtra("userBoobelan", false);
            mIsShow=ittent.getStringExtra("isShow");
            if(photoAlbumBean == null){
                SysUtil.showShortToast(ClassAlbumPhotosActivity.this, "获取相册数据失败");
                finish();
            }
        } else {
            SysUtil.showShortToast(ClassAlbumPhotosActivity.this, "获取相册数据失败");
            finish();
        }

    }
    /**
     * 获取相册中的照片
     * @param userBoobelan 是否是直接从"我的"中进入相册
     */
    private void getPhotoDatas(boolean userBoobelan) {
        Map<String,String> map = new HashMap<>();
        map.put("ClassAlbumID", photoAlbumBean.getCLASSALBUMID()+"");
        map.put("PageNO",pageNO+"");
        map.put("PageSize",pageSize+"");
        // Both branches are tagged 0 and so reach onGetAlbumPhotoDadaBack; the "mine" branch adds
        // UserID and uses its own URL.
        if(userBoobelan){
            //直接从"我的"中进入相册
            map.put("UserID",userInfo.getFK_USERID()+"");
            pushEvent(0, HttpURL.HTTP_GetMyPhotosWithAlbum,map);
        }else{
            pushEvent(0, HttpURL.HTTP_GetClassAlbumPhotosWithClassAlbumID,map);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tvBack = (TextView) findViewById(R.id.text_back);
        tvTitle = (TextView) findViewById(R.id.title_text_tv);
        butFunction = (Button) findViewById(R.id.btn_function);
        //隐藏设置按钮
        findViewById(R.id.btn_popwindow).setVisibility(View.GONE);
        llOnNoData = (RelativeLayout) findViewById(R.id.rl_default_no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        pgvPhotos = (RecyclerView) findViewById(R.id.gv_ablum_photo);
        // The grid has two columns, which is why onScrolled reads exactly two last-visible
        // positions.
        pgvPhotos.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void initEvents() {
        tvBack.setOnClickListener(this);
        butFunction.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        /**设置滑动监听事件*/
        pgvPhotos.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                // lastVisibleItem is set in onScrolled, so this fires once the user has scrolled
                // to the last photo, requesting the next page.
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem + 1 ==mAdapter.getItemCount()){
                    if(userInfo!=null){
                        getPhotoDatas(userBoobelan);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);
                int[] last = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                // findLastVisibleItemPositions gives one position per column. For example, columns
                // ending at 17 and 18 give 18, and with 19 photos 18 + 1 equals the count, so an
                // idle stop loads the next page.
                lastVisibleItem = Math.max(last[0], last[1]);
            }
        });
    }
    /**
     * 下拉重新刷新数据
     */
    @Override
    public void onRefresh() {
        // Pull-down restarts at page 0 so that the result replaces listPhotos instead of appending
        // to it.
        if (userInfo != null) {
            pageNO=0;
            getPhotoDatas(userBoobelan);
        }
    }

    /**
     * 初始化数据 和列表适配器
     */
    private void init() {
        userInfo = getUsetIfor();

        // The upload button shows only when isShow is exactly "ok"; null or any other value hides
        // it.
        if ("ok".equals(mIsShow)) {
            // 显示
            butFunction.setVisibility(View.VISIBLE);
        } else {
            // 不显示
            butFunction.setVisibility(View.GONE);
        }

        butFunction.setText(getString(R.string.uploading));
        tvTitle.setText(photoAlbumBean.getALBUMNAME());
        listPhotos = new ArrayList<>();
        mAdapter = new ClassAlbumPhotoAdapter(this, listPhotos);
        mAdapter.setRecycleItemClickListener(this);
        SpacesItemDecoration decoration=new SpacesItemDecoration(15);
        pgvPhotos.addItemDecoration(decoration);
        pgvPhotos.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.but_reload:
                if (userInfo != null) {
                    pageNO=0;
                    getPhotoDatas(userBoobelan);
                }
                break;
            case R.id.btn_function://上传
                checkPhotoUpLoad();
                break;
        }
    }

    /**
     * 列表中的相片的查看 跳转
     *
     */
    @Override
    public void onItemClick(int position) {
        List<String> list = new ArrayList<>();
        // The URL list keeps the order of listPhotos, so the clicked adapter position points at
        // the same photo in the viewer.
        for (int i = 0; i < listPhotos.size(); i++) {
            list.add(listPhotos.get(i).getBIGPHOTOURL());
        }
        toLookBigPicture(list, position, true);
    }

    /**
     * 选择要上传的照片
     */
    private void checkPhotoUpLoad() {
        // Picking starts only when a student is loaded, because the album post after the upload
        // reads that student's user IDs.
        if(userInfo!=null){
            onPicList(9);
        }
    }
    @Override
    protected void onPicturePath(List<String> filePath) {
            super.onPicturePath(filePath);
        // The chosen paths go straight into the two-step upload.
        UpLoadPicThread(filePath);
    }

    /**
     * 上传一条或者多条照片到相册
     * @param filePath
     */
    private void UpLoadPicThread(List<String> filePath) {
        Map<String,String> sMap=new HashMap<>();
        // Files are keyed by their index, 0 to n-1, in pick order; an empty or missing path list
        // leaves the map empty, but the upload still starts.
        Map<Integer,File> vMap=new HashMap<>();
        sMap.put("FileType",7+"");
        if(!ValidateUtil.isEmpty(filePath)){
            for(int i=0;i<filePath.size();i++){
                vMap.put(i, new File(filePath.get(i)));
            }
        }
        progressDialog=new UploadProgressDialog(this);
        progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, vMap, new FileRequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0, List<FileAttachmentBean>  resultList) {
                if(resultList!=null&&resultList.size()>0){
                    // The attachment beans returned by the file upload are sent back as JSON in
                    // Media, so the album post refers to files already stored on the server.
                    String picData = gson.toJson(resultList);
                    Map<String, String> map = new HashMap<>();
                    map.put("ClassAlbumid", photoAlbumBean.getCLASSALBUMID() + "");
                    map.put("CreateUserID", userInfo.getFK_USERID() + "");
                    map.put("ParentID",userInfo.getPARENT_USERID()+"");
                    map.put("Media", picData);
                    // The post is tagged 3, and onEventRunEnd answers that type by showing the
                    // server's message as a toast.
                    pushEvent(3, false, HttpURL.HTTP_UploadClassAlbumPhoto, map);
                    // The dialog is dismissed here when the result list is non-empty; with an
                    // empty result it is left open. onFailure dismisses it on failure.
                    if(progressDialog!=null){
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // A failed file upload shows the failure toast, and no album post is sent.
                onUpBackByStatus(0);
            }
        });
    }


    private class UpLoadPicThread extends Thread {
        private String picPath;

        public UpLoadPicThread(String picPath) {
            this.picPath = picPath;
        }

        @Override
        public void run() {
            super.run();
            List<UpLoadPhotoBean> list = new ArrayList<>();
            UpLoadPhotoBean bean = new UpLoadPhotoBean();
            String base64Bitmap = Base64String.getScaleBase64Bitmap(picPath);
            bean.setFileData(base64Bitmap);
            list.add(bean);
            Gson gson = new Gson();
            String picData = gson.toJson(list);

                Map<String, String> map = new HashMap<>();
                map.put("ClassAlbumid", photoAlbumBean.getCLASSALBUMID() + "");
                map.put("CreateUserID", userInfo.getFK_USERID() + "");
                map.put("ParentID",userInfo.getPARENT_USERID()+"");
                map.put("Media", picData);
                pushEvent(1, false, HttpURL.HTTP_UploadClassAlbumPhoto, map);
        }

    }

    @Override
    public void onEventRunEnd(int type, String msg) {
        switch (type) {
            case 0:
                // Stops both the progress indicator and the swipe spinner before the page is
                // merged.
                closeProgress();
                swipeRefreshLayout.setRefreshing(false);
                onGetAlbumPhotoDadaBack(msg);
                break;
            case 1:
                //上传照片
                onUpLoadPhotoBack(msg);
            break;
            case 3:
                //上传照片到相册的返回
                Bean bean=gson.fromJson(msg,Bean.class);
                if(bean!=null){
                    Toast.makeText(this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 处理请求上传相片接口返回数据
     *
     * @param json 返回数据
     */
    private void onUpLoadPhotoBack(String json) {
        SimpleResponse res = ParseUtils.parseJson(json, SimpleResponse.class);
        // Success needs a non-null code equal to the string "200"; anything else, including JSON
        // that does not parse, counts as failure.
        if (res != null && res.getCode() != null && res.getCode().equals("200")) {
            onUpBackByStatus(1);
        } else {
            onUpBackByStatus(0);
        }
    }
    /**
     * 处理请求相册相片接口返回数据
     *
     * @param event 返回数据
     */
    private void onGetAlbumPhotoDadaBack(String event) {
        AlbumPhotoResponse response = gson.fromJson(event, AlbumPhotoResponse.class);
        if (response != null&&response.getResponse()!=null) {
            // Example: page 0 with 10 photos clears the list, refills it to 10 and sets pageNO to
            // 1; a later page of 10 appends to make 20 and sets pageNO to 2. pageNO also advances
            // on an empty page.
            if(pageNO==0){
                listPhotos.clear();
                listPhotos.addAll((Collection) response.getResponse());
            }else{
                listPhotos.addAll((Collection) response.getResponse());
            }
            pageNO++;
            mAdapter.notifyDataSetChanged();
            // The empty panel shows only when no photos are loaded at all, not when a later page
            // comes back empty.
            if (response != null&&mAdapter.getItemCount()==0) {
                llOnNoData.setVisibility(View.VISIBLE);
            }else{
                llOnNoData.setVisibility(View.GONE);
            }
        } else {
            // A null response or null list keeps the loaded photos and pageNO, and shows the
            // server's message if there is one, or else a generic failure string.
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                SysUtil.showShortToast(ClassAlbumPhotosActivity.this, response.getMsg());
            } else {
                SysUtil.showShortToast(ClassAlbumPhotosActivity.this, R.string.get_net_datas_fail);
            }

        }
    }

    @Override
    public void onExceptionEolor(int type, String msg) {
        // A failed page load closes the progress and stops the swipe spinner.
        switch (type) {
            case 0:
                closeProgress();
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1:
                onUpBackByStatus(0);
                break;
        }
    }

    /**
     * 上传照片回调
     *
     * @param status 1成功 0失败
     */
    private void onUpBackByStatus(int status) {
        // Status values other than 0 and 1 show no toast.
        if (status == 0) {
            SysUtil.showShortToast(ClassAlbumPhotosActivity.this, "上传照片失败");
        } else if (status == 1) {
            SysUtil.showShortToast(ClassAlbumPhotosActivity.this, "上传成功,请等待审核！");
        }
    }

    //监听器
    private class OnItemClickListenerForCheckPhoto implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < listPhotos.size(); i++) {
                list.add(listPhotos.get(i).getBIGPHOTOURL());
            }
            toLookBigPicture(list, position, true);
        }
    }
}
