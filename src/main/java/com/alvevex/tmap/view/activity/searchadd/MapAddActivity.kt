/*
 * Lets the user pick a place on an AMap map by choosing from a list of nearby points of interest,
 * then either starts navigation to it or stores it as an address in GlobalState, depending on the
 * "from" extra. onCreate sets up the map, the list and a MapPresenter whose answers come back
 * through the IMapQueryView callbacks. onResume redraws the two location markers, drops a pin at a
 * fixed screen point and searches around the stored location. Releasing a drag searches again
 * around the pin. Marker state is shared between the lifecycle methods, the location callbacks and
 * the Glide callback, and addingMarker keeps avatar builds from overlapping.
 */
package com.alvevex.tmap.view.activity.searchadd

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Poi
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.alvevex.tmap.R
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.BusRightsBean
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SelectAddressBean
import com.alvevex.tmap.bean.TrafficRestrictionBean
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.presenter.MapPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.adapter.MapPoiAdapter

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

/**
 * The map object calls back into this activity for touches, location fixes, camera moves and load
 * events once initMap registers it, and MapPoiAdapter calls onChargePoiItemClicked when a row is
 * tapped.
 */
class MapAddActivity : BaseActivity(),
    AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener, IMapQueryView, MapPoiAdapter.PoiClickListener {

    private lateinit var uiSettings: UiSettings
    private val tag = MapAddActivity::class.java.name
    private var autoFollow: Boolean = true
    /**
     * Both myLocationMarker and avatarMarker get this title, so the two markers cannot be told
     * apart by title.
     */
    val LOCATION_MARKER_FLAG = "mylocation"
    val NEARBY_LOCATION_MARKER_FLAG = "nearby_location"
    val PUBLIC_CHATS_MARKER_FLAG = "public_chats"
    val COLLECT_MARKER_FLAG = "collectAdd"

    private lateinit var myLocationStyle: MyLocationStyle
    /**
     * Removed and rebuilt by each showMyLocationMarker call. Between rebuilds it is moved in place
     * by onMyLocationChange and updateMyLocation.
     */
    private var myLocationMarker: Marker? = null
    /**
     * Null until the first build finishes. When logged in, that build finishes only in the Glide
     * callback, so this keeps its previous value until the image load ends.
     */
    private var avatarMarker: Marker? = null
    /**
     * Used for every camera move in this class: the first fix, the fallback point and the
     * re-centre button.
     */
    private val zoomLevel = 13f
    /**
     * Set at the start of showAvatarMarker and cleared when a marker is added, so only one avatar
     * build runs at a time.
     */
    private var addingMarker = false
    /**
     * Makes onMyLocationChange move the camera on the first fix only. Later fixes only move
     * markers.
     */
    private var locationInitialized = false
    private lateinit var mapPresenter: IMap
    /**
     * Chooses the branch in onChargePoiItemClicked: 0 starts navigation, 2 and 3 store an address.
     * Any other value makes a row tap do nothing.
     */
    private var from = 0
    private lateinit var chargeAddAdapter: MapPoiAdapter
    /**
     * Created in searchNearbyPoi, which runs on each onResume. onTouch reads its position, so
     * touches depend on that call having run.
     */
    private lateinit var mMarkerPoi: Marker
    /**
     * Nullable and kept between calls, so a navigation start without a valid fix reuses the last
     * start point set here.
     */
    private var startNaviLatLng: NaviLatLng? = null
    private lateinit var endNaviLatLng: NaviLatLng

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_map_add)
        super.onCreate(savedInstanceState)
        // The MapView gets the saved state before initViews reaches initMap, so the map is created
        // before any setting is applied to it.
        findViewById<MapView>(R.id.map_address).onCreate(savedInstanceState)
        // Defaults to 0, so an intent without the extra makes a row tap start navigation.
        from = intent.getIntExtra("from", 0)
        // The presenter gets this activity as its view. Search results arrive later in
        // poiSearchNearBySuccess or poiSearchNearByFail.
        mapPresenter = MapPresenter(this, this)

        // The map and the adapter exist after this call, before the listeners that use them are
        // attached.
        initViews()
        refreshView()
        initListeners()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.topBar_title_tv).setText("地图选点")
        initMap()
        // Starts with an empty list. poiSearchNearBySuccess fills it, and this activity is passed
        // as the row click listener.
        chargeAddAdapter = MapPoiAdapter(this, ArrayList(), this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rcv_map_add).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.rcv_map_add).adapter = chargeAddAdapter
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener {
            finish()
        }
        // onTouch shows this button during a drag. A tap moves the camera back to the avatar and
        // hides the button again.
        findViewById<RelativeLayout>(R.id.rv_poi_map_re_loc).setOnClickListener{
            // The avatar marker is created in onResume through showAvatarMarker. Until it exists,
            // the tap does nothing.
            val marker = avatarMarker ?: return@setOnClickListener
            findViewById<MapView>(R.id.map_address).map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, zoomLevel))
            findViewById<RelativeLayout>(R.id.rv_poi_map_re_loc).visibility = View.GONE
        }
    }

    private fun initMap() {
        //普通地图
        findViewById<MapView>(R.id.map_address).map.mapType = AMap.MAP_TYPE_NORMAL
        //关闭路况信息
        findViewById<MapView>(R.id.map_address).map.isTrafficEnabled = false

        //地图设置
        uiSettings = findViewById<MapView>(R.id.map_address).map.uiSettings
        uiSettings.isCompassEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.logoPosition = 2

        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
        myLocationStyle.interval(5000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.TRANSPARENT) // 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT) //设置定位蓝点精度圆圈的填充颜色的方法。
        // Hides the SDK's own location dot. isMyLocationEnabled below still keeps fixes coming to
        // onMyLocationChange, and the custom markers are drawn in its place.
        myLocationStyle.showMyLocation(false)
        findViewById<MapView>(R.id.map_address).map.setMyLocationStyle(myLocationStyle)
        findViewById<MapView>(R.id.map_address).map.isMyLocationEnabled = true
        //设置一些amap的事件监听
        findViewById<MapView>(R.id.map_address).map.setOnMapTouchListener(this)
        findViewById<MapView>(R.id.map_address).map.setOnMyLocationChangeListener(this)
        findViewById<MapView>(R.id.map_address).map.setOnCameraChangeListener(this) //屏幕中心点改变会触发
        findViewById<MapView>(R.id.map_address).map.setOnMapLoadedListener(this)
    }

    /**
     * Adds a draggable pin marker and starts a 500 m search around the stored location. The marker
     * is not removed between calls, so each resume adds another pin.
     */
    private fun searchNearbyPoi(){
        val markerOptions = MarkerOptions()
        markerOptions.icon(
            BitmapDescriptorFactory.fromResource(
                R.drawable.ic_map_add_select
            )
        )
        markerOptions.setFlat(true)
        markerOptions.draggable(true)
        // An anchor of (0.5, 1) puts the bottom centre of the pin icon on the marker point.
        markerOptions.anchor(0.5f, 1f)
        mMarkerPoi = findViewById<MapView>(R.id.map_address).map.addMarker(markerOptions)
        // Fixes the pin at half the screen width and one third of the height. For a 1080x1920
        // screen that is pixel (540, 640). The map moves under that point, so after a drag the
        // pin's position is the map point beneath it.
        mMarkerPoi.setPositionByPixels((TMapApplication.sScreenWidth/2.toDouble()).toInt(), (TMapApplication.sScreenHeight/3.toDouble()).toInt())
        // Searches around TalkieLocationManager, not around the pin, so the first list follows the
        // stored location even before any fix arrives here.
        mapPresenter.poiSearchNearBy(
            TalkieLocationManager.latitude,
            TalkieLocationManager.longitude,
            500,
            1,
            3,
            ""
        )
    }

    private fun refreshView() {

    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        findViewById<MapView>(R.id.map_address).onSaveInstanceState(outState)
    }

    /**
     * Forwards the saved state so the MapView can restore its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map_address).onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(tag, "LifeCycle:MapAddActivity========onstart======")

    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(tag, "LifeCycle:MapAddActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(tag, "LifeCycle:MapAddActivity========onResume======")
        refreshView()
        // MapView.onResume runs before the markers are added, so they are drawn on a resumed map.
        findViewById<MapView>(R.id.map_address).onResume()
        // Marker creation failures are ignored so the nearby search below still runs. A failed
        // avatar marker clears its guard, so the next resume builds it again.
        try {
            showMyLocationMarker(LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude))
            showAvatarMarker(LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude))
        } catch (ignored: Exception) {
            addingMarker = false
        }
        // Runs after the marker attempt whether or not it threw. It also creates mMarkerPoi, which
        // onTouch needs.
        searchNearbyPoi()

    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(tag, "LifeCycle:MapAddActivity========onPause======")
        findViewById<MapView>(R.id.map_address).onPause()
    }

    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(tag, "LifeCycle:MapAddActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(tag, "LifeCycle:MapAddActivity========onDestroy======")
        // Forwarded after super.onDestroy so the map releases its resources along with the
        // activity.
        findViewById<MapView>(R.id.map_address).onDestroy()
    }

    /**
     * A latitude or longitude below 1 counts as no fix. The point shown comes from
     * TalkieLocationManager when its values are valid, and from the new fix otherwise. For
     * example, stored (0, 0) and a fix at (30.5, 114.3) show (30.5, 114.3).
     */
    override fun onMyLocationChange(amapLocation: Location) {
        // Only a valid fix is copied into the target coordinates, so a (0, 0) fix leaves the
        // earlier values in place.
        if (amapLocation.latitude > 1 && amapLocation.longitude > 1) {
            TalkieLocationManager.targetLatitude = amapLocation.latitude
            TalkieLocationManager.targetLongitude = amapLocation.longitude
        }
        var latitude: LatLng? = null
        if ((TalkieLocationManager.latitude < 1 || TalkieLocationManager.longitude < 1)) {
            latitude = LatLng(amapLocation.latitude, amapLocation.longitude)
        } else {
            latitude = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        }
        // On the first call only, both markers jump to the chosen point and the camera moves once,
        // at zoomLevel.
        if (!locationInitialized) {
            locationInitialized = true
            avatarMarker?.position = latitude
            myLocationMarker?.position = latitude
            // When neither source has a valid position, the camera moves to the fixed coordinate
            // below instead of (0, 0).
            if ((TalkieLocationManager.latitude < 1 || TalkieLocationManager.longitude < 1) &&
                (amapLocation.latitude < 1 || amapLocation.longitude < 1)
            ) {
                this.findViewById<MapView>(R.id.map_address).map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            39.90403,
                            116.407525
                        ), zoomLevel
                    )
                )

            } else {
                this.findViewById<MapView>(R.id.map_address).map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latitude,
                        zoomLevel
                    )
                )
            }

        } else {
            // After the first call, markers follow new fixes only while the stored location is
            // invalid. Otherwise they stay put until updateMyLocation moves them.
            if ((TalkieLocationManager.latitude < 1 || TalkieLocationManager.longitude < 1)) {
                avatarMarker?.position = latitude
                if (myLocationMarker != null) {
                    // The icon turns against the bearing. A bearing of 90 gives an angle of 270,
                    // and a bearing of 0 gives 360, which is the same as no turn.
                    myLocationMarker!!.rotateAngle = 360 - amapLocation.bearing
                    myLocationMarker?.position = latitude
                }
            }
        }
    }

    /**
     * Uses the same below-1 rule as onMyLocationChange. An invalid fix moves nothing. A valid one
     * moves both markers and turns the location marker.
     */
    private fun updateMyLocation(location: AMapLocation) {
        if (!(location.latitude < 1) && !(location.longitude < 1)) {
            val currentLocation = LatLng(location.latitude, location.longitude)
            avatarMarker?.position = currentLocation
            if (myLocationMarker != null) {
                myLocationMarker?.position = currentLocation
                myLocationMarker!!.rotateAngle = 360 - location.bearing
            }
        }
    }

    /**
     * Synchronized on the activity, together with showAvatarMarker. The old marker is removed
     * before the new one is added, so only one location marker is on the map after each call.
     */
    @Synchronized
    private fun showMyLocationMarker(latLng: LatLng) {
        if (myLocationMarker != null) {
            myLocationMarker!!.remove()
        }
        //定位图标
        val options = MarkerOptions()
        val locView = LayoutInflater.from(this).inflate(R.layout.view_amap_location_down, null) //将布局转换成视图对象
        val markView = locView.findViewById<View>(R.id.view_loc_up_bg) as RelativeLayout
        // The icon background depends on login state only. Nothing else changes between the two
        // branches.
        if (UserPrefs.isLogin()) {
            markView.setBackgroundResource(R.mipmap.home_amap_mylocation_login)
        } else {
            markView.setBackgroundResource(R.mipmap.home_amap_mylocation)
        }
        options.icon(BitmapDescriptorFactory.fromView(locView))
        // An anchor of (0.5, 0.6) sets the marker point a little below the vertical centre of the
        // icon.
        options.anchor(0.5f, 0.6f) //设置marker的锚点
        options.position(latLng)
        options.infoWindowEnable(false)
        LogManager.errorTagged(tag, "============4=========================" + latLng.latitude + "   " + latLng.longitude)
        myLocationMarker = findViewById<MapView>(R.id.map_address).map.addMarker(options)
        myLocationMarker!!.title = LOCATION_MARKER_FLAG
    }

    /**
     * A drag shows the re-centre button. Lifting the finger searches 1000 m around the pin, twice
     * the radius used on resume. Any other action is ignored.
     */
    override fun onTouch(motionEvent: MotionEvent) {
        when (motionEvent.action) {
            MotionEvent.ACTION_MOVE ->
                findViewById<RelativeLayout>(R.id.rv_poi_map_re_loc).visibility = View.VISIBLE
            MotionEvent.ACTION_UP ->
                mapPresenter.poiSearchNearBy(
                    mMarkerPoi.position.latitude,
                    mMarkerPoi.position.longitude,
                    1000,
                    1,
                    3,
                    ""
                )
        }
    }

    override fun onMapLoaded() {
    }

    /**
     * Builds the avatar marker icon from an inflated view. When logged out the marker is added at
     * once. When logged in it is added only after the Glide load succeeds or fails.
     */
    @Synchronized
    private fun showAvatarMarker(position: LatLng) {
        LogManager.errorTagged(tag, "============addMarker========================isAdd=$addingMarker")
        // This guard is cleared in the three completion branches below, or by onResume when this
        // call throws. Until the Glide load reports ready or failed, later calls return without
        // doing anything.
        if (addingMarker) {
            return
        }
        addingMarker = true

        // The old marker is removed here and again before each add, so a rebuild never leaves two
        // avatar markers.
        if (avatarMarker != null) {
            avatarMarker!!.remove()
        }

        //定位图标
        val option = MarkerOptions()
        option.infoWindowEnable(false)
        LogManager.errorTagged(tag, "============1=========================")

        val locView = LayoutInflater.from(this).inflate(R.layout.view_amap_location_up, null) //将布局转换成视图对象
        val realImg = locView.findViewById<View>(R.id.view_loc_up_people_iv) as CircleImageView //人像图片
        val car = locView.findViewById<View>(R.id.view_loc_up_car) as CircleImageView
        // The car badge stays hidden unless the user is logged in and has at least one car.
        car.visibility = View.GONE
        if (UserPrefs.isLogin()) {
            // When logged in, the code expects a stored user row for the current id. A null row
            // throws, and onResume then clears the guard.
            val userInfo = getUserInfo()!!
            val cars = userInfo.cars
            if (!cars.isEmpty()) {
                LogManager.errorTagged(
                    tag,
                    "============4=========================" + VoiceUtils.getSdcardPath() + "/AppData/AndroidImage/" + UserPrefs.getId() + ".png"
                )
                car.visibility = View.VISIBLE
                // colorId is used as a 1-based index, so colorId 1 picks element 0 of
                // CAR_COLOR_DRAWABLES.
                car.setBackgroundResource(GlobalState.CAR_COLOR_DRAWABLES[cars[0].colorId - 1])
                // The badge image is taken from the shared path only if the file exists. A decode
                // exception is only logged, and the badge keeps its colour background.
                try {
                    if (File(VoiceUtils.getSdcardPath() + "/AppData/AndroidImage/" + UserPrefs.getId() + ".png").exists()) {
                        car.setImageBitmap(
                            BitmapFactory.decodeFile(
                                VoiceUtils.getSdcardPath() + "/AppData/AndroidImage/" + UserPrefs.getId() + ".png"
                            )
                        )
                    }
                } catch (e: Exception) {
                    LogManager.errorWithThrowable(tag, "============5=========$e", e)
                }
            } else {
                LogManager.errorTagged(tag, "============5=========================")
            }

            LogManager.errorTagged(tag, "============6=========================" + getUserInfo()!!.avatar)
            val options: RequestOptions
            // The same default person drawable is used while the image loads and when it fails, so
            // the icon never shows an empty image.
            options = RequestOptions()
                .placeholder(R.drawable.ic_loc_person_default)
                .error(R.drawable.ic_loc_person_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            // The avatar address is loaded as a bitmap, and the marker is built only in the
            // callbacks below. Each callback sets the icon, the anchor, the position, the top
            // z-order and the title, then clears the guard.
            Glide.with(application)
                .asBitmap()
                .load(getUserInfo()!!.avatar)
                .apply(options)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(loadedImage: Bitmap, transition: Transition<in Bitmap?>?) {
                        LogManager.errorTagged(tag, "============2=========================")
                        realImg.setImageBitmap(loadedImage)
                        // fromView captures the view as it is at this moment, so the avatar image
                        // must be set before this call.
                        option.icon(BitmapDescriptorFactory.fromView(locView))
                        option.anchor(0.5f, 0.5f) //设置marker的锚点
                        option.position(position)
                        if (avatarMarker != null) {
                            avatarMarker!!.remove()
                        }
                        avatarMarker = findViewById<MapView>(R.id.map_address).map.addMarker(option)
                        avatarMarker!!.setToTop()
                        avatarMarker!!.title = LOCATION_MARKER_FLAG
                        addingMarker = false
                    }
                    // A failed load still adds the marker, with the default image, so the guard is
                    // cleared on both paths.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        LogManager.errorTagged(tag, "============3=========================")
                        realImg.setImageDrawable(getDrawable(R.drawable.ic_loc_person_default))
                        option.icon(BitmapDescriptorFactory.fromView(locView))
                        option.anchor(0.5f, 0.5f) //设置marker的锚点
                        option.position(position)
                        if (avatarMarker != null) {
                            avatarMarker!!.remove()
                        }
                        avatarMarker = findViewById<MapView>(R.id.map_address).map.addMarker(option)
                        avatarMarker!!.setToTop()
                        avatarMarker!!.title = LOCATION_MARKER_FLAG
                        addingMarker = false
                    }
                })
        } else {
            // Logged out: no image load is needed. The marker is added at once with the default
            // face from the layout, and the guard is cleared here.
            option.icon(BitmapDescriptorFactory.fromView(locView))
            option.anchor(0.5f, 0.5f) //设置marker的锚点
            option.position(position)
            if (avatarMarker != null) {
                avatarMarker!!.remove()
            }
            avatarMarker = findViewById<MapView>(R.id.map_address).map.addMarker(option)
            avatarMarker!!.setToTop()
            avatarMarker!!.title = LOCATION_MARKER_FLAG
            addingMarker = false
        }
    }

    /**
     * 屏幕中心点改变会触发
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    /**
     * 停止滑动后的回调方法
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
    }

    /**
     * Public entry point for outside AMapLocation fixes. It forwards them to updateMyLocation.
     */
    fun locationChange(amapLocation: AMapLocation) {
        updateMyLocation(amapLocation)
    }

    //获取数据库信息
    private fun getUserInfo(): UserInfo? {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId())
    }

    /**
     * Replaces the whole list with the new result, so an earlier search's rows never mix with new
     * ones. A result with zero POIs shows an empty list, not the empty view.
     */
    override fun poiSearchNearBySuccess(result: PoiResult) {
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_map_add).visibility = View.VISIBLE
        LogManager.errorTagged(tag, "=================result=" + result.pois.size)
        chargeAddAdapter.pois.clear()
        chargeAddAdapter.pois.addAll(result.pois)

        chargeAddAdapter.notifyDataSetChanged()
    }

    /**
     * Only the failure code is logged. The old rows stay in the adapter but are hidden behind the
     * empty view.
     */
    override fun poiSearchNearByFail(code: Int) {
        LogManager.errorTagged(tag, "poiSearchNearByFail=================code=$code")
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcv_map_add).visibility = View.GONE
    }

    override fun reGeoCodeSuccess(result: RegeocodeResult) {
    }

    override fun reGeoCodeFail(code: Int) {
    }

    override fun recordingContent(content: String?) {
    }

    override fun onChargePoiItemClicked(position: Int, poiItem: PoiItem) {
        when(from) {
            0 -> {
                // Builds a two-entry route: the stored current location first, then the tapped
                // POI. startNavigation uses the last entry, so the POI becomes the destination.
                val selectLoc: MutableList<SearchAddNewBean> = ArrayList()
                selectLoc.add(
                    SearchAddNewBean(
                        "我的位置",
                        "我的位置",
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude,
                        "",
                        0,
                        false,
                        "输入起点",
                        true, false
                    )
                )
                // The address text joins province, city, district and snippet with no separator.
                selectLoc.add(
                    SearchAddNewBean(
                        poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet(),
                        poiItem.getTitle(),
                        poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude(),
                        "",
                        2,
                        false,
                        "输入终点",
                        true, false
                    )
                )
                startNavigation(RouteBean(selectLoc, ""))
            }
            2 ->{
                Log.i("onChargePoiItemClicked=2=",poiItem?.getProvinceName() + " "+poiItem?.getCityName() + " "+poiItem?.getAdName()  + " "+poiItem?.getSnippet() + " "+poiItem)
                // An address is returned only when getSnippet() is non-empty. Otherwise a toast is
                // shown and the screen stays open.
                if (!TextUtils.isEmpty(poiItem?.getSnippet())) {
                    // A new SelectAddressBean replaces the old one before its fields are set, so
                    // no value from an earlier pick remains. finish() then returns to the caller,
                    // which reads the choice from GlobalState.
                    GlobalState.selectAddressPrimary = SelectAddressBean()
                    GlobalState.selectAddressPrimary.setLat( poiItem.getLatLonPoint().getLatitude())
                    GlobalState.selectAddressPrimary.setLng( poiItem.getLatLonPoint().getLongitude())
                    GlobalState.selectAddressPrimary.setAddressName(poiItem?.getSnippet())
                    finish()
                } else {
                    ToastUtil.showToast("未获取到详细地址，请换个地址")
                }
            }
            // Same as case 2, except that the pick is stored in selectAddressSecondary.
            3 -> {
                Log.i("onChargePoiItemClicked=3=",poiItem?.getProvinceName() + " "+poiItem?.getCityName() + " "+poiItem?.getAdName()  + " "+poiItem?.getSnippet() + " "+poiItem)
                if (!TextUtils.isEmpty(poiItem?.getSnippet())) {
                    GlobalState.selectAddressSecondary = SelectAddressBean()
                    GlobalState.selectAddressSecondary.setLat( poiItem.getLatLonPoint().getLatitude())
                    GlobalState.selectAddressSecondary.setLng( poiItem.getLatLonPoint().getLongitude())
                    GlobalState.selectAddressSecondary.setAddressName(poiItem?.getSnippet())
                    finish()
                } else {
                    ToastUtil.showToast("未获取到详细地址，请换个地址")
                }
            }
        }
    }

    //开始导航
    private fun startNavigation(bean: RouteBean) {
        // The destination is the last route entry. last() throws on an empty list, but
        // onChargePoiItemClicked always passes two entries.
        val searchAddNewBean = bean.searchAddNewBeanList.last()
        val endPoiLatLng = Poi(
            searchAddNewBean.title,
            LatLng(searchAddNewBean.lat, searchAddNewBean.lng),
            ""
        )
        // The start point is set only when both coordinates are above 0. If that fails and no
        // earlier call set startNaviLatLng, NaviLauncher gets null and asks the user to wait.
        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            startNaviLatLng = NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        }

        // The end point always comes from the chosen entry. Only the start point depends on the
        // location check above.
        endNaviLatLng = NaviLatLng(searchAddNewBean.lat, searchAddNewBean.lng)
        GlobalState.navDestinationName = searchAddNewBean.title
        // Sets the shared navigation state before launching, so it is in place when NaviLauncher
        // runs.
        GlobalState.mainPageIndex = 0
        val navTitle = searchAddNewBean.title
        NaviLauncher.launch(
            navTitle,
            startNaviLatLng,
            endNaviLatLng,
            null,
            endPoiLatLng,
            this, 0
        )
        // This screen closes right after the launch call, whether or not a start point was
        // available.
        finish()
    }

    override fun trafficRestrictionSuccess(trafficRestrictionBean: TrafficRestrictionBean) {
    }

    override fun trafficRestrictionFail(code: Int) {
    }

    override fun queryWeatherLiveSuccess(weatherLiveResult: LocalWeatherLiveResult) {
    }

    override fun queryWeatherLiveFail(code: Int) {
    }

    override fun getRightsAllSuccess(busRightsBean: MutableList<BusRightsBean>) {
    }

    override fun getRightsAllFail(code: Int) {
    }
}
