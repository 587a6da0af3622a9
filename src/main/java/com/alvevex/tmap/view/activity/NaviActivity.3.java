package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.base.LifecycleView;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMCore.XiaoYanNoticeHelper;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.CustomMap;
import com.alvevex.tmap.view.dialog.InviteLocGroupDialog;
import com.alvevex.tmap.view.dialog.PersonInfoDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPassByListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWayPointListView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;
import java.util.HashMap;

public class NaviActivity extends AmapRouteActivity implements View.OnClickListener, AMapNaviListener, ITeamView, ChatNoticeListener {

    private static VoiceAssistantShareView shareView;
    static final String TAG = NaviActivity.class.getSimpleName();//精简类名称，便于查看log
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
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
    private RelativeLayout choiceLayout;
    private TextView choiceTextOne;
    private TextView choiceTextTwo;
    private RelativeLayout locShareTitleLayout;
    private CircleImageView avatarImage;
    private TextView nameText;
    private ImageView contentImage;
    private TextView locShareQuit;
    private int touchDownX;
    private Point anchorPoint;
    private TeamPresenter mapPresenter;
    private TextView groupQuitText;
    private ConstraintLayout clShareContainer;
    private TextView asrListenText;
    private LinearLayout llShareBottom;
    private TextView tvShareLocation;
    private ShareLocMemeberAdapter memberAdapter;
    private InviteLocGroupDialog floatDialog;
    private CustomMap customMap;
    private RelativeLayout chatTipLayout;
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
    CountDownTimer countDownTimer;
    CountDownTimer destroyTimer;
    private ImageView homeGifImage;
    private ImageView homeTipImage;
    private RelativeLayout homeTipLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout homeLayout, groupLayout;
    private RelativeLayout bottomLayout2;
    private LinearLayout helpLayout;
    private ImageView closeImage;
    private ImageView emptyImageView;
    private RecyclerView rvMembers;
    private RelativeLayout locGroupLayout;
    private TextView tipText;
    private ImageView arrowImage;
    private LinearLayout bottomLayout3;
    /**
     * Member markers keyed by member id; the member click handler reads positions from here.
     */
    HashMap<String, AMapNaviMarkerOptions> markerOptionsMap = new HashMap<>();
    /**
     * Starts at 100 and is replaced with a third of the screen width on each resume.
     */
    protected float dismissThreshold = 100.0F;
    private String currentLocationName = "";
    private final int requestCode;
    private TipDialog3 tipDialog;

    @Override
    protected void onResume() {
        Log.e(TAG, "NaviActivity --------- onResume 5555");
        super.onResume();
        //刷新语音控制按钮
        updateVoiceIcon();

        // The presenter is created lazily and only for a logged-in user; its answer arrives in
        // getHaveTeamInfoSuccess.
        if (UserPrefs.isLogin()) {
            if (mapPresenter == null) {
                mapPresenter = new TeamPresenter(this);
            }
            mapPresenter.getHaveTeamInfo();
        }

        TalkieLocationManager.isForeground = true;
        TalkieLocationManager.isInBackground = false;
        setOnResumeState("");
        if (customMap != null) {
            customMap.setEnabled(true);
        }

        anchorPoint = VoiceUtils.getScreenSize(NaviActivity.this);

        // Integer division happens before the widening to float, so the swipe threshold is a whole
        // third of the screen width; a 1080 px wide screen gives 360.
        dismissThreshold = anchorPoint.x / 3;

        // Registered on every resume and unregistered in onPause and onStop, so bus events only
        // arrive while the screen is in the foreground.
        BusUtils.register(this);

        try {
            // Views are bound only when none are registered for this activity, so repeated resumes
            // don't bind them twice. Start is always dispatched before resume.
            LifecycleView[] lifecycleViews = ViewLifecycleManager.getInstance().getLifecycles(NaviActivity.this);
            if (lifecycleViews == null || lifecycleViews.length == 0) {
                bindViewLifecycle();
            }

            ViewLifecycleManager.getInstance().dispatchStart(NaviActivity.this);
            ViewLifecycleManager.getInstance().dispatchResume(NaviActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //检查是否有权限
        if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            initContactsAsync();
        }
        closeDialogs("");
        LogManager.debug(TAG, "onResume---- Constants.locShareIsShow->" + GlobalState.isCallRinging);
        VoiceUtils.initVoiceState();
        // Wake-up is not started while a call is ringing. When muted it starts one second later on
        // messageHandler. onStop clears that handler, so a stop within the second cancels the
        // start.
        if (!GlobalState.isCallRinging) {
            if (!GlobalState.isCallMuted) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                if (null != TMapApplication.recommendAddressBean) {
                    if (null != recommendAddressView) {
                        recommendAddressView.recommendAddressReception();
                    }
                }
            } else {
                messageHandler.postDelayed(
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

        // The invite dialog needs both an owner and a team name. Otherwise any showing dialog is
        // dismissed and the pending owner and name are cleared so it doesn't reappear on the next
        // resume.
        if (TalkieLocationManager.teamOwner != null && !TextUtils.isEmpty(TalkieLocationManager.teamName)) {
            LogManager.debug(TAG, "XYZ " + "BaseActivity" + " onResume add NoticeReceived   1111 ");
            showInfoDialog(TalkieLocationManager.teamOwner, TalkieLocationManager.teamName, TalkieLocationManager.teamKeyword);
        } else {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
            floatDialog = null;
            TalkieLocationManager.teamOwner = null;
            TalkieLocationManager.teamName = null;
        }
        refreshLocGroupState(false);
        onAsrRelease();
        // With no team, all member markers are removed and the home layout replaces the group
        // layout. Both layouts are null-checked because onResume may run before they are bound.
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
            refreshTeamState();
            if (homeLayout != null) {
                homeLayout.setVisibility(View.GONE);
            }
            if (groupLayout != null) {
                groupLayout.setVisibility(View.VISIBLE);
            }
        }

        // Message 1 is delayed one second; onStop and onDestroy remove it if the screen leaves
        // first.
        messageHandler.sendEmptyMessageDelayed(1, 1000L);

        // Resuming navigation closes any open LocGroupActivity.
        TMapApplication.getInstance().finishActivityByName(LocGroupActivity.class.getName());

    }

    public void dealWechatReplay() {
        // Does nothing unless the app is in front, and then always clears the pending-reply flag
        // first.
        if (TMapApplication.isFrount) {
            LogManager.debug(TAG, "" + GlobalState.wechatReplyPending);
            GlobalState.wechatReplyPending = false;
            // A positive reply count forces the replying flag on, so the branch below is taken
            // whenever the count is above zero.
            if (!GlobalState.isWechatReplying && GlobalState.wechatReplyCount > 0) {
                GlobalState.isWechatReplying = true;
            }
            if (GlobalState.wechatReplyCount > 0 && GlobalState.isWechatReplying) {
                LogManager.debug(TAG, "状态值没有找到联系人" + GlobalState.isWechatReplying);
                Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                // The "count" extra is added only when the count is exactly 2; for any other count
                // the receiver gets no extra.
                if (GlobalState.wechatReplyCount == 2) {
                    intent.putExtra("count", GlobalState.wechatReplyCount);
                }
                // Needed because the activity is started from the application context rather than
                // from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(intent);
            } else if (!GlobalState.isVoiceSessionActive && !GlobalState.isWechatReplying && GlobalState.shouldResumeMusic) {
                BusUtils.post("try_to_play_music");
            }
        }
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "NaviActivity --------- onPause 7777" + this);
        super.onPause();
        TalkieLocationManager.isForeground = false;

        // Views get pause before stop. They get stop again in onStop.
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

    @Override
    protected void onStop() {
        Log.e(TAG, "NaviActivity --------- onStop 8888 ");
        super.onStop();
        BusUtils.unregister(this);
        XiaoYanNoticeHelper.getInstance().removeListener(this);

        GlobalState.isLocationEnabled = false;
        GlobalState.isFirstLaunch = false;

        ViewLifecycleManager.getInstance().dispatchStop(NaviActivity.this);

        if (TalkieLocationManager.teamGroup != null) {
            // The team location timer is stopped only while in a team. It is restarted through
            // getHaveTeamInfoSuccess on the next logged-in resume.
            TalkieLocationManager.stopTeamLocationTimer();
        }
        // Drops the delayed wake-up start and message 1 so neither runs while stopped.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void closeScr() {
        Log.e(TAG, "NaviActivity --------- closeScr ");
        super.closeScr();
        ViewLifecycleManager.getInstance().dispatchStop(NaviActivity.this);
        // Leaving the screen this way clears the active-navigation and first-launch flags, as
        // onDestroy does.
        GlobalState.isNaviActive = false;
        GlobalState.isFirstLaunch = false;
    }

    @Override
    protected void onDestroy() {

        Log.e(TAG, "NaviActivity --------- onDestroy 8888");
        super.onDestroy();
        // The timers are cancelled and nulled so no tick reaches a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (destroyTimer != null) {
            destroyTimer.cancel();
            destroyTimer = null;
        }
        GlobalState.isFirstLaunch = false;
        GlobalState.isNaviActive = false;
        ViewLifecycleManager.getInstance().dispatchDestroy(NaviActivity.this);
        messageHandler.removeCallbacksAndMessages(null);
    }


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
     * Needs customMap and homeGifImage to be assigned beforehand; both are used here without a
     * null check.
     */
    protected void initViews() {
        if (GlobalState.currentPoi != null) {
            // Left as the empty string when there is no current POI or it has no name.
            currentLocationName = GlobalState.currentPoi.getName() != null ? GlobalState.currentPoi.getName() : "";
        }
        customMap.setOnClickListener(this);
        customMap.setVisibility(View.GONE);

        chatTipLayout = findViewById(R.id.nai_top_msg_tip);
        // Looked up inside chatTipLayout, while the other views are looked up in the whole window.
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

        memberAdapter = new ShareLocMemeberAdapter(this);
        memberAdapter.setOnMemberClickListener(new ShareLocMemeberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(int position) {
                // The adapter's items are cast to LocGroupMem, so it must hold only that type.
                LocGroupMem locGroupMem = (LocGroupMem) memberAdapter.getMembers().get(position);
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
                    // Anything other than exactly two parts gives -1, -1. Two parts that are not
                    // numbers make Double.valueOf throw. For example, "116.40,39.90" gives lng
                    // 116.40 and lat 39.90.
                    if (locArray != null && locArray.length == 2) {
                        lat = Double.valueOf(locArray[1]);
                        lng = Double.valueOf(locArray[0]);
                    } else {
                        lat = -1;
                        lng = -1;
                    }
                } else {
                    // An empty location falls back to the marker stored under the member's id, so
                    // such a member must already have a marker in markerOptionsMap.
                    NaviLatLng locGroupMember = markerOptionsMap.get(locGroupMem.getId()).getPosition();
                    lat = locGroupMember.getLatitude();
                    lng = locGroupMember.getLongitude();
                }
                groupMemberInfo.setLat(lat);
                groupMemberInfo.setLng(lng);
                showGroupMemberDialog(groupMemberInfo);
            }
        });
        // Members scroll horizontally in a single row.
        rvMembers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvMembers.setAdapter(memberAdapter);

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
        // shareView is static, so each new instance replaces the one held for every NaviActivity.
        shareView = new VoiceAssistantShareView(NaviActivity.this);
        helpView = new VoiceAssistantHelpView(NaviActivity.this);
        groupView = new VoiceAssistantGroupView(NaviActivity.this);
        groupListView = new VoiceAssistantGroupListView(NaviActivity.this);
        changeView = new VoiceAssistantChangeView(NaviActivity.this);
        weChatView = new VoiceAssistantWeChatView(NaviActivity.this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(NaviActivity.this);

        choiceLayout = findViewById(R.id.choice_bottom_layout);
        choiceTextOne = findViewById(R.id.home_choice1_tv);
        choiceTextTwo = findViewById(R.id.home_choice2_tv);
        tvShareLocation = findViewById(R.id.home_choice_cancel_tv);
        choiceTextOne.setOnClickListener(this);
        choiceTextTwo.setOnClickListener(this);
        tvShareLocation.setOnClickListener(this);
        VoiceUtils.applyLayoutParams(choiceLayout, choiceLayout);
        updateVoiceIcon();
    }

    private void showGroupMemberDialog(GroupMemberInfo groupMemberInfo) {
        PersonInfoDialog dialog = new PersonInfoDialog(this, R.style.styleTipDialog, groupMemberInfo);
        dialog.show();
    }

    /**
     * Must run after initViews, which assigns chatTipLayout, the share tip views, tipText and
     * emptyImageView used here.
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
        // Each view gets its own LocShareTipTouchListener instance.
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


    @Override
    public void getTeamInfoSuccess(TeamGroup data) {
        TalkieLocationManager.teamGroup = data;

        // Only subscribers registered on BusUtils at this moment receive the refresh; this
        // activity is registered only between onResume and onPause.
        BusUtils.post("team_group_refresh", data);
    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup data) {
        TalkieLocationManager.teamGroup = data;
        if (TalkieLocationManager.teamGroup != null) {
            // Both timers are stopped before the team timer starts, so exactly one team timer runs
            // and the chat timer stays off while in a team. A null result clears teamGroup but
            // leaves any running timers as they are.
            TalkieLocationManager.stopChatLocationTimer();
            TalkieLocationManager.stopTeamLocationTimer();
            TalkieLocationManager.startTeamLocationTimer();
            refreshTeamState();
        }
    }

    @Override
    public void onStartNavi(int i) {
        LogManager.info(TAG,"onStartNavi");
    }


}
