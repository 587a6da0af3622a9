/*
 * DBFlow model holding one search record: an id, a music id and name, the search text and how many
 * times it was searched. Fields are plain and public except id, and insertData fills all but id in
 * one call.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 搜索记录表
 */
public class MusicSelectBean extends BaseModel {

    /**
     * Package-private, so code outside this package reaches it only through getId and setId.
     */
    int       id;
    public long    misicId;
    public String  musicName;
    /**
     * 搜索的次数
     */
    public int     num;
    public String  searchRecords;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMisicId() {
        return this.misicId;
    }

    public void setMisicId(long misicId) {
        this.misicId = misicId;
    }

    public String getMusicName() {
        return this.musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getSearchRecords() {
        return this.searchRecords;
    }

    public void setSearchRecords(String searchRecords) {
        this.searchRecords = searchRecords;
    }

    /**
     * Sets misicId, musicName, num and searchRecords. id is left as it was, which is 0 on a fresh
     * instance.
     */
    public void insertData(long misicId, String musicName, int num, String searchRecords) {

        this.misicId = misicId;
        this.musicName = musicName;
        this.num = num;
        this.searchRecords = searchRecords;
    }
}
