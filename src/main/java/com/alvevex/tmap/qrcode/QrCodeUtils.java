/*
 * Generates, decodes and decorates QR code bitmaps with ZXing. generateQrCode encodes text into a
 * BitMatrix and paints it into an ARGB bitmap in the two given colors. decodeQrFile loads an image
 * file downsampled by height, tries the listed barcode formats and reports the outcome through
 * QrDecodeCallback on the calling thread. mergeLogo draws a logo scaled to a fifth of the code's
 * width over its center, and failures return null or trigger onDecodeFailed instead of throwing.
 */
package com.alvevex.tmap.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Vector;

public class QrCodeUtils {
    //生成二维码
    public static Bitmap generateQrCode(String str, int QR_WIDTH, int QR_HEIGHT, String CHARACTER_SET, String ERROR_CORRECTION,
                                        String MARGIN, int BLACK, int WHITE) {
        if (TextUtils.isEmpty(str)) return null;
        // Null is returned for empty text or a negative size; encoding errors also end in null
        // below.
        if (QR_WIDTH < 0 || QR_HEIGHT < 0) return null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            /*
             * 设置字符编码
             * 设置容错级别
             * 设置边距
             * */
            if (!TextUtils.isEmpty(CHARACTER_SET))
                hints.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
            // Empty hint values are left out of the map rather than passed to the encoder.
            if (!TextUtils.isEmpty(ERROR_CORRECTION))
                hints.put(EncodeHintType.ERROR_CORRECTION, ERROR_CORRECTION);
            if (!TextUtils.isEmpty(MARGIN))
                hints.put(EncodeHintType.MARGIN, MARGIN);
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Pixels are row-major: in a 200-wide code, module (x=3, y=2) lands at index 403.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = BLACK;
                    } else
                        pixels[y * QR_WIDTH + x] = WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    //识别二维码
    public static void decodeQrFile(final String path, QrDecodeCallback callback) {
        Log.e("@@@@@@", "解析二维码path === " + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the image is measured without
        // loading its pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options); // 此时返回bitmap为空
        options.inJustDecodeBounds = false;
        // 缩放比
        int be = (int) (options.outHeight / (float) 400);

        // be is outHeight divided by 400, truncated: a 1000-pixel-tall image gives 2, and anything
        // under 400 gives 0, which is raised here to 1.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;

        // 重新读入图片
        bitmap = BitmapFactory.decodeFile(path, options); //这次再真正地生成一个有像素的，经过缩放了的bitmap
        MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Vector<BarcodeFormat>> hints = new Hashtable<>(2); //做一些配置
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        // The vector was just created, so this branch always runs and fills in the
        // one-dimensional, QR and other format groups.
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.OTHER_FORMATS);
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        reader.setHints(hints);
        Result result = null;
        // A missing or unreadable file gives a null bitmap; the resulting exception is caught here
        // and reported as a failure.
        try {
            //开始解析
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 将解析二维码结果返回回调
        if (result != null) {
            // The callback receives the downsampled bitmap, not the file at full size.
            if (callback != null)
                callback.onDecodeSucceeded(bitmap, result.getText());
        } else {
            if (callback != null)
                callback.onDecodeFailed();
        }
    }

    /**
     * 将logo图片合并到二维码中间
     *
     * @param qrCode  二维码位图
     * @param srcLogo logo图片
     * @return 合并图片
     */
    public static Bitmap mergeLogo(Bitmap qrCode, Bitmap srcLogo) {
        if (qrCode == null) return null;
        if (qrCode == null || srcLogo == null) return qrCode;
        int qSrcWidth = qrCode.getWidth();
        int qSrcHeight = qrCode.getHeight();
        int lSrcWidth = srcLogo.getWidth();
        int lSrcHeight = srcLogo.getHeight();
        // A zero-sized code returns null, while a missing or zero-sized logo returns the code
        // unchanged.
        if (qSrcWidth == 0 || qSrcHeight == 0) return null;
        if (lSrcWidth == 0 || lSrcHeight == 0) return qrCode;
        // logo大小为二维码整体大小的1/5
        float QRCODE_SIZE_RATIO = 5.0f;
        // A 500-pixel code and a 200-pixel logo give 0.5, so the logo is drawn 100 pixels wide.
        float scaleFactor = qSrcWidth * 1.0f / QRCODE_SIZE_RATIO / lSrcWidth;
        Bitmap bitmap = Bitmap.createBitmap(qSrcWidth, qSrcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrCode, 0, 0, null);
            // Scaling pivots on the code's center and the logo is placed centered before scaling,
            // so it stays centered: the 200-pixel logo spans 150 to 350, then 200 to 300.
            canvas.scale(scaleFactor, scaleFactor, qSrcWidth / 2, qSrcHeight / 2);
            canvas.drawBitmap(srcLogo, (qSrcWidth - lSrcWidth) / 2, (qSrcHeight - lSrcHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure discards the partly drawn result and returns null.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    /*
     *
     * 解析二维码回调
     * */
    public interface QrDecodeCallback {
        /**
         * Exactly one of these two is called per decodeQrFile run when a callback is given.
         */
        void onDecodeSucceeded(Bitmap bitmap, String content);
        void onDecodeFailed();
    }
}
