package com.garnovo.flparent.study.activity;

/**
 * 学习: the study tab under the name the push receiver addresses its broadcasts to; it is the
 * study menu screen itself.
 */
public class StudyActivity extends HomeFlActivity {
}
