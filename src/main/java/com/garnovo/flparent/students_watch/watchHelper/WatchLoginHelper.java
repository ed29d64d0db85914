/*
 * Logs a parent account into the watch server and then into the Hyphenate chat client, then loads
 * the device list and reports the outcome through a WatchLoginListener. login chooses registration
 * or login from the account's watch-register flag. Registration and login call each other on
 * certain server error codes. A successful login stores the token and user info, and every chat
 * outcome leads to the device-list request. Each result goes through the Handler as a message
 * whose what is 0 for the device list, 1 for account or server failures and 2 for chat failures.
 */
package com.garnovo.flparent.students_watch.watchHelper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.WatchUserInfo;
import com.garnovo.flparent.students_watch.listener.WatchLoginListener;
import com.garnovo.flparent.utils.ValidateUtil;

import java.util.List;

public class WatchLoginHelper {
    /**
     * Replaced on each login call, so whichever listener was passed last receives the messages of
     * any request still in flight.
     */
    private WatchLoginListener listener;
    /**
     * Handler() binds to the Looper of the thread that constructs the helper, so callbacks from
     * the chat thread and from HTTP are delivered to the listener on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped silently while no listener is set.
            if (listener != null){
                int what = msg.what;
                switch (what){
                    case 0:
                        // An exception from the cast, or one thrown inside the listener's
                        // onSuccess, becomes a code-1 failure, so one message can produce both a
                        // partial success call and a failure call.
                        try {
                            listener.onSuccess((List<DevicesBean>) msg.obj);
                        }catch (Exception e){
                            e.printStackTrace();
                            listener.onFail(1,"数据出错");
                        }
                        break;
                    case 1:
                    case 2:
                        Object msgObj = msg.obj;
                        // Failures carry their error text in obj; a null or non-String payload
                        // falls back to the generic data-error text.
                        if(msgObj instanceof String){
                            listener.onFail(what,(String) msgObj);
                        }else{
                            listener.onFail(what,"数据出错");
                        }
                        break;
                    default:break;
                }
            }
        }
    };

    /**
     * 登录手表 环信
     */
    public void login(AccountBean accountBean, StudentBean studentBean, BaseActivity activity, WatchLoginListener listener){
        this.listener = listener;
        // A missing account, user name, student or activity fails at once with code 1, and no
        // network request is made.
        if (ValidateUtil.isEmpty(accountBean) || ValidateUtil.isEmpty(accountBean.getUserName()) || ValidateUtil.isEmpty(studentBean) || ValidateUtil.isEmpty(activity)){
            handler.sendMessage(handler.obtainMessage(1,"数据有误"));
            return;
        }

        // Only the exact string "1" counts as registered; null or any other value goes to
        // registration first.
        if ("1".equals(accountBean.getWatchRegister())){
            loginWatch(accountBean,studentBean,activity);
        }else {
            registerWatch(accountBean,studentBean,activity);
        }

    }

    /**
     * 登录手表服务器
     * @param bean
     * @param userInfo
     */
    private void loginWatch(final AccountBean bean, final StudentBean userInfo, final BaseActivity activity){

        WatchHomeApi.loginWatch(this, 1, bean.getUserName(), new WatchHttpCallBack<WatchUserInfo>() {
            @Override
            public void onSuccess(WatchResponse res, WatchUserInfo response) {
                Log.e("text123", "onSuccess: loginWatch");
                // The token is kept in a static field, so it is shared process-wide rather than
                // tied to this response object.
                WatchUserInfo.accessToken = response.getToken();
                //登录成功保存数据
                ((ParentApplication) activity.getApplication()).setWatchUserInfo(response);

                loginHX(response, userInfo,activity);
            }

            @Override
            public void onError(WatchResponse res, String errorMsg) {
                Log.e("text123", "onError: loginWatch");
                // Only error code "100414" leads to registration followed by another login; any
                // other error, or a response without an error object, ends in a code-1 failure
                // with the message.
                if(res != null && res.getError() != null && "100414".equals(res.getError().code)){
                    //登录失败重新注册
                    registerWatch(bean, userInfo,activity);
                }else {
                    handler.sendMessage(handler.obtainMessage(1,errorMsg));
                }
            }
        });
    }


//--------------------------------登录手表服务成功后，处理环信相关逻辑--------------------


    /**
     * 登录环信
     * @param bean
     * @param userInfo
     */
    private void loginHX(final WatchUserInfo bean,final StudentBean userInfo,final BaseActivity activity){
        Log.i("执行loginHX","登录环信中...");


        // The chat login runs on a new thread, and its callbacks report back through the handler
        // instead of calling the listener directly.
        new Thread(new Runnable() {
            @Override
            public void run() {

                EMClient.getInstance().login(bean.getId(), "YOUR_HX_PASSWORD", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // 加载所有群组和会话到内存
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.i("main", "登录环信聊天服务器成功！");
                        // The device list is requested only after the chat login settles: here on
                        // success, and on every error path below.
                        loadAllEquipment(activity, userInfo);
                    }

                    @Override
                    public void onProgress(int arg0, String arg1) {
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.e("text123", "onError: code"+code);
                        // Code 200 is handled like a success, as the log text says the chat server
                        // is already logged in: conversations and groups are loaded and no failure
                        // is reported.
                        if (code == 200) {
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().groupManager().loadAllGroups();
                            Log.i("main", "环信聊天服务器已登录！");
                        } else if(204 == code){
                            handler.sendMessage(handler.obtainMessage(2, "登录环信服务器失败，无法找到用户"));
                        } else{
                            Log.i("text123", " code = " + code);
                            Log.i("main", "登录聊天服务器失败！");
                            handler.sendMessage(handler.obtainMessage(2, "登录环信服务器失败，手表通信功能无法使用"));
                        }
                        // The device list is requested even after a code-2 failure, so the
                        // listener can receive onFail(2, ...) followed by onSuccess or onFail(1,
                        // ...).
                        loadAllEquipment(activity, userInfo);
                    }
                });
            }
        }).start();

    }

    /**
     * 加载所有设备
     * @param activity
     * @param userInfo
     */
    private void loadAllEquipment(BaseActivity activity ,final StudentBean userInfo) {
        // The loaded list is posted as what 0; an HTTP error becomes a code-1 failure.
        WatchHomeApi.loadAllEquipment(this,2,new WatchHttpCallBack<List<DevicesBean>>() {
            @Override
            public void onSuccess(WatchResponse res,List<DevicesBean> response) {
                handler.sendMessage(handler.obtainMessage(0,response));
            }

            @Override
            public void onError(WatchResponse res,String errorMsg) {
                handler.sendMessage(handler.obtainMessage(1,errorMsg));

            }
        });
    }


    /**
     * 手表注册
     */
    private void registerWatch(final AccountBean bean,final StudentBean userInfo,final BaseActivity activity){

        WatchHomeApi.registerWatch(this, 3, bean.getUserName(), new WatchHttpCallBack<String>() {
            @Override
            public void onSuccess(WatchResponse res, String response) {
                // Logs the error code when the success response carries one, then logs in below.
                Log.e("text123", "onError: response.getError().code = " + (res != null && res.getError() != null ? res.getError().code : null));
                loginWatch(bean,userInfo,activity);
            }

            @Override
            public void onError(WatchResponse res, String errorMsg) {
                Log.e("text123", "onError: response.getError().code = " + (res != null && res.getError() != null ? res.getError().code : null));

                // Error code "100413" is handled like a completed registration and goes on to
                // login; anything else fails with code 1.
                if(res != null && res.getError() != null && "100413".equals(res.getError().code)){
                    loginWatch(bean,userInfo,activity);
                }else {
                    handler.sendMessage(handler.obtainMessage(1,errorMsg));
                }
            }
        });
    }
}
