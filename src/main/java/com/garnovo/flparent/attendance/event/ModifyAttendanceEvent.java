/*
 * Wraps an attendance card number in a mutable object. Nothing checks the value, so null or empty
 * strings are carried as given.
 */
package com.garnovo.flparent.attendance.event;

public class ModifyAttendanceEvent {
    private  String attendanceCardNumber;

    public ModifyAttendanceEvent(String attendanceCardNumber) {
        this.attendanceCardNumber = attendanceCardNumber;
    }

    public String getAttendanceCardNumber() {
        return attendanceCardNumber;
    }

    public void setAttendanceCardNumber(String attendanceCardNumber) {
        this.attendanceCardNumber = attendanceCardNumber;
    }
}
