/*
 * Runs a screen with a tab pager of TestFragment, GasStationFragment or ChargingStationFragment
 * pages and four shortcut rows that open EquityServicesActivity. It also hosts the twenty voice
 * assistant views that sit on top of it. onCreate finds the layout views, builds the voice views
 * and registers them with ViewLifecycleManager, which is then told about each lifecycle step this
 * activity goes through. Bus events, which arrive only between onResume and onStop, choose the
 * voice view to show from GlobalState.voiceState, while order strings in homeOpenDialog and the
 * close methods move that state and start or stop wake-up, speech and music. GlobalState flags
 * such as isWakeUpClosed, isPlayingToPause and sharePicPath are shared with the rest of the app
 * through these methods.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.IAdvPresenter;
import com.alvevex.tmap.Interface.IAdvView;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AdvResponseBean;
import com.alvevex.tmap.bean.Banner;
import com.alvevex.tmap.bean.CooperationCompanyBean;
import com.alvevex.tmap.bean.FindActivityInfoBean;
import com.alvevex.tmap.bean.MarqueeContent;
import com.alvevex.tmap.bean.NearbyMerchantsBean;
import com.alvevex.tmap.bean.NewHomeBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.RecommendedContentBean;
import com.alvevex.tmap.bean.ShopDetailBean;
import com.alvevex.tmap.bean.ShopMemberBean;
import com.alvevex.tmap.bean.ShopMemberDetailBean;
import com.alvevex.tmap.bean.ShopTypeInfoBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.AdvPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.newhome.mt.TestFragment;
import com.alvevex.tmap.view.activity.newhome.mt.ViewPagerAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.ChargingStationFragment;
import com.alvevex.tmap.view.fragment.GasStationFragment;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Screen with a tab pager of service pages, four shortcut rows that open EquityServicesActivity,
 * and the shared set of voice assistant views. The voice views are driven by
 * GlobalState.voiceState. Every close path here writes 4096 back into that field.
 */
public class EquityGoodsActivity extends BaseActivity implements IAdvView {
    /**
     * View references filled by initViews from the layout set in onCreate; they stay null until
     * that call, and setupTabs and the click listeners use them afterwards.
     */
    ImageView iv_back;
    TextView tv_title;
    LinearLayout ll_fjsj;
    TabLayout tabs;
    ViewPager viewpager;
    LinearLayout ll_cy;
    LinearLayout ll_hotel;
    LinearLayout ll_scenery;
    /**
     * Created in initViews with this activity passed twice, so its results come back through the
     * IAdvView callbacks at the end of the class.
     */
    IAdvPresenter presenter;
    /**
     * Voice assistant views, all created in initVoiceViews and passed to ViewLifecycleManager in
     * registerLifecycle. closeDialogEvent, closeDialogs and closeDialogsBle name all twenty by
     * field, so a view added here has to be added to each of those lists and to the register call
     * as well.
     */
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;


    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    /**
     * 保存本Activity是否处于Resume状态
     */
    private boolean resumed = false;

    /**
     * 语音权限
     */
    private RxPermissions permissionHelper;
    /**
     * Exactly three titles: index 0 is used only when serviceType is 1, and indices 1 and 2
     * otherwise. The loops in setupTabs depend on the length being three.
     */
    String[] tabTitles = new String[]{"推荐", "优惠加油", "优惠充电"};
    /**
     * Pages handed to ViewPagerAdapter in tab order; setupTabs appends to it, adding one fragment
     * for serviceType 1 and two for any other value.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Launch mode from the "type" extra, 0 when missing; 1 makes every shortcut row start
     * EquityServicesActivity for a result, and the value is also passed to both station fragments.
     */
    int type;
    /**
     * Index of the page to open first, from the "pageType" extra; ViewPager clamps it to the page
     * range, so 1 with a single page still opens page 0.
     */
    int pageType;
    /**
     * Read from the "serviceType" extra with default 0; 2 and every value other than 1 end with
     * the same two tabs and fragments, built by different loops.
     */
    int serviceType;//1 只显示推荐  其他 显示加油充电
    /**
     * Sets the layout, wires the views, builds and registers the voice views, and may speak a
     * one-time hint chosen by the "openType" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed over before super.onCreate runs, and every findViewById comes after
        // both, inside initViews.
        setLayout(R.layout.activity_equity_goods);
        super.onCreate(savedInstanceState);
        // initVoiceViews has to run before registerLifecycle, which passes the view fields;
        // swapping the two calls would register twenty null references.
        initViews();
        initVoiceViews();
        registerLifecycle();
        if (getIntent() != null) {
            // openType 1, 2 and 3 each pick a spoken hint with its own PreferenceStore counter; 0
            // or any other value plays nothing.
            int openType = getIntent().getIntExtra("openType", 0);
            if (openType == 1) {
                int cd = PreferenceStore.getInt("BROADCAST_CD", 0);
                // The counter limits the hint to three plays across launches: stored values 0, 1
                // and 2 speak and then store 1, 2 and 3, and once 3 is stored the hint stays
                // silent.
                if (cd < 3) {
                    PreferenceStore.putInt("BROADCAST_CD", cd + 1);
                    String text = "主人，您可以唤醒小言说：优惠充电";
                    // playWithId gets the text, a second string argument and false as its last
                    // flag; closeWakeUp and openWakeUp pass true in that position instead.
                    TtsManager.getInstance(TMapApplication.getAppContext()).
                            playWithId(text, "我的行程", false);
                }
            } else if (openType == 2) {
                int aqcp = PreferenceStore.getInt("BROADCAST_AQCP", 0);
                if (aqcp < 3) {
                    PreferenceStore.putInt("BROADCAST_AQCP", aqcp + 1);
                    String text = "主人，您可以唤醒小言说：查看安全车品";
                    TtsManager.getInstance(TMapApplication.getAppContext()).
                            playWithId(text, "查看安全车品", false);
                }
            } else if (openType == 3) {
                int ycfw = PreferenceStore.getInt("BROADCAST_YCFW", 0);
                if (ycfw < 3) {
                    PreferenceStore.putInt("BROADCAST_YCFW", ycfw + 1);
                    String text = "主人，您可以唤醒小言说：打开用车服务";
                    TtsManager.getInstance(TMapApplication.getAppContext()).
                            playWithId(text, "打开用车服务", false);
                }
            }
        }
    }

    private void initViews() {
        // All three extras fall back to 0 when missing, which gives the plain launch without a
        // result, page 0 and the two-tab layout.
        type = getIntent().getIntExtra("type", 0);
        pageType = getIntent().getIntExtra("pageType", 0);
        serviceType = getIntent().getIntExtra("serviceType", 0);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(com.kd.charge.R.id.tv_title);
        ll_fjsj = findViewById(R.id.ll_fjsj);
        tabs = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.viewpager);


        ll_cy = findViewById(R.id.ll_cy);
        ll_hotel = findViewById(R.id.ll_hotel);
        ll_scenery = findViewById(R.id.ll_scenery);
        presenter = new AdvPresenter(this, this);

        // Each of the four rows follows one pattern with its own title extra. With type 1 it
        // starts EquityServicesActivity for request code 666 and adds type 1, so a result of 667
        // reaches onActivityResult and is passed back. Otherwise it starts the activity plainly
        // and no result comes back here.
        ll_cy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    startActivityForResult(new Intent(EquityGoodsActivity.this, EquityServicesActivity.class)
                            .putExtra("title", "星途订餐").putExtra("type", 1), 666);
                } else {
                    startActivity(new Intent(EquityGoodsActivity.this, EquityServicesActivity.class)
                            .putExtra("title", "星途订餐"));
                }
            }
        });
        ll_hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == 1) {

                    startActivityForResult(new Intent(EquityGoodsActivity.this, EquityServicesActivity.class)
                            .putExtra("title", "星途订房").putExtra("type", 1), 666);
                } else {

                    startActivity(new Intent(EquityGoodsActivity.this, EquityServicesActivity.class)
                            .putExtra("title", "星途订房"));
                }

            }
        });
        ll_scenery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    startActivityForResult(new Intent(EquityGoodsActivity.this, EquityServicesActivity.class)
                            .putExtra("title", "星途景点").putExtra("type", 1), 666);
                } else {
                    startActivity(new Intent(EquityGoodsActivity.this, EquityServicesActivity.class)
                            .putExtra("title", "星途景点"));
                }

            }
        });
        // The back button finishes without setting a result, so a caller that is waiting on this
        // screen receives the default canceled result.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_fjsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {

                    startActivityForResult(new Intent(EquityGoodsActivity.this, EquityServicesActivity.class)
                            .putExtra("title", "附近购物").putExtra("type", 1), 666);
                } else {

                    startActivity(new Intent(EquityGoodsActivity.this, EquityServicesActivity.class)
                            .putExtra("title", "附近购物"));
                }
            }
        });
        // Builds the tabs from the intent extras; getHomeDataSuccess is the only other caller of
        // setupTabs.
        setupTabs(null);
    }

    /**
     * Adds tabs and fragments for serviceType and binds them to the pager, then sets the titles a
     * second time, because TabLayout.setupWithViewPager removes the tabs added here and rebuilds
     * them from the adapter.
     */
    private void setupTabs(NewHomeBean data) {
        // serviceType 1 gives one tab and one TestFragment, built from tabTitles[0] with the
        // second argument "1".
        if (serviceType == 1) {
            tv_title.setText("安全车品");
            tabs.addTab(tabs.newTab());
            tabs.getTabAt(0).setText(tabTitles[0]);

            fragments.add(TestFragment.newInstance(tabTitles[0], "1"));
        } else if (serviceType == 2) {
            tv_title.setText("用车服务");
            // With three titles the loop runs for i = 1 and 2, adding tab 0 titled tabTitles[1]
            // and tab 1 titled tabTitles[2].
            for (int i = 1; i < tabTitles.length; i++) {
                tabs.addTab(tabs.newTab());
                tabs.getTabAt(i - 1).setText(tabTitles[i]);

            }
            // Both station fragments receive type, so the launch mode reaches the pages as well as
            // the shortcut rows.
            fragments.add(GasStationFragment.newInstance(type));
            fragments.add(ChargingStationFragment.newInstance(type));
        } else {
            tv_title.setText("用车服务");

            // Here the bound is length - 1 = 2, so the body runs once with i = 1 and adds two tabs
            // itself, titled tabTitles[1] and tabTitles[2], which is the same result as the
            // serviceType 2 branch.
            for (int i = 1; i < tabTitles.length - 1; i++) {
                tabs.addTab(tabs.newTab());
                tabs.getTabAt(0).setText(tabTitles[i]);
                tabs.addTab(tabs.newTab());
                tabs.getTabAt(1).setText(tabTitles[i + 1]);
            }
            fragments.add(GasStationFragment.newInstance(type));
            fragments.add(ChargingStationFragment.newInstance(type));
        }

        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(mAdapter);
        // A limit of 4 is above the page count of at most two, so every page is created and kept
        // alive together.
        viewpager.setOffscreenPageLimit(4);
        // setupWithViewPager recreates the tabs from the adapter, one per fragment, so the titles
        // set above are lost and the block that follows applies them again to indices that now
        // exist.
        tabs.setupWithViewPager(viewpager);
        if (serviceType == 1) {
            // This title pass repeats the same index mapping as the tab-creation branches above:
            // tab 0 takes tabTitles[0] for serviceType 1, and tabs 0 and 1 take tabTitles[1] and
            // tabTitles[2] for any other value.
            tabs.getTabAt(0).setText(tabTitles[0]);
        } else if (serviceType == 2) {
            for (int i = 1; i < tabTitles.length; i++) {
                tabs.getTabAt(i - 1).setText(tabTitles[i]);

            }
        } else {
            for (int i = 1; i < tabTitles.length - 1; i++) {
                tabs.getTabAt(0).setText(tabTitles[i]);
                tabs.getTabAt(1).setText(tabTitles[i + 1]);
            }
        }
        // Indicator styling: the color comes from resources, the indicator shrinks to the width of
        // the tab content, and its height is 10 pixels.
        tabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_1a65fc, null));
        tabs.setTabIndicatorFullWidth(false);
        tabs.setSelectedTabIndicatorHeight(10);
        // The starting page is selected last, after the adapter is set; an out-of-range pageType
        // is clamped by ViewPager, so 3 with two pages opens page 1.
        viewpager.setCurrentItem(pageType);
    }

    /**
     * Marks the screen as resumed for screenshot and restarts wake-up unless it is locked out. It
     * then forwards the resume to the registered voice views and only after that subscribes this
     * activity to BusUtils, so bus handlers run from here until onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // isWakeUpClosed is set only when closeWakeUp switches wake-up off. While it is set, coming
        // back to this screen does not restart listening.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        BusUtils.register(this);
    }

    /**
     * Undoes the foreground work of onResume: it clears resumed so screenshot does nothing, stops
     * speech and wake-up logging, and cancels pending assistant work. The bus stays registered
     * until onStop, so close events still arrive while the screen is paused but visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        // Each call to cancel in this class passes a different number, from 129 through 135; this
        // one belongs to the pause path.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(129);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }

    /**
     * dispatchDestroy is sent before the unregister, so the views still receive the destroy step;
     * the unregister key is the simple class name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    // ========== 语音模块 View 初始化 ==========

    private void initVoiceViews() {
        // Each view is built with this activity as its context. All twenty have to exist before
        // registerLifecycle and before any bus handler or order reaches them, because those
        // methods call the fields directly.
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);
        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);

        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    /**
     * 注册生命周期观察者，并通知已注册的 View 创建
     */
    private void registerLifecycle() {
        // The register list has to name the same twenty views that initVoiceViews creates; the
        // close methods below reach the fields directly, whether or not a view is listed here.
        ViewLifecycleManager.getInstance().register(this,
                homeView,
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
                recommendAddressView,
                sendMessageView);
        // dispatchCreate is sent once, during onCreate and after register, so the views get the
        // create step before the start and resume steps that follow.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Bus handler for "openCamera"; the posted string only selects the mode that playWakeUpTone
     * passes on.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String value) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + value);
        playWakeUpTone(value);
    }

    /**
     * "0" 时以 0 号模式打开，否则以 1 号模式打开
     */
    private void playWakeUpTone(String value) {
        // equals is called on value, so a null post would throw NullPointerException; "0" gives
        // mode 0 and any other non-null string, such as "1", gives mode 1.
        if (value.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * 关闭弹窗常用方法
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isFail) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // Most cases refresh every voice view with false and then exactly one view with true as
        // the last call, so that view alone is up. States that share a case, such as a list and
        // its _ZERO form, show the same view, and isFail does not affect which case runs.
        switch (GlobalState.voiceState) {
            // The wake-on state ends with homeView refreshed with true, after the nineteen other
            // views have been turned off.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // Outside the MAIN_TEL case, contactsView is turned off through
                // refreshPageWitTTS(false, false) rather than the refreshPage(false) that
                // closeDialogs uses.
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // The navigation state shows inputDestinationView through refreshPageState(true);
            // homeView goes off in this case, unlike the wake-on case.
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states share one case and end with destinationSelectView, the same
            // view that setVoiceViewUpAndDown pages in these states.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:

                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;

            // MAIN_TEL is the only case that turns contactsView on, through
            // refreshPageWitTTS(true, false).
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // MAIN_TALK leaves every view as it is and does not reach the default branch, so no
            // view is closed in that state.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states refresh all twenty views with false and none with true, so they
            // close everything without changing voiceState.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:


                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                break;
            // This label is a literal int rather than a named state; Java rejects duplicate case
            // labels, so it differs from every VOICE_STATE constant used in this switch. It ends
            // with sendMessageView.refreshPageWitTTS(true, true), the only call here with both
            // flags true.
            case 61953:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // MAIN_CHANGE and CHANGE_LIST share changeView, which matches the two branches for
            // those states in setVoiceViewUpAndDown.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // Any voiceState not matched by a label above goes to closeDialogs and so closes all
            // twenty views.
            default:
                //关闭常用的弹窗
                closeDialogs("");
                break;
        }
    }

    /**
     * 关闭主View
     */

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Turns off only homeView; voiceState and the other nineteen views stay unchanged, so a
        // later closeDialogEvent in VOICE_STATE_WAKE_ON turns homeView on again.
        homeView.refreshHomePage(false);
    }

    /**
     * 关闭所有的弹窗
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Full reset: voice state cleared, pending assistant work cancelled, speech stopped,
        // wake-up listening restarted, and every voice view hidden. It does not write
        // voiceState, so callers that need the 4096 state set it themselves.
        VoiceUtils.resetVoice();
        // This path passes 130 to cancel; the stop and start that follow run whatever the current
        // voiceState is.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(130);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // start comes after the TTS stop and runs even when isWakeUpClosed is set, unlike the
        // guarded start in onResume.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        // The views are closed only after the voice reset and the stops; closeDialogsNoWeak ends
        // the same way, and closeAllDialogBle ends with closeDialogsBle instead.
        closeDialogs("");

    }

    /**
     * 关闭弹窗
     */
    public void closeDialogs(String action) {
        // Does the view part only: twenty false refreshes with no voiceState change and no speech
        // or wake-up calls, so callers such as closeWakeUp and openWakeUp do those steps
        // themselves. contactsView gets refreshPage(false) here, not refreshPageWitTTS.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Same sequence as closeAllDialog, with resetVoiceBle, cancel number 131 and
        // closeDialogsBle in place of their counterparts; wake-up is restarted whether or not
        // isWakeUpClosed is set.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(131);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * 关闭弹窗
     */
    public void closeDialogsBle(String action) {
        // The same twenty false refreshes as closeDialogs, ending with sendMessageView instead of
        // recommendAddressView; the log line also records the current voiceState.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
    }

    /**
     * 关闭弹窗回到首页 （不播放TTS）
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String type) {
        // Runs the steps of closeAllDialog with cancel number 132, including the TTS stop and the
        // wake-up restart that ignores isWakeUpClosed.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(132);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 音频可用且唤醒未被关闭时重新开启唤醒
     */
    private void checkAudioState() {
        // Wake-up is restarted only when audio is available and isWakeUpClosed has not been set by
        // closeWakeUp.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        // The log records the audio flag together with the two call flags from
        // TalkieLocationManager, but only the audio check and isWakeUpClosed decide whether
        // wake-up restarts.
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this)) {
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

            }

        }
    }

    /**
     * 检查录音权限
     */
    private void checkRecordPermission() {


        // Two early exits come first, in this order: the app is not in the foreground, or the
        // voice message float view is recording.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            //录音显示状态
            return;
        }
        // With any state other than VOICE_STATE_WAKE_OFF the call acts as a close: closeAllDialog
        // runs, but voiceState is not written here.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // The permission flow runs only when idle. Denied with a rationale asks again through
            // RxPermissions, denied without one goes straight to alertVoiceDialog, and granted
            // posts "weakUp" at once.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.RECORD_AUDIO)) {
                    // A new RxPermissions is made for each request; requestEach emits one
                    // Permission for each requested name, here just RECORD_AUDIO, and then
                    // completes.
                    permissionHelper = new RxPermissions(this);
                    permissionHelper.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Permission permission) {
                                    handlePermissionResult(permission);
                                }

                                public void handlePermissionResult(Permission permission) {
                                    // On a grant the lockout left by closeWakeUp is lifted, but
                                    // wake-up is not started on this path; the flow continues with
                                    // the "weakUp" post below.
                                    if (permission.granted) {
                                        LogUtils.i(permission.name + " is granted.");
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }
                                        // isPlayingToPause records that music was playing.
                                        // weakUpClose uses it to resume playback when the voice
                                        // session closes.
                                        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                            GlobalState.isPlayingToPause = true;
                                        }
                                        // The wake is recorded in the buried-point store before
                                        // "weakUp" is posted with a fixed text value.
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // A denial that can still be explained is only logged
                                        // here; the dialog then comes from onComplete.
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                                    } else {
                                        // A permanent denial shows a short toast from
                                        // R.string.home_permission_refuse, and onComplete also
                                        // opens alertVoiceDialog because the permission is still
                                        // refused.
                                        LogUtils.i(permission.name + " is denied.");
                                        ToastUtils.showShort(EquityGoodsActivity.this.getResources()
                                                .getString(R.string.home_permission_refuse));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    // Runs after the single result. checkSelfPermission returns
                                    // -1, PackageManager.PERMISSION_DENIED, while the permission
                                    // is still refused, so any denial ends in alertVoiceDialog and
                                    // a grant does not.
                                    if (ActivityCompat.checkSelfPermission(
                                            EquityGoodsActivity.this, Manifest.permission.RECORD_AUDIO) == -1) {
                                        //权限被拒绝
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {
                    //弹窗提示去手动开启录音权限
                    alertVoiceDialog();
                }
            } else {
                //录音权限已开启


                if (GlobalState.isWakeUpClosed) {

                    // Clearing the lockout has to happen before start, so that later checks of
                    // isWakeUpClosed agree with the listener now running.
                    GlobalState.isWakeUpClosed = false;
                    //重启唤醒
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

                }
                // Posted on every already-granted path, whether or not the lockout was lifted just
                // above.
                BusUtils.post("weakUp", "小言你好");

            }
        }

    }

    /**
     * Passes the paging direction to the list view that matches voiceState. The _ZERO list states,
     * VOICE_STATE_TALK_LIST and every state not named here do nothing. POI_LIST and
     * POI_LIST_EXPEND share destinationSelectView, and MAIN_CHANGE and CHANGE_LIST share
     * changeView.
     */
    private void setVoiceViewUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // 此状态下不翻页
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }

    /**
     * 根据按键指令打开语音功能
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("DEV -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        // Orders are ignored while the app is not in the foreground. A null order would throw at
        // the String switch below, and a code with no case does nothing.
        if (!TMapApplication.isFrount) {
            //非前台
            return;
        }
        switch (order) {

            // Posts the two music float events on every press. It then closes only an active
            // session: views and voice reset, both share paths set to empty, voiceState set to
            // VOICE_STATE_WAKE_OFF after the close, and "try_to_play_music" posted last.
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                // menuPage -1 is the only value that lets this order through; the same guard also
                // opens the four other acting cases.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    //录音显示状态
                    return;
                }

                // Without the record permission the order stops after getRecordAudioPermission,
                // whatever the voice state.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {

                    //没有录音权限
                    getRecordAudioPermission();
                    return;
                }
                // When idle, checkRecordPermission runs its own guards again; the permission is
                // known to be granted here, so it reaches the already-granted path and posts
                // "weakUp".
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    checkRecordPermission();


                } else {


                    // Any active state, whether it is in this list or not, takes the same three
                    // steps: closeAllDialog, voiceState set to VOICE_STATE_WAKE_OFF, then
                    // "try_to_play_music".
                    if ((GlobalState.voiceState == VOICE_STATE_POI_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                            || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                            || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                            || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                            || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                            || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                            || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                            || GlobalState.voiceState == VOICE_STATE_VMSG_LIST)) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }

                }

                break;
            // Besides the menu and recording guards, this order also needs
            // GlobalState.isCallActive to be false. It acts only from VOICE_STATE_WAKE_OFF or
            // VOICE_STATE_WAKE_ON, because the inner switch has no other cases.
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }

                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    //录音显示状态
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  6666 ->$order");
                switch (GlobalState.voiceState) {
                    case VOICE_STATE_WAKE_OFF:
                    case VOICE_STATE_WAKE_ON:

                        //防打扰检测
                        if (!TalkieLocationManager.isPointCalling
                                && !TalkieLocationManager.isPhoneCallActive) {
                            // Runs only when neither TalkieLocationManager flag shows a call.
                            // State 12 goes to BroadcastStateManager, everything is closed, and
                            // then "openPTP" is posted and the event reported.
                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                            LogUtils.i("DEV -> homeOpenDialog  6666 ->" + "====================");
                            closeAllDialog();

                            BusUtils.post("openPTP", "");
                            EventReporter.reportEvent("YKQ_BoYuYin");
                        }
                        break;
                }
                break;


            // Camera order with the call and recording guards; it calls
            // VoiceUtils.openCamera(this, 0, 0, 1) whatever voiceState is.
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    //录音显示状态
                    return;
                }
                VoiceUtils.openCamera(this, 0, 0, 1);
                break;
            // Same shape as "aa010e", but it posts "openTel" with true and reports a different
            // event after the close.
            case "aa030e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    //录音显示状态
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  5555 ->$order");
                switch (GlobalState.voiceState) {
                    case VOICE_STATE_WAKE_OFF:
                    case VOICE_STATE_WAKE_ON:

                        //防打扰检测
                        if (!TalkieLocationManager.isPointCalling
                                && !TalkieLocationManager.isPhoneCallActive) {
                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                            closeAllDialog();

                            BusUtils.post("openTel", true);
                            EventReporter.reportEvent("YKQ_BoDian");
                        }
                        break;
                }
                break;


            // aa010d, aa0110 and aa010f are accepted but do nothing.
            case "aa010d":

                break;

            // Only the menu guard applies here; unlike "aa010b", this order ignores isCallActive
            // and the recording state before opening the camera with 1 as the first argument.
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;


            case "aa0110":
                break;
            case "aa010f":
                break;

        }
    }


    /**
     * Opens the system screen where the user can grant this package the overlay permission; the
     * action string is the value of Settings.ACTION_MANAGE_OVERLAY_PERMISSION, and the package:
     * URI selects this app.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        //打开设置页面
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }



    /**
     * 关闭唤醒
     */
    public void closeWakeUp() {
        // Acts only with audio on, GlobalState.isFeatureDG set, no lockout yet and an idle
        // voiceState, so a second call while locked out does nothing.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG) {
            if (!GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {

                // The steps share one try block: if an early call throws, the trace is printed and
                // the later steps, including setting the lockout, are skipped.
                try {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(133);
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                    String txt = "检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音";
                    // Setting isWakeUpClosed keeps onResume and checkAudioState from restarting
                    // wake-up until openWakeUp clears it.
                    GlobalState.isWakeUpClosed = true;
                    closeDialogs("");
                    // The notice is spoken after the views are closed and after the TTS stop
                    // above, so that stop does not cut it off.
                    TtsManager.getInstance(TMapApplication.getAppContext()).
                            playWithId(txt, "", true);
                    // Paired with the "open_wakeup_img" post in openWakeUp, so the two methods
                    // post matching events.
                    BusUtils.post("close_wakeup_img");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 打开语音唤醒功能
     */
    public void openWakeUp() {
        // Mirror of closeWakeUp: it needs audio on, the lockout set and an idle voiceState, but it
        // does not check isFeatureDG, so a lockout can be lifted while that flag is off.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(134);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                String txt = "已为您恢复语音唤醒";
                // The lockout is cleared before the notice and before start, so onResume and
                // checkAudioState agree with the running listener from then on.
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).
                        playWithId(txt, "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 通话空闲时检查并恢复唤醒
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        // Bus handler for "CALL_STATE_IDLE"; the restart decision itself is made in
        // checkAudioState.
        checkAudioState();
    }

    /**
     * 关闭按钮通用方法
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);

        // voiceState is set to VOICE_STATE_WAKE_OFF first, so the music check below and any
        // handler of the later posts see an idle state.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // Music is resumed only if the wake paused it and both speech-speed states are 0. Clearing
        // isPlayingToPause afterwards makes sure the resume happens at most once per wake.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;

        }
        // After the music step the assistant work is cancelled with 135, speech is stopped and
        // wake-up is restarted, whether or not isWakeUpClosed is set.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(135);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // The "closeAllDialog" post reaches closeAllDialog only while this activity is registered
        // with BusUtils, between onResume and onStop; that handler resets the voice and restarts
        // wake-up again before closing the views.
        BusUtils.post("closeAllDialog", "");
    }


    /**
     * 截图
     */
    public void screenshot() {
        // Nothing happens unless the activity is resumed, so calls after onPause are ignored.
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (resumed) {
            try {
                // The bitmap stays in GlobalState.capturedScreenshot even if saving fails; a null
                // capture returns early and skips the TTS stop and the tip post.
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(EquityGoodsActivity.this);
                if (GlobalState.capturedScreenshot == null) {
                    return;
                }
                try {
                    // saveBitmap returns the stored file path. new File throws
                    // NullPointerException on a null path, and the inner catch swallows it,
                    // leaving sharePicPath at its previous value.
                    String fileStr = MediaUtils2.saveBitmap("xingtu", GlobalState.capturedScreenshot);
                    Uri uri = Uri.fromFile(new File(fileStr));
                    // The media scanner broadcast carries the file URI so the system indexes the
                    // saved image.
                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intentBc.setData(uri);
                    sendBroadcast(intentBc);
                    Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    // The saved path is stored in GlobalState.sharePicPath, which other code reads
                    // as the result of the screenshot.
                    GlobalState.sharePicPath = "" + fileStr;
                } catch (Exception e) {
                }


                // Speech is stopped and "enquire_tips" is posted whenever a capture exists, even
                // when saving it failed.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 0x25);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reruns setupTabs with the received data; the tabs it builds still follow serviceType.
     */
    @Override
    public void getHomeDataSuccess(NewHomeBean data) {
        setupTabs(data);
    }

    /**
     * This and the other empty overrides below meet the IAdvView contract; failures and the other
     * results leave the screen unchanged.
     */
    @Override
    public void getHomeDataFail(int code) {

    }

    @Override
    public void getRecommendedListSuccess(List<RecommendedContentBean> recommendedBeanList) {

    }

    @Override
    public void getRecommendedListFail(int code) {

    }

    /**
     * Also tagged as a bus handler, so a "get_cooperation_company_list_success" post reaches this
     * empty body while the activity is registered; the fail handler below works the same way.
     */
    @Override
    @BusUtils.Bus(tag = "get_cooperation_company_list_success")
    public void getCooperationCompanyListSuccess(List<CooperationCompanyBean> cooperationCompanyBeans) {

    }

    @Override
    @BusUtils.Bus(tag = "get_cooperation_company_list_fail")
    public void getCooperationCompanyListFail(int code) {

    }

    @Override
    public void getTypeShopSuccess(List<ShopTypeInfoBean> data) {

    }

    @Override
    public void getTypeShopFail(int code) {

    }

    @Override
    public void getShopDetailSuccess(ShopDetailBean shopDetailBean) {

    }

    @Override
    public void getShopDetailFail(int code) {

    }

    @Override
    public void getMarqueeSuccess(List<MarqueeContent> marqueeContents) {

    }

    @Override
    public void getMarqueeFail(int code) {

    }

    @Override
    public void getMemberCardDetailSuccess(ShopMemberDetailBean s) {

    }

    @Override
    public void getMemberCardDetailFail(int code) {

    }

    @Override
    public void createOrderSuccess(OrderPayInfoBean s) {

    }

    @Override
    public void createOrderFail(String msg) {

    }

    @Override
    public void getApprovedSuccess(int code) {

    }

    @Override
    public void getApprovedFail(String failStr) {

    }

    @Override
    public void getIconSuccess(String url, String isDesReceive) {

    }

    @Override
    public void getIconFail(int code) {

    }

    @Override
    public void getPopAdvSuccess(AdvResponseBean data) {

    }

    @Override
    public void getPopAdvFail(int code) {

    }

    @Override
    public void getNearbyMerchantsSuccess(List<NearbyMerchantsBean> list) {

    }

    @Override
    public void getNearbyMerchantsFail(String message) {

    }

    @Override
    public void getHomeRecommendSuccess(ShopMemberBean s) {

    }

    @Override
    public void getHomeRecommendFail(int code) {

    }

    @Override
    public void getBannerSuccess(List<Banner> data) {

    }

    @Override
    public void getBannerFail(int code) {

    }

    @Override
    public void findActivityInfoSuccess(FindActivityInfoBean s) {

    }

    @Override
    public void findActivityInfoFail(int code) {

    }

    @Override
    public void recordingContent(String result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 667 with non-null data is relayed. requestCode is not checked, so any
        // child returning 667, not just the 666 requests from the shortcut rows, ends this screen.
        if (resultCode == 667 && data != null) {
            // Missing coordinates default to 0.0, and missing strings come through as null.
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String snippet = data.getStringExtra("snippet");
            String title = data.getStringExtra("title");
            // The reply reuses this activity's own launch intent, so the caller also gets back its
            // original extras, such as type, serviceType and openType, together with the four new
            // ones.
            Intent intent = getIntent();
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("snippet", snippet);
            intent.putExtra("title", title);
            // Result 667 is passed on unchanged and the screen finishes, so the selection moves up
            // one more level to the activity that started this one.
            setResult(667, intent);
            finish();
        }
    }

}
