// Stand-in for the Hyphenate (Easemob) SDK's EMCallManager (voice/video calls). Calls go through the IM
// server, which isn't here: no call can be placed and none comes in, so there is never a call in progress.
package com.hyphenate.chat;

import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    public interface EMCallPushProvider {
        void onRemoteOffline(String to);
    }

    static final int CALL_NOT_IN_PROGRESS = 803;

    private final EMCallOptions callOptions = new EMCallOptions();
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private EMCallPushProvider pushProvider;

    EMCallManager() {
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void setPushProvider(EMCallPushProvider provider) {
        pushProvider = provider;
    }

    /** The broadcast an incoming call would be announced with. */
    public String getIncomingCallBroadcastAction() {
        android.content.Context context = EMClient.getInstance().getContext();
        return (context == null ? "" : context.getPackageName()) + ".action.incomingcall";
    }

    /** Null: no call is ever in progress here. */
    public EMCallSession getCurrentCallSession() {
        return null;
    }

    public void makeVoiceCall(String username, String ext, boolean record, boolean merge) throws EMServiceNotReadyException {
        throw notReachable(username);
    }

    public void makeVideoCall(String username, String ext, boolean record, boolean merge) throws EMServiceNotReadyException {
        throw notReachable(username);
    }

    private EMServiceNotReadyException notReachable(String username) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return new EMServiceNotReadyException(EMClient.USER_NOT_LOGIN, "not logged in");
        }
        return new EMServiceNotReadyException(EMClient.CALL_REMOTE_OFFLINE, username + " can't be reached: no call server on this device");
    }

    private void requireCall() throws HyphenateException {
        throw new HyphenateException(CALL_NOT_IN_PROGRESS, "no call in progress");
    }

    public void answerCall() throws HyphenateException {
        requireCall();
    }

    public void rejectCall() throws HyphenateException {
        requireCall();
    }

    public void endCall() throws HyphenateException {
        requireCall();
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        requireCall();
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        requireCall();
    }

    public void pauseVideoTransfer() throws HyphenateException {
        requireCall();
    }

    public void resumeVideoTransfer() throws HyphenateException {
        requireCall();
    }

    public void switchCamera() {
    }
}
