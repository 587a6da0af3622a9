/*
 * Reacts to the speech recognizer's callbacks by posting recognized text and results over
 * BusUtils, and enforces two timeouts. When speech begins, an 8-second recognition timer starts.
 * The first partial result cancels it and starts a 20-second semantic timer. Either timer posts
 * CompleteIdentificationResult false if no final result was stored by the time it fires. A
 * semantic result or an engine error cancels both timers and reports its own outcome. lastResult
 * is shared between the callbacks and the timer tasks, which run on Timer threads.
 */
package com.alvevex.tmap.voice.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.handler.HandlerManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 识别监听
 *
 */

public class AsrRecogListener extends StatusRecogListener {
    /**
     * Each Timer owns one background thread; every task and its timer are created together in a
     * start method and dropped together in the matching cancel method.
     */
    private TimerTask recogTimerTask;
    private Timer recogTimer;
    private TimerTask nluTimerTask;
    private Timer nluTimer;

    /**
     * Builds an instance from JSON through Gson reflection instead of the constructor.
     */
    public static AsrRecogListener fromJson2(String jsonStr) {
        return new Gson().fromJson(jsonStr, AsrRecogListener.class);
    }

    /**
     * startRecogTimer resets this to null and onAsrFinalResult sets it; both timer tasks read it
     * to decide whether a timeout happened.
     */
    private RecogResult lastResult = null;

    @Override
    public void onAsrBegin() {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        super.onAsrBegin();
        LogUtils.i(new Object[]{"讲话开始"});
        // Also clears lastResult left over from the previous utterance, so an old result cannot
        // suppress this utterance's timeout.
        startRecogTimer();
        BusUtils.post("asrStart");
    }


    @Override
    public void onAsrEnd() {
        super.onAsrEnd();
        LogUtils.i(new Object[]{"讲话结束"});
        BusUtils.post("asrEnd");
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        super.onAsrPartialResult(results, recogResult);
        // Any partial text means speech was heard, so the 8-second recognition timeout no longer
        // applies.
        cancelRecogTimer(); // 取消识别定时器
        LogUtils.i(new Object[]{"临时识别数据：" + recogResult.getOrigalJson()});
        if (!GlobalState.isOfflineMode) {
            // Only the first candidate is posted as the live input text.
            BusUtils.post("inputContent", results[0]);
        }
        // This runs on every partial result, but the nluTimerActive guard keeps the first
        // 20-second countdown instead of restarting it.
        startNluTimer(); //开启语义定时器
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        super.onAsrFinalResult(results, recogResult);
        // Stored so that a timer firing later sees a result and does not report a timeout.
        lastResult = recogResult;
        cancelRecogTimer();
        LogUtils.i(new Object[]{"完整识别数据：" + recogResult.getOrigalJson()});
        if (!GlobalState.isOfflineMode) {
            BusUtils.post("inputContent", results[0]);
        }
    }

    @Override
    public void onAsrOnlineNluResult(String result) {
        super.onAsrOnlineNluResult(result);
        cancelRecogTimer();
        // Both timers stop, because a semantic result ends the utterance and a timer left armed
        // could still post a failure.
        cancelNluTimer();
        LogUtils.i(new Object[]{"语义识别结果：" + result});
        if (!GlobalState.isOfflineMode) {
            HandlerManager.getInstance().dispatchJsonResult(result);
            BusUtils.post("CompleteIdentificationResult", true);
        } else {
            // Offline, the raw result goes out under trainContent and no
            // CompleteIdentificationResult is posted.
            BusUtils.post("trainContent", result);
        }
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);
        LogUtils.i(new Object[]{"语义出错 onAsrFinishError========= errorCode->" + errorCode + "   subErrorCode->" + subErrorCode + "   descMessage->" + descMessage + "   recogResult->" + recogResult.toString()});
        cancelRecogTimer();
        cancelNluTimer();
        // Because both timers were cancelled first, the failure is reported once here and not
        // again by a timeout.
        BusUtils.post("CompleteIdentificationResult", false);
    }

    //开启识别定时器
    private void startRecogTimer() {
        // Dropping any earlier timer first keeps at most one recognition countdown alive if speech
        // begins twice.
        cancelRecogTimer();
        lastResult = null;
        recogTimer = new Timer();
        recogTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Null means no final result arrived within 8000 ms; the task runs once and is
                    // not rescheduled.
                    if (lastResult == null) {
                        LogUtils.i(new Object[]{"语义识别 ========= 超时"});
                        BusUtils.post("CompleteIdentificationResult", false);
                    } else {
                        cancelRecogTimer();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        recogTimer.schedule(recogTimerTask,8000);
    }

    //取消识别定时器
    private void cancelRecogTimer() {
        if (recogTimerTask != null) {
            recogTimerTask.cancel();
        }
        if (recogTimer != null) {
            recogTimer.cancel();
        }
        // Nulling lets the next start create fresh objects, since a cancelled Timer cannot
        // schedule again.
        recogTimer = null;
        recogTimerTask = null;
    }

    /**
     * True from startNluTimer until cancelNluTimer; it makes repeated partial results share one
     * countdown.
     */
    private boolean nluTimerActive = false;
    //开启语义定时器
    private void startNluTimer() {
        if (nluTimerActive)
            return;
        cancelNluTimer();
        nluTimerActive = true;
        nluTimer = new Timer();
        nluTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (lastResult == null) {
                        LogUtils.i(new Object[]{"语义识别 ========= 超时"});
                        BusUtils.post("CompleteIdentificationResult", false);
                    }
                    // The timer cancels itself after firing, which also clears nluTimerActive so
                    // the next utterance can arm it again.
                    cancelNluTimer();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        // Fires once after 20000 ms; for example, a first partial at 1 s gives a deadline at 21 s
        // however many more partials follow.
        nluTimer.schedule(nluTimerTask, 20000);
    }

    //取消语义定时器
    private void cancelNluTimer() {
        if (nluTimerTask != null) {
            nluTimerTask.cancel();
        }
        if (nluTimer != null) {
            nluTimer.cancel();
        }
        nluTimerActive = false;
        nluTimer = null;
        nluTimerTask = null;

    }

    //取消识别定时器-语义定时器
    public void cancelTimers() {
        // Lets callers stop both countdowns outside the recognition callbacks.
        cancelNluTimer();
        cancelRecogTimer();
    }
}
