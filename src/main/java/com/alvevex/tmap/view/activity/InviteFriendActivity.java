/*
 * Shows a fixed invite layout with no behaviour of its own; recordingContent is left empty.
 */
package com.alvevex.tmap.view.activity;

import android.os.Bundle;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;

public class InviteFriendActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_invite_friend);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void recordingContent(String content) {

    }
}
