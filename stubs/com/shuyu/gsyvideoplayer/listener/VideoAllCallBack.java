// Stand-in for GSYVideoPlayer's VideoAllCallBack (GSYVideoPlayer is not on Maven Central): player
// events, each with the url and the title (objects[0]).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
