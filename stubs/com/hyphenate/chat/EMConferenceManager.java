// Stand-in for the Hyphenate (Easemob) SDK's EMConferenceManager (audio conferences, used for the talkie).
// Conferences run on the Easemob media server, which isn't here: joining or creating one fails through the
// callback, so no conference is ever joined and the stream calls report that.
package com.hyphenate.chat;

import com.hyphenate.EMConferenceListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConferenceManager {
    public enum EMConferenceRole {
        Audience, Talker, Admin
    }

    public enum EMConferenceType {
        SmallCommunication, LargeCommunication, LiveStream
    }

    static final int NOT_IN_CONFERENCE = 804;

    private final List<EMConferenceListener> listeners = new CopyOnWriteArrayList<>();
    private String accessToken;
    private String appKey;
    private String username;

    EMConferenceManager() {
    }

    public void addConferenceListener(EMConferenceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConferenceListener(EMConferenceListener listener) {
        listeners.remove(listener);
    }

    /** Keeps the media-server credentials for the next join. */
    public void set(String accessToken, String appKey, String username) {
        this.accessToken = accessToken;
        this.appKey = appKey;
        this.username = username;
    }

    private static <T> void fail(EMValueCallBack<T> callback, int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void joinConference(String confId, String password, EMValueCallBack<EMConference> callback) {
        fail(callback, EMClient.SERVER_NOT_REACHABLE, "no Easemob media server on this device");
    }

    public void createAndJoinConference(EMConferenceType type, String password, EMValueCallBack<EMConference> callback) {
        fail(callback, EMClient.SERVER_NOT_REACHABLE, "no Easemob media server on this device");
    }

    public void exitConference(EMValueCallBack<?> callback) {
        fail(callback, NOT_IN_CONFERENCE, "not in a conference");
    }

    public List<EMConferenceMember> getConferenceMemberList() {
        return new ArrayList<>();
    }

    public void publish(EMStreamParam param, EMValueCallBack<String> callback) {
        fail(callback, NOT_IN_CONFERENCE, "not in a conference");
    }

    public void unpublish(String streamId, EMValueCallBack<String> callback) {
        fail(callback, NOT_IN_CONFERENCE, "not in a conference");
    }

    public void subscribe(EMConferenceStream stream, Object surfaceView, EMValueCallBack<String> callback) {
        fail(callback, NOT_IN_CONFERENCE, "not in a conference");
    }

    public void unsubscribe(EMConferenceStream stream, EMValueCallBack<String> callback) {
        fail(callback, NOT_IN_CONFERENCE, "not in a conference");
    }

    public void setConferenceAttribute(String key, String value, EMValueCallBack<Void> callback) {
        fail(callback, NOT_IN_CONFERENCE, "not in a conference");
    }

    public void startMonitorSpeaker(int interval) {
    }

    public void stopMonitorSpeaker() {
    }

    public void muteRemoteAudio(String streamId, boolean mute) {
    }

    public void closeVoiceTransfer() {
    }
}
