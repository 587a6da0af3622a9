package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.Photo
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.chat.EMMessage
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.view.activity.searchadd.PoiActivity
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.adapter.MapIopAdapter
import com.alvevex.tmap.view.custom.LoadingDialog
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList

class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener
    , AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, LocationSource, AMapNaviListener,
        AimlessModeListener, ParallelRoadListener, PoiSearch.OnPoiSearchListener, IAdvView,
        IChatGroupView, IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener,SearchAddDialog.OnSearchAddListener{
    private var aMap : AMap? = null
    private var customView: LoadingDialog? = null
    private var ptpListView: VoiceAssistantPTPListView? = null
    private var ptpView : VoiceAssistantPtpView? = null
    private var shareView: VoiceAssistantShareView? = null
    private var poiItems: List<PoiItem>? = null
    private var currentMessage: EMMessage? = null
    private var isNeedStartTrip = false
    private var isLocating = false
    private var marker: Marker? = null
    private val logTag: String = AimlessActivity::class.java.name
    private var searchHistory: List<SearchHis> = ArrayList()
    private var clearLocationDialog: TipDialog3? = null



    private lateinit var mapIopAdapter: MapIopAdapter

    // The first bean is the current location as start; the second is a placeholder end at 0.0, 0.0
    // to be filled in on PoiActivity.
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
        val city = TalkieLocationManager.city
        val query = PoiSearch.Query(region, "", city)
        query.b(cityCode)
        query.a(0)
        query.setLocation(LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude))
        query.c(true)
        query.a(false)
        query.c("all")
        LogManager.errorTagged(logTag, "===========================" + query.e() + "   " + query.b())
        // The result arrives in this activity's onPoiSearched, which rebuilds the business list.
        val poiSearch = PoiSearch(this@AimlessActivity, query)
        poiSearch.setOnPoiSearchListener(this@AimlessActivity)
        poiSearch.c()
    }

    /**
     * 当前可视范围内搜索POI
     */
    private fun searchPoiInVisibleRegion(keyword: String, cityCode: Int) {
        val city = TalkieLocationManager.city
        val query = PoiSearch.Query(keyword, "", city)
        query.b(cityCode)
        query.a(0)
        query.setLocation(LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude))
        query.c(true)
        query.a(true)
        query.c("all")
        val poiSearch = PoiSearch(this@AimlessActivity, query)
        val mapView = findViewById<MapView>(R.id.mapView_aimless)
        // The bound is built from the four corners of the map's current visible region, so results
        // follow where the camera is now rather than the user's position.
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
        // This search uses its own listener and draws markers; plain searches from loadPoi go to
        // the activity's onPoiSearched and fill the list instead.
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // Any other result code is dropped silently, leaving existing markers as they
                // were.
                if (rCode == 1000) {
                    val pois = ArrayList<PoiItem>()
                    if (result!!.d() != null) {
                        if (result.d().size > 0) {
                            for (item in result.d()) {
                                pois.add(item)
                            }
                        }
                        // Called even for an empty result, which then adds no markers but still
                        // replaces the stored poiItems.
                        showPoiMarkers(pois)
                    }
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {}
        })
        poiSearch.c()
    }

    //展示商家
    private fun showPoiMarkers(poiItems: List<PoiItem>) {
        this.poiItems = poiItems
        var index = 0
        // Walks every index once: an empty list leaves at once, otherwise the loop returns after
        // the last item is handled.
        while (true) {
            if (poiItems.size - 1 < 0) {
                break
            }
            val poiItemS = poiItems[index]
            Log.i(logTag,"poiItem==" + poiItemS.j() +" " + poiItemS.l().b() +" " + poiItemS.l().a())
            val latLng = LatLng(poiItemS.l().b(), poiItemS.l().a())
            val attachedUnion : Float
            val distance = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
            attachedUnion = AMapUtils.calculateLineDistance(distance, latLng)
            // Distances over 1000 m are shown in km to at most two decimals; 1534.6 becomes
            // "1.53km", and 2000 becomes "2", which is then re-parsed to give "2.0km".
            if (attachedUnion > 1000){
                val formatUintRange = DecimalFormat("#.##")
                val unitRange = formatUintRange.format(attachedUnion.toDouble()/1000)
                val  unitDistance=  ((unitRange.toDouble()).toString() + "km")
                addBusinessMarker(poiItemS, unitDistance, index)
            }else{
                // At or under 1000 m the float is truncated, so 999.8 shows as "999m".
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

    private fun addBusinessMarker(item: PoiItem, unitDistance: String, position: Int) {
        val markerOptions = MarkerOptions()
        val  latLng= LatLng(item.l().b(), item.l().a())
        markerOptions.position(latLng)
        markerOptions.title(item.j()).snippet("附近商家")
        markerOptions.draggable(false)
        // Inflated without a parent because the view is only used to render the marker content.
        val view = LayoutInflater.from(this@AimlessActivity).inflate(R.layout.view_business_info, null)
        val map_marker = view.findViewById<ImageView>(R.id.map_marker_imgeiew)
        val locationName = view.findViewById<TextView>(com.kd.charge.R.id.tv_title)
        val distance = view.findViewById<TextView>(R.id.tv_location)
        val photos: List<Photo>? = item.y()
        locationName.setText(item.j())
        distance.setText(unitDistance)
        if (photos != null){
            if (photos.size > 0){
                // Only this branch passes markerOptions, the view and position on to
                // AimlessMarkerListener; the other branches just load the default image into the
                // view.
                val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
                Glide.with(this@AimlessActivity).load(photos[0].b()).apply(requestOptions)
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

    // The adapter is (re)created on every call, so mapIopAdapter is only initialised after the
    // first search result.
    private fun showBusinessList(list: List<PoiItem>){
        //展示商家
        findViewById<RecyclerView>(R.id.rv_map_business).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_map_business).itemViewCacheSize = 200
        mapIopAdapter = MapIopAdapter(list, this)
        findViewById<RecyclerView>(R.id.rv_map_business).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_map_business).adapter = mapIopAdapter
        mapIopAdapter.notifyDataSetChanged()
        // The loading dialog is dismissed only once a successful result reaches this point.
        customView?.dismiss()
        // tag is used as an index into the list captured here, so it must match the adapter's
        // positions.
        mapIopAdapter.setDialListener { tag ->
            val tel  = list[tag].f()
            // Without a number the dial action only shows a toast; no permission is requested.
            if(!TextUtils.isEmpty(tel)){
                //开启权限
                RxPermissions(this).d(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE).subscribe {
                    if (it) {
                        PhoneUtil.dialNumber(this@AimlessActivity, tel)
                    } else {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权后再试")
                    }
                }
            } else {
                ToastUtils.b("暂时不接受预定")
            }
        }
        mapIopAdapter.setToDestListener {
            tag ->
            if (list[tag].l() != null){
                val latitude = list[tag].l().b()
                val longitude = list[tag].l().a()
                val destname = list[tag].j()
                val destAddress = list[tag].k()
                navigationToMarkets(latitude, longitude, destAddress,destname)
            } else {
                ToastUtils.b("位置信息获取失败")
            }

            }
        }

    override fun onItemNaivClicked(position: Int, searchHis: SearchHis) {
        // Below API 23 this does nothing, not even a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this).d(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS).subscribe {
                if (it) {
                    // The flag is cleared before a new end point is set.
                    GlobalState.isRouteRecalculating = false
                    // A non-empty other is used as the display name; otherwise the address is used
                    // for both fields.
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

    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
        if (rCode == 1000) {
            // poiResult is asserted non-null on success, so a null result with this code throws.
            LogManager.errorTagged(logTag, poiResult!!.d().size.toString())
            val list = ArrayList<PoiItem>()
            list.clear()
            // Items are copied into a new list so the adapter does not hold the search result's
            // own list.
            if (poiResult.d().size > 0) {
                for (item in poiResult.d()) {
                    list.add(item)
                }
            }
            showBusinessList(list)
        }
    }


    fun youhuiBusinessNavi(youhuiBean: YouhuiBean) {
        RxPermissions(this@AimlessActivity).d(Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(granted: Boolean) {
                        // Both events are reported on every emission, before the login check, so
                        // they are counted even when the login screen opens.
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
                                // The route always starts from the current location and ends at
                                // the given merchant.
                                navigateToRoute(RouteBean(beans, ""), 0)
                            }
                        }
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }
}
