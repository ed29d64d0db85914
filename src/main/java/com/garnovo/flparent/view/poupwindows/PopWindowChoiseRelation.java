/*
 * A PopupWindow listing the relation names in RELATIONS through a CommonAdapter. Row clicks go
 * straight to the caller's OnItemClickListener, which gets the clicked position; that position
 * indexes RELATIONS through getItem and SEXES through the static getItemSex, so the two arrays
 * line up by index. Only the cancel text and the background view dismiss from inside; a row click
 * leaves the window open.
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

import java.util.Arrays;
import java.util.List;

/**
 * 选择与学生关系的弹框。条目位置就是提交给服务器的关系编号:
 * 0 妈妈, 1 爸爸, 2 爷爷, 3 奶奶, 4 姥爷, 5 姥姥, 6 亲属。
 * 点击条目交给调用者的监听, 由调用者关闭弹框。
 */
@SuppressLint("ViewConstructor")
public class PopWindowChoiseRelation extends PopupWindow implements View.OnClickListener {

    /**
     * Arrays.asList gives a fixed-size list. Reordering it changes the position of every relation
     * and has to be matched in SEXES.
     */
    private static final List<String> RELATIONS = Arrays.asList("妈妈", "爸爸", "爷爷", "奶奶", "姥爷", "姥姥", "亲属");
    /**
     * 各关系对应的性别: "1" 男, "0" 女, 亲属不定为 ""
     */
    private static final String[] SEXES = {"0", "1", "1", "0", "1", "0", ""};

    private View mMenuView;

    public PopWindowChoiseRelation(Context context, AdapterView.OnItemClickListener listener) {
        super(context);
        mMenuView = View.inflate(context, R.layout.pop_choise_relation, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // WRAP_CONTENT height makes the window only as tall as its content, not full-screen.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);

        mMenuView.findViewById(R.id.view).setOnClickListener(this);
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        ListView listView = (ListView) mMenuView.findViewById(R.id.list_view);
        listView.setAdapter(new CommonAdapter<String>(context, RELATIONS, R.layout.item_text_view_for_relation) {
            @Override
            public void convert(ViewHolder holder, String t) {
                holder.setText(R.id.text_view, t);
            }
        });
        listView.setOnItemClickListener(listener);
    }

    /**
     * 关系名称, 位置不在范围内时为 null
     */
    public String getItem(int position) {
        // Guards against -1 and against positions past the end.
        if (position < 0 || position >= RELATIONS.size()) {
            return null;
        }
        return RELATIONS.get(position);
    }

    /**
     * 关系对应的性别, 位置不在范围内时为 ""
     */
    public static String getItemSex(int position) {
        if (position < 0 || position >= SEXES.length) {
            return "";
        }
        return SEXES[position];
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
