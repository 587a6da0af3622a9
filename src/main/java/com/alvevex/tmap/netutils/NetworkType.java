package com.alvevex.tmap.netutils;

/**
 * 当前网络类型，NETWORK_NO 表示无网络。
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_ETHERNET,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
