package com.alvevex.tmap.view.activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.voiceGroupDiscover.GroupAddMemberActivity;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.voice.tip.TtsManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Location-sharing map screen. It shows team or group members as markers, plays and opens incoming
 * chat messages, and registers for navigation, aimless-mode and parallel-road callbacks.
 */
public class LocShareActivity extends BaseActivity implements View.OnClickListener
        , AMap.CancelableCallback, AMap.OnCameraChangeListener, AMap.OnMapTouchListener
        , AMap.OnMyLocationChangeListener,AMapNaviListener, AimlessModeListener
            , ParallelRoadListener, SearchAddNewView {

    private String logTag = LocShareActivity.class.getName().toString();

    private MapView mapView;

    private AMap aMap;

    private MyLocationStyle myLocationStyle;
    private UiSettings uiSettings;

    private Float zoomLevel = 16f;

    private RelativeLayout bottomPanelOne;
    /**
     * 1 selects bottomPanelOne and leftVoiceLayout, any other value selects bottomActionPanel and
     * bottomInfoPanel.
     */
    private int currentSide = 1;
    private EMMessage currentMessage = null;
    private boolean isDragging = false;
    private boolean clickEnabled = true;
    /**
     * Member id to its marker. Used to find the member behind a clicked marker.
     */
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    private AMapNavi aMapNavi;
    private ImageView homeReturnLocationIv;
    private TextView backText;
    private Button actionButton;
    private LinearLayout marqueeLayout;

    private boolean isFirstLoad = true;

    private RelativeLayout bottomActionPanel;
    private RelativeLayout bottomInfoPanel;

    private ImageView emptyImage;

    private RelativeLayout mapContentTipLayout;
    private TextView durationText;
    private TextView addressText2;
    private LinearLayout bottomBar;
    private TextView calloutQuitText;
    private LinearLayout rightBarLayout;
    private RelativeLayout contentLayout2;
    private RelativeLayout leftVoiceLayout;
    private ShareLocMemeberAdapter memberAdapter;
    private FloatPrmConfirmDialog dialog = null;
    List<String> names = new ArrayList<>();
    /**
     * True while the marquee names are being spoken.
     */
    private boolean isInitialized = false;
    private int marqueeIndex = 0;
    private TextView aimlessCancelText, aimlessQuitConfirmText;
    private TextView aimlessCancelLabel, aimlessCancelButton;
    private RelativeLayout assistantLayout;
    private TextView assistantTitle, assistantSubtitle;
    private int choiceMode;
    private Marker locationMarker;
    private Point screenPoint;

    private void restoreGroupState() {
        LogManager.errorTagged(logTag, "========setIsInGroupState 保持原状======");
        resumeConference();
    }

    private void resumeConference() {
        LogManager.errorTagged(logTag, "onResume -- EMConstant.CurrentConference===" + TalkieLocationManager.conference);
        // Markers are redrawn from groupDetail only while a room id is set.
        if (TalkieLocationManager.currentRoomId != null) {
            addMarkersToMap(TalkieLocationManager.groupDetail, null);
        }
    }

    private void initMap() {
        aMap = mapView.getMap();

        //初始化AmapNavi对象
        try {
            aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // 新增AimlessModeListener监听
        aMapNavi.addAimlessModeListener(this);
        // 监听平行道路
        aMapNavi.addParallelRoadListener(this);
        // 监听导航事件
        aMapNavi.addAMapNaviListener(this);
        // Turns off the navigation SDK's built-in voice broadcast.
        aMapNavi.setUseInnerVoice(false);

        // Map style preference: 0 uses the custom style, 1 night, 2 satellite. Any other value
        // keeps the map's default type.
        int leavePageStyle = PreferenceStore.getInt2("key_map_type", 0);
        switch (leavePageStyle) {
            case 0:
                aMap.setCustomMapStyle(new CustomMapStyleOptions()
                        .setEnable(true)
                        .setStyleId("YOUR_MAP_STYLE_ID"));
                break;
            case 1:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            case 2:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
        }
        // Traffic is on when the preference was never written.
        boolean showTraffic = PreferenceStore.getBoolean2("key_map_traffic", true);
        aMap.setTrafficEnabled(showTraffic);

        uiSettings = aMap.getUiSettings();

//设置指南针
        uiSettings.setCompassEnabled(false);
//设置缩放
        uiSettings.setZoomControlsEnabled(false);
//设置倾斜角
        uiSettings.setTiltGesturesEnabled(false);
//设置旋转角
        uiSettings.setRotateGesturesEnabled(false);

        myLocationStyle = new MyLocationStyle();


        myLocationStyle.myLocationType(4);
        myLocationStyle.interval(5000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.showMyLocation(false);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        aMap.setOnMapTouchListener(this);
        // 监听相机状态回调
        aMap.setOnCameraChangeListener(this);

        // 监听定位蓝点回调
        aMap.setOnMyLocationChangeListener(this);
        // Zooms to zoomLevel (16) only when a team or group is active. Otherwise the camera keeps
        // its zoom.
        if (!TextUtils.isEmpty(TalkieLocationManager.teamId) || !TextUtils.isEmpty(TalkieLocationManager.currentGroupId)) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
            aMap.animateCamera(cameraUpdate);
        }

        /*
         * 复写marker的点击回调
         */
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogManager.errorTagged(logTag, "initMap ----onMarkerClick---" + marker.getId());
                // A marker titled "mylocation" in any letter case is only raised above the others.
                // Returning true tells the map the click is handled, so no member dialog opens and
                // the camera does not move.
                if (marker.getTitle().equalsIgnoreCase("mylocation")) {
                    if (locationMarker != null) {
                        locationMarker.setToTop();
                    }
                    return true;
                }
                if (marker != null && marker.getTitle() != null && !TextUtils.isEmpty(marker.getTitle())
                        && marker.getTitle().equals("mylocation")) {
                    return true;
                }
                // Markers titled "trafficMarker" swallow the click with no action.
                if (marker != null && marker.getTitle() != null && !TextUtils.isEmpty(marker.getTitle())
                        && marker.getTitle().equals("trafficMarker")) {
                    return true;
                }

                //点击大头针弹窗
                if (TalkieLocationManager.currentGroupId != null) {
                    GroupMemberInfo groupMemberInfo = findMemberInfoByMarker(marker);
                    showGroupMemberDialog(groupMemberInfo);
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
                } else if (!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                    // Team members are copied field by field into a GroupMemberInfo so the same
                    // dialog can show them. The position comes from the marker, not the member,
                    // and hide is always false.
                    LocGroupMem locGroupMem = findLocGroupMemByMarker(marker);
                    GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                    groupMemberInfo.setAdmin(locGroupMem.isCreator());
                    groupMemberInfo.setAvatar(locGroupMem.getAvatar());
                    groupMemberInfo.setId(locGroupMem.getId());
                    groupMemberInfo.setNickname(locGroupMem.getNickname());
                    groupMemberInfo.setCarBrandLogo(locGroupMem.getCarBrandLogo());
                    groupMemberInfo.setHide(false);
                    groupMemberInfo.setTmapId(locGroupMem.getTmapId());
                    groupMemberInfo.setLat(marker.getPosition().latitude);
                    groupMemberInfo.setLng(marker.getPosition().longitude);
                    showGroupMemberDialog(groupMemberInfo);
                    Log.e("zylzyl", "onMarkerClick ----marker.getId() ==== " + marker.getId());
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));

                }

                return true;
            }
        });


    }

    /**
     * 查找marker位置的成员信息
     */
    private GroupMemberInfo findMemberInfoByMarker(Marker marker) {
        GroupMemberInfo groupMemberInfo = null;
        if (markerMap != null) {
            if (marker != null) {
                for (Integer memberId : markerMap.keySet()) {
                    if (marker.getId().equalsIgnoreCase(markerMap.get(memberId).getId())) {
                        groupMemberInfo = TalkieLocationManager.groupDetail.getMembers().get(memberId);
                        LogManager.errorTagged(logTag, "findWhichMark --marker.groupId ==" + groupMemberInfo.getNickname());
                        break;
                    }
                }
            }
        }
        return groupMemberInfo;
    }

    /**
     * 查找marker位置的位置共享成员信息
     */
    private LocGroupMem findLocGroupMemByMarker(Marker marker) {
        LocGroupMem groupMemberInfo = null;
        if (markerMap != null) {
            if (marker != null) {
                for (Integer memberId : markerMap.keySet()) {
                    if (marker.getId().equalsIgnoreCase(markerMap.get(memberId).getId())) {
                        groupMemberInfo = TalkieLocationManager.locGroupInfo.getMembers().get(memberId);
                        break;
                    }
                }
            }
        }
        return groupMemberInfo;
    }

    /**
     * Removes every marker in the given map but always clears the markerMap field, then removes
     * every on-screen marker not titled "mylocation" (case ignored), so only the location marker
     * survives. isFirstLoad is set back to true so the next load is treated as the first.
     */
    private void clearMarkers(HashMap<Integer, Marker> markers) {
        if (markers == null) return;
        for (Integer key1 : markers.keySet()) {
            LogManager.errorTagged("zylzyl", "Key: " + key1 + " Value: " + markers.get(key1).getId());
            markers.get(key1).remove();
        }
        markerMap.clear();
        List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
        for (Marker mapScreenMarker : mapScreenMarkers) {
            if (!mapScreenMarker.getTitle().equalsIgnoreCase("mylocation")) {
                mapScreenMarker.remove();
            }
        }
        isFirstLoad = true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // isInitialized marks the marquee as speaking. The first tap speaks only names[0]
            // under the id "finish_marquee_play". The next tap stops speech and resets
            // marqueeIndex so a new round starts at the first name.
            case R.id.img_loc_share_marquee_broad:
                if (isInitialized) {
                    LogManager.errorTagged("ZYLZYL", "");
                    isInitialized = false;
                    marqueeIndex = 0;
                    TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
                } else {
                    isInitialized = true;
                    if (names != null && names.size() > 0) {
                        TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId(names.get(0), "finish_marquee_play", false);
                    }
                }
                break;
            // Closing stops speech and resets the same state as the stop tap before hiding the
            // marquee.
            case R.id.img_loc_share_marquee_close:
                isInitialized = false;
                marqueeIndex = 0;
                TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
                marqueeLayout.setVisibility(View.GONE);
                break;
            case R.id.layout_to_speak_btn:
                resetInput();
                dialog = new FloatPrmConfirmDialog(this, R.style.styleTipDialog);
                dialog.show();
                LogManager.errorTagged(logTag, "===================layout_to_speak_btn================");
                break;
            case R.id.loc_camera_iv:
                setChoiceMode(0);
                break;
            case R.id.loc_navi_iv:

                EventReporter.getInstance();
                EventReporter.reportEvent("ZD_DaoHnag");
                LogUtils.c("WXJ ========home_navigation_iv====== 2");
                startNavigation();
                EventReporter.reportEvent("HP_HM_Navigation");
                break;
            case R.id.home_return_my_location_iv:
                EventReporter.reportEvent("SM_BackLocatin");
                moveToMyLocation();
                break;
            // choice1 and choice2 act on the choiceMode last set by setChoiceMode. In mode 0 they
            // pass 0 and 1 respectively to openCamera. Both restore the action button first.
            case R.id.home_choice1_tv:
                actionButton.setVisibility(View.VISIBLE);
                assistantLayout.setVisibility(View.GONE);
                if (this.choiceMode == 0) {
                    VoiceUtils.openCamera(this, 0, 0, 0);
                } else if (this.choiceMode == 1) {
                    EventReporter.getInstance();
                    EventReporter.reportEvent("AT_TH_Rt");
                    Intent intent = new Intent(LocShareActivity.this, ChoiceForwardMemberCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.home_choice2_tv:
                actionButton.setVisibility(View.VISIBLE);
                assistantLayout.setVisibility(View.GONE);
                if (this.choiceMode == 0) {
                    VoiceUtils.openCamera(this, 1, 0, 0);
                } else if (this.choiceMode == 1) {
                    EventReporter.getInstance();
                    EventReporter.reportEvent("AT_TH_TP");
                    PhoneUtil.dialNumberDirect(this, "");
                }
                break;
            case R.id.home_choice_cancel_tv:
                assistantLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_aimless_quit_true:
                handleNavigationExit();
                break;
            case R.id.tv_aimless_cancel:
                aimlessCancelButton.setVisibility(View.VISIBLE);
                aimlessCancelLabel.setVisibility(View.VISIBLE);
                aimlessQuitConfirmText.setVisibility(View.GONE);
                aimlessCancelText.setVisibility(View.GONE);
                break;
            case R.id.tv_aimless_quit:
                aimlessCancelButton.setVisibility(View.GONE);
                aimlessCancelLabel.setVisibility(View.GONE);
                aimlessQuitConfirmText.setVisibility(View.VISIBLE);
                aimlessCancelText.setVisibility(View.VISIBLE);
                break;
            // Plays currentMessage, which must be set before this view is clicked. Voice messages
            // go to playVoiceMessage. Text is spoken by TTS after any running speech is stopped.
            case 2131298645:
                if (currentMessage.getType() == EMMessage.Type.VOICE) {
                    playVoiceMessage(currentMessage);
                } else if (currentMessage.getType() == EMMessage.Type.TXT) {
                    TtsManager.getInstance2(this).stop();
                    String result = ((EMTextMessageBody) currentMessage.getBody()).getMessage();
                    String resultGroupName = EaseSmileUtils.getSmiledText(this, result).toString();
                    // In group chat the sender's name is put in front of the text, and the
                    // friend's remark name replaces the nickname when it is set. For example,
                    // nickname "A" and text "hi" give "A说：hi".
                    if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                        String nickname = currentMessage.getStringAttribute("nickname", "");
                        Friend f = FriendDao.getFriendDao(currentMessage.getFrom());
                        if (!TextUtils.isEmpty(f.getRemarkName())) {
                            nickname = f.getRemarkName();
                        }
                        resultGroupName = nickname + "说：" + resultGroupName;
                    }
                    TtsManager.getInstance2(this).playWithId(resultGroupName, "finish_call_phone", false);
                }

                // currentSide chooses which panel set is showing: 1 means bottomPanelOne, any
                // other value means bottomActionPanel.
                if (currentSide == 1) {
                    bottomPanelOne.setVisibility(View.GONE);
                } else {
                    bottomActionPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.loc_xiaoyan_awake_iv:
                checkAudioPermissionAndWake();
                EventReporter.getInstance();
                EventReporter.reportEvent("ZD_XiaoYanHuanXing");
                break;
            // Opens the chat for currentMessage. A group chat targets the message's recipient and
            // a one-to-one chat targets the sender. When there is no local record, the data is
            // fetched instead of opening the page.
            case 2131298634:
            case 2131298635:
                if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                    TalkieLocationManager.isGroupChatTarget = true;
                    TalkieLocationManager.chatGroupId = currentMessage.getTo();
                    ChatGroup chatGroupDao = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                    if (!TextUtils.isEmpty(chatGroupDao.getChatGroupId())) {
                        // For groups, cachedUserId receives the group name, which is posted as the
                        // change_chat_name payload.
                        TalkieLocationManager.cachedUserId = chatGroupDao.getName();
                        chatUtils.setVoiceMessageState(this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                        BusUtils.post("obtain " + "chat" + " object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                        VoiceUtils.openChatPage(this);
                    } else {
                        getChatGroupHistoryDataForQuery(1, 1000);
                    }
                } else if (currentMessage.getChatType() == EMMessage.ChatType.Chat) {
                    TalkieLocationManager.isGroupChatTarget = false;
                    TalkieLocationManager.chatGroupId = currentMessage.getFrom();
                    Friend mFriendItem = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
                    if (!TextUtils.isEmpty(mFriendItem.getTmapId())) {
                        // The display name is the first non-empty of remark name, nickname and
                        // tmapId.
                        if (!TextUtils.isEmpty(mFriendItem.getRemarkName())) {
                            TalkieLocationManager.cachedUserId = mFriendItem.getRemarkName();
                        } else if (!TextUtils.isEmpty(mFriendItem.getNickname())) {
                            TalkieLocationManager.cachedUserId = mFriendItem.getNickname();
                        } else {
                            TalkieLocationManager.cachedUserId = mFriendItem.getTmapId();
                        }
                        chatUtils.setVoiceMessageState(this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                        BusUtils.post("obtain " + "chat" + " object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                        VoiceUtils.openChatPage(this);
                    } else {
                        getFriendsInfoDataForQuery(currentMessage, TalkieLocationManager.chatGroupId, true);
                    }
                }

                if (currentSide == 1) {
                    bottomPanelOne.setVisibility(View.GONE);
                    leftVoiceLayout.setVisibility(View.GONE);
                } else {
                    bottomActionPanel.setVisibility(View.GONE);
                    bottomInfoPanel.setVisibility(View.GONE);
                }
                break;
            // Destination views: the event is reported even when the click is swallowed. While
            // clickEnabled is false, a click only re-arms it and does nothing else, so it takes
            // the next click to open the message location.
            case 2131298638:
            case 2131298642:
            case 2131298640:
            case 2131298636:
            case 2131298644:
            case 2131298639:
                EventReporter.getInstance();
                EventReporter.reportEvent("ZD_MuDiDiChaKan");

                isDragging = true;
                if (!clickEnabled) {
                    clickEnabled = true;
                    Log.e("zyl", "locShareTipTouchListener onClick 0000000");
                    return;
                }
                VoiceUtils.showMessageLocation(this, currentMessage);
                bottomActionPanel.setVisibility(View.GONE);
                leftVoiceLayout.setVisibility(View.GONE);
                stopCountdown();
                break;
            case R.id.tv_callout_share_quit:
                EventReporter.reportEvent("SM_ChatAllMember");
                // With a teamId the group is left through quitLocGroup, otherwise it is only
                // reset. Either way the empty image comes back and the right bar gets its default
                // background.
                if (TalkieLocationManager.teamId != null) {
                    quitLocGroup(TalkieLocationManager.teamId);
                } else {
                    resetLocGroup();
                }
                emptyImage.setVisibility(View.VISIBLE);
                rightBarLayout.setBackgroundResource(R.drawable.loc_share_right_bar_bg);
                break;
            case R.id.tv_share_loc_hide:
                // The label shows the action the next tap will take: while hidden it reads "共享位置",
                // while shared it reads "隐藏位置".
                TalkieLocationManager.isLocationHidden = !TalkieLocationManager.isLocationHidden;
                if (TalkieLocationManager.isLocationHidden) {
                    durationText.setText("共享位置");
                } else {
                    durationText.setText("隐藏位置");
                }
                break;
            case R.id.tv_loc_share_back:
                finish();
                break;
            case R.id.tv_share_loc_name:
                Intent chatIntent = new Intent(this, ChatActivity.class);
                // Opens the group chat when the local record has a chat group id, otherwise loads
                // the group info by teamId.
                ChatGroup chatGroupDaoByGroupId = ChatGroupDao.getChatGroupDaoByGroupId(TalkieLocationManager.teamId);
                if (!TextUtils.isEmpty(chatGroupDaoByGroupId.getChatGroupId())) {
                    openGroupChat(chatGroupDaoByGroupId);
                } else {
                    loadGroupInfo(TalkieLocationManager.teamId);
                }
                break;
            case R.id.img_home_loc_add_member:
                EventReporter.reportEvent("FT_AddMember");
                Intent intent = new Intent();
                intent.setClass(LocShareActivity.this, GroupAddMemberActivity.class);
                int from = 2;
                intent.putExtra("from", from);
                intent.putExtra("locGroupInfo", TalkieLocationManager.locGroupInfo);
                startActivity(intent);
                break;
            case R.id.home_reflash_member:
                EventReporter.reportEvent("FT_CheckAllMember");
                zoomToSpan();
                break;
            default:
                break;
        }
    }

    /**
     * choiceMode is always stored. In mode 1 during a call nothing is shown. Any mode other than 0
     * or 1 shows the assistant with whatever labels it last had.
     */
    private void setChoiceMode(int mode) {
        this.choiceMode = mode;
        // 通话中不再弹出通话选择
        if (mode != 1 || !TalkieLocationManager.isInCall) {
            actionButton.setVisibility(View.GONE);

            assistantLayout.setVisibility(View.VISIBLE);
            if (mode == 0) {
                assistantTitle.setText("拍照片");
                assistantSubtitle.setText("拍视频");
            } else if (mode == 1) {
                assistantTitle.setText("语音通话");
                assistantSubtitle.setText("普通电话");
            }
        }
    }
}
