/*
 * Tip dialog with a title, a message and one confirm button, filled from a SimpleTipDialogBean
 * when the dialog is created. An empty title falls back to "提示", and the button keeps its layout
 * text unless buttonTip is set. Confirm dismisses the dialog and then calls the optional
 * SimpleTipDialogListener. Cancelling by back or an outside tap follows the cancelAble flag.
 */
package com.garnovo.flparent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.view.listener.SimpleTipDialogListener;

import java.io.Serializable;

public class SimpleTipDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private SimpleTipDialogBean dialogBean;
    private SimpleTipDialogListener listener;
    private Display display;

    public SimpleTipDialog(Context context, boolean cancelAble, SimpleTipDialogBean dialogBean) {
        super(context, cancelAble, (DialogInterface.OnCancelListener) null);
        this.dialogBean = dialogBean;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is kept so onCreate can size the content to the screen.
        display = windowManager.getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    private void init() {
        rootView = getLayoutInflater().inflate(R.layout.dialog_simple_tip, null);
        // The content is at least 85% of the display width, e.g. 1080 px -> 918 px.
        rootView.setMinimumWidth(display.getWidth() * 85 / 100);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        Button but_confirm = (Button) rootView.findViewById(R.id.but_confirm);
        but_confirm.setOnClickListener(this);
        if (dialogBean != null) {
            if (!TextUtils.isEmpty(dialogBean.getTitle())) {
                tv_title.setText(dialogBean.getTitle());
            } else {
                tv_title.setText("提示");
            }
            // Content is set as given, with no fallback.
            tv_content.setText(dialogBean.getContent());
            if (!TextUtils.isEmpty(dialogBean.getButtonTip())) {
                but_confirm.setText(dialogBean.getButtonTip());
            }
        } else {
            // A null bean makes the dialog dismiss itself, though the layout is still set with its
            // default texts.
            dismiss();
        }
        setContentView(rootView);
    }

    public void setListener(SimpleTipDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_confirm:
                // Dismisses before notifying the listener.
                dismiss();
                if (listener != null) {
                    listener.onClickConfirm();
                }
                break;
        }
    }

    /**
     * Serializable holder of the three texts. Any of them may be null.
     */
    public static class SimpleTipDialogBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String content;
        private String buttonTip;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButtonTip() {
            return buttonTip;
        }

        public void setButtonTip(String buttonTip) {
            this.buttonTip = buttonTip;
        }
    }
}
