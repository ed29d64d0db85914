/*
 * Wraps a list of RelevantPhotos entries in a Bean subclass.
 */
package com.garnovo.flparent.contacts.bean;

import com.garnovo.flparent.activity.bean.Bean;

import java.util.List;

public class RelevantPhotosResponse  extends Bean{
    /**
     * Has no default, so getResponse returns null until setResponse is called, unlike
     * CircleRegisterBanResponse and RegisterResponse.
     */
    private List<RelevantPhotos> response;

    public List<RelevantPhotos> getResponse() {
        return response;
    }

    public void setResponse(List<RelevantPhotos> response) {
        this.response = response;
    }

}
