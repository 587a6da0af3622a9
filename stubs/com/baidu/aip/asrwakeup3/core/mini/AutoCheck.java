// Stand-in for the Baidu ASR demo core's AutoCheck: checks the set-up a recognition/wake-up start needs and
// hands the report to the handler (what 100, obj this). The engine itself is never found here.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoCheck {
    private static final String ASSETS = "assets:///";

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final List<String> errors = new ArrayList<>();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(final Map<String, Object> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoCheck.this) {
                    errors.clear();
                    checkPermission(Manifest.permission.RECORD_AUDIO);
                    checkPermission(Manifest.permission.INTERNET);
                    checkMetaData("com.baidu.speech.APP_ID");
                    checkMetaData("com.baidu.speech.API_KEY");
                    checkMetaData("com.baidu.speech.SECRET_KEY");
                    for (Object value : params.values()) {
                        if (value instanceof String && ((String) value).startsWith(ASSETS)) {
                            checkAsset(((String) value).substring(ASSETS.length()));
                        }
                    }
                    errors.add("no Baidu speech engine on this device");
                }
                handler.sendMessage(Message.obtain(handler, 100, AutoCheck.this));
            }
        }).start();
    }

    private void checkPermission(String permission) {
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            errors.add("permission " + permission + " not granted");
        }
    }

    private void checkMetaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                errors.add("meta-data " + key + " missing in the manifest");
            }
        } catch (PackageManager.NameNotFoundException e) {
            errors.add("package " + context.getPackageName() + " not found");
        }
    }

    private void checkAsset(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            in.read();
        } catch (IOException e) {
            errors.add("asset " + name + " missing");
        }
    }

    /** The problems found, one a line. */
    public String obtainErrorMessage() {
        StringBuilder message = new StringBuilder();
        for (String error : errors) {
            message.append("[ERROR] ").append(error).append('\n');
        }
        return message.toString();
    }
}
