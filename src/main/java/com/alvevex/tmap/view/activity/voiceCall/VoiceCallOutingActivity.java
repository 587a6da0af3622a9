/*
 * Runs the outgoing voice-call screen. onCreate asks for a user token for the conference manager,
 * checks the record-audio permission, binds the views and starts the call. Starting the call
 * pauses wake-up and speech output, switches audio to communication mode, plays an outgoing ring,
 * and arms a 30-second tip and a 60-second timeout. A state listener on the EMClient call manager
 * then moves the screen through connecting, accepted, network, pause/resume and disconnected
 * states; on disconnect it picks a message and finishes the activity 200 ms later. The flags
 * callConnected, callDisconnected, micMuted, speakerOn and hungUpByUser are shared by the click
 * handler, both listeners and the delayed runnables, and onDestroy restarts wake-up and resets the
 * audio mode.
 */
package com.alvevex.tmap.view.activity.voiceCall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.IncomCallInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.service.FloatingService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.PhoneStateManager;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.MyChronometer;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 正在呼叫通话界面
 */
public class VoiceCallOutingActivity extends CallActivity implements View.OnClickListener {

    /**
     * Request code that verifyAudioPermissions passes to requestPermissions, together with the
     * single-entry permission array below.
     */
    private static int permissionRequestCode = 1001;
    private static String[] audioPermissions = {"android.permission.RECORD_AUDIO"};
    private RelativeLayout outingLayout;
    private ImageView rightIcon;
    private RelativeLayout photoLayout;
    private CircleImageView personPhoto;
    private ImageView carPhoto;
    private TextView personNameText;
    private FrameLayout tipLayout;
    private TextView tipText;// 通话中，显示通话时长
    private MyChronometer callChronometer;// 计时器
    private TextView noAnswerTipText;// 呼叫中的提示语，
    private ImageView micIcon;// 麦克风
    private ImageView hangupIcon;// 挂断
    private ImageView speakerIcon;// 扬声器
    /**
     * Written by the token callback in onCreate and then passed to conferenceManager().set; it
     * stays null if the token request fails.
     */
    private String token;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Non-null only between startTimer and stopTimer; updateCallUi(2) checks it so a second Timer
     * is not started on top of a running one.
     */
    private Timer timer;
    /**
     * 呼叫超时（60秒）
     */
    private final int connectTimeoutMs = 60 * 1_000;
    /**
     * 呼叫提示（30秒）
     */
    private final int tipDelayMs = 30 * 1_000;
    /**
     * Toggled by the mic button and also read by the phone-state listener, so a system phone call
     * pauses or resumes voice transfer only when the user has not muted it; this keeps a user mute
     * in place after the system call ends.
     */
    private boolean micMuted = false;
    private boolean speakerOn = false;
    /**
     * True after ACCEPTED or VOICE_RESUME, false after VOICE_PAUSE or DISCONNECTED. It blocks the
     * 30-second no-answer tip and is sent to the floating service as "callState".
     */
    private boolean callConnected = false;
    /**
     * Reset for each outgoing call and set on DISCONNECTED, so the delayed no-answer tip is not
     * shown over a finished call.
     */
    private boolean callDisconnected = false;
    /**
     * Set by the hang-up button and by clickBtnFour; when the remote side also reports a hang-up,
     * this keeps the local hang-up text instead of the remote-hang-up message.
     */
    private boolean hungUpByUser = false;
    /**
     * Text shown on the CONNECTING state; while it is empty, that state clears the tip text.
     */
    private String connectingTip = "";
    /**
     * onActivityResult reacts only to this request code, starting the floating service once
     * overlay permission has been granted.
     */
    private final int floatingRequestCode = 1009;
    /**
     * 应用id
     */
    private String appKey = "YOUR_ORG#YOUR_APP";

    /**
     * To listen to phone call state change
     * 电话监听器
     */
    PhoneStateManager.CallStateListener callStateListener = new PhoneStateManager.CallStateListener() {
        // Added on ACCEPTED and removed in the disconnect finish step, so it reacts to system
        // phone calls only while the voice call is live.
        @Override
        public void onCallStateChanged(int state, String incomingNum) {
            switch (state) {
                // A system call has ended: post "navi_broadcast" and resume sending voice, unless
                // the user had muted the mic.
                case TelephonyManager.CALL_STATE_IDLE:
                    BusUtils.post("navi_broadcast");
                    if (!micMuted) {
                        try {
                            EMClient.getInstance().callManager().resumeVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // An incoming system call rings: only the "navi_set_sound" event is posted, and
                // voice transfer is left unchanged.
                case TelephonyManager.CALL_STATE_RINGING:
                    BusUtils.post("navi_set_sound");
                    break;
                // A system call is active: post "navi_set_sound" and pause sending voice so it
                // does not run alongside the phone call, unless the user had already muted it.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    BusUtils.post("navi_set_sound");
                    if (!micMuted) {
                        try {
                            EMClient.getInstance().callManager().pauseVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Incremented on the Timer thread and read on the UI thread. startTimer sets it to -1, so the
     * first tick, which runs at once, shows 0.
     */
    private int elapsedSeconds = 0;

    @Override
    protected void onCreate(Bundle icicle) {
        setLayout(R.layout.activity_voice_call_outing);
        super.onCreate(icicle);

        // Inherited fields read from the launching intent; showCallInfo is the JSON that initViews
        // and startOutgoingCall parse into IncomCallInfo for the name and avatar.
        showCallInfo = getIntent().getStringExtra("showCallInfo");
        outCallInfo = getIntent().getStringExtra("outCallInfo");

        // The token arrives asynchronously, so the call setup below does not wait for it.
        TMapApplication.getEMCoreHelperInstance()
                .getUserToken(TalkieLocationManager.getUserIdentity(),
                        TalkieLocationManager.getUserName(),
                        new EMValueCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                String token = (String) object;
                                onTokenReceived(token);
                            }

                            // The local parameter shadows the outer field, so the outer field is
                            // written explicitly before it is registered with the conference
                            // manager along with appKey and the user identity.
                            public void onTokenReceived(String token) {
                                VoiceCallOutingActivity.this.token = token;
                                LogManager.errorTagged("@@@@@", "getToken sucess");
                                EMClient.getInstance().conferenceManager().set(VoiceCallOutingActivity.this.token, appKey, TalkieLocationManager.getUserIdentity());
                            }

                            @Override
                            public void onError(int error, String errorMsg) {
                                // Failure is only logged; the conference manager is not set up and
                                // the call setup carries on.
                                LogManager.errorTagged("@@@@@", "getToken failed ===" + error + "   :   " + errorMsg);
                            }
                        });// 获取token值

        // The permission prompt is asynchronous; views and the outgoing call are set up whatever
        // the user answers.
        verifyAudioPermissions(this);
        initViews();
        bindClickListeners();
        LogManager.errorTagged("DEV", "==============到这了吗============");
        TMapApplication.getEMCoreHelperInstance().onCallViewShown();
    }

    protected void initViews() {
        outingLayout = findViewById(R.id.voice_call_outing_rel);
        rightIcon = findViewById(R.id.voice_call_right_iv);
        photoLayout = findViewById(R.id.voice_call_photo_rel);
        personPhoto = findViewById(R.id.voice_call_person_photo_iv);
        carPhoto = findViewById(R.id.voice_call_car_photo_iv);
        personNameText = findViewById(R.id.voice_call_person_name_tv);
        tipLayout = findViewById(R.id.voice_call_tip_fl);
        tipText = findViewById(R.id.voice_call_tip_tv);
        callChronometer = findViewById(R.id.chronometer);
        noAnswerTipText = findViewById(R.id.voice_call_no_answer_tip_tv);
        micIcon = findViewById(R.id.voice_call_calling_mic_iv);
        hangupIcon = findViewById(R.id.voice_call_hungup_iv);
        speakerIcon = findViewById(R.id.voice_call_calling_speaker_iv);

        // The tip text stays hidden until a call state needs it.
        noAnswerTipText.setVisibility(View.GONE);
        // The minimise icon is kept invisible, and the avatar is loaded into this same view below.
        rightIcon.setVisibility(View.INVISIBLE);
        IncomCallInfo callInfo = JsonUtils.fromJson(this.showCallInfo, IncomCallInfo.class);
        // A null nickname becomes an empty string, so setText never receives null.
        personNameText.setText(callInfo.getNickName() == null ? "" : callInfo.getNickName());
        GlideUtils.loadMemberPhoto(this, callInfo.getAvaterImgUrl(), rightIcon);

        // The call starts as part of view setup, before bindClickListeners runs at the end of
        // onCreate.
        startOutgoingCall();
    }

    /**
     * 开始拨出语音通话
     */
    private void startOutgoingCall() {
        // Lets the call screen wake the device, appear over the lock screen and keep the screen on
        // for the length of the call.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The emitter never emits; subscribing only runs prepareVoice on the main thread to stop
        // wake-up, the assistant and TTS before the call audio starts.
        Observable.create(emitter -> {
            prepareVoice(emitter);
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

        // Communication mode is set before the ring and the speaker routing below, and onDestroy
        // puts it back to MODE_NORMAL.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The state listener is registered before the timeout is armed, so CONNECTED, ACCEPTED and
        // DISCONNECTED events reach this screen.
        registerCallListener();

        // A fresh callId and reset flags are used for each outgoing call. isPointCalling is set
        // here and cleared in onDestroy.
        callId = UUID.randomUUID().toString();
        unanswered = false;
        callDisconnected = false;
        TalkieLocationManager.isPointCalling = true;
        IncomCallInfo callInfo = JsonUtils.fromJson(this.showCallInfo, IncomCallInfo.class);
        String sipNum = callInfo.getNickName();
        if (sipNum != null && !"".equalsIgnoreCase(callInfo.getNickName())) {
            personNameText.setText(callInfo.getNickName());
        } else {
            personNameText.setText(callInfo.getTmapNumber());
        }
        String name = callInfo.getNickName() == null ? "" : callInfo.getNickName();
        personNameText.setText(name);
        // State 4 shows only the hang-up button while the call is ringing out.
        updateCallUi(4);

        Log.i("setSpeakerphoneOn==", GlobalState.wakeupModeSet + " " + GlobalState.isBtDeviceConnected);
        // For example, wakeupModeSet 1 with a Bluetooth device connected keeps the speakerphone
        // off; any other combination turns it on.
        if (GlobalState.wakeupModeSet == 1 && GlobalState.isBtDeviceConnected) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
        }
        //播放被叫声音
        soundPool = new SoundPool(16, AudioManager.STREAM_RING, 0);
        soundId = soundPool.load(this, R.raw.em_callouting, 1);
        LogManager.errorTagged("VoiceCallOutingActivity", "username ==== " + callInfo.getNickName());
        handler.sendEmptyMessage(1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                streamId = startRingtone();
            }
        });

        // After 30 s the second tip appears only if the call was neither answered nor disconnected
        // by then.
        noAnswerTipText.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!callConnected && !callDisconnected) {
                            noAnswerTipText.setText(getResources().getString(R.string.voice_call_tip2));
                            noAnswerTipText.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, tipDelayMs);

        // Removing any pending copy first leaves a single timeout; ACCEPTED and DISCONNECTED both
        // remove it before the 60 s run out.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, connectTimeoutMs);
    }

    /**
     * 通话前暂停语音唤醒与播报
     */
    private static void prepareVoice(ObservableEmitter emitter) throws Exception {
        // Stops wake-up logging, cancels assistant request 323 and stops TTS so none of them talk
        // over the call; releaseVoice restarts only wake-up.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(323);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    }

    /**
     * 设置监听事件
     */
    protected void bindClickListeners() {
        // The minimise icon opens the floating window through startFloatingService.
        rightIcon.setOnClickListener(this);// 最小化
        hangupIcon.setOnClickListener(this);// 挂断
        micIcon.setOnClickListener(this);// 麦克风
        speakerIcon.setOnClickListener(this);// 扬声器
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCall();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus registration is tied to onStart/onStop, so bus events reach this activity only while
        // it is started.
        BusUtils.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Restarts wake-up, restores the normal audio mode and clears isPointCalling before
        // super.onDestroy, so later code sees a call-free state.
        Observable.create(emitter -> {
            releaseVoice(emitter);
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();//通话结束，继续语音播报

        audioManager.setMode(AudioManager.MODE_NORMAL);
        TalkieLocationManager.isPointCalling = false;
        super.onDestroy();
    }

    private static void releaseVoice(ObservableEmitter emitter) throws Exception {

        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_call_calling_mic_iv: // 麦克风按钮的监听事件
                // Mute toggle: pauses or resumes voice transfer, updates micMuted for the
                // phone-state listener, and shows a tip that is hidden after one second.
                noAnswerTipText.setVisibility(View.VISIBLE);
                if (micMuted) { // 如果是静音状态
                    micIcon.setImageResource(R.drawable.mic_close);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();// 恢复语音传输
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    noAnswerTipText.setText(getResources().getString(R.string.voice_call_mic_open));
                    micMuted = false;
                } else {
                    micIcon.setImageResource(R.drawable.mic_open);// 静音状态的图标
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    noAnswerTipText.setText(getResources().getString(R.string.voice_call_mic_close));
                    micMuted = true;
                }
                noAnswerTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noAnswerTipText.setVisibility(View.INVISIBLE);
                    }
                }, 1000);// 提示语的时间
                break;
            case R.id.voice_call_calling_speaker_iv: // 扬声器的监听事件
                // Speaker toggle: routes audio through the inherited enable/disable helpers, keeps
                // speakerOn in step, and shows a one-second tip.
                noAnswerTipText.setVisibility(View.VISIBLE);
                if (speakerOn) {
                    speakerIcon.setImageResource(R.drawable.speaker_close);
                    disableSpeaker();
                    noAnswerTipText.setText(getResources().getString(R.string.voice_call_speaker_close));
                    speakerOn = false;
                } else {
                    speakerIcon.setImageResource(R.drawable.speaker_open);
                    enableSpeaker();
                    noAnswerTipText.setText(getResources().getString(R.string.voice_call_speaker_open));
                    speakerOn = true;
                }
                noAnswerTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noAnswerTipText.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
                break;
            case R.id.voice_call_hungup_iv:// 直接挂断电话按钮
                LogManager.errorTagged("CallActivity", "挂断语音，这个用了吗？-----");
                // Disabling the button blocks repeat taps. hungUpByUser keeps the hang-up text
                // when DISCONNECTED later arrives, and the hang-up itself goes through the
                // inherited handler with message 4.
                hangupIcon.setEnabled(false);
                callChronometer.stop();
                hungUpByUser = true;
                noAnswerTipText.setText(getResources().getString(R.string.hang_up));
                EMLog.d("CallActivity", "btn_hangup_call");
                handler.sendEmptyMessage(4);
                // Counts user hang-ups in "key_end_ptp" only while BLE is connected, capped at 2:
                // 0 becomes 1, 1 becomes 2, and 2 stays 2.
                if (GlobalState.isBleConnected) {
                    int count = PreferenceStore.getInt("key_end_ptp", 0);
                    if (count < 2) {
                        PreferenceStore.putInt("key_end_ptp", count + 1);
                    }
                }
                break;
            case R.id.voice_call_right_iv:// 最小化
                //显示悬浮框
                startFloatingService();
                break;
            default:
                break;
        }
    }

    /***
     * 添加通话监听
     */
    void registerCallListener() {
        // View changes are wrapped in runOnUiThread, while callConnected and callDisconnected are
        // written directly on the callback's thread.
        emCallStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(CallState callState, final CallError error) {
                EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
                switch (callState) {
                    case CONNECTING:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                noAnswerTipText.setText(connectingTip);
                            }
                        });
                        break;
                    case CONNECTED:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String connectedWith = getResources().getString(R.string.have_connected_with);
                                noAnswerTipText.setText(connectedWith);
                                tipText.setText(getResources().getString(R.string.float_windows_waiting) + "...");
                            }
                        });
                        break;
                    case ACCEPTED: // 被叫方同意接受拨打电话   -->通话状态
                        // On answer, deleteNaviCollection is sent for the current user; all three
                        // result callbacks are empty, so its outcome does not affect the call.
                        AddressApi2.deleteNaviCollection(TalkieLocationManager.getUserIdentity(),
                                new LoginGuardSubscriber(new ResultCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                    }

                                    @Override
                                    public void onError(int code) {
                                    }

                                    @Override
                                    public void onFault(String callBackMsg) {
                                    }
                                }, TMapApplication.getAppContext()));
                        // The call was answered, so the 60-second timeout must not fire.
                        handler.removeCallbacks(timeoutRunnable);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Stopping the ring is wrapped in a catch-all so a failure
                                    // here cannot stop the chronometer and UI switch that follow.
                                    if (soundPool != null)
                                        soundPool.stop(streamId);
                                } catch (Exception e) {
                                }

                                if (!speakerOn)// 没有设置免提时
                                    disableSpeaker();
                                noAnswerTipText.setText("");
                                // The base is set to now, so the chronometer counts from the
                                // moment of answer.
                                callChronometer.setBase(SystemClock.elapsedRealtime());// 设置计时的开始时间
                                // updateCallUi(2) turns the speaker on and sets speakerOn to true,
                                // shows the mic and speaker buttons, and starts the seconds Timer
                                // if none is running.
                                updateCallUi(2);
                                callChronometer.start();// 开启计时器
                                // NORMAL marks the call as answered; the DISCONNECTED branch uses
                                // it to tell a normal hang-up from a cancelled call.
                                callingState = CallingState.NORMAL;
                                PhoneStateManager.getInstance(VoiceCallOutingActivity.this).addListener(callStateListener);// 打电话监听器
                            }
                        });
                        // Set outside runOnUiThread, so the flag is true as soon as this callback
                        // returns.
                        callConnected = true;
                        break;
                    case NETWORK_UNSTABLE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                noAnswerTipText.setVisibility(View.VISIBLE);
                                // ERROR_NO_DATA shows the no-data text; any other error with this
                                // state shows the generic unstable-network text.
                                if (error == CallError.ERROR_NO_DATA) {
                                    noAnswerTipText.setText(R.string.no_call_data);
                                } else {
                                    noAnswerTipText.setText(R.string.network_unstable);
                                }
                            }
                        });
                        break;
                    case NETWORK_NORMAL:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                noAnswerTipText.setVisibility(View.INVISIBLE);
                            }
                        });
                        break;
                    case VOICE_PAUSE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                        // Pause and resume change only callConnected, which the floating service
                        // receives as the call state.
                        callConnected = false;
                        break;
                    case VOICE_RESUME:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                        callConnected = true;
                        break;
                    case DISCONNECTED: // 正在通话-》 挂断状态
                        // Cancels the timeout and marks the call as ended before the UI work, so
                        // the 30-second tip check sees the call as over.
                        handler.removeCallbacks(timeoutRunnable);
                        callDisconnected = true;
                        runOnUiThread(new Runnable() {

                            // After 200 ms, unregisters both listeners, stops the Timer, releases
                            // audio, starts a fade and finishes the activity.
                            private void scheduleFinish() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogManager.errorTagged("CallActivity", "CALL DISCONNETED");
                                                unregisterCallListener();
                                                PhoneStateManager.getInstance(VoiceCallOutingActivity.this).removeListener(callStateListener);
                                                tipText.setText("已挂断");
                                                stopTimer();
                                                releaseAudio();
                                                Animation alphaAnimation = new AlphaAnimation(0.8F, 0.0F);
                                                alphaAnimation.setDuration(800L);
                                                outingLayout.startAnimation(alphaAnimation);
                                                finish();
                                            }
                                        });
                                    }
                                }, 200);
                            }

                            @Override
                            public void run() {
                                callChronometer.stop();
                                // The final chronometer text is stored in the inherited
                                // chronometerText after the chronometer stops.
                                chronometerText = callChronometer.getText().toString();
                                String refusedText = getResources().getString(R.string.Refused);

                                String remoteRefusedText = getResources().getString(R.string.The_other_party_refused_to_accept);

                                String connectionFailedText = getResources().getString(R.string.Connection_failure);

                                String remoteOfflineText = getResources().getString(R.string.The_other_party_is_not_online);

                                String remoteBusyText = getResources().getString(R.string.The_other_is_on_the_phone_please);

                                String noResponseText = getResources().getString(R.string.The_other_party_did_not_answer_new);

                                String hangUpText = getResources().getString(R.string.hang_up);
                                String remoteHangUpText = getResources().getString(R.string.The_other_is_hang_up);
                                String unansweredText = getResources().getString(R.string.did_not_answer);
                                String cancelledText = getResources().getString(R.string.Has_been_cancelled);
                                String callEndedText = getResources().getString(R.string.hang_up);

                                // The first matching branch wins: SDK errors are checked before
                                // the refused, otherHungUp and unanswered flags. For example,
                                // REJECTED gives BEREFUSED even if refused is also true, and
                                // ERROR_TRANSPORT changes only the text and leaves callingState as
                                // it was.
                                noAnswerTipText.setVisibility(View.VISIBLE);
                                if (error == CallError.REJECTED) { // 对方拒接 -> 无计时，提示“对方拒绝接听”
                                    callingState = CallingState.BEREFUSED;
                                    noAnswerTipText.setText(remoteRefusedText);

                                } else if (error == CallError.ERROR_TRANSPORT) { // 传输失败 -> 无计时，提示“连接失败”
                                    noAnswerTipText.setText(connectionFailedText);

                                } else if (error == CallError.ERROR_UNAVAILABLE) { // 对方不在线 -> 无计时,提示“对方不在线”
                                    callingState = CallingState.OFFLINE;
                                    noAnswerTipText.setText(remoteOfflineText);

                                } else if (error == CallError.ERROR_BUSY) { // 对方忙线 -> 无计时，提示对方正在通话
                                    callingState = CallingState.BUSY;
                                    noAnswerTipText.setText(remoteBusyText);

                                } else if (error == CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NO_RESPONSE;
                                    noAnswerTipText.setText(noResponseText);

                                } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED
                                        || error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) { // 使用版本不同时间 -> 无计时，提示“通话版本不一致”
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    noAnswerTipText.setText(R.string.call_version_inconsistent);

                                } else if (refused) {
                                    callingState = CallingState.REFUSED;
                                    noAnswerTipText.setText(refusedText);

                                } else if (otherHungUp) { // 通话的另一方挂断
                                    callingState = CallingState.NORMAL;
                                    if (!hungUpByUser)
                                        noAnswerTipText.setText(remoteHangUpText);

                                } else if (unanswered) { // 未接听
                                    callingState = CallingState.UNANSWERED;
                                    noAnswerTipText.setText(unansweredText);

                                } else {
                                    // With no error and no flag, any callingState other than
                                    // NORMAL (the call was never answered) becomes CANCELLED; an
                                    // answered call just shows the hang-up text.
                                    if (callingState != CallingState.NORMAL) { // 通话不正常结束，则取消
                                        callingState = CallingState.CANCELLED;
                                        noAnswerTipText.setText(cancelledText);

                                    } else { // 正常挂断电话
                                        noAnswerTipText.setText(callEndedText);
                                    }
                                }
                                // Every branch ends here, so the screen always finishes 200 ms
                                // after a disconnect.
                                scheduleFinish();
                            }
                        });
                        callConnected = false;
                        break;
                    default:
                        break;
                }
            }
        };

        EMClient.getInstance().callManager().addCallStateChangeListener(emCallStateListener);
    }

    /**
     * Switches the visible controls by state code: 2 is in call, 3 is remote hang-up, 4 is ringing
     * out; any other value changes nothing.
     */
    private void updateCallUi(int state) {
        switch (state) {
            case 2:// 通话中
                enableSpeaker();// 开启扬声器
                speakerOn = true;// 打开免提
                speakerIcon.setImageResource(R.drawable.speaker_open);// 语音模式下免提按钮的图标
                noAnswerTipText.setText("正在通话...");
                // Guards against a second Timer, since each startTimer replaces the reference
                // without cancelling the old one.
                if (timer == null) {
                    startTimer();
                }
                // The text is set first and then hidden, so it is already in place when a later
                // tap makes the view visible.
                noAnswerTipText.setVisibility(View.INVISIBLE);
                micIcon.setVisibility(View.VISIBLE);
                speakerIcon.setVisibility(View.VISIBLE);
                hangupIcon.setVisibility(View.VISIBLE);
                break;
            case 3:// 对方已挂断
                stopTimer();// 结束通话计时
                tipText.setText("已挂断");
                disableSpeaker();// 禁用扬声器
                speakerOn = false;// 静音模式
                speakerIcon.setImageResource(R.drawable.speaker_close);
                noAnswerTipText.setText("对方已挂断，结束通话");
                noAnswerTipText.setVisibility(View.VISIBLE);
                break;
            case 4:// 呼叫中，只显示挂断按钮
                noAnswerTipText.setVisibility(View.INVISIBLE);
                micIcon.setVisibility(View.INVISIBLE);
                speakerIcon.setVisibility(View.INVISIBLE);
                hangupIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /***
     *   移除通话监听
     */
    void unregisterCallListener() {
        // Removes the same instance that registerCallListener added; called from the disconnect
        // finish step.
        EMClient.getInstance().callManager().removeCallStateChangeListener(emCallStateListener);
    }

    /**
     * 验证录音权限（防止录音时没有权限）
     */
    public static void verifyAudioPermissions(Activity activity) {
        // Requests RECORD_AUDIO only when it is not yet granted; the answer arrives later and is
        // not waited for here.
        int readPermission = ActivityCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO");
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, audioPermissions, permissionRequestCode);
        }
    }

    /**
     * Works only on API 23 and above; below that, tapping minimise does nothing. Without overlay
     * permission it shows a toast and does not start the service.
     */
    public void startFloatingService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.showToast("当前无权限，请授权");
            } else {
                // 悬浮框服务
                Intent intent = new Intent(this, FloatingService.class);
                // The service receives whether the call is connected and that the call is
                // outgoing.
                intent.putExtra("callState", callConnected);
                intent.putExtra("callDirect", "outing");
                startService(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogManager.errorTagged("CallActivity", "onActivityResult----" + "requestCode=" + requestCode + "," + "resultCode=" + resultCode);
        // Repeats the service start from startFloatingService, but only when the result is for
        // floatingRequestCode and overlay permission is now granted.
        if (requestCode == floatingRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(VoiceCallOutingActivity.this)) {// 当用户允许显示悬浮框，再开启悬浮框的服务
                    ToastUtil.showToast("授权成功");
                    // 悬浮框服务
                    Intent intent = new Intent(this, FloatingService.class);
                    intent.putExtra("callState", callConnected);
                    intent.putExtra("callDirect", "outing");
                    startService(intent);
                }
            }
        }
    }

    /**
     * Outside hang-up entry: only operate 0 while the hang-up button is visible acts; operate 1,
     * for example, is ignored. Unlike the button, it posts the view changes to the UI thread,
     * reports an event and does not touch the BLE counter.
     */
    public void clickBtnFour(int operate) {
        LogManager.errorTagged("DEV", "VoiceCallOutingActivity:clickBtnFour=====================operate=" + operate);
        if (operate == 0 && hangupIcon.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hangupIcon.setEnabled(false);
                    noAnswerTipText.setText(getResources().getString(R.string.hang_up));
                }
            });
            callChronometer.stop();
            hungUpByUser = true;
            LogManager.errorTagged("CallActivity", "btn_hangup_call");
            handler.sendEmptyMessage(4);
            EventReporter.reportEvent("YKQ_GuaDuanYuYin");
        }
    }

    @Override
    public void startTimer() {
        // The task runs at once and then every 1000 ms; it starts at -1 so the first tick shows 0.
        // The count is passed in milliseconds, so 65 ticks after the first give 65 × 1000 = 65000.
        timer = new Timer();
        elapsedSeconds = -1;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tipText != null) {
                            tipText.setText("" + DateTimeUtil.formatMinuteSecond(elapsedSeconds * 1000));
                        }
                    }
                });
            }
        };

        timer.schedule(task, 0, 1000);
    }

    @Override
    public int stopTimer() {
        // Cancelling stops further ticks; the last count is returned and kept until the next
        // startTimer resets it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return elapsedSeconds;
    }

    private void resumeCall() {
    }
}
