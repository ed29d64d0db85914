package com.garnovo.flparent.operation_module.event;

import java.io.Serializable;

/**
 * Posted when answers were committed or an item was reported finished: status 0 asks the job detail screen to
 * reload, 1 only tells that an item was finished.
 */
public class CommitAnswerSucceedEvent implements Serializable {

    /**
     * An event posted without setStatus keeps 0, which asks the job detail screen to reload.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
