// Stand-in for the Baidu ASR demo core's WakeUpResult: the engine's raw JSON for a wake-up event.
package com.baidu.aip.asrwakeup3.core.wakeup;

public class WakeUpResult {
    private final String origalJson;

    public WakeUpResult(String origalJson) {
        this.origalJson = origalJson;
    }

    public String getOrigalJson() {
        return origalJson;
    }
}
