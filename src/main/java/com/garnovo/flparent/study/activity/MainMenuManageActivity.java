/*
 * Lets the user manage their main-menu apps. It fetches the user's own apps and the other
 * available apps from the server, lets them move apps between the two grids in edit mode, and
 * reports the new order back. onCreate binds views, creates the listeners and adapters, then sends
 * request code 0; onEventRunEnd routes each reply by that code to a handler. Apps with ISTATIC 1
 * are taken out of both lists into listStaticMenu, so they are never shown or edited here, but
 * they are put back in front when the order is uploaded. Entering edit mode snapshots both lists
 * so that cancelling can restore them, and finishing edit mode uploads the order as request code
 * 1.
 */
package com.garnovo.flparent.study.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.attendance.activity.AttendanceActivity;
import com.garnovo.flparent.study.adapter.ManageOtherMainMenuAdapter;
import com.garnovo.flparent.study.adapter.MyMainMenuAdapter;
import com.garnovo.flparent.study.bean.MainMenuBean;
import com.garnovo.flparent.study.bean.UploadMainMenuBean;
import com.garnovo.flparent.study.callBack.MainMenuOnItemClickListener;
import com.garnovo.flparent.study.response.MainMenuManageResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.view.DynamicGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主菜单管理
 */
public class MainMenuManageActivity extends BaseActivity implements View.OnClickListener, MyMainMenuAdapter.OnItemClickDeleteListener, ManageOtherMainMenuAdapter.OnClickAddItemListener,
        View.OnLayoutChangeListener {
    private DynamicGridView dgv_my_menus;
    private GridView gv_other_menus;
    private MyMainMenuAdapter myMainMenuAdapter;
    private List<MainMenuBean> listMyMenus = new ArrayList<>(); // 我的应用集合
    private List<MainMenuBean> listOtherMenus = new ArrayList<>(); // 其他应用集合
    private Button btn_function; // 右侧按钮
    private TextView back_tv; // 返回和取消按钮
    /**
     * True between pressing the manage button and either finishing or cancelling; it switches the
     * meaning of the back button, the right button and item taps.
     */
    private boolean isEdit = false;
    private StudentBean userInfo;

    private ManageOtherMainMenuAdapter manageOtherMainMenuAdapter;
    private LinearLayout ll_others;
    private MainMenuManageActivity.MyComparator myComparator;
    /**
     * Collects the ISTATIC 1 apps pulled out of server replies, one entry per APPCODE, and is kept
     * across reloads; upLoadMenus gives these the lowest sort indices.
     */
    private List<MainMenuBean> listStaticMenu = new ArrayList<>(); // 不动模块
    /**
     * Snapshot taken by saveStatus when editing starts; rollbackStatus restores the grids from it
     * on cancel.
     */
    private List<MainMenuBean> listMyMenusTemp = new ArrayList<>();
    private List<MainMenuBean> listOtherMenusTemp = new ArrayList<>();
    private MainMenuManageActivity.MyGridViewOnItemClickListener mGridViewOnItemClickListener;
    private View rl_default_no_data;
    private View ll_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: initEvents must create mGridViewOnItemClickListener before init
        // hands it to the adapters, and init must set userInfo before getMenuDatas checks it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_manage);
        initViews();
        initEvents();
        init();
        getMenuDatas();
    }

    /**
     * 获取菜单数据
     */
    private void getMenuDatas() {
        // With no student info no request is sent, so the grids stay empty; the reload button
        // calls this again.
        if (userInfo != null) {
            Map<String, String> map = new HashMap<>();
            // Concatenating with an empty string turns the user id into text for the parameter
            // map.
            map.put("UserID", userInfo.getFK_USERID() + "");
            map.put("ParentID", userInfo.getPARENT_USERID());
            map.put("UserType", "0");
            StudentBean usetIfor = getUsetIfor();
            if (null != usetIfor) {
                String fk_userid = usetIfor.FK_USERID;
                map.put("StudentUserID", fk_userid);
            }
            // Code 0 tags the reply so that onEventRunEnd sends it to onGetMenuDatasBack, and
            // onExceptionEolor shows the no-data view.
            pushEvent(0, HttpURL.HTTP_GetAppModel3, map);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ll_content = findViewById(R.id.ll_content);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        back_tv = (TextView) findViewById(R.id.back_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
        dgv_my_menus = (DynamicGridView) findViewById(R.id.dgv_my_menus);
        gv_other_menus = (GridView) findViewById(R.id.gv_other_menus);
        ll_others = (LinearLayout) findViewById(R.id.ll_others);

    }

    /**
     * 初始化控件事件
     */
    private void initEvents() {
        back_tv.setOnClickListener(this);
        mGridViewOnItemClickListener = new MainMenuManageActivity.MyGridViewOnItemClickListener();
        btn_function.setOnClickListener(this);
        dgv_my_menus.addOnLayoutChangeListener(this);
        // The reload button sits in the no-data view and simply repeats the menu request.
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void init() {
        userInfo = getUsetIfor();
        setDefinedTitle("全部应用");
        btn_function.setText("管理");
        btn_function.setVisibility(View.VISIBLE);
        initDynamicGridView();
        initGridView();
    }

    /**
     * 初始化我的应用列表
     */
    private void initDynamicGridView() {
        dgv_my_menus.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myComparator = new MainMenuManageActivity.MyComparator();

        // The 4 is passed to the adapter along with listMyMenus; the grid's contents are later
        // replaced through the adapter's clear and add methods.
        myMainMenuAdapter = new MyMainMenuAdapter(this, 4, listMyMenus);
        myMainMenuAdapter.setOnItemClickDeleteListener(this);
        myMainMenuAdapter.setMainMenuOnItemClickListener(mGridViewOnItemClickListener);
        dgv_my_menus.setAdapter(myMainMenuAdapter);
    }

    /**
     * 初始化其他应用列表
     */
    private void initGridView() {
        // The adapter is given listOtherMenus itself, so code elsewhere changes that list and then
        // calls notifyDataSetChanged instead of going through the adapter.
        manageOtherMainMenuAdapter = new ManageOtherMainMenuAdapter(this, listOtherMenus, R.layout.item_manage_other_main_menu);
        manageOtherMainMenuAdapter.setMainMenuOnItemClickListener(mGridViewOnItemClickListener);
        gv_other_menus.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_other_menus.setAdapter(manageOtherMainMenuAdapter);
        manageOtherMainMenuAdapter.setOnClickAdditemListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv: {
                back_tv.getText().toString();
                // In edit mode the back text reads cancel, so it discards the edits instead of
                // closing the screen.
                if (!isEdit) {
                    finish();
                } else {
                    onIsEditClickBack();
                }
                break;
            }
            case R.id.but_reload: {
                getMenuDatas();
                break;
            }
            case R.id.btn_function: {
                // 管理
                if (isEdit) {
                    // Finishing: leave drag mode on both grids, restore the labels, then upload
                    // the new order; the snapshot is not restored, so the edits stay on screen.
                    dgv_my_menus.stopEditMode();
                    myMainMenuAdapter.endEdit();
                    manageOtherMainMenuAdapter.endEdit();
                    btn_function.setText("管理");
                    back_tv.setText("返 回");
                    isEdit = false;
                    // 上报数据
                    upLoadMenus();
                } else {
                    // The snapshot must be taken before edit mode starts, so that cancelling
                    // returns to the order the user saw before editing.
                    saveStatus();
                    dgv_my_menus.startEditMode();
                    myMainMenuAdapter.startEdit();
                    manageOtherMainMenuAdapter.startEdit();
                    btn_function.setText("完成");
                    back_tv.setText("取 消");
                    isEdit = true;
                }
                break;
            }
            default:
                break;
        }
    }

    private void saveStatus() {
        listOtherMenusTemp.clear();
        listMyMenusTemp.clear();

        listOtherMenusTemp.addAll(listOtherMenus);
        // Reads the adapter's current items rather than listMyMenus, because drags, additions and
        // deletions change the adapter's order.
        List<Object> items = myMainMenuAdapter.getItems();
        if (items != null) {
            for (Object object : items) {
                listMyMenusTemp.add((MainMenuBean) object);
            }
        }
    }

    /**
     * 取消
     */
    private void onIsEditClickBack() {
        isEdit = false;
        dgv_my_menus.stopEditMode();

        myMainMenuAdapter.endEdit();
        manageOtherMainMenuAdapter.endEdit();

        back_tv.setText("返 回");
        btn_function.setText("管理");
        // Restores the order from before editing; no upload is sent on cancel.
        rollbackStatus();
    }

    private void rollbackStatus() {

        listOtherMenus.clear();
        listOtherMenus.addAll(listOtherMenusTemp);
        manageOtherMainMenuAdapter.notifyDataSetChanged();

        myMainMenuAdapter.clear();
        myMainMenuAdapter.add(listMyMenusTemp);

        // The placeholder ll_others replaces the other-apps grid whenever that list is empty.
        if (listOtherMenus.isEmpty()) {
            ll_others.setVisibility(View.VISIBLE);
            gv_other_menus.setVisibility(View.GONE);
        } else {
            ll_others.setVisibility(View.GONE);
            gv_other_menus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上报菜单位置
     */
    private void upLoadMenus() {
        // Builds one entry per app with its position. Static apps take indices 0 to n-1 and the
        // user's apps follow from n. For example, 2 static apps and 3 user apps give the indices
        // 0, 1, then 2, 3, 4. The list is sent as JSON under the APPCode key with request code 1.
        if (userInfo != null && myMainMenuAdapter != null) {
            List<UploadMainMenuBean> list = new ArrayList<>();
            List<Object> items = myMainMenuAdapter.getItems();
            if (items != null) {
                // ********静态模块 start ********//
                int i;
                for (i = 0; i < listStaticMenu.size(); i++) {
                    MainMenuBean m = listStaticMenu.get(i);
                    UploadMainMenuBean bean = new UploadMainMenuBean(m.getAPPCODE(), i);
                    list.add(bean);
                }
                // ********静态模块 end ********//

                for (i = 0; i < items.size(); i++) {
                    MainMenuBean m = (MainMenuBean) items.get(i);
                    // The offset by the number of static apps keeps the user's apps from sharing
                    // an index with a static one.
                    UploadMainMenuBean bean = new UploadMainMenuBean(m.getAPPCODE(), listStaticMenu.size() + i);
                    list.add(bean);
                }
                Map<String, String> map = new HashMap<>();
                map.put("UserID_ParentID", userInfo.getPARENT_USERID());
                map.put("UserType", "0");
                map.put("APPCode", gson.toJson(list));
                pushEvent(1, HttpURL.HTTP_ReportAppModel, map);
            }
        }
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        switch (code) {
            case 0:
                onGetMenuDatasBack(event);
                break;
            case 1:
                onUploadBack(event);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        super.onExceptionEolor(code, event);
        switch (code) {
            case 0:
                // Only a failed menu fetch (code 0) swaps the content for the no-data view; a
                // failed upload changes nothing here.
                rl_default_no_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void onUploadBack(String event) {
        SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
        // Success means the reply code is exactly the text 200; the server's message is preferred
        // over the default toast in both branches.
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(this, res.getMsg());
            } else {
                SysUtil.showShortToast(this, "上报成功！");
            }
            // Result 389 goes back to the caller only after a successful upload.
            setResult(389);
        } else {
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(this, res.getMsg());
            } else {
                SysUtil.showShortToast(this, "上报失败！");
            }
        }
    }

    private void onGetMenuDatasBack(String event) {
        // A reply that fails to parse, or has no response body, falls to the else branch and shows
        // the no-data view.
        MainMenuManageResponse res = ParseUtils.parseJson(event, MainMenuManageResponse.class);
        if (res != null && res.getResponse() != null) {
            rl_default_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            List<MainMenuBean> myMenus = res.getResponse().getMYMODE();
            // Both lists lose their static apps here, before being shown or sorted.
            myMenus = removeStaticModule(myMenus);
            List<MainMenuBean> otherMenus = res.getResponse().getOTHERMODE();
            otherMenus = removeStaticModule(otherMenus);
            if (myMenus != null && myMenus.size() > 0) {
                dgv_my_menus.setVisibility(View.VISIBLE);
                listMyMenus.clear();
                listMyMenus.addAll(myMenus);
                // Sorts by ISTATIC before filling the draggable grid through the adapter, which
                // holds the display order used by saveStatus and upLoadMenus.
                Collections.sort(listMyMenus, myComparator);
                myMainMenuAdapter.clear();
                myMainMenuAdapter.add(listMyMenus);
            } else {
                // An empty or missing list of the user's apps hides the grid; listMyMenus and the
                // adapter keep whatever they held before.
                dgv_my_menus.setVisibility(View.GONE);
            }
            if (otherMenus != null && otherMenus.size() > 0) {
                ll_others.setVisibility(View.GONE);
                gv_other_menus.setVisibility(View.VISIBLE);
                listOtherMenus.clear();
                listOtherMenus.addAll(otherMenus);
                manageOtherMainMenuAdapter.notifyDataSetChanged();
            } else {
                ll_others.setVisibility(View.VISIBLE);
                gv_other_menus.setVisibility(View.GONE);
            }
        } else {
            ll_others.setVisibility(View.VISIBLE);
            gv_other_menus.setVisibility(View.GONE);
            rl_default_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * 移除静态模块
     *
     * @return 返回过滤过的数据
     */
    private List<MainMenuBean> removeStaticModule(List<MainMenuBean> list) {
        List<MainMenuBean> temp = new ArrayList<>();
        // Matches are gathered first and removed afterwards, because removing from the list while
        // the for-each loop walks it would make the iteration fail.
        if (list != null && list.size() > 0) {
            for (MainMenuBean menu : list) {
                if (menu.getISTATIC() == 1) {
                    temp.add(menu);
                }
            }
            if (temp.size() > 0) {
                for (MainMenuBean menu : temp) {
                    list.remove(menu);
                }
            }

            for (MainMenuBean menu : temp) {
                boolean isHave = false;
                for (int i = 0; i < listStaticMenu.size(); i++) {
                    MainMenuBean m = listStaticMenu.get(i);
                    if (m.getAPPCODE() == menu.getAPPCODE()) {
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    listStaticMenu.add(menu);
                }
            }
        }
        return list;
    }


    @Override
    public void onClickDelete(int position, MainMenuBean menu) {
        // 我的应用 减
        if (myMainMenuAdapter.getItems().size() == 1) {
            SysUtil.showShortToast(this, "我的应用个数不能小于1！");
        } else {
            myMainMenuAdapter.remove(menu);
            // The removed app goes to the end of the other apps, and the placeholder is hidden
            // because that list is no longer empty.
            listOtherMenus.add(menu);
            manageOtherMainMenuAdapter.notifyDataSetChanged();
            ll_others.setVisibility(View.GONE);
            gv_other_menus.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClickAddItem(int position, MainMenuBean menu) {
        // 其他应用 增
        myMainMenuAdapter.add(menu);
        dgv_my_menus.setVisibility(View.VISIBLE);
        listOtherMenus.remove(position);
        manageOtherMainMenuAdapter.notifyDataSetChanged();
        if (listOtherMenus.isEmpty()) {
            ll_others.setVisibility(View.VISIBLE);
            gv_other_menus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // While editing, layout changes of the draggable grid switch its edit mode back on, for
        // example after items are added or removed.
        if (isEdit) {
            dgv_my_menus.startEditMode();
        }
    }

    /**
     * 跳转手表系统
     */
    public void jumpWatchHome(int jumpType) {
        // With no student info no attempt is made to open the watch system, and a toast asks the
        // user to add a student.
        if (userInfo != null) {
            loginWatch(jumpType, userInfo, this);
        } else {
            SysUtil.showShortToast(this, "请添加学生");
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key behaves like the cancel button while editing, discarding the
        // changes instead of leaving.
        if (isEdit) {
            onIsEditClickBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by both grids. type 0 reads the item from the user's adapter and type 1 from
     * listOtherMenus; taps are ignored in edit mode. The app's APPCODE picks the screen or action
     * to open, and codes not listed do nothing.
     */
    private class MyGridViewOnItemClickListener implements MainMenuOnItemClickListener {

        @Override
        public void onMainMenuItemClick(int position, int type) {
            if (!isEdit) {
                MainMenuBean menu = null;
                if (type == 0) {
                    menu = (MainMenuBean) myMainMenuAdapter.getItem(position);
                } else if (type == 1) {
                    menu = listOtherMenus.get(position);
                }
                if (menu != null) {
                    switch ((int) menu.getAPPCODE()) {
                        case 0:
                            checkWMLogin(0, MainMenuManageActivity.this);
                            break;
                        case 1:
                            NotificationActivity.launch(MainMenuManageActivity.this);
                            break;
                        case 2:
                            LeaveAcitivty.launch(MainMenuManageActivity.this);
                            break;
                        case 3:
                            ScoreCheckActivity.launch(MainMenuManageActivity.this, -1);
                            break;
                        case 4:
                            openActivity(ContactsActivity.class);
                            break;
                        case 5:
                            SysUtil.showShortToast(MainMenuManageActivity.this, "班级管理");
                            break;
                        case 9:
                            SysUtil.showShortToast(MainMenuManageActivity.this, "公物报修");
                            break;
                        case 10:
                            EvaluateDetailsActivity.launch(MainMenuManageActivity.this);
                            break;
                        case 11:
                            SysUtil.showShortToast(MainMenuManageActivity.this, "点评学生");
                            break;
                        case 12:
                            openActivity(AttendanceActivity.class);
                            break;
                        case 15:
                            checkWMLogin(1, MainMenuManageActivity.this);
                            break;
                        case 27:
                            checkWMLogin(2, MainMenuManageActivity.this);
                            break;
                        case 28:
                            jumpWatchHome(0);
                            break;
                        case 31:
                            // Code 31 opens a web page only when the app has a URL; otherwise the
                            // tap does nothing.
                            if (!TextUtils.isEmpty(menu.getAPP_URL())) {
                                WebViewForHelpActivity.launch(MainMenuManageActivity.this, menu);
                            }
                            break;

                    }
                }
            }
        }

    }

    /**
     * Puts apps with a higher ISTATIC value first; a null on either side counts as equal.
     */
    private class MyComparator implements Comparator<MainMenuBean> {

        @Override
        public int compare(MainMenuBean lhs, MainMenuBean rhs) {
            int temp;
            if (lhs == null || rhs == null) {
                temp = 0;
            } else {
                if (lhs.getISTATIC() > rhs.getISTATIC()) {
                    temp = -1;
                } else if (lhs.getISTATIC() == rhs.getISTATIC()) {
                    if (lhs.getISTATIC() == 0) {
                        temp = 1;
                    } else if (lhs.getISTATIC() == 1) {
                        temp = 0;
                    } else {
                        temp = 0;
                    }
                } else if (lhs.getISTATIC() < rhs.getISTATIC()) {
                    temp = 1;
                } else {
                    temp = 0;
                }

            }
            return temp;
        }
    }

}
