// Stand-in for the Ximalaya open SDK's Schedule: one programme slot of a station, played from its listenBackUrl.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    private String startTime;
    private String endTime;
    private Program relatedProgram;
    private String listenBackUrl;
    private String radioName;
    private long radioId;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Program getRelatedProgram() {
        return relatedProgram;
    }

    public void setRelatedProgram(Program relatedProgram) {
        this.relatedProgram = relatedProgram;
    }

    public String getListenBackUrl() {
        return listenBackUrl;
    }

    public String getRadioName() {
        return radioName;
    }

    public long getRadioId() {
        return radioId;
    }
}
