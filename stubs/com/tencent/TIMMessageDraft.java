package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMMessageDraft (not served here). The app only names the type
 * (ChatView.showDraft); no draft is kept here.
 */
public class TIMMessageDraft {
}
