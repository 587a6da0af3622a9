/*
 * Shows the saved listening-history albums in a list and starts playback of one when it is tapped
 * or confirmed by a BLE key order. onResume rebuilds the presenter, refills the adapter's list
 * from its stored albums and registers the bus handler; onStop unregisters it. A chosen album goes
 * through playHisAlbum or playHisItem, which store it in selectedAlbum and send a request map to
 * the presenter. getTrackDetailSuccess later reads selectedAlbum and the same pageSize to find the
 * track to play, and getRadiosByIdsSuccess plays the first radio returned. Most other presenter
 * callbacks are left empty.
 */
package com.alvevex.tmap.view.fragment.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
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
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.view.adapter.ListenHisAdapter

class TabHisFrg : Fragment(), MusicCallback, ListenHisAdapter.HisItemClickListener {

    private var page = 1
    /**
     * Sent as the request's count and reused in getTrackDetailSuccess to turn playIndex into an
     * index within the returned page, so both uses must keep the same value.
     */
    private var pageSize = 200
    /**
     * Passed unchanged as the sort value of every album page request.
     */
    private var sortOrder = "asc"
    private lateinit var listenHisAdapter: ListenHisAdapter
    private lateinit var llMSound: LinearLayoutManager
    /**
     * Written before each fetch and read back when the track list arrives, so a later selection
     * replaces the album whose playIndex is used.
     */
    private var selectedAlbum: MyAlbum? = null
    /**
     * Played once and cleared on the next onResume, after the presenter has been rebuilt by
     * loadHistory.
     */
    private var pendingAlbum: MyAlbum? = null

    private lateinit var musicPresenter: MusicPresenter

    private lateinit var rv_frg_no_his: RelativeLayout
    private lateinit var rcv_frg_his: RecyclerView

    private val TAG = TabHisFrg::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViews has to run here, before onResume, because loadHistory uses the lateinit views
        // and the adapter it creates.
        val view = inflater.inflate(R.layout.fragment_tab_his, container, false)

        initViews(view)
        initListeners()

        return view
    }

    override fun onResume() {
        super.onResume()
        // 每次回到本页都重读历史：在别的页或详情页听过的专辑，本页的视图还在时也要列出来
        loadHistory()
        // The bus handler only receives orders between this call and the unregister in onStop.
        BusUtils.register(this)
        pendingAlbum?.let {
            playHisAlbum(it)
            pendingAlbum = null
        }
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    private fun initViews(view: View) {
        rv_frg_no_his = view.findViewById(R.id.rv_frg_no_his)
        rcv_frg_his = view.findViewById(R.id.rcv_frg_his)

        // The adapter starts with an empty list that loadHistory refills in place, and this
        // fragment receives its onItemClick and onCleanClick calls.
        listenHisAdapter = ListenHisAdapter(
            context!!,
            true,
            mutableListOf(),
            this@TabHisFrg
        )
        llMSound = LinearLayoutManager(context)
        llMSound.orientation = LinearLayoutManager.VERTICAL
        rcv_frg_his.layoutManager = llMSound
        rcv_frg_his.adapter = listenHisAdapter
    }

    private fun initListeners() {

    }

    private fun loadHistory() {
        // The presenter is created here, so the click, clean and BLE handlers depend on
        // onResume having run first.
        musicPresenter = MusicRepository(this@TabHisFrg)
        // A null result and an empty result both lead to the empty-history view.
        val myAlbums = musicPresenter.getAlbums()
        // Cleared before the branch so an empty history leaves no old rows, and in that case the
        // list is hidden instead of notified.
        listenHisAdapter.listenHisList.clear()
        if (myAlbums.isNullOrEmpty()) {
            rv_frg_no_his.visibility = View.VISIBLE
            rcv_frg_his.visibility = View.GONE
        } else {
            rv_frg_no_his.visibility = View.GONE
            rcv_frg_his.visibility = View.VISIBLE
            for (i in myAlbums) {
                // Only albums with musicId above 1000 are listed, and the one id 88888888 is
                // skipped as well.
                if (i.musicId > 1000 && i.musicId != 88888888.toLong()) {
                    listenHisAdapter.listenHisList.add(i)
                }
            }
            listenHisAdapter.notifyDataSetChanged()
        }
    }

    fun reset() {
    }

    override fun onItemClick(position: Int, listenHisBean: MyAlbum) {
        LogManager.info(
            TAG, "onHisItemClicked-------" +
                    "position=$position,listenHisBean=$listenHisBean"
        )

        playHisAlbum(listenHisBean)
    }

    /**
     * A musicType of 1 is requested by id, and any other type is requested as one page of the
     * album that holds its saved playIndex.
     */
    private fun playHisAlbum(album: MyAlbum) {
        selectedAlbum = album
        if (album.musicType == 1) {
            val map = HashMap<String, String>()
            map["ids"] = album.musicId.toString()
            musicPresenter.fetchMusicList(map)
        } else {
            //最近播放专辑
            var pageIndex = 1
            // Page number is playIndex + 1 divided by pageSize, rounded up. With playIndex 450 and
            // pageSize 200 this gives 2 plus 1 for the remainder, so page 3; playIndex 0 leaves
            // pageIndex at 1.
            var pageCount = (album.playIndex + 1) / pageSize
            if ((album.playIndex + 1) % pageSize != 0) {
                pageCount++
            }
            // pageCount is 0 only when playIndex is -1, and then pageIndex stays at 1.
            if (pageCount != 0) {
                pageIndex = pageCount
            }

            LogManager.errorTagged(
                TAG, "onHisItemClicked=======$selectedAlbum=======" +
                        pageIndex
            )

            // The page and count sent here must match the page arithmetic in
            // getTrackDetailSuccess.
            val map = HashMap<String, String>()
            map["album_id"] = album.musicId.toString()
            map["sort"] = sortOrder
            map["page"] = pageIndex.toString()
            map["count"] = pageSize.toString()

            musicPresenter.fetchAlbumList(map)
        }
    }

    /**
     * Empties the shown list and asks the presenter to clear its stored records, then switches to
     * the empty view, all without reloading.
     */
    override fun onCleanClick() {
        listenHisAdapter.listenHisList.clear()
        listenHisAdapter.notifyDataSetChanged()
        musicPresenter.clearRecords()

        rv_frg_no_his.visibility = View.VISIBLE
        rcv_frg_his.visibility = View.GONE
    }

    // Handles key orders received over BLE
    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    fun bleMusicEvent(order: String) {
        LogUtils.i(
            "DEV -> homeOpenDialog -----order->${order}   Constants.menuPage->${GlobalState.menuPage}   Constants.musicPage->${GlobalState.musicPage}"
        )
        // Orders are handled only while GlobalState.menuPage is -1 and musicPage is 0, and any
        // order not named below is ignored as well.
        if (GlobalState.menuPage != -1) return
        if (GlobalState.musicPage != 0) return
        when (order) {
            "aa010b" -> {
                setEditMode(false)
            }
            "aa010e" -> {
                setEditMode(true)
            }
            "aa010c", "cc010a" -> {
                // Plays the row currently highlighted by moveSelection, and playHisItem returns
                // without action when that position has no album.
                playHisItem(listenHisAdapter.selectedPosition)
                EventReporter.reportEvent("YKQ_QueRen")
            }
            "aa010a", "aa010d", "aa010f", "aa020a", "aa020b", "aa020e", "aa0110" -> {
            }
        }
    }

    /**
     * isdown is passed straight to moveSelection, and the new selection is scrolled to the top of
     * the list with no offset.
     */
    fun setEditMode(isdown: Boolean) {
        listenHisAdapter.moveSelection(isdown)
        llMSound.scrollToPositionWithOffset(listenHisAdapter.selectedPosition, 0)
    }

    private fun playHisItem(itemPos: Int) {
        // 历史为空、或选中的是底栏时，没有可播的专辑
        val album = listenHisAdapter.listenHisList.getOrNull(itemPos) ?: return
        selectedAlbum = album
        if (album.musicType == 1) {
            val map = HashMap<String, String>()
            map["ids"] = album.musicId.toString()
            musicPresenter.fetchMusicList(map)
        } else {
            //最近播放专辑
            var pageIndex = 1
            // This uses the same rounding as playHisAlbum: playIndex 199 gives 200/200 = 1 with no
            // remainder, so page 1, while playIndex 200 gives 1 plus 1 for the remainder, so page
            // 2.
            var pageCount = (album.playIndex + 1) / pageSize
            if ((album.playIndex + 1) % pageSize != 0) {
                pageCount++
            }
            if (pageCount != 0) {
                pageIndex = pageCount
            }

            LogManager.errorTagged(
                TAG, "onHisItemClicked==============" +
                        pageIndex
            )

            val map = HashMap<String, String>()
            map["album_id"] = album.musicId.toString()
            map["sort"] = sortOrder
            map["page"] = pageIndex.toString()
            map["count"] = pageSize.toString()

            musicPresenter.fetchAlbumList(map)
        }
    }

    override fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>) {

    }

    override fun getMusicRecordsFail() {

    }

    override fun updateLocalAllMusicRecordSuccess() {

    }

    override fun uploadMusicRecordSuccess() {

    }

    override fun uploadMusicRecordFail() {

    }

    override fun uploadRecommendRecordSuccess() {

    }

    override fun uploadRecommendRecordFail() {

    }

    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int) {

    }

    override fun getRecommendFail(code: Int) {

    }


    override fun getTrackDetailSuccess(
        trackList: TrackList,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {

    }

    override fun getTrackDetailSuccess(trackList: TrackList) {

        LogManager.errorTagged(
            TAG, "getTrackDetailSuccess=======trackList=${trackList.currentPage}"
        )

        if (trackList.tracks.size > 0) {
            // This turns the album-wide playIndex into a position on the returned page. With
            // playIndex 450, currentPage 3 and pageSize 200 it gives 450 - 2 * 200 = 50.
            val index: Int = selectedAlbum!!.playIndex - (trackList.currentPage - 1) * pageSize

            // The retry counter is reset before playback of the new track list starts.
            GlobalState.retryCount = 0
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playTracks(
                trackList.tracks,
                index,
                false
            )

        } else {
            // When the returned page has no tracks, a toast is shown and nothing is played.
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
        }
    }

    override fun getWyyTrackDetailSuccess(
        trackList: List<Track>,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {

    }

    override fun getRadiosSuccess(radioList: RadioList) {

    }

    /**
     * Any exception while logging or starting the radio is caught and only logged, so the caller
     * sees no failure.
     */
    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
        try {
            if (!radioListById.radios.isNullOrEmpty()) {

                for (radio in radioListById.radios) {
                    LogManager.info(
                        TAG, "getRadiosByIdsSuccess---获取的电台item=${radio.startTime}---${radio.endTime},${radio.radioPlayCount}"
                    )
                }
                GlobalState.retryCount = 0

                // Only the first radio of the returned list is played, and the others are just
                // logged.
                MusicManager.MusicPlayerManager.getInstance(context!!)
                    .playRadio(radioListById.radios.first())
            }
        } catch (ex: Exception) {
            LogManager.info(TAG, "getRadiosByIdsSuccess----err=$ex")
        }
    }

    override fun getSchedulesSuccess(scheduleList: ScheduleList) {

    }

    override fun getProvincesSuccess(province: Province) {

    }

    override fun getProvincesFail() {

    }

    override fun getProgramSuccess(programList: ProgramList) {

    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any) {

    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList) {

    }

    override fun getBatchTracksFail(ob: Any) {

    }

    override fun getBatchTracksFail() {

    }

    override fun getAlbumListSuccess(albumList: AlbumList) {

    }

    override fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList) {

    }

    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum) {

    }

    override fun getRecommendAlumSuccess(id: String, title: String, url: String) {

    }

    override fun getRecommendAlumFail(code: Int) {

    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): TabHisFrg {
            // Both parameters are ignored, and each call returns a new fragment with no arguments
            // set.
            return TabHisFrg().apply { }
        }
    }
}
