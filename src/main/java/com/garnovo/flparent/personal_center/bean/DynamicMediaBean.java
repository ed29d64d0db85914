package com.garnovo.flparent.personal_center.bean;

import com.garnovo.flparent.study.bean.MediaBean;

/**
 * 班级动态图片/视频Bean
 *
 */
public class DynamicMediaBean extends MediaBean
{}
