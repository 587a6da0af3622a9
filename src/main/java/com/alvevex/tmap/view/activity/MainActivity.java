package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.hyphenate.chat.EMClient;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastService;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMCore.XiaoYanNoticeHelper;
import com.alvevex.tmap.NewHomeActivity3;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.mediaplayer.MyMediaPlayerService;
import com.alvevex.tmap.service.MapLocationService;
import com.alvevex.tmap.service.MicrophoneService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.service.WechatService;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.activity.community.CommunityActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupAddActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.shop.ShopListActivity;
import com.alvevex.tmap.view.custom.HomeBottomBar;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.BaseVoiceView;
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
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 主界面：各页是子 Activity，由 LocalActivityManager 承载在底部栏之上，页号即 GlobalState.mainPageIndex：
 * 0 首页地图（NewHomeActivity，新首页时 NewHomeActivity3），1 社区，2 消息，3 我的。
 * 子页经 getParent() 拿到本界面；以本界面发起的 startActivityForResult 结果在这里转给当前页。
 * 本界面是 BaseActivity，布局里带语音面板（include_voice_assistant）：首页不是 BaseActivity，也没有面板，
 * 首页显示时由本界面收 BaseActivity 的事件、通知和面板的事件；别的页自带这些，显示它们时本界面停收（listenForHome）。
 */
public class MainActivity extends BaseActivity implements HomeBottomBar.OnBottomBarClickListener {
    private static final String TAG = "MainActivity";
    private static final int REQUEST_PERMISSIONS = 1001;

    private final LocalActivityManager pages = new LocalActivityManager(this, true);
    /** 语音面板的各页，次序同其他页登记的次序；closeDialog 按语音状态显示其中一页 */
    private BaseVoiceView[] voicePages;
    private boolean resumed;
    private boolean voicePagesShown;

    private FrameLayout pageContainer;
    private HomeBottomBar homeBottomBar;
    /** 底部栏中间的麦克风是否显示着（语音悬浮窗显示时它收起） */
    private boolean bottomMicShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity 把本界面记进 Activity 栈：语音等处用 queryCurrentActivity(MainActivity.class) 判断主界面是否在最上面
        setLayout(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        pages.dispatchCreate(savedInstanceState != null ? savedInstanceState.getBundle("android:states") : null);
        // 面板各页在页放进容器之前找好自己的视图（消息页等自带同 id 的面板）
        voicePages = new BaseVoiceView[]{new VoiceAssistantHomeView(this), new VoiceAssistantInputView(this),
                new VoiceAssistantInputDestinationView(this), new VoiceAssistantDestinationSelectView(this),
                new VoiceAssistantContactsListView(this), new VoiceAssistantContactsView(this), new VoiceAssistantPTPListView(this),
                new VoiceAssistantPtpView(this), new VoiceAssistantMsgView(this), new VoiceAssistantMsgListView(this),
                new VoiceAssistantMusicListView(this), new VoiceAssistantHelpView(this), new VoiceAssistantShareView(this),
                new VoiceAssistantShareListView(this), new VoiceAssistantGroupView(this), new VoiceAssistantGroupListView(this),
                new VoiceAssistantChangeView(this), new VoiceAssistantWeChatView(this),
                new VoiceAssistantRecommendAddressView(this), new VoiceAssistantSendMessageView(this)};
        ViewLifecycleManager.getInstance().register(this, voicePages);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
        pageContainer = findViewById(R.id.main_page_container);
        homeBottomBar = findViewById(R.id.main_home_bottom_bar);
        homeBottomBar.setmOnBottomBarClickListener(this);
        homeBottomBar.setmOnBeyondBoundListener(new HomeBottomBar.OnBeyondBoundListener() {
            @Override
            public boolean onBeyondBound(View v, MotionEvent event) {
                // 麦克风拖出底部栏：有悬浮窗权限时换成语音悬浮窗，底部栏收起麦克风；否则去授权，麦克风回位
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(MainActivity.this)) {
                    bottomMicShown = false;
                    VoiceUtils.bindVoiceService(MainActivity.this);
                    BusUtils.post("show_float_view");
                    return true;
                }
                VoiceUtils.requestOverlayPermission(MainActivity.this);
                return false;
            }
        });
        BusUtils.register(pageEvents);
        // 唤醒模式（设置页存的 "wakeup_mode_set"）和常驻服务：自动播报、音乐与播报的协调、定位、耳机麦克风
        GlobalState.wakeupModeSet = PreferenceStore.getInt(PreferenceStore.WAKEUP_MODE_SET, 1);
        startService(new Intent(this, AutomaticBroadcastService.class));
        startService(new Intent(this, MyMediaPlayerService.class));
        startService(new Intent(this, MapLocationService.class));
        startService(new Intent(this, MicrophoneService.class));
        requestSelectedPermissions();
        // 微信/短信播报：轮询微信消息队列并收短信
        startService(new Intent(this, WechatService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        pages.dispatchResume();
        resumed = true;
        // 别处改了页号再回到主界面（语音切页、聊天页返回、通知点击）时，显示该页
        showPage(GlobalState.mainPageIndex);
        openDeepLink();
        refreshMessageTips();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle states = pages.saveInstanceState();
        if (states != null) {
            outState.putBundle("android:states", states);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        listenForHome(false);
        pages.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        pages.dispatchStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(pageEvents);
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        super.onDestroy();
        pages.dispatchDestroy(isFinishing());
    }

    public LocalActivityManager getLocalActivityManager() {
        return pages;
    }

    private Class<? extends Activity> pageClass(int index) {
        switch (index) {
            case 1:
                return CommunityActivity.class;
            case 2:
                return MsgActivity.class;
            case 3:
                return UserSetActivity.class;
            default:
                return GlobalState.isNewHomePage ? NewHomeActivity3.class : NewHomeActivity.class;
        }
    }

    /**
     * 显示第 index 页；已建过的页保留，切回时只恢复它。
     */
    private void showPage(int index) {
        if (index < 0 || index > 3) {
            index = 0;
        }
        GlobalState.mainPageIndex = index;
        // 离开首页先停收，再让新页接着收（与页与页之间切换的次序相同）
        if (index != 0) {
            listenForHome(false);
        }
        Class<? extends Activity> cls = pageClass(index);
        View page = getLocalActivityManager().startActivity(cls.getName(), new Intent(this, cls)).getDecorView();
        if (page.getParent() != pageContainer) {
            pageContainer.removeAllViews();
            pageContainer.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // 页属于主界面，不单独进 Activity 栈，栈顶仍是主界面
        TMapApplication.getInstance().getActivityStack().remove(getLocalActivityManager().getActivity(cls.getName()));
        homeBottomBar.HomeBottomBarSelected(index == 2 ? HomeBottomBar.BottomBarSelect.MESSAGE : HomeBottomBar.BottomBarSelect.HOME);
        if (index == 0 && resumed) {
            listenForHome(true);
        }
        LogManager.errorTagged(TAG, "showPage=" + index + " " + cls.getSimpleName());
    }

    /**
     * 首页显示且本界面在前台时，本界面收总线事件（BaseActivity 的和面板的）与团队等通知，面板各页工作、唤醒词开着；
     * 显示别的页时这些都停下，由那一页自己收，同一件事只有一处回应。
     */
    private void listenForHome(boolean home) {
        if (home) {
            BusUtils.register(this);
            XiaoYanNoticeHelper.getInstance().addListener(this);
        } else {
            BusUtils.unregister(this);
            XiaoYanNoticeHelper.getInstance().removeListener(this);
        }
        showVoicePages(home);
    }

    /** 面板各页随首页起停，如其他页随自己的 onStart/onResume、onPause/onStop */
    private void showVoicePages(boolean shown) {
        if (shown == voicePagesShown) {
            return;
        }
        voicePagesShown = shown;
        if (shown) {
            ViewLifecycleManager.getInstance().dispatchStart(this);
            ViewLifecycleManager.getInstance().dispatchResume(this);
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
        } else {
            ViewLifecycleManager.getInstance().dispatchPause(this);
            ViewLifecycleManager.getInstance().dispatchStop(this);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
        }
    }

    /**
     * 启动页留下的一次性跳转码 TalkieLocationManager.deepLinkCode。
     */
    private void openDeepLink() {
        int code = TalkieLocationManager.deepLinkCode;
        TalkieLocationManager.deepLinkCode = -1;
        switch (code) {
            case 1: // 组队链接：队号 number 在 deepLinkTeamNumber，口令 password 在 deepLinkTeamWord；入队页按口令加入
                if (!TextUtils.isEmpty(TalkieLocationManager.deepLinkTeamWord)) {
                    startActivity(new Intent(this, LocGroupAddActivity.class).putExtra("teamWord", TalkieLocationManager.deepLinkTeamWord));
                }
                break;
            case 2: // 加好友链接：userid 在 deepLinkFriendUserId
                if (!TextUtils.isEmpty(TalkieLocationManager.deepLinkFriendUserId)) {
                    startActivity(new Intent(this, AddFellowDetailActivity.class).putExtra("UserId", TalkieLocationManager.deepLinkFriendUserId));
                }
                break;
            case 4: // 动态、话题详情链接
                if (!TextUtils.isEmpty(TalkieLocationManager.deepLinkCommunityId)) {
                    startActivity(new Intent(this, ActiveDetActivity.class).putExtra("communityId", TalkieLocationManager.deepLinkCommunityId));
                    TalkieLocationManager.deepLinkCommunityId = "";
                }
                break;
            case 6: // 分享的商品：分享人留在 deepLinkShopSharerId，下单时按分享价
                startActivity(new Intent(this, ShopListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 权限说明页选好的权限在这里申请，之后启动不再经过说明页。
     */
    private void requestSelectedPermissions() {
        String[] permissions = PermissionActivity.Companion.getSelectedPermissions();
        if (permissions.length > 0) {
            PermissionActivity.Companion.setSelectedPermissions(new String[0]);
            PreferenceStore.putBoolean("key_from_permission", true);
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 子页用 getParent() 发起的请求，结果交给当前页
        Activity page = getLocalActivityManager().getCurrentActivity();
        if (page instanceof MsgActivity) {
            ((MsgActivity) page).handleActivityResult(requestCode, resultCode, data);
        } else if (page instanceof UserSetActivity) {
            ((UserSetActivity) page).handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 子页自己关闭（返回键、返回按钮）时回到首页；首页关闭时关闭主界面。
     */
    @Override
    public void finishFromChild(Activity child) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (child.getClass() == pageClass(0)) {
            finish();
        } else {
            showPage(0);
        }
    }

    @Override
    public boolean onItemClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_bar_home_iv:
            case R.id.bottom_bar_home_lin:
                showPage(0);
                return true;
            case R.id.bottom_bar_msg_iv:
            case R.id.bottom_bar_msg_lin:
                showPage(2);
                return true;
            case R.id.rv_bottom_bar_mic:
                // 与语音悬浮窗的单击相同：无聊天对象时去选，否则开始或结束录语音消息
                if (TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                    showPage(2);
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "请选择聊天对象");
                } else if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    BusUtils.post("stop_recording");
                } else {
                    BusUtils.post("start_recording");
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onItemLongClick(View view) {
        // 长按与方控长按相同：开关消息自动播报
        BusUtils.post("ble_msg_long");
    }

    /** 面板只显示语音状态对应的一页（同其他页的 closeDialog）：20481 不动，没列的状态全部收起 */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isAtRestPage) {
        int shown;
        switch (GlobalState.voiceState) {
            case VOICE_STATE_MAIN_TALK: return;
            case VOICE_STATE_WAKE_ON: shown = 0; break;
            case VOICE_STATE_MAIN_NAVI: shown = 2; break;
            case VOICE_STATE_POI_LIST: case VOICE_STATE_POI_LIST_EXPEND: shown = 3; break;
            case VOICE_STATE_TEL_LIST: case VOICE_STATE_TEL_LIST_ZERO: shown = 4; break;
            case VOICE_STATE_MAIN_TEL: shown = 5; break;
            case VOICE_STATE_PTP_LIST: case VOICE_STATE_PTP_LIST_ZERO: shown = 6; break;
            case VOICE_STATE_MAIN_PTP: shown = 7; break;
            case VOICE_STATE_VMSG_LIST: case VOICE_STATE_VMSG_LIST_ZERO: shown = 9; break;
            case VOICE_STATE_MUSIC_LIST: case VOICE_STATE_MUSIC_LIST_ZERO: shown = 10; break;
            case VOICE_STATE_MAIN_HELP: shown = 11; break;
            case VOICE_STATE_MAIN_SHARE: shown = 12; break;
            case VOICE_STATE_SHARE_LIST: case VOICE_STATE_SHARE_LIST_ZERO: shown = 13; break;
            case VOICE_STATE_MAIN_GROUP: shown = 14; break;
            case VOICE_STATE_GROUP_LIST: shown = 15; break;
            case VOICE_STATE_MAIN_CHANGE: case VOICE_STATE_CHANGE_LIST: shown = 16; break;
            case VOICE_STATE_RECOMMEND_ADDRESS: shown = 18; break;
            case 61953: shown = 19; break;
            default: shown = -1;
        }
        for (int i = 0; i < voicePages.length; i++) {
            if (i != shown) {
                voicePages[i].refreshPage(false);
            }
        }
        if (shown == 19) {
            ((VoiceAssistantSendMessageView) voicePages[19]).refreshPageWitTTS(true, true);
        } else if (shown >= 0) {
            voicePages[shown].refreshPage(true);
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        voicePages[0].refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        closeVoicePages();
    }

    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        closeVoicePages();
    }

    private void closeVoicePages() {
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        for (BaseVoiceView page : voicePages) {
            page.refreshPage(false);
        }
    }

    @Override
    public void recordingContent(String content) {
    }

    /** 挂断后重开唤醒词 */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /** 语音"拍照"/"录像"："0" 拍照，其余录像 */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        VoiceUtils.openCamera(this, type.equals("0") ? 0 : 1, 0, 0);
    }

    /**
     * 方控按键，同其他页：通话中、录语音消息时多数键不理；唤醒键在无语音时唤醒小言，面板开着时收起。
     */
    @Override
    public void homeOpenDialog(String order) {
        if (!TMapApplication.isFrount) {
            return;
        }
        boolean busy = GlobalState.menuPage != -1 || VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING;
        switch (order) {
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                if (busy) {
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    if (GlobalState.isWakeUpClosed) {
                        GlobalState.isWakeUpClosed = false;
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    }
                    BusUtils.post("weakUp", "小言你好");
                } else {
                    closeAllDialog();
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010e": // 对讲
            case "aa030e": // 打电话
                if (busy || GlobalState.isCallActive) {
                    return;
                }
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    if (order.equals("aa010e")) {
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    } else {
                        BusUtils.post("openTel", Boolean.valueOf(true));
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }
                break;
            case "aa010b":
                if (!busy && !GlobalState.isCallActive) {
                    VoiceUtils.openCamera(this, 0, 0, 1);
                }
                break;
            case "aa030b":
                if (GlobalState.menuPage == -1) {
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");
                }
                break;
            default:
                break;
        }
    }

    /** 主界面自己的事件（切页、底部栏）：从建到毁一直收，不随首页停收 */
    private final Object pageEvents = new Object() {
        @BusUtils.Bus(tag = "switch_home_page")
        public void switchHomePage(int index) {
            showPage(index);
        }

        @BusUtils.Bus(tag = "main_btn_hide")
        public void mainBtnHide() {
            homeBottomBar.setVisibility(View.GONE);
        }

        @BusUtils.Bus(tag = "main_btn_display")
        public void mainBtnDisplay() {
            homeBottomBar.setVisibility(View.VISIBLE);
        }

        /** 语音悬浮窗出现：底部栏收起中间的麦克风 */
        @BusUtils.Bus(tag = "hide_home_bottom")
        public void hideHomeBottom() {
            if (bottomMicShown) {
                bottomMicShown = false;
                homeBottomBar.HomeBottomBarHideMiddle(300);
            }
        }

        /** 语音悬浮窗收起：麦克风回到底部栏（HomeBottomBarShowMiddle 会再发一次本事件，先置标记） */
        @BusUtils.Bus(tag = "hide_float_view")
        public void dealNoFloatBtn() {
            if (!bottomMicShown) {
                bottomMicShown = true;
                homeBottomBar.HomeBottomBarShowMiddle(300);
            }
        }

        @BusUtils.Bus(tag = "change_chat_name")
        public void changeChatName(String name) {
            homeBottomBar.changeChatNameInner(name);
        }

        @BusUtils.Bus(tag = "change_chat_exit")
        public void changeChatExit(String name) {
            homeBottomBar.changeChatExitInner();
        }

        @BusUtils.Bus(tag = "message_read")
        public void messageRead() {
            refreshMessageTips();
        }

        @BusUtils.Bus(tag = "message_refresh")
        public void messageRefresh() {
            refreshMessageTips();
        }
    };

    private void refreshMessageTips() {
        homeBottomBar.HomeBottomBarShowMessageTips(EMClient.getInstance().chatManager().getUnreadMessageCount() > 0);
    }
}
