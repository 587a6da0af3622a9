/*
 * Shows an outgoing voice call as a system overlay window that holds two children: a full-screen
 * call panel and a small draggable bubble, and show() and hide() swap between them. Building the
 * view sets up the whole call: init() inflates both children, and initView() runs
 * initOutingCall(), which switches the audio mode, registers the call-state listener, starts the
 * ringback sound and arms the no-answer timeout. The call-state listener then drives the panel
 * through dialing, connected and ended states, keeping mCallState, voiceCallingState and
 * endVoiceCallState current. On DISCONNECTED it removes its listeners, fades the panel and calls
 * destroy() about 2.2 seconds later.
 */
package com.alvevex.tmap.view.custom;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.bean.IncomCallInfo;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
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
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;

import io.reactivex.Observable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Overlay for a call this device places; it is also the touch listener for its own bubble child,
 * so dragging is handled in onTouch.
 */
public class CallOutingFloatView extends CallFloatView implements View.OnTouchListener {
    // 呼出后无人接听的挂断超时与提示时间(毫秒)
    private final int MAKE_CALL_TIMEOUT = 60 * 1000;
    /**
     * At 30000 ms a reminder toast is shown, but only if the call is neither connected nor ended
     * by then.
     */
    private final int MAKE_CALL_TIPS = 30 * 1000;
    /**
     * True while the user has paused voice transfer with the mic button; phoneStateCallback reads
     * it so that a phone call ending never resumes audio the user muted.
     */
    private boolean isMuteState = false;
    private CircleImageView voiceCallPersonPhotoIv;
    private MyChronometer chronometer;
    private TextView voiceCallNoAnswerTipTv;
    private TextView floatWindowStateTv,voiceCallPersonNameTv;
    private ImageView floatWindowIv;
    private RelativeLayout voiceCallOutingRel,floatWindowRel,voiceCallPhotoRel;
    /**
     * Last state reported by the call-state listener, null until the first report; isIncalling()
     * reads it to choose the bubble text and to skip ringback once the call is live.
     */
    private EMCallStateChangeListener.CallState mCallState;
    private EMCallStateChangeListener.CallError mCallError;
    private View rootView,floatView;
    private ImageView voiceCallRightIv,voiceCallCarPhotoIv,voiceCallCallingMicIv,voiceCallHungupIv,voiceCallCallingSpeakerIv;
    /**
     * Set true on ACCEPTED and VOICE_RESUME and false on VOICE_PAUSE and DISCONNECTED; written on
     * the listener's thread, not the UI thread.
     */
    private boolean voiceCallingState = false;
    /**
     * Reset in initOutingCall and set only on DISCONNECTED; the 30-second reminder stays silent
     * once this is set.
     */
    private boolean endVoiceCallState = false;//判断电话是正在通话中，还是已经挂断
    private LinearLayout lin_home_share_number;
    private RelativeLayout rv_callout_share_loc;
    private TextView tv_callout_share_quit,tv_callout_share_state;
    private ImageView voice_call_share_loc_iv;
    private String statusText = "";
    private Context context;
    private FrameLayout voiceCallTipFl;
    private TextView voiceCallTipTv;
    private ImageView img_callout_load;
    //定义浮动窗口布局
    private WindowManager mWM ;
    /**
     * One params object shared by init, onTouch, hide and show; each of them mutates it and then
     * calls updateViewLayout, because changes take effect only through that call.
     */
    private WindowManager.LayoutParams mWmParams;
    private int mScreenWidth;
    /**
     * Assigned twice in init, the second time from Display.getHeight(); hide() places the bubble
     * at half of it and init at a third.
     */
    private int mScreenHeight;
    //记录手指按下时在小悬浮球的X,Y坐标值
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Non-null only while the one-second duration timer runs; initOutingCallViewState(2) checks it
     * so a second Timer is never started.
     */
    private Timer timers;
    private final int REQUEST_FLOAT_CODE = 1009;
    private TextView tipDialogOkTv;

    /**
     * Starts true, so the first show() expands the panel, and hide() collapses only after a
     * show().
     */
    private boolean isHide = true;
    /**
     * Seconds counted by the duration timer; startTimer sets it to -1 so that the first, immediate
     * tick displays zero.
     */
    private int counts = 0;

    /**
     * The call info strings must be stored before init(), because init reaches initOutingCall,
     * which parses ShowCallInfo as JSON.
     */
    public CallOutingFloatView(Context context, AttributeSet attrs, String ShowCallInfo, String outCallInfo) {
        super(context, attrs);
        this.context = context;
        this.ShowCallInfo = ShowCallInfo;
        this.outCallInfo = outCallInfo;
        init(context);
    }

    /**
     * Same order as the other constructor: store both strings first, then build and attach the
     * window.
     */
    public CallOutingFloatView(Context context, String ShowCallInfo, String outCallInfo) {
        super(context);
        this.context = context;
        this.ShowCallInfo = ShowCallInfo;
        this.outCallInfo = outCallInfo;
        init(context);
    }

    /**
     * The listener stored here is the one doCallback notifies with onDestroyed.
     */
    public void setListener(FloatViewListener listener) {
        this.floatViewListener = listener;
    }

    /**
     * Builds the overlay LayoutParams, adds both children and only then attaches this view to the
     * window manager, so the window opens already holding the panel and the bubble.
     */
    private void init(Context context) {
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 获取屏幕的高宽值
        DisplayMetrics dm = new DisplayMetrics();
        mWM.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // 设置LayoutParams(全局变量）相关参数
        mWmParams = new WindowManager.LayoutParams();
        // From Android O, overlays drawn over other apps must use TYPE_APPLICATION_OVERLAY;
        // TYPE_PHONE is used on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mWmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // 设置Window flag
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Example: on a 1920-pixel-high display the window opens with y = 640, one third down, at
        // the left edge.
        mScreenHeight = mWM.getDefaultDisplay().getHeight();
        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 3;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.screenOrientation =  Configuration.ORIENTATION_UNDEFINED;
        // The panel is added first and the bubble second; both stay in this FrameLayout for the
        // whole call, and show() and hide() only toggle their visibility.
        addView(createView(context));
        addView(createCallingFloatView(context));
        // From this point the view is a live window; every later position or size change has to go
        // through mWM.updateViewLayout.
        mWM.addView(this, mWmParams);
    }

    /**
     * Inflates the call panel; initView must run before initListener because the listeners are set
     * on the views it looks up.
     */
    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取浮动窗口视图所在布局
        rootView = inflater.inflate(R.layout.activity_voice_call_outing, null);
        //浮动窗口按钮
        initView(rootView);
        initListener();
        // Measuring with UNSPECIFIED specs lets the panel take its natural size before it is
        // attached.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return rootView;
    }

    /**
     * Inflates the bubble shown while the panel is collapsed; a tap on it expands the panel, and a
     * drag moves the window.
     */
    private View createCallingFloatView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取浮动窗口视图所在布局
        floatView = inflater.inflate(R.layout.float_window, null);
        floatWindowIv = (ImageView) floatView.findViewById(R.id.float_window_iv);
        floatWindowStateTv = (TextView) floatView.findViewById(R.id.float_window_state_tv);
        //浮动窗口按钮
        floatView.setOnClickListener(new ShowClickListener());
        // onTouch returns false, so the click listener above still receives the tap that ends a
        // touch that did not drag.
        floatView.setOnTouchListener(this);

        floatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return floatView;
    }

    /**
     * Looks up every view of the panel and then calls initOutingCall, so the call setup runs here,
     * before initListener wires any button and before the window is attached.
     */
    protected void initView(View view) {
        voiceCallOutingRel = (RelativeLayout) view.findViewById(R.id.voice_call_outing_rel);
        voiceCallRightIv = (ImageView) view.findViewById(R.id.voice_call_right_iv);
        voiceCallPhotoRel = (RelativeLayout) view.findViewById(R.id.voice_call_photo_rel);
        voiceCallPersonPhotoIv = (CircleImageView) view.findViewById(R.id.voice_call_person_photo_iv);
        voiceCallCarPhotoIv = (ImageView) view.findViewById(R.id.voice_call_car_photo_iv);
        voiceCallPersonNameTv = (TextView) view.findViewById(R.id.voice_call_person_name_tv);
        voiceCallTipFl = (FrameLayout) view.findViewById(R.id.voice_call_tip_fl);
        voiceCallTipTv = (TextView) view.findViewById(R.id.voice_call_tip_tv);
        chronometer = (MyChronometer) view.findViewById(R.id.chronometer);
        voiceCallNoAnswerTipTv = (TextView) view.findViewById(R.id.voice_call_no_answer_tip_tv);
        voiceCallCallingMicIv = (ImageView) view.findViewById(R.id.voice_call_calling_mic_iv);
        voiceCallHungupIv = (ImageView) view.findViewById(R.id.voice_call_hungup_iv);
        voiceCallCallingSpeakerIv = (ImageView) view.findViewById(R.id.voice_call_calling_speaker_iv);
        // The no-answer tip starts hidden; every later path in this class hides it again and none
        // shows it.
        voiceCallNoAnswerTipTv.setVisibility(GONE);
        floatWindowRel = (RelativeLayout) view.findViewById(R.id.float_window_rel);
        tipDialogOkTv = (TextView)view.findViewById(R.id.tip_dialog_ok_tv);
        img_callout_load = (ImageView)view.findViewById(R.id.img_callout_load);
        voice_call_share_loc_iv = view.findViewById(R.id.voice_call_share_loc_iv);
        rv_callout_share_loc = view.findViewById(R.id.rv_callout_share_loc);
        tv_callout_share_quit = view.findViewById(R.id.tv_callout_share_quit);
        tv_callout_share_state = view.findViewById(R.id.tv_callout_share_state);
        initOutingCall();
    }

    /**
     * Wires the panel buttons; the mic and speaker buttons each flip a flag and the matching audio
     * state, and then show a toast.
     */
    protected void initListener() {

        voice_call_share_loc_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.errorTagged("CallFloatView", "CallOutingFloatView voice_call_share_loc_iv Constants.isShareLoc--> " + GlobalState.isShareLoc);
                // Acts only when location sharing is off: it disables its own button, shows the
                // sharing panel and turns the global flag on.
                if (!GlobalState.isShareLoc){
                    voice_call_share_loc_iv.setEnabled(false);
                    rv_callout_share_loc.setVisibility(VISIBLE);
                    GlobalState.isShareLoc = !GlobalState.isShareLoc;
                }
            }
        });
        // Closing the sharing panel turns the global flag off.
        tv_callout_share_quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.errorTagged("CallFloatView", "CallOutingFloatView voice_call_share_loc_iv Constants.isShareLoc--> " + GlobalState.isShareLoc);
                rv_callout_share_loc.setVisibility(GONE);
                GlobalState.isShareLoc = false;
            }
        });

        // Collapses the panel to the bubble; floatWindowRel below does the reverse.
        voiceCallRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        voiceCallHungupIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceCallHungUp();
            }
        });

        voiceCallCallingMicIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceCallNoAnswerTipTv.setVisibility(GONE);
                // When muted this resumes voice transfer, otherwise it pauses it; the flag flips
                // even if the call manager throws, since the exception is only printed.
                if (isMuteState) {
                    voiceCallCallingMicIv.setImageResource(R.drawable.mic_close);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showShortToast(TMapApplication.getAppContext(),getResources().getString(R.string.voice_call_mic_open));
                    isMuteState = false;
                } else {
                    voiceCallCallingMicIv.setImageResource(R.drawable.mic_open);
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showShortToast(TMapApplication.getAppContext(),getResources().getString(R.string.voice_call_mic_close));
                    isMuteState = true;
                }
                // Hides the tip again after one second, whichever branch ran.
                voiceCallNoAnswerTipTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceCallNoAnswerTipTv.setVisibility(GONE);
                    }
                }, 1000);
            }
        });

        voiceCallCallingSpeakerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceCallNoAnswerTipTv.setVisibility(GONE);
                // Speaker routing itself is done by the inherited openSpeakerOn and
                // closeSpeakerOn; isSpeakerState records which one ran last.
                if (isSpeakerState){
                    voiceCallCallingSpeakerIv.setImageResource(R.drawable.speaker_close);
                    closeSpeakerOn();
                    ToastUtil.showShortToast(TMapApplication.getAppContext(),getResources().getString(R.string.voice_call_speaker_close));
                    isSpeakerState = false;
                }else {
                    voiceCallCallingSpeakerIv.setImageResource(R.drawable.speaker_open);
                    openSpeakerOn();
                    ToastUtil.showShortToast(TMapApplication.getAppContext(),getResources().getString(R.string.voice_call_speaker_open));
                    isSpeakerState = true;
                }
                voiceCallNoAnswerTipTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceCallNoAnswerTipTv.setVisibility(GONE);
                    }
                }, 1000);
            }
        });

        floatWindowRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    /**
     * Hang-up started by the user: it disables the button against repeated taps and stops the
     * chronometer. It sets endCallTriggerByMe so the DISCONNECTED branch for an answered call
     * skips the "other side hung up" toast, then posts message 4 to the inherited handler.
     */
    public void voiceCallHungUp(){
        LogManager.errorTagged("CallFloatView","挂断语音------------");
        voiceCallHungupIv.setEnabled(false);
        chronometer.stop();
        endCallTriggerByMe = true;
        ToastUtil.showShortToast(TMapApplication.getAppContext(),getResources().getString(R.string.hang_up));
        LogManager.errorTagged("CallFloatView", "btn_hangup_call");
        handler.sendEmptyMessage(4);
        // While a BLE device is connected this bumps a stored counter that stops at 2: 0 becomes
        // 1, 1 becomes 2, and 2 stays 2.
        if (GlobalState.isBleConnected) {
            int end_ptp = PreferenceStore.getInt("key_end_ptp", 0);
            if (end_ptp < 2) {
                PreferenceStore.putInt("key_end_ptp", end_ptp + 1);
            }
        }
    }

    private void doCallback() {
        if (floatViewListener != null) {
            floatViewListener.onDestroyed();
        }
    }


    private void initOutingCall() {
        // Wake-up logging is stopped and the assistant cancelled on the thread that creates the
        // view, before the switch to communication audio mode.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(71);
        // 播放声音
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The listener is registered before the ringback sound loads, so a state change that
        // arrives during setup is already recorded in mCallState.
        addCallStateListener();
        // A fresh random id is made for each outgoing call.
        msgid = UUID.randomUUID().toString();
        isInComingCall = false;
        endVoiceCallState = false;
        IncomCallInfo incomCallInfo = JsonUtils.fromJson(ShowCallInfo,IncomCallInfo.class);
        // An empty or null nickname falls back to the number; comparing ignoring case with "" is
        // the same as an emptiness check.
        if (incomCallInfo.getNickName() != null && !"".equalsIgnoreCase(incomCallInfo.getNickName())){
            voiceCallPersonNameTv.setText(incomCallInfo.getNickName());
        }else{
            voiceCallPersonNameTv.setText(incomCallInfo.getTmapNumber());
        }

        GlideUtils.loadMemberPhoto(context,incomCallInfo.getAvaterImgUrl(),voiceCallPersonPhotoIv);

        //拨出时的界面
        initOutingCallViewState(4);


        Log.i("setSpeakerphoneOn==",GlobalState.wakeupModeSet+" "+GlobalState.isBtDeviceConnected);
        // 满足条件时拨打时关闭扬声器
        if ( (GlobalState.wakeupModeSet == 1) && (GlobalState.isBtDeviceConnected)) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
        }

        // The pool plays on the ring stream; ACCEPTED and initOutingCallViewState(2) stop and
        // release it.
        soundPool = new SoundPool(16, AudioManager.STREAM_RING, 0);
        outgoing = soundPool.load(context, R.raw.em_callouting, 1);
        // Loading is asynchronous, so playback waits for this callback, which starts ringback only
        // if the call is not yet live and nothing is playing; a call accepted before loading
        // finishes never rings.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                LogManager.errorTagged("CallFloatView", "  onLoadComplete playMakeCallSounds=========1========isPlaying=" + isPlaying);

                if (!isIncalling(mCallState)) {
                    LogManager.errorTagged("CallFloatView", " onLoadComplete playMakeCallSounds=========2========isPlaying=" + isPlaying);
                    if(!isPlaying){
                        LogManager.errorTagged("CallFloatView", "  onLoadComplete playMakeCallSounds======3===========isPlaying=" + isPlaying);
                        // play outgoing call sound
                        streamID = playMakeCallSounds();
                    }
                }
            }
        });
        LogManager.errorTagged("VoiceCallOutingActivity", "username ==== " + incomCallInfo.getNickName());

        //如果对方一直未接听视为无效通话，一分钟挂断
        handler.sendEmptyMessage(1);
        // At 30 seconds this shows the reminder only if the call has neither connected nor ended.
        voiceCallNoAnswerTipTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!voiceCallingState && !endVoiceCallState) {
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.voice_call_tip2));
                    voiceCallNoAnswerTipTv.setVisibility(GONE);
                }
            }
        }, MAKE_CALL_TIPS);
        // Removing the callback before posting it means at most one timeout is ever queued.
        handler.removeCallbacks(timeoutHangup);
        handler.postDelayed(timeoutHangup, MAKE_CALL_TIMEOUT);

        initSpeak();

    }

    /**
     * Builds and registers the call-state listener; the call manager may call it off the UI
     * thread, so view updates go through ThreadUtils.runOnUiThread while the plain flags are set
     * directly.
     */
    void addCallStateListener() {

        callStateListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(final CallState callState, final CallError error) {
                // Stored before the switch so that isIncalling() and the sound-load callback see
                // the newest state.
                mCallState = callState;
                LogManager.errorTagged("CallFloatView", "mCallState === " + mCallState);
                EMLog.d("EMCallManager", "onCallStateChanged:" + callState);

                switch (callState) {

                    case CONNECTING: // is connecting
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
                            }
                        });

                        break;
                    case CONNECTED: // connected
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String st3 = getResources().getString(R.string.have_connected_with);
                                ToastUtil.showShortToast(TMapApplication.getAppContext(), st3);
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
                                voiceCallTipTv.setText(context.getResources().getString(R.string.float_windows_waiting) + "...");
                            }
                        });
                        break;
                    case ACCEPTED: // call is accepted
                        // Sends one request keyed by the user identity on accept and ignores every
                        // outcome, success, error code or fault.
                        AddressApi2.deleteNaviCollection(TalkieLocationManager.getUserIdentity(), new LoginGuardSubscriber(new ResultCallback() {
                            @Override
                            public void onSuccess(String message) {
                            }

                            @Override
                            public void onError(int code) {
                            }

                            @Override
                            public void onFault(String errorMsg) {
                            }
                        }, TMapApplication.getAppContext()));

                        // Cancels the one-minute timeout so an answered call is not hung up.
                        handler.removeCallbacks(timeoutHangup);

                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The ringback is stopped and the pool released here, and
                                    // streamID is set to -1 so no stream id is kept.
                                    if (soundPool != null) {
                                        soundPool.stop(streamID);
                                        soundPool.release();
                                        streamID = -1;
                                        isPlaying = false;
                                    }
                                } catch (Exception e) {
                                }

                                // initOutingCallViewState(2), called next, turns the speaker on
                                // and sets isSpeakerState, so the call starts on the speaker
                                // whichever branch runs here.
                                if(!isSpeakerState){
                                    closeSpeakerOn();
                                }
                                LogManager.errorTagged("CallFloatView", "addCallStateListener ACCEPTED ----chronometer.start()");
                                // Setting the base to the current elapsedRealtime makes the
                                // chronometer count from 00:00 at the moment of accept.
                                chronometer.setBase(SystemClock.elapsedRealtime());

                                //接通时的界面
                                initOutingCallViewState(2);

                                chronometer.start();
                                // Marking NORMAL here lets a later plain disconnect show "hang up"
                                // instead of "cancelled".
                                callingState = CallingState.NORMAL;
                                //注册电话事件
                                PhoneStateManager.getInstance(context).addListener(phoneStateCallback);

                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_calling));
                            }
                        });
                        voiceCallingState = true;
                        break;
                    case NETWORK_UNSTABLE:
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voiceCallNoAnswerTipTv.setVisibility(GONE);
                                // ERROR_NO_DATA gets its own toast; any other error with this
                                // state shows the generic unstable-network text.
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
                                voiceCallNoAnswerTipTv.setVisibility(GONE);
                            }
                        });
                        break;

                    case VOICE_PAUSE:
                        //语音暂停
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
                            }
                        });
                        voiceCallingState = false;
                        break;

                    case VOICE_RESUME:
                        //语音恢复
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_calling));
                            }
                        });
                        voiceCallingState = true;
                        break;

                    // The timeout is cancelled and the ended flag set at once, on the callback
                    // thread; the UI work follows on the UI thread.
                    case DISCONNECTED: // call is disconnected
                        handler.removeCallbacks(timeoutHangup);
                        endVoiceCallState = true;
                        mCallError = error;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            // DISCONNETED
                            @Override
                            public void run() {
                                LogManager.errorTagged("CallFloatView", "addCallStateListener DISCONNECTED ----fError" + error);
                                chronometer.stop();
                                // The duration text is read after stop() so it holds the final
                                // elapsed time.
                                callDruationText = chronometer.getText().toString();
                                chronometer.getBase();

                                final String st2 = getResources().getString(R.string.Refused);
                                final String st3 = getResources().getString(R.string.The_other_party_refused_to_accept);
                                final String st4 = getResources().getString(R.string.Connection_failure);
                                final String st5 = getResources().getString(R.string.The_other_party_is_not_online);
                                final String st6 = getResources().getString(R.string.The_other_is_on_the_phone_please);
                                final String st7 = getResources().getString(R.string.The_other_party_did_not_answer_new);
                                final String st9 = getResources().getString(R.string.hang_up);
                                final String st10 = getResources().getString(R.string.The_other_is_hang_up);
                                final String st11 = getResources().getString(R.string.did_not_answer);
                                final String st12 = getResources().getString(R.string.Has_been_cancelled);
                                final String st13 = getResources().getString(R.string.hang_up);
                                voiceCallNoAnswerTipTv.setVisibility(GONE);

                                // The error decides callingState and the toast; REJECTED,
                                // TRANSPORT, UNAVAILABLE, BUSY, NORESPONSE and either SDK-version
                                // error each have their own branch.
                                if (error == EMCallStateChangeListener.CallError.REJECTED) {
                                    callingState = CallingState.BEREFUSED;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st3);
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_TRANSPORT) {
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st4);
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE) {
                                    callingState = CallingState.OFFLINE;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st5);
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_BUSY) {
                                    callingState = CallingState.BUSY;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st6);
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NO_RESPONSE;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), st7);
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED ||
                                        error == EMCallStateChangeListener.CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    ToastUtil.showShortToast(TMapApplication.getAppContext(), getResources().getString(R.string.call_version_inconsistent));
                                } else {
                                    // With any other error the inherited flags decide, checked in
                                    // order: refused, answered, incoming, then the fallback.
                                    // Example: a call cancelled before accept never set
                                    // callingState to NORMAL, so it becomes CANCELLED with the
                                    // "cancelled" toast. A call that was accepted keeps NORMAL and
                                    // shows "hang up".
                                    if (isRefused) {
                                        callingState = CallingState.REFUSED;
                                        ToastUtil.showShortToast(TMapApplication.getAppContext(), st2);
                                    } else if (isAnswered) {
                                        callingState = CallingState.NORMAL;
                                        if (!endCallTriggerByMe) {
                                            ToastUtil.showShortToast(TMapApplication.getAppContext(), st10);
                                        }
                                    } else if (isInComingCall) {
                                        callingState = CallingState.UNANSWERED;
                                        ToastUtil.showShortToast(TMapApplication.getAppContext(), st11);
                                    } else {
                                        if (callingState != CallingState.NORMAL) {
                                            callingState = CallingState.CANCELLED;
                                            ToastUtil.showShortToast(TMapApplication.getAppContext(), st12);
                                        } else {
                                            ToastUtil.showShortToast(TMapApplication.getAppContext(), st13);
                                        }
                                    }
                                }
                                handleDisconnect();
                            }

                            // After 200 ms it removes both listeners, so no further events arrive,
                            // stops the duration timer and starts a 3-second fade to 0.6 alpha.
                            // destroy() runs 2 seconds later, before the fade ends.
                            private void handleDisconnect() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogManager.errorTagged("CallFloatView", "CALL DISCONNETED");
                                                floatWindowStateTv.setText("挂断");
                                                removeCallStateListener();
                                                //移除调事件监听
                                                PhoneStateManager.getInstance(context).removeListener(phoneStateCallback);
                                                stopTimer();
                                                voiceCallTipTv.setText("已挂断");

                                                Animation translate = new AlphaAnimation(1.0f, 0.6f);
                                                translate.setDuration(3000);
                                                voiceCallOutingRel.startAnimation(translate);

                                                floatWindowStateTv.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        destroy();
                                                    }
                                                },2000);
                                            }
                                        });
                                    }
                                }, 200);
                            }
                        });
                        voiceCallingState = false;
                        break;
                    default:
                        break;

                }
            }

        };

        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);

    }
    // 接线时的界面View值
    private void initOutingCallViewState(int state) {
        switch (state) {
            case 2:
                // Stops and releases the ringback pool when it exists, as the ACCEPTED handler
                // does.
                if (soundPool != null) {
                    soundPool.stop(streamID);
                    soundPool.release();
                    streamID = -1;
                    isPlaying = false;
                }
                voiceCallCallingSpeakerIv.setImageResource(R.drawable.speaker_open);
                openSpeakerOn();
                isSpeakerState = true;
                voice_call_share_loc_iv.setVisibility(GONE);
                chronometer.setVisibility(VISIBLE);
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "正在通话...");
                // The null check keeps a second Timer from starting if this state is applied
                // twice.
                if (timers == null){
                    startTimer();
                }
                voiceCallNoAnswerTipTv.setVisibility(GONE);
                voiceCallCallingMicIv.setVisibility(VISIBLE);
                voiceCallCallingSpeakerIv.setVisibility(VISIBLE);
                voiceCallHungupIv.setVisibility(VISIBLE);
                break;
            // Stops the duration timer and turns the speaker off; the tip text shows the ended
            // state.
            case 3:
                stopTimer();
                closeSpeakerOn();
                isSpeakerState = false;
                voiceCallCallingSpeakerIv.setImageResource(R.drawable.speaker_close);
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "对方已挂断，结束通话");
                voiceCallNoAnswerTipTv.setVisibility(GONE);
                voiceCallTipTv.setText("已挂断");
                break;
            case 4:
                voice_call_share_loc_iv.setVisibility(GONE);
                chronometer.setVisibility(INVISIBLE);
                voiceCallNoAnswerTipTv.setVisibility(GONE);
                voiceCallCallingMicIv.setVisibility(VISIBLE);
                voiceCallCallingSpeakerIv.setVisibility(VISIBLE);
                voiceCallHungupIv.setVisibility(VISIBLE);
                break;
        }

    }


    /**
     * Starts a Timer that ticks at once and then every second; each tick raises counts on the
     * timer thread and posts the label update to the UI thread. Example: the first tick takes
     * counts from -1 to 0, and the fourth shows 3000 ms.
     */
    @Override
    public void startTimer() {
        timers = new Timer();
        counts = -1;
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                counts++;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (voiceCallTipTv != null) {
                            voiceCallTipTv.setText(""+ DateTimeUtil.formatMinuteSecond((long) (counts * 1000)));
                        }
                    }
                });
            }
        };
        //每隔1000毫秒更新一次通话时长
        timers.schedule(task, 0, 1 * 1000);
    }

    /**
     * Cancels and drops the timer, so startTimer can run again, and returns the last count in
     * seconds; with no timer it returns the current value of counts.
     */
    @Override
    public int stopTimer() {
        if (timers!= null){
            timers.cancel();
            timers = null;
        }
        return counts;
    }

    /**
     * After this the listener gets no more call events.
     */
    void removeCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    /**
     * Drags the window by the bubble. On DOWN it records where the finger sits inside the view; on
     * MOVE it sets the window origin to the raw point minus that offset, so the grabbed spot stays
     * under the finger.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mWmParams.alpha = 1.0f;
                mWM.updateViewLayout(this, mWmParams);
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                // Both axes must move more than 5 pixels: a move of dx 20 and dy 3 leaves the
                // window where it is, which also lets a tap count as a click.
                if (Math.abs(mTouchStartX - currentX) > 5
                        && Math.abs(mTouchStartY - currentY) > 5) {
                    // 更新浮动窗口位置参数
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWM.updateViewLayout(this, mWmParams); //刷新显示

                }
                break;

            case MotionEvent.ACTION_CANCEL:
                mTouchStartX = mTouchStartY = 0;
                break;
            case MotionEvent.ACTION_UP:
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // Returning false leaves the event unconsumed, so the bubble's click listener still fires.
        return false;
    }

    /**
     * Collapses the panel into the bubble when it is expanded and always resizes the window to 60
     * dp square; the bubble text depends on whether the call is live.
     */
    public void hide() {
        LogManager.errorTagged("GXW", "CallOutingFloatView :hide===========isHide="+ isHide);
        if (!isHide){
            isHide = true;
            voiceCallOutingRel.setVisibility(GONE);
            floatView.setVisibility(VISIBLE);
            rootView.setVisibility(GONE);

            if(isIncalling(mCallState)){
                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_calling));
            }else{
                floatWindowStateTv.setText(context.getResources().getString(R.string.float_windows_waiting));
            }

            mWmParams.x = 0;
            mWmParams.y = mScreenHeight / 2;
            // The 60 dp child params are replaced by the WRAP_CONTENT params set just after, so
            // the bubble child ends up wrap-sized inside the 60 dp window.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(VoiceUtils.dpToPx(getContext(),60),VoiceUtils.dpToPx(getContext(),60));
            floatView.setLayoutParams(params);
            mWmParams.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            floatView.setLayoutParams(params2);
            floatView.invalidate();
        }
        // These lines run even when already collapsed, so every call re-applies the 60 dp window
        // size and top-left gravity.
        mWmParams.width =  VoiceUtils.dpToPx(context,60);
        mWmParams.height =  VoiceUtils.dpToPx(context,60);
        mWmParams.screenOrientation =  Configuration.ORIENTATION_PORTRAIT;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        LogManager.errorTagged("GXW","==============Gravity="+ mWmParams.gravity);
        mWM.updateViewLayout(this, mWmParams);
    }

    /**
     * Treats only ACCEPTED, NETWORK_UNSTABLE, NETWORK_NORMAL and VOICE_RESUME as a live call;
     * null, dialing, paused and disconnected states return false.
     */
    private  boolean isIncalling(EMCallStateChangeListener.CallState callState){
        if(callState == null){
            return false;
        }
        boolean isincalling = false;
        switch (callState){

            case ACCEPTED:
            case NETWORK_UNSTABLE:
            case NETWORK_NORMAL:
            case VOICE_RESUME:
                isincalling = true;
                break;
            case CONNECTING:
            case CONNECTED:
            case VOICE_PAUSE:
            case DISCONNECTED:
            default:
                break;
        }
        return isincalling;
    }

    /**
     * Expands the bubble to the full-screen panel when collapsed, posts two bus events and
     * registers with the bus so clickBtnFour can receive events. Every call then notifies the
     * helper and re-applies full-screen size with bottom gravity.
     */
    public void show() {
        LogManager.errorTagged("GXW", "CallOutingFloatView :show===========isHide="+ isHide);
        if (isHide){
            BusUtils.post("callFloat_start","start");
            BusUtils.post("change_float_state","start");
            isHide = false;
            voiceCallOutingRel.setVisibility(VISIBLE);
            rootView.setVisibility(VISIBLE);
            floatView.setVisibility(GONE);

            mWmParams.width =  LayoutParams.MATCH_PARENT;
            mWmParams.height =  LayoutParams.MATCH_PARENT;
            mWmParams.x = 0;
            mWmParams.y = 0;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            rootView.setLayoutParams(params);
            rootView.invalidate();
            BusUtils.register(this);
        }
        TMapApplication.getEMCoreHelperInstance().onCallViewShown();
        LogManager.errorTagged("GXW","==============到这了吗 222============");
        mWmParams.width =  LayoutParams.MATCH_PARENT;
        mWmParams.height =  LayoutParams.MATCH_PARENT;
        mWmParams.screenOrientation =  Configuration.ORIENTATION_PORTRAIT;
        mWmParams.gravity = Gravity.BOTTOM;
        mWM.updateViewLayout(this, mWmParams);
    }


    /**
     * Clears the calling flag and restarts wake-up, then resets the audio mode and runs the base
     * destroy; the view is hidden on a later loop pass and unregistered from the bus.
     */
    @Override
    public void destroy() {
        TalkieLocationManager.isPointCalling = false;
        // The emitter never emits; subscribing only makes WakeUpManager.start() run on the main
        // thread.
        Observable.create(emitter -> WakeUpManager.getInstance(TMapApplication.getAppContext()).start()).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        super.destroy();
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
        BusUtils.unregister(this);
    }


    /**
     * Tap handler for the bubble; it expands the panel.
     */
    private class ShowClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            show();
        }
    }

    /**
     * Bus-driven hang-up, used only when operate is 0 and the hang-up button is showing. It
     * matches voiceCallHungUp except that the button and toast changes go through the UI thread,
     * an event is reported, and there is no BLE counter.
     */
    @BusUtils.Bus(tag = "clickButtonFour")
    public void clickBtnFour(final int operate) {
        LogManager.errorTagged("GXW", "CallOutinfFloatView:clickBtnFour=====================operate="+operate);
        if (operate == 0 && voiceCallHungupIv.getVisibility() == VISIBLE) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceCallHungupIv.setEnabled(false);
                    ToastUtil.showShortToast(TMapApplication.getAppContext(),getResources().getString(R.string.hang_up));
                }
            });
            chronometer.stop();
            endCallTriggerByMe = true;
            LogManager.errorTagged("CallFloatView", "btn_hangup_call");
            handler.sendEmptyMessage(4);
            EventReporter.reportEvent("YKQ_GuaDuanYuYin");
        }
    }
    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO//录音
    };
    private static int GET_RECODE_AUDIO = 1001;
    /**
     * Registered on ACCEPTED: an ordinary phone call going off-hook pauses voice transfer, and
     * returning to idle resumes it. Both are skipped while the user has muted, so the user's mute
     * survives the phone call.
     */
    PhoneStateManager.CallStateListener phoneStateCallback = new PhoneStateManager.CallStateListener() {
        @Override
        //state 0挂断 1响铃 2接听
        public void onCallStateChanged(int state, String phoneNumber) {
            // The cases match TelephonyManager's call-state constants; ringing only posts a bus
            // event and leaves voice transfer alone.
            switch (state){
                case TelephonyManager.CALL_STATE_IDLE:
                    BusUtils.post("navi_broadcast");
                    if (!isMuteState) {
                        try {
                            EMClient.getInstance().callManager().resumeVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    BusUtils.post("navi_set_sound");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    BusUtils.post("navi_set_sound");

                    if (!isMuteState) {
                        try {
                            EMClient.getInstance().callManager().pauseVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
}
