/*
 * Collects dialog settings through chained setters, each returning the builder, and onCreate
 * copies them into the package-private fields of a new IBaseDialog. Each onCreate call yields a
 * separate dialog, so one builder can produce several with the same settings.
 */
package com.app.baselib.dialog.base;

/**
 * 弹窗构造者，用法见 {@link com.app.baselib.dialog.DialogManager}。
 * 未设置的项：居中、宽高自适应、无动画、点击外部和返回键都可关闭。
 */
public class DialogBuilder {

    private int mViewId;
    private float mHeight;
    private float mWidth;
    private int mGravity = android.view.Gravity.CENTER;
    private int mAnimation;
    private boolean mOutCancel = true;
    private boolean mOutBackCancel = true;

    /** 设置弹窗布局 */
    public DialogBuilder setDialogViewID(int viewId) {
        mViewId = viewId;
        return this;
    }

    /**
     * 设置占实际屏幕的高、宽比例（0~1），0 表示按内容自适应。
     */
    public DialogBuilder setHeightAndWidth(float height, float width) {
        // Example: 0.5 and 0.9 make the window half the screen height and 90% of its width when
        // IBaseDialog.onStart sizes it; a value not above 0 means wrap content.
        mHeight = height;
        mWidth = width;
        return this;
    }

    /** 设置展示的方位，如 Gravity.BOTTOM */
    public DialogBuilder setDialogGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /** 设置窗口动画样式 */
    public DialogBuilder setDialogAnimation(int animation) {
        mAnimation = animation;
        return this;
    }

    /** 设置点击弹窗外是否取消 */
    public DialogBuilder setDialogOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        return this;
    }

    /** 设置返回键是否取消 */
    public DialogBuilder setDialogOutBackCancel(boolean outBackCancel) {
        mOutBackCancel = outBackCancel;
        return this;
    }

    /**
     * 创建弹窗；listener 在布局加载后回调，可以为 null。
     */
    public IBaseDialog onCreate(DialogViewListener listener) {
        // Settings are copied as values, so changing the builder afterwards does not affect a
        // dialog already created.
        IBaseDialog dialog = new IBaseDialog();
        dialog.mViewId = mViewId;
        dialog.mHeight = mHeight;
        dialog.mWidth = mWidth;
        dialog.mGravity = mGravity;
        dialog.mAnimation = mAnimation;
        dialog.mOutCancel = mOutCancel;
        dialog.mOutBackCancel = mOutBackCancel;
        dialog.mListener = listener;
        return dialog;
    }
}
