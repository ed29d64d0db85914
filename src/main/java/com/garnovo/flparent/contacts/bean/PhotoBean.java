/*
 * Describes one album by name, numeric id, creation time text and a photo count, and holds the
 * list of PhotoAlbum entries. RegisterResponse and PhotoResponse keep lists of these albums.
 */
package com.garnovo.flparent.contacts.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoBean implements Serializable{

	private String ALBUMNAME = "";
	private int CLASSALBUMID = 0;
	private String CREATETIME = "";
	/**
	 * Stored on its own and not derived from the list, so this count can differ from the size of
	 * CLASSALBUMPHOTO.
	 */
	private int PHOTOCOUNT = 0;
	/**
	 * Unlike the other fields, this list has no default, so getCLASSALBUMPHOTO returns null until
	 * it is set.
	 */
	private List<PhotoAlbum> CLASSALBUMPHOTO;


	public String getALBUMNAME() {
		return ALBUMNAME;
	}

	public void setALBUMNAME(String aLBUMNAME) {
		ALBUMNAME = aLBUMNAME;
	}

	public int getCLASSALBUMID() {
		return CLASSALBUMID;
	}

	public void setCLASSALBUMID(int cLASSALBUMID) {
		CLASSALBUMID = cLASSALBUMID;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}


	public List<PhotoAlbum> getCLASSALBUMPHOTO() {
		return CLASSALBUMPHOTO;
	}

	public void setCLASSALBUMPHOTO(List<PhotoAlbum> CLASSALBUMPHOTO) {
		this.CLASSALBUMPHOTO = CLASSALBUMPHOTO;
	}

	public int getPHOTOCOUNT() {
		return PHOTOCOUNT;
	}

	public void setPHOTOCOUNT(int PHOTOCOUNT) {
		this.PHOTOCOUNT = PHOTOCOUNT;
	}
}
