/*
 * An envelope that pairs a timestamp, a message id and a source string with a
 * MqttChatLocationContent payload. It has no no-arg constructor, so every instance starts with all
 * four values, though the setters can replace any of them later.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class MqttChatLocationBean implements Serializable {

	private long ts;
	private String msgid;
	private String msgsource;
	/**
	 * The payload type is the only difference from the MqttGroupBean envelope.
	 */
	private MqttChatLocationContent content;

	public MqttChatLocationBean(long ts, String msgid, String msgsource, MqttChatLocationContent content) {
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

	public MqttChatLocationContent getContent() {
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

	public void setContent(MqttChatLocationContent content) {
		this.content = content;
	}
}
