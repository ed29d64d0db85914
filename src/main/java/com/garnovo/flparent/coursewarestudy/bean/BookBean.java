package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * A book as returned with its resource channels; no member is read here.
 */
public class BookBean implements Serializable {


}
