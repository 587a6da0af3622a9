/*
 * Routes chat messages received from the messaging SDK. parseAutoBroadcastMessage decides for each
 * message whether to hand it to the automatic broadcast manager or to post it on the event bus for
 * pinned conversations. handleAdminMessages turns one-to-one messages sent by "admin" into stored
 * notices, passes each of them on to XiaoYanNoticeHelper, and deletes the local admin
 * conversation. Both methods are reached through a lazily created singleton, and the only state
 * they keep is the notice field, which is overwritten for each qualifying admin message.
 */
package com.alvevex.tmap.EMCore;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.EMdb.db.ChatSetDistrubDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.EMMessageExtContent2;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;

import java.util.List;

public class ChatMessageHelper {
    /**
     * Log lines from this class are written under this tag, which differs from the class name.
     */
    private static final String TAG = "EaseAtMessageHelper";
    /**
     * Rebuilt for each admin message that qualifies, so after a call it holds only the last notice
     * built.
     */
    private XiaoYanNotice notice;

    private static ChatMessageHelper instance = null;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ChatMessageHelper getInstance() {
        if (instance == null) {
            instance = new ChatMessageHelper();
        }
        return instance;
    }


    //未设置免打扰且开启自动播报的会话交给自动播报处理，否则设置了置顶的会话发通知更新会话列表
    public void parseAutoBroadcastMessage(List<EMMessage> messages) {
        LogManager.errorTagged(TAG, "parseAutoBroadcastMessage------messages=" + messages);

        // The statistics counter is bumped for every message before any filtering, including types
        // that are ignored further down.
        for (EMMessage msg : messages) {
            BuriedPointDao.saveBuriedPoint("功能统计_聊天_收到消息条数");
            // The conversation key is the group or chat room id for group chats and the sender for
            // single chats; any other chat type leaves it empty, and the empty-id check in the
            // else branch then drops the message.
            String id = "";
            if (msg.getChatType() == EMMessage.ChatType.GroupChat || msg.getChatType() == EMMessage.ChatType.ChatRoom) {
                id = msg.getTo();
            } else if (msg.getChatType() == EMMessage.ChatType.Chat) {
                id = msg.getFrom();
            }
            // Only these six content types go on; any other type stops here after being counted.
            if (msg.getType() == EMMessage.Type.VOICE || msg.getType() == EMMessage.Type.TXT || msg.getType() == EMMessage.Type.IMAGE || msg.getType() == EMMessage.Type.LOCATION || msg.getType() == EMMessage.Type.VIDEO || msg.getType() == EMMessage.Type.FILE) {
                LogManager.errorTagged(TAG, "聊天对象已切换为 msg.getTo() === " + msg.getTo());

                // A message is broadcast only when the conversation is not set to do-not-disturb
                // and automatic broadcast is enabled for it.
                if (!ChatSetDistrubDao.queryIsSetChatDistrub(id) && ChatAutomaticDao.queryIsChatAutomatic(id)) {

                    if (msg.getType() == EMMessage.Type.TXT) {
                        // A text message flagged add_friend_invite is skipped entirely, so it is
                        // neither broadcast nor posted to the conversation list.
                        boolean isAddFriend = msg.getBooleanAttribute("add_friend_invite", false);

                        if (isAddFriend) {
                            continue;
                        }
                    }

                    // A loginTime of 0 turns this window off. With loginTime 1,000,000 ms, a
                    // message arriving at 1,030,000 gives 30,000 ≤ 50,000 and is skipped, while
                    // one arriving at 1,060,000 gives 60,000 and is broadcast.
                    if (TalkieLocationManager.loginTime.longValue() != 0L && System.currentTimeMillis() - TalkieLocationManager.loginTime <= 50000L) {  //50秒之内收到的消息不播报
                        continue;
                    }


                    LogManager.errorTagged(TAG, "parseAutoBroadcastMessage------messages--loginTime=" + TalkieLocationManager.loginTime + " " + (System.currentTimeMillis() - TalkieLocationManager.loginTime));
                    // Each message is queued on its own as a one-element list.
                    AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).addBroadcastMessages(java.util.Collections.singletonList(msg));
                } else {
                    // This branch is reached when do-not-disturb is set or automatic broadcast is
                    // off.
                    if (!TextUtils.isEmpty(id)) {
                        if (ChatSetTopDao.queryIsSetChatSetTop(id)) {//只有设置了 置顶 才会发送通知到会话页面
                            // A conversation whose id matches the user's own phone number,
                            // ignoring case, is not posted.
                            if (!id.equalsIgnoreCase(TalkieLocationManager.selfPhoneNumber)) {
                                BusUtils.post("locshare_message_received", msg);
                            }
                        }
                    }
                }
            }
        }
    }

    //解析来自 admin 的通知消息
    public void handleAdminMessages(List<EMMessage> messages) {
        // The loop runs over an array copy of the list rather than the list itself.
        for (EMMessage message : messages.toArray(new EMMessage[messages.size()])) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                String from = message.getFrom();
                String msgId = message.getTo();
                EMMessageBody body = message.getBody();

                String content = message.getStringAttribute("content", null);
                boolean isAtMeMsg = message.getBooleanAttribute("isSilent", false);

            } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                String from = message.getFrom();
                // Single-chat messages are turned into notices only when the sender is "admin",
                // ignoring case.
                if (from.equalsIgnoreCase("admin")) {
                    LogManager.errorTagged(TAG, "msg=" + message.toString());

                    boolean isAtMeMsg = message.getBooleanAttribute("isSilent", false);//true 为静默消息
                    boolean isBroadCast = false;
                    boolean isInviteLocation = false;
                    String noticeDetail = message.getStringAttribute("content", "");
                    LogManager.errorTagged(TAG, "noticeDetail========" + noticeDetail + "   body->" + message.getBody());

                    // The kind is chosen by substring on the content attribute, and the first
                    // match wins. A payload containing both "broadcast" and "invite_location"
                    // counts only as a broadcast, and "recommend_chat_notification" sets neither
                    // flag.
                    if (!TextUtils.isEmpty(noticeDetail)) {
                        if (noticeDetail.contains("broadcast")) {
                            isBroadCast = true;
                        } else if (noticeDetail.contains("invite_location")) {
                            isInviteLocation = true;
                        } else if (noticeDetail.contains("recommend_chat_notification")) {
                            //推荐通知不做处理
                        }
                    }

                    LogManager.errorTagged(TAG, "22  isSilent=" + isAtMeMsg + "    isBroadCast=" + isBroadCast + "   " + isInviteLocation);

                    // A silent message is saved only if it is a broadcast or a location invite. A
                    // silent team notification is not saved here, but it still reaches parseNotice
                    // below.
                    if (!isAtMeMsg || isBroadCast || isInviteLocation) {//非静默消息、广播消息或位置共享消息

                        notice = new XiaoYanNotice();
                        notice.setNoticeType(2);
                        notice.setMsgType(2);
                        notice.setFrom(from);
                        notice.setTo(TalkieLocationManager.getUserIdentity());
                        // The "ts" attribute takes priority, and the SDK message time is used when
                        // it is absent.
                        long ts = message.getLongAttribute("ts", message.getMsgTime());
                        notice.setTimeStamp(ts);

                        String msgBody = "";
                        if (isBroadCast) {
                            String broadcastNotice = message.getStringAttribute("content", "");
                            // For a broadcast, the displayed text is the content field of the JSON
                            // held in the content attribute.
                            EMMessageExtContent2 notificationContent = JsonUtils.fromJson(noticeDetail, EMMessageExtContent2.class);
                            msgBody = notificationContent.getContent();
                            LogManager.errorTagged(TAG, "11  msgBody=" + message.toString());
                        } else if (noticeDetail.contains("team_notification")) {
                            EMMessageExtContent content = JsonUtils.fromJson(noticeDetail, EMMessageExtContent.class);
                            if (content.getCategory() == 1) {
                                msgBody = content.getNickname() + "邀请您加入队伍";
                            } else if (content.getCategory() == 51) {
                                msgBody = content.getNickname() + "将您移出了队伍";
                            } else if (content.getCategory() == 6) {
                                msgBody = content.getNickname() + "将队伍名称修改为" + content.getTeamName();
                            } else if (content.getCategory() == 4) {
                                msgBody = "您所在的队伍，被" + content.getUserName() + "解散";
                            }
                            notice.setMsgType(1);
                            LogManager.errorTagged(TAG, "66  msgBody=" + msgBody);
                        } else {
                            // Any other admin message takes its displayed text from the message's
                            // text body.
                            EMMessageBody txtBody = message.getBody();
                            EMTextMessageBody txtBody1 = (EMTextMessageBody) txtBody;
                            msgBody = txtBody1.getMessage();
                            LogManager.errorTagged(TAG, "55  msgBody=" + message.toString());
                        }
                        notice.setNoticeTextContext(msgBody);
                        notice.setNoticeDetail(noticeDetail);

                        // A feedback reply is stored by XiaoYanNoticeHelper.notifyFeedback, with its reply fields.
                        if (notice != null && !TextUtils.isEmpty(notice.getNoticeTextContext()) && !noticeDetail.contains("\"feedback\"")) {//内容为空则不保存
                            XiaoYanNoticeDao.saveXiaoYanNoticeDao(notice);
                        }

                    }

                    // Runs for every admin message, whether or not it was silent or saved above.
                    XiaoYanNoticeHelper.getInstance().parseNotice(message);
                }
                // Runs for every single-chat message, whoever sent it, and removes the local admin
                // conversation together with its messages.
                EMClient.getInstance().chatManager().deleteConversation("admin", true);
            } else {
                String from = message.getFrom();
                EMMessageBody body = message.getBody();
                String content = message.getStringAttribute("content", null);
                boolean isAtMeMsg = message.getBooleanAttribute("isSilent", false);
            }
        }
    }
}
