package com.cjt2325.cameralibrary.state;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.camera.CameraConfig;
import com.cjt2325.cameralibrary.camera.FocusListener;

/**
 * A video is being recorded. Stopping it reports the video (or a reset for a discarded short one)
 * and goes back to the preview state.
 */
class VideoState implements CameraState {
    private final CameraStateManager manager;

    VideoState(CameraStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void startPreview(SurfaceHolder holder, float screenProp) {
    }

    /** Leaving the screen while recording discards the recording and releases the camera. */
    @Override
    public void stopPreview(SurfaceHolder holder, float screenProp) {
        stopRecord(true, 0);
        CameraConfig.getInstance().doStopPreview();
    }

    @Override
    public void cancel() {
        stopRecord(true, 0);
    }

    @Override
    public void focus(float x, float y, FocusListener callback) {
        CameraConfig.getInstance().handleFocus(x, y, callback);
    }

    @Override
    public void restartPreview(SurfaceHolder holder, float screenProp) {
    }

    @Override
    public void restart() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void startRecord(Surface surface, float screenProp) {
    }

    @Override
    public void stopRecord(final boolean isShort, int time) {
        manager.setCurrentState(manager.getPreviewState());
        CameraConfig.getInstance().stopRecord(isShort, new CameraConfig.RecordCallback() {
            @Override
            public void onRecord(String url, Bitmap firstFrame) {
                if (url == null) {
                    manager.getCameraView().resetState();
                } else {
                    manager.getCameraView().playVideo(firstFrame, url);
                }
            }
        });
    }

    @Override
    public void recordFinish(boolean isShort, long time) {
        stopRecord(isShort, (int) time);
    }

    @Override
    public void switchCamera(boolean front) {
    }

    @Override
    public void zoom(float zoom, int type) {
        CameraConfig.getInstance().setZoom(zoom);
    }

    @Override
    public void release() {
        stopPreview(null, 0);
    }

    @Override
    public void setFlashMode(String flashMode) {
        CameraConfig.getInstance().setFlashMode(flashMode);
    }
}
