package com.alvevex.tmap

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.model.NaviLatLng
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.tencent.smtt.sdk.QbSdk
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.BannerTestBean
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.mediaplayer.button.MediaBrowserController
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.newhome.mt.CoordinatorScrollview
import com.alvevex.tmap.view.adapter.NearbyBusinessShopAdapter
import com.alvevex.tmap.view.custom.MapContainer2
import java.util.HashMap
import java.util.concurrent.TimeUnit

class NewHomeActivity3 : AppCompatActivity(),
    AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener,
    AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener,
    AMapNaviListener,
    AimlessModeListener,
    IAdvView,
    IMapQueryView,
    IUserView,
    SearchAddNewView,
    MusicCallback, PlayerCallback {


    private var mapView: MapView? = null
    private lateinit var aMap: AMap
    private lateinit var aMapNavi: AMapNavi
    private var uiSettings: UiSettings? = null

    var isYdDisplay = false

    private lateinit var mapPresenter: IMap
    private lateinit var advPresenter: IAdvPresenter
    private lateinit var musicPresenter: MusicPresenter
    private lateinit var userPresenter: IUserPresenter
    private lateinit var searchPresenter: ISearchAddNew

    private val placeholderIcons = arrayOf(
        R.drawable.ic_daishou, R.drawable.ic_daishou, R.drawable.ic_daishou,
        R.drawable.ic_daishou, R.drawable.ic_daishou, R.drawable.ic_daishou
    )

    private var fragments: MutableList<Fragment> = mutableListOf()

    private var nearbyMerchants: MutableList<NearbyMerchantsBean> = mutableListOf()
    private var nearbyShopNames: MutableList<NearbyMerchantsBean.splbInfo> = mutableListOf()
    var nearbyBusinessShopAdapter: NearbyBusinessShopAdapter? = null
    private var markers: List<Marker> = arrayListOf()
    private var youhuiList: MutableList<YouhuiBean> = arrayListOf()

    private lateinit var myLocationStyle: MyLocationStyle
    val LOCATION_MARKER_FLAG = "mylocation"

    private var locationMarker: Marker? = null
    private var isLocationMarkerAdded = false
    private var screenPoint: Point? = null
    private var isNavigating: Boolean = false
    private var startNaviLatLng: NaviLatLng? = null
    private var endNaviLatLng: NaviLatLng? = null
    private lateinit var myMediaBrowserController: MediaBrowserController
    private var isMapReady: Boolean = false
    var isLocationSuccess: Boolean = false
    private var isFirstLocation = false
    private var isFollowLocation = false
    private var naviFlag = false
    private var connectState: Int = -100

    private val TAG: String = NewHomeActivity3::class.java.name.toString()


    private var recommendedContentList: MutableList<RecommendedContentBean> = arrayListOf()
    private var pageCount: Int = 200
    private var hasNoRefreshMediaData: Boolean = true
    private var sortOrder: String = "asc"
    private var pageIndex: Int = 1

    private var firstRecommendMusic: RecommendMusic? = null
    private var secondRecommendMusic: RecommendMusic? = null
    private var thirdRecommendMusic: RecommendMusic? = null

    private var musicRecords: MutableList<MusicRecord> = arrayListOf()

    private val preInitCallback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
        override fun onViewInitFinished(arg0: Boolean) {
        }

        override fun onCoreInitFinished() {}
    }

    private var banners: List<Banner>? = null


    private var currentKeyword: String = ""

    private var clickCount: Int = 0
    var lastClickTime: Long = 0
    private var marqueeIndex = -1

    var screenWidth: Int = 0
    var screenHeight: Int = 0

    /**
     * Message 1 flips the marquee by 3. onDestroy removes pending 1 messages so no flip runs after
     * the activity is gone.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                flipMarquee(3)
            }
        }
    }

    private var bannerTestList: List<BannerTestBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newhome3)
        GlobalState.isHomeCreated = true
        mapView = findViewById(R.id.mapView_home)
        // MapView.onCreate has to run before initViews, because initMap reads the map from this
        // view.
        mapView!!.onCreate(savedInstanceState)

        BusUtils.register(this)
        initViews()
        initData()
        setupClickListeners()
    }


    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onstart======")

        handleAimlessMode()
        myMediaBrowserController.connect()
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(TAG, "onResume---" + TMapApplication.activeActivity)
        try {
            // Location callbacks keep arriving with the blue dot hidden. Any exception here is
            // swallowed, and isMapReady is still set to true below.
            if (mapView != null && mapView!!.getMap() != null) {
                myLocationStyle.showMyLocation(false) //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
                mapView!!.getMap().setMyLocationStyle(myLocationStyle)
                mapView!!.getMap().setMyLocationEnabled(true) // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            }
        } catch (e: Exception) {
        }
        isMapReady = true

        GlobalState.isHomeResumed = true
        // A value of 0 (set in onPause) means the home screen is not currently resumed.
        GlobalState.homeResumeTime = System.currentTimeMillis()
        // A true result from getVolume() is treated as muted. The flag in GlobalState and the icon
        // are kept in step on every resume.
        if (findViewById<ImageView?>(R.id.iv_wx_state) != null) {
            if (getVolume()) {
                GlobalState.isWxMuted = true
                findViewById<ImageView>(R.id.iv_wx_state)
                    .setImageResource(R.drawable.ic_home_jingyin)
            } else {
                GlobalState.isWxMuted = false
                findViewById<ImageView>(R.id.iv_wx_state)
                    .setImageResource(R.drawable.ic_home_shenying)
            }
        }
        //声控播报模式、实时播报模式
        applyMode(PreferenceStore.getInt2("wx_broadcast_model", 1))

        val activity = this
        // Despite its name, refreshNearbyData only calls checkBleBindDialog. It runs 200 ms after
        // resume through ThreadPoolManager.
        val traceTask = Runnable {
            refreshNearbyData(activity)
        }
        ThreadPoolManager.getInstance().scheduleDelayed(
            traceTask,
            200, TimeUnit.MILLISECONDS
        )

        // Recommendations are requested only while the list is empty, so returning to this screen
        // does not fetch them again.
        if ((recommendedContentList == null || recommendedContentList.size <= 0)) {
            advPresenter.getRecommendedList() //  推荐内容
        }

        startBleServiceSafely()

        mapView!!.onResume()
        initData2()
        // Reset on every resume so the media data is treated as not yet refreshed.
        hasNoRefreshMediaData = true

        updateLocationSetting()
    }

    private fun refreshNearbyData(activity: NewHomeActivity3) {
        activity.checkBleBindDialog()
    }

    override fun onPause() {
        super.onPause()

        isMapReady = false
        GlobalState.isHomeResumed = false
        super.onPause()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onPause======")
        try {
            // Location stays enabled while paused only if cruise mode is on. Otherwise it is
            // turned off here and enabled again in onResume.
            if (!PreferenceStore.getBoolean2(
                    "aimless_mode",
                    false
                ) && mapView != null && mapView!!.getMap() != null
            ) mapView!!.getMap().setMyLocationEnabled(false)
        } catch (e: Exception) {
        }

        GlobalState.homeResumeTime = 0
        mapView!!.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Cleared on every stop, so TalkieLocationManager sees the home screen as hidden while
        // this activity is in the background.
        TalkieLocationManager.isHomeShowing = false
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onStop======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onRestart======")
    }

    override fun onDestroy() {
        super.onDestroy()

        BusUtils.unregister(this)
        try {
            // Everything below shares one try block. If an earlier call throws, the later steps
            // are skipped, including navi listener removal, stopAimlessMode and mapView.onDestroy.
            if (mHandler != null) mHandler!!.removeMessages(1)

            myMediaBrowserController.disconnect()

            LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onDestroy======")
            aMapNavi.removeAMapNaviListener(this)
            aMapNavi.removeAimlessModeListener(this)
            aMapNavi.stopAimlessMode()
            mapView!!.onDestroy()

            // Cleared so a new instance of this screen will query the weather again.
            weatherQueried = false
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "onDestroy---err=" + e)
            e.printStackTrace()
        }
    }

    private fun handleAimlessMode() {
        // This parses as `musicRecords == null || (size == 0 && isLogin())`. Since the list is
        // never null, records are fetched only when the list is empty and the user is logged in.
        if ((musicRecords == null || musicRecords.size == 0 && UserPrefs.isLogin())) getMusicRecords()
        if (UserPrefs.isLogin()) searchPresenter.getAllAddresses()
        // Any running navigation is stopped first. Cruise mode then starts only when the
        // "aimless_mode" preference is on and GlobalState does not block it.
        aMapNavi.stopNavi()
        if ((PreferenceStore.getBoolean2(
                "aimless_mode",
                false
            ) && !GlobalState.isAimlessBlocked)
        ) {
            LogManager.errorTagged(TAG, "开启巡航模式")
            aMapNavi.startAimlessMode(3)
        }
        onBleStateChanged()
    }

    private fun initViews() {
        val context: Context = this
        val pt: Point = VoiceUtils.getScreenWidthHight(context)
        screenPoint = pt

        initConnectView()

        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_首页")
        uploadBuriedPointData()

        val b = true
        val map: Map<String, Any> = mapOf(
            "use_speedy_classloader" to b,
            "use_dexloader_service" to b
        )
        // The TBS settings are passed in before the X5 environment is initialised.
        QbSdk.initTbsSettings(map)

        QbSdk.initX5Environment(context, preInitCallback)

        initMap()

        val mapContainer = findViewById<MapContainer2>(R.id.mapcon_home)
        mapContainer.setScrollView(findViewById<CoordinatorScrollview?>(R.id.coordinatorScrollView))

        val dm: DisplayMetrics = this.resources.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels

        val activity = this
        // This is posted to the scroll view so its height and the tab layout's height are measured
        // first. Before layout, getHeight() returns 0.
        findViewById<CoordinatorScrollview?>(R.id.coordinatorScrollView).post {
            activity.adjustViewPagerLayout(activity)
        }

        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_map_shop).setLayoutManager(layoutManager)
        // The adapter holds the nearbyShopNames list itself, so that list must be updated in place
        // for the RecyclerView to see changes.
        nearbyBusinessShopAdapter = NearbyBusinessShopAdapter(context, nearbyShopNames)
        findViewById<RecyclerView?>(R.id.rv_map_shop).setAdapter(nearbyBusinessShopAdapter)


        Glide.with(this).asGif().load(R.drawable.ic_yan_ting3)
            .into(findViewById<ImageView>(R.id.iv_ble_connect))
    }

    // Sizes the view pager to fill the scroll view below the tab layout
    private fun adjustViewPagerLayout(activity: NewHomeActivity3) {
        val params = activity.findViewById<ViewPager?>(R.id.viewPager).getLayoutParams()
        params.width = activity.screenWidth
        // Example: a scroll view 1800 px tall with a tab layout 120 px tall gives a pager 1680 px
        // tall, at full screen width.
        params.height =
            activity.findViewById<CoordinatorScrollview?>(R.id.coordinatorScrollView).getHeight() - activity.findViewById<TabLayout?>(
                R.id.tabLayout
            ).getHeight()
        activity.findViewById<ViewPager?>(R.id.viewPager).setLayoutParams(params)
    }


    private var addressList: MutableList<String> = arrayListOf()

    private var historyList = arrayListOf<String>()

    var selectYouhuiBean: YouhuiBean? = null

    private var markerMap: HashMap<Int, Marker> = HashMap<Int, Marker>()
    private var chargingMarkers = hashMapOf<Int, Marker>()
    private var lastUpdateTime = 0L
    private var zoomLevel = 13f


    private var weatherQueried = false
    private var isLoadingYouhui = false
    private var bleStateConnected = 0 //蓝牙已连接
    private var bleStateDisconnected = 0 //蓝牙已断开
    private var bleStateIdle = 0 //未打开蓝牙


    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below the three declarations above. If it moved above them, their initializers would reset
     * all three back to 0. The final values are 0 connected, 1 idle and 2 disconnected.
     */
    init {
        bleStateConnected = 0
        bleStateIdle = 1
        bleStateDisconnected = 2
    }


    private var bannerLoaded = false
}
