/*
 * Runs the cruise-mode map screen. It shows an AMap map that follows the device position with
 * custom location markers, a bottom sheet with nearby category results and recent destinations,
 * shop and charging markers, traffic facility icons, nearby-people markers, incoming chat message
 * tips and a set of voice assistant panels. onCreate wires the layout, the map, the presenters,
 * the click handlers and the voice panels, in that order. onResume re-registers the BusUtils
 * subscriber, restores the traffic and cruise broadcast toggles from PreferenceStore and schedules
 * loadNearbyShops through mHandler. Data arrives three ways: presenter callbacks such as
 * getAllAddressSuccess, AMap and navigation listener callbacks such as onMyLocationChange, and
 * methods tagged with @BusUtils.Bus. The current position is shared through TalkieLocationManager,
 * and most cross-screen flags, GlobalState.voiceState among them, live in GlobalState, so
 * behaviour here depends on values written elsewhere.
 */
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
import android.Manifest
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.amap.api.maps.MapView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PhoneUtils
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.utils.EaseSmileUtils
import com.tbruyelle.rxpermissions2.Permission
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.view.activity.interests.RouteSelectActivity
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager
import com.alvevex.tmap.voice.tip.TtsManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CameraUpdateFactory
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.threestage.behavior.GaoDeBottomSheetBehavior
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.UnitUtils
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import io.reactivex.functions.Consumer
import java.io.Serializable
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.amap.api.maps.model.LatLng
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.base.LifecycleView
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.WechatUtils
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import android.view.Gravity
import com.amap.api.maps.model.Poi
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop
import com.alvevex.tmap.voice.WakeUpManager
import com.amap.api.services.help.Tip
import androidx.core.app.ActivityCompat
import com.alvevex.tmap.voice.VoiceAssistantManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alvevex.tmap.bean.MqttNearByNormalContent
import com.alvevex.tmap.bean.MqttNearbyNormalBean
import com.alvevex.tmap.service.MQTT.AliMqttMsgService
import com.alvevex.tmap.view.custom.CircleImageView
import com.alvevex.tmap.view.dialog.CommonGroupInfoDialog
import com.alvevex.tmap.view.dialog.PersonInfoDialog
import io.reactivex.Observable
import java.text.DecimalFormat
import java.util.LinkedHashMap
import android.graphics.BitmapFactory
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.bean.MqttNormalBean
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.MapUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Random
import kotlinx.android.synthetic.main.activity_aimless.*
import android.location.Location
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.Car
import com.alvevex.tmap.view.custom.MultistageProgress
import java.io.File
import com.amap.api.maps.AMapException
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AimLessModeStat
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.utils.DateTimeUtil
import android.graphics.drawable.BitmapDrawable
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.easeui.utils.EaseImageUtils
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.provider.Settings
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMFileMessageBody.EMDownloadStatus
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.util.EMLog
import com.alvevex.tmap.EMdb.db.ChatGroupDao
import com.alvevex.tmap.view.activity.IM.chatUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.model.CameraPosition
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.Photo
import com.amap.api.services.poisearch.PoiResult
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.alvevex.tmap.api2.MultiFieldApi
import com.alvevex.tmap.bean.ChargeListBean
import com.alvevex.tmap.netutils.AccountViolationSubscriber
import com.alvevex.tmap.netutils.NetworkUtils2
import com.alvevex.tmap.utils.FileUtil
import com.alvevex.tmap.utils.JsonUtil
import org.json.JSONObject
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.NaviInfo
import com.cjt2325.cameralibrary.util.MediaUtils2
import com.alvevex.tmap.bean.AdvResponseBean
import com.alvevex.tmap.bean.Announcement
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.FindActivityInfoBean
import com.alvevex.tmap.bean.FriendInvites
import com.alvevex.tmap.bean.FriendResponseBean
import com.alvevex.tmap.bean.FriendStatus
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.bean.OrderPayInfoBean
import com.alvevex.tmap.bean.QrCodeJoinResponseBean
import com.alvevex.tmap.bean.RQCode
import com.alvevex.tmap.bean.RecommendFriendBean
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.ShopDetailBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean
import com.alvevex.tmap.bean.SomeInviteInfo
import com.alvevex.tmap.bean.TeamPlaceInfo
import com.alvevex.tmap.utils.ScreenshotUtils
import java.text.DecimalFormatSymbols
import java.util.Locale
import com.amap.api.maps.AMap.OnCameraChangeListener
import com.amap.api.maps.AMap.OnMapScreenShotListener
import com.amap.api.maps.AMap.OnMarkerClickListener
import com.amap.api.maps.AMap.OnMyLocationChangeListener
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.blankj.utilcode.util.ConvertUtils
import com.alvevex.tmap.api2.LoginHelper
import kotlin.math.abs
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
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_WECHAT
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
 * 高德地图巡航模式
 */
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, LocationSource, AMapNaviListener,
    AimlessModeListener, ParallelRoadListener, com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener, IAdvView, IChatGroupView,
    IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {

    private var inviteDialog: TipDialog3? = null
    private var dialogLeaveGroup: TipDialog3? = null
    /**
     * Holds the tapped nearby person between two steps. handleMarkerClick fills avatar, ID, car
     * logo and position and asks for the profile. getFriendsInfoDataForQueryState adds nickname
     * and tmapId, shows PersonInfoDialog and sets this back to null, so a later unrelated profile
     * answer does not reopen the dialog.
     */
    private var groupMemberInfo: GroupMemberInfo? = null
    /**
     * Filled from the MQTT invite payload in receiveNearbyFriendsInvite. The banner shows its
     * sender avatar and name, and a tap on the banner reads inviteId from it.
     */
    private var inviteContent: MqttContent? = null
    /**
     * Used for profile lookups. handleMarkerClick queries with 1, and handleChatMessage queries
     * with 202 when the sender has no local friend record. Every answer lands in
     * getFriendsInfoDataForQueryState.
     */
    private lateinit var friendPresenter: IFriendPresenter
    /**
     * 权限申请
     */
    private lateinit var rxPermissions: RxPermissions
    /**
     * Filled by getAllAddressSuccess and null when the user has stored no home. While it is null,
     * navigationHome posts enquire_tips 4 instead of routing. onCalculateRouteSuccess needs both
     * this and companyAddress to show a travel time.
     */
    private var homeAddress: AddressBeanNew? = null
    /**
     * Company counterpart of homeAddress. While it is null, navigationCompany posts enquire_tips 5
     * instead of routing.
     */
    private var companyAddress: AddressBeanNew? = null
    /**
     * AddressPresenter bound to this activity. getSearchHisList answers in getSearchHisSuccess and
     * getAllAddresses answers in getAllAddressSuccess. getAllAddresses is re-run on every resume
     * and on the update_home_address bus event, in both cases only for a logged-in user.
     */
    private lateinit var searchAddNewPresenter: ISearchAddNew
    /**
     * 默认显示历史记录
     */
    private lateinit var dialogAddHisAdapter: AlwaysHisAdapter



    /**
     * Recreated on every showBusinessList call, so the dial and navigate listeners are set again
     * on each new adapter.
     */
    private lateinit var mapIopAdapter: MapIopAdapter
    private var pageState = 0

    /**
     * Shown only when closeDialogEvent sees VOICE_STATE_WAKE_ON. Every other branch of
     * closeDialogEvent, and closeDialogs, hide it with refreshHomePage(false).
     */
    private var homeView : VoiceAssistantHomeView? = null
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
    /**
     * Shown by closeDialogEvent for VOICE_STATE_TEL_LIST and VOICE_STATE_TEL_LIST_ZERO.
     * setViewsUpAndDown pages it only for VOICE_STATE_TEL_LIST.
     */
    private var contactsListView: VoiceAssistantContactsListView? = null
    /**
     * Shown for VOICE_STATE_MAIN_TEL through refreshPageWitTTS(true, false). The other
     * closeDialogEvent branches hide it with refreshPageWitTTS(false, false), while closeDialogs
     * and closeDialogsBle hide it with refreshPage(false).
     */
    private var contactsView: VoiceAssistantContactsView? = null
    /**
     * Shown for VOICE_STATE_MUSIC_LIST and VOICE_STATE_MUSIC_LIST_ZERO. setViewsUpAndDown pages it
     * only in the non-zero state.
     */
    private var musicListView: VoiceAssistantMusicListView? = null
    /**
     * 地图对象
     */
    private lateinit var aMap: AMap

    // Counter stepped by 5 on each location update; the route distance is refreshed when it wraps to 0
    private var angleStep = 0
    private var markerBitmap: Bitmap? = null
    /**
     * 起点位置坐标
     */
    private var startNaviLatLng: NaviLatLng? = null
    /**
     * 终点位置坐标
     */
    private var endNaviLatLng: NaviLatLng? = null
    /**
     * LoadingDialog shown by showOverlay before a category search and dismissed in
     * showBusinessList once results arrive. onDestroy drops the reference, and showOverlay builds
     * a new dialog when it finds null.
     */
    private var customView: LoadingDialog? = null
    /**
     * The bottom_sheet container driven by GaoDeBottomSheetBehavior. onWindowFocusChanged sets its
     * peek height and state, and handleBottomSheetTouch collapses or half-expands it on map taps.
     */
    private lateinit var bottomSheet: ViewGroup
    private var dialogShowing = false
    /**
     * Set by the five category buttons just before their search. The next onWindowFocusChanged
     * call in which rv_map_always is visible consumes it: that call moves the sheet to state 3
     * instead of 6 and clears the flag, so it affects a single focus change.
     */
    private var categorySearchPending: Boolean = false
    /**
     * True from the start of loadNearbyShops until requestChargeList gets an answer. The success,
     * fault and error callbacks of the charge request, and the exception path inside success, all
     * set it back to false.
     */
    private var isRequesting = false
    var mLocationTime: Long = 0
    private var pageClose = false
    private var fenceOpen = false
    /**
     * Read by the shop card's navigate and call buttons. While it is null, both buttons do
     * nothing.
     */
    var selectYouhuiBean: YouhuiBean? = null
    /**
     * Timer, counter and task for the nearby invite banner. startInviteCountdown fills all three.
     * stopInviteCountdown cancels the task and timer and puts the counter back to
     * inviteCountdownSeconds.
     */
    private var inviteTimer: Timer? = null
    private var inviteCountdown: Int = 0
    private var inviteTimerTask: TimerTask? = null
    /**
     * The same three fields for the chat message tip, driven by startCountdown and stopCountdown
     * and starting from countdownDuration.
     */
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
    /**
     * Shown only by the VOICE_STATE_MAIN_GROUP branch of closeDialogEvent. VOICE_STATE_GROUP_LIST
     * shows groupListView instead.
     */
    private var groupView: VoiceAssistantGroupView? = null
    private var groupListView: VoiceAssistantGroupListView? = null
    /** 切换指令 */
    private var changeView: VoiceAssistantChangeView? = null
    /**
     * Shown only for VOICE_STATE_MAIN_WECHAT. Every other state hides it.
     */
    private var weChatView: VoiceAssistantWeChatView? = null
    /** 推荐地址列表 */
    private var recommendAddressView: VoiceAssistantRecommendAddressView? = null
    /** 发送消息view */
    private var sendMessageView: VoiceAssistantSendMessageView? = null
    /**
     * 设置导航地址
     */
    private var naviSetAddressView: VoiceAssistantNaviSetAddressView? = null
    /**
     * The message behind the tip currently on screen. showShareMsg sets it at once for location,
     * text and voice messages; loadImageThumbnail sets it only after the thumbnail has loaded. The
     * play and change buttons and handleChatMessage read it with !!, so they rely on a tip having
     * been shown first.
     */
    private var currentMessage: EMMessage? = null
    //设备宽、高
    private lateinit var screenPoint: Point

    /**
     * Raw X at ACTION_DOWN in both touch listeners. At ACTION_UP, the distance x - downX decides
     * whether the tip is dismissed, treated as a tap or snapped back.
     */
    private var downX: Int = 0

    /**
     * Reference X for ACTION_MOVE. It advances only while each step is 10 px or less. Once a step
     * exceeds 10 px it stays put, so later deltas measure the whole drag from that point. Both
     * listeners reset it to 0 on release.
     */
    private var lastRawX: Float = 0.toFloat()

    /**
     * Only used to reset lastRawX to 0 when a touch ends.
     */
    private var dragOffset: Float = 0.toFloat()

    /**
     * This field and the next three hold the last map ACTION_DOWN and ACTION_UP positions.
     * handleBottomSheetTouch compares them to tell a tap from a drag, then sets all four back to 0
     * after each ACTION_UP.
     */
    private var touchDownX: Float = 0.toFloat()

    private var touchUpX: Float = 0.toFloat()

    private var touchDownY: Float = 0.toFloat()

    private var touchUpY: Float = 0.toFloat()

    //第一个触控点相关
    //拖动状态
    private var dragInProgress = false
    /**
     * Assigned in playVoiceMessage. playVoiceWithMusicPause uses it directly, so every playback
     * path has to start at playVoiceMessage, or the lateinit read throws.
     */
    private lateinit var voicePlayer: EaseChatRowVoicePlayer
    /**
     * Last list passed to showPoiMarkers. showPoiInfoForMarker matches a tapped marker's title
     * against these items, so it finds nothing until a visible-region search has completed.
     */
    private var poiItems: List<PoiItem>? = null
    /**
     * 选中的poiItem
     */
    private var selectedPoi: PoiItem? = null
    /**
     * 导航对象
     */
    private lateinit var aMapNavi: AMapNavi
    /**
     * 地图设置
     */
    private lateinit var uiSettings: UiSettings
    /**
     * Stays false until updateLocation makes its first-fix camera move. That move is skipped once
     * onMyLocationChange has set cruising, so in that case this flag remains false.
     */
    private var isMapReady: Boolean = false
    /**
     * Re-entry guard for addPeopleMarker. It is set before the avatar is requested and cleared in
     * whichever Glide callback finishes, so calls made while an avatar is loading are dropped
     * rather than queued.
     */
    private var isLocating: Boolean = false
    /**
     * 地图定位icon
     */
    private lateinit var myLocationStyle: MyLocationStyle
    /**
     * Avatar marker built by addPeopleMarker. updateLocation moves it with every bus fix, and a
     * tap on any marker titled LOCATION_MARKER_FLAG brings it to the top.
     */
    private var myLocationMarker: Marker? = null

    //-------------------------marker----------------------
    private var marker: Marker? = null
    private var isNaving: Boolean = false
    private var isSearching: Boolean = false
    private var isChatRoom = false
    private lateinit var advPresenter: IAdvPresenter
    /**
     * Flipped on every map tap in handleBottomSheetTouch. From the starting false, the first tap
     * makes it true and half-expands the sheet with a 300 px peek height; the next tap collapses
     * the sheet with peek height 0.
     */
    private var isBottomSheetExpanded: Boolean = false
    private var refreshIndex: Int = 0
    private var searchAddDialog: SearchAddDialog? = null
    private var dialog2: SearchColDialog? = null
    private lateinit var chatGroupPresenter: IChatGroupPresenter
    /**
     * Fully qualified class name used as the log tag. LOG_TAG further down holds the same value.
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

    /**
     * Gate for addNearbyMarkers. It starts false, so nearby markers are drawn only after
     * removeMarkers2 has run once and opened it. addNearbyMarkers closes it while rebuilding, and
     * the first marker actually added opens it again.
     */
    private var canChangeNearby = false

    /**
     * Public chat markers keyed by their index in the list given to addPublicChatMarkers.
     * findPublicChatByMarker maps a key back into publicChats, so the two lists must share order.
     */
    private val carMarkerMap: MutableMap<Int, Marker> = LinkedHashMap()

    private val aimlessMarkerMap: MutableMap<Int, Marker?> = LinkedHashMap()
    /**
     * Title given to public chat markers through chatMarkerTitle. handleMarkerClick compares it
     * ignoring case.
     */
    private val CHAT_MARKER_FLAG = "public_chats"
    /**
     * Replaced by getRecommendGroupsState on each answer received while logged in. It is indexed
     * by the keys of carMarkerMap.
     */
    private var publicChats: MutableList<PublicChat> = ArrayList()

    /**
     * Three icons for the animated invite markers. startOverlayMove and startSmoothMarkerMove pick
     * one with a random number modulo 3.
     */
    private val markerIconIds: IntArray = intArrayOf(R.mipmap.map_car_map_icon, R.mipmap.car_navicon_locked_i,
            R.mipmap.icon_target)

    /**
     * Gate for addPublicChatMarkers. It is closed while a rebuild runs and reopened by
     * removeMarkers(MutableMap) or by the first chat marker added.
     */
    private var canChangePubChats: Boolean = true
    /**
     * Nearby-person markers keyed by index into the MQTT content list. removeMarkers2 empties it,
     * and findContentByMarker maps its keys to TalkieLocationManager.nearbyContents.
     */
    private val markerMap: MutableMap<Int, Marker> = LinkedHashMap()
    /**
     * Title shared by the position marker from addLocationMarker and the avatar marker from
     * addPeopleMarker. handleMarkerClick compares it ignoring case.
     */
    val LOCATION_MARKER_FLAG = "mylocation"
    /**
     * Title of nearby-person markers. The user ID goes into the snippet, but the click handler
     * finds the data by marker ID.
     */
    val NEARBY_LOCATION_MARKER_FLAG = "nearby_location"
    /**
     * addEndPoint appends each new destination here and hands the whole list to navigateToRoute,
     * which uses only the last entry as the destination.
     */
    private var searchBeans: MutableList<SearchAddNewBean> = ArrayList()
    // 触摸消失阈值
    private val DISMISS_THRESHOLD = 100f
    private var isFirst: Boolean = true
    /**
     * Phone number of the POI shown in the card, written by showPoiInfoForMarker.
     * requestCallPermission reads it, so the card's call button needs a POI to have been shown
     * first, or the lateinit read throws.
     */
    private lateinit var phoneNumber: String

    /**
     * Markers for GlobalState.youhuiList, keyed by list index. loadNearbyShops removes and refills
     * them on every run.
     */
    private var nearbyShopMarkers: HashMap<Int, Marker> = HashMap()
    /**
     * Charging station markers keyed by their index in the charge response. They are cleared by
     * loadNearbyShops before each new request.
     */
    private var nearbyChargeMarkers: HashMap<Int, Marker> = HashMap()
    private var mIconList: MutableList<String> = ArrayList()

    // what == 1 时刷新
    private var mHandler: Handler = object : Handler() {
        // Only message 1 is handled here. dealResume also posts a delayed wake-up runnable on this
        // same handler, which the Handler runs without passing it through handleMessage.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                loadNearbyShops()
            }
        }
    }
    /**
     * The invite countdown starts from this value. The timer fires at 0 ms and then every second,
     * and it decrements before displaying. The banner therefore reads 14 at once and 1 after 13 s,
     * and is hidden on the tick at 14 s.
     */
    private val inviteCountdownSeconds: Int = 15
    /**
     * Start value of the message tip countdown. startCountdown's first tick comes after 1000 ms
     * and takes 0 to -1, which is below 0, so a tip is hidden about one second after it appears.
     * Its text shows "(0s)".
     */
    private val countdownDuration = 0

    /**
     * Order matters. The layout is set before super.onCreate. The map view receives the saved
     * state before initActivityState reaches initMap and reads its map. initVoiceViews must run
     * before bindViewLifecycle, because bindViewLifecycle registers those panels and would
     * otherwise receive nulls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_aimless_new)


        LogManager.errorTagged(logTag, "LifeCycle:AimlessActivity========onCreate======")
        super.onCreate(savedInstanceState)
        mapView_aimless.onCreate(savedInstanceState)

        initActivityState()
        initPresenters()
        initClickListeners()
        initVoiceViews()
        bindViewLifecycle()
    }

    /**
     * Creates the loading dialog and the history adapter and caches the screen size in screenPoint
     * and pointScreen for the touch listeners. It finishes with initMap, which sets aMap, aMapNavi
     * and uiSettings for everything that follows.
     */
    private fun initActivityState() {
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_地图页面")

        customView = LoadingDialog(this@AimlessActivity)
        // The application keeps one entry per activity class, so a second instance does not add
        // itself again.
        if (!TMapApplication.getInstance().queryActivity(AimlessActivity::class.java)) {
            TMapApplication.getInstance().addActivity(this)
        }

        screenPoint = VoiceUtils.getScreenSize(this@AimlessActivity)
        pointScreen = screenPoint
        // Created here, before initPresenters attaches it to rv_map_always and before any history
        // callback writes into its hisList.
        dialogAddHisAdapter = AlwaysHisAdapter(this@AimlessActivity, ArrayList(), this)
        Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into(img_aimless_yan)

        bottomSheet = findViewById<ViewGroup>(R.id.bottom_sheet)
        initMap()
    }

    /**
     * Creates the presenters and fires the start-up requests: a nearby food search, the search
     * history, recommended groups when logged in, and the cooperation company list. Each answer
     * comes back through the matching view callback of this activity.
     */
    private fun initPresenters() {
        rxPermissions = RxPermissions(this@AimlessActivity)
        advPresenter = AdvPresenter(this@AimlessActivity, this)

        rv_map_always.layoutManager = GridLayoutManager(this@AimlessActivity, 2)
        rv_map_always.adapter = dialogAddHisAdapter
        // Start-up search with page size 20, while the category buttons ask for 200. Its result
        // goes to onPoiSearched and fills rv_map_business without the loading dialog having been
        // shown.
        loadPoi("美食", 20)

        searchAddNewPresenter = AddressPresenter(this@AimlessActivity, this)
        searchAddNewPresenter.getSearchHisList()

        chatGroupPresenter = ChatGroupPresenter(this@AimlessActivity, this)
        // Groups are requested only for a logged-in user. getRecommendGroupsState also drops
        // answers that arrive after logout.
        if (UserPrefs.isLogin()) {
            chatGroupPresenter.getRecommendGroups()
        }
        friendPresenter = FriendPresenter(this@AimlessActivity, this)
        LogManager.info(logTag, "请求合作公司列表---")
        // Success arrives both through the presenter and through the
        // get_cooperation_company_list_success bus tag. Either path calls addMultiPoint.
        advPresenter.getCooperationCompanyList()
    }

    /**
     * Binds every button on the screen. Most handlers are small functions that take the activity
     * as a parameter, either in the companion object or as private members, so each reaches
     * private state the same way.
     */
    private fun initClickListeners() {
        // resetMyLocation reads marker!!, which exists once dealResume has called
        // addLocationMarker.
        img_aimless_return.setOnClickListener {
            resetMyLocation()
        }
        img_aimless_return2.setOnClickListener {
            resetMyLocation()
        }
        //收藏
        ll_sc.setOnClickListener {
            // The failure toast at the end is reached only when there is no selected poi or
            // poi.getLatLonPoint() is null. The success path returns before it.
            selectedPoi?.let { poi ->
                poi.getLatLonPoint()?.let {
                    // The favourite is stored with category "Other" and tag ID 0. Its name and
                    // description come from the POI title and snippet.
                    val abn = AddressBeanNew().apply {
                        category = "Other"
                        // Latitude is read from getLatitude() and longitude from getLongitude(),
                        // each passed through NaviLauncher.convertCoordinate. Keep this pairing if
                        // either line changes.
                        latitude = NaviLauncher.convertCoordinate(poi.getLatLonPoint().getLatitude())
                        longitude = NaviLauncher.convertCoordinate(poi.getLatLonPoint().getLongitude())
                        description = poi.getSnippet()
                        name = poi.getTitle()
                        tagId = 0
                    }
                    // The log records TalkieLocationManager's address and temporary coordinates,
                    // not the POI being saved.
                    LogManager.error(
                        "收藏位置==" + TalkieLocationManager.address + " " +
                                TalkieLocationManager.tempLatitude + " " + TalkieLocationManager.tempLongitude
                    )
                    AddressApi2.addAddress(abn,
                        LoginGuardSubscriber(object : ResultCallback {
                            override fun onSuccess(result: String) {
                                // A reply whose code differs from AppConfig.successCode, compared
                                // ignoring case, shows no toast. Only the fault and error
                                // callbacks report failure.
                                if (JsonUtils.fromJson(result, MyResult::class.java).code.equals(
                                        AppConfig.successCode, true
                                    )
                                ) {
                                    ToastUtil.showToast("收藏成功")
                                }
                            }

                            override fun onFault(errorMsg: String) {
                                ToastUtil.showToast("收藏失败")
                            }

                            override fun onError(errorCode: Int) {
                                ToastUtil.showToast("收藏失败")
                            }
                        }))
                    return@setOnClickListener
                }
            }
            ToastUtil.showToast("收藏失败，未获取到地址")
        }
        // The booking button calls the phone number of the POI from the last shown card.
        tv_yuyue.setOnClickListener {
            requestCallPermission(this, it)
        }
        rl_navi.setOnClickListener {
            navigateToPoi(this, it)
        }

        // Each view gets its own listener instance, but the instances share downX, lastRawX and
        // the drag fields of the activity.
        lin_home_msg_img.setOnTouchListener(ShareTipTouchListener())
        loc_share_tip_rel.setOnTouchListener(ShareTipTouchListener())
        // Both change buttons call handleChatMessage with the message held in currentMessage.
        loc_share_tip_change_tv.setOnClickListener { refreshOnClick(this, it) }

        loc_share_tip_change1_tv.setOnClickListener { refreshOnClickAlt(this, it) }
        loc_share_tip_play_tv.setOnClickListener { onPlayMessageClick(this, it) }

        img_aimless_back.setOnClickListener { onBackClick(this, it) }

        img_aimless_yan.setOnClickListener { onWakeVoiceClick(this, it) }
        rl_map_home.setOnClickListener { onHomeNavigateClick(this, it) }
        rl_map_company.setOnClickListener { onCompanyNavigateClick(this, it) }
        iv_map_navi.setOnClickListener { onRouteSelectClick(this, it) }
        ll_map_food.setOnClickListener { searchFood(this, it) }
        ll_map_travel.setOnClickListener { searchScenic(this, it) }
        ll_map_hotel.setOnClickListener { searchHotel(this, it) }
        ll_map_play.setOnClickListener { searchLeisure(this, it) }
        ll_map_market.setOnClickListener { searchMall(this, it) }
        iv_road_cond.setOnClickListener { toggleRoadCondition(this, it) }
        iv_road_cond2.setOnClickListener { toggleRoadConditionAlt(this, it) }
        iv_cruise_broad.setOnClickListener { toggleCruiseBroadcast(this, it) }
        iv_cruise_broad2.setOnClickListener {
            toggleCruiseBroadcast2(this, it)
        }
        rl_shop_info.setOnClickListener { hideShopInfo(this, it) }

        rl_yh_navi.setOnClickListener { onShopNavigateClick(this, it) }

        tv_yh_yuyue.setOnClickListener { onShopCallClick(this, it) }

        // A marquee item tap ignores the item and its position and always opens the destination
        // search.
        newhome_yan_mv.setOnItemClickListener { textView, item, position ->
            onRouteButtonClick(this, textView, item, position)
        }

        // The BLE icon wakes the assistant the same way as the wake button.
        iv_ble_connect.setOnClickListener { onVoiceWakeClick(this, it) }
    }

    /**
     * Set by getAllAddressSuccess. The home and company buttons ignore taps until then.
     */
    private var addressLoaded = false


    /**
     * Set by the first valid fix in onMyLocationChange while GlobalState.isFeatureDt is on, and
     * never cleared. It also stops updateLocation's first-fix camera move.
     */
    private var cruising: Boolean = false
    private var retryCount = 0
    /**
     * Traffic facility markers from onUpdateTrafficFacility. All of them are removed at the start
     * of each update.
     */
    private var markers: MutableList<Marker> = ArrayList()

    /**
     * Click helpers that take the activity explicitly. Because they are declared inside the class,
     * they can read and write its private fields, such as currentMessage, rxPermissions and
     * categorySearchPending.
     */
    companion object {
        private fun refreshOnClick(activity: AimlessActivity, view: View) {
            activity.handleChatMessage()
        }

        private fun refreshOnClickAlt(activity: AimlessActivity, view: View) {
            activity.handleChatMessage()
        }

        // Voice messages go to playVoiceMessage. Text messages are spoken through TTS after smiley
        // codes are turned into text. Any other type is only dismissed. In every case both tip
        // views are hidden and the countdown is stopped.
        private fun onPlayMessageClick(activity: AimlessActivity, view: View) {
            if (activity.currentMessage!!.type == EMMessage.Type.VOICE) {
                activity.playVoiceMessage(activity.currentMessage!!)
            } else if (activity.currentMessage!!.type == EMMessage.Type.TXT) {
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                var message = EaseSmileUtils.getSmiledText(activity, (activity.currentMessage!!.body as EMTextMessageBody).message).toString()
                // In a group chat the speech is prefixed with the sender's remark name, or with
                // the message's nickname attribute when the remark is empty, followed by "说：". A
                // text "hi" from remark name A is therefore spoken as "A说：hi".
                if (activity.currentMessage!!.chatType == EMMessage.ChatType.GroupChat) {
                    val nickname = activity.currentMessage!!.getStringAttribute("nickname", "")
                    val friendDao = FriendDao.getFriendDao(activity.currentMessage!!.from)
                    message = (if (!TextUtils.isEmpty(friendDao.remarkName)) friendDao.remarkName else nickname) + "说：" + message
                }
                // Spoken with the ID "finish_call_phone" and the third argument false. The toggle
                // announcements use "only_broadcast" with true.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(message, "finish_call_phone", false)
            }
            activity.findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
            activity.findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.GONE)
            activity.stopCountdown()
        }

        private fun onBackClick(activity: AimlessActivity, view: View) {
            activity.finish()
        }

        // Records the wake click and asks for the microphone before waking, the same as
        // onVoiceWakeClick for the BLE icon.
        private fun onWakeVoiceClick(activity: AimlessActivity, view: View) {
            BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒")
            activity.requestRecordPermission()
        }

        // The home and company buttons do nothing until addresses have loaded.
        private fun onHomeNavigateClick(activity: AimlessActivity, view: View) {
            if (activity.addressLoaded) {
                activity.navigationHome()
            }
        }

        private fun onCompanyNavigateClick(activity: AimlessActivity, view: View) {
            if (activity.addressLoaded) {
                activity.navigationCompany()
            }
        }

        // RouteSelectActivity receives the current position as a Parcelable NaviLatLng under
        // startNaviLatLng, with type 1.
        private fun onRouteSelectClick(activity: AimlessActivity, view: View) {
            activity.startActivity(
                Intent(activity, RouteSelectActivity::class.java)
                    .putExtra(
                        "startNaviLatLng",
                        NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude) as Parcelable
                    )
                    .putExtra("type", 1)
            )
        }

        // Each category search shows the loading dialog, marks the sheet for full expansion and
        // asks for 200 POIs. The five handlers differ only in the keyword.
        private fun searchFood(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("美食", 200)
        }

        private fun searchScenic(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("景点", 200)
        }

        private fun searchHotel(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("酒店", 200)
        }

        private fun searchLeisure(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("休闲娱乐", 200)
        }

        private fun searchMall(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("商场", 200)
        }

        // Reads the stored traffic flag (default on) and shows the opposite state on both road
        // buttons. It then announces the change, applies the inverted value to the map and stores
        // it. Stored true leads to closed icons, traffic off and false saved.
        private fun toggleRoadCondition(activity: AimlessActivity, view: View) {
            val current = PreferenceStore.getBoolean("key_map_traffic", true)
            if (current) {
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond).setImageResource(R.mipmap.road_cond_close)
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond2).setImageResource(R.mipmap.road_cond_close)
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已关闭路况显示", "only_broadcast", true)
            } else {
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond).setImageResource(R.mipmap.road_cond_open)
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond2).setImageResource(R.mipmap.road_cond_open)
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已开启路况显示", "only_broadcast", true)
            }
            activity.findViewById<MapView>(R.id.mapView_aimless).map.setTrafficEnabled(!current)
            PreferenceStore.putBoolean("key_map_traffic", !current)
        }

        // Same steps as toggleRoadCondition, bound to the second road button, so either button
        // leaves both icons and the stored flag in step.
        private fun toggleRoadConditionAlt(activity: AimlessActivity, view: View) {
            val current = PreferenceStore.getBoolean("key_map_traffic", true)
            if (current) {
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond).setImageResource(R.mipmap.road_cond_close)
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond2).setImageResource(R.mipmap.road_cond_close)
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已关闭路况显示", "only_broadcast", true)
            } else {
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond).setImageResource(R.mipmap.road_cond_open)
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond2).setImageResource(R.mipmap.road_cond_open)
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已开启路况显示", "only_broadcast", true)
            }
            activity.findViewById<MapView>(R.id.mapView_aimless).map.setTrafficEnabled(!current)
            PreferenceStore.putBoolean("key_map_traffic", !current)
        }

        // Turning broadcast on first stops any running navigation and then starts aimless mode
        // with 3. Turning it off only stops aimless mode. Both branches update both icons and
        // persist aimless_mode, which dealResume reapplies on every resume.
        private fun toggleCruiseBroadcast(activity: AimlessActivity, view: View) {
            val enabled = PreferenceStore.getBoolean("aimless_mode", false)
            if (enabled) {
                activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad).setImageResource(R.mipmap.cruise_broadcast_close)
                activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad2).setImageResource(R.mipmap.cruise_broadcast_close)
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已关闭巡航播报", "only_broadcast", true)
                activity.aMapNavi.stopAimlessMode()
                PreferenceStore.putBoolean("aimless_mode", false)
            } else {
                activity.aMapNavi.stopNavi()
                activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad).setImageResource(R.mipmap.cruise_broadcast)
                activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad2).setImageResource(R.mipmap.cruise_broadcast)
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已开启巡航播报", "only_broadcast", true)
                activity.aMapNavi.startAimlessMode(3)
                PreferenceStore.putBoolean("aimless_mode", true)
            }
        }

        // Runs only when the last shown POI had a phone number. requestEach reports each
        // permission separately, so two denials can show two toasts. The call itself is placed
        // only when the CALL_PHONE result arrives granted.
        private fun requestCallPermission(activity: AimlessActivity, view: View) {
            if (!TextUtils.isEmpty(activity.phoneNumber)) {
                activity.rxPermissions = RxPermissions(activity)
                activity.rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)?.subscribe(object :
                    Observer<Permission> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: Permission) {
                        checkPermission(t)
                    }
                    fun checkPermission(permission: Permission) {
                        if (permission.granted) {
                            LogUtils.i("${permission.name} is granted.")
                            if (permission.name == Manifest.permission.CALL_PHONE) {
                                // The dual-SIM hint is shown once, because the flag is stored as
                                // false after the first call.
                                if (PreferenceStore.getBoolean("callToast", true)) {
                                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "双卡用户可以在系统中设置默认卡，呼出更方便")
                                    PreferenceStore.putBoolean("callToast", false)
                                }
                                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadFunctionUsage("打电话")
                                PhoneUtils.call(activity.phoneNumber)
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.e("${permission.name} is denied. More info should be provided.")
                            ToastUtils.showShort("没有电话权限")
                        } else {
                            LogUtils.e("${permission.name} is denied.")
                            ToastUtils.showShort("请在应用设置中打开拨打电话和读取联系人信息权限")
                        }
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
            } else {
                ToastUtil.showToast("未获取到联系方式")
            }
        }

        // Builds a two-stop route from the current position to selectedPoi and passes it to
        // navigateToRoute with type 0. Without a selected POI or its coordinates, nothing happens.
        private fun navigateToPoi(activity: AimlessActivity, view: View) {
            RxPermissions(activity).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            ).subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Boolean) {
                    BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
                    if (activity.selectedPoi?.getLatLonPoint() != null) {
                        val routeBeans = mutableListOf<SearchAddNewBean>()
                        val latitude = TalkieLocationManager.latitude
                        val longitude = TalkieLocationManager.longitude
                        // The start stop has type 0 and the start placeholder text; the
                        // destination below has type 2.
                        routeBeans.add(SearchAddNewBean("我的位置", "我的位置", latitude, longitude, "", 0, false, "输入起点", true, false))
                        routeBeans.add(
                            SearchAddNewBean(
                                activity.selectedPoi?.getTitle(),
                                activity.selectedPoi?.getSnippet(),
                                activity.selectedPoi?.getLatLonPoint()!!.getLatitude(),
                                activity.selectedPoi?.getLatLonPoint()!!.getLongitude(),
                                "",
                                2,
                                false,
                                "输入终点",
                                true,
                                false
                            )
                        )
                        // navigateToRoute takes the last list entry as the destination and the
                        // live position as the start.
                        activity.navigateToRoute(RouteBean(routeBeans, ""), 0)
                    }
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        }

        // Callback given to voicePlayer.play; it first posts the read event for the message. The
        // pause branch is entered only when the first isPlaying read is false, routeMode is not 1
        // and nothing is recording. Inside, a second read decides whether to pause the music and
        // set isMusicPausedByVoice.
        private fun onVoicePlayed(msg: EMMessage, activity: AimlessActivity, mp: MediaPlayer) {
            Log.e("zylzyl", "play 11111111111152")
            //语音消息已读
            BusUtils.post("voice message already read",msg)
            var isPlaying = MusicManager.MusicPlayerManager.getInstance(
                TMapApplication.getAppContext()
            ).isPlaying
            if (!isPlaying && GlobalState.routeMode !=  1 && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                isPlaying = MusicManager.MusicPlayerManager.getInstance(
                    TMapApplication.getAppContext()
                ).isPlaying
                LogManager.errorTagged(activity.logTag, "音乐-------playing=$isPlaying")
                if (isPlaying) {
                    MusicManager.MusicPlayerManager.getInstance(
                        TMapApplication.getAppContext()
                    ).pause()
                    GlobalState.isMusicPausedByVoice = true
                }
            }

        }
    }

    /**
     * Title used for chat markers and compared in handleMarkerClick. It starts as
     * CHAT_MARKER_FLAG.
     */
    private var chatMarkerTitle: String = CHAT_MARKER_FLAG

    /**
     * Member version of the companion's toggleCruiseBroadcast, bound to the second broadcast
     * button. Both read and write aimless_mode and both icons, so the two buttons stay in sync.
     */
    private fun toggleCruiseBroadcast2(activity: AimlessActivity, v: View) {
        if (PreferenceStore.getBoolean("aimless_mode", false)) {
            activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad)
                .setImageResource(R.mipmap.cruise_broadcast_close)
            activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad2)
                .setImageResource(R.mipmap.cruise_broadcast_close)
            TtsManager.getInstance(TMapApplication.getAppContext())
                .playWithId("已关闭巡航播报", "only_broadcast", true)
            activity.aMapNavi.stopAimlessMode()
            PreferenceStore.putBoolean("aimless_mode", false)
        } else {
            activity.aMapNavi.stopNavi()
            activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad)
                .setImageResource(R.mipmap.cruise_broadcast)
            activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad2)
                .setImageResource(R.mipmap.cruise_broadcast)
            TtsManager.getInstance(TMapApplication.getAppContext())
                .playWithId("已开启巡航播报", "only_broadcast", true)
            activity.aMapNavi.startAimlessMode(3)
            PreferenceStore.putBoolean("aimless_mode", true)
        }
    }

    /**
     * Tapping the shop card background closes the card.
     */
    private fun hideShopInfo(activity: AimlessActivity, v: View) {
        activity.findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
    }

    /**
     * Hides the card before handing selectYouhuiBean to youhuiBusinessNavi.
     */
    private fun onShopNavigateClick(activity: AimlessActivity, v: View) {
        if (activity.selectYouhuiBean != null) {
            activity.findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
            activity.youhuiBusinessNavi(activity.selectYouhuiBean!!)
        }
    }

    /**
     * Requests CALL_PHONE only when a shop is selected and has a phone number. The result goes to
     * onCallPermissionResult.
     */
    private fun onShopCallClick(activity: AimlessActivity, v: View) {
        if (activity.selectYouhuiBean != null && !TextUtils.isEmpty(activity.selectYouhuiBean!!.phone)) {
            RxPermissions(activity).requestEach(Manifest.permission.CALL_PHONE).subscribe(
                Consumer<Permission> { permission ->
                    onCallPermissionResult(activity, permission)
                })
        }
    }

    /**
     * A grant hides the card and dials. A denial that can still be explained is only logged. A
     * permanent denial shows the refusal toast.
     */
    private fun onCallPermissionResult(activity: AimlessActivity, permission: Permission) {
        when {
            permission.granted -> {
                activity.findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.GONE
                PhoneUtil.dialNumber(TMapApplication.getAppContext(), activity.selectYouhuiBean!!.phone)
            }
            permission.shouldShowRequestPermissionRationale -> {
                LogUtils.i(permission.name + " is denied. More info should be provided.")
            }
            else -> {
                ToastUtils.showShort(
                    activity.resources.getString(R.string.home_permission_refuse)
                )
            }
        }
    }

    /**
     * Stamps the last touch time unless timing is paused, then opens PoiActivity with a route
     * whose destination is an empty placeholder. Below Android M it skips the location request;
     * from M on it waits for openPoiAfterLocationPermission.
     */
    private fun onRouteButtonClick(activity: AimlessActivity, v: TextView, item: Any?, position: Int) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_DaoHang")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val listBean = ArrayList<SearchAddNewBean>()
            listBean.add(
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
            // The placeholder destination has zero coordinates and type 2, and has the seventh
            // argument true and the ninth false. Real destinations built elsewhere in this class
            // use the opposite values for those two.
            listBean.add(
                SearchAddNewBean(
                    "输入终点",
                    "输入终点",
                    0.0,
                    0.0,
                    "",
                    2,
                    true,
                    "输入终点",
                    false,
                    false
                )
            )
            val intent = Intent(activity, PoiActivity::class.java)
            val bean = RouteBean(listBean, "")
            intent.putExtra("routeBeans", bean as Serializable)
            // This path passes search "no". navigateTo passes "yes" or the given name.
            intent.putExtra("search", "no")
            activity.startActivity(intent)
        } else {
            RxPermissions(activity)
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
                )
                .subscribe { success ->
                    openPoiAfterLocationPermission(activity, success)
                }
        }
    }

    /**
     * RxPermissions.request emits a single Boolean that is true only when all three permissions
     * are granted. False shows a toast and opens nothing.
     */
    private fun openPoiAfterLocationPermission(activity: AimlessActivity, success: Boolean) {
        if (success) {
            val listBean = ArrayList<SearchAddNewBean>()
            listBean.add(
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
            listBean.add(
                SearchAddNewBean(
                    "输入终点",
                    "输入终点",
                    0.0,
                    0.0,
                    "",
                    2,
                    true,
                    "输入终点",
                    false,
                    false
                )
            )
            val intent = Intent(activity, PoiActivity::class.java)
            val bean = RouteBean(listBean, "")
            intent.putExtra("routeBeans", bean as Serializable)
            intent.putExtra("search", "no")
            activity.startActivity(intent)
        } else {
            ToastUtil.showLongToast(activity, "请授权定位权限后再试")
        }
    }

    private fun onVoiceWakeClick(activity: AimlessActivity, v: View) {
        BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒")
        activity.requestRecordPermission()
    }

    /**
     * Runs on every window focus change, gained or lost, including the ones caused by the loading
     * dialog. While rv_map_always is visible, it sizes the peek height and picks state 3 or 6. It
     * then installs a fresh sheet callback, replacing the previous one.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val sheetBehavior = GaoDeBottomSheetBehavior.from(bottomSheet)
        if (findViewById<RecyclerView>(R.id.rv_map_always).visibility == View.VISIBLE) {
            // The peek height is 180 dp in pixels, plus the list height, plus 10 px. At a density
            // of 3 with a 400 px list this gives 540 + 400 + 10 = 950 px.
            sheetBehavior.setPeekHeight(
                UnitUtils.dipToPx(
                    this,
                    180f
                ) + findViewById<RecyclerView>(R.id.rv_map_always).height + 10
            )
            if (categorySearchPending) {
                GaoDeBottomSheetBehavior.from(bottomSheet).state = 3
                categorySearchPending = false
            } else {
                sheetBehavior.state = 6
            }
        }
        sheetBehavior.setBottomSheetCallback(object : GaoDeBottomSheetBehavior.BottomSheetCallback {
            // State 3 swaps the recent destinations for the business list, and state 6 swaps them
            // back; the other states only log. The list visibility set here is what the next
            // onWindowFocusChanged checks.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    4//收起的收起状态
                    -> {
                        Log.e(logTag, "====默认的折叠状态")
                    }
                    3//完全展开状态
                    -> {
                        findViewById<LinearLayout>(R.id.ll_guodu).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_map_business).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_map_always).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_map_always_go).visibility = View.GONE
                        
                    }
                    2//视图从脱离手指自由滑动到最终停下的这一小段时间
                    -> {
                        Log.e(logTag, "====视图从脱离手指自由滑动到最终停下的这一小段时间")
                    }
                    5//下滑动完全隐藏了
                    -> {
                        Log.e(logTag, "====下滑动完全隐藏")
                    }
                    6//半展开状态
                    -> {
                        findViewById<LinearLayout>(R.id.ll_guodu).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_map_business).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_map_always).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_map_always_go).visibility = View.VISIBLE
                        
                    }
                    else -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Log.e(logTag, "===$slideOffset")
            }
        })
    }

    /**
     * onDestroy sets customView to null, so the dialog is rebuilt on demand.
     */
    private fun showOverlay() {
        if (customView == null) {
            customView = LoadingDialog(this)
            customView?.show()
        } else {
            customView?.show()
        }
    }

    /**
     * Connects the navigation singleton to this activity as aimless, parallel road and navigation
     * listener and turns off its built-in voice, so spoken guidance arrives through
     * onGetNavigationText. It then applies the stored map type and traffic setting and configures
     * the location style and the map listeners.
     */
    private fun initMap() {
        LogManager.errorTagged(logTag, "initMap ----mapView_aimless---------${findViewById<MapView>(R.id.mapView_aimless)}")
        aMapNavi = AMapNavi.getInstance(this)
        aMap = findViewById<MapView>(R.id.mapView_aimless).map
        aMapNavi.addAimlessModeListener(this)
        aMapNavi.addParallelRoadListener(this)
        aMapNavi.setUseInnerVoice(false)
        aMapNavi.addAMapNaviListener(this)
        //根据存储的模式选择地图展示类型
        val mapType = PreferenceStore.getInt("key_map_type", 0)
        // Stored values 0, 1 and 2 select normal, night and satellite. Any other value leaves the
        // map type unchanged.
        when (mapType) {
            0 -> {
                findViewById<MapView>(R.id.mapView_aimless).map.mapType = AMap.MAP_TYPE_NORMAL
            }
            1 -> {
                findViewById<MapView>(R.id.mapView_aimless).map.mapType = AMap.MAP_TYPE_NIGHT
            }
            2 -> {
                findViewById<MapView>(R.id.mapView_aimless).map.mapType = AMap.MAP_TYPE_SATELLITE
            }
            else -> {
            }
        }
        // Every later camera move uses this zoom of 18, which overrides the field's initial 16.
        defaultZoom = 18F
        findViewById<MapView>(R.id.mapView_aimless).map.animateCamera(CameraUpdateFactory.zoomTo(defaultZoom))
        findViewById<MapView>(R.id.mapView_aimless).map.isTrafficEnabled =
            PreferenceStore.getBoolean("key_map_traffic", true)
        uiSettings = findViewById<MapView>(R.id.mapView_aimless).map.uiSettings
        //隐藏指南针
        uiSettings.isCompassEnabled = false
        //去掉缩放按钮
        uiSettings.isZoomControlsEnabled = false
        //不显示定位按钮
        uiSettings.isMyLocationButtonEnabled = false
        //首先禁止地图的整体倾斜
        uiSettings.isTiltGesturesEnabled = false
        //去除地图的旋转手势
        uiSettings.isRotateGesturesEnabled = false
        // The built-in location dot and its accuracy circle are hidden, while locating stays
        // enabled with a 5000 ms interval. onMyLocationChange therefore keeps receiving fixes for
        // the custom markers.
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(4)
        myLocationStyle.interval(5000)
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        myLocationStyle.showMyLocation(false)
        findViewById<MapView>(R.id.mapView_aimless).map.setMyLocationStyle(myLocationStyle)
        findViewById<MapView>(R.id.mapView_aimless).map.isMyLocationEnabled = true
        findViewById<MapView>(R.id.mapView_aimless).map.setOnMyLocationChangeListener(this)
        findViewById<MapView>(R.id.mapView_aimless).map.setOnMapClickListener {
            restoreBottomPanel(it)
        }
        findViewById<MapView>(R.id.mapView_aimless).map.setOnMapTouchListener {
            handleBottomSheetTouch(it)
        }
        // handleMarkerClick serves marker taps until addMultiPoint2 calls
        // setOnMarkerClickListener(this). From then on, onMarkerClick receives them instead.
        findViewById<MapView>(R.id.mapView_aimless).map.setOnMarkerClickListener {
            handleMarkerClick(it)
        }
        // Camera changes go to onCameraChange and onCameraChangeFinish, which only log or do
        // nothing.
        findViewById<MapView>(R.id.mapView_aimless).map.setOnCameraChangeListener(this)
    }

    private lateinit var bottom_sheet: ViewGroup
    private var selectedMarker: Marker? = null
    private var isMapLoaded = false
    private var isFirstLocation = false
    private var marqueeList: MutableList<MarqueeContent> = ArrayList()
    /**
     * True between onResume and onPause. Shop reloads triggered by location fixes, and
     * screenshots, only run while it is set.
     */
    private var isResumed = false
    /**
     * True once the user drags the map. updateLocation then stops re-centring the camera until
     * resetMyLocation sets it back to false.
     */
    private var followMode: Boolean = false

    /**
     * A map tap while the POI card is open closes the card and brings back the bottom panel,
     * undoing what showPoiInfoForMarker did.
     */
    private fun restoreBottomPanel(latLng: LatLng) {
        if (findViewById<RelativeLayout>(R.id.rl_sj_main).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rl_sj_main).visibility = View.GONE
            findViewById<CoordinatorLayout>(R.id.cl_btm_main).visibility = View.VISIBLE
        }
    }

    // A tap toggles the bottom sheet; a drag switches the location style and shows the return button.
    private fun handleBottomSheetTouch(event: MotionEvent) {

        // Runs only while the bottom panel is shown. With the POI card open, map touches are
        // ignored here.
        if (findViewById<CoordinatorLayout>(R.id.cl_btm_main).visibility == View.VISIBLE) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchDownX = event.x
                touchDownY = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                touchUpX = event.x
                touchUpY = event.y
                // Any difference counts as a drag, even one pixel. Only an ACTION_UP at exactly
                // the ACTION_DOWN point counts as a tap.
                if ((kotlin.math.abs(touchUpX - touchDownX) > 0) || (kotlin.math.abs(touchUpY - touchDownY) > 0)) {

                    // A drag sets followMode so location updates stop moving the camera,
                    // re-applies the location style and shows the return button with the
                    // reposition icon.
                    followMode = true
                    myLocationStyle.myLocationType(4)
                    val map = findViewById<MapView>(R.id.mapView_aimless).map
                    map.setMyLocationStyle(myLocationStyle)
                    findViewById<ImageView>(R.id.img_aimless_return).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_aimless_return).setImageResource(R.mipmap.map_repos)
                } else {

                    // A tap toggles the sheet between collapsed with no peek and half-expanded
                    // with a 300 px peek.
                    isBottomSheetExpanded = !isBottomSheetExpanded
                    val behavior = GaoDeBottomSheetBehavior.from(bottomSheet)

                    if (!isBottomSheetExpanded) {
                        behavior.peekHeight = 0
                        behavior.state = 4
                    } else {
                        behavior.peekHeight = 300
                        behavior.state = 6
                    }
                }
                // Zeroed so the next gesture starts from fresh values.
                touchDownX = 0f
                touchDownY = 0f
                touchUpX = 0f
                touchUpY = 0f

            }
        }
    }

    /**
     * Dispatches on marker title. The location title raises the avatar marker, the nearby title
     * loads that person's profile, and the chat title opens the group dialog. Returning false
     * leaves AMap's own marker click behaviour in place.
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
            if (content != null) {
                LogManager.errorTagged(logTag, "initMap ----onMarkerClick---11111")
                // The dialog data starts with avatar, ID, car logo and the marker's position.
                // Nickname and tmapId are added when the profile answer arrives.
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

            // Matches by marker ID through carMarkerMap. Null means the marker is not in that map,
            // and nothing opens.
            val chat = findPublicChatByMarker(marker)
            if (findPublicChatByMarker(marker) != null) {

                showPublicChatDialog(chat!!)
            }
        }
        return false
    }

    /**
     * Opens VideoPlayAvtivity with a fixed url extra, an empty title and type 1.
     */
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
     * Hands the list to the thread pool. The catch here only covers submitting the task; errors
     * inside the task are caught in addMultiPoint2.
     */
    fun addMultiPoint(cooperationCompanyList: List<CooperationCompanyBean>) {
        try {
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
     * Removes duplicate companies with a LinkedHashSet, which keeps first-seen order and relies on
     * the bean's equals and hashCode, and switches marker clicks over to onMarkerClick.
     */
    fun addMultiPoint2(cooperationCompanyList: List<CooperationCompanyBean>) {

        try {

            LogManager.info(
                logTag,
                "addMultiPoint---------cooperationCompanyList.size=" + cooperationCompanyList.size
            )
            // From this call on, onMarkerClick handles every marker tap instead of
            // handleMarkerClick.
            aMap.setOnMarkerClickListener(this)
            var num = 0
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

    /**
     * A pending screenshot path wins. It notifies state 12, moves voiceState to
     * VOICE_STATE_MAIN_SHARE and opens the share panel with speech. Only when no picture path is
     * set does a pending video path stop TTS and post enquire_tips 27.
     */
    private fun handleVoiceStatus() {
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                .notifyStateChanged(12, "")
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE
            shareView!!.refreshPageWitTTS(true, true)
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 27)
        }
    }

    /**
     * Creates every assistant panel. All later calls use !!, so none of them may run before this.
     * choseDestView is a second reference to the destination selection panel, and it is the one
     * closeDialogs and setViewsUpAndDown use.
     */
    private fun initVoiceViews() {
        inputView = VoiceAssistantInputView(this)
        homeView = VoiceAssistantHomeView(this)
        inputDestinationView = VoiceAssistantInputDestinationView(this)
        destinationSelectView = VoiceAssistantDestinationSelectView(this)
        choseDestView = destinationSelectView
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
     * Registers all panels with ViewLifecycleManager and dispatches create. onStart, dealResume,
     * onPause, onStop and onDestroy forward the later events, and onDestroy unregisters by the
     * class's simple name.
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
        ViewLifecycleManager.getInstance().dispatchCreate(this)
    }

    /**
     * Wakes the assistant through the microphone permission. It returns early when the app is in
     * the background or a voice message is being recorded.
     */
    @SuppressLint("CheckResult")
    private fun requestRecordPermission() {
        if (!TMapApplication.isFrount) return
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return
        // The permission request and wake-up happen only while voiceState is exactly 4096.
        // reportPoiEvent and handleVoiceStatus both move it to other values.
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {

            rxPermissions.requestEach(
                Manifest.permission.RECORD_AUDIO
            )
                .subscribe { permission ->
                    when {
                        // A grant records whether music was playing in isMusicPlayingOnWakeUp,
                        // then posts the weakUp event with the wake phrase.
                        permission.granted -> {
                            LogManager.errorTagged(logTag, "${permission.name} is granted.")
                            if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                                    .isPlaying
                            ) {
                                GlobalState.isMusicPlayingOnWakeUp = true
                            }
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                            BusUtils.post("weakUp", "小言你好")

                        }

                        // A denial that can still be explained only logs. A permanent denial shows
                        // a toast and speaks a request to enable the microphone.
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

                            ToastUtils.showShort(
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
        ViewLifecycleManager.getInstance().dispatchStart(this)
    }

    /**
     * Picks the assistant icon and resumes the map view. It then runs dealResume, reportPoiEvent
     * and updateBleIcon in that order, so the bus subscriber is registered before the later two
     * run.
     */
    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(logTag, "LifeCycle:AimlessActivity========onResume======")
        GlobalState.isAimlessResumed = true
        isResumed = true

            // Wake-up mode 2, or mode 1 with a connected BLE device, shows the static exception
            // icon instead of the animated one.
            if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                Glide.with(this).load(R.drawable.ic_voice_exception).into(findViewById<ImageView>(R.id.img_aimless_yan))
            } else {
                Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into(
                    findViewById<ImageView>(R.id.img_aimless_yan))
            }

        findViewById<MapView>(R.id.mapView_aimless).onResume()

        dealResume()
        reportPoiEvent()
        updateBleIcon()
    }

    private fun reportPoiEvent() {
        // All four conditions must hold: both POI flags set, a non-empty fallback nickname, and
        // voiceState at 4096.
        if (GlobalState.poiIntentPending && GlobalState.poiIntentReady
            && !TextUtils.isEmpty(WechatUtils.fallbackNickname)
            && GlobalState.voiceState == VOICE_STATE_WAKE_OFF
        ) {
            // voiceState is moved off 4096 and both POI flags are cleared before dispatching.
            // A later onResume then fails the guard and does not send the same intent twice.
            // requestRecordPermission also stops proceeding while the value is 4097.
            GlobalState.voiceState = VOICE_STATE_WAKE_ON
            GlobalState.poiIntentPending = false
            GlobalState.poiIntentReady = false
            // The fallback nickname is passed twice, as the last two arguments of
            // dealIntentWithBean.
            XfyVoiceManager.getInstance(TMapApplication.getAppContext())
                .dealIntentWithBean(
                    "map", "POI", "user_poi", null, WechatUtils.fallbackNickname, WechatUtils.fallbackNickname
                )
        }
    }

    private lateinit var handler: Handler
    var isAimless = false
    private var homeColDialog: SearchColDialog? = null
    /**
     * Shows the exception icon when audio is unavailable, during a point or phone call, or while
     * the assistant is busy. It also shows it when voiceState is 2, or 1 with BLE connected;
     * otherwise it shows the animated GIF. Because && binds tighter than ||, voiceState 2 alone is
     * enough.
     */
    private fun refreshYanImage() {
        if (!VoiceUtils.isAudioEnabled(this)) {
            if (findViewById<View?>(R.id.img_aimless_yan) != null) {
                Glide.with(this).load(R.drawable.ic_voice_exception).into((findViewById<View>(R.id.img_aimless_yan) as ImageView))
            }
        } else {
            if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                if (findViewById<View?>(R.id.img_aimless_yan) != null) {
                    Glide.with(this).load(R.drawable.ic_voice_exception).into((findViewById<View?>(R.id.img_aimless_yan) as ImageView?)!!)
                }
            } else {
                if (!GlobalState.isVoiceBusy) {
                    if (findViewById<View?>(R.id.img_aimless_yan) != null) {
                        if (GlobalState.voiceState == 2 || GlobalState.voiceState == 1 && GlobalState.isBleConnected) {
                            Glide.with(this).load(R.drawable.ic_voice_exception).into((findViewById<View?>(R.id.img_aimless_yan) as ImageView?)!!)
                        } else {
                            Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into((findViewById<View?>(R.id.img_aimless_yan) as ImageView?)!!)
                        }
                    }
                } else {
                    if (findViewById<View?>(R.id.img_aimless_yan) != null) {
                        Glide.with(this).load(R.drawable.ic_voice_exception).into((findViewById<View?>(R.id.img_aimless_yan) as ImageView?)!!)
                    }
                }
            }
        }
    }
    /**
     * Runs only while the app is in front and first clears the pending flag. It then either opens
     * WechatDialogSendTipTop when nobodyCount is positive, or asks for music to resume when
     * playback was interrupted and neither WeChat status flag is set.
     */
    fun dealWechatReplay() {
        LogManager.info(logTag, "dealWechatReplay------isFrount=" +TMapApplication.isFrount+",IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop+",NOBODY_COUNT="+GlobalState.nobodyCount+
        ",IS_WECHAT_STATUS=" +GlobalState.isWechatStatus+",IS_INTERRUPT_PLAYING_TO_PAUSE="+GlobalState.isInterruptPlayingToPause)
        if (!TMapApplication.isFrount) return
        LogManager.errorTagged(logTag, GlobalState.isWechatReplayPending.toString())
        GlobalState.isWechatReplayPending = false
        // After this step the next check depends on nobodyCount alone: any positive count forces
        // isWechatStatusTop to true and opens the tip.
        if (!GlobalState.isWechatStatusTop && GlobalState.nobodyCount > 0) {
            GlobalState.isWechatStatusTop = true
        }
        if (GlobalState.nobodyCount > 0 && GlobalState.isWechatStatusTop) {
            LogManager.info(logTag,"dealWechatReplay------状态值没有找到联系人"+GlobalState.isWechatStatusTop)
            val intent = Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop::class.java)
            // The count extra is added only when the count is exactly 2. A count of 1 starts the
            // activity without it.
            if (GlobalState.nobodyCount == 2) {
                intent.putExtra("count", GlobalState.nobodyCount)
            }
            // The activity is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            TMapApplication.getAppContext().startActivity(intent)
        } else {
            if (!GlobalState.isWechatStatus && !GlobalState.isWechatStatusTop && GlobalState.isInterruptPlayingToPause) {
                BusUtils.post("try_to_play_music")
            }
        }
    }
    /**
     * Registers the bus subscriber, which onPause unregisters, and refreshes addresses for a
     * logged-in user. It redraws the position marker and reapplies the stored cruise broadcast and
     * traffic settings to the icons, the navigator and the map. Finally it schedules
     * loadNearbyShops after 1200 ms and starts wake-up listening.
     */
    private fun dealResume() {
        BusUtils.register(this)
        LogManager.errorTagged(logTag,"LifeCycle:AimlessActivity========dealResume======")
        ViewLifecycleManager.getInstance().dispatchResume(this)
        VoiceUtils.resetVoice()
        if (UserPrefs.isLogin()) {
            searchAddNewPresenter.getAllAddresses()
        }
        try {
            // The marker is redrawn at the shared coordinates. Any exception is swallowed, so the
            // rest of resume still runs.
            addLocationMarker(LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude))
        } catch (e: Exception) {
        }
        // With broadcast on, navigation is stopped before aimless mode restarts, matching the
        // toggle. With it off, aimless mode is stopped. The stored value is written back
        // unchanged.
        if (PreferenceStore.getBoolean("aimless_mode", false)) {
            aMapNavi!!.stopNavi()
            (findViewById<View>(R.id.iv_cruise_broad) as AppCompatImageView).setImageResource(R.mipmap.cruise_broadcast)
            (findViewById<View>(R.id.iv_cruise_broad2) as AppCompatImageView).setImageResource(R.mipmap.cruise_broadcast)
            aMapNavi.startAimlessMode(3)
            PreferenceStore.putBoolean("aimless_mode", true)
        } else {
            (findViewById<View>(R.id.iv_cruise_broad) as AppCompatImageView).setImageResource(R.mipmap.cruise_broadcast_close)
            (findViewById<View>(R.id.iv_cruise_broad2) as AppCompatImageView).setImageResource(R.mipmap.cruise_broadcast_close)
            aMapNavi!!.stopAimlessMode()
            PreferenceStore.putBoolean("aimless_mode", false)
        }
        if (PreferenceStore.getBoolean("key_map_traffic", true)) {
            (findViewById<View>(R.id.iv_road_cond) as AppCompatImageView).setImageResource(R.mipmap.road_cond_open)
            (findViewById<View>(R.id.iv_road_cond2) as AppCompatImageView).setImageResource(R.mipmap.road_cond_open)
            (findViewById<View>(R.id.mapView_aimless) as MapView).map.isTrafficEnabled = true
        } else {
            (findViewById<View>(R.id.iv_road_cond) as AppCompatImageView).setImageResource(R.mipmap.road_cond_close)
            (findViewById<View>(R.id.iv_road_cond2) as AppCompatImageView).setImageResource(R.mipmap.road_cond_close)
            (findViewById<View>(R.id.mapView_aimless) as MapView).map.isTrafficEnabled = false
        }
        // Handled by mHandler's what == 1 branch, 1.2 s after resume.
        mHandler.sendEmptyMessageDelayed(1, 1200)
        // During a call, wake-up listening and the recommended-address check wait 1000 ms;
        // otherwise they run at once. The address panel is only informed when TMapApplication
        // holds a recommended address.
        if (!GlobalState.isCalling) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
            if (TMapApplication.recommendAddressBean != null) {
                if (recommendAddressView != null) {
                    recommendAddressView!!.recommendAddressReception()
                }
            }
        } else {
            mHandler.postDelayed({
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                if (TMapApplication.recommendAddressBean != null) {
                    if (recommendAddressView != null) {
                        recommendAddressView!!.recommendAddressReception()
                    }
                }
            }, 1000)
        }
    }
    /**
     * The map view is resumed here as well as in onResume.
     */
    override fun onRestart() {
        super.onRestart()
        val mapView = findViewById<View>(R.id.mapView_aimless) as MapView
        mapView.onResume()
        LogManager.errorTagged(logTag,"LifeCycle:AimlessActivity========onRestart======")
    }
    /**
     * Unregisters from BusUtils, so bus events sent while the screen is in the background do not
     * reach it until the next dealResume. It also clears isAimlessPageVisible, which nothing in
     * this class sets back.
     */
    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(logTag,"LifeCycle:AimlessActivity========onPause======")
        isResumed = false
        GlobalState.isAimlessPageVisible = false
        BusUtils.unregister(this)
        val mapView = findViewById<View>(R.id.mapView_aimless) as MapView
        mapView.onPause()
        ViewLifecycleManager.getInstance().dispatchPause(this)
    }
    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(logTag,"LifeCycle:AimlessActivity========onStop======")
        ViewLifecycleManager.getInstance().dispatchStop(this)
    }
    /**
     * Tears down in this order: map view, the global destroyed flag, the bus, the panels, a
     * navigation stop, then removal of the navigation and aimless listeners added in initMap.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(logTag,"LifeCycle:AimlessActivity========onDestroy======")
        val mapView = findViewById<View>(R.id.mapView_aimless) as MapView
        mapView.onDestroy()
        GlobalState.isAimlessDestroyed = true
        BusUtils.unregister(this)
        ViewLifecycleManager.getInstance().dispatchDestroy(this)
        ViewLifecycleManager.getInstance().unregister(javaClass.simpleName)
        // Stops navigation through the singleton obtained with the application context.
        AMapNavi.getInstance(TMapApplication.getAppContext()).stopNavi()
        if (customView != null) {
            customView = null
        }
        aMapNavi!!.removeAMapNaviListener(this)
        aMapNavi!!.removeAimlessModeListener(this)
    }
    /**
     * Any open instance is dismissed first. A logged-out user is sent to login and gets no dialog.
     */
    private fun showHomeColDialog() {
        dismissHomeColDialog()
        if (!UserPrefs.isLogin()) {
            VoiceUtils.startLogin(this)
            return
        }
        homeColDialog = SearchColDialog(this, R.style.dialog_style_map_2)
        homeColDialog!!.setOnDismissListener { dialog -> handleDialog(dialog) }
        val window = homeColDialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        homeColDialog!!.show()
        homeColDialog!!.setCanceledOnTouchOutside(true)
    }
    private fun dismissHomeColDialog() {
        if (homeColDialog != null) {
            homeColDialog!!.dismiss()
        }
        homeColDialog = null
    }
    /**
     * The dialog reports picks back through this activity's OnSearchAddListener methods, each of
     * which dismisses it after starting navigation.
     */
    private fun showSearchAddDialog() {
        dismissSearchAddDialog()
        searchAddDialog = SearchAddDialog(this, R.style.dialog_style_activity, this)
        val window = searchAddDialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        searchAddDialog!!.show()
        searchAddDialog!!.setCanceledOnTouchOutside(true)
        searchAddDialog!!.show()
    }
    private fun dismissSearchAddDialog() {
        if (searchAddDialog != null) {
            searchAddDialog!!.dismiss()
        }
        searchAddDialog = null
    }
    /**
     * Ignores taps within 2000 ms of the previous one and any call made during navigation. The
     * last list entry is the destination. The start is refreshed from the live position only when
     * both coordinates are positive, so (0.0, 0.0) before the first fix keeps the previous
     * startNaviLatLng, which may still be null. Any exception ends the call silently.
     */
    private fun navigateToRoute(bnush: RouteBean, navType: Int) {
        if (VoiceUtils.isFastClick(2000)) return
        if (GlobalState.isInNavigation) return
        try {
            val poiInfo = bnush.searchAddNewBeanList.last()
            val poiEnd = Poi(poiInfo.title, com.amap.api.maps.model.LatLng(poiInfo.lat, poiInfo.lng), "")
            val lat = TalkieLocationManager.latitude
            val lng = TalkieLocationManager.longitude
            if (lat > 0 && lng > 0) {
                startNaviLatLng = NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
            }
            endNaviLatLng = NaviLatLng(poiInfo.lat, poiInfo.lng)
            val start = startNaviLatLng
            // The destination name is stored globally before NaviLauncher starts navigation with
            // the given type.
            GlobalState.navDestinationName = poiInfo.title
            NaviLauncher.launch(poiInfo.title,start,endNaviLatLng,null,poiEnd,this,navType,"")
        } catch (e: Exception) {
        }
    }
    /**
     * Requests the location permissions, then routes from the current position to the stored home
     * address with type 1. Logged-out users are sent to login. When no home is stored, the
     * assistant panels are closed and enquire_tips 4 is posted.
     */
    fun navigationHome() {
        EventReporter.reportEvent("HP_DaoHang")
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        ).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(granted: Boolean) {
                EventReporter.reportEvent("HP_Navigation_GoHome")
                EventReporter.reportEvent("HP_DaoHang_DaoJia")
                if (!UserPrefs.isLogin()) {
                    val intent = Intent(this@AimlessActivity, phoneLogin::class.java)
                    startActivity(intent)
                } else {
                    if (null != homeAddress) {
                        val listTem: MutableList<SearchAddNewBean> = ArrayList()
                        listTem.add(
                            SearchAddNewBean("我的位置",
                                "我的位置",
                                TalkieLocationManager.latitude,
                                TalkieLocationManager.longitude, "",
                                0,
                                false,
                                "输入起点",
                                true, false
                            )
                        )
                        // homeAddress was checked non-null just above, so the !! reads on its
                        // coordinates hold.
                        listTem.add(
                            SearchAddNewBean(
                                homeAddress?.description,
                                homeAddress?.name,
                                homeAddress?.latitude!!,
                                homeAddress?.longitude!!, "", 2,
                                false,
                                "输入终点",
                                true, false
                            )
                        )
                        val bnush = RouteBean(listTem, "")
                        navigateToRoute(bnush, 1)
                    } else {
                        BusUtils.post("closeAllDialog", "inputView")
                        BusUtils.post("enquire_tips", 4)
                    }
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * Company version of navigationHome. It routes to companyAddress with type 2 and posts
     * enquire_tips 5 when none is stored.
     */
    fun navigationCompany() {
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(this).request(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        ).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                EventReporter.reportEvent("HP_Navigation_GoCompany")
                EventReporter.reportEvent("HP_DaoHang_DaoGongSi")

                if (!UserPrefs.isLogin()) {
                    startActivity(Intent(this@AimlessActivity, phoneLogin::class.java))
                } else {
                    if (companyAddress != null) {
                        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
                        addressBeanArrayList.add(
                            SearchAddNewBean(
                                "我的位置", "我的位置",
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
                        addressBeanArrayList.add(
                            SearchAddNewBean(
                                companyAddress?.description,
                                companyAddress?.name,
                                companyAddress?.latitude!!,
                                companyAddress?.longitude!!,
                                "",
                                2,
                                false,
                                "输入终点",
                                true,
                                false
                            )
                        )
                        navigateToRoute(RouteBean(addressBeanArrayList, ""), 2)
                    } else {

                        BusUtils.post(
                            "closeAllDialog",
                            "inputView"
                        )
                        BusUtils.post("enquire_tips", 5)
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Routes to an arbitrary point with type 0. desc becomes the destination title and name its
     * subtitle, matching showBusinessList, which passes the snippet as desc and the title as name.
     */
    fun navigationToMarkets(latitude: Double, longitude: Double, desc: String, name: String) {
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: Boolean) {
                    if (UserPrefs.isLogin()) {

                        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
                        addressBeanArrayList.add(
                            SearchAddNewBean(
                                "我的位置", "我的位置",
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
                        addressBeanArrayList.add(
                            SearchAddNewBean(
                                desc,
                                name,
                                latitude,
                                longitude,
                                "",
                                2,
                                false,
                                "输入终点",
                                true,
                                false
                            )
                        )

                        navigateToRoute(RouteBean(addressBeanArrayList, ""), 0)
                    } else {
                        startActivity(Intent(this@AimlessActivity, phoneLogin::class.java))
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Routes from the current position to the history entry's coordinates with type 0, then closes
     * the search dialog.
     */
    override fun itemHisNaviClicked(position: Int, searchHis: SearchHis) {
        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
        val nameB = if (searchHis.other.isNullOrEmpty()) {
            searchHis.other
        } else {
            GlobalState.isRouteRecalculating = false
            searchHis.address
        }

        addressBeanArrayList.add(
            SearchAddNewBean(
                "我的位置", "我的位置",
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
        addressBeanArrayList.add(
            SearchAddNewBean(
                nameB,
                searchHis.address,
                searchHis.lat,
                searchHis.lon,
                "",
                2,
                false,
                "输入终点",
                true,
                false
            )
        )
        navigateToRoute(RouteBean(addressBeanArrayList, ""), 0)

        dismissSearchAddDialog()
    }

    /**
     * Same route as itemHisNaviClicked, for the route button of a history row.
     */
    override fun onItemRouteNaivClicked(position: Int, searchHis: SearchHis) {
        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
        val nameB = if (searchHis.other.isNullOrEmpty()) {
            searchHis.other
        } else {

            GlobalState.isRouteRecalculating = false
            searchHis.address
        }

        addressBeanArrayList.add(
            SearchAddNewBean(
                "我的位置", "我的位置",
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
        addressBeanArrayList.add(
            SearchAddNewBean(
                nameB,
                searchHis.address,
                searchHis.lat,
                searchHis.lon,
                "",
                2,
                false,
                "输入终点",
                true,
                false
            )
        )
        navigateToRoute(RouteBean(addressBeanArrayList, ""), 0)

        dismissSearchAddDialog()
    }

    /**
     * Routes to an input tip's point with type 0 after clearing isRouteRecalculating. The tip's
     * address is the title and its name the subtitle.
     */
    override fun itemInputNaviClicked(position: Int, poiItem: Tip) {
        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
        addressBeanArrayList.add(
            SearchAddNewBean(
                "我的位置", "我的位置",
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
        addressBeanArrayList.add(
            SearchAddNewBean(
                poiItem.getAddress(),
                poiItem.getName(),
                poiItem.getPoint().getLatitude(),
                poiItem.getPoint().getLongitude(),
                "",
                2,
                false,
                "输入终点",
                true,
                false
            )
        )

        val instance = RouteBean(addressBeanArrayList, "")
        GlobalState.isRouteRecalculating = false
        navigateToRoute(instance, 0)

        dismissSearchAddDialog()
    }

    /**
     * Same route as itemInputNaviClicked, for the route button.
     */
    override fun onItemInputRouteClicked(position: Int, poiItem: Tip) {
        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
        addressBeanArrayList.add(
            SearchAddNewBean(
                "我的位置", "我的位置",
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
        addressBeanArrayList.add(
            SearchAddNewBean(
                poiItem.getAddress(),
                poiItem.getName(),
                poiItem.getPoint().getLatitude(),
                poiItem.getPoint().getLongitude(),
                "",
                2,
                false,
                "输入终点",
                true,
                false
            )
        )

        val instance = RouteBean(addressBeanArrayList, "")
        GlobalState.isRouteRecalculating = false
        navigateToRoute(instance, 0)

        dismissSearchAddDialog()
    }

    /**
     * The destination title joins province, city, district and snippet with "-", for example
     * "P-C-D-S". The POI title is the subtitle.
     */
    override fun itemResultNaviClicked(position: Int, poiItem: PoiItem) {

        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
        addressBeanArrayList.add(
            SearchAddNewBean(
                "我的位置", "我的位置",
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
        addressBeanArrayList.add(
            SearchAddNewBean(
                poiItem.getProvinceName() + "-" +
                        poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet(),
                poiItem.getTitle(),
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getLatLonPoint().getLongitude(),
                "",
                2,
                false,
                "输入终点",
                true,
                false
            )
        )

        val instance = RouteBean(addressBeanArrayList, "")
        GlobalState.isRouteRecalculating = false
        navigateToRoute(instance, 0)

        dismissSearchAddDialog()
    }

    /**
     * Same route as itemResultNaviClicked, for the route button.
     */
    override fun onItemResultRouteClicked(position: Int, poiItem: PoiItem) {
        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
        addressBeanArrayList.add(
            SearchAddNewBean(
                "我的位置", "我的位置",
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
        addressBeanArrayList.add(
            SearchAddNewBean(
                poiItem.getProvinceName() + "-" +
                        poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet(),
                poiItem.getTitle(),
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getLatLonPoint().getLongitude(),
                "",
                2,
                false,
                "输入终点",
                true,
                false
            )
        )

        val instance = RouteBean(addressBeanArrayList, "")
        GlobalState.isRouteRecalculating = false
        navigateToRoute(instance, 0)

        dismissSearchAddDialog()
    }

    override fun getMarqueeFail(code: Int) {
        //跑马灯
        LogManager.errorTagged(
            logTag,
            "getMarqueeFail======$code"
        )
    }

    /**
     * Asks the destination panel to refresh its icon with state 1.
     */
    fun reFreshYanState(result: String?) {
        LogManager.errorTagged(logTag, "列表页面超时后重新唤起")
        destinationSelectView!!.refreshYanState(1)
    }

    /**
     * Camera requests from the bus. "0" opens mode 0 and any other value opens mode 1.
     */
    @BusUtils.Bus(tag = "openCamera")
    fun openCamera(result: String) {
        LogManager.errorTagged(
            logTag,
            "AimlessActivity:openCamera==>$result"
        )
        startCameraByMode(result)
    }

    // "0" opens the camera with mode 0, any other value with mode 1
    private fun startCameraByMode(status: String) {
        if (status == "0") {
            VoiceUtils.openCamera(this, 0, 0, 2)
        } else {
            VoiceUtils.openCamera(this, 1, 0, 2)
        }
    }

    /**
     * Same mapping as openCamera: "0" opens mode 0 and anything else mode 1, both with trailing
     * arguments 0 and 2.
     */
    @BusUtils.Bus(tag = "openCameraMenu")
    override fun openCameraMenu(result: String) {
        LogManager.errorTagged(
            logTag,
            "ChatActivity:openCamera==>$result"
        )
        startCameraMenuByMode(result)
    }

    private fun startCameraMenuByMode(status: String) {
        if (status == "0") {
            VoiceUtils.openCamera(this, 0, 0, 2)
        } else {
            VoiceUtils.openCamera(this, 1, 0, 2)
        }
    }

    /**
     * Closes this screen on the aimless_finish bus event.
     */
    @BusUtils.Bus(tag = "aimless_finish")
    fun aimlessFinish() {
        finish()
    }

    /**
     * Re-fetches addresses for a logged-in user. The answer updates home and company through
     * getAllAddressSuccess.
     */
    @BusUtils.Bus(tag = "update_home_address")
    fun updateAddress() {
        if (UserPrefs.isLogin()) {
            searchAddNewPresenter.getAllAddresses()
        }
    }

    /**
     *  声音助手dialog隐藏状态监听
     *  @param isShow true 对话框显示，false 对话框隐藏
     */
    @BusUtils.Bus(tag = "closeDialog")
    fun closeDialogEvent(isShow:Boolean){
        // Only GlobalState.voiceState chooses the branch. A new panel needs a hide call in every
        // branch here and in closeDialogs and closeDialogsBle, or it stays on screen when the
        // state changes.
        LogManager.errorTagged(logTag,"closeDialogEvent Constants.VOICE_STATE->${GlobalState.voiceState}")
        // 按语音状态只显示对应页面，其余页面隐藏
        when(GlobalState.voiceState){
            // Wake state: every other panel is hidden and the home panel is shown last.
            VOICE_STATE_WAKE_ON -> {
                // 首页
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                homeView!!.refreshHomePage(true)
            }
            // Navigation state shows the destination input panel.
            VOICE_STATE_MAIN_NAVI -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                inputDestinationView!!.refreshPageState(true)

            }
            // Both POI list states show the destination selection panel through
            // destinationSelectView, the same object as choseDestView.
            VOICE_STATE_POI_LIST, VOICE_STATE_POI_LIST_EXPEND ->{
                //目的地选择
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                destinationSelectView!!.refreshPage(true)
            }
            // Shows the recommended address panel.
            VOICE_STATE_RECOMMEND_ADDRESS -> {
                //推荐目的地
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(true)
            }
            // Shows the contact detail panel with refreshPageWitTTS(true, false).
            VOICE_STATE_MAIN_TEL -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                inputDestinationView!!.refreshPageState(false)
                homeView!!.refreshHomePage(false)
                destinationSelectView!!.refreshPage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                contactsView!!.refreshPageWitTTS(true,false)

            }
            // Both phone list states show the contact list.
            VOICE_STATE_TEL_LIST, VOICE_STATE_TEL_LIST_ZERO -> {
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                contactsListView!!.refreshPage(true)
            }
            // Shows the point-to-point detail panel.
            VOICE_STATE_MAIN_PTP -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                ptpView!!.refreshPage(true)
            }
            // Both point-to-point list states show the list panel.
            VOICE_STATE_PTP_LIST, VOICE_STATE_PTP_LIST_ZERO -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                ptpListView!!.refreshPage(true)

            }
            // The main talk state changes nothing; whatever panels were on screen stay.
            VOICE_STATE_MAIN_TALK -> {
            }
            // The talk list states hide every panel and show none.
            VOICE_STATE_TALK_LIST, VOICE_STATE_TALK_LIST_ZERO -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
            }
            // The voice message list states show msgListView, which is refreshed in the middle of
            // the hide calls rather than last.
            VOICE_STATE_VMSG_LIST, VOICE_STATE_VMSG_LIST_ZERO -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(true)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)

            }
            // Shows the share panel after hiding shareListView.
            VOICE_STATE_MAIN_SHARE -> {
                //平台选择
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                shareView!!.refreshPage(true)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
            }
            // Both share list states show shareListView.
            VOICE_STATE_SHARE_LIST, VOICE_STATE_SHARE_LIST_ZERO -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                shareListView!!.refreshPage(true)
            }
            // Both music list states show musicListView.
            VOICE_STATE_MUSIC_LIST, VOICE_STATE_MUSIC_LIST_ZERO -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(true)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)

            }
            // Shows the help panel.
            VOICE_STATE_MAIN_HELP -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                helpView!!.refreshPage(true)
            }
            // Shows the group panel.
            VOICE_STATE_MAIN_GROUP -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                groupView!!.refreshPage(true)
            }
            // Shows the group list panel.
            VOICE_STATE_GROUP_LIST -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                groupListView!!.refreshPage(true)
            }
            // Both change states show the change panel.
            VOICE_STATE_MAIN_CHANGE, VOICE_STATE_CHANGE_LIST -> {
                //声音切换
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                changeView!!.refreshPage(true)


            }
            // Shows the WeChat panel.
            VOICE_STATE_MAIN_WECHAT -> {
                //微信
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                weChatView!!.refreshPage(true)


            }
            // Shows the send-message panel with refreshPageWitTTS(true, true).
            61953 -> {
                //语音消息发送
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPageWitTTS(true,true)
            }
            else -> {
                // Any state not listed hides every panel.
                closeDialogs("")
            }
        }

    }

    /**
     * Second reference to destinationSelectView, set in initVoiceViews.
     */
    private var choseDestView: VoiceAssistantDestinationSelectView? = null

    /**
     * 关闭语音首页弹窗
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    fun closeHomeVoiceDialog() {
        homeView!!.refreshHomePage(false)
    }

    /**
     * 关闭所有弹窗
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    fun closeAllDialog() {
        // Resets voice, cancels the assistant with 9, stops speech and wake-up logging, then hides
        // every panel.
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(9)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        closeDialogs("")
    }

    /**
     * 关闭所有弹窗（蓝牙）
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    fun closeAllDialogBle() {
        // BLE variant of closeAllDialog. It uses resetVoiceBle and cancel code 10 and hides the
        // same panels.
        VoiceUtils.resetVoiceBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(10)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        closeDialogsBle("")
    }

    /**
     * 关闭所有语音助手页面
     */
    fun closeDialogs(result: String) {
        // contactsView is hidden here with refreshPage, not with refreshPageWitTTS as in
        // closeDialogEvent.
        contactsListView!!.refreshPage(false)
        inputView!!.refreshPageState(false)
        contactsView!!.refreshPage(false)
        inputDestinationView!!.refreshPageState(false)
        choseDestView!!.refreshPage(false)
        homeView!!.refreshHomePage(false)
        ptpListView!!.refreshPage(false)
        ptpView!!.refreshPage(false)
        msgListView!!.refreshPage(false)
        msgView!!.refreshPage(false)
        musicListView!!.refreshPage(false)
        helpView!!.refreshPage(false)
        shareView!!.refreshPage(false)
        shareListView!!.refreshPage(false)
        groupView!!.refreshPage(false)
        groupListView!!.refreshPage(false)
        changeView!!.refreshPage(false)
        weChatView!!.refreshPage(false)
        recommendAddressView!!.refreshPage(false)
        sendMessageView!!.refreshPage(false)
        naviSetAddressView!!.refreshPage(false)
    }

    /**
     * 关闭所有语音助手页面（蓝牙）
     */
    fun closeDialogsBle(result: String) {
        // Same panel list and order as closeDialogs.
        contactsListView!!.refreshPage(false)
        inputView!!.refreshPageState(false)
        contactsView!!.refreshPage(false)
        inputDestinationView!!.refreshPageState(false)
        choseDestView!!.refreshPage(false)
        homeView!!.refreshHomePage(false)
        ptpListView!!.refreshPage(false)
        ptpView!!.refreshPage(false)
        msgListView!!.refreshPage(false)
        msgView!!.refreshPage(false)
        musicListView!!.refreshPage(false)
        helpView!!.refreshPage(false)
        shareView!!.refreshPage(false)
        shareListView!!.refreshPage(false)
        groupView!!.refreshPage(false)
        groupListView!!.refreshPage(false)
        changeView!!.refreshPage(false)
        weChatView!!.refreshPage(false)
        recommendAddressView!!.refreshPage(false)
        sendMessageView!!.refreshPage(false)
        naviSetAddressView!!.refreshPage(false)
    }

    /**
     * 关闭所有弹窗
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    fun closeDialogsNoWeak(result: String) {
        // Same steps as closeAllDialog with cancel code 11, reached through the
        // closeAllDialog_no_weak bus tag.
        LogManager.errorTagged(logTag, "closeDialogs Home=========================")
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(11)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        closeDialogs("")
    }

    /**
     * Opening the drawer closes every assistant panel.
     */
    fun drawerOpen() {
        closeAllDialog()
    }

    /**
     * 根据当前弹窗状态，让对应列表上下翻页
     */
    private fun setViewsUpAndDown(isUp: Boolean) {
        // Dispatch is on the current value of GlobalState.voiceState. 8449 and 8465 both page
        // choseDestView, and 57345 and 57601 both page changeView. 20737 and any value not listed
        // leave every list where it is. The matched view must already be assigned, or !! throws.
        when (GlobalState.voiceState) {
            VOICE_STATE_TEL_LIST -> contactsListView!!.setUpAndDown(isUp)
            VOICE_STATE_PTP_LIST -> ptpListView!!.setUpAndDown(isUp)
            VOICE_STATE_TALK_LIST -> {
            }
            VOICE_STATE_POI_LIST, VOICE_STATE_POI_LIST_EXPEND -> choseDestView!!.setUpAndDown(isUp)
            VOICE_STATE_VMSG_LIST -> msgListView!!.setUpAndDown(isUp)
            VOICE_STATE_MUSIC_LIST -> musicListView!!.setUpAndDown(isUp)
            VOICE_STATE_SHARE_LIST -> shareListView!!.setUpAndDown(isUp)
            VOICE_STATE_MAIN_SHARE -> shareView!!.setUpAndDown(isUp)
            VOICE_STATE_MAIN_CHANGE -> changeView!!.setUpAndDown(isUp)
            VOICE_STATE_CHANGE_LIST -> changeView!!.setUpAndDown(isUp)
        }
    }

    /**
     * 处理遥控器按键指令
     */
    override fun homeOpenDialog(order: String) {
        // Handles remote key codes. aa0110, aa010d and aa010f are accepted and ignored, and
        // unknown codes return. Most actions refuse to run while GlobalState.pendingRequestCode is
        // not -1, and most also refuse while a voice message is recording or interaction is
        // locked.
        LogUtils.i("DEV -> homeOpenDialog ->$order")
        when (order) {
            "aa0110", "aa010d", "aa010f" -> {
            }
            "aa030b" -> {
                // aa030b opens the camera with mode 1 and last argument 1, unless a request is
                // pending or a recording is running.
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                VoiceUtils.openCamera(this, 1, 0, 1)
                EventReporter.reportEvent("YKQ_SheXiang")
            }
            "aa030e" -> {
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (GlobalState.isInteractionLocked) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.i("DEV -> homeOpenDialog  5555 ->\$order")
                // Calling is allowed only from VOICE_STATE_WAKE_OFF or VOICE_STATE_WAKE_ON and not
                // during a point call. Because || binds looser than &&, a point call alone blocks
                // it.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON
                        || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPointCalling) {
                    return
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "")
                closeAllDialog()
                BusUtils.post("openTel", true)
                EventReporter.reportEvent("YKQ_BoDian")
            }
            "aa010a" -> {
                // aa010a posts the two music events on every press. The voice reset runs only
                // while voiceState is not VOICE_STATE_WAKE_OFF.
                BusUtils.post("show_music_float_ble")
                BusUtils.post("show_music_finish")
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog()
                    EventReporter.reportEvent("YKQ_GuanBi")
                    // The pending text and extra are cleared before voiceState returns to
                    // VOICE_STATE_WAKE_OFF.
                    GlobalState.pendingText = ""
                    GlobalState.pendingExtra = ""
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                }
            }
            "aa010b" -> {
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (GlobalState.isInteractionLocked) {
                    return
                }
                LogUtils.i("DEV -> homeOpenDialog  4444 ->\$order")
                // aa010b opens the camera with mode 0. Unlike aa030b, it does not check for a
                // running recording.
                VoiceUtils.openCamera(this, 0, 0, 1)
                EventReporter.reportEvent("YKQ_PaiZhao")
            }
            "aa010e" -> {
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (GlobalState.isInteractionLocked) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.i("DEV -> homeOpenDialog  6666 ->\$order")
                // Same state and call guard as the phone key; after it passes, the point-to-point
                // panel opens.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON
                        || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPointCalling) {
                    return
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "")
                LogUtils.i("DEV -> homeOpenDialog  6666 ->====================")
                closeAllDialog()
                BusUtils.post("openPTP", "")
                EventReporter.reportEvent("YKQ_BoYuYin")
            }
            "aa010c", "cc010a" -> {
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // The permission is requested
                // and this press is discarded, so the key must be pressed again after it is
                // granted.
                if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission()
                    return
                }
                // From VOICE_STATE_WAKE_OFF the key wakes the assistant. From any other state it
                // closes every panel, returns voiceState to VOICE_STATE_WAKE_OFF and asks for
                // music to resume.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing")
                    requestRecordPermission()
                    return
                }
                if (GlobalState.voiceState != VOICE_STATE_POI_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE && GlobalState.voiceState != VOICE_STATE_SHARE_LIST
                        && GlobalState.voiceState != VOICE_STATE_TEL_LIST && GlobalState.voiceState != VOICE_STATE_TALK_LIST && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                        && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST
                        && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                    closeAllDialog()
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                    return
                }
                closeAllDialog()
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                BusUtils.post("try_to_play_music")
            }
            else -> return
        }
    }
    /**
     * An answer received while logged out is dropped and the old list is kept. Otherwise the list
     * is cleared first, so a non-200 code or an empty list leaves it empty. With code 200 the list
     * argument must be non-null.
     */
    override fun getRecommendGroupsState(code: Int, error: String?, publicChatList: ArrayList<PublicChat>?) {
        if (!UserPrefs.isLogin()) {
            return
        }
        this.publicChats.clear()
        if (code == 200) {
            if (publicChatList!!.isNotEmpty()) {
                this.publicChats.addAll(publicChatList.toMutableList())
            }
        }
    }


    private var nearbyTipDialog: TipDialog3? = null
    private var clearLocationDialog: TipDialog3? = null

    /**
     * 在地图上以图标展示聊天群
     */
    private fun addPublicChatMarkers(chatList: List<PublicChat>?) {
        // Rebuilds chat markers under the activity lock. The gate is closed and the old markers
        // are removed; removeMarkers reopens the gate, so it is closed again. One view per chat is
        // inflated and its avatar loads asynchronously; the marker is added when the avatar
        // arrives, and the first marker added reopens the gate.
        synchronized(this) {
            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 1 -- canChangePubChats=")
            if (!canChangePubChats) return
            canChangePubChats = false

            synchronized(this@AimlessActivity) {
                removeMarkers(carMarkerMap)
                canChangePubChats = false
            }
            //添加
            if (chatList != null) {
                var i = 0
                // len is the last index. For an empty list it is -1, the loop body never runs and
                // the gate stays closed.
                val len = chatList.size - 1
                while (i <= len) {
                    val nearbyBean = chatList[i]
                    LogManager.errorTagged(logTag, "addPubChatsMarkersToMap 3===->${nearbyBean.name}")
                    val markerOption = MarkerOptions()
                    markerOption.position(LatLng(nearbyBean.latitude, nearbyBean.longitude))
                    // The later infoWindowEnable(false) wins, so chat markers show no info window.
                    markerOption.infoWindowEnable(true)
                    markerOption.title(chatMarkerTitle)
                    markerOption.infoWindowEnable(false)
                    // The group ID is kept in the snippet, but lookups still go by marker ID
                    // through carMarkerMap.
                    markerOption.snippet(nearbyBean.chatGroupId)
                    markerOption.period(1)

                    val markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_chat, null)
                    val poiImageView = markerView.findViewById<View>(R.id.iv_poi_img_chat) as CircleImageView
                    val index = i

                    Glide.with(this).load(nearbyBean.avatar)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // 头像加载完成后在主线程把标记加到地图上
                                Observable.create<Any> {
                                    synchronized(carMarkerMap) {
                                        LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 4===->${carMarkerMap.size}   ")
                                        // An index that already has a marker is skipped, so a
                                        // repeated ready callback adds nothing.
                                        if (null == carMarkerMap[index]) {
                                            markerOption.icon(BitmapDescriptorFactory.fromView(markerView))
                                            val optionsMarker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOption)
                                            carMarkerMap[index] = optionsMarker
                                            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap5===->${carMarkerMap.size}   ${optionsMarker.id}")
                                            canChangePubChats = true
                                        }
                                    }
                                }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe()

                                // Returning false lets Glide also put the avatar into
                                // poiImageView. The block scheduled on the main thread runs after
                                // this callback returns and builds the icon from markerView.
                                return false
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                        }).into(poiImageView)

                    if (i == len) break
                    i++
                }
            }
        }
    }

    //移除列表中的点
    private fun removeMarkers(mMarkerMap: MutableMap<Int, Marker>?) {
        // Removes every chat marker from the map, empties the map and reopens the chat gate. Calls
        // with a HashMap argument resolve to the HashMap overload further down, which does not
        // touch the gate.
        if (mMarkerMap == null) return
        LogManager.errorTagged(logTag, "mMarkerMap.size()==============${mMarkerMap.size}")
        val iter = mMarkerMap.keys.iterator()
        while (iter.hasNext()) {
            val key = iter.next()
            // Values are never null here, because keys are only stored together with a marker.
            LogManager.errorTagged(logTag, "Key: $key Value: ${mMarkerMap[key]!!.id}")
            mMarkerMap[key]!!.remove()
        }

        mMarkerMap.clear()
        canChangePubChats = true
    }

    //找到是点击了哪个们
    private fun findPublicChatByMarker(marker: Marker?): PublicChat? {
        // Walks carMarkerMap and uses the key of the marker with the same ID as an index into
        // publicChats. Returns null when no marker matches.
        var chat: PublicChat? = null
        if (marker != null) for (key in carMarkerMap.keys) {
            if (marker.id.equals(carMarkerMap[key]!!.id, ignoreCase = true)) {
                chat = publicChats[key]
                LogManager.errorTagged(logTag, "findWhichPublicChat --marker.groupId ==" + chat.chatGroupId)
                break
            }
        }
        return chat
    }

    /**
     * Fills the POI card for the tapped marker, hides the bottom panel and shows the card. Nothing
     * happens before showPoiMarkers has stored poiItems, or when no title matches.
     */
    private fun showPoiInfoForMarker(marker: Marker?) {
        if (marker == null || poiItems == null) return
        for (item in poiItems!!) {
            // The first POI whose getTitle() text equals the marker title is shown and the scan
            // stops.
            if (marker.title == item.getTitle().toString()) {
                Log.i("getClickMarkerInfo==1", marker.title + " " + item.getTypeDes())
                // When getTypeDes() is empty, both type labels keep whatever text they showed
                // before.
                if (!TextUtils.isEmpty(item.getTypeDes())) {
                    val lastPoitype = item.getTypeDes()
                    val lastPoitypes = lastPoitype.split(";")
                    if (lastPoitypes.size > 0) {
                        findViewById<TextView>(R.id.tv_fw_type).text = lastPoitypes[0].toString() + ""
                        if (lastPoitypes.size > 1) {
                            findViewById<TextView>(R.id.tv_fw_type2).text = lastPoitypes[1].toString() + ""
                        } else {
                            findViewById<TextView>(R.id.tv_fw_type2).text = ""
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_fw_type).text = ""
                        findViewById<TextView>(R.id.tv_fw_type2).text = ""
                    }
                }
                // Kept for the card's favourite and navigate buttons.
                selectedPoi = item
                findViewById<CoordinatorLayout>(R.id.cl_btm_main).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_sj_main).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_fw_name).text = item.getTitle().toString() + ""
                // LatLng takes latitude first, so getLatitude() supplies latitude and
                // getLongitude() supplies longitude.
                val latLng = LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())
                val distance = AMapUtils.calculateLineDistance(LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), latLng)
                // From here the call button of the card has a number to read, or an empty one when
                // the POI has none.
                phoneNumber = item.getTel()
                // Above 1 km the distance is formatted with at most two decimals and a '.'
                // separator, parsed and printed again: 1234.5 m becomes "1.23km" and 2000 m
                // becomes "2.0km". Otherwise whole metres are shown, so 856.7 m becomes "距离856m".
                if (distance > 1000) {
                    val disUtil = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(distance.toDouble() / 1000)
                    val dd = disUtil.toDouble()
                    findViewById<TextView>(R.id.tv_distance).text = dd.toString() + "km"
                } else findViewById<TextView>(R.id.tv_distance).text = "距离" + distance.toInt() + "m"
                findViewById<TextView>(R.id.tv_fw_address).text = item.getSnippet() + ""
                Log.i("getClickMarkerInfo==2", marker.title + " ")
                break
            }
        }
    }

    private fun showPublicChatDialog(pubChat: PublicChat) {
        val dialog = CommonGroupInfoDialog(this, R.style.styleTipDialog, pubChat)
        dialog.show()
        return
    }

    private fun showGroupMemberDialog(memberInfo: GroupMemberInfo) {
        val dialog = PersonInfoDialog(this, R.style.styleTipDialog, memberInfo)
        dialog.show()
        return
    }

    // 询问是否清除位置并退出发现同路人
    private fun showClearLocationDialog() {
        // Confirming publishes the position once more with forceSend true, unsubscribes both
        // nearby topics, removes the nearby markers and shows a toast. Cancelling does nothing.
        dismissClearLocationDialog()
        clearLocationDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                sendLocationMessage(true)
                AliMqttMsgService.unsubscribeNearbyMember(TalkieLocationManager.getUserIdentity())
                AliMqttMsgService.unsubscribeNearbyGroup(TalkieLocationManager.getUserIdentity())
                resetNearbyMarkers()
                ToastUtil.showToast("地理位置已清除")
            }

            override fun naviCallBack() {
            }
        })
        clearLocationDialog!!.setContent("是否清除位置并退出发现同路人")
        clearLocationDialog!!.show()
    }

    private fun dismissClearLocationDialog() {
        if (clearLocationDialog != null) {
            clearLocationDialog!!.dismiss()
        }
        clearLocationDialog = null
    }

    // 开启发现同路人前的位置授权提示
    @BusUtils.Bus(tag = "openNearBy")
    private fun showNearbyTipDialog() {
        // Confirming enables nearby friends and publishes the position. Cancelling unsubscribes
        // both nearby topics. The value 17 passed as content gravity equals Gravity.CENTER.
        dismissNearbyTipDialog()
        nearbyTipDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                EventReporter.reportEvent("FX_Tl_TangChuangQueDing")
                ToastUtil.showToast("缩放、拖动地图，可以看到你周围的同路人哦！")
                TalkieLocationManager.nearbyFriendsEnabled = true
                addNearbyFriends()
                nearbyTipDialog!!.dismiss()
            }

            override fun naviCallBack() {
                AliMqttMsgService.unsubscribeNearbyMember(TalkieLocationManager.getUserIdentity())
                AliMqttMsgService.unsubscribeNearbyGroup(TalkieLocationManager.getUserIdentity())
                nearbyTipDialog!!.dismiss()
            }
        })
        nearbyTipDialog!!.setTitle("发现同路人")
        nearbyTipDialog!!.setContent("需要使用您的位置信息 ")
        nearbyTipDialog!!.setContentGravity(17)
        nearbyTipDialog!!.setConfirmText("确定")
        nearbyTipDialog!!.setConfirmColor(R.color.default_blue)
        nearbyTipDialog!!.setShowCancel(true)
        nearbyTipDialog!!.setCancelText("取消")
        nearbyTipDialog!!.setCancelColor(R.color.default_blue)
        nearbyTipDialog!!.show()
    }

    private fun dismissNearbyTipDialog() {
        if (nearbyTipDialog != null) {
            nearbyTipDialog!!.dismiss()
        }
        nearbyTipDialog = null
    }

    /**
     * Publishes the position without forcing a send.
     */
    fun addNearbyFriends() {
        sendLocationMessage(false)
    }

    /**
     * Clears nearby markers only while nearby friends are enabled. The enabled flag itself is left
     * as it is.
     */
    fun setExitNearbyFriendState(result: String) {
        if (TalkieLocationManager.nearbyFriendsEnabled) {
            resetNearbyMarkers()
        }
    }

    /**
     * Every MQTT update replaces all nearby markers. removeMarkers2 removes the old ones and opens
     * the gate that addNearbyMarkers checks.
     */
    @BusUtils.Bus(tag = "mqtt_nearby_Members")
    fun findNearbyFriendsChange(result: String?) {
        LogManager.errorTagged(logTag, "===================获取附近人结果==============")
        val contentList: List<MqttNearByNormalContent> = JsonUtils.fromJson(result, MqttNearbyNormalBean::class.java).content
        LogManager.errorTagged(logTag, "附近人 contentList.size()==============" + contentList.size)
        removeMarkers2(markerMap)
        addNearbyMarkers(contentList)
    }

    // 同路人申请倒计时，每秒刷新一次提示文字，结束后隐藏提示
    private fun startInviteCountdown() {
        inviteTimer = Timer()
        inviteCountdown = inviteCountdownSeconds
        inviteTimerTask = object : TimerTask() {
            // Runs on the timer thread, so view changes are posted to the banner's UI thread.
            override fun run() {
                --inviteCountdown
                if (inviteCountdown <= 0) {
                    LogManager.errorTagged(logTag, "-------XYZ-------count 11111====$inviteCountdown")
                    if (findViewById<RelativeLayout>(R.id.nearby_invite_rel) == null) return
                    // The posted block hides the banner and stops the countdown.
                    findViewById<RelativeLayout>(R.id.nearby_invite_rel).post {
                        findViewById<RelativeLayout>(R.id.nearby_invite_rel).visibility = View.GONE
                        stopInviteCountdown()
                    }
                } else findViewById<RelativeLayout>(R.id.nearby_invite_rel).post {
                    findViewById<TextView>(
                            R.id.nearby_invite_content_tv).text = "向您发起了同路人申请(" + inviteCountdown + ")s"
                }
            }
        }
        inviteTimer!!.schedule(inviteTimerTask, 0, 1000)
    }

    /**
     * Does nothing when no timer is running. Otherwise it restores the count to 15, cancels task
     * and timer and drops the timer.
     */
    private fun stopInviteCountdown() {
        if (inviteTimer != null) {
            inviteCountdown = inviteCountdownSeconds
            if (inviteTimerTask != null) {
                inviteTimerTask!!.cancel()
            }
            inviteTimer!!.cancel()
            inviteTimer = null
        }
    }

    /**
     * The payload is a "lat,lng" string. A marker is animated from the current position to that
     * point.
     */
    @BusUtils.Bus(tag = "send_nearby_friend_invite_finish")
    fun setSendFriendInviteState(latLng: String) {
        LogManager.errorTagged(logTag, "SEND_NEARBY_FRIEND_INVITE_FINISH ---- 发送好友邀请结束")
        this.startOverlayMove(LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), latLng)
    }

    private var searchColDialog: SearchColDialog? = null

    /**
     * lp1 must contain a comma. A part that does not parse becomes 0.0 through parseDouble's
     * default.
     */
    private fun startOverlayMove(lp0: LatLng, lp1: String) {
        val lat = lp1.split(",".toRegex()).toTypedArray()
        val list = ArrayList<LatLng>()
        list.add(lp0) // Starting point
        list.add(LatLng(VoiceUtils.parseDouble(lat[0], 0.0), VoiceUtils.parseDouble(lat[1], 0.0))) // End point

        val builder = LatLngBounds.Builder()
        builder.include(list[0])
        builder.include(list[1])

        // Randomly pick one of the three marker icons

        val randomIndex = Random().nextInt(10)

        // nextInt(10) gives 0 to 9. Index 0 is used for 0, 3, 6 and 9, and indexes 1 and 2 three
        // times each.
        val originalBitmap = BitmapFactory.decodeResource(resources, markerIconIds[randomIndex % 3])

        // Calculate bearing to determine the orientation of the marker
        val bearing = MapUtils.calculateBearing(list[0], list[1])
        LogManager.errorTagged("markerDebug", "marker.setRotateAngle =====" + bearing)
        // The icon is rotated by the bearing from start to end, truncated to whole degrees.
        val rotatedBitmap = MapUtils.rotateBitmap(bearing.toInt(), originalBitmap)

        // Add the rotated marker to the map

        val marker = mapView_aimless.map.addMarker(MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(rotatedBitmap))
                .anchor(0.5f, 0.5f))

        // Set the movement trajectory

        val aMap = mapView_aimless.map
        val pair = SpatialRelationUtil.calShortestDistancePoint(list, list[0])
        val position = pair.first!!
        // The index returned by calShortestDistancePoint is overwritten with the start point and
        // the path is cut from there, so the movement begins at the start.
        list[position] = list[0]
        val customerMoveMarker = MovingPointOverlay(aMap, marker)
        customerMoveMarker.setPoints(list.subList(position, list.size))
        // The whole movement takes one second.
        customerMoveMarker.setTotalDuration(1)
        customerMoveMarker.startSmoothMove()

        customerMoveMarker.setMoveListener {
            Log.e(logTag, "SEND_NEARBY_FRIEND_INVITE_FINISH ---- move===$it")
            // The listener reports the remaining distance. At 0.0 the marker is removed, so
            // nothing stays on the map.
            if (it == 0.0) {
                marker.remove()
            }
        }
    }

    /**
     * Restarts the countdown, reads the invite, shows the sender's avatar and name, and animates a
     * marker from the sender to the user. The one-time hide hint uses the same
     * loc_share_right_dismiss key as showShareTip, so whichever view shows first uses it up.
     */
    @BusUtils.Bus(tag = "mqtt_nearby_friend_invite")
    fun receiveNearbyFriendsInvite(result: String) {
        LogManager.errorTagged(logTag, "===================接收附近的人发送的添加好友邀请==============")
        stopInviteCountdown()
        startInviteCountdown()
        inviteContent = (JsonUtils.fromJson<MqttNormalBean>(result, MqttNormalBean::class.java)).content
        nearby_invite_rel.setVisibility(View.VISIBLE)
        GlideUtils.loadMemberPhoto(this, inviteContent!!.fromUserAvatar, nearby_invite_photo_iv)
        nearby_invite_nickname_tv.setText(inviteContent!!.fromUserName)
        if (!PreferenceStore.getBoolean("loc_share_right_dismiss", false)) {
            nearby_invite_tip_hide_iv.setVisibility(View.VISIBLE)
            PreferenceStore.putBoolean("loc_share_right_dismiss", true)
        } else {
            nearby_invite_tip_hide_iv.setVisibility(View.GONE)
        }
        drawRouteToUser(inviteContent!!.fromUserId)
    }

    /**
     * Looks up the sender in TalkieLocationManager's nearby list and animates from the first match
     * to the current position. An empty ID or no match does nothing.
     */
    private fun drawRouteToUser(userId: String) {
        if (TextUtils.isEmpty(userId)) return


        val nearbyContents: List<MqttNearByNormalContent>? = TalkieLocationManager.getNearbyContents()
        nearbyContents?.let {
            for (i in 0..it.lastIndex) {
                if (it[i].userId.equals(userId, true)) {
                    val startPoint = LatLng(it[i].lat, it[i].lng)
                    val lp = TalkieLocationManager.latitude.toString() + "," + TalkieLocationManager.longitude.toString()
                    startSmoothMarkerMove(startPoint, lp)
                    return
                }
            }
        }
    }

    private val nearbyMarkerTitle: String = ""

    /**
     * Like startOverlayMove, but uses SmoothMoveMarker with an unrotated random icon. The move
     * starts at lp0, here the other user, and ends at the "lat,lng" in lp1.
     */
    private fun startSmoothMarkerMove(lp0: LatLng, lp1: String) {
        val locations = lp1.split(",".toRegex()).toTypedArray()

        // Starting point

        val list = ArrayList<LatLng>()
        list.add(lp0)
        list.add(LatLng(VoiceUtils.parseDouble(locations[0], 0.0), VoiceUtils.parseDouble(locations[1], 0.0)))
        LatLngBounds(list[0], list[1])

        val firstMarker: Marker

        val smoothMoveMarker = SmoothMoveMarker(mapView_aimless.map)
        // Randomly pick one of the three marker icons

        val randomIndex = Random().nextInt(10)
        smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(markerIconIds[randomIndex % 3]))

        // Set the moving trajectory

        val pair = SpatialRelationUtil.calShortestDistancePoint(list, list[0])
        val position = pair.first!!
        list[position] = list[0]

        smoothMoveMarker.setPoints(list.subList(position, list.size))

        smoothMoveMarker.setTotalDuration(1)

        smoothMoveMarker.startSmoothMove()

        firstMarker = smoothMoveMarker.getMarker()

        smoothMoveMarker.setMoveListener {
            LogManager.errorTagged(logTag, "SEND_NEARBY_FRIEND_INVITE_FINISH ---- move===$it")
            if (it == 0.0) {
                firstMarker.remove()
            }
        }
    }

    /**
     * Removes the nearby markers, which reopens their gate, and marks them as no longer shown.
     */
    private fun resetNearbyMarkers() {
        removeMarkers2(markerMap)
        TalkieLocationManager.nearbyMarkersShown = false

    }

    /**
     * Any null value would throw at !!, so entries must always be stored with a marker.
     */
    private fun removeMarkers2(mark: MutableMap<Int, Marker>?) {
        if (mark == null) {
            return
        }
        LogManager.errorTagged(logTag, "mMarkerMap.size()==============" + mark.size)

        for (key in mark.keys) {
            LogManager.errorTagged(logTag, "Key: $key Value: ${mark[key]!!.id}")
            mark[key]!!.remove()
        }
        mark.clear()
        canChangeNearby = true// Can only be updated after it's cleared

    }

    /**
     * Removes and clears like removeMarkers2 but leaves canChangeNearby alone. Calls with a
     * HashMap argument go to the HashMap overload further down.
     */
    private fun clearMarkers(mark: MutableMap<Int, Marker>?) {
        if (mark == null) {
            return
        }
        LogManager.errorTagged(logTag, "mMarkerMap.size()==============" + mark.size)

        for (key in mark.keys) {
            LogManager.errorTagged(logTag, "Key: $key Value: ${mark[key]!!.id}")
            mark[key]!!.remove()
        }
        mark.clear()
    }

    /**
     * userInfo must exist, since it is read with !!. The published position is jittered: d is a
     * random whole number from 0 to 99 times 0.0001, added to latitude and subtracted from
     * longitude, so a draw of 45 moves the point by 0.0045 degrees each way. Car logo and colour
     * are sent only when the first car has both.
     */
    private fun sendLocationMessage(forceSend: Boolean) {
        val user = userInfo!!
        val cars = user.cars
        val d = (Math.random() * 100 + 0).toInt().toDouble() * 0.0001
        if (cars == null || cars.size <= 0 || cars[0] == null || cars[0].brandLogo == null || cars[0].colorValue == null) {
            AliMqttMsgService.publishNearbyFriends(TalkieLocationManager.getUserIdentity(), user.avatar,
                    "", "",
                    TalkieLocationManager.latitude + d,
                    TalkieLocationManager.longitude - d,
                    TalkieLocationManager.locationIntervalMs, forceSend)
        } else {
            AliMqttMsgService.publishNearbyFriends(TalkieLocationManager.getUserIdentity(), user.avatar,
                    cars[0].brandLogo, cars[0].colorValue,
                    TalkieLocationManager.latitude + d,
                    TalkieLocationManager.longitude - d,
                    TalkieLocationManager.locationIntervalMs, forceSend)

        }
    }

    /**
     * Rebuilds nearby-person markers. Markers appear only as their avatars finish loading, on the
     * main thread, and each index gets at most one marker.
     */
    private fun addNearbyMarkers(pointLists: List<MqttNearByNormalContent>?) {
        synchronized(this) {
            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 1 -- canChangeNearby=$canChangeNearby")
            if (!canChangeNearby) {
                return
            }

            canChangeNearby = false
            synchronized(this) {
                removeMarkers2(markerMap)
                // removeMarkers2 re-enables updates; stay blocked until a new marker has been added
                canChangeNearby = false
            }

            if (pointLists != null) {

                for (i in 0..pointLists!!.lastIndex) {


                    val data = pointLists[i]
                    LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 3===->${data.userId}")

                    val option = MarkerOptions()
                    option.position(LatLng(data.lat, data.lng))
                    option.infoWindowEnable(false)
                    option.title(NEARBY_LOCATION_MARKER_FLAG)
                    option.snippet(data.userId)
                    option.period(1)

                    val view = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.nearby_marker_item_persion, null)
                    val personageImageView: CircleImageView = view.findViewById(R.id.iv_poi_img_personage)
                    val carImageView: CircleImageView = view.findViewById(R.id.iv_poi_img_car)
                    val adminImageView: TextView = view.findViewById(R.id.iv_poi_img_admin)
                    adminImageView.visibility = View.GONE
                    // The literal text "null" is treated like an empty logo and hides the car
                    // badge.
                    if (TextUtils.isEmpty(data.carBrandLogo) || data.carBrandLogo.equals("null", ignoreCase = true)) {
                        carImageView.visibility = View.GONE
                    } else {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), data.carBrandLogo, carImageView)
                        carImageView.visibility = View.VISIBLE
                    }

                    // Keys are indices into pointLists; findContentByMarker reads
                    // TalkieLocationManager.nearbyContents with the same key, so both lists must
                    // share order.
                    val position: Int = i

                    // The marker is added only once the avatar has been loaded into its view
                    Glide.with(this)
                            .load(data.avatar)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    // The marker is built on the main thread after this callback
                                    // returns, from the view that Glide has just filled.
                                    Observable.create<Any> {
                                        synchronized(markerMap) {
                                            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 4===->" + markerMap.size + "   ")

                                            if (markerMap[position] != null) {
                                                return@create
                                            }

                                            option.icon(BitmapDescriptorFactory.fromView(view))
                                            val marker = mapView_aimless.map.addMarker(option)
                                            markerMap.put(position, marker)
                                            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap5===->" + markerMap.size + "   " + marker.id)
                                            // Reopened by the first marker actually added. Avatar
                                            // failures never reopen it.
                                            canChangeNearby = true
                                        }
                                    }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                                    return false
                                }

                            }).into(personageImageView)
                }
            }
        }
    }

    /**
     * Uses the key of the marker with the same ID as an index into
     * TalkieLocationManager.nearbyContents. Returns null when no marker matches.
     */
    private fun findContentByMarker(marker: Marker?): MqttNearByNormalContent? {
        var dataResult: MqttNearByNormalContent? = null
        if (marker != null) {

            for (ii in markerMap.keys) {
                if (marker.id.equals(markerMap[ii]!!.id, true)) {
                    dataResult = TalkieLocationManager.nearbyContents[ii]
                    LogManager.errorTagged(logTag, "findWhichMark11111 --marker.userId ==" + dataResult!!.userId)
                    break
                }
            }
        }

        return dataResult
    }

    /**
     * Read from the database on each access, so every userInfo!! in addPeopleMarker is a separate
     * lookup.
     */
    val userInfo: UserInfo?
        get() = UserInfoDao.getUserInfoDao(AppConfig.getUserId())

    /**
     * Location fixes from the bus go through updateLocation. Map fixes arrive separately in
     * onMyLocationChange.
     */
    @BusUtils.Bus(tag = "location_change")
    fun locationChange(amapLocation: AMapLocation) {
        updateLocation(amapLocation)

    }

    /**
     * Moves the camera back to the user's own location marker.
     * */
    private fun resetMyLocation() {
        // marker must already exist; dealResume creates it through addLocationMarker.
        followMode = false
        val location = marker!!.position

        img_aimless_return.setImageResource(R.mipmap.map_repos_click)
        img_aimless_return2.setImageResource(R.mipmap.map_repos_click)
        myLocationStyle.myLocationType(4)
        myLocationStyle.interval(5000)
        mapView_aimless.getMap().setMyLocationStyle(myLocationStyle)
        // moveCamera jumps without animation, at defaultZoom.
        mapView_aimless.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(location, defaultZoom))

    }

    /**
     * Time of the last shop reload started by onMyLocationChange. 0 means none has happened yet.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Set by getAllAddressSuccess. Until then, onMyLocationChange skips routeDistance.
     */
    private var routeReady = false


    /**
     * Fixes with a latitude or longitude of 1 or less are ignored. A valid fix updates the shared
     * position and reloads nearby shops at most every 30 s while resumed. With
     * GlobalState.isFeatureDt on, it also refreshes the home and company labels periodically and
     * places the markers and camera on the first fix.
     */
    override fun onMyLocationChange(amapLocation: Location) {
        LogManager.errorTagged(
            logTag, "onMyLocationChange" +
                    "============amapLocation.latitude=${amapLocation.latitude}" +
                    "=====amapLocation.longitude=${amapLocation.longitude}"
        )
        if (amapLocation.latitude > 1 && amapLocation.longitude > 1) {
            TalkieLocationManager.targetLatitude = amapLocation.latitude
            TalkieLocationManager.targetLongitude = amapLocation.longitude
            TalkieLocationManager.latitude = amapLocation.latitude
            TalkieLocationManager.longitude = amapLocation.longitude


            // Reload at most every 30 seconds
            if (lastRefreshTime == 0L || System.currentTimeMillis() - lastRefreshTime >= 30000) {
                // lastRefreshTime only moves when a reload actually happens, so a fix received
                // while paused does not use up the 30 s window.
                if (isResumed) {
                    lastRefreshTime = System.currentTimeMillis()
                    loadNearbyShops()
                }
            }

            if (GlobalState.isFeatureDt) {
                // The refresh runs once per cycle of 180 fixes: one at 0, 178 steps from 5 to 890,
                // and one at 895 that resets to 0. At the 5000 ms interval set in initMap this is
                // about every 15 minutes.
                if (angleStep == 0) {
                    angleStep += 5
                    if (routeReady) {
                        routeDistance(1)
                    }
                } else if (angleStep < 895) {
                    angleStep += 5
                } else {
                    angleStep = 0
                }

                val location: LatLng = if (TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0) {
                    LatLng(amapLocation.latitude, amapLocation.longitude)
                } else {
                    LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                }

                // cruising becomes true on the first such fix and stays true, so this placement
                // happens once per activity instance.
                if (!cruising) {
                    cruising = true
                    myLocationMarker?.position = location
                    marker?.position = location
                    if (TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0) {
                        if (amapLocation.latitude < 1.0 || amapLocation.longitude < 1.0) {
                            findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(39.904030, 116.407525),
                                    defaultZoom
                                )
                            )
                        } else {
                            findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    location, defaultZoom
                                )
                            )
                        }
                    } else {
                        findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, defaultZoom))
                    }
                } else {
                    if (TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0) {
                        myLocationMarker?.position = location
                        marker?.rotateAngle = 360F - amapLocation.bearing
                        marker?.position = location
                    }
                }
            }
        }
    }

    /**
     * Ignores fixes with a coordinate of 1 or less. Both markers move, and the arrow marker is
     * rotated by 360 minus the bearing, so a bearing of 90 gives 270. The camera moves on the
     * first fix unless cruising already placed it, and on every fix while followMode is false.
     */
    private fun updateLocation(location: AMapLocation) {
        if (location.latitude < 1 || location.longitude < 1) return
        val currentLatLng = LatLng(location.latitude, location.longitude)
        myLocationMarker?.position = currentLatLng
        marker?.position = currentLatLng
        marker?.rotateAngle = 360F - location.bearing
        if (!isMapReady && !cruising) {
            findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, defaultZoom))
            isMapReady = true
        }
        if (!followMode) {
            findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, defaultZoom))
        }
    }

    /**
     * 添加当前位置定位的图标
     */
    @Synchronized
    private fun addLocationMarker(latLng: LatLng) {
        // Replaces the position marker with one built from view_amap_location_down, anchored
        // slightly below centre at (0.5, 0.6). The method is synchronized on the activity, like
        // addPeopleMarker.
        marker?.remove()
        val options = MarkerOptions()
        val view = LayoutInflater.from(this).inflate(R.layout.view_amap_location_down, null)
        val layout = view.findViewById<View>(R.id.view_loc_up_bg) as RelativeLayout
        if (UserPrefs.isLogin()) {
            layout.setBackgroundResource(R.mipmap.map_mypos)
        } else {
            layout.setBackgroundResource(R.mipmap.map_mypos)
        }
        options.icon(BitmapDescriptorFactory.fromView(view))
        options.anchor(0.5f, 0.6f)
        options.position(latLng)
        options.infoWindowEnable(false)
        LogManager.errorTagged(logTag, "============4=========================${latLng.latitude}   ${latLng.longitude}")
        marker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(options)
        marker!!.title = LOCATION_MARKER_FLAG
    }

    /**
     * Rebuilds the avatar marker. For a logged-in user the avatar loads asynchronously and the
     * marker is added in the Glide callback, with the default picture on failure. For a guest it
     * is added at once without a car badge.
     */
    @Synchronized
    private fun addPeopleMarker(latLng: LatLng) {
        LogManager.errorTagged(logTag, "============addMarker========================isAdd=$isLocating")
        if (isLocating) return

        isLocating = true
        myLocationMarker?.remove()
        val markerOptions = MarkerOptions()
        markerOptions.infoWindowEnable(false)
        LogManager.errorTagged(logTag, "============1=========================")
        val markerView = LayoutInflater.from(this).inflate(R.layout.view_amap_location_up, null)
        val peopleImage = markerView.findViewById<View>(R.id.view_loc_up_people_iv) as CircleImageView
        val carImage = markerView.findViewById<View>(R.id.view_loc_up_car) as CircleImageView
        if (UserPrefs.isLogin()) {
            val carList: List<Car> = userInfo!!.cars
            if (carList.isNotEmpty()) {
                LogManager.errorTagged(logTag, "============4=========================${VoiceUtils.getSdcardPath()}/AlveVex/AndroidImage/${UserPrefs.getId()}.png")
                carImage.visibility = View.VISIBLE
                // colorId counts from 1: colorId 1 uses index 0 of CAR_COLOR_DRAWABLES.
                carImage.setBackgroundResource(GlobalState.CAR_COLOR_DRAWABLES[carList[0].colorId - 1])
                try {
                    // The car badge image is the locally saved PNG named after the user ID, used
                    // only if that file exists.
                    val headFilePath = "${VoiceUtils.getSdcardPath()}/AlveVex/AndroidImage/${UserPrefs.getId()}.png"
                    if (File(headFilePath).exists()) {
                        carImage.setImageBitmap(BitmapFactory.decodeFile(headFilePath))
                    }
                } catch (e: Exception) {
                    LogManager.errorWithThrowable(logTag, "============5=========$e", e)
                }
            } else {
                carImage.visibility = View.GONE
                LogManager.errorTagged(logTag, "============5=========================")
            }
            LogManager.errorTagged(logTag, "============6=========================${userInfo!!.avatar}")
            val options = RequestOptions()
                .placeholder(R.drawable.ic_loc_person_default)
                .error(R.drawable.ic_loc_person_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            // Loaded with the application context; both callbacks place the marker and release
            // isLocating.
            Glide.with(application).asBitmap().load(userInfo!!.avatar).apply(options)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        showBitmap(resource, transition)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        LogManager.errorTagged(logTag, "============3=========================")
                        peopleImage.setImageDrawable(getDrawable(R.drawable.ic_loc_person_default))
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.position(latLng)
                        myLocationMarker?.remove()
                        myLocationMarker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOptions)
                        myLocationMarker!!.setToTop()
                        myLocationMarker!!.title = LOCATION_MARKER_FLAG
                        isLocating = false
                    }

                    fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        LogManager.errorTagged(logTag, "============2=========================")
                        peopleImage.setImageBitmap(resource)
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.position(latLng)
                        myLocationMarker?.remove()
                        myLocationMarker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOptions)
                        myLocationMarker!!.setToTop()
                        myLocationMarker!!.title = LOCATION_MARKER_FLAG
                        isLocating = false
                    }
                })
        } else {
            carImage.visibility = View.GONE
            markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.position(latLng)
            myLocationMarker?.remove()
            myLocationMarker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOptions)
            myLocationMarker!!.setToTop()
            myLocationMarker!!.title = LOCATION_MARKER_FLAG
            isLocating = false
        }
    }


    /**
     * Keeps only the last four entries; with seven entries, positions 3 to 6 are shown. The
     * entries are copied into the adapter's own list.
     */
    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
        ArrayList<SearchHis>().clear()
        val listNew = if (searchHisList.size > 4) {
            searchHisList.subList(searchHisList.size - 4, searchHisList.size)
        } else {
            searchHisList
        }
        dialogAddHisAdapter.hisList.clear()
        dialogAddHisAdapter.hisList.addAll(listNew)
        dialogAddHisAdapter.notifyDataSetChanged()
    }

    override fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>) {
        LogManager.errorTagged(logTag, "收藏地址")
    }


    /**
     * Marks addresses as loaded and stores home and company; a missing one is set to null and its
     * label shows the not_set string. routeDistance then rewrites both labels. When at least four
     * tags came back, the recent list is replaced by the last four addresses of the tag named
     * "全部", provided that tag holds at least four; this overwrites what getSearchHisSuccess
     * showed.
     */
    override fun getAllAddressSuccess(home: AddressBeanNew?, company: AddressBeanNew?, otherList: MutableList<AddTagBean>) {
        LogManager.errorTagged(logTag, "getAllAddressSuccess========获取所有地址成功======")
        addressLoaded = true
        if (home != null) {
            homeAddress = home
        } else {
            homeAddress = null
            LogManager.errorTagged(logTag, "newhome_home_status========未设置======")
            findViewById<TextView>(R.id.newhome_home_status).text = getString(R.string.not_set)
            findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        }

        if (company != null) {
            companyAddress = company
        } else {
            companyAddress = null
            findViewById<TextView>(R.id.newhome_company_status).text = getString(R.string.not_set)
            findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        }

        routeReady = true
        routeDistance(2)

        if (otherList.size >= 4) {
            searchHistory.clear()
            for (addTagBean in otherList) {
                if (addTagBean.name == "全部" && addTagBean.addresses.size >= 4) {
                    // With six addresses, entries 2 to 5 are taken.
                    val addList = addTagBean.addresses.subList(addTagBean.addresses.size - 4, addTagBean.addresses.size)
                    for (addressBeanNew in addList) {
                        searchHistory.add(SearchHis(0, addressBeanNew.name, 1, "", addressBeanNew.latitude, addressBeanNew.longitude, ""))
                    }
                    dialogAddHisAdapter.hisList.clear()
                    dialogAddHisAdapter.hisList.addAll(searchHistory)
                    dialogAddHisAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /********************************************************* 辅助方法  ************************** */
    @SuppressLint("SetTextI18n")
    fun routeDistance(test:Int) {
        // Shows the home and company names, or "未设置", and hides both traffic bars. Because
        // onMyLocationChange calls it periodically, it also replaces any travel-time text set by
        // onCalculateRouteSuccess.
        if (homeAddress != null) {
            findViewById<TextView>(R.id.newhome_home_status).text = "${homeAddress!!.name}"
            findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.newhome_home_status).text = "未设置"
            findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        }
        if (companyAddress != null) {
            findViewById<TextView>(R.id.newhome_company_status).text = "${companyAddress!!.name}"
            findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.newhome_company_status).text = "未设置"
            findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        }
    }

    /**
     * One start, one end, no waypoints, strategy 10. Results come back through
     * onCalculateRouteSuccess or onCalculateRouteFailure.
     */
    @Throws(com.amap.api.maps.AMapException::class)
    fun getCalculateDriveRoute(startLatLng: NaviLatLng, endLatLng: NaviLatLng) {
        val startList = java.util.ArrayList<NaviLatLng>()
        startList.add(startLatLng)
        val endList = java.util.ArrayList<NaviLatLng>()
        endList.add(endLatLng)
        AMapNavi.getInstance(this@AimlessActivity)
            .calculateDriveRoute(startList, endList, null, 10)
    }

    /**
     * Shows the person dialog only for code 1 while a tapped person is pending. The pending entry
     * is cleared afterwards, so other lookups, such as the 202 query from handleChatMessage, show
     * nothing here.
     */
    override fun getFriendsInfoDataForQueryState(
        code: Int,
        message: String,
        result: UserResponseBean
    ) {
        if (code == 1 && groupMemberInfo != null) {
            groupMemberInfo!!.nickname = result.user.nickname
            groupMemberInfo!!.isHide = false
            groupMemberInfo!!.tmapId = result.user.tmapId
            showGroupMemberDialog(groupMemberInfo!!)
            groupMemberInfo = null
        }
    }

    /*********************************************************实时交通回调 ************************** */
    override fun onUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>) {


        // Previous facility markers are removed on every update. Of the new facilities, only those
        // with a distance under 5000 are drawn: type 4 with the speed icon, types 5, 11, 28, 29
        // and 92 with the photo icon, and 93 with ic_traffic_crash. Other types are skipped.
        for (markerOption in markers) {
            markerOption.remove()
        }
        markers.clear()
        for (trafficInfo in aMapNaviTrafficFacilityInfos) {
            if (trafficInfo.distance < 5000) {
                if (trafficInfo.broadcastType == 4) {//固定测速
                    val markerOption = MarkerOptions()
                    val markerDescriptor =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_speed)
                    markerOption.icon(markerDescriptor)
                    markerOption.anchor(0.5f, 0.5f)
                    markerOption.position(LatLng(trafficInfo.latitude, trafficInfo.longitude))
                    markerOption.infoWindowEnable(false)
                    val marker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOption)
                    marker.title = "trafficMarker"
                    markers.add(marker)
                } else if (trafficInfo.broadcastType == 5 || trafficInfo.broadcastType == 11 || trafficInfo.broadcastType == 29 || trafficInfo.broadcastType == 28 || trafficInfo.broadcastType == 92) {//拍照、电子眼
                    val markerOption = MarkerOptions()
                    val markerDescriptor =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_photo)
                    markerOption.icon(markerDescriptor)

                    markerOption.anchor(0.5f, 0.5f)
                    markerOption.position(LatLng(trafficInfo.latitude, trafficInfo.longitude))
                    markerOption.infoWindowEnable(false)
                    val marker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOption)
                    marker.title = "trafficMarker"
                    markers.add(marker)
                } else if (trafficInfo.broadcastType == 93) {
                    val markerOption = MarkerOptions()
                    val markerDescriptor =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_crash)
                    markerOption.icon(markerDescriptor)

                    markerOption.anchor(0.5f, 0.5f)
                    markerOption.position(LatLng(trafficInfo.latitude, trafficInfo.longitude))
                    markerOption.infoWindowEnable(false)
                    val marker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOption)
                    marker.title = "trafficMarker"
                    markers.add(marker)
                }
            }
        }
    }

    /**
     * Cruise guidance is spoken only when all of these hold: not navigating, aimless_mode on,
     * speed above 2.77, the assistant at VOICE_STATE_WAKE_OFF, no WeChat tip on top, neither
     * isFeatureBP nor isFeatureBL set, the activity not finishing or destroyed, no point call and
     * no recording.
     */
    override fun onGetNavigationText(text: String) {
        if(!GlobalState.isNaving) {
            val flag2 = ((TalkieLocationManager.speed > 2.77))
            val flag4 = (PreferenceStore.getBoolean("aimless_mode", false))
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF && !GlobalState.isWechatStatusTop && !GlobalState.isFeatureBP && flag4 && flag2 && !GlobalState.isFeatureBL && !isDestroyed && !isFinishing && !TalkieLocationManager.isPointCalling && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                tts.playWithId(text, "巡航播报", true)
            }
        }
    }

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {
        Log.d(logTag, "distance=" + aimLessModeStat!!.aimlessModeDistance)
        Log.d(logTag, "time=" + aimLessModeStat.aimlessModeTime)
        if (aimLessModeStat.aimlessModeDistance < 1000) {
            val distanceText =
                "${aimLessModeStat.aimlessModeDistance.toString()}米 "
        } else {
            val dis: Double = aimLessModeStat.aimlessModeDistance.toDouble()
            val base: Double = 1000.toDouble()
            val value: Double = dis / base
            val distanceText = String.format("%.1f公里", (value))
        }
        if (aimLessModeStat.aimlessModeTime >= 60) {
            val mins: Int = aimLessModeStat.aimlessModeTime
            if (mins < 3600) {
                //不足1小时
                val timeText = "${(mins / 60).toString()}分钟"
            } else {
                val timeText =
                    "${(mins / 3600).toString()}小时${((mins % 3600) / 60).toString()}分钟"
            }

        }
    }


    /**********************************************************巡航模式 ************************** */
    /**
     * @param calcResult 路线路径计算结果
     */
    @Throws(AMapException::class)
    override fun onCalculateRouteSuccess(calcResult: AMapCalcRouteResult?) {
        // Uses the first path of naviPaths. Between 5 and 11 o'clock the company label shows the
        // travel time; between 12 and 23 the home label does. Both addresses must be stored. From
        // 0 to 4 both bars are hidden.
        val paths = AMapNavi.getInstance(this@AimlessActivity).naviPaths
        val hour = DateTimeUtil.getCurrentHour()
        Log.i("onCalculateSuccess=", "$hour")
        var aMapNaviPath: AMapNaviPath? = null
        for ((_, value) in paths) {
            if (aMapNaviPath == null) {
                aMapNaviPath = value
            }
        }
        if (aMapNaviPath != null) {
            Log.i("aMapNaviPath==", "${aMapNaviPath.allLength}")
            if ((hour > 4 && hour <= 11)) {
                // Seconds become whole minutes by integer division, so 1250 s shows "预计20分钟".
                val time = aMapNaviPath.allTime / 60 //化为分钟
                if (homeAddress != null && companyAddress != null) {
                    val currentPosition =
                        LatLng(TalkieLocationManager.targetLatitude, TalkieLocationManager.targetLongitude)
                    // Within 1000 of the company the label reads "已在附近" and the bar is hidden
                    // instead.
                    if (VoiceUtils.calculateDistance(
                            currentPosition,
                            LatLng(companyAddress!!.latitude, companyAddress!!.longitude)
                        ) > 1000
                    ) {
                        findViewById<TextView>(R.id.newhome_company_status).text =
                            "预计${time}分钟"
                        findViewById<TextView>(R.id.newhome_company_status).setTextColor(
                            getColor(R.color.color_0f1826)
                        )
                        // Each traffic segment contributes its length and a colour by status: 1
                        // green, 2 yellow, 3 red, 4 dark red, anything else green. For segments of
                        // 300 and 700 with statuses 1 and 3, setColors gets the total length,
                        // [green, red] and [300, 700].
                        if (aMapNaviPath.trafficStatuses != null && aMapNaviPath.trafficStatuses.size > 0 && aMapNaviPath.allLength > 0) {
                            val vs = IntArray(aMapNaviPath.trafficStatuses.size)
                            val ss = IntArray(aMapNaviPath.trafficStatuses.size)
                            var index = 0
                            for (t in aMapNaviPath.trafficStatuses) {
                                vs[index] = t.length
                                when (t.status) {
                                    1 -> {
                                        ss[index] = Color.parseColor("#57B43E")
                                    }
                                    2 -> {
                                        ss[index] = Color.parseColor("#F3BA40")
                                    }
                                    3 -> {
                                        ss[index] = Color.parseColor("#E03B30")
                                    }
                                    4 -> {
                                        ss[index] = Color.parseColor("#9C281F")
                                    }
                                    else -> {
                                        ss[index] = Color.parseColor("#57B43E")
                                    }
                                }
                                index++
                            }
                            if (vs.isNotEmpty()) {
                                findViewById<MultistageProgress>(R.id.mp_company).setColors(
                                    aMapNaviPath.allLength, ss, vs
                                )
                                findViewById<MultistageProgress>(R.id.mp_company).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.newhome_company_status).text =
                            "已在附近"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<TextView>(R.id.newhome_company_status).setTextColor(
                            getColor(R.color.color_0f1826)
                        )
                    }
                } else {
                    // Without both addresses, the labels fall back to the stored names and both
                    // bars are hidden.
                    if (homeAddress != null) {
                        findViewById<TextView>(R.id.newhome_home_status).text = "${homeAddress!!.name}"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                    }
                    if (companyAddress != null) {
                        findViewById<TextView>(R.id.newhome_company_status).text =
                            "${companyAddress!!.name}"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                    }
                }
            } else if (hour > 11 && hour <= 23) {
                // Home version of the morning branch, using the home address for the distance
                // check and the home bar.
                val time = aMapNaviPath.allTime / 60 //化为分钟
                if (homeAddress != null && companyAddress != null) {
                    val currentPosition =
                        LatLng(TalkieLocationManager.targetLatitude, TalkieLocationManager.targetLongitude)
                    if (VoiceUtils.calculateDistance(
                            currentPosition,
                            LatLng(homeAddress!!.latitude, homeAddress!!.longitude)
                        ) > 1000
                    ) {
                        findViewById<TextView>(R.id.newhome_home_status).text =
                            "预计${time}分钟"
                        findViewById<TextView>(R.id.newhome_home_status).setTextColor(
                            getColor(R.color.color_0f1826)
                        )
                        if (aMapNaviPath.trafficStatuses != null && aMapNaviPath.trafficStatuses.size > 0 && aMapNaviPath.allLength > 0) {
                            val vs = IntArray(aMapNaviPath.trafficStatuses.size)
                            val ss = IntArray(aMapNaviPath.trafficStatuses.size)
                            var index = 0
                            for (t in aMapNaviPath.trafficStatuses) {
                                vs[index] = t.length
                                when (t.status) {
                                    1 -> {
                                        ss[index] = Color.parseColor("#57B43E")
                                    }
                                    2 -> {
                                        ss[index] = Color.parseColor("#F3BA40")
                                    }
                                    3 -> {
                                        ss[index] = Color.parseColor("#E03B30")
                                    }
                                    4 -> {
                                        ss[index] = Color.parseColor("#9C281F")
                                    }
                                    else -> {
                                        ss[index] = Color.parseColor("#57B43E")
                                    }
                                }
                                index++
                            }
                            if (vs.isNotEmpty()) {
                                findViewById<MultistageProgress>(R.id.mp_home).setColors(
                                    aMapNaviPath.allLength, ss, vs
                                )
                                findViewById<MultistageProgress>(R.id.mp_home).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.newhome_home_status).text =
                            "已在附近"
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                        findViewById<TextView>(R.id.newhome_home_status).setTextColor(
                            getColor(R.color.color_0f1826)
                        )
                    }
                } else {
                    if (homeAddress != null) {
                        findViewById<TextView>(R.id.newhome_home_status).text = "${homeAddress!!.name}"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                    }
                    if (companyAddress != null) {
                        findViewById<TextView>(R.id.newhome_company_status).text =
                            "${companyAddress!!.name}"
                        findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                    }
                }
            } else {
                findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
                findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
            }
        }

    }

    //region 实现接口回调 AimlessModeListener
    /**
     * 巡航模式下拥堵信息的回调
     * @param aimLessModeCongestionInfo 拥堵信息
     */
    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo) {
        // Only logs the congestion data and each link's coordinates.
        Log.d(logTag, "roadName=" + aimLessModeCongestionInfo.roadName)
        Log.d(logTag, "CongestionStatus=" + aimLessModeCongestionInfo.congestionStatus)
        Log.d(
            logTag,
            "eventLonLat=" + aimLessModeCongestionInfo.eventLon + "," + aimLessModeCongestionInfo.eventLat
        )
        Log.d(logTag, "length=" + aimLessModeCongestionInfo.length)
        Log.d(logTag, "time=" + aimLessModeCongestionInfo.time)
        for (AMapCongestionLink in aimLessModeCongestionInfo.amapCongestionLinks) {
            Log.d(logTag, "status=" + AMapCongestionLink.congestionStatus)
            for (lng in AMapCongestionLink.coords) {
                Log.d(logTag, lng.toString())
            }
        }
    }
    /**
     * Chat messages for the tip arrive through this bus tag.
     */
    @BusUtils.Bus(tag = "locshare_message_received")
    fun naviLocGroupMsg(msg: EMMessage) {
        showShareMsg(msg)
    }
    /**
     * 接收到消息
     */
    private fun showShareMsg(message: EMMessage) {
        // Image messages wait for their thumbnail in loadImageThumbnail before any tip or
        // countdown appears. Location, text and voice messages restart the countdown and show the
        // banner at once. Other types are ignored.
        LogManager.errorTagged(logTag, "===========showShareMsg==================" + message.type)
        if (message.type == EMMessage.Type.IMAGE) {
            val imgBody = message.body as EMImageMessageBody
            loadImageThumbnail(message)
        } else if (message.type == EMMessage.Type.LOCATION || message.type == EMMessage.Type.TXT || message.type == EMMessage.Type.VOICE) {
            stopCountdown()
            startCountdown()
            currentMessage = message
            TalkieLocationManager.shareTipMode = 0
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.VISIBLE
            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
            showSharerProfile(currentMessage!!)
        }
    }
    /**
     * 开启倒计时
     */
    private fun startCountdown() {
        // The task first runs after 1000 ms and then every second. Starting from countdownDuration
        // 0, the first run takes the count to -1 and hides both tip views.
        timer = Timer()
        countdownSeconds = countdownDuration
        timerTask = object : TimerTask() {
            override fun run() {
                countdownSeconds--
                if (countdownSeconds < 0) {
                    LogManager.errorTagged(
                        logTag,
                        "-------XYZ-------count 11111====$countdownSeconds"
                    )
                    if (findViewById<RelativeLayout>(R.id.loc_share_tip_rel) != null) {
                        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).post(object : Runnable {
                            override fun run() {
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
                                findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
                                stopCountdown()
                            }
                        })
                    }
                } else {
                    // While the count is 0 or more, the text is refreshed with it on the UI
                    // thread.
                    findViewById<RelativeLayout>(R.id.loc_share_tip_rel).post(object : Runnable {
                        override fun run() {
                            updateShareTipView(
                                currentMessage,
                                countdownSeconds
                            )
                        }
                    })
                }
            }
        }
        timer!!.schedule(timerTask, 1000, 1000)
    }
    /**
     * 停止倒计时
     */
    private fun stopCountdown() {
        // Does nothing without a running timer.
        if (timer != null) {
            countdownSeconds = countdownDuration
            timerTask?.cancel()
            timer!!.cancel()
            timer = null
        }
    }
    /**
     * 分享者资料
     */
    private fun showSharerProfile(message: EMMessage) {
        // Shows nothing unless the sender has a friend record with a tmapId. The name falls back
        // from remark to nickname to tmapId.
        val friendDao = FriendDao.getFriendDao(message.from)
        if (!TextUtils.isEmpty(friendDao.tmapId)) {
            GlideUtils.loadMemberPhoto(
                this@AimlessActivity,
                friendDao.avatar,
                findViewById<CircleImageView>(R.id.loc_share_tip_photo_iv)
            )
            var nickname = friendDao.remarkName
            if (TextUtils.isEmpty(nickname)) nickname = friendDao.nickname
            nickname = if (TextUtils.isEmpty(nickname)) friendDao.tmapId else nickname
            findViewById<TextView>(R.id.loc_share_tip_nickname_tv).text = nickname
            showShareTip(message, countdownDuration)
        }
    }
    //显示消息内容
    @SuppressLint("SetTextI18n")
    private fun showShareTip(message: EMMessage, count: Int) {
        // The first text uses countdownDuration; the image and location branches then set the text
        // again with count.
        updateShareTipView(message, countdownDuration)
        val isShow = PreferenceStore.getBoolean("loc_share_right_dismiss", false)
        if (!isShow) {
            findViewById<ImageView>(R.id.loc_share_tip_hide_iv).visibility = View.VISIBLE
            PreferenceStore.putBoolean("loc_share_right_dismiss", true)
        } else {
            findViewById<ImageView>(R.id.loc_share_tip_hide_iv).visibility = View.VISIBLE
        }
        if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您分享了图片(${count}s)"
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).setImageResource(R.drawable.ease_default_image)
            val imgBody = message.body as EMImageMessageBody
            val path = imgBody.thumbnailLocalPath()
            val file = File(path)
            if (!file.exists()) EaseImageUtils.getThumbnailImagePath(imgBody.localUrl)
        } else if (message.type == EMMessage.Type.LOCATION) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您分享了导航目的地(${count}s)"
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).setImageResource(R.drawable.nearby_invite_lookout)
        }
    }
    //更新分享消息内容
    @SuppressLint("SetTextI18n")
    private fun updateShareTipView(message: EMMessage?, count: Int) {
        // Sets the text for the message type, then the buttons. Both are hidden when the message
        // belongs to the current chat group or is a location, images show only the change button,
        // and text and voice show both.
        if (message == null) return
        if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您分享了图片(${count}s)"
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.VISIBLE
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility = View.GONE
        } else if (message.type == EMMessage.Type.LOCATION) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您分享了导航目的地(${count}s)"
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.GONE
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).setImageResource(R.drawable.loc_share_location)
        } else if (message.type == EMMessage.Type.TXT) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您发送了消息(${count}s)"
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.GONE
        } else if (message.type == EMMessage.Type.VOICE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您发送了语音(${count}s)"
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.GONE
        }
        // Group and room messages match on to, one-to-one messages on from, each compared with
        // TalkieLocationManager.chatGroupId ignoring case.
        if (((
                message.chatType == EMMessage.ChatType.GroupChat || message.chatType == EMMessage.ChatType.ChatRoom)
                        && message.to.equals(
                TalkieLocationManager.chatGroupId, ignoreCase = true
            ))
            || message.chatType == EMMessage.ChatType.Chat && message.from.equals(
                TalkieLocationManager.chatGroupId, ignoreCase = true)
            || message.type == EMMessage.Type.LOCATION
        ) {
            findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility = View.GONE
            findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility = View.GONE
        } else if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility = View.GONE
            findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility = View.VISIBLE
        }
    }
    //显示分享图片消息
    @SuppressLint("CheckResult")
    private fun loadImageThumbnail(message: EMMessage) {
        // Nothing appears until the thumbnail loads. On success the countdown restarts, the
        // message is marked read and becomes currentMessage. A failed load only logs.
        val imgBody = message.body as EMImageMessageBody
        val options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ease_default_image)
            .error(R.drawable.ease_default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this)
            .asDrawable()
            .load(imgBody.thumbnailUrl)
            .apply(options)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    onDrawableReady(resource, transition)
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    LogManager.errorTagged(logTag, "============3=========================")
                }
                fun onDrawableReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                    LogManager.errorTagged(logTag, "============2=========================")
                    LogManager.errorTagged(logTag, "xyz----------------bitmap ====")
                    stopCountdown()
                    startCountdown()
                    message.setUnread(false)
                    currentMessage = message
                    showImage(drawable)
                }
            })
    }
    /**
     * Landscape or square images, with width >= height, go in the banner; portrait ones go in the
     * floating image view. An 800×600 picture uses the banner and a 600×800 one the floating view.
     * Other drawable types leave both sizes at 0 and so use the banner.
     */
    private fun showImage(drawable: Drawable?) {
        var width = 0
        var height = 0
        try {
            if (drawable is BitmapDrawable) {
                width = drawable.bitmap.width
                height = drawable.bitmap.height
                LogManager.errorTagged(
                    logTag,
                    "XYZ--------------BitmapDrawable 111 ===$width : $height"
                )
            } else if (drawable is GifDrawable) {
                width = drawable.firstFrame.width
                height = drawable.firstFrame.height
                LogManager.errorTagged(
                    logTag,
                    "XYZ--------------GifDrawable 222 ===$width : $height"
                )
            } else {
                LogManager.errorTagged(
                    logTag,
                    "XYZ--------------GifDrawable 333 ===" + 0 + " : " + 0
                )
            }
        } catch (e: Exception) {
            LogManager.errorWithThrowable(
                logTag,
                "XYZ--------------showImage ===" + e.message,
                e
            )
            e.printStackTrace()
        }
        if (width >= height) {
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.VISIBLE
            TalkieLocationManager.shareTipMode = 0
            findViewById<RelativeLayout>(R.id.loc_share_content_tip_rel1).visibility = View.VISIBLE
            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
            showSharerProfile(currentMessage!!)
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.VISIBLE
            if (drawable == null) {
                findViewById<ImageView>(R.id.loc_share_tip_image_iv).setImageResource(R.drawable.ease_default_image)
                LogManager.errorTagged(logTag, "xyz----------------path111 ====bitmap == null")
            } else {
                LogManager.errorTagged(logTag, "xyz----------------path222 ====bitmap != null")
                Glide.with(this)
                    .load(drawable)
                    .into(findViewById<ImageView>(R.id.loc_share_tip_image_iv))
            }
        } else {
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
            TalkieLocationManager.shareTipMode = 1
            findViewById<View>(R.id.lin_home_msg_img).visibility = View.VISIBLE
            // The change button shows unless the conversation, which is to for groups and from
            // otherwise, is the current chat group.
            val to0 =
                if (currentMessage!!.chatType ==
                    EMMessage.ChatType.GroupChat)
                    currentMessage!!.to else currentMessage!!.from
            if (TextUtils.isEmpty(to0) || !to0.toString()
                    .equals(TalkieLocationManager.chatGroupId, ignoreCase = true)
            ) findViewById<TextView>(R.id.loc_share_tip_change1_tv).visibility = View.VISIBLE else findViewById<TextView>(R.id.loc_share_tip_change1_tv).visibility =
                    View.GONE
            showLocationShareTip(currentMessage!!)
            val tipView = findViewById<ImageView>(R.id.loc_share_tip_image1_iv)
            if (drawable == null) {
                tipView.setImageResource(R.drawable.ease_default_image)
                LogManager.errorTagged(logTag, "xyz----------------path111 ====bitmap == null")
            } else {
                Glide.with(TMapApplication.getAppContext()).load(drawable).into(tipView)
            }
        }
    }

    //--------------------------dialog----------------------
    private var dialog: TipDialog3? = null


    /**
     * Floating-view version of showSharerProfile, with the same name fallback.
     */
    private fun showLocationShareTip(message: EMMessage) {
        val from = message.from
        val friendDao = FriendDao.getFriendDao(from)
        if (!TextUtils.isEmpty(friendDao.tmapId)) {
            val head1 = friendDao.avatar
            GlideUtils.loadMemberPhoto(this, head1, findViewById<CircleImageView>(R.id.loc_share_tip_photo1_iv))

            var name = friendDao.remarkName
            if (TextUtils.isEmpty(name)) {
                name = friendDao.nickname
            }
            if (TextUtils.isEmpty(name)) {
                name = friendDao.tmapId
            }
            findViewById<TextView>(R.id.loc_share_tip_nickname1_tv).text = name
        }
    }

    private fun handleChatMessage() {
        //发送消息人有备注就显示备注，没有就显示昵称，再没有就显示ID
        if (currentMessage!!.chatType == EMMessage.ChatType.GroupChat) {
            // For a group message it marks group voice chat and opens that group's voice chat if
            // the group is known locally. For a one-to-one message it does the same for a known
            // friend, or asks the server with 202. Either way both tips are hidden and the
            // countdown stops.
            TalkieLocationManager.isGroupVoiceChat = true
            val to = currentMessage!!.to
            val chatGroupDao = ChatGroupDao.getChatGroupDao(to)
            if (!TextUtils.isEmpty(chatGroupDao.chatGroupId)) {
                TalkieLocationManager.cachedUserId = chatGroupDao.name
                VoiceUtils.setTeamName(this@AimlessActivity, TalkieLocationManager.cachedUserId)
                chatUtils.setVoiceMessageState(this, to, TalkieLocationManager.cachedUserId)
                VoiceUtils.refreshVoiceChat(this)
            }
        } else if (currentMessage!!.chatType == EMMessage.ChatType.Chat) {
            TalkieLocationManager.isGroupVoiceChat = false
            val from = currentMessage!!.from
            val friendDao = FriendDao.getFriendDao(from)
            if (!TextUtils.isEmpty(friendDao.tmapId)) {
                if (!TextUtils.isEmpty(friendDao.remarkName)) {
                    TalkieLocationManager.cachedUserId = friendDao.remarkName
                } else {
                    if (!TextUtils.isEmpty(friendDao.nickname)) {
                        TalkieLocationManager.cachedUserId = friendDao.nickname
                    } else {
                        TalkieLocationManager.cachedUserId = friendDao.tmapId
                    }
                }
                LogManager.errorTagged(
                    logTag, "VoiceMessageFloatView=====" + friendDao +
                            "===name=" + TalkieLocationManager.cachedUserId
                )
                VoiceUtils.setTeamName(this@AimlessActivity, TalkieLocationManager.cachedUserId)
                chatUtils.setVoiceMessageState(this, from, TalkieLocationManager.cachedUserId)
                VoiceUtils.refreshVoiceChat(this@AimlessActivity)
            } else {
                friendPresenter.getFriendsInfoDataForQuery(from,202)
            }
        }
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
        findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
        stopCountdown()
    }

    /**
     * Runs on a tap on a tip: marks the voice message read and hides both tips.
     */
    private fun dismissMessageTips() {
        VoiceUtils.markVoiceMessageRead(this@AimlessActivity, currentMessage)
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
        findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
        stopCountdown()
    }

    /**
     * A tap on the message already playing stops it, and a tap on another message stops the
     * current one and continues. Sent messages play from the local file, downloading it first if
     * missing. Received messages play once their download status is SUCCESSED.
     */
    fun playVoiceMessage(message: EMMessage){
        val id = message.msgId
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this)

        if (voicePlayer.isPlaying) {
            Log.e("zylzyl", "play 111111111111115")
            voicePlayer.stop()
            if (id == voicePlayer.currentPlayingId) {
                Log.e("zylzyl", "play 111111111111116")
                return
            }
        }
        if (message.direct() == EMMessage.Direct.SEND) {
            val voiceBody = message.body as EMVoiceMessageBody
            val localPath = voiceBody.localUrl
            val file = File(localPath)
            // A missing file starts a download whose completion calls playVoiceMessage again.
            if (!file.exists() || !file.isFile) {
                downloadVoiceMessage(message)

                return
            }
            playVoiceWithMusicPause(message)

        } else {
            if (message.status() == EMMessage.Status.SUCCESS) {
                val voiceBody = message.body as EMVoiceMessageBody
                // Gives up to four passes. PENDING, FAILED and DOWNLOADING each use up a pass, so
                // the loop waits at most four times. Each waiting pass blocks the calling thread
                // for 300 ms.
                var tryCount = 4
                while (tryCount > 0) {
                    try {
                        EMLog.i(logTag,"Voice body download status: " + voiceBody.downloadStatus())
                        when (voiceBody.downloadStatus()) {
                            EMDownloadStatus.PENDING,
                            EMDownloadStatus.FAILED -> {
                                Log.e("zylzyl", "play 111111111111119")
                                tryCount--
                                Thread.sleep(300)
                                // Retry download
                                downloadVoiceMessage(message)
                            }
                            EMDownloadStatus.DOWNLOADING -> {
                                // Downloading, waiting...
                                tryCount--
                                Thread.sleep(300)
                            }
                            EMDownloadStatus.SUCCESSED -> {
                                Log.e("zylzyl", "play 1111111111120")
                                playDownloadedVoice(message)
                                tryCount = 0  // Exit loop
                            }
                            else -> {}
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        tryCount = 0
                    }
                }
                // A final FAILED status shows a toast after the loop.
                if (voiceBody.downloadStatus() == EMDownloadStatus.FAILED) {
                    ToastUtil.showShortToast(this, "下载失败!")
                }
            } else if (message.status() == EMMessage.Status.FAIL) {
                // A received message whose own status is FAIL shows a toast without trying to
                // play.
                Log.e("zylzyl", "play 1111111111121")
                ToastUtil.showShortToast(this, "下载失败")
            }
        }
    }

    /**
     * Downloads on a background thread. onPostExecute runs on the main thread and calls
     * playVoiceMessage again with the same message.
     */
    private fun downloadVoiceMessage(message: EMMessage) {
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                Log.e("zylzyl", "play 1111111111131")
                EMClient.getInstance().chatManager().downloadAttachment(message)
                Log.e("zylzyl", "play 1111111111132")
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                Log.e("zylzyl", "play 1111111111133")
                playVoiceMessage(message)
                Log.e("zylzyl", "play 1111111111134")
            }
        }.execute()
    }

    /**
     * Plays only when the local file exists, acknowledging the message first.
     */
    private fun playDownloadedVoice(message: EMMessage) {
        Log.e("zylzyl", "play 11111111111141")
        val voiceBody = message.body as EMVoiceMessageBody
        val localPath = voiceBody.localUrl
        Log.e("zylzyl", "play 11111111111  localPath == "+localPath)
        val file = File(localPath)
        Log.e("zylzyl", "play 11111111111142")
        if (!file.exists() || !file.isFile) {
            LogManager.errorTagged(logTag, "file not exist")
            return
        }

        Log.e("zylzyl", "play 11111111111143")
        ackVoiceMessage(message)

        Log.e("zylzyl", "play 11111111111144")
        playVoiceWithMusicPause(message)
        Log.e("zylzyl", "play 11111111111145")
    }

    /**
     * Sends a read receipt to the sender when none was sent, then marks the voice as listened. A
     * HyphenateException from the receipt is printed and the listened mark still happens.
     */
    private fun ackVoiceMessage(message: EMMessage) {
        val chatType = message.chatType
        if (!message.isAcked) {
            try {
                val toUserName = message.from
                EMClient.getInstance().chatManager().ackMessageRead(toUserName, message.msgId)
            } catch (e: HyphenateException) {
                e.printStackTrace()
            }
        }

        if (!message.isListened) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message)
        }
    }

    /**
     * Music is paused here when it is playing, and onVoicePlayed checks again when the player
     * calls back.
     */
    private fun playVoiceWithMusicPause(message: EMMessage) {
        Log.e("zylzyl", "play 11111111111151")
        voicePlayer.play(message) { mediaPlayer ->
            onVoicePlayed(message, this, mediaPlayer)
        }
        var isPlaying = MusicManager.MusicPlayerManager.getInstance(
            TMapApplication.getAppContext()
        ).isPlaying
        LogManager.errorTagged(logTag, "音乐-------playing=$isPlaying")
        if (isPlaying) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause()
            GlobalState.isMusicPausedByVoice = true
        }
    }

    /**
     * Reached from the presenter and from the bus tag; both lead to addMultiPoint.
     */
    @BusUtils.Bus(tag = "get_cooperation_company_list_success")
    override fun getCooperationCompanyListSuccess(cooperationCompanyList: List<CooperationCompanyBean>) {
        LogManager.info(logTag,"getCooperationCompanyListSuccess----------")
        this.addMultiPoint(cooperationCompanyList)
    }

    /**
     * Active only after addMultiPoint2 has installed it. Shop markers, snippet "附近商家", are matched
     * by title against GlobalState.youhuiList; charging markers, snippet "附近充电", against
     * youhuiCouponList with type 3. Every match updates the card, so with duplicate names the last
     * one wins, and guests are sent to login instead. Both cases consume the tap; other markers
     * return false.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        LogManager.info(logTag,"onMarkerClick----marker="+marker)
            if (marker != null) {
                if ("附近商家"==(marker.snippet+"")) {
                    if (!UserPrefs.isLogin()) {
                        VoiceUtils.startLogin(this)
                    } else {
                        for (bean in GlobalState.youhuiList) {
                            if (marker.title == bean.name + "") {
                                if (bean.type == 1) {
                                    LogManager.errorTagged(
                                        logTag,
                                        "----onMarkerClick---title= " + marker.title
                                    )
                                    this.setYouhuiInfo(bean)
                                } else if (bean.type == 2) {
                                    this.setYouhuiInfo(bean)
                                }
                            }
                        }
                    }
                    return true
                } else  if ("附近充电"==(marker.snippet+"")) {
                    if (!UserPrefs.isLogin()) {
                        VoiceUtils.startLogin(this)
                    } else {
                        for (bean in GlobalState.youhuiCouponList) {
                            if (marker.title == bean.name + "") {
                                if (bean.type == 3) {
                                    this.setYouhuiInfo(bean)
                                }
                            }
                        }
                    }
                    return true
                }
            }
        return false
    }

    /**
     * Opens the overlay permission screen for this package.
     */
    override fun call114Float() {
        LogManager.errorTagged(logTag,"call114Float------------")
        val intent1 = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        )

        startActivity(intent1)
    }

    /**
     * BLE audio changes refresh the assistant icon.
     */
    @BusUtils.Bus(tag = "ble_update_a2dp")
    fun bleA2dpUpdateYan() {
        refreshYanImage()
    }

    /**
     * Appends the destination with type 0 to searchBeans and routes to it.
     */
    private fun addEndPoint(title: String, subDesc: String, lat: Double, lon: Double) {
        for (bean in searchBeans) {
            if (bean.title != title && bean.lat == lat && bean.lng == lon) {
            }
        }
        searchBeans.add(
            SearchAddNewBean(
            subDesc,
            title,
            lat,
            lon,
            "",
            0,
            false,
            "输入终点",
            true,
            false))

        var routeBean = RouteBean(searchBeans,"")
        navigateToRoute(routeBean,0)
    }

    /**
     * From Android M the location permissions are requested, and onRoutePermissionResult opens
     * PoiActivity with search set to the given name. Below M, PoiActivity opens at once with
     * search "yes" and this activity finishes.
     */
    private fun navigateTo(name: String) {
        EventReporter.reportEvent("HP_DaoHang")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
                .subscribe { granted: Boolean -> this.onRoutePermissionResult(this, name, granted) }
        } else {
            var searchBeans = mutableListOf<SearchAddNewBean>()
            var begin = SearchAddNewBean(
                "我的位置",
                "我的位置",
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude,
                "",
                0,
                false,
                "输入起点",
                true,
                false)
            searchBeans.add(begin)
            var end = SearchAddNewBean(
                "输入终点",
                "输入终点",
                0.0,
                0.0,
                "",
                2,
                true,
                "输入终点",
                false,
                false)
            searchBeans.add(end)
            var intent1 = Intent(this, PoiActivity::class.java)
            var routeBean = RouteBean(
                searchBeans,""
            )
            intent1.putExtra("routeBeans", routeBean as Serializable)
            intent1.putExtra("search", "yes")
            startActivity(intent1)
            finish()
        }
    }

    private var isNeedStartTrip = false

    /**
     * A grant opens PoiActivity with a placeholder destination and the given search value; a
     * refusal shows a toast.
     */
    private fun onRoutePermissionResult(activity: AimlessActivity, yesOrNo: String, granted: Boolean) {
        if (granted) {
            val beans = ArrayList<SearchAddNewBean>()
            beans.add(SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false))
            beans.add(SearchAddNewBean("输入终点", "输入终点", 0.0, 0.0, "", 2, true, "输入终点", false, false))
            val intent = Intent(activity, PoiActivity::class.java)
            intent.putExtra("routeBeans", RouteBean(beans, "") as Serializable)
            intent.putExtra("search", yesOrNo)
            activity.startActivity(intent)
        } else {
            ToastUtil.showLongToast(activity, "请授权存储权限后再试")
        }
    }


    /**
     * 普通地图搜索
     */
    private fun loadPoi(region: String, cityCode: Int) {
        // The second argument is used as the page size. Searches around the current position for
        // the keyword, sorted by distance and not limited to GlobalState.cityName, with extensions
        // "all" for extended details. Results go to onPoiSearched.
        val city = GlobalState.cityName
        val query = PoiSearch.Query(region, "", city)
        query.setPageSize(cityCode)
        query.setPageNum(0)
        query.setLocation(LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude))
        query.setDistanceSort(true)
        query.setCityLimit(false)
        query.setExtensions("all")
        LogManager.errorTagged(logTag, "===========================" + query.getCity() + "   " + query.getQueryString())
        val poiSearch = PoiSearch(this@AimlessActivity, query)
        poiSearch.setOnPoiSearchListener(this@AimlessActivity)
        poiSearch.searchPOIAsyn()
    }

    /**
     * 当前可视范围内搜索POI
     */
    private fun searchPoiInVisibleRegion(keyword: String, cityCode: Int) {
        // Same query but limited to the city and bounded by the four corners of the visible map.
        // Results go to showPoiMarkers instead of the list, and rCode 1000 is AMap's success code.
        val city = GlobalState.cityName
        val query = PoiSearch.Query(keyword, "", city)
        query.setPageSize(cityCode)
        query.setPageNum(0)
        query.setLocation(LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude))
        query.setDistanceSort(true)
        query.setCityLimit(true)
        query.setExtensions("all")
        val poiSearch = PoiSearch(this@AimlessActivity, query)
        val mapView = findViewById<MapView>(R.id.mapView_aimless)
        val visibleRegion = mapView.map.projection.visibleRegion
        val baoleiGeo = visibleRegion.farLeft
        val baoleiGel = visibleRegion.farRight
        val toubaGeo = visibleRegion.nearLeft
        val toubaGel = visibleRegion.nearRight
        val latLonPointList = ArrayList<LatLonPoint>()
        latLonPointList.add(LatLonPoint(baoleiGeo.latitude, baoleiGeo.longitude))
        latLonPointList.add(LatLonPoint(toubaGeo.latitude, toubaGeo.longitude))
        latLonPointList.add(LatLonPoint(baoleiGel.latitude, baoleiGel.longitude))
        latLonPointList.add(LatLonPoint(toubaGel.latitude, toubaGel.longitude))
        poiSearch.setBound(PoiSearch.SearchBound(latLonPointList))
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                if (rCode == 1000) {
                    val pois = ArrayList<PoiItem>()
                    if (result!!.getPois() != null) {
                        if (result.getPois().size > 0) {
                            for (item in result.getPois()) {
                                pois.add(item)
                            }
                        }
                        showPoiMarkers(pois)
                    }
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {}
        })
        poiSearch.searchPOIAsyn()
    }

    //展示商家
    private fun showPoiMarkers(poiItems: List<PoiItem>) {
        // Stores the list for showPoiInfoForMarker and adds one marker per POI with its distance
        // label. An empty list returns at once.
        this.poiItems = poiItems
        var index = 0
        while (true) {
            if (poiItems.size - 1 < 0) {
                break
            }
            val poiItemS = poiItems[index]
            Log.i(logTag,"poiItem==" + poiItemS.getTitle() +" " + poiItemS.getLatLonPoint().getLatitude() +" " + poiItemS.getLatLonPoint().getLongitude())
            val latLng = LatLng(poiItemS.getLatLonPoint().getLatitude(), poiItemS.getLatLonPoint().getLongitude())
            val attachedUnion : Float
            val distance = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
            attachedUnion = AMapUtils.calculateLineDistance(distance, latLng)
            // Same formatting as the POI card without the prefix: 1500 m shows "1.5km" and 640.2 m
            // shows "640m".
            if (attachedUnion > 1000){
                val formatUintRange = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                val unitRange = formatUintRange.format(attachedUnion.toDouble()/1000)
                val  unitDistance=  ((unitRange.toDouble()).toString() + "km")
                addBusinessMarker(poiItemS, unitDistance, index)
            }else{
                val unitDistance=  (attachedUnion.toInt().toString()+"m")
                addBusinessMarker(poiItemS, unitDistance, index)
            }
             index++
            if (index > poiItems.size - 1) {
                return
            }
        }
    }

    private fun getScreenHeight(): Int {
        return this.resources.displayMetrics.heightPixels
    }

    /**
     * Builds the marker view with title and distance. Only when the POI has a photo are the
     * options handed to AimlessMarkerListener, together with the position. Without photos only the
     * default image is loaded into the view.
     */
    private fun addBusinessMarker(item: PoiItem, unitDistance: String, position: Int) {
        val markerOptions = MarkerOptions()
        val  latLng= LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())
        markerOptions.position(latLng)
        markerOptions.title(item.getTitle()).snippet("附近商家")
        markerOptions.draggable(false)
        val view = LayoutInflater.from(this@AimlessActivity).inflate(R.layout.view_business_info, null)
        val map_marker = view.findViewById<ImageView>(R.id.map_marker_imgeiew)
        val locationName = view.findViewById<TextView>(com.kd.charge.R.id.tv_title)
        val distance = view.findViewById<TextView>(R.id.tv_location)
        val photos: List<Photo>? = item.getPhotos()
        locationName.setText(item.getTitle())
        distance.setText(unitDistance)
        if (photos != null){
            if (photos.size > 0){
                val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
                Glide.with(this@AimlessActivity).load(photos[0].getUrl()).apply(requestOptions)
                        .error(R.mipmap.map_default)
                        .listener(AimlessMarkerListener(markerOptions, view, this@AimlessActivity,position))
                        .into(map_marker)
            } else {
                Glide.with(this@AimlessActivity).load(R.mipmap.map_default).into(map_marker)
            }

        } else {
            Glide.with(this@AimlessActivity).load(R.mipmap.map_default).into(map_marker)
        }
    }

    /**
     * Shows the results in a new adapter, closes the loading dialog and wires the dial and
     * navigate callbacks, both of which take the row index into list.
     */
    private fun showBusinessList(list: List<PoiItem>){
        //展示商家
        findViewById<RecyclerView>(R.id.rv_map_business).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_map_business).setItemViewCacheSize(200)
        mapIopAdapter = MapIopAdapter(list, this)
        findViewById<RecyclerView>(R.id.rv_map_business).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_map_business).adapter = mapIopAdapter
        mapIopAdapter.notifyDataSetChanged()
        customView?.dismiss()
        mapIopAdapter.setDialListener { tag ->
            val tel  = list[tag].getTel()
            // Dials only when both READ_CONTACTS and CALL_PHONE are granted. A missing number
            // shows a toast instead.
            if(!TextUtils.isEmpty(tel)){
                //开启权限
                RxPermissions(this).request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE).subscribe {
                    if (it) {
                        PhoneUtil.dialNumber(this@AimlessActivity, tel)
                    } else {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权后再试")
                    }
                }
            } else {
                ToastUtils.showShort("暂时不接受预定")
            }
        }
        mapIopAdapter.setToDestListener {
            tag ->
            if (list[tag].getLatLonPoint() != null){
                val latitude = list[tag].getLatLonPoint().getLatitude()
                val longitude = list[tag].getLatLonPoint().getLongitude()
                val destname = list[tag].getTitle()
                val destAddress = list[tag].getSnippet()
                // The snippet is passed as desc and the title as name.
                navigationToMarkets(latitude, longitude, destAddress,destname)
            } else {
                ToastUtils.showShort("位置信息获取失败")
            }

            }
        }

    /**
     * Below Android M nothing happens. With a non-empty other field the address becomes the title
     * and other the subtitle; otherwise the address is both.
     */
    override fun onItemNaivClicked(position: Int, searchHis: SearchHis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS).subscribe {
                if (it) {
                    GlobalState.isRouteRecalculating = false
                    if (searchHis.other != null && searchHis.other.length > 0) {
                        addEndPoint(searchHis.address, searchHis.other, searchHis.lat, searchHis.lon)
                    } else {
                        addEndPoint(searchHis.address, searchHis.address, searchHis.lat, searchHis.lon)
                    }
                } else {
                    ToastUtil.showLongToast(this, "请授权定位权限后再试")
                }
            }
        }
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        Log.i(logTag, "onCameraChange==");
    }

    /**
     * Only rCode 1000 fills the list. An empty result still replaces the list with an empty one
     * and dismisses the loading dialog.
     */
    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
        if (rCode == 1000) {
            LogManager.errorTagged(logTag, poiResult!!.getPois().size.toString())
            val list = ArrayList<PoiItem>()
            list.clear()
            if (poiResult.getPois().size > 0) {
                for (item in poiResult.getPois()) {
                    list.add(item)
                }
            }
            showBusinessList(list)
        }
    }


    /**
     * Routes to the shop with type 0 after the location request. Guests are sent to login.
     */
    fun youhuiBusinessNavi(youhuiBean: YouhuiBean) {
        RxPermissions(this@AimlessActivity).request(Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(granted: Boolean) {
                        EventReporter.reportEvent("HP_Navigation_GoHome")
                        EventReporter.reportEvent("HP_DaoHang_DaoJia")
                        if (!UserPrefs.isLogin()) {
                            val intent = Intent(this@AimlessActivity, phoneLogin::class.java)
                            startActivity(intent)
                        } else {
                            if (youhuiBean != null) {
                                BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
                                val beans = ArrayList<SearchAddNewBean>()
                                //设置起点就是当前位置
                                beans.add(SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false))
                                beans.add(SearchAddNewBean(youhuiBean?.address, youhuiBean?.name, youhuiBean?.lat!!, youhuiBean?.lng!!, "", 2, false, "输入终点", true, false))
                                navigateToRoute(RouteBean(beans, ""), 0)
                            }
                        }
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    private val LOG_TAG = AimlessActivity::class.java.name

    private var mSearchHistoryList: MutableList<SearchHis> = ArrayList()
    private var youhuiTips: MutableList<String> = ArrayList()


    /**
     * Clears the shop and charging markers and the shared shop lists, then loads gas stations and
     * car washes. The first of each goes into the selected list and the marquee tips, every shop
     * gets a marker, and charging stations are requested last. Any exception ends the run
     * silently.
     */
    private fun loadNearbyShops() {
        try {
            this@AimlessActivity.isRequesting = true
            LogManager.errorTagged(LOG_TAG, "getNearbyShop ${nearbyShopMarkers.size} ${nearbyChargeMarkers.size}")

            removeMarkers(this@AimlessActivity.nearbyShopMarkers);
            clearMarkers(this@AimlessActivity.nearbyChargeMarkers);

            GlobalState.youhuiList.clear()
            GlobalState.youhuiCouponList.clear()
            GlobalState.selectedYouhuiList.clear()
            youhuiTips.clear()
            var tips = ""
            val jyzList = FileUtil.loadGasStations() //加油站
            val xcList = FileUtil.loadCarWashes()//洗车店

            GlobalState.youhuiList.addAll(jyzList)
            GlobalState.youhuiList.addAll(xcList)

            if (jyzList.size > 0) {
                GlobalState.selectedYouhuiList.add(jyzList[0])
                this@AimlessActivity.youhuiTips.add(jyzList[0].tips)
                Log.e(LOG_TAG, "youhuiTipsList=1=" + jyzList[0].name)
            }
            if (xcList.size > 0) {
                GlobalState.selectedYouhuiList.add(xcList[0])
                this@AimlessActivity.youhuiTips.add(xcList[0].tips)
                Log.e(LOG_TAG, "youhuiTipsList=2=" + xcList[0].name)
            }

            (0..GlobalState.youhuiList.size - 1).forEach {
                // Shop markers are keyed by index in youhuiList, with gas stations first and car
                // washes after.
                addBusinessMarker(GlobalState.youhuiList[it], tips, it)
            }


            this@AimlessActivity.requestChargeList()
        } catch (e: Exception) {
        }
    }

    /**
     * The marker's title is the shop name, which onMarkerClick matches against youhuiList, and its
     * snippet marks it as a shop. The discount text comes from zhe.
     */
    private fun addBusinessMarker(youhuiBean: YouhuiBean, title: String, position: Int) {
        val options = MarkerOptions()
        options.position(LatLng(youhuiBean.lat, youhuiBean.lng))
        options.title(youhuiBean.name).snippet("附近商家")
        options.draggable(false)
        LogManager.errorTagged(LOG_TAG, "addMarker---------YouhuiBean=" + youhuiBean.name)
        val busView = LayoutInflater.from(this).inflate(R.layout.view_business_info2, null)
        val ivImg = busView.findViewById(R.id.iv_img) as ImageView
        val tvTitle = busView.findViewById(com.kd.charge.R.id.tv_title) as TextView
        val tvZd = busView.findViewById(R.id.tv_zd) as TextView
        options.infoWindowEnable(false);
        options.setFlat(false);

        tvTitle.text = youhuiBean.name
        tvZd.text = youhuiBean.zhe
        options.icon(BitmapDescriptorFactory.fromView(busView))
        val newMarker = aMap.addMarker(options)
        nearbyShopMarkers.put(position, newMarker)
        LogManager.errorTagged(LOG_TAG, "addNearbyBusinessMarker===->" + nearbyShopMarkers.size + "   position="+position)
    }

    /**
     * Charging version; the snippet "附近充电" sends taps to the charging branch of onMarkerClick.
     */
    private fun addChargeMarker(youhuiBean: YouhuiBean, position: Int) {
        val options = MarkerOptions()
        options.position(LatLng(youhuiBean.lat, youhuiBean.lng))
        options.title(youhuiBean.name).snippet("附近充电")
        options.draggable(false)
        LogManager.errorTagged(LOG_TAG, "addMarker---------YouhuiBean=" + youhuiBean.name)
        val busView = LayoutInflater.from(this).inflate(R.layout.view_business_info2, null)
        val ivImg = busView.findViewById(R.id.iv_img) as ImageView
        val tvTitle = busView.findViewById(com.kd.charge.R.id.tv_title) as TextView
        val tvZd = busView.findViewById(R.id.tv_zd) as TextView
        options.infoWindowEnable(false);
        options.setFlat(false);

        tvTitle.text = youhuiBean.name
        tvZd.text = youhuiBean.zhe
        options.icon(BitmapDescriptorFactory.fromView(busView))
        val newMarker = aMap.addMarker(options)
        nearbyChargeMarkers.put(position, newMarker)
        LogManager.errorTagged(LOG_TAG, "addNearbyBusinessMarker===->" + nearbyChargeMarkers.size + "   position="+position)
    }

    /**
     * Chosen over removeMarkers(MutableMap) for HashMap arguments because it is the more specific
     * overload. It leaves canChangePubChats unchanged.
     */
    private fun removeMarkers(markerMap: HashMap<Int, Marker>?) {
        if (markerMap == null) return
        val keys: Set<Int> = markerMap.keys
        for (key in keys) {
            val marker = markerMap[key]
            marker!!.remove()
        }
        markerMap.clear()
    }

    /**
     * Same steps as removeMarkers(HashMap).
     */
    private fun clearMarkers(markerMap: HashMap<Int, Marker>?) {
        if (markerMap == null) return
        val keys: Set<Int> = markerMap.keys
        for (key in keys) {
            val marker = markerMap[key]
            marker!!.remove()
        }
        markerMap.clear()
    }

    /**
     * Signs the request parameters and posts them. location puts longitude first, so longitude
     * 121.5 and latitude 31.2 give "121.5,31.2". The search covers distance 3, page 0, 20 per
     * page.
     */
    private fun requestChargeList() {
        val nonceStr = System.currentTimeMillis().toString() + ""
        val latitude = TalkieLocationManager.latitude.toString() + ""
        val longitude = TalkieLocationManager.longitude.toString() + ""

        val params = HashMap<String, String>()
        params["platformCode"] = AppConfig.merchantId
        params["timestamp"] = nonceStr + ""
        params["location"] = longitude + "," + latitude
        params["distance"] = "3"
        params["pageNo"] = "0"
        params["pageSize"] = "20"

        val sign = NetworkUtils2.signWithSecret(params)
        // sig is added after signing, so it is not part of the signed values.
        params["sig"] = sign


        MultiFieldApi.postWithCounts(AccountViolationSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogManager.errorTagged(LOG_TAG, "geChargetList==onSuccess=youhuiTipsList==" + result)
                this@AimlessActivity.isRequesting = false
                try {

                    val objectReturn = JSONObject(result)

                    val returnCode = objectReturn.optInt("ret")
                    // Only ret 0 is handled. Other codes add no charging markers and leave the
                    // marquee as it was.
                    if (returnCode == 0) {
                        val applyObject = objectReturn.getJSONObject("data")
                        val chargeListBean = JsonUtil.fromJson<ChargeListBean>(applyObject.toString(), ChargeListBean::class.java)
                        if (chargeListBean.stationInfos != null) {
                            if (chargeListBean.stationInfos.size > 0) {
                                // The first station becomes a marquee tip and a selected entry.
                                // Its text uses the slow rate unless alternateFeeRemark is "--",
                                // in which case the fast rate is used, so a direct rate of 1.2
                                // gives "快充1.2元".
                                val mYouhuiBean = YouhuiBean()
                                mYouhuiBean.name = chargeListBean.stationInfos[0].stationName
                                mYouhuiBean.address = chargeListBean.stationInfos[0].address
                                mYouhuiBean.type = 3
                                mYouhuiBean.phone = ""
                                mYouhuiBean.img = ""
                                mYouhuiBean.lat = chargeListBean.stationInfos[0].stationLat.toDouble()
                                mYouhuiBean.lng = chargeListBean.stationInfos[0].stationLng.toDouble()
                                if ("--" == chargeListBean.stationInfos[0].alternateFeeRemark) {
                                    mYouhuiBean.tips = chargeListBean.stationInfos[0].stationName + ",快充" + chargeListBean.stationInfos[0].directFeeRemark + "元"
                                    mYouhuiBean.zhe = "快充" + chargeListBean.stationInfos[0].directFeeRemark + "元"
                                } else {
                                    mYouhuiBean.tips = chargeListBean.stationInfos[0].stationName + ",慢充" + chargeListBean.stationInfos[0].alternateFeeRemark + "元"
                                    mYouhuiBean.zhe = "慢充" + chargeListBean.stationInfos[0].alternateFeeRemark + "元"
                                }
                                mYouhuiBean.typeStr1 = "充电站"
                                mYouhuiBean.typeStr2 = "充电站"
                                mYouhuiBean.chargeInfoBean = chargeListBean.stationInfos[0]
                                Log.e(LOG_TAG, "youhuiTipsList==" + chargeListBean.stationInfos[0].stationName + " tipsList=" + this@AimlessActivity.youhuiTips.size
                                        + " ")
                                this@AimlessActivity.youhuiTips.add(mYouhuiBean.tips)
                                GlobalState.selectedYouhuiList.add(mYouhuiBean)

                            }


                            (0..chargeListBean.stationInfos.size - 1).forEach {
                                // Every station, the first included, becomes a type 3 entry in
                                // youhuiCouponList and a marker keyed by its index.
                                val mYouhuiBean = YouhuiBean()
                                mYouhuiBean.name = chargeListBean.stationInfos[it].stationName
                                mYouhuiBean.address = chargeListBean.stationInfos[it].address
                                mYouhuiBean.type = 3
                                mYouhuiBean.phone = ""
                                mYouhuiBean.img = ""
                                mYouhuiBean.lat = chargeListBean.stationInfos[it].stationLat.toDouble()
                                mYouhuiBean.lng = chargeListBean.stationInfos[it].stationLng.toDouble()
                                if ("--" == chargeListBean.stationInfos[it].alternateFeeRemark) {
                                    mYouhuiBean.tips = chargeListBean.stationInfos[it].stationName + ",快充" + chargeListBean.stationInfos[it].directFeeRemark + "元"
                                    mYouhuiBean.zhe = "快充" + chargeListBean.stationInfos[it].directFeeRemark + "元"
                                } else {
                                    mYouhuiBean.tips = chargeListBean.stationInfos[it].stationName + ",慢充" + chargeListBean.stationInfos[it].alternateFeeRemark + "元"
                                    mYouhuiBean.zhe = "慢充" + chargeListBean.stationInfos[it].alternateFeeRemark + "元"
                                }
                                mYouhuiBean.typeStr1 = "充电站"
                                mYouhuiBean.typeStr2 = "充电站"
                                mYouhuiBean.chargeInfoBean = chargeListBean.stationInfos[it]
                                GlobalState.youhuiCouponList.add(mYouhuiBean)
                                addChargeMarker(mYouhuiBean, it)

                            }


                            // The marquee shows the shop and charging tips first, then the
                            // navigation contents: tips [A, B, C] and contents [x, y] give [A, B,
                            // C, x, y], flipping every 5000 ms.
                            GlobalState.mRecommendedContents.clear()
                            GlobalState.mRecommendedContents.addAll(GlobalState.mRecommendedContentNavi)
                            GlobalState.mRecommendedContents.addAll(0, this@AimlessActivity.youhuiTips)
                            val marqueeFactory = SimpleMF<String>(this@AimlessActivity)
                            marqueeFactory.setData(GlobalState.mRecommendedContents)
                            Log.e(LOG_TAG, "mRecommendedContents==" + GlobalState.mRecommendedContents)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setMarqueeFactory(marqueeFactory)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setChangeBgWithChild(true)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setFlipInterval(5000)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).startFlipping()
                        }
                    }
                } catch (e: Exception) {
                    this@AimlessActivity.isRequesting = false
                    Log.e(LOG_TAG, "youhuiTipsList==" + e)
                    e.printStackTrace()
                }

            }

            override fun onFault(errorMsg: String) {
                this@AimlessActivity.isRequesting = false
                LogManager.errorTagged(LOG_TAG, "onFault=youhuiTipsList=" + errorMsg)
            }

            override fun onError(errorCode: Int) {
                this@AimlessActivity.isRequesting = false
                LogManager.errorTagged(LOG_TAG, "onError=youhuiTipsList=" + errorCode)
            }
        }), AppConfig.merchantId, nonceStr, sign, longitude + "," + latitude, 3, 0,20)
    }

    private var youhuiInfo: YouhuiBean? = null

    /**
     * Fills and shows the shop card. Distances above 1000 get the km formatting, so 2346 becomes
     * "距此2.35公里 "; smaller ones are shown as the raw value with "米". The call button shows only
     * with a phone number, which charging entries never have.
     */
    fun setYouhuiInfo(youhuiBean: YouhuiBean) {
        findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_yh_name).text = youhuiBean.name
        findViewById<TextView>(R.id.tv_yh_zhe).text = youhuiBean.zhe
        val distance = VoiceUtils.calculateDistance(
            LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
            LatLng(youhuiBean.lat, youhuiBean.lng)
        )
        if (distance > 1000) {
            val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
            val distanceD = (df.format((distance / 1000.0)).toDouble())
            findViewById<TextView>(R.id.tv_yh_distance).text = "距此" + distanceD + "公里 "
        } else {
            findViewById<TextView>(R.id.tv_yh_distance).text = "距此" + distance + "米"
        }
        findViewById<TextView>(R.id.tv_yh_address).text = youhuiBean.address
        findViewById<TextView>(R.id.tv_yh_type).text = youhuiBean.typeStr1
        findViewById<TextView>(R.id.tv_yh_type2).text = youhuiBean.typeStr2
        Log.e(logTag, "getPhone==" + youhuiBean.phone)
        if (!TextUtils.isEmpty(youhuiBean.phone)) {
            findViewById<TextView>(R.id.tv_yh_yuyue).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_yh_yuyue).visibility = View.GONE
        }
        youhuiInfo = youhuiBean
    }

    /**
     * BLE connection changes refresh the BLE icon.
     */
    @BusUtils.Bus(tag = "bleStateChange")
    fun changeBleState() {
        updateBleIcon()
    }

    /**
     * The BLE icon shows, animated, only when a device address is saved and the device is
     * connected.
     */
    private fun updateBleIcon() {
        if (!TextUtils.isEmpty(PreferenceStore.getString("bleMac", ""))) {
            if (GlobalState.isBleConnected) {
                Glide.with(this).asGif().load(R.drawable.ic_yan_ting3)
                    .into(findViewById<ImageView>(R.id.iv_ble_connect))
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.GONE
        }
    }

    /**
     * Takes a snapshot only while resumed; the bitmap comes back in onMapScreenShot(Bitmap?).
     */
    fun screenshot() {
        LogManager.errorTagged(logTag, "截图POI")
        if (isResumed) {
            try {
                aMap.getMapScreenShot(this)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Composes the map snapshot with the header and bottom panel, saves it, asks the media scanner
     * to index it and stores its path, then stops speech and posts enquire_tips 37. A null
     * composition only speaks a failure message.
     */
    override fun onMapScreenShot(bitmap: Bitmap?) {
        val cl: ConstraintLayout = findViewById(R.id.cl_aimless_main)
        val mapView: MapView = findViewById(R.id.mapView_aimless)
        val llHead: LinearLayout = findViewById(R.id.ll_aimless_head)
        val clBottom: CoordinatorLayout = findViewById(R.id.cl_btm_main)
        // Combine the map snapshot with the header and bottom panels
        GlobalState.capturedScreenshot = ScreenshotUtils.compose(
            bitmap, cl, mapView, llHead, clBottom
        )
        if (GlobalState.capturedScreenshot != null) {
            // Save the image, let the media scanner pick it up and keep its path globally
            try {
                val fileStr: String =
                    MediaUtils2.saveBitmap("alvevex", GlobalState.capturedScreenshot)
                val uri = Uri.fromFile(File(fileStr))
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                sendBroadcast(intent)
                Log.e(
                    logTag,
                    "截图保存地址 fileStr==$fileStr"
                )
                // Only reached when saving and the scanner broadcast both succeed. On an exception
                // sharePicPath keeps its previous value.
                GlobalState.sharePicPath = "$fileStr"
            } catch (e: Exception) {
            }
            // Runs even when saving failed, so the tip is posted either way.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 37)
        } else {
            TtsManager.getInstance(TMapApplication.getAppContext())
                .playWithId("截图失败,请尝试重新截图", "", false)
        }
    }

    private fun handleDialog(di: DialogInterface?) {

    }

    /**
     * The callbacks with empty bodies from here on are required by the implemented interfaces;
     * their events change nothing on this screen.
     */
    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {
    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
    }

    override fun UpLoadGroupPhotoState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun activate(p0: LocationSource.OnLocationChangedListener?) {
    }

    override fun addAddressFail() {
    }

    override fun addAddressSuccess() {
    }

    override fun changeChatGroupAdminState(code: Int, error: String?) {
    }

    override fun changeChatGroupNameState(code: Int, error: String?) {
    }

    override fun clearSearchHisSuccess() {
    }

    override fun confirmInviteAddFriendState(code: Int, error: String) {
    }

    override fun createGroupMessageState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun createOrderFail(code: String) {
    }

    override fun createOrderSuccess(orderPayInfoBean: OrderPayInfoBean) {
    }

    override fun deactivate() {
    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {
    }

    override fun deleteFriendState(code: Int, error: String) {
    }

    override fun dismissChatGroupState(code: Int, error: String?) {
    }

    override fun findActivityInfoFail(code: Int) {
    }

    override fun findActivityInfoSuccess(findActivityInfoBean: FindActivityInfoBean) {
    }

    override fun getApprovedFail(msg: String) {
    }

    override fun getApprovedSuccess(value: Int) {
    }

    override fun getBannerFail(code: Int) {
    }

    override fun getBannerSuccess(banners: List<Banner>) {
    }

    override fun getChatGroupAnnouncement(code: Int, error: String?, announcement: Announcement?) {
    }

    override fun getChatGroupFlagState(
        code: Int,
        error: String?,
        meetPlacesList: ArrayList<TeamPlaceInfo>?
    ) {
    }

    override fun getChatGroupHistoryDataForQueryState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun getChatGroupInfoState(code: Int, error: String?, chatGroup: ChatGroup?) {
    }

    override fun getChatGroupQRCode(code: Int, error: String?, rqCode: RQCode?) {
    }

    @BusUtils.Bus(tag = "get_cooperation_company_list_fail")
    override fun getCooperationCompanyListFail(code: Int) {
    }

    override fun getFriendsDataForQueryState(
        code: Int,
        error: String,
        friendResponseBean: FriendResponseBean
    ) {
    }

    override fun getFriendsInvitesHistorylistState(
        code: Int,
        error: String,
        inviteList: MutableList<FriendInvites>
    ) {
    }

    override fun getHomeDataFail(code: Int) {
    }

    override fun getHomeDataSuccess(newHomeBean: NewHomeBean) {
    }

    override fun getHomeRecommendFail(code: Int) {
    }

    override fun getHomeRecommendSuccess(bean: ShopMemberBean) {
    }

    override fun getIconFail(code: Int) {
    }

    override fun getIconSuccess(linkUrl: String, imgUrl: String) {
    }

    override fun getInviteInfoState(code: Int, error: String, someInviteInfo: SomeInviteInfo) {
    }

    override fun getMarqueeSuccess(marqueeContents: List<MarqueeContent>) {
    }

    override fun getMemberCardDetailFail(code: Int) {
    }

    override fun getMemberCardDetailSuccess(shopMemberBean: ShopMemberDetailBean) {
    }

    override fun getNearbyMerchantsFail(msg: String) {
    }

    override fun getNearbyMerchantsSuccess(nearbyMerchantsBean: List<NearbyMerchantsBean>) {
    }

    override fun getPopAdvFail(code: Int) {
    }

    override fun getPopAdvSuccess(advResponseBean: AdvResponseBean) {
    }

    override fun getRecommendFriendState(
        code: Int,
        error: String,
        recommendFriendList: MutableList<RecommendFriendBean>
    ) {
    }

    override fun getRecommendedListFail(code: Int) {
    }

    override fun getRecommendedListSuccess(list: List<RecommendedContentBean>) {
    }

    override fun getSearchHisFail(error: String) {
    }

    override fun getShopDetailFail(code: Int) {
    }

    override fun getShopDetailSuccess(shopMemberBean: ShopDetailBean) {
    }

    override fun getTypeShopFail(code: Int) {
    }

    override fun getTypeShopSuccess(responseBean: List<ShopTypeInfoBean>) {
    }

    override fun getfriendByPhoneOrTmapIdState(
        code: Int,
        error: String,
        userInfoList: MutableList<UserInfo>
    ) {
    }

    override fun hideChatGroupLocationState(code: Int, error: String?) {
    }

    override fun hideCross() {
    }

    override fun hideLaneInfo() {
    }

    override fun hideModeCross() {
    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {
    }

    override fun inviteAddFriendState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun inviteAddFriendsState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun joinQrCode(code: Int, error: String?, responseBean: QrCodeJoinResponseBean?) {
    }

    override fun joinRecommendState(code: Int, error: String?, publicChat: PublicChat?) {
    }

    override fun notifyParallelRoad(p0: Int) {
    }

    override fun notifyParallelRoad(p0: AMapNaviParallelRoadStatus?) {
    }

    override fun onArriveDestination() {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun onCalculateRouteFailure(p0: Int) {
    }

    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    override fun onCameraChange(p0: CameraPosition?) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onGetNavigationText(p0: Int, p1: String?) {
    }

    override fun onGpsOpenStatus(p0: Boolean) {
    }

    override fun onGpsSignalWeak(p0: Boolean) {
    }

    override fun onInitNaviFailure() {
    }

    override fun onInitNaviSuccess() {
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
    }

    override fun onMapScreenShot(p0: Bitmap?, p1: Int) {
    }

    override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {
    }

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {
    }

    override fun onPlayRing(p0: Int) {
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {
    }

    override fun onStartNavi(p0: Int) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun onUpdateAimlessModeElecCameraInfo(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
    }

    override fun quitIMState(code: Int, error: String?) {
    }

    override fun recordingContent(content: String?) {
    }

    override fun remarkNameFriendState(code: Int, error: String) {
    }

    override fun removeChatGroupFlagState(code: Int, error: String?) {
    }

    override fun removeChatGroupState(code: Int, error: String?) {
    }

    override fun removeGroupMembers(code: Int, error: String?) {
    }

    override fun repeatedAddressFail() {
    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {
    }

    override fun searchPhoneBookFriendState(
        code: Int,
        error: String,
        friendStatusList: MutableList<FriendStatus>
    ) {
    }

    override fun setChatAnnouncementState(code: Int, error: String?) {
    }

    override fun setChatGroupAnnouncementState(code: Int, error: String?) {
    }

    override fun setChatGroupFlagState(code: Int, error: String?) {
    }

    override fun setChatGroupLocation(code: Int, error: String?) {
    }

    override fun setGroupAvatarSuccessTip(code: Int, error: String?) {
    }

    override fun setGroupIntroduction(code: Int, error: String?) {
    }

    override fun setGroupNickName(code: Int, error: String?) {
    }

    override fun setMessageGroupInviteState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun showChatGroupLocationState(code: Int, error: String?) {
    }

    override fun showCross(p0: AMapNaviCross?) {
    }

    override fun showLaneInfo(p0: AMapLaneInfo?) {
    }

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {
    }

    override fun showModeCross(p0: AMapModelCross?) {
    }


    /**
     * The touch listeners compare against this value of 0, not DISMISS_THRESHOLD. Any release away
     * from the down x, even by 1 px, dismisses; only a release at exactly the down x counts as a
     * tap.
     */
    private val dismissThreshold = 0f

    /**
     * Lets the nearby invite banner be dragged sideways. A move over 10 px shifts it, a release
     * away from the down point hides it, and a release on the spot opens the invite.
     */
    inner class NearbyInviteTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()

            LogManager.errorTagged(
                logTag,
                "locShareTipTouchListener onTouch --x,y == $x , $y"
            )
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!dragInProgress) {

                        clickEnabled = true
                    }

                    downX = event.rawX.toInt()

                    lastRawX = event.rawX

                }
                // deltaX is measured from lastRawX: pressing at 100 and moving to 130 gives 30, so
                // the banner is laid out from 30 to 30 plus the screen width.
                MotionEvent.ACTION_MOVE -> {
                    //计算移动偏移量
                    val deltaX = (x - lastRawX).toInt()
                    val top = findViewById<RelativeLayout>(R.id.nearby_invite_rel).top
                    val left = deltaX
                    val right = left + pointScreen.x
                    val bottom = findViewById<RelativeLayout>(R.id.nearby_invite_rel).bottom
                    LogManager.errorTagged(
                        logTag,
                        "locShareTipTouchListener position == view   $left, $top, $right, $bottom"
                    )
                    // 只有足够大的移动才视为拖动
                    if (abs(deltaX) > 10) {
                        if (findViewById<RelativeLayout>(R.id.nearby_invite_rel) != null) {
                            //绘制具有x偏移的view
                            findViewById<RelativeLayout>(R.id.nearby_invite_rel).layout(
                                left, top, right, bottom
                            )
                        }
                        //禁止响应点击事件
                        clickEnabled = false
                    } else {
                        lastRawX = event.rawX
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (findViewById<RelativeLayout>(R.id.nearby_invite_rel) != null) {
                        LogManager.errorTagged(
                            logTag,
                            "locShareTipTouchListener x - orignX======  " + (x - downX)
                        )
                        if (abs(x - downX) > dismissThreshold) {
                            findViewById<RelativeLayout>(R.id.nearby_invite_rel).visibility = View.GONE
                        } else if (abs((x - downX)) < 5) {
                            // A tap opens the invite screen with the invite ID. With no invite
                            // stored, nothing happens.
                            inviteContent?.let {
                                    LoginHelper.openFriendInvite(this@AimlessActivity, it.inviteId)

                                }



                        } else {
                            findViewById<RelativeLayout>(R.id.nearby_invite_rel).layout(
                                0, findViewById<RelativeLayout>(R.id.nearby_invite_rel).top,
                                findViewById<RelativeLayout>(R.id.nearby_invite_rel).width,
                                findViewById<RelativeLayout>(R.id.nearby_invite_rel).bottom
                            )
                            findViewById<RelativeLayout>(R.id.nearby_invite_rel).visibility =
                                View.VISIBLE
                        }
                    }

                    // The drag state is reset for the next gesture.
                    dragOffset = 0f
                    lastRawX = dragOffset
                    dragInProgress = false
                }
            }
            return true
        }
    }


    private var clickEnabled = false

    /**
     * Screen size set in initActivityState. Dragged banners are laid out to this width, and the
     * floating image is returned to its right edge.
     */
    private lateinit var pointScreen: Point

    override fun updateCameraInfo(aMapNaviCameraInfos: Array<out AMapNaviCameraInfo>?) {

    }

    override fun updateIntervalCameraInfo(
        aMapNaviCameraInfo: AMapNaviCameraInfo?,
        aMapNaviCameraInfo1: AMapNaviCameraInfo?,
        intervalDis: Int
    ) {

    }

    /**
     * Drag-to-dismiss for the message tips. TalkieLocationManager.tipMode 0 moves the full-width
     * banner and mode 1 moves the floating image. The release rules match
     * NearbyInviteTouchListener, except that a tap marks the message read and hides the tip.
     */
    inner class ShareTipTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()

            LogManager.errorTagged(
                logTag,
                "locShareTipTouchListener onTouch --x,y == " + x + " , " + y + "     " + event.action
            )
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!dragInProgress) {

                        clickEnabled = true
                        LogManager.errorTagged(logTag, "locShareTipTouchListener enableClick== true")
                    }
                    LogManager.errorTagged(logTag, "locShareTipTouchListener onTouch --x,y == 0000")
                    downX = event.rawX.toInt()
                    lastRawX = event.rawX
                }
                // deltaX comes from lastRawX as in the invite listener; mode 0 lays the banner out
                // across the full screen width shifted by it.
                MotionEvent.ACTION_MOVE -> {
                    //计算移动偏移量
                    val deltaX = (x - lastRawX).toInt()
                    var left = 0
                    var top = 0
                    var right = 0
                    var bottom = 0
                    if (TalkieLocationManager.tipMode == 0) {
                        top = findViewById<RelativeLayout>(R.id.loc_share_tip_rel).top
                        left = deltaX
                        right = left + pointScreen.x
                        bottom = findViewById<RelativeLayout>(R.id.loc_share_tip_rel).bottom
                    } else if (TalkieLocationManager.tipMode == 1) {
                        // In mode 1 the delta is added to the view's current position rather than
                        // to a fixed origin.
                        left = deltaX + findViewById<View>(R.id.lin_home_msg_img).left
                        top = findViewById<View>(R.id.lin_home_msg_img).top
                        right = findViewById<View>(R.id.lin_home_msg_img).right + deltaX
                        bottom = findViewById<View>(R.id.lin_home_msg_img).bottom
                    }
                    Log.i(
                        logTag,
                        "locShareTipTouchListener position == view   $left, $top, $right, $bottom"
                    )
                    // 只有足够大的移动才视为拖动
                    if (abs(deltaX) > 10) {
                        if (TalkieLocationManager.tipMode == 0) {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).layout(left, top, right, bottom)
                        } else if (TalkieLocationManager.tipMode == 1) {
                            if (findViewById<View>(R.id.lin_home_msg_img) != null) {
                                findViewById<View>(R.id.lin_home_msg_img).layout(left, top, right, bottom)
                            }
                        }
                        //禁止响应点击事件
                        clickEnabled = false
                    } else {
                        lastRawX = event.rawX
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    Log.i(logTag, "locShareTipTouchListener x - orignX======  " + (x - downX))
                    // Dismissing stops the countdown; in mode 1 it also resets tipMode to 0.
                    if (abs(x - downX) > dismissThreshold) {
                        stopCountdown()
                        if (TalkieLocationManager.tipMode == 0) {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
                        } else if (TalkieLocationManager.tipMode == 1) {
                            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE

                            TalkieLocationManager.tipMode = 0
                        }

                    } else if (abs((x - downX)) < 5) {
                        dismissMessageTips()

                    } else {
                        if (TalkieLocationManager.tipMode == 0) {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).layout(
                                0, findViewById<RelativeLayout>(R.id.loc_share_tip_rel).top,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).width,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).bottom
                            )
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility =
                                View.VISIBLE
                        } else if (TalkieLocationManager.tipMode == 1) {
                            // Puts the image back at the right screen edge, inset by
                            // ConvertUtils.dp2px(10f) and keeping its current width.
                            findViewById<View>(R.id.lin_home_msg_img).layout(
                                pointScreen.x - findViewById<View>(R.id.lin_home_msg_img).width -
                                        ConvertUtils.dp2px(10f),
                                findViewById<View>(R.id.lin_home_msg_img).top,
                                pointScreen.x -
                                        ConvertUtils.dp2px(10f),
                                findViewById<View>(R.id.lin_home_msg_img).bottom
                            )
                            findViewById<View>(R.id.lin_home_msg_img).visibility = View.VISIBLE
                        }
                    }
                    dragOffset = 0f
                    lastRawX = dragOffset
                    dragInProgress = false
                }
            }
            return true
        }
    }
}
