package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * Body of BookInfoResponse: a user's book and its chapter tags. The events carry its parts as given; no member is read here.
 */
public class BookInfoBean implements Serializable {


    /**
     * A book.
     */
    public static class Book implements Serializable {


    }

    /**
     * A chapter.
     */
    public static class ParentTag implements Serializable {


    }

    /**
     * A section of a chapter.
     */
    public static class ChildrenTag implements Serializable {


    }

}
