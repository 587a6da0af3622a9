package com.alvevex.tmap.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Autoplays a list's videos. When the list comes to rest, the first item whose player (the view
 * with id playId) lies wholly inside the screen band rangeTop..rangeBottom starts playing; the
 * video this helper started is released once its item scrolls out of the visible items.
 */
public class VideoAutoPlayHelper {

    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;
    private StandardGSYVideoPlayer playing;

    public VideoAutoPlayHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playInBand(view);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        if (playing == null) {
            return;
        }
        int position = playing.getPlayPosition();
        if (position >= 0 && (position < firstVisibleItem || position > lastVisibleItem)) {
            playing.release();
            playing = null;
        }
    }

    public void onScrolled(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        onScroll(view, firstVisibleItem, lastVisibleItem, visibleItemCount);
    }

    private void playInBand(RecyclerView view) {
        int[] location = new int[2];
        for (int i = 0; i < view.getChildCount(); i++) {
            View player = view.getChildAt(i).findViewById(playId);
            if (!(player instanceof StandardGSYVideoPlayer) || player.getVisibility() != View.VISIBLE) {
                continue;
            }
            player.getLocationOnScreen(location);
            if (location[1] >= rangeTop && location[1] + player.getHeight() <= rangeBottom) {
                StandardGSYVideoPlayer video = ((StandardGSYVideoPlayer) player).getCurrentPlayer();
                if (video != playing || video.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_NORMAL) {
                    video.startPlayLogic();
                    playing = video;
                }
                return;
            }
        }
    }
}
