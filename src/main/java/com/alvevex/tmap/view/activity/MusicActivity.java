/*
 * Builds the music screen: a four-tab ViewPager of music fragments with search, subscription and
 * close controls, plus twenty voice-assistant overlay pages whose visibility follows
 * GlobalState.voiceState. onCreate must run its steps in order: presenter, views, fragments and
 * tabs, then the voice pages, then their registration with ViewLifecycleManager, because each step
 * uses fields that earlier steps fill. Each activity lifecycle callback is forwarded to
 * ViewLifecycleManager, and the BusUtils handlers here receive events only between onStart and
 * onStop. State is shared through GlobalState: the voice state, the current tab, and the share
 * paths that screenshot writes and handleVoiceTips reads 500 ms after each resume. Every
 * MusicCallback method has an empty body.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.base.MusicCallback;
import com.alvevex.tmap.Music.base.MusicPresenter;
import com.alvevex.tmap.Music.base.MusicRepository;
import com.alvevex.tmap.Music.bean.MusicRecord;
import com.alvevex.tmap.Music.bean.RecommendAlum;
import com.alvevex.tmap.Music.bean.RecommendMusic;
import com.alvevex.tmap.Music.ui.SubMusicActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ExtensionBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.fragment.music.TabHisFrg;
import com.alvevex.tmap.view.fragment.music.TabMusicFrg;
import com.alvevex.tmap.voice.ContactsManager;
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
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 功能：音乐界面
 */

public class MusicActivity extends BaseActivity implements View.OnClickListener,MusicCallback {
    /**
     * Static, so it holds the last selected tab position for all instances at once; in this class
     * only onTabSelected writes it.
     */
    public static int viewpageNumber;
    /**
     * Fully qualified class name, used as the log tag for LogManager.errorTagged and Log.e in this
     * class; the first log line in screenshot uses a different fixed tag.
     */
    private String tag =MusicActivity.class.getName().toString();
    /**
     * Tab index read from the launching intent's "position" extra, 0 when absent; initTabs selects
     * the tab whose index equals it, and a value outside 0 to 3 matches no tab, so the pager stays
     * on page 0.
     */
    private int initialTab;
    private TextView subMusicText;
    private AutoCompleteTextView searchView;
    private RelativeLayout searchLayout;
    private TabLayout tabLayout = null;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Pages by tab index: 0 is the history fragment, then three TabMusicFrg with category ids
     * "12", "3" and "2". Its length is the adapter's page count and must equal tabTitles.length,
     * since initTabs calls getTabAt for every title.
     */
    private Fragment[] fragments = new Fragment[4];
    private MusicPresenter presenter;
    /**
     * Titles shown on the tabs, filled in initFragments; index i titles fragments[i].
     */
    private String[] tabTitles = new String[4];
    private ImageView closeView = null;
    /**
     * True between onResume and onPause; screenshot returns at once while it is false, so captures
     * happen only while this activity is resumed.
     */
    private boolean resumed = false;

    /**
     * The twenty voice pages below are created in initVoiceViews and must be non-null before
     * onResume, since closeDialogs calls a method on every one of them without a null check.
     */
    private VoiceAssistantHomeView homeView; //语音总页面
    private VoiceAssistantInputView inputView; //单输入框页面
    private VoiceAssistantInputDestinationView inputDestinationView; //输入目的地页面
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView; //联系人列表页面
    private VoiceAssistantContactsView contactsView; //单联系人页面
    private VoiceAssistantMusicListView musicListView; //点歌列表页面
    private VoiceAssistantPTPListView ptpListView; //PTP列表页面
    private VoiceAssistantPtpView ptpView; //PTP页面
    private VoiceAssistantMsgView msgView; //消息页面
    private VoiceAssistantMsgListView msgListView; //消息列表页面
    private VoiceAssistantHelpView helpView;//语音的帮助界面
    private VoiceAssistantShareView shareView; //分享页面
    private VoiceAssistantShareListView shareListView;//分享列表页面
    private VoiceAssistantGroupView groupView; //群列表单个对象页面
    private VoiceAssistantGroupListView groupListView; //群列表列表页面
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView; //微信页面
    private VoiceAssistantSendMessageView sendMessageView;
    private VoiceAssistantNaviSetAddressView naviSetAddressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setLayout is called before super.onCreate; the views looked up in initViews come from
        // this layout.
        setLayout(R.layout.activity_add_listen);
        super.onCreate(savedInstanceState);
        // Order matters: initFragments needs the viewPager and tabLayout found by initViews, and
        // registerLifecycle passes the voice pages that initVoiceViews creates, so moving a step
        // earlier would hand on null fields.
        initPresenter();
        initViews();
        initFragments();
        // rxPermissions must be set before requestContactPermission uses it;
        // checkRecordAudioPermission builds its own instance instead of reading this field.
        rxPermissions = new RxPermissions(this);
        initVoiceViews();
        registerLifecycle();
    }

    private void initPresenter() {
        // The repository receives this activity, which implements MusicCallback; the field is
        // typed as the MusicPresenter interface.
        presenter = new MusicRepository(this);
    }

    private void initViews() {
        initialTab = getIntent().getIntExtra("position", 0);
        // Saves a statistics point each time this activity is created.
        BuriedPointDao.saveBuriedPoint("功能统计_听节目_进入喜马拉雅专区");
        subMusicText = (TextView) findViewById(R.id.tv_music_sub);
        subMusicText.setOnClickListener(this);
        closeView = (ImageView) findViewById(R.id.listen_search_close);
        closeView.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        // Keeps one page on each side of the current one; with page 2 shown, pages 1 and 3 keep
        // their views while page 0's view may be destroyed.
        viewPager.setOffscreenPageLimit(1);
        searchView = findViewById(R.id.listenatv_search_his);
        searchView.setOnClickListener(this);
        // With focus taken away, a tap on the search field is delivered as a click to onClick,
        // which opens the search screen, instead of focusing the field for typing.
        searchView.setFocusableInTouchMode(false);
        searchView.setFocusable(false);
        searchLayout = findViewById(R.id.rl_search_music);
        searchLayout.setOnClickListener(this);
    }

    /**
     * Reassigned on every tab event and on each loop step in initTabs, so it only refers to the
     * last custom view wrapped; nothing reads it between events.
     */
    private TabViewHolder tabHolder = null;

    /**
     * Wraps one tab's custom view and looks up its title TextView; the custom view must come from
     * acitivity_table_item, otherwise findViewById returns null and the callers' setSelected
     * throws.
     */
    class TabViewHolder {
        TextView titleView;

        public TabViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_tab_name);
        }
    }

    /**
     * Called only after setupWithViewPager has created one tab per page, so getTabAt(i) returns a
     * tab for each title.
     */
    private void initTabs() {
        tabHolder = null;
        int initialTabValue = initialTab;
        // The listener is added after setupWithViewPager has already selected the first tab, so
        // that selection, made while no tab has a custom view yet, never reaches onTabSelected,
        // where getCustomView would still return null.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab gets its title marked selected and enlarged to 16, the pager
                // moved to the same position, and the position stored in viewpageNumber and
                // GlobalState.musicPage.
                tabHolder = new TabViewHolder(tab.getCustomView());
                tabHolder.titleView.setSelected(true);
                tabHolder.titleView.setTextSize(16);
                // When the change came from a swipe the pager is already on this position, so this
                // call does nothing.
                viewPager.setCurrentItem(tab.getPosition());
                viewpageNumber = tab.getPosition();
                // GlobalState.musicPage holds the tab index, set here and in the loop below.
                GlobalState.musicPage = tab.getPosition();
                LogManager.errorTagged(tag, "=====tab.getPosition()=" + tab.getPosition());
                // With four tabs the positions run 0 to 3; position 0, the history tab, reports no
                // event.
                switch (tab.getPosition()) {
                    case 4:
                        EventReporter.reportEvent("HP_SuiXinTing_YinYue");
                        break;
                    case 3:
                        EventReporter.reportEvent("HP_SuiXinTing_GuangBo");
                        break;
                    case 2:
                        EventReporter.reportEvent("HP_SuiXinTing_TingShu");
                        break;
                    case 1:
                        EventReporter.reportEvent("HP_SuiXinTing_QuYu");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // An unselected tab goes back to size 14, the size the loop below gives every tab.
                tabHolder = new TabViewHolder(tab.getCustomView());
                tabHolder.titleView.setSelected(false);
                tabHolder.titleView.setTextSize(14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // For each tab: install the custom layout, give it an equal share of the screen width, and
        // set the title, black text and size 14. Example: with sScreenWidth 1080 and four titles
        // each tab is 270 wide; with 1081 the integer division still gives 270 and one pixel is
        // left over.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tabview = tabLayout.getTabAt(i);
            // The custom view must be set before any selection below, because the listener calls
            // getCustomView on both the newly selected and the previously selected tab.
            tabview.setCustomView(R.layout.acitivity_table_item);
            tabview.getCustomView().getLayoutParams().width = TMapApplication.sScreenWidth / tabTitles.length;
            tabHolder = new TabViewHolder(tabview.getCustomView());
            tabHolder.titleView.setText(tabTitles[i]);
            tabHolder.titleView.setTextColor(Color.BLACK);
            tabHolder.titleView.setTextSize(14);
            // When i equals initialTab, setCurrentItem can fire the selection listener for this
            // tab; by then tabs 0 to i already have custom views and the previously selected tab
            // is 0, so both lookups find a view. For initialTab 2 the title ends at 16 through
            // onTabSelected, while for 0 the pager is already on page 0, nothing fires, and the
            // title keeps size 14.
            if (i == initialTabValue) {
                tabHolder.titleView.setSelected(true);
                tabHolder.titleView.setTextSize(14);
                viewPager.setCurrentItem(i);
                GlobalState.musicPage = i;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Two controls open search: the search field starts MusicSearchActivity and the layout
        // around it starts MusicEarchActivity; only the field reports an event.
        switch (v.getId()) {
            case R.id.listen_search_close:
                // Close ends this activity; onPause, onStop and onDestroy then pass the matching
                // events on to the voice pages.
                finish();
                break;
            case R.id.listenatv_search_his:
                EventReporter.reportEvent("HP_SuiXinTing_SouSuo");
                startActivity(new Intent(this, MusicSearchActivity.class));
                break;
            case R.id.rl_search_music:
                startActivity(new Intent(this, MusicEarchActivity.class));
                break;
            // The subscription text opens SubMusicActivity through an explicit class intent.
            case R.id.tv_music_sub:
                Intent intent = new Intent();
                intent.setClass(this, SubMusicActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initFragments() {
        // Titles and fragments share indices, so reordering one array without the other puts a
        // title over the wrong page.
        tabTitles[0] = "历史";
        tabTitles[1] = "相声评书";
        tabTitles[2] = "有声书";
        tabTitles[3] = "音乐";
        TabMusicFrg musicFragment = new TabMusicFrg();
        // Each TabMusicFrg is configured only through its category id before it goes into the
        // array.
        musicFragment.setCategoryId("2");
        TabMusicFrg ownFrg = new TabMusicFrg();
        ownFrg.setCategoryId("12");
        TabMusicFrg ownMuisc = new TabMusicFrg();
        ownMuisc.setCategoryId("3");
        TabHisFrg tabHisFrg = new TabHisFrg();
        fragments[0] = tabHisFrg;
        fragments[1] = ownFrg;
        fragments[2] = ownMuisc;
        fragments[3] = musicFragment;
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
        // position, so after the activity is recreated the restored fragments are shown and the
        // new instances in fragments are not used.
        pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per page from getCount and getPageTitle, so the tabs
        // exist before initTabs looks them up.
        tabLayout.setupWithViewPager(viewPager);
        initTabs();
    }

    /**
     * Serves pages straight from the fragments and tabTitles arrays; positions run 0 to 3, and any
     * larger value would throw ArrayIndexOutOfBoundsException.
     */
    final class MusicPagerAdapter extends FragmentPagerAdapter {
        public MusicPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }


    /**
     * Each page gets this activity as its context; the fields stay set for the activity's whole
     * life, and closeDialogs and closeDialogEvent call all of them directly.
     */
    private void initVoiceViews() {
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
        sendMessageView = new VoiceAssistantSendMessageView(this);
        naviSetAddressView = new VoiceAssistantNaviSetAddressView(this);
    }

    private void registerLifecycle() {
        // Registers the twenty pages under this activity and then sends dispatchCreate right away,
        // because this runs inside onCreate and there is no later create callback to forward.
        ViewLifecycleManager.getInstance().register(this,
                homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView
                , shareListView, groupView, groupListView, changeView, weChatView, sendMessageView, naviSetAddressView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    @Override
    protected void onPause() {
        // Pause and stop are both dispatched here, and onStop dispatches stop again, so registered
        // pages receive stop on both events.
        LogManager.errorTagged(tag, "RBK onPause()");
        super.onPause();
        // resumed drops to false before the dispatches, so a screenshot requested during pause
        // handling returns early.
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        ViewLifecycleManager.getInstance().dispatchStop(this);
    }

    @Override
    protected void onStop() {
        LogManager.errorTagged(tag, "RBK onStop()");
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        // Cancels with code 245; closeAllDialog and closeDialogsNoWeak pass 246 and 247, so each
        // call site uses its own code.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(245);
        // Unregisters the bus registered in onStart, so openCamera, closeDialogEvent and the other
        // bus handlers fire only while this activity is started.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        LogManager.errorTagged(tag, "RBK onDestroy()");
        // Pages receive destroy first and are then unregistered by the class's simple name, while
        // registration used the activity instance.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // On every resume all voice pages are hidden first, so a page left open before the pause
        // does not stay up; 500 ms later handleVoiceTips may reopen the share page.
        super.onResume();
        resumed = true;
        LogManager.errorTagged(tag, "RBK onResume()");
        ViewLifecycleManager.getInstance().dispatchResume(this);
        closeDialogs("");
        // What 1 is the only message code messageHandler handles.
        messageHandler.sendEmptyMessageDelayed(1, 500);

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(tag, "RBK onStart()");
        // Registered on each start and unregistered in onStop, so the bus handlers here are active
        // only while the activity is started.
        BusUtils.register(this);
        ViewLifecycleManager.getInstance().dispatchStart(this);
        // Wake-up listening is started again each time the activity starts.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so
     * messages run on that thread's looper, the main thread for an activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handleVoiceTips();
                    break;
            }
        }
    };

    private void initContacts() {
        // loadContacts runs on an io thread and onContactsLoaded on the main thread.
        Observable.<String>create(emitter -> loadContacts(emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onContactsLoaded(result));
    }

    /**
     * Emits one empty string only after ContactsManager.initContacts returns; if it throws, the
     * error is logged and nothing is emitted, so onContactsLoaded does not run. The emitter is
     * never completed.
     */
    private void loadContacts(ObservableEmitter<String> emitter) throws Exception {
        try {
            ContactsManager.getInstance().initContacts(this);
            emitter.onNext("");
        } catch (Exception e) {
            LogManager.errorWithThrowable(tag, "MainActivity:initContacts--error->" + e.toString(), e);
        }
    }

    /**
     * Only logs; the emitted value is not read.
     */
    private static void onContactsLoaded(String value) throws Exception {
        LogUtils.i(new Object[]{"联系人数据初始化成功。"});
    }

    /**
     * Acts only while the app is in front and the float view is not recording. If the home voice
     * page is showing it closes everything instead, so a second press dismisses the assistant.
     */
    private void checkRecordAudioPermission() {
        if (TMapApplication.isFrount == false) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (homeView.pageIsShow()) {
            closeAllDialog();
        } else {
            // Every voice page is hidden before waking. With the microphone granted the wake event
            // is posted at once; when denied, the rationale flag decides between asking again and
            // showing the alert dialog directly.
            closeDialogs("");
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                // shouldShowRequestPermissionRationale is true only after an earlier denial
                // without "don't ask again", so a first request or a permanently denied one goes
                // to alertVoiceDialog without asking the system.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    // requestEach emits one Permission per name given, here only RECORD_AUDIO.
                    new RxPermissions(this)
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object response) {
                                    // Each emission is a Permission and is cast before handling.
                                    handlePermissionResult((Permission)response);
                                }

                                public void handlePermissionResult(Permission permission) {
                                    // Granted: record the statistic and post the wake event with
                                    // its phrase. Denied but still askable: only logged. Denied
                                    // for good: a toast plus a spoken prompt.
                                    if (permission.granted) {
                                        LogUtils.i(new Object[]{permission.name + " is granted."});
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        LogUtils.i(new Object[]{permission.name + " is denied. More info should be provided."});
                                    } else {
                                        LogUtils.i(new Object[]{permission.name + " is denied."});
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开位置/麦克风/蓝牙权限！", "audio_permission", false);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // After the request finishes, a permission still denied opens
                                    // alertVoiceDialog; if it was granted, onNext has already
                                    // posted the wake event.
                                    if (ActivityCompat.checkSelfPermission(MusicActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {
                    alertVoiceDialog();
                }
            } else {
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }
    private RxPermissions rxPermissions;
    /**
     * requestEach emits one result per permission, so handleContactPermission runs twice, once for
     * READ_CONTACTS and once for CALL_PHONE.
     */
    private void requestContactPermission() {
        this.rxPermissions.requestEach("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE").subscribe(result -> handleContactPermission(result));
    }

    private void handleContactPermission(Permission permission) throws Exception {
        LogUtils.i(new Object[]{" reqContactPermission==>" + permission.name + "   " + permission.granted});
        // Only a READ_CONTACTS grant loads contacts; a CALL_PHONE grant is just logged above. If
        // both are denied for good, the toast is shown once per permission.
        if (permission.granted) {
            if (permission.name.equals("android.permission.READ_CONTACTS")) {
                initContacts();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            LogUtils.i(new Object[]{permission.name + " is denied. More info should be provided."});
        } else {
            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
        }
    }

    /**
     * The msg argument is not read; the destination select page is refreshed with 1 every time.
     */
    public void reFreshYanState(String msg) {
        LogUtils.i(new Object[]{"列表页面超时后重新唤起"});
        destinationSelectView.refreshYanState(1);
    }


    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        // Bus handler for the openCamera tag, reached only between onStart and onStop.
        LogManager.errorTagged(tag, "HomeActivity:openCamera==>" + type);
        openCameraByType(type);
    }

    private void openCameraByType(String type) {
        // type must be non-null; "0" opens the camera with first argument 0 and any other value,
        // "" included, with 1. The trailing arguments are 0 here, while homeOpenDialog passes 1 as
        // the last one.
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * Shows the voice page that matches GlobalState.voiceState and hides the rest. In each
     * case the other pages are hidden first and the shown page's call comes last. The flag
     * argument is not read.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean flag) {
        // Only GlobalState.voiceState picks the branch, and this method does not change it.
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        switch (GlobalState.voiceState) {
            // Wake on shows the home page. In every hiding call here contactsView goes through
            // refreshPageWitTTS(false, false), while closeDialogs uses refreshPage(false).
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // Navigation main state shows the destination input page.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states show the destination select page.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            // Main tel shows the single contact page, with the first refreshPageWitTTS flag true
            // and the second false.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            // Both tel list states show the contact list.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            // PTP main shows the PTP page.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            // Both PTP list states show the PTP list.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // Main talk changes no page, so whatever was showing stays up.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Both talk list states hide all twenty pages and show none, like closeDialogs except
            // for how contactsView is hidden.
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
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                changeView.refreshPage(false);
                break;
            // Both voice message list states show the message list.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            // Main share shows the share page through refreshPage(true), while handleVoiceTips
            // opens it through refreshPageWitTTS(true, true).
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // Both share list states show the share list.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            // Both music list states show the music list.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // Main help shows the help page.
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
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // Main group shows the single group page.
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
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // The group list state shows the group list.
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
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // Both change states show the same change page.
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
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // The WeChat state shows the WeChat page.
            case VOICE_STATE_MAIN_WECHAT:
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
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                weChatView.refreshPage(true);
                break;
            // This literal case value shows the send message page, the only page here opened with
            // refreshPageWitTTS(true, true).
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
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            // Any state not listed above hides every page through closeDialogs.
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * 关闭语音页面
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home page; other pages keep their state and voiceState is not changed.
        homeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Resets the voice, cancels the assistant with 246, stops speech, restarts wake-up
        // listening and then hides every page. In this class it is called from
        // checkRecordAudioPermission when the home page is up and from each homeOpenDialog branch
        // that closes the assistant.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(246);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    public void closeDialogs(String msg) {

        // Hides all twenty pages; msg is not read and GlobalState.voiceState is left as it is, so
        // callers that need the state reset set it themselves, as homeOpenDialog does.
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
        groupListView.refreshPage(false);
        groupView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        naviSetAddressView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String msg) {
        // Runs the same steps as closeAllDialog, restarting wake-up included; only the log line
        // and the cancel code 247 differ, and msg is not read.
        LogManager.errorTagged(tag, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(247);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    private void setDialogUpAndDown(boolean flag) {
        // Passes flag to the page of the current voice state. Zero-result list states and states
        // not named here do nothing; both change states go to changeView.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(flag);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(flag);
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(flag);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(flag);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(flag);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(flag);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(flag);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(flag);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(flag);
        }
    }


    /**
     * Handles an order code string. Most codes return early while GlobalState.menuPage is not
     * -1 or while the float view is recording.
     */
    public void homeOpenDialog(String order) {
        // order must be non-null, since a switch on a null String throws NullPointerException;
        // codes not listed reach default and do nothing.
        LogUtils.i(new Object[]{"TLN -> homeOpenDialog ->" + order});
        switch (order) {
            case "cc010a":
            case "aa010c":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without the microphone permission, getRecordAudioPermission is called and
                // nothing else happens on this press.
                if (ActivityCompat.checkSelfPermission(MusicActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    // With voice off, the press wakes the assistant through
                    // checkRecordAudioPermission. In any other state both following branches run
                    // the same three steps: close every page, set the state to WAKE_OFF, post
                    // try_to_play_music. Example: VOICE_STATE_MAIN_HELP takes the else branch with
                    // the same effect that VOICE_STATE_POI_LIST gets from the first.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        checkRecordAudioPermission();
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
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // Unlike the wake codes above, this code also stops while a call is active.
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i(new Object[]{"TLN -> homeOpenDialog  6666 ->$order"});
                // Acts only from voice off or wake on and while neither TalkieLocationManager flag
                // is set; otherwise the press is ignored with no feedback. When it acts it sends
                // state 12, closes every page and posts openPTP.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i(new Object[]{"TLN -> homeOpenDialog  6666 ->" + "====================" + ""});
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }
                break;
            case "aa010b":     //拍照
                // The photo code has no recording check, unlike the video code below.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i(new Object[]{"TLN -> homeOpenDialog  4444 ->$order"});
                // Differs from the call in openCameraByType only in the last argument, 1 here.
                VoiceUtils.openCamera(this, 0, 0, 1);
                EventReporter.reportEvent("YKQ_PaiZhao");
                break;
            case "aa010a":     //关闭
                // The close code has no guards: both music bus events are posted every time, and
                // the rest runs only when voice is not already off.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // Clearing sharePicPath and shareVideoPath keeps handleVoiceTips from
                    // reopening the share page or the tips on the next resume.
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa030b":     //摄像录屏
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Same call as the photo code except for the first argument, 1 here.
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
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
                LogUtils.i(new Object[]{"TLN -> homeOpenDialog  5555 ->$order"});
                // Same guards and steps as the earlier code that posts openPTP, except this one
                // posts openTel with true and reports its own event.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", true);
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs 500 ms after each resume. A non-empty sharePicPath, where screenshot stores its file
     * path, opens the share page with speech in state 36865. Otherwise a non-empty
     * shareVideoPath stops speech and posts tip 27. When both are empty, nothing happens.
     */
    private void handleVoiceTips() {
        // Neither path is cleared here, so while sharePicPath stays set each resume reopens the
        // share page; the picture path wins when both are set.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            // State 12 is sent and voiceState set to the share state before the page is shown, so
            // a later closeDialogEvent keeps the share page up.
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true, true);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(tag, "call114Float------------");
        // Opens the system overlay permission screen for this app's own package, addressed as a
        // package: URI built from getPackageName.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())));
    }

    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (!resumed) {
            return;
        }
        try {
            // The capture is stored in GlobalState even when null, so a failed capture replaces an
            // earlier bitmap.
            Bitmap bitmapTem = ScreenshotUtils.capture(this);
            GlobalState.screenshotBitmap = bitmapTem;
            if (bitmapTem != null) {
                try {
                    // If saving fails, including saveBitmap returning null, where new File throws,
                    // the inner catch skips the scan and leaves sharePicPath as it was, but the
                    // stop and tip 37 below still run because they sit outside that try.
                    String fileStr = com.cjt2325.cameralibrary.util.MediaUtils2.saveBitmap("acmemap", bitmapTem);
                    File fileNow = new File(fileStr);
                    Uri uri = Uri.fromFile(fileNow);
                    // The media scanner broadcast makes the saved file visible to gallery apps
                    // right away.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    this.sendBroadcast(intent);
                    // The path goes into GlobalState.sharePicPath, which handleVoiceTips reads on
                    // the next resume to open the share page.
                    GlobalState.sharePicPath = "" + fileStr;

                    Log.e(tag, "截图保存地址 fileStr==" + fileStr);
                } catch (Exception e) {
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // Tip 37 is posted only for a non-null capture; a capture that throws is caught by
                // the outer catch and posts nothing.
                BusUtils.post("enquire_tips", 37);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Every MusicCallback method from here to the end has an empty body, so any result delivered
     * to this activity changes nothing on this screen.
     */
    @Override
    public void getAlbumByUidSuccess(SubscribeAlbumList albumList) {

    }

    @Override
    public void getAlbumListSuccess(AlbumList albumList) {

    }

    @Override
    public void getBatchTracksFail() {

    }

    /**
     * Both getBatchTracksFail overloads are empty, and so are the two getBatchTracksSuccess
     * overloads below.
     */
    @Override
    public void getBatchTracksFail(Object extra) {

    }

    @Override
    public void getBatchTracksSuccess(BatchTrackList trackList) {

    }

    @Override
    public void getBatchTracksSuccess(BatchTrackList trackList, Object extra) {

    }

    @Override
    public void getMusicRecordsFail() {

    }

    @Override
    public void getMusicRecordsSuccess(List<MusicRecord> records) {

    }

    @Override
    public void getProgramSuccess(ProgramList programList) {

    }

    @Override
    public void getProvincesFail() {

    }

    @Override
    public void getProvincesSuccess(Province province) {

    }

    @Override
    public void getRadiosByIdsSuccess(RadioListById radioList) {

    }

    @Override
    public void getRadiosSuccess(RadioList radioList) {

    }

    @Override
    public void getRecommendAlumFail(int code) {

    }

    @Override
    public void getRecommendAlumSuccess(RecommendAlum alum) {

    }

    /**
     * Both getRecommendAlumSuccess overloads ignore their arguments.
     */
    @Override
    public void getRecommendAlumSuccess(String first, String second, String third) {

    }

    @Override
    public void getRecommendFail(int code) {

    }

    @Override
    public void getRecommendSuccess(RecommendMusic music, int type) {

    }

    @Override
    public void getSchedulesSuccess(ScheduleList scheduleList) {

    }

    @Override
    public void getTrackDetailSuccess(TrackList trackList) {

    }

    /**
     * The detail callbacks ignore position, type and extension as well as the tracks.
     */
    @Override
    public void getTrackDetailSuccess(TrackList trackList, int position, int type, ExtensionBean extension) {

    }

    @Override
    public void getWyyTrackDetailSuccess(List<? extends Track> tracks, int position, int type, ExtensionBean extension) {

    }

    /**
     * The recorded text is ignored.
     */
    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void updateLocalAllMusicRecordSuccess() {

    }

    @Override
    public void uploadMusicRecordFail() {

    }

    /**
     * Upload callbacks, success or failure, do nothing here.
     */
    @Override
    public void uploadMusicRecordSuccess() {

    }

    @Override
    public void uploadRecommendRecordFail() {

    }

    @Override
    public void uploadRecommendRecordSuccess() {

    }
}
