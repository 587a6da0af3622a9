package com.alvevex.tmap

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.Music.bean.Value
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import java.util.HashMap

class NewHomeActivity3 : AppCompatActivity(),
    AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener,
    AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener, IAdvView, IMapQueryView,
    IUserView, SearchAddNewView, MusicCallback, PlayerCallback {

    private val TAG = NewHomeActivity3::class.java.name.toString()

    private lateinit var mapView: MapView

    private lateinit var userPresenter: IUserPresenter
    private var isLocating = false

    //以下是音乐相关
    private var sortOrder = "asc"
    private var pageIndex = 0
    private var pageCount = 0

    private var recommendMusicDefault: RecommendMusic? = null
    private var recommendMusicSecond: RecommendMusic? = null
    private var recommendMusicThird: RecommendMusic? = null

    private lateinit var musicPresenter: MusicPresenter

    override fun getTrackDetailSuccess(trackList: TrackList) {
        GlobalState.trackListCache = trackList
        LogManager.errorTagged(TAG, "getTrackDetailSuccess=======${trackList.totalCount}")
        // An empty list shows a toast instead. In show-only mode the tracks replace the player
        // list from index 0 without starting playback.
        if (trackList.tracks.size > 0) {
            if (!GlobalState.isPlayerInfoJustShow) {
                MusicManager.getMusicManager(TMapApplication.getAppContext())
                    .playTracks(trackList.tracks, 0, false)
            } else {
                MusicManager.getMusicManager(TMapApplication.getAppContext())
                    .updateTracks(trackList.tracks, 0)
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
        // The parameter is shadowed so that stored progress can replace it.
        var position = position
        try {
            val hasData = MusicManager.getMusicManager(this).hasData()
            LogManager.errorTagged(
                TAG,
                "getTrackDetailSuccess------------" + trackList.totalCount + ",index=" + index + ",IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow +",position=" + position  + ",hasData=" + hasData + ",ext=" + ext
            )
            if (trackList.tracks == null || trackList.tracks.size <= 0) {
                return
            }
            var indexTemp = index
            if (!GlobalState.isPlayerInfoJustShow) {
                // The index wraps around the list, so index 7 with 5 tracks gives 2. The list is
                // non-empty here because of the early return above.
                indexTemp = indexTemp % trackList.tracks.size
                // A failed record lookup is logged and playback still starts with the incoming
                // position.
                try {
                    val t = trackList.tracks[indexTemp]
                    val voiceId: String
                    voiceId =
                        if (t.dataId <= 0) t.sequenceId else t.dataId.toString()
                    val localMusicRecordByVoiceId: MusicRecord? =
                        musicPresenter.getMusicRecord("" + voiceId)
                    LogManager.errorTagged(
                        TAG,
                        "getTrackDetailSuccess-----localMusicRecordByVoiceId=$localMusicRecordByVoiceId"
                    )
                    if (localMusicRecordByVoiceId != null) {
                        // Stored progress is scaled by 1000 into the start position, so a progress
                        // of 95 becomes 95000. Without a record, the caller's position stays.
                        position = localMusicRecordByVoiceId.playbackProgress * 1000
                    }
                } catch (e: Exception) {
                    LogManager.errorTagged(TAG, "getTrackDetailSuccess-----e=$e")
                    e.printStackTrace()
                }
                MusicManager.getMusicManager(this)
                    .playTracks(trackList.tracks, indexTemp, position)
                // The play mode is set after playTracks, and only on this playback branch.
                MusicManager.getMusicManager(this).setPlayMode(2)
            } else if (!hasData || ext.code == 1) {
                indexTemp = indexTemp % trackList.tracks.size
                val lastLocalMusicRecord = musicPresenter.getCurrentRecord()
                LogManager.errorTagged(
                    TAG,
                    "最后一条数据------lastLocalMusicRecord=$lastLocalMusicRecord"
                )
                musicPresenter.getRecords()
                // Only dataId is compared with the last record's voiceId. If nothing matches, the
                // wrapped index is kept.
                if (lastLocalMusicRecord != null) {
                    var i = 0
                    val size = trackList.tracks.size - 1
                    while (i <= size) {
                        if ("" + trackList.tracks[i].dataId == lastLocalMusicRecord.voiceId) {
                            indexTemp = i
                            break
                        }
                        i++
                    }
                }
                LogManager.errorTagged(TAG, "处理后的------indexTemp=$indexTemp")
                try {
                    val t = trackList.tracks[indexTemp]
                    val voiceId: String
                    voiceId =
                        if (t.dataId <= 0) t.sequenceId else t.dataId.toString()
                    val localMusicRecordByVoiceId: MusicRecord? =
                        musicPresenter.getMusicRecord("" + voiceId)
                    LogManager.errorTagged(
                        TAG,
                        "getTrackDetailSuccess-----localMusicRecordByVoiceId=$localMusicRecordByVoiceId"
                    )
                    if (localMusicRecordByVoiceId != null) {
                        position = localMusicRecordByVoiceId.playbackProgress * 1000
                    }
                } catch (e: java.lang.Exception) {
                    LogManager.errorTagged(TAG, "getTrackDetailSuccess-----e=$e")
                    e.printStackTrace()
                }
                //跳转至断点
                MusicManager.getMusicManager(this)
                    .playTracks(trackList.tracks, indexTemp, position)
                // Unlike the branch above, this one also refreshes the player view with the chosen
                // track.
                updatePlayerViewWithTrack(
                    trackList.tracks[indexTemp]
                )
            }
        } catch (e: java.lang.Exception) {
            LogManager.errorTagged(TAG, "getTrackDetailSuccess----------err=$e")
        }
    }

    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
        LogManager.errorTagged(TAG, "getRadiosByIdsSuccess--------radioListById=$radioListById")
        try {
            if (radioListById.radios != null && !radioListById.radios.isEmpty()) {
                for (radio in radioListById.radios) {
                    LogManager.errorTagged(TAG, "getRadiosByIdsSuccess---获取的电台item=$radio")
                }
                // The whole list is handed to the player, but only the first radio is shown.
                MusicManager.getMusicManager(this).radioList = radioListById
                if (radioListById.radios != null && radioListById.radios.size > 0) {
                    val radio = radioListById.radios[0]
                    updatePlayerViewWithRadio(radio)
                }
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getRadiosByIdsSuccess----err=$e")
        }
    }

    /**
     * Types 0, 1 and 2 fill the three recommendation slots. Other types are ignored.
     */
    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int) {
        when (type) {
            0 -> recommendMusicDefault = recommendMusic
            1 -> recommendMusicSecond = recommendMusic
            2 -> recommendMusicThird = recommendMusic
        }
    }

    /**
     * Only the first recommended value is used, both for the list request and for the stored
     * album.
     */
    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum) {
        val map: MutableMap<String, String> = HashMap()
        map["album_id"] = (recommendAlum.values[0] as Value).id.toString()
        map["sort"] = sortOrder
        // Paging uses the current sort, page and count fields as they are at call time.
        map["page"] = pageIndex.toString()
        map["count"] = pageCount.toString()
        musicPresenter.fetchAlbumList(map)
        val album = MyAlbum(
            (recommendAlum.values[0] as Value).album_title,
            (recommendAlum.values[0] as Value).id,
            (recommendAlum.values[0] as Value).cover_url_middle, 0, 0
        )
        musicPresenter.updateAlbum(album, 9)
    }

    override fun getRecommendAlumSuccess(id: String, title: String, url: String) {
        val map: MutableMap<String, String> = HashMap()
        map["album_id"] = id
        map["sort"] = sortOrder
        map["page"] = pageIndex.toString()
        map["count"] = pageCount.toString()
        musicPresenter.fetchAlbumList(map)
        // The id must parse as a Long, or toLong throws.
        val album = MyAlbum(title, id.toLong(), url, 0, 0)
        musicPresenter.updateAlbum(album, 10)
    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList) {
        try {
            LogManager.errorTagged(
                TAG, "getBatchTracksSuccess---batchTrackList.tracks="
                        + batchTrackList.tracks
            )
            if (batchTrackList.tracks.size > 0) {
                var position = 0
                LogManager.errorTagged(
                    TAG, "getBatchTracksSuccess---position=0" + ",IS_PLAYER_INFO_JUST_SHOW=" +
                            GlobalState.isPlayerInfoJustShow + ",个数=" + batchTrackList.tracks.size
                )
                position = VoiceUtils.getSavedPosition()
                LogManager.errorTagged(TAG, "从SP中获取的的position = $position")
                // The saved index is advanced by one and wrapped, so 5 tracks with a saved 4 give
                // 0. The loop below replaces it with the first track that has no local play
                // record, and keeps it only when every track has one.
                position = (position + 1) % batchTrackList.tracks.size
                LogManager.errorTagged(TAG, "getBatchTracksSuccess---处理后的position=$position")
                // 取第一条本地没有播放记录的声音
                var i = 0
                val size = batchTrackList.tracks.size - 1
                while (i <= size) {
                    val trackTemp: Track = batchTrackList.tracks.get(i) as Track
                    val voiceId: String =
                        if (trackTemp.dataId <= 0) trackTemp.sequenceId else "" + trackTemp.dataId
                    val localMusicRecordByVoiceId: MusicRecord? =
                        musicPresenter.getMusicRecord(voiceId)
                    if (localMusicRecordByVoiceId == null) {
                        position = i
                        break
                    }
                    i++
                }
                // In show-only mode the player gets the list and its UI without playback, and only
                // when it held no tracks before. Otherwise the call changes nothing.
                if (GlobalState.isPlayerInfoJustShow) {
                    //当页面上原本没有数据的时候，只更新播放器的UI界面
                    val hasData = MusicManager.getMusicManager(this).hasData()
                    LogManager.errorTagged(
                        TAG, "getBatchTracksSuccess---oldList有多少数据=" + hasData
                    )
                    if (!hasData) {
                        val t = batchTrackList.tracks[position]
                        LogManager.errorTagged(TAG, "getBatchTracksSuccess---只更新播放器UI，不播放。t=$t")
                        if (t != null) {
                            MusicManager.getMusicManager(this)
                                .updateTracks(batchTrackList.tracks, position)
                            updatePlayerViewWithTrack(t)
                        }
                    }
                } else {
                    // In normal mode the tracks are appended and played from the chosen index.
                    // That index is saved under the current album id.
                    MusicManager.getMusicManager(TMapApplication.getAppContext())
                        .appendTracks(batchTrackList.tracks, position)
                    VoiceUtils.saveVoicePosition(GlobalState.currentAlbumId.toString(), position)
                    val newListAlbum = batchTrackList.tracks[position].album
                    LogManager.errorTagged(
                        TAG,
                        "getBatchTracksSuccess---album=$newListAlbum"
                    )
                    if (newListAlbum != null) {
                        val album = MyAlbum(
                            newListAlbum.albumTitle,
                            newListAlbum.albumId,
                            newListAlbum.coverUrlMiddle,
                            0,
                            0
                        )
                        musicPresenter.updateAlbum(album, 8)
                    }
                }
            } else {
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无数据")
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getBatchTracksSuccess--err=$e")
            e.printStackTrace()
        }
    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any) {
        try {
            LogManager.errorTagged(
                TAG, "getBatchTracksSuccess-2-----ob=" + ob +
                        ",batchTrackList.tracks=" + batchTrackList.tracks
            )
            val executor = ThreadPoolManager.getInstance()
            // The Runnable runs on a pool thread, so initMediaData is also called from that
            // thread. An exception thrown inside it is not caught by the catch below.
            executor.execute(Runnable {
                if (ob is Int) {
                    val type = ob
                    // Only an Int of 1 is handled. Any other ob value does nothing.
                    if (type == 1) { //ob==1 保存声音到专辑
                        if (batchTrackList.tracks != null && batchTrackList.tracks.size > 0) {
                            for (track in batchTrackList.tracks) {
                                LogManager.info(TAG, "getBatchTracksSuccess-2---track=$track")
                                val orderPositionInAlbum = track.orderPositionInAlbum
                                LogManager.info(
                                    TAG,
                                    "getBatchTracksSuccess-2---track.orderPositionInAlbum=" + orderPositionInAlbum + "," + track.orderNum + "," + track.orderPositon + "," + track.blockIndex + "," + track.blockNum + "," + track.createdAt
                                )
                                val albumTrack = track.album
                                // Tracks without an album are skipped. Each stored album entry
                                // keeps the track's order in its album and its scaled breakpoint,
                                // or 0 when there is no record.
                                if (albumTrack != null) {
                                    val trackId: String =
                                        if (track.dataId <= 0) track.sequenceId else (track.dataId).toString()
                                    val musicRecord: MusicRecord? =
                                        musicPresenter.getMusicRecord(
                                            "" + trackId
                                        )
                                    LogManager.info(
                                        TAG,
                                        "getBatchTracksSuccess-2---musicRecord=$musicRecord"
                                    )
                                    var breakPoint = 0
                                    if (musicRecord != null) {
                                        breakPoint = musicRecord.playbackProgress * 1000
                                    }
                                    val album = MyAlbum(
                                        albumTrack.albumTitle, albumTrack.albumId,
                                        albumTrack.coverUrlMiddle, orderPositionInAlbum, 0,
                                        breakPoint
                                    )
                                    musicPresenter.addAlbum(album)
                                }
                            }
                            initMediaData()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            LogManager.info(TAG, "getBatchTracksSuccess-2---e=$e")
            e.printStackTrace()
        }
    }

    override fun getBatchTracksFail() {
        LogManager.errorTagged(TAG, "getBatchTracksFail--------网络连接失败")
        // On failure the player view is switched before the toast is shown.
        switchPlayerView(1)
        Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show()
    }

    override fun uploadMusicRecordSuccess() {
        LogManager.errorTagged(TAG, "上传播放记录成功")
        // After an upload the presenter is initialised again with this activity.
        musicPresenter.init(this)
    }


}
