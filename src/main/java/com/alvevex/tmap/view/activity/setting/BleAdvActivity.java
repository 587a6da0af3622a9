package com.alvevex.tmap.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;

/**
 * Introduction of the BLE steering-wheel remote (方控): what its keys do, and a button to connect
 * one (the remote search page; a user who is not logged in is sent to log in first).
 */
public class BleAdvActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_ble_adv);
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_ble_adv_connect).setOnClickListener(v -> {
            if (UserPrefs.isLogin()) {
                startActivity(new Intent(this, SearchRemoteActivity.class));
                finish();
            } else {
                VoiceUtils.startLogin(this);
            }
        });
    }

    @Override
    public void recordingContent(String content) {
    }
}
