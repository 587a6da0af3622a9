package com.alvevex.tmap.view.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bumptech.glide.Glide
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api2.BuriedPointApi
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.BuriedPointDataBean
import com.alvevex.tmap.bean.ScanResult
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.netutils.subscriber.ResponseSubscriber
import com.alvevex.tmap.service.BleService
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.custom.MultistageProgress
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.voice.view.WalkRouteOverlay

class NewHomeActivity : AppCompatActivity(),
    AMapNaviListener, RouteSearch.b,
    AimlessModeListener, AMap.InfoWindowAdapter,
    AMap.OnCameraChangeListener, ParallelRoadListener,
    AMap.OnInfoWindowClickListener, AMap.OnMapTouchListener,
    GestureDetector.OnGestureListener, AMap.OnMyLocationChangeListener,
    SearchAddNewView, IAdvView, IChatGroupView, IFriendView, ITeamView,
    IUserView, InitChatDataListener, IMapQueryView, MusicCallback, PlayerCallback,
    PhotoSourceDialog.PhotoSourceListener {

    private val TAG = NewHomeActivity::class.java.name.toString()


    private val maxAttempts: Int

    private val mainHandler: Handler

    private var routeSearch: RouteSearch? = null
    private var walkRouteResult: WalkRouteResult? = null
    private var walkRouteOverlay: WalkRouteOverlay? = null
    private lateinit var mStartPoint: LatLonPoint
    private lateinit var mEndPoint: LatLonPoint
    private var cameraLocked = false
    private var aMap: AMap? = null

    private var lastTapTime: Long? = null

    private lateinit var searchAddNewPresenter: ISearchAddNew
    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null


    /**
     * 显示家和公司地址
     */
    fun routeDistance(test: Int) {
        // An address that is not set shows "未设置" in grey and hides its progress bar. A set address
        // does not change the bar's visibility here.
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


    private var isMarqueeEnabled = false

    fun getCalculateDriveRoute(startLatLng: NaviLatLng, endLatLng: NaviLatLng) {
        // While isMarqueeEnabled is set, no drive route is requested.
        if (isMarqueeEnabled) {
            return
        }

        // The single start and end points are wrapped in lists, and null passes no waypoints.
        AMapNavi.getInstance(TMapApplication.getAppContext()).calculateDriveRoute(
            mutableListOf(startLatLng), mutableListOf(endLatLng), null, 10
        )
    }


    /**
     * 上传埋点数据
     */

    fun uploadBuriedPointData() {

        if (UserPrefs.isLogin()) {
            // Points are uploaded only for a logged-in user with a non-null, non-empty list.
            // Otherwise nothing is sent.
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
    fun setCloseWakeUpImg() {
        // The view may be absent from the current layout, so the image is loaded only when it is
        // found.
        if (findViewById<ImageView>(R.id.newhome_yan_img) != null) {
            Glide.with(this@NewHomeActivity)
                .load(R.drawable.ic_voice_exception)
                .into(findViewById<ImageView>(R.id.newhome_yan_img));

        }

    }

    //唤醒开启时显示动图
    fun setOpenWakeUpImg() {
        if (findViewById<ImageView>(R.id.newhome_yan_img) != null) {
            Glide.with(this@NewHomeActivity).asGif()
                .load(R.drawable.ic_home_yan3)
                .into(findViewById<ImageView>(R.id.newhome_yan_img));

        }
    }

    // 开启蓝牙搜索
    private fun startBleServiceSafely() {
        try {
            startBleServiceByType(2)
        } catch (e: Exception) {
            LogManager.errorTagged(TAG,"startBleService------------err="+e)
            e.printStackTrace()
        }
    }

    // 已绑定蓝牙时启动搜索服务，类型不为1时仅在服务未运行时启动
    private fun startBleServiceByType(i: Int) {
        val mac = PreferenceStore.getString2("bleMac", "")
        // An empty "bleMac" means no bound device, so no service is started.
        if (!TextUtils.isEmpty(mac)) {
            try {
                // Type 1 always starts BleService with needSearch. Any other type starts it only
                // when it is not already running, so startBleServiceSafely (type 2) never starts a
                // second instance.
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


    fun bleSearching() {
        refreshShareTip()
    }


    fun blsSearchStop(type: Int) {
        refreshShareTip()
    }

    fun blsUpdate() {
        refreshShareTip()
    }


    fun bleA2dpUpdateYan() {
        loadYanImage()
    }

    fun agreementDialogDismiss() {
        LogManager.errorTagged(TAG,"agreementDialogDismiss-----")

        checkBindBleDialog()
    }

    /**
     * 扫描后结果
     */
    fun getScanResult(scanResult: ScanResult) {
        LogManager.errorTagged(TAG,"getScanResult-----scanResult=" + scanResult)

        // Codes -1 and 10 both refresh the share tip; every other code is ignored.
        if (-1 == scanResult.code)
            refreshShareTip()
        else if (10 == scanResult.code) {
            refreshShareTip()

        }

    }

    private var ydClosed = false

    fun closeYd() {
        this@NewHomeActivity.ydClosed = true
    }

    fun updateAddress() {
        // Addresses are fetched only for a logged-in user.
        if (UserPrefs.isLogin()) {
            searchAddNewPresenter.getAllAddresses()
        }
    }

    /**
     * 离蓝牙断开位置不足5公里时搜索步行路线
     */

    private fun requestWalkRouteIfNear(i: Int, travelMode: Int) {

        // mStartPoint and mEndPoint are lateinit and must be assigned before this runs, or reading
        // them throws UninitializedPropertyAccessException.
        val walkRouteQuery = RouteSearch.FromAndTo(mStartPoint, mEndPoint)

        // Only the attempt whose i equals maxAttempts, and only while no route has locked the
        // camera, checks the distance. Any other call builds the FromAndTo and does nothing else.
        if (i == maxAttempts && !cameraLocked) {
            val latlngNow = LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)

            val latus = PreferenceStore.getString2("ble_disconnected_lat", "")
            val logus = PreferenceStore.getString2("ble_disconnected_lng", "")


            val readySave = LatLng(latus.toDouble(), logus.toDouble())
            val temp = AMapUtils.calculateLineDistance(readySave, latlngNow)
            // calculateLineDistance returns metres as a Float; toInt truncates, so 4999.9 m
            // becomes 4999 before formatting.
            val otherDDD = NaviLauncher.formatDistance(temp.toInt())



            // The distance test parses the formatted text rather than the number. A value in 米
            // always passes the 5 km check unless it is exactly "0米", which ends here with no
            // query. A value in 公里 passes only below 5.0, so "4.2公里" sends a walk query and "12公里"
            // sends none.
            if (otherDDD.contains("米")) {
                if (otherDDD == "0米") return

                LogManager.errorTagged( "一键寻车","满足小于5公里条件")

                routeSearch!!.b(RouteSearch.WalkRouteQuery(walkRouteQuery, travelMode))
            } else if (otherDDD.contains("公里")) {
                if (otherDDD.replace("公里", "").toDouble() < 5.0) {
                    LogManager.errorTagged( "一键寻车","满足小于5公里条件")
                    routeSearch!!.b(RouteSearch.WalkRouteQuery(walkRouteQuery, travelMode))
                }
            }
        }
    }

    override fun onWalkRouteSearched(
        walkRouteResult: WalkRouteResult?,
        errorCode: Int
    ) {
        // Only errorCode 1000 draws a route; any other code is just logged.
        if (errorCode == 1000) {
            if (null != walkRouteResult && walkRouteResult.a() != null && !cameraLocked) {
                if (walkRouteResult.a().size > 0) {

                    LogManager.errorTagged( "一键寻车","onWalkRouteSearched")
                    // The lock is set before drawing, so later results and later
                    // requestWalkRouteIfNear calls skip drawing once a route is shown. Nothing in
                    // this method clears it.
                    cameraLocked = true
                    this.walkRouteResult = walkRouteResult
                    var walkPath = (this.walkRouteResult?.a()?.get(0) ?: return)
                    // getInfoWindow reads lastTapTime with !! and formats it as a duration, so it
                    // has to be set by this path before an info window is shown.
                    lastTapTime = (this.walkRouteResult?.a()?.get(0)?.i())
                    val startPoint = this.walkRouteResult!!.e()
                    val endPoint = this.walkRouteResult!!.f()

                    walkRouteOverlay = WalkRouteOverlay(
                        this, aMap, walkPath, startPoint,
                        endPoint
                    )
                    walkRouteOverlay?.removeFromMap()
                    walkRouteOverlay?.addToMap()
                    walkRouteOverlay?.zoomToSpan()
                } else if (walkRouteResult.a() == null) {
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
        if (!GlobalState.isTouchTimeFrozen) GlobalState.lastTouchTime = System.currentTimeMillis()
        // Navigation is stopped before the coordinate check, so it ends even when no walk route
        // page opens.
        AMapNavi.getInstance(TMapApplication.getAppContext()).stopNavi()
        val lat = PreferenceStore.getString2("ble_disconnected_lat", "")
        val lng = PreferenceStore.getString2("ble_disconnected_lng", "")
        val intent = Intent(this, WalkRouteCalculateActivity::class.java)
        // The activity opens only when both stored coordinates are present. Otherwise the click
        // has no visible result.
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
        var view = layoutInflater.inflate(R.layout.item_infowindow, null)
        var tvDistance: TextView = view.findViewById(R.id.tv_distance)
        var tvCostTime: TextView = view.findViewById(R.id.tv_minutes)

        // Distance in metres from the marker to the current location held by
        // TalkieLocationManager.
        val distance = AMapUtils.calculateLineDistance(
            marker?.position,
            LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        )

        tvDistance.text = NaviLauncher.formatDistance(distance.toInt())
        // Relies on lastTapTime having been set by onWalkRouteSearched.
        tvCostTime.text = NaviLauncher.formatDuration(lastTapTime!!.toInt())

        return view
    }


    /**
     * Each gesture callback records the touch time unless frozen and returns false, leaving the
     * event unconsumed.
     */
    override fun onDown(e: MotionEvent): Boolean {
        Log.i(TAG, "onDown==")
        if (!GlobalState.isTouchTimeFrozen) GlobalState.lastTouchTime = System.currentTimeMillis()
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        Log.i(TAG, "onShowPress==")
        if (!GlobalState.isTouchTimeFrozen) GlobalState.lastTouchTime = System.currentTimeMillis()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (!GlobalState.isTouchTimeFrozen) GlobalState.lastTouchTime = System.currentTimeMillis()
        return false

    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        Log.i(TAG, "onScroll==")
        if (!GlobalState.isTouchTimeFrozen) GlobalState.lastTouchTime = System.currentTimeMillis()
        return false
    }

    /**
     * Unlike the other gesture callbacks, this writes lastTouchTime even while isTouchTimeFrozen
     * is set.
     */
    override fun onLongPress(e: MotionEvent) {
        GlobalState.lastTouchTime = System.currentTimeMillis()

    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (!GlobalState.isTouchTimeFrozen) GlobalState.lastTouchTime = System.currentTimeMillis()

        return false
    }

    /**
     * 蓝牙已开则关闭，未开则打开并在打开后通知搜索
     */
    private fun toggleBluetooth() {
        var bleEnable = BluetoothAdapter.getDefaultAdapter()
        if (bleEnable.isEnabled) {
            var result = bleEnable.disable()
            Log.e("closeOpenBle==关闭", ""+result)

        } else {
            val result = bleEnable.enable()
            Log.e("closeOpenBle==打开", ""+result)

            // 延迟2秒后通知
            if (result) {
                // enable() only starts turning the adapter on. The 2000 ms delay gives it time to
                // come up before "direct_serach" is posted. Nothing is posted when enable()
                // returns false.
                mainHandler.postDelayed({ notifyDirectSearch() }, 2000)
            }
        }
    }


    companion object {
        // 用于通知的静态方法
        private fun notifyDirectSearch() {
            BusUtils.post("direct_serach")
        }
    }
}
