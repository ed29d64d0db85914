/*
 * Same envelope fields as the list response, but carrying a single MessageDetailBean and marked
 * Serializable.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class MessageDetail implements Serializable {
    public String baseUrl;
    public String code;
    public String message;
    public String success;
    public MessageDetailBean data;
}
