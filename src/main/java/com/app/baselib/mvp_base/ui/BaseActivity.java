/*
 * Base for activities: registers itself with AppManager between onCreate and onDestroy, forwards
 * permission results to an optional PermissionUtil, reuses one wait dialog, and overlays a
 * NoDataFragment on the content area under a fixed tag. The overlay methods look the tag up first,
 * so repeated calls add or remove at most one fragment.
 */
package com.app.baselib.mvp_base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.dialog.DialogManager;
import com.app.baselib.dialog.base.IBaseDialog;
import com.app.baselib.ui.fragment.NoDataFragment;
import com.app.baselib.utils.AppManager;
import com.app.baselib.utils.PermissionUtil;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

/**
 * Activity 基类：登记到 AppManager，提供等待弹窗、无数据页、收起键盘和动态权限。
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private static final String TAG_NO_DATA = "base_no_data";

    /** 动态权限，调用 initPermissionUtil 之后可用 */
    public PermissionUtil mPermissionUtil;

    private IBaseDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * 创建权限工具，结果回调到 callBack。
     */
    public void initPermissionUtil(PermissionUtil.PermissionCallBack callBack) {
        mPermissionUtil = new PermissionUtil(this, callBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive while no PermissionUtil exists get only the default handling.
        if (mPermissionUtil != null) {
            mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 显示等待弹窗
     */
    public void showWaitDialog() {
        // Obtained once and kept; showDialog's own guard stops a second add when this is called
        // twice quickly.
        if (mWaitDialog == null) {
            mWaitDialog = DialogManager.getInstance().getWaitDialog();
        }
        mWaitDialog.showDialog(getSupportFragmentManager(), "wait");
    }

    /**
     * 关闭等待弹窗
     */
    public void dismissWaitDialog() {
        // Does nothing before the first showWaitDialog.
        if (mWaitDialog != null) {
            mWaitDialog.dismissDialog();
        }
    }

    /**
     * 在页面内容之上显示无数据页
     */
    public void showNoDataView() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_NO_DATA) != null) return;
        // android.R.id.content is the activity's content root, so the overlay sits above the
        // setContentView layout; commitNow makes the fragment findable by tag at once, so an
        // immediate showData or second call sees it.
        fm.beginTransaction()
                .add(android.R.id.content, NoDataFragment.getInstance(0), TAG_NO_DATA)
                .commitNowAllowingStateLoss();
    }

    /**
     * 去掉无数据页，显示页面内容
     */
    public void showData() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG_NO_DATA);
        if (fragment == null) return;
        fm.beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * 收起软键盘
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        // Without a focused view the decor view's window token is used, which belongs to the same
        // window.
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 列表开始拖动时收起软键盘
     */
    public void hideRVSoftInput(RecyclerView rv) {
        // Each call adds another listener, so call it once per list.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideSoftInput();
                }
            }
        });
    }
}
