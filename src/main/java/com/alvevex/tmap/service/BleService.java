/*
 * Keeps a Bluetooth LE device found, connected and listened to, and turns the codes it sends into
 * app actions; the device's MAC is stored in the "bleMac" preference. onCreate and initBle build
 * the scanner and schedule a repeating tick, and scans start from onStartCommand, from the tick or
 * from bus posts. onDeviceFound connects the bound address, connectDevice checks the GATT service
 * and subscribes to its characteristics, and onSuccess decodes each notification into key
 * handling, a battery voltage or version strings. Key codes pass a long chain of pending-state
 * checks, then reach dealBleClick through the "homeOpen" bus tag and handleFrontKey by a direct
 * call. State is shared through static fields of GlobalState and TalkieLocationManager and through
 * PreferenceStore, and other components reach the service only through BusUtils tags. The same
 * tick dims the screen after five minutes with no recorded activity and brings it back when
 * activity resumes.
 */
package com.alvevex.tmap.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.vise.baseble.scan.ScanCallback;
import com.vise.baseble.scan.BleScanner;
import com.vise.baseble.callback.BleOperationCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.api2.PromotionApi;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.ScanResult;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.call.CallSchemeManager;
import com.alvevex.tmap.mediaplayer.MyMediaPlayerService;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.BleConnectionManager;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.utils.TimerHelper;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.ChatMeActivity;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.LunchActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.activity.wechat.WechatDialog;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSend;
import com.alvevex.tmap.view.activity.wechat.WechatPerOpen;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * A started, unbound service. ScanCallback makes it the receiver of scan events from BleScanner.
 * BleOperationCallback makes it the data callback for every characteristic subscribed in
 * connectDevice. IntegralInfoView lets it be the view of the IntegralPresenter built in onCreate.
 * Of the presenter callbacks, only addIntegralSuccess does anything, and it only logs.
 */
public class BleService extends Service implements ScanCallback, BleOperationCallback, IntegralInfoView {

    /**
     * Holds the current low-battery dialog, so showBatteryLowDialog can dismiss it before creating
     * a new one. dismissBatteryDialog sets it back to null.
     */
    private StateTipDialog batteryDialog;
    /**
     * Advanced once per second by batteryTimer's onTick.
     */
    TimerHelper timerHelper;
    /**
     * The one scanner instance created in initBle. It is passed to every startScan and stopScan
     * call on the library manager, so a stop always refers to the same callback that started the
     * scan.
     */
    private BleScanner scanCallback;
    private BluetoothGattService gattService;
    private IntegralPresenter integralPresenter;
    /**
     * Cached copy of the "bleMac" preference. It is re-read just before most uses, because the
     * binding can change outside this class. An empty string means no device is bound, and the
     * scan and connect paths test for that with TextUtils.isEmpty.
     */
    private String bindedMac = "";
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the service; the system creates services on the main thread. It is used to post
     * UI work (sounds, toasts, preference writes) from BLE callbacks, and it receives the delayed
     * restart message from searchBleStopOnStart.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 666 is a private code shared only with searchBleStopOnStart, which sends it 3000 ms
            // after stopping a scan. Type 6 marks this restart in the scan log.
            if (msg.what == 666) {
                startScanInner(6);
            }
        }
    };
    private String tag = "BleService";
    /**
     * True while the tick task keeps the screen dimmed. It makes sure dimming and restoring each
     * run once per period of inactivity instead of on every 2 s tick.
     */
    private boolean isScreenDark = false;
    /**
     * The brightness to return to after dimming. It is read from the system before dimming, and in
     * brightnessMode 2 on every tick. The restore methods never use less than 20.
     */
    private int screenBrightness = 100;
    /**
     * The tick task's value of TMapApplication.isFrount from the previous run. Comparing the two
     * detects front/background transitions. It starts true, so the first background tick counts as
     * a transition.
     */
    private boolean isAppFront = true;
    /**
     * Updated on every tick while the app is in front. The background branch uses it only to
     * compute a duration.
     */
    private long lastFrontTime = System.currentTimeMillis();
    private boolean isInit = false;
    /**
     * Defaults to 255 until initBle reads the device maximum. weakUpScreen2 divides by it to get a
     * 0..1 ratio.
     */
    private int maxBrightness = 255;
    /**
     * Lower bound for the ratio in weakUpScreen2. It keeps the restored brightness at 2% of full
     * scale or more, for example 5.1 out of 255.
     */
    private float minBrightnessRatio = 0.02F;
    /**
     * Used only by autoScanIfNeeded to allow at most one attempt per 10 s.
     */
    private long lastCheckTime = 0L;
    /**
     * Set by onStartCommand. The check scheduled in initBle starts a search on its own if this is
     * still false 2 s after init.
     */
    private boolean onStartCommandDone = false;
    /**
     * Counts tick runs. Every seventh tick (about 14 s at the 2 s period) the state log is written
     * even without a front/background change.
     */
    private int tickCount = 0;
    /**
     * Set by blsDirectSearch and cleared by searchIfNotConnected.
     */
    private boolean isDirectSearch = false;
    /**
     * The periodic task built in initBle. The field keeps the reference alive next to
     * scheduledFuture.
     */
    private Runnable brightnessTask = null;
    /**
     * Handle of the repeating tick. onDestroy cancels it, and only that stops the task.
     */
    private ScheduledFuture<?> scheduledFuture = null;
    /**
     * Ticks every 1000 ms for 86400000 ms, which is 24 h or 86400 ticks. onFinish does nothing.
     */
    CountDownTimer batteryTimer = new CountDownTimer(86400000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            BleService.this.timerHelper.tick();
        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * Number of reconnects made after a connect result without the expected service or notify
     * characteristic. Retries stop at 3. A successful bind, onError and onStateChange set it back
     * to 0.
     */
    private int connectRetryCount = 0;
    private long lastTimeStamp = 0L;
    /**
     * Holds "cc010a" after a click code arrives, so the click is acted on only when the next
     * notification comes in. If that next code is a long press ("cc030a"), this field is
     * overwritten and the click is never dispatched.
     */
    private String lastOrder = "";
    /**
     * Guard for the long-press paths in onSuccess. It is set true when a long press starts being
     * handled, so repeated long-press notifications are ignored, and set false again on almost
     * every exit so the next press is accepted.
     */
    boolean isLongPressHandled = false;
    /**
     * Time of the last long-press start or stop of a recording. Starting needs more than 1000 ms
     * since then. Stopping via "aa030c" needs more than 2300 ms. A value of 0 means no press has
     * happened yet and always passes.
     */
    private long keystrokeTime = 0L;
    /**
     * The current over-request dialog, or null.
     */
    private FloatPrmConfirmDialog overRequestDialog = null;

    /**
     * Returns null, so clients cannot bind to this service. It is controlled only through
     * startService and bus posts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BusUtils.register(this);
        integralPresenter = new IntegralPresenter(this);
        LogManager.errorToFileTagged(tag, "onCreate-------\u84dd\u7259\u670d\u52a1----isInit=" + isInit);
        if (!isInit) {
            isInit = true;
            initBle();
        }
    }

    /**
     * Reads brightness limits and builds the BLE helpers. It then schedules two jobs on the shared
     * pool: the repeating tick, first run at 10 s and then every 2 s, and a one-shot check at 2 s.
     * Only the scheduling is inside the try, so an exception there is logged, and the service
     * keeps running with no tick.
     */
    public void initBle() {
        maxBrightness = VoiceUtils.getMaxBrightness(TMapApplication.getAppContext());
        screenBrightness = VoiceUtils.getScreenBrightness(TMapApplication.getAppContext());
        // brightnessMode 1 writes the system brightness setting itself. Mode 2 only posts
        // "change_screen_brightness" on the bus and never changes system settings.
        if (GlobalState.brightnessMode == 1) {
            // Captured before setManualBrightnessMode below changes the system mode.
            GlobalState.systemBrightnessMode = VoiceUtils.getBrightnessMode(TMapApplication.getAppContext());
        }
        LogManager.errorToFileTagged(tag, "init-------\u84dd\u7259\u670d\u52a1------\u624b\u673a\u6700\u5927\u4eae\u5ea6=" + maxBrightness);
        // Passing the service here links the connection manager to this service before any connect
        // can happen.
        BleConnectionManager.getInstance().init(this);
        // The service is given as the scanner's callback, so onDeviceFound, onScanFinish,
        // onScanTimeout and onScanResult all arrive in this class.
        scanCallback = new BleScanner(this);
        if (GlobalState.brightnessMode == 1) {
            VoiceUtils.setManualBrightnessMode(TMapApplication.getAppContext());
        }
        try {
            // Periodic check of front/background state: dims the screen after inactivity and rescans for the bound device
            brightnessTask = new Runnable() {
                @Override
                public void run() {
                    // In mode 2 the system value is never written by this class, so re-reading it
                    // on each tick keeps screenBrightness equal to the user's current setting.
                    if (GlobalState.brightnessMode == 2) {
                        BleService.this.screenBrightness = VoiceUtils.getScreenBrightness(TMapApplication.getAppContext());
                    }
                    // Snapshot for this tick. connectDevice sets isAutoRefresh to false once a
                    // bind succeeds, so the automatic rescans below stop after a connection.
                    boolean autoSearch = GlobalState.isAutoRefresh;
                    // Logs only when at least one activity is on the stack, and then either on
                    // every seventh tick or when isFrount and isAppFront differ. A difference
                    // means the app has just moved to the front or to the background.
                    if (TMapApplication.getInstance().getActivityStack() != null && TMapApplication.getInstance().getActivityStack().size() > 0
                            && (BleService.this.tickCount % 7 == 0 || TMapApplication.isFrount && !BleService.this.isAppFront
                            || !TMapApplication.isFrount && BleService.this.isAppFront)) {
                        LogManager.errorToFileTagged(BleService.this.tag, "init------isFrount=" + TMapApplication.isFrount + ",isAppFront=" + BleService.this.isAppFront + ",isScreenDark=" + BleService.this.isScreenDark + ",isBleAutomaticSearch=" + autoSearch + ",IS_INTERRUPT_PLAYING_TO_PAUSE=" + GlobalState.isInterruptPlayingToPause + ",MyMediaPlayerService isRunning?=" + VoiceUtils.isServiceRunning(TMapApplication.getAppContext(), MyMediaPlayerService.class.getName()) + ",screenBrightness=" + BleService.this.screenBrightness + ",screenMaxBrightness=" + BleService.this.maxBrightness + ",bleScanStatus=" + GlobalState.bleScanStatus + ",EMConstant.ChatUserName=" + TalkieLocationManager.chatUserName + ",EMConstant.ChatUserId=" + TalkieLocationManager.chatGroupId + ",bleConnectStatue=" + GlobalState.bleConnectStatus + ",VOICE_STATE=" + GlobalState.voiceState);
                    }
                    if (TMapApplication.isFrount) {
                        BleService.this.lastFrontTime = System.currentTimeMillis();
                        // Background-to-front transition. The activity time is reset so the screen
                        // does not dim right away. A rescan starts if auto-refresh is on, a MAC is
                        // bound, and either the connected flag or the saved device is missing.
                        if (!BleService.this.isAppFront) {
                            GlobalState.lastTouchTimeMs = System.currentTimeMillis();
                            BleService.this.bindedMac = PreferenceStore.getString("bleMac", "");
                            LogManager.errorToFileTagged(BleService.this.tag, "init-----------bindedMac=" + BleService.this.bindedMac + ",isBleConnect=" + GlobalState.isBleConnected + ",mDevice=" + GlobalState.lastBleDevice);
                            if (autoSearch && !TextUtils.isEmpty(BleService.this.bindedMac)
                                    && (!GlobalState.isBleConnected || GlobalState.lastBleDevice == null)) {
                                BleService.this.startScanInner(1);
                            }
                        }
                        BleService.this.isAppFront = true;
                        // lastTouchTimeMs is also refreshed by every BLE notification in
                        // onSuccess, so key presses on the device count as activity. Example: with
                        // the last activity 301000 ms ago and no navigation running, the screen
                        // dims. At 299000 ms it stays as it is.
                        long inactiveTime = System.currentTimeMillis() - GlobalState.lastTouchTimeMs;
                        if (inactiveTime >= 300000 && !BleService.this.isScreenDark && !GlobalState.isNaving) {
                            BleService.this.isScreenDark = true;
                            if (GlobalState.brightnessMode == 2) {
                                // In mode 2, dimming posts the lowest value, 1.0, for listeners of
                                // this tag to apply.
                                BusUtils.post("change_screen_brightness", Float.valueOf(1.0f));
                            } else if (GlobalState.brightnessMode == 1) {
                                // The current level is saved before it is overwritten with 1, so
                                // applyMinBrightness can later put it back.
                                BleService.this.screenBrightness = VoiceUtils.getScreenBrightness(TMapApplication.getAppContext());
                                BleService.this.setAppScreenBrightness(1);
                            }
                        } else if (BleService.this.isScreenDark && inactiveTime < 300000) {
                            BleService.this.isScreenDark = false;
                            if (GlobalState.brightnessMode == 2) {
                                BleService.this.weakUpScreen2();
                            } else if (GlobalState.brightnessMode == 1) {
                                BleService.this.applyMinBrightness();
                            }
                        }
                    } else {
                        // Runs on every tick while the app is in the background. The MAC is
                        // re-read so a binding changed meanwhile is seen.
                        BleService.this.bindedMac = PreferenceStore.getString("bleMac", "");
                        long lastFrontDuration = System.currentTimeMillis() - BleService.this.lastFrontTime;
                        BleService.this.scanCallback.release();
                        // isAppFront is still true only on the first background tick, so this
                        // rescan happens once per move to the background, not every 2 s.
                        if (autoSearch && !TextUtils.isEmpty(BleService.this.bindedMac)
                                && (!GlobalState.isBleConnected || GlobalState.lastBleDevice == null) && BleService.this.isAppFront) {
                            BleService.this.startScanInner(2);
                        }
                        // On that same first background tick in mode 1, the saved brightness is
                        // written back and the system mode is reset, so leaving the app never
                        // leaves the screen dimmed.
                        if (BleService.this.isAppFront && GlobalState.brightnessMode == 1) {
                            BleService.this.applyMinBrightness();
                            VoiceUtils.resetBrightnessMode();
                        }
                        BleService.this.isAppFront = false;
                    }
                    BleService.this.tickCount++;
                }
            };
            // First run after 10 s, then every 2 s on the pool thread. The returned future is
            // logged and cancelled in onDestroy.
            scheduledFuture = ThreadPoolManager.getInstance().scheduleRepeating(brightnessTask, 10000L, 2000L, TimeUnit.MILLISECONDS);
            LogManager.errorToFileTagged(tag, "init-----------scheduledFuture\u4e3a\u7a7a\uff1f=" + (scheduledFuture == null));
            // One-shot check at 2 s. onStartCommand normally runs right after onCreate and sets
            // onStartCommandDone. If no start command has arrived by then, startSearch(true) runs
            // here so the bound device is still searched for.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LogManager.errorToFileTagged(BleService.this.tag, "\u68c0\u67e5\u662f\u5426\u6267\u884c\u4e86onStartCommand\uff0conStartCommandHadDone=" + BleService.this.onStartCommandDone);
                    if (!BleService.this.onStartCommandDone) {
                        BleService.this.startSearch(true);
                    }
                }
            };
            ThreadPoolManager.getInstance().scheduleDelayed(runnable, 2000L, TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            // Reached if building or scheduling the jobs throws. If scheduleRepeating did not
            // complete, no tick is running for this instance.
            LogManager.errorToFileTagged(tag, "init------------err=" + ex);
            ex.printStackTrace();
        }
    }

    @Deprecated
    public void autoScanIfNeeded() {
        // All conditions must hold: more than 10 s since the last attempt, the startup flag clear,
        // no BLE dialog shown, not connected, and bleScanStatus not 1. Any one of them failing
        // skips the attempt.
        boolean shouldScan = System.currentTimeMillis() - lastCheckTime > 10000L && !GlobalState.isAppStartNMinutes && !GlobalState.isBleDialogHasShow && !GlobalState.isBleConnected && GlobalState.bleScanStatus != 1;
        LogManager.errorToFileTagged(tag, "init-----shouldScan1=" + shouldScan + ",lastCheckBleConnectionTime=" + lastCheckTime + ",IS_APP_START_N_MINUTES=" + GlobalState.isAppStartNMinutes + ",IS_BLE_DIALOG_HAS_SHOW=" + GlobalState.isBleDialogHasShow + ",isBleConnect=" + GlobalState.isBleConnected + ",bleScanStatus=" + GlobalState.bleScanStatus + ",bleConnectStatue=" + GlobalState.bleConnectStatus);
        if (shouldScan) {
            bindedMac = PreferenceStore.getString("bleMac", "");
            LogManager.errorToFileTagged(tag, "init-------bindedMac=" + bindedMac);
            if (!TextUtils.isEmpty(bindedMac)) {
                // The timestamp changes only when a MAC is bound. With nothing bound, the check is
                // evaluated again on every call.
                lastCheckTime = System.currentTimeMillis();
                directConnectBle(true);
            }
        }
    }

    /**
     * Posts a brightness that is at least 20 and never below the current system value. Example:
     * saved 10 and current 50 give max(10, 20) = 20, then max(50, 20) = 50, so 50 is posted. The
     * clamped result is kept in screenBrightness.
     */
    public void restoreBrightness() {
        int current = VoiceUtils.getScreenBrightness(TMapApplication.getAppContext());
        LogManager.errorToFileTagged(tag, "\u7528\u6237\u64cd\u4f5c\u5c4f\u5e55\uff0c\u73b0\u5728\u5c4f\u5e55\u4eae\u5ea6=" + current + ",\u51c6\u5907\u4eae\u5ea6=" + screenBrightness);
        screenBrightness = Math.max(screenBrightness, 20);
        screenBrightness = Math.max(current, screenBrightness);
        BusUtils.post("change_screen_brightness", Float.valueOf(screenBrightness));
    }

    /**
     * Raises the saved brightness to at least 20 and posts it unchanged otherwise. Example: 5
     * becomes 20, and 120 stays 120. The current system value is not read here.
     */
    public void setBrightnessMin() {
        screenBrightness = Math.max(screenBrightness, 20);
        LogManager.errorToFileTagged(tag, "\u7528\u6237\u64cd\u4f5c\u5c4f\u5e55\uff0c\u73b0\u5728\u5c4f\u5e55\u4eae\u5ea6=" + screenBrightness + ",\u51c6\u5907\u4eae\u5ea6=" + screenBrightness);
        BusUtils.post("change_screen_brightness", Float.valueOf(screenBrightness));
    }

    /**
     * Writes the saved level back to the system setting with a floor of 20, without changing
     * screenBrightness. Example: a saved 5 writes 20, a saved 120 writes 120. It is the mode 1
     * counterpart of weakUpScreen2.
     */
    public void applyMinBrightness() {
        int max = Math.max(20, screenBrightness);
        LogManager.errorToFileTagged(tag, "\u7528\u6237\u64cd\u4f5c\u5c4f\u5e55\uff0c\u83b7\u53d6\u7684\u5c4f\u5e55\u4eae\u5ea6=" + screenBrightness + ",\u51c6\u5907\u4eae\u5ea6=" + max);
        setAppScreenBrightness(max);
    }

    /**
     * Converts the saved level from the device's own scale to a 0..255 value and posts it.
     * Example: 100 of 255 gives a ratio of about 0.392 and posts 100.0. 40 of 4095 gives about
     * 0.0098, which is raised to 0.02, so 5.1 is posted.
     */
    public void weakUpScreen2() {
        // The float cast matters here, since integer division would give 0 for every level below
        // the maximum.
        float ratio = (float) screenBrightness / maxBrightness;
        float clampedRatio = Math.max(minBrightnessRatio, ratio);
        float brightness = 255.0F * clampedRatio;
        LogManager.errorToFileTagged(tag, "\u7528\u6237\u64cd\u4f5c\u5c4f\u5e55\uff0c\u73b0\u5728\u5c4f\u5e55\u4eae\u5ea6=" + screenBrightness + ",\u51c6\u5907\u4eae\u5ea6=" + brightness + ",f=" + ratio + ",f2=" + clampedRatio);
        BusUtils.post("change_screen_brightness", Float.valueOf(brightness));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BusUtils.register(this);
        LogManager.errorToFileTagged(tag, "onStartCommand-------onStartCommandHadDone=" + onStartCommandDone + "\u662f\u5426\u767b\u5f55=" + UserPrefs.isLogin());
        boolean needSearch = true;
        onStartCommandDone = true;
        // needSearch is true only when the intent exists and carries a "needSearch" extra set to
        // true. A null intent or a missing extra gives false.
        if (intent == null || !intent.hasExtra("needSearch")) {
            needSearch = false;
        }
        if (needSearch) {
            needSearch = intent.getBooleanExtra("needSearch", false);
        }
        // Both values scan while disconnected. true reaches startScanInner(3) through doSearch,
        // and false reaches startScanInner(5) through blsSearch and searchIfNotConnected. While
        // connected, neither scans.
        startSearch(needSearch);
        return Service.START_NOT_STICKY;
    }

    /**
     * Refreshes bindedMac so the log and later steps see the current binding, then hands over to
     * directConnectBle.
     */
    public void startSearch(boolean needSearch) {
        bindedMac = PreferenceStore.getString("bleMac", "");
        LogManager.errorToFileTagged(tag, "onStartCommand_Manual-------needSearch=" + needSearch + ",isBleConnect=" + GlobalState.isBleConnected + ",bindedMac=" + bindedMac + "\u662f\u5426\u767b\u5f55=" + UserPrefs.isLogin());
        directConnectBle(needSearch);
    }

    /**
     * Only logs the device saved in preferences and its address. The connection itself always
     * comes from a scan started through doSearch, which then ends in onDeviceFound.
     */
    public void directConnectBle(boolean needSearch) {
        BluetoothLeDevice savedDevice = VoiceUtils.getBleDeviceFromPrefs();
        LogManager.infoToFile(tag, "directConnectionBle-------bluetoothLeDeviceFromSP=" + savedDevice);
        if (savedDevice != null && savedDevice.getDevice() != null) {
            LogManager.infoToFile(tag, "directConnectionBle-------getAddress=" + savedDevice.getAddress());
        }
        doSearch(needSearch);
    }

    /**
     * A null argument falls back to the device saved in preferences. When that device has no
     * BluetoothDevice or no address, one is built from bindedMac with the default adapter.
     * bindedMac must then hold a well-formed address, because getRemoteDevice throws
     * IllegalArgumentException for malformed ones.
     */
    public void connectBleDevice(BluetoothLeDevice device) {
        if (device == null) {
            device = VoiceUtils.getBleDeviceFromPrefs();
        }
        // getAddress is read only when a BluetoothDevice is present. Otherwise the empty string
        // makes the check true, and a device is filled in below.
        if (TextUtils.isEmpty(device.getDevice() != null ? device.getAddress() : "")) {
            BluetoothDevice bluetoothDevice = device.getDevice();
            LogManager.errorToFileTagged(tag, "device-----" + bluetoothDevice);
            device.setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bindedMac));
            LogManager.errorToFileTagged(tag, "\u52a0\u5de5\u540e\uff0c\u91cc\u9762\u7684getAddress-----" + device.getAddress());
        }
        connectDevice(device, 1);
    }

    /**
     * true scans only when not connected, as type 3. false delegates to blsSearch(false), which
     * also scans only when not connected, as type 5.
     */
    public void doSearch(boolean needSearch) {
        LogManager.errorToFileTagged(tag, "doSearch=\u65b9\u63a7\u641c\u7d22\u626b\u63cf=isBleConnect=" + GlobalState.isBleConnected + " needSearch=" + needSearch);
        if (needSearch) {
            if (!GlobalState.isBleConnected) {
                startScanInner(3);
            }
        } else {
            blsSearch(false);
        }
    }

    @Override
    public void onDestroy() {
        LogManager.errorToFileTagged(tag, "onDestroy-------\u5e94\u505c\u6b62\u626b\u63cf------");
        BusUtils.unregister(this);
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        if (GlobalState.brightnessMode == 1) {
            applyMinBrightness();
            VoiceUtils.resetBrightnessMode();
        }
        try {
            LogManager.errorToFileTagged(tag, "bkeservie\u670d\u52a1\u9500\u6bc1=\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
            com.vise.baseble.BleManager.getInstance().disconnect();
            com.vise.baseble.BleManager.getInstance().clear();
            // Exceptions from the library calls or the state reset are swallowed, so
            // super.onDestroy always runs.
            GlobalState.lastTouchTimeMs = System.currentTimeMillis();
            GlobalState.isBleConnected = false;
            GlobalState.lastBleDevice = null;
            GlobalState.bleConnectStatus = 0;
            // Listeners of "bleStateChange" see the cleared connected flag and status 0.
            BusUtils.post("bleStateChange");
        } catch (Exception unused) {
        }
        super.onDestroy();
    }

    /**
     * type is only logged; it tells callers apart (1 connectBleDevice, 2 and 3 retries, 4
     * onDeviceFound, 5 bleBind). After connecting, onResult checks the GATT services. The
     * connection counts as bound only if the service with GlobalState.BLE_SERVICE_UUID has the
     * notify characteristic. Failure and disconnect callbacks both go through disconnectInner.
     */
    public void connectDevice(final BluetoothLeDevice bluetoothLeDevice, final int type) {
        LogManager.errorToFileTagged(tag, "connectDevice=" + type + "--\u8fde\u63a5\u8bbe\u5907--bluetoothLeDevice=" + bluetoothLeDevice);
        com.vise.baseble.BleManager.getInstance().connect(bluetoothLeDevice, new com.vise.baseble.callback.BleStateCallback() {
            @Override
            public void onResult(com.vise.baseble.core.BleConnectResult deviceMirror) {
                // The service list comes from the GATT of the new connection. An empty list means
                // discovery produced nothing, which triggers the retry below.
                List<BluetoothGattService> services = deviceMirror.getBluetoothGatt().getServices();
                deviceMirror.getBluetoothGatt();
                // Read fresh, because a bind only completes while a MAC is stored. With an empty
                // mac, the connection is dropped at the end of this callback.
                String mac = PreferenceStore.getString("bleMac", "");
                LogManager.errorToFileTagged(BleService.this.tag, "===connectDevice===\u7ed1\u5b9a\u6210\u529f============" + mac);
                if (services != null) {
                    LogManager.errorToFileTagged(BleService.this.tag, "===\u8fde\u63a5\u6210\u529f===\u7ed1\u5b9a\u6210\u529f---services.size=" + services.size() + ",count=" + BleService.this.connectRetryCount);
                    // Up to three reconnects for an empty service list. Example: counts 0, 1 and 2
                    // each disconnect, remove the mirror from the pool so the library opens a new
                    // connection, and retry. At count 3 the code falls through to the checks
                    // below.
                    if (BleService.this.connectRetryCount < 3 && services.size() <= 0) {
                        LogManager.errorToFileTagged(BleService.this.tag, "--------\u7ed1\u5b9a\u4e0d\u6210\u529f\uff1a\u6ca1\u6709\u670d\u52a1\u6570\u636e-----\u51c6\u5907\u91cd\u65b0\u7ed1\u5b9a--");
                        BleService.this.connectRetryCount++;
                        LogManager.errorToFileTagged(BleService.this.tag, "\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
                        com.vise.baseble.BleManager.getInstance().disconnect();
                        com.vise.baseble.BleManager.getInstance().getConnectionPool().removeDeviceMirror(deviceMirror);
                        BleService.this.connectDevice(bluetoothLeDevice, 2);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(mac)) {
                    boolean isBleBindSuccess = false;
                    // Only the service whose UUID string equals BLE_SERVICE_UUID exactly is
                    // examined; characteristics below are matched ignoring case. The break after
                    // its inner loop means at most one matching service is processed.
                    for (BluetoothGattService service : services) {
                        LogManager.errorToFileTagged(BleService.this.tag, "===" + service.getUuid() + "   === " + Arrays.toString(service.getCharacteristics().toArray()));
                        if (!service.getUuid().toString().equals(GlobalState.BLE_SERVICE_UUID)) {
                            continue;
                        }
                        LogManager.errorToFileTagged(BleService.this.tag, "--1.\u670d\u52a1\u7279\u5f81\u503c\u9a8c\u8bc1\u901a\u8fc7--" + service.getUuid());
                        isBleBindSuccess = false;
                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            String uuid = characteristic.getUuid().toString();
                            LogManager.errorToFileTagged(BleService.this.tag, "--1.\u670d\u52a1\u7279\u5f81\u503c\u9a8c\u8bc1\u901a\u8fc7\uff0c\u51c6\u5907\u9a8c\u8bc1\u8bfb\u53d6\u7279\u5f81\u503c--" + uuid);
                            // The notify characteristic carries key codes (the first branch of
                            // onSuccess), and finding it is what counts as a successful bind. It
                            // sets the connected state, status 2 and lastBleDevice, and stops
                            // further automatic rescans.
                            if (uuid.equalsIgnoreCase(GlobalState.BLE_CHAR_NOTIFY_UUID)) {
                                BleService.this.connectRetryCount = 0;
                                LogManager.errorToFileTagged(BleService.this.tag, "--\u6240\u6709\u6761\u4ef6\u9a8c\u8bc1\u6210\u529f\uff0c\u7ed1\u5b9a\u6210\u529f--" + uuid);
                                GlobalState.lastBleDevice = bluetoothLeDevice;
                                GlobalState.isBleConnected = true;
                                GlobalState.isAutoRefresh = false;
                                GlobalState.bleConnectStatus = 2;
                                BleService.this.reportControlStatus();
                                // Posted to the main thread: clears the location saved by
                                // closeBle, removes the map route, plays the connect sound and
                                // stops the scan with type 2.
                                BleService.this.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PreferenceStore.putString("ble_disconnected_lat", "");
                                        PreferenceStore.putString("ble_disconnected_lng", "");
                                        BusUtils.post("home_map_remove_route");
                                        VoiceUtils.playSound(TMapApplication.getAppContext(), R.raw.connect);
                                        BleService.this.blsSearchStop(2);
                                    }
                                });
                                // The write callback only logs. Data from subscribed
                                // characteristics arrives in this class's onSuccess through
                                // setDataCallback.
                                BleConnectionManager.getInstance().setWriteCallback(new com.vise.baseble.callback.StringPairCallback() {
                                    @Override
                                    public void onResult(String str, String str2) {
                                        LogManager.warnToFile(BleService.this.tag, "BluetoothDeviceManager\u7684\u56de\u8c03--DataChange---onCharacteristicChanged");
                                    }
                                });
                                BleConnectionManager.getInstance().setDataCallback(BleService.this);
                                BleConnectionManager.getInstance().enableNotify(bluetoothLeDevice, PropertyType.PROPERTY_NOTIFY, service.getUuid(), characteristic.getUuid(), null);
                                BleConnectionManager.getInstance().setNotifyEnabled(bluetoothLeDevice, false);
                                BusUtils.post("bleStateChange");
                                BusUtils.post("bleSuccessChange");
                                // continue instead of break, so the rest of the same service is
                                // still scanned. The battery (READ) and version (INDICATE)
                                // characteristics are subscribed whatever their order relative to
                                // the notify one.
                                isBleBindSuccess = true;
                                continue;
                            }
                            // The READ characteristic is subscribed for notifications as well; its
                            // data is decoded as battery voltage in onSuccess.
                            if (uuid.equalsIgnoreCase(GlobalState.BLE_CHAR_READ_UUID)) {
                                LogManager.errorToFileTagged(BleService.this.tag, "--\u7535\u91cf\u7279\u5f81\u503c--" + uuid);
                                BleConnectionManager.getInstance().setDataCallback(BleService.this);
                                BleConnectionManager.getInstance().enableNotify(bluetoothLeDevice, PropertyType.PROPERTY_NOTIFY, service.getUuid(), characteristic.getUuid(), null);
                                BleConnectionManager.getInstance().setNotifyEnabled(bluetoothLeDevice, false);
                                continue;
                            }
                            // The INDICATE characteristic is also subscribed with PROPERTY_NOTIFY;
                            // its payload is parsed as version text in onSuccess.
                            if (uuid.equalsIgnoreCase(GlobalState.BLE_CHAR_INDICATE_UUID)) {
                                LogManager.errorToFileTagged(BleService.this.tag, "--\u7248\u672c\u53f7--" + uuid);
                                BleConnectionManager.getInstance().setDataCallback(BleService.this);
                                BleConnectionManager.getInstance().enableNotify(bluetoothLeDevice, PropertyType.PROPERTY_NOTIFY, service.getUuid(), characteristic.getUuid(), null);
                                BleConnectionManager.getInstance().setNotifyEnabled(bluetoothLeDevice, false);
                            }
                        }
                        break;
                    }
                    LogManager.errorToFileTagged(BleService.this.tag, "----\u7ed1\u5b9a\u6210\u529f?---isBleBindSuccess=" + isBleBindSuccess);
                    // No matching service or no notify characteristic: the same capped retry as
                    // above runs. The return skips the integral report, so only a successful bind
                    // records it.
                    if (!isBleBindSuccess) {
                        LogManager.errorToFileTagged(BleService.this.tag, "-----\u7ed1\u5b9a\u4e0d\u6210\u529f---,count=" + BleService.this.connectRetryCount);
                        if (BleService.this.connectRetryCount < 3) {
                            LogManager.errorToFileTagged(BleService.this.tag, "--------\u7ed1\u5b9a\u4e0d\u6210\u529f\uff1a\u65e0\u6548\u670d\u52a1\u6570\u636e-----\u51c6\u5907\u91cd\u65b0\u7ed1\u5b9a--");
                            BleService.this.connectRetryCount++;
                            LogManager.errorToFileTagged(BleService.this.tag, "\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
                            com.vise.baseble.BleManager.getInstance().disconnect();
                            com.vise.baseble.BleManager.getInstance().getConnectionPool().removeDeviceMirror(deviceMirror);
                            BleService.this.connectDevice(bluetoothLeDevice, 3);
                        }
                        return;
                    }
                    // Reports the bind through the presenter with task id 1 and quantity 0. The
                    // outcome comes back in addIntegralSuccess or addIntegralFail.
                    IntegralAddBean integralAddBean = new IntegralAddBean();
                    integralAddBean.setQuantity(0);
                    integralAddBean.setTaskId(1);
                    BleService.this.integralPresenter.addIntegral(integralAddBean);
                    return;
                }
                // Reached when no MAC is stored. The connection is closed so an unbound device
                // does not stay connected.
                LogManager.errorToFileTagged(BleService.this.tag, "\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
                com.vise.baseble.BleManager.getInstance().disconnect();
            }

            @Override
            public void onError(BleException bleException) {
                LogManager.errorToFileTagged(BleService.this.tag, "====\u8fde\u63a5\u5931\u8d25==connectDevice=======onConnectFailure=====\u7ed1\u5b9a\u5931\u8d25======" + bleException);
                BleService.this.disconnectInner();
                BleService.this.connectRetryCount = 0;
                BuriedPointDao.saveBuriedPoint("\u84dd\u7259\u8fde\u63a5_\u672a\u5f39\u51fa\u5f39\u7a97_\u5df2\u6709\u7ed1\u5b9a\u8bbe\u5907_\u8d85\u65f6\u672a\u8fde\u63a5");
            }

            @Override
            public void onStateChange(boolean isActive) {
                LogManager.errorToFileTagged(BleService.this.tag, "===\u8fde\u63a5\u72b6\u6001========onDisconnect===========");
                BuriedPointDao.saveBuriedPoint("\u84dd\u7259\u8fde\u63a5_\u672a\u5f39\u51fa\u5f39\u7a97_\u5df2\u6709\u7ed1\u5b9a\u8bbe\u5907_\u8fde\u63a5\u540e\u65ad\u5f00");
                BleService.this.disconnectInner();
                BleService.this.connectRetryCount = 0;
            }
        }, new com.vise.baseble.callback.StringPairCallback() {
            @Override
            public void onResult(String str, String str2) {
            }
        });
    }

    @BusUtils.Bus(tag = "homeOpen")
    private void dealBleClick(String order) {
        LogManager.infoToFile(tag, "dealBleClick============name=" + order);
        ToastUtils.showShort(order);
        switch (order) {
            // Plays the previous track only in float mode 1, outside a call, while not recording,
            // and when a previous track exists. Otherwise the code is forwarded as "baseBleOpen".
            case "aa010e":
                if (GlobalState.floatViewMode == 1 && !GlobalState.isCalling && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING && MusicManager.MusicPlayerManager.getInstance(this).hasPrevious()) {
                    MusicManager.MusicPlayerManager.getInstance(this).playPrevious();
                    break;
                }
                BusUtils.post("baseBleOpen", order);
                break;
            case "aa010b":
                if (GlobalState.floatViewMode == 1 && !GlobalState.isCalling && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING && MusicManager.MusicPlayerManager.getInstance(this).hasNext()) {
                    MusicManager.MusicPlayerManager.getInstance(this).playNext();
                }
                break;
            // Both record-end here and record-start below happen only in the background while
            // WechatUtils.isWechatActive is set.
            case "aa010a":
                if (WechatUtils.isWechatActive && !TMapApplication.isFrount) {
                    BusUtils.post("wechat_record_end");
                }
                break;
            case "aa010d":
                if (WechatUtils.isWechatActive && !TMapApplication.isFrount) {
                    BusUtils.post("wechat_record_start");
                }
                // In the foreground, the login check comes first, then the overlay permission
                // (needed on API 23 and above), then the float button state decides the action.
                if (TMapApplication.isFrount) {
                    LogManager.infoToFile(tag, "dealBleClick====111========name=" + order);
                    if (!UserPrefs.isLogin()) {
                        LogManager.infoToFile(tag, "dealBleClick====222========name=" + order);
                        Intent intent = new Intent(this, phoneLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    }
                    LogManager.infoToFile(tag, "dealBleClick====333========name=" + order);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                        LogManager.infoToFile(tag, "dealBleClick====444========name=" + order);
                        BusUtils.post("openFloat");
                        break;
                    }
                    if (!UserPrefs.isLogin()) {
                        Intent intent = new Intent(this, phoneLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    }
                    LogManager.infoToFile(tag, "dealBleClick====555========name=" + order + "     " + VoiceMessageFloatView.myButtonState);
                    // RECORDING stops the recording, NORMAL starts a voice message, and the two
                    // UNBROADCAST states show the same toast. Any other state opens a screen to
                    // pick a chat and shows a toast.
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        LogManager.infoToFile(tag, "dealBleClick====666========name=" + order);
                        BusUtils.post("stop_recording");
                        break;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.NORMAL) {
                        LogManager.infoToFile(tag, "dealBleClick====777========name=" + order);
                        sendVoiceMessage();
                        EventReporter.reportEvent("YKQ_LuYin");
                        break;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.UNBROADCAST) {
                        // The toast is posted through mainHandler so it is shown on the main
                        // thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShortToast(TMapApplication.getAppContext(), "\u8bf7\u5148\u5f00\u542f\u6d88\u606f\u81ea\u52a8\u64ad\u653e");
                            }
                        });
                        break;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.UNABLE_UNBROADCAST) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShortToast(TMapApplication.getAppContext(), "\u8bf7\u5148\u5f00\u542f\u6d88\u606f\u81ea\u52a8\u64ad\u653e");
                            }
                        });
                        break;
                    }
                    LogManager.infoToFile(tag, "dealBleClick====888========name=" + order);
                    // With no friends and no groups stored, ChatMeActivity opens; otherwise
                    // MainActivity opens with mainPageIndex 1.
                    if (FriendDao.getFriendsDao().size() == 0 && ChatGroupDao.getChatGroupsDao().size() == 0) {
                        LogManager.infoToFile(tag, "sendVoiceMessageState============33333");
                        Intent intent = new Intent(this, ChatMeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        LogManager.infoToFile(tag, "sendVoiceMessageState============44444");
                        GlobalState.mainPageIndex = 1;
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(TMapApplication.getAppContext(), "\u8bf7\u9009\u62e9\u804a\u5929\u5bf9\u8c61");
                        }
                    });
                }
                break;
            case "aa010c":
                // Outside a call, a background press shows the floats, resets voice, and opens
                // MainActivity at page 0 unless navigation is running. A foreground press does
                // nothing. During a call, the press goes to handleCallKey(1).
                if (!GlobalState.isCalling && !TalkieLocationManager.isPointCalling) {
                    if (!TMapApplication.isFrount) {
                        BusUtils.post("show_music_float_ble");
                        if (GlobalState.floatViewMode != -1) {
                            BusUtils.post("show_small_float");
                        }
                        VoiceUtils.resetVoice();
                        if (GlobalState.isNaving) {
                            break;
                        }
                        GlobalState.mainPageIndex = 0;
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                }
                handleCallKey(1);
                break;
            default:
                break;
        }
    }

    /**
     * Foreground-only handling, called directly from onSuccess for every code without "02" that
     * gets that far. VoiceUtils.onBleKeyPressed runs before the foreground check, so it runs even
     * in the background.
     */
    private void handleFrontKey(String order) {
        VoiceUtils.onBleKeyPressed();
        LogManager.infoToFile(tag, "dealBleClick============name=" + order);
        if (TMapApplication.isFrount) {
            switch (order) {
                // Same guard and track change as the "aa010b" case in dealBleClick.
                case "aa010b":
                    if (GlobalState.floatViewMode == 1 && !GlobalState.isCalling && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING && MusicManager.MusicPlayerManager.getInstance(this).hasNext()) {
                        MusicManager.MusicPlayerManager.getInstance(this).playNext();
                    }
                    break;
                case "aa010a":
                    // Discards only with a chat group set, a recording running and voiceState
                    // 4096, then returns before the float view post.
                    if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId) && VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        BusUtils.post("discard_recording");
                        return;
                    }
                    if (GlobalState.floatViewMode != -1) {
                        BusUtils.post("show_small_float");
                    }
                    break;
                // Same login and float-state checks as in dealBleClick. The difference: with a
                // float state that is neither RECORDING nor NORMAL, this posts
                // "voice_send_message" with 1 instead of opening a chat screen.
                case "aa010d":
                    LogManager.infoToFile(tag, "dealBleClick====\u53f3\u952e\u5355\u51fb========name=" + order);
                    if (!UserPrefs.isLogin()) {
                        LogManager.infoToFile(tag, "dealBleClick====222========name=" + order);
                        Intent intent = new Intent(this, phoneLogin.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when a
                        // Service starts an activity. It is used on every startActivity in this
                        // class.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    }
                    LogManager.infoToFile(tag, "dealBleClick====333========name=" + order);
                    if (!UserPrefs.isLogin()) {
                        Intent intent = new Intent(this, phoneLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    }
                    LogManager.infoToFile(tag, "dealBleClick====555========name=" + order + "     " + VoiceMessageFloatView.myButtonState);
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        LogManager.infoToFile(tag, "dealBleClick====666========name=" + order);
                        BusUtils.post("stop_recording");
                        break;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.NORMAL) {
                        LogManager.infoToFile(tag, "dealBleClick====777========name=" + order);
                        sendVoiceMessage();
                        EventReporter.reportEvent("YKQ_LuYin");
                        break;
                    }
                    LogManager.infoToFile(tag, "dealBleClick====888========name=" + order);
                    LogManager.infoToFile(tag, "sendVoiceMessageState============44444");
                    // voiceState 61953 closes the speech dialog instead of posting
                    // "voice_send_message".
                    if (GlobalState.voiceState != 61953) {
                        BusUtils.post("voice_send_message", Integer.valueOf(1));
                        break;
                    }
                    BusUtils.post("closeDialogAsr");
                    break;
                // Long press of this code is only logged.
                case "aa030d":
                    LogManager.errorToFileTagged(tag, "\u65b9\u63a7\u53f3\u952e\u957f\u6309--------ChatUserName=" + TalkieLocationManager.chatUserName + ",ChatUserId=" + TalkieLocationManager.chatGroupId);
                    break;
                // Closes the music float, shows the small float if a float mode is set, and resets
                // voice. Then, unless navigating, opens LocShareActivity when a team id exists, or
                // MainActivity at page 0 otherwise. The event is reported in every case.
                case "aa030a":
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    if (GlobalState.floatViewMode != -1) {
                        BusUtils.post("show_small_float");
                    }
                    VoiceUtils.resetVoice();
                    if (!GlobalState.isNaving) {
                        if (!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                            Intent intent = new Intent(this, LocShareActivity.class);
                            intent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
                            intent.putExtra("from", 1);
                            intent.putExtra("showStyle", 0);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            GlobalState.mainPageIndex = 0;
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                    EventReporter.reportEvent("YKQ_GuanBi");
                    break;
                case "aa010c":
                // Ends any call that is not idle, then posts
                // "show_music_play".
                case "cc010a": {
                    // CALL_STATE_RINGING and CALL_STATE_OFFHOOK both count as not idle, so a
                    // ringing call is rejected and an active call is ended.
                    int callState = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
                    if (callState != TelephonyManager.CALL_STATE_IDLE) {
                        PhoneUtil.endCall(this);
                    }
                    LogManager.errorToFileTagged(tag, "======callState1=" + callState + "    isPonintCalling->" + TalkieLocationManager.isPointCalling);
                    BusUtils.post("show_music_play");
                    break;
                }
                // Only logged here; this long press is handled in onSuccess.
                case "aa030c":
                    LogManager.errorToFileTagged(tag, "======startVoiceMessageFloatingServiceMenu----isPonintCalling=" + TalkieLocationManager.isPointCalling + ",isPhonecall=" + TalkieLocationManager.isPhoneCallActive);
                    break;
                // These codes do nothing in this method.
                case "aa010e":
                case "aa020d":
                case "aa020c":
                case "aa0110":
                case "aa010f":
                default:
                    break;
            }
        }
    }

    @BusUtils.Bus(tag = "searchBle")
    public void blsSearch(boolean needSearch) {
        LogManager.infoToFile(tag, "blsSearch---needSearch=" + needSearch);
        searchIfNotConnected(needSearch);
    }

    /**
     * Scans with argument 3 instead of startScanInner's 4, and without its
     * com.vise.baseble.util.BluetoothUtil.isBluetoothOpen() check. searchIfNotConnected clears isDirectSearch again.
     */
    @BusUtils.Bus(tag = "direct_serach")
    public void blsDirectSearch() {
        LogManager.infoToFile(tag, "---blsDirectSearch--\u8c03\u7528\u5f00\u542f\u641c\u7d22\u65b9\u6cd5startScan");
        isDirectSearch = true;
        com.vise.baseble.BleManager.getInstance().startScan(3, scanCallback);
    }

    /**
     * Clears isDirectSearch and re-reads the MAC. Both branches scan only while not connected,
     * with type 4 when needSearch is true and type 5 otherwise.
     */
    private void searchIfNotConnected(boolean needSearch) {
        isDirectSearch = false;
        bindedMac = PreferenceStore.getString("bleMac", "");
        LogManager.errorToFileTagged(tag, "blsSearch ->=" + needSearch + " bindedMac=" + bindedMac + ",isBleConnect=" + GlobalState.isBleConnected);
        if (needSearch && !GlobalState.isBleConnected) {
            startScanInner(4);
        } else if (!GlobalState.isBleConnected) {
            LogManager.infoToFile(tag, "blsSearch else->" + bindedMac);
            startScanInner(5);
        }
    }

    /**
     * type only tells the caller apart in the log: 1 tick front, 2 tick background, 3 doSearch, 4
     * and 5 searchIfNotConnected, 6 restart after stop. When com.vise.baseble.util.BluetoothUtil.isBluetoothOpen() returns
     * false the request is dropped, and only the tick task will ask again.
     */
    private void startScanInner(int type) {
        boolean bluetoothEnabled = com.vise.baseble.util.BluetoothUtil.isBluetoothOpen();
        LogManager.errorToFileTagged(tag, "startScanInner-----\u51c6\u5907\u5f00\u542f\u84dd\u7259\u626b\u63cf==type=" + type + " \u84dd\u7259\u662f\u5426\u6253\u5f00=" + bluetoothEnabled);
        if (bluetoothEnabled) {
            com.vise.baseble.BleManager.getInstance().startScan(4, scanCallback);
        }
    }

    @BusUtils.Bus(tag = "ble_search_stop_delay")
    public void blsSearchStopDelay(int delayTime) {
        LogManager.errorToFileTagged(tag, "blsSearchStopDelay----delayTime=" + delayTime);
        if (delayTime < 0) {
            return;
        }
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                BleService.this.blsSearchStop(1);
            }
        }, delayTime, TimeUnit.MILLISECONDS);
    }

    @BusUtils.Bus(tag = "searchBleStop")
    public void blsSearchStop(int type) {
        LogManager.errorToFileTagged(tag, "\u505c\u6b62\u626b\u63cf\u8c03\u7528=type=" + type);
        stopScanInner();
    }

    private void stopScanInner() {
        LogManager.errorToFileTagged(tag, "bleSearchStopInner---\u505c\u6b62\u626b\u63cf");
        com.vise.baseble.BleManager.getInstance().stopScan(scanCallback);
    }

    /**
     * Stops the scan now and restarts it 3000 ms later through message 666 on mainHandler, which
     * calls startScanInner(6). The restart still requires Bluetooth to be on.
     */
    public void searchBleStopOnStart() {
        LogManager.errorTagged(tag, "\u626b\u63cf\u8bbe\u5907\u505c\u6b62\u540e\u91cd\u65b0\u5f00\u542fsearchBleStopOnStart");
        stopScanInner();
        mainHandler.sendEmptyMessageDelayed(666, 3000L);
    }

    @BusUtils.Bus(tag = "sendVoiceMsg")
    public void sendVoiceMessage() {
        LogManager.infoToFile(tag, "sendVoiceMessageState============11111");
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogManager.infoToFile(tag, "sendVoiceMessageState============22222EMConstant.IsInChatActivity-> " + TalkieLocationManager.chatPageVisible + "  EMConstant.IsShowVoiceFloatView-> " + TalkieLocationManager.isFloatViewShown);
            if (TalkieLocationManager.chatPageVisible || TalkieLocationManager.isFloatViewShown) {
                BusUtils.post("start_recording");
            }
        } else {
            if (FriendDao.getFriendsDao().size() == 0 && ChatGroupDao.getChatGroupsDao().size() == 0) {
                LogManager.infoToFile(tag, "sendVoiceMessageState============33333");
                Intent intent = new Intent(this, ChatMeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                LogManager.infoToFile(tag, "sendVoiceMessageState============44444");
                GlobalState.mainPageIndex = 1;
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "\u8bf7\u9009\u62e9\u804a\u5929\u5bf9\u8c61");
        }
    }

    /**
     * Every found device is posted as "searchBleUpdate" and sets bleConnectStatus to 4. Only the
     * bound MAC connects, compared case-insensitively. Other devices go to bleUpdateInner.
     */
    @Override
    public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
        LogManager.errorToFileTagged(tag, "onDeviceFound--\u626b\u63cf\u5230\u8bbe\u5907=" + bluetoothLeDevice.getName() + ",mac=" + bluetoothLeDevice.getAddress() + ",bindedMac=" + bindedMac);
        BusUtils.post("searchBleUpdate", bluetoothLeDevice);
        GlobalState.bleConnectStatus = 4;
        // Re-read for each found device, so a MAC bound while the scan runs is matched right away.
        bindedMac = PreferenceStore.getString("bleMac", "");
        if (!TextUtils.isEmpty(bindedMac) && bluetoothLeDevice.getAddress().equalsIgnoreCase(bindedMac)) {
            connectDevice(bluetoothLeDevice, 4);
        } else {
            bleUpdateInner(bluetoothLeDevice);
        }
    }

    /**
     * Handles devices other than the bound one. It does nothing while SearchRemoteActivity is
     * current or the user is logged out. Only when no MAC is stored does it stop the scan through
     * the bus and pair the device. Pairing happens right away if app init has finished; otherwise
     * the device is kept in GlobalState.connectedBleDevice.
     */
    public void bleUpdateInner(BluetoothLeDevice bluetoothLeDevice) {
        boolean queryCurrentActivity = TMapApplication.getInstance().queryCurrentActivity(SearchRemoteActivity.class);
        LogManager.errorToFileTagged(tag, "bleUpdateInner------currentActivity=" + queryCurrentActivity + ",IS_APP_INIT_FINISHED=" + GlobalState.isAppInitFinished + ",YTUserInfo.isLogin()=" + UserPrefs.isLogin() + ",bluetoothLeDevice=" + bluetoothLeDevice + ",SEARCHED_BLUETOOTH_DEVICE=" + (GlobalState.connectedBleDevice == null ? "null" : GlobalState.connectedBleDevice.getAddress()));
        if (!queryCurrentActivity && UserPrefs.isLogin()) {
            String bleMac = PreferenceStore.getString("bleMac", "");
            LogManager.infoToFile(tag, "bleUpdateInner--bleMac=" + bleMac);
            if (TextUtils.isEmpty(bleMac)) {
                BusUtils.post("searchBleStop", Integer.valueOf(4));
                if (GlobalState.isAppInitFinished) {
                    VoiceUtils.pairDevice(bluetoothLeDevice);
                } else {
                    GlobalState.connectedBleDevice = bluetoothLeDevice;
                }
            }
        }
    }

    /**
     * During a point call, the action is first forwarded as "clickButtonFour". Action 0 ends the
     * call and reports one of two events depending on isCalling. Any other action starts
     * CallSchemeManager's primary handling, but only while isCalling is set. This class calls it
     * only with 1.
     */
    private void handleCallKey(int action) {
        LogUtils.e("XYZ bind Service 33 sendP2PCall-> ==== " + TalkieLocationManager.isPointCalling + "    " + action + "    " + GlobalState.isCalling);
        if (TalkieLocationManager.isPointCalling) {
            BusUtils.post("clickButtonFour", Integer.valueOf(action));
        }
        if (action == 0) {
            LogUtils.e("XYZ ====== \u62d2\u7edd\u63a5\u542c callState -> " + ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState());
            PhoneUtil.endCall(this);
            if (GlobalState.isCalling) {
                EventReporter.reportEvent("YKQ_GuaDuanDian");
            } else {
                EventReporter.reportEvent("YKQ_JuJieDian");
            }
        } else {
            try {
                if (GlobalState.isCalling) {
                    CallSchemeManager.getInstance(this).startPrimary(this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (GlobalState.isCalling) {
                EventReporter.reportEvent("YKQ_JieDian");
            }
        }
    }

    @Override
    public void onScanFinish(com.vise.baseble.model.ScanResultList scanResultList) {
        LogManager.warnToFile(tag, "onScanFinish--\u626b\u63cf\u8bbe\u5907\u5b8c\u6210");
        BusUtils.post("searchBleFinish", scanResultList);
    }

    @Override
    public void onScanTimeout() {
        LogManager.warnToFile(tag, "onScanTimeout--\u626b\u63cf\u8bbe\u5907\u8d85\u65f6");
        BuriedPointDao.saveBuriedPoint("\u84dd\u7259\u8fde\u63a5_\u672a\u5f39\u51fa\u5f39\u7a97_\u5df2\u6709\u7ed1\u5b9a\u8bbe\u5907_\u8d85\u65f6\u672a\u8fde\u63a5");
        BusUtils.post("searchBleTimeout");
    }

    @Override
    public void onSuccess(byte[] data, com.vise.baseble.core.BleResponse gattChannel, BluetoothLeDevice bluetoothLeDevice) {
        LogManager.errorToFileTagged(tag, "\u63a5\u6536\u5230\u84dd\u7259\u547d\u4ee4\uff1adata=" + data.length + ",EMConstant.isPonintCalling=" + TalkieLocationManager.isPointCalling + ",bluetoothGattChannel=" + gattChannel + ",bluetoothLeDevice=" + bluetoothLeDevice);
        GlobalState.lastTouchTimeMs = System.currentTimeMillis();
        if (gattChannel.getCharacteristicUuid().toString().equalsIgnoreCase(GlobalState.BLE_CHAR_NOTIFY_UUID)) {
            // The data bytes become a hex string, for example "aa010c". The early checks compare
            // codes with equals; the dispatch further down uses equalsIgnoreCase.
            String order = com.vise.baseble.util.HexUtil.encodeHexStr(data);
            LogUtils.e("XYZ bind Service 33 onSuccess-> ==== order=" + order + "   " + TalkieLocationManager.isPointCalling + "  1111  " + data.length);
            // While a recording runs, releasing the long press ("cc040a") ends it and stops all
            // further handling of this code.
            if (GlobalState.isRecordingVoice && order.equals("cc040a")) {
                GlobalState.isRecordingVoice = false;
                keystrokeTime = System.currentTimeMillis();
                LogManager.errorToFileTagged(tag, "cc040a=\u957f\u6309\u677e\u5f00\u91ca\u653e\u64cd\u4f5c=\u957f\u6309\u7ed3\u675f\u5f55\u97f3\u6d88\u606f");
                BusUtils.post("locgroup_sound_end");
                return;
            }
            // Any other code except "aa030c" also ends a running recording. "aa030c" passes on to
            // its own branch below, which toggles the recording with a 2300 ms debounce.
            if (GlobalState.isRecordingVoice && !order.equals("aa030c") && !order.equals("cc040a")) {
                GlobalState.isRecordingVoice = false;
                keystrokeTime = System.currentTimeMillis();
                LogManager.errorToFileTagged(tag, "cc040a=\u957f\u6309\u677e\u5f00\u91ca\u653e\u64cd\u4f5c=\u957f\u6309\u7ed3\u675f\u5f55\u97f3\u6d88\u606f");
                BusUtils.post("locgroup_sound_end");
                return;
            }
            // The click is held back in lastOrder, with no action now. The branch at the end of
            // this chain turns the next unmatched code into this click.
            if (order.equals("cc010a")) {
                lastOrder = order;
                return;
            }
            // Long-press path. It does real work only when the app is in front, voiceState is
            // 4096 and no earlier press is still marked as handled. In the background the press
            // only brings the app forward.
            if (order.equals("cc030a")) {
                lastOrder = order;
                Log.i("\u957f\u6309\u64cd\u4f5c==", GlobalState.longPressSetting + " =1= " + GlobalState.longPressStatus + " =2= " + GlobalState.voiceSwitchState + " =3= " + UserPrefs.getCurrentUserName() + " =4= " + GlobalState.voiceState + " TMapApplication.isFrount=" + TMapApplication.isFrount + " " + (GlobalState.voiceState == VOICE_STATE_WAKE_OFF));
                LogManager.errorToFileTagged("\u64cd\u4f5c==", "\u957f\u6309\u64cd\u4f5c=isFrount=" + TMapApplication.isFrount + " changan=" + isLongPressHandled + " VOICE_STATE=" + GlobalState.voiceState + " IS_WECHAT_STATUS=" + GlobalState.isWechatStatus + " IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop + " IS_LOGIN_CHAT=" + PreferenceStore.getBoolean("is_login_chat", false));
                // Runs when the app is in front, voiceState is VOICE_STATE_WAKE_OFF and no long
                // press is in progress. The chat route applies when the user is logged in,
                // "is_login_chat" is true and a group id is stored. Otherwise the target is the
                // nickname stored under "fk_long_press_send_nickname".
                if (TMapApplication.isFrount && GlobalState.voiceState == VOICE_STATE_WAKE_OFF && !isLongPressHandled) {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        isLongPressHandled = true;
                        if (UserPrefs.isLogin() && PreferenceStore.getBoolean("is_login_chat", false) && !TextUtils.isEmpty(PreferenceStore.getString("lls_chat_group_id", ""))) {
                            if (TMapApplication.isFrount && !GlobalState.isWechatStatus && !GlobalState.isWechatStatusTop) {
                                LogManager.errorToFileTagged("\u64cd\u4f5c==", "\u957f\u6309\u64cd\u4f5c\u53d1\u6d88\u606f==\u662f\u5426\u767b\u5f55=" + UserPrefs.isLogin() + " isSoundRecording=" + GlobalState.isRecordingVoice + " keystrokeTime=" + keystrokeTime);
                                if (UserPrefs.isLogin()) {
                                    // wxBroadcastModel 0 (文字) sends the spoken text to the stored chat
                                    // group through the "voicemsg" handler, after setting
                                    // voiceState to 24. Every other mode toggles a voice
                                    // recording.
                                    if (GlobalState.wxBroadcastModel == 0) {
                                        LogManager.errorToFileTagged(tag, "\u957f\u6309\u53d1\u9001\u6587\u5b57\u6d88\u606f");
                                        GlobalState.voiceState = ENQUIRE_SEND_SEND;
                                        BuriedPointDao.saveBuriedPoint("\u8bed\u97f3\u7edf\u8ba1_\u8f93\u5165\u8bed\u97f3\u6307\u4ee4_\u80fd\u88ab\u6267\u884c\u6b21\u6570");
                                        GlobalState.isVoiceMsgInput = true;
                                        HandlerManager.getInstance().sendToHandler("voicemsg", "\u804a\u5929\u5ba4@@@" + PreferenceStore.getString("lls_chat_group_id", ""));
                                    } else if (GlobalState.isRecordingVoice) {
                                        GlobalState.isRecordingVoice = false;
                                        keystrokeTime = System.currentTimeMillis();
                                        LogManager.errorToFileTagged(tag, "\u957f\u6309\u7ed3\u675f\u5f55\u97f3\u6d88\u606f");
                                        BusUtils.post("locgroup_sound_end");
                                    } else {
                                        LogManager.errorToFileTagged(tag, "\u957f\u6309\u5f00\u59cb\u5f55\u97f3\u6d88\u606f");
                                        // Debounce for starting. Example: with keystrokeTime 800
                                        // ms ago the press is ignored; at 1500 ms it starts, and
                                        // keystrokeTime is reset to now.
                                        if (keystrokeTime == 0L || keystrokeTime > 0L && System.currentTimeMillis() - keystrokeTime > 1000L) {
                                            keystrokeTime = System.currentTimeMillis();
                                            // The stored group id becomes the sound target. The
                                            // "is_long_set_group" preference decides whether it is
                                            // sent as a group chat.
                                            GlobalState.soundTargetId = PreferenceStore.getString("lls_chat_group_id", "");
                                            if (PreferenceStore.getBoolean("is_long_set_group", false)) {
                                                TalkieLocationManager.isGroupChat = true;
                                            } else {
                                                TalkieLocationManager.isGroupChat = false;
                                            }
                                            BusUtils.post("locgroup_sound_start");
                                        }
                                    }
                                } else {
                                    GlobalState.isRecordingVoice = false;
                                    BusUtils.post("closeDialogAsr");
                                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55", "\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55", true);
                                }
                            }
                        } else {
                            String nickname = PreferenceStore.getString("fk_long_press_send_nickname", "");
                            LogManager.errorToFileTagged(tag, "\u957f\u6309\u65b9\u63a7=longPressNime=" + nickname + " recentlyWxName=" + GlobalState.recentWxName);
                            if (!TextUtils.isEmpty(nickname)) {
                                // Two fixed nickname literals are treated as names of apps to open
                                // through VoiceUtils. If opening fails while in front, the input,
                                // search and result dialogs are closed and enquire_tips 3 is
                                // posted.
                                if (nickname.equals("\u9ad8\u5fb7\u5730\u56fe")) {
                                    isLongPressHandled = false;
                                    if (!VoiceUtils.openApp(VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "\u9ad8\u5fb7\u5730\u56fe")) && TMapApplication.isFrount) {
                                        GlobalState.isInputDialogShowing = false;
                                        GlobalState.isSearchDialogShowing = false;
                                        GlobalState.isResultDialogShowing = false;
                                        BusUtils.post("closeAllDialog", "inputView");
                                        BusUtils.post("enquire_tips", Integer.valueOf(3));
                                    }
                                    return;
                                }
                                if (nickname.equals("\u767e\u5ea6\u5730\u56fe")) {
                                    isLongPressHandled = false;
                                    if (!VoiceUtils.openApp(VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "\u767e\u5ea6\u5730\u56fe")) && TMapApplication.isFrount) {
                                        GlobalState.isInputDialogShowing = false;
                                        GlobalState.isSearchDialogShowing = false;
                                        GlobalState.isResultDialogShowing = false;
                                        BusUtils.post("closeAllDialog", "inputView");
                                        BusUtils.post("enquire_tips", Integer.valueOf(3));
                                    }
                                    return;
                                }
                                // For any other nickname, the permission from NetworkUtils2 is
                                // needed first, else WechatPerOpen opens. Then wxBroadcastModel
                                // chooses the route.
                                if (TMapApplication.isFrount) {
                                    isLongPressHandled = false;
                                    if (!NetworkUtils2.isPermissionGranted(TMapApplication.getAppContext())) {
                                        BusUtils.post("closeAllDialog", "inputView");
                                        Intent intent = new Intent(TMapApplication.getAppContext(), WechatPerOpen.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TMapApplication.getAppContext().startActivity(intent);
                                        return;
                                    }
                                    // Example: model -1 with a connected device, or any model
                                    // other than 0 and -1, sets the send flags and launches the
                                    // external LauncherUI activity named in the intent. Model 0,
                                    // or -1 without a connection, opens WechatDialogRealSend for
                                    // the nickname instead.
                                    if (GlobalState.wxBroadcastModel != 0 && (GlobalState.wxBroadcastModel != -1 || GlobalState.isBleConnected)) {
                                        LogManager.errorToFileTagged(tag, "\u53d1\u5fae\u4fe1\u8bed\u97f3\u6d88\u606f=" + nickname);
                                        isLongPressHandled = false;
                                        VoiceUtils.resetVoiceBle();
                                        BusUtils.post("closeDialogAsr");
                                        GlobalState.isWechatVoiceSending = true;
                                        GlobalState.isReplyTop = true;
                                        GlobalState.isWechatVoiceMode = true;
                                        WechatUtils.replyTargetName = nickname;
                                        WechatUtils.sendTargetName = nickname;
                                        GlobalState.isWechatStatusTop = true;
                                        GlobalState.isWechatLongPressSend = true;
                                        GlobalState.isWechatSendTiming = true;
                                        BusUtils.post("wx_send_TIME");
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                        startActivity(intent);
                                    } else {
                                        isLongPressHandled = false;
                                        BusUtils.post("closeDialogAsr");
                                        VoiceUtils.resetVoiceBle();
                                        GlobalState.wechatDialogType = 2;
                                        WechatUtils.sendTargetName = nickname;
                                        GlobalState.lastWxName = nickname;
                                        GlobalState.recentWxName = nickname;
                                        LogManager.errorToFileTagged(tag, "recentlyWxName==" + nickname + " " + WechatUtils.sendTargetName);
                                        GlobalState.isWechatStatus = true;
                                        GlobalState.isWechatDialogSent = false;
                                        Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogRealSend.class);
                                        intent.putExtra("wechatItem", GlobalState.lastWxName);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TMapApplication.getAppContext().startActivity(intent);
                                    }
                                    return;
                                }
                            } else {
                                // No nickname stored: in front, the permission is checked, then
                                // the dialogs are closed and enquire_tips 3 is posted. In the
                                // background nothing happens apart from clearing the guard.
                                isLongPressHandled = false;
                                if (TMapApplication.isFrount) {
                                    if (!NetworkUtils2.isPermissionGranted(TMapApplication.getAppContext())) {
                                        BusUtils.post("closeAllDialog", "inputView");
                                        Intent intent = new Intent(TMapApplication.getAppContext(), WechatPerOpen.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TMapApplication.getAppContext().startActivity(intent);
                                        return;
                                    }
                                    GlobalState.isInputDialogShowing = false;
                                    GlobalState.isSearchDialogShowing = false;
                                    GlobalState.isResultDialogShowing = false;
                                    BusUtils.post("closeAllDialog", "inputView");
                                    BusUtils.post("enquire_tips", Integer.valueOf(3));
                                    return;
                                }
                            }
                        }
                        // Reached after the chat route or a background nickname path. It clears
                        // the guard so the next long press is handled.
                        isLongPressHandled = false;
                    }
                } else if (!TMapApplication.isFrount) {
                    LogManager.errorToFileTagged(tag, "\u5524\u9192\u5230\u524d\u53f0");
                    WechatUtils.bringToFront();
                }
            } else if (order.equals("aa030c")) {
                LogManager.errorToFileTagged("\u64cd\u4f5c==", "\u957f\u6309\u64cd\u4f5c");
                lastOrder = order;
                Log.i("\u957f\u6309\u64cd\u4f5c==", GlobalState.longPressSetting + " =1= " + GlobalState.longPressStatus + " =2= " + GlobalState.voiceSwitchState + " =3= " + UserPrefs.getCurrentUserName() + " =4= " + GlobalState.voiceState + " TMapApplication.isFrount=" + TMapApplication.isFrount + " " + (GlobalState.voiceState == VOICE_STATE_WAKE_OFF));
                LogManager.errorToFileTagged("\u64cd\u4f5c==", "\u957f\u6309\u64cd\u4f5c=isFrount=" + TMapApplication.isFrount + " changan=" + isLongPressHandled + " VOICE_STATE=" + GlobalState.voiceState + " IS_WECHAT_STATUS=" + GlobalState.isWechatStatus + " IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop + " IS_LOGIN_CHAT=" + PreferenceStore.getBoolean("is_login_chat", false));
                if (TMapApplication.isFrount && GlobalState.voiceState == VOICE_STATE_WAKE_OFF && !isLongPressHandled) {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        isLongPressHandled = true;
                        if (UserPrefs.isLogin() && PreferenceStore.getBoolean("is_login_chat", false) && !TextUtils.isEmpty(PreferenceStore.getString("lls_chat_group_id", ""))) {
                            if (TMapApplication.isFrount && !GlobalState.isWechatStatus && !GlobalState.isWechatStatusTop) {
                                LogManager.errorToFileTagged("\u64cd\u4f5c==", "\u957f\u6309\u64cd\u4f5c\u53d1\u6d88\u606f==\u662f\u5426\u767b\u5f55=" + UserPrefs.isLogin() + " isSoundRecording=" + GlobalState.isRecordingVoice + " keystrokeTime=" + keystrokeTime);
                                if (UserPrefs.isLogin()) {
                                    if (GlobalState.wxBroadcastModel == 0) {
                                        LogManager.errorToFileTagged(tag, "\u957f\u6309\u53d1\u9001\u6587\u5b57\u6d88\u606f");
                                        GlobalState.voiceState = ENQUIRE_SEND_SEND;
                                        BuriedPointDao.saveBuriedPoint("\u8bed\u97f3\u7edf\u8ba1_\u8f93\u5165\u8bed\u97f3\u6307\u4ee4_\u80fd\u88ab\u6267\u884c\u6b21\u6570");
                                        GlobalState.isVoiceMsgInput = true;
                                        HandlerManager.getInstance().sendToHandler("voicemsg", "\u804a\u5929\u5ba4@@@" + PreferenceStore.getString("lls_chat_group_id", ""));
                                    } else if (GlobalState.isRecordingVoice) {
                                        if (keystrokeTime == 0L || keystrokeTime > 0L && System.currentTimeMillis() - keystrokeTime > 2300L) {
                                            keystrokeTime = System.currentTimeMillis();
                                            GlobalState.isRecordingVoice = false;
                                            LogManager.errorToFileTagged(tag, "\u957f\u6309\u7ed3\u675f\u5f55\u97f3\u6d88\u606f");
                                            BusUtils.post("locgroup_sound_end");
                                        }
                                    } else {
                                        if (keystrokeTime == 0L || keystrokeTime > 0L && System.currentTimeMillis() - keystrokeTime > 1000L) {
                                            keystrokeTime = System.currentTimeMillis();
                                            LogManager.errorToFileTagged(tag, "\u957f\u6309\u5f00\u59cb\u5f55\u97f3\u6d88\u606f");
                                            GlobalState.soundTargetId = PreferenceStore.getString("lls_chat_group_id", "");
                                            if (PreferenceStore.getBoolean("is_long_set_group", false)) {
                                                TalkieLocationManager.isGroupChat = true;
                                            } else {
                                                TalkieLocationManager.isGroupChat = false;
                                            }
                                            BusUtils.post("locgroup_sound_start");
                                        }
                                    }
                                } else {
                                    GlobalState.isRecordingVoice = false;
                                    BusUtils.post("closeDialogAsr");
                                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55", "\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55", true);
                                }
                            }
                        } else {
                            String nickname = PreferenceStore.getString("fk_long_press_send_nickname", "");
                            LogManager.errorToFileTagged(tag, "\u957f\u6309\u65b9\u63a7=longPressNime=" + nickname + " recentlyWxName=" + GlobalState.recentWxName);
                            if (!TextUtils.isEmpty(nickname)) {
                                if (nickname.equals("\u9ad8\u5fb7\u5730\u56fe")) {
                                    isLongPressHandled = false;
                                    if (!VoiceUtils.openApp(VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "\u9ad8\u5fb7\u5730\u56fe")) && TMapApplication.isFrount) {
                                        GlobalState.isInputDialogShowing = false;
                                        GlobalState.isSearchDialogShowing = false;
                                        GlobalState.isResultDialogShowing = false;
                                        BusUtils.post("closeAllDialog", "inputView");
                                        BusUtils.post("enquire_tips", Integer.valueOf(3));
                                    }
                                    return;
                                }
                                if (nickname.equals("\u767e\u5ea6\u5730\u56fe")) {
                                    isLongPressHandled = false;
                                    if (!VoiceUtils.openApp(VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "\u767e\u5ea6\u5730\u56fe")) && TMapApplication.isFrount) {
                                        GlobalState.isInputDialogShowing = false;
                                        GlobalState.isSearchDialogShowing = false;
                                        GlobalState.isResultDialogShowing = false;
                                        BusUtils.post("closeAllDialog", "inputView");
                                        BusUtils.post("enquire_tips", Integer.valueOf(3));
                                    }
                                    return;
                                }
                                if (TMapApplication.isFrount) {
                                    isLongPressHandled = false;
                                    if (!NetworkUtils2.isPermissionGranted(TMapApplication.getAppContext())) {
                                        BusUtils.post("closeAllDialog", "inputView");
                                        Intent intent = new Intent(TMapApplication.getAppContext(), WechatPerOpen.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TMapApplication.getAppContext().startActivity(intent);
                                        return;
                                    }
                                    if (GlobalState.wxBroadcastModel != 0 && (GlobalState.wxBroadcastModel != -1 || GlobalState.isBleConnected)) {
                                        LogManager.errorToFileTagged(tag, "\u53d1\u5fae\u4fe1\u8bed\u97f3\u6d88\u606f=" + nickname);
                                        isLongPressHandled = false;
                                        VoiceUtils.resetVoiceBle();
                                        BusUtils.post("closeDialogAsr");
                                        GlobalState.isWechatVoiceSending = true;
                                        GlobalState.isReplyTop = true;
                                        GlobalState.isWechatVoiceMode = true;
                                        WechatUtils.replyTargetName = nickname;
                                        WechatUtils.sendTargetName = nickname;
                                        GlobalState.isWechatStatusTop = true;
                                        GlobalState.isWechatLongPressSend = true;
                                        GlobalState.isWechatSendTiming = true;
                                        BusUtils.post("wx_send_TIME");
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                        startActivity(intent);
                                    } else {
                                        isLongPressHandled = false;
                                        BusUtils.post("closeDialogAsr");
                                        VoiceUtils.resetVoiceBle();
                                        GlobalState.wechatDialogType = 2;
                                        WechatUtils.sendTargetName = nickname;
                                        GlobalState.lastWxName = nickname;
                                        GlobalState.recentWxName = nickname;
                                        LogManager.errorToFileTagged(tag, "recentlyWxName==" + nickname + " " + WechatUtils.sendTargetName);
                                        GlobalState.isWechatStatus = true;
                                        GlobalState.isWechatDialogSent = false;
                                        Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogRealSend.class);
                                        intent.putExtra("wechatItem", GlobalState.lastWxName);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TMapApplication.getAppContext().startActivity(intent);
                                    }
                                    return;
                                }
                            } else {
                                isLongPressHandled = false;
                                if (TMapApplication.isFrount) {
                                    if (!NetworkUtils2.isPermissionGranted(TMapApplication.getAppContext())) {
                                        BusUtils.post("closeAllDialog", "inputView");
                                        Intent intent = new Intent(TMapApplication.getAppContext(), WechatPerOpen.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        TMapApplication.getAppContext().startActivity(intent);
                                        return;
                                    }
                                    GlobalState.isInputDialogShowing = false;
                                    GlobalState.isSearchDialogShowing = false;
                                    GlobalState.isResultDialogShowing = false;
                                    BusUtils.post("closeAllDialog", "inputView");
                                    BusUtils.post("enquire_tips", Integer.valueOf(3));
                                    return;
                                }
                            }
                        }
                        isLongPressHandled = false;
                    }
                } else if (!TMapApplication.isFrount) {
                    LogManager.errorToFileTagged(tag, "\u5524\u9192\u5230\u524d\u53f0");
                    WechatUtils.bringToFront();
                    isLongPressHandled = false;
                }
            } else if (order.equals("cc040a")) {
                LogManager.errorToFileTagged(tag, "cc040a \u677e\u5f00\u91ca\u653e\u64cd\u4f5c==isLocGroup=" + GlobalState.isLocGroup + " isNaving=" + GlobalState.isNaving + " CurrentTeamGroupInfo=" + TalkieLocationManager.teamGroup);
                if ((GlobalState.isLocGroup || GlobalState.isNaving && TalkieLocationManager.teamGroup != null) && GlobalState.isRecordingVoice) {
                    BusUtils.post("locgroup_sound_end");
                    return;
                }
            } else if (lastOrder.equals("cc010a")) {
                lastOrder = "";
                Log.i("\u64cd\u4f5c==", "\u70b9\u51fb\u64cd\u4f5c");
                order = "cc010a";
            }
            Log.i("order===========", "" + order);
            LogUtils.e("XYZ bind Service 33 onSuccess-> ==== " + TalkieLocationManager.isPointCalling + "    " + order + "   " + gattChannel.getCharacteristicUuid().toString());
            LogManager.errorToFileTagged(tag, "\u63a5\u6536\u5230\u84dd\u7259\u547d\u4ee4\uff1aorder=" + order + ",EMConstant.locGroupIdNoAdd=" + TalkieLocationManager.pendingInviteGroupId + ",Constants.isCalling=" + GlobalState.isCalling + ",EMConstant.isPhonecall=" + TalkieLocationManager.isPhoneCallActive + ",myButtonState=" + VoiceMessageFloatView.myButtonState);
            // Ends a non-idle call unless the float view is recording. It does not return, so the
            // code continues through the dispatch below.
            if (order.equalsIgnoreCase("aa030e")) {
                VoiceUtils.onBleKeyPressed();
                endCallIfActive();
            }
            // In the foreground this code dials the fixed number and returns, so handleFrontKey
            // never sees it while in front.
            if (order.equalsIgnoreCase("aa010e") && TMapApplication.isFrount) {
                VoiceUtils.onBleKeyPressed();
                PhoneUtil.dialNumber(this, "0451-114");
                return;
            }
            // During a phone call, the click and this code act as call keys. Ringing answers,
            // off-hook ends the call, and idle does nothing. All three cases return.
            if ((order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a") || order.equalsIgnoreCase("aa010e")) && TalkieLocationManager.isPhoneCallActive) {
                VoiceUtils.onBleKeyPressed();
                int callState = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
                LogManager.errorToFileTagged(tag, "\u65b9\u63a7\u4e2d\u952e\uff0c\u63a5\u6302\u7535\u8bdd-----------" + callState);
                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                    PhoneUtil.answerCall(TMapApplication.getAppContext());
                } else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    endCallIfActive();
                }
                return;
            }
            LogManager.errorToFileTagged(tag, "\u662f\u5426\u5728\u524d\u53f0=" + TMapApplication.isFrount);
            // Goes on unless the code is "aa010c" or "cc010a" while
            // TalkieLocationManager.pendingInviteGroupId is set. Those two go to the else branch,
            // which posts "baseBleOpen".
            if (!order.equalsIgnoreCase("aa010c") && !order.equalsIgnoreCase("cc010a") || TextUtils.isEmpty(TalkieLocationManager.pendingInviteGroupId)) {
                // Codes containing "02" skip this block and also handleFrontKey further down.
                // Example: "aa020d" is dropped here, while "aa010c" is handled.
                if (!order.contains("02")) {
                    VoiceUtils.onBleKeyPressed();
                    if (order.equalsIgnoreCase("cc010a")) {
                        LogManager.errorToFileTagged(tag, "isRecording====" + order + " " + GlobalState.isWechatRecording);
                    }
                    // Each test pairs a pending prompt with a click code ("aa010c" or "cc010a")
                    // and a front or background requirement. The first match wins and usually
                    // clears its flag, so one click confirms exactly one prompt. The order of the
                    // branches is their priority.
                    if (GlobalState.isWechatReplyPending && GlobalState.isReplyStatus && !TextUtils.isEmpty(WechatUtils.replyTargetName) && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        VoiceUtils.resetVoiceBle();
                        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                        TtsManager.getInstance(TMapApplication.getAppContext()).cancelResetStatus();
                        WechatUtils.sendTargetName = WechatUtils.replyTargetName;
                        GlobalState.isWechatReplying = true;
                        GlobalState.isWechatStatusTop = true;
                        GlobalState.isWechatSendTiming = true;
                        BusUtils.post("wx_send_TIME");
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        startActivity(intent);
                    } else if (GlobalState.isBleSuccessPending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isBleSuccessPending = false;
                        BusUtils.post("bleSuccessChange");
                    } else if (GlobalState.isShareWechatCirclePending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && !TMapApplication.isFrount) {
                        GlobalState.isShareWechatCirclePending = false;
                        BusUtils.post("share_wechat_circe");
                    } else if (GlobalState.isWechatPositionShare && !GlobalState.isWechatPositionSharing && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && !TMapApplication.isFrount) {
                        BusUtils.post("wechat_position_share_start");
                    } else if (GlobalState.isWechatPositionShare && GlobalState.isWechatPositionSharing && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && !TMapApplication.isFrount) {
                        BusUtils.post("wechat_position_share_end");
                    } else if (GlobalState.isWechatReplyPending && GlobalState.isReplyImage && !TextUtils.isEmpty(WechatUtils.replyTargetName) && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        VoiceUtils.resetVoiceBle();
                        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                        TtsManager.getInstance(TMapApplication.getAppContext()).cancelResetImgMsg();
                        WechatUtils.sendTargetName = WechatUtils.replyTargetName;
                        GlobalState.isWechatReplying = true;
                        GlobalState.isWechatStatusTop = true;
                        GlobalState.isWechatSendTiming = true;
                        BusUtils.post("wx_send_TIME");
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        startActivity(intent);
                    } else if (GlobalState.isWechatReplyPending && GlobalState.isReplyBubble && !TextUtils.isEmpty(WechatUtils.replyTargetName) && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        VoiceUtils.resetVoiceBle();
                        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                        TtsManager.getInstance(TMapApplication.getAppContext()).cancelResetBubble();
                        WechatUtils.sendTargetName = WechatUtils.replyTargetName;
                        GlobalState.isWechatReplying = true;
                        GlobalState.isWechatStatusTop = true;
                        GlobalState.isWechatSendTiming = true;
                        BusUtils.post("wx_send_TIME");
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        startActivity(intent);
                    } else if (GlobalState.isWechatReplyPending && GlobalState.isReplyTop && !TextUtils.isEmpty(WechatUtils.replyTargetName) && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        Log.e(tag, "\u786e\u8ba4\u56de\u590d");
                        GlobalState.isWechatAnswerPending = false;
                        VoiceUtils.resetVoiceBle();
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(69);
                        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                        TtsManager.getInstance(TMapApplication.getAppContext()).cancelResetTop();
                        WechatUtils.sendTargetName = WechatUtils.replyTargetName;
                        GlobalState.isWechatReplying = true;
                        GlobalState.isWechatStatusTop = true;
                        GlobalState.isWechatSendTiming = true;
                        BusUtils.post("wx_send_TIME");
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        startActivity(intent);
                        // After launching the external activity, the WechatDialog screen is
                        // finished.
                        TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                    } else if (GlobalState.isWechatAnswerPending && !TextUtils.isEmpty(WechatUtils.targetNickname) && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isWechatAnswerPending = false;
                        BusUtils.post("wechat_answer");
                    } else if (GlobalState.isWaitingWechatConfirm && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isWaitingWechatConfirm = false;
                        BusUtils.post("wechat_answer_voice");
                    } else if (GlobalState.isRecordDestinationPending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isRecordDestinationPending = false;
                        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).recordDestination();
                    } else if (GlobalState.isReportCongestionPending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isReportCongestionPending = false;
                        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadReportCongestion();
                    } else if (GlobalState.isWechatAnswerTopPending && !TextUtils.isEmpty(WechatUtils.targetNickname) && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isWechatAnswerTopPending = false;
                        BusUtils.post("wechat_answer_top");
                    } else if (GlobalState.isReplyTop && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && !GlobalState.isWechatRecording && !TMapApplication.isFrount) {
                        BusUtils.post("wechat_record_start");
                    } else if (GlobalState.isReplyTop && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && GlobalState.isWechatRecording && !TMapApplication.isFrount) {
                        BusUtils.post("wechat_record_end");
                    } else if (GlobalState.isXunbaoPending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isXunbaoPending = false;
                        BusUtils.post("XUNBAO_998");
                    } else if (GlobalState.isXunbaoFeedbackPending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isXunbaoFeedbackPending = false;
                        BusUtils.post("XUBAO_YIJIAN");
                    } else if (GlobalState.isQueryPointsPending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isQueryPointsPending = false;
                        BusUtils.post("chajifen");
                    } else if (GlobalState.isPlayAskPending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isPlayAskPending = false;
                        BusUtils.post("wanwan_xunwen");
                    } else if (GlobalState.isRefuelAskPending && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && TMapApplication.isFrount) {
                        GlobalState.isRefuelAskPending = false;
                        BusUtils.post("jiayou_xunwen");
                    } else if (GlobalState.isWechatReturnPending && !TextUtils.isEmpty(WechatUtils.pendingWechatMessage) && (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) && !TMapApplication.isFrount) {
                        // Since API 21, getRunningTasks returns only the caller's own tasks. That
                        // is enough here, because the loop looks for a task topped by this app's
                        // package and moves it to the front.
                        ActivityManager activityManager = (ActivityManager) TMapApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                        for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(100)) {
                            if (TMapApplication.getAppContext().getPackageName().equals(info.topActivity.getPackageName())) {
                                activityManager.moveTaskToFront(info.id, 0);
                                break;
                            }
                        }
                        GlobalState.isReturnedFromWechat = true;
                    } else {
                        // A pending dial closes the speech dialog, marks dialing and calls the
                        // fixed number. The return skips the keyguard check and handleFrontKey.
                        if (GlobalState.isDialPending) {
                            BusUtils.post("closeDialogAsr");
                            GlobalState.isDialPending = false;
                            GlobalState.isDialing = true;
                            PhoneUtil.dialNumber(TMapApplication.getAppContext(), "13000000000");
                            return;
                        }
                        // voiceState 55 routes the click to "test_youhui" instead of
                        // "homeOpen".
                        if (GlobalState.voiceState == TEST_MAISHUI_NAVI) {
                            BusUtils.post("closeDialogAsr");
                            BusUtils.post("test_youhui");
                        } else {
                            BusUtils.post("homeOpen", order);
                        }
                    }
                }
                // For click codes: on a locked screen with no activity open, only a notification
                // of type 1 is shown. With no activity and the app in the background, a type 2
                // notification is shown and LunchActivity starts.
                if (order.equalsIgnoreCase("aa010c") || order.equalsIgnoreCase("cc010a")) {
                    KeyguardManager keyguardManager = (KeyguardManager) TMapApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
                    if (keyguardManager.inKeyguardRestrictedInputMode() && TMapApplication.getInstance().getActivitySize() == 0) {
                        LogManager.errorToFileTagged("bindBle==", "\u9501\u5c4f\u4e86");
                        showStartupNotification(TMapApplication.getAppContext(), 1);
                    } else if (TMapApplication.getInstance().getActivitySize() == 0 && !TMapApplication.isFrount) {
                        showStartupNotification(TMapApplication.getAppContext(), 2);
                        LogManager.errorToFileTagged("bindBle==", "\u672a\u8fd0\u884c");
                        Intent intent = new Intent();
                        intent.setClass(TMapApplication.getAppContext(), LunchActivity.class);
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TMapApplication.getAppContext().startActivity(intent);
                    }
                }
            } else {
                // Click codes while a pending invite group id is set are forwarded as
                // "baseBleOpen", and the event is reported.
                VoiceUtils.onBleKeyPressed();
                BusUtils.post("baseBleOpen", order);
                EventReporter.reportEvent("YKQ_QueRen");
            }
            // Every code without "02" that gets here also goes to handleFrontKey, including codes
            // already posted as "homeOpen" above.
            if (!order.contains("02")) {
                handleFrontKey(order);
            }
        } else if (gattChannel.getCharacteristicUuid().toString().equalsIgnoreCase(GlobalState.BLE_CHAR_READ_UUID)) {
            try {
                // Two little-endian bytes give the value in thousandths. Example: bytes 0x1C 0x0C
                // give "1c0c". Swapping gives "0c1c", which is 3100, so 3.1 is stored under
                // "bleBattery" and posted as "battery_update". Data shorter than two bytes makes
                // substring throw, and the catch below logs it.
                String hex = com.vise.baseble.util.HexUtil.encodeHexStr(data);
                LogUtils.e("XYZ bind Service 44 onSuccess-> ==== " + TalkieLocationManager.isPointCalling + "    " + hex + "   " + gattChannel.getCharacteristicUuid().toString());
                String lowByte = hex.substring(0, 2);
                String batteryHex = hex.substring(2, 4) + lowByte;
                LogUtils.e("XYZ bind Service 77 onSuccess-> final battery ==== " + batteryHex);
                Long.parseLong(batteryHex, 16);
                float voltage = com.vise.baseble.util.HexUtil.hexToInt(batteryHex.toUpperCase()) / 1000.0f;
                LogUtils.e("XYZ bind Service 88 onSuccess-> final battery === a = " + voltage);
                PreferenceStore.putFloat("bleBattery", voltage);
                BusUtils.post("battery_update", Float.valueOf(voltage));
            } catch (Exception ex) {
                LogManager.errorToFileTagged(tag, "e=" + ex);
                ex.printStackTrace();
            }
        } else if (gattChannel.getCharacteristicUuid().toString().equalsIgnoreCase(GlobalState.BLE_CHAR_INDICATE_UUID)) {
            try {
                LogUtils.e("XYZ bind Service BLE_Version_Characteristic onSuccess->  =11== data.lenth = " + data.length);
                // The bytes are read as text in the platform default charset. Example: "x:A,y:B"
                // is posted as "versionBle" and stores A as "bleFirmware" and B as "bleHardware".
                String version = new String(data);
                LogUtils.e("XYZ bind Service BLE_Version_Characteristic onSuccess->  === data.lenth = " + data.length + "  === data = " + Arrays.toString(data));
                if (!TextUtils.isEmpty(version) && version.contains(",")) {
                    BusUtils.post("versionBle", version);
                    String[] split = version.split(",");
                    // Values are saved only when there is exactly one comma, and exactly one colon
                    // in each half. Text with three comma-separated parts is still posted, but
                    // nothing is stored.
                    if (split != null && split.length == 2) {
                        String[] split2 = split[0].split(":");
                        if (split2 != null && split2.length == 2) {
                            PreferenceStore.putString("bleFirmware", split2[1]);
                        }
                        String[] split3 = split[1].split(":");
                        if (split3 != null && split3.length == 2) {
                            PreferenceStore.putString("bleHardware", split3[1]);
                        }
                    }
                }
                LogUtils.e("XYZ bind Service BLE_Version_Characteristic onSuccess->  === s = " + version);
            } catch (Exception ex) {
                LogManager.errorToFileTagged(tag, "e=" + ex);
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(BleException bleException) {
        LogUtils.e("onFailure============");
    }

    public void placeholder() {
    }

    /**
     * Dismisses and clears the dialog only while it is showing. A dialog that is not showing stays
     * referenced until showOverRequestDialog replaces it.
     */
    private void dismissOverRequestDialog() {
        FloatPrmConfirmDialog floatPrmConfirmDialog = this.overRequestDialog;
        if (floatPrmConfirmDialog != null && floatPrmConfirmDialog.isShowing()) {
            this.overRequestDialog.dismiss();
            this.overRequestDialog = null;
        }
    }

    /**
     * A dialog shown from a service needs a system window type. 2038 is TYPE_APPLICATION_OVERLAY,
     * used from API 26; 2003 is TYPE_SYSTEM_ALERT, used below that. Showing either one depends on
     * the overlay permission.
     */
    private void showOverRequestDialog() {
        dismissOverRequestDialog();
        this.overRequestDialog = new FloatPrmConfirmDialog(this, R.style.styleTipDialog);
        LogManager.errorToFileTagged(tag, "Bleservice:showOverRequestDialog==================");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.overRequestDialog.getWindow().setType(2038);
        } else {
            this.overRequestDialog.getWindow().setType(2003);
        }
        this.overRequestDialog.show();
    }

    /**
     * This class calls only addIntegral on the presenter, so the list and ranking callbacks stay
     * empty.
     */
    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> list) {
    }

    @Override
    public void setIntegralInfoFail(int code, String msg) {
    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> list) {
    }

    private void dismissBatteryDialog() {
        StateTipDialog stateTipDialog = this.batteryDialog;
        if (stateTipDialog != null) {
            stateTipDialog.dismiss();
            this.batteryDialog = null;
        }
    }

    /**
     * Replaces any earlier battery dialog, chooses the window type by SDK level (split at API 23
     * here), and sets text and size in pixels converted from 16 dp.
     */
    private void showBatteryLowDialog() {
        dismissBatteryDialog();
        this.batteryDialog = new StateTipDialog(this, R.style.styleTipDialog, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.batteryDialog.getWindow().setType(2038);
        } else {
            this.batteryDialog.getWindow().setType(2003);
        }
        this.batteryDialog.setContent("\u5c0f\u822a\u65b9\u63a7\u7535\u91cf\u4f4e\n\u8bf7\u53ca\u65f6\u66f4\u6362\u7535\u6c60");
        this.batteryDialog.setTextSize(VoiceUtils.dpToPx(this, 16.0f));
        this.batteryDialog.show();
    }

    @BusUtils.Bus(tag = "disconnectBle")
    public void disconnectBle() {
        LogManager.errorToFileTagged(tag, "\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
        disconnectInner();
    }

    /**
     * Unlike disconnectInner, this also stops the scan and never schedules a reconnect.
     * lastBleDevice and bleConnectStatus keep their values.
     */
    @BusUtils.Bus(tag = "closeBle")
    public void closeBle() {
        LogManager.errorToFileTagged(tag, "disconnectInner---Constants.isBleConnect=" + GlobalState.isBleConnected + ",Constants.mDevice=" + GlobalState.lastBleDevice);
        if (GlobalState.isBleConnected) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The target coordinates are saved only when both are above 1.0, so values of
                    // 1 or less count as unset. A later successful bind clears these keys again.
                    if (TalkieLocationManager.targetLatitude > 1.0d && TalkieLocationManager.targetLongitude > 1.0d) {
                        PreferenceStore.putString("ble_disconnected_lat", "" + TalkieLocationManager.targetLatitude);
                        PreferenceStore.putString("ble_disconnected_lng", "" + TalkieLocationManager.targetLongitude);
                    }
                    VoiceUtils.playSound(TMapApplication.getAppContext(), R.raw.disconnect);
                }
            });
        }
        if (GlobalState.lastBleDevice != null) {
            LogManager.errorToFileTagged(tag, "\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
            com.vise.baseble.BleManager.getInstance().disconnect();
        }
        com.vise.baseble.BleManager.getInstance().stopScan(scanCallback);
        com.vise.baseble.BleManager.getInstance().clear();
        GlobalState.lastTouchTimeMs = System.currentTimeMillis();
        GlobalState.isBleConnected = false;
        BusUtils.post("bleStateChange");
    }

    /**
     * When the connected flag is set, this disconnects, clears the state, plays the sound, and
     * after 1000 ms calls startSearch(true) to find the bound device again. When the flag is not
     * set, it only disconnects and resets bleConnectStatus to 0, with no rescan.
     */
    private void disconnectInner() {
        LogManager.errorToFileTagged(tag, "disconnectInner---isBleConnect=" + GlobalState.isBleConnected);
        if (GlobalState.isBleConnected) {
            if (GlobalState.lastBleDevice != null) {
                LogManager.errorToFileTagged(tag, "disconnectInner---1========");
                LogManager.errorToFileTagged(tag, "\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
                com.vise.baseble.BleManager.getInstance().disconnect();
            } else {
                LogManager.errorToFileTagged(tag, "disconnectInner---2========");
                LogManager.errorToFileTagged(tag, "\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
                com.vise.baseble.BleManager.getInstance().disconnect();
            }
            com.vise.baseble.BleManager.getInstance().clear();
            GlobalState.lastTouchTimeMs = System.currentTimeMillis();
            GlobalState.isBleConnected = false;
            BusUtils.post("bleStateChange");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    VoiceUtils.playSound(TMapApplication.getAppContext(), R.raw.disconnect);
                }
            });
            GlobalState.lastBleDevice = null;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleService.this.bindedMac = PreferenceStore.getString("bleMac", "");
                    LogManager.errorToFileTagged(BleService.this.tag, "disconnectInner---mac=" + BleService.this.bindedMac);
                    BleService.this.startSearch(true);
                }
            }, 1000L);
        } else {
            LogManager.errorToFileTagged(tag, "\u8c03\u7528\u65b9\u63a7\u65ad\u5f00\u8fde\u63a5");
            com.vise.baseble.BleManager.getInstance().disconnect();
            com.vise.baseble.BleManager.getInstance().clear();
            GlobalState.lastTouchTimeMs = System.currentTimeMillis();
            GlobalState.isBleConnected = false;
            GlobalState.lastBleDevice = null;
            LogManager.errorToFileTagged(tag, "Constants.bleConnectStatue = 0");
            GlobalState.bleConnectStatus = 0;
            BusUtils.post("bleStateChange");
        }
    }

    @BusUtils.Bus(tag = "bleBind")
    public void bleBind(BluetoothLeDevice bluetoothLeDevice) {
        connectDevice(bluetoothLeDevice, 5);
    }

    /**
     * Writes the system brightness only on API 23 and above, and only with WRITE_SETTINGS granted.
     * Below API 23 nothing happens. The mode is switched to manual first, so the written value is
     * the one that applies. Exceptions are logged.
     */
    public void setAppScreenBrightness(int brightnessValue) {
        LogManager.infoToFile(tag, "setAppScreenBrightness----------brightnessValue=" + brightnessValue);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(TMapApplication.getAppContext())) {
                    VoiceUtils.setManualBrightnessMode(TMapApplication.getAppContext());
                    VoiceUtils.setScreenBrightness(TMapApplication.getAppContext(), brightnessValue);
                } else {
                    LogManager.errorToFileTagged(tag, "\u65e0WRITE_SETTINGS\u6743\u9650");
                }
            }
        } catch (Exception ex) {
            LogManager.errorToFileTagged(tag, "setAppScreenBrightness------------err=" + ex);
            ex.printStackTrace();
        }
    }

    @BusUtils.Bus(tag = "start114service")
    public void start114Service() {
        LogManager.errorToFileTagged(tag, "start114Service---------EMConstant.isPhonecall=" + TalkieLocationManager.isPhoneCallActive);
        if (GlobalState.pendingText.equals("0451114,8")) {
            TMapApplication.getAppContext().startService(new Intent(TMapApplication.getAppContext(), Call114ShowService.class));
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_OFFHOOK")
    public void callStateOffHook() {
        LogManager.errorToFileTagged(tag, "callStateOffHook---------EMConstant.isPhonecall=" + TalkieLocationManager.isPhoneCallActive);
        if (TalkieLocationManager.isPhoneCallActive) {
            VoiceUtils.handleCallOffHook(TMapApplication.getAppContext());
        }
    }

    @Override
    public void onScanResult(int code, String content, Object obj) {
        LogManager.errorToFileTagged(tag, "onScanResult-----code=" + code + ",ob=" + content + ",object=" + obj);
        BusUtils.post("scan_result", new ScanResult(code, content));
    }

    /**
     * Runs only while the chat client is connected. The microphone is freed first, then both
     * parties' call info is built from the current friend's UserInfo and the own UserInfo from the
     * database. Without a current friend, no call starts.
     */
    protected void startVoiceCall() {
        try {
            LogManager.errorToFileTagged(tag, "startVoiceCall------isConnected=" + EMClient.getInstance().isConnected());
            if (EMClient.getInstance().isConnected()) {
                releaseMicAsync();
                LogManager.errorToFileTagged(tag, "startVoiceCall------currentFriendUserInfo=" + TalkieLocationManager.userInfo);
                if (TalkieLocationManager.userInfo != null) {
                    UserInfo ownUserInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                    String showCallInfo = LoginHelper.buildIncomCallInfoFromUser(TalkieLocationManager.userInfo);
                    String outCallInfo = LoginHelper.buildIncomCallInfoFromUser(ownUserInfo);
                    VoiceUtils.startVoiceCall(TMapApplication.getAppContext(), showCallInfo, outCallInfo);
                }
            }
        } catch (Exception ex) {
            LogManager.errorToFileTagged(tag, "startVoiceCall------e=" + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Runs releaseMic on the main thread through an Observable subscribed there. The emitter never
     * emits, so the subscription exists only for the side effects.
     */
    public void releaseMicAsync() {
        Observable.create(emitter -> BleService.this.releaseMic(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Stops wake-word logging and cancels the voice assistant with code 70, so another component
     * can use the microphone.
     */
    private void releaseMic(ObservableEmitter<Object> observableEmitter) throws Exception {
        LogManager.errorToFileTagged(tag, "releaseMic------------");
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(70);
    }

    /**
     * Maps "aa010e" to dial114 and "aa030e" to endCallIfActive; any other code does nothing.
     */
    public void handleBleOrder(String order) {
        LogManager.errorToFileTagged(tag, "bleOrder------order=" + order + ",Settings.canDrawOverlays(this)=" + Settings.canDrawOverlays(this));
        switch (order) {
            case "aa010e":
                dial114();
                break;
            case "aa030e":
                endCallIfActive();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while the float view is recording. Otherwise it ends any call that is ringing
     * or off-hook.
     */
    public void endCallIfActive() {
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            PhoneUtil.endCall(this);
        }
    }

    /**
     * Acts only in the foreground with no call active. Without overlay permission it posts
     * "call_overlay" and stops. Otherwise, when isCalling is clear and nothing is recording, it
     * sets isCalling114 and hands a fixed text to XfyVoiceManager as a voice command.
     */
    public void dial114() {
        if (TMapApplication.isFrount) {
            int callState = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
            LogManager.errorToFileTagged(tag, "callState=" + callState);
            if (callState == TelephonyManager.CALL_STATE_IDLE) {
                if (!Settings.canDrawOverlays(this)) {
                    BusUtils.post("call_overlay");
                    return;
                }
                LogManager.errorToFileTagged(tag, "\u6253\u7535\u8bdd114------Constants.isCalling=" + GlobalState.isCalling + ",VoiceMessageFloatView.myButtonState=" + VoiceMessageFloatView.myButtonState);
                if (!GlobalState.isCalling && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                    GlobalState.isCalling114 = true;
                    XfyVoiceManager.getInstance(TMapApplication.getAppContext()).handleVoiceText("", "android", "\u62e8\u6253114");
                }
            }
        }
    }

    /**
     * Runs when no call is flagged, or a phone call is marked active, and only while the app is in
     * the background and this service is running. The first task topped by this app is moved to
     * the front. Each task topped by another package before it posts "returnapp", so several posts
     * can happen.
     */
    private void switchNavApp() {
        LogManager.errorToFileTagged(tag, "\u79fb\u52a8app\u5230\u524d\u53f0-------TMapApplication.isFrount=" + TMapApplication.isFrount + ",Constants.isCalling=" + GlobalState.isCalling + ",EMConstant.isPhonecall=" + TalkieLocationManager.isPhoneCallActive);
        if (!GlobalState.isCalling || TalkieLocationManager.isPhoneCallActive) {
            if (!TMapApplication.isFrount) {
                boolean serviceRunning = VoiceUtils.isServiceRunning(TMapApplication.getAppContext(), BleService.class.getName());
                LogManager.errorToFileTagged(tag, "\u79fb\u52a8app\u5230\u524d\u53f0-------serviceRunning=" + serviceRunning);
                if (serviceRunning) {
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    for (ActivityManager.RunningTaskInfo next : activityManager.getRunningTasks(100)) {
                        if (next != null) {
                            LogManager.errorToFileTagged(tag, "\u79fb\u52a8app\u5230\u524d\u53f0-------runningTaskInfo=" + next.baseActivity + "," + next.topActivity);
                            if (next.topActivity != null) {
                                String packageName = next.topActivity.getPackageName();
                                LogManager.errorToFileTagged(tag, "\u79fb\u52a8app\u5230\u524d\u53f0-------packageName=" + packageName + ",this.getPackageName()=" + getPackageName());
                                if (getPackageName().equals(packageName)) {
                                    LogManager.errorToFileTagged(tag, "\u79fb\u52a8app\u5230\u524d\u53f0-------\u8c03\u7528\u7cfb\u7edfAPI---");
                                    activityManager.moveTaskToFront(next.id, 0);
                                    return;
                                }
                                BusUtils.post("returnapp");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addIntegralSuccess() {
        LogManager.infoToFile(tag, "\u7ed1\u5b9a\u84dd\u7259\u79ef\u5206\u6dfb\u52a0\u6210\u529f");
    }

    @Override
    public void addIntegralFail(int code, String msg) {
    }

    /**
     * The wake lock turns the screen on. The
     * notification is shown only on API 26 and above. Id 0
     * makes each call replace the previous notification. Any exception is swallowed.
     */
    private void showStartupNotification(Context context, int notificationType) {
        try {
            // The wake lock is released right after it is acquired; ACQUIRE_CAUSES_WAKEUP makes
            // the acquire itself wake the screen.
            PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "StartupReceiver");
            wakeLock.acquire();
            wakeLock.release();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel that already exists does not change its importance, so
                // calling this on every notification is harmless.
                notificationManager.createNotificationChannel(new NotificationChannel("drive_ble", "\u81ea\u542f\u52a8\u5c0f\u822a", NotificationManager.IMPORTANCE_DEFAULT));
                Notification notification = buildNotification(context, notificationType).build();
                // The assignment replaces every flag the
                // builder set.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(0, notification);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Type 1 and type 2 get their own body text; any other type gets an empty one. Only type 1's
     * tap opens the app through its launch intent. Other types get a content intent that wraps an
     * empty Intent. Both builders auto-cancel and are not ongoing.
     */
    private NotificationCompat.Builder buildNotification(Context context, int notificationType) {
        String bodyText;
        if (notificationType == 1) {
            bodyText = "\u8f66\u8f86\u5df2\u8fde\u63a5,\u70b9\u51fb\u53ef\u542f\u52a8\u5c0f\u822a\u3002";
        } else if (notificationType == 2) {
            bodyText = "\u8f66\u8f86\u5df2\u8fde\u63a5,\u6b63\u5728\u542f\u52a8\u5c0f\u822a\u3002";
        } else {
            bodyText = "";
        }
        String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        // The launch intent comes from the package manager for this app's own package. Any
        // exception on the way is swallowed by showStartupNotification.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationInfo().packageName);
        launchIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (notificationType == 1) {
            return new NotificationCompat.Builder(context, "drive_ble").setSmallIcon(context.getApplicationInfo().icon).setContentTitle(appName).setTicker(bodyText).setContentText(bodyText).setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(false).setContentIntent(pendingIntent);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "drive_ble").setSmallIcon(context.getApplicationInfo().icon).setContentTitle(appName).setTicker(bodyText).setContentText(bodyText).setWhen(System.currentTimeMillis()).setOngoing(false).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0));
        return mBuilder;
    }

    /**
     * Alternates between two apps named by literals, using GlobalState.openSecondApp. The flag
     * flips only when the open succeeds, so a failed app is tried again next time, with a spoken
     * error.
     */
    public void openDeliveryApp() {
        if (!GlobalState.openSecondApp) {
            String appPackage = VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "\u987a\u4e30\u540c\u57ce\u9a91\u58eb");
            boolean isOpenApp = VoiceUtils.openApp(appPackage);
            LogManager.errorTagged(tag, "\u6253\u5f00\u987a\u4e30\u540c\u57ce\u9a91\u58ebAPP=isOpenApp=" + isOpenApp + "appPackage=" + appPackage);
            if (isOpenApp) {
                GlobalState.openSecondApp = true;
            } else {
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("\u672a\u627e\u5230\u987a\u4e30\u540c\u57ce\u9a91\u58ebAPP,\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5", "finish_bad_feedback", false);
            }
        } else {
            String appPackage = VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "\u8d27\u62c9\u62c9\u53f8\u673a\u7248");
            boolean isOpenApp = VoiceUtils.openApp(appPackage);
            LogManager.errorTagged(tag, "\u6253\u5f00\u8d27\u62c9\u62c9\u53f8\u673a\u7248APP=isOpenApp=" + isOpenApp + "appPackage=" + appPackage);
            if (isOpenApp) {
                GlobalState.openSecondApp = false;
            } else {
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("\u672a\u627e\u5230\u8d27\u62c9\u62c9\u53f8\u673a\u7248APP,\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5", "finish_bad_feedback", false);
            }
        }
    }

    private void reportControlStatus() {
        // Reports the bind to the server with the user's guid. All three outcomes are only logged,
        // and no state depends on them.
        PromotionApi.addFangkongEnrol(UserPrefs.getGuid(), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String rawString) {
                LogManager.errorToFileTagged(BleService.this.tag, "onSuccess=\u6dfb\u52a0\u65b9\u63a7\u72b6\u6001=result=" + rawString);
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorToFileTagged(BleService.this.tag, "onFault=\u6dfb\u52a0\u65b9\u63a7\u72b6\u6001=errorMsg=" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorToFileTagged(BleService.this.tag, "onError=\u6dfb\u52a0\u65b9\u63a7\u72b6\u6001=errorCode=" + errorCode);
            }
        }));
    }

    @Override
    public void getIntegralListFail(int code, String msg) {
    }
}
