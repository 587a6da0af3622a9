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
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alvevex.tmap.Music.base.MusicRepository
import com.alvevex.tmap.api2.LoginHelper
import com.alvevex.tmap.mediaplayer.MediaPlayerManager
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.presenter.AdvPresenter
import com.alvevex.tmap.presenter.MapPresenter
import com.alvevex.tmap.presenter.UserPresenter
import com.alvevex.tmap.utils.BlePermissionUtils
import com.alvevex.tmap.utils.BleConnectionManager
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.view.activity.AimlessActivity
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager
import android.Manifest
import android.os.Build
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gongwen.marqueen.SimpleMarqueeView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.ui.MusicDetailActivity
import com.alvevex.tmap.Music.ui.MusicDetailRecommendActivity
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.NetworkUtils2
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.voice.tip.TtsManager
import java.io.Serializable
import android.location.Location
import android.view.LayoutInflater
import android.view.animation.TranslateAnimation
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.alvevex.tmap.Music.bean.MusicNesRecommendBean
import com.alvevex.tmap.Music.bean.MusicNewsRecordBean
import com.alvevex.tmap.Music.bean.MusicRecordBean
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.service.BleService
import android.media.AudioManager
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.alvevex.tmap.api2.BuriedPointApi
import com.alvevex.tmap.bean.BuriedPointDataBean
import com.alvevex.tmap.bean.ScanResult
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.netutils.subscriber.ResponseSubscriber
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity
import de.hdodenhof.circleimageview.CircleImageView
import rx.Subscriber
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.alvevex.tmap.bean.RecommendNewsVoBean
import com.alvevex.tmap.utils.UrlUtils
import com.alvevex.tmap.view.activity.BusinessTestInfoActivity
import com.alvevex.tmap.view.activity.NewHomeActivity
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import android.os.Looper
import com.gongwen.marqueen.SimpleMF
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.view.activity.VideoPlayAvtivity
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.activity.shop.InviteAwardActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.alvevex.tmap.bean.IconInfo
import com.alvevex.tmap.view.activity.equityGoods.EquityGoodsDetailsActivity
import com.alvevex.tmap.view.activity.newhome.mt.TestFragment
import com.alvevex.tmap.view.activity.newhome.mt.ViewPagerAdapter
import com.alvevex.tmap.view.adapter.HomeMenuAdapter
import com.alvevex.tmap.view.dialog.AutomotiveServicesDialog
import android.widget.Toast
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.bean.MediaOperationResult
import com.alvevex.tmap.utils.FileUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import android.graphics.Bitmap
import android.net.Uri
import com.amap.api.maps.model.Poi
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.alvevex.tmap.api2.MultiFieldApi
import com.alvevex.tmap.bean.ChargeListBean
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.utils.JsonUtil
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.WechatUtils
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTip
import org.json.JSONObject
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import android.view.MotionEvent
import com.amap.api.maps.model.CameraPosition
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.AdvResponseBean
import com.alvevex.tmap.bean.BusRightsBean
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.FindActivityInfoBean
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.OrderPayInfoBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.ShopDetailBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean
import com.alvevex.tmap.bean.TrafficRestrictionBean
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import java.util.ArrayList
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_WAKE_OFF

/**
 * The activity is itself the listener for AMap camera, touch, screenshot and location events and
 * for AMapNavi guidance and cruise-mode events. It is also the view for every presenter built in
 * initData, so all of those objects call straight back into the overrides below. Many of those
 * overrides have empty bodies, so the matching events and presenter results are ignored on this
 * screen.
 */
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
    /**
     * Assigned from the layout in onCreate before initViews runs. Every later use dereferences it
     * with !!, so no code may touch the map before onCreate has set it. The activity's onCreate,
     * onResume, onPause, onSaveInstanceState and onDestroy are forwarded to it, as the AMap
     * MapView requires.
     */
    private var mapView: MapView? = null // 地图View
    /**
     * Read from mapView.map in initMap. The shop and charging marker helpers and the screenshot
     * request go through this reference, while most other code calls mapView!!.map directly.
     */
    private var aMap: AMap? = null // AMap地图对象
    /**
     * Obtained in initMap with the application context and given this activity as both navigation
     * and cruise-mode listener; onDestroy removes both listeners and stops cruise mode. onStart
     * uses it, which works because initMap runs inside onCreate.
     */
    private lateinit var aMapNavi: AMapNavi


    private lateinit var uiSettings: UiSettings

    var isYdDisplay = false

    /**
     * The presenters are lateinit and are created in initData with this activity passed as both
     * context and view. Any path that reaches them before onCreate finishes would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapPresenter: IMap
    private lateinit var advPresenter: IAdvPresenter
    private lateinit var musicPresenter: MusicPresenter

    private lateinit var userPresenter: IUserPresenter // 用户个人信息处理Presenter
    private lateinit var searchPresenter: ISearchAddNew

    private val placeholderIcons = arrayOf(
        R.drawable.ic_daishou, R.drawable.ic_daishou, R.drawable.ic_daishou,
        R.drawable.ic_daishou, R.drawable.ic_daishou, R.drawable.ic_daishou
    )

    /**
     * setTagData fills this with one TestFragment per navigation entry of the home data, in the
     * same order as the tabs, and then hands it to ViewPagerAdapter.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * getNearbyMerchantsSuccess appends each result batch here and redraws markers for the whole
     * list, so merchants from earlier batches are drawn again together with the new ones.
     */
    private var nearbyMerchants: MutableList<NearbyMerchantsBean> = mutableListOf()
    /**
     * Backs the vertical list in rv_map_shop; initViews passes this list to the adapter.
     */
    private var nearbyShopNames: MutableList<NearbyMerchantsBean.splbInfo> = mutableListOf()
    var nearbyBusinessShopAdapter: NearbyBusinessShopAdapter? = null
    /**
     * Holds the markers drawn by addNearbyMerchantMarkers; removeNearbyMarkers takes each of them
     * off the map before a redraw.
     */
    private var markers: MutableList<Marker> = mutableListOf()
    private var youhuiList: MutableList<YouhuiBean> = arrayListOf()

    /**
     * Built once in initMap and applied again in onResume after showMyLocation(false), so the
     * built-in blue dot stays hidden while location callbacks keep arriving.
     */
    private lateinit var myLocationStyle: MyLocationStyle
    val LOCATION_MARKER_FLAG = "mylocation"

    /**
     * The custom location marker drawn by updateLocationMarker. updateLocation and
     * onMyLocationChange only move or rotate it, and both skip that step while it is still null.
     */
    private var locationMarker: Marker? = null
    private var isLocationMarkerAdded = false

    private var screenPoint: Point? = null  // 地图屏幕点
    /**
     * Works as a one-time latch for userPresenter.bindPosition. The first qualifying location
     * update while logged in sets it, and nothing in this class clears it, so the position is
     * bound at most once per activity instance.
     */
    private var isNavigating: Boolean = false
    private lateinit var startNaviLatLng: NaviLatLng
    private lateinit var endNaviLatLng: NaviLatLng
    private lateinit var myMediaBrowserController: MediaBrowserController
    /**
     * True between onResume and onPause. While it is false, onMyLocationChange still stores
     * coordinates in TalkieLocationManager but skips the nearby-shop refresh, the location marker
     * and all camera moves.
     */
    private var isMapReady: Boolean = false
    var isLocationSuccess: Boolean = false
    private var isFirstLocation = false
    private var isFollowLocation = false
    private var naviFlag = false
    /**
     * Starts at -100, which matches none of the three BLE layout values, so the first
     * switchConnectView call always applies its layout instead of returning early.
     */
    private var connectState: Int = -100

    private val TAG = NewHomeActivity3::class.java.name.toString()

    /*-------------------相关变量-----------*/
    // 推荐内容
    private var recommendedContentList: MutableList<RecommendedContentBean>  =  ArrayList()
    /**
     * Page size for every album track request. initMediaData derives the page number from it: with
     * 200, playIndex 450 gives 451 / 200 = 2 remainder 51, so page 3 is requested, and page 3
     * covers playIndex 400 to 599.
     */
    private var pageCount: Int = 200

    /**
     * Set to false at the end of initData and to true in each onResume; initData2 only writes it
     * to the log.
     */
    private var hasNoRefreshMediaData = false // 是否需要刷新媒体数据

    //以下是音乐相关
    private var sortOrder = "asc"
    /**
     * Never reassigned in this class, so the album requests built in getRecommendAlumSuccess
     * always fetch the first page of pageCount tracks.
     */
    private var pageIndex: Int = 1

    private var firstRecommendMusic: RecommendMusic? = null
    private var secondRecommendMusic: RecommendMusic? = null
    private var thirdRecommendMusic: RecommendMusic? = null

    /**
     * refreshLocalAlbums replaces this on a ThreadPoolManager thread with the presenter's local
     * records. handleAimlessMode reads it on the main thread to decide whether to fetch the
     * records again.
     */
    private var musicRecords: MutableList<MusicRecord> = arrayListOf()

    /**
     * Passed to QbSdk.initX5Environment in initViews. Both callbacks are empty, so nothing here
     * acts on the result of the X5 core and view initialisation.
     */
    private val preInitCallback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
        override fun onViewInitFinished(arg0: Boolean) {
        }

        override fun onCoreInitFinished() {}
    }
    /**
     * Holds the last list given to setBannerData; the same list is also published as
     * GlobalState.bannerList.
     */
    private var banners: List<Banner>? = null


    private var currentKeyword: String = ""

    private var clickCount: Int = 0

    /**
     * Time of the last map tap. The map click listener uses it for its two-second gate and updates
     * it on every tap.
     */
    var lastClickTime: Long = 0L
    private var marqueeIndex = -1

    /**
     * screenWidth and screenHeight are read from the display metrics in initViews, before
     * adjustViewPagerLayout and the map expand and collapse handlers use them.
     */
    private var screenWidth = 0
    var screenHeight: Int = 0

    /**
     * Created on the thread that constructs the activity, which is the main thread, so
     * handleMessage runs there. Message 1 advances the marquee tip through
     * flipRecommendedContent(3), and onDestroy removes any pending message 1.
     * flipRecommendedContent schedules its next step on the separate handler field, not on this
     * one.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                flipRecommendedContent(3)
            }
        }
    }
    /**
     * Entries for the test banner. setTestBanner appends to it, the banner click listener looks
     * entries up by carousel position, and getBannerTests returns it.
     */
    private val bannerTestList: MutableList<BannerTestBean> = ArrayList<BannerTestBean>()

    /**
     * The call order matters here. setContentView must run before any findViewById.
     * mapView.onCreate must receive the saved state before initViews reaches initMap and reads
     * mapView.map. initViews must create aMapNavi before onStart uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newhome3)
        GlobalState.isHomeCreated = true
        mapView = findViewById(R.id.mapView_home)
        mapView!!.onCreate(savedInstanceState)

        // Registers the @BusUtils.Bus methods of this class, and onDestroy unregisters them.
        // Tagged events such as "location_change" or "bleStateChange" therefore reach this
        // activity only between those two points.
        BusUtils.register(this)
        initViews()
        initData()
        setupClickListeners()
    }


    /**
     * Runs before onResume on every start, so cruise mode, saved addresses and music records are
     * refreshed each time the screen becomes visible, not only after onCreate.
     */
    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onstart======")

        handleAimlessMode()
        myMediaBrowserController.connect()
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(TAG, "onResume---" + TMapApplication.activeActivity)
        // Re-applies the stored location style, which keeps the blue dot hidden, and turns
        // location back on after onPause may have turned it off. Any exception here is swallowed,
        // and isMapReady is still set below.
        try {
            if (mapView != null && mapView!!.getMap() != null) {
                myLocationStyle.showMyLocation(false) //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
                mapView!!.getMap().setMyLocationStyle(myLocationStyle)
                mapView!!.getMap().setMyLocationEnabled(true) // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            }
        } catch (e: Exception) {
        }
        isMapReady = true

        GlobalState.isHomeResumed = true
        GlobalState.homeResumeTime = System.currentTimeMillis()
        // The icon follows the system music-stream mute state reported by getVolume. This path
        // writes GlobalState.isWxMuted. The matching code in setupClickListeners writes
        // GlobalState.isMuted, which is the flag that the icon's tap handler toggles.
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
        applyMode(PreferenceStore.getInt("wx_broadcast_model", 1))

        val activity = this
        // refreshNearbyData only calls checkBleBindDialog. It runs 200 ms later on a
        // ThreadPoolManager thread rather than the main thread, and from there it may post the
        // "bind_ble_dialog" event.
        val traceTask = Runnable {
            refreshNearbyData(activity)
        }
        ThreadPoolManager.getInstance().scheduleDelayed(
            traceTask,
            200, TimeUnit.MILLISECONDS
        )

        // Requests the recommended list again only while nothing has arrived yet. On the first
        // resume after onCreate, this sends a second request if the one from initData has not been
        // answered.
        if ((recommendedContentList == null || recommendedContentList.size <= 0)) {
            advPresenter.getRecommendedList() //  推荐内容
        }

        // Uses type 2, which starts BleService only when a remote MAC is stored and the service is
        // not already running. initData uses type 1, which starts the service whenever a MAC is
        // stored.
        startBleServiceSafely()

        mapView!!.onResume()
        // Brings the mini player up to date on every resume. initData2 restores the last album
        // when nothing is loaded, and otherwise redraws the current sound and its play state.
        initData2()
        hasNoRefreshMediaData = true

        // Shows or hides the location-settings panel according to whether system location is on,
        // so returning from the settings screen updates the page.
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
            // Location is switched off on pause only when cruise mode is off in preferences. In
            // cruise mode the map keeps delivering location updates while the screen is hidden.
            // Exceptions here are swallowed.
            if (!PreferenceStore.getBoolean(
                    "aimless_mode",
                    false
                ) && mapView != null && mapView!!.getMap() != null
            ) mapView!!.getMap().setMyLocationEnabled(false)
        } catch (e: Exception) {
        }

        // Zero marks the home screen as not resumed; onResume stores the resume time again.
        GlobalState.homeResumeTime = 0
        mapView!!.onPause()
    }

    override fun onStop() {
        super.onStop()
        TalkieLocationManager.isHomeShowing = false
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onStop======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onRestart======")
    }

    /**
     * All teardown steps share one try block. An exception in an earlier step, for example
     * disconnecting the media controller, skips the later ones, including mapView.onDestroy, and
     * is only logged.
     */
    override fun onDestroy() {
        super.onDestroy()

        BusUtils.unregister(this)
        try {
            if (mHandler != null) mHandler!!.removeMessages(1)

            myMediaBrowserController.disconnect()

            LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onDestroy======")
            aMapNavi.removeAMapNaviListener(this)
            aMapNavi.removeAimlessModeListener(this)
            // Stops the cruise mode that handleAimlessMode may have started. The two AMapNavi
            // listeners are removed just before this, so no further guidance callbacks reach this
            // activity.
            aMapNavi.stopAimlessMode()
            mapView!!.onDestroy()

            weatherQueried = false
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "onDestroy---err=" + e)
            e.printStackTrace()
        }
    }

    /**
     * Called from onStart. It refreshes music history and saved addresses and stops any navigation
     * session. It starts cruise mode when the "aimless_mode" preference is on and
     * GlobalState.isAimlessBlocked is false, and then recomputes the BLE indicator.
     */
    private fun handleAimlessMode() {
        // && binds tighter than ||, so this reads musicRecords == null || (empty && logged in).
        // The list type is non-null, so in practice records are fetched only when the list is
        // empty and the user is logged in.
        if ((musicRecords == null || musicRecords.size == 0 && UserPrefs.isLogin())) getMusicRecords()
        if (UserPrefs.isLogin()) searchPresenter.getAllAddresses()
        // Any active navigation is stopped on each start, before cruise mode may be restarted
        // below.
        aMapNavi.stopNavi()
        if ((PreferenceStore.getBoolean(
                "aimless_mode",
                false
            ) && !GlobalState.isAimlessBlocked)
        ) {
            LogManager.errorTagged(TAG, "开启巡航模式")
            // From here on, AMapNavi delivers cruise guidance text to onGetNavigationText, which
            // decides whether to speak it.
            aMapNavi.startAimlessMode(3)
        }
        // Recomputes the remote indicator through refreshBleState(1), because the BLE state may
        // have changed while the screen was not started.
        onBleStateChanged()
    }

    /**
     * Builds the static parts of the page. initConnectView runs first so the indicator shows a
     * state right away. The X5 settings are passed before initX5Environment starts. initMap sets
     * aMap and aMapNavi, which the later lifecycle methods rely on.
     */
    private fun initViews() {
        val context: Context = this
        val pt: Point = VoiceUtils.getScreenSize(context)
        screenPoint = pt

        initConnectView()

        // Records a page-view point locally. uploadBuriedPointData then sends all stored points,
        // but only when the user is logged in and the stored list is not empty.
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_首页")
        uploadBuriedPointData()

        // One Boolean switches on both X5 options before the environment is initialised with
        // preInitCallback.
        val b = true
        val map: Map<String, Any> = mapOf(
            "use_speedy_classloader" to b,
            "use_dexloader_service" to b
        )
        QbSdk.initTbsSettings(map)

        QbSdk.initX5Environment(context, preInitCallback)

        initMap()

        val mapContainer = findViewById<MapContainer2>(R.id.mapcon_home)
        mapContainer.setScrollView(findViewById<CoordinatorScrollview?>(R.id.coordinatorScrollView))

        // These pixel sizes are stored before the post below reads screenWidth, and before the map
        // expand handlers in initData read screenHeight.
        val dm: DisplayMetrics = this.resources.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels

        val activity = this
        // Posting defers the sizing until the scroll view has been laid out. Called directly here,
        // getHeight() on the scroll view and on the tab layout would still return 0.
        findViewById<CoordinatorScrollview?>(R.id.coordinatorScrollView).post {
            activity.adjustViewPagerLayout(activity)
        }

        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_map_shop).setLayoutManager(layoutManager)
        // The adapter receives nearbyShopNames, the list field that backs the shop list under the
        // map.
        nearbyBusinessShopAdapter = NearbyBusinessShopAdapter(context, nearbyShopNames)
        findViewById<RecyclerView?>(R.id.rv_map_shop).setAdapter(nearbyBusinessShopAdapter)


        // This animated image stays in iv_ble_connect. switchConnectView only toggles this view's
        // visibility and loads its state images into iv_battery.
        Glide.with(this).asGif().load(R.drawable.ic_yan_ting3)
            .into(findViewById<ImageView>(R.id.iv_ble_connect))
    }

    // Sizes the view pager to fill the scroll view below the tab layout
    private fun adjustViewPagerLayout(activity: NewHomeActivity3) {
        // Worked example: a scroll view 1600 px high with a 120 px tab layout gives the pager 1480
        // px of height and the full screen width.
        val params = activity.findViewById<ViewPager?>(R.id.viewPager).getLayoutParams()
        params.width = activity.screenWidth
        params.height =
            activity.findViewById<CoordinatorScrollview?>(R.id.coordinatorScrollView).getHeight() - activity.findViewById<TabLayout?>(
                R.id.tabLayout
            ).getHeight()
        activity.findViewById<ViewPager?>(R.id.viewPager).setLayoutParams(params)
    }
    /**
     * refreshNearbyShops clears this and refills it with the tips of the first gas station and the
     * first car wash.
     */
    private var addressList: MutableList<String> = ArrayList()

    private var historyList = arrayListOf<String>()

    /**
     * Set by setYouhuiInfo when a shop or charging marker is tapped. The navigation and call
     * buttons of the info panel read it and do nothing while it is null.
     */
    var selectYouhuiBean: YouhuiBean? = null

    /**
     * Shop markers, keyed by their index in GlobalState.youhuiList. refreshNearbyShops empties
     * both marker maps before it adds markers again, so a key is never reused while its old marker
     * is still on the map.
     */
    private var markerMap: HashMap<Int, Marker> = HashMap<Int, Marker>()
    /**
     * Charging markers, keyed by their index in the charge-list response. addChargingMarker fills
     * it and refreshNearbyShops empties it.
     */
    private var chargingMarkers: HashMap<Int, Marker> = HashMap<Int, Marker>() // 周边充电桩数据存储中心
    private var lastUpdateTime: Long = 0

    /**
     * The zoom used for every recentring move. initMap raises it to 18 and mapSize changes it in
     * steps of 2. The location handlers pass it to newLatLngZoom, so a level chosen through
     * mapSize is kept when the camera recentres.
     */
    private var zoomLevel: Float = 13f


    private var weatherQueried = false

    // 标志变量：是否正在加载商圈优惠数据
    private var isLoadingYouhui = false
    private var bleStateConnected = 0 //蓝牙已连接
    private var bleStateDisconnected = 0 //蓝牙已断开
    private var bleStateIdle = 0 //未打开蓝牙


    /**
     * Property initialisers and init blocks run in source order. The three state fields declared
     * just above therefore start at 0 and are then set here: connected 0, idle 1, disconnected 2.
     * switchConnectView and refreshBleState compare against these values.
     */
    init {
        bleStateConnected = 0
        bleStateIdle = 1
        bleStateDisconnected = 2
    }


    private var bannerLoaded = false

    // 地图面板是否已展开
    private var cameraLocked = false


    /**
     * Wires the map and navigation objects. The touch and click listeners record
     * GlobalState.lastTouchTimeMs unless GlobalState.isClickTimePaused is set. The click listener
     * opens the full map screen or the login screen. The marker listener opens the shop info panel
     * for shop and charging markers.
     */
    private fun initMap() {
        aMap = mapView!!.map
        aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())
        aMapNavi.addAimlessModeListener(this)
        aMapNavi.addAMapNaviListener(this)

        mapView!!.map.mapType = AMap.MAP_TYPE_NORMAL
        mapView!!.map.isTrafficEnabled = false // 实时交通
        // The later assignment wins, so real-time traffic is shown.
        mapView!!.map.isTrafficEnabled = true // 实时交通

        uiSettings = mapView!!.map.uiSettings
        uiSettings.isCompassEnabled = false //指南针
        uiSettings.isTiltGesturesEnabled = false //禁止地图3D手势操作
        uiSettings.isRotateGesturesEnabled = false //禁止地图旋转手势操作
        uiSettings.isZoomControlsEnabled = false //禁止地图默认按钮级别缩放
        uiSettings.setLogoPosition(0)

        //显示系统蓝点
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(7)
        // Location updates arrive every 5000 ms, and onMyLocationChange applies a 30-second
        // throttle, so at most one update in six triggers refreshNearbyShops. With updates at 0,
        // 5, ... 30 s, the refresh runs at 0 s and again at 30 s.
        myLocationStyle.interval(5000)
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        // The style object is assigned to the map before showMyLocation(false) is called on it.
        // onResume sets it on the map again after making the same call.
        mapView!!.map.myLocationStyle = myLocationStyle
        mapView!!.map.isMyLocationEnabled = true
        myLocationStyle.showMyLocation(false) //不显示定位蓝点
        zoomLevel = 18f
        // animateCamera changes the zoom to 18 without changing the centre. onMyLocationChange
        // recentres once a valid location arrives.
        mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
        mapView!!.map.setOnMapTouchListener(this)
        mapView!!.map.setOnCameraChangeListener(this);
        mapView!!.map.setOnMyLocationChangeListener(this)

        // This lambda replaces the listener registered with this a few lines above. Map touches
        // therefore only refresh GlobalState.lastTouchTimeMs, and the empty onTouch override is
        // not called.
        mapView!!.map.setOnMapTouchListener { event ->

            if (!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis()
            }

        }

        // 地图的点击事件
        mapView!!.map.setOnMapClickListener { latLng ->

            if (!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis()
            }
            LogManager.errorTagged(TAG, "点击地图---------------")

            // 如果未登录，跳到登录界面
            if (!UserPrefs.isLogin()) {
                val intent = Intent(this, phoneLogin::class.java)
                startActivity(intent)
            } else {
                // 防侦点，最多2秒钟点一次
                val currentTime = System.currentTimeMillis()
                // lastClickTime is updated on every tap, even an ignored one, so steady tapping
                // keeps the gate shut. Taps at 0, 1500 and 3000 ms open the screen only at 0,
                // because 1500 - 0 and 3000 - 1500 are both within 2000 ms.
                if (lastClickTime == 0L || currentTime - lastClickTime > 2000) {
                    EventReporter.reportEvent("HP_DiTu")
                    // 进入地图页面
                    val intent = Intent(this, AimlessActivity::class.java)
                    startActivity(intent)
                }
                lastClickTime = currentTime
            }
        }


        // Returning true marks the tap as handled, so AMap skips its default marker behaviour.
        // False is returned for every other marker, including the location marker and the markers
        // from addNearbyMerchantMarkers, whose snippet is the merchant name.
        mapView!!.map.setOnMarkerClickListener { marker ->

            if (!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis()
            }

            LogManager.errorTagged(
                TAG, "initMap ----onMarkerClick---" + marker.id + " " + marker.snippet
            )

            // Appending "" turns a null snippet into the text "null", so the comparison cannot
            // throw. addNearbyShopMarker sets this snippet on every gas-station and car-wash
            // marker.
            if ("附近商家".equals(marker.snippet + "")) {

                // 如果未登录，跳到登录界面
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this)
                } else {


                    // Shops are matched by title, not by marker key. Types 1 and 2 lead to the
                    // same setYouhuiInfo call and differ only in logging; other types are ignored.
                    // If several entries share a name, each is shown in turn and the last match
                    // stays in the panel.
                    GlobalState.youhuiList.forEach {
                        if (marker.title.equals(it.name + "")) {
                            if (it.type == 1) {
                                LogManager.errorTagged(
                                    TAG, "----onMarkerClick---title= " + marker.title
                                )
                                setYouhuiInfo(it)
                            } else if (it.type == 2) {
                                setYouhuiInfo(it)
                            }
                        }
                    }
                }
                true
            } else if ("附近充电".equals(marker.snippet + "")) {

                // 如果未登录，跳到登录界面
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this)
                } else {
                    // Charging markers are matched against GlobalState.youhuiCouponList, which
                    // getChargeList fills, and only entries of type 3 qualify.
                    GlobalState.youhuiCouponList.forEach {
                        if (marker.title.equals(it.name + "") && it.type == 3) {
                            setYouhuiInfo(it)
                        }
                    }
                }
                true
            } else {
                false
            }
        }
    }


    /**
     * Creates the presenters and sends the home, marquee and recommended-list requests. It shows
     * any cached recommended list and banner, starts the BLE service for a stored remote, restores
     * the media player, and wires the map expand, collapse and recentre buttons. musicPresenter
     * must exist before the cached banner is shown, because setBannerData calls getAlbums.
     */
    private fun initData() {


        mapPresenter = MapPresenter(this@NewHomeActivity3, this@NewHomeActivity3)

        advPresenter = AdvPresenter(this@NewHomeActivity3, this@NewHomeActivity3)

        musicPresenter = MusicRepository(this@NewHomeActivity3)
        userPresenter = UserPresenter(this@NewHomeActivity3, this@NewHomeActivity3)

        searchPresenter = AddressPresenter(this@NewHomeActivity3, this@NewHomeActivity3)

        if (UserPrefs.isLogin()) {
            LoginHelper.requestExhibitionResidueDegree(0)
        }
        // 请求首页数据
        advPresenter.getHomeData()
        advPresenter.getMarquess()
        // 推荐内容接口
        advPresenter.getRecommendedList()
        // This check only decides whether showRecommendedContent runs early. That method fills the
        // marquee from fixed phrases and only logs the list it receives. A read or parse failure
        // yields null, and then nothing is shown here.
        val recommendedContentBeans = getRecommendedListDataFromSP()
        if (recommendedContentBeans != null && recommendedContentBeans.size > 0) {
            showRecommendedContent(recommendedContentBeans)
        }

        // Shows TalkieLocationManager.trafficRestrictionText at start-up. Later updates arrive
        // through the "traffice_restriction" event, which reads restrictionInfo instead.
        if (!TextUtils.isEmpty(TalkieLocationManager.trafficRestrictionText)) {
            findViewById<TextView>(R.id.tv_xx_content).setText(TalkieLocationManager.trafficRestrictionText)
        }

        // Playback is stopped and reset before initData2 restores the last album further down.
        musicPresenter.stop()
        musicPresenter.reset()

        GlobalState.isRegisterChecked = false
        GlobalState.isRegisterSuccess = false

        // 获取已绑定设备的 MAC 地址
        val bindedMac: String = PreferenceStore.getString("bleMac", "")
        val hasBlePermission: Boolean = BlePermissionUtils.hasBlePermission(this@NewHomeActivity3)

        LogManager.errorTagged(
            TAG, "--------------bindedMac=" + bindedMac + ",hasBlePermission=" + hasBlePermission
        )
        // 如果有蓝牙权限并且有已绑定设备
        if (hasBlePermission && !TextUtils.isEmpty(bindedMac)) {
            startBleService(1)
        }

        // MediaPlayerManager is initialised before initData2, which may start restoring playback.
        MediaPlayerManager.getInstance().init(this)

        initData2()

        hasNoRefreshMediaData = false//是否需要刷新媒体数据

        //绑定媒体按钮控制器，用于控制媒体Button
        myMediaBrowserController = MediaBrowserController()
        // The controller is bound and connected here and connected again in onStart, which runs
        // after onCreate; onDestroy disconnects it.
        myMediaBrowserController.bindActivity(this)
        myMediaBrowserController.connect()

        // The "media_button_update_state" event is posted 500 ms later from a ThreadPoolManager
        // thread, not from the main thread.
        ThreadPoolManager.getInstance().scheduleDelayed(
            { updateMediaButtonState() }, 500, TimeUnit.MILLISECONDS
        )

        XfyVoiceManager.getInstance(TMapApplication.getAppContext())
            .playAsrTone(TMapApplication.getAppContext(), 5, null)

        // 判断蓝牙音频设备连接状态
        var isAudioConnected = BleConnectionManager.getInstance().isAudioDeviceConnected()
        Log.e(TAG, "getConnectedBtStateDevice=蓝牙已连接=$isAudioConnected")
        // isBtDeviceConnected reflects only the audio connection state at the time of this check.
        GlobalState.isBtDeviceConnected = isAudioConnected


        // 显示缓存的首页Banner
        var bannerJson = PreferenceStore.getString("home_banner", "")
        if (!TextUtils.isEmpty(bannerJson)) {
            try {
                val bannerList: List<Banner> =
                    Gson().fromJson(bannerJson, object : TypeToken<MutableList<Banner>>() {}.type)
                setBannerData(bannerList)
            } catch (e: Exception) {
                // 缓存数据无法解析时忽略
            }
        }

        // Posted so that the title bar has been measured; its height becomes the scroll view's
        // maximum scroll distance.
        findViewById<LinearLayout>(R.id.titleLinerLayout).post {
            // 测量布局，同步设置最大的滑动距离
            var titleHeight = findViewById<LinearLayout>(R.id.titleLinerLayout).height
            findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView).setMaxScrollY(titleHeight)
        }

        // Toggles between an expanded map and the normal layout using cameraLocked. The expanded
        // height is screenHeight minus 74 dp: on a 2000 px screen at density 3, that is 2000 - 222
        // = 1778 px. Collapsing restores 200 dp. The shop list panel is hidden in both states.
        findViewById<LinearLayout>(R.id.ll_overview).setOnClickListener { view ->
            // 展开或收起地图
            if (!cameraLocked) {
                cameraLocked = true
                val mapLayoutParams: ViewGroup.LayoutParams =
                    findViewById<MapContainer2>(R.id.mapcon_home).layoutParams
                mapLayoutParams.height = screenHeight - VoiceUtils.dpToPx(this, 74f)
                findViewById<MapContainer2>(R.id.mapcon_home).layoutParams = mapLayoutParams
                findViewById<LinearLayout>(R.id.ll_centre).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_table_page).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_btm).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_map_shop).visibility = View.GONE
                // 发送隐藏状态事件
                BusUtils.post("main_btn_hide")
            } else {
                cameraLocked = false
                val mapLayoutParams: ViewGroup.LayoutParams =
                    findViewById<MapContainer2>(R.id.mapcon_home).layoutParams
                mapLayoutParams.height = VoiceUtils.dpToPx(this, 200f)
                // 默认200
                findViewById<MapContainer2>(R.id.mapcon_home).layoutParams = mapLayoutParams
                findViewById<LinearLayout>(R.id.ll_centre).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_table_page).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_btm).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_map_shop).visibility = View.GONE
                // 发送显示状态事件
                BusUtils.post("main_btn_display")
            }
        }

        // The second overview button always expands the map to the full screenHeight, without the
        // 74 dp margin. It sets cameraLocked, so the next tap on ll_overview collapses the map. It
        // posts "main_btn_display" rather than "main_btn_hide".
        findViewById<LinearLayout>(R.id.ll_overview2).setOnClickListener {
            cameraLocked = true
            val mapLayoutParams: ViewGroup.LayoutParams =
                findViewById<MapContainer2>(R.id.mapcon_home).layoutParams
            mapLayoutParams.height = screenHeight
            findViewById<MapContainer2>(R.id.mapcon_home).layoutParams = mapLayoutParams
            findViewById<LinearLayout>(R.id.ll_centre).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_table_page).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_btm).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_map_shop).visibility = View.GONE
            BusUtils.post("main_btn_display")
        }

        // 地图移回当前位置
        findViewById<ImageView>(R.id.iv_location).setOnClickListener{
            // A latitude or longitude of 1 or less counts as no location yet, and the tap does
            // nothing. Otherwise the camera jumps, without animation, to the stored position at
            // the current zoomLevel.
            if (TalkieLocationManager.latitude>1&&TalkieLocationManager.longitude>1){
                val latlng = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                mapView!!.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomLevel))
            }
        }

        findViewById<ImageView>(R.id.iv_location2).setOnClickListener {
            if (TalkieLocationManager.latitude>1&&TalkieLocationManager.longitude>1){
                val latlng = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                mapView!!.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomLevel))
            }
        }

        // Fills the carousel with the three entries built in setTestBanner; a later setBannerData
        // call replaces them.
        setTestBanner()

    }

    //更新媒体按钮的状态
    private fun updateMediaButtonState() {
        BusUtils.post("media_button_update_state", 3)
    }

    /**
     * Every tap handler that updates GlobalState.lastTouchTimeMs does so only while
     * isClickTimeLocked is false. While the lock is held, the earlier timestamp is kept.
     */
    private fun setupClickListeners() {
        // gotoBleBind returns early when a remote is already bound, so in that case the tap only
        // reports the event.
        findViewById<ImageView>(R.id.iv_battery).setOnClickListener {
            if(!GlobalState.isClickTimePaused){
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            gotoBleBind()

        }
        findViewById<ImageView>(R.id.iv_ble_connect).setOnClickListener {
            // Taps are ignored while the floating voice button is recording.
            if(VoiceMessageFloatView.myButtonState== Constant.VoiceFloatViewState.RECORDING){
                return@setOnClickListener
            }
            // When voiceState is anything other than 4096, the tap closes the ASR dialog and
            // stops here. The log labels this path as already awake, so no new wake-up is posted.
            if(GlobalState.voiceState!=VOICE_STATE_WAKE_OFF){
                LogManager.errorTagged(TAG,"clickYan--------已唤醒 ${GlobalState.voiceState}")
                BusUtils.post("closeDialogAsr")
                return@setOnClickListener
            }

            // The record-audio permission is requested on every tap that gets this far. If it is
            // granted, the wake-up event is posted with its phrase. If it is refused, a spoken
            // prompt asks for microphone access.
            RxPermissions(this@NewHomeActivity3)
                .request( Manifest.permission.RECORD_AUDIO)
                .subscribe { granted ->
                    if (granted) {
                        LogManager.errorTagged(TAG,"clickYan-----RECORD_AUDIO----用户同意该权限")
                        // Records in GlobalState.wasPlayingOnWakeUp that music was playing when
                        // the assistant was woken; the flag is not cleared here.
                        if (MusicManager.MusicPlayerManager
                                .getInstance(TMapApplication.getAppContext()).isPlaying()){

                            GlobalState.wasPlayingOnWakeUp=true
                        }
                        // The tap clears GlobalState.isWakeUpBlocked before the wake-up event is
                        // posted.
                        if(GlobalState.isWakeUpBlocked){
                            GlobalState.isWakeUpBlocked=false
                        }
                        BusUtils.post("weakUp","小言你好")

                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        LogManager.errorTagged(TAG,
                            "clickYan------RECORD_AUDIO---用户拒绝了该权限，而且选中『不再询问』"
                        )
                        TtsManager.getInstance(TMapApplication.getAppContext())
                            .playWithId("请打开麦克风权限！", "audio_permission", false)

                    }
                }
        }


        // Opens PoiActivity with a two-entry route. The start is the current TalkieLocationManager
        // position, and the end is an empty entry at 0.0, 0.0. From Android 6.0 (API 23) the
        // location permissions must first be granted at run time; below that, the screen opens
        // directly. The marquee item click repeats the same logic.
        findViewById<LinearLayout>(R.id.newhome_top).setOnClickListener {
            if(!GlobalState.isClickTimePaused){
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            EventReporter.reportEvent("HP_DaoHang")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上判断是否有权限

                RxPermissions(this@NewHomeActivity3)
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    )
                    .subscribe { granted ->
                        if (granted) {
                            val tempList: ArrayList<SearchAddNewBean> = ArrayList()
                            // The start coordinates are read from TalkieLocationManager when the
                            // permission result arrives, so before the first location update they
                            // hold whatever is stored there.
                            tempList.add(
                                SearchAddNewBean(
                                    "我的位置",
                                    "我的位置",
                                    TalkieLocationManager.latitude,
                                    TalkieLocationManager.longitude,
                                    "",
                                    0, false, "输入起点", true, false
                                )
                            )
                            tempList.add(
                                SearchAddNewBean(
                                    "输入终点",
                                    "输入终点",
                                    0.0,
                                    0.0,
                                    "",
                                    2, true, "输入终点", false, false
                                )
                            )
                            val intent = Intent(this@NewHomeActivity3, PoiActivity::class.java)
                            intent.putExtra(
                                "routeBeans",
                                RouteBean(
                                    tempList,
                                    ""
                                ) as Serializable
                            )
                            intent.putExtra("search", "no")
                            startActivity(intent)
                        } else {
                            ToastUtil.showShortToast(this@NewHomeActivity3, "请授权定位权限后再试")
                        }
                    }
            } else {
                val tempList: ArrayList<SearchAddNewBean> = ArrayList()
                tempList.add(
                    SearchAddNewBean(
                        "我的位置",
                        "我的位置",
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude,
                        "",
                        0, false, "输入起点", true, false
                    )
                )
                tempList.add(
                    SearchAddNewBean(
                        "输入终点",
                        "输入终点",
                        0.0,
                        0.0,
                        "",
                        2, true, "输入终点", false, false
                    )
                )
                val intent = Intent(this@NewHomeActivity3, PoiActivity::class.java)
                intent.putExtra(
                    "routeBeans",
                    RouteBean(
                        tempList,
                        ""
                    ) as Serializable
                )
                intent.putExtra("search", "no")
                startActivity(intent)
            }


        }
        findViewById<RelativeLayout>(R.id.rl_set_location).setOnClickListener {
            // Consumes the click without further action
        }
        // Opens the system location settings. updateLocationSetting in the next onResume hides the
        // panel once location is on.
        findViewById<TextView>(R.id.tv_set_location_permission).setOnClickListener {
            if(!GlobalState.isClickTimePaused){
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            NetworkUtils2.openLocationSettings(this@NewHomeActivity3)
        }
        // The initial icon follows the system music-stream mute state. Later taps flip
        // GlobalState.isMuted without reading the stream again. onResume redraws the icon from the
        // stream state but updates GlobalState.isWxMuted, not isMuted.
        if(findViewById<ImageView>(R.id.iv_wx_state)!=null){
            if(getVolume()){ //静音
                GlobalState.isMuted=true
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_home_jingyin)
            }else{
                GlobalState.isMuted=false
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_home_shenying)
            }

            findViewById<ImageView>(R.id.iv_wx_state).setOnClickListener {
                // GlobalState.isMuted decides the direction. When false, the tap mutes through
                // setVolumeMode with one mode value; when true, it unmutes with the other. The
                // icon switches to match.
                if (!GlobalState.isMuted){
                  //开启静音
                    GlobalState.isMuted=true
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(
                        4,
                        0
                    )
                    findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_home_jingyin)
                }else {
                    GlobalState.isMuted=false
                    //关闭静音
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(
                        6,
                        0
                    )
                    findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_home_shenying)
                }

            }
        }
        findViewById<ImageView>(R.id.new_home_music_layout_play).setOnClickListener {
            if(!GlobalState.isClickTimePaused){
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            var isPlaying = MusicManager.MusicPlayerManager.getInstance(this@NewHomeActivity3).isPlaying()
            LogManager.errorTagged(
                TAG,
                "播放暂停按钮---------音乐状态=$isPlaying"
            )
            // While the artist label equals this literal, the tap only shows a toast, worded
            // differently for logged-in and logged-out users. Otherwise it toggles playback.
            if (!findViewById<TextView>(com.alvevex.tmap.R.id.new_home_music_layout_music_player).text.toString()
                    .equals("歌手")
            ) {
                // The icon is switched before playOrPause. A playing player gets the play icon (1)
                // because it is about to pause, and a paused one gets the pause icon (2). Only the
                // resume case records a buried point.
                if (isPlaying) {
                    switchPlayerView(1)
                } else {
                    BuriedPointDao.saveBuriedPoint("功能统计_听节目_点击首页播放专辑次数");
                    switchPlayerView(2)
                }
                MusicManager.MusicPlayerManager.getInstance(this@NewHomeActivity3).playOrPause()
            } else {
                if (UserPrefs.isLogin()) {
                    ToastUtil.showToast("暂无取到播放内容")
                } else {
                    ToastUtil.showToast("暂无取到播放内容，请您先登录")
                }
            }
        }

        // Skipping shows the pause icon before asking the player for the next item. The same
        // artist-label check as the play button applies.
        findViewById<ImageView>(R.id.new_home_music_layout_play_next).setOnClickListener {
            if(!GlobalState.isClickTimePaused){
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            if (!findViewById<TextView>(com.alvevex.tmap.R.id.new_home_music_layout_music_player).text.toString()
                    .equals("歌手")
            ) {
                BuriedPointDao.saveBuriedPoint("功能统计_听节目_跳过次数");
                switchPlayerView(2)
                MusicManager.MusicPlayerManager.getInstance(this@NewHomeActivity3).playNext()
            } else {
                if (UserPrefs.isLogin()) {
                    ToastUtil.showToast("暂无取到播放内容")
                } else {
                    ToastUtil.showToast("暂无取到播放内容，请您先登录")
                }
            }
        }

        // Opens the album page for the current sound. Tracks tagged "cnxh", which setBannerData
        // and handleBannerClick give to news tracks, go to MusicDetailRecommendActivity, and only
        // while the player has a track list. Other tracks go to MusicDetailActivity. Schedules and
        // radios open nothing.
        findViewById<RelativeLayout>(R.id.new_home_music_start).setOnClickListener {
            if(!GlobalState.isClickTimePaused){
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            var mData =
                MusicManager.MusicPlayerManager.getInstance(this@NewHomeActivity3).getCurrSound()
            LogManager.errorTagged(
                TAG,
                "跳转专辑页-----currentPlayMusic=$mData"
            )
            if (mData is Track) {
                val track = mData

                val album = track.album
                if (album != null) {


                    if ("cnxh" == album.recTrack) {
                        var trackList =
                            MusicManager.MusicPlayerManager.getInstance(this@NewHomeActivity3).trackList
                        if (trackList != null && trackList.size > 0) {
                            val intent = Intent(
                                this@NewHomeActivity3,
                                MusicDetailRecommendActivity::class.java
                            )
                            intent.putExtra(
                                "album",
                                MyAlbum(
                                    album.albumTitle,
                                    album.albumId,
                                    album.coverUrlMiddle,
                                    -1,
                                    0
                                ) as Serializable
                            )
                            ActivityUtils.startActivity(intent)
                        } else {
                            ToastUtil.showShortToast(
                                TMapApplication.getAppContext(),
                                "当前专辑无声音"
                            )
                        }
                    } else {
                        val intent = Intent(
                            this@NewHomeActivity3,
                            MusicDetailActivity::class.java)
                        intent.putExtra(
                            "album",
                            MyAlbum(album.albumTitle, album.albumId, album.coverUrlMiddle, -1,0) as Serializable
                        )
                        ActivityUtils.startActivity(intent)
                    }

                }

            } else if (mData is Schedule) {
                // Schedules have no album page
            } else if (mData is Radio) {
                // Radios have no album page
            }

        }
        findViewById<RelativeLayout>(R.id.rl_shop_info).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
        }
        // Hides the info panel and starts navigation to the selected shop. Nothing happens until a
        // marker tap has filled selectYouhuiBean.
        findViewById<RelativeLayout>(R.id.rl_yh_navi).setOnClickListener {
            if (selectYouhuiBean != null) {
                findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
                youhuiBusinessNavi(selectYouhuiBean!!)
            }
        }
        // The call button is visible only for entries with a phone number, because setYouhuiInfo
        // hides it otherwise. requestEach reports the CALL_PHONE result: if granted, the number is
        // dialled; if denied but askable again, the denial is only logged; if permanently denied,
        // a toast is shown.
        findViewById<TextView>(R.id.tv_yh_yuyue).setOnClickListener {
            if (selectYouhuiBean != null) {
                if (!TextUtils.isEmpty(selectYouhuiBean!!.phone)) {
                    val permission = Manifest.permission.CALL_PHONE
                    RxPermissions(this@NewHomeActivity3).requestEach(permission).subscribe { permission ->
                        if (permission.granted) {
                            findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
                            PhoneUtil.dialNumber(TMapApplication.getAppContext(), selectYouhuiBean!!.phone)
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.i(permission.name + " is denied. More info should be provided.")
                        } else {
                            ToastUtils.showShort(resources.getString(R.string.home_permission_refuse))
                        }
                    }
                }
            }
        }
        // Same route launch as the newhome_top click, started from a tapped marquee item. The
        // tapped text and position are not used.
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setOnItemClickListener { textView, data, position ->
            if(!GlobalState.isClickTimePaused){
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            EventReporter.reportEvent("HP_DaoHang")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上判断是否有权限

                RxPermissions(this@NewHomeActivity3)
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    )
                    .subscribe { granted ->
                        if (granted) {
                            val tempList: ArrayList<SearchAddNewBean> = ArrayList()
                            tempList.add(
                                SearchAddNewBean(
                                    "我的位置",
                                    "我的位置",
                                    TalkieLocationManager.latitude,
                                    TalkieLocationManager.longitude,
                                    "",
                                    0, false, "输入起点", true, false
                                )
                            )
                            tempList.add(
                                SearchAddNewBean(
                                    "输入终点",
                                    "输入终点",
                                    0.0,
                                    0.0,
                                    "",
                                    2, true, "输入终点", false, false
                                )
                            )
                            val intent = Intent(this@NewHomeActivity3, PoiActivity::class.java)
                            intent.putExtra(
                                "routeBeans",
                                RouteBean(
                                    tempList,
                                    ""
                                ) as Serializable
                            )
                            intent.putExtra("search", "no")
                            startActivity(intent)
                        } else {
                            ToastUtil.showShortToast(this@NewHomeActivity3, "请授权定位权限后再试")
                        }
                    }
            } else {
                val tempList: ArrayList<SearchAddNewBean> = ArrayList()
                tempList.add(
                    SearchAddNewBean(
                        "我的位置",
                        "我的位置",
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude,
                        "",
                        0, false, "输入起点", true, false
                    )
                )
                tempList.add(
                    SearchAddNewBean(
                        "输入终点",
                        "输入终点",
                        0.0,
                        0.0,
                        "",
                        2, true, "输入终点", false, false
                    )
                )
                val intent = Intent(this@NewHomeActivity3, PoiActivity::class.java)
                intent.putExtra(
                    "routeBeans",
                    RouteBean(
                        tempList,
                        ""
                    ) as Serializable
                )
                intent.putExtra("search", "no")
                startActivity(intent)
            }
        }

    }

    private lateinit var presenter: ISearchAddNew
    private var isTouchMap = false

    /**
     * Inflates title_layout, sizes its image to the screen width and the given height, and sets
     * the drawable. The Float height is truncated, so 120.7f becomes 120 px.
     */
    private fun createTitleView(height: Float, res: Int): View {
        val titleView = LayoutInflater.from(this).inflate(R.layout.title_layout, null, false)

        val titleLp = titleView.findViewById<ImageView>(R.id.titleImage).layoutParams

        titleLp.width = screenWidth

        titleLp.height = height.toInt()

        titleView.findViewById<ImageView>(R.id.titleImage).setImageResource(res)

        return titleView
    }

    /**
     * Forwarding the saved state lets the MapView restore itself when onCreate passes the bundle
     * back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onSaveInstanceState======")
        mapView!!.onSaveInstanceState(outState)
    }

    /**
     * AMap calls this for each location update. A valid update sets the shared coordinates,
     * triggers the nearby-shop refresh at most every 30 seconds and redraws the location marker.
     * When GlobalState.isFeatureDp is on, it also refreshes the settings panel, binds the position
     * once, and recentres the camera unless isTouchMap is set.
     */
    override fun onMyLocationChange(location: Location) {
        LogManager.errorTagged(
            TAG,
            "locationChange============amapLocation.latitude=" + location.getLatitude() + "=====amapLocation.longitude=" + location.getLongitude()
        )
        // A latitude or longitude of 1 or less counts as invalid. The whole update is then
        // ignored, and the previous shared coordinates stay in place.
        if (location.getLatitude() > 1 && location.getLongitude() > 1) {
            TalkieLocationManager.targetLatitude = location.getLatitude()
            TalkieLocationManager.targetLongitude = location.getLongitude()
            TalkieLocationManager.latitude = location.getLatitude()
            TalkieLocationManager.longitude = location.getLongitude()
            // Worked example: with mLocationTime 0, the first update refreshes at once. Updates 10
            // and 20 seconds later are skipped, and the update 30 seconds after the refresh
            // triggers the next one. Updates that arrive while the activity is paused do not move
            // mLocationTime.
            if ((mLocationTime == 0L || System.currentTimeMillis() - mLocationTime >= 30 * 1000) && isMapReady) {
                mLocationTime = System.currentTimeMillis()
                refreshNearbyShops()
            }
            if (isMapReady) {
                try {
                    // updateLocationMarker rebuilds the marker icon on every update. Any exception
                    // from it is swallowed, so the rest of the handler still runs.
                    updateLocationMarker(
                        LatLng(
                            TalkieLocationManager.latitude,
                            TalkieLocationManager.longitude
                        )
                    )
                } catch (e: Exception) {
                }

                if (GlobalState.isFeatureDp) {
                    // isLocating only limits this extra log line to the first update in this
                    // branch.
                    if (!isLocating) {
                        isLocating = true
                        LogManager.errorTagged(
                            TAG,
                            "locationChange============amapLocation.latitude=" + location.getLatitude() + "=====amapLocation.longitude=" + location.getLongitude()
                        )
                    }
                    updateLocationSetting()

                    // 账户是有效的才能绑定定位信息
                    if (!isNavigating && UserPrefs.isLogin()) {
                        isNavigating = true
                        userPresenter.bindPosition(location.getLatitude(), location.getLongitude())
                    }

                    val latLng = if (TalkieLocationManager.latitude < 1 || TalkieLocationManager.longitude < 1) {
                        LatLng(location.getLatitude(), location.getLongitude())
                    } else {
                        LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                    }

                    // The first update in this branch places the marker and centres the camera.
                    // The fixed fallback coordinates are used only when neither the stored nor the
                    // new position is valid. Later updates recentre the camera unless isTouchMap
                    // is set, and then move the marker.
                    if (!isFirstGetLocation) {
                        isFirstGetLocation = true
                        locationMarker?.setPosition(latLng)
                        if ((TalkieLocationManager.latitude < 1 || TalkieLocationManager.longitude < 1)
                            && (location.getLatitude() < 1 || location.getLongitude() < 1)) {
                            mapView!!.getMap()
                                .moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(39.90403, 116.407525), zoomLevel))
                        } else if (!isTouchMap) {
                            mapView!!.getMap()
                                .moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
                        }
                    } else {
                        // 更新地图缩放比，并将屏幕居中于当前位置
                        if (!isTouchMap) {
                            mapView!!.getMap()
                                .moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
                        }
                        locationMarker?.setPosition(latLng)
                    }
                }
            }
        }
    }

    private var isFirstGetLocation = false

    private var isLocating = false

    var mLocationTime: Long = 0

    var testNum = 0

    /**
     * Slides the view up over 500 ms, from one view-height below its place to its place; fillAfter
     * keeps the final position. A 300 px view starts 300 px lower. ShowAnimationListener is built
     * with the view and receives the animation events.
     */
    fun slideUp(view: View) {
        val animation = TranslateAnimation(0f, 0f, view.height.toFloat(), 0f)
        animation.duration = 500
        animation.fillAfter = true
        val animationListener = ShowAnimationListener(view)
        animation.setAnimationListener(animationListener)
        view.startAnimation(animation)
    }

    /**
     * The mirror of slideUp: moves the view down by its own height over 500 ms and keeps it there.
     * HideAnimationListener receives the animation events.
     */
    fun slideDown(view: View) {
        val animation = TranslateAnimation(0f, 0f, 0f, view.height.toFloat())
        animation.duration = 500
        animation.fillAfter = true
        val animationListener = HideAnimationListener(view)
        animation.setAnimationListener(animationListener)
        view.startAnimation(animation)
    }

    /**
     * Wraps startBleService(2) so that a failure during onResume is logged instead of crashing the
     * resume.
     */
    private fun startBleServiceSafely() {
        try {
            startBleService(2)
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "startBleService------------err=" + e)
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when no remote MAC is stored. Type 1 always starts BleService with needSearch
     * set. Any other type first asks VoiceUtils whether the service is running and starts it only
     * if it is not. Exceptions from starting the service are logged.
     */
    private fun startBleService(type : Int) {
        val bleMac = PreferenceStore.getString(
            "bleMac", "")
        if (!TextUtils.isEmpty(bleMac)) {
            try {
                if (1 == type) {
                    LogManager.errorTagged(TAG, "启动搜索蓝牙")
                    val service = Intent(TMapApplication.getAppContext(), BleService::class.java)
                    service.putExtra("needSearch", true)
                    startService(service)
                } else {
                    val isRunning = VoiceUtils.isServiceRunning(this, BleService::class.java.name)
                        LogManager.errorTagged(
                            TAG,
                            "LifeCycle--startBleService2--isRunning=" + isRunning
                        )
                    if (!isRunning) {
                        LogManager.errorTagged(TAG, "启动搜索蓝牙")
                        val service = Intent(TMapApplication.getAppContext(), BleService::class.java)
                        service.putExtra("needSearch", true)
                        startService(service)
                    }
                }
            } catch (err: java.lang.Exception) {
                LogManager.errorTagged(TAG, "startBleService2--err=" + err.message)
                err.printStackTrace()
            }
        }
    }


    /**
     * The connected layout needs both GlobalState.isBleConnected and a stored MAC. Every other
     * case starts in the disconnected layout, never the idle one, until refreshBleState decides
     * otherwise.
     */
    private fun initConnectView() {
        LogManager.errorTagged(TAG, "方控连接UI初始化")
        val bleMac = PreferenceStore.getString("bleMac", "")
        if (GlobalState.isBleConnected && !TextUtils.isEmpty(bleMac)) {
            switchConnectView(bleStateConnected)
        } else {
            switchConnectView(bleStateDisconnected)
        }
    }

    /**
     * Applies one of the three BLE layouts, and returns early when the state has not changed, so
     * repeated refreshes do no view work.
     */
    private fun switchConnectView(newState: Int) {
        if (connectState == newState) {
            return
        }
        LogManager.errorTagged(TAG, "switchConnectView----" + newState)
        // The new state is stored before the views are touched, and exceptions are swallowed. If a
        // view update fails, the state still counts as applied, and the same state will not be
        // retried.
        connectState = newState
        try {
            if (connectState == bleStateConnected) {
                LogManager.errorTagged(TAG, "switchConnectView--已连接--")
                findViewById<ImageView>(R.id.iv_battery).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.VISIBLE
                findViewById<SimpleMarqueeView<*>>(R.id.newhome_yan_mv).visibility = View.GONE
                findViewById<TextView>(R.id.tv_search_tips).visibility = View.VISIBLE
                // Starts rotating tips into tv_yh_info. flipRecommendedContent acts only while
                // iv_ble_connect is visible, which the code above has just ensured.
                flipRecommendedContent(2)
                Glide.with(this).load(R.drawable.ic_fk_yilianjie).into(findViewById<ImageView>(R.id.iv_battery))
            } else if (connectState == bleStateIdle) {
                // The idle and disconnected layouts both hide the voice button, clear the tip
                // text, bring the marquee back and cancel message 1 on the handler field. They
                // differ only in what iv_battery shows: a static image here, an animated GIF in
                // the disconnected layout.
                LogManager.errorTagged(TAG, "switchConnectView--未连接--")
                findViewById<ImageView>(R.id.iv_battery).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.GONE
                if (findViewById<TextView>(R.id.tv_yh_info) != null && findViewById<RelativeLayout>(R.id.rl_yan_yh) != null) {
                    findViewById<TextView>(R.id.tv_yh_info).text = ""
                    findViewById<RelativeLayout>(R.id.rl_yan_yh).visibility = View.GONE
                    findViewById<SimpleMarqueeView<*>>(R.id.newhome_yan_mv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_search_tips).visibility = View.GONE
                    // Only messages on the handler field are removed here; mHandler's pending
                    // message 1 is removed in onDestroy.
                    handler?.removeMessages(1)
                }
                Glide.with(this).load(R.drawable.ic_fk_weilianjie).into(findViewById<ImageView>(R.id.iv_battery))
            } else if (connectState == bleStateDisconnected) {
                LogManager.errorTagged(TAG, "switchConnectView--连接中--")
                findViewById<ImageView>(R.id.iv_battery).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.GONE

                if (findViewById<TextView>(R.id.tv_yh_info) != null && findViewById<RelativeLayout>(R.id.rl_yan_yh) != null) {
                    findViewById<TextView>(R.id.tv_yh_info).text = ""
                    findViewById<RelativeLayout>(R.id.rl_yan_yh).visibility = View.GONE
                    findViewById<SimpleMarqueeView<*>>(R.id.newhome_yan_mv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_search_tips).visibility = View.GONE
                    handler?.removeMessages(1)
                }

                Glide.with(this).asGif().load(R.drawable.ic_fk_lianjiezhong).into(findViewById<ImageView>(R.id.iv_battery))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Code 1 shows the play icon, used while playback is stopped, and code 2 shows the pause icon,
     * used while playing. Any other value leaves the icon unchanged.
     */
    private fun switchPlayerView(newState: Int) {
        when (newState) {
            1 -> {
                LogManager.errorTagged(TAG, "switchPlayerView--播放--")
                findViewById<ImageView>(R.id.new_home_music_layout_play).setImageResource(R.drawable.ic_home_music_play)
            }

            2 -> {
                LogManager.errorTagged(TAG, "switchPlayerView--暂停--")
                findViewById<ImageView>(R.id.new_home_music_layout_play).setImageResource(R.drawable.ic_home_music_pause)
            }
        }
    }
    /**
     * Fills the mini player from a track: the cover loads through Glide with load errors logged,
     * the artist label gets the announcer nickname, and the track title goes below it. For news
     * tracks built from banners, the nickname holds the news title.
     */
    private fun updatePlayerViewWithTrack(track: Track) {
        LogManager.errorTagged(TAG, "updatePlayerView---track=" + track)
        if (track != null) {
            try {
                Glide.with(this).load(track.coverUrlMiddle).into(findViewById<ImageView>(R.id.new_home_music_layout_music_img))
            } catch (err : java.lang.Exception) {
                LogManager.errorTagged(TAG, "Glide---err=" + err)
                err.printStackTrace()
            }
            findViewById<TextView>(R.id.new_home_music_layout_music_player).text=  track.announcer.nickname
            findViewById<TextView>(R.id.new_home_music_layout_music_name).text=  track.trackTitle
        }
    }


    /**
     * Radios show their large cover, station name and programme name. Unlike the track path, Glide
     * errors are not caught here.
     */
    private fun updatePlayerViewWithRadio(radio: Radio) {
        LogManager.errorTagged(TAG, "updatePlayerView---radio=" + radio)
        if (radio != null) {
            Glide.with(this).load(radio.getCoverUrlLarge()).into(findViewById<ImageView>(R.id.new_home_music_layout_music_img))
            findViewById<TextView>(R.id.new_home_music_layout_music_player).text=  radio.radioName
            findViewById<TextView>(R.id.new_home_music_layout_music_name).text=  radio.programName
        }
    }

    /**
     * A null model or a schedule leaves the player view unchanged; only tracks and radios are
     * drawn.
     */
    private fun updatePlayerView(share: PlayableModel?) {
        LogManager.errorTagged(TAG, "updatePlayerView---playableModel=$share")
        if (share != null) {
            if (share is Track) {
                updatePlayerViewWithTrack(share)
            } else if (share is Schedule) {
                // a schedule leaves the player view unchanged
            } else if (share is Radio) {
                updatePlayerViewWithRadio(share)
            }
        }
    }

    /**
     * Every use of this field goes through ?., so nothing is sent or removed while it is null;
     * mHandler is a separate handler.
     */
    private var handler: Handler? = null

    /**
     * Only schedules uploadMusicRecords, which schedules its own work again, so the local records
     * are read two pool tasks later.
     */
    private fun getMusicRecords() {
        LogManager.errorTagged(TAG, "getMusicRecords----上传并获取播放历史")
        ThreadPoolManager.getInstance().execute { this.uploadMusicRecords() }
    }

    /**
     * Reads all local play records. Records with voiceType 1 are also converted to news records
     * (id, progress, time) and sent with showRecommend, and all records go out with showRecord.
     * With no records, musicPresenter.init runs directly. uploadMusicRecordSuccess and
     * uploadMusicRecordFail both call init as well.
     */
    private fun uploadMusicRecords() {
        LogManager.errorTagged(TAG, "uploadMusicRecords----上传播放历史")
        ThreadPoolManager.getInstance().execute(Runnable {
            val localAllMusicRecord = musicPresenter.getRecords()
            if (localAllMusicRecord != null && localAllMusicRecord!!.size > 0) {
                LogManager.errorTagged(
                    TAG,
                    "uploadMusicRecords----上传播放历史,localAllMusicRecord=" + localAllMusicRecord.size
                )
                val musicRecordBean = MusicRecordBean(localAllMusicRecord)
                val musicRecordRecommend = ArrayList<MusicNewsRecordBean>()
                for (musicRecord in localAllMusicRecord) {
                    if (musicRecord.voiceType == 1) {
                        Log.i(TAG, "musicRecordRecommend=2==$musicRecord")
                        val musicNewsRecordBean = MusicNewsRecordBean()
                        musicNewsRecordBean.uniquekey = musicRecord.voiceId
                        musicNewsRecordBean.playbackProgress = musicRecord.playProgress
                        musicNewsRecordBean.playTime = musicRecord.playTime
                        musicRecordRecommend.add(musicNewsRecordBean)
                    }
                }
                if (musicRecordRecommend != null && musicRecordRecommend.size > 0) {
                    val musicRecommendBean = MusicNesRecommendBean(musicRecordRecommend)
                    musicPresenter.showRecommend(this, musicRecommendBean)
                }
                musicPresenter.showRecord(this, musicRecordBean)
            } else {
                musicPresenter.init(this)
            }
        })
    }

    /**
     * When no current sound exists, the last album is restored; otherwise only the player view is
     * redrawn. Errors are logged and leave the view unchanged.
     */
    private fun initData2() {
        try {
            val currSound = MusicManager.MusicPlayerManager.getInstance(this).getCurrSound()
            LogManager.errorTagged(
                TAG,
                "initData2--------hasNoRefreshMediaData=" + hasNoRefreshMediaData + ",currSound=" + currSound
            )
            if (currSound == null) {
                initMediaData()
            } else {
                refreshMediaPlayer()
            }
        } catch (err: java.lang.Exception) {
            LogManager.errorTagged(TAG, "initData2-------err=$err")
        }
    }

    /**
     * Restores the last album from local history. Entries with musicId below 1000 are dropped
     * first, and then the last remaining entry is used. musicType 1 is requested by id; any other
     * type is requested as the page of album tracks that contains playIndex. The removal goes
     * through the list returned by getAlbums.
     */
    private fun initMediaData() {
        val localAlbumHis = musicPresenter.getAlbums()
        LogManager.errorTagged(TAG, "initMediaData---localAlbumHis=$localAlbumHis")
        if (localAlbumHis != null) {
            val iterator: MutableIterator<*> = (localAlbumHis as MutableList<MyAlbum>).iterator()
            while (iterator.hasNext()) {
                val myAlbum = iterator.next() as MyAlbum
                if (myAlbum.musicId < 1000) {
                    iterator.remove()
                }
            }
        }
        if (localAlbumHis != null && localAlbumHis.size > 0) {
            val myAlbum = localAlbumHis[localAlbumHis.size - 1]
            val params: MutableMap<String, String> = HashMap()
            if (myAlbum.musicType == 1) {
                params["ids"] = java.lang.String.valueOf(myAlbum.musicId)
                musicPresenter.fetchMusicList(params)
            } else {
                // playIndex counts from 0, so the page is the 1-based ceiling of (playIndex + 1) /
                // pageCount, at least 1. With pageCount 20: playIndex 45 gives 2 remainder 6, so
                // page 3. playIndex 40 (the 41st track) also gives page 3, playIndex 39 page 2.
                // playIndex 0 gives page 1.
                val remainderCount: Int =
                    (myAlbum.playIndex + 1) % pageCount
                var index: Int =
                   (myAlbum.playIndex + 1) / pageCount
                if (remainderCount != 0) {
                    index++
                }
                if (index == 0) {
                    index = 1
                }
                LogManager.errorTagged(
                    TAG,
                    "initMediaData=======$myAlbum=======$index"
                )
                // loadTracks also receives playIndex and playPosition. ExtensionBean(1) travels
                // with them to the four-argument getTrackDetailSuccess, which checks ext.code == 1
                // when choosing its restore branch.
                params["album_id"] = java.lang.String.valueOf(myAlbum.musicId)
                params["sort"] = sortOrder
                params["page"] = index.toString()
                params["count"] = pageCount.toString()
                musicPresenter.loadTracks(
                    params,
                   myAlbum.playIndex,
                   myAlbum.playPosition,
                    ExtensionBean(1)
                )
            }
        }
    }

    /**
     * A playing player gets the pause icon (2) and a stopped one the play icon (1). With no
     * current sound, nothing changes.
     */
    fun refreshMediaPlayer() {
        val currSound = MusicManager.MusicPlayerManager.getInstance(this).getCurrSound()
        val playing = MusicManager.MusicPlayerManager.getInstance(this).isPlaying()
        LogManager.errorTagged(
            TAG,
            "refreshMediaPlayer----playing=" + playing + ",currSound=" + currSound
        )
        if (currSound != null) {
            updatePlayerView(currSound)
            if (playing) {
                switchPlayerView(2)
            } else {
                switchPlayerView(1)
            }
        }
    }

    //天气请求标示
    private var isGetWeatherLive = false
    private var isGetBanner = false
    private lateinit var searchAddNewPresenter: ISearchAddNew

    /**
     * A re-entry guard for updateLocationMarker rather than a map state: it is true only while a
     * marker rebuild is in progress.
     */
    private var isMapReady2: Boolean = false
    //定位点Marker的标题
    private val locationMarkerFlag: String = "myLocation"

    /**
     * getBuriedPointList is read afresh on each use. The upload runs only when the user is logged
     * in and the list is not empty, and its outcome goes to a RecordsCallback wrapped in
     * ResponseSubscriber.
     */
    fun uploadBuriedPointData() {
        if (UserPrefs.isLogin() && BuriedPointDao.getBuriedPointList() != null) {
            Log.i("BuriedPointDao==", "" + BuriedPointDao.getBuriedPointList().size)
            if (BuriedPointDao.getBuriedPointList().size > 0) {
                val buriedPointDataBean = BuriedPointDataBean()
                buriedPointDataBean.buriedPointDtoList = BuriedPointDao.getBuriedPointList()
                BuriedPointApi.uploadBuriedPoint(buriedPointDataBean, ResponseSubscriber(com.alvevex.tmap.RecordsCallback()))
            }

        }
    }

    /**
     * 去绑定ble界面
     */
    private fun gotoBleBind() {
        // The event is reported before the bound check, so a tap with a remote already bound
        // reports the event but opens nothing.
        LogManager.errorTagged(TAG, "gotoBLEBind-----YTUserInfo.isLogin()=" + UserPrefs.isLogin())
        EventReporter.reportEvent("HP_WoDe_AlveVexFangKong")

        if (VoiceUtils.isRemoteBound()) {
            return
        }

        val intent = Intent(this, SearchRemoteActivity::class.java)
        startActivity(intent)
    }

    /**
     * 获取是否静音
     */
    fun getVolume(): Boolean {
        // Returns true when the music stream is muted, not a volume level.
        // AudioManager.isStreamMute requires API 23 or later.
        val audioManager = TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        var systemVolume = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
        Log.i(TAG, "curVolume===$systemVolume")
        return systemVolume
    }

    /**
     * When location is on, the panel is hidden and the map controls are shown only if the panel
     * was visible. When location is off, the panel is shown and the overview, recentre and mute
     * controls are hidden.
     */
    private fun updateLocationSetting() {
        if (VoiceUtils.isLocationEnabled(this)) {
            if (findViewById<RelativeLayout>(R.id.rl_set_location) != null && findViewById<RelativeLayout>(R.id.rl_set_location).getVisibility() == View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.rl_set_location).setVisibility(View.GONE)
                //首页UI显示
                findViewById<LinearLayout>(R.id.ll_overview).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_location).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_wx_state).setVisibility(View.VISIBLE)
            }
        } else {
            if (findViewById<RelativeLayout>(R.id.rl_set_location) != null) {
                findViewById<RelativeLayout>(R.id.rl_set_location).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_overview).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_location).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_wx_state).setVisibility(View.GONE)
            }
        }
    }

    /**
     * 定位监听回调
     */
    private fun updateLocation(amapLocation: AMapLocation) {
        if (amapLocation.getLatitude() < 1.0 || amapLocation.getLongitude() < 1.0) {
            return
        }
        val lng = LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())

        if (locationMarker != null) {
            // Moves the marker and sets its rotate angle to 360 minus the bearing, so a bearing of
            // 90 degrees gives 270.
            locationMarker!!.setPosition(lng)
            //航向角设置
            locationMarker!!.setRotateAngle(360 - amapLocation.getBearing())
        }

        // Weather is queried once per activity instance. The flag is set before the request and
        // again by both weather callbacks, so a failed query is not retried.
        if (!isGetWeatherLive && mapPresenter != null) {
            isGetWeatherLive = true
            LogManager.errorTagged(TAG, "queryWeather=天气=")
            val city = amapLocation.getCity()
            mapPresenter.queryWeather(city)
        }

    }

    /**
     * 绘制用户当前位置
     */
    @Synchronized
    private fun updateLocationMarker(lng: LatLng) {
        // Together with @Synchronized, this flag makes overlapping calls return at once. Each full
        // call removes the old marker and adds a new one at the given position, with a freshly
        // inflated icon.
        if (isMapReady2) {
            return
        }
        isMapReady2 = true
        if (locationMarker != null) {
            locationMarker!!.remove()
        }
        val markerOption = MarkerOptions()
        markerOption.infoWindowEnable(false)
        val customView = (LayoutInflater.from(this).inflate(R.layout.view_amap_location_up, null))
        val ivHead = customView.findViewById<CircleImageView>(R.id.view_loc_up_people_iv)
        val ivType = customView.findViewById<CircleImageView>(R.id.view_loc_up_car)
        ivType.visibility = View.GONE
        ivHead.setBackgroundResource(R.mipmap.ic_home_location)
        markerOption.icon(BitmapDescriptorFactory.fromView(customView))
        //设置Marker的锚点
        markerOption.anchor(0.5f, 0.5f)
        markerOption.position(lng)

        if (locationMarker != null) {
            locationMarker!!.remove()
        }
        // setToTop draws the location marker above the shop and charging markers, and its title is
        // set to locationMarkerFlag.
        locationMarker = mapView!!.map.addMarker(markerOption)

        locationMarker!!.setToTop()
        locationMarker!!.setTitle(locationMarkerFlag)
        isMapReady2 = false
    }

    /**
     * Receives AMapLocation objects posted on the "location_change" bus tag. They move and rotate
     * the marker and trigger the one-time weather query.
     */
    @BusUtils.Bus(tag = "location_change")
    fun locationChange(amapLocation: AMapLocation) {
        updateLocation(amapLocation)
    }

    @BusUtils.Bus(tag = "bleStateChange")
    fun changeBleState() {
        onBleStateChanged()
    }

    /**
     * The battery value is not used; any battery update only recomputes the remote indicator.
     */
    @BusUtils.Bus(tag = "battery_update")
    fun changeBattery(battery: Float) {
        onBleStateChanged()
    }

    /**
     * Code 20 zooms out by 2 and code 19 zooms in by 2; other codes do nothing. Starting at 18,
     * zooming out gives 16, 14, ... 4, 2 and then stays at 2. Zooming in from 18 gives 19, because
     * any level above 17 becomes 19.
     */
    fun mapSize(enlarge: Int) {
        //减小地图
        if (enlarge == 20) {
            if (mapView!!.map != null) {
                if (zoomLevel >= 4f) {
                    zoomLevel -= 2f
                } else {
                    zoomLevel = 2f
                }
                mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
            }
        }
        //放大地图
        if (enlarge == 19) {
            if (mapView!!.map != null) {
                if (zoomLevel <= 17f) {
                    zoomLevel += 2f
                } else {
                    zoomLevel = 19f
                }
                mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
            }
        }
    }

    /**
     * ble搜索结束
     */
    fun bleScanFinish() {
        // Type 2 appears only in the log inside refreshBleState, so the result matches the other
        // triggers.
        refreshBleState(2)
    }

    @BusUtils.Bus(tag = "searchBleStop")
    fun blsSearchStop(type: Int) {
        onBleStateChanged()
    }

    fun blsUpdate() {
        onBleStateChanged()
    }

    /**
     * Only codes -1 and 10 refresh the indicator; other scan results are only logged.
     */
    fun getScanResult(scanResult: ScanResult) {
        LogManager.errorTagged(TAG, "getScanResult-----scanResult=" + scanResult)
        if (scanResult.code == -1) {
            onBleStateChanged()
        } else if (10 == scanResult.code) {
            onBleStateChanged()
        }
    }

    /**
     * Reloads the saved addresses for a logged-in user when another screen posts
     * "update_home_address".
     */
    @BusUtils.Bus(tag = "update_home_address")
    fun updateAddress() {
        if (UserPrefs.isLogin()) {
            searchPresenter.getAllAddresses()
        }
    }

    fun wechatSwitchType(type: Int) {
        applyMode(type)
    }

    fun agreementDialogDismiss() {
        LogManager.errorTagged(TAG, "agreementDialogDismiss-----")
        //检查是否满足弹框绑定ble条件
        checkBleBindDialog()
    }

    /**
     * Turns off AMap location for the home map; onResume turns it back on.
     */
    fun homeStopLocation() {
        try {
            if (mapView != null) {
                if (mapView!!.map != null) {
                    mapView!!.map.isMyLocationEnabled = false
                }
            }
        } catch (e: Exception) {

        }
    }

    fun getBannerTests(): List<BannerTestBean> {
        return bannerTestList
    }

    /**
     * Marks weather as done even on failure, so updateLocation does not query again in this
     * activity.
     */
    override fun queryWeatherLiveFail(code: Int) {
        isGetWeatherLive = true
    }

    private fun onBleStateChanged() {
        refreshBleState(1)
    }

    /**
     * Maps the stored MAC and the GlobalState BLE fields to a layout. With a MAC, a connected
     * remote wins; otherwise status 1, 4 or 5 gives the disconnected layout and anything else
     * gives idle. Without a MAC, the status decides: 0 and 3 give idle; 5 gives disconnected; 1
     * gives disconnected only if bleScanStatus is 1 or a device was found; 4 gives idle once the
     * bind dialog has shown; 2 or any other value keeps the current layout.
     */
    private fun refreshBleState(type: Int) {
        val bleMac = PreferenceStore.getString("bleMac", "")
        LogManager.errorTagged(TAG, "refreshBleState2-----ble_mac=$bleMac,Constants.isBleConnect=${GlobalState.isBleConnected},IS_APP_START_N_MINUTES=${GlobalState.isAppStartNMinutes},bleConnectStatue=${GlobalState.bleConnectStatus},IS_BLE_DIALOG_HAS_SHOW=${GlobalState.isBleDialogHasShow},SEARCHED_BLUETOOTH_DEVICE=${GlobalState.connectedBleDevice},bleScanStatus=${GlobalState.bleScanStatus} type=$type")
        if (!TextUtils.isEmpty(bleMac)) {
            if (GlobalState.isBleConnected) {
                //已连接
                switchConnectView(bleStateConnected)
            } else {
                if (GlobalState.bleConnectStatus == 1 || GlobalState.bleConnectStatus == 4 || GlobalState.bleConnectStatus == 5) {
                    //未连接
                    switchConnectView(bleStateDisconnected)
                } else {
                    //空闲状态
                    switchConnectView(bleStateIdle)
                }
            }

        } else {
            //未绑定
            when (GlobalState.bleConnectStatus) {
                0 -> {
                    switchConnectView(bleStateIdle)
                }

                1 -> {
                    //搜索取消或者搜索结束
                    if (GlobalState.bleScanStatus == 1 || GlobalState.connectedBleDevice != null) {
                        //未连接
                        switchConnectView(bleStateDisconnected)
                    } else {
                        //空闲状态
                        switchConnectView(bleStateIdle)
                    }
                }

                2 -> {
                }

                3 -> {
                    switchConnectView(bleStateIdle)
                }

                4 -> {
                    if (GlobalState.isBleDialogHasShow) {
                        switchConnectView(bleStateIdle)
                    } else {
                        //未连接
                        switchConnectView(bleStateDisconnected)
                    }

                }

                5 -> {
                    switchConnectView(bleStateDisconnected)
                }
            }

        }
    }

    /**
     * 检查弹框条件
     */
    private fun checkBleBindDialog() {
        PreferenceStore.getBoolean("agreement_show", true)
        // While no agreement dialog is showing, start-up counts as finished.
        if (!GlobalState.isAgreementDialogShow) {
            GlobalState.isAppInitFinished = true
        }
        if( TMapApplication.activeActivity != null){
            LogManager.errorTagged(TAG, "检查------this.componentName=" + this@NewHomeActivity3.getComponentName() + ",TMapApplication.activeActivity.componentName=" + TMapApplication.activeActivity.getComponentName() + ",SEARCHED_BLUETOOTH_DEVICE=" + GlobalState.connectedBleDevice + ",isAgreementDialogShow=" + GlobalState.isAgreementDialogShow + ",IS_APP_INIT_FINISHED=" + GlobalState.isAppInitFinished)
        }
        // The bind dialog is requested only when a device has been found and this activity is the
        // foreground one, compared by component name. The posted event carries the found device.
        if (GlobalState.connectedBleDevice != null && TMapApplication.activeActivity != null &&  this@NewHomeActivity3.getComponentName() == TMapApplication.activeActivity.getComponentName()) {
            LogManager.errorTagged(TAG, "满足条件，可以弹框")
            BusUtils.post("bind_ble_dialog", GlobalState.connectedBleDevice)
        }
    }

    /**
     * Stores the city before checking the weather fields. If weather or temperature is empty,
     * todayWeather is not updated and nothing is spoken. Speech runs only while
     * GlobalState.isVoiceWakeOn is false, and the flag is set first. The branches are tried in
     * order, so "雨夹雪" is caught by the rain branch before the snow check, which would also match
     * it.
     */
    override fun queryWeatherLiveSuccess(weatherLiveResult: LocalWeatherLiveResult) {
        try {
            isGetWeatherLive = true
            GlobalState.weatherCity = weatherLiveResult.liveResult.city
            LogManager.errorTagged(TAG, "queryWeatherLiveSuccess----city=" + GlobalState.weatherCity)
            if (TextUtils.isEmpty(weatherLiveResult.liveResult.weather) || TextUtils.isEmpty(weatherLiveResult.liveResult.temperature)) {
                return
            }
            GlobalState.todayWeather = weatherLiveResult.liveResult.city + weatherLiveResult.liveResult.temperature + "度" + weatherLiveResult.liveResult.weather
            if (!GlobalState.isVoiceWakeOn) {
                GlobalState.isVoiceWakeOn = true
                Log.e(TAG, "温度===" + weatherLiveResult.liveResult.temperature + "度")
                val weather = weatherLiveResult.liveResult.weather
                if (weather == "晴") {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气晴," + weatherLiveResult.liveResult.temperature + "度,适合出行，小言伴随您一路同行", "天气", false)
                } else if (weather == "多云" || weather == "阴") {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,可能会下雨，出门记得带伞", "天气", false)
                } else if (weatherLiveResult.liveResult.weather.contains("小雨") || weatherLiveResult.liveResult.weather.contains("中雨") || weatherLiveResult.liveResult.weather.contains("阵雨") || weatherLiveResult.liveResult.weather.contains("雨夹雪")) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,车上要备好伞，才不会淋湿", "天气", false)
                } else if (weatherLiveResult.liveResult.weather.contains("大雨") || weatherLiveResult.liveResult.weather.contains("暴雨")) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,雨很大，出门一定要注意安全，小言伴您前行", "天气", false)
                } else if (weatherLiveResult.liveResult.weather.contains("雪")) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,是个下雪天，道路可能会结冰，小言提醒您一定要慢慢开", "天气", false)
                } else {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,小言伴您前行", "天气", false)
                }

            }

        } catch (e: Exception) {

        }
    }

    /**
     * Only a non-empty list is cached under "home_banner", so an empty answer keeps the previous
     * cache; setBannerData still redraws with the new list.
     */
    override fun getBannerSuccess(banners: List<Banner>) {
        if (banners.size > 0) {
            val json = Gson().toJson(banners)

            if(!TextUtils.isEmpty(json)){
                PreferenceStore.putString("home_banner", "$json")
            }
        }
        isGetBanner = true
        setBannerData(banners)
    }
    /**
     * 记录BuriedPointDao
     */
    class RecordsCallback {
        /**
         * setSubscribe must run before onSuccess or onFailure, because both call onCompleted on
         * this field, and an uninitialised lateinit throws. onSuccess also deletes every stored
         * buried point, while onFailure keeps them.
         */
        lateinit var subscriber: Subscriber<*>
        /**
         * 请求成功
         */
        fun onSuccess(o: Any) {
            subscriber!!.onCompleted()
            Log.i("huanying1---", "true")
            BuriedPointDao.deleteBuriedPoint()
        }

        /**
         * 请求失败
         */
        fun onFailure(code: String, msg: String) {
            subscriber!!.onCompleted()
        }

        fun onFinish() {}

        fun onProgress(tag: Any) {}

        fun onNException() {
        }


        fun setSubscribe(subscriber: Subscriber<*>) {
            this.subscriber = subscriber
        }

        fun onUnLogin() {
        }

        fun toast(msg: String) {
        }
    }

    /**
     * Appends three fixed entries to bannerTestList and shows their images and titles in
     * banner_home. The carousel is released first and then advances every 4000 ms. A tap opens
     * BusinessTestInfoActivity with the entry at that position, unless VoiceUtils reports a fast
     * click.
     */
    fun setTestBanner() {
        val bannerImageList: MutableList<String> = ArrayList<String>()
        val bannerTitleList: MutableList<String> = ArrayList<String>()
        var bannerTestBean = BannerTestBean()
        bannerTestBean.imgUrl = "http://store.is.autonavi.com/showpic/86ac4bb854d89c62e092d487486336da"
        bannerTestBean.name = "车八度汽车服务连锁（武清店）"
        bannerTestBean.yysj = "营业时间：08:00-19:00";
        bannerTestBean.address = "天津市武清区东蒲洼街普瑞祥园尚东金街684号";
        bannerTestBean?.typeStr = "汽车保养";
        bannerTestBean?.type = 1;
        bannerTestBean.lat = 39.40570581674253
        bannerTestBean.lng = 117.00918141501005
        bannerTestBean.yhjStr = "优惠洗车";
        bannerTestBean.yhj = "￥26";
        bannerTestBean.yj = "￥30";
        bannerTestBean.phone = "13800000000"
        bannerTestList.add(bannerTestBean)
        bannerImageList.add(bannerTestBean.getImgUrl())
        bannerTitleList.add(bannerTestBean.getName())
        bannerTestBean = BannerTestBean()
        bannerTestBean.imgUrl = "http://store.is.autonavi.com/showpic/83a90903e2282d8fb7e9a40bdd6b7a60"
        bannerTestBean.name = "中化道达尔武清V1加油站"
        bannerTestBean.yysj = "营业时间：24小时营业"
        bannerTestBean.address = "天津市武清区东蒲洼街前进道909号"
        bannerTestBean?.setTypeStr("加油站");
        bannerTestBean?.setType(2);
        bannerTestBean.lat = 39.379894
        bannerTestBean.lng = 116.99785
        bannerTestBean.yhj = "￥7.03/L"
        bannerTestBean.yhjStr = "优惠加油"
        bannerTestBean.yj = "油站价￥7.24/L  国标价￥7.44/L"
        bannerTestBean.phone = "022-00000000"
        bannerTestList.add(bannerTestBean)
        bannerImageList.add(bannerTestBean.getImgUrl())
        bannerTitleList.add(bannerTestBean.getName())
        bannerTestBean = BannerTestBean()
        bannerTestBean.imgUrl = "http://store.is.autonavi.com/showpic/ef13bdf61454719a07a03628b62b934e"
        bannerTestBean.name = "蔚来超充站 天津武清万达广场"
        bannerTestBean.yysj = "营业时间：24小时营业"
        bannerTestBean.address = ""
        bannerTestBean?.setTypeStr("公共充电站");
        bannerTestBean?.setType(3);
        bannerTestBean.lat = 39.407344
        bannerTestBean.lng = 117.05509
        bannerTestBean.yhj = "快充：￥1.12起/度"
        bannerTestBean.yhjStr = "优惠充电"
        bannerTestBean.yj = ""
        bannerTestBean.phone = ""
        bannerTestList.add(bannerTestBean)
        bannerImageList.add(bannerTestBean.getImgUrl())
        bannerTitleList.add(bannerTestBean.getName())
        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerStyle(1)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                loadBannerImage(context, path, imageView)
            }

            fun loadBannerImage(context: Context, path: Any, imageView: ImageView) {
                if (context is NewHomeActivity) {
                    if (context.isFinishing || context.isDestroyed) {
                        return
                    }
                }
                // Images load through Glide bound to this activity. The same drawable serves as
                // placeholder and error image, and disk caching covers all variants.
                val options = RequestOptions().placeholder(R.drawable.ic_home_shuffling_default2)
                        .skipMemoryCache(false)
                        .error(R.drawable.ic_home_shuffling_default2)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                Glide.with(this@NewHomeActivity3 as FragmentActivity)
                        .load(path as String).apply(options).into(imageView)
            }
        })
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImages(bannerImageList)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerAnimation(Transformer.Default)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerTitles(bannerTitleList)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).updateBannerStyle(5)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setDelayTime(4000)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).isAutoPlay(true)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setIndicatorGravity(6).setOnBannerListener { position ->
            if (VoiceUtils.isFastClick()) {
                return@setOnBannerListener
            }
            val bannerBean: BannerTestBean? = bannerTestList.get(position)
            startActivity(Intent(this, BusinessTestInfoActivity::class.java).putExtra("bean", bannerBean as Serializable))
            if (bannerBean?.getType() != 1 && bannerBean?.getType() != 2 && bannerBean?.getType() != 3 && bannerBean?.getType() != 4) {
                bannerBean?.getType()
            }
        }.start()
    }

    /**
     * Publishes the banners and builds the news playlist from a "to_news" banner. It then redraws
     * the carousel and, when local history holds no album with musicId 1000 or above, requests the
     * album of the first "to_xmly" banner.
     */
    fun setBannerData(banners: List<Banner>) {
        LogManager.errorTagged(TAG, "getBannerSuccess======$banners")
        this.banners = banners
        GlobalState.bannerList = banners
        //判断如果存在to_news的banner
        for (i in 0 until banners.size) {
            if ("to_news" == banners[i].type && banners[i].recommendNewsVoList != null) {
                // In this pass a null GlobalState.newsTrackList is only replaced with an empty
                // list; tracks are added on a later call, once the list exists and is empty. The
                // size check also means only the first "to_news" banner with items fills the list.
                if (GlobalState.newsTrackList == null) {
                    val newsTrackList: List<Track> = ArrayList<Track>()
                    GlobalState.newsTrackList = newsTrackList
                } else {
                    if (GlobalState.newsTrackList.size == 0) {
                        for (bean: RecommendNewsVoBean in banners[i].recommendNewsVoList) {
                            val track = Track()
                            val announcer = Announcer()
                            track.setAlbum(SubordinatedAlbum())
                            track.setAnnouncer(announcer)
                            if (!TextUtils.isEmpty(bean.voiceUrl)) {
                                track.setDownloadUrl(UrlUtils.toDownloadUrl(bean.voiceUrl))
                            } else {
                                track.setDownloadUrl(bean.voiceUrl)
                            }
                            track.setSequenceId(bean.uniquekey) //唯一id
                            track.setCoverUrlMiddle(bean.imgUrl)
                            track.getAnnouncer().setNickname(bean.title)
                            track.setTrackTitle(bean.content)
                            track.getAlbum()!!.setAlbumTitle(bean.title)
                            track.getAlbum()!!.setAlbumId(banners[i].id)
                            track.getAlbum()!!.setCoverUrlMiddle(banners[i].imageUrl)
                            track.getAlbum()!!.setRecTrack("cnxh")
                            GlobalState.newsTrackList.add(track)
                        }
                    }
                }
            }
        }
        // The title list stays empty; only images are set.
        val bannerImageList: MutableList<String> = ArrayList<String>()
        val bannerTitleList: MutableList<String> = ArrayList<String>()
        for (banner in banners) {
            bannerImageList.add(banner.imageUrl)
        }

        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerStyle(1)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                loadBannerImage(context, path, imageView)
            }

            fun loadBannerImage(context: Context, path: Any, imageView: ImageView) {
                if (context is NewHomeActivity) {
                    if (context.isFinishing || context.isDestroyed) {
                        return
                    }
                }
                val options = RequestOptions().placeholder(R.drawable.ic_home_shuffling_default2)
                        .skipMemoryCache(false)
                        .error(R.drawable.ic_home_shuffling_default2)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                Glide.with(this@NewHomeActivity3 as FragmentActivity)
                        .load(path as String).apply(options).into(imageView)
            }
        })
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImages(bannerImageList)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerAnimation(Transformer.Default)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerTitles(bannerTitleList)
        //设置轮播时间
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setDelayTime(4000)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).isAutoPlay(true)
        // Only "to_music" banners react here, opening MainActivityNew after the fast-click check.
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setIndicatorGravity(6).setOnBannerListener { position ->
            val bannerBean: Banner = banners[position]
            if ("to_music" == bannerBean.type) {
                //跳转发现音乐模块
                if (VoiceUtils.isFastClick()) {
                    return@setOnBannerListener
                }
                val intent = Intent(this, MainActivityNew::class.java)
                startActivity(intent)
            }
        }.start()
        // The history is filtered as in initMediaData. Whether it is empty from the start or
        // becomes empty after dropping musicId below 1000, the same request follows. The
        // extendContent of the first "to_xmly" banner is sent as ids to fetchRecommendAlbum, with
        // retryCount reset and showDefaultAlbum set.
        val localAlbumHis: MutableList<MyAlbum> = musicPresenter.getAlbums() as MutableList<MyAlbum>
        LogManager.errorTagged(TAG, "getBannerSuccess---localAlbumHis个数=" + localAlbumHis.size)
        if (localAlbumHis == null || localAlbumHis.size <= 0) {
            LogManager.errorTagged(TAG, "getBannerSuccess---默认音乐显示第一个")
            if (banners.size > 0) {
                //设置全局变量
                GlobalState.retryCount = 0
                GlobalState.showDefaultAlbum = true
                val params: MutableMap<String, String> = HashMap<String, String>()
                for (i in banners.indices) {
                    if ("to_xmly" == banners[i].type) {
                        val s: String = banners[i].extendContent
                        params["ids"] = s
                        musicPresenter.fetchRecommendAlbum(params)
                        break
                    }
                }
            }
        } else {
            //过滤掉musicId小于1000的本地专辑
            val iterator1: MutableIterator<MyAlbum> = localAlbumHis.iterator()
            while (iterator1.hasNext()) {
                val myAlbum = iterator1.next()
                if (myAlbum.musicId < 1000) {
                    iterator1.remove()
                }
            }

            //如果筛选掉1000以内的数据为空，则取第一条云端数据
            if (localAlbumHis.size == 0) {
                LogManager.errorTagged(TAG, "getBannerSuccess---默认音乐显示第一个")
                if (banners.size > 0) {
                    //设置全局变量
                    GlobalState.retryCount = 0
                    GlobalState.showDefaultAlbum = true
                    val params: MutableMap<String, String> = HashMap<String, String>()
                    for (i in banners.indices) {
                        if ("to_xmly" == banners[i].type) {
                            val s: String = banners[i].extendContent
                            params["ids"] = s
                            musicPresenter.fetchRecommendAlbum(params)
                            break
                        }
                    }
                }
            }
        }
    }

    private var point: Point? = null
    private var currentIndex = 0
    private var pageNum = 1


    /*-------------------回调-----------*/
    /*------轮播图料接口------*/
    override fun getBannerFail(code: Int) {
        LogManager.errorTagged(TAG, "getBannerFail======$code")
    }

    /*-------------------小言轮播回调-----------*/
    override fun getRecommendedListSuccess(recommendedContentList: List<RecommendedContentBean>) {
        LogManager.errorTagged(TAG, "getRecommendedListSuccess----获取小言轮播图成功-$recommendedContentList")
        this.recommendedContentList.clear()
        this.recommendedContentList.addAll(recommendedContentList)
        // 存缓存
        saveRecommendedListData(recommendedContentList)
        // 展示
        showRecommendedContent(recommendedContentList)
    }
    /**存缓存*/
    private fun saveRecommendedListData(recommendedContentList: List<RecommendedContentBean>?) {
        val TAG = "saveRecommendedListData2SP----"
        LogManager.errorTagged(this.TAG, "${TAG}recommendedContentList=$recommendedContentList")
        if (recommendedContentList != null && recommendedContentList.isNotEmpty()) {
            val jsonStr = JsonUtils.toJson(recommendedContentList)
            LogManager.errorTagged(this.TAG, "${TAG}toJson=$jsonStr")
            PreferenceStore.putString("recommended_list_data", jsonStr)
        }
    }
    /**展示*/
    private fun showRecommendedContent(recommendedContentList: List<RecommendedContentBean>) {
        val TAG = "updateRecommendedData----"
        LogManager.errorTagged(this.TAG, "${TAG}recommendedContentList=$recommendedContentList")

        GlobalState.mRecommendedContents.clear()
        GlobalState.recommendedContentsCopy.clear()
        GlobalState.mRecommendedContents.add("\"发微信给可可\"")
        GlobalState.mRecommendedContents.add("\"和可可语音通话\"")
        GlobalState.mRecommendedContents.add("\"切换文字\"")
        GlobalState.mRecommendedContents.add("\"切换成语音发送\"")
        GlobalState.mRecommendedContents.add("\"优惠加油站\"")
        GlobalState.recommendedContentsCopy.addAll(GlobalState.mRecommendedContents)
        val marqueeFactory = SimpleMF<String>(this)
        marqueeFactory.setData(GlobalState.mRecommendedContents)
        Log.e(this.TAG, "mRecommendedContents==${GlobalState.mRecommendedContents}")
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setMarqueeFactory(marqueeFactory)
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setChangeBgWithChild(true)
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setFlipInterval(5000)
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).startFlipping()
    }
    /**读取缓存*/
    private fun getRecommendedListDataFromSP(): MutableList<RecommendedContentBean>? {
        var recommendedContentList: MutableList<RecommendedContentBean>? = null
        try {
            val TAG = "getRecommendedListDataFromSP----"
            LogManager.errorTagged(this.TAG, "${TAG}-----")
            val data = PreferenceStore.getString("recommended_list_data", "")
            val response =
                JsonUtils.fromJson(data, RecommendedContentBean::class.java)
            LogManager.errorTagged(this.TAG, "${TAG}data=$data")
            LogManager.errorTagged(this.TAG, "${TAG}response=$response")
            if (response != null) {
                recommendedContentList = response as MutableList<RecommendedContentBean>?
            }

        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getRecommendedListDataFromSP----e=$e")
            e.printStackTrace()
        }

        return recommendedContentList
    }
    override fun getRecommendedListFail(code: Int) {
        LogManager.errorTagged(TAG, "getRecommendedListFail")

    }



    /*-------------------菜单.标签 回调-----------*/
    override fun getHomeDataSuccess(newHomeBean: NewHomeBean) {
        setMenuData(newHomeBean)
        setTagData(newHomeBean)
    }



    /*-------------------附近商家 回调-----------*/
    override fun getNearbyMerchantsSuccess(nearbyMerchantsBean: List<NearbyMerchantsBean>) {
        nearbyMerchants.addAll(nearbyMerchantsBean)
        addNearbyMerchantMarkers(nearbyMerchants)
    }
    /**
     * Removes the earlier markers first, then adds one marker per merchant with its name as title
     * and snippet. Because the snippet is the name, the marker click listener returns false for
     * these markers.
     */
    private fun addNearbyMerchantMarkers(nearbyMerchantsBean: MutableList<NearbyMerchantsBean>) {
        removeNearbyMarkers() // 重新加载必须先全部清除
        for (item in nearbyMerchantsBean) {
            val markerOption = MarkerOptions()
            markerOption.position(
                LatLng(
                    item.lat.toDouble(),
                    item.lng.toDouble()
                )
            )
            markerOption.title(item.name).snippet("" + item.name)
            markerOption.draggable(false)
            val inflate: View = LayoutInflater.from(this)
                .inflate(R.layout.view_nearby_merchants, null)
            inflate.findViewById<TextView>(com.kd.charge.R.id.tv_title).text = item.name




            markerOption.infoWindowEnable(false)
            markerOption.setFlat(false)

            val icon = inflate.let { BitmapDescriptorFactory.fromView(it) }
            markerOption.icon(icon)


            val marker = mapView!!.map.addMarker(markerOption)
            markers.add(marker)
        }
    }
    /**移除附近坐标*/
    private fun removeNearbyMarkers() {
        if (markers.size > 0) {
            var i = 0
            val max = markers.size-1
            while (i <= max) {
                markers[i].remove()
                i++
            }
        }
    }


    /*-------------------音乐播放回调-----------*/
    override fun onPlayOperationResult(code: Int, ob: String?, playableModel: PlayableModel?) {
        LogManager.errorTagged(TAG, "onPlayOperationResult------code=$code,ob=$ob,playableModel=$playableModel")
        LogManager.errorTagged(TAG, "onPlayOperationResult------是否是主线程="+(Looper.getMainLooper().isCurrentThread))
        runOnUiThread { handlePlayOperationResult(code, ob, this@NewHomeActivity3, playableModel) }


    }

    /*--------------------------*/

    companion object {
        /**
         * Handles a banner tap by type. "to_news" builds GlobalState.cnxhTrackList once from the
         * banner's news items and plays it through setBatchTracks. "to_scym", "to_html" and
         * "to_video" open their screens. Any other type with extendContent fetches that album.
         * After any tap that passes the fast-click check, autoplay stops and the banner is
         * released.
         */
        private fun handleBannerClick(activity: NewHomeActivity3, bannerlist: MutableList<Banner>, position: Int) {
            if (GlobalState.isClickTimePaused.not()) GlobalState.lastTouchTimeMs = System.currentTimeMillis()
            if (VoiceUtils.isFastClick()) {
                return
            }
            EventReporter.reportEvent("HP_Banner")
            BuriedPointDao.saveBuriedPoint("功能统计_听节目_点击首页播放专辑次数")
            LogManager.errorTagged(activity.TAG, "setOnBannerListener==" + bannerlist[position])
            //业务逻辑都写在这里面
            if ("to_news" == bannerlist[position].type) {
                if (bannerlist[position].recommendNewsVoList != null) {
                    if (GlobalState.cnxhTrackList == null) {
                        GlobalState.cnxhTrackList = ArrayList()
                    }
                    if (GlobalState.cnxhTrackList.size == 0) {
                        for ( jj  in bannerlist[position].recommendNewsVoList!!.indices) {
                            val track = Track()
                            track.album = SubordinatedAlbum()
                            track.announcer = Announcer()
                            if (!TextUtils.isEmpty(bannerlist[position].recommendNewsVoList!![jj].voiceUrl)) {
                                track.downloadUrl =
                                    UrlUtils.toDownloadUrl(bannerlist[position].recommendNewsVoList!![jj].voiceUrl)
                            } else {
                                track.downloadUrl = bannerlist[position].recommendNewsVoList!![jj].voiceUrl
                            }
                            track.sequenceId =
                                bannerlist[position].recommendNewsVoList!![jj].uniquekey
                            track.coverUrlMiddle =
                                bannerlist[position].recommendNewsVoList!![jj].imgUrl
                            track.announcer.nickname =
                                bannerlist[position].recommendNewsVoList!![jj].title
                            track.trackTitle = bannerlist[position].recommendNewsVoList!![jj].content
                            track.album.albumTitle = bannerlist[position].recommendNewsVoList!![jj].title
                            track.album.albumId = bannerlist[position].id
                            track.album.coverUrlMiddle = bannerlist[position].imageUrl
                            track.album.recTrack = "cnxh"
                            GlobalState.cnxhTrackList.add(track)
                        }
                        if (GlobalState.cnxhTrackList.size > 0) {
                            GlobalState.playType = 7 //当主页专辑，或者列表播放时设置7
                            GlobalState.retryCount = 0
                            GlobalState.playFlag = false
                            activity.switchPlayerView(2)
                            activity.setBatchTracks(GlobalState.cnxhTrackList)
                        } else {
                            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
                        }
                    } else if (GlobalState.cnxhTrackList.size > 0) {
                        GlobalState.playType = 7 //当主页专辑，或者列表播放时设置7
                        GlobalState.retryCount = 0
                        GlobalState.playFlag = false
                        activity.switchPlayerView(2)
                        activity.setBatchTracks(GlobalState.cnxhTrackList)
                    }
                }
            } else if ("to_scym" == bannerlist[position].type) {
                activity.startActivity(Intent(activity, InviteAwardActivity::class.java))
            } else if ("to_html" == bannerlist[position].type) {
                // This title needs a logged-in user and opens AppConfig.lotteryUrl with the auth
                // token as a query parameter; taps from logged-out users do nothing.
                if (bannerlist[position].title == "5G大会抽奖") {
                    if (UserPrefs.isLogin()) {
                        activity.startActivity(
                            Intent(
                                activity,
                                WebActivity::class.java
                            ).putExtra("from", 49)
                                .putExtra(
                                    "linkUrl",
                                    AppConfig.lotteryUrl + "?token=Bearer " + AppConfig.getAuthToken()
                                )
                        )
                    }
                } else {
                    var title =""
                    if (!TextUtils.isEmpty(bannerlist[position].linkUrl)) {
                        if (!TextUtils.isEmpty(bannerlist[position].title)) {
                            title =bannerlist[position].title!!
                        }
                        activity.startActivity(
                            Intent(
                                activity,
                                WebActivity::class.java
                            ).putExtra("from", 48)
                                .putExtra("linkUrl", bannerlist[position].linkUrl)
                                .putExtra("title", title)
                        )
                    }
                }
            } else if ("to_video" == bannerlist[position].type) {
                var title =""
                if (!TextUtils.isEmpty(bannerlist[position].title)) {
                    title =bannerlist[position].title!!
                }
                if (!TextUtils.isEmpty(bannerlist[position].linkUrl)) {
                    LogManager.errorTagged(activity.TAG, "banners===" + bannerlist[position])
                    activity.startActivity(
                        Intent(
                            activity,
                            VideoPlayAvtivity::class.java
                        ).putExtra("url", bannerlist[position].linkUrl)
                            .putExtra("title", title)
                    )
                }
            } else if (!TextUtils.isEmpty(bannerlist[position].extendContent)) {
                LogManager.errorTagged(
                    activity.TAG,
                    "你点击了第" + position + "张轮播图" + bannerlist[position]
                )
                // playType takes the banner position here, while the news path sets 7.
                GlobalState.playType = position
                GlobalState.retryCount = 0
                GlobalState.playFlag = false
                val map: MutableMap<String, String> = HashMap<String, String>()
                val ids = bannerlist[position].extendContent
                map["ids"] = ids
                activity.musicPresenter.fetchRecommendAlbum(map)
                activity.switchPlayerView(2)
            }
            activity.findViewById<com.youth.banner.Banner>(R.id.banner_home).stopAutoPlay()
            activity.findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        }
    }

    /**
     * 处理播放操作结果
     */
    private fun handlePlayOperationResult(
        operationType: Int,
        errorMsg: String?,
        activity: NewHomeActivity3,
        currentData: PlayableModel?
    ) {
        // Maps player result codes to the UI. Codes 13 and 4 show the play icon, and 1 usually
        // does; 2, 3 and 6 show the pause icon. Code 2 also redraws the view and records the album
        // in history, 8 only redraws, and 9 saves the index carried in errorMsg. Other codes are
        // ignored.
        when (operationType) {
            13 -> {
                switchPlayerView(1)
            }

            1 -> {

                // On either end-of-list message, a toast is shown and the play icon appears only
                // if the player has stopped. Any other failure shows the play icon at once.
                val isTo =
                    ("失败：没有下一个了" == errorMsg) || ("失败：没有上一个了" == errorMsg)

                if (isTo) {

                    ToastUtil.showToast("没有更多内容了")

                    val isPlaying = MusicManager.MusicPlayerManager.getInstance(activity).isPlaying
                    LogManager.errorTagged(TAG, "没有更多内容的时候，播放器状态playing=$isPlaying")
                    if (!isPlaying) {
                        switchPlayerView(1)
                    }
                } else {
                    switchPlayerView(1)
                }
            }

            2 -> {

                switchPlayerView(2)
                if (currentData != null) {
                    updatePlayerView(currentData)

                    when (currentData) {
                        is Track -> {
                            val album = currentData.album
                            val isTrackSameAlbum =
                                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isTrackSameAlbum
                            LogManager.errorTagged(
                                TAG,
                                "onPlayOperationResult---album=" + album
                                        + ",isTrackSameAlbum=" + isTrackSameAlbum
                            )

                            if (album != null) {
                                // currSoundIndex is used only when MusicManager reports that the
                                // new track is from the same album; a track from another album is
                                // recorded at index 0.
                                var currSoundIndex = 0
                                //是同一个专辑
                                if (isTrackSameAlbum) {
                                    currSoundIndex =
                                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).currSoundIndex
                                }

                                LogManager.errorTagged(
                                    TAG,
                                    "播放成功，更新历史记录，currSoundIndex=" + currSoundIndex
                                )

                                val myAlbum = MyAlbum(
                                    album.albumTitle,
                                    album.albumId,
                                    album.coverUrlMiddle,
                                    currSoundIndex,
                                    0
                                )

                                musicPresenter.updateAlbum(myAlbum, 11)
                            }
                        }

                        is Schedule -> {

                        }

                        is Radio -> {
                            val myAlbum = MyAlbum(
                                currentData.radioName,
                                currentData.dataId,
                                currentData.coverUrlLarge,
                                -1, 1
                            )

                            musicPresenter.updateAlbum(myAlbum, 12)
                        }
                    }
                }

                // routeMode is set to 0 after a successful start and to 1 by code 4.
                GlobalState.routeMode = 0
            }

            3 -> {
                switchPlayerView(2)
            }

            4 -> {
                switchPlayerView(1)
                GlobalState.routeMode = 1
            }

            6 -> {
                switchPlayerView(2)
            }

            8 -> {
                if (currentData != null) {
                    updatePlayerView(currentData)
                }
            }

            9 -> {
                //保存当前播放的 index
                if (!TextUtils.isEmpty(errorMsg)) {
                    // For this code, errorMsg must hold a decimal integer, or toInt() throws. The
                    // index is saved under GlobalState.playIndexKey.
                    val index = errorMsg?.toInt()
                    VoiceUtils.savePosition(GlobalState.playIndexKey.toString(), index!!)
                    val model =
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).currSound
                    if (model is Track) {
                        // The branch is chosen by the player's current sound, but the cast is
                        // applied to currentData, so both must be the same kind of model.
                        val album = (currentData as Track).album
                        LogManager.errorTagged(TAG, "onPlayOperationResult---album=$album")
                        if (album != null) {
                            val myAlbum = MyAlbum(
                                album.albumTitle,
                                album.albumId,
                                album.coverUrlMiddle,
                                0, 0
                            )
                            musicPresenter.updateAlbum(myAlbum, 13)
                        }


                    } else if (model is Schedule) {
                        val schedule = currentData as Schedule
                    } else if (model is Radio) {
                        val radio = currentData as Radio
                    }
                }
            }
        }

    }

    /**
     * Fills banner_home from NewHomeBean, with images from each banner's imageAddress and no
     * titles. Autoplay advances every 4000 ms, and taps go to onBannerClick.
     */
    fun setBanner(newHomeBean: NewHomeBean) {
        var images = mutableListOf<String?>()
        var title = mutableListOf<String>()
        // size is the last index, so an empty banner list gives -1 and the loop is skipped.
        var size = newHomeBean.banner.size - 1

        if (size >= 0) {
            for (i in 0..size) {
                images.add(newHomeBean.banner[i].imageAddress)
            }
        }
        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerStyle(1)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                loadBannerImage(context, path, imageView)
            }

            fun loadBannerImage(context: Context, path: Any, imageView: ImageView) {
                if (context is NewHomeActivity3) {
                    if (context.isFinishing || context.isDestroyed) return
                }

                val options = RequestOptions()
                    .placeholder(R.drawable.ic_home_shuffling_default2)        //占位图
                    .skipMemoryCache(false)
                    .error(R.drawable.ic_home_shuffling_default2) //错误占位图
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Glide.with(this@NewHomeActivity3).load(path as String?).apply(options).into(imageView);
            }
        })
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImages(images)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerAnimation(Transformer.Default)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerTitles(title)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setDelayTime(4000)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).isAutoPlay(true)
        var activity = this
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setIndicatorGravity(6)
            .setOnBannerListener { position -> onBannerClick(newHomeBean, activity, position) }
            .start()
    }

    private fun onBannerClick(
        newHomeBean: NewHomeBean,
        activity: NewHomeActivity3,
        position: Int
    ) {
        // After the fast-click check, imageType 0 opens goods details only when itemId and qubie
        // are both present, 1 plays the video, and 2 opens the web page; other types open nothing.
        // In every case the carousel then stops and is released.
        if (VoiceUtils.isFastClick()) return

        val banner = newHomeBean.banner[position]
        when (banner.imageType) {
            0 -> {
                if (!(banner.itemId == null || TextUtils.isEmpty(banner.qubie))) {
                    //商品详情
                    activity.startActivity(
                        Intent(
                            activity,
                            EquityGoodsDetailsActivity::class.java
                        ).putExtra("id", "" + banner.itemId)
                            .putExtra("qubie", banner.qubie)
                    )
                }
            }

            1 -> {
                //视频播放
                activity.startActivity(
                    Intent(
                        activity,
                        VideoPlayAvtivity::class.java
                    )
                        .putExtra("url", banner.video)
                        .putExtra("title", banner.imageName)
                )
            }

            2 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        WebActivity::class.java
                    ).putExtra("from", 48)
                        .putExtra("linkUrl", banner.webJump)
                        .putExtra("title", banner.imageName)
                )
            }
        }

        activity.findViewById<com.youth.banner.Banner>(R.id.banner_home).stopAutoPlay()
        activity.findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
    }

    /**
     * The server icons are only logged. The grid shows six fixed entries in three columns, so two
     * rows, and the adapter's car callback opens AutomotiveServicesDialog.
     */
    fun setMenuData(newHomeBean: NewHomeBean) {

        Log.e(TAG, "newHomeBean===" + newHomeBean.icon)

        for (icon in newHomeBean.icon) {
            Log.e(TAG, "icon==" + icon.iconAddress)
        }

        var iconInfo1 = IconInfo()
        iconInfo1.id = 111
        iconInfo1.iconName = "示例用车"
        iconInfo1.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo2 = IconInfo()
        iconInfo2.id = 222
        iconInfo2.iconName = "示例订餐"
        iconInfo2.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo3 = IconInfo()
        iconInfo3.id = 333
        iconInfo3.iconName = "示例订房"
        iconInfo3.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo4 = IconInfo()
        iconInfo4.id = 444
        iconInfo4.iconName = "示例景点"
        iconInfo4.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo5 = IconInfo()
        iconInfo5.id = 555
        iconInfo5.iconName = "示例购物"
        iconInfo5.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo6 = IconInfo()
        iconInfo6.id = 666
        iconInfo6.iconName = "示例乐"
        iconInfo6.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        findViewById<RecyclerView>(R.id.rv_menu).layoutManager = GridLayoutManager(this, 3)
        val menuListAdapter = HomeMenuAdapter(
            this,
            arrayListOf(iconInfo1, iconInfo2, iconInfo3, iconInfo4, iconInfo5, iconInfo6)
        )
        findViewById<RecyclerView>(R.id.rv_menu).adapter = menuListAdapter

        menuListAdapter.setOnMenuClickListener(object : HomeMenuAdapter.OnMenuClickListener {
            override fun onCarClick() {
                AutomotiveServicesDialog(this@NewHomeActivity3, R.style.dialog_style_activity).show()
            }
        })
    }

    /**
     *  tag 设置
     * **/
    fun setTagData(newHomeBean: NewHomeBean) {

        var size = newHomeBean.navi.size - 1

        //初始化tab
        if (size >= 0) {
            // Tab i and fragment i both come from navi[i], which keeps the tabs and the pager
            // pages aligned.
            for (i in 0..size) {
                findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab())
                findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.text = newHomeBean.navi[i].navigationName
                Log.e(
                    "name==home",
                    "${newHomeBean.navi[i].navigationName} ${newHomeBean.navi[i].type}"
                )
                fragments.add(
                    TestFragment.newInstance(
                        newHomeBean.navi[i].navigationName,
                        newHomeBean.navi[i].type
                    )
                )
            }
        }
        //参数1：整个Activity的FragmentManager，参数2：需要填充的Fragment
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments)
        //把适配器联系起来
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        //TabLayout与ViewPager建立联系,让两个控件产生联动效果
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        //以下方法：TabLayout的文字替换（可以联动到选项卡）
        //如果不用这个方法，默认显示的是初始化添加到viewpager的时候的标题
        var size1 = newHomeBean.navi.size - 1
        if (size1 >= 0) {
            for (i in 0..size1) {
                val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
                tab!!.text = newHomeBean.navi[i].navigationName
            }
        }


    }


    /**
     * Only logs the total count.
     */
    override fun getAlbumListSuccess(albumList: AlbumList) {
        LogManager.errorTagged(TAG, "getAlbumListSuccess=======" + albumList.totalCount)
    }

    /**
     * Filled by getRecommendSuccess for types 0, 1 and 2; other types are dropped.
     */
    private var recommendMusicDefault: RecommendMusic? = null
    private var recommendMusicSecond: RecommendMusic? = null
    private var recommendMusicThird: RecommendMusic? = null

    /**
     * Caches the list in GlobalState.trackListCache. With tracks, it plays from the first one,
     * unless GlobalState.isPlayerInfoJustShow asks for the playlist only to be set. An empty list
     * shows a toast.
     */
    override fun getTrackDetailSuccess(trackList: TrackList) {
        GlobalState.trackListCache = trackList
        LogManager.errorTagged(TAG, "getTrackDetailSuccess=======${trackList.totalCount}")
        if (trackList.tracks.size > 0) {
            if (!GlobalState.isPlayerInfoJustShow) {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                    .playTracks(trackList.tracks, 0, false)
            } else {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                    .setPlayList(trackList.tracks, 0)
            }
        } else {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
        }
    }

    /**
     * Restores an album at a given index and position, and ignores empty results. In normal mode
     * the index wraps by list size, the position comes from the track's local record when one
     * exists, and play mode 2 is set. In show-only mode it acts only when the player has no data
     * or ext.code is 1; it then prefers the track of the last local record, plays, and redraws the
     * player.
     */
    override fun getTrackDetailSuccess(
        trackList: TrackList,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {
        var position = position
        try {
            val hasData = MusicManager.MusicPlayerManager.getInstance(this).hasData()
            LogManager.errorTagged(
                TAG,
                "getTrackDetailSuccess------------" + trackList.totalCount + ",index=" + index + ",IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow +",position=" + position  + ",hasData=" + hasData + ",ext=" + ext
            )
            if (trackList.tracks == null || trackList.tracks.size <= 0) {
                return
            }
            var indexTemp = index
            if (!GlobalState.isPlayerInfoJustShow) {
                // Worked example: index 205 on a page of 200 tracks becomes 5. initMediaData
                // passes playIndex within the whole album, and the modulo maps it onto the fetched
                // page.
                indexTemp = indexTemp % trackList.tracks.size
                try {
                    val t = trackList.tracks[indexTemp]
                    val voiceId: String
                    voiceId =
                        if (t.dataId <= 0) t.sequenceId else t.dataId.toString()
                    val localMusicRecordByVoiceId: MusicRecord? =
                        musicPresenter.getMusicRecord("" + voiceId)
                    LogManager.errorTagged(
                        TAG,
                        "getTrackDetailSuccess-----localMusicRecordByVoiceId=$localMusicRecordByVoiceId"
                    )
                    if (localMusicRecordByVoiceId != null) {
                        // playbackProgress is multiplied by 1000 before it is used as the start
                        // position, so 75 becomes 75000. If the lookup throws, the position passed
                        // in is kept.
                        position = localMusicRecordByVoiceId.playbackProgress * 1000
                    }
                } catch (e: Exception) {
                    LogManager.errorTagged(TAG, "getTrackDetailSuccess-----e=$e")
                    e.printStackTrace()
                }
                MusicManager.MusicPlayerManager.getInstance(this)
                    .playTracks(trackList.tracks, indexTemp, position)
                MusicManager.MusicPlayerManager.getInstance(this).setPlayMode(2)
            } else if (!hasData || ext.code == 1) {
                indexTemp = indexTemp % trackList.tracks.size
                val lastLocalMusicRecord = musicPresenter.getCurrentRecord()
                LogManager.errorTagged(
                    TAG,
                    "最后一条数据------lastLocalMusicRecord=$lastLocalMusicRecord"
                )
                musicPresenter.getRecords()
                if (lastLocalMusicRecord != null) {
                    var i = 0
                    val size = trackList.tracks.size - 1
                    while (i <= size) {
                        // Compares the text of dataId with the record's voiceId, so ids built from
                        // sequenceId are not considered and the wrapped index is kept.
                        if ("" + trackList.tracks[i].dataId == lastLocalMusicRecord.voiceId) {
                            indexTemp = i
                            break
                        }
                        i++
                    }
                }
                LogManager.errorTagged(TAG, "处理后的------indexTemp=$indexTemp")
                try {
                    val t = trackList.tracks[indexTemp]
                    val voiceId: String
                    voiceId =
                        if (t.dataId <= 0) t.sequenceId else t.dataId.toString()
                    val localMusicRecordByVoiceId: MusicRecord? =
                        musicPresenter.getMusicRecord("" + voiceId)
                    LogManager.errorTagged(
                        TAG,
                        "getTrackDetailSuccess-----localMusicRecordByVoiceId=$localMusicRecordByVoiceId"
                    )
                    if (localMusicRecordByVoiceId != null) {
                        position = localMusicRecordByVoiceId.playbackProgress * 1000
                    }
                } catch (e: java.lang.Exception) {
                    LogManager.errorTagged(TAG, "getTrackDetailSuccess-----e=$e")
                    e.printStackTrace()
                }
                //跳转至断点
                MusicManager.MusicPlayerManager.getInstance(this)
                    .playTracks(trackList.tracks, indexTemp, position)
                updatePlayerViewWithTrack(
                    trackList.tracks[indexTemp]
                )
            }
        } catch (e: java.lang.Exception) {
            LogManager.errorTagged(TAG, "getTrackDetailSuccess----------err=$e")
        }
    }

    /**
     * Stores the radio list in the player and shows the first radio; an empty or null list changes
     * nothing.
     */
    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
        LogManager.errorTagged(TAG, "getRadiosByIdsSuccess--------radioListById=$radioListById")
        try {
            if (radioListById.radios != null && !radioListById.radios.isEmpty()) {
                for (radio in radioListById.radios) {
                    LogManager.errorTagged(TAG, "getRadiosByIdsSuccess---获取的电台item=$radio")
                }
                MusicManager.MusicPlayerManager.getInstance(this).radioList = radioListById
                if (radioListById.radios != null && radioListById.radios.size > 0) {
                    val radio = radioListById.radios[0]
                    updatePlayerViewWithRadio(radio)
                }
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getRadiosByIdsSuccess----err=$e")
        }
    }

    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int) {
        when (type) {
            0 -> recommendMusicDefault = recommendMusic
            1 -> recommendMusicSecond = recommendMusic
            2 -> recommendMusicThird = recommendMusic
        }
    }

    /**
     * Uses only the first album of the answer, so an empty values list throws
     * IndexOutOfBoundsException. It requests page pageIndex of that album's tracks and records the
     * album in history at index 0.
     */
    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum) {
        val map: MutableMap<String, String> = HashMap()
        map["album_id"] = recommendAlum.values[0].id.toString()
        map["sort"] = sortOrder
        map["page"] = pageIndex.toString()
        map["count"] = pageCount.toString()
        musicPresenter.fetchAlbumList(map)
        val album = MyAlbum(
            recommendAlum.values[0].album_title,
            recommendAlum.values[0].id.toLong(),
            recommendAlum.values[0].cover_url_middle, 0, 0
        )
        musicPresenter.updateAlbum(album, 9)
    }

    /**
     * Same flow with the album given as id, title and cover; the id must parse as a Long.
     */
    override fun getRecommendAlumSuccess(id: String, title: String, url: String) {
        val map: MutableMap<String, String> = HashMap()
        map["album_id"] = id
        map["sort"] = sortOrder
        map["page"] = pageIndex.toString()
        map["count"] = pageCount.toString()
        musicPresenter.fetchAlbumList(map)
        val album = MyAlbum(title, id.toLong(), url, 0, 0)
        musicPresenter.updateAlbum(album, 10)
    }

    /**
     * Chooses where to start in a batch: the saved position plus one, wrapped, unless some track
     * has no local play record, in which case the first such track wins. For example, saved 4 with
     * 5 tracks gives 0, and if track 2 has no record the start is 2. In show-only mode the
     * playlist is set only when the player is empty. Otherwise the playlist is set, the position
     * is saved under the current album id, and the album is recorded.
     */
    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList) {
        try {
            LogManager.errorTagged(
                TAG, "getBatchTracksSuccess---batchTrackList.tracks="
                        + batchTrackList.tracks
            )
            if (batchTrackList.tracks.size > 0) {
                var position = 0
                LogManager.errorTagged(
                    TAG, "getBatchTracksSuccess---position=0" + ",IS_PLAYER_INFO_JUST_SHOW=" +
                            GlobalState.isPlayerInfoJustShow + ",个数=" + batchTrackList.tracks.size
                )
                position = VoiceUtils.getSavedPosition()
                LogManager.errorTagged(TAG, "从SP中获取的的position = $position")
                position = (position + 1) % batchTrackList.tracks.size
                LogManager.errorTagged(TAG, "getBatchTracksSuccess---处理后的position=$position")
                // 取第一条本地没有播放记录的声音
                var i = 0
                val size = batchTrackList.tracks.size - 1
                while (i <= size) {
                    val trackTemp: Track = batchTrackList.tracks.get(i) as Track
                    val voiceId: String =
                        if (trackTemp.dataId <= 0) trackTemp.sequenceId else "" + trackTemp.dataId
                    val localMusicRecordByVoiceId: MusicRecord? =
                        musicPresenter.getMusicRecord(voiceId)
                    if (localMusicRecordByVoiceId == null) {
                        position = i
                        break
                    }
                    i++
                }
                if (GlobalState.isPlayerInfoJustShow) {
                    //当页面上原本没有数据的时候，只更新播放器的UI界面
                    val hasData = MusicManager.MusicPlayerManager.getInstance(this).hasData()
                    LogManager.errorTagged(
                        TAG, "getBatchTracksSuccess---oldList有多少数据=" + hasData
                    )
                    if (!hasData) {
                        val t = batchTrackList.tracks[position]
                        LogManager.errorTagged(TAG, "getBatchTracksSuccess---只更新播放器UI，不播放。t=$t")
                        if (t != null) {
                            MusicManager.MusicPlayerManager.getInstance(this)
                                .setPlayList(batchTrackList.tracks, position)
                            updatePlayerViewWithTrack(t)
                        }
                    }
                } else {
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                        .setPlayList(batchTrackList.tracks, position)
                    VoiceUtils.savePosition(GlobalState.currentAlbumId.toString(), position)
                    val newListAlbum = batchTrackList.tracks[position].album
                    LogManager.errorTagged(
                        TAG,
                        "getBatchTracksSuccess---album=$newListAlbum"
                    )
                    if (newListAlbum != null) {
                        val album = MyAlbum(
                            newListAlbum.albumTitle,
                            newListAlbum.albumId,
                            newListAlbum.coverUrlMiddle,
                            0,
                            0
                        )
                        musicPresenter.updateAlbum(album, 8)
                    }
                }
            } else {
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无数据")
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getBatchTracksSuccess--err=$e")
            e.printStackTrace()
        }
    }

    /**
     * The work runs on a ThreadPoolManager thread, and only ob == 1 is handled, the value
     * refreshLocalAlbums passes to requestTracks. Each track with an album becomes a history album
     * with its order position and a breakpoint of playbackProgress × 1000. initMediaData then
     * restores from the refreshed history, still off the main thread. The surrounding try only
     * covers the scheduling.
     */
    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any) {
        try {
            LogManager.errorTagged(
                TAG, "getBatchTracksSuccess-2-----ob=" + ob +
                        ",batchTrackList.tracks=" + batchTrackList.tracks
            )
            val executor = ThreadPoolManager.getInstance()
            executor.execute(Runnable {
                if (ob is Int) {
                    val type = ob
                    if (type == 1) { //ob==1 保存声音到专辑
                        if (batchTrackList.tracks != null && batchTrackList.tracks.size > 0) {
                            for (track in batchTrackList.tracks) {
                                LogManager.info(TAG, "getBatchTracksSuccess-2---track=$track")
                                val orderPositionInAlbum = track.orderPositionInAlbum
                                LogManager.info(
                                    TAG,
                                    "getBatchTracksSuccess-2---track.orderPositionInAlbum=" + orderPositionInAlbum + "," + track.orderNum + "," + track.orderPositon + "," + track.blockIndex + "," + track.blockNum + "," + track.createdAt
                                )
                                val albumTrack = track.album
                                if (albumTrack != null) {
                                    val trackId: String =
                                        if (track.dataId <= 0) track.sequenceId else (track.dataId).toString()
                                    val musicRecord: MusicRecord? =
                                        musicPresenter.getMusicRecord(
                                            "" + trackId
                                        )
                                    LogManager.info(
                                        TAG,
                                        "getBatchTracksSuccess-2---musicRecord=$musicRecord"
                                    )
                                    var breakPoint = 0
                                    if (musicRecord != null) {
                                        breakPoint = musicRecord.playbackProgress * 1000
                                    }
                                    val album = MyAlbum(
                                        albumTrack.albumTitle, albumTrack.albumId,
                                        albumTrack.coverUrlMiddle, orderPositionInAlbum, 0,
                                        breakPoint
                                    )
                                    musicPresenter.addAlbum(album)
                                }
                            }
                            initMediaData()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            LogManager.info(TAG, "getBatchTracksSuccess-2---e=$e")
            e.printStackTrace()
        }
    }

    /**
     * Shows the play icon and a network-failure toast when a batch cannot be loaded.
     */
    override fun getBatchTracksFail() {
        LogManager.errorTagged(TAG, "getBatchTracksFail--------网络连接失败")
        switchPlayerView(1)
        Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * Success and failure both continue with musicPresenter.init, so the next step does not depend
     * on the upload outcome.
     */
    override fun uploadMusicRecordSuccess() {
        LogManager.errorTagged(TAG, "上传播放记录成功")
        musicPresenter.init(this)
    }

    override fun uploadMusicRecordFail() {
        LogManager.errorTagged(TAG, "上传播放记录失败")
        musicPresenter?.init(this)
    }

    /**
     * Records are saved locally on a worker thread; an empty list is not saved.
     */
    override fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>) {
        LogManager.errorTagged(TAG, "获取播放记录成功---getMusicRecordList=$musicRecordList")
        if (musicRecordList.size > 0) {
            ThreadPoolManager.getInstance().execute(Runnable {
                musicPresenter.saveRecords(musicRecordList)
            })
        }
    }

    override fun getMusicRecordsFail() {
        LogManager.errorTagged(TAG, "获取播放记录失败")
    }

    /**
     * Rebuilds the album history from the updated records. refreshLocalAlbums requests the tracks
     * with 1, the value that the two-argument getBatchTracksSuccess handles.
     */
    override fun updateLocalAllMusicRecordSuccess() {
        LogManager.errorTagged(TAG, "更新本地播放记录成功")
        refreshLocalAlbums()
    }

    override fun uploadRecommendRecordSuccess() {
        LogManager.errorTagged(TAG, "上传新闻推荐播放记录成功")
    }

    override fun uploadRecommendRecordFail() {
        LogManager.errorTagged(TAG, "上传新闻推荐播放记录失败")
    }

    /**
     * 根据播放记录刷新本地的历史专辑
     */
    private fun refreshLocalAlbums() {
        LogManager.errorTagged(TAG, "refreshLocalMyAlbumDataByMusicRecords----根据播放记录刷新本地的历史专辑")
        // 获取播放记录，更新本地的历史专辑
        ThreadPoolManager.getInstance().execute(Runnable {
            musicRecords = musicPresenter?.getRecords() as MutableList<MusicRecord>
            if (musicRecords != null && musicRecords!!.size > 0) {
                // Ids of 20 or more characters are skipped. For example, ids 12, 34 and a
                // 25-character id give "12,34,". The comma is written after each id that is not
                // last, so a skipped last id leaves a trailing comma. If every id is skipped, an
                // empty ids value is still sent.
                val stringBuilder = StringBuilder()
                for (i in musicRecords!!.indices) {
                    if (i != musicRecords!!.size - 1) {
                        val musicRecord = musicRecords!![i]
                        if (musicRecord.voiceId.length < 20) {
                            stringBuilder.append(musicRecord.voiceId + ",")
                        }
                    } else {
                        val musicRecord = musicRecords!![i]
                        if (musicRecord.voiceId.length < 20) {
                            stringBuilder.append(musicRecord.voiceId)
                        }
                    }
                }
                LogManager.errorTagged(
                    TAG,
                    "refreshLocalMyAlbumDataByMusicRecords----stringBuilder.toString()=$stringBuilder"
                )
                val params: MutableMap<String, String> = HashMap()
                // 批量获取声音的ID，复数直接用逗号分隔
                params["ids"] = stringBuilder.toString()
                musicPresenter?.requestTracks(params, 1)
            }
        })
    }

    /**
     * Delegates to the one-argument getBatchTracksSuccess.
     */
    fun getBatchTracksSuccess2(batchTrackList: BatchTrackList) {
        LogManager.errorTagged(TAG, "getBatchTracksSuccess2-----batchTrackList=$batchTrackList")
        getBatchTracksSuccess(batchTrackList)
    }

    /**
     * Like getBatchTracksSuccess, but it ignores show-only mode. It starts playList at the first
     * track without a local record, or else at the saved position plus one. It then saves that
     * position under GlobalState.playPositionKey and records the album with a trailing 2.
     */
    fun setBatchTracks(trackList: List<Track>) {
        if (trackList.size > 0) {
            var position = 0
            LogManager.errorTagged(
                TAG,
                "getBatchTracksSuccess---position=" + position + ",IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow + ",个数=" + trackList.size
            )
            var pos = VoiceUtils.getSavedPosition()
            LogManager.errorTagged(TAG, "从SP中获取的的position = $pos")
            pos = (pos + 1) % trackList.size
            LogManager.errorTagged(TAG, "getBatchTracksSuccess---处理后的position=$pos")

            //从第一个不在播放记录中的声音开始播放
            for (i in 0 until trackList.size) {
                val track = trackList[i]
                val voiceId: String =
                    if (track.dataId > 0) {
                        track.dataId.toString()
                    } else {
                        track.sequenceId
                    }

                if (musicPresenter.getMusicRecord(voiceId) == null) {
                    //说明该声音不在播放记录中，则定位到该声音去播放
                    pos = i
                    break
                }
            }

            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                .playList(trackList, pos)

            VoiceUtils.savePosition(GlobalState.playPositionKey.toString(), pos)

            val album = trackList[pos].album
            LogManager.errorTagged(TAG, "getBatchTracksSuccess---album=$album")
            if (album != null) {
                //更新本地专辑数据
                val myAlbum = MyAlbum(
                    album.albumTitle,
                    album.albumId,
                    album.coverUrlMiddle,
                    0,
                    2
                )
                musicPresenter?.updateAlbum(myAlbum, 7)
            }
        } else {
            ToastUtil.showShortToast(
                TMapApplication.getAppContext(),
                "当前专辑无数据"
            )
        }
    }

    /**
     * Bus entry for results posted as a MediaOperationResult. It forwards to
     * onPlayOperationResult, so these results also reach the UI thread; code 2 is logged twice.
     */
    @BusUtils.Bus(tag = "media_music_play_operation_result")
    fun onPlayOperationResult2(mediaOperationResult: MediaOperationResult) {
        LogManager.errorTagged(
            TAG,
            "onPlayOperationResult2--------mediaOperationResult=$mediaOperationResult"
        )
        if (mediaOperationResult.code == 2) {
            LogManager.errorTagged(
                TAG,
                "onPlayOperationResult2--------mediaOperationResult=$mediaOperationResult"
            )
        }
        onPlayOperationResult(
            mediaOperationResult.code,
            mediaOperationResult.ob,
            mediaOperationResult.playableModel
        )
    }

    /**
     * Requests the location permissions, then navigates from the current position to a shop or
     * charging station. A logged-out user is sent to phoneLogin instead. The destination needs
     * non-null lat and lng, which are read with !!, and route index 0 is passed to naviToRoute.
     */
    fun youhuiBusinessNavi(youhuiBean: YouhuiBean) {

        // 使用RxPermissions请求权限
        val rxPermissions = RxPermissions(this)  // in Activity
        rxPermissions
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            ) // 请求权限
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(aBoolean: Boolean) {
                    onPermissionGranted(aBoolean)
                }

                //获取权限结果
                fun onPermissionGranted(aBoolean: Boolean) {
                    //上报埋点
                    EventReporter.reportEvent("HP_Navigation_GoHome")
                    EventReporter.reportEvent("HP_DaoHang_DaoJia")
                    if (!UserPrefs.isLogin()) {
                        val intent = Intent(
                            this@NewHomeActivity3,
                            phoneLogin::class.java
                        )
                        startActivity(intent)
                        return
                    }
                    if (youhuiBean != null) {
                        BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
                        val bean: MutableList<SearchAddNewBean> = java.util.ArrayList()
                        var endLat: Double = TalkieLocationManager.latitude
                        var endLon: Double = TalkieLocationManager.longitude
                        bean.add(
                            SearchAddNewBean(
                                "我的位置",
                                "我的位置",
                                endLat,
                                endLon,
                                "",
                                0,
                                false,
                                "输入起点",
                                true,
                                false
                            )
                        )
                        bean.add(
                            SearchAddNewBean(
                                youhuiBean.address,
                                youhuiBean.name,
                                youhuiBean.lat!!,
                                youhuiBean.lng!!,
                                "",
                                2,
                                false,
                                "输入终点",
                                true,
                                false
                            )
                        )
                        naviToRoute(RouteBean(bean, ""), 0)
                    }
                }

                override fun onError(e: Throwable) {
                    // 发生错误
                }

                override fun onComplete() {
                }
            })


    }

    // ========== 刷新附近商家标记 ==========
    private fun refreshNearbyShops() {
        // Rebuilds all shop and charging data. It removes both marker sets, clears the global
        // lists, loads gas stations and car washes, and keeps the first of each as a selected
        // entry with its tip. It then adds a marker per entry, keyed by index, and requests
        // charging stations. The whole body is in one try, so an exception silently skips the
        // remaining steps, including the charge request.
        try {
            isLoadingYouhui = true // 设置加载标志
            LogManager.errorTagged(
                TAG,
                "getNearbyShop " + markerMap.size + " " + chargingMarkers.size
            )
            removeNearbyShopMarkers(markerMap)
            refreshMarkers(chargingMarkers)
            GlobalState.youhuiList.clear()
            GlobalState.youhuiCouponList.clear()
            GlobalState.selectedYouhuiList.clear()
            addressList.clear()

            //加载加油站
            val bean_gas_stations: MutableList<YouhuiBean> = FileUtil.loadGasStations()
            val bean_car_washes: MutableList<YouhuiBean> = FileUtil.loadCarWashes()

            GlobalState.youhuiList.addAll(bean_gas_stations)
            GlobalState.youhuiList.addAll(bean_car_washes)

            //每类的第一个商家加入firstYouhuiList
            if (bean_gas_stations.size > 0) {
                GlobalState.selectedYouhuiList.add(bean_gas_stations.get(0))
                addressList.add(GlobalState.selectedYouhuiList.get(0).tips)
                Log.e(TAG, "youhuiTipsList=1=" + GlobalState.selectedYouhuiList.get(0).name)
            }
            if (bean_car_washes.size > 0) {
                GlobalState.selectedYouhuiList.add(bean_car_washes.get(0))
                addressList.add(bean_car_washes.get(0).tips)
                Log.e(TAG, "youhuiTipsList=2=" + bean_car_washes.get(0).name)
            }

            //加载地图上的商圈
            for (index in GlobalState.youhuiList.indices) {
                val youhuiBean: YouhuiBean = GlobalState.youhuiList.get(index)
                addNearbyShopMarker(youhuiBean, "", index)
            }

            getChargeList()
        } catch (e: Exception) {
        }
    }

    // ========== 添加商圈标记
    private fun addNearbyShopMarker(youhuiBean: YouhuiBean, panhao: String, position: Int) {
        // The title is the shop name that the click listener matches against
        // GlobalState.youhuiList, and the snippet routes taps to the shop branch. The icon is the
        // inflated view showing the name and zhe.
        val markerOptions = MarkerOptions()
            .position(LatLng(youhuiBean.lat, youhuiBean.lng))
            .title(youhuiBean.name)
            .snippet("附近商家")
            .draggable(false) //不可拖拽
        LogManager.errorTagged(
            TAG,
            "addMarker---------YouhuiBean=" + youhuiBean.name
        )
        val `inflate`: View = LayoutInflater.from(this).inflate(R.layout.view_business_info2, null)
        val icon: ImageView = `inflate`.findViewById(R.id.iv_img)
        val name: TextView = `inflate`.findViewById(com.kd.charge.R.id.tv_title)
        val zd: TextView = `inflate`.findViewById(R.id.tv_zd)

        name.text = youhuiBean.name
        zd.text = youhuiBean.zhe

        // 设置图标
        markerOptions.infoWindowEnable(false)
            .setFlat(false) //平贴地图，设置true背面朝向摄像头，设置FALSE正面朝向摄像头
            .icon(BitmapDescriptorFactory.fromView(`inflate`))

        // 添加标记并存储
        val marker = aMap!!.addMarker(markerOptions)
        markerMap.put(position, marker)
        LogManager.errorTagged(
            TAG,
            "addNearbyBusinessMarker===->" + markerMap.size + "   position=" + position
        )
    }

    // ========== 添加充电站标记
    private fun addChargingMarker(youhuiBean: YouhuiBean, position: Int) {
        // Same marker layout as addNearbyShopMarker, but with the charging snippet, so the click
        // listener looks the title up in GlobalState.youhuiCouponList.
        val markerOptions = MarkerOptions()
            .position(LatLng(youhuiBean.lat, youhuiBean.lng))
            .title(youhuiBean.name)
            .snippet("附近充电")
            .draggable(false) //不可拖拽

        LogManager.errorTagged(
            TAG,
            "addMarker---------YouhuiBean=" + youhuiBean.name
        )
        val `inflate`: View = LayoutInflater.from(this).inflate(R.layout.view_business_info2, null)
        val icon: ImageView = `inflate`.findViewById(R.id.iv_img)
        val name: TextView = `inflate`.findViewById(com.kd.charge.R.id.tv_title)
        val zd: TextView = `inflate`.findViewById(R.id.tv_zd)

        name.text = youhuiBean.name
        zd.text = youhuiBean.zhe
        // 设置图标
        markerOptions.infoWindowEnable(false)
            .setFlat(false) //平贴地图，设置true背面朝向摄像头，设置FALSE正面朝向摄像头
            .icon(BitmapDescriptorFactory.fromView(`inflate`))

        // 添加标记并存储
        val marker = aMap!!.addMarker(markerOptions)
        chargingMarkers.put(position, marker)
        LogManager.errorTagged(
            TAG,
            "addNearbyBusinessMarker===->" + chargingMarkers.size + "   position=" + position
        )
    }

    // ========== 清除所有标记 ==========
    private fun removeNearbyShopMarkers(markerMap: HashMap<Int, Marker>?) {
        // Removes each stored marker from the map and then empties the map, so the next refresh
        // starts with no markers; a null map is ignored. refreshMarkers does the same for the
        // charging markers.
        if (markerMap == null) return

        for (position in markerMap.keys) {
            val marker = markerMap.get(position)
            marker!!.remove() // 从地图移除
        }
        markerMap.clear() // 清空存储的标记点
    }

    // ========== 清除所有标记 ==========
    private fun refreshMarkers(markerMap: HashMap<Int, Marker>?) {
        if (markerMap == null) return

        for (position in markerMap.keys) {
            val marker = markerMap.get(position)
            marker!!.remove() // 从地图移除
        }
        markerMap.clear() // 清空存储的标记点
    }

    private var currentYouhuiBean: YouhuiBean? = null
    private var lastActionTime: Long = 0
    private var actionCount: Int = 0
    private var isRequestingChargeList: Boolean = false
    private var searchAddNew: ISearchAddNew? = null
    private var canScreenshot: Boolean = false
    private var isInitialized: Boolean = false
    /**
     * Collects the tip of the first charging station of each answer; getChargeList places these
     * tips at the front of the marquee list.
     */
    private val tipsList: MutableList<String> = ArrayList()
    /**
     * Index of the tip shown by flipRecommendedContent; it wraps to 0 after the last entry.
     */
    private var recommendIndex: Int = 0

    // Loads charging stations within 3 km, adds them to the map and feeds them into the marquee.
    private fun getChargeList() {
        val timestamp = "" + System.currentTimeMillis()
        val lat = "" + TalkieLocationManager.latitude
        val lng = "" + TalkieLocationManager.longitude
        val map = HashMap<String, String>()
        map["platformCode"] = AppConfig.merchantId
        map["timestamp"] = timestamp + ""
        // The location is sent as "longitude,latitude".
        map["location"] = "$lng,$lat"
        map["distance"] = "3"
        map["pageNo"] = "0"
        map["pageSize"] = "20"
        // The signature is computed over the six entries before "sig" is added, so it does not
        // cover itself. Only the signature is taken from this map; the same values are passed
        // again as separate arguments below.
        val sig: String = com.alvevex.tmap.netutils.NetworkUtils2.signWithSecret(map)
        map["sig"] = sig
        MultiFieldApi.postWithCounts(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String?) {
                LogManager.errorTagged(TAG, "geChargetList==onSuccess=youhuiTipsList==$result")
                isRequestingChargeList = false
                try {
                    val jsonObject = JSONObject(result)
                    // Only ret 0 is processed; any other value is ignored, and nothing else is
                    // changed.
                    if (jsonObject.optInt("ret") == 0) {
                        val data = jsonObject.getJSONObject("data")
                        val chargeListBean =
                            JsonUtil.fromJson(data.toString(), ChargeListBean::class.java) as ChargeListBean
                        if (chargeListBean.stationInfos != null) {
                            if (chargeListBean.stationInfos.size > 0) {
                                // The fee text depends on alternateFeeRemark. When it equals "--",
                                // tips and zhe are built from directFeeRemark with one prefix;
                                // otherwise they are built from alternateFeeRemark with another.
                                val youhuiBean = YouhuiBean()
                                youhuiBean.name = chargeListBean.stationInfos[0].stationName
                                youhuiBean.address = chargeListBean.stationInfos[0].address
                                youhuiBean.type = 3
                                youhuiBean.phone = ""
                                youhuiBean.img = ""
                                youhuiBean.lat = chargeListBean.stationInfos[0].stationLat
                                youhuiBean.lng = chargeListBean.stationInfos[0].stationLng
                                if ("--" == chargeListBean.stationInfos[0].alternateFeeRemark) {
                                    youhuiBean.tips = chargeListBean.stationInfos[0].stationName +
                                            ",\u5feb\u5145" + chargeListBean.stationInfos[0].directFeeRemark + "\u5143"
                                    youhuiBean.zhe =
                                        "\u5feb\u5145" + chargeListBean.stationInfos[0].directFeeRemark + "\u5143"
                                } else {
                                    youhuiBean.tips = chargeListBean.stationInfos[0].stationName +
                                            ",\u6162\u5145" + chargeListBean.stationInfos[0].alternateFeeRemark + "\u5143"
                                    youhuiBean.zhe =
                                        "\u6162\u5145" + chargeListBean.stationInfos[0].alternateFeeRemark + "\u5143"
                                }
                                youhuiBean.typeStr1 = "\u5145\u7535\u7ad9"
                                youhuiBean.typeStr2 = "\u5145\u7535\u7ad9"
                                youhuiBean.chargeInfoBean = chargeListBean.stationInfos[0]
                                Log.e(
                                    TAG,
                                    "youhuiTipsList==" + chargeListBean.stationInfos[0].stationName +
                                            " tipsList=" + tipsList.size + " "
                                )
                                tipsList.add(youhuiBean.tips)
                                GlobalState.selectedYouhuiList.add(youhuiBean)
                            }
                            // Every station, including the first, gets a map marker and goes into
                            // GlobalState.youhuiCouponList, with its list index passed to
                            // addYouhuiMarker. Only the first also goes into tipsList and
                            // youhuiTipBeans. An empty list makes 0..-1 an empty range: no
                            // markers, but the marquee is still rebuilt.
                            for (i in 0..chargeListBean.stationInfos.size - 1) {
                                val youhuiBean = YouhuiBean()
                                youhuiBean.name = chargeListBean.stationInfos[i].stationName
                                youhuiBean.address = chargeListBean.stationInfos[i].address
                                youhuiBean.type = 3
                                youhuiBean.phone = ""
                                youhuiBean.img = ""
                                youhuiBean.lat = chargeListBean.stationInfos[i].stationLat
                                youhuiBean.lng = chargeListBean.stationInfos[i].stationLng
                                if ("--" == chargeListBean.stationInfos[i].alternateFeeRemark) {
                                    youhuiBean.tips = chargeListBean.stationInfos[i].stationName +
                                            ",\u5feb\u5145" + chargeListBean.stationInfos[i].directFeeRemark + "\u5143"
                                    youhuiBean.zhe =
                                        "\u5feb\u5145" + chargeListBean.stationInfos[i].directFeeRemark + "\u5143"
                                } else {
                                    youhuiBean.tips = chargeListBean.stationInfos[i].stationName +
                                            ",\u6162\u5145" + chargeListBean.stationInfos[i].alternateFeeRemark + "\u5143"
                                    youhuiBean.zhe =
                                        "\u6162\u5145" + chargeListBean.stationInfos[i].alternateFeeRemark + "\u5143"
                                }
                                youhuiBean.typeStr1 = "\u5145\u7535\u7ad9"
                                youhuiBean.typeStr2 = "\u5145\u7535\u7ad9"
                                youhuiBean.chargeInfoBean = chargeListBean.stationInfos[i]
                                GlobalState.youhuiCouponList.add(youhuiBean)
                                addChargingMarker(youhuiBean, i)
                            }
                            // Rebuilds the marquee with GlobalState.mRecommendedContentNavi first
                            // and then tipsList inserted at index 0. With tips [A] and entries [x,
                            // y], the result is [A, x, y]. The marquee flips every 5000 ms.
                            GlobalState.mRecommendedContents.clear()
                            GlobalState.mRecommendedContents.addAll(GlobalState.mRecommendedContentNavi)
                            GlobalState.mRecommendedContents.addAll(0, tipsList)
                            val marqueeFactory = SimpleMF<String>(this@NewHomeActivity3)
                            marqueeFactory.setData(GlobalState.mRecommendedContents)
                            Log.e(TAG, "mRecommendedContents==" + GlobalState.mRecommendedContents)
                            (findViewById<View>(R.id.newhome_yan_mv) as SimpleMarqueeView<String>)
                                .setMarqueeFactory(marqueeFactory)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setChangeBgWithChild(true)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setFlipInterval(5000)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).startFlipping()
                        }
                    }
                } catch (e: Exception) {
                    isRequestingChargeList = false
                    Log.e(TAG, "youhuiTipsList==$e")
                    e.printStackTrace()
                }
            }

            override fun onFault(errorMsg: String?) {
                isRequestingChargeList = false
                LogManager.errorTagged(TAG, "onFault=youhuiTipsList=$errorMsg")
            }

            override fun onError(errorCode: Int) {
                isRequestingChargeList = false
                LogManager.errorTagged(TAG, "onError=youhuiTipsList=$errorCode")
            }
        }), AppConfig.merchantId, timestamp + "", sig, "$lng,$lat", 3, 0, 20)
    }

    /**
     * Moves the tip index one step and writes that tip into tv_yh_info while keeping rl_yan_yh
     * hidden. It then schedules message 1 on the handler field in 5000 ms. It acts only while the
     * list has entries and the voice button is visible, and msgType is only logged. With three
     * entries, the index runs 0, 1, 2, 0.
     */
    private fun flipRecommendedContent(msgType: Int) {
        Log.e(TAG, "msgType==" + msgType + " " + System.currentTimeMillis())
        try {
            if (GlobalState.mRecommendedContents.size > 0
                && findViewById<ImageView>(R.id.iv_ble_connect).visibility == View.VISIBLE
            ) {
                if (recommendIndex != -1 && recommendIndex != GlobalState.mRecommendedContents.size - 1) {
                    recommendIndex++
                } else {
                    recommendIndex = 0
                }
                if (recommendIndex < GlobalState.mRecommendedContents.size) {
                    findViewById<TextView>(R.id.tv_yh_info).text = GlobalState.mRecommendedContents[recommendIndex]
                    findViewById<RelativeLayout>(R.id.rl_yan_yh).visibility = View.GONE
                }
            }
            handler?.sendEmptyMessageDelayed(1, 5000L)
        } catch (e: Exception) {
        }
    }

    /**
     * The destination is the last route entry. The start is updated only from a positive stored
     * position; otherwise the earlier start is reused, and if none was ever set, a toast is shown
     * instead of navigating.
     */
    private fun naviToRoute(routeBean: RouteBean, routeIndex: Int) {
        val searchAddNewBean = routeBean.searchAddNewBeanList.last()
        val poi = Poi(searchAddNewBean.title, LatLng(searchAddNewBean.lat, searchAddNewBean.lng), "")
        if (TalkieLocationManager.latitude > 0.0 && TalkieLocationManager.longitude > 0.0) {
            startNaviLatLng = NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        }
        endNaviLatLng = NaviLatLng(searchAddNewBean.lat, searchAddNewBean.lng)
        if (::startNaviLatLng.isInitialized) {
            NaviLauncher.launch(
                searchAddNewBean.title, startNaviLatLng, endNaviLatLng, null, poi, this, routeIndex, ""
            )
        } else {
            ToastUtils.showShort("\u7b49\u5f85\u5b9a\u4f4d\u6570\u636e")
        }
    }

    fun setYouhuiInfo(youhuiBean: YouhuiBean) {
        findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_yh_name).text = youhuiBean.name
        findViewById<TextView>(R.id.tv_yh_zhe).text = youhuiBean.zhe
        val distance = VoiceUtils.calculateDistance(
            LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
            LatLng(youhuiBean.lat, youhuiBean.lng)
        )
        if (distance > 1000) {
            val km = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(distance / 1000.0)
            val parseDouble = km.toDouble()
            findViewById<TextView>(R.id.tv_yh_distance).text = "\u8ddd\u6b64" + parseDouble + "\u516c\u91cc "
        } else {
            findViewById<TextView>(R.id.tv_yh_distance).text = "\u8ddd\u6b64" + distance + "\u7c73"
        }
        findViewById<TextView>(R.id.tv_yh_address).text = youhuiBean.address
        findViewById<TextView>(R.id.tv_yh_type).text = youhuiBean.typeStr1
        findViewById<TextView>(R.id.tv_yh_type2).text = youhuiBean.typeStr2
        Log.e(TAG, "getPhone==" + youhuiBean.phone)
        if (!TextUtils.isEmpty(youhuiBean.phone)) {
            findViewById<TextView>(R.id.tv_yh_yuyue).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_yh_yuyue).visibility = View.GONE
        }
        currentYouhuiBean = youhuiBean
        selectYouhuiBean = youhuiBean
    }

    /**
     * Bus entry that starts navigation, through youhuiBusinessNavi, to a fixed merchant built
     * here.
     */
    @BusUtils.Bus(tag = "test_youhui")
    fun testYouhui() {
        val youhuiBean = YouhuiBean()
        youhuiBean.address = "示例省示例市示例路1号"
        youhuiBean.name = "测试商家"
        youhuiBean.lat = 22.757292472270816
        youhuiBean.lng = 113.82699211160403
        youhuiBusinessNavi(youhuiBean)
    }

    /**
     * Sets up the WeChat send state with a fixed contact name, closes the voice dialog and opens
     * WechatDialogSendTip. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
     * application context rather than an activity.
     */
    fun testYouhuiYuyue() {
        GlobalState.activeSendWxName = "测试商家"
        BusUtils.post("closeDialogAsr")
        VoiceUtils.resetVoice()
        GlobalState.wechatSendMode = 2
        WechatUtils.searchText = GlobalState.activeSendWxName
        GlobalState.lastWxName = GlobalState.activeSendWxName
        GlobalState.currentWxName = GlobalState.activeSendWxName
        LogManager.errorTagged(TAG, "activeSendtWxName==" + GlobalState.activeSendWxName + " " + WechatUtils.searchText)
        val intent = Intent(TMapApplication.getAppContext(), WechatDialogSendTip::class.java)
        intent.putExtra("wechatItem", GlobalState.activeSendWxName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        TMapApplication.getAppContext().startActivity(intent)
    }

    /**
     * Requests a map screenshot only while canScreenshot is true; AMap delivers the result to
     * onMapScreenShot(Bitmap?).
     */
    fun screenshot() {
        if (canScreenshot) {
            LogManager.errorTagged(TAG, "\u622a\u56fe\u9996\u9875")
            try {
                if (aMap != null) {
                    aMap!!.getMapScreenShot(this)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Composes the map bitmap with the page layout, saves it, notifies the media scanner and
     * stores the path in GlobalState.sharePicPath, then stops speech and posts "enquire_tips" with
     * 37. A failed save is swallowed: the old path stays, but the event is still posted. If
     * composition returns null, an error is spoken instead.
     */
    override fun onMapScreenShot(bitmap: Bitmap?) {
        Log.e(TAG, "\u622a\u56fe")
        GlobalState.screenshotBitmap = ScreenshotUtils.compose(
            bitmap,
            findViewById<RelativeLayout>(R.id.rl_home_main),
            mapView!!,
            *arrayOf<View>(
                findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView),
                findViewById(R.id.layout_new_home_music_player)
            )
        )
        if (GlobalState.screenshotBitmap != null) {
            try {
                val fileStr = com.cjt2325.cameralibrary.util.MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap)
                val uri = Uri.fromFile(File(fileStr))
                val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                intent.data = uri
                sendBroadcast(intent)
                Log.e(TAG, "\u622a\u56fe\u4fdd\u5b58\u5730\u5740 fileStr==$fileStr")
                GlobalState.sharePicPath = fileStr + ""
            } catch (e: Exception) {
            }
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 37)
        } else {
            TtsManager.getInstance(TMapApplication.getAppContext())
                .playWithId("\u622a\u56fe\u5931\u8d25,\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u622a\u56fe", "", false)
        }
    }

    /**
     * Shows TalkieLocationManager.restrictionInfo when the "traffice_restriction" event arrives;
     * an empty value keeps the old text.
     */
    @BusUtils.Bus(tag = "traffice_restriction")
    fun trafficeRestriction() {
        if (!TextUtils.isEmpty(TalkieLocationManager.restrictionInfo)) {
            findViewById<TextView>(R.id.tv_xx_content).text = TalkieLocationManager.restrictionInfo
        }
    }

    /**
     * The cruise-mode and navigation callbacks from here down to onGetNavigationText only log.
     */
    override fun onUpdateTrafficFacility(infos: Array<AMapNaviTrafficFacilityInfo>?) {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onUpdateTrafficFacility==$infos")
    }

    override fun onUpdateAimlessModeElecCameraInfo(infos: Array<AMapNaviTrafficFacilityInfo>?) {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onUpdateAimlessModeElecCameraInfo==$infos")
    }

    override fun onInitNaviFailure() {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onInitNaviFailure==")
    }

    override fun onInitNaviSuccess() {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onInitNaviSuccess==")
    }

    override fun onStartNavi(type: Int) {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onStartNavi==$type")
    }

    override fun onLocationChange(location: AMapNaviLocation?) {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onLocationChange==$location")
    }

    override fun onGetNavigationText(type: Int, text: String?) {
        Log.e(TAG, "巡航模式=onGetNavigationText=str2=$text")
    }

    /**
     * Speaks cruise guidance only when all of these hold: the voice assistant is in its wake-off
     * state, the activity is neither finishing nor destroyed, cruise mode is on in preferences, no
     * point call is active, and the floating voice button is not recording.
     */
    override fun onGetNavigationText(s: String?) {
        Log.e(TAG, "巡航模式=onGetNavigationText=str1=$s")
        // When GlobalState.isNaving is true, no guidance is ever spoken from this callback.
        if (!GlobalState.isNaving) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF && !isFinishing && PreferenceStore.getBoolean(
                    "aimless_mode",
                    false
                ) && !isDestroyed && !TalkieLocationManager.isPointCalling
                && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING
            ) {
                TtsManager.getInstance(
                    TMapApplication.getAppContext()
                ).playWithId(s, "finish_bad_feedback",true);
            }
        }
    }

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {
        Log.e(TAG, "巡航模式=updateAimlessModeStatistics==$aimLessModeStat")
    }

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {
        Log.e(TAG, "巡航模式=updateAimlessModeCongestionInfo==$aimLessModeCongestionInfo")
    }

    /**
     * The crossing, lane, route and guidance callbacks of AMapNaviListener have empty bodies, so
     * they have no effect on this screen.
     */
    override fun hideCross() {
    }

    override fun showCross(cross: AMapNaviCross?) {
    }

    override fun showModeCross(modelCross: AMapModelCross?) {
    }

    override fun hideModeCross() {
    }

    override fun showLaneInfo(laneInfos: Array<out AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {
    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {
    }

    override fun hideLaneInfo() {
    }

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {
    }

    override fun onCalculateRouteFailure(errorInfo: Int) {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    override fun onArrivedWayPoint(wayId: Int) {
    }

    override fun onGpsOpenStatus(enabled: Boolean) {
    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
    }

    override fun updateCameraInfo(cameraInfos: Array<out AMapNaviCameraInfo>?) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onArriveDestination() {
    }

    override fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteFailure(routeResult: AMapCalcRouteResult?) {
    }

    override fun notifyParallelRoad(parallelRoadType: Int) {
    }

    override fun OnUpdateTrafficFacility(info: AMapNaviTrafficFacilityInfo?) {
    }

    override fun OnUpdateTrafficFacility(infos: Array<out AMapNaviTrafficFacilityInfo>?) {
    }

    override fun updateIntervalCameraInfo(
        startCameraInfo: AMapNaviCameraInfo?,
        endCameraInfo: AMapNaviCameraInfo?,
        status: Int
    ) {
    }

    override fun onServiceAreaUpdate(serviceAreaInfos: Array<out AMapServiceAreaInfo>?) {
    }

    override fun onNaviRouteNotify(notifyData: AMapNaviRouteNotifyData?) {
    }

    override fun onGpsSignalWeak(isWeak: Boolean) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun onPlayRing(type: Int) {
    }

    /**
     * The geocoding, search and remaining presenter results from here on have empty bodies and are
     * ignored on this screen.
     */
    override fun reGeoCodeSuccess(result: RegeocodeResult) {
    }

    override fun reGeoCodeFail(code: Int) {
    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {
    }

    /**
     * Not reached for map touches, because initMap replaces this listener with a lambda.
     */
    override fun onTouch(motionEvent: MotionEvent?) {
    }

    /**
     * The two-argument screenshot callback is empty; the one-argument version does the work.
     */
    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    override fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList) {
    }

    override fun poiSearchNearBySuccess(result: PoiResult) {
    }

    override fun poiSearchNearByFail(code: Int) {
    }

    override fun repeatedAddressSuccess(isCollect: Boolean) {
    }

    override fun getCarH5Success(data: Boolean) {
    }

    override fun repeatedAddressFail() {
    }

    override fun getProvincesSuccess(province: Province) {
    }

    override fun getProvincesFail() {
    }

    override fun getWyyTrackDetailSuccess(
        trackList: List<Track>,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {
    }

    override fun getBatchTracksFail(ob: Any) {
    }

    override fun getRadiosSuccess(radioList: RadioList) {
    }

    override fun getProgramSuccess(programList: ProgramList) {
    }

    override fun getSchedulesSuccess(scheduleList: ScheduleList) {
    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {
    }

    override fun getRecommendAlumFail(code: Int) {
    }

    override fun getPopAdvSuccess(advResponseBean: AdvResponseBean) {
    }

    override fun getPopAdvFail(code: Int) {
    }

    override fun onPlayStatus(code: Int) {
    }

    override fun getIconSuccess(linkUrl: String, imgUrl: String) {
    }

    override fun getIconFail(code: Int) {
    }

    override fun getRecommendFail(code: Int) {
    }

    private fun applyMode(mode: Int) {

    }

    private fun initViews(view: View) {

    }

    override fun getUserInfoSuccess(userInfo: UserInfo) {
    }

    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {
    }

    override fun addAddressSuccess() {
    }

    override fun getColAddSuccess(TagId: Int, addressListNew: MutableList<AddressBeanNew>) {
    }

    override fun addAddressFail() {
    }

    override fun getApprovedSuccess(rs: Int) {
    }

    override fun getApprovedFail(msg: String) {
    }

    override fun trafficRestrictionSuccess(trafficRestrictionBean: TrafficRestrictionBean) {
    }

    override fun trafficRestrictionFail(code: Int) {
    }

    override fun createOrderSuccess(orderPayInfoBean: OrderPayInfoBean) {
    }

    override fun createOrderFail(code: String) {
    }

    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
    }

    override fun getSearchHisFail(error: String) {
    }

    override fun clearSearchHisSuccess() {
    }

    override fun getTypeShopSuccess(responseBean: List<ShopTypeInfoBean>) {
    }

    override fun getTypeShopFail(code: Int) {
    }

    override fun getHomeRecommendSuccess(shopMemberBean: ShopMemberBean) {
    }

    override fun getHomeRecommendFail(code: Int) {
    }

    override fun getHomeDataFail(code: Int) {
    }

    override fun getShopDetailSuccess(shopMemberBean: ShopDetailBean) {
    }

    override fun getShopDetailFail(code: Int) {
    }

    override fun getUserInfoFail(code: Int) {
    }

    override fun getOssTokenSuccess(userResponseBean: UserResponseBean) {
    }

    override fun getOssTokenFail(code: Int) {
    }

    override fun getMemberCardDetailSuccess(shopMemberBean: ShopMemberDetailBean) {
    }

    override fun getMemberCardDetailFail(code: Int) {
    }

    override fun getRightsAllSuccess(busRightsBean: MutableList<BusRightsBean>) {
    }
    override fun getRightsAllFail(code: Int) {
    }

    override fun findActivityInfoSuccess(findActivityInfoBean: FindActivityInfoBean) {
    }

    override fun findActivityInfoFail(code: Int) {
    }

    override fun getMarqueeSuccess(marqueeContents: List<MarqueeContent>) {
    }

    override fun getMarqueeFail(code: Int) {
    }

    /**
     * Annotated as a bus receiver as well as a presenter callback, and both paths end in this
     * empty body.
     */
    @BusUtils.Bus(tag = "get_cooperation_company_list_success")
    override fun getCooperationCompanyListSuccess(cooperationCompanyList: List<CooperationCompanyBean>) {
    }

    @BusUtils.Bus(tag = "get_cooperation_company_list_fail")
    override fun getCooperationCompanyListFail(code: Int) {
    }

    fun marqueenWechat(mList: ArrayList<String>) {

    }

    override fun getNearbyMerchantsFail(msg: String) {
    }
}
