// Stand-in for the Hyphenate (Easemob) SDK's EMStreamParam: what a published conference stream carries.
package com.hyphenate.chat;

public class EMStreamParam {
    private EMConferenceStream.StreamType streamType = EMConferenceStream.StreamType.NORMAL;
    private boolean videoOff;
    private boolean audioOff;

    public void setStreamType(EMConferenceStream.StreamType streamType) {
        this.streamType = streamType;
    }

    public void setVideoOff(boolean videoOff) {
        this.videoOff = videoOff;
    }

    public boolean isVideoOff() {
        return videoOff;
    }

    public void setAudioOff(boolean audioOff) {
        this.audioOff = audioOff;
    }

    public boolean isAudioOff() {
        return audioOff;
    }

    @Override
    public String toString() {
        return "stream{type:" + streamType + ", videoOff:" + videoOff + ", audioOff:" + audioOff + "}";
    }
}
