/*
 * Serializable description of a team: ids for the team and its chats, name, admin and members,
 * online members, join places, target place and invite link. The class only stores and returns
 * values. It keeps no link between admin and members, or between members and onlineMembers, so
 * callers must keep those consistent themselves. Getters return the stored references, so changing
 * a returned list changes this group.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车队Group信息
 */
public class TeamGroup implements Serializable {
    /**
     * chatId and chatGroupId are separate String fields with separate accessors, and nothing here
     * keeps them equal.
     */
    private String chatId;
    private String name; //组名
    private String teamId;
    /**
     * Null until setErrorTargetIds runs, so check before iterating.
     */
    private List<String> errorTargetIds;
    private String chatGroupId; //聊天组ID
    /**
     * Read through isCurrentIsAdmin(). It is a plain flag and is not derived from admin.
     */
    private boolean currentIsAdmin; //当前是不是管理员
    private String teamWord; //车队指示字符
    /**
     * Java serialization of a TeamGroup also writes any TeamMemberInfo and TeamPlaceInfo objects
     * it holds. Each one present must itself be serializable, or writeObject fails with
     * NotSerializableException.
     */
    private TeamMemberInfo admin; //管理者
    private List<TeamMemberInfo> members; //成员
    /**
     * Holds Strings while members holds TeamMemberInfo objects, so matching an online entry to a
     * member needs a lookup outside this class.
     */
    private List<String> onlineMembers; //在线成员信息

    private List<TeamPlaceInfo> teamJoinPlaceList; //加入车队的地点信息
    private TeamPlaceInfo teamTargetPlace; //车队最终目标地点信息
    private String teamInviteUrl;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public List<String> getErrorTargetIds() {
        return errorTargetIds;
    }

    public void setErrorTargetIds(List<String> errorTargetIds) {
        this.errorTargetIds = errorTargetIds;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public boolean isCurrentIsAdmin() {
        return currentIsAdmin;
    }

    public void setCurrentIsAdmin(boolean currentIsAdmin) {
        this.currentIsAdmin = currentIsAdmin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamWord() {
        return teamWord;
    }

    public void setTeamWord(String teamWord) {
        this.teamWord = teamWord;
    }

    public TeamMemberInfo getAdmin() {
        return admin;
    }

    public void setAdmin(TeamMemberInfo admin) {
        this.admin = admin;
    }

    public List<TeamMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<TeamMemberInfo> members) {
        this.members = members;
    }

    public List<TeamPlaceInfo> getTeamJoinPlaceList() {
        return teamJoinPlaceList;
    }

    public void setTeamJoinPlaceList(List<TeamPlaceInfo> teamJoinPlaceList) {
        this.teamJoinPlaceList = teamJoinPlaceList;
    }

    public TeamPlaceInfo getTeamTargetPlace() {
        return teamTargetPlace;
    }

    public String getTeamInviteUrl() {
        return teamInviteUrl;
    }

    public void setTeamInviteUrl(String teamInviteUrl) {
        this.teamInviteUrl = teamInviteUrl;
    }

    public void setTeamTargetPlace(TeamPlaceInfo teamTargetPlace) {
        this.teamTargetPlace = teamTargetPlace;
    }

    public List<String> getOnlineMembers() {
        return onlineMembers;
    }

    public void setOnlineMembers(List<String> onlineMembers) {
        this.onlineMembers = onlineMembers;
    }
}
