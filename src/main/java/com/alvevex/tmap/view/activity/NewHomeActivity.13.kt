package com.alvevex.tmap.view.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapException
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.services.route.RouteSearch
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity
import com.alvevex.tmap.view.custom.MultistageProgress
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.WalkRouteOverlay
import java.util.concurrent.TimeUnit

class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener,
    AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
    AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener,
    AimlessModeListener, ParallelRoadListener, RouteSearch.b, IAdvView, IChatGroupView,
    IFriendView, IMapQueryView, ITeamView, IUserView, InitChatDataListener,
    SearchAddNewView, MusicCallback, PlayerCallback, PhotoSourceDialog.PhotoSourceListener {

    private var walkRouteOverlay: WalkRouteOverlay? = null
    private var level = 0
    private var bleConnectedStateCode: Int = 0
    private var bleDisconnectedStateCode: Int = 0
    private var bleUnknownStateCode: Int = 0
    private var dialog: BatteryLowDialog? = null
    private var lastLatLng: LatLng? = null
    private var endLatLng: LatLng? = null
    private val TAG: String = NewHomeActivity::class.java.name.toString()
    private var zoomLevel: Float = 13F
    private val cacheKey: String
    private var cooperationCompanies: MutableList<CooperationCompanyBean>? = null

    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null
    private var recommendMusic: RecommendMusic? = null
    private var dailyMusic: RecommendMusic? = null
    private var teamGroup: TeamGroup? = null

    /**
     * Maps the stored device address plus shared Bluetooth state onto one of the three
     * connect-view codes; must run on the UI thread because it updates views.
     */
    private fun refreshBleState() {
        var ble_mac = PreferenceStore.getString2("bleMac", "")
        LogManager.errorTagged(
            TAG, "refreshBleState2-----ble_mac=" + ble_mac +
                    ",Constants.isBleConnect=" + GlobalState.isNetworkAvailable +
                    ",IS_APP_START_N_MINUTES=" + GlobalState.isAppStartNMinutes +
                    ",bleConnectStatue=" + GlobalState.syncProgress +
                    ",IS_BLE_DIALOG_HAS_SHOW=" + GlobalState.isBleDialogHasShow +
                    ",SEARCHED_BLUETOOTH_DEVICE=" + GlobalState.connectedBleDevice +
                    ",bleScanStatus=" + GlobalState.bleScanStatus
        )
        if (!TextUtils.isEmpty(ble_mac)) { //曾经连接过蓝牙，更新页面上蓝牙的状态
            if (GlobalState.isNetworkAvailable) { //判断蓝牙是否连接
                //已连接
                switchConnectView(bleConnectedStateCode)
            } else {
                //未连接
                if (GlobalState.syncProgress == 1 || GlobalState.syncProgress == 4 || GlobalState.syncProgress == 5) {
                    switchConnectView(bleUnknownStateCode)
                } else {
                    switchConnectView(bleDisconnectedStateCode)
                }
            }
        } else { //从未连接过
            // Never paired: the view depends on syncProgress alone, except where scan status or
            // the dialog flag is checked below.
            when (GlobalState.syncProgress) {
                0 ->
                    switchConnectView(bleDisconnectedStateCode)
                1 ->
                    if ((GlobalState.bleScanStatus == 1) || null != GlobalState.connectedBleDevice) {
                        switchConnectView(bleUnknownStateCode)
                    } else {
                        switchConnectView(bleDisconnectedStateCode)
                    }
                // Values 2 and anything not listed leave the current view unchanged.
                2 -> {}
                3 ->
                    switchConnectView(bleDisconnectedStateCode)

                // After the Bluetooth dialog has been shown, state 4 counts as disconnected;
                // before that it shows as unknown.
                4 -> if (GlobalState.isBleDialogHasShow) {
                    switchConnectView(bleDisconnectedStateCode)
                } else {
                    switchConnectView(bleUnknownStateCode)
                }

                5 ->
                    switchConnectView(bleUnknownStateCode)
                else -> {}
            }
        }

    }

    fun bleScanFinish() {
        refreshBleState()
    }

    private fun initScanBleStatus() {
        try {
            // Runs once, 600000 ms (10 minutes) after scheduling, on a pool thread, so any view
            // update is posted back below.
            ThreadPoolManager.getInstance()
                .scheduleDelayed({
                    LogManager.errorTagged(
                        TAG,
                        "initScanBleStatus--更新Constants.IS_APP_START_N_MINUTES字段为true"
                    )
                    // Only the first run resets progress and stops the search; the flag is set
                    // afterwards, so a second scheduled run only refreshes the view.
                    if (!GlobalState.isAppStartNMinutes) {
                        if (!GlobalState.isNetworkAvailable) {
                            LogManager.errorTagged(TAG, "Constants.bleConnectStatue = 0")
                            // A scan that has not connected by now is treated as idle (0), so
                            // refreshBleState shows "disconnected" rather than "unknown".
                            GlobalState.syncProgress = 0
                        }

                        BusUtils.post("searchBleStop", 5)
                    }
                    GlobalState.isAppStartNMinutes = true

                    this@NewHomeActivity.runOnUiThread {
                        refreshBleState()
                    }
                }, 600000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "initScanBleStatus---err=$e")
        }
    }

    public override fun getUserInfoSuccess(userInfo: UserInfo) {
        // Any exception, including one from the integral-info chain, is swallowed: level keeps its
        // old value and no marker is drawn.
        try {
            level = userInfo.getIntegralInfoVo().getLevel()
            showLocationMarker(LatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude))
        } catch (e: Exception) {
        }
    }


    override fun onClickState(code: Int) {
        // Codes other than 0 and 2 are ignored.
        when (code) {
            2 -> {
                EventReporter.reportEvent("AT_TH_TP")
                PhoneUtil.dialNumberDirect(this, "")
            }

            0 -> {
                EventReporter.reportEvent("AT_TH_Rt")
                val isCallMember = Intent(this, ChoiceForwardMemberCallActivity::class.java)
                isCallMember.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(isCallMember)
            }
        }

    }

    public override fun getHaveTeamInfoSuccess(teamGroup: TeamGroup) {
        TalkieLocationManager.teamGroup =teamGroup
        this.teamGroup = teamGroup
    }

    /**
     * Clears both the shared and the local team so neither keeps a stale group, and hides the team
     * location row.
     */
    public override fun getHaveTeamInfoFail(code: Int, msg: String) {
        LogManager.errorTagged(TAG, "getHaveTeamInfoFail------------teamGroup ==$msg")
        TalkieLocationManager.teamGroup = null
        teamGroup = null
        findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
    }
    override fun onGetNavigationText(s: String) {
        // Speaks only when the buffer size is exactly 4096, navigation voice is enabled and the
        // activity is not finishing.
        if (GlobalState.bufferSizeBytes != 4096
            || GlobalState.isNaviVoiceDisabled
            || this.isFinishing
        ) {
            return
        }

        // Only in aimless mode, which is read from preferences on every call.
        if (PreferenceStore.getBoolean2("aimless_mode", false)) {
            if (!this.isDestroyed) {
                // Stays silent during a muted call, while other voice output is busy, or while the
                // floating button is recording, so speech does not overlap them.
                if (GlobalState.isCallMuted
                    || TalkieLocationManager.isVoiceBusy
                    || VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId(s, "finish_bad_feedback", true)

            }
        }
    }


    /**
     * Declares AMapException for Java callers; Kotlin itself does not enforce it.
     */
    @Throws(AMapException::class)
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {
        var aMapNaviPath: AMapNaviPath? = null

        // Takes the first path met while walking naviPaths; later entries are skipped because the
        // variable is only set while still null.
        AMapNavi.getInstance(TMapApplication.getAppContext()).run {
            naviPaths.forEach { entity ->
                var routeId = entity.key
                var cPath = entity.value
                if(aMapNaviPath ==null){
                    aMapNaviPath = cPath
                }
            }
        }

        var hour = DateTimeUtil.getCurrentHour()
        Log.i("onCalculateSuccess=", "" + hour)
        aMapNaviPath?.apply {
            Log.i("aMapNaviPath==",""+aMapNaviPath?.allLength)

            // Hours 5 to 11 update the company card, 15 to 23 the home card; any other hour hides
            // both progress bars.
            if (hour>4&&hour<=11) {
                // Integer division truncates, e.g. allTime 1250 gives 20.
                var minute = this.allTime/60
                // Both addresses must be known; if either is missing, the else branch clears the
                // texts and hides both bars.
                if(homeAddress!=null&&companyAddress!=null) {
                    var distance = VoiceUtils.getDistance(
                        LatLng(
                            TalkieLocationManager.targetLatitude,
                            TalkieLocationManager.targetLongitude,

                            ), LatLng(
                            companyAddress!!.latitude,
                            companyAddress!!.longitude
                        ))
                // A distance of more than 1000 from the target to the company shows the estimate;
                // anything closer shows the "nearby" text instead.
                if (distance>1000){
                    var time = "预计"+minute+"分钟"
                    findViewById<TextView>(R.id.newhome_company_status).text = time
                    findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_0f1826))
                    // The bar is redrawn only when there is at least one traffic segment and a
                    // positive total length; otherwise its earlier visibility is kept.
                    if (aMapNaviPath!!.trafficStatuses != null && aMapNaviPath!!.trafficStatuses.size > 0) {
                        if (aMapNaviPath!!.allLength > 0) {
                            // lengths and colors are parallel arrays indexed by num, one entry per
                            // traffic segment.
                            val lengths = IntArray(aMapNaviPath!!.trafficStatuses.size)
                            val colors = IntArray(aMapNaviPath!!.trafficStatuses.size)
                            var num = 0
                            for (info in aMapNaviPath!!.trafficStatuses) {
                                lengths[num] = info.length
                                when (info.status) {
                                    // Status 1 to 4 each get their own colour; any other status
                                    // falls back to the status-1 colour.
                                    1 ->

                                        colors[num] = Color.parseColor("#57B43E")

                                    2 ->

                                        colors[num] = Color.parseColor("#F3BA40")

                                    3 ->

                                        colors[num] = Color.parseColor("#E03B30")

                                    4 ->

                                        colors[num] = Color.parseColor("#9C281F")

                                    else ->

                                        colors[num] = Color.parseColor("#57B43E")
                                }
                                num++
                            }
                            if (lengths.size > 0) {
                                // The total path length is passed along with the segment lengths,
                                // so each segment is sized against the whole route.
                                findViewById<MultistageProgress>(R.id.mp_company).setColors(
                                    aMapNaviPath!!.allLength,
                                    colors,
                                    lengths
                                )
                                findViewById<MultistageProgress>(R.id.mp_company).visibility = View.VISIBLE
                            }
                        }
                    }
                }else{
                    findViewById<TextView>(R.id.newhome_company_status).text = "已在附近"
                    findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                    findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_0f1826))

                }

            }else{
                    if (homeAddress!=null){
                        findViewById<TextView>(R.id.newhome_home_status).text = ""
                        findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE


                    }
                    if (companyAddress!=null){
                        findViewById<TextView>(R.id.newhome_company_status).text = ""
                        findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE

                    }
                }

            } else   if (hour>14&&hour<=23) {
                var minute = this.allTime/60
                if(homeAddress!=null&&companyAddress!=null) {
                    var distance = VoiceUtils.getDistance(
                        LatLng(
                            TalkieLocationManager.targetLatitude,
                            TalkieLocationManager.targetLongitude,

                            ), LatLng(
                            homeAddress!!.latitude,
                            homeAddress!!.longitude
                        ))
                    // Same rule as the morning branch, but measured to the home address and shown
                    // on the home card.
                    if (distance>1000){
                        var time = "预计"+minute+"分钟"

                        findViewById<TextView>(R.id.newhome_home_status).text = time
                        findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_0f1826))
                        if (aMapNaviPath!!.trafficStatuses != null && aMapNaviPath!!.trafficStatuses.size > 0) {
                            if (aMapNaviPath!!.allLength > 0) {
                                val lengths = IntArray(aMapNaviPath!!.trafficStatuses.size)
                                val colors = IntArray(aMapNaviPath!!.trafficStatuses.size)
                                var num = 0
                                for (info in aMapNaviPath!!.trafficStatuses) {
                                    lengths[num] = info.length
                                    when (info.status) {
                                        1 ->

                                            colors[num] = Color.parseColor("#57B43E")

                                        2 ->

                                            colors[num] = Color.parseColor("#F3BA40")

                                        3 ->

                                            colors[num] = Color.parseColor("#E03B30")

                                        4 ->

                                            colors[num] = Color.parseColor("#9C281F")

                                        else ->

                                            colors[num] = Color.parseColor("#57B43E")
                                    }
                                    num++
                                }
                                if (lengths.size > 0) {
                                    findViewById<MultistageProgress>(R.id.mp_home).setColors(
                                        aMapNaviPath!!.allLength,
                                        colors,
                                        lengths
                                    )
                                    findViewById<MultistageProgress>(R.id.mp_home).visibility = View.VISIBLE
                                }
                            }
                        }
                    }else{
                        findViewById<TextView>(R.id.newhome_home_status).text = "已在附近"
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE
                        findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_0f1826))

                    }

                }else{
                    if (homeAddress!=null){
                        findViewById<TextView>(R.id.newhome_home_status).text = ""
                        findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE


                    }
                    if (companyAddress!=null){
                        findViewById<TextView>(R.id.newhome_company_status).text = ""
                        findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE

                    }
                }
            }else{
                findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE
                findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
            }
        }

    }


    /**
     * Only logs the congestion details; nothing on screen changes.
     */
    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo) {
        aimLessModeCongestionInfo.run {
            Log.d(TAG, "roadName=$roadName")
            Log.d(TAG, "CongestionStatus=$congestionStatus")
            Log.d(TAG, "eventLonLat=$eventLon,$eventLat")
            Log.d(TAG, "length=$length")
            Log.d(TAG, "time=$time")
            for (link in amapCongestionLinks) {
                Log.d(TAG, "status=${link.congestionStatus}")
                for (latLng in link.coords) {
                    Log.d(TAG, latLng.toString())
                }
            }
        }
    }

}
