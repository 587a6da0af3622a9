package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of a report (举报) of a user, group or post.
 */
public class ReportInfoBean implements Serializable {
    private String targetId;
    private String targetName;
    private String targetType;
    private String content;

    public ReportInfoBean() {
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
