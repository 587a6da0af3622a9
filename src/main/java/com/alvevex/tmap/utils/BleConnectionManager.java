/*
 * Wraps a BLE library's manager as a process-wide singleton that configures it, connects, binds
 * notify channels and writes outgoing data. init must run first, because it caches the device pool
 * that every mirror lookup here goes through. When a notify or indicate channel binds,
 * notifyCallback registers the caller's dataCallback as that channel's listener. Outgoing data is
 * cut into 20-byte packets, and writeNextPacket sends them one at a time on the main thread, 100
 * ms apart. Connection events are only logged.
 */
package com.alvevex.tmap.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

public class BleConnectionManager {
    private static final String TAG = "BluetoothDeviceManager";
    private static BleConnectionManager instance;

    /**
     * Null until init, so calls that look up a device mirror before init throw
     * NullPointerException.
     */
    private com.vise.baseble.core.DeviceMirrorPool connectionManager;
    /**
     * Read when a channel bind succeeds, so it should be set before enableNotify.
     */
    private com.vise.baseble.callback.BleOperationCallback dataCallback;

    public void setDataCallback(com.vise.baseble.callback.BleOperationCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Handed to the library in connect and set as the data-change callback in enableNotify;
     * reassigning it later does not reach a connection already made.
     */
    private com.vise.baseble.callback.StringPairCallback writeCallback;
    /**
     * All three handlers only log; state, results and errors are not passed to any caller.
     */
    private com.vise.baseble.callback.BleStateCallback connectCallback = new com.vise.baseble.callback.BleStateCallback() {
        @Override
        public void onStateChange(boolean connectState) {
            LogManager.warn(TAG, "设备断开");
        }

        @Override
        public void onResult(com.vise.baseble.core.BleConnectResult result) {
            LogManager.warn(TAG, "绑定设备成功");
        }

        @Override
        public void onError(BleException e) {
            LogManager.warn(TAG, "绑定设备失败");
        }
    };
    /**
     * Failures and null data are only logged; successes on notify or indicate channels attach
     * dataCallback to the device mirror under the response's GATT key.
     */
    private com.vise.baseble.callback.BleOperationCallback notifyCallback = new com.vise.baseble.callback.BleOperationCallback() {
        @Override
        public void onSuccess(byte[] data, com.vise.baseble.core.BleResponse response, BluetoothLeDevice bluetoothLeDevice) {
            if (data == null) {
                return;
            }
            Log.e("GXW", "========4===");
            LogUtils.i("callback success:" + com.vise.baseble.util.HexUtil.encodeHexStr(data));
            if (response != null) {
                if (response.getPropertyType() == PropertyType.PROPERTY_INDICATE || response.getPropertyType() == PropertyType.PROPERTY_NOTIFY)
                {
                    com.vise.baseble.core.BleConnectResult bleConnectResult = connectionManager.getDeviceMirror(bluetoothLeDevice);
                    if (bleConnectResult != null) {
                        bleConnectResult.setNotifyListener(response.getGattInfoKey(), dataCallback);
                    }
                }
            }
        }

        @Override
        public void onFailure(BleException exception) {
            if (exception == null) {
                return;
            }
            Log.e("GXW", "========5===");
            LogUtils.i("callback fail:" + exception.getDescription());
        }
    };

    public void setWriteCallback(com.vise.baseble.callback.StringPairCallback writeCallback) {
        this.writeCallback = writeCallback;
    }

    /**
     * Packets of the current send, consumed head first; sendData replaces the whole queue.
     */
    private Queue<byte[]> pendingPackets = new LinkedList<>();

    /**
     * All scheduled writes go through this one main-looper handler, so clearing its callbacks
     * stops a send in progress.
     */
    private final Handler writeHandler = new Handler(Looper.getMainLooper());

    private BleConnectionManager() {

    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating
     * another instance.
     */
    public static BleConnectionManager getInstance() {
        if (instance == null) {
            synchronized (BleConnectionManager.class) {
                if (instance == null) {
                    instance = new BleConnectionManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Settings are applied before the manager is initialized: scan timeout -1, connect timeout
        // 10000 with up to 60 retries 1000 apart, operation timeout 5000 with 3 retries 1000
        // apart, and at most one connection.
        com.vise.baseble.BleManager.config()
                .setScanTimeout(-1)
                .setConnectTimeout(10000)
                .setOperateTimeout(5 * 1000)
                .setConnectRetryCount(60)
                .setConnectRetryInterval(1000)
                .setOperateRetryCount(3)
                .setOperateRetryInterval(1000)
                .setMaxConnectCount(1);
        com.vise.baseble.BleManager.getInstance().init(context.getApplicationContext());
        connectionManager = com.vise.baseble.BleManager.getInstance().getConnectionPool();
    }

    public void connect(BluetoothLeDevice device) {
        // Passes the callbacks held at this moment, so setWriteCallback has to be called first for
        // its callback to take part.
        com.vise.baseble.BleManager.getInstance().connect(device, connectCallback, writeCallback);
    }

    public void disconnect(BluetoothLeDevice device) {

        LogManager.errorTagged(TAG, "调用方控断开连接");
        com.vise.baseble.BleManager.getInstance().disconnect();
    }

    public boolean isConnected(BluetoothLeDevice device) {
        return  com.vise.baseble.BleManager.getInstance().isConnect(device);
    }

    public void enableNotify(BluetoothLeDevice device, PropertyType propertyType, UUID service, UUID notifyCharacteristic, UUID notifyDescriptor) {
        // Does nothing unless the pool has a mirror for the device; the request carries the
        // mirror's GATT and the given service, characteristic and descriptor UUIDs.
        com.vise.baseble.core.BleConnectResult connectResult = connectionManager.getDeviceMirror(device);
        if (connectResult != null) {
            com.vise.baseble.core.BleResponse notifyResponse = new com.vise.baseble.core.BleResponse.Builder()
                    .setBluetoothGatt(connectResult.getBluetoothGatt())
                    .setPropertyType(propertyType)
                    .setServiceUuid(service)
                    .setCharacteristicUuid(notifyCharacteristic)
                    .setDescriptorUuid(notifyDescriptor)
                    .builder();
            connectResult.setDataChangeCallback(writeCallback);
            connectResult.bindChannel(notifyCallback, notifyResponse);
        }
    }

    public void sendData(BluetoothLeDevice device, byte[] data) {
        if (pendingPackets != null) {
            // Packets left from an earlier send are dropped and the queue is rebuilt from the new
            // data.
            pendingPackets.clear();
            pendingPackets = splitIntoPackets(data);
            Handler handler = writeHandler;
            // Cancels the earlier send's delayed writes, so a new send aborts an unfinished one
            // instead of interleaving with it. Example: 45 bytes become 20, 20 and 5; the first
            // goes out when the post runs, the others 100 and 200 ms later.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    writeNextPacket(device);
                }
            });
        }
    }

    public void clearOperations(BluetoothLeDevice device) {
        // Unbinds every channel on the device's mirror; does nothing if there is no mirror.
        com.vise.baseble.core.BleConnectResult connectResult = connectionManager.getDeviceMirror(device);
        if (connectResult != null) {
            connectResult.unbindAllChannels();
        }
    }

    public void setNotifyEnabled(BluetoothLeDevice device, boolean enable) {
        com.vise.baseble.core.BleConnectResult connectResult = connectionManager.getDeviceMirror(device);
        if (connectResult != null) {
            connectResult.registerNotify(enable);
        }
    }

    private void writeNextPacket(BluetoothLeDevice device) {
        if (pendingPackets == null || pendingPackets.isEmpty()) {
            return;
        }

        com.vise.baseble.core.BleConnectResult connectResult = connectionManager.getDeviceMirror(device);
        // Without a mirror the head packet stays queued, and the check below reposts this method
        // every 100 ms until a mirror appears or sendData replaces the queue.
        if (pendingPackets.peek() != null && connectResult != null) {
            connectResult.writeData(pendingPackets.poll());
        }

        // If there are more packets, post delayed
        if (pendingPackets.peek() != null) {
            Handler handler = writeHandler;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeNextPacket(device);
                }
            }, 100);
        }
    }

    // Splits the data into packets of at most 20 bytes
    private Queue<byte[]> splitIntoPackets(byte[] data) {
        Queue<byte[]> packets = new LinkedList<>();
        int start = 0;
        if (data != null) {
            // Each pass takes the rest of data whole if it is at most 20 bytes, else only its
            // first 20. Example: 45 bytes give 20 (start 20), 20 (start 40), then 5 (start 45).
            // Null gives an empty queue; an empty array gives one empty packet, since the do-while
            // body runs once.
            do {
                byte[] temp = new byte[data.length - start];
                System.arraycopy(data, start, temp, 0, data.length - start);
                if (temp.length <= 20) {
                    byte[] packet = new byte[temp.length];
                    System.arraycopy(temp, 0, packet, 0, temp.length);
                    packets.offer(packet);
                    start += temp.length;
                } else {
                    byte[] packet = new byte[20];
                    System.arraycopy(data, start, packet, 0, 20);
                    packets.offer(packet);
                    start += 20;
                }
            } while (start < data.length);
        }
        return packets;
    }

    public void setOperationTimeout() {
        // Only replaces the global scan timeout with 300000, overriding the -1 set in init; the
        // other timeouts keep their init values.
        com.vise.baseble.BleManager.config().setScanTimeout(300000);
    }

    /**
     * True only when the adapter exists and is on and some bonded device whose major class
     * resolves to "Audio/ Video" reports connected through isConnected, called by reflection. Any
     * exception, such as a reflection failure, yields false.
     */
    public boolean isAudioDeviceConnected() {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                return false;

            } else {
                Method method = BluetoothAdapter.class.getDeclaredMethod(
                        "getConnectionState", (Class[]) null);
                method.setAccessible(true);
                int state = (int) method.invoke(mBluetoothAdapter, (Object[]) null);
                Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");

                Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
                Log.i("BLUETOOTH", "devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    Log.i(TAG, "beltype==" + getDeviceTypeName(device) + " ==" + device.getBluetoothClass().getMajorDeviceClass() + " == " + devices.size() + " " + device.getName());

                    // 判断音视频类设备的连接状态
                    if ("Audio/ Video".equals(getDeviceTypeName(device)))
                    {
                        Log.i("BLUETOOTH-dh", "connected:" + device.getName() + "type=" + device.getType() + " " + isConnected);
                        if (isConnected)
                            return true;
                    }
                }
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;

        }
    }


    /**
     * Resolves the major class number to a name through the library resolver;
     * isAudioDeviceConnected compares that name with a fixed string.
     */
    public String getDeviceTypeName(BluetoothDevice device) {
       BluetoothClass bluetoothClass = device.getBluetoothClass();
       int major = bluetoothClass.getMajorDeviceClass();
        return com.vise.baseble.model.bluetooth.BluetoothClassResolver.resolveMajorClass(major);
    }
}
