package com.alvevex.tmap

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.media.AudioManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.google.gson.Gson
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.api2.BuriedPointApi
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.BannerTestBean
import com.alvevex.tmap.bean.BuriedPointDataBean
import com.alvevex.tmap.bean.ScanResult
import com.alvevex.tmap.constants.Constants
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.mediaplayer.button.MediaBrowserController
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.netutils.subscriber.ResponseSubscriber
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.utils.YTUserInfo
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity
import com.alvevex.tmap.voice.tip.TtsManager
import de.hdodenhof.circleimageview.CircleImageView
import rx.Subscriber

class NewHomeActivity3 : AppCompatActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
        AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener,
        AimlessModeListener, IAdvView, IMapQueryView, IUserView, SearchAddNewView,
        MusicCallback, PlayerCallback {

    private val bannerTestList: List<BannerTestBean> = arrayListOf()
    //天气请求标示
    private var isGetWeatherLive = false
    private var isGetBanner = false

    private var mapView: MapView? = null

    private var aMap: AMap? = null
    private lateinit var mapPresenter: IMap
    private lateinit var userPresenter: IUserPresenter
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private lateinit var myMediaBrowserController: MediaBrowserController
    var screenPoint: Point? = null

    private var bleStateConnected = 0//已连接
    private var bleStateIdle = 1//空闲状态
    private var bleStateDisconnected = 2//未连接

    private var isMapReady = false
    var locationMarker: Marker? = null
    private var isMapReady2 = false
    private val TAG = NewHomeActivity3::class.java.name.toString()
    private var zoomLevel = 13f
    //定位点Marker的标题
    private val locationMarkerFlag: String = "myLocation"

    fun uploadBuriedPointData() {
        // Upload runs only for a logged-in user with at least one record. Records are cleared on
        // success and kept after a failure for a later upload.
        if (YTUserInfo.isLogin() && BuriedPointDao.getBuriedPointList() != null) {
            Log.i("BuriedPointDao==", "" + BuriedPointDao.getBuriedPointList().size)
            if (BuriedPointDao.getBuriedPointList().size > 0) {
                val buriedPointDataBean = BuriedPointDataBean()
                buriedPointDataBean.buriedPointDtoList = BuriedPointDao.getBuriedPointList()
                BuriedPointApi.uploadBuriedPoint(buriedPointDataBean, ResponseSubscriber(RecordsCallback()))
            }

        }
    }

    /**
     * 去绑定ble界面
     */
    private fun gotoBleBind() {
        LogManager.errorTagged(TAG, "gotoBLEBind-----YTUserInfo.isLogin()=" + YTUserInfo.isLogin())
        EventReporter.reportEvent("HP_WoDe_AlveVexFangKong")

        // With a remote already bound, the search screen is not opened, although the event above
        // is still reported.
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
        val audioManager = TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Returns true when the music stream is muted, not a volume level.
        var systemVolume = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
        Log.i(TAG, "curVolume===$systemVolume")
        return systemVolume
    }

    private fun updateLocationSetting() {
        if (VoiceUtils.isLocationServiceOn(this)) {
            // With location on, the prompt is hidden and the home views shown, but only when the
            // prompt was visible. With location off, the prompt replaces those views.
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
        // Fixes with latitude or longitude below 1.0, such as an unset 0,0, are dropped, so
        // neither the marker nor the weather query sees them.
        if (amapLocation.getLatitude() < 1.0 || amapLocation.getLongitude() < 1.0) {
            return
        }
        val lng = LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())

        if (locationMarker != null) {
            locationMarker!!.setPosition(lng)
            //航向角设置
            locationMarker!!.setRotateAngle(360 - amapLocation.getBearing())
        }

        // The flag is set before the query, so later fixes never start a second weather request. A
        // failed query also leaves it true, so nothing retries.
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
        // Reentry guard. The flag is true only while a marker is being built, and a call made
        // during that time returns without drawing.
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
        // Each call replaces the marker, so at most one location marker is on the map.
        locationMarker = mapView!!.map.addMarker(markerOption)

        locationMarker!!.setToTop()
        // This title is what marks this marker as the location marker among others on the map.
        locationMarker!!.setTitle(locationMarkerFlag)
        isMapReady2 = false
    }

    fun locationChange(amapLocation: AMapLocation) {
        updateLocation(amapLocation)
    }

    fun changeBleState() {
        onBleStateChanged()
    }

    fun changeBattery(battery: Float) {
        onBleStateChanged()
    }

    /**
     * 20 zooms out and 19 zooms in, each by 2 levels. Other values do nothing. Zoom out from 13
     * gives 11, and from 3 it clamps to 2. Zoom in from 17 gives 19, and from 18 it clamps to 19.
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
        refreshBleState(2)
    }

    fun blsSearchStop(type: Int) {
        onBleStateChanged()
    }

    fun blsUpdate() {
        onBleStateChanged()
    }

    fun getScanResult(scanResult: ScanResult) {
        LogManager.errorTagged(TAG, "getScanResult-----scanResult=" + scanResult)
        if (scanResult.code == -1) {
            onBleStateChanged()
        } else if (10 == scanResult.code) {
            onBleStateChanged()
        }
    }

    fun updateAddress() {
        if (YTUserInfo.isLogin()) {
            searchAddNewPresenter.getAllAddresses()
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

    override fun queryWeatherLiveFail(code: Int) {
        isGetWeatherLive = true
    }

    private fun onBleStateChanged() {
        refreshBleState(1)
    }

    /**
     * type only appears in the log, so callers passing 1 or 2 get the same state logic.
     */
    private fun refreshBleState(type: Int) {
        val bleMac = PreferenceStore.getString2("bleMac", "")
        LogManager.errorTagged(TAG, "refreshBleState2-----ble_mac=$bleMac,Constants.isBleConnect=${Constants.isBleConnect},IS_APP_START_N_MINUTES=${Constants.IS_APP_START_N_MINUTES},bleConnectStatue=${Constants.bleConnectStatue},IS_BLE_DIALOG_HAS_SHOW=${Constants.IS_BLE_DIALOG_HAS_SHOW},SEARCHED_BLUETOOTH_DEVICE=${Constants.SEARCHED_BLUETOOTH_DEVICE},bleScanStatus=${Constants.bleScanStatus} type=$type")
        // With a saved MAC, a live connection shows as connected. Status 1, 4 or 5 shows as
        // disconnected. Any other status shows as idle.
        if (!TextUtils.isEmpty(bleMac)) {
            if (Constants.isBleConnect) {
                //已连接
                setBleState(bleStateConnected)
            } else {
                if (Constants.bleConnectStatue == 1 || Constants.bleConnectStatue == 4 || Constants.bleConnectStatue == 5) {
                    //未连接
                    setBleState(bleStateDisconnected)
                } else {
                    //空闲状态
                    setBleState(bleStateIdle)
                }
            }

        } else {
            //未绑定
            when (Constants.bleConnectStatue) {
                0 -> {
                    setBleState(bleStateIdle)
                }

                1 -> {
                    //搜索取消或者搜索结束
                    if (Constants.bleScanStatus == 1 || Constants.SEARCHED_BLUETOOTH_DEVICE != null) {
                        //未连接
                        setBleState(bleStateDisconnected)
                    } else {
                        //空闲状态
                        setBleState(bleStateIdle)
                    }
                }

                2 -> {
                }

                3 -> {
                    setBleState(bleStateIdle)
                }

                4 -> {
                    // Once the bind dialog has been shown, status 4 falls back to idle.
                    if (Constants.IS_BLE_DIALOG_HAS_SHOW) {
                        setBleState(bleStateIdle)
                    } else {
                        //未连接
                        setBleState(bleStateDisconnected)
                    }

                }

                5 -> {
                    setBleState(bleStateDisconnected)
                }
            }

        }
    }

    /**
     * 检查弹框条件
     */
    private fun checkBleBindDialog() {
        PreferenceStore.getBoolean2("agreement_show", true)
        // Init is only marked finished while the agreement dialog is not showing.
        if (!Constants.isAgreementDialogShow) {
            Constants.IS_APP_INIT_FINISHED = true
        }
        if( TMapApplication.activeActivity != null){
            LogManager.errorTagged(TAG, "检查------this.componentName=" + this@NewHomeActivity3.getComponentName() + ",TMapApplication.activeActivity.componentName=" + TMapApplication.activeActivity.getComponentName() + ",SEARCHED_BLUETOOTH_DEVICE=" + Constants.SEARCHED_BLUETOOTH_DEVICE + ",isAgreementDialogShow=" + Constants.isAgreementDialogShow + ",IS_APP_INIT_FINISHED=" + Constants.IS_APP_INIT_FINISHED)
        }
        // The bind dialog is only requested when a device was found and this activity is the one
        // in front, so other screens never get it.
        if (Constants.SEARCHED_BLUETOOTH_DEVICE != null && TMapApplication.activeActivity != null &&  this@NewHomeActivity3.getComponentName() == TMapApplication.activeActivity.getComponentName()) {
            LogManager.errorTagged(TAG, "满足条件，可以弹框")
            BusUtils.postEvent("bind_ble_dialog", Constants.SEARCHED_BLUETOOTH_DEVICE)
        }
    }

    override fun queryWeatherLiveSuccess(weatherLiveResult: LocalWeatherLiveResult) {
        try {
            // Set first, so any outcome below still counts as the one weather fetch.
            isGetWeatherLive = true
            Constants.weatherCity = weatherLiveResult.liveResult.city
            LogManager.errorTagged(TAG, "queryWeatherLiveSuccess----city=" + Constants.weatherCity)
            // With weather or temperature empty, the city is still stored, but no text is built
            // and nothing is spoken.
            if (TextUtils.isEmpty(weatherLiveResult.liveResult.weather) || TextUtils.isEmpty(weatherLiveResult.liveResult.temperature)) {
                return
            }
            // For example, a city, "25" and a weather of 晴 give the city name followed by 25度晴.
            Constants.weatherText = weatherLiveResult.liveResult.city + weatherLiveResult.liveResult.temperature + "度" + weatherLiveResult.liveResult.weather
            // This flag makes the spoken weather greeting happen only once while it stays true.
            if (!Constants.isVoiceWakeOn) {
                Constants.isVoiceWakeOn = true
                Log.e(TAG, "温度===" + weatherLiveResult.liveResult.temperature + "度")
                val weather = weatherLiveResult.liveResult.weather
                // Branch order matters. 晴, 多云 and 阴 need an exact match, while the others match
                // substrings. 雨夹雪 hits the rain branch before the general 雪 branch.
                if (weather == "晴") {
                    TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气晴," + weatherLiveResult.liveResult.temperature + "度,适合出行，小言伴随您一路同行", "天气", false)
                } else if (weather == "多云" || weather == "阴") {
                    TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,可能会下雨，出门记得带伞", "天气", false)
                } else if (weatherLiveResult.liveResult.weather.contains("小雨") || weatherLiveResult.liveResult.weather.contains("中雨") || weatherLiveResult.liveResult.weather.contains("阵雨") || weatherLiveResult.liveResult.weather.contains("雨夹雪")) {
                    TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,车上要备好伞，才不会淋湿", "天气", false)
                } else if (weatherLiveResult.liveResult.weather.contains("大雨") || weatherLiveResult.liveResult.weather.contains("暴雨")) {
                    TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,雨很大，出门一定要注意安全，小言伴您前行", "天气", false)
                } else if (weatherLiveResult.liveResult.weather.contains("雪")) {
                    TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,是个下雪天，道路可能会结冰，小言提醒您一定要慢慢开", "天气", false)
                } else {
                    TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.liveResult.weather + "," + weatherLiveResult.liveResult.temperature + "度,小言伴您前行", "天气", false)
                }

            }

        } catch (e: Exception) {

        }
    }

    override fun getBannerSuccess(banners: MutableList<Banner>) {
        // Only a non-empty list replaces the cached banners. An empty list keeps the old cache but
        // is still passed on for display.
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
    class RecordsCallback : ResultCallback {
        lateinit var subscriber: Subscriber<*>
        /**
         * 请求成功
         */
        override fun onSuccess(o: Any) {
            // Records are removed only after success, so a failed upload keeps them.
            subscriber!!.onCompleted()
            Log.i("huanying1---", "true")
            BuriedPointDao.removeAll()
        }

        /**
         * 请求失败
         */
        override fun onFailure(code: String, msg: String) {
            subscriber!!.onCompleted()
        }

        override fun onFinish() {}

        override fun onProgress(tag: Any) {}

        override fun onNException() {
        }


        /**
         * Must be set before onSuccess or onFailure, since both complete this subscriber.
         */
        override fun setSubscribe(subscriber: Subscriber<*>) {
            this.subscriber = subscriber
        }

        override fun onUnLogin() {
        }

        override fun toast(msg: String) {
        }
    }
}
