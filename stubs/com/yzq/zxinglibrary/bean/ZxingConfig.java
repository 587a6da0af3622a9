// Stand-in for the yzq zxing library's ZxingConfig (not on Maven Central), passed to
// CaptureActivity as the "zxingConfig" extra. setPlayBeep: beep when a code is read.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean playBeep = true;

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public boolean isPlayBeep() {
        return playBeep;
    }
}
