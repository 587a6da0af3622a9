// Stand-in for the Ximalaya open SDK's SubscribeAlbumList: the albums a user subscribed to.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAlbumList {
    private List<Album> albums = new ArrayList<>();

    public List<Album> getAlbums() {
        return albums;
    }
}
