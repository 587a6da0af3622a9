/*
 * Carries a message whose payload is a list of MqttNearbyGroupContent entries, next to the
 * timestamp, message ID and source fields.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists: ts starts at 0 and every
 * other field at null until its setter runs.
 */
public class MqttNearbyGroupBean implements Serializable {

    private long ts;

    private String msgid;
    private String msgsource;
    private List<MqttNearbyGroupContent> content;

    public long getTs() {
        return ts;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getMsgsource() {
        return msgsource;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this bean; null if
     * never set.
     */
    public List<MqttNearbyGroupContent> getContent() {
        return content;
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

    public void setContent(List<MqttNearbyGroupContent> content) {
        this.content = content;
    }
}
