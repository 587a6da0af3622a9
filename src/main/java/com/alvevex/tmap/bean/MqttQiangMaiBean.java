/*
 * Wraps a message with a single MqttQiangMaiContent payload plus the usual timestamp, message ID
 * and source fields. The constructor takes only the header, so a payload must be attached with
 * setContent before it can be read back.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class MqttQiangMaiBean implements Serializable {

    private long ts;
    private String msgid;
    private String msgsource;
    private MqttQiangMaiContent content;

    /**
     * Content starts null; the header values are stored exactly as passed.
     */
    public MqttQiangMaiBean(long ts, String msgid, String msgsource) {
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

    public MqttQiangMaiContent getContent() {
        return content;
    }

    public void setContent(MqttQiangMaiContent content) {
        this.content = content;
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
