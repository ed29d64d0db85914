/*
 * Collects a student's name, phone, sex, birthday, height and weight and binds a watch to that
 * student as admin, through a fixed chain of network calls. The caller passes the device ID, IMEI,
 * relationship name and student in a Bundle, and the screen closes if any of them is missing. The
 * pickers write their choices into sexStr, heightStr, weightStr and the birthday text, and submit
 * reads those values back. Submit runs associatedYJUser and then deviceBindAdmin, and then starts
 * five parallel requests. Each of the five sets its own isLoadFinnish flag, and closeProgress_bind
 * closes the add-device screens once all five flags are set.
 */
package com.garnovo.flparent.students_watch.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.view.dialog.ActionSheetDialog;
import com.garnovo.flparent.view.dialog.OptionsDialog;
import com.garnovo.flparent.view.listener.OnOptionsListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements two onClick methods: the View overload handles row and button taps, and the int
 * overload receives the item picked in the sex action sheet.
 */
public class WatchAddEquipmentSelectStudentInfoActivity extends BaseActivity implements View.OnClickListener, ActionSheetDialog.OnSheetItemClickListener {

    private Context context;
    private EditText name, phone;
    private TextView sex, birthday, height, weight;
    private RelativeLayout ll_sex, ll_birthday, ll_height, ll_weight;

    private Button btn_submit;
    /**
     * These three values are filled from intent extras in getIntentData, with an empty string as
     * the default when a key is absent.
     */
    private String imei,//手表编码
            deviceID,//手表ID
            relationshipName;

    /**
     * These values are sent straight to updateDeviceInfo when the user never opens a picker.
     * initData replaces sexStr with the student's gender, while height stays at 100 and weight at
     * 40.
     */
    private String sexStr="0", heightStr="100", weightStr="40";
    private StudentBean selectStudentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_add_equipment_select_student_info);
        setBackListener();
        setDefinedTitle("设置信息");
        context = this;
        // getIntentData must succeed before initData runs, because initData dereferences
        // selectStudentBean. On failure the activity finishes without binding any views.
        if (getIntentData()) {
            findView();
            setListener();
            initData();
        } else {
            SysUtil.showShortToast(context, "数据有误");
            finish();
        }
    }

    private void initData() {
        int g = selectStudentBean.getGENDER();
        // Only genders 0 and 1 are kept; any other value, such as 2, falls back to "0", which the
        // sex row then shows as 女.
        sexStr = (g==0 || g == 1)? g+"": "0";

        name.setText(selectStudentBean.getNAME());
        phone.setText(selectStudentBean.getPHONE());
        sex.setText(sexStr.equals("0") ? "女" : "男");
        // The birthday row starts with a fixed date, so the birthday check in adminBindSubmit
        // passes even if the user never opens the date picker.
        birthday.setText("2013-01-01");
        height.setText(heightStr+"cm");
        weight.setText(weightStr + "kg");
    }

    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            deviceID = bundle.getString("deviceID", "");
            imei = bundle.getString("imei", "");
            relationshipName = bundle.getString("relationshipName", "");
            selectStudentBean = (StudentBean) bundle.getSerializable("studentBean");
        }
        // True only when all four values are present and non-empty. The same check appears in
        // launch, so both ends agree on what counts as valid input.
        return !(ValidateUtil.isEmpty(deviceID) || ValidateUtil.isEmpty(imei) || ValidateUtil.isEmpty(relationshipName) || selectStudentBean == null);
    }


    private void setListener() {
        btn_submit.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        ll_height.setOnClickListener(this);
        ll_weight.setOnClickListener(this);
    }

    private void findView() {
        name = (EditText) findViewById(R.id.watch_add_equipment_studet_into_name);
        phone = (EditText) findViewById(R.id.watch_add_equipment_studet_into_phone);
        sex = (TextView) findViewById(R.id.watch_add_equipment_studet_into_sex);
        birthday = (TextView) findViewById(R.id.watch_add_equipment_studet_into_birthday);
        height = (TextView) findViewById(R.id.watch_add_equipment_studet_into_height);
        weight = (TextView) findViewById(R.id.watch_add_equipment_studet_into_weight);

        ll_sex = (RelativeLayout) findViewById(R.id.watch_add_equipment_studet_into_rl_sex);
        ll_birthday = (RelativeLayout) findViewById(R.id.watch_add_equipment_studet_into_rl_birthday);
        ll_height = (RelativeLayout) findViewById(R.id.watch_add_equipment_studet_into_rl_height);
        ll_weight = (RelativeLayout) findViewById(R.id.watch_add_equipment_studet_into_rl_weight);

        btn_submit = (Button) findViewById(R.id.watch_add_equipment_studet_into_submit);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_add_equipment_studet_into_rl_sex:
                //性别
                ActionSheetDialog sheetDialog = new ActionSheetDialog(context).builder();
                // Items are added in the order 女, then 男. onClick(int) subtracts one from which,
                // so the first item gives "0" and the second gives "1", matching the mapping in
                // initData.
                sheetDialog.addSheetItem("女", null, this).addSheetItem("男", null, this);
                sheetDialog.show();
                break;
            case R.id.watch_add_equipment_studet_into_rl_birthday:
                //生日
                choiseDate();
                break;
            case R.id.watch_add_equipment_studet_into_rl_height:
                //身高
                heightDialog();
                break;
            case R.id.watch_add_equipment_studet_into_rl_weight:
                //体重
                weightDialog();
                break;
            case R.id.watch_add_equipment_studet_into_submit:
                adminBindSubmit();
                break;
        }
    }

    private void weightDialog() {
        OptionsDialog optionsDialog = new OptionsDialog<String>(context) {
            @Override
            public void setOptinValue(TextView name, String selectItem, String o) {
                // Draws the option equal to the current selection in blue and every other option
                // in black, so the dialog shows the value already chosen.
                if (selectItem != null && selectItem.equals(o)) {
                    name.setTextColor(getResources().getColor(R.color.title_tv_blue_color));
                } else {
                    name.setTextColor(getResources().getColor(R.color.watch_black));
                }
                name.setText(o);
            }
        };
        optionsDialog.setOnOptionsListener(new OnOptionsListener() {
            @Override
            public void onOptions(Object item, OptionsDialog dialog) {
                String bean = (String) item;
                if (bean != null) {
                    // Only a non-null pick replaces weightStr, so a null item leaves both the
                    // stored value and the label unchanged.
                    weightStr = bean;
                    weight.setText(weightStr+"kg");
                }
            }
        });
        // Offers 10 to 100 kg inclusive (91 entries). The current weightStr, 40 by default, is
        // preselected, since every value held here is a whole number in that range.
        for (int i = 10; i < 101; i++) {
            optionsDialog.addOptions(i + "");
        }
        if (!ValidateUtil.isEmpty(weightStr)) {
            optionsDialog.setSelectItem(weightStr);
        }
        optionsDialog.setTitle("选择体重(kg)");
        optionsDialog.show();
    }

    private void heightDialog() {
        OptionsDialog optionsDialog = new OptionsDialog<String>(context) {
            @Override
            public void setOptinValue(TextView name, String selectItem, String o) {
                if (selectItem != null && selectItem.equals(o)) {
                    name.setTextColor(getResources().getColor(R.color.title_tv_blue_color));
                } else {
                    name.setTextColor(getResources().getColor(R.color.watch_black));
                }
                name.setText(o);
            }
        };
        optionsDialog.setOnOptionsListener(new OnOptionsListener() {
            @Override
            public void onOptions(Object item, OptionsDialog dialog) {
                String bean = (String) item;
                if (bean != null) {
                    heightStr = bean;
                    height.setText(heightStr+"cm");
                }
            }
        });

        // Offers 50 to 200 cm inclusive (151 entries), with the default 100 preselected.
        for (int i = 50; i < 201; i++) {
            optionsDialog.addOptions(i + "");
        }
        if (!ValidateUtil.isEmpty(heightStr)) {
            optionsDialog.setSelectItem(heightStr);
        }
        optionsDialog.setTitle("选择身高(cm)");
        optionsDialog.show();
    }

    @Override
    public void onClick(int which) {
        // For example, which 1 stores "0" and shows 女, while which 2 stores "1" and shows 男. Any
        // other value would store which-1 but still show 男.
        sexStr = (which - 1)+"";
        if (which == 1) {
            sex.setText("女");
        } else {
            sex.setText("男");
        }
    }

    private void choiseDate() {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens at today's date. The callback's month is zero-based, so choosing the
        // fifth day of the third month of a year Y shows "Y-3-5". The result is not zero-padded,
        // unlike the preset "2013-01-01".
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (!setDate(year, month, dayOfMonth)) {
                    SysUtil.showShortToast(WatchAddEquipmentSelectStudentInfoActivity.this, "这一天还没有到来呢！");
                } else {
                    birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();
    }

    /**
     * Returns false for any date after today by comparing year, then month, then day. Today itself
     * passes, and so does a later month of an earlier year; tomorrow in the current month fails on
     * the day test.
     */
    private boolean setDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        boolean is = true;
        if (calendar.get(Calendar.YEAR) < year)//今年之后
            is = false;
        else if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) < monthOfYear)//是今年后某月
            is = false;
        else if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) ==monthOfYear
                && calendar.get(Calendar.DAY_OF_MONTH) < dayOfMonth)//是今年的那个月之后的几号
            is = false;
        return is;
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and sends nothing. The
     * phone must pass ValidateUtil.isMobileNum, not just be non-empty.
     */
    private void adminBindSubmit() {
        final String nameStr = name.getText().toString().trim();
        final String phoneStr = phone.getText().toString().trim();
        String sexText = sex.getText().toString().trim();
        String birthdayText = birthday.getText().toString().trim();

        if (ValidateUtil.isEmpty(nameStr)) {
            SysUtil.showShortToast(context, "请输入姓名");
        }else if(ValidateUtil.isEmpty(phoneStr)){
            SysUtil.showShortToast(context, "请输入手机号");
        }else if(!ValidateUtil.isMobileNum(phoneStr)){
            SysUtil.showShortToast(context, "手机号有误");
        } else if (ValidateUtil.isEmpty(sexText)) {
            SysUtil.showShortToast(context, "请选择性别");
        } else if (ValidateUtil.isEmpty(birthdayText)) {
            SysUtil.showShortToast(context, "请选择生日");
        } else if (ValidateUtil.isEmpty(heightStr)) {
            SysUtil.showShortToast(context, "请选择身高");
        } else if (ValidateUtil.isEmpty(weightStr)) {
            SysUtil.showShortToast(context, "请选择体重");
        } else {
            // All five flags are cleared before a new submission, so closeProgress_bind waits for
            // every request of this attempt rather than for leftovers from an earlier one.
            isLoadFinnish_one = false;isLoadFinnish_two = false;
            isLoadFinnish_there = false;isLoadFinnish_four = false; isLoadFinnish_five = false;
            showProgress();
            //先去关联创建设备
            WatchHomeApi.associatedYJUser(this, btn_submit, selectStudentBean.getFK_USERID() + "", imei, null, new MyHttpCallBack<String>() {
                @Override
                public void onSuccess(MyResponse response, final String data) {
                    //更新设备
                    WatchHomeApi.deviceBindAdmin(this, btn_submit, imei, relationshipName, SysUtil.getUniqueRandom(), nameStr, phoneStr, new WatchHttpCallBack<DevicesBean>() {
                        @Override
                        public void onSuccess(WatchResponse response, DevicesBean data_devicesBean) {
                            //极光绑定
                            LoginPresenter.restJG_bind_watch(context, selectStudentBean.getPARENT_USERID(), imei, getUsetIfor());
                            adminOtherSubmit(data_devicesBean);
                        }

                        @Override
                        public void onError(WatchResponse response, String msg) {
                            SysUtil.showShortToast(context, msg);
                            closeProgress();
                        }
                    });

                }

                @Override
                public void onError(String msg) {
                    closeProgress();
                    SysUtil.showShortToast(context, msg);
                }
            });
        }
    }

    private void restJG_watch(String parentId, String imei) {

    }

    /**
     * Starts five requests without waiting between them, and each callback marks its flag on
     * success and on error alike. The final toast and screen closing therefore happen once all
     * five have answered, whatever their outcome.
     */
    private void adminOtherSubmit(DevicesBean data) {
        // Repeats the association of the student user with the IMEI, this time with the ID of the
        // device that deviceBindAdmin returned.
        WatchHomeApi.associatedYJUser(this, 5, selectStudentBean.getFK_USERID() + "", imei, data.getId(), new MyHttpCallBack<String>() {
            @Override
            public void onSuccess(MyResponse response, String data) {
                isLoadFinnish_one = true;
                closeProgress_bind();
            }

            @Override
            public void onError(String msg) {
                isLoadFinnish_one = true;
                closeProgress_bind();
            }
        });
        WatchHomeApi.associatedYJParentUser(this, 4, selectStudentBean.getPARENT_USERID(), imei, new MyHttpCallBack<String>() {
            @Override
            public void onSuccess(MyResponse response, String data) {
                isLoadFinnish_two = true;
                closeProgress_bind();
            }

            @Override
            public void onError(String msg) {
                isLoadFinnish_two = true;
                closeProgress_bind();
            }
        });
        // The payload is nested under a "value" key. It carries the current time formatted as
        // yyyyMMddHHmmss, the returned device and group IDs, a fixed value "1" and a timezone of
        // "8".
        Map sendExt = new HashMap();
        sendExt.put("current_time", TimeUtils.getDateString(System.currentTimeMillis(),"yyyyMMddHHmmss"));
        sendExt.put("device_id", data.getId());
        sendExt.put("groupid", data.getGroup_id());
        sendExt.put("value", "1");
        sendExt.put("timezone", "8");

        Map sendMap = new HashMap();
        sendMap.put("value", sendExt);
        // deviceID from the intent goes in the call argument, while the body carries the ID from
        // the returned DevicesBean.
        WatchHomeApi.bindAdminSend(this, 1, deviceID, sendMap, new WatchHttpCallBack() {
            @Override
            public void onSuccess(WatchResponse response, Object data) {
                isLoadFinnish_there = true;
                closeProgress_bind();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                isLoadFinnish_there = true;
                closeProgress_bind();
            }
        });

        // The fields come from picker state and the birthday label as displayed, such as
        // "2013-01-01" or "2015-3-5". sexStr is "0" or "1", and the IMEI is sent as the qrcode
        // field.
        Map<String, String> updateDeviceMap = new HashMap<>();
        updateDeviceMap.put("height", heightStr);
        updateDeviceMap.put("sexy", sexStr);
        updateDeviceMap.put("birth", birthday.getText().toString().trim());
        updateDeviceMap.put("qrcode", imei);
        updateDeviceMap.put("weight", weightStr);
        WatchHomeApi.updateDeviceInfo(this, 2, deviceID, updateDeviceMap, new WatchHttpCallBack() {
            @Override
            public void onSuccess(WatchResponse response, Object data) {
                isLoadFinnish_four = true;
                closeProgress_bind();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                isLoadFinnish_four = true;
                closeProgress_bind();
            }
        });

        // Pushes the student's school, class, name and user ID from the bean passed at launch,
        // together with the returned device ID.
        Map<String,String> updateWatchMap = new HashMap<>();
        updateWatchMap.put("device_id", data.getId());
        updateWatchMap.put("school", selectStudentBean.getORGANIZATIONNAME());
        updateWatchMap.put("class", selectStudentBean.getCLASSNAME());
        updateWatchMap.put("name", selectStudentBean.getNAME());
        updateWatchMap.put("student_id", selectStudentBean.getFK_USERID());
        WatchHomeApi.updateInfoToWatch(this, 3, deviceID, updateWatchMap, new WatchHttpCallBack() {
            @Override
            public void onSuccess(WatchResponse response, Object data) {
                isLoadFinnish_five = true;
                closeProgress_bind();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                isLoadFinnish_five = true;
                closeProgress_bind();
            }
        });
    }

    /**
     * Each flag belongs to exactly one request in adminOtherSubmit. They are reset together in
     * adminBindSubmit and read together in closeProgress_bind.
     */
    private boolean isLoadFinnish_one = false, isLoadFinnish_two = false, isLoadFinnish_there = false;
    private boolean isLoadFinnish_four = false, isLoadFinnish_five  = false;

    /**
     * Called after every one of the five callbacks, and acts only when all five are true. It
     * clears the first flag at once, so if it is called again for the same round it does nothing.
     */
    private void closeProgress_bind() {
        if (isLoadFinnish_one && isLoadFinnish_two && isLoadFinnish_there && isLoadFinnish_four && isLoadFinnish_five) {
            isLoadFinnish_one = false;
            closeProgress();
            SysUtil.showShortToast(context, "绑定成功");
            // Closes the home screen and the whole add-device flow, this screen included, through
            // ParentApplication.finishActivity2.
            ParentApplication.finishActivity2(WatchHomeActivity.class);
            ParentApplication.finishActivity2(WatchAddEquipmentActivity.class);
            ParentApplication.finishActivity2(WatchAddEquipmentRelationshipActivity.class);
            ParentApplication.finishActivity2(WatchAddEquipmentSelectStudentActivity.class);
            ParentApplication.finishActivity2(WatchAddEquipmentSelectStudentInfoActivity.class);
        }
    }




    /**
     * Rejects the same bad input as getIntentData before opening the screen. The Bundle keys must
     * stay identical to those that getIntentData reads.
     */
    public static void launch(BaseActivity activity, String deviceID, String imei, String relationshipName, StudentBean studentBean) {
        if (ValidateUtil.isEmpty(deviceID) || ValidateUtil.isEmpty(imei) || ValidateUtil.isEmpty(relationshipName) || studentBean == null) {
            SysUtil.showShortToast(activity, "数据有误");
            return;
        }
        Bundle b = new Bundle();
        b.putString("deviceID", deviceID);
        b.putString("imei", imei);
        b.putString("relationshipName", relationshipName);
        b.putSerializable("studentBean", studentBean);
        activity.openActivity(WatchAddEquipmentSelectStudentInfoActivity.class, b);
    }
}
