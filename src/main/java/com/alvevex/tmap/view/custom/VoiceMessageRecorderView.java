/*
 * Press-and-hold voice message recorder. A touch handler starts recording on press, discards it on
 * a move, and on release stops it and reports the file path and result code to a
 * VoiceRecordListener. While recording, it holds a screen-dim wake lock, swaps microphone
 * animation frames on the pressed view, and runs a one-second countdown timer. That timer shows
 * the remaining seconds near the end and stops the recording by itself when time runs out. The
 * release path and the timer's auto-stop both finish inside a block synchronized on this view, and
 * failure toasts are posted to the main thread through RxJava.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.interfaces.IAudioCallback;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 语音消息录制类
 */
public class VoiceMessageRecorderView extends RelativeLayout {
    public static final String TAG = "EaseVoiceRecorderView";
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Four frames cycled by volumeHandler; their count is the divisor used to pick a frame.
     */
    protected Drawable[] recordFrames;


    // 提示文字
    protected TextView recordingHint;
    protected EaseVoiceRecorder voiceRecorder;
    protected PowerManager.WakeLock wakeLock;
    protected RelativeLayout hintLayout;
    protected ImageView micImage;
    protected ImageView releaseImage;
    protected TextView micText;
    /**
     * 手指是否按下
     */
    private boolean pressed = false;
    /***
     * 创建一个音量更新的手柄
     */
    protected Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code picks a frame by remainder: what 6 with four frames gives index 2.
            // A negative code leaves a negative remainder in Java and is dropped by the range
            // check. A message that arrives before any touch has set animatedView is dropped too.
            int i = msg.what % recordFrames.length;
            if (i < 0 || i > recordFrames.length - 1 || animatedView == null) {
                return;
            }
            animatedView.setBackground(recordFrames[i]);
        }
    };
    /**
     * 倒数计时器
     */
    private Timer countdownTimer;
    private View animatedView;
    /**
     * Listener from the latest handleTouch call; the timer's auto-stop reuses it when it reports
     * the result.
     */
    private VoiceRecordListener listener;
    /**
     * stopRecoding 的返回值，401 表示无录音权限
     */
    private int recordResult;
    /**
     * 最大说话时长（秒）
     */
    private final int maxSeconds = 59;
    /**
     * 剩余时间 小于等于9 秒时 进行提示
     */
    private int remainingSeconds = maxSeconds;

    public VoiceMessageRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VoiceMessageRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);


    }

    public VoiceMessageRecorderView(Context context) {
        super(context);
        initView(context);


    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_voice_message_recorder, this);
        hintLayout = (RelativeLayout) findViewById(R.id.ease_voice_record_rel);

        micImage = (ImageView) findViewById(R.id.mic_image);
        releaseImage = (ImageView) findViewById(R.id.release_image);
        micText = (TextView) findViewById(R.id.mic_text);

        recordingHint = (TextView) findViewById(R.id.recording_hint);
        voiceRecorder = new EaseVoiceRecorder(volumeHandler);
        recordFrames = new Drawable[]{getResources().getDrawable(R.drawable.ease_record_01),
                getResources().getDrawable(R.drawable.ease_record_02), getResources().getDrawable(R.drawable.ease_record_03),
                getResources().getDrawable(R.drawable.ease_record_04)};
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    /**
     * 处理触屏事件
     */
    public boolean handleTouch(View view, int event, VoiceRecordListener listener) {
        // event is a MotionEvent action code, not the event itself. The listener and view are kept
        // for the timer's auto-stop and the volume animation.
        this.listener = listener;
        animatedView = view;
        Log.e(TAG, "event.getAction()---->>" + event);
        switch (event) {
            case MotionEvent.ACTION_DOWN:

                try {
                    pressed = true;
                    EaseChatRowVoicePlayer voicePlayer = EaseChatRowVoicePlayer.getInstance(context);
                    if (voicePlayer.isPlaying()) {//说话时会暂停其它的音频播放
                        voicePlayer.stop();
                    }
                    view.setPressed(true);
                    startCountdown();
                    startRecording();

                } catch (Exception e) {
                    Log.e(TAG, "e ===" + e.toString());
                    view.setPressed(false);
                }

                return true;
            case MotionEvent.ACTION_MOVE:

                // A move event discards an active recording; the countdown is stopped only on the
                // up or cancel path.
                cancelRecording();
                pressed = false;

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    // Locked on this view, so a release and the timer's auto-stop cannot both be
                    // inside stopCountdown and finishRecording at once.
                    synchronized (VoiceMessageRecorderView.this) {

                        stopCountdown();
                        finishRecording(listener);
                        pressed = false;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "e===" + e.toString());
                }

                return true;
            default:
                return false;

        }
    }

    /***
     * 结束录音，并通过回调返回录音结果
     *
     * @param listener
     */
    private void finishRecording(VoiceRecordListener listener) {
        try {


            // The return code is stored in recordResult, which showPlay reads when it reports the
            // file path to the listener; failed posts a failure toast instead.
            recordResult = stopRecording(new IAudioCallback() {


                @Override
                public void showPlay(String msg) {
                    if (listener != null) {
                        listener.onVoiceRecordComplete(getVoiceFilePath(), recordResult);

                    }
                }

                @Override
                public void failed(String msg) {

                    // Each toast is built inside Observable.create and subscribed on the main
                    // thread, so it can also be triggered from the timer thread.
                    Observable.create(emitter -> showRecordFailedToast(emitter)).subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                }

                private void showRecordFailedToast(ObservableEmitter emitter) throws Exception {
                    EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), "录音失败");

                }
            });
            // Code 401 gets the permission message; every other return value posts the too-short
            // message.
            if (recordResult == 401) {
                Observable.create(emitter -> showNoPermissionToast(emitter)).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();

                Log.e(TAG, "Exception ====无录音权限");
            } else {
                Observable.create(emitter -> showTooShortToast(emitter)).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                Log.e(TAG, "Exception ====说话时间过短");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception ====" + e.toString());
            Observable.create(emitter -> showRecordingErrorToast(emitter)).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    private void showNoPermissionToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), context.getResources().getString(R.string.Recording_without_permission));

    }



    private void showTooShortToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), context.getResources().getString(R.string.The_recording_time_is_too_short));

    }

    private void showRecordingErrorToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), context.getResources().getString(R.string.The_recording_time_is_too_short));

    }

    public void startRecording() {

        // Without external storage, recording is not attempted and only a toast is shown; the wake
        // lock is not taken.
        if (!EaseCommonUtils.isSdcardExist()) {
            try {
                Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            return;
        }
        try {
            wakeLock.acquire();
            this.setVisibility(VISIBLE);
            recordingHint.setText(context.getString(R.string.voice_message_tip));
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
            voiceRecorder.startRecording(context);
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            this.setVisibility(View.INVISIBLE);
            Log.e(TAG, "E====" + e.toString());
            try {
                Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
            }
            return;
        }
    }

    /***
     * 显示松开提示
     */
    public void showReleaseHint() {

        hintLayout.setVisibility(VISIBLE);
        hintLayout.setBackground(context.getResources().getDrawable(R.drawable.ease_recording_hint_release_bg));
        recordingHint.setText(context.getString(R.string.voice_message_tip));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);

        // Thresholds on remainingSeconds: above 9 shows the release icon, 1 to 9 shows the
        // countdown text, and 0 or less hides the whole hint.
        if (remainingSeconds > 9) {
            micImage.setVisibility(GONE);
            releaseImage.setVisibility(VISIBLE);
            micText.setVisibility(GONE);
        } else if (remainingSeconds > 0) {
            micImage.setVisibility(GONE);
            releaseImage.setVisibility(GONE);
            micText.setVisibility(VISIBLE);

        } else {
            hintLayout.setVisibility(GONE);

        }

    }

    public void showRecordingHint() {
        hintLayout.setVisibility(VISIBLE);
        hintLayout.setBackground(context.getResources().getDrawable(R.drawable.ease_recording_hint_bg));
        recordingHint.setText(context.getString(R.string.voice_message_tip));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        // Same thresholds as showReleaseHint but with the microphone icon: above 9 the mic, 1 to 9
        // the number, 0 or below hidden.
        if (remainingSeconds > 9) {
            micImage.setVisibility(VISIBLE);
            releaseImage.setVisibility(GONE);
            micText.setVisibility(GONE);
        } else if (remainingSeconds > 0) {
            micImage.setVisibility(GONE);
            releaseImage.setVisibility(GONE);
            micText.setVisibility(VISIBLE);

        } else {
            hintLayout.setVisibility(GONE);

        }
    }

    /***
     * 显示计时文字，隐藏其它提示
     */
    public void showTimerText() {
        micImage.setVisibility(GONE);
        releaseImage.setVisibility(GONE);
        micText.setVisibility(VISIBLE);
    }

    public void showCountdownText() {
        hintLayout.setVisibility(VISIBLE);
        micImage.setVisibility(GONE);
        releaseImage.setVisibility(GONE);
        micText.setVisibility(VISIBLE);
    }

    public void cancelRecording() {
        // The wake lock is released even when nothing is recording; the view is hidden only when
        // an active recording was discarded.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                this.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public int stopRecording(IAudioCallback iAudioCallback) {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Releases the wake lock before stopping; the returned code is what finishRecording
        // compares with 401.
        return voiceRecorder.stopRecoding(iAudioCallback);
    }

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
     * 语音录制完成后完成的回调，根据result 判断是否发送语音消息
     */
    public interface VoiceRecordListener {
        void onVoiceRecordComplete(String voiceFilePath, int result);
    }

    /***
     * 开始计时
     */
    private void startCountdown() {
        // Each press creates a new Timer; the previous one is cancelled only through
        // stopCountdown.
        countdownTimer = new Timer();
        remainingSeconds = maxSeconds;//重置剩余时间
        TimerTask countdownTask = new TimerTask() {
            @Override
            public void run() {
                remainingSeconds--;
                // With the first tick at once and one tick per second, tick k (counting from 0)
                // leaves 58 - k. The number shows from 9 at about 49 s, -1 is reached at 59 s, and
                // -2 at 60 s triggers the auto-stop below.
                if (remainingSeconds < -1) {
                    hintLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            hintLayout.setVisibility(GONE);
                        }
                    });
                    // 倒计时结束时自动结束录音，与松手时的结束逻辑互斥
                    synchronized (VoiceMessageRecorderView.this) {
                        // stopCountdown cancels this same Timer from inside its own task, so no
                        // further ticks follow.
                        stopCountdown();
                        finishRecording(listener);
                        pressed = false;
                    }


                } else if (remainingSeconds <= 9) {

                    // Views are changed only through post, because this task runs on the Timer
                    // thread.
                    micText.post(new Runnable() {

                        @Override
                        public void run() {

                            showCountdownText();

                            // At -1 the countdown layout stays visible, but the text keeps its
                            // previous value, 0.
                            if (remainingSeconds == -1) {
                                return;
                            }
                            micText.setText(remainingSeconds + "");

                        }
                    });

                }


            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000L);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            // Resetting to 59 here makes the hint methods fall back to their icon branches after a
            // stop.
            remainingSeconds = maxSeconds;
            countdownTimer.cancel();
            countdownTimer = null;

        }
    }
}
