package com.alvevex.tmap.view.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMClient;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.GroupInfo;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MqttContent;
import com.alvevex.tmap.bean.MqttNearbyGroupContent;
import com.alvevex.tmap.bean.MqttNormalBean;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.custom.CustomMap;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;

import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NaviActivity extends AmapRouteActivity implements View.OnClickListener, AMapNaviListener, ITeamView, ChatNoticeListener {
    static final String TAG = NaviActivity.class.getSimpleName();

    private VoiceAssistantInputDestinationView voiceInputDestinationView;
    private VoiceAssistantHomeView voiceHomeView;
    private VoiceAssistantGroupView voiceGroupView;
    private TeamPresenter mapPresenter;
    private CustomMap customMap;
    private ImageView imageView;
    private RelativeLayout containerLayout;
    private RelativeLayout panelLayout;
    private ImageView actionImageView;
    private boolean flagEnabled = false;

    /**
     * Keyed by group id for group markers and by user id for person markers. Every redraw starts
     * by removing all markers through this map.
     */
    HashMap<String, AMapNaviMarkerOptions> markerOptionsMap = new HashMap<>();
    /**
     * latList and lngList are parallel: index i of each forms one point. Both are cleared and
     * refilled on every redraw.
     */
    List<Double> latList = new ArrayList<>();
    List<Double> lngList = new ArrayList<>();
    boolean isMapMode = true;
    /**
     * This is false while addMarkersToCustomMap builds its lists, and true again after
     * refreshMarks.
     */
    private boolean canChange = true;

    /**
     * All markers are cleared first. Nearby positions are then copied into the groups, so each
     * group's marker uses its latest reported position where one exists.
     */
    public void addMarkersToMap(List<MqttNearbyGroupContent> mqttNearbyInfoList, List<GroupInfo> groupInfoList) {
        removeAllMarkers(markerOptionsMap);
        updateGroupPositions(mqttNearbyInfoList, groupInfoList);
        for (int i = 0; i < groupInfoList.size(); i++) {

            AMapNaviMarkerOptions markerOption = new AMapNaviMarkerOptions();
            markerOption.setPosition(new NaviLatLng(groupInfoList.get(i).getLat(), groupInfoList.get(i).getLng()));
            markerOption.setTitle(groupInfoList.get(i).getName());
            View markerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_poi_overlay_item_group, null);
            TextView tv_num = markerView.findViewById(R.id.iv_poi_group_num_tv);
            TextView tv_name = markerView.findViewById(R.id.iv_poi_group_name_tv);
            ImageView img = markerView.findViewById(R.id.iv_poi_group_hot_iv);
            // Appending "" turns the count into text. Passing the int alone to setText would be
            // taken as a string resource id.
            tv_num.setText(groupInfoList.get(i).getMemberCount() + "");
            tv_name.setText(groupInfoList.get(i).getName());
            // INVISIBLE, not GONE, keeps the icon's space, so every group marker has the same
            // layout size.
            img.setVisibility(View.INVISIBLE);
            // fromView captures the view as it is now, so the texts above must be set before this
            // call.
            markerOption.setBitmapDescriptor(BitmapDescriptorFactory.fromView(markerView));
            addPositionMarker(markerOption);
            Log.e(TAG, "group --  addMarkersToMap ----->GroupName ==" + markerOption.getTitle());
            // Markers are stored under the group id. A repeated id overwrites the map entry, but
            // the earlier marker is already on the map.
            markerOptionsMap.put(groupInfoList.get(i).getId(), markerOption);
        }
    }

    // 为除自己以外的成员在地图上添加头像标记，头像加载完成后再添加标记
    private void addPersonMarkers(GroupDetailInfo info, LocGroupInfo locGroupInfo) {
        if (!isMapMode) {
            return;
        }
        // isMapMode stays false while the markers are being built, so a second call returns at
        // once instead of drawing over this one.
        isMapMode = false;
        removeAllMarkers(markerOptionsMap);

        if (TalkieLocationManager.currentGroupId == null || info == null) {
            if (TalkieLocationManager.teamId == null || locGroupInfo == null) {
                return;
            }

            List<LocGroupMem> teamList = locGroupInfo.getMembers();

            for (int i = 0; i < teamList.size(); i++) {

                LocGroupMem currentMember = teamList.get(i);
                // Null entries and the user's own entry are skipped. Ids are compared ignoring
                // case.
                if (currentMember == null || currentMember.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                AMapNaviMarkerOptions markerOption = new AMapNaviMarkerOptions();
                // A member with no location is only logged and gets no marker.
                if (TextUtils.isEmpty(teamList.get(i).getLocation())) {
                    LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + teamList.get(i).toString());
                } else {
                    String location = currentMember.getLocation();
                    // Location is stored as "lng,lat", so the halves are swapped when read:
                    // "116.40,39.90" gives lat 39.90 and lon 116.40. A non-numeric half makes
                    // Double.valueOf throw NumberFormatException.
                    String location_s[] = location.split(",");

                    if (location_s == null || location_s.length != 2) {
                        continue;
                    }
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
                    if (currentMember.getCarBrandLogo() != null && !currentMember.getCarBrandLogo().equalsIgnoreCase("null")) {
                        markerCarView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMember.getCarBrandLogo(), markerCarView);
                    } else {
                        markerCarView.setVisibility(View.GONE);
                    }
                    final String userId = currentMember.getId();
                    // The marker is added only once the avatar has loaded, so a member whose
                    // avatar fails never gets a marker. Returning false lets Glide go on with its
                    // normal handling in both callbacks.
                    RequestListener listener = new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The marker work is moved to the main thread. The marker view is
                            // captured inside the callback, so the capture happens only after the
                            // avatar is ready. The marker is stored under the member's user id.
                            Observable.create(emitter -> {
                                markerOption.setBitmapDescriptor(BitmapDescriptorFactory.fromView(markerView));
                                addPositionMarker(markerOption);
                                markerOptionsMap.put(userId, markerOption);
                            }).subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;
                        }
                    };

                    GlideUtils.loadCircleImage(this, currentMember.getAvatar().toString(), imageView, listener);
                }
            }
            isMapMode = true;
            LogManager.errorTagged(TAG, "addMarkersToMapPersion->====daozhelm =====");
        } else {
            List<GroupMemberInfo> teamList = info.getMembers();

            for (int i = 0; i < teamList.size(); i++) {
                // Hidden members, offline members and the user are not drawn in the group view.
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
        // This shows a single point, the user's own location, selected at index 0.
        latList.clear();
        lngList.clear();
        latList.add(TalkieLocationManager.latitude);
        lngList.add(TalkieLocationManager.longitude);
        customMap.refreshMarks(latList, lngList, 0);
        customMap.setVisibility(View.VISIBLE);
    }

    /**
     * With a current group, the map is only made visible and not redrawn. With a team group, it is
     * shown and redrawn from the team. With neither, it is hidden.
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
            addMarkersToCustomMap(null, TalkieLocationManager.teamGroup);
        } else if (TalkieLocationManager.teamGroup == null) {
            customMap.setVisibility(View.GONE);
        }
    }

    /**
     * A location message from the user's own account is ignored. Its sender is compared with the
     * current user name, not the id. Group state is checked before team state.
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
     * Rebuilds the parallel lat/lng lists and redraws the custom map. Group detail takes priority
     * over the team group. canChange blocks overlapping rebuilds. selectPosition is the loop index
     * of the current user and stays 0 when the user is not in the list.
     */
    private void addMarkersToCustomMap(GroupDetailInfo groupDetail, TeamGroup teamGroup) {
        LogManager.errorTagged(TAG, "addMarkersToCustomMap===========canChange=>" + isMapMode);
        if (!canChange) {
            return;
        }
        latList.clear();
        lngList.clear();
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
                    // The user's own point comes from the live location in TalkieLocationManager
                    // rather than the member record.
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
                    // A location with no comma is skipped without logging. Otherwise the same
                    // "lng,lat" order as the person markers applies.
                    if (location.contains(",")) {
                        String split[] = location.split(",");
                        if (split == null || split.length != 2) {
                            LogManager.errorTagged(TAG, "group --  addMarkersToCustomMap --member.getTmapId()===->" + "  split == null || split.length != 2" + (split == null));

                            continue;
                        }
                        double lat = Double.valueOf(split[1]);
                        double lng = Double.valueOf(split[0]);
                        latList.add(lat);
                        lngList.add(lng);
                        LogManager.errorTagged(TAG, "group --  addMarkersToCustomMap --member.getTmapId()===->" + currentMember.getNickname());
                    }

                }
            }
        }
        customMap.refreshMarks(latList, lngList, selectPosition);
        canChange = true;
    }

    /**
     * 把周围群组的位置信息更新到对应的群信息中
     */
    private void updateGroupPositions(List<MqttNearbyGroupContent> mqttNearbyInfoList, List<GroupInfo> groupInfoList) {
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
        ToastUtil.showLongToast(TMapApplication.getAppContext(),sender+"设置了汇合点");
        // Adding and removing a meeting point post the same event, so listeners reload the meeting
        // point either way.
        BusUtils.post("meet_place_change");
    }

    @Override
    public void OnRemoveFlagChatReceived(String conversationId, String msgId, String sender, double lat, double lng, String address, String description, long receiveTime) {
        LogManager.errorTagged(TAG, "收到组队驾聊--取消了汇合点--");
        ToastUtil.showLongToast(TMapApplication.getAppContext(),sender+"取消了汇合点");
        BusUtils.post("meet_place_change");
    }

    @Override
    public void onInviteJoinTeamReceived(String teamId, String teamName, String groupId, String body, String userId, String userName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--组队加入队伍邀请--");
        if (!UserPrefs.isLogin()) {
            return;
        }
        if  (TalkieLocationManager.currentGroupId != null){
            return;
        }
        if (userId.equalsIgnoreCase(UserPrefs.getCurrentUserName())){
            return;
        }

        // A dialog cannot be shown on a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        showJoinTeamDialogAsync(teamId, teamName, groupId, body, userId, userName);
        LogManager.errorTagged("DEVLOG", "BaseActivity.onInviteJoinTeamReceived ======" + teamId + "   " + userId + userName + "   " + UserPrefs.getId());
    }

    @Override
    public void onMemberJoinTeamReceived(String teamId, String teamName, String userId, String userName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--新人加入组队--");
        updateTeamMembers(true, teamId, userId);
    }

    @Override
    public void onQuiteTeamReceived(String teamId, String teamName, String userId, String userName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--队员退出组队--");
        updateTeamMembers(false, teamId, userId);
    }

    @Override
    public void onDismissTeamReceived(String teamId, String teamName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--队长解散组队--");
        if (TalkieLocationManager.teamGroup != null) {
            if (TalkieLocationManager.chatGroupId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getChatGroupId())) {
                BusUtils.post("dismiss chat object");
            }
            // The second argument also deletes the conversation's stored messages.
            EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);
            // The team's location timer is stopped before the team state is cleared.
            TalkieLocationManager.stopTeamLocationTimer();
            TalkieLocationManager.teamGroup = null;
            BusUtils.post("team_group_dismiss", TalkieLocationManager.teamGroup);
        }

    }

    @Override
    public void onRemovedTeamReceived(boolean remove, String teamId, String userId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--移出组队--");
        if (remove) {
            if (TalkieLocationManager.chatGroupId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getChatGroupId())) {
                BusUtils.post("dismiss chat object");
            }
            EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);
            TalkieLocationManager.stopTeamLocationTimer();
            TalkieLocationManager.teamGroup = null;
            BusUtils.post("team_group_removed", TalkieLocationManager.teamGroup);
        }
    }

    /**
     * This only acts when teamId is given and either no team is held or it matches the held team.
     * A removal is applied to the local member list and broadcast. An addition, or any case with
     * no member list, reloads the team through the presenter instead.
     */
    private void updateTeamMembers(boolean add, String teamId, String userId) {
        if (teamId != null && (TalkieLocationManager.teamGroup == null || teamId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getTeamId()))) {
            List<TeamMemberInfo> memberList = TalkieLocationManager.teamGroup == null ? null : TalkieLocationManager.teamGroup.getMembers();
            if (!add && memberList != null && !TextUtils.isEmpty(userId)) {
                for (TeamMemberInfo teamMemberInfo : memberList) {
                    if (teamMemberInfo.getUserId().equalsIgnoreCase(userId)) {
                        // Stop right after the removal, because continuing the for-each over a
                        // list changed under it would throw ConcurrentModificationException. Only
                        // the first member whose user id matches, ignoring case, is removed.
                        memberList.remove(teamMemberInfo);
                        break;
                    }
                }
                TalkieLocationManager.teamGroup.setMembers(memberList);
                BusUtils.post("team_group_refresh", TalkieLocationManager.teamGroup);
            } else {
                mapPresenter.getTeamInfo("");
            }
        }
    }

}
