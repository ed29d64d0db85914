package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * Reply of the file upload: msg holds the uploaded file's path on success.
 */
public class Bean implements Serializable {

    private int status;
    /**
     * On success this holds the uploaded file's path, so status must be checked before the value
     * is used as a path.
     */
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
