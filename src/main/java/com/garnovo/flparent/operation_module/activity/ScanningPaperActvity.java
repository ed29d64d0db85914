/*
 * Takes a photo of a filled-in paper answer card, uploads it for recognition and, when recognition
 * succeeds, submits the recognised card against the assignment item. The button calls initCamera
 * from the base activity, and the photo path comes back in onPicturePath. That shows the photo and
 * starts recognize, whose status 0 result stores cardPath and calls commit. The submit reply
 * returns through the base activity's getSuccess and getFailur under CODE_COMMIT. The three ids
 * are read once in onCreate and reused by commit.
 */
package com.garnovo.flparent.operation_module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.operation_module.bean.SubmitExamDataRrata;
import com.garnovo.flparent.operation_module.bean.SubmitExamDataTarrtion;
import com.garnovo.flparent.operation_module.event.CommitAnswerSucceedEvent;
import com.garnovo.flparent.operation_module.response.CommitAnswerBackResponse;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpUtilsHelper;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.lidroid.xutils.exception.HttpException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描纸质试卷: the answered paper card is photographed and sent for recognition
 * (card/recognizeImage); a recognised card is then submitted for the assignment item
 * (sjob/submitExam2), after which the job detail screen is asked to reload.
 */
public class ScanningPaperActvity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that identifies the submit reply in getSuccess and getFailur; the recognition
     * upload does not use it, because it has its own callback.
     */
    private static final int CODE_COMMIT = 1;

    private String assignmentItemID;
    private String examID;
    private String classId;
    private ImageView iv_paper;
    /**
     * Card path returned by recognition. It is set only on a status 0 result and then sent by
     * commit, so commit must not run before it is set.
     */
    private String cardPath;

    /**
     * The three extras are read back under the same keys in onCreate; a changed key here must be
     * changed there too.
     */
    public static void launch(Activity activity, String assignmentItemID, String examID, String classId) {
        Intent intent = new Intent(activity, ScanningPaperActvity.class);
        intent.putExtra("assignmentItemID", assignmentItemID);
        intent.putExtra("examID", examID);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_paper);
        assignmentItemID = getIntent().getStringExtra("assignmentItemID");
        examID = getIntent().getStringExtra("examID");
        classId = getIntent().getStringExtra("classId");
        setDefinedTitle("扫描试卷");
        setBackListener();
        iv_paper = (ImageView) findViewById(R.id.iv_paper);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_take_photo) {
            // Opens the camera through the base activity; the photo path arrives later in
            // onPicturePath.
            initCamera(false);
        }
    }

    @Override
    protected void onPicturePath(String picturePath) {
        super.onPicturePath(picturePath);
        // An empty path or a missing file means no usable photo, so nothing is shown or uploaded.
        if (TextUtils.isEmpty(picturePath) || !new File(picturePath).exists()) {
            SysUtil.showShortToast(this, "拍照失败！");
            return;
        }
        AsyncLoadImage.displayNetImage(iv_paper, "file://" + picturePath, R.drawable.bg_noimg);
        recognize(picturePath);
    }

    private void recognize(String picturePath) {
        String url = getWMClassRommUrl() + HttpWMpARENTUrl.HTTP_RESOURCE_RECOGNIZECARD;
        // Uploads the photo as a form file under the field name scanPaper. The progress dialog
        // opens in onStarted and is closed in every ending callback, so it cannot stay up after an
        // error or cancel.
        HttpUtilsHelper.UpLoadForm(url, picturePath, "scanPaper", new Callback.ProgressCallback<String>() {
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
                closeProgress();
                SubmitExamDataTarrtion res = null;
                // A reply that does not parse into the expected shape is handled like a failed
                // recognition instead of throwing.
                try {
                    res = gson.fromJson(result, SubmitExamDataTarrtion.class);
                } catch (Exception e) {
                    res = null;
                }
                SubmitExamDataRrata data = res == null ? null : res.getData();
                // Status 0 with data means the card was recognised. Otherwise the server's msg is
                // shown when present, else a generic retry message.
                if (data != null && data.getStatus() == 0) {
                    cardPath = data.getCardPath();
                    commit();
                } else if (data != null && !TextUtils.isEmpty(data.getMsg())) {
                    SysUtil.showShortToast(ScanningPaperActvity.this, data.getMsg());
                } else {
                    SysUtil.showShortToast(ScanningPaperActvity.this, "识别失败，请重新拍照！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                closeProgress();
                SysUtil.showShortToast(ScanningPaperActvity.this, "识别失败，请重新拍照！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                closeProgress();
            }

            @Override
            public void onFinished() {
                closeProgress();
            }
        });
    }

    private void commit() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("examId", examID);
        map.put("assignmentItemID", assignmentItemID);
        map.put("classId", classId);
        WMStudentInfoOfParentBean student = getCurrentWmStudentInfo();
        // With no current student an empty uid is sent rather than failing.
        map.put("uid", student == null ? "" : student.getId());
        map.put("cardPath", cardPath);
        // Posted with empty headers; the reply reaches getSuccess or getFailur under CODE_COMMIT.
        httpPostForm(CODE_COMMIT, HttpWMpARENTUrl.HTTP_sjob_submitExam2, new HashMap<String, String>(), map);
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        if (code == CODE_COMMIT) {
            CommitAnswerBackResponse res = ParseUtils.parseWMJson(result, CommitAnswerBackResponse.class);
            if (res != null && res.getStatus() == 0) {
                SysUtil.showShortToast(this, "提交成功！");
                CommitAnswerSucceedEvent event = new CommitAnswerSucceedEvent();
                event.setStatus(0);
                // Posted before finish, so subscribers hear of the success while this screen
                // closes; a non-zero status leaves the screen open for another try.
                EventBus.getDefault().post(event);
                finish();
            } else {
                SysUtil.showShortToast(this, "提交失败！");
            }
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        if (code == CODE_COMMIT) {
            SysUtil.showShortToast(this, "提交失败！");
        }
    }
}
