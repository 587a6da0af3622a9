package com.hyphenate.easeui.domain;

/**
 * The name, id and avatar of a chat participant, as shown in the chat.
 */
public class YTUserInfo {
    private String userId;
    private String tmapId;
    private String nickname;
    private String avatar;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTmapId(String tmapId) {
        this.tmapId = tmapId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
