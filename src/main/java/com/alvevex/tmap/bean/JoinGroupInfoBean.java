/*
 * Holds a chat group id, a group name and a total member count, with getters and setters.
 */
package com.alvevex.tmap.bean;

public class JoinGroupInfoBean {

    private String easemobGroupId;
    private String groupName;
    /**
     * Integer rather than int, so it is null when unset, and unboxing it then throws
     * NullPointerException.
     */
    private Integer totalMemberCount;


    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getTotalMemberCount() {
        return totalMemberCount;
    }

    public void setTotalMemberCount(Integer totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }
}
