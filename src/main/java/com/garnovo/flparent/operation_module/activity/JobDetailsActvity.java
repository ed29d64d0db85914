/*
 * Shows one homework assignment to a student's parent and records which of its items have been
 * opened. onCreate fetches the assignment detail with request code 1. getSuccess drops one default
 * or empty-content item through removeDefaultResource, then setDataInfor fills the header and
 * lists question items (resource type 7) ahead of all others. Opening a non-question item calls
 * stuhomework (request code 2); its success posts a CommitAnswerSucceedEvent with status 1. Only a
 * status-0 event resets the group-header flags and reloads the detail. The row views read
 * finishTime, set from the detail response, to decide whether answer buttons appear.
 */
package com.garnovo.flparent.operation_module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.GraduationAndUrlBean;
import com.garnovo.flparent.activity.bean.NetworkFileBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.operation_module.bean.JobDetailsBean;
import com.garnovo.flparent.operation_module.bean.JobDetailsListBean;
import com.garnovo.flparent.operation_module.bean.JobDetailsResource;
import com.garnovo.flparent.operation_module.bean.StuhomeworkBean;
import com.garnovo.flparent.operation_module.event.CommitAnswerSucceedEvent;
import com.garnovo.flparent.study.activity.NotificationFileShowActivity;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.ListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc ：查看作业详情
 */
public class JobDetailsActvity extends BaseActivity implements View.OnClickListener {
    private CircleImageView subject_avtate_iv;
    private TextView subject_name_tv;
    private TextView complete_item_tv;
    private TextView content_text_tv;
    private TextView publish_tiem_tv;
    private ListViewEx correcting_job_LV;
    private AdapterJobDetails adapter;
    /**
     * Deadline taken from the detail response; rows compare it with System.currentTimeMillis() to
     * show or allow the answer controls.
     */
    private long finishTime;

    /**
     * Row bean taken from the answer-card button's tag on the latest click.
     */
    private JobDetailsListBean beands;
    private WMStudentInfoOfParentBean userInfor;
    /**
     * Assignment passed in the intent under "DetailsBean"; its id keys the detail request and its
     * subject drives the avatar, while the subject text comes from the response.
     */
    private StuhomeworkBean bean;
    /**
     * True until the first question item gets the "需要答题" header; must be reset before setDataInfor
     * runs again or no header appears.
     */
    private boolean mendTexts = true;
    /**
     * Same as mendTexts, for the first non-question item and its "无需答题" header.
     */
    private boolean amendText = true;

    /**
     * Fetches the student before intiView and the request, because the request parameters need its
     * id; with no intent bean, no request is made and the list stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.actvity_job_details);
        userInfor = this.getCurrentWmStudentInfo();
        bean = (StuhomeworkBean) getIntent().getSerializableExtra("DetailsBean");
        intiView();

        if (bean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", "" + userInfor.getId());
            map.put("assignmentID", "" + bean.getId());
            map.put("resourceInfo", "1");
            httpGet(1, "/index.php?r=teachingV3/stuhomework/detail", map, null);
        }
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Passing this to intiTilet lets the activity's own onClick handle the back button.
     */
    private void intiView() {
        intiTilet("作业详情", "", 0, this);
        subject_avtate_iv = (CircleImageView) findViewById(R.id.subject_avtate_iv);
        subject_name_tv = (TextView) findViewById(R.id.subject_name_tv);
        complete_item_tv = (TextView) findViewById(R.id.complete_item_tv);
        content_text_tv = (TextView) findViewById(R.id.content_text_tv);
        publish_tiem_tv = (TextView) findViewById(R.id.publish_tiem_tv);
        correcting_job_LV = (ListViewEx) findViewById(R.id.correcting_job_LV);
        adapter = new AdapterJobDetails();
        correcting_job_LV.setAdapter(adapter);
        //条目监听
        correcting_job_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item ends the handler without any status change or refresh.
                Object item = parent.getItemAtPosition(position);
                if (item != null) {
                    JobDetailsListBean bean = (JobDetailsListBean) item;
                    // Word/PDF and PPT go to the file preview with media types 1 and 5; the four
                    // video types and audio open VdeoActivity with type "1" or "2". Each of these,
                    // and images, first reports the item finished through stuhomework.
                    switch (bean.getResourceType()) {
                        case 17://2.word 仅查看
                        case 30://3.pdf
                            startFilePreviewActivity(bean, 1);
                            break;
                        case 18://4.PPT
                            startFilePreviewActivity(bean, 5);
                            break;
                        case 25:// 必修视频
                        case 26:// 选修视频
                        case 24:// 拓展视频

                        case 27://1.普通视频
                            stuhomework(bean.getAssignmentItemID() + "");
                            Intent intentVdeo = new Intent(JobDetailsActvity.this, VdeoActivity.class);
                            intentVdeo.putExtra("type", "1");
                            String url = (String) bean.getUrl();
                            intentVdeo.putExtra("url", (String) bean.getUrl());
                            intentVdeo.putExtra("thumb", bean.getThumb());
                            intentVdeo.putExtra("name", bean.getTitle());
                            startActivity(intentVdeo);
                            break;
                        case 2://2.音频
                            stuhomework(bean.getAssignmentItemID() + "");
                            Intent intent = new Intent(JobDetailsActvity.this, VdeoActivity.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("url", (String) bean.getUrl());
                            intent.putExtra("thumb", bean.getThumb());
                            intent.putExtra("name", bean.getTitle());
                            startActivity(intent);
                            break;
                        // For images, getUrl is expected to hold a list, shown from index 0.
                        case 37://图片
                            stuhomework(bean.getAssignmentItemID() + "");
                            if (bean.getUrl() != null)
                                toLookBigPicture((List) bean.getUrl(), 0, true);
                            break;
                        // A question item opens its score page only once its status is non-zero;
                        // unanswered questions are answered through the row buttons instead.
                        case 7://题目
                            if (bean.getStatus()!=0){
                                StudentExamScoreInfoActivity.launch(JobDetailsActvity.this,bean.getAssignmentItemID(),bean.getExamID());
                            }
                            break;
                        default:

                            break;
                    }
                    // Every non-question item, including unknown types, is marked done locally so
                    // the row shows "已完成" at once without waiting for the server. A question's
                    // status changes only through a reload.
                    if(bean.getResourceType()!=7){
                        bean.setStatus(1);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Desc：包含word,ppt,pdf
     *
     * @param introBean
     * @param fileType
     */
    private void startFilePreviewActivity(JobDetailsListBean introBean, int fileType) {
        // Reports the item finished before opening the preview. The NetworkFileBean gets fixed
        // values for source, size, favorite flag and resource id; only the title, type, media type
        // and URL come from the item.
        stuhomework(introBean.getAssignmentItemID() + "");
        NetworkFileBean bean = new NetworkFileBean();
        bean.setComeFrom(-1);
        bean.setMEDIATYPE(fileType);
        bean.setMEDIASIZE("0");
        bean.setResourceTypeName(introBean.getTitle());
        bean.setResourceType(introBean.getResourceType());
        bean.setIsFavorite(-1);
        bean.setResourceId(0);
        bean.setMEDIAURL((String) introBean.getUrl());
        Bundle pBundle = new Bundle();
        pBundle.putSerializable("fileBean", bean);
        openActivity(NotificationFileShowActivity.class,pBundle);
    }

    /**
     * 查看完成请求
     *
     * @param assignmentItemID :作业ID
     */
    public void stuhomework(String assignmentItemID) {
        // Does nothing when no student is loaded. A success for code 2 posts a status-1 event,
        // which onEventMainThread ignores, so it does not trigger a reload.
        if (userInfor != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("assignmentItemID", assignmentItemID);
            map.put("uid", userInfor.getId());
            httpGet(2, "/index.php?r=teachingV3/stuhomework/finishItem", map, new HashMap<String, String>(), false);
        }
    }

    /**
     * The switch has no cases, so failures of both requests get only the base class handling.
     */
    @Override
    public void getFailur(int whichItem, HttpException error, String failurMsg) {
        super.getFailur(whichItem, error, failurMsg);
        switch (whichItem) {
        }
    }

    /**
     * Request code 1 is the assignment detail and code 2 is the finishItem report from
     * stuhomework.
     */
    @Override
    public void getSuccess(final int whichItem, String jsonResult) {
        super.getSuccess(whichItem, jsonResult);
        switch (whichItem) {
            case 1:
                if (!TextUtils.isEmpty(jsonResult)) {
                    JobDetailsResource response = gson.fromJson(jsonResult, JobDetailsResource.class);
                    if (response != null && response.getData() != null && response.getData().getDetail() != null) {
                        // finishTime is stored before the list is rebuilt so newly bound rows
                        // already see the current deadline.
                        finishTime = response.getData().getDetail().getDate();
                        JobDetailsBean detailsBean = removeDefaultResource(response.getData().getDetail());
                        setDataInfor(detailsBean);
                    }
                }
                break;
            case 2:
                // Posted without reading the response body, so any successful finishItem call
                // produces the event.
                CommitAnswerSucceedEvent event = new CommitAnswerSucceedEvent();
                event.setStatus(1);
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

    /**
     * Removes at most one item: the last one whose contentID is empty or equals the
     * DEFAULT_RESOURCES value. It then reports that item finished so the assignment's progress
     * still counts it. The list is changed in place and the same bean is returned.
     */
    private JobDetailsBean removeDefaultResource(JobDetailsBean data) {
        GraduationAndUrlBean urlData = getGraduationAndUrlData();
        List<JobDetailsListBean> list = data.getItems();
        JobDetailsListBean item = null;
        if (list != null) {
            for (JobDetailsListBean bean : list) {
                // An item with empty contentID matches the second test as well, so the
                // configuration value is compared only for non-empty ids.
                if (!TextUtils.isEmpty(bean.getContentID()) && bean.getContentID().equals(urlData.getDEFAULT_RESOURCES() + "")){
                    item = bean;
                }
                if(TextUtils.isEmpty(bean.getContentID())){
                    item = bean;
                }
            }
            if (item != null) {
                list.remove(item);
                stuhomework(item.getAssignmentItemID());
            }
        }
        return data;
    }

    /**
     * Builds two groups, questions first, and gives each group's first item a header label.
     * Example: items [video A, question B, question C, pdf D] with both flags true become
     * [B(需要答题), C, A(无需答题), D]. Does nothing when dataInfor is null.
     */
    public void setDataInfor(JobDetailsBean dataInfor) {
        List<JobDetailsListBean> beanItems = new ArrayList<JobDetailsListBean>();
        List<JobDetailsListBean> onItems = new ArrayList<JobDetailsListBean>();
        List<JobDetailsListBean> yesItems = new ArrayList<JobDetailsListBean>();
        if (dataInfor != null) {
            // The avatar key comes from the intent bean's subject, not from the response's
            // subject.
            int intData=getSimulationInt(bean.getSubject());
            MediaUtils.displayImageHeadicon(JobDetailsActvity.this,subject_avtate_iv, intData +"", bean.getSubject(), "");
            subject_name_tv.setText(dataInfor.getSubject());
            complete_item_tv.setText("要求完成时间: " + TimeUtil.getTodayOrYesterday(dataInfor.getDate()));
            publish_tiem_tv.setText("发布时间: " + TimeUtil.getTodayOrYesterday(dataInfor.getStart()));
            String description = dataInfor.getDescription();
            if (!TextUtils.isEmpty(description)) {
                // Turns literal backslash-n sequences in the description into real line breaks; an
                // empty description leaves the previous text in place.
                description = description.replace("\\n", "\n");
                content_text_tv.setText(description);
            }
            List<JobDetailsListBean> items =dataInfor.getItems();
            // A null item list is treated as empty, so the adapter is still cleared.
            if (items == null) items = new ArrayList<JobDetailsListBean>();
            for (JobDetailsListBean bean : items) {
                if (bean.getResourceType() == 7) {//是题目重新排列
                    if (mendTexts) {
                        bean.setAmendText("需要答题");
                        // The header item is inserted at index 0, though as the first item of its
                        // group it would already be there.
                        yesItems.add(0, bean);
                        mendTexts = false;
                    } else {
                        yesItems.add(bean);
                    }
                } else {//不是题目
                    if (amendText) {
                        bean.setAmendText("无需答题");
                        onItems.add(0, bean);
                        amendText = false;
                    } else {
                        onItems.add(bean);
                    }
                }
            }
            // Questions come before non-questions; within each group the server order is kept.
            beanItems.addAll(yesItems);
            beanItems.addAll(onItems);
            adapter.replaceAll(beanItems);
        }
    }

    /**
     * Sums the bytes of the subject in the platform's default charset, plus its character count.
     * Example: "ab" gives 97 + 98 + 2 = 199. Java bytes are signed, so bytes of non-ASCII
     * characters subtract. An empty or null subject gives 0.
     */
    private int getSimulationInt(String subject) {
        int intData=0;
        if (!TextUtils.isEmpty(subject)) {
            byte[] bytes = subject.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                intData += bytes[i];
            }
            intData+=subject.length();
        }
        return intData;
    }

    /**
     * Rows are recycled through the ViewHolder stored in each view's tag.
     */
    class AdapterJobDetails extends SetBaseAdapter<JobDetailsListBean> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(JobDetailsActvity.this).inflate(R.layout.adpater_job_details, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JobDetailsListBean bean = (JobDetailsListBean) getItem(position);
            holder.setVaule(bean);
            return convertView;
        }


        /**
         * Listens to both row buttons itself; because views are recycled, the row's bean travels
         * in each button's tag rather than in a field.
         */
        class ViewHolder implements View.OnClickListener {
            private LinearLayout on_need_LL;
            private TextView on_need_tv;
            private ImageView job_deta_iv;
            private RelativeLayout job_py_RL;
            private LinearLayout test_paper_ll;
            private Button scanning_paper_BT;
            private Button manual_bt;
            private TextView tilei_job_tv;
            private TextView nubler_person_tv;

            public ViewHolder(View v) {
                on_need_LL = (LinearLayout) v.findViewById(R.id.on_need_LL);
                on_need_tv = (TextView) v.findViewById(R.id.on_need_tv);
                job_deta_iv = (ImageView) v.findViewById(R.id.job_deta_iv);
                job_py_RL = (RelativeLayout) v.findViewById(R.id.job_py_RL);

                test_paper_ll = (LinearLayout) v.findViewById(R.id.test_paper_ll);
                scanning_paper_BT = (Button) v.findViewById(R.id.scanning_paper_BT);
                manual_bt = (Button) v.findViewById(R.id.manual_bt);
                // The play-overlay background alpha is 80 out of 255, roughly a third opaque.
                job_py_RL.getBackground().setAlpha(80);
                tilei_job_tv = (TextView) v.findViewById(R.id.tilei_job_tv);
                nubler_person_tv = (TextView) v.findViewById(R.id.nubler_person_tv);
                scanning_paper_BT.setOnClickListener(this);
                manual_bt.setOnClickListener(this);
            }

            public void setVaule(JobDetailsListBean vaule) {
                // Tags are refreshed on every bind so a recycled row's buttons act on the item now
                // shown.
                scanning_paper_BT.setTag(vaule);
                manual_bt.setTag(vaule);
                // Only a header item has a non-empty amend text; other items need getAmendText to
                // equal the empty string to hide the header.
                if (!vaule.getAmendText().equals("")) {
                    on_need_LL.setVisibility(View.VISIBLE);
                    on_need_tv.setText(vaule.getAmendText());
                } else {
                    on_need_LL.setVisibility(View.GONE);
                }
                tilei_job_tv.setText(vaule.getTitle());
                //状态 0待答  1 已完成
                if (vaule.getStatus() == 0) {
                    // Status 0 shows red "未完成"; any other value shows "已完成".
                    nubler_person_tv.setTextColor(getResources().getColor(R.color.red));
                    nubler_person_tv.setText("未完成");
                } else {
                    nubler_person_tv.setTextColor(getResources().getColor(R.color.text_hei_grayn));
                    nubler_person_tv.setText("已完成");
                }
                //1.是有图片 2.没有图片
                if (!TextUtils.isEmpty(vaule.getThumb())) {
                    // With a thumbnail, only types 24, 25 and 26 get the play overlay, and the
                    // answer buttons are always hidden, even for a question.
                    if(vaule.getResourceType()==24||vaule.getResourceType()==25||vaule.getResourceType()==26) {
                        job_py_RL.setVisibility(View.VISIBLE);
                    }else{
                        job_py_RL.setVisibility(View.GONE);
                    }
                    test_paper_ll.setVisibility(View.GONE);//非题目页面不可见
                    ParentApplication.setBitmapEx(job_deta_iv, vaule.getThumb(), 0);//展示网络图片
                } else {
                    // Without a thumbnail, the icon is chosen by resource type. A question shows
                    // its answer buttons only before finishTime, and the answer-card text is
                    // highlighted only while status is 0.
                    if (vaule.getResourceType() == 7) {
                        //设置做题图标
                        job_deta_iv.setImageResource(R.drawable.icon_paper);
                        job_py_RL.setVisibility(View.GONE);//隐藏播放按钮
                        if (finishTime > System.currentTimeMillis()) {
                            test_paper_ll.setVisibility(View.VISIBLE);
                            if (vaule.getStatus() == 0) {//答题的状态
                                manual_bt.setTextColor(getResources().getColor(R.color.text_cyan_tv));
                            } else {
                                manual_bt.setTextColor(getResources().getColor(R.color.text_hei_grayn));
                            }
                        } else {
                            //过期了按钮设置为不可见
                            test_paper_ll.setVisibility(View.GONE);
                        }
                    }
                    else if (vaule.getResourceType() == 18) {
                        job_deta_iv.setImageResource(R.drawable.icon_ppt);
                        job_py_RL.setVisibility(View.GONE);
                        test_paper_ll.setVisibility(View.GONE);
                    }
                    else if (vaule.getResourceType() == 17 || vaule.getResourceType() == 30) {
                        job_deta_iv.setImageResource(R.drawable.icon_word);
                        job_py_RL.setVisibility(View.GONE);
                        test_paper_ll.setVisibility(View.GONE);
                    }
                    else if (vaule.getResourceType() == 2) {
                        job_deta_iv.setImageResource(R.drawable.icon_audio);
                        job_py_RL.setVisibility(View.GONE);
                        test_paper_ll.setVisibility(View.GONE);
                    }
                    else {
                        // Unknown types clear the image so a recycled row does not keep the
                        // previous item's picture.
                        job_deta_iv.setImageDrawable(null);
                        job_py_RL.setVisibility(View.GONE);
                        test_paper_ll.setVisibility(View.GONE);
                    }

                }
            }

            /**
             * Both buttons refuse to start once isFinishSchool() reports the student has
             * graduated.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.scanning_paper_BT://扫描纸质试卷
                        if (isFinishSchool()) {
                            SysUtil.showShortToast(JobDetailsActvity.this, "您已经毕业！不能答题");
                        } else {
                            JobDetailsListBean beand= (JobDetailsListBean) v.getTag();
                            if (beand!=null) {
                                WMStudentInfoOfParentBean studentInfo = getCurrentWmStudentInfo();
                                if (studentInfo != null) {
                                    // Scanning also needs a current student, whose class id is
                                    // passed on; otherwise the click does nothing.
                                    ScanningPaperActvity.launch(JobDetailsActvity.this,beand.getAssignmentItemID(), beand.getExamID(),studentInfo.getClassId());
                                }
                            }
                        }
                        break;
                    case R.id.manual_bt://答题卡
                        if (isFinishSchool()) {
                            SysUtil.showShortToast(JobDetailsActvity.this, "您已经毕业！不能答题");
                        } else {
                            // The bean is kept in a field, and the answer screen opens only while
                            // status is 0 and the deadline is still ahead; this repeats the
                            // visibility rule because the buttons can be clicked while hidden
                            // rules change.
                            beands= (JobDetailsListBean) v.getTag();
                            //答题的条件->状态Status为0，且作业时间未过期
                            if(finishTime>System.currentTimeMillis()
                                    &&beands.getStatus()==0&&beands!=null) {
                                TestPaperStructureForAnswerActivity.launch(JobDetailsActvity.this, beands.getExamID() + "", beands.getAssignmentItemID());
                            }
                        }

                        break;
                }
            }
        }
    }





    /**
     * Only the title bar's back view is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                this.finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CommitAnswerSucceedEvent event) {
        // Status 0 triggers a reload; status 1, which this screen posts after finishItem, is
        // ignored here, so marking an item viewed causes no refetch.
        if (event.getStatus() == 0) {
            if (bean != null) {
                // Both header flags must be reset first, or the rebuilt list would have no group
                // headers.
                mendTexts = true;
                amendText = true;
                Map<String, String> map = new HashMap<>();
                map.put("uid", "" + userInfor.getId());
                map.put("assignmentID", "" + bean.getId());
                map.put("resourceInfo", "1");
                httpGet(1, "/index.php?r=teachingV3/stuhomework/detail", map, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the destroyed activity no longer receives events or issues reloads.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
