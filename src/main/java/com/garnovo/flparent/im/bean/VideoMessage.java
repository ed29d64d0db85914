/*
 * Represents a chat message that carries one TIMVideoElem, either wrapping a received TIMMessage
 * or building one from a video file in the DCIM folder of external storage. The building
 * constructor fills in the video path, a thumbnail saved through FileUtil, the snapshot size and
 * the duration from MediaUtil. showMessage draws the bubble according to the message's send
 * status. For sent messages it shows the thumbnail from a cache file keyed by the snapshot UUID,
 * downloading it first if it is missing. A click on the bubble then fetches the video into the
 * cache the same way and opens VideoActivity on the cached file.
 */
package com.garnovo.flparent.im.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.TIMCallBack;
import com.tencent.TIMMessage;
import com.tencent.TIMSnapshot;
import com.tencent.TIMVideo;
import com.tencent.TIMVideoElem;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.im.activity.VideoActivity;
import com.garnovo.flparent.im.adapter.ChatAdapter;
import com.garnovo.flparent.im.modle.Message;
import com.garnovo.flparent.im.utils.FileUtil;
import com.garnovo.flparent.im.utils.MediaUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频消息
 */
@SuppressLint("SimpleDateFormat")
public class VideoMessage extends Message {
    private final static String TAG = "VideoMessage";

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * file_name is relative to DCIM, so "clip.mp4" resolves to the external storage path followed
     * by "/DCIM/clip.mp4". The same path is rebuilt for the video, the thumbnail and the duration.
     */
    public VideoMessage(String file_name) {
        message = new TIMMessage();

        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(Environment.getExternalStorageDirectory().getPath() + "/DCIM" + File.separator + file_name);

        Bitmap snapshot = ThumbnailUtils.createVideoThumbnail(Environment.getExternalStorageDirectory().getPath() + "/DCIM" + File.separator + file_name, 1);
        // With no thumbnail, the snapshot path is never set and the snapshot info keeps only its
        // type. The Sending branch of showMessage then has no image to decode.
        if (snapshot != null) {
            // The thumbnail is written to a new file named from the current time down to the
            // second, and the returned path becomes the snapshot path.
            elem.setSnapshotPath(FileUtil.createFile(snapshot, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())));
        }

        TIMSnapshot snapshotInfo = new TIMSnapshot();
        snapshotInfo.setType("PNG");
        if (snapshot != null) {
            snapshotInfo.setHeight(snapshot.getHeight());
            snapshotInfo.setWidth(snapshot.getWidth());
        }

        TIMVideo video = new TIMVideo();
        video.setType("MP4");
        video.setDuaration(MediaUtil.getInstance().getDuration(Environment.getExternalStorageDirectory().getPath() + "/DCIM" + File.separator + file_name));

        elem.setSnapshot(snapshotInfo);
        elem.setVideo(video);
        // The video element is the only element added, and showMessage relies on this by reading
        // element 0.
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, AccountBean myProfile) {
        // Resets the reused list row before anything is added to it, because the adapter's
        // ViewHolder may still hold the views of a previous message.
        clearView(viewHolder, context, position, myProfile);
        final TIMVideoElem videoElem = (TIMVideoElem) message.getElement(0);
        // Resource id 0 removes both bubble backgrounds, so the video view is drawn without the
        // usual chat bubble frame.
        viewHolder.rightMessage.setBackgroundResource(0);
        viewHolder.leftMessage.setBackgroundResource(0);
        View view = LayoutInflater.from(context).inflate(R.layout.video_massage_chat, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.video_play_iv);
        final ImageView imageViews = (ImageView) view.findViewById(R.id.imageView);
        final ProgressBar sending_ps = (ProgressBar) view.findViewById(R.id.sending_ps);
        // Only the Sending and SendSucc states add the video view; any other status leaves the
        // bubble empty and gives it no click handler.
        switch (message.status()) {
            case Sending:
                // While sending, the thumbnail is read from the local file written by the building
                // constructor, because nothing has been uploaded yet.
                Bitmap bitmap = BitmapFactory.decodeFile(videoElem.getSnapshotPath(), new BitmapFactory.Options());
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                getBubbleView(viewHolder, context,position, myProfile).addView(view);
                break;
            case SendSucc:
                final TIMSnapshot snapshot = videoElem.getSnapshotInfo();
                // The snapshot UUID is the cache file name. A cache hit is decoded at once;
                // otherwise getImage downloads to that same path and onSuccess decodes it.
                if(FileUtil.isCacheFileExist(snapshot.getUuid())){
                    Bitmap bitmaps = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(snapshot.getUuid()), new BitmapFactory.Options());
                    if (bitmaps != null) {
                        imageView.setImageBitmap(bitmaps);
                    }
                }else{
                    snapshot.getImage(FileUtil.getCacheFilePath(snapshot.getUuid()), new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            //错误码 code 和错误描述 desc，可用于定位请求失败原因
                            //错误码 code 含义请参见错误码表
                            Log.e(TAG, "get snapshot failed. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            // This runs only after the download completes, so the thumbnail may
                            // appear after the row is first drawn.
                            Bitmap bitmaps = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(snapshot.getUuid()), new BitmapFactory.Options());
                            if (bitmaps != null) {
                                imageView.setImageBitmap(bitmaps);
                            }
                        }
                    });
                }
                // Only sent messages get a click handler, because a video still being sent has no
                // UUID to fetch by.
                setVideoEvent(viewHolder,videoElem,context,position,myProfile,sending_ps,imageViews);
                getBubbleView(viewHolder, context, position, myProfile).addView(view);
                break;
            default:
                break;
        }
        // Runs for every status, including those for which no video view was added.
        showStatus(viewHolder);
    }


    @Override
    public String getSummary() {
        // The conversation list shows this fixed text in place of the video content.
        return "[小视频]";
    }

    @Override
    public void save() {
    }

    /**
     * Does nothing when context is null; otherwise VideoActivity receives the file path in the
     * "path" extra.
     */
    private void showVideo(String path, Context context) {
        if (context != null) {
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        }
    }
    /**
     * 设置视频点击播放事件
     */
    private void setVideoEvent(ChatAdapter.ViewHolder viewHolder, final TIMVideoElem videoElem, final Context context, final int position, final AccountBean myProfile, final ProgressBar sending_ps, final ImageView imageViews) {
        // The listener is attached again on every call for a sent message, replacing the previous
        // one on the reused bubble.
        getBubbleView(viewHolder, context,position, myProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video UUID serves as the cache file name, so a video downloaded once opens
                // straight from the cache on later clicks.
                final String file_name = videoElem.getVideoInfo().getUuid();
                if (!FileUtil.isCacheFileExist(file_name)) {
                    // While the download runs, the imageView view is hidden and the progress bar
                    // is shown; onSuccess swaps them back before playback starts.
                    imageViews.setVisibility(View.GONE);
                    sending_ps.setVisibility(View.VISIBLE);
                    // getVideo writes the video to the cache path, and playback is started only
                    // from onSuccess, once the file exists.
                    videoElem.getVideoInfo().getVideo(FileUtil.getCacheFilePath(file_name), new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            //错误码 code 和错误描述 desc，可用于定位请求失败原因
                            //错误码 code 含义请参见错误码表
                            Log.e(TAG, "get video failed. code: " + i + " errmsg: " + s);
                        }

                        @Override
                        public void onSuccess() {
                            imageViews.setVisibility(View.VISIBLE);
                            sending_ps.setVisibility(View.GONE);
                            showVideo(FileUtil.getCacheFilePath(file_name), context);
                        }
                    });
                } else {
                    showVideo(FileUtil.getCacheFilePath(file_name), context);
                }
            }
        });
    }

}
