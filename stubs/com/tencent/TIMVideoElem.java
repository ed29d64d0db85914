package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMVideoElem (not served here): a video file and its snapshot
 * image. When the message is sent, the video and the snapshot take their ids and the local files
 * become their server copies, which TIMVideo.getVideo and TIMSnapshot.getImage fetch.
 */
public class TIMVideoElem extends TIMElem {

    private String videoPath;
    private String snapshotPath;
    private TIMVideo video;
    private TIMSnapshot snapshot;

    public TIMVideoElem() {
        super(TIMElemType.Video);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshot;
    }

    @Override
    void upload() {
        video.upload(videoPath);
        snapshot.upload(snapshotPath);
    }
}
