/*
 * Public fields describing an available app update: version, log, download URL and size.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class CustomResult implements Serializable {
    public boolean hasUpdate;
    public boolean isIgnorable;
    public int versionCode;
    public String versionName;
    public String updateLog;
    public String apkUrl;
    public long apkSize;
}
