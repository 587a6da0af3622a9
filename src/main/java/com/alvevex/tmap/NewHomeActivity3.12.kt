package com.alvevex.tmap

import android.graphics.Bitmap
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.AdvResponseBean
import com.alvevex.tmap.bean.BusRightsBean
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.bean.FindActivityInfoBean
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.OrderPayInfoBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.ShopDetailBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean
import com.alvevex.tmap.bean.TrafficRestrictionBean
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.voice.tip.TtsManager
import java.util.ArrayList

// Handles aimless-navigation callbacks, map events and data responses.
class NewHomeActivity3 : AppCompatActivity(),
    AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener, AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener,
        IAdvView, IMapQueryView, IUserView, SearchAddNewView, MusicCallback,
        PlayerCallback{

    /**
     * This overload carries a type code with the text but only logs it; spoken output comes from
     * the single-argument overload, so changing behaviour here does not affect what is heard.
     */
    override fun onGetNavigationText(type: Int, text: String?) {
        Log.e(TAG, "巡航模式=onGetNavigationText=str2=$text")
    }

    /**
     * Speaks the aimless-mode guidance text only when every check below passes; otherwise the text
     * is only logged and dropped, with no queueing or retry.
     */
    override fun onGetNavigationText(s: String?) {
        Log.e(TAG, "巡航模式=onGetNavigationText=str1=$s")
        // When GlobalState.isFeatureH is true, no guidance is ever spoken from this callback.
        if (!GlobalState.isFeatureH) {
            // All conditions must hold at once. The setting "aimless_mode" defaults to false, so a
            // device that never stored it stays silent. The isFinishing and isDestroyed checks
            // keep speech from starting while this activity is being torn down. The buffer size
            // must equal exactly 4096; any other value, including zero, suppresses speech.
            if (GlobalState.bufferSizeBytes == 4096 && !isFinishing && PreferenceStore.getSetting(
                    "aimless_mode",
                    false
                ) && !isDestroyed && !TalkieLocationManager.flagBi
                && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING
            ) {
                // Uses the application context rather than this activity, so the speech instance
                // does not hold a reference to an activity that may already be finishing. A null
                // text is passed through unchanged.
                TtsManager.getInstance2(
                    TMapApplication.getAppContext()
                ).playWithId(s, "finish_bad_feedback",true);
            }
        }
    }

    /**
     * Aimless-mode statistics are logged and otherwise ignored; nothing in this class keeps them.
     */
    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {
        Log.e(TAG, "巡航模式=updateAimlessModeStatistics==$p0")
    }

    /**
     * Congestion info in aimless mode is logged only; no UI or speech reacts to it.
     */
    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {
        Log.e(TAG, "巡航模式=updateAimlessModeCongestionInfo==$p0")
    }

    /**
     * The empty navigation callbacks from here on exist because AMapNaviListener requires every
     * method to be implemented; route, lane, cross and camera events are all ignored by this
     * activity.
     */
    override fun hideCross() {
    }

    override fun showCross(p0: AMapNaviCross?) {
    }

    override fun showModeCross(p0: AMapModelCross?) {
    }

    override fun hideModeCross() {
    }

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {
    }

    override fun showLaneInfo(p0: AMapLaneInfo?) {
    }

    override fun hideLaneInfo() {
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    override fun onCalculateRouteFailure(p0: Int) {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun onGpsOpenStatus(p0: Boolean) {
    }

    override fun onNaviInfoUpdate(p0: NaviInfo?) {
    }

    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo>?) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onArriveDestination() {
    }

    override fun onCalculateRouteSuccess(p0: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
    }

    override fun notifyParallelRoad(p0: Int) {
    }

    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {
    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
    }

    override fun updateIntervalCameraInfo(
        p0: AMapNaviCameraInfo?,
        p1: AMapNaviCameraInfo?,
        p2: Int
    ) {
    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {
    }

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {
    }

    override fun onGpsSignalWeak(p0: Boolean) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun onPlayRing(p0: Int) {
    }

    /**
     * Geocode, POI and input-tip results are discarded, including failures, so a caller sees no
     * visible result from these queries here.
     */
    override fun reGeoCodeSuccess(result: RegeocodeResult) {
    }

    override fun reGeoCodeFail(code: Int) {
    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
    }

    override fun inputTipSuccess(tipList: List<Tip>) {
    }

    /**
     * Map touch, screenshot and camera events are received but have no effect, so registering this
     * activity as their listener changes nothing on screen.
     */
    override fun onTouch(arg0: MotionEvent?) {
    }

    override fun onMapScreenShot(p0: Bitmap?, p1: Int) {
    }

    override fun onCameraChangeFinish(arg0: CameraPosition?) {
    }

    override fun onCameraChange(arg0: CameraPosition?) {
    }

    /**
     * Media and radio data callbacks ignore both success and failure; an empty list or error code
     * produces no feedback.
     */
    override fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList) {
    }

    override fun poiSearchNearBySuccess(result: PoiResult) {
    }

    override fun poiSearchNearByFail(code: Int) {
    }

    override fun repeatedAddressSuccess(isCollect: Boolean) {
    }

    override fun getCarH5Success(data: Boolean) {
    }

    override fun repeatedAddressFail() {
    }

    override fun getProvincesSuccess(province: Province) {
    }

    override fun getProvincesFail() {
    }

    override fun getWyyTrackDetailSuccess(
        trackList: List<Track?>,
        index: Int,
        position: Int,
        ext: ExtensionBean
    ) {
    }

    override fun getBatchTracksFail(ob: Any) {
    }

    override fun getRadiosSuccess(radioList: RadioList) {
    }

    override fun getProgramSuccess(programList: ProgramList) {
    }

    override fun getSchedulesSuccess(scheduleList: ScheduleList) {
    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {
    }

    override fun getRecommendAlumFail(code: Int) {
    }

    override fun getPopAdvSuccess(advResponseBean: AdvResponseBean) {
    }

    override fun getPopAdvFail(code: Int) {
    }

    override fun onPlayStatus(code: Int) {
    }

    override fun getIconSuccess(linkUrl: String, imgUrl: String) {
    }

    override fun getIconFail(code: Int) {
    }

    override fun getRecommendFail(code: Int) {
    }

    private var mapView: MapView? = null

    /**
     * The tag is the fully qualified class name, so log filters must match the package path, not
     * just the short class name.
     */
    private val TAG = NewHomeActivity3::class.java.name.toString()

    private fun applyMode(mode: Int) {

    }

    private fun initViews(view: View) {

    }

    /**
     * User, address, order, shop and promotion responses are all accepted and ignored, including
     * every failure code and message.
     */
    override fun getUserInfoSuccess(userInfo: UserInfo) {
    }

    override fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: List<AddTagBean?>
    ) {
    }

    override fun addAddressSuccess() {
    }

    override fun getColAddSuccess(TagId: Int, addressListNew: List<AddressBeanNew?>) {
    }

    override fun addAddressFail() {
    }

    override fun getApprovedSuccess(rs: Int) {
    }

    override fun getApprovedFail(msg: String) {
    }

    override fun trafficRestrictionSuccess(trafficRestrictionBean: TrafficRestrictionBean) {
    }

    override fun trafficRestrictionFail(code: Int) {
    }

    override fun createOrderSuccess(orderPayInfoBean: OrderPayInfoBean) {
    }

    override fun createOrderFail(code: String) {
    }

    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis?>) {
    }

    override fun getSearchHisFail(error: String) {
    }

    override fun clearSearchHisSuccess() {
    }

    override fun getTypeShopSuccess(responseBean: MutableList<ShopTypeInfoBean?>) {
    }

    override fun getTypeShopFail(code: Int) {
    }

    override fun getHomeRecommendSuccess(shopMemberBean: ShopMemberBean) {
    }

    override fun getHomeRecommendFail(code: Int) {
    }

    override fun getHomeDataFail(code: Int) {
    }

    override fun getShopDetailSuccess(shopMemberBean: ShopDetailBean) {
    }

    override fun getShopDetailFail(code: Int) {
    }

    override fun getUserInfoFail(code: Int) {
    }

    override fun getOssTokenSuccess(userResponseBean: UserResponseBean) {
    }

    override fun getOssTokenFail(code: Int) {
    }

    override fun getMemberCardDetailSuccess(shopMemberBean: ShopMemberDetailBean) {
    }

    override fun getMemberCardDetailFail(code: Int) {
    }

    override fun getRightsAllSuccess(busRightsBean: MutableList<BusRightsBean?>) {
    }
    override fun getRightsAllFail(code: Int) {
    }

    override fun findActivityInfoSuccess(findActivityInfoBean: FindActivityInfoBean) {
    }

    override fun findActivityInfoFail(code: Int) {
    }

    private var nearbyMerchants: MutableList<NearbyMerchantsBean?>? = null

    override fun getMarqueeSuccess(marqueeContents: MutableList<MarqueeContent?>) {
    }

    override fun getMarqueeFail(code: Int) {
    }

    override fun getCooperationCompanyListSuccess(cooperationCompanyList: MutableList<CooperationCompanyBean?>) {
    }

    override fun getCooperationCompanyListFail(code: Int) {
    }

    fun marqueenWechat(mList: ArrayList<String>) {

    }

    override fun getNearbyMerchantsFail(msg: String) {
    }

}
