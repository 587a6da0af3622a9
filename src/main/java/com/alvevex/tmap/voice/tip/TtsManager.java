/*
 * Chooses between the Baidu engine and the system engine to speak text, fetching both as
 * singletons at construction. Each play call rewrites digits as Chinese characters, stops
 * VoiceAssistantManager, marks GlobalState.ttsSpeedStatus as 1 and records whether this text may
 * be interrupted; stop clears the status to 0. It also schedules four 8-second tasks that reset
 * shared GlobalState flags, each with a matching post and cancel method.
 */
package com.alvevex.tmap.voice.tip;

import android.content.Context;
import android.util.Log;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;

import java.util.concurrent.TimeUnit;

/**
 * <p/>
 * Description  封装TTS引擎管理类.  <br/>
 */
public class TtsManager {

    private static final String TAG = "TTSManager";

    private BaiduTtsEngine baiduTts;
    private SystemTtsEngine systemTts;
    /**
     * No code in this class changes it, so play and playWithId take the Baidu branch.
     */
    private boolean useBaidu = true;

    private static TtsManager instance;

    /**
     * Getting the Baidu engine here runs its full setup on first use, including bus registration
     * and the model file checks.
     */
    private TtsManager(Context context) {
        this.baiduTts = BaiduTtsEngine.getInstance(context);
        this.systemTts = SystemTtsEngine.getInstance(context);
    }

    public static TtsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Both flags are updated at the end of each play call, after the engine has been told to
     * speak.
     */
    private boolean lastCanBeCancelled = false;
    private boolean stopped = false;

    public boolean isCancelable() {
        return lastCanBeCancelled;
    }

    /**
     * @param str         播放的文字内容
     * @param canBeCancel 播放文字内容是否可以被打断
     */
    public void play(String str, boolean canBeCancel) {
        //把0-9替换成中文播报
        String newStr = str.replaceAll("0", "零").replaceAll("1", "一")
                .replaceAll("2", "二").replaceAll("3", "三").replaceAll("4", "四")
                .replaceAll("5", "五").replaceAll("6", "六").replaceAll("7", "七")
                .replaceAll("8", "八").replaceAll("9", "九");
        // Each digit is replaced on its own, so numbers are read digit by digit: "120" becomes
        // "一二零", not one hundred twenty. replaceAll takes a regex, but a single digit matches only
        // itself.
        LogManager.errorTagged(TAG, "play(String string, boolean canbeCancel)->播放开始：" + newStr + "-----canbeCancel:" + canBeCancel);
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
        //表示tts播放中
        GlobalState.ttsSpeedStatus = 1;
        if (useBaidu) {
            LogManager.errorTagged(TAG, " isBaidu:" + useBaidu);
            //如果上次的可被打断 本次不可以被打断
            if (lastCanBeCancelled && !canBeCancel) {
                // Stops only when the previous text was interruptible and this one is not.
                // BaiduTtsEngine.stop also unregisters that engine from the bus.
                baiduTts.stop();
            }
            LogManager.errorTagged(TAG, " baiduTTS.speak开始，Baidu.TTS.FINISH_OPEN_RECOGNI");
            // speakBatch splits the text into 55-char pieces and puts this fixed id only on the
            // last piece.
            baiduTts.speakBatch(newStr, "finish_open_recogni");
        } else {
            LogManager.errorTagged(TAG, " systemTTS开始,systemTTS自定義流程");
            // The system branch stops whenever the last text was interruptible, whatever the new
            // flag, unlike the Baidu branch.
            if (lastCanBeCancelled) {
                systemTts.stopSpeak();
            }
            systemTts.playText(newStr);
        }
        //当前播放的tts是否可以被打断
        lastCanBeCancelled = canBeCancel;
        stopped = false;
        LogManager.errorTagged(TAG, " 最后设置是否可以被打断canbeCancel:" + canBeCancel);
    }

    /**
     * 播放开始
     */
    public void playWithId(String str, final String id, boolean canBeCancel) {
        String newStr = str.replaceAll("0", "零").replaceAll("1", "一")
                .replaceAll("2", "二").replaceAll("3", "三").replaceAll("4", "四")
                .replaceAll("5", "五").replaceAll("6", "六").replaceAll("7", "七")
                .replaceAll("8", "八").replaceAll("9", "九");
        LogManager.errorTagged(TAG, "TTS play id ---string->" + newStr + "，canbeCancel:" + canBeCancel + "，isBaidu:" + useBaidu + "，id:" + id);
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
        //表示tts播放中
        GlobalState.ttsSpeedStatus = 1;
        if (useBaidu) {
            // Here the Baidu engine is stopped whenever the new text is interruptible, whatever
            // the previous flag.
            if (canBeCancel) {
                baiduTts.stop();
                LogManager.errorTagged(TAG, "baiduTTS.stop()成功");
            }
            LogManager.errorTagged(" baiduTTS.speak开始", "baiduTTS.speak(string, id)");
            baiduTts.speakBatch(newStr, id);
        } else {
            LogManager.errorTagged(" systemTTS开始", "systemTTS自定義流程");
            if (lastCanBeCancelled) {
                systemTts.stopSpeak();
            }
            systemTts.playText(newStr);
        }
        lastCanBeCancelled = canBeCancel;
        stopped = false;
    }

    /**
     * 播放结束
     */
    public void stop() {
        Log.e(TAG, "TTSManager----------------stop");
        // Stops only the Baidu engine; the system engine is not told to stop.
        baiduTts.stop();
        stopped = true;
        GlobalState.ttsSpeedStatus = 0;
    }

    /**
     * 暂停播报
     */
    public void pauseSpeak() {
        // Marks stopped but leaves ttsSpeedStatus as it is, unlike stop().
        baiduTts.pause();
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void postResetTop() {
        // Schedules resetTopTask 8000 ms ahead through ThreadPoolManager; the other post methods
        // do the same for their own task.
        ThreadPoolManager.getInstance().scheduleDelayed(resetTopTask, 8000L, TimeUnit.MILLISECONDS);
    }

    public void postResetImgMsg() {
        ThreadPoolManager.getInstance().scheduleDelayed(resetImgMsgTask, 8000L, TimeUnit.MILLISECONDS);
    }

    public void postResetStatus() {
        ThreadPoolManager.getInstance().scheduleDelayed(resetStatusTask, 8000L, TimeUnit.MILLISECONDS);
    }

    public void postResetBubble() {
        ThreadPoolManager.getInstance().scheduleDelayed(resetBubbleTask, 8000L, TimeUnit.MILLISECONDS);
    }

    public void cancelResetTop() {
        // Any exception from the removal is swallowed, so a failed cancel stays silent; the other
        // cancel methods behave the same way.
        try {
            ThreadPoolManager.getInstance().removeScheduledTask(resetTopTask);
        } catch (Exception e) {
        }

    }

    public void cancelResetImgMsg() {
        try {
            ThreadPoolManager.getInstance().removeScheduledTask(resetImgMsgTask);
        } catch (Exception e) {
        }
    }

    public void cancelResetBubble() {
        try {
            ThreadPoolManager.getInstance().removeScheduledTask(resetBubbleTask);
        } catch (Exception e) {
        }
    }

    public void cancelResetStatus() {
        try {
            ThreadPoolManager.getInstance().removeScheduledTask(resetStatusTask);
        } catch (Exception e) {
        }
    }

    // 以下任务在延迟8秒后重置状态标记，仅在应用处于前台时生效
    Runnable resetTopTask = new Runnable() {
        @Override
        public void run() {
            // Skips the reset when TMapApplication.isFrount is false or GlobalState.isFeatureCd is
            // true, leaving the flags as they were.
            if (!TMapApplication.isFrount || GlobalState.isFeatureCd) {
                return;
            }
            // All four tasks set isFeatureBL false, isFeatureBN true, and isWechatStatusTop,
            // isFeatureCa and isFeatureCU false. Each task also clears one flag of its own, which
            // here is isFeatureBT.
            GlobalState.isFeatureBL = false;
            GlobalState.isFeatureBN = true;
            GlobalState.isFeatureBT = false;
            GlobalState.isWechatStatusTop = false;
            LogManager.errorTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop);
            GlobalState.isFeatureCa = false;
            GlobalState.isFeatureCU = false;
        }
    };

    Runnable resetImgMsgTask = new Runnable() {
        @Override
        public void run() {
            if (!TMapApplication.isFrount || GlobalState.isFeatureCd) {
                return;
            }
            GlobalState.isFeatureBL = false;
            GlobalState.isFeatureBN = true;
            // The flag of its own that this task clears is isWechatImgMsg.
            GlobalState.isWechatImgMsg = false;
            LogManager.errorTagged(TAG, "==IS_WECHAT_IMG_MSG==" + GlobalState.isWechatImgMsg);
            GlobalState.isWechatStatusTop = false;
            LogManager.errorTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop);
            GlobalState.isFeatureCa = false;
            GlobalState.isFeatureCU = false;
        }
    };

    Runnable resetBubbleTask = new Runnable() {
        @Override
        public void run() {
            if (!TMapApplication.isFrount || GlobalState.isFeatureCd) {
                return;
            }
            GlobalState.isFeatureBL = false;
            GlobalState.isFeatureBN = true;
            // The flag of its own that this task clears is isFeatureBU.
            GlobalState.isFeatureBU = false;
            GlobalState.isWechatStatusTop = false;
            LogManager.errorTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop);
            GlobalState.isFeatureCa = false;
            GlobalState.isFeatureCU = false;
        }
    };

    Runnable resetStatusTask = new Runnable() {
        @Override
        public void run() {
            if (!TMapApplication.isFrount || GlobalState.isFeatureCd) {
                return;
            }
            GlobalState.isFeatureBL = false;
            GlobalState.isFeatureBN = true;
            // The flag of its own that this task clears is isFeatureBX.
            GlobalState.isFeatureBX = false;
            GlobalState.isWechatStatusTop = false;
            LogManager.errorTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop);
            GlobalState.isFeatureCa = false;
            GlobalState.isFeatureCU = false;
        }
    };

    /**
     * Package-private, so only types in this package can see or implement these four hooks.
     */
    interface PlaybackCallback {
        void onPlay();

        void onStop();

        void onPause();

        void onResume();

    }

}
