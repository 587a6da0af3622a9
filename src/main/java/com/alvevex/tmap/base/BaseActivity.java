/*
 * Abstract base activity for screens that react to chat, team and location-group notices, show the
 * shared invite, permission and tip dialogs, and record and send push-to-talk voice messages.
 * Subclasses call setLayout before super.onCreate, because onCreate sets the window features and
 * the content view from that id before the AppCompatActivity setup runs. onResume registers the
 * activity on BusUtils, the notice helper and the network observer, and shows again any
 * location-group invite still pending in TalkieLocationManager; onPause, onStop and onDestroy undo
 * these in stages. Most state lives in static fields of GlobalState and TalkieLocationManager, so
 * every instance reads and writes the same flags. Server calls go through the api2 classes, and
 * their results are parsed as MyResult and checked against AppConfig.successCode.
 */
package com.alvevex.tmap.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RomUtils;
import com.gyf.immersionbar.BarHide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.interfaces.IAudioCallback;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMCore.XiaoYanNoticeHelper;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDbBean;
import com.alvevex.tmap.EMdb.db.ChatGroupDbBean_Table;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IBaseActivityView;
import com.alvevex.tmap.Interface.QuitListener;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarcorderRequests;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.IntegralApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.AddressBeanNew_Table;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.CongestionInfoBean;
import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.EMMessageExtContent2;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.GroupQuitResponseBean;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RecorderOpeartionBean;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.bean.VoiceTaskInfo;
import com.alvevex.tmap.broadCasts.NetStateChangeReceiver;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.location.MapLocator;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetStateListener;
import com.alvevex.tmap.netutils.NetworkType;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.presenter.TeamPresenter2;
import com.alvevex.tmap.service.Call114ShowService;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity;
import com.alvevex.tmap.view.activity.LunchActivity;
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.custom.RecordVoiceDialog;
import com.alvevex.tmap.view.dialog.CongestionInfoDialog;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.view.dialog.InviteLocGroupDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.view.dialog.TeamInviteDialog;
import com.alvevex.tmap.view.dialog.TimerTipDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.ContactsManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import static com.alvevex.tmap.config.Constant.Number.*;

public abstract class BaseActivity extends AppCompatActivity implements IBaseActivityView, ChatNoticeListener, NetStateListener {

    /**
     * TAG is static, yet every constructor assigns it. All instances therefore share one value:
     * the simple class name of the most recently constructed subclass. A log line from an older
     * screen can carry a newer screen's name.
     */
    public static String TAG = BaseActivity.class.getSimpleName();

    /**
     * Built in onCreate with this activity as its view. getTeamInfo, getTeamJoinPlace and
     * getTeamTargetPlace report back through the getTeam...Success and getTeam...Fail methods
     * below.
     */
    private TeamPresenter2 mBaseActivityPresenter;
    /**
     * Holds only the location request started in showInfoDialog; the other permission requests
     * create their own RxPermissions instance.
     */
    private RxPermissions permissions;
    /**
     * Countdown tip built by showTeamTipDialog. dismissTeamTipDialog closes it and nulls the
     * field, so no more than one exists at a time.
     */
    private TimerTipDialog quiteTeamTipDialog;
    /**
     * The location-group invite bar. onResume, showInfoDialog and showDialogInner dismiss it and
     * null it. callFloatStartInnerB and callFloatEndInnerB move it up or down while it is showing.
     */
    private InviteLocGroupDialog locJoinDialog;
    /**
     * Team invite dialog built by showJoinTeamDialog. A new invite replaces a dialog that is still
     * on screen.
     */
    private TeamInviteDialog teamJoinDialog;

    /**
     * Layout resource id handed to setContentView in onCreate. It stays 0 unless a subclass calls
     * setLayout before super.onCreate, and inflating id 0 fails.
     */
    private int layout = 0;

    /**
     * Screen-dim wake lock created in onCreate. startRecording acquires it; stopRecoding, the
     * startRecording failure path and onDestroy release it when held.
     */
    protected PowerManager.WakeLock wakeLock;
    /**
     * Overlay-permission dialog. showOverRequestDialog replaces it, and disMissFloatDialog clears
     * it only while it is showing.
     */
    private FloatPrmConfirmDialog floatPrmDialog = null;
    /**
     * Start point passed to NaviLauncher in toNaviPage. As a field it keeps its value between
     * calls, so a call that does not set it reuses the previous start.
     */
    private NaviLatLng startNaviLatLng;
    private NaviLatLng endNaviLatLng;

    /**
     * Handler on the main thread with two jobs: message 100, sent one second after
     * dealWechatReplays takes its wake-up path, and the delayed removal runnable that onStop posts
     * and onDestroy cancels.
     */
    private Handler mBHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                LogManager.errorToFileTagged(TAG, "调用唤醒方法 handler");
                // wakeUpPending is cleared before getRecordAudio. A second queued message 100 then
                // does nothing until some code sets the flag again.
                if (GlobalState.wakeUpPending) {
                    GlobalState.wakeUpPending = false;
                    getRecordAudio();
                }
            }
        }
    };

    public BaseActivity() {
        TAG = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TMapApplication.initNLUHandler();
        // Registers the activity in the application's activity list. onDestroy removes it through
        // finishCurrentActivity, and dealFloatDoubleClick reads the top entry of this list.
        TMapApplication.getInstance().addActivity(BaseActivity.this);
        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of setContentView. The title removal is skipped when RomUtils.isVivo() returns true.
        if (!RomUtils.isVivo()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // A translucent pixel format lets the window draw with an alpha channel.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // With a navigation bar, the bar stays visible with dark icons. Without one, ImmersionBar
        // makes it transparent and hides it.
        if (VoiceUtils.hasNavigationBar(BaseActivity.this)) {
            com.gyf.immersionbar.ImmersionBar.with(this).navigationBarDarkIcon(true).init();
        } else {
            com.gyf.immersionbar.ImmersionBar.with(this).navigationBarDarkIcon(true).transparentNavigationBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .init();
        }
        // Uses the id given to setLayout. With the default 0 inflating fails, so subclasses must
        // set the layout before calling super.onCreate.
        setContentView(layout);
        // enabledFlag is set true here on every create. onDestroy sets it true again unless the
        // top activity is the login screen.
        TalkieLocationManager.enabledFlag = true;
        PushAgent.getInstance(BaseActivity.this).onAppStart();
        // super.onCreate runs after the content view is set. The presenter, record dialog, wake
        // lock, recorder and callback below are created only after it.
        super.onCreate(savedInstanceState);
        mBaseActivityPresenter = new TeamPresenter2(this);
        // The close listener clears isRecordingVoice before dismissing, so the flag that onPause
        // checks stays in step with the dialog.
        recordVoiceDialog = new RecordVoiceDialog(this,
                new RecordVoiceDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        GlobalState.isRecordingVoice = false;
                        recordVoiceDialog.dismiss();
                    }
                });
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while held. Wake locks are reference
        // counted by default, so every acquire in startRecording needs a matching release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // The recorder reports its progress through micImageHandler, whose handleMessage is empty,
        // so those messages are dropped.
        voiceRecorder = new EaseVoiceRecorder(micImageHandler);
        // Default callback used by the bus handlers locGroupSoundStart and locGroupSoundEnd.
        // onPressToSpeakBtnTouch writes back into this field whichever callback it is given.
        recorderCallback = new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                // isGroupChat true gives chatType 2 and false gives 1. The voice file is sent to
                // GlobalState.soundTargetId.
                int chatType = TalkieLocationManager.isGroupChat ? 2 : 1;//设置单聊和群聊的chatType
                // VoiceSendCallback reports the send result on the main thread and closes the
                // record dialog.
                chatUtils.sendVoiceMessage(voiceFilePath, voiceTimeLength, GlobalState.soundTargetId, chatType, new VoiceSendCallback());
            }

            @Override
            public void onVoiceRecordFailed() {
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "设置常亮");
        // Keeps the screen on while this activity is visible; onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Methods marked with @BusUtils.Bus receive events only between this call and the
        // unregister in onPause.
        BusUtils.register(this);
        // Resets the idle clock on resume. dispatchTouchEvent updates it on every touch after
        // that.
        GlobalState.lastTouchTimeMs = System.currentTimeMillis();
        // Listener added on every resume. onDestroy removes it directly; onStop removes it only
        // through the delayed runnable.
        XiaoYanNoticeHelper.getInstance().addListener(this);
        LogManager.errorTagged(TAG, "KQT BaseActivity onResume add NoticeReceived");
        // Paired with removeObserver in onStop, so onNetConnected and onNetDisconnected are called
        // only between resume and stop.
        NetStateChangeReceiver.addObserver((NetStateListener) this);

        //组队加入请求
        if (TalkieLocationManager.teamOwner != null && !TextUtils.isEmpty(TalkieLocationManager.pendingInviteGroupId)) {
            // Reached when showInfoDialog or showDialogInner left an invite pending. The invite is
            // shown again on every resume until joining, cancelling or a logout clears teamOwner
            // and pendingInviteGroupId.
            LogManager.errorTagged(TAG, "KQT BaseActivity onResume add NoticeReceived   1111 ");
            showInfoDialog(TalkieLocationManager.teamOwner, TalkieLocationManager.pendingInviteGroupId, TalkieLocationManager.teamKeyword);
        } else {
            // With no invite pending, a bar left from earlier is closed and the pending fields are
            // cleared, so nothing stale can appear on a later resume.
            if (locJoinDialog != null && locJoinDialog.isShowing()) {
                locJoinDialog.dismiss();
            }
            locJoinDialog = null;
            TalkieLocationManager.teamOwner = null;
            TalkieLocationManager.pendingInviteGroupId = null;
        }
        // searchBle is posted only when every check holds: no connection, search not blocked,
        // Bluetooth on, neither the remote search page nor the launch page current, user logged
        // in, and on Android 6.0 and later coarse location granted. Below 6.0 runtime permissions
        // do not apply, so the post has no permission check there.
        if (!GlobalState.isBleConnected) {
            if (!GlobalState.isBleSearchBlocked) {
                if (com.vise.baseble.util.BluetoothUtil.isBluetoothOpen()) {
                    if (!TMapApplication.getInstance().queryCurrentActivity(SearchRemoteActivity.class)
                            && !TMapApplication.getInstance().queryCurrentActivity(LunchActivity.class)) {
                        if (UserPrefs.isLogin()) {//已登录情况
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int ac = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                                if (ac == PackageManager.PERMISSION_GRANTED) {
                                    LogManager.errorTagged(TAG, "onResume====页面可见开启蓝牙搜索");
                                    BusUtils.post("searchBle", true);
                                }
                            } else {
                                BusUtils.post("searchBle", true);
                            }
                        }
                    }
                }
            }
        }
        // With both phone permissions granted, contacts are loaded so a voice "打电话给…" finds the name
        // (as NaviActivity does on resume).
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            initContacts();
        }
        //完成了微信 触发的页面处理
        dealWechatReplays();
        //每次页面回来的时候刷新定位！进行定位更新
        locationStart();
        // Example: resumeWakeUpTime set 2000 ms ago gives 2000 < 3000, and WeakUpVoice is posted.
        // Set 4000 ms ago, the flag and the time are cleared instead, so an old request can never
        // fire on a later resume.
        if (GlobalState.isResumeWakeUp && System.currentTimeMillis() - GlobalState.resumeWakeUpTime < 3000) {
            // 三秒之内进行重新激活语音弹框。
            BusUtils.post("WeakUpVoice", "你好小言");
        } else {
            GlobalState.isResumeWakeUp = false;
            GlobalState.resumeWakeUpTime = 0;
        }
    }

    /**
     * Runs only while TMapApplication.isFrount is true, and clears wechatReplyPending each time. A
     * positive wechatTipCount opens WechatDialogSendTipTop. Otherwise music paused for voice may
     * resume, and message 100 is queued for wake-up one second later.
     */
    public void dealWechatReplays() {
        if (TMapApplication.isFrount) {
            LogManager.errorTagged(TAG, "" + GlobalState.wechatReplyPending);
            GlobalState.wechatReplyPending = false;
            // isWechatTipShown becomes true once wechatTipCount is positive and is not reset in
            // this method. While it stays true, the music and wake-up path below is blocked.
            if (!GlobalState.isWechatTipShown) {//只有大于0是弹框
                if (GlobalState.wechatTipCount > 0) {
                    GlobalState.isWechatTipShown = true;
                }
            }
            if (GlobalState.wechatTipCount > 0 && GlobalState.isWechatTipShown) {
                LogManager.errorTagged(TAG, "状态值没有找到联系人" + GlobalState.isWechatTipShown);
                Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                // Only a count of exactly 2 is put in the count extra. Example: a count of 1 or 3
                // starts the screen without the extra.
                if (GlobalState.wechatTipCount == 2) {
                    intent.putExtra("count", GlobalState.wechatTipCount);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
                // context, not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(intent);
            } else {
                LogManager.errorToFileTagged(TAG, "后台唤醒到前台开启唤醒1");
                GlobalState.isBackgroundWakeUp = false;
                if (!GlobalState.isVoiceBusy && !GlobalState.isWechatTipShown) {
                    // Music resumes only when the voice engine is idle, no tip was shown, and
                    // isPlayingToPause says it was paused for voice.
                    if (GlobalState.isPlayingToPause) {//音乐播放状态
                        BusUtils.post("try_to_play_music");
                    }
                }
                if (!GlobalState.isVoiceBusy && !GlobalState.isWechatTipShown) {
                    // After one second mBHandler handles message 100, which calls getRecordAudio
                    // only if wakeUpPending is still set then.
                    mBHandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch refreshes lastTouchTimeMs before normal dispatch. The result of super is
        // returned unchanged, so event handling is not altered.
        GlobalState.lastTouchTimeMs = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    @BusUtils.Bus(tag = "android_call_coming")
    public void setCallDialog(int type) {
        // Type 0 adds FLAG_FULLSCREEN and any other value clears it. Nothing changes when
        // RomUtils.isVivo() returns true.
        if (!RomUtils.isVivo()) {
            if (type == 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @BusUtils.Bus(tag = "voice_send_message")
    public void voiceSendMessage(int type) {//进行关闭唤醒！
        // Only type 1 acts. It resets the voice state, cancels the assistant, stops TTS and
        // wake-up logging, sets voiceState to 61953 and posts closeDialog with false. Other types
        // are ignored.
        if (type == 1) {
            VoiceUtils.resetVoice();
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(58);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            GlobalState.voiceState = 61953;
            BusUtils.post("closeDialog", false);
        }
    }

    @BusUtils.Bus(tag = "change_screen_brightness")
    public void setAppScreenBrightness(float value) {
        // 当前页面亮度
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        float screenBrightness = mParams.screenBrightness;
        // Example: value 204 gives 0.8, 102 gives 0.4, and 255 gives 1.0, which is capped to 0.8
        // below. The comparison uses the uncapped value, so for inputs above 204 the attributes
        // are written again on every call.
        float brightness = value / 255.0f;
        LogManager.errorTagged(TAG, "setAppScreenBrightness-----brightnessValue=" + value + ",当前亮度=" + screenBrightness + ",准备设置亮度=" + brightness);
        if (screenBrightness != brightness) {
            // screenBrightness runs from 0 to 1, and this window never goes above 0.8.
            mParams.screenBrightness = Math.min(0.8f, brightness);  // 1.0 表示最大亮度,0 表示最小亮度
            // setAttributes applies the new brightness to this window only; the system brightness
            // setting stays as it is.
            mWindow.setAttributes(mParams);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "取消常亮");
        // Undoes the keep-screen-on flag added in onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides the keyboard before the activity leaves the screen.
        hideSoftKeyboard();
        //此处取消Listeners
        BusUtils.unregister(this);
        try {
            // A recording still marked as running has its flag cleared and its dialog closed. Any
            // exception from dismiss is swallowed, so onPause completes either way.
            if (GlobalState.isRecordingVoice) {
                GlobalState.isRecordingVoice = false;
                recordVoiceDialog.dismiss();
            }
        } catch (Exception e) {

        }
        LogManager.errorTagged(TAG, "KQT BaseActivity onpause remove NoticeReceived");
    }

    /**
     * Location-permission dialog for navigation, built by alertLocationDialog and cleared by
     * dismissLocationDialog.
     */
    TipDialog3 tipDialog;
    /**
     * GPS prompt built in toNaviPage when location services are off.
     */
    TipDialog3 tipGPSDialog;
    /**
     * Accessibility prompt built by alertPermissionDialog and cleared by dismissPermissionDialog.
     */
    TipDialog3 tipWeChatDialog;

    /**
     * Posted by onStop with a 500 ms delay and cancelled in onDestroy. It removes this activity as
     * a notice listener only if TMapApplication.isFrount is true when it runs; otherwise the
     * listener stays registered.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogManager.errorTagged(TAG, "KQT BaseActivity onstop remove NoticeReceived===========TMapApplication.isFrount =" + TMapApplication.isFrount);
            if (TMapApplication.isFrount) {
                if (BaseActivity.this != null) {
                    XiaoYanNoticeHelper.getInstance().removeListener(BaseActivity.this);
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister(this);
        // The listener removal is delayed 500 ms and goes through runnable rather than happening
        // here.
        mBHandler.postDelayed(runnable, 500);
        LogManager.errorTagged(TAG, "KQT BaseActivity onstop remove NoticeReceived");

        // Stops network callbacks until the next onResume adds the observer again.
        NetStateChangeReceiver.removeObserver((NetStateListener) this);
    }

    /**
     * Must be called before super.onCreate, because onCreate passes this id to setContentView.
     */
    protected void setLayout(int layout) {
        this.layout = layout;
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(this);
        XiaoYanNoticeHelper.getInstance().removeListener(this);
        // Compares the top activity's class name with the login screen; for any other screen
        // enabledFlag is set true.
        if (!VoiceUtils.getTopActivityName(BaseActivity.this).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.LoginActivity")) {
            TalkieLocationManager.enabledFlag = true;
        }
        if (mBHandler != null) {
            // Cancels a removal runnable still pending from onStop; the listener was already
            // removed directly above.
            mBHandler.removeCallbacks(runnable);
        }
        // Stops the photo countdown, so imgHandler gets no more ticks after this screen is gone.
        stopRecorderTimer();
        // A recording left running at pause is discarded with its wake lock here.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            voiceRecorder.discardRecording();
        }
        // Removes the activity from the application's list before super.onDestroy.
        TMapApplication.getInstance().finishCurrentActivity(BaseActivity.this);
        super.onDestroy();
    }

    public void showInput(EditText mEditView) {
        //显示软件盘
        mEditView.requestFocus();
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(mEditView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Without the input method service, or without a focused view that has a window token,
        // there is nothing to hide and the method returns.
        if (imm == null) {
            return;
        }
        View focusView = getCurrentFocus();
        if (null != focusView && null != focusView.getWindowToken()) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    @Override
    public void onGroupMemberQuitGroupNoticeReceived(String conversationID) {
        LogManager.errorTagged(TAG, "on GroupMember QuitGroup NoticeReceived");
        if (conversationID != null) {
            conversationID.equalsIgnoreCase(TalkieLocationManager.chatGroupId);
        }
    }

    @Override
    public void onGroupMemberDisMissGroupNoticeReceived(String conversationID) {
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(conversationID);
        LogManager.errorTagged(TAG, "KQT   on GroupMember DisMissGroup NoticeReceived    " + conversationID + "    " + TalkieLocationManager.chatGroupId + "    " + chatGroup.getChatGroupId() + "     " + chatGroup.getGroupId());
        if (chatGroup != null) {
            if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
                chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId);
            }
        }
        // groupDetail is cleared only when the dismissed conversation is the current location
        // group.
        if (conversationID != null && conversationID.equalsIgnoreCase(TalkieLocationManager.currentGroupId)) {
            TalkieLocationManager.groupDetail = null;
            LogManager.errorTagged(TAG, "on GroupMember 11111111111111 DisMissGroup NoticeReceived");
        }
    }

    @Override
    public void onGroupMemberRemovedGroupNoticeReceived(String conversationID) {
        LogManager.errorTagged(TAG, "on GroupMember RemovedGroup NoticeReceived");
        if (conversationID != null) {
            conversationID.equalsIgnoreCase(TalkieLocationManager.currentGroupId);
        }
    }

    @Override
    public void onGroupMemberEnterGroupNoticeReceived(String conversationID) {
        LogManager.errorTagged(TAG, "on GroupMember EnterGroup NoticeReceived");
        if (conversationID != null) {
            conversationID.equalsIgnoreCase(TalkieLocationManager.currentGroupId);
        }
    }

    @Override
    public void onGroupChangeAdminNoticeReceived(String conversationID, String phone) {
        LogManager.errorTagged(TAG, "on Group ChangeAdmin NoticeReceived");
    }

    @Override
    public void onGroupMemberChangeLocationNoticeReceived(String conversationID, String phone) {
        LogManager.errorTagged(TAG, "on GroupMember ChangeLocation NoticeReceived");
    }

    @Override
    public void onInvitedToChatGroupNoticeReceived(String conversationID, String name, String userId) {
        LogManager.errorTagged(TAG, "------hmr--------onInvitedToChatGroupNoticeReceived ===11111111");
        // The group is looked up by userId. A non-empty chat group id means it is known locally:
        // its stored row is marked not removed and the invite is announced. Otherwise the
        // subscribed chat list is fetched, and getChatGroupHistoryDataForQuery makes the
        // announcement.
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(userId);
        if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            // Reads the single ChatGroupDbBean row whose chatRoomId matches. setRemoved(false)
            // followed by save brings back a group that was marked removed.
            ChatGroupDbBean chatGroupDbBeans = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.chatRoomId.eq(chatGroup.getChatGroupId())).querySingle();
            if (chatGroupDbBeans != null && !TextUtils.isEmpty(chatGroupDbBeans.getId())) {
                chatGroupDbBeans.setRemoved(false);
                chatGroupDbBeans.save();
            }
            SaveChatGroupInvite(conversationID, name, chatGroup.getChatGroupId(), false);
        } else {
            // Page 1 of up to 1000 groups, with isDelete false, isSave true and SaveOtherjoin
            // false, so a matching group is announced as an invite.
            getChatGroupHistoryDataForQuery(1, 1000, conversationID, name, userId, false, true, false);
        }
    }

    @Override
    public void onChatGroupCreateAndJoinNoticeReceived(String conversationID, String name, String userId, String groudId) {
        LogManager.errorTagged(TAG, "------hmr--------onChatGroupCreateAndJoinNoticeReceived ===22222");
        // An event raised by the current user is not announced. The group list is reloaded in both
        // cases.
        if (!name.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
            SaveChatGroupInvite(name, userId, groudId, true);
        }
        LoginHelper.loadChatGroups(1, 1000);
    }

    @Override
    public void onChatGroupInfoChangedNoticeReceived(String userId) {
        LogManager.errorTagged(TAG, "------hmr--------onChatGroupInfoChangedNoticeReceived ===22222");
        // isShowDialog is false, so only the stored name and members are updated and no invite bar
        // appears.
        getChatGroupInfo(userId, false);
    }

    /**
     * Announces a group create or join on behalf of conversationID. The name shown is the friend's
     * remark name, then the nickname, then the id. Example: empty remark and nickname "A" gives
     * "A". A friend not stored locally, with an empty tmapId, is fetched from the server by the
     * boolean overload of getFriendsInfoDataForQuery, which makes the same announcement.
     */
    private void SaveChatGroupInvite(String conversationID, String name, String userId, boolean isCreate) {
        Friend friend = FriendDao.getFriendDao(conversationID);
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            String remarkName = "";
            //如果有备注名使用备注名
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                remarkName = friend.getRemarkName();
            } else if (!TextUtils.isEmpty(friend.getNickname())) {
                remarkName = friend.getNickname();
            } else {
                remarkName = friend.getTmapId();
            }
            if (isCreate) {
                VoiceUtils.notifyChatGroupCreated(friend.getTmapId(), remarkName, conversationID, userId);
            } else {
                VoiceUtils.notifyChatGroupJoined(friend.getTmapId(), remarkName, conversationID, userId);
            }
        } else {
            //1.调用昵称查询
            getFriendsInfoDataForQuery(conversationID, conversationID, userId, isCreate);
        }
    }

    /**
     * Announces that conversationID joined a chat group. The current user is named "我" with their
     * own id. A stored friend is named by remark, nickname, then id. A user not stored locally
     * falls back to the raw name argument.
     */
    private void SaveOtherjoinChatGroup(String conversationID, String name, String userId) {
        if (conversationID.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
            UserInfoDao.getUserInfoDao(UserPrefs.getId());

            VoiceUtils.notifyOtherJoinedChatGroup(UserPrefs.getId(), "我", conversationID, userId);
        } else {
            Friend friend = FriendDao.getFriendDao(conversationID);
            if (!TextUtils.isEmpty(friend.getTmapId())) {
                String remarkName = "";
                //如果有备注名使用备注名
                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                    remarkName = friend.getRemarkName();
                } else if (!TextUtils.isEmpty(friend.getNickname())) {
                    remarkName = friend.getNickname();
                } else {
                    remarkName = friend.getTmapId();
                }
                VoiceUtils.notifyOtherJoinedChatGroup(friend.getTmapId(), remarkName, conversationID, userId);
            } else {
                VoiceUtils.notifyOtherJoinedChatGroup(conversationID, name, conversationID, userId);
            }
        }
    }

    @Override
    public void onFellowerInviteNoticeReceived() {

    }

    @Override
    public void onFellowerUpdateNoticeReceived(EMMessage message) {
        LogManager.errorTagged(TAG, "on on Fellower Update NoticeReceived");
        //直接调用刷新好友列表
        String content = message.getStringAttribute("content", "");
        if (content != null) {
            if (!content.equalsIgnoreCase("")) {
                EMMessageExtContent2 extContent = JsonUtils.fromJson(content, EMMessageExtContent2.class);
                if (extContent != null) {
                    getFriendsDataForQuery(1, 10000);
                }
            }
        }
    }

    @Override
    public void onFeedBackReceived(EMMessageExtContent content) {

    }

    @Override
    public void onMessageNoticeReceived(List<EMMessage> noticeMessages) {
    }

    @Override
    public void onNetDisconnected() {
        LogManager.errorTagged(TAG, "onNetDisconnected --------hmr---11111");
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        LogManager.errorTagged(TAG, "onNetConnected--------hmr---11111");
    }

    @Override
    public void onLocGroupInviteNoticeReceived(String groupName, String userId, String groupId, String talkId) {
        //当前是登录的用户，
        if (!UserPrefs.isLogin()) {
            return;
        }
        //如果正在定位，不要弹框！
        if (GlobalState.isNaviFront) {
            return;
        }
        if (TalkieLocationManager.currentGroupId != null) {
            return;
        }
        if (userId.equalsIgnoreCase(UserPrefs.getCurrentUserName())) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // currentTalkGroupName must be set before the lookup. showDialogInner later passes it to
        // showlocJoinDialog as the dialog's group name.
        TalkieLocationManager.currentTalkGroupName = talkId;
        getFriendsInfoDataForQuery(groupName, userId, groupId, talkId);
        LogManager.errorTagged("KQT", "BaseActivity.onLocGroupInviteNoticeReceived() ======" + groupName + "   " + userId + "   " + UserPrefs.getId());
    }

    @Override
    public void onLocMemberChangeNoticeReceived(EMMessage emMessage) {
        if (GlobalState.isNaviFront) {
            return;
        }
        // An empty content or one that fails to parse is ignored. Category 3 makes the group be
        // left through loc_group_leave, handled by locGroupQuitMsgBase. Any other category with a
        // nickname refreshes the group info and posts loc_group_reflash with the member id.
        String content = emMessage.getStringAttribute("content", "");
        if (content != null) {
            if (!content.equalsIgnoreCase("")) {
                EMMessageExtContent extContent = JsonUtils.fromJson(content, EMMessageExtContent.class);
                if (extContent != null) {
                    //刷新位置组群状态
                    if (extContent.getCategory() == 3) {
                        //像个窗口发送消息，告知需要退出了。
                        BusUtils.post("loc_group_leave", extContent.getGroupId());
                    } else {
                        String nickName = extContent.getNickname();
                        if (!TextUtils.isEmpty(nickName)) {
                            getLocGroupInfoBase(TalkieLocationManager.teamId);
                            LogManager.errorTagged(TAG, "onLocMemberChangeNoticeReceived --userId->" + extContent.getUserId() + "   " + extContent.getNickname());
                            BusUtils.post("loc_group_reflash", extContent.getUserId());
                        }
                    }
                }
            }
        }

    }

    /**
     * Fetches a location group by id and stores it in TalkieLocationManager.locGroupInfo on
     * success. A fault resets the whole location state, and an error code shows its message.
     */
    private void getLocGroupInfoBase(String locId) {
        LocationGroupApi.getLocationGroupById(locId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", TAG + " KQT  getLocGroupInfo 请求成功!!!" + payResult);
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    // payResult.data is turned back into JSON and parsed again as LocGroupInfo;
                    // the other requests in this class use the same two-step conversion.
                    TalkieLocationManager.locGroupInfo = JsonUtils.fromJson(JsonUtils.toJson(payResult.data), LocGroupInfo.class);
                } else {
                    Integer.valueOf(payResult.getCode());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                TalkieLocationManager.resetLocationState();
                LogManager.errorTagged("@@@@", TAG + "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    @Override
    public void onChatDisMissNoticeReceived(String groupIdChat) {
        // The refresh is posted for every dismissal. dismiss chat object follows only when the
        // open chat is this group, and chat_group_dismiss goes out at the end in both cases.
        BusUtils.post("refresh chat message", "finish");
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(groupIdChat);
        if (chatGroup.getChatGroupId() != null) {
            if (TalkieLocationManager.chatGroupId != null && TalkieLocationManager.chatGroupId.equalsIgnoreCase(chatGroup.getChatGroupId())) {
                //判断当前是否正在打开这个群，如果正在打开，则将页面退出！
                BusUtils.post("dismiss chat object");
            }
        }
        BusUtils.post("chat_group_dismiss", groupIdChat);
    }

    @Override
    public void onChatMemberEnterNoticeReceived(String groupId) {
    }

    @Override
    public void onChatMemberQuitNoticeReceived(String groupIdQuit, String userId, String nickName) {
        Friend friend = FriendDao.getFriendDao(userId);
        // A stored remark name wins over the nickname that came with the notice.
        String remaknName = !TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : nickName;
        VoiceUtils.removeChatGroupMember(groupIdQuit, userId, remaknName);
        BusUtils.post("refresh chat message", "finish");
    }

    @Override
    public void onChatMemberRemovedNoticeReceived(String conversationID, String name, String userId, String groudId, String joinChatConversationId) {
        // isSave is false here, so getChatGroupHistoryDataForQuery only stores the refreshed list;
        // its match-and-announce loop does not run.
        getChatGroupHistoryDataForQuery(1, 1000, name, userId, conversationID, true, false, false);
    }

    @Override
    public void onChatMemberRemovedToSelfNoticeReceived(String conversationID, String name, String userId) {
        LogManager.errorTagged(TAG, "------hmr--------onChatMemberRemovedToSelfNoticeReceived ===11111111");
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(conversationID);
        // A locally known group has the removal announced and its open chat closed.
        // chat_group_removed is posted in both cases so list screens drop the entry.
        if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            VoiceUtils.removeSelfFromChatGroup(conversationID, name, userId);
            if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                BusUtils.post("dismiss chat object");
            }
        }
        //移除聊天列表
        BusUtils.post("chat_group_removed", conversationID);
    }

    @Override
    public void onOtherJoinRecommendChatReceived(String conversationID, String name, String userId) {
        LogManager.errorTagged(TAG, "onOtherJoinRecommendChatReceived==========" + conversationID + "     " + name + "    " + userId);
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(conversationID);
        // A known group is announced and refreshed at once. An unknown one is fetched with isSave
        // and SaveOtherjoin true; the arguments go in as name, userId, conversationID, so the
        // fetched list is matched against conversationID.
        if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            SaveOtherjoinChatGroup(name, userId, chatGroup.getChatGroupId());
            BusUtils.post("refresh chat message", "finish");
        } else {
            getChatGroupHistoryDataForQuery(1, 1000, name, userId, conversationID, false, true, true);
        }
    }

    @Override
    public void onMeJoinRecommendChatReceived(String groupId) {
    }

    @Override
    public void onInviteJoinTeamReceived(String teamId, String teamName, String teamKeyword, String userId, String ownUrl, String joinTeamId) {
        // Same guards as the location-group invite, except that ownUrl is compared with the
        // current user name.
        if (!UserPrefs.isLogin()) {
            return;
        }
        if (GlobalState.isNaviFront) {
            return;
        }
        if (TalkieLocationManager.currentGroupId != null) {
            return;
        }
        if (ownUrl.equalsIgnoreCase(UserPrefs.getCurrentUserName())) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // showInviteTeamDialog takes its parameters as teamId, teamName, teamIntroduce, ownUrl,
        // minUrl, joinTeam, so userId lands in ownUrl and ownUrl lands in minUrl.
        showInviteTeamDialog(teamId, teamName, teamKeyword, userId, ownUrl, joinTeamId);
        LogManager.errorTagged("KQT", "BaseActivity.onInviteJoinTeamReceived ======" + teamId + "   " + ownUrl + joinTeamId + "   " + UserPrefs.getId());
    }

    @Override
    public void onMemberJoinTeamReceived(String teamId, String userId, String ownUrl, String joinTeamId) {
        //这里应该进行队员刷新！
        refreshCurrentTeamInfo(true, teamId, ownUrl);
    }

    @Override
    public void onQuiteTeamReceived(String teamId, String userId, String ownUrl, String joinTeamId) {
        //这里应该进行队员刷新！
        refreshCurrentTeamInfo(false, teamId, ownUrl);
    }

    /**
     * Member id from the last refreshCurrentTeamInfo call; getTeamInfoSuccess posts it after a
     * refresh from the server.
     */
    private String teamUserId;

    /**
     * Applies a team member change for the cached team, or for any team when none is cached. A
     * departure with a known id is removed from the cached member list and team_group_refresh is
     * posted. Joins, renames and departures without an id ask the presenter for fresh team info.
     * Example: onRemovedTeamReceived passes a null id, so it takes the server path.
     */
    private void refreshCurrentTeamInfo(boolean isJoin, String teamId, String userId) {
        teamUserId = userId;
        if (teamId != null) {
            if (TalkieLocationManager.teamGroup == null || teamId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getTeamId())) {
                // With no cached team the list is null, so the branch below goes to the presenter
                // and never reaches setMembers.
                List<TeamMemberInfo> teamMemberInfos = TalkieLocationManager.teamGroup != null ? TalkieLocationManager.teamGroup.getMembers() : null;
                LogManager.errorTagged("hmr", "TEAM_GROUP_REMOVED-----------0002");
                if (!isJoin && teamMemberInfos != null && !TextUtils.isEmpty(userId)) {
                    //离开的队员直接从本地列表删除
                    for (TeamMemberInfo teamMemberInfo : teamMemberInfos) {
                        if (teamMemberInfo.getUserId().equalsIgnoreCase(userId)) {
                            //删除队员
                            teamMemberInfos.remove(teamMemberInfo);
                            LogManager.errorTagged("hmr", "TEAM_GROUP_REMOVED-----------0003");
                            break;
                        }
                    }
                    TalkieLocationManager.teamGroup.setMembers(teamMemberInfos);
                    BusUtils.post("team_group_refresh", TalkieLocationManager.teamGroup);
                } else {
                    // The result arrives in getTeamInfoSuccess, which replaces the cached team.
                    mBaseActivityPresenter.getTeamInfo();
                }
            }
        }
    }

    /**
     * Reports a change to the meeting point when isJoin is true, or to the destination when it is
     * false. isSetting picks the wording: false gives "取消了汇合点" or "更新了目的地", true gives "设置了汇合点" or
     * "设置了目的地". The name is the stored remark name, or userName when there is none. The new place
     * is then fetched and arrives in getTeamJoinPlaceSuccess or getTeamTargetPlaceSuccess.
     */
    private void refreshCurrentTeamTarget(boolean isJoin, boolean isSetting, String teamId, String userId, String userName) {
        if (teamId != null) {
            if (TalkieLocationManager.teamGroup == null || teamId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getTeamId())) {
                Friend friend = FriendDao.getFriendDao(userId);
                String remarkName = userName;
                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                    remarkName = friend.getRemarkName();
                }
                if (isJoin) {
                    if (!isSetting) {
                        LogManager.errorTagged("hmr", "-----------hmr---取消了汇合点");
                        ToastUtil.showLongToast(BaseActivity.this, remarkName + ":取消了汇合点");
                    } else {
                        LogManager.errorTagged("hmr", "-----------hmr---设置了汇合点");
                        ToastUtil.showLongToast(BaseActivity.this, remarkName + ":设置了汇合点");
                    }
                    mBaseActivityPresenter.getTeamJoinPlace(teamId);
                } else {
                    // The destination toast goes out as a bus event, while the meeting point toast
                    // above is shown here directly.
                    BusUtils.post("team_group_target_toast_refresh", !isSetting ? remarkName + ":更新了目的地" : remarkName + ":设置了目的地");
                    mBaseActivityPresenter.getTeamTargetPlace(teamId);
                }
            }
        }
    }

    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroup) {
        LogManager.errorTagged("hmr", "hmr--------------getTeamInfoSuccess");
        // The cache is replaced before posting, so listeners that read teamGroup see the new data.
        TalkieLocationManager.teamGroup = teamGroup;
        BusUtils.post("team_member_add_refresh", teamUserId);
    }

    @Override
    public void getTeamInfoFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> teamPlaceInfoList) {
        // The list is stored only when a team is cached, but the event is posted in both cases.
        if (TalkieLocationManager.teamGroup != null) {
            TalkieLocationManager.teamGroup.setTeamJoinPlaceList(teamPlaceInfoList);
        }
        LogManager.errorTagged("", " 2225 is granted>>>>>>getTeamJoinPlaceSuccess ===" + teamPlaceInfoList);
        BusUtils.post("team_group_join_places_refresh", teamPlaceInfoList);
    }

    @Override
    public void getTeamJoinPlaceFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo teamPlaceInfo) {
        // The target is stored only when a team is cached; team_group_target_refresh is posted in
        // both cases.
        if (TalkieLocationManager.teamGroup != null) {
            TalkieLocationManager.teamGroup.setTeamTargetPlace(teamPlaceInfo);
        }
        BusUtils.post("team_group_target_refresh", teamPlaceInfo);
    }

    @Override
    public void getTeamTargetPlaceFail(int errorCode, String errorMsg) {

    }

    /**
     * Dismissing and nulling together let showTeamTipDialog build a fresh dialog each time.
     */
    private void dismissTeamTipDialog() {
        if (quiteTeamTipDialog != null) {
            quiteTeamTipDialog.dismiss();
            quiteTeamTipDialog = null;
        }
    }


    private void showTeamTipDialog(String teamName) {
        // No dialog is built for an activity that is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissTeamTipDialog();
        quiteTeamTipDialog = new TimerTipDialog(BaseActivity.this, R.style.styleTipDialog, new TimerTipDialog.TipDialogListener() {

            @Override
            public void onConfirm() {
                // Confirm closes the tip first and then opens LocInviteCreateActivity.
                dismissTeamTipDialog();
                Intent intent = new Intent(TMapApplication.getAppContext(), LocInviteCreateActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        quiteTeamTipDialog.setMessage(teamName);
        quiteTeamTipDialog.setCancelText("知道了（10s)");
        quiteTeamTipDialog.setCancelColor(R.color.default_blue);
        quiteTeamTipDialog.show();
    }

    @Override
    public void onDismissTeamReceived(String teamId, String ownUrl) {
        if (TalkieLocationManager.teamGroup != null) {
            // Team teardown: an open team chat is closed, the conversation is deleted with true as
            // the second argument, the team location timer stops, the member subscription ends,
            // and the cache is cleared before team_group_dismiss is posted.
            if (TalkieLocationManager.chatGroupId != null && TalkieLocationManager.chatGroupId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getChatGroupId())) {
                BusUtils.post("dismiss chat object");
            }
            EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);//从聊天记录中移除组队信息
            TalkieLocationManager.stopTeamLocationTimer();
            AliMqttMsgService.unsubscribeChatMember(TalkieLocationManager.teamGroup.getTeamId());
            TalkieLocationManager.teamGroup = null;
            BusUtils.post("team_group_dismiss", TalkieLocationManager.teamGroup);
        }
    }

    @Override
    public void onRemovedTeamReceived(boolean removeSelf, String teamId, String ownUrl) {
        // Only removal of the current user tears the team down. Removal of someone else, with a
        // team cached, refreshes the members from the server.
        if (removeSelf && TalkieLocationManager.teamGroup != null) {
            if (TalkieLocationManager.chatGroupId != null && TalkieLocationManager.chatGroupId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getChatGroupId())) {
                BusUtils.post("dismiss chat object");
            }
            EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);//从聊天记录中移除组队信息
            TalkieLocationManager.stopTeamLocationTimer();
            AliMqttMsgService.unsubscribeChatMember(TalkieLocationManager.teamGroup.getTeamId());
            TalkieLocationManager.teamGroup = null;
            BusUtils.post("team_group_removed", TalkieLocationManager.teamGroup);
            LogManager.errorTagged("hmr", "TEAM_GROUP_REMOVED-----------0000");
        } else if (TalkieLocationManager.teamGroup != null) {
            //移除一般人员，调用刷新接口
            LogManager.errorTagged("hmr", "TEAM_GROUP_REMOVED-----------0001");
            refreshCurrentTeamInfo(false, teamId, null);
        }
    }

    @Override
    public void onChangeTeamNameReceived(String teamId, String ownUrl, String joinTeamId) {
        refreshCurrentTeamInfo(true, teamId, ownUrl);
    }

    @Override
    public void onChangeTeamTargetReceived(boolean removeSelf, String teamId, String ownUrl, String joinTeamId, String longLat, String description) {
        //调用刷新接口
        Observable.create(emitter -> refreshCurrentTeamTarget(false, removeSelf, teamId, joinTeamId, longLat)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void onChangeTeamMettPlaceReceived(boolean removeSelf, String teamId, String ownUrl, String joinTeamId, String longLat, String description) {
        // Same main-thread hop with isJoin true, so the meeting point wording and fetch are used.
        Observable.create(emitter -> refreshCurrentTeamTarget(true, removeSelf, teamId, joinTeamId, longLat)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void OnAddFlagChatReceived(String flagId, String name, String ownUrl, double longitude, double latitude, String placeName, String joinTeamId, long expiration) {
        // ownUrl is shown as the name in the toast. Both flag events post meet_place_change.
        ToastUtil.showLongToast(TMapApplication.getAppContext(), ownUrl + "设置了汇合点");
        BusUtils.post("meet_place_change");
    }

    @Override
    public void OnRemoveFlagChatReceived(String flagId, String name, String ownUrl, double longitude, double latitude, String placeName, String joinTeamId, long expiration) {
        ToastUtil.showLongToast(TMapApplication.getAppContext(), ownUrl + "取消了汇合点");
        BusUtils.post("meet_place_change");
    }

    @BusUtils.Bus(tag = "hide_small_float")
    public void hideBtnFloatView() {
        // A dialog with a null listener that only tells the user the talk button was hidden.
        StateTipDialog stateTipDialog = new StateTipDialog(this, R.style.styleTipDialog, null);
        stateTipDialog.setContent("对讲按钮已隐藏，\n在设置中可恢复对讲按钮的显示");
        stateTipDialog.show();
    }

    @BusUtils.Bus(tag = "callFloat_start")
    public void callFloatStart(String dialogD) {
        LogManager.errorTagged(TAG, "PLD=============12=======打开悬浮窗=====到这了吗==============");
        callFloatStartInnerB();
    }

    @BusUtils.Bus(tag = "callFloat_finish")
    public void callFloatEnd(String dialogD) {
        LogManager.errorTagged(TAG, " PLD=============34=======打开悬浮窗=====到这了吗==============" + dialogD);
        callFloatEndInnerB();
    }

    @BusUtils.Bus(tag = "openCameraMenu")
    public void openCameraMenu(String position) {
        LogManager.errorTagged(TAG, "ChatActivity:openCamera==>" + position);
        openCameraInnerMenu(position);
    }

    private void openCameraInnerMenu(String position) {
        // "0" opens the camera with a first value of 0, and any other string uses 1.
        if (position.equals("0")) {
            VoiceUtils.openCamera(BaseActivity.this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(BaseActivity.this, 1, 0, 0);
        }
    }

    public void hideView(boolean hideType) {
        LogUtils.i("BaseActivity:VoiceAssistantHomeView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState + "       " + GlobalState.homeTimeoutCount);
    }

    @BusUtils.Bus(tag = "weakUp")
    public void weakUpPrompt(String word) {//唤醒后语音提示
        LogUtils.i("唤醒成功！Constants.VOICE_STATE->" + GlobalState.voiceState
                + "   word->" + word + "    " + MusicManager.MusicPlayerManager.getInstance(this).isPlaying());
    }

    private void callFloatEndInnerB() {
        // Runs only while the invite bar is showing and the activity alive. verticalMargin is a
        // fraction of the container height, so 0.0 puts the bar back at the bottom edge. Dismiss
        // and show add the window again, which applies the changed attributes.
        if (locJoinDialog != null) {
            if (locJoinDialog.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    LogManager.errorTagged(TAG, "PLD=============cd=======打开悬浮窗=====到这了吗==============");
                    WindowManager.LayoutParams params = locJoinDialog.getWindow().getAttributes();
                    params.verticalMargin = 0.0f;
                    locJoinDialog.dismiss();
                    locJoinDialog.show();
                }
            }
        }
    }

    private void callFloatStartInnerB() {
        // 0.2 lifts the bar by a fifth of the container height; on a 2000 px tall screen that is
        // 400 px. Dismiss and show add the window again so the margin takes effect.
        if (locJoinDialog != null) {
            if (locJoinDialog.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    LogManager.errorTagged(TAG, "PLD=============ef=======打开悬浮窗=====到这了吗==============");
                    WindowManager.LayoutParams params = locJoinDialog.getWindow().getAttributes();
                    params.verticalMargin = 0.2f;
                    locJoinDialog.dismiss();
                    locJoinDialog.show();
                }
            }
        }
    }

    /**
     * Boolean overload. It fetches conversationID's details and announces a group create or join,
     * using the nickname, or the tmapId when the nickname is empty. A code other than success is
     * parsed as an integer to pick the error text.
     */
    public void getFriendsInfoDataForQuery(String conversationID, String name, String userId, boolean isCreate) {
        LogManager.errorTagged("KQT", "BaseActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        FriendApi.getFriendDetail(conversationID, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                // The loading indicator is hidden as soon as a response arrives, before the code
                // is checked.
                VoiceUtils.dismissLoading();
                LogManager.errorTagged("@@@@", "KQT get Friends 请求成功!!!");
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    UserResponseBean userResponseBean = JsonUtils.fromJson(JsonUtils.toJson(payResult.data), UserResponseBean.class);
                    String remaknName = "";
                    UserInfo userInfo = userResponseBean.getUser();
                    if (!TextUtils.isEmpty(userInfo.getNickname())) {
                        remaknName = userInfo.getNickname();
                    } else {
                        remaknName = userInfo.getTmapId();
                    }
                    if (isCreate) {
                        VoiceUtils.notifyChatGroupCreated(userInfo.getTmapId(), remaknName, name, userId);
                    } else {
                        VoiceUtils.notifyChatGroupJoined(userInfo.getTmapId(), remaknName, name, userId);
                    }
                    BusUtils.post("refresh chat message", "finish");
                } else {
                    //错误处理！
                    int errorCode = Integer.valueOf(payResult.getCode());
                    LogManager.errorTagged("KQT", "BaseActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }


            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "KQT   请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@", "KQT  onError 请求失败：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * All-String overload used for location-group invites. It fetches the inviter, userId, and
     * shows the invite bar on the main thread. showInfoDialog receives groupName as
     * teamChatGroupId and groupId as teamKeyword.
     */
    public void getFriendsInfoDataForQuery(String groupName, String userId, String groupId, String talkId) {
        LogManager.errorTagged("KQT", "BaseActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        FriendApi.getFriendDetail(userId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", "KQT get Friends 请求成功!!!");
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    UserInfo userInfo = JsonUtils.fromJson(JsonUtils.toJson(payResult.data), UserResponseBean.class).getUser();
                    //邀请弹框需在主线程展示
                    Observable.create(emitter -> showInviteDialog(groupName, userInfo, groupId)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                } else {
                    int errorCode = Integer.valueOf(payResult.getCode());
                    LogManager.errorTagged("KQT", "BaseActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }

            private void showInviteDialog(String inviteGroupName, UserInfo inviter, String inviteGroupId) {
                LogManager.errorTagged(TAG, "KQT BaseActivity onLocGroupInviteNoticeReceived 显示弹窗 extContent.getGroupId()->" + inviteGroupName);
                showInfoDialog(inviter, inviteGroupName, inviteGroupId);
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "KQT   请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@", "KQT  onError 请求失败：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Loads a page of subscribed chats and stores all of them. With isSave, each group whose id
     * equals userId is announced: as a removal with isDelete, as an invite when SaveOtherjoin is
     * false, or as another member joining when it is true. A non-removal match that is the open
     * chat also posts a refresh.
     */
    private void getChatGroupHistoryDataForQuery(int page, int pageSize, String conversationID, String name, String userId, boolean isDelete, boolean isSave, boolean SaveOtherjoin) {
        GroupChatApi.listSubscribedChats(page, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(payResult.data), ChatResponseBean.class);
                    List<ChatGroup> chatGroups = chatResponseBean.getChatGroups();
                    // The whole page is stored before matching, so the local group data is updated
                    // even when isSave is false or nothing matches.
                    ChatGroupDao.saveChatGroupsAll(chatGroups);
                    //此处返回后进行提示
                    if (chatGroups != null && isSave) {
                        for (ChatGroup chatGroup : chatGroups) {
                            if (chatGroup.getId().equalsIgnoreCase(userId)) {
                                //这里进行通知
                                if (isDelete) {
                                    VoiceUtils.removeSelfFromChatGroup(userId, conversationID, name);
                                    if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                                        BusUtils.post("dismiss chat object");
                                    }
                                    // continue skips the refresh at the end of the loop, because
                                    // the removed group's chat has already been closed.
                                    continue;
                                } else if (!SaveOtherjoin) {
                                    SaveChatGroupInvite(conversationID, name, chatGroup.getChatGroupId(), false);
                                } else {
                                    LogManager.errorTagged(TAG, "------hmr--------getChatGroupHistoryDataForQuery ===22222");
                                    SaveOtherjoinChatGroup(conversationID, name, chatGroup.getChatGroupId());
                                }
                                if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                                    BusUtils.post("refresh chat message", "finish");
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(payResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Reloads the friend list, stores it and posts traver_update. In a single chat, neither group
     * nor team, the open peer is looked up: a deleted friend closes the chat, and an existing one
     * posts get chat object.
     */
    private void getFriendsDataForQuery(int page, int pageSize) {
        FriendApi.getFriendList(page, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", "get Friends 请求成功!!!");
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    FriendResponseBean friendResponseBean = JsonUtils.fromJson(JsonUtils.toJson(payResult.data), FriendResponseBean.class);
                    List<Friend> friends = friendResponseBean.getFriends();
                    FriendDao.saveFriendsAll(friends);
                    BusUtils.post("traver_update", "update");
                    if (!TalkieLocationManager.isGroupChat && !TalkieLocationManager.isTeamChat) {
                        Friend friend = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
                        if (friend != null && friend.isDelete()) {
                            //被删除的好友则关闭聊天
                            BusUtils.post("dismiss chat object");
                        } else if (friend != null && !friend.isDelete()) {
                            BusUtils.post("get chat object");
                        }
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(payResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    @BusUtils.Bus(tag = "loc_group_leave")
    public void locGroupQuitMsgBase(String groupId) {
        LogManager.errorTagged(TAG, "KQT locGroupQuitMsg 组队驾聊解散    " + groupId + "    " + TalkieLocationManager.teamId);
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(groupId);
        if (TalkieLocationManager.chatGroupId != null && !TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            TalkieLocationManager.chatGroupId.equalsIgnoreCase(chatGroup.getChatGroupId());
        }
        locGroupQuitBase(groupId);
    }

    @BusUtils.Bus(tag = "open_address_collection")
    public void openAddressCollection(int sign) {
        // Signs 1 and 2 both close the BLE dialogs and start a search; any other value does
        // nothing.
        if (sign == 1) {
            //打开家的采集！
            BusUtils.post("closeAllDialogBle");
            navigation(1);
        } else if (sign == 2) {
            //打开公司的采集！
            BusUtils.post("closeAllDialogBle");
            navigation(2);
        }
    }

    /**
     * Sets voiceState to VOICE_STATE_WAKE_OFF first. Music that was paused for voice resumes only
     * when ttsSpeedStatus and waitTtsSpeed are both 0. Then the assistant is cancelled, TTS
     * stopped, wake-up listening restarted and the close events posted.
     */
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause) {
            if (GlobalState.ttsSpeedStatus == 0) {
                if (GlobalState.waitTtsSpeed == 0) {
                    // voiceState was set to 4096 just above, so this check always passes.
                    // Music resumes whenever isPlayingToPause is set and both TTS values are 0.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        LogManager.errorTagged(TAG, "播放音乐----");
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(4);
                        // Clearing isPlayingToPause stops a later close from resuming the music a
                        // second time.
                        GlobalState.isPlayingToPause = false;
                    }
                }
            }
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(59);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
        BusUtils.post("hideInputView");
        BusUtils.post("clear_way_marker");
    }

    /**
     * Reports the HP_DaoHang event and runs searchAndNavigate with an empty string for either type
     * value.
     */
    private void navigation(int type) {
        EventReporter.reportEvent("HP_DaoHang");
        VoiceUtils.searchAndNavigate("");
    }

    private void exitNaviL(boolean flag) {
    }

    /**
     * Quit confirmation built by showQuitImDialog and cleared by disMissQuitDialog.
     */
    private TipDialog3 quitImDialog;

    public void disMissQuitDialog() {
        if (quitImDialog != null) {
            quitImDialog.dismiss();
        }
        quitImDialog = null;
    }

    /**
     * Asks whether to leave the chat group too. Confirm ("是") calls callBack, where an admin
     * dissolves the group and anyone else quits it. Cancel ("否") calls naviCallBack, which reports
     * noQuitGroup. quitListener may be null, as locGroupQuitBase passes, so every use checks it
     * first.
     */
    public void showQuitImDialog(String groupID, boolean isAdmin, QuitListener quitListener) {
        if (!isFinishing() && !isDestroyed()) {
            disMissQuitDialog();
            quitImDialog = new TipDialog3(BaseActivity.this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

                @Override
                public void callBack() {
                    LogManager.errorTagged("KQT", "=========1=========");
                    if (isAdmin) {
                        dissMissIM(groupID, quitListener);
                    } else {
                        quitIM(groupID, quitListener);
                    }
                }

                @Override
                public void naviCallBack() {
                    LogManager.errorTagged("KQT", "=========2=========");
                    if (quitListener != null) {
                        quitListener.noQuitGroup(groupID);
                    }
                }
            });
            quitImDialog.setCancelText("否");
            quitImDialog.setConfirmText("是");
            StringBuilder builder = new StringBuilder();
            if (isAdmin) {
                builder.append("退出组队时是否解散该群？");
            } else {
                builder.append("退出组队时是否退出该群？");
            }
            quitImDialog.setContent(builder.toString());
            quitImDialog.show();
        }
    }

    private TipDialog3 locDialog = null;

    /**
     * Dissolves groupId. Success shows "解散成功" at text size 20 and reports disMissGroupSuccess. A
     * failure code shows its message and reports disMissGroupFail. Faults and error callbacks
     * never reach the listener.
     */
    public void dissMissIM(String groupId, QuitListener quitListener) {
        GroupChatApi.dissolveGroup(groupId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onFault(String result) {
                Log.e("@@@@", "请求失败：" + result);
            }

            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showLongToastWithTextSize(TMapApplication.getAppContext(), "解散成功", 20);
                    LogManager.errorTagged("KQT", "==========1===========");
                    if (quitListener != null) {
                        quitListener.disMissGroupSuccess(groupId);
                    }
                } else {
                    int errorCode = Integer.valueOf(payResult.getCode());
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    if (quitListener != null) {
                        quitListener.disMissGroupFail(groupId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Quits groupId. Success shows "退出成功" and reports quitGroupSuccess. A failure code shows its
     * message and reports quitGroupFail. Faults and error callbacks do not reach the listener.
     */
    public void quitIM(String groupId, QuitListener quitListener) {
        GroupChatApi.quitGroup(groupId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onFault(String result) {
                Log.e("@@@@", "请求失败：" + result);
            }

            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("退出成功");
                    if (quitListener != null) {
                        quitListener.quitGroupSuccess(groupId);
                    }
                } else {
                    int errorCode = Integer.valueOf(payResult.getCode());
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    if (quitListener != null) {
                        quitListener.quitGroupFail(groupId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    public void locGroupQuitBase(String quitId) {
        LogManager.errorTagged("@@@@", TAG + " KQT locGroupQuit tuichu !!!" + quitId);
        // stop_recording is posted before the request, so a running recording ends before the
        // group is left.
        BusUtils.post("stop_recording");//取消录音
        LocationGroupApi.quitLocationGroup(quitId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onFault(String result) {

            }

            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", TAG + " KQT locGroupQuit 请求成功!!!" + payResult.getCode());
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    GroupQuitResponseBean groupQuitResponseBean = JsonUtils.fromJson(JsonUtils.toJson(payResult.data), GroupQuitResponseBean.class);
                    // On success the member subscription for the current teamId is dropped and the
                    // member timer stopped. Then either the quit-chat question appears, when
                    // quitChatGroupAvailable is true, or teamId is cleared, the location state
                    // reset and loc_group_finish posted.
                    if (TalkieLocationManager.teamId != null) {
                        LogManager.errorTagged("@@@@", TAG + " KQT locGroupQuit 取消订阅以前的!!!");
                        AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamId);
                    }
                    TalkieLocationManager.stopTeamMemberTimer();
                    LogManager.errorTagged("KQT", "Response===============" + groupQuitResponseBean.getQuitChatGroupAvailable() + "    " + groupQuitResponseBean.getCurrentIsAdmin());
                    if (groupQuitResponseBean.getQuitChatGroupAvailable()) {
                        //弹框
                        showQuitImDialog(quitId, groupQuitResponseBean.getCurrentIsAdmin(), null);
                    } else {
                        //直接关闭
                        TalkieLocationManager.teamId = null;
                        TalkieLocationManager.resetLocationState();
                        BusUtils.post("loc_group_finish");
                    }
                } else {
                    int errorCode = Integer.valueOf(payResult.getCode());
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }

            }

            @Override
            public void onError(int errorCode) {
            }


        }, TMapApplication.getAppContext()));
    }

    /**
     * Fetches chat detail and stores its name and members. isShowDialog true would also show the
     * invite bar for teamOwner; the one caller in this class,
     * onChatGroupInfoChangedNoticeReceived, passes false.
     */
    private void getChatGroupInfo(String chatGroupId, boolean isShowDialog) {
        GroupChatApi.getChatDetail(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                if (payResult.getCode().equals(AppConfig.successCode)) {
                    ChatGroup chatGroup = JsonUtils.fromJson(JsonUtils.toJson(payResult.data), ChatGroup.class);
                    if (chatGroup != null) {
                        ChatGroupDao.setChatGroupName(chatGroupId, chatGroup.getName());
                    }
                    ChatGroupMemberDao.saveGroupMembersAll(chatGroup.getGroupId(), chatGroup.getChatGroupId(), chatGroup.getMembers());
                    if (isShowDialog) {
                        showlocJoinDialog(TalkieLocationManager.teamOwner, chatGroupId, chatGroup.getName());
                    }
                } else {
                    int errorCode = Integer.valueOf(payResult.getCode());
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onFault(String result) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + result);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Shown when fine location was refused with no rationale to give. Confirm opens the permission
     * settings. Cancel drops the pending invite and resets micMuted to false, so onResume stops
     * showing the invite again.
     */
    public void alertLocDialog2() {
        if (!isDestroyed() && !isFinishing()) {
            if (locDialog != null && locDialog.isShowing()) {
                locDialog.dismiss();
            }
            locDialog = null;
            locDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

                @Override
                public void callBack() {
                    NetworkUtils2.openPermissionSettings(BaseActivity.this);
                    locDialog.dismiss();
                }

                @Override
                public void naviCallBack() {
                    locDialog.dismiss();
                    TalkieLocationManager.pendingInviteGroupId = null;
                    TalkieLocationManager.teamOwner = null;
                    TalkieLocationManager.micMuted = false;
                    TalkieLocationManager.teamKeyword = null;
                }
            });
            locDialog.setContent("未开启定位权限时，无法\n使用组队服务");
            locDialog.setConfirmText("去授权");
            locDialog.setConfirmColor(R.color.default_blue);
            locDialog.setCancelText("取消");
            locDialog.setCancelColor(R.color.default_grey);
            locDialog.show();
        }
    }

    private CongestionInfoDialog congestionInfoDialog = null;

    /**
     * Parses dimension as latitude and longitude, and any parse failure leaves both at 0. Example:
     * "30.5" and "x" first give latitude 30.5; the longitude parse then throws, latitude is reset
     * to 0, and longitude was never assigned. The dialog appears only for a non-empty congestion
     * text.
     */
    public void congestionInfoDialogShow(CongestionInfoBean congestionInfoBean) {
        LogManager.errorTagged(TAG, "congestionInfoDialogShow==");
        if (congestionInfoBean != null) {
            if (!TextUtils.isEmpty(congestionInfoBean.getCongestion())) {
                double latitude = 0f;
                double longitude = 0f;
                try {
                    latitude = Double.parseDouble(congestionInfoBean.getDimension());
                    longitude = Double.parseDouble(congestionInfoBean.getLongitude());
                } catch (Exception e) {
                    latitude = 0f;
                }
                alertCongestionInfoDialog(congestionInfoBean.getCongestion(), latitude, longitude);
            }
        }
    }

    /**
     * Exceptions from dismiss are swallowed, so closing the dialog never fails the caller.
     */
    public void congestionInfoDialogDismiss() {
        try {
            if (congestionInfoDialog != null) {
                congestionInfoDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any dialog still showing with a new one for this text and point, but only while the
     * activity is alive.
     */
    public void alertCongestionInfoDialog(String congestionInfo, double latitude, double longitude) {
        if (!isDestroyed() && !isFinishing()) {
            if (congestionInfoDialog != null && congestionInfoDialog.isShowing()) {
                LogManager.errorTagged(TAG, "congestionInfoDialogShow==");
                congestionInfoDialog.dismiss();
            }
            LogManager.errorTagged(TAG, "congestionInfoDialogShow==");
            congestionInfoDialog = null;
            congestionInfoDialog = new CongestionInfoDialog(this, R.style.styleTipDialog, congestionInfo, latitude, longitude);
            congestionInfoDialog.show();
        } else {
            LogManager.errorTagged(TAG, "congestionInfoDialogShow==");
        }
    }

    private TipDialog3 phoneDialog = null;

    /**
     * Tells the user that calling needs the phone and contacts permissions. Confirm opens the
     * permission settings and cancel only closes the dialog.
     */
    public void alertPhoneDialog() {
        if (!isDestroyed() && !isFinishing()) {
            if (phoneDialog != null && phoneDialog.isShowing()) {
                phoneDialog.dismiss();
            }
            phoneDialog = null;
            phoneDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

                @Override
                public void callBack() {
                    NetworkUtils2.openPermissionSettings(BaseActivity.this);
                    phoneDialog.dismiss();
                }

                @Override
                public void naviCallBack() {
                    phoneDialog.dismiss();
                }
            });
            phoneDialog.setContent("使用拨打电话功能，请在权限" +
                    "设置页面打开电话权限和通讯录权限");
            phoneDialog.setConfirmText("去授权");
            phoneDialog.setConfirmColor(R.color.default_blue);
            phoneDialog.setCancelText("取消");
            phoneDialog.setCancelColor(R.color.default_grey);
            phoneDialog.show();
        }
    }

    /**
     * Records the invite as pending (group id, owner, keyword) before showing it, so a resume
     * before the user answers shows it again through onResume.
     */
    private void showDialogInner(UserInfo userInfo, String teamChatGroupId, String teamKeyword) {
        if (!isDestroyed() && !isFinishing()) {
            if (locJoinDialog != null && locJoinDialog.isShowing()) {
                locJoinDialog.dismiss();
            }
            locJoinDialog = null;
            TalkieLocationManager.pendingInviteGroupId = teamChatGroupId;
            TalkieLocationManager.teamOwner = userInfo;
            TalkieLocationManager.teamKeyword = teamKeyword;
            // The third argument is the group name shown in the dialog. It comes from
            // currentTalkGroupName, set in onLocGroupInviteNoticeReceived, not from teamKeyword.
            showlocJoinDialog(TalkieLocationManager.teamOwner, teamChatGroupId, TalkieLocationManager.currentTalkGroupName);
        }
    }

    /**
     * Builds and shows the bottom invite bar. Join restarts the member timer, announces the join,
     * makes groupId the current team and session, marks a group chat, clears the pending invite,
     * unmutes, unhides the location and subscribes to member updates. Cancel clears the pending
     * invite and unmutes.
     */
    private void showlocJoinDialog(UserInfo userInfo, String groupId, String groupName) {
        LogManager.errorTagged(TAG, "KQT showDialogInner 弹窗消失" + GlobalState.isLocJoinDialogShown + "    " + TalkieLocationManager.pendingInviteGroupId);
        // isLocJoinDialogShown is set when the dialog is built, so while it stays set no second
        // invite dialog is created.
        if (!GlobalState.isLocJoinDialogShown) {
            locJoinDialog = new InviteLocGroupDialog(BaseActivity.this, R.style.styleJoinLoc, userInfo, groupName);
            GlobalState.isLocJoinDialogShown = true;
            locJoinDialog.setListener(new InviteLocGroupDialog.InviteLocGroupListener() {
                @Override
                public void onJoin() {
                    LogManager.errorTagged(TAG, "KQT onLocGroupInviteNoticeReceived 弹窗消失");
                    //加入按钮
                    TalkieLocationManager.stopTeamMemberTimer();
                    TalkieLocationManager.startTeamMemberTimer(BaseActivity.this);
                    BusUtils.post("loc_group_join", "");
                    VoiceUtils.onLocGroupJoined(BaseActivity.this);
                    // Chained assignment: teamId receives groupId and currentSessionId receives
                    // the same value.
                    TalkieLocationManager.currentSessionId = TalkieLocationManager.teamId = groupId;
                    TalkieLocationManager.isGroupChat = true;
                    TalkieLocationManager.pendingInviteGroupId = null;
                    TalkieLocationManager.teamOwner = null;
                    TalkieLocationManager.micMuted = false;
                    TalkieLocationManager.isLocationHidden = false;
                    // Runs after teamId is set, so the subscription uses the joined group's id.
                    AliMqttMsgService.subscribeGroupMember(TalkieLocationManager.teamId);
                }

                @Override
                public void onCancel() {
                    LogManager.errorTagged(TAG, "KQT onLocGroupInviteNoticeReceived 弹窗消失 cancel 事件");
                    TalkieLocationManager.micMuted = false;
                    TalkieLocationManager.pendingInviteGroupId = null;
                    TalkieLocationManager.teamOwner = null;
                }
            });
            Window window = locJoinDialog.getWindow();
            // Full width and 92 dp tall; at a density of 3.0 that is 276 px.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, VoiceUtils.dpToPx(this, 92f));
            if (TalkieLocationManager.isPointCalling) {
                // During a point call the bar starts a fifth of the height higher, as
                // callFloatStartInnerB places it.
                window.getAttributes().verticalMargin = 0.2f;
            }

            locJoinDialog.setGroupId(groupId);
            locJoinDialog.show();
            // Gravity is set on the same window after show and moves the bar to the bottom.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * When logged out, the cached team and any invite dialog are cleared. Otherwise
     * showJoinTeamDialog runs on the main thread with (teamId, minUrl, joinTeam, ownUrl), so the
     * dialog's userId is minUrl and its owner is ownUrl.
     */
    protected void showInviteTeamDialog(String teamId, String teamName, String teamIntroduce, String ownUrl, String minUrl, String joinTeam) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (!UserPrefs.isLogin()) {
            TalkieLocationManager.teamGroup = null;
            if (teamJoinDialog != null && teamJoinDialog.isShowing()) {
                teamJoinDialog.dismiss();
            }
            teamJoinDialog = null;
            return;
        }
        Observable.create(emitter -> showJoinTeamDialog(teamId, minUrl, joinTeam, ownUrl)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }


    /**
     * Replaces an invite dialog still showing and shows a full-screen, centred one. Join
     * subscribes to member updates for TalkieLocationManager.teamId as it stands when join fires;
     * cancel only dismisses.
     */
    private void showJoinTeamDialog(String teamId, String userId, String chatGroupId, String owner) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (teamJoinDialog != null && teamJoinDialog.isShowing()) {
            teamJoinDialog.dismiss();
        }
        teamJoinDialog = null;
        teamJoinDialog = new TeamInviteDialog(this, R.style.styleTipDialog, teamId, userId, chatGroupId, owner);
        teamJoinDialog.setListener(new TeamInviteDialog.InviteListener() {
            @Override
            public void onJoin() {
                LogManager.errorTagged(TAG, "HMR showJoinTeamDialog 弹窗消失");
                AliMqttMsgService.subscribeGroupMember(TalkieLocationManager.teamId);
            }

            @Override
            public void onCancel() {
                LogManager.errorTagged(TAG, "HMR showJoinTeamDialog 弹窗消失 cancel 事件");
                if (teamJoinDialog != null && teamJoinDialog.isShowing()) {
                    teamJoinDialog.dismiss();
                }
            }
        });
        Window window = teamJoinDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        teamJoinDialog.show();
        window.setGravity(Gravity.CENTER);

    }


    /**
     * Entry point for showing a location-group invite, from onResume and from the inviter fetch.
     * When logged out, the pending invite and the bar are cleared. With fine location granted the
     * bar appears now. When it is denied, the invite is stored as pending, and the method either
     * requests location again or opens the settings dialog.
     */
    protected void showInfoDialog(UserInfo userInfo, String teamChatGroupId, String teamKeyword) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (!UserPrefs.isLogin()) {
            TalkieLocationManager.pendingInviteGroupId = null;
            TalkieLocationManager.teamOwner = null;
            TalkieLocationManager.teamKeyword = null;
            if (locJoinDialog != null && locJoinDialog.isShowing()) {
                locJoinDialog.dismiss();
            }
            locJoinDialog = null;
            return;
        }
        LogManager.errorTagged(TAG, "KQT BaseActivity showInfoDialog   1111 --> " + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION));
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // "don't ask again", so both cases go to alertLocDialog2.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {//返回true去授权
                TalkieLocationManager.pendingInviteGroupId = teamChatGroupId;
                TalkieLocationManager.teamOwner = userInfo;
                TalkieLocationManager.teamKeyword = teamKeyword;
                //标志请求权限
                permissions = new RxPermissions(BaseActivity.this);
                // requestEach emits one Permission per name, so handlePermissionResult sees three
                // results and acts only on fine location.
                permissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                        .subscribe(new Observer<Permission>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                // onSubscribe runs when the request is subscribed, before the user
                                // has answered.
                                LogManager.errorTagged(TAG, "KQT BaseActivity showInfoDialog   1111 --> " + ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION));
                                if ((ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)) {
                                    LogManager.errorTagged(TAG, "KQT BaseActivity showInfoDialog   2222 --> " + ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION));
                                    //取消逻辑
                                    TalkieLocationManager.micMuted = false;
                                    TalkieLocationManager.pendingInviteGroupId = null;
                                    TalkieLocationManager.teamOwner = null;
                                    TalkieLocationManager.teamKeyword = null;
                                }
                            }

                            @Override
                            public void onNext(Permission permission) {
                                handlePermissionResult(permission);
                            }

                            public void handlePermissionResult(Permission b) {
                                if (b.granted) {
                                    if (b.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        LogManager.errorTagged(TAG, "KQT BaseActivity showInfoDialog   1111 --> " + ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION));
                                        showDialogInner(userInfo, teamChatGroupId, teamKeyword);
                                    }
                                } else if (b.shouldShowRequestPermissionRationale) {
                                    LogUtils.i(new Object[]{b.name + " is denied. More info should be provided."});
                                } else {
                                    LogUtils.i(new Object[]{b.name + " is denied."});
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogManager.errorTagged(TAG, "KQT BaseActivity showInfoDialog   1111 --> onError");
                            }

                            @Override
                            public void onComplete() {
                                LogManager.errorTagged(TAG, "KQT BaseActivity showInfoDialog   1111 --> onComplete-");
                            }
                        });
            } else {
                LogManager.errorTagged(TAG, "KQT BaseActivity showInfoDialog   1111 --> 不在询问-");
                //进行弹框展示
                TalkieLocationManager.pendingInviteGroupId = teamChatGroupId;
                TalkieLocationManager.teamOwner = userInfo;
                TalkieLocationManager.teamKeyword = teamKeyword;
                alertLocDialog2();
            }
        } else {
            LogManager.errorTagged(TAG, "KQT BaseActivity showInfoDialog   1111 --> 已授权-");
            showDialogInner(userInfo, teamChatGroupId, teamKeyword);
        }
    }

    private void disMissLocDialog() {
        if (locDialog != null && locDialog.isShowing()) {
            locDialog.dismiss();
        }
        locDialog = null;
    }

    public void dealBaseBle(String order) {
        LogManager.errorTagged(TAG, "KQT BaseActivity dealBaseBle   order --> " + order);
        switch (order) {
            case "aa010a":
            case "aa010c":
            case "cc010a":
            case "aa020e":
            case "aa010d":
            case "aa010b":
            case "aa020b":
            case "aa020a":
            case "aa0110":
            case "aa010f":
            default:
                return;
        }
    }

    /**
     * Opens the system page for this package's draw-over-other-apps permission, addressed by a
     * package: URI.
     */
    public void call114Float() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())));
    }

    public void call114FloatService() {
        // Starts Call114ShowService first and then dials the fixed number string through
        // PhoneUtil.dialNumber.
        startService(new Intent(this, Call114ShowService.class));
        PhoneUtil.dialNumber(this, "0451114,8");
    }


    /**
     * Replaces any previous navigation-location dialog. Confirm opens the permission settings and
     * cancel only closes the dialog.
     */
    protected void alertLocationDialog() {
        dismissLocationDialog();
        tipDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

            @Override
            public void callBack() {
                NetworkUtils2.openPermissionSettings(BaseActivity.this);
                tipDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                tipDialog.dismiss();
            }
        });
        tipDialog.setContent("未开启定位权限时，无法\n使用导航服务");
        tipDialog.setConfirmText("去授权");
        tipDialog.setConfirmColor(R.color.default_blue);
        tipDialog.setCancelText("取消");
        tipDialog.setCancelColor(R.color.default_grey);
        tipDialog.show();
    }

    /**
     * Dismisses and nulls the dialog, so alertLocationDialog always builds a fresh one.
     */
    protected void dismissLocationDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }

    private TipDialog3 tipDialogVoice;

    protected void dismissVoiceDialog() {
        if (tipDialogVoice != null) {
            tipDialogVoice.dismiss();
        }
        tipDialogVoice = null;
    }

    /**
     * Replaces any previous microphone dialog. Confirm opens the permission settings and cancel
     * only closes the dialog.
     */
    protected void alertVoiceDialog() {
        dismissVoiceDialog();
        tipDialogVoice = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

            @Override
            public void callBack() {
                NetworkUtils2.openPermissionSettings(BaseActivity.this);
                tipDialogVoice.dismiss();
            }

            @Override
            public void naviCallBack() {
                tipDialogVoice.dismiss();
            }
        });
        tipDialogVoice.setContent("聊天、语音通话、语音助手、拍视频都需要麦克风权限，请您授权路畅使用麦克风");
        tipDialogVoice.setConfirmText("去授权");
        tipDialogVoice.setConfirmColor(R.color.default_blue);
        tipDialogVoice.setCancelText("取消");
        tipDialogVoice.setCancelColor(R.color.default_grey);
        tipDialogVoice.show();
    }

    /**
     * Navigates to a saved place by category. When logged out the login screen opens. With GPS off
     * a prompt appears, and its cancel restarts wake-up listening. With fine location granted, the
     * saved address for naviCategory is read: if found, navigation starts from the current fix; if
     * missing, enquire_tips 4 is posted for "Home" and 5 for any other category.
     */
    private void toNaviPage(String naviCategory, int naviKey) {
        if (!UserPrefs.isLogin()) {
            startLogin();
            return;
        }
        if (PhoneUtil.isGpsEnabled(BaseActivity.this)) {
            new RxPermissions(this)
                    .requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                    .subscribe(new Observer<Permission>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Checked as the request starts; the navigation-location dialog
                            // appears while fine location is still denied.
                            if ((ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)) {
                                //提示请求权限
                                alertLocationDialog();
                            }
                        }

                        @Override
                        public void onNext(Permission permission) {
                            handlePermissionResult(permission);
                        }

                        public void handlePermissionResult(Permission b) {
                            if (b.granted) {
                                if (b.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    // DBFlow Select reads a single AddressBeanNew row whose
                                    // category equals naviCategory.
                                    AddressBeanNew addressBean = new Select().from(AddressBeanNew.class).where(AddressBeanNew_Table.category.eq(naviCategory)).querySingle();
                                    if (addressBean != null) {
                                        //开始导航
                                        ArrayList<SearchAddNewBean> dataArrayList = new ArrayList<>();
                                        dataArrayList.add(new SearchAddNewBean("我的位置", "我的位置",
                                                TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false,
                                                "输入起点", true, false));
                                        dataArrayList.add(new SearchAddNewBean(addressBean.getDescription(), addressBean.getName(),
                                                addressBean.getLatitude(), addressBean.getLongitude(), "", 2, false,
                                                "输入终点", true, false));
                                        new RouteBean(dataArrayList, "");
                                        Poi end = new Poi(addressBean.getDescription(), new LatLng(addressBean.getLatitude(), addressBean.getLongitude()), "");
                                        // Both coordinates must be positive. Otherwise
                                        // startNaviLatLng keeps the value from an earlier call, or
                                        // null on the first; for example a latitude of 0 before
                                        // the first fix leaves it unset.
                                        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                                            startNaviLatLng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                                        }
                                        endNaviLatLng = new NaviLatLng(addressBean.getLatitude(), addressBean.getLongitude());
                                        NaviLauncher.launch(addressBean.getName(), startNaviLatLng, endNaviLatLng, null, end, BaseActivity.this, naviKey, "");
                                    } else {
                                        if (naviCategory.equalsIgnoreCase("Home")) {
                                            BusUtils.post("closeAllDialog", "inputView");
                                            BusUtils.post("enquire_tips", 4);
                                        } else {
                                            BusUtils.post("closeAllDialog", "inputView");
                                            BusUtils.post("enquire_tips", 5);
                                        }
                                    }

                                }
                            } else if (b.shouldShowRequestPermissionRationale) {
                                LogUtils.i(new Object[]{b.name + " is denied. More info should be provided."});
                            } else {
                                LogUtils.i(new Object[]{b.name + " is denied."});
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            tipGPSDialog = new TipDialog3(BaseActivity.this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

                @Override
                public void callBack() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    tipGPSDialog.dismiss();
                }

                @Override
                public void naviCallBack() {
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    tipGPSDialog.dismiss();
                }
            });
            tipGPSDialog.setContent("未开启GPS位置服务\n请立即设置");
            tipGPSDialog.setConfirmText("设置");
            tipGPSDialog.setConfirmColor(R.color.default_blue);
            tipGPSDialog.setCancelText("取消");
            tipGPSDialog.setCancelColor(R.color.default_grey);
            tipGPSDialog.show();
        }
    }

    private void startLogin() {
        startActivity(new Intent(BaseActivity.this, phoneLogin.class));
    }

    /**
     * Starts a voice recording toward the open chat. The name is the remark name, then the
     * nickname, then the tmapId, then currentChatName. Nothing happens when chatGroupId is empty
     * or no name is found.
     */
    public void sendVoiceMessageState() {
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogManager.errorTagged(TAG, "sendVoiceMessageState===========" + TalkieLocationManager.chatGroupId);
            Friend friend = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
            String displayName = friend.getTmapId();
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                displayName = friend.getRemarkName();
            } else if (!TextUtils.isEmpty(friend.getNickname())) {
                displayName = friend.getNickname();
            }
            LogManager.errorTagged(TAG, "打开悬浮球");
            if (TextUtils.isEmpty(displayName)) {
                displayName = TalkieLocationManager.currentChatName;
            }
            if (displayName != null) {
                VoiceUtils.setRecordingState(this, true, displayName);
                BusUtils.post("start_recording");
            }
        }
    }

    public void floatDoubleClickBase() {
        LogUtils.i(" floatDoubleClick==>" + this);
        dealFloatDoubleClick();
    }

    @BusUtils.Bus(tag = "voice_permission")
    public void activateVoicePer() {
        TtsManager.getInstance(TMapApplication.getAppContext())
                .playWithId("请打开麦克风权限！", "audio_permission", false);
    }

    @BusUtils.Bus(tag = "go_setting")
    public void goSetting() {
        NetworkUtils2.openPermissionSettings(this);
    }

    /**
     * Opens the chat for TalkieLocationManager.chatGroupId after a float double click, unless this
     * screen or the top of the activity list is already ChatActivity. Group chats pass the stored
     * ChatGroup as chatGroupDetail with CHATTYPE_GROUP; others pass CHATTYPE_SINGLE.
     */
    private void dealFloatDoubleClick() {
        boolean isChatActivity = this instanceof ChatActivity;
        if (isChatActivity) {
            return;
        }
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogUtils.i(" dealFloatDoubleClick======floatDoubleClick=>" + this);
            Intent intent = new Intent(this, ChatActivity.class);
            if (TalkieLocationManager.isGroupChat) {
                ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatGroupDetail", chatGroup);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
            } else {
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
            }
            if (isChatActivity) {
                return;
            }
            //栈顶已是聊天页时不再打开
            if (TMapApplication.getInstance().getActivityStack() != null
                    && TMapApplication.getInstance().getActivityStack().size() > 0
                    && TMapApplication.getInstance().getActivityStack()
                    .get(TMapApplication.getInstance().getActivityStack().size() - 1).getClass().getName()
                    .equalsIgnoreCase(ChatActivity.class.getName())) {
                return;
            }
            startActivity(intent);
        }
    }

    @BusUtils.Bus(tag = "exit_navi")
    public void exitNavi(boolean flag) {
        exitNaviL(flag);
    }

    @BusUtils.Bus(tag = "openFloat")
    public void openFloat() {
        openFloatInner();
    }

    /**
     * 方控按键指令（BleService 以 "baseBleOpen" 发出），送到当前页面；处理按键的页面重写此方法。
     */
    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    public void homeOpenDialog(String order) {
    }

    private void openFloatInner() {
        showOverRequestDialog();
    }

    /**
     * Dismisses and nulls only while the dialog is showing. A dialog closed some other way keeps
     * its reference until showOverRequestDialog replaces it.
     */
    private void disMissFloatDialog() {
        if (floatPrmDialog != null && floatPrmDialog.isShowing()) {
            floatPrmDialog.dismiss();
            floatPrmDialog = null;
        }
    }

    private void showOverRequestDialog() {
        disMissFloatDialog();
        floatPrmDialog = new FloatPrmConfirmDialog(BaseActivity.this, R.style.styleTipDialog);
        floatPrmDialog.show();
    }

    @BusUtils.Bus(tag = "navi_to_home")
    public void naviToHome(String quitId) {
        LogUtils.i(" naviToHome==>" + quitId);
        VoiceUtils.searchAndNavigate("");
    }

    @BusUtils.Bus(tag = "navi_to_company")
    public void naviToCompany(String compact) {
        LogUtils.i(" naviToCompany==>" + compact);
        VoiceUtils.searchAndNavigate("");
    }

    /**
     * When this package's accessibility service is off, the settings prompt appears and the
     * WechatUtils search text and target nickname are cleared. When it is on, nothing happens.
     */
    public void openWeChat() {
        boolean serviceEnabled = isAccessibilitySettingsOn(this);
        if (!serviceEnabled) {
            alertPermissionDialog();
            WechatUtils.searchText = "";
            WechatUtils.targetNickname = "";
        }
    }

    /**
     * Reads ACCESSIBILITY_ENABLED, and a missing setting counts as 0. Only at 1 is
     * ENABLED_ACCESSIBILITY_SERVICES read, a colon-separated list of component names, and searched
     * for this package name ignoring case. Example: "com.example.app/.Svc" contains
     * "com.example.app", so the result is true.
     */
    public boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Log.i("URL", "错误信息为：" + e.getMessage());
            accessibilityEnabled = 0;
        }
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    mContext.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                return settingValue.toLowerCase().contains(mContext.getPackageName().toLowerCase());
            }
        }
        return false;
    }

    protected void dismissPermissionDialog() {
        if (tipWeChatDialog != null) {
            tipWeChatDialog.dismiss();
        }
        tipWeChatDialog = null;
    }

    /**
     * Replaces any previous prompt. Confirm opens the system accessibility settings and cancel
     * only closes the prompt.
     */
    protected void alertPermissionDialog() {
        dismissPermissionDialog();
        tipWeChatDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

            @Override
            public void callBack() {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivity(intent);
                tipWeChatDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                tipWeChatDialog.dismiss();
            }
        });
        tipWeChatDialog.setTitle("路畅");
        tipWeChatDialog.setContentGravity(Gravity.CENTER);
        tipWeChatDialog.setContent("请点击右下方【去设置】，跳转到 【无障碍】 或 【辅助功能】 设置中，开启 【路畅驾驶辅助】 实现一键触达。");
        tipWeChatDialog.setConfirmText("去设置");
        tipWeChatDialog.setConfirmColor(R.color.default_blue);
        tipWeChatDialog.setCancelText("取消");
        tipWeChatDialog.setCancelColor(R.color.default_grey);
        tipWeChatDialog.show();
    }

    /**
     * taskId -1 means no task is set. After success, a failure code, a fault or an error, taskId
     * goes back to -1 and taskName to "". On success the task is marked done and a toast shows the
     * points; for example a taskIntegral of 10 gives "任务完成  +10积分".
     */
    public void submitTask(int quantity) {
        //有任务ID时提交完成的任务
        if (GlobalState.taskId != -1) {
            IntegralAddBean taskBean = new IntegralAddBean();
            taskBean.setTaskId(GlobalState.taskId);
            taskBean.setQuantity(quantity);
            IntegralApi.addIntegral(taskBean, new LoginGuardSubscriber(new ResultCallback() {

                @Override
                public void onFault(String result) {
                    LogManager.error("addIntegral 请求失败errorMsg==" + result);
                    GlobalState.taskId = -1;
                    GlobalState.taskName = "";
                }

                @Override
                public void onSuccess(String result) {
                    MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                    LogManager.error("addIntegral 请求成功!!!" + payResult);
                    if (payResult.getCode().equals(AppConfig.successCode)) {
                        VoiceTaskInfo.getInstance().setTaskState(GlobalState.taskId);//完成了相应的任务！
                        ToastUtil.showToast("任务完成" + "  +" + GlobalState.taskIntegral + "积分");
                    } else {
                        Integer.valueOf(payResult.getCode());
                    }
                    GlobalState.taskId = -1;
                    GlobalState.taskName = "";
                }

                @Override
                public void onError(int errorCode) {
                    LogManager.error("addIntegral 请求失败onError==" + errorCode);
                    GlobalState.taskId = -1;
                    GlobalState.taskName = "";
                }
            }));
        }
    }

    /**
     * Asks for the microphone and posts weakUp with "小言你好" when it is granted. A refusal does
     * nothing here.
     */
    public void getRecordAudio() {
        LogManager.errorToFileTagged(TAG, "后台唤醒到前台开启唤醒2");
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(grant -> {
                    if (grant) {
                        LogManager.errorToFileTagged(TAG, "后台唤醒到前台开启唤醒3");
                        BusUtils.post("weakUp", "小言你好");
                    }
                });
    }

    /**
     * Acts only while RECORD_AUDIO is denied. With a rationale it asks again: a grant posts
     * weakUp, a refusal with "don't ask again" shows a toast, and onComplete opens the microphone
     * dialog if it is still denied. Without a rationale it goes straight to the dialog.
     */
    public void getRecordAudioPermission() {
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {//返回true去授权
                new RxPermissions(BaseActivity.this).requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Observer<Permission>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                LogUtils.i("=========onSubscribe=======" + " is granted.");
                            }

                            @Override
                            public void onNext(Permission permission) {
                                handlePermissionResult(permission);
                            }


                            @Override
                            public void onError(Throwable e) {
                                LogUtils.i("=========onError=======" + " is granted.");
                            }

                            @Override
                            public void onComplete() {
                                LogUtils.i("=========onComplete=======" + " is granted.");
                                if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                    alertVoiceDialog();
                                }
                            }

                            public void handlePermissionResult(Permission b) {
                                if (b.granted) {//权限申请成功
                                    LogUtils.i(b.name + " is granted.");
                                    BusUtils.post("weakUp", "小言你好");
                                } else if (b.shouldShowRequestPermissionRationale) {//用户拒绝了该权限，但是没有选中 "不再提醒"
                                    LogUtils.i(b.name + " is denied. More info should be provided.");
                                } else {//用户拒绝了该权限，并且选中“不再询问”
                                    LogUtils.i(b.name + " is denied.");
                                    ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                }
                            }
                        });

            } else {
                //如果返回false就进行弹框进行提醒
                alertVoiceDialog();
            }
        }
    }

    public void recorderBlePhoto(int type) {
        // Calls takePhotos with UserPrefs.getImei() and usefor 1.
        takePhotos(UserPrefs.getImei(), 1);
    }

    @BusUtils.Bus(tag = "recorder_operation")
    public void operation(RecorderOpeartionBean bean) {
        // A null bean is ignored.
        if (bean != null) {
            // getType() is turned into a string so the comparison holds whatever its type. Type 1
            // stores the file in shareRecorderPicPath and stops the photo countdown; type 2 stores
            // it in shareRecorderVideoPath and leaves the timer running.
            if ("1".equals(bean.getType() + "")) {
                GlobalState.shareRecorderPicPath = bean.getFile();
                BusUtils.post("recorder_photo_success");
                BusUtils.post("recorder_img_video");
                stopRecorderTimer();
            } else if ("2".equals(bean.getType() + "")) {
                GlobalState.shareRecorderVideoPath = bean.getFile();
                BusUtils.post("recorder_photo_success");
                BusUtils.post("recorder_img_video");
            }
        }
    }


    /**
     * Runs only on Android 6.0 and later. With READ_CALL_LOG granted it dials the redial number,
     * or speaks that there is no outgoing call. When refused it speaks a hint to grant the
     * permission in settings.
     */
    public void getCallRedial() {//重拨
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_CALL_LOG)
                    .subscribe(grant -> {
                        if (grant) {
                            String number = PhoneUtil.getRedialNumber(BaseActivity.this);
                            if (!TextUtils.isEmpty(number)) {
                                PhoneUtil.dialNumber(BaseActivity.this, number + "");
                            } else {
                                TtsManager.getInstance(TMapApplication.getInstance()).playWithId("没有呼出电话记录", "没有呼出电话记录", false);
                            }
                        } else {
                            TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未授权通话记录权限，请在设置中授权该权限", "未授权通话记录权限", false);
                        }
                    });
        }
    }


    /**
     * Seconds left in the photo countdown; startVideoTimer and stopRecorderTimer both set it back
     * to 60.
     */
    private int recorderCount = 60;

    /**
     * Replaces any running timer so only one countdown ticks. The task runs at once and then every
     * 1000 ms on the timer's thread, decrements recorderCount and sends it to imgHandler as
     * msg.what. Example: the first tick sends 59, and the tick 59 seconds later sends 0.
     */
    private void startVideoTimer() {
        if (recorderTimer == null) {
            recorderTimer = new Timer();
        } else {
            recorderTimer.cancel();
            recorderTimer = new Timer();
        }
        recorderCount = 60;//设置成秒数！
        task = new TimerTask() {
            @Override
            public void run() {
                recorderCount--;
                Message message = new Message();
                message.what = recorderCount;
                imgHandler.sendMessage(message);
            }
        };
        recorderTimer.schedule(task, 0, 1000);
    }

    /**
     * Shows "拍照中..." and asks for a photo. A success code sets isTakingPhoto and starts the
     * countdown, and this class hides the loading when imgHandler receives 0. Any other code, a
     * parse exception, a fault or an error hides the loading at once.
     */
    private void takePhotos(String ime, int usefor) {
        VoiceUtils.showLoading(this, "拍照中...");
        CarcorderRequests.takePhotos(ime, usefor, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onFault(String result) {
                VoiceUtils.dismissLoading();
                LogManager.errorTagged(TAG, "result==onFault=" + result);
            }

            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "takePhotos=result===" + result);
                try {
                    MyResult payResult = JsonUtils.fromJson(result, MyResult.class);
                    if (payResult.getCode().equals(AppConfig.successCode)) {
                        GlobalState.isTakingPhoto = true;
                        startVideoTimer();
                    } else {
                        GlobalState.isTakingPhoto = false;
                        VoiceUtils.dismissLoading();
                    }
                } catch (Exception e) {
                    GlobalState.isTakingPhoto = false;
                    VoiceUtils.dismissLoading();
                }
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                LogManager.errorTagged(TAG, "result==onError=" + errorCode);
            }
        }));
    }

    /**
     * Called from onDestroy, from imgHandler at 0 and from operation for a type 1 result. It
     * clears isTakingPhoto even when no timer is running.
     */
    private void stopRecorderTimer() {
        GlobalState.isTakingPhoto = false;
        if (recorderTimer != null) {
            recorderCount = 60;
            recorderTimer.cancel();
            recorderTimer = null;
        }
    }

    private TimerTask task;
    @SuppressLint("HandlerLeak")
    Handler imgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "startImgTimer=task=" + msg.what);
            if (msg.what == 0) {
                //倒计时结束仍未收到拍照结果
                stopRecorderTimer();
                VoiceUtils.dismissLoading();
                GlobalState.isTakingPhoto = false;
            }
        }
    };
    private Timer recorderTimer;

    /**
     * Runs only on Android 6.0 and later. With READ_CALL_LOG granted it dials the callback number,
     * or speaks that there is no incoming or missed call. When refused it speaks a settings hint.
     */
    public void getCallCallback() {//回电
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_CALL_LOG)
                    .subscribe(grant -> {
                        if (grant) {
                            String number = PhoneUtil.getCallBackNumber(BaseActivity.this);
                            if (!TextUtils.isEmpty(number)) {
                                PhoneUtil.dialNumber(BaseActivity.this, number + "");

                            } else {
                                TtsManager.getInstance(TMapApplication.getInstance()).playWithId("没有呼入和未接电话记录", "没有呼入和未接电话记录", false);
                            }
                        } else {
                            TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未授权通话记录权限，请在设置中授权该权限", "未授权通话记录权限", false);
                        }
                    });
        }
    }

    /**
     * Example: a last fix 12 s ago gives 12000 > 10000 and a new fix is requested; 5 s ago skips
     * it; 0 means there has been no fix yet. hasLocationPermission must also be true.
     */
    public void locationStart() {
        //距上次定位超过10秒才重新定位
        if ((TalkieLocationManager.lastLocationTime == 0L || System.currentTimeMillis() - TalkieLocationManager.lastLocationTime > 10000L)
                && VoiceUtils.hasLocationPermission(this)) {
            MapLocator.getInstance(TMapApplication.getAppContext()).startLocating(true);
        }
    }

    /**
     * Set to false at the start of each contact permission request.
     */
    boolean isRequess = false;

    @BusUtils.Bus(tag = "show_permission")
    public void initContactPermission() {
        LogUtils.i(" initContactPermission==>");
        reqContactPermission();
    }

    /**
     * Loads contacts on an IO thread and logs success on the main thread. An exception is logged
     * and nothing is emitted, so the success log does not run.
     */
    private void initContacts() {
        Observable.create(emitter -> {
            try {
                ContactsManager.getInstance().initContacts(BaseActivity.this);
                emitter.onNext("");
            } catch (Exception e) {
                LogManager.errorWithThrowable(TAG, "MainActivity:initContacts--error->" + e.toString(), e);
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(a -> LogUtils.i("联系人数据初始化成功。"));

    }

    /**
     * requestEach gives one result per permission. A granted READ_CONTACTS loads contacts. A
     * refusal of either permission opens the phone dialog, whether or not a rationale applies.
     * CALL_PHONE granted on its own does nothing more.
     */
    private void reqContactPermission() {
        isRequess = false;
        RxPermissions permissions = new RxPermissions(this);
        permissions.requestEach(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
                .subscribe(permission -> {
                    LogUtils.i(" reqContactPermission==>" + permission.name + "   " + permission.granted + " ");
                    if (permission.granted) {//成功
                        if (permission.name.equals(Manifest.permission.READ_CONTACTS)) {
                            initContacts();
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        alertPhoneDialog();
                    } else {
                        alertPhoneDialog();
                    }
                });
    }

    //组队发起呼叫操作
    @BusUtils.Bus(tag = "locgroup_sound_start")
    public void locGroupSoundStart() {
        // Starts a talk from the bus: takes audio focus, shows the record dialog, and feeds
        // ACTION_DOWN with the default callback.
        LogManager.errorToFileTagged(TAG, "长按开启录音");
        VoiceUtils.requestAudioFocus(this);
        recordVoiceDialog.show();
        onPressToSpeakBtnTouch(null, MotionEvent.ACTION_DOWN, recorderCallback);
    }

    @BusUtils.Bus(tag = "locgroup_sound_end")
    public void locGroupSoundEnd() {
        LogManager.errorToFileTagged(TAG, "长按结束录音");
        // ACTION_UP stops and sends the recording before the dialog closes.
        onPressToSpeakBtnTouch(null, MotionEvent.ACTION_UP, recorderCallback);
        recordVoiceDialog.dismiss();
    }

    public void locGroupSoundCancel() {
    }

    public void setSmsBoraCast() {

    }

    /**
     * A refusal opens this app's details settings and speaks a hint about the messaging
     * permission. A grant is only logged.
     */
    public void requestPermissionSendSms() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.SEND_SMS)
                .subscribe(grant -> {
                    if (grant) {
                        LogManager.errorToFileTagged(TAG, "短信权限----用户同意该权限");
                    } else {
                        LogManager.errorToFileTagged(TAG, "短信权限---用户拒绝了该权限，而且选中『不再询问』");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        TtsManager.getInstance(TMapApplication.getInstance()).playWithId("请在应用权限中打开发送信息权限", "信息权限", false);
                    }
                });
    }

    /**
     * Given to EaseVoiceRecorder in onCreate; its empty handleMessage drops the recorder's
     * messages.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Built in onCreate. It is dismissed by its close button, onPause, the bus end handler and the
     * send callbacks.
     */
    private RecordVoiceDialog recordVoiceDialog;
    private EaseVoiceRecorder voiceRecorder;
    private EaseVoiceRecorderView.EaseVoiceRecorderCallback recorderCallback;

    /**
     * Handles press-to-talk by action code, and v is only logged. The given callback is stored in
     * the field first, so the failure paths in startRecording report to the same callback. Down,
     * up, cancel and move return true; any other action returns false.
     */
    public boolean onPressToSpeakBtnTouch(View v, int action, final EaseVoiceRecorderView.EaseVoiceRecorderCallback recorderCallback) {
        this.recorderCallback = recorderCallback;
        LogManager.errorTagged(TAG, "event.getAction()---->>" + action + ",view=" + v);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                try {
                    LogManager.errorTagged(TAG, "closeAwake 11116");
                    EaseChatRowVoicePlayer.getInstance(this);
                    LogManager.errorTagged(TAG, "closeAwake 11117");
                    startRecording();
                    LogManager.errorTagged(TAG, "closeAwake 11118");
                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "e ===" + e.toString());
                    // When the start throws, the callback is told, the recorder is stopped with no
                    // audio callback, and voice_message_finish is posted.
                    recorderCallback.onVoiceRecordFailed();
                    stopRecoding(null);
                    BusUtils.post("voice_message_finish", "");
                }

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    // The flag is cleared before sending, so onPause no longer treats the
                    // recording as running.
                    GlobalState.isRecordingVoice = false;
                    sendVoiceFile(recorderCallback);
                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "e===" + e.toString());
                    GlobalState.isRecordingVoice = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                try {
                    LogManager.errorTagged(TAG, "ACTION_MOVE------");
                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "ACTION_MOVE e===" + e.toString());
                }
                return true;
        }
        return false;
    }

    /**
     * Without an SD card: a toast, the failure callback and voice_message_finish. Otherwise the
     * wake lock is taken before isRecordingVoice is set and the recorder starts. An exception
     * undoes the flag, the lock (if held) and the recording, then reports failure.
     */
    public void startRecording() {
        if (!EaseCommonUtils.isSdcardExist()) {
            try {
                Toast.makeText(BaseActivity.this, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            recorderCallback.onVoiceRecordFailed();
            BusUtils.post("voice_message_finish", "");
            return;
        }
        try {
            wakeLock.acquire();
            LogManager.errorTagged(TAG, "closeAwake 11119");
            GlobalState.isRecordingVoice = true;
            voiceRecorder.startRecording(this);
            LogManager.errorTagged(TAG, "closeAwake 20");
        } catch (Exception e) {
            e.printStackTrace();
            GlobalState.isRecordingVoice = false;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            LogManager.errorTagged(TAG, "E====" + e.toString());
            try {
                Toast.makeText(BaseActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            } catch (Exception e1) {
            }
            recorderCallback.onVoiceRecordFailed();
        }
    }

    /**
     * Releases the lock only if it is held, because releasing an unheld counted wake lock throws.
     * Returns the recorder's result for the caller to check.
     */
    public int stopRecoding(IAudioCallback mIAudioCallback) {
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stopRecoding(mIAudioCallback);
    }

    /**
     * Last result from stopRecoding; the showPlay callback reads it.
     */
    private int length;

    /**
     * Posts voice_message_finish, stops recording and keeps the result in length. A positive value
     * other than 401 proceeds, 401 shows the no-permission message, and 0 or below shows the
     * too-short message, as does any exception. showPlay sends the file only when length is above
     * 0, and both callbacks turn automatic broadcast back on.
     */
    private void sendVoiceFile(final EaseVoiceRecorderView.EaseVoiceRecorderCallback callback) {
        try {
            BusUtils.post("voice_message_finish", "");
            LogManager.errorTagged(TAG, "sendVoiceFile==开始");
            length = stopRecoding(new IAudioCallback() {

                @Override
                public void showPlay(String audioPath) {
                    LogManager.errorTagged(TAG, "sendVoiceFile== 录音长度1=" + length);
                    if (length > 0 && callback != null) {
                        LogManager.errorTagged(TAG, "sendVoiceFile== 录音长度2=" + length);
                        callback.onVoiceRecordComplete(getVoiceFilePath(), length);
                    }
                    setBroadCastState(true);
                }

                @Override
                public void failed(String message) {
                    LogManager.error("sendVoiceFile== 录音失败");
                    // The failure message is shown on the main thread through
                    // subscribeOn(AndroidSchedulers.mainThread()).
                    Observable.create(emitter -> showRecordFailed(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }

                private void showRecordFailed(ObservableEmitter emitter) throws Exception {
                    EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), "录音失败");
                    setBroadCastState(true);
                }
            });
            LogManager.errorTagged(TAG, "hmrhmr ===========stopRecoding() 11111111111112");
            if (length > 0 && length != 401) {
                LogManager.errorTagged(TAG, "hmrhmr ===========stopRecoding() 11111111111113");
            } else if (length == 401) {
                Observable.create(emitter -> EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), getResources().getString(R.string.Recording_without_permission)))
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                LogManager.errorTagged(TAG, "Exception ====无录音权限");
            } else {
                Observable.create(emitter -> EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), getResources().getString(R.string.The_recording_time_is_too_short)))
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                LogManager.errorTagged(TAG, "Exception ====说话时间过短");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.errorTagged(TAG, "Exception ====" + e.toString());
            Observable.create(emitter -> EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), getResources().getString(R.string.The_recording_time_is_too_short)))
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * The recorder's path for the current file, handed to onVoiceRecordComplete from showPlay.
     */
    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    /**
     * Send result for a voice message. Success and failure both run their UI work on the main
     * thread, clear isRecordingVoice and close the record dialog. Progress updates are ignored.
     */
    private class VoiceSendCallback implements EMCallBack {

        @Override
        public void onSuccess() {
            //发送成功。
            Observable.create(emitter -> showSendSuccess(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }

        private void showSendSuccess(ObservableEmitter emitter) throws Exception {
            // message_receive_lts is posted only when soundTargetId equals this fixed id.
            if ("259419231289349".equals(GlobalState.soundTargetId)) {
                LogManager.errorTagged(TAG, "刷新聊天列表");
                BusUtils.post("message_receive_lts");
            }
            Toast.makeText(TMapApplication.getAppContext(), "语音发送成功", Toast.LENGTH_SHORT).show();
            if (recordVoiceDialog != null) {
                GlobalState.isRecordingVoice = false;
                recordVoiceDialog.dismiss();
            }
            BusUtils.post("refresh chat message", "finish");
        }

        @Override
        public void onError(int i, String s) {
            LogManager.errorTagged(TAG, "语音发送失败onError=i=" + i + " s=" + s);
            Observable.create(emitter -> showSendFailed(emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            // The chat refresh is posted from the callback's own thread, not the main-thread hop
            // above.
            BusUtils.post("refresh chat message", "finish");
        }

        private void showSendFailed(ObservableEmitter emitter) throws Exception {
            Toast.makeText(TMapApplication.getAppContext(), "语音发送失败", Toast.LENGTH_SHORT).show();
            if (recordVoiceDialog != null) {
                GlobalState.isRecordingVoice = false;
                recordVoiceDialog.dismiss();
            }
        }

        @Override
        public void onProgress(int i, String s) {

        }
    }

    /**
     * Turns automatic broadcast on or off. true also notifies state 11 with an empty string; false
     * posts "voice message already stop".
     */
    public void setBroadCastState(boolean flagt) {
        LogManager.errorTagged(TAG, "VoiceFloatRecorderView setBroadCastState->" + flagt);
        AutomaticBroadcastManager.getInstance(this).setBroadcastEnabled(flagt);
        if (flagt) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(11, "");
        } else {
            BusUtils.post("voice message already stop");
        }
    }

}
