/*
 * Rescales each activity's display metrics so that the configured design width fills the screen's
 * width in pixels. init stores the application's DisplayMetrics and the design width, then
 * registers a lifecycle callback that applies the scale as each activity is created. On the first
 * init it also records the application's original density and scaledDensity. A component callback
 * refreshes the recorded scaledDensity after a configuration change, so activities created later
 * keep the user's font-size ratio. init has to run before any activity is created, because
 * applyScale reads these static fields.
 */
package com.alvevex.tmap.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * @Description : 屏幕自适应工具类
 */

public class ScreenAdapter {
    //显示信息描述当前默认显示设备的尺度与逻辑密度。
    private static DisplayMetrics displayMetrics;

    //设定的屏幕密度的布局宽度
    private static float designWidth;

    //application原始的屏幕密度
    private static float density;

    //application原始的字体缩放密度，随系统字体大小设置变化
    private static float scaledDensity;

    public static void init(Application application, float desginWidth) {
        //初始化DisplayMetrics
        displayMetrics = application.getResources().getDisplayMetrics();
        //布局设定的宽度
        ScreenAdapter.designWidth = desginWidth;
        //初始化activity的生命周期过程中的回调
        registerLifecycleCallbacks(application);

        //在init代码的最后将application的原始density、scaledDensity记录下来
        if (density == 0) {
            // The density == 0 guard captures the original values only once, so a repeated init
            // neither overwrites them nor registers a second listener.
            density = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;

            //添加字体变化的监听
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // 字体改变后,会将更改后的文字大小保存下来,
                    // Application的值不会改变。
                    // 这里通过监听字体的变化,即时更新文字大小比例
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // The new scaledDensity is read from the application's resources, so the
                        // next applyScale uses the font scale the user just chose.
                        scaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    private static void adaptActivity(Activity activity) {
        applyScale(activity);
    }

    private static void applyScale(Activity activity) {
        float targetDensity = 0;
        try {
            // Example: widthPixels 1080 with designWidth 360 gives targetDensity 3.0, so one
            // design unit becomes 3 px and 360 units span the full width.
            targetDensity = displayMetrics.widthPixels / designWidth;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // This keeps the font ratio. With density 2.75, scaledDensity 3.025 (font scale 1.1) and
        // targetDensity 3.0, the result is 3.3.
        float targetScaledDensity = scaledDensity / density * targetDensity;
        // 160 is the baseline dpi for density 1.0, so a targetDensity of 3.0 gives 480.
        int targetDensityDpi = (int) (160 * targetDensity);

        // The values are written into the activity's own resource metrics, so dimension lookups
        // made afterwards through that activity use the new scale.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dm.density = targetDensity;
        dm.scaledDensity = targetScaledDensity;
        dm.densityDpi = targetDensityDpi;
    }

    private static void registerLifecycleCallbacks(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Only the creation callback does any work; the other lifecycle callbacks are empty.
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                //Activity创建的时候调用
                adaptActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //Activity启动的时候调用
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //Activity恢复的时候调用
            }

            @Override
            public void onActivityPaused(Activity activity) {
                //Activity挂起的时候调用
            }

            @Override
            public void onActivityStopped(Activity activity) {
                //Activity停止的时候调用
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                //Activity保存实例的时候调用
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //Activity销毁的时候调用
            }
        });
    }
}
