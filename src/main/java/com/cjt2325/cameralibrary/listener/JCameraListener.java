package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * Results of JCameraView: a photo, or a recorded video file with its first frame (null when no
 * frame could be read).
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
