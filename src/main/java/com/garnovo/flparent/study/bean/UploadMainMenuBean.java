/*
 * Pairs an app code with an order code. Its only constructor takes both values, so there is no
 * no-argument constructor, and the setters can change either value later.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class UploadMainMenuBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int APPCode;
	private int OrderCode;
	
	public UploadMainMenuBean(int aPPCode, int orderCode) {
		super();
		APPCode = aPPCode;
		OrderCode = orderCode;
	}
	public int getAPPCode() {
		return APPCode;
	}
	public void setAPPCode(int aPPCode) {
		APPCode = aPPCode;
	}
	public int getOrderCode() {
		return OrderCode;
	}
	public void setOrderCode(int orderCode) {
		OrderCode = orderCode;
	}
	

}
