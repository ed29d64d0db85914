package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * A subject of the homework list; no member is read here.
 */
public class StuhomeworkSubjcetBean implements Serializable {


}
