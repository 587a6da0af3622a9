/*
 * Static helpers for local images and videos and for chat image attachments. The query methods
 * read the device media store or a media loader, build lists of ImageFolderBean, and hand each
 * list to the caller's Handler as a Message whose what is the caller's code and whose obj is the
 * list; the MediaStore queries run on their own thread, so results arrive through that Handler.
 * The download methods register status callbacks on a chat message before asking the SDK to fetch
 * its attachment, then update views on the UI thread. The remaining methods decode, downsample,
 * recompress and write bitmaps to storage.
 */
package com.alvevex.tmap.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseImageCache;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ImageFolderBean;
import com.alvevex.tmap.view.activity.localPicture.LocalMedia;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaFolder;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaLoader;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaUtils;
import com.alvevex.tmap.view.custom.AlbumFolderPopupWindow;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.image.ImageFolderManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ImageUtils2 {

    /**
     * Starts a worker thread that builds one bean per image bucket (album) and sends the list as a
     * single Message; if anything throws inside the thread, the exception is only printed and no
     * Message is sent.
     */
    public static void queryImageFolders(final Activity activity, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImageFolderBean> list = new ArrayList<>();
                ContentResolver resolver = activity.getContentResolver();
                Cursor cursor = null;
                try {
                    // The COUNT(1) alias is read back as the "count" column below, giving the
                    // number of images in each bucket once rows are grouped.
                    String cols[] = {BaseColumns._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.ImageColumns.BUCKET_ID,
                            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                            "COUNT(1) AS count"
                    };
                    // The provider places the selection inside parentheses, so the bracket here
                    // closes that WHERE clause early and turns the rest into GROUP BY bucket; the
                    // result is one row per bucket instead of one per image.
                    String group_sql = "0==0) GROUP BY (" +
                            MediaStore.Images.ImageColumns.BUCKET_ID;
                    cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols,
                            group_sql,
                            null, MediaStore.Images.ImageColumns.DATE_MODIFIED);
                    // moveToFirst returns false on an empty result, so the do/while never reads a
                    // row that does not exist, and an empty list is still sent.
                    if (cursor != null && cursor.moveToFirst()) {
                        int _dataIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int _idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int fileNameIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                        int pisNumIdx = cursor.getColumnIndex("count");
                        do {
                            ImageFolderBean bean = new ImageFolderBean();
                            String path = cursor.getString(_dataIdx);
                            int _id = cursor.getInt(_idIdx);
                            int pisNum = cursor.getInt(pisNumIdx);
                            String filename = cursor.getString(fileNameIdx);

                            bean.setPath(path);
                            bean.set_id(_id);
                            bean.setPisNum(pisNum);
                            bean.setFileName(filename);
                            // Skips buckets whose display name occurs anywhere inside the external
                            // storage root path, e.g. a bucket named "0" when the root path ends
                            // in "/0". A null bucket name makes contains throw, which ends in the
                            // catch with no Message sent.
                            if (!Environment.getExternalStorageDirectory().getPath().contains(filename)) {
                                // Rows arrive sorted by DATE_MODIFIED ascending; inserting each at
                                // the front reverses that order in the final list.
                                list.add(0, bean);
                            }

                        } while (cursor.moveToNext());
                    }
                    Message message = new Message();
                    message.what = what;
                    message.obj = list;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }).start();

    }

    /**
     * 获取相册的照片
     */
    public static void queryGalleryPictures(final Context context, final String galleryPath, final Handler handler, final int what) {
        // Worker thread that lists every image under galleryPath and sends them as one Message;
        // the list ends up in reverse cursor order because each bean goes to index 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImageFolderBean> list = new ArrayList<>();
                String cols[] = {BaseColumns._ID,
                        MediaStore.Images.Media.DATA
                };
                String condition = MediaStore.Images.Media.DATA + " like ?";
                // In SQL LIKE, % also matches slashes, so this selects images in galleryPath and
                // in all of its subfolders.
                String[] conditionArgs = {galleryPath + "/%"};
                Log.i("queryGalleryPicture", "galleryPath:" + galleryPath);
                // Shared list of previously selected beans; matching rows below replace their
                // entry in it, so it is mutated from this worker thread.
                List<ImageFolderBean> recentFolders = ImageFolderManager.getInstance().getRecentFolders();
                LogManager.errorTagged("ImageUtils", "=======到这了吗 555 ===== list.size=" + list.size());

                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols
                            , condition, conditionArgs, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            int _id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            ImageFolderBean bean = new ImageFolderBean();
                            bean.setPath(path);
                            bean.set_id(_id);
                            int size = recentFolders.size();
                            // A bean whose path is already in the recent list inherits its
                            // selection position, and the old entry is removed and the new bean
                            // appended; the break right after the change keeps the loop from using
                            // indices that the remove shifted.
                            for (int i = 0; i < size; i++) {
                                if (recentFolders.get(i).getPath().equals(bean.getPath())) {
                                    bean.setSelectPosition(recentFolders.get(i).getSelectPosition());
                                    recentFolders.remove(i);
                                    recentFolders.add(bean);
                                    LogManager.errorTagged("ImageUtils", "=======到这了吗 444 ===== list.size=" + list.size());
                                    break;
                                }
                            }
                            LogManager.errorTagged("ImageUtils", "=======到这了吗 555 ===== list.size=" + list.size());
                            list.add(0, bean);

                        } while (cursor.moveToNext());
                    }
                    LogManager.errorTagged("ImageUtils", "=======到这了吗 666 ===== list.size=" + list.size());
                    Message message = new Message();
                    message.what = what;
                    message.obj = list;

                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }).start();
    }

    /**
     * 获取相册的媒体文件
     */
    public static void queryGalleryMedia(final Context context, final String galleryPath, final Handler handler, final int what) {
        // Like queryGalleryPictures, but also gathers videos from the same folder tree and drops
        // rows whose file is no longer on disk.
        LogManager.errorTagged("ImageUtils", "获取图片原数据-----");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImageFolderBean> list = new ArrayList<>();
                String cols[] = {  BaseColumns._ID,MediaStore.Images.Media.DATA
                };
                String condition = MediaStore.Images.Media.DATA + " like ?";
                String[] conditionArgs = {galleryPath + "/%"};
                LogManager.errorTagged("ImageUtils", "galleryPath:" + galleryPath);
                Cursor cursor = null;
                Cursor vcursor = null;
                List<ImageFolderBean> recentFolders = ImageFolderManager.getInstance().getRecentFolders();

                try {
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols
                            , condition, conditionArgs, null);
                    // Image pass: fileType 0 marks images; each existing file is inserted at the
                    // front, reversing cursor order.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            int _id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            File file = new File(path);
                            LogManager.errorTagged("ImageUtils", "文件是否真实存在，" + file.exists() + ",path=" + path);
                            // The media store can still list files that were deleted, so only
                            // paths that exist are turned into beans.
                            if (file.exists()) {
                                ImageFolderBean bean = new ImageFolderBean();
                                bean.setPath(path);
                                bean.set_id(_id);
                                bean.setFileType(0);
                                int size = recentFolders.size();
                                for (int i = 0; i < size; i++) {
                                    if (recentFolders.get(i).getPath().equals(bean.getPath())) {
                                        bean.setSelectPosition(recentFolders.get(i).getSelectPosition());
                                        recentFolders.remove(i);
                                        recentFolders.add(bean);
                                        break;
                                    }
                                }
                                list.add(0, bean);
                            }
                        } while (cursor.moveToNext());
                    }

                    // The image and video DATA columns share the same name, so the selection and
                    // arguments built for images are reused unchanged for the video query.
                    String[] videoCols = {BaseColumns._ID,MediaStore.Video.Media.DATA};
                    vcursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoCols
                            , condition, conditionArgs, null);
                    if (vcursor != null && vcursor.getCount() > 0 && vcursor.moveToFirst()) {
                        do {
                            String path = vcursor.getString(vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            int _id = vcursor.getInt(vcursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                            // Duration is computed from the file for every video row, before the
                            // existence check below.
                            long duration = DateTimeUtil.getVideoDuration(path);
                            File file = new File(path);
                            LogManager.errorTagged("ImageUtils", "视频文件是否真实存在，" + file.exists() + ",path=" + path);
                            if (file.exists()) {
                                ImageFolderBean bean = new ImageFolderBean();
                                bean.setPath(path);
                                bean.set_id(_id);
                                bean.setFileType(1);
                                bean.setFileLength(duration);
                                int size = recentFolders.size();
                                for (int i = 0; i < size; i++) {
                                    if (recentFolders.get(i).getPath().equals(bean.getPath())) {
                                        bean.setSelectPosition(recentFolders.get(i).getSelectPosition());
                                        recentFolders.remove(i);
                                        recentFolders.add(bean);
                                        break;
                                    }
                                }
                                // Each video goes to index 1, right after the first entry, or
                                // index 0 if the list is empty. With images [C, B, A] and videos
                                // V1 then V2 the list becomes [C, V1, B, A] and then [C, V2, V1,
                                // B, A].
                                list.add(Math.min(1, list.size()), bean);
                            }
                        } while (vcursor.moveToNext());
                    }

                    Message message = new Message();
                    message.what = what;
                    message.obj = list;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both cursors are closed here whichever query failed, since either may be
                    // null.
                    if (cursor != null) cursor.close();
                    if (vcursor != null) vcursor.close();
                }
            }
        }).start();
    }

    /**
     * 获取手机相册的媒体文件
     */
    public static void queryLocalPictures(final Context context, final AlbumFolderPopupWindow popupWindow, final Handler handler, final int what) {
        // Loads media through LocalMediaLoader and answers through its callback, sending only the
        // first folder's media; onNoData dismisses the loading indicator and sends no Message.
        LocalMediaLoader mediaLoader = new LocalMediaLoader(context);
        mediaLoader.loadMedia();
        mediaLoader.setLoadCallback(new LocalMediaLoader.LoadCallback() {
            @Override
            public void onLoaded(List<LocalMediaFolder> folders) {
                List<ImageFolderBean> list = new ArrayList<>();
                if (folders.size() > 0) {
                    Log.i("queryGalleryPicture=1=", folders.size() + " " + DateTimeUtil.getFileNameTimestamp());
                    // Only the first folder is converted and marked selected, while the popup, if
                    // given, receives the whole folder list so the user can switch later.
                    LocalMediaFolder folder = folders.get(0);
                    folder.setSelected(true);
                    List<LocalMedia> localMedia = folder.getMedias();
                    if (popupWindow != null) {
                        popupWindow.setFolders(folders);
                    }
                    if(localMedia.size() >= 0) {
                        // Walking from the last item and inserting each at index 0 keeps the
                        // folder's order: for [a, b, c] the list grows [c], then [b, c], then [a,
                        // b, c].
                        for (int i = localMedia.size() - 1; i >= 0; i--) {
                            LocalMedia media = localMedia.get(i);
                            ImageFolderBean bean = ImageFolderBean.getImageFolderBean();
                            if (LocalMediaUtils.isVideo(media.getMimeType())) {
                                bean.setPath(media.getPath());
                                // _id holds a type marker here, 1 for video and 0 for image, not a
                                // media store row id.
                                bean.set_id(1);
                                bean.setFileType(1);
                                bean.setFileLength(media.getDuration());
                                list.add(0, bean);
                            } else {
                                bean.setPath(media.getPath());
                                bean.set_id(0);
                                bean.setFileType(0);
                                // Only image beans carry the rotation angle reported for the
                                // media.
                                bean.setAngle(media.getAngle());
                                list.add(0, bean);
                            }
                        }
                    }
                    Log.i("queryGalleryPicture=2=", folders.size() + " " + DateTimeUtil.getFileNameTimestamp());
                }
                // The Message is sent even when there are no folders, in which case the list is
                // empty.
                Message message = new Message();
                message.what = what;
                message.obj = list;
                handler.sendMessage(message);
            }

            @Override
            public void onNoData() {
                VoiceUtils.dismissLoading();
            }
        });
    }

    /**
     * 将某文件夹下的媒体文件转换成imageFolderBean
     */
    public static void convertLocalMedia(List<LocalMedia> localMedia, final Handler handler, final int what) {
        // Runs on the caller's thread and sends the Message synchronously through the Handler; a
        // null list yields an empty list, and the same backward walk with front inserts keeps the
        // input order.
        List<ImageFolderBean> list = new ArrayList<>();
        if(localMedia != null) {
            for (int i = localMedia.size() - 1; i >= 0; i--) {
                LocalMedia media = localMedia.get(i);
                ImageFolderBean bean = new ImageFolderBean();
                if (LocalMediaUtils.isVideo(media.getMimeType())) {
                    bean.setPath(media.getPath());
                    bean.set_id(1);
                    bean.setFileType(1);
                    bean.setFileLength(media.getDuration());
                    list.add(0, bean);
                } else {
                    bean.setPath(media.getPath());
                    bean.set_id(0);
                    bean.setFileType(0);
                    list.add(0, bean);
                }
            }
        }
        Message message = new Message();
        message.what = what;
        message.obj = list;
        handler.sendMessage(message);
    }

    /**
     * Returns whatever ThumbnailUtils produces for the given kind, which is null when no frame can
     * be extracted.
     */
    public static Bitmap createVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        return bitmap;
    }

    /**
     * 创建视频缩略图(小图或原图)
     */
    public static Bitmap getVideoFrame(String uri, int type) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network sources are opened through the overload that takes a header map, here an
            // empty one; any other string is treated as a local path.
            if (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("widevine://")) {
                retriever.setDataSource(uri, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(uri);
            }
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // The retriever is released on every path; release can itself throw, and that is only
            // printed so the frame already read is still used.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        try {
            // type 1 caps the longest side at 512 px keeping aspect ratio: 1920x1080 gives scale
            // 0.2667, so 512x288; a frame already at or under 512 is kept as is.
            if (type == 1) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int max = Math.max(w, h);
                if (max > 512) {
                    float scale = 512f / max;
                    w = Math.round(scale * w);
                    h = Math.round(scale * h);
                    bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                }
            } else if (type == MediaStore.Images.Thumbnails.MICRO_KIND) {
                // MICRO_KIND center-crops to 96x96 and recycles the full frame; any other type
                // returns the frame at its decoded size.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * 下载图片
     */
    public static void downloadImage(final Activity activity, final String messageId, final String localFilePath, final CircleImageView imageView, final boolean addDelay) {
        LogManager.errorTagged("TAG", "download with messageId: " + messageId + "localFilePath===" + localFilePath);
        final EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        final File file = new File(localFilePath);
        // The attachment is handled under a temp_ name in the target folder; the final path only
        // appears after onSuccess renames it, and onError deletes it.
        final String tempPath = file.getParent() + "/" + "temp_" + file.getName();
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                LogManager.errorTagged("TAG", "downLoadLocShareMsg ---onSuccess");
                // The SDK calls back off the UI thread, so the rename, decode and view updates are
                // posted to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(tempPath);
                        file.renameTo(new File(localFilePath));
                        final Bitmap bitmap = BitmapFactory.decodeFile(localFilePath);
                        LogManager.errorTagged("xqv", "xqv----------------path111 " + "====localFilePath ==" + localFilePath);
                        if (bitmap == null) {
                            imageView.setImageResource(R.drawable.ease_default_image);
                            LogManager.errorTagged("xqv", "xqv----------------path111 " + "====" + "bitmap == null");
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                        // The image could not be decoded yet: ask listeners to refresh it later
                        if (!activity.isFinishing() && !activity.isDestroyed() && imageView != null && bitmap == null) {
                            // After four seconds the message is posted on the event bus so
                            // listeners can refresh the image; this happens only while the
                            // activity is alive and only when decoding failed.
                            imageView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    LogManager.errorTagged("xqv", "xqv----------------path111 " + "22222 " + "====localFilePath ==" + localFilePath);
                                    BusUtils.post("locshare_image_status_refresh", message);
                                }

                            }, 4000);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                LogManager.errorTagged("TAG", "offline file transfer error:" + error);
                // The partial temp file is deleted on the callback thread before the UI update is
                // posted.
                File file = new File(tempPath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            imageView.setImageResource(R.drawable.ease_default_image);
                            // Code 400 additionally shows the expired-image toast; any other error
                            // only shows the default image.
                            if (code == 400) {
                                Toast.makeText(activity, R.string.Image_expired, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                EMLog.d("TAG", "Progress: " + progress);
            }
        });
        LogManager.errorTagged("TAG", "downloadAttachement");
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    /**
     * Same download flow as downloadImage, but with no image view to fill: on success it records
     * the orientation of the saved file and later posts a refresh event.
     */
    public static void downloadVideo(final Activity activity, final String messageId, final String localFilePath, final boolean addDelay, View view) {
        LogManager.errorTagged("TAG", "download with messageId: " + messageId + "localFilePath===" + localFilePath);
        final EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        final File file = new File(localFilePath);
        final String tempPath = file.getParent() + "/" + "temp_" + file.getName();
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                LogManager.errorTagged("TAG", "downLoadLocShareMsg ---onSuccess");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(tempPath);
                        file.renameTo(new File(localFilePath));
                        // The decoded bitmap here is discarded; the file is decoded again in the
                        // delayed task below.
                        BitmapFactory.decodeFile(localFilePath);
                        LogManager.errorTagged("xqv", "xqv----------------path111 " + "====localFilePath ==" + localFilePath);

                        if (view != null) {
                            // Nine seconds later the saved file is decoded again; the refresh
                            // event is posted whether or not that decode succeeds. With a null
                            // view no refresh is scheduled at all.
                            view.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    LogManager.errorTagged("xqv", "xqv----------------path111 " + "22222 " + "====localFilePath ==" + localFilePath);
                                    Bitmap bitmap = BitmapFactory.decodeFile(localFilePath);
                                    // Remember whether the image is landscape (0) or portrait (1)
                                    if (bitmap != null) {
                                        // Width equal to height counts as landscape, so a square
                                        // image sets style 0.
                                        if (bitmap.getWidth() >= bitmap.getHeight()) {
                                            TalkieLocationManager.bitmapShowStyle = 0;
                                        } else {
                                            TalkieLocationManager.bitmapShowStyle = 1;
                                        }
                                    }
                                    BusUtils.post("locshare_image_status_refresh", message);
                                }

                            }, 9000);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                LogManager.errorTagged("TAG", "offline file transfer error:" + error);
                File file = new File(tempPath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike downloadImage, no view is changed here; only code 400 produces
                        // visible feedback.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {

                            if (code == 400) {
                                Toast.makeText(activity, R.string.Image_expired, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                EMLog.d("TAG", "Progress: " + progress);
            }
        });
        LogManager.errorTagged("TAG", "downloadAttachement");
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    /**
     * Synchronous version of the success path: renames the temp file to localPath, decodes it,
     * shows it if a view is given, and returns the bitmap or null.
     */
    public static Bitmap loadImage(final Activity activity, final EMMessage message, final String tempPath, final String localPath, ImageView imageView, final boolean overrideThumbWithMaxSize) {
        File file = new File(tempPath);
        file.renameTo(new File(localPath));
        final Bitmap bitmap;
        if (overrideThumbWithMaxSize) {
            // With overrideThumbWithMaxSize the file is decoded through
            // EaseImageUtils.decodeScaleImage with 360x360 as its size arguments; otherwise it is
            // decoded at full resolution.
            bitmap = EaseImageUtils.decodeScaleImage(localPath, 360, 360);
        } else {
            bitmap = BitmapFactory.decodeFile(localPath);
        }
        LogManager.errorTagged("xqv", "xqv----------------path111 " + "====localFilePath ==" + localPath);

        if (bitmap == null) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ease_default_image);
            }
            LogManager.errorTagged("xqv", "xqv----------------path111 " + "====" + "bitmap == null");
        } else {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }

            // Only successful decodes are cached, keyed by the local path, so a failed load leaves
            // the cache untouched.
            EaseImageCache.getInstance().put(localPath, bitmap);
        }

        if (!activity.isFinishing() && activity.isDestroyed()) {
            // Intentionally empty
        }

        return bitmap;
    }

    /**
     * 保存文件
     */
    public static void saveBitmap(Context context, Bitmap bm, String fileName) {
        // Saves into an alvevex folder under the shared Pictures directory.
        File dirFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/alvevex");
        if (!dirFile.exists()) {
            // If the folder is missing and cannot be created the bitmap is dropped without any
            // signal to the caller.
            if (!dirFile.mkdirs()) {
                return;
            }
        }
        File myCaptureFile = new File(dirFile, fileName);
        myCaptureFile.getAbsolutePath();
        try {
            // FileOutputStream replaces an existing file of the same name; quality 100 keeps the
            // most detail JPEG allows.
            OutputStream bos = new FileOutputStream(myCaptureFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-pass decode: read only the dimensions, choose a sample size against a 480x800 box,
     * decode smaller, then recompress through compressBitmap.
     */
    public static Bitmap decodeSampledBitmap(String pathName) {
        int scale = 1;
        // 实例化一个BitmapFactory.Options来设置一些加载图片时候的属性
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);
        // 上面这两句，是为了获取到图片的属性，如图片的实际大小等
        opt.inJustDecodeBounds = false;
        float hh = 800f;// 这里设置高度

        float ww = 480f;// 这里设置宽度
        // Landscape images wider than 480 are divided by 480, portrait images taller than 800 by
        // 800, and square images get 1. For 4000x3000 this gives 8; for 3000x4000 it gives 5.
        int widthRatio = opt.outWidth > opt.outHeight && opt.outWidth >
                ww ? (int) (opt.outWidth / ww) : (opt.outWidth < opt.outHeight && opt.outHeight
                > hh ? (int) (opt.outHeight / hh) : 1);
        scale = widthRatio > 0 ? widthRatio : 1;
        // The decoder rounds inSampleSize down to a power of two, so a ratio of 5 decodes at a
        // quarter of each side.
        opt.inSampleSize = scale;

        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opt);

        bitmap = compressBitmap(bitmap);
        return bitmap;
    }

    /**
     *
     * 图片尺寸单位为像素，容量大小单位为b、kb、M
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Size in KB by integer division, e.g. 4608000 bytes gives 4500.
        int size = baos.toByteArray().length / 1024;

        // The first drop in quality depends on the size at quality 100: over 5000 KB uses 10, over
        // 4000 uses 20, over 3000 uses 50, over 2000 uses 70, and 2000 KB or less is kept at 100.
        if (size > 5000) {// 大于5M
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);// 以质量10压缩，把压缩后的数据存放到baos中
        } else if (size > 4000) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);// 以质量20压缩，把压缩后的数据存放到baos中
        } else if (size > 3000) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        } else if (size > 2000) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);// 以质量70压缩，把压缩后的数据存放到baos中
        }
        // This loop counts down from 100 regardless of the tier chosen above, so its first retry
        // encodes at 90, then 80, and it stops at the first quality whose output is 1024 KB or
        // less.
        while (baos.toByteArray().length / 1024 > 1024) { // 循环判断如果压缩后图片是否大于1024kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the JPEG bytes gives a bitmap with no alpha channel.
        Bitmap bitmap2 = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap2;
    }

    /**
     * Decodes a content or file Uri with a sample size chosen against the target size in 16-bit
     * RGB_565, returning null if the decode fails, runs out of memory or the scheme is not
     * supported.
     */
    public static Bitmap decodeSampledUri(Context context, Uri selectedImage, int targetWidth,
            int targetHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //1.设置采样率
        loadUriBounds(context, selectedImage, options);
        int widthTmp = options.outWidth;
        int heightTmp = options.outHeight;
        //inSampleSize表示宽度和高度缩小的倍数，如inSampleSize=2,则宽度和高度都为原来的 1/2，
        //那么图片的大小为原来的 1/4，大小就缩小到 1/4
        int scale = 1;
        // Finds the first sample size at which neither side, divided by it, is more than 1.4 times
        // its target. Width 4000 and target 1000 give 4000 and 2000 (both over 1400) and then
        // 1333, so scale is 3, which the decoder rounds down to 2.
        for (int sampleSize = 1; sampleSize < Integer.MAX_VALUE; sampleSize++) {
            // For a positive target the plain greater-than check is implied by the 1.4 check.
            // Unknown bounds are 0 or negative, so the loop stops at 1.
            if ((widthTmp / sampleSize > targetWidth && widthTmp / sampleSize > targetWidth * 1.4)
                    || (heightTmp / sampleSize > targetHeight && heightTmp / sampleSize > targetHeight * 1.4)) {
                scale = sampleSize + 1;
            } else {
                scale = sampleSize;
                break;
            }
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        //2.设置内存Size
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            bitmap = decodeUri(context, selectedImage, options);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Fills only outWidth and outHeight of bounds by decoding the stream with inJustDecodeBounds
     * set; schemes other than content and file are only logged and leave bounds unchanged.
     */
    private static void loadUriBounds(Context context, Uri uri, BitmapFactory.Options bounds) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        InputStream stream = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                stream = context.getContentResolver().openInputStream(uri);
                //bounds options表示只加载图片而不创建bitmap
                BitmapFactory.decodeStream(stream, null, bounds);
            } catch (Exception e) {
                Log.w("resolveUri", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("resolveUri", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUri", "Unable to close content: " + uri);
        } else {
            //other scheme
            Log.w("resolveUri", "Unable to close content: " + uri);
        }
    }

    /**
     * Decodes with the caller's options through the ContentResolver, which serves both content and
     * file Uris; every other scheme, or any failure to open or decode, returns null.
     */
    private static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        Bitmap bitmap = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                Log.w("resolveUriForBitmap", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("resolveUriForBitmap", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to path, creating missing parent folders, and
     * returns the absolute path, or null if an IOException occurs.
     */
    public static String saveBitmapToPath(Bitmap bitmap, String path) {
        File file = null;

        try {
            file = new File(path);
            Log.d("QOR", "图片地址====" + file);
            // Parent folders are created only when the file itself is absent; an existing file is
            // overwritten by the stream below.
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }


}
