/*
 * Shows a short result title with either the points gained or a limit-reached message. It closes
 * itself two seconds after each start, or on a tap anywhere in its layout. The dismiss listener is
 * installed in the constructor, so OnIntegralDialogDismissListener is called however the dialog
 * closes, including the back key.
 */
package com.garnovo.flparent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnovo.flparent.R;

/**
 * 获得积分的提示: 操作结果(如"发表成功")下面显示获得的积分, 积分已达上限时显示上限提示;
 * 两秒后或点击时关闭, 关闭时回调 OnIntegralDialogDismissListener。
 */
public class GetIntegralTipDialog extends Dialog implements View.OnClickListener {

    /**
     * Display time in milliseconds before the automatic dismiss.
     */
    private static final long SHOW_TIME = 2000;

    private double addIntegration;
    /**
     * 1 shows the limit message; any other value shows the points.
     */
    private int isFull;
    private String title;
    private OnIntegralDialogDismissListener listener;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the dismiss when a tap has already closed the dialog before the delay ran out.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * @param addIntegration 获得的积分
     * @param isFull         1 为今日积分已达上限
     * @param title          操作结果
     */
    public GetIntegralTipDialog(Context context, double addIntegration, int isFull, String title,
                                OnIntegralDialogDismissListener listener) {
        super(context);
        this.addIntegration = addIntegration;
        this.isFull = isFull;
        this.title = title;
        this.listener = listener;
        // Dialog keeps a single dismiss listener, so a later setOnDismissListener call would
        // replace this forwarding.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (GetIntegralTipDialog.this.listener != null) {
                    GetIntegralTipDialog.this.listener.onIntegtalDilogDismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.dialog_get_integral_tip);
        View root = findViewById(R.id.integral_tip_root);
        root.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.integral_tip_tv_title);
        TextView tv_integral = (TextView) findViewById(R.id.integral_tip_tv_integral);
        tv_title.setText(title);
        if (isFull == 1) {
            tv_integral.setText(R.string.integral_tip_full);
        } else {
            // For example, 5.0 points shows as +5 followed by the points word.
            tv_integral.setText("+" + formatIntegral(addIntegration) + "积分");
        }
    }

    /**
     * 整数积分不带小数, 例如 5.0 显示为 5, 2.5 显示为 2.5
     */
    private static String formatIntegral(double value) {
        // Whole values print without ".0"; for 2.5, floor gives 2, which differs, so it prints as
        // 2.5.
        if (value == Math.floor(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted on the decor view, so it runs on the UI thread after SHOW_TIME.
        getWindow().getDecorView().postDelayed(dismissRunnable, SHOW_TIME);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnIntegralDialogDismissListener {
        void onIntegtalDilogDismiss();
    }
}
