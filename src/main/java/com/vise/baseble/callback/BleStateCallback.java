/*
 * Callback for connection progress: a BleConnectResult, a boolean state change, or a BleException
 * error.
 */
package com.vise.baseble.callback;

import com.vise.baseble.core.BleConnectResult;
import com.vise.baseble.exception.BleException;

/**
 * @Description: 连接状态回调
 */
public interface BleStateCallback {

    void onResult(BleConnectResult result);

    void onStateChange(boolean state);

    void onError(BleException exception);
}
