/*
 * A single shared receiver that turns connectivity-change broadcasts into disconnect or connect
 * callbacks on a list of listeners. Static register and unregister attach that one instance to a
 * context, and static addObserver and removeObserver edit its listener list. onReceive reads the
 * current network type, and notifyObservers fires callbacks only when that type differs from the
 * last one seen. The last type seen starts as the type read when the instance was created.
 */
package com.alvevex.tmap.broadCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.netutils.NetStateListener;
import com.alvevex.tmap.netutils.NetworkType;
import com.alvevex.tmap.netutils.NetworkUtils3;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetStateChangeReceiver.class.getSimpleName();
    /**
     * Seeded when the instance is built, so a first broadcast that reports the same type as at
     * startup notifies no one.
     */
    private NetworkType currentNetwork =
            NetworkUtils3.getNetworkType(TMapApplication.getAppContext());
    /**
     * Listeners in insertion order; addObserver skips null and anything already present, so each
     * listener is held at most once.
     */
    private List<NetStateListener> observers = new ArrayList<>();


    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.errorTagged(TAG,"onReceive --------zyl--- 00000");
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            LogManager.errorTagged(TAG,"onReceive --------zyl---11111");
            notifyObservers(NetworkUtils3.getNetworkType(context));
        }
    }

    /**
     * 注册
     */
    public static void register(Context context) {

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // The holder class is first loaded by this or any other static method, which builds the
        // instance and reads its starting network type at that moment.
        context.registerReceiver(InstanceHolder.INSTANCE, filter);
    }

    /**
     * 取消注册
     */
    public static void unregister(Context context) {
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    /**
     * 添加观察者
     */
    public static void addObserver(NetStateListener netStateChangeObserver) {
        if (netStateChangeObserver == null) {
            return;
        }
        if (!InstanceHolder.INSTANCE.observers.contains(netStateChangeObserver)) {
            Log.e(TAG,"add Observers --------zyl--- 00000");
            InstanceHolder.INSTANCE.observers.add(netStateChangeObserver);
        }
    }

    /**
     * 移除观察者
     */
    public static void removeObserver(NetStateListener netStateChangeObserver) {
        if (netStateChangeObserver == null) {
            return;
        }
        if (InstanceHolder.INSTANCE.observers == null) {
            return;
        }
        Log.e(TAG,"remove Observers --------zyl--- 00000");
        InstanceHolder.INSTANCE.observers.remove(netStateChangeObserver);
    }

    /**
     * 通知网络变化
     */
    private void notifyObservers(NetworkType networkType) {
        // Example: if the stored type is NETWORK_NO and the broadcast reports NETWORK_NO again,
        // nothing is sent, while a change to any other type calls onNetConnected with that type on
        // every listener.
        if (currentNetwork == networkType) {
            return;
        }
        Log.e(TAG,"notifyObservers --------zyl---11111");
        // Stored before the callbacks run, so the receiver already reflects the new type while
        // listeners handle it.
        currentNetwork = networkType;
        if (networkType == NetworkType.NETWORK_NO) {
            Log.e(TAG,"notifyObservers --------zyl---2222"+observers.size());
            for (NetStateListener observer : observers) {
                observer.onNetDisconnected();
            }
        } else {
            Log.e(TAG,"notifyObservers --------zyl---3333"+observers.size());
            for (NetStateListener observer : observers) {
                observer.onNetConnected(networkType);
            }
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, with thread-safe class
     * initialization, when this class is first accessed.
     */
    private static class InstanceHolder {
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }
}
