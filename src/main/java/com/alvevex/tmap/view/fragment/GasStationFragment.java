/*
 * Lists nearby gas stations from a station service that needs its own bearer token, stored in
 * PreferenceStore under sx_token. At start the list loads directly if a token is stored; otherwise
 * the fragment logs in first and loads once a token arrives. A list reply with code 4001 clears
 * the token and runs the login again. Each reply's stations have their prices sorted before they
 * replace the contents of the list shared with the adapter. Tapping a row opens the station detail
 * screen, and both requests are signed from the app code and their parameters.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.GasStationBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SxListBean;
import com.alvevex.tmap.bean.SxLoginBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.interests.GasStationDetailActivity;
import com.alvevex.tmap.view.activity.interests.GasStationOrderListActivity;
import com.alvevex.tmap.view.adapter.GasStationListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GasStationFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the arguments. A value of 0 opens the detail screen with a plain start; any other
     * value opens it for a result and forwards the value as intentType.
     */
    int type;
    String tag = GasStationFragment.class.getSimpleName();
    View rootView;
    RecyclerView recyclerView;
    ImageView orderButton;

    /**
     * The adapter holds this same list, so it is only changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    List<GasStationBean> stations;
    GasStationListAdapter listAdapter;

    public static Fragment newInstance(int type) {
        Bundle args = new Bundle();
        GasStationFragment fragment = new GasStationFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gas_station, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        type = getArguments().getInt("type");
        recyclerView = rootView.findViewById(R.id.schedule_list_view);
        orderButton = rootView.findViewById(R.id.iv_order);
        // The fragment handles this click itself in onClick.
        orderButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        stations = new ArrayList<>();
        listAdapter = new GasStationListAdapter(getActivity(), stations);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnStationClickListener(new GasStationListAdapter.OnStationClickListener() {
            @Override
            public void onStationClick(int position) {
                // Prices are sorted by priceYfq before they reach the list, so index 0 is the
                // lowest one. A station with null or empty prices passes an empty oil name.
                GasStationBean stationBean = stations.get(position);
                String oilName = stationBean.getPrices() != null && !stationBean.getPrices().isEmpty()
                        ? stationBean.getPrices().get(0).getOilName() : "";
                if (type == 0) {
                    startActivity(new Intent(getActivity(), GasStationDetailActivity.class)
                            .putExtra("id", stationBean.getId())
                            .putExtra("lat", stationBean.getLat())
                            .putExtra("address", stationBean.getName())
                            .putExtra("lng", stationBean.getLng())
                            .putExtra("oilName", oilName)
                            .putExtra("bean", stationBean)
                    );
                } else {
                    // The detail screen's result comes back to this fragment with request code
                    // 666.
                    startActivityForResult(new Intent(getActivity(), GasStationDetailActivity.class)
                            .putExtra("id", stationBean.getId())
                            .putExtra("lat", stationBean.getLat())
                            .putExtra("address", stationBean.getName())
                            .putExtra("lng", stationBean.getLng())
                            .putExtra("oilName", oilName)
                            .putExtra("bean", stationBean)
                            .putExtra("intentType", type), 666);
                }
            }

            @Override
            public void onPayClick(int position) {

            }
        });
        // Loading starts as soon as the views exist and uses whatever coordinates
        // TalkieLocationManager holds at that moment.
        checkLoginAndLoad();
    }

    private void checkLoginAndLoad() {
        // Any non-empty stored token is tried as it is; a list reply with code 4001 is what sends
        // an expired token back through login.
        if (!TextUtils.isEmpty(PreferenceStore.getString("sx_token", ""))) {
            loadSxList(TalkieLocationManager.latitude + "", TalkieLocationManager.longitude + "");
        } else {
            login();
        }
    }

    private void loadSxList(String latitude, String longitude) {
        Log.e(tag, "getList==" + latitude + " " + longitude);
        // The signature covers only these three entries; the timestamp placed in the bean is not
        // part of the signed map.
        Map<String, String> map = new HashMap<>();
        map.put("sx_appid", AppConfig.appCode);
        map.put("lat", latitude);
        map.put("lng", longitude);

        // The timestamp is in seconds: the milliseconds are divided by 1000 and then cast to int.
        SxListBean sxListBean = new SxListBean(
                (int) (new Date().getTime() / 1000),
                AppConfig.appCode,
                NetworkUtils2.signParams(map),
                latitude + "", longitude + "");

        // The stored token goes out as a Bearer value, and the callback below runs once the reply
        // arrives.
        SxRequests.getSxList(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String their) {
                LogManager.errorTagged(tag, "onSuccess=getSxList=" + their);
                try {
                    JSONObject jsonObject = new JSONObject(their);
                    // optInt returns 0 when code is missing or not a number, and 0 falls through
                    // to the final else branch.
                    int code = jsonObject.optInt("code");
                    if (code == 200) { //解析 列表页
                        MyResult result = JsonUtils.fromJson(their, MyResult.class);
                        Gson gson = new Gson();
                        // Writes the data back to JSON and reads it again with a TypeToken, which
                        // turns whatever MyResult holds into a typed list of GasStationBean.
                        List<GasStationBean> marqueeList = gson.fromJson(gson.toJson(result.getData()), new TypeToken<ArrayList<GasStationBean>>() {
                        }.getType());
                        LogManager.errorTagged(tag, "marqueeList==" + marqueeList.size());
                        for (GasStationBean stationBean : marqueeList) {
                            if (stationBean.getPrices() != null) {
                                // Sorts ascending by priceYfq. A non-numeric price throws
                                // inside the comparator, and the catch below then leaves the whole
                                // list unchanged.
                                Collections.sort(stationBean.getPrices(), (priceInfo1, priceInfo2) -> comparePriceYfq(priceInfo1, priceInfo2));
                            }
                        }
                        // The list is replaced only after parsing and sorting finish. Any
                        // exception jumps to the catch and the old rows stay.
                        stations.clear();
                        stations.addAll(marqueeList);
                        listAdapter.notifyDataSetChanged();
                    } else if (code == 4001) {
                        // Clearing the token before logging in means a failed login leaves no
                        // token stored, so the next checkLoginAndLoad goes to login again.
                        PreferenceStore.putString("sx_token", "");
                        login();
                    } else {
                        // Shows the server's message if it sent one, otherwise a fixed fallback
                        // text.
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message + "");
                        } else {
                            ToastUtil.showToast("数据错误");
                        }
                    }
                } catch (Exception e) {
                    LogManager.errorTagged(tag, "marqueeList=Exception=" + e.toString());
                    e.printStackTrace();
                }
            }

            // A null or empty price counts as 0
            private int comparePriceYfq(GasStationBean.SxPriceInfo priceInfo1, GasStationBean.SxPriceInfo priceInfo2) {
                // TextUtils.isEmpty covers both null and "", so neither reaches new Double.
                Double p1 = new Double(!TextUtils.isEmpty(priceInfo1.getPriceYfq()) ? priceInfo1.getPriceYfq() : "0");
                Double p2 = new Double(!TextUtils.isEmpty(priceInfo2.getPriceYfq()) ? priceInfo2.getPriceYfq() : "0");
                // Double.compareTo orders the prices as numbers. For example, prices 7.2, an empty
                // value and 6.9 sort as the empty value (counted as 0), then 6.9, then 7.2.
                return p1.compareTo(p2);
            }

            @Override
            public void onFault(String errMsg) {
                // Faults and errors only log; no toast is shown and the list keeps its rows.
                LogManager.errorTagged(tag, "onFault=getSxList=" + errMsg);
            }

            @Override
            public void onError(int MSGCODE) {
                LogManager.errorTagged(tag, "onError=getSxList=" + MSGCODE);

            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""), sxListBean);
    }

    private void login() {
        // The phone number joins the signed map only when it is non-empty, but the bean receives
        // it either way.
        String phoneNumber = UserPrefs.getPhoneNumber();
        LogManager.errorTagged(tag, "phoneNumber==" + phoneNumber);
        Map<String, String> map = new HashMap<>();
        map.put("sx_appid", AppConfig.appCode);
        if (!TextUtils.isEmpty(phoneNumber)) {
            map.put("phone", phoneNumber);
        }
        SxLoginBean sxLoginBean = new SxLoginBean(
                (int) (new Date().getTime() / 1000),
                AppConfig.appCode,
                NetworkUtils2.signParams(map),
                phoneNumber);

        SxRequests.loginSx(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String their) {
                LogManager.errorTagged(tag, "onSuccess==" + their);
                try {
                    JSONObject json = new JSONObject(their);
                    // getInt, getJSONObject and getString throw when a key is missing. The catch
                    // absorbs that, so no toast is shown.
                    int code = json.getInt("code");
                    if (code == 200) {
                        JSONObject object = json.getJSONObject("data");
                        String token = object.getString("token");
                        LogManager.errorTagged(tag, "token==" + (TextUtils.isEmpty(token) ? "" : "***"));
                        // A token is stored and a list load started only when the token is
                        // non-empty; with an empty token nothing further happens.
                        if (!TextUtils.isEmpty(token)) {
                            PreferenceStore.putString("sx_token", token);
                            loadSxList("" + TalkieLocationManager.latitude, "" + TalkieLocationManager.longitude);
                        }
                    } else {
                        ToastUtil.showToast("数据错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errMsg) {
                LogManager.errorTagged(tag, "onFault==" + errMsg);
            }

            @Override
            public void onError(int MSGCODE) {
                LogManager.errorTagged(tag, "onError==" + MSGCODE);
            }
        }), sxLoginBean);

    }

    @Override
    public void onClick(View view) {

        // Only the order button is handled; any other view sent to this listener does nothing.
        switch (view.getId()) {
            case R.id.iv_order://订单列表
                startActivity(new Intent(getActivity(), GasStationOrderListActivity.class));
                break;
        }

    }
}
