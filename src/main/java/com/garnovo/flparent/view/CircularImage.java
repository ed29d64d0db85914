/*
 * Adds no behaviour of its own; it inherits the centre-crop scaling and circular clip from
 * CircleImageView, so both classes render images the same way.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片(学生、老师头像): 与 CircleImageView 相同, 图片居中裁剪, 只显示控件内切圆部分
 */
public class CircularImage extends CircleImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
