package com.garnovo.flparent.contacts.event;

/**
 * 查看了与我相关的相片，班级相册需要刷新
 */
public class LookPhotoDynamicEvent {
}
