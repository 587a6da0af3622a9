/*
 * Drives a voice-assistant view whose main behavior is a two-step prompt sequence keyed on the
 * shared counter GlobalState.packetCount, plus button handling that clears the shared picture and
 * video paths. initMusicPresenter speaks a prompt when the counter is 0 and raises it to 1, then
 * resets the voice state on later calls. Most page-lifecycle overrides have empty bodies, and
 * pageIsShow always reports the view as hidden.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

public class VoiceAssistantBleView extends BaseVoiceView implements View.OnClickListener {

    private String tag = VoiceAssistantBleView.class.getName().toString();
    private ImageView iconView;

    public VoiceAssistantBleView(Activity activity) {
        super(activity);
    }

    /**
     * Because packetCount lives in GlobalState, this sequence is shared with any other code that
     * reads or writes it; values other than 0 and 1 match neither case and do nothing.
     */
    protected void initMusicPresenter() {
        switch (GlobalState.packetCount){
            case 0:  // first entry: play the prompt once and advance the counter
                TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getHomeNegtFb1(),false);
                GlobalState.packetCount++;
                break;
            // Nothing here moves the counter past 1, so every call after the first takes this
            // branch and resets both the view's voice state and VoiceUtils instead of replaying
            // the prompt.
            case 1:
                resetVoiceState();
                VoiceUtils.resetVoice();
                break;
        }
    }

    @Override
    public void initView() { }

    public void hideView(boolean isKeepOpen) {
    }

    @Override
    public void onClick(View view) {
        // Both buttons clear sharePicPath and shareVideoPath after their action, so neither leaves
        // a picture or video path behind in GlobalState.
        switch (view.getId()) {
            case R.id.voice_assistant_close_iv: //小视图关闭
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                break;
            case R.id.voice_assistant_input_helper_iv:
                openSkillCenter();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                break;
        }
    }

    @Override
    public void refreshPage(boolean isVisible) {
    }

    public void refreshPageWitTTS(boolean voiceWork, boolean isTTS) {
    }

    @Override
    public boolean pageIsShow() {
        return false;
    }

    /**
     * titleVoiceText is not read; the call only forwards with both flags set to true.
     */
    public void refreshPTPPage(String titleVoiceText) {
        refreshPageWitTTS(true, true);
    }

    @Override
    public void refreshYanState(int yanState) {

    }
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;

    private int voiceState = 0;

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs this
     * view.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    break;
            }
        }
    };

}
