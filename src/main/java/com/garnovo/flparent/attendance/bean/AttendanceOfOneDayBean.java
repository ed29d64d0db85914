package com.garnovo.flparent.attendance.bean;

import java.io.Serializable;

/**
 * Payload of AttendanceOfOneDayResponse (one day's attendance). No screen reads its fields.
 */
public class AttendanceOfOneDayBean implements Serializable {
    /**
     * A fixed UID keeps serialized instances readable after fields are added.
     */
    private static final long serialVersionUID = 1L;
}
