// Stand-in for the Baidu ASR demo core's RecogResult: the engine's raw JSON for a recognition event.
package com.baidu.aip.asrwakeup3.core.recog;

public class RecogResult {
    private final String origalJson;

    public RecogResult(String origalJson) {
        this.origalJson = origalJson;
    }

    public String getOrigalJson() {
        return origalJson;
    }

    @Override
    public String toString() {
        return String.valueOf(origalJson);
    }
}
