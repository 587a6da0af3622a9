package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the song URL query.
 */
public class MusicBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
