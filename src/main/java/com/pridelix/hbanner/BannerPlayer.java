/*
 * Drives a sequence of BannerItems shown in a ViewPager. Items are set or added, and playback
 * starts and stops with options for auto-play, looping, loop count, interval and delay. Other
 * players can be attached or removed, and a SyncMode can be set.
 */
package com.pridelix.hbanner;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public interface BannerPlayer {
    void start();
    void setItem(int index, BannerItem item);
    void setInterval(long millis);
    void setSyncMode(SyncMode mode);
    /**
     * Returns a BannerController built on the given pager and handler.
     */
    static BannerPlayer create(ViewPager viewPager, Handler handler) {
        return new BannerController(viewPager, handler);
    }
    void addItem(BannerItem item);

    void setItems(List<BannerItem> items);

    void setAutoPlay(boolean auto);

    int getPosition();
    BannerItem getCurrentItem();

    void setLoopCount(int count);


    void setDelay(long delay);

    void stop();

    void setLooping(boolean looping);
    BannerItem getNextItem();
    BannerItem getItem(int index);
    int getSize();

    void setPlayers(List<BannerPlayer> slaves);
    void addPlayer(BannerPlayer slave);


    void setPosition(int pos);

    void removePlayer(BannerPlayer slave);

    void removePlayers(List<BannerPlayer> players);

    PlayStatus getStatus();

    boolean isPlaying();
}
