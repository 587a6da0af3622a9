package com.cjt2325.cameralibrary.view;

import android.graphics.Bitmap;

/**
 * What the camera states report back to the view that shows the camera.
 */
public interface CameraView {

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    /** Back to plain preview after a discarded recording. */
    void resetState();
}
