package com.alvevex.tmap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.NatigationActivity;
import com.alvevex.tmap.view.activity.interests.RouteSelectActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 发起导航（进入 NatigationActivity）、路线预览（RouteSelectActivity），以及导航相关的坐标、距离、时间换算。
 */
public class NaviLauncher {

    /** 驾车；RouteSelectActivity 的 travelMode 用同样的取值（1 驾车、2 步行、3 骑行） */
    public static final int TRAVEL_DRIVE = 1;

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * 直接发起导航。extras 与 RouteSelectActivity 发起导航时给 NatigationActivity 的一致：
     * isCerateNavi、tipsTitle、start、end、naviType、addressType；途经点在 wayPoints，调用方带来的位置串在 poiPos。
     *
     * @param type 地址类型（1 家、2 公司、3 搜索 …），原样放在 addressType
     */
    public static void launch(String name, NaviLatLng start, NaviLatLng end, List<NaviLatLng> wayPoints,
                              Poi endPoi, Context context, int type, String poiPos) {
        if (context == null) {
            return;
        }
        if (start == null || end == null) {
            ToastUtil.showToast("等待定位数据");
            return;
        }
        GlobalState.currentPoi = endPoi;
        if (!TextUtils.isEmpty(name)) {
            GlobalState.navDestinationName = name;
        }
        Intent intent = new Intent(context, NatigationActivity.class);
        intent.putExtra("isCerateNavi", true);
        intent.putExtra("tipsTitle", name);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("naviType", TRAVEL_DRIVE);
        intent.putExtra("addressType", type);
        if (wayPoints != null && !wayPoints.isEmpty()) {
            intent.putParcelableArrayListExtra("wayPoints", new ArrayList<>(wayPoints));
        }
        if (!TextUtils.isEmpty(poiPos)) {
            intent.putExtra("poiPos", poiPos);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(String name, NaviLatLng start, NaviLatLng end, List<NaviLatLng> wayPoints,
                              Poi endPoi, Context context, int type) {
        launch(name, start, end, wayPoints, endPoi, context, type, "");
    }

    /**
     * 路线预览：打开 RouteSelectActivity 让用户先选路线再导航（extras 用它读取的键，终点键名就是 endtNaviLatLng）。
     */
    public static void showRoute(String name, NaviLatLng start, NaviLatLng end, List<NaviLatLng> wayPoints,
                                 Poi endPoi, Context context, int type) {
        if (context == null || end == null) {
            return;
        }
        Intent intent = new Intent(context, RouteSelectActivity.class)
                .putExtra("type", type)
                .putExtra("startNaviLatLng", start)
                .putExtra("endtNaviLatLng", end)
                .putExtra("endAddress", name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 坐标保留 6 位小数（高德坐标精度），导航起点和收藏地址都用它 */
    public static double convertCoordinate(double value) {
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }

    /** 两点直线距离，米 */
    public static float calculateDistance(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            return 0f;
        }
        return AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
    }

    /** 经纬度换成地图引擎在该缩放级别下的像素坐标（车标 setGeoPoint 用） */
    public static IPoint latLongToPixels(double latitude, double longitude, int zoom) {
        IPoint point = IPoint.obtain();
        VirtualEarthProjection.latLongToPixels(latitude, longitude, zoom, point);
        return point;
    }

    /** 毫秒时间戳 → "yyyy-MM-dd HH:mm"（备忘录、通话记录） */
    public static String formatDateTime(long millis) {
        return DateTimeUtil.formatMillis(millis, DATE_TIME);
    }

    /** 秒数 → "1小时5分钟" / "5分20秒" / "20秒"（步行用时、通话时长） */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return h + "小时" + (m > 0 ? m + "分钟" : "");
        }
        if (m > 0) {
            return m + "分" + (s > 0 ? s + "秒" : "钟");
        }
        return s + "秒";
    }

    public static String formatDuration(int seconds) {
        return formatDuration((long) seconds);
    }

    /** "yyyy-MM-dd HH:mm[:ss]" 或 "yyyy-MM-dd" → 毫秒；解析不了返回 0 */
    public static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        String text = time.trim();
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", DATE_TIME, "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0L;
    }
}
