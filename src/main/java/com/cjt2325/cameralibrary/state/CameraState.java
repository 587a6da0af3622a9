/*
 * Declares the camera operations (preview, focus, zoom, flash, capture, recording, camera
 * switching and release) that CameraStateManager implements, so the manager can hand each call to
 * whichever state object is current without changing its arguments.
 */
package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.camera.FocusListener;

public interface CameraState {

    void startPreview(SurfaceHolder holder, float screenProp);

    void stopPreview(SurfaceHolder holder, float screenProp);

    void cancel();

    void focus(float x, float y, FocusListener callback);

    void restartPreview(SurfaceHolder holder, float screenProp);

    void restart();

    void stop();

    void startRecord(Surface surface, float screenProp);

    void stopRecord(boolean isShort, int time);

    void recordFinish(boolean isShort, long time);

    void switchCamera(boolean front);

    void zoom(float zoom, int type);

    void release();

    void setFlashMode(String flashMode);

}
