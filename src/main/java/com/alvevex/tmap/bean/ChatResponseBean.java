/*
 * Gathers the fields of several chat-group responses in one bean: paged group lists, a single
 * group, group ids, target ids that failed, a code and message, and a bucket and object name.
 * Fields that a response does not fill stay null, or 0 and false for the primitives. Every
 * accessor stores or returns its value unchanged.
 */
package com.alvevex.tmap.bean;

import java.util.List;

public class ChatResponseBean {
    private List<ChatGroup> chatGroups;
    /**
     * totalCount and totalPages are primitive ints, so a response without them reads as 0 rather
     * than null and looks the same as an empty result.
     */
    private int totalCount;
    private int totalPages;
    private List<String> errorTargetIds;
    // 具体群聊主键ID
    private String chatGroupId;
    // 环信群聊ID
    private String easemobChatGroupId;
    /**
     * Because the accessors are isAdmin and setAdmin, bean introspection exposes this field as the
     * property admin.
     */
    private boolean isAdmin;

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getEasemobChatGroupId() {
        return easemobChatGroupId;
    }

    public void setEasemobChatGroupId(String easemobChatGroupId) {
        this.easemobChatGroupId = easemobChatGroupId;
    }

    private ChatGroup group;

    private String code;
    private String message;
    private String bucketName;
    private String objectName;

    public List<ChatGroup> getChatGroups() {
        return chatGroups;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<String> getErrorTargetIds() {
        return errorTargetIds;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public ChatGroup getGroup() {
        return group;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setChatGroups(List<ChatGroup> chatGroups) {
        this.chatGroups = chatGroups;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setErrorTargetIds(List<String> errorTargetIds) {
        this.errorTargetIds = errorTargetIds;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public void setGroup(ChatGroup group) {
        this.group = group;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Delegates to Object.toString, so logs show only the class name and hash code and none of the
     * response fields.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
