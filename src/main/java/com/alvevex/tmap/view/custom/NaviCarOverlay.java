/*
 * Draws a car marker and a direction marker on an AMap map and keeps them, and optionally the
 * camera, at the vehicle's position and bearing. showAt must come first: it stores the map,
 * creates both markers on demand and places them through moveCarTo, which also turns and centres
 * the camera when cameraFollow is set. prepareAnimation and animateStep split a move into
 * totalSteps interpolated positions and rotations, sharing stepStartPoint, stepX, stepY,
 * startRotation and rotationStep. reset and destroy remove the markers and stop the scheduler;
 * reset also drops carIcon, so showAt does nothing afterwards.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNaviView;
import com.autonavi.amap.mapcore.IPoint;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.NaviLauncher;

import java.util.concurrent.ScheduledExecutorService;

/**
 * @function: 导航车辆覆盖物
 *
 */
public class NaviCarOverlay {
    protected final static int MIN_MOVE_PIXELS = 50;
    // 车标入库到地图中
    protected Marker carMarker;
    // 方向入库到地图中
    protected Marker directionMarker;
    private ScheduledExecutorService scheduler;
    // 动画执行总步数
    protected int totalSteps = 2;
    // 动画总步骤执行索引
    protected int stepIndex;
    // 是否跟随车辆
    protected boolean cameraFollow = true;
    // 动画在每个步骤之间移动的距离
    protected double stepX;
    // 动画在每个步骤之间移动的距离
    protected double stepY;
    // 动画在各步骤之间的起始点
    protected IPoint stepStartPoint = null;
    // 旋转角度步骤
    protected float rotationStep;
    // 车标旋转初始值
    protected float startRotation = 0;
    // 是否正在执行移动动画
    protected boolean animating = false;
    // 车标及相机的朝向角度
    protected float bearing = 0;
    protected final int cameraOffset = 150;
    protected BitmapDescriptor carIcon = null;
    protected BitmapDescriptor directionIcon = null;
    protected AMap map = null;
    protected AMapNaviView naviView;
    /**
     * Read only when the direction marker is first created in showAt.
     */
    protected boolean directionVisible = true;
    /**
     * Modulus applied to the interpolated bearing in animateStep.
     */
    protected int bearingRange = 1800;
    protected LatLng location = null;
    // 路线卷
    protected Polyline routeLine = null;

    /**
     * 开车的覆盖constructor
     *
     * @param context    上下文参数
     * @param naviView   导航内部View
     */
    public NaviCarOverlay(Context context, AMapNaviView naviView) {
        // Only the icons are prepared here; markers are added in showAt, once a map is known.
        this.naviView = naviView;
        // 指南针
        Bitmap rawBitmap = BitmapFactory.decodeResource(context
                .getResources(), R.drawable.navi_direction);
        directionIcon = BitmapDescriptorFactory.fromBitmap(rawBitmap);
        rawBitmap = null;
        // 汽车标记
        rawBitmap = BitmapFactory.decodeResource(context
                .getResources(), R.drawable.caricon);
        carIcon = BitmapDescriptorFactory.fromBitmap(rawBitmap);
        rawBitmap = null;
        bearingRange = 1800;
    }

    /**
     * 设置相机是否运行
     *
     * @param cameraFollow
     */
    public void setCameraFollow(boolean cameraFollow) {
        // The flag is stored before the null checks, so it still takes effect on the next
        // moveCarTo when no markers exist yet.
        this.cameraFollow = cameraFollow;
        if (carMarker == null) {
            return;
        }
        if (map == null) {
            return;
        }
        if (directionMarker == null) {
            return;
        }
        // Re-applies the car's current point and angle and snaps the direction marker onto the car
        // before optionally re-centring the camera.
        carMarker.setFlat(true);
        directionMarker.setGeoPoint(carMarker.getGeoPoint());
        carMarker.setGeoPoint(carMarker.getGeoPoint());
        carMarker.setRotateAngle(carMarker.getRotateAngle());
        if (this.cameraFollow == true) {
            //工具类
            CameraPosition cp = new CameraPosition.Builder().target(carMarker.getPosition()).bearing(bearing).tilt(0).zoom(16).build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
            map.moveCamera(cu);
        }
    }

    /**
     * 释放并移除地图覆盖层
     */
    public void destroy() {
        // Removes all three map objects and nulls them, so a later showAt creates fresh markers;
        // carIcon is kept.
        if (carMarker != null) {
            carMarker.remove();
        }
        if (directionMarker != null) {
            directionMarker.remove();
        }
        if (routeLine != null) {
            routeLine.remove();
        }

        routeLine = null;
        carMarker = null;
        directionMarker = null;
        if (scheduler != null) {
            if (scheduler.isShutdown() == false) {
                scheduler.shutdown();
            }
            // animating is cleared only when a scheduler existed.
            animating = false;
            scheduler = null;
        }

    }

    /**
     * 在指定的位置显示汽车图标
     *
     * @param location
     */
    public void showAt(AMap map, LatLng location, float bearing) {
        // Returns silently on a null map or location, and after reset has cleared carIcon.
        if (map == null) {
            return;
        }

        if (location == null) {
            return;
        }
        if (carIcon == null) {
            return;
        }

        this.map = map;
        try {
            // 添加自定义图标为Marker对象从这个图像的方向选择字节码转化指南针
            if (carMarker == null) {
                carMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .setFlat(true)
                        .icon(carIcon)
                        .position(location));
            }
            // 指南针方向
            if (directionMarker == null) {
                directionMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .setFlat(true).icon(directionIcon)
                        .position(location));
                if (directionVisible) {
                    directionMarker.setVisible(true);
                } else {
                    directionMarker.setVisible(false);
                }
            }
            carMarker.setVisible(true);
            this.bearing = bearing;
            IPoint.obtain();

            // Converts the location to an IPoint in the level-20 pixel space; moveCarTo passes it
            // to setGeoPoint and the camera update, and it is recycled afterwards.
            IPoint temp = NaviLauncher.latLongToPixels(location.latitude, location.longitude,
                    20);
            moveCarTo(temp);
            temp.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: carMarker and map are non-null; showAt and animateStep check this before
     * calling.
     */
    private void moveCarTo(IPoint carPoint) {
        carMarker.setGeoPoint(carPoint);
        carMarker.setFlat(true);
        // The marker angle runs opposite to bearing, so bearing 90 is stored as 270;
        // prepareAnimation reverses this with 360 minus the angle.
        carMarker.setRotateAngle(360 - bearing);
        if (directionMarker != null) {
            directionMarker.setGeoPoint(carPoint);
        }
        if (cameraFollow == true) {
            //CameraUpdate 工具类
            CameraPosition cp = new CameraPosition.Builder().target(carMarker.getPosition()).bearing(bearing).tilt(0).zoom(16).build();
            // Only this bearing-and-centre update is applied to the camera.
            CameraUpdate cu = CameraUpdateFactory.changeBearingGeoCenter(bearing, carPoint);
            map.moveCamera(cu);
        }
    }


    /**
     * 设置航向坐标点
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }

    /**
     * 重置覆盖点
     */
    public void reset() {
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        if (directionMarker != null) {
            directionMarker.remove();
            directionMarker = null;
        }

        // With carIcon null every later showAt returns early, so this overlay cannot be shown
        // again.
        carIcon = null;
        // Unlike destroy, routeLine stays on the map, and animating is cleared only when the
        // scheduler was still running.
        if (scheduler != null && scheduler.isShutdown() == false) {
            scheduler.shutdown();
            animating = false;
            scheduler = null;
        }
    }

    /**
     * 点准备动画
     *
     * @param destPoint 目标点
     */
    private void prepareAnimation(IPoint destPoint, float rotation) {
        if (carMarker == null) {
            return;
        }

        IPoint startPoint = carMarker.getGeoPoint();
        // A missing or zero-coordinate start is treated as no previous position, so start equals
        // destination and both step offsets are 0.
        if (startPoint == null || startPoint.x == 0 || startPoint.y == 0) {
            startPoint = destPoint;
        }
        stepIndex = 0;
        stepStartPoint = startPoint;

        // Start (100, 200) to destination (300, 240) with totalSteps 2 gives per-step offsets of
        // 100 and 20.
        stepX = (destPoint.x - startPoint.x) / totalSteps;
        stepY = (destPoint.y - startPoint.y) / totalSteps;

        // The stored marker angle is turned back into a bearing with 360 minus it, unless it
        // already equals the target, in which case no turn is made.
        startRotation = carMarker.getRotateAngle();
        boolean bSameRotation = false;
        if (Float.compare(startRotation, rotation) == 0) {
            bSameRotation = true;
        } else {
            startRotation = 360 - startRotation;
        }
        rotationStep = rotation - startRotation;
        if (bSameRotation == true) {
            rotationStep = 0;
        }
        // 将旋转差值规整到[-180, 180]
        if (rotationStep > 180) {
            // Example: start bearing 350, target 10 gives -340, raised to +20, so the car turns 20
            // degrees through north instead of 340 the long way.
            rotationStep = rotationStep - 360;
        } else if (rotationStep < -180) {
            rotationStep = rotationStep + 360;
        }

        // Per-step share of the turn: 20 over 2 steps gives 10 per step.
        rotationStep = rotationStep / totalSteps;

        animating = true;
    }

    /**
     * Advances the car by one prepared step; once stepIndex has passed totalSteps, further calls
     * leave the car in place until prepareAnimation resets it.
     */
    private void animateStep() {
        if (animating == false) {
            return;
        }
        if (carMarker == null) {
            return;
        }
        if (map == null) {
            return;
        }
        try {
            IPoint startPoint = carMarker.getGeoPoint();
            // stepIndex is incremented before use, so the first call already moves one step and
            // call totalSteps reaches the destination: from x 100 with stepX 100, x becomes 200
            // then 300.
            if (stepIndex++ < totalSteps) {
                double newX = stepStartPoint.x + stepX * (stepIndex);
                double newY = stepStartPoint.y + stepY * (stepIndex);

                // Bearing is interpolated the same way and then reduced modulo bearingRange; with
                // 1800 this only alters values of 1800 or more.
                bearing = startRotation + rotationStep * stepIndex;
                bearing = bearing % bearingRange;

                IPoint temp;
                // A computed point of (0, 0) is treated as invalid and the car's current point is
                // used instead.
                if (newX == 0 && newY == 0) {
                    temp = startPoint;
                } else {
                    temp = new IPoint((int) newX, (int) newY);
                }
                moveCarTo(temp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
