/*
 * Shows the test configuration screen and registers the activity as both the click and the
 * checked-change listener of its single toggle. Each callback branches on the id of the view that
 * fired it.
 */
package com.alvevex.tmap.test;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;

public class TestConfigActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ToggleButton wakeupPathToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_config);
        // Must follow setContentView, because findViewById only searches the layout already
        // inflated.
        initViews();
    }

    private void initViews() {
        wakeupPathToggle = (ToggleButton)findViewById(R.id.activity_test_wakeup_path);
        // The same toggle gets both listeners, so one tap reaches both onCheckedChanged and
        // onClick.
        wakeupPathToggle.setOnCheckedChangeListener(this);
        wakeupPathToggle.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
        }
    }
}
