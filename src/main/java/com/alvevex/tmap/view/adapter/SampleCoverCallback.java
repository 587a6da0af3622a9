package com.alvevex.tmap.view.adapter;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.alvevex.tmap.view.custom.SampleCoverVideo;

/**
 * Player events of an inline video: it plays muted in place and with sound in full screen, where
 * the title (the first extra argument) is shown.
 */
public class SampleCoverCallback extends GSYSampleCallBack {

    private final SampleCoverVideo videoPlayer;

    public SampleCoverCallback(SampleCoverVideo videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        if (videoPlayer == null || !videoPlayer.isIfCurrentIsFullscreen()) {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
        GSYVideoManager.instance().setNeedMute(true);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
        GSYVideoManager.instance().setNeedMute(false);
        if (videoPlayer != null && objects.length > 0 && objects[0] instanceof String) {
            videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
        }
    }
}
