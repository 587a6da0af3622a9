package com.alvevex.tmap.view.activity.IM;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.alvevex.tmap.R;

/**
 * Chat row of a voice-call record (is_voice_call): a call icon and the record's text, e.g. the
 * call length or "cancelled", on the sender's side of the list.
 */
public class ChatRowVoiceCall extends EaseChatRow {

    private LinearLayout rowLayout;
    private TextView contentView;

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_voice_call, this);
    }

    @Override
    protected void onFindViewById() {
        rowLayout = (LinearLayout) getChildAt(0);
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        rowLayout.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
    }
}
