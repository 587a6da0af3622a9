/*
 * Shows nearby charging stations from a signed backend request and lets the user narrow the list
 * with filter tabs; each filter change rewrites the request parameters and reloads the list. It
 * also hosts a group of voice-assistant overlay views that bus events and remote-key orders hide
 * or show according to GlobalState.voiceState. onCreate builds the list and filter views first,
 * then the voice views, then registers those voice views with ViewLifecycleManager, which the
 * lifecycle callbacks then drive. initViews starts a charge-token request and the first station
 * load at the same time. The token is kept in PreferenceStore under "charge_token", and the scan
 * and order entries check it before they navigate. The filter fields chargeType, onlyIdle and
 * pageNumber are shared between the condition-select callback and loadChargeStations.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.alvevex.tmap.api2.MultiFieldApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChargeInfoBean;
import com.alvevex.tmap.bean.ChargeListBean;
import com.alvevex.tmap.bean.ConditionScreenBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.AccountViolationSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.recorder.QrCodeScanActivity;
import com.alvevex.tmap.view.adapter.ChargeConditionAdapter;
import com.alvevex.tmap.view.adapter.ChargeListAdapter;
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
import java.util.Map;

import org.json.JSONObject;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Acts as its own click listener, so every view wired in initViews is routed through the single
 * switch in onClick, keyed by view id.
 */
public class ChargeListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Overlay that holds the condition list; switchTab shows it, and it is hidden again when a
     * condition is picked or when its background is tapped.
     */
    ConstraintLayout conditionLayout;

    /**
     * Read from the "type" intent extra, with 0 as the default; 0 opens station detail plainly,
     * and any other value opens it for a result and forwards the value as "intentType".
     */
    int pageType;

    private LinearLayout sortLayout,chargeLayout,tcLayout,moreLayout,smcdLayout,orderLayout;

    LinearLayout myLayout;

    private ImageView backImage,sortImage,chargeImage,tcImage,moreImage;

    private TextView sortText,chargeText,tcText,moreText;

    RecyclerView listRecyclerView,conditionRecyclerView;

    ChargeListAdapter chargeListAdapter;

    /**
     * This same list instance is handed to ChargeListAdapter, so it has to be changed in place
     * with clear and addAll; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<ChargeInfoBean> stationList;

    ChargeConditionAdapter conditionAdapter;

    /**
     * Each list holds ConditionScreenBean rows with a label and a selected flag, and the select
     * loops keep one row flagged per list; currentConditions points at whichever list the
     * condition adapter shows, and moreConditions and extraConditions start empty.
     */
    private List<ConditionScreenBean> sortConditions,chargeTypeConditions,statusConditions,moreConditions,extraConditions,currentConditions;

    /**
     * A value of 1 makes the next successful response replace the list instead of appending to it;
     * filter changes reset it to 1 and each ret 0 response increments it.
     */
    private int pageNumber = 1;
    /**
     * Index of the selected charge-type row (0, 1 or 2), sent unchanged as the "chargeType"
     * request parameter.
     */
    private int chargeType = 0;
    /**
     * Starts at 1 to match the first status row, which is selected by default; it becomes 0 when
     * the second row is picked and is sent as "onlyIdle".
     */
    private int onlyIdle = 1;

    /**
     * True between onResume and onPause; screenshot does nothing while it is false.
     */
    private boolean resumed = false;
    /**
     * Created lazily by the first showLoadingDialog call and reused after that, so
     * hideLoadingDialog always dismisses the same instance.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_charge_list);
        super.onCreate(savedInstanceState);

        // initViews looks up every view by id, so it relies on the layout that was set before
        // super.onCreate ran.
        initViews();

        // Must run before registerViewLifecycle, because registration passes the voice-view fields
        // and they would still be null otherwise.
        initVoiceViews();

        registerViewLifecycle();

    }

    private void initViews(){

        // Decides later, in the item click handler, whether detail is opened for a result.
        pageType = getIntent().getIntExtra("type",0);

        listRecyclerView = findViewById(R.id.rl_list);

        conditionRecyclerView = findViewById(R.id.rl_condition);

        backImage = findViewById(R.id.iv_back);

        conditionLayout = findViewById(R.id.cl_condition);

        conditionLayout.setOnClickListener(this);

        backImage.setOnClickListener(this);

        sortLayout = findViewById(R.id.ll_sort);

        chargeLayout = findViewById(R.id.ll_chong);

        tcLayout = findViewById(R.id.ll_tc);

        moreLayout = findViewById(R.id.ll_more);

        sortLayout.setOnClickListener(this);

        chargeLayout.setOnClickListener(this);

        tcLayout.setOnClickListener(this);

        moreLayout.setOnClickListener(this);

        sortText = findViewById(R.id.tv_sort);

        sortImage = findViewById(R.id.iv_sort);

        chargeText = findViewById(R.id.tv_chong);

        chargeImage = findViewById(R.id.iv_chong);

        tcText = findViewById(R.id.tv_tc);

        tcImage = findViewById(R.id.iv_tc);

        moreText = findViewById(R.id.tv_more);

        moreImage = findViewById(R.id.iv_more);

        myLayout = findViewById(R.id.ll_my);
        myLayout.setOnClickListener(this);

        smcdLayout = findViewById(R.id.ll_smcd);
        smcdLayout.setOnClickListener(this);

        orderLayout = findViewById(R.id.ll_order);
        orderLayout.setOnClickListener(this);

        sortConditions = new ArrayList<>();
        // The first row in each of the three lists starts selected, which matches the initial
        // field values: chargeType 0 and onlyIdle 1.
        sortConditions.add(new ConditionScreenBean("距离最近",true));
        sortConditions.add(new ConditionScreenBean("价格排序",false));

        chargeTypeConditions = new ArrayList<>();
        // The row order here is what the chargeType value means: tapping row 2 sends chargeType 2.
        chargeTypeConditions.add(new ConditionScreenBean("快充慢充",true));
        chargeTypeConditions.add(new ConditionScreenBean("仅快充",false));
        chargeTypeConditions.add(new ConditionScreenBean("仅慢充",false));

        statusConditions = new ArrayList<>();
        // Row 0 maps to onlyIdle 1 and row 1 maps to onlyIdle 0 in the select callback.
        statusConditions.add(new ConditionScreenBean("仅显示空闲",true));
        statusConditions.add(new ConditionScreenBean("显示全部",false));

        moreConditions = new ArrayList<>();
        extraConditions = new ArrayList<>();
        stationList = new ArrayList<>();
        listRecyclerView.setLayoutManager(new LinearLayoutManager(ChargeListActivity.this,LinearLayoutManager.VERTICAL,false));
        // The adapter reads stationList directly, so every change to it below is followed by
        // notifyDataSetChanged.
        chargeListAdapter = new ChargeListAdapter(ChargeListActivity.this,stationList);
        listRecyclerView.setAdapter(chargeListAdapter);
        chargeListAdapter.setOnItemClickListener(new ChargeListAdapter.ChargeListItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // pos indexes stationList directly, so the adapter's positions must line up with
                // this list's order.
                if (pageType==0){
                    startActivity(new Intent(ChargeListActivity.this,ChargeDetailActivity.class).putExtra("id",stationList.get(pos).getStationId()));
                }else {
                    // Uses request code 667 and passes pageType as "intentType"; onActivityResult
                    // accepts a reply whose resultCode is also 667.
                    startActivityForResult(new Intent(ChargeListActivity.this, ChargeDetailActivity.class).putExtra("id", stationList.get(pos).getStationId()).putExtra("intentType", pageType), 667);
                }

            }
        });



        currentConditions = new ArrayList<>();
        // Points currentConditions at sortConditions itself, replacing the ArrayList made on the
        // line above, so the adapter first shows the sort rows and sees any changes made to their
        // flags.
        currentConditions = sortConditions;
        conditionRecyclerView.setLayoutManager(new LinearLayoutManager(ChargeListActivity.this,LinearLayoutManager.VERTICAL,false));
        conditionAdapter = new ChargeConditionAdapter(ChargeListActivity.this,currentConditions);
        conditionRecyclerView.setAdapter(conditionAdapter);
        // select identifies the list the tapped row came from (0 sort, 1 charge type, 2 status),
        // matching the index that switchTab passes to updateConditions, and position is the tapped
        // row.
        conditionAdapter.setOnConditionSelectListener(new ChargeConditionAdapter.ChargeConditionSelectListener() {
            @Override
            public void onConditionSelect(int select,int position) {

                // Every pick closes the overlay first, whichever list it came from.
                conditionLayout.setVisibility(View.GONE);

                // Sort picks only move the selected flag; nothing here changes a request field or
                // reloads the list.
                if (select == 0){
                    for (int i=0;i<sortConditions.size();i++){
                        if (i == position) {
                            sortConditions.get(i).setSelect(true);
                        }else {
                            sortConditions.get(i).setSelect(false);
                        }
                    }
                }else if (select ==1 ){
                    // Worked example: tapping position 2 sets the label to the third row's name,
                    // sets chargeType to 2 and leaves the flags as false, false, true.
                    for (int i=0;i< chargeTypeConditions.size();i++){
                        if (i == position) {
                            chargeText.setText(""+ chargeTypeConditions.get(i).getName());
                            chargeType = position;
                            chargeTypeConditions.get(i).setSelect(true);
                        }else {
                            chargeTypeConditions.get(i).setSelect(false);
                        }
                    }
                    // Resetting to 1 makes the coming response clear the current stations before
                    // the filtered ones are added.
                    pageNumber=1;
                    loadChargeStations();
                }else if (select ==2 ){
                    for (int i=0;i< statusConditions.size();i++){
                        if (i == position){
                            // Example: picking row 1 ("显示全部") sets onlyIdle to 0, and the tab
                            // label takes that row's name.
                            if (position == 0){
                                onlyIdle=1;
                            }else {
                                onlyIdle=0;
                            }
                            tcText.setText(""+ statusConditions.get(i).getName());
                            statusConditions.get(i).setSelect(true);
                        }else {
                            statusConditions.get(i).setSelect(false);
                        }
                    }
                    pageNumber=1;
                    loadChargeStations();
                }
            }
        });

        // The token request and the station load are started one after the other without waiting
        // for each other, so the list does not depend on the token.
        requestChargeToken();

        loadChargeStations();

    }

    /**
     * Requests a charge token with a signed phone-number request and stores the result in
     * PreferenceStore; it shows the loading dialog, and each of the three callbacks hides it
     * again.
     */
    private void requestChargeToken(){
        showLoadingDialog("获取中");

        // The same millisecond timestamp string goes into the signed map and into the positional
        // post arguments, so the two match.
        String timestamp2 = System.currentTimeMillis() + "";
        Map<String, String> params2 = new HashMap<>();
        params2.put("platformCode", AppConfig.merchantId);
        params2.put("timestamp", timestamp2+"");
        params2.put("phone", UserPrefs.getPhoneNumber()+"");
        // The signature is computed before "sig" itself is added to the map, so it covers only
        // platformCode, timestamp and phone.
        String sig2 = NetworkUtils2.signWithSecret(params2);
        params2.put("sig", sig2);

        // The four positional arguments after the subscriber have to carry exactly the values that
        // were signed above.
        MultiFieldApi.postFourFields(new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String responseStr) {

                hideLoadingDialog();
                // the response carries the charge token, so it is not logged
                LogManager.errorTagged(TAG, "onSuccess");
                try {
                    JSONObject jSONObject = new JSONObject(responseStr);
                    int ret = jSONObject.optInt("ret");
                    // When ret is 0 and the token is not empty, the token is stored. When ret is 0
                    // with an empty token, or ret is non-zero, an empty string is stored, which
                    // clears any earlier token. If "data" is missing or the body is not JSON, the
                    // exception is caught and the stored value stays as it was.
                    if (ret == 0) {
                        JSONObject data = jSONObject.getJSONObject("data");
                        String token = data.optString("token");
                        if (!TextUtils.isEmpty(token)){
                            PreferenceStore.putString("charge_token",token);
                        }else {
                            PreferenceStore.putString("charge_token","");
                        }

                    }else {
                        PreferenceStore.putString("charge_token","");
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFault(String errorStr) {
                // onFault and onError only hide the dialog and log, so whatever token was stored
                // before stays in place.
                hideLoadingDialog();
                LogManager.errorTagged(TAG, "onFault==" + errorStr);
            }

            @Override
            public void onError(int code) {
                hideLoadingDialog();
                LogManager.errorTagged(TAG, "onError==" + code);
            }
        }), AppConfig.merchantId, timestamp2+"", UserPrefs.getPhoneNumber(), sig2);
    }
    /**
     * Loads stations within a fixed 30.0 distance of the current position, with the current
     * onlyIdle and chargeType filters; it shows no loading dialog.
     */
    private void loadChargeStations(){
        Log.e(TAG, "onlyIdle="+ onlyIdle+" chargeType="+ chargeType);
        String timestamp = System.currentTimeMillis() + "";
        // Position comes from static fields on TalkieLocationManager, read at call time; the
        // values are not checked here.
        String latStr = com.alvevex.tmap.EMCore.TalkieLocationManager.latitude + "";
        String lngStr = com.alvevex.tmap.EMCore.TalkieLocationManager.longitude + "";

        Map<String, String> params = new HashMap<>();
        params.put("platformCode", AppConfig.merchantId);
        params.put("timestamp", timestamp+"");
        // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9", the same
        // string that is passed positionally below.
        params.put("location", lngStr+","+latStr);
        // The signed string "30.0" must match the 30.0d argument given to postWithScore.
        params.put("distance", "30.0");
        params.put("onlyIdle", onlyIdle+"");
        params.put("chargeType", chargeType+"");
        // Signs all six parameters, and the same values are repeated positionally in the post call
        // below.
        String sig = NetworkUtils2.signWithSecret(params);
        params.put("sig", sig);
        MultiFieldApi.postWithScore(new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String responseStr) {
                LogManager.errorTagged(TAG, "onSuccess==" + responseStr);
                try {
                    JSONObject jSONObject = new JSONObject(responseStr);
                    int ret = jSONObject.optInt("ret");
                    // The clear happens before ret is checked, so on a first page even a rejected
                    // response empties the list.
                    if (pageNumber == 1){
                        stationList.clear();
                        chargeListAdapter.notifyDataSetChanged();
                    }
                    if (ret == 0) {
                        // Only a ret 0 response advances pageNumber; pageNumber is not among the
                        // request parameters, so here it only decides whether the next response
                        // clears the list or appends to it.
                        pageNumber++;
                        JSONObject data = jSONObject.getJSONObject("data");
                        // If parsing returns null, the list is left as it is with no refresh; if
                        // getStationInfos returns null, nothing is added, but the adapter is still
                        // refreshed.
                        ChargeListBean chargeListBean = JsonUtil.fromJson(data.toString(), ChargeListBean.class);
                        if (chargeListBean != null){
                            if (chargeListBean.getStationInfos()!=null) {
                                stationList.addAll(chargeListBean.getStationInfos());
                            }
                            chargeListAdapter.notifyDataSetChanged();
                        }

                    } else if (ret == 4000) {
                        // ret 4000 gets its own toast, and every other non-zero ret gets the
                        // generic data-error toast; neither changes the list beyond the page-1
                        // clear.
                        ToastUtil.showToast("请求过于频繁，请稍后再试");
                    }else {
                        ToastUtil.showToast("数据错误，请稍后再试");
                    }
                }catch (Exception e){
                    // A parse failure is only printed; the list stays as it was when the exception
                    // was thrown, which may already be cleared.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorStr) {
                // Failure callbacks only log, so the list keeps its current contents and
                // pageNumber is unchanged.
                LogManager.errorTagged(TAG, "onFault==" + errorStr);
            }

            @Override
            public void onError(int code) {
                LogManager.errorTagged(TAG, "onError==" + code);
            }
        }), AppConfig.merchantId, timestamp+"", sig, lngStr+","+latStr, 30.0d, onlyIdle, chargeType);

    }

    /**
     * Reuses the single lazily built spinner dialog; each call updates its message, and
     * setCancelable(true) lets the user dismiss it with back.
     */
    public void showLoadingDialog(String message) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideLoadingDialog() {

        // The null check makes a hide call that comes before any show do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onClick(View view) {

        // Tabs map to indexes 0 to 3 for switchTab, and those indexes match the select values the
        // condition listener receives for lists 0 to 2.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_sort:
                switchTab(0);
                break;
            case R.id.ll_chong:
                switchTab(1);
                break;
            case R.id.ll_tc:
                switchTab(2);
                break;
            case R.id.ll_more:
                switchTab(3);
                break;
            // Tapping the overlay background hides it without changing any selection or reloading.
            case R.id.cl_condition:
                conditionLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_smcd:
                checkPermissionAndScan();
                break;
            case R.id.ll_my:
                startActivity(new Intent(ChargeListActivity.this,ChargeMyActivity.class));
                break;
            case R.id.ll_order:
                // The orders screen opens only when a token is stored; otherwise a new token
                // request starts, and the user has to tap again after it succeeds.
                String chargeToken = PreferenceStore.getString("charge_token","");
                if (!TextUtils.isEmpty(chargeToken)) {
                    startActivity(new Intent(ChargeListActivity.this,ChargeMyOrderActivity.class));
                }else {
                    requestChargeToken();
                }
                break;
        }
    }

    private void checkPermissionAndScan() {
        // The same token check as the orders entry: with no token stored, scanning is not offered
        // and a token request is started instead.
        String chargeToken = PreferenceStore.getString("charge_token","");
        if (!TextUtils.isEmpty(chargeToken)) {
            // RxPermissions.request emits one boolean that is true only when both storage and
            // camera permissions are granted.
            new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> onCameraPermission(granted));
        }else {
            requestChargeToken();
        }

    }

    private void onCameraPermission(Boolean granted) throws Exception {
        // QrCodeScanActivity is started with "type" 1; if permission is refused, only a toast is
        // shown.
        if (granted) {
            startActivity(new Intent(ChargeListActivity.this, QrCodeScanActivity.class).putExtra("type", 1));
        } else {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "请授权存储和拍照权限后再试");
        }
    }


    /**
     * Shows the overlay, swaps the adapter's rows for the chosen list and highlights the chosen
     * tab while resetting the other three. The index passed to updateConditions comes back as
     * select in onConditionSelect.
     */
    private void switchTab(int position){
        conditionLayout.setVisibility(View.VISIBLE);
        switch (position){
            case 0:
                currentConditions = sortConditions;
                conditionAdapter.updateConditions(0,currentConditions);
                sortText.setTextColor(getResources().getColor(R.color.color_6193ff));
                sortImage.setImageResource(R.drawable.ic_tab_s);
                chargeText.setTextColor(getResources().getColor(R.color.color_000));
                chargeImage.setImageResource(R.drawable.ic_tab_x);
                tcText.setTextColor(getResources().getColor(R.color.color_000));
                tcImage.setImageResource(R.drawable.ic_tab_x);
                moreText.setTextColor(getResources().getColor(R.color.color_000));
                moreImage.setImageResource(R.drawable.ic_tab_x);
                break;
            case 1:
                currentConditions = chargeTypeConditions;
                conditionAdapter.updateConditions(1,currentConditions);
                sortText.setTextColor(getResources().getColor(R.color.color_000));
                sortImage.setImageResource(R.drawable.ic_tab_x);
                chargeText.setTextColor(getResources().getColor(R.color.color_6193ff));
                chargeImage.setImageResource(R.drawable.ic_tab_s);
                tcText.setTextColor(getResources().getColor(R.color.color_000));
                tcImage.setImageResource(R.drawable.ic_tab_x);
                moreText.setTextColor(getResources().getColor(R.color.color_000));
                moreImage.setImageResource(R.drawable.ic_tab_x);
                break;
            case 2:
                currentConditions = statusConditions;
                conditionAdapter.updateConditions(2,currentConditions);
                sortText.setTextColor(getResources().getColor(R.color.color_000));
                sortImage.setImageResource(R.drawable.ic_tab_x);
                chargeText.setTextColor(getResources().getColor(R.color.color_000));
                chargeImage.setImageResource(R.drawable.ic_tab_x);
                tcText.setTextColor(getResources().getColor(R.color.color_6193ff));
                tcImage.setImageResource(R.drawable.ic_tab_s);
                moreText.setTextColor(getResources().getColor(R.color.color_000));
                moreImage.setImageResource(R.drawable.ic_tab_x);
                break;
            // Tab 3 changes only the tab styling; currentConditions and the adapter keep whichever
            // list was shown last.
            case 3:
                sortText.setTextColor(getResources().getColor(R.color.color_000));
                sortImage.setImageResource(R.drawable.ic_tab_x);
                chargeText.setTextColor(getResources().getColor(R.color.color_000));
                chargeImage.setImageResource(R.drawable.ic_tab_x);
                tcText.setTextColor(getResources().getColor(R.color.color_000));
                tcImage.setImageResource(R.drawable.ic_tab_x);
                moreText.setTextColor(getResources().getColor(R.color.color_6193ff));
                moreImage.setImageResource(R.drawable.ic_tab_s);
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Set here and cleared in onPause; screenshot reads it.
        resumed = true;

        // Wake-up listening restarts on every resume unless the user has closed it, which
        // GlobalState.isWakeUpClosed records.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }

        ViewLifecycleManager.getInstance().dispatchResume(this);

        // Bus registration happens on resume and removal on stop, so the bus handlers in this
        // class receive events only between those two callbacks.
        BusUtils.register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared first, so a screenshot request that arrives during the rest of pause does
        // nothing.
        resumed = false;

        ViewLifecycleManager.getInstance().dispatchPause(this);

        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        // Pausing stops speech, stops wake-up logging and cancels the assistant with code 202.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(202);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback forwards to ViewLifecycleManager, which received this activity
        // and its voice views in registerViewLifecycle.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();

        ViewLifecycleManager.getInstance().dispatchStop(this);

        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");

        // Unregistering here pairs with the register call in onResume.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // Destroy is dispatched before unregistering, so the registered views still receive it;
        // unregistering uses the class's simple name.
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());

    }


    //region ==============VoiceView终极大集合====================
    private VoiceAssistantHomeView homeView;
    /**
     * Twenty voice views in total, homeView included. Each is built once in initVoiceViews,
     * registered with ViewLifecycleManager, and then hidden or shown by the close handlers below.
     */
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
    //endregion
    private RxPermissions rxPermissions;
    /**
     * Builds every voice view with this activity as its context; registerViewLifecycle passes
     * these fields on, so this method has to run first.
     */
    private void initVoiceViews(){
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
    private void registerViewLifecycle() {
        // Registers the activity with all twenty views in one call, then dispatches create so the
        // views receive it only after they are registered.
        ViewLifecycleManager.getInstance().register(this,
                homeView,
                inputView,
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
                sendMessageView
        );
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String key) {
        // Bus handler for "openCamera"; the key is passed to setVoiceMode.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + key);

        setVoiceMode(key);

    }
    private void setVoiceMode(String key) {
        // Only the exact key "0" selects camera mode 0; any other key selects mode 1. The
        // remaining arguments are always 0, 0.
        if (key.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }
    //==============集中消除语音界面================
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean pageDismiss) {
        // Bus handler for "closeDialog"; the pageDismiss argument plays no part in the choice.
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        // Most branches hide every other voice view and then show the one that matches the state;
        // the view to show is refreshed last. For example, VOICE_STATE_WAKE_ON hides the others
        // and finally shows homeView.
        switch (GlobalState.voiceState) {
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
            // Main-navigation state: everything else is hidden, and inputDestinationView is shown
            // last.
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
            // Both POI list states share this branch, which ends by showing destinationSelectView.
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
            // Recommend-address state hides the same views in a different order and finally shows
            // recommendAddressView.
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
            // Telephone state shows contactsView through refreshPageWitTTS(true, false), after the
            // rest have been hidden.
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
            // The list state and its ZERO variant share this branch, which ends by showing
            // contactsListView.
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
            // Point-to-point state ends by showing ptpView.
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
            // The PTP list and its ZERO variant end by showing ptpListView.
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
            // MAIN_TALK changes nothing; whatever views are visible stay as they are.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk-list states hide every voice view and show none.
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
            // The voice-message list states end by showing msgListView.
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
            // Main-share state ends by showing shareView.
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
            // The share-list states end by showing shareListView.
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
            // The music-list states end by showing musicListView.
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
            // Help state ends by showing helpView.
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
            // Main-group state ends by showing groupView.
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
            // Only GROUP_LIST is matched here; there is no ZERO variant in this switch.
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
            // MAIN_CHANGE and CHANGE_LIST share this branch, which ends by showing changeView.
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
            // The literal state 61953 hides the rest and shows sendMessageView through
            // refreshPageWitTTS(true, true).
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
            // Any state not listed, VOICE_STATE_WAKE_OFF included, closes all voice views.
            default:
                closeDialogs("");
                break;
        }
    }
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Bus handler that hides only the home view and leaves the others as they are.
        homeView.refreshHomePage(false);
    }
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Resets the voice state, cancels the assistant with code 203, stops speech, restarts
        // wake-up and then hides every view. homeOpenDialog, checkRecordPermission and the
        // "closeAllDialog" bus tag all call it.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(203);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }
    public void closeDialogs(String str) {
        // The str argument is not used; every voice view is hidden. contactsView is hidden here
        // through refreshPage rather than refreshPageWitTTS.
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
        // Same sequence as closeAllDialog, but it uses the BLE reset, cancel code 204 and the BLE
        // variant of the view close.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(204);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }
    public void closeDialogsBle(String str) {
        // Also logs the current voiceState; the views are hidden exactly as in closeDialogs.
        LogManager.errorTagged(TAG, "closeDialogs Home========================="+ GlobalState.voiceState+"   8449");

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
    public void closeDialogsNoWeak(String str) {
        // Despite its tag name, this handler restarts wake-up just like closeAllDialog; only the
        // cancel code, 205, differs.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(205);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }
    private void checkAudioState() {
        // isAudioEnabled is read once for the log line and read again for the decision below.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG,"isaudio="+isaudio+" "+ TalkieLocationManager.isPointCalling+" "+ TalkieLocationManager.isPhoneCallActive);
        // Wake-up restarts only when audio is enabled and the user has not closed wake-up; this
        // runs when the call state goes idle.
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }
    private void checkRecordPermission() {
        // Does nothing while the app is not in front or while the floating voice-message button is
        // recording.
        if (!TMapApplication.isFrount) {
            return;
        }
        if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
            return;
        }
        // If the assistant is already active, the request closes it instead of waking it.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            // With the audio permission denied, a request is made only when the system would show
            // a rationale; otherwise alertVoiceDialog is called directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                rxPermissions = new RxPermissions(this);
                // requestEach emits one Permission result per requested permission, here a single
                // result for RECORD_AUDIO.
                rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }
                    @Override
                    public void onNext(final Object o) {
                        handleResult((Permission) o);
                    }
                    private void handleResult(final Permission result) {
                        // On grant, wake-up is marked open again, music that is playing is flagged
                        // for pause, the event is recorded, and "weakUp" is posted to start the
                        // assistant.
                        if (result.granted) {
                            LogUtils.i(result.name + " is granted.");
                            if (GlobalState.isWakeUpClosed) {
                                GlobalState.isWakeUpClosed = false;
                            }
                            if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                GlobalState.isPlayingToPause = true;
                            }
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                            BusUtils.post("weakUp","小言你好");
                        } else if (result.shouldShowRequestPermissionRationale) {
                            // A denial that can still be asked again is only logged; a permanent
                            // denial also shows a toast.
                            LogUtils.i(result.name + " is denied. More info should be provided.");
                        } else {
                            LogUtils.i(result.name + " is denied.");
                            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                        }
                    }
                    @Override
                    public void onError(final Throwable throwable) {
                    }
                    @Override
                    public void onComplete() {
                        // After the stream completes the permission is checked again, and if it is
                        // still denied the voice dialog is shown.
                        if (ActivityCompat.checkSelfPermission(ChargeListActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            alertVoiceDialog();
                        }
                    }
                });
            } else {
                alertVoiceDialog();
            }
        } else {
            // With the permission already held, wake-up is reopened if it was closed, and then the
            // assistant is woken.
            if (GlobalState.isWakeUpClosed) {
                GlobalState.isWakeUpClosed = false;
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
            BusUtils.post("weakUp","小言你好");
        }
    }

    private void scrollVoiceView(boolean isUp) {
        // Maps the current state to the one view that scrolls; only the non-ZERO list states are
        // matched, so for example VOICE_STATE_TEL_LIST_ZERO scrolls nothing.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // nothing scrolls in this state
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
            // MAIN_CHANGE and CHANGE_LIST both scroll changeView.
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }
    public void homeOpenDialog(String order) {
        LogUtils.i(new Object[]{"DEV -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState});
        // Every order is ignored while the app is not in front.
        if (!TMapApplication.isFrount) {
            return;
        }
        switch (order) {
            case "aa030b":
                // Most orders are refused while menuPage is anything other than -1.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // Opens the camera in mode 1 with a last argument of 1, then reports the event.
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            case "aa010c":
            case "cc010a":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // A recording in progress blocks this order, just as a non -1 menuPage does.
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without the audio permission the order only asks for it. In WAKE_OFF it reports
                // the event and wakes the assistant through checkRecordPermission. In any other
                // state both remaining branches close everything, set WAKE_OFF and post
                // "try_to_play_music".
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    checkRecordPermission();
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                        || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                        || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                        || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                        || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                        || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                        || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                        || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010a":
                // This order skips the menuPage check, and both music bus events are posted
                // whatever the voice state is.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Only an active assistant is closed; the event is reported and both share paths
                // are cleared along with it.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // An active call blocks the order, as do a non -1 menuPage and a recording in
                // progress.
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i(new Object[]{"DEV -> homeOpenDialog  4444 ->$order"});
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Camera mode 0 with a last argument of 1, whereas "aa030b" uses mode 1.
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
                LogUtils.i(new Object[]{"DEV -> homeOpenDialog  5555 ->$order"});
                // Acts only when the assistant is off or just woken and neither kind of call is in
                // progress; it notifies broadcast state 12, closes all views and posts "openTel".
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                        || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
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
                LogUtils.i(new Object[]{"DEV -> homeOpenDialog  6666 ->$order"});
                // The same guards as "aa030e", but it posts "openPTP" and reports a different
                // event.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                        || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i(new Object[]{"DEV -> homeOpenDialog  6666 ->===================="});
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system screen for the draw-over-other-apps permission, pointed at this app's
        // package.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
    public void closeWakeUp() {
        // Acts only when audio is enabled, GlobalState.isFeatureDG is set, wake-up is still open
        // and the assistant is idle; any other combination leaves everything unchanged.
        if (VoiceUtils.isAudioEnabled(this)
                && GlobalState.isFeatureDG
                && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(206);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                // The flag is set before the views are hidden and the notice is spoken, so
                // onResume and checkAudioState will not restart wake-up afterwards.
                GlobalState.isWakeUpClosed = true;

                closeDialogs("");
                // The spoken notice is followed by a bus post that tells other screens to update
                // their wake-up icon.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void openWakeUp() {
        // The mirror of closeWakeUp: it acts only when audio is enabled, wake-up is closed and the
        // assistant is idle.
        if (VoiceUtils.isAudioEnabled(this)
                && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(207);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // The flag is cleared and the notice is spoken before WakeUpManager.start is
                // called.
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        checkAudioState();
    }

    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----" +
                "Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        //取消时重置意图
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // voiceState was set to WAKE_OFF just above, so that clause always holds here; music
        // resumes only when isPlayingToPause is set and both TTS speed values are 0, and the flag
        // is then cleared.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;
        }

        // After any music resume it cancels with code 208, stops speech, restarts wake-up, resets
        // the voice and posts "closeAllDialog" so bus subscribers hide their views.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(208);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    public void screenshot() {

        LogManager.errorTagged("SettingMyActivity", "截图POI");

        // Returns early unless the activity is between onResume and onPause.
        if(!resumed){
            return;
        }
        try {
            // The captured bitmap is kept in GlobalState.screenshotBitmap; when it is null,
            // nothing else happens.
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
            if (GlobalState.screenshotBitmap != null) {

                try {
                    // The bitmap is saved under "screenshots", and the
                    // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast asks the media scanner to index the
                    // new file.
                    final String fileStr = MediaUtils2.saveBitmap("screenshots", GlobalState.screenshotBitmap);
                    Uri uri = Uri.fromFile(new File(fileStr));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    // The saved file path is stored in GlobalState.sharePicPath.
                    GlobalState.sharePicPath = fileStr + "";

                } catch (Exception e) {
                }

                // Runs even if saving failed, since that failure is caught separately; in that
                // case sharePicPath keeps its earlier value.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();

                // Posts "enquire_tips" with the value 37 after speech has been stopped.
                BusUtils.post("enquire_tips", 37);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void recordingContent(String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks resultCode against 667, the same number used as the request code when detail is
        // opened for a result.
        if (resultCode == 667 && data !=null){
            // Missing extras default to 0 and title to null, so an incomplete reply fails the
            // check below.
            double lat = data.getDoubleExtra("lat", 0);
            double lng =data.getDoubleExtra("lng", 0);
            String poiTitle = data.getStringExtra("title");

            // Only strictly positive coordinates with a non-empty title are accepted. For example,
            // lat 31.2, lng 121.5 and a title are stored, and the activity finishes; lat -33.9 is
            // rejected and the list stays open.
            if (lat>0 && lng>0 && !TextUtils.isEmpty(poiTitle)) {
                GlobalState.selectedLat = lat;
                GlobalState.selectedLng = lng;
                GlobalState.selectedTitle = poiTitle;
                finish();
            }
        }
    }
}
