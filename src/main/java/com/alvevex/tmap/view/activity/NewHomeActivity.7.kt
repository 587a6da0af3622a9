package com.alvevex.tmap.view.activity

import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.alvevex.tmap.R
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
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
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.MapUtils2
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog

class NewHomeActivity : AppCompatActivity(), InitChatDataListener,
    IAdvView, IMapQueryView, IUserView, IFriendView, IChatGroupView, ITeamView, AimlessModeListener, SearchAddNewView, AMapNaviListener,
    AMap.OnMapTouchListener, AMap.OnCameraChangeListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
    AMap.OnMyLocationChangeListener, GestureDetector.OnGestureListener,
    MusicCallback, PlayerCallback, RouteSearch.b, PhotoSourceDialog.PhotoSourceListener, ParallelRoadListener {
    private val TAG = this::class.java.name.toString()

    private var zoomLevel: Float = 13f

    private val cacheKey: String

    private val cacheDir: String



    //以下是SDK提供的变量

    private var mapView: MapView? = null
    private var aMap: AMap? = null

    private var locationMarker: Marker? = null
    private var locationMarker2: Marker? = null
    private lateinit var myLocationStyle: MyLocationStyle

    private var collectShown = false


    private var cooperationCompanies: List<CooperationCompanyBean>? = null

    private val cooperationMarkers = mutableListOf<Marker>()


    /**电池电量低对话框*/
    private var dialog: BatteryLowDialog? = null

    /**接电话对话框*/
    private var callDialog: PhotoSourceDialog? = null

    //end point
    private lateinit var mEndPoint: LatLonPoint


    //用户状态
    private var hasLocated: Boolean = false //用户是否已经定位

    var isLocationSuccess: Boolean = false //定位成功

    private var cameraFollow: Boolean = false
    private var cameraLocked: Boolean = false
    var routeDistanceTime: Int = 0

    private var isLocationEnabled: Boolean = false //是否开启定位

    private var isMarqueePlaying: Boolean = false

    private var mapInitialized: Boolean = false

    private var marqueeLoaded: Boolean = false

    private lateinit var userPresenter: IUserPresenter
    private lateinit var advPresenter: IAdvPresenter
    private lateinit var musicPresenter: MusicPresenter
    private lateinit var mapPresenter: IMap
    private lateinit var searchAddNewPresenter: ISearchAddNew

    private fun initLocationStyle() {
        myLocationStyle.myLocationType(7) // 设置定位类型
        // This 5000 ms interval sets the fix rate that the routeDistanceTime counter in
        // onMyLocationChange depends on.
        myLocationStyle.interval(5000) // 设置定位间隔
        myLocationStyle.strokeColor(Color.TRANSPARENT) // 边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT) // 填充颜色
        // The built-in location icon is hidden; locationMarker and locationMarker2 are moved by
        // hand in onMyLocationChange instead.
        myLocationStyle.showMyLocation(false)
        mapView!!.map.setMyLocationStyle(myLocationStyle)
        mapView!!.map.isMyLocationEnabled = true
        mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
        mapView!!.map.setOnMapTouchListener(this)
        mapView!!.map.setOnCameraChangeListener(this)
        mapView!!.map.setOnMyLocationChangeListener(this)
        //触摸地图
        mapView!!.map.setOnMapTouchListener({
            // Interaction time is recorded only while it is not frozen; the same rule is repeated
            // in every map listener.
            if (!GlobalState.isInteractionTimeFrozen) {
                GlobalState.lastInteractionTime = System.currentTimeMillis()
            }
        })

        //点击地图
        mapView!!.map.setOnMapClickListener {
            if (!GlobalState.isInteractionTimeFrozen) {
                GlobalState.lastInteractionTime = System.currentTimeMillis()
            }
            LogManager.errorTagged(TAG, "点击地图---------------")
            // Logged-out taps go to login and return before lastClickTime is touched, so they
            // never count toward the debounce.
            if (!UserPrefs.isLogin()) {
                startActivity(Intent(this@NewHomeActivity, phoneLogin::class.java))
                return@setOnMapClickListener
            }
            val currentTime = System.currentTimeMillis()
            // Taps within 2000 ms of the previous tap are ignored; lastClickTime is updated even
            // for an ignored tap, so a steady run of quick taps opens AimlessActivity only once.
            if (lastClickTime == 0L || currentTime - lastClickTime > 2000) {
                EventReporter.reportEvent("HP_DiTu")
                //点击地图的时候，直接进入此界面页面
                startActivity(Intent(this, AimlessActivity::class.java))
            }
            lastClickTime = currentTime
        }

        mapView!!.map.setOnMarkerClickListener { marker ->
            if (!GlobalState.isInteractionTimeFrozen) {
                GlobalState.lastInteractionTime = System.currentTimeMillis()
            }
            LogManager.errorTagged(TAG, "initMap ----onMarkerClick---${marker.id}")

            // Titles are compared ignoring case; clicking a marker with this title keeps
            // locationMarker2 drawn above the others.
            if (marker.title.equals(LOCATION_MARKER_FLAG, true)) {
                locationMarker2?.setToTop()
            }
            // Returning false leaves the click unconsumed, so the map's default marker-click
            // handling still runs.
            false
        }
    }

    /**终点位置*/
    private fun addEndPointMarker() {
        val inflater = LayoutInflater.from(this)
        val view2 = inflater.inflate(R.layout.view_amap_location_down, null)
        var endLocationView = view2.findViewById<View>(R.id.view_mylocation_point_iv) as ImageView
        endLocationView.setBackgroundResource(R.mipmap.carlocation)
        val opts = MarkerOptions()
        val mLoc = MapUtils2.toLatLng(mEndPoint)
        // Anchor 0.5, 0.5 centres the icon on the end point.
        val locationMarker = aMap!!.addMarker(
            opts.position(mLoc)
                .anchor(0.5f, 0.5f)
                .icon(
                    BitmapDescriptorFactory
                        .fromView(endLocationView)
                )
        )
        locationMarker.showInfoWindow()
    }


    private fun addMultiPoint(cooperationCompanyList: List<CooperationCompanyBean>) {

        try {
            // Drawing runs on a pool thread; this catch only covers handing the task over, and
            // errors inside the task are caught in drawMultiPoints.
            ThreadPoolManager.getInstance().execute {

                drawMultiPoints(cooperationCompanyList)
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "addMultiPoint------err=$e")
        }
    }

    private fun drawMultiPoints(cooperationCompanyList: List<CooperationCompanyBean>) {
        try {
            LogManager.errorTagged(
                TAG,
                "addMultiPoint2---------cooperationCompanyList.size=${cooperationCompanyList.size},主线程？${Looper.getMainLooper().isCurrentThread}"
            )

            val map = mapView!!.map

            //创建LinkedHashSet集合
            val hashSet = LinkedHashSet<CooperationCompanyBean>(cooperationCompanyList)
            val untionList = ArrayList<CooperationCompanyBean>(hashSet)
            LogManager.errorTagged(TAG, "addMultiPoint2--排重后个数剩=${untionList.size}")

            var count = 0
            untionList.forEach { bean ->
                if (bean != null && !TextUtils.isEmpty(bean.lat)
                    && !TextUtils.isEmpty(bean.lng)
                    && !TextUtils.isEmpty(bean.name)
                ) {
                    //目前缩放比例
                    val scaleLevel = map.cameraPosition.zoom
                    // A non-numeric lat or lng throws here, and the outer catch then ends the
                    // whole loop, so later entries are not drawn.
                    val latLng = LatLng(bean.lat.toDouble(), bean.lng.toDouble())
                    val desPoint = map.projection.toScreenLocation(latLng)

                    //当前地图屏幕的可见区域，取左上与右下两个角换算成屏幕坐标
                    val latLngBounds = map.projection.visibleRegion
                    // Screen y grows downward, so farLeft gives the top-left corner and nearRight
                    // the bottom-right corner; a point is on screen when it lies between them on
                    // both axes.
                    val mTLPoint = map.projection.toScreenLocation(latLngBounds.farLeft)
                    val mBRPoint = map.projection.toScreenLocation(latLngBounds.nearRight)
                    if (desPoint.x >= mTLPoint.x && desPoint.x <= mBRPoint.x) {
                        if (desPoint.y >= mTLPoint.y && desPoint.y <= mBRPoint.y) {
                            // toInt truncates the zoom: 14.9 counts as 14 and draws nothing, 15.0
                            // draws.
                            if (scaleLevel.toInt() >= 15) {
                                for (i in 0..(cooperationMarkers.size - 1)) {
                                    cooperationMarkers[i].remove()
                                }
                                val marker = map.addMarker(
                                    VoiceUtils.createMarkerOptions(
                                        this,
                                        latLng,
                                        bean.name
                                    )
                                )
                                cooperationMarkers.add(marker)
                                marker.`object` = bean.name
                            }
                        }
                    }
                    // Counts every entry with lat, lng and name set, including ones off screen or
                    // below zoom 15, so the log reports valid entries, not markers added.
                    count++
                }

            }
            LogManager.errorTagged(TAG, "addMultiPoint2----打点个数-------num=$count")
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "addMultiPoint2--------err=$e")
        }
    }

    private fun showCallDialogIfAllowed() {
        // The dialog appears only when calls are neither blocked nor muted.
        if (!TalkieLocationManager.isCallDialogBlocked && !GlobalState.isCallMuted) {
            showCallTypeDialog()
        }
    }


    /**提示语音打电话的方式*/
    private fun showCallTypeDialog() {
        // Any open call dialog is dismissed first so at most one is shown.
        dismissCallDialog()
        callDialog = PhotoSourceDialog(this, R.style.Dialog_Fullscreen, this)
        callDialog!!.setTakePictureVisible(false)
        callDialog!!.setChangePhotoText("语音通话")
        callDialog!!.setAlbumText("普通电话")
        callDialog!!.show()
    }

    /**隐藏打电话的弹窗*/
    private fun dismissCallDialog() {
        callDialog?.dismiss()
        callDialog = null
    }

    override fun onCameraChangeFinish(cameraPostion: CameraPosition) {

        val cameraPosition = aMap!!.getCameraPosition()
        val zoom = cameraPosition.zoom

        // Same truncated threshold as drawMultiPoints: at zoom 15 and above the saved list is
        // shown again, below it the markers are removed.
        if (zoom.toInt() >= 15) {
            cooperationCompanies?.let { showCooperationCompanies(it) }

        } else {
            for (i in 0..(cooperationMarkers.size - 1)) {
                cooperationMarkers[i].remove()
            }
        }
    }

    //行程
    override fun onMyLocationChange(amapLocation: Location) {

        LogManager.errorTagged(
            TAG,
            "locationChange============amapLocation.latitude=${amapLocation.latitude}" +
                    "=====amapLocation.longitude=${amapLocation.longitude}"
        )

        // Fixes with latitude or longitude at or below 1.0 are treated as no fix and dropped
        // whole, so nothing below is updated for them.
        if (amapLocation.latitude > 1.0 && amapLocation.longitude > 1.0) {
            // Target and current position are both set from the same fix before the map gate, so
            // other readers get coordinates even before the map is initialized.
            TalkieLocationManager.targetLatitude = amapLocation.latitude
            TalkieLocationManager.targetLongitude = amapLocation.longitude
            TalkieLocationManager.latitude = amapLocation.latitude
            TalkieLocationManager.longitude = amapLocation.longitude
            if (mapInitialized) {

                try {
                    val selfPos = LatLng(
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude
                    )
                    showLocationMarker(selfPos)
                } catch (ee: java.lang.Exception) {

                }

                if (GlobalState.isLocationTrackingEnabled) {
                    if (!isLocationSuccess) {
                        isLocationSuccess = true
                        LogManager.errorTagged(
                            TAG,
                            "locationChange============amapLocation.latitude=${amapLocation.latitude}" +
                                    "=====amapLocation.longitude=${amapLocation.longitude}"
                        )
                    }

                    updateSetLocationVisibility()
                    // 每5个计数周期计算一次路程
                    when {
                        routeDistanceTime == 0 -> {
                            routeDistanceTime += 5
                            routeDistance(1)
                        }

                        routeDistanceTime < 55 -> {
                            routeDistanceTime += 5
                        }

                        else -> {
                            routeDistanceTime = 0
                        }
                    }

                    // bindPosition runs once per activity; the flag is only set when logged in, so
                    // a logged-out user is retried on later fixes.
                    if (!marqueeLoaded) {
                        if (userPresenter != null && UserPrefs.isLogin()) {
                            marqueeLoaded = true
                            userPresenter.bindPosition(
                                amapLocation.latitude,
                                amapLocation.longitude
                            )
                        }
                    }

                    var selfPoint = LatLng(
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude
                    )

                    if (TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0) {
                        selfPoint = LatLng(amapLocation.latitude, amapLocation.longitude)
                    }

                    Log.i(TAG, "isAddOverlayRout==${isLocationEnabled} ${cameraFollow} ${cameraLocked}")
                    // The first tracked fix moves the camera only when cameraFollow is set; every
                    // later fix recentres it unless cameraLocked is set.
                    if (!isLocationEnabled) {
                        isLocationEnabled = true
                        locationMarker2?.setPosition(selfPoint)
                        locationMarker?.setPosition(selfPoint)

                        if ((TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0)
                            && (amapLocation.latitude < 1.0 || amapLocation.longitude < 1.0)
                        ) {
                            mapView!!.map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(
                                        39.90403,
                                        116.407525
                                    ), zoomLevel
                                )
                            )
                        } else {
                            if (cameraFollow) {
                                mapView!!.map.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        selfPoint,
                                        zoomLevel
                                    )
                                )
                            }
                        }
                    } else {
                        if (!cameraLocked) {
                            mapView!!.map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    selfPoint,
                                    zoomLevel
                                )
                            )
                        }
                        locationMarker2?.setPosition(selfPoint)
                        // Marker rotation runs opposite to the compass bearing, so the bearing is
                        // mirrored: bearing 90 gives an angle of 270.
                        locationMarker?.setRotateAngle(360 - amapLocation.bearing)
                        locationMarker?.setPosition(selfPoint)
                    }
                }
            }
        }
    }

    /**更新定位，可以使用这个把图标重新画一下*/
    private fun updateLocationMarkers(location: AMapLocation) {
        // Uses the same below-1.0 guard as onMyLocationChange, so an invalid fix leaves both
        // markers where they are.
        if (location.latitude < 1.0 || location.longitude < 1.0) {
            return
        }
        val mLoc = LatLng(location.latitude, location.longitude)
        locationMarker2?.position = mLoc
        locationMarker2?.setRotateAngle(360 - location.bearing);
        locationMarker?.position = mLoc
        locationMarker?.setRotateAngle(360 - location.bearing)
        if (!collectShown) {
            collectShown = true
        }
        if (!hasLocated) {
            hasLocated = true
        }
    }

    private fun addLocationMarker(lng: LatLng) {
        // Locked on the activity so that removing the old marker and adding the new one are not
        // interleaved with another call holding the same lock.
        synchronized(this) {
            locationMarker?.remove()
            val opts = MarkerOptions()
            val inflater = LayoutInflater.from(this)
            val v = inflater.inflate(R.layout.view_amap_location_down, null)
            val view = v.findViewById<View>(R.id.view_loc_up_bg) as RelativeLayout
            if (UserPrefs.isLogin()) {
                view.setBackgroundResource(R.mipmap.home_amap_mylocation_login)
            } else {
                view.setBackgroundResource(R.mipmap.home_amap_mylocation)
            }
            opts.icon(BitmapDescriptorFactory.fromView(v))
            // A vertical anchor of 0.6 puts the location point just below the icon's centre.
            opts.anchor(0.5f, 0.6f)
            opts.infoWindowEnable(false)
            opts.position(lng)
            LogManager.errorTagged(
                TAG,
                "============4=========================" + lng.latitude + "   " + lng.longitude
            )
            locationMarker = mapView!!.map.addMarker(opts)
            // The title marks this marker; the marker-click listener compares titles against
            // LOCATION_MARKER_FLAG.
            locationMarker!!.title = cacheKey
        }
    }

}
