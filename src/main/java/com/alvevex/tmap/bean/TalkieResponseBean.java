/*
 * Gathers in one Serializable object every field any talkie response may carry: a String code and
 * message, group and invite lists, ids, counts, conference credentials and flags about the current
 * user. Nothing here ties the fields together. In any one response most fields stay at their
 * defaults (null, 0 or false), so callers must read only the fields their request fills. Getters
 * return the stored list and object references themselves, not copies, so editing a returned list
 * changes the bean.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 对讲接口返回信息
 *
 */
public class TalkieResponseBean implements Serializable {

    /**
     * code is kept as a String, not a number, so checks against it must compare text.
     */
    private String code;
    private String message;

    private TalkieConfiguration configurations; //对讲配置内容
    private boolean isPrivate;
    private boolean showLocation;
    /**
     * The explicit false matches the field default, so a response that never sets it reads false.
     */
    private boolean quitChatGroupAvailable =false;

    /**
     * Null until setErrorTargets runs, so check before iterating.
     */
    private List<String> errorTargets;
    /**
     * Serializing this bean also writes group, user, configurations and the list contents. Each
     * non-null one must itself be serializable, or writeObject throws NotSerializableException.
     */
    private GroupDetailInfo group;
    /**
     * talkieGroups and groups are separate lists of the same GroupInfo type, filled by
     * setTalkieGroups and setGroups respectively. Neither setter touches the other list.
     */
    private List<GroupInfo> talkieGroups;
    private List<GroupInfo> groups;
    private List<Invite> invites;

    /**
     * id, groupId and chatGroupId are independent fields. Nothing here copies one into another, so
     * code must read the one its response actually sets.
     */
    private String id; //对讲组ID
    /**
     * name and groupName are separate fields with separate accessors.
     */
    private String name; //群名字
    private String groupName;
    private int memberCount; //成员数量
    private String groupId; //对讲群组id
    private String chatGroupId; //群聊的groupId
    /**
     * Kept as a String, so leading zeros or non-digit characters stay as set.
     */
    private String groupNumber; //对讲号码
    private String creatorId; //创建者的ID
    private String creatorName; //创建者名字
    private String inviteId; //邀请Id
    private int inviteStatus; //邀请状态
    private String targetUserId; //定向用户id
    private String conferenceId; //会控ID
    /**
     * Stored and returned as given. toString does not print it.
     */
    private String conferencePassword; //会控密码

    private String locationGroupId; //位置分享群组ID
    /**
     * totalCount and totalPages are independent ints. Nothing here derives one from the other, for
     * example by dividing by a page size, so each stays 0 unless set.
     */
    private int totalCount;
    private int totalPages;


    private int inviteCount; //邀请数量
    private int talkSeconds; //用户的总通话时长
    /**
     * The explicit false matches the default. Read it through isCurrentIsAdmin().
     */
    private boolean currentIsAdmin=false;
    /**
     * Read through isShielded()/setShielded(). isCreator likewise maps to
     * isCreator()/setCreator(), so accessor-based tools see these properties as shielded and
     * creator.
     */
    private boolean isShielded; //用户自己是否被屏蔽对讲
    private boolean isCreator; //用户是否是群主

    private User user; //当前的对讲组成员

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public List<String> getErrorTargets() {
        return errorTargets;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public List<Invite> getInvites() {
        return invites;
    }

    public void setInvites(List<Invite> invites) {
        this.invites = invites;
    }

    public void setErrorTargets(List<String> errorTargets) {
        this.errorTargets = errorTargets;
    }

    public GroupDetailInfo getGroup() {
        return group;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }


    public void setGroup(GroupDetailInfo group) {
        this.group = group;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setShielded(boolean shielded) {
        isShielded = shielded;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public void setTalkSeconds(int talkSeconds) {
        this.talkSeconds = talkSeconds;
    }

    public boolean isShielded() {
        return isShielded;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public int getTalkSeconds() {
        return talkSeconds;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setConferencePassword(String conferencePassword) {
        this.conferencePassword = conferencePassword;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getConferencePassword() {
        return conferencePassword;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setTalkieGroups(List<GroupInfo> talkieGroups) {
        this.talkieGroups = talkieGroups;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public List<GroupInfo> getTalkieGroups() {
        return talkieGroups;
    }

    public List<GroupInfo> getGroups() {
        return groups;
    }

    public String getId() {
        return id;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public TalkieConfiguration getConfigurations() {
        return configurations;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setConfigurations(TalkieConfiguration configurations) {
        this.configurations = configurations;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getInviteId() {
        return inviteId;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationGroupId() {
        return locationGroupId;
    }

    public void setLocationGroupId(String locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public boolean isQuitChatGroupAvailable() {
        return quitChatGroupAvailable;
    }

    public void setQuitChatGroupAvailable(boolean quitChatGroupAvailable) {
        this.quitChatGroupAvailable = quitChatGroupAvailable;
    }

    public boolean isCurrentIsAdmin() {
        return currentIsAdmin;
    }

    public void setCurrentIsAdmin(boolean currentIsAdmin) {
        this.currentIsAdmin = currentIsAdmin;
    }

    @Override
    public String toString() {
        // Prints only code and message and leaves out every other field. For example, code "A1"
        // and message "done" give TalkieResponseBean{code='A1', message='done'}.
        return "TalkieResponseBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
