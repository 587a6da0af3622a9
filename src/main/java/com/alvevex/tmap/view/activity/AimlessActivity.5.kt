package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.NaviLatLng
import com.bumptech.glide.Glide
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.R
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.LoadingDialog
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.view.dialog.SearchColDialog
import com.alvevex.tmap.voice.WakeUpManager
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The map, navigation, aimless-mode and several presenter-view callbacks all arrive on this
 * activity, so it must stay registered as a listener until onDestroy.
 */
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, LocationSource,
    AMapNaviListener,
    AimlessModeListener, ParallelRoadListener, com.amap.api.services.poisearch.c.a_2, IAdvView, IChatGroupView,
    IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {
    private val logTag = AimlessActivity::class.java.name
    private lateinit var handler: Handler
    private var isResumed = false
    private var isMapReady = false
    var isAimless = false
    private var marker: Marker? = null
    private var aMap: AMap? = null
    private var cruising = false
    private var markers: MutableList<Marker> = ArrayList()
    private var searchHistory: MutableList<SearchHis> = ArrayList()
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private var homeAddress: AddressBeanNew? = null
    private lateinit var aMapNavi: AMapNavi
    private lateinit var startNaviLatLng: NaviLatLng
    private lateinit var endNaviLatLng: NaviLatLng
    private var customView: LoadingDialog? = null
    private var advPresenter: IAdvPresenter? = null
    private var voicePlayer: EaseChatRowVoicePlayer? = null
    private var ptpListView: VoiceAssistantPTPListView? = null
    private var ptpView: VoiceAssistantPtpView? = null
    private var shareView: VoiceAssistantShareView? = null
    private var recommendAddressView: VoiceAssistantRecommendAddressView? = null
    private var searchAddDialog: SearchAddDialog? = null
    private var homeColDialog: SearchColDialog? = null
    private fun refreshYanImage() {
        if (!VoiceUtils.isConnected(this)) {
            if (findViewById<View?>(R.id.img_aimless_yan) != null) {
                Glide.with(this).load(R.drawable.ic_voice_exception).into((findViewById<View>(R.id.img_aimless_yan) as ImageView))
            }
        } else {
            // Checks run in a fixed order: no voice connection, then talkie send or receive, then
            // voice busy. The first match shows the exception icon, so only an idle, connected
            // state can reach the GIF.
            if (TalkieLocationManager.isTalkieSending || TalkieLocationManager.isTalkieReceiving) {
                if (findViewById<View?>(R.id.img_aimless_yan) != null) {
                    Glide.with(this).load(R.drawable.ic_voice_exception).into((findViewById<View?>(R.id.img_aimless_yan) as ImageView?)!!)
                }
            } else {
                if (!GlobalState.isVoiceBusy) {
                    if (findViewById<View?>(R.id.img_aimless_yan) != null) {
                        // && binds tighter than ||, so this reads "state 2, or (state 1 and
                        // network up)". State 2 always gets the exception icon; state 1 gets it
                        // only while the network is available, and the animated GIF otherwise.
                        if (GlobalState.voiceState == 2 || GlobalState.voiceState == 1 && GlobalState.isNetworkAvailable) {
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
    fun dealWechatReplay() {
        LogManager.info(logTag, "dealWechatReplay------isFrount=" +TMapApplication.isFrount+",IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop+",NOBODY_COUNT="+GlobalState.nobodyCount+
        ",IS_WECHAT_STATUS=" +GlobalState.isWechatStatus+",IS_INTERRUPT_PLAYING_TO_PAUSE="+GlobalState.isInterruptPlayingToPause)
        // Nothing runs in the background, not even clearing isWechatReplayPending, so a pending
        // reply stays flagged until the app is in front again.
        if (!TMapApplication.isFrount) return
        LogManager.errorTagged(logTag, GlobalState.isWechatReplayPending.toString())
        GlobalState.isWechatReplayPending = false
        // Once nobodyCount is positive the top flag is forced on. The dialog branch below
        // therefore runs whenever nobodyCount > 0, and the music branch only when it is 0 or less.
        if (!GlobalState.isWechatStatusTop && GlobalState.nobodyCount > 0) {
            GlobalState.isWechatStatusTop = true
        }
        if (GlobalState.nobodyCount > 0 && GlobalState.isWechatStatusTop) {
            LogManager.info(logTag,"dealWechatReplay------状态值没有找到联系人"+GlobalState.isWechatStatusTop)
            val intent = Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop::class.java)
            // The "count" extra is sent only when the count is exactly 2; for any other count the
            // dialog gets no extra.
            if (GlobalState.nobodyCount == 2) {
                intent.putExtra("count", GlobalState.nobodyCount)
            }
            // The launch goes through the application context, not an activity, so Android
            // requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            TMapApplication.getAppContext().startActivity(intent)
        } else {
            if (!GlobalState.isWechatStatus && !GlobalState.isWechatStatusTop && GlobalState.isInterruptPlayingToPause) {
                BusUtils.post("try_to_play_music")
            }
        }
    }
    private fun dealResume() {
        // Registration here is paired with the unregister in onPause, so bus events reach this
        // screen only while it is in the foreground.
        BusUtils.register(this)
        LogManager.errorTagged(logTag,"LifeCycle:AimlessActivity========dealResume======")
        ViewLifecycleManager.getInstance().dispatchResume(this)
        VoiceUtils.refreshOnResume()
        if (UserPrefs.isLogin()) {
            searchAddNewPresenter.getAllAddresses()
        }
        // Failures while placing the marker, including an unset location, are ignored so that the
        // rest of resume still runs.
        try {
            addLocationMarker(LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude))
        } catch (e: Exception) {
        }
        // The stored preference decides the mode on every resume. Any running navigation is
        // stopped before aimless mode starts, and the flag is written back unchanged.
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
        // Sends message 1 to the handler after 1200 ms.
        handler.sendEmptyMessageDelayed(1, 1200)
        // While calls are muted, wake-up listening and the recommended-address reception start
        // 1000 ms later instead of immediately.
        if (!GlobalState.isCallMuted) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
            if (TMapApplication.recommendAddressBean != null) {
                if (recommendAddressView != null) {
                    recommendAddressView!!.recommendAddressReception()
                }
            }
        } else {
            handler.postDelayed({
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
     * The map is resumed again when returning from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        val mapView = findViewById<View>(R.id.mapView_aimless) as MapView
        mapView.onResume()
        LogManager.errorTagged(logTag,"LifeCycle:AimlessActivity========onRestart======")
    }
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
    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(logTag,"LifeCycle:AimlessActivity========onDestroy======")
        val mapView = findViewById<View>(R.id.mapView_aimless) as MapView
        mapView.onDestroy()
        // Other code can read this flag to see that this screen is gone.
        GlobalState.isAimlessDestroyed = true
        BusUtils.unregister(this)
        ViewLifecycleManager.getInstance().dispatchDestroy(this)
        ViewLifecycleManager.getInstance().unregister(javaClass.simpleName)
        // This stops navigation on the instance fetched from getInstance, then detaches this
        // activity's listeners from the aMapNavi field.
        AMapNavi.getInstance(TMapApplication.getAppContext()).stopNavi()
        if (customView != null) {
            customView = null
        }
        aMapNavi!!.removeAMapNaviListener(this)
        aMapNavi!!.removeAimlessModeListener(this)
    }
    /**
     * Any open instance is dismissed first, so at most one dialog exists. A logged-out user is
     * sent to login and no dialog is created.
     */
    private fun showHomeColDialog() {
        dismissHomeColDialog()
        if (!UserPrefs.isLogin()) {
            VoiceUtils.goLogin(this)
            return
        }
        homeColDialog = SearchColDialog(this, R.style.dialog_style_map_2)
        homeColDialog!!.setOnDismissListener { dialog -> handleDialog(dialog) }
        val window = homeColDialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        homeColDialog!!.show()
        homeColDialog!!.setCanceledOnTouchOutside(true)
    }
    /**
     * The reference is cleared even if no dialog was open, so a later show always builds a fresh
     * one.
     */
    private fun dismissHomeColDialog() {
        if (homeColDialog != null) {
            homeColDialog!!.dismiss()
        }
        homeColDialog = null
    }
    /**
     * Dismissing first keeps only one search dialog alive. This activity is passed in as its
     * listener.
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
    private fun navigateToRoute(bnush: RouteBean, navType: Int) {
        // Repeat calls within 2000 ms, or any call while a navigation is already running, are
        // dropped before any coordinates are read.
        if (VoiceUtils.isFastClick(2000)) return
        if (GlobalState.isInNavigation) return
        try {
            // last() throws on an empty list, which the catch below absorbs, so an empty route
            // does nothing. The final entry is always the destination.
            val poiInfo = bnush.searchAddNewBeanList.last()
            val poiEnd = Poi(poiInfo.title, com.amap.api.maps.model.LatLng(poiInfo.lat, poiInfo.lng), "")
            val lat = TalkieLocationManager.latitude
            val lng = TalkieLocationManager.longitude
            // Start coordinates are replaced only when both latitude and longitude are above zero;
            // otherwise the previous startNaviLatLng is reused. If it was never assigned, reading
            // it throws, the catch below absorbs that, and no navigation starts.
            if (lat > 0 && lng > 0) {
                startNaviLatLng = NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
            }
            endNaviLatLng = NaviLatLng(poiInfo.lat, poiInfo.lng)
            val start = startNaviLatLng
            GlobalState.navDestinationName = poiInfo.title
            NaviLauncher.startNavigation(poiInfo.title,start,endNaviLatLng,null,poiEnd,this,navType,"")
        } catch (e: Exception) {
        }
    }
    fun navigationHome() {
        EventReporter.reportEvent("HP_DaoHang")
        val rxPermissions = RxPermissions(this)
        rxPermissions.d(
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
                    // The route has two stops: the current location first, with type 0, and the
                    // saved home address last, with type 2. navigateToRoute treats the last entry
                    // as the destination.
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
                        // Without a saved home address, dialogs are closed and a tip is requested
                        // instead of navigating.
                        BusUtils.post("closeAllDialog", "inputView")
                        BusUtils.post("enquire_tips", 4)
                    }
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }
}
