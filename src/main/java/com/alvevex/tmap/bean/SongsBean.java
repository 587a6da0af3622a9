package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 歌曲: a song found by the music search.
 */
public class SongsBean implements Serializable {
    private long id;
    private String name;
    private Integer fee;
    private List<Artists> artists;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getFee() {
        return fee;
    }

    public List<Artists> getArtists() {
        return artists;
    }

    public static class Artists implements Serializable {
        private String name;
        private String img1v1Url;

        public String getName() {
            return name;
        }

        public String getImg1v1Url() {
            return img1v1Url;
        }
    }
}
