package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of liking a post: the avatars of those who liked it.
 */
public class ZanBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private List<String> userLikeAvatarList;

        public List<String> getUserLikeAvatarList() {
            return userLikeAvatarList;
        }
    }
}
