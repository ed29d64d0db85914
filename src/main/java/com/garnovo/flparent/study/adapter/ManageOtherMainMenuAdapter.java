/*
 * isEdit is the single mode flag shared by all rows. startEdit and endEdit flip it and call
 * notifyDataSetChanged, so convert rebinds every row and shows or hides iv_add. Both click
 * handlers recheck isEdit when tapped, so a tap arriving in the other mode does nothing. Menus are
 * reported to two separately set listeners: the add listener gets the bean, and the menu listener
 * gets only the position.
 */
package com.garnovo.flparent.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.study.bean.MainMenuBean;
import com.garnovo.flparent.study.callBack.MainMenuOnItemClickListener;
import com.garnovo.flparent.utils.ScreanUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 其他应用 grid of the menu management screen. Outside edit mode an icon tap opens the menu (type
 * 1 for this list); in edit mode each item shows an add badge that moves it to "my" menus.
 */
public class ManageOtherMainMenuAdapter extends CommonAdapter<MainMenuBean> {

    /**
     * Starts false, so the grid first appears without add badges and with icon taps active.
     */
    private boolean isEdit = false;
    private OnClickAddItemListener onClickAddItemListener;
    private MainMenuOnItemClickListener mainMenuOnItemClickListener;

    public ManageOtherMainMenuAdapter(Context context, List<MainMenuBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MainMenuBean menu) {
        final int position = holder.getPosition();
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        ImageView iv_add = (ImageView) holder.getView(R.id.iv_add);
        // Both width and height are 42 passed through ScreanUtils.dip2px, the same values
        // HomeFlAdapter uses for its icons.
        ParentApplication.setBitmapUseAnimation(iv_icon, menu.getICON(),
                ScreanUtils.dip2px(mContext, 42), ScreanUtils.dip2px(mContext, 42),
                R.drawable.ico_home_loading, 1000);
        holder.setText(R.id.tv_name, menu.getAPPNAME());
        iv_add.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read when the tap happens, not at bind time, so the handler follows
                // the current isEdit value.
                if (isEdit && onClickAddItemListener != null) {
                    onClickAddItemListener.onClickAddItem(position, menu);
                }
            }
        });
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdit && mainMenuOnItemClickListener != null) {
                    // Only the position and the fixed list type 1 are passed; unlike the add
                    // callback, the bean itself is not.
                    mainMenuOnItemClickListener.onMainMenuItemClick(position, 1);
                }
            }
        });
    }

    /**
     * Rebinds all rows at once so each shows its add badge and icon taps stop opening menus.
     */
    public void startEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    public void endEdit() {
        isEdit = false;
        notifyDataSetChanged();
    }

    public void setOnClickAdditemListener(OnClickAddItemListener onClickAddItemListener) {
        this.onClickAddItemListener = onClickAddItemListener;
    }

    public void setMainMenuOnItemClickListener(MainMenuOnItemClickListener mainMenuOnItemClickListener) {
        this.mainMenuOnItemClickListener = mainMenuOnItemClickListener;
    }

    public interface OnClickAddItemListener {
        void onClickAddItem(int position, MainMenuBean menu);
    }
}
