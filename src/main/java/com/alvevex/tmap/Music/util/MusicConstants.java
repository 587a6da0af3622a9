package com.alvevex.tmap.Music.util;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * 音乐悬浮窗显示的正在播放的内容：电台，或某个列表中的第几首及其标题、来源页面。
 */
public class MusicConstants {
    public static Radio currentRadio;
    public static List<Track> trackList;
    public static int currentIndex;
    public static String currentTitle;
    public static String currentUrl;
}
