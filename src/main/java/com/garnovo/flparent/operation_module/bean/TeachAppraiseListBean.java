package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * Body of TeachAppraiseListResponse; no member is read here.
 */
public class TeachAppraiseListBean implements Serializable {


}
