/*
 * An envelope holding a timestamp, a message id and a source string, plus an optional
 * MqttKeepAliveContent payload. Unlike the chat-location and group envelopes, the constructor
 * takes no content, so content stays null until setContent is called.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * @description: keepAlive 通知信息
 */
public class MqttKeepAliveBean implements Serializable {

	private long ts;
	private String msgid;
	private String msgsource;

	private MqttKeepAliveContent content; // 可空

	public MqttKeepAliveBean(long ts, String msgid, String msgsource) {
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

	public MqttKeepAliveContent getContent() {
		return content;
	}

	public void setContent(MqttKeepAliveContent content) {
		this.content = content;
	}
}
