/*
 * Screen that reads an int page code from its launching intent and shows a long toast naming
 * either new messages or fellow travellers. Its layout is set before the base onCreate runs.
 */
package com.alvevex.tmap.view.activity;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;

/**
 * //新消息和同路人
 */
public class SessionAndFriendActivity extends BaseActivity {
    //新消息和同路人跳转判断
    public static final String INTENT_PAGE_TAG = "page";
    public static final int INTENT_CODE_MESSAGE = 0;
    public static final int INTENT_CODE_FRIEND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_session_and_friend);
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 0, so it is treated as the message page. Codes other than 0
        // or 1 match no case and show nothing.
        int page = getIntent().getIntExtra(INTENT_PAGE_TAG, 0);
        switch (page) {
            case INTENT_CODE_MESSAGE:
                ToastUtils.showLong("新消息");
                break;
            case INTENT_CODE_FRIEND:
                ToastUtils.showLong("同路人");
                break;
        }
    }

    @Override
    public void recordingContent(String content) {

    }
}
