package com.alvevex.tmap.bean;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import java.io.Serializable;
import java.util.List;

/**
 * A track list and the index to play from.
 */
public class TrackData implements Serializable {
    private List<Track> list;
    private int index;

    public TrackData(List<Track> list, int index) {
        this.list = list;
        this.index = index;
    }

    public List<Track> getList() {
        return list;
    }

    public int getIndex() {
        return index;
    }
}
