/*
 * Adapts an Android Bitmap to ZXing by storing one byte per pixel, row-major; getMatrix returns
 * that array directly and getRow copies one row of it at a time.
 */
package com.alvevex.tmap.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {
    private byte[] pixels;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
        pixels = new byte[bitmap.getWidth() * bitmap.getHeight()];

        //取得bitmap的像素值
        bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());

        for (int i = 0; i < data.length; i++) {
            // The cast keeps the low byte of each ARGB int, which is the blue channel.
            pixels[i] = (byte) data[i];
        }
    }

    @Override
    public byte[] getMatrix() {
        return pixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        System.arraycopy(pixels, y * getWidth(), row, 0, getWidth());
        return row;
    }
}
