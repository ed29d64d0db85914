/*
 * Shows the safety fences of the current watch device in a pull-to-refresh list. The user can add
 * a circle or polygon fence from an action sheet, edit a fence by tapping its row, or delete it by
 * long-pressing. onCreate takes the device from the application, and init goes on only when that
 * device exists; otherwise the screen closes. The first load and every pull refresh go through
 * loadData, which replaces the adapter's contents. A successful return from AddFenceActivity, or a
 * successful delete, sets isRefreshWatchHomeFence, and the overridden finish hands that flag back
 * to the caller with RESULT_OK.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchFenceApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.WatchFenceBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;
import com.garnovo.flparent.view.RefreshRecyclerView;
import com.garnovo.flparent.view.dialog.ActionSheetDialog;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.garnovo.flparent.view.listener.PtrRefreshListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 安全围栏列表界面
 */
public class SecurityFenceActivity extends BaseActivity implements View.OnClickListener, PtrRefreshListener, ActionSheetDialog.OnSheetItemClickListener
{
    private Context context;
    private RefreshRecyclerView fenceRecyclerView;//围栏列表
    private TextView btn_right;
    private DevicesBean devicesBean;

    /**
     * One request code is shared by the add launch from the sheet and the edit launch from a row
     * tap, so onActivityResult treats both results the same way.
     */
    private final int requestCode_fence = 10;//安全围栏设置请求码

    private SecurityFenceAdapter fenceAdapter;

    /**
     * Becomes true once a fence is added, edited or deleted, and is never reset. finish returns it
     * under the extra "isRefreshWatchHomeFence".
     */
    private boolean isRefreshWatchHomeFence = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_fence);

        setBackListener();
        setDefinedTitle("安全围栏");

        context = this;
        // This is the device selected in the application. Everything in init, and the fence ids
        // sent to the server, depend on it being non-null.
        devicesBean = mApplication.getWatchDev();

        init();
    }

    private void init()
    {
        // The order matters. Views must be found before listeners and the adapter are attached,
        // and the adapter must exist before the loadData callback calls replaceAll.
        if (devicesBean != null)
        {
            findView();

            setListener();

            initData();

            loadData();
        }
        else
        {
            SysUtil.showShortToast(context, "数据有误");
            // This still runs the overridden finish, so the caller gets RESULT_OK with the flag
            // set to false.
            finish();
        }
    }

    /**
     * 加载数据
     */
    private void loadData()
    {
        // The progress dialog is shown on every load, including pull refreshes. Both callbacks
        // close it and also end the refresh animation.
        showProgress();
        WatchFenceApi.loadFenceData(this, fenceRecyclerView, devicesBean.getId(), new WatchHttpCallBack<List<WatchFenceBean>>()
        {
            @Override
            public void onSuccess(WatchResponse response, List<WatchFenceBean> watchFenceBeanList)
            {
                // replaceAll swaps the whole list rather than appending, so repeated refreshes do
                // not duplicate rows.
                fenceAdapter.replaceAll(watchFenceBeanList);

                fenceRecyclerView.refreshComplete2();

                closeProgress();
            }

            @Override
            public void onError(WatchResponse response, String msg)
            {
                fenceRecyclerView.refreshComplete2();

                closeProgress();

                SysUtil.showLongToast(context, msg);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        btn_right.setText("添加");
        btn_right.setVisibility(View.VISIBLE);

        // A grid with a single vertical span lays the rows out as a plain one-column list.
        fenceRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        // REFRESH mode allows only pull-down refresh, which is why onLoadMoreBegin has an empty
        // body.
        fenceRecyclerView.setMode(PtrFrameLayout.Mode.REFRESH);

        fenceAdapter = new SecurityFenceAdapter();
        fenceRecyclerView.setAdapter(fenceAdapter);
    }

    private void setListener()
    {
        btn_right.setOnClickListener(this);

        fenceRecyclerView.setOnPtrRefreshListener(this);
    }

    private void findView()
    {
        btn_right = (TextView) findViewById(R.id.subtitle2_btn_right_one);
        fenceRecyclerView = (RefreshRecyclerView) findViewById(R.id.security_fence_rv_list);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.subtitle2_btn_right_one://设置右侧点击事件
            {
                ActionSheetDialog sheetDialog = new ActionSheetDialog(context).builder();

                // The index the sheet passes to onClick(int) is forwarded unchanged as fenceType.
                // The order of these two items must therefore match the values AddFenceActivity
                // expects; row taps send 1 for a circle and 2 for a polygon.
                sheetDialog.addSheetItem("添加圆形围栏", null, SecurityFenceActivity.this);
                sheetDialog.addSheetItem("添加多边形围栏", null, SecurityFenceActivity.this);

                sheetDialog.show();
            }
            break;
        }
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout)
    {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout)
    {
        loadData();
    }

    @Override
    public void onClick(int which)
    {
        // No "fenceBean" is put in this bundle, which is what distinguishes adding a new fence
        // from editing an existing one.
        Bundle bundle = new Bundle();
        bundle.putInt("fenceType", which);
        openActivityForResult(AddFenceActivity.class, bundle, requestCode_fence);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and the list is not reloaded for them.
        if (RESULT_OK == resultCode)
        {
            switch (requestCode)
            {
                case requestCode_fence:
                    isRefreshWatchHomeFence = true;
                    // Reloading goes through the same path as a pull refresh. onRefreshBegin
                    // ignores the layout argument.
                    onRefreshBegin(fenceRecyclerView.getPtrLayout());
                    break;
            }
        }
    }

    @Override
    public void finish()
    {
        // The result is always RESULT_OK, whether or not anything changed. The caller decides
        // whether to reload from the boolean extra.
        Intent intent = new Intent();
        intent.putExtra("isRefreshWatchHomeFence", isRefreshWatchHomeFence);
        setResult(RESULT_OK, intent);

        super.finish();
    }

    /**
     * Each row is tagged with its bean. The adapter itself is the click and long-click listener
     * for every row, and it reads the bean back from the view's tag.
     */
    class SecurityFenceAdapter extends SetRecyclerViewAdapter<WatchFenceBean, SecurityFenceAdapter.SecurityFenceViewHolder> implements View.OnClickListener, View.OnLongClickListener
    {
        @Override
        public SecurityFenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new SecurityFenceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_security_fence, parent, false));
        }

        @Override
        public void onBindViewHolder(SecurityFenceViewHolder holder, int position)
        {
            WatchFenceBean fenceBean = getItem(position);
            // Rows whose item is null are left unbound.
            if (fenceBean != null)
            {
                // The tag is how onClick and onLongClick, which receive only the view, find the
                // fence they act on.
                holder.item.setTag(fenceBean);
                holder.item.setOnClickListener(this);
                holder.item.setOnLongClickListener(this);

                holder.setValue(position, fenceBean);
            }
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.item_security_fence:
                {
                    WatchFenceBean fenceBean = (WatchFenceBean) v.getTag();
                    if (fenceBean != null)
                    {
                        Bundle bundle = new Bundle();
                        // The type string is mapped to the add screen's codes. For example,
                        // "CIRCLE" becomes 1 and any other type becomes 2. The bean is passed as
                        // Serializable so the fence opens for editing.
                        bundle.putInt("fenceType", "CIRCLE".equals(fenceBean.getType()) ? 1 : 2);
                        bundle.putSerializable("fenceBean", fenceBean);
                        openActivityForResult(AddFenceActivity.class, bundle, requestCode_fence);
                    }
                }
                break;
            }
        }

        @Override
        public boolean onLongClick(View v)
        {
            switch (v.getId())
            {
                case R.id.item_security_fence:
                {
                    WatchFenceBean fenceBean = (WatchFenceBean) v.getTag();
                    // devicesBean is checked here because the delete request needs its id as well
                    // as the fence id.
                    if (fenceBean != null && devicesBean != null)
                    {
                        delFence(fenceBean);
                    }
                    else
                    {
                        SysUtil.showShortToast(context, "数据有误");
                    }
                }
            }
            // Returns true for every view, which consumes the long press so that no click fires
            // after it.
            return true;
        }

        private void delFence(final WatchFenceBean fenceBean)
        {
            AlertDialog alertDialog = new AlertDialog(context).builder();

            alertDialog.setTitle("提示")
                    .setMsg("是否删除该围栏？")
                    .setPositiveButton("删除", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showProgress();
                            // Inside this listener, `this` refers to the anonymous
                            // OnClickListener, not the activity, and v is the dialog's button.
                            WatchFenceApi.delFence(this, v, devicesBean.getId(), fenceBean.getId(), new WatchHttpCallBack()
                            {
                                @Override
                                public void onSuccess(WatchResponse response, Object o)
                                {
                                    // The row is removed locally without a reload. The flag is set
                                    // so the calling screen refreshes its fences.
                                    fenceAdapter.remove(fenceBean);
                                    isRefreshWatchHomeFence = true;
                                    SysUtil.showShortToast(context, "删除成功");

                                    closeProgress();
                                }

                                @Override
                                public void onError(WatchResponse response, String msg)
                                {
                                    closeProgress();
                                    SysUtil.showShortToast(context, msg);
                                }
                            });
                        }
                    }).setNegativeButton("取消", null);

            alertDialog.show();
        }

        class SecurityFenceViewHolder extends RecyclerView.ViewHolder
        {
            int position;
            View item;
            ImageView icon;
            TextView name;//围栏名称
            TextView type;//围栏类型
            TextView address;//围栏地址

            public SecurityFenceViewHolder(View view)
            {
                super(view);

                item = view.findViewById(R.id.item_security_fence);
                icon = (ImageView) view.findViewById(R.id.item_security_fence_iv_icon);
                name = (TextView) view.findViewById(R.id.item_security_fence_tv_name);
                type = (TextView) view.findViewById(R.id.item_security_fence_tv_type);
                address = (TextView) view.findViewById(R.id.item_security_fence_tv_address);
            }

            public void setValue(int position, WatchFenceBean watchFenceBean)
            {
                this.position = position;

                name.setText(watchFenceBean.getName());
                address.setText(watchFenceBean.getDescription());
                if ("CIRCLE".equals(watchFenceBean.getType()))
                {
                    // For circle fences, extra is shown as a radius in metres. For example, an
                    // extra of 500 produces "半径500米".
                    type.setText("半径" + watchFenceBean.getExtra() + "米");
                }
                else
                {
                    type.setText("多边形围栏");
                }
            }
        }
    }
}
