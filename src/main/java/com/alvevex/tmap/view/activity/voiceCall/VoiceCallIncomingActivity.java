/*
 * Runs the screen for an incoming voice call, on top of state inherited from CallActivity such as
 * audioManager, handler, soundPool, callingState and the unanswered, declinedLocally and
 * remoteHangUp flags. onCreate hands the layout to the parent, then initViews binds the views and
 * calls initIncomingCall, which parses the caller JSON, starts ringing and arms a 60-second
 * timeout. A listener registered with the EMClient call manager moves the UI from ringing (state
 * 1) to talking (state 2) on ACCEPTED. On DISCONNECTED it picks a toast from the error and the
 * local flags, then finishes after 200 ms. Buttons and clickBtnFour send messages 2, 3 or 4 to the
 * inherited handler, and a one-second java.util.Timer shows the elapsed talk time.
 */
package com.alvevex.tmap.view.activity.voiceCall;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.bean.IncomCallInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneStateManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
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
 * @description: 语音通话页面
 */
public class VoiceCallIncomingActivity extends CallActivity implements View.OnClickListener {

    /**
     * Root view that finishCallDelayed fades out with an alpha animation just before finish.
     */
    private RelativeLayout rootLayout;
    /**
     * Hidden in initViews right after binding, so it never shows on this screen.
     */
    private ImageView rightIv;
    private RelativeLayout photoLayout;
    private CircleImageView personPhoto;
    private ImageView carPhoto;
    private TextView personName;
    private FrameLayout tipFrame;
    private TextView tipText;
    /**
     * Chronometer whose base is set to the moment of ACCEPTED and then started, though state 2
     * makes it GONE; the elapsed time the user sees is written into tipText by callTimer.
     */
    private MyChronometer timerView;
    /**
     * Hidden again by almost every branch, including one second after each mic or speaker toggle.
     */
    private TextView noAnswerTip;

    /**
     * Accept and decline row, visible only in state 1.
     */
    private LinearLayout incomingActions;
    private ImageView hangupButton;
    private ImageView acceptButton;

    /**
     * Mic, hang-up and speaker row, made visible by state 2.
     */
    private LinearLayout callingActions;
    private ImageView micButton;
    private ImageView callingHangupButton;
    private ImageView speakerButton;
    /**
     * Raw JSON from the "incomeCallInfo" intent extra, parsed into IncomCallInfo in
     * initIncomingCall.
     */
    private String incomeCallInfo;
    /**
     * Non-null only between startTimer and stopTimer; updateCallUi(2) checks it for null so a
     * second accept signal does not start a second timer.
     */
    private Timer callTimer;
    /**
     * Delay before timeoutRunnable runs: 60000 ms = 60 s, unless ACCEPTED or DISCONNECTED removes
     * it first.
     */
    private final int timeoutMillis = 60000;
    /**呼叫别人还是接听别人的时候显示昵称**/
    private String callerName = "";
    /**
     * True while the mic button has paused voice transfer; callStateListener reads it so a
     * cellular call neither pauses a mic that is already paused nor resumes one the user muted.
     */
    private boolean micMuted = false;
    /**
     * Mirrors the speaker button icon; ACCEPTED reads it, and updateCallUi and both toggles write
     * it.
     */
    private boolean speakerOn = false;
    /**是否hangup**/
    private boolean hungUpLocally = false;
    /**
     * Reacts to the device's cellular call state, given as TelephonyManager constants; it is added
     * in the ACCEPTED branch and removed in finishCallDelayed, so it only acts while a voice call
     * is in progress.
     */
    PhoneStateManager.CallStateListener callStateListener = new PhoneStateManager.CallStateListener() {
        @Override
        public void onCallStateChanged(int callState, String incomingNumber) {
            LogManager.errorTagged("CallActivity", "state===" + callState);
            switch (callState) {
                // Ringing only posts "navi_set_sound" on the bus; voice transfer is untouched
                // until the phone call is actually answered.
                case TelephonyManager.CALL_STATE_RINGING:
                    BusUtils.post("navi_set_sound");
                    break;
                // When the cellular call goes off-hook, voice transfer is paused unless the user
                // already muted it; an SDK exception is only printed.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    BusUtils.post("navi_set_sound");
                    //播音指令  暂停对讲
                    if (!micMuted) {
                        //正在通话
                        //静音发言
                        try {
                            EMClient.getInstance().callManager().pauseVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Back to idle after a phone call: voice transfer is resumed only when micMuted is
                // not set.
                case TelephonyManager.CALL_STATE_IDLE:
                    //播音指令  开启对讲
                    BusUtils.post("navi_broadcast");
                    if (!micMuted) {
                        //正在通话
                        //开启发言
                        try {
                            EMClient.getInstance().callManager().resumeVoiceTransfer();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to the parent before super.onCreate, and views are looked up only
        // afterwards by initViews; keep this order when changing either.
        setLayout(R.layout.activity_voice_call_incoming);
        super.onCreate(savedInstanceState);
        initViews();
        bindClickListeners();

        // Any current talkie group is left and automatic broadcast playback is stopped before the
        // incoming call is set up.
        if (TalkieLocationManager.currentGroupId != null) {
            TMapApplication.getEMCoreHelperInstance().leaveTalkie();
        }
        AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).stopPlayback();
    }

    /**
     * Binds every view by id before initIncomingCall runs, because initIncomingCall writes to
     * personName, personPhoto and tipText and toggles the action rows through updateCallUi(1).
     */
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.voice_call_rel);
        rightIv = (ImageView) findViewById(R.id.voice_call_incoming_right_iv);

        photoLayout = (RelativeLayout) findViewById(R.id.voice_call_incoming_photo_rel);
        personPhoto = (CircleImageView) findViewById(R.id.voice_call_incoming_person_photo_iv);
        carPhoto = (ImageView) findViewById(R.id.voice_call_incoming_car_photo_iv);
        personName = (TextView) findViewById(R.id.voice_call_incoming_person_name_tv);

        tipFrame = (FrameLayout) findViewById(R.id.voice_call_tip_fl);
        tipText = (TextView) findViewById(R.id.voice_call_tip_tv);
        timerView = (MyChronometer) findViewById(R.id.chronometer);
        noAnswerTip = (TextView) findViewById(R.id.voice_call_incoming_no_answer_tip_tv);

        incomingActions = (LinearLayout) findViewById(R.id.voice_call_incoming_action_rel);
        hangupButton = (ImageView) findViewById(R.id.voice_call_incoming_hungup_iv);
        acceptButton = (ImageView) findViewById(R.id.voice_call_incoming_accept_iv);

        callingActions = (LinearLayout) findViewById(R.id.voice_call_calling_action_rel);
        micButton = (ImageView) findViewById(R.id.voice_call_calling_mic_iv);
        callingHangupButton = (ImageView) findViewById(R.id.voice_call_calling_hungup_iv);
        speakerButton = (ImageView) findViewById(R.id.voice_call_calling_speaker_iv);

        rightIv.setVisibility(View.GONE);
        initIncomingCall();
    }

    private void initIncomingCall() {
        // These flags keep the screen on, wake the display and let the activity show above the
        // keyguard, so an incoming call is visible on a locked device.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Stop voice wake-up, the voice assistant and TTS while the call is shown
        Observable.create(emitter -> warmUpVoice(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // Communication mode is set before the call-state listener is registered; the mode is
        // switched to MODE_RINGTONE further down, once the caller's details are on screen.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        registerCallStateListener();
        // A fresh random UUID is generated for each incoming call screen.
        callId = UUID.randomUUID().toString();
        username = getIntent().getStringExtra("username");
        incomeCallInfo = getIntent().getStringExtra("incomeCallInfo");
        LogManager.errorTagged("CallActivity", "语音通话  VoiceCallIncomingActivity initIncomingCall->");
        //来电进入呼叫状态
        TalkieLocationManager.isInCall = true;
        // Display name priority: the friend record's remark name for the caller's tmap number,
        // then a non-empty nickname, then the tmap number itself. Example: remark empty and
        // nickname "Bob" gives "Bob"; both empty gives the number.
        IncomCallInfo incomCallInfo = JsonUtils.fromJson(incomeCallInfo,IncomCallInfo.class);
        if (!TextUtils.isEmpty(FriendDao.getFriendByTmapIdDao(incomCallInfo.getTmapNumber()).getRemarkName())) {
            personName.setText(FriendDao.getFriendByTmapIdDao(incomCallInfo.getTmapNumber()).getRemarkName());
        } else {
            if (incomCallInfo.getNickName() != null && !"".equalsIgnoreCase(incomCallInfo.getNickName())) {
                personName.setText(incomCallInfo.getNickName());
            } else {
                personName.setText(incomCallInfo.getTmapNumber());
            }
        }
        GlideUtils.loadMemberPhoto(VoiceCallIncomingActivity.this,incomCallInfo.getAvaterImgUrl(),personPhoto);
        // Starts true and is cleared by ACCEPTED, so a DISCONNECTED with no listed error, no local
        // decline and no remote hang-up is reported as UNANSWERED.
        unanswered = true;
        // State 1 is the ringing layout: invitation text, chronometer hidden, accept/decline row
        // shown.
        updateCallUi(1);
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        Log.i("setSpeakerphoneOn==", GlobalState.wakeupModeSet + " " + GlobalState.isBtDeviceConnected);
        // The speakerphone stays off while ringing only when stateInt is 1 and isBtDeviceConnected
        // is set; in every other case the ring uses the speaker.
        if (GlobalState.wakeupModeSet == 1 && GlobalState.isBtDeviceConnected) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
        }

        // SoundPool loads the sample asynchronously, so the ringtone can start only in
        // onLoadComplete, and only outside the quiet period reported by
        // DateTimeUtil.isInDisturbPeriod. The returned streamId is kept so ACCEPTED can stop that
        // stream.
        soundPool = new SoundPool(16, AudioManager.STREAM_RING, 0);
        soundId = soundPool.load(this, R.raw.em_callincoming, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (!DateTimeUtil.isInDisturbPeriod()) {
                    streamId = playRingtone();
                }
            }
        });

        // Removing the runnable before posting it leaves at most one pending timeout; both
        // ACCEPTED and DISCONNECTED remove it again.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * Stops wake-up logging, cancels the voice assistant with code 322 and stops TTS; releaseVoice
     * in onDestroy restarts only the wake-up manager.
     */
    private static void warmUpVoice(ObservableEmitter emitter) throws Exception {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(322);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    }

    /**
     * Switches the screen between states: 1 is ringing, 2 is talking, 3 is ended by the remote
     * side, and any other value does nothing. State 2 turns the speaker on and starts callTimer
     * only if none is running. State 3 stops the timer and speaker but leaves both action rows as
     * they are.
     */
    private void updateCallUi(int state) {
        switch (state) {
            case 1:
                tipText.setText("邀请你语音通话");
                timerView.setVisibility(View.INVISIBLE);
                incomingActions.setVisibility(View.VISIBLE);
                callingActions.setVisibility(View.INVISIBLE);
                break;
            case 2:
                enableSpeaker();
                speakerOn = true;
                speakerButton.setImageResource(R.drawable.speaker_open);
                timerView.setVisibility(View.GONE);
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "正在通话...");
                if (callTimer == null) {
                    startTimer();
                }
                noAnswerTip.setVisibility(View.GONE);
                incomingActions.setVisibility(View.INVISIBLE);
                callingActions.setVisibility(View.VISIBLE);
                break;
            case 3:
                stopTimer();
                disableSpeaker();
                speakerOn = false;
                speakerButton.setImageResource(R.drawable.speaker_close);
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "对方已挂断，结束通话");
                noAnswerTip.setVisibility(View.GONE);
                tipText.setText("已挂断");
                break;
            default:
                break;
        }
    }

    /**
     * One shared listener serves every button; onClick tells them apart by view id.
     */
    protected void bindClickListeners() {
        rightIv.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        callingHangupButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume adds nothing beyond super.onResume and a call to the empty onResumeEmpty.
        onResumeEmpty();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus registration is paired with unregistration in onStop, so bus events reach this
        // screen only while it is started.
        BusUtils.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Restarts voice wake-up through releaseVoice and returns the audio mode to normal before
        // the parent's onDestroy runs.
        Observable.create(emitter -> releaseVoice(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        super.onDestroy();
    }

    private static void releaseVoice(ObservableEmitter emitter) throws Exception {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }

    @Override
    public void onClick(View view) {
        // Each branch disables its button or toggles a flag before acting, so a repeated tap does
        // not send a second message.
        switch (view.getId()) {
            // Decline: declinedLocally makes the later DISCONNECTED report REFUSED; the button is
            // disabled and message 3 goes to the inherited handler.
            case R.id.voice_call_incoming_hungup_iv:
                EventReporter.getInstance();
                EventReporter.reportEvent("TH_GuaDuan");
                declinedLocally = true;
                hangupButton.setEnabled(false);
                handler.sendEmptyMessage(3);
                break;
            // Accept: the speaker is turned off and message 2 is sent, but the talking layout
            // appears only when the SDK reports ACCEPTED.
            case R.id.voice_call_incoming_accept_iv:
                EventReporter.getInstance();
                EventReporter.reportEvent("TH_JieTing");
                acceptButton.setEnabled(false);
                disableSpeaker();
                ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_accepting));
                handler.sendEmptyMessage(2);
                break;
            // Mic toggle: when paused it resumes transfer and shows mic_close; otherwise it pauses
            // transfer, reports "TH_JingYin" and shows mic_open. SDK exceptions are only printed,
            // and micMuted is flipped either way.
            case R.id.voice_call_calling_mic_iv:
                //静音
                noAnswerTip.setVisibility(View.GONE);
                if (micMuted) {
                    //正在通话
                    //开启发言
                    micButton.setImageResource(R.drawable.mic_close);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_mic_open));
                    micMuted = false;
                } else {
                    //静音发言
                    EventReporter.getInstance();
                    EventReporter.reportEvent("TH_JingYin");
                    micButton.setImageResource(R.drawable.mic_open);
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_mic_close));
                    micMuted = true;
                }

                // The tip is hidden once more one second after the toggle.
                noAnswerTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noAnswerTip.setVisibility(View.GONE);
                    }
                }, 1000);
                break;
            // Local hang-up: the chronometer and callTimer are stopped and hungUpLocally is set
            // before message 4 is sent, so the disconnect that follows shows no remote-hang-up
            // toast.
            case R.id.voice_call_calling_hungup_iv:
                callingHangupButton.setEnabled(false);
                timerView.stop();
                stopTimer();
                hungUpLocally = true;
                ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.hang_up));
                EMLog.d("CallActivity", "btn_hangup_call");
                handler.sendEmptyMessage(4);

                // With a BLE device connected, "key_end_ptp" is counted up only while below 2, so
                // it goes 0, 1, 2 and then stays at 2.
                if (GlobalState.isBleConnected) {
                    int ptpcount = PreferenceStore.getInt("key_end_ptp", 0);
                    if (ptpcount < 2) {
                        ptpcount++;
                        PreferenceStore.putInt("key_end_ptp", ptpcount);
                    }
                }
                break;

            // Speaker toggle: flips speakerOn and the icon together with the audio route; only
            // switching it on reports "TH_MianTi".
            case R.id.voice_call_calling_speaker_iv:
                noAnswerTip.setVisibility(View.GONE);
                if (speakerOn) {
                    speakerButton.setImageResource(R.drawable.speaker_close);
                    disableSpeaker();
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_speaker_close));
                    speakerOn = false;
                } else {
                    EventReporter.getInstance();
                    EventReporter.reportEvent("TH_MianTi");
                    speakerButton.setImageResource(R.drawable.speaker_open);
                    enableSpeaker();
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_speaker_open));
                    speakerOn = true;
                }

                noAnswerTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noAnswerTip.setVisibility(View.GONE);
                    }
                }, 1000);

                break;
        }
    }

    /**
     * Builds the SDK call-state listener, keeps it in the inherited callStateChangeListener field
     * so unregisterCallStateListener removes the same instance, and registers it. Each view change
     * inside is posted with runOnUiThread.
     */
    void registerCallStateListener() {
        callStateChangeListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(CallState callState, final CallError error) {
                EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
                Log.e("CallActivity", "voiceCallIncomingActivity:onCallStateChanged === callState:" + callState);
                switch (callState) {

                    // Connecting posts "navi_set_sound" and shows callerName as a toast.
                    case CONNECTING: // is connecting
                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                //来电话  播音指令 暂停对讲
                                BusUtils.post("navi_set_sound");
                                Log.e("CallActivity", "voiceCallIncomingActivity === 来电话了 ");
                                ToastUtil.showShortToast(TMapApplication.getAppContext(), callerName);
                            }

                        });
                        break;

                    // Connected only posts "navi_set_sound" and shows the connected toast; talk
                    // time and state change wait for ACCEPTED.
                    case CONNECTED: // connected
                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                //播音指令  暂停对讲
                                BusUtils.post("navi_set_sound");
                                String tipS = getResources().getString(R.string.have_connected_with);
                                ToastUtil.showShortToast(TMapApplication.getAppContext(), tipS);
                            }

                        });
                        break;

                    // Accepted: deleteNaviCollection is requested with empty callbacks, so its
                    // result and errors are ignored. The ring timeout is removed, then on the UI
                    // thread the ringtone stops, the screen moves to state 2, callingState becomes
                    // NORMAL, unanswered is cleared and the phone-state listener is attached.
                    case ACCEPTED: // call is accepted
                        AddressApi2.deleteNaviCollection(TalkieLocationManager.getUserIdentity(), new LoginGuardSubscriber(new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                            }

                            @Override
                            public void onError(int retCode) {
                            }

                            @Override
                            public void onFault(String errMsg) {

                            }
                        }, TMapApplication.getAppContext()));
                        handler.removeCallbacks(timeoutRunnable);

                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any exception from stopping the ringtone stream is swallowed
                                    // so the switch to the talking state still happens.
                                    if (soundPool != null) soundPool.stop(streamId);
                                } catch (Exception e) {
                                }

                                // The speaker is turned off here only if speakerOn is false, but
                                // updateCallUi(2) right after calls enableSpeaker and sets
                                // speakerOn, so the call always starts on the speaker.
                                if (!speakerOn)
                                    disableSpeaker();
                                timerView.setBase(SystemClock.elapsedRealtime());
                                updateCallUi(2);
                                // 开始计时
                                timerView.start();
                                callingState = CallingState.NORMAL;
                                unanswered = false;

                                PhoneStateManager.getInstance(VoiceCallIncomingActivity.this).addListener(callStateListener);
                            }
                        });

                        break;
                    // An unstable network gets a toast that depends on the error: ERROR_NO_DATA
                    // shows the no-data text, any other error the generic unstable-network text.
                    case NETWORK_UNSTABLE:
                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                noAnswerTip.setVisibility(View.GONE);
                                if (error == CallError.ERROR_NO_DATA) {
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.no_call_data));
                                } else {
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.network_unstable));
                                }
                            }

                        });
                        break;
                    case NETWORK_NORMAL:
                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                noAnswerTip.setVisibility(View.GONE);
                            }

                        });
                        break;
                    // Voice pause and resume post empty runnables, so neither changes the screen.
                    case VOICE_PAUSE:
                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }

                        });
                        break;
                    case VOICE_RESUME:
                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }

                        });
                        break;
                    // Disconnected: the timeout is removed first, then on the UI thread
                    // durationText is set from the seconds stopTimer returns, formatted by
                    // DateTimeUtil.formatMinuteSecond. SDK errors are checked before the local
                    // flags, and every path ends in finishCallDelayed.
                    case DISCONNECTED: // hang up
                        handler.removeCallbacks(timeoutRunnable);
                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                timerView.stop();
                                durationText = timerView.getText().toString();
                                durationText = DateTimeUtil.formatMinuteSecond((long) (stopTimer() * 1000));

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

                                noAnswerTip.setVisibility(View.GONE);
                                // Each listed SDK error sets its own callingState and toast;
                                // ERROR_TRANSPORT shows a toast but leaves callingState unchanged.
                                if (error == CallError.REJECTED) {
                                    callingState = CallingState.BEREFUSED;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), remoteRefusedText);
                                } else if (error == CallError.ERROR_TRANSPORT) {
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), connectionFailedText);
                                } else if (error == CallError.ERROR_UNAVAILABLE) {
                                    callingState = CallingState.OFFLINE;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), remoteOfflineText);
                                } else if (error == CallError.ERROR_BUSY) {
                                    callingState = CallingState.BUSY;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), remoteBusyText);
                                } else if (error == CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NO_RESPONSE;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), noResponseText);
                                } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED || error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.call_version_inconsistent));
                                } else {
                                    // The order of these flags matters. A local decline is
                                    // reported before a remote hang-up, and both before the
                                    // unanswered case, which initIncomingCall sets to true and
                                    // ACCEPTED clears.
                                    if (declinedLocally) {
                                        callingState = CallingState.REFUSED;
                                        ToastUtil.showShortToast(TMapApplication.getAppContext(), refusedText);
                                    } else if (remoteHangUp) {
                                        callingState = CallingState.NORMAL;
                                        if (!hungUpLocally)
                                            ToastUtil.showShortToast(TMapApplication.getAppContext(), remoteHangUpText);
                                    } else if (unanswered) {
                                        callingState = CallingState.UNANSWERED;
                                        ToastUtil.showShortToast(TMapApplication.getAppContext(), unansweredText);
                                    } else {
                                        // With no flag set, a call that reached NORMAL through
                                        // ACCEPTED shows the hang-up toast; any other state
                                        // becomes CANCELLED.
                                        if (callingState != CallingState.NORMAL) {
                                            callingState = CallingState.CANCELLED;
                                            ToastUtil.showShortToast(TMapApplication.getAppContext(), cancelledText);
                                        } else {
                                            ToastUtil.showShortToast(TMapApplication.getAppContext(), hangUpText);
                                        }
                                    }
                                }
                                finishCallDelayed();
                            }
                        });
                        break;
                    default:
                        break;
                }

            }

            // After 200 ms it unregisters both listeners, resets the UI, fades the root from 0.8
            // to 0 alpha over 800 ms, posts "navi_broadcast", clears isInCall and
            // GlobalState.isCalling, and finishes. finish() is called right after the animation
            // starts.
            private void finishCallDelayed() {
                // finish the call screen after a short delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Log.e("CallActivity", "CALL DISCONNETED");
                                unregisterCallStateListener();
                                PhoneStateManager.getInstance(VoiceCallIncomingActivity.this).removeListener(callStateListener);
                                tipText.setText("已挂断");
                                resetCallUi();
                                Animation animation = new AlphaAnimation(0.8f,0.0f);
                                animation.setDuration(800);
                                rootLayout.startAnimation(animation);
                                BusUtils.post("navi_broadcast");
                                TalkieLocationManager.isInCall = false;
                                GlobalState.isCalling = false;
                                finish();
                            }
                        });
                    }
                }, 200);
            }
        };
        // Called from initIncomingCall, so the listener is in place while the call is still
        // ringing.
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateChangeListener);
    }

    void unregisterCallStateListener() {
        // Removes the instance stored by registerCallStateListener; finishCallDelayed calls this
        // before finishing.
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateChangeListener);
    }

    private void onResumeEmpty() {
    }

    /**
     * External control: operate 0 hangs up if the calling hang-up button is visible, otherwise
     * declines if the incoming one is. Operate 1 accepts and also clears speakerOn; any other
     * value is ignored. Unlike onClick, the hang-up path here neither stops callTimer nor counts
     * "key_end_ptp". Toasts are posted through runOnUiThread.
     */
    public void clickBtnFour(int operate) {
        Log.e("GXW", "VoiceCallIncomingActivity:clickBtnFour=====================operate=" + operate);
        if (operate == 0) {
            if (callingHangupButton.getVisibility() == View.VISIBLE) {
                callingHangupButton.setEnabled(false);
                timerView.stop();
                hungUpLocally = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.hang_up));
                    }
                });

                EMLog.d("CallActivity", "btn_hangup_call");
                handler.sendEmptyMessage(4);
                EventReporter.reportEvent("YKQ_GuaDuanYuYin");
            } else if (hangupButton.getVisibility() == View.VISIBLE) {
                declinedLocally = true;
                hangupButton.setEnabled(false);
                handler.sendEmptyMessage(3);
                EventReporter.reportEvent("YKQ_JuJieYuYin");
            }
        } else if (operate == 1) {
            acceptButton.setEnabled(false);
            disableSpeaker();
            speakerOn = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_accepting));
                }
            });
            handler.sendEmptyMessage(2);
            EventReporter.reportEvent("YKQ_JieYuYin");
        }
    }

    /**
     * Written on the Timer thread and read on the UI thread by the tip update and by stopTimer.
     */
    private int elapsedSeconds = 0;

    @Override
    public void startTimer() {
        // Starts at -1 because the first run is immediate and increments first; the display shows
        // 0 s, then 1 s, 2 s and so on, each formatted from elapsedSeconds * 1000 ms.
        callTimer = new Timer();
        elapsedSeconds = -1;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                VoiceCallIncomingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tipText != null) {
                            tipText.setText("" + DateTimeUtil.formatMinuteSecond((long) (elapsedSeconds * 1000)));
                        }
                    }
                });
            }
        };
        callTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    public int stopTimer() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        return elapsedSeconds;
    }

}
