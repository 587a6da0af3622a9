/*
 * Callbacks for a click on an image banner or on a video banner.
 */
package com.pridelix.hbanner;

public interface BannerClickListener {
    void onClickImgBanner();
    void onClickVideoBanner();
}
