/*
 * Controls the point-to-point voice feedback panel, which has no presenter. refreshPage shows or
 * hides the panel; showing sets GlobalState.voiceState to VOICE_STATE_MAIN_VMSG and brings the
 * panel to the front. A post on the "openPTP" bus shows the panel and speaks the configured prompt
 * after stopping any current speech. hideView closes the panel on a recognition timeout, but only
 * while that state is current. The close icon resets the voice state and the helper icon opens the
 * skill center.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

public class VoiceAssistantMsgView extends BaseVoiceView implements View.OnClickListener{
    private static final String TAG5 = "VoiceAssistantMsgView";

    private ConstraintLayout pageLayout;
    private ImageView closeIv;
    private ImageView helperIv;
    private ImageView iconIv;

    private GifDrawable loadingGif;
    private GifDrawable idleGif;
    private GifDrawable replyGif;

    public VoiceAssistantMsgView(Activity context) {
        super(context);
    }

    @Override
    public void initView() {
        pageLayout = (ConstraintLayout) activity.findViewById(R.id.voice_assistant_ptp_page_cl);
        // Child views are looked up under pageLayout, so the close and helper ids shared with
        // other panels resolve to this panel's copies. A missing page layout would make this first
        // lookup throw.
        closeIv = (ImageView) pageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeIv.setOnClickListener(this);
        helperIv = (ImageView) pageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperIv.setOnClickListener(this);

        iconIv = (ImageView) pageLayout.findViewById(R.id.voice_assistant_icon_iv);

        Glide.with(activity).asGif()
                .load(R.drawable.ic_home_yan3).into(iconIv);


    }

    /**
     * 页面可见时将其隐藏
     */
    public void refreshPage() {
        // Hiding goes through refreshPageWitTTS with playTTS false, so no speech starts.
        if (pageLayout.getVisibility() == View.VISIBLE) {
            refreshPageWitTTS(false, false);
        }
    }

    /**
     * 点到点的语音反馈；
     */
    @BusUtils.Bus(tag = "openPTP")
    public void refreshPTPPage(String content) {
        // The spoken text always comes from VoiceTextConfig.instance.getPtpOpen(), whatever
        // content is passed.
        refreshPageWitTTS(true, true);
    }

    public void hideView(boolean state) {
        LogUtils.i("BaseVoiceView:VoiceAssistantPtpView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);

        // A true argument is ignored; false triggers onMainFeedbackTimeout only when voiceState is
        // VOICE_STATE_MAIN_VMSG.
        if (state) return;
        if (GlobalState.voiceState==VOICE_STATE_MAIN_VMSG) onMainFeedbackTimeout();

    }

    /**
     * 刷新view以及tts
     * state 是否显示页面
     * playTTS 是否需要播放TTS
     */
    public void refreshPageWitTTS(boolean state, boolean playTTS) {
        LogManager.errorTagged(TAG5, "refreshPageWitTTS--2--state=" + state + ",playTTS=" + playTTS);
        // Visibility changes first, so the panel is already shown when speech begins.
        refreshPage(state);
        if (playTTS) {
            // Stopping first cuts off any prompt still playing before the new one starts.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getPtpOpen(), false);
        }


    }

    @Override
    public void refreshPage(boolean state) {
        if (pageLayout == null) {
            return;
        }
        // Hiding leaves GlobalState.voiceState unchanged; only showing writes it.
        int visibility = state ? View.VISIBLE : View.GONE;
        pageLayout.setVisibility(visibility);
        if (state) GlobalState.voiceState=VOICE_STATE_MAIN_VMSG;
        if (state) pageLayout.bringToFront();
    }


    @Override
    public boolean pageIsShow() {

        return pageLayout != null && pageLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Only the close and helper icons are handled; other ids fall through without effect.
        switch (view.getId()) {
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                break;

            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;

            default:
                break;
        }
    }

    @Override
    public void refreshYanState(int state) {

    }
}
