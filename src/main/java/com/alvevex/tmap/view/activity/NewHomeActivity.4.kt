package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.GestureDetector
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.PlayerManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.Music.ui.MusicDetailActivity
import com.alvevex.tmap.Music.ui.MusicDetailRecommendActivity
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.utils.ChatGroupUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NetworkUtils2
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.IM.chatUtils
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.voice.tip.TtsManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.Serializable

/**
 * Home screen host. It implements map, navigation, route-search, music, chat, team and gesture
 * callbacks, so one instance receives all of those events.
 */
class NewHomeActivity : AppCompatActivity() ,
    IUserView,
    MusicCallback,
    PlayerCallback,InitChatDataListener,
    IChatGroupView,ITeamView,SearchAddNewView,IMapQueryView,AimlessModeListener,  IAdvView,GestureDetector.OnGestureListener,//检测基本手势
    PhotoSourceDialog.PhotoSourceListener, RouteSearch.b, AMapNaviListener, AMap.InfoWindowAdapter,
    AMap.OnMapTouchListener, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
    AMap.OnMyLocationChangeListener, ParallelRoadListener,
    IFriendView{

    private lateinit var musicPresenter: MusicPresenter
    private var homeAddress: AddressBeanNew? = null
    private lateinit var companyAddress: AddressBeanNew
    private var marqueeIndex = 0
    private lateinit var recommendMusic: RecommendMusic
    private var teamGroup: TeamGroup? = null
    private lateinit var dialog: BatteryLowDialog
    private var bleConnectedStateCode = 0
    private var isMarqueeEnabled = false
    private var myLocationStyle: MyLocationStyle? = null

    private var lastActionTime = 0L



    private var locationMarker: Marker? = null
    private var locationMarker2: Marker? = null


    private var isMapReady = false

    private var cameraLocked = false

    private var isLocationEnabled: Boolean = false

    private var isMarqueePlaying = false
    private val TAG: String = NewHomeActivity::class.java.name.toString()


    /**
     * Default map zoom level, 13 until changed.
     */
    private var zoomLevel: Float = 13f
    private lateinit var cacheKey: String
    private lateinit var nearbyLocationMarkerFlag: String

    private lateinit var cacheDir: String

    private lateinit var actionText: String
    private var marqueeContents: MutableList<MarqueeContent> = ArrayList()
    private var searchHistory: ArrayList<String>? = null

    /**
     * Both the start and end entries are built after the permission request emits. With several
     * permissions RxPermissions.request emits a single combined Boolean, true only if all were
     * granted.
     */
    private fun onNavigationClick(activity: NewHomeActivity, view: View) {
        // Repeated in nearly every handler: the click time is recorded unless
        // GlobalState.isClickTimePaused is set.
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(activity).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        ).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(granted: Boolean) {
                openRoutePage(granted)
            }
            private fun openRoutePage(granted: Boolean) {
                val list: ArrayList<SearchAddNewBean> = ArrayList<SearchAddNewBean>()
                // The start entry is the current position from TalkieLocationManager, read when
                // the result arrives rather than when tapped.
                val searchAddNewBean = SearchAddNewBean(
                    "我的位置",
                    "我的位置",
                    TalkieLocationManager.currentLatitude,
                    TalkieLocationManager.currentLongitude,
                    "",
                    0,
                    false,
                    "输入起点",
                    true,
                    false
                )
                list.add(searchAddNewBean)
                // The end entry is a placeholder at 0.0, 0.0 until the user picks a destination.
                list.add(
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
                val intent = Intent(activity.parent, PoiActivity::class.java)
                intent.putExtra("routeBeans", RouteBean(list, "") as Serializable)
                activity.startActivity(intent)
            }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }
    /**
     * ReChangeActivity is shared; "type" 0 selects fuel/charging, and parking uses 1.
     */
    private fun onChargeClick2(
        activity: NewHomeActivity,
        view: View,
    ) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_JiaYouChongDian")
        if (!UserPrefs.isLogin()) {
            ChatGroupUtils.openLogin(activity as Context)
        } else {
            val intent = Intent(activity, ReChangeActivity::class.java)
            intent.putExtra("type", 0)
            activity.startActivity(intent)
        }
    }

    private fun onParkClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_TingChe")
        if (!UserPrefs.isLogin()) {
            ChatGroupUtils.openLogin(activity as Context)
        } else {
            val intent = Intent(activity, ReChangeActivity::class.java)
            // 1 selects parking on the shared ReChangeActivity page; charging uses 0.
            intent.putExtra("type", 1)
            activity.startActivity(intent)
        }
    }

    private fun onConnectClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_TongHua")
        if (!UserPrefs.isLogin()) {
            ChatGroupUtils.openLogin(activity as Context)
        } else {
            activity.showCallDialogIfAllowed()
        }
    }

    /**
     * Records the click time but reports no event, unlike the other entry buttons.
     */
    private fun onSearchRemoteClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        activity.startActivity(Intent(activity, SearchRemoteActivity::class.java))
    }

    /**
     * Clearing notifyEnabled as well as hiding the layout keeps the marquee off after the tap, not
     * just out of view.
     */
    private fun onMarqueeCloseClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        EventReporter.reportEvent("PMD_Guanbi")
        TalkieLocationManager.notifyEnabled = false
        activity.findViewById<LinearLayout>(R.id.lin_home_new_marquee).visibility = View.GONE
    }

    /**
     * Toggles spoken marquee playback. Stopping resets marqueeIndex to 0, so the next start begins
     * again from the first item. Starting always speaks the first entry under the id
     * "finish_marquee_play". With an empty list nothing is spoken and isMarqueePlaying stays
     * false.
     */
    private fun onMarqueeToggleClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        if (activity.isMarqueePlaying) {
            activity.marqueeIndex = 0
            TtsManager.getInstance2(TMapApplication.getAppContext()).stop()
            activity.isMarqueePlaying = false
        } else {
            if (activity.marqueeContents.isNotEmpty()) {
                activity.isMarqueePlaying = true
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId(
                    activity.marqueeContents.first().content,
                    "finish_marquee_play",
                    false
                )
            }
        }
    }

    /**
     * Login is checked first. The group page opens only when this activity's teamGroup has a
     * chatGroupId and TalkieLocationManager.teamGroup is also set. The ids passed on come from
     * TalkieLocationManager.teamGroup, not from this activity's copy. Otherwise the invite/create
     * page opens.
     */
    private fun onTeamClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_ZuDui")
        if (!UserPrefs.isLogin()) {
            ChatGroupUtils.openLogin(activity as Context)
        } else if (activity.teamGroup != null && activity.teamGroup!!.chatGroupId != null && TalkieLocationManager.teamGroup != null) {
            ChatGroupUtils.saveChatGroupName(activity, activity.teamGroup!!.name)
            chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), null, activity.teamGroup!!.name)
            val intent = Intent(activity, LocGroupActivity::class.java)
            // The team unread count is cleared before the group page starts.
            TalkieLocationManager.teamUnreadCount = 0
            intent.putExtra("teamId", TalkieLocationManager.teamGroup.teamId)
            intent.putExtra("chatId", TalkieLocationManager.teamGroup.chatGroupId)
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent(activity, LocInviteCreateActivity::class.java))
        }
    }

    /**
     * Same branching as onTeamClick, but with no login check and no event report.
     */
    private fun onTeamGroupClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        if (activity.teamGroup != null && activity.teamGroup!!.chatGroupId != null && TalkieLocationManager.teamGroup != null) {
            ChatGroupUtils.saveChatGroupName(activity, activity.teamGroup!!.name)
            chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), null, activity.teamGroup!!.name)
            val intent = Intent(activity, LocGroupActivity::class.java)
            TalkieLocationManager.teamUnreadCount = 0
            intent.putExtra("teamId", TalkieLocationManager.teamGroup.teamId)
            intent.putExtra("chatId", TalkieLocationManager.teamGroup.chatGroupId)
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent(activity, LocInviteCreateActivity::class.java))
        }
    }

    private fun onVoiceEntryClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        activity.onYanClick()
    }

    private fun onVoiceIconClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        LogManager.errorTagged(activity.TAG, "点击首页小言图标")
        activity.onYanClick()
    }

    /**
     * Records no click time and reports no event.
     */
    private fun onShopRevealClick(activity: NewHomeActivity, view: View) {
        activity.startActivity(Intent(activity, ShopRevealTestActivity::class.java))
    }

    private fun onRouteEntryClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        activity.openSuiShouPai()
    }

    /**
     * "歌手" in the player title means nothing is loaded yet, so the tap only shows a toast, worded
     * by login state. The view is switched using the play state read before the toggle: 1 while
     * playing (about to pause), 2 while stopped (about to play). The statistics point is saved
     * only when starting playback.
     */
    private fun onPlayPauseClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }

        val isPlaying = PlayerManager.get(TMapApplication.getAppContext()).isPlaying
        LogManager.errorTagged(activity.TAG, "播放暂停按钮---------音乐状态=$isPlaying")
        if (activity.findViewById<TextView>(R.id.new_home_music_layout_music_player).text.toString() != "歌手") {
            if (isPlaying) {
                activity.switchPlayerView(1)
            } else {
                BuriedPointDao.saveBuriedPoint("功能统计_听节目_点击首页播放专辑次数")
                activity.switchPlayerView(2)
            }
            PlayerManager.get(TMapApplication.getAppContext()).togglePlayback()
        } else {
            if (!UserPrefs.isLogin()) {
                ToastUtil.showToast("暂无取到播放内容，请您先登录")
            } else {
                ToastUtil.showToast("暂无取到播放内容")
            }
        }
    }

    /**
     * Same "歌手" guard as play/pause. A skip always switches the view to the playing state (2)
     * before advancing.
     */
    private fun onSkipClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        if (activity.findViewById<TextView>(R.id.new_home_music_layout_music_player).text.toString() != "歌手") {
            BuriedPointDao.saveBuriedPoint("功能统计_听节目_跳过次数")
            activity.switchPlayerView(2)
            PlayerManager.get(TMapApplication.getAppContext()).playNext()
        } else {
            if (!UserPrefs.isLogin()) {
                ToastUtil.showToast("暂无取到播放内容，请您先登录")
            } else {
                ToastUtil.showToast("暂无取到播放内容")
            }
        }
    }
    /**
     * Opens the album page only for a Track that has an album. Albums whose recTrack is "cnxh" go
     * to the recommend page, and only when the player's track list is non-null and non-empty;
     * otherwise a toast is shown. Schedules, radios and tracks without an album do nothing.
     */
    private fun onAlbumJumpClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        val currentPlayMusic = PlayerManager.get(TMapApplication.getAppContext()).getCurrentModel()
        LogManager.errorTagged(activity.TAG, "跳转专辑页-----currentPlayMusic=$currentPlayMusic")
        if (currentPlayMusic is Track) {
            val album = currentPlayMusic.album
            if (album != null) {
                if ("cnxh" == album.recTrack) {
                    val tracks = PlayerManager.get(TMapApplication.getAppContext()).trackList()
                    if (tracks != null && tracks.size > 0) {
                        val intent = Intent(activity, MusicDetailRecommendActivity::class.java)
                        intent.putExtra("album", MyAlbum(album.albumTitle, album.albumId, album.coverUrlMiddle, -1, 0) as Serializable)
                        com.blankj.utilcode.util.a_2.a(intent)
                    } else {
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
                    }
                } else {
                    val intent = Intent(activity, MusicDetailActivity::class.java)
                    intent.putExtra("album", MyAlbum(album.albumTitle, album.albumId, album.coverUrlMiddle, -1, 0) as Serializable)
                    com.blankj.utilcode.util.a_2.a(intent)
                }
            }
        } else if (currentPlayMusic is Schedule) {
            // schedules and radios open no album page
        } else if (currentPlayMusic is Radio) {
        }
    }

    /**
     * Only runs the network check; it opens no page directly.
     */
    private fun onSettingsClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        NetworkUtils2.checkNetwork(activity)
    }

    private fun onHomeNavigateClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        activity.navigationHome()
    }

    /**
     * Unlike most handlers here, this one never updates GlobalState.lastClickTime. Without login
     * it opens phone login and nothing else.
     */
    private fun onNavigationStartClick(activity: NewHomeActivity, view: View) {
        if (!UserPrefs.isLogin()) {
            activity.startActivity(Intent(activity, phoneLogin::class.java))
        } else {
            // From API 23 location is a runtime permission, so the result is handled in
            // onHomeLocationPermissionResult. Below 23 it is granted at install, and the saved
            // home address is used directly.
            if (Build.VERSION.SDK_INT >= 23) {
                RxPermissions(activity)
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    )
                    .subscribe { isGranted ->
                        activity.onHomeLocationPermissionResult(activity, isGranted)
                    }
            } else {
                // A saved home address shows the address dialog; otherwise the search page opens
                // to set one (from = 0, addType = "Home").
                val homeBean = activity.homeAddress
                if (homeBean != null) {
                    activity.showAddressDialog(homeBean)
                } else {
                    val intent = Intent(activity, SearchAddActivity::class.java).apply {
                        putExtra("from", 0)
                        putExtra("addType", "Home")
                    }
                    activity.startActivity(intent)
                }
            }
        }
    }
}
