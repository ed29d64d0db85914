/*
 * Serializable holder for two lists of MainMenuBean, MYMODE and OTHERMODE. Both start as null, and
 * the setters store the caller's list references without copying.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.List;

public class MainMenuManageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<MainMenuBean> MYMODE;
    private List<MainMenuBean> OTHERMODE;


    public List<MainMenuBean> getMYMODE() {
        return MYMODE;
    }

    public void setMYMODE(List<MainMenuBean> mYMODE) {
        MYMODE = mYMODE;
    }

    public List<MainMenuBean> getOTHERMODE() {
        return OTHERMODE;
    }

    public void setOTHERMODE(List<MainMenuBean> oTHERMODE) {
        OTHERMODE = oTHERMODE;
    }

}
