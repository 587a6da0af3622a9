/*
 * Alternative splash that waits 2600 ms and then routes once. While waiting, it sends the voice
 * cache word request for logged-in users and reports app start to the push agent. When the delay
 * ends and guideActivity is 0, the flag is set to 1 and the guide opens. Otherwise the main screen
 * opens, with the launch URI's path mapped to a deep-link code and parameters in
 * TalkieLocationManager's static fields.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.message.PushAgent;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;

public class LunchTmapActivity extends AppCompatActivity {

    private static final int TIMER_RUN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch);
        // 900 + 1700 ms, so routing happens 2600 ms after creation.
        mHandler.sendEmptyMessageDelayed(TIMER_RUN, 900 + 1700);

        if (UserPrefs.isLogin()) {
            LogManager.errorTagged("LunchActivity", "LunchActivity:oncreate---------- 已登录");

            VoiceCollectApi.getVoiceCacheWords(new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onFault(String errorMsg) {
                }
            }));
        }
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The pending delay is removed before super.onDestroy, so a splash closed early does not
        // start the next screen.
        mHandler.removeMessages(TIMER_RUN);
        super.onDestroy();
    }


    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER_RUN:
                    if (PreferenceStore.getInt("guideActivity", 0) == 0) {
                        // The flag is written before the guide opens, so the guide is shown only
                        // on the first run that reaches this point.
                        PreferenceStore.putInt("guideActivity", 1);
                        Intent intent = new Intent(LunchTmapActivity.this, GuideActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        GlobalState.mainPageIndex = 0;
                        Intent intent = new Intent(LunchTmapActivity.this, MainActivity.class);
                        Uri uri = getIntent().getData();
                        if (uri != null) {
                            LogManager.errorTagged("LunchActivity", "LunchActivity:oncreate---------- uri-》" + uri.toString());
                            // The path is matched exactly. /group gives code 1 with number and
                            // password, /friend gives code 2 with userid, and /home gives code 3.
                            // Any other path leaves the deep-link fields unchanged.
                            String path = uri.getPath();
                            if (path.equals("/group")) {
                                TalkieLocationManager.deepLinkCode = 1;
                                TalkieLocationManager.deepLinkTeamNumber = uri
                                        .getQueryParameter("number");
                                TalkieLocationManager.deepLinkTeamWord = uri
                                        .getQueryParameter("password");


                            } else if (path.equals("/friend")) {
                                TalkieLocationManager.deepLinkFriendUserId = uri.getQueryParameter("userid");
                                TalkieLocationManager.deepLinkCode = 2;
                            } else if (path.equals("/home")) {
                                TalkieLocationManager.deepLinkCode = 3;
                            }
                        }
                        startActivity(intent);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
            }
        }
    };

}
