/*
 * Builds a two-tab task pager and, alongside it, creates twenty-one voice views that are
 * registered with ViewLifecycleManager and receive each of the six Activity lifecycle steps from
 * the overridden callbacks. Voice dialogs are switched by reading and writing static GlobalState
 * fields, chiefly voiceState, sharePicPath, isWakeUpClosed and isPlayingToPause, which other
 * screens share. Key orders enter through homeOpenDialog and bus events through the @Bus methods.
 * Both fan out into closeDialogEvent, the close-all methods or checkRecordPermissionAndWake, which
 * drive the VoiceAssistantManager, TtsManager and WakeUpManager singletons. The view fields are
 * filled in onCreate, so none of the routing methods may run before it; until then they would
 * throw NullPointerException.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.adapter.MyTabFragAdapter;
import com.alvevex.tmap.view.custom.EnhanceTabLayout;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.TaskDialyFragment;
import com.alvevex.tmap.view.fragment.TaskNewFragment;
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
import com.alvevex.tmap.voice.view.VoiceAssistantNaviSetAddressView;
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
 * Task page with two tabs that also hosts the full set of voice-assistant views, so voice dialogs
 * and key orders keep working while it is in front. Most routing below keys off
 * GlobalState.voiceState. The code writes 4096 back after closing everything, and the wake,
 * overheat and key paths take their main branch only at that value.
 */
public class UpMyRightsActivity extends BaseActivity {
    private EnhanceTabLayout tabLayout;
    private ImageView backButton;
    private ViewPager viewPager;
    private TextView titleView;
    /**
     * Fixed at two entries. initViews fills both, and the same array goes to MyTabFragAdapter, so
     * the fragments list below must hold two fragments in the same order.
     */
    private String[]tabTitles=new String[2];
    private List<Fragment> fragments=new ArrayList<>();
    private TaskDialyFragment taskDiaryFragment;
    /**
     * Read once from the finishAll intent extra. True opens the pager on its second page instead
     * of the first.
     */
    private boolean finishAllFlag;
    /**
     * Created only in checkRecordPermissionAndWake, on the branch that requests the record
     * permission again. It stays null until that branch runs, and each run replaces it with a new
     * instance.
     */
    private RxPermissions rxPermissions;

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
    private VoiceAssistantWeChatView wechatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;
    private VoiceAssistantNaviSetAddressView naviSetAddressView;

    /**
     * True only between onResume and onPause. screenshot checks it, so captures are attempted only
     * while this activity is resumed.
     */
    private boolean isResumed = false;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置布局内容
        setLayout(R.layout.activity_up_level_rights);
        // setLayout is called before super.onCreate, so the layout is chosen before the base
        // class's onCreate runs. The findViewById calls in initViews come after both.
        super.onCreate(savedInstanceState);

        // Order matters: initVoiceViews must fill the view fields before registerVoiceLifecycle
        // passes them on, or null references would be registered.
        initViews();      // UI控件初始化
        initVoiceViews(); // 语音View实例化
        registerVoiceLifecycle(); // 注册生命周期回调
    }
    private void initViews(){
        Intent intent = getIntent();
        // A missing extra reads as false, which selects the first page below.
        finishAllFlag=intent.getBooleanExtra("finishAll",false);
        backButton=findViewById(R.id.iv_back);
        titleView=(TextView) findViewById(com.kd.charge.R.id.tv_title);
        titleView.setText("提升我的等级权益");
        tabLayout = (EnhanceTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.tab_viewpager);
        tabTitles[0]="新手任务";
        tabTitles[1]="每日任务";
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("log","onTabSelected");

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Adds one tab per title, index 0 then 1, before the adapter is attached.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabTitles[i]);
        }
        // Fragments are added in tab order. Index 0 pairs with tabTitles[0], and index 1, the kept
        // taskDiaryFragment, pairs with tabTitles[1].
        fragments.add(new TaskNewFragment());
        taskDiaryFragment=new TaskDialyFragment();
        fragments.add(taskDiaryFragment);
        MyTabFragAdapter mAdapter = new MyTabFragAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewPager.setAdapter(mAdapter);
        // TabLayoutOnPageChangeListener moves the inner TabLayout's selection when the user swipes
        // the pager, so tab and page stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);
        // Example: started with finishAll=true, the pager opens on page 1, the daily-task
        // fragment; without the extra, or with false, it opens on page 0.
        if(finishAllFlag){
            viewPager.setCurrentItem(1);
        }else{
            viewPager.setCurrentItem(0);
        }                backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the same four GlobalState fields to the same values as the back-key path
                // in onKeyDown before finishing, so both exits leave them alike.
                GlobalState.textEw = "";
                GlobalState.stateIntEv = -1;
                GlobalState.stateIntEy = 0;
                GlobalState.stateIntEx = 0;
                finish();
            }
        });


    }

    private void initVoiceViews() {
        // Every view gets this activity as its context. These fields are the ones
        // closeDialogEvent, closeDialogs, closeDialogsBle and setCurrentViewUpAndDown call into.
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
        wechatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
        naviSetAddressView = new VoiceAssistantNaviSetAddressView(this);
    }

    /**
     * Hands all twenty-one views to the manager together with this activity. Because registration
     * happens inside onCreate, create is dispatched by hand here; start, resume, pause, stop and
     * destroy then arrive through the overridden lifecycle methods below.
     */
    private void registerVoiceLifecycle() {
        // 注册语音View到ViewLifecycleManager
        ViewLifecycleManager.getInstance().register(
                this,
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
                wechatView,
                recommendAddressView,
                sendMessageView,
                naviSetAddressView
        );
        // 确保语音View与生命周期绑定
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }
    /**
     * 摄像拍照
     */
    public void openCamera(String count) {
        // Logs the count and delegates. The count string only chooses the first mode argument in
        // switchCamera.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + count);
        switchCamera(count);
    }

    private void switchCamera(String count) {

        // Only the exact string "0" selects mode 0. "1", "2" or any other text selects mode 1, and
        // a null count throws NullPointerException here.
        if (count.equals("0")) {

            VoiceUtils.openCamera(UpMyRightsActivity.this, 0, 0, 0);

        } else {

            VoiceUtils.openCamera(UpMyRightsActivity.this, 1, 0, 0);
        }
    }

    /**
     * Hides the voice views and shows the one that belongs to the current voiceState value.
     * In each case the view to show is refreshed with true last, after the other views named in
     * that case have been refreshed with false. Values with no case close everything through
     * closeDialogs.
     */
    public void closeDialogEvent(boolean OK) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // Each case names every voice view. When adding a view, add its false call to each case
        // and to closeDialogs and closeDialogsBle, or it stays visible after a state switch.
        switch (GlobalState.voiceState) {
            // The wake-on value brings the home view forward after hiding the other twenty views.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // In this switch contactsView is hidden through refreshPageWitTTS(false, false),
                // while closeDialogs hides it through refreshPage(false).
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // The navigation value leaves inputDestinationView as the only view shown.
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list values show destinationSelectView, the same view
            // setCurrentViewUpAndDown scrolls for these two values.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            // The recommend-address value lists the same twenty views in a different order; only
            // the order of the false calls differs from the neighbouring cases.
            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;
            // The telephone value shows contactsView with its first flag true and second false.
            // The two TEL list values below show contactsListView instead.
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                contactsView.refreshPageWitTTS(true,false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            // The point-to-point value shows ptpView, while its two list values, next, show
            // ptpListView.
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // VOICE_STATE_MAIN_TALK matches a case but changes nothing, so whatever is on screen
            // stays. It does not fall to default and closeDialogs.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list values hide all twenty-one views and show none. Unlike the default
            // case, closeDialogs is not called, so contactsView is hidden through
            // refreshPageWitTTS rather than refreshPage.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                break;
            // Both voice-message list values show msgListView. Only the non-zero value is also
            // routed to it for up/down in setCurrentViewUpAndDown.
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            // showTipsIfNeeded writes this value itself just before opening shareView, so a later
            // call here finds shareView already current.
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);

                break;
            // Both music list values show musicListView. setCurrentViewUpAndDown scrolls it only
            // for VOICE_STATE_MUSIC_LIST.
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // The group list value has no zero variant listed here, unlike most list values above.
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // Both change values show the same changeView, matching setCurrentViewUpAndDown, which
            // also sends both to changeView.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // This value appears as a bare number with no named constant. It shows sendMessageView
            // through refreshPageWitTTS(true, true) rather than refreshPage(true).
            case 61953:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            // Any value without a case hides every view through closeDialogs, leaving voiceState
            // untouched.
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * 关闭首页的语音对话框
     */
    public void closeHomeVoiceDialog() {
        // Hides only the home view; every other voice view keeps its current state.
        homeView.refreshHomePage(false);
    }

    /**
     * 停止语音识别、播报与唤醒后关闭所有语音对话框
     */
    public void closeAllDialog() {
        // Resets voice, cancels recognition and stops speech before any view is hidden, then
        // restarts wake-up, so the views close with no speech still playing. Each close path
        // passes its own cancel argument: 308 here, and 309 to 314 in the methods below.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(308);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 关闭所有语音对话框
     */
    public void closeDialogs(String str) {
        // Hides all twenty-one views with false. It touches neither voiceState, speech nor
        // wake-up; callers that need VOICE_STATE_WAKE_OFF written back do it themselves, as
        // homeOpenDialog does.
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
        wechatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        naviSetAddressView.refreshPage(false);
    }

    /**
     * 停止语音识别、播报与唤醒后关闭所有语音对话框
     */
    public void closeAllDialogBle() {
        // Same sequence as closeAllDialog, but it uses resetVoiceBle, cancel argument 309 and
        // closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(309);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * 关闭所有语音对话框
     */

    public void closeDialogsBle(String str) {
        // Hides the same twenty-one views as closeDialogs. Only the log line differs: it adds the
        // current voiceState.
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
        wechatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
        naviSetAddressView.refreshPage(false);
    }

    /**
     * 停止语音识别、播报与唤醒后关闭所有语音对话框
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String str) {
        // Reached through the closeAllDialog_no_weak bus tag. It runs the closeAllDialog sequence
        // with cancel argument 310, including the wake-up restart.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(310);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    private void checkRecordPermissionAndWake() {
        // 如果APP不在前台，则不进行检查
        if (!TMapApplication.isFrount) {
            return;
        }

        // 如果正在录音，则不进行处理
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // When voiceState is anything other than 4096, this call closes all dialogs instead
        // of waking.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else if (ActivityCompat.checkSelfPermission(UpMyRightsActivity.this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
            // 检查录音权限

            // 如果权限未授予，则请求权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(UpMyRightsActivity.this, "android.permission.RECORD_AUDIO")) {
                // The framework's shouldShowRequestPermissionRationale returns false both before
                // the first request and after the user chose not to be asked again. In those cases
                // the else branch shows alertVoiceDialog without requesting.
                rxPermissions = new RxPermissions(UpMyRightsActivity.this);
                rxPermissions.requestEach("android.permission.RECORD_AUDIO")
                        .subscribe(new Observer<Permission>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Permission permission) {
                                // On grant, the wake-up flag is cleared, and music that is playing
                                // now is marked in isPlayingToPause for later resume, before
                                // weakUp is posted. Unlike the already-granted branch below,
                                // WakeUpManager.start is not called here.
                                if (permission.granted) {
                                    // 权限已授予
                                    LogUtils.i(permission.name + " is granted.");
                                    if (GlobalState.isWakeUpClosed) {
                                        GlobalState.isWakeUpClosed = false;
                                    }
                                    if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                        GlobalState.isPlayingToPause = true;
                                    }
                                    BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                    BusUtils.post("weakUp", "小言你好");

                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // 权限被拒绝
                                    LogUtils.i(permission.name + " is denied. More info should be provided.");
                                } else {
                                    // 权限被拒绝且用户选择了“不再询问”
                                    LogUtils.i(permission.name + " is denied.");
                                    ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            // Runs after the single permission result. If the permission is still
                            // denied, whichever denial branch onNext took, alertVoiceDialog is
                            // shown.
                            @Override
                            public void onComplete() {
                                // 检查权限
                                if (ActivityCompat.checkSelfPermission(UpMyRightsActivity.this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                                    // 如果权限仍未授予，则显示弹窗
                                    alertVoiceDialog();
                                }
                            }


                        });
            } else {
                // Reached when no rationale is due; on this path the permission is not requested
                // at all.
                alertVoiceDialog();
            }
        } else {

            // 如果权限已授予且唤醒功能已关闭
            if (GlobalState.isWakeUpClosed) {
                // 重新打开唤醒
                GlobalState.isWakeUpClosed = false;
                // Wake-up is restarted only if it had been closed. If it is already running, the
                // flag is left alone and only the weakUp event below is posted.
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
            BusUtils.post("weakUp", "小言你好");
        }

    }

    /**
     * 各个页面控制上下事件
     *
     * @param isUp
     */
    private void setCurrentViewUpAndDown(boolean isUp) {
        // Passes the direction to the view that closeDialogEvent shows for the same
        // voiceState value. 20737 is excluded explicitly, and values not listed here, 4096
        // among them, do nothing.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {

            // List values with a zero variant, such as VOICE_STATE_TEL_LIST_ZERO, do not match any
            // branch, so up and down do nothing for them.
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {

            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState != VOICE_STATE_TALK_LIST) {
            if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                // Both POI values go to destinationSelectView; this pair is the only one whose
                // expanded variant is also routed.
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
                // Both change values end at the same changeView.
                changeView.setUpAndDown(isUp);
            } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                changeView.setUpAndDown(isUp);
            }
        }
    }

    /**
     * 处理按键指令
     */
    public void homeOpenDialog(String order) {
        // Order strings are compared exactly, so an unknown string falls to default and does
        // nothing. A null order throws NullPointerException at the switch.
        LogUtils.i("GXW -> homeOpenDialog ->" + order);
        switch (order) {
            case "aa010a":
                // The two music events are posted on every aa010a order, even when no dialog is
                // open and the rest of the case is skipped.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Only while a dialog value is set: closes everything, then clears sharePicPath and
                // shareVideoPath so that showTipsIfNeeded cannot act on them later. It then
                // writes 4096 back and asks for music to resume.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa030a":
                // Opens the camera with mode 1 and last argument 1. The aa010b order uses mode 0
                // with the same last argument, and switchCamera passes 0 as the last argument.
                VoiceUtils.openCamera(UpMyRightsActivity.this, 1, 0, 1);
                break;
            case "cc010a":
            case "aa010c":

                // return exits the whole method here, which has the same effect as break because
                // nothing follows the switch.
                if (GlobalState.menuPage != -1) { // 判断是否在通话中
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) { // 判断是否在录音
                    return;
                }
                // 检查录音权限
                if (ActivityCompat.checkSelfPermission(UpMyRightsActivity.this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                    // 获取权限
                    getRecordAudioPermission();
                    // When the permission is missing, getRecordAudioPermission runs and the order
                    // ends. Once the permission is granted, another press is needed to wake or
                    // close.
                    return;
                } else {

                    // With no dialog open the key wakes the assistant through
                    // checkRecordPermissionAndWake. Otherwise it closes everything, writes
                    // VOICE_STATE_WAKE_OFF and asks for music. Example: in VOICE_STATE_MUSIC_LIST
                    // and in VOICE_STATE_MAIN_HELP alike, the press ends with all dialogs hidden
                    // and VOICE_STATE_WAKE_OFF set.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        checkRecordPermissionAndWake();
                    } else {
                        if (GlobalState.voiceState != VOICE_STATE_POI_LIST
                                && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE
                                && GlobalState.voiceState != VOICE_STATE_SHARE_LIST
                                && GlobalState.voiceState != VOICE_STATE_TEL_LIST
                                && GlobalState.voiceState != VOICE_STATE_TALK_LIST
                                && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                                && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST
                                && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE
                                && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST
                                && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                            // 关闭所有对话框
                            closeAllDialog();
                            // 设置状态为初始状态
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            // 播放音乐
                            BusUtils.post("try_to_play_music");
                        } else {
                            closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                        }
                    }
                }
                break;
            case "aa010b":

                if (GlobalState.menuPage != -1) { // 判断是否在通话中
                    return;
                }
                // During an active call the camera key is ignored, in addition to the menuPage
                // check above.
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) { // 判断是否在录音

                    return;
                }
                // cameraOpened blocks repeat presses. Once set, later aa010b orders skip the
                // camera until cameraOpened is false again.
                if (!GlobalState.cameraOpened) {
                    // 显示拍照
                    VoiceUtils.openCamera(UpMyRightsActivity.this, 0, 0, 1);
                    GlobalState.cameraOpened = true;
                    EventReporter.reportEvent("YKQ_PaiZhao");
                }
                break;
            // aa030b, aa030e, aa010d, aa0110 and aa010f are matched but do nothing on this screen.
            case "aa030b":

                break;
            case "aa030e":

                break;
            case "aa010d":

                break;
            case "aa0110":

                break;
            case "aa010f":

                break;
            case "aa010e":
                // aa010e is the only order here that moves the current list, and it always passes
                // true.
                setCurrentViewUpAndDown(true);

                break;
            // aa020a has no statements and falls into default, so it does nothing.
            case "aa020a":

            default:
                break;
        }
    }


    /**
     * sharePicPath takes precedence. When it is non-empty, 36865 is written before shareView opens,
     * so closeDialogEvent and setCurrentViewUpAndDown afterwards treat shareView as the current
     * view. shareVideoPath is checked only when sharePicPath is empty; when both are empty,
     * nothing happens.
     */
    private void showTipsIfNeeded() {
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            // The state notification is sent before voiceState changes and before shareView is
            // refreshed.
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true, true);
        } else {
            if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                // The video path only stops speech and posts enquire_tips with 27. Unlike the
                // picture branch, it leaves voiceState unchanged.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 27);
            }
        }
    }

    @Override
    public void recordingContent(String content) {
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system overlay-permission settings screen for this app only, through a
        // package: URI built from getPackageName.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Acts only when audio is enabled, the phone is flagged as overheated, wake-up is still on and
     * voiceState is 4096. Because it sets wakeUpClosed, later calls do nothing until
     * openWakeUp or checkRecordPermissionAndWake clears the flag.
     */
    public void closeWakeUp() {
        // Example: audio enabled, isFeatureDG true, wake-up not yet closed and voiceState
        // VOICE_STATE_WAKE_OFF. Recognition and speech stop, wake-up logging stops, the flag is
        // set, dialogs close, the notice is spoken and close_wakeup_img is posted. With any one
        // condition false, nothing happens.
        boolean isAudio = VoiceUtils.isAudioEnabled(UpMyRightsActivity.this);
        if (isAudio && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(311);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                // Set only after the three stop calls. If one of them throws, the catch below
                // leaves isWakeUpClosed false, so a later call tries again.
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of closeWakeUp: it acts only while isWakeUpClosed is true, audio is enabled and
     * voiceState is VOICE_STATE_WAKE_OFF. Dialogs are hidden and speech stopped before the flag is
     * cleared and the notice spoken, and WakeUpManager.start follows the notice. An exception
     * stops the sequence and is only printed, so a failure before the flag is cleared leaves
     * wake-up closed.
     */
    public void openWakeUp() {
        boolean isAudio = VoiceUtils.isAudioEnabled(UpMyRightsActivity.this);
        if (isAudio && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(312);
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

    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);

        // voiceState is reset before music, recognition, speech or wake-up are touched.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // Music resumes only when it was paused for voice and both TTS counters are zero. Example:
        // isPlayingToPause true, ttsSpeedStatus 0, waitTtsSpeed 1 gives no play call, and
        // isPlayingToPause stays true for a later check.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(12);
            GlobalState.isPlayingToPause = false;
        }
        // After the music check, the same cancel, stop and wake-up restart as closeAllDialog run.
        // Views are not hidden here directly; the closeAllDialog bus event is posted last instead.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(313);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");

    }

    @BusUtils.Bus(tag = "voice_task_send_wx")
    public void sendWxTask() {
        // Bus events tagged voice_task_send_wx take the same path as a wake key press, including
        // its foreground and recording guards.
        checkRecordPermissionAndWake();
    }

    public void voiceTaskSubmit() {
        submitTask(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Each resume restarts wake-up, unless isWakeUpClosed is set, as closeWakeUp leaves it.
        refreshVoiceService();
    }

    private void refreshVoiceService() {
        // This first isAudioEnabled result is only logged; the condition below calls the method
        // again.
        Boolean voiceService = VoiceUtils.isAudioEnabled(UpMyRightsActivity.this);
        LogManager.errorTagged(TAG, "isaudio=" + voiceService + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(UpMyRightsActivity.this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    public void dealWechatReplay() {
        // Does nothing unless the app is in the foreground. Otherwise it clears
        // wechatReplyReceived before deciding between the tip screen and music.
        if (TMapApplication.isFrount) {
            LogManager.errorTagged(TAG, GlobalState.wechatReplyReceived + "");
            GlobalState.wechatReplyReceived = false;
            // This step sets the pending flag whenever the count is positive, so the branch below
            // runs for any positive count. Example: count 2 starts WechatDialogSendTipTop with the
            // extra count=2, count 1 starts it with no extra, and count 0 skips it.
            if (!GlobalState.wechatSendTipPending && GlobalState.wechatSendTipCount > 0) {
                GlobalState.wechatSendTipPending = true;
            }
            if (GlobalState.wechatSendTipCount > 0 && GlobalState.wechatSendTipPending) {
                LogManager.errorTagged(TAG, "状态值没有找到联系人" + GlobalState.wechatSendTipPending);
                Intent it = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                if (GlobalState.wechatSendTipCount == 2) {
                    it.putExtra("count", GlobalState.wechatSendTipCount);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the start uses the application context,
                // not an activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(it);
            } else if (!GlobalState.wechatReplying && !GlobalState.wechatSendTipPending && GlobalState.isPlayingToPause) {
                BusUtils.post("try_to_play_music");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The base class's onDestroy runs before the voice views receive destroy.
        super.onDestroy();
        // 全局生命周期：Activity销毁时分发onDestroy并注销
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // Unregisters by simple class name, while registerVoiceLifecycle passed the instance
        // itself.
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStart======");
        // Voice views receive start after the base class's onStart has run, mirroring onResume and
        // onStop.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so screenshot stops capturing at once. Speech, wake-up logging and
        // recognition are then stopped; onResume's refreshVoiceService restarts wake-up.
        isResumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(314);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }

    // 处理后退键的方法
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Back resets the shared fields and finishes, then still passes the event to
        // super.onKeyDown. Other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GlobalState.textEw = "";
            GlobalState.stateIntEv = -1;
            GlobalState.stateIntEy = 0;
            GlobalState.stateIntEx = 0;
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; no request code is handled on this screen.
        Log.i("onActivityResult==", "activity==onActivityResult");
    }

    public void screenshot() {

        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Does nothing while paused, because isResumed is false from onPause until the next
        // onResume.
        if (isResumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(UpMyRightsActivity.this);
                // A null bitmap skips the save, the TTS stop and the enquire_tips post.
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // 保存截图并通知媒体库扫描
                        String file = MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);
                        Uri uri = Uri.fromFile(new File(file));
                        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new
                        // file through its file URI.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr==" + file);
                        // Storing the saved path in sharePicPath makes showTipsIfNeeded take its
                        // shareView branch; the aa010a order clears it again.
                        GlobalState.sharePicPath = "" + file;
                    } catch (Exception e) {
                    }
                    // Runs whether or not the save succeeded, since it sits outside the inner try
                    // but inside the non-null check.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {

            }
        }
    }
}
