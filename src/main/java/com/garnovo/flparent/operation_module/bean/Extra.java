package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * Extra data of an answer card; no member is read here.
 */
public class Extra implements Serializable {


}
