/*
 * Wraps a nearby-friends message as a timestamp, a message ID and a source string around one
 * MqttNearByFriendsContent payload. It has the same header fields as the other Mqtt envelope beans
 * in this package and is serializable as a whole.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class MqttNearbyFriendsBean implements Serializable {

    private long ts;
    private String msgid;
    private String msgsource;
    private MqttNearByFriendsContent content;

    /**
     * Header-only form: content stays null until setContent is called, so readers must null-check
     * getContent.
     */
    public MqttNearbyFriendsBean(long ts, String msgid, String msgsource) {
        this.ts = ts;
        this.msgid = msgid;
        this.msgsource = msgsource;
    }

    /**
     * Sets the header and payload in one step; the payload reference is stored as given, so later
     * changes to that object show through getContent.
     */
    public MqttNearbyFriendsBean(long ts, String msgid, String msgsource,
                                 MqttNearByFriendsContent content) {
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

    public MqttNearByFriendsContent getContent() {
        return content;
    }

    public void setContent(MqttNearByFriendsContent content) {
        this.content = content;
    }
}
