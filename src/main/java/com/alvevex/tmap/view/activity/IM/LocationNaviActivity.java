/*
 * Shows a place received in a chat location message on an AMap map, lists the message's waypoints
 * followed by the place itself, and lets the user pick rows to navigate through. initData fills
 * ByWayInfoList from the message, always appending the message's own place as the last row. The
 * list adapter, the numbered map markers and the selection map all index into that list. Picking a
 * row redraws its marker in the selected style and enables the navigate button, which starts a
 * route from the device's position through the picked waypoints to the message's place. On every
 * resume the map is set up again and all markers are redrawn.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.map.location.MyLocationForwarder;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.adapter.LocationListAdapter;
import com.alvevex.tmap.voice.VoiceAssistantManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as its own click listener, camera-animation callback, camera-change, map-loaded and
 * map-touch listener, so the map and view setup below pass this instead of separate objects.
 */
public class LocationNaviActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener {
    /**
     * Title given to both own-position markers; the marker click listener uses it to tell those
     * markers apart from the numbered waypoint markers.
     */
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    private static final String TAG = LocationNaviActivity.class.getSimpleName();
    private TextView topBarLeftTv, topBarTitleTv, topBarRightTv, topBarBackTv;
    private ImageView topBarRightIv, topBarCloseIv, topBarBackIv, topBarShareRightIv;
    private MapView locationMapView;
    private RelativeLayout imLocationRel;
    private ImageView imReturnMyLocationIv;
    private TextView locationNaviTv;
    private AMap locaAMap;
    private ListView locationList;
    private LocationListAdapter locationAdapter;
    private CircleImageView view_mylocation_people_iv, view_loc_up_car;
    private ImageView view_mylocation_point_iv;
    private double lat, lng;
    private String addressName, addressDetail;
    /**
     * mLocMarker is the avatar marker drawn by addmMarker, and mLocMarker1 is the base marker
     * drawn by addMarkerLoc; each is removed before it is replaced, so at most one of each is on
     * the map.
     */
    private Marker mLocMarker, mLocMarker1;
    private MyLocationStyle myLocationStyle;
    private int screenWidth;
    private int screenHeight;
    /**
     * startNaviLatLng stays null unless toNavi sees a current position with both coordinates
     * greater than zero.
     */
    private NaviLatLng startNaviLatLng, endNaviLatLng;
    private String msgId;
    /**
     * Keyed by the 1-based number shown on a marker, so list row 0 owns key 1.
     */
    private HashMap<Integer, Marker> mMarkMyLocation = new HashMap<>();
    /**
     * Keyed by the 0-based list row, not by marker number; an entry means that row is selected for
     * navigation.
     */
    private HashMap<Integer, LocationDetailInfo> mSelectLocation = new HashMap<>();
    /**
     * Rows shown in the list: parsed waypoints in message order, then the message's own place as
     * the final row.
     */
    private ArrayList<LocationDetailInfo> ByWayInfoList = new ArrayList<>();
    private UiSettings uiSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setLayout is called before super.onCreate so the base class has the layout when it runs.
        setLayout(R.layout.activity_location_navi);
        super.onCreate(savedInstanceState);
        // initData must run before initView, because the adapter is built over ByWayInfoList.
        // initListener comes after initView because it attaches to the views and the adapter that
        // initView creates.
        initData();
        initView();
        initListener();
        // AMap's MapView has to receive the activity's lifecycle calls, starting with onCreate,
        // before the map is used in onResume.
        locationMapView.onCreate(savedInstanceState);
    }

    private void initData() {
        // Expects the "message" extra to be a location message; its body is cast to
        // EMLocationMessageBody without a check.
        EMMessage message = getIntent().getParcelableExtra("message");
        EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
        lat = locBody.getLatitude();
        lng = locBody.getLongitude();
        addressName = locBody.getAddress();
        // The detail address is an optional message attribute and falls back to an empty string.
        addressDetail = message.getStringAttribute("locationDetailAddress", "");

        try {
            // Each element of the "wayList" attribute is parsed as JSON into a LocationDetailInfo.
            // If reading or parsing fails, the exception is caught and printed, and the list keeps
            // only the rows added before the failure.
            JSONArray wayJsonArry = message.getJSONArrayAttribute("wayList");
            LogManager.errorTagged("wayJsonArry===", wayJsonArry.toString());
            for (int i = 0; i < wayJsonArry.length(); i++) {
                LocationDetailInfo byWayInfo = JsonUtils.fromJson(wayJsonArry.get(i).toString(), LocationDetailInfo.class);
                ByWayInfoList.add(byWayInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        msgId = message.getMsgId();

        // The message's place goes in last. toNavi relies on this, treating row size-1 as the
        // destination rather than a waypoint.
        LocationDetailInfo endInfo = new LocationDetailInfo(lat, lng, addressName, addressDetail);
        if (ByWayInfoList == null) {
            ByWayInfoList = new ArrayList<LocationDetailInfo>();
        }
        ByWayInfoList.add(endInfo);
        LogManager.errorTagged("ByWayInfoList===", ByWayInfoList.toString());
    }

    private void initView() {
        topBarBackIv = findViewById(R.id.topBar_back_iv);
        topBarBackTv = findViewById(R.id.topBar_back_tv);
        topBarCloseIv = findViewById(R.id.topBar_close_iv);
        topBarShareRightIv = findViewById(R.id.topBar_share_right_iv);
        topBarLeftTv = findViewById(R.id.topBar_left_tv);
        topBarTitleTv = findViewById(R.id.topBar_title_tv);
        topBarRightTv = findViewById(R.id.topBar_right_tv);
        topBarRightIv = findViewById(R.id.topBar_right_iv);

        locationMapView = findViewById(R.id.location_mapView);
        imLocationRel = findViewById(R.id.im_location_rel);
        imReturnMyLocationIv = findViewById(R.id.im_return_my_location_iv);
        locationNaviTv = findViewById(R.id.location_navi_tv);
        locationList = findViewById(R.id.location_list);

        topBarBackIv.setVisibility(View.GONE);
        topBarCloseIv.setVisibility(View.VISIBLE);
        topBarTitleTv.setText("位置信息");
        topBarShareRightIv.setVisibility(View.VISIBLE);

        DisplayMetrics dm1 = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm1);
        screenWidth = dm1.widthPixels;
        screenHeight = dm1.heightPixels;
        // The adapter receives the same list object that initData filled, so row positions in
        // click callbacks index straight into ByWayInfoList.
        locationAdapter = new LocationListAdapter(this, ByWayInfoList);
        locationList.setAdapter(locationAdapter);
        // The navigate button starts disabled and is enabled only while at least one row is
        // selected.
        locationNaviTv.setEnabled(false);
    }

    private void initListener() {
        topBarCloseIv.setOnClickListener(this);
        topBarRightIv.setOnClickListener(this);
        locationMapView.setOnClickListener(this);
        imReturnMyLocationIv.setOnClickListener(this);
        locationNaviTv.setOnClickListener(this);
        topBarShareRightIv.setOnClickListener(this);
        // The callback gets a 0-based row. Marker keys are row+1, so selecting row 2 replaces
        // marker 3 with a black-circle version, and deselecting redraws it white. The containsKey
        // checks make repeated callbacks with the same state do nothing.
        locationAdapter.setItemClickListener(new LocationListAdapter.LocationItemClickListener() {
            @Override
            public void onItemClickListener(int position, boolean isSekected) {
                if (isSekected) {
                    if (!mSelectLocation.containsKey(position)) {
                        mSelectLocation.put(position, ByWayInfoList.get(position));
                        clearmark(position + 1);
                        addmark(mSelectLocation.get(position).getLatitude(), mSelectLocation.get(position).getLongitude(), position + 1, true);
                    }
                } else {
                    if (mSelectLocation.containsKey(position)) {
                        mSelectLocation.remove(position);
                        clearmark(position + 1);
                        addmark(ByWayInfoList.get(position).getLatitude(), ByWayInfoList.get(position).getLongitude(), position + 1, false);
                    }
                }
                
                // Re-evaluated after every click: any remaining selection enables navigation, and
                // an empty map disables it.
                if (mSelectLocation != null && mSelectLocation.size() > 0) {
                    locationNaviTv.setEnabled(true);
                } else {
                    locationNaviTv.setEnabled(false);
                }
            }
        });
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes this activity to the event bus while it is started.
        BusUtils.register(this);
    }

    /**
     * Runs on every onResume, so the style, UI settings, listeners and camera animation are
     * applied again each time the screen comes back.
     */
    private void initMap() {
        locaAMap = locationMapView.getMap();
        locaAMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleId("YOUR_AMAP_STYLE_ID"));
        uiSettings = locaAMap.getUiSettings();
        // Compass, zoom buttons, tilt and rotation are all turned off, which keeps the map flat
        // and north-up.
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        myLocationStyle = new MyLocationStyle();
        // Starts with location type 5, refreshing every 5000 ms. onTouch keeps type 5, while
        // returnMyLocation switches to type 4.
        myLocationStyle.myLocationType(5);

        myLocationStyle.interval(5000);
        //设置定位蓝点的Style
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final View markeView = inflater.inflate(R.layout.view_im_amap_location, null);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(markeView));

        locaAMap.setMyLocationStyle(myLocationStyle);
        locaAMap.setMyLocationEnabled(true);

        //地图触摸监听
        locaAMap.setOnMapTouchListener(this);
        //修改视图变换监听
        locaAMap.setOnCameraChangeListener(this);
        // Position updates go to MyLocationForwarder rather than to this activity.
        locaAMap.setOnMyLocationChangeListener(new MyLocationForwarder());

        LatLng mLatlng = new LatLng(lat, lng);
        // Animates over 250 ms to the message's place at zoom 9. The callback is this activity:
        // onFinish only logs, and onCancel jumps to the device's location.
        locaAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatlng, 9), 250, this);

        locaAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // marker 对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogManager.errorTagged(TAG, "initMap ----onMarkerClick---" + marker.getId());
                // Clicking either marker titled LOCATION_MARKER_FLAG raises the avatar marker
                // above the others. Returning true consumes every marker click, so the default
                // behaviour of centering and showing an info window never runs.
                if (LOCATION_MARKER_FLAG.equalsIgnoreCase(marker.getTitle()) && mLocMarker != null) {
                    mLocMarker.setToTop();
                }
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The MapView is resumed before initMap reads its map.
        locationMapView.onResume();
        initMap();
        // Old waypoint markers are removed, then every row is redrawn. The counter is incremented
        // before addmark, so row 0 gets label 1 and its selection is looked up under key i-1 = 0,
        // keeping selections made before a pause.
        if (ByWayInfoList != null && ByWayInfoList.size() != 0) {
            clearmark();
            int i = 0;
            for (LocationDetailInfo loInfo : ByWayInfoList) {
                double Lat = loInfo.getLatitude();
                double Lon = loInfo.getLongitude();
                i++;
                addmark(Lat, Lon, i, mSelectLocation.containsKey(i - 1));
            }
        }

        // Both own-position markers use the coordinates held in TalkieLocationManager, not the
        // map's own location fix.
        addMarkerLoc(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        addmMarker(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));

    }

    /**
     * Draws the base of the user's marker. The background image depends on login state, the anchor
     * sits slightly below center at 0.6, and the info window is disabled.
     */
    private synchronized void addMarkerLoc(LatLng latlng) {
        if (mLocMarker1 != null) {
            mLocMarker1.remove();
        }

        MarkerOptions option = new MarkerOptions();

        option.anchor(0.5f, 0.6f);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View markeView = inflater.inflate(R.layout.view_amap_location_down, null);
        RelativeLayout view_loc_up_bg = markeView.findViewById(R.id.view_loc_up_bg);
        if (UserPrefs.isLogin()) {
            view_loc_up_bg.setBackgroundResource(R.mipmap.home_amap_mylocation_login);
        } else {
            view_loc_up_bg.setBackgroundResource(R.mipmap.home_amap_mylocation);
        }
        option.icon(BitmapDescriptorFactory.fromView(markeView));
        option.position(latlng);
        option.infoWindowEnable(false);
        LogManager.errorTagged(TAG, "============4=========================" + latlng.latitude + "   " + latlng.longitude);
        mLocMarker1 = locaAMap.addMarker(option);
        mLocMarker1.setTitle(LOCATION_MARKER_FLAG);


    }

    /**
     * Draws the avatar part of the user's marker, which can also show a car image. When logged
     * out, it is added right away with the default layout. When logged in, it is only added once
     * Glide finishes loading the avatar, either in onResourceReady or in onLoadFailed. Until then
     * no avatar marker is on the map.
     */
    private synchronized void addmMarker(LatLng latlng) {
        if (mLocMarker != null) {
            mLocMarker.remove();
        }
        MarkerOptions option = new MarkerOptions();
        option.infoWindowEnable(false);
        LogManager.errorTagged(TAG, "============1=========================");
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final View markeView = inflater.inflate(R.layout.view_amap_location_up, null);
        view_mylocation_people_iv = markeView.findViewById(R.id.view_loc_up_people_iv);
        view_loc_up_car = markeView.findViewById(R.id.view_loc_up_car);
        // The car image is hidden by default. It is shown only for a logged-in user with at least
        // one car, and its bitmap is set only if a PNG named after the user id exists in the
        // AlveVex/AndroidImage folder on external storage.
        view_loc_up_car.setVisibility(View.GONE);
        if (UserPrefs.isLogin()) {
            List<Car> carList =  getUserInfo().getCars();
            if (carList != null && carList.size()>0) {
                LogManager.errorTagged(TAG, "============4=========================" + VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                view_loc_up_car.setVisibility(View.VISIBLE);
                view_loc_up_car.setBackgroundResource(R.color.white);
                try {
                    String imagePath = VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png";
                    if (new File(imagePath).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        view_loc_up_car.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    LogManager.errorWithThrowable(TAG, "============5=========" + e.toString(), e);
                }
            }  else {
                LogManager.errorTagged(TAG, "============5=========================");
            }

            // A failed or pending load shows the default person drawable. DiskCacheStrategy.ALL
            // keeps both the source and the decoded avatar in Glide's disk cache.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_loc_person_default)
                    .error(R.drawable.ic_loc_person_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Uses the application context, so this load is not tied to the activity's lifecycle.
            Glide.with(getApplication())
                    .asBitmap()
                    .load(getUserInfo().getAvatar())
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LogManager.errorTagged(TAG, "============3=========================");
                            view_mylocation_people_iv.setImageDrawable(getDrawable(R.drawable.ic_loc_person_default));
                            option.icon(BitmapDescriptorFactory.fromView(markeView));
                            option.anchor(0.5f, 0.5f);
                            option.position(latlng);
                            // Checked again here because the callback runs later, and another call
                            // may have placed a marker in the meantime.
                            if (mLocMarker != null) {
                                mLocMarker.remove();
                            }
                            mLocMarker = locaAMap.addMarker(option);
                            mLocMarker.setToTop();
                            mLocMarker.setTitle(LOCATION_MARKER_FLAG);

                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            LogManager.errorTagged(TAG, "============2=========================");
                            view_mylocation_people_iv.setImageBitmap(resource);
                            option.icon(BitmapDescriptorFactory.fromView(markeView));
                            option.anchor(0.5f, 0.5f);
                            option.position(latlng);
                            if (mLocMarker != null) {
                                mLocMarker.remove();
                            }
                            mLocMarker = locaAMap.addMarker(option);
                            mLocMarker.setToTop();
                            mLocMarker.setTitle(LOCATION_MARKER_FLAG);
                        }
                    });
        } else {
            option.icon(BitmapDescriptorFactory.fromView(markeView));
            option.anchor(0.5f, 0.5f);
            option.position(latlng);
            if (mLocMarker != null) {
                mLocMarker.remove();
            }
            mLocMarker = locaAMap.addMarker(option);
            mLocMarker.setToTop();
            mLocMarker.setTitle(LOCATION_MARKER_FLAG);
        }
    }

    /**
     * Looks up the stored profile for the current user id on every call. addmMarker calls it twice
     * per logged-in draw.
     */
    public UserInfo getUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Markers are removed before the MapView is destroyed.
        clearmark();
        locationMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        locationMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // Clicks on the map view and on the top-bar right icon are registered but have no case, so
        // they do nothing.
        switch (view.getId()) {
            case R.id.topBar_close_iv:
                exitLocation();
                break;
            case R.id.topBar_share_right_iv:
                // Sharing hands only the message id to the forward screen, which presumably looks
                // the message up itself.
                Intent intent = new Intent(this, NewChoiceForwardMemberActivity.class);
                intent.putExtra("forward_msg_id", msgId);
                startActivity(intent);
                break;
            case R.id.im_return_my_location_iv:
                returnMyLocation();
                break;
            case R.id.location_navi_tv:
                toNavi(mSelectLocation);
                break;
        }
    }

    /**
     * Builds a route from "my location" through the selected waypoints, in ascending row order, to
     * the message's place. For example, with two waypoints the list has 3 rows. A selection of
     * rows {2, 0} sorts to [0, 2]. Row 2 equals size-1, so it is skipped as the destination, row 0
     * becomes the single waypoint, and the route ends at lat/lng. If nothing is selected, nothing
     * happens.
     */
    protected void toNavi(HashMap<Integer, LocationDetailInfo> mLocaMarkHashMap) {
        if (mLocaMarkHashMap != null && mLocaMarkHashMap.size() > 0) {
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(179);
            // Marks globally that navigation is starting.
            GlobalState.isToNavi = true;
            List<Integer> list = new ArrayList<>();
            for (Integer key : mLocaMarkHashMap.keySet()) {
                list.add(key);
            }
            Collections.sort(list);
            ArrayList<SearchAddNewBean> searchAddNewBeanList = new ArrayList<>();
            // The start entry uses the device's current coordinates and is followed in order by
            // one entry per waypoint and then the end entry, which is type 2.
            searchAddNewBeanList.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false));
            ArrayList<NaviLatLng> byWayInfoList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                int key = list.get(i);
                // The message's own place is the list's last row and the end point below, not a
                // waypoint.
                if (key == ByWayInfoList.size() - 1) {
                    continue;
                }
                LocationDetailInfo info = mLocaMarkHashMap.get(key);
                NaviLatLng way = new NaviLatLng(mLocaMarkHashMap.get(key).getLatitude(), mLocaMarkHashMap.get(key).getLongitude());
                SearchAddNewBean searchAddNewBean = new SearchAddNewBean(info.addressDetail, info.locationAddress, info.latitude, info.longitude, "", 0, false, "输入起点", true, false);
                searchAddNewBeanList.add(searchAddNewBean);
                byWayInfoList.add(way);
            }
            NaviPoi startPoi = new NaviPoi("我的位置", new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), "");
            SearchAddNewBean endPointAddNewBean = new SearchAddNewBean(addressDetail, addressName, lat, lng, "", 2, false, "输入终点", true, false);
            searchAddNewBeanList.add(endPointAddNewBean);
            RouteBean routeBean = new RouteBean(searchAddNewBeanList, "");

            Poi mLocaEndPoi = new Poi(this.addressName, new LatLng(lat, lng), "");
            // A start point is set only for positive coordinates. Otherwise startNaviLatLng keeps
            // its previous value, which is null if it was never set.
            if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                startNaviLatLng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            }
            endNaviLatLng = new NaviLatLng(lat, lng);

            NaviLauncher.launch(this.addressName, startNaviLatLng, endNaviLatLng, byWayInfoList, mLocaEndPoi, LocationNaviActivity.this, 0, "");
        }
    }

    /**
     * Unlike toNavi, the destination here is the selected row with the highest index rather than
     * the message's place. For example, selected rows {2, 0, 1} sort to [0, 1, 2], so row 2 is the
     * destination and rows 0 and 1 are waypoints. The route strategy comes from the
     * "key_route_strategy" preference and defaults to 10.
     */
    protected void toNaviPage(HashMap<Integer, LocationDetailInfo> mLocaMarkHashMap) {
        if (mLocaMarkHashMap != null && mLocaMarkHashMap.size() > 0) {
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(180);
            GlobalState.isToNavi = true;
            List<Integer> list = new ArrayList<>();
            for (Integer key : mLocaMarkHashMap.keySet()) {
                list.add(key);
            }
            Collections.sort(list);
            NaviPoi endPoi = new NaviPoi("", new LatLng(mLocaMarkHashMap.get(list.get(list.size() - 1)).getLatitude(), mLocaMarkHashMap.get(list.get(list.size() - 1)).getLongitude()), "");
            List<NaviPoi> mLocaWayPoi = new ArrayList<>();
            for (int i = 0; i < list.size() - 1; i++) {
                int key = list.get(i);
                mLocaWayPoi.add(new NaviPoi("", new LatLng(mLocaMarkHashMap.get(key).getLatitude(), mLocaMarkHashMap.get(key).getLongitude()), ""));
            }

            // the last selected point is the destination, the others are waypoints
            Poi mLocaEndPoi = new Poi("", new LatLng(mLocaMarkHashMap.get(list.get(list.size() - 1)).getLatitude(), mLocaMarkHashMap.get(list.get(list.size() - 1)).getLongitude()), "");
            ArrayList<Poi> mLocaWayPoiList = new ArrayList<>();
            for (int i = 0; i < list.size() - 1; i++) {
                int key = list.get(i);
                mLocaWayPoiList.add(new Poi(mLocaMarkHashMap.get(key).getLocationAddress(), new LatLng(mLocaMarkHashMap.get(key).getLatitude(), mLocaMarkHashMap.get(key).getLongitude()), null));
            }

            VoiceUtils.startNavigation(this, null, mLocaEndPoi, mLocaWayPoiList, PreferenceStore.getInt("key_route_strategy", 10), true);
        }
    }


    /**
     * Removes markers and tears down the map before finishing. onDestroy will later run clearmark
     * and MapView.onDestroy again.
     */
    private void exitLocation() {
        clearmark();
        locationMapView.onDestroy();
        this.finish();
    }

    @Override
    public void onFinish() {
        LogUtils.i("Camera动画执行完成！");
    }

    /**
     * When the opening camera animation is interrupted, the view jumps without animation to the
     * map's last known own location at zoom 16. If there is no fix yet, the camera stays where it
     * is.
     */
    @Override
    public void onCancel() {
        LogUtils.i("Camera动画执行失败！");
        Location location = locaAMap.getMyLocation();
        if (location == null) {
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        LatLng mLatlog = new LatLng(lat, lng);
        locaAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatlog, 16));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.i("当前缩放级别：" + cameraPosition.zoom);
    }

    @Override
    public void onMapLoaded() {
        LogUtils.i("onMapLoaded：");
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                myLocationStyle.myLocationType(5);
                myLocationStyle.interval(5000);
                imReturnMyLocationIv.setVisibility(View.VISIBLE);
                locaAMap.setMyLocationStyle(myLocationStyle);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
    }

    private void returnMyLocation() {
        // Does nothing before the map is set up or before it has a location fix.
        if (locaAMap == null || locaAMap.getMyLocation() == null) {
            return;
        }
        Location location = locaAMap.getMyLocation();
        double lat = location.getLatitude();
        double lng = location.getLongitude();

        LogUtils.i(" returnMyLocation latitude->" + lat + "    longitude" + lng);

        // A latitude or longitude of exactly 0 counts as "no position", so the camera does not
        // move there.
        if (lat != 0 && lng != 0) {
            myLocationStyle.myLocationType(4);
            myLocationStyle.interval(5000);
            locaAMap.setMyLocationStyle(myLocationStyle);

            LatLng latLng = new LatLng(lat, lng);
            locaAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16), 250, this);
        }

    }

    @Override
    public void recordingContent(String currentMessage) {

    }

    /**
     * Removes every waypoint marker from the map but leaves the entries in mMarkMyLocation.
     * addmark overwrites them by key, so a removed marker is replaced when that number is drawn
     * again.
     */
    private void clearmark() {
        if (mMarkMyLocation != null) {
            Iterator iter = mMarkMyLocation.keySet().iterator();
            while (iter.hasNext()) {
                Integer key = (Integer) iter.next();
                LogManager.errorTagged(TAG, "Key: " + key + " Value: " + String.valueOf(mMarkMyLocation.get(key)));
                mMarkMyLocation.get(key).remove();
            }
        }
    }

    /**
     * Removes only the marker with this 1-based number, if there is one; a missing key is ignored.
     */
    private void clearmark(int position) {
        if (mMarkMyLocation != null && mMarkMyLocation.containsKey(position)) {
            mMarkMyLocation.get(position).remove();
        }
    }

    /**
     * Draws one numbered waypoint marker. Selected markers get a black circle with white text, and
     * unselected ones a white circle with black text. The marker is stored under its number,
     * replacing any earlier entry for it.
     */
    private void addmark(double lat, double lon, int position, boolean isSelected) {
        MarkerOptions markerOptions1 = new MarkerOptions();
        markerOptions1.position(new LatLng(lat, lon));
        LayoutInflater inflater1 = LayoutInflater.from(TMapApplication.getAppContext());
        final View markeView1 = inflater1.inflate(R.layout.view_marker_location_byway, null);
        TextView location_mark_tv = markeView1.findViewById(R.id.location_mark_tv);
        location_mark_tv.setText(position + "");
        if (isSelected) {
            location_mark_tv.setBackground(getResources().getDrawable(R.drawable.bind_car_black_circle_bg));
            location_mark_tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            location_mark_tv.setBackground(getResources().getDrawable(R.drawable.bind_car_white_circle_bg));
            location_mark_tv.setTextColor(getResources().getColor(R.color.black));
        }
        markerOptions1.setFlat(false);
        // setFlat is set to false and then to true, so the marker ends up flat against the map; it
        // is also draggable.
        markerOptions1.draggable(true).setFlat(true);
        markerOptions1.icon(BitmapDescriptorFactory.fromView(markeView1));
        Marker mark = locaAMap.addMarker(markerOptions1);
        mMarkMyLocation.put(position, mark);
    }

    /**
     * Sending-result callback. On success or failure it shows a toast on the main thread, closes
     * the screen and posts a "refresh chat message" bus event with "finish"; only the toast text
     * differs.
     */
    private class EMCallBackListener implements EMCallBack {

        @Override
        public void onSuccess() {
            // The Observable never emits. Subscribing on the main thread is just a way to run the
            // toast call there.
            Observable.create(emitter ->
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "发送成功"))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
            exitLocation();
            BusUtils.post("refresh chat message", "finish");
        }

        @Override
        public void onError(int code, String s) {
            Observable.create(emitter ->
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "发送失败"))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
            exitLocation();
            BusUtils.post("refresh chat message", "finish") ;

        }

        @Override
        public void onProgress(int i, String s) {

        }
    }

}
