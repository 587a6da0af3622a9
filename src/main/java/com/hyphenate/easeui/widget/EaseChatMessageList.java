package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.CustomShowVideoActivity;
import com.hyphenate.easeui.ui.ImageGralleryPagerActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first. Each row shows the sender's avatar (and, in
 * groups, name) and a bubble with the message; sent messages sit on the right. A voice message
 * whose transcript is unfolded shows it under the bubble. Rows of a custom row provider are drawn
 * by its presenters.
 */
public class EaseChatMessageList extends FrameLayout {

    /** Taps on the parts of a row. */
    public interface MessageListItemClickListener {
        /** True when the tap is handled; otherwise voice, image and video messages are opened. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message, View bubble);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        void onVoiceTransLongClick(EMMessage message, View transcript);
    }

    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private final List<EMMessage> messages = new ArrayList<>();
    private EMConversation conversation;
    private int chatType;
    private EaseCustomChatRowProvider rowProvider;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the conversation with toChatUsername, creating it when new. */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider rowProvider) {
        this.chatType = chatType;
        this.rowProvider = rowProvider;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Reloads the messages, keeping the scroll position. */
    public void refresh() {
        post(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    /** Reloads the messages and scrolls to the newest. */
    public void refreshSelectLast() {
        post(new Runnable() {
            @Override
            public void run() {
                reload();
                listView.setSelection(messages.size() - 1);
            }
        });
    }

    private void reload() {
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
    }

    /** Opens a voice, image or video message the way the list does by default. */
    private void openMessage(EMMessage message) {
        Context context = getContext();
        switch (message.getType()) {
            case VOICE:
                EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(context);
                if (player.isPlaying() && message.getMsgId().equals(player.getCurrentPlayingId())) {
                    player.stop();
                } else {
                    if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
                        EMClient.getInstance().chatManager().setVoiceMessageListened(message);
                    }
                    player.play(message, null);
                }
                break;
            case IMAGE:
                context.startActivity(new Intent(context, ImageGralleryPagerActivity.class)
                        .putExtra("username", message.conversationId()).putExtra("messageId", message.getMsgId()));
                break;
            case VIDEO:
                context.startActivity(new Intent(context, CustomShowVideoActivity.class).putExtra("msg", message));
                break;
            default:
                break;
        }
    }

    private static final class RowHolder {
        ImageView avatar;
        TextView nick;
        TextView bubble;
        TextView transcript;
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + (rowProvider == null ? 0 : rowProvider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            return rowProvider == null ? 0 : rowProvider.getCustomChatRowType(messages.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = messages.get(position);
            if (getItemViewType(position) > 0) {
                final EaseChatRowPresenter presenter = rowProvider.getCustomChatRow(message, position, this);
                if (presenter != null) {
                    EaseChatRow row = presenter.createChatRow(getContext(), message, position, this);
                    presenter.setup(message, position);
                    row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                                presenter.onBubbleClick(message);
                            }
                        }
                    });
                    return row;
                }
            }
            RowHolder holder = convertView == null ? null : (RowHolder) convertView.getTag();
            if (holder == null) {
                convertView = createRow(holder = new RowHolder());
            }
            bind(holder, message, convertView);
            return convertView;
        }

        private View createRow(RowHolder holder) {
            Context context = getContext();
            int padding = dp(8);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(padding, padding, padding, padding);
            holder.avatar = new ImageView(context);
            row.addView(holder.avatar, new LinearLayout.LayoutParams(dp(40), dp(40)));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(padding, 0, padding, 0);
            holder.nick = new TextView(context);
            holder.nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.bubble = new TextView(context);
            holder.bubble.setPadding(padding, padding, padding, padding);
            holder.bubble.setBackgroundColor(Color.parseColor("#EEEEEE"));
            holder.transcript = new TextView(context);
            holder.transcript.setPadding(padding, padding / 2, padding, padding / 2);
            column.addView(holder.nick);
            column.addView(holder.bubble);
            column.addView(holder.transcript);
            row.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            return row;
        }

        private void bind(RowHolder holder, final EMMessage message, View row) {
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            // A right-to-left row puts the avatar on the right for sent messages.
            row.setLayoutDirection(sent ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            ((LinearLayout) holder.bubble.getParent()).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
            String avatar = sent ? null : message.getStringAttribute("avatar", "");
            EaseUserUtils.setGroupUserAvatar(getContext(), avatar, holder.avatar);
            boolean showNick = !sent && chatType == EaseConstant.CHATTYPE_GROUP;
            holder.nick.setVisibility(showNick ? VISIBLE : GONE);
            if (showNick) {
                holder.nick.setText(EaseUserUtils.getMemberNickName(message));
            }
            holder.bubble.setText(bubbleText(message));
            boolean unfolded = message.getType() == EMMessage.Type.VOICE && message.getBooleanAttribute("unFoldTrans", false);
            holder.transcript.setVisibility(unfolded ? VISIBLE : GONE);
            if (unfolded) {
                holder.transcript.setText(message.getBooleanAttribute("transFinish", false)
                        ? message.getStringAttribute("transContent", "") : "转换中...");
            }
            holder.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onUserAvatarClick(message.getFrom());
                }
            });
            holder.avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) itemClickListener.onUserAvatarLongClick(message.getFrom());
                    return true;
                }
            });
            holder.bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                        openMessage(message);
                    }
                }
            });
            holder.bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) itemClickListener.onBubbleLongClick(message, v);
                    return true;
                }
            });
            holder.transcript.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) itemClickListener.onVoiceTransLongClick(message, v);
                    return true;
                }
            });
        }

        private CharSequence bubbleText(EMMessage message) {
            CharSequence text;
            if (message.getType() == EMMessage.Type.TXT) {
                text = EaseSmileUtils.getSmiledText(getContext(), ((EMTextMessageBody) message.getBody()).getMessage());
            } else if (message.getType() == EMMessage.Type.VOICE) {
                text = "[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"";
            } else {
                text = EaseCommonUtils.getMessageDigest(message, getContext());
            }
            if (message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.FAIL) {
                return text + " (发送失败)";
            }
            return text;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }
    }
}
