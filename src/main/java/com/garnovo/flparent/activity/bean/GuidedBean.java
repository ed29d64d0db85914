/*
 * Describes one guide page: the background and close-button image resource ids, their positions
 * relative to the parent layout, a close-button click listener and layout params. It customizes
 * Java serialization. PointF is not Serializable, so the two positions are transient; writeObject
 * writes them after the default fields, and readObject rebuilds them in the same order. The
 * listener and layout params are transient and never written, so they are null after
 * deserialization and must be set again.
 */
package com.garnovo.flparent.activity.bean;

import android.graphics.PointF;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 引导页图片信息
 */
public class GuidedBean implements Serializable {
    /**
     * A fixed serialVersionUID lets streams keep loading after edits that leave the stream layout
     * alone. Changing the written fields or their order still breaks existing streams.
     */
    private static final long serialVersionUID = 1L;

    // 引导页背景图片资源Id
    private int pageImageResourceId;
    // 关闭按钮图片资源Id
    private int closeButtonImageResourceId;
    // 背景图片所在的位置(相对于其父布局)
    private transient PointF pageImageLocation;
    // 关闭按钮所在的位置(相对于其父布局)
    private transient PointF closeButtonImageLocation;
    // 关闭按钮点击事件监听
    private transient CloseButtonOnlickListener closeButtonOnlickListener;

    private transient RelativeLayout.LayoutParams layoutParams;

    /**
     * Leaves the listener and layout params null; set them through their setters before the page
     * is shown.
     */
    public GuidedBean(int pageImageResourceId, int closeButtonImageResourceId,
                      PointF pageImageLocation, PointF closeButtonImageLocation) {
        this.pageImageResourceId = pageImageResourceId;
        this.closeButtonImageResourceId = closeButtonImageResourceId;
        this.pageImageLocation = pageImageLocation;
        this.closeButtonImageLocation = closeButtonImageLocation;
    }

    /**
     * Leaves both resource ids at 0 and the positions, listener and layout params null.
     */
    public GuidedBean() {
    }

    /**
     * defaultWriteObject must run first, then the page point and then the close-button point.
     * readObject must read them back in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        writePoint(out, pageImageLocation);
        writePoint(out, closeButtonImageLocation);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        pageImageLocation = readPoint(in);
        closeButtonImageLocation = readPoint(in);
    }

    /**
     * Writes a presence flag before the coordinates so a null point survives the round trip. For
     * example, a point of (12.5, 40) becomes true, 12.5f, 40f, while null becomes just false.
     */
    private static void writePoint(ObjectOutputStream out, PointF point) throws IOException {
        out.writeBoolean(point != null);
        if (point != null) {
            out.writeFloat(point.x);
            out.writeFloat(point.y);
        }
    }

    /**
     * Reads the flag written by writePoint. False yields null without reading any floats; true
     * reads x and then y, matching the write order.
     */
    private static PointF readPoint(ObjectInputStream in) throws IOException {
        if (!in.readBoolean()) {
            return null;
        }
        float x = in.readFloat();
        float y = in.readFloat();
        return new PointF(x, y);
    }


    public int getPageImageResourceId() {
        return pageImageResourceId;
    }

    public void setPageImageResourceId(int pageImageResourceId) {
        this.pageImageResourceId = pageImageResourceId;
    }

    public int getCloseButtonImageResourceId() {
        return closeButtonImageResourceId;
    }

    public void setCloseButtonImageResourceId(int closeButtonImageResourceId) {
        this.closeButtonImageResourceId = closeButtonImageResourceId;
    }

    public PointF getPageImageLocation() {
        return pageImageLocation;
    }

    public void setPageImageLocation(PointF pageImageLocation) {
        this.pageImageLocation = pageImageLocation;
    }

    public PointF getCloseButtonImageLocation() {
        return closeButtonImageLocation;
    }

    public void setCloseButtonImageLocation(PointF closeButtonImageLocation) {
        this.closeButtonImageLocation = closeButtonImageLocation;
    }

    public CloseButtonOnlickListener getCloseButtonOnlickListener() {
        return closeButtonOnlickListener;
    }

    public void setCloseButtonOnlickListener(CloseButtonOnlickListener closeButtonOnlickListener) {
        this.closeButtonOnlickListener = closeButtonOnlickListener;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * 关闭按钮点击事件
     */
    public interface CloseButtonOnlickListener {
        void onClickCloseButton();
    }
}
