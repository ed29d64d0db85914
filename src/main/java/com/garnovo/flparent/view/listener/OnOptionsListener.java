package com.garnovo.flparent.view.listener;

import com.garnovo.flparent.view.dialog.OptionsDialog;

/**
 * 可选项弹窗点击确定后的回调
 */
public interface OnOptionsListener {

    /**
     * @param item   选中的项, 没有选择时为null
     * @param dialog 发出回调的弹窗
     */
    void onOptions(Object item, OptionsDialog dialog);
}
