/*
 * A singly linked list node holding one chat message; next starts null, which marks the tail until
 * a following node is attached.
 */
package com.alvevex.tmap.bean;

import com.hyphenate.chat.EMMessage;

/**
 * @description: 消息链点
 */
public class MessageNode {
	public EMMessage message;
	public MessageNode next = null;

	public MessageNode(EMMessage message) {
		this.message = message;
	}
}
