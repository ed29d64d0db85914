/*
 * Binds a student to the parent's account through a chain of server calls. getClassByCode stores
 * the class found for an invite code in mClassCode. bindStudent checks the inputs and verifies the
 * student name in that class; on success, bindingStudent binds with the chosen relation.
 * refreshUserInfo then reloads the login info, saves it, posts it and closes the screen. One wait
 * dialog covers the bind chain and is dismissed by whichever step fails, or by the last step's
 * onStop.
 */
package com.garnovo.parent.ui.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.ClassCode;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.StudentID;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.Utils;
import com.garnovo.parent.R;
import com.garnovo.parent.adapter.StudentRelationAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过班级邀请码 添加（绑定）学生：
 * 邀请码查班级 -> 学生姓名在该班校验 -> 选择与学生的关系 -> 绑定 -> 重新取登录信息
 */
public class StudentBindCodeActivity extends BaseActivity {

    private AppCompatEditText mCodeEt, mNameEt;
    private AppCompatTextView mClassTv;
    private StudentRelationAdapter mRelationAdapter;
    /** 邀请码查到的班级；没查到为 null */
    private ClassCode mClassCode;

    /**
     * Starts the screen with no extras; all input comes from the user.
     */
    public static void gotoActivity(Context context) {
        context.startActivity(new Intent(context, StudentBindCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_bind_code_activity);
        mCodeEt = findViewById(R.id.student_bind_code_et);
        mClassTv = findViewById(R.id.student_bind_class_tv);
        mNameEt = findViewById(R.id.student_bind_name_et);
        RecyclerView relationRv = findViewById(R.id.student_bind_relation_rv);
        relationRv.setLayoutManager(new GridLayoutManager(this, 4));
        // Choosing a relation also hides the keyboard; the chosen value is read later through
        // getSelectItem.
        mRelationAdapter = new StudentRelationAdapter(this, posi -> hideSoftInput());
        relationRv.setAdapter(mRelationAdapter);
        findViewById(R.id.student_bind_code_btn).setOnClickListener(v -> getClassByCode());
        findViewById(R.id.student_bind_btn).setOnClickListener(v -> bindStudent());
    }

    /**
     * 邀请码 查班级
     */
    private void getClassByCode() {
        hideSoftInput();
        // Trimming first makes whitespace-only input count as empty.
        String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Utils.showToast("请输入班级邀请码");
            return;
        }
        showWaitDialog();
        UserModel.getUserMode().getClassByInviteCode(code)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<ClassCode>>() {
                    @Override
                    public void onSuccess(Bean<ClassCode> bean) {
                        mClassCode = bean.data;
                        mClassTv.setText(mClassCode.orgName + "    " + mClassCode.className);
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * 校验学生，成功后绑定
     */
    private void bindStudent() {
        hideSoftInput();
        String name = mNameEt.getText().toString().trim();
        // The relation is read before the checks, which run in a fixed order: class, then name,
        // then relation. Only the first failing check shows its toast.
        String relation = mRelationAdapter.getSelectItem();
        if (mClassCode == null) {
            Utils.showToast("请先输入邀请码查询班级");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Utils.showToast("请输入学生姓名");
            return;
        }
        if (TextUtils.isEmpty(relation)) {
            Utils.showToast("请选择与学生的关系");
            return;
        }
        // Not dismissed on success: this dialog stays up through bindingStudent and
        // refreshUserInfo.
        showWaitDialog();
        // 参数依次为 学生姓名、班级id（BaseApi.verifyStudent 的 studentName、classid）
        UserModel.getUserMode().verifyStudent(name, mClassCode.classid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<StudentID>>() {
                    @Override
                    public void onSuccess(Bean<StudentID> bean) {
                        // The stdUserid returned by verification is what gets bound, not anything
                        // typed. relation is the value captured when the button was pressed.
                        bindingStudent(bean.data.stdUserid, relation);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Second step of the chain, called only after verification succeeded. Success moves on to
     * refreshUserInfo; failure closes the wait dialog that bindStudent opened.
     */
    private void bindingStudent(String stdUserid, String relation) {
        UserModel.getUserMode().bindingStudent(stdUserid, relation)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<String>>() {
                    @Override
                    public void onSuccess(Bean<String> bean) {
                        refreshUserInfo();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * 绑定后 重新取登录信息（含新学生），保存并通知各界面
     */
    private void refreshUserInfo() {
        UserModel.getUserMode().loginByToken()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Bean<LoginInfo>>() {
                    @Override
                    public void onSuccess(Bean<LoginInfo> bean) {
                        LoginInfo info = bean.data;
                        // Saving must come before posting, because subscribers such as
                        // UserParentFragment reread UserAbout instead of using the posted object.
                        UserAbout.getInstance().saveUserInfo(info);
                        EventBus.getDefault().post(info);
                        // The screen closes only after a successful reload; if the reload fails,
                        // the binding has already been made but the screen stays open.
                        finish();
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        dismissWaitDialog();
                    }
                });
    }
}
