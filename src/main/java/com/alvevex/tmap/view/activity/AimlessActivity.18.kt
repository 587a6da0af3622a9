package com.alvevex.tmap.view.activity

import android.graphics.Point
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.AMap.OnCameraChangeListener
import com.amap.api.maps.AMap.OnMapScreenShotListener
import com.amap.api.maps.AMap.OnMarkerClickListener
import com.amap.api.maps.AMap.OnMyLocationChangeListener
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.blankj.utilcode.util.t
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.api2.LoginHelper
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.MqttContent
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView
import kotlin.math.abs

class AimlessActivity : BaseActivity(), LocationSource, OnCameraChangeListener, OnMapScreenShotListener,
    OnMarkerClickListener,
    AMapNaviListener, ParallelRoadListener, AimlessModeListener, com.amap.api.services.poisearch.c.a_2,
    OnMyLocationChangeListener,
    AlwaysHisAdapter.HisItemClickListener,
    SearchAddNewView, SearchAddDialog.OnSearchAddListener, IAdvView, IChatGroupView, IFriendView {

    //--------------------------dialog----------------------
    private var dialog: TipDialog3? = null
    private var homeView: VoiceAssistantHomeView? = null

    //-------------------------marker----------------------
    private var marker: Marker? = null


    private lateinit var aMap: AMap

    private val logTag = AimlessActivity::class.java.name


    private var searchHistory: MutableList<SearchHis> = mutableListOf()

    /**
     * LinkedHashMap keeps markers in insertion order when iterated.
     */
    private val aimlessMarkerMap: MutableMap<Int, Marker?> = LinkedHashMap()


    /**
     * With a threshold of zero, any nonzero horizontal offset between down and release hides the
     * view on release. Only a release at exactly the down x reaches the later branches.
     */
    private val dismissThreshold = 0f
    private var inviteContent: MqttContent? = null

    /**
     * Horizontal swipe-to-dismiss for the nearby invite banner. A release at the down position
     * opens the invite.
     */
    inner class NearbyInviteTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()

            LogManager.errorTagged(
                logTag,
                "locShareTipTouchListener onTouch --x,y == $x , $y"
            )
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A new touch re-enables clicks only while no drag is marked as in progress.
                    if (!dragInProgress) {

                        clickEnabled = true
                    }

                    downX = event.rawX.toInt()

                    lastRawX = event.rawX

                }
                MotionEvent.ACTION_MOVE -> {
                    //计算移动偏移量
                    val deltaX = (x - lastRawX).toInt()
                    // The view keeps its top and bottom and is shifted by deltaX with a width of
                    // pointScreen.x. Example: deltaX 60 on a 1080 px screen lays it out from 60 to
                    // 1140.
                    val top = findViewById<RelativeLayout>(R.id.nearby_invite_rel).top
                    val left = deltaX
                    val right = left + pointScreen.x
                    val bottom = findViewById<RelativeLayout>(R.id.nearby_invite_rel).bottom
                    LogManager.errorTagged(
                        logTag,
                        "locShareTipTouchListener position == view   $left, $top, $right, $bottom"
                    )
                    // 只有足够大的移动才视为拖动
                    if (abs(deltaX) > 10) {
                        if (findViewById<RelativeLayout>(R.id.nearby_invite_rel) != null) {
                            //绘制具有x偏移的view
                            findViewById<RelativeLayout>(R.id.nearby_invite_rel).layout(
                                left, top, right, bottom
                            )
                        }
                        //禁止响应点击事件
                        clickEnabled = false
                    } else {
                        // Small moves slide the anchor forward. Once a move passes 10 px the
                        // anchor stays fixed, so later deltas are measured from the last
                        // small-move position. Example: anchor 100 and finger at 160 gives deltaX
                        // 60.
                        lastRawX = event.rawX
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (findViewById<RelativeLayout>(R.id.nearby_invite_rel) != null) {
                        LogManager.errorTagged(
                            logTag,
                            "locShareTipTouchListener x - orignX======  " + (x - downX)
                        )
                        // Compares the release x with the down x (downX), not with lastRawX. A
                        // swipe of 1 px or more therefore hides the invite.
                        if (abs(x - downX) > dismissThreshold) {
                            findViewById<RelativeLayout>(R.id.nearby_invite_rel).visibility = View.GONE
                        } else if (abs((x - downX)) < 5) {
                            // A tap with no pending invite does nothing.
                            inviteContent?.let {
                                    LoginHelper.openFriendInvite(this@AimlessActivity, it.inviteId)

                                }



                        } else {
                            findViewById<RelativeLayout>(R.id.nearby_invite_rel).layout(
                                0, findViewById<RelativeLayout>(R.id.nearby_invite_rel).top,
                                findViewById<RelativeLayout>(R.id.nearby_invite_rel).width,
                                findViewById<RelativeLayout>(R.id.nearby_invite_rel).bottom
                            )
                            findViewById<RelativeLayout>(R.id.nearby_invite_rel).visibility =
                                View.VISIBLE
                        }
                    }

                    // Clears the anchor to 0 so the next gesture starts from a fresh ACTION_DOWN
                    // value.
                    dragOffset = 0f
                    lastRawX = dragOffset
                    dragInProgress = false
                }
            }
            // Consumes every event so this listener keeps getting MOVE and UP for the whole
            // gesture.
            return true
        }
    }


    /**
     * Shared by both touch listeners. It is set on ACTION_DOWN and cleared once a move passes 10
     * px.
     */
    private var clickEnabled = false

    //拖动操作
    private var dragOffset = 0f


    //拖动操作
    private var lastRawX = 0f

    //第一个触控点相关
    //拖动状态
    private var dragInProgress = false
    private var downX = 0

    /**
     * Must be set before any ACTION_MOVE reaches either touch listener. Both use its x as the
     * screen width.
     */
    private lateinit var pointScreen: Point
    private var isMapReady = false

    override fun updateCameraInfo(aMapNaviCameraInfos: Array<out AMapNaviCameraInfo>?) {

    }

    override fun updateIntervalCameraInfo(
        aMapNaviCameraInfo: AMapNaviCameraInfo?,
        aMapNaviCameraInfo1: AMapNaviCameraInfo?,
        intervalDis: Int
    ) {

    }

    /**
     * Same swipe handling as the invite banner. It drives the location-share tip in tipMode 0 or
     * the home message image in tipMode 1. Any other tipMode moves and hides nothing.
     */
    inner class ShareTipTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()

            LogManager.errorTagged(
                logTag,
                "locShareTipTouchListener onTouch --x,y == " + x + " , " + y + "     " + event.action
            )
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!dragInProgress) {

                        clickEnabled = true
                        LogManager.errorTagged(logTag, "locShareTipTouchListener enableClick== true")
                    }
                    LogManager.errorTagged(logTag, "locShareTipTouchListener onTouch --x,y == 0000")
                    downX = event.rawX.toInt()
                    lastRawX = event.rawX
                }
                MotionEvent.ACTION_MOVE -> {
                    //计算移动偏移量
                    val deltaX = (x - lastRawX).toInt()
                    var left = 0
                    var top = 0
                    var right = 0
                    var bottom = 0
                    // Mode 0 shifts the full-width tip to x = deltaX. Mode 1 shifts the message
                    // image by deltaX from its current left and right edges.
                    if (TalkieLocationManager.tipMode == 0) {
                        top = findViewById<RelativeLayout>(R.id.loc_share_tip_rel).top
                        left = deltaX
                        right = left + pointScreen.x
                        bottom = findViewById<RelativeLayout>(R.id.loc_share_tip_rel).bottom
                    } else if (TalkieLocationManager.tipMode == 1) {
                        left = deltaX + findViewById<View>(R.id.lin_home_msg_img).left
                        top = findViewById<View>(R.id.lin_home_msg_img).top
                        right = findViewById<View>(R.id.lin_home_msg_img).right + deltaX
                        bottom = findViewById<View>(R.id.lin_home_msg_img).bottom
                    }
                    Log.i(
                        logTag,
                        "locShareTipTouchListener position == view   $left, $top, $right, $bottom"
                    )
                    // 只有足够大的移动才视为拖动
                    if (abs(deltaX) > 10) {
                        if (TalkieLocationManager.tipMode == 0) {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).layout(left, top, right, bottom)
                        } else if (TalkieLocationManager.tipMode == 1) {
                            if (findViewById<View>(R.id.lin_home_msg_img) != null) {
                                findViewById<View>(R.id.lin_home_msg_img).layout(left, top, right, bottom)
                            }
                        }
                        //禁止响应点击事件
                        clickEnabled = false
                    } else {
                        lastRawX = event.rawX
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    Log.i(logTag, "locShareTipTouchListener x - orignX======  " + (x - downX))
                    // Any offset stops the countdown before hiding, so it cannot act on a view
                    // that is already gone.
                    if (abs(x - downX) > dismissThreshold) {
                        stopCountdown()
                        if (TalkieLocationManager.tipMode == 0) {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
                        } else if (TalkieLocationManager.tipMode == 1) {
                            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE

                            // Hiding the message image returns tipMode to 0, so the next tip is
                            // handled as the share tip.
                            TalkieLocationManager.tipMode = 0
                        }

                    } else if (abs((x - downX)) < 5) {
                        // A release at the down position counts as a tap on the tip.
                        dismissMessageTips()

                    } else {
                        if (TalkieLocationManager.tipMode == 0) {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).layout(
                                0, findViewById<RelativeLayout>(R.id.loc_share_tip_rel).top,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).width,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).bottom
                            )
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility =
                                View.VISIBLE
                        } else if (TalkieLocationManager.tipMode == 1) {
                            // Puts the image back at the right screen edge, inset by t.a(10f) and
                            // keeping its current width.
                            findViewById<View>(R.id.lin_home_msg_img).layout(
                                pointScreen.x - findViewById<View>(R.id.lin_home_msg_img).width -
                                        t.a(10f),
                                findViewById<View>(R.id.lin_home_msg_img).top,
                                pointScreen.x -
                                        t.a(10f),
                                findViewById<View>(R.id.lin_home_msg_img).bottom
                            )
                            findViewById<View>(R.id.lin_home_msg_img).visibility = View.VISIBLE
                        }
                    }
                    // Resets the drag state shared by both listeners, since they use the same
                    // fields.
                    dragOffset = 0f
                    lastRawX = dragOffset
                    dragInProgress = false
                }
            }
            return true
        }
    }

}
