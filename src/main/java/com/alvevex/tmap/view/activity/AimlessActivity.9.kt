package com.alvevex.tmap.view.activity

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.core.PoiItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.GroupMemberInfo
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.MqttNearByNormalContent
import com.alvevex.tmap.bean.MqttNearbyNormalBean
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.service.MQTT.AliMqttMsgService
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.CircleImageView
import com.alvevex.tmap.view.dialog.CommonGroupInfoDialog
import com.alvevex.tmap.view.dialog.PersonInfoDialog
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.view.dialog.SearchColDialog
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import io.reactivex.z
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener
    , AMap.OnMapScreenShotListener
    , AMap.OnMarkerClickListener
    , AMap.OnMyLocationChangeListener
    , LocationSource
    , AMapNaviListener
    , AimlessModeListener
    , ParallelRoadListener
    , com.amap.api.services.poisearch.c.a_2
    , IAdvView, IChatGroupView, IFriendView, SearchAddNewView
    , AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {


    private var nearbyTipDialog: TipDialog3? = null
    private var clearLocationDialog: TipDialog3? = null
    private var aMap: AMap? = null
    private var inviteTimer: Timer? = null
    private var inviteCountdown = 0
    private var inviteTimerTask: TimerTask? = null
    private var ptpView: VoiceAssistantPtpView? = null
    private var poiItems: MutableList<PoiItem>? = null
    private var selectedPoi: PoiItem? = null
    private lateinit var marker: Marker
    private var isLocating = false
    private var isMapReady = false
    private var dialogShowing = false
    private var retryCount = 0


    private var dialog2: SearchColDialog? = null

    private val logTag = AimlessActivity::class.java.name

    private var marqueeContents: MutableList<MarqueeContent> = ArrayList()

    private var canChangePubChats: Boolean = true

    // Keys are positions in the public chat list; insertion order also fixes the order in which
    // removeMarkers takes markers off the map.
    private val carMarkerMap: MutableMap<Int, Marker> = LinkedHashMap()

    private lateinit var chatMarkerTitle: String
    private lateinit var publicChats: List<PublicChat>

    internal lateinit var markerMap: MutableMap<Int, Marker>
    private lateinit var phoneNumber: String

    private val inviteCountdownSeconds: Int = 0

    /**
     * 在地图上以图标展示聊天群
     */
    private fun addPublicChatMarkers(chatList: List<PublicChat>?) {
        synchronized(this) {
            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 1 -- canChangePubChats=")
            // This is a one-at-a-time guard: while a previous batch of markers has not produced
            // its first icon yet, later calls return here and are dropped, not queued.
            if (!canChangePubChats) return
            canChangePubChats = false

            synchronized(this@AimlessActivity) {
                removeMarkers(carMarkerMap)
                // removeMarkers sets canChangePubChats back to true, so it is cleared again here;
                // from now on only the first avatar that finishes loading reopens refreshes, at
                // the assignment inside the callback below.
                canChangePubChats = false
            }
            //添加
            if (chatList != null) {
                // With an empty list, len is -1 and the loop body never runs.
                var i = 0
                val len = chatList.size - 1
                while (i <= len) {
                    val nearbyBean = chatList[i]
                    LogManager.errorTagged(logTag, "addPubChatsMarkersToMap 3===->${nearbyBean.name}")
                    val markerOption = MarkerOptions()
                    markerOption.position(LatLng(nearbyBean.latitude, nearbyBean.longitude))
                    markerOption.infoWindowEnable(true)
                    markerOption.title(chatMarkerTitle)
                    // The later call wins, so these markers never show an info window; taps are
                    // handled through the marker click listener.
                    markerOption.infoWindowEnable(false)
                    markerOption.snippet(nearbyBean.chatGroupId)
                    markerOption.period(1)

                    val markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_chat, null)
                    val poiImageView = markerView.findViewById<View>(R.id.iv_poi_img_chat) as CircleImageView
                    // The loop position is captured per iteration and used as the carMarkerMap
                    // key, and findPublicChatByMarker resolves a click with publicChats[key], so
                    // publicChats must hold this same list in this same order.
                    val index = i

                    Glide.with(this).load(nearbyBean.avatar)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // 头像加载完成后在主线程把标记加到地图上
                                z.create<Any> {
                                    synchronized(carMarkerMap) {
                                        LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 4===->${carMarkerMap.size}   ")
                                        // At most one marker is added per list position; if the
                                        // callback fires again for an index that already has a
                                        // marker, it is ignored and the flag is left as it is.
                                        if (null == carMarkerMap[index]) {
                                            markerOption.icon(BitmapDescriptorFactory.fromView(markerView))
                                            val optionsMarker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOption)
                                            carMarkerMap[index] = optionsMarker
                                            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap5===->${carMarkerMap.size}   ${optionsMarker.id}")
                                            canChangePubChats = true
                                        }
                                    }
                                }.subscribeOn(io.reactivex.a.b.a_2.a())
                                    .subscribe()

                                // Returning false lets Glide still put the drawable into
                                // poiImageView, and the marker icon is rendered from that view.
                                return false
                            }

                            // A failed avatar adds no marker for that position and does not reset
                            // canChangePubChats.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                        }).into(poiImageView)

                    if (i == len) break
                    i++
                }
            }
        }
    }

    //移除列表中的点
    private fun removeMarkers(mMarkerMap: MutableMap<Int, Marker>?) {
        if (mMarkerMap == null) return
        LogManager.errorTagged(logTag, "mMarkerMap.size()==============${mMarkerMap.size}")
        val iter = mMarkerMap.keys.iterator()
        while (iter.hasNext()) {
            val key = iter.next()
            LogManager.errorTagged(logTag, "Key: $key Value: ${mMarkerMap[key]!!.id}")
            // Markers are only removed from the map view while iterating; the entries are dropped
            // all at once by clear() below, because removing them from the map inside the key loop
            // would break the iterator.
            mMarkerMap[key]!!.remove()
        }

        mMarkerMap.clear()
        canChangePubChats = true
    }

    //找到是点击了哪个们
    private fun findPublicChatByMarker(marker: Marker?): PublicChat? {
        var chat: PublicChat? = null
        if (marker != null) for (key in carMarkerMap.keys) {
            // Lookup is a linear scan by marker id; a null marker, or a marker that is not a chat
            // marker, gives null.
            if (marker.id.equals(carMarkerMap[key]!!.id, ignoreCase = true)) {
                chat = publicChats[key]
                LogManager.errorTagged(logTag, "findWhichPublicChat --marker.groupId ==" + chat.chatGroupId)
                break
            }
        }
        return chat
    }

    private fun showPoiInfoForMarker(marker: Marker?) {
        if (marker == null || poiItems == null) return
        for (item in poiItems!!) {
            // The first POI whose j() text equals the marker title is shown and the scan stops.
            if (marker.title == item.j().toString()) {
                Log.i("getClickMarkerInfo==1", marker.title + " " + item.e())
                // When e() is empty, both type labels keep whatever text they showed before.
                if (!TextUtils.isEmpty(item.e())) {
                    val lastPoitype = item.e()
                    // Only the first two ';' segments are shown, e.g. "a;b;c" shows "a" and "b".
                    val lastPoitypes = lastPoitype.split(";")
                    if (lastPoitypes.size > 0) {
                        findViewById<TextView>(R.id.tv_fw_type).text = lastPoitypes[0].toString() + ""
                        if (lastPoitypes.size > 1) {
                            findViewById<TextView>(R.id.tv_fw_type2).text = lastPoitypes[1].toString() + ""
                        } else {
                            findViewById<TextView>(R.id.tv_fw_type2).text = ""
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_fw_type).text = ""
                        findViewById<TextView>(R.id.tv_fw_type2).text = ""
                    }
                }
                selectedPoi = item
                findViewById<CoordinatorLayout>(R.id.cl_btm_main).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_sj_main).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_fw_name).text = item.j().toString() + ""
                // LatLng takes latitude first, so b() supplies latitude and a() supplies
                // longitude.
                val latLng = LatLng(item.l().b(), item.l().a())
                val distance = AMapUtils.calculateLineDistance(LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), latLng)
                phoneNumber = item.f()
                // Distance is in metres; 1234.5 shows "1.23km" and 1500 shows "1.5km" because
                // "#.##" drops trailing zeros. Up to 1000 it shows whole metres with the fraction
                // truncated, e.g. 999.7 shows "距离999m".
                if (distance > 1000) {
                    val disUtil = DecimalFormat("#.##").format(distance.toDouble() / 1000)
                    val dd = disUtil.toDouble()
                    findViewById<TextView>(R.id.tv_distance).text = dd.toString() + "km"
                } else findViewById<TextView>(R.id.tv_distance).text = "距离" + distance.toInt() + "m"
                findViewById<TextView>(R.id.tv_fw_address).text = item.k() + ""
                Log.i("getClickMarkerInfo==2", marker.title + " ")
                break
            }
        }
    }

    private fun showPublicChatDialog(pubChat: PublicChat) {
        val dialog = CommonGroupInfoDialog(this, R.style.styleTipDialog, pubChat)
        dialog.show()
        return
    }

    private fun showGroupMemberDialog(memberInfo: GroupMemberInfo) {
        val dialog = PersonInfoDialog(this, R.style.styleTipDialog, memberInfo)
        dialog.show()
        return
    }

    // 询问是否清除位置并退出发现同路人
    private fun showClearLocationDialog() {
        // Any dialog still showing is dismissed first, so at most one instance exists.
        dismissClearLocationDialog()
        clearLocationDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.Callback {
            override fun callBack() {
                updateNearbyFriends(true)
                AliMqttMsgService.unsubscribeNearby(TalkieLocationManager.getClientId())
                AliMqttMsgService.clearNearbyLocation(TalkieLocationManager.getClientId())
                exitNearbyMode()
                ToastUtil.showToast("地理位置已清除")
            }

            override fun naviCallBack() {
            }
        })
        clearLocationDialog!!.setContent("是否清除位置并退出发现同路人")
        clearLocationDialog!!.show()
    }

    private fun dismissClearLocationDialog() {
        if (clearLocationDialog != null) {
            clearLocationDialog!!.dismiss()
        }
        clearLocationDialog = null
    }

    // 开启发现同路人前的位置授权提示
    private fun showNearbyTipDialog() {
        dismissNearbyTipDialog()
        nearbyTipDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.Callback {
            override fun callBack() {
                EventReporter.onEvent("FX_Tl_TangChuangQueDing")
                ToastUtil.showToast("缩放、拖动地图，可以看到你周围的同路人哦！")
                TalkieLocationManager.nearbyFriendsEnabled = true
                addNearbyFriends()
                nearbyTipDialog!!.dismiss()
            }

            // Cancelling does not enable the mode, but it still unsubscribes and clears the stored
            // nearby location.
            override fun naviCallBack() {
                AliMqttMsgService.unsubscribeNearby(TalkieLocationManager.getClientId())
                AliMqttMsgService.clearNearbyLocation(TalkieLocationManager.getClientId())
                nearbyTipDialog!!.dismiss()
            }
        })
        nearbyTipDialog!!.setTitle("发现同路人")
        nearbyTipDialog!!.setContent("需要使用您的位置信息 ")
        nearbyTipDialog!!.setContentGravity(17)
        nearbyTipDialog!!.setConfirmText("确定")
        nearbyTipDialog!!.setConfirmTextColor(R.color.default_blue)
        nearbyTipDialog!!.setShowCancel(true)
        nearbyTipDialog!!.setCancelText("取消")
        nearbyTipDialog!!.setCancelTextColor(R.color.default_blue)
        nearbyTipDialog!!.show()
    }

    private fun dismissNearbyTipDialog() {
        if (nearbyTipDialog != null) {
            nearbyTipDialog!!.dismiss()
        }
        nearbyTipDialog = null
    }

    fun addNearbyFriends() {
        updateNearbyFriends(false)
    }

    fun setExitNearbyFriendState(result: String) {
        if (TalkieLocationManager.nearbyFriendsEnabled) {
            exitNearbyMode()
        }
    }

    fun findNearbyFriendsChange(result: String?) {
        LogManager.errorTagged(logTag, "===================获取附近人结果==============")
        val contentList: List<MqttNearByNormalContent> = JsonUtils.fromJson(result, MqttNearbyNormalBean::class.java).content
        LogManager.errorTagged(logTag, "附近人 contentList.size()==============" + contentList.size)
        // Old markers are removed before the new list is added, so each result replaces the
        // previous set rather than adding to it.
        removeNearbyMarkers(markerMap)
        addNearbyMarkers(contentList)
    }

    // 同路人申请倒计时，每秒刷新一次提示文字，结束后隐藏提示
    private fun startInviteCountdown() {
        inviteTimer = Timer()
        inviteCountdown = inviteCountdownSeconds
        inviteTimerTask = object : TimerTask() {
            override fun run() {
                // run() executes on the Timer thread, so every view change is posted to the view's
                // thread.
                --inviteCountdown
                if (inviteCountdown <= 0) {
                    LogManager.errorTagged(logTag, "-------XYZ-------count 11111====$inviteCountdown")
                    // If the prompt view is not in this layout, the tick exits without touching
                    // the UI.
                    if (findViewById<RelativeLayout>(R.id.nearby_invite_rel) == null) return
                    findViewById<RelativeLayout>(R.id.nearby_invite_rel).post {
                        findViewById<RelativeLayout>(R.id.nearby_invite_rel).visibility = View.GONE
                        stopInviteCountdown()
                    }
                } else findViewById<RelativeLayout>(R.id.nearby_invite_rel).post {
                    findViewById<TextView>(
                            R.id.nearby_invite_content_tv).text = "向您发起了同路人申请(" + inviteCountdown + ")s"
                }
            }
        }
        // The first run has no delay and later runs follow at roughly one-second intervals.
        inviteTimer!!.schedule(inviteTimerTask, 0, 1000)
    }

    private fun stopInviteCountdown() {
        if (inviteTimer != null) {
            // The count goes back to its start value so the next countdown begins fresh.
            inviteCountdown = inviteCountdownSeconds
            if (inviteTimerTask != null) {
                inviteTimerTask!!.cancel()
            }
            // A cancelled Timer cannot be scheduled again, which is why startInviteCountdown
            // always creates a new one.
            inviteTimer!!.cancel()
            inviteTimer = null
        }
    }

    fun setSendFriendInviteState(latLng: String) {
        LogManager.errorTagged(logTag, "SEND_NEARBY_FRIEND_INVITE_FINISH ---- 发送好友邀请结束")
        this.startOverlayMove(LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), latLng)
    }
}
