// Stand-in for the Baidu ASR demo core's SimpleWakeupListener: base wake-up listener that logs each event.
package com.baidu.aip.asrwakeup3.core.wakeup.listener;

import android.util.Log;

import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;

public class SimpleWakeupListener {
    private static final String TAG = "SimpleWakeupListener";

    public void onSuccess(String word, WakeUpResult result) {
        Log.i(TAG, "wake-up word: " + word);
    }

    public void onStop() {
        Log.i(TAG, "wake-up stopped");
    }

    public void onError(int errorCode, String errorMessage, WakeUpResult result) {
        Log.e(TAG, "wake-up error " + errorCode + ": " + errorMessage);
    }

    public void onASrAudio(byte[] data, int offset, int length) {
    }
}
