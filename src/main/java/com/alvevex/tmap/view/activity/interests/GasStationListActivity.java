/*
 * Fetches fuel stations from a remote service and shows each one as a map marker and as a row in a
 * list that a text filter narrows. Requests are signed with the app code and carry a token cached
 * in PreferenceStore under sx_token; when none is stored, a login request gets one first, and a
 * 4001 reply clears it and logs in again. Once the first load succeeds, or five seconds pass, each
 * camera move of 1000 or more reloads stations around the new map centre. The rest of the class
 * shows and hides the voice assistant views from GlobalState.voiceState and bus events, handles
 * remote-control orders, and saves map screenshots.
 */
package com.alvevex.tmap.view.activity.interests;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GasStationBean;
import com.alvevex.tmap.bean.GasStationInfoBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SxListBean;
import com.alvevex.tmap.bean.SxLoginBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.adapter.GasStationListAdapter;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * This screen shows fuel stations near the device or the map centre, both on the map and in a
 * filterable list. It also hosts the voice assistant views, which follow the shared voice state in
 * GlobalState.voiceState.
 */
public class GasStationListActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener {
    /**
     * mainLayout is the base that onMapScreenShot composes the map bitmap onto; headLayout,
     * toggleLayout, stationList and orderButton are the views passed with it to
     * ScreenshotUtils.compose.
     */
    ConstraintLayout mainLayout;
    RelativeLayout headLayout;
    MapView mapView;
    ImageView backButton;
    EditText searchEdit;
    ImageView voiceImage;
    ImageView clearButton;
    TextView allPriceText;
    RecyclerView stationList;
    /**
     * The adapter is built on displayList and keeps that reference, so displayList is always
     * cleared and refilled in place and never replaced. allStations holds the full result of the
     * last successful load, and both the search filter and the clear button rebuild displayList
     * from it.
     */
    GasStationListAdapter adapter;
    List<GasStationBean> displayList;
    List<GasStationBean> allStations;
    RelativeLayout toggleLayout;
    /**
     * The text of tipsText also stores the list/map toggle state: onClick compares it with the two
     * label strings to decide whether to hide or show stationList.
     */
    TextView tipsText;
    ImageView orderButton;
    
    AMap aMap;
    /**
     * Created lazily by addMarker. Before a reload adds its markers, loadStations removes every
     * marker listed here from the map, so the markers on screen match the latest response.
     */
    List<Marker> markers;
    /**
     * Read from the launching intent's "type" extra, default 0. With 0 a station click opens the
     * detail screen plainly; any other value opens it for a result with request code 666 and
     * passes the value on as intentType.
     */
    int type;
    /**
     * Centre of the last camera-triggered reload. It stays null until the first one, and while it
     * is null the device location serves as the reference point for the distance check.
     */
    CameraPosition lastCamera;
    /**
     * Created once by showLoadingDialog and reused. login shows it; the list callbacks and the
     * login failure callbacks dismiss it.
     */
    private ProgressDialog loadingDialog;
    private RxPermissions rxPermissions;
    /**
     * Gates onCameraChangeFinish: camera moves are ignored until a station load returns code 200
     * or the delayed handler message arrives, whichever comes first.
     */
    private boolean initialLoadDone = false;
    /**
     * Receives the single delayed message posted in onCreate. Five seconds later it opens the
     * camera gate even if no load has succeeded, so panning the map can still start a load;
     * onDestroy removes the pending message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initialLoadDone = true;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setLayout runs before super.onCreate, and initViews runs after it, when findViewById is
        // expected to find the views of activity_gas_station_list.
        setLayout(R.layout.activity_gas_station_list);
        super.onCreate(savedInstanceState);
        initViews();
        // mapView.onCreate must run before initMap calls getMap, and the MapView also gets
        // onResume, onPause and onDestroy below, as the AMap MapView needs its host's lifecycle
        // passed on.
        mapView.onCreate(savedInstanceState);
        initMap();
        // Sets type and starts the first load, either directly with the cached token or through
        // login.
        checkTokenAndLoad();
        
        // The voice views must exist and be registered before any bus event or lifecycle dispatch
        // reaches closeDialogEvent or closeDialogs, which call every one of them without null
        // checks.
        createVoiceViews();
        registerVoiceViews();
        
        // Fallback for the camera gate: after 5000 ms initialLoadDone becomes true whatever the
        // load outcome.
        handler.sendEmptyMessageDelayed(0, 5000);
    }
    
    private void initMap() {
        aMap = mapView.getMap();
        MyLocationStyle style = new MyLocationStyle();
        // The location type 4 is passed to MyLocationStyle unchanged; the interval is 20 * 60 *
        // 1000 = 1,200,000 ms, that is 20 minutes between location updates.
        style.myLocationType(4);
        style.interval(20 * 60 * 1000);
        aMap.setMyLocationStyle(style);
        // Both built-in map controls are turned off, so the camera moves only by gesture or by
        // code.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        // The listener is set right after this animation starts, so the zoom may still report to
        // onCameraChangeFinish; that call is dropped because initialLoadDone is still false.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(15f));
        aMap.setOnCameraChangeListener(this);
    }
    
    private void initViews() {
        mapView = findViewById(R.id.mapView);
        backButton = findViewById(R.id.iv_back);
        searchEdit = findViewById(R.id.et_name);
        voiceImage = findViewById(R.id.iv_image);
        clearButton = findViewById(R.id.iv_clear);
        stationList = findViewById(R.id.rl_list);
        allPriceText = findViewById(R.id.tv_qbjg);
        toggleLayout = findViewById(R.id.rl_toggle);
        tipsText = findViewById(R.id.tv_tips);
        orderButton = findViewById(R.id.iv_order);
        mainLayout = findViewById(R.id.cl_main);
        headLayout = findViewById(R.id.rl_head);
        // All six clickable views share this activity as listener, and onClick tells them apart by
        // view id.
        orderButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        allPriceText.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        // The list scrolls vertically in normal order; the adapter reads rows from displayList.
        stationList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        displayList = new ArrayList<>();
        allStations = new ArrayList<>();
        adapter = new GasStationListAdapter(this, displayList);
        stationList.setAdapter(adapter);
        // index is a position in displayList, so after filtering it can differ from the station's
        // position in allStations; the bean is therefore read from displayList.
        adapter.setOnStationClickListener(new GasStationListAdapter.OnStationClickListener() {
            @Override
            public void onStationClick(int index) {
                GasStationBean gasStationBean = displayList.get(index);
                // get(0) is the cheapest price after the sort in loadStations. A station with
                // a null or empty price list passes an empty oil name.
                String oilName = gasStationBean.getPrices() != null && !gasStationBean.getPrices().isEmpty() ? gasStationBean.getPrices().get(0).getOilName() : "";
                // Both branches pass the same extras: id, lat, lng, the name as address, oilName
                // and the whole bean. Only a non-zero type asks for a result, which
                // onActivityResult handles when the detail screen returns result code 667.
                if (type == 0) {
                    startActivity(new Intent(GasStationListActivity.this, GasStationDetailActivity.class).putExtra("id", gasStationBean.getId()).putExtra("lat", gasStationBean.getLat())
                            .putExtra("address", gasStationBean.getName()).putExtra("lng", gasStationBean.getLng()).putExtra("oilName", oilName).putExtra("bean", gasStationBean));
                } else {
                    startActivityForResult(new Intent(GasStationListActivity.this, GasStationDetailActivity.class).putExtra("id", gasStationBean.getId()).putExtra("lat", gasStationBean.getLat())
                            .putExtra("address", gasStationBean.getName()).putExtra("lng", gasStationBean.getLng()).putExtra("oilName", oilName).putExtra("bean", gasStationBean)
                            .putExtra("intentType", type), 666);
                }
            }
            
            @Override
            public void onPayClick(int index) {
            
            }
        });
        // Filtering runs after every edit and always leaves the list visible; the other two
        // callbacks do nothing.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Input made only of spaces trims to empty and takes the else branch, which shows
                // the full list again.
                if (!s.toString().trim().equals("")) {
                    displayList.clear();
                    for (GasStationBean gasStationBean : allStations) {
                        // A station matches when its name contains the trimmed query, or when
                        // PinyinUtils.toPinyin of the name contains toPinyin of the query. Both
                        // sides pass through the same conversion, so the second test compares name
                        // and query in the same form.
                        if (gasStationBean.getName().contains(s.toString().trim()) || PinyinUtils.toPinyin(gasStationBean.getName()).contains(PinyinUtils.toPinyin(s.toString().trim()))) {
                            displayList.add(gasStationBean);
                        }
                    }
                    LogManager.errorTagged("afterTextChanged=1=", s.toString() + "  " + displayList.size());
                    
                    // With no match the full list is put back instead of leaving it empty, so a
                    // search never blanks the list; a query that matches nothing looks the same as
                    // an empty query.
                    if (displayList.size() > 0) {
                        adapter.notifyDataSetChanged();
                        stationList.setVisibility(View.VISIBLE);
                    } else {
                        displayList.addAll(allStations);
                        adapter.notifyDataSetChanged();
                        stationList.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached when the field is cleared by the user or by setText("") from the
                    // clear button; displayList is rebuilt from allStations.
                    LogManager.errorTagged("afterTextChanged=2=", s.toString() + "  " + displayList.size());
                    displayList.clear();
                    displayList.addAll(allStations);
                    adapter.notifyDataSetChanged();
                    stationList.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    private void checkTokenAndLoad() {
        // type is read here, before any station can be clicked, so the click handler sees the
        // caller's value.
        type = getIntent().getIntExtra("type", 0);
        // A stored token skips the login. TalkieLocationManager.latitude and longitude are turned
        // into strings with + "" and sent as they stand.
        if (!TextUtils.isEmpty(PreferenceStore.getString("sx_token", ""))) {
            loadStations(TalkieLocationManager.latitude + "", TalkieLocationManager.longitude + "");
        } else {
            login();
        }
    }
    
    private void login() {
        // The dialog shown here is dismissed by onFault or onError below; on success it stays up
        // until the loadStations callbacks dismiss it.
        showLoadingDialog("获取中");
        String phoneNumber = UserPrefs.getPhoneNumber();
        LogManager.errorTagged(TAG, "phoneNumber==" + phoneNumber);
        
        // signParams signs sx_appid and, only when known, phone; the SxLoginBean below carries the
        // signature together with the same app code and phone number.
        Map<String, String> map = new HashMap<>();
        map.put("sx_appid", AppConfig.appCode);
        if (!TextUtils.isEmpty(phoneNumber)) {
            map.put("phone", phoneNumber);
        }
        
        // The timestamp is Unix seconds: Date.getTime gives milliseconds, the division by 1000
        // drops the remainder and the cast makes an int, so 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        SxLoginBean bean = new SxLoginBean((int) (new Date().getTime() / 1000), AppConfig.appCode, NetworkUtils2.signParams(map), phoneNumber);
        SxRequests.loginSx(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // the response carries the token, so its body is not logged
                LogManager.errorTagged(TAG, "onSuccess==");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Only code 200 with a non-empty data.token goes on. The token is written to
                    // PreferenceStore before loadStations is called, because loadStations reads it
                    // back from there for its Bearer header.
                    if (code == 200) {
                        JSONObject object2 = object.getJSONObject("data");
                        String token = object2.getString("token");
                        LogManager.errorTagged(TAG, "token==" + (TextUtils.isEmpty(token) ? "" : "***"));
                        if (!TextUtils.isEmpty(token)) {
                            PreferenceStore.putString("sx_token", token);
                            loadStations(TalkieLocationManager.latitude + "", TalkieLocationManager.longitude + "");
                        }
                    } else {
                        // Any other code ends the screen, since no list can be loaded without a
                        // token.
                        ToastUtil.showToast("数据错误");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFault(String result) {
                // Network-level failures dismiss the dialog first and then close the screen as
                // well.
                LogManager.errorTagged(TAG, "onFault==" + result);
                hideLoadingDialog();
                ToastUtil.showToast("数据错误");
                finish();
            }
            
            @Override
            public void onError(int code) {
                LogManager.errorTagged(TAG, "onError==" + code);
                hideLoadingDialog();
                ToastUtil.showToast("数据错误");
                finish();
            }
        }), bean);
    }
    
    private void loadStations(String lat, String lng) {
        // The signature covers sx_appid, lat and lng. SxListBean gets the same lat and lng
        // strings, so the values that are signed and the values that are sent match.
        Map<String, String> map = new HashMap<>();
        map.put("sx_appid", AppConfig.appCode);
        map.put("lat", lat);
        map.put("lng", lng);
        
        SxListBean bean = new SxListBean((int) (new Date().getTime() / 1000), AppConfig.appCode, NetworkUtils2.signParams(map), lat + "", lng + "");
        // The Bearer header is built from PreferenceStore when this request is made, so a token
        // just saved by login is picked up.
        SxRequests.getSxList(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "onSuccess=getSxList=" + result);
                // The dialog is dismissed before the code is examined, whatever it is; on a 4001
                // retry login shows it again.
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    // Success opens the camera gate as well, so from now on map moves can trigger
                    // reloads.
                    if (code == 200) {
                        initialLoadDone = true;
                        // data is parsed into MyResult, written back to JSON with Gson and read
                        // again as a list of GasStationBean, which turns whatever form MyResult
                        // holds into beans.
                        MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                        Gson gson = new Gson();
                        String json = gson.toJson(myResult.getData());
                        List<GasStationBean> marqueeList = gson.fromJson(json, new TypeToken<ArrayList<GasStationBean>>() {
                        }.getType());
                        LogManager.errorTagged(TAG, "marqueeList==" + marqueeList.size());
                        // Markers from the previous load come off the map before the new ones are
                        // added, so each reload replaces the markers on screen rather than adding
                        // to them.
                        if (markers != null) {
                            for (Marker marker : markers) {
                                if (marker != null) {
                                    marker.remove();
                                }
                            }
                        }
                        for (GasStationBean gasStationBean : marqueeList) {
                            addMarker(gasStationBean);
                            if (gasStationBean.getPrices() != null) {
                                // cheapest price first, a missing price counts as 0
                                Collections.sort(gasStationBean.getPrices(), (o1, o2) -> {
                                    String o11 = o1.getPriceYfq();
                                    String o21 = o2.getPriceYfq();
                                    // Worked example: priceYfq values "7.12", "" and "6.98"
                                    // compare as 7.12, 0 and 6.98, so the prices end up ordered
                                    // "", "6.98", "7.12" and get(0) in the click handler picks the
                                    // entry with no price.
                                    return new Double(TextUtils.isEmpty(o11) ? "0" : o11).compareTo(new Double(TextUtils.isEmpty(o21) ? "0" : o21));
                                });
                            }
                        }
                        // Both lists are refilled from the same response. Text still in searchEdit
                        // is not applied again here, so the full list shows until the next edit.
                        displayList.clear();
                        allStations.clear();
                        displayList.addAll(marqueeList);
                        allStations.addAll(marqueeList);
                        adapter.notifyDataSetChanged();
                    } else if (code == 4001) {
                        // 4001 clears the stored token and logs in again. After login succeeds it
                        // calls loadStations with the device location, not with the lat and lng of
                        // this request.
                        PreferenceStore.putString("sx_token", "");
                        login();
                    } else {
                        // Other codes show the server's message when there is one, or a generic
                        // error otherwise, and close the screen.
                        String message = object.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message + "");
                            finish();
                        } else {
                            ToastUtil.showToast("数据错误");
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; the lists and markers keep what they held
                    // before.
                    LogManager.errorTagged(TAG, "marqueeList=Exception=" + e.toString());
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFault(String result) {
                // Transport failures only dismiss the dialog, and the screen keeps whatever it
                // already showed.
                LogManager.errorTagged(TAG, "onFault=getSxList=" + result);
                hideLoadingDialog();
            }
            
            @Override
            public void onError(int code) {
                LogManager.errorTagged(TAG, "onError=getSxList=" + code);
                hideLoadingDialog();
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), bean);
    }
    
    private void loadNearbyStations(String lat, String lng) {
        
        SxRequests.findPetrolStationsNearby(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "getFuJinGasStation=onSuccess==" + result);
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    String dataValue = JsonUtils.toJson(myResult.data);
                    List<GasStationInfoBean> gasStationInfoBeans = JsonUtils.fromJsonList(dataValue, GasStationInfoBean.class);
                    if (gasStationInfoBeans != null) {
                        LogManager.errorTagged(TAG, "getFuJinGasStation=gasStationInfoBeans==" + gasStationInfoBeans.size());
                    }
                }
            }
            
            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "getFuJinGasStation=onFault==" + errorMsg);
            }
            
            @Override
            public void onError(int code) {
                LogManager.errorTagged(TAG, "getFuJinGasStation=onError==" + code);
            }
        }), lat, lng);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                // setText("") fires afterTextChanged, which restores the full list; the lines
                // after it restore the list as well and set the toggle label to the map option.
                searchEdit.setText("");
                displayList.clear();
                displayList.addAll(allStations);
                adapter.notifyDataSetChanged();
                stationList.setVisibility(View.VISIBLE);
                tipsText.setText("显示地图");
                break;
            case R.id.iv_image:
                onYanClicked();
                break;
            case R.id.tv_qbjg:
                // Tapping tv_qbjg only shows the list and sets the label; sorting and filtering
                // stay as they are.
                tipsText.setText("显示地图");
                stationList.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_toggle:
                // The label offers the other mode: while the list is shown it reads the map
                // option, and a tap hides the list and switches the label to the list option. A
                // label with any other text leaves everything unchanged.
                if (tipsText.getText().toString().equals("显示地图")) {
                    stationList.setVisibility(View.GONE);
                    tipsText.setText("油站列表");
                } else if (tipsText.getText().toString().equals("油站列表")) {
                    stationList.setVisibility(View.VISIBLE);
                    tipsText.setText("显示地图");
                }
                break;
            case R.id.iv_order:
                // Opens the order list screen with no extras.
                startActivity(new Intent(GasStationListActivity.this, GasStationOrderListActivity.class));
                break;
        }
    }
    
    public void addMarker(GasStationBean gasStationInfoBean) {
        // Each marker is placed at the station's lat and lng and drawn from an inflated
        // view_marker_gasstation layout showing the station name.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(gasStationInfoBean.getLat(), gasStationInfoBean.getLng()));
        markerOption.title(gasStationInfoBean.getName()).snippet("附近商家");
        markerOption.draggable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.view_marker_gasstation, null);
        TextView shopName = view.findViewById(R.id.tv_shopname);
        shopName.setText(gasStationInfoBean.getName() + "");
        // The info window is turned off, so the title and snippet set above do not pop up when the
        // marker is tapped.
        markerOption.infoWindowEnable(false);
        markerOption.setFlat(false);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        // Each added marker is kept in markers so the next load can remove it.
        Marker marker = aMap.addMarker(markerOption);
        if (markers == null) {
            markers = new ArrayList<>();
        }
        markers.add(marker);
    }
    
    public void showLoadingDialog(String msg) {
        // Reuses one dialog: a second call only updates the message and shows it again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(msg);
        // The user can dismiss it with back; that does not stop the request, and the callbacks
        // still call hideLoadingDialog later.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
    
    public void hideLoadingDialog() {
        // Does nothing if showLoadingDialog has never been called.
        ProgressDialog progressDialog = this.loadingDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
    
    public void dealWechatReplay() {
        // Runs only while the app is in the foreground. When stateIntCS is above 0,
        // isWechatStatusTop is forced to true first, so the dialog branch below runs whenever
        // stateIntCS is above 0.
        if (TMapApplication.isFrount) {
            LogManager.errorTagged(TAG, GlobalState.isFeatureDi + "");
            // isFeatureDi is logged and then reset each time this runs in the foreground,
            // whichever branch follows.
            GlobalState.isFeatureDi = false;
            if (!GlobalState.isWechatStatusTop && GlobalState.stateIntCS > 0) {
                GlobalState.isWechatStatusTop = true;
                
            }
            if (GlobalState.stateIntCS > 0 && GlobalState.isWechatStatusTop) {
                LogManager.errorTagged(TAG, "状态值没有找到联系人" + GlobalState.isWechatStatusTop);
                Intent in = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                // count is passed only when stateIntCS is 2; for any other positive value the
                // dialog starts without it.
                if (GlobalState.stateIntCS == 2) {
                    in.putExtra("count", GlobalState.stateIntCS);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
                // context rather than through this activity.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(in);
            } else if (!GlobalState.isFeatureBL && !GlobalState.isWechatStatusTop && GlobalState.isPlayingToPause) {
                BusUtils.post("try_to_play_music");
            }
        }
    }
    
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.i(TAG, "onCameraChangeFinish===");
        // Before the gate opens, every camera change, the initial zoom included, is ignored.
        if (!initialLoadDone) {
            return;
        }
        if (cameraPosition != null && cameraPosition.target != null) {
            // The reference is the centre of the last camera-triggered load. A move of less than
            // 1000 by VoiceUtils.calculateDistance is ignored: a pan of 400 from that centre loads
            // nothing, one of 1200 loads stations around the new centre.
            if (lastCamera != null) {
                if (VoiceUtils.calculateDistance(new LatLng(lastCamera.target.latitude, lastCamera.target.longitude), new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude)) < 1000) {
                    return;
                }
            } else {
                // Coordinates not above 0.2 count as no fix. Then there is no reference point, and
                // the first camera change after the gate opens always reloads.
                if (TalkieLocationManager.latitude > 0.2 && TalkieLocationManager.longitude > 0.2) {
                    if (VoiceUtils.calculateDistance(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude), new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)) < 1000) {
                        return;
                    }
                }
            }
            // lastCamera is updated before the request is sent, so later small moves are measured
            // from this centre even if the load fails.
            lastCamera = cameraPosition;
            loadStations(cameraPosition.target.latitude + "", cameraPosition.target.longitude + "");
        }
    }
    
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // resumed gates screenshot(), which captures only while this screen is in the foreground.
        resumed = true;
        mapView.onResume();
        // Wake-up is restarted on every resume unless isWakeUpClosed says it was turned off.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Bus handlers in this class get events from here until onStop unregisters them, so they
        // stay registered across a pause that does not lead to a stop.
        BusUtils.register(this);
        // The voice icon is recomputed on each return to the screen, because the audio and wake-up
        // settings may have changed meanwhile.
        updateVoiceIcon();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        mapView.onPause();
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        // Leaving the screen stops speech and wake-up and cancels the assistant; onResume starts
        // wake-up again unless isWakeUpClosed is set.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();//停止
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(216);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // ViewLifecycleManager passes each activity lifecycle step on to the voice views
        // registered for this activity.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        // Matches the register call in onResume.
        BusUtils.unregister(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (handler != null) {
            // Removing the pending message keeps the handler from running after the screen is
            // gone.
            handler.removeMessages(0);
        }
        // The registered voice views receive destroy before the registration under this class's
        // simple name is removed.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
    }
    
    /*===================语音TTS开始================*/
    
    private VoiceAssistantInputDestinationView inputDestinationView;
    /**
     * Created in createVoiceViews and used without null checks by the bus handlers below, so none
     * of those handlers may run before onCreate has finished.
     */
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
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    /**
     * Set in onResume, cleared in onPause, and read by screenshot.
     */
    private boolean resumed = false;
    
    
    /**
     * 翻页上下
     */
    private void applyUpAndDown(boolean isShowPrevious) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isShowPrevious);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isShowPrevious);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isShowPrevious);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isShowPrevious);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isShowPrevious);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isShowPrevious);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isShowPrevious);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isShowPrevious);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isShowPrevious);
        }
    }
    
    private void createVoiceViews() {
        // Each view takes this activity as its context. The set of views created here must stay in
        // step with registerVoiceViews and with every refresh list in closeDialogEvent and
        // closeDialogs.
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
    
    private void registerVoiceViews() {
        // All twenty voice views are registered under this activity, and dispatchCreate is called
        // right after, while onCreate is still running.
        ViewLifecycleManager.getInstance().register(this,
                homeView,inputView,
                inputDestinationView,
                destinationSelectView,
                contactsListView,
                contactsView,
                ptpListView,
                ptpView,
                msgView,
                msgListView,
                musicListView,
                helpView,
                shareView,
                shareListView,
                groupView,
                groupListView,
                changeView,
                weChatView,
                recommendAddressView,
                sendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }
    
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + type);
        // "0" opens VoiceUtils.openCamera with a first argument of 0; any other string opens it
        // with 1.
        switchMode(type);
    }
    
    private void switchMode(String type) {
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }
    
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system screen where the user lets this package draw over other apps; the
        // package: URI selects this app on that screen.
        Intent it = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
        startActivity(it);
    }
    
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean flag) {
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        // Most cases hide every voice view with false and then make one final call with true for
        // the view matching the state, so that view ends up shown; the true call has to stay last.
        switch (GlobalState.voiceState) {
            // WAKE_ON shows the home view and hides the rest.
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
                msgListView.refreshPage(false);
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
            // MAIN_TALK leaves all views as they are, and the talk-list states below hide every
            // view without showing any.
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
                helpView.refreshPage(false);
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
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                helpView.refreshPage(false);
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
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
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
                msgListView.refreshPage(false);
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
                msgListView.refreshPage(false);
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
                msgListView.refreshPage(false);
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
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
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
            // For this state value sendMessageView is shown through refreshPageWitTTS(true, true)
            // rather than refreshPage.
            case 61953:
                contactsListView.refreshPage(false);
                msgListView.refreshPage(false);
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
                // A state with no case hides every view through closeDialogs.
                closeDialogs("");
                break;
        }
        
    }
    
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home view; the other views and voiceState stay as they are.
        homeView.refreshHomePage(false);
    }
    
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Full reset: the voice state is reset, the assistant cancelled and speech stopped, then
        // wake-up is started again so the next wake phrase is heard, and finally every view is
        // hidden.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(217);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }
    
    public void closeDialogs(String isHomeOpen) {
        // Hides all twenty views and leaves speech, wake-up and voiceState as they are; callers
        // that need a full reset go through closeAllDialog.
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
    
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Runs the same steps as closeAllDialog, but resets through VoiceUtils.resetVoiceBle and
        // passes its own cancel code.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(218);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }
    
    public void closeDialogsBle(String isHomeOpen) {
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
    
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String nothing) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        
        // Runs the same steps as closeAllDialog, restarting wake-up included, with a different
        // cancel code.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(219);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }
    
    
    private void updateVoiceIcon() {
        
        // isAudioEnabled is read here for the log line and read again in the condition below.
        Boolean rl = VoiceUtils.isAudioEnabled(this);
        Boolean isaudio = rl;
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        // The exception icon is shown whenever audio is off or wake-up has been turned off through
        // isWakeUpClosed. Otherwise wake-up is restarted, and the icon depends on wakeupModeSet and
        // the network flag.
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            if (voiceImage != null) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                // The static exception icon is used when wakeupModeSet is 2, or when it is 1 and
                // the network is available; in every other case the animated one is loaded.
                if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                    Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(voiceImage);
                } else {
                    // In the remaining case ic_home_yan3 is loaded as an animated GIF through
                    // Glide.with(this activity), which ties the load to this activity's lifecycle.
                    Glide.with(GasStationListActivity.this).asGif().load(R.drawable.ic_home_yan3).into(voiceImage);
                }
            }
        } else {
            if (voiceImage != null) {
                Glide.with(this).load(R.drawable.ic_voice_exception).into(voiceImage);
            }
        }
    }
    
    private void handleWakeUp() {
        // Ignored in the background and while the float view is recording, so a button press
        // cannot break into a recording.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        
        // Works as a toggle: with any dialog open it closes everything, and only from WAKE_OFF
        // does it try to wake the assistant.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // Without microphone permission, the permission is requested if the system still
            // allows asking; otherwise alertVoiceDialog is shown straight away.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(this);
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        
                        }
                        
                        @Override
                        public void onNext(Permission permissionResult) {
                            if (permissionResult.granted) {
                                LogUtils.i(new Object[]{permissionResult.name + " is granted."});
                                // Granting the permission also undoes an earlier closeWakeUp, so
                                // onResume and updateVoiceIcon restart wake-up again.
                                if (GlobalState.isWakeUpClosed) {
                                    GlobalState.isWakeUpClosed = false;
                                }
                                // The playing music is recorded in isPlayingToPause, so weakUpClose
                                // can resume it after the assistant closes.
                                if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    GlobalState.isPlayingToPause = true;
                                }
                                if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                                    Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(voiceImage);
                                } else {
                                    Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_home_yan3).into(voiceImage);
                                }
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permissionResult.shouldShowRequestPermissionRationale) {
                                LogUtils.i(new Object[]{permissionResult.name + " is denied. More info should be provided."});
                            } else {
                                LogUtils.i(new Object[]{permissionResult.name + " is denied."});
                                ToastUtils.showShort(GasStationListActivity.this.getResources().getString(R.string.home_permission_refuse));
                            }
                        }
                        
                        @Override
                        public void onError(Throwable e) {
                        
                        }
                        
                        @Override
                        public void onComplete() {
                            // When the request stream completes and the permission is still
                            // denied, alertVoiceDialog is shown as well.
                            if (ActivityCompat.checkSelfPermission(GasStationListActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                GasStationListActivity.this.alertVoiceDialog();
                            }
                        }
                    });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // With permission already held, a closed wake-up is reopened and the icon
                // refreshed before the wake event is posted.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                        Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(voiceImage);
                    } else {
                        Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_home_yan3).into(voiceImage);
                    }
                }
                // The wake event goes out on the bus in both cases, whether or not wake-up had
                // been closed.
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }
    
    public void homeOpenDialog(String order) {
        LogUtils.i(new Object[]{"XYZ -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState});
        // Remote-control orders are handled only in the foreground. Most branches also return
        // early unless menuPage is -1 and the float view is not recording.
        if (TMapApplication.isFrount) {
            // order is a remote-control code matched as a literal string; codes not listed fall to
            // default and do nothing.
            switch (order) {
                case "aa010a":
                    // aa010a posts both music float events every time. Only when a dialog is open
                    // does it also close everything, clear screenshotSavePath and textAP, set
                    // WAKE_OFF and ask for music to resume.
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");
                        GlobalState.screenshotSavePath = "";
                        GlobalState.textAP = "";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                    break;
                case "aa010c":
                case "cc010a":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    // Without microphone permission the request starts and this order is dropped,
                    // so the user has to press again once it is granted.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                        return;
                    }
                    // From WAKE_OFF the order wakes the assistant through handleWakeUp.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        handleWakeUp();
                        break;
                    }
                    // The list-state branch and the other branch end the same way: close every
                    // dialog, set WAKE_OFF and ask for music to resume.
                    if (GlobalState.voiceState != VOICE_STATE_POI_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE
                            && GlobalState.voiceState != VOICE_STATE_SHARE_LIST && GlobalState.voiceState != VOICE_STATE_TEL_LIST
                            && GlobalState.voiceState != VOICE_STATE_TALK_LIST && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                            && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE
                            && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                        break;
                    }
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    break;
                case "aa010e":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isFeatureAZ) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  6666 ->$order"});
                    // aa010e goes on only when voiceState is WAKE_OFF or WAKE_ON and neither a
                    // point call nor a phone call is active; it then sends 12 to
                    // BroadcastStateManager, closes every dialog and posts openPTP.
                    if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) || TalkieLocationManager.isPointCalling
                            || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  6666 ->===================="});
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                    break;
                case "aa010b":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isFeatureAZ) {
                        return;
                    }
                    LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  4444 ->$order"});
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    // aa010b opens the camera with VoiceUtils.openCamera(this, 0, 0, 1) after the
                    // menuPage, isFeatureAZ and recording checks.
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    break;
                case "aa030e":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isFeatureAZ) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  5555 ->$order"});
                    // aa030e has the same guards as aa010e and, once past them, closes every
                    // dialog and posts openTel with true.
                    if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) || TalkieLocationManager.isPointCalling
                            || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", Boolean.valueOf(true));
                    EventReporter.reportEvent("YKQ_BoDian");
                    break;
                case "aa030b":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    // aa030b checks only menuPage before opening the camera with a first argument
                    // of 1 and reporting the event.
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 关闭唤醒
     */
    public void closeWakeUp() {
        
        // Wake-up is turned off only when audio is on, isFeatureDG is set, wake-up is not already
        // off, and no dialog is open. Setting isWakeUpClosed keeps onResume and updateVoiceIcon
        // from restarting it.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // An exception in any step is printed and the steps after it are skipped.
            // isWakeUpClosed is set before closeDialogs, so a failure from there on still leaves
            // wake-up marked closed.
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(239);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();//停止
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                // The spoken notice comes after the views are hidden; close_wakeup_img is posted
                // last so listeners on the bus can update their wake-up icon.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * 开启唤醒
     */
    public void openWakeUp() {
        // This is the reverse of closeWakeUp. It acts only when wake-up is off and no dialog is
        // open, and it clears isWakeUpClosed before restarting.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(220);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // isWakeUpClosed is cleared before WakeUpManager.start, so from here on onResume
                // and updateVoiceIcon treat wake-up as on.
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 来电状态
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        // When the phone goes idle the audio and wake-up state are checked again, which restarts
        // wake-up if allowed and redraws the icon.
        updateVoiceIcon();
    }
    
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause
                + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // voiceState is set to WAKE_OFF before the check, so resuming music depends only on
        // isPlayingToPause and on both TTS speed fields being 0.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(23);
            // Clearing the flag makes sure the paused music is resumed only once.
            GlobalState.isPlayingToPause = false;
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(221);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // While this activity is registered on the bus, posting closeAllDialog also runs its own
        // closeAllDialog, which repeats the reset and hides all views.
        BusUtils.post("closeAllDialog", "");
    }
    
    public void screenshot() {
        LogManager.errorTagged(TAG, "截图POI" + resumed + " " + aMap);
        // Only a resumed screen captures. AMap delivers the bitmap later to
        // onMapScreenShot(Bitmap), and an exception thrown by the request is dropped.
        if (resumed) {
            try {
                if (aMap != null) {
                    aMap.getMapScreenShot(this);
                }
            } catch (Exception e) {
                
            }
        }
    }
    
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        try {
            // The map bitmap is combined with mainLayout, and the head, toggle, list and order
            // views are passed along to ScreenshotUtils.compose; the result stays in
            // GlobalState.capturedScreenshot for other code.
            GlobalState.capturedScreenshot = ScreenshotUtils.compose(bitmap, mainLayout, mapView, new View[]{headLayout, toggleLayout, stationList, orderButton});
            LogManager.errorTagged(TAG, "截图" + bitmap + " " + GlobalState.capturedScreenshot);
            // A null result is announced by speech and ends the flow, leaving screenshotSavePath
            // untouched.
            if (GlobalState.capturedScreenshot == null) {
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("截图失败,请尝试重新截图", "", false);
                return;
            }
        } catch (Exception e) {
            LogManager.errorTagged(TAG, "截图" + bitmap + " " + GlobalState.capturedScreenshot + " " + e);
            return;
        }
        try {
            // The bitmap is saved under the name mapcapture. If saving or the scan fails, the path
            // is not stored, but the tips step below still runs.
            String fileStr = MediaUtils2.saveBitmap("mapcapture", GlobalState.capturedScreenshot);
            Uri uri2 = Uri.fromFile(new File(fileStr));
            // The media scan broadcast makes the saved file show up in the gallery. Its path is
            // kept in GlobalState.screenshotSavePath for later use.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(uri2);
            sendBroadcast(scannerIntent);
            Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
            GlobalState.screenshotSavePath = fileStr + "";
        } catch (Exception e) {
        
        }
        try {
            // Speech is stopped before enquire_tips is posted with 37.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 37);
        } catch (Exception e) {
            LogManager.errorTagged(TAG, "截图" + bitmap + " " + GlobalState.capturedScreenshot + " " + e);
        }
    }
    
    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    
    }
    
    @Override
    public void recordingContent(String content) {
        
    }
    
    private void onYanClicked() {
        LogManager.info(TAG, "clickYan---------VoiceMessageFloatView.myButtonState=" + VoiceMessageFloatView.myButtonState);
        LogManager.info(TAG, "clickYan---------Constants.VOICE_STATE=" + GlobalState.voiceState);
        EventReporter.reportEvent("DJ_DT_HuanXing");
        // The voice button does nothing while recording or while a dialog is open; only from
        // WAKE_OFF does it ask for the microphone.
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // RxPermissions emits true at once when the permission is already held, so an existing
            // grant goes straight to the wake event.
            new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe(aBoolean -> {
                onRecordPermissionResult(aBoolean);
            });
        }
    }
    
    private void onRecordPermissionResult(Boolean aBoolean) throws Exception {
        // A grant records the click and posts the wake event; a refusal shows a toast and speaks a
        // permission hint, with no further request.
        if (aBoolean) {
            LogManager.info(TAG, "clickYan-----RECORD_AUDIO----用户同意该权限");
            BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒");
            BusUtils.post("weakUp", "小言你好");
        } else {
            LogManager.info(TAG, "clickYan------RECORD_AUDIO---用户拒绝了该权限，而且选中『不再询问』");
            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开位置/麦克风/蓝牙权限！", "audio_permission", false);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 667 carries a place chosen on the detail screen, which this screen opened
        // for a result when type was non-zero.
        if (resultCode == 667) {
            if (data != null) {
                double lat = data.getDoubleExtra("lat", 0f);
                double lng = data.getDoubleExtra("lng", 0f);
                String title = data.getStringExtra("title");
                // The place is accepted only when both coordinates are above 0 and the title is
                // not empty. lat 31.2, lng 121.5 and a title pass; a missing extra reads as 0 and
                // is ignored. Accepted values go into GlobalState and the screen closes.
                if (lat > 0 && lng > 0 && !TextUtils.isEmpty(title)) {
                    GlobalState.coordLatFS = lat;
                    GlobalState.coordLngFT = lng;
                    GlobalState.textFU = title;
                    finish();
                }
            }
        }
    }
}
