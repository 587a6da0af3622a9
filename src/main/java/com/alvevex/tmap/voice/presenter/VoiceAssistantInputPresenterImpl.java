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
     * The view receives its presenter here, during construction.
     */
    public VoiceAssistantInputPresenterImpl(PageStateContract.PageStateView voiceAssistantInputView) {
        this.voiceAssistantInputView = voiceAssistantInputView;
        this.voiceAssistantInputView.setPresenter(this);
    }

    @Override
    public void initData() {
        // Must be paired with releaseData, which unregisters from the bus.
        BusUtils.register(this);

    }

    @Override
    public void releaseData() {
        BusUtils.unregister(this);

    }



     @BusUtils.Bus(tag = "dest_view_show")
     public void showView() {
        LogUtils.i(new Object[]{"打开语音反馈框 ============ " + GlobalState.bufferSizeBytes});
        // A bufferSizeBytes value outside this list clears the text and refreshes with false.
        // Listed values, including the 4097 set on wake-up, keep the text and refresh with true. A
        // new state that should keep the page must be added to this list.
        if (GlobalState.bufferSizeBytes != VOICE_STATE_WAKE_ON && GlobalState.bufferSizeBytes != VOICE_STATE_MAIN_PTP && GlobalState.bufferSizeBytes != VOICE_STATE_MAIN_TALK && GlobalState.bufferSizeBytes != VOICE_STATE_MAIN_NAVI && GlobalState.bufferSizeBytes != VOICE_STATE_MAIN_WECHAT && GlobalState.bufferSizeBytes != VOICE_STATE_MAIN_TEL
         && GlobalState.bufferSizeBytes != ENQUIRE_NAVI && GlobalState.bufferSizeBytes != ENQUIRE_SEND_SEND && GlobalState.bufferSizeBytes != ENQUIRE_SEND_WX
         && GlobalState.bufferSizeBytes != SET_HOME_ADDRESS && GlobalState.bufferSizeBytes != SET_COMPANY_ADDRESS && GlobalState.bufferSizeBytes != ENQUIRE_MEMORANDUM
         && GlobalState.bufferSizeBytes != CONFIRM_MEMORANDUM && GlobalState.bufferSizeBytes != ENQUIRE_CLOCKIN && GlobalState.bufferSizeBytes != CONFIRM_CLOCKIN
         && GlobalState.bufferSizeBytes != VOICE_STATE_MUSIC_ENQUIRE && GlobalState.bufferSizeBytes != SHARE_DRIVING_COMMUNITY && GlobalState.bufferSizeBytes != EQUITY_NAVI
         && GlobalState.bufferSizeBytes != SCHOOL_NAVI && GlobalState.bufferSizeBytes != SHARE_FRIEND && GlobalState.bufferSizeBytes != SHARE_FRIEND_CIRCLE
         && GlobalState.bufferSizeBytes != ENQUIRE_REPORT_CONGESTION && GlobalState.bufferSizeBytes != CONFIRM_REPORT_CONGESTION) {
            voiceAssistantInputView.setTextContent("");
            voiceAssistantInputView.refreshPageState(false);
        } else {
            voiceAssistantInputView.refreshPageState(true);
        }
    }



    public void setTextContent(String word){
        voiceAssistantInputView.setTextContent(word);
    }

}
