package feature;

import app.oem.OemUtils;

/** Switches for the cloud features of the album: the cloud album itself and uploading to it. */
public class FeatureConfig {

    public boolean uploadEnabled = true;

    public boolean isCloudEnabled() {
        return OemUtils.isCloudSyncAllowed();
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }
}
