/*
 * Wraps a general message as a timestamp, a message ID, a source string and one MqttContent
 * payload. The constructor leaves content null, so getContent returns null until setContent is
 * called.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class MqttNormalBean implements Serializable {
    private long ts;
    private String msgid;
    private String msgsource;
    private MqttContent content;

    /**
     * Sets the three header fields only; no value is checked.
     */
    public MqttNormalBean(long ts, String msgid, String msgsource) {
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

    public MqttContent getContent() {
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

    public void setContent(MqttContent content) {
        this.content = content;
    }
}
