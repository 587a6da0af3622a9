/*
 * Smaller serializable carrier holding the same seven fields that open EMMessageExtContent
 * (invite, message type, category, group, admin, member and content), each reached through a plain
 * getter and setter.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class EMMessageExtContent2 implements Serializable {

    private String InviteId;
    private String MessageType;
    /**
     * Stored as a String, unlike the int Category of EMMessageExtContent, so comparing it with
     * numeric codes requires parsing.
     */
    private String Category;
    private String GroupId;
    private String TargetAdmin;
    private String GroupMemberId;
    private String Content;


    public String getInviteId() {
        return InviteId;
    }

    public void setInviteId(String inviteId) {
        InviteId = inviteId;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getTargetAdmin() {
        return TargetAdmin;
    }

    public void setTargetAdmin(String targetAdmin) {
        TargetAdmin = targetAdmin;
    }

    public String getGroupMemberId() {
        return GroupMemberId;
    }

    public void setGroupMemberId(String groupMemberId) {
        GroupMemberId = groupMemberId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with each value in quotes.
        return "EMMessageExtContent2{" +
                "InviteId='" + InviteId + '\'' +
                ", MessageType='" + MessageType + '\'' +
                ", Category='" + Category + '\'' +
                ", GroupId='" + GroupId + '\'' +
                ", TargetAdmin='" + TargetAdmin + '\'' +
                ", GroupMemberId='" + GroupMemberId + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }
}
