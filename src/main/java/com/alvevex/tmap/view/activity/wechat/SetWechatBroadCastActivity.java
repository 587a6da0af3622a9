/*
 * Shows the WeChat users from WechatDbHelper in a RecyclerView, lets the user toggle one user or
 * all of them, and writes each change straight back through WechatDbHelper. The same activity
 * hosts twenty voice-assistant views: initVoiceViews builds them, registerViewLifecycle hands them
 * to ViewLifecycleManager, and each activity lifecycle callback forwards to that manager. Bus
 * handlers are registered with BusUtils in onResume and unregistered in onStop. They read
 * GlobalState.voiceState to pick which view shows, or close the assistant while stopping TTS and
 * restarting wake-up. homeOpenDialog maps order strings to actions such as waking the assistant,
 * opening the camera or posting openPTP and openTel, and screenshot plus a delayed handler message
 * speak tips based on the GlobalState share paths.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.db.WechatDbHelper;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WechatUserInfo;
import com.alvevex.tmap.view.adapter.SetWechatBroadCastAdapter;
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
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Lists WeChat users, each with a select flag kept in WechatDbHelper, and hosts the
 * voice-assistant views whose visibility follows Constants.voiceState.
 */
public class SetWechatBroadCastActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references filled by initViews from the activity layout. Each one must exist in
     * activity_set_wechat_broadcast, or the later setText and setOnClickListener calls fail.
     */
    ImageView closeButton;
    TextView titleView;
    TextView selectAllView;
    TextView confirmView;
    RecyclerView userListView;

    /**
     * Loaded once from WechatDbHelper in initViews and handed to the adapter. The click handlers
     * change the select flags on these objects and then ask the adapter to redraw, so the list and
     * the stored rows are kept in step by hand.
     */
    List<WechatUserInfo> userList;
    SetWechatBroadCastAdapter adapter;

    boolean ready;
    boolean allSelected;
    /*
     * 语音助手相关
     */

    private RxPermissions rxPermissions;

    /**
     * The twenty views below are created together in initVoiceViews and registered together with
     * ViewLifecycleManager. closeDialogEvent, closeDialogs and closeDialogsBle set their
     * visibility by calling refreshPage, refreshPageState, refreshHomePage or refreshPageWitTTS on
     * each one.
     */
    private VoiceAssistantHomeView homeView;    //首页默认状态下的视图
    private VoiceAssistantInputView inputView;  //首页输入框的视图
    private VoiceAssistantInputDestinationView inputDestinationView;    //顶部输入框竖屏显示的目的地视图
    private VoiceAssistantDestinationSelectView destinationSelectView; //查询目的地的多个结果
    private VoiceAssistantContactsListView contactsListView; //选择通讯录的Home视图
    private VoiceAssistantContactsView contactsView;    //选择联系人的视图
    private VoiceAssistantMusicListView musicListView;    //搜索音频的视图
    private VoiceAssistantPTPListView ptpListView;    //创建对讲选择人的视图
    private VoiceAssistantPtpView ptpView;  //正在对讲的视图
    private VoiceAssistantMsgView msgView;    //群发短信的视图
    private VoiceAssistantMsgListView msgListView; //联系人列表
    private VoiceAssistantHelpView helpView;    //提示页面
    private VoiceAssistantShareView shareView;  //创建群组的视图
    private VoiceAssistantShareListView shareListView;    //形成群组时逐一确认的视图
    private VoiceAssistantGroupView groupView;    //加入群组的视图
    private VoiceAssistantGroupListView groupListView;    //选择加入群组的视图
    private VoiceAssistantChangeView changeView;    //换电话的视图
    private VoiceAssistantWeChatView weChatView;    //微信广播的视图
    private VoiceAssistantRecommendAddressView recommendAddressView;    //地点查询的视图
    private VoiceAssistantSendMessageView sendMessageView;    //发送消息的视图

    /**
     * True from onResume until onPause. screenshot returns without capturing while it is false, so
     * captures only happen while this activity is in the foreground.
     */
    private boolean isResumed = false;

    /**
     * The order matters. setLayout runs before super.onCreate, and initViews runs after it because
     * it looks views up by id. initVoiceViews must run before registerViewLifecycle, which passes
     * the view fields to ViewLifecycleManager and would otherwise pass nulls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_set_wechat_broadcast);
        super.onCreate(savedInstanceState);
        initViews();
        initExtra();
        initVoiceViews();
        registerViewLifecycle();
    }

    /**
     * Binds the list screen, derives the select-all label from the stored flags, and installs the
     * per-row toggle. Only the button label and the user list carry the selection state; the other
     * handlers read the label, not a field, to decide what select-all should do.
     */
    private void initViews() {
        closeButton = findViewById(R.id.img_close);
        selectAllView = findViewById(R.id.tv_select_all);
        userListView = findViewById(R.id.rv_user_list);
        titleView = findViewById(R.id.tv_title);

        // The title is set in code rather than taken from the layout.
        titleView.setText("屏蔽好友播报");

        confirmView = findViewById(R.id.tv_qz);
        confirmView.setOnClickListener(this);

        //全选
        selectAllView.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        // A vertical, non-reversed list; one row per WechatUserInfo.
        userListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A fresh read of every stored user. The size check below assumes a non-null list.
        userList = WechatDbHelper.getAllWechatUsers();

        // With at least one user, select-all is shown with a label that matches the flags. With
        // none, it is hidden and reset to the select label. The confirm view is hidden in both
        // branches.
        if (userList.size() > 0) {
            confirmView.setVisibility(View.GONE);
            // A single unselected user clears the flag. For example, with three users flagged
            // true, true, false, isAllSelect ends false and the label reads 全选; with all three
            // true it reads 取消全选.
            boolean isAllSelect = true;
            for (WechatUserInfo userInfo : userList) {
                if (!userInfo.isSelect()) {
                    isAllSelect = false;
                }
            }
            if (isAllSelect) {
                allSelected = true;
                selectAllView.setText("取消全选");
            } else {
                selectAllView.setText("全选");
            }
            selectAllView.setVisibility(View.VISIBLE);
        } else {//没数据时
            confirmView.setVisibility(View.GONE);
            selectAllView.setText("全选");
            selectAllView.setVisibility(View.GONE);
        }

        /*
         *加载数据
         */
        adapter = new SetWechatBroadCastAdapter(this, userList);
        userListView.setAdapter(adapter);

        // Each row tap arrives here with the adapter position. The handler flips that user,
        // redraws, recomputes the all-selected label over the whole list, and persists only the
        // one changed user.
        adapter.setOnWechatUserClickListener(new SetWechatBroadCastAdapter.OnWechatUserClickListener() {
            @Override
            public void onWechatUserClick(int pos) {
                // pos is used directly as an index into userList, so it must be a position the
                // adapter built from this same list.
                boolean select = userList.get(pos).isSelect();
                userList.get(pos).setSelect(!select);
                adapter.notifyDataSetChanged();

                // Same scan as in initViews. With two users where one was just turned on and the
                // other is already on, the result is true and the label switches to 取消全选.
                boolean isAllSelect = true;
                for (WechatUserInfo userInfo : userList) {
                    if (!userInfo.isSelect()) {
                        isAllSelect = false;
                    }
                }

                if (isAllSelect) {
                    selectAllView.setText("取消全选");
                } else {
                    selectAllView.setText("全选");
                }

                // Writes the new value for this user's id right away, so a row tap needs no
                // confirm step to be stored.
                WechatDbHelper.setSelectById(userList.get(pos).getId(),userList.get(pos).isSelect());
            }
        });

    }


    /**
     * Dispatches clicks for the close button, the select-all label and the confirm view by view
     * id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_select_all:
                // The current label is the state. 全选 means "select all next", and anything else
                // means "clear all next". The list, the stored rows and the label are then all
                // changed to match.
                if (selectAllView.getText().toString().equals("全选")) {
                    for (WechatUserInfo userInfo : userList) {
                        userInfo.setSelect(true);
                    }
                    // One bulk write for all stored users rather than a call per id. It runs after
                    // the in-memory flags are set, so both hold the same value when the adapter
                    // redraws.
                    WechatDbHelper.updateAllSelect(true);
                    // 修改文本状态
                    selectAllView.setText("取消全选");
                    // 刷新
                    adapter.notifyDataSetChanged();
                } else {
                    for (WechatUserInfo userInfo : userList) {
                        userInfo.setSelect(false);
                    }
                    // Clears every stored flag in one call, mirroring the select branch.
                    WechatDbHelper.updateAllSelect(false);
                    // 修改文本状态
                    selectAllView.setText("全选");
                    // 刷新
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.tv_qz:
                // Rewrites each user's current flag by id, then reports success. For an empty list
                // the loop does nothing and the toast still shows.
                for (int i = 0; i < userList.size(); i++) {
                    WechatDbHelper.setSelectById(userList.get(i).getId(),userList.get(i).isSelect());
                }
                ToastUtil.showToast("设置成功");
                break;
        }
    }


    /**
     * 初始化语音视图管理
     */
    private void initVoiceViews() {

        // Each view is built with this activity as its context. Views built here are only driven
        // after registerViewLifecycle registers them.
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
     * 注册视图生命周期
     */
    private void registerViewLifecycle() {
        // Registers the activity together with all twenty voice views so that later dispatch calls
        // reach them. The list must match the fields above if a view is added or removed.
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView,
                destinationSelectView, contactsListView, contactsView, ptpListView, ptpView,
                msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView,
                changeView, weChatView, recommendAddressView, sendMessageView);
        // Sent right after registration so every view receives its create callback before any
        // resume or start dispatch.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Marks the activity resumed, schedules the screenshot-tip check, restarts wake-up unless the
     * user switched it off, forwards resume to the voice views, and registers for bus events.
     */
    @Override
    protected void onResume() {

        super.onResume();
        isResumed = true;
        // The handler's case 2 runs sendScreenshotTips one second later. It reads
        // GlobalState.sharePicPath and shareVideoPath at that moment, not at resume time.
        messageHandler.sendEmptyMessageDelayed(2, 1000);

        /*
         * 开启语音唤醒
         */
        if (!GlobalState.isWakeUpClosed) {//如果语音唤醒为开启状态
            // GlobalState.isWakeUpClosed is the user's switch; when it is set, resuming leaves
            // wake-up stopped.
            com.alvevex.tmap.voice.WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//开始语音唤醒
        }

        // Forwards resume to the registered voice views after wake-up has been handled.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Bus handlers in this class, such as closeDialogEvent and closeAllDialog, are registered
        // here and unregistered in onStop.
        BusUtils.register(this);
    }

    /**
     * Leaving the foreground stops everything audible: the voice views get pause, TTS is stopped,
     * wake-up and recognition stop, and the assistant request is cancelled.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;


        /*
         * 视图生命周期
         */
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");

        /*
         * 停止语音播放
         */
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        /*
         * 停止语音识别和语音唤醒
         */
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        // Each cancel call in this class passes its own number; the value differs per call site.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
    }

    /**
     * Forwards start to the voice views.
     */
    @Override
    protected void onStart() {
        super.onStart();

        /*
         * 视图生命周期
         */
        ViewLifecycleManager.getInstance().dispatchStart(this);

    }

    /**
     * Forwards stop to the voice views and drops bus registration. Bus handlers are therefore
     * registered only from onResume to onStop, not across the whole life of the activity.
     */
    @Override
    protected void onStop() {
        super.onStop();

        /*
         * 视图生命周期
         */
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");

        /*
         * 停用事件总线
         */
        BusUtils.unregister(this);
    }

    /**
     * Sends destroy to the voice views first, then removes this activity's entry from
     * ViewLifecycleManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        /*
         * 视图生命周期
         */
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // Unregisters by the class's simple name, while register was given the activity instance
        // itself.
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());

    }

    /**
     * 打开相机界面
     *
     * @param s
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String s) {
        // Bus entry point for the openCamera tag; logs and forwards the string to startCamera
        // unchanged.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + s);
        startCamera(s);
    }

    /**
     * 调用相机
     *
     * @param s       "0" 或其他值
     */
    private void startCamera(String s) {
        // Only the exact string "0" picks the first mode; any other value, including an empty
        // string, picks mode 1. s must be non-null because equals is called on it.
        if (s.equals("0")) {
            VoiceUtils.openCamera(SetWechatBroadCastActivity.this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(SetWechatBroadCastActivity.this, 1, 0, 0);
        }
    }

    /**
     * Takes nothing from the launching intent; onCreate still calls it between initViews and
     * initVoiceViews.
     */
    private void initExtra() {
    }

    /**
     * 语音助手的关闭窗口
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isTTS) {

        // Runs on the closeDialog bus tag. The isTTS argument is not read; only
        // GlobalState.voiceState chooses the branch.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // Constants.voiceState holds the current voice-assistant state. Each case calls
        // refreshPage(false) on the other views and ends with the single call that passes true, so
        // the target view is applied last. Keep the true call last when editing a case.
        switch (GlobalState.voiceState) {
            // The wake-on state shows only the home view, after hiding every other voice view.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // contactsView is hidden with refreshPageWitTTS(false, false) in these branches,
                // whereas closeDialogs hides it with refreshPage(false).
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
            // The main navigation state shows the top destination input, which is set through
            // refreshPageState rather than refreshPage.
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
            // Both POI list states show the destination selection view.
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
            // State 8466 shows recommendAddressView.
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
            // The phone state shows contactsView through refreshPageWitTTS(true, false); all other
            // views are hidden first.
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
            // Both contact-list states show contactsListView; the list view's own hide call is
            // left to the final true call.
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
            // The PTP state shows ptpView; ptpListView is hidden with the rest.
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
            // Both PTP list states show ptpListView; ptpView is hidden.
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
            // This state leaves every view as it is.
            case VOICE_STATE_MAIN_TALK:

                break;
            // Both talk-list states hide every voice view and pass true to none, so the screen
            // ends with no assistant view visible.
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
            // Both voice-message list states show msgListView; msgView is hidden with the others.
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
            // State 36865 shows shareView.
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
            // States 37121 and 37137 show shareListView.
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
            // States 41217 and 41233 show musicListView.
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
            // State 45057 shows helpView.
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
            // State 49153 shows groupView.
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
            // State 49409 shows groupListView.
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
            // States 57345 and 57601 show changeView.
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
            // State 61953 shows sendMessageView through refreshPageWitTTS(true, true).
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
            // Any other state hides everything through closeDialogs, which also hides homeView.
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * 关语音助手页面
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home view; GlobalState.voiceState and the other views are left unchanged.
        homeView.refreshHomePage(false);
    }

    /**
     * 将所有语音助手关闭（包括首页的语音助手）
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Full shutdown of the assistant: reset voice state, cancel recognition, stop TTS, restart
        // wake-up, then hide every voice view. Wake-up is restarted here without checking
        // GlobalState.isWakeUpClosed.
        VoiceUtils.resetVoice();
        //清除语音识别引擎监听
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        //停止语音播放
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //开启唤醒词
        com.alvevex.tmap.voice.WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        // The argument passed to closeDialogs is not used by it.
        closeDialogs("");
    }

    /**
     * 关语音助手所有对话框（不包含首页）
     */
    public void closeDialogs(String words) {
        // Hides all twenty voice views with plain false calls and does not touch
        // GlobalState.voiceState, TTS or wake-up. Callers that need those reset go through
        // closeAllDialog or the methods like it.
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
     * 将所有语音助手关闭（包括首页的语音助手）
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Same steps as closeAllDialog, except that it resets voice through resetVoiceBle, uses
        // its own cancel number, and finishes with closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        //清除语音识别引擎监听
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        //停止语音播放
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //开启唤醒词
        com.alvevex.tmap.voice.WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * 关语音助手所有对话框（不包含首页）
     */
    public void closeDialogsBle(String words) {
        // The log line appends the current voiceState and a fixed number for comparison.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");

        // Hides the same twenty views as closeDialogs; only the order of the last two calls and
        // the log line differ.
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
     * 关语音助手所有对话框（不关闭唤醒词）
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String words) {
        // Runs the same sequence as closeAllDialog under a different bus tag and cancel number,
        // including the wake-up restart.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        //清除语音识别引擎监听
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        //停止语音播放
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //开启唤醒词
        com.alvevex.tmap.voice.WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 有录音权限且语音唤醒未关闭时开启语音唤醒
     */
    private void startVoiceIfAudioEnabled() {
        // VoiceUtils.isAudioEnabled is called twice: once for the log and once for the check, so
        // the two results may differ if the permission changes between them.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            com.alvevex.tmap.voice.WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//开启语音唤醒功能
        }
    }

    /**
     * 检查录音权限放浮标
     */
    private void checkRecordPermission() {
        // Returns at once when the app is not in the foreground or the voice float view is
        // recording. In both cases nothing is opened or closed.
        if (!TMapApplication.isFrount) {//如果不在当前页面
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // If the assistant is already in any state other than WAKE_OFF, this call closes it
        // instead of waking it, so the same trigger toggles the assistant.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // Permission is handled in three ways. If it was denied and Android says to show a
            // rationale, it is requested through RxPermissions. If it was denied without a
            // rationale, alertVoiceDialog is shown. If it is granted, wake-up is re-enabled and
            // weakUp is posted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {

                    // requestEach emits one Permission per requested name; with a single
                    // permission, onNext runs once and onComplete follows.
                    rxPermissions = new RxPermissions(this);
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Permission permission) {
                                    // On grant, the flow marks music for resume if it is playing,
                                    // records a buried-point event, and posts weakUp to open the
                                    // assistant.
                                    if (permission.granted) {
                                        // 用户已授予权限
                                        LogUtils.i(permission.name + " is granted.");
                                        // When granted here, isWakeUpClosed is cleared but
                                        // WakeUpManager is not started, unlike the already-granted
                                        // branch below.
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }
                                        // isPlayingToPause is read later by weakUpClose, which
                                        // resumes music once the assistant closes and no TTS speed
                                        // state is pending.
                                        if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {//如果当前正在播放音乐
                                            GlobalState.isPlayingToPause = true;
                                        }
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        //拒绝了当前请求，但是没有勾选“以后不要再提醒”按钮
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                                    } else {
                                        // 拒绝了当前请求，并且勾选了“以后不要再提醒”按钮
                                        LogUtils.i(permission.name + " is denied.");
                                        // The "don't ask again" case only shows a toast;
                                        // onComplete then shows alertVoiceDialog because the
                                        // permission is still denied.
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // Runs after the single onNext. It shows the dialog only if
                                    // the permission is still denied, which covers both refusal
                                    // branches.
                                    if (ActivityCompat.checkSelfPermission(SetWechatBroadCastActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // With permission already granted, a user-closed wake-up is turned back on and
                // started before the assistant opens.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }



    /**
     * 改变每种方式下的语音标记
     *
     * @param isShow
     */
    private void setUpAndDownForState(boolean isShow) {
        // Passes isShow to the list view matching the current state. Only the non-ZERO list states
        // are mapped; the talk-list state and every state not listed do nothing.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {//联系人列表页
            contactsListView.setUpAndDown(isShow);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {//对讲列表
            ptpListView.setUpAndDown(isShow);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {   //目的地确认
            destinationSelectView.setUpAndDown(isShow);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isShow);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {    //音乐
            musicListView.setUpAndDown(isShow);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {  //建立群组列表页
            shareListView.setUpAndDown(isShow);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {   //建立群组
            shareView.setUpAndDown(isShow);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) { //选择号码
            changeView.setUpAndDown(isShow);
        }

    }

    /**
     * Handles an order string by foreground check, then by exact match; unknown orders do nothing.
     * Most cases also return early when GlobalState.menuPage is not -1, a call is active, or the
     * voice float view is recording.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (!TMapApplication.isFrount) {//如果不在当前页面
            return;
        }
        switch (order) {
            // Posts both music-float events, then, only if the assistant is open, closes it,
            // clears the share paths, sets WAKE_OFF and asks for music to resume.
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // Constants.sharePicPath also carries the last screenshot path, set in
                    // screenshot(). sendScreenshotTips speaks tip 27 when it or shareVideoPath
                    // is non-empty, so clearing both here stops that tip after the assistant is
                    // closed.
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                // A return inside this switch leaves homeOpenDialog entirely. menuPage must
                // be -1 for any of these orders to act.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without record permission the order only asks for it through
                // getRecordAudioPermission and stops there, so the assistant does not open on this
                // press.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                }
                // WAKE_OFF opens the assistant through checkRecordPermission. Any other state
                // closes it, sets WAKE_OFF and posts try_to_play_music.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    checkRecordPermission();//可以获取到录音权限（录音授权）
                } else {
                    // The listed states and all other states take the same three steps, so the
                    // outcome does not depend on which page is open.
                    if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                            GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                            GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                            GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                            GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE ||
                            GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                            GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {//页面为其中之一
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
            // Starts the PTP flow only from WAKE_OFF or WAKE_ON and only when neither a point call
            // nor a phone call is active; otherwise the order is ignored.
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  6666 ->$order");
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    // The broadcast state manager is notified before the dialogs close and openPTP
                    // is posted, so that order is kept in the aa030e case as well.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i("GXW -> homeOpenDialog  6666 ->====================");
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;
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
                // Opens the camera in the first mode with the last argument 1, after the same
                // menu, call and recording checks as the PTP order.
                VoiceUtils.openCamera(this, 0, 0, 1);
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
                LogUtils.i("GXW -> homeOpenDialog  5555 ->$order");
                // Same guards as aa010e, but posts openTel with true and reports a different
                // event.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", Boolean.valueOf(true));
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // Checks only GlobalState.menuPage before opening the camera in mode 1; call and
                // recording state are not checked here.
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system screen where the user grants this package permission to draw overlays,
     * addressed by a package: URI built from getPackageName.
     */
    @Override

    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName())));
    }

    /**
     * Closes the assistant from its close button: sets WAKE_OFF, may resume music, cancels
     * recognition, stops TTS, restarts wake-up, resets voice, and finally posts closeAllDialog to
     * hide the views.
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="
                + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // The state is forced to 4096 before the check below, so the voiceState == 4096 term
        // there is always true at that point. Only isPlayingToPause and the two speed states decide
        // whether music resumes.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;

        // Music resumes only when isPlayingToPause is set and both ttsSpeedStatus and waitTtsSpeed
        // are 0. The granted branch in checkRecordPermission is one place that sets
        // isPlayingToPause. The flag is cleared right after play, so the resume happens once.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            // Resumes music that was playing when the assistant opened. The flag is cleared after
            // play, so a second close does not start it again.
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;
        }
        //清除语音识别引擎监听
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);
        //停止语音播放
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //开启唤醒词
        com.alvevex.tmap.voice.WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

        //关闭语音
        VoiceUtils.resetVoice();


        // While this activity is registered with BusUtils, this post reaches closeAllDialog above,
        // which repeats the cancel, stop and wake-up restart before hiding every view.
        BusUtils.post("closeAllDialog", "");


    }

    public void openWakeUp() {
        // Runs only with record permission, wake-up switched off and the assistant idle (4096).
        // isWakeUpClosed is cleared before the spoken reply and the restart. Any exception is
        // printed and swallowed, so a failure after that point leaves the flag cleared.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // The views are hidden and recognition and TTS are stopped before the reply is
                // spoken, so the spoken reply is not cut off by them.
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(141);//清除再次识别
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();//停止音频播放
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);

                com.alvevex.tmap.voice.WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                // Posted after wake-up starts so listeners can switch their wake-up image to the
                // on state.
                BusUtils.post("open_wakeup_img");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void closeWakeUp() {
        // Also requires isFeatureDG, with wake-up currently on and the assistant idle. Wake-up is
        // stopped before isWakeUpClosed is set, and the views are closed before the spoken notice.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(140);//清除再次识别
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();//停止音频播放
                //停止语音识别和语音唤醒
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                // The notice is spoken after closeDialogs so that no voice view stays open over
                // it; close_wakeup_img is posted afterwards.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * On the CALL_STATE_IDLE bus tag, restarts wake-up when record permission is granted and the
     * user has not switched wake-up off.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        startVoiceIfAudioEnabled();
    }


    /**
     * Captures the current screen, keeps the bitmap in GlobalState, saves it to a file, asks the
     * media scanner to index it, records the path, and asks for tip 37. Every failure is caught
     * and ignored.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");

        // Skipped whenever the activity is not between onResume and onPause.
        if (!isResumed) {//不在当前页面
            return;
        } else {
            Bitmap bitmap;
            try {

                // If capture throws, the outer catch skips everything, including the assignment to
                // GlobalState.capturedScreenshot.
                bitmap = ScreenshotUtils.capture(this);
                // The bitmap is stored in Constants.capturedScreenshot even when null, replacing
                // the previous one.
                GlobalState.capturedScreenshot = bitmap;
                if (bitmap != null) {
                    try {
                        // If saving or scanning throws, sharePicPath keeps its previous value, but
                        // the tip below is still requested because it sits outside the inner try.
                        String fileStr = MediaUtils2.saveBitmap("alvevex", bitmap);
                        File file = new File(fileStr);//将要保存图片的路径
                        Uri uri = Uri.fromFile(file);
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(uri);
                        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the system media
                        // scanner to add the saved image so gallery apps can list it.
                        sendBroadcast(scannerIntent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        // The saved file path is kept in Constants.sharePicPath, which
                        // sendScreenshotTips later checks to decide whether to speak tip 27.
                        GlobalState.sharePicPath = "" + fileStr;


                    } catch (Exception e) {

                    }

                    // TTS is stopped first so the requested tip is not spoken over an earlier
                    // message.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", Integer.valueOf(37));
                }

            } catch (Exception e) {
            }
        }


    }


    /**
     * Created when the activity is constructed, so messages run on that thread's looper. Only what
     * == 2, sent from onResume, is handled; any other value falls through and is ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2: //使用文件路径

                    // Logs the path that sendScreenshotTips is about to test.
                    LogManager.info("sharePicPath====", " " + GlobalState.sharePicPath);
                    sendScreenshotTips();
                    break;


            }
        }
    };

    /**
     * 截图提示
     */
    private void sendScreenshotTips() {
        // TextUtils.isEmpty treats null as empty. Either value being non-empty speaks tip 27, so
        // shareVideoPath alone also triggers it.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {//此处代表截屏成功
            // Stops current speech before posting the tip request, as screenshot does.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", Integer.valueOf(27));

        } else {
            // Reached only when sharePicPath is empty; a non-empty video path alone still gives
            // the same tip.
            if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", Integer.valueOf(27));
            }
        }
    }

    /**
     * Receives recording content and leaves it unused; the override has an empty body.
     */
    @Override
    public void recordingContent(String content) {

    }

}
