/*
 * A single banner page that a BannerPlayer binds by index and then asks for its view, readiness,
 * duration and playing state.
 */
package com.pridelix.hbanner;

import android.view.View;

public interface BannerItem {
    void bind(BannerPlayer bannerPlayer, int index);

    void setPlaying(boolean playing);

    View createView();

    boolean isReady();

    long getDuration();
    boolean isPlaying();

    View getView();
    String getTitle();

}
