package com.garnovo.flparent;

import com.app.baselib.BaseApp;

/**
 * Application entry; all setup comes from BaseApp.
 */
public class APP  extends BaseApp {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
