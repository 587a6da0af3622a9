package com.alvevex.tmap.view.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.R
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
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.base.MusicRepository
import com.alvevex.tmap.Music.bean.MusicNesRecommendBean
import com.alvevex.tmap.Music.bean.MusicNewsRecordBean
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.MusicRecordBean
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api2.LoginHelper
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.mediaplayer.MediaPlayerManager
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.mediaplayer.button.MediaBrowserController
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.presenter.AdvPresenter
import com.alvevex.tmap.presenter.MapPresenter
import com.alvevex.tmap.presenter.UserPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BleConnectionManager
import com.alvevex.tmap.utils.BlePermissionUtils
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import java.util.concurrent.TimeUnit

class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener,
    AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
    AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener,
    AimlessModeListener, ParallelRoadListener, RouteSearch.b, IAdvView,
    IChatGroupView, IFriendView, IMapQueryView, ITeamView, IUserView,
    InitChatDataListener, SearchAddNewView, MusicCallback,
    PlayerCallback, PhotoSourceDialog.PhotoSourceListener {

    private lateinit var advPresenter: IAdvPresenter
    private lateinit var musicPresenter: MusicPresenter
    private lateinit var userPresenter: IUserPresenter
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private var photoSourceDialog: PhotoSourceDialog? = null
    private lateinit var myMediaBrowserController: MediaBrowserController
    private var myLocationStyle: MyLocationStyle? = null
    private var stateFlag = false
    private lateinit var mapPresenter: IMap
    private val TAG = NewHomeActivity::class.java.name.toString()
    private var zoomLevel = 13.0f
    private val label: String
    private var pageSize: Int
    private var sortOrder: String
    private var counter = 0
    private var hasNoRefreshMediaData = false
    private var hasNoRefreshChatData = false

    /**更新电量*/
    private fun updateBatteryIcon() {
        // Branches run top to bottom, so a reading on a shared boundary takes the upper band:
        // exactly 2.5 shows the full icon and exactly 2.1 the five-percent icon. A missing
        // preference defaults to 3.0, which shows full. A negative reading matches no branch and
        // leaves the icon unchanged.
        val bleBattery: Float = PreferenceStore.getFloat2("bleBattery", 3.0f)
        LogManager.errorTagged(TAG,"电量:"+bleBattery)
        if (2.5f <= bleBattery && bleBattery <= 3.0f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_hundred_per)
        } else if (2.4f <= bleBattery && bleBattery <= 2.5f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_eighty_per)
        } else if (2.3f <= bleBattery && bleBattery <= 2.4f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_sixty_per)
        } else if (2.2f <= bleBattery && bleBattery <= 2.3f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_forty_per)
        } else if (2.1f <= bleBattery && bleBattery <= 2.2f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_twenty_per)
        } else if (0f <= bleBattery && bleBattery <= 2.1f) {
            // Only the lowest band opens the low-battery dialog. Every reading in that band calls
            // showTipDialog again.
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_five_per)
            showTipDialog()
        } else if (bleBattery > 3.0f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_hundred_per)
        }
    }

    private var dialog: BatteryLowDialog? = null
    private fun showTipDialog() {
        // Dismiss any earlier dialog first, so repeated low readings replace the dialog instead of
        // stacking new ones.
        dialog?.dismiss()
        dialog = BatteryLowDialog(
            this@NewHomeActivity,
            R.style.styleTipDialog,
            object : BatteryLowDialog.BatteryLowListener {
                // Both callbacks dismiss through the field, which by then holds the dialog created
                // here, so the one on screen is the one closed.
                override fun onConfirm() {
                    val intent = Intent()
                    intent.setClass(this@NewHomeActivity, WebActivity::class.java)
                    intent.putExtra("from", 6)
                    startActivity(intent)
                    dialog?.dismiss()
                }

                override fun onCancel() {
                    dialog?.dismiss()
                }
            })
        dialog?.show()
    }

    //////////////////////////////////////////////////////////////////////////
    // 播放器相关 new
    //////////////////////////////////////////////////////////////////////////

    private var recommendMusic2: RecommendMusic? = null

    /**
     * 1 sets the play icon and 2 the pause icon. Any other value changes nothing.
     */
    private fun switchPlayerView(playState: Int) {
        when (playState) {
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

    private fun updatePlayerViewByTrack(track: Track?) {
        LogManager.errorTagged(TAG, "updatePlayerView---track=$track")
        if (track != null) {
            // The cover load is wrapped so a Glide failure still lets the name and title below be
            // set.
            try {
                Glide.with(this).load(track.coverUrlMiddle).into(findViewById<ImageView>(R.id.new_home_music_layout_music_img))
            } catch (e: Exception) {
                LogManager.errorTagged(TAG, "Glide---err=$e")
                e.printStackTrace()
            }
            findViewById<TextView>(R.id.new_home_music_layout_music_player).setText(track.announcer.nickname)
            findViewById<TextView>(R.id.new_home_music_layout_music_name).setText(track.trackTitle)
        }
    }

    private fun updatePlayerViewByRadio(radio: Radio?) {
        LogManager.errorTagged(TAG, "updatePlayerView---radio=$radio")
        if (radio != null) {
            Glide.with(this).load(radio.coverUrlLarge).into(findViewById<ImageView>(R.id.new_home_music_layout_music_img))
            findViewById<TextView>(R.id.new_home_music_layout_music_player).setText(radio.getRadioName())
            findViewById<TextView>(R.id.new_home_music_layout_music_name).setText(radio.getProgramName())
        }
    }

    /**
     * A null model leaves the strip unchanged. Of the three types checked, only Track and Radio
     * update the views.
     */
    private fun updatePlayerView(playableModel: PlayableModel?) {
        LogManager.errorTagged(TAG, "updatePlayerView---playableModel=$playableModel")
        if (playableModel != null) {
            if (playableModel is Track) {
                val track = playableModel
                updatePlayerViewByTrack(track)
            } else if (playableModel is Schedule) {
                val schedule = playableModel
            } else if (playableModel is Radio) {
                val radio = playableModel
                updatePlayerViewByRadio(radio)
            }
        }
    }

    private fun initPresenters() {
        mapPresenter = MapPresenter(this@NewHomeActivity, this)
        advPresenter = AdvPresenter(this@NewHomeActivity, this)
        musicPresenter = MusicRepository(this)
        userPresenter = UserPresenter(this@NewHomeActivity, this)
        searchAddNewPresenter = AddressPresenter(this@NewHomeActivity, this)

        // The exhibition request is made only for a logged-in user.
        if (UserPrefs.isLogin()) {
            LoginHelper.requestExhibitionResidueDegree(0)
        }
        advPresenter.getMarquess()
        advPresenter.getRecommendedList()
        // A cached recommended list is applied only when it is present and not empty.
        val cachedList = loadRecommendedList()
        if (cachedList != null && cachedList.isNotEmpty()) {
            updateRecommendedData(cachedList)
        }
        musicPresenter.stop()
        musicPresenter.reset()
        GlobalState.isFeatureDc = false
        GlobalState.isFeatureDP = false
        val bindedMac = PreferenceStore.getString2("bleMac", "")
        val hasBlePermission = BlePermissionUtils.hasPermission(this@NewHomeActivity)
        LogManager.errorTagged(TAG, "--------------bindedMac=$bindedMac,hasBlePermission=$hasBlePermission")
        // The BLE service starts only with permission granted and a stored bound MAC. An empty MAC
        // is treated as no device bound.
        if (hasBlePermission && !TextUtils.isEmpty(bindedMac)) {
            startBleServiceByType(1)
        }
        //音频监听
        MediaPlayerManager.getInstance().addCallback(this)
        // initData reads the current sound: with none it restores the last album, otherwise it
        // refreshes the strip from the sound.
        initData()

        // Both flags are reset after initData has run and logged them.
        hasNoRefreshMediaData = false
        hasNoRefreshChatData = false

        getCooperationCompanyListData()

        myMediaBrowserController = MediaBrowserController()
        myMediaBrowserController.bindActivity(this)
        myMediaBrowserController.connect()
        // The media-button update is posted from the pool 500 ms after connect() has been called.
        ThreadPoolManager.getInstance().scheduleDelayed({
            sendMediaButtonUpdate()
        }, 500, TimeUnit.MILLISECONDS)

        XfyVoiceManager.getInstance(TMapApplication.getAppContext())
            .playAsrTone(TMapApplication.getAppContext(), 5, null)
        val connectedBtStateDevice: Boolean = BleConnectionManager.getInstance().isAudioDeviceConnected()
        Log.e(TAG, "getConnectedBtStateDevice=蓝牙已连接=$connectedBtStateDevice")
        // The sync flag follows whether an audio device is connected at startup.
        GlobalState.isSyncing = connectedBtStateDevice

        var banner2 = PreferenceStore.getString2("home_banner", "")
        // An empty banner cache is skipped. Unparseable JSON is dropped without logging and the
        // banner stays unset.
        if (!TextUtils.isEmpty(banner2)) {
            try {
                val beans2 = Gson().fromJson<MutableList<Banner>>(banner2, object : TypeToken<MutableList<Banner>>() {}.type)
                setBannerData(beans2)
            } catch (e: Exception) {
            }
        }
    }

    private fun getMusicRecords() {
        LogManager.errorTagged(TAG, "getMusicRecords----上传并获取播放历史")
        ThreadPoolManager.getInstance().execute { getMusicRecordsTask(this)
        }
    }

    private fun uploadMusicRecords() {
        LogManager.errorTagged(TAG, "uploadMusicRecords----上传播放历史")
        ThreadPoolManager.getInstance().execute {
            uploadMusicRecordsTask(this)
        }
    }

    fun getCooperationCompanyListData() {
        advPresenter.getCooperationCompanyList()
    }

    private fun initData() {
        // Any exception from reading the sound or restoring media is only logged, so startup
        // continues.
        try {
            val currSound = MusicManager.getInstance(TMapApplication.getAppContext()).getCurrentSound()
            LogManager.errorTagged(TAG, "initData2--------hasNoRefreshMediaData=" + hasNoRefreshMediaData + ",hasNoRefreshChatData=" + hasNoRefreshChatData + ",currSound=" + currSound)
            if (currSound == null) {
                initMediaData()
            } else {
                refreshMediaPlayer()
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "initData2-------err=$e")
        }
    }

    private fun initMediaData() {
        //init music album
        var localAlbumHis: MutableList<MyAlbum>? = musicPresenter.getAlbums()
        LogManager.errorTagged(TAG, "initMediaData---localAlbumHis=" + localAlbumHis)
        if (localAlbumHis != null) {
            var iterator = localAlbumHis.iterator()
            while (iterator.hasNext()) {
                var next: MyAlbum = iterator.next()
                // Albums with musicId below 1000 are removed before one is chosen. The removal
                // acts on the list getAlbums returned.
                if (next.musicId < 1000) {
                    iterator.remove()
                }
            }
        }
        if (localAlbumHis != null && localAlbumHis.size > 0) {
            // The last remaining entry is the one resumed.
            var myAlbum: MyAlbum = localAlbumHis.get(localAlbumHis.size - 1)
            val params = HashMap<String, String>()
            // Type 1 is fetched by id alone. Every other type is loaded as one page of the album,
            // with the saved index and position passed through.
            if (myAlbum.musicType == 1) {
                params["ids"] = myAlbum.musicId.toString()
                musicPresenter.fetchMusicList(params)
            } else {
                // Page number is the ceiling of playIndex / pageSize, and at least 1. With
                // pageSize 20: playIndex 45 gives 2 rem 5, so page 3; playIndex 40 gives page 2;
                // playIndex 0 gives page 1. A zero pageSize throws ArithmeticException, which
                // initData catches and logs.
                var mtype = myAlbum.playIndex % pageSize
                var index = myAlbum.playIndex / pageSize
                if (mtype != 0) {
                    index += 1
                }
                if (index == 0) index = 1

                LogManager.errorTagged(TAG, "initMediaData=======$myAlbum=======$index")
                params.put("album_id", myAlbum.musicId.toString())
                params.put("sort", sortOrder)
                params.put("page", index.toString())
                params.put("count", pageSize.toString())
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
        val currSound = MusicManager.getInstance(TMapApplication.getAppContext()).getCurrentSound()
        val playing: Boolean = MusicManager.getInstance(TMapApplication.getAppContext()).isPlaying()
        LogManager.errorTagged(TAG, "refreshMediaPlayer----playing=$playing,currSound=$currSound")
        // With no current sound, the player strip keeps whatever it showed before.
        if (currSound != null) {
            updatePlayerView(currSound)
            // While audio is playing, the pause icon (state 2) is shown.
            if (playing) {
                switchPlayerView(2)
            } else {
                switchPlayerView(1)
            }
        }
    }

    companion object {
        /**
         * Posts the fixed value 3 under this bus key.
         */
        private fun sendMediaButtonUpdate() {
            BusUtils.post("media_button_update_state", 3)
        }

        /**
         * Does no work itself; it queues a second pool task through uploadMusicRecords.
         */
        private fun getMusicRecordsTask(activity: NewHomeActivity) {
            activity.uploadMusicRecords()
        }

        /**
         * Runs on a pool thread, so the presenter calls below are made off the main thread.
         */
        private fun uploadMusicRecordsTask(activity: NewHomeActivity) {
            var localAllMusicRecord = activity.musicPresenter.getRecords()
            if (localAllMusicRecord != null && localAllMusicRecord.size > 0) {
                LogManager.errorTagged(activity.TAG, "uploadMusicRecords----上传播放历史,localAllMusicRecord=" + localAllMusicRecord.size)
                val musicRecordBean = MusicRecordBean(localAllMusicRecord)
                val musicRecordRecommends: MutableList<MusicNewsRecordBean> = ArrayList()
                // Only voiceType 1 records are also copied into the recommendation upload. The
                // full list always goes to showRecord.
                for (musicRecord: MusicRecord in localAllMusicRecord) {
                    if (musicRecord.voiceType == 1) {
                        Log.i(activity.TAG, "musicRecordRecommend=2==$musicRecord")
                        val musicRecordRecommend = MusicNewsRecordBean()
                        musicRecordRecommend.uniquekey = musicRecord.voiceId
                        musicRecordRecommend.playbackProgress = musicRecord.playProgress
                        musicRecordRecommend.playTime = musicRecord.playTime
                        musicRecordRecommends.add(musicRecordRecommend)
                    }
                }
                // The recommendation upload is skipped when no record has voiceType 1.
                if (musicRecordRecommends.size > 0) {
                    val musicNesRecommendBean = MusicNesRecommendBean(musicRecordRecommends)
                    activity.musicPresenter.showRecommend(activity, musicNesRecommendBean)
                }
                activity.musicPresenter.showRecord(activity, musicRecordBean)
            } else {
                // With no local records, nothing is uploaded and the presenter is initialised
                // instead.
                activity.musicPresenter.init(activity)
            }
        }
    }

}
