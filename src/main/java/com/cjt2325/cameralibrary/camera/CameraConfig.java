package com.cjt2325.cameralibrary.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.listener.ErrorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The one camera of the library and its settings: opens the hardware camera, runs the preview,
 * takes pictures and records videos. The camera states drive it through getInstance().
 */
@SuppressWarnings("deprecation")
public class CameraConfig {
    private static final String TAG = "CameraConfig";
    private static CameraConfig instance;

    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceHolder holder;
    private float screenProp;
    private boolean previewing;
    private MediaRecorder recorder;
    private String videoPath;

    private String saveVideoPath;
    private int mediaQuality = 1600000;
    private boolean needCameraVoice = true;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private ErrorListener errorListener;

    public interface PictureCallback {
        void onPicture(Bitmap bitmap, boolean isVertical);
    }

    public interface RecordCallback {
        /** url and firstFrame are null when the recording was discarded. */
        void onRecord(String url, Bitmap firstFrame);
    }

    private CameraConfig() {
    }

    public static synchronized CameraConfig getInstance() {
        if (instance == null) {
            instance = new CameraConfig();
        }
        return instance;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /** The video bit rate in bits per second. */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setNeedCameraVoice(boolean needCameraVoice) {
        this.needCameraVoice = needCameraVoice;
        if (camera != null) {
            camera.enableShutterSound(needCameraVoice);
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    private void onError(Exception e) {
        Log.e(TAG, "camera error", e);
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    private boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open(cameraId);
            camera.enableShutterSound(needCameraVoice);
            return true;
        } catch (Exception e) {
            camera = null;
            onError(e);
            return false;
        }
    }

    /**
     * Opens the camera if needed and shows its preview in holder. screenProp is the view's height
     * over its width; the preview and picture sizes closest to it are chosen.
     */
    public void doStartPreview(SurfaceHolder holder, float screenProp) {
        this.holder = holder;
        this.screenProp = screenProp;
        if (previewing || !openCamera()) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = closestSize(parameters.getSupportedPreviewSizes(), screenProp);
            if (previewSize != null) parameters.setPreviewSize(previewSize.width, previewSize.height);
            Camera.Size pictureSize = closestSize(parameters.getSupportedPictureSizes(), screenProp);
            if (pictureSize != null) parameters.setPictureSize(pictureSize.width, pictureSize.height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            onError(e);
        }
    }

    /** Starts the preview again in the last holder, e.g. after a picture. */
    public void restartPreview() {
        if (holder != null) {
            doStartPreview(holder, screenProp);
        }
    }

    /** Stops the preview and releases the camera for other apps. */
    public void doStopPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(null);
        } catch (Exception e) {
            Log.e(TAG, "stop preview", e);
        }
        camera.release();
        camera = null;
        previewing = false;
    }

    /**
     * Takes a picture from the running preview. The bitmap is turned upright for the portrait
     * screen, and mirrored for the front camera as the preview shows it. The preview stops.
     */
    public void takePicture(final PictureCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        previewing = false;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera callbackCamera) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        callback.onPicture(null, true);
                        return;
                    }
                    Matrix matrix = new Matrix();
                    if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        matrix.setRotate(270);
                        matrix.postScale(-1, 1);
                    } else {
                        matrix.setRotate(90);
                    }
                    Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    callback.onPicture(upright, true);
                }
            });
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * Records from the camera (and the microphone, when allowed) into a new mp4 under the save
     * path, showing the preview on surface.
     */
    public void startRecord(Surface surface, float screenProp) {
        if (camera == null || recorder != null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            File dir = new File(saveVideoPath);
            if (!dir.exists()) dir.mkdirs();
            videoPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getPath();
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            boolean withAudio = true;
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            } catch (Exception e) {
                withAudio = false;
                if (errorListener != null) errorListener.AudioPermissionError();
            }
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (withAudio) recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(size.width, size.height);
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setPreviewDisplay(surface);
            recorder.setOutputFile(videoPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            onError(e);
        }
    }

    /**
     * Ends the recording. A short one (or one that wrote nothing) is deleted and reported with
     * nulls; otherwise the file and its first frame are reported.
     */
    public void stopRecord(boolean isShort, RecordCallback callback) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            isShort = true;
        }
        releaseRecorder();
        File file = new File(videoPath);
        if (isShort) {
            file.delete();
            callback.onRecord(null, null);
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            firstFrame = retriever.getFrameAtTime();
        } catch (Exception e) {
            Log.e(TAG, "first frame", e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        callback.onRecord(videoPath, firstFrame);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (Exception e) {
                Log.e(TAG, "lock", e);
            }
        }
    }

    public void switchCamera(boolean front) {
        int id = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (id == cameraId) {
            return;
        }
        cameraId = id;
        doStopPreview();
        restartPreview();
    }

    /**
     * Focuses on the point (x, y) of the preview, given in the surface's pixels.
     */
    public void handleFocus(float x, float y, final FocusListener callback) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0 && holder != null) {
                Rect frame = holder.getSurfaceFrame();
                // The sensor is turned 90 degrees to the portrait screen, and its area runs from
                // -1000 to 1000 on both axes.
                int sensorX = (int) (y / frame.height() * 2000 - 1000);
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    sensorX = -sensorX;
                }
                int sensorY = (int) (1000 - x / frame.width() * 2000);
                Rect area = new Rect(clamp(sensorX - 100), clamp(sensorY - 100), clamp(sensorX + 100), clamp(sensorY + 100));
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(area, 1000));
                parameters.setFocusAreas(areas);
            }
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera callbackCamera) {
                    callback.focusSuccess();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "focus", e);
        }
    }

    /** Sets the zoom level, from 0 to the camera's maximum. */
    public void setZoom(float zoom) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), (int) zoom)));
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e(TAG, "zoom", e);
        }
    }

    /** One of Camera.Parameters.FLASH_MODE_*; used from the next preview start. */
    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e(TAG, "flash", e);
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * The size whose long side over short side is nearest to prop, the largest of equals.
     */
    private static Camera.Size closestSize(List<Camera.Size> sizes, float prop) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - prop);
            if (diff < bestDiff - 0.001f || (Math.abs(diff - bestDiff) <= 0.001f && best != null && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
