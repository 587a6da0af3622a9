/*
 * Shows the user's orders as four tabbed fragment pages in a ViewPager, and also hosts the
 * floating voice-assistant panels on this screen. onCreate builds the tabs, then creates twenty
 * voice panels and registers them with ViewLifecycleManager, which is then told of each lifecycle
 * stage from create to destroy. Between onResume and onStop the activity is registered with
 * BusUtils, so tagged bus events can pick the panel to show from GlobalState.voiceState, or hide
 * them all and restart wake-up listening. homeOpenDialog turns remote-key order codes into
 * wake-up, push-to-talk, calling and camera actions. closeWakeUp and openWakeUp toggle
 * GlobalState.isWakeUpClosed, which onResume and checkAudioState consult.
 */
package com.alvevex.tmap.view.activity.equityGoods;

import android.Manifest;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.view.custom.EnhanceTabLayout;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.order.OrderAllFragment;
import com.alvevex.tmap.view.fragment.order.OrderSuccessFragment;
import com.alvevex.tmap.view.fragment.order.OrderUnPayFragment;
import com.alvevex.tmap.view.fragment.order.OrderWastUseFragment;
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
 * recordingContent, call114Float and weakUpClose are overrides from BaseActivity. The voice
 * handling reads and writes static fields in GlobalState, TalkieLocationManager and
 * VoiceMessageFloatView, so its state changes reach beyond this activity instance.
 */
public class ShopOrderListActivity extends BaseActivity implements View.OnClickListener {
    ImageView backButton;
    TextView titleText;
    EnhanceTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Index of the tab to open first. It is read from the "type" intent extra in initViews and
     * used only there.
     */
    private int currentPage; // 当前页数
    /**
     * The four titles are filled in initViews. Index i labels the fragment at index i of
     * fragments. The adapter reads both by position, so they must keep the same length.
     */
    private String[] tabTitles = new String[4];
    /**
     * Page fragments in tab order. OrderPagerAdapter holds this same list, returns entries from
     * getItem and counts them in getCount.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Created only when startVoiceWakeUp has to ask for RECORD_AUDIO again after an earlier
     * refusal; it is null until then.
     */
    private RxPermissions rxPermissions;
    /**
     * True from onResume to onPause. screenshot captures nothing while it is false.
     */
    private boolean isResumed =  false;

    /**
     * Each panel field stays null until createViews runs in onCreate. The bus handlers below
     * dereference these fields. They receive events only after BusUtils.register in onResume,
     * which comes after onCreate.
     */
    private VoiceAssistantHomeView homeView;//语音小窗口
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;//输入目的地
    private VoiceAssistantDestinationSelectView destinationSelectView;//输选择目的地
    private VoiceAssistantContactsListView contactsListView;//拨号列表
    private VoiceAssistantContactsView contactsView;//拨号小窗口
    private VoiceAssistantMusicListView musicListView;//音乐列表
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;//分享列表小窗口列表
    private VoiceAssistantShareView shareView;//分享小窗口
    private VoiceAssistantGroupView groupView;//群组小窗口
    private VoiceAssistantGroupListView groupListView;//群组列表小窗口
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;//微信小窗口
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;


    /**
     * Order matters here. setLayout and super.onCreate come first because initViews finds every
     * view by id in activity_shop_order_list. createViews must run before registerLifecycles,
     * because registerLifecycles passes the panel fields and would otherwise register nulls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_shop_order_list);
        super.onCreate(savedInstanceState);
        initViews();
        //创建View
        createViews();
        //注册生命周期
        registerLifecycles();
    }


    /**
     * Builds the tab strip and pager. The titles are added to the EnhanceTabLayout first. The
     * pager then gets its adapter and a page-change listener on the inner TabLayout, so swiping
     * moves the tab highlight. Last, the starting page is chosen from the intent.
     */
    private void initViews(){
        // A missing extra gives 0, the first tab. Example: type=2 starts on the third page.
        currentPage = getIntent().getIntExtra("type",0);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        titleText.setText("我的订单");
        tabLayout = (EnhanceTabLayout)findViewById(R.id.tablayout_order);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager_order);

        backButton.setOnClickListener(this);
        // 为 Tabs 设置不同的标题名称
        tabTitles[0] = "全部";
        tabTitles[1] = "待付款";
        tabTitles[2] = "已支付";
        tabTitles[3] = "已完成";

        // 把名称添加到 Tabs标签签中
        for (int i = 0 ; i < tabTitles.length; i++) {
            // Runs four times, once per entry of tabTitles, so the tab count matches the four
            // fragments added below.
            tabLayout.addTab(tabTitles[i]);
        }
        // Fragments are added in the order that pairs them by index with tabTitles, and
        // getItem(position) returns the fragment added at that position.
        fragments.add(new OrderAllFragment());

        fragments.add(new OrderWastUseFragment());
        fragments.add(new OrderUnPayFragment());
        fragments.add(new OrderSuccessFragment());

        // The adapter receives the same list and array objects, not copies, so a later change to
        // fragments or tabTitles is seen by the adapter as well.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);

        viewPager.setAdapter(adapter);

        // Passes swipe and settle events to the TabLayout returned by getTabLayout, keeping its
        // selected tab in step with the visible page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);

        // Zero or negative values leave the pager on its first page. Values above 3 are clamped by
        // ViewPager to the last page.
        if(currentPage > 0){
            viewPager.setCurrentItem(currentPage);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so a click on it finishes the activity. Any
        // other id falls through with no action.
        if(v.getId() == R.id.back_button){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed =  true;
        // While isWakeUpClosed is set, wake-up stays off on resume. closeWakeUp sets this flag and
        // openWakeUp clears it.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        // Panels receive resume only after the wake-up decision above has been made.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // From here until unregister in onStop, the tagged handlers of this instance (openCamera,
        // closeDialog, closeAllDialog and the rest) can be called by BusUtils posts.
        BusUtils.register(this);
    }

    /**
     * Marks the activity not resumed and forwards pause to the panels. It then stops any
     * text-to-speech, calls stopLogging on the wake-up manager and cancels the assistant with code
     * 122. Bus registration is kept until onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed =  false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG,"LifeCycle:ShopOrderListActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        // Each place in this activity that cancels the assistant passes its own code: 122 here,
        // and 123 through 128 in the close and wake-up methods below.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(122);
    }
    /**
     * Forwards the start stage to the registered panels after the framework's onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);

    }


    /**
     * Forwards stop to the panels, then unsubscribes from the bus.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG,"LifeCycle:ShopOrderListActivity========onStop======");
        // After this, bus posts such as closeDialog or openCamera no longer reach this instance
        // until onResume registers it again.
        BusUtils.unregister(this);
    }

    /**
     * Destroy is forwarded while the panels are still registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // Removes the registration under the activity's simple class name after the destroy stage
        // has been dispatched.
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    /**
     * Builds the twenty panels, each with this activity as its context. The refresh calls in the
     * bus handlers then switch each panel's visibility.
     */
    private void createViews(){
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
        recommendAddressView =new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);

    }

    /**
     * Registers all twenty panels with ViewLifecycleManager under this activity, then dispatches
     * create once. The panels therefore get create before the start, resume and later stages
     * forwarded by the lifecycle methods above.
     */
    private void registerLifecycles(){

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
        ViewLifecycleManager.getInstance().dispatchCreate(this);

    }

    /**
     * Bus entry for the "openCamera" tag. The string payload picks the capture mode through
     * handleCameraType.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG,"CarWastDetailActivity:openCamera==>"+type);
        // The log text names another activity, but the call acts on this one: openCamera is given
        // this as the context.
        handleCameraType(type);
    }

    @Override
    public void recordingContent(String content) {

    }

    private void handleCameraType(String type){
        // Only the exact string "0" selects mode 0. Every other value, for example "1" or "video",
        // selects mode 1. A null payload throws NullPointerException, because equals is called on
        // type.
        if (type.equals("0")) {
            //拍照
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            //摄像
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * Chooses which single panel stays visible for the current GlobalState.voiceState. Each
     * case hides the other panels and shows its own panel last, so the shown one is not hidden by
     * a later call in the same case.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isRelease) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);

        // Every branch names each panel explicitly. A new panel field needs a hide call in every
        // branch here, and in closeDialogs and closeDialogsBle.
        switch (GlobalState.voiceState) {
            // Wake-on state. This is the only case in this switch that ends by showing homeView.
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
                //显示首页弹框,语音小窗口
                homeView.refreshHomePage(true);
                break;
            // Main navigation state. It ends with inputDestinationView shown through
            // refreshPageState(true), the only case that shows a panel through refreshPageState.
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
            // The two POI list states share one branch and end by showing destinationSelectView.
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
            // Recommended-address state. It hides the same set of panels in a different order,
            // then shows recommendAddressView.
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
            // Main telephone state. It shows contactsView through refreshPageWitTTS(true, false);
            // every other branch hides contactsView with (false, false).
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
            // Both telephone list states, the ZERO variant included, end with contactsListView
            // shown.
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
            // Main push-to-talk state. It shows ptpView and hides ptpListView.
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
            // Both PTP list states show ptpListView and hide ptpView.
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
            // Main talk state changes no panel, so whatever is visible stays as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Talk list states hide every one of the twenty panels and show none. This ends like
            // the default branch but without the closeDialogs log line.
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
            // Voice-message list states end with msgListView shown.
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
            // Main share state ends with shareView shown.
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
            // Share list states end with shareListView shown.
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
            // Music list states end with musicListView shown.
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
            // Help state ends with helpView shown.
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
            // Group state shows groupView and hides groupListView.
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
            // The group list state has no ZERO partner case here. It ends with groupListView
            // shown.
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
            // Both change states show the same changeView. setPageUpAndDown also routes both of
            // them to it.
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
            // A state given here as a bare number. It shows sendMessageView through
            // refreshPageWitTTS(true, true), the only call in this switch with both arguments
            // true.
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
            // Any voiceState without a case above hides all panels through closeDialogs.
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * Hides only the home panel; every other panel keeps its current visibility.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }


    /**
     * Ends the voice session, cancels with 123, stops speech and restarts wake-up listening before
     * hiding the panels. Wake-up is restarted here even when isWakeUpClosed is set.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(123);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides every panel, whatever the current voiceState. It is the fallback of closeDialogEvent
     * and the last step of closeAllDialog and closeDialogsNoWeak. closeWakeUp and openWakeUp also
     * call it.
     */
    public void closeDialogs(String tag) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        // Unlike closeDialogEvent, this hides contactsView with refreshPage rather than
        // refreshPageWitTTS.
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
     * Variant of closeAllDialog for the "closeAllDialogBle" tag. It resets through resetVoiceBle,
     * cancels with 124, stops speech and restarts wake-up, then hides the panels through
     * closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(124);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }
    /**
     * Hides the same twenty panels as closeDialogs, with recommendAddressView hidden before
     * sendMessageView. It also logs the current voiceState.
     */
    public void closeDialogsBle(String tag) {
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
     * Runs the same steps as closeAllDialog, wake-up restart included, but cancels with 125.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String tag) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(125);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Runs through callIdle when the bus posts CALL_STATE_IDLE.
     */
    private void checkAudioState() {
        Boolean isAudio = VoiceUtils.isAudioEnabled(this);
        // isAudio is used only for this log line, next to the two call flags from
        // TalkieLocationManager. The condition below calls isAudioEnabled again.
        LogManager.errorTagged(TAG, "isaudio=" + isAudio + " "+ TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // Wake-up restarts only when audio is enabled and isWakeUpClosed is clear.
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Toggle used by the wake key. An open session, meaning any voiceState but
     * VOICE_STATE_WAKE_OFF, is closed. Otherwise a session is started by posting "weakUp", after
     * asking for RECORD_AUDIO if needed. homeOpenDialog calls this only after its own RECORD_AUDIO
     * check and with voiceState at VOICE_STATE_WAKE_OFF.
     */
    private void startVoiceWakeUp() {
        // Nothing happens while the app is not in front.
        if (TMapApplication.isFrount == false)
            return;
        // Nothing happens while the floating voice-message button is recording, so the key cannot
        // interrupt a recording.
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {

            // Permission is missing. shouldShowRequestPermissionRationale is true only after an
            // earlier refusal without "don't ask again", and only then is the system request shown
            // again.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    // requestEach emits one Permission for each requested name, so onNext runs
                    // once here, for RECORD_AUDIO.
                    rxPermissions = new RxPermissions(this);
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object value) {
                                    handlePermission((Permission) value);
                                }

                                public void handlePermission(Permission permission) {

                                    if (permission.granted) {
                                        // 用户同意了权限
                                        LogUtils.i(permission.name + " is granted.");

                                        // Granting the permission also clears isWakeUpClosed.
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }

                                        // Notes that music was playing when the session started.
                                        // weakUpClose later resumes it with play(17) and clears
                                        // the flag.
                                        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                            GlobalState.isPlayingToPause = true;
                                        }

                                        // Saves a buried point with a fixed label before the
                                        // wake-up event is posted.
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        // The "weakUp" bus event carries a fixed greeting string
                                        // as its payload.
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // 用户拒绝了权限并且勾选了以后不会再提醒
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");

                                    } else {
                                        // 用户拒绝了该权限
                                        LogUtils.i(permission.name + " is denied.");
                                        // Only this plain refusal branch shows the
                                        // home_permission_refuse toast; the rationale branch above
                                        // only logs.
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    // When the request stream completes with the permission still
                                    // refused, the user sees alertVoiceDialog, the same dialog as
                                    // the no-rationale path.
                                    if (ActivityCompat.checkSelfPermission(ShopOrderListActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {
                    // Reached on first use or after a permanent refusal, when the system gives no
                    // rationale. No request is made; alertVoiceDialog is shown instead.
                    alertVoiceDialog();
                }
            } else {
                // With the permission already held, a cleared isWakeUpClosed is also restarted here
                // before the wake-up event is posted.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }

                // Posts the same event as the grant branch of the request, but without saving the
                // buried point or setting the music flag.
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Passes a page-up or page-down step to the panel that owns the list for the current
     * voiceState. The ZERO variants, VOICE_STATE_TALK_LIST and every state not named here do
     * nothing. Both change states go to changeView, and VOICE_STATE_MAIN_SHARE goes to shareView
     * rather than a list panel.
     */
    private void setPageUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }


    /**
     * Maps a remote-key order code to an action, only while TMapApplication.isFrount is true;
     * unknown codes are ignored. Most codes return early when GlobalState.menuPage is not -1.
     * Several also return when isRemoteKeyBlocked is set or a voice message is recording, with the
     * guards checked in that order.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("KLM -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (TMapApplication.isFrount) {
            switch (order) {
                // Posts both music-float events first, whatever the voice state. The session is
                // closed only when voiceState is not VOICE_STATE_WAKE_OFF.
                case "aa010a":
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    if (!(GlobalState.voiceState == VOICE_STATE_WAKE_OFF)) {
                        //只有非首页才会关闭
                        closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");

                        // Clears the picture path written by screenshot and the video path.
                        // voiceState is then set to VOICE_STATE_WAKE_OFF before music is asked to
                        // resume.
                        GlobalState.sharePicPath="";
                        GlobalState.shareVideoPath="";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }

                    break;
                // Wake key codes. If RECORD_AUDIO is refused, the key only asks for the
                // permission. Otherwise VOICE_STATE_WAKE_OFF starts a session, and any other state
                // closes it, sets VOICE_STATE_WAKE_OFF and posts try_to_play_music.
                case "aa010c":
                case "cc010a":
                    // Any menuPage other than -1 stops the key from being handled.
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    // Returns right after asking, so a session can start only on a later key press
                    // once the permission is held.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                        return;
                    }
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        startVoiceWakeUp();
                    } else {
                        if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                                || GlobalState.voiceState == VOICE_STATE_SHARE_LIST || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                                || GlobalState.voiceState == VOICE_STATE_TALK_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                                || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                                || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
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
                // Push-to-talk key. It acts only when voiceState is VOICE_STATE_WAKE_OFF or
                // VOICE_STATE_WAKE_ON and neither isPointCalling nor isPhoneCallActive is set.
                case "aa010e":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isRemoteKeyBlocked) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i("KLM -> homeOpenDialog  6666 ->$order");
                    if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) || (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive)) {
                        return;
                    } else {
                        // Sends state change 12 to BroadcastStateManager and closes any open
                        // panels before posting openPTP with an empty payload.
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12,"");
                        LogUtils.i("KLM -> homeOpenDialog  6666 ->====================");
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                    break;
                // Photo key. It opens the camera in mode 0 with a last argument of 1; the
                // openCamera bus handler passes 0 there.
                case "aa010b":
                    //如果通话中则不处理
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isRemoteKeyBlocked) {
                        return;
                    }
                    LogUtils.i("KLM -> homeOpenDialog  4444 ->$order");
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    break;
                // Call key. It has the same gates as the push-to-talk key, then sends the same
                // broadcast and close before posting openTel with true.
                case "aa030e":
                    //如果通话中则不处理
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isRemoteKeyBlocked) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i("KLM -> homeOpenDialog  5555 ->$order");
                    if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) || (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive)) {
                        return;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12,"");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                    break;
                // Video key. It checks only menuPage, not isRemoteKeyBlocked or recording, before
                // opening the camera in mode 1 and reporting the event.
                case "aa030b":
                    //如果通话中则不处理
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    //直接启动拍摄视频
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Opens the system screen where the user can allow this package to draw over other apps. The
     * package: URI preselects this app.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Turns wake-up off only when audio is enabled, GlobalState.isFeatureDG is set, wake-up is not
     * already closed and voiceState is VOICE_STATE_WAKE_OFF. Speech is stopped before the spoken
     * notice, and close_wakeup_img is posted last. Any exception is printed and the remaining
     * steps are skipped.
     */
    public void closeWakeUp() {

        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                try {

                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(126);
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    // Logging stops before isWakeUpClosed is set. Once the flag is set, onResume
                    // and checkAudioState no longer restart wake-up.
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                    GlobalState.isWakeUpClosed = true;
                    closeDialogs("");
                    // The notice is spoken through playWithId after the panels are hidden, so it
                    // plays with no voice panel on screen.
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                    BusUtils.post("close_wakeup_img");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reverses closeWakeUp. It runs only in state 4096 and only when wake-up was turned off
     * through isWakeUpClosed.
     */
    public void openWakeUp() {

        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                try {
                    // Panels are hidden and speech stopped before the flag is cleared and the
                    // notice is played. Wake-up starts only after the notice, and open_wakeup_img
                    // is posted last. If a step throws, the rest are skipped and the exception is
                    // printed.
                    closeDialogs("");
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(127);
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    GlobalState.isWakeUpClosed = false;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    BusUtils.post("open_wakeup_img");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bus handler for CALL_STATE_IDLE; it only runs checkAudioState.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        checkAudioState();
    }


    /**
     * Ends the voice session from the shared close action. voiceState is set to
     * VOICE_STATE_WAKE_OFF first, so the state check in the music condition below passes at that
     * point.
     */
    @Override
    public void weakUpClose() {

        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // Music resumes (command 17) only if it was playing at wake-up and both ttsSpeedStatus and
        // waitTtsSpeed are 0. isPlayingToPause is then cleared, so it resumes once.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(17);
            GlobalState.isPlayingToPause = false;
        }

        // Then cancels with 128, stops speech, restarts wake-up and resets the voice utilities.
        // Last, it posts "closeAllDialog", the tag that closeAllDialog here subscribes to while
        // the activity is between onResume and onStop.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(128);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }


    /*
    * 截取屏幕
    *
    */
    public void screenshot() {
        // Captures the screen only while resumed. The bitmap is kept in
        // GlobalState.capturedScreenshot and the saved file path goes into
        // GlobalState.sharePicPath.
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Exceptions from capture or the media scan are swallowed. If saving fails, sharePicPath
        // keeps its old value, but speech is still stopped and enquire_tips 37 is still posted. If
        // capture returns null, neither of those happens.
        if (isResumed) {
            try {
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(this);
                if (GlobalState.capturedScreenshot != null) {
                    try {
                        // Saves the bitmap under "mapapp". The returned string is used as the file
                        // path for the scan below and for sharePicPath.
                        String fileStr = MediaUtils2.saveBitmap("mapapp", GlobalState.capturedScreenshot);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        // Asks the media scanner to index the saved file so it can be seen by
                        // other apps that read the media store.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        this.sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {

                    }
                    // Stops speech before posting enquire_tips with 37, so the prompt triggered by
                    // that event does not overlap earlier speech output.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {

            }

        }

    }


    // VPAdapter
    class OrderPagerAdapter extends FragmentPagerAdapter {
        /**
         * The fields hold the activity's objects. The four-slot titles array set here is replaced
         * in the constructor.
         */
        private List<Fragment> fragments;
        private String[] titles = new String[4];

        /**
         * Keeps the given list and array as they are, with no copy and no length check.
         */
        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles =titles;
        }

        /**
         * FragmentPagerAdapter asks for an item only when the FragmentManager has no fragment for
         * that position yet. Each list fragment is normally handed over once and then kept.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Four pages, fixed by initViews.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Indexes titles by page position. A fragments list longer than titles would throw
         * ArrayIndexOutOfBoundsException here.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }



}
