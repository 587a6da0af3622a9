package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 版本更新: the newest app version and where to get it.
 */
public class UpdateResponseBean implements Serializable {
    private String versionCode;
    private String versionName;
    private String versionDescription;
    private String downloadUrl;
    private String fileSize;
    private String forcedupdate;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getForcedupdate() {
        return forcedupdate;
    }
}
