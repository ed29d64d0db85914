package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * Body of BookVersionResponse; no member is read here.
 */
public class BookVersionBean implements Serializable {


}
