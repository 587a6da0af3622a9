/*
 * Implementations here return the given device to keep it, or null to drop it.
 */
package com.vise.baseble.scan;

import com.vise.baseble.model.BluetoothLeDevice;

public interface DeviceFilter {

    BluetoothLeDevice filter(BluetoothLeDevice device);
}
