/*
 * Lists charge orders requested with order status "4" in a vertical list, and opens a web detail
 * screen for a tapped row. Each onResume puts pageNo back to 1 and calls loadOrders. loadOrders
 * posts signed values through MultiFieldApi.postSevenFields, and its success callback rebuilds the
 * shared orders list in place for page 1 and refreshes the adapter that initView bound to it.
 * openOrderDetail, reached through the row click listener, shows a spinner, posts the signed
 * orderId request and, on success, launches ChargeWebViewActivity with the url and seq it
 * received.
 */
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

public class ChargeYiPayOrderFragment extends EaseBaseFragment {

    View rootView;
    RecyclerView recyclerView;
    /**
     * The same list object the adapter was built with, so changes made here show after
     * notifyDataSetChanged.
     */
    List<ChargeRecordBean> orders;
    ChargeOrderAdapter adapter;
    /**
     * Created on the first showProgress call and kept for reuse. It is null before that.
     */
    private ProgressDialog progressDialog;

    String TAG = "ChargeYiPayOrderFragment";
    /**
     * Begins at 1 and is incremented after each successful list response. onResume sets it back
     * to 1.
     */
    int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the status "2" list. attachToRoot is false because the
        // fragment manager attaches the view.
        rootView = inflater.inflate(R.layout.fragment_charge_all_order, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // Needs rootView from onCreateView.
        recyclerView = rootView.findViewById(R.id.rv_view);

        orders = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ChargeOrderAdapter(getActivity(), orders);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChargeOrderAdapter.ChargeOrderItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is used as a direct index into orders, the list the adapter displays.
                openOrderDetail(orders.get(position).getOrderId());
            }
        });
    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume issues a fresh list request for page 1.
        pageNo = 1;
        loadOrders();
    }

    private void loadOrders() {
        // This single timestamp is both signed and sent, so the two values agree.
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("platformCode", AppConfig.merchantId);
        paramsMap.put("timestamp", timestamp + "");

        paramsMap.put("orderStatus", "4");
        paramsMap.put("token", PreferenceStore.getString("charge_token", ""));
        paramsMap.put("pageNo", pageNo + "");
        paramsMap.put("pageSize", "100");

        // Computed before sig joins the map, so the signature covers just platformCode, timestamp,
        // orderStatus, token, pageNo and pageSize. Only sig leaves this map.
        String sig = NetworkUtils2.signWithSecret(paramsMap);
        paramsMap.put("sig", sig);

        AccountViolationSubscriber apiSubscriber = new AccountViolationSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                LogManager.errorTagged(TAG, "onSuccess==" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int ret = obj.optInt("ret");
                    // Checked before ret, so any page 1 reply wipes the previous rows, including a
                    // reply with ret 4000 or another error code.
                    if (pageNo == 1) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (ret == 0) {
                        // For example, a first success moves pageNo from 1 to 2. The next resume
                        // sets it back to 1.
                        pageNo = pageNo + 1;
                        JSONObject dataJ = obj.getJSONObject("data");
                        // A null result leaves the list cleared and unrefreshed. Null records
                        // still trigger a refresh that adds nothing.
                        ChargeOrderInfoBean ChargeOrder = JsonUtil.fromJson(dataJ.toString(), ChargeOrderInfoBean.class);
                        if (ChargeOrder != null) {
                            if (ChargeOrder.getRecords() != null) {
                                orders.addAll(ChargeOrder.getRecords());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if (ret == 4000) {
                        ToastUtil.showToast("请求过于频繁，请稍后再试");
                    } else {
                        ToastUtil.showToast("数据错误，请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errString) {
                // Faults and errors only log, and the displayed rows stay unchanged.
                LogManager.errorTagged(TAG, "onFault==" + errString);
            }

            @Override
            public void onError(int errCode) {
                LogManager.errorTagged(TAG, "onError==" + errCode);
            }
        });
        // Passes, in order, platform code, timestamp, sig, status "4", token, page number and page
        // size 100, the same values that were signed.
        MultiFieldApi.postSevenFields(apiSubscriber, AppConfig.merchantId, timestamp, sig, "4", PreferenceStore.getString("charge_token", ""), pageNo + "", "100");
    }

    private void openOrderDetail(String orderId) {
        // Every callback below calls dismissProgress before anything else.
        showProgress("加载中");
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("platformCode", AppConfig.merchantId);
        paramsMap.put("timestamp", timestamp + "");

        paramsMap.put("token", PreferenceStore.getString("charge_token", ""));
        paramsMap.put("orderId", orderId);

        // Signature over platformCode, timestamp, token and orderId only.
        String sig = NetworkUtils2.signWithSecret(paramsMap);
        paramsMap.put("sig", sig);

        AccountViolationSubscriber apiSubscriber = new AccountViolationSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogManager.errorTagged(TAG, "getOrderInfoUrl=onSuccess==" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int ret = obj.optInt("ret");
                    if (ret == 0) {
                        JSONObject data = obj.getJSONObject("data");
                        String url = data.optString("url");
                        String seq = data.optString("seq");

                        // A missing url or seq reads as an empty string from optString, so either
                        // one absent leads to the toast instead of the web screen.
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(seq)) {
                            startActivity(new Intent(getActivity(), ChargeWebViewActivity.class)
                                    .putExtra("url", url)
                                    .putExtra("seq", seq)
                                    .putExtra("type", 1)
                            );
                        } else {
                            ToastUtil.showToast("未获取到详情内容，请稍后再试");
                        }
                    } else {
                        ToastUtil.showToast("未获取到详情内容，请稍后再试");
                    }
                } catch (Exception e) {
                    // Only printed. The spinner was already dismissed at the top of the callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errString) {
                dismissProgress();
                LogManager.errorTagged(TAG, "getOrderInfoUrl=onFault==" + errString);
            }

            @Override
            public void onError(int errCode) {
                dismissProgress();
                LogManager.errorTagged(TAG, "getOrderInfoUrl=onError==" + errCode);
            }
        });
        // Sends platform code, timestamp, sig, token and orderId in that order.
        MultiFieldApi.deleteFiveFields(apiSubscriber, AppConfig.merchantId, timestamp, sig, PreferenceStore.getString("charge_token", ""), orderId);
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        // Cancelable, so the user may close the spinner early. The callback's dismiss on an
        // already closed dialog does nothing.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Guards calls made before any dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
