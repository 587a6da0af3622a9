/*
 * Declares the group-chat operations a view can ask for: QR codes, quitting or dismissing, member
 * and admin changes, names, locations, flags, announcements, photos, recommendations and joining.
 * Every method except searchChatGroupLoc returns nothing, so results must reach the caller some
 * other way; the search alone hands its ChatGroup list back directly.
 */
package com.alvevex.tmap.Interface;

import android.app.Activity;

import com.alvevex.tmap.bean.ChatGroup;

import java.util.List;

public interface IChatGroupPresenter {

    void getChatGroupQRCode(String id);

    void dismissChatGroup(String id);

    void quitChatGroup(String id);

    void removeGroupMembers(String id, boolean isAll, List<String> users);

    void changeChatGroupName(String id, String name);

    /**
     * removeChatGroup and the three location methods take a chatType along with the id.
     */
    void removeChatGroup(String id, String chatType);

    /**
     * Coordinates go in longitude first, then latitude, so callers must keep this order.
     */
    void setChatGroupLocation(String id, String chatType, double lon, double lat);

    void showChatGroupLocation(String id, String chatType);

    void hideChatGroupLocation(String id, String chatType);

    /**
     * Takes a long id, unlike the String group ids used by the other methods here.
     */
    void removeChatGroupFlag(long id);

    void getChatGroupFlag(String id);

    /**
     * Latitude and longitude go in twice, once as strings and once as doubles, and the doubles
     * come in lat-then-lon order, the reverse of setChatGroupLocation.
     */
    void setChatGroupFlag(String path, String name, String IconUrl, String latitude, String longitude, double lat, double lon);

    void getChatGroupInfo(String id);

    void getChatGroupHistoryDataForQuery(int page, int pageSize);

    /**
     * The only method here that also needs an Activity.
     */
    void changeChatGroupAdmin(Activity acty, String id, String userId);

    void getChatGroupAnnouncement(String id);

    void setChatGroupAnnouncement(String id, String message);

    void createGroupMessage(List<String> users);

    void setMessageGroupInvite(String id, List<String> users);

    void UpLoadGroupPhoto(String path, String groupId);

    void getRecommendGroups();

    void joinRecommend(String id);

    void joinQrCode(String id, String code);

    void setGroupNickName(String groupId, String name);

    void setGroupIntroduction(String groupId, String introduction);

    void setChatAnnouncement(String groupId, String message);

    /**
     * @param keyword 搜索关键字
     * @return ChatGroup 集合
     */
    List<ChatGroup> searchChatGroupLoc(String keyword);

    void setGroupAvatarSuccessTip(String chatGroupId, String identify);
}
