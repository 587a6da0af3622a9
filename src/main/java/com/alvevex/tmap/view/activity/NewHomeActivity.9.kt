package com.alvevex.tmap.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvPresenter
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
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.RecommendNewsVoBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.token.TokenManager
import com.alvevex.tmap.utils.ClickUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UrlUtils
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.activity.shop.InviteAwardActivity
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog

class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener,
    AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
    AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener,
    ParallelRoadListener, RouteSearch.b, IAdvView, IChatGroupView, IFriendView,
    IMapQueryView, ITeamView, IUserView, InitChatDataListener, SearchAddNewView, MusicCallback,
    PlayerCallback, PhotoSourceDialog.PhotoSourceListener {

    private val TAG: String = NewHomeActivity::class.java.name

    private lateinit var advPresenter: IAdvPresenter

    private var myLocationStyle: MyLocationStyle? = null

    private var locationMarker2: Marker? = null

    private var zoomLevel = 13f

    private lateinit var cacheKey: String

    private lateinit var cacheDir: String

    private lateinit var musicPresenter: MusicPresenter

    private var marqueeContents: MutableList<MarqueeContent> = ArrayList()

    //当前电量低时候的弹框
    private var dialog: BatteryLowDialog? = null

    // Handles a click on one of the home banner items
    private fun onBannerClick(banners: List<Banner>, position: Int) {
        if (!GlobalState.isClickTimeLocked) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        if (ClickUtils.isFastClick()) {
            return
        }
        EventReporter.report("HP_Banner")
        BuriedPointDao.saveBuriedPoint("功能统计_听节目_点击首页播放专辑次数")
        LogManager.e(TAG, "setOnBannerListener==" + banners[position])
        if ("to_news" == banners[position].type) {
            if (banners[position].recommendNewsVoList != null) {
                if (GlobalState.cnxhTrackList == null) {
                    GlobalState.cnxhTrackList = ArrayList()
                }
                if (GlobalState.cnxhTrackList.size == 0) {
                    for (bean: RecommendNewsVoBean in banners[position].recommendNewsVoList) {
                        val track = Track()
                        val announcer = Announcer()
                        track.album = SubordinatedAlbum()
                        track.announcer = announcer
                        if (!TextUtils.isEmpty(bean.voiceUrl)) {
                            track.downloadUrl = UrlUtils.encodeUrl(bean.voiceUrl)
                        } else {
                            track.downloadUrl = bean.voiceUrl
                        }
                        track.sequenceId = bean.uniquekey
                        track.coverUrlMiddle = bean.imgUrl
                        track.announcer.nickname = bean.title
                        track.trackTitle = bean.content
                        track.album!!.albumTitle = bean.title
                        track.album!!.albumId = banners[position].id
                        track.album!!.coverUrlMiddle = banners[position].imageUrl
                        track.album!!.recTrack = "cnxh"
                        GlobalState.cnxhTrackList.add(track)
                    }
                    if (GlobalState.cnxhTrackList.size > 0) {
                        GlobalState.currentBannerIndex = 7
                        GlobalState.currentTrackIndex = 0
                        GlobalState.isPlayerInfoJustShow = false
                        switchPlayerView(2)
                        setBatchTracks(GlobalState.cnxhTrackList)
                    } else {
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
                    }
                } else if (GlobalState.cnxhTrackList.size > 0) {
                    GlobalState.currentBannerIndex = 7
                    GlobalState.currentTrackIndex = 0
                    GlobalState.isPlayerInfoJustShow = false
                    switchPlayerView(2)
                    setBatchTracks(GlobalState.cnxhTrackList)
                }
            }
        } else if ("to_scym" == banners[position].type) {
            startActivity(Intent(this, InviteAwardActivity::class.java))
        } else {
            var title = ""
            if ("to_html" == banners[position].type) {
                if (banners[position].title == "5G大会抽奖") {
                    if (UserPrefs.isLogin()) {
                        startActivity(
                            Intent(this, WebActivity::class.java).putExtra("from", 49)
                                .putExtra(
                                    "linkUrl",
                                    "http://203.0.113.10:8080/exhibition/lottery/zhuanpan.html?token=Bearer " + TokenManager.getToken()
                                )
                        )
                    } else {
                        ToastUtil.showToast("请先登录")
                    }
                } else if (!TextUtils.isEmpty(banners[position].linkUrl)) {
                    val pageTitle =
                        if (!TextUtils.isEmpty(banners[position].title)) banners[position].title else title
                    startActivity(
                        Intent(this, WebActivity::class.java).putExtra("from", 48)
                            .putExtra("linkUrl", banners[position].linkUrl).putExtra("title", pageTitle)
                    )
                }
            } else if ("to_video" == banners[position].type) {
                if (!TextUtils.isEmpty(banners[position].title)) {
                    title = banners[position].title
                }
                if (!TextUtils.isEmpty(banners[position].linkUrl)) {
                    LogManager.e(TAG, "banners===" + banners[position])
                    startActivity(
                        Intent(this, VideoPlayAvtivity::class.java)
                            .putExtra("url", banners[position].linkUrl).putExtra("title", title)
                    )
                }
            } else if (!TextUtils.isEmpty(banners[position].extendContent)) {
                LogManager.e(TAG, "你点击了第" + position + "张轮播图" + banners[position])
                GlobalState.currentBannerIndex = position
                GlobalState.currentTrackIndex = 0
                GlobalState.isPlayerInfoJustShow = false
                val map: MutableMap<String, String> = HashMap()
                map["ids"] = banners[position].extendContent
                musicPresenter.getTrackDetail(map)
                switchPlayerView(2)
            }
        }
        findViewById<com.youth.banner.Banner>(R.id.banner_home).stopAutoPlay()
        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
    }

    override fun getBannerFail(code: Int) {
        LogManager.e(TAG, "getBannerFail======${code}")

    }

    override fun getMarqueeSuccess(marqueeContents: MutableList<MarqueeContent>) {
        this.marqueeContents.clear()
        this.marqueeContents.addAll(marqueeContents)
        val data: MutableList<String> = ArrayList()
        for (content in marqueeContents) {
            data.add(content.content)
        }
        val simpleMF = SimpleMF<String>(this)
        simpleMF.setData(data)
        findViewById<SimpleMarqueeView<String>>(R.id.mqv_home).setMarqueeFactory(simpleMF)
        findViewById<SimpleMarqueeView<String>>(R.id.mqv_home).startFlipping()
        findViewById<SimpleMarqueeView<String>>(R.id.mqv_home).setOnItemClickListener { _, _, position ->
            if (!GlobalState.isClickTimeLocked) {
                GlobalState.lastClickTime = System.currentTimeMillis()
            }
            if (marqueeContents.size > position && marqueeContents[position] != null && !TextUtils.isEmpty(
                    marqueeContents[position].link
                )
            ) {
                val intent = Intent(this@NewHomeActivity, WebActivity::class.java)
                intent.putExtra("from", 19)
                intent.putExtra("linkUrl", marqueeContents[position].link)
                startActivity(intent)
            }
        }
    }

    override fun getMarqueeFail(code: Int) {
        LogManager.e(TAG, "getMarqueeFail======$code")
        findViewById<LinearLayout>(R.id.lin_home_new_marquee).visibility = View.GONE
    }

    override fun getAlbumListSuccess(albumList: AlbumList) {
        LogManager.e(TAG, "getAlbumListSuccess=======${albumList.totalCount}")
    }

    override fun getTrackDetailSuccess(trackList: TrackList) {
        GlobalState.trackListCache = trackList
        LogManager.e(TAG, "getTrackDetailSuccess=======" + trackList.totalCount)
        if (trackList.tracks.size > 0) {
            if (!GlobalState.isPlayerInfoJustShow) {
                MusicManager.getInstance(TMapApplication.getAppContext())
                    .playTracks(trackList.tracks, 0, false)
            } else {
                MusicManager.getInstance(TMapApplication.getAppContext())
                    .playTracks(trackList.tracks, 0)
            }
        } else {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
        }
    }

    override fun getTrackDetailSuccess(
        trackList: TrackList,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {

        try {
            val isPlaySource =
                MusicManager.getInstance(TMapApplication.getAppContext())
                    .hasData()
            LogManager.e(
                TAG,
                "getTrackDetailSuccess------------" + trackList.totalCount + ",index=" + index + ",IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow + ",position=" + position + ",hasData=" + isPlaySource + ",ext=" + ext
            )
            if (trackList.tracks != null && trackList.tracks.size > 0) {
                if (!GlobalState.isPlayerInfoJustShow) {
                    val trackIndex = index % trackList.tracks.size
                    var lastVoiceSeekType = position
                    try {
                        var voiceId = ""
                        if (trackList.tracks[trackIndex].dataId <= 0) {
                            voiceId = trackList.tracks[trackIndex].sequenceId
                        } else {
                            voiceId = trackList.tracks[trackIndex].dataId.toString()
                        }
                        val localMusicRecordByVoiceId: MusicRecord? =
                            musicPresenter.getMusicRecord("$voiceId")
                        LogManager.e(
                            TAG,
                            "getTrackDetailSuccess-----localMusicRecordByVoiceId=" + localMusicRecordByVoiceId
                        )
                        if (localMusicRecordByVoiceId == null) {
                            lastVoiceSeekType = position
                        } else {
                            lastVoiceSeekType = localMusicRecordByVoiceId.playbackProgress * 1000
                        }
                    } catch (e: Exception) {
                        LogManager.e(TAG, "getTrackDetailSuccess-----e=" + e)
                        e.printStackTrace()
                    }
                    MusicManager.getInstance(TMapApplication.getAppContext())
                        .playTracks(trackList.tracks, trackIndex, lastVoiceSeekType)
                    MusicManager.getInstance(TMapApplication.getAppContext())
                        .playSource = 9
                } else {
                    if (!isPlaySource || ext.code == 1) {
                        val trackIndex = index % trackList.tracks.size
                        val lastLocalMusicRecord: MusicRecord? = musicPresenter.currentRecord
                        LogManager.e(TAG, "最后一条数据------lastLocalMusicRecord=" + lastLocalMusicRecord)
                        musicPresenter.records
                        //把最后一次听的记录对的上的顺序处理下
                        var indexTemp = trackIndex
                        var lastVoiceSeekType = position
                        if (lastLocalMusicRecord != null) {
                            for (i in 0..trackList.tracks.size - 1) {
                                if (("" + trackList.tracks[i].dataId).equals(lastLocalMusicRecord.voiceId)) {
                                    indexTemp = i
                                    break
                                }
                            }
                        }
                        LogManager.e(TAG, "处理后的------indexTemp=" + indexTemp)
                        try {
                            var voiceId = ""
                            if (trackList.tracks[indexTemp].dataId <= 0) {
                                voiceId = trackList.tracks[indexTemp].sequenceId
                            } else {
                                voiceId = trackList.tracks[indexTemp].dataId.toString()
                            }
                            val localMusicRecordByVoiceId: MusicRecord? =
                                musicPresenter.getMusicRecord("$voiceId")
                            LogManager.e(
                                TAG,
                                "getTrackDetailSuccess-----localMusicRecordByVoiceId=" + localMusicRecordByVoiceId
                            )
                            if (localMusicRecordByVoiceId == null) {
                                lastVoiceSeekType = position
                            } else {
                                lastVoiceSeekType = localMusicRecordByVoiceId.playbackProgress * 1000
                            }
                        } catch (e: Exception) {
                            LogManager.e(TAG, "getTrackDetailSuccess-----e=" + e)
                            e.printStackTrace()
                        }
                        MusicManager.getInstance(TMapApplication.getAppContext())
                            .playTracks(
                                trackList.tracks,
                                indexTemp,
                                lastVoiceSeekType
                            )
                        updatePlayerViewByTrack(trackList.tracks[indexTemp])
                    }
                }

            }
        } catch (e: Exception) {
            LogManager.e(TAG, "getTrackDetailSuccess----------err=" + e)
        }
    }

}
