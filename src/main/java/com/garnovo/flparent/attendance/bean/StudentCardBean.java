package com.garnovo.flparent.attendance.bean;

import java.io.Serializable;

/**
 * Payload of StudentCardResponse (a student's attendance card). No screen reads its fields.
 */
public class StudentCardBean implements Serializable {
    /**
     * A fixed UID keeps serialized cards readable after fields are added.
     */
    private static final long serialVersionUID = 1L;
}
