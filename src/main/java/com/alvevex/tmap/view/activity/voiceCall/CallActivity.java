package com.alvevex.tmap.view.activity.voiceCall;

import com.alvevex.tmap.base.BaseActivity;

public abstract class CallActivity extends BaseActivity {
}
