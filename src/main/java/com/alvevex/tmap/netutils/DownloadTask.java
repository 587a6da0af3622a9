package com.alvevex.tmap.netutils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把文件下载到指定目录：execute(目录, 地址)，文件名取地址最后一段，进度与结果交给 DownloadListener。
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    private final DownloadListener listener;
    private String fileName;

    public DownloadTask(Context context, DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String dir = params[0];
        String url = params[1];
        fileName = url.substring(url.lastIndexOf('/') + 1);
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        File target = new File(dir, fileName);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            target.getParentFile().mkdirs();
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            listener.onDownloadSuccess(fileName);
        } else {
            listener.onDownloadFailed();
        }
    }

    @Override
    protected void onCancelled() {
        listener.onDownloadCancel();
    }
}
