package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.R
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.threestage.behavior.GaoDeBottomSheetBehavior
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UnitUtils
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.LoadingDialog
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.io.Serializable
import java.util.ArrayList

class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener,
    LocationSource, AMapNaviListener, AimlessModeListener, ParallelRoadListener,
    com.amap.api.services.poisearch.c.a_2,
    IAdvView, IChatGroupView, IFriendView, SearchAddNewView,
    AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {

    
    private lateinit var aMap: AMap
    private lateinit var bottomSheet: ViewGroup
    private var customView: LoadingDialog? = null
    private var categorySearchPending: Boolean = false
    private lateinit var ptpListView: VoiceAssistantPTPListView
    private lateinit var ptpView: VoiceAssistantPtpView
    private lateinit var aMapNavi: AMapNavi
    private lateinit var uiSettings: UiSettings
    private var marker: Marker? = null
    private var isMapReady = false
    private lateinit var myLocationStyle: MyLocationStyle
    private val logTag = AimlessActivity::class.java.name
    private var defaultZoom: Float = 16F
    private var canChangePubChats = true

    private val carMarkerMap: MutableMap<Int,Marker> = mutableMapOf()

    private val aimlessMarkerMap: MutableMap<Int,Marker> = mutableMapOf()

    private val chatMarkerTitle = ""

    private fun toggleCruiseBroadcast2(activity: AimlessActivity, v: View) {
        // The stored "aimless_mode" flag decides which way the toggle goes. Both cruise icons, the
        // spoken notice, the cruise mode and the flag must change together, or the next tap flips
        // the wrong way.
        if (PreferenceStore.getBoolean2("aimless_mode", false)) {
            activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad)
                .setImageResource(R.mipmap.cruise_broadcast_close)
            activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad2)
                .setImageResource(R.mipmap.cruise_broadcast_close)
            TtsManager.getInstance2(TMapApplication.getAppContext())
                .playWithId("已关闭巡航播报", "only_broadcast", true)
            activity.aMapNavi.stopAimlessMode()
            PreferenceStore.putBoolean("aimless_mode", false)
        } else {
            // Active navigation is stopped before cruise mode is started.
            activity.aMapNavi.stopNavi()
            activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad)
                .setImageResource(R.mipmap.cruise_broadcast)
            activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad2)
                .setImageResource(R.mipmap.cruise_broadcast)
            TtsManager.getInstance2(TMapApplication.getAppContext())
                .playWithId("已开启巡航播报", "only_broadcast", true)
            activity.aMapNavi.startAimlessMode(3)
            PreferenceStore.putBoolean("aimless_mode", true)
        }
    }

    private fun hideShopInfo(activity: AimlessActivity, v: View) {
        activity.findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
    }

    private fun onShopNavigateClick(activity: AimlessActivity, v: View) {
        // With no shop selected nothing happens, and the shop panel stays open.
        if (activity.selectYouhuiBean != null) {
            activity.findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
            activity.youhuiBusinessNavi(activity.selectYouhuiBean!!)
        }
    }

    private fun onShopCallClick(activity: AimlessActivity, v: View) {
        // Call permission is only requested when a shop is selected and it has a non-empty phone
        // number.
        if (activity.selectYouhuiBean != null && !TextUtils.isEmpty(activity.selectYouhuiBean!!.phone)) {
            RxPermissions(activity).e(Manifest.permission.CALL_PHONE).subscribe(
                Consumer<Permission> { permission ->
                    onCallPermissionResult(activity, permission)
                })
        }
    }

    private fun onCallPermissionResult(activity: AimlessActivity, permission: Permission) {
        when {
            // The shop panel is hidden before dialing, so it is gone when the user returns from
            // the dialer.
            permission.granted -> {
                activity.findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
                PhoneUtil.dialNumber(TMapApplication.getAppContext(), activity.selectYouhuiBean!!.phone)
            }
            // A denial that can still be asked again is only logged. The toast below is shown for
            // any other denial.
            permission.shouldShowRequestPermissionRationale -> {
                LogUtils.c(permission.name + " is denied. More info should be provided.")
            }
            else -> {
                ToastUtils.b(
                    activity.resources.getString(R.string.home_permission_refuse)
                )
            }
        }
    }

    private fun onRouteButtonClick(activity: AimlessActivity, v: TextView, item: Any?, position: Int) {
        // The start time is only stamped when timing has not already started, so a running timer
        // keeps its earlier timestamp.
        if (!GlobalState.timingStarted) {
            GlobalState.startTimestamp = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_DaoHang")
        // Below API 23, permissions are granted at install time, so the route picker opens without
        // a runtime request.
        if (Build.VERSION.SDK_INT < 23) {
            val listBean = ArrayList<SearchAddNewBean>()
            // The route list always holds two entries: the current location as the start, then a
            // destination placeholder at 0.0, 0.0.
            listBean.add(
                SearchAddNewBean(
                    "我的位置",
                    "我的位置",
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude,
                    "",
                    0,
                    false,
                    "输入起点",
                    true,
                    false
                )
            )
            listBean.add(
                SearchAddNewBean(
                    "输入终点",
                    "输入终点",
                    0.0,
                    0.0,
                    "",
                    2,
                    true,
                    "输入终点",
                    false,
                    false
                )
            )
            // PoiActivity receives the route list wrapped in a RouteBean under "routeBeans". The
            // extra is cast to Serializable so the Serializable overload of putExtra is used.
            val intent = Intent(activity, PoiActivity::class.java)
            val bean = RouteBean(listBean, "")
            intent.putExtra("routeBeans", bean as Serializable)
            intent.putExtra("search", "no")
            activity.startActivity(intent)
        } else {
            RxPermissions(activity)
                .d(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
                )
                .subscribe { success ->
                    openPoiAfterLocationPermission(activity, success)
                }
        }
    }

    private fun openPoiAfterLocationPermission(activity: AimlessActivity, success: Boolean) {
        if (success) {
            // This builds the same two-entry list as the pre-API-23 branch. A change to either
            // branch has to be made in both.
            val listBean = ArrayList<SearchAddNewBean>()
            listBean.add(
                SearchAddNewBean(
                    "我的位置",
                    "我的位置",
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude,
                    "",
                    0,
                    false,
                    "输入起点",
                    true,
                    false
                )
            )
            listBean.add(
                SearchAddNewBean(
                    "输入终点",
                    "输入终点",
                    0.0,
                    0.0,
                    "",
                    2,
                    true,
                    "输入终点",
                    false,
                    false
                )
            )
            val intent = Intent(activity, PoiActivity::class.java)
            val bean = RouteBean(listBean, "")
            intent.putExtra("routeBeans", bean as Serializable)
            intent.putExtra("search", "no")
            activity.startActivity(intent)
        } else {
            // When location permission is refused, the route picker is not opened and only a toast
            // is shown.
            ToastUtil.showLongToast(activity, "请授权定位权限后再试")
        }
    }

    private fun onVoiceWakeClick(activity: AimlessActivity, v: View) {
        BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒")
        activity.requestRecordPermission()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val sheetBehavior = GaoDeBottomSheetBehavior.from(bottomSheet)
        // The peek height is only recomputed while the frequent-places list is visible, because
        // that list's measured height is part of it. For example, 180dp at a density of 3 gives
        // 540px, plus a 300px list plus 10, for a peek of 850px.
        if (findViewById<RecyclerView>(R.id.rv_map_always).visibility == View.VISIBLE) {
            sheetBehavior.setPeekHeight(
                UnitUtils.dipToPx(
                    this,
                    180f
                ) + findViewById<RecyclerView>(R.id.rv_map_always).height + 10
            )
            // A pending category search opens the sheet fully (state 3) exactly once. The flag is
            // then cleared, so later focus changes fall back to the half-expanded state (6).
            if (categorySearchPending) {
                GaoDeBottomSheetBehavior.from(bottomSheet).state = 3
                categorySearchPending = false
            } else {
                sheetBehavior.state = 6
            }
        }
        // This callback is set again on every focus change, whether or not the peek height was
        // updated above.
        sheetBehavior.setBottomSheetCallback(object : GaoDeBottomSheetBehavior.BottomSheetCallback {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    4//收起的收起状态
                    -> {
                        Log.e(logTag, "====默认的折叠状态")
                    }
                    // States 3 and 6 switch the same four views in opposite directions. Keep them
                    // as mirror images, so the business list and the frequent-places views are
                    // never shown together.
                    3//完全展开状态
                    -> {
                        findViewById<LinearLayout>(R.id.ll_guodu).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_map_business).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_map_always).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_map_always_go).visibility = View.GONE
                        
                    }
                    2//视图从脱离手指自由滑动到最终停下的这一小段时间
                    -> {
                        Log.e(logTag, "====视图从脱离手指自由滑动到最终停下的这一小段时间")
                    }
                    5//下滑动完全隐藏了
                    -> {
                        Log.e(logTag, "====下滑动完全隐藏")
                    }
                    6//半展开状态
                    -> {
                        findViewById<LinearLayout>(R.id.ll_guodu).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_map_business).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_map_always).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_map_always_go).visibility = View.VISIBLE
                        
                    }
                    else -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Log.e(logTag, "===$slideOffset")
            }
        })
    }

    private fun showOverlay() {
        // The loading dialog is created once and then reused on later calls.
        if (customView == null) {
            customView = LoadingDialog(this)
            customView?.show()
        } else {
            customView?.show()
        }
    }

    private fun initMap() {
        LogManager.errorTagged(logTag, "initMap ----mapView_aimless---------${findViewById<MapView>(R.id.mapView_aimless)}")
        aMapNavi = AMapNavi.getInstance(this)
        aMap = findViewById<MapView>(R.id.mapView_aimless).map
        aMapNavi.addAimlessModeListener(this)
        aMapNavi.addParallelRoadListener(this)
        aMapNavi.setUseInnerVoice(false)
        aMapNavi.addAMapNaviListener(this)
        //根据存储的模式选择地图展示类型
        val mapType = PreferenceStore.getInt2("key_map_type", 0)
        when (mapType) {
            0 -> {
                findViewById<MapView>(R.id.mapView_aimless).map.mapType = AMap.MAP_TYPE_NORMAL
            }
            1 -> {
                findViewById<MapView>(R.id.mapView_aimless).map.mapType = AMap.MAP_TYPE_NIGHT
            }
            2 -> {
                findViewById<MapView>(R.id.mapView_aimless).map.mapType = AMap.MAP_TYPE_SATELLITE
            }
            else -> {
            }
        }
        // The zoom is raised from the field's initial 16 to 18 before the camera first animates.
        defaultZoom = 18F
        findViewById<MapView>(R.id.mapView_aimless).map.animateCamera(CameraUpdateFactory.zoomTo(defaultZoom))
        findViewById<MapView>(R.id.mapView_aimless).map.isTrafficEnabled =
            PreferenceStore.getBoolean2("key_map_traffic", true)
        uiSettings = findViewById<MapView>(R.id.mapView_aimless).map.uiSettings
        //隐藏指南针
        uiSettings.isCompassEnabled = false
        //去掉缩放按钮
        uiSettings.isZoomControlsEnabled = false
        //不显示定位按钮
        uiSettings.isMyLocationButtonEnabled = false
        //首先禁止地图的整体倾斜
        uiSettings.isTiltGesturesEnabled = false
        //去除地图的旋转手势
        uiSettings.isRotateGesturesEnabled = false
        // Transparent stroke and fill, together with showMyLocation(false), keep the position
        // marker off the map. Location stays enabled, so change callbacks still reach
        // onMyLocationChange at a 5000 ms interval.
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(4)
        myLocationStyle.interval(5000)
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        myLocationStyle.showMyLocation(false)
        findViewById<MapView>(R.id.mapView_aimless).map.setMyLocationStyle(myLocationStyle)
        // Location is enabled only after the style is set, so the first fix already uses the
        // hidden-marker style.
        findViewById<MapView>(R.id.mapView_aimless).map.isMyLocationEnabled = true
        findViewById<MapView>(R.id.mapView_aimless).map.setOnMyLocationChangeListener(this)
        // Map clicks, touches and marker clicks go to helper methods that take this activity, so
        // their handling is kept outside initMap.
        findViewById<MapView>(R.id.mapView_aimless).map.setOnMapClickListener {
            restoreBottomPanel(this, it)
        }
        findViewById<MapView>(R.id.mapView_aimless).map.setOnMapTouchListener {
            handleBottomSheetTouch(this, it)
        }
        findViewById<MapView>(R.id.mapView_aimless).map.setOnMarkerClickListener {
            handleMarkerClick(this, it)
        }
        findViewById<MapView>(R.id.mapView_aimless).map.setOnCameraChangeListener(this)
    }
}
