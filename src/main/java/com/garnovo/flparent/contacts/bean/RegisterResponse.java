/*
 * Wraps a list of PhotoBean albums in a Bean subclass; the list starts empty, so getResponse is
 * non-null unless null is set.
 */
package com.garnovo.flparent.contacts.bean;

import com.garnovo.flparent.activity.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class RegisterResponse  extends Bean  {
	private List<PhotoBean> response = new ArrayList<>();

	public List<PhotoBean> getResponse() {
		return response;
	}

	public void setResponse(List<PhotoBean> response) {
		this.response = response;
	}

}
