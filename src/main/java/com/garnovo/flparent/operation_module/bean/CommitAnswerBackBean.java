package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * Body of CommitAnswerBackResponse; no member is read here.
 */
public class CommitAnswerBackBean implements Serializable {


}
