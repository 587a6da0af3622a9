package com.pridelix.hbanner;

/**
 * Whether a BannerPlayer is running its items.
 */
public enum PlayStatus {
    STOPPED,
    PLAYING
}
