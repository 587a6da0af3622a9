package com.alvevex.tmap

import android.content.Intent
import android.graphics.Point
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.ServiceUtils
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UrlUtils
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.VideoPlayAvtivity
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.activity.shop.InviteAwardActivity

class NewHomeActivity3 : AppCompatActivity(), AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
    AMapNaviListener, AimlessModeListener, IAdvView, IMapQueryView, IUserView, SearchAddNewView,
    PlayerCallback, MusicCallback {

    private val TAG = this::class.java.name.toString()
    private var isMapReady = false
    private var mapView: MapView? = null // 地图View
    private var aMap: AMap? = null // AMap地图对象
    private var myLocationStyle: MyLocationStyle? = null
    private var point: Point? = null
    private var currentIndex = 0
    private var pageNum = 1

    private lateinit var userPresenter: IUserPresenter // 用户个人信息处理Presenter
    private lateinit var musicPresenter: MusicPresenter
    private lateinit var nearbyMerchants: MutableList<NearbyMerchantsBean>
    private lateinit var markers: MutableList<Marker>

    /*-------------------相关变量-----------*/
    // 推荐内容
    private var recommendedContentList: MutableList<RecommendedContentBean>  =  ArrayList()


    /*-------------------回调-----------*/
    /*------轮播图料接口------*/
    override fun getBannerFail(code: Int) {
        LogManager.errorTagged(TAG, "getBannerFail======$code")
    }

    /*-------------------小言轮播回调-----------*/
    override fun getRecommendedListSuccess(recommendedContentList: List<RecommendedContentBean>) {
        LogManager.errorTagged(TAG, "getRecommendedListSuccess----获取小言轮播图成功-$recommendedContentList")
        this.recommendedContentList.clear()
        this.recommendedContentList.addAll(recommendedContentList)
        // 存缓存
        saveRecommendedListData(recommendedContentList)
        // 展示
        showRecommendedContent(recommendedContentList)
    }
    /**存缓存*/
    private fun saveRecommendedListData(recommendedContentList: List<RecommendedContentBean>?) {
        val TAG = "saveRecommendedListData2SP----"
        LogManager.errorTagged(this.TAG, "${TAG}recommendedContentList=$recommendedContentList")
        if (recommendedContentList != null && recommendedContentList.isNotEmpty()) {
            val jsonStr = JsonUtils.toJson(recommendedContentList)
            LogManager.errorTagged(this.TAG, "${TAG}toJson=$jsonStr")
            PreferenceStore.putString("recommended_list_data", jsonStr)
        }
    }
    /**展示*/
    private fun showRecommendedContent(recommendedContentList: List<RecommendedContentBean>) {
        val TAG = "updateRecommendedData----"
        LogManager.errorTagged(this.TAG, "${TAG}recommendedContentList=$recommendedContentList")

        GlobalState.mRecommendedContents.clear()
        GlobalState.recommendedContentsCopy.clear()
        GlobalState.mRecommendedContents.add("\"发微信给可可\"")
        GlobalState.mRecommendedContents.add("\"和可可语音通话\"")
        GlobalState.mRecommendedContents.add("\"切换文字\"")
        GlobalState.mRecommendedContents.add("\"切换成语音发送\"")
        GlobalState.mRecommendedContents.add("\"优惠加油站\"")
        GlobalState.recommendedContentsCopy.addAll(GlobalState.mRecommendedContents)
        val marqueeFactory = SimpleMF<String>(this)
        marqueeFactory.setData(GlobalState.mRecommendedContents)
        Log.e(this.TAG, "mRecommendedContents==${GlobalState.mRecommendedContents}")
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setMarqueeFactory(marqueeFactory)
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setChangeBgWithChild(true)
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).setFlipInterval(5000)
        findViewById<SimpleMarqueeView<String>>(R.id.newhome_yan_mv).startFlipping()
    }
    /**读取缓存*/
    private fun getRecommendedListDataFromSP(): MutableList<RecommendedContentBean>? {
        var recommendedContentList: MutableList<RecommendedContentBean>? = null
        try {
            val TAG = "getRecommendedListDataFromSP----"
            LogManager.errorTagged(this.TAG, "${TAG}-----")
            val data = PreferenceStore.getString2("recommended_list_data", "")
            val response =
                JsonUtils.fromJson(data, RecommendedContentBean::class.java)
            LogManager.errorTagged(this.TAG, "${TAG}data=$data")
            LogManager.errorTagged(this.TAG, "${TAG}response=$response")
            if (response != null) {
                recommendedContentList = response as MutableList<RecommendedContentBean>?
            }

        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getRecommendedListDataFromSP----e=$e")
            e.printStackTrace()
        }

        return recommendedContentList
    }
    override fun getRecommendedListFail(code: Int) {
        LogManager.errorTagged(TAG, "getRecommendedListFail")

    }



    /*-------------------菜单.标签 回调-----------*/
    override fun getHomeDataSuccess(newHomeBean: NewHomeBean) {
        setMenuData(newHomeBean)
        setTagData(newHomeBean)
    }



    /*-------------------附近商家 回调-----------*/
    override fun getNearbyMerchantsSuccess(nearbyMerchantsBean: List<NearbyMerchantsBean>) {
        nearbyMerchants.addAll(nearbyMerchantsBean)
        addNearbyMerchantMarkers(nearbyMerchants)
    }
    private fun addNearbyMerchantMarkers(nearbyMerchantsBean: MutableList<NearbyMerchantsBean>) {
        removeNearbyMarkers() // 重新加载必须先全部清除
        for (item in nearbyMerchantsBean) {
            val markerOption = MarkerOptions()
            markerOption.position(
                LatLng(
                    item.lat.toDouble(),
                    item.lng.toDouble()
                )
            )
            markerOption.title(item.name).snippet("" + item.name)
            markerOption.draggable(false)
            val inflate: View = LayoutInflater.from(this)
                .inflate(R.layout.view_nearby_merchants, null)
            inflate.findViewById<TextView>(com.kd.charge.R.id.tv_title).text = item.name




            markerOption.infoWindowEnable(false)
            markerOption.setFlat(false)

            val icon = inflate.let { BitmapDescriptorFactory.fromView(it) }
            markerOption.icon(icon)


            val marker = mapView!!.map.addMarker(markerOption)
            markers.add(marker)
        }
    }
    /**移除附近坐标*/
    private fun removeNearbyMarkers() {
        if (markers.size > 0) {
            var i = 0
            val max = markers.size-1
            while (i <= max) {
                markers[i].remove()
                i++
            }
        }
    }


    /*-------------------音乐播放回调-----------*/
    override fun onPlayOperationResult(code: Int, ob: String?, playableModel: PlayableModel?) {
        LogManager.errorTagged(TAG, "onPlayOperationResult------code=$code,ob=$ob,playableModel=$playableModel")
        LogManager.errorTagged(TAG, "onPlayOperationResult------是否是主线程="+(Looper.getMainLooper().isCurrentThread))
        runOnUiThread { handlePlayOperationResult(code, ob, this@NewHomeActivity3, playableModel) }


    }

    /*--------------------------*/

    companion object {
        private fun handleBannerClick(activity: NewHomeActivity3, bannerlist: MutableList<Banner>, position: Int) {
            if (GlobalState.isTimeRecorded.not()) GlobalState.recordedTime = System.currentTimeMillis()
            if (ServiceUtils.isPlaying()) {
                return
            }
            EventReporter.reportEvent("HP_Banner")
            BuriedPointDao.saveBuriedPoint("功能统计_听节目_点击首页播放专辑次数")
            LogManager.errorTagged(activity.TAG, "setOnBannerListener==" + bannerlist[position])
            //业务逻辑都写在这里面
            if ("to_news" == bannerlist[position].type) {
                if (bannerlist[position].recommendNewsVoList != null) {
                    if (GlobalState.cnxhTrackList == null) {
                        GlobalState.cnxhTrackList = ArrayList()
                    }
                    if (GlobalState.cnxhTrackList.size == 0) {
                        for ( jj  in bannerlist[position].recommendNewsVoList!!.indices) {
                            val track = Track()
                            track.album = SubordinatedAlbum()
                            track.announcer = Announcer()
                            if (!TextUtils.isEmpty(bannerlist[position].recommendNewsVoList!![jj].voiceUrl)) {
                                track.downloadUrl =
                                    UrlUtils.toDownloadUrl(bannerlist[position].recommendNewsVoList!![jj].voiceUrl)
                            } else {
                                track.downloadUrl = bannerlist[position].recommendNewsVoList!![jj].voiceUrl
                            }
                            track.sequenceId =
                                bannerlist[position].recommendNewsVoList!![jj].uniquekey
                            track.coverUrlMiddle =
                                bannerlist[position].recommendNewsVoList!![jj].imgUrl
                            track.announcer.nickname =
                                bannerlist[position].recommendNewsVoList!![jj].title
                            track.trackTitle = bannerlist[position].recommendNewsVoList!![jj].content
                            track.album.albumTitle = bannerlist[position].recommendNewsVoList!![jj].title
                            track.album.albumId = bannerlist[position].id
                            track.album.coverUrlMiddle = bannerlist[position].imageUrl
                            track.album.recTrack = "cnxh"
                            GlobalState.cnxhTrackList.add(track)
                        }
                        if (GlobalState.cnxhTrackList.size > 0) {
                            GlobalState.playType = 7 //当主页专辑，或者列表播放时设置7
                            GlobalState.retryCount = 0
                            GlobalState.playFlag = false
                            activity.switchPlayerView(2)
                            activity.setBatchTracks(GlobalState.cnxhTrackList)
                        } else {
                            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无声音")
                        }
                    } else if (GlobalState.cnxhTrackList.size > 0) {
                        GlobalState.playType = 7 //当主页专辑，或者列表播放时设置7
                        GlobalState.retryCount = 0
                        GlobalState.playFlag = false
                        activity.switchPlayerView(2)
                        activity.setBatchTracks(GlobalState.cnxhTrackList)
                    }
                }
            } else if ("to_scym" == bannerlist[position].type) {
                activity.startActivity(Intent(activity, InviteAwardActivity::class.java))
            } else if ("to_html" == bannerlist[position].type) {
                if (bannerlist[position].title == "5G大会抽奖") {
                    if (UserPrefs.isLogin()) {
                        activity.startActivity(
                            Intent(
                                activity,
                                WebActivity::class.java
                            ).putExtra("from", 49)
                                .putExtra(
                                    "linkUrl",
                                    "http://203.0.113.10:8080/exhibition/lottery/zhuanpan.html?token=Bearer " + AppConfig.getAuthToken()
                                )
                        )
                    }
                } else {
                    var title =""
                    if (!TextUtils.isEmpty(bannerlist[position].linkUrl)) {
                        if (!TextUtils.isEmpty(bannerlist[position].title)) {
                            title =bannerlist[position].title!!
                        }
                        activity.startActivity(
                            Intent(
                                activity,
                                WebActivity::class.java
                            ).putExtra("from", 48)
                                .putExtra("linkUrl", bannerlist[position].linkUrl)
                                .putExtra("title", title)
                        )
                    }
                }
            } else if ("to_video" == bannerlist[position].type) {
                var title =""
                if (!TextUtils.isEmpty(bannerlist[position].title)) {
                    title =bannerlist[position].title!!
                }
                if (!TextUtils.isEmpty(bannerlist[position].linkUrl)) {
                    LogManager.errorTagged(activity.TAG, "banners===" + bannerlist[position])
                    activity.startActivity(
                        Intent(
                            activity,
                            VideoPlayAvtivity::class.java
                        ).putExtra("url", bannerlist[position].linkUrl)
                            .putExtra("title", title)
                    )
                }
            } else if (!TextUtils.isEmpty(bannerlist[position].extendContent)) {
                LogManager.errorTagged(
                    activity.TAG,
                    "你点击了第" + position + "张轮播图" + bannerlist[position]
                )
                GlobalState.playType = position
                GlobalState.retryCount = 0
                GlobalState.playFlag = false
                val map: MutableMap<String, String> = HashMap<String, String>()
                val ids = bannerlist[position].extendContent
                map["ids"] = ids
                activity.musicPresenter.fetchRecommendAlbum(map)
                activity.switchPlayerView(2)
            }
            activity.findViewById<com.youth.banner.Banner>(R.id.banner_home).stopAutoPlay()
            activity.findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        }
    }


}
