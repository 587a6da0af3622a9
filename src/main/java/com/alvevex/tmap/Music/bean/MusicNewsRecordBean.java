package com.alvevex.tmap.Music.bean;

/**
 * Play progress of one news item, uploaded in a MusicNesRecommendBean.
 */
public class MusicNewsRecordBean {
    private String uniquekey;
    private int playbackProgress;
    private String playTime;

    public MusicNewsRecordBean() {
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    public int getPlaybackProgress() {
        return playbackProgress;
    }

    public void setPlaybackProgress(int playbackProgress) {
        this.playbackProgress = playbackProgress;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
}
