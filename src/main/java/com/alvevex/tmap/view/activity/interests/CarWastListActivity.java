/*
 * Shows a paged list of nearby car washes from a remote service that needs a bearer token, and
 * lets the user pick a sort key, open a shop's detail page, or open the order page. initData
 * checks the stored token and either loads page 1 or calls requestToken first. requestToken's
 * success stores the token and starts the same load, and a list reply with code 4001 clears the
 * token and goes back through requestToken. pageNumber, totalCount and sortType hold the paging
 * state; the refresh, load-more and sort handlers reset or advance them before each
 * loadCarWashList call. The activity also hosts twenty voice-assistant views, registered with
 * ViewLifecycleManager and sent every lifecycle step, and reacts to bus events and remote-key
 * orders by showing one of those views and hiding the rest. When started with a nonzero type, a
 * detail-page result with coordinates and a title is copied into GlobalState and the list closes.
 */
package com.alvevex.tmap.view.activity.interests;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarWastListBean;
import com.alvevex.tmap.bean.ConditionScreenBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SxCarWastLoginBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.MapUtils2;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.CarWashListAdapter;
import com.alvevex.tmap.view.adapter.ChargeConditionAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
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
 * Clicks on the back button, order button, sort bar and condition panel all come through onClick;
 * list rows and sort options use the adapter listeners set in initViews.
 */
public class CarWastListActivity extends BaseActivity implements View.OnClickListener  {

    LinearLayout sortLayout;
    ImageView backButton;
    ImageView orderButton;
    ConstraintLayout conditionLayout;
    ImageView sortIcon;
    TextView sortText;
    RecyclerView conditionRecycler;
    ChargeConditionAdapter conditionAdapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView carWashRecycler;
    CarWashListAdapter carWashAdapter;
    /**
     * Set from the "type" intent extra in initData; a missing extra leaves it 0.
     */
    int entryType;// 0: open the detail page directly, otherwise wait for its result
    /**
     * The three sort options built in initViews. After the first build and after each choice,
     * exactly one option has select set to true, and its type is the current sortType.
     */
    private List<ConditionScreenBean> conditionList;
    /**
     * Passed to the adapter once in initViews. After that it is only cleared and appended in place
     * and is never reassigned, so row clicks and the load-more count read the same rows the
     * adapter was given.
     */
    private List<CarWastListBean.CarWastInfo> carWashList;
    /**
     * Created by the first showLoadingDialog call and reused afterwards; it stays null until then.
     */
    private ProgressDialog loadingDialog;
    /**
     * Sort key sent as the priority parameter. It starts as "dis" to match the option preselected
     * in initViews and changes only when another option is chosen.
     */
    private String sortType = "dis";
    /**
     * 1-based page number sent with each list request. Refresh and sort reset it to 1, load-more
     * raises it before the call, and a failed request lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Total reported by the last response that carried total_count. While it is zero, load-more
     * never requests. Example: with a total of 45 and 20 rows per page, pages 1, 2 and 3 leave 20,
     * 40 and 45 rows; the next pull finds the size equal to the total and only shows the no-more
     * toast.
     */
    private int totalCount = 0;
    /**
     * Held in a field while the record-audio request started in handleWakeUp is still running.
     */
    private RxPermissions permissionRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_car_wash_list);
        super.onCreate(savedInstanceState);
        // initViews has to run before initData, because initData may start a load whose callback
        // writes carWashList and the adapter. createVoiceViews has to run before
        // registerViewLifecycle, which hands over the view fields and would otherwise pass nulls.
        initViews();
        initData();
        createVoiceViews();
        registerViewLifecycle();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        sortLayout = findViewById(R.id.ll_sort);
        sortLayout.setOnClickListener(this);
        conditionLayout = findViewById(R.id.cl_condition);
        conditionLayout.setOnClickListener(this);
        sortIcon = findViewById(R.id.iv_sort);
        conditionRecycler = findViewById(R.id.rl_condition);
        orderButton = findViewById(R.id.iv_order);
        orderButton.setOnClickListener(this);
        carWashRecycler = findViewById(R.id.rl_car_wash);
        refreshLayout = findViewById(R.id.srl);
        sortText = findViewById(R.id.tv_sort);
        carWashRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        carWashList = new ArrayList<>();
        carWashAdapter = new CarWashListAdapter(this, carWashList);
        carWashRecycler.setAdapter(carWashAdapter);
        // A row click reads the shop code and coordinates at the clicked position. With entryType
        // 0 the detail page only opens. Otherwise it opens for a result with request code 666 and
        // also receives intentType, and onActivityResult handles what comes back.
        carWashAdapter.setOnItemClickListener(new CarWashListAdapter.CarWashItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (entryType == 0) {
                    startActivity(new Intent(CarWastListActivity.this, CarWastDetailActivity.class)
                            .putExtra("shopCode", carWashList.get(position).getShopCode())
                            .putExtra("lat", carWashList.get(position).getLatitude())
                            .putExtra("lng", carWashList.get(position).getLongitude()));
                } else {
                    startActivityForResult(new Intent(CarWastListActivity.this, CarWastDetailActivity.class)
                            .putExtra("shopCode", carWashList.get(position).getShopCode())
                            .putExtra("lat", carWashList.get(position).getLatitude())
                            .putExtra("lng", carWashList.get(position).getLongitude())
                            .putExtra("intentType", entryType), 666);

                }

            }
        });
        // Each option carries a display name, a selected flag and the key sent to the server as
        // priority. The first one is preselected so the panel agrees with sortType's initial
        // "dis".
        conditionList = new ArrayList<>();
        conditionList.add(new ConditionScreenBean("距离最近", true, "dis"));
        conditionList.add(new ConditionScreenBean("评分最高", false, "score"));
        conditionList.add(new ConditionScreenBean("销量最多", false, "sales"));
        conditionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        conditionAdapter = new ChargeConditionAdapter(this, conditionList);
        conditionRecycler.setAdapter(conditionAdapter);
        conditionAdapter.setOnConditionSelectListener(new ChargeConditionAdapter.ChargeConditionSelectListener() {
            @Override
            public void onConditionSelect(int index, int position) {
                // Picking an option closes the panel, restores the closed-arrow icon, marks only
                // the tapped position as selected, shows its name in sortText and reloads from
                // page 1 with its key. The load starts once, in the pass where i equals position.
                conditionLayout.setVisibility(View.GONE);
                sortIcon.setImageResource(R.drawable.ic_tab_x);
                for (int i = 0; i < conditionList.size(); i++) {
                    if (i == position) {
                        sortType = conditionList.get(i).getType();
                        conditionList.get(i).setSelect(true);
                        sortText.setText("" + conditionList.get(i).getName());
                        pageNumber = 1;
                        // gcj02ToBd09 is given longitude before latitude, and the converted
                        // latitude and longitude are then sent as strings, with the city taken
                        // from TalkieLocationManager.
                        LatLng latLng = MapUtils2.gcj02ToBd09(TalkieLocationManager.longitude, TalkieLocationManager.latitude);
                        loadCarWashList(TalkieLocationManager.locationCity, sortType, "" + latLng.latitude, "" + latLng.longitude, "20");
                    } else {
                        conditionList.get(i).setSelect(false);
                    }
                    conditionAdapter.notifyDataSetChanged();
                }

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh restarts at page 1, so the response clears carWashList before it
                // adds rows.
                pageNumber = 1;
                LatLng latLng = MapUtils2.gcj02ToBd09(TalkieLocationManager.longitude, TalkieLocationManager.latitude);
                loadCarWashList(TalkieLocationManager.locationCity, sortType, "" + latLng.latitude, "" + latLng.longitude, "20");
                // finishRefresh runs right after the request is sent. The spinner closes before
                // the reply arrives, and the list changes later inside the callback.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The next page is requested only while fewer rows are held than the server total
                // and that total is known (nonzero); otherwise the no-more-data toast is shown.
                // pageNumber is raised before the call, and loadCarWashList's fault and error
                // callbacks lower it again.
                if (carWashList.size() != totalCount && totalCount != 0) {
                    pageNumber++;
                    LatLng latLng = MapUtils2.gcj02ToBd09(TalkieLocationManager.longitude, TalkieLocationManager.latitude);
                    loadCarWashList(TalkieLocationManager.locationCity, sortType, "" + latLng.latitude, "" + latLng.longitude, "20");
                } else {
                    ToastUtil.showToast("没有更多数据");
                }

                // The footer closes at once in both branches, whatever happens to the request.
                refreshLayout.finishLoadMore();
            }
        });

    }

    private void initData() {

        entryType = getIntent().getIntExtra("type", 0);

        // With a stored token the first page loads directly. An empty one means the login call
        // runs first, and its success path starts the same load.
        String token = PreferenceStore.getString("carwast_token", "");
        if (!TextUtils.isEmpty(token)) {
            LatLng latLng = MapUtils2.gcj02ToBd09(TalkieLocationManager.longitude, TalkieLocationManager.latitude);
            loadCarWashList(TalkieLocationManager.locationCity, sortType, "" + latLng.latitude, "" + latLng.longitude, "20");
        } else {
            requestToken();
        }


    }

    /**
     * Gets a token for the list service. It shows the loading dialog, signs app_id and the phone
     * number, and posts the login bean. On code 200 with a nonempty token it stores the token
     * under carwast_token and loads with the current sortType and pageNumber. Any other code, a
     * fault or an error shows a toast and closes the activity.
     */
    private void requestToken() {

        // On the success path this dialog is hidden later by loadCarWashList's callbacks; onFault
        // and onError below hide it themselves.
        showLoadingDialog("获取中");
        String phoneNumber = UserPrefs.getPhoneNumber();
        LogManager.errorTagged(TAG, "phoneNumber==" + phoneNumber);
        // Whole seconds since the epoch, truncated toward zero: 5,999 ms gives 5.
        int timestamp = (int) (new Date().getTime() / 1000);
        String appId = AppConfig.appCode;
        Map<String, String> signMap = new HashMap<>();
        signMap.put("app_id", appId);
        // The phone number joins the signed parameters only when it is nonempty, while the bean
        // below is built with phoneNumber either way.
        if (!TextUtils.isEmpty(phoneNumber)) {
            signMap.put("phone", phoneNumber);
        }
        String sign = NetworkUtils2.signParams(signMap);
        SxCarWastLoginBean sxCarWastLoginBean = new SxCarWastLoginBean(timestamp, appId, sign, phoneNumber);
        SxRequests.loginSxCarWast(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // the response carries the token, so its body is not logged
                LogManager.errorTagged(TAG, "onSuccess==");

                // getInt and getJSONObject throw when code or data is missing. The catch only
                // prints the trace, so the activity stays open in that case.
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // With code 200 but an empty token, nothing is stored and no load starts.
                    if (code == 200) {
                        JSONObject data = object.getJSONObject("data");
                        String token = data.getString("token");
                        LogManager.errorTagged(TAG, "token== " + (TextUtils.isEmpty(token) ? "" : "***"));
                        if (!TextUtils.isEmpty(token)) {
                            PreferenceStore.putString("carwast_token", token);
                            LatLng latLng = MapUtils2.gcj02ToBd09(TalkieLocationManager.longitude, TalkieLocationManager.latitude);
                            loadCarWashList(TalkieLocationManager.locationCity, sortType, "" + latLng.latitude, "" + latLng.longitude, "20");
                        }
                    } else {
                        // A non-200 login code shows the generic toast and closes the list page.
                        ToastUtil.showToast("数据错误");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFault(String result) {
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
        }), sxCarWastLoginBean);
    }

    /**
     * Fetches page pageNumber of car washes, sorted by priority around lat/lng, and merges it into
     * carWashList. Every call site passes TalkieLocationManager.locationCity as cityName, "20" as
     * perPage, and coordinates already converted by gcj02ToBd09.
     */
    private void loadCarWashList(String cityName, String priority, String lat, String lng, String perPage) {

        // A new timestamp is taken on every call, in whole seconds as in requestToken.
        int timestamp = (int) (new Date().getTime() / 1000);
        String appId = AppConfig.appCode;
        // The token is read on every call, so one just stored by requestToken is used by the next
        // request. An empty store gives the bare prefix "Bearer ".
        String token = "Bearer " + PreferenceStore.getString("carwast_token", "");
        // All seven request fields are signed, page included. pageNumber is read here, when the
        // request is built, so the signature and the page field sent in the same call agree.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("app_id", appId);
        signMap.put("city_name", cityName);
        signMap.put("priority", priority);
        signMap.put("lat", lat);
        signMap.put("lng", lng);
        signMap.put("page", "" + pageNumber);
        signMap.put("per_page", perPage);
        String sign = NetworkUtils2.signParams(signMap);
        SxRequests.submitSxForm(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "onSuccess=getCarWastList=" + result);

                // The dialog is hidden on every success reply, whatever its code, before the body
                // is parsed.
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 when code is missing, and 0 falls into the last branch: a
                    // toast, then finish.
                    int code = object.optInt("code");
                    if (code == 200) {
                        CarWastListBean marqueeList;
                        // data is parsed as an untyped value, written back to JSON and parsed
                        // again as CarWastListBean, which turns the generic payload into the typed
                        // bean.
                        MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                        Object data = myResult.getData();
                        String items = JsonUtils.toJson(data);
                        marqueeList = JsonUtils.fromJson(items, CarWastListBean.class);
                        if (marqueeList != null) {
                            // A null items list throws here. The catch then only logs and
                            // refreshes the adapter, and no rows are added.
                            LogManager.errorTagged(TAG, "marqueeList==" + marqueeList.getItems().size());
                            // This check reads pageNumber when the reply arrives, so a page-1
                            // reply replaces the rows and any later page appends to them.
                            if (pageNumber == 1) {
                                carWashList.clear();
                            }

                            // totalCount keeps its previous value when a reply leaves out
                            // total_count.
                            if (marqueeList.getTotal_count() != null) {
                                totalCount = marqueeList.getTotal_count();
                            }

                            // cheapest service first, an empty price counts as 0
                            for (CarWastListBean.CarWastInfo info : marqueeList.getItems()) {
                                if (info.getServiceList() != null) {
                                    // Prices are compared as numbers, lowest first: "12.5", "" and
                                    // "8" end up as "", "8", "12.5". A price that cannot be
                                    // parsed, null included, throws inside the sort. The catch
                                    // below then logs it and refreshes the adapter, and this page's
                                    // rows are not added.
                                    Collections.sort(info.getServiceList(), (o1, o2) -> {
                                        return new Double("".equals(o1.getFinalPrice()) ? "0" : o1.getFinalPrice())
                                                .compareTo(new Double(!"".equals(o2.getFinalPrice()) ? o2.getFinalPrice() : "0"));
                                    });
                                }
                            }
                            // Rows are appended after each shop's services were sorted, and then
                            // the adapter is told to redraw the whole list.
                            carWashList.addAll(marqueeList.getItems());
                            carWashAdapter.notifyDataSetChanged();

                        } else {
                            // A code-200 reply whose data does not yield a bean shows the generic
                            // toast and closes the page.
                            ToastUtil.showToast("数据错误");
                            finish();
                        }
                    } else if (code == 4001) {
                        // token expired, fetch a new one
                        PreferenceStore.putString("carwast_token", "");
                        // requestToken shows the loading dialog again and, if it succeeds, repeats
                        // this load with the current sortType and pageNumber.
                        requestToken();
                    } else {
                        // Any other code shows the server's message when there is one and the
                        // generic toast otherwise; both branches close the activity.
                        String message = object.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast("" + message);
                            finish();
                        } else {
                            ToastUtil.showToast("数据错误");
                            finish();
                        }
                    }


                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "marqueeList=Exception=" + e.toString());
                    e.printStackTrace();
                    // The adapter is refreshed even on a parse failure, so it redraws whatever
                    // carWashList holds at that moment.
                    carWashAdapter.notifyDataSetChanged();
                }
            }

            // onFault and onError hide the dialog. The page stays open with its current rows,
            // and pageNumber steps back from any increment made for load-more.
            @Override
            public void onFault(String result) {
                LogManager.errorTagged(TAG, "onFault=getCarWastList=" + result);
                hideLoadingDialog();
                if (pageNumber > 1) pageNumber--;
            }

            @Override
            public void onError(int code) {
                LogManager.errorTagged(TAG, "onError=getCarWastList=" + code);
                hideLoadingDialog();
                if (pageNumber > 1) pageNumber--;
            }
        }), token, timestamp, appId, sign, cityName, priority, lat, lng, "" + pageNumber, perPage);
    }

    /**
     * Creates one spinner dialog on first use and reuses it; each call replaces the message and
     * shows the dialog again. It is cancelable, so the back key can dismiss it while a request is
     * still running.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_order:
                startActivity(new Intent(CarWastListActivity.this, CarWastOrderActivity.class));
                break;
            // Opening the sort panel switches the arrow to ic_tab_s. Tapping the panel background,
            // or picking an option, hides it and switches back to ic_tab_x.
            case R.id.ll_sort:
                conditionLayout.setVisibility(View.VISIBLE);
                sortIcon.setImageResource(R.drawable.ic_tab_s);
                break;
            case R.id.cl_condition:
                conditionLayout.setVisibility(View.GONE);
                sortIcon.setImageResource(R.drawable.ic_tab_x);
                break;

        }
    }

    /**
     * Set in onResume and cleared in onPause; screenshot captures only while this is true.
     */
    private boolean isResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Wake-up listening starts again on every resume unless GlobalState.isWakeUpClosed says it
        // was switched off.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // The @BusUtils.Bus handlers of this class are registered here and unregistered in onStop,
        // so they are wired only across that span.
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // Leaving the foreground sends pause to the voice views, stops speech output and wake-up
        // logging, and cancels the current assistant session.
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(188);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The voice views receive start along with the activity.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        // Bus handlers stop being registered here, in step with the register call in onResume.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The views get the destroy step before this activity's entry is removed from
        // ViewLifecycleManager.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    // voice assistant views
    private VoiceAssistantHomeView homeView;
    /**
     * Each of these twenty view fields is null until createVoiceViews has run in onCreate.
     * closeDialogEvent, closeDialogs and setViewUpAndDown switch them on and off or scroll them.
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

    /**
     * Builds every voice view with this activity as its context. It must run before
     * registerViewLifecycle and before any bus handler touches these fields.
     */
    private void createVoiceViews() {

        inputView = new VoiceAssistantInputView
                (this);
        homeView = new VoiceAssistantHomeView
                (this);
        inputDestinationView = new VoiceAssistantInputDestinationView
                (this);
        destinationSelectView = new VoiceAssistantDestinationSelectView
                (this);
        contactsListView = new VoiceAssistantContactsListView
                (this);
        contactsView = new VoiceAssistantContactsView
                (this);
        ptpListView = new VoiceAssistantPTPListView
                (this);
        ptpView = new VoiceAssistantPtpView
                (this);
        msgView = new VoiceAssistantMsgView
                (this);
        msgListView = new VoiceAssistantMsgListView
                (this);
        musicListView = new VoiceAssistantMusicListView
                (this);
        helpView = new VoiceAssistantHelpView
                (this);
        shareView = new VoiceAssistantShareView
                (this);
        shareListView = new VoiceAssistantShareListView
                (this);
        groupView = new VoiceAssistantGroupView
                (this);
        groupListView = new VoiceAssistantGroupListView
                (this);
        changeView = new VoiceAssistantChangeView
                (this);
        weChatView = new VoiceAssistantWeChatView
                (this);
        recommendAddressView = new VoiceAssistantRecommendAddressView
                (this);
        sendMessageView = new VoiceAssistantSendMessageView
                (this);
    }


    private void registerViewLifecycle() {
        // All twenty views are registered under this activity, then create is sent. Each view gets
        // create only after registration, and later it gets the start, resume, pause, stop and
        // destroy steps from the overrides above.
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView,
                contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView,
                shareView, shareListView, groupView, groupListView,
                changeView, weChatView, recommendAddressView, sendMessageView
        );
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }



    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type){
        // Bus handler for the openCamera tag; setSpeechMode turns the string into the first camera
        // argument.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + type);

        setSpeechMode(type);

    }

    private void setSpeechMode(String type) {
        // "0" maps to 0 and any other value to 1; a null type throws at equals.
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        }else{
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * 根据当前语音状态只显示对应的语音气泡
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean flag) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // In each listed state every other voice view is hidden with false and the view for that
        // state is refreshed last, with true. VOICE_STATE_MAIN_TALK changes nothing, and the two
        // TALK_LIST states hide all twenty without showing one. Any state not listed reaches
        // default, which hides all of them through closeDialogs.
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

                // Only the home view is shown in the just-woken state.
                homeView.refreshHomePage(true);
                break;
            // The navigation input state shows inputDestinationView.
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
            // Both POI-list states show destinationSelectView, the same list setViewUpAndDown
            // scrolls in these states.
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
            // The recommend-address state shows recommendAddressView.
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
            // The phone state shows contactsView through refreshPageWitTTS(true, false).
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
            // Both phone-list states show contactsListView.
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
            // The point-to-point state shows ptpView.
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
            // Both point-to-point list states show ptpListView.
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
            // No view is touched here, so whatever was showing stays visible.
            case VOICE_STATE_MAIN_TALK:
                break;
            // All twenty views are hidden and none is shown.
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

            // Both voice-message list states show msgListView.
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

            // The share state shows shareView.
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

            // Both share-list states show shareListView.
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

            // Both music-list states show musicListView.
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

            // The help state shows helpView.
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
            // The group state shows groupView.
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
            // Only VOICE_STATE_GROUP_LIST shows groupListView; there is no separate empty-list
            // case for it here.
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
            // Both change states show changeView.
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

            // The literal 61953 shows sendMessageView through refreshPageWitTTS(true, true), the
            // only case here that passes true twice.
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
                // closeDialogs hides every view and leaves speech and wake-up as they are.
                this.closeDialogs("");
                break;

        }

    }

    /**
     * Hides only the home view and leaves the other nineteen as they are.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog(){
        homeView.refreshHomePage(false);
    }

    /**
     * Ends a voice session. It resets VoiceUtils, cancels the assistant, stops speech, restarts
     * wake-up listening and then hides every view. The callers in homeOpenDialog set voiceState to
     * VOICE_STATE_WAKE_OFF themselves after calling it.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(189);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        this.closeDialogs("");
    }



    /**
     * Only hides the twenty views and leaves the assistant, speech and wake-up untouched.
     * contactsView is hidden with refreshPage here, where closeDialogEvent uses refreshPageWitTTS.
     */
    public void closeDialogs(String showProgress) {
        LogManager.errorTagged(this.TAG, "closeDialogs Home=========================");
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
     * Same steps as closeAllDialog, with resetVoiceBle and closeDialogsBle in place of the plain
     * versions and its own cancel argument.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(190);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        this.closeDialogsBle("");
    }
    /**
     * Hides the same twenty views as closeDialogs; only the log line differs, since it adds the
     * current voiceState.
     */
    public void closeDialogsBle(String showProgress) {
        LogManager.errorTagged(this.TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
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
     * Bus handler that runs the same steps as closeAllDialog, with its own cancel argument.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String showProgress) {
        LogManager.errorTagged(this.TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(191);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        this.closeDialogs("");
    }

    /**
     * Runs on the CALL_STATE_IDLE event. When audio is enabled and wake-up is not switched off,
     * listening starts again.
     */
    private void checkAudioState() {

        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this)) {
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
        }
    }

    /**
     * Starts or ends a voice session for a key press. It returns at once when the app is not in
     * front or a voice message is recording. From VOICE_STATE_WAKE_OFF it needs the record-audio
     * permission before posting weakUp; from any other state it closes everything through
     * closeAllDialog, so the same press toggles.
     */
    private void handleWakeUp() {

        if (!TMapApplication.isFrount) {//前台判断
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            // With the permission denied, a true shouldShowRequestPermissionRationale makes the
            // request again; a false one shows alertVoiceDialog without asking.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_DENIED) {
                //权限请求失败，但是允许再次请求
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    permissionRequester = new RxPermissions(this);
                    permissionRequester
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new io.reactivex.Observer<Object>() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    handlePermissionResult((Permission) o);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    // still denied after the request
                                    if (ActivityCompat.checkSelfPermission(CarWastListActivity.this, Manifest.permission.RECORD_AUDIO) ==
                                            PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }

                                public void handlePermissionResult(Permission result) {

                                    // A grant reopens wake-up, marks music for resumption if it is
                                    // playing, records the statistic and posts weakUp, the same
                                    // event the path with the permission already held posts.
                                    if (result.granted) {
                                        // 同意权限
                                        LogUtils.i(new Object[]{
                                                result.name + " is granted."
                                        });
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }
                                        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                            GlobalState.isPlayingToPause = true;
                                        }
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (result.shouldShowRequestPermissionRationale) {
                                        // 拒绝授权(shouldShowRequestPermissionRationale 为true)
                                        LogUtils.i(new Object[]{
                                                result.name + " is denied. More info should be provided."
                                        });
                                    } else {
                                        // 拒绝授权(shouldShowRequestPermissionRationale 为false)
                                        LogUtils.i(new Object[]{
                                                result.name + " is denied."
                                        });
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }
                            });

                } else {
                    //拒绝且不允许再次申请
                    alertVoiceDialog();
                }
            } else {
                // With the permission already held, wake-up is switched back on and started if it
                // had been closed, and then the weakUp event is posted.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        } else {
            closeAllDialog();
        }


    }

    /**
     * Sends a scroll direction to the list view of the current voiceState. Only the states named
     * here react, and both change states scroll changeView. The *_ZERO list states,
     * VOICE_STATE_TALK_LIST and all others do nothing.
     */
    private void setViewUpAndDown(boolean up) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(up);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(up);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // no list to scroll in this state
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(up);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(up);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(up);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(up);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(up);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(up);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(up);
        }
    }

    /**
     * Maps remote-key orders to voice actions, and only while the app is in front; an order not
     * listed does nothing. Each branch checks its guards in order and returns at the first one
     * that fails.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("XYZ -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (TMapApplication.isFrount) {
            switch (order) {
                // Both music float events are posted on every press. When a voice session is open,
                // it is also closed, the share picture and video paths are cleared, voiceState
                // goes back to off and try_to_play_music is posted.
                case "aa010a":
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        this.closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");
                        GlobalState.sharePicPath = "";
                        GlobalState.shareVideoPath = "";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");//恢复音乐
                    }

                    break;
                case "aa010c":
                    // Every order below except "aa010a" is ignored while menuPage is not -1.
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    // A missing record-audio permission starts the request and stops here, so a
                    // session can only start on a later press.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                        return;
                    }
                    // From off this starts a session through handleWakeUp; from any other state it
                    // closes the session and returns voiceState to off.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        handleWakeUp();
                    } else {
                        if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                                GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                                GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                                || GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                                GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                                GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                                GlobalState.voiceState == VOICE_STATE_MUSIC_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                            this.closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");//恢复音乐
                        } else {
                            this.closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");//恢复音乐
                        }
                    }
                    break;
                // Also blocked while a call is active. Only from the off or just-woken state, with
                // no point call or phone call running, it notifies BroadcastStateManager with 12,
                // closes the open views and posts openPTP.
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
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                        if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {//判断是否有其他对讲
                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                            LogUtils.i("XYZ -> homeOpenDialog  6666 ->====================");
                            this.closeAllDialog();
                            BusUtils.post("openPTP", "");
                            EventReporter.reportEvent("YKQ_BoYuYin");
                        }
                    }
                    break;
                // Same guards as the order above, but it posts openTel with true and reports a
                // different event.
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
                    LogUtils.i("XYZ -> homeOpenDialog  5555 ->$order");
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                        if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {//判断是否有其他对讲
                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");

                            this.closeAllDialog();
                            BusUtils.post("openTel", true);
                            EventReporter.reportEvent("YKQ_BoDian");
                        }
                    }
                    break;
                // After the menu, call and recording checks it opens the camera with first
                // argument 0 and last argument 1.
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
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    break;
                // Only menuPage is checked before the camera opens with first argument 1.
                case "aa030b":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");
                    break;
                // Same steps as the aa010c branch, from the permission check through the toggle.
                case "cc010a":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_DENIED) {
                        getRecordAudioPermission();
                        return;
                    }
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        handleWakeUp();
                    } else {
                        if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                                GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                                GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                                || GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                                GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                                GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                                GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                                GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE ||
                                GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                                GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                            this.closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");//恢复音乐
                        } else {
                            this.closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");//恢复音乐
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(this.TAG, "call114Float------------");
        // Opens the system screen where the user lets this package draw over other apps, addressed
        // with a package: URI built from getPackageName.
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
    }

    /**
     * 关闭语音唤醒
     */
    public void closeWakeUp() {
        // Runs only when audio is enabled, isFeatureDG is set, wake-up is still on and no voice
        // session is open. It stops the assistant, speech and wake-up, then sets isWakeUpClosed,
        // which keeps onResume and checkAudioState from restarting listening. Speech is stopped
        // before the spoken notice plays. An exception is only printed, and any steps already done
        // stay done.
        if (VoiceUtils.isAudioEnabled(this)) {
            //查询是否开启了语音唤醒功能
            if (GlobalState.isFeatureDG) {
                if (!GlobalState.isWakeUpClosed) {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        try {
                            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(192);
                            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                            GlobalState.isWakeUpClosed = true;
                            this.closeDialogs("");
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                            BusUtils.post("close_wakeup_img");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * 恢复语音唤醒
     */
    public void openWakeUp() {
        // Works like closeWakeUp in reverse, without the isFeatureDG check. With audio enabled,
        // wake-up switched off and no session open, it hides the views, clears isWakeUpClosed,
        // speaks a notice, starts listening and posts open_wakeup_img.
        if (VoiceUtils.isAudioEnabled(this)) {
            if (GlobalState.isWakeUpClosed) {//唤醒
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    try {
                        closeDialogs("");
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(193);
                        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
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
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        // Bus handler for CALL_STATE_IDLE; it gives listening a chance to restart once a call
        // ends.
        this.checkAudioState();
    }

    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----"
                + "Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS="
                + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);

        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;//重置语音状态
        // voiceState was set to 4096 just above, so only the three flags decide whether music
        // resumes. isPlayingToPause is set in handleWakeUp when music was playing at wake-up, and
        // it is cleared again here once the command is sent.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(19);
            GlobalState.isPlayingToPause = false;
        }
        // After the music decision the session is cancelled, speech stops, listening restarts, and
        // the closeAllDialog tag is posted, the tag this class's closeAllDialog handler listens
        // on.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(194);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }


    /**
     * Captures the screen into GlobalState.screenshotBitmap, and only while resumed. When a bitmap
     * comes back, it is saved and scanned, then speech stops and enquire_tips is posted with 37,
     * even if saving failed. A failing capture is swallowed and nothing is posted.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (isResumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);

                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // The returned string is used as a file path. The scan broadcast asks the
                        // media scanner to index that file, and the path is kept in
                        // GlobalState.sharePicPath.
                        String fileStr = MediaUtils2.saveBitmap("demoapp", GlobalState.screenshotBitmap);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent2.setData(uri);
                        sendBroadcast(intent2);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {

                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", Integer.valueOf(37));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Empty implementation of the inherited callback; recorded text is not used on this page.
     */
    @Override
    public void recordingContent(String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 667 with data is handled, whatever the request code was.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 667 && data != null) {
            // Missing coordinates read as 0. Both must be above zero and the title nonempty: lat
            // 31.2, lng 121.5 and a title are copied into GlobalState and the list finishes, while
            // lat 0 or a negative longitude leaves it open.
            double realLat = data.getDoubleExtra("lat", 0);
            double realLng = data.getDoubleExtra("lng", 0);
            String realTitle = data.getStringExtra("title");
            if (realLat > 0 && realLng > 0 && !TextUtils.isEmpty(realTitle)) {
                GlobalState.selectedLat = realLat;
                GlobalState.selectedLng = realLng;
                GlobalState.selectedTitle = realTitle;
                finish();
            }
        }
    }
}
