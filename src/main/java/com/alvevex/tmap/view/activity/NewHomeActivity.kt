package com.alvevex.tmap.view.activity

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bumptech.glide.Glide
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.tencent.smtt.sdk.QbSdk
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupPresenter
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.mediaplayer.button.MediaBrowserController
import com.alvevex.tmap.presenter.ChatGroupPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.dialog.AddressChangeDialog
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.ImeiInputDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.view.WalkRouteOverlay
import kotlinx.coroutines.Job
import kotlinx.coroutines.aa
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener, PhotoSourceDialog.PhotoSourceListener, IMapQueryView, AimlessModeListener, AMapNaviListener, InitChatDataListener, MusicCallback, IAdvView, AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener, ParallelRoadListener, PlayerCallback,
    ITeamView, IUserView, AMap.OnMapTouchListener, AMap.OnInfoWindowClickListener, RouteSearch.b, IChatGroupView, IFriendView, SearchAddNewView {
    private val TAG = NewHomeActivity::class.java.name
    private var tip_dialog: TipDialog3? = null
    /**
     * Created during construction, before onCreate runs and before any views exist.
     */
    private var chatGroupPresenter: IChatGroupPresenter = ChatGroupPresenter(this, this)
    private val chatGroupType = 2
    private var level = 13.0f
    private var teamGroup: TeamGroup? = null
    var isYdDisplay: Boolean = false
    private var ydClosed: Boolean = false
    private var bannerList: MutableList<Banner>? = null
    private var bannerLoaded = false
    private var isBannerShown = false
    private var isJumpToTalk = false
    private var bindBleDialog: ImeiInputDialog? = null
    private var isBatteryDialogShown = false
    private var isMarqulist = false
    private var marqueeList: MutableList<MarqueeContent>? = ArrayList()
    private var marqueeIndex = 0
    private var recommendedContents: MutableList<RecommendedContentBean>? = ArrayList()
    private var recommendedIndex = 0
    private var pageIndex = 1
    private var pageSize = 200
    private var sortOrder = "asc"
    private var dragDistance = 0
    private var lastRawX = 0f
    private var lastRawY = 0f
    private val dragThreshold = 100f
    private var isDragging = false
    var detector: GestureDetector? = null
    private var enableClick = true

    private var isInCooperationMode = false
    private var cooperationIndex = 0
    private var cooperationCompanies: MutableList<CooperationCompanyBean> = mutableListOf()
    private val cooperationMarkers: MutableList<Marker> = ArrayList()
    private var searchHistory: ArrayList<String> = ArrayList()

    private var isCityLocating = false

    private var isLocationSuccess = false
    private var mapPresenter: IMap? = null
    private var userPresenter: IUserPresenter? = null
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private var firstAddress: AddressBeanNew? = null
    private var secondAddress: AddressBeanNew? = null
    private var lastLatLng: LatLng? = null
    private var changeDialog: AddressChangeDialog? = null
    private var endLatLng: LatLng? = null
    private var locationMarker: Marker? = null
    private var locationMarker2: Marker? = null
    val LOCATION_MARKER_FLAG = "mylocation"
    val NEARBY_LOCATION_MARKER_FLAG = "nearby_location"
    val PUBLIC_CHATS_MARKER_FLAG = "public_chats"
    val COLLECT_MARKER_FLAG = "collectAdd"
    private var currentMessage: EMMessage? = null
    private var photoSourceDialog: PhotoSourceDialog? = null
    private var musicPresenter: MusicPresenter? = null
    private var recommendMusic: RecommendMusic? = null
    private var dailyMusic: RecommendMusic? = null
    private var recommendMusic2: RecommendMusic? = null
    private var currentLatLng: LatLng? = null
    private var currentLatLng2: LatLng? = null
    private lateinit var pointScreen: Point

    private lateinit var advPresenter: IAdvPresenter

    private var voicePlayer: EaseChatRowVoicePlayer? = null

    private var dialog: BatteryLowDialog? = null
    /**
     * Connection states used by switchConnectView: 0 connected, 1 disconnected, 2 connecting.
     * connectStatus starts at -100, which matches none of them, so the first switchConnectView
     * call always updates the views.
     */
    private var bleConnectedStateCode = 0
    private var bleDisconnectedStateCode = 1
    private var bleConnectingStateCode = 2
    private var mapView: MapView? = null
    private var aMap: AMap? = null
    private var uiSettings: UiSettings? = null
    private lateinit var myLocationStyle: MyLocationStyle
    private var aMapNavi: AMapNavi? = null
    private var routeSearch: RouteSearch? = null
    private var walkRouteResult: WalkRouteResult? = null
    private var walkRouteOverlay: WalkRouteOverlay? = null
    private var isWalkRouteShown = false
    private var startNaviLatLng: NaviLatLng? = null
    private var endNaviLatLng: NaviLatLng? = null
    private var startLatLonPoint: LatLonPoint? = null
    private var endLatLonPoint: LatLonPoint? = null
    private val maxRetryCount = 3
    private var recordTime: Long? = null
    private lateinit var myMediaBrowserController: MediaBrowserController
    var lastClickTime: Long = 0
    private var musicRecords: MutableList<MusicRecord>? = ArrayList()
    private var connectStatus = -100
    private var isAppInForeground = false
    private var isAppInBackground = false
    private var canRefresh = true
    private var canLoad = true
    private var isHomeAlive = false
    private var isTimerRunning = false
    private var timerCount = 0
    private var timer: Timer? = null
    private var countdown = 0
    private val countdownSeconds = 15
    private var timerTask: TimerTask? = null

    /**
     * Created lazily, on first access to job.
     */
    private val job: aa by lazy { Job() }

    private val x5InitCallback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
        override fun onCoreInitFinished() {
        }

        override fun onViewInitFinished(isX5Core: Boolean) {
        }
    }

    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        override fun onResult(platform: SHARE_MEDIA?) {
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
        }
    }

    /**
     * Bound to the main looper, so any message posted here is handled on the UI thread.
     * handleMessage adds nothing beyond the default.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }


    /**
     * Android calls this overload only for activities declared with persistableMode
     * persistAcrossReboots; all setup lives in the single-argument onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    /**
     * Order matters here. setContentView must come before any findViewById, and mapView.onCreate
     * must get the saved bundle before initHome builds the map. advPresenter,
     * searchAddNewPresenter and myMediaBrowserController are lateinit and are read in onStart and
     * onResume, so they must be assigned by the end of this method or those callbacks throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_home)
        GlobalState.isHomeCreated = true
        mapView = findViewById(R.id.mapView_home)
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView!!.onCreate(savedInstanceState)
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onCreate======")

        //注册订阅者
        BusUtils.register(this)
        detector = GestureDetector(this)
        initHome()
        initPresenters()
        bindClickListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onSaveInstanceState======")
        // Forwards map state into the bundle that mapView.onCreate reads on recreation.
        mapView!!.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onstart======")
        loadHomeData()
        // The matching disconnect() is in onDestroy.
        myMediaBrowserController.connect()

    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        // 在activity执行onResume时执行mapView.onResume()，重新绘制加载地图
        LogManager.errorTagged(TAG, "onResume---${TMapApplication.activeActivity}")
        // myLocationStyle is lateinit. If it is unassigned, the access throws and the catch
        // silently skips enabling the location layer. The layer is switched on while its default
        // marker is hidden.
        try {
            if (mapView != null)
                if (mapView!!.map != null) {
                    myLocationStyle.showMyLocation(false)//不显示自己位置
                    mapView!!.map.myLocationStyle=myLocationStyle
                    mapView!!.map.isMyLocationEnabled = true
                }
        } catch (e: Exception) { }
        isAppInForeground = true
        GlobalState.isHomeResumed = true
        GlobalState.homeResumeTime = System.currentTimeMillis()
        if (findViewById<ImageView>(R.id.iv_wx_state) != null) {
            // A true result from getVolume means muted and shows the mute icon.
            if (getVolume()) {
                GlobalState.isWxMuted = true
                findViewById<ImageView>(R.id.iv_wx_state)
                    .setImageResource(R.drawable.ic_jingyin)
            } else {
                GlobalState.isWxMuted = false
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_bofang)
            }
        }
        // Mode 1 is used when no broadcast mode has been saved.
        applyWechatMode(PreferenceStore.getInt2("wx_broadcast_model", 1))
        // Runs 200 ms later. The event is posted only if this activity is still
        // TMapApplication.activeActivity at that moment.
        ThreadPoolManager.getInstance()
            .scheduleDelayed(Runnable { this.checkBindBleDialog() }, 200, TimeUnit.MILLISECONDS)

        // The recommended list is fetched only while nothing is cached, so a non-empty list is
        // never refreshed here.
        if (recommendedContents == null || recommendedContents!!.size <= 0) {
            advPresenter.getRecommendedList()
        }
        startBleServiceSafely()
        mapView!!.onResume()
        updateSetLocationVisibility()
        initData()
        isAppInBackground = false
        canRefresh = true
        canLoad = true
        refreshYanImage()
    }

    private fun checkBindBleDialog() {
        PreferenceStore.getBoolean2("agreement_show", true)
        // isAppInitFinished is only ever set to true here, never reset to false.
        if (!GlobalState.isAgreementDialogShow) {
            GlobalState.isAppInitFinished = true
        }
        if (TMapApplication.activeActivity != null) {
            LogManager.errorTagged(
                TAG,
                "检查------this.componentName=" + this.getComponentName()
                        + ",TMapApplication.activeActivity.componentName=" + TMapApplication.activeActivity.getComponentName()
                        + ",SEARCHED_BLUETOOTH_DEVICE=" + GlobalState.connectedBleDevice
                        + ",isAgreementDialogShow=" + GlobalState.isAgreementDialogShow
                        + ",IS_APP_INIT_FINISHED=" + GlobalState.isAppInitFinished
            )
        }

        // The component name comparison keeps the dialog event from firing while another activity
        // is on top.
        if (GlobalState.connectedBleDevice != null
            && TMapApplication.activeActivity != null
            && this.getComponentName() == TMapApplication.activeActivity.getComponentName() //当前Activity应为应用顶层
        ) { //搜索到了蓝牙方控
            LogManager.errorTagged(TAG, "满足条件，可以弹框")
            BusUtils.post("bind_ble_dialog", GlobalState.connectedBleDevice)
        }
    }

    /**
     * Foreground flags are cleared before super.onPause. homeResumeTime goes back to 0, so 0 means
     * the home screen is not resumed.
     */
    override fun onPause() {
        isAppInForeground = false
        GlobalState.isHomeResumed = false
        super.onPause()
        try {
            if (mapView != null)
                if (mapView!!.map != null) {
                    mapView!!.map.isMyLocationEnabled = false
                }
        } catch (e: Exception) {
        }
        GlobalState.homeResumeTime = 0
        mapView!!.onPause()
        isAppInBackground = true
    }

    override fun onStop() {
        super.onStop()
        TalkieLocationManager.isHomeStarted = false
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        //解注册订阅者
        BusUtils.unregister(this)
        // Any exception is logged and swallowed. Steps after the throwing call do not run, so a
        // failing disconnect() also skips mapView.onDestroy and leaves isHomeAlive unchanged.
        try {
            myMediaBrowserController.disconnect()
            LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onDestroy======")
            if (mapView != null) mapView!!.onDestroy()
            isHomeAlive = false
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "onDestroy---err=" + e)
            e.printStackTrace()
        }
    }

    private fun loadHomeData() {
        // Banners are requested only for a logged-in user and only until bannerLoaded is set.
        if (bannerList == null || !bannerLoaded) {
            if (UserPrefs.isLogin()) {
                advPresenter.getBannerData()
            }
        }
        // marqueeList starts as an empty list and is never nulled here, so marquees are fetched
        // again on every onStart.
        if (marqueeList != null) {
            advPresenter.getMarquess()
        }
        // 记录为null时不判断登录状态
        if (musicRecords == null || musicRecords!!.size == 0 && UserPrefs.isLogin()) {
            getMusicRecords()
        }
        if (UserPrefs.isLogin()) {
            searchAddNewPresenter.getAllAddresses()
        }
        refreshShareTip()
    }

    private fun initHome() {
        isYdDisplay =
            PreferenceStore.getBoolean2("novice_guidance", false)
        // pointScreen is lateinit and is assigned only here.
        pointScreen = VoiceUtils.getScreenWidthHight(this)

        // A failure to load the GIF is only logged; setup continues with initMap.
        try {
            Glide.with(this).asGif()
                .load(R.drawable.ic_home_yan_connecting) //加载 GIF 图片
                .into(findViewById(R.id.newhome_status_img) as ImageView)
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "Glide---err=" + e)
            e.printStackTrace()
        }

        initMap()

        // 初始化方控连接相关UI
        initConnectView()

        //单次生命周期页面统计_首页
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_首页")
        uploadBuriedPointData()

        // 预加载X5内核
        QbSdk.initTbsSettings(mapOf("use_speedy_classloader" to true, "use_dexloader_service" to true))
        QbSdk.initX5Environment(this, x5InitCallback)
    }

    /**
     * Only the connected or connecting state is chosen here, never disconnected. A saved MAC
     * counts as connected only while the network is available.
     */
    private fun initConnectView() {
        LogManager.errorTagged(TAG, "方控连接UI初始化")

        // 检测SharedPreferences中是否有记录上次配对的设备
        val bleMac = PreferenceStore.getString2("bleMac", "")
        if (GlobalState.isNetworkAvailable && !TextUtils.isEmpty(bleMac)) {
            switchConnectView(bleConnectedStateCode)
        } else {
            switchConnectView(bleConnectingStateCode)
        }
    }

    /**
     * loadYanImage runs on every call, even when the state is unchanged. The view updates only run
     * when the state differs from connectStatus.
     */
    private fun switchConnectView(state: Int) {
        loadYanImage()
        if (connectStatus == state) {
            return
        }
        LogManager.errorTagged(TAG, "switchConnectView----$state")
        // connectStatus is set before the view updates. If they throw, the exception is swallowed
        // and a repeat call with the same state returns early. A state other than 0, 1 or 2 is
        // recorded but changes no view.
        connectStatus = state
        try {
            if (state == bleConnectedStateCode) {
                LogManager.errorTagged(TAG, "switchConnectView--已连接--")
                findViewById<ImageView>(R.id.newhome_status_img).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_stasus_battery).visibility = View.VISIBLE
                findViewById<TextView>(R.id.newhome_status_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.newhome_status_tv).text = "已连接"
                findViewById<ImageView>(R.id.iv_battery).visibility = View.VISIBLE
                updateBatteryIcon()
            } else if (state == bleDisconnectedStateCode) {
                LogManager.errorTagged(TAG, "switchConnectView--未连接--")
                findViewById<ImageView>(R.id.newhome_status_img).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_stasus_battery).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_battery).visibility = View.GONE
                findViewById<TextView>(R.id.newhome_status_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.newhome_status_tv).text = "未连接"
            } else if (state == bleConnectingStateCode) {
                LogManager.errorTagged(TAG, "switchConnectView--连接中--")
                findViewById<ImageView>(R.id.newhome_status_img).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_stasus_battery).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_battery).visibility = View.GONE
                findViewById<TextView>(R.id.newhome_status_tv).visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }
}
