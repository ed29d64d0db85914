/*
 * A DialogFragment whose layout, size, position, animation and cancel behaviour come from fields
 * DialogBuilder fills in. onCreateDialog applies the cancel rules, onCreateView inflates the
 * layout and hands it to the listener, and onStart sizes and places the window once it exists.
 */
package com.app.baselib.dialog.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 弹窗：由 {@link DialogBuilder} 配置后创建，用 showDialog / dismissDialog 显示和关闭。
 */
public class IBaseDialog extends DialogFragment {

    /** 布局 */
    int mViewId;
    /** 占屏幕高、宽的比例，0 为自适应内容 */
    float mHeight;
    float mWidth;
    int mGravity = Gravity.CENTER;
    /** 窗口动画样式，0 为无 */
    int mAnimation;
    /** 点击弹窗外是否关闭 */
    boolean mOutCancel = true;
    /** 返回键是否关闭 */
    boolean mOutBackCancel = true;
    DialogViewListener mListener;
    /** show 已提交但事务尚未执行 */
    private boolean mShowPending;

    /**
     * The no-argument constructor is what the fragment framework uses when it recreates the
     * fragment.
     */
    public IBaseDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The show transaction has run by the time onCreate is called, so isAdded now covers the
        // guard in showDialog and the flag can be cleared.
        mShowPending = false;
        setStyle(STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(mOutCancel);
        if (!mOutBackCancel) {
            // 吃掉返回键，弹窗只能由代码关闭
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(mViewId, container, false);
        if (mListener != null) {
            mListener.startSetView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        // 透明窗口背景，由布局自己画背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Example: with mWidth 0.8 on a 1080 px wide screen, lp.width becomes 864; a ratio of 0 or
        // less keeps WRAP_CONTENT.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = mWidth > 0 ? (int) (dm.widthPixels * mWidth) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = mHeight > 0 ? (int) (dm.heightPixels * mHeight) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = mGravity;
        window.setAttributes(lp);
        if (mAnimation != 0) {
            window.setWindowAnimations(mAnimation);
        }
    }

    /**
     * 显示弹窗；已经显示时不再重复添加。
     */
    public void showDialog(FragmentManager manager, String tag) {
        // show only queues a transaction, so isAdded stays false until it runs; mShowPending stops
        // a second call in that gap from adding the fragment twice.
        if (isAdded() || mShowPending) return;
        show(manager, tag);
        mShowPending = true;
    }

    /**
     * 关闭弹窗；从未显示过的弹窗不做处理。
     */
    public void dismissDialog() {
        // There is no manager for a fragment never attached, so there is nothing to dismiss; the
        // state-loss variant avoids an exception when called after the host saved its state.
        if (getFragmentManager() == null) return;
        dismissAllowingStateLoss();
    }
}
