/*
 * A full-screen PopupWindow over a translucent background whose three buttons share the caller's
 * listener, which tells them apart by view id. This class handles only the background view, which
 * it dismisses on click, so closing the window after a button choice, cancel included, is left to
 * the caller's listener.
 */
package com.garnovo.flparent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.garnovo.flparent.R;

/**
 * 选择头像来源的弹框: 拍照(but_photograph)、相册(but_open_album)、取消(but_cancel)
 * 都交给调用者的监听; 点背景关闭
 */
@SuppressLint("ViewConstructor")
public class PopWindowChoiseHeadImage extends PopupWindow implements View.OnClickListener {

    public PopWindowChoiseHeadImage(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View mMenuView = View.inflate(context, R.layout.pop_choise_head_image, null);
        Button but_photograph = (Button) mMenuView.findViewById(R.id.but_photograph);
        Button but_open_album = (Button) mMenuView.findViewById(R.id.but_open_album);
        Button but_cancel = (Button) mMenuView.findViewById(R.id.but_cancel);
        // but_cancel also goes to the caller and not to this onClick, so the caller has to dismiss
        // for cancel as well.
        but_photograph.setOnClickListener(itemsOnClick);
        but_open_album.setOnClickListener(itemsOnClick);
        but_cancel.setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.view).setOnClickListener(this);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Outside touches close the window too; a PopupWindow handles them once a background
        // drawable is set.
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
