package com.alvevex.tmap.view.activity

import android.content.Intent
import android.view.GestureDetector
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.services.help.Tip
import com.amap.api.services.route.RouteSearch
import com.bumptech.glide.Glide
import com.vise.baseble.model.BluetoothLeDevice
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.AdvResponseBean
import com.alvevex.tmap.bean.Announcement
import com.alvevex.tmap.bean.BusRightsBean
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.bean.FindActivityInfoBean
import com.alvevex.tmap.bean.FriendInvites
import com.alvevex.tmap.bean.FriendResponseBean
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.bean.OrderPayInfoBean
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.QrCodeJoinResponseBean
import com.alvevex.tmap.bean.RQCode
import com.alvevex.tmap.bean.RecommendFriendBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.ShopDetailBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean
import com.alvevex.tmap.bean.SomeInviteInfo
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.bean.TeamPlaceInfo
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.dialog.PhotoSourceDialog

/**
 * Home screen that receives callbacks from the user, team, chat, friend, map query, search and
 * advert views. It also receives music and player playback, AMap navigation, route search, camera,
 * touch, info window and location events, and the photo source dialog.
 */
class NewHomeActivity : AppCompatActivity(),
    IUserView,
    ITeamView,
    IChatGroupView,
    IFriendView,
    IMapQueryView,
    InitChatDataListener,
    MusicCallback,
    PlayerCallback,
    SearchAddNewView,
    IAdvView,
        GestureDetector.OnGestureListener,
        AMapNaviListener,
        RouteSearch.b,
        AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener,
        AMap.OnInfoWindowClickListener,
        AMap.OnMyLocationChangeListener,
        AMap.InfoWindowAdapter, AimlessModeListener, ParallelRoadListener, PhotoSourceDialog.PhotoSourceListener {

    private var dailyMusic: RecommendMusic? = null
    private var recommendMusic2: RecommendMusic? = null
    private var callDialog: PhotoSourceDialog?=null
    /**
     * Grade level forwarded to MyGradeRightsActivity; it stays 0 until something assigns it.
     */
    private var level:Int = 0
    /**
     * Fully qualified class name, e.g. "com.alvevex.tmap.view.activity.NewHomeActivity", not the
     * simple name.
     */
    private val TAG: String = NewHomeActivity::class.java.name.toString()
    private val cacheKey: String
    /**
     * Paging state; page and pageSize both start at 0.
     */
    private var page: Int = 0
    private var pageSize: Int = 0
    private var sortOrder: String? = null
    /**
     * Must run on the main thread after the content view holding these ids is set: Glide's into()
     * and setOnClickListener both need a non-null view, and into() must be called on the main
     * thread. Glide.with(this) ties each load to this activity's lifecycle, so pending loads stop
     * when it is destroyed.
     */
    private fun loadHomeEntries() {
        // 美食
        Glide.with(this).load("https://www.store.example/center/profile/upload/2022/04/18/866177bac34edb5c5b62e7b6a5f0f070.jpg")
            .into(findViewById<ImageView>(R.id.iv_haochi))
        // 转转
        Glide.with(this).load("https://www.store.example/wap/static/icon/index_dianpu.png")
            .into(findViewById<ImageView>(R.id.iv_zhuanzhuan))
        // 速购
        Glide.with(this).load("https://www.store.example/wap/static/icon/index_rexiao.png")
            .into(findViewById<ImageView>(R.id.iv_sugou))
        // 洗车
        Glide.with(this).load("https://img95.699pic.com/xsj/15/ww/bg.jpg!/fw/700/watermark/url/L3hzai93YXRlcl9kZXRhaWwyLnBuZw/align/southeast")
            .into(findViewById<ImageView>(R.id.iv_xiche))
        // 砍价
        Glide.with(this).load("https://www.store.example/wap/static/icon/index_kanjia.png")
            .into(findViewById<ImageView>(R.id.iv_yangmao))
        // 积分
        Glide.with(this).load("https://www.store.example/wap/static/icon/index_jifen.png")
            .into(findViewById<ImageView>(R.id.iv_jifen))

        // Each web entry passes WebActivity a "from" code and the page to open as "linkUrl"; the
        // codes here run 35 to 39 with no repeats.
        findViewById<LinearLayout>(R.id.ll_haochi).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 35)
                .putExtra("linkUrl", "https://www.store.example/wap/#/pages/goods/searchList?category_id=575&second=1")
            )
        }

        findViewById<LinearLayout>(R.id.ll_zhuanzhuan).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 36)
                .putExtra("linkUrl", "https://www.store.example/wap/#/pages/store/list")
            )
        }

        findViewById<LinearLayout>(R.id.ll_sugou).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 37)
                .putExtra("linkUrl", "https://www.store.example/wap/#/pages/activity/hotIndex")
            )
        }

        findViewById<LinearLayout>(R.id.ll_xiche).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 38)
                .putExtra("linkUrl", "https://www.dianping.com/search/keyword/79/0_%E6%B4%97%E8%BD%A6")
            )
        }

        // This entry listens on the image iv_yangmao itself, so only taps on the image open the
        // bargain page; the other web entries listen on their whole LinearLayout.
        findViewById<ImageView>(R.id.iv_yangmao).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                .putExtra("from", 39)
                .putExtra("linkUrl","https://www.store.example/wap/#/pages/bargain/index?id=1")
            )
        }

        // The points entry opens MyGradeRightsActivity rather than WebActivity, so it sends
        // "level" instead of a "linkUrl".
        findViewById<LinearLayout>(R.id.ll_jifen)
            .setOnClickListener {
                // level is read when the tap happens, not when the listener is set, so a later
                // change (say from 0 to 3) is the value the grade screen receives.
                startActivity(
                    Intent(this, MyGradeRightsActivity::class.java)
                        .putExtra("level", level)
                )
            }
    }

    /**
     * Only 0 and 1 are handled; any other mode falls through the when and changes neither
     * GlobalState, the stored preference nor the label.
     */
    private fun applyWechatMode(mode: Int) {
        when (mode) {
            0 -> {
                // The in-memory mode, the value saved under "wx_broadcast_model" and the label are
                // set together, so the three agree after each call.
                GlobalState.wechatBroadcastMode = 0
                PreferenceStore.putInt("wx_broadcast_model", 0)
                // Mode 0 shows the label 文字 and mode 1 shows 语音.
                findViewById<TextView>(R.id.tv_wx_qiehuan).text = "文字"
            }
            1 -> {
                GlobalState.wechatBroadcastMode = 1
                PreferenceStore.putInt("wx_broadcast_model", 1)
                findViewById<TextView>(R.id.tv_wx_qiehuan).text = "语音"
            }
        }
    }

    /**
     * Public entry point for switching the WeChat broadcast mode; the same 0/1 rule as in
     * applyWechatMode applies.
     */
    fun wechatSwitchType(type: Int) {
        applyWechatMode(type)
    }

    private fun stopServices() {

    }

    /**
     * AMapNaviListener reports traffic facilities through two overloads, one for a single info and
     * one for an array. Both must be overridden for this class to compile.
     */
    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {

    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {

    }

    override fun hideCross() {

    }

    override fun hideModeCross() {

    }

    override fun hideLaneInfo() {

    }

    fun bleUpdate(bluetoothLeDevice: BluetoothLeDevice) {
    }

    /**
     * ParallelRoadListener has two overloads, one taking an Int status and one taking an
     * AMapNaviParallelRoadStatus; both must be overridden.
     */
    override fun notifyParallelRoad(i: Int) {

    }

    override fun notifyParallelRoad(parallelRoadStatus: AMapNaviParallelRoadStatus?) {

    }

    override fun onArriveDestination() {

    }

    override fun hideTeamPositionFail(code: Int, msg: String) {

    }

    override fun hideTeamPositionSuccess(code: Int) {

    }

    override fun getTeamJoinPlaceSuccess(teamPlaceInfo: MutableList<TeamPlaceInfo>) {

    }

    override fun getTeamJoinPlaceFail(code: Int, msg: String) {

    }

    override fun getTeamTargetPlaceSuccess(teamPlaceInfo: TeamPlaceInfo) {

    }

    override fun getTeamTargetPlaceFail(code: Int, msg: String) {

    }

    override fun getRecommendGroupsState(code: Int, msg: String?, lvt: java.util.ArrayList<PublicChat>?) {

    }

    override fun joinRecommendState(code: Int, msg: String?, lvt: PublicChat?) {

    }

    /**
     * 确认添加好友成功
     * */
    override fun confirmInviteAddFriendState(code: Int, msg: String) {

    }

    override fun getChatGroupFlagState(code: Int, msg: String?, trafficEvent: java.util.ArrayList<TeamPlaceInfo>?) {

    }
    /**
     * 删除好友
     * */
    override fun deleteFriendState(code: Int, msg: String) {

    }

    /**
     * 解散群聊
     * */
    override fun dismissChatGroupState(code: Int, msg: String?) {

    }

    override fun changeChatGroupAdminState(code: Int, msg: String?) {

    }

    /**
     * 改变群聊名称
     * */
    override fun changeChatGroupNameState(code: Int, msg: String?) {

    }

    override fun hideChatGroupLocationState(code: Int, msg: String?) {

    }

    /**
     * 上传群聊头像
     * */
    override fun UpLoadGroupPhotoState(
        code: Int,
        msg: String?,
        lvt: ChatResponseBean?
    ) {

    }

    /**
     * 添加好友信息
     * */
    override fun inviteAddFriendState(code: Int, msg: String, lvt: UserResponseBean) {

    }
    /**
     * 添加多个好友信息
     * */
    override fun inviteAddFriendsState(
        code: Int,
        msg: String,
        lvt: UserResponseBean
    ) {

    }

    /**
     * 获取群聊二维码码
     * */
    override fun getChatGroupQRCode(code: Int, msg: String?, coordin: RQCode?) {

    }

    override fun createGroupMessageState(
        code: Int,
        msg: String?,
        lvt: ChatResponseBean?
    ) {
    }

    override fun getChatGroupAnnouncement(
        code: Int,
        msg: String?,
        lvt: Announcement?
    ) {
    }

    override fun getChatGroupHistoryDataForQueryState(
        code: Int,
        msg: String?,
        lvt: ChatResponseBean?
    ) {
    }

    /**
     * 获取好友信息信息
     * */
    override fun getFriendsInfoDataForQueryState(
        code: Int,
        msg: String,
        lvt: UserResponseBean
    ) {

    }

    /**
     * 获取好友邀请历史数据
     * */
    override fun getFriendsInvitesHistorylistState(
        code: Int,
        msg: String,
        lvt: MutableList<FriendInvites>
    ) {

    }

    override fun getFriendsDataForQueryState(
        code: Int,
        msg: String,
        lvt: FriendResponseBean
    ) {

    }

    /**
     * 加入群聊二维码
     * */
    override fun joinQrCode(code: Int, msg: String?, lvt: QrCodeJoinResponseBean?) {

    }

    /**
     * 根据用户电话搜索用户信息
     * */
    override fun getfriendByPhoneOrTmapIdState(
        code: Int,
        msg: String,
        lvt: MutableList<UserInfo>
    ) {

    }

    /**
     * 获取邀请信息
     * */
    override fun getInviteInfoState(code: Int, msg: String, lvt: SomeInviteInfo) {

    }

    override fun getRecommendFriendState(
        code: Int,
        msg: String,
        lvt: MutableList<RecommendFriendBean>
    ) {

    }

    override fun getWyyTrackDetailSuccess(list: List<Track>, index:Int , position:Int , extensionBean: ExtensionBean) {

    }

    override fun getAlbumByUidSuccess(trackList: SubscribeAlbumList) {

    }

    override fun getOssTokenSuccess(userResponseBean: UserResponseBean) {

    }
    override fun getOssTokenFail(code: Int) {

    }

    override fun cancelJoinPlaceSuccess(code: Int) {

    }

    override fun cancelJoinPlaceFail(code: Int, msg: String) {

    }

    override fun getUserInfoFail(code: Int) {

    }

    override fun getTypeShopSuccess(list: MutableList<ShopTypeInfoBean>) {

    }

    override fun getTypeShopFail(code: Int) {

    }

    override fun getShopDetailSuccess(shopDetailBean: ShopDetailBean) {

    }

    override fun getShopDetailFail(code: Int) {

    }

    override fun getRightsAllSuccess(list: MutableList<BusRightsBean>) {

    }

    override fun getRightsAllFail(code: Int) {

    }

    override fun getMemberCardDetailSuccess(shopMemberBean: ShopMemberDetailBean) {

    }

    override fun getSearchHisSuccess(list: MutableList<SearchHis>) {

    }

    override fun getSearchHisFail(msg: String) {

    }

    override fun getHomeDataSuccess(newHomeBean: NewHomeBean) {

    }

    override fun getPopAdvFail(code: Int) {

    }

    override fun getPopAdvSuccess(advResponseBean: AdvResponseBean) {

    }

    override fun getMemberCardDetailFail(code: Int) {

    }

    override fun getHomeDataFail(code: Int) {

    }

    override fun getHomeRecommendSuccess(shopMemberBean: ShopMemberBean) {

    }
    override fun getHomeRecommendFail(code: Int) {

    }

    override fun getCarH5Success(hasWeb: Boolean) {

    }

    override fun getIconSuccess(linkUrl: String, imgUrl: String) {

    }

    override fun getIconFail(code: Int) {

    }


    override fun getNearbyMerchantsSuccess(shop: MutableList<NearbyMerchantsBean>) {

    }
    override fun getNearbyMerchantsFail(msg: String) {

    }

    override fun getRecommendAlumFail(code: Int) {

    }

    override fun getRecommendFail(code: Int) {

    }


    override fun getProgramSuccess(programList: ProgramList) {

    }


    override fun getBatchTracksFail(ob: Any) {

    }


    override fun getProvincesSuccess(provinces: Province) {

    }

    override fun getProvincesFail() {

    }

    override fun getRadiosSuccess(radios: RadioList) {

    }

    override fun getSchedulesSuccess(scheduleList: ScheduleList) {

    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {

    }

    override fun getColAddSuccess(type: Int, aList: List<AddressBeanNew>) {

    }


    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {

    }

    override fun clearSearchHisSuccess() {

    }

    override fun getApprovedFail(msg: String) {

    }


    override fun inviteTeamFail(code: Int, msg: String) {

    }

    override fun inviteTeamSuccess(code: Int, teamGroup: TeamGroup) {

    }

    override fun joinTeamFail(code: Int, msg: String) {

    }

    override fun joinTeamSuccess(teamGroup: TeamGroup) {

    }


    override fun createTeamFail(code: Int, msg: String) {

    }

    override fun createTeamSuccess(teamGroup: TeamGroup) {

    }

    override fun getTeamInfoFail(code: Int, msg: String) {

    }

    override fun getTeamInfoSuccess(teamGroup: TeamGroup) {

    }

    override fun dismissTeamFail(code: Int, msg: String) {

    }

    override fun dismissTeamSuccess(code: Int) {

    }

    override fun changeTeamNameFail(code: Int, msg: String) {

    }

    override fun changeTeamNameSuccess(code: Int) {

    }


    override fun createOrderFail(msg: String) {

    }

    override fun createOrderSuccess(orderPayInfoBean: OrderPayInfoBean) {

    }

    override fun findActivityInfoFail(code: Int) {

    }

    override fun findActivityInfoSuccess(findActivityInfoBean: FindActivityInfoBean) {

    }

    /**
     * 播放停止回调
     */
    fun musicStop() {

    }

}
