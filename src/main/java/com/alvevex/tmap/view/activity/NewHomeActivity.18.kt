package com.alvevex.tmap.view.activity

import android.graphics.Point
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.blankj.utilcode.util.t
import com.hyphenate.chat.EMMessage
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
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.FriendStatus
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.TrafficRestrictionBean
import com.alvevex.tmap.bean.YTMessage
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog

/**
 * Most callbacks below have empty bodies, so those events are received and dropped.
 */
class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener,
    AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
    AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
    AMapNaviListener, AimlessModeListener, ParallelRoadListener, RouteSearch.OnRouteSearchListener,
    IAdvView, IChatGroupView, IFriendView, IMapQueryView, ITeamView, IUserView,
    InitChatDataListener,
    SearchAddNewView, MusicCallback, PlayerCallback,
    PhotoSourceDialog.PhotoSourceListener {

    /**
     * Must be set before the first drag, because both the MOVE and UP branches read its x.
     */
    private lateinit var pointScreen: Point

    private var mapMode = 0

    private var lastRawX = 0f

    private var touchDownY = 0f

    private var locShareTipBusy = false

    private var dialog: BatteryLowDialog? = null

    private val TAG = NewHomeActivity::class.java.name.toString()

    private var zoomLevel = 13f

    private val cacheDir: String

    private val cacheKey: String

    private var recommendedContents: MutableList<RecommendedContentBean>? = null

    private val dragThreshold: Float

    private var enableClick = false

    override fun onArrivedWayPoint(wayId: Int) {}

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}

    override fun onCalculateRouteFailure(errorCode: Int) {}

    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {}

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {}

    override fun onCameraChange(cameraPostion: CameraPosition) {}

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {}

    override fun onEndEmulatorNavi() {}

    override fun onGetChatDataSuccess(list: List<YTMessage>?) {}

    override fun onGetNavigationText(type: Int, text: String?) {}

    override fun onGpsOpenStatus(enabled: Boolean) {}

    override fun onGpsSignalWeak(isWeak: Boolean) {}

    override fun onInitNaviFailure() {}

    override fun onInitNaviSuccess() {}

    override fun onLocationChange(location: AMapNaviLocation?) {}

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {}

    override fun onNaviRouteNotify(notifyData: AMapNaviRouteNotifyData?) {}

    override fun onPlayRing(type: Int) {}

    override fun onPlayStatus(code: Int) {}

    override fun onReCalculateRouteForTrafficJam() {}

    override fun onReCalculateRouteForYaw() {}

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}

    override fun onServiceAreaUpdate(serviceAreaInfos: Array<AMapServiceAreaInfo>?) {}

    override fun onStartNavi(type: Int) {}

    override fun onTouch(event: MotionEvent) {}

    override fun onTrafficStatusUpdate() {}

    override fun onUpdateAimlessModeElecCameraInfo(facilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {}

    override fun onUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {}

    override fun poiSearchNearByFail(code: Int) {}

    override fun poiSearchNearBySuccess(result: PoiResult) {}

    override fun poiSearchSuccess(poiResult: PoiResult) {}

    override fun quitIMState(code: Int, error: String?) {}

    override fun quiteTeamFail(code: Int, msg: String) {}

    override fun quiteTeamSuccess(code: Int) {}

    override fun reGeoCodeFail(code: Int) {}

    override fun reGeoCodeSuccess(result: RegeocodeResult) {}

    fun reflashMsg(messages: List<EMMessage>?) {}

    fun refreshChatMessageList(result: String) {}

    fun refreshMessageList(result: String) {}

    fun refreshTeamState() {}

    override fun remarkNameFriendState(code: Int, error: String) {}

    override fun removeChatGroupFlagState(code: Int, error: String?) {}

    override fun removeChatGroupState(code: Int, error: String?) {}

    override fun removeGroupMembers(code: Int, error: String?) {}

    override fun removeTeamMemberFail(code: Int, msg: String) {}

    override fun removeTeamMemberSuccess(code: Int) {}

    override fun removeTeamMembersFail(code: Int, msg: String) {}

    override fun removeTeamMembersSuccess(code: Int) {}

    override fun searchPhoneBookFriendState(code: Int, error: String, friendStatusList: List<FriendStatus>) {}

    override fun setChatAnnouncementState(code: Int, error: String?) {}

    override fun setChatGroupAnnouncementState(code: Int, error: String?) {}

    override fun setChatGroupFlagState(code: Int, error: String?) {}

    override fun setChatGroupLocation(code: Int, error: String?) {}

    override fun setGroupAvatarSuccessTip(code: Int, error: String?) {}

    override fun setGroupIntroduction(code: Int, error: String?) {}

    override fun setGroupNickName(code: Int, error: String?) {}

    override fun setJoinPlaceFail(code: Int, msg: String) {}

    override fun setJoinPlaceSuccess(code: Int) {}

    override fun setMessageGroupInviteState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {}

    override fun setTargetPlaceFail(code: Int, msg: String) {}

    override fun setTargetPlaceSuccess(code: Int) {}

    override fun showChatGroupLocationState(code: Int, error: String?) {}

    override fun showCross(cross: AMapNaviCross?) {}

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}

    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {}

    override fun showModeCross(modelCross: AMapModelCross?) {}

    override fun trafficRestrictionFail(code: Int) {}

    override fun trafficRestrictionSuccess(trafficRestrictionBean: TrafficRestrictionBean) {}

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {}

    override fun updateCameraInfo(cameraInfos: Array<AMapNaviCameraInfo>?) {}

    override fun updateIntervalCameraInfo(startCameraInfo: AMapNaviCameraInfo?, endCameraInfo: AMapNaviCameraInfo?, status: Int) {}

    /**
     * Declared inner so it can read and write the activity's drag state and views.
     */
    inner class LocShareTipTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Raw screen coordinates are used because the view itself moves during the drag, and
            // view-local coordinates would shift with it.
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()
            LogManager.errorLog(TAG, "locShareTipTouchListener onTouch --x,y == " + x + " , " + y + "     " + event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {

                    // Stops rv_home_out from intercepting the gesture while the tip is dragged. It
                    // is released again on UP or CANCEL.
                    findViewById<RelativeLayout>(R.id.rv_home_out).requestDisallowInterceptTouchEvent(true)
                    // enableClick is only armed when locShareTipBusy is false.
                    if (!locShareTipBusy) {
                        enableClick = true
                        LogManager.errorLog(TAG, "locShareTipTouchListener enableClick== true")
                    }
                    LogManager.errorLog(TAG, "locShareTipTouchListener onTouch --x,y == 0000")
                    // Here mapMode holds the raw x of the down event and is the origin for the
                    // total drag distance measured on release.
                    mapMode = event.rawX.toInt()
                    lastRawX = event.rawX
                }
                MotionEvent.ACTION_MOVE -> {
                    //如果左右滑动距离大于10，
                    val xOffset = (x - lastRawX).toInt()
                    val left: Int
                    val top: Int
                    val right: Int
                    val bottom: Int
                    if (TalkieLocationManager.intBM == 0) {
                        top = findViewById<RelativeLayout>(R.id.loc_share_tip_rel).top
                        // With intBM 0 the tip spans exactly pointScreen.x in width, and its left
                        // edge sits at xOffset.
                        right = pointScreen.x + xOffset
                        bottom = findViewById<RelativeLayout>(R.id.loc_share_tip_rel).bottom
                        left = xOffset
                    } else  if (TalkieLocationManager.intBM == 1) {
                        // With intBM 1 the current bounds are shifted by xOffset, and the width is
                        // kept.
                        left = findViewById<View>(R.id.lin_home_msg_img).left + xOffset
                        top = findViewById<View>(R.id.lin_home_msg_img).top
                        right = findViewById<View>(R.id.lin_home_msg_img).right + xOffset
                        bottom = findViewById<View>(R.id.lin_home_msg_img).bottom
                    } else {
                        // Any other intBM value gives zero bounds, which are only logged. Neither
                        // layout branch below runs for it.
                        left = 0
                        top = 0
                        right = 0
                        bottom = 0
                    }
                    Log.i(
                        TAG,
                        "locShareTipTouchListener position == view   " + left + ", " + top + ", " + right + ", " + bottom
                    )
                    if (Math.abs(xOffset) > 10) {
                        if (TalkieLocationManager.intBM == 0) {
                            // This positions the view through layout() alone. A later layout pass
                            // of the parent recomputes these bounds.
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).layout(
                                left,
                                top,
                                right,
                                bottom
                            )
                        }else if (TalkieLocationManager.intBM == 1) {
                            if (findViewById<View>(R.id.lin_home_msg_img)!=null){
                                findViewById<View>(R.id.lin_home_msg_img).layout(
                                    left,
                                    top,
                                    right,
                                    bottom
                                )
                            }
                        }
                        // A drag of more than 10 px cancels the pending click, and the event is
                        // consumed without updating lastRawX.
                        enableClick = false
                        return true
                    }
                    lastRawX = event.rawX
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    findViewById<RelativeLayout>(R.id.rv_home_out).requestDisallowInterceptTouchEvent(false)

                    Log.i(TAG, "locShareTipTouchListener x - orignX======  " + (x - mapMode))
                    // The total travel since the down event decides the outcome. A drag past
                    // dragThreshold dismisses the tip, a travel under 5 px counts as a tap, and
                    // anything in between snaps the view back. The threshold is tested first, so a
                    // dragThreshold below 5 would turn short taps into dismissals.
                    if (Math.abs(x - mapMode) > dragThreshold) {
                        stopCountdown()
                        if (TalkieLocationManager.intBM == 0){
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
                        }else if (TalkieLocationManager.intBM == 1){
                            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
                            // Hiding the message image also puts intBM back to 0, so later
                            // gestures take the tip branch.
                            TalkieLocationManager.intBM = 0
                        }
                    }else if (Math.abs(x - mapMode) < 5){
                        openMessage()
                    } else {
                        if (TalkieLocationManager.intBM == 0){
                            // Snaps the tip back to x 0 and keeps its current width and vertical
                            // bounds.
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).layout(
                                0,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).top,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).width,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).bottom
                            )
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.VISIBLE
                        }else if (TalkieLocationManager.intBM == 1){
                            // Puts the message image back against the right screen edge, inset by
                            // the value t.a(10f) returns.
                            findViewById<View>(R.id.lin_home_msg_img).layout(
                                pointScreen.x - findViewById<View>(R.id.lin_home_msg_img).width - t.a(10f),
                                findViewById<View>(R.id.lin_home_msg_img).top,
                                pointScreen.x - t.a(10f),
                                findViewById<View>(R.id.lin_home_msg_img).bottom
                            )
                            findViewById<View>(R.id.lin_home_msg_img).visibility = View.VISIBLE
                        }

                    }
                    // Clears the drag state so the next gesture starts from zero.
                    touchDownY = 0.0f
                    lastRawX = touchDownY
                    // locShareTipBusy is cleared on every release or cancel, whatever the outcome.
                    locShareTipBusy = false
                }
                else -> {
                }
            }
            // Every event is consumed, so a click listener on the view never fires. Taps reach
            // openMessage only through the UP branch.
            return true
        }
    }
}
