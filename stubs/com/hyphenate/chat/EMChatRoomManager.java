// Stand-in for the Hyphenate (Easemob) IM SDK's EMChatRoomManager. Chat rooms live on the IM server,
// which isn't here: joining fails through the callback.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

public class EMChatRoomManager {
    EMChatRoomManager() {
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        callback.onError(EMClient.SERVER_NOT_REACHABLE, "no Easemob server on this device");
    }

    /** Leaving a room drops its conversation, as the SDK does. */
    public void leaveChatRoom(String roomId) {
        EMClient.getInstance().chatManager().deleteConversation(roomId, true);
    }
}
