/*
 * Runs Bluetooth LE scans through BleManager, hands devices whose names contain
 * GlobalState.LOG_TAG to a ScanCallback, and keeps GlobalState flags and bus events in step with
 * scan activity. startScan reads the static scanEnabled switch. When it is on, startScan clears
 * the results, schedules a single timed stop or a repeating stop-report-restart cycle on handler,
 * then starts scanning; when it is off, it cancels those tasks and stops. Every usable onLeScan
 * result pushes back a watchdog message on timeoutHandler, so a scan that goes silent is reported
 * finished. Subclasses override filter with their own matching rule.
 */
package com.vise.baseble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.vise.baseble.BleManager;
import com.vise.baseble.common.BleScanConfig;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.ScanResultList;
import com.alvevex.tmap.Interface.ScanListener;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;

/**
 * @Description: 基础扫描类
 * 开启关闭扫描
 * 设备过滤
 * 停止释放
 *  搜索结果回调ScanListener
 *
 *
 */
public class BleScanner implements BluetoothAdapter.LeScanCallback, DeviceFilter, ScanListener {
    /**
     * Static, so one switch is shared by every scanner instance and subclass; startScan reads it
     * to choose between starting and stopping, and onLeScan stores nothing while it is false.
     */
    public static boolean scanEnabled = true;
    /**
     * 是否正在扫描
     */
    public static boolean scanning = false;

    /**
     * Message code for the watchdog on timeoutHandler; only messages with this code are removed or
     * acted on.
     */
    private static final int SCAN_TIMEOUT_MSG = 200;
    protected ScanCallback callback;
    /**
     * Devices collected since the last startScan or release; the timed stop and each repeat cycle
     * pass this same list to onScanFinish.
     */
    protected ScanResultList scanResult;
    private boolean started = false;

    /**
     * Both handlers bind to the looper of the constructing thread, so the scheduled stop and
     * repeat tasks and the watchdog run there; Looper.myLooper() is null on a thread without a
     * looper.
     */
    protected Handler handler = new Handler(Looper.myLooper());
    /**
     * Watchdog: when SCAN_TIMEOUT_MSG arrives the scan is marked stopped in GlobalState, bus
     * events are posted and the callback gets code 10. It calls callback.onScanResult directly,
     * not this class's onScanResult, so it does not itself switch scanning off.
     */
    protected Handler timeoutHandler = new Handler(Looper.myLooper()) {//构造与当前线程相关联的handler
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCAN_TIMEOUT_MSG) {
                LogManager.errorTagged(tag,"扫描回调已经10s没有回调了，把扫描状态设置为：未扫描");
                GlobalState.bleScanStatus = 0;
                // Only one of the two finish events is posted, with scan_finish taking priority;
                // searchBleStop is posted either way.
                if (GlobalState.needNotifyScanFinish) {
                    BusUtils.post("scan_finish");
                } else if (GlobalState.needNotifyRemoteScanStop) {
                    BusUtils.post("search_remote_scan_stop");
                }
                BusUtils.post("searchBleStop",12);
                if (callback != null) {
                    callback.onScanResult(10, "扫描结束", null);
                }
            }
            super.handleMessage(msg);
        }
    };
    private String tag = "ScanCallback";//TAG
    /**
     * Limits searchingBle bus posts to one per 10 seconds.
     */
    private long lastSearchingTime = 0l;//最近一次搜索时间
    /**
     * Lets the watchdog be re-armed no more than once per 3 seconds.
     */
    private long lastResetTime = 0l;//最近一次重置超时时间
    /**
     * Private and not reassigned anywhere in this class, so the version 2 branches are the ones
     * that run.
     */
    private int scanVersion = 2;///申请扫描版本(1,2)
    private long lastLogTime = 0l;//扫描打印log的时间
    /**
     * Counts throttled log entries from onLeScan; reaching 10 posts the finish events. Reset to 0
     * whenever a scan is started or restarted.
     */
    private int scanCount=0;

    /**
     * A null callback is rejected at once with NullPointerException, so callback is non-null after
     * construction.
     */
    public BleScanner(ScanCallback scanCallback) {
        callback = scanCallback;
        if (callback == null) {
            throw new NullPointerException("this scanCallback is null!");
        }
        this.scanResult = new ScanResultList();
    }

    /**
     *  启用或禁止扫描开关
     */
    public BleScanner setScanEnabled(boolean enabled) {
        // Only records the flag for all instances; nothing starts or stops until startScan is
        // called, which is why onScanResult chains the two.
        scanEnabled = enabled;
        LogUtils.i(new Object[]{"BleService", "============start scan 000==========isScan=" + scanEnabled + "     isScanning=" + scanning});
        return this;
    }

    /**
     * 扫描状态
     */
    public boolean isScanning() {
        return scanning;
    }

    /**
     * 根据扫描开关开始或停止扫描
     */
    public void startScan(int code) {
        // Timed stop and repeat cycle are scheduled before the scan begins; with scanTimeout above
        // 0 the repeat interval is ignored, and with both at 0 or below the scan runs until
        // startScan is called with scanEnabled false.
        LogManager.errorToFileTagged(tag, "BleService===========start scan==========isScan=" + scanEnabled + " isScanning=" + scanning + " stype=" + code);
        if (scanEnabled) {
            LogManager.startSysLogDumpDelayed(10000L);
            // Results from an earlier scan are dropped so onScanFinish only reports this run.
            this.scanResult.clear();
            LogManager.errorToFileTagged(tag, "scan--扫描设备--getScanTimeout=" + BleScanConfig.getInstance().getScanTimeout() + " getScanRepeatInterval=" + BleScanConfig.getInstance().getScanRepeatInterval());
            if (BleScanConfig.getInstance().getScanTimeout() > 0) {
                // One-shot stop after getScanTimeout milliseconds, e.g. 10000 gives ten seconds:
                // stop the scan, then report the list if it holds devices, otherwise report a
                // timeout.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so isScanning reports false while the stop and report run.
                        scanning = false;
                        LogManager.errorToFileTagged(tag, "scan--扫描设备--getBluetoothAdapter=" + BleManager.getInstance().getBluetoothAdapter() + " version=" + scanVersion);
                        // Version 1 stops through the adapter directly and clears bleScanStatus
                        // here; version 2 leaves stopping to BleManager.stopLeScan.
                        if (scanVersion == 1) {
                            if (BleManager.getInstance().getBluetoothAdapter() != null) {
                                LogManager.errorToFileTagged(tag, "scan--扫描设备--stopLeScan");
                                BleManager.getInstance().getBluetoothAdapter().stopLeScan(BleScanner.this);
                                GlobalState.bleScanStatus = 0;
                            }
                        } else if (scanVersion == 2) {
                            LogManager.errorToFileTagged(tag, "scan--扫描设备--stopLeScan1");
                            BleManager.getInstance().stopLeScan(BleScanner.this);
                        }
                        if (scanResult.getDeviceList() != null && scanResult.getDeviceList().size() > 0) {
                            LogManager.errorToFileTagged(tag, "scan--扫描设备--onScanFinish");
                            callback.onScanFinish(scanResult);
                        } else {
                            LogManager.errorToFileTagged(tag, "scan--扫描设备--onScanTimeout");
                            callback.onScanTimeout();
                        }
                    }
                }, (long) BleScanConfig.getInstance().getScanTimeout());
            }else if (BleScanConfig.getInstance().getScanRepeatInterval() > 0) {//间隔扫描
                LogManager.errorToFileTagged(tag, "scan--扫描设备--getScanRepeatInterval() > 0");
                // Repeating cycle of stop, report, restart and reschedule; it keeps running until
                // release() or a disabled startScan clears the handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanning = false;
                        LogManager.errorToFileTagged(tag, "scan--扫描设备--间隔扫描");
                        if (scanVersion == 1) {
                            LogManager.errorToFileTagged(tag, "scan--扫描设备--stopLeScan=getBluetoothAdapter=" + BleManager.getInstance().getBluetoothAdapter());
                            if (BleManager.getInstance().getBluetoothAdapter() != null) {
                                BleManager.getInstance().getBluetoothAdapter().stopLeScan(BleScanner.this);
                                GlobalState.bleScanStatus = 0;
                            }
                        } else if (scanVersion == 2) {
                            LogManager.errorToFileTagged(tag, "scan--扫描设备--stopScan1");
                            BleManager.getInstance().stopLeScan(BleScanner.this);
                        }
                        // The list is not cleared between cycles, so each report holds everything
                        // gathered since startScan.
                        if (scanResult.getDeviceList() != null && scanResult.getDeviceList().size() > 0) {
                            LogManager.errorToFileTagged(tag, "scan--扫描设备--onScanFinish");
                            callback.onScanFinish(scanResult);
                        } else {
                            LogManager.errorToFileTagged(tag, "scan--扫描设备--onScanTimeout");
                            callback.onScanTimeout();
                        }
                        // The restart differs from the initial start only in the first argument to
                        // BleManager.startLeScan: 1 here, 2 in the initial start.
                        scanning = true;
                        if (scanVersion == 1) {
                            if (BleManager.getInstance().getBluetoothAdapter() != null) {
                                LogManager.errorToFileTagged(tag, "scan--扫描设备--开始蓝牙扫描startLeScan=version=" + scanVersion);
                                scanCount=0;
                                BleManager.getInstance().getBluetoothAdapter().startLeScan(BleScanner.this);
                            }
                        } else if (scanVersion == 2) {
                            scanCount=0;
                            LogManager.errorToFileTagged(tag, "scan--扫描设备--开始蓝牙扫描startLeScan1=version=" + scanVersion);
                            BleManager.getInstance().startLeScan(1, BleScanner.this);
                        }
                        // Each cycle reads its delay from BleScanConfig again, so a changed
                        // interval takes effect from the next cycle.
                        handler.postDelayed(this, (long) BleScanConfig.getInstance().getScanRepeatInterval());
                    }
                }, (long) BleScanConfig.getInstance().getScanRepeatInterval());
            }
            // The flag is set before the platform call, and scanCount restarts so the ten-count in
            // onLeScan begins fresh.
            scanning = true;
            LogManager.errorToFileTagged(tag, "scan--扫描设备"+scanVersion);
            if (scanVersion == 1) {
                if (BleManager.getInstance().getBluetoothAdapter() != null) {
                    LogManager.errorToFileTagged(tag, "scan--扫描设备--开始蓝牙扫描startLeScan");
                    scanCount=0;
                    BleManager.getInstance().getBluetoothAdapter().startLeScan(BleScanner.this);
                }
            } else if (scanVersion == 2) {
                scanCount=0;
                LogManager.errorToFileTagged(tag, "scan--扫描设备--开始蓝牙扫描startLeScan1");
                BleManager.getInstance().startLeScan(2, BleScanner.this);
            }
        } else {
            // Cancels the pending timed stop or repeat cycle, so neither can report or restart
            // scanning after this stop.
            handler.removeCallbacksAndMessages(null);
            scanning = false;
            LogManager.errorToFileTagged(tag, "scan--扫描设备--getBluetoothAdapter=" + BleManager.getInstance().getBluetoothAdapter());
            // With no adapter nothing below runs: no stop call, no GlobalState update and no
            // bleStateChange event.
            if (BleManager.getInstance().getBluetoothAdapter() != null) {
                LogManager.info(tag, "stopScan======停止扫描======isScan=" + scanEnabled + "     isScanning=" + scanning);
                if (scanVersion == 1) {
                    LogManager.errorToFileTagged(tag, "scan--扫描设备--stopLeScan=version=" + scanVersion);
                    BleManager.getInstance().getBluetoothAdapter().stopLeScan(BleScanner.this);
                    GlobalState.bleScanStatus = 0;
                } else if (scanVersion == 2) {
                    // The connect status is cleared only when no connection is up, so stopping a
                    // scan does not mark a live link as down.
                    if (!GlobalState.isBleConnected) {
                        GlobalState.bleConnectStatus = 0;
                    }
                    if (GlobalState.needNotifyScanFinish) {
                        BusUtils.post("scan_finish");
                    }
                    LogManager.errorToFileTagged(tag, "scan--扫描设备--stopScan1=isBleConnect=" + GlobalState.isBleConnected);
                    BleManager.getInstance().stopLeScan(BleScanner.this);
                }
                BusUtils.post("bleStateChange");
            }
        }
    }


    /**
     * Stop scan ble device
     */
    public BleScanner release() {
        LogManager.errorToFileTagged(tag, "removeHandlerMsg---------(handler2!=null)=" + (timeoutHandler != null));
        // Cancels every pending task on handler and the watchdog, empties the results and resets
        // BleManager's scan, but leaves scanEnabled and scanning unchanged.
        handler.removeCallbacksAndMessages(null);
        this.scanResult.clear();
        BleManager.getInstance().resetScan();
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(SCAN_TIMEOUT_MSG);
        }
        return this;
    }

    /**
     * 扫描回调
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // Runs for every platform scan result: updates GlobalState, counters and the watchdog,
        // then stores and reports only tagged devices while scanning is enabled.
        try {
            // A pending reset request is served once and cleared, before the result is checked.
            if(GlobalState.needResetScan){
                GlobalState.needResetScan = false;
                BleManager.getInstance().resetScan();
            }
            //广播数据不为空且广播数据长度不为0才回调
            if (bluetoothDevice == null||scanRecord==null || scanRecord.length==0) {
                return;
            }
            // These flags and the watchdog below are updated for every result with a device and a
            // non-empty record, whether or not the device is kept; other results do not re-arm the
            // watchdog.
            GlobalState.isScanResultReceived=true;
            GlobalState.bleScanStatus=1;
            GlobalState.bleConnectStatus=1;

            if (bluetoothDevice.getName() != null) {
                // Tagged devices are logged on every result and are not counted; untagged and
                // unnamed results share the once-per-minute log, lastLogTime and scanCount.
                if (bluetoothDevice.getName().contains(GlobalState.LOG_TAG)) {
                    LogManager.errorToFileTagged(tag, "scan--扫描设备--onLeScan---2---- name=" + bluetoothDevice.getName() + " bluetoothDevice=" + bluetoothDevice + "  (handler2!=null)=" + (timeoutHandler != null));
                } else if (lastLogTime == 0l || (lastLogTime > 0l && System.currentTimeMillis() - lastLogTime >= 60 * 1000)) {
                    lastLogTime = System.currentTimeMillis();
                    LogManager.errorToFileTagged(tag, "scan--扫描设备--onLeScan---2---- name=" + bluetoothDevice.getName());
                    // scanCount rises at most once per 60 seconds, so the tenth count comes at
                    // least nine minutes after the first (counts at 0, 60, ..., 540 s); it then
                    // resets and posts the same finish events as the watchdog, without stopping
                    // the platform scan here.
                    scanCount++;
                    if(scanCount==10){
                        scanCount=0;
                        LogManager.errorToFileTagged(tag, "scan--扫描设备超过十分钟扫描结束，避免被系统强制停止扫描导致无法开启扫描"+GlobalState.needNotifyScanFinish+" "+GlobalState.isBleConnected);
                        if (GlobalState.needNotifyScanFinish) {
                            if(!GlobalState.isBleConnected){
                                LogManager.errorToFileTagged(tag, "Constants.bleConnectStatue = 0");
                                GlobalState.bleConnectStatus=0;
                            }
                            BusUtils.post("scan_finish");
                        } else if (GlobalState.needNotifyRemoteScanStop) {
                            BusUtils.post("search_remote_scan_stop");
                        }
                        BusUtils.post("searchBleStop",12);
                    }
                }
            } else {
                // Same throttle and count for results whose device has no name.
                if (lastLogTime == 0l || (lastLogTime > 0l && System.currentTimeMillis() - lastLogTime >= 60 * 1000)) {
                    LogManager.errorToFileTagged(tag, "扫描打印时间=connectTime=" + lastLogTime + "  " + (System.currentTimeMillis() - lastLogTime));
                    lastLogTime = System.currentTimeMillis();
                    scanCount++;
                    LogManager.errorToFileTagged(tag, "scan--扫描设备--onLeScan---3----扫描成功未获取到设备 name=" + bluetoothDevice+" scanNum="+scanCount);
                    if(scanCount==10){
                        scanCount=0;
                        LogManager.errorToFileTagged(tag, "scan--扫描设备超过十分钟扫描结束，避免被系统强制停止扫描导致无法开启扫描"+GlobalState.needNotifyScanFinish+" "+GlobalState.isBleConnected);
                        if (GlobalState.needNotifyScanFinish) {
                            if(!GlobalState.isBleConnected){
                                LogManager.errorToFileTagged(tag, "Constants.bleConnectStatue = 0");
                                GlobalState.bleConnectStatus=0;
                            }
                            BusUtils.post("scan_finish");
                        } else if (GlobalState.needNotifyRemoteScanStop) {
                            BusUtils.post("search_remote_scan_stop");
                        }
                        BusUtils.post("searchBleStop",12);
                    }
                }
            }
            // The watchdog is re-armed at most every 3 seconds and fires 20 seconds after the last
            // re-arm, so it triggers 17 to 20 seconds after the last result. Example: re-armed at
            // t=0, a result at t=2.9 s does not re-arm, and if none follow it fires at t=20 s.
            if (lastResetTime == 0l || (System.currentTimeMillis() - lastResetTime) > 3000l) {
                //每3秒重置超时回调
                lastResetTime = System.currentTimeMillis();
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(SCAN_TIMEOUT_MSG);
                    timeoutHandler.sendEmptyMessageDelayed(SCAN_TIMEOUT_MSG, 20 * 1000l);//20秒还没收到搜索回调，就认为搜索结束
                }
            }
            // Past this point a disabled scan has only kept the watchdog and counters alive;
            // nothing is stored or reported.
            if (!scanEnabled) {
                return;
            }
            // searchingBle is posted at most once per 10 seconds, even for devices that are then
            // dropped.
            if ((System.currentTimeMillis() - lastSearchingTime) > 10 * 1000L) {
                lastSearchingTime = System.currentTimeMillis();
                BusUtils.post("searchingBle");
            }
            // Devices without a name, or whose name lacks GlobalState.LOG_TAG, are dropped here:
            // the same rule that filter applies.
            if (bluetoothDevice == null||TextUtils.isEmpty(bluetoothDevice.getName())) {
                return;
            }
            if (!bluetoothDevice.getName().contains("" + GlobalState.LOG_TAG)) {
                return;
            }
            BluetoothLeDevice bluetoothLeDevice =
                    new BluetoothLeDevice(bluetoothDevice, rssi, scanRecord, System.currentTimeMillis());
            if (!scanEnabled) {
                return;
            }
            // The device is stored for the end-of-scan report and also handed to the callback at
            // once.
            scanResult.addDevice(bluetoothLeDevice);
            callback.onDeviceFound(bluetoothLeDevice);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps a device only if its name is non-empty and contains GlobalState.LOG_TAG; null input or
     * any other name gives null.
     */
    @Override
    public BluetoothLeDevice filter(BluetoothLeDevice deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        String deviceName = deviceInfo.getName();
        if (!TextUtils.isEmpty(deviceName)&&deviceName.contains(GlobalState.LOG_TAG)) {
            LogManager.errorTagged(tag, "onFilter--设备名称3=" + deviceName + ",address=" + deviceInfo.getAddress());
            return deviceInfo;
        }
        return null;
    }

    /**
     * Codes -1 and 10 turn the shared switch off and run startScan's stop branch before the code
     * is forwarded; every code, these included, reaches the callback.
     */
    @Override
    public void onScanResult(int code, String message, Object extra) {
        LogManager.errorTagged(tag, "onScanResult----code=" + code + ",ob=" + message + ",object=" + extra);
        if (-1 == code) {
            setScanEnabled(false).startScan(0);
        }else if (10 == code) {
            setScanEnabled(false).startScan(0);
        }
        if (callback != null) {
            callback.onScanResult(code, message, extra);
        }
    }
}
