package com.hyphenate.easeui.widget;

/**
 * The press-to-speak recorder of the chat input. The app records with its own views and uses
 * only the callback that reports the recording.
 */
public class EaseVoiceRecorderView {

    public interface EaseVoiceRecorderCallback {
        /** A recording of voiceTimeLength seconds is ready at voiceFilePath. */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);

        void onVoiceRecordFailed();
    }
}
