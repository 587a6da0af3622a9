/*
 * Shows and hides the voice assistant's call-help layout and keeps GlobalState.voiceState in step
 * with it. initView looks up the layout and registers this view as its click listener, so it must
 * run before any refresh. refreshPage(boolean) toggles visibility, and on show sets the shared
 * state to VOICE_STATE_CALL_HELP and raises the layout; hideView later resets state only if that
 * value is still current. refreshPageParam, refreshPageWitTTS and the no-argument refreshPage all
 * funnel into refreshPage(boolean).
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

public class VoiceAssistantCallView extends BaseVoiceView implements View.OnClickListener {
    private ConstraintLayout layout;
    private ImageView micIcon;
    private ImageView waveIcon;
    private ImageView helpIcon;
    private GifDrawable listenGif;
    private GifDrawable thinkGif;
    private GifDrawable speakGif;

    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    public VoiceAssistantCallView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // The no-argument refreshPage reads layout directly, so this lookup has to happen before
        // it is called; refreshPage(boolean) and pageIsShow return early or false while layout is
        // null.
        layout = activity.findViewById(R.id.voice_assistant_call_layout);
        layout.setOnClickListener(this);
    }

    @Override
    public void refreshYanState(int yanState) {

    }

    public void hideView(boolean isKeepOpen) {
        LogUtils.i("BaseVoiceView:VoiceAssistantCallView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        // When isKeepOpen is true nothing changes; otherwise the reset happens only if no other
        // page has since replaced the call-help state.
        if (isKeepOpen) return;
        // 58112 is the voice state set while the call page is shown
        if (GlobalState.voiceState == VOICE_STATE_CALL_HELP) {
            resetVoiceState();
        }
    }

    /**
     * Acts only on a visible layout: refreshPageWitTTS(false, false) leads to refreshPage(false),
     * so a showing page becomes GONE and a hidden one is left untouched.
     */
    public void refreshPage() {
        if (layout.getVisibility() == View.VISIBLE) {
            refreshPageWitTTS(false, false);
        }
    }

    @Override
    public void refreshPage(boolean isShow) {
        if (layout == null) {
            return;
        }
        if (isShow) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        // The shared state is written only on show; hiding leaves GlobalState.voiceState
        // unchanged, so clearing it is left to hideView or a click.
        if (isShow) {
            GlobalState.voiceState = VOICE_STATE_CALL_HELP;
        }
        if (isShow) {
            // Raises the layout above its sibling views within its parent so it is drawn on top.
            layout.bringToFront();
        }
    }

    @Override
    public boolean pageIsShow() {
        return layout != null && layout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the layout itself is handled the same way as the close icon and resets the
            // voice state.
            case R.id.voice_assistant_call_layout:
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                break;
            case R.id.voice_assistant_input_helper_iv:
                openSkillCenter();
                break;
        }
    }

    /**
     * isTTS is ignored; voiceWork alone decides whether the layout is shown or hidden.
     */
    public void refreshPageWitTTS(boolean voiceWork, boolean isTTS) {
        LogUtils.i("BaseVoiceView:VoiceAssistantCallView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        refreshPage(voiceWork);
    }

    /**
     * For example, refreshPageParam(true) calls refreshPageWitTTS(true, true), which calls
     * refreshPage(true) and shows the layout.
     */
    public void refreshPageParam(boolean isShow) {
        refreshPageWitTTS(isShow, true);
    }

}
