/*
 * Wraps a group response: a result code and message, one LocGroupInfo, and a list of InviteInfo
 * entries.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LocGoupResponseBean implements Serializable {

    private String code;
    private String message;
    private LocGroupInfo group;
    private ArrayList<InviteInfo> invites;

    public LocGoupResponseBean() {
    }

    /**
     * Leaves invites null, so callers must check getInvites before iterating.
     */
    public LocGoupResponseBean(String code, String message, LocGroupInfo group) {
        this.code = code;
        this.message = message;
        this.group = group;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LocGroupInfo getGroup() {
        return group;
    }

    public void setGroup(LocGroupInfo group) {
        this.group = group;
    }

    public ArrayList<InviteInfo> getInvites() {
        return invites;
    }

    public void setInvites(ArrayList<InviteInfo> invites) {
        this.invites = invites;
    }

    @Override
    public String toString() {
        // Nests group and invites through their own toString; each InviteInfo prints all its
        // fields.
        return "LocGoupResponseBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", group=" + group +
                ", invites=" + invites +
                '}';
    }
}
