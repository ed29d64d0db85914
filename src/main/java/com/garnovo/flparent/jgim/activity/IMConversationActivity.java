package com.garnovo.flparent.jgim.activity;

import com.garnovo.flparent.activity.BaseFranmetActivity;

/**
 * 消息列表界面
 */
public class IMConversationActivity extends BaseFranmetActivity {
}
