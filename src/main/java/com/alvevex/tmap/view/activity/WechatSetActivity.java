/*
 * Shows the WeChat voice settings screen: four setting rows, a header link, a list of example
 * voice commands, and a set of hidden voice-assistant pages drawn over it. Row taps write the
 * broadcast mode and the auto-broadcast switch to PreferenceStore and mirror them in GlobalState,
 * and onResume reads them back so the screen, the store and the globals agree. Tapping any list
 * entry, or a hardware order passed to homeOpenDialog, wakes or closes the assistant. Bus events,
 * registered from onResume until onStop, pick the visible assistant page from
 * GlobalState.voiceState. Two delayed Handler messages follow onCreate and each onResume: one
 * closes dialogs and asks for a tip, the other announces a pending share. The twenty pages follow
 * the activity lifecycle through ViewLifecycleManager, so they must be built before initLifecycle
 * registers them.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.WechatIntentBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.WechatPerOpen;
import com.alvevex.tmap.view.adapter.WechatSetAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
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
 * The activity is the one click listener for six views: the back arrow, the header text and the
 * four setting rows. onClick chooses the action by view id.
 */
public class WechatSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row containers for wake-up, broadcast mode, broadcast switch and permission. initViews binds
     * each one and routes it to onClick.
     */
    LinearLayout layoutWakeUp,layoutBroadcastMode,layoutBroadcastSwitch,layoutPermission;
    /**
     * modeIcon and switchIcon, with modeText and switchText below, show the current broadcast mode
     * and auto-broadcast state. Only setBroadcastMode and setAutoBroadcast change them.
     */
    ImageView backView,modeIcon,switchIcon;
    /**
     * permissionText reuses the header's function slot. initViews makes it visible, and its tap
     * opens the system app-details page, not WechatPerOpen.
     */
    TextView titleView,modeText,switchText,permissionText;
    RecyclerView recyclerView;
    WechatSetAdapter adapter;//微信设置
    /**
     * Built in initViews as groups numbered 0 to 11. Each group starts with one entry whose third
     * value is 0, followed by quoted example phrases whose third value is 1, all sharing the group
     * number.
     */
    private List<WechatIntentBean> intentList;
    /**
     * Stays null until wakeUpVoice needs to ask for the microphone, and a new RxPermissions is
     * created for each such request.
     */
    private RxPermissions rxPermissions;
    /**
     * This and the nineteen page fields below are created once in initVoiceViews and never
     * replaced. Every branch of closeDialogEvent except VOICE_STATE_MAIN_TALK hides the other
     * pages before or while showing its own.
     */
    private VoiceAssistantHelpView helpView;//帮助页面
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;//语音输入界面
    private VoiceAssistantInputDestinationView inputDestinationView;//输入目的地界面
    private VoiceAssistantDestinationSelectView destinationSelectView;//选择目的地页面
    private VoiceAssistantContactsListView contactsListView;//联系人列表
    private VoiceAssistantMsgListView msgListView;//短信列表
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;//短信界面
    private VoiceAssistantMusicListView musicListView;//音乐列表
    private VoiceAssistantShareView shareView;//分享界面
    private VoiceAssistantShareListView shareListView;//分享列表
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;//切换
    private VoiceAssistantWeChatView weChatView;//微信
    private VoiceAssistantRecommendAddressView recommendAddressView;//推荐地址
    private VoiceAssistantSendMessageView sendMessageView;
    /**
     * True only between onResume and onPause. screenshot returns at once while it is false.
     */
    private boolean resumed = false;//resumed状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed over before super.onCreate, so it is already set when the base
        // class's onCreate runs.
        setLayout(R.layout.activity_wechat_set_page);
        super.onCreate(savedInstanceState);
        // Order matters: the views and the twenty pages must exist before initLifecycle passes
        // those fields to ViewLifecycleManager. Swapping the calls would register null pages.
        initViews();
        initVoiceViews();
        initLifecycle();
        // Message 1 fires after 500 ms. If offline, it opens WechatPerOpen; otherwise, unless
        // isPointCalling or isPhoneCallActive is set, it closes all dialogs and posts tip 3.
        handler.sendEmptyMessageDelayed(1,500);
    }


    /**
     * Binds the header and rows, sets fixed titles, and fills the example list. The row texts and
     * icons for mode and switch are left to onResume, which reads the stored settings.
     */
    private void initViews() {
        backView=findViewById(R.id.img_header_back);
        backView.setOnClickListener(this);
        titleView=findViewById(R.id.tv_back_title);
        titleView.setText("微信");
        permissionText=findViewById(R.id.tv_function);
        permissionText.setVisibility(View.VISIBLE);
        // The header link text is fixed here. The tap on it is handled by the R.id.tv_function
        // case in onClick.
        permissionText.setText("后台弹窗权限");
        layoutWakeUp=findViewById(R.id.ll_function_xxxy);
        layoutBroadcastMode = findViewById(R.id.ll_function_wxqh);
        layoutBroadcastSwitch = findViewById(R.id.ll_function_wxbb);
        layoutPermission=findViewById(R.id.ll_function_hd);

        modeText=findViewById(R.id.tv_function_wxqh);
        modeIcon=findViewById(R.id.img_xx);
        switchText=findViewById(R.id.tv_function_wxbb);
        switchIcon=findViewById(R.id.img_wxbb);

        layoutWakeUp.setOnClickListener(this);
        layoutBroadcastMode.setOnClickListener(this);
        layoutBroadcastSwitch.setOnClickListener(this);
        layoutPermission.setOnClickListener(this);
        permissionText.setOnClickListener(this);

        recyclerView=findViewById(R.id.recyclerView_set);
        // Vertical and not reversed, so entries appear top to bottom in the order they were added
        // below.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A fresh list is built on every onCreate from literals. Nothing here reads it from
        // storage or changes it after the adapter receives it.
        intentList=new ArrayList<>();
        intentList.add(new WechatIntentBean("发微信消息",0,0));
        intentList.add(new WechatIntentBean("“发微信给老赵”",0,1));
        intentList.add(new WechatIntentBean("发文字",1,0));
        intentList.add(new WechatIntentBean("“发文字给老赵”",1,1));
        intentList.add(new WechatIntentBean("发语音",2,0));
        intentList.add(new WechatIntentBean("“呼叫老赵”",2,1));
        intentList.add(new WechatIntentBean("“老赵老赵”",2,1));
        intentList.add(new WechatIntentBean("“发语音给老赵”",2,1));
        intentList.add(new WechatIntentBean("语音通话",3,0));
        intentList.add(new WechatIntentBean("“和老赵语音通话”",3,1));
        intentList.add(new WechatIntentBean("查看聊天记录",4,0));
        intentList.add(new WechatIntentBean("“查看和老赵的聊天”",4,1));
        intentList.add(new WechatIntentBean("再发一条消息",5,0));
        intentList.add(new WechatIntentBean("“再发一条”",5,1));
        intentList.add(new WechatIntentBean("回复微信消息",6,0));
        intentList.add(new WechatIntentBean("“回复消息”",6,1));
        intentList.add(new WechatIntentBean("发送位置",7,0));
        intentList.add(new WechatIntentBean("“发送位置给老赵”",7,1));
        intentList.add(new WechatIntentBean("“分享位置给老赵”",7,1));
        intentList.add(new WechatIntentBean("共享实时位置",8,0));
        intentList.add(new WechatIntentBean("“跟老赵共享位置”",8,1));
        intentList.add(new WechatIntentBean("“共享位置给老赵”",8,1));
        intentList.add(new WechatIntentBean("打开/停止微信播报",9,0));
        intentList.add(new WechatIntentBean("“打开微信播报”",9,1));
        intentList.add(new WechatIntentBean("“停止微信播报”",9,1));
        intentList.add(new WechatIntentBean("切换成文字发送消息",10,0));
        intentList.add(new WechatIntentBean("“发送文字”",10,1));
        intentList.add(new WechatIntentBean("“切换文字”",10,1));
        intentList.add(new WechatIntentBean("切换成语音发送消息",11,0));
        intentList.add(new WechatIntentBean("“发送语音”",11,1));
        intentList.add(new WechatIntentBean("“切换语音”",11,1));

        // The adapter gets the same list object held in intentList.
        adapter=new WechatSetAdapter(this,intentList);
        recyclerView.setAdapter(adapter);

        // Header and intent taps both just wake the voice assistant; the position is not used.
        adapter.setListener(new WechatSetAdapter.ItemClickListener() {
            @Override
            public void onHeadClick(int position) {
                wakeUpVoice();
            }

            @Override
            public void onIntentClick(int position) {
                wakeUpVoice();
            }
        });
    }

    /**
     * @Event 初始化语音助手页面
     *
     */
    private void initVoiceViews() {
        // Each page is built with this activity. The fields must be set before any bus handler
        // such as closeDialogs runs, which holds because BusUtils.register happens later, in
        // onResume.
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
        musicListView =new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareListView =new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView =new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }
    /**
     * Registers this activity with all twenty pages and then sends them their create callback.
     * onStart, onResume, onPause, onStop and onDestroy forward the later callbacks.
     */
    private void initLifecycle() {
        // UI页面的生命周期
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView,contactsView,ptpListView,ptpView,
                msgView,msgListView,musicListView,helpView,shareView,shareListView,groupView,
                groupListView,changeView,weChatView, recommendAddressView, sendMessageView);
        // Runs right after register, so the pages receive create within this activity's own
        // onCreate.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    @Override
    public void onClick(View v) {
        // Views not listed fall to the default case and do nothing.
        switch (v.getId()){
            case R.id.img_header_back:
                // Only finishes. The later lifecycle methods then dispatch pause, stop and destroy
                // to the pages and unregister the bus.
                finish();
                break;
            case R.id.ll_function_xxxy:
                // Offline, the row opens WechatPerOpen. Online, it acts only at state 4096 with
                // neither isPointCalling nor isPhoneCallActive set. Otherwise the click does
                // nothing.
                if(!NetworkUtils2.isConnected(TMapApplication.getAppContext())){
                    BusUtils.post("closeAllDialog","inputView");
                    Intent intent=new Intent(this,WechatPerOpen.class);
                    startActivity(intent);
                }else if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF &&
                        !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    GlobalState.boolBoxGl = true;
                    BusUtils.post("closeAllDialog","inputView");
                    BusUtils.post("enquire_tips",3);
                }
                break;
            case R.id.ll_function_wxqh:
                // A missing preference reads as 1. On a fresh install the first tap therefore
                // switches to mode 0 (text) and announces text sending. A stored 0 switches to 1
                // and announces voice sending. Any other stored value also goes to 0.
                if(PreferenceStore.getInt("wx_broadcast_model", 1)==0) {
                    setBroadcastMode(1);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("切换成语音发送", "切换语音", true);
                }else {
                    setBroadcastMode(0);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("切换成文字发送", "切换文字", true);
                }
                break;
            case R.id.ll_function_wxbb:
                // Toggles on the in-memory GlobalState.isWxBroadcastOn. onResume copies the stored
                // preference into it, so both agree while this screen is shown.
                if(GlobalState.isWxBroadcastOn) {
                    setAutoBroadcast(false);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("停止微信播报设置成功", "停止微信播报设置成功", true);
                }else {
                    setAutoBroadcast(true);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("开启微信播报设置成功", "开启微信消息播报", true);
                }
                break;
            // Unlike the wake-up row, this row opens WechatPerOpen whether or not the network is
            // connected. It first posts closeAllDialog so no assistant page stays open behind it.
            case R.id.ll_function_hd:
                BusUtils.post("closeAllDialog","inputView");
                startActivity(new Intent(TMapApplication.getAppContext(),WechatPerOpen.class));
                break;
            case R.id.tv_function:
                // Opens the system details page for this app, built from a "package" URI with this
                // app's package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * Only modes 0 and 1 are accepted. Each writes the preference, GlobalState.wxBroadcastModel and the
     * row UI together. Any other value leaves all three unchanged.
     */
    private void setBroadcastMode(int mode) {
        switch (mode) {
            case 0:
                GlobalState.wxBroadcastModel = 0;
                PreferenceStore.putInt("wx_broadcast_model", mode);
                modeText.setText("文字发送");
                modeIcon.setImageResource(R.drawable.ic_newhome_wz);
                break;
            case 1:
                GlobalState.wxBroadcastModel = 1;
                PreferenceStore.putInt("wx_broadcast_model", mode);
                modeText.setText("语音发送");
                modeIcon.setImageResource(R.drawable.ic_newhome_yy);
                break;
            default:
                break;
        }
    }
    /**
     * Writes the row UI, the wx_broadcast preference and GlobalState.isWxBroadcastOn together, so
     * they match after every call. A null argument throws on unboxing.
     */
    private void setAutoBroadcast(Boolean auto) {
        if(auto) {
            switchText.setText("自动播报");
            switchIcon.setImageResource(R.drawable.ic_newhome_zdbb);
            PreferenceStore.putBoolean("wx_broadcast",true);
            GlobalState.isWxBroadcastOn = true;
        }else {
            switchText.setText("播报关闭");
            switchIcon.setImageResource(R.drawable.ic_newhome_qxbb);
            PreferenceStore.putBoolean("wx_broadcast",false);
            GlobalState.isWxBroadcastOn = false;
        }
    }





    @Override
    protected void onResume() {
        super.onResume();
        // The default true means a fresh install shows auto broadcast as on. Calling
        // setAutoBroadcast also writes the value back to the store and to
        // GlobalState.isWxBroadcastOn.
        setAutoBroadcast(PreferenceStore.getBoolean("wx_broadcast",true));
        // The default 1 shows voice sending on a fresh install and stores it. A stored value other
        // than 0 or 1 leaves the row UI and GlobalState.wxBroadcastModel untouched.
        setBroadcastMode(PreferenceStore.getInt("wx_broadcast_model", 1));
        resumed=true;
        // resumed is set before the message is queued. Message 2 runs showShareTips 1000 ms later,
        // so a share path stored before this resume is announced after the screen settles.
        handler.sendEmptyMessageDelayed(2,1000);
        // Wake-up is started only while isWakeUpClosed is false. closeWakeUp sets that flag and
        // openWakeUp clears it.
        if(!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        // The pages get resume after the settings rows are refreshed and after wake-up may have
        // been started.
        ViewLifecycleManager.getInstance().dispatchResume(this);

        // Bus handlers in this class, such as closeDialog, closeAllDialog, openCamera and
        // CALL_STATE_IDLE, are registered here and unregistered in onStop. They also receive
        // events while the activity is paused.
        BusUtils.register(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so a screenshot request arriving during the rest of onPause is ignored.
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        // Speech is cut when the screen loses focus. wake-up logging is stopped, and the assistant
        // is cancelled with the number 136. Each call site in this class passes its own number to
        // cancel.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();//声音暂停
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Pages receive start after the activity's own onStart.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pages are stopped before the bus is unregistered. Bus events arriving between onPause
        // and this point still reach the handlers.
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pages get destroy first, and then the registration is removed under the simple class
        // name "WechatSetActivity".
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
    }

    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String order) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + order);
        setCameraMode(order);
    }

    private void setCameraMode(String order) {
        String cameraId=order;
        // A null order throws here. Any other string, for example "1" or "back", opens camera 1
        // with the same trailing arguments 0, 0.
        if (cameraId.equals("0")){
            VoiceUtils.openCamera(this,0 , 0, 0);
        }else{
            VoiceUtils.openCamera(this,1 , 0, 0);
        }
    }

    /**
     * @Event 根据当前语音状态显示对应页面，关闭其余页面
     *
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean closeAll) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {
            // Each branch first hides every page it does not want and then shows its target last.
            // Here the home page is shown after the other nineteen are hidden.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // In this switch contactsView is hidden through refreshPageWitTTS(false,false),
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                homeView.refreshHomePage(true);//home显示对话
                break;
            // The navigation state shows inputDestinationView after hiding the other nineteen,
            // home included.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                inputDestinationView.refreshPageState(true);//目的地
                break;

            // Both POI list states share destinationSelectView.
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
                destinationSelectView.refreshPage(true);//目的地
                break;

            // Shows only the recommended-address page. The hide calls here run in a different
            // order but still cover the other nineteen pages.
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
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;

            // The phone state shows contactsView through refreshPageWitTTS(true,false), which is
            // its only show call in this switch.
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
                contactsView.refreshPageWitTTS(true,false);
                break;

            // A list state and its _ZERO variant share one page. The same pairing is used for the
            // PTP, TALK, VMSG, SHARE and MUSIC lists below.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsListView.refreshPage(true);//联系人列表
                break;

            // Shows ptpView. ptpListView is hidden here, and the next case does the reverse.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            // Shows ptpListView and hides ptpView, the mirror image of VOICE_STATE_MAIN_PTP.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // Leaves every page exactly as it is, with no hide or show calls.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Hides all twenty pages and shows none. Unlike the default case, it hides
            // contactsView through refreshPageWitTTS rather than through closeDialogs.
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
            // Shows msgListView. msgView, the single-message page, is hidden here.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            // Shows shareView after hiding shareListView and the rest.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // Shows shareListView and hides shareView, the reverse of VOICE_STATE_MAIN_SHARE.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;

            // Shows musicListView. msgListView is hidden just before it.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // Shows the help page last, after the other nineteen are hidden.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // Shows groupView and hides groupListView.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // Shows groupListView and hides groupView, the reverse of VOICE_STATE_MAIN_GROUP.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // Two states share changeView as their visible page.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // This state is written as a literal rather than a named constant. It shows
            // sendMessageView through refreshPageWitTTS(true,true) after hiding the other
            // nineteen.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true,true);
                break;
            // Any state with no case here, including values added to the constants later, hides
            // all twenty pages through closeDialogs.
            default:
                closeDialogs("");
                break;
        }

    }


    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * @Event 关闭所有Dialog
     * 关闭语音资源，停止播放，开启唤醒，关闭dialog
     *
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Voice, assistant and TTS are stopped before wake-up is restarted and the pages are
        // hidden. voiceState is not reset here; callers that need 4096 set it themselves.
        VoiceUtils.resetVoice();
        // Cancel number 137 marks this path. closeAllDialogBle uses 138 and closeDialogsNoWeak
        // uses 139.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // Wake-up is started here without the isWakeUpClosed check that onResume and
        // checkAudioState make.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }


    /**
     * @Event 关闭所有对话页面
     */
    public void closeDialogs(String order) {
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
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }


    /**
     * listType is not read. The log line adds the current voiceState. The twenty hide calls match
     * closeDialogs except that the last two are swapped.
     */
    public void closeDialogsBle(String listType) {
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
    public void closeDialogsNoWeak(String order) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    private void checkAudioState() {
        // The boxed result is only logged. The condition below calls isAudioEnabled again instead
        // of reusing it.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // Wake-up is started only when audio is on and isWakeUpClosed is clear. callIdle reaches
        // this path.
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * @Event 唤醒语音助手，没有录音权限时先申请权限
     */
    private void wakeUpVoice() {
        // Every path stops here while isFrount is false, so taps while the app is in the
        // background neither wake nor close the assistant.
        if (!TMapApplication.isFrount) {
            return;
        }
        // A tap is ignored while the floating voice-message button is recording, so the assistant
        // cannot start over an active recording.
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // Any state other than VOICE_STATE_WAKE_OFF makes the tap close the assistant, so repeated
        // taps on list entries toggle it on and off.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            // Android returns false here both before the first request and after "don't ask
            // again". In both of those cases the code shows alertVoiceDialog instead of the system
            // prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                rxPermissions = new RxPermissions(this);
                // requestEach emits one Permission per name, so onNext runs once for RECORD_AUDIO
                // before onComplete.
                rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            LogUtils.i(permission.name + " is granted.");
                            // Once the microphone is granted, isWakeUpClosed is cleared so wake-up
                            // is no longer held off.
                            if (GlobalState.isWakeUpClosed) {
                                GlobalState.isWakeUpClosed = false;
                            }
                            // Playing music is remembered in isPlayingToPause so that weakUpClose
                            // can resume it after the assistant closes.
                            if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                GlobalState.isPlayingToPause = true;
                            }
                            // Records this wake as a statistics point before posting the weakUp
                            // event with the wake phrase.
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                            BusUtils.post("weakUp", "小言你好");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.i(permission.name + " is denied. More info should be provided.");
                        } else {
                            LogUtils.i(permission.name + " is denied.");
                            ToastUtils.showShort(WechatSetActivity.this.getResources().getString(R.string.home_permission_refuse));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Checks the permission again after the request finishes. Any outcome
                        // other than a grant, whatever onNext logged, ends in alertVoiceDialog.
                        if (ActivityCompat.checkSelfPermission(WechatSetActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            WechatSetActivity.this.alertVoiceDialog();
                        }
                    }

                    // Errors from the permission request are ignored: no log, no dialog, and the
                    // assistant stays idle.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
            } else {
                alertVoiceDialog();
            }
        } else {
            // With the microphone already granted, wake-up is re-enabled and started first if
            // isWakeUpClosed had turned it off.
            if (GlobalState.isWakeUpClosed) {
                GlobalState.isWakeUpClosed = false;
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
            // Same wake event as the granted-permission path, posted after wake-up has been
            // switched back on if needed.
            BusUtils.post("weakUp", "小言你好");
        }
    }

    /**
     * Created during field initialisation on the main thread, so messages run on the main looper.
     * Only what values 1 and 2 are handled. Others reach super.handleMessage and are otherwise
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if(!NetworkUtils2.isConnected(TMapApplication.getAppContext())){
                        Intent intent=new Intent(TMapApplication.getAppContext(),WechatPerOpen.class);
                        // Started with FLAG_ACTIVITY_NEW_TASK on an application-context intent.
                        // The same screen opened from onClick uses the activity context without
                        // the flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return;
                    }else{
                        GlobalState.boolBoxGl = true;
                        BusUtils.post("closeAllDialog", "inputView");
                        BusUtils.post("enquire_tips",3);
                    }
                    break;

                case 2:
                    // Logs the pending share path to file before deciding whether to announce it.
                    LogManager.errorToFileTagged("sharePicPath====", " " + GlobalState.sharePicPath);
                    showShareTips();
                    break;
            }
        }
    };

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        checkAudioState();
    }

    /**
     * @Event 关闭按钮通用方法
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // The state is reset to 4096 before anything else. Music resumes only when isPlayingToPause
        // was set, for example by the granted-permission path in wakeUpVoice, and both
        // ttsSpeedStatus and waitTtsSpeed are 0.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // Example: isPlayingToPause true with ttsSpeedStatus 0 and waitTtsSpeed 0 resumes music
        // with play(21). With ttsSpeedStatus 1 nothing plays and isPlayingToPause stays true, so a
        // later close can still resume it.
        if (GlobalState.isPlayingToPause == true && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed==0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            // isPlayingToPause is cleared after playing, so one close resumes the music at most
            // once.
            GlobalState.isPlayingToPause = false;
        }
        // The teardown then runs in the same order as closeAllDialog but with cancel number 142.
        // The final bus post triggers closeAllDialog itself, which stops and starts the same
        // managers again with 137.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);

        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // The page hiding is done by the closeAllDialog handler rather than by a direct call here.
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * @Event 滑动Dialog
     *
     */
    private void scrollCurrentPage(boolean isUp) {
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
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }


    /**
     * @Event 打开语音对应页面
     *
     */
    public void homeOpenDialog(String order) {
        // Logs the raw order and the state before the foreground check, so dropped orders still
        // show in the log.
        LogUtils.i("GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        // While the app is not in the foreground every order is dropped, including the close order
        // aa010a.
        if (!TMapApplication.isFrount) {
            return;
        }
        switch (order) {
            case "aa010a": {
                // These two music events are posted for every aa010a, even when the assistant is
                // already idle and nothing is closed.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Closing happens only when the assistant is active. In VOICE_STATE_WAKE_OFF this
                // order does nothing beyond the two posts above.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");//语音助手关闭
                        // Clearing sharePicPath and shareVideoPath also clears any stored
                        // screenshot path. A pending message 2 then finds both empty, and
                        // showShareTips stays silent.
                        GlobalState.sharePicPath = "";
                        GlobalState.shareVideoPath = "";
                        // Set after closeAllDialog, because that handler leaves voiceState as it
                        // was.
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        // Asks for music to resume once the assistant is closed.
                        BusUtils.post("try_to_play_music");
                }

                break;
            }
            case "cc010a":
            case "aa010c":

                // Only menuPage == -1 lets these orders through; any other value drops them.
                if (GlobalState.menuPage != -1){
                    return;
                }
                // Recording on the floating button blocks this order, as it does in wakeUpVoice.
                if (VoiceMessageFloatView.myButtonState==Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                // Without the microphone the order only asks for the permission through
                // getRecordAudioPermission. It neither wakes nor closes the assistant.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    // From idle, the order wakes the assistant through wakeUpVoice, which repeats
                    // the foreground and recording checks. In any other state the order closes it.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");//唤醒语音助手
                        wakeUpVoice();
                    }else if(GlobalState.voiceState==VOICE_STATE_POI_LIST||GlobalState.voiceState==VOICE_STATE_MAIN_SHARE
                            || GlobalState.voiceState == VOICE_STATE_SHARE_LIST || GlobalState.voiceState==VOICE_STATE_TEL_LIST
                            ||GlobalState.voiceState==VOICE_STATE_TALK_LIST||GlobalState.voiceState==VOICE_STATE_PTP_LIST
                            ||GlobalState.voiceState==VOICE_STATE_MUSIC_LIST||GlobalState.voiceState==VOICE_STATE_MAIN_CHANGE
                    ||GlobalState.voiceState==VOICE_STATE_CHANGE_LIST ||GlobalState.voiceState==VOICE_STATE_VMSG_LIST) {
                        // The listed list, share and change states and the else branch below run
                        // the same close, reset and music retry. This branch returns and the other
                        // breaks, and either way the method ends.
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                        return;
                    }
                    else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }

                }

                break;
            case "aa010e":
                // Same menuPage gate as cc010a. In addition, an active call or a recording blocks
                // this order.
                if (GlobalState.menuPage != -1){
                    return;
                }
                if (GlobalState.isCallActive)
                    return;
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  6666 ->$order");
                // These orders act only at 4096 or 4097, and only when neither isPointCalling nor
                // isPhoneCallActive is set. Broadcast state 12 is notified before the pages close
                // and the next page is opened.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i("GXW -> homeOpenDialog  6666 ->" + "====================");
                    closeAllDialog();
                    // Asks for the PTP page once the pages have been closed. The event is posted
                    // after closeAllDialog and before the report.
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;
            case "aa010b":
                // Checks menuPage and isCallActive first, then logs, then checks recording, and
                // only then opens camera 0.
                if (GlobalState.menuPage != -1){
                    return;
                }
                if (GlobalState.isCallActive)
                    return;
                LogUtils.i("GXW -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                    // Camera 0 with the last argument 1. The openCamera bus event uses 0 there.
                    VoiceUtils.openCamera(this, 0, 0, 1);
                break;
            case "aa030e":
                // Same gates and state check as aa010e. This order ends by posting openTel with
                // true and reporting a call event.
                if (GlobalState.menuPage != -1){
                    return;
                }
                if (GlobalState.isCallActive)
                    return;
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  5555 ->$order");
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");//语音拨打电话
                }
                break;
            case "aa030b":
                if (GlobalState.menuPage != -1){
                    return;
                }
                // Unlike aa010b, this branch checks only menuPage, not isCallActive or the
                // recording state, before opening camera 1.
                VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");

                break;
            // Unknown orders are ignored without a log beyond the one at the top.
            default:
                break;
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system overlay-permission page for this app using a "package:" URI. No
        // permission state is checked first.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Acts only when audio is on, isFeatureDG is set, wake-up is not already off (isWakeUpClosed
     * false) and the state is 4096. Setting isWakeUpClosed keeps onResume and checkAudioState from
     * starting wake-up again until openWakeUp, or a microphone grant in wakeUpVoice, clears it.
     */
    public void closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed &&
                GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // The assistant and speech are stopped and wake-up logging is halted before the
                // flag is set, so nothing is listening when the announcement plays.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(140);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                // Set before the pages are hidden. If a later step throws, the flag is already on
                // and onResume will not restart wake-up.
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
     * Mirror of closeWakeUp. It runs only while isWakeUpClosed is set, and clears it before wake-up
     * is started.
     */
    public void openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // The pages are hidden first, then the assistant and speech are stopped before the
                // restore announcement is played.
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(141);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // Cleared before start, so a later onResume or checkAudioState also restarts
                // wake-up.
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                // Started after the announcement call, then the bus is told to switch the wake-up
                // image back.
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //截图并保存到相册，保存路径记录后提示
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Skipped when not resumed, so a screenshot is never taken of a paused screen.
        if (!resumed) {
            return;
        }
        try {
            // The bitmap is kept in GlobalState even if saving below fails.
            GlobalState.capturedScreenshot = ScreenshotUtils.capture(WechatSetActivity.this);
            if (GlobalState.capturedScreenshot != null) {
                try {
                    // The saved path is also used for the media-scan broadcast below, which asks
                    // the gallery to index the new file.
                    String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.capturedScreenshot);
                    Uri uri = Uri.fromFile(new File(fileStr));
                    // 通知图库更新
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scannerIntent.setData(uri);
                    sendBroadcast(scannerIntent);
                    Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    // The saved file path is kept in GlobalState.sharePicPath. showShareTips treats
                    // a non-empty sharePicPath as its trigger, so the message 2 posted on the next
                    // resume announces tip 27 for this screenshot.
                    GlobalState.sharePicPath = "" + fileStr;
                } catch (Exception e) {
                }
                // Runs whether or not saving succeeded. A failed save leaves sharePicPath
                // unchanged but still stops speech and posts tip 37.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips",37);
            } else {
                return;
            }
        } catch (Exception e) {
            // Any failure in capture or announcement ends the call without a log.
            return;
        }
    }

    /**
     * Called only from message 2, 1000 ms after each onResume. It never clears the paths, so a
     * stored path is announced again on every resume until order aa010a, the only place in this
     * class that clears them, empties it.
     */
    private void showShareTips() {
        // A non-empty sharePicPath or shareVideoPath triggers the same tip 27. Null and empty
        // are treated alike, and when both are empty nothing happens.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips",27);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips",27);
        }
    }

    @Override
    public void recordingContent(String content) {

    }
}
