/*
 * Shows charging stations near the device's last known position, lets the user filter them, and
 * leads on to station details, the order list and a QR scanner. initViews wires the views and
 * builds the three condition groups. It then requests a charge token and loads the station list.
 * Picking an entry in the condition overlay sets the shared chargeType or onlyIdle field, resets
 * page to 1 and reloads. The stored "charge_token" preference gates the order screen and scanning;
 * while it is empty, those taps only request a new token.
 */
package com.alvevex.tmap.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MultiFieldApi;
import com.alvevex.tmap.bean.ChargeInfoBean;
import com.alvevex.tmap.bean.ChargeListBean;
import com.alvevex.tmap.bean.ConditionScreenBean;
import com.alvevex.tmap.netutils.AccountViolationSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.interests.ChargeDetailActivity;
import com.alvevex.tmap.view.activity.interests.ChargeMyActivity;
import com.alvevex.tmap.view.activity.interests.ChargeMyOrderActivity;
import com.alvevex.tmap.view.activity.recorder.QrCodeScanActivity;
import com.alvevex.tmap.view.adapter.ChargeConditionAdapter;
import com.alvevex.tmap.view.adapter.ChargeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for the tab bar, the condition overlay and the scan and order
 * buttons; onClick dispatches on the view id.
 */
public class ChargingStationFragment extends Fragment implements View.OnClickListener {

    View rootView;
    RecyclerView stationList;
    /**
     * Backing list for stationAdapter. loadStations clears or extends this same list object and
     * then calls notifyDataSetChanged.
     */
    private List<ChargeInfoBean> stations;
    ChargeListAdapter stationAdapter;

    RecyclerView conditionList;
    ChargeConditionAdapter conditionAdapter;
    /**
     * Holds whichever of the three condition groups was last handed to conditionAdapter.
     */
    private List<ConditionScreenBean> currentConditions;
    private List<ConditionScreenBean> sortConditions;
    private List<ConditionScreenBean> chargeTypeConditions;

    private List<ConditionScreenBean> availabilityConditions;
    private LinearLayout sortLayout;
    private LinearLayout chargeLayout;
    private LinearLayout availabilityLayout;
    private LinearLayout moreLayout;
    private TextView sortText;
    private TextView chargeText;
    private TextView availabilityText;
    private TextView moreText;

    private ImageView sortIcon;
    private ImageView chargeIcon;
    private ImageView availabilityIcon;
    private ImageView moreIcon;
    ConstraintLayout conditionLayout;
    /**
     * Read from the "type" argument in initViews. With 0, a station tap opens the detail screen
     * plainly. Any other value is passed on as intentType and the screen is started for a result.
     */
    int type;

    private LinearLayout scanLayout;
    private LinearLayout orderLayout;
    String logTag = "ChargingStationFragment";
    /**
     * Only decides whether a response replaces the list (page 1) or is appended to it; it is not
     * sent with the request. Each successful response increments it, so callers reset it to 1
     * before a fresh load.
     */
    private int page = 1;
    //0快冲+慢冲，1仅快冲，2仅慢冲
    private int chargeType = 0;
    //0显示全部，1仅显示空闲
    private int onlyIdle = 1;
    /**
     * Puts the mode into the arguments bundle. initViews reads it with getArguments().getInt, so
     * the fragment needs these arguments before its view is created.
     */
    public static Fragment newInstance(int type){
        Fragment fragment =new ChargingStationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        {

            // initViews also starts the token request and the first station load, so both network
            // calls begin each time the view is created.
            rootView = inflater.inflate(R.layout.fragment_charging_station, container, false);

            initViews();
            return rootView;
        }

    }



    private void initViews() {
        type = getArguments().getInt("type");
        stationList = rootView.findViewById(R.id.rl_list);
        conditionList = rootView.findViewById(R.id.rl_condition);

        conditionLayout = rootView.findViewById(R.id.cl_condition);
        // Tapping the overlay itself hides it again; see the cl_condition case in onClick.
        conditionLayout.setOnClickListener(this);

        sortLayout = rootView.findViewById(R.id.ll_sort);
        chargeLayout = rootView.findViewById(R.id.ll_chong);
        availabilityLayout = rootView.findViewById(R.id.ll_tc);
        moreLayout = rootView.findViewById(R.id.ll_more);
        sortLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        availabilityLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        sortText = rootView.findViewById(R.id.tv_sort);
        sortIcon = rootView.findViewById(R.id.iv_sort);
        chargeText = rootView.findViewById(R.id.tv_chong);
        chargeIcon = rootView.findViewById(R.id.iv_chong);
        availabilityText = rootView.findViewById(R.id.tv_tc);
        availabilityIcon = rootView.findViewById(R.id.iv_tc);
        moreText = rootView.findViewById(R.id.tv_more);
        moreIcon = rootView.findViewById(R.id.iv_more);

        scanLayout = rootView.findViewById(R.id.ll_smcd);
        scanLayout.setOnClickListener(this);
        orderLayout = rootView.findViewById(R.id.ll_order);
        orderLayout.setOnClickListener(this);

        // Each group starts with its first entry selected, matching the initial fields: chargeType
        // 0 is the first charge-type entry and onlyIdle 1 is the first availability entry.
        sortConditions = new ArrayList<>();
        sortConditions.add(new ConditionScreenBean("距离最近",true));
        sortConditions.add(new ConditionScreenBean("价格排序",false));

        chargeTypeConditions = new ArrayList<>();
        chargeTypeConditions.add(new ConditionScreenBean("快充慢充",true));
        chargeTypeConditions.add(new ConditionScreenBean("仅快充",false));
        chargeTypeConditions.add(new ConditionScreenBean("仅慢充",false));

        availabilityConditions = new ArrayList<>();
        availabilityConditions.add(new ConditionScreenBean("仅显示空闲",true));
        availabilityConditions.add(new ConditionScreenBean("显示全部",false));

        stations = new ArrayList<>();
        stationList.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        stationAdapter = new ChargeListAdapter(getActivity(),stations);
        stationList.setAdapter(stationAdapter);
        stationAdapter.setOnItemClickListener(new ChargeListAdapter.ChargeListItemClickListener() {

            @Override
            public void onItemClick(int index) {
                // Both branches open the detail screen with the clicked station's id. For a
                // non-zero type the screen also gets the type and is started with request code
                // 667.
                if(type == 0){
                    Intent intent = new Intent(getActivity(), ChargeDetailActivity.class);
                    intent.putExtra("id",stations.get(index).getStationId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), ChargeDetailActivity.class);
                    intent.putExtra("id",stations.get(index).getStationId());
                    intent.putExtra("intentType", type);
                    startActivityForResult(intent, 667);
                }
            }
        });

        currentConditions = new ArrayList<>();
        // The overlay starts out showing the sort group.
        currentConditions = sortConditions;
        conditionList.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        conditionAdapter = new ChargeConditionAdapter(getActivity(),currentConditions);
        conditionList.setAdapter(conditionAdapter);
        conditionAdapter.setOnConditionSelectListener(new ChargeConditionAdapter.ChargeConditionSelectListener() {
            // The type parameter here is the group number the adapter received through
            // updateConditions (0 sort, 1 charge type, 2 availability). It hides the fragment's
            // type field inside this method.
            @Override
            public void onConditionSelect(int type,int index) {
                conditionLayout.setVisibility(View.GONE);
                // A sort choice only moves the selection flag; it neither relabels the tab nor
                // reloads.
                if(type == 0){
                    for (int i = 0; i < sortConditions.size(); i++) {
                        if(i == index){
                            sortConditions.get(i).setSelect(true);
                        }else{
                            sortConditions.get(i).setSelect(false);
                        }

                    }
                }else if(type == 1){
                    // Radio-style update: the chosen index is selected and all others are cleared.
                    // chargeType takes the index directly, so picking the third entry (index 2)
                    // sends chargeType 2.
                    for (int i = 0; i < chargeTypeConditions.size(); i++) {
                        if(i == index){
                            chargeText.setText(""+chargeTypeConditions.get(i).getName());
                            chargeType = index;
                            chargeTypeConditions.get(i).setSelect(true);
                        }else{
                            chargeTypeConditions.get(i).setSelect(false);
                        }

                    }
                    // Reset so that the response replaces the list instead of being appended to
                    // it.
                    page = 1;
                    loadStations();
                } else if (type == 2) {
                    for (int i = 0; i < availabilityConditions.size(); i++) {
                        if(i == index){
                            // The availability order runs opposite to onlyIdle: index 0 gives
                            // onlyIdle 1 and index 1 gives onlyIdle 0.
                            if(index==0){
                                onlyIdle = 1;
                                }
                            else{
                                onlyIdle = 0;
                            }
                            availabilityText.setText(""+availabilityConditions.get(i).getName());
                            availabilityConditions.get(i).setSelect(true);
                        }else{
                            availabilityConditions.get(i).setSelect(false);
                        }

                    }
                    page = 1;
                    loadStations();
                }

            }
        });
        // These two requests run independently; loadStations does not read the stored token.
        requestChargeToken();
        loadStations();
    }

    /**
     * 获取充电相关的token
     */
    private void requestChargeToken(){
        // One timestamp string goes into the signed map and also into the request arguments, so
        // the two carry the same value.
        String timestamp = System.currentTimeMillis()+"";
        Map<String, String> params = new HashMap<>();
        params.put("platformCode",AppConfig.merchantId);
        params.put("timestamp",timestamp+"");
        params.put("phone", "" + UserPrefs.getPhoneNumber());
        // The signature is computed before sig is added to the map, so it covers only
        // platformCode, timestamp and phone.
        String signature = NetworkUtils2.signWithSecret(params);
        params.put("sig",signature);

        //请求接口
        MultiFieldApi.postFourFields(new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(logTag, "onSuccess");
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.optInt("ret");
                    // A non-zero ret, or an empty token in the data, stores an empty string, which
                    // onClick and checkPermissionAndScan treat as no token. A parse failure is
                    // swallowed and keeps the previously stored value, as do onFault and onError.
                    if (ret == 0) {
                        JSONObject object2 = object.getJSONObject("data");
                        String token = object2.optString("token");
                        if(!TextUtils.isEmpty(token)){
                            PreferenceStore.putString("charge_token",token);
                        }else{
                            PreferenceStore.putString("charge_token","");
                        }
                    }else {
                        PreferenceStore.putString("charge_token","");
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFault(String errMsg) {
                LogManager.errorTagged(logTag, "onFault==" + errMsg);
            }

            @Override
            public void onError(int code) {
                LogManager.errorTagged(logTag, "onError==" + code);

            }
        }),AppConfig.merchantId,timestamp+"",
                UserPrefs.getPhoneNumber(),signature);
    }
    /**
     * 充电桩列表
     */
    private void loadStations() {
        Log.e(logTag,"onlyIdle="+onlyIdle+" chargeType="+chargeType);
        String timestamp = System.currentTimeMillis()+"";
        // Coordinates are read from static fields at call time and joined as "longitude,latitude".
        // The same string goes into the signed map and into the call.
        String lat = TalkieLocationManager.latitude+"";
        String lon = TalkieLocationManager.longitude+"";
        // Search radius. It goes into the signed map as "30.0" and into the call as
        // Double.valueOf(30), that is 30.0.
        int distance =30;
        Map<String, String> params = new HashMap<>();
        params.put("platformCode",AppConfig.merchantId);
        params.put("timestamp",timestamp+"");
        params.put("location",lon+","+lat);
        params.put("distance",distance+".0");
        params.put("onlyIdle",onlyIdle+"");
        params.put("chargeType",chargeType+"");
        // Signed before sig is put in, so the signature covers platformCode, timestamp, location,
        // distance, onlyIdle and chargeType.
        String signature = NetworkUtils2.signWithSecret(params);
        params.put("sig",signature);
        LogManager.errorTagged(logTag,"platformCode="+AppConfig.merchantId+
                " timestamp="+timestamp+" location="+lon+","+lat+" distance="+distance+".0"+
        " onlyIdle="+onlyIdle +" chargeType="+chargeType+" sig="+signature);
        //请求接口
        MultiFieldApi.postWithScore(new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(logTag, "onSuccess==" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.optInt("ret");
                    // A first-page response clears the list before ret is checked, so an error
                    // response on page 1 leaves the list empty.
                    if (page == 1) {
                        stations.clear();
                        stationAdapter.notifyDataSetChanged();
                    }
                    if (ret == 0) {
                        // After the first successful load page is 2, so a later load without a
                        // reset to 1 appends to the existing stations.
                        page++;
                        JSONObject object2 = object.getJSONObject("data");
                        // The data object is serialised again and parsed into ChargeListBean. A
                        // null bean leaves the list without a notify; a null station list still
                        // triggers one.
                        ChargeListBean chargeListBean = JsonUtil.fromJson(object2.toString(), ChargeListBean.class);
                        if (chargeListBean != null) {
                            if (chargeListBean.getStationInfos() != null) {
                                for (int i = 0; i < chargeListBean.getStationInfos().size(); i++) {
                                    Log.e(logTag, "chargeListBean==getStationName=" + chargeListBean.getStationInfos().get(i).getStationName() +
                                            " getDirectFeeRemark=" + chargeListBean.getStationInfos().get(i).getDirectFeeRemark() +
                                            " getAlternateFeeRemark=" + chargeListBean.getStationInfos().get(i).getAlternateFeeRemark() +
                                            " getOriginalDirectFeeRemark=" + chargeListBean.getStationInfos().get(i).getOriginalDirectFeeRemark() +
                                            " getOriginalAlternateFeeRemark=" + chargeListBean.getStationInfos().get(i).getOriginalAlternateFeeRemark());
                                }
                                stations.addAll(chargeListBean.getStationInfos());
                            }
                            stationAdapter.notifyDataSetChanged();
                        }
                    } else if (ret == 4000) {
                        // ret 4000 gets its own message about too-frequent requests; any other
                        // non-zero ret shows a generic data-error toast.
                        ToastUtil.showToast("请求过于频繁，请稍后再试");
                    }else {
                        ToastUtil.showToast("数据错误，请稍后再试");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Faults and error codes are only logged; the list and page stay as they were.
            @Override
            public void onFault(String errMsg) {
                LogManager.errorTagged(logTag, "onFault==" + errMsg);
            }

            @Override
            public void onError(int code) {
                LogManager.errorTagged(logTag, "onError==" + code);

            }
        }),AppConfig.merchantId,timestamp+"",signature,lon+","+lat,Double.valueOf(distance)
                ,onlyIdle,chargeType);
    }

    @Override
    public void onClick(View v) {
        // The four tabs open the overlay through selectTab with their index 0 to 3. The order and
        // scan buttons both depend on a stored charge token.
        switch (v.getId()) {
            case R.id.cl_condition:
                conditionLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_sort:
                selectTab(0);
                break;
            case R.id.ll_chong:
                selectTab(1);
                break;
            case R.id.ll_tc:
                selectTab(2);
                break;
            case R.id.ll_more:
                selectTab(3);
                break;
            case R.id.ll_my:
                startActivity(new Intent(getActivity(), ChargeMyActivity.class));
                break;
            case R.id.ll_order:
                // Without a token the tap only starts a token request. The user has to tap again
                // once a token has been stored.
                if(!TextUtils.isEmpty(PreferenceStore.getString("charge_token",""))){
                    startActivity(new Intent(getActivity(), ChargeMyOrderActivity.class));
                }else {
                    requestChargeToken();
                }
                break;
            case R.id.ll_smcd:
                checkPermissionAndScan();
                break;
        }
    }

    private void checkPermissionAndScan() {
        if(!TextUtils.isEmpty(PreferenceStore.getString("charge_token",""))){
            // RxPermissions emits one Boolean, which is true only when both the storage and the
            // camera permission are granted.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .subscribe(b1 -> this.onPermissionResult(b1));
        }else {
            requestChargeToken();
        }

    }

    /**
     * Opens the scanner with type 1 when the permissions were granted; otherwise shows a long
     * toast asking for them.
     */
    private void onPermissionResult(Boolean b) throws Exception {
        if(b){
            //进入扫码功能
            startActivity(new Intent(getActivity(), QrCodeScanActivity.class).putExtra("type", 1));
        }else {
            //提示
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权存储和拍照权限后再试");
        }
    }

    /**
     * Shows the overlay and hands the chosen group, with its group number, to the adapter. Only
     * the tapped tab gets the highlight colour and the selected icon; the other three are reset.
     */
    private void selectTab(int index) {
         conditionLayout.setVisibility(View.VISIBLE);
        switch (index) {
            case 0:
                currentConditions = sortConditions;
                conditionAdapter.updateConditions(0,currentConditions);

                sortText.setTextColor(getResources().getColor(R.color.color_6193ff));
                sortIcon.setImageResource(R.drawable.ic_tab_s);
                chargeText.setTextColor(getResources().getColor(R.color.color_000));
                chargeIcon.setImageResource(R.drawable.ic_tab_x);
                availabilityText.setTextColor(getResources().getColor(R.color.color_000));
                availabilityIcon.setImageResource(R.drawable.ic_tab_x);
                moreText.setTextColor(getResources().getColor(R.color.color_000));
                moreIcon.setImageResource(R.drawable.ic_tab_x);
                break;
            case 1:
                currentConditions = chargeTypeConditions;
                conditionAdapter.updateConditions(1,currentConditions);

                sortText.setTextColor(getResources().getColor(R.color.color_000));
                sortIcon.setImageResource(R.drawable.ic_tab_x);
                chargeText.setTextColor(getResources().getColor(R.color.color_6193ff));
                chargeIcon.setImageResource(R.drawable.ic_tab_s);
                availabilityText.setTextColor(getResources().getColor(R.color.color_000));
                availabilityIcon.setImageResource(R.drawable.ic_tab_x);
                moreText.setTextColor(getResources().getColor(R.color.color_000));
                moreIcon.setImageResource(R.drawable.ic_tab_x);
                break;
            case 2:
                currentConditions = availabilityConditions;
                conditionAdapter.updateConditions(2,currentConditions);
                sortText.setTextColor(getResources().getColor(R.color.color_000));
                sortIcon.setImageResource(R.drawable.ic_tab_x);
                chargeText.setTextColor(getResources().getColor(R.color.color_000));
                chargeIcon.setImageResource(R.drawable.ic_tab_x);
                availabilityText.setTextColor(getResources().getColor(R.color.color_6193ff));
                availabilityIcon.setImageResource(R.drawable.ic_tab_s);
                moreText.setTextColor(getResources().getColor(R.color.color_000));
                moreIcon.setImageResource(R.drawable.ic_tab_x);
                break;
            // The fourth tab only changes the highlighting. The adapter keeps whichever group it
            // was last given.
            case 3:

                sortText.setTextColor(getResources().getColor(R.color.color_000));
                sortIcon.setImageResource(R.drawable.ic_tab_x);
                chargeText.setTextColor(getResources().getColor(R.color.color_000));
                chargeIcon.setImageResource(R.drawable.ic_tab_x);
                availabilityText.setTextColor(getResources().getColor(R.color.color_000));
                availabilityIcon.setImageResource(R.drawable.ic_tab_x);
                moreText.setTextColor(getResources().getColor(R.color.color_6193ff));
                moreIcon.setImageResource(R.drawable.ic_tab_s);
                break;
        }

    }


}
