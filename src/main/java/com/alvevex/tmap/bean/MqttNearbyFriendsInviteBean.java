/*
 * Wraps an invitation message: the usual timestamp, message ID and source header plus one
 * MqttNearByFriendsInviteContent that names the inviter, the invitee and the invite ID. It is
 * Serializable, like its payload type.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class MqttNearbyFriendsInviteBean implements Serializable {

    private long ts;//时间戳
    private String msgid;
    private String msgsource;
    private MqttNearByFriendsInviteContent content;

    /**
     * Leaves content null; use this when the payload is attached later through setContent.
     */
    public MqttNearbyFriendsInviteBean(long ts, String msgid, String msgsource) {
        this.ts = ts;
        this.msgid = msgid;
        this.msgsource = msgsource;
    }

    /**
     * Builds a complete invite message at once; the content object is kept by reference, not
     * copied.
     */
    public MqttNearbyFriendsInviteBean(long ts, String msgid, String msgsource, MqttNearByFriendsInviteContent content) {
        this.ts = ts;
        this.msgid = msgid;
        this.msgsource = msgsource;
        this.content = content;
    }

    public long getTs() {
        return ts;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getMsgsource() {
        return msgsource;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setMsgsource(String msgsource) {
        this.msgsource = msgsource;
    }

    public MqttNearByFriendsInviteContent getContent() {
        return content;
    }

    public void setContent(MqttNearByFriendsInviteContent content) {
        this.content = content;
    }
}
