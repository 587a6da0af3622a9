/*
 * Represents one row of a message list, holding a private conversation, a notice or a public group
 * chat, plus a type code and a pin flag. equals and hashCode identify a row by its conversation id
 * or its group's id, so a conversation and a public chat with the same id count as the same row.
 * type and isSetTop take no part in equality.
 */
package com.alvevex.tmap.bean;

import com.hyphenate.chat.EMConversation;

import java.io.Serializable;

public class YTMessage implements Serializable {
    private EMConversation mEMConversation;//聊天
    private XiaoYanNotice mXiaoYanNotice;//消息
    private PublicChat publicChat;//公共组群聊天

    private int type;

    public EMConversation getmEMConversation() {

        return mEMConversation;
    }

    public XiaoYanNotice getmXiaoYanNotice() {
        return mXiaoYanNotice;
    }

    private boolean isSetTop;//true 是置顶


    public boolean isSetTop() {
        return isSetTop;
    }

    public void setSetTop(boolean setTop) {
        isSetTop = setTop;
    }




    public int getType() {
        return type;
    }

    public void setmEMConversation(EMConversation mEMConversation) {
        this.mEMConversation = mEMConversation;
    }


    public void setmXiaoYanNotice(XiaoYanNotice mXiaoYanNotice) {
        this.mXiaoYanNotice = mXiaoYanNotice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PublicChat getPublicChat() {
        return publicChat;
    }

    public void setPublicChat(PublicChat publicChat) {
        this.publicChat = publicChat;
    }

    @Override
    public String toString() {
        return "YTMessage{" +
                "mEMConversation=" + mEMConversation +
                ", mXiaoYanNotice=" + mXiaoYanNotice +
                ", publicChat=" + publicChat +
                ", type=" + type +
                ", isSetTop=" + isSetTop +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes the same id string that equals compares, conversation id first and then group id,
        // so equal rows get equal hashes; a row with neither falls back to the identity hash.
        if (mEMConversation != null) {
            return mEMConversation.conversationId().hashCode();
        } else if (publicChat != null) {
            return publicChat.getEasemobGroupId().hashCode() + 0;
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof YTMessage) {
            YTMessage message = (YTMessage) obj;
            EMConversation e = message.mEMConversation;
            PublicChat publicChat = message.publicChat;
            // When the other row has a conversation, its id is matched against this row's
            // conversation id or, failing that, this row's group id.
            if (e != null) {
                if (mEMConversation != null) {
                    return e.conversationId().equals(mEMConversation.conversationId());
                } else if (this.publicChat != null) {
                    return e.conversationId().equals(this.publicChat.getEasemobGroupId());
                }
            } else if (publicChat != null) {
                if (mEMConversation != null) {
                    return mEMConversation.conversationId().equals(publicChat.getEasemobGroupId());
                } else if (this.publicChat != null) {
                    return this.publicChat.getEasemobGroupId().equals(publicChat.getEasemobGroupId());
                }

            }
        }
        return false;
    }
}
