/*
 * A focusable, full-width PopupWindow holding an EditText and a send button. showAtLocation and
 * dismiss are overridden so the keyboard follows the window: showing focuses the field and asks
 * for the soft keyboard, and dismissing hides the keyboard and clears the text. The caller wires
 * the send click through setOnSendListener and reads the text through getCommentText.
 */
package com.garnovo.flparent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.garnovo.flparent.R;

/**
 * 底部的评论输入框: 显示时弹出键盘, 发送按钮交给调用者处理, 关闭时清空输入并收起键盘
 */
@SuppressLint("ViewConstructor")
public class InputPopView extends PopupWindow {

    private EditText et_comment;
    private Button but_send;

    public InputPopView(Context context) {
        super(context);
        View mMenuView = View.inflate(context, R.layout.pop_input_view, null);
        et_comment = (EditText) mMenuView.findViewById(R.id.input_pop_et_comment);
        but_send = (Button) mMenuView.findViewById(R.id.input_pop_but_send);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A PopupWindow must be focusable for its EditText to receive key input from the keyboard.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // INPUT_METHOD_NEEDED lets the window work with the keyboard, and ADJUST_RESIZE shrinks
        // the content to fit above the keyboard instead of letting the keyboard cover it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 评论输入框
     */
    public EditText getCommentText() {
        return et_comment;
    }

    public void setOnSendListener(View.OnClickListener listener) {
        but_send.setOnClickListener(listener);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        et_comment.requestFocus();
        // Posted so the keyboard request runs after the window is attached and the field has
        // focus; a request made at once may be ignored.
        et_comment.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) et_comment.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs before super.dismiss, while the field is still attached to the window whose token
        // is used here.
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        // Clearing on every dismiss means each showing starts empty, including after a send.
        et_comment.setText("");
        super.dismiss();
    }
}
