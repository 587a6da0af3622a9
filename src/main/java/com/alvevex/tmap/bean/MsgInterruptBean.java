/*
 * Persists, for each conversation ID, a do-not-disturb flag and a count through LitePal, whose
 * LitePalSupport base class supplies the save and query methods for this model.
 */
package com.alvevex.tmap.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 存储某个会话的消息免打扰
 */
public class MsgInterruptBean extends LitePalSupport {
    String conversationId;
    /**
     * Held as a String rather than a boolean and null until set, so callers compare its text
     * value.
     */
    String isInterrupt;
    String count;//总共的个数
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIsInterrupt() {
        return isInterrupt;
    }

    public void setIsInterrupt(String isInterrupt) {
        this.isInterrupt = isInterrupt;
    }
}
