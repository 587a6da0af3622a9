package com.alvevex.tmap.Music.bean;

import com.alvevex.tmap.EMdb.db.YTDb;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 播放记录: the play history of one item (voiceId), kept locally and synced with the server.
 * playbackProgress is the position in seconds, playProgress the progress that
 * VoiceUtils.getPlaybackProgress reports. voiceType 1 is a news item, 2 an album track.
 */
@Table(database = YTDb.class)
public class MusicRecord extends BaseModel {
    @Column
    @PrimaryKey
    public int id;
    @Column
    public String voiceId;
    @Column
    public int playbackProgress;
    @Column
    public int finished;
    @Column
    public int voiceType;
    @Column
    public String playTime;
    @Column
    public int playProgress;

    public MusicRecord() {
    }

    public MusicRecord(int id, int voiceType, int playbackProgress, String voiceId, int finished, String playTime, int playProgress) {
        this.id = id;
        this.voiceType = voiceType;
        this.playbackProgress = playbackProgress;
        this.voiceId = voiceId;
        this.finished = finished;
        this.playTime = playTime;
        this.playProgress = playProgress;
    }
}
