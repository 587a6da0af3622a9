/*
 * Records a push-to-talk voice message from touch events handed in by another view, with a
 * sixty-second countdown that sends the clip on its own when time runs out. handleTouchAction
 * sends a press to startCountdown and startRecording, a move to cancelRecording, and a release or
 * cancel to sendVoiceFile. sendVoiceFile stops the EaseVoiceRecorder and gives the file path and
 * length to the VoiceRecordListener. The countdown runs on a java.util.Timer thread and reaches
 * the UI through View.post, while failure messages reach the main thread through RxJava
 * Observables. The listener stored by handleTouchAction is reused later by startRecording and by
 * the timer, so that method must run first.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.interfaces.IAudioCallback;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Child views come from widget_voice_message_recorder; the two time labels are supplied through
 * setTv_float_time and setTv_menu_time and may stay null, which every timer update checks before
 * use.
 */
public class VoiceFloatRecorderView extends RelativeLayout {
    public static final String TAG = "EaseVoiceRecorderView";

    protected Drawable[] drawables;
    protected ImageView micImage;
    protected ImageView releaseImage;

    protected TextView recordingHint;
    protected EaseVoiceRecorder voiceRecorder;
    /**
     * Held only while the recorder runs: acquired in startRecording, released by cancelRecording,
     * stopRecording and the start-failure path, each checking isHeld first so a second release is
     * skipped.
     */
    protected PowerManager.WakeLock wakeLock;
    private ImageView speakingImage;

    protected LayoutInflater inflater;
    protected RelativeLayout recordLayout;

    protected Context context;
    private VoiceRecordListener listener;
    private View touchView;
    /**
     * Last value returned by stopRecording; the IAudioCallback in sendVoiceFile reads this field,
     * not a local, to decide whether to report the clip.
     */
    private int recordResult;
    protected TextView micText;
    private TextView menuTimeView;
    private TextView floatTimeView;
    private final int maxDuration = 60;//最长录音时长（秒）
    /**
     * Seconds left, decremented once per timer tick and put back to maxDuration by every
     * stopCountdown, so outside a recording it reads 60 and the show*State methods take their
     * first branch.
     */
    private int countdown = 60;

    private Timer timer; // 计时器
    private TimerTask timerTask; // 计时任务
    private int animType = 0;

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setTv_float_time(TextView floatTimeView) {
        this.floatTimeView = floatTimeView;

    }

    public void setTv_menu_time(TextView menuTimeView) {
        this.menuTimeView = menuTimeView;

    }

    public VoiceFloatRecorderView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceFloatRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceFloatRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors; inflates the layout into this view, registers with the bus
     * (undone in onDetachedFromWindow) and gives the recorder the handler below so its messages
     * drive the speaking-image animation.
     */
    private void initView(Context context) {
        this.context = context;
        BusUtils.register(this);
        LayoutInflater.from(context).inflate(R.layout.widget_voice_message_recorder, this);
        recordLayout = (RelativeLayout) findViewById(R.id.ease_voice_record_rel);
        micImage = (ImageView) findViewById(R.id.mic_image);
        releaseImage = (ImageView) findViewById(R.id.release_image);
        micText = (TextView) findViewById(R.id.mic_text);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        speakingImage = (ImageView) findViewById(R.id.img_speaking);
        voiceRecorder = new EaseVoiceRecorder(handler);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while a recording runs.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    public void setImageBack(int index) {
        if (speakingImage != null) {
            LogManager.errorTagged(TAG, "===============到这了吗======");
            // 60dp square is used for this static image, against 122dp for the speaking GIF set by
            // handler; the timer passes float_voice_normal here when time runs out.
            int w = VoiceUtils.dpToPx(context, 60f);
            ViewGroup.LayoutParams lp = speakingImage.getLayoutParams();
            lp.width = w;
            lp.height = w;
            speakingImage.setLayoutParams(lp);
            Glide.with(context).asDrawable().load(index).into(speakingImage);
        }

    }

    /**
     * Any message, whatever its what value, switches the speaking image to the 122dp animated GIF;
     * it is fed by the recorder and by refreshState. Built with no Looper argument, it binds to
     * the thread that constructs the view.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogManager.errorTagged(TAG, "handleMessage======222222==========index=");
            int w = VoiceUtils.dpToPx(context, 122f);
            ViewGroup.LayoutParams lp = speakingImage.getLayoutParams();
            lp.width = w;
            lp.height = w;
            speakingImage.setLayoutParams(lp);
            Glide.with(context).asGif().load(R.drawable.speak_gif).into(speakingImage);
        }
    };

    /**
     * Ends a recording without sending: the listener hears onRecordAbort, any running clip is
     * discarded by cancelRecording, and the bus gets voice_message_finish.
     */
    public void finishRecording() {
        stopCountdown();
        if (listener != null) {
            listener.onRecordAbort();
        }
        stopCountdown();
        cancelRecording();
        BusUtils.post("voice_message_finish", "");
    }

    /**
     * Stores the listener and view for later calls, then returns true for down, move, up and
     * cancel so the gesture keeps being delivered here, and false for any other action so it is
     * left unhandled.
     */
    public boolean handleTouchAction(View view, int action, VoiceRecordListener l) {
        this.listener = l;
        this.touchView = view;
        LogManager.errorTagged(TAG, "event.getAction()---->>" + action + ",view=" + view);
        switch (action) {
            // The countdown starts before the recorder so the time labels appear at once;
            // startRecording catches its own failures, so this catch mostly sees errors from the
            // lines before it or from startCountdown.
            case MotionEvent.ACTION_DOWN:
                try {
                    LogManager.errorTagged(TAG, "closeAwake 11116");
                    EaseChatRowVoicePlayer.getInstance(context);
                    view.setPressed(true);
                    //开始录音，但开始录音前设置倒计时
                    startCountdown();
                    LogManager.errorTagged(TAG, "closeAwake 11117");
                    startRecording();
                    LogManager.errorTagged(TAG, "closeAwake 11118");
                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "e ===" + e.toString());
                    view.setPressed(false);
                    stopCountdown();
                    l.onRecordAbort();
                    stopRecording(null);
                    BusUtils.post("voice_message_finish", "");
                }
                return true;
            // Any move discards the clip: cancelRecording drops the file and stops the timer
            // without notifying the listener, and the up event that follows still reaches
            // sendVoiceFile.
            case MotionEvent.ACTION_MOVE:
                try {
                    LogManager.errorTagged(TAG, "ACTION_MOVE------");
                    stopCountdown();
                    cancelRecording();
                } catch (Exception e) {
                    stopCountdown();
                    LogManager.errorTagged(TAG, "ACTION_MOVE e===" + e.toString());
                }
                return true;

            // Cancel is handled the same as up, so a gesture taken over by a parent view still
            // tries to send what was recorded.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                try {
                    stopCountdown();
                    sendVoiceFile(l);
                } catch (Exception e) {
                    stopCountdown();
                    LogManager.errorTagged(TAG, "e===" + e.toString());
                }
                return true;
        }
        return false;
    }

    /**
     * 发送语音消息
     */
    private void sendVoiceFile(VoiceRecordListener video_str) {
        // Runs on the UI thread after a touch, or on the Timer thread when time runs out. The
        // return of stopRecording picks the message: 401 shows the no-permission text and resets
        // chat state, zero or below shows the too-short text, other positive values show nothing
        // here because the callback does the reporting.
        try {
            BusUtils.post("voice_message_finish", "");
            LogManager.errorTagged(TAG, "sendVoiceFile==开始");
            recordResult=stopRecording(new IAudioCallback() {
                @Override
                public void showPlay(String url) {
                    // Reports the clip only when the stored result is positive, and re-enables
                    // automatic broadcast in either case.
                    LogManager.errorTagged(TAG,"sendVoiceFile== 录音长度1=" + recordResult);
                    if (recordResult > 0) {
                        if (video_str != null) {
                            LogManager.errorTagged(TAG,"sendVoiceFile== 录音长度2=" + recordResult);
                            //发送消息
                            video_str.onRecordComplete(getVoiceFilePath(), recordResult);
                        }
                    }
                   setBroadCastState(true);
                }

                @Override
                public void failed(String message) {
                    LogManager.error("sendVoiceFile== 录音失败");
                    // subscribeOn(mainThread) runs the lambda on the main thread, so the toast and
                    // reset happen there whatever thread the callback arrives on.
                    Observable.create(emitter -> showFailureAndReset(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }

                private void showFailureAndReset(ObservableEmitter emitter) throws Exception {
                    EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), "录音失败");
                    resetChatVoiceState();
                    setBroadCastState(true);
                }
            });
                LogManager.errorTagged(TAG, "kmpkmp ===========stopRecoding() 11111111111112");
                // For example a return of 5 only logs, 401 takes the permission branch, and 0 or
                // -1 the too-short branch.
                if (recordResult > 0 && recordResult != 401) {
                    LogManager.errorTagged(TAG, "kmpkmp ===========stopRecoding() 11111111111113");

                } else if (recordResult ==401) {
                    Observable.create(emitter -> showNoPermission(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    LogManager.errorTagged(TAG, "Exception ====无录音权限");

                } else {
                    Observable.create(emitter -> showTooShort(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    LogManager.errorTagged(TAG, "Exception ====说话时间过短");

                }

        } catch (Exception e) {
            e.printStackTrace();
            LogManager.errorTagged(TAG, "Exception ====" + e.toString());
            // Any exception shows the too-short text followed by the chat-state reset, which the
            // plain too-short branch leaves out.
            Observable.create(emitter -> showTooShortAndReset(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * The emitter parameter is not used; each of these helpers is run from an Observable
     * subscribed on the main thread.
     */
    private void showNoPermission(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), context.getResources().getString(R.string.Recording_without_permission));
        resetChatVoiceState();
    }

    private void showTooShort(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), context.getResources().getString(R.string.The_recording_time_is_too_short));
    }

    private void showTooShortAndReset(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), context.getResources().getString(R.string.The_recording_time_is_too_short));
        resetChatVoiceState();
    }

    /**
     * True enables automatic broadcasting and notifies state 11; false disables it and posts a bus
     * event instead. Within this class only true is passed.
     */
    public void setBroadCastState(boolean enable){
        LogManager.errorTagged(TAG,"VoiceFloatRecorderView setBroadCastState->"+enable);
        AutomaticBroadcastManager.getInstance(context).setBroadcastEnabled(enable);
        if (enable){
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(11,"");
        }else{
            BusUtils.post("voice message already stop");
        }
    }

    /**
     * 録音発生異常、リセット
     */
    private void resetChatVoiceState() {
        // Acts only while a ChatActivity or LocGroupActivity is known to the application: copies
        // flagX and flagY back into sendToGroup and flagBr, hands stringW and stringZ to
        // chatUtils.setVoiceMessageState2, then clears both strings.
        if (TMapApplication.getInstance().queryActivity(ChatActivity.class) || TMapApplication.getInstance().queryActivity(LocGroupActivity.class)) {
            //复原状态
            TalkieLocationManager.sendToGroup = TalkieLocationManager.flagX;
            TalkieLocationManager.flagBr = TalkieLocationManager.flagY;
            chatUtils.setVoiceMessageState2(context,TalkieLocationManager.stringW,TalkieLocationManager.stringZ);
            TalkieLocationManager.stringW="";
            TalkieLocationManager.stringZ="";
        }
    }

    /**
     * 录音开始
     * start recording to the file
     */
    public void startRecording() {
        // Needs the listener set by an earlier handleTouchAction, since both failure paths call it
        // without a null check. Each toast is wrapped so a failure to show it cannot skip the
        // abort that follows.
        if (!EaseCommonUtils.isSdcardExist()) {
            try {
                Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }

            listener.onRecordAbort();
            stopCountdown();
            BusUtils.post("voice_message_finish", "");
            return;
        }
        try {
            // Acquired before the recorder starts; the catch below releases it again so a failed
            // start does not keep the screen on.
            wakeLock.acquire();
            BusUtils.post("home_btn_record");
            setVisibility(View.VISIBLE);
            recordingHint.setText(context.getString(R.string.voice_message_tip));
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
            LogManager.errorTagged(TAG, "closeAwake 11119");
            voiceRecorder.startRecording(context);
            LogManager.errorTagged(TAG, "closeAwake 20");
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();
            stopCountdown();
            BusUtils.post("voice_message_finish", "");
            LogManager.errorTagged(TAG, "E====" + e.toString());
            try {
                Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {

            }
            listener.onRecordAbort();
        }
    }

    /**
     * show the view when finger moves up
     */
    public void showReleaseState() {
        // Picks a view by time left: above 9 seconds the release image, 1 to 9 the countdown text
        // plus a voice_message_finishing bus event, 0 or below hides the whole hint.
        recordLayout.setVisibility(View.VISIBLE);
        recordLayout.setBackground(context.getResources().getDrawable(R.drawable.ease_recording_hint_release_bg));
        recordingHint.setText(context.getString(R.string.voice_message_tip));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        if (countdown > 9) {
            micImage.setVisibility(View.GONE);
            releaseImage.setVisibility(View.VISIBLE);
            micText.setVisibility(View.GONE);
        } else if (countdown <= 0) {
            recordLayout.setVisibility(View.GONE);
        } else {
            micImage.setVisibility(View.GONE);
            releaseImage.setVisibility(View.GONE);
            micText.setVisibility(View.VISIBLE);
            //倒计时10秒内，无法取消
            BusUtils.post("voice_message_finishing", "");
        }
    }

    /**
     * show the view when finger moves, up to cancel the recording
     */
    public void showRecordingState() {
        // Same thresholds as showReleaseState but with the mic image above 9 seconds and no bus
        // event; countdown 12 shows the mic, 5 shows the text, 0 hides the layout.
        recordLayout.setVisibility(View.VISIBLE);
        recordLayout.setBackground(context.getResources().getDrawable(R.drawable.ease_recording_hint_bg));
        recordingHint.setText(context.getString(R.string.voice_message_tip));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        if (countdown > 9) {
            micImage.setVisibility(View.VISIBLE);
            releaseImage.setVisibility(View.GONE);
            micText.setVisibility(View.GONE);
        } else if (countdown <= 0) {
            recordLayout.setVisibility(View.GONE);
        } else {
            micImage.setVisibility(View.GONE);
            releaseImage.setVisibility(View.GONE);
            micText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps both images for the time text without touching recordLayout's visibility, unlike
     * showRecordLayoutTimer, which also makes the layout visible.
     */
    public void showTimerText() {
        micImage.setVisibility(View.GONE);
        releaseImage.setVisibility(View.GONE);
        micText.setVisibility(View.VISIBLE);
    }

    /**
     * show the view when finger moves up
     */
    public void showRecordLayoutTimer() {
        recordLayout.setVisibility(View.VISIBLE);
        micImage.setVisibility(View.GONE);
        releaseImage.setVisibility(View.GONE);
        micText.setVisibility(View.VISIBLE);

    }

    /**
     * 取消录音，丢弃录音文件
     */
    public void cancelRecording() {
        // Discards without calling the listener; the countdown is stopped here only when
        // discarding throws, so callers such as finishRecording stop it themselves.
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
            stopCountdown();
        }
    }

    /**
     * 停止录音
     * stop recording
     */
    public int stopRecording(IAudioCallback iAudioCallback) {
        // Returns whatever EaseVoiceRecorder.stopRecoding returns; sendVoiceFile treats a positive
        // value as the clip length and 401 as a missing permission. The callback may be null, as
        // the touch-down failure path passes.
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stopRecoding(iAudioCallback);
    }

    /**
     * Syncs the speaking image with VoiceMessageFloatView.myButtonState: RECORDING sends message 1
     * so the handler shows the GIF, NORMAL stops any countdown and loads the idle drawable, other
     * states change nothing.
     */
    public void refreshState() {
        LogManager.errorTagged(TAG,"===============到这了吗=====refreshState="+VoiceMessageFloatView.myButtonState);
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
            LogManager.errorTagged(TAG,"===============到这了吗==1===refreshState="+VoiceMessageFloatView.myButtonState);
            handler.sendEmptyMessage(1);
        }else if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.NORMAL){
            stopCountdown();
            LogManager.errorTagged(TAG,"===============到这了吗==2===refreshState="+VoiceMessageFloatView.myButtonState);
            Glide.with(context).asDrawable().load(R.drawable.float_voice_normal).into(speakingImage);
        }
    }
    /**
     * The path returned here is the one onRecordComplete receives from sendVoiceFile.
     */
    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    public String getVoiceFileName() {
        return voiceRecorder.getVoiceFileName();
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    /**
     * 当你手指接触到按钮的时候我们就开始计时
     */
    private void startCountdown() {
        //保证进去的时候没有计时器
        stopCountdown();
        // A new Timer is needed each time because stopCountdown cancels and drops the old one, and
        // a cancelled Timer cannot schedule again.
        timer = new Timer();
        countdown = maxDuration;
        if (menuTimeView != null) {
            menuTimeView.setVisibility(View.VISIBLE);
        }
        if (floatTimeView != null) {
            floatTimeView.setVisibility(View.VISIBLE);
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; each posted runnable reads countdown when it runs on
                // the UI thread, so it shows the value at that moment.
                countdown--;

                // Labels update only while countdown is positive, so the last text shown is 1s and
                // the tick that reaches 0 changes nothing on screen.
                if (countdown > 0) {
                    if (floatTimeView != null) {
                        floatTimeView.post(new Runnable() {
                            @Override
                            public void run() {
                                floatTimeView.setVisibility(View.VISIBLE);
                                floatTimeView.setText(countdown + "s");
                            }
                        });

                    }
                    if (menuTimeView != null) {
                        menuTimeView.post(new Runnable() {
                            @Override
                            public void run() {
                                menuTimeView.setVisibility(VISIBLE);
                                menuTimeView.setText(countdown + "s");
                            }
                        });
                    }
                }
                LogManager.errorTagged(TAG, "-------KMP-------count==111111111==" + countdown);
                // Starting at 60, ticks at 0, 1, ... 60 seconds bring countdown from 59 down to
                // -1, so the 61st tick, about 60 seconds after the press, hides the layout, resets
                // the float button state and sends the clip.
                if (countdown <= -1) {
                    // 时间用完，结束录音并发送
                    recordLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            recordLayout.setVisibility(View.GONE);
                            VoiceMessageFloatView.myButtonState = Constant.VoiceFloatViewState.NORMAL;
                            setImageBack(R.drawable.float_voice_normal);
                        }
                    });
                    // sendVoiceFile runs here on the Timer thread while holding this view's
                    // monitor; its messages still go to the main thread through Observables.
                    synchronized (VoiceFloatRecorderView.this) {
                        sendVoiceFile(listener);
                    }
                    // Cancelling the Timer from inside its own task is allowed: this tick finishes
                    // and no later one runs; countdown also returns to 60.
                    stopCountdown();
                }
            }
        };
        // A delay of 0 makes the first tick fire at once, so 59s shows right after the press, then
        // one tick per second.
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * 代表抬起按钮，我们就要停止计时
     */
    private void stopCountdown() {
        // Called from both the UI thread and the Timer thread, so the labels are hidden through
        // post. The fields are nulled after cancelling, so repeated calls, as finishRecording
        // makes, find nothing left to cancel.
        if (timer != null) {
            timer.cancel(); // 取消时间消耗
        }
        countdown = maxDuration;
        if (timerTask != null) {//内部倒计有倒计时,清除
            timerTask.cancel();
        }
        timerTask = null;
        timer = null;
        if (floatTimeView != null) {
            floatTimeView.post(new Runnable() {
                @Override
                public void run() {
                    floatTimeView.setVisibility(View.GONE);
                }
            });
        }
        if (menuTimeView != null) {
            menuTimeView.post(new Runnable() {
                @Override
                public void run() {
                    menuTimeView.setVisibility(View.GONE);
                }
            });

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Balances the BusUtils.register made in initView.
        BusUtils.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Implemented by the caller of handleTouchAction: onRecordComplete gets the recorder's file
     * path and the positive stopRecording result, onRecordAbort is called on a failed start, a
     * missing SD card, or finishRecording.
     */
    public interface VoiceRecordListener {
        void onRecordComplete(String file, int duration);

        void onRecordAbort();
    }

}
