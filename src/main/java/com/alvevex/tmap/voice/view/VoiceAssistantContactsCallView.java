/*
 * Defines a contacts-call voice view whose page, name and state methods have empty bodies, whose
 * pageIsShow always reports false and whose hideView only logs the shared voice state.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;

public class VoiceAssistantContactsCallView extends BaseVoiceView implements View.OnClickListener {
    public VoiceAssistantContactsCallView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
    }

    @Override
    public void refreshPage( boolean isShow) {
    }
    public void setName(String name) {
    }
    @Override
    public boolean pageIsShow() {
        return false;
    }
    public void hideView(boolean isKeepOpen) {
        LogUtils.i("BaseVoiceView:VoiceAssistantContactsCallView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
    }
    @Override
    public void onClick(View v) {
        // The close icon resets the voice state through the inherited resetVoiceState, the helper
        // icon opens the skill center, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.voice_assistant_input_close_iv: //小视图关闭
                resetVoiceState();
                break;
            case R.id.voice_assistant_input_helper_iv:
                openSkillCenter();
                break;
        }
    }
    @Override
    public void refreshYanState(int voiceState) {
    }
}
