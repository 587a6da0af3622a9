package com.alvevex.tmap.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.route.RouteSearch
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.custom.MapContainer
import com.alvevex.tmap.view.dialog.AddressChangeDialog
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.view.dialog.TipDialog3
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NewHomeActivity : AppCompatActivity(), AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener,
    AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapTouchListener, RouteSearch.b,
    GestureDetector.OnGestureListener, IChatGroupView, IUserView, ITeamView, IFriendView, IMapQueryView,
    InitChatDataListener, IAdvView, AMapNaviListener, ParallelRoadListener, SearchAddNewView,
    AimlessModeListener, MusicCallback, PlayerCallback, PhotoSourceDialog.PhotoSourceListener {
    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null

    private var dialog: BatteryLowDialog? = null

    private var mapView: MapView? = null

    private var changeDialog: AddressChangeDialog? = null
    private var agreementDialog: TipDialog3? = null

    private var bleConnectedStateCode: Int = 0
    private var isMarqueeEnabled = false
    private lateinit var startNaviLatLng: NaviLatLng
    private lateinit var endNaviLatLng: NaviLatLng
    private var routeSearch: RouteSearch? = null
    private var aMap: AMap? = null
    private lateinit var aMapNavi: AMapNavi
    private lateinit var uiSettings: UiSettings
    private var myLocationStyle: MyLocationStyle? = null
    private var locationMarker2: Marker?=null
    private var isMapReady = false
    private var cameraLocked: Boolean = false
    private var isLocationEnabled = false
    private var isMarqueePlaying = false
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private lateinit var  mapPresenter : IMap
    private val TAG = NewHomeActivity::class.java.name.toString()
    private var zoomLevel = 13.0f

    //家|公司导航
    fun navigationHome() {
        // Taps that fall inside the isFastClick window of 2000 are dropped before anything is
        // reported or requested.
        if (VoiceUtils.isFastClick(2000)) return
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(this)
            .d(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Boolean) {
                    EventReporter.reportEvent("HP_Navigation_GoHome")
                    EventReporter.reportEvent("HP_DaoHang_DaoJia")
                    // A logged-out user is sent to the login screen, and no route is built.
                    if (!UserPrefs.isLogin()) {
                        val intent = Intent(this@NewHomeActivity, phoneLogin::class.java)
                        startActivity(intent)
                        return
                    }

                    // With no saved home address, any open dialogs are closed first, then the tip
                    // is requested with code 4. The company flow uses code 5.
                    homeAddress?.let {
                        BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")

                        // The start entry uses type 0 and the current TalkieLocationManager
                        // coordinates. The destination entries use type 2.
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

    fun navigationCompany() {
        if (VoiceUtils.isFastClick(2000)) return
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(this)
            .d(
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
                        // Only the destination is added here. startRouteNavigation takes the start
                        // point from TalkieLocationManager, not from this list.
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
        isMarqueeEnabled = true
        // last() throws on an empty list. Both callers add at least one entry, and the destination
        // always goes last, so that is the entry read here.
        val searchAddNewBean: SearchAddNewBean = routeBean.searchAddNewBeanList.last()
        val poi = Poi(searchAddNewBean.title, LatLng(searchAddNewBean.lat,searchAddNewBean.lng), "")

        // A fix counts only when both coordinates are above zero. Otherwise startNaviLatLng keeps
        // the value from an earlier call, if there was one.
        if (TalkieLocationManager.latitude > 0.0 && TalkieLocationManager.longitude > 0.0) {
            startNaviLatLng = NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        }

        // Overwritten on every call. Unlike the start point, the destination never falls back to
        // an older value.
        endNaviLatLng = NaviLatLng(searchAddNewBean.lat, searchAddNewBean.lng)
        // If no qualifying fix has arrived since the activity was created, the lateinit is still
        // unset, so a toast is shown instead of navigating. isMarqueeEnabled is already true by
        // this point.
        if (this::startNaviLatLng.isInitialized) {
            NaviLauncher.startNavi(searchAddNewBean.title, startNaviLatLng, endNaviLatLng, null, poi, this, style, "")
        } else {
            ToastUtils.b("等待定位数据")
        }
    }

    // 更新设置定位布局的显示
    private fun updateSetLocationVisibility() {
        if (VoiceUtils.isLocationEnabled(this)) {
            // The view may be missing from the current layout, so every access checks for null
            // first.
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
        // Any previous dialog is dismissed and its reference cleared, so at most one change dialog
        // is held at a time.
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
        changeDialog!!.setType(address.category)
        changeDialog!!.setAddress(address)
        var window = changeDialog!!.getWindow()
        // Gravity is set on the window before show(), which makes the dialog appear anchored to
        // the bottom.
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
        // Same single-instance rule as the change dialog.
        dismissDeleteDialog()

        agreementDialog = TipDialog3(this, R.style.styleTipDialog,
            object : TipDialog3.TipDialogListener{
                override fun callBack() {
                    // The address is deleted only from the confirm callback. naviCallBack does
                    // nothing.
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
        // Any exception is swallowed here, and the image is left as it was.
        try {
            if (VoiceUtils.isVoiceAvailable(this@NewHomeActivity) && !GlobalState.isVoiceDisabled) {
                if (findViewById<ImageView>(R.id.newhome_yan_img) != null) {
                    // The exception icon is shown when voiceStatus is 2, or when it is 1 while the
                    // network is available. Every other status gets the animated GIF.
                    if (GlobalState.voiceStatus == 2 || (GlobalState.voiceStatus == 1 && GlobalState.isNetworkAvailable)) {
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
        EventReporter.reportEvent("HP_SuiShouPai")//首页_统计_随手拍
        if (!UserPrefs.isLogin()) {
            VoiceUtils.toLogin(this)
            return
        }
        // Requires login, like the navigation entries; logged-out users go to VoiceUtils.toLogin
        // and nothing else runs.
        VoiceUtils.openSnapshot(parent,0,0,0)
    }


    private fun initMap() {
        // mapView must already be assigned; otherwise the !! calls throw here.
        aMap = mapView!!.map
        routeSearch = RouteSearch(this)
        routeSearch!!.a(this)
        aMap!!.setOnInfoWindowClickListener(this)
        aMap!!.setInfoWindowAdapter(this)
        // The navi instance is obtained with the application context, not the activity.
        aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())
        aMapNavi.addParallelRoadListener(this)
        // Inner voice is turned off, so any spoken guidance has to come from the listeners
        // registered here.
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
        initLocationStyle()
    }
}
