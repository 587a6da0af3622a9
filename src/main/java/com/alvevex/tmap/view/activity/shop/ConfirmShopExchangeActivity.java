package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.ExchangeApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ExchangeParameterBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.ShopExchangeBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ToastUtil;

/**
 * Confirms exchanging the balance for the goods in the "bean" extra: the user picks a shipping
 * address (AddressListActivity, result code 2 with name, phone, address and area) and submits the
 * exchange with the goods code and the receiver.
 */
public class ConfirmShopExchangeActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_ADDRESS = 1;

    private ShopExchangeBean goods;
    private TextView receiverText;
    private TextView addressText;
    private String receiveName;
    private String receivePhone;
    private String receiveAddress;
    private String receiveArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_confirm_shop_exchange);
        super.onCreate(savedInstanceState);
        goods = (ShopExchangeBean) getIntent().getSerializableExtra("bean");
        receiverText = findViewById(R.id.tv_exchange_receiver);
        addressText = findViewById(R.id.tv_exchange_address);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_exchange_address).setOnClickListener(this);
        findViewById(R.id.tv_exchange_submit).setOnClickListener(this);
        if (goods != null) {
            ((TextView) findViewById(R.id.tv_exchange_goods)).setText(goods.getName());
            ImageView goodsImage = findViewById(R.id.iv_exchange_goods);
            if (!TextUtils.isEmpty(goods.getImgUrl())) {
                GlideUtils.loadImageWithPlaceholder(this, goods.getImgUrl(), goodsImage, R.drawable.ic_shop_load);
            } else {
                goodsImage.setImageResource(R.drawable.ic_shop_load);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_exchange_address) {
            startActivityForResult(new Intent(this, AddressListActivity.class), REQUEST_ADDRESS);
        } else if (id == R.id.tv_exchange_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && data != null) {
            receiveName = data.getStringExtra("name");
            receivePhone = data.getStringExtra("phone");
            receiveAddress = data.getStringExtra("address");
            receiveArea = data.getStringExtra("area");
            receiverText.setText(receiveName + "  " + receivePhone);
            addressText.setText((receiveArea == null ? "" : receiveArea) + (receiveAddress == null ? "" : receiveAddress));
        }
    }

    private void submit() {
        if (goods == null) {
            ToastUtil.showToast("请选择兑换商品");
            return;
        }
        if (TextUtils.isEmpty(receiveName)) {
            ToastUtil.showToast("请选择收货地址");
            return;
        }
        ExchangeParameterBean parameter = new ExchangeParameterBean();
        parameter.setCode(goods.getCode());
        parameter.setReceiveName(receiveName);
        parameter.setReceivePhone(receivePhone);
        parameter.setReceiveAddress(receiveAddress);
        parameter.setReceiveArea(receiveArea);
        ExchangeApi.submitExchange(parameter, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (AppConfig.successCode.equals(myResult.getCode())) {
                    ToastUtil.showToast("兑换成功");
                    finish();
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    @Override
    public void recordingContent(String content) {
    }
}
