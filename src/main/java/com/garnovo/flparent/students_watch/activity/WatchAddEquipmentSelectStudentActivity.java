/*
 * Lists the user's students so that one can be picked for the device being bound, after the
 * relationship name has been entered. launch and getIntentData both require deviceID, imei and
 * relationshipName. onCreate then builds a single-column list with pull-to-refresh turned off and
 * fills it once from getStudentsInfor. Tapping a student's name opens the student info screen with
 * the three values and the chosen StudentBean.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;
import com.garnovo.flparent.view.RefreshRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 选择关联的学生
 */
public class WatchAddEquipmentSelectStudentActivity extends BaseActivity {

    private Context context;

    private RefreshRecyclerView recyclerView;

    private WatchAddEquipmentSelectStudentAdapter studentAdapter;

    /**
     * Taken from the intent and passed on unchanged to the student info screen.
     */
    private String deviceID,imei,relationshipName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_add_equipment_select_student);
        setBackListener();
        setDefinedTitle("选择关联的学生");

        // Views and data are set up only when all three extras are present; otherwise the screen
        // shows a toast and closes.
        if (getIntentData()) {
            findView();
            setListener();
            initView();
            initData();
        } else {
            SysUtil.showShortToast(this, "数据有误");
            finish();
        }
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
        }
        if (!ValidateUtil.isEmpty(deviceID) && !ValidateUtil.isEmpty(imei)&&!ValidateUtil.isEmpty(relationshipName)) {
            return true;
        }
        return false;
    }

    /**
     * Loads the list once; with the refresh mode set to NONE, nothing triggers a reload.
     */
    private void initData() {
        studentAdapter.replaceAll(getStudentsInfor());
    }

    private void initView() {
        studentAdapter = new WatchAddEquipmentSelectStudentAdapter();

        // Mode NONE turns off pull-to-refresh, since the list comes only from getStudentsInfor.
        recyclerView.setMode(PtrFrameLayout.Mode.NONE);
        // A staggered grid with one vertical span lays the items out as a plain vertical list.
        recyclerView.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(studentAdapter);

    }

    private void setListener() {
    }

    private void findView() {
        context = WatchAddEquipmentSelectStudentActivity.this;
        recyclerView = (RefreshRecyclerView) findViewById(R.id.watch_add_equipment_select_studet_recyclerView);
    }

    /**
     * One adapter instance is the click listener for every row and finds the tapped student
     * through the view's tag.
     */
    class WatchAddEquipmentSelectStudentAdapter extends SetRecyclerViewAdapter<StudentBean, WatchAddEquipmentSelectStudentAdapter.WatchAddEquipmentSelectStudentViewHolder> implements View.OnClickListener {

        @Override
        public WatchAddEquipmentSelectStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WatchAddEquipmentSelectStudentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_watch_add_select_student, parent, false));
        }

        @Override
        public void onBindViewHolder(WatchAddEquipmentSelectStudentViewHolder holder, int position) {
            StudentBean bean = (StudentBean) getItem(position);
            // Items that are null are not bound and get no click listener.
            if (bean != null) {
                // Storing the bean in the tag lets onClick get the student without working out its
                // position.
                holder.name.setTag(bean);
                holder.name.setOnClickListener(this);
                holder.setValue(position, bean);
            }
        }

        class WatchAddEquipmentSelectStudentViewHolder extends RecyclerView.ViewHolder {
            int position;
            TextView name;

            public WatchAddEquipmentSelectStudentViewHolder(View convertView) {
                super(convertView);
                name = (TextView) convertView.findViewById(R.id.item_watch_add_select_student_name);
            }

            public void setValue(int position, StudentBean bean) {
                this.position = position;
                name.setText(bean.getNAME());
            }
        }

        @Override
        public void onClick(View v) {
            // The tag was set in onBindViewHolder, so it holds the StudentBean shown in this row.
            StudentBean bean = (StudentBean) v.getTag();
            WatchAddEquipmentSelectStudentInfoActivity.launch(WatchAddEquipmentSelectStudentActivity.this,deviceID,imei,relationshipName,bean);
        }
    }

    /**
     * The same three values are checked again on the receiving side; if any is empty, only a toast
     * is shown.
     */
    public static void launch(BaseActivity activity, String deviceID,String imei,String relationshipName) {
        if (!ValidateUtil.isEmpty(deviceID) && !ValidateUtil.isEmpty(imei)&&!ValidateUtil.isEmpty(relationshipName)) {
            Bundle b = new Bundle();
            b.putString("deviceID", deviceID);
            b.putString("imei", imei);
            b.putString("relationshipName", relationshipName);
            activity.openActivity(WatchAddEquipmentSelectStudentActivity.class,b);
        } else {
            SysUtil.showShortToast(activity, "数据有误");
        }
    }
}
