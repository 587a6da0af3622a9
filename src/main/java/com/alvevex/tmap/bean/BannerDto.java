package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * The JSON a home banner carries in its extendContent (contact, album and shop banners); the home
 * screen hands it on whole. An album banner names the Ximalaya album to play.
 */
public class BannerDto implements Serializable {
    private long albumId;
    private String albumTitle = "";
    private String imgUrl = "";

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
