package com.alvevex.tmap.view.activity.IM;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.alvevex.tmap.R;

/**
 * Chat row left where a message was recalled (message_recall): a small grey notice across the
 * list, the message's own text or, without one, who recalled it.
 */
public class EaseChatRowRecall extends EaseChatRow {

    private TextView recallView;

    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_recall_message, this);
    }

    @Override
    protected void onFindViewById() {
        recallView = findViewById(R.id.tv_recall);
    }

    @Override
    protected void onSetUpView() {
        String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : null;
        if (TextUtils.isEmpty(text)) {
            text = message.direct() == EMMessage.Direct.SEND ? "你撤回了一条消息" : "对方撤回了一条消息";
        }
        recallView.setText(text);
    }
}
