/*
 * Declares what a listed profile supplies: avatar URL or resource, texts, getIdentify value, and a
 * click action.
 */
package com.garnovo.flparent.im.bean;

import android.content.Context;

public interface ProfileSummary {
    String getAvatarUrl();
    int getAvatarRes();
    String getName();
    String getDescription();
    String getIdentify();
    void onClick(Context context);
}
