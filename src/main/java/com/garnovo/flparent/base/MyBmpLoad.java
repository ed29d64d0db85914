/*
 * Shows a network image with rounded corners through the shared ImageLoader singleton, which must
 * already be configured before loadRectF is called.
 */
package com.garnovo.flparent.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片加载（经由ParentApplication里初始化的ImageLoader）
 */
public class MyBmpLoad {

    /**
     * 加载圆角图片
     *
     * @param radius 圆角半径，px
     */
    public static void loadRectF(Context context, String url, ImageView imageView, int radius) {
        // RGB_565 uses half the memory per pixel of ARGB_8888 but drops transparency. Images are
        // cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
