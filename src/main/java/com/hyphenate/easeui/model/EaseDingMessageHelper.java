package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * "Ding" messages: group messages whose senders want read acknowledgements. Keeps the ids of the
 * ding messages sent, per conversation.
 */
public class EaseDingMessageHelper {
    /** The attribute that marks a ding message. */
    public static final String KEY_DING = "EMDingMessage";
    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();
    private final Map<String, Set<String>> dingMessages = new HashMap<>();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    /** A group text message to groupId that asks for read acknowledgements. */
    public synchronized EMMessage createDingMessage(String groupId, String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, groupId);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute(KEY_DING, true);
        Set<String> ids = dingMessages.get(groupId);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            dingMessages.put(groupId, ids);
        }
        ids.add(message.getMsgId());
        return message;
    }

    /** Forgets the ding messages of conversation, e.g. when it is deleted. */
    public synchronized void delete(EMConversation conversation) {
        if (conversation != null) {
            dingMessages.remove(conversation.conversationId());
        }
    }
}
