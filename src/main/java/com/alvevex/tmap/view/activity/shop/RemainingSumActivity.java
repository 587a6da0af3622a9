/*
 * Shows the account balance and lets the user pick an item to exchange it for. The balance is
 * fetched again in onResume every time the screen becomes visible. The exchange list is fetched
 * only when the exchange icon is tapped while the cached list is empty. The click handler and the
 * fetch callback both build one shared ExchangeSelectDialog over exchangeList and show it if it is
 * hidden. Choosing an item opens ConfirmShopExchangeActivity with that item as the "bean" extra.
 */
package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.ExchangeApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.ShopExchangeBean;
import com.alvevex.tmap.bean.YueBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.dialog.ExchangeSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class RemainingSumActivity extends BaseActivity implements View.OnClickListener {

    ImageView ivBack;
    ImageView ivExchange;
    TextView tvMoney;
    ExchangeSelectDialog exchangeDialog;
    /**
     * The dialog is built over this same list instance, so the clear and addAll in
     * loadExchangeList change what it shows.
     */
    List<ShopExchangeBean> exchangeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_remaining_sum);
        super.onCreate(savedInstanceState);
        ivBack = findViewById(R.id.iv_back);
        tvMoney = findViewById(R.id.tv_money);

        ivExchange = findViewById(R.id.iv_exchange);
        ivBack.setOnClickListener(this);
        ivExchange.setOnClickListener(this);
    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the balance each time the user comes back
        // to this screen.
        loadBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_exchange:
                // An empty list means nothing is cached yet. That tap only starts the fetch, and
                // the callback opens the dialog; later taps reuse the cached list without a
                // request.
                if (exchangeList.size() == 0) {
                    loadExchangeList();
                } else {
                    // Built once and reused, so every later tap shows the same dialog instance.
                    if (exchangeDialog == null) {
                        exchangeDialog = new ExchangeSelectDialog(this, R.style.dialog_style_activity, exchangeList, new ExchangeSelectDialog.ExchangeListener() {
                            @Override
                            public void onExchangeSelected(ShopExchangeBean bean) {
                                startActivity(new Intent(RemainingSumActivity.this, ConfirmShopExchangeActivity.class).putExtra("bean", bean));
                            }
                        });
                    }
                    // The isShowing check keeps a repeated tap from calling show on a dialog that
                    // is already up.
                    if (!exchangeDialog.isShowing()) {
                        exchangeDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadBalance() {
        ExchangeApi.getBalance(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onFault(String errMsg) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void onError(int responseCode) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.error("getYue 请求成功!!!" + myResult);
                // Only the success code updates the text; any other code leaves the previously
                // shown balance as it was, with no message.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    //成功
                    String jsonStr = JsonUtils.toJson(myResult.data);
                    YueBean bean = JsonUtils.fromJson(jsonStr, YueBean.class);
                    if (bean != null) {
                        // Appending an empty string turns the value into text, so setText receives
                        // a CharSequence.
                        tvMoney.setText(bean.getYue() + "");
                    }


                }
            }
        }));
    }

    private void loadExchangeList() {
        ExchangeApi.getExchangeRecords(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onFault(String errMsg) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void onError(int responseCode) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.error("getKdh 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    //成功
                    String jsonStr = JsonUtils.toJson(myResult.data);
                    List<ShopExchangeBean> itemList = JsonUtils.fromJsonList(jsonStr, ShopExchangeBean.class);
                    // Clearing first makes a repeated fetch replace the cached items rather than
                    // append to them.
                    exchangeList.clear();
                    exchangeList.addAll(itemList);
                    // If an earlier fetch returned an empty list, the dialog already exists from
                    // that call and is reused. Because it shares exchangeList, it now shows the
                    // refilled list.
                    if (exchangeDialog == null) {
                        exchangeDialog = new ExchangeSelectDialog(RemainingSumActivity.this, R.style.dialog_style_activity
                                , exchangeList, new ExchangeSelectDialog.ExchangeListener() {
                            @Override
                            public void onExchangeSelected(ShopExchangeBean bean) {
                                startActivity(new Intent(RemainingSumActivity.this, ConfirmShopExchangeActivity.class).putExtra("bean", bean));
                            }
                        });
                    }
                    if (!exchangeDialog.isShowing()) {
                        exchangeDialog.show();
                    }
                } else {
                    Integer.valueOf(myResult.getCode());
                    // Any non-success code leaves the list and the dialog untouched and only shows
                    // a toast.
                    ToastUtil.showToast("未获取到兑换商品，请稍后再试");
                }
            }
        }));
    }
}
