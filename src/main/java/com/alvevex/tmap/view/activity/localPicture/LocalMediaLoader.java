package com.alvevex.tmap.view.activity.localPicture;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读手机相册里的图片和视频（最新的在前）：第一个文件夹是“全部”，其后按相册分组。
 * 在后台线程查询，结果回到主线程交给回调；所以先 loadMedia 再 setLoadCallback 也能收到。
 */
public class LocalMediaLoader {

    public interface LoadCallback {
        void onLoaded(List<LocalMediaFolder> folders);

        void onNoData();
    }

    private static final String ALL = "全部";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile LoadCallback loadCallback;

    public LocalMediaLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLoadCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    public void loadMedia() {
        new Thread(() -> {
            final List<LocalMediaFolder> folders = query();
            mainHandler.post(() -> {
                LoadCallback callback = loadCallback;
                if (callback == null) {
                    return;
                }
                if (folders.isEmpty()) {
                    callback.onNoData();
                } else {
                    callback.onLoaded(folders);
                }
            });
        }, "local-media").start();
    }

    private List<LocalMediaFolder> query() {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        List<LocalMedia> all = new ArrayList<>();
        Map<String, List<LocalMedia>> buckets = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(uri, columns, selection, args,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                LocalMedia media = new LocalMedia(path, cursor.getLong(2), cursor.getString(1),
                        String.valueOf(cursor.getInt(3)));
                all.add(media);
                String bucket = cursor.getString(4);
                List<LocalMedia> list = buckets.get(bucket == null ? "" : bucket);
                if (list == null) {
                    list = new ArrayList<>();
                    buckets.put(bucket == null ? "" : bucket, list);
                }
                list.add(media);
            }
        } catch (RuntimeException ignored) {
            // 没有读存储权限时查询会抛出，按没有数据处理
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (!all.isEmpty()) {
            folders.add(new LocalMediaFolder(ALL, all));
            for (Map.Entry<String, List<LocalMedia>> entry : buckets.entrySet()) {
                folders.add(new LocalMediaFolder(entry.getKey(), entry.getValue()));
            }
        }
        return folders;
    }
}
