/*
 * Lists a charging station's alternate price-and-time policies in a vertical RecyclerView. The
 * station comes from the intent's "bean" extra. initViews wires the back button and finishes if
 * the bean is absent. It then copies the policies into a list that it hands to
 * ChargePriceTimeAdapter.
 */
package com.alvevex.tmap.view.activity.interests;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChargeDetailBean;
import com.alvevex.tmap.view.adapter.ChargePriceTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChargePriceTimeActivity extends BaseActivity implements View.OnClickListener{

    ImageView backIcon;
    RecyclerView recyclerView;
    ChargeDetailBean chargeDetail;

    /**
     * This activity owns the list and shares it with the adapter; after initViews succeeds it is
     * never null but may be empty.
     */
    private List<ChargeDetailBean.AlternatePolicieInfo> policies;

    private ChargePriceTimeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_charge_price_time);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);

        recyclerView = findViewById(R.id.lv_all);

        chargeDetail = (ChargeDetailBean) getIntent().getSerializableExtra("bean");

        if (chargeDetail == null) {
            finish();
            return;
        }

        policies = new ArrayList<>();
        // A null policy list from the bean is treated as empty, so the adapter still receives a
        // non-null list and shows no rows.
        if (chargeDetail.getAlternatePolicies() != null) {
            policies.addAll(chargeDetail.getAlternatePolicies());
        }

        Log.e(TAG, "list==" + policies.size());
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // The adapter is built after the list is filled, so it sees all policies on its first
        // layout pass.
        adapter = new ChargePriceTimeAdapter(this, policies);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
