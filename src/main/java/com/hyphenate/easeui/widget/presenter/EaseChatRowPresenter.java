package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Creates a custom row of the message list and handles taps on it.
 */
public abstract class EaseChatRowPresenter {
    private EaseChatRow chatRow;

    public EaseChatRow createChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        chatRow = onCreateChatRow(context, message, position, adapter);
        return chatRow;
    }

    /** Shows message in the row this presenter created. */
    public void setup(EMMessage message, int position) {
        chatRow.setUpView(message, position);
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    /** A tap on the row; rows that react to taps override it. */
    public void onBubbleClick(EMMessage message) {
    }
}
