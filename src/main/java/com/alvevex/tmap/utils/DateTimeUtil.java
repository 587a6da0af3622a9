/*
 * Groups stateless date and time helpers built on SimpleDateFormat with the app's do-not-disturb
 * logic. The disturb window is stored as a preference string "start-end" (default 23:00-8:00).
 * getDisturbStart and getDisturbEnd split it, compareTimeOfDay orders two HH:mm values, and
 * isInDisturbPeriod combines them with the current time. setDisturbAlarm and cancelDisturbAlarm
 * schedule or remove daily alarms at the window edges. Each formatting call creates its own
 * SimpleDateFormat; the only shared state is the lazily created alarmManager.
 */
package com.alvevex.tmap.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.service.AlarmService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    /**
     * Set by setDisturbAlarm on first use and reused by later calls; cancelDisturbAlarm fetches
     * its own manager instead.
     */
    public static AlarmManager alarmManager;

    /**
     * Whole hours by integer division, e.g. 3725 s gives 1.
     */
    public static int getHoursOfSeconds(int seconds) {
        return seconds / 60 / 60;
    }

    /**
     * Minutes left after whole hours, e.g. 3725 s gives 62 % 60 = 2.
     */
    public static int getMinutesOfSeconds(int seconds) {
        return seconds / 60 % 60;
    }

    public static String formatMillis(long millis, String pattern) {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * On a ParseException the pre-created Date stands, so unparseable text yields the current time
     * rather than an error.
     */
    public static long parseToMillis(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();

        try {
            date = format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }


    public static String getFileNameTimestamp() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String result = format.format(date);
        return result;
    }

    public static String getCurrentDateTime() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = format.format(date);
        return result;
    }

    public static String getCurrentDateCompact() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String result = format.format(date);
        return result;
    }

    /**
     * Returns the media duration in milliseconds as reported by the platform, or 0 when the source
     * cannot be opened or has no duration; the retriever is released in finally even after a
     * failure.
     */
    public static int getVideoDuration(String path) {
        int duration = 0;
        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return duration;
    }


    /**
     * Formats an instant, not a length of time, so minutes wrap at the hour: 3,725,000 ms shows
     * 02:05 in a whole-hour time zone.
     */
    public static String formatMinuteSecond(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(millis);
    }

    public static String formatDateTimeMillis(long millis) {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(millis);
    }

    public static String formatDateMillis(long millis) {
        return (new SimpleDateFormat("yyyy-MM-dd")).format(millis);
    }

    public static String formatTimeOfDayMillis(long millis) {
        return (new SimpleDateFormat("HH:mm:ss")).format(millis);
    }

    public static String formatHourMillis(long millis) {
        return (new SimpleDateFormat("HH")).format(millis);
    }

    /**
     * Without a '-' in the stored value the default is used; with one, the text before the first
     * dash is returned unchecked.
     */
    public static String getDisturbStart(String disturbTime) {
        String start = "23:00";
        if (!TextUtils.isEmpty(disturbTime) && disturbTime.contains("-")) {
            String[] parts = disturbTime.split("-");
            start = parts[0];
        }

        return start;
    }

    public static String getDisturbEnd(String disturbTime) {
        // The default end is unpadded ("8:00"); callers parse the parts with Integer.valueOf, so
        // padding is not required.
        String end = "8:00";
        if (!TextUtils.isEmpty(disturbTime) && disturbTime.contains("-")) {
            String[] parts = disturbTime.split("-");
            end = parts[1];
        }

        return end;
    }

    /**
     * 比较两个 "HH:mm" 时间：first 早于 second 返回 1，相等返回 0，否则返回 -1
     */
    public static int compareTimeOfDay(String first, String second) {
        // -1 covers both "first is later" and any input that fails to split or parse.
        int result = -1;

        try {
            String[] firstParts = first.split(":");
            String[] secondParts = second.split(":");
            // Compares numerically, so "8:00" and "08:00" are equal and "9:00" is earlier than
            // "10:00".
            if (Integer.valueOf(firstParts[0]) < Integer.valueOf(secondParts[0])) {
                result = 1;
            } else if (Integer.valueOf(firstParts[0]).compareTo(Integer.valueOf(secondParts[0])) == 0 && Integer.valueOf(firstParts[1]) < Integer.valueOf(secondParts[1])) {
                result = 1;
            } else if (Integer.valueOf(firstParts[0]).compareTo(Integer.valueOf(secondParts[0])) == 0 && Integer.valueOf(firstParts[1]).compareTo(Integer.valueOf(secondParts[1])) == 0) {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isInDisturbPeriod() {
        boolean inPeriod = UserPrefs.isMessageDistrub();
        if (!inPeriod) {
            return false;
        } else {
            // now is zero-padded HH:mm while the stored edges may not be; the numeric comparison
            // makes that harmless.
            String now = getCurrentHourMinute();
            String disturbTime = PreferenceStore.getString("distrub time", "23:00-8:00");
            String disturbEnd = getDisturbEnd(disturbTime);
            String disturbStart = getDisturbStart(disturbTime);
            inPeriod = false;
            disturbTime = disturbEnd;
            // A result of 1 means start is earlier than end, a window inside one day such as
            // 09:00-18:00. now is inside only when start < now < end, so both edges are excluded.
            if (compareTimeOfDay(disturbStart, disturbEnd) > 0) {
                if (compareTimeOfDay(disturbStart, now) > 0 && compareTimeOfDay(now, disturbEnd) > 0) {
                    inPeriod = true;
                }

                return inPeriod;
            } else if (compareTimeOfDay(disturbStart, disturbEnd) < 0) {
                // 时间段跨越零点
                if (compareTimeOfDay(disturbStart, now) > 0 || compareTimeOfDay(now, disturbTime) > 0) {
                    // Window crossing midnight, where disturbTime now holds the end value. With
                    // the default 23:00-8:00, at 07:30 compareTimeOfDay(now, "8:00") is 1, so the
                    // user is in the period. At exactly 23:00 neither test returns 1, so the start
                    // edge is excluded.
                    inPeriod = true;
                }

                return inPeriod;
            } else {
                // Only reached when start equals end, so this returns true and the whole day
                // counts as disturb time.
                return compareTimeOfDay(disturbStart, disturbEnd) == 0;
            }
        }
    }

    public static String getCurrentHourMinute() {
        return (new SimpleDateFormat("HH:mm")).format(new Date());
    }

    public static String getCurrentDate(){
        return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
    }

    public static int getCurrentDateInt(){
        String date = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
        int dateInt;
        try {
            // yyyyMMdd gives eight digits, which fit in an int, and numeric order matches date
            // order; 0 is returned if parsing fails.
            dateInt = Integer.parseInt(date);
        }catch (Exception e){
            dateInt = 0;
        }

        return dateInt;
    }

    public static int getDateIntFromMillis(long millis){
        // Same conversion as getCurrentDateInt, for an arbitrary instant in the default time zone.
        String date = (new SimpleDateFormat("yyyyMMdd")).format(new Date(millis));
        int dateInt;
        try {
            dateInt = Integer.parseInt(date);
        }catch (Exception e){
            dateInt = 0;
        }

        return dateInt;
    }

    public static String getCurrentDateTimeString(){
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
    }

    public static int getCurrentHour(){
        String date = (new SimpleDateFormat("HH")).format(new Date());
        int hour = 0;
        if (!TextUtils.isEmpty(date)){
            hour = Integer.parseInt(date);
        }
        return hour;
    }


    /**
     * Does nothing unless do-not-disturb is on. startType 0 schedules the start edge; any other
     * value schedules the end edge.
     */
    public static void setDisturbAlarm(Context context,int startType){
        LogManager.errorTagged("setDisturbTimeAlarm", "zyl------------startAlarmManagerForUserLocation 111111");
        boolean isDisturb = UserPrefs.isMessageDistrub();
        if (!isDisturb){
            return;
        }
        if (alarmManager == null){//统一实例化
            alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        Intent i = new Intent(context, AlarmService.class);
        PendingIntent pi = null ;
        Calendar cal_disturb = Calendar.getInstance();
        // cal starts as a copy of the same instant as cal_disturb, so the before() check compares
        // against one fixed "now".
        Calendar cal = (Calendar) cal_disturb.clone();

        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String disturbTimeStr =
                PreferenceStore.getString("distrub time", "23:00-8:00");
        //startType 0 开始时间  1 为结束时间
        if (startType == 0){
            String disturbStartStr = DateTimeUtil.getDisturbStart(disturbTimeStr);
            String[] st = disturbStartStr.split(":");
            cal.set(Calendar.HOUR_OF_DAY,Integer.valueOf(st[0]));
            cal.set(Calendar.MINUTE, Integer.valueOf(st[1]));

        }else {
            String disturbEndStr =
                    DateTimeUtil.getDisturbEnd(disturbTimeStr);
            String[] end = disturbEndStr.split(":");
            cal.set(Calendar.HOUR_OF_DAY,Integer.valueOf(end[0]));
            cal.set(Calendar.MINUTE, Integer.valueOf(end[1]));
        }
        // If the edge time has already passed today, the first firing moves to tomorrow. For
        // example, at 23:30 with start 23:00, the alarm first fires at 23:00 the next day and then
        // every 24 hours.
        if(cal.before(cal_disturb)){
            cal.add(Calendar.DATE,1);
        }
        LogManager.errorTagged("setDisturbTimeAlarm", "now------"
                +cal_disturb.get(Calendar.MONTH)+":"
                +cal_disturb.get(Calendar.DAY_OF_MONTH)+":"
                +cal_disturb.get(Calendar.HOUR_OF_DAY)+":"
                +cal_disturb.get(Calendar.MINUTE));
        LogManager.errorTagged("setDisturbTimeAlarm", "zyl------"
                +cal.get(Calendar.MONTH)+":"
                +cal.get(Calendar.DAY_OF_MONTH)+":"
                +cal.get(Calendar.HOUR_OF_DAY)+":"
                +cal.get(Calendar.MINUTE));
        if (startType == 0){
            i.setAction(TalkieLocationManager.disturbStartAction);
            // Request codes 257 and 258 keep start and end as separate pending intents.
            // FLAG_UPDATE_CURRENT lets a later call replace the existing one instead of adding a
            // second.
            pi = PendingIntent.getService(context, 257, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            i.setAction(TalkieLocationManager.disturbEndAction);
            pi = PendingIntent.getService(context, 258, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // RTC_WAKEUP wakes the device and fires AlarmService with the start or end action once a
        // day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    /**
     * Zero-pads both HH:mm values, e.g. "8:5" and "23:0" give "08:05-23:00". If either value fails
     * to parse, the unpadded "start-end" join is returned.
     */
    public static String formatTimeRange(String startTimeStr, String endTimeStr){
        String match = startTimeStr+"-"+endTimeStr;
        StringBuilder start = new StringBuilder();
        StringBuilder end = new StringBuilder();

        try {
            String[] startTime = startTimeStr.split(":");
            String[] endTime = endTimeStr.split(":");
            int startH = Integer.valueOf(startTime[0]);
            int startM = Integer.valueOf(startTime[1]);
            int endH = Integer.valueOf(endTime[0]);
            int endM = Integer.valueOf(endTime[1]);
            if(startH <10){
                start.append("0");
            }
            start.append(startH+"");
            start.append(":");
            if(startM <10){
                start.append("0");
            }
            start.append(startM+"");


            if(endH <10){
                end.append("0");
            }
            end.append(endH+"");
            end.append(":");
            if(endM <10){
                end.append("0");
            }
            end.append(endM+"");

            match = start.toString()+"-"+end.toString();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            return match;
        }

    }

    /**
     * Rebuilds the intent with the same action and request code as setDisturbAlarm, so the pending
     * intent matches the scheduled one and cancel removes it.
     */
    public static void cancelDisturbAlarm(Context context,int time,int startType){
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmService.class);
        PendingIntent pi = null ;
        if (startType == 0){
            i.setAction(TalkieLocationManager.disturbStartAction);
            pi = PendingIntent.getService(context, 257, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            i.setAction(TalkieLocationManager.disturbEndAction);
            pi = PendingIntent.getService(context, 258, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try{
            manager.cancel(pi);
        }catch (Exception e){
            e.printStackTrace();
            LogManager.errorTagged("setDisturbTimeAlarm", "cancelAlarm === "+e.toString());
        }
    }
    /**
     * 是否在一定时间内
     */
    public static boolean isWithinFiveMinutes(long curromTime,long lastTime) {
        long chaTime = curromTime-lastTime;
        // Whole minutes by integer division: 299,999 ms gives 4 and returns true, while 300,000 ms
        // gives 5 and returns false. A negative difference also returns true.
        long mChaTime = chaTime/1000/60;

        Log.i("chaTime==", ""+mChaTime);
        if(mChaTime<5)
            return true;

        return false;
    }
    public static boolean isOverTwoHours(long curromTime,long lastTime) {
        long chaTime = curromTime-lastTime;
        // Needs more than 120 whole minutes: 121 minutes (7,260,000 ms) returns true, while 120
        // minutes 59 seconds truncates to 120 and returns false.
        long mChaTime = chaTime/1000/60;

        Log.i("chaTime==", ""+mChaTime);
        if(mChaTime>120)
            return true;

        return false;
    }
}
