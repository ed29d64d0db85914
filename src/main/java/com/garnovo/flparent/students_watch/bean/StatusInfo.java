/*
 * Carries a single boolean status flag.
 */
package com.garnovo.flparent.students_watch.bean;

public class StatusInfo {

    /**
     *
     * "status":true
     */

    public boolean status;

}
