package com.vise.baseble.core;

import com.vise.baseble.common.BleScanConfig;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connections BleManager holds, one per device address, oldest first.
 */
public class DeviceMirrorPool {
    private final Map<String, BleConnectResult> results = new LinkedHashMap<>();

    /** The connection of device, or null when there is none. */
    public synchronized BleConnectResult getDeviceMirror(BluetoothLeDevice device) {
        if (device == null || device.getAddress() == null) {
            return null;
        }
        return results.get(device.getAddress());
    }

    /** Closes the connection and forgets it; its callbacks hear nothing more. */
    public synchronized void removeDeviceMirror(BleConnectResult result) {
        if (result == null) {
            return;
        }
        result.close();
        results.values().remove(result);
    }

    /** Keeps result; past the configured maximum the oldest connections are closed and dropped. */
    public synchronized void add(BleConnectResult result) {
        results.put(result.getDevice().getAddress(), result);
        Iterator<BleConnectResult> iterator = results.values().iterator();
        while (results.size() > Math.max(1, BleScanConfig.getInstance().getMaxConnectCount()) && iterator.hasNext()) {
            BleConnectResult oldest = iterator.next();
            if (oldest != result) {
                oldest.close();
                iterator.remove();
            }
        }
    }

    public synchronized List<BleConnectResult> getAll() {
        return new ArrayList<>(results.values());
    }

    public synchronized void clear() {
        for (BleConnectResult result : results.values()) {
            result.close();
        }
        results.clear();
    }
}
