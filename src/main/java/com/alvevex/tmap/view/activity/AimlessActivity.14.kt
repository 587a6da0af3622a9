package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.poisearch.PoiSearch
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMFileMessageBody.EMDownloadStatus
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.util.EMLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.ChatGroupDao
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendPresenter
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.IM.chatUtils
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.CircleImageView
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import java.io.File
import java.io.Serializable

class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener,
    LocationSource, AMapNaviListener, AimlessModeListener, ParallelRoadListener, PoiSearch.OnPoiSearchListener, IAdvView,
    IChatGroupView,IFriendView,SearchAddNewView , AlwaysHisAdapter.HisItemClickListener,
    SearchAddDialog.OnSearchAddListener {

    private val logTag: String = AimlessActivity::class.java.name

    private var aMap: AMap? = null
    private lateinit var searchBeans : MutableList<SearchAddNewBean>
    private var inviteCountdown: Int = 0

    //快捷触发语音助手相关
          private lateinit var ptpView: VoiceAssistantPtpView
    private var ptpListView: VoiceAssistantPTPListView? = null

    private var currentMessage: EMMessage? = null
    private lateinit var voicePlayer: EaseChatRowVoicePlayer
    private var dialog: TipDialog3? = null

    private var publicChats: MutableList<PublicChat>? = null
    private var isMapReady: Boolean = false
    private var isLocating: Boolean = false
    private var marker: Marker? = null
    private var marqueeContents =
        mutableListOf<MarqueeContent>()
    private lateinit var friendPresenter: IFriendPresenter


    /**
     * Fills in the tip only for a known friend, meaning one with a non-empty tmapId. The label
     * falls back from remark name to nickname to tmapId.
     */
    private fun showLocationShareTip(message: EMMessage) {
        val from = message.from
        val friendDao = FriendDao.getFriendDao(from)
        if (!TextUtils.isEmpty(friendDao.tmapId)) {
            val head1 = friendDao.avatar
            GlideUtils.loadMemberPhoto(this, head1, findViewById<CircleImageView>(R.id.loc_share_tip_photo1_iv))

            var name = friendDao.remarkName
            if (TextUtils.isEmpty(name)) {
                name = friendDao.nickname
            }
            if (TextUtils.isEmpty(name)) {
                name = friendDao.tmapId
            }
            findViewById<TextView>(R.id.loc_share_tip_nickname1_tv).text = name
        }
    }

    /**
     * currentMessage must be set before this runs, because the !! checks throw otherwise. Group
     * messages take their label from the group name and private ones from the sender. Both paths
     * end by hiding the tip and stopping the countdown.
     */
    private fun handleChatMessage() {
        //发送消息人有备注就显示备注，没有就显示昵称，再没有就显示ID
        if (currentMessage!!.chatType == EMMessage.ChatType.GroupChat) {
            TalkieLocationManager.isGroupVoiceChat = true
            val to = currentMessage!!.to
            val chatGroupDao = ChatGroupDao.getChatGroupDao(to)
            if (!TextUtils.isEmpty(chatGroupDao.chatGroupId)) {
                TalkieLocationManager.cachedUserId = chatGroupDao.name
                VoiceUtils.setVoiceChatName(this@AimlessActivity, TalkieLocationManager.cachedUserId)
                chatUtils.setVoiceMessageState(this, to, TalkieLocationManager.cachedUserId)
                VoiceUtils.refreshVoiceChatState(this)
            }
        } else if (currentMessage!!.chatType == EMMessage.ChatType.Chat) {
            TalkieLocationManager.isGroupVoiceChat = false
            val from = currentMessage!!.from
            val friendDao = FriendDao.getFriendDao(from)
            if (!TextUtils.isEmpty(friendDao.tmapId)) {
                if (!TextUtils.isEmpty(friendDao.remarkName)) {
                    TalkieLocationManager.cachedUserId = friendDao.remarkName
                } else {
                    if (!TextUtils.isEmpty(friendDao.nickname)) {
                        TalkieLocationManager.cachedUserId = friendDao.nickname
                    } else {
                        TalkieLocationManager.cachedUserId = friendDao.tmapId
                    }
                }
                LogManager.errorTagged(
                    logTag, "VoiceMessageFloatView=====" + friendDao +
                            "===name=" + TalkieLocationManager.cachedUserId
                )
                VoiceUtils.setVoiceChatName(this@AimlessActivity, TalkieLocationManager.cachedUserId)
                chatUtils.setVoiceMessageState(this, from, TalkieLocationManager.cachedUserId)
                VoiceUtils.refreshVoiceChatState(this@AimlessActivity)
            } else {
                // The sender is not in the local friend table, so the label cannot be resolved
                // here and is fetched by query instead (request code 202).
                friendPresenter.getFriendsInfoDataForQuery(from,202)
            }
        }
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
        findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
        stopCountdown()
    }

    /**
     * Marks the message read without playing it, then hides the same views that handleChatMessage
     * hides.
     */
    private fun dismissMessageTips() {
        VoiceUtils.markVoiceMessageRead(this@AimlessActivity, currentMessage)
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
        findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
        stopCountdown()
    }

    /**
     * Tapping the message that is already playing only stops it. Tapping any other message stops
     * the current one and plays the new one.
     */
    fun playVoiceMessage(message: EMMessage){
        val id = message.msgId
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this)

        if (voicePlayer.isPlaying) {
            Log.e("zylzyl", "play 111111111111115")
            voicePlayer.stop()
            if (id == voicePlayer.currentPlayingId) {
                Log.e("zylzyl", "play 111111111111116")
                return
            }
        }
        // Sent messages normally have a local file. If the file is gone, it is downloaded and this
        // method runs again from onPostExecute.
        if (message.direct() == EMMessage.Direct.SEND) {
            val voiceBody = message.body as EMVoiceMessageBody
            val localPath = voiceBody.localUrl
            val file = File(localPath)
            if (!file.exists() || !file.isFile) {
                downloadVoiceMessage(message)

                return
            }
            playVoiceWithMusicPause(message)

        } else {
            if (message.status() == EMMessage.Status.SUCCESS) {
                val voiceBody = message.body as EMVoiceMessageBody
                // Gives up to four passes. Only PENDING and FAILED use up a pass, so the loop
                // keeps waiting for as long as the status stays DOWNLOADING. Each waiting pass
                // blocks the calling thread for 300 ms.
                var tryCount = 4
                while (tryCount > 0) {
                    try {
                        EMLog.i(logTag,"Voice body download status: " + voiceBody.downloadStatus())
                        when (voiceBody.downloadStatus()) {
                            EMDownloadStatus.PENDING,
                            EMDownloadStatus.FAILED -> {
                                Log.e("zylzyl", "play 111111111111119")
                                tryCount--
                                Thread.sleep(300)
                                // Retry download
                                downloadVoiceMessage(message)
                            }
                            EMDownloadStatus.DOWNLOADING -> {
                                // Downloading, waiting...
                                Thread.sleep(300)
                            }
                            EMDownloadStatus.SUCCESSED -> {
                                Log.e("zylzyl", "play 1111111111120")
                                playDownloadedVoice(message)
                                // Ends the loop after playback has been started.
                                tryCount = 0  // Exit loop
                            }
                            else -> {}
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception ends the loop rather than retrying.
                        tryCount = 0
                    }
                }
                // Checked after the loop, so the toast only shows if the last known status is
                // still FAILED.
                if (voiceBody.downloadStatus() == EMDownloadStatus.FAILED) {
                    ToastUtil.show(this, "下载失败!")
                }
            } else if (message.status() == EMMessage.Status.FAIL) {
                Log.e("zylzyl", "play 1111111111121")
                ToastUtil.show(this, "下载失败")
            }
        }
    }

    /**
     * The attachment download runs off the main thread. onPostExecute runs on the main thread, so
     * the replay in playVoiceMessage starts the player from there.
     */
    private fun downloadVoiceMessage(message: EMMessage) {
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                Log.e("zylzyl", "play 1111111111131")
                EMClient.getInstance().chatManager().downloadAttachment(message)
                Log.e("zylzyl", "play 1111111111132")
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                Log.e("zylzyl", "play 1111111111133")
                playVoiceMessage(message)
                Log.e("zylzyl", "play 1111111111134")
            }
        }.execute()
    }

    private fun playDownloadedVoice(message: EMMessage) {
        Log.e("zylzyl", "play 11111111111141")
        val voiceBody = message.body as EMVoiceMessageBody
        val localPath = voiceBody.localUrl
        Log.e("zylzyl", "play 11111111111  localPath == "+localPath)
        val file = File(localPath)
        Log.e("zylzyl", "play 11111111111142")
        // The file is checked before the read ack, so no ack is sent for a voice file that cannot
        // be played.
        if (!file.exists() || !file.isFile) {
            LogManager.errorTagged(logTag, "file not exist")
            return
        }

        Log.e("zylzyl", "play 11111111111143")
        ackVoiceMessage(message)

        Log.e("zylzyl", "play 11111111111144")
        playVoiceWithMusicPause(message)
        Log.e("zylzyl", "play 11111111111145")
    }

    /**
     * The read ack is sent only once per message. A failed ack is logged and swallowed, and the
     * message is still marked as listened.
     */
    private fun ackVoiceMessage(message: EMMessage) {
        val chatType = message.chatType
        if (!message.isAcked) {
            try {
                val toUserName = message.from
                EMClient.getInstance().chatManager().ackMessageRead(toUserName, message.msgId)
            } catch (e: HyphenateException) {
                e.printStackTrace()
            }
        }

        if (!message.isListened) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message)
        }
    }

    /**
     * The voice clip starts first. Any music already playing is then paused, and the flag records
     * that voice playback caused the pause.
     */
    private fun playVoiceWithMusicPause(message: EMMessage) {
        Log.e("zylzyl", "play 11111111111151")
        voicePlayer.play(message) { mediaPlayer ->
            onVoicePlayed(message, this, mediaPlayer)
        }
        var isPlaying = MusicManager.getInstance(
            TMapApplication.getAppContext()
        ).isPlaying
        LogManager.errorTagged(logTag, "音乐-------playing=$isPlaying")
        if (isPlaying) {
            MusicManager.getInstance(TMapApplication.getAppContext()).pause()
            GlobalState.isMusicPausedByVoice = true
        }
    }

    override fun getCooperationCompanyListSuccess(cooperationCompanyList: List<CooperationCompanyBean>) {
        LogManager.info(logTag,"getCooperationCompanyListSuccess----------")
        this.addMultiPoint(cooperationCompanyList)
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        LogManager.info(logTag,"onMarkerClick----marker="+marker)
            if (marker != null) {
                // Appending "" turns a null snippet into the text "null", so the comparison cannot
                // throw. Returning true tells AMap the click is handled.
                if ("附近商家"==(marker.snippet+"")) {
                    if (!UserPrefs.isLogin()) {
                        VoiceUtils.openLoginPage(this)
                    } else {
                        // Every merchant whose name matches the marker title and whose type is 1
                        // or 2 is passed to setYouhuiInfo. Other types are ignored.
                        for (bean in GlobalState.nearbyMerchantList) {
                            if (marker.title == bean.name + "") {
                                if (bean.type == 1) {
                                    LogManager.errorTagged(
                                        logTag,
                                        "----onMarkerClick---title= " + marker.title
                                    )
                                    this.setYouhuiInfo(bean)
                                } else if (bean.type == 2) {
                                    this.setYouhuiInfo(bean)
                                }
                            }
                        }
                    }
                    return true
                } else  if ("附近充电"==(marker.snippet+"")) {
                    if (!UserPrefs.isLogin()) {
                        VoiceUtils.openLoginPage(this)
                    } else {
                        // Charging markers accept only type 3 entries.
                        for (bean in GlobalState.nearbyChargingList) {
                            if (marker.title == bean.name + "") {
                                if (bean.type == 3) {
                                    this.setYouhuiInfo(bean)
                                }
                            }
                        }
                    }
                    return true
                }
            }
        return false
    }

    /**
     * Opens the system overlay-permission screen for this package.
     */
    override fun call114Float() {
        LogManager.errorTagged(logTag,"call114Float------------")
        val intent1 = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        )

        startActivity(intent1)
    }

    fun bleA2dpUpdateYan() {
        refreshYanImage()
    }

    /**
     * searchBeans is lateinit and must already hold the route points, or this throws. The new bean
     * is appended as the last point, and navigation starts with route index 0.
     */
    private fun addEndPoint(title: String, subDesc: String, lat: Double, lon: Double) {
        for (bean in searchBeans) {
            if (bean.title != title && bean.lat == lat && bean.lng == lon) {
            }
        }
        searchBeans.add(
            SearchAddNewBean(
            subDesc,
            title,
            lat,
            lon,
            "",
            0,
            false,
            "输入终点",
            true,
            false))

        var routeBean = RouteBean(searchBeans,"")
        navigateToRoute(routeBean,0)
    }

    private fun navigateTo(name: String) {
        EventReporter.report("HP_DaoHang")
        // From Android M on, location permissions are requested at runtime and the result is
        // handled by onRoutePermissionResult. Below M they are granted at install, so the route
        // screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this).d(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
                .subscribe { granted: Boolean -> this.onRoutePermissionResult(this, name, granted) }
        } else {
            // This is a new local list that shadows the field. The field searchBeans is left
            // unchanged.
            var searchBeans = mutableListOf<SearchAddNewBean>()
            var begin = SearchAddNewBean(
                "我的位置",
                "我的位置",
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude,
                "",
                0,
                false,
                "输入起点",
                true,
                false)
            searchBeans.add(begin)
            // The end point is empty at 0.0, 0.0 and is meant to be chosen on PoiActivity. The
            // start point uses the last position known to TalkieLocationManager.
            var end = SearchAddNewBean(
                "输入终点",
                "输入终点",
                0.0,
                0.0,
                "",
                2,
                true,
                "输入终点",
                false,
                false)
            searchBeans.add(end)
            var intent1 = Intent(this, PoiActivity::class.java)
            var routeBean = RouteBean(
                searchBeans,""
            )
            intent1.putExtra("routeBeans", routeBean as Serializable)
            intent1.putExtra("search", "yes")
            startActivity(intent1)
            // This activity closes once PoiActivity has been started.
            finish()
        }
    }

    companion object {
        /**
         * Completion callback passed to voicePlayer.play. It lives in the companion object, so it
         * takes the activity as a parameter. It posts the read event for the message.
         */
        private fun onVoicePlayed(msg: EMMessage, activity: AimlessActivity, mp: MediaPlayer) {
            Log.e("zylzyl", "play 11111111111152")
            //语音消息已读
            BusUtils.post("voice message already read",msg)
            var isPlaying = MusicManager.getInstance(
                TMapApplication.getAppContext()
            ).isPlaying
            // Skipped when music is already playing, when routeMode is 1, or while the float view
            // is recording.
            if (!isPlaying && GlobalState.routeMode !=  1 && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                isPlaying = MusicManager.getInstance(
                    TMapApplication.getAppContext()
                ).isPlaying
                LogManager.errorTagged(activity.logTag, "音乐-------playing=$isPlaying")
                if (isPlaying) {
                    MusicManager.getInstance(
                        TMapApplication.getAppContext()
                    ).pause()
                    GlobalState.isMusicPausedByVoice = true
                }
            }

        }

    }
}
