// Stand-in for the Hyphenate (Easemob) IM SDK's EMConversation: the messages exchanged with one user,
// group or chat room, kept on this device in time order.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    /** A copy of the messages, oldest first, so callers may remove messages while walking it. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = find(msgId);
        if (message != null) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage message = find(msgId);
        if (message != null) {
            messages.remove(message);
        }
    }

    /** Up to pageSize messages older than startMsgId (the newest ones when startMsgId is empty or unknown). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        EMMessage start = find(startMsgId);
        int end = start == null ? messages.size() : messages.indexOf(start);
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    synchronized EMMessage find(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    /** Inserts by message time, replacing a message with the same id. */
    synchronized void insert(EMMessage message) {
        EMMessage old = find(message.getMsgId());
        if (old != null) {
            messages.remove(old);
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
    }

    @Override
    public String toString() {
        return "conversation{" + conversationId + ", " + type + ", " + messages.size() + " messages}";
    }
}
