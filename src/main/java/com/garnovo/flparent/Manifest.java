/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.garnovo.flparent;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garnovo.flparent.permission.JPUSH_MESSAGE";
    }
}
