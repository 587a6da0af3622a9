/*
 * Callbacks that PicFragment and VedioFragment invoke to take a photo and to start or stop video
 * recording.
 */
package com.alvevex.tmap.view.activity.camera;

public interface CameraController {
    void stopVedioRecord(boolean showResult);

    void startVedioRecord();

    void takePhoto();
}
