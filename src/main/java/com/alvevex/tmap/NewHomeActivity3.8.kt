package com.alvevex.tmap

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.bean.IconInfo
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.VideoPlayAvtivity
import com.alvevex.tmap.view.activity.equityGoods.EquityGoodsDetailsActivity
import com.alvevex.tmap.view.activity.newhome.mt.TestFragment
import com.alvevex.tmap.view.activity.newhome.mt.ViewPagerAdapter
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.adapter.HomeMenuAdapter
import com.alvevex.tmap.view.dialog.AutomotiveServicesDialog

/**
 * Home screen that holds the map, the music player, a banner, a menu grid and navigation tabs, and
 * receives callbacks from the map, navigation and player libraries.
 */
class NewHomeActivity3 : AppCompatActivity(), IMapQueryView,
    AMap.OnCameraChangeListener,
    AMapNaviListener, AimlessModeListener, AMap.OnMapTouchListener, MusicCallback,
    AMap.OnMapScreenShotListener, AMap.OnMyLocationChangeListener, IUserView, SearchAddNewView,
    IAdvView, PlayerCallback {

    private val TAG = NewHomeActivity3::class.java.name

    private var mapView: MapView? = null
    private var myLocationStyle: MyLocationStyle? = null
    private lateinit var musicPresenter: MusicPresenter                    //音乐播放器控制


    private var fragments: MutableList<Fragment> = ArrayList()

    private var isMapReady: Boolean = false

    private var locationMarker: Marker? = null

    private var userPresenter: IUserPresenter? = null


    private var searchPresenter: ISearchAddNew? = null

    private var isMapReady2: Boolean = false

    /**
     * 处理播放操作结果
     */
    private fun handlePlayOperationResult(
        operationType: Int,
        errorMsg: String?,
        activity: NewHomeActivity3,
        currentData: PlayableModel?
    ) {
        // Results 13, 4 and 1 show player view 1 (1 only when the list has ended and playback
        // stopped); 2, 3 and 6 show view 2; 8 only refreshes the content; 9 saves the play index.
        when (operationType) {
            13 -> {
                switchPlayerView(1)
            }

            1 -> {

                // Either message means a skip ran past the end of the list. The user is told there
                // is nothing more, and view 1 is shown only if playback has stopped, so a
                // still-playing item keeps view 2.
                val isTo =
                    ("失败：没有下一个了" == errorMsg) || ("失败：没有上一个了" == errorMsg)

                if (isTo) {

                    ToastUtil.showToast("没有更多内容了")

                    val isPlaying = MusicManager.getManager(activity).isPlaying
                    LogManager.errorTagged(TAG, "没有更多内容的时候，播放器状态playing=$isPlaying")
                    if (!isPlaying) {
                        switchPlayerView(1)
                    }
                } else {
                    switchPlayerView(1)
                }
            }

            2 -> {

                // View 2 is shown before the null check, so it switches even when the result comes
                // without a model.
                switchPlayerView(2)
                if (currentData != null) {
                    updatePlayerView(currentData)

                    when (currentData) {
                        is Track -> {
                            val album = currentData.album
                            val isTrackSameAlbum =
                                MusicManager.getManager(TMapApplication.getAppContext()).isTrackSameAlbum
                            LogManager.errorTagged(
                                TAG,
                                "onPlayOperationResult---album=" + album
                                        + ",isTrackSameAlbum=" + isTrackSameAlbum
                            )

                            if (album != null) {
                                // The index stays 0 unless the track is from the same album as
                                // before, so history for a new album starts at its first sound.
                                var currSoundIndex = 0
                                //是同一个专辑
                                if (isTrackSameAlbum) {
                                    currSoundIndex =
                                        MusicManager.getManager(TMapApplication.getAppContext()).currSoundIndex
                                }

                                LogManager.errorTagged(
                                    TAG,
                                    "播放成功，更新历史记录，currSoundIndex=" + currSoundIndex
                                )

                                val myAlbum = MyAlbum(
                                    album.albumTitle,
                                    album.albumId,
                                    album.coverUrlMiddle,
                                    currSoundIndex,
                                    0
                                )

                                musicPresenter.updateAlbum(myAlbum, 11)
                            }
                        }

                        is Schedule -> {

                        }

                        is Radio -> {
                            // Radios are stored with index -1 and a trailing 1, where tracks above
                            // use their sound index and 0.
                            val myAlbum = MyAlbum(
                                currentData.radioName,
                                currentData.dataId,
                                currentData.coverUrlLarge,
                                -1, 1
                            )

                            musicPresenter.updateAlbum(myAlbum, 12)
                        }
                    }
                }

                // routeMode becomes 0 after branch 2 and 1 after branch 4.
                GlobalState.routeMode = 0
            }

            3 -> {
                switchPlayerView(2)
            }

            4 -> {
                switchPlayerView(1)
                GlobalState.routeMode = 1
            }

            6 -> {
                switchPlayerView(2)
            }

            8 -> {
                if (currentData != null) {
                    updatePlayerView(currentData)
                }
            }

            9 -> {
                //保存当前播放的 index
                if (!TextUtils.isEmpty(errorMsg)) {
                    // In this branch errorMsg carries the play index as text; null or empty skips
                    // the save entirely.
                    val index = errorMsg?.toInt()
                    // The index is saved under the text form of GlobalState.playIndexKey.
                    VoiceUtils.saveInt(GlobalState.playIndexKey.toString(), index!!)
                    val model =
                        MusicManager.getManager(TMapApplication.getAppContext()).currentModel
                    // The type is checked on the manager's current model, but album, schedule and
                    // radio are read by casting currentData, so the two must hold the same kind of
                    // item.
                    if (model is Track) {
                        val album = (currentData as Track).album
                        LogManager.errorTagged(TAG, "onPlayOperationResult---album=$album")
                        if (album != null) {
                            val myAlbum = MyAlbum(
                                album.albumTitle,
                                album.albumId,
                                album.coverUrlMiddle,
                                0, 0
                            )
                            musicPresenter.updateAlbum(myAlbum, 13)
                        }


                    } else if (model is Schedule) {
                        val schedule = currentData as Schedule
                    } else if (model is Radio) {
                        val radio = currentData as Radio
                    }
                }
            }
        }

    }

    fun setBanner(newHomeBean: NewHomeBean) {
        var images = mutableListOf<String?>()
        var title = mutableListOf<String>()
        // size is the last index, -1 for an empty list, which skips the loop and leaves the banner
        // with no images.
        var size = newHomeBean.banner.size - 1

        if (size >= 0) {
            for (i in 0..size) {
                images.add(newHomeBean.banner[i].imageAddress)
            }
        }
        // The banner is released before being set up, so a repeated call starts from a cleared
        // banner.
        findViewById<Banner>(R.id.banner_home).releaseBanner()
        findViewById<Banner>(R.id.banner_home).setBannerStyle(1)
        findViewById<Banner>(R.id.banner_home).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                loadBannerImage(context, path, imageView)
            }

            fun loadBannerImage(context: Context, path: Any, imageView: ImageView) {
                // Glide rejects loads for a finishing or destroyed activity, so such loads are
                // dropped here instead.
                if (context is NewHomeActivity3) {
                    if (context.isFinishing || context.isDestroyed) return
                }

                val options = RequestOptions()
                    .placeholder(R.drawable.ic_home_shuffling_default2)        //占位图
                    .skipMemoryCache(false)
                    .error(R.drawable.ic_home_shuffling_default2) //错误占位图
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Glide.with(this@NewHomeActivity3).load(path as String?).apply(options).into(imageView);
            }
        })
        findViewById<Banner>(R.id.banner_home).setImages(images)
        findViewById<Banner>(R.id.banner_home).setBannerAnimation(Transformer.Default)
        findViewById<Banner>(R.id.banner_home).setBannerTitles(title)
        // Each image stays for 4000 ms, that is 4 seconds, before auto-play moves on.
        findViewById<Banner>(R.id.banner_home).setDelayTime(4000)
        findViewById<Banner>(R.id.banner_home).isAutoPlay(true)
        // activity captures this for the click lambda below.
        var activity = this
        findViewById<Banner>(R.id.banner_home).setIndicatorGravity(6)
            .setOnBannerListener { position -> onBannerClick(newHomeBean, activity, position) }
            .start()
    }

    private fun onBannerClick(
        newHomeBean: NewHomeBean,
        activity: NewHomeActivity3,
        position: Int
    ) {
        // Taps flagged by isFastClick are dropped, so a quick double tap opens at most one screen.
        if (VoiceUtils.isFastClick()) return

        // position indexes the same banner list the images were built from, in the same order.
        val banner = newHomeBean.banner[position]
        when (banner.imageType) {
            0 -> {
                // The goods page opens only when itemId is set and qubie is non-empty; itemId is
                // sent as a string.
                if (!(banner.itemId == null || TextUtils.isEmpty(banner.qubie))) {
                    //商品详情
                    activity.startActivity(
                        Intent(
                            activity,
                            EquityGoodsDetailsActivity::class.java
                        ).putExtra("id", "" + banner.itemId)
                            .putExtra("qubie", banner.qubie)
                    )
                }
            }

            1 -> {
                //视频播放
                activity.startActivity(
                    Intent(
                        activity,
                        VideoPlayAvtivity::class.java
                    )
                        .putExtra("url", banner.video)
                        .putExtra("title", banner.imageName)
                )
            }

            2 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        WebActivity::class.java
                    ).putExtra("from", 48)
                        .putExtra("linkUrl", banner.webJump)
                        .putExtra("title", banner.imageName)
                )
            }
        }

        // Auto-play is stopped and the banner released after every tap that passes the fast-click
        // check, even when imageType matches no branch or the goods data is missing, so setBanner
        // has to run again before the banner scrolls again.
        activity.findViewById<Banner>(R.id.banner_home).stopAutoPlay()
        activity.findViewById<Banner>(R.id.banner_home).releaseBanner()
    }

    fun setMenuData(newHomeBean: NewHomeBean) {

        Log.e(TAG, "newHomeBean===" + newHomeBean.icon)

        for (icon in newHomeBean.icon) {
            Log.e(TAG, "icon==" + icon.iconAddress)
        }

        // The grid shows six fixed entries; the icons in newHomeBean are only logged above.
        var iconInfo1 = IconInfo()
        iconInfo1.id = 111
        iconInfo1.iconName = "示例用车"
        iconInfo1.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo2 = IconInfo()
        iconInfo2.id = 222
        iconInfo2.iconName = "示例订餐"
        iconInfo2.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo3 = IconInfo()
        iconInfo3.id = 333
        iconInfo3.iconName = "示例订房"
        iconInfo3.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo4 = IconInfo()
        iconInfo4.id = 444
        iconInfo4.iconName = "示例景点"
        iconInfo4.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo5 = IconInfo()
        iconInfo5.id = 555
        iconInfo5.iconName = "示例购物"
        iconInfo5.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        var iconInfo6 = IconInfo()
        iconInfo6.id = 666
        iconInfo6.iconName = "示例乐"
        iconInfo6.iconAddress =
            "https://cdn.example/adImg/00edadd8377240e9aafe31bbd493e25d.png"

        // Three columns, so the six entries fill two rows.
        findViewById<RecyclerView>(R.id.rv_menu).layoutManager = GridLayoutManager(this, 3)
        val menuListAdapter = HomeMenuAdapter(
            this,
            arrayListOf(iconInfo1, iconInfo2, iconInfo3, iconInfo4, iconInfo5, iconInfo6)
        )
        findViewById<RecyclerView>(R.id.rv_menu).adapter = menuListAdapter

        // Only car clicks are handled here, and each one opens a new services dialog.
        menuListAdapter.setOnMenuClickListener(object : HomeMenuAdapter.OnMenuClickListener {
            override fun onCarClick() {
                AutomotiveServicesDialog(this@NewHomeActivity3, R.style.dialog_style_activity).show()
            }
        })
    }

    /**
     *  tag 设置
     * **/
    fun setTagData(newHomeBean: NewHomeBean) {

        // size is the last index; an empty navi list adds no tabs but still attaches an empty
        // adapter below.
        var size = newHomeBean.navi.size - 1

        //初始化tab
        if (size >= 0) {
            for (i in 0..size) {
                // getTabAt(i) is the tab just added only when the layout started empty; otherwise
                // the text lands on an older tab and the new tab stays unnamed.
                findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab())
                findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.text = newHomeBean.navi[i].navigationName
                Log.e(
                    "name==home",
                    "${newHomeBean.navi[i].navigationName} ${newHomeBean.navi[i].type}"
                )
                // fragments gets one entry per navi item in tab order, and nothing here clears it,
                // so a second call appends the new pages after the earlier ones.
                fragments.add(
                    TestFragment.factory.createFragment(
                        newHomeBean.navi[i].navigationName,
                        newHomeBean.navi[i].type
                    )
                )
            }
        }
        //参数1：整个Activity的FragmentManager，参数2：需要填充的Fragment
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments)
        //把适配器联系起来
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        //TabLayout与ViewPager建立联系,让两个控件产生联动效果
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        //以下方法：TabLayout的文字替换（可以联动到选项卡）
        //如果不用这个方法，默认显示的是初始化添加到viewpager的时候的标题
        var size1 = newHomeBean.navi.size - 1
        if (size1 >= 0) {
            for (i in 0..size1) {
                // The loop assumes the adapter produced one tab per navi entry; if there are
                // fewer, getTabAt returns null and the !! throws.
                val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
                tab!!.text = newHomeBean.navi[i].navigationName
            }
        }


    }


    override fun getAlbumListSuccess(albumList: AlbumList) {
        LogManager.errorTagged(TAG, "getAlbumListSuccess=======" + albumList.totalCount)
    }


}
