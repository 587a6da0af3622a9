/*
 * Shows the program schedule of the live radio station whose program is playing, and lets the user
 * play another program from it. onCreate asks the MusicPlayerManager singleton for the current
 * sound, and keeps it in currentSchedule only when the play type is 3 and the sound is a Schedule.
 * It then builds the views, listeners and presenter in that order. loadScheduleData sends two
 * requests keyed by the station's radio id, and the replies come back through the MusicCallback
 * methods; only getSchedulesSuccess and getRadiosByIdsSuccess act on them. A row click plays the
 * stored schedule list from that row and moves the playing mark.
 */
package com.alvevex.tmap.Music.ui

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.base.MusicRepository
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.Music.bean.ScheduleBean
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.activity.LocShareActivity
import com.alvevex.tmap.view.activity.MainActivity
import com.alvevex.tmap.view.activity.NaviActivity
import com.alvevex.tmap.view.custom.CircleImageView

class BroadDetailActivity : BaseActivity(), MusicCallback,
    ScheduleAdapter.OnScheduleItemClickListener {
    /**
     * Tag passed to every LogManager call in this class.
     */
    private val logTag: String? = BroadDetailActivity::class.java.name
    private lateinit var musicPresenter: MusicPresenter
    /**
     * Set only in onCreate, from a playing Schedule. When it stays null, no data is requested and
     * the title view gets a null name.
     */
    private var currentSchedule: Schedule? = null
    /**
     * The list from the last getSchedulesSuccess call; row clicks are ignored until it is set, and
     * click positions index into it.
     */
    private var scheduleList: ScheduleList? = null
    private lateinit var broadAdapter: ScheduleAdapter
    /**
     * Station cover URL from getRadiosByIdsSuccess, passed to play on row clicks; it stays empty
     * until that reply arrives.
     */
    private var imgUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_music_detail)
        super.onCreate(savedInstanceState)
        val currPlayType: Int = MusicManager.MusicPlayerManager.getInstance(this).playType
        LogManager.errorTagged(logTag, "currPlayType====$currPlayType")
        // Only play type 3 is examined; a Radio or Track is just logged, and only a Schedule is
        // stored for this screen.
        if (currPlayType == 3) {
            // 这里得到的是正在播放的节目对象
            val playableModel = MusicManager.MusicPlayerManager.getInstance(this).getCurrSound()
            if (playableModel != null) {
                if (playableModel is Radio) {
                    LogManager.errorTagged(
                        logTag,
                        "currPlayType==1==" + currPlayType + "    " + playableModel.getRadioName()
                    )
                } else if (playableModel is Track) {
                    LogManager.errorTagged(
                        logTag,
                        "currPlayType==2==" + currPlayType + "    " + playableModel.getTrackTitle()
                    )
                } else if (playableModel is Schedule) {
                    currentSchedule = playableModel
                    LogManager.errorTagged(
                        logTag,
                        "currPlayType==3==" + currPlayType + "    " + currentSchedule?.getRadioName()
                    )
                }
            }
        }

        // initViews must come first, because it creates broadAdapter, which the request callbacks
        // started by initPresenter write into, and it reads currentSchedule for the title.
        initViews()
        initListeners()
        initPresenter()
    }

    private fun initPresenter() {
        // The repository is built with this activity, which implements MusicCallback.
        musicPresenter = MusicRepository(this)
        loadScheduleData()
    }

    /**
     * Without a playing schedule there is no radio id, so no requests are sent.
     */
    private fun loadScheduleData() {
        if (currentSchedule == null) {
            return
        }

        // 获取电台节目
        var map: MutableMap<String, String> = HashMap<String, String>()
        // The radio id is sent as text, so radio id 123 becomes "123" under the key radio_id.
        map.put("radio_id", currentSchedule!!.getRadioId().toString() + "")
        musicPresenter.fetchRecords(map)

        // 获取电台信息
        map = HashMap<String, String>()
        map.put("ids", currentSchedule!!.getRadioId().toString() + "")
        musicPresenter.fetchMusicList(map)
    }

    private fun initViews() {
        // The adapter starts with no rows; getSchedulesSuccess later clears and refills its
        // scheduleList in place.
        broadAdapter = ScheduleAdapter(this, ArrayList<ScheduleBean>(), this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        (findViewById<View?>(R.id.rcv_music_detail) as RecyclerView).setLayoutManager(layoutManager)
        (findViewById<View?>(R.id.rcv_music_detail) as RecyclerView).setAdapter(broadAdapter)
        (findViewById<View?>(R.id.tv_music_detail_name) as TextView).setText(
            currentSchedule?.getRadioName()
        )
    }

    private fun initListeners() {
        (findViewById<View?>(R.id.img_music_detail_back) as ImageView).setOnClickListener(View.OnClickListener { v: View? ->
            finish()
        })

        (findViewById<View?>(R.id.img_music_detail_close) as ImageView).setOnClickListener(
            View.OnClickListener { v: View? ->
                if (GlobalState.isNaving) {
                    var naviIntent = Intent(this, NaviActivity::class.java)
                    naviIntent.setFlags(FLAG_ACTIVITY_NEW_TASK)
                    startActivity(naviIntent)
                } else if (!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                    var intent = Intent(
                        this,
                        LocShareActivity::class.java
                    )
                    intent.putExtra("isAimlessMode", GlobalState.isAimlessMode)
                    intent.putExtra("from", 1)
                    intent.putExtra("showStyle", 0)
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } else {
                    GlobalState.mainPageIndex = 0
                    var intent = Intent(this, MainActivity::class.java)
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                // This screen finishes after whichever target was started.
                finish()
            })
    }

    /**
     * This screen only acts on schedule and radio replies; this and the other empty callbacks
     * ignore their results.
     */
    override fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>) {
    }

    override fun getMusicRecordsFail() {
    }

    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int) {}

    override fun getRecommendFail(code: Int) {}

    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum) {}

    override fun getRecommendAlumSuccess(id: String, title: String, url: String) {}

    override fun getRecommendAlumFail(code: Int) {}

    override fun getTrackDetailSuccess(trackList: TrackList, index: Int, position: Int, ext: ExtensionBean) {
    }

    override fun getTrackDetailSuccess(trackList: TrackList) {}

    override fun getAlbumListSuccess(albumList: AlbumList) {
    }

    override fun getRadiosSuccess(radioList: RadioList) {
    }

    override fun getProgramSuccess(programList: ProgramList) {
    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList) {
    }

    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any) {
    }

    override fun getBatchTracksFail() {
    }

    override fun getBatchTracksFail(ob: Any) {
    }

    override fun getProvincesSuccess(province: Province) {
    }

    override fun getProvincesFail() {
    }

    /**
     * Rebuilds the rows so there is one ScheduleBean per schedule, each of type 1 and carrying its
     * index i. The flag is true where the data id matches currentSchedule. For example, three
     * schedules where the second matches give the flags false, true, false. currentSchedule must
     * be non-null here, or the !! throws.
     */
    override fun getSchedulesSuccess(scheduleList: ScheduleList) {
        LogManager.errorTagged(logTag, "getSchedulesSuccess====" + scheduleList.getmScheduleList().size)
        // Clearing first keeps a repeated reply from adding duplicate rows.
        broadAdapter.scheduleList.clear()
        this.scheduleList = scheduleList
        // The rows are added in list order, so a row position always equals its index in
        // this.scheduleList, which onScheduleItemClicked relies on.
        for (i in 0 until scheduleList.getmScheduleList().size) {
            if (scheduleList.getmScheduleList().get(i).getDataId() == currentSchedule!!.getDataId()) {
                broadAdapter.scheduleList.add(
                    ScheduleBean(
                        1,
                        true,
                        scheduleList.getmScheduleList().get(i),
                        i
                    )
                )
            } else {
                broadAdapter.scheduleList.add(
                    ScheduleBean(
                        1,
                        false,
                        scheduleList.getmScheduleList().get(i),
                        i
                    )
                )
            }
        }
        (findViewById<View?>(R.id.tv_music_detail_number) as TextView).setText(
            "(" + scheduleList.getmScheduleList().size + ")"
        )
        // The count label has already been set to the total in parentheses (for example "(12)"),
        // and now the list redraws with the new rows.
        broadAdapter.notifyDataSetChanged()
    }

    override fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList) {
    }

    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
        (findViewById<View?>(R.id.tv_music_detail_name) as TextView).setText(radioListById.getRadios()
            .get(0).getRadioName())
        // Only the first radio of the reply is used, so the list must hold at least one entry. Its
        // large cover is kept for later play calls and loaded into the title image.
        imgUrl = radioListById.getRadios().get(0).getCoverUrlLarge()
        Glide.with(this).load(imgUrl)
            .into((findViewById<View?>(R.id.img_music_detail_title) as CircleImageView))
    }

    override fun recordingContent(content: String?) {
    }

    override fun uploadMusicRecordSuccess() {
    }

    override fun uploadMusicRecordFail() {
    }

    override fun updateLocalAllMusicRecordSuccess() {
    }

    override fun getWyyTrackDetailSuccess(
        trackList: List<Track>,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {
    }

    override fun uploadRecommendRecordSuccess() {
    }

    override fun uploadRecommendRecordFail() {
    }

    /**
     * Clicks do nothing until a schedule list has arrived.
     */
    override fun onScheduleItemClicked(position: Int, scheduleBean: ScheduleBean) {
        if (scheduleList != null) {
            // The global retry counter is reset before each new play request.
            GlobalState.retryCount = 0
            // The whole list is handed over with the clicked position, so playback starts at that
            // program within the station's schedule.
            MusicManager.MusicPlayerManager.getInstance(this).play(scheduleList!!.getmScheduleList(), position, imgUrl)
            // 刷新数据
            for (i in broadAdapter.scheduleList.indices) {
                broadAdapter.scheduleList[i].isPlaying = false
            }
            broadAdapter.scheduleList[position].isPlaying = true
            broadAdapter.notifyDataSetChanged()
        }
    }
}
