/*
 * Lazily created singleton that picks one call-answering strategy from the platform version and
 * the app's target SDK, and also holds a separate fallback strategy. Callers run startPrimary or
 * startFallback with a context, and any exception from the chosen strategy passes straight through
 * to them.
 */
package com.alvevex.tmap.call;

import android.content.Context;
import android.os.Build;

import com.alvevex.tmap.scheme.AcceptScheme;
import com.alvevex.tmap.scheme.AudioHeadsetHook;
import com.alvevex.tmap.scheme.CallScheme;
import com.alvevex.tmap.scheme.CallSchemeAcceptAPI26;
import com.alvevex.tmap.scheme.DefaultCallScheme;
import com.alvevex.tmap.scheme.FallbackCallScheme;
import com.alvevex.tmap.scheme.ShellHeadsetHook;

public class CallSchemeManager {
    private static CallSchemeManager instance;

    private AcceptScheme primaryScheme;
    private CallScheme fallbackScheme;

    public static synchronized CallSchemeManager getInstance(Context appContext) {
        if (instance == null) {
            // Stores the application context rather than the caller's, so the singleton does not
            // keep an activity alive.
            instance = new CallSchemeManager(appContext.getApplicationContext());
        }
        return instance;
    }

    private CallSchemeManager(Context context) {
        // On API 26 and up, a target SDK of 22 or lower selects CallSchemeAcceptAPI26 and anything
        // newer selects DefaultCallScheme; API 19 to 25 uses AudioHeadsetHook and older versions
        // ShellHeadsetHook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                primaryScheme = new CallSchemeAcceptAPI26();
            } else {
                primaryScheme = new DefaultCallScheme();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            primaryScheme = new AudioHeadsetHook();
        } else {
            primaryScheme = new ShellHeadsetHook();
        }

        fallbackScheme = new FallbackCallScheme();
    }

    public void startFallback(Context context) throws Exception {
        fallbackScheme.dispatch(context);
    }

    public void startPrimary(Context context) throws Exception {
        primaryScheme.accept(context);
    }
}
