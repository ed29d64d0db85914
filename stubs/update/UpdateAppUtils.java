package update;

import android.util.Log;

import model.UpdateConfig;

/**
 * Stand-in for update.UpdateAppUtils of the UpdateAppUtils library (not served here).
 * It does not download or install anything and shows no dialog: update() only logs the
 * update that would have been offered.
 */
public class UpdateAppUtils {

    private static final String TAG = "UpdateAppUtils";

    private String apkUrl;
    private String updateTitle;
    private String updateContent;
    private UpdateConfig updateConfig = new UpdateConfig();

    private UpdateAppUtils() {
    }

    /** A new builder for each update check, like the library's entry point. */
    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public void update() {
        Log.i(TAG, "update offered (not installed by this stand-in): title=" + updateTitle
                + ", force=" + updateConfig.isForce() + ", url=" + apkUrl
                + ", content=" + updateContent);
    }
}
