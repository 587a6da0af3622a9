package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.utils.EaseSmileUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.ChatGroupDao
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.IM.chatUtils
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.WalkRouteOverlay

/**
 * Home screen that hosts the map, message tips, music controls and shortcut buttons, and takes
 * callbacks for all of them; currentMessage must be set before any message-tip action below runs.
 */
class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener, ParallelRoadListener, RouteSearch.b, IAdvView, IChatGroupView, IFriendView, IMapQueryView, ITeamView, IUserView, InitChatDataListener, SearchAddNewView, MusicCallback, PlayerCallback, PhotoSourceDialog.PhotoSourceListener {
    private var advPresenter: IAdvPresenter?=null;
    private var musicPresenter: MusicPresenter?=null;
    private  var userPresenter: IUserPresenter?=null;
    private var searchAddNewPresenter: ISearchAddNew?=null;
    private var homeAddress :AddressBeanNew?=null;//家跟公司地址
    private var companyAddress :AddressBeanNew?=null;//家跟公司地址
    private var marqueeIndex = 0;
    private var retryCount = 0;
    private var recommendMusic:RecommendMusic?=null;
    private var currentMessage: EMMessage?=null;
    private var dialog: BatteryLowDialog? = null
    private var walkRouteOverlay: WalkRouteOverlay? = null
    private var myLocationStyle: MyLocationStyle? = null
    private var lastTime: Long = 0
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    private var isReady = false
    private var isShowing = false
    private var isLoaded = false
    private var isActive = false
    private var iMap: IMap? = null
    private var isChecked = false
    /**
     * Log tag, the full class name.
     */
    private val TAG = NewHomeActivity::class.java.name.toString()
    /**
     * Default map zoom level used by this screen.
     */
    private var zoomLevel = 13.0f
    private val titleText: String? = null
    private val hintText: String? = null
    private val labelText: String? = null
    private val extraText: String? = null
    private var marqueeList: List<MarqueeContent>? = null
    private var recommendedList: List<RecommendedContentBean>? = null


    /**
     * Group messages are looked up by the recipient (the group id) and one-to-one messages by the
     * sender; currentMessage must not be null.
     */
    private fun handleGroupMessage() {
        if (currentMessage!!.chatType === EMMessage.ChatType.GroupChat) {
            TalkieLocationManager.isGroupChat=true;
            val chatGroup = ChatGroupDao.getChatGroupDao(currentMessage!!.to)
            // The cached name and voice state change only when the group record has an id; the tip
            // is still hidden below either way.
            if (!TextUtils.isEmpty(chatGroup.chatGroupId)) {
                TalkieLocationManager.cachedUserId=chatGroup.name;
                VoiceUtils.saveChatName(this,TalkieLocationManager.cachedUserId);
                chatUtils.setVoiceMessageState(this,currentMessage!!.to,TalkieLocationManager.cachedUserId)
            }
        } else if (currentMessage!!.chatType === EMMessage.ChatType.Chat) {
            TalkieLocationManager.isGroupChat=false;
            val friendDao = FriendDao.getFriendDao(currentMessage!!.from)
            // The display name is taken in this order: remark name, then nickname, then tmapId,
            // skipping empty values.
            if (!TextUtils.isEmpty(friendDao.tmapId)) {
                if (!TextUtils.isEmpty(friendDao.remarkName)) {
                    TalkieLocationManager.cachedUserId=friendDao.remarkName
                } else if (!TextUtils.isEmpty(friendDao.nickname)) {
                    TalkieLocationManager.cachedUserId=friendDao.nickname
                } else {
                    TalkieLocationManager.cachedUserId=friendDao.tmapId
                }

                LogManager.errorTagged(TAG, "VoiceMessageFloatView=====$friendDao===name=${TalkieLocationManager.cachedUserId}")

                VoiceUtils.saveChatName(this,TalkieLocationManager.cachedUserId);

                chatUtils.setVoiceMessageState(this,currentMessage!!.from,TalkieLocationManager.cachedUserId)
            }
        }
        // The tip is hidden and the countdown stopped even when no matching group or friend was
        // found, so the tip never stays on screen after a tap.
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
        findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.GONE)
        stopCountdown() //停止计时
    }

    /**
     * Jumps to the chat for the current message and then closes the tip the same way as the other
     * tip actions.
     */
    private fun openMessage() { //跳转到指定界面
        VoiceUtils.openChat(this, currentMessage);
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
        findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.GONE)
        stopCountdown()
    }
    private fun onYanClick() {
        // When the user is not logged in, the tap only opens the login screen; no permission
        // request or voice state change happens.
        if (!UserPrefs.isLogin()) {
            startActivity(Intent(this, phoneLogin::class.java))
            return
        }
        LogManager.errorTagged(
            TAG,
            "clickYan---------VoiceMessageFloatView.myButtonState=" + VoiceMessageFloatView.myButtonState
        )
        LogManager.errorTagged(
            TAG,
            "clickYan---------Constants.VOICE_STATE=" + GlobalState.bufferSizeBytes
        )
        // A tap during recording is ignored, so a second tap cannot restart or break the recording
        // in progress.
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return
        }
        // The voice entry goes ahead only when GlobalState.bufferSizeBytes is exactly 4096; for
        // any other value the tap does nothing after the checks above.
        if (GlobalState.bufferSizeBytes == 4096) {
            val rxPermissions = RxPermissions(this)

            rxPermissions.d(Manifest.permission.RECORD_AUDIO)
                .subscribe{ granted: Boolean ->
                    if (granted) {
                        LogManager.errorTagged(TAG, "clickYan-----RECORD_AUDIO----用户同意该权限")
                        // This only ever sets the flag to true; nothing in this method clears it.
                        if (MusicManager.getInstance(TMapApplication.getAppContext()).isPlaying()){
                            GlobalState.wasMusicPlaying=true;
                        }
                        // A pending voice request is dropped on every granted tap.
                        if(GlobalState.isVoicePending) {
                            GlobalState.isVoicePending=false;
                        }
                        // The animated icon is shown unless voiceServiceState is 2, or it is 1
                        // with the network available; those two cases get the static exception
                        // icon.
                        if (GlobalState.voiceServiceState!=2 && !(GlobalState.voiceServiceState == 1  && GlobalState.isNetworkAvailable)) {
                            Glide.with(this)
                                .asGif()
                                .load(R.drawable.ic_home_yan3)
                                .into(findViewById<ImageView>(R.id.newhome_yan_img))

                        }else{
                            Glide.with(this)
                                .load(R.drawable.ic_voice_exception)
                                .into(findViewById<ImageView>(R.id.newhome_yan_img))
                        }
                        // The wake event is posted in both icon branches, so the icon choice never
                        // blocks voice start.
                        BusUtils.post("weakUp","小言你好")
                    } else {
                        LogManager.errorTagged(
                            TAG,
                            "clickYan------RECORD_AUDIO---用户拒绝了该权限，而且选中『不再询问』"
                        )
                        // On denial the user gets both a toast and a spoken prompt; no wake event
                        // is posted.
                        ToastUtils.b(resources.getString(R.string.home_permission_refuse))
                        TtsManager.getInstance2(TMapApplication.getAppContext())
                            .playWithId("请打开麦克风权限！", "audio_permission", false)


                    }
                }
        }
    }




    private fun bindClickListeners() {
        // Each view gets its own listener instance, so no touch state is shared between them.
        findViewById<View>(R.id.lin_home_msg_img).setOnTouchListener(LocShareTipTouchListener())
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setOnTouchListener(LocShareTipTouchListener())
        findViewById<TextView>(R.id.loc_share_tip_change_tv).setOnClickListener {
            // The last-interaction time is updated only while interaction is not paused; the same
            // check comes before the other actions below.
            if(!GlobalState.isInteractionPaused) {
                GlobalState.lastInteractionTime=System.currentTimeMillis()
            }
            handleGroupMessage()
        }
        findViewById<TextView>(R.id.loc_share_tip_change1_tv).setOnClickListener {
            if(!GlobalState.isInteractionPaused) {
                GlobalState.lastInteractionTime=System.currentTimeMillis()
            }
            handleGroupMessage()
        }
        findViewById<TextView>(R.id.loc_share_tip_play_tv).setOnClickListener {
            if(!GlobalState.isInteractionPaused) {
                GlobalState.lastInteractionTime=System.currentTimeMillis()
            }
            // Only voice and text messages are played; any other message type just closes the tip.
            if (currentMessage!!.type === EMMessage.Type.VOICE) {
                playVoiceMessage(currentMessage!!)
            } else if (currentMessage!!.type === EMMessage.Type.TXT) {
                // Any speech already playing is stopped first, so the new text does not overlap
                // it.
                TtsManager.getInstance2(TMapApplication.getAppContext()).stop()
                // Emoji spans are turned back into plain text so the speech engine reads a string.
                var content = EaseSmileUtils.getSmiledText(
                    this,
                    (currentMessage!!.body as EMTextMessageBody).message
                ).toString()
                if (currentMessage!!.chatType === EMMessage.ChatType.GroupChat) {
                    // A missing "nickname" attribute yields an empty string instead of null.
                    val nickname = currentMessage!!.getStringAttribute("nickname", "")
                    val chudaoFriendDao =  FriendDao.getFriendDao(currentMessage!!.from)
                    // In group chats the speaker's name goes first, using the remark name when it
                    // is set and the message nickname otherwise; remark "A" and text "hi" give
                    // "A说：hi".
                    content =( if(!TextUtils.isEmpty(chudaoFriendDao.remarkName))chudaoFriendDao.remarkName else nickname)+"说："+content
                }
                TtsManager.getInstance2(TMapApplication.getAppContext())
                    .playWithId(content, "finish_call_phone", false)
            }
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
            findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.GONE)
            stopCountdown() //停止计时
        }


        // 音乐功能
        findViewById<TextView>(R.id.tv_home_fun_music).setOnClickListener {
            if(!GlobalState.isInteractionPaused) {
                GlobalState.lastInteractionTime=System.currentTimeMillis()
            }
            EventReporter.reportEvent("HP_SuiXinTing")
            startActivity(Intent(this, MusicActivity::class.java))
        }

        // 拍一拍功能
        findViewById<TextView>(R.id.tv_home_fun_camera).setOnClickListener {

            if(!GlobalState.isInteractionPaused) {
                GlobalState.lastInteractionTime=System.currentTimeMillis()
            }
            openSuiShouPai()
        }

        // 导航功能
        findViewById<TextView>(R.id.tv_home_fun_navi).setOnClickListener { onNavigationClick(this, it) }

        // 加油充电功能
        findViewById<TextView>(R.id.tv_home_fun_oil).setOnClickListener { onChargeClick2(this, it) }

        // 停车功能
        findViewById<TextView>(R.id.tv_home_fun_pack).setOnClickListener { onParkClick(this, it) }

        // 接打电话功能
        findViewById<TextView>(R.id.tv_home_fun_tel).setOnClickListener { onConnectClick(this, it) }

        findViewById<ImageView>(R.id.img_home_ble).setOnClickListener { onSearchRemoteClick(this, it) }

        // 关闭广告
        findViewById<ImageView>(R.id.img_home_marquee_close).setOnClickListener { onMarqueeCloseClick(this, it) }

        // 暂停播放
        findViewById<ImageView>(R.id.img_home_marquee_play).setOnClickListener { onMarqueeToggleClick(this, it) }

        // 实地位置
        findViewById<TextView>(R.id.tv_home_fun_loc).setOnClickListener { onTeamClick(this, it) }

        //组队GroupONLY
        findViewById<LinearLayout>(R.id.lin_home_loc).setOnClickListener { onTeamGroupClick(this, it) }

        // 语音按钮
        findViewById<ImageView>(R.id.img_home_yan).setOnClickListener { onVoiceEntryClick(this, it) }
        //语音按钮newhome_yan_img
        findViewById<ImageView>(R.id.newhome_yan_img).setOnClickListener { onVoiceIconClick(this, it) }
        //定位标签
        findViewById<RelativeLayout>(R.id.tv_fj_shop).setOnClickListener { onShopRevealClick(this, it) }
        //拍照按钮
        findViewById<ImageView>(R.id.newhome_camera).setOnClickListener { onRouteEntryClick(this, it) }
        //隐藏音乐
        findViewById<ImageView>(R.id.new_home_music_layout_play).setOnClickListener { onPlayPauseClick(this, it) }
        //下一首
        findViewById<ImageView>(R.id.new_home_music_layout_play_next).setOnClickListener { onSkipClick(this, it) }

        findViewById<RelativeLayout>(R.id.new_home_music_start).setOnClickListener { onAlbumJumpClick(this, it) }

        // 设置定位权限
        findViewById<TextView>(R.id.tv_set_location_permission).setOnClickListener { onSettingsClick(this, it) }
        //选择地址
        findViewById<RelativeLayout>(R.id.rl_home).setOnClickListener { onHomeNavigateClick(this, it) }
        //开始导航地址
        findViewById<RelativeLayout>(R.id.img_col_home).setOnClickListener { onNavigationStartClick(this, it) }

        //公司地址
        findViewById<RelativeLayout>(R.id.img_col_company).setOnClickListener { onCompanyClick(this, it) }


        //开始导航公司
        findViewById<RelativeLayout>(R.id.rl_company).setOnClickListener { onNavigationCompanyClick(this, it) }

        //蓝牙连接
        findViewById<ImageView>(R.id.newhome_status_img).setOnClickListener { onBleBindClick(this, it) }

        //蓝牙连接
        findViewById<LinearLayout>(R.id.ll_stasus_battery).setOnClickListener { onBleBindTapClick(this, it) }





        // 底部开始导航
        findViewById<RelativeLayout>(R.id.rl_search_address).setOnClickListener { onRouteStartClick(this, it) }

        // 顶部菜单
        findViewById<LinearLayout>(R.id.newhome_top).setOnClickListener { onRouteMenuClick(this, it) }

         // 语音录制
        findViewById<RelativeLayout>(R.id.rl_recorder).setOnClickListener { onMoreMenuClick(this, it) }

        // The mute icon and GlobalState.isMuted follow volume: true gives the mute icon with muted
        // set, false gives the play icon with muted cleared.
        if(findViewById<ImageView>(R.id.iv_wx_state)!=null) {
            if (volume) {

                GlobalState.isMuted = true;
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_jingyin)
            } else {
                GlobalState.isMuted = false;
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_bofang)
            }
        }

        findViewById<ImageView>(R.id.iv_wx_state).setOnClickListener { onMusicToggleClick(this, it) }

        findViewById<RelativeLayout>(R.id.ll_wx_qiehuan).setOnClickListener { onVoiceModeToggleClick(this, it) }

        //加油站
        findViewById<LinearLayout>(R.id.ll_jiayou).setOnClickListener { onGasStationClick(this, it) }

        //新能源充电站
        findViewById<LinearLayout>(R.id.ll_fjcd).setOnClickListener { onChargeClick(this, it) }
        //洗车保养
        findViewById<LinearLayout>(R.id.ll_yhxc).setOnClickListener { onCarWashClick(this, it) }
        //周边商户
        findViewById<LinearLayout>(R.id.ll_zbsh).setOnClickListener { onShopClick(this, it) }
    }
}
