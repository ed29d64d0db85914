/*
 * A full-screen PopupWindow with a DatePicker over a translucent background. Each click on ok,
 * cancel or the background view first calls the listener, if one is set, with onChecked or
 * onCanceled, and then dismisses. The future-date test compares the chosen day at 00:00:00 with
 * today at 23:59:59.
 */
package com.garnovo.flparent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.garnovo.flparent.R;

import java.util.Calendar;

/**
 * 选择日期(生日)的弹框: 点确定回调选中的年、月(1-12)、日, 以及它是否晚于今天
 */
@SuppressLint("ViewConstructor")
public class PopCheckDate extends PopupWindow implements View.OnClickListener {

    private DatePicker datePicker;
    private DataCheckedListener listener;

    public PopCheckDate(Context context) {
        super(context);
        View mMenuView = View.inflate(context, R.layout.pop_check_date, null);
        datePicker = (DatePicker) mMenuView.findViewById(R.id.pop_check_date_picker);
        mMenuView.findViewById(R.id.pop_check_date_tv_ok).setOnClickListener(this);
        mMenuView.findViewById(R.id.pop_check_date_tv_cancel).setOnClickListener(this);
        mMenuView.findViewById(R.id.view).setOnClickListener(this);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);
    }

    public void setOnDateChecedListener(DataCheckedListener listener) {
        // Replaces any earlier listener; with null, clicks only dismiss.
        this.listener = listener;
    }

    /**
     * 确定回调选中的日期, 取消或点背景回调 onCanceled
     */
    @Override
    public void onClick(View v) {
        // Anything other than ok, meaning the cancel text or the background view, counts as
        // cancel.
        if (v.getId() != R.id.pop_check_date_tv_ok) {
            if (listener != null) {
                listener.onCanceled();
            }
        } else if (listener != null) {
            int year = datePicker.getYear();
            // DatePicker months are 0-based (January is 0); the +1 is added only when the callback
            // is made.
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            Calendar checked = Calendar.getInstance();
            // Example: picking today compares 00:00:00 against 23:59:59 of the same day, so the
            // result is false; picking tomorrow gives true. Both calendars keep the current
            // milliseconds from getInstance, so the seconds decide.
            checked.set(year, month, day, 0, 0, 0);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 23);
            today.set(Calendar.MINUTE, 59);
            today.set(Calendar.SECOND, 59);
            listener.onChecked(checked.after(today), year, month + 1, day);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    public interface DataCheckedListener {
        /**
         * @param isOverCurrentDate 选中的日期晚于今天
         * @param month             1-12
         */
        void onChecked(boolean isOverCurrentDate, int year, int month, int dayOfMonth);

        /**
         * 没有选择就关闭了
         */
        void onCanceled();
    }
}
