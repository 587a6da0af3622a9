package com.alvevex.tmap.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 系统电话状态（空闲、响铃、通话中）的监听，转给登记的各个监听者。
 */
public class PhoneStateManager {
    public interface CallStateListener {
        void onCallStateChanged(int state, String phoneNumber);
    }

    private static PhoneStateManager instance;

    private final List<CallStateListener> listeners = new CopyOnWriteArrayList<>();

    private PhoneStateManager(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            new Handler(Looper.getMainLooper()).post(() -> tm.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    for (CallStateListener l : listeners) {
                        l.onCallStateChanged(state, phoneNumber);
                    }
                }
            }, PhoneStateListener.LISTEN_CALL_STATE));
        }
    }

    public static synchronized PhoneStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneStateManager(context);
        }
        return instance;
    }

    public void addListener(CallStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallStateListener listener) {
        listeners.remove(listener);
    }
}
