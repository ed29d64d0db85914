/*
 * Serializable holder for one banner entry: an id, name, type, sort number and two URL strings,
 * with plain getters and setters and no validation. Fields start unset, meaning null strings and
 * zero numbers.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String BANNERHTMLURL;
	private int BANNERID;
	private String BANNERNAME;
	private String BANNERTYPE;
	private String BANNERURL ;
	private int SORTNO;

	public String getBANNERHTMLURL() {
		return BANNERHTMLURL;
	}

	public void setBANNERHTMLURL(String bANNERHTMLURL) {
		BANNERHTMLURL = bANNERHTMLURL;
	}

	public int getBANNERID() {
		return BANNERID;
	}

	public void setBANNERID(int bANNERID) {
		BANNERID = bANNERID;
	}

	public String getBANNERNAME() {
		return BANNERNAME;
	}

	public void setBANNERNAME(String bANNERNAME) {
		BANNERNAME = bANNERNAME;
	}

	public String getBANNERTYPE() {
		return BANNERTYPE;
	}

	public void setBANNERTYPE(String bANNERTYPE) {
		BANNERTYPE = bANNERTYPE;
	}

	public String getBANNERURL() {
		return BANNERURL;
	}

	public void setBANNERURL(String bANNERURL) {
		BANNERURL = bANNERURL;
	}

	public int getSORTNO() {
		return SORTNO;
	}

	public void setSORTNO(int sORTNO) {
		SORTNO = sORTNO;
	}

	

}
