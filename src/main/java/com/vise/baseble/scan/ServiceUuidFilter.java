/*
 * Scan filter that keeps a device whose UUID array, taken from its underlying device object,
 * contains a configured service UUID.
 */
package com.vise.baseble.scan;

import android.os.ParcelUuid;

import com.vise.baseble.model.BluetoothLeDevice;

import java.util.UUID;

public class ServiceUuidFilter extends BleScanner {

    private UUID serviceUuid;

    public ServiceUuidFilter(ScanCallback scanCallback) {
        super(scanCallback);
    }

    public ServiceUuidFilter setServiceUuid(String serviceUuid) {
        // UUID.fromString throws IllegalArgumentException on a malformed string, leaving the
        // previous UUID in place.
        this.serviceUuid = UUID.fromString(serviceUuid);
        return this;
    }

    public ServiceUuidFilter setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
        return this;
    }

    @Override
    public BluetoothLeDevice filter(BluetoothLeDevice deviceInfo) {
        BluetoothLeDevice bluetoothLeDevice=null;
        // A null device, a null or empty UUID array, or no configured UUID yields null; otherwise
        // one equal entry is enough.
        if(deviceInfo!=null
                && deviceInfo.getDevice()!=null
                && deviceInfo.getDevice().getUuids()!=null
                && deviceInfo.getDevice().getUuids().length>0){
            for (ParcelUuid parcelUuid:deviceInfo.getDevice().getUuids()){
                if(serviceUuid!=null && serviceUuid.equals(parcelUuid.getUuid())){
                    bluetoothLeDevice=deviceInfo;
                }
            }
        }
        return bluetoothLeDevice;
    }
}
