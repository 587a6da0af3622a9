package com.alvevex.tmap.view.activity

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.MqttContent
import com.alvevex.tmap.bean.MqttNearByNormalContent
import com.alvevex.tmap.bean.MqttNormalBean
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.service.MQTT.AliMqttMsgService
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.MapUtils
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.view.dialog.SearchColDialog
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.a.b.a_2
import io.reactivex.z
import java.util.Random
import kotlinx.android.synthetic.main.activity_aimless.*

class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AimlessModeListener,
        ParallelRoadListener, com.amap.api.services.poisearch.c.a_2, IAdvView, IChatGroupView,
        IFriendView, SearchAddNewView, AMapNaviListener, AlwaysHisAdapter.Listener, AMap.OnMapScreenShotListener,
        AMap.OnMyLocationChangeListener, LocationSource, SearchAddDialog.Listener {

    private val logTag: String = AimlessActivity::class.java.name

    private var searchColDialog: SearchColDialog? = null

    internal val markerMap: MutableMap<Int, Marker> = LinkedHashMap()
    private var followMode: Boolean = false
    private var isMapReady = false

    private val aimlessMarkerMap: MutableMap<Int, Marker> = LinkedHashMap()

    private var canChangeNearby = false

    private val carMarkerMap: MutableMap<Int, Marker> = LinkedHashMap()

    private fun startOverlayMove(lp0: LatLng, lp1: String) {
        // lp1 must be "lat,lng"; without a comma lat[1] throws, while unparsable parts fall back
        // to 0.0.
        val lat = lp1.split(",".toRegex()).toTypedArray()
        val list = ArrayList<LatLng>()
        list.add(lp0) // Starting point
        list.add(LatLng(VoiceUtils.parseDouble(lat[0], 0.0), VoiceUtils.parseDouble(lat[1], 0.0))) // End point

        val builder = LatLngBounds.Builder()
        builder.include(list[0])
        builder.include(list[1])

        // Randomly pick one of the three marker icons

        val randomIndex = Random().nextInt(10)

        // nextInt(10) % 3 favours index 0: it gets 0, 3, 6 and 9 (4 of 10), while indices 1 and 2
        // get 3 of 10 each.
        val originalBitmap = BitmapFactory.decodeResource(resources, markerIconIds[randomIndex % 3])

        // Calculate bearing to determine the orientation of the marker
        val bearing = MapUtils.calculateBearing(list[0], list[1])
        LogManager.errorTagged("markerDebug", "marker.setRotateAngle =====" + bearing)
        // The bearing is cut to whole degrees before the bitmap is rotated.
        val rotatedBitmap = MapUtils.rotateBitmap(bearing.toInt(), originalBitmap)

        // Add the rotated marker to the map

        val marker = mapView_aimless.map.addMarker(MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(rotatedBitmap))
                .anchor(0.5f, 0.5f))

        // Set the movement trajectory

        val aMap = mapView_aimless.map
        // The path is trimmed to start at the returned index, and that slot is overwritten with
        // the start point so the move always begins there.
        val pair = SpatialRelationUtil.calShortestDistancePoint(list, list[0])
        val position = pair.first!!
        list[position] = list[0]
        val customerMoveMarker = MovingPointOverlay(aMap, marker)
        customerMoveMarker.setPoints(list.subList(position, list.size))
        // The whole path is covered in one second whatever its length.
        customerMoveMarker.setTotalDuration(1)
        customerMoveMarker.startSmoothMove()

        // The listener receives the remaining distance; at 0.0 the marker has arrived and is
        // removed, so it lives only for a single move.
        customerMoveMarker.setMoveListener {
            Log.e(logTag, "SEND_NEARBY_FRIEND_INVITE_FINISH ---- move===$it")
            if (it == 0.0) {
                marker.remove()
            }
        }
    }

    private var inviteContent: MqttContent? = null

    fun receiveNearbyFriendsInvite(result: String) {
        LogManager.errorTagged(logTag, "===================接收附近的人发送的添加好友邀请==============")
        // Stopping before starting restarts the countdown for each new invite instead of running
        // two at once.
        stopInviteCountdown()
        startInviteCountdown()
        inviteContent = (JsonUtils.fromJson<MqttNormalBean>(result, MqttNormalBean::class.java)).content
        nearby_invite_rel.setVisibility(View.VISIBLE)
        GlideUtils.loadMemberPhoto(this, inviteContent!!.fromUserAvatar, nearby_invite_photo_iv)
        nearby_invite_nickname_tv.setText(inviteContent!!.fromUserName)
        // The tip icon appears only on the first invite ever received; the flag is stored so later
        // invites hide it.
        if (!PreferenceStore.getBoolean2("loc_share_right_dismiss", false)) {
            nearby_invite_tip_hide_iv.setVisibility(View.VISIBLE)
            PreferenceStore.putBoolean("loc_share_right_dismiss", true)
        } else {
            nearby_invite_tip_hide_iv.setVisibility(View.GONE)
        }
        // Animates from the inviter's last known nearby position toward this user's own position.
        drawRouteToUser(inviteContent!!.fromUserId)
    }

    private fun drawRouteToUser(userId: String) {
        // With an empty id nothing is drawn.
        if (TextUtils.isEmpty(userId)) return


        val nearbyContents: List<MqttNearByNormalContent>? = TalkieLocationManager.getNearbyContents()
        nearbyContents?.let {
            // Ids are compared ignoring case and only the first match is animated.
            for (i in 0..it.lastIndex) {
                if (it[i].userId.equals(userId, true)) {
                    val startPoint = LatLng(it[i].lat, it[i].lng)
                    // Built as "lat,lng" because startSmoothMarkerMove splits it on the comma.
                    val lp = TalkieLocationManager.latitude.toString() + "," + TalkieLocationManager.longitude.toString()
                    startSmoothMarkerMove(startPoint, lp)
                    return
                }
            }
        }
    }

    private val markerIconIds: IntArray = intArrayOf(R.mipmap.map_car_map_icon, R.mipmap.car_navicon_locked_i,
            R.mipmap.icon_target)

    private val nearbyMarkerTitle: String = ""

    private fun startSmoothMarkerMove(lp0: LatLng, lp1: String) {
        val locations = lp1.split(",".toRegex()).toTypedArray()

        // Starting point

        val list = ArrayList<LatLng>()
        list.add(lp0)
        list.add(LatLng(VoiceUtils.parseDouble(locations[0], 0.0), VoiceUtils.parseDouble(locations[1], 0.0)))
        LatLngBounds(list[0], list[1])

        val firstMarker: Marker

        val smoothMoveMarker = SmoothMoveMarker(mapView_aimless.map)
        // Randomly pick one of the three marker icons

        val randomIndex = Random().nextInt(10)
        // Same skewed pick as in startOverlayMove: index 0 comes up 4 times in 10.
        smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(markerIconIds[randomIndex % 3]))

        // Set the moving trajectory

        val pair = SpatialRelationUtil.calShortestDistancePoint(list, list[0])
        val position = pair.first!!
        list[position] = list[0]

        smoothMoveMarker.setPoints(list.subList(position, list.size))

        smoothMoveMarker.setTotalDuration(1)

        smoothMoveMarker.startSmoothMove()

        firstMarker = smoothMoveMarker.getMarker()

        smoothMoveMarker.setMoveListener {
            LogManager.errorTagged(logTag, "SEND_NEARBY_FRIEND_INVITE_FINISH ---- move===$it")
            if (it == 0.0) {
                firstMarker.remove()
            }
        }
    }

    private fun resetNearbyMarkers() {
        removeMarkers2(markerMap)
        TalkieLocationManager.nearbyMarkersShown = false

    }

    private fun removeMarkers2(mark: MutableMap<Int, Marker>?) {
        if (mark == null) {
            return
        }
        LogManager.errorTagged(logTag, "mMarkerMap.size()==============" + mark.size)

        for (key in mark.keys) {
            LogManager.errorTagged(logTag, "Key: $key Value: ${mark[key]!!.id}")
            mark[key]!!.remove()
        }
        mark.clear()
        // Clearing reopens nearby updates; addNearbyMarkers closes the gate again right after
        // calling this.
        canChangeNearby = true// Can only be updated after it's cleared

    }

    private fun clearMarkers(mark: MutableMap<Int, Marker>?) {
        if (mark == null) {
            return
        }
        LogManager.errorTagged(logTag, "mMarkerMap.size()==============" + mark.size)

        for (key in mark.keys) {
            LogManager.errorTagged(logTag, "Key: $key Value: ${mark[key]!!.id}")
            mark[key]!!.remove()
        }
        mark.clear()
    }

    private fun sendLocationMessage(forceSend: Boolean) {
        // userInfo queries the DAO on every access, so it is read once here; it must not be null.
        val user = userInfo!!
        val cars = user.cars
        // Random integer 0..99 times 0.0001 gives an offset of 0 to 0.0099 degrees, added to
        // latitude and subtracted from longitude; for example 0.42 gives 42, so the published
        // point shifts by 0.0042.
        val d = (Math.random() * 100 + 0).toInt().toDouble() * 0.0001
        // Without a usable first car, the logo and colour are sent as empty strings.
        if (cars == null || cars.size <= 0 || cars[0] == null || cars[0].brandLogo == null || cars[0].colorValue == null) {
            AliMqttMsgService.publishLocation(TalkieLocationManager.getUserIdentity(), user.avatar,
                    "", "",
                    TalkieLocationManager.latitude + d,
                    TalkieLocationManager.longitude - d,
                    TalkieLocationManager.locationIntervalMs, forceSend)
        } else {
            AliMqttMsgService.publishLocation(TalkieLocationManager.getUserIdentity(), user.avatar,
                    cars[0].brandLogo, cars[0].colorValue,
                    TalkieLocationManager.latitude + d,
                    TalkieLocationManager.longitude - d,
                    TalkieLocationManager.locationIntervalMs, forceSend)

        }
    }

    private var defaultZoom = 16f

    private fun addNearbyMarkers(pointLists: List<MqttNearByNormalContent>?) {
        synchronized(this) {
            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 1 -- canChangeNearby=$canChangeNearby")
            // Updates stay blocked from the clear below until an avatar callback has added at
            // least one marker, so batches arriving in between are dropped.
            if (!canChangeNearby) {
                return
            }

            canChangeNearby = false
            synchronized(this) {
                removeMarkers2(markerMap)
                // removeMarkers2 re-enables updates; stay blocked until a new marker has been added
                canChangeNearby = false
            }

            if (pointLists != null) {

                for (i in 0..pointLists!!.lastIndex) {


                    val data = pointLists[i]
                    LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 3===->${data.userId}")

                    val option = MarkerOptions()
                    option.position(LatLng(data.lat, data.lng))
                    option.infoWindowEnable(false)
                    option.title(nearbyMarkerTitle)
                    option.snippet(data.userId)
                    option.period(1)

                    val view = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.nearby_marker_item_persion, null)
                    val personageImageView: CircleImageView = view.findViewById(R.id.iv_poi_img_personage)
                    val carImageView: CircleImageView = view.findViewById(R.id.iv_poi_img_car)
                    val adminImageView: TextView = view.findViewById(R.id.iv_poi_img_admin)
                    adminImageView.visibility = View.GONE
                    if (TextUtils.isEmpty(data.carBrandLogo) || data.carBrandLogo.equals("null", ignoreCase = true)) {
                        carImageView.visibility = View.GONE
                    } else {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), data.carBrandLogo, carImageView)
                        carImageView.visibility = View.VISIBLE
                    }

                    // Keys are indices into pointLists; findContentByMarker reads
                    // TalkieLocationManager.nearbyUserList with the same key, so both lists must
                    // share order.
                    val position: Int = i

                    // The marker is added only once the avatar has been loaded into its view
                    Glide.with(this)
                            .load(data.avatar)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    // On a failed avatar load no marker is added for this entry.
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    z.create<Any> {
                                        synchronized(markerMap) {
                                            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap 4===->" + markerMap.size + "   ")

                                            // An entry that already has a marker is skipped, so a
                                            // repeated ready callback never adds a second marker
                                            // for it.
                                            if (markerMap[position] != null) {
                                                return@create
                                            }

                                            option.icon(BitmapDescriptorFactory.fromView(view))
                                            val marker = mapView_aimless.map.addMarker(option)
                                            markerMap.put(position, marker)
                                            LogManager.errorTagged(logTag, "addNearbyFriendsMarkersToMap5===->" + markerMap.size + "   " + marker.id)
                                            // Reopens the gate closed at the start of
                                            // addNearbyMarkers.
                                            canChangeNearby = true
                                        }
                                    }.subscribeOn(a_2.a()).subscribe()
                                    return false
                                }

                            }).into(personageImageView)
                }
            }
        }
    }

    private fun findContentByMarker(marker: Marker?): MqttNearByNormalContent? {
        var dataResult: MqttNearByNormalContent? = null
        if (marker != null) {

            // Markers are matched by id; the result stays null when the marker is not in
            // markerMap.
            for (ii in markerMap.keys) {
                if (marker.id.equals(markerMap[ii]!!.id, true)) {
                    dataResult = TalkieLocationManager.nearbyUserList[ii]
                    LogManager.errorTagged(logTag, "findWhichMark11111 --marker.userId ==" + dataResult!!.userId)
                    break
                }
            }
        }

        return dataResult
    }

    val userInfo: UserInfo?
        get() = UserInfoDao.getUserInfoDao(AppConfig.getUserId())

    private var marker: Marker? = null
    private lateinit var myLocationStyle: MyLocationStyle
    private var canChangePubChats = true

    private var aMap: AMap? = null

    private var ptpView: VoiceAssistantPtpView? = null

    fun locationChange(amapLocation: AMapLocation) {
        updateLocation(amapLocation)

    }

    /**
     * Moves the camera back to the user's own location marker.
     * */
    private fun resetMyLocation() {
        followMode = false
        // Requires marker to have been set; a null marker throws here.
        val location = marker!!.position

        img_aimless_return.setImageResource(R.mipmap.map_repos_click)
        img_aimless_return2.setImageResource(R.mipmap.map_repos_click)
        myLocationStyle.myLocationType(4)
        // Location updates every 5000 ms while this style is active.
        myLocationStyle.interval(5000)
        mapView_aimless.getMap().setMyLocationStyle(myLocationStyle)
        mapView_aimless.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(location, defaultZoom))

    }

}
