package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Lets a chat draw some messages with its own rows.
 */
public interface EaseCustomChatRowProvider {
    /** How many custom row types there are; getCustomChatRowType stays below it. */
    int getCustomChatRowTypeCount();

    /** The custom row type of message, from 1; 0 when the message gets the default row. */
    int getCustomChatRowType(EMMessage message);

    /** The presenter of message's row, null for the default row. */
    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
