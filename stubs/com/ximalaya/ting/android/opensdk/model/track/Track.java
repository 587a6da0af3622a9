// Stand-in for the Ximalaya open SDK's Track (an album's sound), played by XmPlayerManager from its downloadUrl.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track extends PlayableModel {
    private String trackTitle;
    private String coverUrlMiddle;
    private String downloadUrl;
    private int duration;
    private String sequenceId;
    private Announcer announcer;
    private SubordinatedAlbum album;
    private int orderPositionInAlbum;
    private int orderNum;
    private int orderPositon;
    private int blockIndex;
    private int blockNum;
    private long createdAt;

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    public int getOrderPositionInAlbum() {
        return orderPositionInAlbum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getOrderPositon() {
        return orderPositon;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public int getBlockNum() {
        return blockNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
