/*
 * Non-cancelable loading dialog that shows an animated indicator and a line of text from the
 * progress_windows layout.
 */
package com.garnovo.flparent.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.view.AVLoadingIndicatorView;

/**
 * 加载窗
 *
 */
@SuppressLint("InflateParams")
public class ProgressDialog extends Dialog {
    private AVLoadingIndicatorView progress_anim_iv;
    private TextView progress_text;
    ProgressDialog progress;

    public ProgressDialog(Context context) {
        super(context, R.style.LoadingDialog);

        View v = getViewLayout(context);
        setCancelable(false);
        setContentView(v);
    }

    public void intiles(Context context) {
        // Builds a separate ProgressDialog and keeps it in the progress field. This dialog itself
        // is unchanged.
        progress = new ProgressDialog(context);
    }

    private View getViewLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.progress_windows, null);
        inti(view);
        return view;
    }

    /**
     * Works before show, since the views are found in the constructor.
     */
    public void setText(String progresstext) {
        progress_text.setText(progresstext);
    }

    private void inti(View view) {
        progress_anim_iv = (AVLoadingIndicatorView) view.findViewById(R.id.progress_anim_iv);
        progress_text = (TextView) view.findViewById(R.id.progress_text);
    }
}
