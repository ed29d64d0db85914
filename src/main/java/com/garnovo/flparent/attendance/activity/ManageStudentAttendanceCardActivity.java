/*
 * Shows a student's attendance card number and lets the user bind or rebind one. The card number,
 * the student name and a jumpType flag come from the Bundle built by launch, and setCardInfo uses
 * them to choose between the bound panel and the not-bound panel. Tapping rebind or add opens
 * ModifyStudentAttendanceCardActivty with the current number. When that screen posts a
 * ModifyAttendanceEvent after a successful bind, the subscriber here stores the new number and
 * redraws. The activity registers with EventBus in init and unregisters in onDestroy.
 */
package com.garnovo.flparent.attendance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.attendance.event.ModifyAttendanceEvent;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 管理学生考勤卡号控制类
 *
 */

public class ManageStudentAttendanceCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the launched value ("" when the Bundle lacks it) and is replaced by each
     * ModifyAttendanceEvent; setCardInfo displays it and onClick hands it to the edit screen.
     */
    private String cardNumber; // 考勤卡号
    private String studentName=""; // 学生姓名
    private static final String CARD_KEY = "card_key";
    private RelativeLayout rl_binded;
    private TextView tv_name;
    private TextView tv_rebind; // 重新绑定
    private TextView tv_card_number;
    private LinearLayout ll_not_bind; // 未绑定
    private ImageView iv_add_card; // 添加按钮
    /**
     * Any value other than 1, including the default 0, shows the bind or rebind controls.
     */
    private int jumpType=0; // 跳转类型, 为 1 时只展示卡号, 不可重新绑定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_student_attendance_card);
        if (getIntentData()) {
            initViews();
            initEvents();
            init();
        } else {
            SysUtil.showShortToast(this, "初始化错误！");
            finish();
        }
    }

    /**
     * 获取 native 数据
     *
     * @return 是否有数据 : true - 有 , false - 没有
     */
    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            cardNumber = bundle.getString(CARD_KEY, "");
            studentName=bundle.getString("studentName","");
            jumpType=bundle.getInt("jumpType",0);
        }
        //考勤卡号为非必填项
        return !(jumpType==1&&ValidateUtil.isEmpty(cardNumber));
    }

    private void initViews() {
        rl_binded = (RelativeLayout) findViewById(R.id.rl_binded);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_rebind = (TextView) findViewById(R.id.tv_rebind);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        ll_not_bind = (LinearLayout) findViewById(R.id.ll_not_bind);
        iv_add_card = (ImageView) findViewById(R.id.iv_add_card);
    }

    private void initEvents() {
        tv_rebind.setOnClickListener(this);
        iv_add_card.setOnClickListener(this);
    }

    private void init() {
        setBackListener();
        setDefinedTitle("考勤卡号");
        // Registration comes after the views are found, because the subscriber calls setCardInfo,
        // which touches them.
        EventBus.getDefault().register(this);
        setCardInfo();
    }

    /**
     * 设置考勤卡号
     */
    private void setCardInfo() {
        if (!TextUtils.isEmpty(cardNumber)) { //已绑定
            rl_binded.setVisibility(View.VISIBLE);
            ll_not_bind.setVisibility(View.GONE);
            tv_card_number.setText(cardNumber);
            tv_name.setText(studentName);
        } else { // 未绑定
            rl_binded.setVisibility(View.GONE);
            ll_not_bind.setVisibility(View.VISIBLE);
        }
        // Runs after the bound/not-bound choice so it overrides it: read-only mode forces the
        // bound panel visible and hides both the rebind link and the add panel.
        if(jumpType==1){
            rl_binded.setVisibility(View.VISIBLE);
            tv_rebind.setVisibility(View.GONE);
            ll_not_bind.setVisibility(View.GONE);
            tv_card_number.setText(cardNumber);
            tv_name.setText(studentName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 修改考勤卡后重新刷新数据
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ModifyAttendanceEvent event) {
        // Null events are ignored. Otherwise setCardInfo re-runs with the new number, so an
        // unbound student switches to the bound panel showing studentName.
        if (event != null) {
            cardNumber = event.getAttendanceCardNumber();
            setCardInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases open the same edit screen, passing the current number, which is empty
            // when nothing is bound yet.
            case R.id.tv_rebind: // 重新绑定
            case R.id.iv_add_card: //  绑定
                ModifyStudentAttendanceCardActivty.launch(this, cardNumber);
                break;
        }
    }

    /**
     * Does no validation itself; getIntentData on the receiving side decides whether the screen
     * stays open.
     */
    public static void launch(BaseActivity activity, String cardNumber,String studentName,int jumpType) {
        Bundle b = new Bundle();
        b.putString(CARD_KEY, cardNumber);
        b.putString("studentName",studentName);
        b.putInt("jumpType",jumpType);
        activity.openActivity(ManageStudentAttendanceCardActivity.class, b);
    }

}
