/*
 * Lets a parent confirm a web login by photographing its QR code. The scan button opens the camera
 * for a result; onActivityResult takes the returned thumbnail, decode turns it into text with
 * ZXing, and scanLogin posts that text with the parent id to GetScanLoginUrl. Success shows a
 * toast and closes the screen, while an error shows the message and leaves it open for another
 * try.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyRequester;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫码登录：拍下网页上的登录二维码，识别出内容后交给校园平台（GetScanLoginUrl，HttpURL.HTTP_CAS_LOGIN）确认登录
 */
public class GetRCodeForLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_SCAN = 1;

    private Context context;
    private Button btn_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_rcode_for_login);
        setBackListener();
        setDefinedTitle("扫码登录");
        context = this;

        btn_scan = (Button) findViewById(R.id.get_rcode_btn_scan);
        btn_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_rcode_btn_scan:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without this check startActivityForResult would throw ActivityNotFoundException
                // on a device with no app that handles the capture intent.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_SCAN);
                } else {
                    SysUtil.showShortToast(context, "无法打开相机");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one without extras, is ignored silently; with no EXTRA_OUTPUT
        // set the camera returns only a small thumbnail Bitmap under "data".
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            String code = decode(bitmap);
            if (!ValidateUtil.isEmpty(code)) {
                scanLogin(code);
            } else {
                SysUtil.showShortToast(context, "未识别到二维码");
            }
        }
    }

    /**
     * 识别图片中的二维码，识别不出时返回 null
     */
    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; a 160 by 120 thumbnail, for example, needs 19200 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // RGBLuminanceSource turns the ARGB pixels into grey levels, HybridBinarizer turns
            // those into black and white, and QRCodeReader finds and reads the code; a failure
            // throws.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (Exception e) {
            e.printStackTrace();
            // Any decoding failure returns null, which the caller reports as no code found.
            return null;
        }
    }

    /**
     * 把二维码内容连同本人的家长id交给平台，确认网页端登录
     */
    private void scanLogin(String code) {
        // Without the stored student data there is no parent id to send, so the request is not
        // made.
        StudentBean studentBean = getUsetIfor();
        if (studentBean == null) {
            SysUtil.showShortToast(context, "用户数据有误");
            return;
        }
        showProgress();
        new MyRequester().method("GetScanLoginUrl")
                .postJson()
                .host(this)
                .touch(btn_scan)
                .add("ParentID", studentBean.getPARENT_USERID())
                .add("Code", code)
                .request(new MyHttpCallBack<String>() {
                    @Override
                    public void onSuccess(MyResponse response, String data) {
                        // The progress dialog opened before the request is closed on both
                        // outcomes.
                        closeProgress();
                        SysUtil.showShortToast(context, "登录成功");
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        closeProgress();
                        SysUtil.showShortToast(context, msg);
                    }
                });
    }
}
