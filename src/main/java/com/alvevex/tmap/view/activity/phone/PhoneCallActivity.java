package com.alvevex.tmap.view.activity.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telecom.Call;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;
import com.alvevex.tmap.call.SpeakerController;
import com.alvevex.tmap.service.PhoneCallService;

/**
 * Phone call screen of the app as default dialer (PhoneCallService), used when the call can't be
 * handled by the floating call view: the number, the call state, answer (incoming calls) and hang
 * up. It follows SpeakerController.currentCall and closes when the call ends.
 */
public class PhoneCallActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String EXTRA_NUMBER = "phoneNumber";
    private static final String EXTRA_TYPE = "callType";

    private SpeakerController speakerController;
    private TextView stateText;
    private View answerButton;
    private Call call;

    private final Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call changed, int state) {
            showState(state);
        }
    };

    public static void actionStart(Context context, String phoneNumber, PhoneCallService.CallType callType) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.putExtra(EXTRA_NUMBER, phoneNumber);
        intent.putExtra(EXTRA_TYPE, callType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.view_phone_call);
        speakerController = new SpeakerController(this);
        findViewById(R.id.rv_phone_small).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_nnumber)).setText(getIntent().getStringExtra(EXTRA_NUMBER));
        stateText = findViewById(R.id.tv_phone_small_state);
        answerButton = findViewById(R.id.iv_phone_answer);
        answerButton.setOnClickListener(this);
        findViewById(R.id.iv_phone_up).setOnClickListener(this);
        boolean incoming = getIntent().getSerializableExtra(EXTRA_TYPE) == PhoneCallService.CallType.CALL_IN;
        answerButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        call = SpeakerController.currentCall;
        if (call != null) {
            call.registerCallback(callCallback);
            showState(call.getState());
        } else {
            stateText.setText(incoming ? "来电" : "正在呼叫");
        }
    }

    private void showState(int state) {
        switch (state) {
            case Call.STATE_RINGING:
                stateText.setText("来电");
                break;
            case Call.STATE_DIALING:
            case Call.STATE_CONNECTING:
                stateText.setText("正在呼叫");
                break;
            case Call.STATE_ACTIVE:
                stateText.setText("通话中");
                answerButton.setVisibility(View.GONE);
                break;
            case Call.STATE_DISCONNECTED:
                stateText.setText("通话结束");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_phone_answer) {
            speakerController.answerCall();
        } else if (v.getId() == R.id.iv_phone_up) {
            speakerController.hangUpCall();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            call.unregisterCallback(callCallback);
        }
        super.onDestroy();
    }
}
