package com.alvevex.tmap.bean;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import java.io.Serializable;

/**
 * 蓝牙设备: a remote control found by the BLE scan.
 */
public class BleDeviceBean implements Serializable {
    private String name;
    private String macAddress;
    private ParcelUuid[] uuid;
    /** The live device, for the list only: not written when the chosen car is stored as JSON. */
    private transient BluetoothDevice bluetoothDevice;
    private boolean isConnected;

    public BleDeviceBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public ParcelUuid[] getUuid() {
        return uuid;
    }

    public void setUuid(ParcelUuid[] uuid) {
        this.uuid = uuid;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
