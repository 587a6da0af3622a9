package com.alvevex.tmap.view.activity.LocGroup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MemberLocationBean;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.FloatMessageView;
import com.alvevex.tmap.view.activity.IM.LocationActivity;
import com.alvevex.tmap.view.adapter.ConvergencePointAdapter;
import com.alvevex.tmap.view.adapter.MemberLocationAdapter;
import com.alvevex.tmap.view.custom.RecordVoiceDialog;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocGroupActivity extends BaseActivity implements View.OnClickListener,
    AMap.CancelableCallback, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,
    AMap.OnMyLocationChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener
    , EaseChatFragment.EaseChatFragmentClickListener, ITeamView, IntegralInfoView,
    SearchAddNewView, SearchAddDialog.OnSearchAddListener {
    private String logTag = LocGroupActivity.class.getName().toString();
    private AMap aMap;
    private TextView groupNameView;
    private ImageView imgMic,arrowImageView;
    private TextView teamNumberText;

    private MyLocationStyle myLocationStyle;
    private TextView targetAddressText;
    private ImageView rightImage;
    private EditText inputEditText;
    private ImageView avatarView;
    private RecordVoiceDialog emojiPanel;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    //member location
    private MemberLocationAdapter memberLocationAdapter;
    private List<MemberLocationBean> memberLocations;
    // convergece points recycler view
    private RecyclerView convergenceRecycler;
    ConvergencePointAdapter convergencePointAdapter;
    private boolean hasBounds = false;

    private String meetAddressKey = "meetAddress";
    private String targetAddressKey = "targetAddress";


    /**
     * Set whenever a marker map is cleared or member markers are rebuilt.
     */
    private boolean markersDirty = true;

    /**
     * memberMarkers and meetMarkers are keyed by position in their source lists. markerMap only
     * ever uses key 0.
     */
    private HashMap<Integer, Marker> memberMarkers = new HashMap<>();
    private HashMap<Integer, Marker> meetMarkers = new HashMap<>();
    private HashMap<Integer, Marker> markerMap = new HashMap<>();


    private AMap groupMap;

    Handler handler = new Handler();

    private RelativeLayout floatMessageContainer;

    /**
     * In page mode 1 back only closes this screen. Otherwise the creation and invite screens are
     * closed too, so back does not return to them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && TalkieLocationManager.pageMode == 1) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {//判断是否是点击返回键
            TMapApplication.getInstance().finishActivityByName(LocCreateActivity.class.getName());
            TMapApplication.getInstance().finishActivityByName(LocInviteCreateActivity.class.getName());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    List<String> selectedUserIds = new ArrayList<>();

    private FloatMessageView floatMessageView;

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
            View view = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);
            ((ImageView) view.findViewById(R.id.image_emojicon)).setImageResource(emojicons[position].getIcon());
            return view;
        }

    }

    protected InputMethodManager inputMethodManager;
    protected static final int STATE_ONE = 1;
    protected static final int STATE_ZERO = 0;
    protected String pageTitle;
    protected static final String TYPING_BEGIN = "TypingBegin";
    /**
     * 隐藏软键盘
     */
    protected void hideInputMethod() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     */
    protected void showInputMethod(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public void refreshFloatMsgView() {
        if (floatMessageView != null) {
            floatMessageView.refreshPage(true);
        }
    }


    /**
     * 重新加载集合点和目的地
     */
    private void reloadTeamPlaces() {
        if (TalkieLocationManager.teamGroup != null) {
            addMeetPlacesMarkers(TalkieLocationManager.teamGroup.getTeamJoinPlaceList());
            addTargetPlaceMarker(TalkieLocationManager.teamGroup.getTeamTargetPlace());
        }
    }

    /**
     * 清除地图凃层
     *
     * @param markerHashMap
     */
    private void clearMarkers(HashMap<Integer, Marker> markerHashMap) {
        if (markerHashMap == null) {
            return;
        }
        for (Integer key : markerHashMap.keySet()) {
            LogManager.errorTagged("devtag", "Key: " + key + " Value: " + markerHashMap.get(key).getId());
            markerHashMap.get(key).remove();
        }
        markerHashMap.clear();
        markersDirty = true;
    }

    @Override
    public void repeatedAddressSuccess(boolean status) {
        // The arrival dialog appears only when isCrashReported is set. Both flags are reset on
        // every successful result, whether or not the dialog was shown.
        if (status) {
            if (GlobalState.isCrashReported) {
                StateTipDialog tipDialog = new StateTipDialog(LocGroupActivity.this, R.style.styleTipDialog, () -> onArrivalConfirmed());
                tipDialog.setMessage("目的地已到达，本次导航结束");
                tipDialog.show();
            }
            GlobalState.isCrashReported = false;
            GlobalState.isUpdateChecked = false;
        } else {
            showTipDialog();
        }
    }



    /**
     * Meet markers are always cleared first. In page mode 1, or with a null list, none are redrawn
     * and the recycler visibility is left as it was.
     */
    private void addMeetPlacesMarkers(List<TeamPlaceInfo> placeInfos) {

        clearMarkers(meetMarkers);
        if (placeInfos != null && TalkieLocationManager.pageMode != 1) {
            if (placeInfos != null && placeInfos.size() > 0) {
                // The adapter is created once, with its click handler. Later calls only swap in
                // the new places.
                if (convergencePointAdapter == null) {
                    convergencePointAdapter = new ConvergencePointAdapter(LocGroupActivity.this, placeInfos);
                    convergenceRecycler.setAdapter(convergencePointAdapter);
                    convergencePointAdapter.setOnPlaceClickListener(new ConvergencePointAdapter.OnPlaceClickListener() {
                        @Override
                        public void onPlaceClick(TeamPlaceInfo place) {
                            LatLng targetLatLng = new LatLng(place.getLat(), place.getLng());
                            // Tapping a place centres the map on it at zoom 16.
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng,16f));
                        }
                    });
                } else {
                    convergencePointAdapter.setPlaces(placeInfos);
                }
                convergenceRecycler.setVisibility(View.VISIBLE);
            } else {
                convergenceRecycler.setVisibility(View.GONE);
            }


                for (int i = 0; i < placeInfos.size(); i++) {
                    TeamPlaceInfo teamPlaceInfo = placeInfos.get(i);
                    MarkerOptions markerOption = new MarkerOptions();
                    LogManager.errorTagged(logTag, "group -1-  addMeetPlacesMarker --TTT ---currentMember===->" + teamPlaceInfo.getShareUserName());
                    LatLng targetLatLng = new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng());
                    markerOption.position(targetLatLng);
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.infoWindowEnable(true);
                    // The title carries meetAddressKey and the snippet carries the place id, so
                    // the marker type and its place can be told apart later.
                    markerOption.title(meetAddressKey);
                    markerOption.snippet(teamPlaceInfo.getId() + "");
                    markerOption.period(1);
                    markerOption.zIndex(1);

                    View markerView = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.view_convergence_point, null);
                    TextView meetText = markerView.findViewById(R.id.tv_hui);
                    TextView meetTextTitle = markerView.findViewById(R.id.tv_hui_title);
                    meetTextTitle.setText(placeInfos.get(i).getName() + "");
                    // Labels are 1-based: the first place shows "汇1".
                    meetText.setText("汇" + (i + 1));
                    final int index = i;

                    markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
                    if (meetMarkers.get(index) != null) {
                        return;
                    }

                    Marker marker = aMap.addMarker(markerOption);
                    marker.setObject(teamPlaceInfo);
                    LogManager.errorTagged(logTag, "addFriendsMarkersToMap 5==->" + meetMarkers.size() + "   " + marker.getId());

                    meetMarkers.put(index, marker);
                    LogManager.errorTagged(logTag, "group -1-  addMeetPlacesMarker ---TTT---currentMember===->");
                }


        }
    }

    /**
     * At most one target marker exists, always stored under key 0. In page mode 1, or with a null
     * target, the old marker is just removed.
     */
    private void addTargetPlaceMarker(TeamPlaceInfo targetPosition) {
        clearMarkers(markerMap);
        if (targetPosition != null && TalkieLocationManager.pageMode != 1) {
            MarkerOptions markerOption = new MarkerOptions();
            LogManager.errorTagged(logTag, "group -1-  addMeetPlacesMarker --TTT ---currentMember===->" + targetPosition.getShareUserName());
            LatLng targetLatLng = new LatLng(targetPosition.getLat(), targetPosition.getLng());
            markerOption.position(targetLatLng);
            markerOption.anchor(0.5f, 0.5f);
            markerOption.infoWindowEnable(true);
            markerOption.snippet(targetPosition.getId() + "");
            markerOption.title(targetAddressKey);
            markerOption.period(1);
            markerOption.zIndex(1);

            final int index = 0;
            ImageView targetImageview = new ImageView(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            targetImageview.setImageResource(R.drawable.target_place_icon);
            targetImageview.setLayoutParams(params);
            markerOption.icon(BitmapDescriptorFactory.fromView(targetImageview));


            if (markerMap.get(index) != null) {
                return;
            }

            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(targetPosition);
            LogManager.errorTagged(logTag, "addFriendsMarkersToMap 5==->" + markerMap.size() + "   " + marker.getId());

            markerMap.put(index, marker);
            LogManager.errorTagged(logTag, "group -1-  addMeetPlacesMarker ---TTT---currentMember===->");
        }
    }


    private List<LatLng> zoomPoints = new ArrayList<>();

    /**
     * Group mode fits the other members plus ourselves. Place mode fits the meet points plus the
     * target, without our own position.
     */
    public void zoomToSpan(boolean isGroupMap) {
        zoomPoints.clear();

        if (aMap == null) return;

        if (isGroupMap) {//判断如果是组队地图
            if (TalkieLocationManager.teamGroup == null) return;
            List<TeamMemberInfo> currentMembersList = TalkieLocationManager.teamGroup.getMembers();

            /** 将成员坐标添加到数组，用于缩放 **/
            if (currentMembersList != null) {
                for (TeamMemberInfo user : currentMembersList) {
                    //判断空对象防止闪退
                    if (user == null|| user.getTmapId().equalsIgnoreCase(UserPrefs.getId()) ) {//筛除自身显示成员点
                        continue;
                    }
                    if (!TextUtils.isEmpty(user.getLocation())) {
                        LogManager.errorTagged(logTag, "zoomToSpan========组队 111==--===->" + user.toString());
                        String location = user.getLocation();
                        LogManager.errorTagged(logTag, "zoomToSpan========组队 111==--====location->" + location);
                        // Same "lon,lat" order as the member markers: data[1] is latitude and
                        // data[0] is longitude.
                        String[] data = location.split(",");
                        if (data != null && data.length == 2) {
                            double lat = Double.valueOf(data[1]);
                            double lon = Double.valueOf(data[0]);
                            // A point below 1.0 on either axis is dropped, so an unset 0,0
                            // position never stretches the bounds.
                            if (lat < 1.0 || lon < 1.0) continue;
                            LatLng latLng = new LatLng(lat, lon);
                            zoomPoints.add(latLng);
                        }
                    }
                }
            }
        } else {//查看集合点模式
            List<TeamPlaceInfo> placeInfoList = null;
            if (TalkieLocationManager.teamGroup != null) {
                placeInfoList = TalkieLocationManager.teamGroup.getTeamJoinPlaceList();
            }
            /** 将集合点坐标添加到数组，用于缩放 **/
            if (placeInfoList != null) {
                for (TeamPlaceInfo user : placeInfoList) {
                    LatLng latLng = new LatLng(user.getLat(), user.getLng());
                    zoomPoints.add(latLng);
                }
            }
            TeamPlaceInfo teamPlaceInfo = TalkieLocationManager.teamGroup.getTeamTargetPlace();
            if (teamPlaceInfo != null) {
                LatLng latLng = new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng());
                zoomPoints.add(latLng);
            }

        }

        // With nothing to fit, the camera falls back to our own location and hasBounds stays
        // unchanged.
        if (zoomPoints == null || zoomPoints.size() == 0) {
            LogManager.errorTagged(logTag, "zoomToAll========111==");
            moveToMyLocation();
            return;
        } else {
            hasBounds = true;
        }
        // Our own position is added only after the empty check. With no other member points the
        // camera goes to our location instead of fitting bounds around a single point.
        if (isGroupMap && TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
            zoomPoints.add(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        }
        LogManager.errorTagged(logTag, "zoomToAll========333==" + zoomPoints.size());

        /** 视野缩放 **/
        if (zoomPoints.size() > 0) {
            LogManager.errorTagged(logTag, "zoomToAll========444==");

            myLocationStyle.myLocationType(5);
            // The my-location style refreshes every 5000 ms once bounds are in use.
            myLocationStyle.interval(5000);
            imgMic.setVisibility(View.VISIBLE);
            aMap.setMyLocationStyle(myLocationStyle);
            LatLngBounds bounds = buildBounds(zoomPoints);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The paddings are left 60, right 80, top 200 and bottom 130 dp, which keeps
                    // the fitted points clear of the overlays at the top and bottom of the screen.
                    // The bounds are captured now and the move happens 500 ms later.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                        VoiceUtils.dp2px(LocGroupActivity.this, 60f),
                        VoiceUtils.dp2px(LocGroupActivity.this, 80f),
                        VoiceUtils.dp2px(LocGroupActivity.this, 200f),
                        VoiceUtils.dp2px(LocGroupActivity.this, 130f)));
                }
            }, 500);
        }
    }

    /**
     * Includes every point in order. Callers must pass at least one point.
     */
    private LatLngBounds buildBounds(List<LatLng> latLngList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int latLngCount = latLngList.size();
        for (int i = 0; i < latLngCount; i++) {
            builder.include(latLngList.get(i));
        }
        return builder.build();
    }

    /**
     * All three location permissions must be granted. Otherwise the permission dialog is shown and
     * nothing starts. Only type 0 opens LocationActivity, with chatType 2.
     */
    private void startLocationActivity(int type) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
            alertLocationDialog();
            return;
        }
        if (type == 0) {
            Intent intent = new Intent(this, LocationActivity.class);
            int chatType = 2;
            intent.putExtra("chatType", chatType);
            startActivity(intent);
        }
    }


    private LatLng currentLatLng = null;
    private List<LatLng> meetLatLngs=new ArrayList<>();
    /**
     * Does anything only when our own position is above 1 on both axes.
     */
    private void zoomToCurrentLocation(TeamGroup groupDto) {
        //判断空数据防止闪退
        if (groupDto == null) return;
        List<TeamMemberInfo> currentMembersList = groupDto.getMembers();
        if (currentMembersList == null) return;

        if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
            meetLatLngs.add(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
            currentLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            for (TeamMemberInfo user : currentMembersList) {

            }

            LatLngBounds bounds = buildBounds(zoomPoints);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                }
            }, 500);
        }
    }

    /**
     * Rebuilds the member markers from scratch. Old markers are removed first, then new ones
     * appear one by one as the avatars load.
     */
    private synchronized void addMemberMarkers(TeamGroup dto, List<String> selectedMembers) {
        LogManager.errorToFileTagged(logTag, "添加组队成员成员头像");
        clearMarkers(memberMarkers);
        // selectedUserIds always mirrors the latest selection. A null or empty selection leaves it
        // empty.
        selectedUserIds.clear();// 将已被选择的用户ID清空
        if (selectedMembers != null && selectedMembers.size() > 0) {
            selectedUserIds.addAll(selectedMembers);
        }
        if (dto == null) return;
        /** 判断空对象防止闪退 **/
        List<TeamMemberInfo> members = dto.getMembers();
        if (members == null) return;

        if (members != null) {
            // The count is the raw list size, so it includes ourselves. A group "Trip" with five
            // entries shows "Trip(5)".
            groupNameView.setText(dto.getName() + "(" + dto.getMembers().size() + ")");

        }

            // memberLocations is refilled only with members that are not ourselves, not hidden,
            // and have a two-part location, so its size can be smaller than the group.
            memberLocations.clear();
        LogManager.errorToFileTagged(logTag, "组队成员距离====清除");
            for (int i = 0; i < members.size(); i++) {
                TeamMemberInfo currentMember = members.get(i);
                //判断空对象防止闪退，并跳过自己
                if (currentMember == null || currentMember.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                MarkerOptions options = new MarkerOptions();

                String location = "";
                // 有位置且没有隐藏才添加标记
                if (!TextUtils.isEmpty(currentMember.getLocation()) && !currentMember.isHasHide()) {
                    location = currentMember.getLocation();
                    // Locations are "lon,lat". For example, "116.4,39.9" gives lat 39.9 and lon
                    // 116.4. Anything without exactly two parts gets no marker.
                    String[] str_location = location.split(",");

                    if (str_location != null && str_location.length == 2) {
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersionF --SYW First ---currentMember===->" + members.get(i).toString());
                        final double lat = Double.valueOf(str_location[1]);
                        final double lon = Double.valueOf(str_location[0]);
                        LatLng latLng = new LatLng(lat, lon);
                        options.position(latLng);
                        options.anchor(0.5f, 0.5f);
                        options.infoWindowEnable(true);
                        options.title(currentMember.getNickname());
                        options.snippet(currentMember.getUserId());
                        options.period(1);
                        options.zIndex(1);

                        final View markerView = LayoutInflater.from(TMapApplication
                            .getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---view===->" + markerView.toString());

                        TextView nicknameTv = markerView.findViewById(R.id.iv_poi_tv_nicname);
                        CircleImageView image_avatar =
                            markerView.findViewById(R.id.iv_poi_img_personage);
                        CircleImageView carImageView =
                            markerView.findViewById(R.id.iv_poi_img_car);
                        TextView adminTextView =
                            markerView.findViewById(R.id.iv_poi_tv_admin);
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + currentMember.toString());
                        carImageView.setVisibility(View.GONE);


                        if (members.get(i).isHasAdmin()) {
                            adminTextView.setVisibility(View.VISIBLE);
                        } else {
                            adminTextView.setVisibility(View.GONE);
                        }
                        if (currentMember.getCarBrandLogo() != null && !currentMember.getCarBrandLogo().
                            equalsIgnoreCase("null")) {
                            GlideUtils.loadImage(TMapApplication.getAppContext(), members.get(i).getCarBrandLogo(), carImageView);
                            carImageView.setVisibility(View.VISIBLE);
                        } else {
                            carImageView.setVisibility(View.GONE);
                        }
                        String nickName = currentMember.getNickname();
                        Friend friend = FriendDao.getFriendDao(currentMember.getUserId());
                        // A non-empty remark name for this friend replaces the nickname both on
                        // the marker and in the distance list.
                        if (!TextUtils.isEmpty(friend.getRemarkName()))
                            nickName = friend.getRemarkName();

                        nicknameTv.setText(nickName);
                        MemberLocationBean detail = new MemberLocationBean();

                        detail.setName(nickName);
                        detail.setLat(lat);
                        detail.setLng(lon);
                        memberLocations.add(detail);

                        // Selected members get the highlight colour and all others get the grey
                        // one. The text is the same either way.
                        if (selectedMembers != null
                            && selectedMembers.contains(currentMember.getUserId())) {// 如果选择列表中包含则设置为选中状态
                            nicknameTv.setText(nickName);
                            nicknameTv.setTextColor(getResources()
                                .getColor(R.color.color_setting_font));
                        } else {

                            nicknameTv.setText(nickName + "");
                            nicknameTv.setTextColor(getResources()
                                .getColor(R.color.color_a9afb8));
                        }
                        final int index = i;


                        // 使用Glide异步加载头像，加载完成后再添加标记
                        GlideUtils.loadImageWithListener(this, currentMember.getAvatar().toString(), image_avatar
                            , new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                            Target target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    // The marker work is posted to the main thread rather than run
                                    // inline, so it runs after this listener returns false and
                                    // Glide has already put the avatar into image_avatar. fromView
                                    // then snapshots the finished view, avatar included.
                                    Observable.create(e -> addFriendMarker(index, markerView, options, e)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                                    return false;
                                }

                                // Runs once per loaded avatar. A member whose avatar fails to load
                                // gets no marker, but still appears in memberLocations.
                                private void addFriendMarker(int index, View markerView, MarkerOptions options,
                                                             ObservableEmitter e) throws Exception {
                                    synchronized (memberMarkers) {
                                        LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + memberMarkers.size() + "   ");
                                        // Keys are positions in the members list, so a second
                                        // ready callback for the same member never adds a second
                                        // marker.
                                        if (memberMarkers.get(index) != null) {
                                            return;
                                        }
                                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---view==22222222=->" + markerView.toString());

                                        options.icon(BitmapDescriptorFactory.fromView(markerView));
                                        Marker marker = aMap.addMarker(options);
                                        marker.setToTop();
                                        LogManager.errorTagged(logTag, "addFriendsMarkersToMap 5==->" + memberMarkers.size() + "   " + marker.getId());

                                        memberMarkers.put(index, marker);
                                    }
                                }
                            });
                    }
                } else {
                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + members.get(i).toString());
                }
            }
            LogManager.errorToFileTagged(logTag, "组队成员距离====人数=" + memberLocations.size());

            // The adapter is notified even when no member had a location, so an emptied list is
            // shown too.
            memberLocationAdapter.notifyDataSetChanged();

            markersDirty = true;

    }
}
