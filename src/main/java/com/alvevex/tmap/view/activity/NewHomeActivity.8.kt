package com.alvevex.tmap.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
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
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.BannerDto
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.ClickUtil
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.UrlUtils
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.voice.tip.TtsManager
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Home screen. Map, navigation, presenter-view and music callbacks are implemented on this
 * activity directly, so each of them runs against this instance's views and state.
 */
class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener,
    AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener, ParallelRoadListener, RouteSearch.b,
    IAdvView, IChatGroupView, IFriendView, IMapQueryView, ITeamView, IUserView, InitChatDataListener, SearchAddNewView, MusicCallback, PlayerCallback
    , PhotoSourceDialog.PhotoSourceListener {
    private lateinit var musicPresenter: MusicPresenter

    private var addressBean: AddressBeanNew? = null

    private var dialog: BatteryLowDialog? = null

    private var mapView: MapView? = null
    private var hasLocated = false
    private var bannerList: MutableList<Banner>? = null
    private var bannerLoaded = false // banner是否已加载

    private val TAG = NewHomeActivity::class.java.name

    private var myLocationStyle: MyLocationStyle? = null

    private var locationMarker2: Marker? = null

    // 定位标记的标题
    private val cacheKey: String

    // 防止定位标记被重复创建
    private var isMapReady = false

    private var zoomLevel = 13f

    @Synchronized
    private fun showLocationMarker(lng: LatLng) {
        // The method is synchronized, so a second thread waits rather than seeing true; the flag
        // only turns away a nested call on the same thread while a marker is being built. Such a
        // call returns without drawing anything.
        if (isMapReady) return
        isMapReady = true

        // 移除旧标记
        locationMarker2?.remove()
        val options2 = MarkerOptions()
        options2.infoWindowEnable(true)
        //自定义窗口
        val locationMarker2_layout: View = LayoutInflater.from(this).inflate(R.layout.view_amap_location_up, null)

        //布局元素
        val circleImage = locationMarker2_layout.findViewById<CircleImageView>(R.id.view_loc_up_people_iv)
        val circleImage2 = locationMarker2_layout.findViewById<CircleImageView>(R.id.view_loc_up_car)
        circleImage2.visibility = View.GONE
        circleImage.setBackgroundResource(R.mipmap.ic_home_location)

        // fromView renders the inflated layout into a bitmap once, so the visibility and
        // background changes above must happen before this line; changing the views afterwards
        // does not change the marker.
        options2.icon(BitmapDescriptorFactory.fromView(locationMarker2_layout)) // 使用新的图标
        // Centering the anchor puts the middle of the icon on the position, not the bottom centre.
        options2.anchor(0.5f, 0.5f) // 设置锚点为中心
        options2.position(lng)
        locationMarker2?.remove()
        // 添加新标记
        val marker = mapView!!.map.addMarker(options2)
        locationMarker2 = marker
        // setToTop keeps the location marker above any other markers that were added before it.
        marker.setToTop()
        // The title carries cacheKey so the marker can be told apart in the info window callbacks.
        marker.title = cacheKey

        isMapReady = false
    }

    private fun getUserInfo(): UserInfo? {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId())
    }

    override fun queryWeatherLiveSuccess(weatherLiveResult: com.amap.api.services.weather.b) {
        try {
            // This is set first so it still holds if a later step throws, and the failure callback
            // sets it too. Any weather answer, good or bad, counts as located.
            hasLocated = true
            findViewById<TextView>(R.id.tv_home_address).setText(weatherLiveResult.b().b())
            GlobalState.textDS = weatherLiveResult.b().b()
            LogManager.errorTagged(TAG, "queryWeatherLiveSuccess----city=" + GlobalState.textDS)
            if (!TextUtils.isEmpty(weatherLiveResult.b().d()) && !TextUtils.isEmpty(weatherLiveResult.b().e())) {
                GlobalState.textDV = weatherLiveResult.b().b() + weatherLiveResult.b().e() + "度" + weatherLiveResult.b().d()
                // 每次运行只播报一次天气
                if (!GlobalState.isVoiceWakeOn && UserPrefs.isLogin()) {
                    GlobalState.isVoiceWakeOn = true
                    // Only the first two cases need an exact match; the rest match on substrings
                    // in order. Rain is checked before snow, so text containing "雨夹雪" gets the
                    // umbrella line, not the icy-road line.
                    if (weatherLiveResult.b().d() == "晴") {
                        TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气晴," + weatherLiveResult.b().e() + "度,适合出行，小言伴随您一路同行", "天气", false)
                    } else if (weatherLiveResult.b().d() == "阴") {
                        TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.b().d() + "," + weatherLiveResult.b().e() + "度,可能会下雨，出门记得带伞", "天气", false)
                    } else {
                        val weather = weatherLiveResult.b().d()
                        if (weather.contains("小雨") || weather.contains("中雨") || weather.contains("阵雨") || weather.contains("雨夹雪")) {
                            TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.b().d() + "," + weatherLiveResult.b().e() + "度,车上要备好伞，才不会淋湿", "天气", false)
                        } else if (weather.contains("大雨") || weather.contains("暴雨")) {
                            TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.b().d() + "," + weatherLiveResult.b().e() + "度,雨很大，出门一定要注意安全，小言伴您前行", "天气", false)
                        } else if (weather.contains("雪")) {
                            TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.b().d() + "," + weatherLiveResult.b().e() + "度,是个下雪天，道路可能会结冰，小言提醒您一定要慢慢开", "天气", false)
                        } else {
                            TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("今天天气" + weatherLiveResult.b().d() + "," + weatherLiveResult.b().e() + "度,小言伴您前行", "天气", false)
                        }
                    }
                }
            }
            // The label is written whether or not the speech block ran. A missing value just
            // leaves a gap beside the separator and degree sign.
            findViewById<TextView>(R.id.tv_home_weather).setText(weatherLiveResult.b().d() + "  " + weatherLiveResult.b().e() + "°")
        } catch (e: Exception) {
        }
    }

    override fun queryWeatherLiveFail(i: Int) {
        hasLocated = true
    }

    override fun getBannerSuccess(list: MutableList<Banner>) {
        // An empty result is not cached, so the last stored "home_banner" JSON survives. The
        // carousel below is still rebuilt from the empty list.
        if (list.size > 0) {
            val json = Gson().toJson(list)
            if (!TextUtils.isEmpty(json)) {
                PreferenceStore.putString("home_banner", json + "")
            }
        }

        bannerLoaded = true
        setBannerData(list)
    }

    /**
     * 处理Banner数据
     * @param list Banner列表
     */
    fun setBannerData(list: MutableList<Banner>) {
        LogManager.errorTagged(TAG, "getBannerSuccess======" + list)

        bannerList = list
        GlobalState.bannerList = list

        // 将新闻类banner转换为播放列表
        for (i in 0..list.size - 1) {
            if ("to_news" == list[i].getType() && list[i].getRecommendNewsVoList() != null) {
                if (GlobalState.trackListEt == null) {
                    GlobalState.trackListEt = ArrayList<Track>()
                } else if (GlobalState.trackListEt!!.size == 0) {
                    for (recVoBean in list[i].getRecommendNewsVoList()) {
                        var track: Track = Track()

                        var announcer: Announcer = Announcer()
                        track.setAlbum(SubordinatedAlbum())
                        track.setAnnouncer(announcer)
                        if (!TextUtils.isEmpty(recVoBean.getVoiceUrl())) {
                            track.setDownloadUrl(UrlUtils.toDownloadUrl(recVoBean.getVoiceUrl()))
                        } else {
                            track.setDownloadUrl(recVoBean.getVoiceUrl())
                        }
                        track.setSequenceId(recVoBean.getUniquekey())
                        track.setCoverUrlMiddle(recVoBean.getImgUrl())
                        track.getAnnouncer().setNickname(recVoBean.getTitle())
                        track.setTrackTitle(recVoBean.getContent())
                        track.getAlbum().setAlbumTitle(recVoBean.getTitle())
                        // Every track from one news banner shares that banner's id and image as
                        // its album.
                        track.getAlbum().setAlbumId(list[i].getId())
                        track.getAlbum().setCoverUrlMiddle(list[i].getImageUrl())
                        track.getAlbum().setRecTrack("cnxh")
                        GlobalState.trackListEt!!.add(track)
                    }
                }
            }
        }

        // This list stays empty, so the carousel shows images without titles.
        val listTitle: MutableList<String> = ArrayList<String>()
        val listUrl: MutableList<String> = ArrayList<String>()

        for (banner in list) {
            listUrl.add(banner.getImageUrl())
        }

        //设置图片加载器
        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerStyle(1) //设置banner样式
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                // 安全检查：确保Activity仍然存活
                if (context is NewHomeActivity && (context.isFinishing() || context.isDestroyed())) {
                    return
                }

                val options: RequestOptions = RequestOptions()
                        .placeholder(R.drawable.ic_home_shuffling_default2)
                        .skipMemoryCache(false)
                        .error(R.drawable.ic_home_shuffling_default2)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

                // Binding Glide to the activity ties the request to its lifecycle, so loads stop
                // when the screen is destroyed.
                Glide.with(this@NewHomeActivity)
                        .load(path as String)
                        .apply(options)
                        .into(imageView)
            }
        })
        //设置图片网址或地址的集合
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImages(listUrl)
        //设置轮播的动画效果
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerAnimation(Transformer.Default)
        //设置轮播图的标题集合
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerTitles(listTitle)
        //设置轮播间隔时间
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setDelayTime(4000)
        //设置是否为自动轮播
        findViewById<com.youth.banner.Banner>(R.id.banner_home).isAutoPlay(true)
        //设置指示器的位置，小点点，左中右。
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setIndicatorGravity(6)
                .setOnBannerListener { position ->
                    if (!ClickUtil.isFastClick(800)) {
                        // position indexes the list passed to this call, not bannerList, so a
                        // later setBannerData does not shift handlers already installed.
                        when (list[position].getType()) {
                            "to_weburl" -> { // 有H5链接，跳转h5界面
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    // Links containing this marker text open
                                    // UserInfoWebviewActivity with the link as album title instead
                                    // of the loading web view.
                                    if (!list[position].getExtendContent().contains("鲁公菜系")) {
                                        val intent: Intent = Intent(this, DgLoadingWebviewActivity::class.java)
                                        if ("to_jingdong" == list[position].getType()) {
                                            intent.putExtra("isNeedLocation", false)
                                        }
                                        // Only an explicit true adds the extra; null or false
                                        // leave the extra unset.
                                        if (list[position]?.isNeedLocation() === true) {
                                            intent.putExtra("isNeedLocation", true)
                                        }
                                        intent.putExtra("url", list[position].getExtendContent())
                                        intent.putExtra("share", false)
                                        intent.putExtra("ImgUrl", list[position].getImageUrl())
                                        intent.putExtra("Title", list[position].getTitle())
                                        intent.putExtra("Content", list[position].getContent())
                                        startActivity(intent)
                                    } else {
                                        val intent: Intent = Intent(this, UserInfoWebviewActivity::class.java)
                                        intent.putExtra("album_title", list[position].getExtendContent())
                                        intent.putExtra("url", list[position].getExtendContent())
                                        intent.putExtra("ImgUrl", list[position].getImageUrl())
                                        intent.putExtra("Title", list[position].getTitle())
                                        intent.putExtra("Content", list[position].getContent())
                                        startActivity(intent)
                                    }
                                }
                            }
                            "to_user" -> { // 直接跳转 用户中心
                                val intent: Intent = Intent(this, UserInfoActivity::class.java)
                                startActivity(intent)
                            }
                            "to_contact" -> { // 有联系人数据
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    // The contact, album and shop types act only when
                                    // isNeedConfirm is true. Otherwise they show the charging
                                    // toast. The extended content must be valid BannerDto JSON,
                                    // because Gson throws on malformed text and nothing here
                                    // catches it.
                                    if (list[position].isNeedConfirm()) {
                                        val bdto: BannerDto = Gson().fromJson<BannerDto>(list[position].getExtendContent(), BannerDto::class.java)
                                        if (bdto != null) {
                                            if ("to_contact" == list[position].getType()) {
                                            }
                                        }
                                    } else {
                                       ToastUtils.showShort("充电才能使用")
                                    }
                                }
                            }
                            "to_xmly" -> { // 有喜马拉雅专辑ID,故播放音乐
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    if (list[position].isNeedConfirm()) {
                                        val bdto: BannerDto = Gson().fromJson<BannerDto>(list[position].getExtendContent(), BannerDto::class.java)
                                        if (bdto != null) {
                                            if ("to_xmly" == list[position].getType()) {
                                                musicPresenter.setLocalAlbumHis(bdto)
                                            }
                                        }
                                    } else {
                                       ToastUtils.showShort("充电才能使用")
                                    }
                                }
                            }
                            "to_xmly_other" -> { // 有喜马拉雅专辑ID,故播放音乐
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    if (list[position].isNeedConfirm()) {
                                        val bdto: BannerDto = Gson().fromJson<BannerDto>(list[position].getExtendContent(), BannerDto::class.java)
                                        if (bdto != null) {
                                            if ("to_xmly_other" == list[position].getType()) {
                                                // The flag is set before the presenter calls, so it
                                                // is already in place when the album starts loading.
                                                isNo_More_music = true
                                                musicPresenter.setLocalAlbumHis(bdto)
                                                musicPresenter.setOtherAlbum(true)
                                            }
                                        }
                                    } else {
                                       ToastUtils.showShort("充电才能使用")
                                    }
                                }
                            }
                            "to_news" -> { // 有新闻数据
                               //跳转新闻界面,详细数据,存储到全局变量
                                if (GlobalState.bannerList!![position] != null) {
                                    GlobalState.isOpenNewsList(this)
                                }
                            }
                            "to_jingdong" -> {
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    if (list[position].isNeedConfirm()) {
                                        val intent: Intent = Intent(this, DgLoadingWebviewActivity::class.java)
                                        if ("to_jingdong" == list[position].getType()) {
                                            intent.putExtra("isNeedLocation", false)
                                        }
                                        // The extra parameters are added with "&", so the stored
                                        // link is expected to carry a query already. For example,
                                        // a link ending "?a=1" becomes
                                        // "?a=1&isNeedRecord=true&needSoftNav=false".
                                        val url: String = list[position].getExtendContent() + "&isNeedRecord=true&needSoftNav=" + list[position].isNeedSoftNav()
                                        intent.putExtra("url", url)
                                        intent.putExtra("share", false)
                                        intent.putExtra("ImgUrl", list[position].getImageUrl())
                                        intent.putExtra("Title", list[position].getTitle())
                                        intent.putExtra("Content", list[position].getContent())
                                        startActivity(intent)
                                    } else {
                                       ToastUtils.showShort("充电才能使用")
                                    }
                                }
                            }
                            else -> {
                                if (!TextUtils.isEmpty(list[position].getExtendContent())) {
                                    // HLS links and confirmed banners of unknown types do nothing
                                    // when tapped; only unconfirmed ones show the toast.
                                    if (list[position].getExtendContent().contains(".m3u8")) {
                                        return@setOnBannerListener
                                    }

                                    if (!list[position].isNeedConfirm()) {
                                       ToastUtils.showShort("充电才能使用")
                                        return@setOnBannerListener
                                    }
                                }
                            }
                        }
                    }
                }.start()

        val albumRadio = musicPresenter.getAlbums()
        LogManager.errorTagged(TAG, "getBannerSuccess---localAlbumHis个数=" + albumRadio.size)
        // Records with a music id below 1000 are removed in place. If none remain, the same
        // default as having no history is used.
        if (albumRadio != null && albumRadio.size > 0) {
            // 移除ID小于1000的本地专辑记录
            val iterator = albumRadio.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().getMusicId() < 1000L) {
                    iterator.remove()
                }
            }
            if (albumRadio.size == 0) {
                LogManager.errorTagged(TAG, "getBannerSuccess---默认音乐显示第一个")
                if (list.size > 0) {
                    // The retry count is reset before each default album fetch, so an earlier
                    // failure does not shorten this attempt.
                    GlobalState.retryCount = 0
                    GlobalState.isFeatureDg = true
                    var map: MutableMap<String, String> = HashMap()
                    // Only the first "to_xmly" banner is used. The return leaves setBannerData,
                    // which is safe because nothing follows the album lookup.
                    for (i in 0..list.size - 1) {
                        if ("to_xmly" == list[i].getType()) {
                            var albumId2 = list[i].getExtendContent()
                            map["ids"] = albumId2
                            musicPresenter.fetchRecommendAlbum(map)
                            return
                        }
                    }
                }
            }
        } else {
            LogManager.errorTagged(TAG, "getBannerSuccess---默认音乐显示第一个")
            if (list.size > 0) {
                GlobalState.retryCount = 0
                GlobalState.isFeatureDg = true
                var map: MutableMap<String, String> = HashMap()
                for (i in 0..list.size - 1) {
                    if ("to_xmly" == list[i].getType()) {
                        var albumId2 = list[i].getExtendContent()
                        map["ids"] = albumId2
                        musicPresenter.fetchRecommendAlbum(map)
                        return
                    }
                }
            }
        }
    }

}
