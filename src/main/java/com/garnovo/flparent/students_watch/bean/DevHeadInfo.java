/*
 * Wraps a single url string and prints it in toString.
 */
package com.garnovo.flparent.students_watch.bean;

public class DevHeadInfo {
    /**
     * url : photo_640_2016102
     */

    public String url;

    @Override
    public String toString() {
        return "DevHeadInfo{" +
                "url='" + url + '\'' +
                '}';
    }
}
