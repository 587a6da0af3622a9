package com.alvevex.tmap.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapException
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviLatLng
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.GroupMemberInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.MultistageProgress
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView

/**
 * A single activity receives the map, location, navigation, cruise-mode, parallel-road and search
 * callbacks, so every handler below runs on this activity's state and views.
 */
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener,
    LocationSource, AMapNaviListener, AimlessModeListener
    , ParallelRoadListener, com.amap.api.services.poisearch.c.a_2,
    IAdvView, IChatGroupView, IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener
    , SearchAddDialog.OnSearchAddListener {


    private val logTag = AimlessActivity::class.java.name
    private var aMap: AMap? = null
    // Holds only the traffic-facility markers created in onUpdateTrafficFacility. Each update
    // rebuilds the list from scratch.
    private var markers: MutableList<Marker> = ArrayList()
    // A member waiting for a friend-info response. It is consumed once by
    // getFriendsInfoDataForQueryState.
    private var groupMemberInfo: GroupMemberInfo? = null
    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null
    private var changeView: VoiceAssistantChangeView? = null
    /********************************************************* 辅助方法  ************************** */
    @SuppressLint("SetTextI18n")
    fun routeDistance(test:Int) {
        if (homeAddress != null) {
            findViewById<TextView>(R.id.newhome_home_status).text = "${homeAddress!!.name}"
            findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.newhome_home_status).text = "未设置"
            findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        }
        if (companyAddress != null) {
            findViewById<TextView>(R.id.newhome_company_status).text = "${companyAddress!!.name}"
            findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.newhome_company_status).text = "未设置"
            findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        }
    }

    @Throws(com.amap.api.maps.AMapException::class)
    fun getCalculateDriveRoute(startLatLng: NaviLatLng, endLatLng: NaviLatLng) {
        val startList = java.util.ArrayList<NaviLatLng>()
        startList.add(startLatLng)
        val endList = java.util.ArrayList<NaviLatLng>()
        endList.add(endLatLng)
        AMapNavi.getInstance(this@AimlessActivity)
            .calculateDriveRoute(startList, endList, null, 10)
    }

    override fun getFriendsInfoDataForQueryState(
        code: Int,
        message: String,
        result: UserResponseBean
    ) {
        // The response is used only with code 1 and a pending member. Otherwise it is ignored and
        // any pending member stays set.
        if (code == 1 && groupMemberInfo != null) {
            groupMemberInfo!!.nickname = result.user.nickname
            groupMemberInfo!!.isHide = false
            groupMemberInfo!!.tmapId = result.user.tmapId
            showGroupMemberDialog(groupMemberInfo!!)
            // Cleared so that a repeated or late response cannot open the dialog a second time.
            groupMemberInfo = null
        }
    }

    /*********************************************************实时交通回调 ************************** */
    override fun onUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>) {


        // Markers must be removed from the map before the list is cleared. Clearing alone would
        // leave icons on the map with no reference to remove them later.
        for (markerOption in markers) {
            markerOption.remove()
        }
        markers.clear()
        // An empty array just clears the map. Only facilities with distance under 5000 and one of
        // the listed broadcast types get a marker. All others are skipped.
        for (trafficInfo in aMapNaviTrafficFacilityInfos) {
            if (trafficInfo.distance < 5000) {
                if (trafficInfo.broadcastType == 4) {//固定测速
                    val markerOption = MarkerOptions()
                    val markerDescriptor =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_speed)
                    markerOption.icon(markerDescriptor)
                    // Centres the icon on the facility's coordinate rather than pinning it by its
                    // bottom edge.
                    markerOption.anchor(0.5f, 0.5f)
                    markerOption.position(LatLng(trafficInfo.latitude, trafficInfo.longitude))
                    markerOption.infoWindowEnable(false)
                    val marker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOption)
                    marker.title = "trafficMarker"
                    markers.add(marker)
                } else if (trafficInfo.broadcastType == 5 || trafficInfo.broadcastType == 11 || trafficInfo.broadcastType == 29 || trafficInfo.broadcastType == 28 || trafficInfo.broadcastType == 92) {//拍照、电子眼
                    val markerOption = MarkerOptions()
                    val markerDescriptor =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_photo)
                    markerOption.icon(markerDescriptor)

                    markerOption.anchor(0.5f, 0.5f)
                    markerOption.position(LatLng(trafficInfo.latitude, trafficInfo.longitude))
                    markerOption.infoWindowEnable(false)
                    val marker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOption)
                    marker.title = "trafficMarker"
                    markers.add(marker)
                } else if (trafficInfo.broadcastType == 93) {
                    val markerOption = MarkerOptions()
                    val markerDescriptor =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_crash)
                    markerOption.icon(markerDescriptor)

                    markerOption.anchor(0.5f, 0.5f)
                    markerOption.position(LatLng(trafficInfo.latitude, trafficInfo.longitude))
                    markerOption.infoWindowEnable(false)
                    val marker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOption)
                    marker.title = "trafficMarker"
                    markers.add(marker)
                }
            }
        }
    }

    override fun onGetNavigationText(text: String) {
        if(!GlobalState.isFeatureH) {
            val flag2 = ((TalkieLocationManager.speed > 2.77))
            val flag4 = (PreferenceStore.getBoolean2("aimless_mode", false))
            // Speech plays only when every condition holds. Cruise announcements must be enabled
            // in preferences, speed must exceed the threshold, and the activity must be neither
            // finishing nor destroyed. The float view must also not be recording, so announcements
            // never talk over a recording.
            if (GlobalState.bufferSizeBytes == 4096 && !GlobalState.isFeatureBO && !GlobalState.isFeatureBP && flag4 && flag2 && !GlobalState.isFeatureBL && !isDestroyed && !isFinishing && !TalkieLocationManager.flagBi && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                val tts = TtsManager.getInstance2(TMapApplication.getAppContext())
                tts.playWithId(text, "巡航播报", true)
            }
        }
    }

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {
        Log.d(logTag, "distance=" + aimLessModeStat!!.aimlessModeDistance)
        Log.d(logTag, "time=" + aimLessModeStat.aimlessModeTime)
        // Below 1000 the distance is shown in whole metres. From 1000 up it is shown in kilometres
        // with one decimal, e.g. 1500 gives "1.5公里".
        if (aimLessModeStat.aimlessModeDistance < 1000) {
            val distanceText =
                "${aimLessModeStat.aimlessModeDistance.toString()}米 "
        } else {
            val dis: Double = aimLessModeStat.aimlessModeDistance.toDouble()
            val base: Double = 1000.toDouble()
            val value: Double = dis / base
            val distanceText = String.format("%.1f公里", (value))
        }
        // Under 60 no time text is produced. Below 3600 only minutes are shown: 125 gives "2分钟".
        // Otherwise hours and minutes are shown: 3725 gives 1 hour (3725/3600) and 2 minutes
        // (125/60), "1小时2分钟". Leftover seconds are dropped.
        if (aimLessModeStat.aimlessModeTime >= 60) {
            val mins: Int = aimLessModeStat.aimlessModeTime
            if (mins < 3600) {
                //不足1小时
                val timeText = "${(mins / 60).toString()}分钟"
            } else {
                val timeText =
                    "${(mins / 3600).toString()}小时${((mins % 3600) / 60).toString()}分钟"
            }

        }
    }


    /**********************************************************巡航模式 ************************** */
    /**
     * @param calcResult 路线路径计算结果
     */
    @Throws(AMapException::class)
    override fun onCalculateRouteSuccess(calcResult: AMapCalcRouteResult?) {
        // Only the first path the map iteration yields is used. With an empty map nothing on
        // screen changes.
        val paths = AMapNavi.getInstance(this@AimlessActivity).naviPaths
        val hour = DateTimeUtil.getCurrentHour()
        Log.i("onCalculateSuccess=", "$hour")
        var aMapNaviPath: AMapNaviPath? = null
        for ((_, value) in paths) {
            if (aMapNaviPath == null) {
                aMapNaviPath = value
            }
        }
        if (aMapNaviPath != null) {
            Log.i("aMapNaviPath==", "${aMapNaviPath.allLength}")
            // Hours 5–11 update the company entry and hours 12–23 the home entry. Hours 0–4 only
            // hide both bars and leave the labels as they were.
            if ((hour > 4 && hour <= 11)) {
                // Integer division truncates, so 179 seconds shows as 2 minutes.
                val time = aMapNaviPath.allTime / 60 //化为分钟
                if (homeAddress != null && companyAddress != null) {
                    val currentPosition =
                        LatLng(TalkieLocationManager.targetLatitude, TalkieLocationManager.targetLongitude)
                    // Within 1000 of the company, "已在附近" replaces the ETA and the bar is hidden.
                    // The position used is TalkieLocationManager's target coordinates.
                    if (VoiceUtils.distanceBetween(
                            currentPosition,
                            LatLng(companyAddress!!.latitude, companyAddress!!.longitude)
                        ) > 1000
                    ) {
                        findViewById<TextView>(R.id.newhome_company_status).text =
                            "预计${time}分钟"
                        findViewById<TextView>(R.id.newhome_company_status).setTextColor(
                            getColor(R.color.color_0f1826)
                        )
                        // The bar is built only for a non-empty status list and a positive total
                        // length. Otherwise the ETA text is shown with no bar.
                        if (aMapNaviPath.trafficStatuses != null && aMapNaviPath.trafficStatuses.size > 0 && aMapNaviPath.allLength > 0) {
                            // vs holds segment lengths and ss the matching colours. The shared
                            // index keeps the two arrays aligned entry for entry.
                            val vs = IntArray(aMapNaviPath.trafficStatuses.size)
                            val ss = IntArray(aMapNaviPath.trafficStatuses.size)
                            var index = 0
                            for (t in aMapNaviPath.trafficStatuses) {
                                vs[index] = t.length
                                // Statuses 1–4 map to four colours. Any other status reuses the
                                // status-1 colour, so unknown values never leave a gap in the bar.
                                when (t.status) {
                                    1 -> {
                                        ss[index] = Color.parseColor("#57B43E")
                                    }
                                    2 -> {
                                        ss[index] = Color.parseColor("#F3BA40")
                                    }
                                    3 -> {
                                        ss[index] = Color.parseColor("#E03B30")
                                    }
                                    4 -> {
                                        ss[index] = Color.parseColor("#9C281F")
                                    }
                                    else -> {
                                        ss[index] = Color.parseColor("#57B43E")
                                    }
                                }
                                index++
                            }
                            if (vs.isNotEmpty()) {
                                // Receives the path's total length together with the per-segment
                                // lengths and colours.
                                findViewById<MultistageProgress>(R.id.mp_company).setColors(
                                    aMapNaviPath.allLength, ss, vs
                                )
                                findViewById<MultistageProgress>(R.id.mp_company).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.newhome_company_status).text =
                            "已在附近"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<TextView>(R.id.newhome_company_status).setTextColor(
                            getColor(R.color.color_0f1826)
                        )
                    }
                } else {
                    // With only one address saved no ETA is computed. The label shows the place
                    // name and both bars are hidden.
                    if (homeAddress != null) {
                        findViewById<TextView>(R.id.newhome_home_status).text = "${homeAddress!!.name}"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                    }
                    if (companyAddress != null) {
                        findViewById<TextView>(R.id.newhome_company_status).text =
                            "${companyAddress!!.name}"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                    }
                }
            } else if (hour > 11 && hour <= 23) {
                // Same minute truncation as the morning branch.
                val time = aMapNaviPath.allTime / 60 //化为分钟
                if (homeAddress != null && companyAddress != null) {
                    val currentPosition =
                        LatLng(TalkieLocationManager.targetLatitude, TalkieLocationManager.targetLongitude)
                    // Mirrors the company branch: within 1000 of home shows "已在附近" in place of the
                    // ETA.
                    if (VoiceUtils.distanceBetween(
                            currentPosition,
                            LatLng(homeAddress!!.latitude, homeAddress!!.longitude)
                        ) > 1000
                    ) {
                        findViewById<TextView>(R.id.newhome_home_status).text =
                            "预计${time}分钟"
                        findViewById<TextView>(R.id.newhome_home_status).setTextColor(
                            getColor(R.color.color_0f1826)
                        )
                        if (aMapNaviPath.trafficStatuses != null && aMapNaviPath.trafficStatuses.size > 0 && aMapNaviPath.allLength > 0) {
                            val vs = IntArray(aMapNaviPath.trafficStatuses.size)
                            val ss = IntArray(aMapNaviPath.trafficStatuses.size)
                            var index = 0
                            for (t in aMapNaviPath.trafficStatuses) {
                                vs[index] = t.length
                                when (t.status) {
                                    1 -> {
                                        ss[index] = Color.parseColor("#57B43E")
                                    }
                                    2 -> {
                                        ss[index] = Color.parseColor("#F3BA40")
                                    }
                                    3 -> {
                                        ss[index] = Color.parseColor("#E03B30")
                                    }
                                    4 -> {
                                        ss[index] = Color.parseColor("#9C281F")
                                    }
                                    else -> {
                                        ss[index] = Color.parseColor("#57B43E")
                                    }
                                }
                                index++
                            }
                            if (vs.isNotEmpty()) {
                                findViewById<MultistageProgress>(R.id.mp_home).setColors(
                                    aMapNaviPath.allLength, ss, vs
                                )
                                findViewById<MultistageProgress>(R.id.mp_home).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.newhome_home_status).text =
                            "已在附近"
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                        findViewById<TextView>(R.id.newhome_home_status).setTextColor(
                            getColor(R.color.color_0f1826)
                        )
                    }
                } else {
                    if (homeAddress != null) {
                        findViewById<TextView>(R.id.newhome_home_status).text = "${homeAddress!!.name}"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                    }
                    if (companyAddress != null) {
                        findViewById<TextView>(R.id.newhome_company_status).text =
                            "${companyAddress!!.name}"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                    }
                }
            } else {
                // Hours 0–4: the labels are left untouched and only the traffic bars are hidden.
                findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
            }
        }

    }
}
