/*
 * Shows one homework item, chosen by the id in the launching Intent, and reports back to the
 * server that the parent has viewed it. onCreate runs its steps in a fixed order: read the id,
 * bind views, attach listeners, load the student and grid adapter, then send request code 0. The
 * reply either fills the content panel or shows the no-data panel, whose reload button sends the
 * request again. When the item comes back unread, request code 3 reports it, and a confirmation
 * dialog appears only if the screen is still in the foreground. Audio plays through a seek bar
 * that is stopped on pause and released on destroy.
 */
package com.garnovo.flparent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.adapter.HomeWorkDetailsImagesAdapter;
import com.garnovo.flparent.study.bean.HomeWorkDetailInfoBean;
import com.garnovo.flparent.study.response.HomeWorkResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;
import com.garnovo.flparent.view.GridViewEx;
import com.garnovo.flparent.view.PlayerSeekBar;
import com.garnovo.flparent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业详情
 */
public class HomeWorkDetailInfoActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{

    private StudentBean userInfo;
    private LinearLayout ll_home_work_content;
    private RelativeLayout rl_default_no_data;
    private CircularImage iv_subject_icon;
    private TextView tv_subject_name;
    private TextView tv_time;
    private TextView tv_content;
    private PlayerSeekBar player_seek_bar;
    private TextView tv_delay_time;
    /**
     * Taken from the "homeWorkId" extra; stays 0 if the extra is missing, and the request is still
     * sent with that value.
     */
    private int homeWorkId;

    /**
     * The image grid adapter is built on this list itself, so adding to it and calling
     * notifyDataSetChanged is how images reach the grid.
     */
    private List<HomeWorkDetailInfoBean.Media> listImages = new ArrayList<HomeWorkDetailInfoBean.Media>();
    private GridViewEx gv_images;
    private HomeWorkDetailsImagesAdapter adapterImages;

    /**
     * Holds the URL of the last type-1 media entry; a non-empty value makes the seek bar visible
     * and sets its path.
     */
    private String audioUrl;
    private String vidoUrl;
    /**
     * Starts true, is cleared in onResume and set again in onPause. The read-report dialog is
     * shown only while it is false, so a report that completes while the screen is paused shows
     * nothing.
     */
    private boolean isPause = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_details);
        getIntentData();
        initViews();
        initEvents();
        init();
        // Runs last because it needs userInfo from init and homeWorkId from getIntentData, and the
        // reply handler uses the views bound by initViews.
        getNetDatas();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null){
            homeWorkId = intent.getIntExtra("homeWorkId", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    private void initViews() {
        ll_home_work_content = (LinearLayout) findViewById(R.id.ll_home_work_content);
        rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);
        iv_subject_icon = (CircularImage) findViewById(R.id.iv_subject_icon);
        tv_subject_name = (TextView)findViewById(R.id.tv_subject_name);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_content = (TextView)findViewById(R.id.tv_content);
        player_seek_bar = (PlayerSeekBar)findViewById(R.id.player_seek_bar);
        gv_images = (GridViewEx)findViewById(R.id.gv_images);
        tv_delay_time = (TextView)findViewById(R.id.tv_delay_time);

    }

    private void initEvents() {
        findViewById(R.id.but_reload).setOnClickListener(this);
        gv_images.setOnItemClickListener(this);
    }

    private void init() {
        userInfo = getUsetIfor();
        setDefinedTitle("作业");
        setBackListener();
        initGridView();
    }

    private void initGridView() {
        gv_images.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapterImages = new HomeWorkDetailsImagesAdapter(this , listImages , R.layout.item_home_work__details_image);
        gv_images.setAdapter(adapterImages);
    }

    private void getNetDatas() {
        // With no student nothing is sent and the screen keeps its current panels.
        if (userInfo != null){
            Map<String , String> map = new HashMap<String, String>();
            map.put("HomeworkID" , "" + homeWorkId);
            map.put("UserID" , "" + userInfo.getFK_USERID());
            pushEvent(0 , HttpURL.HTTP_GetContentByHomeworkIDWithStudent ,  map);
        }
    }
    private void uploadLookedMessage(int id){
        if (userInfo != null){
            Map<String , String> map = new HashMap<String, String>();
            map.put("UserID" , "" + userInfo.getFK_USERID());
            map.put("UserType" , "0");
            map.put("AppCode" , "0");
            map.put("ID" , "" + id);
            // Code 3 sends the result to the read-report branch of onEventRunEnd; UserType and
            // AppCode are sent as fixed "0" values.
            pushEvent(3 , false , HttpURL.HTTP_IsReadReport ,  map);
        }
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        switch (code){
            case 0:
                onGetHomeWorkBack(event);
                break;
            case 3:
                //已读上传成功
                SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
                // All four conditions must hold: the screen is resumed, it is not finishing, the
                // reply parsed, and its code string equals "200". Any other outcome shows nothing
                // and is not retried.
                if (!isPause  && !isFinishing() && res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")){
                    showSuccessDialog();
                }

                break;
        }
    }

    private void showSuccessDialog() {
        new AlertDialog(HomeWorkDetailInfoActivity.this).builder().setTitle("提示").setMsg("已将您查看此作业的信息发送给老师").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void onGetHomeWorkBack(String event) {
        HomeWorkResponse res = ParseUtils.parseJson(event,HomeWorkResponse.class);
        if (res != null && res.getResponse() != null){
            rl_default_no_data.setVisibility(View.GONE);
            ll_home_work_content.setVisibility(View.VISIBLE);
            // The read report is sent only when ISREAD is 0, and before the views are filled; the
            // two requests do not wait on each other.
            if (res.getResponse().getISREAD() == 0){
                uploadLookedMessage(homeWorkId);
            }
            initViewDatas(res.getResponse());
        }else {
            if (res != null && !TextUtils.isEmpty(res.getMsg())){
                SysUtil.showShortToast(HomeWorkDetailInfoActivity.this , res.getMsg());
            }
            // Both a failed reply and an unparsable one end here, switching to the no-data panel
            // whose reload button calls getNetDatas again.
            rl_default_no_data.setVisibility(View.VISIBLE);
            ll_home_work_content.setVisibility(View.GONE);
        }
    }

    private void initViewDatas(HomeWorkDetailInfoBean workBean) {
        MediaUtils.displayImageHeadicon(this , iv_subject_icon , "" + workBean.getSUBJECTID() , workBean.getSUBJECTNAME(), "123");
        tv_subject_name.setText(workBean.getSUBJECTNAME());
        tv_time.setText("要求完成时间：" + TimeUtil.getSimpleDateFormat(workBean.getLATEFINISHTIME()) + " 完成");
        tv_content.setText(workBean.getHOMEWORKCONTENT());
        tv_delay_time.setText(workBean.getUSERNAME() + " " + TimeUtil.getSimpleDateFormat(workBean.getPUBLISHTIME()) + "发布");
        // Media are sorted by MEDIATYPE: 0 goes to the image grid, 1 sets audioUrl and 2 sets
        // vidoUrl; with several of type 1 or 2, the last one wins. Example: [image, audio, image]
        // gives two grid cells and a visible seek bar playing the audio URL.
        if (workBean.getMEDIA() != null && workBean.getMEDIA().size() > 0){

            for (int i=0;i<workBean.getMEDIA().size();i++){
                HomeWorkDetailInfoBean.Media media = workBean.getMEDIA().get(i);
                if (media.getMEDIATYPE() == 0){
                    //图片
                    listImages.add(media);
                } else if (media.getMEDIATYPE() == 1){
                    audioUrl = media.getMEDIAURL();
                } else if (media.getMEDIATYPE() == 2){
                    vidoUrl = media.getMEDIAURL();
                }
            }

            // With no images the grid is hidden, so homework with only audio shows just the seek
            // bar.
            if (listImages.size() > 0){
                adapterImages.notifyDataSetChanged();
            }else {
                gv_images.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(audioUrl)){
                player_seek_bar.setVisibility(View.VISIBLE);
                player_seek_bar.setPath(audioUrl);
            }else {
                player_seek_bar.setVisibility(View.GONE);
            }

        }else {
            // With no media list at all, both the seek bar and the grid are hidden.
            player_seek_bar.setVisibility(View.GONE);
            gv_images.setVisibility(View.GONE);
        }
    }
    /**
     * The extra key must match the one read in getIntentData.
     */
    public static void launch(Context context , int homeWorkId){
        Intent intent = new Intent(context , HomeWorkDetailInfoActivity.class);
        intent.putExtra("homeWorkId" , homeWorkId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_reload:
                getNetDatas();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player_seek_bar.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // URLs are collected in listImages order, so the tapped position points to the same image
        // in the full-size list; the viewer gets the BIGMEDIAURL of each entry.
        List<String> list = new ArrayList<String>();
        for (int i=0;i<listImages.size();i++){
            list.add(listImages.get(i).getBIGMEDIAURL());
        }
        toLookBigPicture(list, position , true);
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        // Only request code 0 is handled: it runs the base class behaviour and shows the no-data
        // panel. Failures of code 3 are dropped here without calling super.
        switch (code){
            case 0:
                super.onExceptionEolor(code, event);
                ll_home_work_content.setVisibility(View.GONE);
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground; the player is released only in
        // onDestroy.
        player_seek_bar.stop();
        isPause = true;
    }
}
