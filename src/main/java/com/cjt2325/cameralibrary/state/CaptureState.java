package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.camera.CameraConfig;
import com.cjt2325.cameralibrary.camera.FocusListener;

/**
 * A picture has been taken and the preview is stopped. Starting the preview again, cancel and
 * restart go back to the preview state.
 */
class CaptureState implements CameraState {
    private final CameraStateManager manager;

    CaptureState(CameraStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void startPreview(SurfaceHolder holder, float screenProp) {
        manager.setCurrentState(manager.getPreviewState());
        CameraConfig.getInstance().doStartPreview(holder, screenProp);
    }

    @Override
    public void stopPreview(SurfaceHolder holder, float screenProp) {
        CameraConfig.getInstance().doStopPreview();
    }

    @Override
    public void cancel() {
        restart();
    }

    @Override
    public void focus(float x, float y, FocusListener callback) {
    }

    @Override
    public void restartPreview(SurfaceHolder holder, float screenProp) {
        startPreview(holder, screenProp);
    }

    @Override
    public void restart() {
        manager.setCurrentState(manager.getPreviewState());
        CameraConfig.getInstance().restartPreview();
    }

    @Override
    public void stop() {
    }

    @Override
    public void startRecord(Surface surface, float screenProp) {
    }

    @Override
    public void stopRecord(boolean isShort, int time) {
    }

    @Override
    public void recordFinish(boolean isShort, long time) {
    }

    @Override
    public void switchCamera(boolean front) {
    }

    @Override
    public void zoom(float zoom, int type) {
    }

    @Override
    public void release() {
        CameraConfig.getInstance().doStopPreview();
        manager.setCurrentState(manager.getPreviewState());
    }

    @Override
    public void setFlashMode(String flashMode) {
        CameraConfig.getInstance().setFlashMode(flashMode);
    }
}
