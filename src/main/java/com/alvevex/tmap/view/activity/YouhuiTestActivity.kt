/*
 * Shows one YouhuiBean, passed in the intent extra "bean", on an AMap map with its name, types,
 * address, discount and straight-line distance from the last known location. It also lets the user
 * save the place as an address, call it and navigate to it. onCreate forwards the saved state to
 * the map view, then initViews reads the bean, and addMarkerInfo fills the texts, wires the three
 * click actions and adds a marker that appears once Glide has loaded its icon. Calling and
 * navigating first request runtime permissions through RxPermissions; navigation builds a
 * two-point RouteBean and startNavigation hands its last point to NaviLauncher. The activity
 * forwards its lifecycle callbacks to the map view.
 */
package com.alvevex.tmap.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.amap.api.navi.model.NaviLatLng
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PhoneUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.AddressApi2
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_youhui.*
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class YouhuiTestActivity : BaseActivity() {

    /**
     * Set once in initViews and read with !! by the marker callbacks, which run only after
     * initViews has confirmed it is non-null.
     */
    var bean: YouhuiBean? = null

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {

        // 设置布局文件
        setLayout(R.layout.activity_youhui)
        super.onCreate(savedInstanceState)
        // The AMap MapView must get onCreate with the saved state before its map is used, and
        // initViews reaches mMapView.map through addMarker, so this call has to come first.
        mMapView.onCreate(savedInstanceState)
        initViews()
    }

    fun initViews() {
        // The extra must be a YouhuiBean or absent; a missing extra gives null, while an extra of
        // another type makes the cast throw.
        bean = intent.getSerializableExtra("bean") as YouhuiBean?

        if (bean == null) {
            // Without a bean the screen closes before any text is set, any listener is wired or
            // any marker is added.
            finish()
            return
        }
        addMarkerInfo(bean!!)
    }

    @SuppressLint("SetTextI18n")
    fun addMarkerInfo(info: YouhuiBean) {
        LogManager.error("youhui===")
        tv_titme_name.text = info.name
        tv_name.text = info.name
        tv_type.text = info.typeStr1
        tv_type2.text = info.typeStr2
        tv_fw_address.text = info.address
        tv_zhe.text = info.zhe + "折"


        img_aimless_back.setOnClickListener {
            finish()
        }

        ll_sc.setOnClickListener {
            // Builds the saved address from the bean's coordinates, passed through
            // NaviLauncher.convertCoordinate, with the fixed category "Other" and tagId 0.
            val abn = AddressBeanNew().apply {
                this.category = "Other"
                val lat = NaviLauncher.convertCoordinate(info.lat)
                val lng = NaviLauncher.convertCoordinate(info.lng)
                this.description = info.address
                //纬度
                this.latitude = lat
                //经度
                this.longitude = lng
                //位置名称
                this.name = info.name
                this.tagId = 0
            }
            LogManager.error("收藏位置==${TalkieLocationManager.address} ${TalkieLocationManager.tempLatitude} ${TalkieLocationManager.tempLongitude}")

            AddressApi2.addAddress(
                abn,
                LoginGuardSubscriber(object : ResultCallback {
                    override fun onSuccess(result: String) {
                        val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                        // The code is compared ignoring case; a reply whose code differs shows no
                        // toast at all, while onFault and onError both show the failure toast.
                        if (myResult.code.equals(AppConfig.successCode, true)) {
                            ToastUtil.showToast("收藏成功")
                        }
                    }

                    override fun onFault(errorMsg: String) {
                        ToastUtil.showToast("收藏失败")
                    }

                    override fun onError(errorCode: Int) {
                        ToastUtil.showToast("收藏失败")
                    }

                })
            )
        }



        tv_yuyue.setOnClickListener {
            if (!TextUtils.isEmpty(info.phone)) {
                // Stored in the lateinit field, which is assigned only here, so the field is
                // initialized only after the first call click.
                rxPermissions = RxPermissions(this)
                // 必须申请的权限
                rxPermissions
                    .requestEach(
                        Manifest.permission.READ_PHONE_STATE,  //电话权限
                        Manifest.permission.CALL_PHONE  //电话权限
                    )?.subscribe(object : Observer<Permission> {
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(permission: Permission) {
                            if (permission.granted) {
                                LogUtils.i(permission.name + " is granted.")
                                // Only the CALL_PHONE emission places the call; a granted
                                // READ_PHONE_STATE just logs.
                                if (permission.name == Manifest.permission.CALL_PHONE) {  //电话权限
                                    // The dual-SIM hint defaults to shown and the flag is then
                                    // stored as false, so the hint appears on the first granted
                                    // call only.
                                    if (PreferenceStore.getBoolean(
                                            "callToast",
                                            true
                                        )
                                    ) {
                                        ToastUtil.showLongToast(
                                            TMapApplication.getAppContext(),
                                            "双卡用户可以在系统中设置默认卡，呼出更方便"
                                        )
                                        PreferenceStore.putBoolean("callToast", false)
                                    }
                                    PhoneUtils.call(info.phone)
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtils.e(permission.name + " is denied. More info should be provided.")
                                ToastUtils.showShort("没有电话权限")
                            } else {
                                LogUtils.e(permission.name + " is denied.")
                                ToastUtils.showShort("请在应用设置中打开拨打电话和读取联系人信息权限")
                            }
                        }
                    })
            } else {
                ToastUtil.showToast("未获取到联系方式")
            }
        }


        rl_navi.setOnClickListener {
            // A local instance, unlike the call handler, which uses the field.
            val rxPermissions = RxPermissions(this)
            // request emits one combined Boolean for all three location permissions; onNext builds
            // and launches the route on that single emission without reading the value.
            rxPermissions
                    .request(
                            Manifest.permission.ACCESS_COARSE_LOCATION,  //定位权限
                            Manifest.permission.ACCESS_FINE_LOCATION,  //定位权限
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS //定位权限
                    )
                    .subscribe(object : Observer<Boolean> {
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(aBoolean: Boolean) {
                            BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
                            // The first point is the current location, typed 0, and the second is
                            // the bean, typed 2; startNavigation reads only the last point, so
                            // this order makes the bean the destination.
                            val list = arrayListOf<SearchAddNewBean>()
                            list.add(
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
                            val bean = SearchAddNewBean(
                                    info.name,
                                    info.address,
                                    info.lat,
                                    info.lng,
                                    "",
                                    2,
                                    false,
                                    "输入终点",
                                    true,
                                    false
                            )
                            list.add(bean)

                            val routeBean = RouteBean(list, "")
                            startNavigation(routeBean, 0)
                        }
                    })
        }


        val latLng = LatLng(info.lat, info.lng)
        // calculateLineDistance returns the straight-line distance in metres as a float, measured
        // from TalkieLocationManager's latitude and longitude.
        val distance = AMapUtils.calculateLineDistance(
            LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
            latLng
        )
        // 超过1000米时以公里显示
        if (distance > 1000) {
            val km = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(distance.toDouble() / 1000).toDouble()
            tv_distance.text = "${km}km"
            addMarker(info, "${km}km")
        } else {
            // toInt truncates, so 999.9 m shows "999m", and exactly 1000 m stays in this branch as
            // "1000m".
            val meters = distance.toInt()
            tv_distance.text = "${meters}m"
            addMarker(info, "${meters}m")
        }
    }

    private fun startNavigation(bean: RouteBean, position: Int) {
    try {
        // Shadows the parameter with the route's last point; an empty list makes last() throw, and
        // the catch below swallows it.
        val bean = bean.searchAddNewBeanList.last()
        val endPoint = Poi(bean.title, LatLng(bean.lat, bean.lng), "")
        // The start is replaced only when both coordinates are positive; otherwise the field keeps
        // the start from an earlier click on this activity instance, or stays uninitialized.
        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            startNaviLatLng = NaviLatLng(
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude
            )
        }
        endNaviLatLng = NaviLatLng(bean.lat, bean.lng)
        // 没有起点时此处抛出异常，不发起导航
        startNaviLatLng
        // Set before the launch, so the global name is updated even if NaviLauncher.launch then
        // throws.
        GlobalState.navDestinationName = bean.title

        NaviLauncher.launch(
            bean.title,
            startNaviLatLng,
            endNaviLatLng,
            null,
            endPoint,
            this,
            position, ""
        )
    } catch (e: Exception) {
    }
}


    override fun recordingContent(content: String?) {

    }


    /**
     * The marker is added once the round icon is loaded, and for business images also when that
     * load fails, using the error image. Both branches
     * build the same marker and differ only in the image source.
     */
    fun addMarker(info: YouhuiBean, distance: String) {
        // The distance argument is not used in building the marker; only the name, the fixed
        // snippet and the icon view are.
        val markOp = MarkerOptions()
        val latLng = LatLng(info.lat, info.lng)
        markOp.position(latLng)
        markOp.title(info.name).snippet("附近商家")
        markOp.draggable(false) //设置Marker不可拖动
        // The info view is inflated without a parent and is only rendered into the marker bitmap,
        // never attached to the screen.
        val iw =
            LayoutInflater.from(this).inflate(R.layout.view_business_info, null)
        val img_icon = iw.findViewById<ImageView>(R.id.img_icon)
        val tv_title = iw.findViewById<TextView>(com.kd.charge.R.id.tv_title)

        tv_title.text = info.name

        // Type 3 shows a bundled drawable instead of the bean's own image.
        if (info.type == 3) {
            Glide.with(this)
                .load(R.drawable.ic_hzfh)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.mipmap.map_default)
                .listener(object : RequestListener<Drawable?> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: com.bumptech.glide.load.DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // AndroidSchedulers.mainThread posts the block to the main looper rather
                        // than running it at once, so it runs after this listener returns and
                        // Glide has set the drawable into img_icon; fromView therefore renders the
                        // loaded image. The Observable never emits and serves only to schedule
                        // this work.
                        Observable.create<Any> {
                            markOp.infoWindowEnable(false)
                            markOp.setFlat(true)
                            markOp.icon(BitmapDescriptorFactory.fromView(iw))
                            mMapView.map.addMarker(markOp) //在地图上添加marker
                            // The camera centres on the bean field at zoom 17; here it is the same
                            // object as info, because addMarkerInfo is only called with bean.
                            mMapView.map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(bean!!.lat, bean!!.lng),
                                    17f
                                )
                            )
                        }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                        // Returning false lets Glide go on to deliver the drawable to img_icon,
                        // which the posted block relies on.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(img_icon)
        } else {
            Glide.with(this)
                .load(info.img)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.mipmap.map_default)
                .listener(object : RequestListener<Drawable?> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: com.bumptech.glide.load.DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Same scheduling as the type 3 branch: the view is rendered to the marker
                        // icon only after Glide has put the loaded image into img_icon.
                        Observable.create<Any> {
                            markOp.infoWindowEnable(false)
                            markOp.setFlat(true)
                            markOp.icon(BitmapDescriptorFactory.fromView(iw))
                            mMapView.map.addMarker(markOp) //在地图上添加marker
                            mMapView.map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(bean!!.lat, bean!!.lng),
                                    17f
                                )
                            )
                        }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                        // false again, so Glide still sets the resource into the view before the
                        // posted block renders it.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The marker is added as on success; it then shows the error image.
                        return onResourceReady(null, model, target, null, isFirstResource)
                    }
                })
                .into(img_icon)
        }
    }

    /**
     * Each lifecycle override calls the same callback on the AMap MapView after the activity's
     * own, which the map view needs to manage its resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the map view store its state in the same bundle that onCreate later passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * Assigned only by the call click handler.
     */
    private lateinit var rxPermissions: RxPermissions
    /**
     * Assigned only when the location has positive coordinates, and never cleared, so it can hold
     * a start from an earlier navigation.
     */
    private lateinit var startNaviLatLng: NaviLatLng
    /**
     * Assigned on every startNavigation run before it is read, so the read never finds it
     * uninitialized.
     */
    private lateinit var endNaviLatLng: NaviLatLng
}
