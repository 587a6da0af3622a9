package com.alvevex.tmap.view.activity

import android.Manifest
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.PoiItem
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.an
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.utils.EaseSmileUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.view.activity.interests.RouteSelectActivity
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.view.dialog.SearchColDialog
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, LocationSource, AMapNaviListener, AimlessModeListener, ParallelRoadListener, com.amap.api.services.poisearch.c.a_2, IAdvView, IChatGroupView, IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {

    private lateinit var rxPermissions: RxPermissions
    private var aMap: AMap? = null
    private var categorySearchPending = false
    private var addressLoaded = false
    private var ptpListView: VoiceAssistantPTPListView? = null
    private var ptpView: VoiceAssistantPtpView? = null
    private var shareView: VoiceAssistantShareView? = null
    private var currentMessage: EMMessage? = null
    private var selectedPoi: PoiItem? = null
    private lateinit var aMapNavi: AMapNavi
    private var marker: Marker? = null
    private var isLocating = false
    private var isMapReady = false
    private var cruising = false
    private var advPresenter: IAdvPresenter? = null
    private var dialogShowing = false
    private var retryCount = 0
    private var dialog2: SearchColDialog? = null
    private var markers: MutableList<Marker> = ArrayList()
    private var searchHistory: MutableList<SearchHis> = ArrayList()
    private var marqueeContents: MutableList<MarqueeContent> = ArrayList()
    private var publicChats: MutableList<PublicChat>? = null
    private var phoneNumber: String? = null

    companion object {
        /**
         * Companion helpers take the activity explicitly and can read its private fields because
         * they are nested in the class.
         */
        private fun refreshOnClick(activity: AimlessActivity, view: View) {
            activity.handleChatMessage()
        }

        private fun refreshOnClickAlt(activity: AimlessActivity, view: View) {
            activity.handleChatMessage()
        }

        /**
         * Requires currentMessage to be set; every access uses !!, so a click with no message
         * throws.
         */
        private fun onPlayMessageClick(activity: AimlessActivity, view: View) {
            if (activity.currentMessage!!.type == EMMessage.Type.VOICE) {
                activity.playVoiceMessage(activity.currentMessage!!)
            } else if (activity.currentMessage!!.type == EMMessage.Type.TXT) {
                // Stops any text already being spoken so the new message does not overlap it.
                TtsManager.getInstance2(TMapApplication.getAppContext()).stop()
                var message = EaseSmileUtils.getSmiledText(activity, (activity.currentMessage!!.body as EMTextMessageBody).message).toString()
                // Group messages get a speaker prefix: the friend's remark name if one is set,
                // otherwise the sender's "nickname" attribute, which defaults to empty.
                if (activity.currentMessage!!.chatType == EMMessage.ChatType.GroupChat) {
                    val nickname = activity.currentMessage!!.getStringAttribute("nickname", "")
                    val friendDao = FriendDao.getFriendDao(activity.currentMessage!!.from)
                    message = (if (!TextUtils.isEmpty(friendDao.remarkName)) friendDao.remarkName else nickname) + "说：" + message
                }
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId(message, "finish_call_phone", false)
            }
            // The tip and message icon are hidden and the countdown stopped for every message
            // type, including types that play nothing.
            activity.findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
            activity.findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.GONE)
            activity.stopCountdown()
        }

        private fun onBackClick(activity: AimlessActivity, view: View) {
            activity.finish()
        }

        private fun onWakeVoiceClick(activity: AimlessActivity, view: View) {
            BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒")
            activity.requestRecordPermission()
        }

        private fun onHomeNavigateClick(activity: AimlessActivity, view: View) {
            // Clicks are ignored until addressLoaded is true.
            if (activity.addressLoaded) {
                activity.navigationHome()
            }
        }

        private fun onCompanyNavigateClick(activity: AimlessActivity, view: View) {
            if (activity.addressLoaded) {
                activity.navigationCompany()
            }
        }

        /**
         * The current location is the route start, so it reflects the last fix held by
         * TalkieLocationManager.
         */
        private fun onRouteSelectClick(activity: AimlessActivity, view: View) {
            activity.startActivity(
                Intent(activity, RouteSelectActivity::class.java)
                    .putExtra(
                        "startNaviLatLng",
                        NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude) as Parcelable
                    )
                    .putExtra("type", 1)
            )
        }

        private fun searchFood(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            // The flag is set before loadPoi so it is already true when the search result comes
            // back.
            activity.categorySearchPending = true
            activity.loadPoi("美食", 200)
        }

        private fun searchScenic(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("景点", 200)
        }

        private fun searchHotel(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("酒店", 200)
        }

        private fun searchLeisure(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("休闲娱乐", 200)
        }

        private fun searchMall(activity: AimlessActivity, view: View) {
            activity.showOverlay()
            activity.categorySearchPending = true
            activity.loadPoi("商场", 200)
        }

        /**
         * Both road-condition toggles must stay identical; they flip the same "key_map_traffic"
         * preference, which defaults to true, so a first tap turns traffic off.
         */
        private fun toggleRoadCondition(activity: AimlessActivity, view: View) {
            val current = PreferenceStore.getBoolean2("key_map_traffic", true)
            if (current) {
                // Both icon views show the new state, which is the opposite of the stored one.
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond).setImageResource(R.mipmap.road_cond_close)
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond2).setImageResource(R.mipmap.road_cond_close)
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("已关闭路况显示", "only_broadcast", true)
            } else {
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond).setImageResource(R.mipmap.road_cond_open)
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond2).setImageResource(R.mipmap.road_cond_open)
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("已开启路况显示", "only_broadcast", true)
            }
            // The map layer and the preference both get the inverted value, keeping them in step.
            activity.findViewById<MapView>(R.id.mapView_aimless).map.setTrafficEnabled(!current)
            PreferenceStore.putBoolean("key_map_traffic", !current)
        }

        private fun toggleRoadConditionAlt(activity: AimlessActivity, view: View) {
            val current = PreferenceStore.getBoolean2("key_map_traffic", true)
            if (current) {
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond).setImageResource(R.mipmap.road_cond_close)
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond2).setImageResource(R.mipmap.road_cond_close)
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("已关闭路况显示", "only_broadcast", true)
            } else {
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond).setImageResource(R.mipmap.road_cond_open)
                activity.findViewById<AppCompatImageView>(R.id.iv_road_cond2).setImageResource(R.mipmap.road_cond_open)
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("已开启路况显示", "only_broadcast", true)
            }
            activity.findViewById<MapView>(R.id.mapView_aimless).map.setTrafficEnabled(!current)
            PreferenceStore.putBoolean("key_map_traffic", !current)
        }

        /**
         * "aimless_mode" defaults to false, so the first tap enables cruise broadcast.
         */
        private fun toggleCruiseBroadcast(activity: AimlessActivity, view: View) {
            val enabled = PreferenceStore.getBoolean2("aimless_mode", false)
            if (enabled) {
                activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad).setImageResource(R.mipmap.cruise_broadcast_close)
                activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad2).setImageResource(R.mipmap.cruise_broadcast_close)
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("已关闭巡航播报", "only_broadcast", true)
                activity.aMapNavi.stopAimlessMode()
                PreferenceStore.putBoolean("aimless_mode", false)
            } else {
                // Any active navigation is stopped before aimless mode starts; the two are not run
                // together here.
                activity.aMapNavi.stopNavi()
                activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad).setImageResource(R.mipmap.cruise_broadcast)
                activity.findViewById<AppCompatImageView>(R.id.iv_cruise_broad2).setImageResource(R.mipmap.cruise_broadcast)
                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("已开启巡航播报", "only_broadcast", true)
                activity.aMapNavi.startAimlessMode(3)
                // The preference is written only after the mode change, so it records the state
                // just requested.
                PreferenceStore.putBoolean("aimless_mode", true)
            }
        }

        private fun requestCallPermission(activity: AimlessActivity, view: View) {
            // With no phone number nothing is requested and only a toast is shown.
            if (!TextUtils.isEmpty(activity.phoneNumber)) {
                activity.rxPermissions = RxPermissions(activity)
                activity.rxPermissions.e(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)?.subscribe(object :
                    Observer<Permission> {
                    override fun onSubscribe(d: Disposable) {}
                    // Called once per requested permission, so this runs twice per tap.
                    override fun onNext(t: Permission) {
                        checkPermission(t)
                    }
                    fun checkPermission(permission: Permission) {
                        if (permission.granted) {
                            LogUtils.c("${permission.name} is granted.")
                            // Only the CALL_PHONE grant places the call; a READ_PHONE_STATE grant
                            // is logged and nothing more.
                            if (permission.name == Manifest.permission.CALL_PHONE) {
                                // "callToast" defaults to true and is cleared after the first
                                // showing, so the dual-SIM hint appears only once.
                                if (PreferenceStore.getBoolean2("callToast", true)) {
                                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "双卡用户可以在系统中设置默认卡，呼出更方便")
                                    PreferenceStore.putBoolean("callToast", false)
                                }
                                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadFunctionUsage("打电话")
                                an.b(activity.phoneNumber)
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.e("${permission.name} is denied. More info should be provided.")
                            ToastUtils.b("没有电话权限")
                        } else {
                            LogUtils.e("${permission.name} is denied.")
                            ToastUtils.b("请在应用设置中打开拨打电话和读取联系人信息权限")
                        }
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
            } else {
                ToastUtil.showToast("未获取到联系方式")
            }
        }

        private fun navigateToPoi(activity: AimlessActivity, view: View) {
            // request() combines all three permissions into a single Boolean result.
            RxPermissions(activity).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            ).subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Boolean) {
                    BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
                    // Without a point on the selected POI no route is built and the tap does
                    // nothing.
                    if (activity.selectedPoi?.l() != null) {
                        val routeBeans = mutableListOf<SearchAddNewBean>()
                        val latitude = TalkieLocationManager.latitude
                        val longitude = TalkieLocationManager.longitude
                        // The origin entry uses the current location with type 0; the destination
                        // below uses type 2, and the two are passed in that order.
                        routeBeans.add(SearchAddNewBean("我的位置", "我的位置", latitude, longitude, "", 0, false, "输入起点", true, false))
                        routeBeans.add(
                            SearchAddNewBean(
                                activity.selectedPoi?.j(),
                                activity.selectedPoi?.k(),
                                activity.selectedPoi?.l()!!.b(),
                                activity.selectedPoi?.l()!!.a(),
                                "",
                                2,
                                false,
                                "输入终点",
                                true,
                                false
                            )
                        )
                        // Index 0 selects the first entry of the route list.
                        activity.navigateToRoute(RouteBean(routeBeans, ""), 0)
                    }
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        }
    }
}
