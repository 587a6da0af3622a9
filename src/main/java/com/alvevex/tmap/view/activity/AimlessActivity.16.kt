package com.alvevex.tmap.view.activity

import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.gongwen.marqueen.SimpleMarqueeView
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.MultiFieldApi
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.ChargeListBean
import com.alvevex.tmap.bean.GroupMemberInfo
import com.alvevex.tmap.bean.MqttContent
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.netutils.AccountViolationSubscriber
import com.alvevex.tmap.netutils.NetworkUtils2
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.FileUtil
import com.alvevex.tmap.utils.JsonUtil
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import org.json.JSONObject

class AimlessActivity : BaseActivity(),
        LocationSource,
        AMap.OnMapScreenShotListener,
        AMap.OnMarkerClickListener,
        AMap.OnMyLocationChangeListener,
        AMap.OnCameraChangeListener,
        IChatGroupView, SearchAddNewView,
        IFriendView,
        IAdvView,
        AimlessModeListener,
        AMapNaviListener,
        ParallelRoadListener,
        com.amap.api.services.poisearch.c.a_2,
        AlwaysHisAdapter.HisItemClickListener,
        SearchAddDialog.OnSearchAddListener  {

    private val LOG_TAG = AimlessActivity::class.java.name

    private lateinit var aMap: AMap

    private var markers:MutableList<Marker> = mutableListOf()

    private var mSearchHistoryList: MutableList<SearchHis> = ArrayList()

    private lateinit var ptpView: VoiceAssistantPtpView
    private lateinit var ptpListView: VoiceAssistantPTPListView


    private var isMapReady = false
    private var isRequesting = false


    private var cruising: Boolean = false
    private var groupMemberInfo: GroupMemberInfo? = null

    private var inviteContent: MqttContent? = null

    /**
     * These must be initialised before loadNearbyShops runs, because that method reads them first.
     * Keys are list indices.
     */
    private lateinit var nearbyShopMarkers: HashMap<Int, Marker>
    private lateinit var nearbyChargeMarkers: HashMap<Int, Marker>
    private lateinit var youhuiTips: MutableList<String>

    private var marker: Marker? = null


    /**
     * Replaces all shop and charge markers and tips, then requests nearby charge stations.
     * isRequesting stays true until the request reports back.
     */
    private fun loadNearbyShops() {
        try {
            this@AimlessActivity.isRequesting = true
            LogManager.errorTagged(LOG_TAG, "getNearbyShop ${nearbyShopMarkers.size} ${nearbyChargeMarkers.size}")

            // Both maps are emptied before new markers are added, because the keys restart at 0.
            // Without this, put would replace a map entry while the old marker stayed drawn on the
            // map with no reference left to remove it.
            removeMarkers(this@AimlessActivity.nearbyShopMarkers);
            clearMarkers(this@AimlessActivity.nearbyChargeMarkers);

            // These global lists are rebuilt from the files and the response, so they are emptied
            // first to keep each call from appending duplicates.
            GlobalState.youhuiBeanList.clear()
            GlobalState.chargeYouhuiList.clear()
            GlobalState.tipsYouhuiList.clear()
            youhuiTips.clear()
            var tips = ""
            val jyzList = FileUtil.loadGasStations() //加油站
            val xcList = FileUtil.loadCarWashes()//洗车店

            GlobalState.youhuiBeanList.addAll(jyzList)
            GlobalState.youhuiBeanList.addAll(xcList)

            // Only the first entry of each list becomes a marquee tip. An empty list adds no tip.
            if (jyzList.size > 0) {
                GlobalState.tipsYouhuiList.add(jyzList[0])
                this@AimlessActivity.youhuiTips.add(jyzList[0].tips)
                Log.e(LOG_TAG, "youhuiTipsList=1=" + jyzList[0].name)
            }
            if (xcList.size > 0) {
                GlobalState.tipsYouhuiList.add(xcList[0])
                this@AimlessActivity.youhuiTips.add(xcList[0].tips)
                Log.e(LOG_TAG, "youhuiTipsList=2=" + xcList[0].name)
            }

            (0..GlobalState.youhuiBeanList.size - 1).forEach {
                addBusinessMarker(GlobalState.youhuiBeanList[it], tips, it)
            }


            // The charge request is sent only after the shop markers are placed and the first tips
            // are collected, because the response appends its tip after them.
            this@AimlessActivity.requestChargeList()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a marker whose icon is the inflated view_business_info2 showing the name and zhe. The
     * info window is disabled, so only this icon is seen.
     */
    private fun addBusinessMarker(youhuiBean: YouhuiBean, title: String, position: Int) {
        val options = MarkerOptions() as MarkerOptions
        options.position(LatLng(youhuiBean.lat, youhuiBean.lng))
        options.title(youhuiBean.name).snippet("附近商家")
        options.draggable(false)
        LogManager.errorTagged(LOG_TAG, "addMarker---------YouhuiBean=" + youhuiBean.name)
        val busView = LayoutInflater.from(this).inflate(R.layout.view_business_info2, null)
        val ivImg = busView.findViewById(R.id.iv_img) as ImageView
        val tvTitle = busView.findViewById(com.kd.charge.R.id.tv_title) as TextView
        val tvZd = busView.findViewById(R.id.tv_zd) as TextView
        options.infoWindowEnable(false);
        options.setFlat(false);

        tvTitle.text = youhuiBean.name
        tvZd.text = youhuiBean.zhe
        options.icon(BitmapDescriptorFactory.fromView(busView))
        val newMarker = aMap.addMarker(options)
        // The key is the index into youhuiBeanList: gas stations come first, then car washes.
        nearbyShopMarkers.put(position, newMarker)
        LogManager.errorTagged(LOG_TAG, "addNearbyBusinessMarker===->" + nearbyShopMarkers.size + "   position="+position)
    }

    /**
     * Same icon building as addBusinessMarker, but the marker is stored in nearbyChargeMarkers
     * under the station index.
     */
    private fun addChargeMarker(youhuiBean: YouhuiBean, position: Int) {
        val options = MarkerOptions() as MarkerOptions
        options.position(LatLng(youhuiBean.lat, youhuiBean.lng))
        options.title(youhuiBean.name).snippet("附近充电")
        options.draggable(false)
        LogManager.errorTagged(LOG_TAG, "addMarker---------YouhuiBean=" + youhuiBean.name)
        val busView = LayoutInflater.from(this).inflate(R.layout.view_business_info2, null)
        val ivImg = busView.findViewById(R.id.iv_img) as ImageView
        val tvTitle = busView.findViewById(com.kd.charge.R.id.tv_title) as TextView
        val tvZd = busView.findViewById(R.id.tv_zd) as TextView
        options.infoWindowEnable(false);
        options.setFlat(false);

        tvTitle.text = youhuiBean.name
        tvZd.text = youhuiBean.zhe
        options.icon(BitmapDescriptorFactory.fromView(busView))
        val newMarker = aMap.addMarker(options)
        nearbyChargeMarkers.put(position, newMarker)
        LogManager.errorTagged(LOG_TAG, "addNearbyBusinessMarker===->" + nearbyChargeMarkers.size + "   position="+position)
    }

    /**
     * Removes every marker from the map, then empties the map. A null argument does nothing. Each
     * key must map to a non-null Marker, or !! throws.
     */
    private fun removeMarkers(markerMap: HashMap<Int, Marker>?) {
        if (markerMap == null) return
        val keys: Set<Int> = markerMap.keys
        for (key in keys) {
            val marker = markerMap[key]
            marker!!.remove()
        }
        markerMap.clear()
    }

    /**
     * Same steps as removeMarkers: each marker is removed from the map before the map is emptied.
     * A null argument does nothing.
     */
    private fun clearMarkers(markerMap: HashMap<Int, Marker>?) {
        if (markerMap == null) return
        val keys: Set<Int> = markerMap.keys
        for (key in keys) {
            val marker = markerMap[key]
            marker!!.remove()
        }
        markerMap.clear()
    }

    private fun requestChargeList() {
        // The millisecond timestamp goes into the signed parameters and is also passed to
        // postWithCounts, so both must be the same value.
        val nonceStr = System.currentTimeMillis().toString() + ""
        val latitude = TalkieLocationManager.latitude.toString() + ""
        val longitude = TalkieLocationManager.longitude.toString() + ""

        val params = HashMap<String, String>()
        params["platformCode"] = AppConfig.merchantId
        params["timestamp"] = nonceStr + ""
        // Longitude comes first, e.g. "116.39,39.9".
        params["location"] = longitude + "," + latitude
        // These distance, page and size values are repeated as 3, 0 and 20 in the postWithCounts
        // call. Keep both in step.
        params["distance"] = "3"
        params["pageNo"] = "0"
        params["pageSize"] = "20"

        // The signature is computed over the parameters before "sig" is added, so the signature
        // never covers itself. Keep this order.
        val sign = NetworkUtils2.signWithSecret(params)
        params["sig"] = sign


        MultiFieldApi.postWithCounts(AccountViolationSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogManager.errorTagged(LOG_TAG, "geChargetList==onSuccess=youhuiTipsList==" + result)
                // This flag is reset before parsing begins. onFault, onError and the catch also
                // reset it, so every reply path clears it.
                this@AimlessActivity.isRequesting = false
                try {

                    val objectReturn = JSONObject(result)

                    val returnCode = objectReturn.optInt("ret")
                    // On a non-zero ret nothing is rebuilt. The charge markers cleared before the
                    // request stay cleared, and the marquee keeps its previous contents.
                    if (returnCode == 0) {
                        val applyObject = objectReturn.getJSONObject("data")
                        val chargeListBean = JsonUtil.fromJson<ChargeListBean>(applyObject.toString(), ChargeListBean::class.java)
                        // Only the first station becomes a tip. The loop below still adds every
                        // station, including that first one, as a marker and to chargeYouhuiList.
                        if (chargeListBean.stationInfos != null) {
                            if (chargeListBean.stationInfos.size > 0) {
                                val mYouhuiBean = YouhuiBean()
                                mYouhuiBean.name = chargeListBean.stationInfos[0].stationName
                                mYouhuiBean.address = chargeListBean.stationInfos[0].address
                                mYouhuiBean.type = 3
                                mYouhuiBean.phone = ""
                                mYouhuiBean.img = ""
                                mYouhuiBean.lat = chargeListBean.stationInfos[0].stationLat.toDouble()
                                mYouhuiBean.lng = chargeListBean.stationInfos[0].stationLng.toDouble()
                                // A slow-charge remark of "--" means the fast-charge price is
                                // shown instead. For example, directFeeRemark "1.2" gives zhe
                                // "快充1.2元".
                                if ("--" == chargeListBean.stationInfos[0].alternateFeeRemark) {
                                    mYouhuiBean.tips = chargeListBean.stationInfos[0].stationName + ",快充" + chargeListBean.stationInfos[0].directFeeRemark + "元"
                                    mYouhuiBean.zhe = "快充" + chargeListBean.stationInfos[0].directFeeRemark + "元"
                                } else {
                                    mYouhuiBean.tips = chargeListBean.stationInfos[0].stationName + ",慢充" + chargeListBean.stationInfos[0].alternateFeeRemark + "元"
                                    mYouhuiBean.zhe = "慢充" + chargeListBean.stationInfos[0].alternateFeeRemark + "元"
                                }
                                mYouhuiBean.typeStr1 = "充电站"
                                mYouhuiBean.typeStr2 = "充电站"
                                mYouhuiBean.chargeInfoBean = chargeListBean.stationInfos[0]
                                Log.e(LOG_TAG, "youhuiTipsList==" + chargeListBean.stationInfos[0].stationName + " tipsList=" + this@AimlessActivity.youhuiTips.size
                                        + " ")
                                this@AimlessActivity.youhuiTips.add(mYouhuiBean.tips)
                                GlobalState.tipsYouhuiList.add(mYouhuiBean)

                            }


                            (0..chargeListBean.stationInfos.size - 1).forEach {
                                val mYouhuiBean = YouhuiBean()
                                mYouhuiBean.name = chargeListBean.stationInfos[it].stationName
                                mYouhuiBean.address = chargeListBean.stationInfos[it].address
                                mYouhuiBean.type = 3
                                mYouhuiBean.phone = ""
                                mYouhuiBean.img = ""
                                mYouhuiBean.lat = chargeListBean.stationInfos[it].stationLat.toDouble()
                                mYouhuiBean.lng = chargeListBean.stationInfos[it].stationLng.toDouble()
                                if ("--" == chargeListBean.stationInfos[it].alternateFeeRemark) {
                                    mYouhuiBean.tips = chargeListBean.stationInfos[it].stationName + ",快充" + chargeListBean.stationInfos[it].directFeeRemark + "元"
                                    mYouhuiBean.zhe = "快充" + chargeListBean.stationInfos[it].directFeeRemark + "元"
                                } else {
                                    mYouhuiBean.tips = chargeListBean.stationInfos[it].stationName + ",慢充" + chargeListBean.stationInfos[it].alternateFeeRemark + "元"
                                    mYouhuiBean.zhe = "慢充" + chargeListBean.stationInfos[it].alternateFeeRemark + "元"
                                }
                                mYouhuiBean.typeStr1 = "充电站"
                                mYouhuiBean.typeStr2 = "充电站"
                                mYouhuiBean.chargeInfoBean = chargeListBean.stationInfos[it]
                                GlobalState.chargeYouhuiList.add(mYouhuiBean)
                                // The key is the station's index in stationInfos, from 0 to n-1.
                                addChargeMarker(mYouhuiBean, it)

                            }


                            // The marquee is rebuilt only when stationInfos is non-null. When it
                            // is null, the gas and car wash tips gathered earlier are not shown.
                            GlobalState.mRecommendedContents.clear()
                            GlobalState.mRecommendedContents.addAll(GlobalState.mRecommendedContentNavi)
                            // The shop and charge tips go in at index 0, so they scroll before the
                            // navigation entries. Their order is: first gas station, first car
                            // wash, first charge station. For example, 3 tips and 2 navigation
                            // entries give 5 items, with the tips at indices 0 to 2.
                            GlobalState.mRecommendedContents.addAll(0, this@AimlessActivity.youhuiTips)
                            val marqueeFactory = com.gongwen.marqueen.b<String>(this@AimlessActivity)
                            marqueeFactory.a(GlobalState.mRecommendedContents)
                            Log.e(LOG_TAG, "mRecommendedContents==" + GlobalState.mRecommendedContents)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setMarqueeFactory(marqueeFactory)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setChangeBgWithChild(true)
                            // Each marquee item shows for 5000 ms, that is 5 seconds.
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setFlipInterval(5000)
                            findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).startFlipping()
                        }
                    }
                } catch (e: Exception) {
                    this@AimlessActivity.isRequesting = false
                    Log.e(LOG_TAG, "youhuiTipsList==" + e)
                    e.printStackTrace()
                }

            }

            override fun onFault(errorMsg: String) {
                this@AimlessActivity.isRequesting = false
                LogManager.errorTagged(LOG_TAG, "onFault=youhuiTipsList=" + errorMsg)
            }

            override fun onError(errorCode: Int) {
                this@AimlessActivity.isRequesting = false
                LogManager.errorTagged(LOG_TAG, "onError=youhuiTipsList=" + errorCode)
            }
        }), AppConfig.merchantId, nonceStr, sign, longitude + "," + latitude, 3, 0,20)
    }

}
