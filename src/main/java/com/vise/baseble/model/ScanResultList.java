package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of one scan, one entry per address: a new result for a known address replaces it.
 */
public class ScanResultList {
    private final List<BluetoothLeDevice> deviceList = new ArrayList<>();

    public synchronized void addDevice(BluetoothLeDevice device) {
        if (device == null) {
            return;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            String address = deviceList.get(i).getAddress();
            if (address != null && address.equals(device.getAddress())) {
                deviceList.set(i, device);
                return;
            }
        }
        deviceList.add(device);
    }

    public synchronized List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(deviceList);
    }

    public synchronized void clear() {
        deviceList.clear();
    }
}
