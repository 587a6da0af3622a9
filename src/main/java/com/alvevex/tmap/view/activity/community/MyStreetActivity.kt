/*
 * Builds a one-tab screen of the user's own community posts and hosts a full set of
 * voice-assistant pages over it. onCreate sets the layout, wires the tab strip, creates the 22
 * voice pages and hands the ones listed in registerLifecycleViews to ViewLifecycleManager, which
 * then receives this activity's start, resume, pause, stop and destroy calls. Voice pages change
 * visibility only through the bus handlers below, which run from BusUtils.register in onResume
 * until BusUtils.unregister in onStop, and which pick the page to show from the shared
 * GlobalState.voiceState. Order strings arrive through homeOpenDialog, which reads and writes the
 * same GlobalState fields and starts camera, wake and close actions. Wake-up listening is
 * restarted on resume and on the close paths, except where GlobalState.isWakeUpClosed is checked;
 * closeWakeUp and openWakeUp set and clear that flag.
 */
package com.alvevex.tmap.view.activity.community

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.cjt2325.cameralibrary.util.MediaUtils2
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.base.LifecycleView
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.community.extension.DimensUtil
import com.alvevex.tmap.view.activity.community.style.TabTextStyle
import com.alvevex.tmap.view.activity.community.indicator.DrawableTabIndicator
import com.alvevex.tmap.view.adapter.ImgTabFragmentPagerAdapter
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.fragment.community.StreetPublishFragment
import com.alvevex.tmap.voice.VoiceAssistantManager
import com.alvevex.tmap.voice.WakeUpManager
import com.alvevex.tmap.voice.tip.TtsManager
import com.alvevex.tmap.voice.view.VoiceAssistantCallView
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

import java.io.File
import java.util.ArrayList
import com.alvevex.tmap.config.Constant.Number.SET_HOME_ADDRESS
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_CALL_HELP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_CHANGE_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_GROUP_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_CHANGE
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_GROUP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_HELP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_NAVI
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_PTP
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_SHARE
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_TALK
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_TEL
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MAIN_WECHAT
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MUSIC_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_MUSIC_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_POI_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_POI_LIST_EXPEND
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_PTP_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_PTP_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_RECOMMEND_ADDRESS
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_SHARE_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_SHARE_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TALK_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TALK_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TEL_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_TEL_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_VMSG_LIST
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_VMSG_LIST_ZERO
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_WAKE_OFF
import com.alvevex.tmap.config.Constant.Number.VOICE_STATE_WAKE_ON

/**
 * Screen showing the user's own community posts in a single tab. It also creates every
 * voice-assistant page, registers them for lifecycle events, and shows or hides them according to
 * GlobalState.voiceState.
 */
class MyStreetActivity : BaseActivity() {
    /**
     * True only between onResume and onPause. homeOpenDialog and screenshot return at once while
     * it is false, so orders and screenshot requests that arrive while the activity is paused or
     * stopped are dropped, not queued for later.
     */
    private var isForeground = false
    private var searchAddNew: ISearchAddNew? = null
    /**
     * Assigned in onCreate, before any view exists, and read only by requestRecordPermission.
     * RxPermissions attaches a fragment to its activity, so the instance is built while the
     * activity is being created rather than lazily on first use.
     */
    private lateinit var rxPermissions: RxPermissions
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * Holds the pager's fragments and their titles. initViews creates it, and setupTabs fills it
     * and hands it to the ViewPager.
     */
    private var pagerAdapter: ImgTabFragmentPagerAdapter? = null
    /**
     * Mirrors the title given to pagerAdapter; setupTabs adds the one entry for the single tab.
     */
    private var tabTitles: ArrayList<String>? = null
    private val fragments: List<Fragment> = ArrayList<Fragment>()
    private var publishButton: ImageView? = null
    /**
     * The 22 voice-assistant pages below stay null until createVoiceViews runs in onCreate. Every
     * handler that touches them uses !!, so a call that reached them before onCreate would throw a
     * NullPointerException. Bus handlers can only run after onResume, when the pages already
     * exist.
     */
    private var inputView: VoiceAssistantInputView? = null
    private var homeView: VoiceAssistantHomeView? = null
    private var inputDestinationView: VoiceAssistantInputDestinationView? = null
    private var destinationSelectView: VoiceAssistantDestinationSelectView? = null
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
    private var callView: VoiceAssistantCallView? = null
    private var naviSetAddressView: VoiceAssistantNaviSetAddressView? = null
    private var recommendAddressView: VoiceAssistantRecommendAddressView? = null
    private var sendMessageView: VoiceAssistantSendMessageView? = null
    /**
     * Moves the pager for an outside page request. Values 2 and 6 both select item 0, the only tab
     * setupTabs adds. Any other value, or a call made before initViews has set viewPager, changes
     * nothing. For example, page(6) shows the published-posts tab and page(3) is ignored.
     */
    fun page(page: Int) {
        if (viewPager != null) {
            when (page) {
                2 -> viewPager!!.currentItem = 0
                6 -> viewPager!!.currentItem = 0
            }
        }
    }

    /**
     * The layout id is set before BaseActivity.onCreate runs. initViews then depends on that
     * layout being the content view for its findViewById lookups.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_my_street)
        super.onCreate(savedInstanceState)
        rxPermissions = RxPermissions(this)
        initViews()
        // Must run before registerLifecycleViews, which reads these fields. Swapping the two calls
        // would pass nulls to ViewLifecycleManager.
        createVoiceViews()
        registerLifecycleViews()
    }

    /**
     * Looks up the header, tab strip, pager and publish button and builds the pager adapter. The
     * adapter must exist before setupTabs runs, because setupTabs adds to it through !!.
     */
    private fun initViews() {
        backButton = findViewById<ImageView>(R.id.iv_back)
        titleView = findViewById<TextView>(com.kd.charge.R.id.tv_title)
        findViewById<TextView>(R.id.tv_title).setText("我的社区")
        tabLayout = findViewById<TabLayout>(R.id.tablayout_street)
        viewPager = findViewById<ViewPager>(R.id.tab_viewpager_street)
        publishButton = findViewById<ImageView>(R.id.iv_publish)
        pagerAdapter = ImgTabFragmentPagerAdapter(supportFragmentManager)
        setupTabs()
        // The back arrow finishes the activity. That triggers onPause, onStop and onDestroy, which
        // stop TTS, unregister from the bus and send the page lifecycle calls.
        backButton!!.setOnClickListener(View.OnClickListener { finish() })
        publishButton!!.setOnClickListener(View.OnClickListener {
            // A tap is ignored whenever VoiceUtils.isFastClick() reports true. Otherwise the
            // one-argument openCamera overload runs, whereas the order-driven camera paths pass
            // explicit mode arguments.
            if (VoiceUtils.isFastClick()) {
                return@OnClickListener
            }
            VoiceUtils.openCamera(this)
        })
    }

    /**
     * Builds a pager with a single tab, attaches the TabLayout and styles the strip. The adapter
     * is set on the pager before setupWithViewPager, so the tabs are created at once from the
     * adapter's titles.
     */
    private fun setupTabs() {
        tabTitles = ArrayList<String>()
        tabTitles!!.add("我发布的")
        // The only page is a StreetPublishFragment, and tabTitles and the adapter receive the same
        // title string.
        val fragment1 = StreetPublishFragment()
        pagerAdapter!!.addFragment(fragment1, "我发布的")
        viewPager!!.setAdapter(pagerAdapter)
        tabLayout!!.setupWithViewPager(viewPager)
        // newInstance creates the indicator by reflection, which needs a public no-argument
        // constructor. A missing constructor fails at runtime, not at compile time.
        val indicator = DrawableTabIndicator::class.java.newInstance()
        indicator.bind(tabLayout!!)
        // getDrawable returns null when the resource cannot be loaded, and the !! turns that into
        // a crash here. The width of 25 and height of 3 go through DimensUtil.dpToPx, and the
        // offset is 0.
        indicator.withDrawable(ContextCompat.getDrawable(this, R.mipmap.street_line)!!)
            .withWidth(DimensUtil.dpToPx(25))
            .withHeight(DimensUtil.dpToPx(3))
            .withOffset(0)
            .build()
        // Created by reflection like the indicator. Selected and unselected tabs both get size 16f
        // and no bold, so switching tabs never changes the text style.
        val text = TabTextStyle::class.java.newInstance()
        text.bind(tabLayout!!)
        text.withUnselectedBold(false).withSelectedBold(false)
            .withUnselectedTextSize(16f).withSelectedTextSize(16f).applyStyle()
        // openType defaults to 0 when the extra is absent. Values 6 and 2 both select item 0, and
        // anything else leaves the pager alone. For example, openType 4 still lands on the first
        // page, because a new ViewPager starts at item 0.
        val openType = intent.getIntExtra("openType", 0)
        when (openType) {
            6 -> viewPager!!.currentItem = 0
            2 -> viewPager!!.currentItem = 0
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        if (!GlobalState.isWakeUpClosed) WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        ViewLifecycleManager.getInstance().dispatchResume(this)
        BusUtils.register(this)
    }

    /**
     * Marks the activity as no longer in front, forwards pause, stops speech, calls
     * WakeUpManager.stopLogging and cancels the assistant with code 30. The bus stays registered
     * until onStop, so events posted while the activity is only paused still reach it.
     */
    override fun onPause() {
        super.onPause()
        isForeground = false
        ViewLifecycleManager.getInstance().dispatchPause(this)
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======")
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(30)
    }

    /**
     * Forwards start to the pages, passing this activity, the same object registerLifecycleViews
     * registered them with.
     */
    override fun onStart() {
        super.onStart()
        ViewLifecycleManager.getInstance().dispatchStart(this)
    }

    /**
     * Bus unregistration happens here rather than in onPause. Between onPause and onStop, bus
     * handlers still run even though isForeground is already false.
     */
    override fun onStop() {
        super.onStop()
        ViewLifecycleManager.getInstance().dispatchStop(this)
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======")
        BusUtils.unregister(this)
    }

    /**
     * Override of a BaseActivity hook that does nothing here, so recorded content is dropped on
     * this screen.
     */
    override fun recordingContent(content: String?) {}
    /**
     * Sets the static REFRESH_FOOTER_NOTHING text on ClassicsFooter. Because the field is static,
     * the value applies to every footer created afterwards in the process, not just here. Destroy
     * is then dispatched to the pages before the activity is unregistered from
     * ViewLifecycleManager under its simple class name.
     */
    override fun onDestroy() {
        super.onDestroy()
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了"
        ViewLifecycleManager.getInstance().dispatchDestroy(this)
        ViewLifecycleManager.getInstance().unregister(javaClass.getSimpleName())
    }

    /**
     * Creates each voice page with this activity as its context. Nothing here adds the pages to a
     * layout. Their visibility is driven only by the refreshPage, refreshPageState,
     * refreshHomePage and refreshPageWitTTS calls elsewhere in this class.
     */
    private fun createVoiceViews() {
        inputView = VoiceAssistantInputView(this)
        homeView = VoiceAssistantHomeView(this)
        inputDestinationView = VoiceAssistantInputDestinationView(this)
        destinationSelectView = VoiceAssistantDestinationSelectView(this)
        contactsListView = VoiceAssistantContactsListView(this)
        contactsView = VoiceAssistantContactsView(this)
        ptpListView = VoiceAssistantPTPListView(this)
        ptpView = VoiceAssistantPtpView(this)
        msgView = VoiceAssistantMsgView(this)
        msgListView = VoiceAssistantMsgListView(this)
        musicListView = VoiceAssistantMusicListView(this)
        helpView = VoiceAssistantHelpView(this)
        shareView = VoiceAssistantShareView(this)
        shareListView = VoiceAssistantShareListView(this)
        groupView = VoiceAssistantGroupView(this)
        groupListView = VoiceAssistantGroupListView(this)
        changeView = VoiceAssistantChangeView(this)
        weChatView = VoiceAssistantWeChatView(this)
        callView = VoiceAssistantCallView(this)
        naviSetAddressView = VoiceAssistantNaviSetAddressView(this)
        recommendAddressView = VoiceAssistantRecommendAddressView(this)
        sendMessageView = VoiceAssistantSendMessageView(this)
    }

    /**
     * Registers the pages against this activity and then dispatches create to them straight away.
     * onCreate is already running, so this dispatch is the only create call they receive. Each
     * cast to LifecycleView? would throw ClassCastException at runtime if a page class did not
     * implement LifecycleView.
     */
    private fun registerLifecycleViews() {
        ViewLifecycleManager.getInstance().register(
            this, homeView as LifecycleView?, inputView as LifecycleView?,
            inputDestinationView as LifecycleView?, destinationSelectView as LifecycleView?,
            contactsListView as LifecycleView?, contactsView as LifecycleView?,
            ptpListView as LifecycleView?, ptpView as LifecycleView?,
            msgView as LifecycleView?, msgListView as LifecycleView?,
            musicListView as LifecycleView?, helpView as LifecycleView?,
            shareView as LifecycleView?, shareListView as LifecycleView?,
            groupView as LifecycleView?, groupListView as LifecycleView?,
            changeView as LifecycleView?, weChatView as LifecycleView?,
            callView as LifecycleView?, recommendAddressView as LifecycleView?,
            sendMessageView as LifecycleView?
        )
        ViewLifecycleManager.getInstance().dispatchCreate(this)
    }

    /**
     * Handles the openCamera bus tag. The payload string picks the camera mode, and the log line
     * is the only other effect.
     */
    @BusUtils.Bus(tag = "openCamera")
    fun openCamera(result: String) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>$result")
        setCameraMode(result)
    }

    /**
     * Only the exact string "0" selects mode 0; every other value, including "1", "" or "00",
     * selects mode 1. Both calls pass 0 as the last argument, while the aa010b and aa030b orders
     * in homeOpenDialog pass 1.
     */
    private fun setCameraMode(mode: String) {
        if (mode == "0") {
            VoiceUtils.openCamera(this, 0, 0, 0)
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0)
        }
    }

    // Shows the voice page that belongs to the current voice state and hides the others.
    @BusUtils.Bus(tag = "closeDialog")
    fun closeDialogEvent(isShow: Boolean) {
        // The branch is chosen by GlobalState.voiceState, the same value applyUpAndDown and
        // homeOpenDialog test. A value with no branch here falls to closeDialogs, which hides
        // every page.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState)
        // Every branch names each page explicitly instead of calling closeDialogs, so a new page
        // must be added to each branch and also to closeDialogs and closeDialogsBle. In the
        // branches that show a page, that page gets the only true argument and is called last.
        when (GlobalState.voiceState) {
            // Only in this branch does contactsView receive refreshPageWitTTS with a true first
            // argument, which shows it. The other branches pass (false, false) to hide it, while
            // closeDialogs hides it with plain refreshPage(false).
            VOICE_STATE_MAIN_TEL -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                homeView!!.refreshHomePage(false)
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
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                contactsView!!.refreshPageWitTTS(true, false)
            }
            // When voiceState equals VOICE_STATE_WAKE_ON, the other 21 pages are hidden and
            // refreshHomePage(true) brings back the home page.
            VOICE_STATE_WAKE_ON -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                homeView!!.refreshHomePage(true)
            }
            // The destination input page is switched through refreshPageState, the same call
            // inputView uses, rather than refreshPage; true here shows it.
            VOICE_STATE_MAIN_NAVI -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                inputDestinationView!!.refreshPageState(true)
            }
            // The normal and expanded POI list states share this branch, and both show
            // destinationSelectView.
            VOICE_STATE_POI_LIST, VOICE_STATE_POI_LIST_EXPEND -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                destinationSelectView!!.refreshPage(true)
            }
            VOICE_STATE_RECOMMEND_ADDRESS -> {
                msgListView!!.refreshPage(false)
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                weChatView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                callView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(true)
            }
            VOICE_STATE_MAIN_PTP -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                ptpView!!.refreshPage(true)
            }
            // Each list state shares a branch with its _ZERO variant, so an empty result shows the
            // same page as a filled one. The same pairing holds for the TEL, PTP, TALK, SHARE and
            // MUSIC lists below.
            VOICE_STATE_VMSG_LIST, VOICE_STATE_VMSG_LIST_ZERO -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                msgListView!!.refreshPage(true)
            }
            VOICE_STATE_TEL_LIST_ZERO, VOICE_STATE_TEL_LIST -> {
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                contactsListView!!.refreshPage(true)
            }
            VOICE_STATE_PTP_LIST_ZERO, VOICE_STATE_PTP_LIST -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                ptpListView!!.refreshPage(true)
            }
            // This state has its own empty branch, which keeps it out of the else arm. No page is
            // shown or hidden, so whatever was visible before stays visible.
            VOICE_STATE_MAIN_TALK -> {}
            // Hides every page and shows none. Unlike closeDialogs, which the else arm calls, it
            // hides contactsView with refreshPageWitTTS(false, false) instead of
            // refreshPage(false).
            VOICE_STATE_TALK_LIST, VOICE_STATE_TALK_LIST_ZERO -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                changeView!!.refreshPage(false)
            }
            VOICE_STATE_SHARE_LIST_ZERO, VOICE_STATE_SHARE_LIST -> {
                helpView!!.refreshPage(false)
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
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
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                shareListView!!.refreshPage(true)
            }
            VOICE_STATE_MAIN_SHARE -> {
                helpView!!.refreshPage(false)
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                shareView!!.refreshPage(true)
            }
            VOICE_STATE_MUSIC_LIST_ZERO, VOICE_STATE_MUSIC_LIST -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                musicListView!!.refreshPage(true)
            }
            VOICE_STATE_MAIN_HELP -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                helpView!!.refreshPage(true)
            }
            VOICE_STATE_MAIN_GROUP -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                groupView!!.refreshPage(true)
            }
            VOICE_STATE_GROUP_LIST -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                groupListView!!.refreshPage(true)
            }
            // The change list and the main change state share changeView. applyUpAndDown also
            // routes both of these states to changeView.
            VOICE_STATE_CHANGE_LIST, VOICE_STATE_MAIN_CHANGE -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                changeView!!.refreshPage(true)
            }
            VOICE_STATE_CALL_HELP -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                callView!!.refreshPage(true)
            }
            VOICE_STATE_MAIN_WECHAT -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                callView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPage(false)
                weChatView!!.refreshPage(true)
            }
            // This state is matched by a literal value rather than a named constant. Its branch
            // shows sendMessageView through refreshPageWitTTS(true, true), the only call in this
            // method that passes true as the second argument.
            61953 -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                naviSetAddressView!!.refreshPage(false)
                callView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPageWitTTS(true, true)
            }
            // Shows naviSetAddressView. sendMessageView is hidden with refreshPageWitTTS(false,
            // false), the counterpart of the call in the branch above.
            SET_HOME_ADDRESS -> {
                contactsListView!!.refreshPage(false)
                inputView!!.refreshPageState(false)
                contactsView!!.refreshPageWitTTS(false, false)
                inputDestinationView!!.refreshPageState(false)
                destinationSelectView!!.refreshPage(false)
                homeView!!.refreshHomePage(false)
                ptpListView!!.refreshPage(false)
                ptpView!!.refreshPage(false)
                msgView!!.refreshPage(false)
                msgListView!!.refreshPage(false)
                musicListView!!.refreshPage(false)
                shareView!!.refreshPage(false)
                shareListView!!.refreshPage(false)
                helpView!!.refreshPage(false)
                groupView!!.refreshPage(false)
                groupListView!!.refreshPage(false)
                changeView!!.refreshPage(false)
                weChatView!!.refreshPage(false)
                callView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(false)
                sendMessageView!!.refreshPageWitTTS(false, false)
                naviSetAddressView!!.refreshPage(true)
            }
            else -> closeDialogs("")
        }
    }

    /**
     * Hides only the home page and leaves every other page, and GlobalState.voiceState, untouched.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    fun closeHomeVoiceDialog() {
        homeView!!.refreshHomePage(false)
    }

    /**
     * Resets VoiceUtils' voice state, cancels the assistant with code 31, silences TTS and
     * restarts wake-up listening without checking GlobalState.isWakeUpClosed, then hides all
     * pages. It does not change GlobalState.voiceState; callers such as homeOpenDialog set
     * VOICE_STATE_WAKE_OFF themselves afterwards.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    fun closeAllDialog() {
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(31)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    /**
     * Hides all 22 pages and shows none. It only changes visibility; stopping speech and
     * restarting wake-up are left to callers such as closeAllDialog, which do that first.
     */
    fun closeDialogs(result: String?) {
        contactsListView!!.refreshPage(false)
        inputView!!.refreshPageState(false)
        contactsView!!.refreshPage(false)
        inputDestinationView!!.refreshPageState(false)
        destinationSelectView!!.refreshPage(false)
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
        callView!!.refreshPage(false)
        recommendAddressView!!.refreshPage(false)
        sendMessageView!!.refreshPage(false)
        naviSetAddressView!!.refreshPage(false)
    }

    /**
     * Follows the same steps as closeAllDialog but uses resetVoiceBle and cancel code 32, and ends
     * in closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    fun closeAllDialogBle() {
        VoiceUtils.resetVoiceBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(32)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogsBle("")
    }

    /**
     * Hides the same 22 pages, in the same order and with the same calls, as closeDialogs.
     */
    fun closeDialogsBle(result: String?) {
        contactsListView!!.refreshPage(false)
        inputView!!.refreshPageState(false)
        contactsView!!.refreshPage(false)
        inputDestinationView!!.refreshPageState(false)
        destinationSelectView!!.refreshPage(false)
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
        callView!!.refreshPage(false)
        recommendAddressView!!.refreshPage(false)
        sendMessageView!!.refreshPage(false)
        naviSetAddressView!!.refreshPage(false)
    }

    /**
     * Runs the closeAllDialog steps with cancel code 33 plus a log line, including the
     * unconditional restart of wake-up. The payload string does not change what happens.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    fun closeDialogsNoWeak(result: String) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================")
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(33)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    /**
     * Restarts wake-up listening only when VoiceUtils reports audio enabled and
     * GlobalState.isWakeUpClosed is false. The logged call flags are for diagnosis and play no
     * part in the decision.
     */
    private fun checkAudioPlayback() {
        LogManager.errorTagged(
            TAG,
            "isaudio=" + VoiceUtils.isAudioEnabled(this) + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive
        )
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        }
    }

    /**
     * Opens the system overlay-permission settings screen for this app's own package, using the
     * package: URI form that Settings.ACTION_MANAGE_OVERLAY_PERMISSION accepts.
     */
    override fun call114Float() {
        LogManager.errorTagged(
            TAG,
            "call114Float------------"
        )
        startActivity(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
        )
    }

    /**
     * Called only from the cc010a/aa010c order after RECORD_AUDIO is found granted and voiceState
     * is WAKE_OFF. It checks WAKE_OFF again, and it also returns when TMapApplication.isFrount is
     * false or the float button is recording.
     */
    private fun requestRecordPermission() {
        if (!TMapApplication.isFrount) {
            return
        }
        if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
            return
        }
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // requestEach emits one Permission for each requested name. An already granted
            // permission is emitted as granted without a dialog, so the usual path just saves the
            // statistic and posts the weakUp event.
            rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe { permission ->
                    if (permission.granted) { // 用户已经同意该权限
                        LogUtils.i(permission.name + " is granted.")
                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                        BusUtils.post("weakUp", "小言你好")
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        LogUtils.i(permission.name + " is denied. More info should be provided.")
                    } else {
                        // Denied with no rationale flag set. A toast and a spoken prompt ask the
                        // user to enable the permission.
                        LogUtils.i(permission.name + " is denied.")
                        ToastUtils.showShort(
                            resources.getString(
                                R.string.home_permission_refuse
                            )
                        )
                        TtsManager.getInstance(TMapApplication.getAppContext())
                            .playWithId("请打开麦克风/蓝牙/位置权限！", "audio_permission", false)
                    }
                }
        }
    }

    /**
     * Forwards an up or down step to the list page that matches GlobalState.voiceState. Only the
     * non-empty list states are routed: VOICE_STATE_TEL_LIST reaches contactsListView, while
     * VOICE_STATE_TEL_LIST_ZERO matches no branch and nothing moves. TALK_LIST matches but does
     * nothing.
     */
    private fun applyUpAndDown(isUp: Boolean) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView!!.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView!!.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView!!.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView!!.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView!!.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView!!.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView!!.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView!!.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView!!.setUpAndDown(isUp)
        }
    }

    override fun homeOpenDialog(order: String) {
        // Overrides BaseActivity to act on order strings. It returns at once when the activity is
        // not in front. Orders that match no branch, and the four on the first branch, do nothing.
        LogUtils.i(
            "DEV -> homeOpenDialog -----order->" + order + "   Constants.index->" + GlobalState.mainPageIndex +
                    "   Constants.fellowPage->" + GlobalState.fellowPage + "   Constants.menuPage " + GlobalState.menuPage + ",Constants.VOICE_STATE=" + GlobalState.voiceState
        )
        if (!isForeground) {
            return
        }
        when (order) {
            "aa0110", "aa020a", "aa010d", "aa010f" -> {}
            "aa030e" -> {
                // Handled orders generally bail out first when menuPage is not -1, or while
                // the float button is recording. aa030b and the wake orders skip the isCallActive
                // test, and aa010a checks none of these.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isCallActive) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.i("DEV -> homeOpenDialog  5555 ->$order")
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                    || GlobalState.voiceState == VOICE_STATE_WAKE_ON
                ) {
                    if (TalkieLocationManager.isPointCalling) {
                    } else {
                        if (TalkieLocationManager.isPhoneCallActive) {
                        }
                    }
                }
            }
            "aa010e" -> {
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isCallActive) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.i("DEV -> homeOpenDialog  6666 ->$order")
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                    || GlobalState.voiceState == VOICE_STATE_WAKE_ON
                ) {
                    if (TalkieLocationManager.isPointCalling) {
                    } else {
                        if (TalkieLocationManager.isPhoneCallActive) {
                        }
                    }
                }
            }

            //【AA010B】	上报拍照
            "aa010b" -> {
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isCallActive) {
                    return
                }
                LogUtils.i("DEV -> homeOpenDialog  4444 ->$order")
                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // isPhotoLaunched makes this order take effect only once. After the first launch
                // the flag stays true, and nothing in this class clears it, so later aa010b orders
                // open nothing until other code resets it. The camera opens with mode 0 and a last
                // argument of 1.
                if (GlobalState.isPhotoLaunched == false) {
                    VoiceUtils.openCamera(this, 0, 0, 1)
                    GlobalState.isPhotoLaunched = true
                    EventReporter.reportEvent("YKQ_PaiZhao")
                }
            }
            "aa030b" -> {
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // Opens the camera in mode 1 and sets no launch flag, so unlike aa010b, every
                // aa030b order that passes the guards opens it again. This order skips the
                // GlobalState.isCallActive test.
                VoiceUtils.openCamera(this, 1, 0, 1)
                EventReporter.reportEvent("YKQ_SheXiang")
            }

            //【AA010A】	闭窗
            "aa010a" -> {
                // Both music posts go out for every aa010a order, even when voiceState is already
                // WAKE_OFF. The rest runs only in other states. For example, with
                // VOICE_STATE_MAIN_SHARE the order hides all pages, clears the share picture and
                // video paths and the screenshot, returns to WAKE_OFF and asks for music to
                // resume.
                BusUtils.post("show_music_float_ble")
                BusUtils.post("show_music_finish")
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog()
                    EventReporter.reportEvent("YKQ_GuanBi")
                    GlobalState.sharePicPath = ""
                    GlobalState.shareVideoPath = ""
                    GlobalState.screenshotBitmap = null
                    // Set after closeAllDialog, which leaves voiceState unchanged. A repeat aa010a
                    // order then only sends the two music posts.
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                }
            }

            //【CC010A】	唤醒
            "cc010a", "aa010c" -> {
                // Without RECORD_AUDIO this order asks for the permission. With it, WAKE_OFF
                // starts the assistant through requestRecordPermission, and any other state closes
                // everything and returns to WAKE_OFF.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // -1 is PackageManager.PERMISSION_DENIED, so this branch runs when the microphone
                // permission has not been granted.
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    ) == -1
                ) {
                    getRecordAudioPermission()
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing")
                        requestRecordPermission()
                        return
                    }
                    // Both arms of this test run the same three steps, so every state other than
                    // WAKE_OFF ends in closeAllDialog, VOICE_STATE_WAKE_OFF and a
                    // try_to_play_music post. For example, VOICE_STATE_MAIN_HELP, which is not
                    // listed, is closed just like VOICE_STATE_POI_LIST.
                    if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                        || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                        || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                        || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                        || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                        || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                        || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                        || GlobalState.voiceState == VOICE_STATE_VMSG_LIST
                    ) {
                        closeAllDialog()
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                        BusUtils.post("try_to_play_music")
                    } else {
                        closeAllDialog()
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                        BusUtils.post("try_to_play_music")
                    }
                }
            }
        }
    }

    /**
     * Turns wake-up off only from the idle state: audio must be enabled, GlobalState.isFeatureDG
     * set, wake-up not already closed and voiceState WAKE_OFF. Setting isWakeUpClosed keeps
     * onResume and checkAudioPlayback from restarting listening. Afterwards all pages are hidden
     * and close_wakeup_img is posted.
     */
    fun closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this)) {
            if (GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF
            ) { //唤醒开启并且处于首页
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(34)
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
                GlobalState.isWakeUpClosed = true
                closeDialogs("")
                // Played after the stop() call above, so any earlier speech is cut off before this
                // notice starts.
                TtsManager.getInstance(TMapApplication.getAppContext())
                    .playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true)
                BusUtils.post("close_wakeup_img")
            }
        }
    }

    /**
     * The reverse of closeWakeUp, run only when audio is enabled, wake-up is closed and voiceState
     * is WAKE_OFF. isWakeUpClosed is cleared before WakeUpManager.start(), so later resumes
     * restart listening too, and open_wakeup_img is posted last.
     */
    fun openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this)) {
            if (GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF
            ) {
                closeDialogs("")
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(35)
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                GlobalState.isWakeUpClosed = false
                TtsManager.getInstance(TMapApplication.getAppContext())
                    .playWithId("已为您恢复语音唤醒", "", false)
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                BusUtils.post("open_wakeup_img")
            }
        }
    }

    /**
     * Bus handler for the CALL_STATE_IDLE tag; all of its logic is in checkAudioPlayback.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    fun callIdle() {
        checkAudioPlayback()
    }

    /**
     * voiceState is forced to WAKE_OFF first, so the inner voiceState test always passes once the
     * outer test does. Music resumes only when isPlayingToPause is set and both ttsSpeedStatus and
     * waitTtsSpeed are 0. For example, with isPlayingToPause true and waitTtsSpeed 1, music stays
     * paused but the rest of the close still runs.
     */
    fun weakUpCloseEnd() {
        LogManager.info(
            TAG,
            "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed
        )
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                LogManager.errorTagged(TAG, "播放音乐----")
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext())
                    .play(21)
                // Cleared after play, so a second call does not start playback again.
                GlobalState.isPlayingToPause = false
            }
        }
        // These steps always run. The final post uses the closeAllDialog tag, which the
        // closeAllDialog method in this class subscribes to while it is registered on the bus.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(36)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        VoiceUtils.resetVoice()
        BusUtils.post("closeAllDialog", "")
    }

    /**
     * Captures the screen into GlobalState.screenshotBitmap, saves it, asks the media scanner to
     * index it and records its path for sharing. It returns at once when the activity is not in
     * front.
     */
    fun screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI")
        if (!isForeground) {
            return
        }
        // The outer try covers capture failures. Any exception there leaves the method without
        // stopping TTS or posting enquire_tips.
        try {
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this)
            // A null capture also skips everything below, though screenshotBitmap has already been
            // overwritten with null.
            if (GlobalState.screenshotBitmap != null) {
                // The inner try covers only saving and the broadcast. If either throws,
                // sharePicPath keeps its previous value, but TTS is still stopped and enquire_tips
                // is still posted with 37.
                try {
                    // The path returned here is written to GlobalState.sharePicPath below. aa010a
                    // resets that field as well.
                    val fileStr: String = MediaUtils2.saveBitmap("acmemap", GlobalState.screenshotBitmap)
                    val file_loc = File(fileStr)
                    val uri_loc: Uri = Uri.fromFile(file_loc)
                    val i_loc = Intent()
                    // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the media scanner to
                    // index the new image, so media apps can list it.
                    i_loc.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                    i_loc.data = uri_loc
                    sendBroadcast(i_loc)
                    Log.e(BaseActivity.TAG, "截图保存地址 fileStr==$fileStr")
                    GlobalState.sharePicPath = "$fileStr"
                } catch (e: Exception) {
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                BusUtils.post("enquire_tips", 37)
            }
        } catch (e: Exception) {
        }
    }

}
