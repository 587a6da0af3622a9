/*
 * Scan filter that stops at the first device whose address, or else name, equals a configured
 * target ignoring case, and reports just that device as the finished scan.
 */
package com.vise.baseble.scan;

import com.vise.baseble.BleManager;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.concurrent.atomic.AtomicBoolean;

public class TargetDeviceFilter extends BleScanner {

    private String address;
    private String name;
    /**
     * Only ever set true, so after one match this instance rejects all later devices.
     */
    private AtomicBoolean matched = new AtomicBoolean(false);

    public TargetDeviceFilter(ScanCallback scanCallback) {
        super(scanCallback);
    }

    public BleScanner setName(String name){
        this.name=name;
        return this;
    }

    public BleScanner setAddress(String address) {
        this.address = address;
        return this;
    }


    @Override
    public BluetoothLeDevice filter (BluetoothLeDevice deviceInfo) {

        if (matched.get()) {
            return null;
        }

        if (deviceInfo != null && deviceInfo.getAddress()!=null&&address != null
                && address.equalsIgnoreCase(deviceInfo.getAddress().trim())) {
            matched.set(true);
            // Clears the shared scanning flag, and release empties the results before the match is
            // added, so onScanFinish gets only this device.
            scanning = false;
            release();
            BleManager.getInstance().stopScan(TargetDeviceFilter.this);
            scanResult.addDevice(deviceInfo);
            callback.onScanFinish(scanResult);
            return deviceInfo;
        }

        // Name is tried only when the address check fails; both checks trim the device's value
        // before comparing.
        if (deviceInfo != null && deviceInfo.getName()!=null&&name != null
                && name.equalsIgnoreCase(deviceInfo.getName().trim())) {
            matched.set(true);
            scanning = false;
            release();
            BleManager.getInstance().stopScan(TargetDeviceFilter.this);
            scanResult.addDevice(deviceInfo);
            callback.onScanFinish(scanResult);
            return deviceInfo;
        }
        return null;
    }
}
