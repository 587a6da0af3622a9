package com.alvevex.tmap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 拍照水印：水印条缩放到照片宽度，再贴在照片底部。
 */
public class BitmapUtils {

    /** 等比缩放到指定宽度 */
    public static Bitmap scaleToWidth(Bitmap source, int width) {
        if (source == null || width <= 0 || source.getWidth() == width) {
            return source;
        }
        int height = Math.max(1, Math.round(source.getHeight() * (float) width / source.getWidth()));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** 在照片底部叠上水印，返回新图（原图不变） */
    public static Bitmap addWatermark(Context context, Bitmap photo, Bitmap watermark) {
        if (photo == null) {
            return null;
        }
        Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(watermark, 0, out.getHeight() - watermark.getHeight(), null);
        }
        return out;
    }
}
