package com.alvevex.tmap.view.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.Car
import com.alvevex.tmap.bean.GroupMemberInfo
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.ChatGroupUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.MultistageProgress
import com.alvevex.tmap.view.dialog.SearchAddDialog
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.util.ArrayList

// This file is part 11 of 18 of AimlessActivity. It covers the map location marker, the
// user's avatar marker, and the handling of address and search-history callbacks.
// Members used here that are declared in other parts:
//   val LOCATION_MARKER_FLAG: String
//   fun getUserInfo(): UserInfo?
//   fun routeDistance(test: Int)
//   fun loadNearbyShops()
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener, AMap.OnMarkerClickListener,
    AMap.OnMyLocationChangeListener,
    LocationSource, AMapNaviListener, AimlessModeListener, ParallelRoadListener,
    com.amap.api.services.poisearch.c.a_2, IAdvView, IChatGroupView, IFriendView, SearchAddNewView,
    AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener  {


    private val logTag = AimlessActivity::class.java.name

    private var aMap: AMap? = null

    private var marker: Marker? = null


    private var defaultZoom: Float = 16f

    private lateinit var dialogAddHisAdapter: AlwaysHisAdapter

    private var searchHistory: MutableList<SearchHis> = ArrayList()

    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null
    private var advPresenter: IAdvPresenter? = null
    private var isMapReady = false
    private var lastRefreshTime: Long = 0
    private var isResumed = false
    private var addressLoaded = false
    private var routeReady = false
    private var groupMemberInfo: GroupMemberInfo? = null

    // Counter stepped by 5 on each location update; the route distance is refreshed when it wraps to 0
    private var angleStep = 0
    private var followMode = false
    private var cruising = false

    private var myLocationMarker: Marker? = null
    private var isLocating = false


    override fun onMyLocationChange(amapLocation: Location) {
        LogManager.errorTagged(
            logTag, "onMyLocationChange" +
                    "============amapLocation.latitude=${amapLocation.latitude}" +
                    "=====amapLocation.longitude=${amapLocation.longitude}"
        )
        // Only fixes with both coordinates above 1 degree are accepted, so a (0, 0) fix with no
        // position is dropped before anything shared is overwritten.
        if (amapLocation.latitude > 1 && amapLocation.longitude > 1) {
            TalkieLocationManager.targetLatitude = amapLocation.latitude
            TalkieLocationManager.targetLongitude = amapLocation.longitude
            TalkieLocationManager.latitude = amapLocation.latitude
            TalkieLocationManager.longitude = amapLocation.longitude


            // Reload at most every 30 seconds
            if (lastRefreshTime == 0L || System.currentTimeMillis() - lastRefreshTime >= 30000) {
                if (isResumed) {
                    lastRefreshTime = System.currentTimeMillis()
                    loadNearbyShops()
                }
            }

            if (GlobalState.isFeatureDt) {
                // The counter runs 0, 5, …, 895 and then resets to 0. Route distance is refreshed
                // only on the update that finds it at 0, so one refresh happens every 180 location
                // updates. The first refresh also waits until routeReady is set.
                if (angleStep == 0) {
                    angleStep += 5
                    if (routeReady) {
                        routeDistance(1)
                    }
                } else if (angleStep < 895) {
                    angleStep += 5
                } else {
                    angleStep = 0
                }

                val location: LatLng = if (TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0) {
                    LatLng(amapLocation.latitude, amapLocation.longitude)
                } else {
                    LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                }

                // The first update in this mode places both markers and the camera, and later
                // updates skip this block. With no usable coordinates, the camera falls back to a
                // fixed default centre.
                if (!cruising) {
                    cruising = true
                    myLocationMarker?.position = location
                    marker?.position = location
                    if (TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0) {
                        if (amapLocation.latitude < 1.0 || amapLocation.longitude < 1.0) {
                            findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(39.904030, 116.407525),
                                    defaultZoom
                                )
                            )
                        } else {
                            findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    location, defaultZoom
                                )
                            )
                        }
                    } else {
                        findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, defaultZoom))
                    }
                } else {
                    if (TalkieLocationManager.latitude < 1.0 || TalkieLocationManager.longitude < 1.0) {
                        myLocationMarker?.position = location
                        marker?.rotateAngle = 360F - amapLocation.bearing
                        marker?.position = location
                    }
                }
            }
        }
    }

    private fun updateLocation(location: AMapLocation) {
        if (location.latitude < 1 || location.longitude < 1) return
        val currentLatLng = LatLng(location.latitude, location.longitude)
        myLocationMarker?.position = currentLatLng
        marker?.position = currentLatLng
        // This turns the clockwise bearing into the marker's rotation. For example, a bearing of
        // 90 gives 270.
        marker?.rotateAngle = 360F - location.bearing
        // The camera is centred once on the first accepted fix, unless the cruising path has
        // already placed it.
        if (!isMapReady && !cruising) {
            findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, defaultZoom))
            isMapReady = true
        }
        // Outside follow mode, the camera re-centres at the default zoom on every fix.
        if (!followMode) {
            findViewById<MapView>(R.id.mapView_aimless).map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, defaultZoom))
        }
    }

    /**
     * 添加当前位置定位的图标
     */
    @Synchronized
    private fun addLocationMarker(latLng: LatLng) {
        // Any previous location marker is removed first, so at most one exists.
        marker?.remove()
        val options = MarkerOptions()
        val view = LayoutInflater.from(this).inflate(R.layout.view_amap_location_down, null)
        val layout = view.findViewById<View>(R.id.view_loc_up_bg) as RelativeLayout
        if (UserPrefs.isLogin()) {
            layout.setBackgroundResource(R.mipmap.map_mypos)
        } else {
            layout.setBackgroundResource(R.mipmap.map_mypos)
        }
        options.icon(BitmapDescriptorFactory.fromView(view))
        // The anchor sits slightly below the icon's centre, so that point of the image rests on
        // the coordinate.
        options.anchor(0.5f, 0.6f)
        options.position(latLng)
        options.infoWindowEnable(false)
        LogManager.errorTagged(logTag, "============4=========================${latLng.latitude}   ${latLng.longitude}")
        marker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(options)
        marker!!.title = LOCATION_MARKER_FLAG
    }

    @Synchronized
    private fun addPeopleMarker(latLng: LatLng) {
        LogManager.errorTagged(logTag, "============addMarker========================isAdd=$isLocating")
        // This guards against re-entry while the avatar request is pending. The flag stays set
        // until a Glide callback or the logged-out branch clears it, and calls made in between
        // return without adding a marker.
        if (isLocating) return

        isLocating = true
        myLocationMarker?.remove()
        val markerOptions = MarkerOptions()
        markerOptions.infoWindowEnable(false)
        LogManager.errorTagged(logTag, "============1=========================")
        val markerView = LayoutInflater.from(this).inflate(R.layout.view_amap_location_up, null)
        val peopleImage = markerView.findViewById<View>(R.id.view_loc_up_people_iv) as CircleImageView
        val carImage = markerView.findViewById<View>(R.id.view_loc_up_car) as CircleImageView
        if (UserPrefs.isLogin()) {
            // A logged-in state is assumed to carry user info here; a null value throws.
            val carList: List<Car> = getUserInfo()!!.cars
            if (carList.isNotEmpty()) {
                LogManager.errorTagged(logTag, "============4=========================${ChatGroupUtils.getRootPath()}/AlveVex/AndroidImage/${UserPrefs.getId()}.png")
                carImage.visibility = View.VISIBLE
                // colorId is 1-based: colorId 1 selects the first drawable. A value outside the
                // array's range throws.
                carImage.setBackgroundResource(GlobalState.CAR_COLOR_DRAWABLES[carList[0].colorId - 1])
                // A missing or undecodable avatar file is logged and skipped, and the car
                // background stays visible.
                try {
                    val headFilePath = "${ChatGroupUtils.getRootPath()}/AlveVex/AndroidImage/${UserPrefs.getId()}.png"
                    if (File(headFilePath).exists()) {
                        carImage.setImageBitmap(BitmapFactory.decodeFile(headFilePath))
                    }
                } catch (e: Exception) {
                    LogManager.errorWithThrowable(logTag, "============5=========$e", e)
                }
            } else {
                carImage.visibility = View.GONE
                LogManager.errorTagged(logTag, "============5=========================")
            }
            LogManager.errorTagged(logTag, "============6=========================${getUserInfo()!!.avatar}")
            val options = RequestOptions()
                .placeholder(R.drawable.ic_loc_person_default)
                .error(R.drawable.ic_loc_person_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            // The application context is used, so this request is not bound to this activity's
            // lifecycle.
            Glide.with(application).asBitmap().load(getUserInfo()!!.avatar).apply(options)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        showBitmap(resource, transition)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        LogManager.errorTagged(logTag, "============3=========================")
                        // If the avatar fails to load, the marker is still added with the default
                        // person image.
                        peopleImage.setImageDrawable(getDrawable(R.drawable.ic_loc_person_default))
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.position(latLng)
                        // The old marker is removed again at the moment of adding, so only one
                        // avatar marker remains even if one was created after the removal above.
                        myLocationMarker?.remove()
                        myLocationMarker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOptions)
                        // The avatar is drawn above the other markers.
                        myLocationMarker!!.setToTop()
                        // The title marks this marker with the location flag.
                        myLocationMarker!!.title = LOCATION_MARKER_FLAG
                        isLocating = false
                    }

                    fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        LogManager.errorTagged(logTag, "============2=========================")
                        peopleImage.setImageBitmap(resource)
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.position(latLng)
                        myLocationMarker?.remove()
                        myLocationMarker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOptions)
                        myLocationMarker!!.setToTop()
                        myLocationMarker!!.title = LOCATION_MARKER_FLAG
                        isLocating = false
                    }
                })
        } else {
            // When logged out, the marker is added at once with the layout's default image, and no
            // load is started.
            carImage.visibility = View.GONE
            markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.position(latLng)
            myLocationMarker?.remove()
            myLocationMarker = findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOptions)
            myLocationMarker!!.setToTop()
            myLocationMarker!!.title = LOCATION_MARKER_FLAG
            isLocating = false
        }
    }


    override fun getSearchHisSuccess(searchHisList: List<SearchHis>) {
        ArrayList<SearchHis>().clear()
        // Only the last 4 entries are kept. For example, with 6 entries, indices 2 to 5 are shown.
        val listNew = if (searchHisList.size > 4) {
            searchHisList.subList(searchHisList.size - 4, searchHisList.size)
        } else {
            searchHisList
        }
        // The adapter's list is replaced rather than appended to. addAll copies the kept entries
        // into it.
        dialogAddHisAdapter.hisList.clear()
        dialogAddHisAdapter.hisList.addAll(listNew)
        dialogAddHisAdapter.notifyDataSetChanged()
    }

    override fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>) {
        LogManager.errorTagged(logTag, "收藏地址")
    }


    override fun getAllAddressSuccess(home: AddressBeanNew?, company: AddressBeanNew?, otherList: MutableList<AddTagBean>) {
        LogManager.errorTagged(logTag, "getAllAddressSuccess========获取所有地址成功======")
        addressLoaded = true
        // A null address clears the stored value and shows "not set" with its progress bar hidden.
        // A non-null address is only stored here.
        if (home != null) {
            homeAddress = home
        } else {
            homeAddress = null
            LogManager.errorTagged(logTag, "newhome_home_status========未设置======")
            findViewById<TextView>(R.id.newhome_home_status).text = getString(R.string.not_set)
            findViewById<TextView>(R.id.newhome_home_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_home).visibility = View.GONE
        }

        if (company != null) {
            companyAddress = company
        } else {
            companyAddress = null
            findViewById<TextView>(R.id.newhome_company_status).text = getString(R.string.not_set)
            findViewById<TextView>(R.id.newhome_company_status).setTextColor(getColor(R.color.color_6E7580))
            findViewById<MultistageProgress>(R.id.mp_company).visibility = View.GONE
        }

        // routeReady is set before the first refresh, so the location counter can trigger later
        // refreshes.
        routeReady = true
        routeDistance(2)

        // History is rebuilt only when there are at least 4 tags. It comes from the last 4
        // addresses of the tag named "全部", and only when that tag has at least 4 addresses.
        if (otherList.size >= 4) {
            // The list is cleared even if no tag matches. In that case the adapter keeps its
            // previous entries.
            searchHistory.clear()
            for (addTagBean in otherList) {
                if (addTagBean.name == "全部" && addTagBean.addresses.size >= 4) {
                    val addList = addTagBean.addresses.subList(addTagBean.addresses.size - 4, addTagBean.addresses.size)
                    for (addressBeanNew in addList) {
                        searchHistory.add(SearchHis(0, addressBeanNew.name, 1, "", addressBeanNew.latitude, addressBeanNew.longitude, ""))
                    }
                    dialogAddHisAdapter.hisList.clear()
                    dialogAddHisAdapter.hisList.addAll(searchHistory)
                    dialogAddHisAdapter.notifyDataSetChanged()
                }
            }
        }
    }

}
