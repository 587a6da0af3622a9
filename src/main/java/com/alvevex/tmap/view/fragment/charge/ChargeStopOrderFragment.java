/*
 * Shows a vertical list of charge orders requested with order status "2", and opens a web detail
 * screen when a row is tapped. onResume resets pageNo to 1 and calls loadOrders. loadOrders signs
 * a parameter map and posts the same values through MultiFieldApi.postSevenFields. Its success
 * callback empties the shared orders list on page 1, then appends the returned records and
 * refreshes the adapter built in initView over that same list. A tap passes the row's orderId to
 * openOrderDetail, which shows a spinner, requests the detail and, on success, starts
 * ChargeWebViewActivity with the returned url and seq.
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

public class ChargeStopOrderFragment extends EaseBaseFragment {

    View rootView;
    RecyclerView recyclerView;
    /**
     * The adapter is given this same list instance, so the callbacks change it in place and then
     * call notifyDataSetChanged instead of passing a new list.
     */
    List<ChargeRecordBean> orders;
    ChargeOrderAdapter adapter;
    /**
     * Stays null until the first showProgress call, then is reused for later detail requests.
     */
    private ProgressDialog progressDialog;

    String TAG = "ChargeStopOrderFragment";
    /**
     * Starts at 1 and goes up by one after every successful list response. onResume sets it back
     * to 1.
     */
    int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_charge_all_order, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // rootView is assigned in onCreateView, so this lookup depends on that having run first.
        recyclerView = rootView.findViewById(R.id.rv_view);

        orders = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ChargeOrderAdapter(getActivity(), orders);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChargeOrderAdapter.ChargeOrderItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 充电账单点击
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
        // Runs on every resume, so each return to this screen sends another list request for page 1.
        pageNo = 1;
        loadOrders();
    }

    private void loadOrders() {
        // The one timestamp string goes into the signed map and into the request call, so the
        // signature covers the value actually sent.
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("platformCode", AppConfig.merchantId);
        paramsMap.put("timestamp", timestamp + "");
        paramsMap.put("orderStatus", "2");
        paramsMap.put("token", PreferenceStore.getString("charge_token", ""));
        paramsMap.put("pageNo", pageNo + "");
        paramsMap.put("pageSize", "100");

        // The signature is taken before sig is put in the map, so it covers only the six fields
        // above. The map itself is never sent; only sig is read from it.
        String sig = NetworkUtils2.signWithSecret(paramsMap);
        paramsMap.put("sig", sig);

        AccountViolationSubscriber apiSubscriber = new AccountViolationSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                LogManager.errorTagged(TAG, "onSuccess==" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int ret = obj.optInt("ret");
                    // This runs before ret is checked, so a page 1 response clears the old rows
                    // whatever ret is. For example, ret 4000 on page 1 leaves an empty list plus a
                    // toast.
                    if (pageNo == 1) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (ret == 0) {
                        // For example, after the first success pageNo is 2. The next resume sets
                        // it back to 1.
                        pageNo = pageNo + 1;
                        JSONObject dataJ = obj.getJSONObject("data");
                        // If this returns null, the list stays as cleared and the adapter is not
                        // refreshed. If the records are null, the adapter is refreshed with no
                        // rows added.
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
                // A network fault only logs, and the list keeps whatever rows it held.
                LogManager.errorTagged(TAG, "onFault==" + errString);
            }

            @Override
            public void onError(int errCode) {
                LogManager.errorTagged(TAG, "onError==" + errCode);
            }
        });
        // Arguments in order: platform code, timestamp, sig, order status "2", token, page number
        // and page size 100. They match the values that were signed.
        MultiFieldApi.postSevenFields(apiSubscriber, AppConfig.merchantId, timestamp, sig, "2", PreferenceStore.getString("charge_token", ""), pageNo + "", "100");
    }

    private void openOrderDetail(String orderId) {
        // Each of the three callbacks dismisses the spinner first, so every outcome closes it.
        showProgress("加载中");
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("platformCode", AppConfig.merchantId);
        paramsMap.put("timestamp", timestamp + "");

        paramsMap.put("token", PreferenceStore.getString("charge_token", ""));
        paramsMap.put("orderId", orderId);

        // Signed over platformCode, timestamp, token and orderId.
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

                        // optString returns an empty string for a missing key, so if either url or
                        // seq is absent the code falls through to the toast.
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
                    // The spinner is already dismissed here, so a parse error shows the user
                    // nothing beyond closing it.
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
        // Arguments in order: platform code, timestamp, sig, token and orderId, matching the
        // signed fields.
        MultiFieldApi.deleteFiveFields(apiSubscriber, AppConfig.merchantId, timestamp, sig, PreferenceStore.getString("charge_token", ""), orderId);
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        // Because the dialog is cancelable, the user can close it before the reply arrives. The
        // callback's later dismiss then has no effect.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgress() {
        // The null check covers a call made before showProgress has ever created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
