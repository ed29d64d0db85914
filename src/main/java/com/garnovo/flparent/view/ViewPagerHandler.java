/*
 * A Handler subclass that only stores the given Context and adds no message handling.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.os.Handler;

/**
 * viewpager的Handler
 */
public class ViewPagerHandler extends Handler {

    Context context;

    public ViewPagerHandler(Context context) {
        this.context = context;
    }

}
