/*
 * Displays the activity_phone_state layout as a plain AppCompat screen, with no state or input
 * handling of its own.
 */
package com.alvevex.tmap.view.activity.phone;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;

public class PhoneStateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_state);
    }
}
