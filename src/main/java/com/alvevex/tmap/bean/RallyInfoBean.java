package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 集结活动: the rally attached to a community post.
 */
public class RallyInfoBean implements Serializable {
    private String id;
    private String activityName;
    private long beginTime;
    private long endTime;
    private long prizeBeginTime;
    private long prizeEndTime;

    public String getId() {
        return id;
    }

    public String getActivityName() {
        return activityName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getPrizeBeginTime() {
        return prizeBeginTime;
    }

    public long getPrizeEndTime() {
        return prizeEndTime;
    }
}
