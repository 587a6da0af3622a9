/*
 * Manages one RFCOMM link to a bonded Bluetooth device through static state shared by all callers,
 * the device and socket fields. The intended order is findPairedDevice to fill device,
 * createSocket to build a socket on the Serial Port Profile UUID, then connect. The two stream
 * checks only fetch a stream from the current socket and log when that fails.
 */
package com.alvevex.tmap.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.alvevex.tmap.utils.LogManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

public class BluetoothConnector {

    private static final String TAG = "MyBluetoothManager";
    private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * A null socket means no usable socket; connect clears it after a failed attempt.
     */
    private static BluetoothSocket socket;
    private static BluetoothDevice device;

    // 查找已配对设备
    public static BluetoothDevice findPairedDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        // With no bonded devices, device keeps whatever value it already had.
        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice pairedDevice : pairedDevices) {
                LogManager.errorTagged(TAG, "pairedDevice.getName()=" + pairedDevice.getName() + ",pairedDevice.getAddress()=" + pairedDevice.getAddress());
                // Each pass overwrites device, so it ends as the last device the set's iteration
                // yields.
                device = pairedDevice;
            }
        }
        return null;
    }

    // 创建蓝牙socket
    public static void createSocket() {
        // Requires findPairedDevice to have set device first; if creation throws, socket is left
        // null.
        try {
            socket = device.createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));
        } catch (Exception e) {
            socket = null;
            e.printStackTrace();
        }

    }

    /**
     * Builds a socket for the given UUID from device, insecure on API 10 and up; if that throws,
     * it tries the hidden createRfcommSocket method on channel 1 by reflection, and returns null
     * when both attempts throw.
     */
    private BluetoothSocket createSocketForUuid(UUID uuid){
        BluetoothSocket tmp = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                //create a RFCOMM Socket for conected to Bluetooth server
                tmp = device.createInsecureRfcommSocketToServiceRecord(uuid);
            } else {
                //create a RFCOMM Socket for conected to Bluetooth server
                tmp = device.createRfcommSocketToServiceRecord(uuid);
            }
        }catch (Exception e){
            e.printStackTrace();
            try {
                Method m = device.getClass().getMethod("createRfcommSocket", int.class);
                tmp = (BluetoothSocket) m.invoke(device, 1);
            }catch (Exception e2){
                e2.printStackTrace();
            }
        }

        return tmp;
    }

    public static void init(){
    }


    // 连接设备
    public static void connect() {
        // Without a socket from createSocket, connect logs and returns without trying.
        if (socket == null) {
            LogManager.errorTagged(TAG, "连接失败--socket为空");
            return;
        }
        try {
            // Blocks until the link is up or fails with IOException.
            socket.connect();
            LogManager.errorTagged(TAG, "连接成功");
        } catch (IOException connectException) {
            LogManager.errorTagged(TAG, "连接失败");
            connectException.printStackTrace();
            try {
                // After a failed connect the socket is closed and cleared, so createSocket must
                // run again before retrying; if close throws, socket keeps the closed reference.
                socket.close();
                socket = null;
            } catch (IOException closeException) {
                LogManager.errorTagged(TAG, "连接失败--关闭失败");
                closeException.printStackTrace();
            }
        }
    }

    // 检查输入流
    public static void checkInputStream() {
        try {
            // The returned stream is discarded; only a failure to obtain it is logged.
            socket.getInputStream();
        } catch (IOException e) {
            LogManager.errorTagged(TAG, "getInputStream失败");
            e.printStackTrace();
        }
    }

    // 检查输出流
    public static void checkOutputStream() {
        try {
            socket.getOutputStream();
        } catch (Exception e) {
            LogManager.errorTagged(TAG, "getOutputStream失败");
            e.printStackTrace();
        }
    }

}
