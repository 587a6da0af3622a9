package com.alvevex.tmap.view.activity

import android.content.Context
import android.view.GestureDetector
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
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
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.dialog.HomeDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog

// This file is one section of the NewHomeActivity class. It holds the handlers
// for track batches, music records and recommendations, and the album refresh.
// Members used here but declared in other sections:
//   private fun initMediaData()
//   private fun switchPlayerView(index: Int)
//   private fun updatePlayerViewByTrack(track: Track)
class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener,
    AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,
    AMap.OnInfoWindowClickListener, AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener,
    ParallelRoadListener, RouteSearch.b, IAdvView,
    IChatGroupView, IFriendView, IMapQueryView, ITeamView, IUserView, InitChatDataListener,
    SearchAddNewView, MusicCallback, PlayerCallback,
    PhotoSourceDialog.PhotoSourceListener {
    private lateinit var musicPresenter: MusicPresenter
    private var addressBean: AddressBeanNew? = null
    private var homeDialog: HomeDialog? = null
    private var marker: Marker? = null
    private var musicRecords: List<MusicRecord>? = ArrayList()
    private val TAG: String = NewHomeActivity::class.java.name.toString()
    private var zoomLevel: Float = 13.0f
    private val label: String

    /**
     * Delegates to the one-argument overload unchanged.
     */
    fun getBatchTracksSuccess2(batchTrackList: BatchTrackList) {
        LogManager.errorTagged(TAG, "getBatchTracksSuccess2-----batchTrackList=$batchTrackList")
        getBatchTracksSuccess(batchTrackList)
    }

    /**
     * Picks a start track from the list, plays it, stores that position under
     * GlobalState.positionKey and records the album. An empty list only shows a toast.
     */
    fun setBatchTracks(trackList: List<Track>) {
        if (trackList.size > 0) {
            var position = 0
            LogManager.errorTagged(
                TAG,
                "getBatchTracksSuccess---position=0,IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.IS_PLAYER_INFO_JUST_SHOW + ",个数=" + trackList.size
            )
            //选择上一次中的位置
            val selectPosition: Int = VoiceUtils.getSavedPosition()
            LogManager.errorTagged(
                TAG,
                "从SP中获取的的position = $selectPosition"
            )
            // Start one past the saved position and wrap, e.g. saved 4 with 5 tracks gives 0. The
            // loop below overrides this whenever a track has no play record, so this value is used
            // only when every track has one.
            position = (selectPosition + 1) % trackList.size
            LogManager.errorTagged(
                TAG,
                "getBatchTracksSuccess---处理后的position=$position"
            )
            // 选择第一条没有播放记录的音频
            for (i in 0 until trackList.size) {
                val t: Track = trackList[i]
                // A track's record key is its data id when that is positive, otherwise its
                // sequence id. The same rule is used wherever records are looked up here.
                val id = if (t.getDataId() <= 0L)
                    t.getSequenceId()
                else t.getDataId().toString()
                if (musicPresenter.getMusicRecord(id) == null) {
                    position = i
                    break
                }
            }

            MusicManager.getMusicManager(TMapApplication.getAppContext())
                .playTracks(
                    trackList,
                    position
                )

            // Store the chosen index so the next batch starts one past it.
            VoiceUtils.savePosition(
                java.lang.String.valueOf(
                    GlobalState.positionKey
                ), position
            )

            // 保存新专辑信息
            val album: SubordinatedAlbum? = trackList[position].getAlbum()
            LogManager.errorTagged(
                TAG, "getBatchTracksSuccess---album=" + album
            )
            if (album != null) {
                val myalbum: MyAlbum =
                    MyAlbum(
                        album.getAlbumTitle(),
                        album.getAlbumId(),
                        album.getCoverUrlMiddle(),
                        0, 2
                    )
                // The album is stored with the values 0, 2 and mode 7. In the normal path of
                // getBatchTracksSuccess they are 0, 0 and 8.
                musicPresenter.updateAlbum(myalbum, 7)
            }
        } else {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无数据")
        }
    }

    /**
     * Same selection as setBatchTracks, but it honours GlobalState.IS_PLAYER_INFO_JUST_SHOW. Any
     * exception is logged and swallowed.
     */
    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList) {
        try {
            LogManager.errorTagged(
                TAG,
                "getBatchTracksSuccess---batchTrackList.tracks=" + batchTrackList.getTracks()
            )
            if (batchTrackList.getTracks().size > 0) {
                val random = 0
                var position = random

                LogManager.errorTagged(
                    TAG,
                    "getBatchTracksSuccess---position=" + random + ",IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.IS_PLAYER_INFO_JUST_SHOW + ",个数=" + batchTrackList.getTracks()
                        .size
                )
                //选择上一次中的位置
                var selectPosition: Int = VoiceUtils.getSavedPosition()
                LogManager.errorTagged(
                    TAG,
                    "从SP中获取的的position = $selectPosition"
                )
                val size: Int = batchTrackList.getTracks().size
                selectPosition = (selectPosition + 1) % size
                position = selectPosition
                LogManager.errorTagged(
                    TAG,
                    "getBatchTracksSuccess---处理后的position=$position"
                )
                // Same choice as in setBatchTracks: take the first track with no play record. If
                // every track has a record, keep the wrapped position from above.
                run {
                    var i = 0
                    val size1 = batchTrackList.getTracks().size - 1
                    if (0 <= size1) {
                        do {
                            val i1 = i++
                            val t: Track = batchTrackList.getTracks().get(i1)
                            var id = ""
                            id = if (t.getDataId() <= 0L)
                                t.getSequenceId()
                            else t.getDataId().toString() + ""

                            // 选择第一条没有播放记录的音频
                            if (musicPresenter.getMusicRecord(id) == null) {
                                position = i1
                                break
                            }
                        } while (i <= size1)
                    }
                }

                // In show-only mode the list is loaded without playing, and only when the manager
                // has no play list yet. The position is not saved and the album is not updated in
                // this branch.
                if (GlobalState.IS_PLAYER_INFO_JUST_SHOW) {
                    val hasPlayList: Boolean =
                        MusicManager.getMusicManager(TMapApplication.getAppContext()).hasPlayList()
                    LogManager.errorTagged(
                        TAG,
                        "getBatchTracksSuccess---oldList有多少数据=$hasPlayList"
                    )
                    if (!hasPlayList) {
                        val track: Track? = batchTrackList.getTracks().get(position) as Track?
                        LogManager.errorTagged(
                            TAG,
                            "getBatchTracksSuccess---只更新播放器UI，不播放。t=$track"
                        )
                        if (track != null) {
                            MusicManager.getMusicManager(TMapApplication.getAppContext())
                                .setTracks(
                                    batchTrackList.getTracks(),
                                    position
                                )
                            updatePlayerViewByTrack(track)
                        }
                    }
                } else {
                    // Normal path: play from the chosen track, save its index and update the
                    // album.
                    MusicManager.getMusicManager(TMapApplication.getAppContext())
                        .playTracks(
                            batchTrackList.getTracks(),
                            position
                        )

                    VoiceUtils.savePosition(
                        java.lang.String.valueOf(
                            GlobalState.positionKey
                        ), position
                    )

                    // 保存新专辑信息
                    val album: SubordinatedAlbum? =
                        (batchTrackList.getTracks().get(position) as Track).getAlbum()
                    LogManager.errorTagged(
                        TAG, "getBatchTracksSuccess---album=" + album
                    )
                    if (album != null) {
                        val myalbum: MyAlbum =
                            MyAlbum(
                                album.getAlbumTitle(),
                                album.getAlbumId(),
                                album.getCoverUrlMiddle(),
                                0, 0
                            )
                        musicPresenter.updateAlbum(myalbum, 8)
                    }
                }
            } else {
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无数据")
            }
        } catch (e: Exception){
            LogManager.errorTagged(TAG, "getBatchTracksSuccess--err=" + e)
            e.printStackTrace()
        }
    }

    /**
     * Adds one album entry for each track that has an album, carrying its order in the album and
     * its saved progress. The work runs on the thread pool.
     */
    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any) {
        try {
            LogManager.errorTagged(TAG, "getBatchTracksSuccess-2-----ob=$ob,batchTrackList.tracks=" + batchTrackList.getTracks())
            // The try around this call covers only logging and submitting the task. An exception
            // thrown inside the runnable is not caught by it.
            ThreadPoolManager.getInstance().execute(Runnable {
                // Only ob == 1 is handled; refreshLocalAlbums passes 1 to requestTracks. Any other
                // value makes this a no-op.
                if (ob is Int) {
                    if (ob is Int && ob == 1) {
                        if (batchTrackList.getTracks() != null && batchTrackList.getTracks().size > 0) {
                            val trackList: MutableList<Track> = batchTrackList.getTracks()
                            for (item in trackList) {
                                LogManager.info(
                                    TAG,
                                    "getBatchTracksSuccess-2---track=$item"
                                )
                                val orderPositionInAlbum = item.getOrderPositionInAlbum()
                                LogManager.info(
                                    TAG,
                                    "getBatchTracksSuccess-2---track.orderPositionInAlbum=" + orderPositionInAlbum + "," + item.getOrderNum() + "," + item.getOrderPositon() + "," + item.getBlockIndex() + "," + item.getBlockNum() + "," + item.getCreatedAt()
                                )

                                // 保存新专辑信息
                                val album: SubordinatedAlbum? = item.getAlbum()
                                if (album != null) {
                                    var id = ""
                                    id = if (item.getDataId() <= 0L) item.getSequenceId() else item.getDataId().toString()
                                    val musicRecord: MusicRecord? =
                                        musicPresenter.getMusicRecord(id + "")
                                    LogManager.info(
                                        TAG,
                                        "getBatchTracksSuccess-2---musicRecord=$musicRecord"
                                    )
                                    // Playback progress is scaled by 1000, e.g. 30 becomes 30000.
                                    // A track with no record gets 0.
                                    val record = if (musicRecord != null) musicRecord.playbackProgress * 1000 else 0
                                    val myalbum = MyAlbum(
                                        album.getAlbumTitle(),
                                        album.getAlbumId(),
                                        album.getCoverUrlMiddle(),
                                        orderPositionInAlbum, 0,record
                                    )

                                    musicPresenter.addAlbum(myalbum)
                                }
                            }
                            // Runs once after all albums are added, on the pool thread, and only
                            // when the list was non-empty.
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
        // Switch to player view 1 before telling the user the network failed.
        switchPlayerView(1)
        Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show()
    }

    override fun uploadMusicRecordSuccess() {
        LogManager.errorTagged(TAG, "上传播放记录成功")
        // The presenter is re-initialised with this view whether the upload succeeded or failed.
        musicPresenter.init(this)
    }

    override fun uploadMusicRecordFail() {
        LogManager.errorTagged(TAG, "上传播放记录失败")
        musicPresenter.init(this)
    }

    override fun getMusicRecordsSuccess(musicRecordList: List<MusicRecord>) {
        LogManager.errorTagged(TAG, "获取播放记录成功---musicRecordList=$musicRecordList")
        // An empty list saves nothing. Saving runs on the thread pool, off the calling thread.
        if (musicRecordList.size > 0) {
            ThreadPoolManager.getInstance().execute(Runnable {
                musicPresenter.saveRecords(musicRecordList)
            })
        }
    }

    override fun getMusicRecordsFail() {
        LogManager.errorTagged(TAG, "获取播放记录失败")
    }

    /**
     * 更新本地的专辑数据
     */
    override fun updateLocalAllMusicRecordSuccess() {
        LogManager.errorTagged(TAG, "更新本地播放记录成功")
        // Once local records are updated, rebuild the album history from them.
        refreshLocalAlbums()
    }

    override fun uploadRecommendRecordSuccess() {
        LogManager.errorTagged(TAG, "上传新闻推荐播放记录成功")
    }

    override fun uploadRecommendRecordFail() {
        LogManager.errorTagged(TAG, "上传新闻推荐播放记录失败")
    }

    /**
     * Sends the stored record ids back as one comma-joined "ids" request, so the album history can
     * be rebuilt from the returned tracks.
     */
    private fun refreshLocalAlbums() {
        LogManager.errorTagged(
            TAG,
            "refreshLocalMyAlbumDataByMusicRecords----根据播放记录刷新本地的历史专辑"
        )
        ThreadPoolManager.getInstance().execute(Runnable {
            // The field is replaced from a pool thread. The local copy lets the null check below
            // apply to a value that cannot change.
            musicRecords = musicPresenter.getRecords()
            val records = musicRecords
            // A null or empty record list sends no request, so no album refresh follows.
            if (records != null && records.size > 0) {
                val stringBuilder = StringBuilder()
                run {
                    var i = 0
                    val size = records.size - 1
                    if (0 <= size) {
                        do {
                            val i1 = i++
                            val musicRecord: MusicRecord = records.get(i1)
                            // 只拼接长度小于20的id，最后一个不加逗号
                            if (i1 != records.size - 1) {
                                if (musicRecord.voiceId.length < 20) {
                                    stringBuilder.append(musicRecord.voiceId + ",")
                                }
                            } else {
                                if (musicRecord.voiceId.length < 20) {
                                    stringBuilder.append(musicRecord.voiceId)
                                }
                            }
                        } while (i <= size)
                    }
                }
                LogManager.errorTagged(
                    TAG,
                    "refreshLocalMyAlbumDataByMusicRecords----stringBuilder.toString()=" + stringBuilder
                )
                val params: MutableMap<String, String> = HashMap()
                params["ids"] = stringBuilder.toString()
                musicPresenter.requestTracks(params, 1)
            }
        })
    }


}
