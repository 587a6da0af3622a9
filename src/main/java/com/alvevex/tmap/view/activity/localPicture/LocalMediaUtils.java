package com.alvevex.tmap.view.activity.localPicture;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * 相册选择器要选的媒体类型，以及按 mime 判断是否视频。
 */
public class LocalMediaUtils {

    public static int ofImage() {
        return PictureMimeType.ofImage();
    }

    public static int ofVideo() {
        return PictureMimeType.ofVideo();
    }

    public static int ofAll() {
        return PictureMimeType.ofAll();
    }

    public static boolean isVideo(String mimeType) {
        return PictureMimeType.isHasVideo(mimeType);
    }
}
