/*
 * Wraps one playable item, either a TrackData or a RadioListById from the Ximalaya SDK, with
 * display and playback options. dataType records which one is set: 1 for a track, 2 for a radio
 * list, 0 for neither. Constructors without a dataType argument derive it from which object is
 * non-null, with the track taking priority when both are given; those with the argument store it
 * as passed, unchecked against the objects. The setters do not recompute dataType, so replacing
 * trackData or radioListById later leaves it unchanged unless setDataType is also called.
 */
package com.alvevex.tmap.bean;

import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;

public class MediaInfo {
    private TrackData trackData;
    private RadioListById radioListById;
    private int showTime;
    /**
     * Stays 0 when the no-arg constructor is used.
     */
    private int dataType = 0;

    /**
     * Defaults to 1; this class stores the value without interpreting it.
     */
    private int playType = 1;//播放形式

    private boolean isPlayWithStart = false; //是否直接开始播放


    public MediaInfo() {
    }

    public MediaInfo(TrackData trackData, RadioListById radioListById, int showTime, int playType) {
        this.trackData = trackData;
        this.radioListById = radioListById;
        this.showTime = showTime;
        this.playType = playType;
        // The track wins when both are non-null: (track, radio) gives 1, (null, radio) gives 2,
        // (null, null) gives 0.
        if (trackData != null) {
            dataType = 1;
        } else if (radioListById != null) {
            dataType = 2;
        } else {
            dataType = 0;
        }
    }

    /**
     * dataType is stored as given even if it contradicts which object is non-null.
     */
    public MediaInfo(TrackData trackData, RadioListById radioListById, int showTime, int dataType, int playType) {
        this.trackData = trackData;
        this.radioListById = radioListById;
        this.showTime = showTime;
        this.dataType = dataType;
        this.playType = playType;
    }

    public MediaInfo(TrackData trackData, RadioListById radioListById, int showTime, int dataType, int playType, boolean isPlayWithStart) {
        this.trackData = trackData;
        this.radioListById = radioListById;
        this.showTime = showTime;
        this.dataType = dataType;
        this.playType = playType;
        this.isPlayWithStart = isPlayWithStart;
    }

    /**
     * Derives dataType the same way as the four-argument constructor; it differs from the overload
     * below only in where the isPlayWithStart argument sits.
     */
    public MediaInfo(TrackData trackData, boolean isPlayWithStart, RadioListById radioListById, int showTime, int playType) {
        this.trackData = trackData;
        this.radioListById = radioListById;
        this.showTime = showTime;
        this.playType = playType;
        this.isPlayWithStart = isPlayWithStart;
        if (trackData != null) {
            dataType = 1;
        } else if (radioListById != null) {
            dataType = 2;
        } else {
            dataType = 0;
        }
    }

    /**
     * Delegates to the four-argument constructor so that dataType is derived there, then sets the
     * start flag.
     */
    public MediaInfo(TrackData trackData, RadioListById radioListById, int showTime, int playType, boolean isPlayWithStart) {
        this(trackData, radioListById, showTime, playType);
        this.isPlayWithStart = isPlayWithStart;
    }

    public TrackData getTrackData() {
        return trackData;
    }

    public void setTrackData(TrackData trackData) {
        this.trackData = trackData;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public RadioListById getRadioListById() {
        return radioListById;
    }

    public void setRadioListById(RadioListById radioListById) {
        this.radioListById = radioListById;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public boolean isPlayWithStart() {
        return isPlayWithStart;
    }

    public void setPlayWithStart(boolean playWithStart) {
        isPlayWithStart = playWithStart;
    }


    @Override
    public String toString() {
        return "MediaInfo{" +
                "trackData=" + trackData +
                ", radioListById=" + radioListById +
                ", showTime=" + showTime +
                ", dataType=" + dataType +
                ", playType=" + playType +
                ", isPlayWithStart=" + isPlayWithStart +
                '}';
    }
}
