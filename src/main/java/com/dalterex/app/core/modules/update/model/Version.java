package com.dalterex.app.core.modules.update.model;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.Serializable;

import app.timer.StringUtils;
import util.FileNameUtil;

/** A firmware or data version offered for a model: its number, category, download URL and local file. */
public class Version implements Serializable {

    public String model;
    public String version;
    public int category;
    public String downloadUrl;
    public String localPath;

    public String getModel() {
        return model;
    }

    public int getCategory() {
        return category;
    }

    /** The local file: localPath once known, else the download URL's file name in the cache folder. */
    public String getLocalPathByDownloadPath() {
        if (!StringUtils.isEmpty(localPath) || StringUtils.isEmpty(downloadUrl)) {
            return localPath;
        }
        return StorageMgr.TEMP_CACHE_FILE_PATH + FileNameUtil.getFileName(downloadUrl);
    }
}
