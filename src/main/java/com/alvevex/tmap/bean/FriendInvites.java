/*
 * Serializable record of one friend invite: its id, the sender, the creation time, a message, the
 * sender's avatar and nickname, and flags for confirmed and expired.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class FriendInvites implements Serializable{

    private String inviteId;
    /**
     * creationTimeStamp is a primitive long, so an unset value reads as 0.
     */
    private long creationTimeStamp;
    private String sourceUserId;
    private boolean confirmed;
    private String sourceAvatar;
    private String sourceNickname;
    private String message;
    /**
     * The field is named isExpired, but its accessors are isExpired() and setExpired(), which
     * JavaBean tools map to a property called expired.
     */
    private boolean isExpired;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public String getSourceNickname() {
        return sourceNickname;
    }

    public String getMessage() {
        return message;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setSourceAvatar(String sourceAvatar) {
        this.sourceAvatar = sourceAvatar;
    }

    public void setSourceNickname(String sourceNickname) {
        this.sourceNickname = sourceNickname;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Returns Object's default form, the class name plus a hash code, rather than any field
        // values.
        return super.toString();
    }

}
