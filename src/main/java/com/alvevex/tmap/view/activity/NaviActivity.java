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
import com.tbruyelle.rxpermissions2.c;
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

public class NaviActivity extends AmapRouteActivity
        implements View.OnClickListener, AMapNaviListener, ITeamView, ChatNoticeListener {

    /**
     * Read by the static feedbackHandler, so it must be assigned before a message with what 1 is
     * handled, because the handler does not check it for null.
     */
    private static VoiceAssistantShareView shareView;

    static final String TAG = NaviActivity.class.getSimpleName();

    // what 为 1 时根据反馈状态刷新分享页或进行语音播报
    private static Handler feedbackHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Written feedback content takes precedence over a recording. When both are empty, the
            // message does nothing.
            if (message.what == 1) {
                if (!TextUtils.isEmpty(GlobalState.feedbackContent)) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).broadcast(12, "");
                    GlobalState.voicePageState = 36865;
                    NaviActivity.shareView.refreshPageWitTTS(true, true);
                } else if (!TextUtils.isEmpty(GlobalState.feedbackRecord)) {
                    int duration = DateTimeUtil.getDuration(GlobalState.feedbackRecord);
                    LogManager.errorTagged(NaviActivity.TAG, "onResume:=======duration=" + duration);
                    // This is integer division. A duration of 9,999 gives 9 and refreshes the
                    // share page, while 10,000 gives 10 and speaks the bad-feedback tip instead.
                    if (duration / 1000 < 10) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).broadcast(12, "");
                        GlobalState.voicePageState = 36865;
                        NaviActivity.shareView.refreshPageWitTTS(true, true);
                    } else {
                        TtsManager.getInstance2(TMapApplication.getAppContext())
                                .speak(VoiceTextConfig.INSTANCE.getBadFeedbackTip(), "finish_bad_feedback", true);
                        // Only this branch clears the recording, so a short recording stays in
                        // GlobalState after the page refresh.
                        GlobalState.feedbackRecord = "";
                    }
                }
            }
        }
    };

    private ImageView closeImage;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;  // 语音助手输入页面
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantPTPListView ptpListView;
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

    private int assistantState;
    private RelativeLayout choiceLayout;
    private TextView choiceTextOne;
    private TextView choiceTextTwo;

    AMapNaviMarkerOptions  markerOptions;

    private RelativeLayout chatTipLayout;
    private CircleImageView avatarImage;
    private TextView nameText;
    private ImageView contentImage;
    private TextView locShareQuit;

    private int downX;
    private int lastX;
    private int dragOffsetX;
    private Point anchorPoint;
    private TeamPresenter mapPresenter;
    private TextView tipText;
    private TipDialog3 exitDialog;
    private ConstraintLayout rootLayout;
    private TextView tvTitle;
    private LinearLayout bottomLayout;
    private Timer countdownTimer;
    private int countdownSeconds;
    private TextView groupQuitText;
    private List<GroupInfo> groupInfoList;
    private List<GroupInfo> selectedGroups;
    private ShareLocMemeberAdapter memberAdapter;
    private InviteLocGroupDialog floatDialog;
    private TeamInviteDialog bottomDialog;
    private ShareDialog3 actionDialog;
    private ImageView helpImage;
    private c permissionChecker;
    private long lastClickTime;
    private CustomMap customMap;           // 地图控件
    private RelativeLayout locShareTipView;
    private RelativeLayout imageInfoLayout;
    private CircleImageView avatarImage2;
    private TextView friendNameText;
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
    private Timer nearbyTimer;
    private int nearbyCount;
    private TimerTask nearbyTask;
    TipDialog3 gpsDialog;
    CountDownTimer countDownTimer;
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
    private LinearLayout groupLayout;
    private ImageView ivAssistantBack;
    private ImageView ivLocate;
    private RecyclerView rvMembers;
    private RelativeLayout locShareTitleLayout;
    private TextView assistantText;
    private ImageView homeTipImage;
    private LinearLayout helpLayout;
    private ImageView homeGifImage;

    private boolean isRouteActive = false;
    HashMap<String, AMapNaviMarkerOptions> markerOptionsMap = new HashMap<>();
    private boolean isNavigating = false;
    List<Double> latList = new ArrayList<>();
    List<Double> lngList = new ArrayList<>();
    private View locShareTipLayout = null;
    private EMMessage currentMessage = null;
    protected float dismissThreshold = 100.0f;
    private boolean enableClick = false;
    private boolean isFirstShow = true;
    boolean isMapMode = true;
    private boolean isFirstRoute = true;
    private boolean isFirstLoad = true;
    private String currentLocationName = "";
    private boolean isPaused = false;
    private final int countdownLimit = 15;
    private TipDialog3 tipDialog = null;
    private List<LatLng> routePoints = new ArrayList<>();
    private final int maxCount = 600;

    private void showExitNaviDialog(final int action) {
        // Any earlier dialog is dismissed and dropped first, so only one exit prompt is on screen
        // and the old listener cannot fire.
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
            this.exitDialog = null;
        }
        this.exitDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                // Action 0 ends navigation through doExitNavi(true). Any other value leaves the
                // route page and opens MainActivity without calling it.
                if (action == 0) {
                    NaviActivity.this.doExitNavi(true);
                } else {
                    isNavigating = false;
                    GlobalState.isUpdateChecked = false;
                    // Speech is stopped before the route page closes, so no guidance keeps playing
                    // over MainActivity.
                    TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
                    AmapNaviPage.getInstance().exitRouteActivity();
                    Intent intent = new Intent();
                    GlobalState.currentTrackIndex = 1;
                    intent.setClass(NaviActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void naviCallBack() {
                NaviActivity.this.exitDialog.dismiss();
            }
        });
        this.exitDialog.setContent("是否退出导航？");
        this.exitDialog.setConfirmText("确定");
        this.exitDialog.setConfirmColor(R.color.default_blue);
        this.exitDialog.setCancelText("取消");
        this.exitDialog.setCancelColor(R.color.default_blue);
        this.exitDialog.show();
        // Reported each time the prompt is shown, whether or not the user confirms.
        EventReporter.reportEvent("YKQ_TuiChuDH");
    }

    private void showGpsDialog() {
        gpsDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void naviCallBack() {
                // Cancelling only shows a warning toast and closes the dialog. Nothing else
                // changes.
                ToastUtil.showToast("未开启GPS位置服务无法正常导航\n请开启GPS!");
                gpsDialog.dismiss();
            }

            @Override
            public void callBack() {
                Intent i2 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // Request code 887 lets the return from the location settings screen be told apart
                // from other results.
                NaviActivity.this.startActivityForResult(i2, 887);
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

    public void hideBtnFloatView() {
        StateTipDialog tipDialog = new StateTipDialog(this, R.style.styleTipDialog, null);
        tipDialog.setContent("对讲按钮已隐藏，\n在设置中可恢复对讲按钮的显示");
        tipDialog.show();
    }

    public void initContactPermission() {
        LogUtils.c(new Object[]{" initContactPermission==>"});
        onAsrPrepare();
    }

    public void naviLocGroupMsg(EMMessage message) {
        showShareMessage(message);
    }

    private void showShareMessage(EMMessage message) {
        // Images start no countdown here. The timer and read flag are handled only once the
        // thumbnail has loaded, so a failed load shows nothing.
        if (message.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
            LogManager.errorTagged("zyl", "showShareMsg=========");
            loadShareImage(message);
        } else if (message.getType() == EMMessage.Type.LOCATION || message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.VOICE) {
            // The old timer is stopped before a new one starts, so a previous message's timer is
            // cancelled rather than left running beside the new one.
            stopCountdown2();
            startCountdown2();
            this.currentMessage = message;
            TalkieLocationManager.shareMsgCount = 0;
            locShareTipView.setVisibility(View.VISIBLE);
            showSenderInfo(currentMessage);
        }
    }

    public void locGroupMsgStatusRefresh(EMMessage message) {
        EMMessage lastMessage = this.currentMessage;
        // A repeat of the message already on screen is dropped. Ids are compared
        // case-insensitively.
        if (lastMessage != null && lastMessage.getMsgId().equalsIgnoreCase(message.getMsgId())) {
            return;
        }
        // Read messages are skipped. Marking this one read below turns any later delivery of it
        // into a no-op.
        if (!message.isUnread()) {
            return;
        }
        stopCountdown2();
        startCountdown2();
        message.setUnread(false);
        this.currentMessage = message;
        locShareTipView.setVisibility(View.VISIBLE);
        showSenderInfo(currentMessage);
        loadShareThumbnail(message);
    }

    private void loadShareImage(EMMessage message) {
        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
        // The thumbnail is fetched from its remote URL with full disk caching, and the placeholder
        // and error both use the default image. Glide is given the application, so the request
        // follows the application lifecycle rather than this activity's.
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
                        applyLoadedDrawable((Drawable)resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load leaves the message unread and starts no countdown.
                        super.onLoadFailed(errorDrawable);
                        LogManager.errorTagged(TAG,"============3=========================");
                    }

                    public void applyLoadedDrawable(Drawable bitmap, Transition<? super Drawable> transition) {
                        LogManager.errorTagged(TAG,"============2=========================");
                        LogManager.errorTagged("zyl","zyl----------------bitmap ====");
                        // The message may have been marked read by another path while the image
                        // loaded. In that case it is not shown again.
                        if (!message.isUnread()) {
                            return;
                        }
                        stopCountdown2();
                        startCountdown2();
                        // 标记为已读
                        message.setUnread(false);
                        currentMessage = message;
                        showMessageContent(bitmap);
                    }
                });
    }

    @Override
    public void refreshTeamGroup(TeamGroup group) {
        refreshTeamGroupState();
    }

    @Override
    public void teamGroupDismiss(TeamGroup teamGroup) {
        LogUtils.c(new Object[]{" 2225 is granted>>>>>>teamGroupDismiss 0000"});
        refreshTeamGroupState();
    }

    @Override
    public void teamGroupRemoved(TeamGroup teamGroup) {
        LogUtils.c(new Object[]{" 2225 is granted>>>>>>teamGroupRemoved 0000"});
        refreshTeamGroupState();
    }

    @Override
    public void teamGroupRemoved(RecommendAddressBean recommendAddressBean) {
        Double lat = Double.valueOf(recommendAddressBean.getLat());
        Double lng = Double.valueOf(recommendAddressBean.getLng());
        // Speech stops and the route page closes before CloseNaviActivity starts with the lat and
        // lng extras.
        TtsManager.getInstance2(TMapApplication
                        .getAppContext())
                .stop();
        AmapNaviPage.getInstance().exitRouteActivity();
        startActivity(new Intent(this, CloseNaviActivity.class)
                .putExtra("lat", lat)
                .putExtra("lng", lng));
        LogManager.errorTagged("teamGroupRemoved==", "teamGroupRemoved");
    }

    private void loadShareThumbnail(EMMessage message) {
        CircleImageView imageView = civShareThumb;
        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
        File file = new File(imageBody.thumbnailLocalPath());
        // The work path sits in the same folder as the thumbnail, named temp_ plus the file name.
        // For example, /a/b.jpg gives /a/temp_b.jpg.
        String localPathTemp = file.getParent() + "/temp_" + file.getName();
        ImageUtils2.loadImage(this, message, localPathTemp, imageBody.thumbnailLocalPath(), imageView, true);
    }

    /**
     * Ticks every second on the Timer thread, the first after one second, and view changes are
     * posted to the UI thread through locShareTipLayout. Starting from 15, the ticks show 14 down
     * to 0, and the 16th tick (counter -1) hides the tip about 16 seconds after start.
     */
    private void startCountdown2() {
        countdownTimer = new Timer();
        countdownSeconds = countdownLimit;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds < 0) {
                    LogManager.errorTagged("ZYL", "-------ZYL-------count 11111====" + countdownSeconds);
                    if (locShareTipLayout != null) {
                        locShareTipLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                locShareTipLayout.setVisibility(View.GONE);
                                chatTipBottomLayout.setVisibility(View.GONE);
                                // Ticks can still run until this posted stop executes. Stopping
                                // also resets the counter to 15.
                                stopCountdown2();
                            }
                        });
                    }
                } else {
                    locShareTipLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshShareHint(currentMessage, countdownSeconds);
                        }
                    });
                }
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Acts only when a timer exists, so a second call does nothing. The counter is reset to the
     * limit only in that case.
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
     * Called on every tick with currentMessage, which may still be null.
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
        // Name and title are hidden for messages of the current talkie group. Group and chat room
        // messages are matched on the recipient, and one-to-one chats on the sender.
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
        // Otherwise, a location hides both lines, an image shows only the title, and text and
        // voice show both.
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

    private void showSenderInfo(EMMessage message) {
        // A friend counts as known locally only when it has a tmap id. FriendDao is expected to
        // return a Friend object here, possibly with empty fields.
        Friend friend = FriendDao.getFriendDao(message.getFrom());
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            GlideUtils.loadMemberPhoto(NaviActivity.this, friend.getAvatar(), avatarImage2);
            String remarkName = friend.getRemarkName();
            // The display name falls back from remark name to nickname to tmap id.
            if (TextUtils.isEmpty(remarkName)) {
                remarkName = friend.getNickname();
            }
            if (TextUtils.isEmpty(remarkName)) {
                remarkName = friend.getTmapId();
            }
            friendNameText.setText(remarkName);
            showShareView(message, 15);
        } else {
            // Unknown senders are looked up by their from id instead of being shown now.
            getFriendsInfoDataForQuery(message, message.getFrom());
        }
    }

    private void showShareView(EMMessage message, int countdownSeconds) {
        // Always primes the hint with 15, whatever countdownSeconds is passed.
        refreshShareHint(message, 15);
        // The hint icon is shown on the first display only. The flag is set at that point, so
        // every later display hides it.
        if(!PreferenceStore.getBoolean2("loc_share_right_dismiss",false)){
            iconImage.setVisibility(View.VISIBLE);
            PreferenceStore.putBoolean("loc_share_right_dismiss",true);
        }else{
            iconImage.setVisibility(View.GONE);
        }
        // For images and locations the text is set again with the passed value, overwriting what
        // refreshShareHint wrote.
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
            topMsgContent.setText("向您分享了导航目的地"+"("+countdownSeconds+"s)");
            civShareThumb.setImageResource(R.drawable.nearby_invite_lookout);
        }
    }
}
