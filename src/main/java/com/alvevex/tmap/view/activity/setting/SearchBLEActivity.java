/*
 * Lists nearby BLE devices for binding and shows the currently bound device, which is read from
 * PreferenceStore. onCreate builds the views and adapter, asks for Bluetooth to be enabled, and
 * fills the bound name, MAC and versions from stored preferences. onResume starts BleService with
 * a search request and registers on BusUtils, which unregisters in onDestroy. The bus callbacks
 * "searchBleUpdate", "versionBle" and "bleStateChange" then feed found devices, version strings
 * and connection state into the views. Clicks unbind the device and restart the search after 3 s,
 * refresh the scan (stop, then search again 2 s later), or open a help dialog; onStop empties the
 * list.
 */
package com.alvevex.tmap.view.activity.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.vise.baseble.BleManager;
import com.vise.baseble.util.BluetoothUtil;
import com.vise.baseble.model.BluetoothLeDevice;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.ble.BleAdapter;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BleConnectionManager;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.VoiceUtils;

public class SearchBLEActivity extends BaseActivity implements View.OnClickListener, BleAdapter.OnItemClickListener {

    private ImageView mTopBarBackIv;
    private RecyclerView recyclerView;
    private BleAdapter bleAdapter;
    private TextView bindedName;
    private TextView bindedMac;
    private TextView connectTitleTv;
    private TextView bindedStateView;
    private Button refreshButton;
    private TextView noConnectTv;
    private LinearLayout mConnectLayout;
    private TextView mFirmwareTv;
    private TextView mHardwareTv;
    private ImageView mTopBarHelpIv;

    /**
     * Fully qualified class name, used as the tag for LogManager calls.
     */
    private String tag = SearchBLEActivity.class.getName().toString();
    /**
     * Created in onCreate, so delayed runnables run on the thread that created the activity.
     */
    private Handler handler;
    private boolean flag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_search_ble);
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate");
        handler=new Handler();
        // initViews looks up views, so it must run after the layout is set and super.onCreate has
        // run.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("onResume");
        // Each resume starts the service with needSearch, so returning to this screen starts a
        // scan again. Registering on the bus next lets device and version posts reach this
        // instance.
        startBleService();
        BusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.search_ble_rcv);
        bindedName = findViewById(R.id.search_ble_binded_name);
        bindedMac = findViewById(R.id.search_ble_binded_mac);
        bindedStateView = findViewById(R.id.search_ble_binded_state);
        bindedStateView.setOnClickListener(this);
        connectTitleTv=findViewById(R.id.search_ble_connect_title);
        mTopBarHelpIv = findViewById(R.id.search_ble_top_bar_help_iv);
        mTopBarHelpIv.setOnClickListener(this);
        mConnectLayout=findViewById(R.id.search_ble_connect_lin);

        mTopBarBackIv = findViewById(R.id.search_ble_top_bar_back_iv);
        mTopBarBackIv.setOnClickListener(this);
        noConnectTv = findViewById(R.id.search_ble_no_connect_tv);
        refreshButton = findViewById(R.id.btn_ble_refrash);
        refreshButton.setOnClickListener(this);
        mHardwareTv = findViewById(R.id.tv_hardware_version);
        mFirmwareTv = findViewById(R.id.tv_firmware_version);

        bleAdapter = new BleAdapter();
        bleAdapter.setContext(this);
        bleAdapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bleAdapter);
        // Request code 0x001 comes back to onActivityResult, which only logs it.
        BluetoothUtil.requestEnable(SearchBLEActivity.this, 0x001);

        // These four keys are also cleared by the unbind click, so after an unbind a new activity
        // shows the no-binding state.
        String mBleMac = PreferenceStore.getString("bleMac", "");
        String mBleName = PreferenceStore.getString("bleName", "");
        String brand = PreferenceStore.getString("bleHardware", "");
        String model = PreferenceStore.getString("bleFirmware", "");

        // A binding counts only when both MAC and name are non-empty; otherwise the bound section
        // is hidden and the no-connect text is shown.
        if (TextUtils.isEmpty(mBleMac) || TextUtils.isEmpty(mBleName)) {
            bindedStateView.setVisibility(View.GONE);
            mConnectLayout.setVisibility(View.GONE);
            noConnectTv.setVisibility(View.VISIBLE);
            connectTitleTv.setText("当前绑定");
        } else {
            noConnectTv.setVisibility(View.GONE);
            mConnectLayout.setVisibility(View.VISIBLE);
            bindedStateView.setVisibility(View.VISIBLE);
            bindedName.setText(mBleName);
            bindedMac.setText(mBleMac);
            // The connected or not-connected title follows GlobalState.isBleConnected, not the
            // stored binding.
            if (GlobalState.isBleConnected) {
                connectTitleTv.setText("当前绑定(已连接)");
            } else {
                connectTitleTv.setText("当前绑定(未连接)");
            }
        }

        // Version lines are only overwritten when a value is stored; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(brand)) {
            mHardwareTv.setText("硬件版本：" + brand);
        }
        if (!TextUtils.isEmpty(model)) {
            mFirmwareTv.setText("固件版本：" + model);
        }
    }

    /**
     * needSearch true is the same extra the delayed restart after unbinding sends.
     */
    private void startBleService() {
        Intent serviceIntent = new Intent(this, BleService.class);
        serviceIntent.putExtra("needSearch", true);
        startService(serviceIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.errorTagged(tag, "onActivityResult===========requestCode->" + requestCode);
    }



    /**
     * Receives "versionBle" posts on the bus and hands the raw string to parseVersion.
     */
    @BusUtils.Bus(tag = "versionBle")
    public void bleVersion( String pack) {
        parseVersion(pack);

    }

    /**
     * Expects exactly two comma-separated parts, each "key:value", with firmware first and
     * hardware second. For example, "FW:1.2,HW:3.0" sets firmware "1.2" and hardware "3.0".
     * "FW:,HW:1" updates only hardware, because split drops the trailing empty string and leaves
     * one element. A null pack throws inside the try and is swallowed, so the views are left
     * unchanged.
     */
    private void parseVersion(String pack) {
        try {
            String tempData = new String(pack);
            if (TextUtils.isEmpty(tempData)) return;
            if (tempData.contains(",")) {
                String[] dataArr = tempData.split(",");
                if (dataArr != null && dataArr.length == 2) {

                    String[] firmwareArr = dataArr[0].split(":");
                    if (firmwareArr != null && firmwareArr.length == 2) {
                        mFirmwareTv.setText("固件版本："+ firmwareArr[1]);
                    }
                    String[] hardwareArr = dataArr[1].split(":");
                    if (hardwareArr != null && hardwareArr.length == 2) {
                        mHardwareTv.setText("硬件版本："+hardwareArr[1]);
                    }

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each "searchBleUpdate" post passes one scan result through the filter in addDevice.
     */
    @BusUtils.Bus(tag = "searchBleUpdate")
    public void bleUpdate(BluetoothLeDevice bluetoothLeDevice) {
        addDevice(bluetoothLeDevice);
    }

    /**
     * The label comes from the global flag, not from the event, so it shows whatever state
     * GlobalState holds when the post arrives.
     */
    @BusUtils.Bus(tag = "bleStateChange")
    public void changeBleState() {
        if (GlobalState.isBleConnected) {
            if (connectTitleTv != null) {
                connectTitleTv.setText("当前绑定(已连接)");
            }
        } else {
            if (connectTitleTv != null) {
                connectTitleTv.setText("当前绑定(未连接)");
            }
        }
    }


    /**
     * The stored MAC is read again on every call, so once unbinding clears it, the previously
     * bound device can appear in the list. Duplicates are dropped by address through
     * getDevicesByAddress, and the list is only redrawn when a device is actually added.
     */
    private void addDevice(BluetoothLeDevice bluetoothLeDevice) {
        if (null == bleAdapter) return;
        String tempMacAddress = PreferenceStore.getString("bleMac", "");
        // With no stored binding, any device whose getName() is non-empty is listed.
        if (TextUtils.isEmpty(tempMacAddress)) {//未绑定
            if (!TextUtils.isEmpty(bluetoothLeDevice.getName())) {
                LogUtils.e("bluetoothLeDevice 11->" + bluetoothLeDevice.getName());
                if (bleAdapter.getDevicesByAddress().containsKey(bluetoothLeDevice.getAddress())) {
                    LogUtils.e("bluetoothLeDevice 33->" + bluetoothLeDevice.getName());
                } else {
                    LogUtils.e("bluetoothLeDevice 44->" + bluetoothLeDevice.getName());
                    bleAdapter.addDevice(bluetoothLeDevice);
                    bleAdapter.notifyDataSetChanged();
                }
            }
        } else {//已经绑定
            // With a binding, the bound device is kept out of the list. The stored MAC is compared
            // with getAddress() ignoring case.
            if (!tempMacAddress.equalsIgnoreCase(bluetoothLeDevice.getAddress()) && !TextUtils.isEmpty(bluetoothLeDevice.getName())) {//设备不是已经绑定的设备
                if (bleAdapter.getDevicesByAddress().containsKey(bluetoothLeDevice.getAddress())) {
                    LogUtils.e("bluetoothLeDevice 33->" + bluetoothLeDevice.getName());
                } else {
                    LogUtils.e("bluetoothLeDevice 22->" + bluetoothLeDevice.getName());
                    bleAdapter.addDevice(bluetoothLeDevice);
                    bleAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Left empty; this screen does nothing with the text.
     */
    @Override
    public void recordingContent(String text) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.search_ble_top_bar_back_iv:
                SearchBLEActivity.this.finish();
                break;
            // Unbinding disconnects GlobalState.lastBleDevice, resets the bound section and
            // version labels, empties the list, and wipes the stored name, MAC, firmware and
            // hardware. It also sets the stored battery value and clears the voice device.
            case R.id.search_ble_binded_state:
                LogManager.errorTagged(tag, "调用方控断开连接");
                BleConnectionManager.getInstance().disconnect(GlobalState.lastBleDevice);
                bindedStateView.setVisibility(View.GONE);
                mConnectLayout.setVisibility(View.GONE);
                noConnectTv.setVisibility(View.VISIBLE);
                connectTitleTv.setText("当前绑定");
                mFirmwareTv.setText("固件版本：");
                mHardwareTv.setText("硬件版本：");
                bleAdapter.clearDevices();
                PreferenceStore.putString("bleName", "");
                PreferenceStore.putString("bleMac", "");
                VoiceUtils.setBleDevice(null);
                PreferenceStore.putString("bleFirmware", "");
                PreferenceStore.putString("bleHardware", "");
                PreferenceStore.putFloat("bleBattery", (float) 2.85);
                // After 3000 ms the service is started again with needSearch, so scanning resumes
                // with no binding and the old device can be listed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent serviceIntent = new Intent(SearchBLEActivity.this, BleService.class);
                        serviceIntent.putExtra("needSearch", true);
                        startService(serviceIntent);
                    }
                },3000);
                break;
            // Without a connection, any last device is disconnected through BleManager and
            // "searchBleStop" is posted. "searchBle" is posted 2000 ms later, so the stop is
            // handled before the new search starts.
            case R.id.btn_ble_refrash:
                // Refresh does nothing while isBleConnected is set.
                if (GlobalState.isBleConnected) {//已经连接，不再刷新
                } else {
                    if (GlobalState.lastBleDevice != null) {
                        LogManager.errorTagged(tag, "调用方控断开连接");
                        BleManager.getInstance().disconnect();
                    }

                    // The 7 is passed as it stands to the "searchBleStop" handler.
                    BusUtils.post("searchBleStop", 7);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusUtils.post("searchBle", true);
                        }
                    },2000);
                }
                break;
            // A new dialog is built on each tap; the view's know text dismisses it, and the lambda
            // captures the local dialog.
            case R.id.search_ble_top_bar_help_iv:
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                View helpView = LayoutInflater.from(this).inflate(R.layout.dialog_ble_help, null);
                TextView knowTv = helpView.findViewById(R.id.search_ble_help_know_tv);
                knowTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setView(helpView);
                dialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Only the bound-device views are updated here; this method writes no preferences and opens no
     * connection.
     */
    @Override
    public void itemClick(String name, String macAddress) {
        LogManager.info(tag, "mac->" + macAddress + "    name->" + name);
        // Shows the bound section with the tapped device's name and MAC, the same views initViews
        // fills from preferences.
        noConnectTv.setVisibility(View.GONE);
        mConnectLayout.setVisibility(View.VISIBLE);
        bindedStateView.setVisibility(View.VISIBLE);
        bindedName.setText(name);
        bindedMac.setText(macAddress);
    }


    /**
     * Clearing on stop means the next visit starts with an empty list, which the scan started in
     * onResume fills again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("onStop");
        if (null != bleAdapter) {
            bleAdapter.clearDevices();
        }
    }
}
