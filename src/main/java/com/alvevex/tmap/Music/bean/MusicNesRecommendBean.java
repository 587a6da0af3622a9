package com.alvevex.tmap.Music.bean;

import java.util.List;

/**
 * Upload body of the news play history.
 */
public class MusicNesRecommendBean {
    private List<MusicNewsRecordBean> records;

    public MusicNesRecommendBean(List<MusicNewsRecordBean> records) {
        this.records = records;
    }
}
