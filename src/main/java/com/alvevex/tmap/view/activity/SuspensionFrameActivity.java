/*
 * Overlay permission settings screen. It binds a title, a back button and a button that opens the
 * system screen for granting this app permission to draw over other apps. Each time the screen
 * resumes, including on return from that system screen, it checks the permission and closes itself
 * once it is granted. The user then lands back on the previous screen without pressing back.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;

/**
 * 悬浮窗设置页面
 */
public class SuspensionFrameActivity extends BaseActivity {

    TextView titleView;  // 标题
    ImageView backButton; // 返回键
    TextView permissionButton; // 前往开启

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_suspension_rame);
        super.onCreate(savedInstanceState);

        titleView = findViewById(com.kd.charge.R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        permissionButton = findViewById(R.id.tv_kq);

        titleView.setText("悬浮窗设置");

        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 前往开启权限
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package URI points the settings screen at this app's own overlay switch
                // rather than the list of all apps.
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Settings.canDrawOverlays(this)) {
            finish();
        }
    }

    @Override
    public void recordingContent(String content) {

    }
}
