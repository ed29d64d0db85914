/*
 * Shows one message in a titleless dialog with a transparent background. It cannot be cancelled by
 * back or an outside tap, and it closes when its content is tapped.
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

public class OneDayFirstLoginTipDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private String message;

    public OneDayFirstLoginTipDialog(Context context, String message) {
        super(context, false, (DialogInterface.OnCancelListener) null);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves only the layout visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        getWindow().setBackgroundDrawable(dw);
        init();
    }

    private void init() {
        rootView = getLayoutInflater().inflate(R.layout.dialog_one_day_first_login_tip, null);
        // A click anywhere on the root view reaches onClick and dismisses the dialog.
        rootView.setOnClickListener(this);
        TextView tv_tip1 = (TextView) rootView.findViewById(R.id.tv_tip1);
        tv_tip1.setText(message);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
