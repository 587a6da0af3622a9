package com.alvevex.tmap.ble.selfStarting;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听蓝牙设备配对状态变化（BOND_NONE / BOND_BONDING / BOND_BONDED），交给当前的监听者。
 * 设监听者时注册广播，设为 null 时注销。
 */
public class BluetoothStateMonitor {

    public interface StateListener {
        void onStateChanged(BluetoothDevice device, int mode);
    }

    private static BluetoothStateMonitor instance;

    private final Context context;
    private StateListener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            StateListener l = listener;
            if (l != null && device != null) {
                l.onStateChanged(device, state);
            }
        }
    };

    private BluetoothStateMonitor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BluetoothStateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothStateMonitor(context);
        }
        return instance;
    }

    public synchronized void setStateListener(StateListener stateListener) {
        listener = stateListener;
        if (stateListener != null && !registered) {
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            registered = true;
        } else if (stateListener == null && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
