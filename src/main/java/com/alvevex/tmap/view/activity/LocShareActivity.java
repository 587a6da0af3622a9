package com.alvevex.tmap.view.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ISearchAddNew;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ImageUtils2;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.view.dialog.LoadingDialog;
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
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWayPointListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Map screen for location sharing that also shows a banner for incoming messages, counting down
 * from maxCountdown seconds before it hides. currentSide 1 drives the left-panel views and any
 * other value drives the map-overlay views. TalkieLocationManager.intBM picks the banner layout: 0
 * for the wide layout, 1 for the tall image layout.
 */
public class LocShareActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback
        , AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener
        ,AMapNaviListener, AimlessModeListener, ParallelRoadListener
        ,SearchAddNewView{
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    public static final String TRAFFIC_MARKER_FLAG = "trafficMarker";

    private ShareLocMemeberAdapter memberAdapter;
    private Marker locationMarker;
    private Marker destinationMarker;
    private CircleImageView leftAvatar;
    private ImageView cameraImage;
    private CircleImageView userAvatar;
    private RelativeLayout leftPanel,rightPanel;
    private TextView titleText;
    private TextView memberCountText;
    private TextView leftTimeLabel;
    private TextView leftCountText;
    private TextView addressText;
    private LinearLayout rightBarLayout;
    private LinearLayout leftBarLayout;
    private ImageView leftArrow;
    private ImageView backImage;
    private SimpleMarqueeView<String> marqueeView;
    private RelativeLayout bottomPanelOne,bottomActionPanel;
    private TextView mapRootSenderText;
    private RelativeLayout currentTipLayout;
    private RelativeLayout footerLayout;
    private com.alvevex.tmap.view.custom.CircleImageView mapRootAvatarImage;
    private TextView mapRootNameText;
    private ImageView mapRootPhotoImage;
    private TextView tipText;
    private LinearLayout tipBarLayout;
    private ImageView musicImage;
    private RelativeLayout headerLayout;
    private ImageView leftShareImage;
    private TextView statusText;
    private ImageView emptyImage;
    private ImageView trafficImage;
    private ImageView voiceAssistantImage;
    private int choiceMode;
    private RelativeLayout assistantLayout;
    private TextView assistantTitle;
    private TextView assistantSubtitle;
    private TextView assistantHint;
    // 语音助手界面
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private RelativeLayout mapContentTipLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout mapRootTitleTipLayout;
    private RelativeLayout mapTipLayout;
    private com.alvevex.tmap.view.custom.CircleImageView leftAvatar2;
    private TextView leftMsgName;
    private TextView leftMsgText;
    private com.alvevex.tmap.view.custom.CircleImageView leftMsgImage;
    private com.alvevex.tmap.view.custom.CircleImageView mapAvatarImage;
    private TextView mapNameText;
    private TextView mapTimeText;
    private com.alvevex.tmap.view.custom.CircleImageView mapSecondAvatarImage;
    private ImageView leftCloseButton;
    private ImageView mapInfoImage;
    private TextView leftFooterText;
    private TextView leftFooterTime;
    private ImageView leftOnlineIcon;
    private TextView mapDistanceText;
    private TextView mapAddressText;
    private ImageView mapMessageImage;
    private RelativeLayout rightBottomLayout;
    private RelativeLayout leftVoiceLayout;
    private RelativeLayout leftFooterLayout;
    private com.alvevex.tmap.view.custom.CircleImageView leftTipAvatar;
    private TextView leftTipName;
    private ImageView leftVoiceImage;
    private Timer refreshTimer;
    private int countdown;
    private TimerTask countdownTask;
    private LoadingDialog loadingDialog;
    private EaseChatRowVoicePlayer voicePlayer;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantWayPointListView wayPointListView;
    private VoiceAssistantPassByListView passByListView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private int maxSize;
    private int minSize;
    private int dragOffset;
    private Point screenPoint;
    private RxPermissions permissionRequester;
    private ISearchAddNew searchAddNewPresenter;
    private MapView mapView;
    //地图对象类
    private AMap aMap;
    private AMapNavi aMapNavi;
    //定位模式类
    private MyLocationStyle myLocationStyle;
    private UiSettings uiSettings;
    private RecyclerView membersRecyclerView;
    private TextView calloutQuitText;
    private TextView backText;
    private TextView addressText2;
    private TextView durationText;
    private TextView distanceText;
    private ImageView homeReturnLocationIv;
    private ImageView backIcon;
    private ImageView bottomIcon;
    private LinearLayout bottomBar;
    private RelativeLayout bottomInfoPanel;
    private RelativeLayout groupPanel;
    private Button actionButton;
    private ImageView bottomAction;
    private String logTag=LocShareActivity.class.getName().toString();
    private Float zoomLevel=16f;
    // 标记列表
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    private boolean isFirstLoad = true;
    private FloatPrmConfirmDialog dialog = null;
    private boolean mapReady = false;
    private View emptyView = null;
    private View currentTipView = null;
    List<String> names = new ArrayList<>();
    private List<String> aliasList = new ArrayList<>();
    private boolean marqueeStarted = false;
    private int marqueeIndex = 0;
    private int fromType = 1;
    private int currentSide=1;
    private EMMessage currentMessage = null;
    protected float cameraPadding = 100;
    private boolean isMapTouched = false;
    private boolean followLocation = true;
    private ArrayList<Marker> markers = new ArrayList<>();
    private boolean canScreenshot = false;
    /**
     * Runs on the thread that created the activity. Only what == 1 is handled. A non-empty
     * currentCity refreshes the share view at once. Otherwise a non-empty currentPoiTypeCode must
     * pass the duration check first. With both empty, nothing happens.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if(!TextUtils.isEmpty(GlobalState.currentCity)){
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    GlobalState.bufferSizeBytes = 36865;
                    shareView.refreshPageWitTTS(true, true);
                }else{
                    if(!TextUtils.isEmpty(GlobalState.currentPoiTypeCode)){
                        String codeId=GlobalState.currentPoiTypeCode;
                        int val=DateTimeUtil.getVideoDuration(codeId);
                        LogManager.errorTagged(logTag, "onResume:=======duration="+val);

                        // Integer division, so any val below 10000 passes: 9999 gives 9 and
                        // passes, 10000 gives 10 and is rejected.
                        if(val/1000<10){
                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                            GlobalState.bufferSizeBytes = 36865;
                            shareView.refreshPageWitTTS(true, true);
                        }else{
                            TtsManager.getInstance2(LocShareActivity.this).playWithId(VoiceTextConfig.Domains.getVideoTooLong(), "finish_bad_feedback", true);
                            // Cleared so a rejected code is not checked again on the next message.
                            GlobalState.currentPoiTypeCode="";
                        }
                    }
                }
            }
        }
    };
    private EMMessage pendingMessage = null;
    private final int maxCountdown;
    private List<LatLng> latLngList;
    private Marker selectedMarker;

    /**
     * maxCountdown is fixed at 15, so every banner lives about 15 seconds unless a new message
     * restarts it.
     */
    public LocShareActivity() {
        maxCountdown = 15;
        latLngList = new ArrayList<>();
        selectedMarker = null;
    }

    public void reflashMsg(List<EMMessage> emMessageList) {
        updateUnreadBadge();

    }

    public void refreshMessageState(String from) {

        updateUnreadBadge();
    }

    public void locGroupMsg(EMMessage emMessage) {
        LogManager.errorTagged(logTag,"======locGroupMsg========");

        handleGroupMessage(emMessage);
    }

    /**
     * Image messages go to showImageMessage. Location, text and voice messages restart the banner
     * countdown. Any other type is ignored.
     */
    private void handleGroupMessage(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
            showImageMessage(emMessage);
        } else if (emMessage.getType() == EMMessage.Type.LOCATION || emMessage.getType() == EMMessage.Type.TXT || emMessage.getType() == EMMessage.Type.VOICE) {
            // Stop before start so only one Timer runs; otherwise the old timer keeps ticking and
            // hides the new banner early.
            stopCountdown();
            startCountdown();
            currentMessage = emMessage;
            // Non-image messages always use the wide layout, so a leftover 1 from a tall image
            // must not carry over.
            TalkieLocationManager.intBM = 0;
            if (currentSide == 1) {
                contentLayout.setVisibility(View.VISIBLE);
                bottomPanelOne.setVisibility(View.VISIBLE);
                leftVoiceLayout.setVisibility(View.GONE);
            } else {
                mapTipLayout.setVisibility(View.VISIBLE);
                bottomActionPanel.setVisibility(View.VISIBLE);
                currentTipLayout.setVisibility(View.GONE);
            }

            showSenderInfo(currentMessage);
        }
    }

    //共享定位消息加载
    public void locGroupMsgStatusRefresh(EMMessage emMessage) {

        LogManager.errorTagged(logTag,"======locGroupMsgStatusRefresh========"+emMessage.getMsgId());
        if (currentMessage != null && currentMessage.getMsgId().equalsIgnoreCase(emMessage.getMsgId())) {
            return;
        }

        LogManager.errorTagged(logTag,"======locGroupMsgStatusRefresh====2===="+emMessage.isUnread());

        if(!emMessage.isUnread()){
            return;
        }
        stopCountdown();
        startCountdown();
        // Marked read before display, so a repeated call for this message returns at the isUnread
        // check.
        emMessage.setUnread(false);
        currentMessage = emMessage;
        // Must run before the intBM checks below, because it sets intBM from the thumbnail shape.
        loadThumbnail(currentMessage);
        if (TalkieLocationManager.intBM == 0) {
            showSenderInfo(currentMessage);
        } else {
            refreshSenderInfo(currentMessage);
        }

        if (currentSide == 1) {
            bottomPanelOne.setVisibility(View.VISIBLE);
            if (TalkieLocationManager.intBM == 0) {
                contentLayout.setVisibility(View.VISIBLE);
                leftVoiceLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                // Always true inside this branch, so leftOnlineIcon is the view hidden here.
                if(currentSide==1){
                    leftOnlineIcon.setVisibility(View.GONE);
                }else{
                    mapMessageImage.setVisibility(View.GONE);
                }
                leftVoiceLayout.setVisibility(View.VISIBLE);
            }

        } else {
            bottomActionPanel.setVisibility(View.VISIBLE);
            if (TalkieLocationManager.intBM == 0) {
                mapTipLayout.setVisibility(View.VISIBLE);
                currentTipLayout.setVisibility(View.GONE);
            } else {
                mapTipLayout.setVisibility(View.GONE);
                // Always false inside this branch, so mapMessageImage is the view hidden here.
                if(currentSide==1){
                    leftOnlineIcon.setVisibility(View.GONE);
                }else{
                    mapMessageImage.setVisibility(View.GONE);
                }
                currentTipLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Decodes the thumbnail, using a "temp_" file beside it, and chooses the layout. Width >=
     * height gives 0, so square counts as wide: 320x240 gives 0, 240x320 gives 1. When decoding
     * yields null, intBM keeps its previous value and the default image is shown.
     */
    private void loadThumbnail(EMMessage emMessage) {
        EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
        File file = new File(body.thumbnailLocalPath());
        Bitmap bitmap = ImageUtils2.loadImage(this, emMessage, file.getParent() + "/temp_" + file.getName(), body.thumbnailLocalPath(), null, true);
        if (bitmap != null) {
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                TalkieLocationManager.intBM = 0;
            } else {
                TalkieLocationManager.intBM = 1;
            }

            LogManager.errorTagged("locshare","EMConstant.bitmapShowStyle ===="+ TalkieLocationManager.intBM);
        }

        // One of four image views, chosen by side and then by intBM.
        ImageView imageView = (currentSide == 1 ? ((TalkieLocationManager.intBM == 0) ? leftOnlineIcon : leftVoiceImage) : ((TalkieLocationManager.intBM == 0) ? mapMessageImage : mapRootPhotoImage));
        imageView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ease_default_image);
        }
    }

    /**
     * Creates a new Timer on each call; callers stop the previous one first. First tick after 1 s,
     * then every 1 s. Ticks 14 down to 1 refresh the hint, and at 0 the banner hides and the timer
     * stops. The hint starts at 15 from updateShareTip, so the banner is hidden about 15 s after
     * the start.
     */
    private void startCountdown() {
        refreshTimer = new Timer();
        countdown = maxCountdown;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    LogManager.errorTagged("ZYL","-------ZYL-------count 11111===="+countdown);
                    if (currentTipView != null) {
                        // Timer callbacks run off the UI thread, so view changes are posted to the
                        // view.
                        currentTipView.post(new Runnable() {
                            @Override
                            public void run() {
                                currentTipView.setVisibility(View.GONE);
                                leftVoiceLayout.setVisibility(View.GONE);
                                stopCountdown();
                            }
                        });
                    }
                } else {
                    currentTipView.post(new Runnable() {
                        @Override
                        public void run() {
                            updateShareHint(currentMessage, countdown);
                        }
                    });

                }
            }
        };
        refreshTimer.schedule(countdownTask, 1000l, 1 * 1000l);
    }

    /**
     * Does nothing when no timer is running. Resets countdown to 15 and nulls refreshTimer, so
     * calling it twice is harmless.
     */
    private void stopCountdown() {
        if (refreshTimer != null) {
            countdown = maxCountdown;
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }


    /**
     * Fills the wide banner. The name falls back from remark name to nickname to tmapId. A friend
     * with an empty tmapId is handed to getFriendsInfoDataForQuery instead, and no banner text is
     * set here.
     */
    private void showSenderInfo(EMMessage emMessage) {
        Friend friend = FriendDao.getFriendDao(emMessage.getFrom());
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            if (currentSide == 1) {
                GlideUtils.loadMemberPhoto(this, friend.getAvatar(), leftAvatar2);

            } else {
                GlideUtils.loadMemberPhoto(this, friend.getAvatar(), mapAvatarImage);
            }
            String nickName = friend.getRemarkName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = friend.getNickname();
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = friend.getTmapId();
            }

            if (currentSide == 1) {
                leftMsgName.setText(nickName);
            } else {
                mapNameText.setText(nickName);
            }
            updateShareTip(emMessage);

        } else {
            getFriendsInfoDataForQuery(emMessage, emMessage.getFrom(), false);
        }
    }

    /**
     * Same lookup and name fallback as showSenderInfo, but it writes to the tall-layout views and
     * does not touch the hint or countdown text.
     */
    private void refreshSenderInfo(EMMessage emMessage) {
        Friend friend = FriendDao.getFriendDao(emMessage.getFrom());
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            if (currentSide == 1) {
                GlideUtils.loadMemberPhoto(this, friend.getAvatar(), leftTipAvatar);

            } else {
                GlideUtils.loadMemberPhoto(this, friend.getAvatar(), mapRootAvatarImage);
            }
            String nickName = friend.getRemarkName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = friend.getNickname();
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = friend.getTmapId();
            }

            if (currentSide == 1) {
                leftTipName.setText(nickName);
            } else {
                mapRootNameText.setText(nickName);
            }
        } else {
            getFriendsInfoDataForQuery(emMessage, emMessage.getFrom(), false);
        }
    }

    /**
     * Shows the hint at the full count, 15, before the first timer tick.
     */
    private void updateShareTip(EMMessage emMessage) {
        updateShareHint(emMessage, maxCountdown);
        // The close or info button appears only while this preference is unset. The flag is then
        // saved, so later banners hide the button.
        if (!PreferenceStore.getBoolean2("loc_share_right_dismiss", false)) {
            if (currentSide == 1) {
                leftCloseButton.setVisibility(View.VISIBLE);
            } else {
                mapInfoImage.setVisibility(View.VISIBLE);
            }
            PreferenceStore.putBoolean("loc_share_right_dismiss", true);
        } else {
            if (currentSide == 1) {
                leftCloseButton.setVisibility(View.GONE);
            } else {
                mapInfoImage.setVisibility(View.GONE);
            }
        }


        // An image banner whose tip view is hidden gets the default picture in the view matching
        // the current layout.
        if (emMessage.getType() == EMMessage.Type.IMAGE && currentTipView.getVisibility() == View.GONE) {
            if (currentSide == 1) {
                if (TalkieLocationManager.intBM == 0) {
                    leftOnlineIcon.setImageResource(R.drawable.ease_default_image);
                } else {
                    leftVoiceImage.setImageResource(R.drawable.ease_default_image);
                }
            } else {
                if (TalkieLocationManager.intBM == 0) {
                    mapMessageImage.setImageResource(R.drawable.ease_default_image);
                } else {
                    mapRootPhotoImage.setImageResource(R.drawable.ease_default_image);
                }

            }

        }
    }


    /**
     * Builds the "(Ns)" hint, for example count 15 gives "向您分享了图片(15s)". Tall images (intBM 1)
     * have no hint line and return early, leaving the footer untouched.
     */
    private void updateShareHint(EMMessage emMessage, int count) {
        if (emMessage.getType() == EMMessage.Type.IMAGE && TalkieLocationManager.intBM == 1) {
            return;
        }
        if (emMessage.getType() == EMMessage.Type.IMAGE) {
            if (currentSide == 1) {
                leftMsgText.setText("向您分享了图片(" + count + "s)");
                leftOnlineIcon.setVisibility(View.VISIBLE);
                leftMsgImage.setVisibility(View.GONE);
            } else {
                mapTimeText.setText("向您分享了图片(" + count + "s)");
                mapMessageImage.setVisibility(View.VISIBLE);
                mapSecondAvatarImage.setVisibility(View.GONE);
            }

        } else {
            if (emMessage.getType() == EMMessage.Type.LOCATION) {
                if (currentSide == 1) {
                    leftMsgText.setText("向您分享了导航目的地" + "(" + count + "s)");
                    leftMsgImage.setVisibility(View.VISIBLE);
                    leftOnlineIcon.setVisibility(View.GONE);
                    leftFooterText.setVisibility(View.GONE);
                    leftFooterTime.setVisibility(View.GONE);
                    leftMsgImage.setImageResource(R.drawable.loc_share_location);
                } else {
                    mapTimeText.setText("向您分享了导航目的地" + "(" + count + "s)");
                    mapSecondAvatarImage.setVisibility(View.VISIBLE);
                    mapMessageImage.setVisibility(View.GONE);
                    mapDistanceText.setVisibility(View.GONE);
                    mapAddressText.setVisibility(View.GONE);
                    mapSecondAvatarImage.setImageResource(R.drawable.loc_share_location);
                }

            } else {
                if (emMessage.getType() == EMMessage.Type.TXT) {
                    if (currentSide == 1) {
                        leftMsgText.setText("向您发送了消息" + "(" + count + "s)");
                        leftMsgImage.setVisibility(View.GONE);
                        leftOnlineIcon.setVisibility(View.GONE);
                    } else {
                        mapTimeText.setText("向您发送了消息" + "(" + count + "s)");
                        mapSecondAvatarImage.setVisibility(View.GONE);
                        mapMessageImage.setVisibility(View.GONE);
                    }
                } else {
                    if (emMessage.getType() == EMMessage.Type.VOICE) {
                        if (currentSide == 1) {
                            leftMsgText.setText("向您发送了语音" + "(" + count + "s)");
                            leftMsgImage.setVisibility(View.GONE);
                            leftOnlineIcon.setVisibility(View.GONE);
                        } else {
                            mapTimeText.setText("向您发送了语音" + "(" + count + "s)");
                            mapSecondAvatarImage.setVisibility(View.GONE);
                            mapMessageImage.setVisibility(View.GONE);
                        }
                    }

                }

            }
        }


        // && binds tighter than ||, so the footer hides in three cases: a group or chat-room
        // message sent to chatGroupId, a one-to-one message from chatGroupId, or any location
        // message.
        if ((emMessage.getChatType() == EMMessage.ChatType.GroupChat || emMessage.getChatType() == EMMessage.ChatType.ChatRoom)
                && emMessage.getTo().equalsIgnoreCase(TalkieLocationManager.chatGroupId) || (emMessage.getChatType() == EMMessage.ChatType.Chat && emMessage.getFrom().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) || emMessage.getType() == EMMessage.Type.LOCATION) {

            if (currentSide == 1) {
                leftFooterText.setVisibility(View.GONE);
                leftFooterTime.setVisibility(View.GONE);
            } else {
                mapDistanceText.setVisibility(View.GONE);
                mapAddressText.setVisibility(View.GONE);
            }
        } else {
            // Other images show only the second footer line; text and voice show both.
            if (emMessage.getType() == EMMessage.Type.IMAGE) {
                if (currentSide == 1) {
                    leftFooterText.setVisibility(View.GONE);
                    leftFooterTime.setVisibility(View.VISIBLE);
                } else {
                    mapDistanceText.setVisibility(View.GONE);
                    mapAddressText.setVisibility(View.VISIBLE);
                }
            } else {
                if (currentSide == 1) {
                    leftFooterText.setVisibility(View.VISIBLE);
                    leftFooterTime.setVisibility(View.VISIBLE);
                } else {
                    mapDistanceText.setVisibility(View.VISIBLE);
                    mapAddressText.setVisibility(View.VISIBLE);
                }
            }

        }
    }

}
