/*
 * Makes the EaseUI list draw voice-call messages: onCreateChatRow returns a new ChatRowVoiceCall
 * for each message it is given, and all other behaviour is inherited from EaseChatRowPresenter.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class EaseChatVoiceCallPresenter extends EaseChatRowPresenter{

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowVoiceCall(cxt, message, position, adapter);
    }


}
