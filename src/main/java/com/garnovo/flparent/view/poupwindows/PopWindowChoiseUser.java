/*
 * Shows a full-window popup that lists DevicesBean entries by nickname and reports the chosen
 * device through the nested OnSelectListener. The constructor runs init, which inflates
 * pop_choise_user with a RelativeLayout root, sets up the window, keeps the san and rl_kuang views
 * and wires the ListView to mlist through the adapter. Callers fill rows with refenshDatas and may
 * call setPostion to align the root, san and rl_kuang before showing. Item clicks and rl_content
 * clicks both end in the overridden dismiss, which notifies the listener.
 */
package com.garnovo.flparent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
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
public class PopWindowChoiseUser extends PopupWindow implements View.OnClickListener {
    // 上下文对象
    private Context context;
    // 顶层布局View对象
    private RelativeLayout mMenuView;
    // ListView对象
    private ListView lv_students;
    // 列表数据
    private List<DevicesBean> mlist = new ArrayList<>();
    // Adapter 对象
    private Adapter mAdapter;
    // 学生选择的接口
    private OnSelectListener mSelectListener;
    /**
     * Kept from init so setPostion can change their RelativeLayout params later.
     */
    private ImageView iv_san;
    private RelativeLayout rl_kuang;

    /**
     * The only values setPostion acts on; any other int leaves the layout unchanged.
     */
    public static final int top_left = 0;
    public static final int top_right = 1;
    public static final int top_center = 2;

    // 创建一个PopWindow对象
    public PopWindowChoiseUser(Context context) {
        super(context);
        this.context = context;
        init(context);
    }


    /**
     * 初始化PopWinShow
     * 需要传递过来上下文对象
     */
    private void init(Context context) {

        // 创建了一个View对象
        mMenuView = (RelativeLayout) View.inflate(context, R.layout.pop_choise_user, null);

        this.iv_san = (ImageView) mMenuView.findViewById(R.id.san);

        this.rl_kuang = (RelativeLayout) mMenuView.findViewById(R.id.rl_kuang);

        // 设置弹框的主要布局
        setContentView(mMenuView);
        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both sizes are MATCH_PARENT, so the popup covers the whole window and the rl_content
        // click handler below is the tap-to-close path.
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

        // Must follow inflation; once it returns, mAdapter is non-null and refenshDatas takes
        // effect.
        initListView(mMenuView);
    }


    /**
     * 初始化ListView相关的
     */
    private void initListView(View mMenuView) {
        // 创建ListView
        lv_students = (ListView) mMenuView.findViewById(R.id.lv_students);

        // The adapter is built on the mlist field, and refenshDatas refills that same instance, so
        // mlist must not be reassigned.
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

        // A null list leaves the current rows; an empty list clears them all. The clear and addAll
        // keep mlist the same object the adapter and the item listener index into.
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
        // Any click on rl_content goes through the overridden dismiss, so onPopWindowDismiss still
        // fires.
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
        // The window closes first and the listener is told afterwards; with no listener set,
        // nothing is reported.
        super.dismiss();
        if (mSelectListener != null) {
            // 回调
            mSelectListener.onPopWindowDismiss();
        }
    }





    /**
     * @param positon 0 left 1 right 2 center
     */
    public void setPostion(int positon) {

        // Reads the current params of san and rl_kuang; the switch runs only when both are
        // RelativeLayout.LayoutParams, otherwise the call does nothing.
        ViewGroup.LayoutParams lp1 = this.iv_san.getLayoutParams();
        ViewGroup.LayoutParams lp1_kuang1 = this.rl_kuang.getLayoutParams();

        // 是否是相对布局
        if (lp1 != null && lp1 instanceof RelativeLayout.LayoutParams
                && lp1_kuang1 != null && lp1_kuang1 instanceof RelativeLayout.LayoutParams) {

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lp1;
            RelativeLayout.LayoutParams lp1_kuang = (RelativeLayout.LayoutParams) lp1_kuang1;

            // top_left sets the root gravity to LEFT, gives both views ALIGN_PARENT_LEFT and sets
            // san's margins to left = space_30 in pixels, top kept, right and bottom 0. top_right
            // mirrors this with RIGHT, ALIGN_PARENT_RIGHT and a right margin of space_20.
            // top_center only changes the root gravity to CENTER_HORIZONTAL and otherwise applies
            // the same left rules and space_30 margin as top_left.
            switch (positon) {
                case top_left:

                    mMenuView.setGravity(Gravity.LEFT);

                    lp1_kuang.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    // 左边 有 间距
                    lp.setMargins(
                            context.getResources().getDimensionPixelOffset(R.dimen.space_30),
                            lp.topMargin,
                            0,
                            0
                    );

                    break;
                case top_right:

                    mMenuView.setGravity(Gravity.RIGHT);

                    lp1_kuang.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    // 靠右
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    // 右边 有 间距
                    lp.setMargins(
                            0,
                            lp.topMargin,
                            context.getResources().getDimensionPixelOffset(R.dimen.space_20),
                            0
                    );

                    break;

                case top_center:
                    mMenuView.setGravity(Gravity.CENTER_HORIZONTAL);

                    lp1_kuang.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    // 左边 有 间距
                    lp.setMargins(
                            context.getResources().getDimensionPixelOffset(R.dimen.space_30),
                            lp.topMargin,
                            0,
                            0
                    );

                    break;
            }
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


            // Drops the divider only on the last row by comparing with mlist.size(): with 2
            // devices, position 1 equals 2 - 1 and hides v_line. The else branch resets recycled
            // rows that last showed the final item.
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

            // Passes the bean at the clicked index of mlist, with no position, then closes, so
            // onStudentSelected always comes before onPopWindowDismiss.
            if (mSelectListener != null) {
                mSelectListener.onStudentSelected(
                        mlist.get(position)
                );
            }
            dismiss();
        }
    }
}
