package com.alvevex.tmap.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendPresenter
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.base.LifecycleView
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.GroupMemberInfo
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.threestage.behavior.GaoDeBottomSheetBehavior
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.WechatUtils
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.SearchAddDialog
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
import com.alvevex.tmap.voice.view.VoiceAssistantNaviSetAddressView
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView

/**
 * Hosts the aimless-mode map, its bottom sheet and the voice-assistant views, and receives map,
 * navigation and presenter callbacks.
 */
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener,
    AMap.OnMyLocationChangeListener, LocationSource, AMapNaviListener, AimlessModeListener,
    ParallelRoadListener, com.amap.api.services.poisearch.c.a, IAdvView, IChatGroupView,
    IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener,
    SearchAddDialog.OnSearchAddListener {

    private var groupMemberInfo: GroupMemberInfo? = null
    private lateinit var friendPresenter: IFriendPresenter
    private lateinit var aMap: AMap
    private lateinit var bottom_sheet: ViewGroup
    private lateinit var myLocationStyle: MyLocationStyle
    private var selectedMarker: Marker? = null
    private var myLocationMarker: Marker? = null
    private var isMapLoaded = false
    private var isFirstLocation = false
    private val logTag = AimlessActivity::class.java.name
    private var marqueeList: MutableList<MarqueeContent> = ArrayList()
    private val chatMarkerTitle: String

    private lateinit var rxPermissions: RxPermissions
    private var homeView: VoiceAssistantHomeView? = null
    private var inputView: VoiceAssistantInputView? = null
    private var inputDestinationView: VoiceAssistantInputDestinationView? = null
    private var destinationSelectView: VoiceAssistantDestinationSelectView? = null

    private var contactsListView: VoiceAssistantContactsListView? = null
    private var contactsView: VoiceAssistantContactsView? = null

    private var musicListView: VoiceAssistantMusicListView? = null

    private var isResumed = false

    private var ptpListView: VoiceAssistantPTPListView? = null
    private var ptpView: VoiceAssistantPtpView? = null

    private var msgView: VoiceAssistantMsgView? = null
    private var msgListView: VoiceAssistantMsgListView? = null

    private var helpView: VoiceAssistantHelpView? = null

    private var shareListView: VoiceAssistantShareListView? = null
    private var shareView: VoiceAssistantShareView? = null

    private var groupView: VoiceAssistantGroupView? = null
    private var groupListView: VoiceAssistantGroupListView? = null

    private var changeView: VoiceAssistantChangeView? = null

    private var weChatView: VoiceAssistantWeChatView? = null

    private var recommendAddressView: VoiceAssistantRecommendAddressView? = null

    private var sendMessageView: VoiceAssistantSendMessageView? = null

    private var naviSetAddressView: VoiceAssistantNaviSetAddressView? = null

    private var isBottomSheetExpanded = false
    private var touchDownX = 0f
    private var touchUpX = 0f
    private var touchDownY = 0f
    private var touchUpY = 0f
    private var followMode = false

    private fun restoreBottomPanel(latLng: LatLng) {
        // The swap happens only when rl_sj_main is visible. Otherwise nothing changes, and latLng
        // is not read.
        if (findViewById<RelativeLayout>(R.id.rl_sj_main).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rl_sj_main).visibility = View.GONE
            findViewById<CoordinatorLayout>(R.id.cl_btm_main).visibility = View.VISIBLE
        }
    }

    // A tap toggles the bottom sheet; a drag switches the location style and shows the return button.
    private fun handleBottomSheetTouch(event: MotionEvent) {

        // Touches are handled only while cl_btm_main is visible. Otherwise down and up are both
        // ignored.
        if (findViewById<CoordinatorLayout>(R.id.cl_btm_main).visibility == View.VISIBLE) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchDownX = event.x
                touchDownY = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                touchUpX = event.x
                touchUpY = event.y
                // Any nonzero movement between down and up counts as a drag, with no tolerance.
                // Down at (100, 200) and up at (100.5, 200) gives a difference of 0.5, so it takes
                // the drag branch. Only an exactly unmoved touch toggles the sheet.
                if ((kotlin.math.abs(touchUpX - touchDownX) > 0) || (kotlin.math.abs(touchUpY - touchDownY) > 0)) {

                    followMode = true
                    myLocationStyle.myLocationType(4)
                    val map = findViewById<MapView>(R.id.mapView_aimless).map
                    // Changing myLocationStyle does not by itself change the map, so the style is
                    // applied again to the map from mapView_aimless.
                    map.setMyLocationStyle(myLocationStyle)
                    findViewById<ImageView>(R.id.img_aimless_return).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_aimless_return).setImageResource(R.mipmap.map_repos)
                } else {

                    // The flag flips before it is read, so the first tap expands the sheet: false
                    // becomes true, giving peekHeight 300 and state 6. The next tap collapses it
                    // with peekHeight 0 and state 4.
                    isBottomSheetExpanded = !isBottomSheetExpanded
                    val behavior = GaoDeBottomSheetBehavior.from(bottom_sheet)

                    if (!isBottomSheetExpanded) {
                        behavior.peekHeight = 0
                        behavior.state = 4
                    } else {
                        behavior.peekHeight = 300
                        behavior.state = 6
                    }
                }
                // The coordinates are zeroed after every up. If an up arrives without a down
                // recorded while the panel was visible, it is compared against (0, 0), so any
                // nonzero up position counts as a drag.
                touchDownX = 0f
                touchDownY = 0f
                touchUpX = 0f
                touchUpY = 0f

            }
        }
    }

    /**
     * Titles are compared ignoring case. Returning false leaves the marker's default click
     * handling to the map in every branch.
     */
    private fun handleMarkerClick(marker: Marker): Boolean {

        LogManager.errorTagged(logTag, "initMap ----onMarkerClick---" + marker.id)
        if (marker.title.equals(LOCATION_MARKER_FLAG, true)) {
            if (myLocationMarker != null) {
                myLocationMarker!!.setToTop()
            }
        } else if (NEARBY_LOCATION_MARKER_FLAG.equals(marker.title, true)) {

            LogManager.errorTagged(logTag, "initMap ----onMarkerClick---00000")
            val content = findContentByMarker(marker)
            // When no content matches the marker, no friend query is sent and groupMemberInfo
            // keeps its previous value.
            if (content != null) {
                LogManager.errorTagged(logTag, "initMap ----onMarkerClick---11111")
                // Each matching click replaces groupMemberInfo with a new object. The position is
                // taken from the marker, and the identity fields come from the matched content.
                groupMemberInfo = GroupMemberInfo()
                groupMemberInfo!!.avatar = content.avatar
                groupMemberInfo!!.id = content.userId
                groupMemberInfo!!.carBrandLogo = content.carBrandLogo
                LogManager.errorTagged(logTag, "initMap ----onMarkerClick---22222")
                groupMemberInfo!!.lat = marker.position.latitude
                groupMemberInfo!!.lng = marker.position.longitude
                LogManager.errorTagged(logTag, "initMap ----onMarkerClick---33333")

                friendPresenter.getFriendsInfoDataForQuery(content.userId, 1)
            }
        } else if (chatMarkerTitle.equals(marker.title, true)) {

            // The dialog opens only when a public chat matches the marker.
            val chat = findPublicChatByMarker(marker)
            if (findPublicChatByMarker(marker) != null) {

                showPublicChatDialog(chat!!)
            }
        }
        return false
    }

    fun playTestVideo() {
        LogManager.errorTagged(logTag, "PLAY_TEST_VIDEO")
        startActivity(
            Intent(
                this,
                VideoPlayAvtivity::class.java
            )
                .putExtra(
                    "url",
                    "https://media.example/video/preview.mp4"
                )
                .putExtra(
                    "title",
                    ""
                )
                .putExtra("type", 1)
        )
    }

    /**
     * Marker work is handed to a pool thread so the caller returns at once.
     */
    fun addMultiPoint(cooperationCompanyList: List<CooperationCompanyBean>) {
        try {
            // The try covers only submitting the task. Exceptions thrown inside the task are
            // caught by addMultiPoint2 itself.
            ThreadPoolManager.getInstance().execute {
                addMultiPoint2(
                    cooperationCompanyList
                )
            }
        } catch (e: Exception) {
            LogManager.info(
                logTag,
                "addMultiPoint--------err=$e"
            )
        }
    }

    /**
     * This runs on a ThreadPoolManager thread when called from addMultiPoint.
     */
    fun addMultiPoint2(cooperationCompanyList: List<CooperationCompanyBean>) {

        try {

            LogManager.info(
                logTag,
                "addMultiPoint---------cooperationCompanyList.size=" + cooperationCompanyList.size
            )
            aMap.setOnMarkerClickListener(this)
            var num = 0
            // A LinkedHashSet drops entries that are equal by CooperationCompanyBean's
            // equals/hashCode and keeps first-seen order. For example, [A, B, A] becomes [A, B].
            val linkedHashSet: LinkedHashSet<CooperationCompanyBean> = LinkedHashSet(
                cooperationCompanyList
            )
            val cooperationCompanyListQ = ArrayList(linkedHashSet)
            LogManager.info(logTag, "addMultiPoint--排重后个数剩=" + cooperationCompanyListQ.size)

            LogManager.info(logTag, "addMultiPoint----打点个数-------num=" + num)
        } catch (e: Exception) {
            LogManager.info(logTag, "addMultiPoint--------err=$e")
        }
    }

    private fun handleVoiceStatus() {
        if (!TextUtils.isEmpty(GlobalState.currentCity)) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                .notifyStateChanged(12, "")
            GlobalState.bufferSizeBytes = 36865
            // shareView is non-null only after initVoiceViews has run. Before that, this throws.
            shareView!!.refreshPageWitTTS(true, true)
        } else if (!TextUtils.isEmpty(GlobalState.currentPoiTypeCode)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 27)
        }
    }

    /**
     * Creates every voice-assistant view. This must precede bindViewLifecycle and any use of these
     * fields.
     */
    private fun initVoiceViews() {
        inputView = VoiceAssistantInputView(this)
        homeView = VoiceAssistantHomeView(this)
        inputDestinationView = VoiceAssistantInputDestinationView(this)
        destinationSelectView = VoiceAssistantDestinationSelectView(this)
        contactsListView = VoiceAssistantContactsListView(this)
        contactsView = VoiceAssistantContactsView(this)
        ptpListView = VoiceAssistantPTPListView(this)
        ptpView = VoiceAssistantPtpView(this)
        msgView = VoiceAssistantMsgView(this)
        msgListView = VoiceAssistantMsgListView(this)
        musicListView = VoiceAssistantMusicListView(this)
        helpView = VoiceAssistantHelpView(this)
        shareView = VoiceAssistantShareView(this)
        shareListView = VoiceAssistantShareListView(this)
        groupView = VoiceAssistantGroupView(this)
        groupListView = VoiceAssistantGroupListView(this)
        changeView = VoiceAssistantChangeView(this)
        weChatView = VoiceAssistantWeChatView(this)
        recommendAddressView = VoiceAssistantRecommendAddressView(this)
        sendMessageView = VoiceAssistantSendMessageView(this)
        naviSetAddressView = VoiceAssistantNaviSetAddressView(this)
    }

    /**
     * Each view is cast with `as LifecycleView?`, so a view not yet created passes as null, while
     * a non-LifecycleView would throw. initVoiceViews must run first for real views to be
     * registered.
     */
    private fun bindViewLifecycle() {
        ViewLifecycleManager.getInstance().register(
            this, homeView as LifecycleView?,
            inputView as LifecycleView?, inputDestinationView as LifecycleView?
            , destinationSelectView as LifecycleView?, contactsListView as LifecycleView?,
            contactsView as LifecycleView?,
            ptpListView as LifecycleView?, ptpView as LifecycleView?, msgView as LifecycleView?,
            msgListView as LifecycleView?, musicListView as LifecycleView?,
            helpView as LifecycleView?,
            shareView as LifecycleView?, shareListView as LifecycleView?,
            groupView as LifecycleView?, groupListView as LifecycleView?,
            changeView as LifecycleView?, weChatView as LifecycleView?,
            recommendAddressView as LifecycleView?, sendMessageView as LifecycleView?,
            naviSetAddressView as LifecycleView?
        )
        // Create is dispatched right after registration, so the views registered here receive it.
        ViewLifecycleManager.getInstance().dispatchCreate(this)
    }

    @SuppressLint("CheckResult")
    private fun requestRecordPermission() {
        // The request is skipped when the app is not in front or when the voice float view is
        // recording.
        if (!TMapApplication.isFrount) return
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return
        // The permission request and wake-up happen only while bufferSizeBytes is exactly 4096.
        // reportPoiEvent and handleVoiceStatus both move it to other values.
        if (GlobalState.bufferSizeBytes == 4096) {

            // requestEach emits one result per requested permission, so this subscriber runs once
            // for RECORD_AUDIO.
            rxPermissions.requestEach(
                Manifest.permission.RECORD_AUDIO
            )
                .subscribe { permission ->
                    when {
                        permission.granted -> {
                            LogManager.errorTagged(logTag, "${permission.name} is granted.")
                            // The music state is recorded before the wake-up event is posted, so
                            // the receiver can tell whether music was playing at wake-up.
                            if (MusicManager.getPlayerManager(TMapApplication.getAppContext())
                                    .isPlaying
                            ) {
                                GlobalState.isMusicPlayingOnWakeUp = true
                            }
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                            BusUtils.post("weakUp", "小言你好")

                        }

                        // A denial that still allows a rationale is only logged. The user sees
                        // nothing.
                        permission.shouldShowRequestPermissionRationale -> {

                            LogManager.errorTagged(
                                logTag,
                                "${permission.name} is denied. More info should be provided."
                            )
                        }

                        else -> {

                            LogManager.errorTagged(
                                logTag,
                                "${permission.name} is denied."
                            )

                            ToastUtils.b(
                                resources.getString
                                    (R.string.home_permission_refuse)
                            )
                            TtsManager.getInstance(TMapApplication.getAppContext())
                                .playWithId("请打开麦克风权限！", "audio_permission", false)
                        }
                    }
                }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogManager.errorTagged(logTag, "LifeCycle:AimlessActivity========onSaveInstanceState======")
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(logTag, "LifeCycle:AimlessActivity========onStart======")
        // Start is forwarded to the views registered in bindViewLifecycle.
        ViewLifecycleManager.getInstance().dispatchStart(this)
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(logTag, "LifeCycle:AimlessActivity========onResume======")
        // The resumed flags are set before dealResume and reportPoiEvent run.
        GlobalState.isAimlessResumed = true
        isResumed = true

            // The exception icon is shown when voiceEngineState is 2, or when it is 1 and the
            // network is available. Every other state shows the animated GIF.
            if (GlobalState.voiceEngineState == 2 || (GlobalState.voiceEngineState == 1 && GlobalState.isNetworkAvailable)) {
                Glide.with(this).load(R.drawable.ic_voice_exception).into(findViewById<ImageView>(R.id.img_aimless_yan))
            } else {
                Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into
                    (findViewById<ImageView>(R.id.img_aimless_yan))
            }

        // MapView needs the activity's lifecycle forwarded to it, so it is resumed here along with
        // the activity.
        findViewById<MapView>(R.id.mapView_aimless).onResume()

        dealResume()
        reportPoiEvent()
        updateBleIcon()
    }

    private fun reportPoiEvent() {
        // All four conditions must hold: both POI flags set, a non-empty fallback nickname, and
        // bufferSizeBytes at 4096.
        if (GlobalState.poiIntentPending && GlobalState.poiIntentReady
            && !TextUtils.isEmpty(WechatUtils.fallbackNickname)
            && GlobalState.bufferSizeBytes == 4096
        ) {
            // bufferSizeBytes is moved off 4096 and both POI flags are cleared before dispatching.
            // A later onResume then fails the guard and does not send the same intent twice.
            // requestRecordPermission also stops proceeding while the value is 4097.
            GlobalState.bufferSizeBytes = 4097
            GlobalState.poiIntentPending = false
            GlobalState.poiIntentReady = false
            XfyVoiceManager.getInstance(TMapApplication.getAppContext())
                .dealIntentSimple(
                    "map", "POI", "user_poi", "", WechatUtils.fallbackNickname
                )
        }
    }

}
