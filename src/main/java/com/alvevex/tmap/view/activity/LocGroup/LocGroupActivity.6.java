package com.alvevex.tmap.view.activity.LocGroup;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.FloatMessageView;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
import com.alvevex.tmap.view.dialog.PersonInfoDialog2;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class LocGroupActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.CancelableCallback, AMap.OnMapTouchListener, EaseChatFragment.EaseChatFragmentClickListener, ITeamView,
        AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener, IntegralInfoView, SearchAddNewView,SearchAddDialog.OnSearchAddListener {

    protected static final int STATE_ONE = 1;
    /**
     * Continuous-location interval of 5000 ms.
     */
    protected static final int LOCATION_INTERVAL = 5 * 1000;

    private TextView groupNameView;

    private LinearLayout memberPanel;
    private LinearLayout adminPanel;
    private TextView locTargetText;
    private TextView adminActionText;
    private TextView clearTargetText;
    private ImageView expandIcon;
    private RelativeLayout floatPermissionLayout;

    private UiSettings uiSettings;
    private MyLocationStyle myLocationStyle;
    private Marker upLocationMarker;
    private Marker downLocationMarker;
    private CircleImageView upPeopleAvatar;
    private CircleImageView avatarImage;

    private String teamId;
    private TeamPresenter teamPresenter;
    private String chatId;
    private FloatMessageView floatMessageView;
    private ImageView arrowImageView;
    private TextView endAddressView;
    private RelativeLayout layoutPhoto;
    private ImageView autoPlayIcon;
    private EMMessage lastMessage;
    private ImageView avatarView;
    private VoiceAssistantPTPListView ptpListView;

    private String logTag = LocGroupActivity.class.getName().toString();

    private boolean hasBounds = false;

    /**
     * Marker titles that mark meet and target places; clicks compare them ignoring case.
     */
    private String meetAddressKey = "meetAddress";
    private String targetAddressKey = "targetAddress";
    private boolean isTargetLocked = false;
    /**
     * Keyed by position in the team member list; findMemberByMarker relies on this.
     */
    private HashMap<Integer, Marker> memberMarkers = new HashMap<Integer, Marker>();
    private HashMap<Integer, Marker> markerMap = new HashMap<Integer, Marker>();

    private AMap aMap;

    private MapView mapView;

    protected String pageTitle;

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };

    private void initMap() {
        aMap = mapView.getMap();
        //默认普通地图样式
        int mapType = PreferenceStore.getInt2("key_map_type", 0);
        // 0 is normal, 1 is night and 2 is satellite. Any other stored value leaves the map at the
        // SDK's default type.
        switch (mapType) {
            case 0:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case 1:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            case 2:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
        }

        uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        //显示定位小蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.interval(LOCATION_INTERVAL); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.showMyLocation(true); //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_chat_my));//设置显示定位相关的图标事件
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setOnMapTouchListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMyLocationChangeListener(this);

        // The first camera move uses the last position cached in TalkieLocationManager at zoom 16
        // over 250 ms. This activity receives the finish and cancel callbacks.
        LatLng myLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 16),
                250, this);
        // Every path returns true, which consumes the click so the map never opens its own info
        // window or moves the camera by itself.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogManager.errorTagged(logTag, "initMap ----onMarkerClick---" + marker.getId());
                if (marker != null && marker.getTitle() != null && !TextUtils.isEmpty(marker.getTitle())) {
                    // Own-position markers carry the title "mylocation" and are ignored here.
                    if (marker.getTitle().equals("mylocation")) {
                        return true;
                    } else if (marker.getTitle().equalsIgnoreCase(meetAddressKey)) {

                        // Markers titled with meetAddressKey or targetAddressKey must carry a
                        // TeamPlaceInfo as their object; the cast depends on it. Titles are
                        // compared ignoring case.
                        TeamPlaceInfo teamPlaceInfo = (TeamPlaceInfo) marker.getObject();
                        floatMessageView.showMeetPlaceInfo(teamPlaceInfo);
                        marker.setToTop();
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng())));
                        return true;
                    } else if (marker.getTitle().equalsIgnoreCase(targetAddressKey)) {
                        TeamPlaceInfo teamPlaceInfo = (TeamPlaceInfo) marker.getObject();
                        marker.setToTop();
                        floatMessageView.showMeetPlaceInfo(teamPlaceInfo);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng())));
                        return true;
                    }

                }


                // Markers that are not own-position or place markers are looked up as team
                // members, and only once team info has been loaded.
                if (TalkieLocationManager.teamGroup != null) {
                    TeamMemberInfo member = findMemberByMarker(marker);
                    showMemberInfoDialog(member);
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
                }

                return true;
            }
        });
    }

    /**
     * Keys of memberMarkers are positions in teamGroup.getMembers(), so a match by marker id maps
     * straight back to the member at that position. Returns null when no member marker has this
     * id.
     */
    private TeamMemberInfo findMemberByMarker(Marker marker) {
        TeamMemberInfo member = null;
        if (memberMarkers == null || marker == null)
            return member;
        for (Integer index : memberMarkers.keySet()) {

            if (marker.getId().equalsIgnoreCase(memberMarkers.get(index).getId())) {
                member = (TeamMemberInfo) TalkieLocationManager.teamGroup.getMembers().get(index);
                LogManager.errorTagged(logTag, "findWhichTeamMember --marker.groupId ==" + member.getNickname());
                return member;
            }
        }

        return member;
    }

    private void showMemberInfoDialog(TeamMemberInfo teamMemberInfo) {

        // Member location is stored as "lng,lat", so part 1 is latitude and part 0 is longitude;
        // "116.40,39.90" gives lat 39.90, lng 116.40. Anything other than exactly two parts stores
        // -1,-1, and an empty location leaves the stored lat/lng as they were.
        if (!TextUtils.isEmpty(teamMemberInfo.getLocation())) {
            String addressStr = teamMemberInfo.getLocation();
            String[] posParams = addressStr.split(",");
            double lat = -1;
            double lng = -1;
            if (posParams != null && posParams.length == 2) {
                lat = Double.valueOf(posParams[1]);
                lng = Double.valueOf(posParams[0]);
            }
            teamMemberInfo.setLat(lat);
            teamMemberInfo.setLng(lng);

        }
        PersonInfoDialog2 piDialog = new PersonInfoDialog2(LocGroupActivity.this, R.style.styleTipDialog, teamMemberInfo);

        piDialog.show();
    }

    /**
     * msg is not used; the screen always closes.
     */
    public void finishLocGroup(String msg) {
        LogUtils.c(new Object[]{"关闭组队界面 ============ loc_group_finish"});
        finish();
    }


    /**
     * Keeps at most one down marker by removing the previous one before adding. The background
     * depends on login state. The anchor 0.5,0.6 puts the map point slightly below the icon's
     * centre.
     */
    private synchronized void showDownLocationMarker(LatLng latLng) {
        if (downLocationMarker != null) {
            downLocationMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        View customLocationMLayoutView = LayoutInflater.from(this).inflate(R.layout.view_amap_location_down_map,
                null);
        RelativeLayout viewlocup_bg = customLocationMLayoutView.findViewById(R.id.view_loc_up_bg);
        if(UserPrefs.isLogin()){
            viewlocup_bg.setBackgroundResource(R.mipmap.home_amap_mylocation_login_map);
        }else {
            viewlocup_bg.setBackgroundResource(R.mipmap.home_amap_mylocation_map);
        }
        markerOption.icon(BitmapDescriptorFactory.fromView(customLocationMLayoutView));
        markerOption.anchor(0.5f, 0.6f);
        markerOption.position(latLng);
        markerOption.infoWindowEnable(false);
        LogManager.errorTagged(logTag, "============4=========================" + latLng.latitude + "   " + latLng.longitude);
        downLocationMarker = aMap.addMarker(markerOption);
        // The "mylocation" title makes marker clicks on this icon do nothing.
        downLocationMarker.setTitle("mylocation");
    }


    private synchronized void showUpLocationMarker(LatLng latLng) {
        if (upLocationMarker != null) {
            upLocationMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.infoWindowEnable(false);
        LogManager.errorTagged(logTag, "============1=========================");
        View customLocationMLayoutView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_amap_location_up_map,
                null);

        upPeopleAvatar = customLocationMLayoutView.findViewById(R.id.view_loc_up_people_iv);
        avatarImage = customLocationMLayoutView.findViewById(R.id.view_loc_up_car);
        avatarImage.setVisibility(View.GONE);
        if(UserPrefs.isLogin()){
            List<Car> cars = getUserInfo().getCars();
            // The car image comes from a local file and is shown only when the user has at least
            // one car and the file exists.
            if (cars != null && cars.size() > 0) {
                LogManager.errorTagged(logTag, "============4=========================" + VoiceUtils.getStoragePath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                avatarImage.setVisibility(View.VISIBLE);
                avatarImage.setBackgroundResource(R.color.white);

                try {
                    File file = new File(VoiceUtils.getStoragePath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                    if (file.exists()) {
                        Bitmap image = BitmapFactory.decodeFile(VoiceUtils.getStoragePath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                        avatarImage.setImageBitmap(image);
                    }
                } catch (Exception e) {
                    LogManager.errorWithThrowable(logTag, "============5=========" + e.toString(), e);
                }
            } else {
                LogManager.errorTagged(logTag, "============5=========================");
            }



            final RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_loc_person_default).
                    error(R.drawable.ic_loc_person_default).diskCacheStrategy(DiskCacheStrategy.ALL);

            // When logged in, the marker is added only in the Glide callback, after this method
            // has returned. The old marker is removed again there so that a second call made
            // before the load finishes does not leave two markers.
            Glide.with(TMapApplication.getAppContext()).asBitmap().
                    load(getUserInfo().getAvatar()).
                    apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    LogManager.errorTagged(logTag, "============2=========================");
                    // The avatar is set before fromView snapshots the layout, so the icon includes
                    // it; the reverse order would draw the placeholder.
                    upPeopleAvatar.setImageBitmap(resource);
                    markerOption.icon(BitmapDescriptorFactory.fromView(customLocationMLayoutView));
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.position(latLng);
                    if (upLocationMarker != null)
                        upLocationMarker.remove();
                    upLocationMarker = aMap.addMarker(markerOption);
                    upLocationMarker.setToTop();
                    upLocationMarker.setTitle("mylocation");
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogManager.errorTagged(logTag, "============3=========================");
                    upPeopleAvatar.setImageDrawable(getDrawable(R.drawable.ic_loc_person_default));
                    markerOption.icon(BitmapDescriptorFactory.fromView(customLocationMLayoutView));
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.position(latLng);
                    if (upLocationMarker != null)
                        upLocationMarker.remove();
                    upLocationMarker = aMap.addMarker(markerOption);
                    upLocationMarker.setToTop();
                    upLocationMarker.setTitle("mylocation");
                }
            });
        }else{
            markerOption.icon(BitmapDescriptorFactory.fromView(customLocationMLayoutView));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.position(latLng);
            if (upLocationMarker != null)
                upLocationMarker.remove();
            upLocationMarker = aMap.addMarker(markerOption);
            upLocationMarker.setToTop();
            upLocationMarker.setTitle("mylocation");

        }
    }

    public UserInfo getUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    /**
     * Does nothing until the map has a location fix.
     */
    private void moveToMyLocation() {
        if (aMap == null)
            return;
        if (aMap.getMyLocation() == null) {
            return;
        }
        // isLocationStarted is cleared even when the fix is later rejected as 0,0.
        TalkieLocationManager.isLocationStarted = false;
        Location location = aMap.getMyLocation();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        LogUtils.c(new Object[]{" returnMyLocation latitude->" + latitude + "    longitude" + longitude});
        // 经纬度为 0 时视为尚未定位成功
        if (latitude != 0 && longitude != 0) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            myLocationStyle.interval(LOCATION_INTERVAL); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            aMap.setMyLocationStyle(myLocationStyle);
            LatLng myLatLng = new LatLng(latitude, longitude);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 16),
                    250, this);
            // hasBounds is reset only after the camera has been recentred on a valid fix.
            hasBounds = false;
        }
    }

    @Override
    public void cancelJoinPlaceSuccess(int position) {
        // The toast is shown only when lastMessage exists, because getSenderName reads from it.
        // Subscribing on the main thread keeps the toast on the UI thread.
        if (lastMessage != null) {
            Observable.create(e -> LocGroupActivity.this.sendCancelJoinPlaceMessage(e)).
                    subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
        VoiceUtils.sendTextMessage(TalkieLocationManager.teamGroup.getChatGroupId(), EMMessage.ChatType.GroupChat, "取消了汇合点");
        if (TalkieLocationManager.teamGroup != null) {
            // The join places are fetched again so the map shows the place list as it stands after
            // the change.
            teamPresenter.getTeamJoinPlace(TalkieLocationManager.teamGroup.getTeamId());
        }
    }

    private void sendCancelJoinPlaceMessage(ObservableEmitter<Object> e) throws Exception {
        ToastUtil.showLongToast(this, getSenderName() + ":" + "取消了汇合点");
    }

    @Override
    public void setJoinPlaceSuccess(int position) {
        Observable.create(e -> LocGroupActivity.this.sendSetJoinPlaceMessage(e)).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        VoiceUtils.sendTextMessage(TalkieLocationManager.teamGroup.getChatGroupId(), EMMessage.ChatType.GroupChat, "设置了汇合点");
        if (TalkieLocationManager.teamGroup != null) {
            teamPresenter.getTeamJoinPlace(TalkieLocationManager.teamGroup.getTeamId());
        }
    }

    private void sendSetJoinPlaceMessage(ObservableEmitter<Object> e) throws Exception {

        ToastUtil.showLongToast(this, getSenderName() + ":" + "设置了汇合点");
    }

    /**
     * The name falls back from the "nickname" attribute to "tmapId", and a non-empty friend remark
     * name overrides both.
     */
    private String getSenderName() {
        String nickName = lastMessage.getStringAttribute("nickname", "");
        String tmapId = lastMessage.getStringAttribute("tmapId", "");
        if (TextUtils.isEmpty(nickName)) {
            nickName = tmapId;
        }
        Friend friend = FriendDao.getFriendDao(lastMessage.getFrom());
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            nickName = friend.getRemarkName();
        }
        return nickName;
    }

    @Override
    public void setTargetPlaceSuccess(int position) {
        // The target place is refreshed first, then the join places.
        teamPresenter.getTeamTargetPlace(TalkieLocationManager.teamGroup.getTeamId());
        /**
         * 刷新汇合点
         */
        teamPresenter.getTeamJoinPlace(TalkieLocationManager.teamGroup.getTeamId());

    }

    /*
     * 获取当前TeamInfo成功
     * */
    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroup) {
        // Static team state is set first so that later steps and other users of
        // TalkieLocationManager see the loaded team.
        TalkieLocationManager.teamInfoLoaded = true;
        TalkieLocationManager.teamGroup = teamGroup;

        // The floating window is opened only when overlay permission is granted and the
        // "showFloatIn" preference is on (it defaults to true). The permission prompt layout is
        // shown only when permission is missing.
        if (Settings.canDrawOverlays(TMapApplication.getAppContext())) {
            if (PreferenceStore.getBoolean2("showFloatIn", true)) {
                // In voice message mode the voice message state is set instead of opening the
                // float window.
                if(TalkieLocationManager.voiceMessageMode){
                    chatUtils.setVoiceMessageState(this, teamGroup.getChatGroupId(), teamGroup.getName());
                }
                else {
                    VoiceUtils.showFloatWindow(LocGroupActivity.this, this, teamGroup.getName());
                }
            }
            floatPermissionLayout.setVisibility(View.GONE);
        } else {
            floatPermissionLayout.setVisibility(View.VISIBLE);
        }

        TalkieLocationManager.chatGroupId = teamGroup.getChatGroupId();
        TalkieLocationManager.chatGroupName = teamGroup.getName();
        addMemberMarkers(teamGroup, teamGroup.getOnlineMembers());

        updateTeamUi(teamGroup);
        if (floatMessageView != null && teamGroup != null) {
            floatMessageView.setMeetPlacesList(teamGroup.getTeamJoinPlaceList());
            floatMessageView.setTargetPlace(teamGroup.getTeamTargetPlace());
        }
        VoiceUtils.onTeamInfoLoaded(this);

        // Both timers are stopped before the team timer is restarted, so repeated team-info loads
        // leave exactly one team timer running and no chat timer.
        TalkieLocationManager.stopChatLocationTimer();
        TalkieLocationManager.stopTeamLocationTimer();
        TalkieLocationManager.startTeamLocationTimer();
        AliMqttMsgService.subscribeChatMember(teamId);
    }

    private void updateTeamUi(TeamGroup teamGroup) {
        if (teamGroup == null)
            return;
        if (teamGroup.getMembers() != null) {
            // The title reads as name plus member count, e.g. "Hike(5)".
            groupNameView.setText(teamGroup.getName() + "(" + teamGroup.getMembers().size() + ")");
        }

        // The member list is rebuilt only while its panel is visible.
        if (memberPanel.getVisibility() == View.VISIBLE) {
            showMemberList();
        }

        List<TeamPlaceInfo> placeList = teamGroup.getTeamJoinPlaceList();

        TeamPlaceInfo targetPlaceInfo = teamGroup.getTeamTargetPlace();

        if (placeList != null && placeList.size() > 0) {
            layoutPhoto.setVisibility(View.VISIBLE);
        } else
            layoutPhoto.setVisibility(View.GONE);

        // A locked target always shows the member panel. Otherwise updateTargetPlaceUi decides
        // what each role sees.
        if (isTargetLocked) {
            adminPanel.setVisibility(View.GONE);
            memberPanel.setVisibility(View.VISIBLE);
        } else {
            adminPanel.setVisibility(View.VISIBLE);
            memberPanel.setVisibility(View.GONE);
            updateTargetPlaceUi(teamGroup, targetPlaceInfo);
        }

        // The auto-play icon reflects the stored auto-play setting for chatId.
        if (!ChatAutomaticDao.queryIsChatAutomatic(chatId)) {
            autoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.auto_play_close));
        } else {
            autoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.auto_play_open));
        }

    }

    /**
     * The current user counts as admin when the admin's tmapId equals UserPrefs.getId(), ignoring
     * case.
     */
    private void updateTargetPlaceUi(TeamGroup teamGroup, TeamPlaceInfo targetPlaceInfo) {
        // With a target set, everyone sees the admin panel, but only the admin sees the action
        // text.
        if (targetPlaceInfo != null) {
            locTargetText.setText(targetPlaceInfo.getName());
            locTargetText.setTextColor(getResources().getColor(R.color.color_setting_font));
            createRouteBean(targetPlaceInfo);

            clearTargetText.setVisibility(View.VISIBLE);
            adminPanel.setVisibility(View.VISIBLE);
            memberPanel.setVisibility(View.GONE);
            if (teamGroup.getAdmin() != null && teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                adminActionText.setVisibility(View.VISIBLE);
            } else {
                adminActionText.setVisibility(View.GONE);
            }
        } else {
            locTargetText.setHint("请输入目的地");
            locTargetText.setTextColor(getResources().getColor(R.color.color_a9afb8));
            clearTargetText.setVisibility(View.GONE);

            /**
             * 如果是组长或者队员
             */
            if (teamGroup.getAdmin() != null && teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                /**
                 * 如果是组长
                 */

                adminPanel.setVisibility(View.VISIBLE);
                adminActionText.setVisibility(View.VISIBLE);
                memberPanel.setVisibility(View.GONE);
            } else {
                /**
                 * 如果是队员
                 */
                adminActionText.setVisibility(View.GONE);
                adminPanel.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void getTeamInfoFail(int code, String msg) {
        // Only code 30008 closes the screen; every other failure code is ignored.
        if (code == 30008) {
            finish();
        }
    }

    int keyboardOffset = 0;

    /**
     * Shows one cell per entry of emojicons; item and id are both the position itself.
     */
    class EmojiconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emojicons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);
            ((ImageView) convertView.findViewById(R.id.image_emojicon)).setImageResource(emojicons[position].getIcon());
            return convertView;
        }
    }

}
