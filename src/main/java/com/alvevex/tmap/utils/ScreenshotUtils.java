package com.alvevex.tmap.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvevex.tmap.Music.serivce.FxService;
import com.alvevex.tmap.TMapApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 截屏（整屏、地图截图与界面合成），以及播放悬浮唱片的封面图。
 */
public class ScreenshotUtils {

    /** 当前播放内容的封面，悬浮唱片（FxService.cdView）显示它；没有时显示应用图标 */
    public static volatile Bitmap bitmap;

    /** 截取整个窗口（DecorView）；界面还没布局好时返回 null */
    public static Bitmap capture(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(out));
        return out;
    }

    /**
     * 地图是 GL 绘制的，直接画 root 时地图区域是空的：先画 root，再把地图截图（AMap.getMapScreenShot 的结果）
     * 贴到 mapView 的位置，最后把压在地图上的 overlays 按各自位置重画一遍。
     * root 没有尺寸时返回 null；mapBitmap 为 null 时只合成界面。
     */
    public static Bitmap compose(Bitmap mapBitmap, View root, View mapView, View... overlays) {
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        root.draw(canvas);
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            int[] p = offsetIn(root, mapView);
            canvas.drawBitmap(mapBitmap, p[0], p[1], null);
        }
        if (overlays != null) {
            for (View v : overlays) {
                if (v == null || v.getVisibility() != View.VISIBLE || v.getWidth() <= 0) {
                    continue;
                }
                int[] p = offsetIn(root, v);
                canvas.save();
                canvas.translate(p[0], p[1]);
                v.draw(canvas);
                canvas.restore();
            }
        }
        return out;
    }

    private static int[] offsetIn(View root, View child) {
        if (child == null) {
            return new int[]{0, 0};
        }
        int[] r = new int[2];
        int[] c = new int[2];
        root.getLocationInWindow(r);
        child.getLocationInWindow(c);
        return new int[]{c[0] - r[0], c[1] - r[1]};
    }

    /**
     * 选了专辑/电台后取它的封面：异步加载到 {@link #bitmap}，悬浮唱片在显示就立刻换上。
     */
    public static void loadCover(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = TMapApplication.getAppContext();
        if (context == null) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                bitmap = resource;
                if (FxService.cdView != null) {
                    FxService.cdView.setCdImage(resource, 0.15);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** 资源转 Bitmap；矢量图等 decode 不出来的按 Drawable 画出来 */
    public static Bitmap getBitmapFromResource(Context context, int resId) {
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId);
        if (decoded != null) {
            return decoded;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return out;
    }

    /** 按比例缩放；比例为 1 或图为空时原样返回 */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        if (source == null || scale == 1f || scale <= 0f) {
            return source;
        }
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, w, h, true);
    }
}
