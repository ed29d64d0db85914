/*
 * Shows the signed-in parent's comments and likes in a pull-to-refresh list, loaded page by page.
 * onCreate reports the items as read, then calls onPullDownToRefresh, which resets pageNO and
 * requests page 0. Pull-up asks for the current pageNO, which onEventRunEnd advances after each
 * non-empty page. onEventRunEnd replaces the adapter's rows on page 0 and appends later pages, and
 * both result callbacks switch between the list and the no-data panel. Tapping a row opens that
 * item's dynamic in a detail screen, and an OK result from that screen reloads from page 0.
 */
package com.garnovo.flparent.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.contacts.bean.CircleRegisterBan;
import com.garnovo.flparent.contacts.bean.CircleRegisterBanResponse;
import com.garnovo.flparent.personal_center.activity.ClassCircleAboutUsDetailsActivity;
import com.garnovo.flparent.study.bean.MediaBean;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名：CircleRegisterActvitiy
 * @描述：与我相关
 */
public class CircleRegisterActvitiy extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    //下拉刷新
    private PullToRefreshListView register_lv;
    //适配器
    private CircleRegisterAdapte adpter;
    //无数据时显示
    private RelativeLayout no_data_rl;
    private TextView no_data_tv_text_btn;
    //学生信息
    private StudentBean userInfo;
    //跳转详情请求码
    private int requestCodeForDetails=15698;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvitiy_circle_register);
        intiTilet("与我相关", "", 0, this);
        // userInfo can be null; pushEvent(int) checks for that, and so does the map built just
        // below.
        userInfo = getUsetIfor();
        // inti must run before the first request, because it creates the list and adapter that
        // onEventRunEnd fills and the refresh callbacks pass around.
        inti();
        if(userInfo!=null){
            Map<String,String> map=new HashMap<>();
            map.put("UserID",userInfo.getFK_USERID()+"");
            map.put("ClassID",userInfo.getFK_CLASSID()+"");
            // This call is tagged 2, and no case in the result callbacks below handles type 2, so
            // nothing on screen depends on this report.
            pushEvent(2,false,HttpURL.HTTP_ReportCommentRead,map);
        }
        // Loads page 0 through the same path a pull-down uses.
        onPullDownToRefresh(register_lv);
    }

    private void inti() {
        register_lv = (PullToRefreshListView) findViewById(R.id.register_lv);
        // BOTH allows pull-down to reload and pull-up to load the next page; onEventRunEnd narrows
        // it to PULL_FROM_START once the pages run out.
        register_lv.setMode(PullToRefreshBase.Mode.BOTH);
        //无数据时显示
        no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);
        no_data_tv_text_btn = (TextView) findViewById(R.id.no_data_tv_text_btn);
        adpter = new CircleRegisterAdapte();
        register_lv.setAdapter(adpter);
        //设置上拉刷新下拉加载事件
        register_lv.setOnRefreshListener(this);
        //设置无数据点击刷新
        no_data_tv_text_btn.setOnClickListener(this);
        //设置item点击
        register_lv.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting pageNO makes onEventRunEnd replace the adapter's rows rather than append to
        // them.
        pageNO=0;
        pushEvent(pageNO);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNO already points at the next page, because onEventRunEnd increments it after each
        // non-empty page, so right after page 0 loads this requests page 1.
        pushEvent(pageNO);
    }
    /**
     * 请求网络获取数据
     * @param PageNO
     */
    protected void pushEvent(int PageNO) {
        // Without a student no request is sent, and the list keeps whatever it already shows.
        if(userInfo!=null){
            Map<String ,String> map=new HashMap<>();
            map.put("ClassID",userInfo.getFK_CLASSID()+"");
            map.put("UserID",userInfo.getFK_USERID()+"");
            map.put("PageNO",PageNO+"");
            map.put("PageSize",pageSize+"");
            // The request is tagged 1, which is the case both result callbacks match.
            pushEvent(1, false, HttpURL.HTTP_GetCommentWithUserID, map);
        }
    }
    @Override
    public void onExceptionEolor(int type, String msg) {
        super.onExceptionEolor(type, msg);
        // Stops the pull spinner for every request type, before the switch.
        register_lv.onRefreshComplete();
        switch (type){
            case 1:
                // A failed list request shows the no-data panel, whose button re-runs the page 0
                // load through onClick.
                no_data_rl.setVisibility(View.VISIBLE);
                register_lv.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onEventRunEnd(int type, String msg) {
        super.onEventRunEnd(type, msg);
        register_lv.onRefreshComplete();
        switch (type){
            case 1:
                // If Gson returns null, for example for an empty body, no view changes; only the
                // spinner has been stopped.
                CircleRegisterBanResponse circleRegisterBanResponse = gson.fromJson(msg, CircleRegisterBanResponse.class);
                if(circleRegisterBanResponse!=null){
                    if(circleRegisterBanResponse.getResponse()!=null&&circleRegisterBanResponse.getResponse().size()>0){
                        no_data_rl.setVisibility(View.GONE);
                        register_lv.setVisibility(View.VISIBLE);
                        //获取到数据
                        if(pageNO!=0){
                            //后续页追加到末尾
                            adpter.addAll(circleRegisterBanResponse.getResponse());
                        }else{
                            //第一页替换全部
                            adpter.replaceAll(circleRegisterBanResponse.getResponse());
                        }
                        pageNO++;
                        // Example: with getPageCount() 3, loads of pages 0, 1 and 2 leave pageNO
                        // at 3, which is not greater, so pull-up stays on; only the load that
                        // takes pageNO to 4 limits the list to pull-down.
                        if(pageNO>circleRegisterBanResponse.getPageCount()){
                            register_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            register_lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                    }else{
                        //没有获取到数据
                        if(pageNO==0){
                            // An empty first page clears the old rows. An empty later page keeps
                            // what was loaded and does not advance pageNO, and the row count then
                            // decides whether the list or the panel shows.
                            adpter.clear();
                        }
                        if(adpter.getCount()>0){
                            no_data_rl.setVisibility(View.GONE);
                            register_lv.setVisibility(View.VISIBLE);
                        }else {
                            no_data_rl.setVisibility(View.VISIBLE);
                            register_lv.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tv:
                finish();
                break;
            case R.id.no_data_tv_text_btn:
                onPullDownToRefresh(register_lv);
                break;
        }
    }

    /**
     * Row adapter over CircleRegisterBan items; getView reuses recycled rows through a ViewHoler
     * stored as the view's tag, so the findViewById lookups run only when a row is first inflated.
     */
    class CircleRegisterAdapte extends SetBaseAdapter<CircleRegisterBan>{
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer=null;
            if(convertView==null){
                convertView= LayoutInflater.from(CircleRegisterActvitiy.this).inflate(R.layout.adapte_circle_register,null);
                holer=new ViewHoler(convertView);
                convertView.setTag(holer);
            }else{
                holer=(ViewHoler)convertView.getTag();
            }
            CircleRegisterBan ifor = (CircleRegisterBan) getItem(position);
            holer.setValue(ifor);
            return convertView;
        }

        class ViewHoler{
            /**头像*/
            private CircleImageView avatar_iv;
            /**昵称*/
            private TextView name_tv;
            /** 评论和赞的内容*/
            private TextView content_tv;
            /**时间*/
            private TextView itme_tv;
            /*回复内容*/
            private TextView reply_content_tv;
            private ImageView reply_iv;
            public ViewHoler(View v){
                avatar_iv=(CircleImageView)v.findViewById(R.id.avatar_iv);
                name_tv= (TextView) v.findViewById(R.id.name_tv);
                content_tv=(TextView) v.findViewById(R.id.content_tv);
                itme_tv=(TextView)v.findViewById(R.id.itme_tv);
                reply_content_tv=(TextView)v.findViewById(R.id.reply_content_tv);
                reply_iv=(ImageView)v.findViewById(R.id.reply_iv);
            }
            /**
             * Fills the row from one item: TYPE 0 is a comment, shown as text with no icon, and
             * TYPE 1 is a like, shown only as the praise icon with empty text.
             */
            public void setValue(CircleRegisterBan ifor){
                MediaUtils.displayImageHeadicon(CircleRegisterActvitiy.this,avatar_iv,ifor.getFK_USERID()+"",ifor.getNAME(),ifor.getPHOTOURL());
                name_tv.setText(ifor.getNAME());
                switch(ifor.getTYPE()){
                    case 0:
                        //0：评论
                        content_tv.setText(ifor.getCONTENT()+"");
                        //如果是评论则隐藏xml文件中的图片
                        content_tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        break;
                    case 1:
                        //1:赞
                        content_tv.setText("");
                        //如果是赞则显示xml文件中隐藏的图片
                        content_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_praise),null,null,null);
                        break;
                }
                //设置时间
                if(!TextUtils.isEmpty(ifor.getPUBLISHTIME())){
                    itme_tv.setText(""+TimeUtils.setDataItme(ifor.getPUBLISHTIME()));
                }
                // A dynamic with media shows only its first media item and hides the reply text.
                // Photos (MEDIATYPE 0) load the large image with a placeholder, while types 1 and
                // 2 fall through to hide the image.
                if(ifor.getMEDIA()!=null&&ifor.getMEDIA().size()>0){
                    reply_content_tv.setVisibility(View.GONE);
                    //显示图片
                    MediaBean mediaBean = (MediaBean) ifor.getMEDIA().get(0);
                    switch (mediaBean.getMEDIATYPE()){
                        case 0:
                            //0:照片
                            reply_iv.setVisibility(View.VISIBLE);
                            ParentApplication.setBitmapEx(reply_iv,mediaBean.getBIGMEDIAURL(),R.drawable.bg_noimg);
                            break;
                        case 1:
                            //1：音频
                        case 2:
                            //2：视频
                            reply_iv.setVisibility(View.GONE);
                            break;
                    }
                    //显示内容
                }else if(!TextUtils.isEmpty(ifor.getDYNAMICCONTENT())){
                    //如果存在内容
                    reply_content_tv.setVisibility(View.VISIBLE);
                    // Without media, the dynamic's text takes the slot and the image is hidden.
                    reply_iv.setVisibility(View.GONE);
                    reply_content_tv.setText(""+ifor.getDYNAMICCONTENT());
                }
            }
        }
    }

    /**
     * 启动
     * @param activity
     */
    public static void launch(Activity activity){
        // Starts this screen with no extras; all of its data is fetched in onCreate.
        Intent intent=new Intent(activity,CircleRegisterActvitiy.class);
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the pull-to-refresh list counts its header row as position 0, so
        // the first data row is clicked at position 1.
        CircleRegisterBan ifor = (CircleRegisterBan)adpter.getItem(position-1);
        // Opens the detail screen for the item's dynamic under requestCodeForDetails;
        // onActivityResult reloads the list when that screen returns OK.
        if(ifor!=null){
            //动态id
            ClassCircleAboutUsDetailsActivity.launch(this,ifor.getFK_CLASSDYNAMICID(),requestCodeForDetails);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads from page 0, whatever the request code, so changes made in the
        // detail screen show up.
        if(resultCode==RESULT_OK){
            pageNO=0;
            pushEvent(pageNO);
        }
    }

}
