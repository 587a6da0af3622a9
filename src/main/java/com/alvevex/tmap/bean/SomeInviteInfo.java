/*
 * Holds one entry of an invite list as a Serializable value object: who sent it (avatar, nickname,
 * user id), its message, its creation time, and whether it is confirmed, expired or from the about
 * side. Callers fill it either through the nine-argument constructor or through the no-argument
 * constructor plus setters. Nothing validates or links the fields, so each flag keeps whatever
 * value was last set.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 邀请列表的项
 */
public class SomeInviteInfo implements Serializable {
    private String inviteId;
    private boolean confirmed;
    private String sourceAvatar;
    private String sourceNickname;
    private String message;
    private boolean isExpired;
    private long creationTimeStamp;
    private String sourceUserId;
    private boolean isFromAbout; //当前列表是关于接收还是发出

    /**
     * Leaves every String null, every boolean false and creationTimeStamp 0 until the setters run.
     */
    public SomeInviteInfo() {

    }

    /**
     * Arguments are assigned by position. sourceAvatar, sourceNickname and message are all
     * Strings, and confirmed, isExpired and isFromAbout are all booleans, so a swapped pair still
     * compiles.
     */
    public SomeInviteInfo(String inviteId, boolean confirmed, String sourceAvatar, String sourceNickname, String message, boolean isExpired, long creationTimeStamp, String sourceUserId, boolean isFromAbout) {
        this.inviteId = inviteId;
        this.confirmed = confirmed;
        this.sourceAvatar = sourceAvatar;
        this.sourceNickname = sourceNickname;
        this.message = message;
        this.isExpired = isExpired;
        this.creationTimeStamp = creationTimeStamp;
        this.sourceUserId = sourceUserId;
        this.isFromAbout = isFromAbout;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public void setSourceAvatar(String sourceAvatar) {
        this.sourceAvatar = sourceAvatar;
    }

    public String getSourceNickname() {
        return sourceNickname;
    }

    public void setSourceNickname(String sourceNickname) {
        this.sourceNickname = sourceNickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The field is isExpired but the accessors are isExpired() and setExpired(), so accessor-based
     * tools see a property named expired while field-based ones see isExpired.
     */
    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    /**
     * As with isExpired, accessor-based tools see this property as fromAbout, not isFromAbout.
     */
    public boolean isFromAbout() {
        return isFromAbout;
    }

    public void setFromAbout(boolean fromAbout) {
        isFromAbout = fromAbout;
    }
}
