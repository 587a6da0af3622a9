package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;

/**
 * 首次安装的引导页：看过后记下 key_guide_page，再像启动页一样去权限说明页或主界面。
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.putInt(PreferenceStore.KEY_GUIDE_PAGE, 1);
                if (!PreferenceStore.getBoolean("key_from_permission", false)) {
                    startActivity(new Intent(GuideActivity.this, PermissionActivity.class));
                } else {
                    if (UserPrefs.isLogin()) {
                        LoginHelper.fetchMqttConnectInfo(TMapApplication.getAppContext(), 1);
                    }
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                }
                finish();
            }
        });
    }
}
