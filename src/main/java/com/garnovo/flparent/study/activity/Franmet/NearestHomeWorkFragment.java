/*
 * Lists the student's recent homework, with a reload button, pull-to-refresh, tap-to-open and
 * delete. The root view is inflated once, cached, and detached from any old parent before being
 * returned again. onActivityCreated finds the views, attaches listeners, builds the adapter over
 * listDatas and requests data under event flag 0. A confirmed delete goes out under flag 1, and a
 * successful delete triggers a fresh fetch. Each load reply either fills listDatas in place and
 * shows the content container, or shows the no-data panel instead.
 */
package com.garnovo.flparent.study.activity.Franmet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.activity.HomeWorkDetailInfoActivity;
import com.garnovo.flparent.study.activity.HomeWorkFragmentActivity;
import com.garnovo.flparent.study.adapter.HomeWorkNearlyAdapter;
import com.garnovo.flparent.study.bean.HomeWorkSubjectListBean;
import com.garnovo.flparent.study.response.HomeWorkSubjectListResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.RefreshListView;
import com.garnovo.flparent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearestHomeWorkFragment extends BaseFrament implements View.OnClickListener, HomeWorkNearlyAdapter.OnClickDeleteListener, RefreshListView.OnRefreshListener, HomeWorkNearlyAdapter.OnItemClickListener, HomeWorkNearlyAdapter.OnItemLongClickListener {
    private View ll_content;
    private StudentBean userInfo;
    private RefreshListView rlv_content;
    private View rl_default_no_data;
    /**
     * Filled in place with clear and addAll followed by notifyDataSetChanged; onClickDelete and
     * onItemClick index it with the positions the adapter reports.
     */
    private List<HomeWorkSubjectListBean> listDatas = new ArrayList<>();
    private HomeWorkNearlyAdapter mAdapter;
    /**
     * Cached across onCreateView calls, so views found in initViews refer to the same layout each
     * time.
     */
    private View rootView;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and captures context; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frament_lately_publish, null);
            context = getActivity();
        }
        // A View may have only one parent, so the cached root is detached from any old container
        // before the framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because initEvents and init use rlv_content, and init sets
        // userInfo before getNetDatas reads it. This runs on every onActivityCreated, so the
        // adapter and listeners are rebuilt over the same listDatas.
        initViews();
        initEvents();
        init();
        getNetDatas();
    }

    /**
     * 初始化
     */
    private void init() {
        userInfo = getUsetIfor();
        mAdapter = new HomeWorkNearlyAdapter(context, listDatas, R.layout.item_nearly_home_work);
        mAdapter.setDeleteListener(this);//设置删除监听
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        rlv_content.setAdapter(mAdapter);

    }

    /**
     * 网络获取数据
     */
    private void getNetDatas() {
        // Nothing is sent while there is no user info.
        if (userInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("ClassID", "" + userInfo.getFK_CLASSID());
            map.put("UserID", "" + userInfo.getFK_USERID());
            map.put("UserType", "0");
            // Flag 0 routes the reply to onGetHomeWorkDataBack.
            pushEvent(0, HttpURL.HTTP_GetRecentHomeWork, map);
        }
    }

    private void initViews() {
        ll_content = rootView.findViewById(R.id.ll_content);
        rl_default_no_data = rootView.findViewById(R.id.rl_default_no_data);
        rlv_content = (RefreshListView) rootView.findViewById(R.id.rlv_content);
    }

    /**
     * 添加事件
     */
    private void initEvents() {
        rootView.findViewById(R.id.but_reload).setOnClickListener(this);

        rlv_content.setOnRefreshListener(this);
        rlv_content.setOnTouchListener(new MyOnTouchListener());
    }

    /**
     * Records where a touch starts and checks on release for a leftward swipe. Example: down at
     * (300, 100) and up at (200, 120) gives dx -100 < -50 and dy 20 < 50, so it counts.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        private float downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP://松开
                    float upX = event.getX();
                    float upY = event.getY();
                    //向左滑动且竖直方向移动较小
                    if (upX - downX < -50.0f && Math.abs(upY - downY) < 50.0f) {
                        HomeWorkFragmentActivity activity = (HomeWorkFragmentActivity) getActivity();
                    }
                    break;
            }
            // Returning false lets the list still handle scrolling and clicks for the same touch.
            return false;
        }
    }

    @Override
    public void onEventRunEnd(int eventFlag, String data) {
        super.onEventRunEnd(eventFlag, data);

        switch (eventFlag) {
            case 0:
                onGetHomeWorkDataBack(data);
                break;
            case 1:
                onDeleteBack(data);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int eventFlag, String msg) {
        super.onExceptionEolor(eventFlag, msg);
        // Only a failed load changes the screen, switching to the no-data panel; a failed delete
        // (flag 1) is left to the base class.
        switch (eventFlag) {
            case 0:
                rlv_content.onRefreshComplete();
                rl_default_no_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 删除的数据
     *
     * @param data
     */
    private void onDeleteBack(String data) {
        // Success means the code string is exactly "200". The server's message is preferred over
        // the built-in toast in both outcomes, and only success refetches the list so the deleted
        // item disappears.
        SimpleResponse res = ParseUtils.parseJson(data, SimpleResponse.class);
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            if (!TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(context, res.getMsg());
            } else {
                SysUtil.showShortToast(context, "删除作业成功！");
            }
            getNetDatas();
        } else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
            SysUtil.showShortToast(context, res.getMsg());
        } else {
            SysUtil.showShortToast(context, "删除作业失败！");
        }

    }

    /**
     * 网络请求返回的数据
     *
     * @param data
     */
    private void onGetHomeWorkDataBack(String data) {
        // The refresh header is closed whatever the reply contains.
        rlv_content.onRefreshComplete();
        HomeWorkSubjectListResponse res = ParseUtils.parseJson(data, HomeWorkSubjectListResponse.class);
        // A missing or empty response shows the no-data panel but leaves listDatas as it was, only
        // hidden.
        if (res != null && res.getResponse() != null && res.getResponse().size() > 0) {
            listDatas.clear();
            listDatas.addAll(res.getResponse());
            mAdapter.notifyDataSetChanged();
            rl_default_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else {
            rl_default_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_reload:
                //网络请求
                getNetDatas();
                break;
        }
    }

    @Override
    public void onClickDelete(int position) {
        // Deleting is only offered when ISREAD is 1; when it is 0 a notice explains that the
        // homework must be viewed first, and any other value does nothing.
        HomeWorkSubjectListBean bean = listDatas.get(position);
        if (bean != null && bean.getISREAD() == 1) {
            //进行删除,同步网络
            final AlertDialog dialog = new AlertDialog(context).builder();
            dialog.setCancelable(true).setMsg("您确定要删除这个作业吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete request is built only when the user confirms; flag 1
                            // routes the reply to onDeleteBack.
                            Map<String, String> map = new HashMap<>();
                            map.put("HomeworkID", "" + bean.getHOMEWORKID());
                            map.put("UserID", "" + userInfo.getFK_USERID());
                            map.put("UserType", "0");
                            pushEvent(1, HttpURL.HTTP_DeleteHomework, map);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //不做处理
                }
            }).setTitle("是否要删除？").show();
        } else if (bean != null && bean.getISREAD() == 0) {
            //提示还未读,无法删除
            final AlertDialog dialog = new AlertDialog(context).builder();
            dialog.setCancelable(true).setMsg("您还未查看此作业，无法删除")
                    .setTitle("提示")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //空实现
                        }
                    }).show();
        }
    }

    @Override
    public void onRefresh() {
        getNetDatas();
    }

    @Override
    public void onItemClick(int position) {
        //去到作业详细页面
        HomeWorkSubjectListBean bean = listDatas.get(position);
        // The item is marked read locally after launching, so the list re-renders it as read and
        // delete becomes allowed without waiting for a refetch.
        HomeWorkDetailInfoActivity.launch(context, bean.getHOMEWORKID());
        bean.setISREAD(1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(int position) {


    }

    /**
     * Public hook for other screens to request the list again.
     */
    public void refreshDatas() {
        getNetDatas();
    }
}
