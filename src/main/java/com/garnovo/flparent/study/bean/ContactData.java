/*
 * Response wrapper based on HttpBean whose public response field holds the contact groups;
 * toString prints only that field.
 */
package com.garnovo.flparent.study.bean;

import com.garnovo.flparent.utils.http.HttpBean;

import java.io.Serializable;
import java.util.List;

public class ContactData  extends HttpBean implements Serializable {

    public List<ContactsParentBean> response;

    @Override
    public String toString() {
        return "ContactData{" +
                "response=" + response +
                '}';
    }
}
