// Stand-in for the Ximalaya open SDK's AlbumList: one page of albums of a category/tag.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumList {
    private List<Album> albums = new ArrayList<>();
    private String tagName;
    private int totalCount;
    private int currentPage;
    private int totalPage;

    public List<Album> getAlbums() {
        return albums;
    }

    public String getTagName() {
        return tagName;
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
