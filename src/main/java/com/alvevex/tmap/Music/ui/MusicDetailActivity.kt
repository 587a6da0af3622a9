/*
 * Displays the tracks of the album passed in the launching intent, loading them page by page
 * through a MusicPresenter and playing the whole loaded list from whichever row is tapped.
 * onCreate builds the list, asks for the first page and creates twenty voice-assistant overlay
 * views, which ViewLifecycleManager then drives through this activity's lifecycle callbacks. Bus
 * handlers are registered in onResume and unregistered in onStop. Those handlers and the key codes
 * arriving in homeOpenDialog change GlobalState.voiceState and the wake-up flags, and
 * closeDialogEvent shows the one overlay that matches the state. GlobalState holds the voice
 * state, wake-up flags, share paths, cached track list and screenshot bitmap that this screen
 * reads and writes.
 */
package com.alvevex.tmap.Music.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.cjt2325.cameralibrary.util.MediaUtils2
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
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
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.base.MusicRepository
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.Music.bean.SoundBean
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.custom.CircleImageView
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.voice.VoiceAssistantManager
import com.alvevex.tmap.voice.WakeUpManager
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView
import com.alvevex.tmap.voice.view.VoiceAssistantInputView
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_CHANGE_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_GROUP_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_CHANGE
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_GROUP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_HELP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_NAVI
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_PTP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_SHARE
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_TALK
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_TEL
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MUSIC_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MUSIC_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_POI_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_POI_LIST_EXPEND
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_PTP_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_PTP_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_RECOMMEND_ADDRESS
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_SHARE_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_SHARE_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TALK_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TALK_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TEL_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TEL_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_VMSG_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_VMSG_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_WAKE_OFF
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_WAKE_ON

/**
 * Shows one album's tracks, fetched from MusicPresenter in pages of pageSize, and plays the tapped
 * track. It also hosts the voice-assistant overlay views, whose visibility is chosen by the value
 * in GlobalState.voiceState.
 */
class MusicDetailActivity : BaseActivity(), MusicCallback, SoundAdapter.OnSoundItemClickListener {
    /**
     * The voice-assistant views from here on are lateinit. They are created in initViews and
     * registered in registerLifecycleViews, so any bus handler or key event that touches them
     * before onCreate reaches initViews would throw UninitializedPropertyAccessException.
     */
    private lateinit var groupView: VoiceAssistantGroupView
    private lateinit var groupListView: VoiceAssistantGroupListView
    private lateinit var changeView: VoiceAssistantChangeView
    private lateinit var weChatView: VoiceAssistantWeChatView
    private lateinit var recommendAddressView: VoiceAssistantRecommendAddressView
    private lateinit var sendMessageView: VoiceAssistantSendMessageView
    /**
     * Built in initPresenter as a MusicRepository with this activity passed in. Of the
     * MusicCallback methods, only getTrackDetailSuccess(TrackList) acts on a result here.
     */
    private lateinit var musicPresenter: MusicPresenter
    /**
     * Read from the "album" intent extra in onCreate. Its musicId becomes the album_id of every
     * page request, and its title, id and image are copied when a track is tapped.
     */
    private lateinit var currentAlbum: MyAlbum
    /**
     * Holds the displayed rows. Its loading flag tells the scroll listener whether another page
     * may be requested.
     */
    private lateinit var soundAdapter: SoundAdapter
    /**
     * Direction of the most recent scroll delta. It is true only when the last onScrolled call
     * moved the list down, and paging needs it to be true.
     */
    private var scrolledDown: Boolean = false
    /**
     * True between onResume and onPause. screenshot does nothing while it is false.
     */
    private var isResumed: Boolean = false
    /**
     * Only assigned on the rationale path of checkRecordPermission, just before it requests
     * RECORD_AUDIO.
     */
    private lateinit var permissionRequester: RxPermissions
    private lateinit var homeView: VoiceAssistantHomeView
    private lateinit var inputView: VoiceAssistantInputView
    private lateinit var inputDestinationView: VoiceAssistantInputDestinationView
    private lateinit var destinationSelectView: VoiceAssistantDestinationSelectView
    private lateinit var contactsListView: VoiceAssistantContactsListView
    private lateinit var contactsView: VoiceAssistantContactsView
    private lateinit var musicListView: VoiceAssistantMusicListView
    private lateinit var ptpListView: VoiceAssistantPTPListView
    private lateinit var ptpView: VoiceAssistantPtpView
    private lateinit var msgView: VoiceAssistantMsgView
    private lateinit var msgListView: VoiceAssistantMsgListView
    private lateinit var shareListView: VoiceAssistantShareListView
    private lateinit var shareView: VoiceAssistantShareView
    private lateinit var helpView: VoiceAssistantHelpView
    private val logTag = MusicDetailActivity::class.java.name
    /**
     * One-based page number sent as the "page" parameter. The scroll listener increments it before
     * each further request, so the first request asks for page 1 and the next for page 2.
     */
    private var pageIndex = 1
    /**
     * Sent as "count" and also used to number rows. With 200 per page, the first track of page 3
     * is numbered 401.
     */
    private var pageSize = 200
    /**
     * Sent unchanged as the "sort" parameter of every page request. Nothing in this screen changes
     * it.
     */
    private var sortOrder = "asc"
    /**
     * Accumulates rows across all pages loaded so far. After each page, the adapter's list is
     * cleared and refilled from it, so the adapter always shows every page loaded in order.
     */
    private val soundBeans = ArrayList<SoundBean>()
    /**
     * Index of the last tapped row, or -1 when there is nothing to replay. onClickListener sets it
     * and onResume plays it once and resets it to -1.
     */
    private var playingPosition = -1

    /**
     * The adapter must exist before initPresenter starts the first request, because
     * getTrackDetailSuccess writes into soundAdapter. The voice views must be created in initViews
     * before registerLifecycleViews hands them over.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_music_detail)
        super.onCreate(savedInstanceState)
        // A missing or null "album" extra makes this non-null cast throw, so the screen cannot
        // open without an album.
        this.currentAlbum = intent.getSerializableExtra("album") as MyAlbum
        // Starts the accumulated list empty, so the row numbers computed in getTrackDetailSuccess
        // match the list contents from page 1.
        this.soundBeans.clear()
        initRecyclerView()
        initListeners()
        initPresenter()
        initViews()
        registerLifecycleViews()
    }

    /**
     * Creates the repository and immediately asks for the page named by pageIndex, which is 1 at
     * this point.
     */
    private fun initPresenter() {
        musicPresenter = MusicRepository(this)
        loadTrackList()
    }

    /**
     * Builds the four request parameters from current state. For album id 42 on the second page
     * this sends album_id=42, sort=asc, page=2, count=200. Each call asks for exactly the page
     * held in pageIndex.
     */
    private fun loadTrackList() {
        val params = HashMap<String, String>()
        params["album_id"] = currentAlbum.musicId.toString()
        params["sort"] = sortOrder
        params["page"] = pageIndex.toString()
        params["count"] = pageSize.toString()
        musicPresenter.fetchAlbumList(params)
    }

    private fun initRecyclerView() {
        // The adapter starts with an empty list of its own. Passing this as the last argument
        // routes row taps to onSoundItemClicked.
        soundAdapter = SoundAdapter(this, true, ArrayList(), this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_music_detail).layoutManager = linearLayoutManager
        this.findViewById<RecyclerView>(R.id.rcv_music_detail).adapter = this.soundAdapter
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.img_music_detail_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.img_music_detail_close).setOnClickListener { finish() }

        // Loads the next page only when the list comes to rest at its very end after a downward
        // scroll, and only while the adapter says more pages remain.
        findViewById<RecyclerView>(R.id.rcv_music_detail).setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Nullable cast, but the not-null assertion below relies on initRecyclerView
                // having installed a LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns RecyclerView.NO_POSITION (-1) when no row is fully visible. With 200
                    // rows loaded, reaching the end gives 199, which equals itemCount - 1.
                    val lastPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                    // All three checks must hold: bottom row fully visible, last scroll went down,
                    // and loading still true. Scrolling up to the end, or any state after the
                    // final page, requests nothing.
                    if (lastPosition == layoutManager.itemCount - 1 && scrolledDown && soundAdapter.loading) {
                        // Incremented before loadTrackList so the request carries the next page
                        // number. After page 1 has loaded this sends page=2.
                        pageIndex++
                        loadTrackList()
                    }
                }
            }

            // Fires for every scroll step, so the flag reflects only the latest delta before the
            // list goes idle.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A zero or upward delta clears the flag. A list resting at the bottom after the
                // user nudges it up never triggers paging.
                scrolledDown = dy > 0
            }
        })
    }

    /**
     * Handles one page of album tracks. It updates the header, appends the page's tracks with
     * running numbers, decides whether more pages remain and redraws the whole list. Any exception
     * inside is caught and dropped, so a bad page leaves the list as it was at the point of
     * failure.
     */
    override fun getTrackDetailSuccess(trackList: TrackList) {
        try {
            LogManager.warn(logTag, "getTrackDetailSuccess------------")
            // Keeps the most recent page in GlobalState.trackListCache. Each later page replaces
            // it rather than merging.
            GlobalState.trackListCache = trackList
            findViewById<TextView>(R.id.tv_music_detail_name).text = trackList.albumTitle

            // Shows the album-wide total in parentheses, for example "(350)", not the number of
            // rows loaded so far.
            findViewById<TextView>(R.id.tv_music_detail_number).text = "(" + trackList.totalCount + ")"
            // Loads the album cover into the round header image. Glide ties the request to this
            // activity's lifecycle.
            Glide.with(this).load(trackList.coverUrlMiddle).into(findViewById<CircleImageView>(R.id.img_music_detail_title))

            // Zero-based offset of this page within the album, taken from the page number the
            // response reports. Page 2 with pageSize 200 gives 200.
            val startIndex = (trackList.currentPage - 1) * this.pageSize
            for ((index, track) in trackList.tracks.withIndex()) {
                // The last argument is the one-based row number. On page 2 the first track gets
                // 200 + 0 + 1 = 201.
                soundBeans.add(SoundBean(0, false, track, startIndex + index + 1))
            }

            // loading is the "more pages left" flag that the scroll listener reads. With
            // totalPage 3 and pageIndex 3 it turns false, and scrolling stops requesting pages. It
            // compares against the local pageIndex, not trackList.currentPage.
            this.soundAdapter.loading = trackList.totalPage > this.pageIndex
            // Replaces the adapter's contents with the full accumulated list rather than
            // appending, which is why notifyDataSetChanged is used to redraw everything.
            soundAdapter.soundBeanList.clear()
            soundAdapter.soundBeanList.addAll(soundBeans)
            this.soundAdapter.notifyDataSetChanged()
        }catch (e:Exception){

        }
    }

    /**
     * Hands the player every loaded track in display order, so position indexes the same list that
     * was tapped and playback can continue into later tracks.
     */
    override fun onSoundItemClicked(position: Int, soundBean: SoundBean) {
        LogManager.errorTagged(logTag, "=========onSoundItemClicked=" + soundAdapter.soundBeanList.size + "    " + position)
        val trackList = ArrayList<Track>()
        for (bean in soundAdapter.soundBeanList) {
            trackList.add(bean.track)
        }
        // Resets GlobalState.retryCount to zero before each new play request started from this
        // screen.
        GlobalState.retryCount = 0
        // The third argument is false here and in onResume, which replays the same list and
        // position.
        MusicManager.MusicPlayerManager.getInstance(this)
            .play(trackList, position, false)

        // Stores a copy of the current album carrying the tapped position, passing 3 as the second
        // argument.
        musicPresenter.updateAlbum(
                MyAlbum(currentAlbum.albumTitle, currentAlbum.musicId, currentAlbum.imgUrl, position, 0),
                3
        )
        // Remembered so that onResume can restart this list at the same row.
        playingPosition = position
    }

    /**
     * Replays the last tapped row when the screen comes back, then resets playingPosition to -1 so
     * the replay happens only once. Wake-up restarts unless GlobalState.isWakeUpClosed is set.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        // Only a tap since the last resume arms this replay, because the value is reset to -1
        // right after playing.
        if (playingPosition != -1) {
            val trackList = ArrayList<Track>()
            for (bean in soundAdapter.soundBeanList) {
                trackList.add(bean.track)
            }
            MusicManager.MusicPlayerManager.getInstance(this)
                    .play(trackList, playingPosition, false)
            playingPosition = -1
        }
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        }
        // Passes the resume to every view that registerLifecycleViews registered under this
        // activity.
        ViewLifecycleManager.getInstance().dispatchResume(this)
        // Bus handlers in this class, such as closeDialogEvent and closeAllDialog, receive events
        // only after this call and until onStop unregisters them.
        BusUtils.register(this)
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(logTag, "LifeCycle:MusicDetailActivity========onstart======")
        ViewLifecycleManager.getInstance().dispatchStart(this)
    }

    /**
     * Stops speech output and wake-up logging and cancels the voice assistant whenever the screen
     * leaves the foreground. The integer passed to cancel is different at each call site in this
     * class, from 1 to 8.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        LogManager.errorTagged(logTag, "LifeCycle:MusicDetailActivity========onPause======")
        ViewLifecycleManager.getInstance().dispatchPause(this)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(1)

    }

    /**
     * Unregisters from the bus, pairing with the register call in onResume.
     */
    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(logTag, "LifeCycle:MusicDetailActivity========onStop======")
        ViewLifecycleManager.getInstance().dispatchStop(this)
        BusUtils.unregister(this)
    }

    /**
     * Sends the destroy event to the registered views, then drops the registration under this
     * class's simple name.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(logTag, "LifeCycle:MusicDetailActivity========onDestroy======")
        ViewLifecycleManager.getInstance().dispatchDestroy(this)
        ViewLifecycleManager.getInstance().unregister(this.javaClass.simpleName)
    }

    /**
     * Creates all twenty overlay views with this activity as their context. Each must exist before
     * registerLifecycleViews or any bus handler refers to it.
     */
    private fun initViews(){
        this.inputView = VoiceAssistantInputView(this)
        this.homeView = VoiceAssistantHomeView(this)
        this.inputDestinationView = VoiceAssistantInputDestinationView(this)
        this.destinationSelectView = VoiceAssistantDestinationSelectView(this)
        this.contactsListView = VoiceAssistantContactsListView(this)
        this.contactsView = VoiceAssistantContactsView(this)
        this.ptpListView = VoiceAssistantPTPListView(this)
        this.ptpView = VoiceAssistantPtpView(this)
        this.msgView = VoiceAssistantMsgView(this)
        this.msgListView = VoiceAssistantMsgListView(this)
        this.musicListView = VoiceAssistantMusicListView(this)
        this.helpView = VoiceAssistantHelpView(this)
        this.shareView = VoiceAssistantShareView(this)
        this.shareListView = VoiceAssistantShareListView(this)
        this.groupView = VoiceAssistantGroupView(this)
        this.groupListView = VoiceAssistantGroupListView(this)
        this.changeView = VoiceAssistantChangeView(this)
        this.weChatView = VoiceAssistantWeChatView(this)
        this.recommendAddressView = VoiceAssistantRecommendAddressView(this)
        this.sendMessageView = VoiceAssistantSendMessageView(this)
    }

    private fun registerLifecycleViews() {
        // Registers the same twenty views that initViews created. The matching dispatchStart,
        // dispatchResume, dispatchPause, dispatchStop and dispatchDestroy calls come from the
        // lifecycle callbacks above.
        ViewLifecycleManager.getInstance().register(this,
            homeView,
            inputView,
            inputDestinationView,
            destinationSelectView,
            contactsListView,
            contactsView,
            ptpListView,
            ptpView,
            msgView,
            msgListView,
            musicListView,
            helpView,
            shareView,
            shareListView,
            groupView,
            groupListView,
            changeView,
            weChatView,
            recommendAddressView,
            sendMessageView
        )
        // Sent right after registration so every view gets its create event before the activity's
        // onStart.
        ViewLifecycleManager.getInstance().dispatchCreate(this)
    }

    /**
     * Bus event "openCamera": the payload selects the camera mode passed to VoiceUtils.openCamera.
     */
    @BusUtils.Bus(tag = "openCamera")
    fun openCamera(result:String){
        LogManager.errorTagged(logTag,'C'.toString()+"arWastDetailActivity:openCamera==>" + result)
        applyCameraState(result)

    }

    /**
     * Only the exact string "0" selects mode 0. Every other value, including an empty string,
     * selects mode 1. The last argument is 0 here, while homeOpenDialog passes 1.
     */
    private fun applyCameraState(s: String) {
        if (s == "0") {
            VoiceUtils.openCamera(this, 0, 0, 0)
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0)
        }
    }

    /**
     * Shows the single view tied to GlobalState.voiceState and hides the rest. A value with
     * no branch falls through to closeDialogs, which hides everything.
     */
    @BusUtils.Bus(tag = "closeDialog")
    fun closeDialogEvent(isShow: Boolean) {
        // Each branch hides every other view first and sets the chosen one last. The isShow
        // argument plays no part in the choice. VOICE_STATE_MAIN_TALK leaves every view as it is,
        // VOICE_STATE_TALK_LIST states hide all twenty, and no branch ever shows weChatView.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState)
        // 只显示当前语音状态对应的界面，其余界面关闭
        when (GlobalState.voiceState) {
            // Awake state: the home overlay is the one left visible.
            VOICE_STATE_WAKE_ON -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                // The contacts view is hidden through refreshPageWitTTS(false, false) in every
                // branch of this method. closeDialogs uses refreshPage(false) for the same view
                // instead.
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                homeView.refreshHomePage(true)
            }
            // Navigation state: only the destination input overlay stays visible.
            VOICE_STATE_MAIN_NAVI -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                inputDestinationView.refreshPageState(true)
            }
            // Both POI list states show the destination selection overlay.
            VOICE_STATE_POI_LIST, VOICE_STATE_POI_LIST_EXPEND -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                destinationSelectView.refreshPage(true)
            }
            // Recommended-address state shows only that overlay.
            VOICE_STATE_RECOMMEND_ADDRESS -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                weChatView.refreshPage(false)
                changeView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(true)
            }
            // Phone state shows the contacts overlay with refreshPageWitTTS(true, false).
            VOICE_STATE_MAIN_TEL -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                homeView.refreshHomePage(false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                contactsView.refreshPageWitTTS(true, false)
            }
            // Both phone-list states show the contacts list overlay.
            VOICE_STATE_TEL_LIST, VOICE_STATE_TEL_LIST_ZERO -> {
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                contactsListView.refreshPage(true)
            }
            // PTP state shows ptpView. ptpListView is among the hidden views.
            VOICE_STATE_MAIN_PTP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpView.refreshPage(true)
            }
            // Both PTP list states show ptpListView.
            VOICE_STATE_PTP_LIST, VOICE_STATE_PTP_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpListView.refreshPage(true)
            }
            // No calls at all, so whatever overlays were showing stay as they are.
            VOICE_STATE_MAIN_TALK -> {

            }
            // All twenty views are hidden and none is shown for the talk-list states.
            VOICE_STATE_TALK_LIST, VOICE_STATE_TALK_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                shareListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(false)
            }
            // Both voice-message list states show msgListView.
            VOICE_STATE_VMSG_LIST, VOICE_STATE_VMSG_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                msgListView.refreshPage(true)
            }
            // Share state shows shareView.
            VOICE_STATE_MAIN_SHARE -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                shareView.refreshPage(true)
            }
            // Both share-list states show shareListView.
            VOICE_STATE_SHARE_LIST, VOICE_STATE_SHARE_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                shareListView.refreshPage(true)
            }
            // Both music-list states show the music list overlay.
            VOICE_STATE_MUSIC_LIST, VOICE_STATE_MUSIC_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                musicListView.refreshPage(true)
            }
            // Help state shows helpView.
            VOICE_STATE_MAIN_HELP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                helpView.refreshPage(true)
            }
            // Group state shows groupView.
            VOICE_STATE_MAIN_GROUP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupView.refreshPage(true)
            }
            // Group-list state shows groupListView.
            VOICE_STATE_GROUP_LIST -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupListView.refreshPage(true)
            }
            // Both change states show changeView.
            VOICE_STATE_MAIN_CHANGE, VOICE_STATE_CHANGE_LIST -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                changeView.refreshPage(true)
            }
            // This literal value shows sendMessageView through refreshPageWitTTS(true, true). It
            // is the only branch that reveals a view this way.
            61953 -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPageWitTTS(true, true)
            }
            else -> closeDialogs("")
        }
    }


    /**
     * Bus event "close_home_voice_dialog" hides only the home overlay and leaves every other view
     * as it is.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    fun closeHomeVoiceDialog() {
        homeView.refreshHomePage(false)

    }

    /**
     * Bus event "closeAllDialog" resets voice handling, cancels the assistant, stops speech,
     * restarts wake-up listening, then hides all overlays. GlobalState.voiceState is not assigned
     * here, so homeOpenDialog sets it to WAKE_OFF itself right after calling this.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    fun closeAllDialog() {
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(2)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }


    /**
     * Hides all twenty overlays without touching GlobalState. The result argument is not read, and
     * every caller in this class passes "".
     */
    fun closeDialogs(result: String?) {
        LogManager.errorTagged(BaseActivity.TAG, "closeDialogs Home=========================")
        contactsListView.refreshPage(false)
        inputView.refreshPageState(false)
        contactsView.refreshPage(false)
        inputDestinationView.refreshPageState(false)
        destinationSelectView.refreshPage(false)
        homeView.refreshHomePage(false)
        ptpListView.refreshPage(false)
        ptpView.refreshPage(false)
        msgListView.refreshPage(false)
        msgView.refreshPage(false)
        musicListView.refreshPage(false)
        helpView.refreshPage(false)
        shareView.refreshPage(false)
        shareListView.refreshPage(false)
        groupView.refreshPage(false)
        groupListView.refreshPage(false)
        changeView.refreshPage(false)
        weChatView.refreshPage(false)
        sendMessageView.refreshPage(false)
        recommendAddressView.refreshPage(false)
    }

    /**
     * Bus event "closeAllDialogBle" runs the same steps as closeAllDialog, except that it calls
     * VoiceUtils.resetVoiceBle and uses cancel code 3.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    fun closeAllDialogBle() {
        VoiceUtils.resetVoiceBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(3)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogsBle("")
    }

    /**
     * Hides the same twenty overlays as closeDialogs. The differences are that it logs the current
     * voiceState and hides sendMessageView last.
     */
    fun closeDialogsBle(result: String) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449")
        contactsListView.refreshPage(false)
        inputView.refreshPageState(false)
        contactsView.refreshPage(false)
        inputDestinationView.refreshPageState(false)
        destinationSelectView.refreshPage(false)
        homeView.refreshHomePage(false)
        ptpListView.refreshPage(false)
        ptpView.refreshPage(false)
        msgListView.refreshPage(false)
        msgView.refreshPage(false)
        musicListView.refreshPage(false)
        helpView.refreshPage(false)
        shareView.refreshPage(false)
        shareListView.refreshPage(false)
        groupView.refreshPage(false)
        groupListView.refreshPage(false)
        changeView.refreshPage(false)
        weChatView.refreshPage(false)
        recommendAddressView.refreshPage(false)
        sendMessageView.refreshPage(false)
    }

    /**
     * Bus event "closeAllDialog_no_weak" runs the same sequence as closeAllDialog with cancel code
     * 4. It also restarts wake-up listening.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    fun closeDialogsNoWeak(result: String) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================")
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(4)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    /**
     * Restarts wake-up listening only when audio is enabled and wake-up has not been closed by
     * closeWakeUp. It is reached through the "CALL_STATE_IDLE" bus event.
     */
    private fun checkAudioState() {
        val isAudio = VoiceUtils.isAudioEnabled(this)
        LogManager.errorTagged(logTag, "isaudio=" + isAudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive)
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        }
    }

    /**
     * Acts only while TMapApplication.isFrount is true and the floating voice-message button is
     * not recording. If the assistant is already active, the press closes everything. Otherwise
     * RECORD_AUDIO is checked, and on success the "weakUp" event is posted.
     */
    private fun checkRecordPermission() {
        if (TMapApplication.isFrount) {
            //当前透传button状态
            if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                return
            }
            if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                closeAllDialog()
            } else {
                // 检查是否获得了权限（Manifest.permission.RECORD_AUDIO表示录音）
                val hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)

                if (hasCameraPermission == PackageManager.PERMISSION_DENIED) {
                    // 没有授权，申请权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        permissionRequester = RxPermissions(this)
                        // requestEach emits one Permission per requested name, here just
                        // RECORD_AUDIO, and then completes.
                        permissionRequester.requestEach(Manifest.permission.RECORD_AUDIO)
                                .subscribe(object : Observer<Permission> {
                                    override fun onSubscribe(d: Disposable) {

                                    }

                                    override fun onNext(permission: Permission) {
                                        // Granted: wake-up is reopened, a playing track is marked
                                        // so weakUpClose can resume it later, a statistics record
                                        // is saved, and the "weakUp" event is posted with a fixed
                                        // greeting string.
                                        if (permission.granted) {
                                            // 用户已经同意该权限
                                            LogUtils.i(permission.name + " is granted.")
                                            if (GlobalState.isWakeUpClosed) {
                                                GlobalState.isWakeUpClosed = false
                                            }
                                            if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying) {
                                                // Read in weakUpClose, which resumes playback with
                                                // play(1) and clears this flag when speech counters
                                                // are idle.
                                                GlobalState.isPlayingToPause = true
                                            }
                                            //保存埋点信息
                                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                                            BusUtils.post("weakUp", "小言你好")
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                            LogUtils.i(permission.name + " is denied. More info should be provided.")

                                        } else {
                                            // 用户拒绝了该权限，并且选中『不再询问』 但是需要手动打开 AppInfo 界面，在 AppInfo 界面授权
                                            LogUtils.i(permission.name + " is denied.")
                                            // Refused with "never ask again": the user is told
                                            // through a toast, and onComplete then also shows the
                                            // settings prompt.
                                            ToastUtils.showShort(resources.getString(R.string.home_permission_refuse))
                                        }
                                    }

                                    override fun onError(e: Throwable) {

                                    }

                                    // Runs after onNext and checks the permission again, so any
                                    // outcome that leaves RECORD_AUDIO denied ends with
                                    // alertVoiceDialog.
                                    override fun onComplete() {
                                        if (ActivityCompat.checkSelfPermission(this@MusicDetailActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                            alertVoiceDialog()
                                        }
                                    }

                                })
                    } else {
                        // 不再提示，通常是用户拒绝了权限
                        alertVoiceDialog()
                    }
                } else { // 已经获得录音权限
                    // Permission already held: a wake-up closed by closeWakeUp is reopened first,
                    // then the assistant is woken through the bus.
                    if (GlobalState.isWakeUpClosed) {
                        GlobalState.isWakeUpClosed = false
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                    }
                    BusUtils.post("weakUp", "小言你好")
                }
            }
        }
    }

    /**
     * Sends an up or down step to the list overlay for the current voice state. States without a
     * branch, including every _ZERO variant, are ignored.
     */
    private fun scrollActiveView(upAndDown: Boolean) {
        when (GlobalState.voiceState) {
            VOICE_STATE_TEL_LIST -> contactsListView.setUpAndDown(upAndDown)
            VOICE_STATE_PTP_LIST -> ptpListView.setUpAndDown(upAndDown)
            VOICE_STATE_POI_LIST, VOICE_STATE_POI_LIST_EXPEND -> destinationSelectView.setUpAndDown(upAndDown)
            VOICE_STATE_VMSG_LIST -> msgListView.setUpAndDown(upAndDown)
            VOICE_STATE_MUSIC_LIST -> musicListView.setUpAndDown(upAndDown)
            VOICE_STATE_SHARE_LIST -> shareListView.setUpAndDown(upAndDown)
            VOICE_STATE_MAIN_SHARE -> shareView.setUpAndDown(upAndDown)
            VOICE_STATE_MAIN_CHANGE, VOICE_STATE_CHANGE_LIST ->
                changeView.setUpAndDown(upAndDown)
        }
    }

    /**
     * Dispatches a hardware key code. Nothing happens while the app is not in the foreground, and
     * codes with empty branches or no branch do nothing.
     */
    override fun homeOpenDialog(order: String) {
        LogUtils.i("XYZ -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState)
        if (!TMapApplication.isFrount) {
            return
        }
        when (order) {
            "cc010a", "aa010c" -> {
                // Keys in this group are ignored while GlobalState.menuPage is anything but
                // -1.
                if (GlobalState.menuPage != -1) { //当前通电话
                    return
                }
                // A recording in progress on the floating button takes priority, so the wake key
                // is ignored.
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) { //当前透传button状态
                    return
                }
                // Without RECORD_AUDIO the press only starts the permission request, and a later
                // press has to wake the assistant.
                if (ActivityCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission()
                    return
                }
                // With the assistant idle, the press wakes it through checkRecordPermission, which
                // takes its permission branch because the state is WAKE_OFF.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing")
                    checkRecordPermission()
                } else {
                    //关闭已有的界面
                    if (GlobalState.voiceState != VOICE_STATE_POI_LIST &&
                            GlobalState.voiceState != VOICE_STATE_MAIN_SHARE &&
                            GlobalState.voiceState != VOICE_STATE_SHARE_LIST &&
                            GlobalState.voiceState != VOICE_STATE_TEL_LIST &&
                            GlobalState.voiceState != VOICE_STATE_TALK_LIST &&
                            GlobalState.voiceState != VOICE_STATE_PTP_LIST &&
                            GlobalState.voiceState != VOICE_STATE_MUSIC_LIST &&
                            GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE &&
                            GlobalState.voiceState != VOICE_STATE_CHANGE_LIST &&
                            GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                        // Whichever list state is active, this branch and the next run the same
                        // three steps: close all overlays, set WAKE_OFF and post
                        // "try_to_play_music".
                        closeAllDialog()
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                        BusUtils.post("try_to_play_music")
                    } else {
                        closeAllDialog()
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                        BusUtils.post("try_to_play_music")
                    }
                }
            }
            "aa010d" -> {

            }
            "aa010e" -> {//语音打开点对点
                // Three guards apply, in this order: a non-default menuPage, an active call in
                // GlobalState.isCallActive, and a recording floating button. Each one ends
                // handling of the key.
                if (GlobalState.menuPage != -1) { //当前通电话
                    return
                }
                if (GlobalState.isCallActive) { //当前通电话，用于区分语音和来电
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) { //当前透传button状态
                    return
                }
                LogUtils.i("XYZ -> homeOpenDialog  6666 ->\$order")
                // The PTP overlay opens only from the idle or just-woken states, and only when
                // neither TalkieLocationManager call flag is set.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF ||
                                GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling&& !TalkieLocationManager.isPhoneCallActive) {
                    // Broadcasts state 12 before closing the overlays and posting "openPTP" with
                    // an empty payload.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "")
                    LogUtils.i("XYZ -> homeOpenDialog  6666 ->====================")
                    closeAllDialog()
                    BusUtils.post("openPTP", "")
                    EventReporter.reportEvent("YKQ_BoYuYin")
                }
            }
            "aa030e" -> {//语音拨打电话
                // The same three guards as the PTP key, and the same idle or woken requirement,
                // but this key posts "openTel" with true.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isCallActive) { //当前通电话，用于区分语音和来电
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) { //当前透传button状态
                    return
                }
                LogUtils.i("XYZ -> homeOpenDialog  5555 ->\$order")
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF ||
                                GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "")
                    closeAllDialog()
                    BusUtils.post("openTel", true)
                    EventReporter.reportEvent("YKQ_BoDian")
                }
            }
            "aa010a" -> {
                // These two music events are posted on every press, even when the assistant is
                // already idle.
                BusUtils.post("show_music_float_ble")
                BusUtils.post("show_music_finish")
                // When the assistant is active, it is closed and both share paths are cleared, so
                // a later share starts without an old picture or video.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog()
                    EventReporter.reportEvent("YKQ_GuanBi")
                    GlobalState.sharePicPath = ""
                    GlobalState.shareVideoPath = ""
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                }
            }
            "aa010b" -> {
                // Opens the camera in mode 0 with a last argument of 1, guarded by menuPage, the
                // call flag and the recording button.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isCallActive) { //当前通电话，用于区分语音和来电
                    return
                }
                LogUtils.i("XYZ -> homeOpenDialog  4444 ->\$order")
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) { //当前透传button状态
                    return
                }
                VoiceUtils.openCamera(this, 0, 0, 1)
            }
            "aa030b" -> {//语音打开摄像头
                // Only the menuPage guard applies here, so this key can open the camera, in mode
                // 1, during a call or a recording.
                if (GlobalState.menuPage != -1) {
                    return
                }
                VoiceUtils.openCamera(this, 1, 0, 1)
                EventReporter.reportEvent("YKQ_SheXiang")
            }
            "aa0110", "aa010f" -> {
            }
        }

    }

    /***
     * 打开悬浮窗权限设置页面
     */
    override fun call114Float() {
        // Opens the system overlay-permission screen for this app, built from "package:" followed
        // by packageName.
        LogManager.errorTagged(BaseActivity.TAG, "call114Float------------")
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)))
    }

    /**
     * 关闭本地唤醒
     */
    fun closeWakeUp() {
        // Turns local wake-up off only when audio is enabled, GlobalState.isFeatureDG is set,
        // wake-up is still open and the assistant is idle. It then stops speech and wake-up
        // logging, hides overlays, announces the change and posts "close_wakeup_img".
        if (VoiceUtils.isAudioEnabled(this)){
            //判断是否需要执行本地唤醒
            if (GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState== VOICE_STATE_WAKE_OFF){
                try {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(5)
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
                    // Set before the announcement. While it stays true, onResume and
                    // checkAudioState skip WakeUpManager.start.
                    GlobalState.isWakeUpClosed=true
                    closeDialogs("")
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true)
                    BusUtils.post("close_wakeup_img")
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 开启本地唤醒
     */
    fun openWakeUp() {
        // Reverses closeWakeUp, but only when audio is enabled, wake-up was closed and the
        // assistant is idle.
        if (VoiceUtils.isAudioEnabled(this)){
            //判断是否需要执行本地唤醒
            if (GlobalState.isWakeUpClosed&&GlobalState.voiceState== VOICE_STATE_WAKE_OFF){
                //打开语音 打开唤醒
                try {
                    closeDialogs("")
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(6)
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                    // Cleared before start is called, so other checks of isWakeUpClosed see
                    // wake-up as open.
                    GlobalState.isWakeUpClosed=false
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true)
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                    BusUtils.post("open_wakeup_img")
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Bus event "CALL_STATE_IDLE": re-runs the wake-up check when the phone becomes idle.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    fun callIdle() {
        checkAudioState()
    }

    /**
     * Returns the assistant to idle. It resumes music paused by a wake-up if speech is idle,
     * cancels the assistant, restarts wake-up and posts "closeAllDialog".
     */
    override fun weakUpClose() {
        LogManager.info(BaseActivity.TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause
                + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed)
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
        // voiceState was just set to WAKE_OFF, so the result depends on isPlayingToPause and both
        // speech counters. For example, a paused track with ttsSpeedStatus 0 and waitTtsSpeed 0
        // resumes, while a nonzero counter leaves it paused.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----")
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                    .play(1)
            GlobalState.isPlayingToPause = false
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(7)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(8)
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        VoiceUtils.resetVoice()
        // "closeAllDialog" is the tag closeAllDialog listens on while this activity is registered,
        // so the overlays are hidden through the bus.
        BusUtils.post("closeAllDialog", "")
    }

    /**
     * Captures the screen only while resumed, saves it, has the media scanner index the file and
     * records the path for sharing. If saving throws, sharePicPath keeps its previous value, but
     * speech is still stopped and the "enquire_tips" event is still posted.
     */
    fun screenshot() {
        LogManager.errorTagged(logTag, "截图POI")
        if (isResumed) {
            try {
                // The capture is kept in GlobalState.screenshotBitmap even if the save below
                // fails. A null capture skips everything after this line.
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this)
                if (GlobalState.screenshotBitmap != null) {
                    var fileStr: String? = null
                    try {
                        fileStr = MediaUtils2.saveBitmap("examplemap", GlobalState.screenshotBitmap)
                        val file = File(fileStr)
                        val uri = Uri.fromFile(file)
                        // The media-scan broadcast makes the saved file visible to other apps that
                        // read the media store.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = uri
                        sendBroadcast(intent)
                        Log.e(logTag, "截图保存地址 fileStr==$fileStr")
                        // The saved path is stored in GlobalState.sharePicPath.
                        GlobalState.sharePicPath = "$fileStr"
                    } catch (e: Exception) {
                    }

                    TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                    BusUtils.post("enquire_tips", 37)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * The MusicCallback methods from here to the end have empty bodies, so subscription,
     * album-list, radio, schedule and record results delivered to this activity are ignored.
     */
    override fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList) {
    }

    override fun getAlbumListSuccess(albumList: AlbumList) {
    }

    /**
     * Both getBatchTracksFail overloads do nothing, so this screen shows no message for these
     * failures.
     */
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

    /**
     * Listening records sent to this callback are dropped. This screen keeps no record list of its
     * own.
     */
    override fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>) {
    }

    override fun getProgramSuccess(programList: ProgramList) {
    }

    override fun getProvincesFail() {
    }

    override fun getProvincesSuccess(province: Province) {
    }

    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
    }

    override fun getRadiosSuccess(radioList: RadioList) {
    }

    /**
     * Failures and successes of recommendation requests have no visible effect on this screen.
     */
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

    /**
     * This overload with index, position and extension data is ignored. Only the single-argument
     * getTrackDetailSuccess fills the list.
     */
    override fun getTrackDetailSuccess(trackList: TrackList, index: Int, position: Int, ext: ExtensionBean) {
    }

    /**
     * Track lists delivered through this callback are not merged into soundBeans.
     */
    override fun getWyyTrackDetailSuccess(trackList: List<Track>, index: Int, position: Int, ext: ExtensionBean) {
    }

    /**
     * Recognised speech text passed here is not used by this activity.
     */
    override fun recordingContent(content: String?) {
    }

    override fun updateLocalAllMusicRecordSuccess() {
    }

    /**
     * Upload results for music and recommendation records have no effect here.
     */
    override fun uploadMusicRecordFail() {
    }

    override fun uploadMusicRecordSuccess() {
    }

    override fun uploadRecommendRecordFail() {
    }

    override fun uploadRecommendRecordSuccess() {
    }
}
