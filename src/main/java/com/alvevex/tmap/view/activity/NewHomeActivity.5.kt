package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.ShareContentBean
import com.alvevex.tmap.location.MapLocator
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.interests.CarWastListActivity
import com.alvevex.tmap.view.activity.interests.ChargeListActivity
import com.alvevex.tmap.view.activity.interests.GasStationListActivity
import com.alvevex.tmap.view.activity.recorder.RecorderManageActivity
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.activity.shop.ShopListActivity
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.ImeiInputDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.view.dialog.SelectDialog
import com.alvevex.tmap.voice.tip.TtsManager
import java.io.Serializable

/**
 * Host screen that registers itself as the listener for the map, navigation, route search,
 * presenter views, music and player callbacks and the photo source dialog.
 */
class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener,
    IMapQueryView,
    IAdvView,
    IUserView,
    AMapNaviListener,
    com.amap.api.navi.AimlessModeListener,
    AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
    RouteSearch.b,
    AMap.OnCameraChangeListener, AMap.InfoWindowAdapter,
    AMap.OnInfoWindowClickListener, ParallelRoadListener,
    InitChatDataListener, com.alvevex.tmap.Interface.ITeamView,
        SearchAddNewView, IFriendView, IChatGroupView,
        MusicCallback, PlayerCallback,
        PhotoSourceDialog.PhotoSourceListener{

    private val TAG: String = NewHomeActivity::class.java.getName()
    private lateinit var advPresenter: IAdvPresenter

    private var musicPresenter: MusicPresenter? = null
    private var userPresenter: IUserPresenter? = null

    private val cacheKey: String = "banners_list"

    private val cacheDir: String = AppCntent.TMAP_SAVE_PATH


    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null

    private val actionText = "享受便利生活"
    private var marqueeIndex = 0

    private var retryCount = 0

    private var marqueeContents: List<MarqueeContent>? = null
    private  var recommendMusic: RecommendMusic? = null
    private var dialog: BatteryLowDialog? = null
    private var bleDialog: ImeiInputDialog? = null

    /**
     * Set when a car wash tap starts city locating, so repeated taps while the city is unknown do
     * not start locating again.
     */
    private var cityLocating = false  //选定城市中

    // 地图
    //地图定位图标
    private var locationMarker: Marker? = null
    private var hasLocated=false
    private var bleConnectedStateCode = 0
    private var recommendedContents: List<RecommendedContentBean>? =null

    private var currentLatLng2: LatLng? =null
    private lateinit var mapPresenter:IMap
    private var bannerList: List<Banner>? = null

    private var searchAddNewPresenter: ISearchAddNew? = null

    private var lastActionTime = 0L

    private var searchHistory: java.util.ArrayList<String>? =null
    /**
     * Share result callbacks; only the success, failure and cancel outcomes show a toast, and the
     * start callback does nothing.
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

    /**
     * Login is checked before permissions, so a logged-out user is sent to phone login without
     * being asked for location access.
     */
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
            // With no saved company address, the address search screen opens in "Company" mode
            // instead of the dialog.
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
        // lastClickTime is refreshed only while clickTimeLocked is false; when locked, the earlier
        // timestamp is kept.
        if (!GlobalState.clickTimeLocked) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        activity.navigationCompany()
    }

    private fun onBleBindClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.clickTimeLocked) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        activity.gotoBleBind()
    }

    private fun onBleBindTapClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.clickTimeLocked) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        activity.gotoBleBind()
    }

    private fun onRouteStartClick(activity: NewHomeActivity, view: View) {
        if (!GlobalState.clickTimeLocked) {
            GlobalState.lastClickTime = System.currentTimeMillis()
        }
        // The event is reported before the permission request, so it is counted even when access
        // is then denied.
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
            // Route list for the POI screen: index 0 is the current location as the start, index 1
            // an empty destination at 0.0, 0.0 for the user to fill in.
            val routes = ArrayList<SearchAddNewBean>().apply {
                add(SearchAddNewBean("我的位置", "我的位置",
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude,
                    "", 0, false, "输入起点", true, false))
                add(SearchAddNewBean("输入终点", "输入终点",
                    0.0, 0.0, "", 2, true, "输入终点", false, false))
            }
            val intent = Intent(activity, PoiActivity::class.java)
            // The cast selects the Serializable overload of putExtra, so the receiver must read
            // this extra as Serializable.
            intent.putExtra("routeBeans", RouteBean(routes, "") as Serializable)
            intent.putExtra("search", "no")
            activity.startActivity(intent)
        }
    }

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
        if (!GlobalState.clickTimeLocked) {
            GlobalState.lastClickTime = System.currentTimeMillis()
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

    /**
     * Home counterpart of onCompanyPermissionResult; a missing home address opens the address
     * search in "Home" mode.
     */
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

    private fun onMoreMenuClick(activity: NewHomeActivity, view: View) {
        // Does nothing while voice is busy, so the dialog cannot open over an active voice
        // session.
        if (VoiceUtils.isVoiceBusy()) return

        val selectDialog = SelectDialog(activity, R.style.dialog_style_map_1, object : SelectDialog.DialogClickListener {
            override fun onActivate() {
                activity.startActivity(
                    Intent(activity, WebActivity::class.java)
                        .putExtra("from", 34)
                        .putExtra("linkUrl", AppConfig.simCardSearchUrl)
                )
            }

            override fun onJlySee() {
                activity.bleDialog = ImeiInputDialog(activity, R.style.styleTipDialog,
                    ImeiSelectListener(activity))
                activity.bleDialog!!.show()
            }

            // The IMEI is appended to the live URL exactly as entered, with no encoding.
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
        // Gravity is set before show so the dialog appears at the bottom from its first frame.
        selectDialog.window!!.setGravity(Gravity.BOTTOM)
        selectDialog.show()
        selectDialog.setCanceledOnTouchOutside(true)
    }

    private fun onMusicToggleClick(activity: NewHomeActivity, view: View) {
        // GlobalState.isWxMuted is the single source for this toggle; the command sent and the
        // icon shown always follow the new value.
        if (!GlobalState.isWxMuted) {
            GlobalState.isWxMuted = true
            MusicManager.getInstance(TMapApplication.getAppContext()).SendCommand(4, 0)
            activity.findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_jingyin)
        } else {
            GlobalState.isWxMuted = false
            MusicManager.getInstance(TMapApplication.getAppContext()).SendCommand(6, 0)
            activity.findViewById<ImageView>(R.id.iv_wx_state).setImageResource(R.drawable.ic_bofang)
        }
    }

    private fun onVoiceModeToggleClick(activity: NewHomeActivity, view: View) {
        // A missing preference reads as 1, so the first tap on a fresh install switches to mode 0
        // and announces text sending.
        if (PreferenceStore.getInt2("wx_broadcast_model", 1) == 0) {
            activity.applyWechatMode(1)
            TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("切换成语音发送", "切换语音", true)
        } else {
            activity.applyWechatMode(0)
            TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("切换成文字发送", "切换文字", true)
        }
    }

    private fun onGasStationClick(activity: NewHomeActivity, view: View) {
        activity.startActivity(Intent(activity, GasStationListActivity::class.java))
    }

    private fun onChargeClick(activity: NewHomeActivity, view: View) {
        // Both coordinates must exceed 1.0; a value at or below 1.0 in either one, including the
        // 0.0 left when there is no fix, is treated as no location.
        if (TalkieLocationManager.latitude > 1.0 && TalkieLocationManager.longitude > 1.0) {
            activity.startActivity(Intent(activity, ChargeListActivity::class.java))
        } else {
            ToastUtil.showToast("未获取到定位信息")
        }
    }

    private fun onCarWashClick(activity: NewHomeActivity, view: View) {
        // The car wash list opens only once groupIdOne is non-empty; until then each tap shows the
        // locating toast.
        if (!TextUtils.isEmpty(TalkieLocationManager.groupIdOne)) {
            activity.startActivity(Intent(activity, CarWastListActivity::class.java))
        } else {
            if (!activity.cityLocating) {
                activity.cityLocating = true
                // Locating is started once per cityLocating flag; later taps only repeat the
                // toast.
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
        val curVolume = TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // AudioManager.isStreamMute needs API 23 or later.
        val curVolume1 = curVolume.isStreamMute(AudioManager.STREAM_MUSIC)
        Log.i(TAG,"curVolume===$curVolume1")
        return curVolume1
    }

    fun share(shareContentBean: ShareContentBean, shareMedia: SHARE_MEDIA) {
        val web = UMWeb(shareContentBean?.url)
        val image = UMImage(this, shareContentBean?.imgUrl)
        // Appending an empty string turns a null title into the text "null" instead of passing
        // null; the same holds for the description.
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
        // Logging and the event report happen before the busy check, so they are recorded even
        // when the screen does not open.
        LogManager.errorTagged(TAG,"gotoBLEBind-----YTUserInfo.isLogin()=" + UserPrefs.isLogin())
        EventReporter.reportEvent("HP_WoDe_AlveVexFangKong")
        // Returns without opening the remote search screen while voice is busy.
        if (VoiceUtils.isVoiceBusy()) {
            return
        }
        val it = Intent(this, SearchRemoteActivity::class.java)
        startActivity(it)
    }


}
