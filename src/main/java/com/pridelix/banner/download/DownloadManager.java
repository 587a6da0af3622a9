package com.pridelix.banner.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a file over HTTP on the calling thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes to a ".tmp" file first and renames it when complete, so a file under the final name
     * is always whole.
     */
    public void download(DownloadTask2 task, DownloadListener listener) {
        File dir = new File(task.getSavePath());
        File target = new File(dir, task.getFileName());
        File temp = new File(dir, task.getFileName() + ".tmp");
        HttpURLConnection connection = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + task.getUrl());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
            if (listener != null) listener.onSuccess(target);
        } catch (Exception e) {
            temp.delete();
            if (listener != null) listener.onFailure(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
