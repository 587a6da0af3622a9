package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊: a chat group with its members and admin, as the group API returns it.
 */
public class ChatGroup implements Serializable {
    private String id;
    private String groupId;
    private String chatGroupId;
    private String name;
    private String avatar;
    private String announcement;
    private String introduction;
    private String location;
    private String tag;
    private String selfNickname;
    private String number;
    private String createTime;
    private int limitCount;
    private ChatGroupMemberInfo admin;
    private boolean isAdmin;
    private boolean currentIsAdmin;
    private boolean isRemoved;
    private boolean isSelect;
    private List<ChatGroupMemberInfo> members;
    private List<TeamPlaceInfo> flags;
    private List<ChatGroupMemberInfo2> groupMemberInfoVoList;

    public ChatGroup() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLocation() {
        return location;
    }

    public String getTag() {
        return tag;
    }

    public String getSelfNickname() {
        return selfNickname;
    }

    public String getNumber() {
        return number;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public ChatGroupMemberInfo getAdmin() {
        return admin;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isCurrentIsAdmin() {
        return currentIsAdmin;
    }

    public void setCurrentIsAdmin(boolean currentIsAdmin) {
        this.currentIsAdmin = currentIsAdmin;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public List<ChatGroupMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<ChatGroupMemberInfo> members) {
        this.members = members;
    }

    public List<TeamPlaceInfo> getFlags() {
        return flags;
    }

    public List<ChatGroupMemberInfo2> getGroupMemberInfoVoList() {
        return groupMemberInfoVoList;
    }

    public void setAdmin(ChatGroupMemberInfo admin) {
        this.admin = admin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }
}
