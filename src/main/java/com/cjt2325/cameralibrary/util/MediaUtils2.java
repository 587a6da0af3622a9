/*
 * Saves bitmaps as JPEG files in one folder on external storage, registers images and videos with
 * the media store, and offers small file helpers. getSaveDirectory works out the folder path once
 * and keeps it in static state, and both bitmap-saving methods write through it.
 * saveImageToGallery then passes the written file to insertImage, which checks that it exists and
 * calls addImageToMediaStore; that method builds the row with buildImageValues and broadcasts a
 * media-scan request. Most failures are caught and returned as an empty string, null or false, but
 * insertImageFromPath can throw FileNotFoundException.
 */
package com.cjt2325.cameralibrary.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.alvevex.tmap.utils.LogManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class MediaUtils2 {

    private static final String TAG = "CamLib";

    /**
     * Read once when the class loads, so every path built here shares this root.
     */
    private static final File externalStorageDir = Environment.getExternalStorageDirectory();

    /**
     * An empty string means the path has not been computed yet; after the first getSaveDirectory
     * call it holds the cached folder path.
     */
    private static String saveDirPath = "";

    //文件夹名称
    private static String folderName = "northwind";

    /**
     * Only the first call builds the path and creates the folder. mkdir creates the last level
     * only, so the storage root must already exist, and later calls return the cached string
     * without checking the folder again.
     */
    public static String getSaveDirectory() {
        if (saveDirPath.equals("")) {
            saveDirPath = externalStorageDir.getAbsolutePath() + File.separator + folderName;
            File fileFolder = new File(saveDirPath);
            if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
                fileFolder.mkdir();
            }
        }
        return saveDirPath;
    }

    public static String saveBitmap(String jpegName, Bitmap bitmap) {
        String saveDir = getSaveDirectory();
        // The file name comes from the current time in milliseconds, so a value of 1000 gives
        // picture_1000.jpg. Two saves in the same millisecond resolve to the same name.
        long dataTake = System.currentTimeMillis();
        String jpegFileFullName = saveDir + File.separator + "picture" + "_" + dataTake + ".jpg";

        try {
            FileOutputStream fout = new FileOutputStream(jpegFileFullName);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            // Quality 100 is the maximum JPEG quality the compress call accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException while opening or writing returns an empty string instead of a path.
            return "";
        }
        return jpegFileFullName;
    }

    /**
     * @param jpegName
     * @param bitmap
     * @return the saved file path, or an empty string on failure
     * @Description: save the bitmap image as the .jpg file.
     */
    public static String saveImageToGallery(Context context, String jpegName, Bitmap bitmap) {
        // Only the part after the last slash is kept. For example, "a/b/c.jpg" gives position 3
        // and bitName "c.jpg", while a name with no slash is used whole; the file is then saved as
        // saveDir/picture_c.jpg.
        int position = jpegName.lastIndexOf("/");
        String bitName = jpegName;
        if (position >= 0) {
            bitName = jpegName.substring(position + 1);
        }
        String saveDir = getSaveDirectory();
        String jpegPath = saveDir + File.separator + "picture_" + bitName;
        File jpegFile = new File(jpegPath);
        try {
            // Any existing file with the same name is deleted first, so saving the same name again
            // replaces the old image.
            if (jpegFile.exists()) {
                jpegFile.delete();
            }
            FileOutputStream fout = new FileOutputStream(jpegPath);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

            // Registration runs after the stream is closed, so the size that buildImageValues
            // reads is the final one.
            insertImage(context, jpegPath);

            LogManager.errorTagged("devlog", "jpegName ======" + jpegPath + "     bitName =====" + bitName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in writing leads to an empty return. insertImage catches its own
            // exceptions, though, so a failed media-store insert still returns the path.
            return "";
        }
        return jpegPath;
    }

    /**
     * future.get blocks the calling thread until Glide has fetched the image at its original size.
     * It returns null if the wait is interrupted or the download fails.
     */
    public static File downloadImageFile(String imgUrl, Context context) {
        FutureTarget<File> future = Glide.with(context)
                .load(imgUrl)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File imgFile = future.get();
            File newFile = new File(imgUrl);
            // The result of renameTo is not checked. Since a File object's path never changes, the
            // returned imgFile still names the downloaded file, whether or not the rename
            // succeeded.
            imgFile.renameTo(newFile);
            LogManager.errorTagged("devlogdevlog", "getImagePath == " + imgFile.getAbsolutePath() + "  imgUrl == " + imgUrl);
            return imgFile;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other helpers this is an instance method. It returns false, after logging, if the
     * source is missing, is not a regular file or cannot be read, and it also returns false on any
     * exception during the copy.
     */
    public boolean copyFile(String oldPath$Name, String newPath$Name) {
        try {
            File oldFile = new File(oldPath$Name);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream fileInputStream = new FileInputStream(oldPath$Name);    //读入原文件
            // FileOutputStream creates the target or truncates an existing one, so any earlier
            // content is replaced.
            FileOutputStream fileOutputStream = new FileOutputStream(newPath$Name);
            byte[] buffer = new byte[1024];
            int byteRead;
            // Copies in 1024-byte chunks until read returns -1 at end of file, writing only the
            // byteRead bytes actually filled.
            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param context
     * @param path    文件路径（加名字）
     * @Description: 将图片保存到相册
     */
    public static void insertImage(Context context, String path) {
        try {

            File file = new File(path);
            //判断要插入的文件是否存在
            if (file.exists()) {
                Log.i("insertImage==", "文件存在");
                addImageToMediaStore(context, file);
            } else {
                Log.i("insertImage==", "文件不存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addImageToMediaStore(Context context, File localFile) {
        ContentResolver contentResolver = context.getContentResolver();
        long dateTaken = System.currentTimeMillis();
        ContentValues contentValues = buildImageValues(context, localFile, dateTaken);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        //广播
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(localFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * All three date columns get the same millisecond value, and orientation is fixed at 0. SIZE
     * is read from disk at call time, so the file must be fully written before this runs.
     */
    public static ContentValues buildImageValues(Context context, File localFile, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, localFile.getName());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, localFile.getName());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATA, localFile.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.SIZE, localFile.length());
        return values;
    }

    public static String insertImageFromPath(ContentResolver cr, String imagePath, String name,
                                             String description) throws FileNotFoundException {
        // The stream is opened only so that an unreadable path fails early with
        // FileNotFoundException; decoding reads the path separately, and the finally block closes
        // the stream.
        FileInputStream fis = new FileInputStream(imagePath);

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            String url = insertBitmap(cr, bitmap, name, description);
            if (bitmap != null) {
                // decodeFile returns null for undecodable data, hence the check before recycling
                // after the insert.
                bitmap.recycle();
            }
            return url;
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Inserts a row carrying only the title, description and JPEG MIME type. It returns the new
     * row's URI as a string, or null if the insert throws or returns null, since stringUrl is
     * never reassigned.
     */
    public static String insertBitmap(ContentResolver cr, Bitmap source, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);

        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        Uri url;
        String stringUrl = null;

        try {
            url = cr.insert(Uri.parse("content://media/" + "external/images/media"), values);
        } catch (Exception e) {
            Log.e("heheh", "Failed to insert image", e);
            url = null;
        }

        return url != null ? url.toString() : stringUrl;
    }

    /**
     * Builds the same columns as buildImageValues except orientation, with the video/mp4 MIME
     * type.
     */
    public static ContentValues buildVideoValues(Context context, File localFile, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, localFile.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, localFile.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, dateTaken);
        values.put(MediaStore.Video.VideoColumns.DATA, localFile.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.SIZE, localFile.length());
        return values;
    }

    /**
     * Returns false if the file is missing or any step throws; otherwise it returns true once the
     * broadcast is sent.
     */
    public static boolean insertVideo(Context context, File localFile) {

        if (!localFile.exists()) {
            return false;
        }

        try {

            ContentResolver contentResolver = context.getContentResolver();

            long dateTaken = System.currentTimeMillis();

            ContentValues contentValues = buildVideoValues(context, localFile, dateTaken);

            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            // This scan intent carries the content URI returned by insert, not a file URI as in
            // addImageToMediaStore.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);

            context.sendBroadcast(mediaScanIntent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false both when the file does not exist and when the delete fails.
     */
    public static boolean deleteFile(String filePath) {
        File delFile = new File(filePath);
        if (delFile.exists()) {
            return delFile.delete();
        } else {
            return false;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as mounted, so storage mounted read-only returns false.
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }
}
