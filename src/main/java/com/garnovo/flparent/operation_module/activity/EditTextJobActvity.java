/*
 * Text-entry screen for an answer: it prefills the field from an AnswerBean passed as the "answer"
 * extra. On finish it returns the trimmed text in an AnswerBean under "DATA1", plus the incoming
 * "type", as a RESULT_OK result.
 */
package com.garnovo.flparent.operation_module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.operation_module.bean.AnswerBean;

public class EditTextJobActvity  extends BaseActivity implements View.OnClickListener{
    private EditText text_answer_et;
    private String stringAnswer="";
    private AnswerBean answerBean;
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_edit_text_job);
        // This can be null when the caller passes no "answer" extra. Prefill is skipped in that
        // case, and onClick creates a new AnswerBean.
        answerBean=(AnswerBean)getIntent().getSerializableExtra("answer");
        type=getIntent().getStringExtra("type");
        TextView back_tv=(TextView)findViewById(R.id.back_tv);
        back_tv.setText("取消");
        // This activity is passed as the click listener, and onClick below handles only the
        // back_tv and btn_function ids.
        intiTilet("请输入答案","完成",0,this);
       text_answer_et=(EditText) findViewById(R.id.text_answer_et);
        if(answerBean!=null&&!TextUtils.isEmpty(answerBean.getText())){
            // The prefilled text is trimmed and the cursor is put at its end. For example, " abc "
            // shows as "abc" with the cursor at position 3.
            text_answer_et.setText(answerBean.getText().trim());
            text_answer_et.setSelection(answerBean.getText().trim().length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_tv:
                // Cancel finishes without calling setResult, so the caller gets RESULT_CANCELED
                // and no data.
                finish();
            break;
            case R.id.btn_function:
                String answer=text_answer_et.getText().toString();
                if(answerBean==null){
                    answerBean=new AnswerBean();
                }
                // Only the text of the passed-in bean is replaced, so any other values it carries
                // go back to the caller. An empty entry is returned as an empty string and is not
                // rejected.
                answerBean.setText(answer.trim());
                Intent it=new Intent();
                it.putExtra("DATA1",answerBean);
                // type is echoed back unchanged, and it is null if the launching Intent had none.
                it.putExtra("type",type);
                setResult(RESULT_OK,it);
                finish();
                break;
        }
    }
}
