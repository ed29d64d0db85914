/*
 * Response bean whose payload is a list of class groups, each a StudentMemberGoupBean, exposed
 * through a getter and setter.
 */
package com.garnovo.flparent.jgim.bean;

import com.garnovo.flparent.activity.bean.Bean;

import java.util.List;

public class StudentEvaluteResponse extends Bean {

    private List<StudentMemberGoupBean>response ;

    public List<StudentMemberGoupBean> getResponse() {
        return response;
    }

    public void setResponse(List<StudentMemberGoupBean> response) {
        this.response = response;
    }

}
