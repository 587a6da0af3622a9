// Stand-in for the Ximalaya open SDK's TrackList: one page of an album's tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class TrackList {
    private List<Track> tracks = new ArrayList<>();
    private String albumTitle;
    private String coverUrlMiddle;
    private int totalCount;
    private int currentPage;
    private int totalPage;

    public List<Track> getTracks() {
        return tracks;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
