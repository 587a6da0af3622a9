/*
 * Shows a scanned BLE device in a bottom-anchored dialog, lets the user bind it, and shows the
 * connection state as hidden, connecting, success or failure. The device comes from the intent
 * extra "BLUETOOTH_LE_DEVICE". The bind button stores the device's name and MAC, pairs it and
 * posts "bleBind" on the bus. bleConnectStateChange then redraws the dialog from the shared
 * GlobalState flags. A 6 s search timer turns a stalled attempt into failure, and a 3 s finish
 * timer closes the screen after a connection. Dismissing the dialog clears
 * GlobalState.connectedBleDevice and finishes the activity, and onDestroy cancels both timers and
 * unregisters from the bus.
 */
package com.alvevex.tmap.view.activity;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.vise.baseble.scan.BleScanner;
import com.vise.baseble.callback.BleOperationCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BleConnectionManager;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * description:蓝牙连接弹框
 */
public class BLEConnectActivity extends AppCompatActivity implements com.vise.baseble.scan.ScanCallback, BleOperationCallback {

    private static final String logTag = "BLEConnectActivity";

    /**
     * Parcelable device read from the intent in onCreate; it may be null, so every use below
     * checks it first.
     */
    private BluetoothLeDevice bleDevice;

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    private TextView bindText;
    private LinearLayout stateLayout;
    private TextView statusText;
    private ImageView connectionImage;
    private ImageView dialogImage;

    /**
     * Codes used only by updateStatusView. They are not the GlobalState.bleConnectStatus values,
     * where 2 means success and 3 failure.
     */
    private final int statusFail = 1;//失败
    private final int statusSuccess = 2;//成功
    private final int statusConnecting = 3;//正在连接
    private final int statusHidden = 4;//隐藏

    /**
     * Created once, on the first connecting state; cancelled by the success state and in
     * onDestroy.
     */
    private CountDownTimer searchTimer;//连接超时
    private CountDownTimer finishTimer;//延时关闭


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleDevice = getIntent().getParcelableExtra("BLUETOOTH_LE_DEVICE");

        LogManager.info(logTag, "onCreate----" + "TMapApplication.isFrount=" + TMapApplication.isFrount + ",bluetoothLeDevice=" + bleDevice);

        // finish() does not end onCreate, so the code below still runs; createDialog and the bind
        // button both check bleDevice for null.
        if (!TMapApplication.isFrount || bleDevice == null) {
            finish();
        }
        BusUtils.register(this);

        // Adds this activity to the application's stack unless that stack already contains the
        // class object.
        if (TMapApplication.getInstance().getActivityStack() != null) {
            if (!TMapApplication.getInstance().getActivityStack().contains(BLEConnectActivity.class)) {
                TMapApplication.getInstance().addActivity(this);
            }
        } else {
            TMapApplication.getInstance().addActivity(this);
        }


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // TYPE_PHONE is deprecated from Android O, where overlay windows must use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Set before the first refresh, so an unbound device with bleConnectStatus 4 shows as
        // failed rather than connecting.
        GlobalState.isBleDialogHasShow = true;
        //创建蒙板
        createDialog(R.layout.layout_ble_connect_dialog);
        // Records one page-view analytics event each time the screen is created.
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_蓝牙连接页面");

    }


    /**
     * 创建蒙板
     */
    public void createDialog(int layoutId) {
        LogManager.info(logTag, "createDialog----");
        dialogBuilder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);

        final ImageView dialog_close = contentView.findViewById(R.id.ble_connect_dialog_close);
        dialogImage = contentView.findViewById(R.id.ble_connect_dialog_image);
        // A null getName() leaves the layout's own image. ic_ble_connect2 is used when getName()
        // contains GlobalState.LOG_TAG_KEY, ignoring case.
        if (bleDevice != null && bleDevice.getName() != null) {
            if (bleDevice.getName().toLowerCase().equalsIgnoreCase(GlobalState.LOG_TAG_KEY.toLowerCase()) || bleDevice.getName().toLowerCase().contains(GlobalState.LOG_TAG_KEY.toLowerCase())) {
                dialogImage.setImageResource(R.drawable.ic_ble_connect2);
            } else {
                dialogImage.setImageResource(R.drawable.ic_ble_connect);
            }
        }
        statusText = contentView.findViewById(R.id.ble_connect_dialog_tv);
        bindText = contentView.findViewById(R.id.ble_connect_dialog_bind_tv);
        stateLayout = contentView.findViewById(R.id.ll_ble_state);
        connectionImage = contentView.findViewById(R.id.iv_ble_connection);

        dialogBuilder.setView(contentView);
        dialog = dialogBuilder.create();
        // Outside taps do not cancel the dialog itself, so it closes only through the close
        // button, dismissal in onDestroy, or other code that calls dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setDimAmount(0.3f);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);


        // The width is the display width minus 50 px, so a 1080 px display gives 1030. Because
        // gravity is BOTTOM, y lifts the dialog 14 px off the bottom edge.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params2 = dialog.getWindow().getAttributes();
        params2.width = d.getWidth() - 50;
        params2.y = 14;
        dialog.getWindow().setAttributes(params2);

        // Runs on every dismissal, including the one in onDestroy, so leaving this screen always
        // clears the shared connected device.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GlobalState.connectedBleDevice = null;
                LogManager.info(logTag, "onDismiss----");
                finish();
            }
        });
        //初始化状态
        updateStatusView(statusHidden);
        // Any tap on the dialog body records its time in GlobalState.lastTouchTimeMs.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis();
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.info(logTag, "关闭按钮---" + (dialog != null));
                // Closing while not connected sets bleConnectStatus to 3, which refreshDialogState
                // shows as failure.
                if (!GlobalState.isBleConnected) {
                    GlobalState.bleConnectStatus = 3;
                }
                if (dialog != null) {
                    // Clears the application-wide flag before dismissing; the dismiss listener
                    // then finishes the activity.
                    TMapApplication.isBleshowDialog = false;
                    dialog.dismiss();
                }
            }
        });
        bindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.info(logTag, "绑定按钮---(bluetoothLeDevice != null)=" + (bleDevice != null));
                // Order matters: the connecting state starts the search timer first. getName() and
                // getAddress() are then stored as "bleName" and "bleMac", which
                // subscribeCharacteristics requires, before connecting and posting "bleBind".
                if (bleDevice != null) {
                    updateStatusView(statusConnecting);
                    PreferenceStore.putString("bleName", bleDevice.getName());
                    PreferenceStore.putString("bleMac", bleDevice.getAddress());
                    VoiceUtils.pairDevice(bleDevice);
                    BusUtils.post("bleBind", bleDevice);
                }
            }
        });
    }

    /**
     * While connected, this marks the dialog as shown and schedules the 3 s close, then redraws
     * the status. Each connected call starts a new finish timer.
     */
    public void bleConnectStateChange() {
        LogManager.errorTagged(logTag, "bleConnectStateChange--" + "Constants.isBleConnect=" + GlobalState.isBleConnected +
                ",bleConnectStatue=" + GlobalState.bleConnectStatus + ",bleScanStatus=" + GlobalState.bleScanStatus);
        if (GlobalState.isBleConnected) {
            GlobalState.isBleDialogHasShow = true;
            startFinishTimer();
        }
        refreshDialogState();
    }

    /**
     * 刷新dialog  做了颜色、文字、icon处理
     */
    private void refreshDialogState() {
        // A stored "bleMac" means the device was bound before. Bound: connected gives success,
        // bleConnectStatus 1, 4 or 5 gives connecting, anything else gives failure. Unbound:
        // decided by bleConnectStatus alone, and values outside 0–5 leave the view as it is.
        String ble_mac = PreferenceStore.getString("bleMac", "");
        // Example for an unbound device: bleConnectStatus 1, bleScanStatus 0 and no
        // connectedBleDevice lead to case 1 and then to failure.
        LogManager.errorTagged(logTag, "refreshDialogState-----" + "ble_mac=" + ble_mac +
                ",Constants.isBleConnect=" + GlobalState.isBleConnected + ",IS_APP_START_N_MINUTES=" + GlobalState.isAppStartNMinutes +
                ",bleConnectStatue=" + GlobalState.bleConnectStatus + ",IS_BLE_DIALOG_HAS_SHOW=" + GlobalState.isBleDialogHasShow +
                ",SEARCHED_BLUETOOTH_DEVICE=" + GlobalState.connectedBleDevice + ",bleScanStatus=" + GlobalState.bleScanStatus);
        if (!TextUtils.isEmpty(ble_mac)) {//已经绑定过
            if (GlobalState.isBleConnected) {//连接成功
                updateStatusView(statusSuccess);

            } else if (GlobalState.bleConnectStatus == 1 || GlobalState.bleConnectStatus == 4 || GlobalState.bleConnectStatus == 5) {
                updateStatusView(statusConnecting);
            } else {
                updateStatusView(statusFail);
            }
        } else {//未绑定过
            switch (GlobalState.bleConnectStatus) {
                case 0:
                    updateStatusView(statusFail);
                    break;
                case 1:
                    // Status 1 counts as connecting only while a scan is running (scan status 1)
                    // or a device has already been found.
                    if (GlobalState.bleScanStatus == 1 || GlobalState.connectedBleDevice != null) {
                        updateStatusView(statusConnecting);
                    } else {
                        updateStatusView(statusFail);
                    }
                    break;
                case 2://连接成功
                    updateStatusView(statusSuccess);
                    break;
                case 3:
                    updateStatusView(statusFail);
                    break;
                case 4:
                    if (GlobalState.isBleDialogHasShow) {//已经弹过
                        updateStatusView(statusFail);
                    } else {//没弹过
                        updateStatusView(statusConnecting);
                    }
                    break;
                case 5:
                    updateStatusView(statusConnecting);
                    break;
            }
        }
    }

    /**
     * Requires a GATT connection whose services were discovered and a stored "bleMac". Without the
     * MAC it disconnects at once and subscribes nothing.
     */
    private void subscribeCharacteristics(com.vise.baseble.core.BleConnectResult profile) {
        List<BluetoothGattService> services = profile.getBluetoothGatt().getServices();
        String ble_mac = PreferenceStore.getString("bleMac", "");
        LogManager.errorTagged(logTag, "======111============" + PreferenceStore.getString("bleMac", ""));
        if (TextUtils.isEmpty(ble_mac)) {
            LogManager.errorTagged(logTag, "调用方控断开连接");
            //本地没有存储设备，直接进行本地断开连接操作
            com.vise.baseble.BleManager.getInstance().disconnect();
            return;
        }
        // Only the first service whose UUID exactly equals GlobalState.BLE_SERVICE_UUID is
        // handled. Characteristic UUIDs are compared ignoring case.
        for (BluetoothGattService service : services) {
            LogManager.errorTagged(logTag, "===" + service.getUuid() + "   === " + Arrays.toString(service.getCharacteristics().toArray()));

            //通过UUID将我们需要的uuid找到进行注册
            if (service.getUuid().toString().equals(GlobalState.BLE_SERVICE_UUID)) {
                LogManager.errorTagged(logTag, "==到这了==" + service.getUuid());
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    String uuid = characteristic.getUuid().toString();
                    LogManager.errorTagged(logTag, "==韩哈哈==" + uuid);
                    if (uuid.equalsIgnoreCase(GlobalState.BLE_CHAR_NOTIFY_UUID)) {
                        LogManager.errorTagged(logTag, "==呵呵呵==" + uuid);
                        // The notify characteristic alone marks the link as connected: last device
                        // set, isBleConnected true, bleConnectStatus 2, and "bleStateChange"
                        // posted.
                        GlobalState.lastBleDevice = bleDevice;
                        GlobalState.isBleConnected = true;
                        GlobalState.bleConnectStatus = 2;
                        BusUtils.post("bleStateChange");
                        // The connect sound and the scan stop are posted to the UI thread, so they
                        // run there whichever thread calls this method.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VoiceUtils.playSound(TMapApplication.getAppContext(), R.raw.connect);
                                BLEConnectActivity.this.stopSearch();
                            }
                        });
                        // The write callback only logs; it has no effect on state.
                        BleConnectionManager.getInstance().setWriteCallback(new com.vise.baseble.callback.StringPairCallback() {
                            @Override
                            public void onResult(final String result, final String type) {
                                LogManager.errorTagged(logTag, "BluetoothDeviceManager的回调--" + "DataChange---onCharacteristicChanged");
                            }
                        });

                        // Incoming data goes to this activity, whose onSuccess and onFailure are
                        // empty, so received payloads are dropped here.
                        BleConnectionManager.getInstance().setDataCallback(this);
                        // Every matching characteristic gets the same steps: set this activity as
                        // the data callback, enable PROPERTY_NOTIFY, then call setNotifyEnabled
                        // with false. Only the notify characteristic also changes the connection
                        // state.
                        BleConnectionManager.getInstance().enableNotify(bleDevice, PropertyType.PROPERTY_NOTIFY, service.getUuid(), characteristic.getUuid(), null);
                        BleConnectionManager.getInstance().setNotifyEnabled(bleDevice, false);
                    } else if (uuid.equalsIgnoreCase(GlobalState.BLE_CHAR_READ_UUID)) {
                        BleConnectionManager.getInstance().setDataCallback(this);
                        BleConnectionManager.getInstance().enableNotify(bleDevice, PropertyType.PROPERTY_NOTIFY, service.getUuid(), characteristic.getUuid(), null);
                        BleConnectionManager.getInstance().setNotifyEnabled(bleDevice, false);

                    } else if (uuid.equalsIgnoreCase(GlobalState.BLE_CHAR_INDICATE_UUID)) {
                        BleConnectionManager.getInstance().setDataCallback(this);
                        BleConnectionManager.getInstance().enableNotify(bleDevice, PropertyType.PROPERTY_NOTIFY, service.getUuid(), characteristic.getUuid(), null);
                        BleConnectionManager.getInstance().setNotifyEnabled(bleDevice, false);

                    }

                }
                //只处理第一个匹配的服务
                return;
            }
        }

    }


    /**
     * 停止搜索设备
     */
    private void stopSearch() {
        LogManager.errorTagged(logTag, "blsSearchStop---停止扫描");
        // Builds a new BleScanner around this activity as the scan callback and hands it to
        // stopScan.
        BleScanner bleScanner = new BleScanner(this);
        com.vise.baseble.BleManager.getInstance().stopScan(bleScanner);
    }


    /**
     * Shows the status row for fail, success and connecting, and the bind button only when hidden.
     * Fail and success record one analytics event each time they are shown.
     */
    private void updateStatusView(int status) {
        LogManager.info(logTag, "switchBindStatus---status=" + status);
        switch (status) {
            case statusFail://失败
                stateLayout.setVisibility(View.VISIBLE);
                bindText.setVisibility(View.GONE);
                updateStatusView("请检查设备状态后重试", R.drawable.ble_connect_dialog_fail, R.color.color_6E7580);
                BuriedPointDao.saveBuriedPoint("蓝牙连接_弹出弹窗连接_连接失败");
                break;
            case statusSuccess://成功
                // Cancelling here stops the 6 s timeout from later turning a success into failure.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
                stateLayout.setVisibility(View.VISIBLE);
                bindText.setVisibility(View.GONE);
                updateStatusView("完成", R.drawable.ble_connect_dialog_success, R.color.color_setting_font);
                BuriedPointDao.saveBuriedPoint("蓝牙连接_弹出弹窗连接_连接成功");
                break;
            case statusConnecting://连接中
                // The timer starts before the view changes. After the first call it is a no-op,
                // because searchTimer stays non-null.
                startSearchTimer();
                stateLayout.setVisibility(View.VISIBLE);
                bindText.setVisibility(View.GONE);
                updateStatusView("正在连接", R.drawable.ic_on_connection, R.color.color_setting_font);
                break;
            case statusHidden://隐藏
                stateLayout.setVisibility(View.GONE);
                bindText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 更新状态
     *
     * @param text  状态文字
     * @param image 图标资源
     * @param color 文字颜色资源
     */
    private void updateStatusView(String text, int image, int color) {
        statusText.setText(text);
        // Only the connecting text takes the animated path: the drawable is loaded as a GIF into
        // connectionImage and the text icon is cleared. Any other text shows the drawable as a
        // static left icon.
        if ("正在连接".equals(text)) {
            statusText.setCompoundDrawables(null, null, null, null);
            connectionImage.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(image).into(connectionImage);
        } else {
            Drawable left = ResourcesCompat.getDrawable(getResources(), image, null);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            statusText.setCompoundDrawables(left, null, null, null);
            connectionImage.setVisibility(View.GONE);
        }
        int color1 = ResourcesCompat.getColor(getResources(), color, null);
        statusText.setTextColor(color1);
    }


    /**
     * 3秒后finish()
     */
    private void startFinishTimer() {
        // Runs for 3000 ms with 1000 ms ticks that do nothing, then finishes the activity.
        // onDestroy cancels it if the screen closes first.
        finishTimer = new CountDownTimer(3 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                finish();
            }
        };
        finishTimer.start();
    }

    /**
     * 6秒后仍未连接则显示失败
     */
    private void startSearchTimer() {
        // searchTimer is reset to null only in onDestroy, so the 6 s timeout runs at most once per
        // activity instance. A second bind attempt gets no new timeout.
        if (searchTimer == null) {
            searchTimer = new CountDownTimer(6 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    try {
                        // The failure state is shown only if the shared flag still reports no
                        // connection when the 6 s run out.
                        if (!GlobalState.isBleConnected) {
                            updateStatusView(statusFail);
                        }
                    } catch (Exception e) {
                    }
                }
            };
            searchTimer.start();
        }
    }


    @Override
    protected void onDestroy() {
        LogManager.info(logTag, "onDestroy---");
        super.onDestroy();
        // Hands this activity to TMapApplication, the counterpart of the addActivity call in
        // onCreate.
        TMapApplication.getInstance().finishCurrentActivity(this);
        if (dialog != null) {
            // Dismissing here also fires the dismiss listener, so GlobalState.connectedBleDevice
            // is cleared even when the activity ends another way.
            dialog.dismiss();
        }
        // The timers are cancelled and cleared so that their onFinish callbacks cannot touch views
        // or call finish after destruction.
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        BusUtils.unregister(this);
    }


    /**
     * The operation callbacks have empty bodies, so results and errors routed to this activity are
     * ignored.
     */
    @Override
    public void onSuccess(byte[] data, com.vise.baseble.core.BleResponse bleResponse, BluetoothLeDevice bluetoothLeDevice) {

    }

    @Override
    public void onFailure(BleException exception) {

    }


    /**
     * The scan callbacks are empty as well; this screen does not react to scan events.
     */
    @Override
    public void onScanTimeout() {

    }

    @Override
    public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {

    }

    @Override
    public void onScanFinish(com.vise.baseble.model.ScanResultList scanResultList) {

    }

    @Override
    public void onScanResult(int status, String info, Object data) {

    }

}
