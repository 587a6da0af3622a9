package com.alvevex.tmap

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.bumptech.glide.Glide
import com.gongwen.marqueen.SimpleMarqueeView
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MusicNesRecommendBean
import com.alvevex.tmap.Music.bean.MusicNewsRecordBean
import com.alvevex.tmap.Music.bean.MusicRecordBean
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.service.BleService
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils

class NewHomeActivity3  : AppCompatActivity(),
    IAdvView, IMapQueryView, AMap.OnMapTouchListener, AMapNaviListener,
    AimlessModeListener, IUserView, SearchAddNewView, AMap.OnMyLocationChangeListener,
    AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
    MusicCallback, PlayerCallback {
    private var mapView: MapView? = null
    private lateinit var aMap: AMap
    private lateinit var userPresenter: IUserPresenter
    private lateinit var presenter: ISearchAddNew
    private lateinit var musicPresenter: MusicPresenter
    private var locationMarker: Marker? = null
    private var isMapReady = false
    private var isTouchMap = false
    private var bleStateIdle = 1
    private var bleStateDisconnected = 2
    private var bleStateConnected = 0
    private var connectState: Int = -100

    private var screenWidth = 0

    /**
     * The title image is sized to screenWidth as read at call time. The height is truncated, e.g.
     * 120.7f becomes 120 px.
     */
    private fun createTitleView(height: Float, res: Int): View {
        val titleView = LayoutInflater.from(this).inflate(R.layout.title_layout, null, false)

        val titleLp = titleView.findViewById<ImageView>(R.id.titleImage).layoutParams

        titleLp.width = screenWidth

        titleLp.height = height.toInt()

        titleView.findViewById<ImageView>(R.id.titleImage).setImageResource(res)

        return titleView
    }

    /**
     * The map view's state is saved after the activity's own. mapView must already be set here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onSaveInstanceState======")
        mapView!!.onSaveInstanceState(outState)
    }

    private var zoomLevel = 13.0f

    override fun onMyLocationChange(location: Location) {
        LogManager.errorTagged(
            TAG,
            "locationChange============amapLocation.latitude=" + location.getLatitude() + "=====amapLocation.longitude=" + location.getLongitude()
        )
        // A fix is used only when latitude and longitude are both above 1, so a 0,0 reading before
        // a real fix is dropped and changes nothing here, not even the stored
        // TalkieLocationManager position.
        if (location.getLatitude() > 1 && location.getLongitude() > 1) {
            TalkieLocationManager.targetLatitude = location.getLatitude()
            TalkieLocationManager.targetLongitude = location.getLongitude()
            TalkieLocationManager.latitude = location.getLatitude()
            TalkieLocationManager.longitude = location.getLongitude()
            // Nearby shops refresh at most once every 30 s while the map is ready. The first fix
            // (mLocationTime still 0) refreshes at once. The timestamp is set before the call, so
            // a fix 20 s later is skipped even if the refresh fails.
            if ((mLocationTime == 0L || System.currentTimeMillis() - mLocationTime >= 30 * 1000) && isMapReady) {
                mLocationTime = System.currentTimeMillis()
                refreshNearbyShops()
            }
            if (isMapReady) {
                // Exceptions from the marker update are swallowed so the camera and binding steps
                // below still run for this fix.
                try {
                    updateLocationMarker(
                        LatLng(
                            TalkieLocationManager.latitude,
                            TalkieLocationManager.longitude
                        )
                    )
                } catch (e: Exception) {
                }

                if (GlobalState.isFeatureDp) {
                    if (!isLocating) {
                        isLocating = true
                        LogManager.errorTagged(
                            TAG,
                            "locationChange============amapLocation.latitude=" + location.getLatitude() + "=====amapLocation.longitude=" + location.getLongitude()
                        )
                    }
                    updateLocationSetting()

                    // 账户是有效的才能绑定定位信息
                    if (!isNavigating && UserPrefs.isLogin()) {
                        isNavigating = true
                        userPresenter.bindPosition(location.getLatitude(), location.getLongitude())
                    }

                    val latLng = if (TalkieLocationManager.latitude < 1 || TalkieLocationManager.longitude < 1) {
                        LatLng(location.getLatitude(), location.getLongitude())
                    } else {
                        LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                    }

                    // Only the first fix positions the marker and camera this way. If no
                    // coordinate is usable, the camera goes to a fixed default point at zoomLevel.
                    // Otherwise it centres on the fix unless the user has already touched the map.
                    if (!isFirstGetLocation) {
                        isFirstGetLocation = true
                        locationMarker?.setPosition(latLng)
                        if ((TalkieLocationManager.latitude < 1 || TalkieLocationManager.longitude < 1)
                            && (location.getLatitude() < 1 || location.getLongitude() < 1)) {
                            mapView!!.getMap()
                                .moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(39.90403, 116.407525), zoomLevel))
                        } else if (!isTouchMap) {
                            mapView!!.getMap()
                                .moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
                        }
                    } else {
                        // 更新地图缩放比，并将屏幕居中于当前位置
                        if (!isTouchMap) {
                            mapView!!.getMap()
                                .moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
                        }
                        locationMarker?.setPosition(latLng)
                    }
                }
            }
        }
    }

    private var isFirstGetLocation = false

    private var isLocating = false
    private var isNavigating = false

    var mLocationTime: Long = 0

    var testNum = 0

    /**
     * The view starts one full height below its place and slides up over 500 ms. fillAfter keeps
     * it at the end position. A view not yet laid out has height 0 and does not move.
     */
    fun slideUp(view: View) {
        val animation = TranslateAnimation(0f, 0f, view.height.toFloat(), 0f)
        animation.duration = 500
        animation.fillAfter = true
        val animationListener = ShowAnimationListener(view)
        animation.setAnimationListener(animationListener)
        view.startAnimation(animation)
    }

    /**
     * This mirrors slideUp, ending one height below. HideAnimationListener receives the animation
     * events for the view.
     */
    fun slideDown(view: View) {
        val animation = TranslateAnimation(0f, 0f, 0f, view.height.toFloat())
        animation.duration = 500
        animation.fillAfter = true
        val animationListener = HideAnimationListener(view)
        animation.setAnimationListener(animationListener)
        view.startAnimation(animation)
    }

    private fun startBleServiceSafely() {
        try {
            // Type 2 avoids a second start intent when BleService is already running.
            startBleService(2)
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "startBleService------------err=" + e)
            e.printStackTrace()
        }
    }

    /**
     * Nothing happens when no bleMac is stored. Type 1 always sends the start intent. Any other
     * type starts the service only if VoiceUtils reports it is not already running.
     */
    private fun startBleService(type : Int) {
        val bleMac = PreferenceStore.getString2(
            "bleMac", "")
        if (!TextUtils.isEmpty(bleMac)) {
            try {
                if (1 == type) {
                    LogManager.errorTagged(TAG, "启动搜索蓝牙")
                    val service = Intent(TMapApplication.getAppContext(), BleService::class.java)
                    service.putExtra("needSearch", true)
                    startService(service)
                } else {
                    val isRunning = VoiceUtils.isRunning(this, BleService::class.java.name)
                        LogManager.errorTagged(
                            TAG,
                            "LifeCycle--startBleService2--isRunning=" + isRunning
                        )
                    if (!isRunning) {
                        LogManager.errorTagged(TAG, "启动搜索蓝牙")
                        val service = Intent(TMapApplication.getAppContext(), BleService::class.java)
                        service.putExtra("needSearch", true)
                        startService(service)
                    }
                }
            } catch (err: java.lang.Exception) {
                LogManager.errorTagged(TAG, "startBleService2--err=" + err.message)
                err.printStackTrace()
            }
        }
    }


    private fun initConnectView() {
        LogManager.errorTagged(TAG, "方控连接UI初始化")
        val bleMac = PreferenceStore.getString2("bleMac", "")
        // The connected view depends only on network availability plus a stored non-empty bleMac,
        // not on a live BLE link. Anything else shows state 2.
        if (GlobalState.isNetworkAvailable && !TextUtils.isEmpty(bleMac)) {
            switchConnectView(bleStateConnected)
        } else {
            switchConnectView(bleStateDisconnected)
        }
    }

    private val TAG = NewHomeActivity3::class.java.name.toString()

    /**
     * Setting the same state twice is a no-op. connectState starts at -100, which matches none of
     * 0 (connected), 1 (idle) or 2 (disconnected), so the first call always applies. The state is
     * stored before the views change. If a lookup throws, the exception is swallowed, and a repeat
     * call with the same state returns early without retrying.
     */
    private fun switchConnectView(newState: Int) {
        if (connectState == newState) {
            return
        }
        LogManager.errorTagged(TAG, "switchConnectView----" + newState)
        connectState = newState
        try {
            if (connectState == bleStateConnected) {
                LogManager.errorTagged(TAG, "switchConnectView--已连接--")
                findViewById<ImageView>(R.id.iv_battery).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.VISIBLE
                findViewById<SimpleMarqueeView<*>>(R.id.newhome_yan_mv).visibility = View.GONE
                findViewById<TextView>(R.id.tv_search_tips).visibility = View.VISIBLE
                flipMarquee(2)
                Glide.with(this).load(R.drawable.ic_fk_yilianjie).into(findViewById<ImageView>(R.id.iv_battery))
            } else if (connectState == bleStateIdle) {
                LogManager.errorTagged(TAG, "switchConnectView--未连接--")
                findViewById<ImageView>(R.id.iv_battery).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.GONE
                // The banner reset runs only when both tv_yh_info and rl_yan_yh exist in the
                // layout. removeMessages(1) cancels pending what=1 messages so nothing re-shows
                // the banner after the switch.
                if (findViewById<TextView>(R.id.tv_yh_info) != null && findViewById<RelativeLayout>(R.id.rl_yan_yh) != null) {
                    findViewById<TextView>(R.id.tv_yh_info).text = ""
                    findViewById<RelativeLayout>(R.id.rl_yan_yh).visibility = View.GONE
                    findViewById<SimpleMarqueeView<*>>(R.id.newhome_yan_mv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_search_tips).visibility = View.GONE
                    handler?.removeMessages(1)
                }
                Glide.with(this).load(R.drawable.ic_fk_weilianjie).into(findViewById<ImageView>(R.id.iv_battery))
            } else if (connectState == bleStateDisconnected) {
                LogManager.errorTagged(TAG, "switchConnectView--连接中--")
                findViewById<ImageView>(R.id.iv_battery).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.GONE

                if (findViewById<TextView>(R.id.tv_yh_info) != null && findViewById<RelativeLayout>(R.id.rl_yan_yh) != null) {
                    findViewById<TextView>(R.id.tv_yh_info).text = ""
                    findViewById<RelativeLayout>(R.id.rl_yan_yh).visibility = View.GONE
                    findViewById<SimpleMarqueeView<*>>(R.id.newhome_yan_mv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_search_tips).visibility = View.GONE
                    handler?.removeMessages(1)
                }

                // This branch differs from the idle one only in the icon, which is an animated GIF
                // loaded with asGif.
                Glide.with(this).asGif().load(R.drawable.ic_fk_lianjiezhong).into(findViewById<ImageView>(R.id.iv_battery))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * State 1 shows the play icon and 2 shows the pause icon. Other values are ignored.
     */
    private fun switchPlayerView(newState: Int) {
        when (newState) {
            1 -> {
                LogManager.errorTagged(TAG, "switchPlayerView--播放--")
                findViewById<ImageView>(R.id.new_home_music_layout_play).setImageResource(R.drawable.ic_home_music_play)
            }

            2 -> {
                LogManager.errorTagged(TAG, "switchPlayerView--暂停--")
                findViewById<ImageView>(R.id.new_home_music_layout_play).setImageResource(R.drawable.ic_home_music_pause)
            }
        }
    }

    private var hasNoRefreshMediaData = false
    private fun updatePlayerViewWithTrack(track: Track) {
        LogManager.errorTagged(TAG, "updatePlayerView---track=" + track)
        if (track != null) {
            try {
                Glide.with(this).load(track.coverUrlMiddle).into(findViewById<ImageView>(R.id.new_home_music_layout_music_img))
            } catch (err : java.lang.Exception) {
                LogManager.errorTagged(TAG, "Glide---err=" + err)
                err.printStackTrace()
            }
            findViewById<TextView>(R.id.new_home_music_layout_music_player).text=  track.announcer.nickname
            findViewById<TextView>(R.id.new_home_music_layout_music_name).text=  track.trackTitle
        }
    }


    private fun updatePlayerViewWithRadio(radio: Radio) {
        LogManager.errorTagged(TAG, "updatePlayerView---radio=" + radio)
        if (radio != null) {
            Glide.with(this).load(radio.getCoverUrlLarge()).into(findViewById<ImageView>(R.id.new_home_music_layout_music_img))
            findViewById<TextView>(R.id.new_home_music_layout_music_player).text=  radio.radioName
            findViewById<TextView>(R.id.new_home_music_layout_music_name).text=  radio.programName
        }
    }

    /**
     * Null, Schedule and any other PlayableModel type leave the player view unchanged. Only Track
     * and Radio update it.
     */
    private fun updatePlayerView(share: PlayableModel?) {
        LogManager.errorTagged(TAG, "updatePlayerView---playableModel=$share")
        if (share != null) {
            if (share is Track) {
                updatePlayerViewWithTrack(share)
            } else if (share is Schedule) {
                // a schedule leaves the player view unchanged
            } else if (share is Radio) {
                updatePlayerViewWithRadio(share)
            }
        }
    }

    private var handler: Handler? = null

    private fun getMusicRecords() {
        LogManager.errorTagged(TAG, "getMusicRecords----上传并获取播放历史")
        // This submits a task that itself submits the upload task, so the upload always runs on a
        // pool thread, two hops from the caller.
        ThreadPoolManager.getInstance().execute { this.uploadMusicRecords() }
    }

    private fun uploadMusicRecords() {
        LogManager.errorTagged(TAG, "uploadMusicRecords----上传播放历史")
        ThreadPoolManager.getInstance().execute(Runnable {
            val localAllMusicRecord = musicPresenter.getRecords()
            // A null or empty record list falls back to musicPresenter.init. Otherwise only
            // voiceType 1 records go into the recommend upload, which is sent, if non-empty,
            // before the full record upload. All of these presenter calls run on the pool thread.
            if (localAllMusicRecord != null && localAllMusicRecord!!.size > 0) {
                LogManager.errorTagged(
                    TAG,
                    "uploadMusicRecords----上传播放历史,localAllMusicRecord=" + localAllMusicRecord.size
                )
                val musicRecordBean = MusicRecordBean(localAllMusicRecord)
                val musicRecordRecommend = ArrayList<MusicNewsRecordBean>()
                for (musicRecord in localAllMusicRecord) {
                    if (musicRecord.voiceType == 1) {
                        Log.i(TAG, "musicRecordRecommend=2==$musicRecord")
                        val musicNewsRecordBean = MusicNewsRecordBean()
                        musicNewsRecordBean.uniquekey = musicRecord.voiceId
                        musicNewsRecordBean.playbackProgress = musicRecord.playProgress
                        musicNewsRecordBean.playTime = musicRecord.playTime
                        musicRecordRecommend.add(musicNewsRecordBean)
                    }
                }
                if (musicRecordRecommend != null && musicRecordRecommend.size > 0) {
                    val musicRecommendBean = MusicNesRecommendBean(musicRecordRecommend)
                    musicPresenter.showRecommend(this, musicRecommendBean)
                }
                musicPresenter.showRecord(this, musicRecordBean)
            } else {
                musicPresenter.init(this)
            }
        })
    }

    private fun initData2() {
        try {
            val currSound = MusicManager.MusicPlayerManager.getInstance(this).currentSound()
            LogManager.errorTagged(
                TAG,
                "initData2--------hasNoRefreshMediaData=" + hasNoRefreshMediaData + ",currSound=" + currSound
            )
            // With no current sound, playback state is restored from local album history.
            // Otherwise only the player views are refreshed.
            if (currSound == null) {
                initMediaData()
            } else {
                refreshMediaPlayer()
            }
        } catch (err: java.lang.Exception) {
            LogManager.errorTagged(TAG, "initData2-------err=$err")
        }
    }

    private var pageCount = 0
    private var sortOrder : String? = null

    private fun initMediaData() {
        val localAlbumHis = musicPresenter.getAlbums()
        LogManager.errorTagged(TAG, "initMediaData---localAlbumHis=$localAlbumHis")
        if (localAlbumHis != null) {
            // Albums with musicId below 1000 are removed through the iterator of the list
            // getAlbums returned. The last remaining entry is the one restored.
            val iterator: MutableIterator<*> = localAlbumHis.iterator()
            while (iterator.hasNext()) {
                val myAlbum = iterator.next() as MyAlbum
                if (myAlbum.musicId < 1000) {
                    iterator.remove()
                }
            }
        }
        if (localAlbumHis != null && localAlbumHis.size > 0) {
            val myAlbum = localAlbumHis[localAlbumHis.size - 1]
            val params: MutableMap<String, String?> = HashMap()
            // musicType 1 albums are fetched by id alone. Every other type loads a page of tracks
            // plus the saved index and position.
            if (myAlbum.musicType == 1) {
                params["ids"] = java.lang.String.valueOf(myAlbum.musicId)
                musicPresenter.fetchMusicList(params)
            } else {
                // The page is the 1-based ceiling of playIndex / pageCount, at least 1. With
                // pageCount 20: playIndex 45 gives 2 remainder 5, so page 3. playIndex 40 gives
                // page 2. playIndex 0 gives page 1.
                val remainderCount: Int =
                    myAlbum.playIndex % pageCount
                var index: Int =
                   myAlbum.playIndex / pageCount
                if (remainderCount != 0) {
                    index++
                }
                if (index == 0) {
                    index = 1
                }
                LogManager.errorTagged(
                    TAG,
                    "initMediaData=======$myAlbum=======$index"
                )
                params["album_id"] = java.lang.String.valueOf(myAlbum.musicId)
                params["sort"] = sortOrder
                params["page"] = index.toString()
                params["count"] = pageCount.toString()
                musicPresenter.loadTracks(
                    params,
                   myAlbum.playIndex,
                   myAlbum.playPosition,
                    ExtensionBean(1)
                )
            }
        }
    }

    fun refreshMediaPlayer() {
        val currSound = MusicManager.MusicPlayerManager.getInstance(this).currentSound()
        val playing = MusicManager.MusicPlayerManager.getInstance(this).isPlaying()
        LogManager.errorTagged(
            TAG,
            "refreshMediaPlayer----playing=" + playing + ",currSound=" + currSound
        )
        if (currSound != null) {
            updatePlayerView(currSound)
            // While playing, the button shows pause (state 2). Otherwise it shows play (state 1).
            if (playing) {
                switchPlayerView(2)
            } else {
                switchPlayerView(1)
            }
        }
    }
}
