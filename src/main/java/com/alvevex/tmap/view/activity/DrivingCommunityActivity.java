/*
 * Hosts a nearby-services screen and the app's voice-assistant overlay in one activity. onCreate
 * builds a single-tab ViewPager holding a NearbyBusinessFragment and wires four tiles that open
 * EquityServicesActivity. When started with extra type 1, it waits for a picked place in
 * onActivityResult and writes its coordinates and title into GlobalState before finishing. The
 * same onCreate creates twenty voice-assistant views and registers them with ViewLifecycleManager,
 * which then receives this activity's create, start, resume, pause, stop and destroy events.
 * Between onResume and onStop the activity is registered on BusUtils, and its tagged handlers
 * show, hide and reset those views according to the shared GlobalState.voiceState while stopping
 * TTS, cancelling the assistant and restarting wake-up; homeOpenDialog, closeWakeUp and openWakeUp
 * drive the same state from order codes and overheating handling.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.alvevex.tmap.view.fragment.NearbyBusinessFragment;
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

//驾乘社区
public class DrivingCommunityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in initViews; this tile and the three declared below each send their click to onClick,
     * which opens EquityServicesActivity with a title naming the tile's section.
     */
    LinearLayout nearbyShoppingLayout;//附近商家
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView titleTextView;
    ImageView backButton;
    TextView rightTextView;
    LinearLayout orderMealLayout;//点餐
    LinearLayout hotelBookingLayout;//订房
    LinearLayout scenicSpotLayout;//游玩


    /**
     * Read once from the launching intent's "type" extra, defaulting to 0. It is handed to
     * NearbyBusinessFragment and decides in onClick whether tiles open EquityServicesActivity for
     * a result; only the value 1 does.
     */
    int pageType;
    /**
     * Created only inside checkRecordPermission, on the path where the system says a rationale
     * should be shown, so it stays null until that path runs.
     */
    private RxPermissions permissionRequest;
    /**
     * One title, so initTabs adds one tab. Its length must not exceed the adapter's page count,
     * because after setupWithViewPager the second loop calls setText on getTabAt(i), which is null
     * for an index with no tab.
     */
    String[] tabTitles = {"周边服务"};
    /**
     * Pages handed to the ViewPager adapter; initTabs adds the single NearbyBusinessFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * initViews calls methods on the views it finds straight away, so the layout passed to
     * setLayout before super.onCreate must be the content view once super.onCreate returns, or
     * those calls throw NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_driving_community);
        super.onCreate(savedInstanceState);

        // initViews must come before initTabs: it sets pageType, which the fragment receives, and
        // looks up tabLayout and viewPager, which initTabs dereferences.
        initViews();
        initTabs();

        //添加语音助手
        createVoiceViews();
        // createVoiceViews fills the twenty view fields that bindVoiceViews registers; swapping
        // the two calls would register nulls. Both finish inside onCreate, before onResume
        // registers the bus handlers that dereference these fields.
        bindVoiceViews();
    }

    /**
     * Looks up the header, tiles and pager, sets the fixed title text, points all five clickable
     * views at onClick, and plays a spoken usage tip on the first three openings.
     */
    private void initViews() {
        pageType = getIntent().getIntExtra("type",0);
        backButton = findViewById(R.id.iv_back);
        titleTextView = findViewById(com.kd.charge.R.id.tv_title);
        rightTextView = findViewById(R.id.tv_right);
        orderMealLayout = findViewById(R.id.ll_odyt);
        hotelBookingLayout = findViewById(R.id.ll_ddfj);
        scenicSpotLayout = findViewById(R.id.ll_ydhc);
        nearbyShoppingLayout = findViewById(R.id.ll_fjsj);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);


        titleTextView.setText("食住行购");

        backButton.setOnClickListener(this);
        orderMealLayout.setOnClickListener(this);
        hotelBookingLayout.setOnClickListener(this);
        scenicSpotLayout.setOnClickListener(this);
        nearbyShoppingLayout.setOnClickListener(this);

        // Counter kept by PreferenceStore under broadcast_sxcx. On stored values 0, 1 and 2 the
        // tip plays and the counter becomes 1, 2 and 3; from 3 on the test fails, so the tip is
        // requested on three openings in total.
        int luIntSxcx = PreferenceStore.getInt("broadcast_sxcx", 0);
        if (luIntSxcx < 3) {
            PreferenceStore.putInt("broadcast_sxcx", luIntSxcx + 1);

            // The counter is written before the tip is requested, so an opening counts toward the
            // three even if playback does not happen.
            TtsManager.getInstance(TMapApplication.getAppContext()).
                    playWithId("主人，您可以唤醒小言说：导航到加油站、附近的优惠洗车等说法", "导航到", true);
        }

    }

    /**
     * Adds one tab per title, attaches the pager adapter with the fragment list, links the tabs to
     * the pager and then styles the indicator.
     */
    private void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        // The fragment receives pageType, so it runs in the same mode the tiles use.
        fragments.add(NearbyBusinessFragment.newInstance(pageType));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager rebuilds the tab list from the adapter and replaces the tabs added
        // above, which is why the titles are applied again in the next loop.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }

        // Indicator colour comes from resources with no theme; the indicator is drawn only under
        // the tab text rather than across the full tab width, and is 10 pixels tall.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_1a65fc, null));
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setSelectedTabIndicatorHeight(10);
    }

    /**
     * Back finishes the activity. Each tile opens EquityServicesActivity with a "title" extra.
     * With pageType 1 the tile also passes type 1 and uses request code 666, so the chosen place
     * comes back through onActivityResult; any other pageType starts it plainly and delivers no
     * result. A click on any other view matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_odyt://点餐
                // Example: opened with type 1, tapping this tile sends title 示例订餐 plus type 1 and
                // waits for a result; opened with type 0 it sends only the title.
                if (pageType==1) {
                    startActivityForResult(new Intent(DrivingCommunityActivity.this, EquityServicesActivity.class).putExtra("title", "示例订餐").putExtra("type",1), 666);
                }else
                startActivity(new Intent(DrivingCommunityActivity.this, EquityServicesActivity.class).putExtra("title", "示例订餐"));
                break;
            case R.id.ll_ddfj://订房酒店
                if (pageType==1) {
                    startActivityForResult(new Intent(DrivingCommunityActivity.this, EquityServicesActivity.class).putExtra("title", "示例订房").putExtra("type",1), 666);
                }else
                startActivity(new Intent(DrivingCommunityActivity.this, EquityServicesActivity.class).putExtra("title", "示例订房"));

                break;
            case R.id.ll_ydhc://游玩景点
                if (pageType==1) {
                    startActivityForResult(new Intent(DrivingCommunityActivity.this, EquityServicesActivity.class).putExtra("title", "示例景点").putExtra("type",1), 666);
                }else
                startActivity(new Intent(DrivingCommunityActivity.this, EquityServicesActivity.class).putExtra("title", "示例景点"));

                break;
            case R.id.ll_fjsj://购物商家
                if (pageType==1) {
                    startActivityForResult(new Intent(DrivingCommunityActivity.this, EquityServicesActivity.class).putExtra("title", "附近购物").putExtra("type",1), 666);
                }else
                startActivity(new Intent(DrivingCommunityActivity.this, EquityServicesActivity.class).putExtra("title", "附近购物"));

                break;
        }
    }

    /**
     * True from onResume until onPause; screenshot captures only while it is true, so a capture
     * requested while paused is dropped.
     */
    private boolean isResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;


        // Wake-up restarts on every resume unless GlobalState.isWakeUpClosed is set, for example
        // by closeWakeUp after overheating.
        if (!GlobalState.isWakeUpClosed) {//唤醒为开启的

            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }


        // Forwards the resume to the voice views that bindVoiceViews registered for this activity.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Registration starts here and ends in onStop, so bus events still arrive while the page
        // is paused but not while it is stopped.
        BusUtils.register(this);
    }

    /**
     * Silences the assistant when the page loses focus: stops speech, calls stopLogging on wake-up
     * and cancels the assistant session.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        // Each cancel call in this activity passes its own number, 75 through 81, one per call
        // site.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(75);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    /**
     * Bus registration ends here rather than in onPause, matching the register call in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);

    }

    /**
     * The destroy event reaches the views before unregister drops them; unregister is keyed by the
     * class's simple name, whereas register received this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //页面销毁移除生命周期绑定
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    /**
     * Twenty voice-assistant views, all built in createVoiceViews. For any voiceState,
     * closeDialogEvent turns at most one of them on.
     */
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantSendMessageView sendMessageView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;

    /**
     * 语音助手 页面创建一次即可
     */
    private void createVoiceViews() {
        // Each view is built with this activity. Every field must be set before bindVoiceViews and
        // before any bus handler runs, since those dereference the fields without null checks.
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
     * 每个页面创建完成之后进行绑定
     */
    private void bindVoiceViews() {
        // Registers all twenty views under this activity and then sends them the create event at
        // once, since onCreate is already running; later events come from the lifecycle overrides
        // above.
        ViewLifecycleManager.getInstance().register(this,
                homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView,
                helpView, shareView, shareListView, groupView, groupListView, changeView, weChatView, recommendAddressView, sendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);

    }



    /**
     * 打开相机
     *
     * @param value "0"：第一种模式，其他：第二种模式
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String value) {
        // Bus entry for the openCamera tag; the string decides the mode in applyCameraState.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + value);
        applyCameraState(value);
    }

    /**
     * "0" opens with mode 0 and any other string with mode 1; the last two arguments stay 0 here,
     * whereas homeOpenDialog's camera orders pass 1 as the last one. A null value makes equals
     * throw NullPointerException.
     */
    private  void applyCameraState(String value) {
        if (value.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    //关闭语音入口弹窗
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean state) {
        // voiceState is read once by the switch; the handler sets no state and only changes which
        // voice view is visible.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // Each case hides the voice views and then shows the one tied to the current state, so the
        // last call decides what stays visible. Where two values share a case, for example 8449
        // and 8465, both show the same view. Idle 4096 and any unlisted value fall to default,
        // which hides everything.
        switch (GlobalState.voiceState) {
            // Wake-up state: every list and detail view is hidden and the home prompt is shown
            // last.
            case VOICE_STATE_WAKE_ON:
                // In the cases that hide contactsView, this switch uses refreshPageWitTTS(false,
                // false), while closeDialogs hides it with refreshPage(false).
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
            // Navigation state ends by showing the destination input view.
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
            // Both POI-list states show the destination selection list.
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
            // Recommended-address state shows recommendAddressView after hiding the rest.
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
            // Phone state shows contactsView through refreshPageWitTTS(true, false) after hiding
            // all the others.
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
            // Both contact-list states, including the ZERO variant, show contactsListView.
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
            // Shows ptpView; ptpListView is hidden above.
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
            // Both PTP list states show ptpListView.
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
            // MAIN_TALK leaves every view as it was.
            case VOICE_STATE_MAIN_TALK:
                break;
            // TALK_LIST and its ZERO variant hide every view and show none, which matches
            // closeDialogs except that contactsView is hidden through refreshPageWitTTS.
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
            // Both voice-message list states show msgListView.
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
            // Shows shareView.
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
            // Both share-list states show shareListView.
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
            // Both music-list states show musicListView.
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
            // Shows helpView.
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
            // Shows groupView.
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
            // Only this one group-list value is listed; it shows groupListView.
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
            // The bare value 61953 shows sendMessageView through refreshPageWitTTS(true, true),
            // the only case whose shown view gets true for both arguments.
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
     * Hides only the home prompt; other voice views and voiceState are left as they are.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * Full reset: VoiceUtils.resetVoice, assistant cancel, speech stop, wake-up start, then every
     * view hidden. Wake-up is started here without checking GlobalState.isWakeUpClosed, unlike in
     * onResume. voiceState is not assigned here; homeOpenDialog sets VOICE_STATE_WAKE_OFF itself
     * after calling this.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(76);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop(); //停止合成
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides all twenty views without touching voiceState, speech or wake-up; callers that also
     * need those reset go through closeAllDialog or the overheating methods.
     */
    public void closeDialogs(String state) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        this.contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        // Here contactsView is hidden with plain refreshPage(false), not the refreshPageWitTTS
        // form used in closeDialogEvent.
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
     * Same sequence as closeAllDialog but using VoiceUtils.resetVoiceBle and closeDialogsBle;
     * reached through the closeAllDialogBle bus tag.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(77);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop(); //停止合成
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Required override with an empty body; recorded content is not handled on this page.
     */
    @Override
    public void recordingContent(String content) {

    }

    /**
     * Hides the same twenty views as closeDialogs; only the log line differs, adding the current
     * voiceState.
     */
    public void closeDialogsBle(String state) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
        this.contactsListView.refreshPage(false);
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
     * Bus handler for closeAllDialog_no_weak; after its log line it runs the same steps as
     * closeAllDialog, including the wake-up start, with its own cancel number.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String state) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(78);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop(); //停止合成
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Reached from callIdle when a phone call goes idle.
     */
    private void checkAudioWakeUp() {
        // This first isAudioEnabled result only feeds the log line; the condition below calls
        // isAudioEnabled again.
        Boolean isaudio = VoiceUtils.isAudioEnabled(DrivingCommunityActivity.this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // After a call ends, wake-up restarts only if it is enabled in settings and not disabled
        // by GlobalState.isWakeUpClosed.
        if (VoiceUtils.isAudioEnabled(DrivingCommunityActivity.this)) {
            //通话结束 开启唤醒
            if (!GlobalState.isWakeUpClosed) {//唤醒为开启的
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
        }
    }

    /**
     * 检测音频权限
     */
    private void checkRecordPermission() {
        // Checks run in order: app not in the foreground, a voice message being recorded, or a
        // non-idle voice session each end the method before any permission work.
        if (!TMapApplication.isFrount){
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            //正在录音中不进行权限检测
            return;
        }
        // 4096：语音空闲状态
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            // Any non-idle voiceState is treated as a request to close: closeAllDialog runs and no
            // weakUp is posted.
            closeAllDialog();
            return;
        }
        // A denied microphone permission splits two ways. If Android says a rationale should be
        // shown, the permission is requested again through RxPermissions; if not, which covers a
        // first request and a permanent refusal, alertVoiceDialog is shown directly.
        if (ActivityCompat.checkSelfPermission(DrivingCommunityActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(DrivingCommunityActivity.this, Manifest.permission.RECORD_AUDIO)) {
                permissionRequest = new RxPermissions(DrivingCommunityActivity.this);
                // requestEach emits one Permission per requested name, here only RECORD_AUDIO, and
                // then completes; onNext handles the answer and onComplete checks the permission
                // again.
                permissionRequest.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handlePermission((Permission) o);
                    }
                    // Granted: clears isWakeUpClosed, sets GlobalState.isPlayingToPause if music
                    // is playing (weakUpClose later resumes music based on that flag), records a
                    // usage point and posts weakUp. Denied with the rationale still allowed only
                    // logs; denied permanently logs and shows a toast.
                    public void handlePermission(Permission permission) {
                        if (permission.granted) {
                            // `permission.name` is granted.
                            LogUtils.i(permission.name + " is granted.");
                            // Unlike the already-granted branch at the end of the method, this
                            // branch clears the flag without calling WakeUpManager.start.
                            if (GlobalState.isWakeUpClosed) {//唤醒为关闭的
                                GlobalState.isWakeUpClosed = false;
                            }
                            if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()){
                                GlobalState.isPlayingToPause = true;
                            }
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                            BusUtils.post("weakUp", "小言你好");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            LogUtils.i(permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            LogUtils.i(permission.name + " is denied.");
                            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Runs after onNext; if the permission is still denied, alertVoiceDialog
                    // appears on top of any toast from handlePermission.
                    @Override
                    public void onComplete() {
                        if (ActivityCompat.checkSelfPermission(DrivingCommunityActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            //未开启
                            alertVoiceDialog();
                        }
                    }
                });
            } else {
                // No rationale to show: the dialog is shown without a system permission request.
                alertVoiceDialog();
            }
        } else {
            // Permission already held: a wake-up closed by closeWakeUp is reopened and restarted
            // before the assistant is woken.
            if (GlobalState.isWakeUpClosed) {//唤醒为关闭的
                GlobalState.isWakeUpClosed = false;
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
            BusUtils.post("weakUp", "小言你好");
        }
    }

    /**
     * Routes an up/down step to the view matching voiceState. Only the plain list states,
     * MAIN_SHARE and the two change states are handled, so ZERO variants, TALK_LIST and every
     * other state do nothing; MAIN_CHANGE and CHANGE_LIST both go to changeView.
     */
    private void setCurrentPageUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // 该状态不处理上下切换
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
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
     * Handles an order code only while the app is in the foreground; unlisted codes do nothing.
     * Five of the six case groups first return when GlobalState.menuPage is not -1, and further
     * checks on calls and recording differ per code, as noted below. A return leaves the whole
     * method.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("LKM -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (TMapApplication.isFrount){
            switch (order) {
                // Close order: the two music posts go out on each aa010a handled here, but the
                // rest runs only when a voice session is open.
                case "aa010a":
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");
                        // The share paths are emptied and voiceState is set to idle before
                        // try_to_play_music is posted.
                        GlobalState.sharePicPath ="";
                        GlobalState.shareVideoPath = "";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                    break;
                case "aa010c":
                case "cc010a":
                    // A menuPage other than -1 makes the order do nothing. The return leaves
                    // homeOpenDialog entirely, not just the switch.
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    // Without microphone permission the request goes to getRecordAudioPermission
                    // and the order ends there.
                    if (ActivityCompat.checkSelfPermission(DrivingCommunityActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                        return;
                    }

                    // This code toggles: from idle it wakes the assistant through
                    // checkRecordPermission; from any other state it closes the session, returns
                    // voiceState to idle and posts try_to_play_music. Example: in
                    // VOICE_STATE_MAIN_HELP the final else runs and gives the same close as the
                    // listed list states.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        checkRecordPermission();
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
                        // Listed list states and the final else run the same three steps: close,
                        // set idle, post try_to_play_music.
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                    break;
                // Voice-message order. After the menu, call and recording checks it acts only when
                // the assistant is idle or just woken and neither a point call nor a phone call is
                // in progress.
                case "aa010e":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    // isCallActive is checked in addition to the point-call and phone-call flags
                    // tested below.
                    if (GlobalState.isCallActive) return;
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i("LKM -> homeOpenDialog  6666 ->$order");
                    if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                            && !TalkieLocationManager.isPointCalling
                            && !TalkieLocationManager.isPhoneCallActive) {
                        // Sends 12 with an empty string to BroadcastStateManager before the views
                        // are closed.
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i("LKM -> homeOpenDialog  6666 ->====================");
                        closeAllDialog();
                        // openPTP is posted after closeAllDialog, so that flow starts with every
                        // voice view hidden.
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                    break;
                // Camera order in mode 0 with last argument 1; same menu, call and recording
                // checks as aa010e but no voiceState condition.
                case "aa010b":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) return;
                    LogUtils.i("LKM -> homeOpenDialog  4444 ->$order");
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    break;
                // Phone order: same checks and voiceState condition as aa010e, but it posts
                // openTel with true.
                case "aa030e":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) return;
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i("LKM -> homeOpenDialog  5555 ->$order");
                    if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                            && !TalkieLocationManager.isPointCalling
                            && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", true);
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                    break;
                // Camera order in mode 1; it checks only menuPage, so unlike aa010b it also opens
                // during a call or while recording.
                case "aa030b":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Opens the system screen where the user allows this package to draw over other apps.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        //跳转悬浮窗权限设置页面
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 手机过热，关闭语音唤醒 处理
     */
    public void closeWakeUp() {
        // Overheating shutdown. It runs only when wake-up is enabled in settings,
        // GlobalState.isFeatureDG is set, wake-up is not already closed and no voice session is
        // open; any other combination returns with no change.
        if (VoiceUtils.isAudioEnabled(this)) {//设置页面开启了唤醒
            if (GlobalState.isFeatureDG) {//自动关闭的
                if (!GlobalState.isWakeUpClosed) {//唤醒为开启的
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        try {
                            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(79);
                            TtsManager.getInstance(TMapApplication.getAppContext()).stop(); //停止合成
                            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                            // With the flag set, onResume and checkAudioWakeUp stop restarting
                            // wake-up until openWakeUp or a permission path clears it;
                            // closeAllDialog and weakUpClose still call start regardless.
                            GlobalState.isWakeUpClosed = true;
                            closeDialogs("");
                            TtsManager.getInstance(TMapApplication.getAppContext()).
                                    playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                            // Posted after the notice is queued; openWakeUp posts open_wakeup_img
                            // at the matching point.
                            BusUtils.post("close_wakeup_img");
                        } catch (Exception e) {
                            // An exception from any step is printed and the later steps are
                            // skipped; for example, if cancel throws, the flag stays false and no
                            // notice is spoken.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 手机过热，恢复唤醒 处理
     */
    public void openWakeUp() {
        // Reverse of closeWakeUp. It needs wake-up enabled in settings, isWakeUpClosed set and an
        // idle voice state, but unlike closeWakeUp it does not look at isFeatureDG.
        if (VoiceUtils.isAudioEnabled(this)) {//设置页面开启了唤醒
            if (GlobalState.isWakeUpClosed) {//自动关闭的唤醒，恢复唤醒
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    try {
                        closeDialogs("");
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(80);
                        TtsManager.getInstance(TMapApplication.getAppContext()).stop(); //停止合成
                        // The flag is cleared before the notice is queued and before
                        // WakeUpManager.start, so an exception from playWithId leaves the flag
                        // cleared but wake-up not started.
                        GlobalState.isWakeUpClosed = false;
                        TtsManager.getInstance(TMapApplication.getAppContext()).
                                playWithId("已为您恢复语音唤醒", "", true);
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                        BusUtils.post("open_wakeup_img");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Bus entry for CALL_STATE_IDLE; it only delegates, so the restart rules live in
     * checkAudioWakeUp.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        //通话结束
        checkAudioWakeUp();
    }

    /**
     * Generic close. voiceState is set to idle before the music check, so that check depends only
     * on isPlayingToPause and the two TTS speed values. Example: isPlayingToPause true,
     * ttsSpeedStatus 0 and waitTtsSpeed 1 leave music paused and the flag set.
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG,"close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause
                + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus
                + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;//不管走到哪里都恢复
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            // The flag is cleared only on this path, so a skipped resume keeps isPlayingToPause
            // for a later close.
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;//不管走到哪里都恢复
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(81);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop(); //停止合成
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // Posts closeAllDialog, the tag this activity's closeAllDialog listens on while
        // registered; that handler repeats the reset, cancel, stop and start steps and then hides
        // every view.
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * Captures the current screen into GlobalState.screenshotBitmap and saves it to a file whose
     * path becomes GlobalState.sharePicPath. It then asks the media scanner to index that file,
     * stops speech and posts enquire_tips with 37.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Skipped unless the activity is between onResume and onPause.
        if (isResumed) {
            try {
                // If capture throws, the outer catch swallows it before sharePicPath is touched,
                // so the previous path survives and nothing is posted.
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                // sharePicPath is reused to carry the saved file path. It is cleared first and
                // stays empty if saving throws. enquire_tips 37 is still posted whenever a bitmap
                // was captured, even when saving failed.
                GlobalState.sharePicPath = "";
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // saveBitmap returns the saved file's path; a failure jumps to the inner
                        // catch and the path stays empty.
                        String fileStr = MediaUtils2.saveBitmap("shili", GlobalState.screenshotBitmap);//缓存的目录
                        //刷新相册
                        Uri uri = Uri.fromFile(new File(fileStr));
                        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI makes the new image
                        // visible to gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);//这个广播的目的就是更新图库
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception ex) {
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Accepts a picked place from EquityServicesActivity. It tests only resultCode 667, not the
     * request code 666 used in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==667){
            if (data != null) {
                // Missing extras read as 0; both coordinates must be strictly positive and the
                // title non-empty. Example: lat 31.23, lng 121.47 and a title store all three and
                // finish; lng -0.12 or a missing title is ignored and the page stays open.
                double lat = data.getDoubleExtra("lat",0);
                double lng = data.getDoubleExtra("lng",0);
                String title = data.getStringExtra("title");
                if (lat>0 && lng>0 && !TextUtils.isEmpty(title)){
                    GlobalState.selectedLat = lat;
                    GlobalState.selectedLng = lng;
                    GlobalState.selectedTitle = title;
                    // Finishing returns to the screen that opened this one; the choice remains in
                    // GlobalState for later reads.
                    finish();
                }

            }

        }

    }
}
