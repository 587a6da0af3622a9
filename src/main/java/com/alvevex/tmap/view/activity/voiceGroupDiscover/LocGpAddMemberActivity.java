/*
 * Shows the add-member screen by inflating its layout in onCreate; it binds no views and sets no
 * listeners.
 */
package com.alvevex.tmap.view.activity.voiceGroupDiscover;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;

public class LocGpAddMemberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loc_gp_add_member);


    }
}
