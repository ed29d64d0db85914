package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * Handed to AttendanceDialog when an attendance push (type 10) arrives while the app is in front;
 * the message text itself is set on the dialog.
 */
public class AttendanceTypeBean implements Serializable {
}
