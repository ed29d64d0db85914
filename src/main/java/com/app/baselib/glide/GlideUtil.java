/*
 * Static helpers that each start one Glide request from a URL into an ImageView, tied to the given
 * context's lifecycle, differing only in placeholder or shape transformation.
 */
package com.app.baselib.glide;

import android.content.Context;
import android.widget.ImageView;

import com.app.baselib.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide 加载图片
 */
public class GlideUtil {

    /**
     * 加载图片，加载中和失败时显示 defRes
     */
    public static void loadImage(Context context, String url, int defRes, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(defRes)
                .error(defRes)
                .into(imageView);
    }

    /**
     * 圆形图片（如头像）
     */
    public static void loadImageCircleCrop(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .circleCrop()
                .into(imageView);
    }

    /**
     * 居中裁剪的圆角图片
     *
     * @param radius 圆角半径（dp）
     */
    public static void loadImageRoundCrop(Context context, String url, ImageView imageView, float radius) {
        // Transformations run in the given order: the image is cropped to the view's shape first,
        // then its corners are rounded, with the dp radius converted by Utils.dip2px.
        Glide.with(context)
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(radius)))
                .into(imageView);
    }
}
