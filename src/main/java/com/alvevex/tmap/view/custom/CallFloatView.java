/*
 * Drives one voice or video call from a floating view through the Hyphenate call manager. Call
 * actions are posted as message codes to a handler on a private background thread, which places,
 * answers, rejects or ends the call and stops the looping ring sound. Audio mode and route follow
 * the shared headset flag in TalkieLocationManager and are reapplied whenever a headset bus event
 * arrives. On teardown, destroy saves at most one local call-record message chosen from
 * callingState and the end flags, restores normal audio, detaches its listeners and finally quits
 * the handler thread.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.AudioRouteManager;
import com.alvevex.tmap.EMCore.CallSoundController;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.IncomCallInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.CallSettings;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;

import java.util.Timer;
import java.util.TimerTask;

public class CallFloatView extends FrameLayout {
    public static final String TAG = "CallFloatView";

    /**
     * Codes understood by handler; the video and voice codes share one case body, and the release
     * code quits the thread, so it must be the last one processed.
     */
    protected final int MSG_CALL_MAKE_VIDEO = 0;
    protected final int MSG_CALL_MAKE_VOICE = 1;
    protected final int MSG_CALL_ANSWER = 2;
    protected final int MSG_CALL_REJECT = 3;
    protected final int MSG_CALL_END = 4;
    protected final int MSG_CALL_RELEASE_HANDLER = 5;
    protected final int MSG_CALL_SWITCH_CAMERA = 6;

    protected String msgid;
    protected boolean endCallTriggerByMe = false;
    protected boolean endCallByTimeOut = false;
    protected boolean isRefused = false;
    protected boolean isInComingCall;
    protected String username;
    protected EMCallStateChangeListener callStateListener;

    /**
     * Starts as CANCELLED, so a call torn down before any state change is recorded as cancelled
     * for an outgoing call and produces no record for an incoming one.
     */
    protected CallingState callingState = CallingState.CANCELLED;
    protected boolean isAnswered = false;
    /**
     * 0 marks the saved record as a voice call; any other value marks it as video.
     */
    protected int callType = 0;
    protected Ringtone ringtone;
    protected AudioManager audioManager;
    public boolean isPlaying = false;

    protected SoundPool soundPool;
    /**
     * Stream ID returned by SoundPool.play for the ring; reset to -1 each time a handler case
     * stops the ring.
     */
    protected int streamID = -1;

    protected boolean isSpeakerState = true;

    HandlerThread callHandlerThread;

    public Handler handler;
    private Context context;


    /**
     * Raw call info that LoginHelper parses when a call is placed; its user id becomes both
     * username and the callee.
     */
    protected String ShowCallInfo;
    /**
     * Appended after the duration label when a NORMAL call is recorded.
     */
    protected String callDruationText;
    /**
     * Sound ID handed to SoundPool.play as the outgoing ring.
     */
    protected int outgoing;
    /**
     * Extension string sent with makeVoiceCall; video calls send an empty string instead.
     */
    protected String outCallInfo;

    protected FloatViewListener floatViewListener;
    /**
     * Sets the timeout flag before posting MSG_CALL_END, so that saveCallRecord later writes the
     * "did not answer" text for an outgoing CANCELLED call instead of "cancelled by me".
     * MSG_CALL_RELEASE_HANDLER removes it from handler if it is still pending there.
     */
    Runnable timeoutHangup = new Runnable() {

        @Override
        public void run() {
            endCallByTimeOut = true;
            LogManager.errorTagged("callingState", "timeoutHangup callingState === " + callingState);
            handler.sendEmptyMessage(MSG_CALL_END);
        }
    };

    public CallFloatView(Context context) {
        super(context);
        // The thread and handler are built before init, so handler is non-null by the time
        // anything can post to it.
        initCallHandler();
        this.context = context;
        init(context);
    }

    public CallFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCallHandler();
        this.context = context;
        init(context);
    }

    /**
     * All call operations run one at a time on this single background looper, so a make, answer,
     * reject or end never overlaps another, and each message runs in the order it was posted.
     */
    private void initCallHandler() {
        callHandlerThread = new HandlerThread("callHandlerThread");
        callHandlerThread.start();

        handler = new Handler(callHandlerThread.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                EMLog.d("EMCallManager CallActivity", "handleMessage ---enter block--- msg.what:" + msg.what);
                LogManager.errorTagged(TAG, "handleMessage ---enter block--- msg.what:" + msg.what);
                switch (msg.what) {

                    // This case has an empty block and no break, so a video request falls through
                    // into the voice case, which then picks makeVideoCall or makeVoiceCall by
                    // checking msg.what.
                    case MSG_CALL_MAKE_VIDEO: {
                    }

                    case MSG_CALL_MAKE_VOICE: {

                        try {
                            boolean isSpea = CallSettings.getInstance().isCallRecordEnabled();
                            boolean isListen = CallSettings.getInstance().isCallMergeEnabled();

                            // The callee comes from ShowCallInfo, so that field must be set before
                            // either make code is posted.
                            final IncomCallInfo incomCallInfo = LoginHelper.parseIncomCallInfo(ShowCallInfo);
                            username = incomCallInfo.getUserId();
                            if (msg.what == MSG_CALL_MAKE_VIDEO) {
                                EMClient.getInstance().callManager().makeVideoCall(incomCallInfo.getUserId(), "", isSpea, isListen);
                            } else {

                                // The sound controller is told the call started before dialing;
                                // only the voice path does this and sends the invitation message
                                // afterwards.
                                CallSoundController.getInstance().onCallStarted();
                                EMClient.getInstance().callManager().makeVoiceCall(incomCallInfo.getUserId(), outCallInfo, isSpea, isListen);

                                // 发送语音通话邀请消息
                                sendCallRecordMessage();
                            }
                        } catch (EMServiceNotReadyException e) {
                            e.printStackTrace();

                            String st1 = e.getMessage();
                            // Each known service error code is mapped to a localized message; any
                            // other code keeps the exception's own message, which is only logged.
                            if (e.getErrorCode() == 802) {
                                st1 = getResources().getString(R.string.The_other_is_not_online);
                            } else if (e.getErrorCode() == 201) {
                                st1 = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
                            } else if (e.getErrorCode() == 101) {
                                st1 = getResources().getString(R.string.illegal_user_name);
                            } else if (e.getErrorCode() == 801) {
                                st1 = getResources().getString(R.string.The_other_is_on_the_phone);
                            } else if (e.getErrorCode() == 2) {
                                st1 = getResources().getString(R.string.can_not_connect_chat_server_connection);
                            }
                            LogManager.errorTagged(TAG, "MSG_CALL_MAKE_VOICE :" + st1);
                            // Called on the handler thread, destroy posts MSG_CALL_END and
                            // MSG_CALL_RELEASE_HANDLER to this same queue, so they run only after
                            // this message returns.
                            destroy();
                        }

                    }
                    break;

                    case MSG_CALL_ANSWER: {
                        EMLog.d(TAG, "MSG_CALL_ANSWER");
                        LogManager.errorTagged(TAG, "MSG_CALL_ANSWER");
                        // Answering first stops and releases the ring; the same four steps open
                        // the reject and end cases.
                        if (soundPool != null) {
                            soundPool.stop(streamID);
                            soundPool.release();
                            streamID = -1;
                            isPlaying = false;
                        }
                        // Only an incoming call can be answered; for an outgoing call this message
                        // just logs.
                        if (isInComingCall) {

                            try {
                                // The audio route is set before answerCall so the call opens on
                                // the headset or the speaker as TalkieLocationManager reports.
                                initSpeak();
                                CallSoundController.getInstance().onCallStarted();

                                EMClient.getInstance().callManager().answerCall();
                                isAnswered = true;

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // On failure the view tears itself down, and the return skips the
                                // exit log for this message.
                                destroy();
                                return;
                            }
                        } else {
                            EMLog.d(TAG, "answer call isInComingCall:false");
                            LogManager.errorTagged(TAG, "answer call isInComingCall:false");
                        }
                    }
                    break;

                    case MSG_CALL_REJECT: {
                        if (soundPool != null) {
                            soundPool.stop(streamID);
                            soundPool.release();
                            streamID = -1;
                            isPlaying = false;
                        }

                        try {
                            CallSoundController.getInstance().onCallEnded();
                            EMClient.getInstance().callManager().rejectCall();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // If rejectCall throws, the record is saved before callingState
                            // becomes REFUSED below, so it reflects the state that was current
                            // before the reject.
                            saveCallRecord();
                            LogManager.errorTagged("zyl", "saveCallRecord------------");
                            destroy();
                        }

                        // Set whether or not rejectCall succeeded, so a later saveCallRecord
                        // writes the refused text.
                        callingState = CallingState.REFUSED;
                    }
                    break;

                    case MSG_CALL_END: {
                        if (soundPool != null) {
                            soundPool.stop(streamID);
                            soundPool.release();
                            streamID = -1;
                            isPlaying = false;
                        }

                        EMLog.d("EMCallManager", "soundPool stop MSG_CALL_END");
                        LogManager.errorTagged(TAG, "soundPool stop MSG_CALL_END");

                        // Errors from ending are swallowed so the case always completes.
                        try {
                            CallSoundController.getInstance().onCallEnded();
                            EMClient.getInstance().callManager().endCall();

                        } catch (Exception e) {

                        }
                    }
                    break;


                    case MSG_CALL_RELEASE_HANDLER:
                        try {
                            CallSoundController.getInstance().onCallEnded();
                            EMClient.getInstance().callManager().endCall();
                        } catch (Exception e) {
                        }

                        // Clears the timeout and any queued call messages so nothing posted
                        // earlier runs after the call is released.
                        CallFloatView.this.handler.removeCallbacks(timeoutHangup);
                        CallFloatView.this.handler.removeMessages(MSG_CALL_MAKE_VIDEO);
                        CallFloatView.this.handler.removeMessages(MSG_CALL_MAKE_VOICE);
                        CallFloatView.this.handler.removeMessages(MSG_CALL_ANSWER);
                        CallFloatView.this.handler.removeMessages(MSG_CALL_REJECT);
                        CallFloatView.this.handler.removeMessages(MSG_CALL_END);
                        // After the looper quits, messages later sent to handler are not
                        // delivered, so this view cannot drive another call.
                        callHandlerThread.quit();
                        break;


                    case MSG_CALL_SWITCH_CAMERA:
                        EMClient.getInstance().callManager().switchCamera();
                        break;
                }

                EMLog.d("EMCallManager CallActivity", "handleMessage ---exit block--- msg.what:" + msg.what);
                LogManager.errorTagged(TAG, "handleMessage ---exit block--- msg.what:" + msg.what);
            }
        };
    }

    /**
     * Both headset handlers ignore deviceType and rerun initSpeak, which reads the shared
     * hasHeadsetPlug flag to choose mode and route.
     */
    @BusUtils.Bus(tag = "have headset plug")
    public void setHaveHeadsetPlugState(String deviceType) {
        LogManager.errorTagged(TAG, "CallFloatView==>have headset plug");

        //设置音频设备
        initSpeak();

    }

    @BusUtils.Bus(tag = "no headset plug")
    public void setNoHeadsetPlugState(String deviceType) {
        LogManager.errorTagged(TAG, "HomeActivity:openCamera==>" + deviceType);

        //设置音频设备
        initSpeak();
    }

    private void init(Context context) {
        // Clears the shared flag so this call may save its one record.
        TalkieLocationManager.callRecordSaved = false;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        BusUtils.register(this);

        // Registered here and cleared in destroy; its offline callback only logs.
        EMClient.getInstance().callManager().setPushProvider(pushProvider);
    }

    /**
     * updateMessageText removes the given message from the local conversation of its recipient,
     * and does nothing when that conversation does not exist.
     */
    EMCallManager.EMCallPushProvider pushProvider = new EMCallManager.EMCallPushProvider() {
        void updateMessageText(final EMMessage oldMsg, final String to) {
            LogManager.errorTagged(TAG, "update local message text");
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(oldMsg.getTo());
            if (conversation != null) {
                conversation.removeMessage(oldMsg.getMsgId());
            }
        }

        @Override
        public void onRemoteOffline(final String to) {
            EMLog.d("CallFloatView", "onRemoteOffline, to:" + to);
        }
    };

    /**
     * Runs the teardown steps in order and can be reached from the handler thread on failure as
     * well as from outside. The record is saved here, using callingState as it stands at this
     * moment.
     */
    public void destroy() {

        TalkieLocationManager.currentCallInfo = "";

        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(6, "");

        BusUtils.unregister(this);
        // Posted before releaseHandler's message, so the call is ended on the handler thread
        // before the thread quits.
        handler.sendEmptyMessage(MSG_CALL_END);
        saveCallRecord();
        LogManager.errorTagged("zyl", "saveCallRecord------------");
        if (soundPool != null) {
            soundPool.release();
        }

        // Returns audio to normal mode with the microphone unmuted, whichever route the call used.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);

        if (callStateListener != null)
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);

        // The field is nulled so a second destroy skips clearing the provider again.
        if (pushProvider != null) {
            EMClient.getInstance().callManager().setPushProvider(null);
            pushProvider = null;
        }
        releaseHandler();

        if (floatViewListener != null)
            floatViewListener.onDestroyed();
    }

    /**
     * 发送消息，发送后将该消息从会话中删除，使其不显示。
     *
     * @param toChatUsername
     * @param msgContent
     */
    protected void sendStateMessage(String toChatUsername, String msgContent) {
        // Marked with is_voice_call. Location is attached only if the upload preference is on and
        // the fix is fresh and complete; after sending, the chat is marked to top and the message
        // is removed locally.
        EMMessage message = EMMessage.createTxtSendMessage(msgContent, toChatUsername);
        message.setAttribute("is_voice_call", true);

        if (PreferenceStore.getBoolean("msg_upload_location", false)) {  //  上传位置

            // Freshness window is 60000 ms: a fix published 30 s ago attaches lat, lng and
            // address, while one published 61 s ago, or a time of 0, a non-positive coordinate or
            // an empty address, sends the message without them.
            if (TalkieLocationManager.lastPublishTime != 0 && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60000

                    && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0
                    && !TextUtils.isEmpty(TalkieLocationManager.address)) {

                LogManager.errorToFileTagged(TAG, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat="
                        + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                message.setAttribute("locationLat", TalkieLocationManager.latitude+"");
                message.setAttribute("locationLng", TalkieLocationManager.longitude+"");
                message.setAttribute("locationAddress", TalkieLocationManager.address +"");

            }

        }
        //发送消息

        EMClient.getInstance().chatManager().sendMessage(message);
        EaseUserUtils.setMarkToTop(toChatUsername);

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.removeMessage(message.getMsgId());

    }


    /**
     * 播放电话铃音
     */
    protected int playMakeCallSounds() {
        //是否在免打扰时间段内
        if (DateTimeUtil.isInDisturbPeriod())
            return -1;
        // Returns -1 during the do-not-disturb period or on any exception, otherwise the stream ID
        // from SoundPool.play; the audio mode is switched to ringtone before playing.
        try {

            isPlaying = true;
            LogManager.errorTagged(TAG, "playMakeCallSounds----播放语音电话响铃-----");
            audioManager.setMode(AudioManager.MODE_RINGTONE);


            Log.i("setSpeakerphoneOn==", GlobalState.wakeupModeSet + " " + GlobalState.isBtDeviceConnected);
            // The speaker is kept off only when headsetState is 1 and isBtDeviceConnected is true;
            // every other case rings through the speaker.
            if (GlobalState.wakeupModeSet == 1 && GlobalState.isBtDeviceConnected) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(true);
            }


            // Loop -1 repeats the ring until the stream is stopped; volumes 1, priority 1 and rate
            // 1f play it unchanged. soundPool and outgoing must already be set, else the exception
            // path returns -1.
            return soundPool.play(outgoing, 1, 1, 1, -1, 1f);
        } catch (Exception e) {
            LogManager.errorWithThrowable(TAG, "playMakeCallSounds--播放语音电话响铃，出错=" + e.toString(), e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 打开扬声器
     */
    protected void openSpeakerOn() {
        // Same routing as initSpeak, except that without a headset the speaker is switched on only
        // if it is currently off.
        try {
            if (TalkieLocationManager.hasHeadsetPlug) {

                audioManager.setMode(AudioManager.MODE_NORMAL);
                AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);
                audioManager.setSpeakerphoneOn(false);
                Log.i("setSpeakerphoneOn====", "关闭扬声器");
                LogUtils.i("initSpeak ---- EMConstant.HAVE_HEADSET_PLUG");
            } else {

                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
                if (!(audioManager.isSpeakerphoneOn())) {
                    audioManager.setSpeakerphoneOn(true);
                    Log.i("setSpeakerphoneOn====", "打开扬声器");
                }
                LogUtils.i("initSpeak ---- EMConstant.HAVE_HEADSET_PLUG no!!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a headset plugged: normal mode, route 2, speaker off. Without one: in-communication
     * mode, route 0, speaker on. Any exception is printed and the routing is left partly applied.
     */
    protected void initSpeak() {
        try {
            if (TalkieLocationManager.hasHeadsetPlug) {

                audioManager.setMode(AudioManager.MODE_NORMAL);

                AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);

                audioManager.setSpeakerphoneOn(false);
                Log.i("setSpeakerphoneOn====", "打开扬声器");
                LogUtils.i("initSpeak ---- EMConstant.HAVE_HEADSET_PLUG");
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

                AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);

                audioManager.setSpeakerphoneOn(true);

                LogUtils.i("initSpeak ---- EMConstant.HAVE_HEADSET_PLUG no!!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭扬声器
     */
    protected void closeSpeakerOn() {
        // Turns the speaker off first, then sets mode and route from the headset flag as initSpeak
        // does; does nothing while audioManager is null.
        try {

            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn())
                    audioManager.setSpeakerphoneOn(false);

                Log.i("setSpeakerphoneOn====", "关闭扬声器");
                if (TalkieLocationManager.hasHeadsetPlug) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);

                } else {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 保存通话记录
     */
    protected synchronized void saveCallRecord() {
        // Synchronized, and guarded by a static flag that init resets, so concurrent or repeated
        // calls (destroy, a failed reject) write at most one record per call.
        if (TalkieLocationManager.callRecordSaved) return;
        EMMessage message = null;
        EMTextMessageBody txtBody = null;
        LogManager.errorTagged("saveCallRecord", "callingState === " + callingState);
        // An outgoing call is stored as a sent message to username, an incoming one as a received
        // message from username.
        if (!isInComingCall) {// 如果是打出的电话
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setTo(username);
        } else { // 如果是打入的电话
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(username);
        }

        String st = getResources().getString(R.string.call_duration);
        String st2 = getResources().getString(R.string.Refused);
        String st3 = getResources().getString(R.string.The_other_party_has_refused_to);
        String st4 = getResources().getString(R.string.The_other_is_not_online);
        String st5 = getResources().getString(R.string.The_other_is_on_the_phone);
        String st6 = getResources().getString(R.string.The_other_party_did_not_answer);
        String st7 = getResources().getString(R.string.did_not_answer);
        String st8 = getResources().getString(R.string.Has_been_cancelled);
        String st9 = getResources().getString(R.string.Has_been_cancelled_byme);
        String st10 = getResources().getString(R.string.the_other_busy);
        String st11 = getResources().getString(R.string.Has_been_cancelled_byother);
        // Chooses the record text from the call state; some states leave txtBody null, and then
        // nothing is saved.
        switch (callingState) {
            case DISCONNECTED:
                break;
            // An incoming CANCELLED call gets no record. An outgoing one uses the timeout flag:
            // set by timeoutHangup, it gets the no-answer text, otherwise the cancelled-by-me
            // text.
            case CANCELLED:
                if (isInComingCall) {
                    break;
                }
                if (endCallByTimeOut) {
                    txtBody = new EMTextMessageBody(st6);
                } else {
                    txtBody = new EMTextMessageBody(st9);
                }
                break;
            case NORMAL:
                // The duration text is appended to the label, and the record is marked read.
                txtBody = new EMTextMessageBody(st + callDruationText);
                message.setUnread(false);
                break;
            case REFUSED:
                txtBody = new EMTextMessageBody(st2);
                break;
            case BEREFUSED:
                txtBody = new EMTextMessageBody(st3);
                break;
            // Only an incoming call gets the cancelled-by-other text here; an outgoing UNANSWERED
            // call saves nothing.
            case UNANSWERED:
                if (isInComingCall) {
                    txtBody = new EMTextMessageBody(st11);
                    LogManager.errorTagged("saveCallRecord", "callingState === " + "UNANSWERED");

                }
                break;
            case OFFLINE:
                txtBody = new EMTextMessageBody(st4);
                break;
            case NO_RESPONSE:
                txtBody = new EMTextMessageBody(st6);
                break;
            // Incoming busy uses the cancelled-by-other text, outgoing busy uses the on-the-phone
            // text.
            case BUSY:
                if (isInComingCall) {
                    txtBody = new EMTextMessageBody(st11);
                    LogManager.errorTagged("saveCallRecord", "callingState === " + "BUSY");
                } else {
                    txtBody = new EMTextMessageBody(st5);
                }
                break;
            case VERSION_NOT_SAME:
                txtBody = new EMTextMessageBody(getResources().getString(R.string.call_version_inconsistent));
                break;
            default:
                if (isInComingCall) {
                    if (endCallTriggerByMe) {
                        txtBody = new EMTextMessageBody(st9);
                    } else {
                        txtBody = new EMTextMessageBody(st8);
                    }
                } else {
                    if (endCallTriggerByMe) {
                        txtBody = new EMTextMessageBody(st9);
                    } else {
                        txtBody = new EMTextMessageBody(st8);
                    }
                }
                break;
        }
        // The voice or video attribute is set even when no body was chosen, but then the message
        // is never saved.
        if (callType == 0) {
            message.setAttribute("is_voice_call", true);
        } else {
            message.setAttribute("is_video_call", true);
        }
        if (message != null && txtBody != null) {
            LogManager.errorTagged(TAG, "CallVoice---------到这了吗---------");
            message.addBody(txtBody);
            // The record takes the msgid field as its ID.
            message.setMsgId(msgid);
            message.setStatus(EMMessage.Status.SUCCESS);
            // 保存
            try {
                if (EMClient.getInstance() != null && EMClient.getInstance().chatManager() != null && message != null) {
                    EMClient.getInstance().chatManager().saveMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set only after a body was chosen, so states with no text leave the flag false and a
            // later call can still save.
            TalkieLocationManager.callRecordSaved = true;
        }

    }


    /**
     * 发送通话记录
     */
    protected void sendCallRecordMessage() {
        //发送消息

        EMMessage message = EMMessage.createTxtSendMessage("邀请你语音通话", username);
        // Sends the voice-call invitation to username with the same location rule as
        // sendStateMessage, then removes it from the local conversation so it is not shown; unlike
        // sendStateMessage, it does not mark the chat to top.
        message.setAttribute("invite to voice call", true);

        if (PreferenceStore.getBoolean("msg_upload_location", false)) {  //  上传位置

            if (TalkieLocationManager.lastPublishTime != 0 && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60000

                    && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0
                    && !TextUtils.isEmpty(TalkieLocationManager.address)) {

                LogManager.errorToFileTagged(TAG, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat="
                        + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                message.setAttribute("locationLat", TalkieLocationManager.latitude+"");
                message.setAttribute("locationLng", TalkieLocationManager.longitude+"");
                message.setAttribute("locationAddress", TalkieLocationManager.address +"");
            }
        }

        EMClient.getInstance().chatManager().sendMessage(message);

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        conversation.removeMessage(message.getMsgId());

    }


    /**
     * Outcome that saveCallRecord turns into the record's text.
     */
    enum CallingState {
        CANCELLED, NORMAL, REFUSED, BEREFUSED,
        UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME, DISCONNECTED // 电话断了
    }

    private int count = 0;
    private Timer timer;

    /**
     * count starts at -1 and the task first runs with no delay, so it reads 0 at start and then
     * rises by one each second. Stopping 3.5 s later leaves it at 3 after ticks at 0, 1, 2 and 3
     * s.
     */
    public void startTimer() {
        timer = new Timer();
        count = -1;
        final TimerTask tt = new TimerTask() {
            public void run() {
                count++;
            }
        };
        timer.schedule(tt, 0, 1000);
    }

    /**
     * Returns the elapsed whole seconds; if no timer was ever started it returns the initial 0. A
     * repeated stop returns the same value.
     */
    public int stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return count;
    }

    /**
     * The release message queues behind any already posted, so the MSG_CALL_END that destroy posts
     * earlier runs before the thread quits.
     */
    void releaseHandler() {
        // 由处理线程结束通话、移除待处理消息并退出线程
        handler.sendEmptyMessage(MSG_CALL_RELEASE_HANDLER);
    }


    /**
     * Told once at the very end of destroy, after audio and handler teardown have been started.
     */
    public interface FloatViewListener {
        void onDestroyed();
    }
}
