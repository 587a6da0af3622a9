package com.alvevex.tmap

import android.Manifest
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gongwen.marqueen.SimpleMarqueeView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.ui.MusicDetailActivity
import com.alvevex.tmap.Music.ui.MusicDetailRecommendActivity
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.mediaplayer.button.MediaBrowserController
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NetworkUtils2
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.voice.tip.TtsManager
import java.io.Serializable

/**
 * Home screen that hosts the map, the voice wake-up button, the navigation entry points, the mute
 * toggle and the mini music player. It receives map, navigation, search, user and player callbacks
 * directly.
 */
class NewHomeActivity3 : AppCompatActivity(), AMap.OnMapTouchListener, AMapNaviListener, IAdvView,
    AMap.OnCameraChangeListener, AimlessModeListener, AMap.OnMapScreenShotListener, SearchAddNewView,
    IMapQueryView, IUserView, AMap.OnMyLocationChangeListener, MusicCallback, PlayerCallback {

    private val TAG = NewHomeActivity3::class.java.name.toString()
    private var mapView: MapView? = null
    private var aMap: AMap? = null
    private var musicPresenter: MusicPresenter? = null
    private var userPresenter: IUserPresenter? = null
    private var searchPresenter: ISearchAddNew? = null
    private var myMediaBrowserController: MediaBrowserController? = null
    private var screenPoint: Point? = null
    private var isMapReady = false
    private var bleStateIdle = 1
    private var clickCount: Int = 0
    private var lastUpdateTime: Long = 0

    /**
     * Every tap handler that updates GlobalState.lastClickTime does so only while
     * isClickTimeLocked is false. While the lock is held, the earlier timestamp is kept.
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.iv_battery).setOnClickListener {
            if(!GlobalState.isClickTimeLocked){
                GlobalState.lastClickTime=System.currentTimeMillis()
            }
            gotoBleBind()

        }
        findViewById<ImageView>(R.id.iv_ble_connect).setOnClickListener {
            // Taps are ignored while the floating voice view is recording, so a second wake-up
            // cannot start in the middle of recording.
            if(VoiceMessageFloatView.myButtonState== Constant.VoiceFloatViewState.RECORDING){
                return@setOnClickListener
            }
            // When bufferSizeBytes is anything other than 4096, the tap closes the ASR dialog and
            // stops here. The log labels this path as already awake, so no new wake-up is posted.
            if(GlobalState.bufferSizeBytes!=4096){
                LogManager.errorTagged(TAG,"clickYan--------已唤醒 ${GlobalState.bufferSizeBytes}")
                BusUtils.post("closeDialogAsr")
                return@setOnClickListener
            }

            // The microphone permission is checked on every tap because the wake-up phrase is only
            // posted after it is granted.
            RxPermissions(this@NewHomeActivity3)
                .request( Manifest.permission.RECORD_AUDIO)
                .subscribe { granted ->
                    if (granted) {
                        LogManager.errorTagged(TAG,"clickYan-----RECORD_AUDIO----用户同意该权限")
                        // Records whether music was playing at the moment of wake-up. The flag is
                        // set but never cleared here.
                        if (MusicManager.playerHolder
                                .getPlayer(TMapApplication.getAppContext()).isPlaying()){

                            GlobalState.wasPlayingOnWakeUp=true
                        }
                        // The block flag is cleared before the event is posted, so it is always
                        // false when the wake-up event goes out.
                        if(GlobalState.isWakeUpBlocked){
                            GlobalState.isWakeUpBlocked=false
                        }
                        BusUtils.post("weakUp","小言你好")

                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        LogManager.errorTagged(TAG,
                            "clickYan------RECORD_AUDIO---用户拒绝了该权限，而且选中『不再询问』"
                        )
                        // This branch runs on any denial, so the spoken prompt plays again on each
                        // tap while the microphone is refused.
                        TtsManager.getInstance2(TMapApplication.getAppContext())
                            .playWithId("请打开麦克风权限！", "audio_permission", false)

                    }
                }
        }


        // Opens route planning with the current location as the start and an empty destination.
        // The marquee item click repeats this same flow.
        findViewById<LinearLayout>(R.id.newhome_top).setOnClickListener {
            if(!GlobalState.isClickTimeLocked){
                GlobalState.lastClickTime=System.currentTimeMillis()
            }
            EventReporter.reportEvent("HP_DaoHang")
            // Below Android 6.0, location permission is granted at install time, so the route page
            // is opened without a runtime request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上判断是否有权限

                RxPermissions(this@NewHomeActivity3)
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    )
                    .subscribe { granted ->
                        if (granted) {
                            // The start entry takes its coordinates from TalkieLocationManager at
                            // the moment of the tap. If no fix has been obtained yet, those values
                            // are whatever the manager currently holds.
                            val tempList: ArrayList<SearchAddNewBean> = ArrayList()
                            tempList.add(
                                SearchAddNewBean(
                                    "我的位置",
                                    "我的位置",
                                    TalkieLocationManager.latitude,
                                    TalkieLocationManager.longitude,
                                    "",
                                    0, false, "输入起点", true, false
                                )
                            )
                            // The destination is a placeholder at 0.0, 0.0 that PoiActivity is
                            // expected to fill. Its label text doubles as the hint.
                            tempList.add(
                                SearchAddNewBean(
                                    "输入终点",
                                    "输入终点",
                                    0.0,
                                    0.0,
                                    "",
                                    2, true, "输入终点", false, false
                                )
                            )
                            val intent = Intent(this@NewHomeActivity3, PoiActivity::class.java)
                            intent.putExtra(
                                "routeBeans",
                                RouteBean(
                                    tempList,
                                    ""
                                ) as Serializable
                            )
                            // Passing "no" for "search" opens PoiActivity without starting a
                            // search.
                            intent.putExtra("search", "no")
                            startActivity(intent)
                        } else {
                            ToastUtil.showToast(this@NewHomeActivity3, "请授权定位权限后再试")
                        }
                    }
            } else {
                val tempList: ArrayList<SearchAddNewBean> = ArrayList()
                tempList.add(
                    SearchAddNewBean(
                        "我的位置",
                        "我的位置",
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude,
                        "",
                        0, false, "输入起点", true, false
                    )
                )
                tempList.add(
                    SearchAddNewBean(
                        "输入终点",
                        "输入终点",
                        0.0,
                        0.0,
                        "",
                        2, true, "输入终点", false, false
                    )
                )
                val intent = Intent(this@NewHomeActivity3, PoiActivity::class.java)
                intent.putExtra(
                    "routeBeans",
                    RouteBean(
                        tempList,
                        ""
                    ) as Serializable
                )
                intent.putExtra("search", "no")
                startActivity(intent)
            }


        }
        findViewById<RelativeLayout>(R.id.rl_set_location).setOnClickListener {
            // Consumes the click without further action
        }
        findViewById<TextView>(R.id.tv_set_location_permission).setOnClickListener {
            if(!GlobalState.isClickTimeLocked){
                GlobalState.lastClickTime=System.currentTimeMillis()
            }
            NetworkUtils2.openLocationSettings(this@NewHomeActivity3)
        }
        // The mute control is optional in the layout. Without it, GlobalState.isMuted is not
        // initialised here and no toggle exists.
        if(findViewById<ImageView>(R.id.iv_wx_state)!=null){
            // A true result from getVolume() is treated as muted, and the flag and icon are set to
            // match.
            if(getVolume()){ //静音
                GlobalState.isMuted=true
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_home_jingyin)
            }else{
                GlobalState.isMuted=false
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_home_shenying)
            }

            findViewById<ImageView>(R.id.iv_wx_state).setOnClickListener {
                // isMuted, the player mode and the icon are always changed together, so the icon
                // reflects the flag after each tap.
                if (!GlobalState.isMuted){
                  //开启静音
                    GlobalState.isMuted=true
                    MusicManager.playerHolder.getPlayer(TMapApplication.getAppContext()).setPlayMode(
                        4,
                        0
                    )
                    findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_home_jingyin)
                }else {
                    GlobalState.isMuted=false
                    //关闭静音
                    MusicManager.playerHolder.getPlayer(TMapApplication.getAppContext()).setPlayMode(
                        6,
                        0
                    )
                    findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_home_shenying)
                }

            }
        }
        findViewById<ImageView>(R.id.new_home_music_layout_play).setOnClickListener {
            if(!GlobalState.isClickTimeLocked){
                GlobalState.lastClickTime=System.currentTimeMillis()
            }
            // isPlaying is read before togglePlay. The view switch therefore matches the state
            // after the toggle: playing shows view 1 then pauses, and paused shows view 2 then
            // plays.
            var isPlaying = MusicManager.playerHolder.getPlayer(this@NewHomeActivity3).isPlaying()
            LogManager.errorTagged(
                TAG,
                "播放暂停按钮---------音乐状态=$isPlaying"
            )
            // "歌手" is the placeholder text while nothing is loaded. In that case no player call is
            // made and only a toast is shown, which differs by login state.
            if (!findViewById<TextView>(com.alvevex.tmap.R.id.new_home_music_layout_music_player).text.toString()
                    .equals("歌手")
            ) {
                if (isPlaying) {
                    switchPlayerView(1)
                } else {
                    BuriedPointDao.saveBuriedPoint("功能统计_听节目_点击首页播放专辑次数");
                    switchPlayerView(2)
                }
                MusicManager.playerHolder.getPlayer(this@NewHomeActivity3).togglePlay()
            } else {
                if (UserPrefs.isLogin()) {
                    ToastUtil.showToast("暂无取到播放内容")
                } else {
                    ToastUtil.showToast("暂无取到播放内容，请您先登录")
                }
            }
        }

        findViewById<ImageView>(R.id.new_home_music_layout_play_next).setOnClickListener {
            if(!GlobalState.isClickTimeLocked){
                GlobalState.lastClickTime=System.currentTimeMillis()
            }
            // Skipping uses the same placeholder check as play. It always switches to view 2,
            // because playNext leaves the player playing.
            if (!findViewById<TextView>(com.alvevex.tmap.R.id.new_home_music_layout_music_player).text.toString()
                    .equals("歌手")
            ) {
                BuriedPointDao.saveBuriedPoint("功能统计_听节目_跳过次数");
                switchPlayerView(2)
                MusicManager.playerHolder.getPlayer(this@NewHomeActivity3).playNext()
            } else {
                if (UserPrefs.isLogin()) {
                    ToastUtil.showToast("暂无取到播放内容")
                } else {
                    ToastUtil.showToast("暂无取到播放内容，请您先登录")
                }
            }
        }

        findViewById<RelativeLayout>(R.id.new_home_music_start).setOnClickListener {
            if(!GlobalState.isClickTimeLocked){
                GlobalState.lastClickTime=System.currentTimeMillis()
            }
            // Only a Track with a non-null album opens an album page. A Schedule, a Radio, a Track
            // without an album, or no current item all do nothing.
            var mData =
                MusicManager.playerHolder.getPlayer(this@NewHomeActivity3).getCurrentMusic()
            LogManager.errorTagged(
                TAG,
                "跳转专辑页-----currentPlayMusic=$mData"
            )
            if (mData is Track) {
                val track = mData

                val album = track.album
                if (album != null) {


                    // Albums whose recTrack is "cnxh" open the recommendation page, but only when
                    // the player's track list is non-empty. Otherwise the user sees a toast.
                    if ("cnxh" == album.recTrack) {
                        var trackList =
                            MusicManager.playerHolder.getPlayer(this@NewHomeActivity3).trackList
                        if (trackList != null && trackList.size > 0) {
                            val intent = Intent(
                                this@NewHomeActivity3,
                                MusicDetailRecommendActivity::class.java
                            )
                            intent.putExtra(
                                "album",
                                MyAlbum(
                                    album.albumTitle,
                                    album.albumId,
                                    album.coverUrlMiddle,
                                    -1,
                                    0
                                ) as Serializable
                            )
                            ActivityUtils.startActivity(intent)
                        } else {
                            ToastUtil.showShortToast(
                                TMapApplication.getAppContext(),
                                "当前专辑无声音"
                            )
                        }
                    } else {
                        val intent = Intent(
                            this@NewHomeActivity3,
                            MusicDetailActivity::class.java)
                        intent.putExtra(
                            "album",
                            MyAlbum(album.albumTitle, album.albumId, album.coverUrlMiddle, -1,0) as Serializable
                        )
                        ActivityUtils.startActivity(intent)
                    }

                }

            } else if (mData is Schedule) {
                // Schedules have no album page
            } else if (mData is Radio) {
                // Radios have no album page
            }

        }
        // Tapping the shop overlay dismisses it.
        findViewById<RelativeLayout>(R.id.rl_shop_info).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rl_yh_navi).setOnClickListener {
            // With no selected business, the navigation and booking taps do nothing. The overlay
            // is hidden before navigation starts.
            if (selectYouhuiBean != null) {
                findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
                youhuiBusinessNavi(selectYouhuiBean!!)
            }
        }
        findViewById<TextView>(R.id.tv_yh_yuyue).setOnClickListener {
            if (selectYouhuiBean != null) {
                // The call permission is only requested when the selected business has a phone
                // number.
                if (!TextUtils.isEmpty(selectYouhuiBean!!.phone)) {
                    val permission = Manifest.permission.CALL_PHONE
                    // requestEach reports each permission separately, giving three outcomes. If
                    // granted, the overlay closes and the number is dialled. If refused but a
                    // rationale may still be shown, the refusal is only logged. If permanently
                    // refused, a toast is shown.
                    RxPermissions(this@NewHomeActivity3).requestEach(permission).subscribe { permission ->
                        if (permission.granted) {
                            findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
                            PhoneUtil.dialNumber(TMapApplication.getAppContext(), selectYouhuiBean!!.phone)
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.c(permission.name + " is denied. More info should be provided.")
                        } else {
                            ToastUtils.b(resources.getString(R.string.home_permission_refuse))
                        }
                    }
                }
            }
        }
        findViewById<SimpleMarqueeView>(R.id.newhome_yan_mv).setOnItemClickListener { textView, i, i1 ->
            if(!GlobalState.isClickTimeLocked){
                GlobalState.lastClickTime=System.currentTimeMillis()
            }
            EventReporter.reportEvent("HP_DaoHang")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上判断是否有权限

                RxPermissions(this@NewHomeActivity3)
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    )
                    .subscribe { granted ->
                        if (granted) {
                            val tempList: ArrayList<SearchAddNewBean> = ArrayList()
                            tempList.add(
                                SearchAddNewBean(
                                    "我的位置",
                                    "我的位置",
                                    TalkieLocationManager.latitude,
                                    TalkieLocationManager.longitude,
                                    "",
                                    0, false, "输入起点", true, false
                                )
                            )
                            tempList.add(
                                SearchAddNewBean(
                                    "输入终点",
                                    "输入终点",
                                    0.0,
                                    0.0,
                                    "",
                                    2, true, "输入终点", false, false
                                )
                            )
                            val intent = Intent(this@NewHomeActivity3, PoiActivity::class.java)
                            intent.putExtra(
                                "routeBeans",
                                RouteBean(
                                    tempList,
                                    ""
                                ) as Serializable
                            )
                            intent.putExtra("search", "no")
                            startActivity(intent)
                        } else {
                            ToastUtil.showToast(this@NewHomeActivity3, "请授权定位权限后再试")
                        }
                    }
            } else {
                val tempList: ArrayList<SearchAddNewBean> = ArrayList()
                tempList.add(
                    SearchAddNewBean(
                        "我的位置",
                        "我的位置",
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude,
                        "",
                        0, false, "输入起点", true, false
                    )
                )
                tempList.add(
                    SearchAddNewBean(
                        "输入终点",
                        "输入终点",
                        0.0,
                        0.0,
                        "",
                        2, true, "输入终点", false, false
                    )
                )
                val intent = Intent(this@NewHomeActivity3, PoiActivity::class.java)
                intent.putExtra(
                    "routeBeans",
                    RouteBean(
                        tempList,
                        ""
                    ) as Serializable
                )
                intent.putExtra("search", "no")
                startActivity(intent)
            }
        }

    }
}
