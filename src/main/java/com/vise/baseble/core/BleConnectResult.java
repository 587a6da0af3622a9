package com.vise.baseble.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.BleOperationCallback;
import com.vise.baseble.callback.BleStateCallback;
import com.vise.baseble.callback.StringPairCallback;
import com.vise.baseble.common.BleScanConfig;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The GATT connection to one device. Channels are bound with a callback each; notifications are
 * switched on for the bound channels, and data is written, one GATT operation at a time. All state
 * changes and all callbacks run on the main thread.
 */
public class BleConnectResult {
    /** The standard client characteristic configuration descriptor. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothLeDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothGatt gatt;
    private BleStateCallback stateCallback;
    private StringPairCallback dataChangeCallback;
    private boolean connecting;
    private boolean connected;
    private boolean activeDisconnect;
    private int connectRetries;

    private final Map<String, BleResponse> channels = new LinkedHashMap<>();
    private final Map<String, BleOperationCallback> channelCallbacks = new HashMap<>();
    private final Set<String> registered = new HashSet<>();
    private final Map<String, BleOperationCallback> notifyListeners = new HashMap<>();
    private final LinkedList<Operation> operations = new LinkedList<>();
    private Operation current;

    /** A descriptor write that switches notifications on, or a characteristic write of data. */
    private static final class Operation {
        final String key;
        final byte[] data;
        final boolean indication;
        int attempts;

        Operation(String key, byte[] data, boolean indication) {
            this.key = key;
            this.data = data;
            this.indication = indication;
        }
    }

    public BleConnectResult(BluetoothLeDevice device) {
        this.device = device;
    }

    public BluetoothLeDevice getDevice() {
        return device;
    }

    /** The GATT connection, null before connecting. */
    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    /** Hands the changes of the channel with this key to callback. */
    public void setNotifyListener(final String key, final BleOperationCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                notifyListeners.put(key, callback);
            }
        });
    }

    /** Told of every characteristic change: its UUID and the value as hex text. */
    public void setDataChangeCallback(final StringPairCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dataChangeCallback = callback;
            }
        });
    }

    /** Binds a channel; callback hears the results of the operations on it. */
    public void bindChannel(final BleOperationCallback callback, final BleResponse channel) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                channels.put(channel.getGattInfoKey(), channel);
                channelCallbacks.put(channel.getGattInfoKey(), callback);
            }
        });
    }

    /** Unbinds all channels and drops their callbacks and pending operations. */
    public void unbindAllChannels() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                channels.clear();
                channelCallbacks.clear();
                notifyListeners.clear();
                registered.clear();
                operations.clear();
            }
        });
    }

    /**
     * Switches notifications (or indications) on for every bound notify or indicate channel that
     * does not have them yet.
     */
    public void registerNotify(final boolean isIndication) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (BleResponse channel : channels.values()) {
                    boolean notifying = channel.getPropertyType() == PropertyType.PROPERTY_NOTIFY || channel.getPropertyType() == PropertyType.PROPERTY_INDICATE;
                    if (notifying && !registered.contains(channel.getGattInfoKey())) {
                        registered.add(channel.getGattInfoKey());
                        enqueue(new Operation(channel.getGattInfoKey(), null, isIndication));
                    }
                }
            }
        });
    }

    /** Writes data to the last bound channel whose characteristic can be written. */
    public void writeData(final byte[] data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                String key = null;
                for (BleResponse channel : channels.values()) {
                    BluetoothGattCharacteristic characteristic = channel.getCharacteristic();
                    int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
                    if (characteristic != null && (characteristic.getProperties() & writable) != 0) {
                        key = channel.getGattInfoKey();
                    }
                }
                if (key != null) {
                    enqueue(new Operation(key, data, false));
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects, or reports the existing connection when there is one. */
    public void connect(final Context context, final BleStateCallback callback, final StringPairCallback dataCallback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                BleConnectResult.this.context = context;
                stateCallback = callback;
                if (dataCallback != null) {
                    dataChangeCallback = dataCallback;
                }
                if (connected) {
                    callback.onResult(BleConnectResult.this);
                } else if (!connecting) {
                    handler.removeCallbacks(retryConnect);
                    connectRetries = 0;
                    startConnect();
                }
            }
        });
    }

    /** Disconnects; the state callback then hears onStateChange(true). */
    public void disconnect() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(connectTimeout);
                handler.removeCallbacks(retryConnect);
                if (gatt == null) {
                    return;
                }
                activeDisconnect = true;
                if (connected) {
                    gatt.disconnect();
                } else {
                    connecting = false;
                    closeGatt();
                }
            }
        });
    }

    /** Closes the connection at once; no callback hears of it. */
    public void close() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                connecting = false;
                connected = false;
                stateCallback = null;
                closeGatt();
            }
        });
    }

    private void startConnect() {
        BluetoothDevice bluetoothDevice = device.getDevice();
        if (bluetoothDevice == null || context == null) {
            connectFailed("no device to connect to");
            return;
        }
        connecting = true;
        activeDisconnect = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = bluetoothDevice.connectGatt(context, false, gattCallback);
        }
        handler.postDelayed(connectTimeout, BleScanConfig.getInstance().getConnectTimeout());
    }

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (connecting) {
                connectFailed("connect timeout");
            }
        }
    };

    private final Runnable retryConnect = new Runnable() {
        @Override
        public void run() {
            startConnect();
        }
    };

    private void connectFailed(String reason) {
        connecting = false;
        closeGatt();
        if (connectRetries < BleScanConfig.getInstance().getConnectRetryCount() && device.getDevice() != null) {
            connectRetries++;
            handler.postDelayed(retryConnect, BleScanConfig.getInstance().getConnectRetryInterval());
        } else if (stateCallback != null) {
            stateCallback.onError(new BleException(reason + ": " + device.getAddress()));
        }
    }

    private void closeGatt() {
        operations.clear();
        current = null;
        registered.clear();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private void enqueue(Operation operation) {
        operations.add(operation);
        nextOperation();
    }

    private void nextOperation() {
        if (current != null || operations.isEmpty()) {
            return;
        }
        current = operations.poll();
        if (startOperation(current)) {
            handler.postDelayed(operationTimeout, BleScanConfig.getInstance().getOperateTimeout());
        } else if (current.attempts < BleScanConfig.getInstance().getOperateRetryCount()) {
            current.attempts++;
            operations.addFirst(current);
            current = null;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextOperation();
                }
            }, BleScanConfig.getInstance().getOperateRetryInterval());
        } else {
            Operation failed = current;
            current = null;
            fail(failed, "operation refused");
            nextOperation();
        }
    }

    private boolean startOperation(Operation operation) {
        BleResponse channel = channels.get(operation.key);
        BluetoothGattCharacteristic characteristic = channel == null ? null : channel.getCharacteristic();
        if (gatt == null || !connected || characteristic == null) {
            return false;
        }
        if (operation.data != null) {
            characteristic.setValue(operation.data);
            return gatt.writeCharacteristic(characteristic);
        }
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        UUID descriptorUuid = channel.getDescriptorUuid() != null ? channel.getDescriptorUuid() : CLIENT_CONFIG;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(operation.indication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private final Runnable operationTimeout = new Runnable() {
        @Override
        public void run() {
            if (current != null) {
                Operation timedOut = current;
                current = null;
                fail(timedOut, "operation timeout");
                nextOperation();
            }
        }
    };

    private void finishOperation(boolean success, byte[] value) {
        if (current == null) {
            return;
        }
        handler.removeCallbacks(operationTimeout);
        Operation done = current;
        current = null;
        if (success) {
            BleOperationCallback callback = channelCallbacks.get(done.key);
            if (callback != null) {
                callback.onSuccess(value, channels.get(done.key), device);
            }
        } else {
            fail(done, "operation failed");
        }
        nextOperation();
    }

    private void fail(Operation operation, String reason) {
        if (operation.data == null) {
            registered.remove(operation.key);
        }
        BleOperationCallback callback = channelCallbacks.get(operation.key);
        if (callback != null) {
            callback.onFailure(new BleException(reason + ": " + operation.key));
        }
    }

    private void onChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (dataChangeCallback != null) {
            dataChangeCallback.onResult(characteristic.getUuid().toString(), com.vise.baseble.util.HexUtil.encodeHexStr(value));
        }
        for (Map.Entry<String, BleResponse> entry : channels.entrySet()) {
            BleResponse channel = entry.getValue();
            BleOperationCallback listener = notifyListeners.get(entry.getKey());
            if (listener != null && characteristic.getUuid().equals(channel.getCharacteristicUuid())
                    && characteristic.getService().getUuid().equals(channel.getServiceUuid())) {
                listener.onSuccess(value, channel, device);
            }
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt callbackGatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callbackGatt != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        handler.removeCallbacks(connectTimeout);
                        if (!callbackGatt.discoverServices()) {
                            connectFailed("service discovery refused");
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        handler.removeCallbacks(connectTimeout);
                        if (connected) {
                            connected = false;
                            closeGatt();
                            if (stateCallback != null) {
                                stateCallback.onStateChange(activeDisconnect);
                            }
                        } else if (connecting) {
                            connectFailed("connect failed, status " + status);
                        } else {
                            closeGatt();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt callbackGatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callbackGatt != gatt || !connecting) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        connectFailed("service discovery failed, status " + status);
                        return;
                    }
                    connecting = false;
                    connected = true;
                    if (stateCallback != null) {
                        stateCallback.onResult(BleConnectResult.this);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt callbackGatt, final BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onChanged(characteristic, value);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt callbackGatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] value = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishOperation(status == BluetoothGatt.GATT_SUCCESS, value);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt callbackGatt, final BluetoothGattDescriptor descriptor, final int status) {
            final byte[] value = descriptor.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishOperation(status == BluetoothGatt.GATT_SUCCESS, value);
                }
            });
        }
    };
}
