// Stand-in for the iFlytek AIUI SDK's AIUIListener: the agent reports its events (results, errors, state) here.
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
