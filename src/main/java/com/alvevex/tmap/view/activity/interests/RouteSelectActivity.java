/*
 * Lets the user choose a destination, a travel mode (driving, walking or riding) and driving
 * preferences, computes candidate routes with the shared AMapNavi instance, draws them on an AMap
 * map and starts NatigationActivity on the chosen route. Start and end points come from the launch
 * intent or the destination picker and go into startPoints and endPoints. switchTravelMode starts
 * the calculation, and onCalculateRouteSuccess fills routePaths, routeIdOrder and routeOverlays in
 * matching order for the adapter and highlightRoute. Checkbox listeners keep the strategy flags,
 * the selectedStrategies labels and PreferenceStore in step. The rest drives voice-assistant
 * views, wake-up, remote keys and screenshots through GlobalState and bus events.
 */
package com.alvevex.tmap.view.activity.interests;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.RouteOverLay;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GasStationBean;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.view.activity.NatigationActivity;
import com.alvevex.tmap.view.activity.searchadd.PoiActivity;
import com.alvevex.tmap.view.adapter.RouteRecommendAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 路线规划：选择出行方式、路线偏好并发起导航
 */
public class RouteSelectActivity extends BaseActivity implements View.OnClickListener, AMapNaviListener {
    private static String TAG = "RouteSelectActivity";
    MapView mapView;
    /**
     * Taken from mapView in initViews. Every overlay, camera move and the location layer go
     * through it, so nothing that touches the map may run before initViews.
     */
    AMap aMap;
    ImageView backButton;
    RecyclerView routeRecycler;
    private LinearLayout routeLayout;
    LinearLayout lxszLayout;
    LinearLayout szLayout;
    TextView companyAddrText;
    /**
     * Created lazily by showLoadingDialog and reused afterwards. requestRoute shows it, and both
     * route callbacks hide it.
     */
    private ProgressDialog loadingDialog;
    /**
     * The AMapNavi singleton, obtained in initViews, where this activity registers itself as its
     * listener; onDestroy removes it. If getInstance throws, the field stays null and
     * switchTravelMode skips the calculation in every mode, so no route ever arrives.
     */
    private AMapNavi naviInstance;

    TextView myLocationText;
    TextView destinationText;
    TextView naviText;
    /**
     * Read from the type extra. A value of 1 only recentres the camera on the last known location
     * and calculates nothing. Any other value expects a destination and calculates at once.
     */
    private int navType;
    /**
     * Filled from the startNaviLatLng and endtNaviLatLng extras. onActivityResult later overwrites
     * their coordinates in place. The camera bounds and the start and end extras of the navigation
     * intent always use these two objects.
     */
    NaviLatLng startPoint, endPoint;
    Bitmap bitmapCache, bitmapCache2, mapIcon;
    Context context;
    /**
     * Destination label. It is shown in destinationText, and when navigation starts it is sent as
     * tipsTitle and stored in GlobalState.navDestinationName.
     */
    String endAddress;
    RouteRecommendAdapter routeAdapter;
    /**
     * The same list object is given to the adapter's constructor. onCalculateRouteSuccess clears
     * and refills it in place, so position i here and index i in routeIdOrder always name the same
     * route.
     */
    List<AMapNaviPath> routePaths;
    /**
     * Position in routePaths and in routeIdOrder.
     */
    private int selectedRoute;
    private int selectedMode;
    /**
     * Optional bean from the bean extra. When present, it is serialised with JsonUtils and handed
     * to NatigationActivity as gasStationStr.
     */
    GasStationBean gasStation;

    /**
     * When set, onResume clears it and calls requestRoute once.
     */
    private boolean needsRouteRequest = false;
    /**
     * The seven preference flags mirror the checkboxes, and switchTravelMode saves them on every
     * driving calculation. fastestArrival, cheapestCost and nearestRoute each clear all the other
     * flags when chosen. highSpeedFirst clears avoidHighSpeed and avoidToll, and each of those two
     * clears highSpeedFirst.
     */
    private boolean avoidCongestion;
    private boolean avoidToll;
    private boolean highSpeedFirst;
    private boolean avoidHighSpeed;
    /**
     * True when no preference is chosen. While true, companyAddrText has the color_6193ff text and
     * the bg_ecf3fd_5 background, and selectedStrategies holds 智能推荐.
     */
    private boolean smartRecommend;
    private boolean fastestArrival;
    private boolean cheapestCost;
    private boolean nearestRoute;

    /**
     * strategyText shows the joined labels from refreshStrategyText. strategyIcon shows ic_tab_x
     * while szLayout is open and ic_tab_s while it is closed.
     */
    TextView strategyText;
    ImageView strategyIcon;
    /**
     * Starts at 1 and rises by one each time highlightRoute finds its overlay. The route
     * highlighted last therefore always draws above any route highlighted before it.
     */
    private int zIndexCounter = 1;

    /**
     * Keyed by AMap route id, not by list position, so look-ups from a list position go through
     * routeIdOrder. Only addRouteOverlay fills it, and only clearRouteOverlays empties it,
     * together with routeIdOrder.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<>();
    /**
     * Route ids in the order their paths were added to routePaths.
     */
    private List<Integer> routeIdOrder = new ArrayList<>();
    /**
     * Inputs to the calculation. Driving passes both lists whole; walking and riding read only
     * element 0 of each. loadIntentData, requestRoute and onActivityResult each leave exactly one
     * point in each list.
     */
    private List<NaviLatLng> startPoints = new ArrayList<>();
    private List<NaviLatLng> endPoints = new ArrayList<>();
    /**
     * True between onResume and onPause. screenshot does nothing while it is false.
     */
    private boolean resumed = false;
    private int travelMode = 1; // 1 = driving
    /**
     * Gate for the tv_navi button. onCalculateRouteSuccess sets it; onCalculateRouteFailure and a
     * new picker result clear it.
     */
    private boolean routesReady = false;
    /**
     * Destination as a Poi, built from endAddress and endPoint in loadIntentData or taken from the
     * picker result. It is copied to GlobalState.currentPoi when navigation starts.
     */
    private Poi destinationPoi;

    /**
     * The order of the calls below matters. initViews looks up mapView and aMap, so it runs before
     * mapView.onCreate and initMap. loadIntentData may already start a calculation, which needs
     * naviInstance and the checkbox state that initViews prepares. The voice views are created
     * before registerVoiceViews hands them to ViewLifecycleManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_route_select);
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        mapView.onCreate(savedInstanceState);
        initMap();
        loadIntentData();
        createVoiceViews();
        registerVoiceViews();
    }

    /**
     * Stops aimless mode on the shared AMapNavi instance. It then turns on the location layer with
     * a 5000 ms interval, hides the built-in location and zoom buttons and zooms to level 15. If
     * getInstance throws, the error is only printed and the map setup still runs.
     */
    private void initMap() {
        try {
            AMapNavi.getInstance(TMapApplication.getAppContext()).stopAimlessMode();
        } catch (AMapException e) {
            e.printStackTrace();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(5000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * Reads the launch extras. Type 1 only moves the camera. For any other type, a null endPoint
     * finishes the activity at once. A present endPoint seeds startPoints and endPoints with the
     * intent's start and end, then calculates in travelMode, which is still 1 (driving) at this
     * point.
     */
    private void loadIntentData() {
        navType = getIntent().getIntExtra("type", 0);
        startPoint = getIntent().getParcelableExtra("startNaviLatLng");
        endPoint = getIntent().getParcelableExtra("endtNaviLatLng");

        if (navType == 1) {
            // Only positive latitude and longitude move the camera. A zero location fails this
            // test and leaves the zoom-15 view set by initMap.
            if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                LatLng locationLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));
            }
        } else {
            gasStation = (GasStationBean) getIntent().getSerializableExtra("bean");
            endAddress = getIntent().getStringExtra("endAddress");
            if (endPoint != null) {
                // Building destinationPoi here lets tv_navi set GlobalState.currentPoi even when
                // the destination picker is never used.
                destinationPoi = new Poi(endAddress, new LatLng(endPoint.getLatitude(), endPoint.getLongitude()), "");
                // Both lists are cleared before the points are added, so each holds exactly one
                // entry.
                startPoints.clear();
                endPoints.clear();
                startPoints.add(startPoint);
                endPoints.add(endPoint);
                destinationText.setText("" + endAddress);
                // switchTravelMode is called directly, not requestRoute. This first calculation
                // therefore shows no loading dialog and starts from the intent's startPoint
                // instead of the live location.
                switchTravelMode(travelMode);
            } else {
                finish();
            }
        }
    }

    /**
     * Recalculates after a preference change; type is only written to the log. Without a
     * destination the activity finishes. Otherwise the method shows the loading dialog, replaces
     * the only start point with the current TalkieLocationManager position and recalculates in the
     * current travelMode, leaving endPoints as it was.
     */
    private void requestRoute(int type) {
        Log.e(TAG, "rb_addr_company2=路线规划 congestion=" + avoidCongestion + " avoidhightspeed=" + avoidHighSpeed + " cost=" + avoidToll + " hightspeed=" + highSpeedFirst + " type=" + type);
        if (endPoint == null || endPoints.size() <= 0) {
            finish();
            return;
        }
        // Dismissed by hideLoadingDialog in either route callback. The dialog is cancelable, so
        // the user may also close it early.
        showLoadingDialog("规划中");
        Log.e(TAG, "路线规划2");
        NaviLatLng naviLatLng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        // Clearing before adding keeps exactly one start point. Driving would otherwise receive
        // several start points on repeated changes.
        startPoints.clear();
        startPoints.add(naviLatLng);
        switchTravelMode(travelMode);
    }

    /**
     * Binds the views, restores the saved preference flags into the checkboxes, builds the route
     * list and its adapter, attaches to AMapNavi and installs the click and checkbox listeners.
     * The listeners are attached after the restoring setChecked calls, so restoring the saved
     * state triggers no route request.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        mapView = findViewById(R.id.mapView);
        aMap = mapView.getMap();
        myLocationText = findViewById(R.id.tv_my_location);
        myLocationText.setOnClickListener(this);
        destinationText = findViewById(R.id.tv_my_destination);
        destinationText.setOnClickListener(this);
        naviText = findViewById(R.id.tv_navi);
        naviText.setOnClickListener(this);
        routeRecycler = findViewById(R.id.recycler_route);
        routeLayout = findViewById(R.id.ll_route);
        companyAddrText = findViewById(R.id.rb_addr_company);
        lxszLayout = findViewById(R.id.ll_lxsz);
        lxszLayout.setOnClickListener(this);
        szLayout = findViewById(R.id.ll_sz);
        strategyText = findViewById(R.id.tv_chong);
        strategyIcon = findViewById(R.id.iv_chong);
        dbydCheck = findViewById(R.id.cb_dbyd);
        bmsfCheck = findViewById(R.id.cb_bmsf);
        bzgsCheck = findViewById(R.id.cb_bzgs);
        gsyxCheck = findViewById(R.id.cb_gsyx);
        zkddCheck = findViewById(R.id.cb_zkdd);
        zsfyCheck = findViewById(R.id.cb_zsfy);
        zjlxCheck = findViewById(R.id.cb_zjlx);
        jiacheTab = findViewById(R.id.tv_jiache);
        buxingTab = findViewById(R.id.tv_buxing);
        qixingTab = findViewById(R.id.tv_qixing);
        jiacheTab.setOnClickListener(this);
        buxingTab.setOnClickListener(this);
        qixingTab.setOnClickListener(this);

        // Each flag is false when nothing was saved under its key. switchTravelMode writes all
        // seven back whenever a driving calculation starts, so the next visit restores the last
        // driving choice.
        avoidCongestion = PreferenceStore.getBoolean("set_dbyd", false);
        avoidHighSpeed = PreferenceStore.getBoolean("set_bzgs", false);
        avoidToll = PreferenceStore.getBoolean("set_bmsf", false);
        highSpeedFirst = PreferenceStore.getBoolean("set_gsyx", false);
        fastestArrival = PreferenceStore.getBoolean("set_navi_zkdd", false);
        cheapestCost = PreferenceStore.getBoolean("set_navi_zsfy", false);
        nearestRoute = PreferenceStore.getBoolean("set_navi_zjlx", false);

        LogManager.errorTagged(TAG, "rb_addr_company2=" + avoidCongestion + " " + avoidHighSpeed + " " + avoidToll + " hightspeed=" + highSpeedFirst);
        // With any saved flag, the labels are rebuilt in a fixed order. For example,
        // avoidCongestion and avoidToll give 躲避拥堵 then 避免收费, shown as 躲避拥堵+避免收费. With none,
        // smartRecommend is set and companyAddrText is highlighted. selectedStrategies is declared
        // further down, but its initialiser runs with the instance, so the list already exists
        // here.
        if (avoidCongestion || avoidHighSpeed || avoidToll || highSpeedFirst || fastestArrival || cheapestCost || nearestRoute) {
            selectedStrategies.clear();
            if (avoidCongestion) {
                selectedStrategies.add("躲避拥堵");
                dbydCheck.setChecked(true);
            }
            if (avoidHighSpeed) {
                selectedStrategies.add("不走高速");
                bzgsCheck.setChecked(true);
            }
            if (avoidToll) {
                selectedStrategies.add("避免收费");
                bmsfCheck.setChecked(true);
            }
            if (highSpeedFirst) {
                selectedStrategies.add("高速优先");
                gsyxCheck.setChecked(true);
            }
            if (fastestArrival) {
                selectedStrategies.add("最快到达");
                zkddCheck.setChecked(true);
            }
            if (cheapestCost) {
                selectedStrategies.add("最省费用");
                zsfyCheck.setChecked(true);
            }
            if (nearestRoute) {
                selectedStrategies.add("最近路线");
                zjlxCheck.setChecked(true);
            }
            refreshStrategyText();
        } else {
            smartRecommend = true;
            selectedStrategies.add("智能推荐");
            strategyText.setText("智能推荐");
            companyAddrText.setTextColor(getColor(R.color.color_6193ff));
            companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
        }

        routeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        routePaths = new ArrayList<>();
        // selectedMode is still 0 here. Because the adapter holds routePaths itself, later
        // in-place refills of that list are what it shows after updatePaths.
        routeAdapter = new RouteRecommendAdapter(this, routePaths, selectedMode);
        routeRecycler.setAdapter(routeAdapter);

        // Tapping a card selects that list position and redraws the adapter. highlightRoute then
        // brings the matching overlay to the front and selects it in AMapNavi. Finally the camera
        // refits to start and end with 30 dp left and right, 50 dp top and 20 dp bottom padding.
        routeAdapter.setOnRouteClickListener(new RouteRecommendAdapter.OnRouteClickListener() {
            @Override
            public void onRouteSelected(int index) {
                selectedRoute = index;
                routeAdapter.updatePaths(routePaths, selectedRoute);
                highlightRoute(selectedRoute);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Bounds come from startPoint and endPoint only, so a long detour can run outside
                // the framed area.
                builder.include(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
                builder.include(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
                LatLngBounds bounds = builder.build();
                int padding = UnitUtils.dipToPx(context, 30);
                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding, UnitUtils.dipToPx(context, 50), UnitUtils.dipToPx(context, 20)));
            }
        });

        // This registration is what delivers onCalculateRouteSuccess and onCalculateRouteFailure
        // to this activity. A failing getInstance leaves naviInstance null and skips the
        // registration.
        try {
            naviInstance = AMapNavi.getInstance(getApplicationContext());
            naviInstance.addAMapNaviListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // Choosing 智能推荐 while it is inactive first unchecks every box. Each box that actually
        // changes runs its own listener, which updates its flag and label and may request routes
        // itself. The flags are then forced to false and requestRoute(1) follows. While
        // smartRecommend is already true, the tap does nothing.
        companyAddrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!smartRecommend) {
                    dbydCheck.setChecked(false);
                    bmsfCheck.setChecked(false);
                    bzgsCheck.setChecked(false);
                    gsyxCheck.setChecked(false);
                    zkddCheck.setChecked(false);
                    zsfyCheck.setChecked(false);
                    zjlxCheck.setChecked(false);
                    smartRecommend = true;
                    avoidCongestion = false;
                    avoidToll = false;
                    highSpeedFirst = false;
                    avoidHighSpeed = false;
                    fastestArrival = false;
                    cheapestCost = false;
                    nearestRoute = false;
                    strategyText.setText("智能推荐");
                    refreshStrategyText();
                    requestRoute(1);
                    companyAddrText.setTextColor(getColor(R.color.color_6193ff));
                    companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
                }
            }
        });

        // Checking dbydCheck turns on avoidCongestion. It clears zkddCheck, zsfyCheck, zjlxCheck
        // and 智能推荐, but keeps any of bzgsCheck, bmsfCheck or gsyxCheck. Unchecking falls back to
        // 智能推荐 only when no other box remains checked. Either branch recalculates.
        dbydCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogManager.errorTagged(TAG, "rb_addr_company2=cb_dbyd=" + isChecked);
                if (isChecked) {
                    avoidCongestion = true;
                    smartRecommend = false;
                    fastestArrival = false;
                    cheapestCost = false;
                    nearestRoute = false;
                    // These setChecked(false) calls run the listener of any of these boxes that
                    // was checked. Their unchecked branches see dbydCheck already checked, so they
                    // only drop their own flag and label and request nothing.
                    zkddCheck.setChecked(false);
                    zsfyCheck.setChecked(false);
                    zjlxCheck.setChecked(false);
                    companyAddrText.setTextColor(getColor(R.color.color_000));
                    companyAddrText.setBackground(getDrawable(R.drawable.bg_f6f7f9_5));
                    // The label is appended, so the text lists options in the order they were
                    // checked, for example 不走高速+躲避拥堵 when bzgsCheck came first.
                    selectedStrategies.add("躲避拥堵");
                    selectedStrategies.remove("智能推荐");
                    selectedStrategies.remove("最快到达");
                    selectedStrategies.remove("最省费用");
                    selectedStrategies.remove("最近路线");
                    refreshStrategyText();
                    requestRoute(2);
                } else {
                    avoidCongestion = false;
                    selectedStrategies.remove("躲避拥堵");
                    // isChecked reads the live box states. A box unchecked a moment earlier by
                    // another handler already reads false here.
                    if (!bzgsCheck.isChecked() && !bmsfCheck.isChecked() && !gsyxCheck.isChecked() && !zkddCheck.isChecked() && !zsfyCheck.isChecked() && !zjlxCheck.isChecked()) {
                        smartRecommend = true;
                        companyAddrText.setTextColor(getColor(R.color.color_6193ff));
                        companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
                        selectedStrategies.add("智能推荐");
                        refreshStrategyText();
                        requestRoute(22);
                    } else {
                        refreshStrategyText();
                        requestRoute(222);
                    }
                }
            }
        });

        // Checking bzgsCheck sets avoidHighSpeed. Besides zkddCheck, zsfyCheck and zjlxCheck, it
        // also clears highSpeedFirst and gsyxCheck, because the two exclude each other. Unchecking
        // works as for dbydCheck: 智能推荐 returns only when every other box is clear.
        bzgsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogManager.errorTagged(TAG, "rb_addr_company2=cb_bzgs=" + isChecked);
                if (isChecked) {
                    avoidHighSpeed = true;
                    smartRecommend = false;
                    fastestArrival = false;
                    cheapestCost = false;
                    nearestRoute = false;
                    zkddCheck.setChecked(false);
                    zsfyCheck.setChecked(false);
                    zjlxCheck.setChecked(false);
                    companyAddrText.setTextColor(getColor(R.color.color_000));
                    companyAddrText.setBackground(getDrawable(R.drawable.bg_f6f7f9_5));
                    highSpeedFirst = false;
                    // If gsyxCheck was checked, its listener runs now. Its unchecked branch finds
                    // bzgsCheck checked and calls requestRoute(555) before this handler's own
                    // requestRoute(3), so two calculations start in a row.
                    gsyxCheck.setChecked(false);
                    selectedStrategies.add("不走高速");
                    selectedStrategies.remove("高速优先");
                    selectedStrategies.remove("智能推荐");
                    selectedStrategies.remove("最快到达");
                    selectedStrategies.remove("最省费用");
                    selectedStrategies.remove("最近路线");
                    refreshStrategyText();
                    requestRoute(3);
                } else {
                    avoidHighSpeed = false;
                    selectedStrategies.remove("不走高速");
                    if (!dbydCheck.isChecked() && !bmsfCheck.isChecked() && !gsyxCheck.isChecked() && !zkddCheck.isChecked() && !zsfyCheck.isChecked() && !zjlxCheck.isChecked()) {
                        smartRecommend = true;
                        companyAddrText.setTextColor(getColor(R.color.color_6193ff));
                        companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
                        selectedStrategies.add("智能推荐");
                        refreshStrategyText();
                        requestRoute(33);
                    } else {
                        refreshStrategyText();
                        requestRoute(333);
                    }
                }
            }
        });

        // Same pattern as bzgsCheck, using avoidToll and the 避免收费 label. Checking also clears
        // highSpeedFirst and gsyxCheck, along with zkddCheck, zsfyCheck and zjlxCheck.
        bmsfCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogManager.errorTagged(TAG, "rb_addr_company2=cb_bmsf=" + isChecked);
                if (isChecked) {
                    avoidToll = true;
                    smartRecommend = false;
                    fastestArrival = false;
                    cheapestCost = false;
                    nearestRoute = false;
                    zkddCheck.setChecked(false);
                    zsfyCheck.setChecked(false);
                    zjlxCheck.setChecked(false);
                    companyAddrText.setTextColor(getColor(R.color.color_000));
                    companyAddrText.setBackground(getDrawable(R.drawable.bg_f6f7f9_5));
                    highSpeedFirst = false;
                    // As with bzgsCheck, a checked gsyxCheck runs its listener here, which
                    // requests routes with 555 before requestRoute(4).
                    gsyxCheck.setChecked(false);
                    selectedStrategies.add("避免收费");
                    selectedStrategies.remove("高速优先");
                    selectedStrategies.remove("智能推荐");
                    selectedStrategies.remove("最快到达");
                    selectedStrategies.remove("最省费用");
                    selectedStrategies.remove("最近路线");
                    refreshStrategyText();
                    requestRoute(4);
                } else {
                    avoidToll = false;
                    selectedStrategies.remove("避免收费");
                    if (!dbydCheck.isChecked() && !bzgsCheck.isChecked() && !gsyxCheck.isChecked() && !zkddCheck.isChecked() && !zsfyCheck.isChecked() && !zjlxCheck.isChecked()) {
                        smartRecommend = true;
                        companyAddrText.setTextColor(getColor(R.color.color_6193ff));
                        companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
                        selectedStrategies.add("智能推荐");
                        refreshStrategyText();
                        requestRoute(44);
                    } else {
                        refreshStrategyText();
                        requestRoute(444);
                    }
                }
            }
        });

        // Checking gsyxCheck sets highSpeedFirst and clears avoidHighSpeed, avoidToll and the
        // three exclusive flags. avoidCongestion is left alone, so 躲避拥堵+高速优先 is a combination the
        // user can reach.
        gsyxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogManager.errorTagged(TAG, "rb_addr_company2=cb_gsyx=" + isChecked);
                if (isChecked) {
                    highSpeedFirst = true;
                    smartRecommend = false;
                    fastestArrival = false;
                    cheapestCost = false;
                    nearestRoute = false;
                    avoidHighSpeed = false;
                    avoidToll = false;
                    zkddCheck.setChecked(false);
                    zsfyCheck.setChecked(false);
                    zjlxCheck.setChecked(false);
                    // Unchecking bzgsCheck and bmsfCheck runs their listeners. Each finds
                    // gsyxCheck checked and calls requestRoute, with 333 and 444, before
                    // requestRoute(5) below.
                    bzgsCheck.setChecked(false);
                    bmsfCheck.setChecked(false);
                    selectedStrategies.add("高速优先");
                    selectedStrategies.remove("不走高速");
                    selectedStrategies.remove("避免收费");
                    selectedStrategies.remove("智能推荐");
                    selectedStrategies.remove("最快到达");
                    selectedStrategies.remove("最省费用");
                    selectedStrategies.remove("最近路线");
                    companyAddrText.setTextColor(getColor(R.color.color_000));
                    companyAddrText.setBackground(getDrawable(R.drawable.bg_f6f7f9_5));
                    refreshStrategyText();
                    requestRoute(5);
                } else {
                    highSpeedFirst = false;
                    selectedStrategies.remove("高速优先");
                    if (!dbydCheck.isChecked() && !bzgsCheck.isChecked() && !bmsfCheck.isChecked() && !zkddCheck.isChecked() && !zsfyCheck.isChecked() && !zjlxCheck.isChecked()) {
                        smartRecommend = true;
                        companyAddrText.setTextColor(getColor(R.color.color_6193ff));
                        companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
                        selectedStrategies.add("智能推荐");
                        refreshStrategyText();
                        requestRoute(55);
                    } else {
                        refreshStrategyText();
                        requestRoute(555);
                    }
                }
            }
        });

        // Checking zkddCheck makes fastestArrival the only flag: the other six boxes are unchecked
        // and every other label is removed. Unchecking it requests routes only when no box remains
        // checked.
        zkddCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogManager.errorTagged(TAG, "rb_addr_company2=cb_zkdd=" + isChecked);
                if (isChecked) {
                    smartRecommend = false;
                    avoidCongestion = false;
                    avoidToll = false;
                    highSpeedFirst = false;
                    avoidHighSpeed = false;
                    fastestArrival = true;
                    cheapestCost = false;
                    nearestRoute = false;
                    // Each of dbydCheck, bmsfCheck, bzgsCheck and gsyxCheck that was checked runs
                    // its listener. Finding zkddCheck checked, it calls requestRoute with 222,
                    // 444, 333 or 555 before requestRoute(6). zsfyCheck and zjlxCheck only drop
                    // their flag and label.
                    dbydCheck.setChecked(false);
                    bmsfCheck.setChecked(false);
                    bzgsCheck.setChecked(false);
                    gsyxCheck.setChecked(false);
                    zsfyCheck.setChecked(false);
                    zjlxCheck.setChecked(false);
                    selectedStrategies.add("最快到达");
                    selectedStrategies.remove("高速优先");
                    selectedStrategies.remove("不走高速");
                    selectedStrategies.remove("避免收费");
                    selectedStrategies.remove("躲避拥堵");
                    selectedStrategies.remove("智能推荐");
                    selectedStrategies.remove("最省费用");
                    selectedStrategies.remove("最近路线");
                    companyAddrText.setTextColor(getColor(R.color.color_000));
                    companyAddrText.setBackground(getDrawable(R.drawable.bg_f6f7f9_5));
                    refreshStrategyText();
                    requestRoute(6);
                } else {
                    fastestArrival = false;
                    selectedStrategies.remove("最快到达");
                    if (!dbydCheck.isChecked() && !bzgsCheck.isChecked() && !bmsfCheck.isChecked() && !gsyxCheck.isChecked() && !zsfyCheck.isChecked() && !zjlxCheck.isChecked()) {
                        smartRecommend = true;
                        companyAddrText.setTextColor(getColor(R.color.color_6193ff));
                        companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
                        selectedStrategies.add("智能推荐");
                        refreshStrategyText();
                        requestRoute(66);
                    }
                }
            }
        });

        // Same rules as zkddCheck, leaving cheapestCost as the only flag with the 最省费用 label.
        // switchTravelMode maps it to strategy 1.
        zsfyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogManager.errorTagged(TAG, "rb_addr_company2=cb_zsfy=" + isChecked);
                if (isChecked) {
                    smartRecommend = false;
                    avoidCongestion = false;
                    avoidToll = false;
                    highSpeedFirst = false;
                    avoidHighSpeed = false;
                    fastestArrival = false;
                    cheapestCost = true;
                    nearestRoute = false;
                    dbydCheck.setChecked(false);
                    bmsfCheck.setChecked(false);
                    bzgsCheck.setChecked(false);
                    gsyxCheck.setChecked(false);
                    zkddCheck.setChecked(false);
                    zjlxCheck.setChecked(false);
                    selectedStrategies.add("最省费用");
                    selectedStrategies.remove("最快到达");
                    selectedStrategies.remove("高速优先");
                    selectedStrategies.remove("不走高速");
                    selectedStrategies.remove("避免收费");
                    selectedStrategies.remove("躲避拥堵");
                    selectedStrategies.remove("智能推荐");
                    selectedStrategies.remove("最近路线");
                    companyAddrText.setTextColor(getColor(R.color.color_000));
                    companyAddrText.setBackground(getDrawable(R.drawable.bg_f6f7f9_5));
                    refreshStrategyText();
                    requestRoute(7);
                } else {
                    cheapestCost = false;
                    selectedStrategies.remove("最省费用");
                    if (!dbydCheck.isChecked() && !bzgsCheck.isChecked() && !bmsfCheck.isChecked() && !gsyxCheck.isChecked() && !zkddCheck.isChecked() && !zjlxCheck.isChecked()) {
                        smartRecommend = true;
                        companyAddrText.setTextColor(getColor(R.color.color_6193ff));
                        companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
                        selectedStrategies.add("智能推荐");
                        refreshStrategyText();
                        requestRoute(77);
                    }
                }
            }
        });

        // Same rules as zkddCheck, leaving nearestRoute as the only flag with the 最近路线 label.
        // switchTravelMode maps it to strategy 2.
        zjlxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogManager.errorTagged(TAG, "rb_addr_company2=cb_zjlx=" + isChecked);
                if (isChecked) {
                    smartRecommend = false;
                    avoidCongestion = false;
                    avoidToll = false;
                    highSpeedFirst = false;
                    avoidHighSpeed = false;
                    fastestArrival = false;
                    cheapestCost = false;
                    nearestRoute = true;
                    dbydCheck.setChecked(false);
                    bmsfCheck.setChecked(false);
                    bzgsCheck.setChecked(false);
                    gsyxCheck.setChecked(false);
                    zkddCheck.setChecked(false);
                    zsfyCheck.setChecked(false);
                    selectedStrategies.add("最近路线");
                    selectedStrategies.remove("最省费用");
                    selectedStrategies.remove("最快到达");
                    selectedStrategies.remove("高速优先");
                    selectedStrategies.remove("不走高速");
                    selectedStrategies.remove("避免收费");
                    selectedStrategies.remove("躲避拥堵");
                    selectedStrategies.remove("智能推荐");
                    companyAddrText.setTextColor(getColor(R.color.color_000));
                    companyAddrText.setBackground(getDrawable(R.drawable.bg_f6f7f9_5));
                    refreshStrategyText();
                    requestRoute(8);
                } else {
                    nearestRoute = false;
                    selectedStrategies.remove("最近路线");
                    if (!dbydCheck.isChecked() && !bzgsCheck.isChecked() && !bmsfCheck.isChecked() && !gsyxCheck.isChecked() && !zkddCheck.isChecked() && !zsfyCheck.isChecked()) {
                        smartRecommend = true;
                        companyAddrText.setTextColor(getColor(R.color.color_6193ff));
                        companyAddrText.setBackground(getDrawable(R.drawable.bg_ecf3fd_5));
                        selectedStrategies.add("智能推荐");
                        refreshStrategyText();
                        requestRoute(88);
                    }
                }
            }
        });
    }

    /**
     * Joins selectedStrategies with + in list order. For example, [不走高速, 避免收费] gives 不走高速+避免收费,
     * and an empty list sets an empty text. The order is the order the boxes were checked, or the
     * fixed restore order used in initViews.
     */
    private void refreshStrategyText() {
        String text = "";
        for (String strategy : selectedStrategies) {
            if (text.isEmpty()) {
                text = text + strategy;
            } else {
                text = text + "+" + strategy;
            }
        }
        strategyText.setText(text);
    }

    /**
     * selectedIndex is a position in routePaths, mapped to its route id through routeIdOrder,
     * since routeOverlays is sorted by ascending route id. Every overlay is dimmed to 0.4,
     * then the chosen one is made opaque and given the next z-index, so it draws above any route
     * highlighted earlier.
     */
    private void highlightRoute(int selectedIndex) {
        // Before the first successful calculation there are no overlays, so a call then neither
        // highlights anything nor reaches selectRouteId.
        if (routeOverlays == null || routeOverlays.size() <= 0) {
            return;
        }
        // Precondition: selectedIndex is below routeIdOrder.size(). The adapter's positions come
        // from routePaths, which always has the same length.
        int selectedKey = routeIdOrder.get(selectedIndex);
        for (int i = 0; i < routeOverlays.size(); i++) {
            int key = routeOverlays.keyAt(i);
            RouteOverLay overlay = routeOverlays.get(key);
            overlay.setTransparency(0.4f);
        }
        RouteOverLay selectedOverlay = routeOverlays.get(selectedKey);
        if (selectedOverlay != null) {
            selectedOverlay.setTransparency(1f);
            selectedOverlay.setZindex(zIndexCounter++);
        }
        Log.e("changeRoute==", selectedKey + "");
        // Makes the chosen id the selected route in AMapNavi, so the highlighted line and the
        // navigator's selection stay the same route.
        naviInstance.selectRouteId(selectedKey);
    }

    /**
     * Handles back, the preference panel toggle, the three travel-mode tabs, the destination
     * picker and the start of navigation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_lxsz:
                // ll_lxsz toggles szLayout and swaps strategyIcon between ic_tab_x while the panel
                // is open and ic_tab_s while it is closed.
                if (szLayout.getVisibility() == View.VISIBLE) {
                    szLayout.setVisibility(View.GONE);
                    strategyIcon.setImageResource(R.drawable.ic_tab_s);
                } else {
                    szLayout.setVisibility(View.VISIBLE);
                    strategyIcon.setImageResource(R.drawable.ic_tab_x);
                }
                break;
            case R.id.tv_buxing:
                // A tab recalculates only when the mode really changes. It reuses the current
                // startPoints and endPoints and shows no loading dialog.
                if (travelMode != 2) {
                    travelMode = 2;
                    switchTravelMode(travelMode);
                }
                break;
            case R.id.tv_jiache:
                if (travelMode != 1) {
                    travelMode = 1;
                    switchTravelMode(travelMode);
                }
                break;
            case R.id.tv_qixing:
                if (travelMode != 3) {
                    travelMode = 3;
                    switchTravelMode(travelMode);
                }
                break;
            case R.id.tv_my_destination:
                // Opens PoiActivity with two SearchAddNewBean entries: 我的位置 at the current
                // coordinates and an 输入终点 entry at 0, 0. The chosen place comes back to
                // onActivityResult under request code 300.
                List<SearchAddNewBean> destinations = new ArrayList<>();
                destinations.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false));
                destinations.add(new SearchAddNewBean("输入终点", "输入终点", 0.0, 0.0, "", 2, true, "输入终点", false, false));
                Intent intent = new Intent(this, PoiActivity.class).putExtra("isSelectAddress", true).putExtra("search", "no").putExtra("routeBeans", new RouteBean(destinations, ""));
                startActivityForResult(intent, 300);
                break;
            case R.id.tv_navi:
                // Navigation needs a finished calculation, through routesReady, and no navigation
                // already running, per GlobalState.isNaving. A true result from
                // VoiceUtils.isFastClick(5000) drops the tap. The shared GlobalState destination
                // fields are set before NatigationActivity starts, and this screen then finishes.
                if (routesReady) {
                    if (!GlobalState.isNaving) {
                        if (VoiceUtils.isFastClick(5000)) {
                            return;
                        }
                        LogManager.errorTagged(TAG, "NatigationActivity==发起导航");
                        GlobalState.navDestinationName = endAddress;
                        VoiceUtils.resetVoice();
                        GlobalState.poiListSpeechText = "";
                        GlobalState.currentPoi = destinationPoi;
                        Intent naviIntent = new Intent(context, NatigationActivity.class);
                        naviIntent.putExtra("isCerateNavi", true);
                        naviIntent.putExtra("tipsTitle", endAddress);
                        naviIntent.putExtra("start", startPoint);
                        naviIntent.putExtra("end", endPoint);
                        // naviType carries travelMode, which is 1, 2 or 3, so the next screen runs
                        // in the same mode.
                        naviIntent.putExtra("naviType", travelMode);
                        if (gasStation != null) {
                            naviIntent.putExtra("gasStationStr", JsonUtils.toJson(gasStation));
                        }
                        naviIntent.putExtra("addressType", 10);
                        // The extras congestion, avoidhightspeed, cost and hightspeed carry
                        // avoidCongestion, avoidHighSpeed, avoidToll and highSpeedFirst in that
                        // order.
                        naviIntent.putExtra("congestion", avoidCongestion);
                        naviIntent.putExtra("avoidhightspeed", avoidHighSpeed);
                        naviIntent.putExtra("cost", avoidToll);
                        naviIntent.putExtra("hightspeed", highSpeedFirst);
                        context.startActivity(naviIntent);
                        finish();
                    }
                } else {
                    // Shown before any calculation has finished, and after a failure or a new
                    // destination has cleared routesReady.
                    ToastUtil.showToast("未获取到路线规划，请重新选择地址");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Travel-mode tabs. switchTravelMode gives the active tab the bg_1574f4_r10 background and
     * white text, and the other two no background and color_33 text.
     */
    TextView jiacheTab, buxingTab, qixingTab;
    /**
     * Each box is paired with one flag: dbydCheck with avoidCongestion, bmsfCheck with avoidToll,
     * bzgsCheck with avoidHighSpeed, gsyxCheck with highSpeedFirst, zkddCheck with fastestArrival,
     * zsfyCheck with cheapestCost and zjlxCheck with nearestRoute.
     */
    CheckBox dbydCheck, bmsfCheck, bzgsCheck, gsyxCheck, zkddCheck, zsfyCheck, zjlxCheck;
    /**
     * Labels of the active options, in the order they were added, joined by refreshStrategyText.
     * It holds 智能推荐 while nothing else is chosen.
     */
    private List<String> selectedStrategies = new ArrayList<>();
    /**
     * Rebuilt on each driving calculation while restriction is enabled. Otherwise the navigator's
     * car info is set to null instead.
     */
    AMapCarInfo carInfo = null;

    /**
     * Restyles the tabs for mode and starts the matching AMapNavi calculation: 1 drives, 2 walks
     * and 3 rides, and any other value does nothing. Results return through
     * onCalculateRouteSuccess or onCalculateRouteFailure.
     */
    private void switchTravelMode(int mode) {
        int strategyType = 0;
        switch (mode) {
            case 1:
                jiacheTab.setBackground(getDrawable(R.drawable.bg_1574f4_r10));
                jiacheTab.setTextColor(getColor(R.color.white));
                buxingTab.setBackground(null);
                buxingTab.setTextColor(getColor(R.color.color_33));
                qixingTab.setBackground(null);
                qixingTab.setTextColor(getColor(R.color.color_33));
                // Saving happens here, not in the checkbox listeners, so preferences persist only
                // when a driving calculation is attempted.
                try {
                    PreferenceStore.putBoolean("set_dbyd", avoidCongestion);
                    PreferenceStore.putBoolean("set_bzgs", avoidHighSpeed);
                    PreferenceStore.putBoolean("set_bmsf", avoidToll);
                    PreferenceStore.putBoolean("set_gsyx", highSpeedFirst);
                    PreferenceStore.putBoolean("set_navi_zkdd", fastestArrival);
                    PreferenceStore.putBoolean("set_navi_zsfy", cheapestCost);
                    PreferenceStore.putBoolean("set_navi_zjlx", nearestRoute);
                    LogManager.errorTagged(TAG, "rb_addr_company2=路线规划 congestion=" + avoidCongestion + " avoidhightspeed=" + avoidHighSpeed + " cost=" + avoidToll + " hightspeed=" + highSpeedFirst);
                    // The three exclusive options map to strategies 0, 1 and 2, in that priority.
                    // Otherwise strategyConvert combines the four avoid and prefer flags, with
                    // true as its last argument, the multiple-route setting.
                    if (fastestArrival) {
                        strategyType = 0;
                    } else if (cheapestCost) {
                        strategyType = 1;
                    } else if (nearestRoute) {
                        strategyType = 2;
                    } else {
                        strategyType = naviInstance.strategyConvert(avoidCongestion, avoidHighSpeed, avoidToll, highSpeedFirst, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strategyType = 0;
                }
                // A negative strategy value skips the calculation; the tab restyling above still
                // applies.
                if (strategyType >= 0) {
                    LogManager.errorTagged(TAG, "strategyFlag=" + strategyType + " zkdd=" + fastestArrival + " zsfy=" + cheapestCost + " zjlx=" + nearestRoute);
                    Log.e(TAG, "车辆限行设置=" + PreferenceStore.getBoolean("set_navi_restriction", false) + " " + PreferenceStore.getString("set_navi_carnumber", ""));
                    if (naviInstance != null) {
                        // Car info is attached only when set_navi_restriction is true and
                        // set_navi_carnumber is not empty. Otherwise it is reset to null, so
                        // settings from an earlier calculation on the shared instance do not carry
                        // over.
                        if (PreferenceStore.getBoolean("set_navi_restriction", false) && !TextUtils.isEmpty(PreferenceStore.getString("set_navi_carnumber", ""))) {
                            carInfo = new AMapCarInfo();
                            carInfo.setCarNumber(PreferenceStore.getString("set_navi_carnumber", ""));
                            carInfo.setCarType(PreferenceStore.getString("set_navi_cartype", ""));
                            carInfo.setRestriction(true);
                            naviInstance.setCarInfo(carInfo);
                        } else {
                            naviInstance.setCarInfo(null);
                        }
                        // The null waypoint list means the route goes directly from the start to
                        // the end.
                        naviInstance.calculateDriveRoute(startPoints, endPoints, null, strategyType);
                    }
                }
                break;
            case 2: {
                jiacheTab.setBackground(null);
                jiacheTab.setTextColor(getColor(R.color.color_33));
                buxingTab.setBackground(getDrawable(R.drawable.bg_1574f4_r10));
                buxingTab.setTextColor(getColor(R.color.white));
                qixingTab.setBackground(null);
                qixingTab.setTextColor(getColor(R.color.color_33));
                // Walking uses only the first start and end point, wrapped as NaviPoi with empty
                // name and id, and asks for multiple routes. Empty lists skip the calculation.
                if (naviInstance != null && !startPoints.isEmpty() && !endPoints.isEmpty()) {
                    LatLng start = new LatLng(startPoints.get(0).getLatitude(), startPoints.get(0).getLongitude());
                    NaviPoi startPoi = new NaviPoi("", start, "");
                    LatLng end = new LatLng(endPoints.get(0).getLatitude(), endPoints.get(0).getLongitude());
                    NaviPoi endPoi = new NaviPoi("", end, "");
                    naviInstance.calculateWalkRoute(startPoi, endPoi, TravelStrategy.MULTIPLE);
                }
                break;
            }
            case 3: {
                jiacheTab.setBackground(null);
                jiacheTab.setTextColor(getColor(R.color.color_33));
                buxingTab.setBackground(null);
                buxingTab.setTextColor(getColor(R.color.color_33));
                qixingTab.setBackground(getDrawable(R.drawable.bg_1574f4_r10));
                qixingTab.setTextColor(getColor(R.color.white));
                // Riding mirrors walking, using calculateRideRoute with the same first points and
                // multiple-route strategy.
                if (naviInstance != null && !startPoints.isEmpty() && !endPoints.isEmpty()) {
                    LatLng start = new LatLng(startPoints.get(0).getLatitude(), startPoints.get(0).getLongitude());
                    NaviPoi startPoi = new NaviPoi("", start, "");
                    LatLng end = new LatLng(endPoints.get(0).getLatitude(), endPoints.get(0).getLongitude());
                    NaviPoi endPoi = new NaviPoi("", end, "");
                    naviInstance.calculateRideRoute(startPoi, endPoi, TravelStrategy.MULTIPLE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Restarts wake-up listening unless GlobalState.isWakeUpClosed is set, resumes the map and the
     * registered voice views, registers for bus events and runs any pending route request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        mapView.onResume();
        ViewLifecycleManager.getInstance().dispatchResume(this);
        BusUtils.register(this);
        // The flag is cleared before requestRoute, so each setting of it triggers at most one
        // request.
        if (needsRouteRequest) {
            needsRouteRequest = false;
            requestRoute(0);
        }
    }

    /**
     * Marks the screen inactive for screenshot and pauses the map and the voice views. It also
     * stops speech and wake-up logging and calls cancel(229) on VoiceAssistantManager.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        mapView.onPause();
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(229);
    }

    /**
     * AMapNavi is a process-wide singleton, so the listener must be removed here or the instance
     * would keep calling this destroyed activity. The voice views receive destroy and are then
     * unregistered under this class's simple name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (naviInstance != null) {
            naviInstance.removeAMapNaviListener(this);
        }
        mapView.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    /**
     * Bus handlers in this class, such as openCamera, closeDialog and closeAllDialog, receive
     * posts only between onResume and onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }

    /**
     * Accepts only request 300 with result 100 and data. Old overlays and routesReady are cleared
     * first, so tv_navi refuses until the new calculation succeeds. endPoint is updated in place,
     * or created if missing. startPoint is reset to the current location, then both lists are
     * rebuilt and the current mode recalculated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult=", requestCode + " " + resultCode + " " + data);
        if (requestCode == 300 && resultCode == 100 && data != null) {
            clearRouteOverlays();
            routesReady = false;
            destinationPoi = data.getParcelableExtra("poi");
            if (endPoint == null) {
                endPoint = new NaviLatLng();
            }
            endPoint.setLatitude(destinationPoi.getCoordinate().latitude);
            endPoint.setLongitude(destinationPoi.getCoordinate().longitude);
            // The "" prefix turns a null name into the text null instead of passing null to
            // setText.
            endAddress = "" + destinationPoi.getName();
            destinationText.setText("" + endAddress);
            Log.e("onActivityResult=", destinationPoi.getCoordinate().longitude + "  " + destinationPoi.getCoordinate().latitude);
            destinationText.setText("" + destinationPoi.getName());
            startPoint.setLatitude(TalkieLocationManager.latitude);
            startPoint.setLongitude(TalkieLocationManager.longitude);
            startPoints.clear();
            endPoints.clear();
            startPoints.add(startPoint);
            endPoints.add(endPoint);
            switchTravelMode(travelMode);
        }
    }

    /**
     * Removes every drawn route from the map and empties routeOverlays and routeIdOrder together,
     * which keeps them aligned. routePaths stays as it is until the next success refills it.
     */
    private void clearRouteOverlays() {
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay overlay = routeOverlays.valueAt(i);
            overlay.removeFromMap();
        }
        routeOverlays.clear();
        routeIdOrder.clear();
    }

    /**
     * Every AMapNaviListener callback from here to recordingContent is empty except
     * onCalculateRouteSuccess(AMapCalcRouteResult) and
     * onCalculateRouteFailure(AMapCalcRouteResult). The int-based success and failure overloads do
     * nothing.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation naviLocation) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    /**
     * Rebuilds the route list after a calculation. It hides the dialog, shows the route panel,
     * draws one overlay per returned id and fits the camera to start and end. It then preselects
     * list position 0, finds the fastest path and highlights position 0. An exception anywhere
     * inside is caught and ends the method.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        try {
            hideLoadingDialog();
            routeLayout.setVisibility(View.VISIBLE);
            routesReady = true;
            clearRouteOverlays();
            // An id whose path is missing from getNaviPaths is skipped for both routePaths and the
            // overlays. List position i and routeIdOrder index i therefore always name the same
            // route.
            int[] routeIds = result.getRouteid();
            HashMap<Integer, AMapNaviPath> hashMap = naviInstance.getNaviPaths();
            routePaths.clear();
            for (int i = 0; i < routeIds.length; i++) {
                AMapNaviPath path = hashMap.get(routeIds[i]);
                if (path != null) {
                    routePaths.add(path);
                    addRouteOverlay(routeIds[i], path, i);
                }
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
            builder.include(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
            LatLngBounds bounds = builder.build();
            int padding = UnitUtils.dipToPx(context, 30);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding, UnitUtils.dipToPx(context, 50), UnitUtils.dipToPx(context, 20)));
            // The first returned route is always preselected, whichever one is fastest.
            selectedRoute = 0;
            // Finds the fastest path by getAllTime, and the earlier one wins ties. With times 900,
            // 600 and 750, shortestIndex becomes 1 and shortestTime 600, while selectedRoute stays
            // 0. With a single path the loop is skipped and both values stay 0.
            int shortestTime = 0;
            int shortestIndex = 0;
            if (routePaths.size() > 1) {
                for (int i = 0; i < routePaths.size(); i++) {
                    if (i == 0) {
                        shortestTime = routePaths.get(i).getAllTime();
                        shortestIndex = 0;
                    } else if (shortestTime > routePaths.get(i).getAllTime()) {
                        shortestTime = routePaths.get(i).getAllTime();
                        shortestIndex = i;
                    }
                }
            }
            // The adapter receives the selection and the fastest index separately, so the fastest
            // route can be marked without being selected.
            routeAdapter.updatePathsWithShortest(routePaths, selectedRoute, shortestIndex, shortestTime);
            highlightRoute(selectedRoute);
        } catch (Exception e) {
        }
    }

    /**
     * Draws one path without traffic colouring, stores it under its route id and appends the id to
     * routeIdOrder. The append order is the order of routePaths.
     */
    private void addRouteOverlay(int routeId, AMapNaviPath path, int index) {
        RouteOverLay overlay = new RouteOverLay(aMap, path, this);
        overlay.setTrafficLine(false);
        overlay.addToMap();
        routeOverlays.put(routeId, overlay);
        routeIdOrder.add(routeId);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        // Clearing routesReady makes tv_navi show its retry toast instead of starting navigation.
        routesReady = false;
        hideLoadingDialog();
        ToastUtil.showToast("计算路线失败，请重新选择地址");
        LogManager.errorTagged(TAG, "计算路线失败，errorcode＝" + result.getErrorCode());
    }

    @Override
    public void onCalculateRouteFailure(int i) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo info1, AMapNaviCameraInfo info2, int distance) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] info) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] selected, byte[] back) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onPlayRing(int i) {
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
    public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {
    }

    @Override
    public void onGpsSignalWeak(boolean b) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void notifyParallelRoad(int status) {
    }

    @Override
    public void recordingContent(String s) {
    }

    /**
     * Creates the spinner dialog on first use and reuses it afterwards. The message is replaced on
     * each call, and the dialog stays cancelable, so the user can dismiss it before a callback
     * arrives.
     */
    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // ================= 语音代码 =================

    private VoiceAssistantInputView inputView;
    /**
     * Voice-assistant views, one per voice screen. createVoiceViews builds them, and the bus
     * handlers below open or close them according to GlobalState.voiceState.
     */
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;
    /**
     * Created only on the RECORD_AUDIO rationale path of startVoiceWakeUp.
     */
    private RxPermissions permissionHelper;

    /**
     * All twenty views must exist before registerVoiceViews runs, because that method hands every
     * one of them to ViewLifecycleManager.
     */
    private void createVoiceViews() {
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);
        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);
        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    /**
     * Registers the views under this activity and dispatches create right away. The matching
     * lifecycle methods dispatch start, resume, pause, stop and destroy, and onDestroy unregisters
     * by class simple name.
     */
    private void registerVoiceViews() {
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, weChatView, recommendAddressView, sendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Bus handler for openCamera. The type string chooses the camera argument passed on to
     * VoiceUtils.openCamera.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + type);
        openCameraType(type);
    }

    /**
     * The string "0" passes 0 as the second argument; any other string, including an empty one,
     * passes 1. The other arguments are always 0.
     */
    private void openCameraType(String type) {
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean closeAll) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // GlobalState.voiceState decides which voice view remains. All the others are
        // refreshed closed, and the view called last with true in each case is opened. 20481
        // leaves everything as it is, 20737/20753 close the views without opening one, and any
        // unknown value closes them all through closeDialogs.
        switch (GlobalState.voiceState) {
            // Wake-on state: every other view is closed and homeView alone is opened. Throughout
            // this switch, contactsView is closed with refreshPageWitTTS(false, false), while
            // closeDialogs uses refreshPage(false).
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // inputDestinationView is opened last, after homeView has been closed.
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states open destinationSelectView.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;
            // MAIN_TEL opens contactsView through refreshPageWitTTS(true, false) after closing the
            // rest.
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            // Both phone-list states open contactsListView.
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            // MAIN_PTP opens ptpView; the two PTP list states below open ptpListView.
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // MAIN_TALK touches no view. The TALK_LIST states below close every view and open
            // none.
            case VOICE_STATE_MAIN_TALK:
                break;
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            // Both message-list states open msgListView.
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // Both share-list states open shareListView.
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            // Both music-list states open musicListView.
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // Both change states open changeView.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // This state value ends by opening sendMessageView through refreshPageWitTTS(true,
            // true).
            case 61953:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * Closes only homeView and leaves the other voice views as they are.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * Full voice reset: VoiceUtils.resetVoice, cancel(230) on the assistant, stop speech, restart
     * wake-up listening, then close every view. startVoiceWakeUp and homeOpenDialog also call it
     * directly, so it runs outside the bus as well.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(230);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Closes all twenty voice views with the plain close calls, closing contactsView through
     * refreshPage(false). closeAllDialog, closeDialogsNoWeak, closeWakeUp, openWakeUp and the
     * default case of closeDialogEvent all call it.
     */
    public void closeDialogs(String reason) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);
    }

    /**
     * Variant of closeAllDialog that resets through VoiceUtils.resetVoiceBle, cancels with 231 and
     * closes through closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(231);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Closes the same twenty views as closeDialogs. Only the log line, which adds
     * GlobalState.voiceState, and the order of the last two calls differ.
     */
    public void closeDialogsBle(String reason) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
    }

    /**
     * Bus handler whose steps match closeAllDialog except for cancel code 232. It also restarts
     * wake-up listening.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String reason) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(232);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Restarts the wake-up listener when audio is enabled and wake-up has not been switched off
     * through GlobalState.isWakeUpClosed.
     */
    private void onIdleWakeUp() {
        Boolean isAudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isAudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isInCall);
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Opens the voice assistant, or closes it when already open. Checks run in order: outside the
     * foreground or while recording a voice message it returns at once. Any voiceState other than
     * WAKE_OFF closes everything instead. A missing RECORD_AUDIO permission leads to a request or
     * to alertVoiceDialog. With permission, wake-up is re-enabled if closed and weakUp is posted.
     */
    private void startVoiceWakeUp() {
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            // When a rationale is due, the permission is requested through RxPermissions. After
            // the request completes, a still-denied permission shows alertVoiceDialog. Without a
            // rationale, the dialog shows directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                permissionHelper = new RxPermissions(this);
                permissionHelper.requestEach("android.permission.RECORD_AUDIO").subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {
                        Permission permission = (Permission) object;
                        if (permission.granted) {
                            LogUtils.i(permission.name + " is granted.");
                            if (GlobalState.isWakeUpClosed) {
                                GlobalState.isWakeUpClosed = false;
                            }
                            // Records in GlobalState.isPlayingToPause that music was playing.
                            // weakUpClose reads this flag to resume playback with play(25).
                            if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                GlobalState.isPlayingToPause = true;
                            }
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                            BusUtils.post("weakUp", "小言你好");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.i(permission.name + " is denied. More info should be provided.");
                        } else {
                            LogUtils.i(permission.name + " is denied.");
                            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                        }
                    }

                    @Override
                    public void onError(Throwable errors) {
                    }

                    @Override
                    public void onComplete() {
                        if (ActivityCompat.checkSelfPermission(RouteSelectActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            RouteSelectActivity.this.alertVoiceDialog();
                        }
                    }
                });
            } else {
                alertVoiceDialog();
            }
            return;
        }
        if (GlobalState.isWakeUpClosed) {
            GlobalState.isWakeUpClosed = false;
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        BusUtils.post("weakUp", "小言你好");
    }

    /**
     * Forwards an up or down step to the list view that matches GlobalState.voiceState. TALK_LIST
     * and any state not listed, including the zero-result list states, do nothing. Both change
     * states go to changeView.
     */
    private void setVoiceViewUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }

    /**
     * Handles remote-key order codes, and only while the app is in the foreground. Each code
     * checks some of GlobalState.menuPage being -1, no active call per GlobalState.isCallActive
     * and no voice message recording. break and return act alike here, since nothing follows the
     * switch.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (!TMapApplication.isFrount) {
            return;
        }
        switch (order) {
            // aa010a always posts show_music_float_ble and show_music_finish. If voice is open, it
            // also closes everything, reports YKQ_GuanBi, clears both share paths, sets WAKE_OFF
            // and posts try_to_play_music.
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                }
                return;
            case "aa010c":
            case "cc010a":
                // Ignored while GlobalState.menuPage is anything but -1, or while a voice
                // message is recording.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without RECORD_AUDIO permission, the key asks for it through
                // getRecordAudioPermission instead of toggling voice.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                }
                // Toggle: in WAKE_OFF it reports YKQ_HuanXing and opens voice through
                // startVoiceWakeUp. Every other state ends with the same three steps, whichever
                // branch of the nested checks it takes: closeAllDialog, WAKE_OFF and
                // try_to_play_music.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    startVoiceWakeUp();
                } else {
                    if (GlobalState.voiceState != VOICE_STATE_POI_LIST) {
                        if (GlobalState.voiceState != VOICE_STATE_MAIN_SHARE) {
                            if (GlobalState.voiceState != VOICE_STATE_SHARE_LIST) {
                                if (GlobalState.voiceState != VOICE_STATE_TEL_LIST) {
                                    if (GlobalState.voiceState != VOICE_STATE_TALK_LIST) {
                                        if (GlobalState.voiceState != VOICE_STATE_PTP_LIST) {
                                            if (GlobalState.voiceState != VOICE_STATE_MUSIC_LIST) {
                                                if (GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE) {
                                                    if (GlobalState.voiceState != VOICE_STATE_CHANGE_LIST) {
                                                        if (GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                                                            closeAllDialog();
                                                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                                                            BusUtils.post("try_to_play_music");
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                }
                return;
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  6666 ->$order");
                // Push-to-talk starts only from WAKE_OFF or WAKE_ON and with no
                // TalkieLocationManager call in progress. It then notifies BroadcastStateManager
                // with 12, closes the voice views, posts openPTP and reports YKQ_BoYuYin.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) {
                    break;
                }
                if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isInCall) {
                    break;
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                LogUtils.i("GXW -> homeOpenDialog  6666 ->====================");
                closeAllDialog();
                BusUtils.post("openPTP", "");
                EventReporter.reportEvent("YKQ_BoYuYin");
                break;
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // aa010b opens the camera with arguments 0, 0, 1 after the three checks above.
                VoiceUtils.openCamera(this, 0, 0, 1);
                break;
            case "aa030e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  5555 ->$order");
                // aa030e follows the aa010e rules but posts openTel with true and reports
                // YKQ_BoDian.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isInCall) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                    break;
                }
                break;
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // aa030b checks only menuPage before opening the camera with 1, 0, 1 and reporting
                // YKQ_SheXiang.
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system screen where this package can be granted permission to draw over other
     * apps.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
    }

    /**
     * Switches voice wake-up off and announces it. This happens only when audio is enabled,
     * GlobalState.isFeatureDG is set, wake-up is still on and voiceState is WAKE_OFF. It sets
     * isWakeUpClosed, which onResume, onIdleWakeUp and startVoiceWakeUp read before restarting
     * wake-up.
     */
    public void closeWakeUp() {
        if (!VoiceUtils.isAudioEnabled(this) || !GlobalState.isFeatureDG || GlobalState.isWakeUpClosed || GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            return;
        }
        try {
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(233);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            GlobalState.isWakeUpClosed = true;
            closeDialogs("");
            // Speech is stopped just above, so this notice does not overlap anything already being
            // spoken.
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
            BusUtils.post("close_wakeup_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of closeWakeUp. It runs only when wake-up is closed, audio is enabled and voice is
     * off. It clears isWakeUpClosed, announces the change, restarts listening and posts
     * open_wakeup_img. Unlike closeWakeUp, it does not check isFeatureDG.
     */
    public void openWakeUp() {
        if (!VoiceUtils.isAudioEnabled(this) || !GlobalState.isWakeUpClosed || GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            return;
        }
        try {
            closeDialogs("");
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(234);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            GlobalState.isWakeUpClosed = false;
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            BusUtils.post("open_wakeup_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bus handler for the CALL_STATE_IDLE tag; it delegates to onIdleWakeUp.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        onIdleWakeUp();
    }

    /**
     * Common close path for the voice UI. It sets WAKE_OFF first, then resumes paused music when
     * both TTS counters are zero. It then cancels the assistant with 235, stops speech, restarts
     * wake-up, resets the voice state and posts closeAllDialog, the tag that closeAllDialog in
     * this class listens on.
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // voiceState was just set to WAKE_OFF, so the test depends on isPlayingToPause and the two
        // zero counters. play(25) runs at most once per pause, because the flag is cleared right
        // after.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(25);
            GlobalState.isPlayingToPause = false;
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(235);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * Skipped unless this screen is resumed. The capture is kept in GlobalState.screenshotBitmap,
     * and its saved path is kept in GlobalState.sharePicPath.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (!resumed) {
            return;
        }
        try {
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
            if (GlobalState.screenshotBitmap != null) {
                try {
                    // A failed save is caught by the inner block and leaves sharePicPath at its
                    // previous value. The speech stop and the enquire_tips post with 37 still
                    // follow.
                    String path = MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);
                    Uri uri = Uri.fromFile(new File(path));
                    // The media-scanner broadcast makes the saved file visible to gallery apps.
                    Intent scan = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                    sendBroadcast(scan);
                    Log.e(TAG, "截图保存地址 fileStr==" + path);
                    GlobalState.sharePicPath = "" + path;
                } catch (Exception e) {
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 37);
            }
        } catch (Exception e) {
        }
    }
}
