/*
 * Wraps a list of ClassDynamicBean items in a Bean subclass, read and replaced through a single
 * getter and setter pair.
 */
package com.garnovo.flparent.contacts.bean;

import com.garnovo.flparent.activity.bean.Bean;
import com.garnovo.flparent.personal_center.bean.ClassDynamicBean;

import java.util.ArrayList;
import java.util.List;

public class CircleCorrelationssResponse  extends Bean {
	/**
	 * Starts as an empty list, so getResponse returns a non-null list unless setResponse is given
	 * null.
	 */
	private List<ClassDynamicBean> response = new ArrayList<>();

	public List<ClassDynamicBean> getResponse() {
		return response;
	}

	public void setResponse(List<ClassDynamicBean> response) {
		this.response = response;
	}

}
