package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.t;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddTagBean;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.voice.tip.TtsManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing a shared location with a tip card for the sender. It implements the map,
 * navigation and search listener interfaces, but most of their callbacks below are left empty.
 */
public class LocShareActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback, AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener, ParallelRoadListener, SearchAddNewView {
    private String logTag = LocShareActivity.class.getName().toString();
    private TextView mapNameText;
    private com.alvevex.tmap.view.custom.CircleImageView mapAvatarImage;
    private ImageView mapMessageImage;

    private TextView leftMsgName;
    private com.alvevex.tmap.view.custom.CircleImageView leftAvatar2;
    private RelativeLayout contentLayout2;
    private Button actionButton;

    private RelativeLayout contentLayout;
    private RelativeLayout currentTipLayout;
    private RelativeLayout leftVoiceLayout;
    private com.alvevex.tmap.view.custom.CircleImageView leftTipAvatar;
    private TextView leftTipName;
    private ImageView leftOnlineIcon;

    private TextView backText;
    private TextView distanceText;
    private ImageView addMemberImage;
    private LinearLayout bottomBar;
    private Marker destinationMarker;


    private Float zoomLevel = 16f;
    private boolean firstLocation = false;

    private RelativeLayout assistantLayout;
    private com.alvevex.tmap.view.custom.CircleImageView mapRootAvatarImage;
    private TextView mapRootNameText;

    private View currentTipView = null;

    List<String> names = new ArrayList<>();


    /**
     * Fetches one page of subscribed group chats. It does nothing when the user is not logged in.
     */
    public void getChatGroupHistoryDataForQuery(int currentPage, int numberPerPage) {
        if (!UserPrefs.isLogin()) {
            return;
        }
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String o) {
                MyResult myResult = JsonUtils.fromJson(o, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatResponseBean.class);
                    List<ChatGroup> chatGroups = chatResponseBean.getChatGroups();
                    // Every returned group is stored before the loop, whether or not it matches
                    // the current chat.
                    ChatGroupDao.saveChatGroupsAll(chatGroups);

                    for (ChatGroup chatGroup : chatGroups) {
                        // Only the group whose id matches the current chat id, ignoring case,
                        // updates the chat name and voice state.
                        if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                            // chatName must be set first, because the calls and bus posts below
                            // read it.
                            TalkieLocationManager.chatName = chatGroup.getName();
                            chatUtils.setVoiceMessageState(LocShareActivity.this, TalkieLocationManager.chatGroupId, TalkieLocationManager.chatName);

                            BusUtils.post("obtain chat object");
                            BusUtils.postWithData("change_chat_name", TalkieLocationManager.chatName);
                            VoiceUtils.refreshVoiceChat(LocShareActivity.this);
                        }
                    }
                } else {
                    // The code is parsed as an integer, so a non-numeric code throws
                    // NumberFormatException here.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode()).intValue()));
                }
            }

            @Override
            public void onFault(String s) {
                ToastUtil.showToast("请求失败：" + s);
                Log.e("@@@@", "请求失败：" + s);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext());
        GroupChatApi.listSubscribedChats(currentPage, numberPerPage, subscriber);
    }

    /**
     * With updateChatName, the friend's name becomes the current chat name. Otherwise the friend's
     * name and avatar fill the tip card for the current side.
     */
    public void getFriendsInfoDataForQuery(EMMessage message, String userId, final boolean updateChatName) {
        LogManager.errorTagged("GXW", "LocShareActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String o) {
                MyResult myResult = JsonUtils.fromJson(o, MyResult.class);
                LogManager.errorTagged("@@@@", "GXW get Friends 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    UserResponseBean userResponseInfo = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                    UserInfo userInfo = userResponseInfo.getUser();
                    if (updateChatName) {
                        // The nickname is preferred. The TMap id is the fallback when the nickname
                        // is null or empty.
                        if (!TextUtils.isEmpty(userInfo.getNickname())) {
                            TalkieLocationManager.chatName = userInfo.getNickname();
                        } else {
                            TalkieLocationManager.chatName = userInfo.getTmapId();
                        }
                        chatUtils.setVoiceMessageState(LocShareActivity.this, TalkieLocationManager.chatGroupId, TalkieLocationManager.chatName);

                        BusUtils.post("obtain chat object");
                        BusUtils.postWithData("change_chat_name", TalkieLocationManager.chatName);
                        VoiceUtils.refreshVoiceChat(LocShareActivity.this);
                    } else {
                        // subscribeOn the main thread makes showUserInfo run there, which it needs
                        // because it touches views. The emitter is never completed or used for
                        // values.
                        Observable.create(emitter -> showUserInfo(userInfo, message, emitter))
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }

                } else {
                    // As in the other callbacks, a non-numeric code throws NumberFormatException.
                    final int errorCode = Integer.valueOf(myResult.getCode());
                    LogManager.errorTagged("GXW", "LocShareActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }

            // Mode 0 fills the name and avatar views and then refreshes the tip from the message.
            // Any other mode fills the tip avatar and name and hides the online icon or message
            // image. currentSide 1 selects the left views, and any other value selects the map
            // views.
            private void showUserInfo(final UserInfo userInfo, EMMessage message, ObservableEmitter emitter) throws Exception {
                if (TalkieLocationManager.shareTipMode == 0) {
                    String nickName = userInfo.getNickname();
                    if (TextUtils.isEmpty(nickName))
                        nickName = userInfo.getTmapId();
                    if (currentSide == 1) {
                        leftMsgName.setText(nickName);
                    } else {
                        mapNameText.setText(nickName);
                    }
                    if (currentSide == 1) {
                        GlideUtils.loadMemberPhoto(LocShareActivity.this, userInfo.getAvatar(), leftAvatar2);
                    } else {
                        GlideUtils.loadMemberPhoto(LocShareActivity.this, userInfo.getAvatar(), mapAvatarImage);
                    }
                    updateShareTip(message);
                } else {
                    if (currentSide == 1) {
                        GlideUtils.loadMemberPhoto(LocShareActivity.this, userInfo.getAvatar(), leftTipAvatar);
                    } else {
                        GlideUtils.loadMemberPhoto(LocShareActivity.this, userInfo.getAvatar(), mapRootAvatarImage);
                    }
                    String nickName = userInfo.getNickname();
                    if (TextUtils.isEmpty(nickName))
                        nickName = userInfo.getTmapId();
                    if (currentSide == 1) {
                        leftTipName.setText(nickName);
                        leftOnlineIcon.setVisibility(View.GONE);
                    } else {
                        mapRootNameText.setText(nickName);
                        mapMessageImage.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onFault(String s) {
                ToastUtil.showToast("请求失败：" + s);
                LogManager.errorTagged("@@@@", "GXW   请求失败：" + s);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@", "GXW  onError 请求失败：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext());
        FriendApi.getFriendDetail(userId, subscriber);
    }

    private void openGroupChat(ChatGroup chatGroup) {
        Intent intent = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
        intent.putExtra("userId", chatGroup.getChatGroupId());
        // Chat type 2 is what this screen passes when opening a group conversation.
        intent.putExtra("chatType", 2);
        intent.putExtra("chatGroupDetail", chatGroup);
        startActivity(intent);
    }

    /**
     * Loads group details, stores the members and opens the group chat. Every outcome, including
     * fault and error, dismisses the loading indicator.
     */
    private void loadGroupInfo(String chatGroupId) {
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String o) {
                MyResult myResult = JsonUtils.fromJson(o, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    ChatGroup chatGroup = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatGroup.class);
                    // The chat opens only when a group with a chat id came back. Otherwise only
                    // the loading indicator is dismissed.
                    if (chatGroup != null && chatGroup.getChatGroupId() != null) {
                        // Members are saved before the chat screen starts, so it can read them
                        // from storage.
                        ChatGroupMemberDao.saveGroupMembersAll(chatGroup.getGroupId(), chatGroup.getChatGroupId(), chatGroup.getMembers());
                        openGroupChat(chatGroup);
                    }
                    VoiceUtils.dismissLoading();
                } else {
                    VoiceUtils.dismissLoading();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode()).intValue()));
                }
            }

            @Override
            public void onFault(String s) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + s);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext());

        GroupChatApi.getChatDetail(chatGroupId, subscriber);
    }

    /**
     * 1 selects the left-side views in showUserInfo. Any other value selects the map views.
     */
    private int currentSide = 1;

    /**
     * Distance in pixels that a share-tip swipe must exceed to dismiss the tip.
     */
    protected float cameraPadding = 100;
    /**
     * Raw x anchor for drag offsets. It is reset to 0 when a touch ends.
     */
    private int lastState;
    private Point screenPoint;

    // Drags the share tip sideways; a long enough swipe dismisses it, a short one snaps it back.
    class ShareTipTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x_movement = (int) event.getRawX();
            int y_movement = (int) event.getRawY();
            Log.e("zyl", "locShareTipTouchListener onTouch --x,y == " + x_movement + " , " + y_movement);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A click is re-enabled on touch-down only when no drag is in progress.
                    if (!isDragging) {
                        clickEnabled = true;
                        Log.e("zyl", "locShareTipTouchListener enableClick== true");
                    }
                    Log.e("zyl", "locShareTipTouchListener onTouch --x,y == 0000");
                    touchDownX = (int) event.getRawX();
                    lastState = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offset is measured from the lastState anchor, not from the previous MOVE
                    // event. Example: down at x=200 and a move to 205 gives 5, which only
                    // re-anchors to 205; a later move to 230 gives 25, and the view is laid out
                    // shifted by 25.
                    int offsetX = x_movement - lastState;
                    int left = 0;
                    int top = 0;
                    int right = 0;
                    int bottom = 0;
                    // In mode 0 the tip view is assumed to span the whole screen width, from 0 to
                    // screenPoint.x, so both edges are shifted from those bounds. screenPoint and
                    // currentTipView must be set before any MOVE arrives, or this throws.
                    if (TalkieLocationManager.shareTipMode == 0) {
                        left = offsetX;
                        top = currentTipView.getTop();
                        right = screenPoint.x + offsetX;
                        bottom = currentTipView.getBottom();
                    } else if (TalkieLocationManager.shareTipMode == 1) {
                        left = currentTipLayout.getLeft() + offsetX;
                        top = currentTipLayout.getTop();
                        right = currentTipLayout.getRight() + offsetX;
                        bottom = currentTipLayout.getBottom();
                    }
                    Log.i("@@@@@@", "locShareTipTouchListener position == view   " + left + ", " + top + ", " + right + ", " + bottom);
                    // Moves of 10 px or less count as jitter: nothing is laid out and the anchor
                    // follows the finger. Once a drag passes 10 px, the touch can no longer count
                    // as a click.
                    if (Math.abs(offsetX) > 10) {
                        if (TalkieLocationManager.shareTipMode == 0) {
                            if (currentTipView != null) {
                                currentTipView.layout(left, top, right, bottom);
                            }
                        } else if (TalkieLocationManager.shareTipMode == 1) {
                            if (currentTipLayout != null) {
                                currentTipLayout.layout(left, top, right, bottom);
                            }
                        }
                        clickEnabled = false;
                    } else {
                        lastState = (int) event.getRawX();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Both modes are gated on currentTipView here, even though mode 1 moves
                    // currentTipLayout. With no tip view, the drag is neither dismissed nor
                    // snapped back, only reset.
                    if (currentTipView != null) {
                        Log.i("zyl", "locShareTipTouchListener x - orignX======  " + (x_movement - touchDownX));
                        // cameraPadding (100) also serves as the dismiss distance. Example: down
                        // at 200 and up at 320 gives 120 px, which dismisses; up at 260 gives 60
                        // px, which snaps back.
                        if (Math.abs(x_movement - touchDownX) > cameraPadding) {
                            stopCountdown();
                            if (TalkieLocationManager.shareTipMode == 0) {
                                currentTipView.setVisibility(View.GONE);
                            } else if (TalkieLocationManager.shareTipMode == 1) {
                                leftVoiceLayout.setVisibility(View.GONE);
                                // Dismissing the mode 1 tip returns the shared tip mode to 0, so
                                // the next tip uses the mode 0 views.
                                TalkieLocationManager.shareTipMode = 0;
                            }
                        } else {
                            if (TalkieLocationManager.shareTipMode == 0) {
                                currentTipView.layout(0, currentTipView.getTop(), currentTipView.getWidth(), currentTipView.getBottom());
                                currentTipView.setVisibility(View.VISIBLE);
                            } else if (TalkieLocationManager.shareTipMode == 1) {
                                // Snaps back so the right edge sits t.a(74.0F) in from
                                // screenPoint.x and the width is unchanged. Example: with x=1080
                                // and width 300, left = 780 - t.a(74.0F).
                                currentTipLayout.layout(screenPoint.x - currentTipLayout.getWidth() - t.a(74.0F), currentTipLayout.getTop(), screenPoint.x - t.a(74.0F), currentTipLayout.getBottom());
                                currentTipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Clears the drag state so the next ACTION_DOWN starts fresh and clicks are
                    // allowed again.
                    lastState = dragOffset = 0;
                    isDragging = false;
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs. clickEnabled is what tells a tap from a drag.
            return false;
        }
    }


    private boolean isDragging = false;
    private boolean clickEnabled = true;
    private int dragOffset;
    private int touchDownX;


    @Override
    public void call114Float() {
        LogManager.errorTagged(logTag, "call114Float------------");
        // Opens the system screen for granting this package the draw-over-other-apps permission.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private boolean canScreenshot = false;


    /**
     * Does nothing unless canScreenshot is true.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");

        if (canScreenshot) {
            try {
                //获取屏幕
                GlobalState.screenshotBitmap = ScreenshotUtils.captureScreen(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        //保存图片
                        String fileStr = FileUtil.saveBitmap("alvevex", GlobalState.screenshotBitmap);
                        File file = new File(fileStr);
                        //通知图库更新
                        Uri data = Uri.fromFile(file);
                        // The media scan broadcast lets the gallery pick up the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(data);
                        sendBroadcast(intent);
                        Log.e(logTag, "截图保存地址 fileStr==" + fileStr);

                        GlobalState.screenshotPath = "" + fileStr;
                    } catch (Exception E) {
                    }
                    TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
                    BusUtils.postWithData("enquire_tips", Integer.valueOf(37));
                }
            } catch (Exception E) {
            }
        }
    }

    private static void noop() {
    }

    /**
     * The search callbacks below are required by SearchAddNewView and do nothing here.
     */
    @Override
    public void inputTipSuccess(List<Tip> tips) {

    }


    @Override
    public void clearSearchHisSuccess() {

    }

    @Override
    public void getSearchHisSuccess(List<SearchHis> searchHisList) {

    }

    @Override
    public void getSearchHisFail(String msg) {

    }

    @Override
    public void addAddressSuccess() {

    }

    @Override
    public void getAllAddressSuccess(AddressBeanNew homeAddress, AddressBeanNew companyAddress, List<AddTagBean> beanList) {

    }

    @Override
    public void poiSearchSuccess(com.amap.api.services.poisearch.a_2 poiResult) {

    }

    @Override
    public void getColAddSuccess(int type, List<AddressBeanNew> addressBeanList) {

    }

    @Override
    public void addAddressFail() {

    }

    @Override
    public void deleteAddSuccess(AddressBeanNew addressBean) {

    }

    /**
     * The navigation, map camera and aimless mode callbacks from here on are required by the
     * implemented interfaces and do nothing here.
     */
    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onEndEmulatorNavi() {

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
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreainfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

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
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void recordingContent(String str) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onUpdateAimlessModeElecCameraInfo(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    /**
     * 隐藏路口放大图
     */
    @Override
    public void hideModeCross() {

    }

    /**
     * 显示路口放大图
     */
    @Override
    public void showModeCross(AMapModelCross aModelCross) {

    }
}
