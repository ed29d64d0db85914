package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * The exam of a scanned answer card result; no member is read here.
 */
public class ExamDataBean implements Serializable {


}
