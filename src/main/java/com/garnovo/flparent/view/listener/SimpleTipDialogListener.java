/*
 * A callback with no arguments; it reports only that confirm was pressed.
 */
package com.garnovo.flparent.view.listener;

/**
 * SimpleTipDialog 确定按钮的回调
 */
public interface SimpleTipDialogListener {

    void onClickConfirm();
}
