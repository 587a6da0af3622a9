/*
 * Reports which app is in the foreground and how long this app has been there, using
 * ActivityManager's running tasks before Lollipop and UsageStatsManager from Lollipop on. Usage
 * queries cover the seven days before each call. The most recently used package is taken as the
 * foreground one, and this app's entries are merged to sum its foreground time. Any query that
 * comes back empty opens the usage-access settings screen as a side effect and yields null.
 */
package com.alvevex.tmap.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

public class UsageStatsUtil {
    /**
     * Computed once when the class loads. Queries here use the seven days before each call
     * (weekMillis = 604,800,000 ms) instead.
     */
    private static final long endTime = System.currentTimeMillis();
    /**
     * The trailing 1000L makes the product long; the factors before it fit in an int.
     */
    private static final long weekMillis = 7 * 24 * 3600 * 1000L;
    private static final long startTime = endTime - weekMillis;

    /**
     * 获取当前正在活动（处于前台）的应用程序的包名
     *
     * @param context .
     * @return .
     */
    public static String getForegroundPackage(Context context) {
        String currentPackageName = null;
        // Before Lollipop, the top activity of the most recent running task gives the answer
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager m = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = m.getRunningTasks(1).get(0).topActivity;
            return cn.getPackageName();
        } else {
            long now = System.currentTimeMillis();
            // From Lollipop on, the package with the latest last-used time in the past week stands
            // in for the foreground app; the result is null if no stats came back.
            UsageStats latestUsageStats = getLatestUsageStats(context, now - weekMillis, now);
            if (latestUsageStats != null) {
                currentPackageName = latestUsageStats.getPackageName();
            }
        }
        return currentPackageName;
    }

    /**
     * 获取在时间范围内，最后使用的 UsageStats
     *
     * @param context   .
     * @param startTime .
     * @param endTime   .
     * @return .
     */
    private static UsageStats getLatestUsageStats(Context context, long startTime, long endTime) {
        UsageStats result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UsageStats> stats = queryUsageStats2(context, startTime, endTime);
            if (stats != null && !stats.isEmpty()) {
                for (UsageStats usageStats : stats) {
                    // Strict < keeps the first entry among equal last-used times.
                    if (result == null || result.getLastTimeUsed() < usageStats.getLastTimeUsed()) {
                        result = usageStats;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取本应用在时间范围内的 UsageStats
     *
     * @param context   .
     * @param startTime .
     * @param endTime   .
     * @return .
     */
    public static UsageStats getAppUsageStats(Context context, long startTime, long endTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UsageStats> stats = queryUsageStats2(context, startTime, endTime);
            UsageStats merged = null;
            if (stats != null && !stats.isEmpty()) {
                for (UsageStats usageStats : stats) {
                    // Merges all entries found for this package.
                    if (TextUtils.equals(usageStats.getPackageName(), context.getPackageName())) {
                        if (merged == null) {
                            // The first matching UsageStats object itself becomes the accumulator,
                            // so add() changes an entry of the queried list rather than a copy.
                            merged = usageStats;
                        } else {
                            merged.add(usageStats);
                        }
                    }
                }
            }
            // Null when no entry belongs to this package or the query returned nothing.
            return merged;
        }
        return null;
    }

    /**
     * 获取 UsageStats 集合，无数据时打开使用情况访问权限设置
     *
     * @param context   .
     * @param startTime .
     * @param endTime   .
     * @return .
     */
    public static List<UsageStats> queryUsageStats2(Context context, long startTime, long endTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            @SuppressLint("WrongConstant")
            List<UsageStats> usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, startTime, endTime);
            if (usageStats == null || usageStats.size() == 0) {
                // An empty result opens the usage-access settings screen; FLAG_ACTIVITY_NEW_TASK
                // is needed because the activity is started from the application context, not an
                // Activity.
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
                return null;
            }
            return usageStats;
        }
        return null;

    }

    /**
     * 判断本应用是否在前台
     *
     * @param context .
     * @return .
     */
    public static boolean isAppInForeground(Context context) {
        // TextUtils.equals treats null as unequal to a real package name, so an unknown foreground
        // state reports false.
        return TextUtils.equals(getForegroundPackage(context), context.getPackageName());
    }

    /**
     * 返回应用在前台显示的时间
     *
     * @param context .
     * @return .
     */
    public static long getForegroundTime(Context context) {
        // Milliseconds in the foreground within the last week. Returns 0 below Lollipop or when
        // stats are unavailable.
        long now = System.currentTimeMillis();
        UsageStats usageStats = getAppUsageStats(context, now - weekMillis, now);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && usageStats != null) {
            return usageStats.getTotalTimeInForeground();
        }
        return 0;
    }
}
