/*
 * Shows a dismissible promotional screen with two tappable images. Tapping the content image opens
 * AlvevexActiveDetailActivity, and tapping the close image finishes this screen. onCreate hands
 * the layout to the base class, then looks up both images, then registers this activity as their
 * click listener, so initViews must run before setListeners.
 */
package com.alvevex.tmap.view.activity.alvevexActive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;

public class AlvevexActiveActivity extends BaseActivity implements View.OnClickListener {
    private ImageView contentImage;
    private ImageView closeImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_alvevex_active);
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
    }

    protected void initViews() {
        contentImage = (ImageView) findViewById(R.id.alvevex_active_content_iv);
        closeImage = (ImageView) findViewById(R.id.alvevex_active_close_iv);
    }

    protected void setListeners() {
        contentImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void recordingContent(String content)
    {

    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored, and only the two images are given this listener.
        switch (view.getId()){
            case R.id.alvevex_active_content_iv:
                startActivity(new Intent(this, AlvevexActiveDetailActivity.class));
                break;
            case R.id.alvevex_active_close_iv:
                finish();
                break;
        }
    }

}
