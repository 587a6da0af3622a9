/*
 * Shows a voice page that holds only the listening strip and the recognized-text line, with close
 * and help buttons. initView binds views inside rootLayout; refreshPage, setTextContent and
 * hideInput do nothing while rootLayout is null, so they have no effect until initView has run.
 * setTextContent and hideInput change the strip text only while the page is visible. The close
 * button triggers resetVoiceState, which hides the page and returns the voice system to wake-word
 * listening.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import static com.alvevex.tmap.config.Constant.Number.*;

/**只有目的地的视图
 *
 */
public class VoiceAssistantOnlyDesView extends BaseVoiceView implements View.OnClickListener {
    private RelativeLayout rootLayout;

    public VoiceAssistantOnlyDesView(Activity activity) {
        super(activity);
    }
    @Override
    public void initView() {
        // All strip views are looked up inside this root. If the root is missing, the lookups
        // below throw.
        rootLayout = activity.findViewById(R.id.voice_assistant_destination_select_only);
        asrListenTv = rootLayout.findViewById(R.id.tv_asr_listen);
        naviListLayout = rootLayout.findViewById(R.id.inc_asr_navi_list);
        inputContentLayout = rootLayout.findViewById(R.id.rl_input_content);
        inputContentTv = rootLayout.findViewById(R.id.tv_input_content);
        helperIv = rootLayout.findViewById(R.id.voice_assistant_helper_iv);
        closeIv = rootLayout.findViewById(R.id.voice_assistant_close_iv);
        helperIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }
    /**
     * Unlike the address view, showing this page leaves GlobalState.voiceState unchanged.
     */
    @Override
    public void refreshPage(boolean isShow) {
        if (rootLayout == null) {
            return;
        }
        int isShowLayout = isShow ? View.VISIBLE : View.GONE;
        rootLayout.setVisibility(isShowLayout);
        // Raised only when shown, so the page draws above its sibling views.
        if (isShow) rootLayout.bringToFront();
    }

    @Override
    public void refreshYanState(int state) {

    }
    @Override
    public boolean pageIsShow() {
        if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    private static final String logTag = "VoiceAssistantOnlyDesView";
    private ImageView helperIv;
    private ImageView closeIv;
    /**
     * 输入框的内容
     */
    private TextView inputContentTv;
    private TextView asrListenTv;
    private ConstraintLayout naviListLayout;
    private RelativeLayout inputContentLayout;
    /**
     * A visible page with text shows that text and drops the list background. A visible page with
     * empty or null text restores the title background and hides the strip. A hidden page clears
     * and hides the strip.
     */
    public void setTextContent(String content) {
        if (rootLayout == null) {
            return;
        }
        asrListenTv.setText("小言正在听");
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(logTag, "窄条显示===content=" + content);
            if (!TextUtils.isEmpty(content)) {
                naviListLayout.setBackground(null);
                inputContentTv.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                naviListLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentTv.setText("");
                inputContentLayout.setVisibility(View.GONE);
            }
        } else {
            naviListLayout.setBackground(null);
            inputContentTv.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }
    /**
     * When the page is visible this clears the strip through setTextContent. When it is hidden,
     * only asrListenTv is reset.
     */
    public void hideInput() {
        LogUtils.i("VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + com.alvevex.tmap.state.GlobalState.voiceState);
        if (rootLayout == null) {
            return;
        }
        asrListenTv.setText("小言正在听");
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(logTag, "窄条显示===content=");
            setTextContent("");
        }
    }

    public void show(boolean isShowInput) {
        // Passes the flag straight to refreshPage: true shows the page and false hides it.
        refreshPage(isShowInput?true:false);
    }

    /**
     * The page is hidden and voiceState is reset to 4096 before recognition is cancelled and
     * TTS stopped. Wake-up listening then restarts. The bus events and the cleared task flags let
     * other screens close dialogs, drop way markers, hide input and resume music.
     */
    @Override
    protected void resetVoiceState() {
        LogManager.info(logTag, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause);
        // Hiding comes first, so pageIsShow already returns false while the remaining teardown
        // steps run.
        refreshPage(false);
        com.alvevex.tmap.state.GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(266);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();

        BusUtils.post("closeAllDialog","");

        BusUtils.post("clear_way_marker");

        GlobalState.isVoiceTaskActive = false;

        GlobalState.isVoiceSubTaskActive = false;

        BusUtils.post("hideInputView");

        BusUtils.post("try_to_play_music");
    }
    @Override
    public void onClick(View v) {
        // Close runs this class's own resetVoiceState override rather than the base version; help
        // opens the skill center; any other id is ignored.
        switch (v.getId()) {
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;
        }
    }
}
