/*
 * Shows a full-width, content-high popup listing the caller's strings with the PopupAnimation
 * style. Item clicks go straight to the listener passed to the constructor, which can turn the
 * clicked position into its string with getItem; clicks on the view and tv_cancel close the popup.
 */
package com.garnovo.flparent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovo.flparent.R;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

@SuppressLint("ViewConstructor")
public class PopWindowSetWH extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    private Context context;
    private AdapterView.OnItemClickListener listener;
    /**
     * Holds the caller's list reference; both the adapter and getItem read it.
     */
    private List<String> list;

    public PopWindowSetWH(Context context, List<String> list, AdapterView.OnItemClickListener listener) {
        super(context);

        this.listener = listener;
        this.context = context;
        this.list = list;

        init(context);
    }


    private void init(Context context) {

        mMenuView = View.inflate(context, R.layout.pop_choise_relation, null);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // WRAP_CONTENT lets the height follow the list and its cancel row instead of filling the
        // window.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        this.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = mMenuView.findViewById(R.id.view);

        // Both the view area and tv_cancel close the popup.
        view.setOnClickListener(this);

        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        ListView listView = (ListView) mMenuView.findViewById(R.id.list_view);

        listView.setAdapter(new MyAdapter(
                context,
                list,
                R.layout.item_text_view_for_relation
        ));

        // Item clicks go only to the caller's listener; the popup does not dismiss itself here, so
        // the listener must call dismiss if the popup should close after a pick.
        listView.setOnItemClickListener(listener);

    }

    /**
     * Returns null for any position outside 0 to size - 1: with 3 strings, getItem(2) gives the
     * last one and getItem(3) or getItem(-1) gives null.
     */
    public String getItem(int positon) {
        if (positon < 0 || positon >= list.size()) {
            return null;
        }
        return list.get(positon);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    private class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String t) {
            holder.setText(R.id.text_view, t);
        }

    }
}
