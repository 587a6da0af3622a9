/*
 * Holds one preview state, one video state and one capture state, each created once and kept for
 * the manager's lifetime, plus a pointer to the current state, which starts at preview. Each state
 * is given the manager, so it can reach the view and context and can change the current state
 * through setCurrentState and the package-private getters. A CameraState call made on the manager
 * runs on whichever state is current at that moment, so the same call can behave differently after
 * a switch.
 */
package com.cjt2325.cameralibrary.state;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.camera.CameraConfig;
import com.cjt2325.cameralibrary.camera.FocusListener;
import com.cjt2325.cameralibrary.view.CameraView;

// Forwards every call to whichever state is current.
public class CameraStateManager implements CameraState {
    private Context context;
    private CameraState previewState;
    private CameraState videoState;
    private CameraState captureState;
    private CameraState currentState;
    private CameraView cameraView;

    /**
     * The states receive this manager before cameraView is assigned, so a state that asked for the
     * view inside its own constructor would get null; the cameraConfig argument is not stored.
     */
    public CameraStateManager(Context context, CameraView cameraView, CameraConfig cameraConfig) {
        this.context = context;
        this.previewState = new PreviewState(this);
        this.videoState = new VideoState(this);
        this.captureState = new CaptureState(this);
        this.currentState = this.previewState;
        this.cameraView = cameraView;
    }

    public CameraView getCameraView() {
        return this.cameraView;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * No check is made here, so passing null makes every later forwarded call throw a
     * NullPointerException.
     */
    public void setCurrentState(CameraState cameraState) {
        this.currentState = cameraState;
    }

    /**
     * These getters are package-private, so only classes in this state package can fetch the
     * shared state instances.
     */
    CameraState getVideoState() {
        return this.videoState;
    }

    CameraState getCaptureState() {
        return this.captureState;
    }

    CameraState getPreviewState() {
        return this.previewState;
    }

    @Override
    public void startPreview(SurfaceHolder surfaceHolder, float screenProp) {
        this.currentState.startPreview(surfaceHolder, screenProp);
    }

    @Override
    public void cancel() {
        this.currentState.cancel();
    }

    @Override
    public void focus(float x, float y, FocusListener focusCallback) {
        this.currentState.focus(x, y, focusCallback);
    }

    @Override
    public void restartPreview(SurfaceHolder holder, float screenProp) {
        this.currentState.restartPreview(holder, screenProp);
    }

    @Override
    public void restart() {
        this.currentState.restart();
    }

    @Override
    public void stop() {
        this.currentState.stop();
    }

    @Override
    public void startRecord(Surface surface, float screenProp) {
        this.currentState.startRecord(surface, screenProp);
    }

    /**
     * Here time is a long, while in stopRecord it is an int; each value is passed through
     * unchanged.
     */
    @Override
    public void recordFinish(boolean isShort, long time) {
        this.currentState.recordFinish(isShort,time);
    }

    @Override
    public void switchCamera(boolean front) {
        this.currentState.switchCamera(front);
    }

    @Override
    public void stopPreview(SurfaceHolder holder, float screenProp) {
        this.currentState.stopPreview(holder, screenProp);
    }

    @Override
    public void release() {
        this.currentState.release();
    }

    @Override
    public void zoom(float zoom, int type) {
        this.currentState.zoom(zoom, type);
    }

    @Override
    public void stopRecord(boolean isShort, int time) {
        this.currentState.stopRecord(isShort, time);
    }

    @Override
    public void setFlashMode(String flashMode) {
        this.currentState.setFlashMode(flashMode);
    }

    /**
     * Returns the live state, which changes whenever setCurrentState is called.
     */
    public CameraState getCurrentState() {
        return this.currentState;
    }
}
