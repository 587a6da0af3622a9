package com.alvevex.tmap

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.BannerTestBean
import com.alvevex.tmap.bean.RecommendNewsVoBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.ServiceUtils
import com.alvevex.tmap.utils.UrlUtils
import com.alvevex.tmap.view.activity.BusinessTestInfoActivity
import com.alvevex.tmap.view.activity.NewHomeActivity
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import java.io.Serializable

/**
 * Home screen that combines the map, a banner carousel and music playback, and acts as the
 * callback target for the map, navigation, presenter and player interfaces it implements.
 */
class NewHomeActivity3 : AppCompatActivity(), AMap.OnCameraChangeListener,
        AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
        AMapNaviListener, AimlessModeListener,
        IAdvView, IMapQueryView, IUserView, SearchAddNewView,
        MusicCallback, PlayerCallback {
    /**
     * Must be assigned before setBannerData runs; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var musicPresenter: MusicPresenter
    private var userPresenter: IUserPresenter? = null
    private var mapView: MapView? = null
    private var myLocationStyle: MyLocationStyle? = null
    private var aMap: AMap? = null
    private val TAG: String = NewHomeActivity3::class.java.name.toString()
    /**
     * Holds the list most recently passed to setBannerData.
     */
    private var banners: List<Banner>? = null
    private val bannerTestList: MutableList<BannerTestBean> = ArrayList<BannerTestBean>()

    /**
     * Fills the carousel with three fixed entries of types 1, 2 and 3. The image and title lists
     * are built in the same order as the entries are appended to bannerTestList.
     */
    fun setTestBanner() {
        val bannerImageList: MutableList<String> = ArrayList<String>()
        val bannerTitleList: MutableList<String> = ArrayList<String>()
        var bannerTestBean = BannerTestBean()
        bannerTestBean.imgUrl = "http://store.is.autonavi.com/showpic/86ac4bb854d89c62e092d487486336da"
        bannerTestBean.name = "车八度汽车服务连锁（武清店）"
        bannerTestBean.yysj = "营业时间：08:00-19:00";
        bannerTestBean.address = "天津市武清区东蒲洼街普瑞祥园尚东金街684号";
        bannerTestBean?.typeStr = "汽车保养";
        bannerTestBean?.type = 1;
        bannerTestBean.lat = 39.40570581674253
        bannerTestBean.lng = 117.00918141501005
        bannerTestBean.yhjStr = "优惠洗车";
        bannerTestBean.yhj = "￥26";
        bannerTestBean.yj = "￥30";
        bannerTestBean.phone = "13800000000"
        bannerTestList.add(bannerTestBean)
        bannerImageList.add(bannerTestBean.getImgUrl())
        bannerTitleList.add(bannerTestBean.getName())
        bannerTestBean = BannerTestBean()
        bannerTestBean.imgUrl = "http://store.is.autonavi.com/showpic/83a90903e2282d8fb7e9a40bdd6b7a60"
        bannerTestBean.name = "中化道达尔武清V1加油站"
        bannerTestBean.yysj = "营业时间：24小时营业"
        bannerTestBean.address = "天津市武清区东蒲洼街前进道909号"
        bannerTestBean?.setTypeStr("加油站");
        bannerTestBean?.setType(2);
        bannerTestBean.lat = 39.379894
        bannerTestBean.lng = 116.99785
        bannerTestBean.yhj = "￥7.03/L"
        bannerTestBean.yhjStr = "优惠加油"
        bannerTestBean.yj = "油站价￥7.24/L  国标价￥7.44/L"
        bannerTestBean.phone = "022-00000000"
        bannerTestList.add(bannerTestBean)
        bannerImageList.add(bannerTestBean.getImgUrl())
        bannerTitleList.add(bannerTestBean.getName())
        bannerTestBean = BannerTestBean()
        bannerTestBean.imgUrl = "http://store.is.autonavi.com/showpic/ef13bdf61454719a07a03628b62b934e"
        bannerTestBean.name = "蔚来超充站 天津武清万达广场"
        bannerTestBean.yysj = "营业时间：24小时营业"
        bannerTestBean.address = ""
        bannerTestBean?.setTypeStr("公共充电站");
        bannerTestBean?.setType(3);
        bannerTestBean.lat = 39.407344
        bannerTestBean.lng = 117.05509
        bannerTestBean.yhj = "快充：￥1.12起/度"
        bannerTestBean.yhjStr = "优惠充电"
        bannerTestBean.yj = ""
        bannerTestBean.phone = ""
        bannerTestList.add(bannerTestBean)
        bannerImageList.add(bannerTestBean.getImgUrl())
        bannerTitleList.add(bannerTestBean.getName())
        // Releasing first stops the carousel's previous auto-play, so it can be reconfigured and
        // started again.
        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerStyle(1)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                loadBannerImage(context, path, imageView)
            }

            fun loadBannerImage(context: Context, path: Any, imageView: ImageView) {
                // Glide rejects loads for a destroyed activity, so a finishing or destroyed
                // NewHomeActivity context gets no load at all.
                if (context is NewHomeActivity) {
                    if (context.isFinishing || context.isDestroyed) {
                        return
                    }
                }
                // The same drawable serves as placeholder and error image, so a failed load looks
                // like one still in progress. DiskCacheStrategy.ALL keeps both the original and
                // the transformed image on disk.
                val options = RequestOptions().placeholder(R.drawable.ic_home_shuffling_default2)
                        .skipMemoryCache(false)
                        .error(R.drawable.ic_home_shuffling_default2)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                // Every path handed to setImages is a String URL, so this cast holds. Any other
                // type would throw ClassCastException.
                Glide.with(this@NewHomeActivity3 as FragmentActivity)
                        .load(path as String).apply(options).into(imageView)
            }
        })
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImages(bannerImageList)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerAnimation(Transformer.Default)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerTitles(bannerTitleList)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).updateBannerStyle(5)
        // Each slide stays for 4000 ms, i.e. 4 seconds.
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setDelayTime(4000)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).isAutoPlay(true)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setIndicatorGravity(6).setOnBannerListener { position ->
            if (ServiceUtils.isFastDoubleClick()) {
                return@setOnBannerListener
            }
            val bannerBean: BannerTestBean? = bannerTests.get(position)
            startActivity(Intent(this, BusinessTestInfoActivity::class.java).putExtra("bean", bannerBean as Serializable))
            if (bannerBean?.getType() != 1 && bannerBean?.getType() != 2 && bannerBean?.getType() != 3 && bannerBean?.getType() != 4) {
                bannerBean?.getType()
            }
        }.start()
    }

    /**
     * Stores the banners globally and builds news tracks from "to_news" banners. It then rebuilds
     * the carousel from the banners and, when no usable local album exists, requests a recommended
     * album.
     */
    fun setBannerData(banners: List<Banner>) {
        LogManager.errorTagged(TAG, "getBannerSuccess======$banners")
        this.banners = banners
        GlobalState.bannerList = banners
        //判断如果存在to_news的banner
        for (i in 0 until banners.size) {
            if ("to_news" == banners[i].type && banners[i].recommendNewsVoList != null) {
                // When the global list is null it is only created here. Tracks are added on a
                // later call, once the list exists and is empty.
                if (GlobalState.newsTrackList == null) {
                    val newsTrackList: List<Track> = ArrayList<Track>()
                    GlobalState.newsTrackList = newsTrackList
                } else {
                    // Tracks are filled only into an empty list, so repeated banner loads do not
                    // add duplicates.
                    if (GlobalState.newsTrackList.size == 0) {
                        for (bean: RecommendNewsVoBean in banners[i].recommendNewsVoList) {
                            val track = Track()
                            val announcer = Announcer()
                            track.setAlbum(SubordinatedAlbum())
                            track.setAnnouncer(announcer)
                            // An empty voice URL is stored as is instead of being converted.
                            if (!TextUtils.isEmpty(bean.voiceUrl)) {
                                track.setDownloadUrl(UrlUtils.toDownloadUrl(bean.voiceUrl))
                            } else {
                                track.setDownloadUrl(bean.voiceUrl)
                            }
                            track.setSequenceId(bean.uniquekey) //唯一id
                            track.setCoverUrlMiddle(bean.imgUrl)
                            track.getAnnouncer().setNickname(bean.title)
                            track.setTrackTitle(bean.content)
                            // The album was set a few lines above, so the !! cannot fail here.
                            track.getAlbum()!!.setAlbumTitle(bean.title)
                            track.getAlbum()!!.setAlbumId(banners[i].id)
                            track.getAlbum()!!.setCoverUrlMiddle(banners[i].imageUrl)
                            track.getAlbum()!!.setRecTrack("cnxh")
                            GlobalState.newsTrackList.add(track)
                        }
                    }
                }
            }
        }
        val bannerImageList: MutableList<String> = ArrayList<String>()
        val bannerTitleList: MutableList<String> = ArrayList<String>()
        // Images are added in banner order, so the carousel position used in the click listener
        // indexes the same banner.
        for (banner in banners) {
            bannerImageList.add(banner.imageUrl)
        }

        findViewById<com.youth.banner.Banner>(R.id.banner_home).releaseBanner()
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerStyle(1)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                loadBannerImage(context, path, imageView)
            }

            fun loadBannerImage(context: Context, path: Any, imageView: ImageView) {
                if (context is NewHomeActivity) {
                    if (context.isFinishing || context.isDestroyed) {
                        return
                    }
                }
                val options = RequestOptions().placeholder(R.drawable.ic_home_shuffling_default2)
                        .skipMemoryCache(false)
                        .error(R.drawable.ic_home_shuffling_default2)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                Glide.with(this@NewHomeActivity3 as FragmentActivity)
                        .load(path as String).apply(options).into(imageView)
            }
        })
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setImages(bannerImageList)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerAnimation(Transformer.Default)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setBannerTitles(bannerTitleList)
        //设置轮播时间
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setDelayTime(4000)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).isAutoPlay(true)
        findViewById<com.youth.banner.Banner>(R.id.banner_home).setIndicatorGravity(6).setOnBannerListener { position ->
            val bannerBean: Banner = banners[position]
            // Only "to_music" banners respond to a tap; other types do nothing.
            if ("to_music" == bannerBean.type) {
                //跳转发现音乐模块
                if (ServiceUtils.isFastDoubleClick()) {
                    return@setOnBannerListener
                }
                val intent = Intent(this, MainActivityNew::class.java)
                startActivity(intent)
            }
        }.start()
        val localAlbumHis: MutableList<MyAlbum> = musicPresenter.getAlbums()
        LogManager.errorTagged(TAG, "getBannerSuccess---localAlbumHis个数=" + localAlbumHis.size)
        if (localAlbumHis == null || localAlbumHis.size <= 0) {
            LogManager.errorTagged(TAG, "getBannerSuccess---默认音乐显示第一个")
            // The default-album request is made only when banners exist. retryCount is reset and
            // showDefaultAlbum is set before the fetch starts.
            if (banners.size > 0) {
                //设置全局变量
                GlobalState.retryCount = 0
                GlobalState.showDefaultAlbum = true
                val params: MutableMap<String, String> = HashMap<String, String>()
                // Only the first "to_xmly" banner is used. Its extendContent is sent unchanged as
                // the "ids" parameter.
                for (i in banners.indices) {
                    if ("to_xmly" == banners[i].type) {
                        val s: String = banners[i].extendContent
                        params["ids"] = s
                        musicPresenter.fetchRecommendAlbum(params)
                        break
                    }
                }
            }
        } else {
            //过滤掉musicId小于1000的本地专辑
            val iterator1: MutableIterator<MyAlbum> = localAlbumHis.iterator()
            // Entries are removed through the iterator itself. Removing them from the list during
            // the loop would throw ConcurrentModificationException.
            while (iterator1.hasNext()) {
                val myAlbum = iterator1.next()
                // Albums with musicId below 1000 are dropped. For example, 999 is removed and 1000
                // is kept.
                if (myAlbum.musicId < 1000) {
                    iterator1.remove()
                }
            }

            //如果筛选掉1000以内的数据为空，则取第一条云端数据
            if (localAlbumHis.size == 0) {
                LogManager.errorTagged(TAG, "getBannerSuccess---默认音乐显示第一个")
                if (banners.size > 0) {
                    //设置全局变量
                    GlobalState.retryCount = 0
                    GlobalState.showDefaultAlbum = true
                    val params: MutableMap<String, String> = HashMap<String, String>()
                    for (i in banners.indices) {
                        if ("to_xmly" == banners[i].type) {
                            val s: String = banners[i].extendContent
                            params["ids"] = s
                            musicPresenter.fetchRecommendAlbum(params)
                            break
                        }
                    }
                }
            }
        }
    }
}
