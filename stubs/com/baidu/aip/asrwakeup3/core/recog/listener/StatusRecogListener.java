// Stand-in for the Baidu ASR demo core's StatusRecogListener: base recognition listener that keeps the
// recognizer's last state.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

public class StatusRecogListener {
    protected static final int STATUS_NONE = 2;
    protected static final int STATUS_SPEAKING = 4;
    protected static final int STATUS_RECOGNITION = 5;
    protected static final int STATUS_FINISHED = 6;

    protected int status = STATUS_NONE;

    public void onAsrBegin() {
        status = STATUS_SPEAKING;
    }

    public void onAsrEnd() {
        status = STATUS_RECOGNITION;
    }

    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    public void onAsrOnlineNluResult(String nluResult) {
    }

    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }
}
