package com.cjt2325.cameralibrary.state;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.camera.CameraConfig;
import com.cjt2325.cameralibrary.camera.FocusListener;

/**
 * The camera shows its live preview. stop() takes a picture and hands over to the capture state;
 * startRecord hands over to the video state.
 */
class PreviewState implements CameraState {
    private final CameraStateManager manager;

    PreviewState(CameraStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void startPreview(SurfaceHolder holder, float screenProp) {
        CameraConfig.getInstance().doStartPreview(holder, screenProp);
    }

    @Override
    public void stopPreview(SurfaceHolder holder, float screenProp) {
        CameraConfig.getInstance().doStopPreview();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void focus(float x, float y, FocusListener callback) {
        CameraConfig.getInstance().handleFocus(x, y, callback);
    }

    @Override
    public void restartPreview(SurfaceHolder holder, float screenProp) {
        CameraConfig.getInstance().doStartPreview(holder, screenProp);
    }

    @Override
    public void restart() {
    }

    @Override
    public void stop() {
        CameraConfig.getInstance().takePicture(new CameraConfig.PictureCallback() {
            @Override
            public void onPicture(Bitmap bitmap, boolean isVertical) {
                manager.setCurrentState(manager.getCaptureState());
                manager.getCameraView().showPicture(bitmap, isVertical);
            }
        });
    }

    @Override
    public void startRecord(Surface surface, float screenProp) {
        CameraConfig.getInstance().startRecord(surface, screenProp);
        manager.setCurrentState(manager.getVideoState());
    }

    @Override
    public void stopRecord(boolean isShort, int time) {
    }

    @Override
    public void recordFinish(boolean isShort, long time) {
    }

    @Override
    public void switchCamera(boolean front) {
        CameraConfig.getInstance().switchCamera(front);
    }

    @Override
    public void zoom(float zoom, int type) {
        CameraConfig.getInstance().setZoom(zoom);
    }

    @Override
    public void release() {
        CameraConfig.getInstance().doStopPreview();
    }

    @Override
    public void setFlashMode(String flashMode) {
        CameraConfig.getInstance().setFlashMode(flashMode);
    }
}
