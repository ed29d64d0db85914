package com.garnovo.flparent.wrong_question.bean;

/**
 * 错题详情（wrong/detail的data）。应用里还没有读它的地方，所以不带字段
 */
public class WrongQuestionDetailBean {
}
