/*
 * Serializable holder for a wide set of message-related fields, read and written only through
 * plain getters and setters with no logic between them. The fields fall into groups: invite and
 * group identifiers, from and target users, chat room and group chat ids, feedback text with
 * timestamps, a location with address, and team details. Gson annotations rename three fields to
 * lower-camel JSON keys. The other fields keep their declared names as keys under Gson's default
 * naming. toString prints only part of the state.
 */
package com.alvevex.tmap.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because the class implements Serializable, any field added must itself be serializable or
 * transient; every current field is a String, a boxed Long or a primitive.
 */
public class EMMessageExtContent implements Serializable {
    private String GroupId;
    private String InviteId;
    private String MessageType;
    /**
     * Category is a primitive int here but a String in EMMessageExtContent2.
     */
    private int Category;
    private String TargetAdmin;
    private String GroupMemberId;
    private String Content;
    /**
     * Gson maps this field to the JSON key userId rather than the field name UserId; userName and
     * nickName below work the same way.
     */
    @SerializedName("userId")
    private String UserId;
    @SerializedName("userName")
    private String UserName;
    private String Avatar;
    /**
     * The JSON key nickName differs in case both from this field, Nickname, and from its accessors
     * getNickname and setNickname.
     */
    @SerializedName("nickName")
    private String Nickname;
    private String FromUserId;
    private String FromUserName;
    private String TargetUserId;
    private String TargetUserName;

    //环信聊天室id
    private String ChatRoomId;
    //环信多人对话id
    private String EasemobChatGroupId;
    private String CreatorUserId;
    private String CreatorUserNickname;

    //反馈回复时间戳
    private Long ReplyTimestamp;
    //反馈时间戳
    private Long FeedbackTimestamp;
    //反馈回复内容
    private String ReplyContent;
    //反馈内容
    private String FeedbackContent;

    //车队名称
    private String GroupName;
    //环信id
    private String ChatId;

    /**
     * The coordinates are plain doubles, so an absent coordinate reads as 0.0 and cannot be told
     * apart from a real zero.
     */
    private double lat;
    private double lng;
    private String Address;

    private String Type;

    /**
     * FlagId is a primitive long and stays 0 until it is set.
     */
    private long FlagId;

    //队伍id
    private String teamId;
    //群组id
    private String chatGroupId;
    //队伍名称
    private String teamName;
    //墙贴
    private String teamWord;


    /**
     * The team fields are declared in lower camel case, so under default naming their JSON keys
     * are teamId, chatGroupId, teamName and teamWord, unlike the capitalized keys of the fields
     * above.
     */
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamWord() {
        return teamWord;
    }

    public void setTeamWord(String teamWord) {
        this.teamWord = teamWord;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        // The parameter differs from the capitalized field only in case, so the plain assignment
        // needs no this. prefix; the same holds for the other capitalized fields' setters.
        UserName = userName;
    }

    public String getEasemobChatGroupId() {
        return EasemobChatGroupId;
    }

    public void setEasemobChatGroupId(String easemobChatGroupId) {
        EasemobChatGroupId = easemobChatGroupId;
    }

    public String getFromUserId() {
        return FromUserId;
    }

    public String getFromUserName() {
        return FromUserName;
    }

    public void setTargetUserId(String targetUserId) {
        TargetUserId = targetUserId;
    }

    public void setTargetUserName(String targetUserName) {
        TargetUserName = targetUserName;
    }

    public String getTargetUserId() {
        return TargetUserId;
    }

    public String getTargetUserName() {
        return TargetUserName;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }

    public String getInviteId() {
        return InviteId;
    }

    public void setInviteId(String inviteId) {
        InviteId = inviteId;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    /**
     * Returns 0 when Category was never set, since the field is a primitive int.
     */
    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getTargetAdmin() {
        return TargetAdmin;
    }

    public void setTargetAdmin(String targetAdmin) {
        TargetAdmin = targetAdmin;
    }

    public String getGroupMemberId() {
        return GroupMemberId;
    }

    public void setGroupMemberId(String groupMemberId) {
        GroupMemberId = groupMemberId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getCreatorUserId() {
        return CreatorUserId;
    }

    public void setCreatorUserId(String creatorUserId) {
        CreatorUserId = creatorUserId;
    }

    public String getCreatorUserNickname() {
        return CreatorUserNickname;
    }

    public void setCreatorUserNickname(String creatorUserNickname) {
        CreatorUserNickname = creatorUserNickname;
    }

    public String getChatRoomId() {
        return ChatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        ChatRoomId = chatRoomId;
    }

    public Long getReplyTimestamp() {
        return ReplyTimestamp;
    }

    public void setReplyTimestamp(Long replyTimestamp) {
        ReplyTimestamp = replyTimestamp;
    }

    public Long getFeedbackTimestamp() {
        return FeedbackTimestamp;
    }

    public void setFeedbackTimestamp(Long feedbackTimestamp) {
        FeedbackTimestamp = feedbackTimestamp;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getFeedbackContent() {
        return FeedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        FeedbackContent = feedbackContent;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getChatId() {
        return ChatId;
    }

    public void setChatId(String chatId) {
        ChatId = chatId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public long getFlagId() {
        return FlagId;
    }

    public void setFlagId(long flagId) {
        FlagId = flagId;
    }

    @Override
    public String toString() {
        // Prints the invite, group, content, user, chat room and creator fields only; the
        // feedback, location, team, type and flag fields are not printed.
        return "EMMessageExtContent{" +
                "InviteId='" + InviteId + '\'' +
                ", MessageType='" + MessageType + '\'' +
                ", Category=" + Category +
                ", GroupId='" + GroupId + '\'' +
                ", TargetAdmin='" + TargetAdmin + '\'' +
                ", GroupMemberId='" + GroupMemberId + '\'' +
                ", Content='" + Content + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", FromUserId='" + FromUserId + '\'' +
                ", FromUserName='" + FromUserName + '\'' +
                ", TargetUserId='" + TargetUserId + '\'' +
                ", TargetUserName='" + TargetUserName + '\'' +
                ", ChatRoomId='" + ChatRoomId + '\'' +
                ", EasemobChatGroupId='" + EasemobChatGroupId + '\'' +
                ", CreatorUserId='" + CreatorUserId + '\'' +
                ", CreatorUserNickname='" + CreatorUserNickname + '\'' +
                '}';
    }
}
