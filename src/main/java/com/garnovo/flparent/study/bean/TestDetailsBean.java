/*
 * Holds a test's results: overall score figures, plus one Question entry per subject with its
 * score, grade and class rankings, user and subject photo path. Every value is a String and starts
 * as null, so callers must parse numbers themselves.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.List;

public class TestDetailsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Scores are strings, so comparing them as text misorders numbers. For example,
	 * "100".compareTo("95") is negative because '1' sorts before '9'.
	 */
	private String SUMSCORE;
	private String SUMSCOREGRADER;
	private String SUMSCORECLASS;
	/**
	 * Null until setQUESTION is called, so callers must check before iterating.
	 */
	private List<Question> QUESTION;

	public String getSUMSCORE() {
		return SUMSCORE;
	}

	public void setSUMSCORE(String sUMSCORE) {
		SUMSCORE = sUMSCORE;
	}

	public String getSUMSCOREGRADER() {
		return SUMSCOREGRADER;
	}

	public void setSUMSCOREGRADER(String sUMSCOREGRADER) {
		SUMSCOREGRADER = sUMSCOREGRADER;
	}

	public String getSUMSCORECLASS() {
		return SUMSCORECLASS;
	}

	public void setSUMSCORECLASS(String sUMSCORECLASS) {
		SUMSCORECLASS = sUMSCORECLASS;
	}

	public List<Question> getQUESTION() {
		return QUESTION;
	}

	public void setQUESTION(List<Question> qUESTION) {
		QUESTION = qUESTION;
	}

	/**
	 * Inner, non-static class: each Question needs an enclosing TestDetailsBean, and serializing a
	 * Question also writes out that enclosing bean.
	 */
	public class Question implements Serializable {

		private static final long serialVersionUID = 1L;
		private String SUBJECTID;
		private String SUBJECTNAME;
		private String SCORE;
		/**
		 * Rankings are strings too. A rank such as "3" must be parsed before arithmetic, such as
		 * computing the gap to another rank.
		 */
		private String GRADERANKING;
		private String CLSRANKING;
		private String FK_USERID;
		private String FK_USERNAME;
		private String SUBJECTPHOTOURL;
		public String getSUBJECTID() {
			return SUBJECTID;
		}
		public void setSUBJECTID(String sUBJECTID) {
			SUBJECTID = sUBJECTID;
		}
		public String getSUBJECTNAME() {
			return SUBJECTNAME;
		}
		public void setSUBJECTNAME(String sUBJECTNAME) {
			SUBJECTNAME = sUBJECTNAME;
		}
		public String getSCORE() {
			return SCORE;
		}
		public void setSCORE(String sCORE) {
			SCORE = sCORE;
		}
		public String getGRADERANKING() {
			return GRADERANKING;
		}
		public void setGRADERANKING(String gRADERANKING) {
			GRADERANKING = gRADERANKING;
		}
		public String getCLSRANKING() {
			return CLSRANKING;
		}
		public void setCLSRANKING(String cLSRANKING) {
			CLSRANKING = cLSRANKING;
		}
		public String getFK_USERID() {
			return FK_USERID;
		}
		public void setFK_USERID(String fK_USERID) {
			FK_USERID = fK_USERID;
		}
		public String getFK_USERNAME() {
			return FK_USERNAME;
		}
		public void setFK_USERNAME(String fK_USERNAME) {
			FK_USERNAME = fK_USERNAME;
		}
		public String getSUBJECTPHOTOURL() {
			return SUBJECTPHOTOURL;
		}
		public void setSUBJECTPHOTOURL(String sUBJECTPHOTOURL) {
			SUBJECTPHOTOURL = sUBJECTPHOTOURL;
		}


	}

}
