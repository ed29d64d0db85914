package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * Body of AnswerExamDetailsResponse; no member is read here.
 */
public class AnswerExamDetailsBean implements Serializable {


}
