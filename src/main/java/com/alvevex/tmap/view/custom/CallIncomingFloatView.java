/*
 * Shows an incoming voice call as a system overlay window that holds two children: a full call
 * panel and a small draggable bubble. show() and hide() switch between them by swapping their
 * visibility and resizing the shared WindowManager layout params. Construction runs init, then
 * createView and initView, and finally initIncomingCall, which parses the caller JSON, fills in
 * the caller's name and photo, starts the ringtone, registers the call-state listener and arms a
 * 60 s timeout. Button taps and "clickButtonFour" bus events send numbered messages to the
 * inherited handler. The call-state listener then drives the UI: ACCEPTED stops ringing, switches
 * the panel to in-call and starts the second counter, and DISCONNECTED chooses a toast and
 * callingState, then tears everything down after 200 ms.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.bean.IncomCallInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneStateManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The overlay is both the view added to WindowManager and the touch listener for its bubble;
 * onTouch always returns false, so the bubble's click listener still receives taps.
 */
public class CallIncomingFloatView extends CallFloatView implements View.OnTouchListener {
    /**
     * Delay in milliseconds before timeoutHangup runs, posted in initIncomingCall; the runnable is
     * removed again on ACCEPTED and on disconnect.
     */
    private final int MAKE_CALL_TIMEOUT = 60000;
    private WindowManager mWindowManager;
    private Context context;
    /**
     * A single params instance mutated in place by init, onTouch, hide and show; each
     * updateViewLayout call applies whatever the last writer left in it.
     */
    private WindowManager.LayoutParams mWmParams;// 悬浮窗的参数设置
    private Timer timers;
    /**
     * Finger position inside the bubble at ACTION_DOWN. It is subtracted from raw screen
     * coordinates so the grab point stays under the finger, and it is reset to 0 on UP or CANCEL.
     */
    private float mTouchStartX;// 相对于悬浮窗
    private float mTouchStartY;// 相对于悬浮窗
    private int mScreenWidth;
    /**
     * Assigned twice in init; hide places the bubble at half this height.
     */
    private int mScreenHeight;
    private TextView tv_callin_share_state, tv_callin_share_quit;
    private ImageView voice_call_share_loc_iv;
    private RelativeLayout rv_callin_share_loc;

    private View rootView;
    private MyChronometer chronometer;
    private RelativeLayout voiceCallRel;
    private ImageView voiceCallIncomingRightIv;
    private RelativeLayout voiceCallIncomingPhotoRel;
    private CircleImageView voiceCallIncomingPersonPhotoIv;
    private ImageView voiceCallIncomingCarPhotoIv;

    private ImageView voiceCallIncomingHungupIv;
    private ImageView voiceCallIncomingAcceptIv;
    private FrameLayout voiceCallActionFl;
    private TextView voiceCallIncomingNoAnswerTipTv;
    private FrameLayout voiceCallTipFl;
    private TextView voiceCallTipTv;
    private TextView voiceCallIncomingPersonNameTv;
    private LinearLayout voiceCallIncomingActionRel;
    private LinearLayout voiceCallCallingActionRel;
    private ImageView voiceCallCallingMicIv;
    private ImageView voiceCallCallingHungupIv;
    private ImageView voiceCallCallingSpeakerIv;

    private View floatView;
    private ImageView floatWindowIv;
    private TextView floatWindowStateTv;
    /**
     * Last state reported by the SDK listener; it stays null until the first callback, which
     * isIncalling treats as not in a call.
     */
    private EMCallStateChangeListener.CallState mCallState;
    /**
     * Raw JSON that initIncomingCall parses into IncomCallInfo during construction.
     */
    private String incomeCallInfo;
    /**
     * Starts true in init, so the first show() takes its expand branch; hide only collapses the
     * panel when this is false.
     */
    private boolean isHide;

    private String st1 = "";
    private TextView tipDialogOkTv;
    /**
     * Seconds counted by MyTimerTask; startTimer sets it to -1 so the immediate first tick shows
     * 0, and stopTimer returns it without resetting it.
     */
    private int counts = 0;

    // 系统电话状态变化时切换导航播报与语音传输
    PhoneStateManager.CallStateListener phoneStateCallback = new PhoneStateManager.CallStateListener() {
        // Registered only once the call is ACCEPTED and removed in the disconnect teardown, so it
        // reacts to system phone calls only while a voice call is live.
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                BusUtils.post("navi_broadcast");
                // The SDK transfer is resumed only if isMuteState is not set; this callback never
                // changes isMuteState itself.
                if (!isMuteState) {
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                // A ringing system call only changes navigation sound; voice transfer keeps
                // running until the call goes off-hook.
                BusUtils.post("navi_set_sound");
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                BusUtils.post("navi_set_sound");
                // Skipped when muted because the mic button has already paused transfer; the IDLE
                // branch also skips resuming in that case, so a user mute survives an interrupting
                // phone call.
                if (!isMuteState) {
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Fields are assigned before init because init reaches initIncomingCall, which reads
     * incomeCallInfo, and the view is added to the window during construction.
     */
    public CallIncomingFloatView(Context context, AttributeSet attrs, String username, String incomeCallInfo) {
        super(context, attrs);
        this.context = context;
        this.username = username;
        this.incomeCallInfo = incomeCallInfo;
        init(context);
    }

    public CallIncomingFloatView(Context context, String username, String incomeCallInfo) {
        super(context);
        this.context = context;
        this.username = username;
        this.incomeCallInfo = incomeCallInfo;
        init(context);

    }

    /**
     * Toggled only by the mic button; phoneStateCallback reads it to decide whether to pause or
     * resume transfer.
     */
    private boolean isMuteState = false;
    /**
     * Set by the hang-up button and by clickBtnFour; when true, the disconnect handler does not
     * show the "other side hung up" toast for an answered call.
     */
    private boolean endCallTriggerByMe = false;

    /**
     * Only replaces the two fields; the name, photo and listeners already set up during
     * construction are not rebuilt from the new values.
     */
    public void updateData(String username, String incomeCallInfo) {
        this.username = username;
        this.incomeCallInfo = incomeCallInfo;
    }

    public void setListener(CallFloatView.FloatViewListener floatViewListener) {
        this.floatViewListener = floatViewListener;
    }

    private void init(Context context) {

        // Marks the panel as collapsed so the first show() runs its full expand path.
        isHide = true;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // 默认固定写法
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        // From Android O the overlay window must use TYPE_APPLICATION_OVERLAY; older versions fall
        // back to TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        mWmParams.format = 1;
        /*
         * FLAG_NOT_FOCUSABLE 不可聚焦
         */
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y offsets from the screen's top-left corner, matching the
        // raw coordinates used in onTouch.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // 设置悬浮窗口长宽数据
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Landscape only until the first show() or hide(), which both switch the window to
        // portrait.
        mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Both children go into this FrameLayout before the FrameLayout itself is attached to the
        // window manager; the bubble is added second, so it draws above the panel.
        addView(createView(context));
        addView(createCallingFloatView(context));
        mWindowManager.addView(this, mWmParams);
    }

    /**
     * Inflates the call panel, looks up its views (which already starts call setup through
     * initView), wires the listeners, and measures the panel unconstrained so it has a natural
     * size before attachment.
     */
    private View createView(Context context) {
        LogManager.errorTagged("CallFloatView", "createView----创建言图通话UI----");

        rootView = LayoutInflater.from(context).inflate(R.layout.activity_voice_call_incoming, null);
        initView(rootView);
        initListener();
        rootView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return rootView;
    }

    /**
     * Builds the bubble: a click calls show() through FloatClickListener and a touch goes to
     * onTouch for dragging.
     */
    private View createCallingFloatView(Context context) {
        LogManager.errorTagged("CallFloatView", "createCallingFloatView-----创建言图通话UI---");

        floatView = LayoutInflater.from(context).inflate(R.layout.float_window, null);
        floatWindowIv = (ImageView) floatView.findViewById(R.id.float_window_iv);
        floatWindowStateTv = (TextView) floatView.findViewById(R.id.float_window_state_tv);
        floatView.setOnClickListener(new FloatClickListener());
        floatView.setOnTouchListener(this);
        floatView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return floatView;
    }

    /**
     * All lookups must finish before initIncomingCall runs at the end, because it writes to the
     * name text, the tip text, the chronometer and the action rows.
     */
    protected void initView(View rootView) {

        voiceCallRel = (RelativeLayout) rootView.findViewById(R.id.voice_call_rel);
        voiceCallIncomingRightIv = (ImageView) rootView.findViewById(R.id.voice_call_incoming_right_iv);
        voiceCallIncomingPhotoRel = (RelativeLayout) rootView.findViewById(R.id.voice_call_incoming_photo_rel);
        voiceCallIncomingPersonPhotoIv = (CircleImageView) rootView.findViewById(R.id.voice_call_incoming_person_photo_iv);
        voiceCallIncomingCarPhotoIv = (ImageView) rootView.findViewById(R.id.voice_call_incoming_car_photo_iv);
        voiceCallIncomingPersonNameTv = (TextView) rootView.findViewById(R.id.voice_call_incoming_person_name_tv);
        voiceCallTipFl = (FrameLayout) rootView.findViewById(R.id.voice_call_tip_fl);
        voiceCallTipTv = (TextView) rootView.findViewById(R.id.voice_call_tip_tv);
        chronometer = (MyChronometer) rootView.findViewById(R.id.chronometer);
        voiceCallIncomingNoAnswerTipTv = (TextView) rootView.findViewById(R.id.voice_call_incoming_no_answer_tip_tv);
        voiceCallIncomingActionRel = (LinearLayout) rootView.findViewById(R.id.voice_call_incoming_action_rel);
        voiceCallIncomingHungupIv = (ImageView) rootView.findViewById(R.id.voice_call_incoming_hungup_iv);
        voiceCallIncomingAcceptIv = (ImageView) rootView.findViewById(R.id.voice_call_incoming_accept_iv);
        voiceCallCallingActionRel = (LinearLayout) rootView.findViewById(R.id.voice_call_calling_action_rel);
        voiceCallCallingMicIv = (ImageView) rootView.findViewById(R.id.voice_call_calling_mic_iv);
        voiceCallCallingHungupIv = (ImageView) rootView.findViewById(R.id.voice_call_calling_hungup_iv);
        voiceCallCallingSpeakerIv = (ImageView) rootView.findViewById(R.id.voice_call_calling_speaker_iv);

        rv_callin_share_loc = (RelativeLayout) rootView.findViewById(R.id.rv_callin_share_loc);
        tv_callin_share_state = (TextView) rootView.findViewById(R.id.tv_callin_share_state);
        tv_callin_share_quit = (TextView) rootView.findViewById(R.id.tv_callin_share_quit);
        voice_call_share_loc_iv = (ImageView) rootView.findViewById(R.id.voice_call_share_loc_iv);

        initIncomingCall();
    }

    protected void initListener() {
        // Acts only when sharing is off: it reveals the share panel, disables the icon and flips
        // the global flag to true.
        voice_call_share_loc_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CallFloatView", "CallIncomingFloatView voice_call_share_loc_iv Constants.isShareLoc--> " + GlobalState.isShareLoc);
                if (!GlobalState.isShareLoc) {
                    rv_callin_share_loc.setVisibility(VISIBLE);
                    voice_call_share_loc_iv.setEnabled(false);
                    GlobalState.isShareLoc = !GlobalState.isShareLoc;
                }
            }
        });

        // Hides the share panel and clears the global sharing flag.
        tv_callin_share_quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_callin_share_loc.setVisibility(GONE);
                GlobalState.isShareLoc = false;
            }
        });

        // The panel's right icon collapses the overlay back to the bubble.
        voiceCallIncomingRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.errorTagged("CallFloatView", " onClick hide----");
                hide();
            }
        });
        voiceCallIncomingHungupIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//主动拒绝
                // isRefused makes the disconnect handler choose CallingState.REFUSED and the
                // "Refused" toast; the button is disabled so message 3 is sent only once.
                isRefused = true;
                voiceCallIncomingHungupIv.setEnabled(false);
                handler.sendEmptyMessage(3);
                // With BLE connected, key_end_ptp counts rejections but is capped at 2: a stored 0
                // becomes 1, 1 becomes 2, and 2 stays 2.
                if (GlobalState.isBleConnected) {
                    int endCount = PreferenceStore.getInt("key_end_ptp", 0);
                    if (endCount < 2) {
                        endCount++;
                        PreferenceStore.putInt("key_end_ptp", endCount);
                    }
                }
            }
        });

        voiceCallIncomingAcceptIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before message 2 is sent so a double tap cannot accept twice; the
                // speaker is switched off here, and the ACCEPTED state later turns it on through
                // initIncomingCallViewState(2).
                voiceCallIncomingAcceptIv.setEnabled(false);
                closeSpeakerOn();
                ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_accepting));
                handler.sendEmptyMessage(2);
            }
        });
        voiceCallCallingMicIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isMuteState and pauses or resumes SDK voice transfer to match, so
                // the flag and the SDK state stay in step.
                voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                if (isMuteState) {//如果正在静音
                    voiceCallCallingMicIv.setImageResource(R.drawable.mic_close);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_mic_open));
                    isMuteState = false;
                } else {//没有静音
                    voiceCallCallingMicIv.setImageResource(R.drawable.mic_open);
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_mic_close));
                    isMuteState = true;
                }

                // Hides the tip again after 1000 ms.
                voiceCallIncomingNoAnswerTipTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
        voiceCallCallingHungupIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//主动挂断
                // Stops the chronometer and the second timer before message 4, so the elapsed
                // count is frozen at the tap; endCallTriggerByMe suppresses the remote-hang-up
                // toast later.
                voiceCallCallingHungupIv.setEnabled(false);
                chronometer.stop();
                stopTimer();
                endCallTriggerByMe = true;
                ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.hang_up));
                EMLog.d("CallFloatView", "btn_hangup_call");
                handler.sendEmptyMessage(4);
            }
        });
        voiceCallCallingSpeakerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                // Flips isSpeakerState and the audio route together; initIncomingCallViewState
                // also writes this flag, so the button follows whatever route was last set.
                if (isSpeakerState) {//现在正在使用扬声器
                    voiceCallCallingSpeakerIv.setImageResource(R.drawable.speaker_close);
                    closeSpeakerOn();
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_speaker_close));
                    isSpeakerState = false;

                } else {
                    voiceCallCallingSpeakerIv.setImageResource(R.drawable.speaker_open);
                    openSpeakerOn();
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_speaker_open));
                    isSpeakerState = true;
                }
                voiceCallIncomingNoAnswerTipTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Notifies the listener, if one is set, that the view is finished.
     */
    private void doCallback() {
        if (floatViewListener != null) {
            floatViewListener.onDestroyed();
        }
    }

    private void initIncomingCall() {
        // The emitter never emits or completes; subscribing only runs the three stop calls, and
        // subscribeOn makes them execute on the main thread.
        Observable.create(emitter -> {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(72);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        // Blocks the calling thread for 600 ms before the audio mode changes.
        SystemClock.sleep(600);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        addCallStateListener();
        // A fresh random id is generated for each incoming call.
        msgid = UUID.randomUUID().toString();
        isInComingCall = true;
        IncomCallInfo incomCallInfo = JsonUtils.fromJson(incomeCallInfo, IncomCallInfo.class);

        FriendDao.getFriendsDao();
        // The displayed name falls back in order: the friend's remark name, then a non-empty
        // nickname, then the tmap number. For example, an empty remark and the nickname "Lee" show
        // "Lee".
        if (!TextUtils.isEmpty(FriendDao.getFriendByTmapIdDao(incomCallInfo.getTmapNumber()).getRemarkName())) {
            voiceCallIncomingPersonNameTv.setText(FriendDao.getFriendByTmapIdDao(incomCallInfo.getTmapNumber()).getRemarkName());
        } else {
            if (incomCallInfo.getNickName() != null && !"".equalsIgnoreCase(incomCallInfo.getNickName())) {
                voiceCallIncomingPersonNameTv.setText(incomCallInfo.getNickName());
            } else {
                voiceCallIncomingPersonNameTv.setText(incomCallInfo.getTmapNumber());
            }
        }

        GlideUtils.loadMemberPhoto(context, incomCallInfo.getAvaterImgUrl(), voiceCallIncomingPersonPhotoIv);
        // Puts the panel in its ringing layout: invitation text, hidden chronometer, accept and
        // reject row visible.
        initIncomingCallViewState(1);

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Overrides the communication mode set above, so the mode while ringing is MODE_RINGTONE.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        Log.i("setSpeakerphoneOn==", GlobalState.connectMode + " " + GlobalState.isBtDeviceConnected);
        // The speakerphone stays off only when connectMode is 1 and a Bluetooth device is
        // connected; in every other case the ring plays through the speaker.
        if (GlobalState.connectMode == 1 && GlobalState.isBtDeviceConnected) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
        }

        // A pool of up to 16 streams on the ring stream, holding one loaded ring sample.
        soundPool = new SoundPool(16, AudioManager.STREAM_RING, 0);
        outgoing = soundPool.load(context, R.raw.em_callouting, 1);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // The ring starts only when loading finishes, and only if the call is not already
                // in progress and the time is outside the do-not-disturb period, so a call
                // accepted before the load completes does not ring.
                if (!isIncalling(mCallState) && !DateTimeUtil.isInDisturbPeriod()) { //如果要是检测到不在通话不在免打扰播放振铃音
                    streamID = playMakeCallSounds();
                }
            }
        });

        // Removing before posting keeps at most one timeout pending.
        handler.removeCallbacks(timeoutHangup);
        handler.postDelayed(timeoutHangup, MAKE_CALL_TIMEOUT);

    }

    void addCallStateListener() {
        // The SDK invokes this listener; every UI change below is wrapped in
        // ThreadUtils.runOnUiThread, while the non-UI calls in ACCEPTED and DISCONNECTED run
        // directly in the callback.
        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(CallState callState, final CallError error) {
                // Stored first so that isIncalling, hide and the ringtone load check see the
                // newest state.
                mCallState = callState;
                Log.e("CallFloatView", "mCallState === " + mCallState + "   CallError ====" + error);
                EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
                switch (callState) {

                    case CONNECTING: // 正在连接对方
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("CallFloatView", "CallIncomingFloatView ====== 来电话了");
                                TalkieLocationManager.isInCall = true;

                                BusUtils.post("navi_set_sound");
                                ToastUtil.showShortToast(TMapApplication.getAppContext(), st1);
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
                            }
                        });
                        break;
                    case CONNECTED: // 双方已经建立连接
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String st3 = getResources().getString(R.string.have_connected_with);
                                ToastUtil.showShortToast(TMapApplication.getAppContext(), st3);
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
                            }
                        });

                        break;

                    case ACCEPTED: // 电话接通成功
                        // On acceptance the code reports to the server with empty callbacks,
                        // cancels the timeout, and then on the UI thread stops and releases the
                        // ring before starting the call timer.
                        initSpeak();
                        AddressApi2.deleteNaviCollection(TalkieLocationManager.getUserIdentity(), new LoginGuardSubscriber(new ResultCallback() {
                            @Override
                            public void onError(int errorCode) {
                            }

                            @Override
                            public void onFault(String message) {
                            }

                            @Override
                            public void onSuccess(String message) {
                            }
                        }, TMapApplication.getAppContext()));

                        handler.removeCallbacks(timeoutHangup);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (soundPool != null) {
                                        soundPool.stop(streamID);
                                        soundPool.release();
                                        // A streamID of -1 and isPlaying false mark the ring as
                                        // stopped for the inherited code.
                                        streamID = -1;
                                        isPlaying = false;
                                    }

                                } catch (Exception e) {
                                } finally {
                                    soundPool.release();
                                }

                                // Switches the route to the earpiece unless the speaker was
                                // already on; the next step, initIncomingCallViewState(2), turns
                                // the speaker on anyway.
                                if (!isSpeakerState) {
                                    closeSpeakerOn();
                                }
                                Log.e("CallFloatView", "addCallStateListener ACCEPTED ----chronometer.start()");
                                // Setting the base to the current elapsed time makes the
                                // chronometer count from zero.
                                chronometer.setBase(SystemClock.elapsedRealtime());
                                initIncomingCallViewState(2);
                                chronometer.start();
                                callingState = CallingState.NORMAL;
                                // System phone-call handling is enabled only from this point on,
                                // once a live call exists.
                                PhoneStateManager.getInstance(context).addListener(phoneStateCallback);
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_calling));

                            }
                        });
                        break;

                    case NETWORK_UNSTABLE:
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                                if (error == EMCallStateChangeListener.CallError.ERROR_NO_DATA) {
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.no_call_data));
                                } else {
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.network_unstable));
                                }
                            }
                        });
                        break;
                    case NETWORK_NORMAL:
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                            }
                        });

                        break;
                    case VOICE_PAUSE:
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
                            }
                        });
                        break;
                    case VOICE_RESUME:
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_calling));
                            }
                        });
                        break;

                    // There is no break here, so NETWORK_DISCONNECTED falls through into
                    // DISCONNECTED; first it marks an incoming call with no error as UNANSWERED.
                    case NETWORK_DISCONNECTED:
                        if (error == CallError.ERROR_NONE && isInComingCall) {
                            callingState = CallingState.UNANSWERED;
                        }
                    case DISCONNECTED: // 电话断了
                        handler.removeCallbacks(timeoutHangup);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            // Waits 200 ms, then on the UI thread removes both listeners, stops
                            // the timer, shows "已挂断", starts an 800 ms fade and calls destroy();
                            // the fade begins before destroy hides the view.
                            private void finishDisconnect() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.e("CallFloatView", "CALL DISCONNETED");
                                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
                                                removeCallStateListener();
                                                PhoneStateManager.getInstance(context).removeListener(phoneStateCallback);
                                                stopTimer();
                                                voiceCallTipTv.setText("已挂断");
                                                AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.0f);
                                                alphaAnimation.setDuration(800);
                                                voiceCallRel.startAnimation(alphaAnimation);
                                                destroy();
                                                BusUtils.post("navi_broadcast");
                                            }
                                        });
                                    }
                                }, 200);

                            }

                            @Override
                            public void run() {
                                Log.e("CallFloatView", "addCallStateListener DISCONNECTED ----chronometer.stop()");

                                chronometer.stop();
                                Log.e("CallFloatView", "callDruationText==" + chronometer.getText().toString());
                                // stopTimer returns the counted seconds even if the hang-up button
                                // already stopped the timer. For example, a count of 75 becomes
                                // 75000 ms and is passed to formatMinuteSecond.
                                callDruationText = DateTimeUtil.formatMinuteSecond(stopTimer() * 1000);
                                String st2 = getResources().getString(R.string.Refused);
                                String st3 = getResources().getString(R.string.The_other_party_refused_to_accept);
                                String st4 = getResources().getString(R.string.Connection_failure);
                                String st5 = getResources().getString(R.string.The_other_party_is_not_online);
                                String st6 = getResources().getString(R.string.The_other_is_on_the_phone_please);
                                String st7 = getResources().getString(R.string.The_other_party_did_not_answer_new);
                                String st8 = getResources().getString(R.string.hang_up);
                                String st9 = getResources().getString(R.string.The_other_is_hang_up);
                                String st10 = getResources().getString(R.string.did_not_answer);
                                String st11 = getResources().getString(R.string.Has_been_cancelled);
                                String st12 = getResources().getString(R.string.hang_up);
                                voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                                // SDK errors are checked first and each maps to a callingState and
                                // a toast; transport errors show a toast but leave callingState
                                // unchanged.
                                if (error == CallError.REJECTED) {
                                    callingState = CallingState.BEREFUSED;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st3);
                                } else if (error == CallError.ERROR_TRANSPORT) {
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st4);
                                } else if (error == CallError.ERROR_UNAVAILABLE) {
                                    callingState = CallingState.OFFLINE;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st5);
                                } else if (error == CallError.ERROR_BUSY) {
                                    callingState = CallingState.BUSY;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st6);
                                } else if (error == CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NO_RESPONSE;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st7);
                                } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED || error == EMCallStateChangeListener.CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.call_version_inconsistent));

                                } else {
                                    // With no matching error, local flags decide in this order:
                                    // rejected here, then answered, then unanswered.
                                    if (isRefused) {
                                        callingState = CallingState.REFUSED;
                                        ToastUtil.showShortToast(TMapApplication.getAppContext(), st2);

                                    } else if (isAnswered) {
                                        callingState = CallingState.NORMAL;
                                        if (!endCallTriggerByMe) {
                                            ToastUtil.showShortToast(TMapApplication.getAppContext(), st9);
                                        }

                                    } else {
                                        // initIncomingCall always sets isInComingCall to true, so
                                        // for this view an unanswered call shows the "did not
                                        // answer" toast.
                                        if (isInComingCall) {
                                            ToastUtil.showShortToast(TMapApplication.getAppContext(), st10);

                                        } else {
                                            if (callingState != CallingState.NORMAL) {
                                                callingState = CallingState.CANCELLED;
                                                ToastUtil.showShortToast(TMapApplication.getAppContext(), st11);
                                            } else {
                                                ToastUtil.showShortToast(TMapApplication.getAppContext(), st12);
                                            }
                                        }
                                    }
                                }
                                // Every branch above ends here, so teardown always follows a
                                // disconnect.
                                finishDisconnect();
                            }
                        });
                        break;

                    default:
                        break;
                }
            }
        };

        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }


    /**
     * State 1 is ringing, 2 is in call and 3 is hung up; any other value changes nothing.
     */
    private void initIncomingCallViewState(int state) {
        switch (state) {
            case 1://来电前
                voiceCallTipTv.setText("邀请你语音通话");
                chronometer.setVisibility(View.INVISIBLE);
                voiceCallIncomingActionRel.setVisibility(View.VISIBLE);
                voiceCallCallingActionRel.setVisibility(View.INVISIBLE);
                break;
            case 2://正在通话
                voiceCallCallingSpeakerIv.setImageResource(R.drawable.speaker_open);
                // In-call mode always turns the speaker on, and a new timer starts only when none
                // exists, so a repeated ACCEPTED does not stack timers.
                openSpeakerOn();
                isSpeakerState = true;
                chronometer.setVisibility(View.GONE);
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "正在通话...");
                if (timers == null) {
                    startTimer();
                }
                voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                voiceCallIncomingActionRel.setVisibility(View.INVISIBLE);
                voiceCallCallingActionRel.setVisibility(View.VISIBLE);
                break;
            case 3://挂断
                // Stops counting and routes audio away from the speaker before showing the ended
                // text.
                stopTimer();
                closeSpeakerOn();
                isSpeakerState = false;
                voiceCallCallingSpeakerIv.setImageResource(R.drawable.speaker_close);
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "对方已挂断，结束通话");
                voiceCallIncomingNoAnswerTipTv.setVisibility(View.GONE);
                voiceCallTipTv.setText("已挂断");
                break;
        }
    }

    /**
     * Detaches the SDK listener created in addCallStateListener; it is called from the disconnect
     * teardown.
     */
    void removeCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // getX and getY are relative to the touched bubble, so they record where inside it
                // the finger landed.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // 更新浮动窗口位置参数
                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams); // 刷新显示
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float mx = event.getX();
                float my = event.getY();
                if (Math.abs((mTouchStartX - mx)) > 5 && Math.abs((mTouchStartY - my)) > 5) {//允许小范围内的滑动
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                } else {
                    return false;
                }
                break;

            }
            // UP has no break and falls into CANCEL, so both reset the grab offset.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL: {
                mTouchStartX = mTouchStartY = 0;
            }
        }
        // Returning false leaves the gesture unconsumed, which lets the bubble's click listener
        // fire show().
        return false;
    }

    /**
     * 点击浮窗回到语音通话界面
     */
    private class FloatClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            show();
        }
    }


    /**
     * Collapses only when the panel is expanded: it shows the bubble, sets its text from
     * isIncalling, parks it at the left edge at half the screen height, and unregisters from
     * BusUtils so clickBtnFour no longer receives events. In every case the window is resized to
     * 60 dp square.
     */
    public void hide() {
        LogManager.errorTagged("CallFloatView", "hide------isHide=" + isHide + ",mCallState=" + mCallState);
        if (isHide == false) {
            isHide = true;
            voiceCallRel.setVisibility(View.VISIBLE);
            floatView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.GONE);

            if (isIncalling(mCallState)) {
                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_calling));
            } else {
                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
            }

            mWmParams.x = 0;
            mWmParams.y = mScreenHeight / 2;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    VoiceUtils.dpToPx(getContext(), 60), VoiceUtils.dpToPx(getContext(), 60));
            // The 60 dp params are replaced two lines later by WRAP_CONTENT, so the bubble ends up
            // sized by its content inside the 60 dp window.
            floatView.setLayoutParams(params);
            mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            floatView.setLayoutParams(params);
            floatView.invalidate();
            BusUtils.unregister(this);
        }

        mWmParams.width = VoiceUtils.dpToPx(context, 60);
        mWmParams.height = VoiceUtils.dpToPx(context, 60);
        mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager.updateViewLayout(this, mWmParams);

    }

    /**
     * Returns true for ACCEPTED, NETWORK_UNSTABLE, NETWORK_NORMAL, VOICE_RESUME and ANSWERING, and
     * false for null or any other state; for example, VOICE_PAUSE gives false, so the bubble shows
     * the waiting text.
     */
    private boolean isIncalling(EMCallStateChangeListener.CallState callState) {
        if (callState == null) {
            return false;
        }
        switch (callState) {
            case ACCEPTED:// 电话接通成功
            case NETWORK_UNSTABLE:
            case NETWORK_NORMAL:
            case VOICE_RESUME:
            case ANSWERING:
                return true;
            default:
                return false;
        }
    }

    /**
     * When collapsed, it posts two bus events, swaps the bubble for the panel and registers for
     * bus events. In every case it then notifies the group helper if a group id is set and makes
     * the window full-screen with bottom gravity. Any exception is swallowed.
     */
    public void show() {
        try {
            LogManager.errorTagged("CallFloatView", "show----isHide->" + isHide);
            if (isHide) {
                BusUtils.post("callFloat_start", "start");
                BusUtils.post("change_float_state", "start");
                isHide = false;
                voiceCallRel.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
                floatView.setVisibility(View.GONE);
                mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                mWmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                mWmParams.x = 0;
                mWmParams.y = 0;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM;
                rootView.setLayoutParams(params);
                rootView.invalidate();
                // Registration is paired with the unregister in hide, so clickBtnFour handles
                // button events only while the panel is expanded.
                BusUtils.register(this);
            }

            if (TalkieLocationManager.currentGroupId != null) {
                TMapApplication.getEMCoreHelperInstance().onCallViewShown();
            }
            mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mWmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            mWmParams.gravity = Gravity.BOTTOM;
            mWindowManager.updateViewLayout(this, mWmParams);
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        // The flag is cleared before the inherited destroy runs.
        TalkieLocationManager.isPointCalling = false;
        super.destroy();
        try {
            // Restarts wake-up listening on the main thread; it was stopped in initIncomingCall.
            Observable.create(emitter -> WakeUpManager.getInstance(TMapApplication.getAppContext()).start())
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // Hiding is posted so it runs on the UI thread after the current work, which also lets
            // the fade started in the disconnect teardown begin first.
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            });


        } catch (Exception e) {
        }

    }


    @BusUtils.Bus(tag = "clickButtonFour")
    public void clickBtnFour(int state) {
        LogManager.errorTagged("CallFloatView", "CallIncomingFloatView:clickBtnFour=====================operate=" + state);
        if (state == 0) {
            if (voiceCallCallingHungupIv.getVisibility() == View.VISIBLE) {//主动方才可点击
                voiceCallCallingHungupIv.setEnabled(false);
                chronometer.stop();
                // Same flag as the hang-up button, so the disconnect handler skips the
                // remote-hang-up toast.
                endCallTriggerByMe = true;
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.hang_up));
                    }
                });

                EMLog.d("CallFloatView", "btn_hangup_call");
                handler.sendEmptyMessage(4);
                EventReporter.reportEvent("YKQ_GuaDuanYuYin");
            } else if (voiceCallIncomingHungupIv.getVisibility() == VISIBLE) {//主动拒接
                // Same as the reject button: isRefused steers the disconnect handler to REFUSED.
                isRefused = true;
                voiceCallIncomingHungupIv.setEnabled(false);
                handler.sendEmptyMessage(3);
                EventReporter.reportEvent("YKQ_JuJieYuYin");
            }
        } else if (state == 1) {
            if (voiceCallIncomingAcceptIv.getVisibility() == View.VISIBLE) {//被动方点击
                voiceCallIncomingAcceptIv.setEnabled(false);
                // Mirrors the accept button but also clears isSpeakerState, so ACCEPTED calls
                // closeSpeakerOn before switching to in-call mode.
                closeSpeakerOn();
                isSpeakerState = false;
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_accepting));
                    }
                });
                handler.sendEmptyMessage(2);
                EventReporter.reportEvent("YKQ_JieYuYin");
            }
        }
    }

    /**
     * Runs on the Timer's own thread: it increments counts there and posts only the text update to
     * the UI thread, showing the elapsed seconds in voiceCallTipTv.
     */
    private class MyTimerTask extends TimerTask {
        public void run() {
            counts++;
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    if (voiceCallTipTv != null)
                        voiceCallTipTv.setText("" + DateTimeUtil.formatMinuteSecond(counts * 1000));
                }
            });

        }
    }

    @Override
    public void startTimer() {
        // Each call creates a new Timer. The first task runs immediately, so counts goes from -1
        // to 0 at once and then rises by 1 every 1000 ms; after three seconds it reads 3.
        timers = new Timer();
        counts = -1;
        TimerTask task = new MyTimerTask();
        timers.schedule(task, 0, 1000);
    }

    @Override
    public int stopTimer() {
        // Nulling the Timer lets initIncomingCallViewState(2) start a new one. The returned count
        // is the last value reached, and it is not reset.
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        return counts;
    }
}
