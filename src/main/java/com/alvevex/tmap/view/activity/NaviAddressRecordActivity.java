/*
 * Shows a four-tab screen of address records and memos, and also hosts the voice assistant's
 * floating views, which react to bus events and remote-control key codes. onCreate builds the tabs
 * and their fragments, passing the intent's recordId to the memo fragment, then creates twenty
 * voice views and registers them with ViewLifecycleManager, which receives each later lifecycle
 * callback. Which voice view is visible follows the static GlobalState.voiceState:
 * closeDialogEvent shows the view for the current state and hides the others, while the close
 * methods hide them all and restart wake-up. Bus handlers are registered in onResume and
 * unregistered in onStop, so tagged events reach this screen only between those calls.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.newhome.mt.ViewPagerAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.ClockInFragment;
import com.alvevex.tmap.view.fragment.DestinationFragment;
import com.alvevex.tmap.view.fragment.MemorandumFragment;
import com.alvevex.tmap.view.fragment.StartPointFragment;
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
 * The activity is its own click listener, used only for the back button. recordingContent,
 * call114Float and weakUpClose are overrides declared above this class, and alertVoiceDialog and
 * getRecordAudioPermission are called here without being defined in this class.
 */
public class NaviAddressRecordActivity extends BaseActivity implements View.OnClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Tab titles by index. The order must match the order in which setupViewPager adds fragments,
     * because tab i is bound to page i and currentPage is read as an index into this same order.
     */
    String[] tabTitles = new String[]{"起始点", "目的地", "打卡地", "备忘录"};

    private StartPointFragment startPointFragment;
    private DestinationFragment destinationFragment;
    private ClockInFragment clockInFragment;
    private MemorandumFragment memorandumFragment;
    /**
     * Holds the four fragments in tab order: start point, destination, clock-in, memo. The typed
     * fields above point at the same instances, so selectRecordLocation can reach a page without
     * looking it up.
     */
    private List<Fragment> fragments = new ArrayList<>();

    ImageView backButton;
    TextView titleView;
    /**
     * Index of the selected page, kept in step by onPageSelected. It starts at 0, which agrees
     * with setCurrentItem(0) in setupViewPager.
     */
    private int currentPage = 0;

    /**
     * Stays -1 when the launching intent has no recordId extra. It is forwarded as is to
     * MemorandumFragment.newInstance.
     */
    private int recordId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_navi_address_record);
        super.onCreate(savedInstanceState);
        // -1 is the default when the intent has no recordId extra. It is read before initViews,
        // which hands it to the memo fragment.
        recordId = getIntent().getIntExtra("recordId", -1);
        // The order matters: createVoiceViews must run before registerViewLifecycle, because the
        // registration passes the view fields by value, and any view not yet created would be
        // registered as null.
        initViews();
        createVoiceViews();
        // Registers the voice views and dispatches create to them at once, since onCreate is
        // already under way.
        registerViewLifecycle();
        if (getIntent() != null) {
            // With openType 1 the screen speaks a usage hint. The count in the "broadcast_IXC"
            // preference caps this across launches: stored 0, 1 and 2 are raised to 1, 2 and 3 and
            // the hint plays, while stored 3 skips it. So only the first three such openings
            // speak.
            int openType = getIntent().getIntExtra("openType", 0);
            if (openType == 1) {
                int IsIXC = PreferenceStore.getInt("broadcast_IXC", 0);
                if (IsIXC < 3) {
                    // The pre-increment stores the raised count, so the next launch reads the new
                    // value.
                    PreferenceStore.putInt("broadcast_IXC", ++IsIXC);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：打开我的行程", "我的行程", true);
                }
            }
        }

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("AI备忘");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager();
    }

    /**
     * Tabs are first added and titled by hand. setupWithViewPager then rebuilds the tab list from
     * the adapter, which is why the titles are applied again after it.
     */
    private void setupViewPager() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        startPointFragment = StartPointFragment.newInstance(0);
        fragments.add(startPointFragment);
        destinationFragment = DestinationFragment.newInstance(0);
        fragments.add(destinationFragment);
        clockInFragment = ClockInFragment.newInstance(0);
        fragments.add(clockInFragment);
        memorandumFragment = MemorandumFragment.newInstance(0, recordId);
        fragments.add(memorandumFragment);
        // Pages are served by the support fragment manager from the fragments list, so page index
        // equals list index.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 5 is more than the three pages beside any selected one, so all four fragments
        // stay alive. selectRecordLocation calls into them through stored references and relies on
        // this.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        // Titles are reapplied because setupWithViewPager replaced the tabs added by the first
        // loop.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_1a65fc, null));
        tabLayout.setTabIndicatorFullWidth(false);
        // The indicator height is given in pixels, not density-independent units.
        tabLayout.setSelectedTabIndicatorHeight(10);
        viewPager.setCurrentItem(0);
        // setOnPageChangeListener sets ViewPager's single legacy listener. The listener that
        // setupWithViewPager added through addOnPageChangeListener stays in place, so tab syncing
        // keeps working.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogManager.errorTagged(TAG, "viewPager==onPageScrolled=" + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogManager.errorTagged(TAG, "viewPager==onPageSelected=" + position);
                // Keeps currentPage in step for selectRecordLocation. Scroll callbacks are only
                // logged.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogManager.errorTagged(TAG, "viewPager==onPageScrollStateChanged=" + state);
            }
        });
    }

    /**
     * Sends a list position to the fragment on the visible page. Page 0 selects the location,
     * while pages 1 and 2 speak it. On page 3 (the memo tab) the call does nothing. Example: on
     * the destination tab, selectRecordLocation(2) becomes destinationFragment.speakLocation(2).
     */
    public void selectRecordLocation(int position) {
        LogManager.errorTagged(TAG, "selectRecordLocation=选择第几个=" + position);
        if (currentPage == 0) {
            if (startPointFragment != null) {
                startPointFragment.selectLocation(position);
            }
        } else if (currentPage == 1) {
            if (destinationFragment != null) {
                destinationFragment.speakLocation(position);
            }
        } else if (currentPage == 2) {
            if (clockInFragment != null) {
                clockInFragment.speakLocation(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        }
    }

    /**
     * The voice views below are created once in createVoiceViews with this activity as context.
     * closeDialogEvent, the close methods and updateUpAndDown call them without null checks, so
     * they must exist before any bus event arrives. That holds because the bus is registered only
     * in onResume.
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
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;

    /**
     * Builds each voice view. All twenty must be set before registerViewLifecycle reads the
     * fields.
     */
    private void createVoiceViews() {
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

    private void registerViewLifecycle() {
        // Registers the twenty voice views under this activity. onDestroy unregisters them by the
        // activity's simple class name.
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
                sendMessageView
        );
        // Create is dispatched right after registration because this activity's own onCreate has
        // already started.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * True only between onResume and onPause. screenshot refuses to capture while it is false.
     */
    private boolean resumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // isNaviAddressRecordFront is true only between onResume and onPause of this activity.
        GlobalState.isNaviAddressRecordFront = true;
        // isWakeUpClosed is set by closeWakeUp and cleared by openWakeUp. While it is set, resuming
        // does not restart wake-up.
        if (!GlobalState.isWakeUpClosed) {
            //唤醒开始
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        // Views hear resume after the wake-up decision, in the same call.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Bus handlers on this class start receiving events from here. They stay registered while
        // paused and are removed in onStop.
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        GlobalState.isNaviAddressRecordFront = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        // Leaving the foreground stops any speech, stops wake-up logging and cancels the assistant
        // with its own code.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards start to the registered voice views after the framework's own onStart.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Views hear stop before the bus is unregistered. After this, tagged events such as
        // closeDialog no longer reach this screen.
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are told about destroy first, and only then unregistered, so they get the last
        // callback before the manager drops them.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    /**
     * Bus handler for "openCamera". The string payload must be non-null, because openCameraMode
     * calls equals on it.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String isTrue) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + isTrue);
        openCameraMode(isTrue);
    }

    private void openCameraMode(String isOpen) {
        // "0" passes 0 as the second argument to VoiceUtils.openCamera, and any other string
        // passes 1. The remote-control keys in homeOpenDialog reach the same call, but with 1 as
        // the last argument instead of 0.
        if (isOpen.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * Reads GlobalState.voiceState and makes one voice view match it: other views are hidden
     * and the view tied to that value is shown. The boolean argument is not consulted. Any value
     * not listed, 4096 included, falls to closeDialogs and hides everything.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isTrue) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {
            // Each case has the same shape: every other view is hidden first and the view for this
            // state is shown last, so at most one view ends up visible. contactsView is hidden
            // through refreshPageWitTTS(false, false), not refreshPage.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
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
            // POI_LIST and POI_LIST_EXPEND share one branch and both show destinationSelectView.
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
            // Shows recommendAddressView after hiding the other nineteen.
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
            // Shows contactsView with refreshPageWitTTS(true, false) after hiding the other
            // nineteen.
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
            // The list state and its _ZERO variant both show contactsListView.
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
            // Shows ptpView after hiding the other nineteen.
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
            // The list state and its _ZERO variant both show ptpListView.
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
            // MAIN_TALK leaves every view as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states hide all twenty views and show none.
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
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            // Both message list states show msgListView.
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
            // Shows shareView after hiding the other nineteen.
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
            // Both share list states show shareListView.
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
            // Both music list states show musicListView.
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
            // Shows helpView after hiding the other nineteen.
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
            // Shows groupView after hiding the other nineteen.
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
            // Only GROUP_LIST is matched here, so it shows groupListView.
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
            // MAIN_CHANGE and CHANGE_LIST both show changeView.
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
            // A literal state value, not one of the imported constants. It shows sendMessageView
            // through refreshPageWitTTS(true, true) after hiding the rest.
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
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * Hides only the home view and leaves the others and voiceState unchanged.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * Ends any voice session, restarts wake-up and hides every view. It does not touch
     * voiceState: callers in homeOpenDialog set it back to 4096 themselves, after this call.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Unlike onResume and restartVoiceIfNeeded, this path starts wake-up without checking
        // isWakeUpClosed.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides each of the twenty voice views. It changes no global state and stops no audio, so
     * callers that need a full reset use closeAllDialog.
     */
    public void closeDialogs(String type) {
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

    /**
     * Same sequence as closeAllDialog, except that it uses resetVoiceBle, its own cancel code and
     * closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty views as closeDialogs. It differs only in logging the current
     * voiceState.
     */
    public void closeDialogsBle(String type) {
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
     * Runs the same steps as closeAllDialog, but with a different cancel code, and it accepts a
     * string payload from the bus.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String type) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    @Override
    public void recordingContent(String json) {

    }

    /**
     * Restarts wake-up only when audio is available and wake-up has not been switched off through
     * isWakeUpClosed.
     */
    private void restartVoiceIfNeeded() {
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // Wake-up restarts only if audio is available and the user has not had it switched off
        // through closeWakeUp.
        if (VoiceUtils.isAudioEnabled(NaviAddressRecordActivity.this) && !GlobalState.isWakeUpClosed) {
            //唤醒开始
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Created only on the rationale path of wakeUpWithPermissionCheck. A new instance is made on
     * each such request.
     */
    private RxPermissions permissionRequester;

    /**
     * 检查权限后的针对方法的处理。
     */
    private void wakeUpWithPermissionCheck() {
        // Does nothing when the app is not in front or the float view is recording, so a key press
        // cannot start a session behind another screen or over a recording.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // Acts as a toggle: if a session is already showing, it is closed instead of woken.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // Without microphone permission, the system request is made only when a rationale may
            // be shown. Otherwise alertVoiceDialog is shown directly.
            if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
                    permissionRequester = new RxPermissions(this);
                    permissionRequester
                            .requestEach("android.permission.RECORD_AUDIO")
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Permission value) {
                                    if (value.granted) {
                                        // Granted.
                                        LogUtils.i(value.name + " is granted.");
                                        // Granting permission clears isWakeUpClosed. Unlike the
                                        // already-granted branch, wake-up is not started here.
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }
                                        // weakUpClose checks isPlayingToPause to send the music
                                        // player command and then clears it. Setting it here lets
                                        // music that was playing at wake-up be picked up again on
                                        // close.
                                        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                            GlobalState.isPlayingToPause = true;
                                        }

                                        // Records a usage statistic for a steering-control
                                        // wake-up, then posts "weakUp" with the greeting text.
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (value.shouldShowRequestPermissionRationale) {
                                        // Denied permission without ask never again
                                        LogUtils.i(value.name + " is denied. More info should be provided.");
                                    } else {
                                        // Denied permission with ask never again
                                        // Need to go to the settings
                                        LogUtils.i(value.name + " is denied.");
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // After the request stream ends, a still-denied permission
                                    // falls back to the same dialog as the no-rationale path.
                                    if (ActivityCompat.checkSelfPermission(NaviAddressRecordActivity.this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // With permission already held, a wake-up that was switched off is switched back
                // on and started before the greeting is posted.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Routes an up or down step to the list view that the current state shows. TALK_LIST and every
     * state not listed, the _ZERO variants included, do nothing. MAIN_CHANGE and CHANGE_LIST both
     * move changeView.
     */
    private void updateUpAndDown(boolean isTrue) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isTrue);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isTrue);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isTrue);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isTrue);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isTrue);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isTrue);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isTrue);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isTrue);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isTrue);
        }
    }


    /**
     * Handles remote control key codes. Nothing runs while the app is not in front, and unknown
     * codes do nothing. Several keys return early unless menuPage is -1, or while the voice
     * float view is recording.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (!TMapApplication.isFrount) {
            return;
        }
        // 遥控器按键指令
        switch (order) {
            // The music float events are posted on every press. The close, the report, clearing
            // sharePicPath and shareVideoPath and the reset to 4096 happen only when the state
            // is not already 4096.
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
            // Two codes share this branch, and it toggles the assistant. Without microphone
            // permission it only asks for it. In WAKE_OFF it reports and wakes through
            // wakeUpWithPermissionCheck. In any other state it closes everything, resets the state
            // to WAKE_OFF and posts "try_to_play_music".
            case "aa010c":
            case "cc010a":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        wakeUpWithPermissionCheck();
                    } else {
                        if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                                GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                                GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                                GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                                GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                                GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                                GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                                GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE ||
                                GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                                GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                            closeAllDialog();
                            // closeAllDialog leaves voiceState alone, so the reset here must
                            // follow it. Otherwise the next press would still see the old state
                            // and close again instead of waking.
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                        } else {
                            closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                        }
                    }
                }
                break;
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // An active call blocks this key, in addition to the menu and recording checks.
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  6666 ->$order");
                // Acts only in state 4096 or 4097, and not while isPointCalling or
                // isPhoneCallActive is set. Dialogs are closed before "openPTP" is posted, so the
                // new screen does not open over an old one.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON
                )) {
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    // The broadcast manager is told of the change before the dialogs close, and
                    // the usage event is reported after "openPTP" is posted.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i("GXW -> homeOpenDialog  6666 ->" + "====================");
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");

                }
                break;
            // Opens the camera with 0 as its mode argument after the menu, call and recording
            // checks. No usage event is reported for this key.
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(this, 0, 0, 1);
                break;
            // Unlike the neighbouring keys, only menuPage is checked before opening the
            // camera.
            case "aa030b": {//摄像
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            }
            case "aa030e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  5555 ->$order");
                // Same gating as "aa010e": only states 4096 or 4097 and neither isPointCalling nor
                // isPhoneCallActive. Dialogs are closed before "openTel" is posted.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON
                )) {
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    // Same order as "aa010e": notify the broadcast manager, close the dialogs,
                    // post "openTel" with true, then report the usage event.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
            default:
                // Unknown codes fall through with no effect.
                break;
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system screen where this package can be granted permission to draw over other
        // apps. The "package:" URI selects this app in that screen.
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
    }

    /**
     * Acts only when audio is available, isFeatureDG is set, wake-up is not already off and the
     * state is 4096. isWakeUpClosed is set before closeDialogs. Any exception is caught and
     * printed, so steps that already ran stay in effect.
     */
    public void closeWakeUp() {
        if (!VoiceUtils.isAudioEnabled(this)) {
            return;
        }
        if (!GlobalState.isFeatureDG) {
            return;
        }
        if (GlobalState.isWakeUpClosed) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            return;
        }
        try {
            // Recognition and speech are stopped before isWakeUpClosed is set. From then on,
            // onResume and restartVoiceIfNeeded skip starting wake-up until openWakeUp clears the
            // flag.
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(140);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            GlobalState.isWakeUpClosed = true;
            closeDialogs("");
            // The spoken notice is played after the views are hidden, and "close_wakeup_img" then
            // lets listeners change the wake-up icon.
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
            BusUtils.post("close_wakeup_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The counterpart of closeWakeUp. It acts only while isWakeUpClosed is set and the state is
     * 4096, clears the flag, announces it and starts wake-up again.
     */
    public void openWakeUp() {
        if (!VoiceUtils.isAudioEnabled(this)) {
            return;
        }
        if (!GlobalState.isWakeUpClosed) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            return;
        }
        try {
            // Views are hidden and speech is stopped before the notice is played. The flag is
            // cleared before start, so any check made during start already sees wake-up as
            // enabled.
            closeDialogs("");
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(141);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            GlobalState.isWakeUpClosed = false;
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            // Listeners of "open_wakeup_img" can restore the wake-up icon.
            BusUtils.post("open_wakeup_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the phone call state returns to idle, wake-up restarts through restartVoiceIfNeeded,
     * under the same audio and isWakeUpClosed checks.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        restartVoiceIfNeeded();
    }

    /**
     * The state is forced to 4096 before the test, so the 4096 part of the condition is always
     * true here. Music resumes only when isPlayingToPause is set and both ttsSpeedStatus and
     * waitTtsSpeed are
     * 0. The flag is cleared right after, so one close resumes music at most once.
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0
                && GlobalState.waitTtsSpeed == 0
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;
        }
        // After any music resume, the assistant is cancelled with its own code, speech stops,
        // wake-up restarts and the voice is reset. Posting "closeAllDialog" with an empty string
        // then reaches the handlers of that tag.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Captures only while this screen is resumed.
        if (!resumed) {
            return;
        }
        try {
            // The bitmap is kept in GlobalState.capturedScreenshot. A null capture skips saving,
            // the speech stop and the tip.
            GlobalState.capturedScreenshot = ScreenshotUtils.capture(this);
            if (GlobalState.capturedScreenshot != null) {
                try {
                    // Saving and the media scan are in their own try, so a failed save still lets
                    // speech stop and "enquire_tips" be posted. A failure in capture itself is
                    // caught by the outer try and does nothing.
                    String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.capturedScreenshot);
                    Uri data = Uri.fromFile(new File(fileStr));
                    // The scan broadcast asks the media store to index the new file so that
                    // gallery apps can list it.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(data);
                    sendBroadcast(intent);
                    Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    // sharePicPath is reused to carry the saved file path. The "aa010a" key clears
                    // it again.
                    GlobalState.sharePicPath = fileStr + "";
                } catch (Exception e) {
                }
                // Speech is stopped before the tip event so that the two are not spoken over each
                // other.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 37);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.errorToFileTagged(TAG, "onActivityResult=requestCode=" + requestCode + " resultCode=" + resultCode);
        // Every result goes to the memo fragment whatever its request code, and
        // handlePictureResult decides what to act on. The other three fragments do not get results
        // through this path.
        if (memorandumFragment != null) {
            memorandumFragment.handlePictureResult(requestCode, resultCode, data);
        }

    }
}
