/*
 * Wraps a user-related message as a timestamp, a message ID, a source string and one
 * MqttUserContent payload. The constructor sets only the header, so content is null until
 * setContent runs, and every getter returns exactly what was last stored.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class MqttUserBean implements Serializable {
    private long ts;
    private String msgid;
    private String msgsource;
    private MqttUserContent content;

    /**
     * Leaves content null; ts, msgid and msgsource are stored without checks.
     */
    public MqttUserBean(long ts, String msgid, String msgsource) {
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

    public MqttUserContent getContent() {
        return content;
    }

    public void setContent(MqttUserContent content) {
        this.content = content;
    }
}
