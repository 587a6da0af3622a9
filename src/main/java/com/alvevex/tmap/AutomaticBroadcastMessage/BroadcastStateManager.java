/*
 * Process-wide registry that passes numeric state codes to its registered listeners.
 * notifyStateChanged calls each listener in turn on the caller's thread. The CopyOnWriteArrayList
 * lets listeners be added or removed during a notification without affecting the iteration already
 * in progress.
 */
package com.alvevex.tmap.AutomaticBroadcastMessage;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BroadcastStateManager {
    private static final String TAG = "BroadcastStateManager";
    private static BroadcastStateManager instance;
    private List<BroadcastStateListener> listeners = null;

    private BroadcastStateManager(Context context) {
        context.getApplicationContext();
        listeners = new CopyOnWriteArrayList<>();
    }

    public static BroadcastStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BroadcastStateManager.class) {
                if (instance == null) {
                    instance = new BroadcastStateManager(context);
                }
            }
        }
        return instance;
    }

    public interface BroadcastStateListener {
        void onCallStateChanged(int state, String phoneNumber);
    }

    /**
     * Delivers to the listeners present when iteration starts, in registration order. A listener
     * that throws stops delivery to the ones after it.
     */
    public void notifyStateChanged(int state, String phoneNumber) {

        if(listeners == null)
            return;

        for (BroadcastStateListener l : listeners) {

            l.onCallStateChanged(state, phoneNumber);
        }
    }


    /**
     * Registering the same listener again is ignored, since contains uses equals.
     */
    public void addListener(BroadcastStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BroadcastStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
