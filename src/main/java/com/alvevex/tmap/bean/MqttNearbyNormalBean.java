/*
 * Carries a message whose payload is a list of MqttNearByNormalContent items, alongside the
 * timestamp, message ID and source fields that the constructor sets.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

public class MqttNearbyNormalBean implements Serializable {
    private long ts;
    private String msgid;
    private String msgsource;
    private List<MqttNearByNormalContent> content;

    /**
     * Only the header is set here; the content list stays null until setContent supplies one, so
     * iterate it only after a null check.
     */
    public MqttNearbyNormalBean(long ts, String msgid, String msgsource) {
        this.ts = ts;
        this.msgid = msgid;
        this.msgsource = msgsource;
    }

    /**
     * Hands back the same list instance that was stored, not a copy.
     */
    public List<MqttNearByNormalContent> getContent() {
        return content;
    }

    public void setContent(List<MqttNearByNormalContent> content) {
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
}
