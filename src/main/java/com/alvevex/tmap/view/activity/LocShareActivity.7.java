package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.ISearchAddNew;
import com.alvevex.tmap.Interface.QuitListener;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GroupQuitResponseBean;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen for a location-sharing group. It shows group members, follows the user's position,
 * toggles the floating chat window, and returns to MainActivity when the user leaves the group.
 */
public class LocShareActivity extends BaseActivity implements
        AMap.OnMapTouchListener,
        AMap.OnCameraChangeListener,
        AMap.CancelableCallback,
        AMap.OnMyLocationChangeListener,
        AMapNaviListener, AimlessModeListener, View.OnClickListener, ParallelRoadListener,SearchAddNewView {
    private TextView backText;
    private TextView addressText2;
    private Button actionButton;
    private RelativeLayout groupPanel;
    private RelativeLayout contentLayout2;

    private String logTag = LocShareActivity.class.getName().toString();

    /**
     * Zoom level used for every camera move on this screen.
     */
    private Float zoomLevel = 16f;
    private HashMap<Integer, Marker> markerMap = new HashMap<Integer, Marker>();
    private Marker locationMarker;
    private Marker destinationMarker;
    private AMap aMap;
    /**
     * Stays false until the first location fix has moved the camera.
     */
    private boolean firstLocation = false;
    private ImageView emptyImage;

    private LinearLayout rightBarLayout;
    private ImageView backIcon;
    private ImageView addMemberImage;
    private TextView distanceText;
    private LinearLayout bottomBar;
    private ImageView homeReturnLocationIv;

    /**
     * True when no avatar load is running, so a speaking marker may be built.
     */
    private boolean isFirstLoad=true;
    private ShareLocMemeberAdapter memberAdapter;
    private ISearchAddNew searchAddNewPresenter;
    private AMapNavi aMapNavi;

    private RelativeLayout assistantLayout;
    private LinearLayout aimlessLayout;
    private LinearLayout aimlessFooterLayout;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantPTPListView ptpListView;

    private FloatPrmConfirmDialog dialog = null;

    /**
     * A null locationGroupId means no group: the empty image shows and the group panel hides.
     * Otherwise the member list is reloaded from the server.
     */
    private void refreshLocGroupState(boolean flag, boolean isJoinGroup) {
        LogManager.errorTagged(logTag, "ABC locGroupState 刷新页面");
        if (TalkieLocationManager.locationGroupId == null) {
            //没有组队
            emptyImage.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            groupPanel.setVisibility(View.GONE);
            rightBarLayout.setBackgroundResource(R.drawable.loc_share_right_bar_bg);
        } else {
            //有组队
            if (!TextUtils.isEmpty(TalkieLocationManager.loadedGroupId) && !TalkieLocationManager.locationGroupId.equalsIgnoreCase(TalkieLocationManager.loadedGroupId)) {
                //如果不一致情况
                LogManager.errorTagged(logTag, "ABC locGroupState 重置页面组队驾聊状态 11  locationGroupId->" + TalkieLocationManager.locationGroupId + "   " + TalkieLocationManager.loadedGroupId);
                clearGroupMarkers();
            }
            //如果组队，去后台同步一遍，更新成员状态和人数等信息
            LogManager.errorTagged(logTag, "ABC locGroupState 刷新页面   locationGroupId->" + TalkieLocationManager.locationGroupId + "   " + flag);
            loadLocGroupInfo(TalkieLocationManager.locationGroupId, flag, "", isJoinGroup);
            int visibility = groupPanel.getVisibility();
            // Without overlay permission, the button for enabling the floating window is shown.
            // With permission, the floating window opens directly.
            if (!Settings.canDrawOverlays(this)) {
                //如果没有悬浮框权限
                actionButton.setVisibility(View.VISIBLE);//设置显示 开启悬浮窗
            } else {
                //如果有悬浮框权限
                actionButton.setVisibility(View.GONE);//隐藏开启悬窗
                //打开悬浮框
                VoiceUtils.openFloatWindow(this, this, TalkieLocationManager.currentChatTarget);
            }

            VoiceUtils.hideSmallFloatWindow(this);//尝试隐藏小悬浮窗
            emptyImage.setVisibility(View.GONE);
            rightBarLayout.setBackgroundResource(R.drawable.loc_share_right_bar_short);
        }
    }

    //请求加入的组队信息
    private void loadLocGroupInfo(String str, boolean flag, String tag, boolean isJoinGroup) {
        LocationGroupApi.getLocationGroupMembers(str, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult myResult = JsonUtils.fromJson(s, MyResult.class);
                LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + " ABC  getLocGroupInfo 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    LocGroupInfo groupInfo = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), LocGroupInfo.class);
                    TalkieLocationManager.locGroupInfo = groupInfo;
                    List<LocGroupMem> members = groupInfo.getMembers();
                    // The return-location icon appears only when the group has more than one
                    // member.
                    if (members.size() > 1) {
                        homeReturnLocationIv.setVisibility(View.VISIBLE);
                    } else {
                        homeReturnLocationIv.setVisibility(View.GONE);
                    }
                    addressText2.setText(members.size() + "人");
                    groupPanel.setVisibility(View.VISIBLE);
                    // The member content panel is shown only if the floating window is already
                    // showing.
                    if (TalkieLocationManager.floatWindowShowing) {
                        contentLayout2.setVisibility(View.VISIBLE);
                    }
                    memberAdapter.setMembers(members);
                    memberAdapter.notifyDataSetChanged();
                    // Old markers are cleared before markers are re-added from the fresh list, so
                    // members who left disappear.
                    clearMarkers(markerMap);
                    // The loaded group id is recorded so the next refresh can detect a switch to
                    // another group.
                    TalkieLocationManager.loadedGroupId = groupInfo.getGroupId();
                    // When flag is false, the group session is stopped and started again. Both the
                    // creator branch and the member branch end with a started session.
                    if (!flag) {
                        TalkieLocationManager.resetGroupSession();
                        TalkieLocationManager.stopGroupSession();
                        if (groupInfo.isCurrentIsCreator()) {
                            //如果是组队创建者
                            TalkieLocationManager.startGroupSession(LocShareActivity.this);
                        } else {
                            TalkieLocationManager.resetGroupSession();
                            TalkieLocationManager.startGroupSession(LocShareActivity.this);
                        }
                    }
                    addMarkersToMap(null, groupInfo);
                    LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + " ABC  getLocGroupInfo 请求成功!!! ------------zoomToAll-" + isJoinGroup);
                    //缩放全图视图
                    if (isJoinGroup) {
                        // The zoom to show all members runs 200 ms later on the UI handler, after
                        // the markers have been added. It runs only when joining a group.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                zoomToSpan();
                            }
                        }, 200);
                    }
                } else {
                    // A non-success code clears the local group info and shows the message mapped
                    // to that code.
                    int i = Integer.valueOf(myResult.getCode());
                    TalkieLocationManager.clearGroupInfo();
                    ToastUtil.showToast(Constant.getErrorMessage(i));
                }
            }

            @Override
            public void onFault(String tag) {
                // A fault clears the local group info. An error only shows a toast and leaves the
                // group info as it was.
                TalkieLocationManager.clearGroupInfo();
                LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + "请求失败：" + tag);
            }

            @Override
            public void onError(int i) {
                ToastUtil.showToast(Constant.getErrorMessage(i));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Unsubscribing needs the current group id, so it has to happen before locationGroupId is set
     * to null.
     */
    private void resetLocGroup() {
        if (TalkieLocationManager.locationGroupId != null) {
            //页面解绑订阅组队成员消息
            LogManager.errorTagged("@@@@", logTag + " ABC locGroupQuit 取消订阅以前的!!!");
            AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.locationGroupId);//取消订阅
        }
        TalkieLocationManager.stopGroupSession();
        TalkieLocationManager.locationGroupId = null;
        homeReturnLocationIv.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        clearMarkers(markerMap);
        TalkieLocationManager.clearGroupInfo();
        memberAdapter.clearMembers();
        groupPanel.setVisibility(View.GONE);
        TalkieLocationManager.currentChatGroup = null;
        if (activeMarker != null) {
            activeMarker.remove();
        }
        // Cleared so that a later speaking event builds a fresh marker instead of touching a
        // removed one.
        activeMarker = null;
    }

    List<String> names = new ArrayList<>();

    //点击退出,退出页面跳回主页
    public void finishLocShare() {
        quitToMain();//退出到主页
    }

    /**
     * Group state is reset and voice is stopped before MainActivity is started. This activity
     * finishes only when legacy mode is off; otherwise it stays behind MainActivity.
     */
    private void quitToMain() {
        //退出组队
        resetLocGroup();
        //关闭语音,界面跳转
        VoiceUtils.stopVoice();
        Intent intent = new Intent();
        GlobalState.currentTrackIndex = 0;
        intent.setClass(LocShareActivity.this, MainActivity.class);
        startActivity(intent);
        if (TalkieLocationManager.chatGroupId != null) {
            TalkieLocationManager.chatGroupId.equalsIgnoreCase(TalkieLocationManager.locationGroupId);
        }
        if (!GlobalState.isLegacyModeEnabled) {
            finish();
        }
    }

    /**
     * The marker of the member currently speaking. There is at most one.
     */
    private Marker activeMarker;
    private int locationMode;

    private void clearGroupMarkers() {
        homeReturnLocationIv.setVisibility(View.GONE);
        clearMarkers(markerMap);
        memberAdapter.clearMembers();
        groupPanel.setVisibility(View.GONE);
        if (activeMarker != null) {
            activeMarker.remove();
        }
        activeMarker = null;
    }

    /**
     * In legacy mode this method only resets the group and stops voice. It neither navigates nor
     * finishes.
     */
    private void finishToMain() {
        //退出组队
        resetLocGroup();
        //关闭语音,界面跳转
        VoiceUtils.stopVoice();
        if (!GlobalState.isLegacyModeEnabled) {
            Intent intent = new Intent();
            GlobalState.currentTrackIndex = 0;
            intent.setClass(LocShareActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * In legacy mode, aimless navigation is stopped. The screen closes if there is no group;
     * otherwise only the aimless panels are hidden. The legacy flag is always cleared afterwards.
     */
    private void handleNavigationExit() {
        if (GlobalState.isLegacyModeEnabled) {
            if (aMapNavi != null) {
                aMapNavi.stopAimlessMode();
            }
            //如果不存在组队
            if (TextUtils.isEmpty(TalkieLocationManager.locationGroupId)) {
                finish();
            } else {
                aimlessLayout.setVisibility(View.GONE);
                aimlessFooterLayout.setVisibility(View.GONE);
            }
        }
        GlobalState.isLegacyModeEnabled = false;
    }

    //退出组队,跳转到主页面
    private void quitLocGroup(String str) {
        //退组队的时候广播一下
        BusUtils.post("stop_recording");
        LocationGroupApi.quitLocationGroup(str, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult myResult = JsonUtils.fromJson(s, MyResult.class);
                LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + " ABC locGroupQuit 请求成功!!!" + myResult.toString());
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GroupQuitResponseBean groupQuitResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupQuitResponseBean.class);
                    LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + " ABC locGroupQuit 请求成功!!!  ===SUCESS");
                    //退出的时候要区分是否有IM驾聊
                    if (groupQuitResponseBean.getQuitChatGroupAvailable()) {
                        showQuitImDialog(str, groupQuitResponseBean.getCurrentIsAdmin(), new QuitListener() {
                            @Override
                            public void quitGroupSuccess(String s) {
                                // Chat state is cleared only when this group's chat group is the
                                // one currently active. An open chat dialog is dismissed first.
                                if (TalkieLocationManager.locGroupInfo.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                                    if (TalkieLocationManager.chatDialogShowing) {
                                        BusUtils.post("dismiss chat object");
                                    }
                                    TalkieLocationManager.currentChatGroup = null;
                                    TalkieLocationManager.currentChatTarget = null;
                                    TalkieLocationManager.chatGroupId = "";
                                    TalkieLocationManager.chatGroupName = "";
                                    TalkieLocationManager.inChatGroup = false;
                                }
                                finishToMain();
                            }

                            @Override
                            public void quitGroupFail(String tag) {
                                finishToMain();
                            }

                            @Override
                            public void disMissGroupSuccess(String tag) {
                                if (TalkieLocationManager.locGroupInfo.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                                    if (TalkieLocationManager.chatDialogShowing) {
                                        BusUtils.post("dismiss chat object");
                                    }
                                    TalkieLocationManager.currentChatGroup = null;
                                    TalkieLocationManager.currentChatTarget = null;
                                    TalkieLocationManager.chatGroupId = "";
                                    TalkieLocationManager.chatGroupName = "";
                                    TalkieLocationManager.inChatGroup = false;
                                }
                                finishToMain();
                            }

                            @Override
                            public void disMissGroupFail(String tag) {
                                finishToMain();
                            }

                            @Override
                            public void noQuitGroup(String tag) {
                                finishToMain();
                            }
                        });
                    } else {
                        finishToMain();
                    }
                } else {
                    finishToMain();
                }
            }


            @Override
            public void onFault(String tag) {
                LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + "请求失败：" + tag);
                // On fault or error, local group state is reset even though the server call did
                // not confirm the quit.
                resetLocGroup();
                finish();
            }

            @Override
            public void onError(int i) {
                ToastUtil.showToast(Constant.getErrorMessage(i));
                resetLocGroup();
                finish();
            }
        }, TMapApplication.getAppContext()));
    }

    public void callFloatStartHome(String json) {
        LogManager.errorTagged(logTag, "QRS====================打开悬浮窗=====到这了吗==============");
        showFloatWindow();
    }

    private void showFloatWindow() {
        LogManager.errorTagged(logTag, "QRS====================打开悬浮窗=====到这了吗 22222 ==============");
        // The content panel is shown only when a group is present, which is shown by the group
        // panel being visible.
        if (groupPanel.getVisibility() == View.VISIBLE) {
            //显示前置判断有了组队
            contentLayout2.setVisibility(View.VISIBLE);
        }
    }

    public void callFloatEndHome(String json) {
        Log.e("tag"," messageList refresh==>"+json);
        hideFloatWindow();
    }

    private void hideFloatWindow() {
        if (contentLayout2.getVisibility() == View.VISIBLE) {
            contentLayout2.setVisibility(View.GONE);
        }
    }




    public void chatMsgAsRead(EMMessage emMessage) {
        String userId = emMessage.getFrom();//消息的发送人
        Log.e(logTag," chatMsgAsRead==>"+userId);
        removeGroupMarker(userId);
    }

    /**
     * The userId is not checked here. Whichever marker is active gets removed.
     */
    private void removeGroupMarker(String userId) {
        if (activeMarker != null) {
            activeMarker.remove();
        }
        activeMarker = null;
    }

    public void chatMsgStartRead(EMMessage emMessage) {
        String userId = emMessage.getFrom();//消息的发送人
        Log.e(logTag," chatMsgStartRead==>"+userId);
        showMemberMarker(userId);
    }

    private void showMemberMarker(String userId) {
        //有了组队才显示组队成员的信息
        if (!TalkieLocationManager.inChatGroup){
            return;
        }
        if (TextUtils.isEmpty(userId)){
            return;
        }
        for (LocGroupMem temp:TalkieLocationManager.locGroupInfo.getMembers()) {
            if (userId.equalsIgnoreCase(temp.getId())){
                LogManager.errorTagged(logTag,"========reflashMsg="+userId);
                addMemberMarker(temp);
                break;
            }

        }
    }

    private void addMemberMarker(LocGroupMem temp) {
        // isFirstLoad lets only one avatar load run at a time. Every exit of the Glide callback
        // has to set it back to true, or no further speaking marker will ever appear.
        if (!isFirstLoad){
            return;
        }
        isFirstLoad = false;
        if (activeMarker != null) {
            // Only one speaking marker exists at a time, so the previous one is removed before the
            // new one is built.
            activeMarker.remove();
        }
        // The four inflated views get the same avatar, and their four icons become the frames of
        // an animated marker.
        final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        final View moveBarItemOne = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_one, null);
        final View moveBarItemTwo = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_two, null);
        final View moveBarItemThree = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_three, null);
        final View moveBarItemFour = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_four, null);
        final CircleImageView headOne = moveBarItemOne.findViewById(R.id.img_speak_head_one);
        final CircleImageView headTwo = moveBarItemTwo.findViewById(R.id.img_speak_head_two);
        final CircleImageView headThree = moveBarItemThree.findViewById(R.id.img_speak_head_three);
        final CircleImageView headFour = moveBarItemFour.findViewById(R.id.img_speak_head_four);
        SimpleTarget target=new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyBitmap((Bitmap) resource,transition);
            }
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                isFirstLoad = true;
            }
            public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                headOne.setImageBitmap(resource);
                headTwo.setImageBitmap(resource);// 需要将图片设置到imageview上
                headThree.setImageBitmap(resource);
                headFour.setImageBitmap(resource);
                //添加地图标记
                BitmapDescriptor iconOne = BitmapDescriptorFactory.fromView(moveBarItemOne);
                BitmapDescriptor iconTwo = BitmapDescriptorFactory.fromView(moveBarItemTwo);
                BitmapDescriptor iconThree = BitmapDescriptorFactory.fromView(moveBarItemThree);
                BitmapDescriptor iconFour = BitmapDescriptorFactory.fromView(moveBarItemFour);
                icons.add(iconOne);
                icons.add(iconTwo);
                icons.add(iconThree);
                icons.add(iconFour);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icons(icons);
                if (temp==null){
                    isFirstLoad = true;
                    return;
                }
                String location = temp.getLocation();
                // The location is "longitude,latitude" with longitude first. For example,
                // "120.5,30.2" gives latitude 30.2 and longitude 120.5. Any other shape leaves no
                // marker.
                if (location!=null&&location.contains(",")){
                    String[] split = location.split(",");
                    if (split!=null&&split.length==2){
                        double latitude = Double.valueOf(split[1]);
                        double longitude = Double.valueOf(split[0]);
                        markerOption.position(new LatLng(latitude, longitude));
                    }else {
                        isFirstLoad = true;
                        return;
                    }
                }else {
                    isFirstLoad = true;
                    return;
                }
                markerOption.infoWindowEnable(true);
                markerOption.title(temp.getNickname());
                //可拖动
                markerOption.draggable(true);
                //中心点
                markerOption.anchor(0.5f, 0.5f);
                markerOption.setFlat(true);
                // The high zIndex keeps the speaking marker above the member markers.
                markerOption.zIndex(100);
                activeMarker = aMap.addMarker(markerOption);
                isFirstLoad = true;
            }
        };
        Glide.with(this).asBitmap().load(temp.getAvatar()).into(target);
    }

    @Override
    public void onMyLocationChange(Location location) {
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng judge_point;
        // A preset coordinate below 1 counts as unset, and then the live fix is used. For example,
        // a preset of 0,0 falls back to the device position. Any other preset overrides the live
        // fix.
        if ((TalkieLocationManager.presetLatitude<1||TalkieLocationManager.presetLongitude<1)){
            judge_point = new LatLng(location.getLatitude(), location.getLongitude());
        }else {
            judge_point = new LatLng(TalkieLocationManager.presetLatitude, TalkieLocationManager.presetLongitude);
        }
        // The camera is moved only on the first fix. Later fixes move the markers, and only while
        // no preset is set, so a preset position stays pinned.
        if (!firstLocation) {
            firstLocation = true;
            if (locationMarker != null) {
                locationMarker.setPosition(judge_point);
            }
            if (destinationMarker != null) {
                destinationMarker.setPosition(judge_point);
            }
            // If neither the preset nor the live fix is usable, the first camera move goes to a
            // fixed fallback position instead of 0,0.
            if ((TalkieLocationManager.presetLatitude<1||TalkieLocationManager.presetLongitude<1)&&(location.getLatitude()<1||location.getLongitude()<1))
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.904030, 116.407525), zoomLevel));
            else
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(judge_point, zoomLevel));
        } else if (TalkieLocationManager.presetLatitude<1||TalkieLocationManager.presetLongitude<1) {
            if (locationMarker != null) {
                locationMarker.setPosition(judge_point);
            }
            if (destinationMarker != null) {
                // The marker angle is the bearing mirrored against 360. For example, a bearing of
                // 90 gives an angle of 270.
                destinationMarker.setRotateAngle(360 - location.getBearing());
                destinationMarker.setPosition(judge_point);
            }
        }
    }

    public void locationChange(AMapLocation location) {
        // Fixes with latitude or longitude below 1 are dropped, so a zero fix never moves the
        // markers or the camera.
        if (location.getLatitude()<1||location.getLongitude()<1){
            return;
        }
        LatLng baseLoc = new LatLng(location.getLatitude(), location.getLongitude());
        if (locationMarker != null) {
            locationMarker.setPosition(baseLoc);
        }
        if (destinationMarker != null) {
            destinationMarker.setPosition(baseLoc);
            destinationMarker.setRotateAngle(360 - location.getBearing());
        }
        // The camera follows the user only while the back icon is hidden. Once it shows, the user
        // can pan freely.
        if (backIcon.getVisibility()!=View.VISIBLE){
            LogManager.errorTagged(logTag,"locationChange-----1111---location--->" + location.getLatitude() + "     " + location.getLongitude() + "   " + location.getBearing());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(baseLoc, zoomLevel));
        }
    }

    public UserInfo getUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }


}
