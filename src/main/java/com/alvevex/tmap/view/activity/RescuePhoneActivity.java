/*
 * Shows a rescue-phone screen with two tabbed pages, one built from InsurePhoneFragment and one
 * from HighSpeedFragment, plus a back button and an underlined text that opens WebActivity. It
 * also builds a fixed set of voice assistant panels in onCreate, registers them with
 * ViewLifecycleManager, and forwards every activity lifecycle callback to them. Between onResume
 * and onStop the activity is registered with BusUtils, so tagged bus events can switch panels
 * based on the shared GlobalState.voiceState, or close the voice session and start wake-up again.
 * Key codes passed to homeOpenDialog as strings lead to wake-up, the talk or phone flows, or the
 * camera. Each one is gated by the foreground flag, menuPage, call flags and the recording state.
 * GlobalState.isWakeUpClosed is set by closeWakeUp and cleared by openWakeUp or a permission
 * grant, and it decides whether onResume and callIdle start wake-up.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.newhome.mt.ViewPagerAdapter;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.HighSpeedFragment;
import com.alvevex.tmap.view.fragment.InsurePhoneFragment;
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
 * Rescue-phone screen with two tabbed phone lists and a link to a web page. It also hosts the
 * voice assistant panels, and which panel is visible follows GlobalState.voiceState.
 */
public class RescuePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its click listener is this activity, and onClick finishes the screen for this id.
     */
    ImageView backButton;
    TextView titleView;

    /**
     * Linked to viewPager in initTabs, so selecting a tab changes the page and swiping changes the
     * selected tab.
     */
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Set only on the rationale path of handleWakeUpRequest, and replaced with a new RxPermissions
     * on every pass through that path.
     */
    private RxPermissions permissionRequester;

    /**
     * This and each panel field below are created in initVoiceViews before registerLifecycle reads
     * them. closeDialogEvent and the close methods call them all without null checks, so they rely
     * on onCreate having finished; the bus registration in onResume ensures that for bus events.
     */
    private VoiceAssistantInputView inputView;
    private VoiceAssistantHomeView homeView;
    /**
     * 是否已经resume
     */
    private boolean resumed = false;
    /**
     * Clicking this text opens WebActivity through onClick.
     */
    private TextView tv12123View;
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
    private VoiceAssistantSendMessageView sendMessageView;
    private VoiceAssistantRecommendAddressView recommendAddressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs after the layout id is set, and initViews calls findViewById
        // straight after it, so the content view has to exist by then.
        setLayout(R.layout.activity_rescue_phone);
        super.onCreate(savedInstanceState);
        // initVoiceViews must run before registerLifecycle, which passes the panel fields to
        // ViewLifecycleManager; if the order were swapped, those fields would still be null when
        // registered.
        initViews();
        initVoiceViews();
        registerLifecycle();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title_name);

        // The title text is fixed in code and is not read from a string resource.
        titleView.setText("救援电话");

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tv12123View = (TextView) findViewById(R.id.tv_12123);
        tv12123View.setOnClickListener(this);

        // 下划线
        tv12123View.setPaintFlags(tv12123View.getPaintFlags()|8);

        // Runs last, because it needs tabLayout and viewPager, which the lines above look up.
        initTabs();
    }


    /**
     * Index i names the page at position i of fragments: index 0 goes with the InsurePhoneFragment
     * page and index 1 with the HighSpeedFragment page. Both loops in initTabs call getTabAt for
     * every title. After setupWithViewPager there is one tab per adapter page, so a title with no
     * matching fragment would make getTabAt return null.
     */
    String[] tabTitles = {"车险电话", "高速电话"};

    /**
     * The adapter receives this list. Its order sets the page positions that tabTitles labels.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Order matters here. Tabs are added, the fragments are built, the adapter is set, the pager
     * is linked, and only then are the titles written again.
     */
    private void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            // These hand-added tabs are rebuilt from the adapter when setupWithViewPager runs
            // below, so only their count and the labels written later matter.
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }

        // Both fragments are created with the argument 0.
        fragments.add(InsurePhoneFragment.newInstance(0));
        fragments.add(HighSpeedFragment.newInstance(0));

        // The adapter uses the activity's support fragment manager, so the pages are owned by this
        // activity.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(4);
        // From here on, the tab count follows the adapter's page count, which is the size of
        // fragments.
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager 会清空tab名称，重新设置
        for(int i=0;i<tabTitles.length;i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        // The color is read without a theme, since the second argument is null.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_1a65fc,null));
        tabLayout.setTabIndicatorFullWidth(false);
        // TabLayout takes this height in pixels, so the line is 10 px thick at any screen density.
        tabLayout.setSelectedTabIndicatorHeight(10);
        // The first page, the InsurePhoneFragment one, is shown when the screen opens.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // The two ids handled here are the views whose listener initViews set to this activity;
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.tv_12123:
                // The three extras are passed by key to WebActivity, which reads them to decide
                // the page source, title and address to load.
                startActivity(new Intent(RescuePhoneActivity.this, WebActivity.class)
                        .putExtra("from", 62).putExtra("title", "交管12123").putExtra("linkUrl", "https://bj.122.gov.cn/"));
                break;
            default:
                break;
        }
    }

    private void initVoiceViews() {
        // Every panel gets this activity as its context. They are only created here; showing and
        // hiding them happens in closeDialogEvent and the close methods.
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

        weChatView = new VoiceAssistantWeChatView(this);// 弹窗提示微信消息


        recommendAddressView = new VoiceAssistantRecommendAddressView(this);

        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    private void registerLifecycle() {
        // Registration is keyed by this activity. onDestroy unregisters by the class's simple
        // name, not by this instance.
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
                changeView, weChatView,recommendAddressView,sendMessageView);

        // Create is dispatched right after registration, so each panel receives create before any
        // of the start, resume, pause, stop or destroy dispatches made by the lifecycle methods
        // below.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * resumed gates screenshot. Wake-up starts here only while isWakeUpClosed is clear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Setting this lets screenshot capture while the activity is in front.
        resumed = true;

        // 启动唤醒监听服务
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }

        // Panels are told about resume after wake-up has been started.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Registering here and unregistering in onStop means the BusUtils-tagged handlers in this
        // class run only between onResume and onStop.
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so a screenshot request while paused is skipped.
        resumed = false;
        // Panels are paused before the voice output and wake-up logging are stopped.
        ViewLifecycleManager.getInstance().dispatchPause(this);

        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        // Stops any speech that is playing, so it does not continue after the screen leaves the
        // front.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        // The voice assistant session is cancelled with a code of its own. Each cancel call in
        // this class passes a different code.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Panels receive start after the superclass has run its own start handling.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        // Pairs with the register call in onResume. After this, bus tags such as closeDialog and
        // closeAllDialog no longer reach this instance.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy is dispatched before the registration is removed, so the panels still receive
        // it.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // The key is the simple class name, so it has to match how register(this, ...) stored the
        // entry.
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        // Called through the openCamera bus tag; the type string is only logged and passed on.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + type);
        setCameraMode(type);
    }

    private void setCameraMode(String type) {
        // type must not be null, because equals is called on it. Only the exact string "0" selects
        // the first mode; any other string, including "1" or an empty string, selects the second.
        if (type.equals("0")) {
            // The last argument is 0 here. The key-code paths in homeOpenDialog open the camera
            // with 1 in that position.
            VoiceUtils.openCamera(RescuePhoneActivity.this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(RescuePhoneActivity.this, 1, 0, 0);
        }

    }

    /**
     * Shows the one voice panel that matches GlobalState.voiceState and hides the others.
     * Within each case the other panels are hidden first and the case's own panel is shown last. A
     * panel a case does not mention keeps its current state. A new panel needs a hide call in
     * every case and in closeDialogs and closeDialogsBle. It also needs a register entry in
     * registerLifecycle; otherwise it stays on screen or misses lifecycle events.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean is_del) {
        // is_del is not read; only GlobalState.voiceState picks the branch.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // 按当前语音状态只显示对应的面板，其余全部隐藏
        switch (GlobalState.voiceState) {
            // At wake-on, every list and detail panel is hidden and the home panel is shown.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // In every case of this switch, the contacts panel is hidden through
                // refreshPageWitTTS(false, false). closeDialogs hides it through
                // refreshPage(false) instead.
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

                // Shown last, after all the others are hidden, so at most one panel is visible
                // when this case ends.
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

                // The navigation state shows the destination input panel.
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states share one branch and show the destination select panel.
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
            // The recommended address state shows the recommendAddressView panel.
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

                // Shown after every other panel is hidden.
                recommendAddressView.refreshPage(true);
                break;
            // Here the contacts panel is shown through the same call the other cases use to hide
            // it, with the first argument set to true.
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
            // The normal and zero variants of the phone list share this branch, so the contacts
            // list panel shows for both.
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
            // The point-to-point main state shows ptpView, and its list panel is hidden.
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
            // Both point-to-point list states show the list panel, and ptpView is hidden.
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
            // For this state no panel is changed, so whatever was visible stays visible.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Both talk list states hide every panel and show none, and they do it without calling
            // closeDialogs.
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
            // Both message list states show msgListView, and msgView is hidden.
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
            // The share main state shows shareView, and the share list is hidden.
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
            // Both share list states show shareListView, and shareView is hidden.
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
            // The help state shows helpView after hiding the rest.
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
            // The group main state shows groupView, and the group list is hidden.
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
            // Only this one group list constant reaches this branch. A state value not named in
            // any case goes to default and hides everything.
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
            // Two states share this branch, and both show changeView.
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
            // This state is matched by its literal value, not by a named constant. It shows the
            // send message panel through refreshPageWitTTS with both arguments true.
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
            // A state with no case hides every panel through closeDialogs. voiceState and the
            // voice session are left unchanged.
            default:
                closeDialogs("");
                break;
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home panel. Every other panel keeps its current visibility and voiceState
        // is not changed.
        homeView.refreshHomePage(false);
    }

    /**
     * Ends the voice session, restarts wake-up and hides every panel. voiceState is not
     * changed here; callers that need 4096 set it afterwards.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // The steps run in this order: reset voice, cancel the session, stop speech, start
        // wake-up, then hide panels.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // Wake-up is started here whatever isWakeUpClosed holds, unlike onResume and
        // checkAudioWakeUp, which check it first.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides every panel. It does not touch the voice session, TTS or voiceState, and the name
     * argument is not read.
     */
    public void closeDialogs(final String name) {
        // Every panel field is hidden. Only the log text and the contacts call differ from
        // closeDialogEvent's hiding.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");

        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        // Here the contacts panel is hidden with refreshPage; closeDialogEvent uses
        // refreshPageWitTTS(false, false).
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
        // The same steps as closeAllDialog, but with the Ble reset and its own cancel code, and
        // ending in closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    public void closeDialogsBle(final String name) {
        // The log includes the current voiceState. Apart from the log, this hides the same panels
        // as closeDialogs.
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

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(final String name) {
        // Runs the same steps as closeAllDialog with a different cancel code; the name argument is
        // not read.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // Like closeAllDialog, this starts wake-up without checking isWakeUpClosed.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    @Override
    public void recordingContent(String content) {

    }

    /**
     * Wake-up starts only when voice is enabled and isWakeUpClosed is clear. When wake-up was
     * turned off through closeWakeUp, this keeps it off after a call ends.
     */
    private void checkAudioWakeUp() {
        // This value is used only in the log line; the condition below calls isAudioEnabled again.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        // The log also records the two call flags from TalkieLocationManager, though the condition
        // below does not test them.
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // 启动唤醒监听服务
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            // Runs only when both checks pass. Otherwise wake-up keeps whatever state it was in.
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Wake-up entry point. It does nothing while the app is not in front or a voice message is
     * being recorded. If voiceState is anything but 4096, it closes every panel instead of
     * waking. At 4096 it wakes only once RECORD_AUDIO is granted.
     */
    private void handleWakeUpRequest() {
        // Also returns when the app is in the background, even though homeOpenDialog has already
        // checked this before calling.
        if (!TMapApplication.isFrount) {
            return;
        }
        // 正在录音时不处理
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            // While a voice message is being recorded, the request is dropped with no other
            // effect.
            return;
        }

        // closeAllDialog does not change voiceState, so it stays non-off after this branch unless
        // the caller sets it.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // The permission is checked first. Wake-up is posted right away only when RECORD_AUDIO
            // is already granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                // Android returns true here only after an earlier plain denial. It returns false
                // on the first request and after the user chose not to be asked again, so both of
                // those go to alertVoiceDialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    // A new requester is made for each request. requestEach emits one Permission
                    // result for RECORD_AUDIO and then completes.
                    permissionRequester = new RxPermissions(this);
                    permissionRequester
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Object>() {

                                @Override
                                public void onNext(Object permission) {
                                    // requestEach emits Permission objects, which is why the cast
                                    // holds.
                                    handlePermissionResult((Permission) permission);
                                }


                                public void handlePermissionResult(Permission permission) {
                                    // The three branches cover granted, denied but still askable,
                                    // and denied with no further prompts.
                                    if (permission.granted) {
                                        LogUtils.i(permission.name + " is granted.");

                                        // Granting the permission clears isWakeUpClosed. In this
                                        // branch wake-up is not started here; it starts on the
                                        // next onResume or callIdle.
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }

                                        //检测音乐是否正在播放，
                                        if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                            // Records that music was playing, so weakUpClose can
                                            // resume it after the voice session closes.
                                            GlobalState.isPlayingToPause = true;
                                        }

                                        // A usage statistic entry is saved before the wake-up
                                        // event is posted.
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        // The weakUp bus event carries the greeting text to
                                        // whichever handlers are registered for that tag.
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Denied permission without ask never again
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                                    } else {
                                        // Denied permission with ask never again
                                        // Need to go to the settings
                                        LogUtils.i(permission.name + " is denied.");
                                        // After a permanent denial, only a short toast is shown;
                                        // the user has to grant the permission in the system
                                        // settings.
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }

                                @Override
                                public void onSubscribe(@androidx.annotation.NonNull Disposable d) {

                                }

                                @Override
                                public void onError(@androidx.annotation.NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // Once the stream completes, the permission is checked again.
                                    // The dialog is shown only if it is still denied, so a grant
                                    // in onNext skips it.
                                    if (ActivityCompat.checkSelfPermission(RescuePhoneActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog(); //拒绝
                                    }
                                }
                            });
                } else {
                    // Shown both on the first request and after a permanent denial, because the
                    // rationale check returns false in both.
                    alertVoiceDialog();
                }

            } else {
                // 已有相关权限，
                if (GlobalState.isWakeUpClosed) {
                    // The flag is cleared before starting, so later onResume and callIdle calls
                    // start wake-up too.
                    GlobalState.isWakeUpClosed = false;
                    // 启动唤醒监听服务
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }

                // Posted whether or not isWakeUpClosed was set, as long as the permission is held.
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * 设置当前界面的上下移动状态
     */
    private void setCurrentViewUpAndDown(boolean type) {
        // Only non-zero list states are matched. A ZERO list state, or any state not listed,
        // leaves every panel unchanged.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            // type is passed through as is; each panel decides which direction true stands for.
            contactsListView.setUpAndDown(type);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(type);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // 此状态下不处理
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(type);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(type);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(type);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(type);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(type);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            // Both change states move changeView, so it scrolls whether it is showing the main
            // view or the list.
            changeView.setUpAndDown(type);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(type);
        }
    }

    /**
     * Handles key codes received as strings. Nothing runs while the app is in the background, and
     * unknown codes are ignored. Most cases return early during a call, when menuPage is not
     * -1. Most also return early while a voice message is recording.
     */
    public void homeOpenDialog(String localVoice) {
        // The log records the code and the current voiceState before the foreground check, so
        // codes that are ignored in the background are logged too.
        LogUtils.i("ZPQ -> homeOpenDialog ->" + localVoice + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (!TMapApplication.isFrount) {
            return;
        }
        String order = localVoice;
        // localVoice must not be null, because a switch on a null String throws
        // NullPointerException. Codes are matched exactly and are case sensitive.
        switch (order) {
            // The two music events are posted for every press. Closing, clearing sharePicPath and
            // shareVideoPath, and the reset to 4096 happen only when the state is not already
            // 4096.
            case "aa010a":
                // Posted before the state check, so a press at VOICE_STATE_WAKE_OFF still sends
                // these two music events.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");

                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // Both share paths are cleared, including the one screenshot stored in
                    // sharePicPath.
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";

                    // Set after closeAllDialog, because that method does not change voiceState.
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    // Posted only after the state is off, so handlers that check voiceState see it
                    // already reset.
                    BusUtils.post("try_to_play_music");
                }

                break;
            case "aa010c":
            case "cc010a":
                // A menuPage value other than -1 blocks the key entirely.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // A key press during recording is ignored, so the recording is not cut off by a
                // voice session.
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // The key only asks for permission and returns; it has to be pressed again after
                // the grant to wake up.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                }
                // The key toggles: from the off state it wakes, and from any other state it closes
                // and returns to off.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    // handleWakeUpRequest checks foreground and recording again, and at this point
                    // voiceState is off, so it takes its permission branch.
                    handleWakeUpRequest();
                } else {
                    // The state is reset here, after closeAllDialog, in the same order as the
                    // music key.
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // While a call is active the key does nothing, even before the recording check.
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }

                LogUtils.i("ZPQ -> homeOpenDialog  6666 ->$order");
                // The talk screen opens only from the off or wake-on state; in any other voice
                // state the key does nothing.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {//首页打开对讲选择页面
                    // Both TalkieLocationManager call flags must be clear, or nothing happens.
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        // The broadcast state is changed before the panels are closed and openPTP
                        // is posted.
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i("ZPQ -> homeOpenDialog  6666 ->====================");
                        // Any open panels are closed first, so the talk selection opens on a clean
                        // screen.
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }

                break;
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }

                LogUtils.i("ZPQ -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // The camera opens in mode 0 with the last argument set to 1, the same as the
                // aa030b key except for the mode.
                VoiceUtils.openCamera(RescuePhoneActivity.this, 0, 0, 1);
                break;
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

                LogUtils.i("ZPQ -> homeOpenDialog  5555 ->$order");
                // Same gating as aa010e, but it posts openTel with true instead of openPTP.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {//首页打开拨电
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");

                        // Panels are closed before the phone flow opens, as in the talk key.
                        closeAllDialog();
                        BusUtils.post("openTel", true);
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }

                break;
            // This camera key is blocked only by menuPage. isCallActive and recording do not
            // stop it, unlike the other camera key.
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // Mode 1 with the last argument set to 1, the other camera mode from aa010b.
                VoiceUtils.openCamera(RescuePhoneActivity.this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    @Override
    public void call114Float() {
        // It only opens the overlay permission settings for this package; no floating view or call
        // is started here.
        LogManager.errorTagged(TAG, "call114Float------------");
        // 打开权限
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        // The system settings screen comes to the front, so this activity goes through onPause as
        // it opens.
        startActivity(intent);
    }

    /**
     * Turns wake-up off only when voice is enabled, isFeatureDG is set, isWakeUpClosed is clear and
     * the state is 4096. Setting isWakeUpClosed makes onResume and checkAudioWakeUp skip starting
     * wake-up until openWakeUp clears it. TTS is stopped before the notice is played so earlier
     * speech does not cover it. An exception part way leaves the earlier steps applied and is only
     * printed.
     */
    public void closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // The session is cancelled before the flag is set, so nothing can answer from the
                // old session after wake-up is turned off.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(140);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                // Set after logging stops; from here on onResume and callIdle skip starting
                // wake-up.
                GlobalState.isWakeUpClosed = true;
                // closeDialogs hides the panels and leaves voiceState as it is, so the state stays
                // off, as the condition above required.
                closeDialogs("");

                // The notice is played after the stop call above, so it is not cut off by earlier
                // speech.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);

                // Other screens use this bus event to update their wake-up indicator.
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverse of closeWakeUp; it runs only while isWakeUpClosed is set and the state is 4096.
     * Clearing isWakeUpClosed before start means later onResume and callIdle calls also start
     * wake-up again.
     */
    public void openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // Panels are hidden before any speech, while voiceState stays at the off value the
                // condition checked.
                closeDialogs("");

                // Each open or close path cancels with its own code, separate from the one
                // closeWakeUp uses.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(141);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // Cleared before start, so onResume and callIdle both start wake-up again from now
                // on.
                GlobalState.isWakeUpClosed = false;

                // The notice is queued after the stop call above, so it is heard even if earlier
                // speech was playing.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);

                // 启动唤醒监听服务
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

                // The counterpart of close_wakeup_img, so listeners can show the wake-up indicator
                // again.
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the CALL_STATE_IDLE tag is posted, but only while this activity is registered with
     * the bus, between onResume and onStop.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() { // 挂断开启唤醒监听
        // Wake-up starts again after a call only if voice is enabled and wake-up was not turned
        // off through closeWakeUp.
        checkAudioWakeUp();
    }

    /**
     * Common close path. voiceState is set to 4096 before anything else, so the music check
     * below always sees 4096. Music resumes only when isPlayingToPause is true and both
     * ttsSpeedStatus and waitTtsSpeed are 0. Example: music was playing at wake-up, so
     * isPlayingToPause is true. Closing with ttsSpeedStatus 0 and waitTtsSpeed 0 sends command 21
     * and clears the flag, so it resumes once. With ttsSpeedStatus 1 the flag stays true and music
     * stays paused.
     */
    @Override
    public void weakUpClose() {
        // The three flags logged here are the ones that decide whether music resumes.
        LogManager.info(TAG, "close---------关闭按钮通用方法-----" + "Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);

        // Set before the music check, so the voiceState part of that condition is already met.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;

        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            //播放音乐
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            // Cleared only when music is resumed, so the resume happens at most once per pause.
            GlobalState.isPlayingToPause = false;
        }

        // The cancel, stop and start steps match closeAllDialog but use a different cancel code.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // Posts the closeAllDialog tag, the same tag this activity's closeAllDialog method is
        // bound to, so other registered screens can close their panels too.
        BusUtils.post("closeAllDialog", "");
    }

    public void screenshot() {
        // The log tag here is a fixed string, not this class's TAG.
        LogManager.errorTagged("SettingMyActivity" , "截图POI");
        // Nothing is captured while paused or before the first resume.
        if (resumed) {
            try {
                // The bitmap is kept in GlobalState. A null result skips saving, the TTS stop and
                // the tips event.
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(this);
                if (GlobalState.capturedScreenshot != null) {
                    try {
                        // The path is kept in GlobalState.sharePicPath, and the media scanner
                        // broadcast makes the new file visible to gallery apps.
                        String fileStr = MediaUtils2.saveBitmap("roadshot" , GlobalState.capturedScreenshot);
                        // The saved path is wrapped as a file Uri for the scanner broadcast below.
                        Uri uri = Uri.fromFile(new File(fileStr));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        // Sent as a normal broadcast, so the scan runs in the background and the
                        // file may appear in galleries only later.
                        sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        // sharePicPath is overwritten with the file path. homeOpenDialog later
                        // resets it to an empty string.
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {
                    }

                    // Speech is stopped and the tips event posted even if saving failed, since the
                    // inner catch only stops the save steps.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();

                    // The value 37 is passed as the event's argument and is read by the handlers
                    // of enquire_tips.
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {

            }
        }
    }


}
