package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * Body of BookAndSchoolTypeMapResponse; no member is read here.
 */
public class BookAndSchoolTypeMapBean implements Serializable {


}
