package com.alvevex.tmap.view.activity.voiceCall;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.alvevex.tmap.EMCore.AudioRouteManager;
import com.alvevex.tmap.EMCore.CallSoundController;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.IncomCallInfo;
import com.alvevex.tmap.utils.CallSettings;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the voice-call screens. The call operations run in order on a handler thread:
 * 1 dials the user in showCallInfo (with outCallInfo as the call's extension), 2 answers, 3 rejects
 * and 4 ends the call. It keeps the ring sound, the audio route (speaker or headset) and the end
 * reason (callingState and the flags set by the screens), and writes one call record into the chat
 * with the other user when the screen closes.
 */
public abstract class CallActivity extends BaseActivity {

    protected static final String TAG = "CallActivity";
    private static final int MSG_CALL_MAKE_VOICE = 1;
    private static final int MSG_CALL_ANSWER = 2;
    private static final int MSG_CALL_REJECT = 3;
    private static final int MSG_CALL_END = 4;
    private static final int MSG_CALL_RELEASE_HANDLER = 5;

    /**
     * The state at close time picks the text of the saved call record.
     */
    protected enum CallingState {
        CANCELLED, NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME
    }

    protected CallingState callingState = CallingState.CANCELLED;
    protected Handler handler;
    protected AudioManager audioManager;
    protected SoundPool soundPool;
    protected int soundId;
    protected int streamId = -1;
    protected String callId;
    protected String username;
    protected String showCallInfo;
    protected String outCallInfo;
    /**
     * The call length shown when it ended; the incoming screen names it durationText, the outgoing
     * one chronometerText.
     */
    protected String durationText;
    protected String chronometerText;
    protected boolean unanswered;
    protected boolean declinedLocally;
    protected boolean refused;
    /**
     * Set when the call ends from the other side after it was connected.
     */
    protected boolean remoteHangUp;
    protected boolean otherHungUp;
    protected EMCallStateChangeListener emCallStateListener;
    protected EMCallStateChangeListener callStateChangeListener;
    /**
     * Ends a call nobody answered in time.
     */
    protected Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            unanswered = true;
            handler.sendEmptyMessage(MSG_CALL_END);
        }
    };

    private HandlerThread callThread;
    private boolean endedByMe;
    private boolean incoming;
    private Timer timer;
    private int seconds;
    private final EMCallStateChangeListener endWatcher = new EMCallStateChangeListener() {
        @Override
        public void onCallStateChanged(CallState callState, CallError error) {
            if (callState == CallState.DISCONNECTED && callingState == CallingState.NORMAL && !endedByMe
                    && error == CallError.ERROR_NONE) {
                remoteHangUp = true;
                otherHungUp = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        audioManager = (AudioManager) TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        TalkieLocationManager.callRecordSaved = false;
        callThread = new HandlerThread("callHandlerThread");
        callThread.start();
        handler = new Handler(callThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleCallMessage(msg.what);
            }
        };
        EMClient.getInstance().callManager().addCallStateChangeListener(endWatcher);
        super.onCreate(savedInstanceState);
    }

    private void handleCallMessage(int what) {
        LogManager.errorTagged(TAG, "handleMessage msg.what:" + what);
        try {
            switch (what) {
                case MSG_CALL_MAKE_VOICE:
                    IncomCallInfo callInfo = LoginHelper.parseIncomCallInfo(showCallInfo);
                    username = callInfo.getUserId();
                    CallSoundController.getInstance().onCallStarted();
                    EMClient.getInstance().callManager().makeVoiceCall(username, outCallInfo,
                            CallSettings.getInstance().isCallRecordEnabled(), CallSettings.getInstance().isCallMergeEnabled());
                    break;
                case MSG_CALL_ANSWER:
                    incoming = true;
                    stopRing();
                    CallSoundController.getInstance().onCallStarted();
                    EMClient.getInstance().callManager().answerCall();
                    break;
                case MSG_CALL_REJECT:
                    incoming = true;
                    stopRing();
                    refused = true;
                    endedByMe = true;
                    CallSoundController.getInstance().onCallEnded();
                    EMClient.getInstance().callManager().rejectCall();
                    break;
                case MSG_CALL_END:
                    stopRing();
                    endedByMe = true;
                    CallSoundController.getInstance().onCallEnded();
                    EMClient.getInstance().callManager().endCall();
                    break;
                case MSG_CALL_RELEASE_HANDLER:
                    handler.removeCallbacksAndMessages(null);
                    callThread.quit();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // The call could not be made or changed (not connected, user offline ...): the end
            // reason stays as it is and the screen closes from its DISCONNECTED handling. A call
            // that was never placed gets no DISCONNECTED, so a failed dial says so and closes here.
            LogManager.errorTagged(TAG, "call operation " + what + " failed: " + e);
            if (what == MSG_CALL_MAKE_VOICE) {
                runOnUiThread(() -> {
                    ToastUtil.showToast(getString(R.string.Connection_failure));
                    finish();
                });
            }
        }
    }

    private void stopRing() {
        if (soundPool != null && streamId != -1) {
            soundPool.stop(streamId);
            streamId = -1;
        }
    }

    private int loopRing() {
        if (soundPool == null) {
            return -1;
        }
        return soundPool.play(soundId, 1f, 1f, 1, -1, 1f);
    }

    /**
     * Plays the ringback of an outgoing call in a loop; returns its stream id.
     */
    protected int startRingtone() {
        return loopRing();
    }

    /**
     * Plays the ring of an incoming call in a loop; returns its stream id.
     */
    protected int playRingtone() {
        return loopRing();
    }

    /**
     * Call audio through the loudspeaker, or the headset when one is plugged in.
     */
    protected void enableSpeaker() {
        if (TalkieLocationManager.hasHeadsetPlug) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Call audio through the earpiece, or the headset when one is plugged in.
     */
    protected void disableSpeaker() {
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        if (TalkieLocationManager.hasHeadsetPlug) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
        }
    }

    /**
     * Ends the ring and gives the audio back (normal mode, microphone on).
     */
    protected void releaseAudio() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            streamId = -1;
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
    }

    /**
     * The incoming screen's name for releaseAudio, run when the call screen closes.
     */
    protected void resetCallUi() {
        releaseAudio();
    }

    /**
     * Counts the call's whole seconds.
     */
    public void startTimer() {
        timer = new Timer();
        seconds = -1;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                seconds++;
            }
        }, 0, 1000);
    }

    public int stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return seconds;
    }

    @Override
    public void recordingContent(String content) {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutRunnable);
        EMClient.getInstance().callManager().removeCallStateChangeListener(endWatcher);
        if (emCallStateListener != null) {
            EMClient.getInstance().callManager().removeCallStateChangeListener(emCallStateListener);
        }
        if (callStateChangeListener != null) {
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateChangeListener);
        }
        saveCallRecord();
        releaseAudio();
        handler.sendEmptyMessage(MSG_CALL_RELEASE_HANDLER);
        super.onDestroy();
    }

    /**
     * Writes the call's outcome as a text message (is_voice_call) into the chat with the other
     * user, once per call.
     */
    private void saveCallRecord() {
        if (TalkieLocationManager.callRecordSaved || TextUtils.isEmpty(username)) {
            return;
        }
        boolean inComing = incoming || declinedLocally || !TextUtils.isEmpty(getIntent().getStringExtra("incomeCallInfo"));
        String text;
        switch (callingState) {
            case NORMAL:
                String length = !TextUtils.isEmpty(durationText) ? durationText : chronometerText;
                text = getString(R.string.call_duration) + (length == null ? "" : length);
                break;
            case REFUSED:
                text = getString(R.string.Refused);
                break;
            case BEREFUSED:
                text = getString(R.string.The_other_party_has_refused_to);
                break;
            case UNANSWERED:
                text = inComing ? getString(R.string.Has_been_cancelled_byother) : getString(R.string.did_not_answer);
                break;
            case OFFLINE:
                text = getString(R.string.The_other_is_not_online);
                break;
            case NO_RESPONSE:
                text = getString(R.string.The_other_party_did_not_answer);
                break;
            case BUSY:
                text = inComing ? getString(R.string.Has_been_cancelled_byother) : getString(R.string.The_other_is_on_the_phone);
                break;
            case VERSION_NOT_SAME:
                text = getString(R.string.call_version_inconsistent);
                break;
            default:
                text = endedByMe ? getString(R.string.Has_been_cancelled_byme) : getString(R.string.Has_been_cancelled);
                break;
        }
        EMMessage message;
        if (inComing) {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(username);
        } else {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setTo(username);
        }
        message.addBody(new EMTextMessageBody(text));
        message.setAttribute("is_voice_call", true);
        if (callId != null) {
            message.setMsgId(callId);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setUnread(false);
        EMClient.getInstance().chatManager().saveMessage(message);
        TalkieLocationManager.callRecordSaved = true;
    }
}
