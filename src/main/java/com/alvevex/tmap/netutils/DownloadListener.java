package com.alvevex.tmap.netutils;

/**
 * DownloadTask 的下载进度与结果回调。
 */
public interface DownloadListener {
    void onProgress(int progress);

    /** @param file 保存在下载目录中的文件名 */
    void onDownloadSuccess(String file);

    void onDownloadFailed();

    void onDownloadCancel();

    void onDownloadDismiss();
}
