/*
 * Serializable holder for one chat-library message body, visible only inside this package.
 */
package com.alvevex.tmap.bean;

import com.hyphenate.chat.EMMessageBody;

import java.io.Serializable;

public class TransMessageBody implements Serializable {
    EMMessageBody emaObject;
}
