package com.cjt2325.cameralibrary.listener;

/**
 * Camera failures: onError when the camera cannot be opened or used, AudioPermissionError when a
 * recording has to go without sound because the microphone is refused.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
