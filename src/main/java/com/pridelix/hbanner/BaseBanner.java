/*
 * Base class for banner items that show an ImageView created from the context and that fetch media
 * into a local cache. Files are downloaded off the calling thread through TaskExecutor and
 * DownloadManager, named from the URL by FileNameUtil and saved under Config.cachePath. isCached
 * and getCacheFile build the same path, so they find a finished download.
 */
package com.pridelix.hbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pridelix.banner.download.DownloadListener;
import com.pridelix.banner.download.DownloadManager;
import com.pridelix.banner.download.DownloadTask2;
import com.pridelix.banner.download.TaskExecutor;
import com.pridelix.banner.util.Config;
import com.pridelix.banner.util.FileNameUtil;

import java.io.File;

public abstract class BaseBanner implements BannerItem {
    protected ImageView imageView;
    protected boolean playing = false;

    public BaseBanner(Context context) {
        imageView = new ImageView(context);
    }


    @Override
    public void bind(BannerPlayer bannerPlayer, int index) {
        // Copies the player's playing state at bind time; the index is not used here.
        this.playing = bannerPlayer.isPlaying();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public View getView() {
        // createView is called only to check that it is non-null; its result is dropped, and the
        // ImageView made in the constructor is returned.
        if(this.createView()==null){
            throw new RuntimeException("the getView can not be null!");
        }
        return imageView;
    }

    @Override
    public String getTitle() {
        return null;
    }

    protected void downloadAsync(String url,DownloadListener downloadListener){
        TaskExecutor.getInstance().execute(() -> downloadToCache(url, downloadListener));
    }


    private static void downloadToCache(String url, DownloadListener downloadListener) {
        DownloadTask2 downloadTask = new DownloadTask2(url);
        downloadTask.setFileName(FileNameUtil.getFileName(url));
        downloadTask.setSavePath(Config.cachePath);
        DownloadManager.getInstance().download(downloadTask,downloadListener);

    }

    protected boolean isCached(String url) {
        return getCacheFile(url).exists();
    }
    protected File getCacheFile(String url) {
        return new File(Config.cachePath + File.separator + FileNameUtil.getFileName(url));
    }

}
