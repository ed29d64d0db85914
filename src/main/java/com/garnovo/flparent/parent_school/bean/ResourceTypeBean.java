package com.garnovo.flparent.parent_school.bean;

import java.io.Serializable;

/**
 * A resource type of GetResourceType; no member is read here.
 */
public class ResourceTypeBean implements Serializable {


}
