// Stand-in for the Hyphenate (Easemob) SDK's EMConference: a joined conference (never handed out here,
// since conferences need the server).
package com.hyphenate.chat;

public abstract class EMConference {
    public abstract String getConferenceId();

    public abstract EMConferenceManager.EMConferenceRole getConferenceRole();

    public abstract void setPubStreamId(String streamId, EMConferenceStream.StreamType type);
}
