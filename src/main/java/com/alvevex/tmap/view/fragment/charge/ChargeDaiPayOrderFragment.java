package com.alvevex.tmap.view.fragment.charge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MultiFieldApi;
import com.alvevex.tmap.bean.ChargeOrderInfoBean;
import com.alvevex.tmap.bean.ChargeRecordBean;
import com.alvevex.tmap.netutils.AccountViolationSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.interests.ChargeWebViewActivity;
import com.alvevex.tmap.view.adapter.ChargeOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists only the charge orders that carry the status value "3" and opens an order's detail page in
 * a web view. Each resume sends a signed request for page 1 with 100 orders, then clears orderList
 * and refills it from the returned records. Tapping an order asks for its url and seq, shows a
 * progress dialog while waiting, and opens ChargeWebViewActivity when both values are present. The
 * token comes from the "charge_token" preference and the platform code from AppConfig.merchantId.
 */
public class ChargeDaiPayOrderFragment extends EaseBaseFragment {

    View rootView;
    RecyclerView recyclerView;

    /**
     * Created in initView and handed by reference to orderAdapter; every change is followed by
     * notifyDataSetChanged so the list redraws.
     */
    List<ChargeRecordBean> orderList;

    ChargeOrderAdapter orderAdapter;

    private ProgressDialog progressDialog;

    String logTag = "ChargeDaiPayOrderFragment";

    /**
     * Never changed here, so each load asks for page 1 and wipes the previous entries.
     */
    int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charge_all_order, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_view);
        orderList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Bound with an empty list right away, so the view shows nothing until the first reply.
        orderAdapter = new ChargeOrderAdapter(getActivity(), orderList);
        recyclerView.setAdapter(orderAdapter);

        orderAdapter.setOnItemClickListener(new ChargeOrderAdapter.ChargeOrderItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tap position indexes orderList directly, which assumes the adapter shows
                // this exact list.
                openOrderDetail(orderList.get(position).getOrderId());
            }
        });
    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // setUpView is empty, so this resume hook is the only place the list loads, on first
        // display and on every return.
        loadOrderList();
    }

    private void loadOrderList() {
        // The same timestamp string goes into the signature map and into the call, keeping the
        // signed and sent values equal.
        String timestamp = "" + System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();
        params.put("platformCode", AppConfig.merchantId);
        params.put("timestamp", "" + timestamp);
        // The status filter is part of the signed input; the value "3" must also be passed as the
        // fifth call argument below, or the two will disagree.
        params.put("orderStatus", "3");
        params.put("token", PreferenceStore.getString("charge_token", ""));
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "100");

        // The signature is computed over the map, which is not itself sent; the values go to
        // MultiFieldApi one by one.
        String sign = NetworkUtils2.signWithSecret(params);
        params.put("sig", sign);

        AccountViolationSubscriber subscriber = new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                LogManager.errorTagged(logTag, "onSuccess==" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret = jsonObject.optInt("ret");
                    // Clearing happens before ret is checked, so for example a reply with ret 4000
                    // empties the list and then shows the "too frequent" toast.
                    if (pageNo == 1) {
                        orderList.clear();
                        orderAdapter.notifyDataSetChanged();
                    }

                    // Only ret 0 appends records; a bean that fails to parse leaves the list
                    // cleared and the adapter not notified.
                    if (ret == 0) {
                        ChargeOrderInfoBean bean = JsonUtil.fromJson(jsonObject.getJSONObject("data").toString(), ChargeOrderInfoBean.class);
                        if (bean != null) {
                            if (bean.getRecords() != null) {
                                orderList.addAll(bean.getRecords());
                            }

                            orderAdapter.notifyDataSetChanged();
                        }

                    } else if (ret == 4000) {
                        ToastUtil.showToast("请求过于频繁，请稍后再试");
                    } else {
                        ToastUtil.showToast("数据错误，请稍后再试");
                    }

                } catch (Exception e) {
                    // Exceptions from a bad body or a missing "data" object are printed and
                    // otherwise ignored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Faults and errors are only logged and do not clear the orders already shown.
                LogManager.errorTagged(logTag, "onFault==" + errorMsg);
            }

            @Override
            public void onError(int code) {
                LogManager.errorTagged(logTag, "onError==" + code);
            }
        });
        // "3" here is the same status value that was put into the signed map.
        MultiFieldApi.postSevenFields(subscriber, AppConfig.merchantId, timestamp, sign, "3", PreferenceStore.getString("charge_token", ""), "" + pageNo, "100");

    }

    private void openOrderDetail(String orderId) {
        // Every callback below dismisses this dialog, whatever the result.
        showProgress("加载中");
        String timestamp = "" + System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();
        params.put("platformCode", AppConfig.merchantId);
        params.put("timestamp", "" + timestamp);
        params.put("token", PreferenceStore.getString("charge_token", ""));
        params.put("orderId", orderId);

        // Covers platform code, timestamp, token and orderId, the same values later passed to the
        // call.
        String sign = NetworkUtils2.signWithSecret(params);
        params.put("sig", sign);

        AccountViolationSubscriber subscriber = new AccountViolationSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                // Hidden before parsing, so the dialog is gone even if the body cannot be read.
                hideProgress();
                LogManager.errorTagged(logTag, "getOrderInfoUrl=onSuccess==" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret = jsonObject.optInt("ret");

                    if (ret == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A missing "url" or "seq" key yields an empty string from optString,
                        // which the check below rejects.
                        String detailUrl = data.optString("url");
                        String seq = data.optString("seq");
                        // Both values must be present; otherwise a toast is shown and nothing is
                        // launched.
                        if (TextUtils.isEmpty(detailUrl) || TextUtils.isEmpty(seq)) {
                            ToastUtil.showToast("未获取到详情内容，请稍后再试");
                            return;
                        }

                        // Opens the web view with the returned url and seq and type 1, as on the
                        // all-orders screen.
                        Intent intent = new Intent(getActivity(), ChargeWebViewActivity.class).putExtra("url", detailUrl).putExtra("seq", seq).putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("未获取到详情内容，请稍后再试");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed request only dismisses the dialog and logs; the user gets no toast.
                hideProgress();
                LogManager.errorTagged(logTag, "getOrderInfoUrl=onFault==" + errorMsg);
            }

            @Override
            public void onError(int code) {
                hideProgress();
                LogManager.errorTagged(logTag, "getOrderInfoUrl=onError==" + code);
            }
        });
        MultiFieldApi.deleteFiveFields(subscriber, AppConfig.merchantId, timestamp, sign,
                PreferenceStore.getString("charge_token", ""), orderId);
    }

    public void showProgress(String detailHint) {

        // Built lazily on the first call and reused after that, with the message replaced each
        // time.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条的形式为圆圈
        }

        progressDialog.setMessage(detailHint);
        // true lets the back key close the dialog while the request is still running.
        progressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing if showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
