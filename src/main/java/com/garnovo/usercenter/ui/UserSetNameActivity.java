/*
 * Edits the user's display name. The field shows the current name as a hint. A TextWatcher filters
 * typed text through StrUtils.strFilter and refreshes the save button, which is enabled only for
 * non-empty text. Saving calls UserModel.setUserName off the main thread behind a wait dialog; on
 * success it writes the name into UserAbout and closes, so the settings screen reads the new name
 * in its onStart.
 */
package com.garnovo.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.StrUtils;
import com.garnovo.usercenter.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class UserSetNameActivity extends BaseActivity{
    private AppCompatEditText mNameEt;
    private AppCompatButton mNameBtn;
    public static void gotoActivity(Context context) {
        Intent intent = new Intent(context, UserSetNameActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_name_activity);
        LoginInfo info = UserAbout.getInstance().getUserInfo();
        mNameEt = findViewById(R.id.user_set_name_et);
        // The current name is a hint rather than text, so the field starts empty and the button
        // starts disabled.
        mNameEt.setHint(info.name);
        mNameEt.addTextChangedListener(mNameTextWatcher);
        mNameBtn = findViewById(R.id.user_set_name_btn);
        mNameBtn.setOnClickListener(v ->{
            saveName();
        });
        // Sets the initial button look, because the watcher only runs on later edits.
        setNameBtnView();
    }

    private void saveName() {
        if(!canSetName()){
            return;
        }
        // The untrimmed text is sent, the same string that canSetName checked.
        String name = mNameEt.getText().toString();
        showWaitDialog();
        UserModel.getUserMode().setUserName(name)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultObserver<Bean<String>>() {
            @Override
            public void onSuccess(Bean<String> stringBean) {
                // The local copy is updated only after the request succeeds.
                UserAbout.getInstance().setUserName(name);
                finish();
            }

            @Override
            public void onStop() {
                super.onStop();
                dismissWaitDialog();
            }
        });
    }

    private void setNameBtnView() {
        boolean canSet = canSetName();
        mNameBtn.setEnabled(canSet);
        if(canSet){
            mNameBtn.setBackgroundResource(R.drawable.ripple_main_24_bg);
            mNameBtn.setTextColor(getResources().getColor(R.color.white));
        }else {
            mNameBtn.setBackgroundResource(R.drawable.ripple_grey_24_bg);
            mNameBtn.setTextColor(getResources().getColor(R.color.text_9_color));
        }
    }

    private boolean canSetName() {
        String name = mNameEt.getText().toString();
        return !TextUtils.isEmpty(name);
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    TextWatcher mNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String curl = mNameEt.getText().toString();
            String hou = StrUtils.strFilter(curl.toString());
            // setText calls this watcher again, but on that pass the text is already filtered, so
            // the two strings match and it does not loop.
            if(!curl.equals(hou)){
                mNameEt.setText(hou);
                mNameEt.setSelection(hou.length());
            }
            hou = mNameEt.getText().toString();
            // The cursor moves to the end on every change, so an edit in the middle of the name
            // sends the cursor back to the end.
            mNameEt.setSelection(hou.length());
            setNameBtnView();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
