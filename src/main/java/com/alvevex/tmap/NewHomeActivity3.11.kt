package com.alvevex.tmap

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.NaviLatLng
import com.blankj.utilcode.util.ToastUtils
import com.cjt2325.cameralibrary.util.FileUtil
import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.api.ApiConstants
import com.alvevex.tmap.api2.MultiFieldApi
import com.alvevex.tmap.bean.ChargeListBean
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.netutils.ResultSubscriber
import com.alvevex.tmap.netutils.SignUtils
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.CommonUtils
import com.alvevex.tmap.utils.JsonUtil
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.WechatUtils
import com.alvevex.tmap.view.activity.newhome.mt.CoordinatorScrollview
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTip
import com.alvevex.tmap.voice.tip.TtsManager
import org.json.JSONObject
import java.io.File
import java.text.DecimalFormat

class NewHomeActivity3 : AppCompatActivity(), AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
    AMapNaviListener, AimlessModeListener, IAdvView, IMapQueryView, IUserView, SearchAddNewView,
    MusicCallback, PlayerCallback {
    private var currentYouhuiBean: YouhuiBean? = null
    private var mapView: MapView? = null
    private var lastActionTime: Long = 0
    private var actionCount: Int = 0
    private var isRequestingChargeList: Boolean = false
    private lateinit var startNaviLatLng: NaviLatLng
    private lateinit var endNaviLatLng: NaviLatLng
    private var aMap: AMap? = null
    private var userPresenter: IUserPresenter? = null
    private var searchAddNew: ISearchAddNew? = null
    private var screenPoint: Point? = null
    private var canScreenshot: Boolean = false
    private var isInitialized: Boolean = false
    private val TAG = NewHomeActivity3::class.java.name.toString()
    private var handler: Handler? = null
    private val tipsList: MutableList<String> = ArrayList()
    private var recommendIndex: Int = 0

    // Loads charging stations within 3 km, adds them to the map and feeds them into the marquee.
    private fun getChargeList() {
        val timestamp = "" + System.currentTimeMillis()
        val lat = "" + TalkieLocationManager.latitude
        val lng = "" + TalkieLocationManager.longitude
        val map = HashMap<String, String>()
        map["platformCode"] = ApiConstants.platformCode
        map["timestamp"] = timestamp + ""
        // Longitude comes first: lat 22.75 and lng 113.82 give "113.82,22.75".
        map["location"] = "$lng,$lat"
        map["distance"] = "3"
        map["pageNo"] = "0"
        map["pageSize"] = "20"
        // The signature covers every field put so far and is added after them, so "sig" does not
        // sign itself. The same timestamp, location and paging values are passed again to
        // getChargeList and must match what was signed.
        val sig: String = SignUtils.getKdSign(map)
        map["sig"] = sig
        MultiFieldApi.getChargeList(ResultSubscriber(object : ResultCallback {
            override fun onSuccess(result: String?) {
                LogManager.errorTagged(TAG, "geChargetList==onSuccess=youhuiTipsList==$result")
                // The request flag is cleared on every outcome: success, parse exception, onFault
                // and onError.
                isRequestingChargeList = false
                try {
                    val jsonObject = JSONObject(result)
                    // Only ret 0 is handled. Any other value leaves the markers, tips and marquee
                    // unchanged.
                    if (jsonObject.optInt("ret") == 0) {
                        val data = jsonObject.getJSONObject("data")
                        val chargeListBean =
                            JsonUtil.fromJson(data.toString(), ChargeListBean::class.java) as ChargeListBean
                        if (chargeListBean.stationInfos != null) {
                            if (chargeListBean.stationInfos.size > 0) {
                                val youhuiBean = YouhuiBean()
                                youhuiBean.name = chargeListBean.stationInfos[0].stationName
                                youhuiBean.address = chargeListBean.stationInfos[0].address
                                youhuiBean.type = 3
                                youhuiBean.phone = ""
                                youhuiBean.img = ""
                                youhuiBean.lat = chargeListBean.stationInfos[0].stationLat
                                youhuiBean.lng = chargeListBean.stationInfos[0].stationLng
                                // A "--" alternate-fee remark means the direct-fee remark is used
                                // for both tips and zhe. Any other value uses the alternate-fee
                                // remark.
                                if ("--" == chargeListBean.stationInfos[0].alternateFeeRemark) {
                                    youhuiBean.tips = chargeListBean.stationInfos[0].stationName +
                                            ",\u5feb\u5145" + chargeListBean.stationInfos[0].directFeeRemark + "\u5143"
                                    youhuiBean.zhe =
                                        "\u5feb\u5145" + chargeListBean.stationInfos[0].directFeeRemark + "\u5143"
                                } else {
                                    youhuiBean.tips = chargeListBean.stationInfos[0].stationName +
                                            ",\u6162\u5145" + chargeListBean.stationInfos[0].alternateFeeRemark + "\u5143"
                                    youhuiBean.zhe =
                                        "\u6162\u5145" + chargeListBean.stationInfos[0].alternateFeeRemark + "\u5143"
                                }
                                youhuiBean.typeStr1 = "\u5145\u7535\u7ad9"
                                youhuiBean.typeStr2 = "\u5145\u7535\u7ad9"
                                youhuiBean.chargeInfoBean = chargeListBean.stationInfos[0]
                                Log.e(
                                    TAG,
                                    "youhuiTipsList==" + chargeListBean.stationInfos[0].stationName +
                                            " tipsList=" + tipsList.size + " "
                                )
                                tipsList.add(youhuiBean.tips)
                                GlobalState.youhuiTipBeans.add(youhuiBean)
                            }
                            // Every station, including the first, gets a map marker and goes into
                            // GlobalState.chargeStationBeans, with its list index passed to
                            // addYouhuiMarker. Only the first also goes into tipsList and
                            // youhuiTipBeans. An empty list makes 0..-1 an empty range: no
                            // markers, but the marquee is still rebuilt.
                            for (i in 0..chargeListBean.stationInfos.size - 1) {
                                val youhuiBean = YouhuiBean()
                                youhuiBean.name = chargeListBean.stationInfos[i].stationName
                                youhuiBean.address = chargeListBean.stationInfos[i].address
                                youhuiBean.type = 3
                                youhuiBean.phone = ""
                                youhuiBean.img = ""
                                youhuiBean.lat = chargeListBean.stationInfos[i].stationLat
                                youhuiBean.lng = chargeListBean.stationInfos[i].stationLng
                                if ("--" == chargeListBean.stationInfos[i].alternateFeeRemark) {
                                    youhuiBean.tips = chargeListBean.stationInfos[i].stationName +
                                            ",\u5feb\u5145" + chargeListBean.stationInfos[i].directFeeRemark + "\u5143"
                                    youhuiBean.zhe =
                                        "\u5feb\u5145" + chargeListBean.stationInfos[i].directFeeRemark + "\u5143"
                                } else {
                                    youhuiBean.tips = chargeListBean.stationInfos[i].stationName +
                                            ",\u6162\u5145" + chargeListBean.stationInfos[i].alternateFeeRemark + "\u5143"
                                    youhuiBean.zhe =
                                        "\u6162\u5145" + chargeListBean.stationInfos[i].alternateFeeRemark + "\u5143"
                                }
                                youhuiBean.typeStr1 = "\u5145\u7535\u7ad9"
                                youhuiBean.typeStr2 = "\u5145\u7535\u7ad9"
                                youhuiBean.chargeInfoBean = chargeListBean.stationInfos[i]
                                GlobalState.chargeStationBeans.add(youhuiBean)
                                addYouhuiMarker(youhuiBean, i)
                            }
                            // The list is cleared and rebuilt, so after this block it holds
                            // exactly tipsList followed by mRecommendedContentNavi.
                            GlobalState.mRecommendedContents.clear()
                            GlobalState.mRecommendedContents.addAll(GlobalState.mRecommendedContentNavi)
                            // Inserting at index 0 puts the charge tips ahead of the navigation
                            // entries added just above. tipsList is not cleared here, so tips from
                            // earlier successful calls are inserted again each time.
                            GlobalState.mRecommendedContents.addAll(0, tipsList)
                            val marqueeFactory = SimpleMF<String>(this@NewHomeActivity3)
                            marqueeFactory.setData(GlobalState.mRecommendedContents)
                            Log.e(TAG, "mRecommendedContents==" + GlobalState.mRecommendedContents)
                            (findViewById<View>(R.id.newhome_yan_mv) as SimpleMarqueeView<String>)
                                .setMarqueeFactory(marqueeFactory)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setChangeBgWithChild(true)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setFlipInterval(5000)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).startFlipping()
                        }
                    }
                } catch (e: Exception) {
                    isRequestingChargeList = false
                    Log.e(TAG, "youhuiTipsList==$e")
                    e.printStackTrace()
                }
            }

            override fun onFault(errorMsg: String?) {
                isRequestingChargeList = false
                LogManager.errorTagged(TAG, "onFault=youhuiTipsList=$errorMsg")
            }

            override fun onError(errorCode: Int) {
                isRequestingChargeList = false
                LogManager.errorTagged(TAG, "onError=youhuiTipsList=$errorCode")
            }
        }), ApiConstants.platformCode, timestamp + "", sig, "$lng,$lat", 3, 0, 20)
    }

    private fun flipRecommendedContent(msgType: Int) {
        Log.e(TAG, "msgType==" + msgType + " " + System.currentTimeMillis())
        try {
            // Rotation happens only when there is content and the iv_ble_connect icon is visible.
            // Otherwise the tick is skipped but still rescheduled.
            if (GlobalState.mRecommendedContents.size > 0
                && findViewById<ImageView>(R.id.iv_ble_connect).visibility == View.VISIBLE
            ) {
                // The index wraps to 0 when it is -1 or at the last entry and otherwise advances.
                // With 3 entries it runs 0, 1, 2, 0.
                if (recommendIndex != -1 && recommendIndex != GlobalState.mRecommendedContents.size - 1) {
                    recommendIndex++
                } else {
                    recommendIndex = 0
                }
                // If the list has shrunk below the current index, no text is set this round.
                if (recommendIndex < GlobalState.mRecommendedContents.size) {
                    findViewById<TextView>(R.id.tv_yh_info).text = GlobalState.mRecommendedContents[recommendIndex]
                    findViewById<RelativeLayout>(R.id.rl_yan_yh).visibility = View.GONE
                }
            }
            // Message 1 is posted again every 5 s whether or not text changed, which keeps the
            // cycle alive while handler is set. This matches the 5000 ms marquee flip interval.
            handler?.sendEmptyMessageDelayed(1, 5000L)
        } catch (e: Exception) {
        }
    }

    private fun naviToRoute(routeBean: RouteBean, routeIndex: Int) {
        // The destination is the last entry. last() throws NoSuchElementException on an empty
        // list.
        val searchAddNewBean = routeBean.searchAddNewBeanList.last()
        val poi = Poi(searchAddNewBean.title, LatLng(searchAddNewBean.lat, searchAddNewBean.lng), "")
        // Only a positive latitude and longitude are taken as a fix. Otherwise startNaviLatLng
        // keeps the value from an earlier call, or stays uninitialized.
        if (TalkieLocationManager.latitude > 0.0 && TalkieLocationManager.longitude > 0.0) {
            startNaviLatLng = NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        }
        endNaviLatLng = NaviLatLng(searchAddNewBean.lat, searchAddNewBean.lng)
        // This check avoids UninitializedPropertyAccessException when no fix has ever been taken,
        // showing a toast instead of starting navigation.
        if (::startNaviLatLng.isInitialized) {
            NaviLauncher.startNavi(
                searchAddNewBean.title, startNaviLatLng, endNaviLatLng, null, poi, this, routeIndex, ""
            )
        } else {
            ToastUtils.showShort("\u7b49\u5f85\u5b9a\u4f4d\u6570\u636e")
        }
    }

    fun setYouhuiInfo(youhuiBean: YouhuiBean) {
        findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_yh_name).text = youhuiBean.name
        findViewById<TextView>(R.id.tv_yh_zhe).text = youhuiBean.zhe
        val distance = CommonUtils.distanceBetween(
            LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
            LatLng(youhuiBean.lat, youhuiBean.lng)
        )
        if (distance > 1000) {
            val km = DecimalFormat("#.##").format(distance / 1000.0)
            val parseDouble = km.toDouble()
            findViewById<TextView>(R.id.tv_yh_distance).text = "\u8ddd\u6b64" + parseDouble + "\u516c\u91cc "
        } else {
            findViewById<TextView>(R.id.tv_yh_distance).text = "\u8ddd\u6b64" + distance + "\u7c73"
        }
        findViewById<TextView>(R.id.tv_yh_address).text = youhuiBean.address
        findViewById<TextView>(R.id.tv_yh_type).text = youhuiBean.typeStr1
        findViewById<TextView>(R.id.tv_yh_type2).text = youhuiBean.typeStr2
        Log.e(TAG, "getPhone==" + youhuiBean.phone)
        // The reservation view appears only for a non-empty phone. Charge-station beans always
        // carry an empty phone, so they never show it.
        if (!TextUtils.isEmpty(youhuiBean.phone)) {
            findViewById<TextView>(R.id.tv_yh_yuyue).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_yh_yuyue).visibility = View.GONE
        }
        // Stored after the views are filled, so currentYouhuiBean always matches what the panel
        // displays.
        currentYouhuiBean = youhuiBean
    }

    /**
     * Feeds youhuiBusinessNavi a fixed sample bean with name, address and coordinates only.
     */
    fun testYouhui() {
        val youhuiBean = YouhuiBean()
        youhuiBean.address = "示例省示例市示例路1号"
        youhuiBean.name = "测试商家"
        youhuiBean.lat = 22.757292472270816
        youhuiBean.lng = 113.82699211160403
        youhuiBusinessNavi(youhuiBean)
    }

    fun testYouhuiYuyue() {
        GlobalState.activeSendWxName = "测试商家"
        BusUtils.post("closeDialogAsr")
        CommonUtils.resetInteraction()
        GlobalState.wechatSendMode = 2
        WechatUtils.wxName = GlobalState.activeSendWxName
        GlobalState.lastWxName = GlobalState.activeSendWxName
        GlobalState.currentWxName = GlobalState.activeSendWxName
        LogManager.errorTagged(TAG, "activeSendtWxName==" + GlobalState.activeSendWxName + " " + WechatUtils.wxName)
        val intent = Intent(TMapApplication.getAppContext(), WechatDialogSendTip::class.java)
        intent.putExtra("wechatItem", GlobalState.activeSendWxName)
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        TMapApplication.getAppContext().startActivity(intent)
    }

    fun screenshot() {
        // Nothing happens unless canScreenshot is set. The bitmap arrives asynchronously in
        // onMapScreenShot.
        if (canScreenshot) {
            LogManager.errorTagged(TAG, "\u622a\u56fe\u9996\u9875")
            try {
                if (aMap != null) {
                    aMap!!.getMapScreenShot(this)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onMapScreenShot(bitmap: Bitmap?) {
        Log.e(TAG, "\u622a\u56fe")
        // The map bitmap is merged with the main layout and the listed views. mapView is
        // dereferenced with !!, so it must be set before a screenshot is requested.
        GlobalState.screenshotBitmap = ScreenshotUtils.mergeScreenshot(
            bitmap,
            findViewById<RelativeLayout>(R.id.rl_home_main),
            mapView!!,
            arrayOf<View>(
                findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView),
                findViewById(R.id.layout_new_home_music_player)
            )
        )
        // A null merge result leads only to the spoken failure message; nothing is saved.
        if (GlobalState.screenshotBitmap != null) {
            try {
                val fileStr = FileUtil.saveBitmap("alvevex", GlobalState.screenshotBitmap)
                val uri = Uri.fromFile(File(fileStr))
                // The media-scanner broadcast lets gallery apps see the saved file.
                val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                intent.data = uri
                sendBroadcast(intent)
                Log.e(TAG, "\u622a\u56fe\u4fdd\u5b58\u5730\u5740 fileStr==$fileStr")
                // The path is updated only if saving and the broadcast succeed. On an exception
                // the previous path stays.
                GlobalState.screenshotPath = fileStr + ""
            } catch (e: Exception) {
            }
            // Speech is stopped and "enquire_tips" with 37 is posted even if saving threw, because
            // both run outside the try.
            TtsManager.getInstance(TMapApplication.getAppContext()).stopSpeaking()
            BusUtils.post("enquire_tips", 37)
        } else {
            TtsManager.getInstance(TMapApplication.getAppContext())
                .speak("\u622a\u56fe\u5931\u8d25,\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u622a\u56fe", "", false)
        }
    }

    fun trafficeRestriction() {
        // An empty restriction text leaves the label's previous content in place.
        if (!TextUtils.isEmpty(TalkieLocationManager.restrictionInfo)) {
            findViewById<TextView>(R.id.tv_xx_content).text = TalkieLocationManager.restrictionInfo
        }
    }

    override fun onUpdateTrafficFacility(infos: Array<AMapNaviTrafficFacilityInfo>?) {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onUpdateTrafficFacility==$infos")
    }

    override fun onUpdateAimlessModeElecCameraInfo(infos: Array<AMapNaviTrafficFacilityInfo>?) {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onUpdateAimlessModeElecCameraInfo==$infos")
    }

    override fun onInitNaviFailure() {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onInitNaviFailure==")
    }

    override fun onInitNaviSuccess() {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onInitNaviSuccess==")
    }

    override fun onStartNavi(type: Int) {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onStartNavi==$type")
    }

    override fun onLocationChange(location: AMapNaviLocation?) {
        Log.e(TAG, "\u5de1\u822a\u6a21\u5f0f=onLocationChange==$location")
    }
}
