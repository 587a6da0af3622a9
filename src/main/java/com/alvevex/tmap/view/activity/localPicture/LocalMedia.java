package com.alvevex.tmap.view.activity.localPicture;

import java.io.Serializable;

/**
 * A picture or video of the phone's gallery, as LocalMediaLoader lists it.
 */
public class LocalMedia implements Serializable {
    private String path;
    private long duration;
    private String mimeType;
    private String angle;

    public LocalMedia(String path, long duration, String mimeType, String angle) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.angle = angle;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getAngle() {
        return angle;
    }
}
