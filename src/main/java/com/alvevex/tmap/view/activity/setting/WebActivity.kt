/*
 * Shows a web page chosen by the integer from extra, either a built-in help, store or info page or
 * an arbitrary linkUrl, and also hosts the voice-assistant overlay views that bus events and
 * hardware-key orders drive. onCreate reads the extras, sets the title bar for the code, builds
 * and registers the voice views, wires the top-bar buttons, and then calls loadWeb. loadWeb sets
 * up the WebView clients, the script bridges and an optional Bearer token header before loading.
 * Page script reaches the app through getClient and JsBridge, which lead to navigation, share
 * dialogs, dialing and friend screens. The overlay views share state through
 * GlobalState.voiceState, and lifecycle callbacks start and stop wake-up and speech and forward
 * each step to ViewLifecycleManager, so the voice views must exist before any bus event arrives.
 */
package com.alvevex.tmap.view.activity.setting

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PhoneUtils
import com.cjt2325.cameralibrary.util.MediaUtils2
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.LuckDrawApi
import com.alvevex.tmap.api2.RecordRequests
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.WebInviteInfo
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.MainActivity
import com.alvevex.tmap.view.activity.IM.FriendActivity
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity
import com.alvevex.tmap.view.activity.rally.RallyActivity
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.ShareDialog
import com.alvevex.tmap.view.dialog.ShareDialog3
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

@Suppress("DEPRECATION", "DEPRECATION", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING")
class WebActivity : BaseActivity() {

    /**
     * Read by homeOpenDialog and screenshot so that an instance covered by another screen ignores
     * key orders and capture requests; onResume sets it and onPause clears it.
     */
    private var isResumed = false //当前activity是否处于页面顶层
    /**
     * Created in initView, so initView must run before requestRecordAudio uses it; the same
     * instance serves every microphone request made from the voice keys.
     */
    private lateinit var rxPermissions: RxPermissions
    /**
     * True whenever the intent carries a linkUrl extra, even an empty one; loadWeb uses it to
     * decide whether the page counts as an own page and whether the script bridges are attached.
     */
    var hasLinkUrl = false
    /**
     * Holds at most one invite dialog: each builder dismisses the previous dialog before replacing
     * it, so repeated taps or script calls do not stack dialogs.
     */
    private var shareDialog: ShareDialog3? = null
    private var searchAddNew: ISearchAddNew? = null

    /**
     * All voice-assistant views below are lateinit and are filled by initVoiceViews during
     * onCreate; touching any of them earlier, for instance from a bus handler, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeView: VoiceAssistantHomeView //主页面
    private lateinit var inputView: VoiceAssistantInputView //语音输入框
    private lateinit var inputDestinationView: VoiceAssistantInputDestinationView //输入目的地界面
    private lateinit var destinationSelectView: VoiceAssistantDestinationSelectView //目的地选择界面
    private lateinit var contactsListView: VoiceAssistantContactsListView  //联系人列表
    private lateinit var contactsView: VoiceAssistantContactsView  //联系人选择
    private lateinit var musicListView: VoiceAssistantMusicListView  //音乐列表
    private lateinit var ptpListView: VoiceAssistantPTPListView
    private lateinit var ptpView: VoiceAssistantPtpView
    private lateinit var msgView: VoiceAssistantMsgView  //消息详情
    private lateinit var msgListView: VoiceAssistantMsgListView  //消息列表
    private lateinit var helpView: VoiceAssistantHelpView  //帮助页
    private lateinit var shareView: VoiceAssistantShareView  //分享页
    private lateinit var shareListView: VoiceAssistantShareListView  //分享列表
    private lateinit var groupView: VoiceAssistantGroupView
    private lateinit var groupListView: VoiceAssistantGroupListView
    private lateinit var changeView: VoiceAssistantChangeView //转换页
    private lateinit var weChatView: VoiceAssistantWeChatView
    /**
     * Selects both the page that onCreate loads and the title bar that initView sets; it stays 1
     * when the intent has no from extra.
     */
    var from = 1
    /**
     * Replaced only when the linkUrl extra is present and non-empty; every code in onCreate that
     * has no fixed address loads whatever this holds.
     */
    var linkUrl = "com.jingdong.app.mall"
    /**
     * Copied from the title extra; initView reads it for codes 29, 48, 62 and 68.
     */
    var title: String = ""

    private lateinit var callView: VoiceAssistantCallView
    private lateinit var naviSetAddressView: VoiceAssistantNaviSetAddressView  //常用地址设置
    private lateinit var recommendAddressView: VoiceAssistantRecommendAddressView //地址备选项
    private lateinit var sendMessageView: VoiceAssistantSendMessageView //发送消息界面
    /**
     * Last URL produced by placeholder substitution in shouldOverrideUrlLoading; it stays empty
     * until such a link is followed, and the JsBridge methods only log it.
     */
    var finalUrl: String = ""


    /**
     * Reads the extras, builds the views, loads the page for the from code, and may then speak a
     * one-off hint chosen by openType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id is handed over before super.onCreate, and every findViewById in this class
        // runs after that call.
        setLayout(R.layout.activity_web)
        super.onCreate(savedInstanceState)
        from = intent.getIntExtra("from", 1)
        hasLinkUrl = intent.hasExtra("linkUrl")
        LogManager.errorToFileTagged(TAG, "hasLinkUrl=$hasLinkUrl")
        // Example: a linkUrl extra of "" makes hasLinkUrl true but keeps the default linkUrl; the
        // appended empty string only turns the nullable extra into a String.
        if (hasLinkUrl && !TextUtils.isEmpty(intent.getStringExtra("linkUrl"))) {
            linkUrl = intent.getStringExtra("linkUrl") + ""
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") + ""
        }
        // Order matters here: initView creates rxPermissions and sets the title, initVoiceViews
        // must fill the lateinit views before bindViewLifecycle registers them, and initListener
        // needs the layout views.
        initView()
        initVoiceViews()
        bindViewLifecycle()
        initListener()

        // Each code maps to one page. A code with no branch here, such as 5, loads nothing even
        // though initView may still give it a title. The codes that pass linkUrl all load the
        // intent's link.
        when (from) {
            1 -> loadWeb("http://staticpage.qihang.example/supports/questions.html")
            2 -> loadWeb("http://staticpage.qihang.example/supports/voice.html")
            3 -> loadWeb("http://staticpage.qihang.example/supports/talkie.html")
            4 -> loadWeb("http://staticpage.qihang.example/supports/friend.html")
            6 -> {
                findViewById<WebView>(R.id.webview_web).settings.cacheMode = WebSettings.LOAD_NO_CACHE
                loadWeb("https://mall.jd.com/index-10134419.html")
            }
            7 -> loadWeb("https://mall.jd.com/index-10134419.html")
            8 -> loadWeb("http://staticpage.qihang.example/supports/telphone.html")
            9 -> loadWeb("http://staticpage.qihang.example/supports/photo.html")
            10 -> loadWeb("https://staticpage.qihang.example/aboutus/privacyinfo.html")
            11 -> loadWeb("http://staticpage.qihang.example/supports/navi.html")
            12 -> loadWeb("http://staticpage.qihang.example/supports/chat.html")
            13 -> loadWeb("http://staticpage.qihang.example/supports/picspeak.html")
            14 -> loadWeb("http://staticpage.qihang.example/supports/listen.html")
            15 -> loadWeb("https://mp.weixin.qq.com/s?__biz=Mzg5ODAyMjQ1NQ==&mid=2247483685&idx=1&sn=70b07aaecc7a699ff00e5abd1cba7972&chksm=c069ac7df71e256b483feef69a284426950e74505fc26f9d7ddd3dad98575e9c0c7ef4149738&token=1689125717&lang=zh_CN#rd")
            20 -> loadWeb("http://staticpage.qihang.example/supports/newfeatures.html")
            21 -> {
                LogManager.errorTagged("DEV", "===http://mycar.qihang.example/")
                loadWeb("http://mycar.qihang.example/")
            }
            26 -> loadWeb(linkUrl)
            27 -> loadWeb(linkUrl)
            28 -> {
                // Code 28 also reveals the v_head view before loading the link.
                findViewById<View>(R.id.v_head).visibility = View.VISIBLE
                loadWeb(linkUrl)
            }
            16 -> loadWeb(linkUrl)
            17 -> loadWeb(linkUrl)
            18 -> loadWeb(linkUrl)
            19 -> loadWeb(linkUrl)
            29 -> loadWeb(linkUrl)
            34 -> loadWeb(linkUrl)
            35 -> loadWeb(linkUrl)
            36 -> loadWeb(linkUrl)
            37 -> loadWeb(linkUrl)
            38 -> loadWeb(linkUrl)
            39 -> loadWeb(linkUrl)
            44 -> loadWeb(linkUrl)
            41 -> loadWeb(linkUrl)
            42 -> loadWeb(linkUrl)
            43 -> loadWeb(linkUrl)
            45 -> loadWeb(linkUrl)
            53 -> loadWeb(linkUrl)
            54 -> loadWeb(linkUrl)
            33 -> loadWeb(linkUrl)
            48 -> loadWeb(linkUrl)
            49 -> loadWeb(linkUrl)
            62 -> loadWeb(linkUrl)
            68 -> loadWeb(linkUrl)
        }

        // openType picks a spoken hint about a wake phrase; each type keeps its own launch counter
        // in PreferenceStore, so the hints are counted independently.
        if (intent != null) {
            when (intent.getIntExtra("openType", 0)) {
                1 -> {
                    val BROADCAST_COUNT = PreferenceStore.getInt("BROADCAST_MS", 0)
                    // Counter example: a stored 0 speaks the hint and writes 1, and after the
                    // third launch the stored 3 fails this test, so each hint plays at most three
                    // times for as long as the preference is kept.
                    if (BROADCAST_COUNT < 3) {
                        PreferenceStore.putInt("BROADCAST_MS", BROADCAST_COUNT + 1)
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：打开美食", "打开美食", false)
                    }
                }
                2 -> {
                    val BROADCAST_COUNT = PreferenceStore.getInt("BROADCAST_JD", 0)
                    if (BROADCAST_COUNT < 3) {
                        PreferenceStore.putInt("BROADCAST_JD", BROADCAST_COUNT + 1)
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：打开酒店", "打开酒店", false)
                    }
                }
                3 -> {
                    val BROADCAST_COUNT = PreferenceStore.getInt("BROADCAST_MP", 0)
                    if (BROADCAST_COUNT < 3) {
                        PreferenceStore.putInt("BROADCAST_MP", BROADCAST_COUNT + 1)
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：查看门票", "查看门票", false)
                    }
                }
                4 -> {
                    val BROADCAST_COUNT = PreferenceStore.getInt("BROADCAST_HCP", 0)
                    if (BROADCAST_COUNT < 3) {
                        PreferenceStore.putInt("BROADCAST_HCP", BROADCAST_COUNT + 1)
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：查看火车票", "查看火车票", false)
                    }
                }
                5 -> {
                    val BROADCAST_COUNT = PreferenceStore.getInt("BROADCAST_FJP", 0)
                    if (BROADCAST_COUNT < 3) {
                        PreferenceStore.putInt("BROADCAST_FJP", BROADCAST_COUNT + 1)
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：查看飞机票", "查看飞机票", false)
                    }
                }
                6 -> {
                    val BROADCAST_COUNT = PreferenceStore.getInt("BROADCAST_QCP", 0)
                    if (BROADCAST_COUNT < 3) {
                        PreferenceStore.putInt("BROADCAST_QCP", BROADCAST_COUNT + 1)
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：查看汽车票", "查看汽车票", false)
                    }
                }
            }
        }

    }

    /**
     * Sets the title bar text and any extra buttons for the current from code; a code with no
     * branch keeps the layout's default title.
     */
    fun initView() {
        rxPermissions = RxPermissions(this)
        when (from) {
            1 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_question)
            2 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_voice)
            3 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_talk)
            4 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_friend)
            5 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.home_help_voice)
            6 -> {
                findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_mall_name)
                // Codes 6 and 7 reveal the more button, whose click handler initListener wires up.
                findViewById<ImageView>(R.id.topBar_more_right_iv).visibility = View.VISIBLE
            }
            7 -> {
                findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_mall_name)
                findViewById<ImageView>(R.id.topBar_more_right_iv).visibility = View.VISIBLE
            }
            8 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_ptp)
            9 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_pic)
            10 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_privacy)
            11 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_navi)
            12 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_chat)
            13 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_map_speak)
            14 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.setting_help_listen)
            // Codes 16 and 18 get a close button instead of a fixed title; onReceivedTitle later
            // fills the title from the page.
            16 -> findViewById<ImageView>(R.id.topBar_close_iv).visibility = View.VISIBLE
            18 -> findViewById<ImageView>(R.id.topBar_close_iv).visibility = View.VISIBLE
            20 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.tv_voice_helper_new)
            21 -> findViewById<TextView>(R.id.topBar_title_tv).text = "我的车辆"
            26 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.activity_about_we_protocol1_detail)
            27 -> findViewById<TextView>(R.id.topBar_title_tv).text = resources.getString(R.string.activity_ym_yszc)
            28 -> findViewById<TextView>(R.id.topBar_title_tv).text = "沃支付"
            29 -> {
                // Falls back to a fixed label when no title extra was given.
                if (TextUtils.isEmpty(title)) {
                    findViewById<TextView>(R.id.topBar_title_tv).text = "活动分享"
                } else {
                    findViewById<TextView>(R.id.topBar_title_tv).text = title
                }
            }
            33 -> findViewById<TextView>(R.id.topBar_title_tv).text = "记录仪"
            34 -> findViewById<TextView>(R.id.topBar_title_tv).text = "激活卡"
            35 -> findViewById<TextView>(R.id.topBar_title_tv).text = "启航好吃"
            36 -> findViewById<TextView>(R.id.topBar_title_tv).text = "启航转转"
            37 -> findViewById<TextView>(R.id.topBar_title_tv).text = "启航速购"
            38 -> findViewById<TextView>(R.id.topBar_title_tv).text = "洗车"
            39 -> findViewById<TextView>(R.id.topBar_title_tv).text = "启航羊毛"
            // Code 41 hides rl_main but keeps its space, because INVISIBLE is used and not GONE.
            41 -> findViewById<RelativeLayout>(R.id.rl_main).visibility = View.INVISIBLE
            42 -> findViewById<TextView>(R.id.topBar_title_tv).text = "华安保险"
            43 -> findViewById<TextView>(R.id.topBar_title_tv).text = "工商银行"
            44 -> findViewById<TextView>(R.id.topBar_title_tv).text = "极光新闻"
            45 -> findViewById<TextView>(R.id.topBar_title_tv).text = "中国联通"
            48 -> findViewById<TextView>(R.id.topBar_title_tv).text = title
            49 -> {
                findViewById<TextView>(R.id.topBar_title_tv).text = "幸运抽奖"
                // Only code 49 exposes the ll_share_hd share entry; initListener attaches its
                // click listener for every code.
                findViewById<LinearLayout>(R.id.ll_share_hd).visibility = View.VISIBLE
            }
            53 -> findViewById<TextView>(R.id.topBar_title_tv).text = "收银台"
            54 -> findViewById<TextView>(R.id.topBar_title_tv).text = "联系我们"
            62 -> {
                // An empty title leaves the layout default in place instead of clearing it.
                if (!TextUtils.isEmpty(title)) {
                    findViewById<TextView>(R.id.topBar_title_tv).text = title + ""
                }
            }
            68 -> {
                findViewById<TextView>(R.id.topBar_title_tv).text = title
                // Code 68 shows the rl_jthd strip and routes tv_qcj clicks to onRallyClicked.
                findViewById<RelativeLayout>(R.id.rl_jthd).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_qcj).setOnClickListener { onRallyClicked(it) }
            }


        }
    }

    /**
     * Requires login. With a known rallyActivityId it opens RallyActivity with AppConfig.rallyUrl
     * and that id. With no id and rallyState 2 it only shows a toast. Otherwise it fetches
     * activity info for the current user through openUserCard. The last test is reached only with
     * an empty id, so it always holds there.
     */
    private fun onRallyClicked(view: View) {
        if (UserPrefs.isLogin()) {
            LogManager.errorToFileTagged(TAG, "点击拉力赛==rallyActivityId=${GlobalState.rallyActivityId} province=${TalkieLocationManager.locationProvince}")
            if (!TextUtils.isEmpty(GlobalState.rallyActivityId)) {
                startActivity(Intent(this, RallyActivity::class.java).putExtra("url", AppConfig.rallyUrl).putExtra("activityId", "${GlobalState.rallyActivityId}"))
            } else if (GlobalState.rallyState == 2) {
                ToastUtil.showToast("没有进行中的比赛活动")
            } else if (TextUtils.isEmpty(GlobalState.rallyActivityId)) {
                openUserCard(UserPrefs.getGuid(), 1)
            }
        } else {
            ToastUtil.showToast("未登录，请先登录")
        }

    }

    /**
     * Wires the top-bar buttons and the activity share entry; it must run after the layout is set,
     * because every listener is attached through findViewById.
     */
    fun initListener() {
        findViewById<ImageView>(R.id.topBar_close_iv).setOnClickListener { finish() }
        // Back first walks the WebView history for codes 21, 16, 18, 49 and 53; any other code, or
        // an empty history, finishes the activity. onKeyDown repeats the same set, so both places
        // must change together.
        findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener {
            if (findViewById<WebView>(R.id.webview_web).canGoBack() && (from == 21 || from == 16 || from == 18 || from == 49 || from == 53)) {
                LogManager.errorTagged("DEV", "=====================goback===================")
                findViewById<WebView>(R.id.webview_web).goBack()
            } else {
                finish()
            }
        }
        findViewById<ImageView>(R.id.topBar_more_right_iv).setOnClickListener { onMoreClicked(it) }
        // Builds a fresh ShareDialog3 for the top-bar share icon without a share URL, unlike the
        // script-driven invite methods, which pass one.
        findViewById<ImageView>(R.id.topBar_share_right_iv).setOnClickListener {
            shareDialog?.dismiss()
            shareDialog = ShareDialog3(this, R.style.shareTipDialog)
            shareDialog?.setDialogTitle("邀请方式")
            shareDialog?.setWebShare(true)
            shareDialog?.setAlvevexVisibility(View.VISIBLE)
            shareDialog?.setQqVisibility(View.VISIBLE)
            shareDialog?.setWeixinCircleVisibility(View.VISIBLE)
            shareDialog?.setWeixinVisibility(View.GONE)
            shareDialog?.show()
        }
        // Both share choices send the same fixed download page, title and text; only the
        // SHARE_MEDIA target differs, and that target later decides which lucky-draw call
        // shareListener makes.
        findViewById<LinearLayout>(R.id.ll_share_hd).setOnClickListener {
            ShareDialog(this, R.style.dialog_style_activity, object : ShareDialog.OnShareClickListener {
                override fun onWeChatShare() {
                    shareUrlMe("https://www.qihang.example/download.html", "启航科技“小触点，大连接，广市场”", "启航技术诚邀合作伙伴共同运营车主市场。", "", SHARE_MEDIA.WEIXIN)
                }

                override fun onMomentsShare() {
                    shareUrlMe("https://www.qihang.example/download.html", "启航科技“小触点，大连接，广市场”", "启航技术诚邀合作伙伴共同运营车主市场。", "", SHARE_MEDIA.WEIXIN_CIRCLE)
                }
            }).show()
        }
    }

    /**
     * Configures the single WebView and then loads url. Both clients are replaced on every call,
     * and shouldOverrideUrlLoading captures this url parameter as the host it compares requests
     * against.
     */
    fun loadWeb(url: String) {
        // token 与脚本接口只给自家服务器上的链接页（及固定的爱车页），不给链接指向的别家网站
        val ownPage = (hasLinkUrl && Uri.parse(url).host == Uri.parse(AppConfig.apiHost).host) || from == 21
        findViewById<WebView>(R.id.webview_web).webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(webView: WebView, url: String, message: String, result: JsResult): Boolean {
                LogManager.info(WebActivity::class.java.name, "onJsAlert:----------------" + "url-" + url + "   message-" + message)
                return true
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                LogManager.info(WebActivity::class.java.name, "网页标题:$title")
                // Codes 16, 18 and 21 let each page title the WebView reports replace the title
                // bar text.
                when (from) {
                    16 -> findViewById<TextView>(R.id.topBar_title_tv).setText(title)
                    18 -> findViewById<TextView>(R.id.topBar_title_tv).setText(title)
                    21 -> findViewById<TextView>(R.id.topBar_title_tv).setText(title)
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback) {
                // Grants geolocation to every origin that asks and tells WebView to retain the
                // choice, so pages never show a prompt; setGeolocationEnabled(true) below is what
                // lets these requests arrive at all.
                callback.invoke(origin, true, true)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }
        }

        findViewById<WebView>(R.id.webview_web).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                LogManager.info(WebActivity::class.java.name, "拦截url:" + request!!.url)
                val intent: Intent
                // A link containing openapp is also handed to an outside app when the package in
                // jdPackageName is installed; returning false lets the WebView keep loading the
                // same link in either case.
                if (request.url.toString().contains("openapp")) {
                    if (this@WebActivity.isAppInstalled(jdPackageName)) {
                        intent = Intent(Intent.ACTION_VIEW, request.url)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    return false
                }
                // Replaces the %userId% marker with TalkieLocationManager.getUserIdentity() and
                // reloads. Returning true cancels the original request so that only the
                // substituted URL loads, and because the marker is gone the reload does not come
                // back into this branch.
                if (request.url.toString().contains("%userId%")) {
                    finalUrl = request.url.toString().replace("%userId%", TalkieLocationManager.getUserIdentity())
                    // Here url is loadWeb's parameter, not the request. Example: loadWeb got a
                    // page on host h, ownPage is true and the request also targets h, so the
                    // Bearer token header is added; a request to any other host loads without it.
                    if (ownPage && request.url.host == Uri.parse(url).host) {
                        var headersMap = HashMap<String, String>()
                        headersMap["Authorization"] = "Bearer " + AppConfig.getAuthToken()
                        findViewById<WebView>(R.id.webview_web).loadUrl(finalUrl, headersMap)
                    } else {
                        findViewById<WebView>(R.id.webview_web).loadUrl(finalUrl)
                    }
                    return true
                } else if (request.url.toString().contains("{userId}")) {
                    finalUrl = request.url.toString().replace("{userId}", TalkieLocationManager.getUserIdentity())
                    if (ownPage && request.url.host == Uri.parse(url).host) {
                        var headersMap = HashMap<String, String>()
                        headersMap["Authorization"] = "Bearer " + AppConfig.getAuthToken()
                        findViewById<WebView>(R.id.webview_web).loadUrl(finalUrl, headersMap)
                    } else {
                        findViewById<WebView>(R.id.webview_web).loadUrl(finalUrl)
                    }
                    return true
                } else if (request.url.toString().contains("weixin://")) {
                    findViewById<WebView>(R.id.webview_web).goBack()
                    intent = Intent(Intent.ACTION_VIEW, request.url)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
                Log.i("tag", "iconAdvLinkUrl =====111=$finalUrl")
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Attaches this activity under the name android; of the methods in this class, only
        // getClient carries @JavascriptInterface and so can be called from page script.
        if (ownPage || !hasLinkUrl) {
            findViewById<WebView>(R.id.webview_web).addJavascriptInterface(this, "android")
        }

        findViewById<WebView>(R.id.webview_web).settings.cacheMode = WebSettings.LOAD_DEFAULT // 缓存
        val webSettings = findViewById<WebView>(R.id.webview_web).settings
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        findViewById<WebView>(R.id.webview_web).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview_web).settings.useWideViewPort = true
        //支持插件
        findViewById<WebView>(R.id.webview_web).settings.setPluginState(WebSettings.PluginState.ON)
        findViewById<WebView>(R.id.webview_web).settings.loadWithOverviewMode = true
        //支持自动加载图片
        findViewById<WebView>(R.id.webview_web).settings.loadsImagesAutomatically = true
        findViewById<WebView>(R.id.webview_web).settings.setGeolocationEnabled(true)
        webSettings.databaseEnabled=true
        // Appends /tmap to whatever agent the settings hold at that moment, so every further
        // loadWeb call on this WebView would append it again.
        webSettings.userAgentString ="${webSettings.userAgentString}/tmap"
        Log.e("webview", findViewById<WebView>(R.id.webview_web).settings.userAgentString)
        // mixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<WebView>(R.id.webview_web).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        //支持HTML5 的本地存储
        webSettings.domStorageEnabled = true
        // 允许脚本打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // The bridges are added before loadUrl because an object added through
        // addJavascriptInterface only shows up to script from the next page load; JsBridge is
        // exposed as AndroidView.
        if (ownPage || !hasLinkUrl) {
            findViewById<WebView>(R.id.webview_web).addJavascriptInterface(JsBridge(), "AndroidView")
        }

        // Only an own page's first request carries the Bearer header; later in-page navigation
        // gets a header only through the placeholder branches in shouldOverrideUrlLoading.
        if (ownPage) {
            var headersMap = HashMap<String, String>()
            headersMap["Authorization"] = "Bearer " + AppConfig.getAuthToken()
            findViewById<WebView>(R.id.webview_web).loadUrl(url, headersMap)
        } else {
            findViewById<WebView>(R.id.webview_web).loadUrl(url)
        }

    }

    /**
     * Reachable from script as android.getClient; it only logs the string it receives.
     */
    @JavascriptInterface
    fun getClient(str: String) {
        LogManager.info(WebActivity::class.java.name, "html调用客户端:$str")
    }

    /**
     * Methods exposed to page script as AndroidView. WebView calls them on a background thread
     * rather than the main thread, which is why the methods that build dialogs switch over with
     * runOnUiThread.
     */
    inner class JsBridge {
        /**
         * Maps a name sent by the page to a screen: home resets mainPageIndex to 0 and opens
         * MainActivity; userInfo and friend open their screens when logged in and the login screen
         * otherwise; any other value is ignored.
         */
        @JavascriptInterface
        fun goAppView(result: String) {
            LogManager.errorTagged("DEV", "============$result")
            //返回首页
            if ("home" == result) {
                GlobalState.mainPageIndex = 0
                val intent = Intent(this@WebActivity, MainActivity::class.java)
                startActivity(intent)
            } else if ("userInfo" == result) {
                //用户信息
                if (!UserPrefs.isLogin()) {
                    openLogin()
                } else {
                    val intent = Intent(this@WebActivity, UserInfoActivity::class.java)
                    startActivity(intent)
                }
            } else if ("friend" == result) {
                //好友页面
                if (!UserPrefs.isLogin()) {
                    openLogin()
                } else {
                    val intent = Intent(this@WebActivity, FriendActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        /**
         * Shares the URL the page supplies; result may be null and is passed to the dialog
         * unchanged.
         */
        @JavascriptInterface
        fun invite(result: String?) {
            Log.e("DEV", "invite==========$finalUrl==$result")
            // 脚本接口在 WebView 的线程上调用，对话框回主线程建
            runOnUiThread {
                shareDialog?.dismiss()
                shareDialog = ShareDialog3(this@WebActivity, R.style.shareTipDialog)
                shareDialog?.setDialogTitle("邀请方式")
                shareDialog?.setShareUrl(result)
                shareDialog?.setWebShare(true)
                shareDialog?.setAlvevexVisibility(View.VISIBLE)
                shareDialog?.setQqVisibility(View.VISIBLE)
                shareDialog?.setWeixinCircleVisibility(View.VISIBLE)
                shareDialog?.setWeixinVisibility(View.GONE)
                shareDialog?.show()
            }
        }

        /**
         * An empty id is ignored; otherwise openFriendPage chooses between the user's own page, a
         * friend's detail page and an invite page.
         */
        @JavascriptInterface
        fun addFriend(userId: String) {
            Log.e("DEV", "addFriend==========$finalUrl==$userId")
            if (!TextUtils.isEmpty(userId)) {
                openFriendPage(userId)
            }
        }

        /**
         * The empty check also rules out null, so the !! below cannot throw; dialing then goes
         * through the permission flow in dialPhone.
         */
        @JavascriptInterface
        fun call(phoneNumber: String?) {
            Log.e("DEV", "call==========$finalUrl==$phoneNumber")
            if (!TextUtils.isEmpty(phoneNumber)) {
                dialPhone(phoneNumber!!)
            }
        }

        /**
         * Parses the JSON on the bridge thread and uses only the resulting WebInviteInfo inside
         * runOnUiThread; unlike invite, it also sets the share title and description.
         */
        @JavascriptInterface
        fun inviteRegister(json: String) {
            val model = JsonUtils.fromJson(json, WebInviteInfo::class.java)
            Log.e("DEV", "inviteRegister==========$model")
            runOnUiThread {
                shareDialog?.dismiss()
                shareDialog = ShareDialog3(this@WebActivity, R.style.shareTipDialog)
                shareDialog?.setDialogTitle("邀请方式")
                shareDialog?.setShareUrl(model.shareUrl)
                shareDialog?.setShareTitle(model.title)
                shareDialog?.setShareDescription(model.description)
                shareDialog?.setWebShare(true)
                shareDialog?.setAlvevexVisibility(View.VISIBLE)
                shareDialog?.setQqVisibility(View.VISIBLE)
                shareDialog?.setWeixinCircleVisibility(View.VISIBLE)
                shareDialog?.setWeixinVisibility(View.GONE)
                shareDialog?.show()
            }
        }

        /**
         * 提交成功时关闭页面
         */
        @JavascriptInterface
        fun aboutSubmit(type: Int) {
            Log.e("DEV", "aboutSubmit==========$type")
            // Only type 1 counts as success and closes the page; any other value, including 0 or a
            // negative one, keeps the page open and shows a retry toast.
            if (type == 1) {
                ToastUtil.showToast("提交成功")
                finish()
            } else {
                ToastUtil.showToast("请重新提交")
            }
        }
    }

    /**
     * Compares with the current user name ignoring case, so an id that differs only in letter case
     * still opens UserInfoActivity. A local record counts as a friend only with a non-empty tmapId
     * and isDelete false; a missing, incomplete or deleted record leads to
     * AddFellowInviteActivity.
     */
    private fun openFriendPage(userId: String) {
        val model = FriendDao.getFriendDao(userId)
        if (userId.equals(UserPrefs.getCurrentUserName(), true)) {
            startActivity(Intent(this@WebActivity, UserInfoActivity::class.java))
        } else {
            if (model != null && !TextUtils.isEmpty(model.tmapId) && !model.isDelete) {
                val intents = Intent(this@WebActivity, AddFellowDetailActivity::class.java)
                intents.putExtra("UserId", userId)
                startActivity(intents)
            } else {
                val intents = Intent(this@WebActivity, AddFellowInviteActivity::class.java)
                intents.putExtra("UserId", userId)
                startActivity(intents)
            }
        }
    }

    /**
     * With CALL_PHONE already granted, it records the usage, dials at once and returns; otherwise
     * it asks for READ_PHONE_STATE and CALL_PHONE together.
     */
    private fun dialPhone(trim: String) {
        if (ActivityCompat.checkSelfPermission(this@WebActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadFunctionUsage("打电话")
            PhoneUtils.dial(trim)
            return
        }
        RxPermissions(this@WebActivity)
                .requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
                .subscribe { permission ->
                    if (permission.granted) {
                        // 用户已经同意该权限
                        LogUtils.i(permission.name + " is granted.")
                        if (permission.name == Manifest.permission.CALL_PHONE) {
                            XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadFunctionUsage("打电话")
                            PhoneUtils.dial(trim)
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        LogUtils.i(permission.name + " is denied. More info should be provided.")
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), "没有电话权限")
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        LogUtils.i(permission.name + " is denied.")
                        ToastUtils.showShort(getString(R.string.home_permission_refuse))
                    }
                }
    }

    /**
     * Opens the phone login screen; goAppView falls back to it whenever a screen that needs login
     * is requested.
     */
    private fun openLogin() {
        val intent = Intent(this@WebActivity, phoneLogin::class.java)
        startActivity(intent)
    }

    /**
     * Reverses onStop by switching JavaScript back on and resumes the WebView. It queues message 2
     * for mHandler one second later, which runs showScreenshotTips, and registers the bus
     * subscribers that onStop unregisters.
     */
    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.webview_web).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview_web).onResume()
        isResumed = true
        // Wake-up restarts only if closeWakeUp or the user has not switched it off through
        // GlobalState.isWakeUpClosed.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        }
        mHandler.sendEmptyMessageDelayed(2, 1000)
        ViewLifecycleManager.getInstance().dispatchResume(this@WebActivity)
        BusUtils.register(this@WebActivity)
    }

    /**
     * Clears isResumed so that key orders and screenshots are ignored while covered, pauses the
     * WebView, and silences speech, wake-up logging and the assistant session.
     */
    override fun onPause() {
        super.onPause()
        findViewById<WebView>(R.id.webview_web).onPause()
        isResumed = false
        ViewLifecycleManager.getInstance().dispatchPause(this@WebActivity)
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======")
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(23)
    }

    /**
     * JavaScript is switched off while the activity is hidden and switched on again in onResume.
     * Bus subscriptions end here and not in onPause, so bus events still arrive between the two
     * callbacks.
     */
    override fun onStop() {
        super.onStop()
        findViewById<WebView>(R.id.webview_web).settings.javaScriptEnabled = false
        ViewLifecycleManager.getInstance().dispatchStop(this@WebActivity)
        LogManager.errorTagged(TAG, "LifeCycle:========onStop======")
        BusUtils.unregister(this@WebActivity)
    }

    override fun onStart() {
        super.onStart()
        ViewLifecycleManager.getInstance().dispatchStart(this@WebActivity)
    }

    /**
     * Loads an empty document and clears history before destroy. All of the teardown sits in one
     * try, so an exception from the WebView also skips the ViewLifecycleManager dispatch and
     * unregister calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (findViewById<WebView>(R.id.webview_web) != null) {
                findViewById<WebView>(R.id.webview_web).settings.javaScriptEnabled = false
                findViewById<WebView>(R.id.webview_web).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                findViewById<WebView>(R.id.webview_web).clearHistory()
                findViewById<WebView>(R.id.webview_web).destroy()
            }
            ViewLifecycleManager.getInstance().dispatchDestroy(this@WebActivity)
            ViewLifecycleManager.getInstance().unregister(javaClass.simpleName)
        } catch (ex: Exception) {
        }
    }


    /**
     * Treats a successful getPackageInfo lookup as installed and NameNotFoundException as not
     * installed; other exceptions are not caught.
     */
    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    /**
     * Consumes Back by going back in WebView history only for the same codes the top-bar back
     * button uses; otherwise the default handling runs, which finishes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WebView>(R.id.webview_web).canGoBack() && (from == 21 || from == 16 || from == 18 || from == 49 || from == 53)) {
                LogManager.errorTagged("DEV", "=====================goback===================")
                findViewById<WebView>(R.id.webview_web).goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onMoreClicked(view: View) {
    }

    @Suppress("DEPRECATION")
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {
                    LogManager.info("sharePicPath====", "123 "+ GlobalState.sharePicPath)
                    showScreenshotTips()
                }
            }
        }
    }

    override fun recordingContent(content: String?) {
    }


    /**
     * Kotlin initialises properties in declaration order, but this one is read only in
     * shouldOverrideUrlLoading after construction, so its place below the methods does not matter.
     */
    private val jdPackageName = "com.jingdong.app.mall"
    private val taobaoPackageName = "com.taobao.taobao"

    /**
     * Builds a link share with the given title and description and the launcher icon as thumbnail,
     * then shares to the chosen platform with shareListener as the callback.
     */
    fun shareUrlMe(url: String, title: String, content: String, imgUrl: String, shareMedia: SHARE_MEDIA) {
        val web = UMWeb(url).apply {
            setTitle("$title")
            setThumb(UMImage(this@WebActivity, R.mipmap.ic_launcher))  //缩略图
            setDescription("$content")   //描述
        }
        ShareAction(this@WebActivity).run {
            setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share()
        }
    }

    /**
     * Each outcome shows a toast; only a successful share to WEIXIN or WEIXIN_CIRCLE also calls
     * LuckDrawApi.drawLuck, with argument 1 or 2 and a different callback class for each.
     */
    private val shareListener = object : UMShareListener {

        /**
         * 分享开始的回调
         */
        override fun onStart(shareMedia: SHARE_MEDIA) {
        }

        /**
         * 分享成功的回调
         */
        override fun onResult(shareMedia: SHARE_MEDIA) {
            ToastUtil.showToast("分享成功")
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                LuckDrawApi.drawLuck(1, LoginGuardSubscriber(ResidueDegreeCallback(this@WebActivity)))
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                LuckDrawApi.drawLuck(2, LoginGuardSubscriber(ResidueDegreeRetryCallback(this@WebActivity)))
            }
        }

        /**
         * 分享失败的回调
         */
        override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {
            ToastUtil.showToast("分享失败")
        }

        /**
         * 分享取消的回调
         */
        override fun onCancel(shareMedia: SHARE_MEDIA) {
            ToastUtil.showToast("分享取消")
        }
    }


    /**
     * Builds each view with this activity as its context; this must finish before
     * bindViewLifecycle and before any bus handler that refreshes these views.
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
        naviSetAddressView = VoiceAssistantNaviSetAddressView(this)
        recommendAddressView = VoiceAssistantRecommendAddressView(this)
        sendMessageView = VoiceAssistantSendMessageView(this)
    }

    /**
     * Registers the listed voice views with ViewLifecycleManager under this activity and
     * dispatches create at once; the lifecycle callbacks later dispatch start, resume, pause, stop
     * and destroy for the same registration.
     */
    private fun bindViewLifecycle() {
        ViewLifecycleManager.getInstance().register(this@WebActivity
                , homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView
                , ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, weChatView, callView
                , recommendAddressView, sendMessageView)
        ViewLifecycleManager.getInstance().dispatchCreate(this@WebActivity)
    }

    /**
     * Bus handler for the openCamera tag; the string it receives picks the mode in setCameraMode.
     */
    @BusUtils.Bus(tag = "openCamera")
    fun openCamera(result: String) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + result)
        setCameraMode(result)
    }

    private fun setCameraMode(camaraType: String) {
        // Only the exact string 0 selects mode 0; any other value, including an empty one, selects
        // mode 1.
        if (camaraType == "0") {
            VoiceUtils.openCamera(this@WebActivity, 0, 0, 0)
        } else {
            VoiceUtils.openCamera(this@WebActivity, 1, 0, 0)
        }
    }

    /**
     * Shows the voice view that matches GlobalState.voiceState. Branches that show a view hide the
     * others first and refresh the shown one last, so its true refresh is the final call. A new
     * view has to be added to every branch and to closeDialogs.
     */
    @BusUtils.Bus(tag = "closeDialog")
    fun closeDialogEvent(isShow: Boolean) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState)
        when (GlobalState.voiceState) {
            SET_HOME_ADDRESS -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPageWitTTS(false, false)
                naviSetAddressView.refreshPage(true)
            }
            // Example: VOICE_STATE_WAKE_ON ends with homeView.refreshHomePage(true), so the home
            // panel is the one left visible.
            VOICE_STATE_WAKE_ON -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                homeView.refreshHomePage(true)
            }
            VOICE_STATE_MAIN_NAVI -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                inputDestinationView.refreshPageState(true)
            }
            // Both POI states share a single panel, destinationSelectView.
            VOICE_STATE_POI_LIST, VOICE_STATE_POI_LIST_EXPEND -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                destinationSelectView.refreshPage(true)
            }
            VOICE_STATE_RECOMMEND_ADDRESS -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                callView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(true)
            }
            // Contacts selection shows contactsView through refreshPageWitTTS(true, false), while
            // the other branches hide it with both flags false.
            VOICE_STATE_MAIN_TEL -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                homeView.refreshHomePage(false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                contactsView.refreshPageWitTTS(true, false)
            }
            // The list state and its _ZERO variant share contactsListView; the PTP, message, share
            // and music lists below pair their states the same way.
            VOICE_STATE_TEL_LIST, VOICE_STATE_TEL_LIST_ZERO -> {
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                contactsListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_PTP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpView.refreshPage(true)
            }
            VOICE_STATE_PTP_LIST, VOICE_STATE_PTP_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_TALK -> {

            }
            VOICE_STATE_TALK_LIST, VOICE_STATE_TALK_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                helpView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                changeView.refreshPage(false)
            }
            VOICE_STATE_VMSG_LIST, VOICE_STATE_VMSG_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                msgListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_SHARE -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                shareView.refreshPage(true)
            }
            VOICE_STATE_SHARE_LIST, VOICE_STATE_SHARE_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                shareListView.refreshPage(true)
            }
            VOICE_STATE_MUSIC_LIST, VOICE_STATE_MUSIC_LIST_ZERO -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                helpView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                musicListView.refreshPage(true)
            }
            VOICE_STATE_MAIN_HELP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                groupListView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                helpView.refreshPage(true)
            }
            VOICE_STATE_MAIN_GROUP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupView.refreshPage(true)
            }
            VOICE_STATE_GROUP_LIST -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupListView.refreshPage(true)
            }
            // Both the main change state and the change list show changeView.
            VOICE_STATE_MAIN_CHANGE, VOICE_STATE_CHANGE_LIST -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                weChatView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                changeView.refreshPage(true)
            }
            VOICE_STATE_CALL_HELP -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                callView.refreshPage(true)
            }
            VOICE_STATE_MAIN_WECHAT -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                callView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                weChatView.refreshPage(true)
            }
            // This raw state value shows sendMessageView through refreshPageWitTTS with both flags
            // true.
            61953 -> {
                contactsListView.refreshPage(false)
                inputView.refreshPageState(false)
                contactsView.refreshPageWitTTS(false, false)
                inputDestinationView.refreshPageState(false)
                destinationSelectView.refreshPage(false)
                homeView.refreshHomePage(false)
                ptpListView.refreshPage(false)
                ptpView.refreshPage(false)
                msgView.refreshPage(false)
                msgListView.refreshPage(false)
                musicListView.refreshPage(false)
                shareView.refreshPage(false)
                shareListView.refreshPage(false)
                helpView.refreshPage(false)
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                naviSetAddressView.refreshPage(false)
                callView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPageWitTTS(true, true)
            }
            else -> {
                closeDialogs("")
            }
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    fun closeHomeVoiceDialog() {
        // Hides only the home panel and leaves voiceState and the other views untouched.
        homeView.refreshHomePage(false)
    }

    /**
     * 关闭所有弹窗，开启语音唤醒
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    fun closeAllDialog() {

        // Resets voice, cancels the session and stops speech, then restarts wake-up without
        // checking GlobalState.isWakeUpClosed, unlike onResume and resumeWakeUpIfAudio, and
        // finally hides every view.
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(24)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    /**
     * Hides every voice view, naviSetAddressView included; contactsView is hidden with plain
     * refreshPage here, whereas closeDialogEvent uses refreshPageWitTTS.
     */
    fun closeDialogs(result: String?) {
        contactsListView.refreshPage(false)
        inputView.refreshPageState(false)
        contactsView.refreshPage(false)
        inputDestinationView.refreshPageState(false)
        destinationSelectView.refreshPage(false)
        homeView.refreshHomePage(false)
        ptpListView.refreshPage(false)
        ptpView.refreshPage(false)
        msgListView.refreshPage(false)
        msgView.refreshPage(false)
        musicListView.refreshPage(false)
        helpView.refreshPage(false)
        shareView.refreshPage(false)
        shareListView.refreshPage(false)
        groupView.refreshPage(false)
        groupListView.refreshPage(false)
        changeView.refreshPage(false)
        weChatView.refreshPage(false)
        callView.refreshPage(false)
        recommendAddressView.refreshPage(false)
        sendMessageView.refreshPage(false)
        naviSetAddressView.refreshPage(false)
    }

    /**
     * 蓝牙场景下关闭所有弹窗，开启语音唤醒
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    fun closeAllDialogBle() {
        // Bluetooth variant of closeAllDialog: it follows the same order but resets through
        // resetVoiceBle and hides through closeDialogsBle, which hides the same views as
        // closeDialogs.
        VoiceUtils.resetVoiceBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(25)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogsBle("")
    }

    fun closeDialogsBle(result: String?) {
        contactsListView.refreshPage(false)
        inputView.refreshPageState(false)
        contactsView.refreshPage(false)
        inputDestinationView.refreshPageState(false)
        destinationSelectView.refreshPage(false)
        homeView.refreshHomePage(false)
        ptpListView.refreshPage(false)
        ptpView.refreshPage(false)
        msgListView.refreshPage(false)
        msgView.refreshPage(false)
        musicListView.refreshPage(false)
        helpView.refreshPage(false)
        shareView.refreshPage(false)
        shareListView.refreshPage(false)
        groupView.refreshPage(false)
        groupListView.refreshPage(false)
        changeView.refreshPage(false)
        weChatView.refreshPage(false)
        callView.refreshPage(false)
        recommendAddressView.refreshPage(false)
        sendMessageView.refreshPage(false)
        naviSetAddressView.refreshPage(false)
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    fun closeDialogsNoWeak(result: String) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================")
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(26)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    /**
     * Runs on CALL_STATE_IDLE and restarts wake-up only when audio is enabled and wake-up was not
     * switched off. The first isAudioEnabled result is only logged, and the condition calls it
     * again.
     */
    private fun resumeWakeUpIfAudio() {
        val isaudio = VoiceUtils.isAudioEnabled(this@WebActivity)
        LogManager.errorTagged(TAG, "isaudio=$isaudio ${TalkieLocationManager.isPointCalling} ${TalkieLocationManager.isPhoneCallActive}")
        if (VoiceUtils.isAudioEnabled(this@WebActivity) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        }
    }

    /**
     * Returns silently when the app is in the background, the voice float button is recording, or
     * the assistant is already awake; only from VOICE_STATE_WAKE_OFF does it request the
     * microphone.
     */
    private fun requestRecordAudio() {
        if (!TMapApplication.isFrount) return
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe { permission ->
                        if (permission.granted) {
                            // 用户已经同意该权限
                            LogUtils.i(permission.name + " is granted.")
                            // On grant, it records a usage point and posts the weakUp event with
                            // the wake phrase as its payload.
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                            BusUtils.post("weakUp", "小言你好")
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            LogUtils.i(permission.name + " is denied. More info should be provided.")
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            LogUtils.i(permission.name + " is denied.")
                            // A permanent denial gets a toast and a spoken request, while a plain
                            // denial is only logged.
                            ToastUtils.showShort(resources.getString(R.string.home_permission_refuse))
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风/蓝牙/位置权限！", "audio_permission", false)
                        }
                    }
        }
    }

    // 把上下切换交给当前显示的列表页
    private fun setUpAndDown(isUp: Boolean) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp)
        } else if (GlobalState.voiceState != VOICE_STATE_TALK_LIST) {
            if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                destinationSelectView.setUpAndDown(isUp)
            } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                msgListView.setUpAndDown(isUp)
            } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                musicListView.setUpAndDown(isUp)
            } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                shareListView.setUpAndDown(isUp)
            } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                shareView.setUpAndDown(isUp)
            } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
                changeView.setUpAndDown(isUp)
            } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                changeView.setUpAndDown(isUp)
            }
        }
    }

    /**
     * Handles hardware-key order codes only while this activity is resumed, so a covered instance
     * ignores them; an order that matches no branch does nothing.
     */
    override fun homeOpenDialog(order: String) {
        LogUtils.i("DEV -> homeOpenDialog -----order->" + order + "   Constants.index->" + GlobalState.mainPageIndex
                + "   Constants.fellowPage->" + GlobalState.fellowPage + "   Constants.menuPage "
                + GlobalState.menuPage + ",Constants.VOICE_STATE=" + GlobalState.voiceState)
        if (!isResumed) return
        when (order) {
            "aa010a" -> {
                // Posts the two music events every time, but only when the assistant was awake
                // does it tear the assistant down, clear the shared picture path, video path and
                // bitmap, and return to VOICE_STATE_WAKE_OFF.
                BusUtils.post("show_music_float_ble")
                BusUtils.post("show_music_finish")
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog()
                    EventReporter.reportEvent("YKQ_GuanBi")
                    GlobalState.sharePicPath = ""
                    GlobalState.shareVideoPath = ""
                    GlobalState.screenshotBitmap = null
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                }
            }
            "aa010b" -> {
                // Acts only with menuPage -1, no active call and no recording. isTakingPhoto stops
                // a second press from opening the camera again until the flag is cleared.
                if (GlobalState.menuPage == -1) {
                    if (GlobalState.isCallActive) {
                        return
                    }
                    LogUtils.i("DEV -> homeOpenDialog  4444 ->" + order)
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return
                    if (!GlobalState.isTakingPhoto) {//防止重复进入
                        VoiceUtils.openCamera(this@WebActivity, 0, 0, 1)
                        GlobalState.isTakingPhoto = true
                        EventReporter.reportEvent("YKQ_PaiZhao")
                    }
                }
            }
            "aa010c", "cc010a" -> {
                // Without microphone permission it asks through getRecordAudioPermission. With it,
                // an idle assistant is woken through requestRecordAudio, and from any other state
                // the assistant is closed, set to WAKE_OFF and a music resume is requested.
                if (GlobalState.menuPage != -1) return
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission()
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing")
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
                            || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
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
            "aa010e" -> {
                if (GlobalState.menuPage != -1) return
                if (GlobalState.isCallActive) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return
                LogUtils.i("DEV -> homeOpenDialog  6666 ->" + order)
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) return
                }
            }
            "aa030b" -> {
                // Opens the camera with first argument 1, where aa010b uses 0, under the same menu
                // and recording checks but without the call or isTakingPhoto checks.
                if (GlobalState.menuPage == -1) {
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return
                    VoiceUtils.openCamera(this@WebActivity, 1, 0, 1)
                    EventReporter.reportEvent("YKQ_SheXiang")
                }
            }
            "aa030e" -> {
                if (GlobalState.menuPage != -1) return
                if (GlobalState.isCallActive) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) return
                LogUtils.i("DEV -> homeOpenDialog  5555 ->" + order)
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) return
                }
            }
            "aa010d", "aa010f", "aa0110", "aa020a" -> {
            }
        }
    }

    /**
     * Sends the user to the system overlay-permission screen for this package, addressed with a
     * package: URI.
     */
    override fun call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------")
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
    }

    /**
     * Acts only when audio is enabled, isFeatureDG is set, wake-up is still on and the assistant
     * is idle. It then silences everything, marks wake-up closed, hides the views, speaks a notice
     * and posts close_wakeup_img; the flag makes repeat calls do nothing until openWakeUp clears
     * it.
     */
    fun closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this@WebActivity) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(27)
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
                GlobalState.isWakeUpClosed = true
                closeDialogs("")
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true)
                BusUtils.post("close_wakeup_img")
            }
        }
    }

    /**
     * Mirror of closeWakeUp: it needs audio, the closed flag and an idle assistant, clears the
     * flag before speaking, restarts wake-up after calling playWithId, and posts open_wakeup_img.
     */
    fun openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this@WebActivity) && GlobalState.isWakeUpClosed) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                closeDialogs("")
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(28)
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                GlobalState.isWakeUpClosed = false
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", false)
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                BusUtils.post("open_wakeup_img")
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    fun callIdle() {
        resumeWakeUpIfAudio()
    }

    fun weakUpCloseEnd() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed)
        // Because voiceState is set to WAKE_OFF first, music resumes whenever it was paused for
        // the assistant and ttsSpeedStatus and waitTtsSpeed are both 0. Example: with waitTtsSpeed
        // 1 the music stays paused and isPlayingToPause stays set.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                LogManager.errorTagged(TAG, "播放音乐----")
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21)
                GlobalState.isPlayingToPause = false
            }
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(29)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        VoiceUtils.resetVoice()
        // Ends by posting closeAllDialog, so the subscribers to that tag, including closeAllDialog
        // in this class while it is registered, hide their views.
        BusUtils.post("closeAllDialog", "")
    }

    /**
     * 语音截图
     */
    fun screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI")
        // Skipped unless resumed. A captured bitmap is kept in GlobalState.screenshotBitmap, saved
        // through MediaUtils2, announced to the media scanner so gallery apps can list the file,
        // and its path stored in sharePicPath.
        if (!isResumed) return
        try {
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this@WebActivity)
            if (GlobalState.screenshotBitmap != null) {
                try {
                    var fileStr = MediaUtils2.saveBitmap("qihang", GlobalState.screenshotBitmap)
                    val uri = Uri.fromFile(File(fileStr))
                    val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                    intent.data = uri
                    sendBroadcast(intent)
                    Log.e(TAG, "截图保存地址 fileStr==$fileStr")
                    GlobalState.sharePicPath = fileStr + ""
                } catch (ex: Exception) {
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                BusUtils.post("enquire_tips", 37)
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Called one second after each resume through mHandler. A non-empty picture path or a
     * non-empty video path stops speech and posts enquire_tips 27; example: when both are empty,
     * as after the aa010a order clears them, nothing is posted.
     */
    private fun showScreenshotTips() {
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 27)
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
            BusUtils.post("enquire_tips", 27)
        }
    }

    /**
     * Queries the current activity info for userId and wraps ActivityInfoCallback, built with
     * whichHoliday and this activity, in LoginGuardSubscriber; onRallyClicked passes 1.
     */
    private fun openUserCard(userId: String, whichHoliday: Int) {
        RecordRequests.getNowActivityInfo(userId, LoginGuardSubscriber(ActivityInfoCallback(whichHoliday, this@WebActivity)))
    }
}
