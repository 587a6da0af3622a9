/*
 * Shows broadcast radio stations in a two-tab list: local stations for a province, or nationwide
 * stations, chosen with a RadioGroup. Station lists are requested through a MusicPresenter built
 * from MusicRepository, with this fragment as its MusicCallback. Of those callbacks, only the
 * province and radio-list ones do work here. A province result selects the local tab and requests
 * its stations, a province failure falls back to the national tab, and each radio-list result is
 * appended to the BroadAdapter. Stations play either from a row tap or from string orders received
 * over BusUtils, which move a highlighted selection and play it.
 */
package com.alvevex.tmap.view.fragment.music

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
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
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.BroadAdapter

/**
 * Serves as the MusicCallback for its own presenter and as the row-click listener for its adapter.
 */
class TabBroadFrg : Fragment(), MusicCallback, BroadAdapter.OnRadioClickListener {
    private lateinit var radioGroup: RadioGroup
    private lateinit var localRadio: RadioButton
    private lateinit var countryRadio: RadioButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var musicPresenter : MusicPresenter
    private lateinit var broadAdapter: BroadAdapter
    /**
     * Set only in the province callbacks, and always together with province, so the rb_local
     * branch's province!! is reached only after a successful province result.
     */
    private var hasProvince = false
    private var province: Province? = null
    private val TAG = TabBroadFrg::class.java.name
    /**
     * The shown code never changes this, so every request asks for page 1.
     */
    private var page = 1
    /**
     * Holds the last station started from this fragment; onResume plays it again and clears it.
     */
    private var pendingRadio: Radio? = null // 待播放电台

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_broad, container, false)
        // The callbacks below touch broadAdapter, recyclerView and the radio buttons, so the views
        // are built before the presenter that delivers those callbacks.
        initViews(root)
        initData()
        initPresenter()
        return root
    }

    private fun initViews(v:View){
        radioGroup = v.findViewById(R.id.rg_broad)
        localRadio = v.findViewById(R.id.rb_local)
        countryRadio = v.findViewById(R.id.rb_country)
        // The checked state is set before the listener is attached, so creating the view sends no
        // request.
        localRadio.isChecked = true
        countryRadio.isChecked = false
        // Setting isChecked on a button inside the group also fires this listener when the checked
        // id changes. The province callbacks rely on that.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rb_country -> {
                    LogManager.errorTagged(TAG,"setOnCheckedChangeListener=========rb_country=")
                    // An empty province code with type "1" fetches the nationwide list.
                    requestRadios("","1")
                }
                R.id.rb_local ->{
                    LogManager.errorTagged(TAG,"setOnCheckedChangeListener=========rb_local=")
                    if (hasProvince){
                        requestRadios(province!!.provinceCode.toString(),"2")
                    }else{
                        // With no known province, the local tab shows an empty list instead of the
                        // previous tab's stations.
                        broadAdapter.radioList.clear()
                        broadAdapter.notifyDataSetChanged()
                    }


                }
            }
        }
        recyclerView = v.findViewById(R.id.rcv_frg_broad)
        broadAdapter = BroadAdapter(context!!,true,ArrayList<Radio>(),this)
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = broadAdapter

    }

    private fun initPresenter(){
        musicPresenter = MusicRepository(this)
        musicPresenter.release()

    }

    private fun initData(){}

    fun refreshData(){}

    /**
     * Clears the adapter first, because getRadiosSuccess appends rather than replaces. The page
     * size of 200 is set on the shared CommonRequest before the map of radio_type, province_code
     * and page goes to the presenter.
     */
    private fun requestRadios(province:String,type:String){
        broadAdapter.radioList.clear()
        CommonRequest.getInstanse().defaultPagesize = 200
        val map = HashMap<String,String>()
        map.put("radio_type",type)
        map.put("province_code",province)
        map.put("page",page.toString())
        musicPresenter.uploadRecommend(map)
    }

    override fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList) {
    }

    override fun getAlbumListSuccess(albumList: AlbumList) {
    }

    override fun getBatchTracksFail() {
    }

    override fun getBatchTracksFail(ob: Any) {
    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList) {
    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any) {
    }

    override fun getMusicRecordsFail() {
    }

    override fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>) {
    }

    override fun getProgramSuccess(programList: ProgramList) {
    }

    override fun getProvincesSuccess(province:Province) {
        hasProvince = true
        this.province = province
        LogManager.errorTagged(TAG,"getProvincesSuccess======"+province.provinceName+"===="+province.provinceCode)
        // If local was already checked, the group does not report a change, so the request below
        // is made directly.
        localRadio.isChecked = true
        countryRadio.isChecked = false
        requestRadios(province.provinceCode.toString(),"2")

    }

    /**
     * If country was not checked, checking it fires the group listener, which requests the
     * national list. If it was already checked, no change fires, so the guarded call requests it
     * directly. Either way, exactly one request results.
     */
    override fun getProvincesFail() {
        hasProvince = false
        val countryChecked = countryRadio.isChecked
        localRadio.isChecked = false
        countryRadio.isChecked = true
        if (countryChecked) requestRadios("","1")
    }

    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
    }

    /**
     * Appends this page to whatever is already in the adapter.
     */
    override fun getRadiosSuccess(radioList: RadioList) {
        LogManager.errorTagged(TAG,"getRadiosSuccess====="+radioList.totalPage +"===="+radioList.totalCount)
        broadAdapter.radioList.addAll(radioList.radios)
        // For example, after 200 stations out of a totalCount of 350, isLoading stays true. Once
        // the list holds all 350, it becomes false.
        broadAdapter.isLoading = broadAdapter.radioList.size < radioList.totalCount
        broadAdapter.notifyDataSetChanged()
        // Scrolls back to the top only when rows are attached; an empty list has nothing to
        // scroll.
        if (recyclerView.childCount > 0){
            recyclerView.smoothScrollToPosition(0)
        }
    }

    override fun getRecommendAlumFail(code: Int) {
    }

    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum) {
    }

    override fun getRecommendAlumSuccess(id: String, title: String, url: String) {
    }

    override fun getRecommendFail(code: Int) {
    }

    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int) {
    }

    override fun getSchedulesSuccess(scheduleList: ScheduleList) {
    }

    override fun getTrackDetailSuccess(trackList: TrackList) {
    }

    override fun getTrackDetailSuccess(trackList: TrackList, index: Int, position: Int, ext: ExtensionBean) {
    }

    override fun getWyyTrackDetailSuccess(
        trackList: List<Track>,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {
    }

    override fun updateLocalAllMusicRecordSuccess() {
    }

    override fun uploadMusicRecordFail() {
    }

    override fun uploadMusicRecordSuccess() {
    }

    override fun uploadRecommendRecordFail() {
    }

    override fun uploadRecommendRecordSuccess() {
    }

    /**
     * Resets the shared retry counter before starting playback. It then records the station
     * through updateAlbum with code 14, which differs from the 15 used by remote-order playback
     * below.
     */
    override fun onRadioItemClick(i: Int, radio: Radio) {
        GlobalState.retryCount = 0
        MusicManager.MusicPlayerManager.getInstance(context!!).playRadio(radio)
        musicPresenter.updateAlbum(
            MyAlbum(
                radio.radioName,
                radio.dataId,
                radio.coverUrlLarge, -1,
                1
            ), 14
        )

        // Remembered so that returning to this fragment restarts the same station.
        pendingRadio = radio


    }

    override fun onResume() {
        LogManager.errorTagged(TAG,"TabBroadFrg:onResume-----------------")
        super.onResume()
        // Registered only between onResume and onPause, so bus orders reach this fragment only
        // while it is resumed.
        BusUtils.register(this)

        // 处理待播放电台
        pendingRadio?.let {
            GlobalState.retryCount = 0
            MusicManager.MusicPlayerManager.getInstance(context!!).playRadio(it)
            pendingRadio = null
        }
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(TAG,"TabBroadFrg:onPause-----------------")
        BusUtils.unregister(this)
    }

    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(TAG,"TabBroadFrg:onStop-----------------")
    }

    /**
     * Both tags deliver to this one handler, and they are treated the same.
     */
    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    fun bleMusicEvent(order:String){
        LogUtils.i("XYZ -> homeOpenDialog -----order->"+order+"   Constants.menuPage->"+GlobalState.menuPage+"   Constants.musicPage->"+GlobalState.musicPage)
        // Orders are ignored unless menuPage is -1 and musicPage is 3.
        if (GlobalState.menuPage != -1) return
        if (GlobalState.musicPage != 3) return

        // Only four orders act: two move the highlight in opposite directions, and two play the
        // highlighted row and report the same confirm event. Every other listed order is accepted
        // and does nothing.
        when(order){
            "aa010a" -> {
            }
            "aa010b" -> {
                setHighlightAndScroll(false)
            }
            "aa010c" -> {
                playRadio(broadAdapter.selectedPosition)
                EventReporter.reportEvent("YKQ_QueRen")
            }
            "aa010e" -> {
                setHighlightAndScroll(true)

            }
            "aa010d" -> {}
            "aa010f" -> {}
            "aa020a" -> {}
            "aa020b" -> {}
            "aa020e" -> {}
            "aa0110" -> {}
            "cc010a" -> {
                playRadio(broadAdapter.selectedPosition)
                EventReporter.reportEvent("YKQ_QueRen")
            }

        }

    }
    /**
     * Lets the adapter move and clamp its own selectedPosition, then places that row at the top of
     * the list with zero offset.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setHighlightAndScroll(up: Boolean) {

        broadAdapter.moveSelection(up)

        // 滚动到高亮位置
        layoutManager.scrollToPositionWithOffset(broadAdapter.selectedPosition,0)

    }
    /**
     * Plays the station at the adapter's current highlight and records it with updateAlbum code
     * 15. Like a row tap, it resets the retry counter and stores the station for replay on resume.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun playRadio(i:Int){
        // selectedPosition must be a valid index into radios; otherwise nothing is played.
        if (i !in broadAdapter.radioList.indices) return
        // For example, with 3 stations and selectedPosition 2, the third station plays; a
        // selectedPosition of 3 or -1 plays nothing.
        val radio  = broadAdapter.radioList[i]
        GlobalState.retryCount = 0
        MusicManager.MusicPlayerManager.getInstance(context!!).playRadio(radio)
        musicPresenter.updateAlbum(
            MyAlbum(
                radio.radioName,
                radio.dataId,
                radio.coverUrlLarge, -1,
                1
            ), 15
        )

        pendingRadio = radio

    }
    /**
     * Builds the fragment with an empty arguments Bundle; neither parameter is stored.
     */
    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            TabBroadFrg().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
