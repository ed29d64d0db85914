package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMElemType (not served here): the kind of a message element.
 */
public enum TIMElemType {
    Text,
    Image,
    Sound,
    Video,
    Custom,
    GroupTips,
    GroupSystem
}
