/*
 * Holds the details of one group: its ids, its name, the administrator, the member list and two
 * flags, all read and written through getters and setters. It implements Serializable, so the
 * admin and member objects it refers to are serialized with it. GroupMemberInfo is also
 * Serializable and marks its geocoder transient.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群详情
 */
public class GroupDetailInfo implements Serializable {

    private String groupId;
    private String name;
    private GroupMemberInfo admin;
    /**
     * The setter stores the list reference as given and the getter returns that same list, so
     * changes made through getMembers change this object; it stays null until set.
     */
    private List<GroupMemberInfo> members;
    /**
     * Reads false unless setPrivate(true) is called; needConfirmInvite likewise starts as false.
     */
    private boolean isPrivate = false;
    private boolean needConfirmInvite;

    private String groupNumber;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public GroupMemberInfo getAdmin() {
        return admin;
    }

    public List<GroupMemberInfo> getMembers() {
        return members;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isNeedConfirmInvite() {
        return needConfirmInvite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdmin(GroupMemberInfo admin) {
        this.admin = admin;
    }

    public void setMembers(List<GroupMemberInfo> members) {
        this.members = members;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setNeedConfirmInvite(boolean needConfirmInvite) {
        this.needConfirmInvite = needConfirmInvite;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    @Override
    public String toString() {
        // Nests admin and members through their own toString, so the output grows with the member
        // count; null fields print as null.
        return "GroupDetailInfo{" +
                "groupId='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", admin=" + admin +
                ", members=" + members +
                ", isPrivate=" + isPrivate +
                ", needConfirmInvite=" + needConfirmInvite +
                ", groupNumber='" + groupNumber + '\'' +
                '}';
    }
}
