/*
 * Shows a paged list of car wash shops near the current location, fetched from a car wash service
 * that needs its own bearer token. On creation the fragment reads its type argument and wires up
 * the shop list and a three-entry sort panel. It then either fetches at once with the cached token
 * or logs in first and fetches when the login succeeds. Every fetch reads the fields page and
 * sortType and writes into carWashInfos, the same list the adapter displays, so clearing or
 * appending followed by notifyDataSetChanged updates the screen. An expired-token reply clears the
 * token and repeats the login-then-fetch path.
 */
package com.alvevex.tmap.view.fragment;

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

import com.amap.api.maps.model.LatLng;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.CarWastListBean;
import com.alvevex.tmap.bean.ConditionScreenBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SxCarWastLoginBean;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.MapUtils2;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.interests.CarWastDetailActivity;
import com.alvevex.tmap.view.activity.interests.CarWastOrderActivity;
import com.alvevex.tmap.view.adapter.CarWashListAdapter;
import com.alvevex.tmap.view.adapter.ChargeConditionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarWashFragment extends Fragment implements View.OnClickListener {
    View rootView;
    ImageView orderIcon;
    ConstraintLayout conditionLayout;

    ImageView sortIcon;
    TextView sortText;
    RecyclerView carWashList;
    CarWashListAdapter carWashAdapter;
    LinearLayout sortLayout;
    RecyclerView conditionList;
    ChargeConditionAdapter conditionAdapter;
    /**
     * Copied from the "type" argument; 0 opens shop details normally, and any other value opens
     * them for a result and forwards it as intentType.
     */
    int type;
    private List<CarWastListBean.CarWastInfo> carWashInfos;
    private List<ConditionScreenBean> conditions;
    String tag = "CarWashFragment";
    /**
     * Sent as the priority parameter; it holds the type string of the selected sort entry and
     * starts as "dis".
     */
    private String sortType = "dis"; //排序：距离最近，评分最高，销量最多(distance,score,sales)
    /**
     * Page number sent with each fetch; a value of 1 makes the response replace the list instead
     * of extending it.
     */
    private int page = 1;
    /**
     * Last total_count from the server; the old value is kept when a response omits it.
     */
    private int totalCount = 0;

    /**
     * Stores type in the fragment arguments, where initViews reads it back.
     */
    public static Fragment newInstance(int type) {
        CarWashFragment fragment = new CarWashFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_wash, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Assumes the fragment was created with arguments, as newInstance does.
        type = getArguments().getInt("type");
        orderIcon = rootView.findViewById(R.id.iv_order);
        orderIcon.setOnClickListener(this);
        conditionLayout = rootView.findViewById(R.id.cl_condition);
        conditionLayout.setOnClickListener(this);
        conditionList = rootView.findViewById(R.id.rl_condition);
        sortLayout = rootView.findViewById(R.id.ll_sort);
        sortLayout.setOnClickListener(this);
        sortIcon = rootView.findViewById(R.id.iv_sort);
        sortText = rootView.findViewById(R.id.tv_sort);

        carWashList = rootView.findViewById(R.id.rl_car_wash);
        carWashList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        carWashInfos = new ArrayList<>();
        // The adapter is given carWashInfos itself, so later clear and addAll calls on this list
        // change what it shows.
        carWashAdapter = new CarWashListAdapter(getActivity(), carWashInfos);
        carWashList.setAdapter(carWashAdapter);
        //点击事件 跳转至洗车详情界面
        carWashAdapter.setOnItemClickListener(new CarWashListAdapter.CarWashItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (type == 0){
                    startActivity(new Intent(getActivity(), CarWastDetailActivity.class)
                            .putExtra("shopCode", carWashInfos.get(position).getShopCode())
                            .putExtra("lat", carWashInfos.get(position).getLatitude())
                            .putExtra("lng", carWashInfos.get(position).getLongitude()));
                }else {
                    // Request code 666 identifies the result from the detail screen when type is
                    // not 0.
                    startActivityForResult(new Intent(getActivity(), CarWastDetailActivity.class)
                            .putExtra("shopCode", carWashInfos.get(position).getShopCode())
                            .putExtra("lat", carWashInfos.get(position).getLatitude())
                            .putExtra("lng", carWashInfos.get(position).getLongitude())
                            .putExtra("intentType", type), 666);
                }

            }
        });
        //条件筛选
        conditions = new ArrayList<>();
        // The first entry starts selected to match the initial sortType "dis"; each entry's third
        // value is what sortType takes when that entry is chosen.
        conditions.add(new ConditionScreenBean("距离最近",true,"dis"));
        conditions.add(new ConditionScreenBean("评分最高",false,"score"));
        conditions.add(new ConditionScreenBean("销量最多",false,"sales"));

        conditionList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        conditionAdapter = new ChargeConditionAdapter(getActivity(), conditions);
        conditionList.setAdapter(conditionAdapter);

        //点击事件
        conditionAdapter.setOnConditionSelectListener(new ChargeConditionAdapter.ChargeConditionSelectListener() {
            @Override
            public void onConditionSelect(int groupPosition, int childrenPosition) {
                conditionLayout.setVisibility(View.GONE);
                sortIcon.setImageResource(R.drawable.ic_tab_x);
                //更新排序参数 重新请求
                for (int i=0; i<conditions.size(); i++){
                    if(i == childrenPosition){
                        sortType = conditions.get(i).getType();
                        conditions.get(i).setSelect(true);
                        sortText.setText(conditions.get(i).getName() + "");
                        //重新请求
                        page = 1;
                        // The stored location goes through MapUtils2.gcj02ToBd09 with longitude
                        // first and latitude second, and the result is sent as strings with 20
                        // items per page.
                        LatLng latLng = MapUtils2.gcj02ToBd09(TalkieLocationManager.longitude, TalkieLocationManager.latitude);
                        fetchCarWashList( TalkieLocationManager.locationCity,sortType, latLng.latitude + "", latLng.longitude + "", "20");
                    }else{
                        conditions.get(i).setSelect(false);
                    }
                    conditionAdapter.notifyDataSetChanged();
                }
            }
        });


        loadCarWashList();
    }

    private void loadCarWashList() {
        //单独登陆
        String token = PreferenceStore.getString("carwast_token", "");
        if (!TextUtils.isEmpty(token)) {
            //获取洗车列表
            LatLng latLng = MapUtils2.gcj02ToBd09(TalkieLocationManager.longitude, TalkieLocationManager.latitude);
            fetchCarWashList(TalkieLocationManager.locationCity,sortType, latLng.latitude + "", latLng.longitude + "", "20");
        } else {
            login();
        }
    }

    /**
     * 洗车服务登录
     */
    private void login() {
        String userPhone = UserPrefs.getPhoneNumber();
        LogManager.errorTagged(tag, "phoneNumber==" + userPhone);

        // The signed map carries app_id and, when present, the phone number; a missing phone is
        // left out of the signature but still passed to the login bean.
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", AppConfig.appCode);
        if (!TextUtils.isEmpty(userPhone)) {
            map.put("phone", userPhone);
        }
        Date time = new Date();
        // Seconds since the epoch, truncated to int, e.g. 12345678 ms becomes 12345.
        int ts = (int) (time.getTime() / 1000);
        SxCarWastLoginBean carWastLoginBean = new SxCarWastLoginBean(ts, AppConfig.appCode, NetworkUtils2.signParams(map), userPhone);
        SxRequests.loginSxCarWast(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                LogManager.errorTagged(tag, "onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int resultCode = jsonObject.getInt("code");
                    // Only code 200 with a non-empty data.token stores the token and loads the
                    // list; a missing data or token field throws into the catch and is only
                    // printed.
                    if (resultCode == 200) {
                        String token = jsonObject.getJSONObject("data").getString("token");
                        LogManager.errorTagged(tag, "token received");
                        if (!TextUtils.isEmpty(token)) {
                            //单独登录
                            PreferenceStore.putString("carwast_token", token);
                            //获取洗车列表
                            LatLng latLng = MapUtils2.gcj02ToBd09(TalkieLocationManager.longitude, TalkieLocationManager.latitude);
                            fetchCarWashList(TalkieLocationManager.locationCity,sortType, latLng.latitude + "", latLng.longitude + "", "20");
                        }
                    } else {
                        ToastUtil.showToast("数据错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(tag, "onFault==" + errorMsg);
                ToastUtil.showToast("数据错误");
            }

            @Override
            public void onError(int httpCode) {
                LogManager.errorTagged(tag, "onError==" + httpCode);
                ToastUtil.showToast("数据错误");
            }
        }), carWastLoginBean);
    }

    /**
     * 获取洗车列表
     */
    private void fetchCarWashList(String cityName,String priority, String lat, String lng, String perPage) {
        Log.e(tag,"priority="+priority + " city_name="+cityName);
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", AppConfig.appCode);
        // The signature is computed over this map, while the same values are also passed
        // separately to submitSxForm.
        map.put("city_name", cityName);
        map.put("priority", priority);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("page", page+"");
        map.put("per_page", perPage);
        Date date = new Date();
        int ts = (int) (date.getTime() / 1000);
        SxRequests.submitSxForm(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                LogManager.errorTagged(tag, "onSuccess=" + "getCarWastList=" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int resultCode = jsonObject.optInt("code");
                    if (resultCode == 200) {
                        // The data field is parsed generically, turned back into JSON and parsed
                        // again into CarWastListBean.
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        Object datas = myResult.getData();
                        CarWastListBean carWastListBean = JsonUtils.fromJson(JsonUtils.toJson(datas), CarWastListBean.class);
                        if (carWastListBean != null) {
                            LogManager.errorTagged(tag, "marqueeList==" + carWastListBean.getItems().size());
                            // Page 1 replaces the list, and later pages append to it.
                            if(page ==1){
                                carWashInfos.clear();
                            }
                            if(carWastListBean.getTotal_count() != null){
                                totalCount = carWastListBean.getTotal_count();
                            }
                            for(CarWastListBean.CarWastInfo carWastInfo:carWastListBean.getItems()){
                                if(carWastInfo.getServiceList() != null){
                                    // Each shop's services are sorted by ascending final price
                                    // before the shops are added.
                                    Collections.sort(carWastInfo.getServiceList(), (o1, o2) ->  compareServicePrice(o1, o2));
                                }
                            }
                            carWashInfos.addAll(carWastListBean.getItems());
                            carWashAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("数据错误");
                        }
                    } else if (resultCode == 4001) {
                        //请求过期，重新进行登陆
                        PreferenceStore.putString("carwast_token", "");
                        login();
                    } else {
                        // Any other code shows the server's message, or a generic error when the
                        // message is missing or empty.
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message + "");
                        } else {
                            ToastUtil.showToast("数据错误");
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, including a non-numeric final price while sorting, end here
                    // without notifying the adapter.
                    LogManager.errorTagged(tag, "marqueeList=Exception=" + e.toString());
                    e.printStackTrace();
                }
            }

            // An empty final price counts as 0, so e.g. "" against "12.5" compares 0 with 12.5 and
            // puts the empty-price service first.
            private static int compareServicePrice(CarWastListBean.CarWastInfo.ServiceInfo o1, CarWastListBean.CarWastInfo.ServiceInfo o2){
                Double money1  = new Double(("".equals(o1.getFinalPrice()) ? "0" :  o1.getFinalPrice()));
                Double money2 =  new Double((!"".equals(o2.getFinalPrice()) ? o2.getFinalPrice() : "0"));
                return money1.compareTo(money2);
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(tag, "onFault=" + "getCarWastList=" + errorMsg);
            }

            @Override
            public void onError(int httpCode) {
                LogManager.errorTagged(tag, "onError=" + "getCarWastList=" + httpCode);
            }
        }), "Bearer " + PreferenceStore.getString("carwast_token", ""), ts, AppConfig.appCode, NetworkUtils2.signParams(map), cityName, priority, lat, lng, page+"", perPage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_order) {
            //我的订单
            startActivity(new Intent(getActivity(), CarWastOrderActivity.class));
        } else if (id == R.id.ll_sort) {
            // ll_sort opens the sort panel and switches the sort icon; tapping the panel
            // background closes it and restores the icon, as choosing a sort entry also does.
            conditionLayout.setVisibility(View.VISIBLE);
            sortIcon.setImageResource(R.drawable.ic_tab_s);
        } else if (id == R.id.cl_condition) {
            conditionLayout.setVisibility(View.GONE);
            sortIcon.setImageResource(R.drawable.ic_tab_x);
        }
    }
}
