package com.pridelix.banner.download;

import java.io.File;

/**
 * Outcome of one download. Called on the thread that ran the download.
 */
public interface DownloadListener {

    void onSuccess(File file);

    void onFailure(Exception e);
}
