package com.alvevex.tmap.view.activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.GroupInfo;
import com.alvevex.tmap.bean.MqttNearbyGroupContent;
import com.alvevex.tmap.bean.RecommendAddressBean;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ImageUtils2;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.CustomMap;
import com.alvevex.tmap.view.dialog.InviteLocGroupDialog;
import com.alvevex.tmap.view.dialog.ShareDialog3;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.view.dialog.TeamInviteDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.VoiceTextConfig;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPassByListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWayPointListView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.alvevex.tmap.EMCore.XiaoYanNoticeHelper;
import com.alvevex.tmap.Interface.QuitListener;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.bean.GroupQuitResponseBean;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.base.LifecycleView;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.voice.ContactsManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.amap.api.navi.model.NaviLatLng;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.dialog.PersonInfoDialog;
import com.alvevex.tmap.voice.WakeUpManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.amap.api.navi.model.NaviInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity;
import com.alvevex.tmap.view.activity.IM.FriendActivity;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.voiceGroupDiscover.GroupAddMemberActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import app.permission.check.PermissionChecker;
import java.lang.reflect.Field;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import android.view.LayoutInflater;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.MqttContent;
import com.alvevex.tmap.bean.MqttNormalBean;
import com.alvevex.tmap.bean.TeamMemberInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import android.view.MotionEvent;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.blankj.utilcode.util.ConvertUtils;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 路线规划页面
 */
public class NaviActivity extends AmapRouteActivity
        implements View.OnClickListener, AMapNaviListener, ITeamView, ChatNoticeListener {

    /**
     * Static so the static feedbackHandler can reach it. initViews assigns a new view on every
     * onCreate, so it points at the view built by the most recently created instance.
     */
    private static VoiceAssistantShareView shareView;
    static final String TAG = NaviActivity.class.getSimpleName();//精简类名称，便于查看log

    // what 为 1 时根据反馈状态刷新分享页或进行语音播报
    private static Handler feedbackHandler = new Handler() {
        // Message 1 comes from onResume one second after each resume. A shared picture path is
        // checked before a video path; with neither set, nothing happens. Both paths live in
        // GlobalState, so whichever screen filled them decides what is shown here.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only what 1 is acted on. The deferred wake-up Runnable that onResume posts on this
            // same handler runs as a message callback and never reaches this check.
            if (message.what == 1) {
                if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                    // Broadcast state 12 is reported before voiceState moves to the share state,
                    // and refreshPageWitTTS(true, true) then shows the share page through the
                    // static view.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
                    NaviActivity.shareView.refreshPageWitTTS(true, true);
                } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                    // The duration is handled as milliseconds: it is logged as returned and
                    // divided by 1000 for the ten-second check.
                    int duration = DateTimeUtil.getVideoDuration(GlobalState.shareVideoPath);
                    LogManager.errorTagged(NaviActivity.TAG, "onResume:=======duration=" + duration);
                    // Integer division sets the cut-off. 9999 ms gives 9 and opens the share page;
                    // 10000 ms and 10999 ms both give 10 and are refused, so only clips shorter
                    // than ten whole seconds are shared.
                    if (duration / 1000 < 10) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
                        NaviActivity.shareView.refreshPageWitTTS(true, true);
                    } else {
                        // A clip of ten seconds or more gets a spoken prompt tagged
                        // finish_bad_feedback instead of the share page.
                        TtsManager.getInstance(TMapApplication.getAppContext())
                                .playWithId(VoiceTextConfig.instance.getVideoTooLong(), "finish_bad_feedback", true);
                        // Clearing the path makes the next message 1 find no video, so the refusal
                        // is spoken once per recorded clip.
                        GlobalState.shareVideoPath = "";
                    }
                }
            }
        }
    };

    private ImageView closeImage;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    // 语音助手页面
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;  // 语音助手输入页面
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantPTPListView ptpListView;//列表
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantWayPointListView wayPointListView;
    private VoiceAssistantPassByListView passByListView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;

    /**
     * Decides what the two choice buttons do in handleViewClick: 0 means the photo and video pair,
     * 1 the voice-call and phone-call pair. setChoiceMode writes it.
     */
    private int assistantState;
    private RelativeLayout choiceLayout;
    private TextView choiceTextOne;
    private TextView choiceTextTwo;

    AMapNaviMarkerOptions  markerOptions;

    private RelativeLayout chatTipLayout;
    private CircleImageView avatarImage;
    private TextView nameText;//成员名字
    private ImageView contentImage;//图片内容
    private TextView locShareQuit;

    /**
     * Raw screen x at ACTION_DOWN in LocShareTipTouchListener; the swipe distance on release is
     * measured from this point.
     */
    private int downX;
    /**
     * Raw x of the last move that stayed within 10 px. A move further than that lays the tip out
     * at the new offset but leaves this value where it was.
     */
    private int lastX;
    private int dragOffsetX;

    /**
     * Filled in onResume with the screen size from VoiceUtils.getScreenSize. Its x is used as the
     * screen width for the dismiss threshold, for the top tip's right edge while dragging and for
     * the bottom tip's snap-back position.
     */
    private Point anchorPoint;//tip View 的锚点，聊天tip 放在其左边
    /**
     * Created in onResume the first time a logged-in user resumes, then reused; updateTeamMembers
     * also calls it.
     */
    private TeamPresenter mapPresenter;
    private TextView tipText;
    private TipDialog3 exitDialog;
    private ConstraintLayout rootLayout;
    private TextView tvTitle;
    private RelativeLayout bottomLayout;
    /**
     * Timer behind the message tip countdown. startCountdown2 creates it, and stopCountdown2
     * cancels it and sets it to null.
     */
    private Timer countdownTimer;
    /**
     * Seconds left on the message tip. The Timer thread decrements it and the posted label refresh
     * reads it.
     */
    private int countdownSeconds;
    private TextView groupQuitText;
    private List<GroupInfo> groupInfoList;
    private List<GroupInfo> selectedGroups;
    private ShareLocMemeberAdapter memberAdapter;
    /**
     * Location-group invite dialog made by showLocGroupDialog. The 600-second countdown, onResume
     * without a pending invite and showInfoDialog for a logged-out user all dismiss it and drop
     * it.
     */
    private InviteLocGroupDialog floatDialog;
    /**
     * Team invite dialog. Each showJoinTeamDialog call replaces it, and an invite to a logged-out
     * user clears it.
     */
    private TeamInviteDialog bottomDialog;
    private ShareDialog3 actionDialog;
    private ImageView helpImage;
    private RxPermissions permissionChecker;
    private long lastClickTime;
    private CustomMap customMap;           // 地图控件
    /**
     * initViews points this field, locShareTipLayout and chatTipLayout at the same view, so
     * changing the visibility through one name changes it for all three.
     */
    private View locShareTipView = null;//共享定位tip View
    private RelativeLayout imageInfoLayout;
    private CircleImageView avatarImage2;
    private TextView friendNameText;//查看好友的 名字
    private TextView topMsgContent;
    private CircleImageView civShareThumb;
    private ImageView iconImage;
    private TextView locShareName;
    private TextView locShareTitle;
    private ImageView chatImage;
    private RelativeLayout chatTipBottomLayout;
    private TimerTask countdownTask;
    private TipDialog3 quitDialog;
    private EaseChatRowVoicePlayer voicePlayer;
    private TipDialog3 shareDialog;
    private List<MqttNearbyGroupContent> nearbyGroupList;

    /**
     * Timer for the 600-second invite countdown in startCountdown; stopCountdown cancels it.
     */
    private Timer nearbyTimer;
    private int nearbyCount;
    private TimerTask nearbyTask;
    /**
     * Every showGpsDialog call builds a new one, and both of its buttons dismiss it.
     */
    TipDialog3 gpsDialog;
    /**
     * 60-second timer from startTipTimer. It stays non-null until onDestroy, which keeps
     * startTipTimer from starting a second one.
     */
    CountDownTimer countDownTimer;
    /**
     * 15-second timer that hides the recommendation panel. It starts when the 60-second timer
     * finishes, and onDestroy cancels it.
     */
    CountDownTimer destroyTimer;
    private ImageView tipImage;
    private ImageView arrowImage;
    private RelativeLayout bottomLayout2;
    private RelativeLayout bottomLayout3;
    private RelativeLayout homeLayout;
    private RelativeLayout homeTipLayout;
    private RelativeLayout locGroupLayout;
    private RelativeLayout backLayout;
    private TextView tvShareLocation;
    private RelativeLayout groupLayout;
    private ImageView ivAssistantBack;
    private ImageView ivLocate;
    private RecyclerView rvMembers;
    private RelativeLayout locShareTitleLayout;
    private TextView assistantText;
    private ImageView homeTipImage;
    private LinearLayout helpLayout;
    private ImageView homeGifImage;

    /**
     * Set when startTipTimer starts its countdown. No code in this class clears it, so the
     * recommendation runs at most once per instance.
     */
    private boolean isRouteActive = false;//本次导航是否已经播报过

    /**
     * Markers added to the guidance view, keyed by group id in addMarkersToMap and by member id in
     * addPersonMarkers. removeAllMarkers takes them off the view but keeps the entries, so the
     * member click handler can still read a stored position when a member has no location string.
     */
    HashMap<String, AMapNaviMarkerOptions> markerOptionsMap = new HashMap<>();

    /**
     * Written on the exit paths: doExitNavi copies its argument here, and the second exit-dialog
     * branch sets it false.
     */
    private boolean isNavigating = false;
    /**
     * latList and lngList are used as pairs: index i of both lists is one point for
     * customMap.refreshMarks. Most builders clear both lists before filling them, so the lists
     * hold only the latest set.
     */
    List<Double> latList = new ArrayList<>();
    List<Double> lngList = new ArrayList<>();
    private View locShareTipLayout = null;

    /**
     * The message the tip currently shows. The countdown label, the tip clicks and
     * showMessageContent all read it, and it keeps its value after the tip hides.
     */
    private EMMessage currentMessage = null;
    /**
     * Horizontal swipe distance in pixels that dismisses a tip on release. 100 holds until the
     * first onResume, which sets a third of the screen width: 1080 / 3 = 360 on a 1080 px wide
     * screen.
     */
    protected float dismissThreshold = 100;

    /**
     * A drag of more than 10 px sets this false, so the click that follows on a tip view is
     * swallowed once. That swallowed click sets it true again, as does an ACTION_DOWN while
     * isDragging is false.
     */
    private boolean enableClick = true;
    private boolean isFirstShow = true;
    /**
     * Guard for addPersonMarkers. It is false while that method builds markers and true again at
     * the end; removeAllMarkers also sets it true.
     */
    boolean isMapMode = true;
    private boolean isFirstRoute = true;
    private boolean isFirstLoad = true;
    /**
     * Name of GlobalState.currentPoi, taken once in initViews; empty when the POI or its name is
     * null. The no-argument navi_to_company handler compares it with a fixed place name.
     */
    private String currentLocationName = "";
    private boolean isPaused = false;
    /**
     * Starting value of the tip countdown in seconds; stopCountdown2 restores it.
     */
    private final int countdownLimit = 15;
    private TipDialog3 tipDialog = null;
    private List<LatLng> routePoints = new ArrayList<>();
    private final int maxCount = 600;

    /**
     * Any earlier exit dialog is dismissed and dropped first, so only one exists at a time.
     * Confirming with action 0 runs doExitNavi(true), including its team check. Any other action
     * stops speech, exits the route activity and opens MainActivity on page 1 without that team
     * check.
     */
    private void showExitNaviDialog(final int action) {
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
            this.exitDialog = null;
        }
        this.exitDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                if (action == 0) {
                    NaviActivity.this.doExitNavi(true);
                } else {
                    // Both exit flags are cleared here, while doExitNavi sets them from its
                    // argument.
                    isNavigating = false;
                    GlobalState.isNaviExited = false;
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    AmapNaviPage.getInstance().exitRouteActivity();
                    Intent intent = new Intent();
                    // The page index goes into GlobalState before startActivity, so it is set by
                    // the time MainActivity starts.
                    GlobalState.mainPageIndex = 1;
                    intent.setClass(NaviActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void naviCallBack() {
                // Cancel only dismisses the dialog; guidance keeps running.
                NaviActivity.this.exitDialog.dismiss();
            }
        });
        this.exitDialog.setContent("是否退出导航？");
        this.exitDialog.setConfirmText("确定");
        this.exitDialog.setConfirmColor(R.color.default_blue);
        this.exitDialog.setCancelText("取消");
        this.exitDialog.setCancelColor(R.color.default_blue);
        this.exitDialog.show();
        // The event is reported each time the dialog is shown, whether or not the user confirms.
        EventReporter.reportEvent("YKQ_TuiChuDH");
    }

    /**
     * A new dialog on every call. Confirm opens the system location settings with request code
     * 887; cancel shows a toast and dismisses. onStart calls this only when GPS is off and
     * GlobalState.isToNavi is false.
     */
    private void showGpsDialog() {
        gpsDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void naviCallBack() {
                ToastUtil.showToast("未开启GPS位置服务无法正常导航\n请开启GPS!");
                gpsDialog.dismiss();
            }

            @Override
            public void callBack() {
                // The action string is the literal value of
                // Settings.ACTION_LOCATION_SOURCE_SETTINGS.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                NaviActivity.this.startActivityForResult(intent, 887);
                gpsDialog.dismiss();
            }
        });
        gpsDialog.setContent("未开启GPS位置服务\n请立即设置");
        gpsDialog.setConfirmText("设置");
        gpsDialog.setConfirmColor(R.color.default_blue);
        gpsDialog.setCancelText("取消");
        gpsDialog.setCancelColor(R.color.default_grey);
        gpsDialog.show();
    }

    /**
     * A one-off notice. StateTipDialog gets a null listener, so it carries no callbacks back to
     * this screen.
     */
    public void hideBtnFloatView() {
        StateTipDialog tipDialog = new StateTipDialog(this, R.style.styleTipDialog, null);
        tipDialog.setContent("对讲按钮已隐藏，\n在设置中可恢复对讲按钮的显示");
        tipDialog.show();
    }

    /**
     * Contacts load only after onAsrPrepare has been granted both the contacts and the phone
     * permission.
     */
    public void initContactPermission() {
        LogUtils.i(new Object[]{" initContactPermission==>"});
        onAsrPrepare();
    }

    /**
     * Delivered only while this activity is registered on the bus, that is between onResume (or
     * onStart) and onPause.
     */
    @BusUtils.Bus(tag = "locshare_message_received")
    public void naviLocGroupMsg(EMMessage message) {
        showShareMessage(message);
    }

    /**
     * For image messages, the countdown starts inside the Glide callback once the thumbnail has
     * loaded. Location, text and voice messages restart the countdown and show the tip at once.
     * Any other type is ignored.
     */
    private void showShareMessage(EMMessage message) {
        if (message.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
            LogManager.errorTagged("zyl", "showShareMsg=========");
            loadShareImage(message);
        } else if (message.getType() == EMMessage.Type.LOCATION || message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.VOICE) {
            // stopCountdown2 runs before startCountdown2, which always builds a new Timer, so a
            // burst of messages leaves one countdown running, restarted at 15.
            stopCountdown2();
            startCountdown2();
            this.currentMessage = message;
            // The share message counter in TalkieLocationManager goes back to zero each time a tip
            // is shown.
            TalkieLocationManager.shareMsgCount = 0;
            // locShareTipView is the top tip; showSenderInfo then fills its avatar, name and
            // label.
            locShareTipView.setVisibility(View.VISIBLE);
            showSenderInfo(currentMessage);
        }
    }

    /**
     * Shows an image message when a status-refresh event arrives. It returns when the message is
     * the one already shown (ids compared ignoring case) or is already read. Otherwise it marks
     * the message read, restarts the countdown and shows the local thumbnail.
     */
    @BusUtils.Bus(tag = "locshare_image_status_refresh")
    public void locGroupMsgStatusRefresh(EMMessage message) {
        EMMessage lastMessage = this.currentMessage;
        if (lastMessage != null && lastMessage.getMsgId().equalsIgnoreCase(message.getMsgId())) {
            return;
        }
        // The unread flag makes the tip one-shot per message: it is set false below, so a second
        // refresh for the same message stops here.
        if (!message.isUnread()) {
            return;
        }
        stopCountdown2();
        startCountdown2();
        // The message is marked read before the tip is shown, so a repeated event cannot show it
        // twice.
        message.setUnread(false);
        this.currentMessage = message;
        locShareTipView.setVisibility(View.VISIBLE);
        showSenderInfo(currentMessage);
        loadShareThumbnail(message);
    }

    /**
     * Loads the remote thumbnail URL with placeholder and error images and full disk caching. The
     * tip waits for onResourceReady; a failed load is only logged, so no tip appears for that
     * image.
     */
    private void loadShareImage(EMMessage message) {
        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
        RequestOptions  requestOptions = new RequestOptions()
                .placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // 使用Glide加载图片
        Glide.with(getApplication())
                .load(imageBody.getThumbnailUrl())
                .apply(requestOptions)
                .into(new SimpleTarget () {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // The target is a raw SimpleTarget, so the resource arrives as an Object
                        // and is cast to Drawable here.
                        applyLoadedDrawable((Drawable)resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        LogManager.errorTagged(TAG,"============3=========================");
                    }

                    // Runs from Glide's ready callback. The unread check happens at that moment,
                    // so a message marked read while its image was loading is not shown.
                    public void applyLoadedDrawable(Drawable bitmap, Transition<? super Drawable> transition) {
                        LogManager.errorTagged(TAG,"============2=========================");
                        LogManager.errorTagged("zyl","zyl----------------bitmap ====");
                        if (!message.isUnread()) {
                            return;
                        }
                        stopCountdown2();
                        startCountdown2();
                        // 标记为已读
                        message.setUnread(false);
                        // currentMessage is set before showMessageContent because that method
                        // reads the sender from it.
                        currentMessage = message;
                        showMessageContent(bitmap);
                    }
                });
    }

    /**
     * A team change only redraws the small custom map.
     */
    public void refreshTeamGroup(TeamGroup group) {
        refreshCustomMap();
    }

    /**
     * onDismissTeamReceived clears TalkieLocationManager.teamGroup before posting this tag, so
     * unless currentGroupId is set, this refresh hides the custom map.
     */
    @BusUtils.Bus(tag = "team_group_dismiss")
    public void teamGroupDismiss(TeamGroup teamGroup) {
        LogUtils.i(new Object[]{" 2225 is granted>>>>>>teamGroupDismiss 0000"});
        refreshCustomMap();
    }

    /**
     * onRemovedTeamReceived also clears teamGroup before posting, so this refresh likewise hides
     * the custom map unless currentGroupId is set.
     */
    @BusUtils.Bus(tag = "team_group_removed")
    public void teamGroupRemoved(TeamGroup teamGroup) {
        LogUtils.i(new Object[]{" 2225 is granted>>>>>>teamGroupRemoved 0000"});
        refreshCustomMap();
    }

    /**
     * Subscribes to close_navi. It shares the name teamGroupRemoved with the handler above but
     * takes a RecommendAddressBean. The latitude and longitude strings are parsed with
     * Double.valueOf, which throws NumberFormatException for a value that is not a number.
     */
    @BusUtils.Bus(tag = "close_navi")
    public void teamGroupRemoved(RecommendAddressBean recommendAddressBean) {
        Double lat = Double.valueOf(recommendAddressBean.getLat());
        Double lng = Double.valueOf(recommendAddressBean.getLng());
        TtsManager.getInstance(TMapApplication
                        .getAppContext())
                .stop();
        // Speech stops and the route activity exits before CloseNaviActivity starts with the
        // coordinates as double extras.
        AmapNaviPage.getInstance().exitRouteActivity();
        startActivity(new Intent(this, CloseNaviActivity.class)
                .putExtra("lat", lat)
                .putExtra("lng", lng));
        LogManager.errorTagged("teamGroupRemoved==", "teamGroupRemoved");
    }

    /**
     * Shows the locally stored thumbnail in the small round view. ImageUtils2 also gets a temp
     * path next to the thumbnail: /a/b/t.jpg gives /a/b/temp_t.jpg.
     */
    private void loadShareThumbnail(EMMessage message) {
        CircleImageView imageView = civShareThumb;
        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
        File file = new File(imageBody.thumbnailLocalPath());
        String localPathTemp = file.getParent() + "/temp_" + file.getName();
        ImageUtils2.loadImage(this, message, localPathTemp, imageBody.thumbnailLocalPath(), imageView, true);
    }

    /**
     * The Timer runs its task first after 1000 ms and then every 1000 ms on its own thread.
     * Starting at 15, the ticks show 14 down to 0; the sixteenth tick takes the count to -1 and
     * hides both tip layouts, so a tip stays up for about 16 seconds.
     */
    private void startCountdown2() {
        countdownTimer = new Timer();
        countdownSeconds = countdownLimit;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The decrement runs on the Timer thread; views are touched only inside the posted
                // Runnables.
                countdownSeconds--;
                if (countdownSeconds < 0) {
                    LogManager.errorTagged("ZYL", "-------ZYL-------count 11111====" + countdownSeconds);
                    if (locShareTipLayout != null) {
                        // Hiding the tips and the stopCountdown2 call run on the main thread
                        // through the view's message queue.
                        locShareTipLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                locShareTipLayout.setVisibility(View.GONE);
                                chatTipBottomLayout.setVisibility(View.GONE);
                                stopCountdown2();
                            }
                        });
                    }
                } else {
                    // refreshShareHint reads currentMessage when the Runnable runs, so if a newer
                    // message arrives in between, the label shows that message with the current
                    // count.
                    locShareTipLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshShareHint(currentMessage, countdownSeconds);
                        }
                    });
                }
            }
        };
        // The delay and the period are both one second.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Does nothing when no Timer exists. Otherwise it resets the count to 15, cancels the task and
     * the Timer, and drops the Timer so the next start builds a new one.
     */
    private void stopCountdown2() {
        if (countdownTimer != null) {
            countdownSeconds = countdownLimit;
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Sets the countdown label by message type; an image with 7 seconds left shows 向您分享了图片(7s). It
     * then sets the name and title lines: hidden when the message belongs to the chat that is
     * currently selected, otherwise shown according to type. A null message leaves every view
     * unchanged.
     */
    private void refreshShareHint(EMMessage message, int countdownSeconds) {
        if (message == null) return;
        if (message.getType() == EMMessage.Type.IMAGE) {
            topMsgContent.setText("向您分享了图片(" + countdownSeconds + "s)");
            chatImage.setVisibility(View.VISIBLE);
            civShareThumb.setVisibility(View.GONE);
        } else if (message.getType() == EMMessage.Type.LOCATION) {
            topMsgContent.setText("向您分享了导航目的地(" + countdownSeconds + "s)");
            civShareThumb.setVisibility(View.VISIBLE);
            chatImage.setVisibility(View.GONE);
            civShareThumb.setImageResource(R.drawable.loc_share_location);
        } else if (message.getType() == EMMessage.Type.TXT) {
            topMsgContent.setText("向您发送了消息(" + countdownSeconds + "s)");
            civShareThumb.setVisibility(View.GONE);
            chatImage.setVisibility(View.GONE);
        } else if (message.getType() == EMMessage.Type.VOICE) {
            topMsgContent.setText("向您发送了语音(" + countdownSeconds + "s)");
            civShareThumb.setVisibility(View.GONE);
            chatImage.setVisibility(View.GONE);
        }
        // Group and chat-room messages name their chat in the recipient field, single chats in the
        // sender field. A match with TalkieLocationManager.chatGroupId hides both lines and ends
        // the method.
        if (message.getChatType() == EMMessage.ChatType.GroupChat
                || message.getChatType() == EMMessage.ChatType.ChatRoom) {
            if (message.getTo().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                locShareName.setVisibility(View.GONE);
                locShareTitle.setVisibility(View.GONE);
                return;
            }
        } else if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (message.getFrom().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                locShareName.setVisibility(View.GONE);
                locShareTitle.setVisibility(View.GONE);
                return;
            }
        }
        // For other chats: a location hides both lines, an image hides only the name, and text or
        // voice shows both.
        if (message.getType() == EMMessage.Type.LOCATION) {
            locShareName.setVisibility(View.GONE);
            locShareTitle.setVisibility(View.GONE);
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            locShareName.setVisibility(View.GONE);
            locShareTitle.setVisibility(View.VISIBLE);
        } else {
            locShareName.setVisibility(View.VISIBLE);
            locShareTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The DAO result is used directly; a friend counts as known when its tmapId is non-empty. The
     * display name falls back from remark to nickname to tmapId. An unknown sender is fetched from
     * the server, and that reply ends in showShareView on the main thread.
     */
    private void showSenderInfo(EMMessage message) {
        Friend friend = FriendDao.getFriendDao(message.getFrom());
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            GlideUtils.loadMemberPhoto(NaviActivity.this, friend.getAvatar(), avatarImage2);
            String remarkName = friend.getRemarkName();
            if (TextUtils.isEmpty(remarkName)) {
                remarkName = friend.getNickname();
            }
            if (TextUtils.isEmpty(remarkName)) {
                remarkName = friend.getTmapId();
            }
            friendNameText.setText(remarkName);
            // 15 is the label's starting count.
            showShareView(message, 15);
        } else {
            getFriendsInfoDataForQuery(message, message.getFrom());
        }
    }

    /**
     * After refreshShareHint has set the label with a fixed 15, an image or location message gets
     * its label set again with the seconds passed in. The small icon shows only on the very first
     * call: loc_share_right_dismiss is then stored as true, and every later call hides the icon.
     */
    private void showShareView(EMMessage message, int countdownSeconds) {
        refreshShareHint(message, 15);
        if(!PreferenceStore.getBoolean("loc_share_right_dismiss",false)){
            iconImage.setVisibility(View.VISIBLE);
            PreferenceStore.putBoolean("loc_share_right_dismiss",true);
        }else{
            iconImage.setVisibility(View.GONE);
        }
        // An image tip starts with the default picture. The thumbnail path falls back to the one
        // EaseImageUtils derives from the local URL when the thumbnail file does not exist.
        if (message.getType() == EMMessage.Type.IMAGE) {
            topMsgContent.setText("向您分享了图片"+"("+countdownSeconds+"s)");
            chatImage.setImageResource(R.drawable.ease_default_image);
            EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
            String thumbPath = imageBody.thumbnailLocalPath();
            File file = new File(thumbPath);
            if (!file.exists()) {
                thumbPath = (EaseImageUtils.getThumbnailImagePath(imageBody.getLocalUrl()));
            }
        } else if (message.getType() == EMMessage.Type.LOCATION) {
            // A location tip shows a fixed picture in the small round view.
            topMsgContent.setText("向您分享了导航目的地"+"("+countdownSeconds+"s)");
            civShareThumb.setImageResource(R.drawable.nearby_invite_lookout);
        }
    }

    /**
     * Empty-state image of the member list; it is also a click target.
     */
    private ImageView emptyImageView;
    private RelativeLayout centerLayout;

    /**
     * Set by restoreOnResume and by a dismiss notice for the current group.
     */
    private boolean groupDismissed = false;
    /**
     * True until the first successful group load starts the member timer; a quit response sets it
     * true again.
     */
    private boolean firstLoad = true;


    /**
     * The window flag and the immersion bar are set before super.onCreate. The overlay is added
     * after it, so it sits on top of the content the route activity builds. Views that initViews
     * and bindClickListeners use are found first, and any open LocGroupActivity is finished last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "NaviActivity --------- onCreate 11111");
        // Dark navigation-bar icons are set only on devices that have a navigation bar.
        if (VoiceUtils.hasNavigationBar(this)) {
            com.gyf.immersionbar.ImmersionBar.with(this).navigationBarDarkIcon(true).init();
        }
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//添加保持屏幕常亮的标志。
        super.onCreate(savedInstanceState);
        // The app's own views lie over the AMap guidance screen the route activity builds.
        addContentView(LayoutInflater.from(this).inflate(R.layout.activity_navi, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // customMap and homeGifImage must be found here because initViews uses both right away.
        customMap = findViewById(R.id.navi_custom_map);
        homeGifImage = findViewById(R.id.navi_home_gif_img);
        homeLayout = findViewById(R.id.navi_home_rl);
        groupLayout = findViewById(R.id.navi_group_rl);
        closeImage = findViewById(R.id.navi_close_img);
        homeTipLayout = findViewById(R.id.navi_home_tip_rl);
        homeTipImage = findViewById(R.id.navi_home_tip_img);
        groupQuitText = findViewById(R.id.navi_group_quit_tv);
        // initViews must run before bindClickListeners, which attaches listeners to views that
        // initViews looks up, such as chatTipLayout and avatarImage2.
        initViews();
        bindClickListeners();

        // Closes the location-group screen once guidance opens; onResume does it again.
        TMapApplication.getInstance().finishActivityByName(LocGroupActivity.class.getName());
    }

    /**
     * Marks guidance as the front screen and adds this activity as a notice listener; onStop
     * undoes both.
     */
    @Override
    protected void onStart() {
        Log.e(TAG, "NaviActivity --------- onStart 4444");
        super.onStart();

        GlobalState.isNaviFront = true;
        XiaoYanNoticeHelper.getInstance().addListener(this);

        LogManager.errorTagged(TAG, "onStart---- Constants.locShareIsShow->" + GlobalState.isLocShareShowing);


        // Bus registration and the view lifecycle start are both skipped while
        // GlobalState.isLocShareShowing is set. The log line above prints that same flag.
        if (!GlobalState.isLocShareShowing) {
            BusUtils.register(this);
            try {
                LifecycleView[] lifecycleViews = ViewLifecycleManager.getInstance().getLifecycles(this);
                // Views are registered only when none are registered for this activity, so the
                // same check in onStart and onResume binds them once.
                if (lifecycleViews == null || lifecycleViews.length == 0) {
                    bindViewLifecycle();
                }
                // An exception from registration or dispatch is printed, and the lifecycle start
                // is skipped for this pass.
                ViewLifecycleManager.getInstance().dispatchStart(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The GPS prompt is skipped while GlobalState.isToNavi is true. onStop, closeScr and
        // onDestroy set it false, so after the screen has stopped, a later onStart checks GPS.
        boolean isFirstLaunch = GlobalState.isToNavi;
        if (!isFirstLaunch) {
            //如果位置没开启 提示
            if (!PhoneUtil.isGpsEnabled(this)) {
                showGpsDialog();
            }
        }


    }

    /**
     * 功能：根据图片宽高选择横向或纵向的提示布局，并显示图片
     */
    private void showMessageContent(Drawable drawable) {
        // Width and height stay 0 for a null drawable or for any type other than BitmapDrawable
        // and GifDrawable; 0 >= 0 then chooses the top layout.
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmapWidth = ((BitmapDrawable) drawable).getBitmap().getWidth();
                bitmapHeight = ((BitmapDrawable) drawable).getBitmap().getHeight();
            } else if(drawable instanceof GifDrawable){
                bitmapWidth = ((GifDrawable) drawable).getFirstFrame().getWidth();
                bitmapHeight = ((GifDrawable) drawable).getFirstFrame().getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the width is at least the height, the top tip is used (tipLayoutMode 0); otherwise
        // the bottom tip (mode 1). An 800 x 600 image goes to the top, a 600 x 800 one to the
        // bottom, and a square one to the top.
        if (bitmapWidth >= bitmapHeight) {
            chatTipLayout.setVisibility(View.VISIBLE);
            TalkieLocationManager.tipLayoutMode = 0;
            imageInfoLayout.setVisibility(View.VISIBLE);
            chatTipBottomLayout.setVisibility(View.GONE);

            // Only the top tip shows the avatar and name from showSenderInfo.
            showSenderInfo(currentMessage);
            final ImageView imageView = chatImage;

            // With no drawable the default picture is shown; otherwise Glide loads the drawable
            // into the view.
            if (drawable == null) {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.errorTagged("ptm", "ptm----------------path111 ====" + "bitmap == null");
            } else {
                Glide.with(TMapApplication.getAppContext())
                        .load(drawable)
                        .into(imageView);
            }
        } else {
            // The bottom tip takes the place of the top one, so the top tip is hidden first.
            locShareTipView.setVisibility(View.GONE);
            TalkieLocationManager.tipLayoutMode = 1;
            chatTipBottomLayout.setVisibility(View.VISIBLE);
            // The chat this message belongs to: the sender for single chats, the recipient for
            // group chats. The quit text is hidden when that chat is the one currently selected.
            String from = currentMessage.getFrom();
            if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                from = currentMessage.getTo();
            }
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                locShareQuit.setVisibility(View.GONE);
            } else {
                locShareQuit.setVisibility(View.VISIBLE);
            }
            // The bottom tip has its own avatar and name views, which showSenderInfo2 fills.
            showSenderInfo2(currentMessage);
            final ImageView imageView = contentImage;
            if (drawable == null) {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.errorTagged("ptm", "ptm----------------path111 ====" + "bitmap == null");

            } else {
                Glide.with(TMapApplication.getAppContext())
                        .load(drawable)
                        .into(imageView);
            }
        }
    }



    /**
     * 功能：显示消息发送者的头像和名称，本地没有好友信息时向服务器查询
     */
    private void showSenderInfo2(EMMessage message) {
        // Same name fallback as showSenderInfo (remark, then nickname, then tmapId), but it fills
        // the bottom tip's views. An unknown sender is fetched with bind false, and that reply
        // picks the views by TalkieLocationManager.shareViewSide.
        Friend friendDao = FriendDao.getFriendDao(message.getFrom());
        if (!TextUtils.isEmpty(friendDao.getTmapId())) {
            GlideUtils.loadMemberPhoto(this, friendDao.getAvatar(), avatarImage);

            String remark = friendDao.getRemarkName();
            if (TextUtils.isEmpty(remark)) {
                remark = friendDao.getNickname();
            }
            if (TextUtils.isEmpty(remark)) {
                remark = friendDao.getTmapId();
            }

            nameText.setText(remark);
        } else {
            getFriendsInfoDataForQuery(message, message.getFrom(), false); //根据user id 查询好友信息
        }
    }

    /**
     * Loads the assistant's contact list on the io scheduler and logs on the main thread. No error
     * callback is given; initVoiceContacts catches its own exceptions.
     */
    private void initContactsAsync() {
        Observable.create(this::initVoiceContacts)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NaviActivity::logContactsInitSuccess);
    }

    /**
     * onNext is emitted only after initContacts succeeds. On failure the exception is logged and
     * nothing is emitted, so the success log never appears. The stream never completes.
     */
    private void initVoiceContacts(ObservableEmitter<String> emitter) throws Exception {
        try {
            ContactsManager.getInstance().initContacts(NaviActivity.this);
            emitter.onNext("");
        } catch (Exception e) {
            LogManager.errorWithThrowable(TAG, ":initContacts--error->" + e.toString(), e);
        }
    }

    /**
     * The emitted string is empty; only the log line matters.
     */
    private static void logContactsInitSuccess(String s) throws Exception {
        LogUtils.i("联系人数据初始化成功。");
    }

    /**
     * Hides the map, empties both point lists and passes them to refreshMarks with -1 as the
     * selected index.
     */
    private void clearLocationMarkers() {
        latList.clear();
        lngList.clear();
        if (customMap != null) {
            customMap.setVisibility(View.GONE);
            customMap.refreshMarks(latList, lngList, -1);
        }
    }

    /**
     * The device position from TalkieLocationManager becomes the only point and is selected (index
     * 0).
     */
    private void showSelfLocation() {
        latList.clear();
        lngList.clear();
        latList.add(TalkieLocationManager.latitude);
        lngList.add(TalkieLocationManager.longitude);

        customMap.setVisibility(View.VISIBLE);
        customMap.refreshMarks(latList, lngList, 0);
    }

    /**
     * Appends six fixed points without clearing first: latitudes 1.0 to 6.0 paired with longitudes
     * 1.0, 3.0 up to 11.0. It selects index 3, which is the point (4.0, 7.0) when the lists start
     * empty.
     */
    private void showTestMarkers() {
        latList.add(1.0);
        latList.add(2.0);
        latList.add(3.0);
        latList.add(4.0);
        latList.add(5.0);
        latList.add(6.0);

        lngList.add(1.0);
        lngList.add(3.0);
        lngList.add(5.0);
        lngList.add(7.0);
        lngList.add(9.0);
        lngList.add(11.0);
        customMap.setVisibility(View.VISIBLE);
        customMap.refreshMarks(latList, lngList, 3);
    }

    /**
     * Does nothing without a teamId. When teamNote is set and differs from teamId (case ignored),
     * the page is reset before the fetch, so the old group's members and markers are gone while
     * the new list loads. Any exception is logged and swallowed.
     */
    private void refreshLocGroupState(boolean autoLocation) {
        LogManager.errorTagged(TAG, "KLM locGroupState 刷新页面");
        try {
            if (!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                if (!TextUtils.isEmpty(TalkieLocationManager.teamNote) && !TalkieLocationManager.teamId.equalsIgnoreCase(TalkieLocationManager.teamNote)) {
                    LogManager.errorTagged(TAG, "KLM locGroupState 重置页面组队驾聊状态 11  locationGroupId->" + TalkieLocationManager.teamId + "   " + TalkieLocationManager.teamNote);
                    resetLocGroupPage();
                }
                // The autoLocation flag goes to loadLocGroupInfo as its refresh argument.
                LogManager.errorTagged(TAG, "KLM locGroupState 刷新页面   locationGroupId->" + TalkieLocationManager.teamId);
                //请求最新的组队信息
                loadLocGroupInfo(TalkieLocationManager.teamId, autoLocation, "");
            }
        } catch (Exception ex) {
            LogManager.errorWithThrowable(TAG, "KLM locGroupState error ->" + ex.toString(), ex);
        }
    }

    /**
     * 功能：请求驾聊组队信息并刷新成员列表
     */
    private void loadLocGroupInfo(String locationGroupId, boolean refresh, String locationGroupNote) {
        // On a success code the group is parsed and stored in TalkieLocationManager.locGroupInfo,
        // the member timer starts on the first load, the member list is replaced and the markers
        // are removed from the view.
        LocationGroupApi.getLocationGroupById(locationGroupId, new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        LogManager.errorTagged("@@@@", TAG + " KLM  getLocGroupInfo 请求成功!!!" + myResult);
                        // Codes are compared as strings with AppConfig.successCode; other codes
                        // are parsed as integers to choose the toast text.
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            // The chained assignment stores the group in TalkieLocationManager and
                            // in a local at once. The JSON round trip turns the generic data field
                            // into a LocGroupInfo.
                            LocGroupInfo groupInfo = TalkieLocationManager.locGroupInfo = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), LocGroupInfo.class);
                            // The member location timer starts once per group. handleLocGroupQuit sets
                            // firstLoad back to true, so the next group loaded triggers it again.
                            if (firstLoad) {
                                firstLoad = false;
                                TalkieLocationManager.startTeamMemberTimer(NaviActivity.this);
                            }

                            List<LocGroupMem> members = groupInfo.getMembers();
                            if (members.size() > 1) {
                                emptyImageView.setVisibility(View.GONE);
                            } else {
                                emptyImageView.setVisibility(View.GONE);
                            }
                            // The separate member layout stays hidden; the adapter below is
                            // updated instead.
                            locGroupLayout.setVisibility(View.GONE);
                            memberAdapter.setMembers(members);
                            memberAdapter.notifyDataSetChanged();
                            // removeAllMarkers also sets isMapMode back to true.
                            removeAllMarkers(markerOptionsMap);
                            if (refresh) {
                            }
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A transport fault is only logged; the page keeps its current state.
                        LogManager.errorTagged("@@@@", TAG + "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    /**
     * Clears the member list and the markers and sets the layout INVISIBLE, which keeps its space;
     * clearLocGroupState uses GONE.
     */
    private void resetLocGroupPage() {
        emptyImageView.setVisibility(View.GONE);
        removeAllMarkers(markerOptionsMap);
        memberAdapter.clearMembers();
        locGroupLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves the location group on this device. The member timer stops before teamId is cleared;
     * then the shared location state, the member list, the layout and the session id are reset.
     */
    private void clearLocGroupState() {
        TalkieLocationManager.stopTeamMemberTimer();
        TalkieLocationManager.teamId = null;
        emptyImageView.setVisibility(View.GONE);
        removeAllMarkers(markerOptionsMap);  //清除地图
        TalkieLocationManager.resetLocationState();
        memberAdapter.clearMembers();
        locGroupLayout.setVisibility(View.GONE);
        TalkieLocationManager.currentSessionId = null;
    }

    /**
     * Dismisses the quit dialog if there is one and always drops the reference.
     */
    public void disMissQuitDialog() {
        if (quitDialog != null) {
            quitDialog.dismiss();
        }
        quitDialog = null;
    }


    /**
     * 功能：询问退出组队时是否同时退出或解散群聊
     */
    public void showQuitImDialog(final String groupId, final boolean isAdmain, final QuitListener listener) {
        // Returns without a dialog when the activity is finishing or destroyed; the listener is
        // then never called.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Any earlier quit dialog is dismissed first, so only one is open.
        disMissQuitDialog();
        quitDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("KLM", "=========1=========");
                // Admins dissolve the chat group, other members only leave it; the listener hears
                // the result of that request.
                if (isAdmain) {
                    dissMissIM(groupId, listener);
                } else {
                    quitIM(groupId, listener);
                }
            }

            @Override
            public void naviCallBack() {
                // Choosing 否 only logs; no listener method runs on this path.
                LogManager.errorTagged("KLM", "=========2=========");
            }
        });
        quitDialog.setCancelText("否");
        quitDialog.setConfirmText("是");
        StringBuilder builder = new StringBuilder();
        // The question depends on the admin flag: dissolve for admins, leave for members.
        if (isAdmain) {
            builder.append("退出组队时是否解散该群？");
        } else {
            builder.append("退出组队时是否退出该群？");
        }
        quitDialog.setContent(builder.toString());
        quitDialog.show();
    }

    /**
     * On a success code it shows a toast and calls disMissGroupSuccess; any other code shows the
     * mapped error and calls disMissGroupFail. A fault only logs and an error only shows a toast;
     * neither calls the listener.
     */
    public void dissMissIM(final String groupId, final QuitListener quitListener) {
        GroupChatApi.dissolveGroup(groupId, new LoginGuardSubscriber(
                new ResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            ToastUtil.showToast("解散成功");
                            LogManager.errorTagged("KLM", "==========1===========");

                            if (quitListener != null) {
                                quitListener.disMissGroupSuccess(groupId);
                            }
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                            if (quitListener != null) {
                                quitListener.disMissGroupFail(groupId);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    /**
     * Works like dissMissIM for leaving a group: quitGroupSuccess or quitGroupFail follows the
     * response code, and the fault and error paths do not call the listener.
     */
    public void quitIM(final String groupId, QuitListener quitListener) {
        GroupChatApi.quitGroup(groupId, new LoginGuardSubscriber(
                new ResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            ToastUtil.showToast("退出成功");

                            if (quitListener != null) {
                                quitListener.quitGroupSuccess(groupId);
                            }
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                            if (quitListener != null) {
                                quitListener.quitGroupFail(groupId);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }


    /**
     * Stops any recording through the bus, then asks the server to leave the group. A success
     * response can offer to leave or dissolve the linked chat group too, and each listener method
     * of that dialog ends in clearLocGroupState. Without the dialog, and on a non-success code, a
     * fault or an error, local state is cleared at once.
     */
    private void handleLocGroupQuit(final String groupId) {
        //通过事件总线停止录音
        BusUtils.post("stop_recording");
        //请求服务器退出组队
        LocationGroupApi.quitLocationGroup(groupId, new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // firstLoad is reset on any response, before the code is checked, so the
                        // next group load starts the member timer again.
                        firstLoad = true;
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        LogManager.errorTagged("@@@@", TAG + " KLM locGroupQuit 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            GroupQuitResponseBean response = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupQuitResponseBean.class);
                            // quitChatGroupAvailable decides whether the chat-group question is
                            // asked; getCurrentIsAdmin chooses between dissolving and leaving.
                            boolean show = response.getQuitChatGroupAvailable();
                            if (show) {
                                showQuitImDialog(groupId, response.getCurrentIsAdmin(), new QuitListener() {
                                    @Override
                                    public void quitGroupSuccess(String groupId) {
                                        clearLocGroupState();
                                    }

                                    @Override
                                    public void quitGroupFail(String groupId) {
                                        clearLocGroupState();

                                    }

                                    @Override
                                    public void disMissGroupSuccess(String groupId) {
                                        clearLocGroupState();
                                    }

                                    @Override
                                    public void disMissGroupFail(String groupId) {
                                        clearLocGroupState();
                                    }

                                    @Override
                                    public void noQuitGroup(String groupId) {
                                        clearLocGroupState();
                                    }
                                });
                            } else {
                                //直接清空缓存里的信息
                                clearLocGroupState();
                            }
                        } else {
                            //请求失败，依然清空缓存里的组队信息
                            clearLocGroupState();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request still clears the local group state.
                        LogManager.errorTagged("@@@@", TAG + "请求失败：" + errorMsg);
                        clearLocGroupState();
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        clearLocGroupState();
                    }
                }, TMapApplication.getAppContext()));
    }



    /**
     * Does nothing when no chat is selected. The display name starts as the tmapId and is replaced
     * by the remark name if there is one, otherwise by the nickname. Recording starts on the bus
     * before VoiceUtils records the state under that name.
     */
    public void sendVoiceMessageState() {
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            Friend friendDao = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
            String remark = friendDao.getTmapId();
            if (!TextUtils.isEmpty(friendDao.getRemarkName())) {
                remark = friendDao.getRemarkName();
            } else if (!TextUtils.isEmpty(friendDao.getNickname())) {
                remark = friendDao.getNickname();
            }
            //通过事件总线开始录音
            BusUtils.post("start_recording");
            // The name worked out above is what VoiceUtils stores with the recording state.
            VoiceUtils.setRecordingState(this,true,remark);
        }

    }

    /**
     * Both navi_to_home and this navi_to_company handler log the action and call VoiceUtils.speak
     * with an empty string.
     */
    @BusUtils.Bus(tag = "navi_to_home")
    public void naviToHome(String action) {
        LogUtils.i(" naviToHome==>"+action);
        VoiceUtils.speak("");
    }

    @BusUtils.Bus(tag = "navi_to_company")
    public void naviToCompany(String action) {
        LogUtils.i(" naviToCompany==>"+action);
        VoiceUtils.speak("");
    }

    /**
     * A second subscriber to navi_to_company, with no argument. It starts the recommendation timer
     * only when the captured place name equals one fixed string.
     */
    @BusUtils.Bus(tag = "navi_to_company")
    public void naviToCompany() {
        LogManager.errorTagged("naviToCompany=","naviToCompany");
        if ("星河科技".equals(currentLocationName)) {
            startTipTimer();
        }
    }

    private int touchDownX;
    /**
     * clShareContainer and llShareBottom are the two parts of the recommendation panel that
     * startTipTimer shows.
     */
    private ConstraintLayout clShareContainer;
    private TextView asrListenText;
    private LinearLayout llShareBottom;
    private int requestCode;

    /**
     * Each resume refreshes the voice icon, asks for the team, marks the app as in front,
     * registers on the bus and dispatches start and resume to the assistant views. It then
     * restores contacts, dialogs, wake-up, invites, group and map state, and queues message 1
     * last.
     */
    @Override
    protected void onResume() {
        Log.e(TAG, "NaviActivity --------- onResume 5555");
        super.onResume();
        //刷新语音控制按钮
        refreshVoiceIcon();

        // The presenter is made once and reused. getHaveTeamInfo is requested on every resume
        // while logged in, and the answer arrives in getHaveTeamInfoSuccess.
        if (UserPrefs.isLogin()) {
            if (mapPresenter == null) {
                mapPresenter = new TeamPresenter(this);
            }
            mapPresenter.getHaveTeamInfo();
        }

        // onPause sets isForeground false again but leaves isInBackground alone.
        TalkieLocationManager.isForeground = true;
        TalkieLocationManager.isInBackground = false;
        // Removes all markers from the view and sets groupDismissed.
        setOnResumeState("");
        if (customMap != null) {
            customMap.setEnabled(true);
        }

        // The screen size is read on every resume, so a changed size takes effect at the next
        // resume.
        anchorPoint = VoiceUtils.getScreenSize(NaviActivity.this);

        // Integer division first, then widening to float: 1080 / 3 = 360 and 1081 / 3 = 360.
        dismissThreshold = anchorPoint.x / 3;

        // Registered on every resume and unregistered again in onPause.
        BusUtils.register(this);

        try {
            LifecycleView[] lifecycleViews = ViewLifecycleManager.getInstance().getLifecycles(NaviActivity.this);
            if (lifecycleViews == null || lifecycleViews.length == 0) {
                bindViewLifecycle();
            }

            // Start is dispatched here as well as in onStart, followed by resume.
            ViewLifecycleManager.getInstance().dispatchStart(NaviActivity.this);
            ViewLifecycleManager.getInstance().dispatchResume(NaviActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //检查是否有权限
        if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // Contacts load only when both permissions are already granted; no permission is
            // requested from here.
            initContactsAsync();
        }
        // Every assistant page is hidden on each resume.
        closeDialogs("");
        LogManager.debug(TAG, "onResume---- Constants.locShareIsShow->" + GlobalState.isLocShareShowing);
        VoiceUtils.resetVoice();
        // Wake-up is not started while a call is ringing. When muted it starts one second later on
        // feedbackHandler. onStop clears that handler, so a stop within the second cancels the
        // start.
        if (!GlobalState.isLocShareShowing) {
            if (!GlobalState.isCalling) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                // A pending recommended address on the application is passed to its view right
                // after wake-up starts.
                if (null != TMapApplication.recommendAddressBean) {
                    if (null != recommendAddressView) {
                        recommendAddressView.recommendAddressReception();
                    }
                }
            } else {
                // This deferred branch runs when GlobalState.isCalling is true; when it is false,
                // the branch above starts wake-up at once.
                feedbackHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                WakeUpManager.getInstance(NaviActivity.this).start();
                                if (null != TMapApplication.recommendAddressBean) {
                                    if (null != recommendAddressView) {
                                        recommendAddressView.recommendAddressReception();
                                    }
                                }
                            }
                        }
                        , 1000
                );
            }
        }

        // A pending invite is kept by passing it back to showInfoDialog, which only stores the
        // values, or clears them for a logged-out user. Without a pending invite the invite dialog
        // is dismissed and both pending fields are cleared.
        if (TalkieLocationManager.teamOwner != null && !TextUtils.isEmpty(TalkieLocationManager.pendingInviteGroupId)) {
            LogManager.debug(TAG, "XYZ " + "BaseActivity" + " onResume add NoticeReceived   1111 ");
            showInfoDialog(TalkieLocationManager.teamOwner, TalkieLocationManager.pendingInviteGroupId, TalkieLocationManager.teamKeyword);
        } else {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
            floatDialog = null;
            TalkieLocationManager.teamOwner = null;
            TalkieLocationManager.pendingInviteGroupId = null;
        }
        // Refetches the location group, if there is one, with refresh false.
        refreshLocGroupState(false);
        dealWechatReplay();
        // Without a team, the markers and the custom map are cleared and the home layout is shown.
        // With a team, the custom map is redrawn and the group layout is shown.
        if (TalkieLocationManager.teamGroup == null) {
            removeAllMarkers(markerOptionsMap);
            clearLocationMarkers();
            if (homeLayout != null) {
                homeLayout.setVisibility(View.VISIBLE);
            }
            if (groupLayout != null) {
                groupLayout.setVisibility(View.GONE);
            }

        } else {
            refreshCustomMap();
            if (homeLayout != null) {
                homeLayout.setVisibility(View.GONE);
            }
            if (groupLayout != null) {
                groupLayout.setVisibility(View.VISIBLE);
            }
        }

        // Queued after all the steps above, so the share check in feedbackHandler runs about a
        // second after the resume.
        feedbackHandler.sendEmptyMessageDelayed(1, 1000L);

        // Any open LocGroupActivity is finished again on each resume.
        TMapApplication.getInstance().finishActivityByName(LocGroupActivity.class.getName());

    }

    /**
     * Acts only while the application is in front. A pending reply count turns on the replying
     * state and opens the reply prompt. With nothing to reply to, music is asked to resume,
     * provided no voice session is active and shouldResumeMusic is set.
     */
    public void dealWechatReplay() {
        if (TMapApplication.isFrount) {
            LogManager.debug(TAG, "" + GlobalState.wechatReplyPending);
            GlobalState.wechatReplyPending = false;
            if (!GlobalState.isWechatReplying && GlobalState.wechatReplyCount > 0) {
                GlobalState.isWechatReplying = true;
            }
            if (GlobalState.wechatReplyCount > 0 && GlobalState.isWechatReplying) {
                LogManager.debug(TAG, "状态值没有找到联系人" + GlobalState.isWechatReplying);
                Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                // The count extra is added only for exactly 2: a count of 1 or 3 starts the prompt
                // without it.
                if (GlobalState.wechatReplyCount == 2) {
                    intent.putExtra("count", GlobalState.wechatReplyCount);
                }
                // The activity is started from the application context, and starting an activity
                // from outside an activity requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(intent);
            } else if (!GlobalState.isVoiceSessionActive && !GlobalState.isWechatReplying && GlobalState.shouldResumeMusic) {
                BusUtils.post("try_to_play_music");
            }
        }
    }

    /**
     * Pause and stop are both dispatched to the assistant views here, and onStop dispatches stop
     * again. The tip countdown stops, the top tip hides, and bus events stop arriving until the
     * next resume.
     */
    @Override
    protected void onPause() {
        Log.e(TAG, "NaviActivity --------- onPause 7777" + this);
        super.onPause();
        // Only isForeground is cleared; isInBackground keeps the value onResume gave it.
        TalkieLocationManager.isForeground = false;

        ViewLifecycleManager.getInstance().dispatchPause(NaviActivity.this);
        ViewLifecycleManager.getInstance().dispatchStop(NaviActivity.this);

        stopCountdown2();

        Log.e(TAG, "NaviActivity --------- 222 onPause 7777" + this);
        if (chatTipLayout != null) {
            chatTipLayout.setVisibility(View.GONE);
        }
        BusUtils.unregister(this);
        Log.e(TAG, "NaviActivity --------- 333 onPause 7777" + this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Unregisters from the bus again after onPause, removes the notice listener added in onStart,
     * and clears the front and to-navi flags.
     */
    @Override
    protected void onStop() {
        Log.e(TAG, "NaviActivity --------- onStop 8888 ");
        super.onStop();
        BusUtils.unregister(this);
        XiaoYanNoticeHelper.getInstance().removeListener(this);

        GlobalState.isNaviFront = false;
        GlobalState.isToNavi = false;

        ViewLifecycleManager.getInstance().dispatchStop(NaviActivity.this);

        // The team location timer stops only when a team is held; getHaveTeamInfoSuccess starts it
        // again on the next resume.
        if (TalkieLocationManager.teamGroup != null) {
            TalkieLocationManager.stopTeamLocationTimer();
        }
        // feedbackHandler is static, so this removes every pending message and Runnable on it,
        // including message 1 and a deferred wake-up, whichever instance posted them.
        feedbackHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The route activity calls this when its screen closes; both flags are set to record that
     * guidance is no longer active.
     */
    @Override
    public void closeScr() {
        Log.e(TAG, "NaviActivity --------- closeScr ");
        super.closeScr();
        ViewLifecycleManager.getInstance().dispatchStop(NaviActivity.this);
        GlobalState.isNaviActive = false;
        GlobalState.isToNavi = false;
    }

    /**
     * Cancels both timers of the recommendation panel, clears the guidance flags, dispatches
     * destroy to the assistant views and clears feedbackHandler.
     */
    @Override
    protected void onDestroy() {

        Log.e(TAG, "NaviActivity --------- onDestroy 8888");
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (destroyTimer != null) {
            destroyTimer.cancel();
            destroyTimer = null;
        }
        GlobalState.isToNavi = false;
        GlobalState.isNaviActive = false;
        ViewLifecycleManager.getInstance().dispatchDestroy(NaviActivity.this);
        feedbackHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Logs the view id and passes every click to handleViewClick.
     */
    @Override
    public void onClick(View v) {
        Log.e(TAG, "NaviActivity --------- onClick  view==" + v.getId());
        handleViewClick(v);
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "NaviActivity --------- onBackPressed ");
        super.onBackPressed();

    }


    /**
     * These three overrides log and forward to the route activity; the marker code in this class
     * goes through them.
     */
    @Override
    public void addPositionMarker(AMapNaviMarkerOptions poi) {
        Log.e(TAG, "NaviActivity --------- addPositionMarker ");
        super.addPositionMarker(poi);
    }

    @Override
    public void updateMarkerPosition(AMapNaviMarkerOptions poi) {
        Log.e(TAG, "NaviActivity --------- updateMarkerPosition ");
        super.updateMarkerPosition(poi);
    }

    @Override
    public void removePositionMarker(AMapNaviMarkerOptions poi) {
        Log.e(TAG, "NaviActivity --------- removePositionMarker ");
        super.removePositionMarker(poi);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void closeScr(Bundle bundle) {
        super.closeScr(bundle);
    }


    /**
     * Finds the overlay views and builds the member list and the assistant pages. customMap starts
     * hidden and appears only once team data arrives. Runs once per onCreate, and the pages it
     * creates are the ones bindViewLifecycle registers later.
     */
    protected void initViews() {
        // The POI name is taken once. A null POI leaves the empty string, and a null name is
        // stored as empty.
        if (GlobalState.currentPoi != null) {
            currentLocationName = GlobalState.currentPoi.getName() != null ? GlobalState.currentPoi.getName() : "";
        }
        customMap.setOnClickListener(this);
        customMap.setVisibility(View.GONE);

        chatTipLayout = findViewById(R.id.nai_top_msg_tip);
        // One layout backs three fields: chatTipLayout, locShareTipView and locShareTipLayout.
        locShareTipView = chatTipLayout;
        locShareTipLayout = chatTipLayout;
        // The image info block is looked up inside the tip layout; the other views come from the
        // activity's view tree.
        imageInfoLayout = chatTipLayout.findViewById(R.id.rel_share_location_info);
        avatarImage2 = findViewById(R.id.cir_share_location_avatar);
        friendNameText = findViewById(R.id.tv_share_location_friends_name);
        topMsgContent = findViewById(R.id.tv_share_location_chat_word);
        civShareThumb = findViewById(R.id.img_head_share_location);
        iconImage = findViewById(R.id.img_icon_share_loc);
        locShareName = findViewById(R.id.tv_share_location_username);
        locShareTitle = findViewById(R.id.tv_share_loc_txt);
        chatImage = findViewById(R.id.rel_share_location_chat);
        chatTipBottomLayout = findViewById(R.id.loc_share_content_tip_rel3);
        locShareTitleLayout = findViewById(R.id.loc_share_title_tip_rel);
        avatarImage = findViewById(R.id.img_loc_share_tip_header2);
        nameText = findViewById(R.id.tv_loc_share_tip_content_name2);
        contentImage = findViewById(R.id.rel_loc_share_tip_content2);
        locShareQuit = findViewById(R.id.tv_loc_share_tip_quit2);
        asrListenText = findViewById(R.id.tv_asr_listen);
        llShareBottom = findViewById(R.id.ll_share_bottom);
        clShareContainer = findViewById(R.id.voice_business);
        // The home button starts with this animation; refreshVoiceIcon replaces it according to
        // the audio state.
        Glide.with(this).asGif().load(R.drawable.ic_yan_home).into(homeGifImage);

        bottomLayout2 = findViewById(R.id.loc_chat_rel);
        bottomLayout2.setOnClickListener(this);
        emptyImageView = findViewById(R.id.home_reflash_member);
        rvMembers = findViewById(R.id.rcv_home_share_loc);
        locGroupLayout = findViewById(R.id.rv_home_share_loc);
        tipText = findViewById(R.id.tv_callout_share_quit);
        arrowImage = findViewById(R.id.img_home_loc_add_member);
        arrowImage.setOnClickListener(this);
        bottomLayout3 = findViewById(R.id.lin_home_share_number);
        bottomLayout3.setOnClickListener(this);

        // The adapter holds the member list. loadLocGroupInfo replaces its contents, and the page
        // reset paths clear it.
        memberAdapter = new ShareLocMemeberAdapter(this);
        // Builds a GroupMemberInfo from the tapped member for PersonInfoDialog. The location
        // "10.5,20.5" gives lat 20.5 and lng 10.5; a string that does not split into exactly two
        // parts, such as "10.5", gives -1, -1.
        memberAdapter.setOnMemberClickListener(new ShareLocMemeberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(int position) {
                LocGroupMem locGroupMem = memberAdapter.getMembers().get(position);
                double lat;
                double lng;
                GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                groupMemberInfo.setAdmin(locGroupMem.isCreator());
                groupMemberInfo.setAvatar(locGroupMem.getAvatar());
                groupMemberInfo.setId(locGroupMem.getId());
                groupMemberInfo.setNickname(locGroupMem.getNickname());
                groupMemberInfo.setHide(false);
                groupMemberInfo.setTmapId(locGroupMem.getTmapId());
                groupMemberInfo.setCarBrandLogo(locGroupMem.getCarBrandLogo());
                String loc = locGroupMem.getLocation();
                if (!TextUtils.isEmpty(loc)) {
                    // location is stored as "lng,lat"
                    String[] locArray = loc.split(",");
                    if (locArray != null && locArray.length == 2) {
                        // Double.valueOf throws on a part that is not a number, which ends this
                        // click handler without a dialog.
                        lat = Double.valueOf(locArray[1]);
                        lng = Double.valueOf(locArray[0]);
                    } else {
                        lat = -1;
                        lng = -1;
                    }
                } else if (markerOptionsMap.get(locGroupMem.getId()) != null) {
                    // An empty location falls back to the marker stored under the member's id.
                    NaviLatLng locGroupMember = markerOptionsMap.get(locGroupMem.getId()).getPosition();
                    lat = locGroupMember.getLatitude();
                    lng = locGroupMember.getLongitude();
                } else {
                    // A member who has reported no location has no marker either: -1, -1.
                    lat = -1;
                    lng = -1;
                }
                groupMemberInfo.setLat(lat);
                groupMemberInfo.setLng(lng);
                showGroupMemberDialog(groupMemberInfo);
            }
        });
        // Members scroll horizontally in a single row.
        rvMembers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvMembers.setAdapter(memberAdapter);

        // Each assistant page is created for this activity; closeDialogs and closeDialogEvent
        // reach them through these fields.
        inputView = new VoiceAssistantInputView(NaviActivity.this);
        homeView = new VoiceAssistantHomeView(NaviActivity.this);
        inputDestinationView = new VoiceAssistantInputDestinationView(NaviActivity.this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(NaviActivity.this);
        contactsListView = new VoiceAssistantContactsListView(NaviActivity.this);
        contactsView = new VoiceAssistantContactsView(NaviActivity.this);
        ptpListView = new VoiceAssistantPTPListView(NaviActivity.this);
        ptpView = new VoiceAssistantPtpView(NaviActivity.this);
        msgView = new VoiceAssistantMsgView(NaviActivity.this);
        msgListView = new VoiceAssistantMsgListView(NaviActivity.this);
        wayPointListView = new VoiceAssistantWayPointListView(NaviActivity.this);
        passByListView = new VoiceAssistantPassByListView(NaviActivity.this);
        shareListView = new VoiceAssistantShareListView(NaviActivity.this);
        musicListView = new VoiceAssistantMusicListView(NaviActivity.this);
        // shareView is static, so this assignment also changes the view that feedbackHandler
        // refreshes.
        shareView = new VoiceAssistantShareView(NaviActivity.this);
        helpView = new VoiceAssistantHelpView(NaviActivity.this);
        groupView = new VoiceAssistantGroupView(NaviActivity.this);
        groupListView = new VoiceAssistantGroupListView(NaviActivity.this);
        changeView = new VoiceAssistantChangeView(NaviActivity.this);
        weChatView = new VoiceAssistantWeChatView(NaviActivity.this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(NaviActivity.this);

        // The choice layout is the two-button sheet that setChoiceMode fills; the cancel text
        // hides it.
        choiceLayout = findViewById(R.id.choice_bottom_layout);
        choiceTextOne = findViewById(R.id.home_choice1_tv);
        choiceTextTwo = findViewById(R.id.home_choice2_tv);
        tvShareLocation = findViewById(R.id.home_choice_cancel_tv);
        choiceTextOne.setOnClickListener(this);
        choiceTextTwo.setOnClickListener(this);
        tvShareLocation.setOnClickListener(this);
        VoiceUtils.adaptLayout(choiceLayout, choiceLayout);
        // Sets the home icon for the current audio state as soon as the views exist; onResume
        // calls it again.
        refreshVoiceIcon();
    }

    /**
     * A new member card dialog for each tap.
     */
    private void showGroupMemberDialog(GroupMemberInfo groupMemberInfo) {
        PersonInfoDialog dialog = new PersonInfoDialog(this, R.style.styleTipDialog, groupMemberInfo);
        dialog.show();
    }

    /**
     * Attaches click listeners to the tip views and the home controls. The tip views also get a
     * LocShareTipTouchListener each; these return false, so the click listener still gets the
     * gesture.
     */
    protected void bindClickListeners() {

        homeGifImage.setOnClickListener(this);
        homeTipImage.setOnClickListener(this);

        homeTipLayout.setOnClickListener(this);
        chatTipLayout.setOnClickListener(this);
        avatarImage2.setOnClickListener(this);
        friendNameText.setOnClickListener(this);
        topMsgContent.setOnClickListener(this);
        civShareThumb.setOnClickListener(this);
        chatImage.setOnClickListener(this);
        locShareName.setOnClickListener(this);
        locShareTitle.setOnClickListener(this);
        contentImage.setOnClickListener(this);
        locShareQuit.setOnClickListener(this);
        // Each view has its own listener object, but the drag state lives in the activity, so the
        // tip moves whichever of its views is touched.
        chatTipLayout.setOnTouchListener(new LocShareTipTouchListener());
        avatarImage2.setOnTouchListener(new LocShareTipTouchListener());
        friendNameText.setOnTouchListener(new LocShareTipTouchListener());
        topMsgContent.setOnTouchListener(new LocShareTipTouchListener());
        civShareThumb.setOnTouchListener(new LocShareTipTouchListener());
        chatImage.setOnTouchListener(new LocShareTipTouchListener());
        iconImage.setOnTouchListener(new LocShareTipTouchListener());
        chatTipBottomLayout.setOnTouchListener(new LocShareTipTouchListener());
        locShareTitleLayout.setOnTouchListener(new LocShareTipTouchListener());
        avatarImage.setOnTouchListener(new LocShareTipTouchListener());
        nameText.setOnTouchListener(new LocShareTipTouchListener());
        contentImage.setOnTouchListener(new LocShareTipTouchListener());
        homeLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        tipText.setOnClickListener(this);
        emptyImageView.setOnClickListener(this);
        groupQuitText.setOnClickListener(this);
    }


    /**
     * Stores the fetched team and posts team_group_refresh with it for other subscribers.
     */
    @Override
    public void getTeamInfoSuccess(TeamGroup data) {
        TalkieLocationManager.teamGroup = data;

        BusUtils.post("team_group_refresh", data);
    }

    /**
     * Stores the team, which may be null. With a team, the chat location timer and any team timer
     * are stopped before the team timer starts, and the custom map is redrawn; a null team leaves
     * the timers alone.
     */
    @Override
    public void getHaveTeamInfoSuccess(TeamGroup data) {
        TalkieLocationManager.teamGroup = data;
        if (TalkieLocationManager.teamGroup != null) {
            TalkieLocationManager.stopChatLocationTimer();
            TalkieLocationManager.stopTeamLocationTimer();
            TalkieLocationManager.startTeamLocationTimer();
            refreshCustomMap();
        }
    }

    @Override
    public void onStartNavi(int i) {
        LogManager.info(TAG,"onStartNavi");
    }

    /**
     * Set by the tip clicks and cleared on ACTION_UP; while it is set, ACTION_DOWN does not turn
     * clicks back on.
     */
    private boolean isDragging = false;

    private List<LatLng> routeLatLngs;


    /**
     * Only logs the guidance fields; no view changes.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        Log.e(NaviActivity.class.getSimpleName(), naviInfo.getCurrentRoadName() + "  "
                + naviInfo.getNextRoadName() + "  "
                + naviInfo.getCurLink() + "  "
                + naviInfo.getCurPoint() + "  "
                + naviInfo.getCurStep() + "  "
                + naviInfo.getCurStepRetainDistance() + "  "
                + naviInfo.getCurStepRetainTime() + "  "
                + naviInfo.getExitDirectionInfo() + "  "
                + naviInfo.getIconBitmap() + "  "
                + naviInfo.getIconType() + "  "
        );
    }

    /**
     * Registers the 21 assistant pages with ViewLifecycleManager and dispatches create to them
     * right away.
     */
    private void bindViewLifecycle() {
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, wayPointListView, shareListView, musicListView, passByListView, groupView, groupListView, helpView, shareView, changeView, weChatView, recommendAddressView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Opens the friend list on page 1, or the login screen when the user is logged out.
     */
    private void openFriendActivity() {
        if (!UserPrefs.isLogin()) {
            openLoginPage();
        } else {
            Intent intent = new Intent(this, FriendActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
        }
    }

    /**
     * Opens member choice for forwarding from guidance, with flags marking the float view,
     * navigation and location-group origin; a logged-out user goes to login.
     */
    private void openForwardMemberChoice() {

        if (!UserPrefs.isLogin()) {
            openLoginPage();
        } else {
            Intent intent = new Intent(this, NewChoiceForwardMemberActivity.class);
            intent.putExtra("isFromFloatView", true);
            intent.putExtra("fromNavi", true);
            intent.putExtra("isLocGroup", true);
            startActivity(intent);

        }
    }

    /**
     * 重置弹窗
     */
    private void resetDialogs() {
        // Resetting the dialogs is the same as closeAllDialogs.
        closeAllDialogs();
    }

    /**
     * Returns false below API 23, or when the telecom service or the default dialer package is
     * missing; true only when the default dialer package is this app's.
     */
    public boolean isDefaultPhoneCallApp() {
        boolean ret = false;
        String defaultPackage = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                defaultPackage = tm.getDefaultDialerPackage();
                if (defaultPackage != null) {
                    if (defaultPackage.equals(this.getPackageName())) {
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 显示开启悬浮窗的引导 Dialog
     */
    @BusUtils.Bus(tag = "call_overlay")
    private void showOverlayPermissionDialog() {
        // Reached through the call_overlay bus tag. 去设置 opens the overlay settings, and 稍后再说 only
        // dismisses.
        new AlertDialog.Builder(this)
                .setTitle("允许显示悬浮框")
                .setMessage("为了使电话监听服务正常工作，请允许这项权限")
                .setPositiveButton("去设置", (dialog, which) -> {
                    openOverlaySettings();
                    dialog.dismiss();
                })
                .setNegativeButton("稍后再说", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 打开悬浮窗设置页面
     */
    private void openOverlaySettings() {
        // API 23 and later open the overlay permission screen for this package; older versions go
        // through PermissionChecker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SDK >= 23
            try {
                // The action string is read from Settings by reflection. Any exception here or in
                // startActivity falls back to a toast, and a failing toast is ignored.
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                String action = field.get(null).toString();

                Intent intent = new Intent(action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI limits the settings screen to this app.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Toast.makeText(
                            this,
                            "请在悬浮窗管理中打开权限",
                            Toast.LENGTH_LONG
                    ).show();
                } catch (Exception ignore) {
                }
            }

        } else {
            // SDK < 23
            PermissionChecker.requestOverlayPermission(this);

        }
    }


    /**
     * Hides every assistant page, then calls PhoneUtil.callNumber with an empty number.
     */
    private void closeAllDialogs() {
        closeDialogs("");
        PhoneUtil.callNumber(NaviActivity.this, "");
    }

    /**
     * Collects points for a span: visible, online group members other than the user, or
     * location-group members from their "lng,lat" strings, followed by the device position. The
     * group branch wins whenever currentGroupId is set.
     */
    @Deprecated
    public void zoomToSpan(){

        routeLatLngs.clear();
        if(TalkieLocationManager.currentGroupId != null){
            for (GroupMemberInfo info : TalkieLocationManager.groupDetail.getMembers()){
                if(info == null) continue;
                if(info.isHide() || info.isOffline()) continue;
                if(info.getTmapId().equalsIgnoreCase(UserPrefs.getId())) continue;
                // A coordinate below 1.0 skips the member, which drops the 0 and -1 values used
                // when no position is known.
                if(info.getLat() < 1.0f || info.getLng() < 1.0f) continue;
                LatLng latLng = new LatLng(info.getLat(),info.getLng());
                routeLatLngs.add(latLng);
            }
        }else if(TalkieLocationManager.teamId != null){
            for (LocGroupMem info : TalkieLocationManager.locGroupInfo.getMembers()){
                if(info == null) continue;
                if(info.getTmapId().equalsIgnoreCase(UserPrefs.getId())) continue;
                if(TextUtils.isEmpty(info.getLocation())) continue;
                String[] locations = info.getLocation().split(",");
                if(locations == null || locations.length != 2) continue;
                double lat = Double.valueOf(locations[1]);
                double lng = Double.valueOf(locations[0]);
                LatLng latLng = new LatLng(lat,lng);
                routeLatLngs.add(latLng);
            }
        }
        // The device position is added only when both coordinates are above 1.
        if(TalkieLocationManager.latitude > 1f && TalkieLocationManager.longitude > 1f){
            LatLng latLng = new LatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude);
            routeLatLngs.add(latLng);
        }
        routeLatLngs.size();
    }

    /**
     * Dispatches clicks by view id. The tip handlers read currentMessage, so they rely on a tip
     * having been shown.
     */
    private void handleViewClick(View v) {

        switch (v.getId()) {
            // Both add-member controls open GroupAddMemberActivity with from 2 and the current
            // location group.
            case R.id.img_home_loc_add_member:
            case R.id.lin_home_share_number:
                Intent shareIntent = new Intent();
                shareIntent.setClass(NaviActivity.this, GroupAddMemberActivity.class);
                shareIntent.putExtra("from", 2);
                shareIntent.putExtra("locGroupInfo", TalkieLocationManager.locGroupInfo);
                startActivity(shareIntent);
                break;
            case R.id.loc_chat_rel:
                EventReporter.reportEvent("DH_DuiJiang");
                EventReporter.reportEvent("NM_Messag");
                // When the overlay permission is missing it is requested first; member choice
                // opens only once it is granted.
                if (!Settings.canDrawOverlays(this)) {
                    VoiceUtils.requestOverlayPermission(NaviActivity.this);
                } else {
                    openForwardMemberChoice();
                }
                break;
            case R.id.home_choice1_tv:
                choiceLayout.setVisibility(View.GONE);
                // With assistantState 0 (photo and video), both buttons report the same event and
                // reset the share state with 0 or 1. With state 1 (calls), the first button opens
                // member choice for a voice call and the second dials through PhoneUtil with an
                // empty number.
                if (assistantState == 0) {
                    EventReporter.reportEvent("NM_XY_Shoot");
                    resetVoiceState(0);
                } else if (assistantState == 1) {
                    EventReporter.getInstance();
                    EventReporter.reportEvent("AT_TH_Rt");
                    Intent intent = new Intent(this, ChoiceForwardMemberCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            // Same split as the first button, using the second option of each pair.
            case R.id.home_choice2_tv:
                choiceLayout.setVisibility(View.GONE);
                if (assistantState == 0) {
                    EventReporter.reportEvent("NM_XY_Shoot");
                    resetVoiceState(1);

                } else if (assistantState == 1) {
                    EventReporter.getInstance();
                    EventReporter.reportEvent("AT_TH_TP");
                    PhoneUtil.dialNumberDirect(NaviActivity.this, "");
                }
                break;
            case R.id.home_choice_cancel_tv:
                choiceLayout.setVisibility(View.GONE);
                break;
            // Makes the chat this tip came from the current voice chat. For a group the recipient
            // is the id, and the name comes from the local group table or from a fetch of the
            // subscribed list. For a single chat the sender is the id, and the name falls back
            // from remark to nickname to tmapId or comes from the server. Both tips are hidden
            // afterwards.
            case R.id.tv_select_data1:
            case R.id.tv_select_data2:
                if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) { //群聊
                    TalkieLocationManager.sendToGroup = true;
                    TalkieLocationManager.chatGroupId = currentMessage.getTo();

                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                    if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {

                        TalkieLocationManager.cachedUserId = chatGroup.getName();
                        chatUtils.setVoiceMessageState(this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                        BusUtils.post("obtain chat object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                    } else {
                        // Page 1 with size 1000; the callback binds the chat once it finds the id.
                        getChatGroupHistoryDataForQuery(1, 1000);
                    }

                } else if (currentMessage.getChatType() == EMMessage.ChatType.Chat) {   //单聊

                    TalkieLocationManager.sendToGroup = false;
                    TalkieLocationManager.chatGroupId = currentMessage.getFrom();							//chatGroupId单聊的是tmapid 群聊的是groupid
                    Friend friend = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
                    if (!TextUtils.isEmpty(friend.getTmapId())) {
                        if (!TextUtils.isEmpty(friend.getRemarkName())) {
                            TalkieLocationManager.cachedUserId = friend.getRemarkName();
                        } else if (!TextUtils.isEmpty(friend.getNickname())) {
                            TalkieLocationManager.cachedUserId = friend.getNickname();
                        } else {
                            TalkieLocationManager.cachedUserId = friend.getTmapId();
                        }
                        chatUtils.setVoiceMessageState(this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                        BusUtils.post("obtain chat object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);

                    } else {
                        // With bind true, the server reply sets the cached name and binds the
                        // chat.
                        getFriendsInfoDataForQuery(currentMessage, TalkieLocationManager.chatGroupId, true);
                    }
                }
                chatTipLayout.setVisibility(View.GONE);
                chatTipBottomLayout.setVisibility(View.GONE);
                break;
            // These tip parts open the chat for currentMessage, hide both tips and stop the
            // countdown, unless the click ends a drag.
            case R.id.tv_select_data_location1:
            case R.id.tv_select_data_location:
            case R.id.media_share_tip_image:
            case R.id.bottom_tip_text:
            case R.id.chat_tip_text:
            case R.id.tip_image:
                // isDragging is set here and cleared on the next ACTION_UP.
                isDragging = true;

                // A drag of more than 10 px set enableClick false; the first click after it is
                // swallowed and sets it true again.
                if (!enableClick) {
                    enableClick = true;
                    Log.e("tmx","locShareTipTouchListener onClick 0000000");
                    return;
                }

                VoiceUtils.openChat(NaviActivity.this, currentMessage);
                chatTipLayout.setVisibility(View.GONE);
                chatTipBottomLayout.setVisibility(View.GONE);

                stopCountdown2();
                break;
            // Plays a voice message or reads a text message aloud. In a group the text is prefixed
            // with the sender's remark name, or with the nickname attribute when there is none:
            // remark A and text hi give A说：hi. Any other type only hides the tip.
            case R.id.tv_select_data_voice:
                if (currentMessage.getType() == EMMessage.Type.VOICE) {
                    playVoiceMessage(currentMessage);
                } else if (currentMessage.getType() == EMMessage.Type.TXT) {
                    TtsManager.getInstance(this).stop();
                    String tipMsg = EaseSmileUtils.getSmiledText(this, ((EMTextMessageBody) currentMessage.getBody()).getMessage()).toString();
                    if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                        String nickName = currentMessage.getStringAttribute("nickname", "");
                        Friend friend = FriendDao.getFriendDao(currentMessage.getFrom());
                        if (!TextUtils.isEmpty(friend.getRemarkName())) {
                            tipMsg = friend.getRemarkName() + "说：" + tipMsg;
                        } else {
                            tipMsg = nickName + "说：" + tipMsg;
                        }
                    }
                    // Speech is stopped first, so this text replaces whatever was being spoken.
                    TtsManager.getInstance(this).playWithId(tipMsg, "finish_call_phone", false);

                }
                chatTipLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置拍照 或 语音通话
     */
    private void setChoiceMode(int state) {
        // The state is stored even when the method returns early under isPointCalling. Later choice
        // clicks read this value, while the choice layout stays as it was.
        assistantState = state;
        // The call pair is not offered while a point call is running.
        if (state == 1) {
            if (TalkieLocationManager.isPointCalling) {
                return;
            }
        }
        // The same two buttons are relabelled according to the state.
        choiceLayout.setVisibility(View.VISIBLE);
        if (state == 0) {
            choiceTextOne.setText("拍照片");
            choiceTextTwo.setText("拍视频");
        } else if (state == 1) {
            choiceTextOne.setText("语音通话");
            choiceTextTwo.setText("普通电话");
        }
    }


    /**
     * A tap while a message is playing stops it; tapping the same message again ends there, so the
     * tap works as a toggle. Sent messages play their local file or download it first. Received
     * messages with SUCCESS status poll the download state before playing; a FAIL status shows a
     * toast.
     */
    public void playVoiceMessage(EMMessage voiceMessage) {
        String msgId = voiceMessage.getMsgId();
        // The player is a shared EaseChatRowVoicePlayer instance.
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this);
        if (voicePlayer.isPlaying()) {
            Log.e("tmxtmx", "play 111111111111115");
            voicePlayer.stop();
            if (msgId.equals(voicePlayer.getCurrentPlayingId())) {
                Log.e("tmxtmx", "play 111111111111116");
                return;
            }
        }
        if (voiceMessage.direct() == EMMessage.Direct.SEND) {
            String localPath = ((EMVoiceMessageBody) voiceMessage.getBody()).getLocalUrl();
            File file = new File(localPath);
            // A missing local file starts a download that calls back into this method.
            if (!file.exists() || !file.isFile()) {
                downloadAndPlayVoice(voiceMessage);
            } else {
                playVoiceWithMusicPause(voiceMessage);
            }
        } else {
            if (voiceMessage.status() == EMMessage.Status.SUCCESS) {
                // Download the file, checking its status a few times
                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) voiceMessage.getBody();
                // PENDING and FAILED use up a try, so there are at most 4 download attempts,
                // each after a 300 ms sleep (1.2 s in all). DOWNLOADING also uses up a try and
                // waits 300 ms. The sleeps run on the calling thread.
                int count = 4;
                while (count > 0) {
                    try {
                        EMLog.i(TAG, "Voice body download status: " + voiceBody.downloadStatus());
                        switch (voiceBody.downloadStatus()) {
                            case PENDING:
                            case FAILED:
                                Log.e("tmxtmx", "play 111111111111119");
                                count--;
                                Thread.sleep(300);
                                downloadAndPlayVoice(voiceMessage);
                                break;
                            case DOWNLOADING:
                                count--;
                                Thread.sleep(300);
                                continue;
                            case SUCCESSED:
                                Log.e("tmxtmx", "play 1111111111120");
                                playLocalVoice(voiceMessage);
                                count = 0;
                                break;
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        count = 0;
                    }
                }
                // After the loop, a FAILED status is reported once with a toast.
                if (voiceBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    ToastUtil.showLongToast(NaviActivity.this, "下载失败!");
                }
            } else if (voiceMessage.status() == EMMessage.Status.FAIL) {
                // A received message whose own status is FAIL only gets a toast; no download is
                // tried.
                Log.e("tmxtmx", "play 1111111111121");
                ToastUtil.showLongToast(NaviActivity.this, "下载失败");
            }

        }
    }


    /**
     * Starts the voice message, then pauses music that is still playing. It sets
     * GlobalState.isPlayingToPause to record that the pause came from here.
     */
    private void playVoiceWithMusicPause(EMMessage emMessage) {
        boolean playing;
        Log.e("tmxtmx", "play 11111111111151");
        // When playback ends, the completion listener posts voice message already read with the
        // message before the music check.
        voicePlayer.play(emMessage, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("tmxtmx", "play 11111111111152");
                BusUtils.post("voice message already read", emMessage);
                if (!MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying() && (GlobalState.routeMode != 1) && (VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING)) {
                        boolean musicPlaying = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                        LogManager.errorTagged(NaviActivity.TAG, "音乐-------playing=" + musicPlaying);
                        if (musicPlaying) {
                            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                            GlobalState.isPlayingToPause = true;
                        }
                }
            }
        });
        // Music is checked right after playback starts and paused if it is still playing.
        playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG, "音乐-------playing=" + playing);
        if (playing) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.isPlayingToPause = true;
        }
    }


    /**
     * Downloads the attachment on an AsyncTask thread, then calls playVoiceMessage again on the
     * main thread, which reads the new status and plays or tries again.
     */
    private void downloadAndPlayVoice(EMMessage message) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.e("tmxtmx", "play 1111111111131");
                EMClient.getInstance().chatManager().downloadAttachment(message);
                Log.e("tmxtmx", "play 1111111111132");
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.e("tmxtmx", "play 1111111111133");
                playVoiceMessage(message);
                Log.e("tmxtmx", "play 1111111111134");
            }

        }.execute();

    }

    /**
     * Plays only an existing regular file, marking it read and listened before playback; a missing
     * file is only logged.
     */
    private void playLocalVoice(EMMessage voiceMessage) {
        Log.e("tmxtmx", "play 11111111111141");
        String localPath = ((EMVoiceMessageBody) voiceMessage.getBody()).getLocalUrl();
        Log.e("tmxtmx", "play 11111111111  localPath == " + localPath);
        File file = new File(localPath);
        Log.e("tmxtmx","play 11111111111142");
        if (file.exists() && file.isFile()) {
            Log.e("tmxtmx","play 11111111111143");
            markVoiceRead(voiceMessage);
            Log.e("tmxtmx","play 11111111111144");
            playVoiceWithMusicPause(voiceMessage);
            Log.e("tmxtmx","play 11111111111145");
        } else {
            EMLog.e(TAG, "file not exist");
        }
    }

    /**
     * Sends a read ack unless the message is already acked, and marks the voice as listened unless
     * it already is. A HyphenateException from the ack is printed, and listening is still marked.
     */
    private void markVoiceRead(EMMessage message) {
        message.getChatType();
        if (!message.isAcked()) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        if (!message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
        }
    }

    private void openLoginPage() {
        Intent intent = new Intent(this, phoneLogin.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Does nothing in the background or while a voice message is recording. With the assistant
     * active, closeAllDialog also stops speech and restarts wake-up; otherwise only the pages are
     * hidden.
     */
    private void closeDialogsIfForeground() {
        if (!TMapApplication.isFrount) {//后台
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            closeDialogs("");
        }
    }

    // 麦克风权限提示框
    private TipDialog3 retryDialog;
    /**
     * Dismisses the microphone prompt if there is one and drops the reference.
     */
    protected void dismissTipDialog() {
        if (null != retryDialog) {
            retryDialog.dismiss();
        }
        retryDialog = null;
    }
    /**
     * Builds a new microphone prompt. 去授权 opens the app's permission settings; cancel only
     * dismisses.
     */
    protected void showMicPermissionDialog() {
        dismissTipDialog();
        retryDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                NetworkUtils2.openPermissionSettings(NaviActivity.this);
                retryDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                retryDialog.dismiss();
            }
        });

        retryDialog.setContent("聊天、语音通话、语音助手、拍视频都需要麦克风权限，请您授权星程使用麦克风");
        retryDialog.setConfirmText("去授权");
        retryDialog.setConfirmColor(R.color.default_blue);
        retryDialog.setCancelText("取消");
        retryDialog.setCancelColor(R.color.default_grey);
        retryDialog.show();
    }

    /**
     * Wakes the assistant once the microphone may be used. It is asked for while the system still
     * allows asking; after that the settings prompt is shown.
     */
    private void wakeUpAssistant() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // A wake-up that was switched off is turned back on before the greeting is posted.
            if (GlobalState.isWakeUpClosed) {
                GlobalState.isWakeUpClosed = false;
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
            // The bus event carries a fixed greeting text.
            BusUtils.post("weakUp", "小言你好");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            // RxPermissions delivers the result; only a grant clears isWakeUpClosed and posts the
            // greeting.
            permissionChecker = new RxPermissions(this);
            permissionChecker.request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                if (granted) {
                    GlobalState.isWakeUpClosed = false;
                    BusUtils.post("weakUp", "小言你好");
                }
            });
        } else {
            // shouldShowRequestPermissionRationale is false both before the permission has ever
            // been requested and after a permanent denial, so both cases show the settings prompt
            // here.
            showMicPermissionDialog();
        }
    }

    /**
     * Asks for the contacts and phone permissions; contacts load once both are granted.
     */
    private void onAsrPrepare() {
        // RxPermissions.request with two permissions emits true only when both are granted.
        permissionChecker = new RxPermissions(this);
        permissionChecker.request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE).subscribe(granted -> {
            if (granted) {
                initContactsAsync();
            }
        });
    }

    /**
     * Passes straight through to restoreOnResume.
     */
    public void setOnResumeState(String roomId) {
        restoreOnResume(roomId);
    }
    /**
     * Removes all markers from the view and sets groupDismissed; any exception is printed.
     */
    private void restoreOnResume(String roomTeamId) {
        try {
            removeAllMarkers(markerOptionsMap);
            groupDismissed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新车队聊天信息
    @BusUtils.Bus(tag = "message_receive")
    public void reflashMsg(List<EMMessage> list) {
        // Each batch of received messages runs the reply handling in dealWechatReplay again.
        dealWechatReplay();
    }

    @BusUtils.Bus(tag = "exit_navi")
    public void exitNavi(boolean isInNavi) {
        // Bus entry for leaving guidance; the flag goes straight to doExitNavi.
        doExitNavi(isInNavi);
    }
    private void doExitNavi(boolean isInNavi) {
        LogManager.errorTagged(TAG, "exitNaviL----------->"+ isInNavi+ "     " +
                TalkieLocationManager.teamId);
        // The caller's flag is stored in both isNavigating and GlobalState.isNaviExited, so the
        // two always end up equal after an exit.
        isNavigating = isInNavi;
        GlobalState.isNaviExited = isInNavi;
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        AmapNaviPage.getInstance().exitRouteActivity();
        Intent it = new Intent();
        // When the team's chat group is the selected chat (compared ignoring case), leaving opens
        // LocGroupActivity with entry flag 0 and the team and chat ids; otherwise it opens
        // MainActivity.
        if(TalkieLocationManager.teamGroup!=null && !TextUtils.isEmpty(TalkieLocationManager.teamGroup.getChatGroupId()) &&
                !TextUtils.isEmpty(TalkieLocationManager.chatGroupId) &&
                TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)){
            it.setClass(this, LocGroupActivity.class);
            TalkieLocationManager.groupEntryFlag = 0;
            it.putExtra("teamId", TalkieLocationManager.teamGroup.getTeamId());
            it.putExtra("chatId", TalkieLocationManager.teamGroup.getChatGroupId());
        } else {
            it.setClass(this, MainActivity.class);
        }
        startActivity(it);
    }

    /**
     * The route tag is not used; the destination list is refreshed with state 1.
     */
    public void reFreshYanState(String naviRouteTag) {
        LogUtils.i(new Object[]{"列表页面超时后重新唤起"});
        destinationSelectView.refreshYanState(1);
    }


    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides the home assistant page.
        homeView.refreshHomePage(false);
    }

    /**
     * 关闭弹窗，按当前语音助手状态只显示对应页面
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean gotoVoice) {
        // Most cases hide the other pages and call the show method of the page for the current
        // voiceState last.
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        switch (GlobalState.voiceState) {
            // The wake-on state shows the home page.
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
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // The main navigation state shows the destination input page.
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
                helpView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states show the destination selection list.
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
                helpView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            // Shows the recommended address page.
            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                helpView.refreshPage(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;
            // The main phone state shows the contacts page with speech through
            // refreshPageWitTTS(true, false).
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                helpView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            // Both phone list states show the contacts list.
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            // Shows the point-to-point page.
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            // Both point-to-point list states show that list.
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // In the main talk state no page changes.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states hide the pages and show none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                helpView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            // The voice message list states show the message list.
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            // The waypoint list states show the waypoint list.
            case VOICE_STATE_WAYPOINT_LIST:
            case VOICE_STATE_WAYPOINT_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                helpView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                wayPointListView.refreshPage(true);
                break;
            // The pass-by list states show the pass-by list.
            case VOICE_STATE_PASSBY_LIST:
            case VOICE_STATE_PASSBY_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                helpView.refreshPage(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                musicListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                passByListView.refreshPage(true);
                break;
            // The main share state shows the share page.
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                helpView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // The share list states show the share list.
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
                helpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            // The music list states show the music list.
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                helpView.refreshPage(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // The help state shows the help page; here the contacts page is hidden with
            // refreshPage rather than refreshPageWitTTS.
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // The group state shows the group page.
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupListView.refreshPage(false);
                helpView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // The group list state shows the group list.
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                helpView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // Both change states show the change page.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // This state shows weChatView.
            case VOICE_STATE_MAIN_WECHAT:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                helpView.refreshPage(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                weChatView.refreshPage(true);
                break;
            // Every other state, the wake-off state among them, hides all the pages.
            default:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                helpView.refreshPage(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
        }
    }

    private ImageView assistantBackImage;
    //分组列表数据
    private List<MqttNearbyGroupContent> groupContents;
    private RelativeLayout voiceRl;


    /**
     * Bus entry that resets the assistant: voice state, the pending assistant task (cancel code
     * 267), speech, then wake-up and finally the pages. Wake-up starts only after the cancel and
     * the stop.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(267);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides the assistant pages one by one. Each is null-checked, so a call before initViews has
     * built them just skips those pages.
     */
    public void closeDialogs(String reason) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");

        if (contactsListView != null) {
            contactsListView.refreshPage(false);
        }


        if (inputView != null) {
            inputView.refreshPageState(false);
        }
        if (contactsView != null) {
            contactsView.refreshPage(false);
        }

        if (inputDestinationView != null) {
            inputDestinationView.refreshPageState(false);
        }
        if (destinationSelectView != null) {
            destinationSelectView.refreshPage(false);
        }


        if (homeView != null) {
            homeView.refreshHomePage(false);
        }
        if (ptpListView != null) {
            ptpListView.refreshPage(false);
        }
        if (ptpView != null) {
            ptpView.refreshPage(false);
        }


        if (msgListView != null) {
            msgListView.refreshPage(false);
        }
        if (msgView != null) {
            msgView.refreshPage(false);
        }
        if (passByListView != null) {
            passByListView.refreshPage(false);
        }
        if (wayPointListView != null) {
            wayPointListView.refreshPage(false);
        }
        if (helpView != null) {
            helpView.refreshPage(false);
        }

        if (shareListView != null) {
            shareListView.refreshPage(false);
        }
        if (musicListView != null) {
            musicListView.refreshPage(false);
        }
        if (shareView != null) {
            shareView.refreshPage(false);
        }
        if (groupListView != null) {
            groupListView.refreshPage(false);
        }
        if (groupView != null) {
            groupView.refreshPage(false);
        }

        if (changeView != null) {
            changeView.refreshPage(false);
        }

        if (weChatView != null) {
            weChatView.refreshPage(false);
        }


        if (recommendAddressView != null) {
            recommendAddressView.refreshPage(false);
        }
    }

    /**
     * Same steps as closeAllDialog with cancel code 268, including the wake-up start.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String reason) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(268);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }


    /**
     * 根据当前语音状态让对应页面上下滑动
     */
    private void setAllUpAndDown(boolean isUp) {
        // Scrolls the visible list page up or down according to voiceState. The talk list state
        // and any state not listed are left alone, and both change states scroll the change page.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST){
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST){
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST){
            // 该状态下不滑动
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND){
            destinationSelectView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST){
            msgListView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST){
            musicListView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST){
            shareListView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE){
            shareView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE){
            changeView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST){
            changeView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST){
            wayPointListView.setUpAndDown(isUp);
        }else if (GlobalState.voiceState == VOICE_STATE_PASSBY_LIST){
            passByListView.setUpAndDown(isUp);
        }
    }

    /**
     * 根据指令打开特定页面
     * @param order
     */
    public void homeOpenDialog(String order) {
        // Handles remote-key codes by their string. Several codes return early while
        // GlobalState.menuPage is not -1 or a voice message is recording.
        LogUtils.i(new Object[]{"KLM -> homeOpenDialog ->"+order+",Constants.VOICE_STATE="+GlobalState.voiceState });
        switch (order) {
            // Always posts the two music bus events. When the assistant is active it also closes
            // everything, clears the pending TTS text and place id, and sets WAKE_OFF.
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.iFlyTtsStr = "";
                    GlobalState.iflyPlaceId = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                }
                break;

            case "aa010c":
            case "cc010a":
                // While menuPage is anything but -1, or a voice message is recording, this key
                // does nothing at all.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // From WAKE_OFF this key wakes the assistant; in any other state it closes all
                // pages and returns to WAKE_OFF.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    wakeUpAssistant();
                    break;
                }
                if (GlobalState.voiceState != VOICE_STATE_POI_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE
                        && GlobalState.voiceState != VOICE_STATE_SHARE_LIST && GlobalState.voiceState != VOICE_STATE_TEL_LIST
                        && GlobalState.voiceState != VOICE_STATE_TALK_LIST && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                        && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE
                        && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    break;
                }
                closeAllDialog();
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                break;

            // In a list or share state this key scrolls that page up. In other states it opens the
            // point-to-point page when the assistant is idle.
            case "aa010e":
                if (GlobalState.voiceState == VOICE_STATE_TEL_LIST){
                    contactsListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST){
                    ptpListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST){
                    // 该状态下不处理
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND){
                    destinationSelectView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST){
                    msgListView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST){
                    musicListView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST){
                    shareListView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE){
                    shareView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE){
                    changeView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST){
                    changeView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST){
                    wayPointListView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_PASSBY_LIST){
                    passByListView.setUpAndDown(true);
                } else {
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.callIsIn) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i(new Object[]{"KLM -> homeOpenDialog  6666 ->$order"});
                    // By operator precedence this reads as (not WAKE_OFF and not WAKE_ON) or a
                    // phone call is active. WAKE_ON without a call goes on; VOICE_STATE_MAIN_NAVI,
                    // or any state during a phone call, stops here.
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON
                            || TalkieLocationManager.isPhoneCallActive || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    // Broadcast state 12 is reported and the pages are closed before openPTP is
                    // posted.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i(new Object[]{"KLM -> homeOpenDialog  6666 ->===================="});
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;

            // Same state-to-page mapping as aa010e, but it scrolls with false. Its fallback starts
            // capture (0, 0, 1) and checks only menuPage and callIsIn. There is no recording,
            // state or busy check.
            case "aa010b":
                if (GlobalState.voiceState == VOICE_STATE_TEL_LIST){
                    contactsListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST){
                    ptpListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST){
                    // 该状态下不处理
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND){
                    destinationSelectView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST){
                    msgListView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST){
                    musicListView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST){
                    shareListView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE){
                    shareView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE){
                    changeView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST){
                    changeView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST){
                    wayPointListView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_PASSBY_LIST){
                    passByListView.setUpAndDown(false);
                } else {
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.callIsIn) {
                        return;
                    }
                    LogUtils.i(new Object[]{"KLM -> homeOpenDialog  4444 ->$order"});
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    EventReporter.reportEvent("YKQ_PaiZhao");
                }
                break;

            // Opens the phone page when idle, behind the same menu, incoming-call, recording and
            // state checks as the aa010e fallback.
            case "aa030e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.callIsIn) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i(new Object[]{"KLM -> homeOpenDialog  5555 ->$order"});
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON
                        || TalkieLocationManager.isPhoneCallActive || TalkieLocationManager.isPhoneCallActive) {
                    break;
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                closeAllDialog();
                // openTel carries true.
                BusUtils.post("openTel", Boolean.valueOf(true));
                EventReporter.reportEvent("YKQ_BoDian");
                break;

            // Starts capture with (1, 0, 1). It checks only menuPage and recording, not
            // callIsIn or the current state.
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }

                VoiceUtils.openCamera(this, 1, 0, 1);

                EventReporter.reportEvent("YKQ_SheXiang");
                break;

            default:
                break;
        }

    }

    /**
     * Bus entry; the JSON string is passed on unchanged.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String json) {
        LogManager.errorTagged(TAG, ":openCamera==>" + json);
        openCameraFromParam(json);
    }

    /**
     * 参数为"0"时以 0 打开摄像头，否则以 1 打开
     */
    private void openCameraFromParam(String param) {
        // Only the exact string "0" gives a first argument of 0; anything else, including "1" or a
        // JSON object, gives 1. equals is called on the parameter, so null throws.
        if (param.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * Logs, then opens the friend list; openFriendActivity makes the login check.
     */
    public void openFellow(String json) {
        LogManager.errorTagged(TAG, ":openFellow==>"+json);

        openFriendActivity();
    }

    /**刷新mqtt发来的消息
     *
     */
    @BusUtils.Bus(tag = "mqttMember")
    public void oneMemberParamMqtt(String json) {
        LogUtils.i(new Object[]{" Bus.Voice_Assistant.MQTTMEMBER>>7>>>" + json});

        // When switchOne is false the custom map is shown and redrawn; the JSON itself is only
        // logged.
        if (!TalkieLocationManager.switchOne) {
            customMap.setVisibility(View.VISIBLE);
            refreshCustomMap();
        }
    }

    @BusUtils.Bus(tag = "loc_group_join")
    public void locGroupJoin(String groupId) {
        LogManager.errorTagged(TAG, "KLM onLocGroupInviteNoticeReceived 11 刷新页面");

        // A join refetches the location group and then redraws the custom map.
        refreshLocGroupState(false);
        refreshCustomMap();
    }

    @BusUtils.Bus(tag = "mqttTeamMember")
    public void refreshTeamItemMember(String groupId) {
        LogUtils.i(new Object[]{" 2225 is granted>>>>>>MQTT_TEAM_MEMBER"});
        refreshCustomMap();
    }

    /**
     * Works like refreshLocGroupState, but calls loadLocGroupInfo with refresh true and the group
     * name, and checks no teamId beforehand.
     */
    private void refreshGroupState(String groupName){
        //如果不为空 并且不相等
        if (!TextUtils.isEmpty(TalkieLocationManager.teamNote) && !TalkieLocationManager.teamId.equalsIgnoreCase(TalkieLocationManager.teamNote)){
            //不相等就要刷新页面
            LogManager.errorTagged(TAG, "KLM locGroupState 重置页面组队驾聊状态 22  locationGroupId->"+TalkieLocationManager.teamId +"   "+TalkieLocationManager.teamNote);
            resetLocGroupPage();
        }
        loadLocGroupInfo(TalkieLocationManager.teamId,true,groupName);
    }

    public void callFloatEnd(String data) {
        LogManager.errorTagged(TAG, " NPQ=============34=======打开悬浮窗=====到这了吗==============" + data);
        // Shows the invite dialog again, when it is showing.
        refreshFloatWindow();

    }

    private void refreshFloatWindow() {
        if(floatDialog != null && floatDialog.isShowing()) {
            LogManager.errorTagged(TAG, "NPQ=============cd=======打开悬浮窗=====到这了吗==============");
            // The vertical margin is set to zero, then the dialog is dismissed and shown again
            // with it.
            floatDialog.getWindow().getAttributes().verticalMargin = 0.0F;
            floatDialog.dismiss();
            floatDialog.show();
        }
    }

    /**
     * Mqtt状态下，根据userName 找到正在说话的人
     */
    private GroupMemberInfo findCurrentSpeaker(List<GroupMemberInfo> teamInfoList) {
        // Returns the first member whose id equals talkieHolderUserId ignoring case, or null for a
        // null list or when no member matches.
        GroupMemberInfo teamMember = null;
        if(teamInfoList == null) {
            return teamMember;
        }
        for(int i = 0; i < teamInfoList.size(); i++) {
            if (teamInfoList.get(i).getId().equalsIgnoreCase(TalkieLocationManager.talkieHolderUserId)) {
                Log.e(TAG,"TALKIE"+"---->"+" CurrentSpeakerUserName :"+teamInfoList.get(i).getId()+"    nickName: "+teamInfoList.get(i).getNickname());
                teamMember = teamInfoList.get(i);
                break;
            }
        }
        return teamMember;
    }

    /**
     * 将获取到的groups数据，转化为groupId的List
     */
    @BusUtils.Bus(tag = "mqttGroup")
    private void loadGroupIds() {
        // Keeps the nearby group content in groupContents and builds a matching id list in which
        // an empty string takes the place of a missing id, so positions still line up. Null or
        // empty content returns early.
        if (TalkieLocationManager.nearbyGroupBean != null){
            groupContents = TalkieLocationManager.nearbyGroupBean.getContent();

            if (groupContents == null || groupContents.size() == 0){
                return;
            }

            List<String> groupIds = new ArrayList<>();
            String groupId = null;
            for (MqttNearbyGroupContent model : groupContents) {
                groupId = model.getGroupId();
                if (groupId != null) {
                    groupIds.add(groupId);
                } else {
                    groupIds.add("");
                }
            }
        }
    }

    //移除所有位置标记
    private void removeAllMarkers(HashMap<String, AMapNaviMarkerOptions> markerMap) {
        // A null map returns without touching isMapMode.
        if (markerMap == null){
            return;
        }

        for (String key:markerMap.keySet()) {
            LogManager.errorTagged(TAG,"Key: " + key + " Value: " + markerMap.get(key));
            // Each stored marker is removed from the guidance view; the map keeps its entries.
            removePositionMarker(markerMap.get(key));
        }

        // isMapMode is set true even when the map was empty, which lets addPersonMarkers run
        // again.
        isMapMode = true;

    }

    private VoiceAssistantInputDestinationView voiceInputDestinationView;
    private VoiceAssistantHomeView voiceHomeView;
    private VoiceAssistantGroupView voiceGroupView;
    private ImageView imageView;
    private RelativeLayout containerLayout;
    private RelativeLayout panelLayout;
    private ImageView actionImageView;
    private boolean flagEnabled = false;
    /**
     * Reentry guard for addMarkersToCustomMap: false while it builds, true again after
     * refreshMarks.
     */
    private boolean canChange = true;

    /**
     * Replaces the group markers. Old markers come off the view, nearby positions are copied into
     * the group list, then each group gets a marker keyed by its id that shows the member count
     * and name with the hot icon hidden. groupInfoList must not be null.
     */
    public void addMarkersToMap(List<MqttNearbyGroupContent> mqttNearbyInfoList, List<GroupInfo> groupInfoList) {
        removeAllMarkers(markerOptionsMap);
        updateGroupPositions(mqttNearbyInfoList, groupInfoList);
        for (int i = 0; i < groupInfoList.size(); i++) {

            AMapNaviMarkerOptions markerOption = new AMapNaviMarkerOptions();
            markerOption.setPosition(new NaviLatLng(groupInfoList.get(i).getLat(), groupInfoList.get(i).getLng()));
            markerOption.setTitle(groupInfoList.get(i).getName());
            // The marker view is inflated without a parent, and BitmapDescriptorFactory.fromView
            // turns it into the marker bitmap.
            View markerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_poi_overlay_item_group, null);
            TextView tv_num = markerView.findViewById(R.id.iv_poi_group_num_tv);
            TextView tv_name = markerView.findViewById(R.id.iv_poi_group_name_tv);
            ImageView img = markerView.findViewById(R.id.iv_poi_group_hot_iv);
            tv_num.setText(groupInfoList.get(i).getMemberCount() + "");
            tv_name.setText(groupInfoList.get(i).getName());
            img.setVisibility(View.INVISIBLE);
            markerOption.setBitmapDescriptor(BitmapDescriptorFactory.fromView(markerView));
            addPositionMarker(markerOption);
            Log.e(TAG, "group --  addMarkersToMap ----->GroupName ==" + markerOption.getTitle());
            // Entries are keyed by group id, so a later call that reuses an id replaces the stored
            // options.
            markerOptionsMap.put(groupInfoList.get(i).getId(), markerOption);
        }
    }

    // 为除自己以外的成员在地图上添加头像标记，头像加载完成后再添加标记
    private void addPersonMarkers(GroupDetailInfo info, LocGroupInfo locGroupInfo) {
        // When a build is already running (isMapMode false), this call returns.
        if (!isMapMode) {
            return;
        }
        isMapMode = false;
        removeAllMarkers(markerOptionsMap);

        // Without a current group or its detail, the location group is used; with neither source
        // available the method returns early.
        if (TalkieLocationManager.currentGroupId == null || info == null) {
            if (TalkieLocationManager.teamId == null || locGroupInfo == null) {
                return;
            }

            List<LocGroupMem> teamList = locGroupInfo.getMembers();

            for (int i = 0; i < teamList.size(); i++) {

                LocGroupMem currentMember = teamList.get(i);
                // The user's own entry is skipped, so only other members get markers.
                if (currentMember == null || currentMember.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                AMapNaviMarkerOptions markerOption = new AMapNaviMarkerOptions();
                // A member with no location only gets a log line and no marker.
                if (TextUtils.isEmpty(teamList.get(i).getLocation())) {
                    LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + teamList.get(i).toString());
                } else {
                    String location = currentMember.getLocation();
                    String location_s[] = location.split(",");

                    // A location that does not split into two parts skips this member.
                    if (location_s == null || location_s.length != 2) {
                        continue;
                    }
                    // The string is "lng,lat", so the second part is latitude: "30.1,60.2" gives
                    // lat 60.2 and lon 30.1.
                    double lat = Double.valueOf(location_s[1]);
                    double lon = Double.valueOf(location_s[0]);

                    markerOption.setPosition(new NaviLatLng(lat, lon));
                    markerOption.setTitle(currentMember.getNickname());
                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView imageView = markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView markerCarView = markerView.findViewById(R.id.iv_poi_img_car);
                    TextView admin = markerView.findViewById(R.id.iv_poi_img_admin);
                    LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + currentMember.toString());
                    admin.setVisibility(View.GONE);
                    currentMember.isCreator();
                    // A car logo that is null or the text "null" hides the car badge.
                    if (currentMember.getCarBrandLogo() != null && !currentMember.getCarBrandLogo().equalsIgnoreCase("null")) {
                        markerCarView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMember.getCarBrandLogo(), markerCarView);
                    } else {
                        markerCarView.setVisibility(View.GONE);
                    }
                    // The id is captured for the listener, which keys the marker by it.
                    final String userId = currentMember.getId();
                    // The marker is added only when the avatar loads. A failed load returns false
                    // and adds no marker.
                    RequestListener listener = new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // subscribeOn(mainThread) runs the marker work on the main thread,
                            // where the view is turned into a bitmap and added.
                            Observable.create(emitter -> {
                                markerOption.setBitmapDescriptor(BitmapDescriptorFactory.fromView(markerView));
                                addPositionMarker(markerOption);
                                markerOptionsMap.put(userId, markerOption);
                            }).subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;
                        }
                    };

                    // Loading the avatar is what triggers the listener above.
                    GlideUtils.loadCircleImage(this, currentMember.getAvatar().toString(), imageView, listener);
                }
            }
            // isMapMode is set back before the avatar loads finish, so another call can start
            // while markers are still arriving.
            isMapMode = true;
            LogManager.errorTagged(TAG, "addMarkersToMapPersion->====daozhelm =====");
        } else {
            // The group branch skips hidden and offline members as well as the user.
            List<GroupMemberInfo> teamList = info.getMembers();

            for (int i = 0; i < teamList.size(); i++) {
                if (teamList.get(i).isHide() || teamList.get(i).isOffline()
                        || teamList.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                AMapNaviMarkerOptions markerOption = new AMapNaviMarkerOptions();
                if (TextUtils.isEmpty(teamList.get(i).getLocation())) {
                    LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + teamList.get(i).toString());

                } else {
                    String location = teamList.get(i).getLocation();
                    String location_s[] = location.split(",");
                    LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersion --TTT ---currentMember=== location->" + location);

                    if (location_s == null || location_s.length != 2) {
                        return;
                    }
                    double lat = Double.valueOf(location_s[1]);
                    double lon = Double.valueOf(location_s[0]);

                    markerOption.setPosition(new NaviLatLng(lat, lon));
                    markerOption.setTitle(teamList.get(i).getNickname());
                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView imageView = markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView markerCarView = markerView.findViewById(R.id.iv_poi_img_car);
                    TextView admin = markerView.findViewById(R.id.iv_poi_img_admin);
                    LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + teamList.get(i).toString());
                    admin.setVisibility(View.GONE);
                    teamList.get(i).isAdmin();
                    if (teamList.get(i).getCarBrandLogo() != null && !teamList.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                        markerCarView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(TMapApplication.getAppContext(), teamList.get(i).getCarBrandLogo(), markerCarView);
                    } else {
                        markerCarView.setVisibility(View.GONE);
                    }
                    final String userId = teamList.get(i).getId();
                    RequestListener listener = new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Observable.create(emitter -> {
                                markerOption.setBitmapDescriptor(BitmapDescriptorFactory.fromView(markerView));
                                addPositionMarker(markerOption);
                                markerOptionsMap.put(userId, markerOption);
                            }).subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;
                        }
                    };

                    GlideUtils.loadCircleImage(this, teamList.get(i).getAvatar().toString(), imageView, listener);
                }
            }
            isMapMode = true;
            LogManager.errorTagged(TAG, "addMarkersToMapPersion->====daozhelm =====");
        }
    }

    /**
     * 显示地图上的标记
     */
    private void showSelfOnCustomMap() {
        // Same single point as showSelfLocation, but the marks are refreshed before the map is
        // shown.
        latList.clear();
        lngList.clear();
        latList.add(TalkieLocationManager.latitude);
        lngList.add(TalkieLocationManager.longitude);
        customMap.refreshMarks(latList, lngList, 0);
        customMap.setVisibility(View.VISIBLE);
    }

    /**
     * A current group only shows the map; a team shows it and redraws its members; with neither,
     * the map is hidden.
     */
    private void refreshCustomMap() {
        LogManager.errorTagged(TAG, "refreshCustomMap----(customMap==null)=" + (customMap == null));
        if (customMap == null) {
            return;
        }
        if (TalkieLocationManager.currentGroupId != null) {
            customMap.setVisibility(View.VISIBLE);
        } else if (TalkieLocationManager.teamGroup != null) {
            customMap.setVisibility(View.VISIBLE);
            // The member points come from the team group; the group detail argument is null here.
            addMarkersToCustomMap(null, TalkieLocationManager.teamGroup);
        } else if (TalkieLocationManager.teamGroup == null) {
            customMap.setVisibility(View.GONE);
        }
    }

    /**
     * Parses a location push and ignores the user's own. currentGroupId is checked first to decide
     * whether the update goes to the group detail or to the location group.
     */
    private void handleUserLocationMessage(String message) {
        MqttNormalBean mqttNormalBean = JsonUtils.fromJson(message, MqttNormalBean.class);
        MqttContent p = mqttNormalBean.getContent();
        if (TalkieLocationManager.currentGroupId != null) {
            if (p.getUserId().equals(UserPrefs.getCurrentUserName())) {
                return;
            }
            handleGroupDetail(TalkieLocationManager.groupDetail, null, p.getUserId());
        } else if (TalkieLocationManager.teamId != null) {
            if (p.getUserId().equals(UserPrefs.getCurrentUserName())) {
                return;
            }
            handleGroupDetail(null, TalkieLocationManager.locGroupInfo, p.getUserId());
        }
    }

    /**
     * Rebuilds the custom map points. The group branch skips hidden and offline members; the team
     * branch skips members with no location or no comma. The user's own entry uses the device
     * position from TalkieLocationManager rather than a reported one.
     */
    private void addMarkersToCustomMap(GroupDetailInfo groupDetail, TeamGroup teamGroup) {
        LogManager.errorTagged(TAG, "addMarkersToCustomMap===========canChange=>" + isMapMode);
        // A call made while a build is running returns at once.
        if (!canChange) {
            return;
        }
        latList.clear();
        lngList.clear();
        // selectPosition holds the user's index in the member list and is passed to refreshMarks
        // as the highlighted point; it stays 0 when the user is not found.
        int selectPosition = 0;
        canChange = false;
        if (groupDetail != null) {
            List<GroupMemberInfo> memberList = groupDetail.getMembers();
            for (int i = 0; i < memberList.size(); i++) {
                if (memberList.get(i).isHide() || memberList.get(i).isOffline()) {
                    continue;
                }
                if (memberList.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    selectPosition = i;
                    latList.add(TalkieLocationManager.latitude);
                    lngList.add(TalkieLocationManager.longitude);
                } else {
                    latList.add(memberList.get(i).getLat());
                    lngList.add(memberList.get(i).getLng());
                }
            }
        } else if (TalkieLocationManager.teamGroup != null && teamGroup != null) {
            List<TeamMemberInfo> memberList = teamGroup.getMembers();
            LogManager.errorTagged(TAG, "addMarkersToCustomMap====11=======canChange=>" + isMapMode);

            for (int i = 0; i < memberList.size(); i++) {
                TeamMemberInfo currentMember = memberList.get(i);
                LogManager.errorTagged(TAG, "group --  addMarkersToCustomMap --member.getTmapId()===->" + currentMember.getNickname() + "  : " + UserPrefs.getId());

                if (currentMember == null) {
                    LogManager.errorTagged(TAG, "group --  addMarkersToCustomMap --member.getTmapId()===->" + "  member == null");
                    continue;
                }
                if (currentMember.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    selectPosition = i;
                    latList.add(TalkieLocationManager.latitude);
                    lngList.add(TalkieLocationManager.longitude);
                } else {
                    String location = currentMember.getLocation();
                    if (TextUtils.isEmpty(location)) {
                        continue;
                    }
                    if (location.contains(",")) {
                        String split[] = location.split(",");
                        if (split == null || split.length != 2) {
                            LogManager.errorTagged(TAG, "group --  addMarkersToCustomMap --member.getTmapId()===->" + "  split == null || split.length != 2" + (split == null));

                            continue;
                        }
                        // The split is "lng,lat": "30.5,40.5" gives lat 40.5 and lng 30.5.
                        double lat = Double.valueOf(split[1]);
                        double lng = Double.valueOf(split[0]);
                        latList.add(lat);
                        lngList.add(lng);
                        LogManager.errorTagged(TAG, "group --  addMarkersToCustomMap --member.getTmapId()===->" + currentMember.getNickname());
                    }

                }
            }
        }
        // Both lists are passed together, so they must be the same length.
        customMap.refreshMarks(latList, lngList, selectPosition);
        // The guard is lifted only after refreshMarks returns.
        canChange = true;
    }

    /**
     * 把周围群组的位置信息更新到对应的群信息中
     */
    private void updateGroupPositions(List<MqttNearbyGroupContent> mqttNearbyInfoList, List<GroupInfo> groupInfoList) {
        // For each nearby entry, the first group with the same id (case ignored) takes its
        // latitude and longitude; groups with no nearby entry keep theirs. The cost is the nearby
        // count times the group count.
        for (int i = 0; i < mqttNearbyInfoList.size(); i++) {
            MqttNearbyGroupContent currentNearbyInfo = mqttNearbyInfoList.get(i);
            for (int j = 0; j < groupInfoList.size(); j++) {
                GroupInfo currentGroup = groupInfoList.get(j);
                if (currentNearbyInfo.getGroupId().equalsIgnoreCase(currentGroup.getId())) {
                    currentGroup.setLat(currentNearbyInfo.getLat());
                    currentGroup.setLng(currentNearbyInfo.getLng());
                    break;
                }
            }
        }
    }

    @Override
    public void OnAddFlagChatReceived(String conversationId, String msgId, String sender, double lat, double lng, String address, String description, long receiveTime) {
        LogManager.errorTagged(TAG, "收到组队驾聊--驾聊新增汇合点--");
        // A meeting point was added: the sender's name is shown in a toast and meet_place_change
        // is posted.
        ToastUtil.showLongToast(TMapApplication.getAppContext(),sender+"设置了汇合点");
        BusUtils.post("meet_place_change");
    }

    @Override
    public void OnRemoveFlagChatReceived(String conversationId, String msgId, String sender, double lat, double lng, String address, String description, long receiveTime) {
        LogManager.errorTagged(TAG, "收到组队驾聊--取消了汇合点--");
        // Same for a removed meeting point.
        ToastUtil.showLongToast(TMapApplication.getAppContext(),sender+"取消了汇合点");
        BusUtils.post("meet_place_change");
    }

    @Override
    public void onInviteJoinTeamReceived(String teamId, String teamName, String groupId, String body, String userId, String userName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--组队加入队伍邀请--");
        // Invites are ignored when logged out, when already in a current group, when the user sent
        // them, or when the activity is going away.
        if (!UserPrefs.isLogin()) {
            return;
        }
        if  (TalkieLocationManager.currentGroupId != null){
            return;
        }
        if (userId.equalsIgnoreCase(UserPrefs.getCurrentUserName())){
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The arguments follow the parameter order of showJoinTeamDialogAsync; the mapping is
        // traced there.
        showJoinTeamDialogAsync(teamId, teamName, groupId, body, userId, userName);
        LogManager.errorTagged("DEVLOG", "BaseActivity.onInviteJoinTeamReceived ======" + teamId + "   " + userId + userName + "   " + UserPrefs.getId());
    }

    @Override
    public void onMemberJoinTeamReceived(String teamId, String teamName, String userId, String userName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--新人加入组队--");
        // A join asks the presenter to reload the team when the team id matches.
        updateTeamMembers(true, teamId, userId);
    }

    @Override
    public void onQuiteTeamReceived(String teamId, String teamName, String userId, String userName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--队员退出组队--");
        // A quit removes the member locally when the team is known.
        updateTeamMembers(false, teamId, userId);
    }

    @Override
    public void onDismissTeamReceived(String teamId, String teamName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--队长解散组队--");
        // Acts only while a team is held. If the selected chat is the team's chat, the chat object
        // is dismissed. The team conversation is deleted, the team location timer stopped and the
        // team cleared, and then team_group_dismiss is posted with a null payload, because
        // teamGroup was cleared just before.
        if (TalkieLocationManager.teamGroup != null) {
            if (TalkieLocationManager.chatGroupId != null && TalkieLocationManager.chatGroupId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getChatGroupId())) {
                BusUtils.post("dismiss chat object");
            }
            // deleteConversation's second argument true also deletes the stored messages.
            EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);
            TalkieLocationManager.stopTeamLocationTimer();
            TalkieLocationManager.teamGroup = null;
            BusUtils.post("team_group_dismiss", TalkieLocationManager.teamGroup);
        }

    }

    @Override
    public void onRemovedTeamReceived(boolean remove, String teamId, String userId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--移出组队--");
        // Same teardown as a dismissal, when remove is true, posting team_group_removed with a
        // null payload.
        if (remove && TalkieLocationManager.teamGroup != null) {
            if (TalkieLocationManager.chatGroupId != null && TalkieLocationManager.chatGroupId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getChatGroupId())) {
                BusUtils.post("dismiss chat object");
            }
            EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);
            TalkieLocationManager.stopTeamLocationTimer();
            TalkieLocationManager.teamGroup = null;
            BusUtils.post("team_group_removed", TalkieLocationManager.teamGroup);
        }
    }

    private void updateTeamMembers(boolean add, String teamId, String userId) {
        // Applies when no team is held, or when the id matches the held team (case ignored).
        if (teamId != null && (TalkieLocationManager.teamGroup == null || teamId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getTeamId()))) {
            List<TeamMemberInfo> memberList = TalkieLocationManager.teamGroup == null ? null : TalkieLocationManager.teamGroup.getMembers();
            // A quit with a member list and a user id removes that member here and posts
            // team_group_refresh; every other case, joins included, asks the presenter to reload
            // the team.
            if (!add && memberList != null && !TextUtils.isEmpty(userId)) {
                for (TeamMemberInfo teamMemberInfo : memberList) {
                    if (teamMemberInfo.getUserId().equalsIgnoreCase(userId)) {
                        memberList.remove(teamMemberInfo);
                        // Leaving the loop right after remove means the for-each never steps over
                        // the changed list, which would otherwise throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
                // The list is set back on the team before the refresh is posted.
                TalkieLocationManager.teamGroup.setMembers(memberList);
                BusUtils.post("team_group_refresh", TalkieLocationManager.teamGroup);
            } else {
                mapPresenter.getTeamInfo("");
            }
        }
    }

    private VoiceAssistantGroupView voiceAssistantGroupView;
    private TextView contentText;

    /**
     * 确认加入车队显示的Dialog
     */
    protected void showJoinTeamDialogAsync(String creatorId, String locGroupId, String cow, String talkId, String userType, String type) {
        // Returns when the activity is going away. A logged-out user loses any held team and any
        // open team dialog instead of seeing the invite.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        if (!UserPrefs.isLogin()) {
            TalkieLocationManager.teamGroup = null;
            if (null != bottomDialog && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
            bottomDialog = null;
            return;
        }
        // Traced from onInviteJoinTeamReceived: creatorId carries the team id, userType the
        // inviter's user id, type the inviter's name and talkId the body; they reach
        // showJoinTeamDialog as teamId, inviterId, ownerId and talkId. The team name and group id
        // go no further. The Observable runs the call on the main thread.
        Observable.create(emitter -> onJoinTeamDialogSubscribe(creatorId, userType, type, talkId, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void onJoinTeamDialogSubscribe(String teamId, String inviterId, String ownerId, String talkId, ObservableEmitter<Object> emitter) throws Exception {
        // Calls showJoinTeamDialog; nothing is emitted.
        showJoinTeamDialog(teamId, inviterId, ownerId, talkId);
    }

    /**
     * 展示加入车队的Dialog
     */
    private void showJoinTeamDialog(String teamId, String inviterId, String ownerId, String talkId) {
        // Returns when the activity is going away; an open team dialog is dismissed and replaced.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        //弹窗正在显示
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }

        bottomDialog = null;
        bottomDialog = new TeamInviteDialog(NaviActivity.this, R.style.styleTipDialog, teamId, inviterId, ownerId, talkId);
        // Joining only logs; closing dismisses the dialog if it is showing.
        bottomDialog.setListener(new TeamInviteDialog.InviteListener() {

            @Override
            public void onJoined() {
                LogManager.errorTagged(TAG, "DEVB showJoinTeamDialog 弹窗消失");
            }

            @Override
            public void onClosed() {
                LogManager.errorTagged(TAG, "DEVB showJoinTeamDialog 弹窗消失 cancel 事件");
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
            }
        });
        // The window fills the screen; its gravity is set after show.
        Window win = bottomDialog.getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomDialog.show();
        win.setGravity(Gravity.CENTER);
    }

    /**
     * Counts members who are online, plus the user whether online or not. With the user offline,
     * one other member online and one offline, the count is 2. A null list gives 0.
     */
    public static int getInLineNumber(List<GroupMemberInfo> groupMemberInfos) {
        int inLineNumber = 0;
        if (groupMemberInfos == null) return 0;
        for (GroupMemberInfo memberInfo : groupMemberInfos) {
            if (!memberInfo.isOffline() || memberInfo.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                inLineNumber++;
            }
        }

        return inLineNumber;
    }

    @Override
    public void onGroupMemberDisMissGroupNoticeReceived(String groupId) {
        Log.e(TAG, "on GroupMember DisMissGroup NoticeReceived");
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(groupId);
        LogManager.errorTagged(TAG, "DEVA   on GroupMember DisMissGroup NoticeReceived    " + groupId + "    "
                + TalkieLocationManager.chatGroupId + "    " + chatGroup.getChatGroupId() + "     " + chatGroup.getGroupId());
        if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
            }
        }

        // A dismissal of the current group clears its detail and sets groupDismissed; for other
        // ids the notice is only logged.
        if (groupId != null && groupId.equalsIgnoreCase(TalkieLocationManager.currentGroupId)) { //解散车队组队的通知
            TalkieLocationManager.groupDetail = null;
            groupDismissed = true;
        }
    }

    @Override
    public void onLocGroupInviteNoticeReceived(String locGroupId, String cow, String cowmNickName, String talkId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--邀请------");
        // Ignored while in a current group, when the user sent it, or when the activity is going
        // away.
        if (TalkieLocationManager.currentGroupId != null) {
            return;
        }
        if (cow.equalsIgnoreCase(UserPrefs.getCurrentUserName())) {
            return;
        }
        if (this.isFinishing()||this.isDestroyed())
            return;
        try {
            // currentTalkGroupName is stored before the fetch, so it stays set even if the fetch
            // throws and the error is only logged.
            TalkieLocationManager.currentTalkGroupName = talkId;
            fetchFriendInfo(locGroupId, cow, cowmNickName, talkId);
        } catch (Exception e) {
            LogManager.errorWithThrowable(TAG, "收到组队驾聊邀请------error->" + e.toString(), e);
        }
    }

    @Override
    public void onLocMemberChangeNoticeReceived(EMMessage message) {
        LogManager.errorTagged(TAG, "收到组队驾聊--新人加入--");
        // Reads the content attribute as JSON; an empty or missing attribute ends here.
        String content = message.getStringAttribute("content", "");
        if (content != null && !content.equalsIgnoreCase("")) {
            EMMessageExtContent content2 = JsonUtils.fromJson(content, EMMessageExtContent.class);
            if(content2!=null){
                // Category 3 posts loc_group_leave with the group id. Any other category that
                // carries a nickname refetches the current location group and posts
                // loc_group_reflash.
                if(content2.getCategory()==3){    //退群
                    BusUtils.post("loc_group_leave", content2.getGroupId());
                }else{
                    if(!TextUtils.isEmpty(content2.getNickname())){
                        requestLocGroupInfo(TalkieLocationManager.teamId);
                        BusUtils.post("loc_group_reflash", "");
                    }
                }
            }
        }
    }

    /**
     * Refreshes TalkieLocationManager.locGroupInfo only, without touching the views. A non-success
     * code leaves the stored group as it was; a fault resets the shared location state.
     */
    private void requestLocGroupInfo(String locGroupId) {
        LocationGroupApi.getLocationGroupById(locGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String resultData) {
                MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                LogManager.errorTagged("@@@@", TAG + " DEVA  getLocGroupInfo 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                    LocGroupInfo response = JsonUtils.fromJson(JsonUtils.toJson(result.data), LocGroupInfo.class);
                    TalkieLocationManager.locGroupInfo = response;
                } else {
                    Integer.valueOf(result.getCode());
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
    public void onChatMemberQuitNoticeReceived(String chatGroupId, String userId, String nickName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--群聊成员主动退群--");
        String name = "";
        Friend friend = FriendDao.getFriendDao(userId);
        // The name passed on is the local remark name if there is one, otherwise the nickname from
        // the notice.
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            name = friend.getRemarkName();
        } else {
            name = nickName;
        }
        // Removes the member and records the notice under that name, then asks chat screens to
        // refresh.
        VoiceUtils.removeChatGroupMember(chatGroupId, userId, name);
        BusUtils.post("refresh chat message", "finish");
    }

    @Override
    public void onChatDisMissNoticeReceived(String chatGroupId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--群聊群解散--");
        // Chat screens are told to refresh first. If the dissolved group is the selected chat, the
        // chat object is dismissed; then chat_group_dismiss is posted.
        BusUtils.post("refresh chat message", "finish");
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(chatGroupId);
        if (chatGroup.getChatGroupId() != null && TalkieLocationManager.chatGroupId != null && TalkieLocationManager.chatGroupId.equalsIgnoreCase(chatGroup.getChatGroupId())) {

            BusUtils.post("dismiss chat object");
        }
        BusUtils.post("chat_group_dismiss", chatGroupId);
    }

    @Override
    public void onChatMemberRemovedToSelfNoticeReceived(String chatGroupId, String descGroupId, String desNickName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--群聊成员被移出群组,给被移出成员--");
        // When the group the user was removed from has the current teamId, the location group is
        // left as well.
        if (!TextUtils.isEmpty(TalkieLocationManager.teamId)
                && TalkieLocationManager.teamId.equals(chatGroupId)) {
            handleLocGroupQuit(chatGroupId);
        }

        // A locally known chat group records the removal notice at once; otherwise the subscribed
        // list is fetched, and the notice is recorded once the group is found there.
        ChatGroup chatGroup =ChatGroupDao.getChatGroupDaoByGroupId(chatGroupId);
        if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            VoiceUtils.saveMemberRemovedMessage(chatGroupId, descGroupId, desNickName);
        } else {
            joinTalkieGroup(1, 1000, descGroupId, desNickName, chatGroupId, true);
        }

        BusUtils.post("chat_group_removed", chatGroupId);
    }

    //代表你被邀请加入某群
    @Override
    public void onInvitedToChatGroupNoticeReceived(String userId, String nickName, String groupId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--代表你被邀请加入某群--");
        // A locally known group records the invite right away; otherwise the list is fetched and
        // the invite recorded from the callback.
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(groupId);
        if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            updateFriendChatEntry(userId, nickName, chatGroup.getChatGroupId(), false);
        } else { //如果数据库没有缓存，请求远程进行缓存
            joinTalkieGroup(1, 1000, userId, nickName, groupId, false);
        }
    }

    @Override
    public void onChatGroupCreateAndJoinNoticeReceived(String groupId, String userId, String nickName, String chatGroupId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--新建群并且邀请你进入--");
        // The chat group list is reloaded every time; the join notice is recorded only when
        // someone other than the user created the group.
        LoginHelper.loadChatGroups(1, 1000);
        if(!userId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())){
            updateFriendChatEntry(userId, nickName, chatGroupId, true);
            BusUtils.post("refresh chat message", "finish");
        }
    }

    @Override
    public void onChatGroupInfoChangedNoticeReceived(String groupId) {
        LogManager.errorTagged(TAG, "收到组队驾聊----");

        // Refetches the group and saves its name and members without opening a dialog.
        loadChatGroup(groupId, false);
    }

    // 组队驾聊退出信息
    public void locGroupQuitMsg(String talkId) {
        LogManager.errorTagged(TAG, "DEVA locGroupQuitMsg 组队驾聊解散");
        // Leaves the location group with the given id.
        handleLocGroupQuit(talkId);
    }

    private void updateFriendChatEntry(String userId, String remarkName, String chatGroupId, boolean flag) {
        // flag true records a creation notice, false a join notice. A known friend's name falls
        // back from remark to nickname to tmapId; an unknown user is fetched, with the user id
        // passed as both the friend id and the group id.
        Friend friend = FriendDao.getFriendDao(userId);
        if (!TextUtils.isEmpty(friend.getTmapId())) { //如果是好友，查询备注名
            //检索数据库
            String groupName = "";
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                groupName = friend.getRemarkName();
            } else {
                if (!TextUtils.isEmpty(friend.getNickname())) {
                    groupName = friend.getNickname();
                } else {
                    groupName = friend.getTmapId();
                }
            }
            if (flag) {
                VoiceUtils.notifyChatGroupCreated(friend.getTmapId(), groupName, userId, chatGroupId);
            } else {
                VoiceUtils.notifyChatGroupJoined(friend.getTmapId(), groupName, userId, chatGroupId);
            }
        } else { //如果不是好友，查询昵称
            //检索不到数据，访问服务器
            getFriendsInfoDataForQuery(userId, userId, chatGroupId, flag);
        }
    }

    public void getFriendsInfoDataForQuery(EMMessage message, String friendId, boolean bind) {
        // With bind true, the fetched user becomes the current chat target, cached under the
        // nickname or tmapId. With bind false, the tip is filled: the top views when shareViewSide
        // is 0, the bottom views otherwise.
        LogManager.errorTagged("DEVA", "LocShareActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        //请求数据
        FriendApi.getFriendDetail(friendId,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {
                        MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                        LogManager.errorTagged("@@@@", "DEVA get Friends 请求成功!!!");
                        if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                            UserInfo userInfo = JsonUtils.fromJson(JsonUtils.toJson(result.data), UserResponseBean.class).getUser();
                            if (bind) {
                                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                                    TalkieLocationManager.cachedUserId = userInfo.getNickname();
                                } else {
                                    TalkieLocationManager.cachedUserId = userInfo.getTmapId();
                                }
                                chatUtils.setVoiceMessageState(NaviActivity.this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                                BusUtils.post("obtain chat object");
                                BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                            } else {
                                if (TalkieLocationManager.shareViewSide == 0) {
                                    String name = userInfo.getNickname();
                                    if (TextUtils.isEmpty(name)) {
                                        name = userInfo.getTmapId();
                                    }
                                    friendNameText.setText(name);
                                    GlideUtils.loadMemberPhoto(NaviActivity.this, userInfo.getAvatar(), avatarImage2);
                                    updateLocShareView(message);//刷新界面
                                } else {
                                    GlideUtils.loadMemberPhoto(NaviActivity.this, userInfo.getAvatar(), avatarImage);
                                    String name = userInfo.getNickname();
                                    if (TextUtils.isEmpty(name)) {
                                        name = userInfo.getTmapId();
                                    }
                                    nameText.setText(name);
                                    // On the bottom side the top tip's image is hidden.
                                    chatImage.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // The response code is parsed as an integer to choose the toast text.
                            int errorCode = Integer.valueOf(result.getCode());
                            LogManager.errorTagged("DEVA", "LocShareActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        LogManager.errorTagged("@@@@", "DEVA   请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.errorTagged("@@@@", "DEVA  onError 请求失败：" + errorCode);
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    /**
     * Restores the tip after a server lookup: the label with 15 seconds, the one-time icon and,
     * for an image whose top tip is hidden, a default picture on the active side.
     */
    private void updateLocShareView(EMMessage message) {
        refreshShareHint(message, 15);

        boolean isDismiss = PreferenceStore.getBoolean("loc_share_right_dismiss", false);
        if (!isDismiss) {
            iconImage.setVisibility(View.VISIBLE);
            PreferenceStore.putBoolean("loc_share_right_dismiss", true);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        if (message.getType() == EMMessage.Type.IMAGE) {
            if (locShareTipView.getVisibility() == View.GONE) {
                if (TalkieLocationManager.shareViewSide == 0) {
                    chatImage.setImageResource(R.drawable.ease_default_image);
                } else {
                    contentImage.setImageResource(R.drawable.ease_default_image);
                }
            }
        }
    }

    /**
     * 群聊历史记录
     */
    public void getChatGroupHistoryDataForQuery(int page, int page_size) {
        // Only for logged-in users. Page 1 with size 1000 is requested, every returned group is
        // saved, and the selected chat is bound when its id is in the list.
        if (!UserPrefs.isLogin()) {
            return;
        }
        GroupChatApi.listSubscribedChats(page, page_size
                , new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {
                        MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                        Log.e("@@@@", "join Talkie Group 请求成功!!!");
                        if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                            ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                            List<ChatGroup> chatGroups = chatResponseBean.getChatGroups();
                            ChatGroupDao.saveChatGroupsAll(chatGroups);

                            for (ChatGroup chatGroup : chatGroups) {
                                // Matched by chat group id, ignoring case.
                                if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                                    TalkieLocationManager.cachedUserId = chatGroup.getName();
                                    //设置聊天状态
                                    chatUtils.setVoiceMessageState(NaviActivity.this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                                    BusUtils.post("obtain chat object");
                                    BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                                }
                            }
                        } else {
                            int errorCode = Integer.valueOf(result.getCode());
                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        Log.e("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    private void joinTalkieGroup(int page, int page_size, String descUserId, String desNickName, String targetChatGroupId, boolean flag) {
        // Like getChatGroupHistoryDataForQuery, but after saving it looks for the group whose id
        // equals targetChatGroupId and records a removal (flag true) or a join notice.
        GroupChatApi.listSubscribedChats(page, page_size
                , new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {
                        MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                        Log.e("@@@@", "join Talkie Group 请求成功!!!");
                        if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                            ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                            List<ChatGroup> chatGroups = chatResponseBean.getChatGroups();
                            ChatGroupDao.saveChatGroupsAll(chatGroups);
                            if (chatGroups == null) {
                                return;
                            }
                            for (ChatGroup chatGroup : chatGroups) {
                                // Matched by the group id, not by the chat group id.
                                if (chatGroup.getId().equalsIgnoreCase(targetChatGroupId)) {
                                    if (flag) {
                                        VoiceUtils.saveMemberRemovedMessage(targetChatGroupId, descUserId, desNickName);
                                    } else {
                                        updateFriendChatEntry(descUserId, desNickName, chatGroup.getChatGroupId(), false);
                                    }
                                }
                            }

                        } else {
                            int errorCode = Integer.valueOf(result.getCode());
                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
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
     * Server lookup for a user missing from the friend table. The name is the nickname, or the
     * tmapId when that is empty; flag chooses between the creation and join notice, and chat
     * screens are refreshed.
     */
    public void getFriendsInfoDataForQuery(String friendId, String groupId, String chatGroupId, boolean flag) {
        LogManager.errorTagged("DEVA", "BaseActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        //请求数据
        FriendApi.getFriendDetail(friendId,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {
                        MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                        // The loading indicator is dismissed whatever the response code.
                        VoiceUtils.dismissLoading();
                        LogManager.errorTagged("@@@@", "DEVA get Friends 请求成功!!!");
                        if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                            String remarkName = "";
                            UserInfo userInfo = JsonUtils.fromJson(JsonUtils.toJson(result.data), UserResponseBean.class).getUser();
                            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                               remarkName = userInfo.getNickname();
                            } else {
                               remarkName = userInfo.getTmapId();
                            }

                            if (flag) {
                                VoiceUtils.notifyChatGroupCreated(userInfo.getTmapId(), remarkName, groupId, chatGroupId);
                            } else {
                                VoiceUtils.notifyChatGroupJoined(userInfo.getTmapId(), remarkName, groupId, chatGroupId);
                            }
                            BusUtils.post("refresh chat message", "finish");
                        } else {
                            int errorCode = Integer.valueOf(result.getCode());
                            LogManager.errorTagged("DEVA", "BaseActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);

                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        LogManager.errorTagged("@@@@", "DEVA   请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.errorTagged("@@@@", "DEVA  onError 请求失败：" + errorCode);
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }


    private boolean destroyed = false;
    /**
     * Count for the 600-second invite countdown; countdownTask2 is its task.
     */
    private int countdownSeconds2;
    private TimerTask countdownTask2;


    /**
     * 查询myUserId 信息
     */
    public void getFriendsInfoDataForQuery(String myUserId, String content, String extensionType) {
        // Fetches a user and passes the tmapId, the nickname (empty when missing), the content and
        // the extension type to VoiceUtils.showFriendInfo; here the name has no tmapId fallback.
        LogManager.errorTagged("XYZ", "BaseActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        FriendApi.getFriendDetail(myUserId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String string) {
                MyResult result = JsonUtils.fromJson(string, MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    UserResponseBean responseBean = JsonUtils.fromJson(jsonData, UserResponseBean.class);
                    UserInfo model = responseBean.getUser();
                    String nameStr = "";
                    if(!TextUtils.isEmpty(model.getNickname())) {
                        nameStr = model.getNickname();
                    }

                    VoiceUtils.showFriendInfo(model.getTmapId(),nameStr,content,extensionType);
                } else {
                    int errorCode = Integer.valueOf(result.getCode());
                    LogManager.errorTagged("XYZ", "BaseActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                LogManager.errorTagged("@@@@",  "XYZ   请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@",  "XYZ  onError 请求失败：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Fetches a chat group and stores its name and members locally; with openDialog true it then
     * shows the invite dialog for the held team owner.
     */
    private void loadChatGroup(String groupId, boolean openDialog) {
        GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String string) {
                MyResult result = JsonUtils.fromJson(string, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    ChatGroup model = JsonUtils.fromJson(jsonData, ChatGroup.class);
                    if (model != null) {
                        ChatGroupDao.setChatGroupName(groupId, model.getName());
                        // Save members to local DB
                        ChatGroupMemberDao.saveGroupMembersAll(model.getGroupId(), model.getChatGroupId(), model.getMembers());
                        if(openDialog){
                            showLocGroupDialog(TalkieLocationManager.teamOwner,groupId, model.getName());
                        }
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@",  "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }


    /**
     * The Timer ticks every second after a one-second delay. From 600, the 600th tick reaches 0
     * and dismisses the invite dialog, about ten minutes after it was shown. Every later tick
     * repeats the dismiss check until stopCountdown runs.
     */
    private void startCountdown() {
        nearbyTimer = new Timer();
        countdownSeconds2 = 600;
        countdownTask2 = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds2--;
                if (countdownSeconds2 <= 0) {
                    LogManager.errorTagged("QRS", "-------QRS-------count 11111====" + countdownSeconds2);
                    if (floatDialog != null) {
                        if (floatDialog.isShowing()) {
                            floatDialog.dismiss();
                        }
                    }
                    // The reference is dropped on every tick at or below zero.
                    floatDialog = null;
                }
            }
        };
        nearbyTimer.schedule(countdownTask2, 1000, 1000);
    }

    /**
     * Cancels and drops the Timer and resets the count; with no Timer it does nothing.
     */
    private void stopCountdown() {
        if (nearbyTimer != null) {
            countdownSeconds2 = 600;
            if (countdownTask2 != null) {
                countdownTask2.cancel();
            }
            nearbyTimer.cancel();
            nearbyTimer = null;
        }
    }

    /**
     * Stores a pending invite without showing anything. For a logged-out user the pending invite
     * is cleared and any invite dialog dismissed instead. chat_group_id becomes
     * pendingInviteGroupId and chatGroupId becomes teamKeyword.
     */
    private void showInfoDialog(UserInfo txId, String chat_group_id,String chatGroupId) {
        if(!UserPrefs.isLogin()) {
            TalkieLocationManager.pendingInviteGroupId = null;
            TalkieLocationManager.teamOwner = null;
            TalkieLocationManager.teamKeyword = null;
            if (floatDialog != null) {
                if (floatDialog.isShowing()) {
                    floatDialog.dismiss();
                }
            }
            floatDialog = null;
            return;
        }
        LogManager.errorTagged(TAG,"XYZ BaseActivity showInfoDialog   1111 ");
        TalkieLocationManager.pendingInviteGroupId = chat_group_id;
        TalkieLocationManager.teamOwner = txId;
        TalkieLocationManager.teamKeyword = chatGroupId;
    }


    /**
     * Replaces any invite dialog with a new one 92 dp tall at the bottom of the screen, raised by
     * a 0.2 vertical margin during a point call, and restarts the 600-second countdown that
     * dismisses it.
     */
    private void showLocGroupDialog(UserInfo user, String groupId,String groupName) {
        if (floatDialog != null) {
            if (floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
        }
        floatDialog = null;
        floatDialog = new InviteLocGroupDialog(this, R.style.styleJoinLoc, user,groupName);
        floatDialog.setListener(new InviteLocGroupDialog.InviteLocGroupListener() {
            @Override
            public void onJoined() {
                LogManager.errorTagged(TAG, "XYZ onLocGroupInviteNoticeReceived 弹窗消失");
                //通知团组刷新列表
                BusUtils.post("loc_group_join", "");

                //加入位置共享成功
                TalkieLocationManager.stopTeamMemberTimer();
                // Joining restarts the member timer for the new group, sets teamId, clears the
                // pending invite fields and resets micMuted and isLocationHidden.
                TalkieLocationManager.startTeamMemberTimer(NaviActivity.this);
                TalkieLocationManager.teamId = groupId;
                TalkieLocationManager.pendingInviteGroupId = null;
                TalkieLocationManager.teamOwner = null;
                TalkieLocationManager.micMuted = false;
                TalkieLocationManager.teamKeyword = null;
                TalkieLocationManager.isLocationHidden = false;
            }

            @Override
            public void onCancel() {
                LogManager.errorTagged(TAG, "XYZ onLocGroupInviteNoticeReceived 弹窗消失 cancel 事件");
                // Cancelling clears the pending invite and resets micMuted, and leaves teamId
                // unchanged.
                TalkieLocationManager.micMuted = false;
                TalkieLocationManager.pendingInviteGroupId = null;
                TalkieLocationManager.teamOwner = null;
                TalkieLocationManager.teamKeyword = null;
            }
        });
        Window window = floatDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, VoiceUtils.dpToPx(this, 92f));
        WindowManager.LayoutParams params = window.getAttributes();
        if(TalkieLocationManager.isPointCalling) {
            params.verticalMargin = 0.2f;
        }
        floatDialog.setGroupId(groupId);
        floatDialog.show();
        // Gravity is set after show.
        window.setGravity(Gravity.BOTTOM);

        // stopCountdown runs first, so only one invite timer runs.
        stopCountdown();
        startCountdown();
    }

    /**
     * 获取好友信息
     */
    private void fetchFriendInfo(String chatGroupId, String txId, String chat_group_id, String extContent) {
        // Fetches the inviter and stores the invite through showInfoDialog on the main thread; a
        // failure shows a toast and stores nothing.
        LogManager.errorTagged(TAG, "XYZ getFriendsInfoDataForQuery --- 获取信息");
        FriendApi.getFriendDetail(txId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String string) {
                MyResult result = JsonUtils.fromJson(string, MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    UserResponseBean responseBean = JsonUtils.fromJson(jsonData, UserResponseBean.class);
                    UserInfo model = responseBean.getUser();
                    Observable.create((ObservableEmitter<Object> emitter) -> {
                        LogManager.errorTagged(TAG, "XYZ onLocGroupInviteNoticeReceived 显示弹窗 extContent.getGroupId()->" + chatGroupId);
                        // chatGroupId becomes pendingInviteGroupId and chat_group_id becomes
                        // teamKeyword, matching showInfoDialog's parameter order.
                        showInfoDialog(model, chatGroupId, chat_group_id);
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    private void resetVoiceState(int toPage){
        // Clearing both share paths means the next message 1 on feedbackHandler finds nothing to
        // share; toPage is only logged.
        GlobalState.sharePicPath = "";
        GlobalState.shareVideoPath = "";
        LogUtils.i(":toCameraPage first -- ble > toPage->" + toPage);
    }

    /**
     * 双击打开聊天页
     */
    @BusUtils.Bus(tag = "float_double_click")
    public void floatDoubleClick() {
        LogUtils.i(" floatDoubleClick==>");
        openFloatChat();
    }

    private void openFloatChat() {
        // Opens the selected chat as a new task. A group chat passes its stored detail and the
        // group type; a single chat passes only the id and the single type. Nothing happens when
        // no chat is selected.
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogUtils.i(" dealFloatDoubleClick====floatDoubleClick===>");
            Intent intent = new Intent(NaviActivity.this, ChatActivity.class);
            if (TalkieLocationManager.isGroupChat) {//群聊
                ChatGroup model = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatGroupDetail", model);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
            } else {//私聊
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @BusUtils.Bus(tag = "voice message already read")
    public void chatMsgAsRead(EMMessage msg) {
        String from = msg.getFrom();
        // Both read-state handlers only log the sender.
        LogManager.errorTagged(TAG, " chatMsgAsRead==>" + from);
    }

    @BusUtils.Bus(tag = "voice message start read")
    public void chatMsgStartRead(EMMessage msg) {
        String from = msg.getFrom();
        LogManager.errorTagged(TAG, " chatMsgStartRead==>" + from);
    }

    public void weakUpPrompt(String word) {
        LogUtils.i("唤醒成功！Constants.VOICE_STATE->" + GlobalState.voiceState + "   word->" + word);
    }

    /**
     * 播报导航帮助提示
     */
    public void showHelpImage() {
        // Speaks one help tip, and only when the assistant is off, nothing is recording, the app
        // is in front, no call is active and a help tip is pending.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (!TMapApplication.isFrount) {
            return;
        }
        if (GlobalState.isCalling) {
            return;
        }
        if (!GlobalState.isNaviHelpPending) {
            return;
        }
        // Wake-up logging stops and the assistant task is cancelled with code 269 before speaking;
        // the pending flag is cleared, so each request plays one tip.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(269);
        GlobalState.isNaviHelpPending = false;
        String helpText = VoiceTextConfig.instance.getNaviHelpPassby();
        // The stored counter starts at 1 and goes through ten tips twice: 1 and 11 choose the
        // first, 10 and 20 the tenth. A stored 3 speaks the third tip and saves 4. From 21 on no
        // case matches, and the pass-by tip is spoken.
        int helpTime = PreferenceStore.getInt("navi_help_time", 1);
        switch (helpTime) {
            case 1:
            case 11:
                helpText = VoiceTextConfig.instance.getNaviHelp1();
                break;
            case 2:
            case 12:
                helpText = VoiceTextConfig.instance.getNaviHelp2();
                break;
            case 3:
            case 13:
                helpText = VoiceTextConfig.instance.getNaviHelp3();
                break;
            case 4:
            case 14:
                helpText = VoiceTextConfig.instance.getNaviHelp4();
                break;
            case 5:
            case 15:
                helpText = VoiceTextConfig.instance.getNaviHelp6();
                break;
            case 6:
            case 16:
                helpText = VoiceTextConfig.instance.getNaviHelp7();
                break;
            case 7:
            case 17:
                helpText = VoiceTextConfig.instance.getNaviHelp9();
                break;
            case 8:
            case 18:
                helpText = VoiceTextConfig.instance.getNaviHelp10();
                break;
            case 9:
            case 19:
                helpText = VoiceTextConfig.instance.getNaviHelp12();
                break;
            case 10:
            case 20:
                helpText = VoiceTextConfig.instance.getNaviHelp13();
                break;
        }

        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(helpText, "finish_bad_feedback", true);
        helpImage.setVisibility(View.GONE);
        // The counter is saved one higher after every tip and never wraps.
        PreferenceStore.putInt("navi_help_time", helpTime + 1);
    }

    /**
     * Fills the top tip from the server for an unknown sender and calls showShareView on the main
     * thread.
     */
    public void getFriendsInfoDataForQuery(EMMessage msg, String myUserId) {
        LogManager.errorTagged("XYZ", "LocShareActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        FriendApi.getFriendDetail(myUserId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String string) {
                MyResult result = JsonUtils.fromJson(string, MyResult.class);
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    UserResponseBean responseBean = JsonUtils.fromJson(jsonData, UserResponseBean.class);
                    UserInfo model = responseBean.getUser();
                    Observable.create((ObservableEmitter<Object> emitter) -> {
                        GlideUtils.loadMemberPhoto(NaviActivity.this, model.getAvatar(), avatarImage2);
                        String nameStr = model.getNickname();
                        if (TextUtils.isEmpty(nameStr)) {
                            nameStr = model.getTmapId();
                        }
                        friendNameText.setText(nameStr);
                        GlideUtils.loadMemberPhoto(NaviActivity.this, model.getAvatar(), avatarImage2);
                        showShareView(msg, 15);
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                } else {
                    int errorCode = Integer.valueOf(result.getCode());
                    LogManager.errorTagged("XYZ", "LocShareActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                LogManager.errorTagged("@@@@",  "XYZ   请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@",  "XYZ  onError 请求失败：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    @BusUtils.Bus(tag = "asrEnd")
    public void asrExit() {
    }



    /**
     * These ITeamView result callbacks leave the screen as it is; the two team info successes
     * above are where team data is applied.
     */
    @Override
    public void cancelJoinPlaceFail(int errorCode, String msg) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int code) {

    }

    @Override
    public void changeTeamNameFail(int errorCode, String msg) {

    }

    @Override
    public void changeTeamNameSuccess(int code) {

    }

    @Override
    public void createTeamFail(int errorCode, String msg) {

    }

    @Override
    public void createTeamSuccess(TeamGroup group) {

    }

    @Override
    public void dismissTeamFail(int errorCode, String msg) {

    }

    @Override
    public void dismissTeamSuccess(int code) {

    }

    @Override
    public void getHaveTeamInfoFail(int errorCode, String msg) {

    }

    @Override
    public void getTeamInfoFail(int errorCode, String msg) {

    }

    @Override
    public void getTeamJoinPlaceFail(int errorCode, String msg) {

    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> list) {

    }

    @Override
    public void getTeamTargetPlaceFail(int errorCode, String msg) {

    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo teamPlaceInfo) {

    }

    @Override
    public void hideCross() {

    }


    private void handleGroupInfo(GroupDetailInfo model, LocGroupInfo groupInfo) {

    }

    private void handleGroupDetail(GroupDetailInfo model, LocGroupInfo groupInfo, String groupId) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    private void quitLocGroup(String groupId) {

    }

    private int parseCode(String subCode){
        return 0;
    }

    /**
     * 倒计时60s后 显示推荐商家
     */
    private void startTipTimer() {
        // Starts only once: isRouteActive and a non-null countDownTimer both block later calls.
        // After 60 seconds it shows the recommendation panel, starts the 15-second hide timer and
        // speaks a fixed sentence; tapping either part of the panel hides both.
        if (!isRouteActive && countDownTimer == null) {
            isRouteActive = true;
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if(clShareContainer != null) {
                        clShareContainer.setVisibility(View.VISIBLE);
                        startHideTipTimer();
                        clShareContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clShareContainer.setVisibility(View.GONE);
                                llShareBottom.setVisibility(View.GONE);
                            }
                        });
                    }

                    // The bottom strip is shown only when it is currently GONE.
                    if(llShareBottom != null && llShareBottom.getVisibility() == View.GONE) {
                        llShareBottom.setVisibility(View.VISIBLE);
                        llShareBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clShareContainer.setVisibility(View.GONE);
                                llShareBottom.setVisibility(View.GONE);
                            }
                        });
                    }

                    TtsManager.getInstance(NaviActivity.this).play("快到终点啦，为您推荐114优惠商家，示例汽车美容店，可点击前往。", true);

                }
            };
            countDownTimer.start();
        }
    }


    private void startHideTipTimer() {
        // 15000 ms in 1000 ms ticks; only onFinish does anything, hiding both parts of the panel.
        destroyTimer = new CountDownTimer(15000, 1000) { //15s消失
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if(clShareContainer != null) {
                    clShareContainer.setVisibility(View.GONE);
                    llShareBottom.setVisibility(View.GONE);
                }

                if(llShareBottom != null) {
                    clShareContainer.setVisibility(View.GONE);
                    llShareBottom.setVisibility(View.GONE);
                }
            }
        };
        destroyTimer.start();
    }

    // 语音可用时显示动图，否则显示异常图标
    private void refreshVoiceIcon() {
        Boolean audioEnabled = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + audioEnabled + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // The animated icon and a wake-up start need audio enabled and neither a point call nor a
        // phone call; otherwise the static exception icon is shown and wake-up is left as it is.
        if (VoiceUtils.isAudioEnabled(this) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
            if (homeGifImage != null) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                Glide.with(this).asGif().load(Integer.valueOf(R.drawable.ic_home_yan3)).into(homeGifImage);
            }
        } else if (homeGifImage != null) {
            Glide.with(this).load(Integer.valueOf(R.drawable.ic_voice_exception)).into(homeGifImage);
        }
    }

    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system overlay permission screen for this package by its action string.
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + getPackageName())));
    }

    /**
     * Drags a tip sideways and dismisses it after a long enough swipe;
     * TalkieLocationManager.shareTipType 0 moves the top tip, 1 the bottom tip. On a 1080 px
     * screen (threshold 360): down at x 500, then a move to 530, gives disX 30, lays the top tip
     * out from 30 to 1110 and disables clicks; releasing at 900, 400 px away, hides it, while
     * releasing at 600 snaps it back to 0.
     */
    class LocShareTipTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int x = (int) event.getRawX();
            int y = (int)event.getRawY();
            Log.e("dev", "locShareTipTouchListener onTouch --x,y == " + x + " , " + y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    // While a tip click has set isDragging, ACTION_DOWN leaves enableClick as it
                    // is.
                    if( !isDragging ){
                        enableClick = true;
                        Log.e("dev","locShareTipTouchListener enableClick== true");
                    }

                    Log.e("dev", "locShareTipTouchListener onTouch --x,y == " + "0000");
                    downX = (int)event.getRawX();
                    lastX = (int)event.getRawX();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // disX is measured from lastX, which advances only on moves of 10 px or less.
                    int disX = x - lastX;
                    int l = 0, t = 0, r = 0, b = 0;
                    // The top tip keeps the screen width and shifts by disX; the bottom tip shifts
                    // from its current edges.
                    if (TalkieLocationManager.shareTipType == 0) {
                        l = disX;
                        t = locShareTipView.getTop();
                        r = anchorPoint.x + disX;
                        b = locShareTipView.getBottom();
                    } else if (TalkieLocationManager.shareTipType == 1) {
                        l = chatTipBottomLayout.getLeft() + disX;
                        t = chatTipBottomLayout.getTop();
                        r = chatTipBottomLayout.getRight() + disX;
                        b = chatTipBottomLayout.getBottom();
                    }

                    Log.i("@@@@@@", "locShareTipTouchListener position == view   " + l + ", " + t + ", " + r + ", " + b);
                    if (Math.abs(disX) > 10) {
                        if (TalkieLocationManager.shareTipType == 0) {
                            if (locShareTipView != null) {
                                locShareTipView.layout(l, t, r, b);
                            }
                        } else if (TalkieLocationManager.shareTipType == 1) {
                            if (chatTipBottomLayout != null) {
                                chatTipBottomLayout.layout(l, t, r, b);
                            }
                        }
                        // A move of more than 10 px disables the next click, so a drag does not
                        // also open the chat.
                        enableClick = false;
                        return false;
                    }

                    lastX = (int)event.getRawX();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (locShareTipView != null) {
                        Log.i("dev", "locShareTipTouchListener x - orignX======  " + (x - downX));
                        // The distance is measured from the ACTION_DOWN point, in either
                        // direction.
                        if (Math.abs(x - downX) > dismissThreshold) {
                            stopCountdown2();
                            // A dismiss stops the countdown; dismissing the bottom tip also resets
                            // shareTipType to 0.
                            if (TalkieLocationManager.shareTipType == 0) {
                                locShareTipView.setVisibility(View.GONE);
                            } else if (TalkieLocationManager.shareTipType == 1) {
                                chatTipBottomLayout.setVisibility(View.GONE);
                                TalkieLocationManager.shareTipType = 0;
                            }
                        } else {
                            // A short swipe snaps back: the top tip to x 0, the bottom tip against
                            // the anchor.
                            if (TalkieLocationManager.shareTipType == 0) {
                                locShareTipView.layout(0, locShareTipView.getTop(), locShareTipView.getWidth(), locShareTipView.getBottom());
                                locShareTipView.setVisibility(View.VISIBLE);
                            } else if (TalkieLocationManager.shareTipType == 1) {
                                // The chat tip snaps back so its right edge sits
                                // ConvertUtils.dp2px(10.0F) left of anchorPoint.x, keeping it to
                                // the left of the anchor.
                                chatTipBottomLayout.layout(anchorPoint.x - chatTipBottomLayout.getWidth() - ConvertUtils.dp2px(10.0F), chatTipBottomLayout.getTop(), anchorPoint.x - ConvertUtils.dp2px(10.0F), chatTipBottomLayout.getBottom());
                                chatTipBottomLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // The drag fields are reset after every release or cancel.
                    lastX = dragOffsetX = 0;
                    isDragging = false;
                    break;
                }
            }

            // Always false, so the view's click listener still receives the events.
            return false;
        }
    }

    /**
     * The AMapNaviListener callbacks from here on leave this screen unchanged.
     */
    @Override
    public void onGetNavigationText(int type, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    /**
     * weakEnd bus events leave this screen unchanged.
     */
    @BusUtils.Bus(tag = "weakEnd")
    public void weakUpEnd() {

    }

    @Override
    public void recordingContent(String s) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    /**
     * These notice callbacks leave this screen unchanged.
     */
    @Override
    public void onMessageNoticeReceived(List<EMMessage> list) {

    }

    @Override
    public void onFellowerInviteNoticeReceived() {

    }

    @Override
    public void onFellowerUpdateNoticeReceived(EMMessage msg) {

    }

    @Override
    public void onGroupMemberEnterGroupNoticeReceived(String s) {

    }

    @Override
    public void onGroupMemberChangeLocationNoticeReceived(String s, String s1) {

    }

    @Override
    public void onGroupChangeAdminNoticeReceived(String s, String s1) {

    }

    @Override
    public void onGroupMemberRemovedGroupNoticeReceived(String s) {

    }

    @Override
    public void onGroupMemberQuitGroupNoticeReceived(String s) {

    }

    @Override
    public void onOtherJoinRecommendChatReceived(String s, String s1, String s2) {

    }

    @Override
    public void onMeJoinRecommendChatReceived(String s) {

    }

    @Override
    public void onFeedBackReceived(EMMessageExtContent e) {

    }

    @Override
    public void onChangeTeamNameReceived(String s, String s1, String s2) {

    }

    @Override
    public void onChangeTeamMettPlaceReceived(boolean b, String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void onChangeTeamTargetReceived(boolean b, String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void onChatMemberRemovedNoticeReceived(String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void onChatMemberEnterNoticeReceived(String s) {

    }

    @Override
    public void joinTeamFail(int code, String msg) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup tmGroup) {

    }

    @Override
    public void inviteTeamSuccess(int status, TeamGroup tmGroup) {

    }

    @Override
    public void inviteTeamFail(int code, String msg) {

    }

    @Override
    public void quiteTeamSuccess(int status) {

    }

    @Override
    public void quiteTeamFail(int code, String msg) {

    }

    @Override
    public void removeTeamMemberSuccess(int userId) {

    }

    @Override
    public void removeTeamMemberFail(int code, String msg) {
    }

    @Override
    public void setTargetPlaceSuccess(int data) {

    }

    @Override
    public void setTargetPlaceFail(int code, String msg) {

    }

    @Override
    public void setJoinPlaceSuccess(int data) {

    }

    @Override
    public void setJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void hideTeamPositionSuccess(int status) {

    }

    @Override
    public void hideTeamPositionFail(int code, String msg) {

    }

    @Override
    public void removeTeamMembersSuccess(int status) {

    }

    @Override
    public void removeTeamMembersFail(int code, String msg) {

    }

    public void oneParamMqtt(String map) {
    }

/**
 * Adds a marker once its image has loaded: the stored view becomes the marker bitmap, the marker
 * is added through the activity and recorded under key, and isMapMode is set true. A failed load
 * adds nothing. SecondGroupMarkerListener, ThirdGroupMarkerListener and FourthGroupMarkerListener
 * have the same body.
 */
class FirstGroupMarkerListener implements RequestListener {
   final NaviActivity activity;
   final AMapNaviMarkerOptions options;
   final View view;
   final String key;

   FirstGroupMarkerListener(NaviActivity activity, AMapNaviMarkerOptions options, View view, String key) {
      this.activity = activity;
      this.options = options;
      this.view = view;
      this.key = key;
   }

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
      return false;
   }

   /**
    * Returning false lets Glide go on to deliver the image to its target.
    */
   @Override
   public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
      // The marker view is turned into a bitmap on the main thread
      Observable.create(emitter -> addMarker(this.options, this.view, this.key, emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
      return false;
   }

   /**
    * Runs on the main thread through subscribeOn; nothing is emitted.
    */
   private void addMarker(AMapNaviMarkerOptions options, View view, String key, ObservableEmitter emitter) throws Exception {
      options.setBitmapDescriptor(BitmapDescriptorFactory.fromView(view));
      this.activity.addPositionMarker(options);
      Log.e(NaviActivity.TAG, "group --  addMarkersToMap ----->GroupName ==" + options.getTitle());
      this.activity.markerOptionsMap.put(key, options);
      // Setting isMapMode true once this marker is in place lets addPersonMarkers run again.
      this.activity.isMapMode = true;
   }
}

/**
 * Same behaviour as FirstGroupMarkerListener: a loaded image turns the stored view into a marker
 * recorded under key.
 */
class SecondGroupMarkerListener implements RequestListener {
   final NaviActivity activity;
   final AMapNaviMarkerOptions options;
   final View view;
   final String key;

   SecondGroupMarkerListener(NaviActivity activity, AMapNaviMarkerOptions options, View view, String key) {
      this.activity = activity;
      this.options = options;
      this.view = view;
      this.key = key;
   }

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
      return false;
   }

   @Override
   public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
      // The marker view is turned into a bitmap on the main thread
      Observable.create(emitter -> addMarker(this.options, this.view, this.key, emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
      return false;
   }

   private void addMarker(AMapNaviMarkerOptions options, View view, String key, ObservableEmitter emitter) throws Exception {
      options.setBitmapDescriptor(BitmapDescriptorFactory.fromView(view));
      this.activity.addPositionMarker(options);
      Log.e(NaviActivity.TAG, "group --  addMarkersToMap ----->GroupName ==" + options.getTitle());
      this.activity.markerOptionsMap.put(key, options);
      this.activity.isMapMode = true;
   }
}

/**
 * Same behaviour as FirstGroupMarkerListener, with its own stored options, view and key.
 */
class ThirdGroupMarkerListener implements RequestListener {
   final NaviActivity activity;
   final AMapNaviMarkerOptions options;
   final View view;
   final String key;

   ThirdGroupMarkerListener(NaviActivity activity, AMapNaviMarkerOptions options, View view, String key) {
      this.activity = activity;
      this.options = options;
      this.view = view;
      this.key = key;
   }

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
      return false;
   }

   @Override
   public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
      // The marker view is turned into a bitmap on the main thread
      Observable.create(emitter -> addMarker(this.options, this.view, this.key, emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
      return false;
   }

   private void addMarker(AMapNaviMarkerOptions options, View view, String key, ObservableEmitter emitter) throws Exception {
      options.setBitmapDescriptor(BitmapDescriptorFactory.fromView(view));
      this.activity.addPositionMarker(options);
      Log.e(NaviActivity.TAG, "group --  addMarkersToMap ----->GroupName ==" + options.getTitle());
      this.activity.markerOptionsMap.put(key, options);
      this.activity.isMapMode = true;
   }
}

/**
 * Same behaviour as FirstGroupMarkerListener; a failed image load adds no marker here either.
 */
class FourthGroupMarkerListener implements RequestListener {
   final NaviActivity activity;
   final AMapNaviMarkerOptions options;
   final View view;
   final String key;

   FourthGroupMarkerListener(NaviActivity activity, AMapNaviMarkerOptions options, View view, String key) {
      this.activity = activity;
      this.options = options;
      this.view = view;
      this.key = key;
   }

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
      return false;
   }

   @Override
   public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
      // The marker view is turned into a bitmap on the main thread
      Observable.create(emitter -> addMarker(this.options, this.view, this.key, emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
      return false;
   }

   private void addMarker(AMapNaviMarkerOptions options, View view, String key, ObservableEmitter emitter) throws Exception {
      options.setBitmapDescriptor(BitmapDescriptorFactory.fromView(view));
      this.activity.addPositionMarker(options);
      Log.e(NaviActivity.TAG, "group --  addMarkersToMap ----->GroupName ==" + options.getTitle());
      this.activity.markerOptionsMap.put(key, options);
      this.activity.isMapMode = true;
   }
}
}
