/*
 * Sends two kinds of request through BaseActivity's httpGet, each tagged with a request code, and
 * handles the replies in getSuccess and getFailur by that code. Subjects load first. showSubjects
 * builds one RadioButton per subject and checks the first, which fires the checked-change listener
 * that stores subjectId and loads page one. The scroll listener asks for the next page, starting
 * at the current list size, while fewer than total items are held and no list request is pending;
 * loading tracks that. listQuestions is shared with the adapter and is cleared only by a
 * first-page reply or when there are no subjects.
 */
package com.garnovo.flparent.wrong_question.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.garnovo.flparent.wrong_question.bean.SubjectBean;
import com.garnovo.flparent.wrong_question.bean.WrongQuestionListBean;
import com.garnovo.flparent.wrong_question.response.SubjectResponse;
import com.garnovo.flparent.wrong_question.response.WrongQuestionListResponse;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题本：当前学生有错题的科目（wrong/situation），选中科目后分页列出该科的错题（wrong/list），滑到底加载下一页
 */
public class WrongQuestionListActivity extends BaseActivity {

    private static final int CODE_SUBJECT = 1;
    /**
     * A first-page reply replaces the list and a more-page reply appends to it; these codes keep
     * the two apart.
     */
    private static final int CODE_LIST_FIRST = 2;
    private static final int CODE_LIST_MORE = 3;

    /**
     * Page length sent as len; since start is the number of items held, the second page starts at
     * 20.
     */
    private final int pageSize = 20;

    private RadioGroup rg_subjects;
    private ListView lv_wrong_question;
    private View rl_default_no_data;
    private final List<SubjectBean.Subject> subjects = new ArrayList<>();
    private final List<WrongQuestionListBean.WrongQuestion> listQuestions = new ArrayList<>();
    private WrongQuestionAdapter adapter;
    /**
     * Set only from the checked RadioButton's tag; it stays null until a subject is checked.
     */
    private String subjectId;
    /**
     * Updated only by a successful list reply, so after a failure it keeps its last value.
     */
    private int total;
    /**
     * Set when a list request is sent and cleared by any reply, so scrolling cannot send the same
     * page twice.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question_list);
        setDefinedTitle(getString(R.string.util_wrong_question_title));
        setBackListener();
        rg_subjects = (RadioGroup) findViewById(R.id.rg_subjects);
        lv_wrong_question = (ListView) findViewById(R.id.lv_wrong_question);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new WrongQuestionAdapter(this, listQuestions);
        lv_wrong_question.setAdapter(adapter);
        lv_wrong_question.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 loaded, total 45, last row visible, so loadQuestions(20) runs; then
                // 40, so loadQuestions(40); at 45 it stops. totalItemCount > 0 keeps an empty list
                // from firing.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && listQuestions.size() < total && !loading) {
                    loadQuestions(listQuestions.size());
                }
            }
        });
        rg_subjects.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the check is cleared, so findViewById returns null and
                // nothing loads.
                View checked = group.findViewById(checkedId);
                if (checked != null && checked.getTag() instanceof SubjectBean.Subject) {
                    subjectId = ((SubjectBean.Subject) checked.getTag()).getId();
                    loadQuestions(0);
                }
            }
        });
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the stage that came up empty: subjects if none are held, otherwise page
                // one of the current subject.
                if (subjects.isEmpty()) {
                    loadSubjects();
                } else {
                    loadQuestions(0);
                }
            }
        });
        loadSubjects();
    }

    private String getStudentUid() {
        WMStudentInfoOfParentBean student = getCurrentWmStudentInfo();
        return student == null ? null : student.getId();
    }

    private void loadSubjects() {
        String uid = getStudentUid();
        if (uid == null) {
            // With no current student there is nothing to ask for, so the empty view shows and no
            // request is sent.
            showNoData(true);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        httpGet(CODE_SUBJECT, HttpWMpARENTUrl.HTTP_wrong_situation, map, new HashMap<String, String>());
    }

    private void loadQuestions(int start) {
        String uid = getStudentUid();
        if (uid == null || subjectId == null) {
            showNoData(true);
            return;
        }
        // Set only once a request is actually sent; the early return above leaves it as it was.
        loading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("subjectId", subjectId);
        map.put("start", "" + start);
        map.put("len", "" + pageSize);
        // start 0 marks a first-page request, so its reply replaces the list rather than
        // appending.
        httpGet(start == 0 ? CODE_LIST_FIRST : CODE_LIST_MORE, HttpWMpARENTUrl.HTTP_wrong_list, map, new HashMap<String, String>());
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        if (code == CODE_SUBJECT) {
            SubjectResponse res = ParseUtils.parseWMJson(result, SubjectResponse.class);
            // Cleared before parsing, so a reply that does not parse or has a nonzero status
            // leaves no subjects, and showSubjects then shows the empty state.
            subjects.clear();
            if (res != null && res.getStatus() == 0 && res.getData() != null && res.getData().getList() != null) {
                subjects.addAll(res.getData().getList());
            }
            showSubjects();
        } else if (code == CODE_LIST_FIRST || code == CODE_LIST_MORE) {
            loading = false;
            WrongQuestionListResponse res = ParseUtils.parseWMJson(result, WrongQuestionListResponse.class);
            if (code == CODE_LIST_FIRST) {
                // A first-page reply clears the list even when it fails to parse, so a bad reply
                // shows the empty view instead of the previous subject's questions.
                listQuestions.clear();
            }
            if (res != null && res.getStatus() == 0 && res.getData() != null && res.getData().getList() != null) {
                total = res.getData().getTotal();
                listQuestions.addAll(res.getData().getList());
            }
            adapter.notifyDataSetChanged();
            showNoData(listQuestions.isEmpty());
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        // Runs for every code, including a subjects failure, and resets loading so scrolling can
        // try again.
        loading = false;
        // A failure keeps the current list on screen if it holds any items.
        showNoData(listQuestions.isEmpty());
    }

    /**
     * 每个科目一个按钮（科目名和错题数），选中第一个
     */
    private void showSubjects() {
        rg_subjects.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (SubjectBean.Subject subject : subjects) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_wrong_question_subject, rg_subjects, false);
            // Each button needs its own id for RadioGroup to track the checked one; the id in the
            // inflated layout would be the same for all of them. View.generateViewId needs API
            // level 17.
            button.setId(View.generateViewId());
            // A subject named "Math" with count 12 shows as "Math(12)".
            button.setText(subject.getName() + "(" + subject.getCount() + ")");
            button.setTag(subject);
            rg_subjects.addView(button);
        }
        if (rg_subjects.getChildCount() > 0) {
            // Checking the first button fires onCheckedChanged, which sets subjectId and loads
            // page one.
            rg_subjects.check(rg_subjects.getChildAt(0).getId());
        } else {
            // With no subjects, any questions from an earlier load are cleared so they do not stay
            // visible.
            listQuestions.clear();
            adapter.notifyDataSetChanged();
            showNoData(true);
        }
    }

    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_wrong_question.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    private static class WrongQuestionAdapter extends CommonAdapter<WrongQuestionListBean.WrongQuestion> {

        WrongQuestionAdapter(Context context, List<WrongQuestionListBean.WrongQuestion> datas) {
            super(context, datas, R.layout.item_wrong_question);
        }

        @Override
        public void convert(ViewHolder holder, WrongQuestionListBean.WrongQuestion question) {
            TextView content = (TextView) holder.getView(R.id.tv_wrong_question_content);
            // Content is rendered as HTML; null content shows as empty text.
            content.setText(question.getContent() == null ? "" : Html.fromHtml(question.getContent()));
            holder.setText(R.id.tv_wrong_question_count, "错" + question.getWrongCount() + "次")
                    .setText(R.id.tv_wrong_question_time, TimeUtil.getSimpleDateFormat(question.getTime()));
        }
    }
}
