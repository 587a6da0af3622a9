/*
 * Plans driving routes between the stops passed in the intent, draws up to three alternatives on
 * the map, lets the user pick avoidance options and one alternative, then hands off to navigation.
 * Each onResume runs loadRouteData, which rebuilds the stop lists and coordinates and asks
 * AMapNavi to calculate. The results come back through onCalculateRouteSuccess(IntArray), which
 * draws overlays, fills the route buttons and may speak a summary. The route buttons call
 * changeRoute, and closing the options dialog recalculates with sStrategy. The start button passes
 * that same strategy to VoiceUtils.startNavigation, so the stop lists, coordinate lists,
 * routeOverlays and both strategy fields are shared by all of these steps.
 */
package com.alvevex.tmap.view.activity.searchadd

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.view.RouteOverLay
import com.blankj.utilcode.util.LogUtils
import com.raizlabs.android.dbflow.sql.language.Select
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.LocationDetailInfo
import com.alvevex.tmap.bean.LocationDetailInfo_Table
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.IM.ChatActivity
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity
import com.alvevex.tmap.view.activity.fellowTraveler.FellowTravelerMessageActivity
import com.alvevex.tmap.view.adapter.RouteAdapter
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.weight.RoutePlanningButton
import kotlinx.android.synthetic.main.activity_route_new.*
import java.text.DecimalFormat

/**
 *路线规划
 */
class RouteNewActivity : BaseActivity(),CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, AMapNaviListener, RouteAdapter.RouteItemClickListener {

    /**
     * Rebuilt on every loadRouteData call around mList2, so it always shows the collapsed display
     * list rather than the full stop list.
     */
    private lateinit var routeAdapter: RouteAdapter
    /**
     * Filled from the "routeBeans" intent extra in loadRouteData; its searchAddNewBeanList is the
     * ordered start, waypoints, destination.
     */
    private lateinit var routeBean: RouteBean
    /**
     * Grows by one each time a path is brought to the front, so the most recently highlighted
     * overlay draws above earlier ones.
     */
    private var zIndexCounter = 0
    /**
     * Key in routeOverlays of the highlighted path; it is also the id handed to
     * AMapNavi.selectRouteId.
     */
    private var selectedRouteId: Int = 0
    private var pathSelectDialog: AlertDialog? = null
    /**
     * These three coordinate lists are built only in loadRouteData when there are at least two
     * stops; the dialog's dismiss handler reuses them under the same size check.
     */
    private lateinit var startLatLngs: MutableList<NaviLatLng>
    private lateinit var endLatLngs: MutableList<NaviLatLng>
    private lateinit var wayLatLngs: MutableList<NaviLatLng>
    private lateinit var cb_path_select_congestion: CheckBox
    private lateinit var cb_path_select_charges: CheckBox
    private lateinit var cb_path_select_avoid_hs: CheckBox
    private lateinit var cb_path_select_priority_hs: CheckBox
    /**
     * When true, the route summary is spoken after calculation and speech is stopped on pause and
     * on navigation start.
     */
    private var homeCompanyFlag=false
    var tipDialog: TipDialog3? = null
    private val TAG: String = RouteNewActivity::class.java.name.toString()
    /**
     * Full ordered stop list: index 0 is the start, the last index is the destination, everything
     * in between is a waypoint.
     */
    private val mList: MutableList<SearchAddNewBean> = ArrayList()

    /**
     * Display list for the adapter; with more than two stops the waypoints are collapsed into one
     * summary row.
     */
    private val mList2: MutableList<SearchAddNewBean> = ArrayList()

    //输入参数
    private var dStrategy = 10

    //真正规划参数
    private var sStrategy = 10

    /**
     * Overlays keyed by the path id from the calculation result; SparseArray keeps keys in
     * ascending order, and changeRoute indexes by that order.
     */
    private val routeOverlays = SparseArray<RouteOverLay>()


    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is handed to BaseActivity before super.onCreate runs.
        this.setLayout(R.layout.activity_route_new)
        super.onCreate(savedInstanceState)
        // The map view needs its lifecycle calls forwarded; onResume, onPause, onSaveInstanceState
        // and onDestroy do the same.
        tmv_route.onCreate(savedInstanceState)
        this.bindListeners() //绑定一些公共事件
        dStrategy = PreferenceStore.getInt("key_route_strategy",10)
        // Must come after the preference read above, since the dialog's check boxes are set from
        // dStrategy.
        this.initPathDialog()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets the onResume that follows read the new extras in
        // loadRouteData.
        setIntent(intent)
    }

    //对获取到的数据进行配置
    private fun loadRouteData() {
        // Without this extra, routeBean keeps whatever it held before.
        if (getIntent() != null && getIntent()!!.hasExtra("routeBeans")) {
            LogManager.errorTagged(TAG,"=======1111=======")

            routeBean = getIntent()!!.getSerializableExtra("routeBeans") as RouteBean
        }

        if (getIntent() != null && getIntent()!!.hasExtra("isHomeCompany")) {
            LogManager.errorTagged(TAG,"=======2222=======")
            homeCompanyFlag = getIntent()!!.getBooleanExtra("isHomeCompany",false)
        }
        // Both lists are cleared because this runs on every onResume; otherwise stops would pile
        // up with each resume.
        mList2.clear()

        mList.clear()

        mList.addAll(routeBean.searchAddNewBeanList)
        //展示经地
        if (routeBean.searchAddNewBeanList.size > 2) {
            // Example: four stops with two of type 1 named A and B give mList2 = start, a row
            // titled "经2地:A、B、", destination. The count uses size minus two, while only type 1
            // entries are named.
            var undergo = ""
            mList2.add(routeBean.searchAddNewBeanList.first())
            undergo = "经${(routeBean.searchAddNewBeanList.size - 2).toString()}地:"
            routeBean.searchAddNewBeanList.forEach {
                if (it.type == 1) {
                    LogManager.errorTagged(TAG,"it->$it")
                    undergo+="${it.title}、"
                }
            }
            LogManager.errorTagged(TAG,"到这里了吗============")
            mList2.add(SearchAddNewBean(undergo,undergo,0.0,0.0,"",1,false,"",true,false))
            mList2.add(routeBean.searchAddNewBeanList.last())
        } else {
            mList2.addAll(routeBean.searchAddNewBeanList)
        }

        routeAdapter = RouteAdapter(this,mList2,this)

        // 策略
        dStrategy = PreferenceStore.getInt("key_route_strategy",10)
        // The real strategy is reset to the stored one, so an option picked in the dialog earlier
        // is replaced on the next resume.
        sStrategy = dStrategy
        // 初始化业务
        this.setupRouteList()

        // With a single stop nothing is calculated and no route appears.
        if(mList.size>1){

            LogManager.errorTagged(TAG,"到这里了吗============"+mList.size)

            startLatLngs= arrayListOf()
            startLatLngs.add(NaviLatLng(mList.get(0).lat,mList.get(0).lng))
            endLatLngs= arrayListOf()
            endLatLngs.add(NaviLatLng(mList.last().lat,mList.last().lng))
            wayLatLngs= arrayListOf()
            // Only indices strictly between first and last become waypoints; with exactly two
            // stops wayLatLngs stays empty.
            mList.forEachIndexed { index, searchAddNewBean ->

                if(index!=0&&index!=mList.lastIndex)
                wayLatLngs.add(NaviLatLng(searchAddNewBean.lat,searchAddNewBean.lng))

            }

            // Old overlays are removed before a new calculation so fresh results don't stack on
            // top of them.
            clearRouteOverlays()
            val aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())
            // The result arrives through onCalculateRouteSuccess(IntArray), which this activity
            // receives once it is added as a listener in onResume.
            aMapNavi!!.calculateDriveRoute(startLatLngs, endLatLngs, wayLatLngs, dStrategy)
        }else{

            LogManager.errorTagged(TAG,"到这里了吗 null ============")
        }


    }

    private fun setupRouteList() {
        //初始化行程列表
        val manager = LinearLayoutManager(this)
        manager.setOrientation(RecyclerView.VERTICAL)
        rcv_route.setLayoutManager(manager)
        rcv_route.setAdapter(routeAdapter)

        //目前采用的策略
        tv_rout_select.text = VoiceUtils.getStrategyName(dStrategy)
        //添加途径点
        findViewById<ImageView>(R.id.img_search_point_add).setOnClickListener {
            //添加路径点
            EventReporter.reportEvent("DH_LG_TianJiaTuJingDian")
            // The new entry goes in at index size-1, just before the destination. Example: with 4
            // stops it is inserted at index 3, giving 5, and the next tap is refused; that leaves
            // three waypoints at most, as the toast says.
            if (mList.size<5){

                // The placeholder has 0.0 coordinates and is added to mList only, not to the
                // adapter's mList2.
                mList.add(mList.size-1,SearchAddNewBean("我的位置","我的位置",0.0,0.0,"",1,true,"输入途径点",false,true))
                // refreshRoute only clears the voice input text; no recalculation happens here.
                refreshRoute(RouteBean(mList,""))

            }else{
                ToastUtil.showLongToast(this,"途径点最多三个")

            }

        }

    }

    private fun bindListeners() {

        // Dismissing this dialog is what triggers a recalculation; see initPathDialog.
        tv_rout_select.setOnClickListener { pathSelectDialog?.show() }

        img_route_back.setOnClickListener { finish() }

        rg_route.setOnCheckedChangeListener(this)

        // 开始导航
        tv_route_navi.setOnClickListener {

            // Without GPS, navigation does not start and the settings prompt is shown instead.
            if(PhoneUtil.isGpsEnabled(this)){

                // Every stored LocationDetailInfo row is deleted, and then the current waypoints
                // are saved below, so the table holds only this trip's waypoints.
                val selectTime = Select().from(LocationDetailInfo::class.java).orderBy(LocationDetailInfo_Table.id, false).queryList()

                selectTime.forEach {
                    it.delete()
                }

                // Chat, fellow-traveler and location-group screens are closed before navigation
                // takes over.
                TMapApplication.getInstance().finishActivityByName(ChatActivity::class.java.name)
                TMapApplication.getInstance().finishActivityByName(FellowTravelerMessageActivity::class.java.name)
                TMapApplication.getInstance().finishActivityByName(LocGroupActivity::class.java.name)


                // Waypoints are passed as Poi objects with an empty id; start and destination are
                // left out, and the destination is passed separately.
                val poiList=arrayListOf<Poi>()

                //设置途经点
                mList.forEachIndexed{index, it ->
                    if (index!=0&&index!=mList.lastIndex){
                        poiList.add(Poi(it.title,LatLng(it.lat,it.lng),""))
                        LocationDetailInfo(it.lat,it.lng,it.title,it.address).save()

                    }


                }
                if(homeCompanyFlag)
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                // Stores the destination's address, not its title, in global state.
                GlobalState.currentPoiName=mList.last().address
                // sStrategy follows the strategy of the most recent route calculation.
                VoiceUtils.startNavigation(this,null,Poi(mList.last().title,LatLng(mList.last().lat,mList.last().lng),""),poiList,sStrategy,false)
                // The planning screen closes once navigation has been started.
                finish()
            }else{
                showGpsTip()
            }

        }

    }

    //关闭提示框
    private fun dismissTipDialog() {
        // Clearing the reference lets showGpsTip always build a fresh dialog.
        if (tipDialog != null) {
            tipDialog!!.dismiss()
            tipDialog = null
        }
    }

    //打开GPS权限设置
    private fun showGpsTip() {
        dismissTipDialog()
        // Both buttons close the dialog; only the confirm callback opens the system location
        // settings, with request code 887.
        tipDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                var intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 887);
                tipDialog!!.dismiss()
            }

            override fun naviCallBack() {
                tipDialog!!.dismiss()
            }
        })
        tipDialog!!.setContent("未开启GPS位置服务\n请立即设置")
        tipDialog!!.setConfirmText("设置")
        tipDialog!!.setConfirmColor(R.color.default_blue)
        tipDialog!!.setCancelText("取消")
        tipDialog!!.setCancelColor(R.color.default_grey)
        tipDialog!!.show()

    }

    //初始化对话框
    private fun initPathDialog() {
        // Builds the dialog once; its check boxes keep their state between openings, and each
        // dismiss applies them.
        pathSelectDialog = AlertDialog.Builder(this).create()
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.layout_dialog_path_select, null)

        cb_path_select_congestion = view.findViewById(R.id.cb_path_select_congestion)
        cb_path_select_charges = view.findViewById(R.id.cb_path_select_charges)
        cb_path_select_avoid_hs = view.findViewById(R.id.cb_path_select_avoid_hs)
        cb_path_select_priority_hs = view.findViewById(R.id.cb_path_select_priority_hs)


        cb_path_select_congestion.setOnCheckedChangeListener(this)
        cb_path_select_charges.setOnCheckedChangeListener(this)
        cb_path_select_avoid_hs.setOnCheckedChangeListener(this)
        cb_path_select_priority_hs.setOnCheckedChangeListener(this)

        // This runs from onCreate after the stored strategy is read, so these checks see the
        // stored value. Each code checks a fixed set of boxes; for
        // example, 18 checks congestion, charges and avoid-highway.
        if (dStrategy == 12 ||
                dStrategy == 17 ||
                dStrategy == 15 ||
                dStrategy == 18 ||
                dStrategy == 20) {
            cb_path_select_congestion.isChecked = true
        }

        if (dStrategy == 14 ||
                dStrategy == 16 ||
                dStrategy == 17 ||
                dStrategy == 18) {
            cb_path_select_charges.isChecked = true
        }

        if (dStrategy == 13 ||
                dStrategy == 15 ||
                dStrategy == 16 ||
                dStrategy == 18) {
            cb_path_select_avoid_hs.isChecked = true
        }

        // Priority-highway is checked only for 19 and 20, and 20 also checks congestion; codes in
        // none of these lists, such as the default 10, leave every box unchecked.
        if (dStrategy == 19 ||
                dStrategy == 20) {
            cb_path_select_priority_hs.isChecked = true
        }

        //设置对话框消失监听
        pathSelectDialog?.setOnDismissListener {
            LogManager.errorTagged("VoiceAssistantDestinationSelectView",
                    "dialog:dismiss======cb_path_select_congestion=" + this.cb_path_select_congestion.isChecked
                            + "cb_path_select_avoid_hs=" + this.cb_path_select_avoid_hs.isChecked
                            + "cb_path_select_charges=" + this.cb_path_select_charges.isChecked
                            + "cb_path_select_priority_hs=" + this.cb_path_select_priority_hs.isChecked)
            // The label joins the checked options with "&"; for example, congestion and charges
            // give "<congestion>&<pay>&", keeping the trailing separator.
            var selectTips = ""
            // Overlays are cleared on every dismiss, because a recalculation follows whenever
            // there are two or more stops, even if nothing changed.
            clearRouteOverlays()
            if (this.cb_path_select_congestion.isChecked) {
                selectTips = this.resources.getString(R.string.route_congestion) + "&"
            }
            if (this.cb_path_select_charges.isChecked) {
                selectTips += this.resources.getString(R.string.route_pay) + "&"
            }
            if (this.cb_path_select_avoid_hs.isChecked) {
                selectTips += this.resources.getString(R.string.route_highway_no) + "&"
            }
            if (this.cb_path_select_priority_hs.isChecked) {
                selectTips += this.resources.getString(R.string.route_highway)
            }

            // With no box checked, the label and strategy fall back to the stored dStrategy.
            if (TextUtils.isEmpty(selectTips)) {
                selectTips = VoiceUtils.getStrategyName(dStrategy)
                sStrategy = dStrategy
            } else {
                try {
                    // The boxes are passed in the order congestion, avoid-highway, charges,
                    // priority-highway, which differs from the order the label is built in. If the
                    // call throws, sStrategy keeps its previous value.
                    sStrategy = AMapNavi.getInstance(TMapApplication.getAppContext())!!.strategyConvert(this.cb_path_select_congestion.isChecked,
                            this.cb_path_select_avoid_hs.isChecked, this.cb_path_select_charges.isChecked,
                            this.cb_path_select_priority_hs.isChecked, true)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            tv_rout_select.text = selectTips
            LogManager.errorTagged("VoiceAssistantDestinationSelectView", "dialog:dismiss======strategy=$sStrategy")

            // Same condition under which loadRouteData builds the coordinate lists, so they exist
            // whenever this branch runs.
            if (mList.size > 1) {
                val aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())
                aMapNavi!!.calculateDriveRoute(startLatLngs, endLatLngs, wayLatLngs, sStrategy)
            }
        }
        pathSelectDialog?.setView(view)
        val pathSelectDialogWindow = pathSelectDialog?.window
        val pathSelectDialogWindowAttributes = pathSelectDialogWindow?.attributes
        // The y offset of 180 is applied together with vertical centering below.
        pathSelectDialogWindowAttributes?.y = 180
        pathSelectDialogWindow?.attributes = pathSelectDialogWindowAttributes
        pathSelectDialogWindow?.setGravity(Gravity.CENTER_VERTICAL)
    }
    //清除图层
    private fun clearRouteOverlays() {
        // With an empty array the loop is skipped and clear() has nothing to drop.
        val routeOverlayCount = routeOverlays!!.size()
        if (routeOverlayCount > 0) {
            for (i in 0 until routeOverlayCount) {
                routeOverlays!!.valueAt(i).removeFromMap()
            }
        }
        routeOverlays!!.clear()
    }
    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so bus events are received only while the
        // activity is started.
        BusUtils.register(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tmv_route.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        tmv_route.onResume()
        //加载路线
        loadRouteData()
        val aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())

        // Added after loadRouteData has already started the calculation; it is removed again in
        // onStop.
        aMapNavi.addAMapNaviListener(this)
    }

    override fun onPause() {
        super.onPause()
        tmv_route.onPause()
        if(homeCompanyFlag)
            // Speech is stopped only when this screen could have started it.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)

        val aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())
        aMapNavi.removeAMapNaviListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        tmv_route.onDestroy()
    }


    fun changeRoute(index: Int) {
        EventReporter.reportEvent("DH_LG_XuangZheFangan")
        // An index at or beyond the overlay count is ignored; for example, the third button does
        // nothing when only two paths were drawn.
        if (routeOverlays!!.size() > index) {
            selectedRouteId = routeOverlays!!.keyAt(index)
            val routeOverlayCount = routeOverlays!!.size()
            if (routeOverlayCount > 0) {
                // Every overlay is dimmed to 0.4 first; then only the chosen one is set fully
                // opaque and raised.
                for (i in 0 until routeOverlayCount) {
                    val routeOverlay = routeOverlays!![routeOverlays!!.keyAt(i)]
                    routeOverlay.setTransparency((0.4).toFloat())
                }
            }
            val routeOverlay = routeOverlays!![selectedRouteId]
            routeOverlay.setTransparency((1.0).toFloat())
            routeOverlay.setZindex(zIndexCounter++)

            val aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext())
            // Keeps the engine's selected path in step with the highlighted overlay.
            aMapNavi.selectRouteId(selectedRouteId)
        }
    }

    override fun onCalculateRouteSuccess(ints: IntArray) {
        // Views are only touched inside runOnUiThread.
        runOnUiThread {
            // naviPaths is keyed by path id; its size picks the layout: one path gives a summary
            // panel, two give two buttons, more give three.
            val paths = AMapNavi.getInstance(TMapApplication.getAppContext()).naviPaths
            when (paths.size) {
                1 -> {
                    //只有一条路线
                    rg_route.visibility = View.GONE
                    lin_rout_one.visibility = View.VISIBLE
                    // With a single path, the first id in ints is used to look up its path.
                    var aMapNaviPath = paths.get(ints[0])
                    var tragetString = ""
                    try {
                            val hour = DateTimeUtil.getHoursOfSeconds(aMapNaviPath!!.allTime)
                            val minute = DateTimeUtil.getMinutesOfSeconds(aMapNaviPath!!.allTime)
                            // Integer division: 125400 m gives 125 km, which is over 100, so hours
                            // are always shown and the traffic-light count is hidden; 45300 m
                            // gives 45 km, and with 0 hours the text is only minutes and
                            // kilometres.
                            val kilometre = aMapNaviPath!!.allLength/1000
                            if(kilometre>100){
                            tragetString = "" + hour + "小时" + minute + "分钟" + "  " + kilometre + "公里"
                                tv_rout_traffic.visibility=View.GONE
                            }else{
                                tv_rout_traffic.visibility=View.VISIBLE
                                if(hour>0){
                                    tragetString = "" + hour + "小时" + minute + "分钟" + "  " + kilometre + "公里"

                                }else{
                                    tragetString = "" + minute + "分钟" + "  " + kilometre + "公里"

                                }

                                tv_rout_traffic.text = "" + aMapNaviPath!!.lightList.size
                            }
                            //播报
                            var tts=""
                            if(hour>0){
                                tts="全程${kilometre}公里，大约需要${hour}小时${minute}分钟，确定导航吗？"
                            }else{
                                tts="全程${kilometre}公里，大约需要${minute}分钟，确定导航吗？"

                            }
                            // Any current speech is stopped, and the summary is spoken only for
                            // the home/company flow.
                            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                            if(homeCompanyFlag)
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(tts, "finish_bad_feedback", false)

                    }catch (e: Exception){
                        e.printStackTrace()
                    }

                    // If anything above threw, the time text is left empty.
                    tv_route_time.text = tragetString
                    tv_rout_cost.text = "" + aMapNaviPath!!.tollCost

                    addRouteOverlay(ints[0], aMapNaviPath!!, 0)
                }
                2 -> {
                    lin_rout_one.visibility = View.GONE
                    rg_route.visibility = View.VISIBLE
                    rpg_route_play_a.visibility=View.VISIBLE
                    rpg_route_play_b.visibility=View.VISIBLE
                    rpg_route_play_c.visibility=View.GONE
                    for (i in ints.indices) {
                        // A missing path is skipped, but i still advances, so later paths keep
                        // their button slots.
                        val aMapNavi = paths.get(ints[i]) ?: continue

                        LogUtils.e("================onCalculateRouteSuccess=============i=" + i)
                        // Passing i makes the first path the highlighted, selected and spoken one.
                        addRouteOverlay(ints[i], aMapNavi, i)
                        showRouteInfo(aMapNavi, i)
                    }
                }
                else -> {
                    rg_route.visibility = View.VISIBLE
                    rpg_route_play_a.visibility=View.VISIBLE
                    rpg_route_play_b.visibility=View.VISIBLE
                    rpg_route_play_c.visibility=View.VISIBLE
                    lin_rout_one.visibility = View.GONE
                    for (i in ints.indices) {
                        val aMapNavi = paths.get(ints[i]) ?: continue

                        LogUtils.e("================onCalculateRouteSuccess=============i=" + i)
                        addRouteOverlay(ints[i], aMapNavi, i)
                        showRouteInfo(aMapNavi, i)//按钮
                    }
                }
            }
        }
    }

    private fun addRouteOverlay(id: Int, aMapNaviPath: AMapNaviPath, i: Int) {
        val aMap = tmv_route.getMap()
        // The tilt is reset to 0 before each overlay is added.
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0f))
        val routeOverlay = RouteOverLay(aMap, aMapNaviPath, this)

        routeOverlay.setTrafficLine(false)
        routeOverlay.addToMap()
        // Each added path zooms the camera to its own extent, so the last path added sets the
        // final view.
        routeOverlay.zoomToSpan()

        // Slot 0 becomes the selected path and is raised; the other paths stay dimmed at 0.4.
        if (i == 0) {
            routeOverlay.setTransparency((1.0).toFloat())
            routeOverlay.setZindex(zIndexCounter++)
            selectedRouteId = id
        } else {
            routeOverlay.setTransparency((0.4).toFloat())
        }
        routeOverlays!!.put(id, routeOverlay)
    }

    private fun showRouteInfo(aMapNaviPath: AMapNaviPath, i: Int) {
        val hour = DateTimeUtil.getHoursOfSeconds(aMapNaviPath.allTime)
        val minute = DateTimeUtil.getMinutesOfSeconds(aMapNaviPath.allTime)
        // Floating-point kilometres: 12345 m is 12.345, which the button shows as "12.3", while
        // the spoken text uses the unrounded value.
        val kilometre = aMapNaviPath.allLength / 1000.0
        val decimalFormat = DecimalFormat("0.0")
        val lenstr = decimalFormat.format(kilometre)
        LogManager.errorTagged(TAG, "RouteActivity:setRouteInfo=============" + aMapNaviPath.allLength + "  " + kilometre + "  " + decimalFormat.format(kilometre))
        val routePlayGuide: RoutePlanningButton? 
        when (i) {
            // Only the first path is spoken, and only when homeCompanyFlag is set.
            0 -> {
                routePlayGuide=rpg_route_play_a
                LogUtils.e("================zero==============")
                //播报

                var tts=""
                if(hour>0){
                    tts="全程${kilometre}公里，大约需要${hour}小时${minute}分钟，确定导航吗？"
                }else{
                    tts="全程${kilometre}公里，大约需要${minute}分钟，确定导航吗？"

                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                if(homeCompanyFlag)
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(tts, "finish_bad_feedback", false)


            }
            1 -> routePlayGuide=rpg_route_play_b
            2 -> routePlayGuide=rpg_route_play_c
            else -> routePlayGuide=null
        }

        // Slot indices of 3 or more have no button and return here.
        if (routePlayGuide==null){
            return
        }
        routePlayGuide.title = aMapNaviPath.labels
        routePlayGuide.hour = hour
        routePlayGuide.minute = minute
        routePlayGuide.kilometre = lenstr
        routePlayGuide.signalLightNum = aMapNaviPath.lightList.size

        // Redraws the button with the new values.
        routePlayGuide.invalidate()

    }

    override fun onCheckedChanged(radioGroup: RadioGroup?, i: Int) {
        // The buttons map to overlay indices 0 to 2 for changeRoute.
        when (i) {

            R.id.rpg_route_play_a -> changeRoute(0)
            R.id.rpg_route_play_b -> changeRoute(1)
            R.id.rpg_route_play_c -> changeRoute(2)
        }
    }

    /**
     * Charges and avoid-highway each exclude priority-highway, and the other way round; congestion
     * combines with any of them. The unchecks set here call back with b = false, which changes
     * nothing.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        when (compoundButton.id) {
            R.id.cb_path_select_congestion -> {
            }
            R.id.cb_path_select_charges, R.id.cb_path_select_avoid_hs -> if (b) {
                if (cb_path_select_priority_hs.isChecked) {
                    cb_path_select_priority_hs.isChecked = false
                }
            }
            R.id.cb_path_select_priority_hs -> if (b) {
                if (cb_path_select_avoid_hs.isChecked) {
                    cb_path_select_avoid_hs.isChecked = false
                }
                if (cb_path_select_charges.isChecked) {
                    cb_path_select_charges.isChecked = false
                }
            }
        }
    }

    private fun refreshRoute(routeBeans: RouteBean) {
        // The routeBeans parameter is not read.
        VoiceUtils.setVoiceInputText("")


    }

    /**
     * This callback and the ones after it have empty bodies; only
     * onCalculateRouteSuccess(IntArray) acts on navigation events.
     */
    override fun onServiceAreaUpdate(areaInfos: Array<AMapServiceAreaInfo?>?) {

    }

    override fun OnUpdateTrafficFacility(trafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {

    }

    override fun OnUpdateTrafficFacility(trafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo?>?) {

    }

    override fun hideCross() {

    }

    override fun hideLaneInfo() {

    }

    override fun hideModeCross() {

    }

    override fun notifyParallelRoad(parallelRoadStatus: Int) {

    }

    override fun onArriveDestination() {

    }

    override fun onArrivedWayPoint(waypointIndex: Int) {
    }

    /**
     * Overlays were cleared before the calculation, so after a failure the map shows no route.
     */
    override fun onCalculateRouteFailure(errorCode: Int) {
    }

    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {

    }

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {

    }

    override fun onEndEmulatorNavi() {

    }

    override fun onGetNavigationText(type: Int, text: String?) {

    }

    override fun onGetNavigationText(text: String?) {

    }

    override fun onGpsOpenStatus(enabled: Boolean) {

    }

    override fun onGpsSignalWeak(weak: Boolean) {

    }

    override fun onInitNaviFailure() {

    }

    override fun onInitNaviSuccess() {

    }

    override fun onLocationChange(location: AMapNaviLocation?) {

    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {

    }

    override fun onNaviRouteNotify(notifyData: AMapNaviRouteNotifyData?) {

    }

    override fun onPlayRing(ringType: Int) {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun onReCalculateRouteForYaw() {

    }

    /**
     * Taps on stop rows have no effect here.
     */
    override fun onRouteItemClicked(position: Int, searchAddNewBean: SearchAddNewBean) {
    }

    override fun onStartNavi(naviType: Int) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun recordingContent(content: String?) {
    }

    override fun showCross(cross: AMapNaviCross?) {
    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {
    }

    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo?>?, backgroundLine: ByteArray?, frontLine: ByteArray?) {
    }

    override fun showModeCross(modelCross: AMapModelCross?) {
    }

    override fun updateAimlessModeCongestionInfo(congestionInfo: AimLessModeCongestionInfo?) {
    }

    override fun updateAimlessModeStatistics(statistics: AimLessModeStat?) {
    }

    override fun updateCameraInfo(cameraInfos: Array<AMapNaviCameraInfo?>?) {
    }

    override fun updateIntervalCameraInfo(cameraInfo1: AMapNaviCameraInfo?, cameraInfo2: AMapNaviCameraInfo?, cameraType: Int) {
    }


}
