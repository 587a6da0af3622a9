/*
 * Shows the player's current track queue as a list and, when a row is tapped, restarts playback
 * from that row and saves the tapped position against the album handed in by the launching intent.
 * onCreate reads the serialized album and then calls initViews. initViews copies the tracks out of
 * the player manager, creates the repository-backed presenter and wires the adapter's click
 * handler, which relies on both the copied list and the album being set by then. Every
 * MusicCallback method is implemented with an empty body, so repository results trigger nothing on
 * this screen.
 */
package com.alvevex.tmap.Music.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.base.MusicRepository
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.state.GlobalState

/**
 * 描述: 为您推荐的音乐简介页
 */
class MusicDetailRecommendActivity : BaseActivity(), MusicCallback {

    private val className = MusicDetailRecommendActivity::class.java.name

    /**
     * Assigned in initViews with a MusicRepository that reports back to this activity; it is set
     * before the adapter and its click handler exist, so a row tap never sees it uninitialised.
     */
    private lateinit var musicPresenter: MusicPresenter          // 与业务相关的接口
    private var soundAdapter: SoundRecommendAdapter? = null

    /**
     * Read once in onCreate; the click handler builds the saved album from its title, id and
     * image, so it must be non-null by the time any row is tapped.
     */
    private var album: MyAlbum? = null

    /**
     * A list owned by this screen, filled once in initViews; the adapter displays it and the click
     * handler replays this same list, so a row position always indexes the same track in both.
     */
    private var trackList: MutableList<Track> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_music_detail_recommend)

        super.onCreate(savedInstanceState)

        // The launching intent must carry a MyAlbum under the key "album"; if the extra is
        // missing, the non-null cast throws and the activity fails to start.
        album = intent.getSerializableExtra("album") as MyAlbum
        initViews()
    }

    private fun initViews(){

        // Copies the player's tracks into this screen's own list, and a null or empty list simply
        // leaves the screen empty; each element is asserted non-null, so a null entry would throw,
        // e.g. a queue of 3 tracks yields rows 0, 1 and 2.
        val list = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).trackList
        if (list != null){
            if (list.size > 0){
                for (i in 0 until  list.size){
                    trackList.add(list[i]!!)
                }
            }
        }

        musicPresenter = MusicRepository(this)

        findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.topBar_title_tv).text = "播放列表"

        findViewById<RecyclerView>(R.id.rcv_music_detail).layoutManager = LinearLayoutManager(this)
        // The adapter receives the same trackList reference that the click handler passes to
        // playTracks, keeping displayed rows and played indices aligned.
        soundAdapter = SoundRecommendAdapter(this, trackList)
        findViewById<RecyclerView>(R.id.rcv_music_detail).adapter = soundAdapter
        // On a tap, the retry counter is reset first, then playback restarts from the tapped
        // index, then the album is saved with that index; tapping the third row gives position 2,
        // so playTracks(trackList, 2, true) runs and a MyAlbum with the same title, id and image
        // plus position 2 goes to updateAlbum.
        soundAdapter!!.setItemClickListener(SoundRecommendAdapter.ItemClickListener { track, position ->
            GlobalState.retryCount = 0
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playTracks(trackList, position, true)
            val updatedAlbum = MyAlbum(album!!.albumTitle, album!!.musicId, album!!.imgUrl, position, 0)
            musicPresenter.updateAlbum(updatedAlbum, 1)
        })

    }


    //------------------------以下为回调方法------------------


    override fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList){}

    override fun getAlbumListSuccess(albumList: AlbumList){}

    override fun getBatchTracksFail(){}

    override fun getBatchTracksFail(ob: Any){}

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList){}

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any){}

    override fun getMusicRecordsFail(){}

    override fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>){}

    override fun getProgramSuccess(programList: ProgramList){}

    override fun getProvincesFail(){}

    override fun getProvincesSuccess(province: Province){}

    override fun getRadiosByIdsSuccess(radioListById: RadioListById){}

    override fun getRadiosSuccess(radioList: RadioList){}

    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum){}

    override fun getRecommendAlumSuccess(id: String, title: String, url: String){}

    override fun getRecommendFail(code: Int){}

    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int){}

    override fun getRecommendAlumFail(code: Int){}

    override fun getSchedulesSuccess(scheduleList: ScheduleList){}

    override fun getTrackDetailSuccess(trackList: TrackList){}

    override fun getTrackDetailSuccess(trackList: TrackList, index: Int, position: Int, ext: ExtensionBean){}

    override fun getWyyTrackDetailSuccess(trackList: List<Track>, index: Int, position: Int, ext: ExtensionBean){}

    override fun recordingContent(content: String?){}

    override fun updateLocalAllMusicRecordSuccess(){}

    override fun uploadMusicRecordFail(){}

    override fun uploadMusicRecordSuccess(){}

    override fun uploadRecommendRecordFail(){}

    override fun uploadRecommendRecordSuccess(){}



}
