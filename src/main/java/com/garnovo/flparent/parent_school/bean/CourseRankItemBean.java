/*
 * Holds two counts with plain getters and setters and no checks, so zero or negative values pass
 * through unchanged; both stay 0 when never set.
 */
package com.garnovo.flparent.parent_school.bean;

import java.io.Serializable;

/**
 * One ranking step: how many students (personCount) finished resourceCount lessons.
 */
public class CourseRankItemBean implements Serializable {

    private int resourceCount;
    private int personCount;

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

}
