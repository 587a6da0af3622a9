package com.alvevex.tmap

import android.Manifest
import android.content.Intent
import android.graphics.Point
import android.util.Log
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
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.IUserPresenter
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.base.MusicPresenter
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.bean.MediaOperationResult
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.FileUtil
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NewHomeActivity3 : AppCompatActivity(),
    AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener,
    AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener, AMapNaviListener,
    AimlessModeListener,
    IAdvView, IMapQueryView, IUserView, SearchAddNewView,
    MusicCallback, PlayerCallback {

    private lateinit var mapView: MapView

    private var lastUpdateTime: Long = 0

    private var clickCount = 0

    // 标志变量：是否正在加载商圈优惠数据
    private var isLoadingYouhui = false

    private var aMap: AMap? = null

    private lateinit var musicPresenter: MusicPresenter

    private lateinit var userPresenter: IUserPresenter

    private var screenPoint: Point? = null  // 地图屏幕点

    private var isMapReady = false
    private var isLocating = false

    private val TAG = NewHomeActivity3::class.java.name.toString()
    private var bleStateDisconnected = 2

    private var musicRecords: MutableList<MusicRecord>? = null

    // 商圈标记存储中心
    private lateinit var markerMap: HashMap<Int, Marker>
    private lateinit var chargingMarkers: HashMap<Int, Marker> // 周边充电桩数据存储中心
    /**
     * Holds the tips of the firstYouhuiList entries, in the same order.
     */
    private lateinit var addressList: MutableList<String>

    override fun uploadMusicRecordFail() {
        LogManager.errorTagged(TAG, "上传播放记录失败")
        // The presenter is re-initialised after a failed upload.
        musicPresenter?.init(this)
    }

    override fun getMusicRecordsSuccess(musicRecordList: List<MusicRecord>) {
        LogManager.errorTagged(TAG, "获取播放记录成功---getMusicRecordList=$musicRecordList")
        if (musicRecordList.size > 0) {
            // Records are saved on a pool thread, and only when the list is non-empty.
            ThreadPoolManager.getInstance().execute(Runnable {
                musicPresenter.saveRecords(musicRecordList)
            })
        }
    }

    override fun getMusicRecordsFail() {
        LogManager.errorTagged(TAG, "获取播放记录失败")
    }

    override fun updateLocalAllMusicRecordSuccess() {
        LogManager.errorTagged(TAG, "更新本地播放记录成功")
        // A successful local record update triggers an album refresh from those records.
        refreshLocalAlbums()
    }

    override fun uploadRecommendRecordSuccess() {
        LogManager.errorTagged(TAG, "上传新闻推荐播放记录成功")
    }

    override fun uploadRecommendRecordFail() {
        LogManager.errorTagged(TAG, "上传新闻推荐播放记录失败")
    }

    /**
     * 根据播放记录刷新本地的历史专辑
     */
    private fun refreshLocalAlbums() {
        LogManager.errorTagged(TAG, "refreshLocalMyAlbumDataByMusicRecords----根据播放记录刷新本地的历史专辑")
        // 获取播放记录，更新本地的历史专辑
        ThreadPoolManager.getInstance().execute(Runnable {
            musicRecords = musicPresenter?.getRecords()
            // An empty or missing record list sends no request.
            if (musicRecords != null && musicRecords!!.size > 0) {
                val stringBuilder = StringBuilder()
                // Ids are comma-joined with no separator after the last record. Ids of 20 or more
                // characters are left out of the request.
                for (i in musicRecords!!.indices) {
                    if (i != musicRecords!!.size - 1) {
                        val musicRecord = musicRecords!![i]
                        if (musicRecord.voiceId.length < 20) {
                            stringBuilder.append(musicRecord.voiceId + ",")
                        }
                    } else {
                        val musicRecord = musicRecords!![i]
                        if (musicRecord.voiceId.length < 20) {
                            stringBuilder.append(musicRecord.voiceId)
                        }
                    }
                }
                LogManager.errorTagged(
                    TAG,
                    "refreshLocalMyAlbumDataByMusicRecords----stringBuilder.toString()=$stringBuilder"
                )
                val params: MutableMap<String, String> = HashMap()
                // 批量获取声音的ID，复数直接用逗号分隔
                params["ids"] = stringBuilder.toString()
                musicPresenter?.requestTracks(params, 1)
            }
        })
    }

    fun getBatchTracksSuccess2(batchTrackList: BatchTrackList) {
        LogManager.errorTagged(TAG, "getBatchTracksSuccess2-----batchTrackList=$batchTrackList")
        getBatchTracksSuccess(batchTrackList)
    }

    fun setBatchTracks(trackList: List<Track>) {
        if (trackList.size > 0) {
            var position = 0
            LogManager.errorTagged(
                TAG,
                "getBatchTracksSuccess---position=" + position + ",IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow + ",个数=" + trackList.size
            )
            var pos = VoiceUtils.getSavedPosition()
            LogManager.errorTagged(TAG, "从SP中获取的的position = $pos")
            // Start one past the saved index, wrapping to 0 at the end of the list. For example,
            // saved 4 with 3 tracks gives (4 + 1) % 3 = 2. The size check above rules out a zero
            // divisor.
            pos = (pos + 1) % trackList.size
            LogManager.errorTagged(TAG, "getBatchTracksSuccess---处理后的position=$pos")

            //从第一个不在播放记录中的声音开始播放
            for (i in 0 until trackList.size) {
                val track = trackList[i]
                // A positive dataId is the record key; otherwise sequenceId is used. This must
                // match the key format the records were saved with, or every track looks unplayed.
                val voiceId: String =
                    if (track.dataId > 0) {
                        track.dataId.toString()
                    } else {
                        track.sequenceId
                    }

                // The first track with no play record overrides pos and ends the scan. If every
                // track has a record, the wrapped saved index is used instead.
                if (musicPresenter.getMusicRecord(voiceId) == null) {
                    //说明该声音不在播放记录中，则定位到该声音去播放
                    pos = i
                    break
                }
            }

            MusicManager.getPlayer(TMapApplication.getAppContext())
                .playTrackList(trackList, pos)

            // The position is saved after playback starts, so the next batch resumes one past it.
            VoiceUtils.savePosition(GlobalState.playPositionKey.toString(), pos)

            // pos is always a valid index here, because it is either a loop index or taken modulo
            // the size.
            val album = trackList[pos].album
            LogManager.errorTagged(TAG, "getBatchTracksSuccess---album=$album")
            if (album != null) {
                //更新本地专辑数据
                val myAlbum = MyAlbum(
                    album.albumTitle,
                    album.albumId,
                    album.coverUrlMiddle,
                    0,
                    2
                )
                musicPresenter?.updateAlbum(myAlbum, 7)
            }
        } else {
            ToastUtil.showShortToast(
                TMapApplication.getAppContext(),
                "当前专辑无数据"
            )
        }
    }

    fun onPlayOperationResult2(mediaOperationResult: MediaOperationResult) {
        LogManager.errorTagged(
            TAG,
            "onPlayOperationResult2--------mediaOperationResult=$mediaOperationResult"
        )
        if (mediaOperationResult.code == 2) {
            LogManager.errorTagged(
                TAG,
                "onPlayOperationResult2--------mediaOperationResult=$mediaOperationResult"
            )
        }
        // The code, ob and playableModel fields are forwarded unchanged to the three-argument
        // handler.
        onPlayOperationResult(
            mediaOperationResult.code,
            mediaOperationResult.ob,
            mediaOperationResult.playableModel
        )
    }

    /**
     * Builds a two-stop route from the current location to the given shop. This happens after the
     * location permission request reports back.
     */
    fun youhuiBusinessNavi(youhuiBean: YouhuiBean) {

        // 使用RxPermissions请求权限
        val rxPermissions = RxPermissions(this)  // in Activity
        rxPermissions
            .d(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            ) // 请求权限
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(aBoolean: Boolean) {
                    // Each emitted permission result is handed to onPermissionGranted.
                    onPermissionGranted(aBoolean)
                }

                //获取权限结果
                fun onPermissionGranted(aBoolean: Boolean) {
                    //上报埋点
                    EventReporter.reportEvent("HP_Navigation_GoHome")
                    EventReporter.reportEvent("HP_DaoHang_DaoJia")
                    // Without a login, the login screen opens and no route is built.
                    if (!UserPrefs.isLogin()) {
                        val intent = Intent(
                            this@NewHomeActivity3,
                            phoneLogin::class.java
                        )
                        startActivity(intent)
                        return
                    }
                    if (youhuiBean != null) {
                        BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
                        val bean: MutableList<SearchAddNewBean> = java.util.ArrayList()
                        // The start point is the current position from TalkieLocationManager,
                        // despite the end-prefixed names.
                        var endLat: Double = TalkieLocationManager.latitude
                        var endLon: Double = TalkieLocationManager.longitude
                        bean.add(
                            SearchAddNewBean(
                                "我的位置",
                                "我的位置",
                                endLat,
                                endLon,
                                "",
                                0,
                                false,
                                "输入起点",
                                true,
                                false
                            )
                        )
                        bean.add(
                            SearchAddNewBean(
                                youhuiBean.address,
                                youhuiBean.name,
                                youhuiBean.lat!!,
                                youhuiBean.lng!!,
                                "",
                                2,
                                false,
                                "输入终点",
                                true,
                                false
                            )
                        )
                        // Entry 0 is the start and entry 1 is the destination.
                        navigateToSearchResult(RouteBean(bean, ""), 0)
                    }
                }

                override fun onError(e: Throwable) {
                    // 发生错误
                }

                override fun onComplete() {
                }
            })


    }

    // ========== 刷新附近商家标记 ==========
    private fun refreshNearbyShops() {
        try {
            isLoadingYouhui = true // 设置加载标志
            LogManager.errorTagged(
                TAG,
                "getNearbyShop " + markerMap.size + " " + chargingMarkers.size
            )
            // Old markers leave the map and their stores are emptied before the lists are rebuilt.
            // Marker keys are indexes into youhuiBeanList, so stale keys would point at the wrong
            // shops.
            removeNearbyShopMarkers(markerMap)
            refreshMarkers(chargingMarkers)
            GlobalState.youhuiBeanList.clear()
            GlobalState.extraYouhuiList.clear()
            GlobalState.firstYouhuiList.clear()
            addressList.clear()

            //加载加油站
            val bean_gas_stations: MutableList<YouhuiBean> = FileUtil.loadGasStations()
            val bean_car_washes: MutableList<YouhuiBean> = FileUtil.loadCarWashes()

            // Gas stations come first and car washes after. Index i in youhuiBeanList is marker
            // key i.
            GlobalState.youhuiBeanList.addAll(bean_gas_stations)
            GlobalState.youhuiBeanList.addAll(bean_car_washes)

            //每类的第一个商家加入firstYouhuiList
            if (bean_gas_stations.size > 0) {
                GlobalState.firstYouhuiList.add(bean_gas_stations.get(0))
                // Index 0 is the gas station added just above, because this branch runs before any
                // car wash is added.
                addressList.add(GlobalState.firstYouhuiList.get(0).tips)
                Log.e(TAG, "youhuiTipsList=1=" + GlobalState.firstYouhuiList.get(0).name)
            }
            if (bean_car_washes.size > 0) {
                GlobalState.firstYouhuiList.add(bean_car_washes.get(0))
                addressList.add(bean_car_washes.get(0).tips)
                Log.e(TAG, "youhuiTipsList=2=" + bean_car_washes.get(0).name)
            }

            //加载地图上的商圈
            for (index in GlobalState.youhuiBeanList.indices) {
                val youhuiBean: YouhuiBean = GlobalState.youhuiBeanList.get(index)
                addNearbyShopMarker(youhuiBean, "", index)
            }

            // Charging stations are loaded last and kept in chargingMarkers, apart from the shop
            // markers.
            loadNearbyChargeStations()
        } catch (e: Exception) {
        }
    }

    // ========== 添加商圈标记
    private fun addNearbyShopMarker(youhuiBean: YouhuiBean, panhao: String, position: Int) {
        val markerOptions = MarkerOptions()
            .position(LatLng(youhuiBean.lat, youhuiBean.lng))
            .title(youhuiBean.name)
            .snippet("附近商家")
            .draggable(false) //不可拖拽
        LogManager.errorTagged(
            TAG,
            "addMarker---------YouhuiBean=" + youhuiBean.name
        )
        val `inflate`: View = LayoutInflater.from(this).inflate(R.layout.view_business_info2, null)
        val icon: ImageView = `inflate`.findViewById(R.id.iv_img)
        val name: TextView = `inflate`.findViewById(com.kd.charge.R.id.tv_title)
        val zd: TextView = `inflate`.findViewById(R.id.tv_zd)

        name.text = youhuiBean.name
        zd.text = youhuiBean.zhe

        // 设置图标
        markerOptions.infoWindowEnable(false)
            .setFlat(false) //平贴地图，设置true背面朝向摄像头，设置FALSE正面朝向摄像头
            .icon(BitmapDescriptorFactory.fromView(`inflate`))

        // 添加标记并存储
        val marker = aMap!!.addMarker(markerOptions)
        // A repeated position replaces the stored entry, and the store keeps one marker per key.
        markerMap.put(position, marker)
        LogManager.errorTagged(
            TAG,
            "addNearbyBusinessMarker===->" + markerMap.size + "   position=" + position
        )
    }

    // ========== 添加充电站标记
    private fun addChargingMarker(youhuiBean: YouhuiBean, position: Int) {
        val markerOptions = MarkerOptions()
            .position(LatLng(youhuiBean.lat, youhuiBean.lng))
            .title(youhuiBean.name)
            .snippet("附近充电")
            .draggable(false) //不可拖拽

        LogManager.errorTagged(
            TAG,
            "addMarker---------YouhuiBean=" + youhuiBean.name
        )
        val `inflate`: View = LayoutInflater.from(this).inflate(R.layout.view_business_info2, null)
        val icon: ImageView = `inflate`.findViewById(R.id.iv_img)
        val name: TextView = `inflate`.findViewById(com.kd.charge.R.id.tv_title)
        val zd: TextView = `inflate`.findViewById(R.id.tv_zd)

        name.text = youhuiBean.name
        zd.text = youhuiBean.zhe
        // 设置图标
        markerOptions.infoWindowEnable(false)
            .setFlat(false) //平贴地图，设置true背面朝向摄像头，设置FALSE正面朝向摄像头
            .icon(BitmapDescriptorFactory.fromView(`inflate`))

        // 添加标记并存储
        val marker = aMap!!.addMarker(markerOptions)
        chargingMarkers.put(position, marker)
        LogManager.errorTagged(
            TAG,
            "addNearbyBusinessMarker===->" + chargingMarkers.size + "   position=" + position
        )
    }

    // ========== 清除所有标记 ==========
    private fun removeNearbyShopMarkers(markerMap: HashMap<Int, Marker>?) {
        if (markerMap == null) return

        for (position in markerMap.keys) {
            val marker = markerMap.get(position)
            marker!!.remove() // 从地图移除
        }
        markerMap.clear() // 清空存储的标记点
    }

    // ========== 清除所有标记 ==========
    private fun refreshMarkers(markerMap: HashMap<Int, Marker>?) {
        if (markerMap == null) return

        for (position in markerMap.keys) {
            val marker = markerMap.get(position)
            marker!!.remove() // 从地图移除
        }
        markerMap.clear() // 清空存储的标记点
    }

}
