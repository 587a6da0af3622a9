package com.alvevex.tmap.view.activity.shop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.Interface.KDView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.KDInfoBean;
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.presenter.KDPresenter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.LogisticsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking of a shop order's parcel: carrier "com" and waybill "num" (tap to copy), the shipping
 * address of the order at "position" in the "address" list, and the carrier's tracking steps,
 * newest first (queried with the receiver's phone, which some carriers require).
 */
public class LatestLogisticsActivity extends BaseActivity implements KDView {

    private final List<KDInfoBean.DataDTO> steps = new ArrayList<>();
    private LogisticsAdapter adapter;
    private TextView emptyText;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_latest_logistics);
        super.onCreate(savedInstanceState);
        String company = getIntent().getStringExtra("com");
        final String number = getIntent().getStringExtra("num");
        List<OrderListByStatusBean.DataDTO> orders = (List<OrderListByStatusBean.DataDTO>) getIntent().getSerializableExtra("address");
        int position = getIntent().getIntExtra("position", -1);
        OrderListByStatusBean.DataDTO order = orders != null && position >= 0 && position < orders.size() ? orders.get(position) : null;

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_logistics_company)).setText("承运公司：" + company);
        TextView numberText = findViewById(R.id.tv_logistics_number);
        numberText.setText("运单编号：" + number);
        numberText.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("waybill", number));
            ToastUtil.showToast("运单编号已复制");
        });
        String phone = "";
        if (order != null) {
            phone = order.getReceivePhone();
            ((TextView) findViewById(R.id.tv_logistics_address)).setText("收货地址：" + order.getReceiveName() + " "
                    + order.getReceivePhone() + "\n" + order.getReceiveArea() + order.getReceiveAddress());
        }
        emptyText = findViewById(R.id.tv_logistics_empty);
        RecyclerView list = findViewById(R.id.rv_logistics);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticsAdapter(this, steps);
        list.setAdapter(adapter);
        new KDPresenter(this).getKDList(company, number, phone);
    }

    @Override
    public void reqKDSuccess(List<KDInfoBean> newList) {
        steps.clear();
        if (newList != null && !newList.isEmpty() && newList.get(0) != null && newList.get(0).getData() != null) {
            steps.addAll(newList.get(0).getData());
        }
        emptyText.setVisibility(steps.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqKDFailed(int code, String message) {
        emptyText.setVisibility(View.VISIBLE);
        ToastUtil.showToast(message);
    }

    @Override
    public void recordingContent(String content) {
    }
}
