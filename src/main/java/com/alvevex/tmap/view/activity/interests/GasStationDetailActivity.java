/*
 * Shows one gas station's details and lets the user pick a fuel grade, save the station's
 * location, call a fixed number, navigate there or go on to an order screen. In normal mode the
 * screen first makes sure a token is cached under "sx_token". It gets one through requestToken if
 * needed, then loadGasDetail fetches the station and showStationDetail fills the views and the
 * price picker. When the intent extra "type" is 1, fixed sample values are shown and no request is
 * made. The class also hosts twenty voice assistant views whose visibility is driven by bus events
 * and the shared GlobalState.voiceState. Those bus events are delivered only between onResume and
 * onStop, while the activity is registered.
 */
package com.alvevex.tmap.view.activity.interests;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.GasStationBean;
import com.alvevex.tmap.bean.GasStationDetailBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.QureAddressBean;
import com.alvevex.tmap.bean.SxDetailBean;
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
import com.alvevex.tmap.utils.MapUtils2;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.GasCodeAdapter;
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import static com.alvevex.tmap.config.Constant.Number.*;

public class GasStationDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned only in the record-audio rationale branch of checkRecordPermissionAndWake;
     * navigateToStation uses a local of the same name instead.
     */
    private RxPermissions permissionRx;

    /**
     * Voice assistant overlay views, all built in initVoiceViews and handed to
     * ViewLifecycleManager in registerLifecycle. The visibility handlers below treat them as a set
     * in which at most one is shown at a time.
     */
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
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

    ImageView backButton;
    /**
     * A single dialog created lazily by showLoadingDialog and reused, so a second show call
     * updates the message of the open dialog instead of stacking a new one.
     */
    private ProgressDialog loadingDialog;
    TextView buyNowText;
    ImageView logoImage;
    ImageView callButton;
    TextView routeText;
    TextView contactText;
    TextView nameText;
    TextView distanceText;
    TextView addressText;
    ImageView payButton;
    TextView oilNameText;
    TextView priceText;
    EditText litersInput;
    RecyclerView oilCodeList;
    private GasCodeAdapter oilAdapter;
    /**
     * The same list instance is passed to GasCodeAdapter, so entries added here are what the
     * adapter draws once it is told to refresh.
     */
    private List<GasStationDetailBean.SxPriceInfo> priceList;

    /**
     * Stays null until loadGasDetail gets a 200 response; the buy button checks it before opening
     * the order screen.
     */
    GasStationDetailBean detailBean;
    ImageView naviButton;
    TextView collectText;
    /**
     * When 1, the contact button is hidden and navigation hands the coordinates back to the caller
     * with result code 667 instead of opening a map app.
     */
    int intentType;
    /**
     * When 1, initViews shows fixed sample values and skips the token and detail requests
     * entirely.
     */
    int type;
    String stationId;
    String oilName;
    String address;
    /**
     * Default to 0 when the extras are absent; the save-location action rejects any value at or
     * below 0.
     */
    double latitude;
    double longitude;
    GasStationBean gasStationBean;
    /**
     * Created during construction on the main thread, so messages run there; any message, whatever
     * its what value, switches the pay button image.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            payButton.setImageResource(R.drawable.ic_wx_pay_test);
        }
    };
    /**
     * Set in handleNaviPermission to the device position when both coordinates are positive;
     * otherwise it keeps its previous value, null at first.
     */
    NaviLatLng naviLatLng = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_gas_station_detail);
        super.onCreate(savedInstanceState);
        // initViews also reads the extras and may start network calls. initVoiceViews must run
        // before registerLifecycle, because registration passes the view fields and would
        // otherwise pass nulls.
        initViews();
        initVoiceViews();
        registerLifecycle();
    }

    private void initViews() {
        // Each clickable view routes to this activity's onClick, which switches on the view id.
        buyNowText = findViewById(R.id.tv_lijy);
        buyNowText.setOnClickListener(this);
        contactText = findViewById(R.id.tv_lx);
        contactText.setOnClickListener(this);
        routeText = findViewById(R.id.tv_dh);
        routeText.setOnClickListener(this);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        nameText = findViewById(R.id.tv_jyz_name);
        distanceText = findViewById(R.id.tv_jyz_distance);
        addressText = findViewById(R.id.tv_address_name);
        payButton = findViewById(R.id.iv_pay);
        payButton.setOnClickListener(this);
        logoImage = findViewById(R.id.iv_jyz_pic);
        oilNameText = findViewById(R.id.tv_select_hao);
        priceText = findViewById(R.id.tv_ont_liter);
        litersInput = findViewById(R.id.ed_liter);
        naviButton = findViewById(R.id.iv_navigate);
        naviButton.setOnClickListener(this);
        collectText = findViewById(R.id.tv_sc);
        collectText.setOnClickListener(this);
        callButton = findViewById(R.id.iv_call);
        callButton.setOnClickListener(this);
        oilCodeList = findViewById(R.id.rv_gas_code);
        // A horizontal, non-reversed list of fuel grades.
        oilCodeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        priceList = new ArrayList<>();
        oilAdapter = new GasCodeAdapter(this, priceList);
        oilCodeList.setAdapter(oilAdapter);
        // A tap selects that grade: oilName, the adapter's highlight, the grade label and the
        // price label all follow the tapped entry.
        oilAdapter.setOnCodeClickListener(new GasCodeAdapter.OnCodeClickListener() {
            @Override
            public void onCodeClick(int position) {
                // Only the iteration where i equals position does any work, so the loop acts once
                // for a position inside the list and not at all for one outside it.
                for (int i = 0; i < priceList.size(); i++) {
                    if (i == position) {
                        oilName = priceList.get(position).getOilName();
                        oilAdapter.setSelectedOil("" + priceList.get(position).getOilName());
                        oilNameText.setText("" + priceList.get(position).getOilName());
                        priceText.setText("" + priceList.get(position).getPriceYfq());
                    }
                }
            }
        });
        // An absent int extra reads as 0, so both modes fall back to the normal network path.
        intentType = getIntent().getIntExtra("intentType", 0);
        type = getIntent().getIntExtra("type", 0);
        stationId = getIntent().getStringExtra("id");
        oilName = getIntent().getStringExtra("oilName");
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lng", 0);
        address = getIntent().getStringExtra("address");
        gasStationBean = (GasStationBean) getIntent().getSerializableExtra("bean");
        if (intentType == 1) {
            contactText.setVisibility(View.INVISIBLE);
        }
        // Fixed mode: the name comes from the "name" extra, and only two exact names get a fixed
        // address text, so any other name leaves the address view unchanged.
        if (type == 1) {
            String name = getIntent().getStringExtra("name");
            nameText.setText("" + name);
            litersInput.setText("200");
            distanceText.setText("1公里");
            oilNameText.setText("92#");
            priceText.setText("7.62");
            if (name.equals("中国石化东方加油站")) {
                addressText.setText("深圳市罗湖区沿河南路1189号");
            } else if (name.equals("中国石化新丰加油站")) {
                addressText.setText("广深公路509号");
            }
            // After a 2000 ms delay the handler swaps the pay button image, the same change the
            // buy button makes immediately in this mode.
            handler.sendEmptyMessageDelayed(1, 2000);
        } else {
            // An empty cached token means a login call is needed first; requestToken then chains
            // into loadGasDetail once a token arrives.
            String token = PreferenceStore.getString("sx_token", "");
            if (TextUtils.isEmpty(token)) {
                requestToken();
            } else {
                loadGasDetail();
            }
        }
    }

    /**
     * Set just before the login request is sent, so a 4001 reply from loadGasDetail triggers at
     * most one new token request per activity instance before the screen gives up.
     */
    private boolean tokenRequested = false;
    /**
     * Logs in with the stored phone number and app code, stores the returned token under
     * "sx_token", then loads the detail. Any fault, transport error or non-200 code shows a toast
     * and closes the screen.
     */
    private void requestToken() {
        showLoadingDialog("获取中");
        String phoneNumber = UserPrefs.getPhoneNumber();
        LogManager.errorTagged(TAG, "phoneNumber==" + phoneNumber);
        Map<String, String> params = new HashMap<>();
        params.put("sx_appid", AppConfig.appCode);
        // The phone key is left out when no number is stored, so the signature then covers only
        // the app id.
        if (!TextUtils.isEmpty(phoneNumber)) {
            params.put("phone", phoneNumber);
        }
        tokenRequested = true;
        // Seconds since the epoch, cut to int: for example 5678999 ms becomes 5678.
        SxLoginBean bean = new SxLoginBean((int) (new Date().getTime() / 1000), AppConfig.appCode,
                NetworkUtils2.signParams(params), phoneNumber);
        SxRequests.loginSx(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                LogManager.errorTagged(TAG, "onSuccess");
                try {
                    JSONObject resultObj = new JSONObject(json);
                    int code = resultObj.getInt("code");
                    if (code == 200) {
                        String data = resultObj.getJSONObject("data").getString("token");
                        LogManager.errorTagged(TAG, "token received==" + !TextUtils.isEmpty(data));
                        // Only a non-empty token is stored and followed by loadGasDetail; an empty
                        // token in a 200 reply leads to neither.
                        if (!TextUtils.isEmpty(data)) {
                            PreferenceStore.putString("sx_token", data);
                            loadGasDetail();
                        }
                    } else {
                        ToastUtil.showToast("数据错误");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errText) {
                LogManager.errorTagged(TAG, "onFault==" + errText);
                hideLoadingDialog();
                ToastUtil.showToast("数据错误");
                finish();
            }

            @Override
            public void onError(int errCode) {
                LogManager.errorTagged(TAG, "onError==" + errCode);
                hideLoadingDialog();
                ToastUtil.showToast("数据错误");
                finish();
            }
        }), bean);
    }

    /**
     * Posts a signed request with station id, coordinates and fuel grade, authorised by the cached
     * token. A 200 reply fills the screen; 4001 retries login once; any other code or failure
     * closes the screen.
     */
    private void loadGasDetail() {
        showLoadingDialog("加载中...");
        Log.e(TAG, "token set==" + !TextUtils.isEmpty(PreferenceStore.getString("sx_token", "")));
        Map<String, String> params = new HashMap<>();
        params.put("sx_appid", AppConfig.appCode);
        // String concatenation turns a null id or grade into the text "null" in the signed
        // parameters rather than failing.
        params.put("id", "" + stationId);
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        params.put("oil_name", "" + oilName);
        SxDetailBean bean = new SxDetailBean((int) (new Date().getTime() / 1000), AppConfig.appCode,
                NetworkUtils2.signParams(params), stationId, latitude, longitude, oilName);
        SxRequests.getSxDetail(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                LogManager.errorTagged(TAG, "onSuccess=getGasDetail=" + oilName + "   " + json);
                // The dialog is hidden before the reply is parsed, so every branch below starts
                // with it closed.
                hideLoadingDialog();
                try{
                    JSONObject resultObj = new JSONObject(json);
                    int code = resultObj.getInt("code");
                    if (code == 200) {
                        // Parsed in two steps: the generic result is read first, then its data
                        // field is written back to JSON and read again as GasStationDetailBean.
                        MyResult result = JsonUtils.fromJson(json, MyResult.class);
                        detailBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), GasStationDetailBean.class);
                        showStationDetail(detailBean);
                    } else if (code == 4001){
                        if (!tokenRequested) {
                            requestToken();
                        } else {
                            ToastUtil.showToast("数据错误");
                            finish();
                        }
                    } else {
                        // A server message, if present, is shown in place of the generic error
                        // text before closing.
                        String message = resultObj.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast("" + message);
                            finish();
                        } else {
                            ToastUtil.showToast("数据错误");
                            finish();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFault(String errText) {
                // Transport failures close the screen without a toast, unlike the same paths in
                // requestToken.
                hideLoadingDialog();
                finish();
                LogManager.errorTagged(TAG, "onFault=getGasDetail=" + errText);
            }

            @Override
            public void onError(int errCode) {
                hideLoadingDialog();
                finish();
                LogManager.errorTagged(TAG, "onError=getGasDetail=" + errCode);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), bean);
    }

    /**
     * Fills name, address, logo, price list, distance and the selected grade from the loaded
     * detail.
     */
    private void showStationDetail(GasStationDetailBean detailBean) {
        nameText.setText("" + detailBean.getName());
        addressText.setText("" + detailBean.getAddress());
        // frame(1000000) asks Glide for the frame at one second when the source is a video; it has
        // no effect on a still image.
        Glide.with(this).setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop())
                .load(detailBean.getLogo_big()).into(logoImage);
        // The prices are appended to the shared list and then handed to the adapter, so a null
        // price list leaves the picker empty.
        if (detailBean.getPrices() != null) {
            priceList.addAll(detailBean.getPrices());
            oilAdapter.updateOils(oilName, priceList);
        }
        // Distance in metres from the last known device position to the station coordinates from
        // the intent, not the ones in the detail.
        int calculateDistance = VoiceUtils.calculateDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), new LatLng(latitude, longitude));
        // Above 1000 m the value is shown in kilometres with at most two decimals: 1500 becomes
        // "1.5公里" and 2000 becomes "2.0公里", because the parsed double prints its ".0". Exactly
        // 1000 prints as "1000米".
        if (calculateDistance > 1000) {
            // Locale.US keeps the decimal point a dot so that Double.parseDouble can read the
            // formatted text back in any device locale.
            double distance = Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(calculateDistance / 1000.0));
            distanceText.setText(distance + "公里");
        } else {
            distanceText.setText(calculateDistance + "米");
        }
        // Preselects the grade passed in the intent; if several entries share that name the last
        // one wins, and with no match the labels stay empty.
        for (int i = 0; i < priceList.size(); i++) {
            if (oilName.equals(priceList.get(i).getOilName())) {
                oilAdapter.setSelectedOil("" + priceList.get(i).getOilName());
                oilNameText.setText("" + priceList.get(i).getOilName());
                priceText.setText("" + priceList.get(i).getPriceYfq());
            }
        }
    }

    /**
     * Set once the server confirms the location is saved or already saved, after which the save
     * button only shows a toast.
     */
    private boolean collected = false;
    /**
     * First asks the server whether these coordinates are already saved; only a reply whose
     * isRepeated is false goes on to saveAddress.
     */
    private void collectAddress(QureAddressBean bean) {
        showLoadingDialog("收藏中...");
        AddressApi2.queryAddress(bean, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("qureAddress==ss==",s+" "+bean.getLatitude()+" "+bean.getLongitude()+" "+ TalkieLocationManager.tempLatitude+" "+ TalkieLocationManager.tempLongitude);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String code=jsonObject.getString("code");
                    // The "data" object is read before the code is checked, so a reply without it
                    // goes to the JSON error branch and shows the failure toast.
                    JSONObject jsonObject1=jsonObject.getJSONObject("data");
                    if (code.equals(AppConfig.successCode)){
                        boolean isRepeated=jsonObject1.getBoolean("isRepeated");
                        if (!isRepeated){
                            // Saves from the activity fields rather than the query bean, so the
                            // address text comes from the intent.
                            saveAddress(latitude, longitude, address);
                        }else {
                            collected = true;
                            ToastUtil.showToast("该地址已收藏");
                            hideLoadingDialog();
                        }
                    }else {
                        ToastUtil.showToast("收藏失败");
                        hideLoadingDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("收藏失败");
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFault(String s) {
                ToastUtil.showToast("收藏失败");
                hideLoadingDialog();
            }

            @Override
            public void onError(int i) {
                ToastUtil.showToast("收藏失败");
                hideLoadingDialog();
            }
        }));
    }

    //保存位置
    private void saveAddress(double latitude, double longitude, String address) {
        // Builds the saved entry with the address text as both name and description, under the
        // "Other" category and tag 0.
        AddressBeanNew bean = new AddressBeanNew();
        bean.setCategory("Other");
        bean.setDescription(address);
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);
        bean.setName(address);
        bean.setTagId(0);
        LogManager.error("收藏位置==" + address + " " + latitude + " " + longitude);
        AddressApi2.addAddress(bean, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult result = JsonUtils.fromJson(s, MyResult.class);
                hideLoadingDialog();
                // A non-success code only hides the dialog with no toast and leaves collected
                // false, so the user may try again.
                if (result.getCode().equalsIgnoreCase(AppConfig.successCode)) {
                    collected = true;
                    ToastUtil.showToast("收藏成功");
                }
            }

            @Override
            public void onFault(String s) {
                ToastUtil.showToast("收藏失败");
                hideLoadingDialog();
            }

            @Override
            public void onError(int i) {
                ToastUtil.showToast("收藏失败");
                hideLoadingDialog();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any view-specific handling runs.
        if (VoiceUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_sc://收藏
                if (collected) {
                    ToastUtil.showToast("地址已收藏");
                    return;
                }
                // Saving needs positive coordinates and a non-empty address, all taken from the
                // intent extras.
                if (latitude <= 0 || longitude <= 0 || TextUtils.isEmpty(address)) {
                    ToastUtil.showToast("未获取到地址信息");
                    return;
                }
                // When no user is logged in, the tap does nothing and shows no message.
                if (UserPrefs.isLogin()) {
                    QureAddressBean bean = new QureAddressBean();
                    bean.setLatitude(latitude);
                    bean.setLongitude(longitude);
                    collectAddress(bean);
                }
                break;
            // Both ids search for the address text by name through VoiceUtils; the two coordinate
            // objects built here are not passed on.
            case R.id.iv_navigate:
            case R.id.tv_lx:
                NaviLatLng sLatLng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                NaviLatLng eLatLng = new NaviLatLng(latitude, longitude);
                VoiceUtils.searchAndNavigate("" + address);
                break;
            case R.id.iv_call://拨打电话
                // request() emits a single Boolean that is true only if both permissions are
                // granted.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> callService(granted));
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_dh://导航到这里
                navigateToStation();
                break;
            case R.id.iv_pay://点击支付
                // Sets the shared pay-success flag, shows a toast, speaks a confirmation and
                // closes the screen.
                GlobalState.gasPaySuccess = true;
                ToastUtil.showToast("支付成功");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("付款成功","付款成功",true);
                finish();
                break;
            case R.id.tv_lijy://立即购买
                // In fixed mode buying only swaps the pay button image.
                if (type == 1) {
                    payButton.setImageResource(R.drawable.ic_wx_pay_test);
                    return;
                }
                if (detailBean == null) {
                    ToastUtil.showToast("未获取到详情内容");
                    finish();
                    return;
                }
                String money = litersInput.getText().toString().trim();
                Intent intent = new Intent(this, GasStationOrderDetailActivity.class);
                intent.putExtra("detailBean", detailBean);
                // The amount is passed on only when it rounds down to more than zero at two
                // decimals: "12.5" gives 12.50 and is sent, "0.004" gives 0.00 and is dropped, and
                // empty or "." are rejected by the string checks first.
                if (!money.toString().trim().equals("") && !money.toString().trim().equals(".")
                        && !money.toString().trim().equals("0") && !money.toString().trim().equals(".0")
                        && !money.toString().trim().equals("0.0") && !money.toString().trim().equals("0.00")
                        && new BigDecimal(money.toString().trim()).setScale(2, BigDecimal.ROUND_FLOOR).doubleValue() > 0) {
                    // The untrimmed field text is sent, not the trimmed value that was checked.
                    intent.putExtra("money", litersInput.getText().toString());
                }
                intent.putExtra("oilName", oilName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //拨打电话
    private void callService(Boolean granted) throws Exception {
        // Declared to throw Exception so it can be used in the RxJava consumer lambda; it dials
        // the fixed number only when both permissions were granted.
        if (granted) {
            PhoneUtil.dialNumber(this, "4000000000");
        } else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权后再试");
        }
    }

    /**
     * Asks for three location permissions; requestEach emits one Permission per name and each goes
     * to handleNaviPermission separately.
     */
    private void navigateToStation() {
        NaviLatLng naviLatLng = new NaviLatLng(latitude, longitude);
        new Poi(address, new LatLng(latitude, longitude), "");
        RxPermissions permissionRx = new RxPermissions(this);
        permissionRx.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(permission -> handleNaviPermission(naviLatLng, permission));
    }

    /**
     * Acts only on the granted fine-location emission; the other granted ones do nothing, and
     * denials are only logged.
     */
    private void handleNaviPermission(NaviLatLng naviLatLng, Permission permission) throws Exception {
        if (permission.granted) {
            if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LogManager.errorTagged(TAG, "==========toNaviPage 2 =======" + TalkieLocationManager.latitude + "    " + TalkieLocationManager.longitude);
                if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                    this.naviLatLng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                }
                // In result mode the launching intent is reused to carry lat, lng, snippet and
                // title back with code 667, and no map app is opened.
                if (intentType == 1) {
                    Intent intent = getIntent();
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);
                    intent.putExtra("snippet", address);
                    intent.putExtra("title", address);
                    setResult(667, intent);
                    finish();
                    return;
                }
                // Map apps are tried by label in this order; the parameter naviLatLng, which holds
                // the station coordinates, is what gets sent. With neither app installed nothing
                // happens.
                if (!TextUtils.isEmpty(VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "百度地图"))) {
                    // This branch converts the coordinates with gcj02ToBd09Swapped before calling
                    // navigateByBaidu, while the other branch passes them unchanged.
                    LatLng latLng = MapUtils2.gcj02ToBd09Swapped(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                    VoiceUtils.navigateByBaidu(address, latLng.latitude, latLng.longitude);
                } else if (!TextUtils.isEmpty(VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "高德地图"))) {
                    VoiceUtils.navigateByAmap(address, naviLatLng.getLatitude(), naviLatLng.getLongitude(), 0);
                }
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            LogUtils.i(permission.name + " is denied. More info should be provided.");
        } else {
            LogUtils.i(permission.name + " is denied.");
        }
    }

    //显示加载dialog
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(msg);
        // Back can dismiss the dialog while a request is still running; the callbacks still fire
        // later.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    //隐藏加载dialog
    public void hideLoadingDialog() {
        if (this.loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }



    /**
     * True between onResume and onPause; screenshot does nothing while it is false.
     */
    private boolean resumed = false;
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The wake-word listener is restarted on every resume unless the user closed it; bus
        // registration at the end is what makes the @BusUtils.Bus methods receive events.
        if(!GlobalState.isWakeUpClosed ){
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        /**
         * 通知所有view 注意这里要传递当前activity
         */
        ViewLifecycleManager.getInstance().dispatchResume(this);

        /**
         * 这里用来注册 BusUtils
         */
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        /**
         * 通知所有View生命周期
         */
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        // Leaving the screen stops speech, stops the wake-word listener and cancels the assistant
        // with code 209.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(209);
    }

    @Override
    protected void onStart() {
        // Forwards start to every registered voice view.
        super.onStart();
        /**
         * 通知所有view生命周期
         */
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        /**
         * 通知所有View生命周期
         */
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");

        // Bus events stop reaching this activity here, so voice handlers do not run while it is
        // stopped.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Views receive destroy first, then the registration keyed by this class's simple name is
        // removed.
        super.onDestroy();
        /**
         * 通知所有view生命周期
         */
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        //最后一步：解除注册
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    /**
     * Each view is built with this activity as its context; all twenty must exist before
     * registerLifecycle runs.
     */
    private void initVoiceViews() {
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
     * Registers the twenty views under this activity, then dispatches create so they match
     * onCreate; the later lifecycle callbacks forward resume, pause, stop and destroy.
     */
    private void registerLifecycle() {
        /**
         * 这里把需要管理的view 注册到viewLifecycleManager
         */
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, weChatView, recommendAddressView, sendMessageView);
        //最后调用这个函数和activity的生命周期绑定
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Bus handler that passes the flag to setDisplayMode.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String flag) {
        LogManager.errorTagged(this.TAG, "ChatSettingActivity:openCamera==>" + flag);
        setDisplayMode(flag);
    }

    /**
     * Only the exact text "0" selects the first camera mode; any other value selects mode 1.
     */
    private void setDisplayMode(String flag) {
        if (flag.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * 关闭弹窗
     *
     * @param isFixContactsNull
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isFixContactsNull) {
        // The boolean argument is not read; the choice depends only on GlobalState.voiceState.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->"+GlobalState.voiceState);
        // Each case except MAIN_TALK and TALK_LIST hides nineteen of the twenty views and then
        // shows exactly one. For example, POI_LIST and POI_LIST_EXPEND end with
        // destinationSelectView shown. contactsView is hidden here through
        // refreshPageWitTTS(false,false), unlike closeDialogs.
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // The wake state shows the home view; home is hidden in every other case.
                homeView.refreshHomePage(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                contactsView.refreshPageWitTTS(false,false);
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
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                contactsView.refreshPageWitTTS(true,false);
                break;
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                contactsView.refreshPageWitTTS(false,false);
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
            // Leaves every view as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Hides all twenty views and shows none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                contactsView.refreshPageWitTTS(false,false);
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
                contactsView.refreshPageWitTTS(false,false);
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
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                //音乐列表弹窗
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                contactsView.refreshPageWitTTS(false,false);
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
                contactsView.refreshPageWitTTS(false,false);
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
                contactsView.refreshPageWitTTS(false,false);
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
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
            // A raw constant; it shows sendMessageView through refreshPageWitTTS(true,true) after
            // hiding the rest.
            case 61953://发送消息弹窗
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                sendMessageView.refreshPageWitTTS(true,true);
                break;
            default:
                // Any state not listed hides every view.
                closeDialogs("");
                break;
        }
    }


    /**
     * 关闭主页 弹窗
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home view and leaves the others as they are.
        homeView.refreshHomePage(false);
    }

    /**
     * 用于激活语音 清除页面和播报数据
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Resets the voice flow, cancels the assistant with code 210, stops speech, restarts the
        // wake-word listener, then hides every view.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(210);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /*
     * 关闭所有弹窗
     */
    public void closeDialogs(String from) {
        // The from argument is not read; all twenty views are hidden, with contactsView through
        // refreshPage rather than refreshPageWitTTS.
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
     * 清除蓝牙弹窗页面和播报数据
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Same sequence as closeAllDialog but with the BLE reset and cancel code 211.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(211);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /*
     * 关闭所有弹窗
     */
    public void closeDialogsBle(String from) {
        // Hides the same twenty views as closeDialogs; only the log line differs by including the
        // voice state.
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

    /*
     * 关闭所有弹窗
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String from) {
        // Same steps as closeAllDialog apart from cancel code 212; the from argument is not read.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(212);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }


    /**
     * 音频可用且唤醒未关闭时，开启唤醒
     */
    private void checkVoiceAudio() {
        // The first audio check is only logged; the second decides whether wake-up restarts.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio+" "+TalkieLocationManager.isPointCalling+" "+TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this)) {
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
        }
    }

    /**
     * Runs only while the app is in the foreground and no voice message is recording. Outside the
     * wake-off state it closes everything. Otherwise it checks the record permission and then
     * posts "weakUp" or asks the user for access.
     */
    private void checkRecordPermissionAndWake() {
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // The only caller shown reaches this method in the wake-off state, so from there the
        // permission branches are the ones that run.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {//除了首页--不在首页
            closeAllDialog();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            //语音助手权限申请
            // Android6.0申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                // The system rationale flag leads to a runtime request; without it the app shows
                // its own dialog directly.
                permissionRx = new RxPermissions(this);
                permissionRx.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handlePermission((Permission) o);
                    }

                    private void handlePermission(Permission permission) {
                        // On grant, wake-up is re-enabled and playing music is flagged so it can
                        // be resumed after the assistant closes.
                        if (permission.granted) {
                            LogUtils.i(permission.name + " is granted.");
                            if (GlobalState.isWakeUpClosed) {
                                //先打开语音功能
                                GlobalState.isWakeUpClosed = false;
                            }
                            if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {//记录音乐播放状态
                                GlobalState.isPlayingToPause = true;
                            }
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                            BusUtils.post("weakUp", "小言你好");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            LogUtils.i(permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            LogUtils.i(permission.name + " is denied.");
                            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Once the request stream ends, a permission that is still denied falls
                        // back to the app's own dialog.
                        if (ActivityCompat.checkSelfPermission(GasStationDetailActivity.this, Manifest.permission.RECORD_AUDIO)
                                == PackageManager.PERMISSION_DENIED) {
                            alertVoiceDialog();
                        }
                    }
                });
            } else {
                alertVoiceDialog();
            }
        } else {
            // With permission already held, a closed wake-word listener is reopened before the
            // wake event is posted.
            if (GlobalState.isWakeUpClosed) {
                //先打开语音功能
                GlobalState.isWakeUpClosed = false;
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
            BusUtils.post("weakUp", "小言你好");
        }
    }

    /**
     * Routes list paging to the view that owns the current voice state. POI_LIST and
     * POI_LIST_EXPEND go to destinationSelectView, MAIN_CHANGE and CHANGE_LIST both go to
     * changeView, and TALK_LIST or any unlisted state, including the _ZERO variants, does nothing.
     */
    private void setListUpAndDown(boolean upAndDown) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(upAndDown);
        } else if (GlobalState.voiceState != VOICE_STATE_TALK_LIST) {
            if (GlobalState.voiceState != VOICE_STATE_POI_LIST && GlobalState.voiceState != VOICE_STATE_POI_LIST_EXPEND) {
                if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    msgListView.setUpAndDown(upAndDown);
                } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                    musicListView.setUpAndDown(upAndDown);
                } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                    shareListView.setUpAndDown(upAndDown);
                } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                    shareView.setUpAndDown(upAndDown);
                } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
                    changeView.setUpAndDown(upAndDown);
                } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                    changeView.setUpAndDown(upAndDown);
                }
            } else {
                destinationSelectView.setUpAndDown(upAndDown);
            }
        }
    }

    /**
     * 接收语音弹窗通知
     *
     * @param order 指令
     */
    public void homeOpenDialog(String order) {
        // Handles hardware command codes, ignored entirely while the app is in the background.
        // Every code except "aa010a" also returns early while GlobalState.menuPage is not -1.
        LogUtils.i("DBG -> homeOpenDialog ->" + order+",Constants.VOICE_STATE="+GlobalState.voiceState);
        if (!TMapApplication.isFrount) {
            return;
        } else {
            switch (order) {
                case "aa010a"://关闭语音弹窗
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    // Closing only acts when a voice view may be open; it then clears the shared
                    // picture path and last text, returns to wake-off and asks music to resume.
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");
                        GlobalState.sharePicPath = "";
                        GlobalState.lastVoiceText = "";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                    break;
                case "aa010c":
                case "cc010a"://打开语音（唤醒）
                    // While menuPage is not -1, all of these commands except closing are
                    // ignored.
                    if (GlobalState.menuPage != -1) return;
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                        return;
                    // A missing record permission stops here and asks for it before any state
                    // change.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                        return;
                    }
                    // From wake-off this starts the assistant; from any other state both remaining
                    // branches close the views, return to wake-off and ask music to resume.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {//如果是首页打开，仅开启唤醒模式
                        EventReporter.reportEvent("YKQ_HuanXing");
                        checkRecordPermissionAndWake();
                    } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                            GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                            GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                            GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                            GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE ||
                            GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                            GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {//如果对话框在细节状态，退回到首页
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                    break;
                case "aa010e"://对讲
                    if (GlobalState.menuPage != -1) return;
                    if (GlobalState.isCallActive) return;//正在通话中不响应
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                        return;
                    LogUtils.i("DBG -> homeOpenDialog  6666 ->$order");
                    // Talk and phone commands proceed only from the wake-off or wake-on states and
                    // only when neither a point call nor a phone call is active.
                    if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON)
                            || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i("DBG -> homeOpenDialog  6666 ->" + "====================");
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                    break;
                case "aa010b"://显示语音状态
                    if (GlobalState.menuPage != -1) return;
                    if (GlobalState.isCallActive) return;//正在通话中不响应
                    LogUtils.i("DBG -> homeOpenDialog  4444 ->$order");
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                        return;
                    // The trailing 1 is the only argument that differs from the bus-driven
                    // setDisplayMode calls.
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    break;
                case "aa030e"://电话功能
                    if (GlobalState.menuPage != -1) return;
                    if (GlobalState.isCallActive) return;//正在通话中不响应
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                        return;
                    LogUtils.i("DBG -> homeOpenDialog  5555 ->$order");
                    if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON)
                            || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        break;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                    break;
                case "aa030b"://拍照
                    if (GlobalState.menuPage != -1) return;
                    // Unlike the other commands, this one does not check for an active call or a
                    // recording voice message.
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void call114Float() {
        // Opens the system overlay-permission settings page for this package.
        LogManager.errorTagged(TAG, "call114Float------------");
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);

    }

    /**
     * 关闭语音唤醒
     */
    public void closeWakeUp() {
        // Runs only when audio is enabled, the isFeatureDG flag is set, wake-up is still on and no
        // voice view is open. It then turns wake-up off, announces this by speech and posts an
        // event to update the wake-up image.
        if (!VoiceUtils.isAudioEnabled(this) || !GlobalState.isFeatureDG || GlobalState.isWakeUpClosed) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {//除了首页--不在首页
            return;
        }
        try {
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(213);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            // Set after the listener stops and before the views close, so onResume's restart check
            // sees wake-up as closed.
            GlobalState.isWakeUpClosed = true;
            closeDialogs("");
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
            BusUtils.post("close_wakeup_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复语音唤醒
     */
    public void openWakeUp() {
        // The reverse of closeWakeUp under the same wake-off condition; it needs audio enabled and
        // wake-up currently closed, but no feature flag.
        if (!VoiceUtils.isAudioEnabled(this) || !GlobalState.isWakeUpClosed) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {//除了首页--不在首页
            return;
        }
        try {
            closeDialogs("");
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(214);
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            // Cleared before the listener starts again, so a later onResume keeps it running.
            GlobalState.isWakeUpClosed = false;
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            BusUtils.post("open_wakeup_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a phone call ends, wake-up restarts if audio is enabled and the user has not closed
     * it.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        checkVoiceAudio();
    }

    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause
                + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // voiceState is set to 4096 before the music check, so the inner check on 4096 always
        // passes. Music resumes only if playback was paused for the assistant and both TTS speed
        // counters are zero.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        //语音关闭需要恢复音频播放
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                LogManager.errorTagged(TAG, "播放音乐----");
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(22);
                GlobalState.isPlayingToPause = false;
            }
        }
        // Cancels the assistant with code 215, stops speech, restarts listening and resets voice
        // state. The posted "closeAllDialog" event reaches this activity's closeAllDialog while it
        // is registered.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(215);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    @Override
    public void recordingContent(String recognizeText) {
    }

    /***
     * 截图并保存
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Screenshots are taken only while the activity is resumed; any failure to capture is
        // swallowed by the outer catch.
        if (!resumed) return;
        try {
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);//截取屏幕的bitmap
            if (GlobalState.screenshotBitmap != null) {
                try {
                    // The saved file path is stored in GlobalState.sharePicPath. TTS stop and the
                    // tips event still run when saving throws, as long as a bitmap was captured.
                    String fileStr = MediaUtils2.saveBitmap("mapapp",GlobalState.screenshotBitmap);
                    // The media scanner broadcast makes the saved file visible to gallery apps.
                    Uri uri= Uri.fromFile(new File(fileStr));
                    Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    GlobalState.sharePicPath="" + fileStr;
                }catch (Exception e){}

                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 37);
            }
        } catch (Exception e) {
        }
    }

}
