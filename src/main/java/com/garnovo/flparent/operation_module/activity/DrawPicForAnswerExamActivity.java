/*
 * Lets the user draw an answer, saves the drawing as a PNG in the DCIM folder on external storage,
 * uploads that file, and on an accepted reply posts a DrawAnswerSucceedEvent and closes. Control
 * runs from the finish button to draw_view.savePicture, then into SaveListener.onSaved, then to
 * uploadPicture and its callback. The event carries the server path together with the type and
 * answerExerciseID from the launching Intent. The canSaved flag is shared by the click handler and
 * the save listener. onCreate calls initView before initEvents and init because both use the views
 * it finds.
 */
package com.garnovo.flparent.operation_module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.operation_module.bean.Bean;
import com.garnovo.flparent.operation_module.event.DrawAnswerSucceedEvent;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpUtilsHelper;
import com.garnovo.flparent.view.CustomDrawPictureView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class DrawPicForAnswerExamActivity extends BaseActivity {

    private CustomDrawPictureView draw_view;
    private Button btn_function;
    private TextView back_tv;

    /**
     * Cleared when a save starts and set again in onSaved, whatever the outcome, so taps made
     * before onSaved runs start no second save.
     */
    private boolean canSaved = true;
    private SaveListener saveListener;
    private String savePath;
    private String answerExerciseID;
    /**
     * The empty default is overwritten in onCreate with the "type" extra, which is null when the
     * Intent has no such extra.
     */
    private String type = "";

    /**
     * The two extras are read back in onCreate under the same keys and are later copied into the
     * success event.
     */
    public static void launch(Activity activity, String type, String answerExerciseID) {
        Intent intent = new Intent(activity, DrawPicForAnswerExamActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("answerExerciseID", answerExerciseID);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_pic_for_answer_exam);
        type = getIntent().getStringExtra("type");
        answerExerciseID = getIntent().getStringExtra("answerExerciseID");
        initView();
        initEvents();
        init();
    }

    private void init() {
        setDefinedTitle("手写答案");
        setBackListener();
        saveListener = new SaveListener();
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("完成");
        back_tv.setText("取消");
        // The path ends with a separator so savePicture can be given a bare file name. The folder
        // is created here if it does not exist yet.
        savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM" + File.separator;
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initView() {
        draw_view = findViewById(R.id.draw_view);
        btn_function = findViewById(R.id.btn_function);
        back_tv = findViewById(R.id.back_tv);
    }

    private void initEvents() {
        btn_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSaved) {
                    canSaved = false;
                    // The file name is the current epoch milliseconds followed by ".png", so saves
                    // made in different milliseconds get different names.
                    draw_view.savePicture(savePath, System.currentTimeMillis() + ".png", saveListener);
                }
            }
        });
    }

    private class SaveListener implements CustomDrawPictureView.SavePictureListener {
        @Override
        public void onSaved(boolean isSucceed, String path) {
            // The flag is reset before the result is checked, so the button works again after a
            // failed save. It also stays usable after any upload failure.
            canSaved = true;
            if (isSucceed) {
                uploadPicture(path);
            } else {
                SysUtil.showShortToast(DrawPicForAnswerExamActivity.this, "保存答案失败！");
            }
        }
    }

    public void uploadPicture(String pictures) {
        // The upload URL is the base from getWMClassRommUrl plus the file/upload route. The local
        // file path is sent under the form name "answerExercise".
        String uploadUrl = getWMClassRommUrl() + "/index.php?r=file/upload";
        HttpUtilsHelper.UpLoadForm(uploadUrl, pictures, "answerExercise", new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                showProgress();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                // A reply is accepted only when it parses into a Bean with a non-empty msg, and
                // that msg becomes the event's picture path. An empty msg or any exception shows
                // the failure toast and keeps the screen open for another try.
                closeProgress();
                try {
                    Bean bean = gson.fromJson(result, Bean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        DrawAnswerSucceedEvent event = new DrawAnswerSucceedEvent();
                        event.setPicPath(bean.getMsg());
                        event.setType(type);
                        event.setId(answerExerciseID);
                        // The result goes out only through this event posted before finish, since
                        // setResult is never called here.
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        SysUtil.showShortToast(DrawPicForAnswerExamActivity.this, "答案提交失败！");
                    }
                } catch (Exception e) {
                    SysUtil.showShortToast(DrawPicForAnswerExamActivity.this, "答案提交失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                closeProgress();
                SysUtil.showShortToast(DrawPicForAnswerExamActivity.this, "答案提交失败！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload only closes the progress display and shows no toast.
                closeProgress();
            }

            @Override
            public void onFinished() {
                // closeProgress runs here as well as in the outcome callbacks above, so the
                // progress display is closed however the request ends.
                closeProgress();
            }
        });
    }
}
