package com.alvevex.tmap.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.gongwen.marqueen.SimpleMarqueeView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.utils.EaseUserUtils
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.WechatUtils
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.WalkRouteOverlay

class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener, AMap.InfoWindowAdapter,
    AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
    AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
    AMapNaviListener, AimlessModeListener, ParallelRoadListener, RouteSearch.b, IAdvView,
    IChatGroupView, IFriendView, IMapQueryView,
    ITeamView, IUserView, InitChatDataListener, SearchAddNewView, MusicCallback, PlayerCallback,
    PhotoSourceDialog.PhotoSourceListener {

    private lateinit var musicPresenter: MusicPresenter
    private var marqueeIndex = 0
    private var recommendMusic: RecommendMusic? = null
    private var dailyMusic: RecommendMusic? = null
    private var recommendMusic2: RecommendMusic? = null
    private var mapView: MapView? = null
    private var aMap: AMap? = null
    private var myLocMarker: Marker? = null
    private var isMapReady = false
    private var cameraLocked = false
    private var isMarqueePlaying = false
    
    private val TAG = NewHomeActivity::class.java.name.toString()

    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
        LogManager.errorTagged(TAG, "getRadiosByIdsSuccess--------radioListById=" + radioListById)
        try {
            // Radios must be non-null and non-empty. Any exception below is logged and not
            // rethrown.
            if(radioListById.radios != null && radioListById.radios.isNotEmpty()){
                radioListById.radios.forEach { 
                    LogManager.errorTagged(TAG, "getRadiosByIdsSuccess---获取的电台item=" + it)
                }
                // The whole list is saved first, then the first radio drives the player view.
                MusicManager.playerManager.getInstance(TMapApplication.getAppContext()).saveRadios(radioListById)
                if (radioListById.radios != null && radioListById.radios.size > 0) {
                    updatePlayerViewByRadio(radioListById.radios[0])
                }
            }
        }catch (e: java.lang.Exception){
            LogManager.errorTagged(TAG, "getRadiosByIdsSuccess----err=" + e)
        }
    }

    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int) {
        // Types 0, 1 and 2 each fill their own slot. Other types are ignored.
        when (type) {
            0 -> this.recommendMusic = recommendMusic
            1 -> dailyMusic = recommendMusic
            2 -> this.recommendMusic2 = recommendMusic
        }
    }

    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum) {
        val params = HashMap<String, String>()
        // values must be non-empty, since only its first entry is read.
        params.put("album_id", recommendAlum.values[0].id.toString())
        params.put("sort", sortOrder)
        params.put("page", page.toString()) // 分页,获取第page页
        params.put("count", pageSize.toString()) // 分页, 每一页多少条数据
        musicPresenter.fetchAlbumList(params)
        val album = MyAlbum(
            recommendAlum.values.get(0).album_title,
            recommendAlum.values.get(0).id, recommendAlum.values.get(0).cover_url_middle, 0, 0
        )
        musicPresenter.updateAlbum(album, 9)
    }

    override fun getRecommendAlumSuccess(id: String, title: String, url: String) {
        val params = HashMap<String, String>()
        params["album_id"] = id
        params.put("sort", sortOrder)
        params.put("page", page.toString()) // 分页,获取第page页
        params.put("count", pageSize.toString()) // 分页, 每一页多少条数据
        musicPresenter.fetchAlbumList(params)
        // 封装参数
        val album = MyAlbum(
            title,
            id.toLong(),
            url, 0, 0
        )
        musicPresenter.updateAlbum(album, 10)
    }

    fun groupRemovedState(teamGroup: TeamGroup) {
        LogManager.errorTagged("dev", "TEAM_GROUP_REMOVED-----------1111")
        findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
    }

    fun groupDismissState(teamGroup: TeamGroup) {
        findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
    }

    fun refreshMusicState() {
        loadHomeData()
    }

    fun callIdle() {
        refreshYanImage()
    }

    fun locationChange(amapLocation: AMapLocation) {
        updateLocationMarkers(amapLocation)
    }

    /**
     * 关闭跑马灯
     */
    fun closeMarquee() {
        // Each call moves to the next marquee item. When the index reaches the list size, speech
        // stops and the index wraps to 0: with 3 items, calls take it to 1, 2, then 3, which stops
        // and resets it.
        marqueeIndex++
        if (marqueeIndex == marqueeContents.size) {
            isMarqueePlaying = false
            TtsManager.getInstance2(TMapApplication.getAppContext()).stop()
            marqueeIndex = 0
        } else if (marqueeIndex < marqueeContents.size && isMarqueePlaying) {
            // The item is spoken 2000 ms later, and marqueeIndex is read when the runnable runs,
            // not when it is posted.
            findViewById<SimpleMarqueeView<*>>(R.id.mqv_home).postDelayed(Runnable {
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId(
                    marqueeContents[marqueeIndex].content, "finish_marquee_play", false
                )
            }, 2000)
        }
    }

    fun showHideZoneState(isShow: Boolean) {
        LogManager.errorTagged(
            TAG,
            "onTouch ACTION_MOVE-----  isShow==" + isShow + "   EMConstant.IsShowHiden+" + TalkieLocationManager.isShowHidden
        )
        // The hide zone is shown only when both the global flag and isShow are true.
        if (TalkieLocationManager.isShowHidden && isShow) {
            findViewById<RelativeLayout>(R.id.hide_zone_rel).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.hide_zone_rel).visibility = View.GONE
        }
    }

    fun refreshState(messages: List<EMMessage>) {
        // With no current team, nothing is updated.
        if (TalkieLocationManager.teamGroup == null) return
        for (message in messages) {
            // Only messages sent to the current team group count. When several match, the last one
            // in the list is what stays shown.
            if (message.to.contentEquals(TalkieLocationManager.teamGroup.chatGroupId)) {
                findViewById<TextView>(R.id.tv_home_loc_time).text = DateTimeUtil.formatMillis(message.msgTime, "HH:mm")
                setMessagePreview(message, findViewById<TextView>(R.id.tv_home_loc_content))
            }
        }
    }

    fun changeBleState() {
        refreshShareTip()
    }

    fun changeBattery(battery: Float) {
        refreshShareTip()
    }

    fun naviLocGroupMsg(msg: EMMessage) {
        showShareMsg(msg)
    }

    fun refreshTeamGroup(teamGroup: TeamGroup) {
        findViewById<LinearLayout>(R.id.lin_home_loc).setVisibility(View.GONE);
    }

    private var zoomLevel: Float = 13.0f // 默认缩放级别

    // 19 放大地图，20 缩小地图
    fun mapSize(enlarge: Int) {
        // 19 zooms in and 20 zooms out. Any other code is ignored.
        when (enlarge) {
            19 -> {
                if (mapView!!.map != null) {
                    // Steps of 2, capped at 19: 13 -> 15 -> 17 -> 19, then it stays at 19. From
                    // 17.5 it jumps straight to 19.
                    zoomLevel = if (zoomLevel <= 17) zoomLevel + 2 else 19f
                    mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
                }
            }

            20 -> {
                if (mapView!!.map != null) {
                    // Steps of 2, with a floor of 2: 13 -> 11 ... -> 5 -> 3 -> 2, then it stays at
                    // 2.
                    zoomLevel = if (zoomLevel >= 4) zoomLevel - 2 else 2f
                    mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
                }
            }
        }
    }


    fun marqueenWechat(mList: ArrayList<String>) {
        // An empty list leaves the current marquee contents and flipping untouched.
        if (mList.isNotEmpty()) {
            // The history is replaced, not appended to.
            searchHistory.clear()
            searchHistory.addAll(mList)
            val marqueeFactory1 = com.gongwen.marqueen.b<String>(this)
            with(marqueeFactory1) {
                a(searchHistory)
            }
            with(findViewById<View>(R.id.mqv_wechat) as SimpleMarqueeView<String>) {
                setMarqueeFactory(marqueeFactory1)
            }
            findViewById<SimpleMarqueeView<String>>(R.id.mqv_wechat).startFlipping()
            (findViewById<View>(R.id.mqv_wechat) as SimpleMarqueeView<String>).setOnItemClickListener { itemView, _, _ ->
                if (!GlobalState.isTiming) {
                    GlobalState.timingStart = System.currentTimeMillis()
                }
                // Only the text before the first "[" is kept, so "coffee[2]" becomes "coffee".
                // Text with no "[" is used whole.
                WechatUtils.searchText = itemView?.text.toString().split("[")[0]
                BusUtils.post("hide_voice_float")
                var intent = Intent();
                // NEW_TASK starts the external app in its own task. If that package is not
                // installed, startActivity throws ActivityNotFoundException.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                startActivity(intent);
            }
        }

    }

    private var walkRouteOverlay: WalkRouteOverlay? = null
    private var cameraFollow = false
    private var dialog: BatteryLowDialog? = null
    fun removeMapRoute() {
        // cameraFollow is set even when there is no route overlay.
        cameraFollow = true
        walkRouteOverlay?.let {
            it.removeFromMap()
            // clear() removes every marker and overlay from the map, so the ready and locked flags
            // are reset to match.
            aMap!!.clear()
            isMapReady = false
            cameraLocked = false
        }
    }

    private var currentMessage: EMMessage? = null

    /**
     *  获取队伍最新的信息
     */
    private fun refreshLocGroupMsg() {
        if (UserPrefs.isLogin()) {
            if (TalkieLocationManager.teamGroup != null) { //当前小队
                // chatGroupId is preferred. chatId is used when it is null or empty. If both are
                // empty, the panel is hidden.
                var id = TalkieLocationManager.teamGroup.chatGroupId
                val chatGroupId = TalkieLocationManager.teamGroup.chatGroupId
                if (chatGroupId == null || chatGroupId.isEmpty()) {
                    id = TalkieLocationManager.teamGroup.chatId
                }
                if (id.isEmpty()) {
                    findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
                    return
                }
                var conversation = EMClient.getInstance().chatManager().getConversation(id)
                // With no conversation for this id, the panel keeps whatever it showed before.
                if (conversation != null) {
                    val last = conversation.lastMessage
                    // 显示的时间
                    findViewById<TextView>(R.id.tv_home_loc_time).setText(DateTimeUtil.formatMillis(last.msgTime, "HH:mm"))
                    // 显示的内容
                    setMessagePreview(last, findViewById<TextView>(R.id.tv_home_loc_content))
                }
            } else {
                findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
        }
    }

    private fun setMessagePreview(message: EMMessage, textView: TextView) {
        val from = message.from
        // Name precedence, lowest to highest: "tmap" attribute, then "nickname" attribute, then
        // the friend's remark name. Each later non-empty value overrides the earlier one.
        var nickName = message.getStringAttribute("tmap", "")
        if (!TextUtils.isEmpty(message.getStringAttribute("nickname", ""))) nickName = message.getStringAttribute("nickname", "")
        if (!TextUtils.isEmpty(FriendDao.getFriendDao(from).remarkName)) nickName = FriendDao.getFriendDao(from).remarkName
        when (message.type) {
            EMMessage.Type.LOCATION ->          // 设置位置名称
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：分享一个位置"
                } else {
                    textView.text = "$nickName：分享一个位置"
                }

            EMMessage.Type.IMAGE ->          // 设置图片的信息
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：发送一张图片"
                } else {
                    textView.text = "$nickName：发来一张图片"
                }

            EMMessage.Type.VOICE ->          // 设置语音的信息
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：发送一条语音"
                } else {
                    textView.text = "$nickName：发来一条语音"
                }

            EMMessage.Type.VIDEO ->          // 设置视屏的信息
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：发送一条视频"
                } else {
                    textView.text = "$nickName：发来一条视频"
                }

            EMMessage.Type.TXT -> {          // 设置文本信息
                // A TXT message is expected to carry an EMTextMessageBody.
                val textBody = message.body as EMTextMessageBody
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：" + textBody.message
                } else {
                    textView.text = "$nickName：" + textBody.message
                }
            }

            else -> textView.text = "$nickName："
        }
    }

    /**
     * 显示分享消息提示
     */
    private fun showShareMsg(message: EMMessage) {
        LogManager.errorTagged(TAG, "===========showShareMsg==================" + message.type)
        // Images take a separate path. VIDEO and other types are ignored here.
        if (message.type == EMMessage.Type.IMAGE) {
            val imageBody = message.body as EMImageMessageBody
            loadShareImage(message)
        } else if (message.type == EMMessage.Type.LOCATION || message.type == EMMessage.Type.TXT || message.type == EMMessage.Type.VOICE) {
            // The countdown is stopped then restarted, so the tip stays for a full period from the
            // latest message.
            stopCountdown()
            startCountdown()
            currentMessage = message
            // The tip counter restarts at 0 for each new shared message.
            TalkieLocationManager.shareTipCount = 0
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.VISIBLE
            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
            showShareTip(currentMessage!!)
        }
    }

}
