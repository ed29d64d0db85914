/*
 * Draws the current watch device's IMEI as a square QR code image. If the application holds no
 * watch device, it shows an initialization-error toast and closes instead.
 */
package com.garnovo.flparent.students_watch.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.zxing.encoding.EncodingUtils;

/**
 * 设备二维码
 */
public class DeviceCodeActivity extends BaseActivity {
    private ImageView iv_code;
    private DevicesBean devicesBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_code);
        setBackListener();

        // The device is read once, so the code shows the IMEI as it was when the screen was
        // created.
        devicesBean = mApplication.getWatchDev();
        if (devicesBean != null) {
            iv_code = (ImageView) findViewById(R.id.device_code_iv);
            // Width and height share one dimension resource, so the generated code is square at
            // that pixel size.
            int size = getResources().getDimensionPixelOffset(R.dimen.space_300);
            Bitmap bitmap = EncodingUtils.createQRCode(devicesBean.getImei(), size, size, null);

            AsyncLoadImage.displayNetImage(iv_code, "", bitmap);
        } else {
            SysUtil.showShortToast(this, "初始化错误");
            finish();
        }
    }
}
