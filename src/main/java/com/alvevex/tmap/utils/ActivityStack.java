/*
 * Keeps one process-wide, ordered list of activities that works as a stack. Callers push with
 * addActivity, and the last element is the top. The finish methods both remove entries and call
 * Activity.finish on them. All state lives in the single instance's list, which has no
 * synchronization of its own.
 */
package com.alvevex.tmap.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    private List<Activity> activities = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so changes made through it alter the stack itself.
     */
    public List<Activity> getActivities() {
        return activities;
    }


    /**
     * 向该栈中添加Activity
     */
    public void addActivity(Activity activity) {
        // There is no duplicate check: adding the same activity twice leaves two entries, and list
        // removal later drops only the first.
        activities.add(activity);
    }

    /**
     * 获取当前Activity(栈顶Activity)
     */
    public Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * 结束当前Activity(栈顶Activity)
     */
    public void finishTopActivity() {
        if (!activities.isEmpty()) {
            Activity topActivity = activities.remove(activities.size() - 1);
            topActivity.finish();
        }
    }

    /**
     * 将指定Activity从栈中移除并结束它
     */
    public void removeAndFinishActivity(Activity activity) {
        // Finishes the activity even when it was never in the list.
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }


    /**
     * 根据指定的Activity class，移除并结束它们
     */
    public void finishActivitiesByClass(Class cls) {
        if (!activities.isEmpty()) {
            // iterate over a copy, the list is modified inside the loop
            for (Activity activity : new ArrayList<>(activities)) {
                // The match is on the exact class, so a subclass of cls is not finished.
                if (activity.getClass().equals(cls)) {
                    removeAndFinishActivity(activity);
                }
            }
        }
    }

    /**
     * 将该栈中所有的Activity移除并结束它们
     */
    public void finishAllActivities() {
        if (!activities.isEmpty()) {
            // iterate over a copy, the list is modified inside the loop
            for (Activity activity : new ArrayList<>(activities)) {
				activity.finish();
				activities.remove(activity);
            }
        }
    }

}
