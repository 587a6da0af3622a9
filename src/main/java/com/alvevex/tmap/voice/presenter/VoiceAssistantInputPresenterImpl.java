/*
 * Decides, when a dest_view_show event arrives, whether the input page keeps its text or is
 * cleared. The choice depends only on GlobalState.voiceState. The event arrives only between
 * initData and releaseData, which register and unregister this presenter with BusUtils.
 */
package com.alvevex.tmap.voice.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.voice.contract.PageStateContract;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 输入页面
 *
 */

public class VoiceAssistantInputPresenterImpl implements PageStateContract.PageStatePresenter {
    private PageStateContract.PageStateView voiceAssistantInputView;

    /**
     * Hands itself to the view, so the view can call back once constructed.
     */
    public VoiceAssistantInputPresenterImpl(PageStateContract.PageStateView voiceAssistantInputView) {
        this.voiceAssistantInputView = voiceAssistantInputView;
        this.voiceAssistantInputView.setPresenter(this);
    }

    @Override
    public void initData() {
        // Without this registration, showView is never invoked by a dest_view_show post.
        BusUtils.register(this);

    }

    @Override
    public void releaseData() {
        BusUtils.unregister(this);

    }



     @BusUtils.Bus(tag = "dest_view_show")
     public void showView() {
        LogUtils.i(new Object[]{"打开语音反馈框 ============ " + GlobalState.voiceState});
        // A voiceState value outside this list clears the text and refreshes with false.
        // Listed values, including the 4097 set on wake-up, keep the text and refresh with true. A
        // new state that should keep the page must be added to this list.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_ON && GlobalState.voiceState != VOICE_STATE_MAIN_PTP && GlobalState.voiceState != VOICE_STATE_MAIN_TALK && GlobalState.voiceState != VOICE_STATE_MAIN_NAVI && GlobalState.voiceState != VOICE_STATE_MAIN_WECHAT && GlobalState.voiceState != VOICE_STATE_MAIN_TEL
         && GlobalState.voiceState != ENQUIRE_NAVI && GlobalState.voiceState != ENQUIRE_SEND_SEND && GlobalState.voiceState != ENQUIRE_SEND_WX
         && GlobalState.voiceState != SET_HOME_ADDRESS && GlobalState.voiceState != SET_COMPANY_ADDRESS && GlobalState.voiceState != ENQUIRE_MEMORANDUM
         && GlobalState.voiceState != CONFIRM_MEMORANDUM && GlobalState.voiceState != ENQUIRE_CLOCKIN && GlobalState.voiceState != CONFIRM_CLOCKIN
         && GlobalState.voiceState != VOICE_STATE_MUSIC_ENQUIRE && GlobalState.voiceState != SHARE_DRIVING_COMMUNITY && GlobalState.voiceState != EQUITY_NAVI
         && GlobalState.voiceState != SCHOOL_NAVI && GlobalState.voiceState != SHARE_FRIEND && GlobalState.voiceState != SHARE_FRIEND_CIRCLE
         && GlobalState.voiceState != ENQUIRE_REPORT_CONGESTION && GlobalState.voiceState != CONFIRM_REPORT_CONGESTION) {
            // The text is emptied before the refresh, so the view shows a blank input.
            voiceAssistantInputView.setTextContent("");
            voiceAssistantInputView.refreshPageState(false);
        } else {
            // The text is left untouched, so whatever the page showed stays visible.
            voiceAssistantInputView.refreshPageState(true);
        }
    }



    /**
     * Passes text straight to the view without checking voiceState.
     */
    public void setTextContent(String word){
        voiceAssistantInputView.setTextContent(word);
    }

}
