package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * One row of StudentInfoOfScanAnswerResponse; no member is read here.
 */
public class StudentInfoOfScanAnswerBean implements Serializable {


}
