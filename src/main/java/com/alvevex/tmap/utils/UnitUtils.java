/*
 * Provides static helpers that convert between dp, sp and pixels, read the default display's size,
 * and format seconds and metres into display strings with Chinese unit suffixes. The conversions
 * read the context's display metrics at call time, so they pick up any density values written into
 * those metrics. None of the methods keeps state.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.text.DecimalFormat;

/**
 * 尺寸单位转换工具类
 */

public class UnitUtils {
    private UnitUtils() {
        // The constructor throws even if it is reached through reflection, so the class stays
        // static-only.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp和dip是同一个概念，字面理解多少个像素表示一个dp
     *
     * @param context 上下文对象
     * @param dp      具体的dp数字
     * @return 转换后的像素值
     */
    public static int dipToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // applyDimension multiplies dp by density, and the cast then truncates. For example, 10.5
        // dp at density 3.0 gives 31.5, which becomes 31 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * sp和dp都是用于 dp是用于设置控件大小用的，而sp用来设置文字大小用的。
     *
     * @param context 上下文对象
     * @param sp      具体的sp数字
     * @return 转换后的像素值
     */
    public static int spToPx(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The sp conversion uses scaledDensity, so its result follows the system font-size setting
        // as well as density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * 为dp,其实等价于独立像素（dp/dip）, pix像素转为dp
     *
     * @param context 上下文对象
     * @param pxValue 具体的像素px数字
     * @return 转换后的dp值
     */
    public static float pxToDip(Context context, float pxValue) {
        // This is the inverse of dipToPx without any rounding: 90 px at density 3.0 gives 30.0.
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    /**
     * sp像素
     *
     * @param context 上下文对象
     * @param px      具体的像素px数字
     * @return 转换后的sp值
     */
    public static float pxToSp(Context context, float px) {
        // The method divides by scaledDensity, so the font scale is undone along with density.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 获取屏幕的分辨率，宽度像素
     *
     * @return 屏幕的宽度, 单位为像素
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The value is the default display's width in pixels as the window manager reports it.
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕的分辨率，高度像素
     *
     * @return 屏幕的高度, 单位为像素
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        return manager.getDefaultDisplay().getHeight();
    }

    /**
     * 以秒数获取相应显示的时间
     *
     * @param second 传入的秒数
     * @return 不足一小时为分钟数，否则为“时:分”格式的字符串
     */
    public static String formatTime(int second) {
        // Integer division drops the leftover seconds. For example, 3725 s gives 62 min, which
        // returns "1:2" because minutes are not zero-padded. 59 s returns "0".
        int sm = second / 60;

        if (sm < 60) {
            return sm + "";
        } else {
            return (sm / 60) + ":" + (sm % 60);
        }
    }

    /**
     * 以距离显示换算后的结果
     *
     * @param distance 传入的距离（米）
     * @return 带单位（公里/米）的距离字符串
     */
    public static String formatDistance(float distance) {
        if (distance >= 1000) {
            // The value is rounded to tenths of a kilometre: 1234 m becomes 12.34, which rounds to
            // 12 and gives "1.2公里". Input of 999.6 m takes the else branch and rounds to "1000米".
            double convert = Math.round(distance / 100.0) / 10.0;
            DecimalFormat format = new DecimalFormat("#0.0");
            return format.format(convert) + "公里";
        } else {
            long m = Math.round(distance);
            return m + "米";
        }

    }


    /**
     * 检索结果返回距离
     *
     * @param distance 距离（米）
     * @return 清空后写入带单位距离的stringBuilder
     */
    public static CharSequence formatDistanceInto(StringBuilder stringBuilder, float distance) {
        if (null != stringBuilder) {
            // The caller's builder is reused, so clearing it first keeps earlier text out of the
            // result.
            stringBuilder.delete(0, stringBuilder.length());
        }
        if (distance >= 1000) {
            double convert = Math.round(distance / 100.0) / 10.0;
            DecimalFormat format = new DecimalFormat("#0.0");
            stringBuilder.append(format.format(convert));
            stringBuilder.append("公里");

        } else {
            long d = Math.round(distance);
            stringBuilder.append(d);
            stringBuilder.append("米");
        }
        return stringBuilder;
    }

    /**
     * 以距离显示换算后的结果
     *
     * @param distance 传入的距离（米）
     * @return 保留一位小数的公里数字符串
     */
    public static String formatKilometers(float distance) {
        // This uses the same tenths rounding with no threshold. For example, 450 m becomes 4.5,
        // which rounds to 5 and gives "0.5".
        double convert = Math.round(distance / 100.0) / 10.0;
        DecimalFormat format = new DecimalFormat("#0.0");
        return format.format(convert);
    }


    /**
     * 以距离显示换算后的结果
     *
     * @param distance 传入的距离（米）
     * @return 取整后的公里数字符串
     */
    public static String formatWholeKilometers(float distance) {
        // The metres are rounded to hundredths of a kilometre, and then "#0" rounds half-even. So
        // 2500 m gives 2.5, formatted as "2", and 1499 m gives 1.5, formatted as "2".
        double convert = Math.round(distance / 10.0) / 100.0;
        DecimalFormat format = new DecimalFormat("#0");
        return format.format(convert);
    }


    /**
     * 获取音乐目录
     *
     * @return 外部存储下音乐目录的绝对路径
     */
    public static String getMusicDirectory() {
        // The path is built under the external storage root and ends with a slash.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LeAuto/Music/";
        return path;
    }
}
