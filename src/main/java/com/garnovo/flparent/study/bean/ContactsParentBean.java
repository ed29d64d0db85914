/*
 * Serializable contact group with an id, a display name and a member list, plain accessors, and a
 * toString that prints all three. The defaults are -1, an empty string and an empty LinkedList, so
 * iterating members is safe until a setter is given null.
 */
package com.garnovo.flparent.study.bean;

import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ContactsParentBean  implements Serializable {


    /**
     * A value of -1 means the group id was never set.
     */
    private int GROUPID = -1 ;// 分组ID
    /**
     * setGROUPMEMEBERS stores the given list as is, and the getter exposes it for direct changes.
     */
    private List<ContactGroupChildDataBean> GROUPMEMEBERS = new LinkedList<ContactGroupChildDataBean>();// 成员信息
    private String GROUPNAME = "" ;// 分组名称

    public int getGROUPID() {
        return GROUPID;
    }

    public void setGROUPID(int GROUPID) {
        this.GROUPID = GROUPID;
    }

    public List<ContactGroupChildDataBean> getGROUPMEMEBERS() {
        return GROUPMEMEBERS;
    }

    public void setGROUPMEMEBERS(List<ContactGroupChildDataBean> GROUPMEMEBERS) {
        this.GROUPMEMEBERS = GROUPMEMEBERS;
    }

    public String getGROUPNAME() {
        return GROUPNAME;
    }

    public void setGROUPNAME(String GROUPNAME) {
        this.GROUPNAME = GROUPNAME;
    }

    @Override
    public String toString() {
        return "ContactsParentBean{" +
                "GROUPID=" + GROUPID +
                ", GROUPMEMEBERS=" + GROUPMEMEBERS +
                ", GROUPNAME='" + GROUPNAME + '\'' +
                '}';
    }
}
