package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * Common fields of a reply from the WM (resource) server: status 0 means success, and ssk is the
 * session key the server hands out, which the app keeps and sends back with later requests.
 */
public class WMbean implements Serializable {

    /**
     * Zero is success, unlike Bean where 200 is; a status that is never set also reads 0.
     */
    private int status;
    private String ssk;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSsk() {
        return ssk;
    }

    public void setSsk(String ssk) {
        this.ssk = ssk;
    }
}
