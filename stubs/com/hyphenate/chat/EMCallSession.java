// Stand-in for the Hyphenate (Easemob) SDK's call session (the type of EMCallManager.getCurrentCallSession()).
package com.hyphenate.chat;

public abstract class EMCallSession {
    public abstract String getExt();
}
