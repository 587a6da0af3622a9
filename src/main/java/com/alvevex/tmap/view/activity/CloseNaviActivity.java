/*
 * A transient screen that closes as soon as it resumes and, while being destroyed, starts
 * navigation to the point given by the "lat" and "lng" Intent extras.
 */
package com.alvevex.tmap.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.VoiceUtils;

public class CloseNaviActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_navi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing here makes onDestroy run right after the screen first appears, and that is
        // where navigation is started.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A missing extra defaults to 0.0, so an Intent without both values sends navigation
        // toward latitude 0, longitude 0.
        Double lat = getIntent().getDoubleExtra("lat", 0d);
        Double lng = getIntent().getDoubleExtra("lng", 0d);
        VoiceUtils.startNavigation(CloseNaviActivity.this, null, new Poi("", new LatLng(lat, lng), ""), null, -1, true);
    }
}
