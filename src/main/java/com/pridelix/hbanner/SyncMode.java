package com.pridelix.hbanner;

/**
 * How the players added to a BannerPlayer follow it: NONE leaves them alone; FOLLOW moves them to
 * the same position and starts and stops them with it.
 */
public enum SyncMode {
    NONE,
    FOLLOW
}
