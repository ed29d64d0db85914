/*
 * One-method hook; IBaseDialog calls it inside onCreateView before returning the view.
 */
package com.app.baselib.dialog.base;

import android.view.View;

/**
 * 弹窗布局加载完成后回调，在这里找控件、设置点击事件。
 */
public interface DialogViewListener {

    void startSetView(View view);
}
