/*
 * Shows one category's albums in a vertical list, loaded page by page through a MusicRepository
 * that reports back to this fragment through MusicCallback. onCreateView builds the adapter, then
 * the scroll listener, then the presenter, and asks for the first page. getAlbumListSuccess
 * appends each page and records whether more pages exist. The scroll listener reads that flag to
 * ask for the next page. While resumed, bus orders move the adapter's selection or open the
 * selected album in MusicDetailActivity, but only when GlobalState's pages match categoryId.
 */
package com.alvevex.tmap.view.fragment.music

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.ximalaya.ting.android.opensdk.model.album.Album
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
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.base.MusicRepository
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.Music.ui.MusicDetailActivity
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.MusicAdapter
import java.io.Serializable

class TabMusicFrg : Fragment(), MusicCallback,
    MusicAdapter.OnMusicClickListener {

    /**
     * Assigned in initPresenter; loadAlbums must not run before that, or the lateinit access
     * throws.
     */
    private lateinit var musicPresenter: MusicPresenter

    private lateinit var llMSound: LinearLayoutManager
    private lateinit var rcv_frg_music: RecyclerView
    private lateinit var musicAdapter: MusicAdapter
    /**
     * Updated on every scroll delta, so it holds only the direction of the last movement; paging
     * needs it to be true.
     */
    private var scrolledDown = false

    /**
     * The fully qualified class name serves as the log tag for LogManager.
     */
    private val TAG: String = TabMusicFrg::class.java.name

    /**
     * One-based page number sent with each request; the scroll listener raises it before each
     * further request, and getAlbumListSuccess compares it with totalPage.
     */
    private var page = 1
    /**
     * Sent as "count", so each request asks for up to 200 albums.
     */
    private var pageSize = 200
    /**
     * The first request in onCreateView reads this, so it must be set before the view is created.
     * It also decides which musicPage bleMusicEvent answers to.
     */
    var categoryId = "2"



    /**
     * The instance keeps the default categoryId "2" unless the caller sets it before the view is
     * created.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            TabMusicFrg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order below matters: the scroll listener needs rcv_frg_music, and the first album
        // response writes into musicAdapter, so both must exist before initPresenter starts a
        // request.
        val view = inflater.inflate(R.layout.fragment_tab_music, container, false)
        initRecyclerView(view)
        initScrollListener()
        initPresenter()
        return view
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(TAG,"TabMusicFrg:onResume-----------------")
        // Bus orders reach bleMusicEvent only between onResume and onPause, because registration
        // is paired with unregistration in onPause.
        BusUtils.register(this)
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(TAG,"TabMusicFrg:onPause-----------------")
        BusUtils.unregister(this)
    }

    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(TAG,"TabMusicFrg:onStop-----------------")
    }


    private fun initPresenter() {
        musicPresenter = MusicRepository(this)
        loadAlbums()
    }

    /**
     * Builds the request as string pairs; only category_id and page vary between calls, and
     * calc_dimension is always "1".
     */
    private fun loadAlbums(){
        val map: MutableMap<String, String> = HashMap()
        map["category_id"] = categoryId
        map["calc_dimension"] = "1"
        map["page"] = page.toString()
        map["count"] = pageSize.toString()
        musicPresenter.loadRecords(map)
    }

    private fun initRecyclerView(view: View){
        rcv_frg_music = view.findViewById(R.id.rcv_frg_music) as RecyclerView
        // The fragment must be attached here, or the !! throws.
        val context = context!!
        // The adapter starts with an empty list that getAlbumListSuccess fills.
        musicAdapter = MusicAdapter(context,true, mutableListOf<Album>(), this)
        llMSound = LinearLayoutManager(context)
        llMSound.orientation = RecyclerView.VERTICAL
        rcv_frg_music.layoutManager = llMSound
        rcv_frg_music.adapter = musicAdapter

    }

    private fun initScrollListener() {
        rcv_frg_music.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // When scrolling stops, the next page is requested only if three things hold:
                    // the last item is fully shown (index 199 of 200 items), the last movement was
                    // downward, and musicAdapter.isLoading says more pages exist.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 判断，获取底部 item
                        val layoutManager: LinearLayoutManager? =
                            recyclerView.layoutManager as LinearLayoutManager?
                        if (
                            layoutManager!!.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                            && scrolledDown
                            && musicAdapter.isLoading
                        ) {
                            //进到这里了就代表所有最后一个item完全露出
                            page ++
                            loadAlbums()
                        }
                    }
                }
            }

            // A positive dy is a downward list movement, so only a downward last delta enables
            // paging.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //dy > 0 时，为手指向上滚动，列表滚动条显示（item向下位移）。
                //dy < 0 时，为手指向下滚动，列表滚动条显示（item向上位移）。
                scrolledDown = dy > 0
            }
        })
    }

    override fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList) {
    }

    /**
     * 加载专辑列表成功
     */
    override fun getAlbumListSuccess(albumList: AlbumList) {
         LogManager.errorTagged(TAG,"getAlbumListSuccess===========albumList="
             +albumList.tagName+"  "+albumList.totalCount+"     "+
             albumList.currentPage+"    " )
        // A null list leaves isLoading unchanged, so paging keeps its earlier state.
        if (albumList.albums == null) return
        // Pages are appended rather than replaced, so the list grows with each page.
        musicAdapter.albums.addAll(albumList.albums)
        // This flag means more pages remain. With totalPage 3, page 1 or 2 gives true; page 3
        // gives false, which stops the scroll listener from asking again.
        musicAdapter.isLoading = albumList.totalPage > page
        musicAdapter.notifyDataSetChanged()
    }

    override fun getProvincesSuccess(province: Province) {
    }

    override fun getProvincesFail() {
    }

    override fun getSchedulesSuccess(scheduleList: ScheduleList) {
    }

    override fun getTrackDetailSuccess(trackList: TrackList, index: Int, position: Int, ext: ExtensionBean) {
    }

    override fun getTrackDetailSuccess(trackList: TrackList) {
    }

    override fun getWyyTrackDetailSuccess(
        trackList: List<Track>,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {
    }

    override fun getProgramSuccess(programList: ProgramList) {
    }

    override fun getRadiosSuccess(radioList: RadioList) {
    }

    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
    }

    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int) {
    }

    override fun getRecommendFail(code: Int) {
    }

    override fun uploadRecommendRecordSuccess() {
    }

    override fun uploadRecommendRecordFail() {
    }

    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum) {
    }

    override fun getRecommendAlumSuccess(id: String, title: String, url: String) {
    }

    override fun getRecommendAlumFail(code: Int) {
    }

    override fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>) {
    }

    override fun getMusicRecordsFail() {
    }

    override fun uploadMusicRecordSuccess() {
    }

    override fun uploadMusicRecordFail() {
    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList) {
    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any) {
    }

    override fun getBatchTracksFail(ob: Any) {
    }

    override fun getBatchTracksFail() {
    }

    override fun updateLocalAllMusicRecordSuccess() {
    }

    /**
     * 点击专辑，进入详情页
     */
    override fun onMusicClick(position: Int, album: Album) {
        // Opens the detail screen with a Serializable MyAlbum built from the album's title, id and
        // middle cover URL, plus the fixed values -1 and 0.
        ActivityUtils.startActivity(
            Intent(
                view!!.context, MusicDetailActivity::class.java
            ).putExtra(
                "album", MyAlbum(
                    album.albumTitle, album.id, album.coverUrlMiddle, -1, 0
                ) as Serializable
            )
        )
    }

    /**
     * Runs for either bus tag, taking the order as a string.
     */
    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    fun bleMusicEvent(order : String){
        LogUtils.i("DEV -> homeOpenDialog -----order->$order " +
                "  Constants.menuPage->${GlobalState.menuPage}" +
                "   Constants.musicPage->${GlobalState.musicPage}")

        // Orders are ignored unless menuPage is -1 and musicPage is neither 0 nor 3.
        if (GlobalState.menuPage!= -1){
            return
        }
        if (GlobalState.musicPage == 3){
            return
        }

        if (GlobalState.musicPage == 0){
            return
        }
        // 仅当当前分类与音乐页面对应时处理
        if (!((categoryId == "12" && GlobalState.musicPage == 1)
                    || (categoryId == "3" && GlobalState.musicPage == 2)
                    || (categoryId == "2" && GlobalState.musicPage == 4))) {
            return
        }

        // Several matched orders do nothing. "aa010e" moves the selection forward, and "aa010b"
        // moves it back. "aa010c" and "cc010a" open the selected album and report "YKQ_QueRen".
        when (order) {
            "aa010a" -> {
            }
            "aa010d" -> {
            }
            "aa010f" -> {
            }
            "aa020a" -> {
            }
            "aa020b" -> {
            }
            "aa020e" -> {
            }
            "aa0110" -> {
            }
            "aa010e" -> {
                setEditMode(true)
            }
            "aa010b" -> {
                setEditMode(false)
            }
            "aa010c", "cc010a" -> {
                // The adapter's selectedIndex is used directly as the index into albums, so it
                // must lie within the loaded list.
                openAlbumAt(musicAdapter.selectedIndex)
                EventReporter.reportEvent("YKQ_QueRen")
            }
            else -> { }
        }
    }
    /**
     * 移动选中的专辑并滚动到该位置
     */
    fun setEditMode(forward: Boolean){
        // The adapter moves its own selection first, so the scroll below reads the updated index;
        // an offset of 0 puts that item at the top of the list.
        musicAdapter.moveSelection(forward)
        llMSound.scrollToPositionWithOffset(musicAdapter.selectedIndex, 0)
    }

    /**
     * Builds the same MyAlbum as onMusicClick, but takes the album from musicAdapter.albums at
     * index instead of from a click.
     */
    private fun openAlbumAt(index: Int){
        ActivityUtils.startActivity(
            Intent(
                view!!.context, MusicDetailActivity::class.java
            ).putExtra(
                "album", MyAlbum(
                    musicAdapter.albums.get(index)!!.albumTitle, musicAdapter.albums.get(index)!!.id, musicAdapter.albums.get(index)!!.coverUrlMiddle, -1, 0
                ) as Serializable
            )
        )
    }

    fun reset(){
    }



}
