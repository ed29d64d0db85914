/*
 * A full-screen PopupWindow listing StudentBean names. The list on screen is the single
 * listStudents instance owned here and passed to the adapter, so refenshStudentDatas replaces its
 * contents in place and then notifies. Selecting a row calls onStudentSelected and then dismiss,
 * and the overridden dismiss calls onPopWindowDismiss, so a selection gives the listener both
 * callbacks in that order.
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
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.interfa.OnStudentSelectListener;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择当前学生的弹框(主界面切换学生)
 */
@SuppressLint("ViewConstructor")
public class PopWindowChoiseStudent extends PopupWindow implements View.OnClickListener {
    // 上下文对象
    private Context context;
    // 顶层布局View对象
    private View mMenuView;
    // ListView对象
    private ListView lv_students;
    // 列表数据
    private List<StudentBean> listStudents = new ArrayList<>();
    // Adapter 对象
    private StudentAdapter studentAdapter;
    // 学生选择的接口
    private OnStudentSelectListener onStudentSelectListener;

    // 创建一个PopWindow对象
    public PopWindowChoiseStudent(Context context) {
        super(context);
        this.context = context;
        // init is called only from here, after context is stored.
        init(context);
    }

    /**
     * 初始化PopWinShow
     */
    private void init(Context context) {
        mMenuView = View.inflate(context, R.layout.pop_choise_student, null);
        // 设置弹框的主要布局
        setContentView(mMenuView);
        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 获取焦点
        setFocusable(true);
        // 设置背景
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 外部是否可以点击
        setOutsideTouchable(true);
        // 键盘相关
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 点击半透明背景关闭
        RelativeLayout view = (RelativeLayout) mMenuView.findViewById(R.id.rl_content);
        view.setOnClickListener(this);

        lv_students = (ListView) mMenuView.findViewById(R.id.lv_students);
        // 适配器和弹框共用 listStudents, 刷新时只改它的内容
        studentAdapter = new StudentAdapter(context, listStudents, R.layout.item_student_for_check_student);
        lv_students.setAdapter(studentAdapter);
        lv_students.setOnItemClickListener(new MyOnItemClickListener());
    }

    /**
     * @param list 有可能数据有更新, null 时保持原来的数据
     */
    public void refenshStudentDatas(List<StudentBean> list) {
        // studentAdapter is already set once the constructor has run, so in practice only a null
        // list is skipped.
        if (studentAdapter != null && list != null) {
            listStudents.clear();
            listStudents.addAll(list);
            studentAdapter.notifyDataSetChanged();
        }
    }

    public void setOnStudentSelectListener(OnStudentSelectListener onStudentSelectListener) {
        this.onStudentSelectListener = onStudentSelectListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 每次关闭(选择、点背景、点外部)都回调 onPopWindowDismiss
     */
    @Override
    public void dismiss() {
        // The window is closed before the listener runs, and the listener is called on each
        // dismiss, whatever triggered it.
        super.dismiss();
        if (onStudentSelectListener != null) {
            onStudentSelectListener.onPopWindowDismiss();
        }
    }

    /**
     * list的适配器
     */
    private class StudentAdapter extends CommonAdapter<StudentBean> {

        public StudentAdapter(Context context, List<StudentBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, StudentBean studentBean) {
            holder.setText(R.id.tv_student_name, studentBean.getNAME());
            // 最后一行不显示分割线; 条目复用, 每次都要重新设置
            if (holder.getPosition() == listStudents.size() - 1) {
                holder.getView(R.id.v_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ListView 的监听: 先回调选择, 再关闭
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (onStudentSelectListener != null) {
                // The position indexes listStudents directly, the same list the adapter draws.
                onStudentSelectListener.onStudentSelected(listStudents.get(position));
            }
            dismiss();
        }
    }
}
