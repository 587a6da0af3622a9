/*
 * Callback interface for chat, group, location-group and team notices. Most methods receive fields
 * already extracted from one incoming notice as strings, numbers or flags. A few methods receive
 * the raw EMMessage objects instead.
 */
package com.alvevex.tmap.listener;

import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.bean.EMMessageExtContent;

import java.util.List;

public interface ChatNoticeListener {
 /**
  * Receives plain text content rather than a message object.
  */
 void recordingContent(String content);
 void onFeedBackReceived(EMMessageExtContent feedback);
 void onFellowerInviteNoticeReceived();
 /**
  * Like the location-member change callback, this receives the whole EMMessage for the implementer
  * to read.
  */
 void onFellowerUpdateNoticeReceived(EMMessage emMessage);
 void onLocGroupInviteNoticeReceived(String groupId,String groupName,String inviter,String invitePhone);
 /**
  * Receives a batch of messages in one call rather than one call per message.
  */
 void onMessageNoticeReceived(List<EMMessage> messages);
 void onGroupMemberEnterGroupNoticeReceived(String from);
 void onGroupMemberDisMissGroupNoticeReceived(String groupId);
 void onGroupChangeAdminNoticeReceived(String jid,String phone);
 void onGroupMemberChangeLocationNoticeReceived(String jid,String phone);
 void onGroupMemberRemovedGroupNoticeReceived(String from);
 void onGroupMemberQuitGroupNoticeReceived(String from);
 void onLocMemberChangeNoticeReceived(EMMessage emMessage);
 void onChatDisMissNoticeReceived(String from);
 void onChatGroupCreateAndJoinNoticeReceived(String from,String inviter,String location,String start);
 void onChatMemberEnterNoticeReceived(String from);
 void onChatMemberQuitNoticeReceived(String from, String inviter, String location);
 void onChatGroupInfoChangedNoticeReceived(String from);
 void onInvitedToChatGroupNoticeReceived(String jid,String inviter,String location);
 void onChatMemberRemovedToSelfNoticeReceived(String from,String inviter,String location);
 /**
  * Unlike the other chat-member callbacks, this one also carries a user name and an image URL
  * string.
  */
 void onChatMemberRemovedNoticeReceived(String from,String inviter,String location,String inviterUserName,String imageUrl);
 /**
  * Position arrives as separate latitude and longitude doubles, with the person count as a long.
  */
 void OnAddFlagChatReceived(String from, String groupTitle, String fromTitle, double lat, double lng, String end, String time, long personNumber);
 /**
  * Carries the report time as a long alongside separate latitude and longitude doubles.
  */
 void OnRemoveFlagChatReceived(String groupID, String phone, String content, double lat, double lng, String place1, String place2, long reportTime);
 void onOtherJoinRecommendChatReceived(String location, String joinPlace, String reportPlace);
 void onMeJoinRecommendChatReceived(String location);
 /**
  * Of the team callbacks, this is the only one that also carries a uuid and message text besides
  * the names.
  */
 void onInviteJoinTeamReceived(String inviterId, String inviterName, String teamName, String targetName,String uuid, String message);
 void onMemberJoinTeamReceived(String inviterId, String inviterName, String teamName, String targetName);
 /**
  * hasTarget comes first here and in the meeting-place and target change callbacks, ahead of the
  * name strings.
  */
 void onRemovedTeamReceived(boolean hasTarget, String inviterId, String inviterName);
 void onChangeTeamMettPlaceReceived(boolean hasTarget, String userName, String inviterName, String placeName,  String time, String teamname);
 void onChangeTeamTargetReceived(boolean hasTarget, String userName, String inviterName, String placeName,  String time, String teamname);
 void onChangeTeamNameReceived(String userName, String inviterName,  String teamname);
 void onQuiteTeamReceived(String userName, String inviterName, String teamname, String location);
 void onDismissTeamReceived(String userName, String teamname);

}
