package com.alvevex.tmap.lifecycle;

import android.app.Activity;

import com.alvevex.tmap.base.LifecycleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 Activity（以类的简单名为键）登记其语音浮层页面，并把 Activity 的生命周期转发给它们。
 */
public class ViewLifecycleManager {
    private static final ViewLifecycleManager INSTANCE = new ViewLifecycleManager();

    private final Map<String, LifecycleView[]> views = new HashMap<>();

    public static ViewLifecycleManager getInstance() {
        return INSTANCE;
    }

    /** 登记 activity 的页面（替换之前登记的） */
    public synchronized void register(Activity activity, LifecycleView... lifecycleViews) {
        views.put(activity.getClass().getSimpleName(), lifecycleViews);
    }

    public synchronized LifecycleView[] getLifecycles(Activity activity) {
        return views.get(activity.getClass().getSimpleName());
    }

    /** 移除以 name 登记的页面 */
    public synchronized void unregister(String name) {
        views.remove(name);
    }

    public void dispatchCreate(Activity activity) {
        for (LifecycleView v : of(activity)) {
            v.onCreate();
        }
    }

    public void dispatchStart(Activity activity) {
        for (LifecycleView v : of(activity)) {
            v.onStart();
        }
    }

    public void dispatchResume(Activity activity) {
        for (LifecycleView v : of(activity)) {
            v.onResume();
        }
    }

    public void dispatchPause(Activity activity) {
        for (LifecycleView v : of(activity)) {
            v.onPause();
        }
    }

    public void dispatchStop(Activity activity) {
        for (LifecycleView v : of(activity)) {
            v.onStop();
        }
    }

    public void dispatchDestroy(Activity activity) {
        for (LifecycleView v : of(activity)) {
            v.onDestroy();
        }
    }

    private LifecycleView[] of(Activity activity) {
        LifecycleView[] list = getLifecycles(activity);
        if (list == null) {
            return new LifecycleView[0];
        }
        // 页面可能为空（尚未创建），跳过
        int n = 0;
        for (LifecycleView v : list) {
            if (v != null) {
                n++;
            }
        }
        LifecycleView[] out = new LifecycleView[n];
        n = 0;
        for (LifecycleView v : list) {
            if (v != null) {
                out[n++] = v;
            }
        }
        return out;
    }
}
