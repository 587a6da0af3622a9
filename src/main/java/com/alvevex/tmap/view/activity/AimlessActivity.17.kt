package com.alvevex.tmap.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.NaviInfo
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.cjt2325.cameralibrary.util.f
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendPresenter
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.AdvResponseBean
import com.alvevex.tmap.bean.Announcement
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.FindActivityInfoBean
import com.alvevex.tmap.bean.FriendInvites
import com.alvevex.tmap.bean.FriendResponseBean
import com.alvevex.tmap.bean.FriendStatus
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.bean.OrderPayInfoBean
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.QrCodeJoinResponseBean
import com.alvevex.tmap.bean.RQCode
import com.alvevex.tmap.bean.RecommendFriendBean
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.ShopDetailBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean
import com.alvevex.tmap.bean.SomeInviteInfo
import com.alvevex.tmap.bean.TeamPlaceInfo
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.voice.tip.TtsManager
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

/**
 * Registered as listener or view for map, navigation, POI search and several presenters. Only the
 * discount panel, the BLE icon and the screenshot flow have behaviour here. Every other callback
 * is intentionally empty.
 */
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener,
    AMap.OnMyLocationChangeListener,
    LocationSource, AMapNaviListener, AimlessModeListener, ParallelRoadListener, PoiSearch.OnPoiSearchListener,
    IAdvView, IChatGroupView, IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {
    private var friendPresenter: IFriendPresenter? = null
    private lateinit var aMap: AMap
    private val logTag: String = AimlessActivity::class.java.name
    /**
     * Gates screenshot(). While false, screenshot requests are skipped.
     */
    private var isResumed = false
    /**
     * Holds the last bean passed to setYouhuiInfo. It stays null until that first call.
     */
    private var youhuiInfo: YouhuiBean? = null

    /**
     * Shows rl_shop_info and fills it from the bean. The distance is measured from the current
     * position held by TalkieLocationManager to the bean's lat/lng.
     */
    fun setYouhuiInfo(youhuiBean: YouhuiBean) {
        findViewById<RelativeLayout>(R.id.rl_shop_info).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_yh_name).text = youhuiBean.name
        findViewById<TextView>(R.id.tv_yh_zhe).text = youhuiBean.zhe
        val distance = VoiceUtils.calculateDistance(
            LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
            LatLng(youhuiBean.lat, youhuiBean.lng)
        )
        // Exactly 1000 m still shows metres. Only larger distances switch to kilometres with up to
        // two decimals.
        if (distance > 1000) {
            val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
            // For example, 1534 m gives 1.534, formatted "1.53", then 1.53, so the text is
            // "距此1.53公里 ". For 2000 m, "#.##" yields "2", but the Double prints back as "2.0".
            val distanceD = (df.format((distance / 1000.0)).toDouble())
            findViewById<TextView>(R.id.tv_yh_distance).text = "距此" + distanceD + "公里 "
        } else {
            findViewById<TextView>(R.id.tv_yh_distance).text = "距此" + distance + "米"
        }
        findViewById<TextView>(R.id.tv_yh_address).text = youhuiBean.address
        findViewById<TextView>(R.id.tv_yh_type).text = youhuiBean.typeStr1
        findViewById<TextView>(R.id.tv_yh_type2).text = youhuiBean.typeStr2
        Log.e(logTag, "getPhone==" + youhuiBean.phone)
        // TextUtils.isEmpty is true for both null and "", so a missing phone hides tv_yh_yuyue the
        // same way an empty one does.
        if (!TextUtils.isEmpty(youhuiBean.phone)) {
            findViewById<TextView>(R.id.tv_yh_yuyue).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_yh_yuyue).visibility = View.GONE
        }
        // The bean is stored only after every view has been filled from it.
        youhuiInfo = youhuiBean
    }

    /**
     * Public entry point that re-evaluates the BLE icon from current stored and network state.
     */
    fun changeBleState() {
        updateBleIcon()
    }

    private fun updateBleIcon() {
        // An absent "bleMac" key falls back to "", so the icon is hidden unless a value was
        // stored.
        if (!TextUtils.isEmpty(PreferenceStore.getString2("bleMac", ""))) {
            // The icon shows only when a stored value exists and the network is available. Either
            // condition failing hides it.
            if (GlobalState.isNetworkAvailable) {
                // The GIF is reloaded into iv_ble_connect on every call that reaches this branch.
                Glide.with(this).asGif().load(R.drawable.ic_yan_ting3)
                    .into(findViewById<ImageView>(R.id.iv_ble_connect))
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.iv_ble_connect).visibility = View.GONE
        }
    }

    fun screenshot() {
        // Logged on every call, including calls skipped because the activity is not resumed.
        LogManager.errorTagged(logTag, "截图POI")
        // The map snapshot is requested only while isResumed is true. Otherwise nothing happens:
        // no callback, no bitmap and no spoken failure message.
        if (isResumed) {
            try {
                // Any exception from the request is dropped here. In that case onMapScreenShot is
                // never reached, so the user hears nothing.
                aMap.getMapScreenShot(this)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Callback for the request made in screenshot(). The map snapshot may be null.
     */
    override fun onMapScreenShot(p0: Bitmap?) {
        val cl: ConstraintLayout = findViewById(R.id.cl_aimless_main)
        val mapView: MapView = findViewById(R.id.mapView_aimless)
        val llHead: LinearLayout = findViewById(R.id.ll_aimless_head)
        val clBottom: CoordinatorLayout = findViewById(R.id.cl_btm_main)
        // Combine the map snapshot with the header and bottom panels
        GlobalState.bitmapFQ = ScreenshotUtils.composeScreenshot(
            p0, cl, mapView, llHead, clBottom
        )
        // The composed bitmap, not the raw snapshot, decides success. A null result only speaks
        // the failure message, and no file, broadcast or bus event follows.
        if (GlobalState.bitmapFQ != null) {
            // Save the image, let the media scanner pick it up and keep its path globally
            try {
                val fileStr: String =
                    f.a("alvevex", GlobalState.bitmapFQ)
                // The media scanner is given a file URI built from the returned path.
                val uri = Uri.fromFile(File(fileStr))
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                sendBroadcast(intent)
                Log.e(
                    logTag,
                    "截图保存地址 fileStr==$fileStr"
                )
                // Only reached when saving and the scanner broadcast both succeed. On an exception
                // currentCity keeps its previous value.
                GlobalState.currentCity = "$fileStr"
            } catch (e: Exception) {
            }
            // This runs whenever composition returned a bitmap, even if saving or broadcasting
            // above threw. Speech is stopped and event 37 is posted either way.
            TtsManager.getInstance2(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 37)
        } else {
            TtsManager.getInstance2(TMapApplication.getAppContext())
                .playWithId("截图失败,请尝试重新截图", "", false)
        }
    }

    private fun handleDialog(di: DialogInterface?) {

    }

    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {
    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
    }

    override fun UpLoadGroupPhotoState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun activate(p0: LocationSource.OnLocationChangedListener?) {
    }

    override fun addAddressFail() {
    }

    override fun addAddressSuccess() {
    }

    override fun changeChatGroupAdminState(code: Int, error: String?) {
    }

    override fun changeChatGroupNameState(code: Int, error: String?) {
    }

    override fun clearSearchHisSuccess() {
    }

    override fun confirmInviteAddFriendState(code: Int, error: String) {
    }

    override fun createGroupMessageState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun createOrderFail(code: String) {
    }

    override fun createOrderSuccess(orderPayInfoBean: OrderPayInfoBean) {
    }

    override fun deactivate() {
    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {
    }

    override fun deleteFriendState(code: Int, error: String) {
    }

    override fun dismissChatGroupState(code: Int, error: String?) {
    }

    override fun findActivityInfoFail(code: Int) {
    }

    override fun findActivityInfoSuccess(findActivityInfoBean: FindActivityInfoBean) {
    }

    override fun getApprovedFail(msg: String) {
    }

    override fun getApprovedSuccess(value: Int) {
    }

    override fun getBannerFail(code: Int) {
    }

    override fun getBannerSuccess(banners: MutableList<Banner>) {
    }

    override fun getChatGroupAnnouncement(code: Int, error: String?, announcement: Announcement?) {
    }

    override fun getChatGroupFlagState(
        code: Int,
        error: String?,
        meetPlacesList: ArrayList<TeamPlaceInfo>?
    ) {
    }

    override fun getChatGroupHistoryDataForQueryState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun getChatGroupInfoState(code: Int, error: String?, chatGroup: ChatGroup?) {
    }

    override fun getChatGroupQRCode(code: Int, error: String?, rqCode: RQCode?) {
    }

    override fun getCooperationCompanyListFail(code: Int) {
    }

    override fun getFriendsDataForQueryState(
        code: Int,
        error: String,
        friendResponseBean: FriendResponseBean
    ) {
    }

    override fun getFriendsInvitesHistorylistState(
        code: Int,
        error: String,
        inviteList: MutableList<FriendInvites>
    ) {
    }

    override fun getHomeDataFail(code: Int) {
    }

    override fun getHomeDataSuccess(newHomeBean: NewHomeBean) {
    }

    override fun getHomeRecommendFail(code: Int) {
    }

    override fun getHomeRecommendSuccess(bean: ShopMemberBean) {
    }

    override fun getIconFail(code: Int) {
    }

    override fun getIconSuccess(linkUrl: String, imgUrl: String) {
    }

    override fun getInviteInfoState(code: Int, error: String, someInviteInfo: SomeInviteInfo) {
    }

    override fun getMarqueeSuccess(marqueeContents: MutableList<MarqueeContent>) {
    }

    override fun getMemberCardDetailFail(code: Int) {
    }

    override fun getMemberCardDetailSuccess(shopMemberBean: ShopMemberDetailBean) {
    }

    override fun getNearbyMerchantsFail(msg: String) {
    }

    override fun getNearbyMerchantsSuccess(nearbyMerchantsBean: MutableList<NearbyMerchantsBean>) {
    }

    override fun getPopAdvFail(code: Int) {
    }

    override fun getPopAdvSuccess(advResponseBean: AdvResponseBean) {
    }

    override fun getRecommendFriendState(
        code: Int,
        error: String,
        recommendFriendList: MutableList<RecommendFriendBean>
    ) {
    }

    override fun getRecommendedListFail(code: Int) {
    }

    override fun getRecommendedListSuccess(list: MutableList<RecommendedContentBean>) {
    }

    override fun getSearchHisFail(error: String) {
    }

    override fun getShopDetailFail(code: Int) {
    }

    override fun getShopDetailSuccess(shopMemberBean: ShopDetailBean) {
    }

    override fun getTypeShopFail(code: Int) {
    }

    override fun getTypeShopSuccess(responseBean: MutableList<ShopTypeInfoBean>) {
    }

    override fun getfriendByPhoneOrTmapIdState(
        code: Int,
        error: String,
        userInfoList: MutableList<UserInfo>
    ) {
    }

    override fun hideChatGroupLocationState(code: Int, error: String?) {
    }

    override fun hideCross() {
    }

    override fun hideLaneInfo() {
    }

    override fun hideModeCross() {
    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {
    }

    override fun inviteAddFriendState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun inviteAddFriendsState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun joinQrCode(code: Int, error: String?, responseBean: QrCodeJoinResponseBean?) {
    }

    override fun joinRecommendState(code: Int, error: String?, publicChat: PublicChat?) {
    }

    override fun notifyParallelRoad(p0: Int) {
    }

    override fun notifyParallelRoad(p0: AMapNaviParallelRoadStatus?) {
    }

    override fun onArriveDestination() {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun onCalculateRouteFailure(p0: Int) {
    }

    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    override fun onCameraChange(p0: CameraPosition?) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onGetNavigationText(p0: Int, p1: String?) {
    }

    override fun onGpsOpenStatus(p0: Boolean) {
    }

    override fun onGpsSignalWeak(p0: Boolean) {
    }

    override fun onInitNaviFailure() {
    }

    override fun onInitNaviSuccess() {
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
    }

    /**
     * The two-argument screenshot callback does nothing. All screenshot handling lives in the
     * single-argument overload.
     */
    override fun onMapScreenShot(p0: Bitmap?, p1: Int) {
    }

    override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {
    }

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {
    }

    override fun onPlayRing(p0: Int) {
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {
    }

    override fun onStartNavi(p0: Int) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun onUpdateAimlessModeElecCameraInfo(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
    }

    override fun quitIMState(code: Int, error: String?) {
    }

    override fun recordingContent(content: String?) {
    }

    override fun remarkNameFriendState(code: Int, error: String) {
    }

    override fun removeChatGroupFlagState(code: Int, error: String?) {
    }

    override fun removeChatGroupState(code: Int, error: String?) {
    }

    override fun removeGroupMembers(code: Int, error: String?) {
    }

    override fun repeatedAddressFail() {
    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {
    }

    override fun searchPhoneBookFriendState(
        code: Int,
        error: String,
        friendStatusList: MutableList<FriendStatus>
    ) {
    }

    override fun setChatAnnouncementState(code: Int, error: String?) {
    }

    override fun setChatGroupAnnouncementState(code: Int, error: String?) {
    }

    override fun setChatGroupFlagState(code: Int, error: String?) {
    }

    override fun setChatGroupLocation(code: Int, error: String?) {
    }

    override fun setGroupAvatarSuccessTip(code: Int, error: String?) {
    }

    override fun setGroupIntroduction(code: Int, error: String?) {
    }

    override fun setGroupNickName(code: Int, error: String?) {
    }

    override fun setMessageGroupInviteState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun showChatGroupLocationState(code: Int, error: String?) {
    }

    override fun showCross(p0: AMapNaviCross?) {
    }

    override fun showLaneInfo(p0: AMapLaneInfo?) {
    }

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {
    }

    override fun showModeCross(p0: AMapModelCross?) {
    }
}
