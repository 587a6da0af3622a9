package com.hyphenate.easeui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * Paths and decoding of chat images.
 */
public class EaseImageUtils {

    /** Where the thumbnail of the image at imagePath is kept: "th" + its name in the image folder. */
    public static String getThumbnailImagePath(String imagePath) {
        String name = imagePath.substring(imagePath.lastIndexOf('/') + 1);
        return new File(PathUtil.getInstance().getImagePath(), "th" + name).getAbsolutePath();
    }

    /** The image at path, sampled down by powers of two to no less than reqWidth x reqHeight. */
    public static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
