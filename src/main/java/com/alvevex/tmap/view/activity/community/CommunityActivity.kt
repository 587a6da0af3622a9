/*
 * Runs the community screen: a tabbed ViewPager of feed fragments with city selection, publish and
 * camera buttons, plus a set of voice-assistant overlay views driven by flags in GlobalState.
 * onCreate builds the views, creates the overlay views and registers them with
 * ViewLifecycleManager, and every lifecycle callback of this activity is then forwarded to that
 * manager. Bus events such as closeDialog, closeAllDialog, openCamera and CALL_STATE_IDLE reach
 * the annotated methods through BusUtils while the activity is registered. Registration happens in
 * initViews and again in onResume, and onStop undoes it. closeDialogEvent reads
 * GlobalState.voiceState and leaves at most one overlay showing, while homeOpenDialog turns
 * remote-key order strings into camera, wake-up and close actions. Screenshot paths, the
 * screenshot bitmap and wake-up flags live in GlobalState rather than in fields of this class.
 */
package com.alvevex.tmap.view.activity.community

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.cjt2325.cameralibrary.util.MediaUtils2
import com.google.android.material.tabs.TabLayout
import com.hyphenate.util.DensityUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.MyOnTouchListener
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.presenter.TeamPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NetworkUtils2
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity
import com.alvevex.tmap.view.activity.community.indicator.DrawableTabIndicator
import com.alvevex.tmap.view.activity.community.style.TabTextStyle
import com.alvevex.tmap.view.activity.community.extension.DimensUtil
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity
import com.alvevex.tmap.view.adapter.ImgTabFragmentPagerAdapter
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import com.alvevex.tmap.view.dialog.TipDialog2
import com.alvevex.tmap.view.fragment.community.ActivityFragment
import com.alvevex.tmap.view.fragment.community.CommondFragment
import com.alvevex.tmap.view.fragment.community.MessageFragment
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
 * Community screen. It hosts the tab pager and also owns the voice-assistant views. At most one of
 * those views is shown at a time, chosen by GlobalState.voiceState. Remote-key orders are
 * handled in homeOpenDialog.
 */
class CommunityActivity : BaseActivity(), PhotoSourceDialog.PhotoSourceListener {
    /**
     * Set true at the very end of onResume and false as the first step of onPause. homeOpenDialog
     * and screenshot both check it, so remote-key orders and screenshot requests that arrive while
     * the page is paused or stopped are dropped without any effect.
     */
    private var isResumed = false //页面是否处于Resume状态


    /**
     * Empty override: any recorded content handed to this screen is discarded.
     */
    override fun recordingContent(content: String) {
    }


    /**
     * Fully qualified class name, used as the log tag by most log calls here; a few calls pass
     * their own literal tag instead.
     */
    private val TAG = CommunityActivity::class.java.getName()
    /**
     * Created in onCreate before initViews runs. requestRecordAudio subscribes through it, so that
     * method must not run before onCreate has finished, or the lateinit access throws.
     */
    private lateinit var rxPermissions: RxPermissions
    /**
     * Built in initViews but left empty there; loadFragments fills it and binds it to the pager.
     * onResume calls loadFragments only while fragmentCount() is 0, so pages are added on the
     * first resume and later resumes find a count above zero and skip the reload.
     */
    private var pagerAdapter //3.定义ViewPager适配器
            : ImgTabFragmentPagerAdapter? =
        null
    /**
     * Gets its adapter only in loadFragments, so the pager shows no pages between onCreate and the
     * first onResume.
     */
    private var viewPager //2.定义ViewPager
            : ViewPager? = null
    /**
     * Its tab listener is attached in initViews, but the tabs themselves are created later, when
     * loadFragments calls setupWithViewPager.
     */
    private var tabLayout //1.定义TabLayout
            : TabLayout? = null
    private var tabTitles: List<CharSequence>? = null
    private var tabContainer: LinearLayout? = null
    private var profileHelper: TeamPresenter? =
        null
    private var permissionDialog: PhotoSourceDialog? = null
    private lateinit var teamGroup: TeamGroup
    /**
     * Shows the community city. onResume rewrites it from the selected city or the location city,
     * and tapping the city row passes its current text to SelectCityActivity as the "city" extra.
     */
    private var cityView: TextView? = null
    private var myTitleView: TextView? = null
    private var lastCity: String? = null
    /**
     * Assigned only in the onResume branch where GlobalState.selectedCityName is non-empty; as a
     * lateinit it throws if read before that branch has run once.
     */
    private lateinit var cityName: String
    /**
     * Looked up in initViews and made visible in onResume whenever GlobalState.isFloatViewVisible
     * is true; no code here sets it back to gone.
     */
    private var floatView: View? = null
    private var titleView: TextView? = null
    private var publishView: ImageView? = null
    private var cameraView: ImageView? = null
    /**
     * Position of the most recently selected tab, updated only by onTabSelected; reselecting the
     * current tab leaves it as it is.
     */
    private var selectedTab = 0
    /**
     * Titles by tab position. loadFragments adds the recommend fragment under TAB_TITLES[0].
     */
    private val TAB_TITLES = arrayOf("推荐", "活动", "话题", "消息")

    /**
     * Handles only message code 2; any other what value is ignored. onResume posts code 2 with a
     * 1000 ms delay, so a screenshot path already stored in GlobalState is announced about one
     * second after each resume. The no-argument Handler binds to the looper of the thread that
     * creates the activity, which is the main thread.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {
                    LogManager.info("sharePicPath====", "123 " + GlobalState.sharePicPath)
                    sendScreenshotTip()
                }
            }
        }
    }

    private fun initExtra() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id is handed to the base class before super.onCreate runs.
        setLayout(R.layout.activity_sq)
        super.onCreate(savedInstanceState)
        LogManager.errorTagged("玩乐社区", "onCreate")
        // Must be assigned before any remote-key wake-up can reach requestRecordAudio, which
        // subscribes through this field.
        rxPermissions = RxPermissions(this@CommunityActivity)
        initViews()
        initExtra()

        // Order matters: initVoiceViews fills the view fields that registerVoiceViews then passes
        // to ViewLifecycleManager; reversing the two calls would register nulls and leave the !!
        // accesses in closeDialogEvent to throw.
        initVoiceViews();
        registerVoiceViews();


        if (intent != null) {
            // openType 1 plays a spoken hint at most three times over all launches, counted in
            // PreferenceStore under BROADCAST_ZLS. Example: a stored count of 2 passes the check,
            // is saved as 3 and the hint plays; on the next launch 3 fails the check and nothing
            // is spoken. A missing extra defaults to 0, so no hint.
            val int = intent!!.getIntExtra("openType", 0)
            if (int == 1) {
                val broadcast1 = PreferenceStore.getInt("BROADCAST_ZLS", 0)
                if (broadcast1 < 3) {
                    PreferenceStore.putInt("BROADCAST_ZLS", broadcast1 + 1)
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：拍照或驾拍", "驾拍", true)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        LogManager.errorTagged("玩乐社区", "onResume")
        // A selected city name always wins, because the first branch requires selectedCityName to
        // be empty. locationCity is used only as a fallback, and its code comes from
        // locationCityCode. If both are empty, the city text keeps whatever it showed before.
        if (!TextUtils.isEmpty(TalkieLocationManager.locationCity) && TextUtils.isEmpty(GlobalState.selectedCityName)) {
            TalkieLocationManager.communityCityName = TalkieLocationManager.locationCity
            cityView!!.text = TalkieLocationManager.communityCityName
            GlobalState.selectedCityCode = TalkieLocationManager.locationCityCode
        } else if (!TextUtils.isEmpty(GlobalState.selectedCityName)) {
            cityView!!.text = GlobalState.selectedCityName
            cityName = GlobalState.selectedCityName!!
            TalkieLocationManager.communityCityName = cityName
        }


        // Lazy first load: the adapter is empty until this check sees a count of 0, and after
        // loadFragments adds its fragment the count stays above zero, so returning to the page
        // does not add the fragment again.
        if (pagerAdapter != null && pagerAdapter!!.fragmentCount() == 0) {
            loadFragments()
        }
        // Only shows the float view; nothing here hides it again when the flag later turns false.
        if (GlobalState.isFloatViewVisible) {
            floatView!!.setVisibility(View.VISIBLE)
        }
        // The flag is cleared before the settings check, so the prompt is considered at most once
        // per time the flag is set, whether or not notifications are enabled. Any exception thrown
        // while building or showing the dialog is swallowed and the resume continues.
        if (GlobalState.isNotificationPromptPending) {
            GlobalState.isNotificationPromptPending = false
            if (!NetworkUtils2.isNotificationEnabled(TMapApplication.getAppContext())) {
                try {
                    showDialogs(1)
                } catch (e: Exception) {
                }
            }
        }
        // Marked resumed after the city, fragments and prompt are handled; remote-key orders are
        // accepted from here on.
        isResumed = true

        // Restarts wake-up listening on every resume unless GlobalState.isWakeUpClosed is set,
        // which closeWakeUp does on overheating; onPause stops it through stopLogging.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(
                TMapApplication.getAppContext()
            ).start()
        }
        // Delayed screenshot announcement, handled by mHandler message code 2, which calls
        // sendScreenshotTip.
        mHandler.sendEmptyMessageDelayed(2, 1000)
        // Forwards the resume to the voice views registered in registerVoiceViews.
        ViewLifecycleManager.getInstance().dispatchResume(this)
        // Pairs with the unregister in onStop, so the bus handlers below receive events again
        // after the screen returns from the stopped state.
        BusUtils.register(this)
    }


    /**
     * Holds the most recent dialog built by showDialogs; each call replaces it with a new
     * instance.
     */
    private var tipDialog: TipDialog2? = null
    /**
     * Type 1 is the notification-permission prompt with its own confirm text, content and confirm
     * colour; any other type gets only the shared styling and empty title before it is shown.
     */
    fun showDialogs(type: Int) {
        tipDialog = createTipDialog(type)
        if (tipDialog != null) {
            tipDialog!!.setTitleText("")
            when (type) {
                1 -> {
                    tipDialog!!.setConfirmText("去设置")
                    tipDialog!!.setContent("通知权限未打开，是否前去设置？")
                    tipDialog!!.setConfirmColor(R.color.color_699FFE)
                }
                else -> {
                }
            }
            tipDialog!!.setContentTextSize(18)
            tipDialog!!.setTitleTextSize(R.color.black)
            tipDialog!!.setCancelColor(R.color.color_a9afb8)
            tipDialog!!.show()
        }
    }

    private fun createTipDialog(type: Int): TipDialog2 {
        // The type argument is not read here; every dialog built by this method opens the app's
        // notification settings on confirm, and cancel does nothing beyond closing.
        return TipDialog2(this@CommunityActivity,
            R.style.styleTipDialog,
            object : TipDialog2.DialogListener {
                override fun onConfirm() {
                    NetworkUtils2.openNotificationSetting(this@CommunityActivity)
                }

                override fun onCancel() {}
            })
    }

    override fun onPause() {
        super.onPause()
        // Cleared before anything else, so a remote-key order that arrives while the pause steps
        // run is already ignored.
        isResumed = false
        ViewLifecycleManager.getInstance().dispatchPause(this)
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======")
        // Speech is stopped and wake-up logging halted while the page is hidden; onResume restarts
        // wake-up.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        // Cancels the assistant session with code 23; the other cancel sites in this class each
        // pass their own code.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
            .cancel(23)
    }

    override fun onStart() {
        super.onStart()
        // Forwards the start callback to the registered voice views.
        ViewLifecycleManager.getInstance().dispatchStart(this)
    }


    override fun onStop() {
        super.onStop()
        // Forwards the stop callback to the registered voice views.
        ViewLifecycleManager.getInstance().dispatchStop(this)
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======")
        // From here until the next onResume, no bus-tagged method in this class receives events.
        BusUtils.unregister(this)
    }

    /**
     * dispatchDestroy runs before unregister so the registered voice views still receive the
     * destroy call. isNotificationPromptPending is cleared so a pending notification prompt does
     * not carry into the next screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        GlobalState.isNotificationPromptPending = false
        // Sets the no-more-data text of ClassicsFooter; it is a static field, so the value applies
        // to every footer of that class, not only to this screen.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了"
        ViewLifecycleManager.getInstance().dispatchDestroy(this)
        ViewLifecycleManager.getInstance().unregister(javaClass.simpleName)
    }


    /**
     * Looks up all views, creates the pager adapter without binding it, and wires click handlers.
     * The bus registration here lets events arrive already during onCreate, before the first
     * onResume.
     */
    private fun initViews() {
        BusUtils.register(this)

        // Records one buried-point entry for each time the page is created.
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_更多功能页面")
        tabLayout = findViewById(R.id.tabLayout_sq)
        cityView = findViewById(R.id.tv_city)
        viewPager = findViewById(R.id.vp_sq)
        myTitleView = findViewById(R.id.tv_my_sq)
        tabContainer = findViewById(R.id.ll_tab_container)
        floatView = findViewById(R.id.float_view_sq)
        pagerAdapter = ImgTabFragmentPagerAdapter(supportFragmentManager) //初始化适配器
        titleView = findViewById(R.id.iv_title)
        publishView = findViewById(R.id.iv_publish)
        cameraView = findViewById(R.id.iv_camera)
        // Both selecting and reselecting a tab post my_street_list_refresh, so tapping the tab
        // that is already shown still triggers a refresh; only a real selection updates
        // selectedTab.
        tabLayout!!.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.position
                BusUtils.post("my_street_list_refresh")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {
                BusUtils.post("my_street_list_refresh")
            }
        })
        findViewById<View>(R.id.rl_back).setOnClickListener { finish() }
        // The city picker receives whatever city text is currently shown, which is the value
        // written by the last onResume.
        findViewById<View>(R.id.ll_sq_city).setOnClickListener {
            val intent = Intent(this@CommunityActivity, SelectCityActivity::class.java)
            intent.putExtra("city", cityView!!.text.toString())
            startActivity(intent)
        }
        findViewById<View>(R.id.tv_my_sq).setOnClickListener {
            val intent = Intent(this@CommunityActivity, MyStreetActivity::class.java)
            startActivity(intent)
        }
        // Tapping the title image posts the same refresh event as selecting a tab.
        titleView!!.setOnClickListener {
            BusUtils.post("my_street_list_refresh")
        }
        publishView!!.setOnClickListener {
            // isFastClick drops rapid repeat taps before any navigation starts.
            if (VoiceUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Publishing is allowed when GlobalState.isDownloading1 is set or the user already has
            // a non-empty nickname; otherwise the user is sent to complete their profile first.
            // Example: empty nickname and isDownloading1 false leads to toCompleteUserInfo.
            if (GlobalState.isDownloading1 || !TextUtils.isEmpty(
                    VoiceUtils.getUserInfo().nickname
                )
            ) {
                VoiceUtils.toPublish(this)
            } else {
                VoiceUtils.toCompleteUserInfo(this)
            }
        }
        // The camera icon and the tv_pzfx text both open the camera with type "0".
        cameraView!!.setOnClickListener {
            openCameraByType("0")
        }
        findViewById<View>(R.id.tv_pzfx).setOnClickListener {
            openCameraByType("0")
        }

    }


    /**
     * 相机事件回调
     */
    override fun onClickState(code: Int) {
        // Code 0 starts the member-forwarding call screen in a new task and code 2 dials through
        // PhoneUtil, each after reporting its own event id. Any other code does nothing.
        if (code == 0) {
            EventReporter.reportEvent("AT_TH_Rt")
            val intent = Intent(this@CommunityActivity, ChoiceForwardMemberCallActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else if (code == 2) {

            // 埋点
            EventReporter.reportEvent("AT_TH_TP")
            PhoneUtil.dialNumberDirect(this@CommunityActivity, "")
        }
    }

    /**
     * Adds the recommend fragment under the first title, binds the adapter, links tabs to the
     * pager and then styles the tabs. The indicator and text style are bound after
     * setupWithViewPager has created the tabs from the adapter.
     */
    private fun loadFragments() {
        //创建Fragment对象，并存放到相应的数组中去
        val commondFragment = CommondFragment()
        pagerAdapter!!.addFragment(commondFragment, TAB_TITLES[0])
        val activityFragment = ActivityFragment()
        val messageFragment = MessageFragment()
        viewPager!!.adapter = pagerAdapter //绑定适配器
        // Keeps up to four pages on each side of the current one alive instead of destroying them
        // when off screen.
        viewPager!!.offscreenPageLimit = 4
        tabLayout!!.setupWithViewPager(viewPager) //桥梁式操作，将viewPager与tabLayout相关联
        // Class.newInstance needs an accessible no-argument constructor and throws otherwise. The
        // indicator uses the sq_title drawable at 58 dp by 16 dp with no margin, each size
        // converted to pixels by DimensUtil.dpToPx.
        val builder: DrawableTabIndicator = DrawableTabIndicator::class.java.newInstance()
        builder.bind(tabLayout!!)
        builder.setDrawable(ContextCompat.getDrawable(this, R.mipmap.sq_title)!!)
            .setWidth(DimensUtil.dpToPx(58))
            .setHeight(DimensUtil.dpToPx(16))
            .setMargin(0).build()
        // Selected tab text is bold at 22f, unselected text is regular at 16f; applyStyle makes
        // the settings take effect on the bound tab layout.
        val txtStyle = TabTextStyle::class.java.newInstance()
            .apply { bind(tabLayout!!) }
            .withUnselectedBold(false)
            .withSelectedBold(true)
            .withUnselectedTextSize(16f)
            .withSelectedTextSize(22f)
        txtStyle.applyStyle()
        // The attached listener's callbacks are all empty, so page changes trigger nothing beyond
        // the tab sync done by setupWithViewPager.
        viewPager!!.addOnPageChangeListener(PageChangeListener())
    }

    /**
     * Implements every ViewPager page-change callback with an empty body.
     */
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {}
    }

    /**
     * Builds a bottom dialog that asks for profile completion before publishing. Its window is
     * sized to 343 by 210 dp via DensityUtil.dip2px, placed at the bottom with y = 20, and cannot
     * be closed by touching outside. Cancel only dismisses; confirm opens UserInfoActivity and
     * then dismisses.
     */
    fun showModifyNicknameDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        @SuppressLint("InflateParams") val inflate =
            LayoutInflater.from(baseContext).inflate(R.layout.dialog_complete_perinfo, null, false)
        builder.setView(inflate)
        val dialogCancel = inflate.findViewById<TextView>(R.id.tv_dialog_cancel)
        val dialogConfirm = inflate.findViewById<TextView>(R.id.tv_dialog_confirm)
        val dialogTitle = inflate.findViewById<TextView>(R.id.tv_dialog_title)
        val contentText = inflate.findViewById<TextView>(R.id.et_modify_nickname)
        contentText.text = "您完善个人信息后才能发布"
        //get dialog window properties
        val mDialog = builder.show()
        mDialog.window!!.setLayout(
            DensityUtil.dip2px(this, 343f),
            DensityUtil.dip2px(this, 210f)
        )
        mDialog.window!!.setGravity(Gravity.BOTTOM)
        mDialog.setCanceledOnTouchOutside(false)
        val lp = mDialog.window!!.attributes
        val dm = windowManager.defaultDisplay
        // With Gravity.BOTTOM, the window's y value is an offset up from the bottom edge of the
        // screen, here 20 pixels.
        lp.y = 20
        mDialog.window!!.attributes = lp

        dialogCancel.setOnClickListener { mDialog.dismiss() }
        dialogConfirm.setOnClickListener {
            intent = Intent(this@CommunityActivity, UserInfoActivity::class.java)
            startActivity(intent)
            mDialog.dismiss()
        }
    }

    /**
     * Every registered listener sees each touch event before normal dispatch; their results are
     * ignored and the event always continues to super.dispatchTouchEvent, so no listener can
     * consume it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        for (onTouchListener in touchListeners) {
            if (onTouchListener == null) {
                continue
            }
            onTouchListener.onTouch(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The capacity of 10 is only the initial size, not a limit. Adding the same listener twice
     * keeps two entries and it is called twice per event, while one remove call takes out a single
     * entry.
     */
    private val touchListeners = ArrayList<MyOnTouchListener>(10)

    /**
     * A null listener is ignored rather than stored.
     */
    fun registerMyOnTouchListener(myOnTouchListener: MyOnTouchListener?) {
        if (myOnTouchListener != null) {
            this.touchListeners.add(myOnTouchListener)
        }
    }

    /**
     * Removes one matching entry; a null argument or a listener that is not in the list changes
     * nothing.
     */
    fun unregisterMyOnTouchListener(myOnTouchListener: MyOnTouchListener?) {
        if (myOnTouchListener != null) {
            this.touchListeners.remove(myOnTouchListener)
        }
    }

    private var searchAddNew: ISearchAddNew? = null

    ////////语音实现
    private var inputView: VoiceAssistantInputView? = null
    /**
     * Each overlay field is assigned only in initVoiceViews and never set back to null in this
     * class; the !! accesses in closeDialogEvent, closeDialogs and the other methods rely on that.
     */
    private var homeView: VoiceAssistantHomeView? = null
    private var inputDestinationView: VoiceAssistantInputDestinationView? = null
    private var destinationSelectView: VoiceAssistantDestinationSelectView? = null
    private var contactsListView: VoiceAssistantContactsListView? = null
    private var contactsView: VoiceAssistantContactsView? = null
    private var ptpListView: VoiceAssistantPTPListView? = null
    private var ptpView: VoiceAssistantPtpView? = null
    private var msgView: VoiceAssistantMsgView? = null
    private var msgListView: VoiceAssistantMsgListView? = null
    private var musicListView: VoiceAssistantMusicListView? = null
    private var helpView: VoiceAssistantHelpView? = null
    private var shareView: VoiceAssistantShareView? = null
    private var shareListView: VoiceAssistantShareListView? = null
    private var groupView: VoiceAssistantGroupView? = null
    private var groupListView: VoiceAssistantGroupListView? = null
    private var changeView: VoiceAssistantChangeView? = null
    private var weChatView: VoiceAssistantWeChatView? = null
    private var callView: VoiceAssistantCallView? = null
    private var naviSetAddressView: VoiceAssistantNaviSetAddressView? = null
    private var recommendAddressView: VoiceAssistantRecommendAddressView? = null
    private var sendMessageView: VoiceAssistantSendMessageView? = null

    /**
     * Creates one overlay view per assistant screen, each given this activity as its context. Must
     * run before registerVoiceViews and before any bus event that touches these fields.
     */
    private fun initVoiceViews() {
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
        naviSetAddressView = VoiceAssistantNaviSetAddressView(this);
        recommendAddressView = VoiceAssistantRecommendAddressView(this);
        sendMessageView = VoiceAssistantSendMessageView(this);
    }

    private fun registerVoiceViews() {
        // Registers the activity as owner together with its overlay views, then dispatchCreate
        // delivers the create callback at once, since the activity is already inside onCreate.
        // Later callbacks come from onStart, onResume, onPause, onStop and onDestroy, and
        // onDestroy removes the entry by the class's simple name.
        ViewLifecycleManager.getInstance().register(
            this, homeView,
            inputView,
            inputDestinationView,
            destinationSelectView,
            contactsListView,
            contactsView,
            ptpListView,
            ptpView,
            msgView,
            msgListView,
            musicListView,
            helpView,
            shareView,
            shareListView,
            groupView,
            groupListView,
            changeView,
            weChatView,
            callView,
            recommendAddressView,
            sendMessageView
        )
        ViewLifecycleManager.getInstance().dispatchCreate(this)
    }

    /**
     * Bus entry point; the payload string is passed straight to openCameraByType.
     */
    @BusUtils.Bus(tag = "openCamera")
    fun openCamera(result: String) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>$result")
        openCameraByType(result)
    }

    /**
     * Only the exact string "0" takes the first path; every other value, including an empty
     * string, opens the camera with the first argument 1.
     */
    private fun openCameraByType(type: String) {
        if (type == "0") {
            VoiceUtils.openCamera(this, 0, 0, 0)
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0)
        }
    }

    /**
     * 按当前语音状态显示对应的语音弹窗，隐藏其余弹窗
     */
    @BusUtils.Bus(tag = "closeDialog")
    fun closeDialogEvent(controllerType: Boolean) {
        // controllerType is not read. Each branch hides the other overlays first and shows its
        // target last, so the target ends up visible. Example: voiceState
        // VOICE_STATE_TEL_LIST_ZERO falls into the same branch as VOICE_STATE_TEL_LIST, and
        // contactsListView is the one view shown.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState)
        when (GlobalState.voiceState) {
            // Home-address setting shows naviSetAddressView; sendMessageView and contactsView are
            // hidden through refreshPageWitTTS with both flags false.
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
            // Wake-on state shows the assistant home view after hiding every other overlay.
            VOICE_STATE_WAKE_ON -> { //语音主页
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
            // Main navigation state shows the destination input view.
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
            // Both POI list states share one branch and show destinationSelectView.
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
            // Recommended-address state shows recommendAddressView.
            VOICE_STATE_RECOMMEND_ADDRESS -> {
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
                sendMessageView!!.refreshPage(false)
                recommendAddressView!!.refreshPage(true)
            }
            // Phone state shows contactsView, using refreshPageWitTTS with true as its first
            // argument and false as its second.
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
            // Both phone-list states show contactsListView, so an empty list is handled by the
            // same view.
            VOICE_STATE_TEL_LIST, VOICE_STATE_TEL_LIST_ZERO -> {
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
            // Point-to-point state shows ptpView.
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
            // Both point-to-point list states show ptpListView.
            VOICE_STATE_PTP_LIST, VOICE_STATE_PTP_LIST_ZERO -> {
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
            // This state changes no view, so whatever was on screen stays as it is.
            VOICE_STATE_MAIN_TALK -> {
            }
            // Both talk-list states hide every overlay touched here, changeView included, and none
            // is set visible.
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
            // Both voice-message list states show msgListView.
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
            // Main share state shows shareView.
            VOICE_STATE_MAIN_SHARE -> {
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
                helpView!!.refreshPage(false)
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
            // Both share-list states show shareListView.
            VOICE_STATE_SHARE_LIST, VOICE_STATE_SHARE_LIST_ZERO -> {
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
                helpView!!.refreshPage(false)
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
            // Both music-list states show musicListView.
            VOICE_STATE_MUSIC_LIST, VOICE_STATE_MUSIC_LIST_ZERO -> {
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
            // Main help state shows helpView.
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
            // Main group state shows groupView; naviSetAddressView is not among the calls in this
            // branch, so its state is left as it was.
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
            // Group-list state shows groupListView.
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
            // Main change and change-list states share a branch and show changeView.
            VOICE_STATE_MAIN_CHANGE, VOICE_STATE_CHANGE_LIST -> {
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
            // Call-help state shows callView.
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
            // WeChat state shows weChatView.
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
            // This literal state is the only branch that calls sendMessageView.refreshPageWitTTS
            // with both arguments true.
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
            else -> { //默认关闭所有
                // Any state not matched above hides every overlay through closeDialogs.
                closeDialogs("")
            }
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    fun closeHomeVoiceDialog() {
        // Hides only the home overlay and leaves GlobalState.voiceState unchanged.
        homeView!!.refreshHomePage(false)
    }


    //关闭所有的弹框
    @BusUtils.Bus(tag = "closeAllDialog")
    fun closeAllDialog() {
        // Resets voice state, cancels the assistant with code 24, stops speech, restarts wake-up
        // and hides every overlay. voiceState itself is not changed here, which is why
        // homeOpenDialog sets it to VOICE_STATE_WAKE_OFF after calling this. WakeUpManager.start
        // runs with no isWakeUpClosed check.
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
            .cancel(24)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    //关闭所有的弹窗
    fun closeDialogs(result: String) {
        // The result argument is not read. Hides every overlay view created in initVoiceViews,
        // contactsView through plain refreshPage(false) rather than the TTS variant used in
        // closeDialogEvent.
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

    @BusUtils.Bus(tag = "closeAllDialogBle")
    fun closeAllDialogBle(){
        // Same sequence as closeAllDialog except that resetVoiceBle replaces resetVoice, the
        // cancel code is 25 and the hiding runs through closeDialogsBle.
        VoiceUtils.resetVoiceBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
                .cancel(25)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogsBle("")
    }
    //关闭所有的弹窗
    fun closeDialogsBle(result: String) {
        // The result argument is not read; hides the same overlays in the same order as
        // closeDialogs.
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

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    fun closeDialogsNoWeak(result: String) {
        // Apart from this log line and cancel code 26, the steps match closeAllDialog: reset
        // voice, stop speech, restart wake-up and hide all overlays. The result payload is
        // ignored.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================")
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
            .cancel(26)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    private fun checkAudioState() {
        // The first result is only logged together with the two call flags; the restart decision
        // calls isAudioEnabled again.
        val isaudio = VoiceUtils.isAudioEnabled(this)
        LogManager.errorTagged(
            TAG,
            "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive
        )
        // Wake-up is restarted only if audio is enabled and the user or the heat check has not
        // closed it; in every other case nothing happens.
        if (VoiceUtils.isAudioEnabled(this)) {
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(
                    TMapApplication.getAppContext()
                ).start()
            }
        }
    }

    private fun requestRecordAudio() {
        // Three guards must all pass: the app is in the foreground, the voice float view is not
        // recording, and voiceState is VOICE_STATE_WAKE_OFF. In any other state the call does
        // nothing.
        if (!TMapApplication.isFrount) {
            return
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return
        }
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) { //语音主页
            // requestEach emits one result for the single permission. Granted records a buried
            // point and posts weakUp with the wake phrase; denied with a rationale only logs;
            // denied permanently shows a toast and speaks a spoken reminder.
            rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe { permission -> // will emit 1 Permission object
                    if (permission.granted) { // Always true pre-M
                        LogUtils.i(permission.name + " is granted.")
                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                        BusUtils.post("weakUp", "小言你好")
                    } else if (permission.shouldShowRequestPermissionRationale) { // Denied permission without ask never again
                        LogUtils.i(permission.name + " is denied. More info should be provided.")
                    } else { // Denied permission with ask never again
                        LogUtils.i(permission.name + " is denied.")
                        ToastUtils.showShort(
                            resources.getString(R.string.home_permission_refuse),
                            *arrayOfNulls<Any>(0)
                        )
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风/蓝牙/位置权限！", "audio_permission", false)
                    }
                }
        }
    }


    /**
     * Forwards the up-or-down flag to the list view of the current voice state.
     * VOICE_STATE_TALK_LIST and any state not listed do nothing, and the _ZERO list states are not
     * listed either. Both change states go to changeView.
     */
    private fun setUpAndDownAll(state: Boolean) {
        when (GlobalState.voiceState) {
            VOICE_STATE_TEL_LIST -> contactsListView!!.setUpAndDown(state)
            VOICE_STATE_PTP_LIST -> ptpListView!!.setUpAndDown(state)
            VOICE_STATE_TALK_LIST -> {
            }
            VOICE_STATE_POI_LIST, VOICE_STATE_POI_LIST_EXPEND -> destinationSelectView!!.setUpAndDown(state)
            VOICE_STATE_VMSG_LIST -> msgListView!!.setUpAndDown(state)
            VOICE_STATE_MUSIC_LIST -> musicListView!!.setUpAndDown(state)
            VOICE_STATE_SHARE_LIST -> shareListView!!.setUpAndDown(state)
            VOICE_STATE_MAIN_SHARE -> shareView!!.setUpAndDown(state)
            VOICE_STATE_MAIN_CHANGE -> changeView!!.setUpAndDown(state)
            VOICE_STATE_CHANGE_LIST -> changeView!!.setUpAndDown(state)
        }
    }

    //处理方控按键指令
    override fun homeOpenDialog(order: String) {
        // Handles remote-key orders only while the page is resumed. Most orders are also dropped
        // during a call state (menuPage != -1) or while the voice float view is recording.
        LogUtils.i(
            "JDX -> homeOpenDialog"
                    + " -----order->" + order
                    + "   Constants.index->" + GlobalState.mainPageIndex
                    + "   Constants.fellowPage->" + GlobalState.fellowPage
                    + "   Constants.menuPage " + GlobalState.menuPage
                    + ",Constants.VOICE_STATE=" + GlobalState.voiceState
        )
        // Every order below is handled only while the page is resumed; when paused, all orders are
        // dropped.
        if (isResumed) {
            // Camera order: blocked while a menu page is open or the float view is recording;
            // otherwise opens the camera with arguments 1, 0, 1 and reports an event.
            if ("aa030b" == order) { //打开摄像
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                VoiceUtils.openCamera(this, 1, 0, 1)
                EventReporter.reportEvent("YKQ_SheXiang");
            } else if ("aa010c" == order) { //点击唤醒按钮
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // If RECORD_AUDIO is denied, the permission is requested and the order ends there;
                // the user has to press the key again once it is granted.
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    getRecordAudioPermission()
                    return
                }
                // Only the wake-off state starts wake-up through requestRecordAudio. Every other
                // state, whether in the listed group or in the else branch, closes all overlays,
                // sets voiceState to VOICE_STATE_WAKE_OFF and posts try_to_play_music, so the key
                // toggles between waking and closing.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) { //语音主页
                    EventReporter.reportEvent("YKQ_HuanXing");
                    requestRecordAudio()
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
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
                    //关闭
                    closeAllDialog()
                    //回到首页
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    // Posted after voiceState is reset, so the music handler sees the assistant as
                    // closed.
                    BusUtils.post("try_to_play_music")
                } else {
                    closeAllDialog()
                    //回到首页
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                }
            } else if ("aa010b" == order) { //打开拍照
                // Photo order adds an in-call check to the menu and recording guards.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isInCall) { //电话中
                    return
                }
                LogUtils.i("JDX -> homeOpenDialog  4444 ->" + order)
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                // isTakingPhoto is set after the camera opens, so repeated presses do not open it
                // again; this method never clears the flag, so another photo needs it to be reset
                // elsewhere.
                if (!GlobalState.isTakingPhoto) { //没有在拍照中
                    VoiceUtils.openCamera(this, 0, 0, 1)
                    GlobalState.isTakingPhoto = true
                    EventReporter.reportEvent("YKQ_PaiZhao");
                }
            } else if ("cc010a" == order) { //长按方控
                // Long press follows the same path as the wake button: permission check, wake-up
                // in the wake-off state, and close-and-reset in every other state.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    getRecordAudioPermission()
                    return
                }
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) { //语音主页
                    EventReporter.reportEvent("YKQ_HuanXing");
                    requestRecordAudio()
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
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
                    //关闭
                    closeAllDialog()
                    //回到首页
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                } else {
                    closeAllDialog()
                    //回到首页
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                }
            } else if ("aa010a" == order) { //关闭整个体验
                // The two music events are posted on every close order, even when the assistant is
                // already in the wake-off state.
                BusUtils.post("show_music_float_ble")
                BusUtils.post("show_music_finish")
                // 停止识别和播报
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    //关闭
                    closeAllDialog()
                    EventReporter.reportEvent("YKQ_GuanBi")

                    //清空所有数据
                    GlobalState.sharePicPath = ""
                    // Clearing both share paths means the next sendScreenshotTip, run after the
                    // next resume, stays silent.
                    GlobalState.shareVideoPath = ""
                    GlobalState.screenshotBitmap = null
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    //回到首页
                    BusUtils.post("try_to_play_music")
                }
            } else if ("aa010e" == order) {
                // Passes the same menu, in-call and recording guards as the photo order, then logs
                // the order.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isInCall) { //电话中
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.i("JDX -> homeOpenDialog  6666 ->" + order)
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) { //语音主页

                } else if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) { //语音主页
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return
                    }
                }
            } else if ("aa030e" == order) {
                // Uses the same guards and state checks as the aa010e order above.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isInCall) { //电话中
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                LogUtils.i("JDX -> homeOpenDialog  5555 ->" + order)
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) { //语音主页

                } else if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) { //语音主页
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return
                    }
                }
            }
        }
    }

    override fun call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------")
        // The package: URI limits the overlay-permission settings screen to this app.
        startActivity(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + packageName)
            )
        )
    }


    /**
     * 检测到发热，关闭唤醒
     */
    fun closeWakeUp() {
        // Acts only when audio is enabled, GlobalState.isFeatureDG is set, wake-up is not already
        // closed, and the assistant is in the wake-off state. It cancels with code 27, stops
        // speech and wake-up logging, sets isWakeUpClosed so onResume and checkAudioState no
        // longer restart wake-up, hides the overlays, speaks the overheating notice and posts
        // close_wakeup_img.
        if (VoiceUtils.isAudioEnabled(this)) {
            if (GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed) { // 开着唤醒且没有被关闭
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) { // 语音首页
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
                        .cancel(27)
                    TtsManager.getInstance(TMapApplication.getAppContext())
                        .stop()
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
                    GlobalState.isWakeUpClosed = true
                    closeDialogs("")
                    val result = "检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音"
                    TtsManager.getInstance(TMapApplication.getAppContext())
                        .playWithId(result, "", true)
                    BusUtils.post("close_wakeup_img")
                }
            }
        }
    }

    /**
     * 开启唤醒
     */
    fun openWakeUp() {
        // Reverses closeWakeUp under the same audio and wake-off conditions, but only when wake-up
        // was closed. It hides the overlays, cancels with code 28, stops speech, clears the flag,
        // speaks the restore notice, restarts wake-up and posts open_wakeup_img.
        if (VoiceUtils.isAudioEnabled(this)) {
            if (GlobalState.isWakeUpClosed) { // 开启唤醒
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) { // 语音首页
                    closeDialogs("")
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
                        .cancel(28)
                    TtsManager.getInstance(TMapApplication.getAppContext())
                        .stop()
                    GlobalState.isWakeUpClosed = false
                    val result = "已为您恢复语音唤醒"
                    TtsManager.getInstance(TMapApplication.getAppContext())
                        .playWithId(result, "", false)
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                    BusUtils.post("open_wakeup_img")
                }
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    fun callIdle() {
        // When the phone call ends, wake-up is restarted if audio is enabled and wake-up is not
        // closed.
        checkAudioState()
    }

    /**
     * 点击关闭，恢复到初始状态
     */
    fun weakUpCloseEnd() {
        LogManager.info(
            TAG,
            "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=${GlobalState.isPlayingToPause},Constants.TTS_SPEED_STATUS=${GlobalState.ttsSpeedStatus},Constants.WAIT_TTS_SPEED=${GlobalState.waitTtsSpeed}"
        )
        // voiceState is set to VOICE_STATE_WAKE_OFF first, so the check a few lines below always
        // passes. Music resumes only when isPlayingToPause is set and both ttsSpeedStatus and
        // waitTtsSpeed are 0. Example: waitTtsSpeed 1 leaves the music paused and isPlayingToPause
        // still true.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
        if (GlobalState.isPlayingToPause) { // 播放等待中
            if (GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0) { // 播放状态及语音识别等待或合成等待状态终止
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    LogManager.errorTagged(TAG, "播放音乐----")
                    val appContext = TMapApplication.getAppContext()
                    MusicManager.MusicPlayerManager.getInstance(appContext).play(21)
                    GlobalState.isPlayingToPause = false
                }
            }
        }

        // Cancel code 29 is specific to this close path.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext())
            .cancel(29)


        //语音相关资源处理
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        VoiceUtils.resetVoice()

        // Posts the closeAllDialog tag, which closeAllDialog in this class subscribes to, so the
        // overlays are hidden through the bus and not by a direct call.
        BusUtils.post("closeAllDialog", "")
    }

    fun screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI")
        // Ignored unless the page is resumed. The capture result is stored in
        // GlobalState.screenshotBitmap even when it is null; the save and tip run only for a
        // non-null bitmap.
        if (isResumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this@CommunityActivity)
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // The returned string is used as a file path for the media scan and is
                        // kept in GlobalState.sharePicPath. sendScreenshotTip and the aa010a order
                        // read or clear that field.
                        val fileStr: String = MediaUtils2.saveBitmap("acme", GlobalState.screenshotBitmap)
                        // The media-scanner broadcast adds the saved file to the device's media
                        // index so gallery apps can see it.
                        val uri = Uri.fromFile(File(fileStr))
                        val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        scannerIntent.data = uri
                        sendBroadcast(scannerIntent)
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr)
                        // sharePicPath is written only after the save and broadcast succeed; if
                        // saveBitmap throws, the field keeps its previous value.
                        GlobalState.sharePicPath = "$fileStr"
                    } catch (ee: Exception) {
                    }
                    // Runs outside the inner try, so speech is stopped and tip 37 is posted even
                    // when saving failed; any failure in the capture itself is swallowed by the
                    // outer catch and posts nothing.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                    BusUtils.post("enquire_tips", 37)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 发送截图成功语音
     */
    private fun sendScreenshotTip() {
        // Tip 27 plays if either sharePicPath or shareVideoPath is non-empty. If both are
        // empty, nothing is spoken.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 27)
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 27)
        }
    }

    /**
     * Both plus and plus_show are received by this screen with empty handlers, so the events have
     * no effect here.
     */
    @BusUtils.Bus(tag = "plus")
    fun setToHide() {}

    @BusUtils.Bus(tag = "plus_show")
    fun setToShow() {}
}
