package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of the song search.
 */
public class SongsListBean implements Serializable {
}
