/*
 * Converts coordinates between WGS84, GCJ02 and BD09 using closed-form formulas, keeping no state
 * beyond constants. WGS84 to GCJ02 adds an offset that transformDelta builds from two
 * polynomial-plus-sine series. GCJ02 to WGS84 undoes it approximately by subtracting that offset
 * twice, each time evaluated at a better estimate. GCJ02 and BD09 convert into each other by a
 * small polar rotation and shift, so the BD09 paths chain through GCJ02. Results are LatLng or
 * two-element arrays ordered latitude, then longitude.
 */
package com.alvevex.tmap.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标转换
 */
public class CoordinateUtil {
    /**
     * π written out as a double; degree values become radians by multiplying by pi and dividing by
     * 180.
     */
    private static final double pi = 3.14159265358979324;
    /**
     * Used in transformDelta as the ellipsoid's semi-major axis, with ee as its squared
     * eccentricity, to turn the series output into degrees.
     */
    private static final double a = 6378245.0;
    private static final double ee = 0.00669342162296594323;

    /**
     * WGS84转GCj02(高德)
     * 从国际 WGS84 标准转为 中国 GCJ02 标准
     *
     * @param mLat 纬度
     * @param mLng 经度
     * @return 对应 GCJ02 经纬度
     */
    public static LatLng toGcj02(double mLat, double mLng) {
        // transformDelta returns an Offset whose fields are swapped: getLng() holds the latitude
        // delta and getLat() the longitude delta, which is why latitude adds getLng() here.
        Offset dLatlng = transformDelta(mLat, mLng);
        double lat = mLat + dLatlng.getLng();
        double lng = mLng + dLatlng.getLat();
        return new LatLng(lat, lng);
    }

    /**
     * WGS84转百度(BD09)
     * 先从 WGS84 转为 GCJ02，再转为百度坐标
     *
     * @param mLat 纬度
     * @param mLng 经度
     * @return 数组 array[0]=纬度，array[1]=经度
     */
    public static double[] toGcj02Array(double mLat, double mLng) {
        // Same GCJ02 step as toGcj02, followed by gcj02ToBd09, so the returned array is BD09
        // [latitude, longitude].
        Offset dLatlng = transformDelta(mLat, mLng);
        double lat = mLat + dLatlng.getLng();
        double lng = mLng + dLatlng.getLat();
        return gcj02ToBd09(lat, lng);
    }

    /* =========================================================================================================== */
    /* 对gcj02的极限还原 */
    /* =========================================================================================================== */

    /**
     * 对gcj02Array 进行还原
     *
     * @param gps GCJ02 坐标列表
     * @return 需要二次逼近
     */
    public static List<double[]> gcj02ToWgs84List(List<double[]> gps) {
        List<double[]> list = new ArrayList<>();
        for (double[] arrayLatLng : gps) {
            double lat = arrayLatLng[0];
            double lng = arrayLatLng[1];
            // Each element must have at least two entries, [lat, lng]; a new list is returned, the
            // input arrays are only read, and an empty input gives an empty list.
            Offset dLatlng = CoordinateUtil.transformDelta(lat, lng);
            double mLat = lat - dLatlng.getLng();
            double mLng = lng - dLatlng.getLat();
            dLatlng = CoordinateUtil.transformDelta(mLat, mLng);
            mLat = lat - dLatlng.getLng();
            mLng = lng - dLatlng.getLat();
            double[] point = new double[]{mLat, mLng};
            list.add(point);
        }
        return list;

    }

    /**
     * 对gcj02 进行还原
     *
     * @param lat GCJ02 纬度
     * @param lng GCJ02 经度
     * @return [纬度, 经度] 需要二次逼近
     */
    public static double[] gcj02ToWgs84(double lat, double lng) {
        // First estimate: the offset is evaluated at the GCJ02 point itself. The second pass
        // re-evaluates it at that estimate and subtracts it from the original GCJ02 point, which
        // lands closer to the WGS84 point that produced it.
        Offset dLatlng = CoordinateUtil.transformDelta(lat, lng);
        double mLat = lat - dLatlng.getLng();
        double mLng = lng - dLatlng.getLat();
        dLatlng = CoordinateUtil.transformDelta(mLat, mLng);
        mLat = lat - dLatlng.getLng();
        mLng = lng - dLatlng.getLat();
        return new double[]{mLat, mLng};
    }


    /**
     * 百度坐标转WGS84
     * <p>
     *
     * @param bdLat 百度纬度坐标
     * @param bdLng 百度经度坐标
     * @return 转换后的 WGS84 坐标，数组索引 0 为纬度，1 为经度
     */
    public static double[] bd09ToWgs84(double bdLat, double bdLng) {
        // BD09 is mapped back to GCJ02 first, then the two-pass GCJ02 inverse gives the WGS84
        // estimate.
        double[] gcj02Point = CoordinateUtil.bd09ToGcj02(bdLat, bdLng);
        return CoordinateUtil.gcj02ToWgs84(gcj02Point[0], gcj02Point[1]);
    }
    /* =========================================================================================================== */

    /**
     * GCJ-02转百度
     *
     * @param mLat 纬度
     * @param mLng 经度
     * @return 对应百度经纬度
     */
    public static double[] gcj02ToBd09(double mLat, double mLng) {
        double x = mLng;
        double y = mLat;
        // Treats (lng, lat) as a plane point in polar form: radius and angle each get a small
        // sinusoidal nudge, then the point is shifted by 0.0065 in longitude and 0.006 in
        // latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * CoordinateUtil.pi * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * CoordinateUtil.pi * 3000.0 / 180.0);
        mLng = z * Math.cos(theta) + 0.0065;
        mLat = z * Math.sin(theta) + 0.006;
        return new double[]{mLat, mLng};
    }

    /**
     * 百度坐标转gcj02
     * 从百度标准转为 中国标准
     *
     * @param mLat 纬度
     * @param mLng 经度
     * @return 数组 array[0]=纬度，array[1]=经度
     */
    public static double[] bd09ToGcj02(double mLat, double mLng) {
        // Reverses gcj02ToBd09 by removing the shift first, then subtracting the same nudges
        // evaluated at the shifted-back point, so a round trip is close but not exact.
        double x = mLng - 0.0065;
        double y = mLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * CoordinateUtil.pi * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * CoordinateUtil.pi * 3000.0 / 180.0);
        mLng = z * Math.cos(theta);
        mLat = z * Math.sin(theta);
        return new double[]{mLat, mLng};
    }


    private static Offset transformDelta(double mLat, double mLng) {
        // The series are evaluated relative to longitude 105 and latitude 35. Example: at (35,
        // 105) both arguments are 0, giving transformLat = -100 and transformLng = 300, which the
        // scaling below turns into about -0.0009 degrees of latitude and +0.0033 degrees of
        // longitude.
        double dLat = transformLat(mLng - 105.0, mLat - 35.0);
        double dLng = transformLng(mLng - 105.0, mLat - 35.0);
        double radLat = mLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic * sqrtMagic is magic^1.5, so a(1-ee)/magic^1.5 is the meridian radius and
        // a/sqrtMagic*cos(lat) the parallel radius; dividing the series value times 180/π by them
        // yields degrees.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        return new Offset(dLat, dLng);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320.0 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean isInsidePolygon(Offset[] nvert, double testx, double testy) {
        boolean insk = false;
        for (int i = 0, j = nvert.length - 1; i < nvert.length; ++i) {
            if (((nvert[i].getLng() < testx && nvert[j].getLng() >= testx) || (nvert[j].getLng() < testx && nvert[i].getLng() >= testx)) &&
                    (nvert[i].getLat() <= testy || nvert[j].getLat() <= testy)) {
                if (nvert[i].getLat() + (testx - nvert[i].getLng()) / (nvert[j].getLng() - nvert[i].getLng()) * (nvert[j].getLat() - nvert[i].getLat()) < testy) {
                    insk = !insk;
                }
            }
            j = i;
        }
        return insk;

    }

    /**
     * Two-value holder whose constructor stores its first argument in lng and its second in lat;
     * transformDelta passes (dLat, dLng), so lng carries the latitude delta.
     */
    static class Offset {
        private double lat;
        private double lng;

        Offset(double x, double y) {
            this.lat = y;
            this.lng = x;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @Override
        public String toString() {
            return this.lat + "," + this.lng;
        }
    }
}
