// Stand-in for the Hyphenate (Easemob) IM SDK's EMPushHelper. No vendor push service is reached here:
// it only keeps the listener the app installs.
package com.hyphenate.push;

public class EMPushHelper {
    private static final EMPushHelper instance = new EMPushHelper();
    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return instance;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
