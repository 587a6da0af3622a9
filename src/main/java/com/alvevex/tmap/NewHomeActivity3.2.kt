package com.alvevex.tmap

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
import com.alvevex.tmap.Music.base.MusicRepository
import com.alvevex.tmap.api2.LoginHelper
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.mediaplayer.MediaPlayerManager
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.mediaplayer.button.MediaBrowserController
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.presenter.AdvPresenter
import com.alvevex.tmap.presenter.MapPresenter
import com.alvevex.tmap.presenter.UserPresenter
import com.alvevex.tmap.utils.BlePermissionUtils
import com.alvevex.tmap.utils.BleConnectionManager
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.DensityUtils2
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.ServiceUtils
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.AimlessActivity
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager
import com.alvevex.tmap.view.activity.newhome.mt.CoordinatorScrollview
import com.alvevex.tmap.view.custom.MapContainer2
import java.util.concurrent.TimeUnit

// NewHomeActivity3 home screen: map setup, startup data loading,
// map and marker click handling, and the layout toggles for the map panel.
// Members used here and declared in other parts of the class:
// val screenHeight: Int
// fun setYouhuiInfo(youhuiBean: YouhuiBean)
// fun setBannerData(banners: List<Banner>)
// fun setTestBanner()
// fun getRecommendedListDataFromSP(): List<RecommendedContentBean>
// fun showRecommendedContent(list: List<RecommendedContentBean>)
// fun initData2()
// fun startBleService(type: Int)
class NewHomeActivity3 : AppCompatActivity(), AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
    AMapNaviListener, AimlessModeListener, IAdvView, IMapQueryView, IUserView,
    SearchAddNewView, MusicCallback, PlayerCallback {

    private lateinit var myLocationStyle: MyLocationStyle
    private var mapView: MapView? = null
    private lateinit var aMap: AMap

    // 地图面板是否已展开
    private var cameraLocked = false

    private lateinit var mapPresenter: IMap
    private lateinit var advPresenter: IAdvPresenter
    private lateinit var musicPresenter: MusicPresenter
    private lateinit var userPresenter: IUserPresenter
    private lateinit var searchPresenter: ISearchAddNew

    private lateinit var myMediaBrowserController: MediaBrowserController


    private lateinit var uiSettings: UiSettings

    private var hasNoRefreshMediaData = false // 是否需要刷新媒体数据

    /**
     * 0 means no map click has happened yet.
     */
    var lastClickTime: Long = 0L

    private var zoomLevel: Float = 13f


    private val TAG = NewHomeActivity3::class.java.name.toString()


    private lateinit var aMapNavi: AMapNavi


    private fun initMap() {
        // mapView must be set before this runs, or the !! throws.
        aMap = mapView!!.map
        // Uses the application context, so the navigation instance does not hold this activity.
        aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())
        aMapNavi.addAimlessModeListener(this)
        aMapNavi.addAMapNaviListener(this)

        mapView!!.map.mapType = AMap.MAP_TYPE_NORMAL
        mapView!!.map.isTrafficEnabled = false // 实时交通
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
        myLocationStyle.interval(5000)
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        mapView!!.map.myLocationStyle = myLocationStyle
        mapView!!.map.isMyLocationEnabled = true
        myLocationStyle.showMyLocation(false) //不显示定位蓝点
        // zoomLevel is also the zoom used by both location buttons.
        zoomLevel = 18f
        mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
        mapView!!.map.setOnMapTouchListener(this)
        mapView!!.map.setOnCameraChangeListener(this);
        mapView!!.map.setOnMyLocationChangeListener(this)

        mapView!!.map.setOnMapTouchListener { event ->

            if (!GlobalState.isInteractionTimeLocked) {
                GlobalState.lastTouchTime = System.currentTimeMillis()
            }

        }

        // 地图的点击事件
        mapView!!.map.setOnMapClickListener { latLng ->

            if (!GlobalState.isInteractionTimeLocked) {
                GlobalState.lastTouchTime = System.currentTimeMillis()
            }
            LogManager.errorTagged(TAG, "点击地图---------------")

            // 如果未登录，跳到登录界面
            if (!UserPrefs.isLogin()) {
                val intent = Intent(this, phoneLogin::class.java)
                startActivity(intent)
            } else {
                // 防侦点，最多2秒钟点一次
                val currentTime = System.currentTimeMillis()
                // The first click always passes because lastClickTime starts at 0. lastClickTime
                // is updated even when a click is ignored, so taps at 0 ms, 1500 ms and 3000 ms
                // open the map page only once: each gap is 1500 ms, which is not over 2000.
                if (lastClickTime == 0L || currentTime - lastClickTime > 2000) {
                    EventReporter.reportEvent("HP_DiTu")
                    // 进入地图页面
                    val intent = Intent(this, AimlessActivity::class.java)
                    startActivity(intent)
                }
                lastClickTime = currentTime
            }
        }


        mapView!!.map.setOnMarkerClickListener { marker ->

            if (!GlobalState.isInteractionTimeLocked) {
                GlobalState.lastTouchTime = System.currentTimeMillis()
            }

            LogManager.errorTagged(
                TAG, "initMap ----onMarkerClick---" + marker.id + " " + marker.snippet
            )

            // Appending "" turns a null snippet into the text "null", so the comparison never
            // throws. Markers without either snippet fall through to false.
            if ("附近商家".equals(marker.snippet + "")) {

                // 如果未登录，跳到登录界面
                if (!UserPrefs.isLogin()) {
                    ServiceUtils.goLogin(this)
                } else {


                    // Every coupon whose name equals the marker title is applied. With duplicate
                    // names, the last match in the list is the one left shown. Types other than 1
                    // and 2 are ignored here.
                    GlobalState.nearbyMerchantCoupons.forEach {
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
                // Returning true marks the click as handled. Other markers return false and are
                // left to the map's default marker handling.
                true
            } else if ("附近充电".equals(marker.snippet + "")) {

                // 如果未登录，跳到登录界面
                if (!UserPrefs.isLogin()) {
                    ServiceUtils.goLogin(this)
                } else {
                    GlobalState.nearbyChargingCoupons.forEach {
                        // Only type 3 entries from the charging list are applied.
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
        val recommendedContentBeans = getRecommendedListDataFromSP()
        // Cached recommendations are shown only when the list is non-null and non-empty.
        if (recommendedContentBeans != null && recommendedContentBeans.size > 0) {
            showRecommendedContent(recommendedContentBeans)
        }

        // Only a non-empty group id replaces the layout's text.
        if (!TextUtils.isEmpty(TalkieLocationManager.groupIdThree)) {
            findViewById<TextView>(R.id.tv_xx_content).setText(TalkieLocationManager.groupIdThree)
        }

        // Any playback still held by the music presenter is stopped and reset at startup.
        musicPresenter.stop()
        musicPresenter.reset()

        // Both register flags are cleared each time the home screen initializes.
        GlobalState.isRegisterChecked = false
        GlobalState.isRegisterSuccess = false

        // 获取已绑定设备的 MAC 地址
        val bindedMac: String = PreferenceStore.getString2("bleMac", "")
        val hasBlePermission: Boolean = BlePermissionUtils.hasBlePermission(this@NewHomeActivity3)

        LogManager.errorTagged(
            TAG, "--------------bindedMac=" + bindedMac + ",hasBlePermission=" + hasBlePermission
        )
        // 如果有蓝牙权限并且有已绑定设备
        if (hasBlePermission && !TextUtils.isEmpty(bindedMac)) {
            startBleService(1)
        }

        MediaPlayerManager.getInstance().addPlayerCallback(this)

        initData2()

        hasNoRefreshMediaData = false//是否需要刷新媒体数据

        //绑定媒体按钮控制器，用于控制媒体Button
        myMediaBrowserController = MediaBrowserController()
        myMediaBrowserController.bindActivity(this)
        myMediaBrowserController.connect()

        // The state update is posted 500 ms after connect() is requested rather than immediately.
        ThreadPoolManager.getInstance().scheduleDelayed(
            { updateMediaButtonState() }, 500, TimeUnit.MILLISECONDS
        )

        XfyVoiceManager.getInstance(TMapApplication.getAppContext())
            .playAsrTone(TMapApplication.getAppContext(), 5, null)

        // 判断蓝牙音频设备连接状态
        var isAudioConnected = BleConnectionManager.getInstance().isAudioDeviceConnected()
        Log.e(TAG, "getConnectedBtStateDevice=蓝牙已连接=$isAudioConnected")
        // isSyncing reflects only the audio connection state at the time of this check.
        GlobalState.isSyncing = isAudioConnected


        // 显示缓存的首页Banner
        var bannerJson = PreferenceStore.getString2("home_banner", "")
        // A missing or unparseable cache leaves the banner untouched. setTestBanner at the end
        // still runs.
        if (!TextUtils.isEmpty(bannerJson)) {
            try {
                val bannerList: List<Banner> =
                    Gson().fromJson(bannerJson, object : TypeToken<MutableList<Banner>>() {}.type)
                setBannerData(bannerList)
            } catch (e: Exception) {
                // 缓存数据无法解析时忽略
            }
        }

        // Posted so the height is read after layout. Read earlier, the title height would still be
        // 0.
        findViewById<LinearLayout>(R.id.titleLinerLayout).post {
            // 测量布局，同步设置最大的滑动距离
            var titleHeight = findViewById<LinearLayout>(R.id.titleLinerLayout).height
            findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView).setMaxScrollY(titleHeight)
        }

        findViewById<LinearLayout>(R.id.ll_overview).setOnClickListener { view ->
            // 展开或收起地图
            if (!cameraLocked) {
                cameraLocked = true
                val mapLayoutParams: ViewGroup.LayoutParams =
                    findViewById<MapContainer2>(R.id.mapcon_home).layoutParams
                // Expanded height is the screen height minus 74 dp. For example, 2400 px at
                // density 3 gives 2400 - 222 = 2178 px.
                mapLayoutParams.height = screenHeight - DensityUtils2.dp2px(74f, this)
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
                // Collapsed height is 200 dp, which is 600 px at density 3.
                mapLayoutParams.height = DensityUtils2.dp2px(200f, this)
                // 默认200
                findViewById<MapContainer2>(R.id.mapcon_home).layoutParams = mapLayoutParams
                findViewById<LinearLayout>(R.id.ll_centre).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_table_page).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_btm).visibility = View.VISIBLE
                // cl_map_shop stays hidden in both states.
                findViewById<ConstraintLayout>(R.id.cl_map_shop).visibility = View.GONE
                // 发送显示状态事件
                BusUtils.post("main_btn_display")
            }
        }

        findViewById<LinearLayout>(R.id.ll_overview2).setOnClickListener {
            // This button always expands, to the full screen height. Setting cameraLocked here
            // makes the next ll_overview click collapse the panel.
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
            // Both coordinates must exceed 1. While they are still 0 there is no location yet, so
            // the button does nothing.
            if (TalkieLocationManager.latitude>1&&TalkieLocationManager.longitude>1){
                val latlng = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                // Jumps without animation at the current zoomLevel, which is 18 once initMap has
                // run.
                mapView!!.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomLevel))
            }
        }

        findViewById<ImageView>(R.id.iv_location2).setOnClickListener {
            if (TalkieLocationManager.latitude>1&&TalkieLocationManager.longitude>1){
                val latlng = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                mapView!!.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomLevel))
            }
        }

        setTestBanner()

    }

    //更新媒体按钮的状态
    private fun updateMediaButtonState() {
        BusUtils.post("media_button_update_state", 3)
    }

}
