package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * Body of BookDataForAddResponse; no member is read here.
 */
public class BookDataForAddBean implements Serializable {


}
