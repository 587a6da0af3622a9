package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Intent
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Tip
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Map screen that gathers map, navigation, search and voice assistant callbacks and builds
 * two-point routes from the current location to a chosen place.
 */
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, LocationSource, AMapNaviListener, AimlessModeListener,
    ParallelRoadListener, com.amap.api.services.poisearch.c.a_2, IAdvView, IChatGroupView, IFriendView, SearchAddNewView,
    AlwaysHisAdapter.OnItemClickListener,
    SearchAddDialog.OnSearchAddListener {
    private var aMap: AMap? = null
    private var destinationSelectView: VoiceAssistantDestinationSelectView? = null
    private var ptpListView: VoiceAssistantPTPListView? = null
    private var ptpView: VoiceAssistantPtpView? = null
    private var shareView: VoiceAssistantShareView? = null
    private var searchHistory: List<SearchHis> = mutableListOf()
    private var companyAddress: AddressBeanNew? = null
    private var advPresenter: IAdvPresenter? = null
    /**
     * The log tag is the fully qualified class name.
     */
    private val logTag = AimlessActivity::class.java.name
    private lateinit var searchAddNewPresenter: ISearchAddNew

    fun navigationCompany() {
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(this).d(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        ).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                EventReporter.reportEvent("HP_Navigation_GoCompany")
                EventReporter.reportEvent("HP_DaoHang_DaoGongSi")

                // A signed-out user goes to the login screen and no route is built.
                if (!UserPrefs.isLogin()) {
                    startActivity(Intent(this@AimlessActivity, phoneLogin::class.java))
                } else {
                    if (companyAddress != null) {
                        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
                        // Index 0 is always the current location with type 0, and index 1 the
                        // destination with type 2.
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
                        // This is the only caller here that passes 2 to navigateToRoute; every
                        // other route entry passes 0.
                        navigateToRoute(RouteBean(addressBeanArrayList, ""), 2)
                    } else {

                        // With no saved company address no route is built; open dialogs are closed
                        // first, then the tip event is posted.
                        BusUtils.post(
                            "closeAllDialog",
                            "inputView"
                        )
                        BusUtils.post("enquire_tips", 5)
                    }
                }
            }

            // A failed permission request ends here silently, so nothing navigates.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Builds a route from the current location to the given point once the location permission
     * request emits a result; signed-out users are sent to login instead.
     */
    fun navigationToMarkets(latitude: Double, longitude: Double, desc: String, name: String) {
        EventReporter.reportEvent("HP_DaoHang")
        RxPermissions(this)
            .d(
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
     * Starts a route to a history entry and then closes the search dialog.
     */
    override fun itemHisNaviClicked(position: Int, searchHis: SearchHis) {
        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
        // When other is null or empty, that same null-or-empty value becomes the destination
        // description; otherwise address is used, and only that branch clears
        // isRouteRecalculating.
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

    override fun onItemRouteNaivClicked(position: Int, searchHis: SearchHis) {
        val addressBeanArrayList = ArrayList<SearchAddNewBean>()
        // Same rule as itemHisNaviClicked: the recalculation flag is cleared only when other has
        // text.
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
                poiItem.f(),
                poiItem.c(),
                poiItem.b().b(),
                poiItem.b().a(),
                "",
                2,
                false,
                "输入终点",
                true,
                false
            )
        )

        val instance = RouteBean(addressBeanArrayList, "")
        // The flag is cleared before navigateToRoute runs, so it is already false during that
        // call.
        GlobalState.isRouteRecalculating = false
        navigateToRoute(instance, 0)

        // The search dialog is dismissed only after the route has been handed off.
        dismissSearchAddDialog()
    }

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
                poiItem.f(),
                poiItem.c(),
                poiItem.b().b(),
                poiItem.b().a(),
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
     * Starts a route to a POI search result and then closes the search dialog.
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
                poiItem.d() + "-" +
                        poiItem.c() + "-" + poiItem.b() + "-" + poiItem.k(),
                poiItem.j(),
                poiItem.l().b(),
                poiItem.l().a(),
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
                poiItem.d() + "-" +
                        poiItem.c() + "-" + poiItem.b() + "-" + poiItem.k(),
                poiItem.j(),
                poiItem.l().b(),
                poiItem.l().a(),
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
     * A failed marquee request is only logged with its code; the view state stays as it is.
     */
    override fun getMarqueeFail(code: Int) {
        //跑马灯
        LogManager.errorTagged(
            logTag,
            "getMarqueeFail======$code"
        )
    }

    fun reFreshYanState(result: String?) {
        LogManager.errorTagged(logTag, "列表页面超时后重新唤起")
        // The result argument is not read; the !! throws NullPointerException if
        // destinationSelectView has not been set.
        destinationSelectView!!.refreshYanState(1)
    }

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
            VoiceUtils.startCamera(this, 0, 0, 2)
        } else {
            VoiceUtils.startCamera(this, 1, 0, 2)
        }
    }

    override fun openCameraMenu(result: String) {
        LogManager.errorTagged(
            logTag,
            "ChatActivity:openCamera==>$result"
        )
        startCameraMenuByMode(result)
    }

    /**
     * Same mapping as startCameraByMode: "0" gives mode 0 and any other value mode 1.
     */
    private fun startCameraMenuByMode(status: String) {
        if (status == "0") {
            VoiceUtils.startCamera(this, 0, 0, 2)
        } else {
            VoiceUtils.startCamera(this, 1, 0, 2)
        }
    }

    fun aimlessFinish() {
        finish()
    }

    fun updateAddress() {
        if (UserPrefs.isLogin()) {
            // Addresses are fetched only for a signed-in user; otherwise this does nothing.
            searchAddNewPresenter.getAllAddresses()
        }
    }
}
