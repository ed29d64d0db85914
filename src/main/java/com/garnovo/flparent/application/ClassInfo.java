package com.garnovo.flparent.application;

/**
 * 老师选中的班级信息 (the class a teacher has chosen), kept by ParentApplication.teacherClassInfo.
 * The parent app only holds the slot; nothing sets or reads its fields.
 */
public class ClassInfo {
}
