/*
 * Distinct integer codes 0 to 5 naming permission-gated feature modules; the constants carry no
 * behaviour.
 */
package com.garnovo.flparent.utils.constant;

/**
 * 思维魔方功能模块权限相关常量
 */
public interface WMResourceConstant {
    int WM_HOME_WORK_MODULE_PERMISSION = 0;
    int WM_RESOURCE_PERMISSION = 1;
    int WM_PREPARE_LESSONS_PERMISSION = 2;
    int WM_OPENED_PERMISSION = 3;
    int WM_WRONG_QUESTION_BANK = 4;
    int WM_EVALUATION_SYSTEM = 5;
}
