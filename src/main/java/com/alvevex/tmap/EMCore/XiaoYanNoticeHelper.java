/*
 * Turns server notice messages from the IM SDK into calls on registered ChatNoticeListener
 * objects. parseNotice reads the JSON in the message's "content" attribute and maps its message
 * type to a status code. It then either calls listeners directly or passes the parsed content to a
 * notify helper, which switches again on the numeric category. The singleton's listener list is
 * the shared state: addListener creates it lazily and clearListeners drops it. While the list is
 * null or empty, parseNotice still parses the payload, but its only lasting effect is the
 * friend-invite counter update, so listeners must be registered before notices arrive.
 */
package com.alvevex.tmap.EMCore;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.EMMessageExtContent2;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers reach the single shared instance through getInstance, so every page registers on the
 * same listener list.
 */
public class XiaoYanNoticeHelper {

    /**
     * Created on the first getInstance call and never reset; clearListeners empties the list but
     * keeps this object.
     */
    private static XiaoYanNoticeHelper instance;

    /**
     * Null until the first addListener and again after clearListeners. parseNotice checks for null
     * or empty before every loop, and reaches the notify helpers only after that check, so the
     * helpers iterate without their own null test.
     */
    private List<ChatNoticeListener> listeners;

    /**
     * Bound to the main Looper, so the first getInstance call may come from the IM SDK's thread (an
     * admin notice arriving before any page built the helper). The toasts posted below run on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls, for example from the SDK thread and the main
     * thread, still create only one instance.
     */
    public static synchronized XiaoYanNoticeHelper getInstance() {
        if (instance == null) {
            instance = new XiaoYanNoticeHelper();
        }
        return instance;
    }

    /**
     * Ignores null and any listener already present by equals, so registering the same object
     * twice still yields one callback per notice.
     */
    public void addListener(ChatNoticeListener listener) {
        if (listener != null && listener instanceof ChatNoticeListener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            LogManager.errorTagged("RPH", "RPH XiaoYanNoticeHelper add ");
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never added, or calling this before any add, does nothing; the
     * list stays in place even when it becomes empty.
     */
    public void removeListener(ChatNoticeListener listener) {
        if (listener != null && listener instanceof ChatNoticeListener) {
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 解析通知消息
     */
    public void parseNotice(EMMessage message) {
        LogManager.errorTagged("kmt","------kmt--------parseNotice");
        boolean isSilent = message.getBooleanAttribute("isSilent", false);//判断是否是静默模式即需要解析，但不应该处理

        // A silent notice skips the generic onMessageNoticeReceived fan-out but still goes through
        // the typed dispatch below. Only the category 2 group and chat callbacks check the flag
        // again.
        if (!isSilent) {
            if (listeners != null && listeners.size() != 0) {
                for (ChatNoticeListener listener : listeners) {
                    // Each listener gets its own new one-element list, so a listener that changes
                    // the list it receives does not affect the others.
                    List<EMMessage> notices = new ArrayList<>();
                    notices.add(message);
                    listener.onMessageNoticeReceived(notices);
                }
            }
        }

        EMMessageExtContent messageExtContent = null;
        EMMessageExtContent2 messageExtContent2 = null;
        String messageType = "";
        // A missing attribute gives the empty default, which the check below treats as nothing to
        // dispatch.
        String noticeDetail = message.getStringAttribute("content", "");

        // For null or empty content all typed dispatch is skipped; only the generic callback above
        // has run by then.
        if (noticeDetail != null && !noticeDetail.equalsIgnoreCase("")) {

            LogManager.errorTagged("kmt","------kmt--------noticeDetail===="+noticeDetail);

            //好友刷新和广播消息用EMMessageExtContent2解析
            if(noticeDetail.contains("friend_refresh") || noticeDetail.contains("broadcast")){
                // This is a substring test on the whole JSON text, so the word appearing anywhere
                // in the payload selects EMMessageExtContent2. On this path messageExtContent
                // stays null except for location types, and the notify helpers return early when
                // given null.
                messageExtContent2 = JsonUtils.fromJson(noticeDetail, EMMessageExtContent2.class);
                messageType = messageExtContent2.getMessageType();
                if ("invite_location".equals(messageType) || "location_notification".equals(messageType)) {
                    // The location cases below read messageExtContent, so these two types parse
                    // the same JSON a second time into that class.
                    messageExtContent = JsonUtils.fromJson(noticeDetail, EMMessageExtContent.class);
                }
            }else {
                // Every type not caught by the substring test is parsed only as
                // EMMessageExtContent, so messageExtContent2 stays null on this path.
                messageExtContent = JsonUtils.fromJson(noticeDetail, EMMessageExtContent.class);
                messageType = messageExtContent.getMessageType();
            }

            LogManager.errorTagged("kmt","------kmt--------MessageType===="+messageType);


            // A payload without a messageType field gives a null type. Returning here also keeps
            // the string switch below from receiving null, which in Java throws
            // NullPointerException.
            if (messageType == null) {
                return;
            }


            // The type string is first reduced to a status code. Unknown types and invite_group
            // keep -1, which reaches the default branch of the second switch, so nothing happens.
            // For example, team_notification gives 9, which routes to notifyTeamNotice.
            int status = -1;
            switch (messageType) {
                case "invite_friend":
                    status = 1;
                    break;
                case "invite_group":
                    break;
                case "group_notification":
                    status = 2;
                    break;
                case "friend_refresh":
                    status = 3;
                    break;
                case "invite_location":
                    status = 4;
                    break;
                case "location_notification":
                    status = 5;
                    break;
                case "chat_notification":
                    status = 6;
                    break;
                case "recommend_chat_notification":
                    status = 7;
                    break;
                case "feedback":
                    status = 8;
                    break;
                case "team_notification":
                    status = 9;  //组队
                    break;
                default:
                    break;

            }

            switch (status) {
                case 1:
                    // The pending-invite counter is raised even when no listener is registered; a
                    // cached 2 becomes 3 before any listener is told.
                    int count = TalkieLocationManager.getCachedCount() + 1;
                    TalkieLocationManager.setCachedCount(count);
                    LogManager.errorTagged("kmt","----------kmt---------setFellowerInvitesNumber ===="+count);
                    if (listeners != null && listeners.size() != 0) {
                        for (ChatNoticeListener listener : listeners) {
                            listener.onFellowerInviteNoticeReceived();
                        }
                    }
                    break;
                case 2:
                    if (listeners != null && listeners.size() != 0) {
                        // Group notices go through the category switch first. Execution then
                        // continues into case 3, so listeners also get
                        // onFellowerUpdateNoticeReceived with the raw message.
                        notifyGroupNotice(isSilent, messageExtContent);
                    }
                    //不break，继续执行好友刷新
                case 3: //好友刷新
                    if (listeners != null && listeners.size() != 0) {
                        for (ChatNoticeListener listener : listeners) {
                            LogManager.errorTagged("kmt","------kmt--------FRIND_REFRESH===="+messageType);
                            listener.onFellowerUpdateNoticeReceived(message);
                        }
                    }
                    break;
                case 4: //聊天队友邀请
                    if (listeners != null && listeners.size() != 0) {
                        for (ChatNoticeListener listener : listeners) {
                            // messageExtContent is set for invite_location on both parse paths,
                            // because this type is one of those re-parsed as EMMessageExtContent
                            // above.
                            LogManager.errorTagged("kmt","------kmt--------FRIND_REFRESH===="+messageType+"   messageExtContent.getGroupId():"+messageExtContent.getGroupId());
                            listener.onLocGroupInviteNoticeReceived(messageExtContent.getGroupId(),messageExtContent.getCreatorUserId(),messageExtContent.getChatRoomId(),messageExtContent.getGroupName());
                        }
                    }
                    break;
                case 5: //聊天队友退出or加入
                    if (listeners != null && listeners.size() != 0) {
                        for (ChatNoticeListener listener : listeners) {
                            LogManager.errorTagged("kmt","------kmt--------FRIND_REFRESH===="+messageType + "   messageExtContent.getGroupId():"+messageExtContent.getGroupId()
                            +"    messageExtContent.getCategory()="+messageExtContent.getCategory());

                            // Category 1 posts a long "left" toast at text size 20 and category 4
                            // posts a "joined" one. The teamId check runs only when the Runnable
                            // executes on the main thread, so a team left in the meantime
                            // suppresses the toast. One toast is posted per registered listener,
                            // because the post sits inside the loop.
                            if(messageExtContent.getCategory() == 1){
                                // The final copy is needed because messageExtContent is reassigned
                                // earlier in the method and so cannot be captured by the anonymous
                                // Runnable.
                                final EMMessageExtContent memberContent = messageExtContent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!TextUtils.isEmpty(TalkieLocationManager.teamId))
                                            ToastUtil.showLongToastWithTextSize(TMapApplication.getAppContext(), memberContent.getNickname()+"已退出组队驾聊",20);
                                    }
                                });
                            } else if(messageExtContent.getCategory() == 4){
                                final EMMessageExtContent memberContent = messageExtContent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!TextUtils.isEmpty(TalkieLocationManager.teamId))
                                            ToastUtil.showLongToastWithTextSize(TMapApplication.getAppContext(), memberContent.getNickname()+"已加入组队驾聊",20);
                                    }
                                });
                            }
                            // Every listener hears of the member change for every category, not
                            // only for 1 and 4.
                            listener.onLocMemberChangeNoticeReceived(message);
                        }
                    }
                    break;
                case 6:
                    if (listeners != null && listeners.size() != 0) {
                        notifyChatNotice(isSilent, messageExtContent);
                    }
                    break;
                case 7:
                    if (listeners != null && listeners.size() != 0) {
                        notifyRecommendChat(isSilent, messageExtContent);
                    }
                    break;
                case 8:
                    if (listeners != null && listeners.size() != 0) {
                        // The stored notice time is the message's "ts" attribute, or the SDK
                        // message time when that attribute is absent.
                        notifyFeedback(message.getLongAttribute("ts", message.getMsgTime()), messageExtContent);
                    }
                    break;
                case 9:
                    if (listeners != null && listeners.size() != 0) {
                        notifyTeamNotice(messageExtContent);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    //    * category:  1:退出讨论组，2:踢人出组，3:群被解散, 4: 进入组， 5:指定某人为队长，所有人都发送给组内队员，
// 强制让他们重新获取最新群信息， 6：用户使用硬跟车，团队其他成员收到广播重新获取组信息
    private void notifyGroupNotice(boolean isSilent, EMMessageExtContent extContent) {
        if (extContent == null) {
            return;
        }
        int category = extContent.getCategory();
        String groupId = extContent.getGroupId();
        LogManager.errorTagged("RPH", "groupId-->" + groupId + "    " + extContent.getChatRoomId());
        switch (category) {
            case 1:
                for (ChatNoticeListener listener : listeners) {
                    listener.onGroupMemberQuitGroupNoticeReceived(groupId);
                }
                break;
            case 2:
                for (ChatNoticeListener listener : listeners) {
                    // For a silent removal the loop runs but calls no listener; the other
                    // categories ignore the silent flag.
                    if (!isSilent) {
                        listener.onGroupMemberRemovedGroupNoticeReceived(groupId);
                    }
                }
                break;
            case 3:
                for (ChatNoticeListener listener : listeners) {
                    listener.onGroupMemberDisMissGroupNoticeReceived(groupId);
                }
                break;
            case 4:
                for (ChatNoticeListener listener : listeners) {
                    listener.onGroupMemberEnterGroupNoticeReceived(groupId);
                }
                break;
            case 5:
                for (ChatNoticeListener listener : listeners) {
                    listener.onGroupChangeAdminNoticeReceived(groupId, extContent.getTargetAdmin());
                }
                break;
            case 6:
                for (ChatNoticeListener listener : listeners) {
                    listener.onGroupMemberChangeLocationNoticeReceived(groupId, extContent.getGroupMemberId());
                }
                break;
        }
    }

//    "category":																	topic_notification:    1: 退出群聊	2:被踢	 3: 群被删除	4:进入群聊
//                                                                                     5: 被拉到联聊组	6: 邀请进入聊天组
//                                                                                     7: 群创建并加入	       8: 群信息变更
    private void notifyChatNotice(boolean isSilent, EMMessageExtContent extContent) {
        if (extContent == null) {
            return;
        }
        int category = extContent.getCategory();
        String groupId = extContent.getGroupId();
        // Categories without a case here are dropped without any callback or log.
        switch (category) {
            case 1:
                for (ChatNoticeListener listener : listeners) {
                    listener.onChatMemberQuitNoticeReceived(groupId, extContent.getFromUserId(), extContent.getFromUserName());
                }
                break;
            case 2:
                for (ChatNoticeListener listener : listeners) {
                    if (!isSilent) {
                        listener.onChatMemberRemovedNoticeReceived(groupId, extContent.getFromUserId(), extContent.getFromUserName(),
                                extContent.getTargetUserId(), extContent.getTargetUserName());
                    }
                }
                break;
            case 3:
                for (ChatNoticeListener listener : listeners) {
                    listener.onChatDisMissNoticeReceived(groupId);
                }
                break;
            case 4:
                for (ChatNoticeListener listener : listeners) {
                    listener.onChatMemberEnterNoticeReceived(groupId);
                }
                break;
            case 5:
                for (ChatNoticeListener listener : listeners) {
                    listener.onChatMemberRemovedToSelfNoticeReceived(groupId, extContent.getFromUserId(), extContent.getFromUserName());
                }
                break;
            case 6:
                for (ChatNoticeListener listener : listeners) {
                    listener.onInvitedToChatGroupNoticeReceived(extContent.getFromUserId(), extContent.getFromUserName(), extContent.getGroupId());
                }
                break;
            case 7:
                for (ChatNoticeListener listener : listeners) {
                    listener.onChatGroupCreateAndJoinNoticeReceived(groupId, extContent.getFromUserId(), extContent.getFromUserName(),
                            extContent.getEasemobChatGroupId());
                }
                break;
            case 8:
                for (ChatNoticeListener listener : listeners) {
                    listener.onChatGroupInfoChangedNoticeReceived(groupId);
                }
                break;
            // Flag additions (11) and removals (12) pass identical argument lists, so only the
            // method called tells the listener which one happened.
            case 11:
                for (ChatNoticeListener listener : listeners) {
                    listener.OnAddFlagChatReceived(extContent.getChatId(), extContent.getAvatar(), extContent.getNickname(),
                            extContent.getLat(), extContent.getLng(), extContent.getAddress(), extContent.getType(), extContent.getFlagId());
                }
                break;
            case 12:
                for (ChatNoticeListener listener : listeners) {
                    listener.OnRemoveFlagChatReceived(extContent.getChatId(), extContent.getAvatar(), extContent.getNickname(),
                            extContent.getLat(), extContent.getLng(), extContent.getAddress(), extContent.getType(), extContent.getFlagId());
                }
                break;
        }
    }

//    "category":		 9：有其他人加入推荐的联聊组
//          10：该推荐联聊组为当前唯一在线成员
    private void notifyRecommendChat(boolean isSilent, EMMessageExtContent extContent) {
        if (extContent == null) {
            return;
        }
        int category = extContent.getCategory();
        String groupId = extContent.getGroupId();

        LogManager.errorTagged("kmt","onOtherJoinRecommendChatReceived========== "+ category + " ");

        switch (category) {
            case 9:
                for (ChatNoticeListener listener : listeners) {
                    // The user record for UserPrefs.getId() is read from the database once per
                    // listener. The nickname passed comes from that record, not from the notice,
                    // together with TalkieLocationManager's identity.
                    UserInfo userInfo = UserInfoDao.getUserInfoDao(UserPrefs.getId());
                    listener.onOtherJoinRecommendChatReceived(groupId, TalkieLocationManager.getUserIdentity(),userInfo.getNickname());
                }
                break;
            case 10:
                for (ChatNoticeListener listener : listeners) {
                    listener.onMeJoinRecommendChatReceived(groupId);
                }
                break;
        }
    }

    /**
     * Only category 2 is handled; every other category returns without calling a listener or
     * writing to the database.
     */
    private void notifyFeedback(long timeStamp, EMMessageExtContent extContent) {
        if (extContent == null) {
            return;
        }
        int category = extContent.getCategory();
        if (category == 2) {
            // Every listener is told, but the notice is stored once.
            boolean stored = false;
            for (ChatNoticeListener listener : listeners) {
                XiaoYanNotice noticeInfo = new XiaoYanNotice();
                noticeInfo.setNoticeType(2);
                noticeInfo.setMsgType(3);
                noticeInfo.setFrom("admin");
                noticeInfo.setTo(TalkieLocationManager.getUserIdentity());
                noticeInfo.setTimeStamp(timeStamp);
                // The stored feedback title is this formatted time followed by a fixed label and
                // two newlines. The content and reply fields likewise end in newlines. Both
                // timestamps are Long objects unboxed with longValue.
                String datetime1 = DateTimeUtil.formatMillis(extContent.getFeedbackTimestamp().longValue(), "yyyy-MM-dd HH:mm");
                String myselfContent = extContent.getFeedbackContent();
                String guanfangConent = extContent.getReplyContent();
                DateTimeUtil.formatMillis(extContent.getReplyTimestamp().longValue(), "yyyy-MM-dd HH:mm");

                noticeInfo.setNoticeTextContext("意见反馈回复");
                noticeInfo.setFeedbackTitle(datetime1 + "您的反馈：" + "\n" + "\n");
                noticeInfo.setFeedbackContent(myselfContent + "\n" + "\n");
                noticeInfo.setReplyTitle("明远回复：" + "\n" + "\n");
                noticeInfo.setReplyContent(guanfangConent + "\n");
                listener.onFeedBackReceived(extContent);
                if (!stored) {
                    XiaoYanNoticeDao.saveXiaoYanNoticeDao(noticeInfo);
                    stored = true;
                }
            }
        }
    }

    /**
     * Most categories forward team id, name, member id and nickname. The pairs 51/52, 71/72 and
     * 81/82 each share one callback and differ only in the leading boolean, which is true for 51,
     * 71 and 81.
     */
    private void notifyTeamNotice(EMMessageExtContent extContent){
        if (extContent == null) {
            return;
        }
        int category = extContent.getCategory();
        LogManager.errorTagged("kmt","------kmt--------teamNotificationReceived===="+category);
        // Category 5 and any value not listed produce no callback.
        switch (category) {
            case 1:
                //收到邀请加入组队
                String teamId = extContent.getTeamId();
                String chatRoomId = extContent.getChatGroupId();
                String teamName = extContent.getTeamName();
                String teamWord = extContent.getTeamWord();
                String userId = extContent.getUserId();
                String nickname = extContent.getNickname();

                // Only the invite case passes the chat group id, as the room id argument.
                for (ChatNoticeListener listener : listeners) {
                    listener.onInviteJoinTeamReceived(teamId,chatRoomId,teamName,teamWord,userId,nickname);
                }
                break;
            case 2:
                //被组队邀请人接受，其他人接收到信息
                teamId = extContent.getTeamId();
                // The locals declared in case 1 share the whole switch's scope, so this case
                // reassigns them without redeclaring. They are not definitely assigned on entry
                // here, which is why each case sets every variable it uses.
                teamName = extContent.getTeamName();
                userId = extContent.getUserId();
                nickname = extContent.getNickname();
                for (ChatNoticeListener listener : listeners) {
                    listener.onMemberJoinTeamReceived(teamId,teamName,userId,nickname);
                }
                break;
            case 3:
                //组成员退出组队,其他成信息
                teamId = extContent.getTeamId();
                teamName = extContent.getTeamName();
                userId = extContent.getUserId();
                nickname = extContent.getNickname();
                for (ChatNoticeListener listener : listeners) {
                    listener.onQuiteTeamReceived(teamId,teamName,userId,nickname);
                }
                break;
            case 4:
                //组队长解散组队，其他成员收到信息
                teamId = extContent.getTeamId();
                teamName = extContent.getTeamName();
                for (ChatNoticeListener listener : listeners) {
                    listener.onDismissTeamReceived(teamId,teamName);
                }
                break;
            case 6:
                //组队名字改变，其他成员收到信息
                teamId = extContent.getTeamId();
                userId = extContent.getUserId();
                nickname = extContent.getNickname();
                for (ChatNoticeListener listener : listeners) {
                    listener.onChangeTeamNameReceived(teamId,userId,nickname);
                }
                break;
            case 51:
                //强制结束组队驾聊，通知全部组队成员
                teamId = extContent.getTeamId();
                teamName = extContent.getTeamName();
                for (ChatNoticeListener listener : listeners) {
                    listener.onRemovedTeamReceived(true,teamId,teamName);
                }
                break;
            case 52:
                //正常结束组队驾聊啊，通知全部成员
                teamId = extContent.getTeamId();
                teamName = extContent.getTeamName();
                for (ChatNoticeListener listener : listeners) {
                    listener.onRemovedTeamReceived(false,teamId,teamName);
                }
                break;
            case 71:
                //强制更换目的地，其他人收到信息
                teamId = extContent.getTeamId();
                teamName = extContent.getTeamName();
                userId = extContent.getUserId();
                nickname = extContent.getNickname();
                String avatar = extContent.getAvatar();
                for (ChatNoticeListener listener : listeners) {
                    listener.onChangeTeamTargetReceived(true,teamId,teamName,userId,nickname,avatar);
                }
                break;
            case 72:
                //正常更换目的地，其他人收到信息
                teamId = extContent.getTeamId();
                teamName = extContent.getTeamName();
                userId = extContent.getUserId();
                nickname = extContent.getNickname();
                avatar = extContent.getAvatar();
                for (ChatNoticeListener listener : listeners) {
                    listener.onChangeTeamTargetReceived(false,teamId,teamName,userId,nickname,avatar);
                }
                break;
            case 81:
                //强制更换集合地点，其他人收到信息
                teamId = extContent.getTeamId();
                teamName = extContent.getTeamName();
                userId = extContent.getUserId();
                nickname = extContent.getNickname();
                avatar = extContent.getAvatar();
                for (ChatNoticeListener listener : listeners) {
                    listener.onChangeTeamMettPlaceReceived(true,teamId,teamName,userId,nickname,avatar);
                }
                break;
            case 82:
                //正常更换集合地点，其他人收到信息
                teamId = extContent.getTeamId();
                teamName = extContent.getTeamName();
                userId = extContent.getUserId();
                nickname = extContent.getNickname();
                avatar = extContent.getAvatar();
                for (ChatNoticeListener listener : listeners) {
                    listener.onChangeTeamMettPlaceReceived(false,teamId,teamName,userId,nickname,avatar);
                }
                break;
        }
    }

    /**
     * Forwards text to every listener without any notice message; with an empty list the loop
     * simply does nothing.
     */
    public void notifyRecording(String content){
        if (listeners == null) {
            return;
        }
        for (ChatNoticeListener listener : listeners) {
            listener.recordingContent(content);
        }
    }

    /**
     * Nulling the field after clearing means the next addListener starts a fresh list. Notices
     * that arrive in between reach no listener, though the invite counter still updates.
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

    }
}
