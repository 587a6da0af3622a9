/*
 * Wraps a member-position message whose payload may be a list of MqttMemberPoContent entries, a
 * single entry, or both, each in its own field. The constructor sets only the timestamp, message
 * ID and source, so both payload slots start null.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

public class MqttUserPositionBean implements Serializable {

    private long ts;
    private String msgid;
    private String msgsource;
    /**
     * Kept apart from content below: setting one never touches the other, so a reader has to check
     * which slot was filled, as either may be null.
     */
    private List<MqttMemberPoContent> contentList;
    private MqttMemberPoContent content;

    public MqttUserPositionBean(long ts, String msgid, String msgsource) {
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

    public List<MqttMemberPoContent> getContentList() {
        return contentList;
    }

    public void setContentList(List<MqttMemberPoContent> contentList) {
        this.contentList = contentList;
    }

    public MqttMemberPoContent getContent() {
        return content;
    }

    public void setContent(MqttMemberPoContent content) {
        this.content = content;
    }
}
