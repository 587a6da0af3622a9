/*
 * Shows the app's about screen: a top bar, a version label filled from VoiceUtils, and three
 * protocol entries. Every click goes through the one onClick handler. That handler either closes
 * the screen or starts one of two protocol activities or a WebActivity.
 */
package com.alvevex.tmap.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.utils.VoiceUtils;

public class AboutWeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv,rightIv;
    private View divider;
    private TextView titleTv,subtitleTv,versionTv,protocol1Tv,protocol2Tv,protocol3Tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to setLayout before super.onCreate, and the views are looked up only
        // afterwards. initListeners then uses the fields that initViews filled, so the two calls
        // must keep this order.
        setLayout(R.layout.activity_about_we);
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    protected void initViews() {
        backIv = findViewById(R.id.topBar_back_iv);
        titleTv = findViewById(R.id.topBar_title_tv);
        subtitleTv = findViewById(R.id.topBar_subTitle_tv);
        rightIv = findViewById(R.id.topBar_right_iv);
        divider = findViewById(R.id.about_we_divider);
        versionTv = findViewById(R.id.about_we_version_tv);
        protocol1Tv = findViewById(R.id.about_we_protocol1_tv);
        protocol2Tv = findViewById(R.id.about_we_protocol2_tv);
        protocol3Tv = findViewById(R.id.about_we_protocol3_tv);
        // The version text is set once, at creation, and is not refreshed in onResume.
        versionTv.setText(VoiceUtils.getVersionName());
    }

    protected void initListeners() {
        backIv.setOnClickListener(this);
        protocol1Tv.setOnClickListener(this);
        protocol2Tv.setOnClickListener(this);
        protocol3Tv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void refresh() {

    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back in the top bar just finishes this activity, returning to the screen that
            // started it.
            case R.id.topBar_back_iv:
                finish();
                break;
            case R.id.about_we_protocol1_tv:
                startActivity(new Intent(this, AboutWeUserProtolActivity.class));
                break;
            case R.id.about_we_protocol2_tv:
                startActivity(new Intent(this, AboutWeTalkieProtolActivity.class));
                break;
            case R.id.about_we_protocol3_tv:
                // The third entry has no activity of its own. It reuses WebActivity and passes an
                // int extra keyed "from" with the value 10.
                Intent temp = new Intent(this, WebActivity.class);
                temp.putExtra("from",10);
                startActivity(temp);
                break;
        }
    }
}
