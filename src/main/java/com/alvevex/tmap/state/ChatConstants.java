/*
 * Shared string keys for chat flags and extras (voice call, video call, message recall, big
 * expression, expression id, the @-mention list with its ALL value, chat type and user id), plus
 * the int codes 1, 2 and 3 for single, group and room chats.
 */
package com.alvevex.tmap.state;

public class ChatConstants {

    public static final String IS_VOICE_CALL = "is_voice_call";  //是否是语音通话
    public static final String IS_VIDEO_CALL = "is_video_call";  //是否是视频通话
    public static final String MESSAGE_RECALL = "message_recall";   //是否是操作撤回消息
    public static final String EM_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String EM_EXPRESSION_ID = "em_expression_id";

    public static final String EM_AT_LIST = "em_at_list";
    public static final String ALL = "ALL";


    public static final int CHAT_TYPE_SINGLE = 0x001; //单聊
    public static final int CHAT_TYPE_GROUP = 0x002; //群聊
    public static final int CHAT_TYPE_ROOM = 0x003; //聊天室

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
}
