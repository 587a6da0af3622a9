package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.util.Log;

import com.vise.baseble.callback.BleStateCallback;
import com.vise.baseble.callback.StringPairCallback;
import com.vise.baseble.common.BleScanConfig;
import com.vise.baseble.core.BleConnectResult;
import com.vise.baseble.core.DeviceMirrorPool;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.scan.BleScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the BLE library: scanning through the adapter's LE scanner and the connections to
 * devices. init(context) must run before connect.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    private static volatile BleManager instance;

    private Context context;
    private final DeviceMirrorPool connectionPool = new DeviceMirrorPool();
    /** The running system scans, by the callback that receives their results. */
    private final Map<BluetoothAdapter.LeScanCallback, android.bluetooth.le.ScanCallback> scans = new HashMap<>();

    private BleManager() {
    }

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /** The settings of scans, connections and operations. */
    public static BleScanConfig config() {
        return BleScanConfig.getInstance();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Starts a low-latency system scan whose results go to callback. type only marks the caller
     * in the log. Does nothing while Bluetooth is off or callback already scans.
     */
    public synchronized void startLeScan(int type, final BluetoothAdapter.LeScanCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null || !adapter.isEnabled() || scans.containsKey(callback)) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        android.bluetooth.le.ScanCallback scanCallback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                callback.onLeScan(result.getDevice(), result.getRssi(), record);
            }

            @Override
            public void onScanFailed(int errorCode) {
                Log.e(TAG, "scan failed, error " + errorCode);
                synchronized (BleManager.this) {
                    scans.remove(callback);
                }
            }
        };
        Log.i(TAG, "startLeScan type=" + type);
        scans.put(callback, scanCallback);
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
    }

    public synchronized void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        android.bluetooth.le.ScanCallback scanCallback = scans.remove(callback);
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (scanCallback != null && adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    /** Stops every running system scan. */
    public synchronized void resetScan() {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(scans.keySet())) {
            stopLeScan(callback);
        }
    }

    /** Switches scanner on and starts it; code is passed on to its log. */
    public void startScan(int code, BleScanner scanner) {
        scanner.setScanEnabled(true).startScan(code);
    }

    /** Switches scanner off, drops its pending timers and stops its scan. */
    public void stopScan(BleScanner scanner) {
        scanner.setScanEnabled(false).release().startScan(0);
    }

    /**
     * Connects to device. callback hears the connection (onResult), its loss (onStateChange, true
     * when disconnect() caused it) or its failure (onError); dataChangeCallback hears every
     * characteristic change.
     */
    public void connect(BluetoothLeDevice device, BleStateCallback callback, StringPairCallback dataChangeCallback) {
        if (context == null || device == null) {
            callback.onError(new BleException(context == null ? "BleManager.init was not called" : "no device"));
            return;
        }
        BleConnectResult result = connectionPool.getDeviceMirror(device);
        if (result == null) {
            result = new BleConnectResult(device);
            connectionPool.add(result);
        }
        result.connect(context, callback, dataChangeCallback);
    }

    /** Disconnects every device; the connections stay in the pool. */
    public void disconnect() {
        for (BleConnectResult result : connectionPool.getAll()) {
            result.disconnect();
        }
    }

    /** Closes every connection and empties the pool. */
    public void clear() {
        connectionPool.clear();
    }

    public boolean isConnect(BluetoothLeDevice device) {
        BleConnectResult result = connectionPool.getDeviceMirror(device);
        return result != null && result.isConnected();
    }

    public DeviceMirrorPool getConnectionPool() {
        return connectionPool;
    }
}
