/*
 * Shows businesses loaded from YueTestApi as custom markers on the map. Tapping a marker sets info
 * and fills a card whose buttons save the place, book or cancel, navigate, or open a WeChat send
 * dialog. Booking replies and the exhibition methods write queue numbers back into businessList
 * and, when the business is the selected one, into the card. The screen also hosts the voice
 * assistant pages: BusUtils events, delivered between onResume and onStop, and remote-key orders
 * in homeOpenDialog read or change GlobalState.voiceState, and closeDialogEvent hides all pages
 * but the one for that state. The MapView and the pages registered with ViewLifecycleManager
 * receive the activity's lifecycle callbacks.
 */
package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.amap.api.navi.model.NaviLatLng
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.AddressApi2
import com.alvevex.tmap.api2.YueTestApi
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.base.LifecycleView
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.BusinessTestBean
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.TmapBusinessBean
import com.alvevex.tmap.bean.YueSuccessBean
import com.alvevex.tmap.bean.YueTestBean
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.service.MQTT.AliMqttMsgService
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.NetworkUtils2
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.utils.WechatUtils
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTip
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop
import com.alvevex.tmap.view.activity.wechat.WechatPerOpen
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.voice.VoiceAssistantManager
import com.alvevex.tmap.voice.WakeUpManager
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.VoiceAssistantCallView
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
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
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
 * Map screen that shows businesses as markers, with a card for booking, saving, navigation and
 * sharing, and that hosts the voice assistant pages driven by GlobalState.voiceState.
 */
class ShopRevealTestActivity : BaseActivity(), AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    /**
     * Map taken from R.id.mMapView in initViews. The marker-click and touch listeners are attached
     * to it, while addMarker and addLocationMarker look up the map through findViewById again.
     */
    private lateinit var aMap: AMap
    private var cameraZoom = 0f
    private var cameraTilt = 0f
    /**
     * Business whose card is shown. It is assigned only in getClickMarkerInfo, to an element of
     * businessList, so both share one object. The card buttons, reservationTable and the
     * exhibition methods read it, which requires a business marker to have been tapped first.
     */
    private lateinit var info: BusinessTestBean
    /**
     * Voice assistant pages. The ones assigned in initVoiceViews are registered in
     * bindViewLifecycle and are shown or hidden through refreshPage, refreshPageState,
     * refreshHomePage or refreshPageWitTTS by closeDialogEvent and the close methods.
     */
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
    private lateinit var helpView: VoiceAssistantHelpView
    private lateinit var shareListView: VoiceAssistantShareListView
    private lateinit var shareView: VoiceAssistantShareView
    private lateinit var groupView: VoiceAssistantGroupView
    private lateinit var groupListView: VoiceAssistantGroupListView
    private lateinit var changeView: VoiceAssistantChangeView
    private lateinit var wechatView: VoiceAssistantWeChatView
    private lateinit var callView: VoiceAssistantCallView
    private lateinit var naviSetAddressView: VoiceAssistantNaviSetAddressView
    private lateinit var recommendAddressView: VoiceAssistantRecommendAddressView
    private lateinit var sendMessageView: VoiceAssistantSendMessageView
    /**
     * Assigned anew in checkRecordPermission each time its rationale branch runs, and read only
     * there.
     */
    private lateinit var rxPermissions: RxPermissions

    /**
     * Navigation points for startNavi. startNaviLatLng is assigned only when the device position
     * has both coordinates above zero, so it can stay unassigned, which startNavi checks with
     * isInitialized.
     */
    private lateinit var endNaviLatLng: NaviLatLng
    private lateinit var startNaviLatLng: NaviLatLng
    /**
     * 今日优惠数据
     */
    private var businessList:MutableList<BusinessTestBean> = mutableListOf()
    //记录标记点marker
    private var markerList:MutableList<Marker> = mutableListOf()
    //记录标记点marker
    private val markerById:MutableMap<Int,Marker> = mutableMapOf()

    /**
     * Order matters here. The MapView gets onCreate with the saved state before initViews reads
     * its map. The map is set up before getAll's reply adds business markers. initVoiceViews must
     * assign every page before bindViewLifecycle reads them, because reading an unassigned
     * lateinit field throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_shop_reveal)
        super.onCreate(savedInstanceState)
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)
        // Stays true until onDestroy resets it.
        GlobalState.isShopRevealOpen = true
        initViews()
        getAll()
        AliMqttMsgService.noOp()
        AliMqttMsgService.doNothing()
        initVoiceViews()
        bindViewLifecycle()
    }

    /**
     * Runs once, from onCreate, with this activity as the context of every page. bindViewLifecycle
     * and every bus handler that refreshes a page depend on these assignments.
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
        wechatView = VoiceAssistantWeChatView(this)
        recommendAddressView = VoiceAssistantRecommendAddressView(this)
        sendMessageView = VoiceAssistantSendMessageView(this)
    }

    private fun bindViewLifecycle() {
        // Registers the twenty pages under this activity, then dispatches create so each page gets
        // it before the onStart dispatch. Each cast throws ClassCastException if a page type does
        // not implement LifecycleView.
        ViewLifecycleManager.getInstance().register(
            this,
            homeView as LifecycleView,inputView as LifecycleView, inputDestinationView as LifecycleView, destinationSelectView as LifecycleView,
            contactsListView as LifecycleView, contactsView as LifecycleView, ptpListView as LifecycleView, ptpView as LifecycleView,
            msgView as LifecycleView, msgListView as LifecycleView, musicListView as LifecycleView, helpView as LifecycleView,
            shareView as LifecycleView, shareListView as LifecycleView, groupView as LifecycleView, groupListView as LifecycleView,
            changeView as LifecycleView, wechatView as LifecycleView, recommendAddressView as LifecycleView, sendMessageView as LifecycleView
        )
        ViewLifecycleManager.getInstance().dispatchCreate(this)
    }

    /**
     * 打开摄像头应用
     */
    @BusUtils.Bus(tag = "openCamera")
    fun openCamera(result: String) {
        // Bus handler for the openCamera tag; the string payload selects the camera mode in
        // applyCameraMode.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>$result")
        applyCameraMode(result)
    }

    /**
     * Only the exact string "0" maps to a first openCamera argument of 0; any other value, for
     * example "1" or "", maps to 1. Both calls pass 0 as the last argument, while the remote-key
     * orders in homeOpenDialog pass 1.
     */
    private fun applyCameraMode(cameraType: String) {
        if (cameraType == "0") {
            VoiceUtils.openCamera(this, 0, 0, 0)
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0)
        }
    }

    /**
     * Bus handler that brings the visible voice page in line with GlobalState.voiceState. Most
     * listed states hide every other page with false and then show their own page last with true.
     * Example: VOICE_STATE_TEL_LIST or VOICE_STATE_TEL_LIST_ZERO shows contactsListView.
     * VOICE_STATE_WAKE_OFF is not listed, so it falls to the else branch.
     */
    @BusUtils.Bus(tag = "closeDialog")
    fun closeDialogEvent(isShow: Boolean) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState)
        // Show only the voice page that belongs to the current voice state
        when (GlobalState.voiceState) {
            // Assistant awake with no task selected: the home page is shown after the other
            // nineteen pages are hidden.
            VOICE_STATE_WAKE_ON -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                // In the hiding branches contactsView is hidden through refreshPageWitTTS with
                // both flags false, while closeDialogs hides it with plain refreshPage.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                homeView.refreshHomePage(true)

            }
            // The navigation state shows inputDestinationView, which, like inputView, is driven
            // through refreshPageState rather than refreshPage.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                inputDestinationView.refreshPageState(true)
            }
            // Both POI list states share destinationSelectView.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                destinationSelectView.refreshPage(true)
            }
            // The recommended-address state shows recommendAddressView.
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
                wechatView.refreshPage(false)
                changeView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(true)
            }
            // The telephone main state shows contactsView with the first flag true and the second
            // flag false.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                contactsView.refreshPageWitTTS(true, false)
            }
            // Both telephone list states show contactsListView.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                contactsListView.refreshPage(true)
            }
            // The PTP main state and the PTP list states map to different pages: ptpView here,
            // ptpListView below.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpView.refreshPage(true)
            }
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_TALK -> {

            }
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
                wechatView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(false)
            }
            // Both VMSG list states show msgListView; msgView is not shown by any branch.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                msgListView.refreshPage(true)
            }
            // The share main state shows shareView, and the share list states below show
            // shareListView.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                shareView.refreshPage(true)
            }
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                shareListView.refreshPage(true)
            }
            // Both music list states share musicListView.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                musicListView.refreshPage(true)
            }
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                helpView.refreshPage(true)
            }
            // The group main state shows groupView, while VOICE_STATE_GROUP_LIST below shows
            // groupListView.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupView.refreshPage(true)
            }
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupListView.refreshPage(true)
            }
            // The change main state and the change list state both show changeView.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                changeView.refreshPage(true)
            }
            // The state matched by the literal 61953 shows sendMessageView through
            // refreshPageWitTTS(true, true). It is the only call in this method that passes true
            // as the second flag.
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
                wechatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPageWitTTS(true, true)
            }
            else -> {
                // Every state not listed, including VOICE_STATE_WAKE_OFF, hides all pages. Unlike
                // closeAllDialog, this path does not reset voice, stop TTS or restart wake-up.
                closeDialogs("")
            }
        }
    }

    // Hide the home voice page
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    fun closeHomeVoiceDialog() {
        // Only homeView changes; GlobalState.voiceState and the other pages keep their current
        // values.
        homeView.refreshHomePage(false)
    }

    //关闭所有的弹窗
    @BusUtils.Bus(tag = "closeAllDialog")
    fun closeAllDialog() {
        // Full close: resets voice through VoiceUtils, cancels the assistant, stops speech,
        // restarts wake-up listening, then hides every page. It never changes
        // GlobalState.voiceState, so callers such as homeOpenDialog set VOICE_STATE_WAKE_OFF
        // themselves afterwards.
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(18)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    //关闭所有的弹窗
    fun closeDialogs(result: String?) {
        // Hides all twenty pages without touching the voice engines or GlobalState.
        // closeAllDialog, closeDialogsNoWeak and the else branch of closeDialogEvent rely on it.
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
        //改变帮助页面为false
        helpView.refreshPage(false)
        shareView.refreshPage(false)
        shareListView.refreshPage(false)
        groupView.refreshPage(false)
        groupListView.refreshPage(false)
        changeView.refreshPage(false)
        wechatView.refreshPage(false)
        sendMessageView.refreshPage(false)
        recommendAddressView.refreshPage(false)
    }

    //关闭所有弹窗添加对蓝牙弹窗的处理
    @BusUtils.Bus(tag = "closeAllDialogBle")
    fun closeAllDialogBle() {
        // Bluetooth counterpart of closeAllDialog: the same steps in the same order, but with
        // resetVoiceBle and closeDialogsBle.
        VoiceUtils.resetVoiceBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(19)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogsBle("")
    }

    //关闭所有的弹窗(修改蓝牙弹窗的关闭处理)
    fun closeDialogsBle(result: String?) {
        // Hides the same twenty pages as closeDialogs; the log line also records the current
        // voiceState.
        LogManager.errorTagged(BaseActivity.TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449")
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
            //改变帮助页面为false
            helpView.refreshPage(false)
            shareView.refreshPage(false)
            shareListView.refreshPage(false)
            groupView.refreshPage(false)
            groupListView.refreshPage(false)
            changeView.refreshPage(false)
            wechatView.refreshPage(false)
            recommendAddressView.refreshPage(false)
            sendMessageView.refreshPage(false)
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    fun closeDialogsNoWeak(result: String?) {
        // Same steps as closeAllDialog apart from the value passed to cancel, reached through the
        // closeAllDialog_no_weak bus tag.
        LogManager.errorTagged(BaseActivity.TAG, "closeDialogs Home=========================")
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(20)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    override fun homeOpenDialog(order: String) {
        // Handles remote-key order codes given as strings. Each branch returns early when one of
        // its gates fails. Orders not listed, and the three listed at the end, do nothing.
        LogUtils.i("GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState)
        // Orders that arrive while the app is not in the foreground are dropped before any state
        // is read.
        if(!TMapApplication.isFrount){
            return
        }

        when (order) {
            // Remote key: wake up the voice assistant or close the open voice page
            "aa010c", "cc010a" -> {
                // The key is refused while busyState is anything other than -1, or while the voice
                // message float view is recording.
                if (GlobalState.busyState != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // Without RECORD_AUDIO the key only calls getRecordAudioPermission and stops, so
                // the user must press again. The call to checkRecordPermission below therefore
                // runs with the permission already granted.
                if (ActivityCompat.checkSelfPermission(this@ShopRevealTestActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    getRecordAudioPermission()
                    return
                }
                // Toggle: with the assistant off, the key wakes it through checkRecordPermission.
                // For any other state it closes every page, sets VOICE_STATE_WAKE_OFF and posts
                // try_to_play_music.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing")
                    checkRecordPermission()
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE || GlobalState.voiceState == VOICE_STATE_SHARE_LIST || GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_TALK_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        closeAllDialog()
                        // closeAllDialog leaves voiceState alone, so it is set to off here, after
                        // the pages are hidden.
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                        BusUtils.post("try_to_play_music")
                    } else {
                        closeAllDialog()
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                        BusUtils.post("try_to_play_music")
                    }
                }
            }

            "aa010a" -> {
                // The two music posts run on every press of this key. The close steps run only if
                // the assistant is active, and they also clear the pending share picture and video
                // paths.
                BusUtils.post("show_music_float_ble")
                BusUtils.post("show_music_finish")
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
                // Unlike aa030b, this order is also refused while voice is blocked or a voice
                // message is recording.
                if (GlobalState.busyState != -1) {
                    return
                }
                if (GlobalState.isVoiceBlocked) {
                    return
                }
                LogUtils.i("GXW -> homeOpenDialog  4444 ->\$order")
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // Passes 0 as the first openCamera argument where aa030b passes 1; both orders
                // pass 1 as the last argument.
                VoiceUtils.openCamera(this@ShopRevealTestActivity, 0, 0, 1)
            }

            "aa030b" -> {
                // busyState is the only gate for this order.
                if (GlobalState.busyState != -1) {
                    return
                }
                VoiceUtils.openCamera(this@ShopRevealTestActivity, 1, 0, 1)
                EventReporter.reportEvent("YKQ_SheXiang")
            }

            "aa010e" -> {
                // These two orders start a new voice flow. They are accepted only from
                // VOICE_STATE_WAKE_OFF or VOICE_STATE_WAKE_ON, and only while
                // TalkieLocationManager.isPhoneCallActive is false.
                if (GlobalState.busyState != -1) {
                    return
                }
                if (GlobalState.isVoiceBlocked) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.i("GXW -> homeOpenDialog  6666 ->\$order")
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) {
                    return
                }
                if (TalkieLocationManager.isPhoneCallActive || TalkieLocationManager.isPhoneCallActive) {
                    return
                }
                // Notifies BroadcastStateManager with the code 12 before closing the pages. The
                // pages are closed before openPTP is posted, so the hide pass runs before the
                // handler of that event does.
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "")
                LogUtils.i("GXW -> homeOpenDialog  6666 ->====================")
                closeAllDialog()
                BusUtils.post("openPTP", "")
                EventReporter.reportEvent("YKQ_BoYuYin")
            }

            "aa030e" -> {
                if (GlobalState.busyState != -1) {
                    return
                }
                if (GlobalState.isVoiceBlocked) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.i("GXW -> homeOpenDialog  5555 ->\$order")
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) {
                    return
                }
                if (TalkieLocationManager.isPhoneCallActive || TalkieLocationManager.isPhoneCallActive) {
                    return
                }
                // Same order of steps as aa010e, except that the final post is openTel with the
                // payload true.
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "")
                closeAllDialog()
                BusUtils.post("openTel", true)
                EventReporter.reportEvent("YKQ_BoDian")
            }

            "aa0110", "aa010d", "aa010f" -> {
            }
        }
    }


    /**
     * 检测录音权限
     */
    private fun checkRecordPermission() {
        // Returns at once when the app is not in the foreground.
        if(!TMapApplication.isFrount){
            return
        }
        // If the assistant is already active, this call closes it instead of waking it.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog()
        } else {
            // Without RECORD_AUDIO the path depends on shouldShowRequestPermissionRationale.
            // Android returns false for it both before the first request and after the user chose
            // not to be asked again.
            if (ActivityCompat.checkSelfPermission(this@ShopRevealTestActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this@ShopRevealTestActivity, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = RxPermissions(this@ShopRevealTestActivity)
                    // requestEach emits one Permission for RECORD_AUDIO and then completes.
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(object : Observer<Permission> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(permission: Permission) {
                                // Granted: wakes the assistant with the same weakUp post and text
                                // as the branch that already had the permission.
                                if (permission.granted) {
                                    // `permission.name` is granted !
                                    LogUtils.i(permission.name + " is granted.")
                                    if (GlobalState.needRestartWakeUp) {
                                        GlobalState.needRestartWakeUp = false
                                    }
                                    // Records that music was paused for the assistant, so
                                    // weakUpClose and dealWechatReplay can resume it later.
                                    if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                                            .isPlaying()
                                    ) {
                                        //如果正在播放音乐
                                        GlobalState.isPlayingToPause = true
                                    }
                                    // Records the wake event through BuriedPointDao before posting
                                    // weakUp.
                                    BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                                    BusUtils.post("weakUp", "小言你好")
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Denied permission with ask never again
                                    // Need to go to the settings
                                    LogUtils.i(permission.name + " is denied. More info should be provided.")
                                } else {
                                    // Denied permission without ask never again
                                    LogUtils.i(permission.name + " is denied.")
                                    // Denied: the only feedback is a short toast with the
                                    // home_permission_refuse string.
                                    ToastUtils.showShort(this@ShopRevealTestActivity.getResources().getString(R.string.home_permission_refuse))
                                }
                            }

                            override fun onError(e: Throwable) {}
                            override fun onComplete() {
                                // After the single emission, the permission is checked again; if
                                // it is still missing, alertVoiceDialog prompts the user.
                                if (ActivityCompat.checkSelfPermission(
                                        this@ShopRevealTestActivity,
                                        Manifest.permission.RECORD_AUDIO
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) { //还是没有权限，提示开启
                                    alertVoiceDialog()
                                }
                            }
                        })
                } else {
                    // When no rationale is due, alertVoiceDialog is shown directly, without a
                    // system permission request.
                    alertVoiceDialog()
                }
            } else {
                //注意，退出还要去启动唤醒,准备唤醒
                if (GlobalState.needRestartWakeUp) {
                    GlobalState.needRestartWakeUp = false
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                }
                // Posts the same weakUp event and text as the granted branch of the permission
                // request.
                BusUtils.post("weakUp", "小言你好")
            }
        }
    }

    override fun call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------")
        // Opens the system screen where the user allows drawing over other apps; the package: URI
        // limits it to this app's entry.
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())))
    }

    override fun weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed)
        // voiceState is set to off first, so the condition below depends only on the music and TTS
        // flags. Music resumes only if it was paused for the assistant and no TTS is speaking or
        // waiting, and isPlayingToPause is then cleared.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----")
            //如果没有tts相关的播报，才可以播放音乐
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(10)
            GlobalState.isPlayingToPause = false
        }
        // Cancels the assistant, stops speech, restarts wake-up, resets voice and posts the
        // closeAllDialog bus event. This activity's closeAllDialog handler also listens for that
        // event while registered.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(21)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        VoiceUtils.resetVoice()
        BusUtils.post("closeAllDialog","")
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG, "LifeCycle:RecorderManageActivity========onStart======")
        // Forwarded to the registered voice pages after the superclass start.
        ViewLifecycleManager.getInstance().dispatchStart(this)
    }
    override fun onPause() {
        super.onPause()
        // The MapView must receive onPause, paired with the onResume call in onResume.
        findViewById<MapView>(R.id.mMapView).onPause()
        ViewLifecycleManager.getInstance().dispatchPause(this)
        LogManager.errorTagged(TAG, "LifeCycle:RecorderManageActivity========onPause======")
        // Leaving the screen silences speech, stops wake-up logging and cancels any running
        // assistant session. The bus registration stays active until onStop, so handlers can still
        // run while paused.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(22)
    }
    override fun onStop() {
        super.onStop()
        // Pages get stop before the bus is unregistered. From here on, no bus handler in this
        // class runs until onResume registers again.
        ViewLifecycleManager.getInstance().dispatchStop(this)
        LogManager.errorTagged(TAG, "LifeCycle:RecorderManageActivity========onStop======")
        // This pairs with the BusUtils.register(this) call in onResume.
        BusUtils.unregister(this);
    }

    /* ================================================================== 以下为页面初始化方法 ==================================================================  */

    fun initViews() {
        // Called once, from onCreate, before any business data arrives.
        aMap = findViewById<MapView>(R.id.mMapView).map
        aMap.uiSettings.isZoomControlsEnabled = false
        //地图点击事件
        aMap.setOnMarkerClickListener(this)
        // Any touch on the map surface hides the business card.
        aMap.setOnMapTouchListener({ event ->
            findViewById<LinearLayout>(R.id.ll_business_temp).visibility = View.GONE
        })
        // A fixed point, not the device position, gets the view_marker_zhanhui marker, and the
        // camera centres on it at zoom 15. This marker has no snippet, so onMarkerClick ignores
        // it.
        addLocationMarker(45.754788,126.701090)
        findViewById<MapView>(R.id.mMapView).map.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(45.754788,126.701090),15.toFloat()
            ))
        // Consume clicks on the business card so they do not reach the map
        findViewById<LinearLayout>(R.id.ll_business_temp).setOnClickListener {
        }
        // Returns the camera to the same fixed point and zoom used at start-up, not to the device
        // position.
        findViewById<ImageView>(R.id.img_aimless_return2).setOnClickListener{
            findViewById<MapView>(R.id.mMapView).getMap().moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(45.754788,126.701090),15.toFloat()
                ))
        }
        // Saves the selected business as an address with category Other and tagId 0.
        // info.coordinate is read as "lng,lat", so index 1 feeds latitude and index 0 longitude,
        // each passed through NaviLauncher.convertCoordinate. Example: "126.7,45.75" gives lat
        // from 45.75 and lng from 126.7.
        findViewById<LinearLayout>(R.id.ll_sc).setOnClickListener{
            var abn = AddressBeanNew()
            abn.category = "Other"
            var coordinateS = info.coordinate.split(",")
            var lat = NaviLauncher.convertCoordinate(coordinateS[1].toDouble())
            var lng = NaviLauncher.convertCoordinate(coordinateS[0].toDouble())
            abn.description = info.address
            abn.latitude = lat
            abn.longitude = lng
            abn.name = info.name
            abn.tagId = 0
            // The log prints the device's current address and position, not the business being
            // saved.
            LogManager.error("收藏位置=="+ TalkieLocationManager.address+" "+TalkieLocationManager.latitude+" "+TalkieLocationManager.longitude)
            // Both failure callbacks show the same toast. On success a toast appears only when the
            // reply code equals AppConfig.successCode ignoring case; any other code shows nothing.
            AddressApi2.addAddress(abn, LoginGuardSubscriber(object :ResultCallback{
                override fun onFault(errorMsg: String) {
                    ToastUtil.showToast("收藏失败")
                }

                override fun onError(errorCode: Int) {
                    ToastUtil.showToast("收藏失败")
                }

                override fun onSuccess(result: String) {
                    var data = JsonUtils.fromJson(result,MyResult::class.java)
                    if(data.code.equals(AppConfig.successCode, true)){
                        ToastUtil.showToast("收藏成功")
                    }
                }

            }))
        }
        findViewById<TextView>(R.id.tv_yuyue).setOnClickListener{
            // The button label selects the action: exactly "预约" books through reservationTable,
            // and any other text, such as "已预约", cancels. Cancelling needs info.id and info.name
            // to be non-null, because !! throws otherwise.
            if(findViewById<TextView>(R.id.tv_yuyue).text=="预约"){
                reservationTable()
            }else{
                var id = info.id!!
                var name = info.name!!
                cancelBooking(id,name)
            }

        }
        findViewById<RelativeLayout>(R.id.rl_navi).setOnClickListener{
            // Requests the location permissions, then builds a two-entry route. The device
            // position is the start entry ("我的位置") and the selected business is the end entry.
            RxPermissions(this@ShopRevealTestActivity)
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(granted: Boolean) {
                        BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
                        val infos = mutableListOf<SearchAddNewBean>()
                        infos.add(
                            SearchAddNewBean(
                                "我的位置",
                                "我的位置",
                                TalkieLocationManager.latitude,
                                TalkieLocationManager.longitude,
                                "",
                                0,
                                false,
                                "输入起点",
                                true,
                                false
                            )
                        )
                        // Reads the business coordinate as lng,lat, matching addMarker: lanlng[1]
                        // is latitude and lanlng[0] is longitude.
                        val lanlng = info.coordinate.split(",")
                        infos.add(
                            SearchAddNewBean(
                                info.name,
                                info.address,
                                lanlng[1].toDouble(),
                                lanlng[0].toDouble(),
                                "",
                                2,
                                false,
                                "输入终点",
                                true,
                                false
                            )
                        )
                        // startNavi reads only the last entry, the business, and takes the start
                        // point from TalkieLocationManager; type 0 is passed through to
                        // NaviLauncher.launch.
                        startNavi(RouteBean(infos, ""), 0)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {}
                })
        }
        findViewById<LinearLayout>(R.id.ll_wx_chat).setOnClickListener{
            // Both paths first post closeDialogAsr and dismiss loading. If
            // NetworkUtils2.isPermissionGranted is false, the WechatPerOpen screen opens instead
            // of the send dialog.
            if (!NetworkUtils2.isPermissionGranted(TMapApplication.getAppContext())) {
                BusUtils.post("closeDialogAsr")
                VoiceUtils.dismissLoading()
                val intent = Intent(TMapApplication.getAppContext(), WechatPerOpen::class.java)
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                TMapApplication.getAppContext().startActivity(intent)
            } else {
                BusUtils.post("closeDialogAsr")
                VoiceUtils.dismissLoading()
                // Fills the GlobalState fields read by the WeChat send flow: the card's business
                // name, send type 2 and a fixed group name, copied into searchText, lastWxName and
                // groupWholeName. onDestroy clears shopName again.
                GlobalState.shopName = findViewById<TextView>(R.id.tv_name).text.toString()
                GlobalState.wechatSendType = 2
                GlobalState.activeSendWxName ="示例商户群"
                WechatUtils.searchText = GlobalState.activeSendWxName
                GlobalState.lastWxName = GlobalState.activeSendWxName
                GlobalState.groupWholeName = GlobalState.activeSendWxName

                LogManager.errorTagged(TAG, "activeSendtWxName==" + GlobalState.activeSendWxName+" "+WechatUtils.searchText)
                // The dialog receives the same group name as wechatItem, together with type 1.
                val intent = Intent(TMapApplication.getAppContext(), WechatDialogSendTip::class.java)
                intent.putExtra("wechatItem", GlobalState.activeSendWxName)
                intent.putExtra("type", 1)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                TMapApplication.getAppContext().startActivity(intent)
            }
        }
        findViewById<ImageView>(R.id.img_aimless_back).setOnClickListener{
            finish()
        }
    }
    /**
     * Computes the straight-line distance from the device position, as known when the reply
     * arrives, to the business. Above 1000 m it is formatted in km with at most two decimals and
     * parsed back to Double. Examples: 1234.5 m gives 1.2345, then "1.23", then "1.23km"; 2000 m
     * gives "2", then "2.0km". At 1000 m or below the metres are truncated: 850.7 gives "850m".
     */
    fun addMarkerInfo(youhuibean: BusinessTestBean){
        val coordinates = youhuibean.coordinate
        val coordinateS = coordinates.split(",")
        // The coordinate string is "lng,lat", so index 1 is the latitude.
        val latLng = LatLng(coordinateS[1].toDouble(),coordinateS[0].toDouble())
        val distance = AMapUtils.calculateLineDistance(LatLng(TalkieLocationManager.latitude,
            TalkieLocationManager.longitude
        ), latLng)

        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
        if(distance>1000f){
            val km =  df.format(distance.toDouble()/1000)
            addMarker(youhuibean,"${km.toDouble()}km")
        }else{
            addMarker(youhuibean,"${distance.toInt()}m")
        }
    }
    /**
     * Starts navigation to the last route entry; earlier entries are not read. Any exception, such
     * as last() on an empty list, is caught, and the call then ends without effect.
     */
    private fun startNavi(bean: RouteBean, type: Int) {
        try {
            val item = bean.searchAddNewBeanList.last()
            val endPoi = Poi(item.title, LatLng(item.lat, item.lng), "")
            // The device position is used only when both coordinates are above zero. Otherwise
            // startNaviLatLng keeps any earlier value, and if none was ever set the method returns
            // below without launching.
            if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                startNaviLatLng = NaviLatLng(
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude
                )
            }
            endNaviLatLng = NaviLatLng(item.lat, item.lng)
            // Without a known start position navigation cannot start
            if (!::startNaviLatLng.isInitialized) {
                return
            }
            // The destination title is stored in GlobalState.navDestinationName only once a start
            // point exists.
            GlobalState.navDestinationName = item.title
            val endpoi = item.title
            // endPoi carries the title and the end position with an empty id; the null and
            // empty-string arguments are passed unchanged.
            NaviLauncher.launch(endpoi, startNaviLatLng, endNaviLatLng, null, endPoi, this, type, "")
        } catch (e: Exception) {
        }
    }
    /**
     * Adds a non-draggable marker drawn from the view_marker_zhanhui layout. It has no title or
     * snippet and is not kept in markerList.
     */
    fun addLocationMarker(lat: Double,lng: Double) {
        val marketOptions = MarkerOptions()
        marketOptions.position(LatLng(lat, lng))
        marketOptions.draggable(false)
        marketOptions.icon(
            BitmapDescriptorFactory
                .fromView(
                    LayoutInflater
                        .from(this)
                        .inflate(R.layout.view_marker_zhanhui, null)
                )
        )
        findViewById<MapView>(R.id.mMapView).map.addMarker(marketOptions)
    }
    /**
     * 添加一个Marker
     */
    fun addMarker(info:BusinessTestBean,distance: String) {

        // Builds one business marker whose icon is a rendered view with the name, the activity
        // text and a type badge. The title is the business name and the snippet is "附近商家", which
        // onMarkerClick and getClickMarkerInfo use to find the business.
        val markerOptions = MarkerOptions()
        val coordinates = info.coordinate
        val coordinateS = coordinates.split(",")
        // info.coordinate must be "lng,lat". A string without a comma throws
        // IndexOutOfBoundsException, and a non-number throws NumberFormatException; neither is
        // caught here or in getAll's callback.
        markerOptions.position(
            LatLng(
                coordinateS[1].toDouble(),
                coordinateS[0].toDouble()
            )
        )
        markerOptions.title(info.name).snippet("附近商家")
        markerOptions.draggable(false)
        val marketView = LayoutInflater.from(this).inflate(R.layout.view_marker_info_address, null)
        val tvName = marketView.findViewById<TextView>(R.id.tv_name)
        val tvFl = marketView.findViewById<TextView>(R.id.tv_fl)
        val tvYh = marketView.findViewById<TextView>(R.id.tv_yh)

        val imgLImg = marketView.findViewById<ImageView>(R.id.iv_l_img)
        val tvType = marketView.findViewById<TextView>(R.id.tv_ic)
        tvName.text = info.name
        tvYh.text = info.activity

            // Only the four type values 吃, 住, 玩 and 加油 set the badge text and icon; any other type
            // keeps the layout's defaults.
            if(info.type=="吃"){
                tvType.text = "吃"
                imgLImg.setImageResource(R.drawable.ic_shop_chi)
            }else if(info.type=="住"){
                tvType.text = "住"
                imgLImg.setImageResource(R.drawable.ic_shop_zhu)

            }else if(info.type=="玩"){
                tvType.text = "玩"
                imgLImg.setImageResource(R.drawable.ic_shop_wan)

            }else if(info.type=="加油"){
                tvType.text = "加油"
                imgLImg.setImageResource(R.drawable.ic_shop_jiayou)
            }

        // The info window is turned off and the marker lies flat on the map. fromView turns the
        // view into a bitmap once, so later changes to the business do not change the icon.
        markerOptions.infoWindowEnable(false)
        markerOptions.isFlat = true
        markerOptions.icon(  BitmapDescriptorFactory
            .fromView(marketView))
        val marker = findViewById<MapView>(R.id.mMapView).map.addMarker(markerOptions)
        // markerList collects every business marker added here.
        markerList.add(marker)

    }

    /**
     * Loads all businesses once from YueTestApi. Failures are ignored, which leaves the map with
     * only the fixed location marker.
     */
    fun getAll(){
        YueTestApi.getBusinessInfoAll(LoginGuardSubscriber(object : ResultCallback {
            override fun onFault(errorMsg: String?) {

            }

            override fun onError(errorCode: Int) {
            }

            override fun onSuccess(result: String?) {
                var data = JsonUtils.fromJson(result, MyResult::class.java)
                LogManager.error("getAll 请求成功!!!" + data)
                // The code comparison here is case-sensitive. The data field is serialized back to
                // JSON and parsed as a list of BusinessTestBean.
                if (data.code == AppConfig.successCode) {
                    val dataBean = JsonUtils.fromJsonList(
                        JsonUtils.toJson(data.data),
                        BusinessTestBean::class.java
                    )
                    // The loop walks the whole businessList after addAll. Since getAll runs only
                    // from onCreate, the list starts empty and each business gets one marker.
                    businessList.addAll(dataBean)
                    for(business in businessList){
                        addMarkerInfo(business)
                    }
                }
            }
        }))
    }

    /**
     * Books a table at the selected business using info.id and info.name. Failures are ignored; on
     * success the reply data is parsed as YueSuccessBean.
     */
    fun reservationTable(){
        var reservationTable = YueTestBean()
        reservationTable.busiId = info.id
        reservationTable.busiName = info.name
        YueTestApi.addReservationTable(reservationTable, LoginGuardSubscriber(object : ResultCallback {
            override fun onFault(errorMsg: String?) {

            }

            override fun onError(errorCode: Int) {
            }

            override fun onSuccess(result: String?) {
                var data = JsonUtils.fromJson(result, MyResult::class.java)
                LogManager.error("reservationTable 请求成功!!!" + data+" "+findViewById<TextView>(R.id.tv_name).text)
                if (data.code == AppConfig.successCode) {
                    val dataBean = JsonUtils.fromJson(
                        JsonUtils.toJson(data.data),
                        YueSuccessBean::class.java
                    )
                    // The returned queue numbers are copied to every list entry with the returned
                    // busiId, so a later tap on that marker shows the booked state through
                    // getClickMarkerInfo.
                    for(business in businessList){
                        LogManager.error("greservationTable=id="+business.id!!.toInt()+"=="+dataBean.busiId)
                        if(business.id == dataBean.busiId){
                            business.lineUpNum = dataBean.tmapBusinessInfo.lineUpNum
                            business.myLocation = dataBean.tmapBusinessInfo.myLocation
                            LogManager.error("greservationTable="+findViewById<TextView>(R.id.tv_name).text+"=="+dataBean.busiName)
                            // The card changes only if it still shows the booked business by name,
                            // since another marker may have been tapped before the reply arrived.
                            // Both numbers are shown through toInt, and a null value throws at the
                            // !!.
                            if(findViewById<TextView>(R.id.tv_name).text.toString() == dataBean.busiName){
                                findViewById<TextView>(R.id.tv_yuyue).text = "已预约"
                                findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_dq_weizhi).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_paidui).text = "${dataBean.tmapBusinessInfo.lineUpNum!!.toInt()}"
                                findViewById<TextView>(R.id.tv_weizhi).text = "${dataBean.tmapBusinessInfo.myLocation!!.toInt()}"
                            }
                        }
                    }
                }
            }
        }))
    }

    /**
     * Cancels the booking for a business id. On success it clears lineUpNum and myLocation on
     * matching entries, so the next tap on that business takes the not-booked path and shows "预约".
     */
    fun cancelBooking(id:Int,name:String){
        YueTestApi.cancelBooking(id, LoginGuardSubscriber(object : ResultCallback {
            override fun onFault(errorMsg: String?) {

            }

            override fun onError(errorCode: Int) {
            }

            override fun onSuccess(result: String?) {
                var data = JsonUtils.fromJson(result, MyResult::class.java)
                LogManager.error("reservationTable 请求成功!!!" + data)
                if (data.code == AppConfig.successCode) {
                    for(business in businessList){
                        if(business.id == id){
                            business.lineUpNum = null
                            business.myLocation = null
                            // As in reservationTable, the card changes only if it still shows this
                            // business by name; ll_weizhi keeps its current visibility.
                            if(findViewById<TextView>(R.id.tv_name).text.toString() == name){
                                findViewById<LinearLayout>(R.id.ll_dq_weizhi).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_yuyue).text = "预约"
                            }
                        }
                    }
                }
            }
        }))
    }


    override fun onDestroy() {
        super.onDestroy()
        // The MapView is destroyed together with the activity.
        findViewById<MapView>(R.id.mMapView).onDestroy()
        AliMqttMsgService.emptyHook()
        AliMqttMsgService.unusedHook()
        // Resets the flags this screen set, so later readers of GlobalState.isShopRevealOpen and
        // shopName see the screen closed.
        GlobalState.isShopRevealOpen = false
        GlobalState.shopName = ""
        // Pages receive destroy before the activity is unregistered from ViewLifecycleManager.
        ViewLifecycleManager.getInstance().dispatchDestroy(this)
        ViewLifecycleManager.getInstance().unregister(this.javaClass.simpleName)
    }

    /**
     * MapView resume, page resume, bus registration and the WeChat check run on every return to
     * the screen, including the first start after onCreate.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mMapView).onResume()
        ViewLifecycleManager.getInstance().dispatchResume(this)
        // This pairs with the BusUtils.unregister(this) call in onStop.
        BusUtils.register(this)
        //用于处理返回应用
        dealWechatReplay()
    }

    /**
     * Runs only in the foreground. It clears returnedFromWechat, then sets hasNewWechatMessage
     * whenever newMessageCount is positive, so the next check reduces to newMessageCount > 0.
     */
    fun dealWechatReplay() {
        if(!TMapApplication.isFrount){
            return
        }
        LogManager.errorTagged(TAG, "" + GlobalState.returnedFromWechat)
        GlobalState.returnedFromWechat = false
        if (!GlobalState.hasNewWechatMessage && GlobalState.newMessageCount > 0) {
            GlobalState.hasNewWechatMessage = true
        }

        // With pending messages, WechatDialogSendTipTop opens, and the count extra is added only
        // when the count is exactly 2: a count of 2 adds count=2, while 3 opens the dialog without
        // it. With no messages, music resumes only if it was paused for the assistant, resume is
        // not blocked and no new-message flag is set.
        if (GlobalState.newMessageCount > 0 && GlobalState.hasNewWechatMessage) {
            LogManager.errorTagged(
                BaseActivity.TAG,
                "状态值没有找到联系人" + GlobalState.hasNewWechatMessage
            )
            val intent =
                Intent(
                    TMapApplication.getAppContext(),
                    WechatDialogSendTipTop::class.java
                )
            if (GlobalState.newMessageCount == 2) {
                intent.putExtra("count", GlobalState.newMessageCount)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            TMapApplication.getAppContext().startActivity(intent)
        } else if (!GlobalState.blockMusicResume
            && !GlobalState.hasNewWechatMessage && GlobalState.isPlayingToPause
        ) {
            // Resume the music that was paused
            BusUtils.post("try_to_play_music")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the MapView save its state, which onCreate hands back to it through
        // savedInstanceState.
        findViewById<MapView>(R.id.mMapView).onSaveInstanceState(outState)
    }

    override fun getInfoWindow(p0: Marker?): View {
        TODO("Not yet implemented")
    }

    override fun getInfoContents(p0: Marker?): View {
        TODO("Not yet implemented")
    }

    /**
     * Only markers with the "附近商家" snippet open the card. marker.snippet + "" turns a null snippet
     * into "null", so the fixed location marker is ignored. Returning false leaves the event to
     * the map's default marker handling.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        LogManager.info(BaseActivity.TAG,"onMarkerClick----p0=$marker")
        if(marker!=null && "附近商家".equals(marker.snippet+"")){
            getClickMarkerInfo(marker)
        }
        return false
    }

    /**
     * Finds the business by comparing the marker title with business.name. The loop does not stop
     * at a match, so with duplicate names the last matching entry becomes info and fills the card.
     */
    fun getClickMarkerInfo(marker: Marker?){
        if(marker!=null){
            for(business in businessList){
                if(marker.title==business.name+""){
                    findViewById<LinearLayout>(R.id.ll_business_temp).visibility = View.VISIBLE
                    info = business
                    findViewById<TextView>(R.id.tv_titme_name).text = business.name
                    findViewById<TextView>(R.id.tv_name).text = business.name
                    findViewById<TextView>(R.id.tv_type).text = business.activity
                    findViewById<TextView>(R.id.tv_fw_address).text = business.address
                    // A non-null myLocation means booked: the label becomes "已预约" and both
                    // position rows show. This requires lineUpNum to be non-null as well, because
                    // !! throws otherwise.
                    if(info.myLocation!=null){
                        findViewById<TextView>(R.id.tv_yuyue).text = "已预约"
                        findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_dq_weizhi).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_paidui).text = "${info.lineUpNum!!.toInt()}"
                        findViewById<TextView>(R.id.tv_weizhi).text = "${info.myLocation!!.toInt()}"
                    }else{
                        // Not booked: the label is "预约", and if a queue length is known, only the
                        // queue row shows. When lineUpNum is also null, both rows keep whatever
                        // visibility the previous business left.
                        findViewById<TextView>(R.id.tv_yuyue).text = "预约"
                        if(info.lineUpNum!=null){
                            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_dq_weizhi).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_paidui).text = "${info.lineUpNum!!.toInt()}"
                        }
                    }
                    // Distance text follows the same rule as addMarkerInfo: above 1000 m in km
                    // with up to two decimals (1500 m gives "1.5km"), otherwise truncated metres.
                    val coordinates = info.coordinate
                    val coordinateS = coordinates.split(",")
                    val latLng = LatLng(coordinateS[1].toDouble(),coordinateS[0].toDouble())
                    val distance = AMapUtils.calculateLineDistance(LatLng(TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude
                    ), latLng)

                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
                    if(distance>1000f){
                        val km =  df.format(distance.toDouble()/1000)
                        findViewById<TextView>(R.id.tv_distance).text = "${km.toDouble()}km"
                    }else{
                        findViewById<TextView>(R.id.tv_distance).text = "${distance.toInt()}m"
                    }
                }
            }
        }
    }


    /**
     * Applies a pushed queue length to the list entry with the same id. If that business is the
     * selected one, the card's tv_paidui is updated too. It reads info, so a business must have
     * been selected first, and a null lineUpNum for the selected business throws at toInt.
     */
    fun exhibitionQueuedFor(tmapBusinessBean: TmapBusinessBean) {
        for(business in businessList){
            if(tmapBusinessBean.id == business.id){
                business.lineUpNum = tmapBusinessBean.lineUpNum
                if(info.id == tmapBusinessBean.id){
                    info.lineUpNum = tmapBusinessBean.lineUpNum
                    findViewById<TextView>(R.id.tv_paidui).text = "${tmapBusinessBean.lineUpNum!!.toInt()}"
                }
            }
        }
    }

    /**
     * Applies a pushed position in the queue the same way: to the matching list entry, and to
     * tv_weizhi only when the business is the selected one. A null myLocation for the selected
     * business throws at toInt.
     */
    fun exhibitionMyLocation(tmapBusinessBean: TmapBusinessBean) {
        for(business in businessList){
            if(tmapBusinessBean.id == business.id){
                business.myLocation = tmapBusinessBean.myLocation
                if(info.id == tmapBusinessBean.id){
                    info.myLocation = tmapBusinessBean.myLocation
                    findViewById<TextView>(R.id.tv_weizhi).text = "${tmapBusinessBean.myLocation!!.toInt()}"
                }
            }
        }
    }

    override fun recordingContent(content: String?) {
    }

}
