/*
 * Wraps an Android Dialog in a builder. builder() must run before setPositiveButton or show,
 * because it inflates the layout and creates the dialog and button that those calls use; called
 * earlier, they hit null fields and throw a NullPointerException. The dialog is made
 * non-cancelable, so the positive button's click is the only dismissal this class performs.
 */
package com.garnovo.flparent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.garnovo.flparent.R;

/**
 * 管理员同意了观察者的手表绑定申请后的提示: new ObserverBindSuccessDialog(activity).builder()
 * .setPositiveButton(..).show(); 点击按钮先执行监听再关闭。不能取消。
 */
public class ObserverBindSuccessDialog {

    private Context context;
    private Dialog dialog;
    private Button btn_pos;

    public ObserverBindSuccessDialog(Context context) {
        this.context = context;
    }

    public ObserverBindSuccessDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_observer_bind_success, null);
        btn_pos = (Button) view.findViewById(R.id.observer_bind_btn_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return this;
    }

    public ObserverBindSuccessDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses even when listener is null, so passing null just gives a close button.
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
