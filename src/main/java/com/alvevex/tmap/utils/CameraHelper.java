/*
 * Looks up Camera2 device ids by lens facing, lists and picks output sizes, and closes camera
 * resources while accepting null. init stores the application context and the system CameraManager
 * in static fields once. getInstance returns an instance built eagerly when the class loads. Every
 * lookup reads the static CameraManager, so init has to run before any of them. Size lists come
 * straight from a camera's stream configuration map, either in the map's order or sorted by area
 * with the largest first, and chooseBestPreviewSize can then pick one for a target view.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.util.Size;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {

    private static Context appContext;
    private static CameraManager cameraManager;
    private static CameraHelper instance = new CameraHelper();

    /**
     * Only the first call, made while no context is stored, takes effect; later calls, even with
     * another context, are ignored.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            cameraManager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
        }
    }

    public static CameraHelper getInstance() {
        return instance;
    }

    private CameraHelper() {

    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }


    public String getBackCameraId() {
        return findCameraId(true);
    }

    public String getFrontCameraId() {
        return findCameraId(false);
    }

    //通过cameraManager.getCameraIdList()来获取ID，按镜头朝向值（0或1）查找
    public String findCameraId(boolean isBack) {
        try {
            String[] ids = cameraManager.getCameraIdList();  //获取当前系统所有可用相机设备的id
            for (String id : ids) {
                //通过相机设备id，获取当前相机设备的属性
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                //获取当前相机设备的镜头朝向，会是前置或者后置；
                int orientation = characteristics.get(CameraCharacteristics.LENS_FACING);
                // LENS_FACING is compared with LENS_FACING_BACK when isBack is true, LENS_FACING_FRONT otherwise.
                if(isBack){
                    if (orientation == CameraCharacteristics.LENS_FACING_BACK)
                        return id;
                }else{
                    if (orientation == CameraCharacteristics.LENS_FACING_FRONT)
                        return id;
                }

            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取预览尺寸
     *
     * @param cameraId
     * @param clazz
     * @return
     */
    public List<Size> getSortedOutputSizes(String cameraId, Class clazz) {
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);  //获取当前相机设备的属性
            //通过StreamConfigurationMap类来获取当前相机设备支持的参数集合；
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            List<Size> sizes = Arrays.asList(map.getOutputSizes(clazz));   //通过StreamConfigurationMap类来获取当前相机设备支持的指定类型的所有可用尺寸；
            Collections.sort(sizes, new Comparator<Size>() {
                @Override
                public int compare(Size o1, Size o2) {
                    return compareSizesByArea(o1, o2);
                }

                public int compareSizesByArea(Size lhs, Size rhs) {
                    return lhs.getWidth() * lhs.getHeight() -
                            rhs.getWidth() * rhs.getHeight();
                }
            });
            Collections.reverse(sizes);
            return sizes;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup as getSortedOutputSizes, but the sizes keep the map's order; null on
     * CameraAccessException.
     */
    public List<Size> getOutputSizes2(String cameraId, Class clazz) {


        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);//获取当前相机设备的属性
            //通过StreamConfigurationMap类来获取当前相机设备支持的参数集合；
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            List<Size> sizes = Arrays.asList(map.getOutputSizes(clazz));//通过StreamConfigurationMap类来获取当前相机设备支持的指定类型的所有可用尺寸；
            return sizes;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取指定数据类型的支持分辨率
     *
     * @param cameraId
     * @param pixelFormat
     * @return
     */
    public List<Size> getOutputSizesByFormat(String cameraId, int pixelFormat) {
        try {
            CameraCharacteristics cc = cameraManager.getCameraCharacteristics(cameraId);  //获取当前相机设备的属性
            //通过StreamConfigurationMap类来获取当前相机设备支持的参数集合；
            StreamConfigurationMap map = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            List<Size> sizes = Arrays.asList(map.getOutputSizes(pixelFormat));  //通过StreamConfigurationMap类来获取指定类型的所有可用尺寸；
            return sizes;
        } catch (CameraAccessException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * 释放相机
     *
     * @param cameraDevice
     */
    public void closeCamera(CameraDevice cameraDevice) {
        if(cameraDevice!=null){
            cameraDevice.close();
        }
    }


    /**
     * 释放会话
     * @param cameraCaptureSession
     */
    public void closeSession(CameraCaptureSession cameraCaptureSession) {
        if(cameraCaptureSession!=null){
            cameraCaptureSession.close();
        }
    }

    /**
     * 释放数据流
     * @param imageReader
     */
    public void closeReader(ImageReader imageReader) {
        if(imageReader!=null){
            imageReader.close();
        }
    }

    /**
     * 最适合预览的尺寸
     * @param sizeList
     * @param width
     * @param height
     * @return
     */
    public Size chooseBestPreviewSize(List<Size> sizeList, int width, int height) {
        // First pass: among sizes whose width/height ratio is within 0.2 of the target ratio, keep
        // the one whose height is nearest the target height; earlier sizes win ties because the
        // test is strict.
        double aspectTolerance = 0.2D;
        double targetRatio = (double) width / height;
        if (sizeList == null) {
            return null;
        } else {
            Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;
            for (Size size:sizeList) {
                double ratio = (double) size.getWidth() / size.getHeight();
                // Example for a 1920x1080 target (ratio 1.778): 1280x720 passes with a height gap
                // of 360, 1920x1080 passes with a gap of 0 and wins, and 1440x1080 (1.333) falls
                // outside the tolerance.
                if (Math.abs(ratio - targetRatio) <= aspectTolerance) {
                    if (Math.abs(size.getHeight() - height) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.getHeight() - height);
                    }
                }
            }
            // Second pass, run only when no size matched the ratio: minDiff is still
            // Double.MAX_VALUE, so it picks the nearest height regardless of shape. A height of 0
            // makes the target ratio infinite or NaN, so only this pass can choose; an empty list
            // returns null.
            if (optimalSize == null) {
                for (Size size:sizeList) {
                    if (Math.abs(size.getHeight() - height) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.getHeight() - height);
                    }
                }
            }

            return optimalSize;
        }


    }


    /**
     * Raw comparator that casts both arguments to Size, so anything else throws
     * ClassCastException; it orders by area ascending and returns only -1, 0 or 1.
     */
    public static class SizeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSizesByArea((Size) o1,(Size) o2 );

        }

        public int compareSizesByArea(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum(
                    (long) lhs.getWidth() * lhs.getHeight() -
                            (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
