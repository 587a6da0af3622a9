package com.alvevex.tmap.view.activity

import androidx.core.app.ActivityCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.blankj.utilcode.util.LogUtils
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.SearchAddDialog
import com.alvevex.tmap.voice.VoiceAssistantManager
import com.alvevex.tmap.voice.WakeUpManager
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView
import com.alvevex.tmap.voice.view.VoiceAssistantInputView
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView
import com.alvevex.tmap.voice.view.VoiceAssistantNaviSetAddressView
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView
import java.util.ArrayList

/**
 * Hosts the map and the voice assistant pages. Remote-control key orders arrive through
 * homeOpenDialog, and paging goes through setViewsUpAndDown.
 */
class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener, AMap.OnMarkerClickListener,
        AMap.OnMyLocationChangeListener, LocationSource, AMapNaviListener, AimlessModeListener, ParallelRoadListener,
        com.amap.api.services.poisearch.c.a_2, IAdvView, IChatGroupView, IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {

    private var homeView: VoiceAssistantHomeView? = null
    private var inputView: VoiceAssistantInputView? = null
    private var inputDestinationView: VoiceAssistantInputDestinationView? = null
    private var choseDestView: VoiceAssistantDestinationSelectView? = null
    private var contactsListView: VoiceAssistantContactsListView? = null
    private var contactsView: VoiceAssistantContactsView? = null
    private var musicListView: VoiceAssistantMusicListView? = null
    private var ptpListView: VoiceAssistantPTPListView? = null
    private var ptpView: VoiceAssistantPtpView? = null
    private var msgView: VoiceAssistantMsgView? = null
    private var msgListView: VoiceAssistantMsgListView? = null
    private var helpView: VoiceAssistantHelpView? = null
    private var shareListView: VoiceAssistantShareListView? = null
    private var shareView: VoiceAssistantShareView? = null
    private var groupView: VoiceAssistantGroupView? = null
    private var groupListView: VoiceAssistantGroupListView? = null
    private var changeView: VoiceAssistantChangeView? = null
    private var weChatView: VoiceAssistantWeChatView? = null
    private var recommendAddressView: VoiceAssistantRecommendAddressView? = null
    private var sendMessageView: VoiceAssistantSendMessageView? = null
    private var naviSetAddressView: VoiceAssistantNaviSetAddressView? = null

    /**
     * 关闭语音首页弹窗
     */
    fun closeHomeVoiceDialog() {
        // homeView must be assigned or this throws NullPointerException.
        homeView!!.refreshHomePage(false)
    }

    /**
     * 关闭所有弹窗
     */
    fun closeAllDialog() {
        // closeAllDialog, closeAllDialogBle and closeDialogsNoWeak differ only in the voice-state
        // reset they call and the code passed to cancel. Each one also stops TTS and wake-up
        // before closing the pages.
        VoiceUtils.resetVoiceState()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(9)
        TtsManager.getInstance2(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stop()
        closeDialogs("")
    }

    /**
     * 关闭所有弹窗（蓝牙）
     */
    fun closeAllDialogBle() {
        VoiceUtils.resetVoiceStateBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(10)
        TtsManager.getInstance2(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stop()
        closeDialogsBle("")
    }

    /**
     * 关闭所有语音助手页面
     */
    fun closeDialogs(result: String) {
        // Every voice page field must be assigned before this runs. The first null throws
        // NullPointerException, and the pages after it stay open.
        contactsListView!!.refreshPage(false)
        inputView!!.refreshPageState(false)
        contactsView!!.refreshPage(false)
        inputDestinationView!!.refreshPageState(false)
        choseDestView!!.refreshPage(false)
        homeView!!.refreshHomePage(false)
        ptpListView!!.refreshPage(false)
        ptpView!!.refreshPage(false)
        msgListView!!.refreshPage(false)
        msgView!!.refreshPage(false)
        musicListView!!.refreshPage(false)
        helpView!!.refreshPage(false)
        shareView!!.refreshPage(false)
        shareListView!!.refreshPage(false)
        groupView!!.refreshPage(false)
        groupListView!!.refreshPage(false)
        changeView!!.refreshPage(false)
        weChatView!!.refreshPage(false)
        recommendAddressView!!.refreshPage(false)
        sendMessageView!!.refreshPage(false)
        naviSetAddressView!!.refreshPage(false)
    }

    /**
     * 关闭所有语音助手页面（蓝牙）
     */
    fun closeDialogsBle(result: String) {
        // Closes the same pages in the same order as closeDialogs, with the same rule that every
        // field must be non-null.
        contactsListView!!.refreshPage(false)
        inputView!!.refreshPageState(false)
        contactsView!!.refreshPage(false)
        inputDestinationView!!.refreshPageState(false)
        choseDestView!!.refreshPage(false)
        homeView!!.refreshHomePage(false)
        ptpListView!!.refreshPage(false)
        ptpView!!.refreshPage(false)
        msgListView!!.refreshPage(false)
        msgView!!.refreshPage(false)
        musicListView!!.refreshPage(false)
        helpView!!.refreshPage(false)
        shareView!!.refreshPage(false)
        shareListView!!.refreshPage(false)
        groupView!!.refreshPage(false)
        groupListView!!.refreshPage(false)
        changeView!!.refreshPage(false)
        weChatView!!.refreshPage(false)
        recommendAddressView!!.refreshPage(false)
        sendMessageView!!.refreshPage(false)
        naviSetAddressView!!.refreshPage(false)
    }

    /**
     * 关闭所有弹窗
     */
    fun closeDialogsNoWeak(result: String) {
        LogManager.log(logTag, "closeDialogs Home=========================")
        VoiceUtils.resetVoiceState()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(11)
        TtsManager.getInstance2(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stop()
        closeDialogs("")
    }

    /**
     * Opening the drawer closes every voice page and stops TTS and wake-up, the same as
     * closeAllDialog.
     */
    fun drawerOpen() {
        closeAllDialog()
    }

    /**
     * 根据当前弹窗状态，让对应列表上下翻页
     */
    private fun setViewsUpAndDown(isUp: Boolean) {
        // Dispatch is on the current value of GlobalState.bufferSizeBytes. 8449 and 8465 both page
        // choseDestView, and 57345 and 57601 both page changeView. 20737 and any value not listed
        // leave every list where it is. The matched view must already be assigned, or !! throws.
        when (GlobalState.bufferSizeBytes) {
            12545 -> contactsListView!!.setUpAndDown(isUp)
            16641 -> ptpListView!!.setUpAndDown(isUp)
            20737 -> {
            }
            8449, 8465 -> choseDestView!!.setUpAndDown(isUp)
            24833 -> msgListView!!.setUpAndDown(isUp)
            41217 -> musicListView!!.setUpAndDown(isUp)
            37121 -> shareListView!!.setUpAndDown(isUp)
            36865 -> shareView!!.setUpAndDown(isUp)
            57345 -> changeView!!.setUpAndDown(isUp)
            57601 -> changeView!!.setUpAndDown(isUp)
        }
    }

    /**
     * 处理遥控器按键指令
     */
    override fun homeOpenDialog(order: String) {
        LogUtils.c("DEV -> homeOpenDialog ->$order")
        when (order) {
            "aa0110", "aa010d", "aa010f" -> {
            }
            "aa030b" -> {
                // Any pendingRequestCode other than -1 drops the key press, with no event
                // reported.
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                // Presses are ignored while the voice float view is recording.
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                VoiceUtils.openCamera(this, 1, 0, 1)
                EventReporter.onEvent("YKQ_SheXiang")
            }
            "aa030e" -> {
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (GlobalState.isInteractionLocked) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.c("DEV -> homeOpenDialog  5555 ->\$order")
                // && binds tighter than ||, so this reads (state is neither 4096 nor 4097) || call
                // active || talk active. The key press is dropped unless the state is 4096 or 4097
                // and no call or talk is running.
                if (GlobalState.bufferSizeBytes != 4096 && GlobalState.bufferSizeBytes != 4097
                        || TalkieLocationManager.isCallActive || TalkieLocationManager.isTalkActive) {
                    return
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).broadcast(12, "")
                closeAllDialog()
                BusUtils.post("openTel", true)
                EventReporter.onEvent("YKQ_BoDian")
            }
            "aa010a" -> {
                BusUtils.post("show_music_float_ble")
                BusUtils.post("show_music_finish")
                // The two music events are posted on every press. The close, the report and the
                // reset to 4096 happen only when the state is not already 4096, so repeated
                // presses in that state do nothing further.
                if (GlobalState.bufferSizeBytes != 4096) {
                    closeAllDialog()
                    EventReporter.onEvent("YKQ_GuanBi")
                    GlobalState.pendingText = ""
                    GlobalState.pendingExtra = ""
                    // Both pending fields are cleared to empty strings before the state returns to
                    // 4096 and music is retried.
                    GlobalState.bufferSizeBytes = 4096
                    BusUtils.post("try_to_play_music")
                }
            }
            "aa010b" -> {
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (GlobalState.isInteractionLocked) {
                    return
                }
                LogUtils.c("DEV -> homeOpenDialog  4444 ->\$order")
                VoiceUtils.openCamera(this, 0, 0, 1)
                EventReporter.onEvent("YKQ_PaiZhao")
            }
            "aa010e" -> {
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (GlobalState.isInteractionLocked) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.c("DEV -> homeOpenDialog  6666 ->\$order")
                // Same gate as the "aa030e" branch: only states 4096 and 4097 with no call or talk
                // get past here.
                if (GlobalState.bufferSizeBytes != 4096 && GlobalState.bufferSizeBytes != 4097
                        || TalkieLocationManager.isCallActive || TalkieLocationManager.isTalkActive) {
                    return
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).broadcast(12, "")
                LogUtils.c("DEV -> homeOpenDialog  6666 ->====================")
                closeAllDialog()
                BusUtils.post("openPTP", "")
                EventReporter.onEvent("YKQ_BoYuYin")
            }
            "aa010c", "cc010a" -> {
                if (GlobalState.pendingRequestCode != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // A result of -1 is PackageManager.PERMISSION_DENIED. The permission is requested
                // and this press is discarded, so the key must be pressed again after it is
                // granted.
                if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == -1) {
                    getRecordAudioPermission()
                    return
                }
                // In state 4096 this key wakes the assistant. In any other state it ends the same
                // way whether or not the state is in the list below: every page closes, the state
                // returns to 4096 and try_to_play_music is posted.
                if (GlobalState.bufferSizeBytes == 4096) {
                    EventReporter.onEvent("YKQ_HuanXing")
                    wakeUpVoiceAssistant()
                    return
                }
                if (GlobalState.bufferSizeBytes != 8449 && GlobalState.bufferSizeBytes != 36865 && GlobalState.bufferSizeBytes != 37121
                        && GlobalState.bufferSizeBytes != 12545 && GlobalState.bufferSizeBytes != 20737 && GlobalState.bufferSizeBytes != 16641
                        && GlobalState.bufferSizeBytes != 41217 && GlobalState.bufferSizeBytes != 57345 && GlobalState.bufferSizeBytes != 57601
                        && GlobalState.bufferSizeBytes != 24833) {
                    closeAllDialog()
                    GlobalState.bufferSizeBytes = 4096
                    BusUtils.post("try_to_play_music")
                    return
                }
                closeAllDialog()
                GlobalState.bufferSizeBytes = 4096
                BusUtils.post("try_to_play_music")
            }
            else -> return
        }
    }

    private val logTag = AimlessActivity::class.java.name
    private var aMap: AMap? = null
    private var marker: Marker? = null

    private var publicChats: MutableList<PublicChat> = ArrayList()
    override fun getRecommendGroupsState(code: Int, error: String?, publicChatList: ArrayList<PublicChat>?) {
        // When not logged in, the previous publicChats stay untouched.
        if (!UserPrefs.isLogin()) {
            return
        }
        this.publicChats.clear()
        // The list is cleared before the code is checked, so any code other than 200 leaves it
        // empty. With code 200 a null list throws at !!, and an empty one leaves publicChats
        // empty.
        if (code == 200) {
            if (publicChatList!!.isNotEmpty()) {
                // The entries are copied into this activity's own list, so later changes to
                // publicChatList's structure do not reach publicChats.
                this.publicChats.addAll(publicChatList.toMutableList())
            }
        }
    }

}
