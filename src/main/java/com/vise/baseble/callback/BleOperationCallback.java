/*
 * Reports a BLE operation's outcome: on success the data bytes with a BleResponse and device,
 * otherwise a BleException.
 */
package com.vise.baseble.callback;

import com.vise.baseble.core.BleResponse;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * @Description: 蓝牙操作回调
 */
public interface BleOperationCallback {

    void onSuccess(byte[] data, BleResponse bleResponse,BluetoothLeDevice deviceInfo);
    void onFailure(BleException exception);
}
