/*
 * Carries a double amount and an int flag, both starting at 0; because the class is Serializable,
 * an instance can travel whole through Java serialization.
 */
package com.garnovo.flparent.contacts.bean;

import java.io.Serializable;

public class OtherBean implements Serializable{

	private double ADDINTEGRATION = 0;
	private int ISFULL = 0;
	
	public double getADDINTEGRATION() {
		return ADDINTEGRATION;
	}
	public void setADDINTEGRATION(double aDDINTEGRATION) {
		ADDINTEGRATION = aDDINTEGRATION;
	}
	public int getISFULL() {
		return ISFULL;
	}
	public void setISFULL(int iSFULL) {
		ISFULL = iSFULL;
	}
}
