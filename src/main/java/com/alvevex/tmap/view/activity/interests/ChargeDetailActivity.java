/*
 * Shows one charging station's details and also hosts the app's voice assistant pages for as long
 * as it is on screen. onCreate binds the views, sends one signed request whose reply fills the
 * labels and builds the fast and slow slot lists, then creates and registers the twenty voice
 * pages with ViewLifecycleManager. Taps go through onClick: the two tabs swap which prebuilt list
 * the shared adapter shows, and the scan button may fetch and cache a charge token first. The
 * voice pages are driven by GlobalState.voiceState and by bus events, which are received only
 * between onResume and onStop.
 */
package com.alvevex.tmap.view.activity.interests;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MultiFieldApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CDFreebean;
import com.alvevex.tmap.bean.ChargeDetailBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.AccountViolationSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.MapUtils2;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.recorder.QrCodeScanActivity;
import com.alvevex.tmap.view.adapter.ChargeSpecsAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.BottomTipsDialog;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * This is the charging station detail screen. It loads one station by the intent's "id" and shows
 * fast and slow slot counts, fees, hours and distance. It offers navigation, scan-to-charge and a
 * customer service call. It also hosts the voice assistant pages, which are switched by
 * GlobalState.voiceState.
 */
public class ChargeDetailActivity extends BaseActivity implements View.OnClickListener {
    // 返回按钮
    ImageView backButton;
    // 客服按钮
    ImageView serviceButton;
    // 扫码充电按钮
    LinearLayout smartChargeLayout;
    // 客服弹窗
    BottomTipsDialog choiceDialog;
    // 距离，点击导航
    TextView locationText;
    // 快充和慢充切换
    LinearLayout freeTabLayout;
    View freeIndicator;
    LinearLayout slowTabLayout;
    View slowIndicator;
    TextView timeText;
    // 充电规格
    RecyclerView specsRecycler;
    TextView currentTimeText;
    // 电费
    RelativeLayout priceLayout;
    TextView moneyText;
    TextView slowMoneyText;
    TextView freeCountText;
    TextView totalCountText;
    TextView stationNameText;
    TextView addressText;
    TextView fastChargeText;
    TextView slowChargeText;


    /**
     * Read from the intent's "id" extra in initViews and sent as the stationId field of the detail
     * request.
     */
    String stationId;
    /**
     * Stays null until the detail request succeeds with ret 0; every click branch that reads it
     * checks for null first, so taps before the reply arrive do nothing.
     */
    ChargeDetailBean detailBean;
    ChargeSpecsAdapter specsAdapter;
    /**
     * The list the adapter was built over. It is changed in place and followed by
     * notifyDataSetChanged, never replaced, so it always holds a copy of either freeList or
     * slowList.
     */
    List<CDFreebean> displayList;
    /**
     * Built once in the detail reply, one entry per fast slot: type 1 for a free slot, type 2 for
     * a busy one.
     */
    List<CDFreebean> freeList = new ArrayList<>();
    /**
     * Same layout as freeList but for slow slots; it is built with the reply and shown only when
     * the slow tab is tapped.
     */
    List<CDFreebean> slowList = new ArrayList<>();

    /**
     * The order of steps matters: loadDetail needs the stationId and adapter set up by initViews,
     * and registerVoiceViews passes the page fields that initVoiceViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_charge_detail);
        super.onCreate(savedInstanceState);
        initViews();
        loadDetail();
        initVoiceViews();
        registerVoiceViews();

    }

    /**
     * Binds every view, attaches this activity as click listener to the back, service, scan,
     * distance, price, fast-tab and slow-tab views, and sets up the horizontal slot list.
     */
    private void initViews() {
        stationNameText = findViewById(R.id.tv_name);
        addressText = findViewById(R.id.tv_address);
        locationText = findViewById(R.id.tv_lx_location);
        fastChargeText = findViewById(R.id.tv_kc);
        freeIndicator = findViewById(R.id.v_kc);
        slowChargeText = findViewById(R.id.tv_mc);
        slowIndicator = findViewById(R.id.v_mc);
        timeText = findViewById(R.id.tv_time);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        serviceButton = findViewById(R.id.iv_kf);
        serviceButton.setOnClickListener(this);
        smartChargeLayout = findViewById(R.id.ll_smcd);
        smartChargeLayout.setOnClickListener(this);
        locationText = findViewById(R.id.tv_lx_location);
        locationText.setOnClickListener(this);
        specsRecycler = findViewById(R.id.rv_cd);
        currentTimeText = findViewById(R.id.tv_current_time);
        priceLayout = findViewById(R.id.tl_jj_sd);
        priceLayout.setOnClickListener(this);
        moneyText = findViewById(R.id.tv_money);
        slowMoneyText = findViewById(R.id.tv_mc_money);
        freeCountText = findViewById(R.id.tv_kx_num);
        totalCountText = findViewById(R.id.tv_zs_num);
        freeTabLayout = findViewById(R.id.ll_kc);
        freeTabLayout.setOnClickListener(this);
        slowTabLayout = findViewById(R.id.ll_mc);
        slowTabLayout.setOnClickListener(this);
        // Read here, before loadDetail runs, because the request carries this value; a missing
        // extra leaves it null.
        stationId = getIntent().getStringExtra("id");
        displayList = new ArrayList<>();
        // Horizontal layout, so the slots appear in one row in list order, free ones first because
        // of how the lists are built.
        specsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        specsAdapter = new ChargeSpecsAdapter(this, displayList);
        specsRecycler.setAdapter(specsAdapter);
    }

    /**
     * Set from the "intentType" extra, default 0. A value of 1 makes a tap on the distance text
     * return the station to the caller instead of opening an external map app.
     */
    int intentType;

    /**
     * Sends platformCode, timestamp, stationId and location with a signature and, on a ret of 0,
     * fills every label and builds both slot lists. Other ret values and failures are only logged,
     * so the screen keeps its layout defaults.
     */
    private void loadDetail() {
        intentType = getIntent().getIntExtra("intentType", 0);
        // The same timestamp string goes into the signed map and into the call arguments, so both
        // must come from this single read.
        String timestamp = System.currentTimeMillis() + "";
        String lat = TalkieLocationManager.latitude + "";
        String lng = TalkieLocationManager.longitude + "";
        Map params = new HashMap<>();
        params.put("platformCode", AppConfig.merchantId);
        params.put("timestamp", timestamp + "");
        params.put("stationId", stationId);
        // Longitude comes first, then latitude, taken from TalkieLocationManager when this runs.
        // For example, 116.4 and 39.9 give "116.4,39.9".
        params.put("location", lng + "," + lat);
        // The signature covers only the four fields above; "sig" is added to the map after it is
        // computed. The map itself is not sent. postFiveFields receives the same values in
        // argument order, so any field change must be made in both places.
        String sig = NetworkUtils2.signWithSecret(params);
        params.put("sig", sig);

        MultiFieldApi.postFiveFields(new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                LogManager.errorTagged(TAG, "onSuccess==" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    // Only ret 0 is handled; any other code leaves the screen unfilled with
                    // nothing shown to the user.
                    if (ret == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // The "data" object is parsed into ChargeDetailBean. A missing "data" key
                        // makes getJSONObject throw, which ends the handler in the catch below.
                        detailBean = JsonUtil.fromJson(dataObj.toString(), ChargeDetailBean.class);
                        if (detailBean != null) {
                            stationNameText.setText(detailBean.getStationName() + "");
                            addressText.setText(detailBean.getAddress() + "");
                            locationText.setText(detailBean.getDistance() + "km");
                            // The tab labels always show free counts, while the count labels below
                            // start on the fast values because the fast tab is the one shown
                            // first.
                            fastChargeText.setText("快充 " + detailBean.getDirectFreeCount());
                            slowChargeText.setText("慢充 " + detailBean.getAlternateFreeCount());
                            timeText.setText(detailBean.getOpenTime() + "");
                            freeCountText.setText("空闲" + detailBean.getDirectFreeCount());
                            totalCountText.setText("总数" + detailBean.getDirectCount());
                            // Direct and alternate counts are boxed values, so each loop is
                            // guarded against null. The free count used in the comparison is
                            // unboxed inside the loop.
                            if (detailBean.getDirectCount() != null) {
                                for (int i = 0; i < detailBean.getDirectCount(); i++) {
                                    CDFreebean cdFreebean = new CDFreebean();
                                    // The first free-count slots are marked free and the rest
                                    // busy. For example, a count of 5 with 2 free gives types 1,
                                    // 1, 2, 2, 2.
                                    if (i < detailBean.getDirectFreeCount()) {
                                        cdFreebean.setType(1);
                                    } else {
                                        cdFreebean.setType(2);
                                    }
                                    freeList.add(cdFreebean);
                                }
                                // Only the fast list goes to the adapter now; the slow list is
                                // kept for the slow tab's click.
                                displayList.addAll(freeList);
                                specsAdapter.notifyDataSetChanged();
                            }
                            // Builds the slow list in the same way, but without showing it.
                            if (detailBean.getAlternateCount() != null) {
                                for (int i = 0; i < detailBean.getAlternateCount(); i++) {
                                    CDFreebean cdFreebean = new CDFreebean();
                                    if (i < detailBean.getAlternateFreeCount()) {
                                        cdFreebean.setType(1);
                                    } else {
                                        cdFreebean.setType(2);
                                    }
                                    slowList.add(cdFreebean);
                                }
                            }
                            // The current fee period arrives as two six-digit times joined by "-".
                            // Anything without a "-" leaves the time text as it was.
                            String[] timezone = detailBean.getCurrentTime().split("-");
                            if (timezone != null && timezone.length > 1) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat(" HH:mm:ss");
                                // Each half is parsed as HHmmss and reformatted. For example,
                                // "083000-220000" becomes " 08:30:00- 22:00:00"; the leading space
                                // comes from the output pattern. A parse failure throws and ends
                                // the handler, so the fee texts below are then not set.
                                String strTime = dateFormat1.format(dateFormat.parse(timezone[0]));
                                String endTime = dateFormat1.format(dateFormat.parse(timezone[1]));
                                currentTimeText.setText(strTime + "-" + endTime);
                            }
                            // A remark of "--" means no fee is given and clears the text; any
                            // other value gets the fast label and the currency unit.
                            if (!detailBean.getDirectFeeRemark().equals("--")) {
                                moneyText.setText("快充:" + detailBean.getDirectFeeRemark() + "元");
                            } else {
                                moneyText.setText("");
                            }
                            if (!detailBean.getAlternateFeeRemark().equals("--")) {
                                slowMoneyText.setText("慢充:" + detailBean.getAlternateFeeRemark() + "元");
                            } else {
                                slowMoneyText.setText("");
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Server faults and transport errors are only logged; nothing retries the request.
            @Override
            public void onFault(String errMsg) {
                LogManager.errorTagged(TAG, "onFault==" + errMsg);
            }

            @Override
            public void onError(int exceptionCode) {
                LogManager.errorTagged(TAG, "onError==" + exceptionCode);
            }
        }), AppConfig.merchantId, timestamp, sig, stationId, lng + "," + lat);
    }

    /**
     * Dispatches on the clicked view id. The tab, price and distance branches need detailBean, so
     * they do nothing until the detail reply has been applied.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_kf:
                showChoiceDialog();
                break;
            // Fast tab: highlights the fast label and its indicator, dims the slow ones, shows the
            // fast counts and swaps freeList into the shared list.
            case R.id.ll_kc:
                if (detailBean != null) {
                    fastChargeText.setTextColor(getResources().getColor(R.color.color_000));
                    freeIndicator.setVisibility(View.VISIBLE);
                    slowChargeText.setTextColor(getResources().getColor(R.color.color_818181));
                    slowIndicator.setVisibility(View.INVISIBLE);
                    freeCountText.setText("空闲" + detailBean.getDirectFreeCount());
                    totalCountText.setText("总数" + detailBean.getDirectCount());
                    displayList.clear();
                    displayList.addAll(freeList);
                    specsAdapter.notifyDataSetChanged();
                    // moneyText alone shows the selected tab's fee here, without the "--" check or
                    // label prefix used in loadDetail; slowMoneyText keeps the value loadDetail
                    // gave it.
                    moneyText.setText(detailBean.getDirectFeeRemark() + "元");
                }
                break;
            // Slow tab: the mirror of the fast branch, with slowList and the alternate counts and
            // fee.
            case R.id.ll_mc:
                if (detailBean != null) {
                    slowChargeText.setTextColor(getResources().getColor(R.color.color_000));
                    slowIndicator.setVisibility(View.VISIBLE);
                    fastChargeText.setTextColor(getResources().getColor(R.color.color_818181));
                    freeIndicator.setVisibility(View.INVISIBLE);
                    freeCountText.setText("空闲" + detailBean.getAlternateFreeCount());
                    totalCountText.setText("总数" + detailBean.getAlternateCount());
                    displayList.clear();
                    displayList.addAll(slowList);
                    specsAdapter.notifyDataSetChanged();
                    moneyText.setText(detailBean.getAlternateFeeRemark() + "元");
                }
                break;
            case R.id.ll_smcd:
                // A quick second tap is dropped so that it cannot start a second token request or
                // permission prompt.
                if (VoiceUtils.isFastClick())
                    return;
                checkPermissionAndScan();
                break;
            case R.id.tl_jj_sd:
                if (detailBean == null) {
                    return;
                }
                // Hands the whole bean to the price screen as the "bean" extra.
                startActivity(new Intent(this, ChargePriceTimeActivity.class).putExtra("bean", detailBean));
                break;
            case R.id.tv_lx_location:
                if (detailBean == null) {
                    return;
                }
                // Both NaviLatLng values are built but not passed to any call below.
                NaviLatLng naviLatLng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                NaviLatLng naviLatLng1 = new NaviLatLng(detailBean.getStationLat(), detailBean.getStationLng());
                // With intentType 1 the station's coordinates and name are put on this screen's
                // own intent, which still carries its original extras, and returned with result
                // code 667 before the screen closes.
                if (intentType == 1) {
                    Intent intent = getIntent();
                    intent.putExtra("lat", detailBean.getStationLat());
                    intent.putExtra("lng", detailBean.getStationLng());
                    intent.putExtra("snippet", detailBean.getStationName());
                    intent.putExtra("title", detailBean.getStationName());
                    setResult(667, intent);
                    finish();
                    return;
                }
                // The Baidu app is preferred. Its coordinates are first converted with
                // MapUtils2.gcj02ToBd09Swapped. The AMap app gets the raw station coordinates. If
                // neither app is installed, the tap does nothing.
                if (!TextUtils.isEmpty(VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "百度地图"))) {
                    LatLng latlng = MapUtils2.gcj02ToBd09Swapped(detailBean.getStationLat(), detailBean.getStationLng());
                    VoiceUtils.navigateByBaidu(detailBean.getStationName(), latlng.latitude, latlng.longitude);
                    return;
                }
                if (!TextUtils.isEmpty(VoiceUtils.getAppPackage(TMapApplication.getAppContext(), "高德地图"))) {
                    VoiceUtils.navigateByAmap(detailBean.getStationName(), detailBean.getStationLat(), detailBean.getStationLng(), 0);
                    return;
                }
                break;
        }
    }

    /**
     * A cached "charge_token" goes straight to the permission request; an empty one first asks the
     * server for a token, and the same permission request runs only if a non-empty token comes
     * back.
     */
    private void checkPermissionAndScan() {
        String token = PreferenceStore.getString("charge_token", "");
        if (!TextUtils.isEmpty(token)) {
            // request emits a single Boolean that is true only when storage and camera are both
            // granted.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(b -> onScanPermissionResult(b));
        } else {
            requestTokenThenScan();
        }
    }

    /**
     * On success the scanner opens with type 1; on any denial only a long toast is shown.
     */
    private void onScanPermissionResult(Boolean b) {
        if (b) {
            startActivity(new Intent(this, QrCodeScanActivity.class).putExtra("type", 1));
        } else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权存储和拍照权限后再试");
        }
    }

    /**
     * Shows a spinner, asks the server for a charge token for the user's phone number and, if one
     * comes back, caches it and goes on to the scan permission check. The spinner is hidden on the
     * success, fault and error paths alike.
     */
    private void requestTokenThenScan() {
        showLoadingDialog("获取中");
        String timestamp = System.currentTimeMillis() + "";
        Map params = new HashMap<>();
        params.put("platformCode", AppConfig.merchantId);
        params.put("timestamp", timestamp + "");
        // The phone number is turned into a string before signing, so a null number is signed as
        // the text "null". The call arguments below pass getPhoneNumber() itself.
        params.put("phone", UserPrefs.getPhoneNumber() + "");
        String sig = NetworkUtils2.signWithSecret(params);
        params.put("sig", sig);

        // postFourFields takes merchantId, timestamp, phone and sig in that order, matching the
        // signed fields.
        MultiFieldApi.postFourFields(new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoadingDialog();
                // 响应中含有 token，不写入日志
                LogManager.errorTagged(TAG, "onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String token = dataObj.optString("token");
                        // Only a non-empty token is cached and leads on to scanning. An empty
                        // token, or a ret other than 0, clears the cache, so the next tap asks the
                        // server again.
                        if (!TextUtils.isEmpty(token)) {
                            PreferenceStore.putString("charge_token", token);
                            RxPermissions rxPermissions = new RxPermissions(ChargeDetailActivity.this);
                            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    .subscribe(b -> onScanPermissionResult(b));
                        } else {
                            PreferenceStore.putString("charge_token", "");
                        }
                    } else {
                        PreferenceStore.putString("charge_token", "");
                    }
                } catch (Exception e) {

                }
            }

            // On failure no token is cached and no message is shown beyond the log.
            @Override
            public void onFault(String errMsg) {
                hideLoadingDialog();
                LogManager.errorTagged(TAG, "onFault==" + errMsg);
            }

            @Override
            public void onError(int exceptionCode) {
                hideLoadingDialog();
                LogManager.errorTagged(TAG, "onError==" + exceptionCode);
            }
        }), AppConfig.merchantId, timestamp + "", UserPrefs.getPhoneNumber(), sig);
    }

    /**
     * Created on first use and then reused, so message and cancelable are set again on each show.
     */
    private ProgressDialog loadingDialog;

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(msg);
        // Cancelable, so the user can dismiss it with back while the token request is still in
        // flight; hideLoadingDialog later dismisses an already closed dialog.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is built once, on the first tap, and reused. Its listener hands the chosen number
     * to callPhone, which deals with the phone permissions.
     */
    private void showChoiceDialog() {
        if (choiceDialog == null) {
            //动态获取电话权限
            choiceDialog = new BottomTipsDialog(this, R.style.dialog_style_activity, 1, new BottomTipsDialog.PhoneDialogListener() {
                @Override
                public void onCall(String phoneNumber) {
                    callPhone(phoneNumber);
                }
            });
            // Anchors the dialog to the bottom of the window and lets a tap outside close it.
            choiceDialog.getWindow().setGravity(Gravity.BOTTOM);
            choiceDialog.setCanceledOnTouchOutside(true);
        }
        choiceDialog.show();
    }

    /**
     * Requests phone state and call permissions one by one and dials only once call permission is
     * granted.
     */
    private void callPhone(String phoneNumber) {
        RxPermissions permissions = new RxPermissions(this);
        Observable<Permission> observable = permissions.requestEach(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // requestEach emits one Permission per requested name, so onNext runs twice and each
        // denial shows its own toast.
        if (observable != null) observable.subscribe(new Observer<Permission>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Permission permission) {
                if (permission.granted) {
                    // `permission.name` is granted !
                    LogUtils.i(permission.name + " is granted.");
                    // 拨打电话
                    if (permission.name.equals(Manifest.permission.CALL_PHONE)) {
                        // Voice playback is cancelled with code 9 before dialing; a granted
                        // READ_PHONE_STATE alone only logs.
                        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).cancelVoice(9);
                        PhoneUtils.call(phoneNumber);
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                    LogUtils.e(permission.name + " is denied. More info should be provided.");
                    // Denied but askable again: a short toast says there is no phone permission.
                    ToastUtil.showToast("没有电话权限");
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                    LogUtils.e(permission.name + " is denied.");
                    // Denied with "don't ask again": the toast points the user to the app
                    // settings.
                    ToastUtils.showShort("请在应用设置中打开拨打电话权限");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * True only between onResume and onPause; screenshot reads it and captures only while the
     * screen is in front.
     */
    private boolean resumed = false;


    @Override
    protected void onResume() {
        super.onResume();
        // Wake-up listening restarts on every resume unless the user or closeWakeUp has turned it
        // off with GlobalState.isWakeUpClosed.
        resumed = true;
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(ChargeDetailActivity.this);
        // Bus handlers such as closeDialog and openCamera are live from here until onStop
        // unregisters them, so they still fire while the screen is paused but visible.
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here stops screenshot from capturing while another screen covers this
        // one.
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(ChargeDetailActivity.this);
        LogManager.errorTagged(TAG, "LifeCycle:ShopOrderListActivity========onPause======");
        // Stops speech and wake-up logging and cancels the assistant with code 195 so that none of
        // it runs over the next screen.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(195);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(ChargeDetailActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(ChargeDetailActivity.this);
        LogManager.errorTagged(TAG, "LifeCycle:ShopOrderListActivity========onStop======");
        // Pairs with the register call in onResume.
        BusUtils.unregister(this);
    }

    /**
     * Set only in wakeUpVoice when the microphone permission is asked for again.
     */
    private RxPermissions permissions;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // Unregisters by the simple class name, so the key must match the one ViewLifecycleManager
        // used when this activity registered its pages.
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    /**
     * The twenty voice pages, created in initVoiceViews. closeDialogEvent shows at most one of
     * them at a time according to GlobalState.voiceState.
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

    /**
     * Each page is built with this activity as its context. All fields must be set here, since the
     * bus handlers call them without null checks.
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

    private void registerVoiceViews() {
        // Registers every page under this activity so that the later dispatch calls reach all of
        // them.
        ViewLifecycleManager.getInstance().register(ChargeDetailActivity.this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView,
                msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, weChatView, recommendAddressView, sendMessageView);
        // Create is sent right after registering; onStart, onResume, onPause, onStop and onDestroy
        // then forward the matching events.
        ViewLifecycleManager.getInstance().dispatchCreate(ChargeDetailActivity.this);
    }

    /**
     * Bus event "openCamera": the value "0" opens the camera with a first argument of 0; any other
     * string gives 1.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG, "CarWastDetailActivity" + ":openCamera==>" + type);
        if (type.equals("0")) {
            VoiceUtils.openCamera(ChargeDetailActivity.this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(ChargeDetailActivity.this, 1, 0, 0);
        }

    }

    /**
     * Bus event "closeDialog": picks a page from GlobalState.voiceState, hides the other nineteen,
     * then shows the chosen one as the last step. VOICE_STATE_MAIN_TALK changes nothing, the
     * talk-list states hide all twenty, and an unknown state closes all of them through
     * closeDialogs.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean abv) {

        LogUtils.i("closeDialogEvent " + "Constants.VOICE_STATE->" + GlobalState.voiceState);

        switch (GlobalState.voiceState) {
            // After wake-up the home page is the one shown.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // In this switch the contacts page is always hidden through
                // refreshPageWitTTS(false, false), whereas closeDialogs uses refreshPage(false).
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
            // In navigation state the destination input page is shown.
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
            // Both POI list states share the destination selection page.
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

            // In call state the contacts page is shown through its TTS variant with (true, false).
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

            // A list state and its _ZERO partner share one page, here the contacts list.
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

            // Talk state leaves every page as it is.
            case VOICE_STATE_MAIN_TALK:
                break;

            // The talk-list states show no page; all twenty are hidden.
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
            // This numeric state is the only one that shows the send-message page, through its TTS
            // variant with (true, true).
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

            // Any state with no case of its own hides all pages.
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * Bus event "close_home_voice_dialog": hides only the home page and leaves voiceState and the
     * other pages unchanged.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * Bus event "closeAllDialog": resets voice, cancels the assistant with code 196, stops speech,
     * restarts wake-up and hides every page. It does not change GlobalState.voiceState; callers
     * such as homeOpenDialog set WAKE_OFF themselves afterwards.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(196);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // start() is called here without checking isWakeUpClosed, unlike onResume and
        // checkAudioState.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides all twenty pages. result is not read, so callers pass "".
     */
    public void closeDialogs(String result) {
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
     * Bus event "closeAllDialogBle": the same steps as closeAllDialog but with resetVoiceBle and
     * cancel code 197.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(197);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty pages as closeDialogs; only the log line differs.
     */
    public void closeDialogsBle(String result) {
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
     * Bus event "closeAllDialog_no_weak": runs the same steps as closeAllDialog with cancel code
     * 198; its String argument is not read.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String result) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(198);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Restarts wake-up when audio is enabled and wake-up has not been turned off; the callIdle bus
     * handler runs it when a phone call ends.
     */
    private void checkAudioState() {
        // This first check is only logged; the condition below calls isAudioEnabled again.
        Boolean isaudio = VoiceUtils.isAudioEnabled(ChargeDetailActivity.this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);

        if (VoiceUtils.isAudioEnabled(ChargeDetailActivity.this) == true && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    // 检测是否允许唤醒
    private void wakeUpVoice() {
        // Wakes the assistant, first making sure the microphone permission is granted. It returns
        // early while the app is in the background or the float view is recording, and closes the
        // assistant instead if voiceState is not WAKE_OFF.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // Permission missing: if Android still allows a rationale, the permission is requested
            // again; otherwise the explanation dialog is shown directly.
            if (ActivityCompat.checkSelfPermission(ChargeDetailActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(ChargeDetailActivity.this,
                        Manifest.permission.RECORD_AUDIO)) {
                    //如果用户点击「拒绝」，但没有点击「不再询问」
                    permissions = new RxPermissions(ChargeDetailActivity.this);
                    // requestEach on one permission emits a single result and then completes, so
                    // onComplete runs once after onNext.
                    permissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Permission permission) {
                            if (permission.granted) {
                                // `permission.name` is granted !
                                LogUtils.i(permission.name + " is granted.");
                                //重启唤醒
                                if (GlobalState.isWakeUpClosed) {
                                    // The flag is cleared here, but this path does not call
                                    // WakeUpManager.start; the granted path further down does.
                                    GlobalState.isWakeUpClosed = false;
                                }

                                // Music that is playing at wake-up time is marked, so that
                                // weakUpClose can resume it when the assistant closes.
                                if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    GlobalState.isPlayingToPause = true;//播放音乐中
                                }
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                // Posts "weakUp" with the wake phrase; the bus handler for this
                                // tag opens the assistant.
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                LogUtils.i(permission.name + " is denied. More info should be provided.");
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
                                LogUtils.i(permission.name + " is denied.");
                                ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Still denied after the request: the explanation dialog is shown.
                            if (ActivityCompat.checkSelfPermission(ChargeDetailActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();
                            }
                        }
                    });

                } else {
                    // No rationale allowed, either on the first ask or after "don't ask again":
                    // the dialog is shown without a request.
                    alertVoiceDialog();
                }
            } else {
                //重启唤醒
                if (GlobalState.isWakeUpClosed) {
                    // Permission already granted: wake-up is restarted only if it had been turned
                    // off, then the assistant is woken.
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Forwards up or down paging to the list page for the current voiceState; states with no
     * branch here, including the _ZERO list states, ignore it.
     */
    private void setUpAndDownForState(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // 此状态不翻页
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
            // Both change states page the same changeView.
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }

    }

    /**
     * result is a key code, and it is ignored while the app is not in front. Most codes are also
     * ignored during a call, shown by menuPage not being -1, or while the float view is
     * recording.
     */
    public void homeOpenDialog(String result) {

        LogUtils.i("XYZ -> homeOpenDialog ->" + result + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        // Every key code is dropped while the app is not in front.
        if (!TMapApplication.isFrount) {
            return;
        }
        switch (result) {
            // This code always posts the two music events, then, if the assistant is active,
            // closes it, clears both share paths and sets WAKE_OFF. It does not check menuPage, a
            // call or recording.
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // The share paths are cleared so a later share does not pick up a screenshot
                    // or video from this session.
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }

                break;
            // Both codes toggle the assistant: a missing microphone permission starts the
            // permission request, WAKE_OFF wakes it, and any other state closes it.
            case "aa010c":
            case "cc010a":

                // The return here ends homeOpenDialog, since nothing follows the switch.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                if (ActivityCompat.checkSelfPermission(ChargeDetailActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    // The next two branches run the same steps, so every state other than WAKE_OFF
                    // closes the assistant and asks for music to resume.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        wakeUpVoice();
                    } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                            GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                            GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                            GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                            GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                            GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE ||
                            GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                            GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                }
                break;

            // Opens point-to-point talk only from WAKE_OFF or WAKE_ON, with no point call or phone
            // call in progress; it is also blocked by menuPage, isCallActive and recording.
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
                LogUtils.i("XYZ -> homeOpenDialog  6666 ->$order");
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF ||
                        GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    // Before the talk view opens, the broadcast state manager is notified with
                    // state 12 and an empty text, and the assistant pages are closed.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(
                            12, "");
                    LogUtils.i("XYZ -> homeOpenDialog  6666 ->" + "====================");
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;

            // Opens the camera with arguments 0, 0, 1, the same first value as the "openCamera"
            // bus event with "0" but with 1 as the last argument.
            case "aa010b":

                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("XYZ -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(ChargeDetailActivity.this, 0, 0, 1);
                break;

            // Opens the phone call flow under the same guards and state conditions as "aa010e",
            // posting "openTel" instead of "openPTP".
            case "aa030e":
            {
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("XYZ -> homeOpenDialog  5555 ->$order");
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF ||
                        GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(
                            12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }

            }
            break;
            // Opens the camera with a first argument of 1. Only menuPage is checked here, not a
            // call or recording.
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(ChargeDetailActivity.this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system overlay permission screen for this app's package, from the "package:" URI
     * built with getPackageName.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Recognized text is ignored on this screen.
     */
    @Override
    public void recordingContent(String text) {

    }

    /*关闭语音唤醒*/
    public void closeWakeUp() {
        {
            // Acts only when audio is enabled, GlobalState.isFeatureDG is set, wake-up is still on
            // and the assistant is idle, so calling it again after wake-up has been turned off
            // does nothing.
            if (VoiceUtils.isAudioEnabled(ChargeDetailActivity.this) == true && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed
                    && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                try {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(199);
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                    // Once this flag is set, onResume and checkAudioState no longer restart
                    // wake-up; closeAllDialog and weakUpClose call start without reading it.
                    GlobalState.isWakeUpClosed = true;
                    closeDialogs("");
                    // The notice is spoken after the earlier stop, so it is the only speech left
                    // playing.
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                    BusUtils.post("close_wakeup_img");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*恢复语音唤醒*/
    public void openWakeUp() {
        {
            // The reverse of closeWakeUp: it acts only when wake-up was turned off and the
            // assistant is idle.
            if (VoiceUtils.isAudioEnabled(ChargeDetailActivity.this) == true && GlobalState.isWakeUpClosed
                    && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                try {
                    closeDialogs("");
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(200);
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    // The flag is cleared before start so that later resumes keep wake-up running.
                    GlobalState.isWakeUpClosed = false;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    BusUtils.post("open_wakeup_img");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        // Bus event "CALL_STATE_IDLE": wake-up may resume once a phone call ends.
        checkAudioState();
    }

    /* 关闭按钮通用方法*/
    @Override
    public void weakUpClose() {

        // Shared close action: sets WAKE_OFF, resumes music paused by the assistant if no TTS
        // speed change is pending, then cancels, stops and restarts voice and asks every listener
        // to close its pages.
        LogManager.info(TAG, "close---------关闭按钮通用方法-----" +
                "Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause +
                ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus +
                ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // voiceState is set before the check below, so that part of the condition always holds;
        // the music choice rests on isPlayingToPause and the two TTS speed values being 0.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause
                && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            // Music resumes with code 20, and the flag is cleared so a later close does not resume
            // it again.
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(20);
            GlobalState.isPlayingToPause = false;
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(201);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // Posting "closeAllDialog" reaches closeAllDialog here and the matching handler of any
        // other registered screen.
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * Captures the screen, saves it, registers the file with the media scanner, stores its path in
     * GlobalState.sharePicPath, then stops speech and posts "enquire_tips" with 37.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Nothing is captured unless the screen is resumed.
        if (resumed) {
            try {
                // The bitmap is kept in GlobalState as well as saved, so other code can reach it
                // without reading the file.
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(ChargeDetailActivity.this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // A failure while saving or broadcasting is caught here, so sharePicPath
                        // is not set, but the speech stop and the tips event below still run as
                        // long as a bitmap was captured.
                        String fileStr = MediaUtils2.saveBitmap("acmemap", GlobalState.screenshotBitmap);
                        File file = new File(fileStr);
                        Uri uri = Uri.fromFile(file);
                        // The media scanner broadcast registers the saved file with the media
                        // store. The saved path is then handed on through GlobalState.sharePicPath.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {

                    }
                    // Runs only when the capture produced a bitmap; a null capture skips both the
                    // stop and the event.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {

            }
        }

    }

}
