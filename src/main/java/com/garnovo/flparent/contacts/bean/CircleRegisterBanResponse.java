/*
 * Wraps a list of CircleRegisterBan records in a Bean subclass with one getter and setter.
 */
package com.garnovo.flparent.contacts.bean;

import com.garnovo.flparent.activity.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class CircleRegisterBanResponse extends Bean {
	/**
	 * Empty by default, so callers can iterate it without a null check unless null has been set.
	 */
	private List<CircleRegisterBan> response = new ArrayList<>();

	public List<CircleRegisterBan> getResponse() {
		return response;
	}

	public void setResponse(List<CircleRegisterBan> response) {
		this.response = response;
	}

}
