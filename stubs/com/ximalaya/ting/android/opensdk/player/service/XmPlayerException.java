// Stand-in for the Ximalaya open SDK's XmPlayerException: a playback error (MediaPlayer's what/extra).
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    private final int what;
    private final int extra;

    public XmPlayerException(int what, int extra, String message) {
        super(message + " (what=" + what + ", extra=" + extra + ")");
        this.what = what;
        this.extra = extra;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }
}
