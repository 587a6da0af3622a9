/*
 * Drives the screen that scans for and binds a Bluetooth LE remote, and hosts the voice-assistant
 * overlay views that the remote's buttons and bus events open and close. Scanning runs through
 * BleService, which starts after location permission and GPS checks; scan progress, found devices
 * and connection changes come back as BusUtils events that call refreshView. refreshView reads the
 * bound MAC, name, battery and versions from PreferenceStore and GlobalState to choose between the
 * scan layout and the bound-device card. Twenty voice views are built in initVoiceViews and handed
 * to ViewLifecycleManager, which gets every activity lifecycle callback; closeDialogEvent shows
 * the one matching GlobalState.voiceState and hides the rest. The activity is registered with
 * BusUtils from onResume until onStop, and remote button orders arrive in homeOpenDialog, where
 * they drive wake-up, camera, talk and call actions through shared GlobalState flags.
 */
package com.alvevex.tmap.view.activity.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vise.baseble.model.BluetoothLeDevice
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ScanResult
import com.alvevex.tmap.ble.RemoteAdapter
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.service.BleService
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BleConnectionManager
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NetworkUtils2
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.VoiceAssistantManager
import com.alvevex.tmap.voice.WakeUpManager
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView
import com.alvevex.tmap.voice.view.VoiceAssistantInputView
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_CHANGE_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_GROUP_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_CHANGE
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_GROUP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_HELP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_NAVI
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_PTP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_SHARE
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_TALK
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_TEL
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MUSIC_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MUSIC_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_POI_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_POI_LIST_EXPEND
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_PTP_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_PTP_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_RECOMMEND_ADDRESS
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_SHARE_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_SHARE_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TALK_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TALK_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TEL_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TEL_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_VMSG_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_VMSG_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_WAKE_OFF
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_WAKE_ON

/**
 * Implements RemoteAdapter.ItemClickListener so taps on a scanned device reach itemClick, and
 * overrides the BaseActivity hooks homeOpenDialog, call114Float, weakUpClose and recordingContent
 * that carry remote orders and voice events.
 */
class SearchRemoteActivity : BaseActivity(), RemoteAdapter.ItemClickListener {
    /**
     * Created empty in initView and filled only by addScannedDevice; the unbind button clears it,
     * itemClick removes entries from it, and refreshConnectionView reads and clears its bound flag
     * to close the screen after a bind.
     */
    private lateinit var remoteAdapter: RemoteAdapter
    /**
     * Assigned only in checkRecordPermissionAndWake, where it requests the record-audio
     * permission; nothing else reads it.
     */
    private var rxPermissions: RxPermissions? = null
    /**
     * Holds the location-permission dialog. dismissPermissionDialog2 always closes the old one and
     * nulls this field before a new one is built, so at most one is referenced at a time.
     */
    private var permissionDialog: TipDialog3? = null
    /**
     * All twenty voice views are lateinit and are built in initVoiceViews during onCreate.
     * Touching one before that throws UninitializedPropertyAccessException, which is why the bus
     * handlers that use them are only registered later, in onResume.
     */
    private lateinit var homeView: VoiceAssistantHomeView
    private lateinit var inputView: VoiceAssistantInputView
    private lateinit var inputDestinationView: VoiceAssistantInputDestinationView
    private lateinit var destinationSelectView: VoiceAssistantDestinationSelectView
    private lateinit var contactsListView: VoiceAssistantContactsListView
    private lateinit var contactsView: VoiceAssistantContactsView
    private lateinit var sendMessageView: VoiceAssistantSendMessageView
    private lateinit var musicListView: VoiceAssistantMusicListView
    private lateinit var ptpListView: VoiceAssistantPTPListView
    private lateinit var ptpView: VoiceAssistantPtpView
    private lateinit var msgView: VoiceAssistantMsgView
    private lateinit var msgListView: VoiceAssistantMsgListView
    private lateinit var helpView: VoiceAssistantHelpView
    private lateinit var shareListView: VoiceAssistantShareListView
    private lateinit var shareView: VoiceAssistantShareView
    private lateinit var groupView: VoiceAssistantGroupView
    private lateinit var groupListView: VoiceAssistantGroupListView
    private lateinit var changeView: VoiceAssistantChangeView
    private lateinit var weChatView: VoiceAssistantWeChatView
    private lateinit var recommendAddressView: VoiceAssistantRecommendAddressView
    /**
     * True only between onResume and onPause; screenshot checks it so a capture is taken only
     * while this screen is in front.
     */
    private var resumed = false

    /**
     * The layout id is handed over before super.onCreate. The init calls then run in a fixed
     * order: initView builds remoteAdapter before initListener's handlers can use it, and
     * initVoiceViews must come before registerLifecycle, because register reads every lateinit
     * voice view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_search_remote)
        super.onCreate(savedInstanceState)
        LogManager.errorTagged(className, "onCreate-------------")
        initView()
        initData()
        initListener()
        initVoiceViews()
        registerLifecycle()

        // openType comes from the launching intent and defaults to 0, so a missing extra or any
        // value other than 1 skips the spoken prompt.
        if (intent != null){
            val openType=intent.getIntExtra("openType",0)
            if (openType==1){
                //打开方控
                val count =PreferenceStore.getInt("BROADCAST_ZNYJ", 0)
                // The counter under BROADCAST_ZNYJ limits the prompt to the first three launches
                // with openType 1. Stored counts 0, 1 and 2 each speak once and save 1, 2 and 3;
                // once it reads 3, nothing is spoken or saved.
                if (count<3){
                    PreferenceStore.putInt("BROADCAST_ZNYJ",count+1)
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：连接方控","连接方控",false)
                }
            }
        }
    }

    /**
     * The GPS dialog; built by showGpsDialog, cleared by dismissGpsDialog, and also closed by
     * checkPermissionsOnResume once GPS is on.
     */
    var tipDialog: TipDialog3? = null
    /**
     * Used as the log tag. Property initialisers run during construction, before onCreate, so it
     * is set by the time onCreate logs, even though it is declared below that method.
     */
    private val className = SearchRemoteActivity::class.java.name
    /**
     * One parent Job, built on first use, for the delayed coroutines started by the unbind and
     * refresh handlers. CoroutineScope(Job) has no dispatcher, so those blocks run on
     * Dispatchers.Default, not on the main thread.
     */
    private val coroutineScopeLazy = lazy { Job() }
    private val coroutineScope: Job
        get() = coroutineScopeLazy.value

    /**
     * requestEnable asks the system to turn Bluetooth on with request code 123. The answer arrives
     * in onActivityResult, which ignores the code and rescans whenever Bluetooth is now open.
     */
    fun initView() {
        //弹出系统蓝牙开启对话框
        com.vise.baseble.util.BluetoothUtil.requestEnable(this, 123)
        //标题
        findViewById<TextView>(R.id.topBar_title_tv).text = "智能设备"
        // The right-hand top-bar text doubles as the scan toggle. Its label, "刷新" or "停止", is the
        // state the click handler reads to decide whether to start or stop a scan.
        findViewById<TextView>(R.id.topBar_right_tv).visibility = VISIBLE
        //蓝牙设备绑定监听
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter starts with an empty list and this activity as its click listener; devices
        // arrive later through the searchBleUpdate event.
        remoteAdapter = RemoteAdapter(this, ArrayList(), this)
        findViewById<RecyclerView>(R.id.rcv_remote).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcv_remote).adapter = remoteAdapter
    }

    fun initData() {
        // Sets the shared flag isFeatureDd on every creation of this screen; nothing in this class
        // resets it.
        GlobalState.isFeatureDd=true
    }

    fun initListener() {
        findViewById<TextView>(R.id.tv_remote_use).setOnClickListener {
            //使用方法
            startActivity(Intent(this, RemoteControlActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_remote_intro).setOnClickListener {
            //功能介绍
            startActivity(Intent(this, BleAdvActivity::class.java))
        }
        // Unbinding disconnects lastBleDevice, clears the scan list, and empties bleName and
        // bleMac. Later refreshes see no bound MAC and switch to the scan layout. The voice device
        // and isBleConnected are reset as well, so searchBle no longer returns early.
        findViewById<ImageView>(R.id.img_remote_unbind).setOnClickListener {
            LogManager.errorTagged(className, "解除绑定------Constants.mDevice=" + GlobalState.lastBleDevice)
            //解除绑定
            LogManager.errorTagged(className, "调用方控断开连接")
            BleConnectionManager.getInstance().disconnect(GlobalState.lastBleDevice)
            remoteAdapter.clearDevices()
            PreferenceStore.putString("bleName", "")
            PreferenceStore.putString("bleMac", "")
            VoiceUtils.setBleDevice(null)
            GlobalState.isBleConnected = false
            // The last target coordinates are saved as strings only when both are above 1, so zero
            // or negative values leave the previous ble_disconnected_lat and ble_disconnected_lng
            // unchanged.
            if (TalkieLocationManager.targetLatitude > 1 && TalkieLocationManager.targetLongitude > 1) {
                PreferenceStore.putString("ble_disconnected_lat", TalkieLocationManager.targetLatitude.toString() + "")
                PreferenceStore.putString("ble_disconnected_lng", TalkieLocationManager.targetLongitude.toString() + "")
            }
            //解绑时将电量恢复到默认值
            PreferenceStore.putFloat("bleBattery", 2.85f)
            // bleMac is already empty here, so this refresh takes the unbound branch and draws the
            // scan layout for the current bleScanStatus.
            refreshView()
            // The rescan waits 3000 ms off the main thread and then hops back with runOnUiThread,
            // because searchBle may show dialogs and start the service. Code 4 only appears in
            // searchBle's log line.
            CoroutineScope(coroutineScope).launch {
                delay(3000)
                runOnUiThread { searchBle(4) }
            }
        }
        // Opens this app's system details page, built from the package name, so the user can
        // change permissions by hand.
        findViewById<TextView>(R.id.tv_httjm).setOnClickListener {
            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            settingsIntent.data = Uri.fromParts("package", packageName, null)
            startActivity(settingsIntent)
        }
        findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener {
            finish()
        }
        // The toggle acts only while no remote is bound; with a bleMac stored, a tap just logs.
        // With the label "刷新" it posts searchBleStop with 8 and sets the label to "停止" at once,
        // and after a 2000 ms delay it either starts BleService or, if the service is already
        // running, posts searchBle. With any other label it posts searchBleStop with 9 and puts
        // "刷新" back.
        findViewById<TextView>(R.id.topBar_right_tv).setOnClickListener {
            val mac = PreferenceStore.getString("bleMac", "")
            LogManager.errorTagged(className, "刷新按钮-----bleMac=" + mac)
            if (TextUtils.isEmpty(mac)) {
                if (findViewById<TextView>(R.id.topBar_right_tv).text == "刷新") {
                    BusUtils.post("searchBleStop", 8)
                    CoroutineScope(coroutineScope).launch {
                        delay(2000)
                        try {
                            // isServiceRunning is checked after the delay, not at tap time, so a
                            // service that starts or stops within those 2 seconds decides which
                            // branch runs.
                            val isRunning: Boolean = VoiceUtils.isServiceRunning(this@SearchRemoteActivity, BleService::class.java.name)
                            LogManager.info(className, "startBleService--isRunning=" + isRunning)
                            if (!isRunning) {
                                LogManager.errorToFileTagged(className, "BleService=启动service")
                                startBleService()
                            } else {
                                LogManager.errorToFileTagged(className, "BleService=调用搜索方法")
                                BusUtils.post("searchBle", true)
                            }
                        } catch (e: Exception) {
                            LogManager.info(className, "startBleService--err=" + e.message)
                            e.printStackTrace()
                        }
                    }
                    findViewById<TextView>(R.id.topBar_right_tv).text = "停止"
                } else {
                    BusUtils.post("searchBleStop", 9)
                    findViewById<TextView>(R.id.topBar_right_tv).text = "刷新"
                }
            }
        }
    }

    /**
     * Refresh with code -2. Only code 3 changes what refreshConnectionView draws, so -2 means the
     * ordinary refresh driven by bleScanStatus.
     */
    private fun refreshView() {
        refreshConnectionView(-2, -1)
    }

    /**
     * Draws either the scan layout (no bound MAC) or the bound-device card with its connection
     * state and battery icon, then the version line. The whole body sits in one try, so an
     * exception stops the update part way and is dropped without a log. flag is not read.
     */
    private fun refreshConnectionView(code: Int,flag: Int) {
        try {
            val bindedMac = PreferenceStore.getString("bleMac", "")
            LogManager.errorTagged(className, "refreshView----刷新UI----mac=" + bindedMac
                    + ",isBleConnect=" + GlobalState.isBleConnected
                    + ",bleScanStatus=" + GlobalState.bleScanStatus
                    + ",bleConnectStatue=" + GlobalState.bleConnectStatus
                    +",code="+code)
            if (TextUtils.isEmpty(bindedMac)) {
                // Code 3, sent only by getScanResult, forces the retry layout whatever
                // bleScanStatus holds; any other code uses bleScanStatus. Both paths return before
                // the version line, so an unbound screen never touches tv_remote_ble_version here.
                if (3 == code){
                    //重新扫描
                    updateScanView(3)
                    return
                }
                //只有在未绑定的情况下才刷新
                updateScanView(GlobalState.bleScanStatus)
                return
            } else {
                // Bound case: the card replaces the scan list. The list is set INVISIBLE, not
                // GONE, so it keeps its space in the layout.
                findViewById<View>(R.id.inc_remote).visibility = VISIBLE
                //隐藏蓝牙扫描列表
                findViewById<RecyclerView>(R.id.rcv_remote).visibility = INVISIBLE
                //显示蓝牙设备信息
                findViewById<ImageView>(R.id.img_item_remote_state).setImageResource(R.drawable.ic_remote_list_connect)
                findViewById<TextView>(R.id.tv_item_remote_name).text = PreferenceStore.getString("bleName", "")
                // The stored MAC is shown in upper case, for example "aa:bb" shows as "AA:BB"; the
                // stored value is unchanged.
                findViewById<TextView>(R.id.tv_item_remote_mac).text = bindedMac.toUpperCase()
                findViewById<TextView>(R.id.tv_item_remote_state).text = "已绑定"
                findViewById<TextView>(R.id.tv_remote_top_state).visibility = VISIBLE
                findViewById<ImageView>(R.id.img_remote_unbind).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_btm_tips).visibility = GONE

                findViewById<TextView>(R.id.tv_remote_searching).visibility = GONE
                // Resets the toggle label to "刷新", although its click handler ignores taps while a
                // MAC is bound.
                findViewById<TextView>(R.id.topBar_right_tv).text = "刷新"
                if (GlobalState.isBleConnected) {
                    findViewById<TextView>(R.id.tv_remote_top_state).text = "已连接"
                    Log.i(className, "方控已连接111")
                    //方控显示电量
                    val bleBattery = PreferenceStore.getFloat("bleBattery", 2.85f)
                    if (bleBattery >= 2.85f) {
                        findViewById<ImageView>(R.id.img_remote_top_state).setImageResource(R.drawable.ic_remote_connect_search)
                        findViewById<ImageView>(R.id.img_remote_top_state).scaleType = ImageView.ScaleType.CENTER
                    } else if(bleBattery >= 2.5f&&bleBattery < 2.85f){
                        findViewById<ImageView>(R.id.img_remote_top_state).setImageResource(R.drawable.ic_remote_connect_search)
                        findViewById<ImageView>(R.id.img_remote_top_state).scaleType = ImageView.ScaleType.CENTER
                    }else{
                        findViewById<ImageView>(R.id.img_remote_top_state).setImageResource(R.drawable.ic_remote_low_power_search)
                        findViewById<ImageView>(R.id.img_remote_top_state).scaleType = ImageView.ScaleType.CENTER
                    }
                    try {
                        Log.i(className, "方控已连接222")
                    } catch (e: Exception) {
                    }
                    // bound is cleared before the delayed finish is posted, so later refreshes on
                    // a connected device do not queue another close. The screen therefore closes
                    // once, 1000 ms after the first refresh that finds the remote connected with
                    // bound set.
                    try {
                        Log.i(className, "方控已连接333")
                        if (remoteAdapter.bound){
                            Log.i(className, "方控已连接444")
                            remoteAdapter.bound=false
                            Handler().postDelayed( { finish() }, 1000)
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    // bleConnectStatus values 1, 4 and 5 show the connecting text, and every other
                    // value shows not connected. Both cases use the same icon.
                    if (1 == GlobalState.bleConnectStatus ||
                        4 == GlobalState.bleConnectStatus ||
                        5 == GlobalState.bleConnectStatus
                    ) {
                        findViewById<TextView>(R.id.tv_remote_top_state).text = "连接中"
                        findViewById<ImageView>(R.id.img_remote_top_state).setImageResource(R.drawable.ic_remote_disconnect_search)
                        findViewById<ImageView>(R.id.img_remote_top_state).scaleType = ImageView.ScaleType.CENTER
                    } else {
                        findViewById<TextView>(R.id.tv_remote_top_state).text = "未连接"
                        findViewById<ImageView>(R.id.img_remote_top_state).setImageResource(R.drawable.ic_remote_disconnect_search)
                        findViewById<ImageView>(R.id.img_remote_top_state).scaleType = ImageView.ScaleType.CENTER
                    }
                }
            }
            // Both versions come from PreferenceStore, not from the versionBle event's text. An
            // empty key leaves its part out.
            val bleHardwareVersion = PreferenceStore.getString("bleHardware", "")
            val bleFirmwareVersion = PreferenceStore.getString("bleFirmware", "")
            LogManager.errorTagged(className, "refreshView==========固件版本：$bleFirmwareVersion 硬件版本：$bleHardwareVersion")
            var version = ""
            val mSb = StringBuilder()
            if (!TextUtils.isEmpty(bleHardwareVersion)) {
                // Example: hardware "A" and firmware "B" give "硬件版本：A  固件版本：B". Hardware "A" with
                // no firmware gives "硬件版本：A  ", and firmware alone gives just "固件版本：B".
                version = "硬件版本：$bleHardwareVersion  "
                mSb.append(version)
            }
            if (!TextUtils.isEmpty(bleFirmwareVersion)) {
                version = "固件版本：$bleFirmwareVersion"
                mSb.append(version)
            }

            // When both versions are empty the line is hidden, not left blank.
            val result = mSb.length > 0
            if (result) {
                findViewById<TextView>(R.id.tv_remote_ble_version).text = mSb.toString()
                findViewById<TextView>(R.id.tv_remote_ble_version).visibility = VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_remote_ble_version).visibility = GONE
            }
        } catch (e: Exception) {

        }
    }

    /**
     * States 0, 1 and 3 set the same scan layout: card, settings links and unbind hidden, the
     * search GIF loaded into the top image, the bottom tips and list shown, the label "停止". Only
     * the status text differs. Any other value, such as 2, leaves every view as it was.
     */
    private fun updateScanView(scanStatue: Int) {
        LogManager.errorTagged(className, "扫描页---更新UI---code=" + scanStatue)
        when (scanStatue) {
            // State 0 shows the initialising text.
            0 -> {
                //隐藏方控信息预览
                findViewById<View>(R.id.inc_remote).visibility = GONE
                Glide.with(this).asGif().load(R.drawable.ic_remote_search).into(findViewById<ImageView>(R.id.img_remote_top_state))

                findViewById<TextView>(R.id.tv_remote_top_state).visibility = GONE
                //隐藏设置
                findViewById<TextView>(R.id.tv_remote_use).visibility = GONE
                findViewById<TextView>(R.id.tv_remote_intro).visibility = GONE
                findViewById<ImageView>(R.id.img_remote_unbind).visibility = GONE
                //显示搜索底部状态显示
                findViewById<LinearLayout>(R.id.ll_btm_tips).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_remote_searching).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_remote_searching).text = "初始化中......"
                findViewById<TextView>(R.id.topBar_right_tv).text = "停止"
                findViewById<TextView>(R.id.tv_remote_ble_version).visibility = GONE
                //显示蓝牙扫描列表
                findViewById<RecyclerView>(R.id.rcv_remote).visibility = VISIBLE
            }
            // State 1 shows the searching text.
            1 -> {//正在扫描
                findViewById<View>(R.id.inc_remote).visibility = GONE
                Glide.with(this).asGif().load(R.drawable.ic_remote_search).into(findViewById<ImageView>(R.id.img_remote_top_state))

                findViewById<TextView>(R.id.tv_remote_top_state).visibility = GONE
                //隐藏设置
                findViewById<TextView>(R.id.tv_remote_use).visibility = GONE
                findViewById<TextView>(R.id.tv_remote_intro).visibility = GONE
                findViewById<ImageView>(R.id.img_remote_unbind).visibility = GONE
                //显示搜索底部状态显示
                findViewById<LinearLayout>(R.id.ll_btm_tips).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_remote_searching).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_remote_searching).text = "正在搜索设备……"
                findViewById<TextView>(R.id.topBar_right_tv).text = "停止"
                findViewById<TextView>(R.id.tv_remote_ble_version).visibility = GONE
                //显示蓝牙扫描列表
                findViewById<RecyclerView>(R.id.rcv_remote).visibility = VISIBLE
            }
            // State 3 is reached only through refreshConnectionView(3, ...), and that call comes
            // only from getScanResult when the scan code is -1; it shows the automatic-retry text.
            3 -> {
                findViewById<View>(R.id.inc_remote).visibility = GONE
                Glide.with(this).asGif().load(R.drawable.ic_remote_search).into(findViewById<ImageView>(R.id.img_remote_top_state))

                findViewById<TextView>(R.id.tv_remote_top_state).visibility = GONE
                //隐藏设置
                findViewById<TextView>(R.id.tv_remote_use).visibility = GONE
                findViewById<TextView>(R.id.tv_remote_intro).visibility = GONE
                findViewById<ImageView>(R.id.img_remote_unbind).visibility = GONE
                //显示搜索底部状态显示
                findViewById<LinearLayout>(R.id.ll_btm_tips).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_remote_searching).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_remote_searching).text = "扫描频繁，自动重试中"
                findViewById<TextView>(R.id.topBar_right_tv).text = "停止"
                findViewById<TextView>(R.id.tv_remote_ble_version).visibility = GONE
                //显示蓝牙扫描列表
                findViewById<RecyclerView>(R.id.rcv_remote).visibility = VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Dismisses the GPS dialog if it is showing and always nulls the field, so calling it twice or
     * with no dialog is harmless. Exceptions from dismiss are dropped.
     */
    private fun dismissGpsDialog() {
        try {
            if (tipDialog != null) {
                if (tipDialog!!.isShowing) {
                    tipDialog!!.dismiss()
                }
            }
            tipDialog = null
        } catch (e: Exception) {

        }
    }

    /**
     * Both dialogs are dismissed first, so the location-permission dialog and the GPS dialog are
     * never both referenced. Confirm opens the system location settings with request code 887 and
     * closes the dialog; onActivityResult then rescans if Bluetooth is open, whatever the code.
     */
    private fun showGpsDialog() {
        dismissPermissionDialog2()
        dismissGpsDialog()
        tipDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 887)
                tipDialog!!.dismiss()
            }

            override fun naviCallBack() {
                tipDialog!!.dismiss()
            }
        })
        tipDialog!!.setContent("未开启GPS位置服务\n请立即设置")
        tipDialog!!.setConfirmText("设置")
        tipDialog!!.setConfirmColor(R.color.default_blue)
        tipDialog!!.setCancelText("取消")
        tipDialog!!.setCancelColor(R.color.default_grey)
        tipDialog!!.show()
    }

    /**
     * searchBle runs on every onStart, so coming back from the settings pages or from another
     * screen starts a new scan attempt unless the remote is already connected. Code 1 only appears
     * in the log.
     */
    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(className, "onStart-------------")
        searchBle(1)
        ViewLifecycleManager.getInstance().dispatchStart(this)
    }

    /**
     * refreshView runs before BusUtils.register, so the screen is drawn from stored state before
     * any bus event can arrive.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        LogManager.errorTagged(className, "onResume-------------")
        GlobalState.needNotifyRemoteScanStop = true
        refreshView()
        // Wake-up restarts on every resume unless isWakeUpClosed was set by closeWakeUp.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        }
        ViewLifecycleManager.getInstance().dispatchResume(this)
        BusUtils.register(this)
        // Coming back from the settings pages closes whichever dialog is no longer needed: the
        // permission dialog once fine location is granted, and the GPS dialog once GPS is on.
        checkPermissionsOnResume()
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps resumed and needNotifyRemoteScanStop true only while
        // the screen is in front.
        resumed = false
        LogManager.errorTagged(className, "onPause-------------")
        GlobalState.needNotifyRemoteScanStop = false
        ViewLifecycleManager.getInstance().dispatchPause(this)
        // Leaving the screen stops speech and wake-up logging and cancels the assistant; 44 is
        // only the value this call site passes.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(44)
    }

    /**
     * Unregisters from BusUtils, so none of this class's tagged handlers are bound while the
     * screen is stopped. onDestroy unregisters again.
     */
    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(className, "onStop-------------")
        ViewLifecycleManager.getInstance().dispatchStop(this)
        BusUtils.unregister(this)
    }

    /**
     * judgeSearchBle runs before super.onDestroy, so the scan stop is posted while the activity
     * still exists. The voice views then get their destroy dispatch and are unregistered under
     * this class's simple name.
     */
    override fun onDestroy() {
        LogManager.errorTagged(className, "onDestroy-------------")
        judgeSearchBle()
        super.onDestroy()
        ViewLifecycleManager.getInstance().dispatchDestroy(this)
        ViewLifecycleManager.getInstance().unregister(this.javaClass.simpleName)
        BusUtils.unregister(this)
        TMapApplication.getInstance().finishCurrentActivity(this)
    }

    /**
     * 判断蓝牙是否需要停止扫描
     */
    fun judgeSearchBle() {
        // Reads the same bleMac key that the unbind button empties and that refreshConnectionView
        // uses to choose its layout.
        val bindedMac = PreferenceStore.getString("bleMac", "")
        LogManager.errorTagged(className, "judgeSearchBle---bindedMac=" + bindedMac + ",IS_BLE_DIALOG_HAS_SHOW=" + GlobalState.isBleDialogHasShow + ",isBleConnect=" + GlobalState.isBleConnected)
        // && binds tighter than ||, so this reads as (no bound MAC and isBleDialogHasShow false) or
        // (a bound MAC and not connected). Either case posts ble_search_stop_delay with 600000.
        // Every other case stops the scan at once with 10.
        if (TextUtils.isEmpty(bindedMac) && !GlobalState.isBleDialogHasShow
                || !TextUtils.isEmpty(bindedMac) && !GlobalState.isBleConnected) {
            BusUtils.post("ble_search_stop_delay", 600000)
        } else {
            BusUtils.post("searchBleStop", 10)
        }
    }

    /**
     * Does nothing while a remote is connected. Otherwise it starts BleService only when fine
     * location is granted and GPS is on. With GPS off it shows the GPS dialog. With the permission
     * denied it either asks again or shows the settings dialog. code is only logged.
     */
    private fun searchBle(code: Int) {
        LogManager.errorTagged(className, code.toString() + " searchBle----准备扫描设备---isBleConnect=" + GlobalState.isBleConnected + ",bleScanStatus=" + GlobalState.bleScanStatus + ",bleConnectStatue=" + GlobalState.bleConnectStatus)
        if (!GlobalState.isBleConnected) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after "don't ask again". Both of those cases go to the settings dialog, and only
                // a plain earlier denial asks again here.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // requestEach emits one Permission per requested name, so the granted branch
                    // can run once for each of the three permissions granted, checking GPS and
                    // starting the service up to three times. A denied permission shows the
                    // refusal toast for that name.
                    RxPermissions(this).requestEach(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                            .subscribe({ permission ->
                                if (permission.granted) {
                                    if (!PhoneUtil.isGpsEnabled(this)) {
                                        showGpsDialog()
                                    } else {
                                        startBleService()
                                    }
                                } else {
                                    LogManager.errorTagged(className, permission.name + " is denied.")
                                    ToastUtils.showShort(resources.getString(R.string.home_permission_refuse))
                                }
                            }, { exception ->
                                LogManager.errorWithThrowable(className, "===========$exception", exception)
                            })
                } else {
                    LogManager.errorTagged(className, "XYZ BaseActivity showInfoDialog" + "   1111 --> 不在询问-")
                    showLocationPermissionDialog()
                }
            } else {
                if (!PhoneUtil.isGpsEnabled(this)) {
                    showGpsDialog()
                } else {
                    startBleService()
                }
            }
        }
    }

    /**
     * Called from onResume. It never opens a dialog; it only closes one whose condition has been
     * met.
     */
    private fun checkPermissionsOnResume() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            dismissPermissionDialog2()
        }
        if (PhoneUtil.isGpsEnabled(this)) {
            dismissGpsDialog()
        }
    }

    /**
     * 启动Service
     */
    private fun startBleService() {
        LogManager.errorTagged(className, "startBleService---启动BLE服务---")
        val intent = Intent(this, BleService::class.java)
        intent.putExtra("needSearch", true)
        startService(intent)
    }

    /**
     * Posted when scanning ends with nothing found: shows a toast and closes the screen.
     */
    @BusUtils.Bus(tag = "search_remote_scan_stop")
    fun scanStop() {
        ToastUtil.showToast("未搜索到设备")
        finish()
    }

    /**
     * Any Bluetooth state change redraws from stored state; the event carries no data.
     */
    @BusUtils.Bus(tag = "bleStateChange")
    fun changeBleState() {
        refreshView()
    }

    /**
     * A successful connection closes the screen at once; any exception from finish is dropped.
     */
    @BusUtils.Bus(tag = "bleSuccessChange")
    fun blesuccess() {
        try {
            finish()
        } catch (e: Exception) {
        }
    }

    /**
     * Each device found by the scan comes through here and goes through the show rules in
     * addScannedDevice.
     */
    @BusUtils.Bus(tag = "searchBleUpdate")
    fun bleUpdate(bluetoothLeDevice: BluetoothLeDevice) {
        addScannedDevice(bluetoothLeDevice)
    }

    /**
     * 判断是否需要展示添加的蓝牙设备
     * @param device BluetoothLeDevice 当前扫描的发现的设备
     */
    private fun addScannedDevice(device: BluetoothLeDevice) {
        val mac = PreferenceStore.getString("bleMac", "")
        // A device is shown only while nothing is bound and getName() is not empty. With mac empty,
        // the equals test is false for any non-empty address, so the bound check comes down to the
        // MAC being empty. Devices are keyed by address: one already in deviceMap is skipped, and
        // the list is not redrawn.
        val isNeedShow = TextUtils.isEmpty(mac) && (!mac.equals(device.address, true) && !TextUtils.isEmpty(device.getName()))
        if (isNeedShow) {
            if (!remoteAdapter.deviceMap.containsKey(device.address)) {

                // notifyDataSetChanged redraws the whole list for each new device, not just the
                // added row.
                remoteAdapter.updateDevice(device)
                remoteAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The version text only triggers a redraw; its contents are not parsed or stored here.
     */
    @BusUtils.Bus(tag = "versionBle")
    fun bleVersion(version: String) {
        handleVersion(version)
    }

    /**
     * Ignores text that is empty or has no comma. Example: "1.0,2.0" redraws, while "1.0" does
     * nothing. The versions shown come from PreferenceStore either way.
     */
    private fun handleVersion(versionStr: String) {
        try {
            if (TextUtils.isEmpty(versionStr) || !versionStr.contains(",")) return
            refreshView()
        } catch (e: Exception) {
        }
    }

    /**
     * The battery value passed in is not used; refreshView reads bleBattery from PreferenceStore.
     */
    @BusUtils.Bus(tag = "battery_update")
    fun changeBattery(battery: Float) {
        refreshView()
    }

    /**
     * The tapped device leaves both deviceMap and the list, so position must still match its index
     * in bluetoothLeDevices. The card is filled from the tapped device, and then refreshView
     * redraws from stored state. If bleMac is still empty at that point and bleScanStatus is 0, 1
     * or 3, updateScanView hides inc_remote again.
     */
    override fun itemClick(position: Int, bluetoothLeDevice: BluetoothLeDevice) {
        remoteAdapter.deviceMap.remove(bluetoothLeDevice.address)
        remoteAdapter.bluetoothLeDevices.removeAt(position)
        //显示方控信息预览
        findViewById<RecyclerView>(R.id.rcv_remote).visibility = INVISIBLE
        remoteAdapter.notifyDataSetChanged()
        findViewById<ImageView>(R.id.img_item_remote_state).setImageResource(R.drawable.ic_remote_list_connect)
        findViewById<TextView>(R.id.tv_item_remote_name).text = bluetoothLeDevice.getName()
        findViewById<TextView>(R.id.tv_item_remote_mac).text = bluetoothLeDevice.address.toUpperCase()
        findViewById<TextView>(R.id.tv_item_remote_state).text = "已绑定"
        findViewById<View>(R.id.inc_remote).visibility = VISIBLE
        refreshView()
    }

    /**
     * Same pattern as dismissGpsDialog for the permission dialog: dismiss if showing, always null
     * the field, drop any exception.
     */
    private fun dismissPermissionDialog2() {
        try {
            if (permissionDialog != null) {
                if (permissionDialog!!.isShowing) {
                    permissionDialog!!.dismiss()
                }
            }
            permissionDialog = null
        } catch (e: Exception) {

        }
    }

    /**
     * No dialog is built once the activity is finishing or destroyed, so a late permission result
     * cannot attach one to a dead window. Confirm opens the permission settings through
     * NetworkUtils2.
     */
    private fun showLocationPermissionDialog() {
        dismissPermissionDialog2()
        if (isDestroyed || isFinishing) {
            return
        }
        permissionDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                NetworkUtils2.openPermissionSettings(this@SearchRemoteActivity)
                permissionDialog!!.dismiss()
            }

            override fun naviCallBack() {
                permissionDialog!!.dismiss()
                // Cancelling also resets pendingInviteGroupId, teamOwner and teamKeyword to null
                // and micMuted to false in TalkieLocationManager. Confirm leaves them unchanged.
                TalkieLocationManager.pendingInviteGroupId = null
                TalkieLocationManager.teamOwner = null
                TalkieLocationManager.micMuted = false
                TalkieLocationManager.teamKeyword = null
            }
        })
        permissionDialog!!.setContent("未开启定位权限时，无法搜索")
        permissionDialog!!.setConfirmText("去授权")
        permissionDialog!!.setConfirmColor(R.color.default_blue)
        permissionDialog!!.setCancelText("取消")
        permissionDialog!!.setCancelColor(R.color.default_grey)
        permissionDialog!!.show()
    }

    /**
     * A scan timeout only redraws; the layout then follows whatever bleScanStatus now holds.
     */
    @BusUtils.Bus(tag = "searchBleTimeout")
    fun refreshView2() {
        refreshView()
    }

    /**
     * Scan code -1 shows the retry layout, then 10000 ms later posts searchBleStop with 11 and
     * calls searchBle(3). Code 10 only redraws, and every other code is ignored.
     */
    fun getScanResult(scanResult: ScanResult) {
        LogManager.errorTagged(className, "getScanResult-----scanResult=$scanResult")
        if (-1 == scanResult.code) {
            refreshConnectionView(3,-1)
            ThreadPoolManager.getInstance().scheduleDelayed({
                BusUtils.post("searchBleStop", 11)
                searchBle(3)
            }, 10000, TimeUnit.MILLISECONDS)
        } else if (10 == scanResult.code) {
            refreshView()
        }
    }

    @BusUtils.Bus(tag = "searchingBle")
    fun bleSearching() {
        LogManager.errorTagged(className, "bleSearching-----------")
        refreshView()
    }

    /**
     * Handles every request code, both 123 from initView and 887 from the GPS dialog, the same
     * way: if Bluetooth is now open it rescans with code 2.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(className, "onActivityResult==" + requestCode + " " + resultCode)
        //蓝牙已开启时重新扫描
        val isBluetoothOpened = com.vise.baseble.util.BluetoothUtil.isBluetoothOpen()
        if (isBluetoothOpened) {
            searchBle(2)
        }
    }

    /**
     * Each view takes this activity as its context. All twenty must exist before registerLifecycle
     * and before any bus handler touches them.
     */
    private fun initVoiceViews(){
        inputView = VoiceAssistantInputView(this)
        homeView = VoiceAssistantHomeView(this)
        inputDestinationView = VoiceAssistantInputDestinationView(this)
        destinationSelectView = VoiceAssistantDestinationSelectView(this)
        contactsListView = VoiceAssistantContactsListView(this)
        contactsView = VoiceAssistantContactsView(this)
        ptpListView = VoiceAssistantPTPListView(this)
        ptpView = VoiceAssistantPtpView(this)
        msgView = VoiceAssistantMsgView(this)
        msgListView = VoiceAssistantMsgListView(this)
        musicListView = VoiceAssistantMusicListView(this)
        helpView = VoiceAssistantHelpView(this)
        shareView=VoiceAssistantShareView(this)
        shareListView=VoiceAssistantShareListView(this)
        groupView=VoiceAssistantGroupView(this)
        groupListView=VoiceAssistantGroupListView(this)
        changeView=VoiceAssistantChangeView(this)
        weChatView=VoiceAssistantWeChatView(this)
        recommendAddressView= VoiceAssistantRecommendAddressView(this)
        sendMessageView= VoiceAssistantSendMessageView(this)
    }

    /**
     * Registers all twenty views under this activity and dispatches create right away. The other
     * lifecycle dispatches come from onStart through onDestroy, which also unregisters them by
     * simple class name.
     */
    private fun registerLifecycle(){
        ViewLifecycleManager.getInstance().register(this,
                homeView,
                inputView,
                inputDestinationView,
                destinationSelectView,
                contactsListView,
                contactsView,
                ptpListView,
                ptpView,
                msgView,
                msgListView,
                musicListView,
                helpView,
                shareView,
                shareListView,
                groupView,
                groupListView,
                changeView,
                weChatView,
                recommendAddressView,
                sendMessageView
                )
        ViewLifecycleManager.getInstance().dispatchCreate(this)

    }

    /**
     * The tag is openCamera but the work is in startVoiceWakeSetting. The text "0" passes 0 as the
     * second argument, and any other text, including an empty one, passes 1.
     */
    @BusUtils.Bus(tag = "openCamera")
    fun openCamera(result: String) {
        LogManager.errorTagged(className, "CarWastDetailActivity:openCamera==>$result")
        startVoiceWakeSetting(result)
    }

    private fun startVoiceWakeSetting(result: String) {
        if (result.equals("0")) {
            VoiceUtils.openCamera(this,0,0,0)
        } else {
            VoiceUtils.openCamera(this,1,0,0)
        }
    }

    /**
     * 根据当前语音状态显示对应的Dialog
     */
    @BusUtils.Bus(tag = "closeDialog")
    fun closeDialogEvent(isShow: Boolean) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState)
        // Each branch hides the other voice views and then shows the one matching voiceState,
        // which is called last. A view not called in a branch keeps its current state. 20481 does
        // nothing, 20737 and 20753 hide without showing any view, and unknown values hide
        // everything through closeDialogs.
        when (GlobalState.voiceState) {
            // Wake-on shows the home view and hides the other nineteen.
            VOICE_STATE_WAKE_ON -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                // Inside this when, contactsView is hidden through refreshPageWitTTS(false,
                // false), while closeDialogs hides it through refreshPage(false).
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                homeView.refreshHomePage(true)
            }
            VOICE_STATE_MAIN_NAVI -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)

                inputDestinationView.refreshPageState(true)
            }
            VOICE_STATE_POI_LIST, VOICE_STATE_POI_LIST_EXPEND -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                destinationSelectView.refreshPage(true)
            }
            VOICE_STATE_RECOMMEND_ADDRESS -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                weChatView.refreshPage(false)
                changeView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(true)
            }
            VOICE_STATE_MAIN_TEL -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                homeView.refreshHomePage(false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                // The main-call state shows contactsView through refreshPageWitTTS(true, false);
                // every other view is hidden.
                contactsView.refreshPageWitTTS(true,false)
            }
            VOICE_STATE_TEL_LIST, VOICE_STATE_TEL_LIST_ZERO -> {
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                contactsListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_PTP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpView.refreshPage(true)
            }
            VOICE_STATE_PTP_LIST, VOICE_STATE_PTP_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpListView.refreshPage(true)
            }
            // An empty branch: views keep whatever state they already had.
            VOICE_STATE_MAIN_TALK -> {
            }
            // Both talk-list states hide every view except contactsListView-style lists... all
            // nineteen called here get false, and inputView and the rest are hidden; no view is
            // shown.
            VOICE_STATE_TALK_LIST, VOICE_STATE_TALK_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                shareListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(false)
            }
            VOICE_STATE_VMSG_LIST, VOICE_STATE_VMSG_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                msgListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_SHARE -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                shareView.refreshPage(true)
            }
            VOICE_STATE_SHARE_LIST, VOICE_STATE_SHARE_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                shareListView.refreshPage(true)
            }
            VOICE_STATE_MUSIC_LIST, VOICE_STATE_MUSIC_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                musicListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_HELP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                helpView.refreshPage(true)
            }
            VOICE_STATE_MAIN_GROUP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupView.refreshPage(true)
            }
            VOICE_STATE_GROUP_LIST -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_CHANGE, VOICE_STATE_CHANGE_LIST -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                changeView.refreshPage(true)
            }
            // The literal state 61953 hides nineteen views and shows sendMessageView through
            // refreshPageWitTTS(true, true).
            61953 -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false,false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPageWitTTS(true, true)
            }
            else -> {
                closeDialogs("")
            }
        }
    }

    /**
     * Hides only the home view; the other nineteen keep their state.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    fun closeHomeVoiceDialog() {
        homeView.refreshHomePage(false)
    }

    /**
     * 关闭所有Dialog
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    fun closeAllDialog() {
        //正常关闭语音
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(45)
        TtsManager.getInstance(
            TMapApplication.getAppContext()
        ).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext())
            .start()
        closeDialogs("")
    }

    /**
     * result is not read. Every one of the twenty views is hidden with false; contactsView goes
     * through refreshPage here, not refreshPageWitTTS.
     */
    fun closeDialogs(result: String?) {
        LogManager.errorTagged(BaseActivity.TAG, "closeDialogs Home=========================")
        contactsListView.refreshPage(false)
        inputView.refreshPageState(false)
        contactsView.refreshPage(false)
        inputDestinationView.refreshPageState(false)
        destinationSelectView.refreshPage(false)
        homeView.refreshHomePage(false)
        ptpListView.refreshPage(false)
        ptpView.refreshPage(false)
        msgListView.refreshPage(false)
        msgView.refreshPage(false)
        musicListView.refreshPage(false)
        helpView.refreshPage(false)
        shareView.refreshPage(false)
        shareListView.refreshPage(false)
        groupView.refreshPage(false)
        groupListView.refreshPage(false)
        changeView.refreshPage(false)
        weChatView.refreshPage(false)
        sendMessageView.refreshPage(false)
        recommendAddressView.refreshPage(false)
    }


    /**
     * The Bluetooth variant of closeAllDialog: resetVoiceBle instead of resetVoice, cancel with
     * 46, then the same hide of all twenty views through closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    fun closeAllDialogBle() {
        //正常关闭语音
        VoiceUtils.resetVoiceBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(46)
        TtsManager.getInstance(
            TMapApplication.getAppContext()
        ).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext())
            .start()
        closeDialogsBle("")
    }

    /**
     * result is not read; it hides the same twenty views as closeDialogs and logs voiceState.
     */
    fun closeDialogsBle(result: String) {
        LogManager.errorTagged(className, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449")
        contactsListView.refreshPage(false)
        inputView.refreshPageState(false)
        contactsView.refreshPage(false)
        inputDestinationView.refreshPageState(false)
        destinationSelectView.refreshPage(false)
        homeView.refreshHomePage(false)
        ptpListView.refreshPage(false)
        ptpView.refreshPage(false)
        msgListView.refreshPage(false)
        msgView.refreshPage(false)
        musicListView.refreshPage(false)
        helpView.refreshPage(false)
        shareView.refreshPage(false)
        shareListView.refreshPage(false)
        groupView.refreshPage(false)
        groupListView.refreshPage(false)
        changeView.refreshPage(false)
        weChatView.refreshPage(false)
        recommendAddressView.refreshPage(false)
        sendMessageView.refreshPage(false)
    }

    /**
     * 关闭所有Dialog
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    fun closeDialogsNoWeak(result: String) {
        LogManager.errorTagged(className, "closeDialogs Home=========================")
        //正常关闭语音
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(47)
        TtsManager.getInstance(
            TMapApplication.getAppContext()
        ).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext())
            .start()
        closeDialogs("")
    }

    private fun checkAudioState() {
        // This value is only logged; the condition below calls isAudioEnabled again.
        val isaudio = VoiceUtils.isAudioEnabled(this)
        LogManager.errorTagged(className, "isaudio=$isaudio " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive)
        // Wake-up restarts only while audio is active and isWakeUpClosed is false. closeWakeUp sets
        // that flag, so wake-up it turned off stays off here.
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        }
    }

    /**
     * The remote's wake toggle. Nothing happens while the app is not in front or while the float
     * view is recording. Any voiceState other than off closes the assistant instead of waking it.
     * From the off state it wakes only with the record-audio permission, asking for it when it is
     * missing.
     */
    private fun checkRecordPermissionAndWake() {
        if (!TMapApplication.isFrount) return
        if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
            return
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {

            closeAllDialog()
        } else if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_DENIED) {
            // Only a plain earlier denial asks again; before the first request and after "don't
            // ask again" the voice dialog is shown instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                rxPermissions = RxPermissions(this)
                rxPermissions!!
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(object : Observer<Any> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(o: Any) {
                                handlePermission(o as Permission)
                            }

                            override fun onError(e: Throwable) {
                            }

                            // onComplete checks the permission once more after the request, so a
                            // final denial always ends in alertVoiceDialog, in addition to any
                            // toast from handlePermission.
                            override fun onComplete() {
                                if (ActivityCompat.checkSelfPermission(
                                                this@SearchRemoteActivity,
                                                Manifest.permission.RECORD_AUDIO
                                        ) == PackageManager.PERMISSION_DENIED) {
                                    alertVoiceDialog()
                                }
                            }

                            private fun handlePermission(permission: Permission) {
                                // When granted, this path clears isWakeUpClosed but does not call
                                // WakeUpManager.start. It then records the buried point and posts
                                // weakUp with the wake phrase.
                                if (permission.granted) {
                                    LogUtils.i(permission.name + " is granted.")
                                    if (GlobalState.isWakeUpClosed) {
                                        GlobalState.isWakeUpClosed = false
                                    }
                                    // Music playing at wake time sets isPlayingToPause, so
                                    // weakUpClose resumes the music when the assistant closes.
                                    if (MusicManager.MusicPlayerManager.getInstance(
                                                    TMapApplication.getAppContext()
                                            ).isPlaying) {
                                        GlobalState.isPlayingToPause = true
                                    }
                                    BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                                    //唤醒
                                    BusUtils.post("weakUp", "小言你好")

                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    LogUtils.i(
                                            permission.name + " is denied. More info should be provided."
                                    )
                                } else {
                                    LogUtils.i(permission.name + " is denied.")
                                    ToastUtils.showShort(resources.getString(R.string.home_permission_refuse))
                                }
                            }
                        }
                        )
            } else {
                alertVoiceDialog()
            }
        } else {
            // Permission already granted: wake-up restarts only if closeWakeUp had turned it off,
            // and the wake phrase is posted either way.
            if (GlobalState.isWakeUpClosed) {
                GlobalState.isWakeUpClosed = false
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
            }
            //唤醒
            BusUtils.post("weakUp", "小言你好")
        }
    }

    /**
     * 上下点击事件
     * @param isUP  是否是上下
     */
    private fun setVoiceListUpAndDown(isUP: Boolean) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUP)
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUP)
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {

        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUP)
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUP)
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUP)
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUP)
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUP)
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUP)
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUP)
        }

    }

    /**
     * Orders are acted on only while TMapApplication.isFrount is true. Each order string has its
     * own branch, and strings not listed are ignored.
     */
    override fun homeOpenDialog(order: String) {
        LogUtils.i("XYZ -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState)

        if (TMapApplication.isFrount) {
            when (order) {
                "aa010a" -> {
                    // Both music events are posted before the state check, so they go out even
                    // when voiceState is already off.
                    BusUtils.post("show_music_float_ble")
                    BusUtils.post("show_music_finish")
                    // At 4096 nothing happens. Otherwise the voice views close, sharePicPath and
                    // shareVideoPath are cleared, and the state returns to 4096.
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog()
                        EventReporter.reportEvent("YKQ_GuanBi")
                        GlobalState.sharePicPath = ""
                        GlobalState.shareVideoPath = ""
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                        BusUtils.post("try_to_play_music")
                    }
                }
                "aa010c", "cc010a" -> {
                    // Any menuPage other than -1 blocks this order, and so does recording in
                    // the float view.
                    if (GlobalState.menuPage != -1) {
                        return
                    }
                    if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                        return
                    }
                    // Without record-audio permission the order only asks for it through
                    // getRecordAudioPermission and does nothing else this time.
                    if (ActivityCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission()
                    } else {
                        // From the off state this order wakes the assistant. In any other state it
                        // closes all voice views, sets the state back to off and posts
                        // try_to_play_music; the list states and the rest end the same way.
                        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                            EventReporter.reportEvent("YKQ_HuanXing")
                            checkRecordPermissionAndWake()
                        } else {
                            if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                                    || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                                    || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                                    || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                                    || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                                    || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                                    || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                                    || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                                    || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                                    || GlobalState.voiceState == VOICE_STATE_VMSG_LIST
                            ) {

                                closeAllDialog()
                                GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                                BusUtils.post("try_to_play_music")
                            } else {
                                closeAllDialog()
                                GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                                BusUtils.post("try_to_play_music")
                            }
                        }
                    }
                }
                "aa010b" -> {
                    // This order is blocked by any call state other than -1, an active call, or
                    // recording. Otherwise it opens the assistant whatever voiceState holds.
                    if (GlobalState.menuPage != -1) {
                        return
                    }
                    if (GlobalState.isCallActive) {
                        return
                    }
                    LogUtils.i("XYZ -> homeOpenDialog  4444 ->\$order")
                    if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                        return
                    }
                    // Passes 0 as the second argument and 1 as the last, whereas the openCamera
                    // bus event passes 0 as the last.
                    VoiceUtils.openCamera(this,0,0,1)
                }
                "aa030b" -> {
                    if (GlobalState.menuPage != -1) {
                        return
                    }
                    VoiceUtils.openCamera(this,1,0,1)
                    EventReporter.reportEvent("YKQ_SheXiang")
                }
                "aa010e" -> {
                    if (GlobalState.menuPage != -1) {
                        return
                    }
                    if (GlobalState.isCallActive) {
                        return
                    }
                    if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                        return
                    }
                    LogUtils.i("XYZ -> homeOpenDialog  6666 ->\$order")
                    // && binds tighter than ||, so the order goes on only when voiceState is
                    // 4096 or 4097 and both isPointCalling and isPhoneCallActive are false.
                    // Example: 4097 with both flags false continues; 8193 returns, and so does 4096
                    // with isPointCalling set.
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON
                            || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return
                    }
                    // State 12 is announced to BroadcastStateManager before the voice views close
                    // and openPTP is posted.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12,"")
                    LogUtils.i("XYZ -> homeOpenDialog  6666 ->====================")
                    closeAllDialog()
                    BusUtils.post("openPTP", "")
                    EventReporter.reportEvent("YKQ_BoYuYin")
                }
                "aa030e" -> {
                    if (GlobalState.menuPage != -1) {
                        return
                    }
                    if (GlobalState.isCallActive) {
                        return
                    }
                    if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                        return
                    }
                    LogUtils.i("XYZ -> homeOpenDialog  5555 ->\$order")
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON
                            || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12,"")
                    closeAllDialog()
                    BusUtils.post("openTel", true)
                    EventReporter.reportEvent("YKQ_BoDian")
                }
                "aa010d", "aa010f", "aa0110" -> {
                }
            }
        }
    }

    /**
     * 请求悬浮窗权限
     */
    override fun call114Float() {
        LogManager.errorTagged(BaseActivity.TAG, "call114Float------------")
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)))
    }

    /**
     * 关闭语音唤醒
     */
    fun closeWakeUp() {
        // This runs only while audio is active, isFeatureDG is true, wake-up is not already off,
        // and the state is 4096. Setting isWakeUpClosed keeps onResume and checkAudioState from
        // restarting wake-up until openWakeUp or a granted wake clears it.
        if (VoiceUtils.isAudioEnabled(this@SearchRemoteActivity) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // Cancels the assistant with 48, stops speech and wake-up logging, sets
            // isWakeUpClosed, hides every voice view, speaks the notice and posts
            // close_wakeup_img. Any exception is printed and stops the remaining steps.
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(48)
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
                GlobalState.isWakeUpClosed = true
                closeDialogs("")
                TtsManager.getInstance(TMapApplication.getAppContext())
                        .playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音",
                                "", true)
                BusUtils.post("close_wakeup_img")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 开启唤醒
     */
    fun openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this@SearchRemoteActivity) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("")
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(49)
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                GlobalState.isWakeUpClosed = false
                TtsManager.getInstance(TMapApplication.getAppContext())
                        .playWithId("已为您恢复语音唤醒",
                                "", true)
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                BusUtils.post("open_wakeup_img")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When a phone call ends, wake-up is restarted through checkAudioState, which respects
     * isWakeUpClosed.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    fun callIdle() {
        checkAudioState()
    }

    override fun weakUpClose() {
        LogManager.info(BaseActivity.TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause
                + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus
                + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed)
        // The state is set to 4096 before the check, so that part of the condition holds here.
        // Music resumes only when isPlayingToPause is set and both ttsSpeedStatus and waitTtsSpeed
        // are 0. Clearing isPlayingToPause makes it resume once.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            //开始播放音乐
            LogManager.errorTagged(BaseActivity.TAG, "播放音乐----")
            MusicManager.MusicPlayerManager.getInstance(
                    TMapApplication.getAppContext()).play(29)
            GlobalState.isPlayingToPause = false
        }
        // After the music check it cancels with 50, stops speech, restarts wake-up and resets the
        // voice. It then posts closeAllDialog, the tag this class's closeAllDialog is bound to.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(50)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        VoiceUtils.resetVoice()
        BusUtils.post("closeAllDialog", "")
    }

    /**
     * 截图
     */
    fun screenshot() {
        //判断是否为当前窗口
        LogManager.errorTagged(className, "截图POI")
        // The capture runs only between onResume and onPause. The saved file is announced to the
        // media scanner, and its path is kept in GlobalState.sharePicPath. TTS stops and
        // enquire_tips is posted whenever a bitmap was captured, even if saving it failed.
        if (resumed) {
            try {
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(this)
                if (GlobalState.capturedScreenshot != null) {
                    try {
                        // The path returned here is kept in sharePicPath and is also sent to the
                        // media scanner as a file URI. A failure anywhere in this inner block is
                        // dropped, and sharePicPath keeps its earlier value.
                        val fileStr = com.cjt2325.cameralibrary.util.MediaUtils2.saveBitmap("acme", GlobalState.capturedScreenshot)
                        val uri = Uri.fromFile(File(fileStr))
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = uri
                        sendBroadcast(intent)
                        Log.e(className, "截图保存地址 fileStr==$fileStr")
                        GlobalState.sharePicPath = fileStr + ""
                    } catch (e: Exception) {

                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                    BusUtils.post("enquire_tips", 37)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * An empty override; the recorded content is ignored on this screen.
     */
    override fun recordingContent(content: String) {

    }
}
