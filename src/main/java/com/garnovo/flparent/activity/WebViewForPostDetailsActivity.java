/*
 * Shows a home-page or start-up poster's HTML page in a WebView, with a title chosen by the
 * poster's advert type, and reports a click for that poster. Closing the page either just finishes
 * or, when the launcher passed from == 1, logs the saved account in again and moves to
 * MainActivity or LoginActivity. Results come back by request code: pushEvent codes 1 and 6 reach
 * onEventRunEnd and onExceptionEolor, and httpGet/httpPOST codes 1 to 3 reach getSuccess and
 * getFailur. Those HTTP calls form a chain: facility login (1), resource-server sign-in (2), then
 * the parent's student list (3). The static mac field is filled by getMacAddress, possibly on a
 * background thread, and is read when the facility login is built.
 */
package com.garnovo.flparent.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.FacilityLoginBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.flparent.activity.bean.StartOrHomePosterBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.UserInfoBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.flparent.activity.bean.WMUserInforBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.WebViewUtils;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 首页/开机广告网页信息
 */

public class WebViewForPostDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key under which launch stores the Serializable poster and getIntentDatas reads
     * it back.
     */
    private static final String DATA_KEY_FOR_WebViewForPostDetailsActivity = "WebViewForPostDetailsActivity";
    private static final String FROM = "from";

    /**
     * Poster to show; init closes the page when it is null or has no HTML URL.
     */
    private StartOrHomePosterBean.PosterBean posterBean;
    private WebView webView;
    private TextView title_centre_tv;
    private TextView back_tv,tv_close;
    private String url;
    private StudentBean userInfo;
    /**
     * Launch origin; 1 sends close through the re-login path, and any other value just finishes.
     */
    private int from;
    private StudentBean currentStudent;
    private AccountBean userAccount;
    private String currentUserId;
    /**
     * Shared by every instance; written by getMacAddress, possibly from its polling thread, and
     * read in getFacilityLoginSSK, which falls back to a random id while it is still empty.
     */
    private static String mac = "";


    /**
     * The poster travels as a Serializable extra, so PosterBean must stay Serializable for
     * getIntentDatas to read it back.
     */
    public static void launch(Context context, StartOrHomePosterBean.PosterBean posterBean, int from){
        Intent intent = new Intent(context,WebViewForPostDetailsActivity.class);
        intent.putExtra(DATA_KEY_FOR_WebViewForPostDetailsActivity,posterBean);
        intent.putExtra(FROM,from);
        context.startActivity(intent);
    }

    /**
     * Intent data must be read before init, because init checks posterBean and close depends on
     * from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_for_post_details);
        getIntentDatas();
        initViews();
        initEvents();
        init();
    }

    private void getIntentDatas() {
        Intent intent = getIntent();
        if(intent != null){
            posterBean = (StartOrHomePosterBean.PosterBean)intent.getSerializableExtra(DATA_KEY_FOR_WebViewForPostDetailsActivity);
            // A missing extra gives 2, so the close buttons then only finish this screen.
            from = intent.getIntExtra(FROM,2);
        }
    }

    private void initViews() {
        webView = (WebView)findViewById(R.id.web_view);
        title_centre_tv = (TextView)findViewById(R.id.title_centre_tv);
        back_tv = (TextView)findViewById(R.id.back_tv);
        tv_close = (TextView)findViewById(R.id.tv_close);
    }

    private void initEvents() {
        back_tv.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }

    /**
     * Collects the MAC and sets up the WebView before any load, so the page already has the JS
     * bridge and the clients when loadUrl runs.
     */
    private void init() {
        getMacAddress(getApplication());
        initWebView();
        if(posterBean != null && !TextUtils.isEmpty(posterBean.getADVERHTMLURL())){
            int type = posterBean.getADVERTYPE();
            // Advert type picks the title: 0 advert, 1 education news, 2 activity, and any other
            // value the app name.
            if(type == 0){
                title_centre_tv.setText("广告");
            }else if(type == 1){
                title_centre_tv.setText("教育动态");
            }else if(type == 2){
                title_centre_tv.setText("活动");
            }else{
                title_centre_tv.setText("涪陵教育云");
            }
            url = posterBean.getADVERHTMLURL();
            webView.loadUrl(url);
            // Reports the click only when a URL was actually loaded.
            upLoadReaded();
        }else{
            // With no poster or URL there is nothing to show, so the normal close path runs, which
            // may be the re-login when from == 1.
            doCloseCurrentActivity();
        }
    }

    /**
     * Returns at once; when Wi-Fi gives no MAC, mac may be set later by the thread below or never
     * set.
     */
    public static void getMacAddress(final Application context) {
        final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();


        if (info != null && info.getMacAddress() != null) {
            mac = info.getMacAddress();

        } else {
            // Turns Wi-Fi on when it is off, since the polling below needs WifiInfo to report a
            // MAC.
            if (!wm.isWifiEnabled()) {
                wm.setWifiEnabled(true);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls at most 10 times, 300 ms apart, so it gives up after about 3 seconds
                    // and leaves mac unchanged.
                    for(int i=0;i<10;i++){

                        WifiInfo info = wm.getConnectionInfo();
                        if(info != null && info.getMacAddress() != null){
                            mac = info.getMacAddress();
                            return ;
                        }else{
                            SystemClock.sleep(300);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Sends the poster's ADVERID to the click-count endpoint as code 0; onEventRunEnd has no case
     * for 0, so the reply is ignored.
     */
    private void upLoadReaded() {
        Map<String,String> map = new HashMap<>();
        map.put("AdverID",""+posterBean.getADVERID());
        pushEvent(0, false, HttpURL.HTTP_AddClickCount,map);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Bridge name "imagelistner" must match the name passed to WebViewUtils in onPageFinished,
        // or taps on page images reach no Java code.
        webView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        // Hardware back first walks the WebView history, and only when no page is left does it
        // take the same close path as the buttons.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            doCloseCurrentActivity();
                        }
                        // Consuming the back key keeps the Activity's own back handling from also
                        // finishing the screen.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The back label acts like hardware back, while the close label always leaves, whatever
     * history the WebView holds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tv:
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    doCloseCurrentActivity();
                }
                break;
            case R.id.tv_close:
                doCloseCurrentActivity();
                break;
        }
    }

    /**
     * Only from == 1 goes through the login check; every other origin just finishes.
     */
    private void doCloseCurrentActivity(){
        if(from == 1){
            goHomeByLoginStatus();
        }else{
            finish();
        }
    }

    /**
     * Re-login runs only when a saved account has a name, a password and the login flag, and the
     * network is up; otherwise it goes straight to MainActivity.
     */
    private void goHomeByLoginStatus() {
        userInfo = getUsetIfor();     //初始化用户信息
        userAccount = getUserAccount();
        if(!ValidateUtil.isEmpty(userAccount) && !ValidateUtil.isEmpty(userAccount.getUserName())
                && !ValidateUtil.isEmpty(userAccount.getPasswd()) && userAccount.isLogin()){  //如果已经保存账号密码且已登录
            if (ParentApplication.isNetworkAvailable()) { //有网络时重新登录一次
                loginServer();
            } else {
                MainActivity.launch(WebViewForPostDetailsActivity.this);
                finish();
            }
        }else{
            MainActivity.launch(WebViewForPostDetailsActivity.this);
            finish();
        }
    }

    /**
     * Codes here are HTTP replies: 1 facility login, 2 resource-server sign-in, 3 the parent's
     * student list.
     */
    @Override
    public void getSuccess(int requestCode, String json) {
        super.getSuccess(requestCode, json);
        switch (requestCode){
            case 1:
                loginWmServiceBack(json);
                break;
            case 2:
                try {
                    WMUserInforBean login = gson.fromJson(json, WMUserInforBean.class);
                    if (login != null) {
                        // Parent info is stored and the student list requested only when status is
                        // 0 and data is present.
                        if (login.getStatus() == 0) {
                            PreferencesService.setSetting_Str(this, "KEY_USER_PARENT_INFOR_DATA", json);
                            if (login.getData() != null) {
                                getStudentsInfoOfParent("" + login.getData().getId());
                            }
                        }
                    }
                    // MainActivity is launched and all activities finished whether or not the
                    // sign-in status was 0.
                    MainActivity.launch(WebViewForPostDetailsActivity.this, 0);
                    ParentApplication.finishAllActivity();
                }catch (Exception e){
                    e.printStackTrace();
                    SysUtil.showShortToast(this,"登录资源服务器失败!");
                    LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
                    ParentApplication.finishAllActivity();
                }
                break;
            case 3:
                getStudentInfoOfParentBack(json);
                break;
        }
    }

    /**
     * Code 3 has no failure case, so a failed student-list request changes nothing here.
     */
    @Override
    public void getFailur(int requestCode, HttpException e, String msg) {
        super.getFailur(requestCode, e, msg);
        switch (requestCode){
            case 1:
                SysUtil.showShortToast(this, "登录资源服务器失败!");
                LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
                ParentApplication.finishAllActivity();
                break;
            case 2:
                SysUtil.showShortToast(this, "登录资源服务器失败!");
                LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
                ParentApplication.finishAllActivity();
                break;
        }
    }

    /**
     * Caches the raw list under a key that includes the local parent id, then stores the matching
     * student.
     */
    private void getStudentInfoOfParentBack(String json) {
        StudentBean info = initLocalUserInfo();
        if(info != null) {
            WMStudentInfoOfParentResponse res = ParseUtils.parseWMJson(json, WMStudentInfoOfParentResponse.class);
            // Empty lists and non-zero status are ignored, which leaves any earlier cache in
            // place.
            if (res != null && res.getStatus() == 0 && res.getData() != null && res.getData().size() > 0) {
                //家长端 学生信息
                PreferencesService.setSetting_Str(this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=" + info.getPARENT_USERID(), json);
                saveWmStudentInfo(res.getData(), info);
            }
        }
    }

    private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> data, StudentBean info) {
        for(WMStudentInfoOfParentBean bean : data){
            // Matches a remote record to the local student through outsideuid == FK_USERID, and
            // stores only the first match; with no match nothing is written.
            if(TextUtils.equals(bean.getOutsideuid(),info.getFK_USERID())){
                PreferencesService.setSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(bean));
                break;
            }
        }
    }

    /**
     * The empty header map is passed as the last argument, while getFacilityLoginSSK passes null
     * in the same place.
     */
    private void getStudentsInfoOfParent(String UserID_ParentID) {
        Map<String,String> body = new HashMap<>();
        body.put("uid",UserID_ParentID);
        httpGet(3,"/index.php?r=dsapi/system/getRelevance",body,new HashMap<String, String>());
    }

    /**
     * Stores the facility-login reply when no session key is saved yet, or when the new key
     * differs from the saved one, then goes on to sign-in whatever the outcome, even for empty
     * json.
     */
    private void loginWmServiceBack(String json) {
        try {
            if(!TextUtils.isEmpty(json)){
                FacilityLoginBean login = gson.fromJson(json, FacilityLoginBean.class);
                FacilityLoginBean bean = getSSK();
                if(bean != null && !TextUtils.isEmpty(bean.getSsk())){
                    if(login != null  && !bean.getSsk().equals(login.getSsk())){
                        PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this, "KEY_LOGIN_PARENT_FACILITY", json);
                    }
                }else{
                    PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this, "KEY_LOGIN_PARENT_FACILITY", json);
                }
            }
            loginToWMService();
        }catch (Exception e){
            e.printStackTrace();
            SysUtil.showShortToast(this,"登录资源服务器失败!");
            LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
            ParentApplication.finishAllActivity();
        }

    }

    /**
     * Reads userAccount, so it must run after goHomeByLoginStatus has loaded the account.
     */
    private void loginToWMService() {
        Map<String, String> head = new HashMap<>();
        Map<String, String> body = new HashMap<>();
        body.put("name", userAccount.getUserName());
        // The server takes the MD5 of the password with hex letters upper-cased; the main login in
        // loginServer uses the same form.
        body.put("pwd", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
        body.put("rememberme", "0");
        body.put("type", "0");

        httpPOST(2, "/index.php?r=dsapi/user/signin", head, body);
    }

    /**
     * Code 1 with the flag true; its result reaches onLoginServerBack through onEventRunEnd.
     */
    private void loginServer() {
        Map<String,String> map = new HashMap<>();
        map.put("UserName",userAccount.getUserName());
        map.put("UserType","0");
        map.put("Password", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());

        pushEvent(1, true, HttpURL.HTTP_LOGIN,map);
    }

    /**
     * pushEvent codes: 1 main login, 6 graduation classes and service URLs.
     */
    @Override
    public void onEventRunEnd(int requestCode, String eventName) {
        super.onEventRunEnd(requestCode, eventName);
        switch (requestCode){
            case 1:
                onLoginServerBack(eventName);
                break;
            case 6:
                getGraduationAndUrlBack(eventName);
                break;
        }
    }

    /**
     * Only code 1 hands the error to the base class; code 6 clears the cached list and opens
     * MainActivity with -1 without doing so.
     */
    @Override
    public void onExceptionEolor(int requestCode, String error) {
        switch (requestCode){
            case 1:
                super.onExceptionEolor(requestCode, error);
                LoginActivity.launch(WebViewForPostDetailsActivity.this,0);
                finish();
                break;
            case 6:
                mApplication.wmGraduationAndUrllist = null;
                MainActivity.launch(WebViewForPostDetailsActivity.this, -1);
                ParentApplication.finishAllActivity();
                break;
        }
    }

    /**
     * Goes on to the facility login only when the reply has items, a local user exists and
     * isHaveWMPermission(3) holds; every other case opens MainActivity with -1.
     */
    private void getGraduationAndUrlBack(String eventName) {
        StudentBean info = initLocalUserInfo();
        GraduationAndUrlResponse res = ParseUtils.parseJson(eventName, GraduationAndUrlResponse.class);
        if(res != null && res.getResponse() != null && res.getResponse().size()>0 && info != null){
            //家长端 毕业班及服务url
            PreferencesService.setSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId="+info.getPARENT_USERID(),eventName);
            if(isHaveWMPermission(3)){
                getFacilityLoginSSK();
            }else{
                MainActivity.launch(WebViewForPostDetailsActivity.this,-1);
                finish();
            }
        }else{
            MainActivity.launch(WebViewForPostDetailsActivity.this,-1);
            finish();
        }
    }

    /**
     * Sends the system user agent and the device id; the reply comes back as HTTP code 1 into
     * loginWmServiceBack.
     */
    private void getFacilityLoginSSK() {
        Map<String, String> body = new HashMap<>();
        body.put("ua", System.getProperty("http.agent"));
        body.put("mac", !ValidateUtil.isEmpty(mac)?mac : SysUtil.getUniqueRandom());
        httpGet(1, "/index.php?r=dsapi/user/login", body, null);
    }

    /**
     * Three outcomes: students found means everything is saved and Main opens with -1; a parent
     * with no students means Main opens with 2; anything else opens LoginActivity.
     */
    private void onLoginServerBack(String eventName) {
        currentUserId = PreferencesService.getSetting_Str(this, "PARENT_CURRENT_USERID", "");
        UserInfoBean response = gson.fromJson(eventName, UserInfoBean.class);
        // Must run before saveAccount and the writes below, because it sets currentStudent, which
        // is then saved as USER_PARENT_INFOR.
        if(response != null && response.code == 200 && !ValidateUtil.isEmpty(response.response.ALLSTUDENT)){  //验证是否有学生信息并处理
            List<StudentBean> students = initStuInfor(response);
            saveAccount(userAccount.getUserName(), userAccount.getPasswd(), response);
            PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(students));
            PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR",gson.toJson(currentStudent));
            startFunctionService();
            mApplication.wmGraduationAndUrllist = null;
            MainActivity.launch(WebViewForPostDetailsActivity.this,-1);
            finish();
        } else if(response != null &&  response.code == 200 && !TextUtils.isEmpty(response.response.PARENT_USERID)){
            saveAccount(userAccount.getUserName(),userAccount.getPasswd(),response);
            PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this,"KEY_PARENT_ID_ON_UNBOUNT_STUDENT",response.response.PARENT_USERID);
            MainActivity.launch(WebViewForPostDetailsActivity.this, 2);
            finish();
        } else {
            LoginActivity.launch(WebViewForPostDetailsActivity.this,0);
            finish();
        }
    }

    /**
     * Sends the local parent id as code 6; the reply goes to getGraduationAndUrlBack.
     */
    private void getGraduationAndUrl() {
        Map<String,String> body = new HashMap<>();
        body.put("UserType","0");
        body.put("UserID_ParentID",""+initLocalUserInfo().getPARENT_USERID());
        pushEvent(6, false, HttpURL.HTTP_GetGraduationAndUrl,body);
    }

    /**
     * Stamps the account on each student and picks the one whose FK_USERID equals the saved
     * PARENT_CURRENT_USERID. Example: saved id "7" and students with ids "5" and "7" selects "7"
     * and keeps the contacts; with no match the first student is used and the contacts cache is
     * removed.
     */
    private List<StudentBean> initStuInfor(UserInfoBean response) {
        List<StudentBean> students = response.response.ALLSTUDENT;
        boolean isClear = true;
        for(StudentBean studentBean : students){
            studentBean.setACCOUNT(userAccount.getUserName());
            studentBean.setPASSWROD(userAccount.getPasswd());

            if(!TextUtils.isEmpty(currentUserId) && currentUserId.equals(studentBean.getFK_USERID())){
                currentStudent = studentBean;
                isClear = false;
            }
        }
        // A match found in the loop takes priority; the first student is only the fallback.
        if(currentStudent == null){
            currentStudent = students.get(0);
        }
        clearContactsData(isClear);
        return students;
    }

    /**
     * Marks the account as logged in and stores it as JSON under USER_ACCOUNT_STU, so later starts
     * pass the check in goHomeByLoginStatus.
     */
    private void saveAccount(String userName, String passwd, UserInfoBean response) {
        if (userAccount == null) {
            userAccount = new AccountBean();
        }
        userAccount.setUserName(userName);
        userAccount.setPasswd(passwd);
        userAccount.setLogin(true);
        if (response != null && response.response != null) {
            List<String> class_group_owner = response.response.class_group_owner;
            userAccount.setPARENTNAME(response.response.PARENTNAME);
            userAccount.setWatchRegister(response.response.watch_register);
            userAccount.setParent_watch(response.response.parent_watch);
            userAccount.PARENT_USERSIG = response.response.PARENT_USERSIG;
            userAccount.class_group_owner = class_group_owner;
            // Token and refresh token are saved only when the reply carries a response body.
            PreferencesService.setSetting_Str("user_token", response.response.token);
            PreferencesService.setSetting_Str("user_token_refresh", response.response.refreshToken);
        }
        PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this, "USER_ACCOUNT_STU", gson.toJson(userAccount));
    }

    /**
     * true means the former current student was not found, so cached contacts for that student are
     * removed.
     */
    private void clearContactsData(boolean isClear) {
        if(isClear)
            PreferencesService.removeSetting(getApplication(),"contacts_data_STU");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Added after each page load, because a new page has lost the image listeners of the
            // page before it.
            WebViewUtils.addImgTagLookBigPictureListener(webView,"imagelistner","openImage");
        }

        /**
         * Shows a toast and steps back a page when it can; on the first page the error page stays.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            SysUtil.showShortToast(WebViewForPostDetailsActivity.this, "加载错误!");
            if (webView.canGoBack())
                webView.goBack();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        /**
         * Cancelling stops the load on any certificate error, so the page is not shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    private class JavascriptInterface {

        /**
         * Called from page script with every image URL joined by commas and the URL of the tapped
         * image.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String images, String img) {
            List<String> list = getImages(images);
            if(list != null){
                int currentPosition = getCurrentImagesPosition(list,img);
                toLookBigPicture(list,currentPosition,true);
            }
        }
    }

    /**
     * Example: list [a.jpg, b.jpg] and img "b.jpg" gives 1; an empty img or one not found gives 0,
     * so the viewer opens on the first image.
     */
    private int getCurrentImagesPosition(List<String> list, String img) {
        if(list != null && !TextUtils.isEmpty(img)){
            for(int i = 0;i<list.size();i++){
                if(list.get(i).equals(img)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Example: "a.jpg,b.jpg" gives [a.jpg, b.jpg]; null or empty gives null, and openImage then
     * does nothing.
     */
    private List<String> getImages(String images) {
        if(!TextUtils.isEmpty(images)){
            String[] split = images.split(",");
            if(split != null){
                return Arrays.asList(split);
            }
        }
        return null;
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows JS alerts as toasts, and confirms the alert so the page script carries on
            // without a dialog.
            if (!TextUtils.isEmpty(message))
                SysUtil.showShortToast(WebViewForPostDetailsActivity.this, message);
            result.confirm();
            return true;
        }
    }
}
