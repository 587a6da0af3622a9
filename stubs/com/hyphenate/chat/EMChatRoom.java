// Stand-in for the Hyphenate (Easemob) IM SDK's EMChatRoom (only passed to callbacks).
package com.hyphenate.chat;

public class EMChatRoom {
}
