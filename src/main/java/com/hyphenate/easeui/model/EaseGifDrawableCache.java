package com.hyphenate.easeui.model;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class EaseGifDrawableCache {

    private LruCache<String, GifDrawable> cache = null;
    private static EaseGifDrawableCache imageCache;

    private EaseGifDrawableCache() {
        // The limit is one eighth of the heap limit, and sizeOf measures each drawable in bytes, so
        // the limit counts bytes.
        cache = new LruCache<String, GifDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, GifDrawable value) {
                return value.getSize();
            }
        };
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static EaseGifDrawableCache getInstance() {
        if (imageCache == null) {
            imageCache = new EaseGifDrawableCache();
        }
        return imageCache;
    }

    public Drawable put(String key, GifDrawable value) {
        return cache.put(key, value);
    }

    public GifDrawable getDrawable(String key) {
        return cache.get(key);
    }

}
