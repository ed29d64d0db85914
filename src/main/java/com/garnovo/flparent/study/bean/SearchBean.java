/*
 * Carries search results as two lists, app models and group members. It also defines two static
 * nested types: ShowDataBean, a single row to display, tagged with a SearchType and the search
 * keyword, and Model, a single app entry. Both lists are null until their setters run.
 */
package com.garnovo.flparent.study.bean;

import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {
	/**
	 * Names three kinds of search row; a ShowDataBean records one of them in its type field.
	 */
	public static enum SearchType{
		APP_MODEL,GROUP_MEMBER,SEARCH_RESOURCE
	}
	private List<Model> MODEL;
	private List<ContactGroupChildDataBean> GROUPMEMEBERS;
	
	public List<Model> getMODEL() {
		return MODEL;
	}
	public void setMODEL(List<Model> mODEL) {
		MODEL = mODEL;
	}
	public List<ContactGroupChildDataBean> getGROUPMEMEBERS() {
		return GROUPMEMEBERS;
	}
	public void setGROUPMEMEBERS(List<ContactGroupChildDataBean> gROUPMEMEBERS) {
		GROUPMEMEBERS = gROUPMEMEBERS;
	}
	/**
	 * Static, so rows can be built without a SearchBean instance. Nothing here ties type to
	 * whether model or member is filled; both start null.
	 */
	public static class ShowDataBean implements Serializable{
		private SearchType type;
		private Model model;
		private ContactGroupChildDataBean member;
		/**
		 * Stored per row, so each ShowDataBean carries its own keyword independently of the
		 * others.
		 */
		private String searchKeyWord;
		
		public SearchType getType() {
			return type;
		}
		public void setType(SearchType type) {
			this.type = type;
		}
		public Model getModel() {
			return model;
		}
		public void setModel(Model model) {
			this.model = model;
		}
		public ContactGroupChildDataBean getMember() {
			return member;
		}
		public void setMember(ContactGroupChildDataBean member) {
			this.member = member;
		}
		public String getSearchKeyWord() {
			return searchKeyWord;
		}
		public void setSearchKeyWord(String searchKeyWord) {
			this.searchKeyWord = searchKeyWord;
		}
		
	}
	/**
	 * Static like ShowDataBean. Its int fields default to 0 and its strings to null until set.
	 */
	public static class Model implements Serializable{
		private int APPCODE;
		private String APPNAME;
		private String APP_URL;
		private String ICON;
		private int ISTATIC;
		private int ORDERCODE;
		public int getAPPCODE() {
			return APPCODE;
		}
		public void setAPPCODE(int aPPCODE) {
			APPCODE = aPPCODE;
		}
		public String getAPPNAME() {
			return APPNAME;
		}
		public void setAPPNAME(String aPPNAME) {
			APPNAME = aPPNAME;
		}
		public String getAPP_URL() {
			return APP_URL;
		}
		public void setAPP_URL(String aPP_URL) {
			APP_URL = aPP_URL;
		}
		public String getICON() {
			return ICON;
		}
		public void setICON(String iCON) {
			ICON = iCON;
		}
		public int getISTATIC() {
			return ISTATIC;
		}
		public void setISTATIC(int iSTATIC) {
			ISTATIC = iSTATIC;
		}
		public int getORDERCODE() {
			return ORDERCODE;
		}
		public void setORDERCODE(int oRDERCODE) {
			ORDERCODE = oRDERCODE;
		}
		
	}
}
