// Stand-in for the Hyphenate (Easemob) IM SDK's EMFileMessageBody: a body whose content is a file.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    String fileName;
    String localUrl;
    String remoteUrl;
    long fileLength;
    EMDownloadStatus downloadStatus = EMDownloadStatus.PENDING;

    protected EMFileMessageBody(String localPath) {
        if (localPath != null) {
            File file = new File(localPath);
            this.localUrl = localPath;
            this.fileName = file.getName();
            this.fileLength = file.length();
            if (file.exists()) {
                downloadStatus = EMDownloadStatus.SUCCESSED;
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String displayName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }
}
