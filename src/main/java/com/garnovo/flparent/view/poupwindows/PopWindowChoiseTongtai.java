/*
 * Shows a full-window popup that lists EducationListLabelBean labels by name and reports the
 * picked one to an OnTitleSelectListener. Both constructors lead to init(context, isRight), which
 * picks one of two layouts, sets up the window and then wires the ListView, so the adapter exists
 * before any data arrives. Callers push rows with refenshStudentDatas, which rewrites the
 * listStudents list that the adapter and the item listener both read. Closing always goes through
 * the overridden dismiss, which then tells the listener.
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
import com.garnovo.flparent.activity.interfa.OnTitleSelectListener;
import com.garnovo.flparent.education_dynamics.bean.EducationListLabelBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生的弹框
 */
@SuppressLint("ViewConstructor")
public class PopWindowChoiseTongtai extends PopupWindow implements View.OnClickListener {
    // 上下文对象
    private Context context;
    // 顶层布局View对象
    private View mMenuView;
    // ListView对象
    private ListView lv_students;
    // 列表数据
    private List<EducationListLabelBean> listStudents = new ArrayList<>();
    // Adapter 对象
    private StudentAdapter studentAdapter;
    // 学生选择的接口
    private OnTitleSelectListener onStudentSelectListener;


    // 创建一个PopWindow对象
    public PopWindowChoiseTongtai(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    // 创建一个PopWindow对象，isRight 是否使用右对齐的布局
    public PopWindowChoiseTongtai(Context context, boolean isRight) {
        super(context);
        this.context = context;
        init(context, isRight);
    }

    /**
     * 初始化PopWinShow
     * 需要传递过来上下文对象
     */
    private void init(Context context) {
        // Passes isRight as false, so the one-argument constructor always uses the
        // pop_choise_student layout.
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
        // Both sizes are MATCH_PARENT, so the popup spans the whole window, and the rl_content
        // click handler below is what closes it on a tap.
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

        // Runs last because it needs mMenuView already inflated; after it returns, studentAdapter
        // is non-null, so later refresh calls take effect.
        initListView(mMenuView);
    }

    /**
     * 初始化ListView相关的
     */
    private void initListView(View mMenuView) {
        // 创建ListView
        lv_students = (ListView) mMenuView.findViewById(R.id.lv_students);

        // The adapter receives the listStudents field itself, and refenshStudentDatas mutates that
        // same instance in place, so the field must never be reassigned to a new list.
        studentAdapter = new StudentAdapter(
                context,
                listStudents,
                R.layout.item_student_for_check_student
        );

        lv_students.setAdapter(studentAdapter);

        // 点击
        lv_students.setOnItemClickListener(new MyOnItemClickListener());
    }

    /**
     * @param list 有可能数据有更新
     */
    public void refenshStudentDatas(List<EducationListLabelBean> list) {

        // A null list is ignored and the current rows stay; an empty list clears every row.
        // Clearing and refilling keeps listStudents the same object that the adapter and the click
        // listener read.
        if (studentAdapter != null && list != null) {

            // 1.清空数据
            listStudents.clear();
            // 2.添加数据
            listStudents.addAll(list);
            // 3.刷新
            studentAdapter.notifyDataSetChanged();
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
    public void setOnStudentSelectListener(OnTitleSelectListener onStudentSelectListener) {
        this.onStudentSelectListener = onStudentSelectListener;
    }

    /**
     * popWindow消失时回调接口
     */
    @Override
    public void dismiss() {
        // The window is closed before the listener hears of it; with no listener set, dismissal is
        // silent.
        super.dismiss();
        if (onStudentSelectListener != null) {
            // 回调
            onStudentSelectListener.onPopWindowDismiss();
        }
    }

    /**
     * list的适配器
     */
    private class StudentAdapter extends CommonAdapter<EducationListLabelBean> {

        public StudentAdapter(Context context, List<EducationListLabelBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, EducationListLabelBean label) {
            holder.setText(R.id.tv_student_name, label.getNAME());


            // Hides the divider only on the final row, measured against listStudents.size(): with
            // 3 labels, position 2 equals 3 - 1 and loses its line. The else branch restores the
            // line on recycled rows last used as the final row.
            if (holder.getPosition() == listStudents.size() - 1) {
                holder.getView(R.id.v_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ListView 的监听
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Reports the row index with the bean at that index, then closes, so a listener gets
            // onStudentSelected before onPopWindowDismiss; with no listener the click only closes
            // the popup.
            if (onStudentSelectListener != null) {
                onStudentSelectListener.onStudentSelected(
                        position,
                        listStudents.get(position)
                );
            }
            dismiss();
        }
    }
}
