package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the song search.
 */
public class SongsListBean implements Serializable {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<SongsBean> songs;

        public List<SongsBean> getSongs() {
            return songs;
        }
    }
}
