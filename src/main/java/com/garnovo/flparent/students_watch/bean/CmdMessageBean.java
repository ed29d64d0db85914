/*
 * Pairs a phone string with a JsonObject payload that starts empty rather than null.
 */
package com.garnovo.flparent.students_watch.bean;

import com.google.gson.JsonObject;

public class CmdMessageBean {
    private String phone;
    private JsonObject jsonObject=new JsonObject();//命令系 json数据
}
