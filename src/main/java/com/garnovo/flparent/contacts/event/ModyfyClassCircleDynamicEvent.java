package com.garnovo.flparent.contacts.event;

/**
 * 修改了班级圈动态（赞、评论、删除），班级圈需要刷新
 */
public class ModyfyClassCircleDynamicEvent {
}
