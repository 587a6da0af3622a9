package com.hyphenate.easeui.ui;

import androidx.fragment.app.FragmentActivity;

import com.hyphenate.easeui.EaseUI;

/**
 * Base of the chat module's screens. While one is in front, the new-message notification is
 * removed, since the user is in the chat.
 */
public class EaseBaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (EaseUI.getInstance().getNotifier() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
    }
}
