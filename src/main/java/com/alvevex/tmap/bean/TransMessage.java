/*
 * Pairs a chat-library message object with a TransMessageBody in package-private fields.
 */
package com.alvevex.tmap.bean;

import com.hyphenate.chat.adapter.message.EMAMessage;

import java.io.Serializable;

public class TransMessage implements Serializable {
    EMAMessage emaObject;
    TransMessageBody body;
}
