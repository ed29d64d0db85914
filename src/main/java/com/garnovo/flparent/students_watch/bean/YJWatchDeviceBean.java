/*
 * Holds a parent user id, an IMEI and an RFID as strings, all defaulting to empty strings.
 */
package com.garnovo.flparent.students_watch.bean;

public class YJWatchDeviceBean implements java.io.Serializable {

    private String PARENT_USERID = "";

    private String IMEI = "";

    private String RFID = "";

    /**
     * Sets only the user id and IMEI; RFID stays an empty string until setRFID is called.
     */
    public YJWatchDeviceBean(String PARENT_USERID, String IMEI){
        this.PARENT_USERID = PARENT_USERID;
        this.IMEI = IMEI;
    }

    public String getPARENT_USERID() {
        return PARENT_USERID;
    }

    public void setPARENT_USERID(String PARENT_USERID) {
        this.PARENT_USERID = PARENT_USERID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {

        this.IMEI = IMEI;
    }

    public String getRFID() {
        return RFID;
    }

    public void setRFID(String RFID) {
        this.RFID = RFID;
    }

}
