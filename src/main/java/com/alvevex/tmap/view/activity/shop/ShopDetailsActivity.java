/*
 * Shows one product, passed in as a Serializable "data" extra, and renders each of its description
 * images as a stacked ImageView. If the product or its image list is missing, the screen closes
 * and no click handlers are bound. The exchange button opens a ShopBuyDialog for the product, and
 * the service row opens a CallServiceDialog.
 */
package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.DescImgBean;
import com.alvevex.tmap.bean.ShopBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.dialog.CallServiceDialog;
import com.alvevex.tmap.view.dialog.ExchangeDialog;
import com.alvevex.tmap.view.dialog.ShopBuyDialog;

import java.util.List;

public class ShopDetailsActivity extends BaseActivity{

    ImageView ivBack;
    TextView tvTitle;
    TextView btnExchange;
    ShopBean shopBean;
    LinearLayout imageContainer;
    LinearLayout llKf;

    private ShopBuyDialog buyNowDialog;//兑换弹窗
    private List<DescImgBean> descImgList;//描述图片
    ExchangeDialog shopDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_shop_details);
        super.onCreate(savedInstanceState);
        initViews();

    }

    @Override
    public void recordingContent(String content) {

    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("产品详情");
        imageContainer = findViewById(R.id.img_list_contaner);
        btnExchange = findViewById(R.id.btn_exchange);
        llKf = findViewById(R.id.ll_kf);

        Intent intent = getIntent();
        shopBean = (ShopBean) intent.getSerializableExtra("data");
        // finish does not end onCreate, so everything that touches the product stays inside the
        // else branch.
        if (shopBean == null || shopBean.getDescImgList() == null) {
            finish();
        } else {
            descImgList = shopBean.getDescImgList();
            // Adds one new ImageView per entry, in list order. An empty list adds no images but
            // still binds the buttons.
            for(DescImgBean imgBean : descImgList) {
                ImageView imgView = new ImageView(ShopDetailsActivity.this);
                // Shows the placeholder drawable while the remote image loads.
                GlideUtils.loadImageWithPlaceholder(ShopDetailsActivity.this, imgBean.getImgUrl(), imgView, R.drawable.ic_shop_details);
                imageContainer.addView(imgView);
            }

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            llKf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CallServiceDialog(ShopDetailsActivity.this, R.style.styleTipDialog).show();
                }
            });
            btnExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shoBbuyNowDialog(shopBean);
                }
            });
        }
    }

    public void shoBbuyNowDialog(ShopBean shopBean) {
        // The dialog is built on the first call with that call's product and reused afterwards. A
        // later call with a different product still shows the first dialog.
        if (buyNowDialog == null) {
            buyNowDialog = new ShopBuyDialog(ShopDetailsActivity.this, R.style.dialog_style_activity, shopBean);
        }
        if (!buyNowDialog.isShowing()) {
            buyNowDialog.show();
        }
    }
}
