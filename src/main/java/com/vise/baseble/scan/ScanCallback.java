/*
 * Adds scan events to ScanListener: each device found, the list when a scan ends with devices, and
 * a timeout otherwise.
 */
package com.vise.baseble.scan;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.ScanResultList;
import com.alvevex.tmap.Interface.ScanListener;

public interface ScanCallback extends ScanListener {

    void onDeviceFound(BluetoothLeDevice device);

    void onScanFinish(ScanResultList scanResultList);

    void onScanTimeout();
}
