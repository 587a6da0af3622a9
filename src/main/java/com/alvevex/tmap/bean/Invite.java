/*
 * Pairs a target id with an invite id, both plain Strings set and read through accessors.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class Invite implements Serializable {

    private String targetId;
    private String inviteId;

    public String getTargetId() {
        return targetId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    @Override
    public String toString() {
        // Uses Object's default form, so neither id appears in logs.
        return super.toString();
    }

}
