package com.alvevex.tmap.netutils;

/**
 * 网络状态变化的观察者，由 NetStateChangeReceiver 通知。
 */
public interface NetStateListener {
    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
