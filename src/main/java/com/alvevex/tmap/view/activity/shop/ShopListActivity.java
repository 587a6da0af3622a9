/*
 * Runs the shop home screen: a vertical product list filled by ShopExchangePresenterImpl, plus
 * shortcut rows for orders, addresses, customer service and balance. onCreate builds the views and
 * binds the adapter to an empty shopList, then starts the presenter. The presenter's
 * getShopListSuccess callback appends the products and refreshes the adapter. Tapping a product
 * opens ShopDetailsActivity, and tapping its state control opens a purchase dialog. The
 * GetUnicomUrlView success callback opens the returned pay URL in WebActivity.
 */
package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.GetUnicomUrlView;
import com.alvevex.tmap.Interface.ShopexchangeView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ShopBean;
import com.alvevex.tmap.bean.UnicomUrlBean;
import com.alvevex.tmap.presenter.ShopExchangePresenterImpl;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.adapter.ShopListAdapter;
import com.alvevex.tmap.view.dialog.CallServiceDialog;
import com.alvevex.tmap.view.dialog.ExchangeDialog;
import com.alvevex.tmap.view.dialog.InviteBackDialog;
import com.alvevex.tmap.view.dialog.ShopBuyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity implements View.OnClickListener, GetUnicomUrlView, ShopexchangeView {

    public static final String TAG = "ShopListActivity";

    ImageView ivBack;
    ImageView ivBack2;
    TextView tvTitle;
    RecyclerView recyclerView;

    ShopExchangePresenterImpl goodsPresenter;

    ShopListAdapter shopListAdapter;
    ExchangeDialog loadingDialog;

    private List<ShopBean> shopList;
    private LinearLayout llShopList;
    private LinearLayout llShopOrder;
    private LinearLayout llShopAddrList;
    private LinearLayout llOrderAddr;
    private TextView tvOrder;
    private TextView tvAddress;
    private LinearLayout llDd;
    private LinearLayout llKf;
    private LinearLayout llYue;
    private LinearLayout llDz;


    private ShopBuyDialog buyNowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_shop_list);
        super.onCreate(savedInstanceState);

        initViews();

        // The presenter starts after initViews so that the adapter and list already exist when its
        // callback arrives.
        initPresenter();
    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared GlobalState flag when this screen is destroyed.
        GlobalState.isFeatureET = false;
    }

    private void initPresenter() {
        goodsPresenter = new ShopExchangePresenterImpl(this);
        goodsPresenter.getGoodsList();
    }

    private void initViews() {
        // Records a page-visit event each time the activity is created.
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_商城");

        ivBack = findViewById(R.id.iv_back);
        ivBack2 = findViewById(R.id.iv_back2);
        recyclerView = findViewById(R.id.recy);
        tvTitle = findViewById(R.id.tv_title);
        llShopList = findViewById(R.id.ll_shop_list);
        llShopOrder = findViewById(R.id.ll_shop_order);
        llShopAddrList = findViewById(R.id.ll_shop_addrlist);
        llOrderAddr = findViewById(R.id.ll_order_addr);
        llOrderAddr = findViewById(R.id.ll_order_addr);
        llOrderAddr.setVisibility(View.VISIBLE);
        tvOrder = findViewById(R.id.tv_order);
        tvAddress= findViewById(R.id.tv_address);
        llDd = findViewById(R.id.ll_dd);
        llKf = findViewById(R.id.ll_kf);
        llYue = findViewById(R.id.ll_yue);
        llDz = findViewById(R.id.ll_dz);
        tvTitle.setText("云帆商城");

        // The adapter holds this same list instance, so appending to shopList and calling
        // notifyDataSetChanged is enough to refresh the rows.
        shopList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shopListAdapter = new ShopListAdapter(this, shopList);
        recyclerView.setAdapter(shopListAdapter);
        shopListAdapter.setOnShopClickListener(new ShopListAdapter.OnShopClickListener() {
            @Override
            public void onShopClick(int position) {
                // ShopBean is passed as a Serializable under "data", the key ShopDetailsActivity
                // reads with getSerializableExtra. That screen closes if the bean has no
                // description images.
                startActivity(new Intent(ShopListActivity.this, ShopDetailsActivity.class).putExtra("data", (Serializable) shopList.get(position)));
            }

            @Override
            public void onStateClick(int position) {
                shoBbuyNowDialog(shopList.get(position));
            }
        });

        Intent intent = getIntent();
        // Only type 1 shows the second back button; any other value, or no extra, leaves its
        // layout visibility unchanged.
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            ivBack2.setVisibility(View.VISIBLE);
        }

        bindClickListeners();
    }

    private void bindClickListeners() {
        ivBack.setOnClickListener(this);
        ivBack2.setOnClickListener(this);
        llShopList.setOnClickListener(this);
        llShopOrder.setOnClickListener(this);
        llShopAddrList.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        llDd.setOnClickListener(this);
        llDz.setOnClickListener(this);
        llKf.setOnClickListener(this);
        llYue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back2:
                finish();
                break;
            case R.id.ll_dd:
                startActivity(new Intent(this, MyOrderActivity.class));
                break;
            // The braces scope the local intent to this case. The address list opens with type set
            // to 1.
            case R.id.ll_dz: {
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            case R.id.ll_kf:
                new CallServiceDialog(this, R.style.styleTipDialog).show();
                break;
            case R.id.ll_yue:
                startActivity(new Intent(this, RemainingSumActivity.class));
                break;
            default:
                break;
        }
    }

    public void shoBbuyNowDialog(ShopBean shopBean) {
        // Unlike ShopDetailsActivity, this builds a new dialog on every call and replaces the
        // field, so each tap shows the product that was tapped.
        buyNowDialog = new ShopBuyDialog(ShopListActivity.this, R.style.dialog_style_activity, shopBean);
        buyNowDialog.show();
    }

    private void showInviteBackDialog() {
        LogManager.errorTagged(TAG, "inviteBackDialog=" + PreferenceStore.getString("invite_back", "") + " " + DateTimeUtil.getCurrentDate());
        InviteBackDialog backDialog = new InviteBackDialog(this, R.style.styleTipDialog);
        backDialog.show();
    }

    @Override
    public void getShopListSuccess(List<ShopBean> goodsBeanList) {
        // Results are appended to the current list rather than replacing it. A null result changes
        // nothing.
        if (goodsBeanList != null) {
            shopList.addAll(goodsBeanList);
            shopListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getShopListFail(int code, String msg) {

    }

    @Override
    public void getUnicomUrlSuccess(UnicomUrlBean urlBean) {
        // The dialog is dismissed only if one was assigned before this callback.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        LogManager.errorTagged("联通测试", "成功回调");
        if (urlBean != null) {
            Intent intent = new Intent(ShopListActivity.this, WebActivity.class);
            intent.putExtra("from", 28);
            // Uses the same from value of 28 as MyOrderActivity.toPay, with the pay URL passed as
            // linkUrl.
            intent.putExtra("linkUrl", urlBean.getWoPayUrl());
            startActivity(intent);
        }
    }

    @Override
    public void getUnicomUrlFailed(int code, String msg) {

    }
}
