/*
 * Downloads the file at the given URL with xUtils HttpUtils as soon as the dialog is created,
 * shows progress as a percentage, and hands the saved file to the system installer when it
 * finishes. Success, failure and the cancel button each dismiss the dialog and report to the
 * matching DownLoadStatusListener method, if a listener was given.
 */
package com.garnovo.flparent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载新版本安装包的进度弹窗: 显示时开始下载, 下载完成后打开安装界面;
 * 失败、取消都会关闭弹窗并回调 DownLoadStatusListener。
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {

    private String url;
    private DownLoadStatusListener listener;
    private ProgressBar download_pb;
    private TextView download_progress_tv;
    /**
     * Kept so the cancel button can stop the running transfer.
     */
    private HttpHandler<File> downloadHandler;

    public DownloadDialog(Context context, String url, DownLoadStatusListener listener) {
        super(context);
        this.url = url;
        this.listener = listener;
        // 下载过程中不能用返回键关闭, 只能点取消
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        download_pb = (ProgressBar) findViewById(R.id.download_pb);
        download_progress_tv = (TextView) findViewById(R.id.download_progress_tv);
        Button download_cancel_btn = (Button) findViewById(R.id.download_cancel_btn);
        download_cancel_btn.setOnClickListener(this);
        // The download begins when the dialog is first created, that is, on its first show.
        startDownload();
    }

    private File getSaveFile() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is not available; the app's
        // internal cache directory is used instead.
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        // A URL whose last segment is app-2.apk saves as app-2.apk. A last segment without the
        // .apk suffix, or no segment at all, saves as update.apk.
        if (name == null || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        return new File(dir, name);
    }

    private void startDownload() {
        final File target = getSaveFile();
        // 每次重新下载整个文件
        target.delete();
        downloadHandler = new HttpUtils().download(url, target.getAbsolutePath(), false, false,
                new RequestCallBack<File>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // A total of zero or less means the length is unknown, and this guard also
                        // avoids dividing by zero. The math stays in long: 3,000,000 of 12,000,000
                        // bytes gives 25.
                        if (total > 0) {
                            int percent = (int) (current * 100 / total);
                            download_pb.setProgress(percent);
                            download_progress_tv.setText(percent + "%");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The dialog is closed first, then the installer is opened, then the
                        // listener is told.
                        dismiss();
                        install(responseInfo.result);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismiss();
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                });
    }

    /**
     * 打开系统安装界面
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file Uri with the APK MIME type opens the system package installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // downloadHandler is null only if startDownload has not run yet.
        if (downloadHandler != null) {
            downloadHandler.cancel();
        }
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface DownLoadStatusListener {
        void onSuccess();

        void onFail();

        void onCancel();
    }
}
