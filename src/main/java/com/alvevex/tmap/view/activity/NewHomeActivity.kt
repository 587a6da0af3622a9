/*
 * Runs the home screen: an AMap map with position markers and, from zoom 15, cooperation company
 * markers; home and company shortcuts with drive-time bars; banners, marquee text, a media player
 * strip, a Bluetooth device badge and timed tips for incoming chat messages. onCreate builds the
 * map, then the presenters, then the click handlers, and the later lifecycle callbacks forward to
 * the MapView and reload data. Presenter and SDK callbacks update views and the shared GlobalState
 * and TalkieLocationManager fields. The @BusUtils.Bus methods receive posts under their tags from
 * the registration in onCreate until onDestroy unregisters.
 */
package com.alvevex.tmap.view.activity
import com.alvevex.tmap.utils.UnitUtils

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bumptech.glide.Glide
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.tencent.smtt.sdk.QbSdk
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupPresenter
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.mediaplayer.button.MediaBrowserController
import com.alvevex.tmap.presenter.ChatGroupPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.dialog.AddressChangeDialog
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.ImeiInputDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.view.WalkRouteOverlay
import kotlinx.coroutines.Job
import kotlinx.coroutines.CompletableJob
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.Music.base.MusicRepository
import com.alvevex.tmap.Music.bean.MusicNesRecommendBean
import com.alvevex.tmap.Music.bean.MusicNewsRecordBean
import com.alvevex.tmap.Music.bean.MusicRecordBean
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.api2.LoginHelper
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.mediaplayer.MediaPlayerManager
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.presenter.AdvPresenter
import com.alvevex.tmap.presenter.MapPresenter
import com.alvevex.tmap.presenter.UserPresenter
import com.alvevex.tmap.utils.BleConnectionManager
import com.alvevex.tmap.utils.BlePermissionUtils
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager
import android.Manifest
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.utils.EaseSmileUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMdb.db.ChatGroupDao
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.view.activity.IM.chatUtils
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.voice.tip.TtsManager
import android.content.Context
import android.os.Build
import com.alvevex.tmap.Music.ui.MusicDetailActivity
import com.alvevex.tmap.Music.ui.MusicDetailRecommendActivity
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.utils.NetworkUtils2
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.Serializable
import android.media.AudioManager
import android.view.Gravity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.ShareContentBean
import com.alvevex.tmap.location.MapLocator
import com.alvevex.tmap.view.activity.interests.CarWastListActivity
import com.alvevex.tmap.view.activity.interests.ChargeListActivity
import com.alvevex.tmap.view.activity.interests.GasStationListActivity
import com.alvevex.tmap.view.activity.recorder.RecorderManageActivity
import com.alvevex.tmap.view.activity.shop.ShopListActivity
import com.alvevex.tmap.view.dialog.SelectDialog
import android.annotation.SuppressLint
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.model.Poi
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.view.custom.MapContainer
import android.graphics.Color
import android.location.Location
import android.view.LayoutInflater
import com.amap.api.location.AMapLocation
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.MarkerOptions
import com.alvevex.tmap.utils.MapUtils2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.bean.BannerDto
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.utils.UrlUtils
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.alvevex.tmap.bean.RecommendNewsVoBean
import com.alvevex.tmap.view.activity.shop.InviteAwardActivity
import android.widget.Toast
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.alvevex.tmap.view.dialog.HomeDialog
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.easeui.utils.EaseUserUtils
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.WechatUtils
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hyphenate.easeui.utils.EaseImageUtils
import com.alvevex.tmap.utils.GlideUtils
import java.io.File
import com.amap.api.maps.AMapException
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity
import com.alvevex.tmap.view.custom.MultistageProgress
import android.os.AsyncTask
import androidx.appcompat.app.AlertDialog
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.util.DensityUtil
import com.hyphenate.util.EMLog
import com.vise.baseble.model.BluetoothLeDevice
import com.alvevex.tmap.netutils.JsonUtils
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.EaseConstant
import com.alvevex.tmap.api2.GroupChatApi
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.MediaOperationResult
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.YTMessage
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.view.activity.IM.ChatActivity
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity
import com.alvevex.tmap.view.activity.groupMessage.AddGroupDetailActivity
import com.alvevex.tmap.view.activity.groupMessage.ChatGroupFullSettingActivity
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity
import android.bluetooth.BluetoothAdapter
import android.view.MotionEvent
import com.amap.api.maps.AMapUtils
import com.alvevex.tmap.api2.BuriedPointApi
import com.alvevex.tmap.bean.BuriedPointDataBean
import com.alvevex.tmap.bean.ScanResult
import com.alvevex.tmap.netutils.subscriber.ResponseSubscriber
import com.alvevex.tmap.service.BleService
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.services.help.Tip
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList
import com.alvevex.tmap.bean.AdvResponseBean
import com.alvevex.tmap.bean.Announcement
import com.alvevex.tmap.bean.BusRightsBean
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.FindActivityInfoBean
import com.alvevex.tmap.bean.FriendInvites
import com.alvevex.tmap.bean.FriendResponseBean
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.bean.OrderPayInfoBean
import com.alvevex.tmap.bean.QrCodeJoinResponseBean
import com.alvevex.tmap.bean.RQCode
import com.alvevex.tmap.bean.RecommendFriendBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.ShopDetailBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean
import com.alvevex.tmap.bean.SomeInviteInfo
import com.alvevex.tmap.bean.TeamPlaceInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.blankj.utilcode.util.ConvertUtils
import com.alvevex.tmap.bean.FriendStatus
import com.alvevex.tmap.bean.TrafficRestrictionBean
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_WAKE_OFF

/**
 * Implements the presenter view interfaces and the AMap, AMapNavi, RouteSearch and GestureDetector
 * listener interfaces, so it can hand itself straight to each of them. Callbacks that this screen
 * does not act on have empty bodies near the end of the class.
 */
class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener, PhotoSourceDialog.PhotoSourceListener, IMapQueryView, AimlessModeListener, AMapNaviListener, InitChatDataListener, MusicCallback, IAdvView, AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener, ParallelRoadListener, PlayerCallback,
    ITeamView, IUserView, AMap.OnMapTouchListener, AMap.OnInfoWindowClickListener, RouteSearch.OnRouteSearchListener, IChatGroupView, IFriendView, SearchAddNewView {
    /**
     * Fully qualified class name, e.g. "com.alvevex.tmap.view.activity.NewHomeActivity", not the
     * simple name.
     */
    private val TAG: String = NewHomeActivity::class.java.name.toString()
    private var tip_dialog: TipDialog3? = null
    /**
     * Built while the instance is constructed, before onCreate runs, with this activity as both
     * context and view. onHXMegClick asks it for group info, and getChatGroupInfoState handles the
     * answer.
     */
    private var chatGroupPresenter: IChatGroupPresenter = ChatGroupPresenter(this, this)
    private val chatGroupType = 2
    /**
     * Integral level taken from getUserInfoSuccess. The points entry in loadHomeEntries passes it
     * as the "level" extra, so it is 0 until user info arrives.
     */
    private var level:Int = 0
    /**
     * Set by getHaveTeamInfoSuccess and cleared by getHaveTeamInfoFail. onTeamClick and
     * onTeamGroupClick open the team page only when this, its chatGroupId and
     * TalkieLocationManager.teamGroup are all non-null.
     */
    private var teamGroup: TeamGroup? = null
    /**
     * Read from the novice_guidance preference in initHome, with false as the default. closeYd
     * sets the separate ydClosed flag.
     */
    var isYdDisplay: Boolean = false
    private var ydClosed: Boolean = false
    /**
     * Last list handed to setBannerData. loadHomeData requests banners again while this is null or
     * bannerLoaded is still false.
     */
    private var bannerList: MutableList<Banner>? = null
    private var bannerLoaded = false // banner是否已加载
    private var isBannerShown = false
    private var isJumpToTalk = false
    private var bindBleDialog: ImeiInputDialog? = null
    private var isBatteryDialogShown = false
    private var isMarqulist = false
    /**
     * Nothing in this class reassigns it, so it stays a non-null empty list and the null check in
     * loadHomeData always passes. As a result, marquee text is requested on every start.
     */
    private var marqueeList: MutableList<MarqueeContent>? = ArrayList()
    /**
     * Index into marqueeContents of the item being read aloud. onMarqueeToggleClick resets it to 0
     * when reading stops, and closeMarquee advances it after each item.
     */
    private var marqueeIndex = 0;


    /**
     * start 小言推荐项
     */
    private var recommendedContents: MutableList<RecommendedContentBean> = ArrayList()
    private var recommendedIndex = 0
    private var pageIndex = 1
    /**
     * Serves both as the count sent with track page requests and as the divisor that turns a saved
     * playIndex into a page number in initMediaData.
     */
    private var pageSize: Int = 200
    /**
     * Sent as the sort parameter with every album track request made from this class.
     */
    private var sortOrder: String = "asc"
    private var isNo_More_music = false
    private var dragDistance = 0
    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * Horizontal travel in pixels, between the down point and the up point, beyond which
     * LocShareTipTouchListener dismisses the tip. Travel under 5 pixels counts as a tap instead.
     */
    private val dragThreshold = 100f
    private var isDragging = false
    var detector: GestureDetector? = null

    /**
     * Set to true on each ACTION_DOWN unless locShareTipBusy is set, and cleared as soon as a move
     * goes past 10 pixels.
     */
    private var enableClick = false

    private var isInCooperationMode = false
    private var cooperationIndex = 0
    /**
     * Starts as an empty list. getCooperationCompanyListSuccess replaces its contents, and
     * onCameraChangeFinish redraws the map points from it.
     */
    private var cooperationCompanies: MutableList<CooperationCompanyBean>? = ArrayList()
    /**
     * Markers drawn by drawMultiPoints. They are kept so the next redraw, or a zoom below 15 in
     * onCameraChangeFinish, can remove them. The list is only touched on the UI thread, because
     * drawing is posted there.
     */
    private val cooperationMarkers: MutableList<Marker> = ArrayList()

    /**
     * Backing data for the mqv_wechat marquee. marqueenWechat replaces its contents only when it
     * is given a non-empty list.
     */
    private var searchHistory: java.util.ArrayList<String> = ArrayList()

    private var isCityLocating = false

    /**
     * Flips to true on the first fix that arrives while GlobalState.isLocationTrackingEnabled is
     * set. Only the first-fix log line depends on it.
     */
    var isLocationSuccess: Boolean = false //定位成功
    /**
     * These lateinit presenters are assigned in initPresenters, which onCreate runs after
     * initHome. Code that reached them earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var mapPresenter: IMap
    private lateinit var userPresenter: IUserPresenter
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private var firstAddress: AddressBeanNew? = null
    private var secondAddress: AddressBeanNew? = null
    private var lastLatLng: LatLng? = null
    private var changeDialog: AddressChangeDialog? = null
    private var endLatLng: LatLng? = null

    // 地图
    //地图定位图标
    private var locationMarker: Marker? = null
    /**
     * end 小言推荐项
     */


    private var locationMarker2: Marker? = null
    /**
     * The marker-click listener in initLocationStyle compares a clicked marker's title with this
     * value, ignoring case.
     */
    val LOCATION_MARKER_FLAG = "mylocation"
    val NEARBY_LOCATION_MARKER_FLAG = "nearby_location"
    val PUBLIC_CHATS_MARKER_FLAG = "public_chats"
    val COLLECT_MARKER_FLAG = "collectAdd"
    /**
     * The chat message behind the visible share tip. showShareMsg sets it for location, text and
     * voice messages, and loadShareImage sets it once an image thumbnail has loaded. The tip
     * buttons read it with !!, so they rely on a tip having been shown first.
     */
    private var currentMessage: EMMessage?=null;
    private var photoSourceDialog: PhotoSourceDialog? = null
    /**
     * Holds a MusicRepository, assigned in initPresenters. The record upload and album history
     * work in this class calls it from pool threads as well as from the UI thread.
     */
    private lateinit var musicPresenter: MusicPresenter
    private lateinit var recommendMusic: RecommendMusic
    /**
     * recommendMusic, dailyMusic and recommendMusic2 keep the getRecommendSuccess results for
     * types 0, 1 and 2. recommendMusic is lateinit, so it stays unset until a type 0 result
     * arrives.
     */
    private var dailyMusic: RecommendMusic? = null

    //////////////////////////////////////////////////////////////////////////
    // 播放器相关 new
    //////////////////////////////////////////////////////////////////////////

    private var recommendMusic2: RecommendMusic? = null
    private var currentLatLng: LatLng? = null
    private var currentLatLng2: LatLng? = null

    /**
     * Screen size from VoiceUtils.getScreenSize, set in initHome. The tip drag code uses its x
     * value as the screen width.
     */
    private lateinit var pointScreen: Point

    private lateinit var advPresenter: IAdvPresenter
    /**
     * Assigned from EaseChatRowVoicePlayer.getInstance at the start of every playVoiceMessage
     * call. playLocalVoice relies on that assignment having already happened.
     */
    private lateinit var voicePlayer: EaseChatRowVoicePlayer


    /**电池电量低对话框*/
    private var dialog: BatteryLowDialog? = null
    /**
     * Values passed to switchConnectView: 0 for connected, 1 for disconnected and 2 for
     * connecting. bleUnknownStateCode further down is also 2, so the unknown case shows the
     * connecting look.
     */
    private var bleConnectedStateCode = 0
    private var bleDisconnectedStateCode: Int = 1
    private var bleConnectingStateCode = 2



    //以下是SDK提供的变量

    private var mapView: MapView? = null
    private var aMap: AMap? = null
    private lateinit var uiSettings: UiSettings
    private lateinit var myLocationStyle: MyLocationStyle
    /**
     * Set in initMap from AMapNavi.getInstance. This activity adds itself there as navigation
     * listener and parallel-road listener, and onDestroy removes both.
     */
    private lateinit var aMapNavi: AMapNavi
    private var routeSearch: RouteSearch? = null
    private var walkRouteResult: WalkRouteResult? = null
    private var walkRouteOverlay: WalkRouteOverlay? = null
    private var isWalkRouteShown = false
    /**
     * lateinit. It is set only when startRouteNavigation sees a positive current latitude and
     * longitude, and that method checks isInitialized before launching navigation.
     */
    private lateinit var startNaviLatLng: NaviLatLng
    private lateinit var endNaviLatLng: NaviLatLng
    private var startLatLonPoint: LatLonPoint? = null
    private var endLatLonPoint: LatLonPoint? = null
    private val maxRetryCount = 3
    private var recordTime: Long? = null
    private lateinit var myMediaBrowserController: MediaBrowserController
    /**
     * Time of the previous map click. A click within 2000 ms of the previous one does not open
     * AimlessActivity, and every click updates this value, so steady clicking keeps being
     * suppressed.
     */
    var lastClickTime: Long = 0
    private var musicRecords: MutableList<MusicRecord>? = ArrayList()
    /**
     * Last state applied by switchConnectView. -100 matches none of the state codes, so the first
     * call always gets through the same-state check.
     */
    private var connectStatus = -100
    private var isAppInForeground = false
    private var isAppInBackground = false
    private var canRefresh = true
    private var canLoad = true
    private var isHomeAlive = false
    private var isTimerRunning = false
    private var timerCount = 0
    private var timer: Timer? = null
    private var countdown = 0
    private val countdownSeconds = 15
    private var timerTask: TimerTask? = null

    private val job: CompletableJob by lazy { Job() }

    /**
     * Passed to QbSdk.initX5Environment in initHome. Both callbacks are empty, so this class takes
     * no action on the outcome of the X5 setup.
     */
    private val x5InitCallback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
        override fun onCoreInitFinished() {
        }

        override fun onViewInitFinished(isX5Core: Boolean) {
        }
    }
    /**
     * Handed to ShareAction in share(). Only the result, error and cancel callbacks show a toast;
     * the start callback does nothing.
     */
    private val shareListener: UMShareListener=object : UMShareListener {
        /**
         * @descrption 分享开始的回调
         * @param media 平台类型
         */
        public override fun onStart(media: SHARE_MEDIA?) {
        }

        /**
         * @descrption 分享成功的回调
         * @param s 平台类型
         */
        public override fun onResult(s: SHARE_MEDIA?) {
            ToastUtil.showToast("分享成功")
        }

        /**
         * @descrption 分享失败的回调
         * @param share_media 平台类型
         * @param throwable 错误原因
         */
        public override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            ToastUtil.showToast("分享失败")
        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台类型
         */
        public override fun onCancel(share_media: SHARE_MEDIA?) {
            ToastUtil.showToast("取消分享")
        }
    }

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }


    /**
     * The framework calls this two-argument overload only for activities that persist across
     * reboots. It only defers to the base class, and all screen setup lives in the single-argument
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    /**
     * The order of steps matters: the content view must be set before findViewById, and the
     * MapView must receive onCreate before initHome reads its map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_home)
        // Set before any other setup, so code that checks GlobalState.isHomeCreated sees the home
        // screen as soon as creation begins.
        GlobalState.isHomeCreated = true
        mapView = findViewById(R.id.mapView_home)
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView!!.onCreate(savedInstanceState)
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onCreate======")

        //注册订阅者
        BusUtils.register(this)
        // The GestureDetector gets this activity as its listener. Those listener methods only
        // refresh GlobalState.lastTouchTimeMs and never consume the gesture.
        detector = GestureDetector(this)
        // initHome builds the map and the connection badge. initPresenters then creates the
        // presenters, musicPresenter and myMediaBrowserController that onStart and onResume use.
        // bindClickListeners wires the views last.
        initHome()
        initPresenters()
        bindClickListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onSaveInstanceState======")
        // The MapView keeps its own state, so the bundle is passed on after the base class has
        // written the activity's state.
        mapView!!.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onstart======")
        // loadHomeData uses advPresenter and searchAddNewPresenter, so it relies on initPresenters
        // having run during onCreate.
        loadHomeData()
        // Reconnects the media browser on every start. initPresenters also connects it once, and
        // onDestroy disconnects it.
        myMediaBrowserController.connect()

    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        // 在activity执行onResume时执行mapView.onResume()，重新绘制加载地图
        LogManager.errorTagged(TAG, "onResume---${TMapApplication.activeActivity}")
        // Turns the map's my-location layer back on with the built-in dot hidden, because onPause
        // switches the layer off. Any exception from the map here is swallowed.
        try {
            if (mapView != null)
                if (mapView!!.map != null) {
                    myLocationStyle.showMyLocation(false)//不显示自己位置
                    mapView!!.map.myLocationStyle=myLocationStyle
                    mapView!!.map.isMyLocationEnabled = true
                }
        } catch (e: Exception) { }
        isAppInForeground = true
        GlobalState.isHomeResumed = true
        GlobalState.homeResumeTime = System.currentTimeMillis()
        // Syncs the mute icon and GlobalState.isWxMuted with the system music stream's mute state
        // each time the screen comes back.
        if (findViewById<ImageView>(R.id.iv_wx_state) != null) {
            if (getVolume()) {
                GlobalState.isWxMuted = true
                findViewById<ImageView>(R.id.iv_wx_state)
                    .setImageResource(R.drawable.ic_jingyin)
            } else {
                GlobalState.isWxMuted = false
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_bofang)
            }
        }
        // Reapplies the stored send mode, with 1 as the default, so the toggle label matches the
        // preference.
        applyWechatMode(PreferenceStore.getInt("wx_broadcast_model", 1))
        // The check runs after a 200 ms delay through ThreadPoolManager. It compares this
        // activity's component with that of TMapApplication.activeActivity.
        ThreadPoolManager.getInstance()
            .scheduleDelayed(Runnable { this.checkBindBleDialog() }, 200, TimeUnit.MILLISECONDS)

        if (recommendedContents == null || recommendedContents!!.size <= 0) {
            advPresenter.getRecommendedList()
        }
        // Starts BleService only when a device MAC is stored and the service is not already
        // running (the non-1 path of startBleServiceByType).
        startBleServiceSafely()
        mapView!!.onResume()
        updateSetLocationVisibility()
        // Refreshes the player strip. With no current sound it restores the last album, otherwise
        // it shows the current sound.
        initData()
        isAppInBackground = false
        canRefresh = true
        canLoad = true
        refreshYanImage()
    }

    private fun checkBindBleDialog() {
        PreferenceStore.getBoolean("agreement_show", true)
        // Marks app init finished once no agreement dialog is showing. agreementDialogDismiss
        // calls this method again after the dialog closes, so the flag is set at that point.
        if (!GlobalState.isAgreementDialogShow) {
            GlobalState.isAppInitFinished = true
        }
        if (TMapApplication.activeActivity != null) {
            LogManager.errorTagged(
                TAG,
                "检查------this.componentName=" + this.getComponentName()
                        + ",TMapApplication.activeActivity.componentName=" + TMapApplication.activeActivity.getComponentName()
                        + ",SEARCHED_BLUETOOTH_DEVICE=" + GlobalState.connectedBleDevice
                        + ",isAgreementDialogShow=" + GlobalState.isAgreementDialogShow
                        + ",IS_APP_INIT_FINISHED=" + GlobalState.isAppInitFinished
            )
        }

        // Posts bind_ble_dialog only when a device has been found and this activity is the top
        // one. updateBleDevice receives the post and starts pairing only when no MAC is stored
        // yet.
        if (GlobalState.connectedBleDevice != null
            && TMapApplication.activeActivity != null
            && this.getComponentName() == TMapApplication.activeActivity.getComponentName() //当前Activity应为应用顶层
        ) { //搜索到了蓝牙方控
            LogManager.errorTagged(TAG, "满足条件，可以弹框")
            BusUtils.post("bind_ble_dialog", GlobalState.connectedBleDevice)
        }
    }

    override fun onPause() {
        // isHomeResumed and homeResumeTime go back to false and 0 here, undoing the values that
        // onResume sets.
        isAppInForeground = false
        GlobalState.isHomeResumed = false
        super.onPause()
        try {
            if (mapView != null)
                if (mapView!!.map != null) {
                    mapView!!.map.isMyLocationEnabled = false
                }
        } catch (e: Exception) {
        }
        GlobalState.homeResumeTime = 0
        mapView!!.onPause()
        isAppInBackground = true
    }

    override fun onStop() {
        super.onStop()
        // TalkieLocationManager.isHomeStarted is cleared on every stop; no method in this class
        // sets it back to true.
        TalkieLocationManager.isHomeStarted = false
        LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onStop======")
    }

    /**
     * Unregistering from the bus and removing the AMapNavi listeners happen outside the try. The
     * media browser disconnect and the map destroy happen inside it, and any exception there is
     * logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解注册订阅者
        BusUtils.unregister(this)
        aMapNavi.removeParallelRoadListener(this)
        aMapNavi.removeAMapNaviListener(this)
        try {
            myMediaBrowserController.disconnect()
            LogManager.errorTagged(TAG, "LifeCycle:NewHomeActivity========onDestroy======")
            if (mapView != null) mapView!!.onDestroy()
            isHomeAlive = false
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "onDestroy---err=" + e)
            e.printStackTrace()
        }
    }

    private fun loadHomeData() {
        // Banners are fetched only for a logged-in user, and only until a load succeeds, because
        // getBannerSuccess sets bannerLoaded.
        if (bannerList == null || !bannerLoaded) {
            if (UserPrefs.isLogin()) {
                advPresenter.getBannerData()
            }
        }
        if (marqueeList != null) {
            advPresenter.getMarquess()
        }
        // 记录为null时不判断登录状态
        if (musicRecords == null || musicRecords!!.size == 0 && UserPrefs.isLogin()) {
            // Runs on a pool thread. The task goes straight to uploadMusicRecords, which uploads
            // the local records, or calls musicPresenter.init when there are none.
            getMusicRecords()
        }
        if (UserPrefs.isLogin()) {
            // The answer arrives in getAllAddressSuccess, which fills homeAddress and
            // companyAddress for the shortcut buttons.
            searchAddNewPresenter.getAllAddresses()
        }
        // refreshShareTip only re-evaluates the Bluetooth badge through refreshBleState.
        refreshShareTip()
    }

    private fun initHome() {
        isYdDisplay =
            PreferenceStore.getBoolean("novice_guidance", false)
        // Captured once here. The drag code in LocShareTipTouchListener uses it as the screen
        // width from then on.
        pointScreen = VoiceUtils.getScreenSize(this)

        try {
            // The connecting animation stays visible until switchConnectView chooses another
            // state. A Glide failure here is only logged.
            Glide.with(this).asGif()
                .load(R.drawable.ic_home_yan_connecting) //加载 GIF 图片
                .into(findViewById(R.id.newhome_status_img) as ImageView)
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "Glide---err=" + e)
            e.printStackTrace()
        }

        // initMap assigns aMap, aMapNavi and myLocationStyle, which onResume, onDestroy and
        // mapSize later use without null checks, so it must run during creation.
        initMap()

        // 初始化方控连接相关UI
        initConnectView()

        //单次生命周期页面统计_首页
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_首页")
        // Runs right after this screen's own buried point has been saved, so a logged-in user's
        // upload includes that point in the same batch.
        uploadBuriedPointData()

        // 预加载X5内核
        QbSdk.initTbsSettings(mapOf("use_speedy_classloader" to true, "use_dexloader_service" to true))
        QbSdk.initX5Environment(this, x5InitCallback)
    }

    private fun initConnectView() {
        LogManager.errorTagged(TAG, "方控连接UI初始化")

        // 检测SharedPreferences中是否有记录上次配对的设备
        val bleMac = PreferenceStore.getString("bleMac", "")
        // The connected look needs both the global connected flag and a stored MAC. In every other
        // case the badge starts in the connecting look until refreshBleState decides.
        if (GlobalState.isBleConnected && !TextUtils.isEmpty(bleMac)) {
            switchConnectView(bleConnectedStateCode)
        } else {
            switchConnectView(bleConnectingStateCode)
        }
    }

    private fun switchConnectView(state: Int) {
        // The voice icon is reloaded on every call, even when the state is unchanged and the rest
        // of the method returns early.
        loadYanImage()
        // Skips view work when the state has not changed. Because connectStatus starts at -100,
        // the first call always applies.
        if (connectStatus == state) {
            return
        }
        LogManager.errorTagged(TAG, "switchConnectView----$state")
        connectStatus = state
        try {
            if (state == bleConnectedStateCode) {
                LogManager.errorTagged(TAG, "switchConnectView--已连接--")
                findViewById<ImageView>(R.id.newhome_status_img).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_stasus_battery).visibility = View.VISIBLE
                findViewById<TextView>(R.id.newhome_status_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.newhome_status_tv).text = "已连接"
                findViewById<ImageView>(R.id.iv_battery).visibility = View.VISIBLE
                updateBatteryIcon()
            } else if (state == bleDisconnectedStateCode) {
                LogManager.errorTagged(TAG, "switchConnectView--未连接--")
                findViewById<ImageView>(R.id.newhome_status_img).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_stasus_battery).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_battery).visibility = View.GONE
                findViewById<TextView>(R.id.newhome_status_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.newhome_status_tv).text = "未连接"
            } else if (state == bleConnectingStateCode) {
                LogManager.errorTagged(TAG, "switchConnectView--连接中--")
                // The connecting state shows only the animation: the battery row, the battery icon
                // and the status text are all hidden.
                findViewById<ImageView>(R.id.newhome_status_img).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_stasus_battery).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_battery).visibility = View.GONE
                findViewById<TextView>(R.id.newhome_status_tv).visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    private var stateFlag = false


    /**
     * Zoom used for the first camera move, for following the location and by mapSize. mapSize
     * moves it in steps of 2 and keeps it between 2 and 19.
     */
    private var zoomLevel: Float = 13f
    private val label: String = ""
    private var counter = 0
    private var hasNoRefreshMediaData = false
    private var hasNoRefreshChatData = false

    /**更新电量*/
    private fun updateBatteryIcon() {
        // The stored battery value, default 3.0, maps to six icons in 0.1 steps from 2.1 upward. A
        // value on a boundary takes the earlier branch, so 2.5 shows full and 2.45 shows eighty.
        // Values above 3.0 also show full, and negative values match no branch and leave the icon
        // unchanged.
        val bleBattery: Float = PreferenceStore.getFloat("bleBattery", 3.0f)
        LogManager.errorTagged(TAG,"电量:"+bleBattery)
        if (2.5f <= bleBattery && bleBattery <= 3.0f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_hundred_per)
        } else if (2.4f <= bleBattery && bleBattery <= 2.5f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_eighty_per)
        } else if (2.3f <= bleBattery && bleBattery <= 2.4f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_sixty_per)
        } else if (2.2f <= bleBattery && bleBattery <= 2.3f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_forty_per)
        } else if (2.1f <= bleBattery && bleBattery <= 2.2f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_twenty_per)
        } else if (0f <= bleBattery && bleBattery <= 2.1f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_five_per)
            // At 2.1 or below, the low-battery dialog opens every time this method runs, as well
            // as showing the lowest icon.
            showTipDialog()
        } else if (bleBattery > 3.0f) {
            findViewById<ImageView>(R.id.iv_battery).setImageResource(R.mipmap.battery_hundred_per)
        }
    }
    private fun showTipDialog() {
        // The previous battery dialog is dismissed first, so at most one is on screen.
        dialog?.dismiss()
        dialog = BatteryLowDialog(
            this@NewHomeActivity,
            R.style.styleTipDialog,
            object : BatteryLowDialog.BatteryLowListener {
                // Confirming opens WebActivity with from 6 and closes the dialog.
                override fun onConfirm() {
                    val intent = Intent()
                    intent.setClass(this@NewHomeActivity, WebActivity::class.java)
                    intent.putExtra("from", 6)
                    startActivity(intent)
                    dialog?.dismiss()
                }

                override fun onCancel() {
                    dialog?.dismiss()
                }
            })
        dialog?.show()
    }

    /**
     * 1 sets the play icon and 2 sets the pause icon; any other value changes nothing. Callers
     * pass 2 when playback is running or about to start.
     */
    private fun switchPlayerView(playState: Int) {
        when (playState) {
            1 -> {
                LogManager.errorTagged(TAG, "switchPlayerView--播放--")
                findViewById<ImageView>(R.id.new_home_music_layout_play).setImageResource(R.drawable.ic_home_music_play)
            }

            2 -> {
                LogManager.errorTagged(TAG, "switchPlayerView--暂停--")
                findViewById<ImageView>(R.id.new_home_music_layout_play).setImageResource(R.drawable.ic_home_music_pause)
            }
        }
    }

    /**
     * Reads track.announcer.nickname directly, so any track handed in needs an announcer. The
     * tracks built from banners in setBannerData and onBannerClick get one for this reason.
     */
    private fun updatePlayerViewByTrack(track: Track?) {
        LogManager.errorTagged(TAG, "updatePlayerView---track=$track")
        if (track != null) {
            try {
                Glide.with(this).load(track.coverUrlMiddle).into(findViewById<ImageView>(R.id.new_home_music_layout_music_img))
            } catch (e: Exception) {
                LogManager.errorTagged(TAG, "Glide---err=$e")
                e.printStackTrace()
            }
            // The announcer's nickname goes in the player label and the track title in the name
            // label. The label's placeholder text "歌手" is checked by the play and skip handlers.
            findViewById<TextView>(R.id.new_home_music_layout_music_player).setText(track.announcer.nickname)
            findViewById<TextView>(R.id.new_home_music_layout_music_name).setText(track.trackTitle)
        }
    }

    private fun updatePlayerViewByRadio(radio: Radio?) {
        LogManager.errorTagged(TAG, "updatePlayerView---radio=$radio")
        if (radio != null) {
            Glide.with(this).load(radio.coverUrlLarge).into(findViewById<ImageView>(R.id.new_home_music_layout_music_img))
            findViewById<TextView>(R.id.new_home_music_layout_music_player).setText(radio.getRadioName())
            findViewById<TextView>(R.id.new_home_music_layout_music_name).setText(radio.getProgramName())
        }
    }

    /**
     * Dispatches on the runtime type. A Schedule is matched but leaves the strip unchanged, and
     * null does nothing.
     */
    private fun updatePlayerView(playableModel: PlayableModel?) {
        LogManager.errorTagged(TAG, "updatePlayerView---playableModel=$playableModel")
        if (playableModel != null) {
            if (playableModel is Track) {
                updatePlayerViewByTrack(playableModel)
            } else if (playableModel is Schedule) {
                val schedule = playableModel
            } else if (playableModel is Radio) {
                updatePlayerViewByRadio(playableModel)
            }
        }
    }

    private fun initPresenters() {
        // Each presenter gets this activity as both its context and its view, so results come back
        // through the interface overrides in this class.
        mapPresenter = MapPresenter(this@NewHomeActivity, this)
        advPresenter = AdvPresenter(this@NewHomeActivity, this)
        musicPresenter = MusicRepository(this)
        userPresenter = UserPresenter(this@NewHomeActivity, this)
        searchAddNewPresenter = AddressPresenter(this@NewHomeActivity, this)

        if (UserPrefs.isLogin()) {
            LoginHelper.requestExhibitionResidueDegree(0)
        }
        // The marquee and the recommended list are requested now. The cached recommended list is
        // then applied at once, so the GlobalState recommendation lists are filled before the
        // network answers.
        advPresenter.getMarquess()
        advPresenter.getRecommendedList()
        val cachedList = loadRecommendedList()
        if (cachedList != null && cachedList.isNotEmpty()) {
            updateRecommendedData(cachedList)
        }
        musicPresenter.stop()
        musicPresenter.reset()
        // Resets the per-launch dialog flags. refreshBleState reads isBleDialogHasShow when
        // bleConnectStatus is 4.
        GlobalState.isBleDialogHasShow = false
        GlobalState.isFeatureDP = false
        val bindedMac = PreferenceStore.getString("bleMac", "")
        val hasBlePermission = BlePermissionUtils.hasBlePermission(this@NewHomeActivity)
        LogManager.errorTagged(TAG, "--------------bindedMac=$bindedMac,hasBlePermission=$hasBlePermission")
        // The type 1 path starts BleService with needSearch even when the service is already
        // running, as long as a MAC is stored and Bluetooth permission is held.
        if (hasBlePermission && !TextUtils.isEmpty(bindedMac)) {
            startBleServiceByType(1)
        }
        //音频监听
        MediaPlayerManager.getInstance().init(this)
        // Runs after musicPresenter has been stopped and reset above, so it picks the restore path
        // or the refresh path from the player's current sound.
        initData()

        hasNoRefreshMediaData = false
        hasNoRefreshChatData = false

        getCooperationCompanyListData()

        // The controller is created here, and onStart calls connect on it. onStart always follows
        // onCreate, so the lateinit is set by then.
        myMediaBrowserController = MediaBrowserController()
        myMediaBrowserController.bindActivity(this)
        myMediaBrowserController.connect()
        // After 500 ms, the companion helper posts media_button_update_state with the value 3.
        ThreadPoolManager.getInstance().scheduleDelayed({
            sendMediaButtonUpdate()
        }, 500, TimeUnit.MILLISECONDS)

        XfyVoiceManager.getInstance(TMapApplication.getAppContext())
            .playAsrTone(TMapApplication.getAppContext(), 5, null)
        val connectedBtStateDevice: Boolean = BleConnectionManager.getInstance().isAudioDeviceConnected()
        Log.e(TAG, "getConnectedBtStateDevice=蓝牙已连接=$connectedBtStateDevice")
        GlobalState.isBtDeviceConnected = connectedBtStateDevice

        // Shows the banners that getBannerSuccess cached under home_banner before the network
        // result arrives. A cache that fails to parse is silently ignored.
        var banner2 = PreferenceStore.getString("home_banner", "")
        if (!TextUtils.isEmpty(banner2)) {
            try {
                val beans2 = Gson().fromJson<MutableList<Banner>>(banner2, object : TypeToken<MutableList<Banner>>() {}.type)
                setBannerData(beans2)
            } catch (e: Exception) {
            }
        }
    }

    private fun getMusicRecords() {
        LogManager.errorTagged(TAG, "getMusicRecords----上传并获取播放历史")
        ThreadPoolManager.getInstance().execute { getMusicRecordsTask(this)
        }
    }

    /**
     * Runs uploadMusicRecordsTask on a pool thread rather than on the calling thread.
     */
    private fun uploadMusicRecords() {
        LogManager.errorTagged(TAG, "uploadMusicRecords----上传播放历史")
        ThreadPoolManager.getInstance().execute {
            uploadMusicRecordsTask(this)
        }
    }

    /**
     * The result arrives in getCooperationCompanyListSuccess or getCooperationCompanyListFail.
     */
    fun getCooperationCompanyListData() {
        advPresenter.getCooperationCompanyList()
    }

    /**
     * Chooses between two paths: with no current sound, it rebuilds the player from the saved
     * album history; otherwise it only redraws the strip. Any exception is logged.
     */
    private fun initData() {
        try {
            val currSound = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getCurrSound()
            LogManager.errorTagged(TAG, "initData2--------hasNoRefreshMediaData=" + hasNoRefreshMediaData + ",hasNoRefreshChatData=" + hasNoRefreshChatData + ",currSound=" + currSound)
            if (currSound == null) {
                initMediaData()
            } else {
                refreshMediaPlayer()
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "initData2-------err=$e")
        }
    }

    private fun initMediaData() {
        //init music album
        var localAlbumHis: MutableList<MyAlbum>? = musicPresenter.getAlbums() as MutableList<MyAlbum>?
        LogManager.errorTagged(TAG, "initMediaData---localAlbumHis=" + localAlbumHis)
        // Entries whose musicId is below 1000 are removed before choosing, through the iterator so
        // the list can be changed while it is walked.
        if (localAlbumHis != null) {
            var iterator = localAlbumHis.iterator()
            while (iterator.hasNext()) {
                var next: MyAlbum = iterator.next()
                if (next.musicId < 1000) {
                    iterator.remove()
                }
            }
        }
        if (localAlbumHis != null && localAlbumHis.size > 0) {
            // Takes the last remaining element, so the order that getAlbums returns decides which
            // album is restored.
            var myAlbum: MyAlbum = localAlbumHis.get(localAlbumHis.size - 1)
            val params = HashMap<String, String>()
            // musicType 1 fetches by ids. Any other type loads one page of the album's tracks and
            // resumes at playIndex and playPosition.
            if (myAlbum.musicType == 1) {
                params["ids"] = myAlbum.musicId.toString()
                musicPresenter.fetchMusicList(params)
            } else {
                // Page number is the ceiling of playIndex / pageSize, and at least 1. With
                // pageSize 20: playIndex 45 gives 2 rem 5, so page 3; playIndex 40 gives page 2;
                // playIndex 0 gives page 1.
                var mtype = myAlbum.playIndex % pageSize
                var index = myAlbum.playIndex / pageSize
                if (mtype != 0) {
                    index += 1
                }
                if (index == 0) index = 1

                LogManager.errorTagged(TAG, "initMediaData=======$myAlbum=======$index")
                params.put("album_id", myAlbum.musicId.toString())
                params.put("sort", sortOrder)
                params.put("page", index.toString())
                params.put("count", pageSize.toString())
                // The result reaches the four-argument getTrackDetailSuccess. When
                // isPlayerInfoJustShow is set, that method restores only if the player has no data
                // or ext.code is 1.
                musicPresenter.loadTracks(
                    params,
                    myAlbum.playIndex,
                    myAlbum.playPosition,
                    ExtensionBean(1)
                )
            }
        }
    }


    /**
     * Shows the pause icon while playing and the play icon otherwise. Nothing changes when no
     * sound is current.
     */
    fun refreshMediaPlayer() {
        val currSound = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getCurrSound()
        val playing: Boolean = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()
        LogManager.errorTagged(TAG, "refreshMediaPlayer----playing=$playing,currSound=$currSound")
        if (currSound != null) {
            updatePlayerView(currSound)
            if (playing) {
                switchPlayerView(2)
            } else {
                switchPlayerView(1)
            }
        }
    }

    /**
     * Companion functions have no this, so each helper takes the activity explicitly. Being in the
     * same class, they can still reach its private members.
     */
    companion object {
        private fun sendMediaButtonUpdate() {
            BusUtils.post("media_button_update_state", 3)
        }

        /**
         * Only forwards to uploadMusicRecords, which queues one more pool task, so fetching
         * records comes down to uploading them.
         */
        private fun getMusicRecordsTask(activity: NewHomeActivity) {
            activity.uploadMusicRecords()
        }

        /**
         * Every local record goes to showRecord. Records with voiceType 1 are also converted to
         * news records and sent through showRecommend. With no local records it calls
         * musicPresenter.init directly, the same call that uploadMusicRecordSuccess and
         * uploadMusicRecordFail make.
         */
        private fun uploadMusicRecordsTask(activity: NewHomeActivity) {
            var localAllMusicRecord = activity.musicPresenter.getRecords()
            if (localAllMusicRecord != null && localAllMusicRecord.size > 0) {
                LogManager.errorTagged(activity.TAG, "uploadMusicRecords----上传播放历史,localAllMusicRecord=" + localAllMusicRecord.size)
                val musicRecordBean = MusicRecordBean(localAllMusicRecord)
                val musicRecordRecommends: MutableList<MusicNewsRecordBean> = ArrayList()
                for (musicRecord: MusicRecord in localAllMusicRecord) {
                    if (musicRecord.voiceType == 1) {
                        Log.i(activity.TAG, "musicRecordRecommend=2==$musicRecord")
                        val musicRecordRecommend = MusicNewsRecordBean()
                        musicRecordRecommend.uniquekey = musicRecord.voiceId
                        musicRecordRecommend.playbackProgress = musicRecord.playProgress
                        musicRecordRecommend.playTime = musicRecord.playTime
                        musicRecordRecommends.add(musicRecordRecommend)
                    }
                }
                // The news record request is sent only when at least one voiceType 1 record was
                // found.
                if (musicRecordRecommends.size > 0) {
                    val musicNesRecommendBean = MusicNesRecommendBean(musicRecordRecommends)
                    activity.musicPresenter.showRecommend(activity, musicNesRecommendBean)
                }
                activity.musicPresenter.showRecord(activity, musicRecordBean)
            } else {
                activity.musicPresenter.init(activity)
            }
        }

        // 用于通知的静态方法
        private fun notifyDirectSearch() {
            BusUtils.post("direct_serach")
        }
    }

    /**
     * Filled by getAllAddressSuccess. While one is null, its shortcut opens SearchAddActivity, or
     * posts enquire_tips when reached through navigationHome or navigationCompany.
     */
    private var homeAddress :AddressBeanNew?=null;//家跟公司地址
    private var companyAddress :AddressBeanNew?=null;//家跟公司地址
    private var retryCount = 0;
    private var lastTime: Long = 0
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    private var isReady = false
    private var isShowing = false
    private var isLoaded = false
    private var isActive = false
    private var iMap: IMap? = null
    private var isChecked = false
    private val titleText: String? = null
    private val hintText: String? = null
    private val labelText: String? = null
    private val extraText: String? = null
    private var recommendedList: List<RecommendedContentBean>? = null


    /**
     * Requires currentMessage to be set. Group messages look up the group by the to field, and
     * single chats look up the friend by the from field. The resolved name goes into
     * TalkieLocationManager.cachedUserId and VoiceUtils.setTeamName. In every case both tip
     * layouts are hidden and the countdown is stopped.
     */
    private fun handleGroupMessage() {
        if (currentMessage!!.chatType === EMMessage.ChatType.GroupChat) {
            TalkieLocationManager.isGroupChat=true;
            val chatGroup = ChatGroupDao.getChatGroupDao(currentMessage!!.to)
            // When the group has no chatGroupId, the voice target is not switched, but the tip
            // still closes below.
            if (!TextUtils.isEmpty(chatGroup.chatGroupId)) {
                TalkieLocationManager.cachedUserId=chatGroup.name;
                VoiceUtils.setTeamName(this,TalkieLocationManager.cachedUserId);
                chatUtils.setVoiceMessageState(this,currentMessage!!.to,TalkieLocationManager.cachedUserId)
            }
        } else if (currentMessage!!.chatType === EMMessage.ChatType.Chat) {
            TalkieLocationManager.isGroupChat=false;
            val friendDao = FriendDao.getFriendDao(currentMessage!!.from)
            if (!TextUtils.isEmpty(friendDao.tmapId)) {
                // Name priority is remark name, then nickname, then tmapId. For example, a friend
                // with no remark but a nickname is shown by the nickname.
                if (!TextUtils.isEmpty(friendDao.remarkName)) {
                    TalkieLocationManager.cachedUserId=friendDao.remarkName
                } else if (!TextUtils.isEmpty(friendDao.nickname)) {
                    TalkieLocationManager.cachedUserId=friendDao.nickname
                } else {
                    TalkieLocationManager.cachedUserId=friendDao.tmapId
                }

                LogManager.errorTagged(TAG, "VoiceMessageFloatView=====$friendDao===name=${TalkieLocationManager.cachedUserId}")

                VoiceUtils.setTeamName(this,TalkieLocationManager.cachedUserId);

                chatUtils.setVoiceMessageState(this,currentMessage!!.from,TalkieLocationManager.cachedUserId)
            }
        }
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
        findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.GONE)
        stopCountdown() //停止计时
    }

    /**
     * LocShareTipTouchListener calls this when the finger moves less than 5 px between down and
     * up. It opens the chat for currentMessage and then closes the tip.
     */
    private fun openMessage() { //跳转到指定界面
        VoiceUtils.openChat(this, currentMessage);
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
        findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.GONE)
        stopCountdown()
    }
    private fun onYanClick() {
        if (!UserPrefs.isLogin()) {
            startActivity(Intent(this, phoneLogin::class.java))
            return
        }
        LogManager.errorTagged(
            TAG,
            "clickYan---------VoiceMessageFloatView.myButtonState=" + VoiceMessageFloatView.myButtonState
        )
        LogManager.errorTagged(
            TAG,
            "clickYan---------Constants.VOICE_STATE=" + GlobalState.voiceState
        )
        // Taps are ignored while the voice float view is recording, even for a logged-in user.
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return
        }
        // The voice entry goes ahead only when GlobalState.voiceState is exactly 4096; for
        // any other value the tap does nothing after the checks above.
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // RxPermissions requests RECORD_AUDIO, and the subscriber receives one combined grant
            // result.
            val rxPermissions = RxPermissions(this)

            rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe{ granted: Boolean ->
                    if (granted) {
                        LogManager.errorTagged(TAG, "clickYan-----RECORD_AUDIO----用户同意该权限")
                        // Sets GlobalState.wasMusicPlaying when music is playing at the moment of
                        // the tap; this method never clears it.
                        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()){
                            GlobalState.wasMusicPlaying=true;
                        }
                        if(GlobalState.isVoicePending) {
                            GlobalState.isVoicePending=false;
                        }
                        // The animated icon is used except when wakeupModeSet is 2, or is 1 while
                        // the device is connected; loadYanImage applies the same test.
                        if (GlobalState.wakeupModeSet!=2 && !(GlobalState.wakeupModeSet == 1  && GlobalState.isBleConnected)) {
                            Glide.with(this)
                                .asGif()
                                .load(R.drawable.ic_home_yan3)
                                .into(findViewById<ImageView>(R.id.newhome_yan_img))

                        }else{
                            Glide.with(this)
                                .load(R.drawable.ic_voice_exception)
                                .into(findViewById<ImageView>(R.id.newhome_yan_img))
                        }
                        // Posts weakUp with a fixed phrase for whichever bus subscriber handles
                        // voice wake-up.
                        BusUtils.post("weakUp","小言你好")
                    } else {
                        LogManager.errorTagged(
                            TAG,
                            "clickYan------RECORD_AUDIO---用户拒绝了该权限，而且选中『不再询问』"
                        )
                        ToastUtils.showShort(resources.getString(R.string.home_permission_refuse))
                        TtsManager.getInstance(TMapApplication.getAppContext())
                            .playWithId("请打开麦克风权限！", "audio_permission", false)


                    }
                }
        }
    }




    private fun bindClickListeners() {
        // Both tip layouts get their own LocShareTipTouchListener instance. The drag state lives
        // in activity fields, though, so the two instances share it.
        findViewById<View>(R.id.lin_home_msg_img).setOnTouchListener(LocShareTipTouchListener())
        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setOnTouchListener(LocShareTipTouchListener())
        // Both change buttons switch the voice target to the tip's sender. change1 belongs to the
        // tall image layout that showShareImage uses.
        findViewById<TextView>(R.id.loc_share_tip_change_tv).setOnClickListener {
            if(!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            handleGroupMessage()
        }
        findViewById<TextView>(R.id.loc_share_tip_change1_tv).setOnClickListener {
            if(!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            handleGroupMessage()
        }
        // Voice messages play in the app. Text is spoken by TTS after the current speech is
        // stopped, and in groups it is prefixed with the sender's remark name or nickname
        // attribute plus "说：", e.g. "A说：hello". Any other type only closes the tip.
        findViewById<TextView>(R.id.loc_share_tip_play_tv).setOnClickListener {
            if(!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            if (currentMessage!!.type === EMMessage.Type.VOICE) {
                playVoiceMessage(currentMessage!!)
            } else if (currentMessage!!.type === EMMessage.Type.TXT) {
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                var content = EaseSmileUtils.getSmiledText(
                    this,
                    (currentMessage!!.body as EMTextMessageBody).message
                ).toString()
                if (currentMessage!!.chatType === EMMessage.ChatType.GroupChat) {
                    val nickname = currentMessage!!.getStringAttribute("nickname", "")
                    val chudaoFriendDao =  FriendDao.getFriendDao(currentMessage!!.from)
                    content =( if(!TextUtils.isEmpty(chudaoFriendDao.remarkName))chudaoFriendDao.remarkName else nickname)+"说："+content
                }
                TtsManager.getInstance(TMapApplication.getAppContext())
                    .playWithId(content, "finish_call_phone", false)
            }
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
            findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.GONE)
            stopCountdown() //停止计时
        }


        // 音乐功能
        findViewById<TextView>(R.id.tv_home_fun_music).setOnClickListener {
            if(!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            EventReporter.reportEvent("HP_SuiXinTing")
            startActivity(Intent(this, MusicActivity::class.java))
        }

        // 拍一拍功能
        findViewById<TextView>(R.id.tv_home_fun_camera).setOnClickListener {

            if(!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs=System.currentTimeMillis()
            }
            openSuiShouPai()
        }

        // 导航功能
        findViewById<TextView>(R.id.tv_home_fun_navi).setOnClickListener { onNavigationClick(this, it) }

        // 加油充电功能
        findViewById<TextView>(R.id.tv_home_fun_oil).setOnClickListener { onChargeClick2(this, it) }

        // 停车功能
        findViewById<TextView>(R.id.tv_home_fun_pack).setOnClickListener { onParkClick(this, it) }

        // 接打电话功能
        findViewById<TextView>(R.id.tv_home_fun_tel).setOnClickListener { onConnectClick(this, it) }

        // Each handler below receives this activity and the tapped view. None of them reads the
        // view argument.
        findViewById<ImageView>(R.id.img_home_ble).setOnClickListener { onSearchRemoteClick(this, it) }

        // 关闭广告
        findViewById<ImageView>(R.id.img_home_marquee_close).setOnClickListener { onMarqueeCloseClick(this, it) }

        // 暂停播放
        findViewById<ImageView>(R.id.img_home_marquee_play).setOnClickListener { onMarqueeToggleClick(this, it) }

        // 实地位置
        findViewById<TextView>(R.id.tv_home_fun_loc).setOnClickListener { onTeamClick(this, it) }

        //组队GroupONLY
        findViewById<LinearLayout>(R.id.lin_home_loc).setOnClickListener { onTeamGroupClick(this, it) }

        // 语音按钮
        findViewById<ImageView>(R.id.img_home_yan).setOnClickListener { onVoiceEntryClick(this, it) }
        //语音按钮newhome_yan_img
        findViewById<ImageView>(R.id.newhome_yan_img).setOnClickListener { onVoiceIconClick(this, it) }
        //定位标签
        findViewById<RelativeLayout>(R.id.tv_fj_shop).setOnClickListener { onShopRevealClick(this, it) }
        //拍照按钮
        findViewById<ImageView>(R.id.newhome_camera).setOnClickListener { onRouteEntryClick(this, it) }
        //隐藏音乐
        findViewById<ImageView>(R.id.new_home_music_layout_play).setOnClickListener { onPlayPauseClick(this, it) }
        //下一首
        findViewById<ImageView>(R.id.new_home_music_layout_play_next).setOnClickListener { onSkipClick(this, it) }

        findViewById<RelativeLayout>(R.id.new_home_music_start).setOnClickListener { onAlbumJumpClick(this, it) }

        // 设置定位权限
        findViewById<TextView>(R.id.tv_set_location_permission).setOnClickListener { onSettingsClick(this, it) }
        //选择地址
        findViewById<RelativeLayout>(R.id.rl_home).setOnClickListener { onHomeNavigateClick(this, it) }
        //开始导航地址
        findViewById<RelativeLayout>(R.id.img_col_home).setOnClickListener { onNavigationStartClick(this, it) }

        //公司地址
        findViewById<RelativeLayout>(R.id.img_col_company).setOnClickListener { onCompanyClick(this, it) }


        //开始导航公司
        findViewById<RelativeLayout>(R.id.rl_company).setOnClickListener { onNavigationCompanyClick(this, it) }

        //蓝牙连接
        findViewById<ImageView>(R.id.newhome_status_img).setOnClickListener { onBleBindClick(this, it) }

        //蓝牙连接
        findViewById<LinearLayout>(R.id.ll_stasus_battery).setOnClickListener { onBleBindTapClick(this, it) }





        // 底部开始导航
        findViewById<RelativeLayout>(R.id.rl_search_address).setOnClickListener { onRouteStartClick(this, it) }

        // 顶部菜单
        findViewById<LinearLayout>(R.id.newhome_top).setOnClickListener { onRouteMenuClick(this, it) }

         // 语音录制
        findViewById<RelativeLayout>(R.id.rl_recorder).setOnClickListener { onMoreMenuClick(this, it) }

        // Sets GlobalState.isMuted from the music stream's mute state once, when the listeners are
        // bound. onResume keeps GlobalState.isWxMuted in step after that.
        if(findViewById<ImageView>(R.id.iv_wx_state)!=null) {
            if (getVolume()) {

                GlobalState.isMuted = true;
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_jingyin)
            } else {
                GlobalState.isMuted = false;
                findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_bofang)
            }
        }

        findViewById<ImageView>(R.id.iv_wx_state).setOnClickListener { onMusicToggleClick(this, it) }

        findViewById<RelativeLayout>(R.id.ll_wx_qiehuan).setOnClickListener { onVoiceModeToggleClick(this, it) }

        //加油站
        findViewById<LinearLayout>(R.id.ll_jiayou).setOnClickListener { onGasStationClick(this, it) }

        //新能源充电站
        findViewById<LinearLayout>(R.id.ll_fjcd).setOnClickListener { onChargeClick(this, it) }
        //洗车保养
        findViewById<LinearLayout>(R.id.ll_yhxc).setOnClickListener { onCarWashClick(this, it) }
        //周边商户
        findViewById<LinearLayout>(R.id.ll_zbsh).setOnClickListener { onShopClick(this, it) }
        // Binds the six shop entries last, after the home buttons are wired.
        loadHomeEntries()
    }

    /**
     * Set to true by startRouteNavigation and never cleared. From then on getCalculateDriveRoute
     * returns early, so no drive-time route is requested after a shortcut navigation has started.
     */
    private var isMarqueeEnabled = false

    private var lastActionTime = 0L

    // 防止定位标记被重复创建
    private var isMapReady = false
    /**
     * Set when a walk route is drawn. While it is true, the location callback stops recentring the
     * camera and requestWalkRouteIfNear does nothing. removeMapRoute clears it.
     */
    private var cameraLocked: Boolean = false

    /**
     * false until the first tracked fix. That first fix recentres only when cameraFollow is set;
     * later fixes recentre whenever cameraLocked is clear.
     */
    private var isLocationEnabled: Boolean = false //是否开启定位

    /**
     * true while marquee items are being read aloud. onMarqueeToggleClick toggles it, and
     * closeMarquee clears it after the last item.
     */
    private var isMarqueePlaying: Boolean = false

    /**
     * Used as the title of both own-location markers in addLocationMarker and showLocationMarker.
     */
    private val cacheKey: String = "banners_list"
    private lateinit var nearbyLocationMarkerFlag: String

    private val cacheDir: String = AppCntent.TMAP_SAVE_PATH

    private lateinit var actionText: String
    private var marqueeContents: MutableList<MarqueeContent> = ArrayList()

    /**
     * Opens PoiActivity with a two-stop route: the current position as a fixed start and an empty
     * destination. onNext runs with the grant result, and the page opens either way.
     */
    private fun onNavigationClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(activity).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        ).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(granted: Boolean) {
                openRoutePage(granted)
            }
            private fun openRoutePage(granted: Boolean) {
                val list: ArrayList<SearchAddNewBean> = ArrayList<SearchAddNewBean>()
                // The start entry takes TalkieLocationManager's coordinates at the moment the
                // grant result arrives, not at the moment of the tap.
                val searchAddNewBean = SearchAddNewBean(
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
                list.add(searchAddNewBean)
                list.add(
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
                val intent = Intent(activity.parent, PoiActivity::class.java)
                intent.putExtra("routeBeans", RouteBean(list, "") as Serializable)
                activity.startActivity(intent)
            }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }
    /**
     * Opens ReChangeActivity with type 0 after login; onParkClick opens the same page with type 1.
     */
    private fun onChargeClick2(
        activity: NewHomeActivity,
        view: View,
    ) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_JiaYouChongDian")
        if (!UserPrefs.isLogin()) {
            VoiceUtils.startLogin(activity as Context)
        } else {
            val intent = Intent(activity, ReChangeActivity::class.java)
            intent.putExtra("type", 0)
            activity.startActivity(intent)
        }
    }

    private fun onParkClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_TingChe")
        if (!UserPrefs.isLogin()) {
            VoiceUtils.startLogin(activity as Context)
        } else {
            val intent = Intent(activity, ReChangeActivity::class.java)
            intent.putExtra("type", 1)
            activity.startActivity(intent)
        }
    }

    /**
     * After login, the call dialog opens only when neither TalkieLocationManager.isPhoneCallActive
     * nor GlobalState.isCalling is set.
     */
    private fun onConnectClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_TongHua")
        if (!UserPrefs.isLogin()) {
            VoiceUtils.startLogin(activity as Context)
        } else {
            activity.showCallDialogIfAllowed()
        }
    }

    private fun onSearchRemoteClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        activity.startActivity(Intent(activity, SearchRemoteActivity::class.java))
    }

    /**
     * Also clears TalkieLocationManager.notifyEnabled. Nothing in this class shows the marquee bar
     * again while the activity lives.
     */
    private fun onMarqueeCloseClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("PMD_Guanbi")
        TalkieLocationManager.notifyEnabled = false
        activity.findViewById<LinearLayout>(R.id.lin_home_new_marquee).visibility = View.GONE
    }

    /**
     * Stopping resets marqueeIndex and silences TTS. Starting speaks only the first item, and
     * closeMarquee chains the rest when each one finishes. With an empty list nothing happens.
     */
    private fun onMarqueeToggleClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        if (activity.isMarqueePlaying) {
            activity.marqueeIndex = 0
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            activity.isMarqueePlaying = false
        } else {
            if (activity.marqueeContents.isNotEmpty()) {
                activity.isMarqueePlaying = true
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(
                    activity.marqueeContents.first().content,
                    "finish_marquee_play",
                    false
                )
            }
        }
    }

    /**
     * Same path as onTeamGroupClick, but it also reports HP_ZuDui and first requires login.
     */
    private fun onTeamClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_ZuDui")
        if (!UserPrefs.isLogin()) {
            VoiceUtils.startLogin(activity as Context)
        } else if (activity.teamGroup != null && activity.teamGroup!!.chatGroupId != null && TalkieLocationManager.teamGroup != null) {
            VoiceUtils.setTeamName(activity, activity.teamGroup!!.name)
            chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), null, activity.teamGroup!!.name)
            val intent = Intent(activity, LocGroupActivity::class.java)
            TalkieLocationManager.teamUnreadCount = 0
            intent.putExtra("teamId", TalkieLocationManager.teamGroup.teamId)
            intent.putExtra("chatId", TalkieLocationManager.teamGroup.chatGroupId)
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent(activity, LocInviteCreateActivity::class.java))
        }
    }

    /**
     * Without a complete team, this opens the create or invite page. With a team, it switches the
     * voice target to the team name, clears the team unread count and opens LocGroupActivity with
     * the team and chat ids.
     */
    private fun onTeamGroupClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        if (activity.teamGroup != null && activity.teamGroup!!.chatGroupId != null && TalkieLocationManager.teamGroup != null) {
            VoiceUtils.setTeamName(activity, activity.teamGroup!!.name)
            chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), null, activity.teamGroup!!.name)
            val intent = Intent(activity, LocGroupActivity::class.java)
            TalkieLocationManager.teamUnreadCount = 0
            intent.putExtra("teamId", TalkieLocationManager.teamGroup.teamId)
            intent.putExtra("chatId", TalkieLocationManager.teamGroup.chatGroupId)
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent(activity, LocInviteCreateActivity::class.java))
        }
    }

    /**
     * The voice entry button and the voice icon below both lead to onYanClick; the icon also logs
     * the tap.
     */
    private fun onVoiceEntryClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        activity.onYanClick()
    }

    private fun onVoiceIconClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        LogManager.errorTagged(activity.TAG, "点击首页小言图标")
        activity.onYanClick()
    }

    /**
     * Opens ShopRevealTestActivity without refreshing lastTouchTimeMs.
     */
    private fun onShopRevealClick(activity: NewHomeActivity, view: View) {
        activity.startActivity(Intent(activity, ShopRevealTestActivity::class.java))
    }

    private fun onRouteEntryClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        activity.openSuiShouPai()
    }

    /**
     * While the player name still shows "歌手", no playback is attempted and a toast explains why,
     * with a login hint for logged-out users. Otherwise the icon is set from the state before the
     * toggle, e.g. playing switches to the play icon, and then playOrPause flips the player.
     */
    private fun onPlayPauseClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }

        val isPlaying = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying
        LogManager.errorTagged(activity.TAG, "播放暂停按钮---------音乐状态=$isPlaying")
        // The name label is replaced by updatePlayerViewByTrack or updatePlayerViewByRadio, so
        // "歌手" stays only while nothing has been loaded into the strip.
        if (activity.findViewById<TextView>(R.id.new_home_music_layout_music_player).text.toString() != "歌手") {
            if (isPlaying) {
                activity.switchPlayerView(1)
            } else {
                BuriedPointDao.saveBuriedPoint("功能统计_听节目_点击首页播放专辑次数")
                activity.switchPlayerView(2)
            }
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playOrPause()
        } else {
            if (!UserPrefs.isLogin()) {
                ToastUtil.showToast("暂无取到播放内容，请您先登录")
            } else {
                ToastUtil.showToast("暂无取到播放内容")
            }
        }
    }

    private fun onSkipClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        if (activity.findViewById<TextView>(R.id.new_home_music_layout_music_player).text.toString() != "歌手") {
            BuriedPointDao.saveBuriedPoint("功能统计_听节目_跳过次数")
            activity.switchPlayerView(2)
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playNext()
        } else {
            if (!UserPrefs.isLogin()) {
                ToastUtil.showToast("暂无取到播放内容，请您先登录")
            } else {
                ToastUtil.showToast("暂无取到播放内容")
            }
        }
    }
    /**
     * Only Track sounds open an album page. Tracks whose album recTrack is cnxh, which are the
     * tracks built from banners, open the recommend page, and only when the player holds a track
     * list. Schedules, radios and tracks without an album do nothing.
     */
    private fun onAlbumJumpClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        val currentPlayMusic = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getCurrSound()
        LogManager.errorTagged(activity.TAG, "跳转专辑页-----currentPlayMusic=$currentPlayMusic")
        if (currentPlayMusic is Track) {
            val album = currentPlayMusic.album
            if (album != null) {
                // Both pages get a MyAlbum with -1 and 0 as its last two constructor arguments.
                if ("cnxh" == album.recTrack) {
                    val tracks = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getTrackList()
                    if (tracks != null && tracks.size > 0) {
                        val intent = Intent(activity, MusicDetailRecommendActivity::class.java)
                        intent.putExtra("album", MyAlbum(album.albumTitle, album.albumId, album.coverUrlMiddle, -1, 0) as Serializable)
                        com.blankj.utilcode.util.ActivityUtils.startActivity(intent)
                    } else {
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
                    }
                } else {
                    val intent = Intent(activity, MusicDetailActivity::class.java)
                    intent.putExtra("album", MyAlbum(album.albumTitle, album.albumId, album.coverUrlMiddle, -1, 0) as Serializable)
                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent)
                }
            }
        } else if (currentPlayMusic is Schedule) {
            // schedules and radios open no album page
        } else if (currentPlayMusic is Radio) {
        }
    }

    private fun onSettingsClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        NetworkUtils2.isConnected(activity)
    }

    private fun onHomeNavigateClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        activity.navigationHome()
    }

    /**
     * Unlike most handlers here, this one never updates GlobalState.lastTouchTimeMs. Without login
     * it opens phone login and nothing else.
     */
    private fun onNavigationStartClick(activity: NewHomeActivity, view: View) {
        // Login comes first: a logged-out tap opens phone login and stops there.
        if (!UserPrefs.isLogin()) {
            activity.startActivity(Intent(activity, phoneLogin::class.java))
        } else {
            // Runtime permissions exist only from API 23, so older devices skip the request and go
            // straight to the address check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RxPermissions(activity)
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    )
                    .subscribe { isGranted ->
                        activity.onHomeLocationPermissionResult(activity, isGranted)
                    }
            } else {
                val homeBean = activity.homeAddress
                if (homeBean != null) {
                    activity.showAddressDialog(homeBean)
                } else {
                    val intent = Intent(activity, SearchAddActivity::class.java).apply {
                        putExtra("from", 0)
                        putExtra("addType", "Home")
                    }
                    activity.startActivity(intent)
                }
            }
        }
    }

    private var bleDialog: ImeiInputDialog? = null

    /**
     * Set on the first car-wash tap made without a known city, so locating starts only once.
     * Nothing in this class clears it, so later taps only show the toast.
     */
    private var cityLocating = false  //选定城市中


    //用户状态
    private var hasLocated: Boolean = false //用户是否已经定位

    private fun onCompanyClick(activity: NewHomeActivity, view: View) {
        // 检查登录状态
        if (!UserPrefs.isLogin()) {
            activity.startActivity(Intent(activity, phoneLogin::class.java))
            return
        }

        // 权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(activity)
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
                .subscribe { granted ->
                    activity.onCompanyPermissionResult(granted)
                }
        } else {
            // 低于Android 6.0直接检查地址
            if (activity.companyAddress != null) {
                activity.showAddressDialog(activity.companyAddress!!)
            } else {
                val intent = Intent(activity, SearchAddActivity::class.java)
                intent.putExtra("from", 0)
                intent.putExtra("addType", "Company")
                activity.startActivity(intent)
            }
        }
    }

    // 公司地址的定位权限回调
    private fun NewHomeActivity.onCompanyPermissionResult(granted: Boolean) {
        if (granted) {
            if (companyAddress != null) {
                showAddressDialog(companyAddress!!)
            } else {
                val intent = Intent(this, SearchAddActivity::class.java)
                intent.putExtra("from", 0)
                intent.putExtra("addType", "Company")
                startActivity(intent)
            }
        } else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(),"请授权定位权限后再试")
        }
    }

    private fun onNavigationCompanyClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        activity.navigationCompany()
    }

    private fun onBleBindClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        activity.gotoBleBind()
    }

    private fun onBleBindTapClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        activity.gotoBleBind()
    }

    /**
     * Unlike onNavigationClick, this adds search=no to the PoiActivity intent and shows a toast
     * instead of opening when location is denied.
     */
    private fun onRouteStartClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_DaoHang")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(activity).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            ).subscribe { granted ->
                activity.onRoutePermissionResult(granted)
            }
        } else {
            val routes = ArrayList<SearchAddNewBean>().apply {
                add(SearchAddNewBean("我的位置", "我的位置",
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude,
                    "", 0, false, "输入起点", true, false))
                add(SearchAddNewBean("输入终点", "输入终点",
                    0.0, 0.0, "", 2, true, "输入终点", false, false))
            }
            val intent = Intent(activity, PoiActivity::class.java)
            intent.putExtra("routeBeans", RouteBean(routes, "") as Serializable)
            intent.putExtra("search", "no")
            activity.startActivity(intent)
        }
    }

    /**
     * Builds the same two-stop route as the pre-API-23 branch above, so both paths open
     * PoiActivity with identical extras.
     */
    private fun onRoutePermissionResult(granted: Boolean) {
        if (granted) {
            val routes = ArrayList<SearchAddNewBean>().apply {
                add(SearchAddNewBean("我的位置", "我的位置",
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude,
                    "", 0, false, "输入起点", true, false))
                add(SearchAddNewBean("输入终点", "输入终点",
                    0.0, 0.0, "", 2, true, "输入终点", false, false))
            }
            val intent = Intent(this, PoiActivity::class.java)
            intent.putExtra("routeBeans", RouteBean(routes, "") as Serializable)
            intent.putExtra("search", "no")
            startActivity(intent)
        } else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(),"请授权定位权限后再试")
        }
    }
    private fun onRouteMenuClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        EventReporter.reportEvent("HP_DaoHang")

        // 权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(activity)
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
                .subscribe { granted ->
                    activity.onRouteMenuPermissionResult(granted)
                }
        } else {
            // 低于Android 6.0直接打开路线页面
            val routes = ArrayList<SearchAddNewBean>().apply {
                add(SearchAddNewBean("我的位置", "我的位置",
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude,
                    "", 0, false, "输入起点", true, false))
                add(SearchAddNewBean("输入终点", "输入终点",
                    0.0, 0.0, "", 2, true, "输入终点", false, false))
            }
            val intent = Intent(activity, PoiActivity::class.java)
            intent.putExtra("routeBeans", RouteBean(routes, "") as Serializable)
            intent.putExtra("search", "no")
            activity.startActivity(intent)
        }
    }

    private fun onRouteMenuPermissionResult(granted: Boolean) {
        if (granted) {
            val routes = ArrayList<SearchAddNewBean>().apply {
                add(SearchAddNewBean("我的位置", "我的位置",
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude,
                    "", 0, false, "输入起点", true, false))
                add(SearchAddNewBean("输入终点", "输入终点",
                    0.0, 0.0, "", 2, true, "输入终点", false, false))
            }
            val intent = Intent(this, PoiActivity::class.java)
            intent.putExtra("routeBeans", RouteBean(routes, "") as Serializable)
            intent.putExtra("search", "no")
            startActivity(intent)
        } else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(),"请授权定位权限后再试")
        }
    }

    private fun onHomeLocationPermissionResult(activity: NewHomeActivity, granted: Boolean) {
        if (granted) {
            if (activity.homeAddress != null) {
                activity.showAddressDialog(activity.homeAddress!!)
            } else {
                val intent = Intent(activity, SearchAddActivity::class.java)
                intent.putExtra("from", 0)
                intent.putExtra("addType", "Home")
                activity.startActivity(intent)
            }
        } else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(),"请授权定位权限后再试")
        }
    }

    /**
     * VoiceUtils.isFastClick throttles repeated opens. The bottom dialog has four actions:
     * onActivate opens AppConfig.simCardSearchUrl (from 34), onJlySee opens IMEI input,
     * onImeiSelected opens AppConfig.h5LiveUrl with the IMEI appended (from 33), and onManage
     * opens RecorderManageActivity.
     */
    private fun onMoreMenuClick(activity: NewHomeActivity, view: View) {
        if (VoiceUtils.isFastClick()) return

        val selectDialog = SelectDialog(activity, R.style.dialog_style_map_1, object : SelectDialog.DialogClickListener {
            override fun onActivate() {
                activity.startActivity(
                    Intent(activity, WebActivity::class.java)
                        .putExtra("from", 34)
                        .putExtra("linkUrl", AppConfig.simCardSearchUrl)
                )
            }

            override fun onJlySee() {
                // Kept in bleDialog so the activity holds the instance while it is open.
                // ImeiSelectListener receives the activity.
                activity.bleDialog = ImeiInputDialog(activity, R.style.styleTipDialog,
                    ImeiSelectListener(activity))
                activity.bleDialog!!.show()
            }

            override fun onImeiSelected(imei: String) {
                activity.startActivity(
                    Intent(activity, WebActivity::class.java)
                        .putExtra("from", 33)
                        .putExtra("linkUrl", AppConfig.h5LiveUrl + imei)
                )
            }

            override fun onManage() {
                activity.startActivity(Intent(activity, RecorderManageActivity::class.java))
            }
        })
        // The dialog's window exists once it has been constructed, so it can be moved to the
        // bottom before show.
        selectDialog.window!!.setGravity(Gravity.BOTTOM)
        selectDialog.show()
        selectDialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Toggles GlobalState.isWxMuted and its icon, calling setVolumeMode with 4 when muting and 6
     * when unmuting, each with 0 as the second argument.
     */
    private fun onMusicToggleClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.isWxMuted) {
            GlobalState.isWxMuted = true
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(4, 0)
            activity.findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_jingyin)
        } else {
            GlobalState.isWxMuted = false
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(6, 0)
            activity.findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_bofang)
        }
    }

    /**
     * Reads the stored mode, default 1, and flips it between 0 and 1. applyWechatMode writes the
     * new value back, so the preference and the label stay in step, and TTS announces the change.
     */
    private fun onVoiceModeToggleClick(activity: NewHomeActivity, view: View) {
        if (PreferenceStore.getInt("wx_broadcast_model", 1) == 0) {
            activity.applyWechatMode(1)
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("切换成语音发送", "切换语音", true)
        } else {
            activity.applyWechatMode(0)
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("切换成文字发送", "切换文字", true)
        }
    }

    private fun onGasStationClick(activity: NewHomeActivity, view: View) {
        activity.startActivity(Intent(activity, GasStationListActivity::class.java))
    }

    /**
     * Requires both coordinates above 1.0, the same bound that onMyLocationChange applies before
     * storing a fix.
     */
    private fun onChargeClick(activity: NewHomeActivity, view: View) {
        if (TalkieLocationManager.latitude > 1.0 && TalkieLocationManager.longitude > 1.0) {
            activity.startActivity(Intent(activity, ChargeListActivity::class.java))
        } else {
            ToastUtil.showToast("未获取到定位信息")
        }
    }

    private fun onCarWashClick(activity: NewHomeActivity, view: View) {
        // The car wash list opens only once locationCity is non-empty; until then each tap shows
        // the locating toast.
        if (!TextUtils.isEmpty(TalkieLocationManager.locationCity)) {
            activity.startActivity(Intent(activity, CarWastListActivity::class.java))
        } else {
            if (!activity.cityLocating) {
                activity.cityLocating = true
                MapLocator.getInstance(TMapApplication.getAppContext()).startLocating(true)
            }
            ToastUtil.showToast("正在定位当前城市")
        }
    }

    private fun onShopClick(activity: NewHomeActivity, view: View) {
        activity.startActivity(Intent(activity, ShopListActivity::class.java))
    }

    /**
     * 获取系统静音状态
     *
     * @return  [true:静音 false:非静音]
     */
    fun getVolume(): Boolean {
        // isStreamMute reports the mute flag of STREAM_MUSIC, so true means that stream is muted,
        // not that its volume is zero.
        val curVolume = TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val curVolume1 = curVolume.isStreamMute(AudioManager.STREAM_MUSIC)
        Log.i(TAG,"curVolume===$curVolume1")
        return curVolume1
    }

    /**
     * Builds a UMWeb from the bean's url, title, content and image thumb. A null title or content
     * becomes the text "null", because a nullable String plus "" gives that in Kotlin. The share
     * action is built on getParent().
     */
    fun share(shareContentBean: ShareContentBean, shareMedia: SHARE_MEDIA) {
        val web = UMWeb(shareContentBean?.url)
        val image = UMImage(this, shareContentBean?.imgUrl)
        web?.setTitle(shareContentBean?.title + "")
        //标题
        web?.setThumb(image)
        web?.setDescription(shareContentBean?.content + "")

        //描述
        ShareAction(getParent()).setPlatform(shareMedia) //传入平台
            .withMedia(web)
            .setCallback(shareListener) //回调监听器
            .share()
    }

    private fun gotoBleBind() {
        LogManager.errorTagged(TAG,"gotoBLEBind-----YTUserInfo.isLogin()=" + UserPrefs.isLogin())
        // The event is reported before the fast-click check, so every tap is counted even when the
        // page does not open.
        EventReporter.reportEvent("HP_WoDe_AlveVexFangKong")
        if (VoiceUtils.isFastClick()) {
            return
        }
        val it = Intent(this, SearchRemoteActivity::class.java)
        startActivity(it)
    }

    private var agreementDialog: TipDialog3? = null

    //家|公司导航
    fun navigationHome() {
        // A second call within 2000 ms of the first is ignored.
        if (VoiceUtils.isFastClick(2000)) return
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                // Runs on any grant result. A login is required. With a home address it builds a
                // start at the current position and a destination at home, then launches style 1.
                // Without one it closes input dialogs and posts enquire_tips 4.
                override fun onNext(t: Boolean) {
                    EventReporter.reportEvent("HP_Navigation_GoHome")
                    EventReporter.reportEvent("HP_DaoHang_DaoJia")
                    if (!UserPrefs.isLogin()) {
                        val intent = Intent(this@NewHomeActivity, phoneLogin::class.java)
                        startActivity(intent)
                        return
                    }

                    homeAddress?.let {
                        BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")

                        var searchAddNewBeanList: MutableList<SearchAddNewBean> = ArrayList<SearchAddNewBean>()
                        var currentLatitude = TalkieLocationManager.latitude
                        var currentLongitude = TalkieLocationManager.longitude
                        searchAddNewBeanList.add(
                            SearchAddNewBean(
                                "我的位置",
                                "我的位置",
                                currentLatitude,
                                currentLongitude,
                                "",
                                0,
                                false,
                                "输入起点",
                                true,
                                false
                            )
                        )
                        searchAddNewBeanList.add(
                            SearchAddNewBean(homeAddress?.description,homeAddress?.name,homeAddress?.latitude!!, homeAddress?.longitude!!,"",2, false,
                                "输入终点",
                                true,
                                false))
                        var routeBean: RouteBean = RouteBean(searchAddNewBeanList,"")
                        startRouteNavigation(routeBean, 1)
                    } ?: run {
                        BusUtils.post("closeAllDialog", "inputView")
                        BusUtils.post("enquire_tips", 4)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Unlike navigationHome, the route list holds only the destination and style 2 is used. A
     * missing company address posts enquire_tips 5.
     */
    fun navigationCompany() {
        if (VoiceUtils.isFastClick(2000)) return
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Boolean) {
                    EventReporter.reportEvent("HP_Navigation_GoCompany")
                    EventReporter.reportEvent("HP_DaoHang_DaoGongSi")
                    if (!UserPrefs.isLogin()) {
                        val intent = Intent(this@NewHomeActivity, phoneLogin::class.java)
                        startActivity(intent)
                        return
                    }

                    companyAddress?.let {
                        BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页上班")
                        var searchAddNewBeanList: MutableList<SearchAddNewBean> = ArrayList<SearchAddNewBean>()
                        searchAddNewBeanList.add(
                            SearchAddNewBean(companyAddress?.description,companyAddress?.name,companyAddress?.latitude!!,companyAddress?.longitude!!
                            ,"",2, false,
                                "输入终点",
                                true,
                                false)
                        )
                        var routeBean: RouteBean = RouteBean(searchAddNewBeanList,"")
                        startRouteNavigation(routeBean, 2)
                    } ?: run {
                        BusUtils.post("closeAllDialog", "inputView")
                        BusUtils.post("enquire_tips", 5)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    private fun startRouteNavigation(routeBean: RouteBean, style: Int) {
        if (GlobalState.isNavigationBlocked) {
            if (style == 1 && style == 2) return
        }
        // Once this is set, getCalculateDriveRoute stops computing the home and company drive
        // times.
        isMarqueeEnabled = true
        // The destination is the last list entry. Both callers add at least one entry, so last()
        // has an element to return.
        val searchAddNewBean: SearchAddNewBean = routeBean.searchAddNewBeanList.last()
        val poi = Poi(searchAddNewBean.title, LatLng(searchAddNewBean.lat,searchAddNewBean.lng), "")

        // The start is refreshed only when both coordinates are positive; otherwise a start from
        // an earlier call, if any, is reused.
        if (TalkieLocationManager.latitude > 0.0 && TalkieLocationManager.longitude > 0.0) {
            startNaviLatLng = NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        }

        endNaviLatLng = NaviLatLng(searchAddNewBean.lat, searchAddNewBean.lng)
        // If no start has ever been set, the launch is refused with a waiting toast.
        if (this::startNaviLatLng.isInitialized) {
            NaviLauncher.launch(searchAddNewBean.title, startNaviLatLng, endNaviLatLng, null, poi, this, style, "")
        } else {
            ToastUtils.showShort("等待定位数据")
        }
    }

    // 更新设置定位布局的显示
    private fun updateSetLocationVisibility() {
        // Shows the location settings bar when location services are off, and hides it when they
        // are on.
        if (VoiceUtils.isLocationEnabled(this)) {
            if (findViewById<RelativeLayout>(R.id.rl_set_location) != null) {
                if (findViewById<RelativeLayout>(R.id.rl_set_location).visibility == View.VISIBLE)
                    findViewById<RelativeLayout>(R.id.rl_set_location).visibility = View.GONE
            }
        } else {
            if (findViewById<RelativeLayout>(R.id.rl_set_location) != null) {
                findViewById<RelativeLayout>(R.id.rl_set_location).visibility = View.VISIBLE
            }
        }
    }

    // 地址更换对话框
    private fun showAddressDialog(address: AddressBeanNew) {
        // Only one address dialog is shown at a time. onChange opens SearchAddActivity to edit the
        // address by its category and id, and onDelete opens the delete confirmation.
        dismissAddressDialog()

        changeDialog = AddressChangeDialog(this, R.style.dialog_style_map_1,
            object : AddressChangeDialog.AddressChangeListener{
                override fun onChange(addressBeanNew : AddressBeanNew) {
                    val intent = Intent(this@NewHomeActivity, SearchAddActivity::class.java)
                    intent.putExtra("from", 0)
                    intent.putExtra("addType", addressBeanNew.category)
                    intent.putExtra("addId", addressBeanNew.addressId)
                    startActivity(intent)
                }

                override fun onDelete(addressBeanNew : AddressBeanNew) {
                    showDeleteDialog(addressBeanNew.addressId, addressBeanNew)
                }
            })
        changeDialog!!.type = address.category
        changeDialog!!.address = address
        var window = changeDialog!!.getWindow()
        window!!.setGravity(Gravity.BOTTOM)
        changeDialog!!.show()
        changeDialog!!.setCanceledOnTouchOutside(true)
    }

    private fun dismissAddressDialog() {
        changeDialog?.dismiss()
        changeDialog = null
    }

    // 删除地址弹窗
    private fun showDeleteDialog(addressId: String, address: AddressBeanNew) {
        // Reuses agreementDialog. Confirming calls deleteAddress with both the id and the bean;
        // naviCallBack does nothing.
        dismissDeleteDialog()

        agreementDialog = TipDialog3(this, R.style.styleTipDialog,
            object : TipDialog3.TipDialogListener{
                override fun callBack() {
                    searchAddNewPresenter.deleteAddress(addressId, address)
                }

                override fun naviCallBack() {
                }
            })
        agreementDialog?.setContent("是否删除该地址收藏？")
        agreementDialog?.setConfirmText("确认")
        agreementDialog?.setConfirmColor(R.color.default_blue)
        agreementDialog?.setCancelText("取消")
        agreementDialog?.setCancelColor(R.color.default_grey)
        agreementDialog?.show()
    }

    private fun dismissDeleteDialog() {
        agreementDialog?.dismiss()
        agreementDialog = null
    }

    private fun refreshYanImage() {
        loadYanImage()
    }

    // 根据语音状态加载首页 yan 图标，异常时显示异常图
    @SuppressLint("CheckResult")
    private fun loadYanImage() {
        // The exception image shows when audio is disabled, when GlobalState.isVoiceDisabled is
        // set, when wakeupModeSet is 2, or when it is 1 with the device connected. Only otherwise
        // does the animated GIF play. Every error is swallowed.
        try {
            if (VoiceUtils.isAudioEnabled(this@NewHomeActivity) && !GlobalState.isVoiceDisabled) {
                if (findViewById<ImageView>(R.id.newhome_yan_img) != null) {
                    if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                        Glide.with(this@NewHomeActivity)
                            .load(R.drawable.ic_voice_exception)
                            .into(findViewById<ImageView>(R.id.newhome_yan_img))
                    } else {
                        Glide.with(this@NewHomeActivity)
                            .asGif()
                            .load(R.drawable.ic_home_yan3)
                            .into(findViewById<ImageView>(R.id.newhome_yan_img))
                    }
                }
            } else {
                if (findViewById<ImageView>(R.id.newhome_yan_img) != null) {
                    Glide.with(this@NewHomeActivity)
                        .load(R.drawable.ic_voice_exception)
                        .into(findViewById<ImageView>(R.id.newhome_yan_img))
                }
            }
        } catch (e: Exception) {
        }
    }

    //开启随手拍
    private fun openSuiShouPai() {
        // The event is reported before the login check. VoiceUtils.openCamera receives parent and
        // three zeros.
        EventReporter.reportEvent("HP_SuiShouPai")//首页_统计_随手拍
        if (!UserPrefs.isLogin()) {
            VoiceUtils.startLogin(this)
            return
        }
        VoiceUtils.openCamera(parent,0,0,0)
    }


    private fun initMap() {
        aMap = mapView!!.map
        // Walk route search results come back to onWalkRouteSearched; the other route types reach
        // the empty on...RouteSearched overrides.
        routeSearch = RouteSearch(this)
        routeSearch!!.setRouteSearchListener(this)
        aMap!!.setOnInfoWindowClickListener(this)
        aMap!!.setInfoWindowAdapter(this)
        // The instance comes from AMapNavi.getInstance with the application context. onDestroy
        // removes both listeners added here.
        aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())
        aMapNavi.addParallelRoadListener(this)
        // With the built-in voice off, AMapNavi delivers spoken guidance to onGetNavigationText,
        // which decides whether TtsManager reads it.
        aMapNavi.setUseInnerVoice(false)
        aMapNavi.addAMapNaviListener(this)
        mapView!!.map.mapType = AMap.MAP_TYPE_NORMAL
        mapView!!.map.isTrafficEnabled = false
        mapView!!.map.isTrafficEnabled = true
        uiSettings = mapView!!.map.uiSettings
        uiSettings.isCompassEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT)
        myLocationStyle = MyLocationStyle()

        // 隐藏地图占位图，显示地图容器
        findViewById<ImageView>(R.id.iv_map_tidai).visibility = View.GONE
        findViewById<MapContainer>(R.id.mapcon_home).visibility = View.VISIBLE
        // initLocationStyle uses myLocationStyle, created just above, so this call must stay last.
        initLocationStyle()
    }

    private var collectShown = false

    /**接电话对话框*/
    private var callDialog: PhotoSourceDialog? = null

    //end point
    private lateinit var mEndPoint: LatLonPoint

    /**
     * Set only by removeMapRoute. While it is false, the first tracked fix does not move the
     * camera to the user.
     */
    private var cameraFollow: Boolean = false
    /**
     * Counter stepped by 5 on each tracked fix. routeDistance runs when the counter is 0, the
     * counter climbs to 55, and the next fix resets it to 0. routeDistance therefore runs on fixes
     * 1, 13, 25 and so on.
     */
    var routeDistanceTime: Int = 0

    private var mapInitialized: Boolean = false

    /**
     * Guards bindPosition, so the position is bound once per activity instance, on the first
     * tracked fix with a logged-in user.
     */
    private var marqueeLoaded: Boolean = false

    private fun initLocationStyle() {
        // Location interval is 5000 ms. The stroke and fill are transparent and the built-in dot
        // is hidden, so only this class's own markers show the position.
        myLocationStyle.myLocationType(7) // 设置定位类型
        myLocationStyle.interval(5000) // 设置定位间隔
        myLocationStyle.strokeColor(Color.TRANSPARENT) // 边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT) // 填充颜色
        myLocationStyle.showMyLocation(false)
        mapView!!.map.setMyLocationStyle(myLocationStyle)
        mapView!!.map.isMyLocationEnabled = true
        mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
        // The later setOnMapTouchListener call replaces this one, so map touches reach the lambda
        // that updates lastTouchTimeMs.
        mapView!!.map.setOnMapTouchListener(this)
        mapView!!.map.setOnCameraChangeListener(this)
        mapView!!.map.setOnMyLocationChangeListener(this)
        //触摸地图
        mapView!!.map.setOnMapTouchListener({
            if (!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis()
            }
        })

        //点击地图
        mapView!!.map.setOnMapClickListener {
            if (!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis()
            }
            LogManager.errorTagged(TAG, "点击地图---------------")
            // A logged-out user's map click opens login instead, without touching lastClickTime.
            if (!UserPrefs.isLogin()) {
                startActivity(Intent(this@NewHomeActivity, phoneLogin::class.java))
                return@setOnMapClickListener
            }
            val currentTime = System.currentTimeMillis()
            // The first click, or one more than 2000 ms after the previous click, opens
            // AimlessActivity. For example, clicks at T, T+1500 and T+3000 open the page only
            // once, because each click moves lastClickTime forward.
            if (lastClickTime == 0L || currentTime - lastClickTime > 2000) {
                EventReporter.reportEvent("HP_DiTu")
                //点击地图的时候，直接进入此界面页面
                startActivity(Intent(this, AimlessActivity::class.java))
            }
            lastClickTime = currentTime
        }

        mapView!!.map.setOnMarkerClickListener { marker ->
            if (!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis()
            }
            LogManager.errorTagged(TAG, "initMap ----onMarkerClick---${marker.id}")

            if (marker.title.equals(LOCATION_MARKER_FLAG, true)) {
                locationMarker2?.setToTop()
            }
            // Returning false leaves the default AMap marker handling in place, such as showing
            // the info window.
            false
        }
    }

    /**终点位置*/
    private fun addEndPointMarker() {
        // Needs mEndPoint to be set. The marker opens its info window at once, and getInfoWindow
        // fills that window with the distance and walk time.
        val inflater = LayoutInflater.from(this)
        val markerView = inflater.inflate(R.layout.view_amap_location_down, null)
        var endLocationView = markerView.findViewById<View>(R.id.view_mylocation_point_iv) as ImageView
        endLocationView.setBackgroundResource(R.mipmap.carlocation)
        val opts = MarkerOptions()
        val mLoc = MapUtils2.toLatLng(mEndPoint)
        val locationMarker = aMap!!.addMarker(
            opts.position(mLoc)
                .anchor(0.5f, 0.5f)
                .icon(
                    BitmapDescriptorFactory
                        .fromView(endLocationView)
                )
        )
        locationMarker.showInfoWindow()
    }


    /**
     * Called both from getCooperationCompanyListSuccess and from onCameraChangeFinish, possibly
     * off the UI thread, so drawing is always posted.
     */
    private fun addMultiPoint(cooperationCompanyList: List<CooperationCompanyBean>) {

        try {
            // Drawing is posted to the UI thread; this catch only covers handing the task over,
            // and errors inside the task are caught in drawMultiPoints.
            runOnUiThread {

                drawMultiPoints(cooperationCompanyList)
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "addMultiPoint------err=$e")
        }
    }

    private fun drawMultiPoints(cooperationCompanyList: List<CooperationCompanyBean>) {
        try {
            LogManager.errorTagged(
                TAG,
                "addMultiPoint2---------cooperationCompanyList.size=${cooperationCompanyList.size},主线程？${Looper.getMainLooper().isCurrentThread}"
            )

            val map = mapView!!.map

            //创建LinkedHashSet集合
            val hashSet = LinkedHashSet<CooperationCompanyBean>(cooperationCompanyList)
            // LinkedHashSet drops duplicates by equals and hashCode while keeping first-seen
            // order, so how far beans collapse depends on CooperationCompanyBean.
            val untionList = ArrayList<CooperationCompanyBean>(hashSet)
            LogManager.errorTagged(TAG, "addMultiPoint2--排重后个数剩=${untionList.size}")

            // Every earlier marker is removed before redrawing, so each call replaces the whole
            // set.
            for (i in 0..(cooperationMarkers.size - 1)) {
                cooperationMarkers[i].remove()
            }
            cooperationMarkers.clear()

            var count = 0
            // Only beans with lat, lng and name count. A marker is added when its screen point
            // lies inside the rectangle from farLeft to nearRight and the zoom, truncated to an
            // int, is at least 15; at zoom 14.9, toInt gives 14 and nothing is drawn. count covers
            // every complete bean, drawn or not.
            untionList.forEach { bean ->
                if (bean != null && !TextUtils.isEmpty(bean.lat)
                    && !TextUtils.isEmpty(bean.lng)
                    && !TextUtils.isEmpty(bean.name)
                ) {
                    //目前缩放比例
                    val scaleLevel = map.cameraPosition.zoom
                    // A non-numeric lat or lng throws here. The outer catch then ends the whole
                    // pass, leaving only the markers added so far.
                    val latLng = LatLng(bean.lat.toDouble(), bean.lng.toDouble())
                    val desPoint = map.projection.toScreenLocation(latLng)

                    //当前地图屏幕的可见区域，取左上与右下两个角换算成屏幕坐标
                    val latLngBounds = map.projection.visibleRegion
                    val mTLPoint = map.projection.toScreenLocation(latLngBounds.farLeft)
                    val mBRPoint = map.projection.toScreenLocation(latLngBounds.nearRight)
                    if (desPoint.x >= mTLPoint.x && desPoint.x <= mBRPoint.x) {
                        if (desPoint.y >= mTLPoint.y && desPoint.y <= mBRPoint.y) {
                            if (scaleLevel.toInt() >= 15) {
                                // The name is stored as the marker's object, so code that receives
                                // the marker can tell which company it is.
                                val marker = map.addMarker(
                                    VoiceUtils.createMarkerOptions(
                                        this,
                                        latLng,
                                        bean.name
                                    )
                                )
                                cooperationMarkers.add(marker)
                                marker.`object` = bean.name
                            }
                        }
                    }
                    count++
                }

            }
            LogManager.errorTagged(TAG, "addMultiPoint2----打点个数-------num=$count")
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "addMultiPoint2--------err=$e")
        }
    }

    /**
     * Skips the dialog while a phone call or an in-app call is already active.
     */
    private fun showCallDialogIfAllowed() {
        if (!TalkieLocationManager.isPhoneCallActive && !GlobalState.isCalling) {
            showCallTypeDialog()
        }
    }


    /**提示语音打电话的方式*/
    private fun showCallTypeDialog() {
        // Reuses PhotoSourceDialog with the picture option hidden. The choice arrives through
        // onClickState, where 0 opens member calling and 2 dials through the phone app.
        dismissCallDialog()
        callDialog = PhotoSourceDialog(this, R.style.Dialog_Fullscreen, this)
        callDialog!!.setTakePictureShown(false)
        callDialog!!.changeFirstChoice("语音通话")
        callDialog!!.changeThirdChoice("普通电话")
        callDialog!!.show()
    }

    /**隐藏打电话的弹窗*/
    private fun dismissCallDialog() {
        callDialog?.dismiss()
        callDialog = null
    }

    /**
     * Reads the zoom from aMap rather than from the passed position. At 15 or more it redraws the
     * cooperation markers from the cached list. Below 15 it removes them but leaves them in
     * cooperationMarkers, which the next draw clears.
     */
    override fun onCameraChangeFinish(cameraPostion: CameraPosition) {

        val cameraPosition = aMap!!.getCameraPosition()
        val zoom = cameraPosition.zoom

        if (zoom.toInt() >= 15) {
            cooperationCompanies?.let { addMultiPoint(it) }

        } else {
            for (i in 0..(cooperationMarkers.size - 1)) {
                cooperationMarkers[i].remove()
            }
        }
    }

    //行程
    override fun onMyLocationChange(amapLocation: Location) {

        LogManager.errorTagged(
            TAG,
            "locationChange============amapLocation.latitude=${amapLocation.latitude}" +
                    "=====amapLocation.longitude=${amapLocation.longitude}"
        )

        // Fixes with a latitude or longitude of 1.0 or less are ignored entirely. A valid fix is
        // copied to both the target and the current coordinates in TalkieLocationManager, which
        // the rest of the screen reads.
        if (amapLocation.latitude > 1.0 && amapLocation.longitude > 1.0) {
            TalkieLocationManager.targetLatitude = amapLocation.latitude
            TalkieLocationManager.targetLongitude = amapLocation.longitude
            TalkieLocationManager.latitude = amapLocation.latitude
            TalkieLocationManager.longitude = amapLocation.longitude
            if (mapInitialized) {

                try {
                    val selfPos = LatLng(
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude
                    )
                    // Errors while drawing the own marker are swallowed, so the tracking steps
                    // below still run.
                    showLocationMarker(selfPos)
                } catch (ee: java.lang.Exception) {

                }

                if (GlobalState.isLocationTrackingEnabled) {
                    if (!isLocationSuccess) {
                        isLocationSuccess = true
                        LogManager.errorTagged(
                            TAG,
                            "locationChange============amapLocation.latitude=${amapLocation.latitude}" +
                                    "=====amapLocation.longitude=${amapLocation.longitude}"
                        )
                    }

                    updateSetLocationVisibility()
                    // 每5个计数周期计算一次路程
                    when {
                        // With the step of 5 and the limit of 55, the counter runs 0, 5, …, 55 and
                        // then 0 again, one value per tracked fix.
                        routeDistanceTime == 0 -> {
                            routeDistanceTime += 5
                            routeDistance(1)
                        }

                        routeDistanceTime < 55 -> {
                            routeDistanceTime += 5
                        }

                        else -> {
                            routeDistanceTime = 0
                        }
                    }

                    if (!marqueeLoaded) {
                        if (userPresenter != null && UserPrefs.isLogin()) {
                            marqueeLoaded = true
                            // The raw fix is sent, and marqueeLoaded is set first so that later
                            // fixes skip this call.
                            userPresenter.bindPosition(
                                amapLocation.latitude,
                                amapLocation.longitude
                            )
                        }
                    }

                    var selfPoint = LatLng(
                        TalkieLocationManager.latitude,
                        TalkieLocationManager.longitude
                    )

                    if (TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0) {
                        selfPoint = LatLng(amapLocation.latitude, amapLocation.longitude)
                    }

                    Log.i(TAG, "isAddOverlayRout==${isLocationEnabled} ${cameraFollow} ${cameraLocked}")
                    // The first tracked fix places both markers and recentres only when
                    // cameraFollow is set.
                    if (!isLocationEnabled) {
                        isLocationEnabled = true
                        locationMarker2?.setPosition(selfPoint)
                        locationMarker?.setPosition(selfPoint)

                        // The fixed camera target is used only when both the stored and the raw
                        // coordinates are below 1.0.
                        if ((TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0)
                            && (amapLocation.latitude < 1.0 || amapLocation.longitude < 1.0)
                        ) {
                            mapView!!.map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(
                                        39.90403,
                                        116.407525
                                    ), zoomLevel
                                )
                            )
                        } else {
                            if (cameraFollow) {
                                mapView!!.map.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        selfPoint,
                                        zoomLevel
                                    )
                                )
                            }
                        }
                    } else {
                        // On later fixes the camera follows the user unless a walk route has
                        // locked it, and the markers move with each fix.
                        if (!cameraLocked) {
                            mapView!!.map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    selfPoint,
                                    zoomLevel
                                )
                            )
                        }
                        locationMarker2?.setPosition(selfPoint)
                        // AMap measures marker rotation counter-clockwise while bearing is
                        // clockwise from north, so 360 minus the bearing keeps the icon pointing
                        // along the travel direction; a bearing of 90 gives 270.
                        locationMarker?.setRotateAngle(360 - amapLocation.bearing)
                        locationMarker?.setPosition(selfPoint)
                    }
                }
            }
        }
    }

    /**更新定位，可以使用这个把图标重新画一下*/
    private fun updateLocationMarkers(location: AMapLocation) {
        // Driven by the location_change bus event. It moves and rotates both markers without
        // recreating them, and ignores fixes below 1.0 as onMyLocationChange does.
        if (location.latitude < 1.0 || location.longitude < 1.0) {
            return
        }
        val mLoc = LatLng(location.latitude, location.longitude)
        locationMarker2?.position = mLoc
        locationMarker2?.setRotateAngle(360 - location.bearing);
        locationMarker?.position = mLoc
        locationMarker?.setRotateAngle(360 - location.bearing)
        if (!collectShown) {
            collectShown = true
        }
        if (!hasLocated) {
            hasLocated = true
        }
    }

    /**
     * Synchronized on the activity. It recreates locationMarker with the logged-in or logged-out
     * icon, no info window, and an anchor slightly below centre at 0.6.
     */
    private fun addLocationMarker(lng: LatLng) {
        synchronized(this) {
            locationMarker?.remove()
            val opts = MarkerOptions()
            val inflater = LayoutInflater.from(this)
            val v = inflater.inflate(R.layout.view_amap_location_down, null)
            val view = v.findViewById<View>(R.id.view_loc_up_bg) as RelativeLayout
            if (UserPrefs.isLogin()) {
                view.setBackgroundResource(R.mipmap.home_amap_mylocation_login)
            } else {
                view.setBackgroundResource(R.mipmap.home_amap_mylocation)
            }
            opts.icon(BitmapDescriptorFactory.fromView(v))
            opts.anchor(0.5f, 0.6f)
            opts.infoWindowEnable(false)
            opts.position(lng)
            LogManager.errorTagged(
                TAG,
                "============4=========================" + lng.latitude + "   " + lng.longitude
            )
            locationMarker = mapView!!.map.addMarker(opts)
            locationMarker!!.title = cacheKey
        }
    }

    private var addressBean: AddressBeanNew? = null

    @Synchronized
    private fun showLocationMarker(lng: LatLng) {
        // removeMapRoute also clears isMapReady after clearing the map, so the next fix can draw
        // the marker again.
        if (isMapReady) return
        isMapReady = true

        // 移除旧标记
        locationMarker2?.remove()
        val options2 = MarkerOptions()
        options2.infoWindowEnable(true)
        //自定义窗口
        val locationMarker2_layout: View = LayoutInflater.from(this).inflate(R.layout.view_amap_location_up, null)

        //布局元素
        val circleImage = locationMarker2_layout.findViewById<CircleImageView>(R.id.view_loc_up_people_iv)
        val circleImage2 = locationMarker2_layout.findViewById<CircleImageView>(R.id.view_loc_up_car)
        circleImage2.visibility = View.GONE
        circleImage.setBackgroundResource(R.mipmap.ic_home_location)

        options2.icon(BitmapDescriptorFactory.fromView(locationMarker2_layout)) // 使用新的图标
        options2.anchor(0.5f, 0.5f) // 设置锚点为中心
        options2.position(lng)
        locationMarker2?.remove()
        // 添加新标记
        val marker = mapView!!.map.addMarker(options2)
        locationMarker2 = marker
        // Raised to the top so the own marker stays above the cooperation markers drawn by
        // drawMultiPoints.
        marker.setToTop()
        marker.title = cacheKey

        isMapReady = false
    }

    private fun getUserInfo(): UserInfo? {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId())
    }

    override fun queryWeatherLiveSuccess(weatherLiveResult: com.amap.api.services.weather.LocalWeatherLiveResult) {
        try {
            // Counted as located even if the view updates below throw, because the flag is set
            // first.
            hasLocated = true
            findViewById<TextView>(R.id.tv_home_address).setText(weatherLiveResult.getLiveResult().getCity())
            GlobalState.weatherCity = weatherLiveResult.getLiveResult().getCity()
            LogManager.errorTagged(TAG, "queryWeatherLiveSuccess----city=" + GlobalState.weatherCity)
            if (!TextUtils.isEmpty(weatherLiveResult.getLiveResult().getWeather()) && !TextUtils.isEmpty(weatherLiveResult.getLiveResult().getTemperature())) {
                // The summary joins city, temperature, 度 and weather, e.g. a city C at 25 with 晴
                // gives "C25度晴".
                GlobalState.todayWeather = weatherLiveResult.getLiveResult().getCity() + weatherLiveResult.getLiveResult().getTemperature() + "度" + weatherLiveResult.getLiveResult().getWeather()
                // 每次运行只播报一次天气
                if (!GlobalState.isVoiceWakeOn && UserPrefs.isLogin()) {
                    // GlobalState.isVoiceWakeOn doubles as the once-per-run guard, so the weather
                    // is spoken at most once while it stays true, and only for a logged-in user.
                    GlobalState.isVoiceWakeOn = true
                    // Exact matches on 晴 and 阴 come first, then substring checks in order: light
                    // and moderate rain, then heavy rain, then any snow. For example, 大雪 matches
                    // only the snow check, while 雨夹雪 hits the first rain group before the snow
                    // check is reached.
                    if (weatherLiveResult.getLiveResult().getWeather() == "晴") {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气晴," + weatherLiveResult.getLiveResult().getTemperature() + "度,适合出行，小言伴随您一路同行", "天气", false)
                    } else if (weatherLiveResult.getLiveResult().getWeather() == "阴") {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.getLiveResult().getWeather() + "," + weatherLiveResult.getLiveResult().getTemperature() + "度,可能会下雨，出门记得带伞", "天气", false)
                    } else {
                        val weather = weatherLiveResult.getLiveResult().getWeather()
                        if (weather.contains("小雨") || weather.contains("中雨") || weather.contains("阵雨") || weather.contains("雨夹雪")) {
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.getLiveResult().getWeather() + "," + weatherLiveResult.getLiveResult().getTemperature() + "度,车上要备好伞，才不会淋湿", "天气", false)
                        } else if (weather.contains("大雨") || weather.contains("暴雨")) {
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.getLiveResult().getWeather() + "," + weatherLiveResult.getLiveResult().getTemperature() + "度,雨很大，出门一定要注意安全，小言伴您前行", "天气", false)
                        } else if (weather.contains("雪")) {
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.getLiveResult().getWeather() + "," + weatherLiveResult.getLiveResult().getTemperature() + "度,是个下雪天，道路可能会结冰，小言提醒您一定要慢慢开", "天气", false)
                        } else {
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.getLiveResult().getWeather() + "," + weatherLiveResult.getLiveResult().getTemperature() + "度,小言伴您前行", "天气", false)
                        }
                    }
                }
            }
            // The weather label is set even when weather or temperature is empty; only the summary
            // and speech above need both.
            findViewById<TextView>(R.id.tv_home_weather).setText(weatherLiveResult.getLiveResult().getWeather() + "  " + weatherLiveResult.getLiveResult().getTemperature() + "°")
        } catch (e: Exception) {
        }
    }

    override fun queryWeatherLiveFail(i: Int) {
        hasLocated = true
    }

    /**
     * A non-empty list is cached as JSON under home_banner so initPresenters can show it on the
     * next launch. An empty list is not cached but still marks banners loaded and is passed on.
     */
    override fun getBannerSuccess(list: List<Banner>) {
        if (list.size > 0) {
            val json = Gson().toJson(list)
            if (!TextUtils.isEmpty(json)) {
                PreferenceStore.putString("home_banner", json + "")
            }
        }

        bannerLoaded = true
        setBannerData(list as MutableList<Banner>)
    }

    /**
     * 处理Banner数据
     * @param list Banner列表
     */
    fun setBannerData(list: MutableList<Banner>) {
        // Called both from getBannerSuccess and with the cached list from initPresenters, so
        // everything below must cope with being run twice.
        LogManager.errorTagged(TAG, "getBannerSuccess======" + list)

        bannerList = list
        GlobalState.bannerList = list

        // 将新闻类banner转换为播放列表
        for (i in 0..list.size - 1) {
            // For a to_news banner with news, tracks are added only when GlobalState.trackListEt
            // exists and is empty, so only the first such banner fills it. When it is null, this
            // call only creates the empty list, and the tracks are added on a later call.
            if ("to_news" == list[i].getType() && list[i].getRecommendNewsVoList() != null) {
                if (GlobalState.trackListEt == null) {
                    GlobalState.trackListEt = ArrayList<Track>()
                } else if (GlobalState.trackListEt!!.size == 0) {
                    for (recVoBean in list[i].getRecommendNewsVoList()) {
                        var track: Track = Track()

                        var announcer: Announcer = Announcer()
                        track.setAlbum(SubordinatedAlbum())
                        track.setAnnouncer(announcer)
                        if (!TextUtils.isEmpty(recVoBean.getVoiceUrl())) {
                            track.setDownloadUrl(UrlUtils.toDownloadUrl(recVoBean.getVoiceUrl()))
                        } else {
                            track.setDownloadUrl(recVoBean.getVoiceUrl())
                        }
                        track.setSequenceId(recVoBean.getUniquekey())
                        track.setCoverUrlMiddle(recVoBean.getImgUrl())
                        track.getAnnouncer().setNickname(recVoBean.getTitle())
                        track.setTrackTitle(recVoBean.getContent())
                        track.getAlbum().setAlbumTitle(recVoBean.getTitle())
                        track.getAlbum().setAlbumId(list[i].getId())
                        track.getAlbum().setCoverUrlMiddle(list[i].getImageUrl())
                        // recTrack cnxh marks these tracks, and onAlbumJumpClick uses it to open
                        // MusicDetailRecommendActivity.
                        track.getAlbum().setRecTrack("cnxh")
                        GlobalState.trackListEt!!.add(track)
                    }
                }
            }
        }

        // listTitle stays empty, so the carousel shows images without titles.
        val listTitle: MutableList<String> = ArrayList<String>()
        val listUrl: MutableList<String> = ArrayList<String>()

        for (banner in list) {
            listUrl.add(banner.getImageUrl())
        }

        //设置图片加载器
        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        // The carousel is released before it is configured, so repeated calls rebuild it instead
        // of stacking listeners.
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerStyle(1) //设置banner样式
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImageLoader(object : ImageLoader() {
            // When the context is this activity and it is finishing or destroyed, no image is
            // loaded, so Glide is not started for a dead activity.
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                // 安全检查：确保Activity仍然存活
                if (context is NewHomeActivity && (context.isFinishing() || context.isDestroyed())) {
                    return
                }

                val options: RequestOptions = RequestOptions()
                        .placeholder(R.drawable.ic_home_shuffling_default2)
                        .skipMemoryCache(false)
                        .error(R.drawable.ic_home_shuffling_default2)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

                Glide.with(this@NewHomeActivity)
                        .load(path as String)
                        .apply(options)
                        .into(imageView)
            }
        })
        //设置图片网址或地址的集合
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImages(listUrl)
        //设置轮播的动画效果
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerAnimation(Transformer.Default)
        //设置轮播图的标题集合
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerTitles(listTitle)
        //设置轮播间隔时间
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setDelayTime(4000)
        //设置是否为自动轮播
        findViewById<com.youth.banner.Banner>(R.id.banner_home).isAutoPlay(true)
        //设置指示器的位置，小点点，左中右。
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setIndicatorGravity(6)
                .setOnBannerListener { position ->
                    if (!VoiceUtils.isFastClick(800)) {
                        // Clicks within 800 ms of the previous one are dropped. Dispatch is by
                        // type: to_weburl opens a web view; to_user opens the profile; to_xmly and
                        // to_xmly_other start an album through setLocalAlbumHis when isNeedConfirm
                        // is true; to_news opens the news list; to_jingdong opens a web view; and
                        // to_html, to_scym and to_video go to onBannerClick.
                        when (list[position].getType()) {
                            "to_weburl" -> { // 有H5链接，跳转h5界面
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    // A to_weburl link that contains 鲁公菜系 opens
                                    // UserInfoWebviewActivity instead of the loading web view.
                                    if (!list[position].getExtendContent().contains("鲁公菜系")) {
                                        val intent: Intent = Intent(this, DgLoadingWebviewActivity::class.java)
                                        if ("to_jingdong" == list[position].getType()) {
                                            intent.putExtra("isNeedLocation", false)
                                        }
                                        // The identity check on a Boolean is true only when
                                        // isNeedLocation returns true, and it then adds the
                                        // isNeedLocation extra.
                                        if (list[position]?.isNeedLocation() === true) {
                                            intent.putExtra("isNeedLocation", true)
                                        }
                                        intent.putExtra("url", list[position].getExtendContent())
                                        intent.putExtra("share", false)
                                        intent.putExtra("ImgUrl", list[position].getImageUrl())
                                        intent.putExtra("Title", list[position].getTitle())
                                        intent.putExtra("Content", list[position].getContent())
                                        startActivity(intent)
                                    } else {
                                        val intent: Intent = Intent(this, UserInfoWebviewActivity::class.java)
                                        intent.putExtra("album_title", list[position].getExtendContent())
                                        intent.putExtra("url", list[position].getExtendContent())
                                        intent.putExtra("ImgUrl", list[position].getImageUrl())
                                        intent.putExtra("Title", list[position].getTitle())
                                        intent.putExtra("Content", list[position].getContent())
                                        startActivity(intent)
                                    }
                                }
                            }
                            "to_user" -> { // 直接跳转 用户中心
                                val intent: Intent = Intent(this, UserInfoActivity::class.java)
                                startActivity(intent)
                            }
                            "to_contact" -> { // 有联系人数据
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    if (list[position].isNeedConfirm()) {
                                        val bdto: BannerDto = Gson().fromJson<BannerDto>(list[position].getExtendContent(), BannerDto::class.java)
                                        if (bdto != null) {
                                            if ("to_contact" == list[position].getType()) {
                                            }
                                        }
                                    } else {
                                       // Banners that need confirmation but do not have it show
                                       // the 充电才能使用 toast, the same as the album and jingdong
                                       // types do.
                                       ToastUtils.showShort("充电才能使用")
                                    }
                                }
                            }
                            "to_xmly" -> { // 有喜马拉雅专辑ID,故播放音乐
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    if (list[position].isNeedConfirm()) {
                                        val bdto: BannerDto = Gson().fromJson<BannerDto>(list[position].getExtendContent(), BannerDto::class.java)
                                        if (bdto != null) {
                                            if ("to_xmly" == list[position].getType()) {
                                                // Stores the album from the banner's JSON as local
                                                // history; setLocalAlbumHis decides what plays next.
                                                musicPresenter.setLocalAlbumHis(bdto)
                                            }
                                        }
                                    } else {
                                       ToastUtils.showShort("充电才能使用")
                                    }
                                }
                            }
                            "to_xmly_other" -> { // 有喜马拉雅专辑ID,故播放音乐
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    if (list[position].isNeedConfirm()) {
                                        val bdto: BannerDto = Gson().fromJson<BannerDto>(list[position].getExtendContent(), BannerDto::class.java)
                                        if (bdto != null) {
                                            if ("to_xmly_other" == list[position].getType()) {
                                                // to_xmly_other also flags the album as an other
                                                // album through setOtherAlbum(true).
                                                isNo_More_music = true
                                                musicPresenter.setLocalAlbumHis(bdto)
                                                musicPresenter.setOtherAlbum(true)
                                            }
                                        }
                                    } else {
                                       ToastUtils.showShort("充电才能使用")
                                    }
                                }
                            }
                            "to_news" -> { // 有新闻数据
                               //跳转新闻界面,详细数据,存储到全局变量
                                if (GlobalState.bannerList!![position] != null) {
                                    GlobalState.isOpenNewsList(this)
                                }
                            }
                            "to_jingdong" -> {
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    if (list[position].isNeedConfirm()) {
                                        val intent: Intent = Intent(this, DgLoadingWebviewActivity::class.java)
                                        if ("to_jingdong" == list[position].getType()) {
                                            intent.putExtra("isNeedLocation", false)
                                        }
                                        // Appends isNeedRecord=true and needSoftNav, carrying the
                                        // banner's flag, joined with &, which expects the link to
                                        // already carry a query string.
                                        val url: String = list[position].getExtendContent() + "&isNeedRecord=true&needSoftNav=" + list[position].isNeedSoftNav()
                                        intent.putExtra("url", url)
                                        intent.putExtra("share", false)
                                        intent.putExtra("ImgUrl", list[position].getImageUrl())
                                        intent.putExtra("Title", list[position].getTitle())
                                        intent.putExtra("Content", list[position].getContent())
                                        startActivity(intent)
                                    } else {
                                       ToastUtils.showShort("充电才能使用")
                                    }
                                }
                            }
                            "to_html", "to_scym", "to_video" -> onBannerClick(list, position) // 抽奖、邀请有礼、视频
                            else -> {
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    // Links containing .m3u8 are skipped. For other types, the
                                    // toast appears only when isNeedConfirm is false.
                                    if (list[position].getExtendContent().contains(".m3u8")) {
                                        return@setOnBannerListener
                                    }

                                    if (!list[position].isNeedConfirm()) {
                                       ToastUtils.showShort("充电才能使用")
                                        return@setOnBannerListener
                                    }
                                }
                            }
                        }
                    }
                }.start()

        // The album history is read again after the carousel is set up. When no album with id 1000
        // or more remains, the first to_xmly banner's extendContent is fetched as the default
        // recommended album.
        val albumRadio = musicPresenter.getAlbums() as MutableList<MyAlbum>
        LogManager.errorTagged(TAG, "getBannerSuccess---localAlbumHis个数=" + albumRadio.size)
        if (albumRadio != null && albumRadio.size > 0) {
            // 移除ID小于1000的本地专辑记录
            val iterator = albumRadio.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().musicId < 1000L) {
                    iterator.remove()
                }
            }
            if (albumRadio.size == 0) {
                LogManager.errorTagged(TAG, "getBannerSuccess---默认音乐显示第一个")
                if (list.size > 0) {
                    // retryCount and isFeatureDg are reset before the fetch, so the recommended
                    // album result handling starts fresh.
                    GlobalState.retryCount = 0
                    GlobalState.isFeatureDg = true
                    var map: MutableMap<String, String> = HashMap()
                    for (i in 0..list.size - 1) {
                        if ("to_xmly" == list[i].getType()) {
                            var albumId2 = list[i].getExtendContent()
                            map["ids"] = albumId2
                            musicPresenter.fetchRecommendAlbum(map)
                            // Returns after the first to_xmly banner, so only one default album is
                            // requested.
                            return
                        }
                    }
                }
            }
        } else {
            LogManager.errorTagged(TAG, "getBannerSuccess---默认音乐显示第一个")
            if (list.size > 0) {
                GlobalState.retryCount = 0
                GlobalState.isFeatureDg = true
                var map: MutableMap<String, String> = HashMap()
                for (i in 0..list.size - 1) {
                    if ("to_xmly" == list[i].getType()) {
                        var albumId2 = list[i].getExtendContent()
                        map["ids"] = albumId2
                        musicPresenter.fetchRecommendAlbum(map)
                        return
                    }
                }
            }
        }
    }

    // Handles a click on one of the home banner items
    private fun onBannerClick(banners: List<Banner>, position: Int) {
        // The tap time is refreshed even though the carousel listener has already filtered fast
        // clicks.
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        // 连点已由轮播的点击监听挡下
        EventReporter.reportEvent("HP_Banner")
        BuriedPointDao.saveBuriedPoint("功能统计_听节目_点击首页播放专辑次数")
        LogManager.errorTagged(TAG, "setOnBannerListener==" + banners[position])
        // to_news builds GlobalState.cnxhTrackList once from the banner's news items and plays it
        // as a batch; later clicks replay the same list. currentBannerIndex 7 and mainPageIndex 0
        // are set before playing.
        if ("to_news" == banners[position].type) {
            if (banners[position].recommendNewsVoList != null) {
                // Unlike setBannerData, here a null list is created and filled in the same call.
                if (GlobalState.cnxhTrackList == null) {
                    GlobalState.cnxhTrackList = ArrayList()
                }
                if (GlobalState.cnxhTrackList.size == 0) {
                    for (bean: RecommendNewsVoBean in banners[position].recommendNewsVoList) {
                        val track = Track()
                        val announcer = Announcer()
                        track.album = SubordinatedAlbum()
                        track.announcer = announcer
                        if (!TextUtils.isEmpty(bean.voiceUrl)) {
                            track.downloadUrl = UrlUtils.toDownloadUrl(bean.voiceUrl)
                        } else {
                            track.downloadUrl = bean.voiceUrl
                        }
                        track.sequenceId = bean.uniquekey
                        track.coverUrlMiddle = bean.imgUrl
                        track.announcer.nickname = bean.title
                        track.trackTitle = bean.content
                        track.album!!.albumTitle = bean.title
                        track.album!!.albumId = banners[position].id
                        track.album!!.coverUrlMiddle = banners[position].imageUrl
                        track.album!!.recTrack = "cnxh"
                        GlobalState.cnxhTrackList.add(track)
                    }
                    if (GlobalState.cnxhTrackList.size > 0) {
                        GlobalState.currentBannerIndex = 7
                        GlobalState.mainPageIndex = 0
                        GlobalState.isPlayerInfoJustShow = false
                        switchPlayerView(2)
                        setBatchTracks(GlobalState.cnxhTrackList)
                    } else {
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
                    }
                } else if (GlobalState.cnxhTrackList.size > 0) {
                    GlobalState.currentBannerIndex = 7
                    GlobalState.mainPageIndex = 0
                    GlobalState.isPlayerInfoJustShow = false
                    switchPlayerView(2)
                    setBatchTracks(GlobalState.cnxhTrackList)
                }
            }
        } else if ("to_scym" == banners[position].type) {
            startActivity(Intent(this, InviteAwardActivity::class.java))
        } else {
            var title = ""
            if ("to_html" == banners[position].type) {
                // The title 5G大会抽奖 selects the lottery page. It needs login, and it appends the
                // auth token as a Bearer query parameter.
                if (banners[position].title == "5G大会抽奖") {
                    if (UserPrefs.isLogin()) {
                        startActivity(
                            Intent(this, WebActivity::class.java).putExtra("from", 49)
                                .putExtra(
                                    "linkUrl",
                                    AppConfig.lotteryUrl + "?token=Bearer " + AppConfig.getAuthToken()
                                )
                        )
                    } else {
                        ToastUtil.showToast("请先登录")
                    }
                } else if (!TextUtils.isEmpty(banners[position].linkUrl)) {
                    // title is still empty at this point, so a banner without its own title opens
                    // the page with an empty title.
                    val pageTitle =
                        if (!TextUtils.isEmpty(banners[position].title)) banners[position].title else title
                    startActivity(
                        Intent(this, WebActivity::class.java).putExtra("from", 48)
                            .putExtra("linkUrl", banners[position].linkUrl).putExtra("title", pageTitle)
                    )
                }
            } else if ("to_video" == banners[position].type) {
                if (!TextUtils.isEmpty(banners[position].title)) {
                    title = banners[position].title
                }
                if (!TextUtils.isEmpty(banners[position].linkUrl)) {
                    LogManager.errorTagged(TAG, "banners===" + banners[position])
                    startActivity(
                        Intent(this, VideoPlayAvtivity::class.java)
                            .putExtra("url", banners[position].linkUrl).putExtra("title", title)
                    )
                }
            } else if (!TextUtils.isEmpty(banners[position].extendContent)) {
                // Any other type with extendContent treats that value as album ids for
                // fetchRecommendAlbum, and shows the pause icon right away.
                LogManager.errorTagged(TAG, "你点击了第" + position + "张轮播图" + banners[position])
                GlobalState.currentBannerIndex = position
                GlobalState.mainPageIndex = 0
                GlobalState.isPlayerInfoJustShow = false
                val map: MutableMap<String, String> = HashMap()
                map["ids"] = banners[position].extendContent
                musicPresenter.fetchRecommendAlbum(map)
                switchPlayerView(2)
            }
        }
        // Auto-play is stopped and the carousel released after every click handled here;
        // setBannerData builds it again on the next banner load.
        findViewById<com.youth.banner.Banner>(R.id.banner_home).stopAutoPlay()
        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
    }

    override fun getBannerFail(code: Int) {
        LogManager.errorTagged(TAG, "getBannerFail======${code}")

    }

    override fun getMarqueeSuccess(marqueeContents: List<MarqueeContent>) {
        // The field is replaced in place, so a reading in progress carries on against the new
        // list. marqueeIndex is not reset here.
        this.marqueeContents.clear()
        this.marqueeContents.addAll(marqueeContents)
        val data: MutableList<String> = ArrayList()
        for (content in marqueeContents) {
            data.add(content.content)
        }
        val simpleMF = SimpleMF<String>(this)
        simpleMF.setData(data)
        findViewById<SimpleMarqueeView<String>>(R.id.mqv_home).setMarqueeFactory(simpleMF)
        findViewById<SimpleMarqueeView<String>>(R.id.mqv_home).startFlipping()
        // Inside this lambda, marqueeContents is the method parameter, which shadows the field of
        // the same name. Only items with a link open WebActivity with from 19.
        findViewById<SimpleMarqueeView<String>>(R.id.mqv_home).setOnItemClickListener { _, _, position ->
            if (!GlobalState.isClickTimePaused) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis()
            }
            if (marqueeContents.size > position && marqueeContents[position] != null && !TextUtils.isEmpty(
                    marqueeContents[position].link
                )
            ) {
                val intent = Intent(this@NewHomeActivity, WebActivity::class.java)
                intent.putExtra("from", 19)
                intent.putExtra("linkUrl", marqueeContents[position].link)
                startActivity(intent)
            }
        }
    }

    /**
     * The whole marquee bar is hidden on failure, and nothing here shows it again.
     */
    override fun getMarqueeFail(code: Int) {
        LogManager.errorTagged(TAG, "getMarqueeFail======$code")
        findViewById<LinearLayout>(R.id.lin_home_new_marquee).visibility = View.GONE
    }

    override fun getAlbumListSuccess(albumList: AlbumList) {
        LogManager.errorTagged(TAG, "getAlbumListSuccess=======${albumList.totalCount}")
    }

    override fun getTrackDetailSuccess(trackList: TrackList) {
        // Caches the list in GlobalState.trackListCache, then plays from index 0 with playTracks,
        // or with playList when isPlayerInfoJustShow is set.
        GlobalState.trackListCache = trackList
        LogManager.errorTagged(TAG, "getTrackDetailSuccess=======" + trackList.totalCount)
        if (trackList.tracks.size > 0) {
            if (!GlobalState.isPlayerInfoJustShow) {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                    .playTracks(trackList.tracks, 0, false)
            } else {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                    .playList(trackList.tracks, 0)
            }
        } else {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
        }
    }

    override fun getTrackDetailSuccess(
        trackList: TrackList,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {

        try {
            // Read before branching: in show-only mode, a player that already has data is left
            // alone unless ext.code is 1.
            val isPlaySource =
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                    .hasData()
            LogManager.errorTagged(
                TAG,
                "getTrackDetailSuccess------------" + trackList.totalCount + ",index=" + index + ",IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow + ",position=" + position + ",hasData=" + isPlaySource + ",ext=" + ext
            )
            if (trackList.tracks != null && trackList.tracks.size > 0) {
                if (!GlobalState.isPlayerInfoJustShow) {
                    // The index is wrapped into range with %, e.g. index 205 over 200 tracks
                    // starts at 5.
                    val trackIndex = index % trackList.tracks.size
                    var lastVoiceSeekType = position
                    try {
                        var voiceId = ""
                        // The record key is dataId when it is positive, otherwise sequenceId.
                        // setBatchTracks and getBatchTracksSuccess use the same rule, so records
                        // match across them.
                        if (trackList.tracks[trackIndex].dataId <= 0) {
                            voiceId = trackList.tracks[trackIndex].sequenceId
                        } else {
                            voiceId = trackList.tracks[trackIndex].dataId.toString()
                        }
                        val localMusicRecordByVoiceId: MusicRecord? =
                            musicPresenter.getMusicRecord("$voiceId")
                        LogManager.errorTagged(
                            TAG,
                            "getTrackDetailSuccess-----localMusicRecordByVoiceId=" + localMusicRecordByVoiceId
                        )
                        if (localMusicRecordByVoiceId == null) {
                            lastVoiceSeekType = position
                        } else {
                            // The stored progress is multiplied by 1000 before seeking, e.g. 42
                            // becomes 42000. Without a record, the caller's position is kept.
                            lastVoiceSeekType = localMusicRecordByVoiceId.playbackProgress * 1000
                        }
                    } catch (e: Exception) {
                        LogManager.errorTagged(TAG, "getTrackDetailSuccess-----e=" + e)
                        e.printStackTrace()
                    }
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                        .playTracks(trackList.tracks, trackIndex, lastVoiceSeekType)
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                        .playSource = 9
                } else {
                    // In show-only mode, restoring happens only when the player has no data or
                    // ext.code is 1; otherwise the result is dropped.
                    if (!isPlaySource || ext.code == 1) {
                        val trackIndex = index % trackList.tracks.size
                        val lastLocalMusicRecord: MusicRecord? = musicPresenter.getCurrentRecord()
                        LogManager.errorTagged(TAG, "最后一条数据------lastLocalMusicRecord=" + lastLocalMusicRecord)
                        musicPresenter.getRecords()
                        //把最后一次听的记录对的上的顺序处理下
                        var indexTemp = trackIndex
                        var lastVoiceSeekType = position
                        if (lastLocalMusicRecord != null) {
                            // Moves the start to the track whose dataId, as text, equals the last
                            // record's voiceId. With no match, the wrapped index is kept.
                            for (i in 0..trackList.tracks.size - 1) {
                                if (("" + trackList.tracks[i].dataId).equals(lastLocalMusicRecord.voiceId)) {
                                    indexTemp = i
                                    break
                                }
                            }
                        }
                        LogManager.errorTagged(TAG, "处理后的------indexTemp=" + indexTemp)
                        try {
                            var voiceId = ""
                            if (trackList.tracks[indexTemp].dataId <= 0) {
                                voiceId = trackList.tracks[indexTemp].sequenceId
                            } else {
                                voiceId = trackList.tracks[indexTemp].dataId.toString()
                            }
                            val localMusicRecordByVoiceId: MusicRecord? =
                                musicPresenter.getMusicRecord("$voiceId")
                            LogManager.errorTagged(
                                TAG,
                                "getTrackDetailSuccess-----localMusicRecordByVoiceId=" + localMusicRecordByVoiceId
                            )
                            if (localMusicRecordByVoiceId == null) {
                                lastVoiceSeekType = position
                            } else {
                                lastVoiceSeekType = localMusicRecordByVoiceId.playbackProgress * 1000
                            }
                        } catch (e: Exception) {
                            LogManager.errorTagged(TAG, "getTrackDetailSuccess-----e=" + e)
                            e.printStackTrace()
                        }
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                            .playTracks(
                                trackList.tracks,
                                indexTemp,
                                lastVoiceSeekType
                            )
                        updatePlayerViewByTrack(trackList.tracks[indexTemp])
                    }
                }

            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getTrackDetailSuccess----------err=" + e)
        }
    }

    private var homeDialog: HomeDialog? = null
    private var marker: Marker? = null

    /**
     * Logs and then forwards to the single-argument getBatchTracksSuccess.
     */
    fun getBatchTracksSuccess2(batchTrackList: BatchTrackList) {
        LogManager.errorTagged(TAG, "getBatchTracksSuccess2-----batchTrackList=$batchTrackList")
        getBatchTracksSuccess(batchTrackList)
    }

    fun setBatchTracks(trackList: List<Track>) {
        // An empty list plays nothing and shows the no-data toast.
        if (trackList.size > 0) {
            var position = 0
            LogManager.errorTagged(
                TAG,
                "getBatchTracksSuccess---position=0,IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow + ",个数=" + trackList.size
            )
            //选择上一次中的位置
            val selectPosition: Int = VoiceUtils.getSavedPosition()
            LogManager.errorTagged(
                TAG,
                "从SP中获取的的position = $selectPosition"
            )
            // Starts one after the saved position and wraps around, e.g. saved 4 with 5 tracks
            // gives 0.
            position = (selectPosition + 1) % trackList.size
            LogManager.errorTagged(
                TAG,
                "getBatchTracksSuccess---处理后的position=$position"
            )
            // 选择第一条没有播放记录的音频
            for (i in 0 until trackList.size) {
                // The first track without a play record overrides that choice, so the wrap-around
                // only applies when every track already has a record.
                val t: Track = trackList[i]
                val id = if (t.getDataId() <= 0L)
                    t.getSequenceId()
                else t.getDataId().toString()
                if (musicPresenter.getMusicRecord(id) == null) {
                    position = i
                    break
                }
            }

            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                .playList(
                    trackList,
                    position
                )

            // The chosen position is saved under GlobalState.positionKey, so the next batch starts
            // after it.
            VoiceUtils.savePosition(
                java.lang.String.valueOf(
                    GlobalState.positionKey
                ), position
            )

            // 保存新专辑信息
            val album: SubordinatedAlbum? = trackList[position].getAlbum()
            LogManager.errorTagged(
                TAG, "getBatchTracksSuccess---album=" + album
            )
            if (album != null) {
                val myalbum: MyAlbum =
                    MyAlbum(
                        album.getAlbumTitle(),
                        album.getAlbumId(),
                        album.getCoverUrlMiddle(),
                        0, 2
                    )
                // The album is stored with 0 and 2 as its last two constructor arguments and
                // update code 7.
                musicPresenter.updateAlbum(myalbum, 7)
            }
        } else {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无数据")
        }
    }

    /**
     * Same selection as setBatchTracks, but it honours GlobalState.isPlayerInfoJustShow. Any
     * exception is logged and swallowed.
     */
    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList) {
        try {
            LogManager.errorTagged(
                TAG,
                "getBatchTracksSuccess---batchTrackList.tracks=" + batchTrackList.getTracks()
            )
            if (batchTrackList.getTracks().size > 0) {
                val random = 0
                var position = random

                LogManager.errorTagged(
                    TAG,
                    "getBatchTracksSuccess---position=" + random + ",IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow + ",个数=" + batchTrackList.getTracks()
                        .size
                )
                //选择上一次中的位置
                var selectPosition: Int = VoiceUtils.getSavedPosition()
                LogManager.errorTagged(
                    TAG,
                    "从SP中获取的的position = $selectPosition"
                )
                val size: Int = batchTrackList.getTracks().size
                // Same wrap-around as setBatchTracks: a saved position of 4 with 5 tracks gives 0.
                selectPosition = (selectPosition + 1) % size
                position = selectPosition
                LogManager.errorTagged(
                    TAG,
                    "getBatchTracksSuccess---处理后的position=$position"
                )
                // The do-while visits indices 0 to size-1 once each, the same scan as in
                // setBatchTracks, and stops at the first track without a record.
                run {
                    var i = 0
                    val size1 = batchTrackList.getTracks().size - 1
                    if (0 <= size1) {
                        do {
                            val index = i++
                            val t: Track = batchTrackList.getTracks().get(index)
                            var id = ""
                            id = if (t.getDataId() <= 0L)
                                t.getSequenceId()
                            else t.getDataId().toString() + ""

                            // 选择第一条没有播放记录的音频
                            if (musicPresenter.getMusicRecord(id) == null) {
                                position = index
                                break
                            }
                        } while (i <= size1)
                    }
                }

                // In show-only mode the list is loaded without playing, and only when the player
                // is empty. When data is already present, nothing changes.
                if (GlobalState.isPlayerInfoJustShow) {
                    val hasPlayList: Boolean =
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).hasData()
                    LogManager.errorTagged(
                        TAG,
                        "getBatchTracksSuccess---oldList有多少数据=$hasPlayList"
                    )
                    if (!hasPlayList) {
                        val track: Track? = batchTrackList.getTracks().get(position)
                        LogManager.errorTagged(
                            TAG,
                            "getBatchTracksSuccess---只更新播放器UI，不播放。t=$track"
                        )
                        if (track != null) {
                            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                                .setPlayList(
                                    batchTrackList.getTracks(),
                                    position
                                )
                            updatePlayerViewByTrack(track)
                        }
                    }
                } else {
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                        .playList(
                            batchTrackList.getTracks(),
                            position
                        )

                    VoiceUtils.savePosition(
                        java.lang.String.valueOf(
                            GlobalState.positionKey
                        ), position
                    )

                    // 保存新专辑信息
                    val album: SubordinatedAlbum? =
                        (batchTrackList.getTracks().get(position) as Track).getAlbum()
                    LogManager.errorTagged(
                        TAG, "getBatchTracksSuccess---album=" + album
                    )
                    if (album != null) {
                        val myalbum: MyAlbum =
                            MyAlbum(
                                album.getAlbumTitle(),
                                album.getAlbumId(),
                                album.getCoverUrlMiddle(),
                                0, 0
                            )
                        musicPresenter.updateAlbum(myalbum, 8)
                    }
                }
            } else {
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无数据")
            }
        } catch (e: Exception){
            LogManager.errorTagged(TAG, "getBatchTracksSuccess--err=" + e)
            e.printStackTrace()
        }
    }

    /**
     * Only an ob equal to the Int 1 is handled. The work runs on a pool thread: each track with an
     * album adds a history entry with its orderPositionInAlbum and stored progress times 1000,
     * then initMediaData restores the last album. This try only covers handing over the task, not
     * the work inside it.
     */
    override fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any) {
        try {
            LogManager.errorTagged(TAG, "getBatchTracksSuccess-2-----ob=$ob,batchTrackList.tracks=" + batchTrackList.getTracks())
            ThreadPoolManager.getInstance().execute(Runnable {
                if (ob is Int) {
                    if (ob is Int && ob == 1) {
                        if (batchTrackList.getTracks() != null && batchTrackList.getTracks().size > 0) {
                            val trackList: MutableList<Track> = batchTrackList.getTracks()
                            for (item in trackList) {
                                LogManager.info(
                                    TAG,
                                    "getBatchTracksSuccess-2---track=$item"
                                )
                                val orderPositionInAlbum = item.getOrderPositionInAlbum()
                                LogManager.info(
                                    TAG,
                                    "getBatchTracksSuccess-2---track.orderPositionInAlbum=" + orderPositionInAlbum + "," + item.getOrderNum() + "," + item.getOrderPositon() + "," + item.getBlockIndex() + "," + item.getBlockNum() + "," + item.getCreatedAt()
                                )

                                // 保存新专辑信息
                                val album: SubordinatedAlbum? = item.getAlbum()
                                if (album != null) {
                                    var id = ""
                                    id = if (item.getDataId() <= 0L) item.getSequenceId() else item.getDataId().toString()
                                    val musicRecord: MusicRecord? =
                                        musicPresenter.getMusicRecord(id + "")
                                    LogManager.info(
                                        TAG,
                                        "getBatchTracksSuccess-2---musicRecord=$musicRecord"
                                    )
                                    // Progress is 0 when the track has no record, otherwise the
                                    // stored value times 1000.
                                    val record = if (musicRecord != null) musicRecord.playbackProgress * 1000 else 0
                                    val myalbum = MyAlbum(
                                        album.getAlbumTitle(),
                                        album.getAlbumId(),
                                        album.getCoverUrlMiddle(),
                                        orderPositionInAlbum, 0,record
                                    )

                                    musicPresenter.addAlbum(myalbum)
                                }
                            }
                            // Runs once after all entries are added, so the restore sees the full
                            // history.
                            initMediaData()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            LogManager.info(TAG, "getBatchTracksSuccess-2---e=$e")
            e.printStackTrace()
        }
    }

    override fun getBatchTracksFail() {
        LogManager.errorTagged(TAG, "getBatchTracksFail--------网络连接失败")
        // Puts the strip back to the play icon, because nothing will play.
        switchPlayerView(1)
        Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show()
    }

    override fun uploadMusicRecordSuccess() {
        LogManager.errorTagged(TAG, "上传播放记录成功")
        // Success and failure both re-initialise the presenter, so the next step does not depend
        // on the upload's outcome.
        musicPresenter.init(this)
    }

    override fun uploadMusicRecordFail() {
        LogManager.errorTagged(TAG, "上传播放记录失败")
        musicPresenter.init(this)
    }

    override fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>) {
        LogManager.errorTagged(TAG, "获取播放记录成功---musicRecordList=$musicRecordList")
        if (musicRecordList.size > 0) {
            // Saving happens on a pool thread; an empty list is skipped.
            ThreadPoolManager.getInstance().execute(Runnable {
                musicPresenter.saveRecords(musicRecordList)
            })
        }
    }

    override fun getMusicRecordsFail() {
        LogManager.errorTagged(TAG, "获取播放记录失败")
    }

    /**
     * 更新本地的专辑数据
     */
    override fun updateLocalAllMusicRecordSuccess() {
        LogManager.errorTagged(TAG, "更新本地播放记录成功")
        // After the local records change, the history albums are refreshed from them.
        refreshLocalAlbums()
    }

    override fun uploadRecommendRecordSuccess() {
        LogManager.errorTagged(TAG, "上传新闻推荐播放记录成功")
    }

    override fun uploadRecommendRecordFail() {
        LogManager.errorTagged(TAG, "上传新闻推荐播放记录失败")
    }

    private fun refreshLocalAlbums() {
        LogManager.errorTagged(
            TAG,
            "refreshLocalMyAlbumDataByMusicRecords----根据播放记录刷新本地的历史专辑"
        )
        ThreadPoolManager.getInstance().execute(Runnable {
            // Assigns the field from the worker thread. The local copy keeps the null check and
            // the loop on one snapshot.
            musicRecords = musicPresenter.getRecords() as MutableList<MusicRecord>?
            val records = musicRecords
            if (records != null && records.size > 0) {
                val stringBuilder = StringBuilder()
                // Joins voiceIds shorter than 20 characters with commas; only the last record
                // skips the comma. For example, ids 12, 34 and a 25-character id give "12,34,",
                // because the long last id is dropped while its comma rule does not apply to the
                // one before it.
                run {
                    var i = 0
                    val size = records.size - 1
                    if (0 <= size) {
                        do {
                            val index = i++
                            val musicRecord: MusicRecord = records.get(index)
                            // 只拼接长度小于20的id，最后一个不加逗号
                            if (index != records.size - 1) {
                                if (musicRecord.voiceId.length < 20) {
                                    stringBuilder.append(musicRecord.voiceId + ",")
                                }
                            } else {
                                if (musicRecord.voiceId.length < 20) {
                                    stringBuilder.append(musicRecord.voiceId)
                                }
                            }
                        } while (i <= size)
                    }
                }
                LogManager.errorTagged(
                    TAG,
                    "refreshLocalMyAlbumDataByMusicRecords----stringBuilder.toString()=" + stringBuilder
                )
                val params: MutableMap<String, String> = HashMap()
                params["ids"] = stringBuilder.toString()
                // The second argument, 1, is the same value that the two-argument
                // getBatchTracksSuccess acts on.
                musicPresenter.requestTracks(params, 1)
            }
        })
    }

    private var myLocMarker: Marker? = null

    override fun getRadiosByIdsSuccess(radioListById: RadioListById) {
        LogManager.errorTagged(TAG, "getRadiosByIdsSuccess--------radioListById=" + radioListById)
        try {
            if(radioListById.radios != null && radioListById.radios.isNotEmpty()){
                radioListById.radios.forEach { 
                    LogManager.errorTagged(TAG, "getRadiosByIdsSuccess---获取的电台item=" + it)
                }
                // The whole list goes to the player, but the strip shows only the first radio.
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setRadioList(radioListById)
                if (radioListById.radios != null && radioListById.radios.size > 0) {
                    updatePlayerViewByRadio(radioListById.radios[0])
                }
            }
        }catch (e: java.lang.Exception){
            LogManager.errorTagged(TAG, "getRadiosByIdsSuccess----err=" + e)
        }
    }

    override fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int) {
        // Types other than 0, 1 and 2 are ignored.
        when (type) {
            0 -> this.recommendMusic = recommendMusic
            1 -> dailyMusic = recommendMusic
            2 -> this.recommendMusic2 = recommendMusic
        }
    }

    override fun getRecommendAlumSuccess(recommendAlum: RecommendAlum) {
        // Only the first album in values is used. The page value is never changed in this class,
        // so the same page is always requested.
        val params = HashMap<String, String>()
        params.put("album_id", recommendAlum.values[0].id.toString())
        params.put("sort", sortOrder)
        params.put("page", page.toString()) // 分页,获取第page页
        params.put("count", pageSize.toString()) // 分页, 每一页多少条数据
        // The album is also saved as history with update code 9, independent of the track list
        // result.
        musicPresenter.fetchAlbumList(params)
        val album = MyAlbum(
            recommendAlum.values.get(0).album_title,
            recommendAlum.values.get(0).id.toLong(), recommendAlum.values.get(0).cover_url_middle, 0, 0
        )
        musicPresenter.updateAlbum(album, 9)
    }

    /**
     * Same request as the bean overload, with the album given as separate id, title and cover
     * values, saved with update code 10.
     */
    override fun getRecommendAlumSuccess(id: String, title: String, url: String) {
        val params = HashMap<String, String>()
        params["album_id"] = id
        params.put("sort", sortOrder)
        params.put("page", page.toString()) // 分页,获取第page页
        params.put("count", pageSize.toString()) // 分页, 每一页多少条数据
        musicPresenter.fetchAlbumList(params)
        // 封装参数
        val album = MyAlbum(
            title,
            id.toLong(),
            url, 0, 0
        )
        musicPresenter.updateAlbum(album, 10)
    }

    fun groupRemovedState(teamGroup: TeamGroup) {
        LogManager.errorTagged("dev", "TEAM_GROUP_REMOVED-----------1111")
        // Both the removed and the dismissed team events hide the team bar without clearing
        // teamGroup.
        findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
    }

    fun groupDismissState(teamGroup: TeamGroup) {
        findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
    }

    @BusUtils.Bus(tag = "music_model_change")
    fun refreshMusicState() {
        // Reruns the start-up data loads on the music_model_change bus tag.
        loadHomeData()
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    fun callIdle() {
        refreshYanImage()
    }

    @BusUtils.Bus(tag = "location_change")
    fun locationChange(amapLocation: AMapLocation) {
        updateLocationMarkers(amapLocation)
    }

    /**
     * 关闭跑马灯
     */
    @BusUtils.Bus(tag = "closeMarquee")
    fun closeMarquee() {
        // Advances to the next item. After the last item it stops and resets to 0. Otherwise, if
        // reading is still on, the next item is spoken 2000 ms later. With three items, calls move
        // the index to 1, 2 and then 3, which equals the size and ends the run.
        marqueeIndex++
        if (marqueeIndex == marqueeContents.size) {
            isMarqueePlaying = false
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            marqueeIndex = 0
        } else if (marqueeIndex < marqueeContents.size && isMarqueePlaying) {
            // The delay is posted on the marquee view, so the speech starts on the UI thread.
            findViewById<SimpleMarqueeView<*>>(R.id.mqv_home).postDelayed(Runnable {
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(
                    marqueeContents[marqueeIndex].content, "finish_marquee_play", false
                )
            }, 2000)
        }
    }

    @BusUtils.Bus(tag = "is_show_hide_zone")
    fun showHideZoneState(isShow: Boolean) {
        LogManager.errorTagged(
            TAG,
            "onTouch ACTION_MOVE-----  isShow==" + isShow + "   EMConstant.IsShowHiden+" + TalkieLocationManager.isShowHidden
        )
        // The hide zone shows only when both the global flag and the posted value are true.
        if (TalkieLocationManager.isShowHidden && isShow) {
            findViewById<RelativeLayout>(R.id.hide_zone_rel).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.hide_zone_rel).visibility = View.GONE
        }
    }

    @BusUtils.Bus(tag = "message_receive")
    fun refreshState(messages: List<EMMessage>) {
        // Without a current team, incoming messages are not checked.
        if (TalkieLocationManager.teamGroup == null) return
        for (message in messages) {
            // For each message to the team's chatGroupId, the bar's time is set as HH:mm and its
            // preview text updated. With several matches in one batch, the last one wins.
            if (message.to.contentEquals(TalkieLocationManager.teamGroup.chatGroupId)) {
                findViewById<TextView>(R.id.tv_home_loc_time).text = DateTimeUtil.formatMillis(message.msgTime, "HH:mm")
                setMessagePreview(message, findViewById<TextView>(R.id.tv_home_loc_content))
            }
        }
    }

    @BusUtils.Bus(tag = "bleStateChange")
    fun changeBleState() {
        // The Bluetooth state, battery and scan bus events all just re-evaluate the badge through
        // refreshShareTip.
        refreshShareTip()
    }

    @BusUtils.Bus(tag = "battery_update")
    fun changeBattery(battery: Float) {
        refreshShareTip()
    }

    @BusUtils.Bus(tag = "locshare_message_received")
    fun naviLocGroupMsg(msg: EMMessage) {
        showShareMsg(msg)
    }

    @BusUtils.Bus(tag = "team_group_refresh")
    fun refreshTeamGroup(teamGroup: TeamGroup) {
        findViewById<LinearLayout>(R.id.lin_home_loc).setVisibility(View.GONE);
    }

    // 19 放大地图，20 缩小地图
    fun mapSize(enlarge: Int) {
        // Zooming in adds 2 up to a cap of 19, e.g. 17 becomes 19 and 18 becomes 19. Zooming out
        // subtracts 2 down to a floor of 2, e.g. 4 becomes 2 and 3 becomes 2. Other values do
        // nothing.
        when (enlarge) {
            19 -> {
                if (mapView!!.map != null) {
                    zoomLevel = if (zoomLevel <= 17) zoomLevel + 2 else 19f
                    mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
                }
            }

            20 -> {
                if (mapView!!.map != null) {
                    zoomLevel = if (zoomLevel >= 4) zoomLevel - 2 else 2f
                    mapView!!.map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))
                }
            }
        }
    }


    fun marqueenWechat(mList: ArrayList<String>) {
        if (mList.isNotEmpty()) {
            // An empty list leaves the previous items and the marquee as they are.
            searchHistory.clear()
            searchHistory.addAll(mList)
            val marqueeFactory1 = SimpleMF<String>(this)
            with(marqueeFactory1) {
                setData(searchHistory)
            }
            with(findViewById<View>(R.id.mqv_wechat) as SimpleMarqueeView<String>) {
                setMarqueeFactory(marqueeFactory1)
            }
            findViewById<SimpleMarqueeView<String>>(R.id.mqv_wechat).startFlipping()
            (findViewById<View>(R.id.mqv_wechat) as SimpleMarqueeView<String>).setOnItemClickListener { itemView, _, _ ->
                if (!GlobalState.isClickTimePaused) {
                    GlobalState.lastTouchTimeMs = System.currentTimeMillis()
                }
                // Takes the item text up to the first "[", e.g. "hello[2]" gives "hello", and
                // stores it in WechatUtils.searchText before launching.
                WechatUtils.searchText = itemView?.text.toString().split("[")[0]
                BusUtils.post("hide_voice_float")
                var intent = Intent();
                // FLAG_ACTIVITY_NEW_TASK starts the external launcher activity named below in its
                // own task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                startActivity(intent);
            }
        }

    }
    @BusUtils.Bus(tag = "home_map_remove_route")
    fun removeMapRoute() {
        // cameraFollow is set even when no route is drawn.
        cameraFollow = true
        walkRouteOverlay?.let {
            it.removeFromMap()
            // aMap.clear removes every overlay, own-location markers included. isMapReady and
            // cameraLocked are reset so the next fix can draw the marker and recentre again.
            aMap!!.clear()
            isMapReady = false
            cameraLocked = false
        }
    }

    /**
     *  获取队伍最新的信息
     */
    private fun refreshLocGroupMsg() {
        // Logged-out users and users without a team get the team bar hidden.
        if (UserPrefs.isLogin()) {
            if (TalkieLocationManager.teamGroup != null) { //当前小队
                var id = TalkieLocationManager.teamGroup.chatGroupId
                val chatGroupId = TalkieLocationManager.teamGroup.chatGroupId
                // Falls back to the team's chatId when chatGroupId is null or empty; with no id at
                // all, the bar is hidden.
                if (chatGroupId == null || chatGroupId.isEmpty()) {
                    id = TalkieLocationManager.teamGroup.chatId
                }
                if (id.isEmpty()) {
                    findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
                    return
                }
                // The bar shows the conversation's last message time as HH:mm and its preview.
                var conversation = EMClient.getInstance().chatManager().getConversation(id)
                if (conversation != null) {
                    val last = conversation.lastMessage
                    // 显示的时间
                    findViewById<TextView>(R.id.tv_home_loc_time).setText(DateTimeUtil.formatMillis(last.msgTime, "HH:mm"))
                    // 显示的内容
                    setMessagePreview(last, findViewById<TextView>(R.id.tv_home_loc_content))
                }
            } else {
                findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
        }
    }

    private fun setMessagePreview(message: EMMessage, textView: TextView) {
        // Name priority: friend remark name, then the nickname attribute, then the tmap attribute.
        // Each later check overwrites the earlier one, so the remark wins. The user's own messages
        // show 我 instead.
        val from = message.from
        var nickName = message.getStringAttribute("tmap", "")
        if (!TextUtils.isEmpty(message.getStringAttribute("nickname", ""))) nickName = message.getStringAttribute("nickname", "")
        if (!TextUtils.isEmpty(FriendDao.getFriendDao(from).remarkName)) nickName = FriendDao.getFriendDao(from).remarkName
        // Each known type gets a fixed phrase; text shows the message body. Any other type shows
        // only the name and the colon.
        when (message.type) {
            EMMessage.Type.LOCATION ->          // 设置位置名称
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：分享一个位置"
                } else {
                    textView.text = "$nickName：分享一个位置"
                }

            EMMessage.Type.IMAGE ->          // 设置图片的信息
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：发送一张图片"
                } else {
                    textView.text = "$nickName：发来一张图片"
                }

            EMMessage.Type.VOICE ->          // 设置语音的信息
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：发送一条语音"
                } else {
                    textView.text = "$nickName：发来一条语音"
                }

            EMMessage.Type.VIDEO ->          // 设置视屏的信息
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：发送一条视频"
                } else {
                    textView.text = "$nickName：发来一条视频"
                }

            EMMessage.Type.TXT -> {          // 设置文本信息
                val textBody = message.body as EMTextMessageBody
                if (EaseUserUtils.isMyself(message)) {
                    textView.text = "我：" + textBody.message
                } else {
                    textView.text = "$nickName：" + textBody.message
                }
            }

            else -> textView.text = "$nickName："
        }
    }

    /**
     * 显示分享消息提示
     */
    private fun showShareMsg(message: EMMessage) {
        // Entry point for the locshare_message_received bus event.
        LogManager.errorTagged(TAG, "===========showShareMsg==================" + message.type)
        // Images wait for the thumbnail: loadShareImage starts the countdown and sets
        // currentMessage only after Glide delivers it. Location, text and voice messages show the
        // tip at once. Other types are ignored.
        if (message.type == EMMessage.Type.IMAGE) {
            val imageBody = message.body as EMImageMessageBody
            loadShareImage(message)
        } else if (message.type == EMMessage.Type.LOCATION || message.type == EMMessage.Type.TXT || message.type == EMMessage.Type.VOICE) {
            // Stopping first keeps a single timer running when messages arrive back to back.
            stopCountdown()
            startCountdown()
            currentMessage = message
            TalkieLocationManager.shareTipCount = 0
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.VISIBLE
            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
            showShareTip(currentMessage!!)
        }
    }

    //分享图片自动销毁定时器
    private var countdownTimer: Timer? = null
    /**
     * Seconds left on the current tip; stopCountdown resets it to countdownStart.
     */
    private var countdownRemaining = 0
    /**
     * The tip's lifetime in seconds; every countdown starts from here.
     */
    private val countdownStart = 10
    private var countdownTask: TimerTask? = null

    private fun startCountdown() {
        // A new Timer is created on each start, so stopCountdown must run before this to avoid two
        // timers.
        countdownTimer = Timer()
        countdownRemaining = countdownStart
        countdownTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread every 1000 ms after a 1000 ms delay. The count
                // goes 9, 8 … 0, updating the label each time, and at -1, about 11 s after the
                // start, the tip hides and the countdown stops.
                countdownRemaining--
                if (countdownRemaining < 0) {
                    LogManager.errorTagged(TAG, "-------KQT-------count 11111====" + countdownRemaining)
                    if (findViewById<RelativeLayout>(R.id.loc_share_tip_rel) != null) {
                        // Posting to the view's queue runs the hide on the UI thread.
                        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).post {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility =
                                View.GONE
                            findViewById<View>(R.id.lin_home_msg_img).visibility =
                                View.GONE
                            stopCountdown()
                        }
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.loc_share_tip_rel).post {
                        updateShareTipView(currentMessage, countdownRemaining)
                    }
                }
            }
        }
        countdownTimer!!.schedule(countdownTask, 1000, 1000)
    }

    private fun stopCountdown() {
        // Does nothing when no timer is running. Otherwise it resets the count to countdownStart
        // and cancels both the task and the timer.
        if (countdownTimer != null) {
            countdownRemaining = countdownStart
            countdownTask?.cancel()
            // Timer.cancel does not interrupt a task that is already running, so one last tick may
            // still post its update.
            countdownTimer!!.cancel()
            countdownTimer = null
        }
    }

    private fun showShareTip(message: EMMessage) {
        // Only known friends, those with a tmapId, get a tip. The name shown is the remark name,
        // then the nickname, then the tmapId.
        val friendBean = FriendDao.getFriendDao(message.from)
        if (!TextUtils.isEmpty(friendBean.tmapId)) {
            GlideUtils.loadMemberPhoto(this, friendBean.avatar, findViewById<CircleImageView>(R.id.loc_share_tip_photo_iv))
            var nickname: String? = friendBean.remarkName
            if (TextUtils.isEmpty(nickname)) {
                nickname = friendBean.nickname
            }
            var mmbName: String?
            if (TextUtils.isEmpty(nickname)) {
                mmbName = friendBean.tmapId
            } else {
                mmbName = nickname
            }
            findViewById<TextView>(R.id.loc_share_tip_nickname_tv).text = mmbName
            showShareMessageTip(message, countdownStart)
        }
    }

    private fun showShareMessageTip(message: EMMessage, second: Int) {
        // The label starts at countdownStart seconds rather than at the passed second value.
        updateShareTipView(message, countdownStart)
        // The hide icon is shown whether or not loc_share_right_dismiss was already set; the first
        // call stores it.
        if (!PreferenceStore.getBoolean("loc_share_right_dismiss", false)) {
            findViewById<ImageView>(R.id.loc_share_tip_hide_iv).visibility = View.VISIBLE
            PreferenceStore.putBoolean("loc_share_right_dismiss", true)
        } else {
            findViewById<ImageView>(R.id.loc_share_tip_hide_iv).visibility = View.VISIBLE
        }
        if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                "向您分享了图片(" + second + "s)"
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).setImageResource(R.drawable.ease_default_image)
            val imgBody = message.body as EMImageMessageBody
            val path = imgBody.thumbnailLocalPath()
            if(!File(path).exists()){
                EaseImageUtils.getThumbnailImagePath(imgBody.localUrl)
            }
        } else {
            if (message.type == EMMessage.Type.LOCATION) {
                findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                    "向您分享了导航目的地(" + second + "s)"
                findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).setImageResource(R.drawable.nearby_invite_lookout)
            }
        }
    }

    private fun updateShareTipView(message: EMMessage?, second: Int) {
        // A null message leaves the views unchanged, which covers a tick arriving before
        // currentMessage is set.
        if (message == null)
            return
        if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                "向您分享了图片(" + second + "s)"
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                View.VISIBLE
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility =
                View.GONE
        } else {
            if (message.type == EMMessage.Type.LOCATION) {
                findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                    "向您分享了导航目的地(" + second + "s)"
                findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                    View.GONE
                findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).setImageResource(R.drawable.loc_share_location)
            } else {
                if (message.type == EMMessage.Type.TXT) {
                    findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                        "向您发送了消息(" + second + "s)"
                    findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                        View.GONE
                } else {
                    if (message.type == EMMessage.Type.VOICE) {
                        findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                            "向您发送了语音(" + second + "s)"
                        findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility =
                            View.GONE
                        findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                            View.GONE
                    }
                }
            }
        }
        // && binds tighter than ||, so this reads: a group or room message to chatGroupId, or a
        // single chat from chatGroupId, or any location message. In those cases both action
        // buttons are hidden.
        if ((message.chatType == EMMessage.ChatType.GroupChat || message.chatType == EMMessage.ChatType.ChatRoom)
            && message.to.equals(
                TalkieLocationManager.chatGroupId,
                true
            ) || (message.chatType == EMMessage.ChatType.Chat && message.from.equals(
                TalkieLocationManager.chatGroupId,
                true
            )) || message.type == EMMessage.Type.LOCATION
        ) {
            findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility =
                View.GONE
            findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility =
                View.GONE
        } else {
            // Images keep only the change button; text and voice show both play and change.
            if (message.type == EMMessage.Type.IMAGE) {
                findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility =
                    View.VISIBLE
            } else {
                findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility =
                    View.VISIBLE
            }
        }
    }

    private fun loadShareImage(message: EMMessage) {
        // Loads the remote thumbnailUrl. On failure only a log line is written and no tip appears.
        val imgBody = message.body as EMImageMessageBody
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.ease_default_image)
            .error(R.drawable.ease_default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this)
            .asDrawable()
            .load(imgBody.thumbnailUrl)
            .apply(requestOptions)
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    LogManager.errorTagged(
                        TAG,
                        "============2========================="
                    )
                    LogManager.errorTagged(TAG, "kqt----------------bitmap ====")
                    // The countdown restarts here because an image tip only becomes visible once
                    // its thumbnail is ready.
                    stopCountdown()
                    startCountdown()
                    message.setUnread(false)
                    currentMessage = message
                    showShareImage(resource)
                }

                // The failure path does not touch currentMessage or the countdown, so an earlier
                // tip keeps running.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    LogManager.errorTagged(
                        TAG,
                        "============3========================="
                    )
                }
            })
    }

    private fun showShareImage(drawable: Drawable?) {
        // width and height start at 0, so a drawable that is neither a bitmap nor a GIF counts as
        // wide (0 >= 0).
        var width = 0
        var height = 0
        try {
            // The size comes from the bitmap itself or from the GIF's first frame; an exception
            // while reading it is logged and the size stays 0x0.
            if (drawable is BitmapDrawable) {
                width = drawable.bitmap.width
                height = drawable.bitmap.height
                LogManager.errorTagged(TAG, "KQT--------------BitmapDrawable 111 ===$width : $height")
            } else if (drawable is GifDrawable) {
                val gifDrawable = drawable
                width = gifDrawable.firstFrame.width
                height = gifDrawable.firstFrame.height
                LogManager.errorTagged(
                    TAG,
                    "KQT--------------GifDrawable 222 ===$width : $height"
                )
            } else{
                LogManager.errorTagged(
                    TAG,
                    "KQT--------------GifDrawable 333 ===$width : $height"
                )
            }
        } catch (e: Exception) {
            LogManager.errorWithThrowable(TAG, "KQT--------------showImage ===" + e.message, e)
            e.printStackTrace()
        }
        // Wide or square images (e.g. 800x600 or 500x500) use loc_share_tip_rel. Taller ones (e.g.
        // 600x800) use lin_home_msg_img. bitmapShowStyle records which layout is showing: 0 for
        // wide, 1 for tall.
        if (width >= height) {
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility =
                View.VISIBLE
            TalkieLocationManager.bitmapShowStyle = 0
            findViewById<RelativeLayout>(R.id.loc_share_content_tip_rel1).visibility =
                View.VISIBLE
            findViewById<View>(R.id.lin_home_msg_img).visibility =
                View.GONE
            showShareTip(currentMessage!!)
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                View.VISIBLE
            if (drawable == null) {
                findViewById<ImageView>(R.id.loc_share_tip_image_iv).setImageResource(R.drawable.ease_default_image)
                LogManager.errorTagged(TAG, "kqt----------------path111 ====bitmap == null")
            } else {
                LogManager.errorTagged(TAG, "kqt----------------path222 ====bitmap != null")
                Glide.with(this).load(drawable).into(findViewById<ImageView>(R.id.loc_share_tip_image_iv))
            }
        } else {
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
            TalkieLocationManager.bitmapShowStyle = 1
            findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.VISIBLE)
            // For group messages the chat target is the group id in the to field. The change
            // button is hidden when that target is already TalkieLocationManager.chatGroupId.
            var toChatUsername = currentMessage!!.from
            if (currentMessage!!.chatType == EMMessage.ChatType.GroupChat) {
                toChatUsername = currentMessage!!.to
            }
            if (!TextUtils.isEmpty(toChatUsername) && toChatUsername.equals(
                    TalkieLocationManager.chatGroupId,
                    true
                )
            ) {
                findViewById<TextView>(R.id.loc_share_tip_change1_tv).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.loc_share_tip_change1_tv).visibility =
                    View.VISIBLE
            }
            showShareSender(currentMessage!!)
            val downImg: ImageView = findViewById<ImageView>(R.id.loc_share_tip_image1_iv)
            if (drawable == null) {
                downImg.setImageResource(R.drawable.ease_default_image)
                LogManager.errorTagged(TAG, "kqt----------------path111 ====bitmap == null")
            } else {
                Glide.with(TMapApplication.getAppContext()).load(drawable).into(downImg)
            }
        }
    }

    private fun showShareSender(message: EMMessage) {
        // Fills the tall layout's sender avatar and name with the same remark, nickname and tmapId
        // priority as showShareTip.
        val friendBean = FriendDao.getFriendDao(message.from)
        if (!TextUtils.isEmpty(friendBean.tmapId)) {
            GlideUtils.loadMemberPhoto(this, friendBean.avatar, findViewById<CircleImageView>(R.id.loc_share_tip_photo1_iv))
            var friendName = friendBean.remarkName
            if (TextUtils.isEmpty(friendName)) {
                friendName = friendBean.nickname
            }
            var newFriendName: String?
            if (TextUtils.isEmpty(friendName)) {
                newFriendName = friendBean.tmapId
            } else {
                newFriendName = friendName
            }
            findViewById<TextView>(R.id.loc_share_tip_nickname1_tv).text = newFriendName
        }
    }

    private fun refreshShareTip() {
        // Only forwards to refreshBleState; the name is kept by the bus handlers that call it.
        this.refreshBleState()
    }

    /**
     * Same value as bleConnectingStateCode, so the unknown state shows the connecting animation.
     */
    private var bleUnknownStateCode: Int = 2

    private fun refreshBleState() {
        // The badge depends first on whether a MAC is stored, then on the connected flag, and
        // finally on GlobalState.bleConnectStatus.
        var ble_mac = PreferenceStore.getString("bleMac", "")
        LogManager.errorTagged(
            TAG, "refreshBleState2-----ble_mac=" + ble_mac +
                    ",Constants.isBleConnect=" + GlobalState.isBleConnected +
                    ",IS_APP_START_N_MINUTES=" + GlobalState.isAppStartNMinutes +
                    ",bleConnectStatue=" + GlobalState.bleConnectStatus +
                    ",IS_BLE_DIALOG_HAS_SHOW=" + GlobalState.isBleDialogHasShow +
                    ",SEARCHED_BLUETOOTH_DEVICE=" + GlobalState.connectedBleDevice +
                    ",bleScanStatus=" + GlobalState.bleScanStatus
        )
        if (!TextUtils.isEmpty(ble_mac)) { //曾经连接过蓝牙，更新页面上蓝牙的状态
            if (GlobalState.isBleConnected) { //判断蓝牙是否连接
                //已连接
                switchConnectView(bleConnectedStateCode)
            } else {
                //未连接
                if (GlobalState.bleConnectStatus == 1 || GlobalState.bleConnectStatus == 4 || GlobalState.bleConnectStatus == 5) {
                    // For a paired device that is not connected, status 1, 4 or 5 keeps the
                    // connecting look; any other status shows disconnected.
                    switchConnectView(bleUnknownStateCode)
                } else {
                    switchConnectView(bleDisconnectedStateCode)
                }
            }
        } else { //从未连接过
            // Never paired: the view depends on bleConnectStatus alone, except where scan status or
            // the dialog flag is checked below.
            when (GlobalState.bleConnectStatus) {
                // With no pairing, status 0 and 3 show disconnected and status 5 shows connecting.
                0 ->
                    switchConnectView(bleDisconnectedStateCode)
                1 ->
                    if ((GlobalState.bleScanStatus == 1) || null != GlobalState.connectedBleDevice) {
                        switchConnectView(bleUnknownStateCode)
                    } else {
                        switchConnectView(bleDisconnectedStateCode)
                    }
                // Status 2, and any value not listed, leaves the badge as it is.
                2 -> {}
                3 ->
                    switchConnectView(bleDisconnectedStateCode)

                // Status 4 shows connecting until the bind dialog has been shown once this launch,
                // then disconnected.
                4 -> if (GlobalState.isBleDialogHasShow) {
                    switchConnectView(bleDisconnectedStateCode)
                } else {
                    switchConnectView(bleUnknownStateCode)
                }

                5 ->
                    switchConnectView(bleUnknownStateCode)
                else -> {}
            }
        }

    }

    @BusUtils.Bus(tag = "searchBleFinish")
    fun bleScanFinish() {
        refreshBleState()
    }

    private fun initScanBleStatus() {
        try {
            // After 600000 ms, and only the first time, this forces bleConnectStatus to 0 when not
            // connected and posts searchBleStop 5. isAppStartNMinutes is then set for good and the
            // badge is refreshed on the UI thread.
            ThreadPoolManager.getInstance()
                .scheduleDelayed({
                    LogManager.errorTagged(
                        TAG,
                        "initScanBleStatus--更新Constants.IS_APP_START_N_MINUTES字段为true"
                    )
                    if (!GlobalState.isAppStartNMinutes) {
                        if (!GlobalState.isBleConnected) {
                            LogManager.errorTagged(TAG, "Constants.bleConnectStatue = 0")
                            GlobalState.bleConnectStatus = 0
                        }

                        BusUtils.post("searchBleStop", 5)
                    }
                    GlobalState.isAppStartNMinutes = true

                    this@NewHomeActivity.runOnUiThread {
                        refreshBleState()
                    }
                }, 600000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "initScanBleStatus---err=$e")
        }
    }

    public override fun getUserInfoSuccess(userInfo: UserInfo) {
        try {
            // Any exception, for example from missing integral info, is swallowed, and the marker
            // is then not redrawn.
            level = userInfo.getIntegralInfoVo().getLevel()
            // Redraws the own marker at the stored coordinates after user info arrives.
            showLocationMarker(LatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude))
        } catch (e: Exception) {
        }
    }


    override fun onClickState(code: Int) {
        // 2 dials through the phone app with an empty number; 0 opens member calling in a new
        // task. Other codes do nothing.
        when (code) {
            2 -> {
                EventReporter.reportEvent("AT_TH_TP")
                PhoneUtil.dialNumberDirect(this, "")
            }

            0 -> {
                EventReporter.reportEvent("AT_TH_Rt")
                val isCallMember = Intent(this, ChoiceForwardMemberCallActivity::class.java)
                isCallMember.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(isCallMember)
            }
        }

    }

    public override fun getHaveTeamInfoSuccess(teamGroup: TeamGroup) {
        // The team is stored both globally and on this activity, and the team buttons need both.
        TalkieLocationManager.teamGroup =teamGroup
        this.teamGroup = teamGroup
    }

    public override fun getHaveTeamInfoFail(code: Int, msg: String) {
        LogManager.errorTagged(TAG, "getHaveTeamInfoFail------------teamGroup ==$msg")
        // Clears both copies and hides the team bar.
        TalkieLocationManager.teamGroup = null
        teamGroup = null
        findViewById<LinearLayout>(R.id.lin_home_loc).visibility = View.GONE
    }
    override fun onGetNavigationText(s: String) {
        // Speaks navigation text only when the voice state is VOICE_STATE_WAKE_OFF, navigation
        // voice is not disabled, the activity is not finishing, the aimless_mode preference is on,
        // and no call, point call or recording is active.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF
            || GlobalState.isNaviVoiceDisabled
            || this.isFinishing
        ) {
            return
        }

        // The text is played through TtsManager under the id finish_bad_feedback.
        if (PreferenceStore.getBoolean("aimless_mode", false)) {
            if (!this.isDestroyed) {
                if (GlobalState.isCalling
                    || TalkieLocationManager.isPointCalling
                    || VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(s, "finish_bad_feedback", true)

            }
        }
    }


    /**
     * Reached from calculateDriveRoute in getCalculateDriveRoute. It fills either the company bar
     * or the home bar depending on the hour.
     */
    @Throws(AMapException::class)
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {
        var aMapNaviPath: AMapNaviPath? = null

        // Takes the first entry of naviPaths in the map's iteration order; that order decides
        // which route is shown.
        AMapNavi.getInstance(TMapApplication.getAppContext()).run {
            naviPaths.forEach { entity ->
                var routeId = entity.key
                var cPath = entity.value
                if(aMapNaviPath ==null){
                    aMapNaviPath = cPath
                }
            }
        }

        // The hour picks the view: after 4 up to 11 shows the drive to the company, after 14 up to
        // 23 shows the drive home, and other hours hide both bars. For example, 9 shows company,
        // 12 hides both and 23 shows home.
        var hour = DateTimeUtil.getCurrentHour()
        Log.i("onCalculateSuccess=", "" + hour)
        aMapNaviPath?.apply {
            Log.i("aMapNaviPath==",""+aMapNaviPath?.allLength)

            if (hour>4&&hour<=11) {
                // Divides allTime by 60 with integer division, e.g. 1190 gives 19, shown as
                // 预计19分钟.
                var minute = this.allTime/60
                // Both addresses must be set; otherwise the texts are cleared and both bars
                // hidden.
                if(homeAddress!=null&&companyAddress!=null) {
                    var distance = VoiceUtils.calculateDistance(
                        LatLng(
                            TalkieLocationManager.targetLatitude,
                            TalkieLocationManager.targetLongitude,

                            ), LatLng(
                            companyAddress!!.latitude,
                            companyAddress!!.longitude
                        ))
                // A distance above 1000 shows the estimate and a traffic bar; closer than that it
                // shows 已在附近 and hides the bar.
                if (distance>1000){
                    var time = "预计"+minute+"分钟"
                    findViewById<TextView>(R.id.newhome_company_status).text = time
                    findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_0f1826))
                    if (aMapNaviPath!!.trafficStatuses != null && aMapNaviPath!!.trafficStatuses.size > 0) {
                        if (aMapNaviPath!!.allLength > 0) {
                            val lengths = IntArray(aMapNaviPath!!.trafficStatuses.size)
                            val colors = IntArray(aMapNaviPath!!.trafficStatuses.size)
                            var num = 0
                            for (info in aMapNaviPath!!.trafficStatuses) {
                                lengths[num] = info.length
                                // Each traffic segment adds its length and a colour picked by
                                // status 1 to 4; any other status uses the status 1 colour.
                                // MultistageProgress receives the total length and both arrays.
                                when (info.status) {
                                    1 ->

                                        colors[num] = Color.parseColor("#57B43E")

                                    2 ->

                                        colors[num] = Color.parseColor("#F3BA40")

                                    3 ->

                                        colors[num] = Color.parseColor("#E03B30")

                                    4 ->

                                        colors[num] = Color.parseColor("#9C281F")

                                    else ->

                                        colors[num] = Color.parseColor("#57B43E")
                                }
                                num++
                            }
                            if (lengths.size > 0) {
                                findViewById<MultistageProgress>(R.id.mp_company).setColors(
                                    aMapNaviPath!!.allLength,
                                    colors,
                                    lengths
                                )
                                findViewById<MultistageProgress>(R.id.mp_company).visibility = View.VISIBLE
                            }
                        }
                    }
                }else{
                    findViewById<TextView>(R.id.newhome_company_status).text = "已在附近"
                    findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                    findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_0f1826))

                }

            }else{
                    // Outside the two cases above, both status texts are cleared for whichever
                    // addresses exist, and both bars are hidden.
                    if (homeAddress!=null){
                        findViewById<TextView>(R.id.newhome_home_status).text = ""
                        findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE


                    }
                    if (companyAddress!=null){
                        findViewById<TextView>(R.id.newhome_company_status).text = ""
                        findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE

                    }
                }

            } else   if (hour>14&&hour<=23) {
                var minute = this.allTime/60
                if(homeAddress!=null&&companyAddress!=null) {
                    var distance = VoiceUtils.calculateDistance(
                        LatLng(
                            TalkieLocationManager.targetLatitude,
                            TalkieLocationManager.targetLongitude,

                            ), LatLng(
                            homeAddress!!.latitude,
                            homeAddress!!.longitude
                        ))
                    if (distance>1000){
                        var time = "预计"+minute+"分钟"

                        findViewById<TextView>(R.id.newhome_home_status).text = time
                        findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_0f1826))
                        if (aMapNaviPath!!.trafficStatuses != null && aMapNaviPath!!.trafficStatuses.size > 0) {
                            if (aMapNaviPath!!.allLength > 0) {
                                val lengths = IntArray(aMapNaviPath!!.trafficStatuses.size)
                                val colors = IntArray(aMapNaviPath!!.trafficStatuses.size)
                                var num = 0
                                for (info in aMapNaviPath!!.trafficStatuses) {
                                    lengths[num] = info.length
                                    when (info.status) {
                                        1 ->

                                            colors[num] = Color.parseColor("#57B43E")

                                        2 ->

                                            colors[num] = Color.parseColor("#F3BA40")

                                        3 ->

                                            colors[num] = Color.parseColor("#E03B30")

                                        4 ->

                                            colors[num] = Color.parseColor("#9C281F")

                                        else ->

                                            colors[num] = Color.parseColor("#57B43E")
                                    }
                                    num++
                                }
                                if (lengths.size > 0) {
                                    findViewById<MultistageProgress>(R.id.mp_home).setColors(
                                        aMapNaviPath!!.allLength,
                                        colors,
                                        lengths
                                    )
                                    findViewById<MultistageProgress>(R.id.mp_home).visibility = View.VISIBLE
                                }
                            }
                        }
                    }else{
                        findViewById<TextView>(R.id.newhome_home_status).text = "已在附近"
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE
                        findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_0f1826))

                    }

                }else{
                    if (homeAddress!=null){
                        findViewById<TextView>(R.id.newhome_home_status).text = ""
                        findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE


                    }
                    if (companyAddress!=null){
                        findViewById<TextView>(R.id.newhome_company_status).text = ""
                        findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
                        findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE

                    }
                }
            }else{
                // Without a computed path, both bars are hidden.
                findViewById<MultistageProgress>(R.id.mp_home).visibility =View.GONE
                findViewById<MultistageProgress>(R.id.mp_company).visibility =View.GONE
            }
        }

    }


    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo) {
        // Only logs the congestion details; nothing on screen changes.
        aimLessModeCongestionInfo.run {
            Log.d(TAG, "roadName=$roadName")
            Log.d(TAG, "CongestionStatus=$congestionStatus")
            Log.d(TAG, "eventLonLat=$eventLon,$eventLat")
            Log.d(TAG, "length=$length")
            Log.d(TAG, "time=$time")
            for (link in amapCongestionLinks) {
                Log.d(TAG, "status=${link.congestionStatus}")
                for (latLng in link.coords) {
                    Log.d(TAG, latLng.toString())
                }
            }
        }
    }


    /**
     * ---------------------------------------------------------------------------
     *  语音消息专区
     **/
    fun playVoiceMessage(message: EMMessage) {
        // The message id is read before stopping, so a tap on the message that is already playing
        // can be recognised.
        val msgId = message.getMsgId()
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this)
        // Tapping the playing message stops it and returns, so the button toggles. Tapping another
        // message stops the current one and plays the new one.
        if (voicePlayer.isPlaying()) {
            Log.e("pqrpqr", "play 111111111111115")
            voicePlayer.stop()
            if (msgId == voicePlayer.getCurrentPlayingId()) {
                Log.e("pqrpqr", "play 111111111111116")
                return
            }
        }
        // Sent messages play their local file, and download first if the file is gone.
        if (message.direct() === EMMessage.Direct.SEND) {
            val loc = message.getBody() as EMVoiceMessageBody
            val localPath = loc.getLocalUrl()
            val file = File(localPath)
            if (file.exists() && file.isFile()) {
                playLocalVoice(message)
            } else {
                downloadVoice(message)
            }
        } else if (message.status() == EMMessage.Status.SUCCESS) {
            val body = message.getBody() as EMVoiceMessageBody
            EMLog.i(TAG, "Voice body download status: " + body.downloadStatus())
            // Nothing here waits on the main thread. PENDING starts one background download, whose
            // onPostExecute comes back here, and DOWNLOADING checks again after 300 ms. SUCCESSED
            // plays, and FAILED shows the failure toast.
            when (body.downloadStatus()) {
                EMFileMessageBody.EMDownloadStatus.PENDING -> {
                    Log.e("pqrpqr", "play 111111111111119")
                    downloadVoice(message)
                }
                // Re-checks the same message every 300 ms on the main thread until the download
                // leaves DOWNLOADING.
                EMFileMessageBody.EMDownloadStatus.DOWNLOADING -> mainHandler.postDelayed({ playVoiceMessage(message) }, 300)
                EMFileMessageBody.EMDownloadStatus.SUCCESSED -> {
                    Log.e("pqrpqr", "play 1111111111120")
                    playVoiceIfExists(message)
                }
                EMFileMessageBody.EMDownloadStatus.FAILED -> {
                    // show download failure
                    ToastUtil.showLongToast(TMapApplication.getAppContext(),"下载失败!")
                }
                else -> {}
            }
        } else if (message.status() === EMMessage.Status.INPROGRESS) {
        } else if (message.status() === EMMessage.Status.FAIL) {
            // A failed message gets the download failure toast and nothing plays.
            Log.e("pqrpqr", "play 1111111111121")
            ToastUtil.showLongToast(TMapApplication.getAppContext(),"下载失败")
        }
    }

    private fun playLocalVoice(message: EMMessage) {
        // The callback passed to play posts "voice message already read" with the message.
        Log.e("pqrpqr", "play 11111111111151")
        voicePlayer.play(message) {
            Log.e("pqrpqr", "play 11111111111152")
            BusUtils.post("voice message already read", message)
            if (!MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying() && GlobalState.routeMode != 1 && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                val playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()
                LogManager.errorTagged(TAG, "音乐-------playing=$playing")
                if (playing) {
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause()
                    GlobalState.musicPausedByVoice = true
                }
            }
        }
        // Right after playback starts, music is paused if it is playing, and
        // GlobalState.musicPausedByVoice records that.
        val playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()
        LogManager.errorTagged(TAG, "音乐-------playing=$playing")
        if (playing) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause()
            GlobalState.musicPausedByVoice = true
        }
    }

    private fun downloadVoice(message: EMMessage) {

            // AsyncTask runs the blocking downloadAttachment on a background thread and re-enters
            // playVoiceMessage on the UI thread in onPostExecute, which then sees the new download
            // status.
            object : AsyncTask<Void?, Void?, Void?>() {
                protected override fun doInBackground(vararg params: Void?): Void? {
                    Log.e("pqrpqr", "play 1111111111131")
                    EMClient.getInstance().chatManager()
                        .downloadAttachment(message)
                    return null
                }

                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    Log.e("pqrpqr", "play 1111111111133")
                    playVoiceMessage(message)
                }
            }.execute()
        }

    private fun playVoiceIfExists(message: EMMessage) {
        // Plays only when the downloaded file is present; otherwise it logs and stops.
        val loc = message.getBody() as EMVoiceMessageBody
        val localPath = loc.getLocalUrl()
        Log.e("pqrpqr", "play 11111111111  localPath == $localPath")
        val file = File(localPath)
        if (file.exists() && file.isFile()) {
            Log.e("pqrpqr", "play 11111111111143")
            ackVoiceMessage(message)
            playLocalVoice(message)
        } else {
            LogManager.errorTagged(TAG, "file not exist")
        }
    }

    private fun ackVoiceMessage(message: EMMessage) {
        message.getChatType()
        // Sends a read ack only once. A HyphenateException from the ack is printed and playback
        // goes on.
        if (!message.isAcked()) {
            try {
                EMClient.getInstance().chatManager()
                    .ackMessageRead(message.getFrom(), message.getMsgId())
            } catch (e: HyphenateException) {
                e.printStackTrace()
            }
        }
        // Marks the voice message listened only once, so later plays do not change its state.
        if (!message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message)
        }
    }

    /**
     * ---------------------------------------------------------------------------
     *
     *  专区结束
     **/


    /**
     * ------------------------------------------------------------------------------
     *
     * start 小言推荐项
     */
    override fun getRecommendedListSuccess(recommendedContentList: List<RecommendedContentBean>) {
        // Entry point for the recommended list result requested in initPresenters and onResume.
        LogManager.errorTagged(
            TAG,
            "getRecommendedListSuccess----获取小言轮播图成功-$recommendedContentList"
        )
        // The field list is replaced so that onResume stops requesting once it is non-empty.
        recommendedContents.clear()
        // Null elements pass through here unchecked. They only fail at bean!! in
        // updateRecommendedData, after the list has already been saved.
        recommendedContents.addAll(recommendedContentList)
        // Saved before updating, so the recommended_list_data cache matches what is shown, and
        // initPresenters reads it back on the next launch.
        saveRecommendedList(recommendedContentList)
        updateRecommendedData(recommendedContentList)
    }

    private fun updateRecommendedData(recommendedContentList: List<RecommendedContentBean?>) {
        // Rebuilds both global lists from scratch, so repeated calls do not stack entries.
        LogManager.errorTagged(TAG, "updateRecommendedData----recommendedContentList=$recommendedContentList")
        GlobalState.mRecommendedContents.clear()
        GlobalState.mRecommendedContentNavi.clear()
        // Every bean's texts go into mRecommendedContents, and beans whose service code is
        // navigation also fill mRecommendedContentNavi.
        for (bean in recommendedContentList) {
            GlobalState.mRecommendedContents.addAll(bean!!.getRecommendText())
            if ("navigation" == bean!!.getServiceCode()) {
                GlobalState.mRecommendedContentNavi.addAll(bean!!.getRecommendText())
            }
        }
        try {
            // Phrases containing 暂停, 播放, 下一曲, 上一曲, 目的地分享给小言 or 我想听 are removed from both lists;
            // for example 播放音乐 is removed while 导航回家 stays.
            val iter: MutableIterator<*> = GlobalState.mRecommendedContents.iterator()
            while (iter.hasNext()) {
                val key: String = iter.next() as String
                if (key.contains("暂停")) {
                    iter.remove()
                } else if (key.contains("播放")) {
                    iter.remove()
                } else if (key.contains("下一曲")) {
                    iter.remove()
                } else if (key.contains("上一曲")) {
                    iter.remove()
                } else if (key.contains("目的地分享给小言")) {
                    iter.remove()
                } else if (key.contains("我想听")) {
                    iter.remove()
                }
            }
            val iter2: MutableIterator<*> = GlobalState.mRecommendedContentNavi.iterator()
            while (iter2.hasNext()) {
                val key: String = iter2.next() as String
                if (key.contains("暂停")) {
                    iter2.remove()
                } else if (key.contains("播放")) {
                    iter2.remove()
                } else if (key.contains("下一曲")) {
                    iter2.remove()
                } else if (key.contains("上一曲")) {
                    iter2.remove()
                } else if (key.contains("目的地分享给小言")) {
                    iter2.remove()
                } else if (key.contains("我想听")) {
                    iter2.remove()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun saveRecommendedList(recommendedContentList: List<RecommendedContentBean?>?) {
        LogManager.errorTagged(TAG, "saveRecommendedListData2SP----recommendedContentList=$recommendedContentList")
        // A null or empty list is not saved, so the previous cache stays in place.
        if (recommendedContentList != null && recommendedContentList.size > 0) {
            val toJson = JsonUtils.toJson(recommendedContentList)
            LogManager.errorTagged(TAG, "saveRecommendedListData2SP----toJson=$toJson")
            PreferenceStore.putString("recommended_list_data",toJson)
        }
    }

    private fun loadRecommendedList(): List<RecommendedContentBean?>? {
        // A parse exception is logged and null returned; the caller in initPresenters checks for
        // null and empty.
        try {
            LogManager.errorTagged(TAG, "getRecommendedListDataFromSP---------")

                val data =
                    PreferenceStore.getString("recommended_list_data","")
                val response =
                    JsonUtils.fromJsonList(data,
                        RecommendedContentBean::class.java
                    )
                LogManager.errorTagged(TAG, "getRecommendedListDataFromSP----data=$data")
                LogManager.errorTagged(TAG, "getRecommendedListDataFromSP----response=$response")
                return response
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getRecommendedListDataFromSP----e=$e")
            e.printStackTrace()
        }
        return null
    }

    override fun getRecommendedListFail(code: Int) {
        LogManager.errorTagged(TAG, "getRecommendedListFail")
    }

    override fun getCooperationCompanyListSuccess(cooperationCompanyList: List<CooperationCompanyBean>) {
        LogManager.errorTagged(
            TAG,
            "getCooperationCompanyListSuccess----cooperationCompanyList=$cooperationCompanyList"
        )
        // The list is posted on the bus before this class updates its own copy.
        BusUtils.post("get_cooperation_company_list_success", cooperationCompanyList)
        // Replaces the cached list that onCameraChangeFinish redraws from, then draws it once if
        // it is non-empty.
        cooperationCompanies?.clear()
        cooperationCompanies?.addAll(cooperationCompanyList)
        processCooperationCompanyList(cooperationCompanyList)
    }

    override fun getCooperationCompanyListFail(code: Int) {
        LogManager.errorTagged(TAG, "getCooperationCompanyListFail----code=$code")
        BusUtils.post("get_cooperation_company_list_fail", code)
    }

    override fun getApprovedSuccess(value: Int) {
        LogManager.errorTagged(TAG, "getApproved-----:$value")

            // Value 0 starts locating and shows the map only the first time, because set_approved
            // is then stored as true.
            if (value == 0 && !PreferenceStore.getBoolean("set_approved",false)) {
                PreferenceStore.putBoolean("set_approved", true)
                MapLocator.getInstance(TMapApplication.getAppContext()).startLocating(true)
                this.findViewById<ImageView>(R.id.iv_map_tidai).setVisibility(View.GONE)
                findViewById<MapContainer>(R.id.mapcon_home).setVisibility(View.VISIBLE)
                initLocationStyle()
            }

    }

    private fun processCooperationCompanyList(cooperationCompanyList: List<CooperationCompanyBean>) {
        // An empty list draws nothing and leaves the existing markers.
        if (cooperationCompanyList != null) {
            if (cooperationCompanyList.size > 0) {
                addMultiPoint(cooperationCompanyList)
            }
        }
    }

    /**
     * ---------------------------------------------------------------------------
     *
     * end 小言推荐项
     */

    @BusUtils.Bus(tag = "bind_ble_dialog")
    private fun updateBleDevice(bleDevice: BluetoothLeDevice?) {
       // With a stored MAC nothing happens. Otherwise scanning is stopped with searchBleStop 6 and
       // pairing starts with the posted device.
       val bleMac = PreferenceStore.getString("bleMac","")
        LogManager.errorTagged(TAG, "bleUpdateInner--bleMac=$bleMac")
        if (!TextUtils.isEmpty(bleMac)) {
        } else {
            //未配对设备进入配对流程
            BusUtils.post("searchBleStop", 6)
            VoiceUtils.pairDevice(bleDevice)
        }
    }

    fun showModifyNicknameDialog() {
        // Shows a fixed 343 by 210 dp dialog at the bottom, 20 px up, that outside taps do not
        // close. Confirm opens UserInfoActivity and closes the dialog; cancel only closes it.
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        val v = LayoutInflater.from( baseContext)
            .inflate(R.layout.dialog_complete_perinfo, null, false)
        builder.setView(v)
        val dialogCancel = v.findViewById<TextView>(R.id.tv_dialog_cancel)
        val dialogConfirm = v.findViewById<TextView>(R.id.tv_dialog_confirm)
        val dialogTitle = v.findViewById<TextView>(R.id.tv_dialog_title)
        val modifyNickname = v.findViewById<TextView>(R.id.et_modify_nickname)
        val dialog = builder.show()
        dialog.window!!.setLayout(
            DensityUtil.dip2px(this, 343f),
            DensityUtil.dip2px(this, 210f)
        )
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(false) // 点击dialog外部不消失
        val lp = dialog.window!!.attributes
        val display = windowManager.defaultDisplay
        // WindowManager.LayoutParams.y is in pixels and is applied after the gravity is set.
        lp.y = 20 // 新位置Y坐标
        dialog.window!!.attributes = lp


        val startToUserInfo = this
        dialogCancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialogConfirm.setOnClickListener(View.OnClickListener { v ->
            openUserInfo(
                dialog,
                v
            )
        })
    }

    private var map: IMap? = null

    /**
     * 跳转个人信息页面并关闭对话框
     */
    private fun openUserInfo(alertDialog: AlertDialog, view: View) {
        intent = Intent(this, UserInfoActivity::class.java)
        startActivity(intent)
        alertDialog.dismiss()
    }

    fun onPlayOperationResult2(mediaOperationResult: MediaOperationResult) {
        LogManager.errorTagged(
            TAG,
            "onPlayOperationResult2--------mediaOperationResult=$mediaOperationResult"
        )
        // Code 2 gets a second log line; every code is then forwarded unchanged.
        if (mediaOperationResult.code == 2) {
            LogManager.errorTagged(
                TAG,
                "onPlayOperationResult2--------mediaOperationResult=$mediaOperationResult"
            )
        }
        onPlayOperationResult(
            mediaOperationResult.code,
            mediaOperationResult.ob,
            mediaOperationResult.playableModel
        )
    }

    override fun onPlayOperationResult(
        code: Int,
        ob: String?,
        playableModel: PlayableModel?
    ) {
        LogManager.errorTagged(
            TAG,
            "onPlayOperationResult------code=$code,ob=$ob,playableModel=$playableModel"
        )
        LogManager.errorTagged(
            TAG,
            "onPlayOperationResult------是否是主线程=${Looper.getMainLooper().isCurrentThread}"
        )
        // The player may call this from another thread, so the view handling is posted with
        // runOnUiThread.
        runOnUiThread {
            handlePlayResult(code, ob, this@NewHomeActivity, playableModel)
        }
    }

    private fun handlePlayResult(
        resultCode: Int, ob: String?,
        activity: NewHomeActivity,
        model: PlayableModel?
    ) {
        // Codes handled: 1 shows play; 2 shows pause, updates the strip and records album history;
        // 3 and 6 show pause; 4 shows play and sets routeMode to 1; 8 only updates the strip; 9
        // saves the index from ob; 13 shows play. Any other code is ignored.
        when (resultCode) {
            1 -> {
                // For the 没有下一个了 and 没有上一个了 failures, the no-more toast appears and the play icon
                // is set only when the player has stopped.
                if ("失败：没有下一个了" == ob || "失败：没有上一个了" == ob) {
                    ToastUtil.showToast("没有更多内容了")
                    val playerSt = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()

                    LogManager.errorTagged(
                        activity.TAG,
                        "没有更多内容的时候，播放器状态playing=$playerSt"
                    )
                    if (!playerSt)
                        switchPlayerView(1)
                } else
                    switchPlayerView(1)
            }

            2 -> {
                switchPlayerView(2)
                if (model != null) {
                    updatePlayerView(model)
                    if (model is Track) {
                        val album = model.album
                        val isTrackSameAlbum =
                            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isTrackSameAlbum()
                        LogManager.errorTagged(
                            activity.TAG,
                            "onPlayOperationResult---album=${album},isTrackSameAlbum=${isTrackSameAlbum}"
                        )
                        // For tracks, the history index is the player's current index when
                        // isTrackSameAlbum is true, otherwise 0. The album is saved with update
                        // code 11.
                        if (album != null) {
                            val currSoundIndex: Int =
                                if (isTrackSameAlbum) MusicManager.MusicPlayerManager.getInstance(
                                    TMapApplication.getAppContext()
                                ).getCurrSoundIndex()
                            else
                                0
                            LogManager.errorTagged(
                                activity.TAG,
                                "播放成功，更新历史记录，currSoundIndex=$currSoundIndex"
                            )
                            val myAlbum: MyAlbum =
                                MyAlbum(
                                    album.albumTitle,
                                    album.albumId,
                                    album.coverUrlMiddle,
                                    currSoundIndex,
                                    0
                                )
                            activity.musicPresenter.updateAlbum(myAlbum, 11)
                        }
                    } else if (model is Schedule) {
                        val schedule = model
                    } else if (model is Radio) {
                        val radio = model
                        val album: MyAlbum =
                            MyAlbum(
                                radio.radioName,
                                radio.dataId,
                                radio.coverUrlLarge,
                                -1,
                                1
                            )
                        activity.musicPresenter.updateAlbum(album, 12)
                    }
                }
                // Code 2 resets routeMode to 0, the value playLocalVoice checks against 1.
                GlobalState.routeMode = 0
            }

            3 -> {
                switchPlayerView(2)
            }

            4 -> {
                switchPlayerView(1)
                // Code 4 sets routeMode to 1 along with the play icon.
                GlobalState.routeMode = 1
            }

            6 -> {
                switchPlayerView(2)
            }

            8 -> {
                if (model != null) {
                    updatePlayerView(model)
                }
            }

            9 -> {
                // An empty ob skips code 9 entirely. Otherwise the index is saved under
                // GlobalState.playIndexKey, and for tracks the album is saved with update code 13.
                if (!TextUtils.isEmpty(ob)) {
                    //保存播放的声音位置信息
                    val index = ob?.toInt()
                    if (index != null) {
                        VoiceUtils.savePosition(GlobalState.playIndexKey.toString(), index.toInt())
                    }

                    val currModel = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getCurrSound()
                    if (currModel is Track) {
                        val album = (model as Track).album
                        LogManager.errorTagged(
                            activity.TAG, "onPlayOperationResult---album=${album}"
                        )
                        if (album != null) {
                            val myAlbum: MyAlbum = MyAlbum(
                                album.albumTitle,
                                album.albumId,
                                album.coverUrlMiddle,
                                0,
                                0
                            )
                            activity.musicPresenter.updateAlbum(myAlbum, 13)
                        }
                    } else if (currModel is Schedule) {
                        val schedule = model as Schedule
                    } else if (currModel is Radio) {
                        val radio = model as Radio
                    }
                }
            }

            13 -> {
                switchPlayerView(1)
            }
        }
    }

    fun onHXMegClick(msg: YTMessage) {
        // Group chats open when the local group exists and the user is in it. Otherwise the
        // presenter fetches the group info and getChatGroupInfoState continues. Single chats with
        // unknown, id-less or deleted friends open the invite page. Known friends open
        // ChatActivity in a new task with the voice target set to the remark name or nickname.
        // Errors are logged.
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        try {
            LogManager.errorTagged(TAG, "onHXMegClick-------msg=${msg}")
            val conversation = msg.getmEMConversation()
            val userId = conversation!!.conversationId()
            val intent = Intent(this@NewHomeActivity, ChatActivity::class.java)
            intent.putExtra("userId", userId)
            LogManager.errorTagged(TAG, "onHXMegClick-------conversation=${conversation}")

            // The conversation type decides between the group and the single-chat path.
            if (conversation.type == EMConversation.EMConversationType.GroupChat) {
                //群聊
                val chatGroup = ChatGroupDao.getChatGroupDao(userId)
                LogManager.errorTagged(TAG, "onHXMegClick-------chatGroup=${chatGroup}")
                //判断群是否存在
                if (chatGroup.groupId != null) {
                    LogManager.errorTagged(
                        TAG,
                        "onHXMegClick-------(!chatUtils.getChatGroup(chatGroup))=${!chatUtils.getChatGroup(chatGroup)}"
                    )
                    //判断用户是否在群中
                    if (chatUtils.getChatGroup(chatGroup)) {
                        startGroupChatActivity(chatGroup)
                        chatUtils.setVoiceMessageState(this@NewHomeActivity, userId, chatGroup.name)
                    } else
                        chatGroupPresenter?.getChatGroupInfo(chatGroup.groupId)
                }
            } else {
                //个人聊天
                val statusInitialDao = FriendDao.getFriendDao(userId)
                //判断好友是否存在
                if (statusInitialDao == null || TextUtils.isEmpty(statusInitialDao.tmapId) || statusInitialDao.isDelete) {
                    //不存在，那么显示 好友同乘邀请函
                    EventReporter.reportEvent("IM_Traveller_HP")
                    // The invite page gets the conversation id as UserId.
                    val intent: Intent = Intent(this, AddFellowInviteActivity::class.java)
                    intent.putExtra("UserId", msg.getmEMConversation()!!.conversationId())
                    startActivity(intent)
                } else {
                    //存在，那么直接跳转页面
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE)
                    // The single-chat intent already carries userId from above; the new-task flag
                    // is added only on this path.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    if (!TextUtils.isEmpty(statusInitialDao.remarkName)) {
                        chatUtils.setVoiceMessageState(
                            this@NewHomeActivity,
                            userId,
                            statusInitialDao.remarkName
                        )
                    } else {
                        chatUtils.setVoiceMessageState(
                            this@NewHomeActivity,
                            userId,
                            statusInitialDao.nickname
                        )
                    }
                }
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "onHXMegClick-------err=${e}")
        }
    }

    /**
     * 跳转群聊天页面
     */
    private fun startGroupChatActivity(chatGroup: ChatGroup) {
        LogManager.errorTagged(TAG, "startGroupChatActivity-------chatGroup=${chatGroup}")
        // Marks that a group chat was started before launching it.
        TalkieLocationManager.groupChatStarted = true
        val intent = Intent(TMapApplication.getAppContext(), ChatActivity::class.java)
        intent.putExtra("userId", chatGroup.chatGroupId)
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP)
        intent.putExtra("chatGroupDetail", chatGroup as Serializable)
        startActivity(intent)
    }

    fun onTMapItemClicked(publicChat: PublicChat) {
        if (!GlobalState.isClickTimePaused) {
            GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        }
        try {
            LogManager.errorTagged(TAG, "onTMapItemClicked----publicChat=${publicChat}")
            // joined goes to ensureNetworkThenOpenGroup, not_join asks for the group's tags first,
            // and full opens the full-group settings page with the chat. Other codes do nothing.
            val statusCode = publicChat.statusCode
            if (statusCode.equals("joined", true)) {
                ensureNetworkThenOpenGroup(publicChat.chatGroupId, false)
            } else if (statusCode.equals("not_join", true)) {//当前未加入该群
                joinTalkieGroup(publicChat.chatGroupId)
            } else if (statusCode.equals("full", true)) {//群聊天已满,可以查看群详情
                val intent: Intent = Intent(
                    applicationContext,
                    ChatGroupFullSettingActivity::class.java
                )
                intent.putExtra("publicChat", publicChat as Serializable)
                startActivity(intent)
            }
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "onTMapItemClicked----err=${e}")
        }
    }

    private fun ensureNetworkThenOpenGroup(groupId: String, flag: Boolean) {
        if (!UserPrefs.isLogin()) {
            return
        }
    }

    private fun openGroupDetailActivity(userId: String) {
        val intent = Intent(this, AddGroupDetailActivity::class.java)
        intent.putExtra("UserId", userId)
        startActivity(intent)
    }

    private fun joinTalkieGroup(groupId: String) {// 加群请求
        try {
            LogManager.errorTagged(TAG, "joinGroupMessage Talkie Group groupId-->$groupId")

            if (!UserPrefs.isLogin()) {
                return
            }

            // A success code leads to ensureNetworkThenOpenGroup, any other code to the 非群成员无法查看
            // toast, and network errors and faults are ignored.
            GroupChatApi.getGroupTags(groupId, LoginGuardSubscriber(object : ResultCallback {
                override fun onSuccess(result: String) {
                    val bean = JsonUtils.fromJson(result, MyResult::class.java)
                    if (bean.code == AppConfig.successCode) {
                        LogManager.errorTagged(TAG, "joinGroupMessage Talkie Group 请求成功!!!")
                        ensureNetworkThenOpenGroup(groupId, false)
                    } else {
                        ToastUtil.showToast("非群成员无法查看")
                    }
                }

                override fun onError(errorCode: Int) {
                }

                override fun onFault(errorMsg: String) {
                }
            }))
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "joinGroupMessage---e=${e}")
        }
    }

    override fun getChatGroupInfoState(code: Int, error: String?, chatGroup: ChatGroup?) {
        LogManager.errorTagged(
            TAG,
            "getChatGroupInfoState--获取群信息结果，code=$code,error=$error,chatGroup=$chatGroup"
        )
        // Only code 200 with a group opens the chat and sets the voice target. Everything else
        // shows the non-member toast.
        if (code == 200 && chatGroup != null) {
            startGroupChatActivity(chatGroup)
            chatUtils.setVoiceMessageState(this@NewHomeActivity, chatGroup.chatGroupId, chatGroup.name)
        } else {
            ToastUtil.showToast("非群成员无法查看")
        }
    }

    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    ) {
        LogManager.errorTagged(TAG, "getAllAddressSuccess========获取所有地址成功======")
        // A null address clears the field and resets its label and bar. A non-null one is stored,
        // and routeDistance then writes its name.
        if (home != null) {
            homeAddress = home
        } else {
            homeAddress = null
            findViewById<TextView>(R.id.tv_home).text = getString(R.string.not_set)
            findViewById<TextView>(R.id.tv_home).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        }

        if (company != null) {
            companyAddress = company
        } else {
            companyAddress = null
            findViewById<TextView>(R.id.tv_gs).text = getString(R.string.not_set)
            findViewById<TextView>(R.id.tv_gs).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        }
        // routeDistance redraws both labels from the fields set just above.
        routeDistance(2)
    }


    /**
     * requestWalkRouteIfNear searches only when its attempt argument equals this value, 0.
     */
    private val maxAttempts: Int = 0

    /**
     * Main-looper handler for the delayed re-checks in playVoiceMessage and the delayed bus post
     * in toggleBluetooth. Property initialisers run when the instance is constructed, so it exists
     * before any of those methods run.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var mStartPoint: LatLonPoint

    private var lastTapTime: Long? = null


    /**
     * 显示家和公司地址
     */
    fun routeDistance(test: Int) {
        // Only refreshes the home and company name labels; the drive-time bars come from
        // onCalculateRouteSuccess.
        if (companyAddress != null) {
            findViewById<TextView>(R.id.tv_gs).text = companyAddress!!.name
            findViewById<TextView>(R.id.tv_gs).setTextColor(getColor(R.color.color_1d1d1d))
        } else {
            findViewById<TextView>(R.id.tv_gs).text = "未设置"
            findViewById<TextView>(R.id.tv_gs).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        }
        if (homeAddress != null) {
            findViewById<TextView>(R.id.tv_home).text = homeAddress!!.name
            findViewById<TextView>(R.id.tv_home).setTextColor(getColor(R.color.color_1d1d1d))
        } else {
            findViewById<TextView>(R.id.tv_home).text = "未设置"
            findViewById<TextView>(R.id.tv_home).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        }

    }

    /**
     * Requests one drive route from start to end with no waypoints and 10 as the strategy value.
     * Success lands in onCalculateRouteSuccess. Nothing is requested once isMarqueeEnabled is set.
     */
    fun getCalculateDriveRoute(startLatLng: NaviLatLng, endLatLng: NaviLatLng) {
        if (isMarqueeEnabled) {
            return
        }

        AMapNavi.getInstance(TMapApplication.getAppContext()).calculateDriveRoute(
            mutableListOf(startLatLng), mutableListOf(endLatLng), null, 10
        )
    }


    /**
     * 上传埋点数据
     */

    fun uploadBuriedPointData() {

        // A logged-in user's saved buried points all go out in one request, and RecordsCallback
        // handles the response.
        if (UserPrefs.isLogin()) {
            if (BuriedPointDao.getBuriedPointList() != null) {

                android.util.Log.i("BuriedPointDao==", "" + BuriedPointDao.getBuriedPointList().size)
                if (BuriedPointDao.getBuriedPointList().size > 0) {

                    var bp = BuriedPointDataBean()
                    bp.buriedPointDtoList = BuriedPointDao.getBuriedPointList()
                    BuriedPointApi.uploadBuriedPoint(bp, ResponseSubscriber(RecordsCallback()))

                }

            }


        }

    }

    override fun addAddressSuccess() {
        TODO("Not yet implemented")
    }

    override fun addAddressFail() {
        TODO("Not yet implemented")
    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {
        TODO("Not yet implemented")
    }

    override fun repeatedAddressFail() {
        TODO("Not yet implemented")
    }


    /**
     * 关闭唤醒词
     */
    @BusUtils.Bus(tag = "close_wakeup_img")
    fun setCloseWakeUpImg() {
        // Bus tag close_wakeup_img shows the static exception image; open_wakeup_img below shows
        // the animated GIF.
        if (findViewById<ImageView>(R.id.newhome_yan_img) != null) {
            Glide.with(this@NewHomeActivity)
                .load(R.drawable.ic_voice_exception)
                .into(findViewById<ImageView>(R.id.newhome_yan_img));

        }

    }

    //唤醒开启时显示动图
    @BusUtils.Bus(tag = "open_wakeup_img")
    fun setOpenWakeUpImg() {
        // Same target view as loadYanImage, so whichever runs last decides the icon.
        if (findViewById<ImageView>(R.id.newhome_yan_img) != null) {
            Glide.with(this@NewHomeActivity).asGif()
                .load(R.drawable.ic_home_yan3)
                .into(findViewById<ImageView>(R.id.newhome_yan_img));

        }
    }

    // 开启蓝牙搜索
    private fun startBleServiceSafely() {
        // Exceptions while starting the service are logged so onResume continues.
        try {
            startBleServiceByType(2)
        } catch (e: Exception) {
            LogManager.errorTagged(TAG,"startBleService------------err="+e)
            e.printStackTrace()
        }
    }

    // 已绑定蓝牙时启动搜索服务，类型不为1时仅在服务未运行时启动
    private fun startBleServiceByType(i: Int) {
        // Nothing starts without a stored MAC. Type 1 always starts BleService with needSearch;
        // other types start it only when VoiceUtils.isServiceRunning reports it stopped.
        val mac = PreferenceStore.getString("bleMac", "")
        if (!TextUtils.isEmpty(mac)) {
            try {
                if (1 == i) {
                    LogManager.errorTagged(TAG,"启动搜索蓝牙")
                    val intent = Intent(TMapApplication.getAppContext(), BleService::class.java)
                    intent.putExtra("needSearch", true)
                    startService(intent)
                } else {
                    val isRunning = VoiceUtils.isServiceRunning(
                        this,
                        BleService::class.java.name
                    )
                    LogManager.errorTagged(TAG,"LifeCycle--startBleService2--isRunning=" + isRunning)
                    if (!isRunning) {
                        LogManager.errorTagged(TAG,"启动搜索蓝牙")
                        val intent = Intent(TMapApplication.getAppContext(), BleService::class.java)
                        intent.putExtra("needSearch", true)
                        startService(intent)
                    }
                }
            } catch (e: Exception) {
                LogManager.errorTagged(TAG,"startBleService2--err=" + e.message)
                e.printStackTrace()
            }
        }
    }


    /**
     * The searching, search-stop and update events all re-evaluate the badge through
     * refreshShareTip.
     */
    @BusUtils.Bus(tag = "searchingBle")
    fun bleSearching() {
        refreshShareTip()
    }


    @BusUtils.Bus(tag = "searchBleStop")
    fun blsSearchStop(type: Int) {
        refreshShareTip()
    }

    fun blsUpdate() {
        refreshShareTip()
    }


    @BusUtils.Bus(tag = "ble_update_a2dp")
    fun bleA2dpUpdateYan() {
        loadYanImage()
    }

    fun agreementDialogDismiss() {
        LogManager.errorTagged(TAG,"agreementDialogDismiss-----")

        // Re-runs the bind check after the agreement dialog closes, which also sets
        // isAppInitFinished.
        checkBindBleDialog()
    }

    /**
     * 扫描后结果
     */
    @BusUtils.Bus(tag = "scan_result")
    fun getScanResult(scanResult: ScanResult) {
        LogManager.errorTagged(TAG,"getScanResult-----scanResult=" + scanResult)

        // Codes -1 and 10 refresh the badge; any other code is only logged.
        if (-1 == scanResult.code)
            refreshShareTip()
        else if (10 == scanResult.code) {
            refreshShareTip()

        }

    }

    fun closeYd() {
        // Only records that the guide was closed; isYdDisplay is not changed.
        this@NewHomeActivity.ydClosed = true
    }

    @BusUtils.Bus(tag = "update_home_address")
    fun updateAddress() {
        // Reloads home and company addresses after another screen edits them, for logged-in users
        // only.
        if (UserPrefs.isLogin()) {
            searchAddNewPresenter.getAllAddresses()
        }
    }

    /**
     * 离蓝牙断开位置不足5公里时搜索步行路线
     */

    private fun requestWalkRouteIfNear(i: Int, travelMode: Int) {

        // The query goes from mStartPoint to mEndPoint, both of which must already be set.
        val walkRouteQuery = RouteSearch.FromAndTo(mStartPoint, mEndPoint)

        // Searches only when i equals maxAttempts and no walk route is locked in.
        if (i == maxAttempts && !cameraLocked) {
            val latlngNow = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)

            val latus = PreferenceStore.getString("ble_disconnected_lat", "")
            val logus = PreferenceStore.getString("ble_disconnected_lng", "")


            val readySave = LatLng(latus.toDouble(), logus.toDouble())
            val temp = AMapUtils.calculateLineDistance(readySave, latlngNow)
            // The decision rests on the formatted text: any 米 value other than 0米 searches, and a
            // 公里 value searches when its number is below 5.0, e.g. 4.2公里 searches and 5.0公里 does
            // not.
            val otherDDD = UnitUtils.formatDistance(temp.toInt().toFloat())



            if (otherDDD.contains("米")) {
                if (otherDDD == "0米") return

                LogManager.errorTagged( "一键寻车","满足小于5公里条件")

                routeSearch!!.calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery(walkRouteQuery, travelMode))
            } else if (otherDDD.contains("公里")) {
                if (otherDDD.replace("公里", "").toDouble() < 5.0) {
                    LogManager.errorTagged( "一键寻车","满足小于5公里条件")
                    routeSearch!!.calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery(walkRouteQuery, travelMode))
                }
            }
        }
    }

    override fun onWalkRouteSearched(
        walkRouteResult: WalkRouteResult?,
        errorCode: Int
    ) {
        // 1000 is the success code that AMap route search returns; any other code is only logged.
        if (errorCode == 1000) {
            if (null != walkRouteResult && walkRouteResult.getPaths() != null && !cameraLocked) {
                if (walkRouteResult.getPaths().size > 0) {

                    LogManager.errorTagged( "一键寻车","onWalkRouteSearched")
                    // Locking here stops further searches and the location-follow camera until
                    // removeMapRoute.
                    cameraLocked = true
                    this.walkRouteResult = walkRouteResult
                    var walkPath = (this.walkRouteResult?.getPaths()?.get(0) ?: return)
                    // getInfoWindow formats lastTapTime as a duration and shows it once this path
                    // has set it.
                    lastTapTime = (this.walkRouteResult?.getPaths()?.get(0)?.getDuration())
                    val startPoint = this.walkRouteResult!!.getStartPos()
                    val endPoint = this.walkRouteResult!!.getTargetPos()

                    // The overlay draws the first path between the result's start and target
                    // positions.
                    walkRouteOverlay = WalkRouteOverlay(
                        this, aMap, walkPath, startPoint,
                        endPoint
                    )
                    // Removing before adding clears any earlier drawing of this overlay, and
                    // zoomToSpan then fits the route on screen.
                    walkRouteOverlay?.removeFromMap()
                    walkRouteOverlay?.addToMap()
                    walkRouteOverlay?.zoomToSpan()
                } else if (walkRouteResult.getPaths() == null) {
                    LogManager.error("没有相应结果1")
                }
            } else {
                LogManager.error("没有相应结果2")
            }

        } else {
            LogManager.errorTagged( "一键寻车路线绘制","errorCode")
        }

    }

    // 点击信息窗口后按蓝牙断开位置规划步行路线
    override fun onInfoWindowClick(p0: Marker?) {
        // Stops any running navigation, then opens WalkRouteCalculateActivity with the stored
        // disconnect coordinates. Without both coordinates nothing opens.
        if (!GlobalState.isClickTimePaused) GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        AMapNavi.getInstance(TMapApplication.getAppContext()).stopNavi()
        val lat = PreferenceStore.getString("ble_disconnected_lat", "")
        val lng = PreferenceStore.getString("ble_disconnected_lng", "")
        val intent = Intent(this, WalkRouteCalculateActivity::class.java)
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            intent.putExtra("lat", lat.toDouble())
            intent.putExtra("lng", lng.toDouble())
            startActivity(intent)
        }
    }

    //地图监听
    override fun getInfoContents(p0: Marker?): View {
        TODO("Not yet implemented")

    }

    //地图
    override fun getInfoWindow(marker: Marker?): View? {
        // The window is built each time it is shown, so the distance uses the position at that
        // moment.
        var view = layoutInflater.inflate(R.layout.item_infowindow, null)
        var tvDistance: TextView = view.findViewById(R.id.tv_distance)
        var tvCostTime: TextView = view.findViewById(R.id.tv_minutes)

        // Straight-line distance in metres from the marker to the current position.
        val distance = AMapUtils.calculateLineDistance(
            marker?.position,
            LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        )

        // Truncated to whole metres before formatting, e.g. 1234.7 becomes 1234.
        tvDistance.text = UnitUtils.formatDistance(distance.toInt().toFloat())
        // Shows the walk time only once onWalkRouteSearched has set lastTapTime.
        lastTapTime?.let { tvCostTime.text = NaviLauncher.formatDuration(it.toInt()) }

        return view
    }


    /**
     * Every GestureDetector callback returns false, so none of them consumes the gesture; they
     * only refresh lastTouchTimeMs.
     */
    override fun onDown(e: MotionEvent): Boolean {
        Log.i(TAG, "onDown==")
        if (!GlobalState.isClickTimePaused) GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        Log.i(TAG, "onShowPress==")
        if (!GlobalState.isClickTimePaused) GlobalState.lastTouchTimeMs = System.currentTimeMillis()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (!GlobalState.isClickTimePaused) GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        return false

    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        Log.i(TAG, "onScroll==")
        if (!GlobalState.isClickTimePaused) GlobalState.lastTouchTimeMs = System.currentTimeMillis()
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        // Unlike the other gesture callbacks, a long press refreshes lastTouchTimeMs even while
        // click timing is paused.
        GlobalState.lastTouchTimeMs = System.currentTimeMillis()

    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (!GlobalState.isClickTimePaused) GlobalState.lastTouchTimeMs = System.currentTimeMillis()

        return false
    }

    /**
     * 蓝牙已开则关闭，未开则打开并在打开后通知搜索
     */
    private fun toggleBluetooth() {
        // Disables Bluetooth when it is on and enables it when it is off.
        var bleEnable = BluetoothAdapter.getDefaultAdapter()
        if (bleEnable.isEnabled) {
            var result = bleEnable.disable()
            Log.e("closeOpenBle==关闭", ""+result)

        } else {
            // enable returns whether switching on has started; only a successful enable schedules
            // notifyDirectSearch 2000 ms later.
            val result = bleEnable.enable()
            Log.e("closeOpenBle==打开", ""+result)

            // 延迟2秒后通知
            if (result) {
                mainHandler.postDelayed({ notifyDirectSearch() }, 2000)
            }
        }
    }

    /**
     * Paging state; page starts at 0 and pageSize at 200.
     */
    private var page: Int = 0
    /**
     * Loads six entry icons from fixed remote addresses and binds the entries to WebActivity with
     * from codes 35 to 39. The points entry instead opens MyGradeRightsActivity with the current
     * level.
     */
    private fun loadHomeEntries() {
        // 美食
        Glide.with(this).load("https://www.store.example/center/profile/upload/2022/04/18/866177bac34edb5c5b62e7b6a5f0f070.jpg")
            .into(findViewById<ImageView>(R.id.iv_haochi))
        // 转转
        Glide.with(this).load("https://www.store.example/wap/static/icon/index_dianpu.png")
            .into(findViewById<ImageView>(R.id.iv_zhuanzhuan))
        // 速购
        Glide.with(this).load("https://www.store.example/wap/static/icon/index_rexiao.png")
            .into(findViewById<ImageView>(R.id.iv_sugou))
        // 洗车
        Glide.with(this).load("https://img95.699pic.com/xsj/15/ww/bg.jpg!/fw/700/watermark/url/L3hzai93YXRlcl9kZXRhaWwyLnBuZw/align/southeast")
            .into(findViewById<ImageView>(R.id.iv_xiche))
        // 砍价
        Glide.with(this).load("https://www.store.example/wap/static/icon/index_kanjia.png")
            .into(findViewById<ImageView>(R.id.iv_yangmao))
        // 积分
        Glide.with(this).load("https://www.store.example/wap/static/icon/index_jifen.png")
            .into(findViewById<ImageView>(R.id.iv_jifen))

        // Each row opens WebActivity with its own from code and a fixed link.
        findViewById<LinearLayout>(R.id.ll_haochi).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 35)
                .putExtra("linkUrl", "https://www.store.example/wap/#/pages/goods/searchList?category_id=575&second=1")
            )
        }

        findViewById<LinearLayout>(R.id.ll_zhuanzhuan).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 36)
                .putExtra("linkUrl", "https://www.store.example/wap/#/pages/store/list")
            )
        }

        findViewById<LinearLayout>(R.id.ll_sugou).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 37)
                .putExtra("linkUrl", "https://www.store.example/wap/#/pages/activity/hotIndex")
            )
        }

        findViewById<LinearLayout>(R.id.ll_xiche).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 38)
                .putExtra("linkUrl", "https://www.dianping.com/search/keyword/79/0_%E6%B4%97%E8%BD%A6")
            )
        }

        // The bargain entry listens on its image view, while the others listen on their row
        // layouts.
        findViewById<ImageView>(R.id.iv_yangmao).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 39)
                .putExtra("linkUrl","https://www.store.example/wap/#/pages/bargain/index?id=1")
            )
        }

        // level is read at tap time, so the value from getUserInfoSuccess is sent once it has
        // arrived.
        findViewById<LinearLayout>(R.id.ll_jifen)
            .setOnClickListener {
                startActivity(
                    Intent(this, MyGradeRightsActivity::class.java)
                        .putExtra("level", level)
                )
            }
    }

    /**
     * Only 0 and 1 are handled; any other value changes neither the global, the preference nor the
     * label.
     */
    private fun applyWechatMode(mode: Int) {
        when (mode) {
            0 -> {
                GlobalState.wxBroadcastModel = 0
                PreferenceStore.putInt("wx_broadcast_model", 0)
                findViewById<TextView>(R.id.tv_wx_qiehuan).text = "文字"
            }
            1 -> {
                GlobalState.wxBroadcastModel = 1
                PreferenceStore.putInt("wx_broadcast_model", 1)
                findViewById<TextView>(R.id.tv_wx_qiehuan).text = "语音"
            }
        }
    }

    /**
     * Public entry for other code to set the send mode through the same path as the toggle.
     */
    fun wechatSwitchType(type: Int) {
        applyWechatMode(type)
    }

    private fun stopServices() {

    }

    /**
     * The empty overrides from here on satisfy the AMapNavi, parallel road, team, chat group,
     * friend, music, map query and address interfaces that the class implements. Those callbacks
     * have no effect on this screen.
     */
    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {

    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {

    }

    override fun hideCross() {

    }

    override fun hideModeCross() {

    }

    override fun hideLaneInfo() {

    }

    fun bleUpdate(bluetoothLeDevice: BluetoothLeDevice) {
    }

    /**
     * Parallel road notifications from the listener added in initMap are received here and
     * ignored.
     */
    override fun notifyParallelRoad(i: Int) {

    }

    override fun notifyParallelRoad(parallelRoadStatus: AMapNaviParallelRoadStatus?) {

    }

    override fun onArriveDestination() {

    }

    /**
     * Team presenter results in the following overrides leave the screen unchanged.
     */
    override fun hideTeamPositionFail(code: Int, msg: String) {

    }

    override fun hideTeamPositionSuccess(code: Int) {

    }

    override fun getTeamJoinPlaceSuccess(teamPlaceInfo: List<TeamPlaceInfo>) {

    }

    override fun getTeamJoinPlaceFail(code: Int, msg: String) {

    }

    override fun getTeamTargetPlaceSuccess(teamPlaceInfo: TeamPlaceInfo) {

    }

    override fun getTeamTargetPlaceFail(code: Int, msg: String) {

    }

    /**
     * Chat group and friend presenter callbacks below leave the screen unchanged.
     */
    override fun getRecommendGroupsState(code: Int, msg: String?, lvt: java.util.ArrayList<PublicChat>?) {

    }

    override fun joinRecommendState(code: Int, msg: String?, lvt: PublicChat?) {

    }

    /**
     * 确认添加好友成功
     * */
    override fun confirmInviteAddFriendState(code: Int, msg: String) {

    }

    override fun getChatGroupFlagState(code: Int, msg: String?, trafficEvent: java.util.ArrayList<TeamPlaceInfo>?) {

    }
    /**
     * 删除好友
     * */
    override fun deleteFriendState(code: Int, msg: String) {

    }

    /**
     * 解散群聊
     * */
    override fun dismissChatGroupState(code: Int, msg: String?) {

    }

    override fun changeChatGroupAdminState(code: Int, msg: String?) {

    }

    /**
     * 改变群聊名称
     * */
    override fun changeChatGroupNameState(code: Int, msg: String?) {

    }

    override fun hideChatGroupLocationState(code: Int, msg: String?) {

    }

    /**
     * 上传群聊头像
     * */
    override fun UpLoadGroupPhotoState(
        code: Int,
        msg: String?,
        lvt: ChatResponseBean?
    ) {

    }

    /**
     * 添加好友信息
     * */
    override fun inviteAddFriendState(code: Int, msg: String, lvt: UserResponseBean) {

    }
    /**
     * 添加多个好友信息
     * */
    override fun inviteAddFriendsState(
        code: Int,
        msg: String,
        lvt: UserResponseBean
    ) {

    }

    /**
     * 获取群聊二维码码
     * */
    override fun getChatGroupQRCode(code: Int, msg: String?, coordin: RQCode?) {

    }

    override fun createGroupMessageState(
        code: Int,
        msg: String?,
        lvt: ChatResponseBean?
    ) {
    }

    override fun getChatGroupAnnouncement(
        code: Int,
        msg: String?,
        lvt: Announcement?
    ) {
    }

    override fun getChatGroupHistoryDataForQueryState(
        code: Int,
        msg: String?,
        lvt: ChatResponseBean?
    ) {
    }

    /**
     * 获取好友信息信息
     * */
    override fun getFriendsInfoDataForQueryState(
        code: Int,
        msg: String,
        lvt: UserResponseBean
    ) {

    }

    /**
     * 获取好友邀请历史数据
     * */
    override fun getFriendsInvitesHistorylistState(
        code: Int,
        msg: String,
        lvt: MutableList<FriendInvites>
    ) {

    }

    override fun getFriendsDataForQueryState(
        code: Int,
        msg: String,
        lvt: FriendResponseBean
    ) {

    }

    /**
     * 加入群聊二维码
     * */
    override fun joinQrCode(code: Int, msg: String?, lvt: QrCodeJoinResponseBean?) {

    }

    /**
     * 根据用户电话搜索用户信息
     * */
    override fun getfriendByPhoneOrTmapIdState(
        code: Int,
        msg: String,
        lvt: MutableList<UserInfo>
    ) {

    }

    /**
     * 获取邀请信息
     * */
    override fun getInviteInfoState(code: Int, msg: String, lvt: SomeInviteInfo) {

    }

    override fun getRecommendFriendState(
        code: Int,
        msg: String,
        lvt: MutableList<RecommendFriendBean>
    ) {

    }

    /**
     * Music callbacks below are not part of the home player flow handled above.
     */
    override fun getWyyTrackDetailSuccess(list: List<Track>, index:Int , position:Int , extensionBean: ExtensionBean) {

    }

    override fun getAlbumByUidSuccess(trackList: SubscribeAlbumList) {

    }

    override fun getOssTokenSuccess(userResponseBean: UserResponseBean) {

    }
    override fun getOssTokenFail(code: Int) {

    }

    override fun cancelJoinPlaceSuccess(code: Int) {

    }

    override fun cancelJoinPlaceFail(code: Int, msg: String) {

    }

    override fun getUserInfoFail(code: Int) {

    }

    override fun getTypeShopSuccess(list: List<ShopTypeInfoBean>) {

    }

    override fun getTypeShopFail(code: Int) {

    }

    override fun getShopDetailSuccess(shopDetailBean: ShopDetailBean) {

    }

    override fun getShopDetailFail(code: Int) {

    }

    override fun getRightsAllSuccess(list: MutableList<BusRightsBean>) {

    }

    override fun getRightsAllFail(code: Int) {

    }

    override fun getMemberCardDetailSuccess(shopMemberBean: ShopMemberDetailBean) {

    }

    override fun getSearchHisSuccess(list: MutableList<SearchHis>) {

    }

    override fun getSearchHisFail(msg: String) {

    }

    override fun getHomeDataSuccess(newHomeBean: NewHomeBean) {

    }

    override fun getPopAdvFail(code: Int) {

    }

    override fun getPopAdvSuccess(advResponseBean: AdvResponseBean) {

    }

    override fun getMemberCardDetailFail(code: Int) {

    }

    override fun getHomeDataFail(code: Int) {

    }

    override fun getHomeRecommendSuccess(shopMemberBean: ShopMemberBean) {

    }
    override fun getHomeRecommendFail(code: Int) {

    }

    override fun getCarH5Success(hasWeb: Boolean) {

    }

    override fun getIconSuccess(linkUrl: String, imgUrl: String) {

    }

    override fun getIconFail(code: Int) {

    }


    override fun getNearbyMerchantsSuccess(shop: List<NearbyMerchantsBean>) {

    }
    override fun getNearbyMerchantsFail(msg: String) {

    }

    override fun getRecommendAlumFail(code: Int) {

    }

    override fun getRecommendFail(code: Int) {

    }


    override fun getProgramSuccess(programList: ProgramList) {

    }


    /**
     * A failed batch with an ob value is ignored, unlike getBatchTracksFail without one.
     */
    override fun getBatchTracksFail(ob: Any) {

    }


    override fun getProvincesSuccess(provinces: Province) {

    }

    override fun getProvincesFail() {

    }

    override fun getRadiosSuccess(radios: RadioList) {

    }

    override fun getSchedulesSuccess(scheduleList: ScheduleList) {

    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {

    }

    override fun getColAddSuccess(type: Int, aList: MutableList<AddressBeanNew>) {

    }


    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {

    }

    override fun clearSearchHisSuccess() {

    }

    override fun getApprovedFail(msg: String) {

    }


    override fun inviteTeamFail(code: Int, msg: String) {

    }

    override fun inviteTeamSuccess(code: Int, teamGroup: TeamGroup) {

    }

    override fun joinTeamFail(code: Int, msg: String) {

    }

    override fun joinTeamSuccess(teamGroup: TeamGroup) {

    }


    override fun createTeamFail(code: Int, msg: String) {

    }

    override fun createTeamSuccess(teamGroup: TeamGroup) {

    }

    override fun getTeamInfoFail(code: Int, msg: String) {

    }

    override fun getTeamInfoSuccess(teamGroup: TeamGroup) {

    }

    override fun dismissTeamFail(code: Int, msg: String) {

    }

    override fun dismissTeamSuccess(code: Int) {

    }

    override fun changeTeamNameFail(code: Int, msg: String) {

    }

    override fun changeTeamNameSuccess(code: Int) {

    }


    override fun createOrderFail(msg: String) {

    }

    override fun createOrderSuccess(orderPayInfoBean: OrderPayInfoBean) {

    }

    override fun findActivityInfoFail(code: Int) {

    }

    override fun findActivityInfoSuccess(findActivityInfoBean: FindActivityInfoBean) {

    }

    /**
     * 播放停止回调
     */
    @BusUtils.Bus(tag = "music_stop")
    fun musicStop() {

    }

    /**
     * Holds the raw x of ACTION_DOWN in the tip drag, used on release to measure the total travel.
     */
    private var mapMode = 0

    /**
     * Used only to reset lastRawX to 0 at the end of a tip gesture.
     */
    private var touchDownY = 0f

    /**
     * While true, ACTION_DOWN does not set enableClick; every gesture end resets it to false.
     */
    private var locShareTipBusy = false

    /**
     * The remaining single-line overrides complete the navigation, route search, map, chat and
     * team interfaces; none of them changes the screen.
     */
    override fun onArrivedWayPoint(wayId: Int) {}

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}

    override fun onCalculateRouteFailure(errorCode: Int) {}

    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {}

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {}

    override fun onCameraChange(cameraPostion: CameraPosition) {}

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {}

    override fun onEndEmulatorNavi() {}

    override fun onGetChatDataSuccess(list: List<YTMessage>?) {}

    override fun onGetNavigationText(type: Int, text: String?) {}

    override fun onGpsOpenStatus(enabled: Boolean) {}

    override fun onGpsSignalWeak(isWeak: Boolean) {}

    override fun onInitNaviFailure() {}

    override fun onInitNaviSuccess() {}

    override fun onLocationChange(location: AMapNaviLocation?) {}

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {}

    override fun onNaviRouteNotify(notifyData: AMapNaviRouteNotifyData?) {}

    override fun onPlayRing(type: Int) {}

    override fun onPlayStatus(code: Int) {}

    override fun onReCalculateRouteForTrafficJam() {}

    override fun onReCalculateRouteForYaw() {}

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}

    override fun onServiceAreaUpdate(serviceAreaInfos: Array<AMapServiceAreaInfo>?) {}

    override fun onStartNavi(type: Int) {}

    override fun onTouch(event: MotionEvent) {}

    override fun onTrafficStatusUpdate() {}

    override fun onUpdateAimlessModeElecCameraInfo(facilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {}

    override fun onUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {}

    override fun poiSearchNearByFail(code: Int) {}

    override fun poiSearchNearBySuccess(result: PoiResult) {}

    override fun poiSearchSuccess(poiResult: PoiResult) {}

    override fun quitIMState(code: Int, error: String?) {}

    override fun quiteTeamFail(code: Int, msg: String) {}

    override fun quiteTeamSuccess(code: Int) {}

    override fun reGeoCodeFail(code: Int) {}

    override fun reGeoCodeSuccess(result: RegeocodeResult) {}

    fun reflashMsg(messages: List<EMMessage>?) {}

    fun refreshChatMessageList(result: String) {}

    fun refreshMessageList(result: String) {}

    fun refreshTeamState() {}

    override fun remarkNameFriendState(code: Int, error: String) {}

    override fun removeChatGroupFlagState(code: Int, error: String?) {}

    override fun removeChatGroupState(code: Int, error: String?) {}

    override fun removeGroupMembers(code: Int, error: String?) {}

    override fun removeTeamMemberFail(code: Int, msg: String) {}

    override fun removeTeamMemberSuccess(code: Int) {}

    override fun removeTeamMembersFail(code: Int, msg: String) {}

    override fun removeTeamMembersSuccess(code: Int) {}

    override fun searchPhoneBookFriendState(code: Int, error: String, friendStatusList: MutableList<FriendStatus>) {}

    override fun setChatAnnouncementState(code: Int, error: String?) {}

    override fun setChatGroupAnnouncementState(code: Int, error: String?) {}

    override fun setChatGroupFlagState(code: Int, error: String?) {}

    override fun setChatGroupLocation(code: Int, error: String?) {}

    override fun setGroupAvatarSuccessTip(code: Int, error: String?) {}

    override fun setGroupIntroduction(code: Int, error: String?) {}

    override fun setGroupNickName(code: Int, error: String?) {}

    override fun setJoinPlaceFail(code: Int, msg: String) {}

    override fun setJoinPlaceSuccess(code: Int) {}

    override fun setMessageGroupInviteState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {}

    override fun setTargetPlaceFail(code: Int, msg: String) {}

    override fun setTargetPlaceSuccess(code: Int) {}

    override fun showChatGroupLocationState(code: Int, error: String?) {}

    override fun showCross(cross: AMapNaviCross?) {}

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}

    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {}

    override fun showModeCross(modelCross: AMapModelCross?) {}

    override fun trafficRestrictionFail(code: Int) {}

    override fun trafficRestrictionSuccess(trafficRestrictionBean: TrafficRestrictionBean) {}

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {}

    override fun updateCameraInfo(cameraInfos: Array<AMapNaviCameraInfo>?) {}

    override fun updateIntervalCameraInfo(startCameraInfo: AMapNaviCameraInfo?, endCameraInfo: AMapNaviCameraInfo?, status: Int) {}

    /**
     * Inner class, so it reads and writes the activity's drag fields and views directly.
     */
    inner class LocShareTipTouchListener : View.OnTouchListener {
        /**
         * Drags the tip sideways and decides on release: more than dragThreshold (100 px) from the
         * down point dismisses it, under 5 px opens the message, and anything in between snaps the
         * tip back. It returns true for every event, so the views' own click listeners do not
         * fire.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()
            LogManager.errorTagged(TAG, "locShareTipTouchListener onTouch --x,y == " + x + " , " + y + "     " + event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {

                    // Stops rv_home_out from intercepting the drag until up or cancel gives
                    // control back.
                    findViewById<RelativeLayout>(R.id.rv_home_out).requestDisallowInterceptTouchEvent(true)
                    if (!locShareTipBusy) {
                        enableClick = true
                        LogManager.errorTagged(TAG, "locShareTipTouchListener enableClick== true")
                    }
                    LogManager.errorTagged(TAG, "locShareTipTouchListener onTouch --x,y == 0000")
                    // mapMode keeps the down x for the release test, while lastRawX tracks the
                    // reference point for move offsets.
                    mapMode = event.rawX.toInt()
                    lastRawX = event.rawX
                }
                MotionEvent.ACTION_MOVE -> {
                    //如果左右滑动距离大于10，
                    val xOffset = (x - lastRawX).toInt()
                    // Bounds for the new layout are picked per bitmapShowStyle before deciding
                    // whether to apply them.
                    val left: Int
                    val top: Int
                    val right: Int
                    val bottom: Int
                    if (TalkieLocationManager.bitmapShowStyle == 0) {
                        top = findViewById<RelativeLayout>(R.id.loc_share_tip_rel).top
                        // With bitmapShowStyle 0 the tip spans exactly pointScreen.x in width, and
                        // its left edge sits at xOffset.
                        right = pointScreen.x + xOffset
                        bottom = findViewById<RelativeLayout>(R.id.loc_share_tip_rel).bottom
                        left = xOffset
                    } else  if (TalkieLocationManager.bitmapShowStyle == 1) {
                        // With bitmapShowStyle 1 the current bounds are shifted by xOffset, and the
                        // width is kept.
                        left = findViewById<View>(R.id.lin_home_msg_img).left + xOffset
                        top = findViewById<View>(R.id.lin_home_msg_img).top
                        right = findViewById<View>(R.id.lin_home_msg_img).right + xOffset
                        bottom = findViewById<View>(R.id.lin_home_msg_img).bottom
                    } else {
                        // Any other bitmapShowStyle value gives zero bounds, which are only logged.
                        // Neither layout branch below runs for it.
                        left = 0
                        top = 0
                        right = 0
                        bottom = 0
                    }
                    Log.i(
                        TAG,
                        "locShareTipTouchListener position == view   " + left + ", " + top + ", " + right + ", " + bottom
                    )
                    // While a move stays within 10 px, lastRawX follows the finger below. A move
                    // beyond 10 px is applied without updating lastRawX, so later moves are
                    // measured from that anchor; e.g. an anchor of 108 with the finger at 150
                    // gives xOffset 42.
                    if (Math.abs(xOffset) > 10) {
                        if (TalkieLocationManager.bitmapShowStyle == 0) {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).layout(
                                left,
                                top,
                                right,
                                bottom
                            )
                        }else if (TalkieLocationManager.bitmapShowStyle == 1) {
                            if (findViewById<View>(R.id.lin_home_msg_img)!=null){
                                findViewById<View>(R.id.lin_home_msg_img).layout(
                                    left,
                                    top,
                                    right,
                                    bottom
                                )
                            }
                        }
                        // Once the tip has moved, the gesture no longer counts as a possible
                        // click.
                        enableClick = false
                        return true
                    }
                    // Small moves re-anchor here, so slow drags under 10 px per event do not move
                    // the tip.
                    lastRawX = event.rawX
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Gives touch interception back to the parent at the end of the gesture.
                    findViewById<RelativeLayout>(R.id.rv_home_out).requestDisallowInterceptTouchEvent(false)

                    Log.i(TAG, "locShareTipTouchListener x - orignX======  " + (x - mapMode))
                    // Travel is measured from the down point, e.g. down at 200: up at 320 is 120
                    // and dismisses, up at 203 opens the message, and up at 250 snaps back.
                    if (Math.abs(x - mapMode) > dragThreshold) {
                        stopCountdown()
                        if (TalkieLocationManager.bitmapShowStyle == 0){
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
                        }else if (TalkieLocationManager.bitmapShowStyle == 1){
                            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
                            // Hiding the message image also puts bitmapShowStyle back to 0, so
                            // later gestures take the tip branch.
                            TalkieLocationManager.bitmapShowStyle = 0
                        }
                    }else if (Math.abs(x - mapMode) < 5){
                        // A tap opens the chat through openMessage, which also hides the tip and
                        // stops the countdown.
                        openMessage()
                    } else {
                        if (TalkieLocationManager.bitmapShowStyle == 0){
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).layout(
                                0,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).top,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).width,
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).bottom
                            )
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.VISIBLE
                        }else if (TalkieLocationManager.bitmapShowStyle == 1){
                            // Puts the message image back against the right screen edge, inset by
                            // the value ConvertUtils.dp2px(10f) returns.
                            findViewById<View>(R.id.lin_home_msg_img).layout(
                                pointScreen.x - findViewById<View>(R.id.lin_home_msg_img).width - ConvertUtils.dp2px(10f),
                                findViewById<View>(R.id.lin_home_msg_img).top,
                                pointScreen.x - ConvertUtils.dp2px(10f),
                                findViewById<View>(R.id.lin_home_msg_img).bottom
                            )
                            findViewById<View>(R.id.lin_home_msg_img).visibility = View.VISIBLE
                        }

                    }
                    // Resets lastRawX to 0 by way of touchDownY, and clears locShareTipBusy for
                    // the next gesture.
                    touchDownY = 0.0f
                    lastRawX = touchDownY
                    locShareTipBusy = false
                }
                else -> {
                }
            }
            // Consuming every event keeps the whole gesture on this listener, including the up
            // event that triggers the decisions above.
            return true
        }
    }
}
