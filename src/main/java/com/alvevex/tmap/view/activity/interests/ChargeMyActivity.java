/*
 * Shows a menu screen whose one wired entry, rl_yhq, opens CouponListActivity. The layout is set
 * before super.onCreate, and the click listener is bound afterwards.
 */
package com.alvevex.tmap.view.activity.interests;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;

public class ChargeMyActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_yhq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_charge_my);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        rl_yhq = this.findViewById(R.id.rl_yhq);
        rl_yhq.setOnClickListener(this);
    }


    /**
     * Any other clicked view falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_yhq:
                startActivity(new Intent(this, CouponListActivity.class));
                break;
        }
    }

    @Override
    public void recordingContent(String recordingContent) {

    }
}
