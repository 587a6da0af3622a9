/*
 * Wraps one message as a timestamp, a message ID, a source string and a single MqttNearByContent
 * payload. The constructor fills only the three header fields, so content stays null until
 * setContent is called, and getContent returns null before that.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class MqttNearbyBean implements Serializable {
    private long ts;
    private String msgid;
    private String msgsource;
    private MqttNearByContent content;

    public MqttNearbyBean(long ts, String msgid, String msgsource) {
        this.ts = ts;
        this.msgid = msgid;
        this.msgsource = msgsource;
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

    public MqttNearByContent getContent() {
        return content;
    }

    public void setContent(MqttNearByContent content) {
        this.content = content;
    }

}
