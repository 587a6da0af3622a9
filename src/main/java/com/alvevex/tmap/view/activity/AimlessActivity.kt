package com.alvevex.tmap.view.activity

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.PoiItem
import com.bumptech.glide.Glide
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupPresenter
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendPresenter
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.AddressApi2
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.GroupMemberInfo
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.MqttContent
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.presenter.AdvPresenter
import com.alvevex.tmap.presenter.ChatGroupPresenter
import com.alvevex.tmap.presenter.FriendPresenter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.ScreenUtils.getScreenWidthHight
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.adapter.MapIopAdapter
import com.alvevex.tmap.view.custom.LoadingDialog
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.view.dialog.SearchColDialog
import com.alvevex.tmap.view.dialog.TipDialog3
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
import kotlinx.android.synthetic.main.activity_aimless_new.*
import java.util.Timer
import java.util.TimerTask

/**
 * 高德地图巡航模式
 */
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, LocationSource, AMapNaviListener,
    AimlessModeListener, ParallelRoadListener, com.amap.api.services.poisearch.c.a_2, IAdvView, IChatGroupView,
    IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {

    private var inviteDialog: TipDialog3? = null
    private var dialogLeaveGroup: TipDialog3? = null
    private var groupMemberInfo: GroupMemberInfo? = null
    private var inviteContent: MqttContent? = null
    /**
     * Created in initPresenters during onCreate. Any use before that throws.
     */
    private lateinit var friendPresenter: IFriendPresenter
    /**
     * 权限申请
     */
    private var rxPermissions: RxPermissions? = null
    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null
    private lateinit var searchAddNewPresenter: ISearchAddNew
    /**
     * 默认显示历史记录
     */
    private lateinit var dialogAddHisAdapter: AlwaysHisAdapter
    private var mapIopAdapter: MapIopAdapter? = null
    private var pageState = 0
    /**
     * 语音助手首页
     */
    private var homeView: VoiceAssistantHomeView? = null
    /**
     * 文字输入页面
     */
    private var inputView: VoiceAssistantInputView? = null
    /**
     * 目的地页面
     */
    private var inputDestinationView: VoiceAssistantInputDestinationView? = null
    /**
     * 选择目的地页面
     */
    private var destinationSelectView: VoiceAssistantDestinationSelectView? = null
    private var contactsListView: VoiceAssistantContactsListView? = null
    private var contactsView: VoiceAssistantContactsView? = null
    private var musicListView: VoiceAssistantMusicListView? = null
    /**
     * 地图对象
     */
    private var aMap: AMap? = null
    private var angleStep: Int = 0
    private var markerBitmap: Bitmap? = null
    /**
     * 起点位置坐标
     */
    private var startNaviLatLng: NaviLatLng? = null
    /**
     * 终点位置坐标
     */
    private var endNaviLatLng: NaviLatLng? = null
    private var customView: LoadingDialog? = null
    /**
     * Assigned in initActivityState from R.id.bottom_sheet. Reading it before onCreate has run
     * throws.
     */
    private lateinit var bottomSheet: ViewGroup
    private var dialogShowing = false
    private var categorySearchPending = false
    private var isRequesting = false
    var mLocationTime: Long = 0
    private var pageClose = false
    private var fenceOpen = false
    var selectYouhuiBean: YouhuiBean? = null
    private var inviteTimer: Timer? = null
    private var inviteCountdown: Int = 0
    private var inviteTimerTask: TimerTask? = null
    private var timer: Timer? = null
    private var countdownSeconds = 0
    private var timerTask: TimerTask? = null

    /** P2P指令 联系人列表 */
    private var ptpListView: VoiceAssistantPTPListView? = null
    /** P2P指令 联系人详情 */
    private var ptpView: VoiceAssistantPtpView? = null
    /** 发送信息 发送内容详情 */
    private var msgView: VoiceAssistantMsgView? = null
    /** 我的消息 消息列表 */
    private var msgListView: VoiceAssistantMsgListView? = null
    /** 展示帮助scrollview */
    private var helpView: VoiceAssistantHelpView? = null
    /** 分享位置列表 */
    private var shareListView: VoiceAssistantShareListView? = null
    /** 分享位置详情 */
    private var shareView: VoiceAssistantShareView? = null
    private var groupView: VoiceAssistantGroupView? = null
    private var groupListView: VoiceAssistantGroupListView? = null
    /** 切换指令 */
    private var changeView: VoiceAssistantChangeView? = null
    private var weChatView: VoiceAssistantWeChatView? = null
    /** 推荐地址列表 */
    private var recommendAddressView: VoiceAssistantRecommendAddressView? = null
    /** 发送消息view */
    private var sendMessageView: VoiceAssistantSendMessageView? = null
    /**
     * 设置导航地址
     */
    private var naviSetAddressView: VoiceAssistantNaviSetAddressView? = null
    private var currentMessage: EMMessage? = null
    //设备宽、高
    private lateinit var screenPoint: Point

    private var downX: Int = 0

    private var lastRawX: Float = 0.toFloat()

    private var dragOffset: Float = 0.toFloat()

    private var touchDownX: Float = 0.toFloat()

    private var touchUpX: Float = 0.toFloat()

    private var touchDownY: Float = 0.toFloat()

    private var touchUpY: Float = 0.toFloat()

    private var dragInProgress = false

    private var voicePlayer: EaseChatRowVoicePlayer? = null
    private var poiItems: MutableList<PoiItem>? = null
    /**
     * 选中的poiItem
     */
    private var selectedPoi: PoiItem? = null
    /**
     * 导航对象
     */
    private var aMapNavi: AMapNavi? = null
    /**
     * 地图设置
     */
    private var uiSettings: UiSettings? = null
    private var isMapReady = false
    private var isLocating: Boolean = false
    /**
     * 地图定位icon
     */
    private var myLocationStyle: MyLocationStyle? = null
    private var myLocationMarker: Marker? = null
    private var marker: Marker? = null
    private var isNaving: Boolean = false
    private var isSearching: Boolean = false
    private var isChatRoom = false
    private lateinit var advPresenter: IAdvPresenter
    private var isBottomSheetExpanded: Boolean = false
    private var refreshIndex: Int = 0
    private var searchAddDialog: SearchAddDialog? = null
    private var dialog2: SearchColDialog? = null
    private lateinit var chatGroupPresenter: IChatGroupPresenter
    /**
     * Uses the fully qualified class name as the log tag.
     */
    private val logTag = AimlessActivity::class.java.name
    /**
     * 当前地图缩放
     */
    private var defaultZoom: Float = 16f
    private var markerList: MutableList<Marker> = ArrayList()
    /**
     * 历史记录
     */
    private var searchHistory: MutableList<SearchHis> = ArrayList()
    private var marqueeContents: MutableList<MarqueeContent> = ArrayList()
    private var canChangeNearby = true
    /**
     * LinkedHashMap keeps markers in insertion order, so iterating them follows the order they
     * were added.
     */
    private val carMarkerMap: MutableMap<Int, Marker> = LinkedHashMap()
    /**
     * Same insertion-order rule as carMarkerMap.
     */
    private val aimlessMarkerMap: MutableMap<Int, Marker> = LinkedHashMap()
    private val CHAT_MARKER_FLAG = "public_chats"
    private var publicChats: MutableList<PublicChat> = ArrayList()
    /**
     * 默认图标
     */
    private val markerIconIds =
        intArrayOf(R.drawable.heart, R.drawable.fly_ok_hand, R.drawable.fly_shake_hand)
    private var canChangePubChats = true
    /**
     * Insertion-ordered like the other marker maps, keyed by Int.
     */
    private val markerMap: MutableMap<Int, Marker> = LinkedHashMap()
    val LOCATION_MARKER_FLAG = "mylocation"
    val NEARBY_LOCATION_MARKER_FLAG = "nearby_location"
    private var searchBeans: MutableList<SearchAddNewBean> = ArrayList()
    // 触摸消失阈值
    private val DISMISS_THRESHOLD = 100f
    private var isFirst: Boolean = true
    private var phoneNumber: String = ""
    /**
     * HashMap gives no iteration order, unlike the LinkedHashMap marker maps above.
     */
    private var nearbyShopMarkers = HashMap<Int, Marker>()
    private var nearbyChargeMarkers = HashMap<Int, Marker>()
    private var mIconList: MutableList<String> = ArrayList()

    // what == 1 时刷新
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                refreshMarkers()
            }
        }
    }
    /**
     * Countdown length of 15 for the invite timer, read together with inviteCountdown.
     */
    private val inviteCountdownSeconds: Int = 15
    /**
     * Countdown length of 15 for the general timer, read together with countdownSeconds.
     */
    private val countdownDuration: Int = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id is set before super.onCreate, and every view below is reached through
        // synthetic references. Keep all view work after these two calls.
        setLayout(R.layout.activity_aimless_new)


        LogManager.errorTagged(logTag, "LifeCycle:AimlessActivity========onCreate======")
        super.onCreate(savedInstanceState)
        // The map view must get onCreate with the saved state before initMap reads the map from
        // it, or the map is not set up and state is not restored.
        mapView_aimless.onCreate(savedInstanceState)

        initActivityState()
        // This must stay after initActivityState. It attaches dialogAddHisAdapter, a lateinit
        // created there, so swapping the two calls throws UninitializedPropertyAccessException.
        initPresenters()
        initClickListeners()
        initVoiceViews()
        bindViewLifecycle()
    }

    private fun initActivityState() {
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_地图页面")

        customView = LoadingDialog(this@AimlessActivity)
        // The activity is registered with the application only if one of this class is not already
        // listed, so re-creating it adds no duplicate entry.
        if (!TMapApplication.getInstance().queryActivity(AimlessActivity::class.java)) {
            TMapApplication.getInstance().addActivity(this)
        }

        screenPoint = getScreenWidthHight(this@AimlessActivity)
        dialogAddHisAdapter = AlwaysHisAdapter(this@AimlessActivity, ArrayList(), this)
        Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into(img_aimless_yan)

        bottomSheet = findViewById<ViewGroup>(R.id.bottom_sheet)
        initMap()
    }

    private fun initPresenters() {
        rxPermissions = RxPermissions(this@AimlessActivity)
        advPresenter = AdvPresenter(this@AimlessActivity, this)

        // Two-column grid of history entries. The adapter starts with an empty list.
        rv_map_always.layoutManager = GridLayoutManager(this@AimlessActivity, 2)
        rv_map_always.adapter = dialogAddHisAdapter
        loadPoi("美食", 20)

        searchAddNewPresenter = AddressPresenter(this@AimlessActivity, this)
        searchAddNewPresenter.getSearchHisList()

        chatGroupPresenter = ChatGroupPresenter(this@AimlessActivity, this)
        // Recommended groups are requested only for a logged-in user. The other requests below run
        // either way.
        if (UserPrefs.isLogin()) {
            chatGroupPresenter.getRecommendGroups()
        }
        friendPresenter = FriendPresenter(this@AimlessActivity, this)
        LogManager.info(logTag, "请求合作公司列表---")
        advPresenter.getCooperationCompanyList()
    }

    private fun initClickListeners() {
        // Both return buttons do the same thing and move the map back to the user's own location.
        img_aimless_return.setOnClickListener {
            resetMyLocation()
        }
        img_aimless_return2.setOnClickListener {
            resetMyLocation()
        }
        //收藏
        ll_sc.setOnClickListener {
            // The failure toast at the end is reached only when there is no selected poi or
            // poi.l() is null. The success path returns before it.
            selectedPoi?.let { poi ->
                poi.l()?.let {
                    // Saved points always use category "Other" and tagId 0, whatever kind of place
                    // was selected.
                    val abn = AddressBeanNew().apply {
                        category = "Other"
                        // Latitude is read from b() and longitude from a(), each passed through
                        // NaviLauncher.convertCoordinate. Keep this pairing if either line
                        // changes.
                        latitude = NaviLauncher.convertCoordinate(poi.l().b())
                        longitude = NaviLauncher.convertCoordinate(poi.l().a())
                        description = poi.k()
                        name = poi.j()
                        tagId = 0
                    }
                    // This logs TalkieLocationManager's current address and temp coordinates, not
                    // the point being saved.
                    LogManager.error(
                        "收藏位置==" + TalkieLocationManager.address + " " +
                                TalkieLocationManager.tempLatitude + " " + TalkieLocationManager.tempLongitude
                    )
                    AddressApi2.addAddress(abn,
                        LoginGuardSubscriber(object : ResultCallback {
                            override fun onSuccess(result: String) {
                                // The code is compared to AppConfig.successCode ignoring case.
                                // Only a match shows the success toast.
                                if (JsonUtils.fromJson(result, MyResult::class.java).code.equals(
                                        AppConfig.successCode, true
                                    )
                                ) {
                                    ToastUtil.showToast("收藏成功")
                                }
                            }

                            // A fault message and an error code both end in the same failure
                            // toast. The details are not shown.
                            override fun onFault(errorMsg: String) {
                                ToastUtil.showToast("收藏失败")
                            }

                            override fun onError(errorCode: Int) {
                                ToastUtil.showToast("收藏失败")
                            }
                        }))
                    // Returns from the click lambda only, so the "no address" toast below is
                    // skipped.
                    return@setOnClickListener
                }
            }
            ToastUtil.showToast("收藏失败，未获取到地址")
        }
        tv_yuyue.setOnClickListener {
            requestCallPermission()
        }
        rl_navi.setOnClickListener {
            navigateToPoi()
        }

        // Each view gets its own ShareTipTouchListener instance, so any touch state it keeps is
        // not shared between the two views.
        lin_home_msg_img.setOnTouchListener(ShareTipTouchListener())
        loc_share_tip_rel.setOnTouchListener(ShareTipTouchListener())
        loc_share_tip_change_tv.setOnClickListener { refreshOnClick() }

        loc_share_tip_change1_tv.setOnClickListener { refreshOnClickAlt() }
        loc_share_tip_play_tv.setOnClickListener { onPlayMessageClick() }

        img_aimless_back.setOnClickListener { onBackClick() }

        img_aimless_yan.setOnClickListener { onWakeVoiceClick() }
        rl_map_home.setOnClickListener { onHomeNavigateClick() }
        rl_map_company.setOnClickListener { onCompanyNavigateClick() }
        iv_map_navi.setOnClickListener { onRouteSelectClick() }
        ll_map_food.setOnClickListener { searchFood() }
        ll_map_travel.setOnClickListener { searchScenic() }
        ll_map_hotel.setOnClickListener { searchHotel() }
        ll_map_play.setOnClickListener { searchLeisure() }
        ll_map_market.setOnClickListener { searchMall() }
        iv_road_cond.setOnClickListener { toggleRoadCondition() }
        iv_road_cond2.setOnClickListener { toggleRoadConditionAlt() }
        iv_cruise_broad.setOnClickListener { toggleCruiseBroadcast() }
        iv_cruise_broad2.setOnClickListener {
            toggleCruiseBroadcast2()
        }
        rl_shop_info.setOnClickListener { hideShopInfo() }

        rl_yh_navi.setOnClickListener { onShopNavigateClick() }

        tv_yh_yuyue.setOnClickListener { onShopCallClick() }

        newhome_yan_mv.setOnItemClickListener { textView, item, position ->
            onRouteButtonClick(textView, item, position)
        }

        iv_ble_connect.setOnClickListener { onVoiceWakeClick() }
    }
}
