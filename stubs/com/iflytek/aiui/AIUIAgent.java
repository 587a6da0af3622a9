// Stand-in for the iFlytek AIUI SDK's AIUIAgent. The AIUI engine isn't on this device, so no agent can be
// created: createAgent answers null, as the SDK does when an agent can't be made.
package com.iflytek.aiui;

import android.content.Context;
import android.util.Log;

public class AIUIAgent {
    private AIUIAgent() {
    }

    public static AIUIAgent createAgent(Context context, String config, AIUIListener listener) {
        Log.e("AIUIAgent", "no AIUI engine on this device");
        return null;
    }

    public void sendMessage(AIUIMessage message) {
    }

    public void destroy() {
    }
}
