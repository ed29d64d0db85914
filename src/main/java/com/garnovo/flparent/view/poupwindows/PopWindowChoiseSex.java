/*
 * A full-screen PopupWindow over a translucent background. The man and woman views call the
 * caller's listener, which must tell them apart by id and close the window itself; the cancel and
 * background views dismiss through this class's onClick.
 */
package com.garnovo.flparent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garnovo.flparent.R;

/**
 * 选择性别的弹框: 点"男"(tv_man)或"女"(tv_woman)交给调用者的监听, 点取消或背景关闭
 */
@SuppressLint("ViewConstructor")
public class PopWindowChoiseSex extends PopupWindow implements View.OnClickListener {

    public PopWindowChoiseSex(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View mMenuView = View.inflate(context, R.layout.pop_choise_sex, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);

        // Only these two views reach the caller; their clicks do not dismiss the window here.
        mMenuView.findViewById(R.id.tv_man).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.tv_woman).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mMenuView.findViewById(R.id.view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
