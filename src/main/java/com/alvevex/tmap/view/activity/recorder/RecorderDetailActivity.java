/*
 * Shows a web page for a recorder device and lets the user ask the server to take a photo or a
 * video on that device, identified by the IMEI passed in the starting intent. A successful request
 * sets a shared "downloading" flag and starts a one-second countdown on a java.util.Timer thread;
 * each tick goes to a main-thread Handler, which updates the button text and clears everything
 * when the count reaches zero. The same activity also hosts a set of voice-assistant overlay
 * views: bus events and GlobalState.voiceState decide which one of them is visible, and remote-key
 * codes passed to homeOpenDialog wake, close or redirect the assistant. Much of the coordination
 * runs through static GlobalState flags that other screens also read and write. onCreate builds
 * the overlay views before registering them, and the bus handlers only receive events between
 * BusUtils.register in onResume and BusUtils.unregister in onStop.
 */
package com.alvevex.tmap.view.activity.recorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.api2.CarcorderRequests;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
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
import java.util.Timer;
import java.util.TimerTask;
import static com.alvevex.tmap.config.Constant.Number.*;

public class RecorderDetailActivity extends BaseActivity {


    /**
     * Page to load and title to show, both read from the "linkUrl" and "title" intent extras in
     * initViews; either may be null when the extra is absent.
     */
    private String linkUrl;
    private String pageTitle;


    ImageView backButton;
    TextView titleText;

    LinearLayout operationLayout;
    TextView photoButton;
    TextView videoButton;
    WebView webView;


    /**
     * Device IMEI from the "imei" extra; when empty, both capture buttons only show a toast and
     * never call the server.
     */
    private String deviceImei;


    /**
     * Overlay views built in createViews and registered with ViewLifecycleManager;
     * closeDialogEvent and closeDialogs toggle them through refreshPage(boolean).
     */
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;

    /**
     * Created lazily in wakeUpVoiceAssistant, only on the path where the record-audio permission
     * is requested at runtime.
     */
    private RxPermissions permissionHelper;

    /**
     * Photo countdown timer; stopPhotoTimer sets it back to null after cancel, so the next
     * startPhotoTimer builds a new Timer.
     */
    private Timer photoTimer;
    private TimerTask photoTimerTask;
    /**
     * True between onResume and onPause; screenshot captures nothing unless this is set.
     */
    private boolean isResumed = false;
    /**
     * Seconds left in the photo countdown; it is decremented on the Timer thread and passed to the
     * Handler as msg.what, so the Handler reads the copy in the message rather than this field.
     */
    private int photoCountdown = 60;
    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * binds to the main looper and can touch views. Any positive tick marks the button as busy
     * with the "···" suffix that the click listeners test for. Tick 0 ends the countdown: the
     * timer is cancelled, loading is dismissed, the label is restored and the shared downloading
     * flag is cleared so another capture can start.
     */
    Handler photoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "startImgTimer=task=" + msg.what);
            if (msg.what > 0) {
                photoButton.setText("拍照中···");

            } else if (msg.what == 0) {
                stopPhotoTimer();
                VoiceUtils.dismissLoading();
                photoButton.setText("拍照");
                GlobalState.isRecorderDownloading = false;
                return;
            }
        }
    };
    /**
     * Video counterpart of photoTimer, with the same null-after-cancel rule enforced by
     * stopVideoTimer.
     */
    private Timer videoTimer;
    private TimerTask videoTimerTask;
    /**
     * Starts at 120, so the video button stays busy about twice as long as the photo button.
     */
    private int videoCountdown = 120;
    /**
     * Same tick handling as photoHandler, applied to the video button; msg.what 0 ends the video
     * countdown.
     */
    Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "startVideoTimer1=task=" + msg.what);
            if (msg.what > 0) {
                videoButton.setText("拍视频···");


            } else if (msg.what == 0) {
                stopVideoTimer();
                VoiceUtils.dismissLoading();
                videoButton.setText("拍视频");
                GlobalState.isRecorderDownloading = false;
                return;
            }
        }
    };




    /**
     * The layout id goes to BaseActivity before super.onCreate, and views are looked up
     * afterwards. createViews must run before registerLifecycleViews, because registration passes
     * the view fields that createViews fills; the other way round it would register nulls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_recorder_detail);
        super.onCreate(savedInstanceState);
        initViews();
        createViews();
        registerLifecycleViews();

    }


    /**
     * Reads the intent extras, binds the widgets, configures the WebView and installs the back,
     * photo and video click listeners.
     */
    private void initViews() {

        Intent intent=getIntent();
        deviceImei=intent.getStringExtra("imei");
        linkUrl=intent.getStringExtra("linkUrl");
        pageTitle=intent.getStringExtra("title");
        LogManager.info("linkUrl==",""+linkUrl);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        operationLayout = (LinearLayout) findViewById(R.id.ll_caozuo);
        photoButton = (TextView) findViewById(R.id.tv_paizhao);
        videoButton = (TextView) findViewById(R.id.tv_paishiping);
        webView = (WebView) findViewById(R.id.wv_recoder);
        // The title stays at its layout default when the extra is missing or empty.
        if (!TextUtils.isEmpty(pageTitle))
        {
            titleText.setText(""+pageTitle);
        }

        // JavaScript, DOM storage and window.open are enabled for the loaded page, while local
        // file access stays off.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);// 设置网页支持 JavaScript脚本语言
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许加载http和https
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setDomStorageEnabled(true);  //打开本地缓存提供JS调用

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持JavaScript中的window.open()功能

        // Only http or https URLs are loaded; a null, empty or other-scheme link leaves the
        // WebView blank.
        if (isWebUrl(linkUrl)) {
            webView.loadUrl(linkUrl);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Four guards run in order before a photo request: a fast-click debounce, a non-empty
        // IMEI, no download already in progress, and neither button showing the "···" busy suffix
        // set by the countdown handlers. Type 1 selects a photo in takePhotoOrVideo.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceUtils.isFastClick()) return;
                if (!TextUtils.isEmpty(deviceImei)) {
                    // GlobalState.isRecorderDownloading is set after a successful request and
                    // cleared when a countdown reaches zero or the activity is destroyed.
                    if (GlobalState.isRecorderDownloading) {
                        ToastUtil.showToast("下载中请稍后");
                    } else {
                        // Checking both labels means a running video countdown also blocks a photo
                        // request, and the reverse.
                        if (!videoButton.getText().toString().contains("···") && !photoButton.getText().toString().contains("···")) {
                            takePhotoOrVideo(deviceImei, 1);
                        }
                    }
                } else {
                    ToastUtil.showToast("未获取到设备，如未添加请先添加设备");
                }
            }
        });
        // Same guard chain as the photo button, but it requests type 2, a video.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceUtils.isFastClick()) return;
                if (!TextUtils.isEmpty(deviceImei)) {
                    if (GlobalState.isRecorderDownloading) {
                        ToastUtil.showToast("下载中请稍后");
                    } else {
                        if (!videoButton.getText().toString().contains("···") && !photoButton.getText().toString().contains("···")) {
                            takePhotoOrVideo(deviceImei, 2);
                        }
                    }
                } else {
                    ToastUtil.showToast("未获取到设备，如未添加请先添加设备");
                }
            }
        });

    }


    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        ViewLifecycleManager.getInstance().dispatchResume(this);
        BusUtils.register(this);
        // Runs on every resume so a pending WeChat prompt or paused music is handled when the user
        // returns to this screen.
        dealWechatReplay();
    }


    /**
     * Acts only while the app is in the foreground. isDealingWechat is always reset. A positive
     * nobodyCount forces isWechatStatusTop to true, so the next branch opens the WeChat tip
     * screen. For example nobodyCount 2 opens it with extra count=2, and nobodyCount 1 opens it
     * with no extra. With nobodyCount 0, music is asked to resume only when no broadcast is
     * playing, the WeChat status is not on top and isPlayingToPause is set.
     */
    public void dealWechatReplay() {
        if (TMapApplication.isFrount) {

            LogManager.errorTagged(TAG, GlobalState.isDealingWechat + "");
            GlobalState.isDealingWechat = false;
            if (!GlobalState.isWechatStatusTop) {

                if (GlobalState.nobodyCount > 0) {
                    GlobalState.isWechatStatusTop = true;
                }
            }

            if (GlobalState.nobodyCount > 0 && GlobalState.isWechatStatusTop) {
                LogManager.errorTagged(TAG, "状态值没有找到联系人" + GlobalState.isWechatStatusTop);

                // The screen is started from the application context rather than this activity,
                // which is why FLAG_ACTIVITY_NEW_TASK is set below; Android requires it for a
                // start from a non-activity context.
                Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                // The count extra is attached only when the value is exactly 2.
                if (GlobalState.nobodyCount == 2) {
                    intent.putExtra("count", GlobalState.nobodyCount);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(intent);
            } else if (!GlobalState.isBroadcastPlaying && !GlobalState.isWechatStatusTop && GlobalState.isPlayingToPause) {
                BusUtils.post("try_to_play_music");

            }
        }


    }

    /**
     * More assistant overlay views, each created once in createViews and shown or hidden by
     * closeDialogEvent and closeDialogs.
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

    /**
     * Each view receives this activity as its context. Every field used by registerLifecycleViews
     * and the close methods is assigned here, so none of those methods may run before onCreate has
     * called this.
     */
    private void createViews() {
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
     * Registers all twenty overlay views under this activity, then sends them the create event
     * right away. Later lifecycle callbacks forward start, resume, pause, stop and destroy to the
     * same manager, and onDestroy unregisters by simple class name.
     */
    private void registerLifecycleViews() {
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
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }



    /**
     * type 1 shows the photo loading text and type 2 the video one; any other value shows no
     * loading but still sends the request. The server reply decides what follows: a success code
     * starts the matching countdown, any other code or a parse failure dismisses the loading, and
     * onFault or onError also dismiss it and log.
     */
    private void takePhotoOrVideo(String imei, int type) {
        if (type == 1) {
            VoiceUtils.showLoading(this, "拍照中...");
        } else if (type==2){
            VoiceUtils.showLoading(this, "拍摄视频中...");
        }
        CarcorderRequests.takePhotos(imei, type, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                LogManager.errorTagged(TAG, "takePhotos==result===" + s);
                try {

                    // A null result or a null code throws inside this try, and the catch below
                    // handles it like a failed request.
                    MyResult myResult = JsonUtils.fromJson(s, MyResult.class);
                    if (myResult.getCode().equals(AppConfig.successCode)) {
                        // Setting the flag before the timer starts is what makes the click
                        // listeners show "下载中请稍后" instead of sending a second request while the
                        // countdown runs.
                        GlobalState.isRecorderDownloading = true;
                        if (type == 1) {
                            startPhotoTimer();
                        } else if (type==2){
                            startVideoTimer2();
                        }

                    } else {
                        VoiceUtils.dismissLoading();
                    }
                } catch (Exception e) {
                    // The flag is cleared here as well, because the exception may come after it
                    // was set, for example if starting the timer throws.
                    GlobalState.isRecorderDownloading = false;
                    VoiceUtils.dismissLoading();

                }
            }


            // Transport-level failures only dismiss the loading; the downloading flag has not been
            // set yet on this path.
            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                LogManager.errorTagged(TAG, "takePhotos==onFault=" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                LogManager.errorTagged(TAG, "takePhotos==onError=" + errorCode);
            }
        }));


    }

    /**
     * Reuses a live timer or creates one, resets the count and schedules a new task with no delay
     * and a 1000 ms period. Trace: the first tick sends 59 at once, then 58, 57 and so on each
     * second, and the tick sending 0 arrives after about 59 seconds, when photoHandler cancels the
     * timer.
     */
    private void startPhotoTimer() {
        if (photoTimer == null) {
            photoTimer = new Timer();
        }

        photoCountdown = 60;
        photoTimerTask = new TimerTask() {
            @Override
            public void run() {
                photoCountdown--;

                Message message = new Message();
                message.what = photoCountdown;
                photoHandler.sendMessage(message);

            }
        };
        // schedule on a cancelled Timer throws IllegalStateException, which is why stopPhotoTimer
        // also nulls the field.
        photoTimer.schedule(photoTimerTask, 0, 1000);

    }

    /**
     * Cancelling stops future ticks and discards the Timer; resetting the count and nulling the
     * field let the next startPhotoTimer begin again from 60 on a new Timer. Calling it when no
     * timer exists does nothing.
     */
    private void stopPhotoTimer() {
        if (photoTimer != null) {
            photoCountdown = 60;
            photoTimer.cancel();
            photoTimer = null;

        }
    }

    /**
     * Same scheme as startPhotoTimer with a 120-second start: ticks 119 down to 0 reach
     * videoHandler, which stops the timer at 0.
     */
    private void startVideoTimer2() {
        if (videoTimer == null) {
            videoTimer = new Timer();
        }

        Log.i(TAG, "startVideoTimer1=开始");
        videoCountdown = 120;
        videoTimerTask = new TimerTask() {
            @Override
            public void run() {
                videoCountdown--;
                Message message = new Message();
                message.what = videoCountdown;
                videoHandler.sendMessage(message);

            }
        };
        videoTimer.schedule(videoTimerTask, 0, 1000);

    }

    /**
     * Safe to call repeatedly: with no timer it does nothing, otherwise it cancels, resets the
     * count to 120 and drops the Timer so a new one is built next time.
     */
    private void stopVideoTimer() {
        if (videoTimer != null) {
            videoCountdown = 120;
            videoTimer.cancel();
            videoTimer = null;
        }
    }


    /**
     * 拍照视频完成后刷新界面
     */
    @BusUtils.Bus(tag = "recorder_photo_success")
    public void recorderPhotoSuccess() {
        // Both countdowns end and both labels lose the "···" suffix, so either button can be
        // pressed again once the downloading flag allows it.
        VoiceUtils.dismissLoading();
        stopPhotoTimer();
        stopVideoTimer();
        photoButton.setText("拍照");
        videoButton.setText("拍视频");
    }

    /**
     * 收到拍照命令
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String arg) {
        // The argument is forwarded unchanged; startCameraMode reads only whether it equals "0".
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + arg);
        startCameraMode(arg);
    }

    /**
     * flag must be non-null because equals is called on it. "0" passes 0 as the first openCamera
     * argument, and any other value passes 1.
     */
    private void startCameraMode(final String flag) {
        if (flag.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);

        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * Chooses the assistant view to show from GlobalState.voiceState. Most cases hide the
     * other views first and show the chosen one last, so it ends up as the only view showing. The
     * open argument is not read.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean open) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {
            // Wake-on shows only the home view; every other overlay is hidden first.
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
            // Main navigation shows the destination-input view last, after hiding the rest
            // including home.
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
            // Both POI list states share one branch that shows the destination selection view.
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
                destinationSelectView.refreshPage(true);//选择目的地页面

                break;
            // The recommend-address branch hides every other view, including msgListView, before
            // showing recommendAddressView.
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
            // The contacts view is shown through refreshPageWitTTS(true, false); the other
            // branches use the same call with false, false to hide it.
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
            // Both telephone list states, including the ZERO variant, show the contacts list view.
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
            // The PTP main state shows ptpView, and the PTP list states below show ptpListView
            // instead.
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
            // This state changes no view, so whatever overlays are currently visible stay as they
            // are.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Both talk list states hide every overlay and show none.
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
            // Voice-message list states end with msgListView as the only visible view.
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
            // The share main state shows shareView, and the share list states below show
            // shareListView.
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
            // Both music list states show musicListView after hiding the others.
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
            // The group main state shows groupView, and the single group list state below shows
            // groupListView.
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
            // The change main and change list states share a branch that shows changeView.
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
            // This state is matched by its literal number and shows the send-message view through
            // refreshPageWitTTS(true, true) after hiding the rest.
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
            // Any state not listed here, including wake-off, hides all overlays through
            // closeDialogs.
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * Hides only the home overlay and leaves the other views and the voice state untouched.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * Ends the whole assistant session: resets the voice state helpers, cancels the assistant with
     * code 270, stops speech, restarts wake-word listening and hides every overlay. The other
     * close paths pass their own cancel codes (271, 272, 273, 274).
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(270);
        //停止语音
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Offers to share a recorded picture or video only when at least one path is set and nothing
     * else is busy: no incoming chat, no WeChat prompt or message in progress, nobodyCount zero,
     * and the assistant fully off. In every other case both share paths are cleared, so a blocked
     * offer is dropped, not delayed.
     */
    @BusUtils.Bus(tag = "recorder_img_video")
    public void recorderImgVideo() {
        LogManager.errorTagged(TAG,
                "recorderImgVideo====shareRecorderPicPath=" + GlobalState.shareRecorderPicPath + " shareRecorderVedioPath="
                + GlobalState.shareRecorderVideoPath + " RECEIVE_CHATING=" + GlobalState.isReceivingChat + " IS_WECHAT_STATUS_TOP="
                + GlobalState.isWechatStatusTop + " NOBODY_COUNT=" + GlobalState.nobodyCount + " IS_WECHAT_STATUS_WHOLE_TOP="
                + GlobalState.isWechatStatusWholeTop + " IS_WECHAT_VOICE_MSG=" + GlobalState.isWechatVoiceMsg + " IS_WECHAT_IMG_MSG="
                + GlobalState.isWechatImgMsg + " VOICE_STATE=" + GlobalState.voiceState);
        if ((TextUtils.isEmpty(GlobalState.shareRecorderPicPath) && TextUtils.isEmpty(GlobalState.shareRecorderVideoPath))
                || GlobalState.isReceivingChat || GlobalState.isWechatStatusTop || GlobalState.nobodyCount >= 1
                || GlobalState.isWechatStatusWholeTop || GlobalState.isWechatVoiceMsg || GlobalState.isWechatImgMsg
                || GlobalState.isWechatBusy || GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            GlobalState.shareRecorderPicPath = "";
            GlobalState.shareRecorderVideoPath = "";
        } else {
            // The 6 is forwarded as the tip id to whichever bus subscriber handles enquire_tips.
            BusUtils.post("enquire_tips", 6);
        }
    }

    /**
     * 关闭所有语音界面
     */
    public void closeDialogs(String tag) {
        // Hides all twenty overlays without touching GlobalState.voiceState or speech. Unlike
        // closeDialogEvent, the contacts view is hidden with refreshPage(false) here.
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
     * Same teardown as closeAllDialog, but it resets through resetVoiceBle and cancels with code
     * 271.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(271);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty views as closeDialogs, with only the last two calls in a different
     * order, and logs the current voice state.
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
     * Bus entry point that receives a String argument; it performs the same steps as
     * closeAllDialog but cancels with code 272.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String tag) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(272);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 处理遥控器按键指令
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("DEV -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        // Keys are handled only while the app is in the foreground; in the background every code
        // is ignored.
        if (TMapApplication.isFrount) {
            switch (order) {
                case "aa010a":
                    // These two music events are posted for this key in every state, even when the
                    // assistant is already off.
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    // When the assistant is active, this key closes it, clears the pending share
                    // picture and text, marks it off and asks music to resume.
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");
                        GlobalState.sharePicPath = "";
                        GlobalState.shareText = "";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                    break;
                // Two key codes share this branch. It stops when a fellowPage is open (any value
                // other than -1) or the voice float view is recording. A missing record permission
                // triggers a request and stops there. With the assistant off it wakes the
                // assistant; in any other state it ends the session.
                case "aa010c":
                case "cc010a":
                    if (GlobalState.fellowPage != -1) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                        return;
                    }
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        wakeUpVoiceAssistant();
                        break;
                    }
                    // Both outcomes of this check do the same three steps, so any state other than
                    // wake-off closes all dialogs, marks the assistant off and asks music to
                    // resume.
                    if (GlobalState.voiceState != VOICE_STATE_POI_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE
                            && GlobalState.voiceState != VOICE_STATE_SHARE_LIST && GlobalState.voiceState != VOICE_STATE_TEL_LIST
                            && GlobalState.voiceState != VOICE_STATE_TALK_LIST && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                            && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE
                            && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                        break;
                    }
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    break;
                // Opens push-to-talk only from the off or plain wake-on state and only when no
                // point call or phone call is active; calls in progress, an open fellowPage or
                // recording stop it earlier with a return.
                case "aa010e":
                    if (GlobalState.fellowPage != -1) {
                        return;
                    }
                    if (GlobalState.isCalling) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i("DEV -> homeOpenDialog  6666 ->$order");
                    if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON)
                            || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    // The broadcast manager is notified with state 12 before the dialogs close and
                    // the PTP page is requested.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i("DEV -> homeOpenDialog  6666 ->====================");
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                    break;
                // Opens the camera with first argument 0 and last argument 1, unless a fellowPage
                // is open, a call is in progress or the float view is recording.
                case "aa010b":
                    if (GlobalState.fellowPage != -1) {
                        return;
                    }
                    if (GlobalState.isCalling) {
                        return;
                    }
                    LogUtils.i("DEV -> homeOpenDialog  4444 ->$order");
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    break;
                // Mirrors the "aa010e" guards but requests the telephone page with openTel and
                // reports a different event.
                case "aa030e":
                    if (GlobalState.fellowPage != -1) {
                        return;
                    }
                    if (GlobalState.isCalling) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i("DEV -> homeOpenDialog  5555 ->$order");
                    if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON)
                            || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                    break;
                // This key checks only fellowPage. Unlike "aa010b", it still starts the camera
                // during isCalling or recording.
                case "aa030b":
                    if (GlobalState.fellowPage != -1) {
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
     * 唤醒语音助手，没有录音权限时先申请
     */
    private void wakeUpVoiceAssistant() {
        // Toggles the assistant: when it is already on, this closes it. When it is off, it wakes
        // it, first handling the record-audio permission.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            // When Android says a rationale should be shown, the permission is requested through
            // RxPermissions; otherwise alertVoiceDialog is shown directly without a request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                permissionHelper = new RxPermissions(this);
                permissionHelper.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                    @Override
                    public void onNext(Permission permission) {
                        // On a grant, wake-word handling is marked as no longer stopped, and a
                        // playing track is marked so it can resume later. The event is logged with
                        // BuriedPointDao and the wake phrase is posted on the bus.
                        if (permission.granted) {
                            LogUtils.i(permission.name + " is granted.");
                            if (GlobalState.isWakeUpStopped) {
                                GlobalState.isWakeUpStopped = false;
                            }
                            if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                GlobalState.isPlayingToPause = true;
                            }
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                            BusUtils.post("weakUp", "小言你好");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.i(permission.name + " is denied. More info should be provided.");
                        } else {
                            LogUtils.i(permission.name + " is denied.");
                            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                        }
                    }

                    // After the request stream ends, the permission is checked again; if it is
                    // still denied, the voice permission dialog is shown.
                    @Override
                    public void onComplete() {
                        if (ActivityCompat.checkSelfPermission(RecorderDetailActivity.this,
                                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            alertVoiceDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onSubscribe(Disposable d) {}
                });
            } else {
                alertVoiceDialog();
            }
        } else {
            // With the permission already held, a stopped wake-word engine is restarted before the
            // wake phrase is posted.
            if (GlobalState.isWakeUpStopped) {
                GlobalState.isWakeUpStopped = false;
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
            BusUtils.post("weakUp", "小言你好");
        }
    }

    /**
     * Opens the system overlay-permission settings screen for this package; the action string is
     * the one behind Settings.ACTION_MANAGE_OVERLAY_PERMISSION.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + getPackageName())));
    }

    @Override
    public void weakUpClose() {
        LogManager.info(TAG,
                "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="
                + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus
                + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // The state is set to off before the check below, so that check's voiceState test always
        // passes. Music resumes exactly when isPlayingToPause is set and both TTS speed counters
        // are 0, and the pause flag is then cleared so it cannot resume twice.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(26);
            GlobalState.isPlayingToPause = false;
        }
        // Cancels with code 273, stops speech, restarts wake-word listening and resets voice
        // state, then posts closeAllDialog so any registered subscriber hides its overlays as
        // well.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(273);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * Forwards the start event to the overlay views registered in registerLifecycleViews.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "LifeCycle:RecorderManageActivity========onStart======");
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here makes screenshot a no-op while the activity is paused. The pause
        // also stops speech, stops wake-word logging and cancels the assistant with code 274.
        isResumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:RecorderManageActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(274);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:RecorderManageActivity========onStop======");
        // After this no bus event reaches this activity until onResume registers it again.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the recorder flags shared through GlobalState so other screens do not see a
        // capture still in progress after this activity is gone.
        GlobalState.isRecorderActive = false;
        GlobalState.isRecorderDownloading = false;
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        // Cancelling both timers stops their threads from posting ticks to the Handlers after the
        // views are destroyed.
        stopPhotoTimer();
        stopVideoTimer();
    }

    /**
     * Captures the activity only while it is resumed. A null capture does nothing further.
     * Otherwise the bitmap is saved, the media scanner is told about the file and the path is
     * stored as the share picture. If the save fails, its exception is caught, but speech still
     * stops and tip 37 is still posted, with sharePicPath left unchanged.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (isResumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        String filePath = MediaUtils2.saveBitmap("acme", GlobalState.screenshotBitmap);
                        // MEDIA_SCANNER_SCAN_FILE takes the file URI as its data, so the saved
                        // screenshot shows up in media queries.
                        Uri uri = Uri.fromFile(new File(filePath));
                        // 通知媒体库扫描新保存的截图
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(uri);
                        sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr==" + filePath);
                        GlobalState.sharePicPath = "" + filePath;
                    } catch (Exception e) {}
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Empty override; pointer capture changes are ignored here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    /**
     * Empty override; recognized content is not handled by this activity.
     */
    @Override
    public void recordingContent(String content) {
    }
}
