package model;

/**
 * Stand-in for model.UpdateConfig of the UpdateAppUtils library (not served here).
 * Holds the update settings that the app sets; only the members the app calls.
 */
public class UpdateConfig {

    private boolean checkWifi;
    private boolean force;
    private int notifyImgRes;

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public boolean isForce() {
        return force;
    }
}
