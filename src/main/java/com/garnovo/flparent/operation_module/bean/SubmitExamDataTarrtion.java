/*
 * Serializable wrapper that puts a SubmitExamDataRrata under data, so readers go through data and
 * then cardInfo or exam.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

public class SubmitExamDataTarrtion implements Serializable {
    private SubmitExamDataRrata data;

    public SubmitExamDataRrata getData() {
        return data;
    }

    public void setData(SubmitExamDataRrata data) {
        this.data = data;
    }
}
