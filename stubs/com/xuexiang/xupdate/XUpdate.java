// Stand-in for XUpdate (not on Maven Central): newBuild gives the builder (updateUrl, param, isGet,
// updateParser, update). update() asks the url (GET with the params in the query, or POST with
// them as a JSON body), hands the answer to the parser on the main thread and, when it reports a
// new version, shows a dialog whose "升级" opens the download url (a forced update cannot be
// dismissed).
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.entity.UpdateEntity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class XUpdate {
    private static final String TAG = "XUpdate";

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private String url;
        private boolean isGet;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            url = updateUrl;
            return this;
        }

        public Builder param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder isGet(boolean isGet) {
            this.isGet = isGet;
            return this;
        }

        public Builder updateParser(IUpdateParser updateParser) {
            parser = updateParser;
            return this;
        }

        public void update() {
            new Thread(() -> {
                try {
                    final String response = request();
                    main.post(() -> parse(response));
                } catch (Exception e) {
                    Log.e(TAG, "update check failed: " + url, e);
                }
            }).start();
        }

        private String request() throws Exception {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            String target = isGet && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            try {
                if (!isGet) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    return new String(body.toByteArray(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        }

        private void parse(String response) {
            try {
                if (parser.isAsyncParser()) {
                    parser.parseJson(response, this::prompt);
                } else {
                    prompt(parser.parseJson(response));
                }
            } catch (Exception e) {
                Log.e(TAG, "update answer not understood", e);
            }
        }

        private void prompt(final UpdateEntity entity) {
            if (entity == null || !entity.isHasUpdate()) {
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + entity.getVersionName())
                    .setMessage(entity.getUpdateContent() + (entity.getSize() > 0 ? "\n" + entity.getSize() / 1024 + "M" : ""))
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("升级", (d, which) -> context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            if (!entity.isForce()) {
                dialog.setNegativeButton("取消", null);
            }
            dialog.show();
        }
    }
}
