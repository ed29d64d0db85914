/*
 * Shows a full-window popup that lists DevicesBean entries by nickname and hands the chosen device
 * to the nested OnSelectListener. Both constructors reach init(context, isRight), which chooses a
 * left- or right-aligned layout, sets up the window and wires the ListView to mlist through the
 * adapter. refenshDatas refills that shared list, and the overridden dismiss notifies the listener
 * on every close, whether from an item click or from rl_content.
 */
package com.garnovo.flparent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garnovo.flparent.R;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生的弹框
 */
@SuppressLint("ViewConstructor")
public class PopWindowChoiseWacthUser extends PopupWindow implements View.OnClickListener {
    // 上下文对象
    private Context context;
    // 顶层布局View对象
    private View mMenuView;
    // ListView对象
    private ListView lv_students;
    // 列表数据
    private List<DevicesBean> mlist = new ArrayList<>();
    // Adapter 对象
    private Adapter mAdapter;
    // 学生选择的接口
    private OnSelectListener mSelectListener;

    // 创建一个PopWindow对象
    public PopWindowChoiseWacthUser(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    // 创建一个PopWindow对象，isRight 是否使用右对齐的布局
    public PopWindowChoiseWacthUser(Context context, boolean isRight) {
        super(context);
        this.context = context;
        init(context, isRight);
    }

    /**
     * 初始化PopWinShow
     * 需要传递过来上下文对象
     */
    private void init(Context context) {
        // Uses isRight as false, so this path always inflates pop_choise_student.
        init(context, false);
    }

    /**
     * 初始化PopWinShow
     * 需要传递过来上下文对象
     * isRight 是否使用右对齐的布局
     */
    private void init(Context context, boolean isRight) {

        if (isRight) {
            // 创建了一个View对象
            mMenuView = View.inflate(context, R.layout.pop_choise_student_right, null);

        } else {
            // 创建了一个View对象
            mMenuView = View.inflate(context, R.layout.pop_choise_student, null);
        }

        // 设置弹框的主要布局
        setContentView(mMenuView);
        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both axes makes the popup cover the whole window, and clicking
        // rl_content is what closes it.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 获取焦点
        setFocusable(true);
        // 设置背景
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 外部是否可以点击
        setOutsideTouchable(true);
        // 键盘相关
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置rl_content的点击事件
        RelativeLayout view = (RelativeLayout) mMenuView.findViewById(R.id.rl_content);
        // 设置点击
        view.setOnClickListener(this);

        // Runs after inflation; from then on mAdapter is non-null, so refenshDatas is not skipped.
        initListView(mMenuView);
    }


    /**
     * 初始化ListView相关的
     */
    private void initListView(View mMenuView) {
        // 创建ListView
        lv_students = (ListView) mMenuView.findViewById(R.id.lv_students);

        // mlist itself goes to the adapter; refenshDatas refills that instance in place, so it
        // must stay the same object.
        mAdapter = new Adapter(
                context,
                mlist,
                R.layout.item_student_for_check_student
        );

        lv_students.setAdapter(mAdapter);

        // 点击
        lv_students.setOnItemClickListener(new MyOnItemClickListener());
    }

    /**
     * @param list 有可能数据有更新
     */
    public void refenshDatas(List<DevicesBean> list) {

        // A null list is ignored; an empty list clears every row before the adapter is told to
        // redraw.
        if (mAdapter != null && list != null) {

            // 1.清空数据
            mlist.clear();
            // 2.添加数据
            mlist.addAll(list);
            // 3.刷新
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 接口
     */
    public void setOnSelectListener(OnSelectListener l) {
        this.mSelectListener = l;
    }

    /**
     * popWindow消失时回调接口
     */
    @Override
    public void dismiss() {
        // super.dismiss runs before the callback, so the listener sees an already closed popup.
        super.dismiss();
        if (mSelectListener != null) {
            // 回调
            mSelectListener.onPopWindowDismiss();
        }
    }

    /**
     * list的适配器
     */
    private class Adapter extends CommonAdapter<DevicesBean> {

        public Adapter(Context context, List<DevicesBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, DevicesBean info) {
            holder.setText(R.id.tv_student_name, info.getNickname());


            // With 4 devices only position 3 hides v_line; other rows set it visible again because
            // row views are recycled.
            if (holder.getPosition() == mlist.size() - 1) {
                holder.getView(R.id.v_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * 学生选择的接口
     */
    public interface OnSelectListener {
        /**
         * 当学生选择的时候
         */
        void onStudentSelected(DevicesBean info);

        /**
         * POPWINDOW 消失的时候
         */
        void onPopWindowDismiss();
    }

    /**
     * ListView 的监听
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The listener receives the device at the clicked index, then dismiss fires
            // onPopWindowDismiss after it.
            if (mSelectListener != null) {
                mSelectListener.onStudentSelected(
                        mlist.get(position)
                );
            }
            dismiss();
        }
    }
}
