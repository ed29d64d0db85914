/*
 * Shows and edits the profile of the watch device the application currently holds: nickname, sex,
 * birthday, height, weight and avatar. It can also unbind that device from the account. Each edit
 * writes into the cached DevicesBean's devProObj and sends the whole record through updateDevInfo.
 * On success the record is stored back in the application and initData, which onStart also runs,
 * redraws the screen. Unbinding chains HTTP calls and a group command message whose callbacks set
 * shared boolean flags; closeProgress_admin or closeProgress_observer checks those flags and runs
 * unbindSuccess once every required one is set.
 */
package com.garnovo.flparent.students_watch.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.api.WatchHomeFunctionApi;
import com.garnovo.flparent.students_watch.bean.DevHeadInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.WatchRedDotBean;
import com.garnovo.flparent.students_watch.watchHelper.EMMessageHelper;
import com.garnovo.flparent.study.activity.HomeActivity;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.UpWatchInfoUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseHeadImage;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseSex;
import com.garnovo.flparent.view.poupwindows.PopWindowSetWH;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：用户设置
 */
public class UserSetActivity extends BaseActivity {
	/**
	 * Request code for the nickname screen; when that screen returns RESULT_OK, onActivityResult
	 * passes RESULT_OK on to this activity's own caller.
	 */
	private final int requestCode_device_name = 10;
	
    private CircleImageView mUserHeadCiv;
    private TextView mUserNameTv;
    private TextView mUserImeiTv, mUserPhoneTv;
    private TextView mUserSetNameTv, mUserSetSexTv, mUserSetDayTv, mUserSetHTv, mUserSetWTv;
    private PopWindowChoiseHeadImage mPopWindowChoiseHeadImage;
    private PopWindowChoiseSex mPopWindowChoiseSex;
    private PopWindowSetWH popWindowSetHW;
    /**
     * Device record taken from the application, reloaded in each initData; the edit handlers write
     * into this same object before sending it.
     */
    private DevicesBean mWatchDev;
    private DatePickerDialog mDatePickerDialog;
    private SQLManagement db;
    /**
     * Success dialog of unbindSuccess, built once and reused on later calls; the dialog created in
     * mClickListener is a local variable of the same name and never touches this field.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_activity);
        // Only views and listeners are set up here; the data is filled in onStart, so it is
        // refreshed whenever the screen comes back to the foreground.
        initView();
    }

    private void initView() {
        setTextViewText(R.id.title_text_tv, "账号设置");
        setBackListener(R.id.text_back);

        mUserHeadCiv = (CircleImageView) findViewById(R.id.user_head_civ);
        mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
        mUserImeiTv = (TextView) findViewById(R.id.user_imei_tv);
        mUserPhoneTv = (TextView) findViewById(R.id.user_set_phone_tv);
        
        mUserSetNameTv = (TextView) findViewById(R.id.user_set_name_tv);
        mUserSetSexTv = (TextView) findViewById(R.id.user_set_sex_tv);
        mUserSetDayTv = (TextView) findViewById(R.id.user_set_day_tv);
        mUserSetHTv = (TextView) findViewById(R.id.user_set_h_tv);
        mUserSetWTv = (TextView) findViewById(R.id.user_set_w_tv);
        
        // Two listeners split the rows: mClickListener handles actions any user may take, and
        // mClickListener0 handles profile edits that require the admin type.
        findViewById(R.id.user_set_btn).setOnClickListener(mClickListener);
        findViewById(R.id.user_set_code_ll).setOnClickListener(mClickListener);
        findViewById(R.id.user_set_phone_ll).setOnClickListener(mClickListener);

        mUserHeadCiv.setOnClickListener(mClickListener0);
        findViewById(R.id.user_set_name_ll).setOnClickListener(mClickListener0);
        findViewById(R.id.user_set_sex_ll).setOnClickListener(mClickListener0);
        findViewById(R.id.user_set_day_ll).setOnClickListener(mClickListener0);
        findViewById(R.id.user_set_h_ll).setOnClickListener(mClickListener0);
        findViewById(R.id.user_set_w_ll).setOnClickListener(mClickListener0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so changes made in screens opened from here, such as the nickname
        // editor, appear on return.
        initData();
    }

    private void initData() {
        // Without a device there is nothing to show, so the screen closes at once.
        mWatchDev = mApplication.getWatchDev();
        if (mWatchDev == null) {
            Toast.makeText(this, "暂无设备", 0).show();
            finish();
            return;
        }
        
        UpWatchInfoUtils.setDevProObj(mApplication);
        LogUtil.e("text123 mWatchDev = " +mWatchDev.toString());
        
        mUserNameTv.setText(mWatchDev.getNickname());
        mUserImeiTv.setText("IMEI号:" + mWatchDev.getImei());
        mUserPhoneTv.setText(mWatchDev.getPhone());
        
        mUserSetNameTv.setText(mWatchDev.getNickname());
        String sexy = mWatchDev.devProObj.sexy;
        // Only "1" is shown as male; "0", null or any other value is shown as female.
        if ("1".equals(sexy)) {
        	mUserSetSexTv.setText("男");
        }
        else {
        	mUserSetSexTv.setText("女");
		}
        
        mUserSetDayTv.setText(mWatchDev.devProObj.birth);
        mUserSetHTv.setText(mWatchDev.devProObj.height +"cm");
        mUserSetWTv.setText(mWatchDev.devProObj.weight +"kg");
        db = new SQLManagement(this);
        String headUrl = "";
        // A color stored per device id and the nickname build a local bitmap, which is handed to
        // the image loader together with the avatar URL.
        int color = db.getColor(mWatchDev.getId());
        Bitmap map = ParentApplication.getBitmap(this, mWatchDev.getNickname(), color);
        if (mWatchDev.devProObj == null) {
            headUrl = "";
        } else {
        	headUrl = mWatchDev.devProObj.avatar;
        }

        AsyncLoadImage.loadNetImage(mUserHeadCiv, headUrl, map);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results other than RESULT_OK, and request codes other than the nickname one, are
    	// ignored.
    	if (RESULT_OK == resultCode) {
    		switch (requestCode) {
			case requestCode_device_name:
				setResult(RESULT_OK);
				break;

			default:
				break;
			}
    	}
    }

    /**
     * Profile edit rows; each opens its own picker, and the picked value reaches the server
     * through updateDevInfo, or through onPicturePath for the avatar.
     */
    OnClickListener mClickListener0 = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The type is read from the application's current device rather than from mWatchDev;
			// any value other than "admin" blocks every edit below with a toast.
			String type = mApplication.getWatchDev().getType();
			if (!"admin".equals(type)) {
				SysUtil.showShortToast(UserSetActivity.this, "只有管理员才可以修改");
				return;
			}
			
			switch (v.getId()) {
			case R.id.user_head_civ:
	                /*
				 * 图像选择
			 */
				setUserImage();
				break;
			case R.id.user_set_name_ll: //设置设备昵称
			        openActivityForResult(UserSetNameActivity.class, null, requestCode_device_name);
				break;
			case R.id.user_set_sex_ll: //性别
				setUserSex();
				break;
			case R.id.user_set_day_ll: //生日
				choiseDate();
				break;
			case R.id.user_set_h_ll: //身高
				// The flag selects weight when true, so the height row passes false and the weight
				// row passes true.
				setHW(false);
				break;
			case R.id.user_set_w_ll: //体重
				setHW(true);
				break;
			}
			
		}

	};

    OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.user_set_phone_ll: //手机码
                break;
            case R.id.user_set_code_ll: //激活码
                openActivity(DeviceCodeActivity.class);
                break;
            case R.id.user_set_btn: //解绑
                // Unbinding starts only after the user confirms in this dialog; choosing cancel
                // does nothing.
                AlertDialog alertDialog = new AlertDialog(UserSetActivity.this).builder()
                .setTitle("提示").setMsg("是否解绑？")
                        .setPositiveButton("解绑", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbund();
                            }
                        }).setNegativeButton("取消", null);
                alertDialog.show();
                break;

            default:
                break;
            }
        }

    };

    /**
     * Builds the choices as whole-number strings, with the loop's upper bound excluded: weight
     * runs from 10 to 99 (90 entries) and height from 50 to 199 (150 entries).
     */
    private void setHW(final boolean w) {
    	final List<String> list = new ArrayList<String>();
    	if (w) {
    		//Weight
    		for (int i = 10; i < 100; i++) {
        		list.add(""+i);
    		}
    	}
    	else {
    		//Height
    		for (int i = 50; i < 200; i++) {
        		list.add(""+i);
    		}
		}
        
    	popWindowSetHW = new PopWindowSetWH(this, list, 
        		new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						popWindowSetHW.dismiss();
						// The clicked position indexes the same list the popup was built from, so
						// for weight position 0 gives "10" and position 89 gives "99".
						String s = list.get(position);
						
						// bean refers to the same object as mWatchDev, so the chosen value is
						// written into the cached record before the server has answered.
						DevicesBean bean = mWatchDev;
						if (w) {
							bean.devProObj.weight = s;
						}
						else {
							bean.devProObj.height = s;
						}
						
				        showProgress();
				        updateDevInfo(bean);
			        }
        });
        popWindowSetHW.showAtLocation((View) findViewById(R.id.user_set_text_tv), Gravity.BOTTOM, 0, 0);

	}

	private void choiseDate() {
        // The dialog opens on today's date, taken from this Calendar.
        final Calendar calendar = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	// setDate rejects days after today; in that case the toast is shown and nothing is
            	// saved.
            	boolean isDataTag = setDate(year, monthOfYear, dayOfMonth);
            	if (!isDataTag) {
            		SysUtil.showShortToast(UserSetActivity.this, "这一天还没有到来呢！");
                    return;
				}
            	
            	DevicesBean bean = mWatchDev;
            	// DatePicker months count from zero, hence the +1, and no zero padding is added,
            	// so year Y, monthOfYear 2 and day 5 give "Y-3-5".
            	bean.devProObj.birth = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                showProgress();
                updateDevInfo(bean);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));

        mDatePickerDialog.show();
    }
    
    private void setUserSex() {
        mPopWindowChoiseSex = new PopWindowChoiseSex(
                this,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	mPopWindowChoiseSex.dismiss();
                    	DevicesBean bean = mWatchDev;
                        // The man option stores "1" and the woman option "0", matching the check
                        // in initData.
                        switch (v.getId()) {
                        case R.id.tv_man:
                        	bean.devProObj.sexy = "1";
                            break;
                        case R.id.tv_woman:
                        	bean.devProObj.sexy = "0";
                            break;
                        }
                        
                        showProgress();
                        updateDevInfo(bean);
                    }
                });
        mPopWindowChoiseSex.showAsDropDown(findViewById(R.id.user_set_text_tv), 0, 0);
    }

    private void setUserImage() {
        mPopWindowChoiseHeadImage = new PopWindowChoiseHeadImage(
                this,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPopWindowChoiseHeadImage.dismiss();
                        switch (v.getId()) {
                        case R.id.but_photograph: //调用照相
                            // initCamera and openPohot are inherited; the path of the chosen image
                            // comes back through onPicturePath.
                            initCamera(true);
                            break;
                        case R.id.but_open_album: //调用图册
                            openPohot(true);
                            break;
                        case R.id.but_cancel:
                            mPopWindowChoiseHeadImage.dismiss();
                            break;
                        }
                    }
                });
        mPopWindowChoiseHeadImage.showAsDropDown(findViewById(R.id.user_set_text_tv), 0, 0);
    }

    @Override
    protected void onPicturePath(String filePath) {
        super.onPicturePath(filePath);
        updateDevHead(filePath);
    }

    private void unbindSuccess() {

        //解绑用户
        LoginPresenter.restJG_unbind_watch(this, mWatchDev.getImei(), getUsetIfor());
        removeWatchRedDotMap(mWatchDev.getImei());
        if (alertDialog != null) {
            // An existing dialog is only shown again if it is hidden, so repeated calls never
            // stack dialogs.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        } else {
            // The dialog cannot be cancelled, so the only way out is its button, which closes the
            // watch home and watch settings screens and then this one.
            alertDialog = new AlertDialog(UserSetActivity.this).builder().setTitle("设备解绑成功！！！").setCancelable(false).setPositiveButton("确定", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ParentApplication.finishActivity2(WatchHomeActivity.class);
                    ParentApplication.finishActivity2(SetWatchActivity.class);
                    finish();
                }
            });
            alertDialog.show();
        }
    }

    private void removeWatchRedDotMap(String imei) {
        Map<String, WatchRedDotBean> map = mApplication.getWatchRedDotMap();
        // Nothing is done for an empty IMEI or an empty map; otherwise the entry is removed and
        // the map is saved back.
        if (ValidateUtil.isEmpty(imei) || ValidateUtil.isEmpty(map))
            return;
        map.remove(imei);
        mApplication.saveWatchRedDotMap();
    }

    //***********************************************************************************************
    //***********************************发送透传消息算法*********************************************
    private final static int MSG_ADMIN = 0; //管理员解绑
    private final static int MSG_OTHER = 1; //监护人解绑

    /**
     * Completion flags of the unbind flow: one is set by the parent-device unbind, two by the
     * send-to-device call, there by the group delete, and isUnbindActionFinnish by the command
     * message; unbund resets all four before each attempt.
     */
    private boolean isLoadFinnish_one = false;
    private boolean isLoadFinnish_two = false;
    private boolean isLoadFinnish_there = false;

    private boolean isUnbindActionFinnish = false;

    /**
     * The Handler is created with the activity, so its messages are handled on the thread that
     * constructed it, the main thread; the command message callbacks post MSG_ADMIN or MSG_OTHER
     * here so the completion check runs there.
     */
    Handler sendAction = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_ADMIN:
                closeProgress_admin();
                break;
            case MSG_OTHER:
                closeProgress_observer();
                break;
            default:
                break;
            }
        }
    };

    private void closeProgress_admin() {
        // An admin unbind needs all four flags. Clearing isUnbindActionFinnish first means a later
        // callback that calls this method again finds the condition false, so unbindSuccess runs
        // once per attempt.
        if (isLoadFinnish_one && isLoadFinnish_two && isLoadFinnish_there && isUnbindActionFinnish) {
            isUnbindActionFinnish = false;
            closeProgress();
            unbindSuccess();
        }
    }

    private void closeProgress_observer() {
        // An observer unbind needs only the command message and the parent-device unbind.
        if (isUnbindActionFinnish && isLoadFinnish_one) {
            isUnbindActionFinnish = false;
            closeProgress();
            unbindSuccess();
        }
    }

    private void sendUnbindAction(boolean isAdmin){
        if (isAdmin){
            sendUnbindAction_admin();
        }else{
            sendUnbindAction_observer();
        }
    }

    //发送透传消息
    private void sendUnbindAction_admin() {
        // Payload of the group command message: device id, IMEI, bind type, current user id and
        // nickname.
        JSONObject ext = new JSONObject();
        try {
            ext.put("device_id", mWatchDev.getId());
            ext.put("imei", mWatchDev.getImei());
            ext.put("bind[type]", "admin");
            ext.put("bind[user_id]", mApplication.getWatchUserInfo().getId());
            ext.put("nickname", mWatchDev.getNickname());
            // The message goes to the device's group chat id, with the user's phone passed as the
            // last string argument. Success, error and a JSON failure all set the flag and post
            // MSG_ADMIN, so a failed message never stops the unbind from finishing.
            EMMessageHelper.sendCmdMessage(EMMessage.ChatType.GroupChat, "AdminUnBindDevice", mWatchDev.getHuanxin_gid(), mApplication.getWatchUserInfo().getPhone(), ext, new EMMessageHelper.CallBack() {
                @Override
                public void onSuccess() {
                    isUnbindActionFinnish = true;
                    sendAction.sendMessage(sendAction.obtainMessage(MSG_ADMIN));
                    Log.i("管理员解绑", "透传消息请求onSuccess");
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    isUnbindActionFinnish = true;
                    sendAction.sendMessage(sendAction.obtainMessage(MSG_ADMIN));
                    Log.i("管理员解绑", "透传消息请求绑定失败：" + i);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            isUnbindActionFinnish = true;
            sendAction.sendMessage(sendAction.obtainMessage(MSG_ADMIN));
            Log.i("管理员解绑：", "数据出错");

        }
    }

    private void sendUnbindAction_observer() {
        JSONObject ext = new JSONObject();
        try {
            // Observers send only the bind type and their user id, under a different action name.
            ext.put("bind[type]", "observer");
            ext.put("bind[user_id]", mApplication.getWatchUserInfo().getId());

            EMMessageHelper.sendCmdMessage(EMMessage.ChatType.GroupChat, "UnBindDevice", mWatchDev.getHuanxin_gid(), mApplication.getWatchUserInfo().getPhone(), ext, new EMMessageHelper.CallBack() {
                @Override
                public void onSuccess() {
                    isUnbindActionFinnish = true;
                    sendAction.sendMessage(sendAction.obtainMessage(MSG_OTHER));
                    Log.i("监护人解绑", "透传消息请求onSuccess");
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    isUnbindActionFinnish = true;
                    sendAction.sendMessage(sendAction.obtainMessage(MSG_OTHER));
                    Log.i("监护人解绑", "透传消息请求绑定失败：" + i);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            isUnbindActionFinnish = true;
            sendAction.sendMessage(sendAction.obtainMessage(MSG_OTHER));
            Log.i("监护人解绑：", "数据出错");

        }
    }
    //***********************************发送透传消息算法*********************************************
    //***********************************************************************************************

    private void unbund() {
        // Clearing the flags first keeps a previous attempt's results from satisfying the
        // completion checks.
        isLoadFinnish_one = false;
        isLoadFinnish_two = false;
        isLoadFinnish_there = false;
        isUnbindActionFinnish = false;

        StudentBean studentBean = getUsetIfor();
        // A missing user, device, device id or IMEI stops here with a toast, before any request is
        // sent or progress is shown.
        if (studentBean == null || mWatchDev == null || ValidateUtil.isEmpty(mWatchDev.getId()) || ValidateUtil.isEmpty(mWatchDev.getImei()))
        {
            SysUtil.showShortToast(this, "数据有误");
            return;
        }

        // The type of mWatchDev picks the path: "admin" goes through the longer chain in
        // unbind_admin, and any other type goes through unbind_observer.
        if ("admin".equals(mWatchDev.getType())) {
            unbind_admin(studentBean);
        }
        else {
            unbind_observer(studentBean);
		}

    }
	
	/**
	 * 成员：解绑
	 * @param studentBean
	 */
	private void unbind_observer(final StudentBean studentBean) {
        // The command message is sent right away, alongside the HTTP chain, so it may finish
        // before or after the requests; closeProgress_observer handles either order.
        showProgress();
        sendUnbindAction(false);
		WatchHomeFunctionApi.unbind_observer(this, 105, mWatchDev.getId(), new WatchHttpCallBack() {

			@Override
			public void onSuccess(WatchResponse response, Object data) {

                //家长与设备解绑
                WatchHomeFunctionApi.unbind_DeviceAndParent(this, 106, mWatchDev.getImei(), studentBean.getPARENT_USERID(), new MyHttpCallBack() {
                    @Override
                    public void onSuccess(MyResponse response, Object data) {
                        isLoadFinnish_one = true;
                        closeProgress_observer();
                    }
                    @Override
                    public void onError(String msg) {
                        isLoadFinnish_one = true;
                        closeProgress_observer();
                    }
                });
			}
			
			@Override
			public void onError(WatchResponse response, String msg) {
				closeProgress();
				SysUtil.showShortToast(UserSetActivity.this, msg);
			}
		});	}
	
	/**
	 * 管理员：解绑
	 * @param studentBean
	 */
    private void unbind_admin(final StudentBean studentBean) {
        // Requests run one after another until unbindAll succeeds; then three requests and the
        // command message start together, and each reports through closeProgress_admin.
        showProgress();
        //学生与设备解绑
        WatchHomeFunctionApi.unbind_DeviceAndStudent(this, 100, mWatchDev.getImei(), new MyHttpCallBack() {

            @Override
            public void onSuccess(MyResponse response, Object data) {
                // Reached only after the student-device unbind succeeds. An error at either of
                // these first two steps closes the progress and shows the message, leaving every
                // flag unset.
                WatchHomeFunctionApi.unbindAll(this, 101, mWatchDev.getId(), new WatchHttpCallBack() {

                    @Override
                    public void onSuccess(WatchResponse response, Object data) {

                        //家长与设备解绑
                        WatchHomeFunctionApi.unbind_DeviceAndParent(this, 102, mWatchDev.getImei(), studentBean.getPARENT_USERID(), new MyHttpCallBack() {
                            @Override
                            public void onSuccess(MyResponse response, Object data) {
                                isLoadFinnish_one = true;
                                closeProgress_admin();
                            }

                            @Override
                            public void onError(String msg) {
                                isLoadFinnish_one = true;
                                closeProgress_admin();
                            }
                        });

                        // An error counts as done, just like success, so one failing request among
                        // these three does not stop the unbind from finishing.
                        WatchHomeFunctionApi.unbindSendToDevice(this, 103, mWatchDev.getId(), new WatchHttpCallBack() {
                            @Override
                            public void onSuccess(WatchResponse response, Object data) {
                                isLoadFinnish_two = true;
                                closeProgress_admin();
                            }

                            @Override
                            public void onError(WatchResponse response, String msg) {
                                isLoadFinnish_two = true;
                                closeProgress_admin();
                            }
                        });

                        //群聊解绑
                        WatchHomeFunctionApi.groupDelete(this, 104, mWatchDev.getGroup_id(), new WatchHttpCallBack() {
                            @Override
                            public void onSuccess(WatchResponse response, Object data) {
                                isLoadFinnish_there = true;
                                closeProgress_admin();
                            }

                            @Override
                            public void onError(WatchResponse response, String msg) {
                                isLoadFinnish_there = true;
                                closeProgress_admin();
                            }
                        });

                        // The admin command message starts only here, after unbindAll has
                        // succeeded.
                        sendUnbindAction(true);
                    }

                    @Override
                    public void onError(WatchResponse response, String msg) {
                        closeProgress();
                        SysUtil.showShortToast(UserSetActivity.this, msg);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                closeProgress();
                SysUtil.showShortToast(UserSetActivity.this, msg);
            }
        });
    }
	
	/**
	 * 登出
	 */
	private void logout() {
		// Progress stays up until the logout request answers; success opens HomeActivity, and
		// failure shows the server's message.
		showProgress();
        WatchHomeApi.logout(this, findViewById(R.id.user_set_btn), new WatchHttpCallBack<String>() {

            @Override
            public void onSuccess(WatchResponse response, String data) {
                closeProgress();
                openActivity(HomeActivity.class);
            }

            @Override
            public void onError(WatchResponse response, String msg) {
            	closeProgress();
            	SysUtil.showShortToast(UserSetActivity.this, msg);
            }
        });	}
	
    /**
     * Returns true when the picked date is today or earlier, comparing the year first, then the
     * month, then the day. With today in year Y, month 5, day 10: year Y, month 5, day 11 fails
     * the day test; year Y, month 4 with any day passes; any year above Y fails.
     */
    private boolean setDate(int mYear, int mMonth, int mDay) {
        Calendar calendar = Calendar.getInstance(); //得到当前的日期
        int cYear = calendar.get(Calendar.YEAR); // 获取当前年份
        int cMonth = calendar.get(Calendar.MONTH);// 获取当前月份
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        if (cYear >= mYear && (cYear != mYear || cMonth >= mMonth)
                && (cYear != mYear || cMonth != mMonth || cDay >= mDay)){
            return true;
        }
        else {
        	return false;
		}
    }
    
    private void updateDevHead(String path) {
        // Progress stays up through both the upload and the following updateDevInfo, which closes
        // it; only an upload error closes it here.
        showProgress();
        WatchHomeApi.updateDevHeadImage(this, mUserNameTv, path, new WatchHttpCallBack<DevHeadInfo>() {

            @Override
            public void onSuccess(WatchResponse response, DevHeadInfo data) {
            	// RESULT_OK is set as soon as the upload succeeds, before the device record is
            	// saved.
            	setResult(RESULT_OK);
            	
        		DevicesBean bean = mWatchDev;
        		bean.devProObj.avatar = data.url;
        		updateDevInfo(bean);
            }

            @Override
            public void onError(WatchResponse response, String msg) {
            	closeProgress();
                SysUtil.showLongToast(UserSetActivity.this, ""+msg);
            }
        });
    }

    private void updateDevInfo(final DevicesBean devBean) {
    	// devProObj is serialized to JSON and stored as the property string first, so the property
    	// sent matches the separate height, weight, sex and birthday arguments.
    	devBean.setProperty(GsonUtil.toJson(devBean.devProObj));
        WatchHomeApi.updateDevInfo(this, mUserNameTv, devBean.getId(),
        		devBean.devProObj.height, 
        		devBean.devProObj.weight, 
        		devBean.devProObj.sexy, 
        		devBean.devProObj.birth, 
                devBean.devProObj.qrcode,
        		devBean.getNickname(), devBean.getPhone(), devBean.getProperty(),
        		new WatchHttpCallBack<String>() {

            @Override
            public void onSuccess(WatchResponse response, String data) {
                closeProgress();
                // The edited record replaces the application's device, and initData redraws every
                // field from it; on error only the message is shown.
                mApplication.setWatchDev(devBean);
                initData();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showShortToast(UserSetActivity.this, ""+msg);
            }
        });
    }
	
}
