/*
 * Shows a pushed attendance message with one confirm button that closes the dialog. The text can
 * be given before or after the dialog is created: onCreate applies the stored text, and setContent
 * also writes it to the view once the view exists.
 */
package com.garnovo.flparent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AttendanceTypeBean;

/**
 * 收到考勤推送时在当前界面弹出的考勤消息, 点"知道了"关闭
 */
public class AttendanceDialog extends Dialog implements View.OnClickListener {

    private TextView tv_content;
    private String content;

    public AttendanceDialog(Context context, AttendanceTypeBean typeBean) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_attendance);
        tv_content = (TextView) findViewById(R.id.attendance_dialog_tv_content);
        Button but_confirm = (Button) findViewById(R.id.attendance_dialog_but_confirm);
        but_confirm.setOnClickListener(this);
        tv_content.setText(content);
    }

    /**
     * 考勤消息内容
     */
    public void setContent(String content) {
        this.content = content;
        // tv_content is null until onCreate runs; until then the text is only stored.
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
