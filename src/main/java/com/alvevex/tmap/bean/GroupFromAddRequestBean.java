package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of making a location group from a chat group.
 */
public class GroupFromAddRequestBean implements Serializable {
    private String chatGroupId;

    public GroupFromAddRequestBean() {
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }
}
