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
 * Chat row of a conference (talk) invitation: the invitation text in a bubble on the sender's
 * side of the list.
 */
public class ChatRowConferenceInvite extends EaseChatRow {

    private LinearLayout rowLayout;
    private TextView contentView;

    public ChatRowConferenceInvite(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_conference_invite, this);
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
