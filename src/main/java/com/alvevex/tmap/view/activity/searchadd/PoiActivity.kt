/*
 * Runs the destination-search screen. Typing asks the presenter for input tips, the search button
 * runs a full POI search, and each SearchAddNewView callback switches which of the three
 * RecyclerViews (history, tips, results) is visible. Any tapped entry passes through a
 * location-permission request into dealSearchSuccess. That method fills the route list from the
 * routeBeans extra, records the pick in the SearchHis table, and then either waits for another
 * stop or calls startNavigation, which returns the point to the caller or hands it to
 * NaviLauncher. The activity also hosts the voice-assistant overlay views, driven by BusUtils
 * posts while registered between onResume and onStop and by remote-key orders in homeOpenDialog,
 * with GlobalState flags such as voiceState, menuPage and isWakeUpClosed shared across them.
 */
package com.alvevex.tmap.view.activity.searchadd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.raizlabs.android.dbflow.sql.language.Select
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.SearchHis_Table
import com.alvevex.tmap.lifecycle.ViewLifecycleManager
import com.alvevex.tmap.presenter.AddressPresenter
import com.alvevex.tmap.phonelogin.phoneLogin
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.PhoneUtil
import com.alvevex.tmap.utils.ScreenshotUtils
import com.alvevex.tmap.utils.ThreadPoolManager
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.view.activity.SearchAddActivity
import com.alvevex.tmap.view.adapter.DailogInputAdpater
import com.alvevex.tmap.view.adapter.DialogAddHisAdapter
import com.alvevex.tmap.view.adapter.DialogResultAdapter
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.AddressChangeDialog
import com.alvevex.tmap.view.dialog.LatLngInputDialog
import com.alvevex.tmap.view.dialog.SearchColDialog
import com.alvevex.tmap.view.dialog.TipDialog3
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
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView
import com.alvevex.tmap.voice.view.VoiceAssistantShareView
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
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
 * Implements the presenter's view callbacks and the click listeners of all three list adapters, so
 * every search answer and every list tap comes back into this class; initView builds each adapter
 * with this activity as its listener.
 */
class PoiActivity : BaseActivity(), SearchAddNewView, DailogInputAdpater.OnItemInputClickListener, DialogAddHisAdapter.OnDialogHisItemClickListener, DialogResultAdapter.DialogResultListener {


    // <editor-fold defaultstate="collapsed" desc="Fields">
    private val className = PoiActivity::class.java.name
    private lateinit var addHisAdapter: DialogAddHisAdapter
    private lateinit var inputAdapter: DailogInputAdpater
    /**
     * Route stops read from the routeBeans extra in onResume. dealSearchSuccess edits its entries
     * in place and wraps the whole list in a new RouteBean when navigation starts. Its size also
     * decides where the history list and the empty-history placeholder are anchored: more than 2
     * stops puts them below rv_poi_top, otherwise below lin_poi_mid.
     */
    private var searchAddList: MutableList<SearchAddNewBean> = mutableListOf()
    /**
     * Slot in searchAddList that the next picked place is written into. onResume recomputes it as
     * 1 for a two-stop list and size minus 2 otherwise, so 3 stops give 1, 4 stops give 2 and 5
     * stops give 3.
     */
    private var selectedIndex = 1
    private var rxPermissions: RxPermissions? = null
    /**
     * True when the caller passed isSelectAddress. In that mode onResume hides the ll_sc_xd row
     * and startNavigation hands the chosen point back as an activity result instead of launching
     * navigation.
     */
    private var selectAddress = false
    /**
     * Set in onResume and cleared in onPause; screenshot does nothing while it is false.
     */
    private var resumed = false
    /**
     * onResume resets it to 1 and removes the extra right after opening the collection dialog, so
     * a later resume with the same intent does not open the dialog again.
     */
    private var openType = 1  // 1 正常开启，2 打开直接收藏点弹框
    /**
     * Replaced by the search extra when that extra is non-empty; the value yes makes onResume
     * focus the search box and show the keyboard.
     */
    private var searchText = "no"  // no yes
    /**
     * Re-read from the routeBeans extra on every onResume; only its stop list is used after that.
     */
    private lateinit var routeBean: RouteBean
    private lateinit var searchAddNewPresenter: ISearchAddNew
    private lateinit var resultAdapter: DialogResultAdapter
    private var mapDialog: SearchColDialog? = null
    /**
     * Saved home and company entries from getAllAddressSuccess. Null means none is saved, which
     * makes the home and company buttons open SearchAddActivity rather than start a route.
     */
    private var homeAddress: AddressBeanNew? = null
    private var companyAddress: AddressBeanNew? = null
    private var addressChangeDialog: AddressChangeDialog? = null
    /**
     * Dialog opened from iv_lan_dest; dismissing it in any way finishes this activity.
     */
    private var exitDialog: LatLngInputDialog? = null
    private var deleteTipDialog: TipDialog3? = null
    /**
     * Holds the onCreate bundle only when one was given. mapRetryTask checks isInitialized and
     * passes null otherwise, because reading an unset lateinit throws.
     */
    lateinit var savedInstanceState1: Bundle
    var tipDialog: TipDialog3? = null
    /**
     * Assigned in startNavigation only while the current coordinates are above zero; null before
     * that, and NaviLauncher then asks the user to wait for a fix.
     */
    private var startNaviLatLng: NaviLatLng? = null
    /**
     * Assigned in startNavigation just before each NaviLauncher.launch call; being lateinit,
     * reading it before the first navigation would throw.
     */
    private lateinit var endNaviLatLng: NaviLatLng

    /**
     * Voice-assistant overlay views. initVoiceViews creates all of them and bindViewLifecycle
     * registers them with ViewLifecycleManager. The bus handlers below show at most one of them by
     * passing true while the others get false.
     */
    private lateinit var homeView: VoiceAssistantHomeView
    private lateinit var inputView: VoiceAssistantInputView
    private lateinit var inputDestinationView: VoiceAssistantInputDestinationView
    private lateinit var destinationSelectView: VoiceAssistantDestinationSelectView
    private lateinit var contactsListView: VoiceAssistantContactsListView
    private lateinit var contactsView: VoiceAssistantContactsView
    private lateinit var ptpListView: VoiceAssistantPTPListView
    private lateinit var ptpView: VoiceAssistantPtpView
    private lateinit var msgView: VoiceAssistantMsgView

    private lateinit var msgListView: VoiceAssistantMsgListView
    private lateinit var helpView: VoiceAssistantHelpView
    private lateinit var shareListView: VoiceAssistantShareListView
    private lateinit var shareView: VoiceAssistantShareView
    private lateinit var groupView: VoiceAssistantGroupView
    private lateinit var groupListView: VoiceAssistantGroupListView
    private lateinit var changeView: VoiceAssistantChangeView
    private lateinit var weChatView: VoiceAssistantWeChatView
    private lateinit var recommendAddressView: VoiceAssistantRecommendAddressView
    private lateinit var sendMessageView: VoiceAssistantSendMessageView
    private lateinit var musicListView: VoiceAssistantMusicListView
    // </editor-fold>

    private val mapRetryTask = Runnable {// 地图加载失败后延迟重试
        try {
            runOnUiThread { findViewById<MapView>(R.id.map_poi).onCreate(if (::savedInstanceState1.isInitialized) savedInstanceState1 else null) }

        } catch (ee: Exception) {
            LogManager.errorTagged(className, "onCreate---第二次加载地图失败")
            ee.printStackTrace()
        }
    }

    // <editor-fold defaultstate="collapsed" desc="生命周期">
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate. The destination name that startNavigation
        // stores in GlobalState is cleared so a name from an earlier route does not carry over to
        // this screen.
        setLayout(R.layout.activity_poi)
        GlobalState.navDestinationName = ""

        // Kept only for mapRetryTask, which may run after onCreate has returned.
        if (savedInstanceState != null) {
            this.savedInstanceState1 = savedInstanceState
        }
        super.onCreate(savedInstanceState)


        try {
            // The MapView receives the activity lifecycle by hand: onCreate here, then onResume,
            // onPause and onDestroy in the matching callbacks. If this first call throws,
            // mapRetryTask is scheduled once, 2000 ms later.
            findViewById<MapView>(R.id.map_poi).onCreate(savedInstanceState)
        } catch (e: Exception) {
            LogManager.errorTagged(className, "onCreate---加载地图失败，尝试延迟加载")
            ThreadPoolManager.getInstance()
                .scheduleDelayed(mapRetryTask, 2000, TimeUnit.MILLISECONDS)
            e.printStackTrace()

        }

        // The presenter must exist before initListener wires callbacks that call it and before
        // onResume calls initData; it reports back through the SearchAddNewView methods of this
        // class.
        searchAddNewPresenter = AddressPresenter(this, this)

        // Order matters here: initVoiceViews must run before bindViewLifecycle, which passes every
        // voice view to ViewLifecycleManager and would throw on any lateinit view still unset.
        initView()
        initListener()
        initVoiceViews()
        bindViewLifecycle()

    }



    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent matters because the onResume that follows reads routeBeans,
        // openType, isSelectAddress, search and endAddName from getIntent.
        setIntent(intent)

    }


    /**
     * Creates the three adapters with empty lists and this activity as listener, and gives each
     * RecyclerView its own vertical LinearLayoutManager. Only the history list starts visible; the
     * tip and result lists stay hidden until the presenter reports data.
     */
    fun initView() {
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_导航历史页面")
        addHisAdapter = DialogAddHisAdapter(this, mutableListOf(), this)
        inputAdapter = DailogInputAdpater(this, mutableListOf(), this)
        resultAdapter = DialogResultAdapter(this, mutableListOf(), this)
        val lin = LinearLayoutManager(this)
        lin.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).layoutManager = lin
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).adapter = addHisAdapter
        val lin1 = LinearLayoutManager(this)
        lin1.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).layoutManager = lin1
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).adapter = inputAdapter
        val lin2 = LinearLayoutManager(this)
        lin2.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).layoutManager = lin2
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).adapter = resultAdapter
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE

    }

    fun initListener() {

        //键盘上的搜索点击事件
        findViewById<EditText>(R.id.et_poi_search_add).setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Only the IME search action is handled. Empty text does nothing here, unlike the
                // search button, which shows a toast. Non-empty text goes to poiSearchAdd, and the
                // answer arrives in poiSearchSuccess.
                if (findViewById<EditText>(R.id.et_poi_search_add).text == null || findViewById<EditText>(
                        R.id.et_poi_search_add
                    ).text.length == 0
                ) {
                } else {
                    searchAddNewPresenter.poiSearchAdd(findViewById<EditText>(R.id.et_poi_search_add).text.toString(), 30)
                }
            }
            // Returning false leaves the action unconsumed, so the input method's own handling
            // still runs.
            false
        }

        //输入框输入变化
        findViewById<EditText>(R.id.et_poi_search_add).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text switches back to the history view and reloads it. Any other text asks
                // editSearchAdd for tips, which come back in inputTipSuccess. iv_lan_dest and the
                // clear icon trade places, one shown while the other is gone.
                if (s == null || s.length == 0) {
                    Log.i("afterTextChanged==", "$s   11")
                    findViewById<ImageView>(R.id.iv_lan_dest).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_poi_clear).visibility = View.GONE

                    findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
                    searchAddNewPresenter.getSearchHisList()
                } else {
                    Log.i("afterTextChanged==", "$s   22")
                    findViewById<ImageView>(R.id.iv_lan_dest).visibility = View.GONE
                    findViewById<ImageView>(R.id.img_poi_clear).visibility = View.VISIBLE
                    searchAddNewPresenter.editSearchAdd(s.toString())
                }

            }
        })

        //清除历史记录
        findViewById<RelativeLayout>(R.id.rv_poi_clean_his).setOnClickListener {
            // Only asks the presenter to clear; the lists are updated when clearSearchHisSuccess
            // is called back.
            searchAddNewPresenter.clearSearchHis()
        }

        //点击搜索，相当于键盘上的搜索
        findViewById<TextView>(R.id.tv_poi_search).setOnClickListener {
            // Unlike the IME path, empty input gives a toast here, and the keyboard is hidden
            // before a non-empty search is sent.
            if (findViewById<EditText>(R.id.et_poi_search_add).text == null || findViewById<EditText>(R.id.et_poi_search_add).text.length == 0) {
                ToastUtil.showToast("请输入目的地")
            } else {
                hideSoftKeyboard(this)
                searchAddNewPresenter.poiSearchAdd(findViewById<EditText>(R.id.et_poi_search_add).text.toString(), 30)
            }
        }

        //清空输入框
        findViewById<ImageView>(R.id.img_poi_clear).setOnClickListener {
            // Setting empty text fires afterTextChanged above, which restores the history view and
            // reloads it.
            findViewById<EditText>(R.id.et_poi_search_add).setText("")
        }

        //点击返回
        findViewById<ImageView>(R.id.img_poi_back).setOnClickListener {
            finish()
        }

        //我的收藏点
        findViewById<RelativeLayout>(R.id.rv_poi_col).setOnClickListener {
            // The collection dialog opens only after the location permissions are requested.
            // RxPermissions.request emits one Boolean, true only when every listed permission is
            // granted; otherwise a toast asks for location access.
            EventReporter.reportEvent("HP_DaoHang_ShouCangDian")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rxPermissions = RxPermissions(this)
                rxPermissions
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    ).subscribe { aBoolean ->
                        if (aBoolean!!) {
                            showMapDialog()
                        } else {
                            ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                        }

                    }
            }

        }
        // Setting a click listener makes cl_poi clickable, so taps on it are consumed here rather
        // than reaching views beneath it.
        findViewById<RelativeLayout>(R.id.cl_poi).setOnClickListener { }
        //点击地图上选点
        findViewById<RelativeLayout>(R.id.rv_poi_map).setOnClickListener {
            // After the same permission request, opens MapAddActivity with from set to 0 for
            // picking a point on the map.
            EventReporter.reportEvent("HP_DaoHang_DiTuXuanDian")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rxPermissions = RxPermissions(this)
                rxPermissions
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    ).subscribe { aBoolean ->
                        if (aBoolean!!) {
                            val intent1 = Intent(this@PoiActivity, MapAddActivity::class.java)
                            intent1.putExtra("from", 0)
                            startActivity(intent1)
                        } else {
                            ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                        }

                    }
            }

        }

        //设置家路线
        findViewById<TextView>(R.id.tv_search_home).setOnClickListener {
            // Home button flow: a logged-out user is sent to the login screen, and GPS being off
            // shows the GPS tip dialog. Otherwise, after the location permission request, a saved
            // home starts a route from the current position, and a missing one opens
            // SearchAddActivity with addType Home.
            EventReporter.reportEvent("HP_Navigation_GoHome")
            EventReporter.reportEvent("HP_DaoHang_DaoJia")
            if (!UserPrefs.isLogin()) {
                val intent = Intent(this, phoneLogin::class.java)
                startActivity(intent)
                return@setOnClickListener
            }
            if (PhoneUtil.isGpsEnabled(this@PoiActivity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val rxPermissions = RxPermissions(this)
                    rxPermissions
                        .request(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                        ).subscribe { aBoolean ->
                            if (aBoolean!!) {
                                if (homeAddress != null) {
                                    goToHomeRoute()
                                } else {
                                    val intent = Intent(this@PoiActivity, SearchAddActivity::class.java)
                                    intent.putExtra("from", 0)
                                    intent.putExtra("addType", "Home")
                                    startActivity(intent)
                                }
                            } else {
                                ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                            }

                        }
                } else {
                    // Below API 23 no runtime request is made, so the same home-or-create choice
                    // runs at once.
                    if (homeAddress != null) {
                        goToHomeRoute()
                    } else {
                        val intent = Intent(this@PoiActivity, SearchAddActivity::class.java)
                        intent.putExtra("from", 0)
                        intent.putExtra("addType", "Home")
                        startActivity(intent)
                    }
                }
            } else {
                showGpsTipDialog()
            }

        }

        //设置公司路线
        findViewById<TextView>(R.id.tv_search_company).setOnClickListener {
            // Same flow as the home button, using companyAddress and addType Company; this handler
            // also clears isRouteRecalculating before the login check.
            EventReporter.reportEvent("HP_Navigation_GoCompany")
            EventReporter.reportEvent("HP_DaoHang_DaoGongSi")

            GlobalState.isRouteRecalculating = false
            if (!UserPrefs.isLogin()) {
                val intent = Intent(this, phoneLogin::class.java)
                startActivity(intent)
                return@setOnClickListener
            }
            if (PhoneUtil.isGpsEnabled(this@PoiActivity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val rxPermissions = RxPermissions(this)
                    rxPermissions
                        .request(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                        ).subscribe { aBoolean ->
                            if (aBoolean!!) {
                                if (companyAddress != null) {
                                    goToCompanyRoute()
                                } else {
                                    val intent = Intent(this@PoiActivity, SearchAddActivity::class.java)
                                    intent.putExtra("from", 0)
                                    intent.putExtra("addType", "Company")
                                    startActivity(intent)
                                }
                            } else {
                                ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                            }

                        }
                } else {
                    if (companyAddress != null) {
                        goToCompanyRoute()
                    } else {
                        val intent = Intent(this@PoiActivity, SearchAddActivity::class.java)
                        intent.putExtra("from", 0)
                        intent.putExtra("addType", "Company")
                        startActivity(intent)
                    }
                }
            } else {
                showGpsTipDialog()
            }

        }

        //编辑家路线
        findViewById<ImageView>(R.id.img_col_home).setOnClickListener {
            // The edit icon is visible only when an address is saved (see getAllAddressSuccess),
            // and the null check guards the tap as well.
            GlobalState.isRouteRecalculating = false
            if (homeAddress != null) {
                showAddressChangeDialog(homeAddress!!)
            }
        }

        //编辑公司路线
        findViewById<ImageView>(R.id.img_col_company).setOnClickListener {
            if (companyAddress != null) {
                showAddressChangeDialog(companyAddress!!)
            }
        }

        // Any dismissal of LatLngInputDialog hides the keyboard, resets poiPageState to 0 and
        // finishes this screen. If something in the listener throws, the empty catch also skips
        // the steps after it, including finish.
        findViewById<ImageView>(R.id.iv_lan_dest).setOnClickListener {
            GlobalState.isRouteRecalculating = false
            exitDialog = LatLngInputDialog(this)
            exitDialog!!.show()
            exitDialog!!.setOnDismissListener {
                try {
                    hideSoftKeyboard(this)
                    GlobalState.poiPageState = 0
                    finish()
                } catch (ee: Exception) {
                }
            }
        }

    }

    // 从当前位置导航到家
    private fun goToHomeRoute() {
        // Builds a two-stop list: the current TalkieLocationManager position as stop 0 and the
        // saved home as stop 1. It then navigates directly with route type 1; the company route
        // passes 2 and dealSearchSuccess passes 3. The home latitude and longitude are forced
        // non-null, so callers check homeAddress first.
        val list = mutableListOf<SearchAddNewBean>()
        list.add(
            SearchAddNewBean(
                "我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude,
                "", 0, false, "输入起点", true, false
            )
        )
        list.add(
            SearchAddNewBean(
                homeAddress?.description, homeAddress?.name, homeAddress?.latitude!!, homeAddress?.longitude!!,
                "", 2, false, "输入终点", true, false
            )
        )
        startNavigation(RouteBean(list, ""), 1, true)
    }

    // 从当前位置导航到公司
    private fun goToCompanyRoute() {
        // Same two-stop build as goToHomeRoute, with the saved company as the end point and route
        // type 2.
        val list = mutableListOf<SearchAddNewBean>()
        list.add(
            SearchAddNewBean(
                "我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude,
                "", 0, false, "输入起点", true, false
            )
        )
        list.add(
            SearchAddNewBean(
                companyAddress?.description, companyAddress?.name, companyAddress?.latitude!!, companyAddress?.longitude!!,
                "", 2, false, "输入终点", true, false
            )
        )
        startNavigation(RouteBean(list, ""), 2, true)
    }

    fun hideSoftKeyboard(activity: Activity) {
        // Focus is moved to the search box first so currentFocus is not null;
        // hideSoftInputFromWindow needs the focused view's window token, and a null view would
        // throw at the forced unwrap.
        findViewById<EditText>(R.id.et_poi_search_add).requestFocus()
        val view = activity.currentFocus
        val manager = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }


    fun initData() {
        // Called from onResume, so history, and for a logged-in user the saved addresses, are
        // refreshed on every resume. Answers come back in getSearchHisSuccess or getSearchHisFail
        // and in getAllAddressSuccess.
        searchAddNewPresenter.getSearchHisList() //获取搜索历史记录集合
        if (UserPrefs.isLogin()) {
            searchAddNewPresenter.getAllAddresses() //获取所有地址
        }
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(className, "LifeCycle:PoiActivity========onstart======")
        // ViewLifecycleManager relays each activity lifecycle step to the registered voice views;
        // resume, pause, stop and destroy below do the same.
        ViewLifecycleManager.getInstance().dispatchStart(this)
    }


    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(className, "LifeCycle:PoiActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        // Marks the screen as in front for screenshot.
        resumed = true

        try {

            LogManager.errorTagged(className, "LifeCycle:PoiActivity========onResume======")

            if (intent != null) {
                // routeBeans is cast to a non-null RouteBean. If the extra is missing or of
                // another type, the cast throws and the empty catch skips every later step,
                // including MapView.onResume, wake-up and bus registration.
                routeBean = intent.getSerializableExtra("routeBeans") as RouteBean
                openType = intent.getIntExtra("openType", 1)
                selectAddress = intent.getBooleanExtra("isSelectAddress", false)
                //语音打开搜索面板后，自动弹出键盘
                val search = getIntent().getStringExtra("search")
                // Picker mode hides the collection and map-pick row, since this screen then only
                // returns a point.
                if (selectAddress) {
                    findViewById<LinearLayout>(R.id.ll_sc_xd).visibility = View.GONE
                }
                // A non-empty search extra is stored; the value yes focuses the box and opens the
                // keyboard, so a voice-opened search is ready for typing.
                if (!TextUtils.isEmpty(search)) {
                    searchText = search!!
                    if (searchText == "yes") {
                        findViewById<EditText>(R.id.et_poi_search_add).requestFocus()
                        showSoftKeyboard(findViewById<EditText>(R.id.et_poi_search_add))
                    }
                }

                // Opening the collection dialog once for openType 2 and then removing the extra
                // keeps later resumes of the same intent from reopening it.
                if (openType == 2) {
                    openType = 1
                    intent.removeExtra("openType")
                    EventReporter.reportEvent("HP_DaoHang_ShouCangDian")
                    showMapDialog()
                }


                if (intent.hasExtra("endAddName")) {
                    //获取要导航的目的地名称
                    val endAddName = getIntent().getStringExtra("endAddName")
                    // A non-blank endAddName fills the box; setText fires afterTextChanged, so
                    // tips for that name are requested at once.
                    if (endAddName!!.length > 0 && !endAddName.isBlank()) {
                        findViewById<EditText>(R.id.et_poi_search_add).setText(endAddName)
                    }
                }
                searchAddList = routeBean.searchAddNewBeanList as MutableList<SearchAddNewBean>
                // Worked example: a two-stop list gives 1, so the pick fills the destination; a
                // five-stop list gives 5 minus 2, which is 3.
                selectedIndex =
                    if (searchAddList.size == 2) 1 else (searchAddList.size - 1 - 1)
                initData()
            }

            // Forwards resume to the MapView, as its lifecycle is driven by hand.
            findViewById<MapView>(R.id.map_poi).onResume()

            // Wake-up listening restarts only if the user has not switched it off (isWakeUpClosed
            // false).
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
            }
            ViewLifecycleManager.getInstance().dispatchResume(this)
            // register here and unregister in onStop mean the BusUtils.Bus handlers of this class
            // receive posts only between these two calls.
            BusUtils.register(this)
        } catch (ee: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        LogManager.errorTagged(className, "LifeCycle:PoiActivity========onPause======")
        findViewById<MapView>(R.id.map_poi).onPause()
        ViewLifecycleManager.getInstance().dispatchPause(this)

        // Leaving the screen stops speech, stops wake-up logging and cancels the assistant with
        // 37; each cancel call site in this class passes its own number.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(37)
    }

    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(className, "LifeCycle:PoiActivity========onStop======")
        ViewLifecycleManager.getInstance().dispatchStop(this)
        BusUtils.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(className, "LifeCycle:PoiActivity========onDestroy======")
        // The MapView is destroyed with the activity, and the voice views are dropped from
        // ViewLifecycleManager under this class's simple name.
        findViewById<MapView>(R.id.map_poi).onDestroy()
        ViewLifecycleManager.getInstance().dispatchDestroy(this)
        ViewLifecycleManager.getInstance().unregister(this.javaClass.simpleName)
    }

    private fun showSoftKeyboard(editText: View) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="接口返回">
    override fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>) {
        // History mode: tips and results are hidden and the history adapter's list is replaced,
        // then redrawn. addRule edits the existing layout params in place, anchoring the list
        // below rv_poi_top for routes with more than 2 stops and below lin_poi_mid otherwise.
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rv_poi_clean_his).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
        addHisAdapter.searchHisList.clear()
        addHisAdapter.searchHisList.addAll(searchHisList)
        addHisAdapter.notifyDataSetChanged()
        if (searchAddList.size > 2) {
            val layoutParams = findViewById<RecyclerView>(R.id.rcv_poi_add_his).layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.BELOW, findViewById<RelativeLayout>(R.id.rv_poi_top).id)
        } else {
            val layoutParams = findViewById<RecyclerView>(R.id.rcv_poi_add_his).layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.BELOW, findViewById<LinearLayout>(R.id.lin_poi_mid).id)
        }
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.GONE
    }

    override fun getSearchHisFail(error: String) {
        LogManager.errorTagged(className, "getSearchHisSuccess========searchHisList.size======fail")
        // With no history, every list is hidden and the rv_poi_his_no placeholder is shown,
        // anchored by the same stop-count rule as the history list; the adapter is emptied so
        // stale rows are not kept.
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_poi_clean_his).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
        if (searchAddList.size > 2) {
            val layoutParams = findViewById<RelativeLayout>(R.id.rv_poi_his_no).layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.BELOW, findViewById<RelativeLayout>(R.id.rv_poi_top).id)
        } else {
            val layoutParams = findViewById<RelativeLayout>(R.id.rv_poi_his_no).layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.BELOW, findViewById<LinearLayout>(R.id.lin_poi_mid).id)
        }
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.VISIBLE
        addHisAdapter.searchHisList.clear()
        addHisAdapter.notifyDataSetChanged()

    }

    override fun clearSearchHisSuccess() {
        // After clearing, the placeholder is shown without re-anchoring, keeping whatever rule was
        // last set on it.
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_poi_clean_his).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.VISIBLE
        addHisAdapter.searchHisList.clear()
        addHisAdapter.notifyDataSetChanged()
    }

    /**
     * Nothing on this screen reacts to these presenter callbacks.
     */
    override fun repeatedAddressFail() {
    }

    override fun repeatedAddressSuccess(iscollect: Boolean) {
    }

    override fun addAddressSuccess() {
    }

    override fun addAddressFail() {
    }

    override fun recordingContent(content: String?) {
    }

    override fun poiSearchSuccess(poiResult: PoiResult) {
        // Result mode: only the results list is shown, anchored below rv_poi_top whatever the
        // route size, and its items are replaced by the pois of this search.
        findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_poi_clean_his).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.GONE
        LogManager.errorTagged(className, "====================" + poiResult.pois.size)

        val layoutParams = findViewById<RecyclerView>(R.id.rcv_poi_add_result).layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.BELOW, findViewById<RelativeLayout>(R.id.rv_poi_top).id)

        resultAdapter.poiItems.clear()
        resultAdapter.poiItems.addAll(poiResult.pois)
        LogManager.errorTagged(className, "====================" + resultAdapter.poiItems.size)
        resultAdapter.notifyDataSetChanged()
    }

    override fun inputTipSuccess(tipList: MutableList<Tip>) {
        // The current text is re-read rather than trusted. Text of only spaces, such as "  ",
        // passes afterTextChanged's length check but is blank after trim here, so the screen falls
        // back to history instead of showing tips.
        val inputValue = findViewById<EditText>(R.id.et_poi_search_add).text
        if (!TextUtils.isEmpty(inputValue.toString().trim())) {
            findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rv_poi_clean_his).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rv_poi_his_no).visibility = View.GONE

            val layoutParams = findViewById<RecyclerView>(R.id.rcv_poi_add_input).layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.BELOW, findViewById<RelativeLayout>(R.id.rv_poi_top).id)

            inputAdapter.pois.clear()
            val showList = mutableListOf<Tip>()

            tipList.forEach {
                // Only tips with a non-empty address, a non-null getPoint(), and both
                // getPoint().getLatitude() and getPoint().getLongitude() above 1 are listed. The
                // same two values are later passed to dealSearchSuccess as lat and lng.
                if ((it.address.length > 0) && it.getPoint() != null && (it.getPoint().getLatitude() > 1) && (it.getPoint().getLongitude() > 1)) {
                    showList.add(it)
                }

            }

            // Only the filtered tips reach the adapter, so a tip without a usable point never
            // becomes a tappable row.
            inputAdapter.pois.addAll(showList)
            inputAdapter.notifyDataSetChanged()
        } else {
            findViewById<ImageView>(R.id.iv_lan_dest).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_poi_clear).visibility = View.GONE

            findViewById<RecyclerView>(R.id.rcv_poi_add_input).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcv_poi_add_his).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_poi_add_result).visibility = View.GONE
            searchAddNewPresenter.getSearchHisList()
        }
    }

    override fun getAllAddressSuccess(home: AddressBeanNew?, company: AddressBeanNew?, otherList: MutableList<AddTagBean>) {
        LogManager.errorTagged(className, "getAllAddressSuccess========获取所有地址成功======")
        // A saved entry puts its name on the button and shows the edit icon; a missing one
        // restores the default label. INVISIBLE keeps the icon's space so the layout does not
        // shift.
        if (home != null) {
            homeAddress = home
            findViewById<TextView>(R.id.tv_search_home).text = home.name
            findViewById<ImageView>(R.id.img_col_home).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_search_home).text = getString(R.string.common_ads_home)
            homeAddress = null
            findViewById<ImageView>(R.id.img_col_home).visibility = View.INVISIBLE
        }
        if (company != null) {
            companyAddress = company
            findViewById<ImageView>(R.id.img_col_company).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_company).text = company.name
        } else {
            companyAddress = null
            findViewById<TextView>(R.id.tv_search_company).text = getString(R.string.common_ads_company)
            findViewById<ImageView>(R.id.img_col_company).visibility = View.INVISIBLE
        }
    }

    override fun deleteAddSuccess(addressBeanNew: AddressBeanNew) {

    }


    override fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>) {

    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="列表点击事件">
    override fun onItemNaivClicked(position: Int, searchHis: SearchHis) {
        // A history row taps into dealSearchSuccess with the saved name as title. The other field
        // holds the descriptive address that dealSearchSuccess stored, and when it is empty the
        // name is used twice. This variant passes isStraight false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                ).subscribe { aBoolean ->
                    if (aBoolean!!) {
                        GlobalState.isRouteRecalculating = false
                        if (searchHis.other != null && searchHis.other.length > 0) {
                            dealSearchSuccess(
                                searchHis.address,
                                searchHis.other,
                                searchHis.lat,
                                searchHis.lon,
                                false
                            )
                        } else {
                            dealSearchSuccess(
                                searchHis.address,
                                searchHis.address,
                                searchHis.lat,
                                searchHis.lon,
                                false
                            )
                        }
                    } else {
                        ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                    }

                }
        }

    }

    override fun onItemRouteNaivClicked(position: Int, searchHis: SearchHis) {
        // Same as onItemNaivClicked but passes isStraight true, which selects the
        // NaviLauncher.launch call without the trailing empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                ).subscribe { aBoolean ->
                    if (aBoolean!!) {
                        GlobalState.isRouteRecalculating = false
                        if (searchHis.other != null && searchHis.other.length > 0) {
                            dealSearchSuccess(
                                searchHis.address,
                                searchHis.other,
                                searchHis.lat,
                                searchHis.lon,
                                true
                            )
                        } else {
                            dealSearchSuccess(
                                searchHis.address,
                                searchHis.address,
                                searchHis.lat,
                                searchHis.lon,
                                true
                            )
                        }
                    } else {
                        ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                    }

                }
        }

    }

    /**
     * A tip's name becomes the stop title and its address the description, with the coordinates
     * taken from getPoint. Only tips with a point are listed in inputTipSuccess.
     */
    override fun onItemInputClicked(position: Int, poiItem: Tip) {
        try {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                ).subscribe { aBoolean ->
                    if (aBoolean!!) {
                        GlobalState.isRouteRecalculating = false
                        val title = poiItem.name
                        val ads = poiItem.address
                        dealSearchSuccess(
                            title,
                            ads,
                            poiItem.getPoint().getLatitude(),
                            poiItem.getPoint().getLongitude(),
                            false
                        )
                    } else {
                        ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                    }

                }
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
    }

    /**
     * Same as onItemInputClicked but with isStraight true.
     */
    override fun onItemInputRouteClicked(position: Int, poiItem: Tip) {
        try {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                ).subscribe { aBoolean ->
                    if (aBoolean!!) {
                        GlobalState.isRouteRecalculating = false
                        val title = poiItem.name
                        val ads = poiItem.address
                        dealSearchSuccess(
                            title,
                            ads,
                            poiItem.getPoint().getLatitude(),
                            poiItem.getPoint().getLongitude(),
                            true
                        )
                    } else {
                        ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                    }

                }
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
    }

    override fun onItemResultClicked(position: Int, poiItem: PoiItem) {
        // Full-search pick, counted with a buried-point record. The description joins province,
        // city, district and snippet with no separator, so Zhejiang, Hangzhou, Xihu and a snippet
        // "1 Road" give "ZhejiangHangzhouXihu1 Road".
        BuriedPointDao.saveBuriedPoint("功能统计_导航_手动输入目的地次数")
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            ).subscribe { aBoolean ->
                if (aBoolean!!) {
                    GlobalState.isRouteRecalculating = false
                    val title = poiItem.title
                    val ads = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet()
                    dealSearchSuccess(
                        title,
                        ads,
                        poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude(),
                        false
                    )
                } else {
                    ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                }

            }
    }

    /**
     * Same as onItemResultClicked but with isStraight true and no buried-point record.
     */
    override fun onItemResultRouteClicked(position: Int, poiItem: PoiItem) {
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            ).subscribe { aBoolean ->
                if (aBoolean!!) {
                    GlobalState.isRouteRecalculating = false
                    val title = poiItem.title
                    val ads = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet()
                    dealSearchSuccess(
                        title,
                        ads,
                        poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude(),
                        true
                    )
                } else {
                    ToastUtil.showLongToast(this@PoiActivity, "请授权定位权限后再试")
                }

            }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="点击事件">

    // 开始导航


    private fun startNavigation(bean: RouteBean, i: Int, isStraight: Boolean) {
        // Picker mode returns the last stop as a Poi under the poi extra of this activity's own
        // intent, with result code 100, and finishes. No distance check is made in this mode.
        if (selectAddress){
            val  searchAddNewBeanList22 = bean.searchAddNewBeanList
            val searchAddNewBean = searchAddNewBeanList22.last()
            val poi = Poi(searchAddNewBean.title, LatLng(searchAddNewBean.lat, searchAddNewBean.lng), "")
            intent.putExtra("poi",poi)
            setResult(100,intent)
            finish()
        }else{
            //获取目的地
            val searchAddNewBeanList = bean.searchAddNewBeanList
            // The last stop is taken as the destination whatever the list length.
            val searchAddNewBean = searchAddNewBeanList.last()
            //在点击之前判断目标点与当前位置的距离，小于等于20米时提示语音：您已在附近
            val currentLatLng = LatLng(
                TalkieLocationManager.targetLatitude,
                TalkieLocationManager.targetLongitude
            )
            // The current point here comes from targetLatitude and targetLongitude, while the
            // start point below uses latitude and longitude. A distance of 20 or less speaks a
            // notice and returns without launching.
            val targetLatLng = LatLng(searchAddNewBean.lat, searchAddNewBean.lng)
            val distance = VoiceUtils.calculateDistance(currentLatLng, targetLatLng)
            if (distance <= 20){
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您已在附近","您已在附近",false)
                return
            }

            val endPoi =
                Poi(searchAddNewBean.title, LatLng(searchAddNewBean.lat, searchAddNewBean.lng), "")
            // The destination title is kept in GlobalState for other screens; onCreate clears it.
            GlobalState.navDestinationName = searchAddNewBean.title
            // Both coordinates must be above zero; otherwise the start keeps whatever value it
            // had, which is null before the first assignment.
            if (TalkieLocationManager.latitude > 0
                && TalkieLocationManager.longitude > 0
            ) {
                startNaviLatLng = NaviLatLng(
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude
                )

            }
            endNaviLatLng = NaviLatLng(searchAddNewBean.lat, searchAddNewBean.lng)
            Log.i(className, "endPoi==lat=" + searchAddNewBean.lat + " lng=" + searchAddNewBean.lng)

            // Both branches launch with the same start, end and route type; the non-direct call
            // adds an empty string as its last argument.
            if (isStraight) {
                NaviLauncher.launch(
                    searchAddNewBean.title,
                    startNaviLatLng,
                    endNaviLatLng,
                    null,
                    endPoi,
                    this,
                    i
                )
            } else {
                NaviLauncher.launch(
                    searchAddNewBean.title,
                    startNaviLatLng,
                    endNaviLatLng,
                    null,
                    endPoi,
                    this,
                    i, ""
                )
            }
            // Reset to 0 after launch, as the exit dialog also does.
            GlobalState.poiPageState = 0
        }


    }

    // 处理搜索成功的点击
    private fun dealSearchSuccess(
        address: String,
        ads: String,
        lat: Double,
        lng: Double,
        isStraight: Boolean
    ) {
        // address is the stop title and ads its descriptive text. GPS must be on; otherwise only
        // the GPS tip dialog is shown and nothing is written.
        Log.e(className, "dealSearchSuccess=address=$ads")
        if (PhoneUtil.isGpsEnabled(this@PoiActivity)) {
            var isFind = false
            // A pick counts as a duplicate if any stop has the same title or exactly the same lat
            // and lng, compared as doubles with no tolerance.
            searchAddList.forEach {
                if (it.title == address || (it.lat == lat && it.lng == lng)) {
                    isFind = true
                }
            }
            if (!isFind) {
                // A new pick overwrites the slot at selectedIndex and marks it as a real address,
                // clearing its hint and focus flags.
                searchAddList[selectedIndex].title = address
                searchAddList[selectedIndex].address = ads
                searchAddList[selectedIndex].lat = lat
                searchAddList[selectedIndex].lng = lng
                searchAddList[selectedIndex].isTureAdd = true
                searchAddList[selectedIndex].isHint = false
                searchAddList[selectedIndex].needFocus = false
                // An existing SearchHis row with the same name is removed before the new row is
                // saved with from 1, the description in other and the current time, so the latest
                // coordinates replace the old entry.
                val searchHisExit = Select().from(SearchHis::class.java).where(SearchHis_Table.address.eq(address)).querySingle()
                if (searchHisExit != null) {
                    searchHisExit!!.delete()
                }
                val searchHis = SearchHis()
                searchHis.address = address//名称
                searchHis.from = 1
                searchHis.lat = lat
                searchHis.lon = lng
                searchHis.other = ads
                searchHis.dateTime = DateTimeUtil.getCurrentDateTime()
                searchHis!!.save()

                var indexPos = 0
                // Worked example: stops [start set, middle unset, end set] give index 1, so that
                // stop gets needFocus and no navigation starts. Once every stop is set,
                // indexOfFirst returns -1 and navigation starts with route type 3.
                val lastAddNotSet = searchAddList.indexOfFirst {
                    !it.isTureAdd
                }
                var goStart = false
                if (lastAddNotSet < 0) {
                    indexPos = 1
                    goStart = true
                } else {
                    goStart = false
                    indexPos = lastAddNotSet
                }
                LogManager.errorTagged(
                    className,
                    "dealSearchSuccess=============" + indexPos + "   " + goStart
                )
                if (goStart) {
                    startNavigation(RouteBean(searchAddList, ""), 3, isStraight)
                } else {
                    searchAddList[indexPos!!].needFocus = true
                }
            } else {

                var indexPos = 0
                // For a duplicate nothing is written or saved. A route that is already complete
                // still navigates; otherwise a toast says the location cannot repeat.
                val lastAddNotSet = searchAddList.indexOfFirst {
                    !it.isTureAdd
                }
                var goStart = false
                if (lastAddNotSet < 0) {
                    indexPos = 1
                    goStart = true
                } else {
                    goStart = false
                    indexPos = lastAddNotSet
                }
                LogManager.errorTagged(
                    className,
                    "dealSearchSuccess  重复  =============" + indexPos + "   " + goStart
                )
                if (goStart) {
                    startNavigation(RouteBean(searchAddList, ""), 3, isStraight)
                } else {
                    ToastUtil.showLongToast(this@PoiActivity, "位置不能重复")
                }
            }
        } else {
            showGpsTipDialog()
        }
    }

    private fun showMapDialog() {
        // Any earlier dialog is closed first. A logged-out user gets the login flow instead of the
        // dialog.
        dismissMapDialog()
        if (!UserPrefs.isLogin()) { //请登录
            VoiceUtils.startLogin(this)
        } else {
            mapDialog = SearchColDialog(this, R.style.dialog_style_map_2)
            // Closing the dialog reloads the saved addresses, so edits made inside it show on the
            // home and company buttons, and it finishes this screen when
            // GlobalState.shouldFinishPoi is set.
            mapDialog!!.setOnDismissListener {
                searchAddNewPresenter.getAllAddresses()
                if (GlobalState.shouldFinishPoi) {
                    finish()
                }
            }
            val window = mapDialog!!.window
            window!!.setGravity(Gravity.BOTTOM)
            mapDialog!!.show()
            mapDialog!!.setCanceledOnTouchOutside(true)
        }
    }

    private fun dismissMapDialog() {
        // Dropping the reference after dismiss makes the next showMapDialog build a fresh dialog.
        if (mapDialog != null) {
            mapDialog!!.dismiss()
        }
        mapDialog = null
    }

    private fun showDeleteAddressDialog(addressId: String, abn: AddressBeanNew) {
        // Confirming asks the presenter to delete the address; the cancel callback adds nothing
        // beyond the dialog's own handling.
        dismissDeleteDialog()
        deleteTipDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
                override fun callBack() {
                        searchAddNewPresenter.deleteAddress(addressId, abn)
                    }

                override fun naviCallBack() {
                }
            })
        deleteTipDialog?.setContent("是否删除该地址收藏？")
        deleteTipDialog?.setConfirmText("确认")
        deleteTipDialog?.setConfirmColor(R.color.default_blue)
        deleteTipDialog?.setCancelText("取消")
        deleteTipDialog?.setCancelColor(R.color.default_grey)
        deleteTipDialog?.show()
    }

    private fun dismissDeleteDialog() {
        // Cleared to null so the next show builds a new dialog.
        if (deleteTipDialog != null) {
            deleteTipDialog!!.dismiss()
        }
        deleteTipDialog = null
    }

    private fun showAddressChangeDialog(abn: AddressBeanNew) {
        // Edit sheet for a saved address: change opens SearchAddActivity with the entry's category
        // and addressId, and delete goes through a confirm dialog.
        dismissAddressChangeDialog()
        addressChangeDialog = AddressChangeDialog(this, R.style.dialog_style_map_1, object : AddressChangeDialog.AddressChangeListener {
                override fun onChange(addressBeanNew: AddressBeanNew) {
                    val intentMap = Intent(this@PoiActivity, SearchAddActivity::class.java)
                    intentMap.putExtra("from", 0)
                    intentMap.putExtra("addType", addressBeanNew.category)
                    intentMap.putExtra("addId", addressBeanNew.addressId)
                    startActivity(intentMap)
                }

                override fun onDelete(addressBeanNew: AddressBeanNew) {
                    val addressId = addressBeanNew!!.addressId
                    showDeleteAddressDialog(addressId, addressBeanNew)
                }
            },
        )
        // type and address are set before show so the sheet has its entry when it appears.
        addressChangeDialog!!.type = abn.category
        addressChangeDialog!!.address = abn
        val window = addressChangeDialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        addressChangeDialog!!.show()
        addressChangeDialog!!.setCanceledOnTouchOutside(true)
    }

    private fun dismissAddressChangeDialog() {
        // Cleared to null so the next show builds a new sheet.
        if (addressChangeDialog != null) {
            addressChangeDialog!!.dismiss()
        }
        addressChangeDialog = null
    }

    // </editor-fold>

    private fun initVoiceViews() {
        // Each voice view is built once with this activity; bindViewLifecycle depends on every one
        // being set.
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
        recommendAddressView = VoiceAssistantRecommendAddressView(this)
        sendMessageView = VoiceAssistantSendMessageView(this)

    }

    private fun bindViewLifecycle() {
        // dispatchCreate runs right after register because this is called from onCreate, so the
        // views get their create step in the same pass.
        ViewLifecycleManager.getInstance().register(
            this,
            homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView,
            ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView,
            shareListView, groupView, groupListView, changeView, weChatView, recommendAddressView, sendMessageView
        )
        ViewLifecycleManager.getInstance().dispatchCreate(this)
    }

    @BusUtils.Bus(tag = "openCamera")
    public fun openCamera(result: String) {
        // Bus entry for camera requests; openCameraByMode maps "0" to a first argument of 0 and
        // any other string to 1.
        LogManager.errorTagged(className, "CarWastDetailActivity:openCamera==>$result")
        openCameraByMode(result)
    }

    private fun openCameraByMode(type: String) {
        if (type == "0") {
            VoiceUtils.openCamera(this, 0, 0, 0)
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0)
        }
    }

    // <editor-fold defaultstate="collapsed" desc="语音">

    //关闭当前语音相关弹框
    @BusUtils.Bus(tag = "closeDialog")
    fun closeDialogEvent(isShow: Boolean) {
        // Chooses the voice view to show from GlobalState.voiceState. Each branch passes false to
        // the other views and true to the one matching the state, which is called last.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState)

        when (GlobalState.voiceState) {

            // Woken state: only the home voice view stays shown.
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                homeView.refreshHomePage(true)

            }

            // Navigation intent: only the destination input view is shown.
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                inputDestinationView.refreshPageState(true)

            }

            // Both POI list states show the destination selection view.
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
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
                weChatView.refreshPage(false)
                changeView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(true)

            }

            // Phone intent: contactsView is shown through refreshPageWitTTS(true, false).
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                contactsView.refreshPageWitTTS(true, false)

            }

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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                ptpListView.refreshPage(true)
            }

            // This state changes no view.
            VOICE_STATE_MAIN_TALK -> {



            }

            // These states hide every voice view and show none.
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                shareListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
                sendMessageView.refreshPage(false)
                recommendAddressView.refreshPage(false)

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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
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
                groupView.refreshPage(false)
                groupListView.refreshPage(false)
                changeView.refreshPage(false)
                weChatView.refreshPage(false)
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
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                groupListView.refreshPage(true)
            }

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
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPage(false)
                changeView.refreshPage(true)
            }

            // For this literal state, sendMessageView is shown through refreshPageWitTTS(true,
            // true) and every other view is hidden.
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
                recommendAddressView.refreshPage(false)
                sendMessageView.refreshPageWitTTS(true, true)
            }

            else -> {
                // Any state not listed hides every voice view.
                closeDialogs("")
            }
        }


    }

    //关闭首页声波弹框
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    fun closeHomeVoiceDialog() {
        // Hides only the home voice view and leaves the others as they are.
        homeView.refreshHomePage(false)
    }


    //home关闭所有语音弹框 根据当前页面状态，首页关闭需要关闭所有界面
    @BusUtils.Bus(tag = "closeAllDialog")
    fun closeAllDialog() {
        // Ends the session: resets voice state, cancels the assistant, stops speech, restarts
        // wake-up listening and hides every view.
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(38)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }

    fun closeDialogs(result: String?) {
        // Hides every voice view, homeView included; contactsView is hidden through refreshPage
        // here rather than refreshPageWitTTS.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================")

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
        sendMessageView.refreshPage(false)
        recommendAddressView.refreshPage(false)
    }

    @BusUtils.Bus(tag = "closeAllDialogBle")
    fun closeAllDialogBle() {
        // Same sequence as closeAllDialog, but resetVoiceBle and cancel number 39.
        VoiceUtils.resetVoiceBle()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(39)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogsBle("")
    }

    fun closeDialogsBle(result: String) {
        LogManager.errorTagged(
            className,
            "closeDialogs Home=========================" + GlobalState.voiceState + "   8449"
        )

        // The same full hide as closeDialogs; only the log line differs.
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
        recommendAddressView.refreshPage(false)
        sendMessageView.refreshPage(false)
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    fun closeDialogsNoWeak(result: String) {
        LogManager.errorTagged(className, "closeDialogs Home=========================")
        // Same steps as closeAllDialog, with cancel number 40.
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(40)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        closeDialogs("")
    }


    private fun checkAudioState() {
        val isaudio = VoiceUtils.isAudioEnabled(this)
        LogManager.errorTagged(
            className,
            "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPointCalling
        )
        // Called on CALL_STATE_IDLE: wake-up listening restarts only when audio is enabled and the
        // user has not switched wake-up off.
        if (VoiceUtils.isAudioEnabled(this)) {
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
            }
        }
    }

    private fun beginWeakUp() {
        // Does nothing while the app is in the background or a voice message is recording.
        if (!TMapApplication.isFrount) {
            return
        }
        if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
            return
        }
        // 根据tag调对应弹框
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {

            // A session already in progress is closed instead, so this call toggles the assistant.
            closeAllDialog()

        } else {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_DENIED
            ) {
                //非首次请求
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    // When a rationale is due, the record permission is requested again and each
                    // Permission result goes to handlePermission.
                    rxPermissions = RxPermissions(this)
                    rxPermissions!!
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(object : Observer<Permission> {
                            override fun onSubscribe(d: Disposable) {}

                            override fun onNext(o: Permission) {
                                handlePermission(o)
                            }

                            private fun handlePermission(permission: Permission) {
                                // When granted, wake-up is re-enabled, and music that is playing
                                // is flagged in isPlayingToPause so weakUpClose can resume it. The
                                // weakUp tag is then posted with a fixed phrase.
                                if (permission.granted) {
                                    LogUtils.i(permission.name + " is granted.")
                                    if (GlobalState.isWakeUpClosed) {
                                        GlobalState.isWakeUpClosed = false
                                    }
                                    if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying) {
                                        GlobalState.isPlayingToPause = true
                                    }
                                    BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒")
                                    BusUtils.post("weakUp", "小言你好")
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    LogUtils.i(
                                        permission.name
                                                + " is denied. More info should be provided."
                                    )
                                } else {
                                    LogUtils.i(permission.name + " is denied.")
                                    ToastUtils.showShort(resources.getString(R.string.home_permission_refuse))
                                }
                            }

                            override fun onError(e: Throwable) {}
                            override fun onComplete() {
                                // If the permission is still denied once the request completes,
                                // alertVoiceDialog is shown.
                                if (ActivityCompat.checkSelfPermission(
                                        this@PoiActivity,
                                        Manifest.permission.RECORD_AUDIO
                                    ) == PackageManager.PERMISSION_DENIED
                                ) {
                                    alertVoiceDialog()
                                }
                            }
                        })
                } else {
                    // With no rationale due the system prompt is not shown again, so
                    // alertVoiceDialog is shown directly.
                    alertVoiceDialog()
                }
            } else {
                // Permission already held: re-enables wake-up if needed and posts weakUp.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                }
                BusUtils.post("weakUp", "小言你好")
            }
        }

    }

    //上下页
    private fun setPageUpAndDown(isUp: Boolean) {
        // Forwards paging to the list view matching voiceState; the change states both go to
        // changeView, and the talk list does nothing.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp)
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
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

    override fun homeOpenDialog(order: String) {
        LogUtils.i("GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState)

        // Remote-key orders are ignored while the app is in the background. Most orders are also
        // ignored while menuPage is not -1.
        if (!TMapApplication.isFrount) {
            return
        }
        when (order) {

            "cc010a", "aa010c" -> {
                // Wake key: requires menuPage -1, no recording and the record permission. An idle
                // state starts wake-up; any other state ends the session, sets WAKE_OFF and posts
                // try_to_play_music.
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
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
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing")
                    beginWeakUp()
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE || GlobalState.voiceState == VOICE_STATE_SHARE_LIST || GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_TALK_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST || GlobalState.voiceState == VOICE_STATE_VMSG_LIST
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

            "aa030b" -> {
                if (GlobalState.menuPage != -1) {
                    return
                }
                // Camera key: gated only by menuPage, with no recording or call check.
                VoiceUtils.openCamera(this, 1, 0, 1)
                EventReporter.reportEvent("YKQ_SheXiang")
            }

            "aa010b" -> {
                if (GlobalState.menuPage != -1) {
                    return
                }
                // Second camera key: also skipped during an active call or while recording.
                if (GlobalState.isCallActive) {
                    return
                }
                LogUtils.i("GXW -> homeOpenDialog  4444 ->\$order")
                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING) {
                    return
                }
                VoiceUtils.openCamera(this, 0, 0, 1)
            }

            "aa030e" -> {
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isCallActive) {
                    return
                }

                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING
                ) {
                    return
                }
                LogUtils.i("GXW -> homeOpenDialog  5555 ->\$order")
                // Runs only when the voice state is idle or just woken and no point call is
                // active: it notifies state 12, ends the voice session and posts openTel.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPointCalling)
                ) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "")
                    closeAllDialog()
                    BusUtils.post("openTel", true)
                    EventReporter.reportEvent("YKQ_BoDian")
                }
            }

            "aa010e" -> {
                if (GlobalState.menuPage != -1) {
                    return
                }
                if (GlobalState.isCallActive) {
                    return
                }
                if (VoiceMessageFloatView.myButtonState === Constant.VoiceFloatViewState.RECORDING
                ) {
                    return
                }
                LogUtils.i("GXW -> homeOpenDialog  6666 ->\$order")
                // Same gates as the key above, but it posts openPTP.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPointCalling)
                ) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "")
                    LogUtils.i("GXW -> homeOpenDialog  6666 ->====================")
                    closeAllDialog()
                    BusUtils.post("openPTP", "")
                    EventReporter.reportEvent("YKQ_BoYuYin")
                }
            }

            "aa010a" -> {
                // The two music events are posted on every press. The reset after them only runs
                // outside state 4096, and it also clears sharePicPath and shareVideoPath.
                BusUtils.post("show_music_float_ble")
                BusUtils.post("show_music_finish")
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog()
                    EventReporter.reportEvent("YKQ_GuanBi")
                    GlobalState.sharePicPath = ""
                    GlobalState.shareVideoPath = ""
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF
                    BusUtils.post("try_to_play_music")
                }
            }

        }
    }

    override fun call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------")
        // Opens the system overlay-permission screen for this package.
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
    }

    fun closeWakeUp() {
        // Switches wake-up off only when audio is enabled, isFeatureDG is set, wake-up is still on
        // and no session is active. It stops speech and logging, sets isWakeUpClosed, hides the
        // views, speaks a notice and posts close_wakeup_img.
        if (VoiceUtils.isAudioEnabled(this)) {
            if (GlobalState.isFeatureDG) {
                if (!GlobalState.isWakeUpClosed) {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        try {
                            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(41)
                            TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging()
                            GlobalState.isWakeUpClosed = true
                            closeDialogs("")
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true)
                            BusUtils.post("close_wakeup_img")
                        } catch (ee: Exception) {
                            ee.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    fun openWakeUp() {
        // Reverse of closeWakeUp: runs only when audio is enabled, wake-up was closed and no
        // session is active. It then clears isWakeUpClosed, speaks a notice, restarts listening
        // and posts open_wakeup_img.
        if (VoiceUtils.isAudioEnabled(this)) {
            if (GlobalState.isWakeUpClosed) {
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    try {
                        closeDialogs("")
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(42)
                        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                        GlobalState.isWakeUpClosed = false
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true)
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
                        BusUtils.post("open_wakeup_img")
                    } catch (ee: Exception) {
                        ee.printStackTrace()
                    }
                }
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    fun callIdle() {
        // Bus handler: when a call ends, wake-up listening may restart through checkAudioState.
        checkAudioState()
    }

    /**
     * 退出语音对话
     */
    override fun weakUpClose() {
        LogManager.info(
            TAG,
            "close---------\u5173\u95ed\u6309\u94ae\u901a\u7528\u65b9\u6cd5-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed
        )
        // Music paused by the assistant resumes only when both TTS speed flags are 0;
        // isPlayingToPause is then cleared so it is not resumed twice.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                LogManager.errorTagged(TAG, "播放音乐----")
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(28)
                GlobalState.isPlayingToPause = false
            }
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(43)
        TtsManager.getInstance(TMapApplication.getAppContext()).stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
        VoiceUtils.resetVoice()
        // Posts closeAllDialog, the tag this activity's closeAllDialog handler listens on while it
        // is registered.
        BusUtils.post("closeAllDialog", "")
    }

    // </editor-fold>


    //拍照截屏
    fun screenshot() {
        LogManager.errorTagged(className, "截图POI")
        // Runs only while resumed. The capture is stored in GlobalState.screenshotBitmap, and
        // nothing else happens when it is null.
        if (resumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this)
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        val pictureName = "alvevex"
                        val fileStr = com.cjt2325.cameralibrary.util.MediaUtils2.saveBitmap(pictureName, GlobalState.screenshotBitmap)
                        //获取文件File
                        val file = File(fileStr)
                        //获取文件URI路径
                        val photoUri = Uri.fromFile(file)
                        //通知媒体库扫描该文件
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        // The media-scanner broadcast makes the saved file visible to gallery
                        // apps; the path is kept in sharePicPath.
                        intent.data = photoUri
                        sendBroadcast(intent)
                        Log.e(className, "截图保存地址 fileStr==$fileStr")
                        GlobalState.sharePicPath = "$fileStr"
                    } catch (ee: Exception) {
                    }
                    // Runs even when saving failed, since the inner catch is empty: speech stops
                    // and enquire_tips is posted with 37.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop()
                    BusUtils.post("enquire_tips", 37)
                }
            } catch (ee: Exception) {
            }
        }
    }

    private fun dismissTipDialog() {
        // Cleared to null so showGpsTipDialog builds a fresh dialog each time.
        if (tipDialog != null) {
            tipDialog!!.dismiss()
        }
        tipDialog = null
    }

    private fun showGpsTipDialog() {
        dismissTipDialog()
        // Confirm opens the system location settings with request code 887 and closes the dialog;
        // cancel only closes it.
        tipDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
                override fun callBack() {
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    startActivityForResult(intent, 887)

                    tipDialog!!.dismiss()
                }

                override fun naviCallBack() {
                    tipDialog!!.dismiss()
                }
            })
        tipDialog!!.setContent("未开启GPS位置服务\n请立即设置")
        tipDialog!!.setConfirmText("设置")
        tipDialog!!.setConfirmColor(R.color.default_blue)
        tipDialog!!.setCancelText("取消")
        tipDialog!!.setCancelColor(R.color.default_grey)
        tipDialog!!.show()
    }

}
