/*
 * Shows one exercise as a pager page and records its answer, typed in the text answer screen or
 * drawn in the drawing screen. setBeanData supplies the exercise and the pager, and the views read
 * them when they are built. A typed answer returns through onActivityResult under
 * REQUEST_TEXT_ANSWER and advances the pager. A drawing returns as a DrawAnswerSucceedEvent
 * matched by type and exercise id. Event bus registration lasts from onCreate to onDestroy.
 */
package com.garnovo.flparent.operation_module.activity.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.operation_module.activity.DrawPicForAnswerExamActivity;
import com.garnovo.flparent.operation_module.activity.EditTextJobActvity;
import com.garnovo.flparent.operation_module.bean.AnswerBean;
import com.garnovo.flparent.operation_module.bean.ExamDetailBean;
import com.garnovo.flparent.operation_module.event.DrawAnswerSucceedEvent;
import com.garnovo.flparent.utils.AsyncLoadImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One page of the answering screen: shows an exercise and takes its answer, typed (through the
 * text answer screen) or hand-drawn (through the drawing screen). The answer is written into the
 * exercise itself, which the answering screen hands back when it closes. After a typed answer the
 * pager moves on to the next exercise.
 */
public class AnswerExerciseFrament extends Fragment implements View.OnClickListener {

    /**
     * Request code for the text answer screen; results with any other code are ignored.
     */
    private static final int REQUEST_TEXT_ANSWER = 1;
    /**
     * Type tag sent to the drawing screen and expected back in DrawAnswerSucceedEvent, so drawings
     * made for other screens are ignored.
     */
    private static final String TYPE_DRAW = "answerExercise";

    /**
     * The exercise shown. Its setters change that object itself; this fragment makes no copy.
     */
    private ExamDetailBean.Exercise bean;
    private ViewPager viewPager;
    private TextView tv_answer;
    private ImageView iv_answer_pic;

    /**
     * Must be called before the fragment is shown.
     */
    public void setBeanData(ExamDetailBean.Exercise bean, ViewPager viewPager) {
        this.bean = bean;
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_exercise, container, false);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_answer = (TextView) view.findViewById(R.id.tv_answer);
        iv_answer_pic = (ImageView) view.findViewById(R.id.iv_answer_pic);
        view.findViewById(R.id.btn_text_answer).setOnClickListener(this);
        view.findViewById(R.id.btn_draw_answer).setOnClickListener(this);
        // Exercise content is HTML. A missing bean or content leaves the text empty.
        if (bean != null && bean.getContent() != null) {
            tv_content.setText(Html.fromHtml(bean.getContent()));
        }
        showAnswer();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A text answer takes precedence. With only a drawing, the text is blank; with neither, it
     * reads 未作答. The picture view appears only when a drawn answer path exists.
     */
    private void showAnswer() {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getAnswer())) {
            tv_answer.setText(bean.getAnswer());
        } else {
            tv_answer.setText(TextUtils.isEmpty(bean.getAnswerPic()) ? "未作答" : "");   // a drawn answer is an answer
        }
        if (TextUtils.isEmpty(bean.getAnswerPic())) {
            iv_answer_pic.setVisibility(View.GONE);
        } else {
            iv_answer_pic.setVisibility(View.VISIBLE);
            AsyncLoadImage.displayNetImage(iv_answer_pic, bean.getAnswerPic(), R.drawable.bg_noimg);
        }
    }

    @Override
    public void onClick(View v) {
        // If setBeanData has not run, the buttons do nothing.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_text_answer: {
                AnswerBean answer = new AnswerBean();
                // The current text answer is prefilled through the serializable AnswerBean.
                answer.setText(bean.getAnswer());
                Intent intent = new Intent(getActivity(), EditTextJobActvity.class);
                intent.putExtra("answer", answer);
                intent.putExtra("type", bean.getId());
                startActivityForResult(intent, REQUEST_TEXT_ANSWER);
            }
            break;
            case R.id.btn_draw_answer:
                // Launched from the activity rather than for a result, so nothing returns through
                // onActivityResult; the drawing comes back as an event instead.
                DrawPicForAnswerExamActivity.launch(getActivity(), TYPE_DRAW, bean.getId());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer comes back under the extra DATA1. A cancelled result or missing data changes
        // nothing.
        if (requestCode == REQUEST_TEXT_ANSWER && resultCode == Activity.RESULT_OK && data != null) {
            AnswerBean answer = (AnswerBean) data.getSerializableExtra("DATA1");
            if (answer != null && bean != null) {
                bean.setAnswer(answer.getText());
                showAnswer();
                // Moves on only when a next page exists: at index 1 of 3 pages it goes to index 2,
                // and at index 2 it stays, since 3 is not below 3.
                if (viewPager != null && viewPager.getAdapter() != null
                        && viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DrawAnswerSucceedEvent event) {
        // Every page listens; only the page of the exercise the drawing was made for takes it.
        if (bean != null && TYPE_DRAW.equals(event.getType()) && TextUtils.equals(bean.getId(), event.getId())) {
            bean.setAnswerPic(event.getPicPath());
            // The event can arrive before onCreateView, because registration happens in onCreate.
            // The answer is still stored then, and showAnswer displays it once the view is built.
            if (tv_answer != null) {
                showAnswer();
            }
        }
    }
}
