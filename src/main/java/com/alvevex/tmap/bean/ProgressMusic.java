/*
 * Holds a playback position and a total duration as ints, in whatever unit the caller uses, and
 * can be serialized.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class ProgressMusic implements Serializable {
    private int currPos;
    private int duration;
    /**
     * Leaves both values at 0.
     */
    public ProgressMusic() {
        super();
    }
    /**
     * No check that currPos stays within duration.
     */
    public ProgressMusic(int currPos, int duration) {
        this.currPos = currPos;
        this.duration = duration;
    }
    public int getCurrPos() {
        return currPos;
    }

    public void setCurrPos(int currPos) {
        this.currPos = currPos;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * For example, currPos 15000 and duration 60000 print as ProgressMusic{currPos=15000,
     * duration=60000}.
     */
    @Override
    public String toString() {
        return "ProgressMusic{" +
                "currPos=" + currPos +
                ", duration=" + duration +
                '}';
    }
}
