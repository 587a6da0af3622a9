// Stand-in for the iFlytek AIUI SDK's AIUIListener (the app only passes it on to createAgent).
package com.iflytek.aiui;

public interface AIUIListener {
}
