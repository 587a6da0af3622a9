package com.pridelix.banner.download;

/**
 * One file to fetch: its URL, and the folder and name to save it under.
 */
public class DownloadTask2 {
    private final String url;
    private String fileName;
    private String savePath;

    public DownloadTask2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
