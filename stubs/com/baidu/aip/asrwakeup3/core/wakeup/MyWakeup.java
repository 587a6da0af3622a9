// Stand-in for the Baidu ASR demo core's MyWakeup (wake-word engine wrapper). The Baidu speech engine isn't
// on this device: start reports that through the listener's onError on the main thread.
package com.baidu.aip.asrwakeup3.core.wakeup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.wakeup.listener.SimpleWakeupListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MyWakeup {
    static final int ERROR_NO_ENGINE = -1;
    static final String MESSAGE_NO_ENGINE = "no Baidu wake-up engine on this device";

    private final Context context;
    private final SimpleWakeupListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MyWakeup(Context context, SimpleWakeupListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        String json;
        try {
            json = new JSONObject().put("error", ERROR_NO_ENGINE).put("desc", MESSAGE_NO_ENGINE)
                    .put("params", new JSONObject(params)).toString();
        } catch (JSONException e) {
            json = "{}";
        }
        final WakeUpResult result = new WakeUpResult(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_ENGINE, MESSAGE_NO_ENGINE, result);
            }
        });
    }
}
