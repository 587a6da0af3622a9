/*
 * Shows nearby charging stations, gas stations or parking lots (chosen by the "type" intent extra
 * and the tab) both as numbered map markers and as two lists, and starts navigation to a picked
 * place. A search goes out through mapPresenter; its results come back in poiSearchNearBySuccess,
 * which fills both adapters, redraws the markers and shows the first result in the info panel. The
 * highlighted marker is kept in firstMarker, and both the marker click handler and the navigate
 * button read its attached Bundle. Choices in SearchAddDialog re-run the search around the place
 * picked. Every navigation path ends in startRouteNavi, which hands off to NaviLauncher and closes
 * the activity.
 */
package com.alvevex.tmap.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Poi
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.google.android.material.tabs.TabLayout
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITYPresenter
import com.alvevex.tmap.Interface.ITYView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.BusRightsBean
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.TrafficRestrictionBean
import com.alvevex.tmap.presenter.MapPresenter
import com.alvevex.tmap.presenter.SecretCodePresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.NaviLauncher
import com.kd.charge.web.widget.X5WebView
import com.alvevex.tmap.view.adapter.ChargeAddAdapter
import com.alvevex.tmap.view.adapter.GasStationAdapter
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.kd.charge.web.widget.WebJsBridge

import java.text.DecimalFormat

/**
 * Screen for nearby charging, gas or parking places, and its callback target for map queries, the
 * secret-code presenter, both list adapters and the search dialog.
 */
class ReChangeActivity : BaseActivity(), AMap.OnMapTouchListener, IMapQueryView, ITYView,
    ChargeAddAdapter.OnChargeClickListener, GasStationAdapter.GasStationClickListener,
    SearchAddDialog.OnSearchAddListener {
    /**
     * Read once in onCreate from the "type" extra (default 0). Only 0 shows the tabs, so only 0
     * can search gas stations; any other value searches parking lots.
     */
    private var chargeType = 0 //0:充电  1：停车
    private lateinit var mapPresenter: IMap
    private lateinit var tyPresenter: ITYPresenter
    private lateinit var chargeAddAdapter: ChargeAddAdapter
    private lateinit var gasStationAdapter: GasStationAdapter
    /**
     * Despite the name, holds the marker that is currently highlighted: set to result 1 after each
     * search and replaced on every marker click. The navigate button and the map/list toggle read
     * it.
     */
    private var firstMarker: Marker? = null
    private var searchAddDialog: SearchAddDialog? = null
    /**
     * Only assigned inside startRouteNavi, right before NaviLauncher uses it; reading it earlier
     * would throw.
     */
    private lateinit var startNaviLatLng: NaviLatLng
    private lateinit var endNaviLatLng: NaviLatLng

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id goes to BaseActivity before its onCreate runs, and the MapView is looked
        // up only afterwards.
        setLayout(R.layout.activity_re_changee)
        super.onCreate(savedInstanceState)

        // The MapView must get the lifecycle calls forwarded to it, starting here and going on in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        findViewById<MapView>(R.id.map_charge).onCreate(savedInstanceState)

        // Any missing extra falls back to 0, the charging/gas mode.
        chargeType = intent.getIntExtra("type", 0)
        mapPresenter = MapPresenter(this, this)
        tyPresenter = SecretCodePresenter(this, this)

        // Order matters: setupViews creates the adapters and, through setupMap, the lateinit
        // myLocationStyle, and the search started next fills those adapters once its callback
        // arrives.
        setupViews()
        loadNearbyPois()
        setupListeners()
        setupWebView()
    }

    /**
     * Picks the header for the mode (tabs for type 0, a plain parking title otherwise), sets up
     * the map and attaches one vertical list per adapter, both empty until a search returns.
     */
    private fun setupViews() {
        if (chargeType == 0) {
            findViewById<TabLayout>(R.id.tbl_charge).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_charge_title_pack).setVisibility(View.GONE)
        } else {
            findViewById<TabLayout>(R.id.tbl_charge).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_charge_title_pack).setVisibility(View.VISIBLE)
        }

        setupMap()
        chargeAddAdapter = ChargeAddAdapter(this, ArrayList(), this)
        gasStationAdapter = GasStationAdapter(this, ArrayList(), this)

        val layoutManager1 = LinearLayoutManager(this)
        val layoutManager2 = LinearLayoutManager(this)
        layoutManager1.orientation = LinearLayoutManager.VERTICAL
        layoutManager2.orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.rcv_charge).setLayoutManager(layoutManager1)
        findViewById<RecyclerView>(R.id.rcv_gas_station).setLayoutManager(layoutManager2)
        findViewById<RecyclerView>(R.id.rcv_charge).setAdapter(chargeAddAdapter)
        findViewById<RecyclerView>(R.id.rcv_gas_station).setAdapter(gasStationAdapter)
    }

    /**
     * Chooses the search keyword from mode and tab, then searches near the best known point: the
     * live location if both coordinates are above 1, else the target location, else a fixed
     * default point. Values of 1 or less, such as 0.0 before any fix, count as unknown. For
     * example latitude 0.0 with target 31.2/121.4 searches around the target. It also asks for the
     * address of that point, which reGeoCodeSuccess puts in the current-address label.
     */
    private fun loadNearbyPois() {
        // Always hide WebView when loading new POIs
        findViewById<X5WebView>(R.id.xweb_recharge).setVisibility(View.GONE)

        // Stays as the charging keyword unless the mode or the selected tab picks another one.
        var keyword = "充电桩"
        if (chargeType == 0) {
            if (findViewById<TabLayout>(R.id.tbl_charge).getSelectedTabPosition() == 0) {
                keyword = "充电桩"
                findViewById<TextView>(R.id.tv_charge_change).setVisibility(View.VISIBLE)
            } else {
                keyword = "加油站"
            }
        } else {
            keyword = "停车场"
            findViewById<TextView>(R.id.tv_charge_change).setVisibility(View.VISIBLE)
        }
        // Each branch searches and reverse-geocodes the same point, so the list and the address
        // label describe one place.
        if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
            mapPresenter.poiSearchNearBy(
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude,
                5000,
                0,
                20,
                keyword
            )
            mapPresenter.regeocodeQuery(
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude,
                100f
            )
        } else if (TalkieLocationManager.targetLatitude > 1 && TalkieLocationManager.targetLongitude > 1) {
            mapPresenter.poiSearchNearBy(
                TalkieLocationManager.targetLatitude,
                TalkieLocationManager.targetLongitude,
                5000,
                0,
                20,
                keyword
            )
            mapPresenter.regeocodeQuery(
                TalkieLocationManager.targetLatitude,
                TalkieLocationManager.targetLongitude,
                100f
            )

        } else {
            //默认北京
            mapPresenter.poiSearchNearBy(39.908650, 116.397510, 5000, 0, 20, keyword)
            mapPresenter.regeocodeQuery(39.908650, 116.397510, 100f)
        }
    }

    /**
     * Wires the embedded web page: a JS bridge object exposed to page scripts, and a client that
     * routes each navigation itself.
     */
    private fun setupWebView() {
        Log.e("phone", AppConfig.getDeviceImei())

        /** 作用是外部js调用JAVA中的方法 */
        val jsBridge = WebJsBridge(this)
        /** 作用是外部js可以直接调用jsBridge就是Java里面的方法  */
        findViewById<X5WebView>(R.id.xweb_recharge).addJavascriptInterface(jsBridge, "czb")
        findViewById<X5WebView>(R.id.xweb_recharge).setWebChromeClient(
            ProgressWebChromeClient()
        )
        // Every link is handled here and true is returned, so the WebView never follows a link by
        // itself.
        findViewById<X5WebView>(R.id.xweb_recharge).setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
            ): Boolean {
                Log.e("url=", url)
                // 微信、支付宝的链接交给外部客户端打开
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                    webView.goBack()
                    try {
                        val intent: Intent = Intent()
                        intent.setAction("android.intent.action.VIEW")
                        val uril: Uri = Uri.parse(url)
                        intent.setData(uril)
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(this@ReChangeActivity, "未安装相应的客户端", Toast.LENGTH_LONG)
                            .show()
                    }
                } else {
                    // Once the bridge holds a header key, each later page load carries that
                    // key/value pair as an extra HTTP header. Before that, links load plainly.
                    if (jsBridge.key != null) {
                        val header: MutableMap<String, String> = HashMap()
                        header[jsBridge.key] = jsBridge.value
                        webView.loadUrl(url, header)
                    } else {
                        webView.loadUrl(url)
                    }
                }
                return true
            }
        })
    }

    /**
     * Attaches the tab, back, map/list toggle, navigate and location-picker handlers.
     */
    private fun setupListeners() {
        findViewById<TabLayout>(R.id.tbl_charge).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // The toggle label keeps the current mode across tab switches. "地图" means a list is
            // showing, so the new tab's list is shown and the map and info panel are hidden. Any
            // other label shows the map. The other tab's list is always hidden first.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    EventReporter.reportEvent("HP_JiaYouChongDian_ChongDian")
                    findViewById<RecyclerView>(R.id.rcv_gas_station).setVisibility(View.GONE)
                    if (findViewById<TextView>(R.id.tv_charge_change).getText() == "地图") {
                        findViewById<MapView>(R.id.map_charge).setVisibility(View.GONE)
                        findViewById<ConstraintLayout>(R.id.cl_charge_add).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.rcv_charge).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_charge_change).setText("地图")
                    } else {
                        findViewById<MapView>(R.id.map_charge).setVisibility(View.VISIBLE)
                        findViewById<ConstraintLayout>(R.id.cl_charge_add).setVisibility(View.VISIBLE)
                        findViewById<RecyclerView>(R.id.rcv_charge).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_charge_change).setText("列表")
                    }
                } else {
                    EventReporter.reportEvent("HP_JiaYouChongDian_JiaYou")
                    findViewById<RecyclerView>(R.id.rcv_charge).setVisibility(View.GONE)
                    if (findViewById<TextView>(R.id.tv_charge_change).getText() == "地图") {
                        findViewById<MapView>(R.id.map_charge).setVisibility(View.GONE)
                        findViewById<ConstraintLayout>(R.id.cl_charge_add).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.rcv_gas_station).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_charge_change).setText("地图")
                    } else {
                        findViewById<MapView>(R.id.map_charge).setVisibility(View.VISIBLE)
                        findViewById<ConstraintLayout>(R.id.cl_charge_add).setVisibility(View.VISIBLE)
                        findViewById<RecyclerView>(R.id.rcv_gas_station).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_charge_change).setText("列表")
                    }
                }
                // Each tab switch starts a new search with the new tab's keyword, so the shown
                // list always matches the tab.
                loadNearbyPois()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        findViewById<ImageView>(R.id.img_charge_back).setOnClickListener {
            finish()
        }

        // Toggles between the map with its info panel and a list. The label flips so it names the
        // view the next tap will show ("地图" map, "列表" list).
        findViewById<TextView>(R.id.tv_charge_change).setOnClickListener {
            // Switch between map and list view
            val listId = if (chargeType == 0 && findViewById<TabLayout>(R.id.tbl_charge).getSelectedTabPosition() == 1) R.id.rcv_gas_station else R.id.rcv_charge
            if (findViewById<MapView>(R.id.map_charge).getVisibility() == View.VISIBLE) {
                findViewById<MapView>(R.id.map_charge).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_charge_add).setVisibility(View.GONE)
                findViewById<RecyclerView>(listId).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_charge_change).setText("地图")
            } else {
                findViewById<MapView>(R.id.map_charge).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.cl_charge_add).setVisibility(View.VISIBLE)
                findViewById<RecyclerView>(listId).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_charge_change).setText("列表")
                // Going back to the map recenters it on the highlighted marker, if there is one.
                if (firstMarker != null) {
                    findViewById<MapView>(R.id.map_charge).getMap()
                        .moveCamera(CameraUpdateFactory.newLatLng(firstMarker!!.getPosition()))
                }
            }
        }



        // Routes to the highlighted marker. The Bundle read here is the one poiSearchNearBySuccess
        // attached, holding "position" and "poiItem". Nothing happens until a search has produced
        // a marker.
        findViewById<TextView>(R.id.tv_charge_navi).setOnClickListener {
            if (firstMarker != null) {
                val bundle: Bundle = firstMarker!!.getObject() as Bundle
                val poiItem = bundle.getParcelable<PoiItem>("poiItem")
                val searchAddNewBeanList: ArrayList<SearchAddNewBean> =
                    ArrayList<SearchAddNewBean>()
                val startLat: Double = TalkieLocationManager.latitude
                val startLng: Double = TalkieLocationManager.longitude
                // The start entry is the current location with kind 0, and the destination gets
                // kind 2. startRouteNavi reads only the last entry and takes its start from the
                // location manager.
                searchAddNewBeanList.add(
                    SearchAddNewBean(
                        "我的位置",
                        "我的位置",
                        startLat,
                        startLng,
                        "",
                        0,
                        false,
                        "输入起点",
                        true,
                        false
                    )
                )
                // Builds the destination title as province-city-district-snippet joined by dashes,
                // while the POI title becomes the address field.
                val title =
                    poiItem!!.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet()
                val address: String? = poiItem.getTitle()
                val lat: Double = poiItem.getLatLonPoint().getLatitude()
                val lng = poiItem.getLatLonPoint().getLongitude()
                searchAddNewBeanList.add(
                    SearchAddNewBean(
                        title,
                        address,
                        lat,
                        lng,
                        "",
                        2,
                        false,
                        "输入终点",
                        true,
                        false
                    )
                )
                startRouteNavi(RouteBean(searchAddNewBeanList, ""))
            }
        }

        // The picker is disabled while its dialog is open so repeated taps can't stack dialogs.
        // The dialog's dismiss listener enables it again.
        findViewById<RelativeLayout>(R.id.rv_charge_loc).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rv_charge_loc).setEnabled(false)
            showSearchDialog()
        }
    }

    /**
     * Sets up the map style, the my-location dot with transparent stroke and fill, the touch and
     * marker-click listeners, and zoom level 15.
     */
    private fun setupMap() {
        // Setup map with initial position
        findViewById<MapView>(R.id.map_charge).getMap()
            .setMapType(AMap.MAP_TYPE_NORMAL)
        findViewById<MapView>(R.id.map_charge).getMap()
            .setTrafficEnabled(false)
        findViewById<MapView>(R.id.map_charge).getMap()
            .getUiSettings()
            .setLogoPosition(2)
        // Stored in a field because onTouch applies this style again after every map touch.
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
        myLocationStyle.interval(5000)
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        myLocationStyle.showMyLocation(true)
        findViewById<MapView>(R.id.map_charge).getMap().setMyLocationStyle(myLocationStyle)
        findViewById<MapView>(R.id.map_charge).getMap().setMyLocationEnabled(true)
        findViewById<MapView>(R.id.map_charge).getMap().setOnMapTouchListener(this)
        // Highlights the tapped marker. The previously highlighted marker's icon is rebuilt from a
        // fresh marker layout that shows only its number with the layout's default image. The
        // tapped one gets the blue image and becomes firstMarker. Tapping the same marker twice
        // resets it and then highlights it again, so it stays blue.
        findViewById<MapView>(R.id.map_charge).getMap().setOnMarkerClickListener { marker ->
            // 恢复上一个选中标记的默认图标
            if (firstMarker != null) {
                val originalOptions: MarkerOptions = firstMarker!!.getOptions()
                val firstBundle: Bundle = firstMarker!!.getObject() as Bundle
                val position = firstBundle.getInt("position", 0)
                // Marker icons are bitmaps built from a view, so a new view is inflated for every
                // icon change rather than editing the old one.
                val newView: View =
                    LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.marker_charge, null)
                val firstTvLoc: TextView = newView.findViewById<TextView>(R.id.tv_marker_loc)
                firstTvLoc.setText((position).toString())
                originalOptions.icon(BitmapDescriptorFactory.fromView(newView))
                firstMarker!!.setMarkerOptions(originalOptions)
            }

            val options: MarkerOptions = marker.getOptions()
            val view: View =
                LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.marker_charge, null)
            val bundle: Bundle = marker.getObject() as Bundle
            val position = bundle.getInt("position", 0)
            val poiItem = bundle.getParcelable<PoiItem>("poiItem")
            val tvLoc: TextView = view.findViewById(R.id.tv_marker_loc)
            val imgLoc: ImageView = view.findViewById(R.id.img_marker_loc)
            imgLoc.setImageResource(R.drawable.ic_marker_blue)
            tvLoc.setText((position).toString())
            options.icon(BitmapDescriptorFactory.fromView(view))
            marker.setMarkerOptions(options)
            firstMarker = marker

            // The info panel shows the tapped place under its 1-based list number, taken from the
            // marker's Bundle.
            showPoiInfo(poiItem!!, position)
            // Returning false tells the map the click was not consumed, so its default
            // marker-click handling still runs.
            false
        }
        val cameraUpdate: CameraUpdate = CameraUpdateFactory.zoomTo(15f)
        findViewById<MapView>(R.id.map_charge).getMap().moveCamera(cameraUpdate)
    }

    /**
     * Any open dialog is dismissed and dropped first, so a new SearchAddDialog is built each time.
     * It opens at the bottom of the screen, closes on an outside touch, and its dismiss re-enables
     * the location picker.
     */
    private fun showSearchDialog() {
        dismissSearchDialog()
        if (searchAddDialog == null) {
            searchAddDialog = SearchAddDialog(this, R.style.dialog_style_activity, this)
            searchAddDialog!!.editable = false
            val window: Window = searchAddDialog!!.getWindow()!!
            window.setGravity(Gravity.BOTTOM)
            searchAddDialog!!.show()
            searchAddDialog!!.setCanceledOnTouchOutside(true)
            searchAddDialog!!
                .setOnDismissListener(DialogInterface.OnDismissListener {
                    findViewById<RelativeLayout>(R.id.rv_charge_loc).setEnabled(true)
                })
            findViewById<RelativeLayout>(R.id.rv_charge_loc).setEnabled(false)
        }
        searchAddDialog!!.show()
    }

    /**
     * Dismissing fires the dismiss listener, which re-enables the picker. Clearing the field makes
     * the next showSearchDialog build a new dialog.
     */
    private fun dismissSearchDialog() {
        if (searchAddDialog != null) {
            searchAddDialog!!.dismiss()
            searchAddDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_charge).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map_charge).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map_charge).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map_charge).onDestroy()
    }

    /**
     * The same result list fills both adapters, whichever tab started the search. The map is then
     * cleared and each POI gets a marker numbered from 1 in result order, matching the list rows.
     */
    override fun poiSearchNearBySuccess(poiSearchResult: PoiResult) {
        // Update RecyclerView data
        chargeAddAdapter.pois.clear()
        chargeAddAdapter.pois.addAll(poiSearchResult.pois)
        chargeAddAdapter.notifyDataSetChanged()


        gasStationAdapter.poiItems.clear()
        gasStationAdapter.poiItems.addAll(poiSearchResult.pois)
        gasStationAdapter.notifyDataSetChanged()

        // Update title if pack
        if (chargeType == 1) {
            // The parking title shows the result count. For example 20 results show "附近停车场(20)".
            findViewById<TextView>(R.id.tv_charge_title_pack).setText("附近停车场(" + poiSearchResult.pois.size + ")")
        }

        // Clearing removes the old markers. The loop below then sets firstMarker to the new first
        // marker.
        findViewById<MapView>(R.id.map_charge).getMap().clear()
        // Add markers to map
        var index = 0
        for (item in poiSearchResult.pois) {
            index++
            val options: MarkerOptions = MarkerOptions()
            val view: View =
                LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.marker_charge, null)
            val tvLoc: TextView = view.findViewById(R.id.tv_marker_loc)
            val img_marker_loc: ImageView = view.findViewById(R.id.img_marker_loc)
            // Only result 1 starts with the blue highlight image; the rest use the layout's
            // default.
            if (index == 1) {
                img_marker_loc.setImageResource(R.drawable.ic_marker_blue)
            }
            tvLoc.setText((index).toString())
            options.icon(BitmapDescriptorFactory.fromView(view))
            // Anchor (0.5, 1.0) puts the bottom center of the icon on the coordinate, so the pin's
            // tip marks the place.
            options.anchor(0.5f, 1.0f)
            options.position(
                LatLng(
                    item.getLatLonPoint().getLatitude(),
                    item.getLatLonPoint().getLongitude()
                )
            )
            val marker: Marker = findViewById<MapView>(R.id.map_charge).getMap().addMarker(options)
            val bundle: Bundle = Bundle()
            // The click handler, the navigate button and the icon restore all read "position" and
            // "poiItem" back from this Bundle.
            bundle.putInt("position", index)
            bundle.putParcelable("poiItem", item)
            marker.setObject(bundle)

            // The camera centers on result 1, and result 1 becomes the highlighted marker the
            // navigate button uses.
            if (index == 1) {
                firstMarker = marker
                findViewById<MapView>(R.id.map_charge).getMap()
                    .moveCamera(CameraUpdateFactory.newLatLng(firstMarker!!.getPosition()))
            }
        }
        // If the result is empty, no marker is added and the info panel keeps its old text.
        poiSearchResult.pois.firstOrNull()?.let { showPoiInfo(it, 1) }
    }

    /**
     * On failure the lists, markers and info panel keep showing the previous results.
     */
    override fun poiSearchNearByFail(errorCode: Int) {
    }

    /**
     * Fills the bottom info panel with number, title, formatted distance and joined address.
     * Distances above 1000 m are shown in kilometres with up to two decimals, e.g. 1234 →
     * "距离1.23千米". Exactly 1000 stays in metres as "距离1000米".
     */
    private fun showPoiInfo(poiItem: PoiItem, index: Int) {
        findViewById<TextView>(R.id.tv_charge_num).setText((index).toString())
        findViewById<TextView>(R.id.tv_charge_title).setText(poiItem.getTitle())
        var distance = ""
        if (poiItem.distance > 1000) {
            val format = DecimalFormat("#.##").format(poiItem.distance.toDouble() / 1000)
            distance = "距离" + format + "千米"
        } else {
            distance = "距离" + poiItem.distance + "米"
        }

        findViewById<TextView>(R.id.tv_charge_dis).setText(distance)
        findViewById<TextView>(R.id.tv_charge_add_detail).setText(
            poiItem.getProvinceName() + poiItem.getCityName()
                    + poiItem.getAdName() + poiItem.getSnippet()
        )
    }

    override fun trafficRestrictionSuccess(trafficRestrictionBean: TrafficRestrictionBean) {
    }

    override fun trafficRestrictionFail(errorCode: Int) {
    }

    override fun queryWeatherLiveSuccess(weatherLiveResult: LocalWeatherLiveResult) {
    }

    override fun queryWeatherLiveFail(errorCode: Int) {
    }

    override fun recordingContent(content: String?) {
    }

    /**
     * Receives the reverse-geocode started in loadNearbyPois and shows the formatted address of
     * the search center.
     */
    override fun reGeoCodeSuccess(regeocodeResult: RegeocodeResult) {
        findViewById<TextView>(R.id.tv_charge_current_add).setText(regeocodeResult.getRegeocodeAddress().getFormatAddress())
    }

    override fun reGeoCodeFail(errorCode: Int) {
    }

    /**
     * A tap on a charge or parking list row builds the same two-entry route as the navigate button
     * (current location to this POI) and goes straight to navigation.
     */
    override fun onChargeItemClicked(position: Int, poiItem: PoiItem) {
        // Handle charge item click
        val searchAddNewBeanList: ArrayList<SearchAddNewBean> =
            ArrayList<SearchAddNewBean>()
        searchAddNewBeanList.add(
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
        val title = poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet()
        val address: String? = poiItem.getTitle()
        val lat: Double = poiItem.getLatLonPoint().getLatitude()
        val lng = poiItem.getLatLonPoint().getLongitude()
        searchAddNewBeanList.add(
            SearchAddNewBean(
                title,
                address,
                lat, lng, "", 2, false, "输入终点", true, false
            )
        )
        startRouteNavi(RouteBean(searchAddNewBeanList, ""))
    }

    /**
     * A tap on a gas-station row follows the same route building as a charge row.
     */
    override fun onGasStationItemClicked(position: Int, poiItem: PoiItem) {
        // Handle gas station item click
        val searchAddNewBeanList: ArrayList<SearchAddNewBean> =
            ArrayList<SearchAddNewBean>()
        searchAddNewBeanList.add(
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
        val title = poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet()
        val address: String? = poiItem.getTitle()
        val lat: Double = poiItem.getLatLonPoint().getLatitude()
        val lng = poiItem.getLatLonPoint().getLongitude()
        searchAddNewBeanList.add(
            SearchAddNewBean(
                title,
                address,
                lat, lng, "", 2, false, "输入终点", true, false
            )
        )
        startRouteNavi(RouteBean(searchAddNewBeanList, ""))
    }

    /**
     * Any touch on the map re-applies the stored location style with the same type.
     */
    override fun onTouch(motionEvent: MotionEvent) {
        userTouched = true
        myLocationStyle.myLocationType(5)
        findViewById<MapView>(R.id.map_charge).getMap().setMyLocationStyle(myLocationStyle)
    }

    /**
     * Takes the destination from the last route entry. Navigation starts only when both live
     * coordinates are above 0. Otherwise a toast asks the user to wait for a fix and the activity
     * stays open. The start point always comes from the location manager, not from the route's
     * first entry.
     */
    private fun startRouteNavi(routeBean: RouteBean) {
        val endNavi = routeBean.searchAddNewBeanList.last()
        // The global destination name is written before the location check, so it is set even when
        // the launch is refused.
        GlobalState.navDestinationName = endNavi.title//填充全局终点名字

        val endPoi = Poi(
            "",
            LatLng(endNavi.lat, endNavi.lng), ""
        )
        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            startNaviLatLng = NaviLatLng(
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude
            )
        } else {
            Toast.makeText(this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show()
            return
        }
        endNaviLatLng = NaviLatLng(endNavi.lat, endNavi.lng)


        // The main page index is reset to 0 before launching. The activity then finishes, so
        // returning from navigation does not come back to this screen.
        GlobalState.mainPageIndex = 0
        NaviLauncher.launch(
            endNavi.title, startNaviLatLng,
            endNaviLatLng, null, endPoi, this, 3, ""
        )
        finish()
    }


    /**
     * Only passes progress on to the default client, with no behavior of its own.
     */
    internal class ProgressWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, progress: Int) {
            super.onProgressChanged(webView, progress)
        }
    }

    /**
     * The WebView must be driven from the main thread, so the load is posted with runOnUiThread.
     * The received code goes into the page's authCode query parameter.
     */
    override fun getSecretCodeSuccess(result: String) {
        runOnUiThread {
            findViewById<X5WebView>(R.id.xweb_recharge).loadUrl("https://open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE&authCode=$result")
        }
    }

    override fun getSecretCodeFail(message: String) {
    }

    override fun getRightsAllSuccess(rights: MutableList<BusRightsBean>) {
    }

    override fun getRightsAllFail(code: Int) {
    }

    /**
     * A history pick re-centers the search on the saved coordinates. It uses the same keyword
     * rules as loadNearbyPois but sets the address label directly instead of reverse-geocoding,
     * then closes the dialog.
     */
    override fun itemHisNaviClicked(position: Int, searchHis: SearchHis) {
        findViewById<TextView>(R.id.tv_charge_current_add).setText(searchHis.address)
        var keyword = ""
        if (chargeType == 0) {
            if (findViewById<TabLayout>(R.id.tbl_charge).getSelectedTabPosition() == 0) {
                keyword = "充电桩"
                findViewById<TextView>(R.id.tv_charge_change).setVisibility(View.VISIBLE)
            } else {
                keyword = "加油站"
            }
        } else {
            keyword = "停车场"
            findViewById<TextView>(R.id.tv_charge_change).setVisibility(View.VISIBLE)
        }
        mapPresenter.poiSearchNearBy(
            searchHis.lat,
            searchHis.lon,
            5000,
            0,
            20,
            keyword
        )
        dismissSearchDialog()
    }

    override fun onItemRouteNaivClicked(position: Int, searchHis: SearchHis) {
        TODO("Not yet implemented")
    }

    /**
     * A typed-suggestion pick searches around the suggestion's point and labels it with the
     * suggestion's name.
     */
    override fun itemInputNaviClicked(position: Int, poiItem: Tip) {
        findViewById<TextView>(R.id.tv_charge_current_add).setText(poiItem.getName())
        var keyword = ""
        if (chargeType == 0) {
            if (findViewById<TabLayout>(R.id.tbl_charge).getSelectedTabPosition() == 0) {
                keyword = "充电桩"
                findViewById<TextView>(R.id.tv_charge_change).setVisibility(View.VISIBLE)
            } else {
                keyword = "加油站"
            }
        } else {
            keyword = "停车场"
            findViewById<TextView>(R.id.tv_charge_change).setVisibility(View.VISIBLE)
        }
        mapPresenter.poiSearchNearBy(
            poiItem.getPoint().getLatitude(),
            poiItem.getPoint().getLongitude(),
            5000,
            0,
            20,
            keyword
        )
        dismissSearchDialog()
    }

    override fun onItemInputRouteClicked(position: Int, poiItem: Tip) {
        TODO("Not yet implemented")
    }

    /**
     * A POI-result pick searches around that POI and shows its title as the current address.
     */
    override fun itemResultNaviClicked(position: Int, poiItem: PoiItem) {
        findViewById<TextView>(R.id.tv_charge_current_add).setText(poiItem.getTitle())
        var keyword = ""
        if (chargeType == 0) {
            if (findViewById<TabLayout>(R.id.tbl_charge).getSelectedTabPosition() == 0) {
                keyword = "充电桩"
                findViewById<TextView>(R.id.tv_charge_change).setVisibility(View.VISIBLE)
            } else {
                keyword = "加油站"
            }
        } else {
            keyword = "停车场"
            findViewById<TextView>(R.id.tv_charge_change).setVisibility(View.VISIBLE)
        }
        mapPresenter
            .poiSearchNearBy(
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getLatLonPoint().getLongitude(),
                5000,
                0,
                20,
                keyword
            )
        dismissSearchDialog()
    }

    override fun onItemResultRouteClicked(position: Int, poiItem: PoiItem) {
        TODO("Not yet implemented")
    }

    /**
     * userTouched is set by onTouch. myLocationStyle is created in setupMap during onCreate,
     * before any touch can reach onTouch.
     */
    private var userTouched = false
    private lateinit var myLocationStyle: MyLocationStyle
}
