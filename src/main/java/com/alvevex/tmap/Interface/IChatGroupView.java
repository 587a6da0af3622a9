/*
 * Callback side of the group-chat operations, extending PresenterBinding. Every method reports one
 * operation with a numeric code and a message first, and operations that yield data add a third
 * argument such as a QR code, a group, a flag list or a response bean. Success and failure share
 * one method, so an implementation must check the code rather than rely on which method was
 * called.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.base.PresenterBinding;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.TeamPlaceInfo;

import java.util.ArrayList;

public interface IChatGroupView extends PresenterBinding {

    /**
     * Has the same name as the presenter request, but receives the code, the message and the
     * resulting RQCode.
     */
    void getChatGroupQRCode(int code, String msg, RQCode rqCode);

    void dismissChatGroupState(int code, String msg);

    void quitIMState(int code, String msg);

    void removeGroupMembers(int code, String msg);

    void changeChatGroupNameState(int code, String msg);

    void removeChatGroupState(int code, String msg);

    void setChatGroupLocation(int code, String msg);

    void showChatGroupLocationState(int code, String msg);

    void hideChatGroupLocationState(int code, String msg);

    void removeChatGroupFlagState(int code, String msg);

    /**
     * Flag results arrive as an ArrayList of TeamPlaceInfo, passed even on the same call that
     * reports the code.
     */
    void getChatGroupFlagState(int code, String msg, ArrayList<TeamPlaceInfo> mAllFlagList);

    void setChatGroupFlagState(int code, String msg);

    void getChatGroupInfoState(int code, String msg, ChatGroup group);

    /**
     * History queries, group creation, invites and photo upload all report a ChatResponseBean.
     */
    void getChatGroupHistoryDataForQueryState(int code, String msg, ChatResponseBean data);

    void changeChatGroupAdminState(int code, String msg);

    void getChatGroupAnnouncement(int code, String msg, Announcement data);

    void setChatGroupAnnouncementState(int code, String msg);

    void createGroupMessageState(int code, String msg, ChatResponseBean data);

    void setMessageGroupInviteState(int code, String msg, ChatResponseBean data);

    void UpLoadGroupPhotoState(int code, String msg, ChatResponseBean data);

    /**
     * Joining a recommended group yields a single PublicChat, while the recommendation list below
     * yields many.
     */
    void joinRecommendState(int code, String msg, PublicChat data);

    void joinQrCode(int code, String msg, QrCodeJoinResponseBean data);

    void getRecommendGroupsState(int code, String msg, ArrayList<PublicChat> list);

    /**
     * 设置群聊室内昵称
     */
    void setGroupNickName(int code, String msg);

    /**
     * 设置群聊室介绍
     */
    void setGroupIntroduction(int code, String msg);

    /**
     * 群公告
     */
    void setChatAnnouncementState(int code, String msg);

    /**
     * 修改群聊头像成功提示
     */
    void setGroupAvatarSuccessTip(int code, String msg);
}
