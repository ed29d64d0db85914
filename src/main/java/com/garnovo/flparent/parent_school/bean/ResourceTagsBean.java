package com.garnovo.flparent.parent_school.bean;

import java.io.Serializable;

/**
 * A resource tag of GetResourceTag/GetCourceResource; no member is read here.
 */
public class ResourceTagsBean implements Serializable {


}
