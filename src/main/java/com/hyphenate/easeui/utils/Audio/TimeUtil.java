/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds.
 */
package com.hyphenate.easeui.utils.Audio;

/**
 * 时间变换的工具类
 */

public class TimeUtil {


    /**
     * 将秒数格式化为 时:分:秒
     */
    public static String formatLongToTimeStr(int l) {
        int hour = 0;
        int minute = 0;
        int second = l;
        // For example, 3725 gives 62 minutes and 5 seconds, which then becomes 1 hour and 2
        // minutes, so the result is "01:02:05".
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        //时分秒不足两位时补零
        String minStr = minute<10 ? "0"+minute : ""+minute;
        String secondStr = second<10 ? "0"+second : ""+second;
        // Hours are not capped, so 100 or more prints three digits.
        String hourStr = hour<10 ? "0"+hour : ""+hour;
        return hourStr + ":" + minStr + ":" + secondStr;
    }


}
