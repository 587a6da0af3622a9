package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the friend list.
 */
public class FriendResponseBean implements Serializable {
    private List<Friend> friends;
    private int totalCount;

    public List<Friend> getFriends() {
        return friends;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
