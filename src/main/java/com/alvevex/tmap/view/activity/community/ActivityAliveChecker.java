package com.alvevex.tmap.view.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityAliveChecker {
  /**
   * 判断 context 所依赖的 Activity 是否已经 finish 或 destroyed
   * @return true 表示 context 所依赖的 Activity 还 “存活着”，false 表示 context 所依赖的 Activity 已经 finish 或 destroyed
   */
  public static boolean isActive(Context context) {
    if (context instanceof Activity) {
      return !isFinishedOrDestroyed((Activity) context);
    }

    // Unwraps a single ContextWrapper level. Deeper chains and non-Activity contexts fall through
    // and count as active.
    if (context instanceof ContextWrapper) {
      ContextWrapper contextWrapper = (ContextWrapper) context;

      if (contextWrapper.getBaseContext() instanceof Activity) {
        return !isFinishedOrDestroyed((Activity) contextWrapper.getBaseContext());
      }
    }

    // Background context
    return true;
  }

  /**
   * 判断 Activity 是否已经 finish 或 destroyed
   */
  private static boolean isFinishedOrDestroyed(Activity activity) {
    if (activity == null) {
      return true;
    }

    // Activity.isDestroyed needs API 17 or later.
    return activity.isFinishing() || activity.isDestroyed();
  }
}
