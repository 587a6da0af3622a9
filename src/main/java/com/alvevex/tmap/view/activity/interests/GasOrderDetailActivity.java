/*
 * Shows one gas station order, fetched by id, and lets an unpaid order be paid. The id arrives as
 * the "id" long extra. Each onResume requests the detail through SxRequests, using a signed
 * parameter map and the stored "sx_token" as a Bearer token. The response fills the views and
 * shows the pay button only for status 1. Pressing pay requests a payment URL built from the
 * loaded detail, opens it in WebActivity and closes this screen; the detail response writes the
 * shared detail field, and the pay click reads it.
 */
package com.alvevex.tmap.view.activity.interests;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.GasOrderDetailBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SxOrderDetailBean;
import com.alvevex.tmap.bean.SxSytBean;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.setting.WebActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GasOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    ImageView backIcon;
    TextView statusView, stationNameView, orderNumView, timeView, oilNameView,
            totalMoneyView, discountView, serviceFeeView, realMoneyView;

    TextView payButton;

    /**
     * getLongExtra returns a primitive with default 0, so this is never null; a value of 0 or less
     * marks a missing id.
     */
    Long orderId;
    GasOrderDetailBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_gas_order_detail);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);

        statusView = findViewById(R.id.tv_state);
        stationNameView = findViewById(R.id.tv_zdmc);
        orderNumView = findViewById(R.id.tv_order_num);
        timeView = findViewById(R.id.tv_time);
        oilNameView = findViewById(R.id.tv_yh);
        totalMoneyView = findViewById(R.id.tv_bx_money);
        discountView = findViewById(R.id.tv_yh_money);
        serviceFeeView = findViewById(R.id.tv_fwf);
        realMoneyView = findViewById(R.id.tv_sj_money);

        payButton = findViewById(R.id.tv_to_pay);
        payButton.setOnClickListener(this);

        orderId = getIntent().getLongExtra("id", 0L);
        // No return follows finish; the check in onResume keeps a non-positive id from being
        // requested.
        if (orderId <= 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is requested on every resume, so the status shown is refreshed each time the
        // screen comes back.
        if (orderId > 0) {
            loadDetail();
        }
    }

    private void loadDetail() {
        Log.e(TAG, "id===" + orderId);
        Map<String, String> maps = new HashMap<>();
        // The signature covers only sx_appid and id; the same id and app code also go into the
        // request object.
        maps.put("sx_appid", AppConfig.appCode);
        maps.put("id", "" + orderId);
        // Seconds since the epoch, narrowed to int for the request constructor.
        long stamp = new Date().getTime()/1000;
        SxOrderDetailBean request = new SxOrderDetailBean((int) stamp,
                AppConfig.appCode, NetworkUtils2.signParams(maps), "" + orderId);
        SxRequests.getSxOrderDetail(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                LogManager.errorTagged(TAG, "onSuccess=getDetail=" + data);
                try {
                    JSONObject json = new JSONObject(data);

                    // A missing "code" makes getInt throw into the empty catch, so nothing is
                    // shown.
                    if (json.getInt("code") == 200) {

                        MyResult result = JsonUtils.fromJson(data, MyResult.class);

                        // A JSON round trip turns result.data, whatever type MyResult gives it,
                        // into a typed GasOrderDetailBean that the pay click later reads.
                        detail = JsonUtils.fromJson(JsonUtils.toJson(result.data),
                                GasOrderDetailBean.class);

                        LogManager.errorTagged(TAG, "bean==" + detail.toString());
                        if (detail != null && detail.getStatus() != null) {
                            // Status codes map to 1 unpaid (pay button shown), 2 paid, 3
                            // refunding, 4 cancelled and 5 verified. Any other value leaves the
                            // status text and button as they were.
                            if (detail.getStatus() == 1) {
                                statusView.setText("未支付");
                                payButton.setVisibility(View.VISIBLE);
                            } else if (detail.getStatus() == 2) {
                                payButton.setVisibility(View.GONE);
                                statusView.setText("支付成功");

                            } else if (detail.getStatus() == 3) {
                                payButton.setVisibility(View.GONE);
                                statusView.setText("退款中");

                            } else if (detail.getStatus() == 4) {
                                payButton.setVisibility(View.GONE);
                                statusView.setText("已取消");

                            } else if (detail.getStatus() == 5) {
                                payButton.setVisibility(View.GONE);
                                statusView.setText("已核销");

                            }

                            // Concatenation turns null fields into the text "null" instead of
                            // throwing.
                            stationNameView.setText(detail.getStationName() + "");
                            orderNumView.setText(detail.getId() + "");
                            timeView.setText(detail.getPayTime() + "");
                            oilNameView.setText(detail.getOilName() + "");
                            // Both amounts are shown as they arrive with a 元 suffix, e.g. a total
                            // of 200 shows "200元".
                            totalMoneyView.setText(detail.getTotalMoney() + "元");
                            realMoneyView.setText(detail.getRealMoney() + "元");
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "onFault=getDetail=" + errorMsg);
            }

            @Override
            public void onError(int errorNo) {
                LogManager.errorTagged(TAG, "onError=getDetail=" + errorNo);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""),
                request);
    }

    /**
     * Requests a payment page for a gas order. The client value "3" is fixed in both the signed
     * map and the request object, so the signature and the body agree.
     */
    private void requestSxPayUrl(String gas_id, String oil_name, String gun_id,
                                 String amount) {
        Map<String, String> maps = new HashMap<>();
        maps.put("sx_appid", AppConfig.appCode);
        maps.put("gas_id", gas_id);
        maps.put("oil_name", oil_name);
        maps.put("gun_id", gun_id);
        maps.put("amount", amount);
        maps.put("client", "3");
        long stamp = new Date().getTime()/1000;
        SxSytBean request = new SxSytBean((int) stamp,
                AppConfig.appCode, NetworkUtils2.signParams(maps), gas_id,
                oil_name, gun_id, amount, "3");
        SxRequests.getSxSyt(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                LogManager.errorTagged(TAG, "onSuccess=getSxPayUrl=" + data);
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getInt("code") == 200) {

                        // If "data" is absent, optJSONObject gives null and the call throws into
                        // the empty catch, so no page opens.
                        String payUrl = json.optJSONObject("data").optString("url");

                        Intent intent = new Intent(GasOrderDetailActivity.this,
                                WebActivity.class);
                        intent.putExtra("from", 53);
                        intent.putExtra("linkUrl", payUrl);
                        startActivity(intent);
                        // Finishing here means that going back from the payment page skips this
                        // screen.
                        finish();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "errorMsg=getSxPayUrl=" + errorMsg);
            }

            @Override
            public void onError(int errorNo) {
                LogManager.errorTagged(TAG, "onError=getSxPayUrl=" + errorNo);
            }
        }), "Bearer " + PreferenceStore.getString("sx_token", ""),
                request);
    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_to_pay) {
            // Before the first successful detail response the click is ignored, since there is
            // nothing to pay from.
            if (detail == null) {
                return;
            }
            if (VoiceUtils.isFastClick()) {
                return;
            }
            // The amount sent is the order's total money, not the real money displayed.
            requestSxPayUrl(detail.getGasId(), detail.getOilName(), detail.getGunId(),
                    detail.getTotalMoney());
        }
    }
}
