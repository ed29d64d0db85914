/*
 * Shows the content text of a LoginErrorBean in a dialog without a title and with one confirm
 * button that closes it.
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
import com.garnovo.flparent.activity.bean.LoginErrorBean;

/**
 * 登录失败(账号被限制等)时显示服务器返回的原因, 点"确定"关闭
 */
public class DialogForLoginError extends Dialog implements View.OnClickListener {

    private LoginErrorBean loginErrorBean;

    public DialogForLoginError(Context context, LoginErrorBean loginErrorBean) {
        super(context);
        this.loginErrorBean = loginErrorBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_error);
        TextView tv_content = (TextView) findViewById(R.id.login_error_tv_content);
        Button but_confirm = (Button) findViewById(R.id.login_error_but_confirm);
        // The bean is read only here, in onCreate, so it must be non-null by the time the dialog
        // is first shown.
        tv_content.setText(loginErrorBean.getContent());
        but_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
