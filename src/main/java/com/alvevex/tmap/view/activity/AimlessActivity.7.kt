package com.alvevex.tmap.view.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.dialog.SearchAddDialog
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

/**
 * 巡航模式
 */
class AimlessActivity : BaseActivity(),
    AMap.OnCameraChangeListener,
    AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener,
    AMap.OnMyLocationChangeListener,
     LocationSource,
    AimlessModeListener,
    ParallelRoadListener,
    com.amap.api.services.poisearch.c.a_2,
    IAdvView,
    IChatGroupView,
    IFriendView,
    SearchAddNewView,
    AlwaysHisAdapter.HisItemClickListener,
    SearchAddDialog.OnSearchAddListener,
    AMapNaviListener{

    /**
     * Every page starts null and is read only through !! in closeDialogEvent. Each page a branch
     * touches must be assigned before that state is handled. Otherwise a NullPointerException
     * stops the branch partway, with the pages before it already changed.
     */
    private var homeView : VoiceAssistantHomeView? = null
    private var inputView : VoiceAssistantInputView? =  null
    private var inputDestinationView : VoiceAssistantInputDestinationView? = null
    private var destinationSelectView : VoiceAssistantDestinationSelectView? = null
    private var contactsListView : VoiceAssistantContactsListView? = null
    private var contactsView : VoiceAssistantContactsView? = null
    private var musicListView : VoiceAssistantMusicListView? = null
    private var ptpListView : VoiceAssistantPTPListView? = null
    private var ptpView : VoiceAssistantPtpView? = null
    private var msgView : VoiceAssistantMsgView? = null
    private var msgListView : VoiceAssistantMsgListView? = null
    private var helpView : VoiceAssistantHelpView? = null
    private var shareListView : VoiceAssistantShareListView?= null
    private var shareView : VoiceAssistantShareView? = null
    private var groupView : VoiceAssistantGroupView? = null
    private var groupListView : VoiceAssistantGroupListView? = null
    private var changeView : VoiceAssistantChangeView? = null
    private var weChatView : VoiceAssistantWeChatView? = null
    private var recommendAddressView : VoiceAssistantRecommendAddressView? = null
    private var sendMessageView : VoiceAssistantSendMessageView? = null
    private var naviSetAddressView : VoiceAssistantNaviSetAddressView? = null
    /**
     * The full class name is used as the log tag, so entries can be told apart from other classes
     * with the same simple name.
     */
    private val logTag = AimlessActivity::class.java.name

    /**
     *  声音助手dialog隐藏状态监听
     *  @param isShow true 对话框显示，false 对话框隐藏
     */
    fun closeDialogEvent(isShow:Boolean){
        // The state value is logged before branching, so the log records which branch ran even if
        // a later !! throws.
        LogManager.errorTagged(logTag,"closeDialogEvent Constants.VOICE_STATE->${GlobalState.bufferSizeBytes}")
        // 按语音状态只显示对应页面，其余页面隐藏
        when(GlobalState.bufferSizeBytes){
            // Home state: every other page is hidden and only the home page is shown. Each branch
            // below follows the same rule of one shown page and the rest hidden. Adding a page
            // means adding a hide call to every branch and a show call to its own.
            4097 -> {
                // 首页
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                homeView!!.refreshHomePage(true)
            }
            // Only the destination input page is shown. inputView, the other page driven by
            // refreshPageState, is hidden here.
            8193 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                inputDestinationView!!.refreshPageState(true)

            }
            // Both state values lead to the same destination selection page.
            8449, 8465 ->{
                //目的地选择
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                destinationSelectView!!.refreshPage(true)
            }
            // The recommended destination page is shown.
            8466 -> {
                //推荐目的地
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(true)
            }
            // The contacts page is shown with a second argument of false, the same second argument
            // every hide call for this page passes.
            12289 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                inputDestinationView!!.refreshPageState(false)
                homeView!!.refreshHomePage(false)
                destinationSelectView!!.refreshPage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                contactsView!!.refreshPageWitTTS(true,false)

            }
            // Both state values lead to the contacts list page.
            12545, 12561 -> {
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                contactsListView!!.refreshPage(true)
            }
            // The ptp page is shown.
            16385 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                ptpView!!.refreshPage(true)
            }
            // Both state values lead to the ptp list page.
            16641, 16657 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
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
                ptpListView!!.refreshPage(true)

            }
            // This state changes nothing: every page keeps its current visibility, and no page
            // view is dereferenced.
            20481 -> {
            }
            // Both values hide every page and show none.
            20737, 20753 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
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
            // The message list is shown in the middle of the hide calls rather than last. Each
            // page still gets exactly one call.
            24833, 24849 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(true)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)

            }
            // The share page is shown in the middle of the hide calls rather than last.
            36865 -> {
                //平台选择
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                shareView!!.refreshPage(true)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
            }
            // Both state values lead to the share list page.
            37121, 37137 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                shareListView!!.refreshPage(true)
            }
            // The music list is shown in the middle of the hide calls rather than last.
            41217, 41233 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                musicListView!!.refreshPage(true)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)

            }
            // The help page is shown.
            45057 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                helpView!!.refreshPage(true)
            }
            // The group page is shown, with the group list hidden.
            49153 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                groupView!!.refreshPage(true)
            }
            // The group list page is shown, with the group page hidden.
            49409 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                groupListView!!.refreshPage(true)
            }
            // Both state values lead to the voice change page.
            57345, 57601 -> {
                //声音切换
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                changeView!!.refreshPage(true)


            }
            // The WeChat page is shown.
            61441 -> {
                //微信
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                weChatView!!.refreshPage(true)


            }
            // This is the only branch that shows a page through refreshPageWitTTS with both
            // arguments true. The other branches show their page through refreshPage(true) or
            // refreshHomePage(true).
            61953 -> {
                //语音消息发送
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false,false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPageWitTTS(true,true)
            }
            else -> {
                // Any state value not listed closes the dialogs instead of switching pages. No
                // page view is dereferenced here, so this path runs even while the pages are still
                // null.
                closeDialogs("")
            }
        }

    }
}
