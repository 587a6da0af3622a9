/*
 * Map marker helpers: rotating a bitmap and deriving a heading angle between two coordinates from
 * their latitude-over-longitude slope.
 */
package com.alvevex.tmap.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.amap.api.maps.model.LatLng;

public class MapUtils {
    /**
     * Returns a filtered, rotated bitmap. For angles that are not multiples of 90, its size grows
     * to fit the rotated bounding box.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap pointImageBitmap) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        pointImageBitmap = Bitmap.createBitmap(
                pointImageBitmap, 0, 0, pointImageBitmap.getWidth(),
                pointImageBitmap.getHeight(), m, true);
        return pointImageBitmap;
    }

    public static double calculateBearing(LatLng origin, LatLng destination) {
        if (origin == null || destination == null) {
            return 0f;
        }

        double k = calculateSlope(origin, destination);

        // Equal longitudes, including identical points, give 0 when heading north and 180
        // otherwise.
        if (k == Double.MAX_VALUE) {//斜率无穷大表示两点经度一致
            if (destination.latitude > origin.latitude) {
                return 0;
            }
            else {
                return 180;
            }
        }

        float bearingAdjustment = 0f;
        if (k >= 0) {//经纬度变换率k一致
            if (destination.latitude >= origin.latitude) {
                //终点纬度大于起点
                bearingAdjustment = 0f;//地图正北为0度
            }
            else {
                //终点纬度小于起点
                bearingAdjustment = 180f;
            }
        }
        else {//经纬度变化率为负数
            if (destination.longitude >= origin.longitude) {
                //终点经度大于起点
                bearingAdjustment = 0f;
            }
            else {
                //终点经度小于起点
                bearingAdjustment = 180f;
            }
        }

        // Traced: from (0,0) to (1,1), k=1 with adjustment 0 gives 0+45-90=-45. To (-1,-1) gives
        // 180+45-90=135. To (1,-1), k=-1 with adjustment 180 gives 45.
        double direction = bearingAdjustment + (Math.atan(k) / Math.PI) * 180 - 90;
        //按照角度转换公式，计算正切值转化为角度

        return direction;
    }

    //计算直线斜率
    public static double calculateSlope(LatLng p1, LatLng p2) {

        if (p1 == null || p2 == null) {
            return 0.0;
        }

        // Double.MAX_VALUE stands in for an infinite slope, which calculateBearing tests for by
        // exact equality.
        if(p2.longitude == p1.longitude){
            return Double.MAX_VALUE;
        }else {
            return (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude);
        }
    }
}
