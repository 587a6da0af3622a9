package com.alvevex.tmap.voice.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.voice.contract.PageStateContract;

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
        if (GlobalState.bufferSizeBytes != 4097 && GlobalState.bufferSizeBytes != 16385 && GlobalState.bufferSizeBytes != 20481 && GlobalState.bufferSizeBytes != 8193 && GlobalState.bufferSizeBytes != 61441 && GlobalState.bufferSizeBytes != 12289
         && GlobalState.bufferSizeBytes != 23 && GlobalState.bufferSizeBytes != 24 && GlobalState.bufferSizeBytes != 25
         && GlobalState.bufferSizeBytes != 30 && GlobalState.bufferSizeBytes != 31 && GlobalState.bufferSizeBytes != 58
         && GlobalState.bufferSizeBytes != 59 && GlobalState.bufferSizeBytes != 66 && GlobalState.bufferSizeBytes != 67
         && GlobalState.bufferSizeBytes != 41728 && GlobalState.bufferSizeBytes != 60 && GlobalState.bufferSizeBytes != 61
         && GlobalState.bufferSizeBytes != 65 && GlobalState.bufferSizeBytes != 56 && GlobalState.bufferSizeBytes != 46
         && GlobalState.bufferSizeBytes != 63 && GlobalState.bufferSizeBytes != 64) {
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
