/*
 * Lists the bonded Bluetooth devices whose major class resolves to audio/video and lets the user
 * pick one to remember. onCreate builds the views and the adapter, then loads the bonded devices.
 * It also registers a state listener that reloads the list when the remembered device changes
 * state. The loader marks as connected each device whose name equals the name in the JSON saved
 * under "ble_bind". The adapter reads the same deviceBeans list, which is cleared and refilled in
 * place. Picking a row saves its bean under that key, sets the global bind flag and closes the
 * screen.
 */
package com.alvevex.tmap.ble.selfStarting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.BleDeviceBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.PreferenceStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BleSelfStartingActivity extends BaseActivity {
    ImageView backButton;
    RecyclerView recyclerView;
    TextView titleView;
    /**
     * Bonded device whose name matched the saved binding on the last load; it stays null until a
     * match is found, and the state listener ignores every device while it is null.
     */
    BluetoothDevice bluetoothDevice;
    private final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BleSelfStartingAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than reassigned.
     */
    private List<BleDeviceBean> deviceBeans = new ArrayList<>();
    private static final int REQUEST_CODE = 1111;
    private boolean connected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_ble_self_starting);
        super.onCreate(savedInstanceState);
        // initViews must run first, because the load uses the adapter and title view it creates; a
        // null there would be caught and would end the load silently.
        initViews();
        registerConnectionListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 加载已配对设备，并在所关注设备的状态变化时重新加载
     */
    private void registerConnectionListener() {
        loadBondedDevices();

        BluetoothStateMonitor.getInstance(this).setStateListener(new BluetoothStateMonitor.StateListener() {
            @Override
            public void onStateChanged(BluetoothDevice device, int mode) {
                // Compares by MAC address, although the tracked device was chosen by name during
                // the load.
                if (null != bluetoothDevice && device.getAddress().equals(bluetoothDevice.getAddress())) {
                    Log.e(TAG, "bluetoothDevice=state=" + mode);

                    loadBondedDevices();
                }
            }
        });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(com.kd.charge.R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BleSelfStartingAdapter(this, deviceBeans);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BleSelfStartingAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(BleDeviceBean bean) {
                GlobalState.bleBindSuccess = true;
                // This JSON is what loadBondedDevices reads on its next run to decide which rows
                // are marked connected.
                PreferenceStore.putString("ble_bind", JsonUtils.toJson(bean));
                BleSelfStartingActivity.this.finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BleSelfStartingActivity.this.finish();
            }
        });
    }


    /**
     * 加载已配对的蓝牙设备
     */
    private void loadBondedDevices() {

        try {

            // Cleared first so that each reload rebuilds the list instead of appending duplicates.
            deviceBeans.clear();
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Reflection on a hidden method; if the lookup or the invoke fails, the catch below
            // ends the whole load before any device is listed.
            Method method1 = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method1.setAccessible(true);
            ((Integer) method1.invoke(bluetoothAdapter, (Object[]) null)).intValue();

            Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");


            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            Log.i("BLUETOOTH", "devices:" + bondedDevices.size());

            // Only the saved bean's name is used; a missing entry or a bean without a name leaves
            // EBName empty.
            String EC = PreferenceStore.getString("ble_bind", "");
            BleDeviceBean bleDeviceBean = null;
            String EBName = "";
            if (!TextUtils.isEmpty(EC)) {
                bleDeviceBean = JsonUtils.fromJson(EC, BleDeviceBean.class);
                if (null != bleDeviceBean && null != bleDeviceBean.getName() && !TextUtils.isEmpty(bleDeviceBean.getName())) {
                    EBName = bleDeviceBean.getName();
                }
            }

            for (final BluetoothDevice device : bondedDevices) {

                // This lookup and invoke run for every bonded device; any failure jumps to the
                // catch and stops the load for all remaining devices.
                Method method = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                method1.setAccessible(true);
                boolean isConnected = (boolean) method.invoke(device, (Object[]) null);

                Log.i(TAG, "beltype==" + getBluetoothDeviceMajorClassName(device));
                // Only devices whose major class name equals this exact label are listed; all
                // others are skipped.
                if ("Audio/ Video".equals(getBluetoothDeviceMajorClassName(device))) {
                    Log.i("BLUETOOTH-dh", "connected:" + device.getName() + "type=" + device.getType());
                    BleDeviceBean bean = new BleDeviceBean();
                    bean.setBluetoothDevice(device);
                    bean.setName("" + device.getName());
                    bean.setMacAddress(device.getAddress());
                    bean.setUuid(device.getUuids());
                    // Matching is by name, so when several bonded devices share the saved name,
                    // all of them are marked connected and the last one iterated becomes the
                    // tracked device.
                    if (EBName.equals(device.getName())) {
                        bluetoothDevice = device;
                        bean.setConnected(true);
                    } else {
                        bean.setConnected(false);
                    }
                    deviceBeans.add(bean);
                }
            }


            // The notify and the title update run only if the whole loop finished without an
            // exception.
            adapter.notifyDataSetChanged();
            titleView.setText("" + deviceBeans.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the numeric major device class to a display name through the library's resolver; the
     * loader compares that name with the audio/video label.
     */
    public String getBluetoothDeviceMajorClassName(BluetoothDevice bluetoothDevice) {
        return com.vise.baseble.model.bluetooth.BluetoothClassResolver.resolveMajorClass(bluetoothDevice.getBluetoothClass().getMajorDeviceClass());
    }

    @Override
    public void recordingContent(String path) {

    }
}
