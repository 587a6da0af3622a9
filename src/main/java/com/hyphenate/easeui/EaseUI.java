package com.hyphenate.easeui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Entry to the chat module: starts the IM client once per process and holds the notifier.
 */
public class EaseUI {
    private static EaseUI instance;
    private boolean initialized;
    private EaseNotifier notifier;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Sets up the notifier and, when options are given, initialises the IM client with them (null
     * means the caller has initialised the client already). Only the app's main process
     * initialises; other processes and repeated calls return false.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        if (initialized || !isMainProcess(context)) {
            return false;
        }
        if (options != null) {
            EMClient.getInstance().init(context, options);
        }
        notifier = new EaseNotifier(context);
        initialized = true;
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /** Whether this process is the app's main process, whose name is the package name. */
    public boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getApplicationInfo().packageName.equals(info.processName);
                }
            }
        }
        return true;
    }
}
