package com.alvevex.tmap.view.activity

import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.ChatGroupDao
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupPresenter
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.GroupChatApi
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.MediaOperationResult
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.YTMessage
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.IM.ChatActivity
import com.alvevex.tmap.view.activity.IM.chatUtils
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity
import com.alvevex.tmap.view.activity.groupMessage.AddGroupDetailActivity
import com.alvevex.tmap.view.activity.groupMessage.ChatGroupFullSettingActivity
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity
import com.alvevex.tmap.view.custom.MultistageProgress
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import java.io.Serializable

// This file shows part of the NewHomeActivity class: play-result handling, chat and group
// navigation, and the home and company address display. Members it uses that are declared elsewhere:
//   private fun updatePlayerView(model: PlayableModel)
//   private fun switchPlayerView(viewIndex: Int)
//   fun routeDistance(test: Int)
class NewHomeActivity : AppCompatActivity(),
    GestureDetector.OnGestureListener,
    AMap.InfoWindowAdapter,
    AMap.OnCameraChangeListener,
    AMap.OnInfoWindowClickListener,
    AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener,
    AMapNaviListener,
    AimlessModeListener,
    ParallelRoadListener,
    RouteSearch.b, IAdvView, IChatGroupView, IFriendView, IMapQueryView, ITeamView,
    IUserView, InitChatDataListener, SearchAddNewView, MusicCallback,
    PlayerCallback, PhotoSourceDialog.PhotoSourceListener {
    private var chatGroupPresenter: IChatGroupPresenter? = null
    private val TAG = NewHomeActivity::class.java.name.toString()

    private lateinit var musicPresenter: MusicPresenter
    private var dialog: BatteryLowDialog? = null
    private var voicePlayer: EaseChatRowVoicePlayer? = null
    private var marker: Marker? = null
    private var map: IMap? = null
    private var zoomLevel = 13.0f

    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null

    /**
     * 跳转个人信息页面并关闭对话框
     */
    private fun openUserInfo(alertDialog: AlertDialog, view: View) {
        // This assigns the activity's own intent property, replacing the intent this activity was
        // started with, rather than a local variable.
        intent = Intent(this, UserInfoActivity::class.java)
        startActivity(intent)
        // The dialog is dismissed only after the start request has been issued.
        alertDialog.dismiss()
    }

    fun onPlayOperationResult2(mediaOperationResult: MediaOperationResult) {
        LogManager.errorTagged(
            TAG,
            "onPlayOperationResult2--------mediaOperationResult=$mediaOperationResult"
        )
        // Code 2 logs the same message a second time. Every code is forwarded the same way.
        if (mediaOperationResult.code == 2) {
            LogManager.errorTagged(
                TAG,
                "onPlayOperationResult2--------mediaOperationResult=$mediaOperationResult"
            )
        }
        onPlayOperationResult(
            mediaOperationResult.code,
            mediaOperationResult.ob,
            mediaOperationResult.playableModel
        )
    }

    override fun onPlayOperationResult(
        code: Int,
        ob: String?,
        playableModel: PlayableModel?
    ) {
        LogManager.errorTagged(
            TAG,
            "onPlayOperationResult------code=$code,ob=$ob,playableModel=$playableModel"
        )
        LogManager.errorTagged(
            TAG,
            "onPlayOperationResult------是否是主线程=${Looper.getMainLooper().isCurrentThread}"
        )
        // This callback can arrive off the main thread, as the log above records. handlePlayResult
        // switches and updates player views, so it is posted to the UI thread. runOnUiThread runs
        // it at once when already on that thread.
        runOnUiThread {
            handlePlayResult(code, ob, this@NewHomeActivity, playableModel)
        }
    }

    private fun handlePlayResult(
        resultCode: Int, ob: String?,
        activity: NewHomeActivity,
        model: PlayableModel?
    ) {
        when (resultCode) {
            1 -> {
                // These are exact-match comparisons with the text the player reports for having no
                // next or previous item. In that case the view switches to index 1 only if the
                // player has stopped, so a still-playing item keeps its view. Any other failure
                // text always switches.
                if ("失败：没有下一个了" == ob || "失败：没有上一个了" == ob) {
                    ToastUtil.showToast("没有更多内容了")
                    val playerSt = MusicManager.forContext(TMapApplication.getAppContext()).isPlaying()

                    LogManager.errorTagged(
                        activity.TAG,
                        "没有更多内容的时候，播放器状态playing=$playerSt"
                    )
                    if (!playerSt)
                        switchPlayerView(1)
                } else
                    switchPlayerView(1)
            }

            2 -> {
                switchPlayerView(2)
                if (model != null) {
                    updatePlayerView(model)
                    if (model is Track) {
                        val album = model.album
                        val isTrackSameAlbum =
                            MusicManager.forContext(TMapApplication.getAppContext()).isTrackSameAlbum()
                        LogManager.errorTagged(
                            activity.TAG,
                            "onPlayOperationResult---album=${album},isTrackSameAlbum=${isTrackSameAlbum}"
                        )
                        if (album != null) {
                            // The history index is the current sound index only when the track
                            // belongs to the same album as before. Otherwise it is 0, so the saved
                            // history starts at the album's first track.
                            val currSoundIndex: Int =
                                if (isTrackSameAlbum) MusicManager.forContext(
                                    TMapApplication.getAppContext()
                                ).currentSoundIndex()
                            else
                                0
                            LogManager.errorTagged(
                                activity.TAG,
                                "播放成功，更新历史记录，currSoundIndex=$currSoundIndex"
                            )
                            // Track albums pass 0 as the last argument. Radios below pass 1, with
                            // -1 as the index, because a radio has no track position.
                            val myAlbum: MyAlbum =
                                MyAlbum(
                                    album.albumTitle,
                                    album.albumId,
                                    album.coverUrlMiddle,
                                    currSoundIndex,
                                    0
                                )
                            activity.musicPresenter.updateAlbum(myAlbum, 11)
                        }
                    } else if (model is Schedule) {
                        val schedule = model as Schedule
                    } else if (model is Radio) {
                        val radio = model as Radio
                        val album: MyAlbum =
                            MyAlbum(
                                radio.radioName,
                                radio.dataId,
                                radio.coverUrlLarge,
                                -1,
                                1
                            )
                        activity.musicPresenter.updateAlbum(album, 12)
                    }
                }
                // Code 2 resets routeMode to 0 and code 4 sets it to 1. No other code here changes
                // it.
                GlobalState.routeMode = 0
            }

            3 -> {
                switchPlayerView(2)
            }

            4 -> {
                switchPlayerView(1)
                GlobalState.routeMode = 1
            }

            6 -> {
                switchPlayerView(2)
            }

            8 -> {
                if (model != null) {
                    updatePlayerView(model)
                }
            }

            9 -> {
                // ob must hold the index as decimal text, for example "3" saves 3. Non-numeric
                // text makes toInt throw, and nothing in this method catches it. Empty or null ob
                // skips both the save and the history update.
                if (!TextUtils.isEmpty(ob)) {
                    //保存播放的声音位置信息
                    val index = ob?.toInt()
                    if (index != null) {
                        VoiceUtils.saveInt(GlobalState.playIndexKey.toString(), index.toInt())
                    }

                    // Only a Track whose album is non-null updates history here, always with index
                    // 0. The Schedule and Radio branches update nothing.
                    val currModel = MusicManager.forContext(TMapApplication.getAppContext()).currentModel()
                    if (currModel is Track) {
                        val album = (model as Track).album
                        LogManager.errorTagged(
                            activity.TAG, "onPlayOperationResult---album=${album}"
                        )
                        if (album != null) {
                            val myAlbum: MyAlbum = MyAlbum(
                                album.albumTitle,
                                album.albumId,
                                album.coverUrlMiddle,
                                0,
                                0
                            )
                            activity.musicPresenter.updateAlbum(myAlbum, 13)
                        }
                    } else if (currModel is Schedule) {
                        val schedule = model as Schedule
                    } else if (currModel is Radio) {
                        val radio = model as Radio
                    }
                }
            }

            13 -> {
                switchPlayerView(1)
            }
        }
    }

    fun onHXMegClick(msg: YTMessage) {
        // The click time is overwritten only while keepClickTime is false, so a kept time survives
        // later clicks.
        if (!GlobalState.keepClickTime) {
            GlobalState.clickTime = System.currentTimeMillis()
        }
        try {
            LogManager.errorTagged(TAG, "onHXMegClick-------msg=${msg}")
            val conversation = msg.getmEMConversation()
            // A message without a conversation makes `!!` throw. The catch below only logs it, so
            // the click then has no effect.
            val userId = conversation!!.conversationId()
            val intent = Intent(this@NewHomeActivity, ChatActivity::class.java)
            intent.putExtra("userId", userId)
            LogManager.errorTagged(TAG, "onHXMegClick-------conversation=${conversation}")

            if (conversation.type == EMConversation.EMConversationType.GroupChat) {
                //群聊
                val chatGroup = ChatGroupDao.getChatGroupDao(userId)
                LogManager.errorTagged(TAG, "onHXMegClick-------chatGroup=${chatGroup}")
                //判断群是否存在
                if (chatGroup.groupId != null) {
                    LogManager.errorTagged(
                        TAG,
                        "onHXMegClick-------(!chatUtils.getChatGroup(chatGroup))=${!chatUtils.getChatGroup(chatGroup)}"
                    )
                    //判断用户是否在群中
                    if (chatUtils.getChatGroup(chatGroup)) {
                        startGroupChatActivity(chatGroup)
                        chatUtils.setVoiceMessageState(this@NewHomeActivity, userId, chatGroup.name)
                    } else
                        chatGroupPresenter?.getChatGroupInfo(chatGroup.groupId)
                }
            } else {
                //个人聊天
                val statusInitialDao = FriendDao.getFriendDao(userId)
                //判断好友是否存在
                if (statusInitialDao == null || TextUtils.isEmpty(statusInitialDao.tmapId) || statusInitialDao.isDelete) {
                    //不存在，那么显示 好友同乘邀请函
                    EventReporter.reportEvent("IM_Traveller_HP")
                    val intent: Intent = Intent(this, AddFellowInviteActivity::class.java)
                    intent.putExtra("UserId", msg.getmEMConversation()!!.conversationId())
                    startActivity(intent)
                } else {
                    //存在，那么直接跳转页面
                    intent.putExtra("chatType", 1)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    // The remark name takes precedence; the nickname is used only when the remark
                    // name is empty.
                    if (!TextUtils.isEmpty(statusInitialDao.remarkName)) {
                        chatUtils.setVoiceMessageState(
                            this@NewHomeActivity,
                            userId,
                            statusInitialDao.remarkName
                        )
                    } else {
                        chatUtils.setVoiceMessageState(
                            this@NewHomeActivity,
                            userId,
                            statusInitialDao.nickname
                        )
                    }
                }
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "onHXMegClick-------err=${e}")
        }
    }

    /**
     * 跳转群聊天页面
     */
    private fun startGroupChatActivity(chatGroup: ChatGroup) {
        LogManager.errorTagged(TAG, "startGroupChatActivity-------chatGroup=${chatGroup}")
        // The flag is set before the chat starts, so it is already true when ChatActivity is
        // created.
        TalkieLocationManager.groupChatStarted = true
        // The intent is built with the application context but started through this activity, so
        // no new-task flag is needed.
        val intent = Intent(TMapApplication.getAppContext(), ChatActivity::class.java)
        intent.putExtra("userId", chatGroup.chatGroupId)
        intent.putExtra("chatType", 2)
        intent.putExtra("chatGroupDetail", chatGroup as Serializable)
        startActivity(intent)
    }

    fun onTMapItemClicked(publicChat: PublicChat) {
        // Same rule as in onHXMegClick: the click time is kept while keepClickTime is set.
        if (!GlobalState.keepClickTime) {
            GlobalState.clickTime = System.currentTimeMillis()
        }
        try {
            LogManager.errorTagged(TAG, "onTMapItemClicked----publicChat=${publicChat}")
            val statusCode = publicChat.statusCode
            // Status matching ignores case. Any status other than these three does nothing.
            if (statusCode.equals("joined", true)) {
                ensureNetworkThenOpenGroup(publicChat.chatGroupId, false)
            } else if (statusCode.equals("not_join", true)) {//当前未加入该群
                joinTalkieGroup(publicChat.chatGroupId)
            } else if (statusCode.equals("full", true)) {//群聊天已满,可以查看群详情
                val intent: Intent = Intent(
                    applicationContext,
                    ChatGroupFullSettingActivity::class.java
                )
                intent.putExtra("publicChat", publicChat as Serializable)
                startActivity(intent)
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "onTMapItemClicked----err=${e}")
        }
    }

    private fun ensureNetworkThenOpenGroup(groupId: String, flag: Boolean) {
        if (!UserPrefs.isLogin()) {
            return
        }
    }

    private fun openGroupDetailActivity(userId: String) {
        val intent = Intent(this, AddGroupDetailActivity::class.java)
        intent.putExtra("UserId", userId)
        startActivity(intent)
    }

    private fun joinTalkieGroup(groupId: String) {// 加群请求
        try {
            LogManager.errorTagged(TAG, "joinGroupMessage Talkie Group groupId-->$groupId")

            if (!UserPrefs.isLogin()) {
                return
            }

            // Only a result code equal to AppConfig.successCode continues to the group. Any other
            // code shows the non-member toast. Errors and faults are ignored without feedback.
            GroupChatApi.getChatSettings(groupId, LoginGuardSubscriber(object : ResultCallback() {
                override fun onSuccess(result: String) {
                    val bean = JsonUtils.fromJson(result, MyResult::class.java)
                    if (bean.code == AppConfig.successCode) {
                        LogManager.errorTagged(TAG, "joinGroupMessage Talkie Group 请求成功!!!")
                        ensureNetworkThenOpenGroup(groupId, false)
                    } else {
                        ToastUtil.showToast("非群成员无法查看")
                    }
                }

                override fun onError(errorCode: Int) {
                }

                override fun onFault(errorMsg: String) {
                }
            }))
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "joinGroupMessage---e=${e}")
        }
    }

    override fun getChatGroupInfoState(code: Int, error: String?, chatGroup: ChatGroup?) {
        LogManager.errorTagged(
            TAG,
            "getChatGroupInfoState--获取群信息结果，code=$code,error=$error,chatGroup=$chatGroup"
        )
        // A group opens only on code 200 with a non-null group. Every other outcome shows the same
        // non-member toast as the join path.
        if (code == 200 && chatGroup != null) {
            startGroupChatActivity(chatGroup)
            chatUtils.setVoiceMessageState(this@NewHomeActivity, chatGroup.chatGroupId, chatGroup.name)
        } else {
            ToastUtil.showToast("非群成员无法查看")
        }
    }

    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {
        LogManager.errorTagged(TAG, "getAllAddressSuccess========获取所有地址成功======")
        // A present address is only stored, and its labels are left as they are. Labels are reset
        // to "not set" with the muted color, and the progress bar hidden, only when the address is
        // absent.
        if (home != null) {
            homeAddress = home
        } else {
            homeAddress = null
            findViewById<TextView>(R.id.tv_home).text = getString(R.string.not_set)
            findViewById<TextView>(R.id.tv_home).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        }

        if (company != null) {
            companyAddress = company
        } else {
            companyAddress = null
            findViewById<TextView>(R.id.tv_gs).text = getString(R.string.not_set)
            findViewById<TextView>(R.id.tv_gs).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        }
        // This runs whether or not either address was found.
        routeDistance(2)
    }
}
