// Stand-in for GSYVideoPlayer's GSYVideoManager under the shrunk names the callers use:
// a = instance, b = releaseAllVideos, c = onPause, d = onResume, b(boolean) = setNeedMute.
package com.shuyu.gsyvideoplayer;

public class d_2 extends GSYVideoManager {
    public static d_2 a() {
        return (d_2) instance();
    }

    public static void b() {
        releaseAllVideos();
    }

    public static void c() {
        onPause();
    }

    public static void d() {
        onResume();
    }

    public void b(boolean needMute) {
        setNeedMute(needMute);
    }
}
