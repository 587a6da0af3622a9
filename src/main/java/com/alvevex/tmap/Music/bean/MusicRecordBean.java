package com.alvevex.tmap.Music.bean;

import java.util.List;

/**
 * Upload body of the play history.
 */
public class MusicRecordBean {
    private List<MusicRecord> records;

    public MusicRecordBean(List<MusicRecord> records) {
        this.records = records;
    }
}
