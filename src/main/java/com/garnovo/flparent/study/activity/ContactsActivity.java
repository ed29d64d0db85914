/*
 * Shows the student's contact groups in an expandable list, filters them as the user types, and
 * opens a student or teacher detail screen when a member is tapped. Contacts are read first from a
 * JSON cache in preferences. They are fetched from the server only when that cache is empty or
 * when the update button is pressed. A successful fetch refreshes allContactDatas, the adapter and
 * the cache together. allContactDatas is the full list kept for searching, while contactsAdapter
 * shows either it or a filtered copy, and onResume refetches when the logged-in user's id differs
 * from the one loaded at start.
 */
package com.garnovo.flparent.study.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.google.gson.reflect.TypeToken;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.StudentToParentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.contacts.adapter.ContactsAdapter;
import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.flparent.im.activity.ChatParentInfoActivity;
import com.garnovo.flparent.im.bean.SortModel;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.study.bean.ContactData;
import com.garnovo.flparent.study.bean.ContactsParentBean;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述: 通讯录
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView backTv;//返回按钮
    private StudentBean userInfo;//当前登录的用户信息
    private ExpandableListView expandablelistview;
    private ListView serchListView;
    private EditText searchText;//搜索框
    private ContactsAdapter contactsAdapter;//通讯录数据显示
    private SerchAdapter serchAdapter;
    /**
     * Full, unfiltered groups; search results are built from it, and an empty search restores it.
     */
    private List<ContactsParentBean> allContactDatas;
    private Button btn_function;//更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setDefinedTitle("通讯录");
        setBackListener();
        // findView sets context and binds the views that setListener and init use, so it must come
        // first.
        findView();
        setListener();
        // init must run before loadData, because loadData fills allContactDatas and
        // contactsAdapter, which init creates.
        init();
        loadData();
    }

    private void loadData(){
        // The cache key is fixed, so one cached contact list serves whichever user is logged in;
        // onResume covers an account switch by refetching.
        String parentString = PreferencesService.getSetting_Str(context, "contacts_data_STU", "");
        if (!ValidateUtil.isEmpty(parentString)){
            Type userListType = new TypeToken<List<ContactsParentBean>>(){}.getType();
            List<ContactsParentBean> temps = gson.fromJson(parentString, userListType);
            // When the parsed list is rejected by isEmpty, nothing is shown and no network fetch
            // follows.
            if(!ValidateUtil.isEmpty(temps)){
                allContactDatas.clear();
                allContactDatas.addAll(temps);
                contactsAdapter.replaceAll(temps);
            }
        }else{
            loadNetworkData();
        }
    }

    public void loadNetworkData() {
        // Without a logged-in user no request is sent.
        if (userInfo != null) {
            Map<String, String> event = new HashMap<>();
            event.put("UserID", String.valueOf(userInfo.getFK_USERID()));
            event.put("UserType", "0");
            // Key 2 tags this request so onEventRunEnd can recognize its reply; UserType is always
            // sent as "0".
            pushEvent(2, true, HttpURL.HTTP_GetGroupData, event);
        }
    }

    @Override
    public void onEventRunEnd(int key, String response) {
        super.onEventRunEnd(key, response);
        // An empty response is ignored without any message.
        if (!ValidateUtil.isEmpty(response)) {
            switch (key) {
                case 2:
                    //获取通讯录成功返回
                    ContactData contactData = gson.fromJson(response, ContactData.class);
                    // The reply is accepted only with code 200 and a non-empty response list;
                    // otherwise a toast is shown, and the current data and cache stay as they
                    // were.
                    if(contactData == null || 200 != contactData.code || ValidateUtil.isEmpty(contactData.response)){
                        SysUtil.showShortToast(context, R.string.back_eorr);
                    }else{
                        allContactDatas.clear();
                        allContactDatas.addAll(contactData.response);
                        contactsAdapter.replaceAll(contactData.response);
                        // Caching the list means the next onCreate shows it without a network
                        // call.
                        PreferencesService.setSetting_Str(this,"contacts_data_STU", gson.toJson(contactData.response));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onExceptionEolor(int key, String message) {
        super.onExceptionEolor(key, message);
    }

    /**
     * 控件监听
     */
    private void setListener() {
        btn_function.setOnClickListener(this);

        //设置左侧的三角号
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //判断groupView展开时的状态
                ImageView icon = (ImageView) v.findViewById(R.id.contacts_iv_parent_icon);
                if (icon != null) {
                    if (expandablelistview.isGroupExpanded(groupPosition)) {
                        icon.setImageResource(R.drawable.ico_else_right);
                    } else {
                        icon.setImageResource(R.drawable.ico_else_bottom);
                    }
                }

                // Returning false lets ExpandableListView carry out its default expand or
                // collapse.
                return false;
            }
        });

        //点击班级成员跳转
        expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter is read from the parent view; it is the same instance that init set
                // on the list.
                ContactsAdapter contactsAdapter = (ContactsAdapter) parent.getExpandableListAdapter();
                ContactGroupChildDataBean childBean = (ContactGroupChildDataBean) contactsAdapter.getChild(groupPosition, childPosition);
                if (childBean != null) {
                    Bundle pBundle = new Bundle();
                    pBundle.putSerializable("userInfo", childBean);
                    // USERTYPE 0 opens the student screen and 1 opens the teacher screen, each
                    // with the member in the bundle under "userInfo"; any other type only shows a
                    // data-error toast.
                    if(childBean.getUSERTYPE() == 0){
                        //学生
                        openActivity(ContactsStudentInfoActivity.class,pBundle);
                    }else if(childBean.getUSERTYPE() == 1){
                        //老师
                        openActivity(ContactsTeacherInfoActivity.class,pBundle);
                    }else{
                        //数据有误
                        SysUtil.showShortToast(context, R.string.data_eorr_);
                    }
                }
                return false;
            }
        });


        //通讯录的搜索
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces shows the full list again.
                String text = searchText.getText().toString().trim();
                //搜索事件
                if (ValidateUtil.isEmpty(text)){
                    contactsAdapter.replaceAll(allContactDatas);
                }else{
                    contactsAdapter.replaceAll(getSerchData(text));
                }
            }

            /**
             * 根据输入内容来进行剔除
             * @param text
             * @return
             */
            private List<ContactsParentBean> getSerchData(String text) {
                List<ContactsParentBean> serchContactDatas = new LinkedList<ContactsParentBean>();

                // Each group is copied with its id, its name and only its matching members, so a
                // group with no matches still appears, empty, and the beans in allContactDatas are
                // not changed; for example, typing "13" keeps a member whose phone starts with 138
                // and drops one whose name and phone both lack "13".
                for(ContactsParentBean bean : allContactDatas){
                    ContactsParentBean parentBean = new ContactsParentBean();
                    parentBean.setGROUPID(bean.getGROUPID());
                    parentBean.setGROUPNAME(bean.getGROUPNAME());
                    if(!ValidateUtil.isEmpty(bean.getGROUPMEMEBERS())){
                        for(ContactGroupChildDataBean childDataBean : bean.getGROUPMEMEBERS()){
                            if(childDataBean.getNAME().contains(text) || childDataBean.getPHONE().contains(text)){
                                // Matches are added to the list returned by the new bean's
                                // getGROUPMEMEBERS, so the copy depends on that getter giving a
                                // list that accepts additions.
                                parentBean.getGROUPMEMEBERS().add(childDataBean);
                            }
                        }
                    }
                    serchContactDatas.add(parentBean);
                }
                return serchContactDatas;
            }
        });
    }

    /**
     * 获取成员的IM用户信息后跳转到家长信息界面
     */
    private void showParentActivity(final ContactGroupChildDataBean childBean) {
        new SortModel();
        showProgress();
        // Looks up the member's IM profile by user id; the progress indicator stays up until
        // gotResult runs.
        IMManager.getInstance().getUserInfo(childBean.getFK_USERID(),
                "YOUR_JPUSH_APP_KEY",
                new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int status, String msg, UserInfo userInfo) {
                        closeProgress();
                        // On status 0, a SortModel is built from the IM profile and a one-entry
                        // student list copied from the member, stored in the static
                        // ParentApplication.model, and then ChatParentInfoActivity is launched;
                        // any other status shows msg as a toast.
                        if (status == 0) {
                            SortModel model = new SortModel();
                            model.setTIMUserProfile(userInfo);
                            List<StudentToParentBean> students = new ArrayList<StudentToParentBean>();
                            StudentToParentBean bean = new StudentToParentBean();
                            bean.FK_USERID = childBean.getFK_USERID();
                            bean.NAME = childBean.getNAME();
                            // GENDER is turned into text by string concatenation.
                            bean.GENDER = "" + childBean.getGENDER();
                            bean.PHOTOURL = childBean.getPHOTOURL();
                            students.add(bean);
                            model.students = students;
                            ParentApplication.model = model;
                            ChatParentInfoActivity.launch(ContactsActivity.this);
                        } else {
                            SysUtil.showShortToast(ContactsActivity.this,msg);
                        }
                    }
                });
    }

    private void init() {
        // The userInfo captured here is the baseline that onResume compares against.
        userInfo = getUsetIfor();
        allContactDatas = new LinkedList<ContactsParentBean>();
        contactsAdapter = new ContactsAdapter(context, expandablelistview);
        expandablelistview.setAdapter(contactsAdapter);
        serchAdapter = new SerchAdapter();
        serchListView.setAdapter(serchAdapter);
        // The title bar's function button is reused as the update button.
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("更新");
    }


    /**
     * 绑定xml控件
     */
    private void findView() {
        this.context = this;
        expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
        serchListView = (ListView) findViewById(R.id.class_contacts_serch_lv);
        searchText = (EditText) findViewById(R.id.searchText);
        backTv = (TextView) findViewById(R.id.back_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
    }

    /**
     * 同步通讯录
     */
    private void synchronouContacts() {
        // Clearing the search triggers afterTextChanged, which puts the full list back before the
        // refetch replaces it.
        searchText.setText("");
        loadNetworkData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_function:
                synchronouContacts();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StudentBean bean = getUsetIfor();
        if(!ValidateUtil.isEmpty(bean)){
            // A different user id means the account was switched, so the search is cleared and the
            // contacts are fetched from the network; the cache is not read for the new user.
            if(!bean.getFK_USERID().equals(userInfo.getFK_USERID())){
                //说明切换了账号
                userInfo = bean;
                synchronouContacts();//更新数据
            }
        }
    }


//------------------------------------------------适配器--------------------------------------------------


    /**
     * 搜索的适配器
     */
    private class SerchAdapter extends SetBaseAdapter<ContactGroupChildDataBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and stores a ChildViewHandler in its tag, a recycled
            // row reads that handler back, and only the values are bound again.
            ChildViewHandler handler = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_class_contact_child, null);
                handler = new ChildViewHandler();
                handler.setView(position, convertView);
                convertView.setTag(handler);
            } else {
                handler = (ChildViewHandler) convertView.getTag();
            }
            ContactGroupChildDataBean bean = (ContactGroupChildDataBean) getItem(position);
            if (bean != null)
                handler.setValues(bean);
            return convertView;
        }

        private class ChildViewHandler {
            public CircularImage head;
            public TextView name;
            public TextView phone;
            public CheckBox cb_select;

            /**
             * Holds the row's position from when it was first inflated; it is not updated when the
             * view is recycled.
             */
            int positoin;

            /**
             * 绑定子项控件
             *
             * @param position
             * @param convertView
             */
            public void setView(int position, View convertView) {
                this.positoin = position;
                head = (CircularImage) convertView.findViewById(R.id.contacts_ci_child_head);
                name = (TextView) convertView.findViewById(R.id.contacts_tv_child_name);
                phone = (TextView) convertView.findViewById(R.id.contacts_tv_child_phone);
                cb_select = (CheckBox) convertView.findViewById(R.id.contacts_child_select);
            }

            /**
             * 填充数据
             *
             * @param bean
             */
            public void setValues(final ContactGroupChildDataBean bean) {
                // The user id is passed as text, together with the name and photo URL, to the
                // head-image loader.
                MediaUtils.displayImageHeadicon(context, head, bean.getFK_USERID() + "", bean.getNAME(), bean.getPHOTOURL());
                name.setText(bean.getNAME());
                phone.setText(bean.getPHONE());
            }
        }
    }
}
