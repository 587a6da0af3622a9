package com.vise.baseble.common;

/**
 * Timing settings of scans, connections and GATT operations. The setters are chained from
 * BleManager.config(); all times are in milliseconds.
 */
public class BleScanConfig {
    private static final BleScanConfig INSTANCE = new BleScanConfig();

    private int operateTimeout = 5000;
    private int connectTimeout = 10000;
    /** A scan stops by itself after this time; 0 or less scans until stopped. */
    private int scanTimeout = -1;
    /** With no scan timeout, a positive interval restarts the scan that often. */
    private int scanRepeatInterval = 0;
    private int connectRetryCount = 3;
    private int connectRetryInterval = 1000;
    /** How many devices are kept connected at once; connecting one more drops the oldest. */
    private int maxConnectCount = 1;
    private int operateRetryCount = 3;
    private int operateRetryInterval = 1000;

    private BleScanConfig() {
    }

    public static BleScanConfig getInstance() {
        return INSTANCE;
    }

    /** Sets the operation timeout. */
    public BleScanConfig setOperateTimeout(int operateTimeout) {
        this.operateTimeout = operateTimeout;
        return this;
    }

    /** Sets the connect timeout. */
    public BleScanConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /** Sets the scan timeout. */
    public BleScanConfig setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    /** Sets how often a failed connection is tried again. */
    public BleScanConfig setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
        return this;
    }

    /** Sets the pause before a connection is tried again. */
    public BleScanConfig setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
        return this;
    }

    /** Sets how many devices stay connected at once. */
    public BleScanConfig setMaxConnectCount(int maxConnectCount) {
        this.maxConnectCount = maxConnectCount;
        return this;
    }

    /** Sets how often a refused GATT operation is tried again. */
    public BleScanConfig setOperateRetryCount(int operateRetryCount) {
        this.operateRetryCount = operateRetryCount;
        return this;
    }

    /** Sets the pause before a refused GATT operation is tried again. */
    public BleScanConfig setOperateRetryInterval(int operateRetryInterval) {
        this.operateRetryInterval = operateRetryInterval;
        return this;
    }

    public int getOperateTimeout() {
        return operateTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public int getScanRepeatInterval() {
        return scanRepeatInterval;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    public int getConnectRetryInterval() {
        return connectRetryInterval;
    }

    public int getMaxConnectCount() {
        return maxConnectCount;
    }

    public int getOperateRetryCount() {
        return operateRetryCount;
    }

    public int getOperateRetryInterval() {
        return operateRetryInterval;
    }
}
