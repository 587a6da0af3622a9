/*
 * Drives the voice assistant's help page, which shows a fixed listening caption, an animated icon
 * and, when opened with speech, a help tip text while the help prompt is spoken. It is opened
 * through the "openHelp" bus post. It closes through the "close_help" post, the close button, or a
 * timeout while voiceState is VOICE_STATE_MAIN_HELP, all of which reset the voice state. The
 * helper button and the "sure_help" post open the skill center.
 */
package com.alvevex.tmap.voice.view;

import com.alvevex.tmap.utils.BusUtils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

public class VoiceAssistantHelpView extends BaseVoiceView implements View.OnClickListener {

    private ConstraintLayout pageLayout;

    //字体描述
    private TextView listenText;

    //输入内容
    private RelativeLayout inputContentLayout;
    private TextView inputContentText;

    //按键
    private ImageView closeButton, helperButton;

    //图标
    private ImageView iconImage;
    private GifDrawable listenGif, leaveGif, exeGif;

    public VoiceAssistantHelpView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        pageLayout = activity.findViewById(R.id.voice_assistant_help_page_layout);

        listenText = pageLayout.findViewById(R.id.tv_asr_listen);

        inputContentLayout = pageLayout.findViewById(R.id.rl_input_content);
        inputContentText = pageLayout.findViewById(R.id.tv_input_content);

        closeButton = pageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeButton.setOnClickListener(this);
        helperButton = pageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperButton.setOnClickListener(this);

        iconImage = pageLayout.findViewById(R.id.voice_assistant_icon_iv);

        // The caption is fixed text, and the icon animation is loaded through Glide from a
        // drawable resource, not from assets.
        listenText.setText("小言正在说");
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(iconImage);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshYanState(int state) {
    }


    public void hideView(boolean close) {
        LogUtils.i("BaseVoiceView:VoiceAssistantContactsView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if(close) {
            return;
        }
        // With close=true nothing happens. Otherwise the voice state is reset only while
        // voiceState is 45057.
        if(GlobalState.voiceState == VOICE_STATE_MAIN_HELP) resetVoiceState();
    }

    /**
     * Hides the page without speech, and only if it is showing; pageLayout must already be set by
     * initView.
     */
    public void refreshPage() {
        if(pageLayout.getVisibility() == View.VISIBLE) {
            refreshPageWitTTS(false, false);
        }
    }

    @BusUtils.Bus(tag = "close_help")
    public void closeHelp() {
        resetVoiceState();
    }

    /**
     * Bus entry "openHelp": opens or hides the page with speech enabled.
     */
    @BusUtils.Bus(tag = "openHelp")
    public void refreshPageParam(boolean open_close) {
        refreshPageWitTTS(open_close, true);
    }

    /**
     * Opens the skill center whatever value the flag carries.
     */
    @BusUtils.Bus(tag = "sure_help")
    public void sureToHelp(boolean is_help) {
        openSkillCenter();
    }

    /**
     * Always sets visibility first; with isTTS it also shows the tip text and speaks the help
     * prompt. The prompt carries the id "close_help", the same string this class subscribes to on
     * the bus.
     */
    public void refreshPageWitTTS(boolean open_close, boolean isTTS) {
        refreshPage(open_close);
        if(isTTS) {
            inputContentLayout.setVisibility(View.VISIBLE);
            inputContentText.setText(activity.getResources().getString(R.string.help_tips));
            // Stopping first keeps an earlier prompt from overlapping the help prompt.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(
                    VoiceTextConfig.instance.getHomeHelpOpen(), "close_help", false);
        }
    }

    @Override
    public void refreshPage(boolean open_close) {
        if(pageLayout == null) return;
        int visible = open_close ? View.VISIBLE : View.GONE;
        pageLayout.setVisibility(visible);
        // Hiding also hides the tip block, so a later open without speech shows no tip until
        // refreshPageWitTTS is called again with isTTS=true.
        if(!open_close) {
            inputContentLayout.setVisibility(View.GONE);
        }
        if(open_close) pageLayout.bringToFront();
    }

    @Override
    public boolean pageIsShow() {
        return pageLayout != null && pageLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike the group page, these buttons do not clear the pending share paths.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                break;
        }
    }
}
