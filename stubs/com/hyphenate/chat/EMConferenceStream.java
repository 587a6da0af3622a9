// Stand-in for the Hyphenate (Easemob) SDK's EMConferenceStream: one member's media stream in a conference.
package com.hyphenate.chat;

public class EMConferenceStream {
    public enum StreamType {
        NORMAL, DESKTOP
    }

    private String streamId;
    private String streamName;
    private String memberName;
    private String username;
    private String extension;
    private boolean videoOff;
    private boolean audioOff;

    public String getStreamId() {
        return streamId;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getUsername() {
        return username;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isVideoOff() {
        return videoOff;
    }

    public boolean isAudioOff() {
        return audioOff;
    }
}
