package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * The JSON a home banner carries in its extendContent (contact, album and shop banners); the home
 * screen hands it on whole.
 */
public class BannerDto implements Serializable {
}
